/*
 * Shows a Google map and switches the UI under a scene root between the main, loading and playback
 * layouts as the user plays or stops a tile overlay. onCreate finds the map fragment and enters
 * the main scene. onStart requests the map once Play services check out, and onMapReady positions
 * the camera and creates the TileOverlayController. Button clicks drive the controller, and its
 * listener callbacks move the UI between scenes and feed loading progress and playback time into
 * the current scene's views. mCurrentScene records the scene last entered and gates both scene
 * changes and progress updates.
 */
package yo.host.ui.radar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.h;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.transitionseverywhere.Scene;

import yo.app.R;
import yo.host.ui.radar.tile.TileOverlayController;
import yo.host.ui.radar.tile.TileOverlayControllerListener;
import yo.host.ui.radar.tile.TimePeriod;
import yo.host.ui.radar.tile.view.SeekBarWithLabel;
import yo.host.ui.radar.utils.Logger;

public class MapActivity extends FragmentActivity implements View.OnClickListener, OnMapReadyCallback, h, TileOverlayControllerListener {

    private static final String LOG_TAG = "YoRadar::MapActivity";

    public static final int SCENE_UNKNOWN = -1;

    private static final int SCENE_MAIN = 1;

    private static final int SCENE_PLAYBACK = 2;

    private static final int SCENE_LOADING = 3;

    private static final int GOOGLE_API_ERROR_DIALOG_REQUEST_CODE = 11;

    private ViewGroup mSceneRoot;

    /**
     * Set only by a scene's enter action, not when a change is requested. Because it starts as
     * SCENE_UNKNOWN, the first changeScene(SCENE_MAIN) in onCreate always goes ahead.
     */
    private int mCurrentScene = SCENE_UNKNOWN;

    private GoogleMap mMap;

    private SupportMapFragment mMapFragment;

    /**
     * Becomes true in onMapReady and keeps onStart from requesting the map again each time the
     * activity restarts.
     */
    private boolean mMapLoaded;

    private TileOverlayController mTileOverlayController;

    private TextView mProgress;

