/*
 * Lets the user paint a sky mask over a photo with a pen, an eraser or a color-killer tool,
 * preview the result, and write the edited mask and photo back into the shared photo data.
 * onViewCreated wires the DrawingView, the ColorKiller and the bottom bar, and onPhotoDataLoaded
 * then feeds the photo, default mask and horizon into the view. The draw buttons switch the brush.
 * The color-killer button starts an ActionMode that hides the bar buttons until it ends and the
 * pen is restored. Number pickers tune the ColorKiller thresholds, and the forward menu item hands
 * the edited data on.
 */
package yo.skyeraser.ui.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;

import rs.lib.locale.RsLocale;

import yo.skyeraser.R;
import yo.skyeraser.activity.PreviewActivity;
import yo.skyeraser.core.ColorsView;
import yo.skyeraser.core.DrawingView;
import yo.skyeraser.core.PhotoData;
import yo.skyeraser.cv.ColorKiller;
import yo.skyeraser.model.PhotoManager;
import yo.skyeraser.ui.callback.ColorKillerCallback;

public class SkyEraserFragment extends SkyEraserBaseFragment
        implements ActionMode.Callback, NumberPicker.OnValueChangeListener {

    private final static String TAG = SkyEraserFragment.class.getCanonicalName();
    public static final String PREVIEW_TAG = "preview";

    DrawingView myDrawingView;
    BottomBarViewHolder myBottomBarViewHolder;

    private ColorKiller myColorKiller;

    /**
     * Switches the brush for the tapped button, then highlights it. In color-killer area state the
     * highlight is left alone; onDestroyActionMode later selects the pen when the mode ends.
     */
    private View.OnClickListener myOnDrawButtonsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            changeButtonsById(v.getId());

            if (!myDrawingView.isInColorKillerAreaState()) {
                myBottomBarViewHolder.setSelected(v.getId());
            }
        }
    };
    /**
     * Any failure to open the preview is caught here and shown as a short toast, so the click
     * never throws.
     */
    private View.OnClickListener myOnControlButtonsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int id = v.getId();
            if (id == R.id.undoButton) {
                myDrawingView.undo();
            } else if (id == R.id.previewButton) {
                try {
                    toPreviewActivity();
                } catch (NavigationException | IOException e) {
                    e.printStackTrace();
                    Toast.makeText(SkyEraserFragment.this.getActivity(), "Preview unavailable", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    /**
     * Non-null only between startActionMode and onDestroyActionMode; changeButtonsById checks it
     * so a second action mode is never started.
     */
    ActionMode myActionMode;
    /**
     * Held weakly so the last preview bitmap can still be collected; it starts empty, so the first
     * previewBitmapChanged call reports a change.
     */
    private WeakReference<Bitmap> myPreviewBitmap = new WeakReference<>(null);
    /**
     * Generation id of the bitmap recorded with myPreviewBitmap, used to detect drawing on the
     * same instance.
     */
    private int oldBitmapGenId;

    @Override
    protected boolean requiresPhotoData() {
        return true;
    }

    @Override
    public void onPhotoDataLoaded(PhotoData data) {
        // The photo, mask and horizon are handed to the view before the super call, so anything
        // the base class does on load already sees them set. A view gone with onDestroyView gets
        // nothing.
        if (myDrawingView != null) {
            myDrawingView.setPhoto(data.photo);
            myDrawingView.setDefaultMask(data.mask);
            myDrawingView.setHorizonLevel(data.landscapeInfo.getHorizonLevel());
        }

        super.onPhotoDataLoaded(data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setClickListeners(view);

        DrawingView drawingView = (DrawingView) view.findViewById(R.id.drawing);
        // The ColorKiller must exist before setCallbacks below, which wraps it in a
        // ColorKillerCallback, and it takes the view's mask color.
        myColorKiller = new ColorKiller(drawingView.getMaskColor());

        drawingView.setContext(getActivity());
        // The view is given the default display's full height and width, not the fragment's own
        // size.
        final Display screenDisplay = getActivity().getWindowManager().getDefaultDisplay();
        drawingView.setScreenHeight(screenDisplay.getHeight());
        drawingView.setScreenWidth(screenDisplay.getWidth());
        drawingView.setColorsView((ColorsView) view.findViewById(R.id.colorsView));
        drawingView.setBrushType(DrawingView.BrushType.PEN);

        myDrawingView = drawingView;

        // Looks up the same button ids that setClickListeners has just wired.
        myBottomBarViewHolder = new BottomBarViewHolder(this, view);
        setCallbacks(drawingView);
    }

    private void setClickListeners(View view) {
        view.findViewById(R.id.penButton).setOnClickListener(myOnDrawButtonsClickListener);
        view.findViewById(R.id.eraserButton).setOnClickListener(myOnDrawButtonsClickListener);
        view.findViewById(R.id.colorKillerButton).setOnClickListener(myOnDrawButtonsClickListener);

        view.findViewById(R.id.undoButton).setOnClickListener(myOnControlButtonsClickListener);
        view.findViewById(R.id.previewButton).setOnClickListener(myOnControlButtonsClickListener);
    }

    @Override
    public boolean handleBackPressed() {
        // Back is always consumed here; leaving the screen is left to the warning.
        showBackWarning();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final boolean result;

        if (item.getItemId() == R.id.forward) {
            // The release mask and current photo are copied into the shared photo data before the
            // listener is told (with 3), so the next screen sees the edited result.
            getSeDataHolder().getPhotoData().mask = myDrawingView.getReleaseMask();
            getSeDataHolder().getPhotoData().photo = myDrawingView.getPhoto();
            getOnAcceptListener().onAccept(3);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    /**
     * Registers the processing callback plus a UI callback that retitles the live action mode and
     * calls invalidate when area selection begins; with no action mode active it does nothing.
     */
    private void setCallbacks(DrawingView drawingView) {
        drawingView.setColorKillerCallback(new ColorKillerCallback(myColorKiller, drawingView));
        drawingView.setColorKillerUiCallback(new DrawingView.Callback() {
            @Override
            public void onSelectAreaModeEnabled() {
                if (myActionMode != null) {
                    myActionMode.setTitle(RsLocale.get("Select the sky"));
                    myActionMode.invalidate();
                }
            }

            @Override
            public void onSelectAreaModeDisabled() {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a late onPhotoDataLoaded skips the view; the click and action-mode handlers
        // use these fields without a null check.
        myDrawingView = null;
        myColorKiller = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sky_eraser_fragment, container, false);
    }

    @Override
    protected String getTitle() {
        return RsLocale.get("Remove the sky");
    }


    /**
     * The release photo is stored under PREVIEW_TAG before the activity starts, so PreviewActivity
     * can load it by the same tag. An IOException goes to the caller, which shows a toast.
     */
    @SuppressWarnings("ConstantConditions")
    final void toPreviewActivity() throws NavigationException, IOException {
        int horizonLevel = getSeDataHolder().getPhotoData().landscapeInfo.getHorizonLevel();
        Intent intent = PreviewActivity.newIntent(getActivity(), horizonLevel, PREVIEW_TAG);
        PhotoManager.keepBitmap(getActivity(), myDrawingView.getReleasePhoto(), PREVIEW_TAG);
        startActivity(intent);
    }

    /**
     * Returns false only when the same bitmap instance is still referenced and its generation id
     * is unchanged. A new instance, a collected reference, or a changed generation id (for example
     * after drawing on the same bitmap) all return true and record the new bitmap. getGenerationId
     * needs API 12, hence the annotation.
     */
    @TargetApi(12)
    private boolean previewBitmapChanged() {
        final Bitmap oldBitmap = myPreviewBitmap.get();
        final Bitmap newBitmap = myDrawingView.getReleasePhoto();

        boolean changed = true;
        if (oldBitmap != null && oldBitmap == newBitmap && oldBitmapGenId == newBitmap.getGenerationId()) {
            changed = false;
        } else {
            oldBitmapGenId = newBitmap.getGenerationId();
            myPreviewBitmap = new WeakReference<>(newBitmap);
        }

        return changed;
    }

    /**
     * Pen and eraser set the brush directly. The color-killer button starts an action mode with
     * this fragment as callback, but only when an activity is attached and no mode is active.
     * Other ids do nothing.
     */
    final void changeButtonsById(int id) {
        if (id == R.id.penButton) {
            myDrawingView.setBrushType(DrawingView.BrushType.PEN);
        } else if (id == R.id.eraserButton) {
            myDrawingView.setBrushType(DrawingView.BrushType.ERASER);
        } else if (id == R.id.colorKillerButton) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }

            if (myActionMode == null)
                myActionMode = activity.startActionMode(this);
        }
    }

    /**
     * Entering the mode switches to the color-killer brush and hides pen, eraser, wand and
     * preview; undo stays visible. Returning true lets the mode start.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        myDrawingView.setBrushType(DrawingView.BrushType.COLOR_KILLER);
        myBottomBarViewHolder.wand.setVisibility(View.GONE);
        myBottomBarViewHolder.preview.setVisibility(View.GONE);
        myBottomBarViewHolder.eraser.setVisibility(View.GONE);
        myBottomBarViewHolder.pen.setVisibility(View.GONE);

        mode.getMenuInflater().inflate(R.menu.sky_eraser_action_mode, menu);
        mode.setTitle("Нажмите на небо");
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that neither the menu nor the mode changed,
        // including after the invalidate call in the UI callback.
        return false;
    }

    /**
     * Accept with a selected sky commits the kill and finishes the mode, which runs
     * onDestroyActionMode. Accept in area state without a sky shows a toast and is consumed.
     * Accept outside area state shows a toast and returns false, as does any other item.
     */
    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.accept) {
            if (myDrawingView.isInColorKillerAreaState()) {
                if (myDrawingView.isSkySelected()) {
                    myDrawingView.commitColorKill();
                    mode.finish();
                } else {
                    Toast.makeText(getActivity(), "А теперь проведите пальцем по небу", Toast.LENGTH_SHORT).show();
                }

                result = true;
            } else {
                Toast.makeText(getActivity(), RsLocale.get("You need to select the sky"), Toast.LENGTH_SHORT).show();
            }
        }

        return result;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Cleared first so the color-killer button can start a fresh mode. This runs whether the
        // mode ends through accept or through dismissal, and in both cases it restores the pen and
        // every hidden button.
        myActionMode = null;
        myDrawingView.disableColorKillerMode();
        myDrawingView.setBrushType(DrawingView.BrushType.PEN);

        myBottomBarViewHolder.setSelected(R.id.penButton);
        myBottomBarViewHolder.preview.setVisibility(View.VISIBLE);
        myBottomBarViewHolder.wand.setVisibility(View.VISIBLE);
        myBottomBarViewHolder.eraser.setVisibility(View.VISIBLE);
        myBottomBarViewHolder.pen.setVisibility(View.VISIBLE);

    }

    @SuppressWarnings("unused")
    private void showThresholdValues() {
        Toast.makeText(getActivity(), String.format("H: %2f S: %2f V: %2f",
                        myColorKiller.getHue(),
                        myColorKiller.getSaturation(),
                        myColorKiller.getValue()),
                Toast.LENGTH_SHORT
        ).show();
    }

    /**
     * Maps the picker's id to a threshold. Saturation is scaled by 100 (35 becomes 0.35f), while
     * hue and value are passed unchanged. Pickers with other ids are ignored.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        final int id = picker.getId();
        if (id == R.id.hue) {
            myColorKiller.setHue(newVal);
        } else if (id == R.id.saturation) {
            myColorKiller.setSaturation((float) newVal / 100);
        } else if (id == R.id.value) {
            myColorKiller.setValue(newVal);
        }
    }

    /**
     * Holds the bottom-bar buttons. setSelected marks only the one whose id matches among pen,
     * eraser and wand; undo and preview are never marked.
     */
    static class BottomBarViewHolder {

        final SkyEraserFragment fragment;

        final View pen;
        final View eraser;
        final View wand;
        private final View undo;
        final View preview;

        /**
         * Constructor that binds the views in the {@code view} to the fields in this class
         */
        BottomBarViewHolder(SkyEraserFragment fragment, View view) {
            this.fragment = fragment;

            pen = view.findViewById(R.id.penButton);
            eraser = view.findViewById(R.id.eraserButton);
            undo = view.findViewById(R.id.undoButton);
            wand = view.findViewById(R.id.colorKillerButton);
            preview = view.findViewById(R.id.previewButton);
        }

        public void setSelected(int id) {
            selectInternal(pen, id);
            selectInternal(eraser, id);
            selectInternal(wand, id);
        }

        private void selectInternal(View v, int id) {
            v.setSelected(v.getId() == id);
        }
    }

    /**
     * Carries the fragment it concerns along with the message.
     */
    static class NavigationException extends Exception {

        final SkyEraserFragment fragment;

        public NavigationException(SkyEraserFragment fragment, String message) {
            super(message);
            this.fragment = fragment;
        }
    }
}
