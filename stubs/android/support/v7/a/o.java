package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stands in for appcompat's AlertDialog.Builder, known to the app by its shrunk name `o`, with the
 * shrunk method names the app calls, each handing on to the framework's AlertDialog.Builder.
 */
public class o {
    private AlertDialog.Builder myBuilder;

    public o(Context context) {
        myBuilder = new AlertDialog.Builder(context);
    }

    /** setTitle(title) */
    public o a(CharSequence title) {
        myBuilder.setTitle(title);
        return this;
    }

    /** setMessage(message) */
    public o b(CharSequence message) {
        myBuilder.setMessage(message);
        return this;
    }

    /** setPositiveButton(text, listener) */
    public o a(CharSequence text, DialogInterface.OnClickListener listener) {
        myBuilder.setPositiveButton(text, listener);
        return this;
    }

    /** setNegativeButton(text, listener) */
    public o b(CharSequence text, DialogInterface.OnClickListener listener) {
        myBuilder.setNegativeButton(text, listener);
        return this;
    }

    /** setCancelable(cancelable) */
    public o a(boolean cancelable) {
        myBuilder.setCancelable(cancelable);
        return this;
    }

    /** create() */
    public AlertDialog b() {
        return myBuilder.create();
    }
}
