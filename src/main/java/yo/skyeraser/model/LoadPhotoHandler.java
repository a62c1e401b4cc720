/*
 * Receives the result messages that PhotoManager.loadPhotoData posts from its worker thread and
 * handles them on this handler's thread. On failure it shows a toast and, if the context is a p,
 * goes back to the start screen through its fragment manager. On success it stores the data in the
 * holder and then passes it to the consumer. Other message codes are ignored.
 */
package yo.skyeraser.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.a.p;
import android.widget.Toast;

import yo.skyeraser.core.PhotoData;
import yo.skyeraser.ui.helper.FragmentTransactionHelper;

public class LoadPhotoHandler extends Handler {

  private final SkyEraserDataHolder mySkyEraserDataHolder;
  private PhotoDataConsumer myConsumer;
  private Context myContext;

  public LoadPhotoHandler(Context context,
      SkyEraserDataHolder skyEraserDataHolder,
      PhotoDataConsumer consumer) {
    myContext = context;
    mySkyEraserDataHolder = skyEraserDataHolder;
    myConsumer = consumer;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case PhotoManager.LOAD_FAILED:
        Toast.makeText(myContext, "Can't open photo!",
                    Toast.LENGTH_SHORT).show();
        if (myContext instanceof p) {
                FragmentTransactionHelper.toStart(((p) myContext)
              .getSupportFragmentManager());
        }
        break;
      case PhotoManager.LOAD_SUCCESSFUL:
        PhotoData photoData = (PhotoData) msg.obj;
        // The holder is updated before the consumer is told, so the consumer can read the new data
        // through the holder.
        mySkyEraserDataHolder.fillPhotoData(photoData);
        myConsumer.onPhotoDataLoaded(photoData);
        break;
    }
  }
}
