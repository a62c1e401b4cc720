package yo.lib.ui;

import java.util.Date;

import rs.lib.RsSystemContext;
import rs.lib.controls.RsControl;
import rs.lib.controls.UiManager;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.time.TimeFormat;

/**
 * A wall time in the device's clock format, "21:05", or "9:05" with a smaller "PM" after it. The
 * text takes the colour and alpha of the UI scheme.
 */
public class TimeLabel extends RsControl {
	public FontStyle fontStyle;
	/**
	 * For the am/pm mark.
	 */
	public FontStyle smallFontStyle;
	/**
	 * Between the time and the am/pm mark.
	 */
	public float gap = 0;

	private TextField myTimeTxt;
	private TextField myAmPmTxt;
	private Date myTime;

	private EventListener onSchemeChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateColor();
		}
	};

	@Override
	protected void doInit() {
		// fontStyle and smallFontStyle must be set before init.
		myTimeTxt = new TextField(fontStyle);
		addChild(myTimeTxt);
		myAmPmTxt = new TextField(smallFontStyle);
		addChild(myAmPmTxt);
	}

	public void setTime(Date time) {
		myTime = time;
		invalidate();
	}

	@Override
	protected void doLayout() {
		// Until setTime() is called there is nothing to lay out, and the size stays as it was.
		if (myTime == null) return;
		// The format is read at each layout, so a change of the clock format shows at the next
		// invalidation.
		TimeFormat format = RsSystemContext.geti().getTimeFormat();
		myTimeTxt.setText(format.format(myTime, false, false));
		String ampm = format.ampm(myTime);
		myAmPmTxt.setText(ampm);
		// A 24-hour format gives an empty mark, which is hidden and takes no width.
		myAmPmTxt.setVisible(ampm.length() != 0);

		float width = myTimeTxt.getWidth();
		float height = myTimeTxt.getHeight();
		if (myAmPmTxt.isVisible()) {
			// the mark stands on the time's baseline, roughly its bottom
			myAmPmTxt.setX(width + gap);
			myAmPmTxt.setY(height - myAmPmTxt.getHeight());
			// E.g. a time 60 wide, a gap of 4 and a mark 20 wide make the label 84 wide.
			width += gap + myAmPmTxt.getWidth();
		}
		setSizeInternal(width, height, false);
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		updateColor();
	}

	@Override
	protected void doStageRemoved() {
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
		super.doStageRemoved();
	}

	private void updateColor() {
		// Needs the stage, so it runs only while on one.
		UiManager uiManager = stage.getUiManager();
		int color = uiManager.getSchemeInt("color");
		float alpha = uiManager.getSchemeFloat("alpha");
		myTimeTxt.setColor(color);
		myTimeTxt.setAlpha(alpha);
		myAmPmTxt.setColor(color);
		myAmPmTxt.setAlpha(alpha);
	}
}
