package yo.widget.small;

import yo.widget.WidgetConfigurationActivity;
import yo.widget.WidgetProvider;

/**
 * The configuration screen of the nano widget, which the launcher opens when the widget is added.
 */
public class NanoWidgetConfigurationActivity extends WidgetConfigurationActivity {

	public NanoWidgetConfigurationActivity() {
		// Passes NANO, the same kind NanoWidgetProvider passes.
		super(WidgetProvider.NANO);
	}
}
