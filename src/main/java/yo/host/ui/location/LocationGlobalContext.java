/*
 * Holds the app-wide weather provider choices and picks one by request type: the current provider
 * for "current", and for "forecast" the USA provider when the location is in the USA and one is
 * set, otherwise the general forecast provider.
 */
package yo.host.ui.location;

import java.io.Serializable;

import rs.lib.util.RsUtil;

import yo.lib.model.location.LocationInfoCollection;

public class LocationGlobalContext implements Serializable{
	private static final long serialVersionUID = 1L;
	public String currentProviderId;
	public String forecastProviderId;
	/**
	 * Forecast provider for USA.
	 */
	public String usaForecastProviderId;
	
	/**
	 * 
	 * @param type current or forecast
	 */
	public String getWeatherProvider(String type, String locationId)
	{
		String value = null;
		if (RsUtil.equal(type, "current"))	value = this.currentProviderId;
		else
		if (RsUtil.equal(type, "forecast")) {
			if (locationId != null && LocationInfoCollection.geti().get(locationId).isUsa()) {
				value = this.usaForecastProviderId;
				if (value != null) return value;
			}
			// A null USA provider falls through to here; a type other than the two returns null.
			value = this.forecastProviderId;
		}		
		return value;
	}
}
