package yo.lib.stage;

import rs.lib.display.RsBox;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;

import yo.lib.stage.model.YoStageModel;

/**
 * A box of the YoStage (the sky, its parts, the snow cover). While its content is visible it
 * hears the stage model's changes in doStageChange(); its content plays while it plays and its
 * content is visible, and play passes on to the StagePartBoxes inside it.
 */
public class StagePartBox extends RsBox {
	protected YoStage myYoStage;
	protected boolean myIsContentPlay = false;
	private boolean myIsPlay = false;

	private EventListener onStageModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Changes that come while the content is hidden are dropped and not replayed when it
			// shows again.
			if (isContentVisible()) doStageChange((DeltaEvent) e);
		}
	};

	public StagePartBox(YoStage stage) {
		myYoStage = stage;
		// The model holds the listener from construction until dispose().
		stage.getModel().onChange.add(onStageModelChange);
	}

	@Override
	public void dispose() {
		myYoStage.getModel().onChange.remove(onStageModelChange);
		super.dispose();
	}

	public YoStage getYoStage() {
		return myYoStage;
	}

	public YoStageModel getModel() {
		return myYoStage.getModel();
	}

	public void setPlay(boolean value) {
		// The same value returns early, so the children are not walked again.
		if (myIsPlay == value) return;
		myIsPlay = value;
		// Passed only to direct StagePartBox children; each passes it further down.
		for (int i = 0; i < children.size(); i++) {
			DisplayObject child = children.get(i);
			if (child instanceof StagePartBox) ((StagePartBox) child).setPlay(value);
		}
		updateContentPlay();
	}

	@Override
	public void addChild(DisplayObject child) {
		super.addChild(child);
		// A child added later takes this box's play state; addChildAt does the same.
		if (child instanceof StagePartBox) ((StagePartBox) child).setPlay(myIsPlay);
	}

	@Override
	public void addChildAt(DisplayObject child, int index) {
		super.addChildAt(child, index);
		if (child instanceof StagePartBox) ((StagePartBox) child).setPlay(myIsPlay);
	}

	@Override
	public void setVisible(boolean value) {
		super.setVisible(value);
		// Visibility and being added to or removed from the stage change isContentVisible, so
		// content play is worked out again.
		updateContentPlay();
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		updateContentPlay();
	}

	@Override
	protected void doStageRemoved() {
		super.doStageRemoved();
		updateContentPlay();
	}

	/**
	 * The stage model changed; e.delta is a YoStageModelDelta.
	 */
	protected void doStageChange(DeltaEvent e) {
	}

	protected void doContentPlay(boolean value) {
	}

	private void updateContentPlay() {
		boolean contentPlay = myIsPlay && isContentVisible();
		// doContentPlay is called only when the combined value changes.
		if (myIsContentPlay == contentPlay) return;
		myIsContentPlay = contentPlay;
		doContentPlay(contentPlay);
	}
}
