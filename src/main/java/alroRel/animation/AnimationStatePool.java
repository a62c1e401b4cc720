/*
 * Recycles AnimationState objects through one shared, lazily created instance. borrowObject pops
 * the most recently returned state or makes a new one. returnObject clears a state before pooling
 * it, and clear also empties TimelineStatePool.
 */
package alroRel.animation;

import java.util.ArrayList;

public final class AnimationStatePool {
	
	private ArrayList<AnimationState> _pool = new ArrayList<>();
	
	private static AnimationStatePool ourInstance = null;

	public AnimationState borrowObject() {
		if (_pool.size() == 0) {
			return new AnimationState();
		}
		
		return _pool.remove(_pool.size() - 1);
	}
	
	public void returnObject(AnimationState animationState) {
		animationState.clear();
		// The linear indexOf scan keeps a state that is returned twice from being pooled twice.
		if(_pool.indexOf(animationState) == -1) {
			_pool.add(animationState);
		}
	}
	
	public void clear() {
		int i = 0;
		int l = _pool.size();
		for (i = 0; i < l; ++i) {
			_pool.get(i).clear();
		}

		_pool.clear();
		
		TimelineStatePool.geti().clear();
	}
	
	public static AnimationStatePool geti() {
		if(ourInstance == null) {
			ourInstance = new AnimationStatePool();
		}
		return ourInstance;
	}
    
}
