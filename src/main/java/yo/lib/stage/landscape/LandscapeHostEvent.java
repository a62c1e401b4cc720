/*
 * An event whose type names a request, such as opening the alarm clock.
 */
package yo.lib.stage.landscape;

import rs.lib.event.Event;

public class LandscapeHostEvent extends Event {
    public static final String OPEN_ALARM_CLOCK = "openAlarmClock";

    public LandscapeHostEvent (String type) {
        super(type);
    }
}
