package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.PopupMenu;

/**
 * Stands in for appcompat's PopupMenu, known to the app by its shrunk name `cc`, with the shrunk
 * method names the app calls, each handing on to the framework's PopupMenu.
 */
public class cc {
    private PopupMenu myMenu;

    public cc(Context context, View anchor) {
        myMenu = new PopupMenu(context, anchor);
    }

    /** getMenu() */
    public Menu a() {
        return myMenu.getMenu();
    }

    /** getMenuInflater() */
    public MenuInflater b() {
        return myMenu.getMenuInflater();
    }

    /** setOnMenuItemClickListener(listener) */
    public void a(ce listener) {
        myMenu.setOnMenuItemClickListener(listener);
    }

    /** setOnDismissListener(listener) */
    public void a(final cd listener) {
        myMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                listener.onDismiss(cc.this);
            }
        });
    }

    /** show() */
    public void c() {
        myMenu.show();
    }

    /** dismiss() */
    public void d() {
        myMenu.dismiss();
    }
}
