package android.support.v7.widget;

/**
 * Stands in for appcompat's PopupMenu.OnDismissListener, known to the app by its shrunk name
 * `cd`: told when the popup menu `cc` closes.
 */
public interface cd {

    void onDismiss(cc menu);
}
