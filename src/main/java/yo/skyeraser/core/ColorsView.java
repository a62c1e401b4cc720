/*
 * Renders a hue bar centred on the source colour's hue, spanning plus or minus the colour range
 * across the view width, with a gold rectangle marking the centre column. Setting a source colour
 * rebuilds the bar at the view's current size.
 */
package yo.skyeraser.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ColorsView extends View {
	private Bitmap myColorBar;
	private float [] mySourceColor = {10.0f, 20.0f, 30.0f};
	private int myColorRange = 40;
	private Paint myColorPaint = new Paint();
	
	public ColorsView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		
		myColorPaint.setARGB(255, 255, 215, 0);
		myColorPaint.setStrokeWidth(1);
		myColorPaint.setStyle(Paint.Style.STROKE);
		
	}
	
	private void recomputeColorBar() {
		setVisibility(View.VISIBLE);
		int width = getWidth();
		int height = getHeight();
		
		int [] pixels = new int [width * height];
		// Hue change per pixel column: a range of 40 over a width of 400 gives 0.2, so the left
		// edge is 40 below the source hue.
		float s = (float)(myColorRange * 2) / (float)width;

		float [] hsv = {0.0f, 0.0f, 0.0f};
		
		
		for (int i = 0; i < height; ++i) {
			for (int j = 0; j < width; ++j) {
				double h = mySourceColor[0] + (j - width / 2) * s ;
				h = h % 180.0f;
				// Keeps hues in (0, 180]; zero and negative results, which the remainder leaves
				// negative, move up by 180.
				if (!(h > 0))  {
					h += 180.0f;
				}
				// Saturation and value are cast to byte, so values above 127 wrap negative before
				// HSVToColor.
				hsv[0] = (float)h;
				hsv[1] = (byte)mySourceColor[1];
				hsv[2] = (byte)mySourceColor[2];
				
				
				pixels[ i * width + j] = Color.HSVToColor(hsv); 
			}
		}
		
		myColorBar = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn until setSourceColor has built the bar.
		if ((myColorBar == null) || (myColorPaint == null)) {
			return;
		}
		
		canvas.drawBitmap(myColorBar, 0, 0, null);
		
		int width = myColorBar.getWidth();
		int height = myColorBar.getHeight();
		
		canvas.drawRect(width / 2 - 10, 0, width / 2 + 10, height, myColorPaint);
	}

	public void setSourceColor(float[] source_color) {
		mySourceColor = source_color;
		recomputeColorBar();
	}
	
	/**
	 * Does not rebuild the bar; the new range takes effect at the next setSourceColor.
	 */
	public void setColorRange(int range) {
		myColorRange = range;
	}
	
	
	
	
}
