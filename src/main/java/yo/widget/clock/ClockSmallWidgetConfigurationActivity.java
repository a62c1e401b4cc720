package yo.widget.clock;

import yo.widget.WidgetConfigurationActivity;
import yo.widget.WidgetProvider;

/**
 * The configuration screen of the small clock widget, which the launcher opens when the widget is added.
 */
public class ClockSmallWidgetConfigurationActivity extends WidgetConfigurationActivity {

	public ClockSmallWidgetConfigurationActivity() {
		// CLOCK_SMALL, the same kind that ClockSmallWidgetProvider passes.
		super(WidgetProvider.CLOCK_SMALL);
	}
}
