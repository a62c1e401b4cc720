/*
 * Shows a swatch of one photo pixel picked by dragging, tinted when the mask marks that pixel, and
 * remembers that pixel as the point to kill. start records the touch origin in screen and bitmap
 * coordinates plus a step size. move turns the drag offset into a pixel offset, one pixel per
 * step, and repaints the swatch, and onDraw places the swatch on screen. start must run before
 * move, end or onDraw, since it sets the step and the bitmap-to-screen matrix they use.
 */
package yo.skyeraser.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;

import rs.lib.DeviceProfile;

public class ColorKillerHint {
	
	
	
	private boolean myShowHint = true;
	private Paint myMaskPaint = new Paint();
	private final Bitmap myPhoto, myHint;
	private final Canvas myHintCanvas;
	private Paint rectPaint;
	private int myHintWidth;
	private int myHintHeight;
	private int myScreenStartX;
	private int myScreenStartY;
	private int myBmpXStart;
	private int myBmpYStart;
	private Matrix myMatrix = new Matrix();
	private int myCenterX;
	private int myCenterY;
	private int myStep;
	private Matrix myBmpToScr;
	private Point myPointToKill = new Point();
	private Bitmap myRedMask;

	public ColorKillerHint(Bitmap photo, Bitmap redMask, int maskColor, int maskAlpha) {
		myPhoto = photo;
		myMaskPaint.setColor(maskColor);
		myMaskPaint.setAlpha(maskAlpha);
		
		// The swatch is square, with a side one eighth of the longer photo side, so a 4000x3000
		// photo gives a 500x500 swatch.
		myHintWidth = Math.max(photo.getHeight(), photo.getWidth()) / 8;
		myHintHeight = myHintWidth;
		
		myHint = Bitmap.createBitmap(myHintWidth, myHintHeight, Bitmap.Config.ARGB_8888);
		myHintCanvas = new Canvas(myHint);
		
		rectPaint = new Paint();
		rectPaint.setColor(Color.BLACK);
		rectPaint.setStyle(Paint.Style.STROKE);
		
		myRedMask = redMask;
	}
	
	public void onDraw(Canvas canvas, Matrix scrToBmp, int scrollX, int scrollY) {
		if (myShowHint) {
			scrToBmp.invert(myMatrix);
			
			canvas.save();
			canvas.concat(myMatrix);

			float []pt = {myCenterX + scrollX, myCenterY + scrollY};
			myBmpToScr.mapPoints(pt, pt);
			int centerX = (int)pt[0];
			int centerY = (int)pt[1];
			
			// The swatch's bottom-left corner sits at the mapped point, so the swatch appears
			// above and to the right of it.
			canvas.drawBitmap(myHint, centerX, centerY - myHintHeight, null);
			canvas.restore();			
		} 
	}

	public void start(int scr_x, int scr_y, int bmp_x, int bmp_y, Matrix bmpToScr) {
		myScreenStartX = scr_x;
		myScreenStartY = scr_y;
		myBmpXStart = bmp_x;
		myBmpYStart = bmp_y;
		myStep = DeviceProfile.getMaxDisplayWidth() / 40;
		myBmpToScr = bmpToScr;
		
	
		move(scr_x, scr_y);
	}

	public void end(int scr_x, int scr_y) {
		move(scr_x, scr_y);
		
	}

	public void move(int scr_x, int scr_y) {
		// Integer division slows the pick to one pixel per step: with a step of 20, a 45 pixel
		// drag moves 2 pixels and a -10 drag moves 0.
		int x = (scr_x - myScreenStartX) / myStep;
		int y = (scr_y - myScreenStartY) / myStep;
		
		int bmp_x = myBmpXStart + x;
		int bmp_y = myBmpYStart + y;
		
		myCenterX = bmp_x;
		myCenterY = bmp_y;

		// Off the photo the hint hides, and the previous point to kill is kept because the return
		// comes before it is set.
		if ((bmp_x >= myPhoto.getWidth()) || (bmp_x < 0) || (bmp_y >= myPhoto.getHeight()) || (bmp_y < 0)) {
			myShowHint = false;
			return;
		}
		
		myShowHint = true;
		myHintCanvas.drawColor( myPhoto.getPixel(bmp_x, bmp_y));
		myHintCanvas.drawRect(0, 0, myHintHeight - 1, myHintWidth - 1, rectPaint);
		
		// check if mask
		if (myRedMask.getPixel(bmp_x, bmp_y) != 0) {
			// draw as "will be killed"
			myHintCanvas.drawRect(1, 1, myHintHeight - 1, myHintWidth - 1, myMaskPaint);
		}
		
		myPointToKill.set(bmp_x, bmp_y);
	}

	public Point getPointToKill() {
		return myPointToKill;
	}
}
