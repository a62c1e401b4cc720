package android.support.v4.app;

import android.app.Fragment;
import android.app.FragmentTransaction;

/**
 * Stands in for support-v4's FragmentTransaction, known to the app by its shrunk name `ak`, with
 * the shrunk method names the app calls, each handing on to the framework's FragmentTransaction.
 */
public class ak {
    private FragmentTransaction myTransaction;

    ak(FragmentTransaction transaction) {
        myTransaction = transaction;
    }

    /** add(containerViewId, fragment) */
    public ak a(int containerViewId, Fragment fragment) {
        myTransaction.add(containerViewId, fragment);
        return this;
    }

    /**
     * replace(containerViewId, fragment) for a support fragment, whose framework fragment takes the
     * container's place: the sky eraser's steps make their views again, and load their photo
     * again, when the back stack returns to them.
     */
    public ak a(int containerViewId, android.support.v4.app.Fragment fragment) {
        myTransaction.replace(containerViewId, fragment.getFrameworkFragment());
        return this;
    }

    /** addToBackStack(name) */
    public ak a(String name) {
        myTransaction.addToBackStack(name);
        return this;
    }

    /** setTransition(transit) */
    public ak a(int transit) {
        myTransaction.setTransition(transit);
        return this;
    }

    /** commit() */
    public int a() {
        return myTransaction.commit();
    }

    /** commitAllowingStateLoss() */
    public int b() {
        return myTransaction.commitAllowingStateLoss();
    }
}
