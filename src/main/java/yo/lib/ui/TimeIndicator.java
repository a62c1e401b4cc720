package yo.lib.ui;

import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.RsSkinnedContainer;
import rs.lib.controls.UiManager;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.Sprite;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.util.Timer;

/**
 * The time of a moment on a skin: a live mark while the moment is live, the time, and the date
 * when the moment is on another day than today. While it is on a stage it follows the clock.
 */
public class TimeIndicator extends RsSkinnedContainer {
	/**
	 * Set by the theme, shown while the moment is live.
	 */
	public Sprite liveMark;
	/**
	 * Font of the date.
	 */
	public FontStyle smallFontStyle;
	public float gap = 0;
	public float padding = 0;

	private Moment myMoment;
	private RsFlowContainer myContainer;
	private TimeLabel myTimeLabel;
	private TextField myDateTxt;
	/**
	 * Runs only while the indicator is on a stage.
	 */
	private Timer myClockTimer = new Timer(1000);

	private EventListener onMomentChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			update();
		}
	};

	private EventListener onClockTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// A moment that is not live does not move with the clock; its changes arrive through
			// onMomentChange.
			if (myMoment.isLive()) update();
		}
	};

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateColor();
		}
	};

	public TimeIndicator(Moment moment) {
		super(null);
		myMoment = moment;
	}

	@Override
	protected void doInit() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setVerticalAlign(HorizontalLayout.VERTICAL_ALIGN_MIDDLE);
		layout.setGap(gap);
		layout.setPaddingLeft(padding);
		layout.setPaddingRight(padding);
		layout.setPaddingTop(padding);
		layout.setPaddingBottom(padding);
		myContainer = new RsFlowContainer(layout);
		myTimeLabel = new TimeLabel();
		myContainer.addChild(myTimeLabel);
		// Made once; it is nested in the row only on days other than today.
		myDateTxt = new TextField(smallFontStyle);
		setContent(myContainer);
		// The colours wait for the stage, which has the UI scheme.
		update();
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		myMoment.onChange.add(onMomentChange);
		myClockTimer.onTick.add(onClockTick);
		myClockTimer.start();
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		// Catches up on time passed while off the stage.
		update();
		updateColor();
	}

	@Override
	protected void doStageRemoved() {
		myMoment.onChange.remove(onMomentChange);
		myClockTimer.onTick.remove(onClockTick);
		myClockTimer.stop();
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
		super.doStageRemoved();
	}

	private void update() {
		// The live mark goes first in the row, before the time.
		DisplayUtil.nest(myContainer, liveMark, myMoment.isLive(), 0);
		myTimeLabel.setTime(myMoment.getLocalTime());
		boolean isToday = myMoment.isToday();
		// The date is formatted only when it is shown.
		if (!isToday) {
			myDateTxt.setText(TimeUtil.formatDateShort(myMoment.requestLocalTime(), RsLocale.getLocaleLang(RsLocale.getLocale())));
		}
		DisplayUtil.nest(myContainer, myDateTxt, !isToday);
		myContainer.invalidate();
	}

	private void updateColor() {
		UiManager uiManager = stage.getUiManager();
		int color = uiManager.getSchemeInt("color");
		float alpha = uiManager.getSchemeFloat("alpha");
		myDateTxt.setColor(color);
		myDateTxt.setAlpha(alpha);
		// The live mark may be absent; only its alpha follows the scheme, not its colour.
		if (liveMark != null) liveMark.setAlpha(alpha);
	}
}
