package android.support.v17.leanback.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stands in for leanback's SearchOrbView: a round, focusable button with an icon (the search
 * icon unless set) that grows while it has focus.
 */
public class SearchOrbView extends FrameLayout {
    private static final float FOCUSED_ZOOM = 1.2f;

    private final ImageView myIconView;
    private final ShapeDrawable myOrb = new ShapeDrawable(new OvalShape());

    public SearchOrbView(Context context) {
        this(context, null);
    }

    public SearchOrbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setClickable(true);
        myIconView = new ImageView(context);
        myIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        myIconView.setImageResource(android.R.drawable.ic_menu_search);
        myIconView.setBackground(myOrb);
        addView(myIconView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOrbColors(cz colors) {
        myOrb.getPaint().setColor(colors.color);
        myIconView.invalidate();
    }

    public void setOrbIcon(Drawable icon) {
        myIconView.setImageDrawable(icon);
    }

    public void setOnOrbClickedListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        float zoom = gainFocus ? FOCUSED_ZOOM : 1f;
        animate().scaleX(zoom).scaleY(zoom);
    }
}
