package yo.skyeraser.cv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import yo.skyeraser.core.PhotoData;

/**
 * Bitmap work of the sky eraser: the photo's fit on the screen, the fade over what a colour kill
 * did not pick, and the thumbnail of the photo with its sky cut away.
 */
public class ImageProcessing {

    /**
     * The scale that fits the whole bitmap into width x height, e.g. 2000x1000 into 1000x1000
     * gives 0.5.
     */
    public static float getScaleFactor(Bitmap bitmap, int width, int height) {
        return Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
    }

    /**
     * A bitmap of the mask's size: transparent where the mask has maskColor, fadeColor elsewhere.
     */
    public static Bitmap grayOut(Bitmap mask, int maskColor, int fadeColor) {
        int width = mask.getWidth();
        int height = mask.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so the rows are packed with no gaps.
        mask.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            // The whole ARGB value must match, so a pixel one shade off is faded.
            pixels[i] = pixels[i] == maskColor ? 0 : fadeColor;
        }
        // ARGB_8888 keeps the alpha that the clear pixels need.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * The photo scaled so that its longer side is side pixels, clear where the mask is opaque (the
     * sky); without a mask the whole photo.
     */
    public static Bitmap createThumbnail(PhotoData data, int side) {
        Bitmap photo = data.photo;
        // For example, 4000x3000 at side 200 gives a scale of 0.05 and a 200x150 thumbnail.
        float scale = (float) side / Math.max(photo.getWidth(), photo.getHeight());
        // At least 1 px, since createBitmap throws on a zero size: a 10000x10 photo at side 100
        // rounds its height to 0.
        int width = Math.max(1, Math.round(photo.getWidth() * scale));
        int height = Math.max(1, Math.round(photo.getHeight() * scale));
        Bitmap thumbnail = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        // Filtering smooths the downscale.
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect target = new Rect(0, 0, width, height);
        canvas.drawBitmap(photo, null, target, paint);
        if (data.mask != null) {
            // DST_OUT clears the thumbnail where the mask has alpha, in proportion to it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // A null source rect stretches the whole mask over the thumbnail, so a mask of any
            // size lines up with the photo.
            canvas.drawBitmap(data.mask, null, target, paint);
        }
        return thumbnail;
    }
}
