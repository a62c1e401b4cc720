package yo.app.view.screen;

import rs.lib.controls.RsButton;
import rs.lib.controls.RsControl;
import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.controls.layout.VerticalLayout;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;

/**
 * The prompt of a ringing alarm, over the dimmed HUD: the alarm's label, if it has one, over a
 * Snooze and a Dismiss button. start() shows it; a tap on a button hides it with result 1
 * (snooze) or 2 (dismiss), cancel() with 0, and onFinish is dispatched. Runs on the GL thread;
 * the screen places the view while it is visible.
 */
public class AlarmPromptController {
	/**
	 * Values of result after a tap; 0 means the prompt was cancelled.
	 */
	private static final int RESULT_SNOOZE = 1;
	private static final int RESULT_DISMISS = 2;

	public Signal onFinish = new Signal();
	public int result = 0;

	private AppScreen myHost;
	private RsFlowContainer myView;
	private TextField myLabelTxt;
	private boolean myIsRunning = false;

	private EventListener onSnoozeAction = new EventListener() {
		@Override
		public void onEvent(Event e) {
			finish(RESULT_SNOOZE);
		}
	};

	private EventListener onDismissAction = new EventListener() {
		@Override
		public void onEvent(Event e) {
			finish(RESULT_DISMISS);
		}
	};

	public AlarmPromptController(AppScreen host) {
		myHost = host;
	}

	/**
	 * Null until the prompt is first shown.
	 */
	public RsControl getView() {
		return myView;
	}

	public boolean isRunning() {
		return myIsRunning;
	}

	/**
	 * label must not be null. An empty label is kept out of the view, so only the buttons show.
	 */
	public void start(String label) {
		myIsRunning = true;
		result = 0;
		// The view is built on the first start and reused after that. createView() also makes
		// myLabelTxt, so it must run before the label is set.
		if (myView == null) myView = createView();
		myLabelTxt.setText(label);
		// The label is a child of the view only while non-empty, at index 0 above the buttons.
		DisplayUtil.nest(myView, myLabelTxt, label.length() != 0, 0);
		myView.invalidate();
		myView.setVisible(true);
		myHost.setDialogGlassVisible(true);
	}

	public void cancel() {
		finish(0);
	}

	private void finish(int result) {
		// State is set before onFinish is dispatched, so listeners read the new result and
		// isRunning() is false.
		myIsRunning = false;
		this.result = result;
		myView.setVisible(false);
		myHost.setDialogGlassVisible(false);
		onFinish.dispatch(new Event("finish"));
	}

	/**
	 * Sizes are in dp times dpiScale. At dpiScale 2, for example, the label wraps at 600 px and
	 * both gaps are 32 px. The label is not added here; start() nests it.
	 */
	private RsFlowContainer createView() {
		float dpiScale = myHost.stage.getUiManager().dpiScale;
		myLabelTxt = new TextField(myHost.stage.getUiManager().theme.getMediumFontStyle());
		myLabelTxt.setMaxWidth(300 * dpiScale);
		HorizontalLayout layout = new HorizontalLayout();
		layout.setGap(16 * dpiScale);
		RsFlowContainer buttons = new RsFlowContainer(layout);
		buttons.addChild(createButton(RsLocale.get("Snooze"), onSnoozeAction));
		buttons.addChild(createButton(RsLocale.get("Dismiss"), onDismissAction));
		VerticalLayout viewLayout = new VerticalLayout();
		viewLayout.setHorizontalAlign(VerticalLayout.HORIZONTAL_ALIGN_CENTER);
		viewLayout.setGap(16 * dpiScale);
		RsFlowContainer view = new RsFlowContainer(viewLayout);
		view.name = "alarm-prompt";
		view.addChild(buttons);
		return view;
	}

	private RsButton createButton(String text, EventListener onAction) {
		RsButton button = new RsButton();
		button.name = "alarm-prompt-button";
		button.init();
		button.requestLabel().setText(text);
		button.onAction.add(onAction);
		return button;
	}
}
