/*
 * Backs the location organizer list. Each row shows its item's toString text in the name field, is
 * tagged with that item, and passes taps on its info button to one shared listener. The adapter
 * keeps the caller's list, so edits and insertions go straight into it and then refresh the view
 * with notifyDataSetChanged.
 */
package yo.host.ui.location.organizer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import java.util.List;

import yo.app.R;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

public class LocationOrganizerAdapter extends ArrayAdapter<LocationOrganizerItem> {

	View.OnClickListener myOnInfoButonClickListener;
	private final List<LocationOrganizerItem> myList;

	public LocationOrganizerAdapter(Context context, List<LocationOrganizerItem> items) {
		super(context, R.layout.location_organizer_item, R.id.name, items);
		myList = items;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {
		final View itemView = super.getView(position, convertView, parent);
		// The tag lets the info listener, which receives the whole row rather than the button,
		// find which item was tapped.
		itemView.setTag(this.getItem(position));
		ImageButton infoButton = (ImageButton)itemView.findViewById(R.id.info_button);
		infoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is read at click time, so one set after the rows were built still
				// gets the clicks; with none set, taps do nothing.
				if (myOnInfoButonClickListener != null) myOnInfoButonClickListener.onClick(itemView);
			}
		});
		return itemView;
	}
	
	public void editName(String locationId, String name)
	{
		for(LocationOrganizerItem item : myList) {
			// Only the first matching item is renamed; the collection name is always set so it
			// matches the list, including a rename back to the server name.
			if (!item.locationId.equals(locationId)) continue;
			item.name = name;
			LocationInfo info = LocationInfoCollection.geti().get(locationId);
			if  (info != null) {
				info.setName(name);
			}
			break;
		}
		// The view is refreshed even when no item matched the id.
		notifyDataSetChanged();
	}

	public void addItem(LocationOrganizerItem item)
	{
		myList.add(item);
		notifyDataSetChanged();
	}
	
	public void addItem(int index, LocationOrganizerItem item)
	{
		myList.add(index, item);
		notifyDataSetChanged();
	}

	public void setOnInfoButtonClickListener(View.OnClickListener listener)
	{
		myOnInfoButonClickListener = listener;
	}
}
