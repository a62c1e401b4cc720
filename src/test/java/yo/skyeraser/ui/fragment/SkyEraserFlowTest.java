package yo.skyeraser.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import yo.host.ui.LandscapeOrganizerActivity;
import yo.lib.stage.landscape.LandscapeInfo;
import yo.lib.system.gallery.LandscapeGallery;
import yo.skyeraser.R;
import yo.skyeraser.activity.SkyEraserActivity;
import yo.skyeraser.core.DrawingView;
import yo.skyeraser.core.PhotoIO;
import yo.skyeraser.cv.ImageProcessing;

/**
 * The sky eraser, opened by the landscape organizer's New, on the placeholder photo (sky above,
 * ground below), step by step as the user goes: the picked photo, a frame cut from its top, the
 * horizon, then the mask: a brush stroke and its undo, a colour kill, and the save that the
 * gallery and the organizer then offer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkyEraserFlowTest {
    /**
     * Opaque red: the colour a brush stroke leaves in the release mask.
     */
    private static final int PEN = 0xffff0000;
    /**
     * Size in pixels of the placeholder photo asset; the frame cut may only lower the height.
     */
    private static final int PHOTO_WIDTH = 320;
    private static final int PHOTO_HEIGHT = 240;
    /**
     * Screen pixels, not photo pixels: the rows cut are FRAME_CUT divided by the crop view's
     * scale.
     */
    private static final int FRAME_CUT = 40;

    private SkyEraserActivity myActivity;

    private interface Condition {
        boolean holds();
    }

    @Test
    public void brushStrokeMarksTheMaskAndUndoRestoresIt() throws Exception {
        openSkyStep();
        DrawingView drawing = currentStep(SkyEraserFragment.class).myDrawingView;
        Bitmap photo = drawing.getPhoto();
        // The frame's cut took rows off the sky only.
        assertEquals(PHOTO_WIDTH, photo.getWidth());
        // Holds only while the crop view's scale is under 2, so that 40 screen pixels remove more
        // than 20 photo rows.
        assertTrue(photo.getHeight() < PHOTO_HEIGHT - FRAME_CUT / 2);
        // Row 20 is sky; a row 10 above the bottom is ground, below the horizon set in
        // openSkyStep.
        int skyY = 20;

        stroke(drawing, 100, skyY, 200, skyY);
        assertEquals(PEN, drawing.getReleaseMask().getPixel(150, skyY));
        // The ground under the stroke's column stays transparent: a stroke marks only the rows it
        // passed.
        assertEquals(0, drawing.getReleaseMask().getPixel(150, photo.getHeight() - 10));

        myActivity.findViewById(R.id.undoButton).performClick();
        idle();
        assertEquals(0, drawing.getReleaseMask().getPixel(150, skyY));
    }

    @Test
    public void colourKillMarksTheSkyColourWhereTheUserSelects() throws Exception {
        openSkyStep();
        SkyEraserFragment step = currentStep(SkyEraserFragment.class);
        DrawingView drawing = step.myDrawingView;
        int height = drawing.getPhoto().getHeight();
        int groundY = height - 20;

        myActivity.findViewById(R.id.colorKillerButton).performClick();
        idle();
        // The colour killer first waits for a tap that picks a colour, then for the area to apply
        // it to.
        assertEquals(DrawingView.State.COLOR_KILL_PIXEL, drawing.getState());
        // A tap on the sky picks its colour.
        touchPhoto(drawing, MotionEvent.ACTION_DOWN, 160, 30);
        touchPhoto(drawing, MotionEvent.ACTION_UP, 160, 30);
        assertEquals(DrawingView.State.COLOR_KILL_AREA, drawing.getState());

        // The selection runs from the sky down into the ground: only the sky's colour is taken.
        stroke(drawing, 60, 20, 60, groundY);
        // Accepting through the action mode's menu applies the kill and returns the view to
        // SIMPLE_EDIT.
        step.onActionItemClicked(step.myActionMode, new RoboMenuItem(R.id.accept));
        idle();

        Bitmap mask = drawing.getReleaseMask();
        assertEquals(DrawingView.State.SIMPLE_EDIT, drawing.getState());
        // Only the alpha byte (pixel >>> 24) is compared: 0xff marked, 0 not. Sky at x 250 lies
        // outside the selected column at x 60, so it stays unmarked.
        assertEquals(0xff, mask.getPixel(60, 40) >>> 24);
        assertEquals(0, mask.getPixel(60, groundY) >>> 24);
        assertEquals(0, mask.getPixel(250, 40) >>> 24);
    }

    @Test
    public void savedLandscapeIsListedByTheGalleryAndSelectedByTheOrganizer() throws Exception {
        openSkyStep();
        DrawingView drawing = currentStep(SkyEraserFragment.class).myDrawingView;
        stroke(drawing, 20, 20, 300, 20);
        shadowOf(myActivity).clickMenuItem(R.id.forward);
        // The thumbnail is made off the main thread, so both the step and its drawable are
        // awaited.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return currentStep(SkyEraserPreferenceFragment.class) != null
                        && ((ImageView) myActivity.findViewById(R.id.thumb_preview)).getDrawable() != null;
            }
        });
        ((EditText) myActivity.findViewById(R.id.landscape_title)).setText("Alcatraz");
        shadowOf(myActivity).clickMenuItem(R.id.forward);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return currentStep(SkyEraserShareFragment.class) != null;
            }
        });

        Intent result = shadowOf(myActivity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(myActivity).getResultCode());
        File file = new File(result.getData().getPath());
        assertEquals("Alcatraz.yla", file.getName());
        // The saved .yla file is a zip; its entry names must match this set exactly.
        assertEquals(new HashSet<String>(Arrays.asList("landscape.ywlj", "photo.jpg", "mask.png", "beta_photo.png")),
                zipEntries(file));
        // zipEntry hands back the zip stream positioned at that entry's data.
        LandscapeInfo info = LandscapeInfo.loadJson(file.getPath(), zipEntry(file, "landscape.ywlj"));
        assertEquals("Alcatraz", info.getName());
        assertEquals(LandscapeInfo.TYPE_PICTURE, info.getType());

        // The gallery lists it; a tap answers with its file.
        LandscapeGallery gallery = Robolectric.buildActivity(LandscapeGallery.class).setup().get();
        GridView grid = (GridView) gallery.findViewById(yo.lib.R.id.image_gridview);
        // The only landscape the gallery lists is the one saved above.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Alcatraz", ((LandscapeInfo) grid.getAdapter().getItem(0)).getName());
        // Position 0 alone picks the item; the view and row id are not needed.
        grid.performItemClick(null, 0, 0);
        Intent galleryResult = shadowOf(gallery).getResultIntent();
        assertEquals(file.getPath(), galleryResult.getData().getPath());

        // The organizer opens the gallery and returns the landscape picked there.
        Intent intent = new Intent().putExtra("openEnabled", true).putExtra("selectedId", "com.yowindow.village");
        intent.setClass(myActivity, LandscapeOrganizerActivity.class);
        LandscapeOrganizerActivity organizer = Robolectric.buildActivity(LandscapeOrganizerActivity.class, intent).setup().get();
        ShadowActivity organizerShadow = shadowOf(organizer);
        // Item id 1 starts the gallery for a result, as the next assertion checks.
        organizerShadow.clickMenuItem(1);
        ShadowActivity.IntentForResult galleryRequest = organizerShadow.getNextStartedActivityForResult();
        assertEquals(LandscapeGallery.class.getName(), galleryRequest.intent.getComponent().getClassName());
        organizerShadow.receiveResult(galleryRequest.intent, Activity.RESULT_OK, galleryResult);
        // On the gallery's answer the organizer finishes at once, giving the picked file's path as
        // selectedId.
        assertTrue(organizer.isFinishing());
        assertEquals(file.getPath(), organizerShadow.getResultIntent().getStringExtra("selectedId"));
    }

    /**
     * Opens the sky eraser by the landscape organizer's New on the placeholder photo, cuts
     * FRAME_CUT screen pixels off the frame's top and sets the horizon at the ground; ends on the
     * sky step with its photo loaded.
     */
    private void openSkyStep() throws IOException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LandscapeOrganizerActivity.class).putExtra("openEnabled", true);
        ShadowActivity organizer = shadowOf(Robolectric.buildActivity(LandscapeOrganizerActivity.class, intent).setup().get());
        // Item id 2 is New; its started intent is what the sky eraser is built from.
        organizer.clickMenuItem(2);
        myActivity = Robolectric.buildActivity(SkyEraserActivity.class, organizer.getNextStartedActivityForResult().intent).setup().get();
        ShadowActivity shadow = shadowOf(myActivity);
        // The sky eraser asks for a picture straight away, with PhotoIO.PICTURE_SELECTED as the
        // request code.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(PhotoIO.PICTURE_SELECTED, chooser.requestCode);
        // The device's picture picker answers with the photo's file.
        File photo = new File(myActivity.getCacheDir(), "alcatraz.jpg");
        copy(myActivity.getAssets().open("landscape/alcatraz.jpg"), photo);
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return currentStep(CutFrameFragment.class) != null && myActivity.getPhotoData().photo != null;
            }
        });
        assertEquals(PHOTO_WIDTH, myActivity.getPhotoData().photo.getWidth());

        // The frame is the whole photo, fitted into the view inside its padding.
        View cropView = myActivity.findViewById(R.id.editor_view);
        int padding = cropView.getResources().getDimensionPixelOffset(R.dimen.crop_frame_padding);
        // Fit scale and vertical centring: in a 480x640 view with padding 16, scale = min(448 /
        // 320, 608 / 240) = 1.4, and frameTop = (640 - 336) / 2 = 152.
        float scale = Math.min((cropView.getWidth() - 2f * padding) / PHOTO_WIDTH, (cropView.getHeight() - 2f * padding) / PHOTO_HEIGHT);
        float frameTop = (cropView.getHeight() - PHOTO_HEIGHT * scale) / 2;
        float x = cropView.getWidth() / 2f;
        // Grabs the frame's top edge at mid width and drags it down by FRAME_CUT.
        touch(cropView, MotionEvent.ACTION_DOWN, x, frameTop);
        touch(cropView, MotionEvent.ACTION_MOVE, x, frameTop + FRAME_CUT);
        touch(cropView, MotionEvent.ACTION_UP, x, frameTop + FRAME_CUT);
        shadowOf(myActivity).clickMenuItem(R.id.forward);
        // The crop is taken when forward is pressed, before the next step loads.
        assertTrue(myActivity.getPhotoData().crop.top > 0);

        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The photo is swapped for its cropped copy, hence the height below PHOTO_HEIGHT.
                return currentStep(CutHorizonFragment.class) != null && myActivity.getPhotoData().crop != null
                        && myActivity.getPhotoData().photo.getHeight() < PHOTO_HEIGHT;
            }
        });
        View horizonView = myActivity.findViewById(R.id.horizon_image_view);
        // The view maps touches through the photo's place found at its last drawing.
        horizonView.draw(new Canvas(Bitmap.createBitmap(horizonView.getWidth(), horizonView.getHeight(), Bitmap.Config.ARGB_8888)));
        int level = myActivity.getPhotoData().landscapeInfo.getHorizonLevel();
        // Dragging the line from mid height to three quarters down must raise the level.
        touch(horizonView, MotionEvent.ACTION_DOWN, horizonView.getWidth() / 2f, horizonView.getHeight() / 2f);
        touch(horizonView, MotionEvent.ACTION_MOVE, horizonView.getWidth() / 2f, horizonView.getHeight() * 0.75f);
        assertTrue(myActivity.getPhotoData().landscapeInfo.getHorizonLevel() > level);
        shadowOf(myActivity).clickMenuItem(R.id.forward);

        waitFor(new Condition() {
            @Override
            public boolean holds() {
                SkyEraserFragment step = currentStep(SkyEraserFragment.class);
                return step != null && step.myDrawingView.hasPhoto();
            }
        });
    }

    private <T extends SkyEraserBaseFragment> T currentStep(Class<T> type) {
        // Each step is a support fragment inside a framework host fragment; null before the first
        // step is added or while another step type shows.
        android.app.Fragment host = myActivity.getFragmentManager().findFragmentById(R.id.sky_eraser_fragment_container);
        if (host == null) return null;
        Fragment fragment = ((Fragment.Host) host).getFragment();
        return type.isInstance(fragment) ? type.cast(fragment) : null;
    }

    /**
     * A finger drawn on the drawing view from one photo pixel to another.
     */
    private void stroke(DrawingView drawing, int fromX, int fromY, int toX, int toY) {
        touchPhoto(drawing, MotionEvent.ACTION_DOWN, fromX, fromY);
        // Ten even moves with integer division: from 100 to 200 they land on 110, 120, ... 200.
        for (int i = 1; i <= 10; i++) {
            touchPhoto(drawing, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10);
        }
        touchPhoto(drawing, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    /**
     * A touch on a photo pixel: the view shows the photo centred on the display, scaled to fit it.
     */
    private void touchPhoto(DrawingView drawing, int action, int photoX, int photoY) {
        Display display = myActivity.getWindowManager().getDefaultDisplay();
        float scale = ImageProcessing.getScaleFactor(drawing.getPhoto(), display.getWidth(), display.getHeight());
        // Photo pixel to screen, scaled about the display's centre: width 480, scale 1.5, photoX
        // 80, pixel 160 gives (160 + 80 - 240) * 1.5 + 240 = 240.
        float x = (photoX + drawing.getPhotoX() - display.getWidth() / 2f) * scale + display.getWidth() / 2f;
        float y = (photoY + drawing.getPhotoY() - display.getHeight() / 2f) * scale + display.getHeight() / 2f;
        touch(drawing, action, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time equals event time; no meta keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the framework's pool after dispatch and must not be used again.
        event.recycle();
    }

    private static void idle() {
        // 16 ms of looper time, about one frame.
        ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
    }

    /**
     * Runs the main looper while the photo loads and saves on their own threads.
     */
    private static void waitFor(Condition condition) {
        // Up to 500 rounds of 16 ms looper time plus 10 ms real sleep, so loading and saving
        // threads get wall time; about 5 s of sleep before failing.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.holds()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }

    private static HashSet<String> zipEntries(File file) throws IOException {
        HashSet<String> names = new HashSet<String>();
        ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            names.add(entry.getName());
        }
        zip.close();
        return names;
    }

    private static InputStream zipEntry(File file, String name) throws IOException {
        ZipInputStream zip = new ZipInputStream(new FileInputStream(file));
        for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
            // Returns the stream still open at the entry; the caller reads it. Null, with the zip
            // closed, when no entry has that name.
            if (entry.getName().equals(name)) return zip;
        }
        zip.close();
        return null;
    }
}
