/*
 * Top HUD container whose vertical swipe switches between an expanded page, index 0, and a
 * collapsed page, index 1, of a two-cell swipe controller whose cell size equals the HUD's
 * laid-out top height. Scroll updates move the control and report a phase to the owning screen.
 * Swipe start and finish notify the screen first and then fire onSwipeStart and onSwipeFinish. At
 * finish the chosen page is saved as the full-HUD option.
 */
package yo.app.view.screen;

import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.ui.SwipeController;

import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsUi;

public class TopHud extends RsControl {
	private final EventListener handleSwipeStart = new EventListener() {
		public void onEvent(Event event) {
			myIsSwiping = true;
			float phase = convertYToPhase(getY());
			// The screen is told collapsed whenever a page other than 0 is selected as the drag
			// begins.
			boolean expanded = mySwipeController.getSelectedIndex() == 0;
			boolean collapsed;
			if(!expanded) {
				collapsed = true;
			} else {
				collapsed = false;
			}
			myScreen.hudSwipeStart(phase, collapsed);
			onSwipeStart.dispatch(null);
		}
	};
	private EventListener handleSwipeScrollX = new EventListener() {
		public void onEvent(Event event) {
			float scrollX = mySwipeController.getScrollX();
			// With vertical orientation the controller's x scroll is used as this control's y
			// offset.
			reflectScrollY(scrollX);
		}
	};
	private EventListener handleSwipeFinish = new EventListener() {
		public void onEvent(Event event) {
			myScreen.hudSwipeFinish();
			boolean fullHud;
			if(mySwipeController.getSelectedIndex() == 0) {
				fullHud = true;
			} else {
				fullHud = false;
			}
			// The option is written, the screen laid out again and the direction recorded only
			// when the page differs from the stored setting, so a swipe back to the same page
			// changes nothing.
			if(OptionsUi.isFullHud() != fullHud) {
				OptionsUi.setFullHud(fullHud);
				myScreen.invalidate();
				if(fullHud) {
					OptionsGeneral.markHudSwipedDown();
				} else {
					OptionsGeneral.markHudSwipedUp();
				}
			}
			myIsSwiping = false;
			onSwipeFinish.dispatch(null);
		}
	};
	public Signal onSwipeStart;
	public Signal onSwipeFinish;
	boolean myIsSwiping;
	private float myPhase;
	final AppScreen myScreen;
	protected SwipeController mySwipeController;

	public TopHud(AppScreen screen) {
		this.onSwipeStart = new Signal();
		this.onSwipeFinish = new Signal();
		this.myIsSwiping = false;
		this.myPhase = 0.0F;
		this.myScreen = screen;
		this.setInteractive(true);
		this.mySwipeController = new SwipeController();
		this.mySwipeController.setOrientation("vertical");
		this.mySwipeController.onDragStart.add(this.handleSwipeStart);
		this.mySwipeController.onScrollX.add(this.handleSwipeScrollX);
		this.mySwipeController.onFinish.add(this.handleSwipeFinish);
		this.mySwipeController.setPageCellCount(1);
		this.mySwipeController.setCellCount(2);
		// 400 is the cell size until setTopHeight passes in the height from layout.
		this.mySwipeController.setCellWidth(400.0F);
		this.mySwipeController.setEdgeWidth(0.0F);
		this.mySwipeController.setSideGap(0.0F);
		this.mySwipeController.cancelOnVerticalDrag = false;
		this.mySwipeController.startTouchListening(this);
	}

	protected void doDispose() {
		this.mySwipeController.onDragStart.remove(this.handleSwipeStart);
		this.mySwipeController.onScrollX.remove(this.handleSwipeScrollX);
		this.mySwipeController.onFinish.remove(this.handleSwipeFinish);
		this.mySwipeController.stopTouchListening();
	}

	public boolean hitTest(float x, float y) {
		return super.hitTest(x, y);
	}

	public void setTopHeight(float height) {
		// Cell size follows the HUD height so a full swipe moves the HUD by exactly that height;
		// the scroll is recomputed only on change.
		if(this.mySwipeController.getCellWidth() != height) {
			this.mySwipeController.setCellWidth(height);
			this.mySwipeController.updateScrollX();
		}
	}

	final void reflectScrollY(float y) {
		// y is floored to whole pixels, while the phase uses the unrounded value.
		super.setY((float)Math.floor((double)y));
		this.myPhase = this.convertYToPhase(y);
		this.myScreen.hudSwipeProgress(this.myPhase);
	}

	public void revealSwipe() {
		this.mySwipeController.manualSwipeToPage(0.0F);
	}

	public SwipeController getSwipeController() {
		return this.mySwipeController;
	}

	final float convertYToPhase(float y) {
		// Maps y to 1 at rest and 0 when moved up by a full cell, clamped; with cell 300 and y -75
		// the phase is 0.75.
		return 1.0F - Math.min(1.0F, Math.max(0.0F, -y / this.mySwipeController.getCellWidth()));
	}

	public boolean isSwiping() {
		return this.myIsSwiping;
	}

	public boolean isExpanded() {
		return this.mySwipeController.getSelectedIndex() == 0;
	}
}
