package yo.lib.ui.inspector.classic;

import rs.lib.controls.RsControl;
import rs.lib.pixi.DisplayObject;

/**
 * One row of the classic inspector, e.g. the wind or the pressure. Attaching puts its view on a
 * page of the inspector and fills it in; update() writes the inspector's weather into it again,
 * and a part whose value is unknown hides its view.
 */
public abstract class TabletInspectorLine {
	protected ClassicInspector myHost;
	private boolean myIsAttached = false;

	public void attach(ClassicInspector host, RsControl page) {
		myHost = host;
		doAttach();
		page.addChild(getView());
		myIsAttached = true;
		update();
	}

	public void detach() {
		doDetach();
		DisplayObject view = getView();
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

	protected abstract void doDetach();

	public abstract void update();

	public abstract DisplayObject getView();

	/**
	 * The UI scheme changed.
	 */
	public void onSchemeChange() {
	}
}
