package yo.lib.ui.inspector;

import java.util.ArrayList;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.UiManager;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Stage;
import rs.lib.ui.SwipeController;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.ui.crumbBar.CrumbBar;

/**
 * Base of the weather inspectors: the details of the weather that a moment model shows, on pages
 * that are swiped sideways, with a crumb bar under them telling the page. Subclasses fill and lay
 * out the pages; the text takes the colour and alpha of the UI scheme.
 */
public abstract class Inspector extends RsControl {
	/**
	 * Dispatched once the inspector is built, when its swipe controller exists.
	 */
	public Signal afterInit = new Signal();
	/**
	 * Drawn behind the pages, sized by the subclass's layout; set by the theme, may be null.
	 */
	public DisplayObject skin;
	/**
	 * The pages are clipped to the inspector's size.
	 */
	public boolean allowClip = false;

	protected MomentModel myMomentModel;
	/**
	 * Holds the pages side by side; it moves as they are swiped.
	 */
	protected RsFlowContainer myScrolledContainer;
	protected SwipeController mySwipeController;
	protected ArrayList<RsControl> myPages = new ArrayList<RsControl>();
	protected CrumbBar myCrumbBar;
	/**
	 * Rows on a page.
	 */
	protected int myFlowRowCount;
	protected boolean myIsProviderOnFrontPage = false;
	protected Rectangle myHelperRect = new Rectangle();

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			doSchemeChange();
		}
	};

	public Inspector(MomentModel momentModel) {
		myMomentModel = momentModel;
	}

	@Override
	public void init() {
		// The guard keeps afterInit from being dispatched twice.
		if (isInitialized()) return;
		super.init();
		// Dispatched after super.init(), so listeners find the swipe controller made in doInit().
		afterInit.dispatch(null);
	}

	@Override
	protected void doInit() {
		// Index 0 keeps the skin under the pages and the crumb bar.
		if (skin != null) addChildAt(skin, 0);

		myScrolledContainer = new RsFlowContainer(new HorizontalLayout());
		addChild(myScrolledContainer);

		mySwipeController = new SwipeController();
		// A tap goes on to the folder that holds the inspector.
		mySwipeController.touchTransparent = true;
		// The controller listens on the inspector itself, so a swipe anywhere on it moves the
		// pages.
		mySwipeController.startTouchListening(this);

		myCrumbBar = new CrumbBar();
		addChild(myCrumbBar);
	}

	@Override
	protected void doBeforeChildrenDispose() {
		// The controller is null when the inspector was never initialized.
		if (mySwipeController != null) mySwipeController.dispose();
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		// The scheme is followed only while on a stage, through that stage's UI manager.
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
	}

	@Override
	protected void doStageRemoved() {
		// Removed before super, while the stage is still set.
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
		super.doStageRemoved();
	}

	/**
	 * The UI scheme changed: the text is to take the new colours.
	 */
	protected void doSchemeChange() {
	}

	public SwipeController getSwipeController() {
		return mySwipeController;
	}

	public MomentModel getMomentModel() {
		return myMomentModel;
	}

	public int getTextColor() {
		return getUiManager().getSchemeInt("color");
	}

	public float getTextAlpha() {
		return getUiManager().getSchemeFloat("alpha");
	}

	/**
	 * Parts are built when the inspector is, which may be before it reaches its stage; off a stage
	 * the thread's stage answers, as RsControl.init() does.
	 */
	protected UiManager getUiManager() {
		Stage s = stage != null ? stage : Stage.getThreadInstance();
		return s.getUiManager();
	}
}
