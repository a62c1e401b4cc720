package yo.skyeraser.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.Observable;
import java.util.Observer;

import rs.lib.locale.RsLocale;

import yo.skyeraser.R;
import yo.skyeraser.controller.ChangeTimeController;
import yo.skyeraser.model.PhotoManager;

/**
 * Shows the edited photo, its sky cut away, in front of the live sky, as the landscape will look.
 * The photo is the bitmap that PhotoManager keeps under the intent's tag. A drag across the screen
 * changes the hour (the width is a day); the sky's light tints the photo.
 */
public class PreviewActivity extends YoWindowBasedActivity implements Observer {
    private static final String EXTRA_HORIZON_LEVEL = "horizonLevel";
    private static final String EXTRA_PHOTO_TAG = "photoTag";

    private ImageView myPhotoView;
    private ChangeTimeController myChangeTimeController;
    private int myHorizonLevel;
    private boolean myIsYoWindowCreated = false;

    public PreviewActivity() {
        super(R.layout.preview_activity);
    }

    public static Intent newIntent(Context context, int horizonLevel, String photoTag) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(EXTRA_HORIZON_LEVEL, horizonLevel);
        intent.putExtra(EXTRA_PHOTO_TAG, photoTag);
        return intent;
    }

    /**
     * The handler is made with the activity, on the main thread, so PhotoManager's results are
     * handled there.
     */
    private Handler myPhotoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PhotoManager.LOAD_BITMAP_SUCCESSFUL) {
                setPhoto((Bitmap) msg.obj);
            } else if (msg.what == PhotoManager.LOAD_BITMAP_FAILED) {
                // Without the photo there is nothing to preview, so the screen closes.
                Toast.makeText(PreviewActivity.this, RsLocale.get("Preview unavailable"), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * Runs on the stage's thread.
     */
    private LightCallback myLightCallback = new LightCallback() {
        @Override
        public void onAmbientColorReceived(final int color) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each channel of the photo is multiplied by the colour's, e.g. 0xFF8080 about
                    // halves green and blue.
                    myPhotoView.setColorFilter(new LightingColorFilter(color, 0));
                }
            });
        }
    };

    /**
     * Puts the stage under the photo, the horizon at the photo's horizon level.
     */
    private Runnable myUpdateStage = new Runnable() {
        @Override
        public void run() {
            // The run is posted, so the activity may be closing, or the photo not yet set, by the
            // time it comes.
            if (isFinishing() || myPhotoView.getDrawable() == null) return;
            RectF rect = new RectF(myPhotoView.getDrawable().getBounds());
            // The image matrix maps the bitmap's bounds to where the view draws it.
            myPhotoView.getImageMatrix().mapRect(rect);
            // For example, a photo 2000 px high drawn 500 px high gives 0.25, so horizon level 800
            // becomes 200 on screen.
            float scale = rect.height() / myPhotoView.getDrawable().getIntrinsicHeight();
            updateYoWindowLayout(rect.left, rect.top, rect.width(), rect.height(), myHorizonLevel * scale);
            setYoWindowHour(getHour(), myLightCallback);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(RsLocale.get("Preview"));
        // The level is -1 when the intent has none.
        myHorizonLevel = getIntent().getIntExtra(EXTRA_HORIZON_LEVEL, -1);
        myPhotoView = (ImageView) findViewById(R.id.preview_photo);
        myChangeTimeController = new ChangeTimeController(this);
        myChangeTimeController.addObserver(this);
        myPhotoView.setOnTouchListener(myChangeTimeController);

        // A null bitmap here means the photo arrives later through myPhotoHandler.
        Bitmap photo = PhotoManager.getBitmap(this, getIntent().getStringExtra(EXTRA_PHOTO_TAG), myPhotoHandler);
        if (photo != null) setPhoto(photo);
    }

    private void setPhoto(Bitmap photo) {
        myPhotoView.setImageBitmap(photo);
        // Before the window exists, onYoWindowCreated places the stage instead.
        if (myIsYoWindowCreated) myPhotoView.post(myUpdateStage);
    }

    /**
     * The stage is set up after this returns, so it is placed from a later main-thread turn.
     */
    @Override
    protected void onYoWindowCreated() {
        myIsYoWindowCreated = true;
        // The view's width is one day, e.g. 1080 px gives 45 px an hour.
        myChangeTimeController.setHourInterval(myPhotoView.getWidth() / 24f);
        myPhotoView.post(myUpdateStage);
    }

    @Override
    public void update(Observable observable, Object hour) {
        // The controller reports the hour as a Float.
        setYoWindowHour((Float) hour, myLightCallback);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
