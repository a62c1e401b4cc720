package yo.widget.clock;

import yo.widget.WidgetConfigurationActivity;
import yo.widget.WidgetProvider;

/**
 * The configuration screen of the clock widget, which the launcher opens when the widget is added.
 */
public class ClockWidgetConfigurationActivity extends WidgetConfigurationActivity {

	public ClockWidgetConfigurationActivity() {
		// CLOCK, the same kind that ClockWidgetProvider passes.
		super(WidgetProvider.CLOCK);
	}
}
