/*
 * Bundles the data one widget draws from: its own Location named "Widget" set to the info's
 * location id, a MomentModel over that location, and a WeatherIconPicker. dispose releases the
 * moment model before the location it wraps and nulls both, so those getters return null
 * afterwards.
 */
package yo.widget;

import yo.host.Host;
import yo.lib.model.location.Location;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.ui.weather.WeatherIconPicker;

public class WidgetModel {
    private Location myLocation;
    private MomentModel myMomentModel;
    private WidgetInfo myInfo;
    /**
     * Protected, unlike the other fields, so subclasses can reach it directly.
     */
    protected WeatherIconPicker myWeatherIconPicker;

    public WidgetModel(WidgetInfo info) {
        myInfo = info;
        myLocation = new Location(Host.geti().getModel().getLocationManager(), "Widget");
        myLocation.setLocationId(info.locationId);
        myLocation.weather.current.presentationSafeExpirationAge = true;
        // The id in the label tells apart the moment models of separate widgets.
        myMomentModel = new MomentModel(myLocation, "widget model, id=" + info.id);
        myWeatherIconPicker = new WeatherIconPicker();
    }

    public void dispose() {
        myMomentModel.dispose();
        myMomentModel = null;
        myLocation.dispose();
        myLocation = null;
    }

    public Location getLocation() {
        return myLocation;
    }

    public MomentModel getMomentModel() {
        return myMomentModel;
    }

    public WidgetInfo getInfo() {
        return myInfo;
    }

    public WeatherIconPicker getWeatherIconPicker() {
        return myWeatherIconPicker;
    }

}
