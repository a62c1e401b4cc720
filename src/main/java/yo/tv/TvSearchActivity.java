/*
 * Hosts a search fragment inside the search layout, reusing the instance the fragment manager
 * already holds, and answers the platform's search request by starting voice recognition.
 */
package yo.tv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import yo.app.R;

public class TvSearchActivity extends Activity  {
    private TvSearchFragment myFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        // After recreation the manager restores the fragment, so a new one is added only on first
        // creation. In both cases myFragment refers to the fragment in the container.
        if (getFragmentManager().findFragmentById(R.id.lb_search_fragment) == null) {
            myFragment = new TvSearchFragment();
            getFragmentManager().beginTransaction().replace(R.id.lb_search_fragment, myFragment).commit();
        }
        else
            myFragment = (TvSearchFragment)getFragmentManager().findFragmentById(R.id.lb_search_fragment);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public boolean onSearchRequested() {
        myFragment.startRecognition();
        // Returning true marks the search request as handled.
        return true;
    }
}
