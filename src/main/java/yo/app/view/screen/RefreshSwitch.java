/*
 * A round control that draws an icon centred on a circle sprite, pivoted about its centre and
 * tinted from the UI scheme. circle and icon must be assigned before init, since doInit reads
 * their sizes.
 */
package yo.app.view.screen;

import rs.lib.controls.RsControl;
import rs.lib.controls.UiManager;
import rs.lib.event.EventListener;
import rs.lib.pixi.Sprite;

public class RefreshSwitch extends RsControl {
	public Sprite circle;
	public Sprite icon;
	private EventListener onSchemeChange = new RefreshSwitchSchemeListener(this);
	
	@Override
	protected void doInit() {
		circle.filtering = 1;
		addChild(circle);
		setSize(circle.getWidth(), circle.getHeight());
		// A centre pivot means x and y place the middle of the circle.
		setPivotX(circle.getWidth() / 2);
		setPivotY(circle.getHeight() / 2);
		
		icon.filtering = 1;
		addChild(icon);
		// A 48-wide circle with a 24-wide icon puts the icon at 12.
		icon.setX(circle.getWidth() / 2 - icon.getWidth() / 2);
		icon.setY(circle.getHeight() / 2 - icon.getHeight() / 2);
	}
	
	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		// The listener is held only while on stage, and the colours are applied on attach because
		// the scheme may have changed while detached.
		stage.getUiManager().onSchemeChange.add(onSchemeChange);
		updateColor();
	}
	
	@Override
	protected void doStageRemoved() {
		super.doStageRemoved();
		stage.getUiManager().onSchemeChange.remove(onSchemeChange);
	}
	
	final void updateColor() {
		UiManager um = stage.getUiManager();
		int color = um.getSchemeInt("backgroundColor");
		float colorAlpha = um.getSchemeFloat("backgroundAlpha");
		circle.setColor(color);
		circle.setAlpha(colorAlpha);
		color = um.getSchemeInt("color");
		colorAlpha = um.getSchemeFloat("alpha");
		icon.setColor(color);
		icon.setAlpha(colorAlpha);
	}
}
