/*
 * Binds PropertyListItem objects to rows inflated from the layout resource given at construction.
 * Each row gets a title and a summary, and the summary is rendered as HTML. A row the list hands
 * back is reused instead of inflated again, and every row keeps its item as its tag.
 */
package yo.host.ui.location.properties;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import rs.lib.ui.PropertyListItem;

import yo.app.R;

public class PropertyListAdapter extends ArrayAdapter<PropertyListItem> {
	private LayoutInflater myInflater;
	private int myResource;

	public PropertyListAdapter(Context context, int resource,
			List<PropertyListItem> list) {
		super(context, resource, list);
		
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

		PropertyListItem item = getItem(position);

		TextView titleTextView = (TextView) view
				.findViewById(R.id.textView_title);
		titleTextView.setText(item.title);
		
		// A null summary becomes an empty string so Html.fromHtml always gets text; the summary
		// view stays visible even when it is empty.
		String summary = item.summary != null ? item.summary : "";
        TextView summaryTextView = (TextView) view.findViewById(R.id.textView_summary);
        summaryTextView.setText(Html.fromHtml(summary));
		
		// store item as tag
		view.setTag(item);

		return view;
	}

}
