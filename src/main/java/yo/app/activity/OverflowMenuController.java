/*
 * Builds and shows the activity's overflow popup menu at the top right of the window. open()
 * rebuilds myItems from build level, store, live wallpaper state and debug flags. It hands them to
 * MyListAdapter, sizes the list to its widest row and shows a PopupWindow. Row clicks go to
 * OverflowMenuItemClickListener, which reads the same myItems by position and ends with
 * dismissPopup. The constructor registers a configuration listener on the activity, which
 * dispose() removes, and open() must run on the main thread.
 */
package yo.app.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View.MeasureSpec;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.ui.RsUiUtil;
import rs.lib.util.RsAndroidUtil;

import yo.app.R;
import yo.host.model.HostModel;
import yo.host.model.Version;

@SuppressLint("RtlHardcoded")
public class OverflowMenuController {
	/**
	 * Item ids. They also serve as the adapter's item ids, and OverflowMenuItemClickListener
	 * branches on them.
	 */
	public final static int ID_SETTINGS = 1;
	public final static int ID_SHARE = 2;
	public final static int ID_ADD_LOCATION = 3;
	public static final int ID_UPDATE_WEATHER = 4;
	public static final int ID_WALLPAPER_PICKER = 5;
	public static final int ID_LOCATION_PROPERTIES = 7;
	public static final int ID_RATE = 10;
	public static final int ID_REPORT_ISSUE = 11;
	/**
	 * Private, so OverflowMenuItemClickListener compares against its value 12 directly.
	 */
	private static final int ID_MAP = 12;
	public static final int ID_TEST = 102;
	AppActivity myAppActivity;
	/**
	 * A non-null value makes open() treat the menu as already shown; dismissPopup is the only
	 * place in this file that sets it back to null.
	 */
	PopupWindow myPopupWindow;

	/**
	 * Row view types. getViewTypeCount returns 2 so that both values are valid view types for the
	 * ListView.
	 */
	public static final int TYPE_LABEL = 0;
	public static final int TYPE_SEPARATOR = 1;
	private ListView myList;
	private OnItemClickListener onListItemClick = new OverflowMenuItemClickListener(this);
	private EventListener onConfigurationChanged = new OnConfigurationChanged(this);
	int myLastOrientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Replaced on every open() call and read by position in both MyListAdapter and the click
	 * listener, so it must be filled before the list gets its adapter.
	 */
	ArrayList<Item> myItems;

	/**
	 * The listener added here stays registered on the activity until dispose() is called.
	 */
	public OverflowMenuController(AppActivity app) {
		myAppActivity = app;
		myAppActivity.onConfigurationChanged.add(onConfigurationChanged);
	}

	public void dispose() {
		myAppActivity.onConfigurationChanged.remove(onConfigurationChanged);
	}

