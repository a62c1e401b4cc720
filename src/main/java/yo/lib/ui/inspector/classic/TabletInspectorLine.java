package yo.lib.ui.inspector.classic;

import rs.lib.controls.RsControl;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;

/**
 * One row of the classic inspector, e.g. the wind or the pressure. Attaching puts its view on a
 * page of the inspector and fills it in; update() writes the inspector's weather into it again,
 * and a part whose value is unknown hides its view. A row that is one text field builds it with
 * createText() and colours it with updateTextColor(); the view and the recolouring come with it.
 */
public abstract class TabletInspectorLine {
	protected ClassicInspector myHost;
	protected TextField myText;
	private boolean myIsAttached = false;

	public void attach(ClassicInspector host, RsControl page) {
		myHost = host;
		// The view is built here, so this must run before getView() is added to the page.
		doAttach();
		page.addChild(getView());
		myIsAttached = true;
		// The attached flag is set before the first update, which fills the view in.
		update();
	}

	public void detach() {
		doDetach();
		DisplayObject view = getView();
		// The view may already be off its page; it is removed only while it still has a parent.
		if (view.parent != null) view.parent.removeChild(view);
		myIsAttached = false;
	}

	public boolean isAttached() {
		return myIsAttached;
	}

	/**
	 * Builds the view, on the first attach.
	 */
	protected abstract void doAttach();

	protected void doDetach() {
	}

	public abstract void update();

	public DisplayObject getView() {
		return myText;
	}

	/**
	 * The UI scheme changed.
	 */
	public void onSchemeChange() {
		// Rows that never made a text field have nothing to recolour; updateTextColor() would fail
		// on a null field.
		if (myText != null) updateTextColor();
	}

	/**
	 * The left-aligned text field of a one-text row, made on the first attach.
	 */
	protected void createText(FontStyle style) {
		// On a second attach the same field is kept.
		if (myText == null) {
			myText = new TextField(style);
			myText.align = 0;
		}
	}

	protected void updateTextColor() {
		myText.setColor(myHost.getTextColor());
		myText.setAlpha(myHost.getTextAlpha());
	}
}
