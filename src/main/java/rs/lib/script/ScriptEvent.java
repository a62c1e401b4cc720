package rs.lib.script;

import rs.lib.event.Event;

/**
 * An event about a script; its target is the script.
 */
public class ScriptEvent extends Event {

    public ScriptEvent(Script script, String type) {
        super(type);
        // The target is set before any listener can get the event.
        setTarget(script);
    }
}
