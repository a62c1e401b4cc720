package yo.widget.inspector;

import yo.widget.WidgetProvider;

/**
 * The home-screen provider of the inspector widget, declared in the manifest.
 */
public class InspectorWidgetProvider extends WidgetProvider {

	public InspectorWidgetProvider() {
		// INSPECTOR, the same kind that its configuration activity passes.
		super(WidgetProvider.INSPECTOR);
	}
}
