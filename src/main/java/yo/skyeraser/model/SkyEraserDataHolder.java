package yo.skyeraser.model;

import yo.skyeraser.core.PhotoData;
import yo.skyeraser.core.PhotoIO;

/**
 * Gives the loader access to the PhotoIO and the current photo data, and receives the loaded
 * result.
 */
public interface SkyEraserDataHolder {
  PhotoIO getPhotoIo();

  void fillPhotoData(PhotoData photoData);

  PhotoData getPhotoData();
}
