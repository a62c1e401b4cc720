package yo.widget.small;

import yo.widget.WidgetProvider;

/**
 * The home-screen provider of the nano widget, declared in the manifest.
 */
public class NanoWidgetProvider extends WidgetProvider {

	public NanoWidgetProvider() {
		// Passes NANO, the same kind NanoWidgetConfigurationActivity passes.
		super(WidgetProvider.NANO);
	}
}
