package yo.widget.forecast;

import yo.widget.WidgetProvider;

/**
 * The home-screen provider of the forecast widget, declared in the manifest.
 */
public class ForecastWidgetProvider extends WidgetProvider {

	public ForecastWidgetProvider() {
		// FORECAST, the same kind that its configuration activity passes.
		super(WidgetProvider.FORECAST);
	}
}
