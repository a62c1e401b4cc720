package rs.lib.script;

import rs.lib.event.Event;

/**
 * Sent by an actor when its script reaches a control point. For TYPE_ON_CYCLE_EVENT,
 * scriptCycleEvent tells which point of the cycle, e.g. Script.SCRIPT_CYCLE_EVENT_TURN.
 */
public class ScriptControlPointEvent extends Event {
    public static final String TYPE_ON_CYCLE_EVENT = "onCycleEvent";

    public int scriptCycleEvent;

    /**
     * scriptCycleEvent is kept as given, for any type.
     */
    public ScriptControlPointEvent(String type, int scriptCycleEvent) {
        super(type);
        this.scriptCycleEvent = scriptCycleEvent;
    }
}
