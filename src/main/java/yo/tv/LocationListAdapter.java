/*
 * Shows a list of location ids as rows carrying each location's name, which is looked up through
 * LocationInfoCollection on every bind. Row clicks and focus changes go to the host
 * NavigationFragment. addItem, removeItem and moveItem edit the list passed to the constructor and
 * send the matching item notification so the rows follow it.
 */
package yo.tv;

import android.support.v7.widget.cf;
import android.support.v7.widget.de;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import rs.lib.util.RsUtil;

import yo.app.R;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

public class LocationListAdapter extends cf<LocationListAdapter.ViewHolder> {

    final NavigationFragment myHost;

    /**
     * Held, not copied; getList returns this same list, so edits made through it send no
     * notifications.
     */
    private List<Item> myList;

    public LocationListAdapter(NavigationFragment host, List<Item> list) {
        myHost = host;
        myList = list;
    }

    public class ViewHolder extends de {

        public TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView)itemView.findViewById(R.id.name_view);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_location_list_item, parent, false);
        // One field serves all rows: each new row overwrites it, so every row chains to the
        // listener that the most recently inflated view had.
        myChainedFocusChangeListener = view.getOnFocusChangeListener();
        view.setOnFocusChangeListener(onFocusChangeListener);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Item item = myList.get(position);
        // The name is read at bind time, so a renamed location shows its new name only after the
        // row is rebound.
        holder.textView.setText(item.toString());
        // Set on each bind so a recycled row reports the item now bound to it.
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myHost.onLocationClicked(item);
                    }
                });
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    /**
     * Position may be 0 to size inclusive; the list throws outside that range.
     */
    public void addItem(Item item, int position) {
        myList.add(position, item);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        myList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The item ends at index to, in either direction, as notifyItemMoved(from, to) reports it;
     * from 1 to 2 swaps it with the next row.
     */
    public void moveItem(int from, int to) {
        // For the same index the list is left alone and no move is reported.
        if (to == from) return;
        Item item = myList.get(from);
        myList.remove(from);
        myList.add(to, item);
        notifyItemMoved(from, to);
    }

    public static class Item {

        public String locationId;


        public Item(String locationId) {
            this.locationId = locationId;
        }

        public LocationInfo getLocationInfo() {
            return LocationInfoCollection.geti().get(locationId);
        }

        public String getName() {
            return getLocationInfo().getName();
        }

        @Override
        public String toString() {
            return getName();
        }
    }
    public List<Item> getList() {
        return myList;
    }
    public Item getItem(int position) {
        return myList.get(position);
    }

    public int findIndexForLocationId(String locationId) {
        int count = myList.size();
        // Linear scan returning the first match, or -1 when no item has that id.
        for (int i = 0; i < count; i++) {
            if (RsUtil.equal(myList.get(i).locationId, locationId)) return i;
        }
        return -1;
    }

    View.OnFocusChangeListener myChainedFocusChangeListener;

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The host is told first, then the view's earlier listener.
            myHost.onLocationFocusChange(v, hasFocus);
            if (myChainedFocusChangeListener != null) myChainedFocusChangeListener.onFocusChange(v, hasFocus);
        }
    };
}
