package yo.host.ui.radar.tile.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import server.YoServerReplacement;
import yo.lib.model.server.YoServer;

/**
 * A radar tile request that the server can't answer is reported as failed (MapActivityTest draws
 * the tiles that it answers).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RequestManagerTest {
    private final ArrayList<Boolean> myResults = new ArrayList<Boolean>();

    @Test
    public void failedTileIsReported() throws Exception {
        HttpServer server = YoServerReplacement.start(0);
        YoServer.geti().radarServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/nothing-here";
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
            Thread.sleep(10);
        }
        server.stop(0);

        assertEquals(1, myResults.size());
        assertFalse(myResults.get(0));
        assertTrue(request.isFinished());
        assertNull(request.getResult());
    }
}
