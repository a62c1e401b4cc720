/*
 * A street booth that, on attach, replaces its placeholder "stub" with a randomly chosen poster
 * scaled to cover the stub and clipped to its bounds. Snow, body and poster container are tinted
 * at distance 205. The tint is redone on all or light changes.
 */
package yo.lib.landscape.town;

import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Rectangle;
import rs.lib.pixi.Sprite;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class Booth extends LandscapePart {
	public static final float DISTANCE = 205;
	private static final int POSTER_SYMBOL_COUNT = 10;
	
	private Sprite myPoster;
	private float myPosterContainerHeight;

	private Rectangle myClipRect = new Rectangle();
	
	public Booth(String name) {
		super(name);
	}

	@Override
	protected void doInit() {
		setDistance(DISTANCE);		
	}
	
	@Override
	protected void doAttach() {
		// Math.random() is in [0,1), so this yields Poster1 through Poster10.
		String posterName = "Poster" + (int)(Math.random() * POSTER_SYMBOL_COUNT + 1);
		DisplayObjectContainer container = (DisplayObjectContainer)getContentDob().getChildByName("container");
		Sprite stub = (Sprite)container.getChildByName("stub");
		myPoster = (Sprite)getLandscape().getLand().spriteTree.buildDobForKey(posterName);
		myPosterContainerHeight = stub.getHeight();
		// Scales the poster to cover the stub: first match heights, then match widths if the
		// poster would be too narrow. Example: stub 100x50 and poster 200x200 give 0.25, which is
		// only 50 wide, so scale becomes 0.5 (100x100).
		float scale = myPosterContainerHeight/myPoster.getHeight();
		if (stub.getWidth() > myPoster.getWidth() * scale) {
			scale = stub.getWidth() / myPoster.getWidth();
		}
		myPoster.setScaleX(scale);
		myPoster.setScaleY(scale);
		
		// Shifts left by a random part of the overflow width to show a random horizontal slice,
		// then centres the poster vertically.
		myPoster.setX((float)(-Math.random() * (myPoster.getWidth() - stub.getWidth())));
		myPoster.setY(stub.getHeight()/2 - myPoster.getHeight()/2);
		
		container.setClipRect(myClipRect);
		myClipRect.x = 0;
		myClipRect.y = 0;
		// The clip area starts at the container origin and has the stub's size.
		myClipRect.width = stub.getWidth();
		myClipRect.height = stub.getHeight();
	
		// Index 0 puts the poster behind the container's other children.
		container.addChildAt(myPoster, 0);
		
		if (stub.parent != null) {
			container.removeChild(stub);
		}
		
		update();
	}

	@Override
	protected void doDetach() {
		
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		if (delta.all) {
			update();
		}
		else 
		if (delta.light) 	
			updateLight();
	}

	private void update() {
		updateLight();
	}

	private void updateLight() {

		// Snow is optional, while body and container are looked up without null checks.
		DisplayObject snowDob = getContentDob().getChildByName("snow");
		if (snowDob != null) {
			float[] ctv = snowDob.requestColorTransform();
			stageModel.findColorTransform(ctv, DISTANCE, "snow");
			snowDob.applyColorTransform();
		}
		
		DisplayObject bodyDob = getContentDob().getChildByName("body");
		float[] ctv = bodyDob.requestColorTransform();
		stageModel.findColorTransform(ctv, DISTANCE);
		bodyDob.applyColorTransform();
		
		DisplayObject containerDob = getContentDob().getChildByName("container");
		ctv = containerDob.requestColorTransform();
		stageModel.findColorTransform(ctv, DISTANCE, "light");
		containerDob.applyColorTransform();

	}	
}
