/*
 * Turns the photo held by a SkyEraserDataHolder by quarter turns, changing only the orientation
 * field of its PhotoData in place.
 */
package yo.skyeraser.ui.helper;

import yo.skyeraser.core.PhotoData;
import yo.skyeraser.model.SkyEraserDataHolder;

public class PhotoOperations {

    public static void rotateLeft(SkyEraserDataHolder inHolder) {
        PhotoData photoData = inHolder.getPhotoData();
        // rotate left 90
        photoData.orientation -= 90;
        // Wraps negative results back into range, so 0 becomes -90 and then 270.
        if(photoData.orientation < 0) {
            photoData.orientation += 360;
        }
    }

    public static void rotateRight(SkyEraserDataHolder inHolder) {
        PhotoData photoData = inHolder.getPhotoData();
        // rotate right 90
        photoData.orientation += 90;
        if(photoData.orientation > 360) {
            photoData.orientation -= 360;
        }
    }
}
