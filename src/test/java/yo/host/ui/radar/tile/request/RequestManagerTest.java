package yo.host.ui.radar.tile.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import server.YoServerReplacement;
import yo.lib.model.server.YoServer;

/**
 * A radar tile request goes to the server replacement and comes back as a picture; a request that
 * can't be answered is reported as failed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestManagerTest {
    private HttpServer myServer;
    private String myServerUrl;
    private final ArrayList<Boolean> myResults = new ArrayList<Boolean>();

    @Before
    public void setUp() throws Exception {
        myServer = YoServerReplacement.start(0);
        myServerUrl = "http://127.0.0.1:" + myServer.getAddress().getPort();
        YoServer.geti().radarServerUrl = myServerUrl;
    }

    @After
    public void tearDown() {
        myServer.stop(0);
    }

    /**
     * Zoom 6, x 18, y 24: the tile from 78.75°W to 73.125°W and 36.6°N to 41°N, New York in its
     * north-east corner.
     */
    private Request send() {
        long now = System.currentTimeMillis();
        Request request = new Request(18, 24, 6, now, now);
        request.setTag("now");
        request.setListener(new Request.RequestListener() {
            @Override
            public void onRequestFinished(boolean success, Request finished) {
                myResults.add(success);
            }
        });
        ArrayList<Request> group = new ArrayList<Request>();
        group.add(request);
        new RequestManager().sendRequestGroup(group);
        for (int i = 0; i < 400 && myResults.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        return request;
    }

    @Test
    public void tileComesFromTheServerReplacement() {
        Request request = send();
        assertTrue(request.getUrl().startsWith(myServerUrl + "/"));
        assertEquals(1, myResults.size());
        assertTrue(myResults.get(0));
        assertTrue(request.isFinished());
        Bitmap picture = BitmapFactory.decodeByteArray(request.getResult(), 0, request.getResult().length);
        assertEquals(256, picture.getWidth());
        assertEquals(256, picture.getHeight());
        // rain near New York, dry to the south-west
        assertTrue(Color.alpha(picture.getPixel(250, 5)) > 0);
        assertEquals(0, Color.alpha(picture.getPixel(5, 250)));
    }

    @Test
    public void failedTileIsReported() {
        YoServer.geti().radarServerUrl = myServerUrl + "/nothing-here";
        Request request = send();
        assertEquals(1, myResults.size());
        assertFalse(myResults.get(0));
        assertTrue(request.isFinished());
        assertNull(request.getResult());
    }
}
