/*
 * Binds StationListItem objects to rows inflated from the given layout, and reuses rows the list
 * hands back. Each row shows the item's title, plus the summary only when one is set; otherwise
 * the summary view is set to GONE. The item is stored as the row's tag.
 */
package yo.host.ui.location.properties;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import yo.app.R;

class StationListAdapter extends ArrayAdapter<StationListItem> {
	private LayoutInflater myInflater;
	private int myResource;


	public StationListAdapter(Context context, int resource, List<StationListItem> items){
		super(context, resource, items);
		
		myResource = resource;

		myInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// inflate layout
		View view = convertView;
		if (view == null) {
			view = myInflater.inflate(myResource, parent, false);
		}

		StationListItem item = getItem(position);

		TextView titleTextView = (TextView) view
				.findViewById(R.id.textView_title);
		titleTextView.setText(item.title);
		
		TextView summaryTextView = (TextView) view.findViewById(R.id.textView_summary);
		final boolean hasSummary = item.summary != null;
		// Visibility is set on every bind because a reused row may still carry the visibility from
		// its previous item.
		summaryTextView.setVisibility(hasSummary ? View.VISIBLE : View.GONE);
        if(hasSummary){
        	summaryTextView.setText(item.summary);
        }
		
		view.setTag(item);

		return view;
	}

}
