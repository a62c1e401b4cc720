/*
 * Supplies the refresh switch with two sprites from the UI atlas, a circular container and a
 * refresh icon, by assigning its circle and icon fields; no scaling or colour is applied here.
 */
package yo.host.view;

import rs.lib.controls.RsControl;
import rs.lib.controls.RsTheme;
import rs.lib.pixi.Sprite;
import rs.lib.texture.TextureAtlas;

import yo.app.view.screen.RefreshSwitch;
import yo.lib.YoLibrary;

class InitRefreshSwitch extends RsTheme.InitHandler {

	final YoTheme theme;

	InitRefreshSwitch (YoTheme theme) {
		this.theme = theme;
	}

	@Override
	public void init (RsControl c) {
		RefreshSwitch control = (RefreshSwitch)c;
		TextureAtlas uiAtlas = YoLibrary.getThreadInstance().uiAtlas;
		
		Sprite circle = new Sprite(uiAtlas.createTexture("ic_circle_container_24dp"));
		control.circle = circle;

		Sprite icon = new Sprite(uiAtlas.createTexture("ic_refresh_white_24dp"));
		control.icon = icon;
	}

}
