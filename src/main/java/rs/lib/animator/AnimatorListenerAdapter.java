package rs.lib.animator;

/**
 * An AnimatorListener that does nothing, to override only the calls of interest.
 */
public abstract class AnimatorListenerAdapter implements Animator.AnimatorListener {

	/**
	 * All three are empty, so overrides need not call super.
	 */
	@Override
	public void onAnimationStart(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}
}
