package yo.widget.forecast;

import yo.widget.WidgetConfigurationActivity;
import yo.widget.WidgetProvider;

/**
 * The configuration screen of the forecast widget, which the launcher opens when the widget is added.
 */
public class ForecastWidgetConfigurationActivity extends WidgetConfigurationActivity {

	public ForecastWidgetConfigurationActivity() {
		// FORECAST, the same kind that ForecastWidgetProvider passes.
		super(WidgetProvider.FORECAST);
	}
}
