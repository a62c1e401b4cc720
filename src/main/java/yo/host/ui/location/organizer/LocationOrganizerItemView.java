/*
 * A draggable list row. It records where each touch went down, and startDrag begins a drag whose
 * shadow is the row itself, held at that touch point, with the row's tag as local state. Once the
 * drag starts, the row's name text is blanked; setLocationText fills it again from an item.
 */
package yo.host.ui.location.organizer;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import yo.app.R;

public class LocationOrganizerItemView extends LinearLayout implements View.OnTouchListener {

	/**
	 * Coordinates of the latest ACTION_DOWN in the view's own space; the shadow builder reads them
	 * to place its touch point.
	 */
	float myLastTouchDownX;
	float myLastTouchDownY;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LocationOrganizerItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setOnTouchListener(this);
	}

	public LocationOrganizerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnTouchListener(this);
	}
	
	public LocationOrganizerItemView(Context context) {
		super(context);
		this.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			myLastTouchDownX = ev.getX();
			myLastTouchDownY = ev.getY();
		}
		// Returning false leaves the touch unconsumed, so clicks and long presses still reach the
		// row's other handlers.
		return false;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	public void startDrag() {
		ClipData.Item item = new ClipData.Item("some text item");
		String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
		ClipData data = new ClipData("item label", mimeTypes, item);
		View.DragShadowBuilder shadowBuilder = new MyShadowBuilder(this, this);
		
		// The row's tag travels as the drag's local state, which drop listeners can read from the
		// DragEvent; flags are 0.
		this.startDrag(data,  shadowBuilder, this.getTag(), 0);
		
		// clear text
		setLocationText(null);
	}
	
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	class MyShadowBuilder extends View.DragShadowBuilder {
		final LocationOrganizerItemView itemView;

        public MyShadowBuilder(LocationOrganizerItemView view, View shadowView) {
                super(shadowView);
                itemView = view;
        }

        @Override
        public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) {
                // The shadow is the row's size, and its anchor is the rounded press point, e.g. a
                // press at (120.6, 30.2) anchors it at (121, 30).
                shadowSize.set(itemView.getWidth(), itemView.getHeight());
                shadowTouchPoint.set(Math.round(itemView.myLastTouchDownX), Math.round(itemView.myLastTouchDownY));
        }
	}
    
    /**
     * Shows the item's collection-derived name, or blanks the row when item is null, as startDrag
     * does.
     */
    public void setLocationText(LocationOrganizerItem item)
    {
    	TextView nameTv = (TextView)this.findViewById(R.id.name);
    	if (item == null)
    		// a single space rather than empty text
    		nameTv.setText(" ");
    	else	nameTv.setText(item.toString());
    	
    }	
}
