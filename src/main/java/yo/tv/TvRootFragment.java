/*
 * Hosts two child fragments, a navigation panel and the main TV fragment, and moves focus and
 * visibility between them through focus hooks on the root layout. Focus that lands in one child
 * starts a transition that shows or hides the navigation, and while myNavigationTransition is
 * non-null, further focus changes are blocked. startNavigationTransition sets myShowingNavigation
 * first; the transition's end callback clears the field and, when hiding, sets navigation GONE and
 * refocuses the main fragment. Search and settings open as activities for result, and their
 * results add a location or act on result code 1. onCreateView must run before onStart, which
 * applies the initial hidden state once.
 */
package yo.tv;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v17.leanback.transition.k;
import android.support.v17.leanback.transition.t;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.analytics.d_2;

import rs.lib.D;
import rs.lib.locale.RsLocale;

import yo.app.R;
import yo.host.Host;
import yo.lib.model.location.LocationManager;
import yo.lib.model.server.YoServer;
import yo.tv.settings.TvSettingsActivity;

/**
 * Root Fragment of TV app. It controls navigation on left and interacts with primary TvFragment.
 */
public class TvRootFragment extends Fragment {

    /**
     * Request codes matched in onActivityResult to route each returning activity's result.
     */
    public static final int RC_SETTINGS = 1;
    public static final int RC_SEARCH = 0;
    private TvRootFragmentLayout myView;
    TvFragment myFragment;
    NavigationFragment myNavigationFragment;
    /**
     * Non-null only while a navigation transition runs; it is set in createNavigationTransition
     * and cleared in that transition's end callback.
     */
    Object myNavigationTransition;
    private Object mySceneWithNavigation;
    private Object mySceneWithoutNavigation;
    /**
     * Pixel size read in onCreate and used as the offset that slides the navigation view toward
     * the start edge.
     */
    private int myNavigationMarginStart;
    /**
     * Starts false, so the first onStart lays the navigation out hidden.
     */
    boolean myShowingNavigation = false;

    private final TvRootFragmentLayout.OnFocusSearchListener myOnFocusSearchListener = new TvRootFragmentLayout.OnFocusSearchListener() {
        @Override
        public View onFocusSearch(View focused, int direction) {
            // If we're running a transition, prevent any focus changes.
            if (isInNavigationTransition()) return focused;

            // Moving right out of the navigation jumps straight to the main fragment's view when
            // the navigation allows it; returning null lets the layout fall back to default focus
            // search.
            if (direction == View.FOCUS_RIGHT && myNavigationFragment.canMoveFocusRight()) return myFragment.getView();

            // If we get here, let default implementation handle it.
            return null;
        }
    };

    private final TvRootFragmentLayout.OnChildFocusListener myOnChildFocusListener = new TvRootFragmentLayout.OnChildFocusListener() {
        @Override
        public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {

            // Once the child manager is destroyed, reporting focus as handled keeps requests away
            // from views that are being torn down.
            if (getChildFragmentManager().isDestroyed()) return true;

            // Try navigation first.
            if (myShowingNavigation && myNavigationFragment.getView() != null)
                if (myNavigationFragment.getView().requestFocus(direction, previouslyFocusedRect))
                    return true;

            // Falls back to the main fragment, and yields false if its view has not been created.
            return myFragment.getView() != null && myFragment.getView().requestFocus(direction, previouslyFocusedRect);
        }

        @Override
        public void onRequestChildFocus(View child, View focused) {
            if (getChildFragmentManager().isDestroyed()) return;

            // Ignoring focus changes mid-transition stops a second transition from starting over
            // the running one.
            if (isInNavigationTransition()) return;

            final int childId = child.getId();

            // Focus reaching the main fragment while navigation shows starts the hide, and focus
            // entering the hidden navigation starts the show; the main view is refocused first so
            // focus stays there during the hide.
            if (childId == R.id.tvFragment && myShowingNavigation) {
                myFragment.getView().requestFocus();
                startNavigationTransition(false);
            } else if (childId == R.id.navigationFragment && !myShowingNavigation) {
                startNavigationTransition(true);
            }
        }
    };
    /**
     * Limits the initial layout and focus in onStart to the first start, so returning from search
     * or settings keeps the current state.
     */
    private boolean myFirstOpenPending = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myNavigationMarginStart = getActivity().getResources().getDimensionPixelSize(2131558843);
        Host.geti().getTracker().a(new d_2().a("tv").b("launch").a());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no tvFragment registered, both children are created and added; after recreation the
        // manager has already restored them, so they are looked up instead of added twice.
        if (getChildFragmentManager().findFragmentById(R.id.tvFragment) == null) {
            myNavigationFragment = new NavigationFragment();
            myFragment = new TvFragment();

            getChildFragmentManager().beginTransaction()
                    .replace(R.id.navigationFragment, myNavigationFragment)
                    .replace(R.id.tvFragment, myFragment)
                    .commit();
        } else {
            myNavigationFragment = (NavigationFragment) getChildFragmentManager().findFragmentById(R.id.navigationFragment);
            myFragment = (TvFragment) getChildFragmentManager().findFragmentById(R.id.tvFragment);
        }

        myView = (TvRootFragmentLayout) inflater.inflate(2130968775, container, false);
        myView.setOnChildFocusListener(myOnChildFocusListener);
        myView.setOnFocusSearchListener(myOnFocusSearchListener);

        // Each runnable applies the end state it is paired with: navigation enabled and at margin
        // zero, or disabled and shifted off.
        mySceneWithNavigation = k.a(myView, new Runnable() {
            @Override
            public void run() {
                showNavigation(true);
            }
        });

        mySceneWithoutNavigation = k.a(myView, new Runnable() {
            @Override
            public void run() {
                showNavigation(false);
            }
        });

