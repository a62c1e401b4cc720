package yo.lib.ui.eventBox;

import java.util.Date;
import java.util.Locale;

import rs.lib.controls.AlphaSkin;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Stage;
import rs.lib.texture.TextureAtlas;

import yo.lib.model.location.moment.MomentModel;

/**
 * Greets the holiday of the moment's local day, e.g. "Happy New Year!" on December 31 and
 * January 1, with the holiday's picture from the atlas ("event-newYear") beside the words. On
 * other days the box is empty and takes no height.
 */
public class EventBox extends RsControl {
	/**
	 * Month and day, the event's id and its greeting.
	 */
	private static final String[][] EVENTS = {
		{"12-31", "newYear", "Happy New Year!"},
		{"01-01", "newYear", "Happy New Year!"},
		{"12-25", "christmas", "Merry Christmas!"},
		{"10-31", "halloween", "Happy Halloween!"}
	};

	private TextureAtlas myAtlas;
	private MomentModel myMomentModel;
	private AlphaSkin myBackground;
	private RsFlowContainer myContainer;
	private TextField myTxt;
	private Sprite myIcon;
	private String myEventId;

	private EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			MomentModel.Delta delta = (MomentModel.Delta) e;
			// A new day or another place can move the local date.
			if (delta.all || delta.day || delta.world) update();
		}
	};

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateColor();
		}
	};

	public EventBox(Stage stage, TextureAtlas atlas, MomentModel momentModel) {
		myAtlas = atlas;
		myMomentModel = momentModel;
		// Gap and padding are 16 at a dpiScale of 1, e.g. 32 at 2.
		float dpiScale = stage.getUiManager().dpiScale;

		myBackground = new AlphaSkin(new Quad());
		myBackground.setAlphaSchemeId("backgroundAlpha");
		myBackground.setColorSchemeId("backgroundColor");
		addChild(myBackground);

		HorizontalLayout layout = new HorizontalLayout();
		layout.setVerticalAlign(HorizontalLayout.VERTICAL_ALIGN_MIDDLE);
		layout.setGap(16 * dpiScale);
		layout.setPadding(16 * dpiScale);
		myContainer = new RsFlowContainer(layout);
		addChild(myContainer);

		myTxt = new TextField(stage.getUiManager().theme.getMediumFontStyle());
		myContainer.addChild(myTxt);
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		myMomentModel.onChange.add(onMomentModelChange);
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		update();
	}

	@Override
	protected void doStageRemoved() {
		myMomentModel.onChange.remove(onMomentModelChange);
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
		super.doStageRemoved();
	}

	@Override
	protected void doLayout() {
		boolean visible = myEventId != null;
		myBackground.setVisible(visible);
		myContainer.setVisible(visible);
		if (!visible) {
			// On a day with no event the box takes no room at all.
			setSizeInternal(0, 0, false);
			return;
		}
		// Validated first so that its width and height are current.
		myContainer.validate();
		DisplayUtil.hackSetSize(myBackground, myContainer.getWidth(), myContainer.getHeight());
		setSizeInternal(myContainer.getWidth(), myContainer.getHeight(), false);
	}

	@SuppressWarnings("deprecation")
	private void update() {
		Date date = myMomentModel.moment.requestLocalTime();
		// getMonth() counts from 0, so January 1 gives "01-01"; Locale.US keeps ASCII digits, as
		// in the table.
		String day = String.format(Locale.US, "%02d-%02d", date.getMonth() + 1, date.getDate());
		String[] event = null;
		for (int i = 0; i < EVENTS.length; i++) {
			// Each day appears in the table once, so at most one event matches.
			if (EVENTS[i][0].equals(day)) event = EVENTS[i];
		}
		String eventId = event != null ? event[1] : null;
		// Nothing changes while the event stays the same, e.g. from December 31 to January 1, so
		// the icon is not remade.
		if (eventId == null ? myEventId == null : eventId.equals(myEventId)) return;
		myEventId = eventId;

		if (myIcon != null) {
			myContainer.removeChild(myIcon);
			myIcon = null;
		}
		if (event != null) {
			// The atlas may have no image for the event; then only the words show.
			myIcon = myAtlas.createImage("event-" + eventId);
			// At index 0 the picture sits left of the words.
			if (myIcon != null) myContainer.addChildAt(myIcon, 0);
			myTxt.setText(RsLocale.get(event[2]));
		}
		updateColor();
		myContainer.invalidate();
		invalidate();
	}

	private void updateColor() {
		// Needs the stage, so it runs only while on one.
		myTxt.setColor(stage.getUiManager().getSchemeInt("color"));
		myTxt.setAlpha(stage.getUiManager().getSchemeFloat("alpha"));
	}
}
