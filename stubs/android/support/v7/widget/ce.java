package android.support.v7.widget;

import android.widget.PopupMenu;

/**
 * Stands in for appcompat's PopupMenu.OnMenuItemClickListener, known to the app by its shrunk name
 * `ce`: the framework's listener of the same method, which the stand-in popup menu `cc` hands on
 * to.
 */
public interface ce extends PopupMenu.OnMenuItemClickListener {
}
