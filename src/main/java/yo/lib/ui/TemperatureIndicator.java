package yo.lib.ui;

import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.UiManager;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;
import rs.lib.unit.UnitManager;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.WeatherUtil;

/**
 * The temperature of the weather that a moment model shows, in large type. While it is
 * expandable, e.g. as the closed inspector folder, a skin with an expand mark on its left is
 * drawn behind it.
 */
public class TemperatureIndicator extends RsSkinnedContainer {
	/**
	 * Dispatched when isExpandable() changes.
	 */
	public Signal onExpandableChange = new Signal();
	public FontStyle fontStyle;
	/**
	 * Set by the theme: the skin with the expand mark, and the width of the mark at its left.
	 */
	public DisplayObject expandMarkSkin;
	public float expandMarkWidth = 0;
	public float padding = 0;

	private MomentModel myMomentModel;
	private HorizontalLayout myLayout;
	private RsFlowContainer myContainer;
	private TextField myTxt;
	private boolean myIsExpandable = false;

	private EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			MomentModel.Delta delta = (MomentModel.Delta) e;
			// Only a change of the weather, or of everything, changes the text.
			if (delta.weather || delta.all) update();
		}
	};

	/**
	 * The units are chosen on the main thread.
	 */
	private EventListener onUnitSystemChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// The text is touched only on the control's own thread; by the time the queued update
			// runs the indicator may be disposed.
			getThreadController().queueEvent(new Runnable() {
				@Override
				public void run() {
					if (isDisposed()) return;
					update();
				}
			});
		}
	};

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateColor();
		}
	};

	public TemperatureIndicator(MomentModel momentModel) {
		// No skin at first; reflectExpandable() sets or clears it.
		super(null);
		myMomentModel = momentModel;
	}

	@Override
	protected void doInit() {
		myLayout = new HorizontalLayout();
		myLayout.setVerticalAlign(HorizontalLayout.VERTICAL_ALIGN_MIDDLE);
		// Left padding is left to reflectExpandable(), as it depends on the mark.
		myLayout.setPaddingTop(padding);
		myLayout.setPaddingBottom(padding);
		myLayout.setPaddingRight(padding);
		myContainer = new RsFlowContainer(myLayout);
		// fontStyle, padding and the mark fields must be set before init.
		myTxt = new TextField(fontStyle);
		myContainer.addChild(myTxt);
		setContent(myContainer);
		// Applies an expandable state that was set before init.
		reflectExpandable();
		update();
	}

	public boolean isExpandable() {
		return myIsExpandable;
	}

	public void setExpandable(boolean value) {
		if (myIsExpandable == value) return;
		myIsExpandable = value;
		// Before init there is no layout; doInit() applies the state then.
		if (isInitialized()) reflectExpandable();
		onExpandableChange.dispatch(null);
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		myMomentModel.onChange.add(onMomentModelChange);
		UnitManager.geti().onChange.add(onUnitSystemChange);
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		// Catches up on changes made while off the stage, when no listener ran.
		update();
		updateColor();
	}

	@Override
	protected void doStageRemoved() {
		myMomentModel.onChange.remove(onMomentModelChange);
		UnitManager.geti().onChange.remove(onUnitSystemChange);
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
		super.doStageRemoved();
	}

	/**
	 * The text moves right of the mark while the mark shows.
	 */
	private void reflectExpandable() {
		setDefaultSkin(myIsExpandable ? expandMarkSkin : null);
		// The mark's width stands in for the left padding rather than adding to it.
		myLayout.setPaddingLeft(myIsExpandable ? expandMarkWidth : padding);
		myContainer.invalidate();
	}

	private void update() {
		myTxt.setText(WeatherUtil.formatTemperature(myMomentModel.weather, false, true));
		myContainer.invalidate();
	}

	private void updateColor() {
		// Needs the stage, so it runs only while on one.
		UiManager uiManager = stage.getUiManager();
		myTxt.setColor(uiManager.getSchemeInt("color"));
		myTxt.setAlpha(uiManager.getSchemeFloat("alpha"));
	}
}
