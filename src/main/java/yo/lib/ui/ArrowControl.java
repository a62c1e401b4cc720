package yo.lib.ui;

import rs.lib.controls.RsControl;
import rs.lib.pixi.Sprite;

/**
 * An arrow image turned to a direction around its centre, e.g. the wind's. The control is a square
 * as wide as the image's diagonal, so the arrow stays inside it at any angle.
 */
public class ArrowControl extends RsControl {
	private Sprite myImage;

	public ArrowControl(Sprite image) {
		myImage = image;
		float w = image.getWidth();
		float h = image.getHeight();
		// The pivot at the centre makes the image turn around its middle.
		image.setPivotX(w / 2);
		image.setPivotY(h / 2);
		addChild(image);
		// E.g. a 30 by 40 image has a diagonal of 50, so the control is 50 by 50 with the image's
		// centre at 25, 25.
		float size = (float) Math.ceil(Math.sqrt(w * w + h * h));
		image.setX(size / 2);
		image.setY(size / 2);
		setSizeInternal(size, size, false);
	}

	/**
	 * Radians, clockwise; 0 points the image as it is drawn.
	 */
	public void setDirection(float value) {
		myImage.setRotation(value);
	}

	public Sprite getImage() {
		return myImage;
	}
}
