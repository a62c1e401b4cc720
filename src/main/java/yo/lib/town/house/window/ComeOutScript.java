/*
 * Animates one figure appearing in a window. doStart picks a tap sound, a hold time and two random
 * x positions, then adds the clip to the parent with zero alpha. doTick fades in and grows the
 * clip while sliding it from the first x to the second, holds it, then reverses the motion and
 * calls finish. The finish step removes the clip. setMc must be called before the script starts,
 * because doStart reads the clip.
 */
package yo.lib.town.house.window;

import rs.lib.D;
import rs.lib.Range;
import rs.lib.display.DisplayUtil;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.script.Script;
import rs.lib.util.RandomUtil;

public class ComeOutScript extends Script {
	/**
	 * Bounds for the random hold time between the grow and shrink phases, in the same units as the
	 * tick delta.
	 */
	public Range DELAY_RANGE = new Range(2000f, 60000f);
	public float left = 0;
	public float right = 100;
	public boolean flip = false;
	public float inTime = 3000f;
	public float outTime = 1000f;
	private float delayTime = 0;
	public float symbolScale = 1;
	public float scale1 = 0.75f;
	public float scale2 = 1.0f;
	public float y1 = 0;
	public float y2 = 0;
	public static final int MAN = 1;
	public static final int WOMAN = 2;
	public static final int SKELETON = 3;
	public int subjectType;
	private float myTime = 0;
	private float myX1 = 0;
	private float myX2 = 0;
	public String tapSoundName = null;
	private static String[] manTapSoundNames = new String[] {"man_gasp-01", "man_gasp-02"};
	private static String[] womanTapSoundNames = new String[] {"woman_hmm-01", "woman_hmm-02"};
	
	public ComeOutScript(DisplayObjectContainer parent) {
		myParent = parent;
	}
	
	protected void doStart() {
		// Any subject type other than MAN, SKELETON included, draws from the woman list.
		String[] list = subjectType == MAN ? manTapSoundNames : womanTapSoundNames;
		tapSoundName = RandomUtil.arrayValue(list);
		myTime = 0;
		delayTime = RandomUtil.range(DELAY_RANGE);
		float scale = symbolScale;
		myMc.setScaleX(scale);
		if (flip) myMc.setScaleX(-myMc.getScaleX());
		myMc.setScaleY(scale);
		// Width is measured at full scale, and the random x range is inset by a quarter of that
		// width on each side.
		float left2 = left + DisplayUtil.hackGetWidth(myMc)/4;
		float right2 = right - DisplayUtil.hackGetWidth(myMc)/4;
		
		float subs = symbolScale * scale1;
		myMc.setScaleX(subs);
		myMc.setScaleY(subs);
		myX1 = RandomUtil.range2(left2, right2);
		myX2 = RandomUtil.range2(left2, right2);
		myMc.setX(myX1);
		myMc.setY(y1);
		myMc.setAlpha(0);
		
		myParent.addChild(myMc);
		
	}
	
	protected void doFinish() {
		if (myParent.isDisposed()) return;
		// If the clip has been moved to another container, removal is skipped and a stack trace is
		// logged.
		if (myMc.parent != myParent) {
			D.severeStackTrace("bad parent, myMc.parent=" + myMc.parent);
			return;
		}
		myParent.removeChild(myMc);
		
	}
	
	protected void doPlay(boolean value){
		super.doPlay(value);
	}
	
	protected void doTick(float delta) {
		myTime += delta;
		
		float x = myTime - inTime;
		// For example, inTime 3000 and myTime 1500 give x = 0.5, so with the default scales the
		// scale is symbolScale * 0.875 and alpha is 0.5.
		if (x < 0) {
			x = x/inTime + 1;
			float scale = symbolScale * (scale1 + (scale2-scale1)*x);
			myMc.setScaleX(scale);
			myMc.setScaleY(scale);
			myMc.setX(myX1 + (myX2 - myX1) * x);
			myMc.setAlpha(Math.min(1, x));
			return;
		}
		// After the grow phase, the clip stays at myX2 for delayTime before the shrink phase
		// starts.
		x -= delayTime;
		if (x < 0) return;
		x -= outTime;
		if (x < 0) {
			x = x/outTime + 1;
			float scale = symbolScale * (scale1 + (scale2-scale1)*(1 - x));
			myMc.setScaleX(scale);
			myMc.setScaleY(scale);
			myMc.setX(myX2 + (myX1 - myX2) * x);
			myMc.setAlpha(Math.min(1, (1 - x)));
			return;
		}
		
		
		finish();
		
	}
	
	public void setMc(DisplayObject value) {
		myMc = value;
		
	}
	public DisplayObject getMc(){return myMc;}
	
	private DisplayObject myMc;
	private DisplayObjectContainer myParent;

}
