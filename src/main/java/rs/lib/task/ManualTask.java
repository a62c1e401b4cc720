package rs.lib.task;

/**
 * A task that does nothing by itself: its owner starts it and calls done() when the awaited thing
 * has happened, which keeps a composite open until then.
 */
public class ManualTask extends Task {
}
