package yo.lib.ui.screen.wait;

import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.util.Timer;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

/**
 * The wait screen's page while it waits for tasks: the name of the location being loaded and a
 * "Loading" line whose dots run while the screen's tasks do.
 */
public class ProgressWaitPage extends RsControl {
	private static final long DOTS_DELAY_MS = 400;
	private static final int TEXT_COLOR = 0xffffff;

	private WaitScreen myHost;
	private TextField myNameTxt;
	private TextField myCaptionTxt;
	private String myLocationName = "";
	private int myDotCount = 0;
	private Timer myDotsTimer = new Timer(DOTS_DELAY_MS);

	private EventListener onDotsTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// The screen counts as busy while its composite task has children; with no task it is
			// idle.
			boolean isBusy = myHost.myTask != null && myHost.myTask.getChildren().size() != 0;
			// While busy the count cycles 0, 1, 2, 3, 0 on each tick, and it drops to 0 when idle.
			int count = isBusy ? (myDotCount + 1) % 4 : 0;
			// No relayout when the count is unchanged, e.g. on every idle tick.
			if (count == myDotCount) return;
			myDotCount = count;
			invalidate();
		}
	};

	ProgressWaitPage(WaitScreen host) {
		myHost = host;
	}

	@Override
	protected void doInit() {
		myNameTxt = new TextField(myHost.mediumFontStyle);
		myNameTxt.setColor(TEXT_COLOR);
		addChild(myNameTxt);
		myCaptionTxt = new TextField(myHost.smallFontStyle);
		myCaptionTxt.setColor(TEXT_COLOR);
		addChild(myCaptionTxt);
	}

	/**
	 * The location being loaded; Location.ID_HOME stands for the home location.
	 */
	public void setLocationId(String locationId) {
		// resolveId turns the home id into the real location's id.
		LocationInfo info = LocationInfoCollection.geti().get(myHost.myLocationManager.resolveId(locationId));
		// the info may not be loaded yet
		myLocationName = info != null ? info.getName() : "";
		invalidate();
	}

	@Override
	protected void doLayout() {
		myNameTxt.setText(myLocationName);
		String caption = RsLocale.get("Loading");
		for (int i = 0; i < 3; i++) {
			// There are always three characters after the word, dots for the count and spaces for
			// the rest, e.g. count 1 gives "Loading.  ".
			caption += i < myDotCount ? "." : " ";
		}
		myCaptionTxt.setText(caption);

		// Both lines are centred on the wider of them, floored to whole pixels.
		float width = Math.max(myNameTxt.getWidth(), myCaptionTxt.getWidth());
		myNameTxt.setX((float) Math.floor((width - myNameTxt.getWidth()) / 2));
		myCaptionTxt.setX((float) Math.floor((width - myCaptionTxt.getWidth()) / 2));
		myCaptionTxt.setY(myNameTxt.getHeight());
		setSizeInternal(width, myNameTxt.getHeight() + myCaptionTxt.getHeight(), false);
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		myDotsTimer.onTick.add(onDotsTick);
		// The dots run only while the page is on a stage.
		myDotsTimer.start();
	}

	@Override
	protected void doStageRemoved() {
		myDotsTimer.stop();
		myDotsTimer.onTick.remove(onDotsTick);
		super.doStageRemoved();
	}
}
