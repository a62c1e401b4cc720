package yo.widget.inspector;

import yo.widget.WidgetConfigurationActivity;
import yo.widget.WidgetProvider;

/**
 * The configuration screen of the inspector widget, which the launcher opens when the widget is added.
 */
public class InspectorWidgetConfigurationActivity extends WidgetConfigurationActivity {

	public InspectorWidgetConfigurationActivity() {
		// INSPECTOR, the same kind that InspectorWidgetProvider passes.
		super(WidgetProvider.INSPECTOR);
	}
}
