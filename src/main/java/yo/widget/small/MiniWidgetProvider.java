package yo.widget.small;

import yo.widget.WidgetProvider;

/**
 * The home-screen provider of the mini widget, declared in the manifest.
 */
public class MiniWidgetProvider extends WidgetProvider {

	public MiniWidgetProvider() {
		// Only the MINI kind differs; all other behaviour comes from WidgetProvider.
		super(WidgetProvider.MINI);
	}
}
