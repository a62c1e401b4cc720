package yo.widget.small;

import yo.widget.WidgetConfigurationActivity;
import yo.widget.WidgetProvider;

/**
 * The configuration screen of the mini widget, which the launcher opens when the widget is added.
 */
public class MiniWidgetConfigurationActivity extends WidgetConfigurationActivity {

	public MiniWidgetConfigurationActivity() {
		// MINI, the same kind that the mini widget's provider passes.
		super(WidgetProvider.MINI);
	}
}