    private SeekBarWithLabel mSeekBar;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maps);

        mMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.maps_map);

        mSceneRoot = (ViewGroup) findViewById(R.id.maps_scene_root);

        changeScene(SCENE_MAIN);
    }

    private void changeScene(final int scene) {
        // Skips a change to the scene already entered, so a second stop press while in the main
        // scene does not rebuild the layout.
        if (scene != mCurrentScene) {
            final int layout = getLayoutForScene(scene);
            Scene sceneObject = Scene.getSceneForLayout(mSceneRoot, layout, this);
            changeScene(scene, sceneObject);
        }
    }

    /**
     * The exit and enter actions are set right before enter, so the callbacks carry the id of the
     * change now being made.
     */
    private void changeScene(final int sceneId, Scene sceneObject) {
        sceneObject.setExitAction(new Runnable() {
            @Override
            public void run() {
                onSceneExited(sceneId);
            }
        });

        sceneObject.setEnterAction(new Runnable() {
            @Override
            public void run() {
                onSceneEnter(sceneId);
            }
        });

        // Entering inflates the scene layout into mSceneRoot and then runs the enter action, which
        // is where that scene's views get looked up.
        sceneObject.enter();
    }

    final void onSceneExited(int scene) {
    }

    /**
     * Each scene's buttons are looked up and given this activity as click listener on every entry,
     * because entering replaces the views under the scene root.
     */
    final void onSceneEnter(int scene) {
        mCurrentScene = scene;
        switch (scene) {
            case SCENE_MAIN:
                onMainSceneEnter();
                break;

            case SCENE_PLAYBACK:
                onPlaybackSceneEnter();
                break;

            case SCENE_LOADING:
                onLoadingSceneEnter();
                break;
        }
    }

    private Handler mHandler = new Handler();

    private int timeMin = 0;
    private int timeValue = timeMin;
    private int timeMax = 10;
    private int timeStep = 1;

    final void showTimeAndRepeat() {
        timeValue += timeStep;
        if (timeValue > timeMax) {
            timeValue = timeMin;
        }

        String timeValueString = timeValue < 10 ? "0" + timeValue : "" + timeValue;

        mSeekBar.setProgress("11:" + timeValueString, timeValue);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTimeAndRepeat();
            }
        }, 1000);
    }

    private void onLoadingSceneEnter() {
        View cancelBtn = findViewById(R.id.maps_cancel_btn);
        cancelBtn.setOnClickListener(this);

        // Kept so loading progress can update the label; the progress callback writes to it only
        // while mCurrentScene is SCENE_LOADING.
        mProgress = (TextView) findViewById(R.id.maps_progress_percent);
    }

    private void onMainSceneEnter() {
        View playBtn = findViewById(R.id.maps_play_btn);
        playBtn.setOnClickListener(this);
    }

    private void onPlaybackSceneEnter() {
        View stopBtn = findViewById(R.id.maps_stop_btn);
        stopBtn.setOnClickListener(this);

        // Assigned on playback entry and not cleared when the scene is left; onPlaybackTimeChange
        // checks only that it is non-null.
        mSeekBar = (SeekBarWithLabel) findViewById(R.id.maps_playback_seek_bar);
    }

    /**
     * Maps a scene id to its layout; any other id, including SCENE_UNKNOWN, gives 0.
     */
    private int getLayoutForScene(final int scene) {
        switch (scene) {
            case SCENE_PLAYBACK:
                return R.layout.scene_playback;
            case SCENE_MAIN:
                return R.layout.scene_main;
            case SCENE_LOADING:
                return R.layout.scene_loading;
        }

        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mMapLoaded) {
            // Make sure that Google Play services are available before requesting the map
            if (checkPlayServices()) {
                mMapFragment.getMapAsync(this);
            }
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. Otherwise it shows the library's error
     * dialog and returns false so no map is requested. The activity finishes if that dialog cannot
     * be shown or is cancelled.
     */
    private boolean checkPlayServices() {
        final GoogleApiAvailability apiAvailability = GoogleApiAvailability
                .getInstance();
        final int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            return true;
        } else {
            // Google Play services is missing or update is required.
            // Show the error dialog; finish if it can't be shown.
            if (!apiAvailability.showErrorDialogFragment(this, resultCode, GOOGLE_API_ERROR_DIALOG_REQUEST_CODE,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                        }
                    })) {
                finish();
            }
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        // The controller is created only in onMapReady, so it is still null if the map never
        // became ready. It is destroyed before super.onDestroy.
        if (mTileOverlayController != null) {
            mTileOverlayController.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        Logger.v(LOG_TAG, "onMapReady");
        mMap = map;
        final LatLng latLng = new LatLng(40.7053110, -74.2581954);
        mMap.a(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(latLng));
        mMap.c().a(false);
        mMap.a(com.google.android.gms.maps.CameraUpdateFactory.a(6.0f));
        mMapLoaded = true;
        // The controller exists only after the map is ready; the stop and cancel handlers in
        // onClick assume it is non-null.
        mTileOverlayController = new TileOverlayController();
        mTileOverlayController.setActivity(this);
        mTileOverlayController.setMap(mMap);
        mTileOverlayController.setListener(this);
        mTileOverlayController.showOverlay();
    }

    @Override
    public void onCameraChange(final CameraPosition cameraPosition) {
        Logger.v(LOG_TAG, "onCameraChange: zoom=%f, max=%f", cameraPosition.zoom, mMap.b());
    }

    @Override
    public void onClick(final View v) {
        // Stop and cancel both stop the controller and return to the main scene. Play does nothing
        // until onMapReady has created the controller; after that it starts the controller and
        // shows the loading scene.
        final int viewId = v.getId();
         switch (viewId) {
             case R.id.maps_cancel_btn:
             case R.id.maps_stop_btn:
                 mTileOverlayController.stop();
                 changeScene(SCENE_MAIN);
                 break;
             case R.id.maps_play_btn:
                 if (mTileOverlayController == null) {
                     break;
                 }
                 mTileOverlayController.play();
                 changeScene(SCENE_LOADING);
                 break;
        }
    }


    @Override
    public void onPlayBackStopped() {
        // Listener callback; the guard in changeScene makes this a no-op when the main scene is
        // already shown.
        changeScene(SCENE_MAIN);
    }

    @Override
    public void onPlayBackStarted() {
        Logger.v(LOG_TAG, "onPlayBackStarted");
        changeScene(SCENE_PLAYBACK);
    }

    @Override
    public void onOnPlaybackPreparingStarted() {

    }

    @Override
    public void onOnPlaybackPreparingProgress(int progress) {
        // Ignores progress outside the loading scene, such as updates that arrive after cancel has
        // returned to the main scene.
        if (mCurrentScene == SCENE_LOADING && mProgress != null) {
            mProgress.setText("Loaded: " + progress);
        }
    }

    @Override
    public void onPlaybackTimeChange(TimePeriod timePeriod, int max, int current) {
        if (mSeekBar != null) {
            String timeStr = timePeriod.getFormatedTimeString();
            mSeekBar.setMax(max);
            // The seek bar gets current plus one, so index 0 shows as 1; the label is the period's
            // formatted time.
            mSeekBar.setProgress(timeStr, current + 1);
        }
    }
}
