package yo.app.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import yo.app.R;

/**
 * Reads myItems directly with no copy, so getCount and getView reflect whatever list open() last
 * built.
 */
class OverflowMenuController$MyListAdapter extends BaseAdapter {
	final OverflowMenuController controller;
	private LayoutInflater myInflater;

	public OverflowMenuController$MyListAdapter(OverflowMenuController controller) {
		this.controller = controller;
		this.myInflater = ((LayoutInflater) this.controller.myAppActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	@Override
	public int getCount() {
		return this.controller.myItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.controller.myItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return ((OverflowMenuController$Item) this.controller.myItems.get(position)).id;
	}

	@Override
	public int getItemViewType(int position) {
		return ((OverflowMenuController$Item) this.controller.myItems.get(position)).type;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two types, TYPE_LABEL (0) and TYPE_SEPARATOR (1), because the ListView
		// recycles views per type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OverflowMenuController$Item item = (OverflowMenuController$Item) this.controller.myItems.get(position);
		View view = convertView;
		// A recycled view is assumed to belong to the same type as this item, which
		// getItemViewType guarantees.
		if (view == null) {
			if (item.type == 0)
				view = this.myInflater.inflate(R.layout.overflow_menu_item, parent, false);
			else if (item.type == 1) {
				view = this.myInflater.inflate(R.layout.overflow_menu_separator, parent, false);
			}
		}
		if (item.type == 0) {
			TextView titleView = (TextView) view.findViewById(R.id.title);
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);
			titleView.setText(item.title);
			// When the icon id is -1 the icon from a recycled view is left as it was.
			if (item.iconId != -1) {
				iconView.setImageDrawable(this.controller.myAppActivity.getResources().getDrawable(item.iconId));
			}
		}
		return view;
	}
}
