/*
 * Callback that receives photo data once a load has finished.
 */
package yo.skyeraser.model;

import yo.skyeraser.core.PhotoData;

public interface PhotoDataConsumer {
  void onPhotoDataLoaded(PhotoData photoData);
}
