/*
 * Second tutorial step: it asks the user to press the live button, points a finger image at it and
 * highlights it through the host's mask. It completes once the moment model reports live time.
 * doStart creates the text and finger, subscribes to moment changes and to the button's
 * world-transform changes, then lays out; those listeners call complete and layout. doFinish hides
 * the mask, unsubscribes, removes both sprites and leaves the button fully opaque.
 */
package yo.app.view.tutorial;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsButton;
import rs.lib.controls.UiManager;
import rs.lib.display.DisplayUtil;
import rs.lib.event.EventListener;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.Point;
import rs.lib.pixi.Quad;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Stage;

import yo.app.model.AppModel;
import yo.app.view.AppView;
import yo.app.view.screen.AppScreen;
import yo.host.view.YoTheme;

public class LiveStep extends TutorialStepController {

	private TextField myTxt;
	private Sprite myFingerImage;
	private float mySpriteScale;

	public LiveStep(TutorialController controller){
		super(controller);
	}

	@Override
	protected void doStart () {

		AppModel model = myHost.getApp().getModel();
		AppView appView = myHost.getApp().getView();
		UiManager um = appView.getStage().getUiManager();
		YoTheme theme = (YoTheme)um.theme;
		float scale = um.dpiScale;

		mySpriteScale = Finger.getDefaultScale();

		myTxt = new TextField(theme.getMediumFontStyle());
		myHost.getTextSprite().addChild(myTxt);
		myTxt.setText(RsLocale.get("Press the 'LIVE' button to return to current time"));

		myFingerImage = myHost.getApp().tutorialAtlasTask.getAtlas().createImage(Finger.NAME);
		myFingerImage.setPivotX(Finger.PIVOT_X);
		myFingerImage.setPivotY(6);

		myFingerImage.setScaleX(mySpriteScale * scale);
		myFingerImage.setScaleY(mySpriteScale * scale);

		myHost.getOverlay().addChild(myFingerImage);

		model.getMomentModel().moment.onChange.add(onMomentChange);
		AppScreen screen = appView.screen;
		// The screen is invalidated and applied before the first layout, which reads the live
		// button's position and size.
		screen.invalidate();
		screen.apply();

		layout();
		screen.getLiveButtonController().getView().getOnWorldTransformChange().add(onControlTransform);
		myHost.getMask().setVisible(true);
		layoutMask();
	}

	private EventListener onMomentChange = new LiveStepMomentListener(this);
	private EventListener onControlTransform = new LiveStepTransformListener(this);

	@SuppressWarnings("unused")
	@Override
	protected void doFinish () {

		AppView appView = myHost.getApp().getView();
		AppScreen screen = appView.screen;

		myHost.getMask().setVisible(false);
		myHost.getApp().getModel().getMomentModel().moment.onChange.remove(onMomentChange);
		myHost.getTextSprite().removeChild(myTxt);
		myHost.getOverlay().removeChild(myFingerImage);
		RsButton liveButton = screen.getLiveButtonController().getView();
		liveButton.getOnWorldTransformChange().remove(onControlTransform);
		liveButton.setAlpha(1);
	}

	final void layout(){

		AppView appView = myHost.getApp().getView();
		Stage st = appView.getStage();
		float scale = st.getUiManager().dpiScale;
		int w = st.getWidth();
		int h = st.getHeight();

		AppScreen screen = appView.screen;
		RsButton liveButton = screen.getLiveButtonController().getView();

		float fingerPadY = 10*scale;

		// Without a live button the finger is hidden and keeps its previous position.
		myFingerImage.setVisible(liveButton != null);
		if(myFingerImage.isVisible()){
			liveButton.validate();
			Point p = new Point(liveButton.getX() + liveButton.getWidth()/2, liveButton.getY() + liveButton.getHeight());
			// The button's bottom-centre is mapped through global space into the finger's parent
			// space, because the two sit in different containers.
			DisplayUtil.localToGlobal(liveButton.parent, p, p);
			p = DisplayUtil.globalToLocal(myFingerImage.parent, p);
			float x = p.x, y = p.y;
			myFingerImage.setX(x);
			myFingerImage.setY(y + fingerPadY);
		}

		TextField txt = myTxt;
		txt.setMaxWidth(Math.min(w - myFingerImage.getWidth() - 20*scale, 800*scale));

		float x;

		x = myFingerImage.getX();
		// The text starts 10 dp to the right of the finger: the finger's left edge is x minus the
		// scaled pivot, and the finger's width is added to that.
		x -= myFingerImage.getPivotX()*myFingerImage.getScaleX();
		x += myFingerImage.getWidth() + 10*scale;
		txt.setX(x);
		txt.setWidth(w - txt.getX());

		float y;
		// Tablets use a fixed 900 dp offset, pulled up so the text plus its padding ends at the
		// screen bottom. Phones centre the text vertically on the finger image.
		if(DeviceProfile.isTablet == true){
			float top = 900*scale;
			y = top;
			if(y + txt.getHeight() + fingerPadY > h){
				y = h - (txt.getHeight() + fingerPadY);
			}

		}else{
			y = myFingerImage.getY();
			y -= myFingerImage.getPivotY()*myFingerImage.getScaleY();
			y += myFingerImage.getHeight()/2 - txt.getHeight()/2;
		}

		txt.setY(y);

		layoutMask();
	}

	private void layoutMask(){

		AppView appView = myHost.getApp().getView();
		RsButton liveButton = appView.screen.getLiveButtonController().getView();
		Quad mask = myHost.getMask();
		Stage st = appView.getStage();
		float scale = st.getUiManager().dpiScale;

		// Padding is truncated to whole pixels. At scale 2.5 it is 10, so the mask starts 10 px
		// left of and above the button and is 40 px wider and 20 px taller.
		int padX = (int)(4.f * scale);
		int padY = padX;
		mask.setX(liveButton.getX() - padX);
		mask.setY(liveButton.getY() - padY);
		mask.setSize(liveButton.getWidth() + padX*4, liveButton.getHeight() + padY*2);
	}
}
