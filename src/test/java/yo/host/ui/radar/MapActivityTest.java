package yo.host.ui.radar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.sun.net.httpserver.HttpServer;

import server.YoServerReplacement;
import yo.app.R;
import yo.host.ui.radar.tile.TileOverlayController;
import yo.host.ui.radar.tile.request.RequestManager;
import yo.lib.model.server.YoServer;

/**
 * The radar map opens on New York and draws the radar pictures that the server replacement
 * gives: rain around New York (stubs/server/data/radar.json), none out over the Atlantic. Play
 * steps through the last hour; Cancel stops the downloads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapActivityTest {
    private static final int BACKGROUND = 0xffdde3e8;

    private HttpServer myServer;

    @Before
    public void setUp() throws Exception {
        myServer = YoServerReplacement.start(0);
        YoServer.geti().radarServerUrl = "http://127.0.0.1:" + myServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        myServer.stop(0);
    }

    private static GoogleMap getMap(SupportMapFragment fragment) {
        final GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap readyMap) {
                map[0] = readyMap;
            }
        });
        for (int i = 0; i < 100 && map[0] == null; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(map[0]);
        return map[0];
    }

    private static Bitmap draw(View view) {
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    private static int[] pixels(Bitmap picture) {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        return pixels;
    }

    private static void run(long ms) throws InterruptedException {
        for (long i = 0; i < ms; i += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    @Test
    public void mapOpensOnNewYorkAndDrawsTheServersRadar() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.maps_map);
        GoogleMap map = getMap(fragment);
        assertEquals(6, map.getCameraPosition().zoom, 0);
        assertEquals(40.705, map.getCameraPosition().target.latitude, 0.001);

        Bitmap picture = draw(fragment.getView());
        int centre = BACKGROUND;
        for (int i = 0; i < 400 && centre == BACKGROUND; i++) {
            run(50);
            picture = draw(fragment.getView());
            centre = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        }
        assertTrue("rain over New York, not " + Integer.toHexString(centre), Color.red(centre) > Color.blue(centre) + 60);
        assertEquals(BACKGROUND, picture.getPixel(picture.getWidth() - 2, picture.getHeight() - 2));
    }

    /**
     * Play loads the last hour's frames, then the slider steps through them once a second and the
     * map shows each frame's radar.
     */
    @Test
    public void playbackMovesTheSliderAndTheRadarThroughTheLastHour() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.maps_map);
        getMap(fragment);
        activity.findViewById(R.id.maps_play_btn).performClick();
        assertNotNull(activity.findViewById(R.id.maps_cancel_btn));

        View slider = null;
        for (int i = 0; i < 400 && slider == null; i++) {
            run(50);
            slider = activity.findViewById(R.id.maps_playback_seek_bar);
        }
        assertNotNull(slider);
        SeekBar bar = (SeekBar) slider.findViewById(R.id.seek_bar);
        TextView label = (TextView) slider.findViewById(R.id.text_view_title);
        assertEquals(TileOverlayController.ANIMATION_FRAME_COUNT + 1, bar.getMax());
        String firstTime = label.getText().toString();
        assertTrue(firstTime, firstTime.matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d"));
        Bitmap firstPicture = draw(fragment.getView());

        // frames still loading are skipped
        for (int i = 0; i < 20 && firstTime.equals(label.getText().toString()); i++) {
            run(1000);
        }
        assertFalse(firstTime.equals(label.getText().toString()));
        assertFalse(Arrays.equals(pixels(firstPicture), pixels(draw(fragment.getView()))));
    }

    /**
     * Zooming in right after Play: the map asks for the tiles of the new zoom before the
     * controller hears of the move and loads them; it gets none until then, and then draws the
     * radar at the new zoom.
     */
    @Test
    public void zoomingInRightAfterPlayDrawsTheRadarAtTheNewZoom() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.maps_map);
        GoogleMap map = getMap(fragment);
        activity.findViewById(R.id.maps_play_btn).performClick();
        map.a(CameraUpdateFactory.a(8f));

        int centre = BACKGROUND;
        for (int i = 0; i < 400 && centre == BACKGROUND; i++) {
            run(50);
            Bitmap picture = draw(fragment.getView());
            centre = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        }
        assertEquals(8, map.getCameraPosition().zoom, 0);
        assertTrue("rain over New York, not " + Integer.toHexString(centre), Color.red(centre) > Color.blue(centre) + 60);
    }

    /**
     * The map becomes ready only once its view is shown; Play before that does nothing.
     */
    @Test
    public void thePlayButtonDoesNothingBeforeTheMapIsReady() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).create().start().get();
        activity.findViewById(R.id.maps_play_btn).performClick();
        assertNotNull(activity.findViewById(R.id.maps_play_btn));
        assertNull(activity.findViewById(R.id.maps_cancel_btn));
    }

    /**
     * Cancel while play loads the frames: the download on the way may still finish, no other.
     */
    @Test
    public void cancelStopsTheTileDownloads() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        getMap((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.maps_map));
        activity.findViewById(R.id.maps_play_btn).performClick();
        activity.findViewById(R.id.maps_cancel_btn).performClick();
        run(50);
        int finished = finishedDownloads();
        run(5000);
        assertTrue(finished + " then " + finishedDownloads(), finishedDownloads() <= finished + 1);
    }

    private static int finishedDownloads() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(RequestManager.LOG_TAG)) {
            if (item.msg.startsWith("onRequestFinished")) count++;
        }
        return count;
    }
}
