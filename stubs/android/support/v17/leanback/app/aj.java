package android.support.v17.leanback.app;

import android.support.v17.leanback.widget.bv;

/**
 * Stands in for leanback's SearchFragment.SearchResultProvider, known to the app by its shrunk
 * name `aj`: gives a search fragment its results and is told what the user types.
 */
public interface aj {

    bv getResultsAdapter();

    boolean onQueryTextChange(String newQuery);

    boolean onQueryTextSubmit(String query);
}
