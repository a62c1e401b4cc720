package yo.lib.ui.crumbBar;

import java.util.ArrayList;

import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Quad;

/**
 * A row of dots, one a page, centred in the bar; the dot of the page shown is opaque, the others
 * faint. A single page shows no dots. The dots take the UI scheme's text colour.
 */
public class CrumbBar extends RsControl {
	private static final float DOT_ALPHA = 0.4f;

	public float dotSize = 8;
	public float gap = 12;

	private int myCount = 0;
	private int myIndex = 0;
	private ArrayList<Quad> myDots = new ArrayList<Quad>();

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateDots();
		}
	};

	public void setCount(int value) {
		if (myCount == value) return;
		myCount = value;
		invalidate();
	}

	public void setIndex(int value) {
		if (myIndex == value) return;
		myIndex = value;
		// A new index only recolours the dots; their places stay.
		updateDots();
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		updateDots();
	}

	@Override
	protected void doStageRemoved() {
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
		super.doStageRemoved();
	}

	@Override
	protected void doLayout() {
		// One page or none gives no dots, so any left over are removed.
		int n = myCount > 1 ? myCount : 0;
		while (myDots.size() < n) {
			Quad dot = new Quad();
			myDots.add(dot);
			addChild(dot);
		}
		while (myDots.size() > n) {
			removeChild(myDots.remove(myDots.size() - 1));
		}
		// By default three dots high, e.g. 24 for dots of 8.
		float height = Float.isNaN(explicitHeight) ? dotSize * 3 : explicitHeight;
		// E.g. 3 dots of 8 with gaps of 12 make a row 3 * 8 + 2 * 12 = 48 wide.
		float rowWidth = n * dotSize + Math.max(0, n - 1) * gap;
		float x = (float) Math.floor(getWidth() / 2 - rowWidth / 2);
		float y = (float) Math.floor(height / 2 - dotSize / 2);
		for (int i = 0; i < n; i++) {
			Quad dot = myDots.get(i);
			dot.setSize(dotSize, dotSize);
			dot.setX(x + i * (dotSize + gap));
			dot.setY(y);
		}
		setSizeInternal(getWidth(), height, false);
		updateDots();
	}

	private void updateDots() {
		// Off the stage there is no scheme, so the dots are white until it is added.
		int color = stage != null ? stage.getUiManager().getSchemeInt("color") : 0xffffff;
		for (int i = 0; i < myDots.size(); i++) {
			Quad dot = myDots.get(i);
			dot.setColor(color);
			// An index outside the dots leaves them all faint.
			dot.setAlpha(i == myIndex ? 1 : DOT_ALPHA);
		}
	}
}
