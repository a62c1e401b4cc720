package yo.widget.clock;

import yo.widget.WidgetProvider;

/**
 * The home-screen provider of the clock widget, declared in the manifest.
 */
public class ClockWidgetProvider extends WidgetProvider {

	public ClockWidgetProvider() {
		// With CLOCK, ClockWidgetController uses the full-size layout.
		super(WidgetProvider.CLOCK);
	}
}
