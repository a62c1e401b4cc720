package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for support-v4's Fragment as the sky eraser's screens use it: getActivity() is the
 * app's FragmentActivity `y` and getFragmentManager() its fragment manager `ae`. The framework's
 * fragment manager holds a framework fragment (Host) for each one, which hands its lifecycle on
 * to it; `ak` adds the Host.
 */
public class Fragment {
    private final Host myHost = new Host();

    public Fragment() {
        myHost.myFragment = this;
    }

    /**
     * The framework fragment that stands for this one in the framework's fragment manager.
     */
    public Host getFrameworkFragment() {
        return myHost;
    }

    public y getActivity() {
        return (y) myHost.getActivity();
    }

    /** null while the fragment is not attached */
    public ae getFragmentManager() {
        y activity = getActivity();
        return activity == null ? null : activity.getSupportFragmentManager();
    }

    /** the view that onCreateView made; null before that */
    public View getView() {
        return myHost.getView();
    }

    public Resources getResources() {
        return myHost.getResources();
    }

    public boolean isVisible() {
        return myHost.isVisible();
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        myHost.setHasOptionsMenu(hasMenu);
    }

    public void startActivity(Intent intent) {
        myHost.startActivity(intent);
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onDestroyView() {
    }

    /**
     * The framework fragment that carries a support fragment: each lifecycle call is handed on to
     * it.
     */
    public static class Host extends android.app.Fragment {
        private Fragment myFragment;

        public Fragment getFragment() {
            return myFragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            myFragment.onAttach(activity);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            myFragment.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return myFragment.onCreateView(inflater, container, savedInstanceState);
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            myFragment.onViewCreated(view, savedInstanceState);
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            myFragment.onCreateOptionsMenu(menu, inflater);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return myFragment.onOptionsItemSelected(item);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            myFragment.onConfigurationChanged(newConfig);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            myFragment.onDestroyView();
        }
    }
}
