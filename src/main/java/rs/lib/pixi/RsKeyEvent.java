package rs.lib.pixi;

import android.view.KeyEvent;

import rs.lib.event.Event;

/**
 * A key sent to the stage, wrapping Android's KeyEvent; a handler sets consumed when it used it.
 */
public class RsKeyEvent extends Event {
	private KeyEvent myKeyEvent;

	public RsKeyEvent(KeyEvent keyEvent) {
		// Every key event has the type "key", whatever its action.
		super("key");
		myKeyEvent = keyEvent;
	}

	public KeyEvent getKeyEvent() {
		return myKeyEvent;
	}
}
