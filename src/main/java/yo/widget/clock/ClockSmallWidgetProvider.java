package yo.widget.clock;

import yo.widget.WidgetProvider;

/**
 * The home-screen provider of the small clock widget, declared in the manifest.
 */
public class ClockSmallWidgetProvider extends WidgetProvider {

	public ClockSmallWidgetProvider() {
		// With CLOCK_SMALL, ClockWidgetController picks the small layout.
		super(WidgetProvider.CLOCK_SMALL);
	}
}
