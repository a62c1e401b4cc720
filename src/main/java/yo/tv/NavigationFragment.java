/*
 * Builds and runs the TV navigation panel. The panel holds a vertical list of locations with home
 * first, a search orb, a settings orb and a floating menu for reordering and removing the focused
 * location. Row focus goes through onLocationSelected, which marks the row, tracks
 * mySelectedLocationIndex and, after a 300 ms debounce, hands the location id to the GL thread to
 * switch what is shown. Reorders and removals edit the adapter list, then writeLocationsToModel
 * rebuilds the LocationManager from that order. The transition hooks freeze and unfreeze the list
 * while the panel animates.
 */
package yo.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v17.leanback.widget.SearchOrbView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v17.leanback.widget.cz;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.aw;
import android.support.v7.widget.cu;
import android.support.v7.widget.de;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.RsUtil;

import yo.app.App;
import yo.app.R;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;

public class NavigationFragment extends Fragment {

	/**
	 * Moving focus to the search orb clears the row selection, which also fades the location menu
	 * out.
	 */
	private View.OnFocusChangeListener onSearchOrbViewFocusChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                onLocationSelected(null);
                updateMenuPositionAndVisibility();
            }
        }
    };
    /**
     * Moving focus to the settings orb also deselects the row and hides the menu.
     */
    private View.OnFocusChangeListener onSettingsButtonFocusChange = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                onLocationSelected(null);
                updateMenuPositionAndVisibility();
            }
        }
    };
	
    /**
     * Only a row directly inside the location list moving up is sent to the search orb; every
     * other case returns null.
     */
    private NavigationContentLayout.OnFocusSearchListener onNavigationFrameFocusSearch = new NavigationContentLayout.OnFocusSearchListener() {
        @Override
        public View onFocusSearch(View focused, int direction) {
            return focused.getParent() == myLocationList && direction == View.FOCUS_UP ? mySearchOrbView : null;
        }
    };

    private View.OnClickListener onDeleteBetaClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            removeSelectedLocation();
        }
    };
    /**
     * Moves the selected row one place up, and row 0 cannot move. mySelectedLocationIndex follows
     * the item before moveItem, so writeLocationsToModel saves it as still selected. Moving a row
     * to position 0 makes it home, since writeLocationsToModel takes home from the first item.
     * Example: index 3 moves to 2 and the selection index becomes 2.
     */
    private View.OnClickListener onUpClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LocationListAdapter adapter = (LocationListAdapter)myLocationList.getAdapter();
            View v = mySelectedLocationView;
            int index = myLocationList.e(v);
            if (index == 0) return;
            int dest = index - 1;
            mySelectedLocationIndex--;
            adapter.moveItem(index, dest);
            if (dest == 0) {
                mySelectedLocationView.requestFocus();
            }
            // Updates the buttons for the new position, so landing at 0 hides up and delete.
            updateMenuButtonsVisibility(dest);
            writeLocationsToModel();
        }
    };
    /**
     * Mirrors onUpClick: the last row cannot move down, and the selection index is raised so it
     * follows the moved item.
     */
    private View.OnClickListener onDownClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LocationListAdapter adapter = (LocationListAdapter)myLocationList.getAdapter();
            View v = mySelectedLocationView;
            int index = myLocationList.e(v);
            if (index == adapter.getItemCount() - 1) return;
            int dest = index + 1;
            updateMenuButtonsVisibility(dest);
            mySelectedLocationIndex++;
            adapter.moveItem(index, dest);
            if (dest == adapter.getItemCount() - 1) {
                mySelectedLocationView.requestFocus();
            }
            writeLocationsToModel();
        }
    };
    private View.OnClickListener onDeleteClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Debounce for onLocationSelected, so stepping through rows switches the shown location only
     * after focus rests this long.
     */
    private static final int LOCATION_CHANGE_DELAY_MS = 300;

    VerticalGridView myLocationList;
    View mySelectedLocationView;
    /**
     * Adapter position of the selected row, or -1 when none is selected; writeLocationsToModel
     * reads the selected id from it.
     */
    int mySelectedLocationIndex = -1;
    LocationMenuView myLocationMenu;
    private NavigationContentLayout myContentLayout;
    SearchOrbView mySearchOrbView;
    private LocationListAdapter myLocationListAdapter;
    /**
     * True while the menu fades out toward GONE, so repeated hide calls don't restart the fade and
     * a later show can cancel it.
     */
    boolean myIsDissolvingLocationMenu = false;
    /**
     * Menu slides started by the item animator that have not yet finished; while this is above
     * zero, scroll callbacks leave the menu position alone.
     */
    int myMoveAnimationRequestCount = 0;
    private boolean myIsEnabled;
    private SearchOrbView mySettingsButton;
    /**
     * One reused instance, so removeCallbacks can cancel the pending change before a new id is
     * posted.
     */
    private DelayedLocationChangeRunnable myDelayedLocationChangeRunnable = new DelayedLocationChangeRunnable();
    private Handler myDelayHandler = new Handler();
    private cu myLocationListOnScrollListener;
    private Runnable myUpdateLocationListRunnable = new Runnable() {
        @Override
        public void run() {
            updateLocationList();
        }
    };
    /**
     * The location manager may change on another thread (home found on the first start); the list
     * is filled again on the main thread.
     */
    private EventListener onLocationManagerChange = new EventListener() {
        @Override
        public void onEvent(Event event) {
            myDelayHandler.post(myUpdateLocationListRunnable);
        }
    };
	/**
	 * Resolved id of the location selected when the panel finished raising; beforeBackClose
	 * restores it.
	 */
	private String myEntranceLocationId;

	/**
	 * Wires the orbs, focus search, scroll listener, item animator and menu buttons, fills the
	 * list, then subscribes to location manager changes that onDestroy later removes.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NavigationView root = (NavigationView)inflater.inflate(R.layout.tv_navigation, container, false);
        // Gives the root view a back reference to this fragment.
        root.fragment = this;
		mySearchOrbView = (SearchOrbView)root.findViewById(R.id.location_search_orb_view);
        mySearchOrbView.setOrbColors(new cz(0xFF2B6794));
        mySearchOrbView.setOnFocusChangeListener(onSearchOrbViewFocusChange);
        mySearchOrbView.setOnOrbClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getRootFragment().openSearchActivity();
			}
		});

        mySettingsButton = (SearchOrbView) root.findViewById(R.id.settings_orb_view);
        mySettingsButton.setOrbIcon(root.getResources().getDrawable(R.drawable.lb_ic_in_app_search, null));
        mySettingsButton.setOrbColors(new cz(0xFF2B6794));
        mySettingsButton.setOnFocusChangeListener(onSettingsButtonFocusChange);
        mySettingsButton.setOnOrbClickedListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getRootFragment().openSettingsActivity();
			}
		});
        

        myContentLayout = (NavigationContentLayout)root.findViewById(R.id.navigation_content);
        myContentLayout.setOnFocusSearchListener(onNavigationFrameFocusSearch);
        myLocationList = (VerticalGridView) root.findViewById(R.id.location_list);

        myLocationListOnScrollListener = new cu() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (myMoveAnimationRequestCount == 0) {
                    // reposition menu view only if no ItemAnimator
                    // is about to reposition it
                    updateMenuPositionAndVisibility();
                }
            }
        };
        myLocationList.a(myLocationListOnScrollListener);

        myLocationList.setItemAnimator(new aw() {

            @Override
            public void onAnimationStarted(de viewHolder) {

            }

            @Override
            public void onAnimationFinished(de viewHolder) {

            }

            // When the selected row moves, the menu slides to the row's target. toY is relative to
            // the list, so the list's y and its parent's y are added, and then the menu is centred
            // on the row. Example: parent y 0, list y 100, toY 200, row height 80 and menu height
            // 40 give 100 + 200 + 40 - 20 = 320. The counter rises before the slide and falls when
            // it ends.
            @Override
            public boolean animateMove(de viewHolder, int fromX, int fromY, int toX, int toY) {
                LocationListAdapter.ViewHolder holder = (LocationListAdapter.ViewHolder)viewHolder;
                if (holder.itemView == mySelectedLocationView) {
                    float y = ((View)myLocationList.getParent()).getY() + myLocationList.getY() + toY;
                    int menuY = (int) (y + holder.itemView.getHeight() / 2 - myLocationMenu.getHeight() / 2);
                    final ViewPropertyAnimator animator = myLocationMenu.animate();
                    myMoveAnimationRequestCount++;
                    animator.translationY(menuY);
                    animator.setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animator.setListener(null);
                            myMoveAnimationRequestCount--;
                        }
                    });
                }
                return super.animateMove(viewHolder, fromX, fromY, toX, toY);
            }
        });

        myLocationMenu = (LocationMenuView)root.findViewById(R.id.location_menu);
        myLocationMenu.deleteBetaButton.setOnClickListener(onDeleteBetaClick);
        myLocationMenu.upButton.setOnClickListener(onUpClick);
        myLocationMenu.downButton.setOnClickListener(onDownClick);
        myLocationMenu.deleteButton.setOnClickListener(onDeleteClick);

		setBackgroundColor(root, 0xFF17568B);

        // The first fill runs here directly; later fills come through the location manager
        // listener.
        updateLocationList();
        Host.geti().getModel().getLocationManager().onChange.add(onLocationManagerChange);
		return root;
	}

    @Override
    public void onDestroy() {
        // Detaches the scroll and location manager listeners and drops a pending delayed selection
        // or list fill so it does not run after the fragment is gone.
        myLocationList.b(myLocationListOnScrollListener);
        myDelayHandler.removeCallbacks(myDelayedLocationChangeRunnable);
        Host.geti().getModel().getLocationManager().onChange.remove(onLocationManagerChange);
        myDelayHandler.removeCallbacks(myUpdateLocationListRunnable);
        super.onDestroy();
    }

    /**
     * Stops child layout animation and scrolling before the transition; onTransitionEnd turns both
     * back on.
     */
    public void onTransitionPrepare(boolean raising) {
        myLocationList.setAnimateChildLayout(false);
        myLocationList.setScrollEnabled(false);
    }

    /**
     * Undoes onTransitionStart and onTransitionPrepare. When raising, it records the current
     * resolved selection as the entrance location.
     */
    public void onTransitionEnd(boolean raising) {
        myLocationList.setLayoutFrozen(false);
        myLocationList.setAnimateChildLayout(true);
        myLocationList.setPruneChild(true);
        myLocationList.setFocusSearchDisabled(false);
        myLocationList.setScrollEnabled(true);
		if (raising) {
			LocationManager locationManager = Host.geti().getModel().getLocationManager();
			myEntranceLocationId = locationManager.resolveId(locationManager.getSelectedId());
		}
    }

    /**
     * Freezes layout, keeps children from being pruned and disables focus search while the panel
     * animates.
     */
    public void onTransitionStart() {
        myLocationList.setPruneChild(false);
        myLocationList.setLayoutFrozen(true);
        myLocationList.setFocusSearchDisabled(true);
    }

	/**
	 * Restores the location that was selected when the navigation was opened.
	 */
	public void beforeBackClose() {
		// Nothing to restore until the panel has finished raising at least once.
		if (myEntranceLocationId == null) return;
        // Drops a pending debounced selection so it cannot override the restore later.
        myDelayHandler.removeCallbacks(myDelayedLocationChangeRunnable);
        LocationManager locationManager = Host.geti().getModel().getLocationManager();
		String resolvedLocationId = locationManager.resolveId(locationManager.getSelectedId());
		// Already on the entrance location, so the model is left unchanged.
		if (RsUtil.equal(resolvedLocationId, myEntranceLocationId)) {
            return;
        }
		locationManager.setSelectedId(myEntranceLocationId);
		locationManager.apply();
		Options.geti().invalidate();
		final App app = getRootFragment().getTvFragment().getApp();
		// The selected location and landscape are resolved on the GL thread.
		app.glThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				app.atomicResolveSelectedLocationAndLandscape(false);
			}
		});
	}

    /**
     * Acts only on a change; rows become INVISIBLE rather than GONE.
     */
    public void setEnabled(boolean isEnabled) {
        if (myIsEnabled != isEnabled) {
            myIsEnabled = isEnabled;
            myLocationList.setChildrenVisibility(myIsEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Ignores focus loss and renewed focus on the row that is already selected.
     */
    public void onLocationFocusChange(View view, boolean hasFocus) {
        if (hasFocus && mySelectedLocationView != view) {
            onLocationSelected(view);
            updateMenuPositionAndVisibility();
        }
    }

    /**
     * Returns the y that centres the menu on the view: global visible top plus half the view
     * height minus half the menu height. Example: top 300, row height 80 and menu height 40 give
     * 320.
     */
    private int findMenuYForLocationView(View view) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = view.getWidth();
        rect.bottom = view.getHeight();
        view.getGlobalVisibleRect(rect);
        return (int)(rect.top + view.getHeight() / 2 - myLocationMenu.getHeight() / 2);
    }

    /**
     * Shows the menu beside the selected row or fades it out. It is hidden when nothing is
     * selected or the home row at position 0 is. A hidden menu is placed instantly before it
     * appears, and a visible one slides to the new place.
     */
    final void updateMenuPositionAndVisibility() {
        boolean visible = mySelectedLocationView != null;
        if (visible) {
            int selIndex = myLocationList.e(mySelectedLocationView);
            visible = selIndex != 0;
        }
        if (visible) {
            int menuY = findMenuYForLocationView(mySelectedLocationView);
            if (myLocationMenu.getVisibility() != View.VISIBLE) {
                myLocationMenu.setY(menuY);
            }
            else {
                myLocationMenu.animate().translationY(menuY);
            }
        }
        // The fade starts only once; its end listener sets GONE and clears the flag.
        if (!visible) {
            if (!myIsDissolvingLocationMenu) {
                final ViewPropertyAnimator animator = myLocationMenu.animate();
                animator.cancel();
                animator.alpha(0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animator.setListener(null);
                        myLocationMenu.setVisibility(View.GONE);
                        myIsDissolvingLocationMenu = false;
                    }
                });
                myIsDissolvingLocationMenu = true;
            }
        }
        else {
            if (myIsDissolvingLocationMenu) {
                // cancel Gone animation
                myLocationMenu.animate().setListener(null);
                myIsDissolvingLocationMenu = false;
            }
            myLocationMenu.setVisibility(View.VISIBLE);
            myLocationMenu.animate().alpha(1f);
        }
    }

    /**
     * Home at position 0 cannot move up or be deleted, and the last row cannot move down.
     */
    final void updateMenuButtonsVisibility(int position) {
        myLocationMenu.upButton.setHidden(position == 0);
        myLocationMenu.deleteBetaButton.setHidden(position == 0);
        myLocationMenu.downButton.setHidden(position == 0 || position == myLocationList.getAdapter().getItemCount() - 1);
    }

    public View getSelectedLocationView() {
        return mySelectedLocationView;
    }

    /**
     * Appends the location unless its id is already listed, and a listed id is just selected at
     * its current index. It then saves the list, passes the index to the list view and requests
     * focus.
     */
    public void addLocation(String id, String name) {
        LocationListAdapter adapter = (LocationListAdapter)myLocationList.getAdapter();
        int i = adapter.findIndexForLocationId(id);
        LocationListAdapter.Item item;
        if (i == -1) {
            // set name
            LocationInfoCollection.geti().get(id).setName(name);
            item = new LocationListAdapter.Item(id);
            i = adapter.getItemCount();
            adapter.addItem(item, i);
        }
        // Must be set before writeLocationsToModel, which reads the selection from it.
        mySelectedLocationIndex = i;
        writeLocationsToModel();
        myLocationList.a(mySelectedLocationIndex);
        myLocationList.requestFocus();
    }

    /**
     * Selects a neighbour before removing the selected row, and the only remaining row is never
     * removed. For the last row the previous one is selected and the menu slides to it. Otherwise
     * the next row is selected and its index drops by one. Example: removing index 2 of 5 selects
     * the row at 3, which ends at 2.
     */
    final void removeSelectedLocation() {
        LocationListAdapter adapter = (LocationListAdapter)myLocationList.getAdapter();
        if (adapter.getItemCount() == 1) return;
        int index = myLocationList.e(mySelectedLocationView);
        if (index == adapter.getItemCount() - 1) {
            View v = myLocationList.getLayoutManager().c(index - 1);
            int menuY = findMenuYForLocationView(v);
            ViewPropertyAnimator animator = myLocationMenu.animate();
            animator.translationY(menuY);
            onLocationSelected(v);
        }
        else {
            View v = myLocationList.getLayoutManager().c(index + 1);
            onLocationSelected(v);
            // the next item moves into the removed item's place
            mySelectedLocationIndex--;
        }
        adapter.removeItem(index);
        writeLocationsToModel();
    }

    /**
     * Allows moving right from the settings orb, from the home row when no menu shows, or from any
     * menu button while the menu is visible.
     */
    public boolean canMoveFocusRight() {
        return mySettingsButton.isFocused() || (myLocationMenu.getVisibility() != View.VISIBLE && mySelectedLocationIndex == 0)
         || (myLocationMenu.getVisibility() == View.VISIBLE &&
            (myLocationMenu.downButton.isFocused()
          || myLocationMenu.upButton.isFocused()
          || myLocationMenu.deleteBetaButton.isFocused()
          || myLocationMenu.deleteButton.isFocused()
		));
    }
	
	/**
	 * Creates the adapter on the first call; later calls refill the same list in place and notify
	 * the adapter.
	 */
	private void updateLocationList() {
		if (myLocationListAdapter == null) {
			// create
            List<LocationListAdapter.Item> list = new ArrayList<LocationListAdapter.Item>();
            updateLocations(list);
			myLocationListAdapter = new LocationListAdapter(this, list);
			myLocationList.setAdapter(myLocationListAdapter);
		}
		else {
			// update
            List<LocationListAdapter.Item> list = myLocationListAdapter.getList();
            updateLocations(list);
			myLocationListAdapter.notifyDataSetChanged();
		}
	}

    /**
     * Null clears the selection. The previous row's name view is unmarked and the new one is
     * marked. Any pending delayed change is replaced by the new item's id, so only a row held for
     * 300 ms is applied. A view with index -1 schedules nothing.
     */
    final void onLocationSelected(View view) {
        if (mySelectedLocationView == view) return;
        if (mySelectedLocationView != null) {
            ((LocationNavigationTextView)mySelectedLocationView.findViewById(R.id.name_view)).setSelected(false);
        }
        mySelectedLocationView = view;
        int index = myLocationList.e(view);
        mySelectedLocationIndex = index;
        updateMenuButtonsVisibility(mySelectedLocationIndex);
		if (view != null) {
            ((LocationNavigationTextView)view.findViewById(R.id.name_view)).setSelected(true);
			LocationListAdapter.Item item = index == -1 ? null : myLocationListAdapter.getItem(index);
			if (item != null) {
                myDelayHandler.removeCallbacks(myDelayedLocationChangeRunnable);
                myDelayedLocationChangeRunnable.itemId = item.locationId;
                myDelayHandler.postDelayed(myDelayedLocationChangeRunnable, LOCATION_CHANGE_DELAY_MS);
			}
		}
    }

    /**
     * Only logs and closes the panel, because switching is done by the focus debounce.
     */
    public void onLocationClicked(LocationListAdapter.Item item) {
        D.p("location selected, name=" + item.getName());
        getRootFragment().closeNavigation();
    }

    /**
     * Refills items with home first, when set, and then every other id in manager order, skipping
     * home so it appears once.
     */
    private void updateLocations(List<LocationListAdapter.Item> items) {
        LocationManager locationManager = Host.geti().getModel().getLocationManager();
        String homeId = locationManager.getHomeId();
        ArrayList<String> locs = locationManager.getIds();
        items.clear();
        // add home first
        if (homeId != null) {
            LocationListAdapter.Item item = new LocationListAdapter.Item(homeId);
            items.add(item);
        }
        // add the rest, exclude home from list
        for(String id : locs) {
            if (!RsUtil.equal(id, homeId)) {
                LocationListAdapter.Item item = new LocationListAdapter.Item(id);
                items.add(item);
            }
        }
    }

    /**
     * Rebuilds the LocationManager from the adapter order: the first item becomes home and the
     * rest are added in order. The selected id comes from mySelectedLocationIndex, which must be a
     * valid position, and the list must not be empty. Options are invalidated after apply.
     */
    final void writeLocationsToModel() {
        LocationManager locationManager = Host.geti().getModel().getLocationManager();
        String selectedId = myLocationListAdapter.getItem(mySelectedLocationIndex).locationId;
        List<LocationListAdapter.Item> items = myLocationListAdapter.getList();
        String homeId = items.get(0).locationId;
        locationManager.clear();
        int n = items.size();
        for(int i = 1; i < n; i++) {
            locationManager.add(items.get(i).locationId);
        }
        locationManager.setHomeId(homeId);
        locationManager.setSelectedId(selectedId);
        locationManager.apply();
        Options.geti().invalidate();
    }

    /**
     * Looks the root fragment up on each call, so the fragment must be attached to an activity.
     */
    public TvRootFragment getRootFragment() {
        return (TvRootFragment)getActivity().getFragmentManager().findFragmentById(R.id.tv_main_browse_fragment);
    }

	void setBackgroundColor(View root, int color) {
		myLocationList.setBackgroundColor(color);
	}
	
    /**
     * Debounced selection. On the GL thread it changes the selected id only if it differs from the
     * resolved current one, and it resolves location and landscape in every case.
     */
    private class DelayedLocationChangeRunnable implements Runnable {
        public String itemId;

        @Override
        public void run() {
            final App app = getRootFragment().getTvFragment().getApp();
            // Captures the id at run time so a later write to the field cannot change the queued
            // event.
            final String itemId = this.itemId;
            // apply the selection on the GL thread
            app.glThreadController.queueEvent(new Runnable() {
                @Override
                public void run() {
                    LocationManager locationManager = Host.geti().getModel().getLocationManager();
                    String resolvedLocationId = locationManager.resolveId(locationManager.getSelectedId());
                    if (!RsUtil.equal(itemId, resolvedLocationId)) {
                        locationManager.setSelectedId(itemId);
                        locationManager.apply();
                        Options.geti().invalidate();
                    }
                    app.atomicResolveSelectedLocationAndLandscape(false);
                }
            });
        }
    }

    public VerticalGridView getLocationList() {
        return myLocationList;
    }
}
