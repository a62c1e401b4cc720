/*
 * Closing screen of the flow, with one button that reports 7 to the accept listener. The
 * options-menu override inflates nothing, so no menu items show on this screen.
 */
package yo.skyeraser.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import yo.skyeraser.R;

public class SkyEraserShareFragment extends SkyEraserBaseFragment
        implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.go_to_start).setOnClickListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        /* no options menu on this screen */
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.share_framgent, container, false);
    }

    @Override
    protected String getTitle() {
        return "Рассказать друзьям";
    }

    @Override
    public void onClick(View v) {
        getOnAcceptListener().onAccept(7);
    }
}