        return myView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (myFirstOpenPending) {
            myFirstOpenPending = false;
            // myShowingNavigation is still false here, so this disables and shifts the navigation
            // before the main view takes focus.
            showNavigation(myShowingNavigation);
            myFragment.getView().requestFocus();
        }
    }

    public void openSearchActivity() {
        // The main fragment is told before the native screen opens; onActivityResult calls
        // onAfterNativeUiClosed for the matching request code.
        myFragment.onBeforeNativeUiOpen();
        Intent intent = new Intent(getActivity(), TvSearchActivity.class);
        // The search screen receives the location server URL and the current locale's language as
        // extras.
        intent.putExtra("extraServerUrl", YoServer.geti().locationServerUrl);
        intent.putExtra("extraLanguage", RsLocale.getLocaleLang(RsLocale.getLocale()));
        startActivityForResult(intent, RC_SEARCH);
    }

    public void openSettingsActivity() {
        myFragment.onBeforeNativeUiOpen();
        Host.geti().getTracker().a(new d_2().a("app").b("openOptionsActivity").a());
        startActivityForResult(new Intent(getActivity(), TvSettingsActivity.class), RC_SETTINGS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SEARCH) {
            myFragment.onAfterNativeUiClosed();
            // A search result without data adds nothing; with data, the returned id and name are
            // added to the navigation list.
            if (data == null) return;
            onLocationFound(data.getStringExtra("extraLocationId"), data.getStringExtra("extraName"));
        }

        if (requestCode == RC_SETTINGS) {
            myFragment.onAfterNativeUiClosed();
            onOptionsFinish(resultCode, data);
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onOptionsFinish(int resultCode, Intent data) {
        processOptionsResult(resultCode);
    }

    private void processOptionsResult(int resultCode) {
        switch (resultCode) {
            // Result code 1 from settings opens the store page; any other code is ignored.
            case 1:
                myFragment.getApp().openYoWindowUnlimitedStorePage();
                break;
        }
    }

    public void openNavigation() {
        // The panel is made visible before a list row is selected and focused; an index of -1
        // means the selected location is not in the adapter, so it is logged and no row is
        // selected.
        myNavigationFragment.getView().setVisibility(View.VISIBLE);
        LocationManager locationManager = Host.geti().getModel().getLocationManager();
        String locationId = locationManager.resolveId(locationManager.getSelectedId());
        int index = ((LocationListAdapter) myNavigationFragment.getLocationList().getAdapter()).findIndexForLocationId(locationId);
        if (index != -1)
            myNavigationFragment.getLocationList().a(index);
        else D.severe("location not found, id=" + locationId);
        myNavigationFragment.getLocationList().requestFocus(View.FOCUS_LEFT);
    }

    private void onLocationFound(String locationId, String name) {
        myNavigationFragment.addLocation(locationId, name);
    }

    public boolean handleBackPress() {
        // Back closes a visible navigation and returns true as consumed; otherwise false leaves
        // the press to the caller.
        if (myShowingNavigation) {
            myNavigationFragment.beforeBackClose();
            closeNavigation();
            return true;
        }

        return false;
    }

    final void startNavigationTransition(boolean showNavigation) {
        if (getFragmentManager().isDestroyed()) return;

        // The flag flips before the transition so focus handlers and handleBackPress see the
        // target state at once; showing makes the view visible first, while hiding leaves it
        // visible until the transition ends.
        myShowingNavigation = showNavigation;
        if (showNavigation) myNavigationFragment.getView().setVisibility(View.VISIBLE);
        myNavigationFragment.onTransitionPrepare(showNavigation);

        myNavigationFragment.onTransitionStart();
        // The transition object is created and stored before k.b receives it together with the
        // chosen scene.
        createNavigationTransition(myShowingNavigation);
        // Switch to the scene with or without navigation.
        k.b(showNavigation ? mySceneWithNavigation : mySceneWithoutNavigation, myNavigationTransition);
    }

    public void closeNavigation() {
        if (myShowingNavigation) startNavigationTransition(false);
    }

    private void createNavigationTransition(final boolean showNavigation) {
        myNavigationTransition = k.a(getActivity(), showNavigation
                ? 2131165202
                : 2131165203);
        k.a(myNavigationTransition, new t() {
            @Override
            public void onTransitionStart(Object o) {
                // Do nothing.
            }

            @Override
            public void onTransitionEnd(Object o) {
                // Clearing this field ends the focus block that isInNavigationTransition enforces.
                myNavigationTransition = null;
                myNavigationFragment.onTransitionEnd(showNavigation);

                if (!showNavigation) {
                    // After the out transition, hide the navigation and return focus to the main fragment.
                    myNavigationFragment.getView().setVisibility(View.GONE);
                    myFragment.getView().requestFocus();
                }
            }
        });
    }

    final void showNavigation(boolean show) {
        myNavigationFragment.setEnabled(show);
        setNavigationOnScreen(show);
    }

    private void setNavigationOnScreen(boolean show) {
        View navigationView = myNavigationFragment.getView();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) navigationView.getLayoutParams();
        // Hiding offsets by one pixel less than the stored size: with myNavigationMarginStart 300,
        // margin start becomes -299, while showing resets it to 0.
        lp.setMarginStart(show ? 0 : -myNavigationMarginStart + 1);
        navigationView.setLayoutParams(lp);
    }

    private void setContainerAlignedLeft(boolean show) {
        View mainContainerView = myFragment.getView();
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mainContainerView.getLayoutParams();
        lp.setMarginStart(show ? 0 : myNavigationMarginStart);
        mainContainerView.setLayoutParams(lp);
    }

    final boolean isInNavigationTransition() {
        return myNavigationTransition != null;
    }

    public TvFragment getTvFragment() {
        return myFragment;
    }
}