	public void open() {
		// Runs before the already-open check, so a repeated call still replaces myItems while the
		// old popup is showing.
		updateItems();

		if (myPopupWindow != null) {
			D.severeStackTrace("Popup menu is already open");
			return;
		}
		// Throws if the current thread is not the one held by RsSystemContext's
		// mainThreadController.
		if (Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()) throw new RuntimeException("Not main thread");
		// In density-independent units; it is multiplied by dpiScale for the show offset below.
		int padding = 8;

		LayoutInflater inflater = (LayoutInflater) myAppActivity.getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupView = inflater.inflate(R.layout.overflow_menu, null);

		myList = (ListView) popupView.findViewById(R.id.list);
		MyListAdapter adapter = new MyListAdapter(this);
		myList.setAdapter(adapter);
		myList.setOnItemClickListener(onListItemClick);

		// Measures every row with the real adapter, so the list is as wide as the longest title.
		// For example, a widest row of 180 px gives a list width of 189 px.
		int menuWidth = getWidestView(myAppActivity, adapter);
		myList.getLayoutParams().width = (int)(1.05f*menuWidth);

		myPopupWindow = new PopupWindow(myAppActivity);
		myPopupWindow.setContentView(popupView);
		myPopupWindow.setWidth(500);
		myPopupWindow.setHeight(500);
		myPopupWindow.setFocusable(true);

		myPopupWindow.setBackgroundDrawable(myAppActivity.getResources().getDrawable(R.drawable.popup_menu));

		myPopupWindow.setOutsideTouchable(true);
		RsUiUtil.setElevation(myPopupWindow, 8);
		// WRAP_CONTENT in both directions lets the window size follow the list instead of the 500
		// by 500 set above.
		myPopupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		myPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Runs on every dismissal, including a touch outside the popup, and notifies the
				// action bar controller.
				myAppActivity.getActionBarController().onOverflowMenuDismissed();
			}
		});

		// This view only supplies the window for showAtLocation. The position comes from the
		// gravity and offsets.
		View infoButton = myAppActivity.findViewById(R.id.info_button);

		float density = myAppActivity.getApp().getView().getStage().getUiManager().dpiScale;
		myPopupWindow.setAnimationStyle(R.style.PopupAnimation);

		// The offsets are measured from the top and right edges of the window. With padding 8 and
		// dpiScale 2, the popup sits 16 px from each edge.
		myPopupWindow.showAtLocation(infoButton, Gravity.TOP | Gravity.RIGHT, (int)(padding*density), (int)(padding*density));
	}

	private void updateItems() {
		myItems = new ArrayList<>();
		myItems.add(new Item(ID_UPDATE_WEATHER, R.drawable.action_refresh_icon, RsLocale.get("Update Weather")));
		myItems.add(new Item(ID_LOCATION_PROPERTIES, R.drawable.action_edit_icon, RsLocale.get("Location Properties")));
		String title = RsLocale.get("Options");
		// an untranslated "Options" is shown as "Settings"
		if (title.equals("Options")) {
			title = "Settings";
		}
		myItems.add(new Item(OverflowMenuController.ID_SETTINGS, R.drawable.action_settings_icon, title));
		myItems.add(new Item(ID_SHARE, R.drawable.share_icon, RsLocale.get("Share")));
		// The wallpaper entry needs API 16 or higher and a non-Amazon store build.
		if (Build.VERSION.SDK_INT >= 16 && Version.STORE != HostModel.Store.AMAZON) {
			WallpaperManager wallpaperManager = WallpaperManager.getInstance(myAppActivity);
			boolean nowSet = false;
			if (wallpaperManager != null) {
				WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
				// nowSet is true when the active live wallpaper's service is
				// yo.wallpaper.Wallpaper. In that case the entry is not offered.
				if (wallpaperInfo != null && "yo.wallpaper.Wallpaper".equals(wallpaperInfo.getServiceName())) nowSet = true;
				ComponentName c = new ComponentName(myAppActivity.getPackageName(), "yo.wallpaper.Wallpaper");
				Intent pickWallpaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				pickWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, c);
				// The item is added only if RsAndroidUtil.isCallable accepts the same picker
				// intent that openWallpaperPickerJellyBean later starts.
				boolean callable = RsAndroidUtil.isCallable(myAppActivity, pickWallpaper);
				if (!nowSet && callable)
					myItems.add(new Item(ID_WALLPAPER_PICKER, R.drawable.setting_wallpaper_icon, RsLocale.get("Set As Wallpaper")));
			}
		}

		// The rate entry is left out when HostModel.AVOID_STORE_LINKING is set.
		if (!HostModel.AVOID_STORE_LINKING) {
			String theTitle = RsLocale.get("Rate YoWindow");
			myItems.add(new Item(ID_RATE, R.drawable.rate_icon, theTitle));
		}
		myItems.add(new Item(ID_REPORT_ISSUE, R.drawable.action_bug_report, RsLocale.get("Report issue")));

		// Debug-only rows use iconId -1, so getView leaves their icon view untouched.
		if (D.debug) {
			myItems.add(new Item(ID_TEST, -1, "Test"));
		}

		if (D.debug) {
			myItems.add(new Item(ID_MAP, -1, RsLocale.get("Show radar")));
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	final void openWallpaperPickerJellyBean() {
		// Request code 7 is passed to startActivityForResult, so any result comes back to the
		// activity. The item leading here is only offered on API 16 or higher.
		int MY_RESULT = 7;
		ComponentName wallpaperComp = new ComponentName(myAppActivity.getPackageName(), "yo.wallpaper.Wallpaper");
		Intent pickWallpaper = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
		pickWallpaper.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, wallpaperComp);
		myAppActivity.startActivityForResult(pickWallpaper, MY_RESULT);
	}

	/**
	 * A URL with no matching activity shows a short localized "Error" toast instead of throwing.
	 */
	private void visitUrl(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		try {
			myAppActivity.startActivity(i);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(myAppActivity, RsLocale.get("Error"), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Does nothing when no popup is held. Otherwise it dismisses the popup and clears the field so
	 * open() can show a new one.
	 */
	final void dismissPopup() {
		if (myPopupWindow != null) {
			myPopupWindow.dismiss();
			myPopupWindow = null;
		}
	}

	/**
	 * Returns the largest unspecified-size measured width among all adapter rows, or 0 for an
	 * empty adapter. For row widths 120, 180 and 150 it returns 180.
	 */
	public static int getWidestView(Context context,
			Adapter listAdapter) {
		int maxWidth = 0, count = listAdapter.getCount();
		FrameLayout holder = new FrameLayout(context);
		View view = null;
		for (int i = 0; i < count; i++) {
			// The previous row's view is passed back as convertView, so one view may be reused
			// across rows. The FrameLayout serves only as the parent for inflation.
			view = listAdapter.getView(i, view, holder);
			view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int width = view.getMeasuredWidth();
			if (width > maxWidth) {
				maxWidth = width;
			}
		}
		return maxWidth;
	}

	/**
	 * One row of the overflow menu: an action (id) with its icon (-1 for none) and title. Rows are
	 * labels (OverflowMenuController.TYPE_LABEL); a separator row has the type TYPE_SEPARATOR.
	 */
	static class Item {
		final int id;
		int type = OverflowMenuController.TYPE_LABEL;
		final int iconId;
		final String title;

		Item(int id, int iconId, String title) {
			this.id = id;
			this.iconId = iconId;
			this.title = title;
		}
	}

	/**
	 * Exposes the controller's myItems to the ListView. Count, item, id and view type all come
	 * straight from that list by position.
	 */
	static class MyListAdapter extends BaseAdapter {
		final OverflowMenuController controller;
		private LayoutInflater myInflater;

		public MyListAdapter(OverflowMenuController controller) {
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
			return this.controller.myItems.get(position).id;
		}

		@Override
		public int getItemViewType(int position) {
			return this.controller.myItems.get(position).type;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Item item = this.controller.myItems.get(position);
			View view = convertView;
			// Views are inflated with attachToRoot false, so the ListView adds them itself. A type
			// other than 0 or 1 leaves view null.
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
				// The icon is set only for a real resource id. A -1 keeps whatever the inflated or
				// recycled view already shows.
				if (item.iconId != -1) {
					iconView.setImageDrawable(this.controller.myAppActivity.getResources().getDrawable(item.iconId));
				}
			}
			return view;
		}
	}
}
