package rs.lib.animator;

import java.util.ArrayList;

/**
 * Base of the animators: holds the listeners told when an animation starts, ends or is cancelled.
 * A cancelled animation ends too, so onAnimationEnd always follows onAnimationCancel.
 */
public abstract class Animator {

	public interface AnimatorListener {
		void onAnimationStart(Animator animator);

		void onAnimationEnd(Animator animator);

		void onAnimationCancel(Animator animator);
	}

	private ArrayList<AnimatorListener> myListeners = new ArrayList<AnimatorListener>();

	public void addListener(AnimatorListener listener) {
		// There is no duplicate check: a listener added twice is called twice.
		myListeners.add(listener);
	}

	public void removeListener(AnimatorListener listener) {
		// Removes one occurrence only.
		myListeners.remove(listener);
	}

	/**
	 * The list is copied, so a listener may remove itself.
	 */
	protected void dispatchStart() {
		// Listeners added during the dispatch are first called on the next one.
		ArrayList<AnimatorListener> listeners = new ArrayList<AnimatorListener>(myListeners);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onAnimationStart(this);
		}
	}

	protected void dispatchEnd() {
		ArrayList<AnimatorListener> listeners = new ArrayList<AnimatorListener>(myListeners);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onAnimationEnd(this);
		}
	}

	protected void dispatchCancel() {
		ArrayList<AnimatorListener> listeners = new ArrayList<AnimatorListener>(myListeners);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onAnimationCancel(this);
		}
	}
}
