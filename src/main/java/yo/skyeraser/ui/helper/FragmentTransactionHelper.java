/*
 * Static helpers that switch the screens of the sky eraser flow. Each to* method creates a fresh
 * fragment and takes the object returned by fragmentManager.a(). It passes that object the shared
 * container id with the fragment, then a tag string or null, then the common setupAnimation value,
 * and ends with its no-argument a() call. toStart hands FIRST_FRAGMENT and 0 to fragmentManager.a.
 * That ties it to the one place that passes this string: toCutFrameFragment called with
 * isFirstFragment true.
 */
package yo.skyeraser.ui.helper;

import android.support.v4.app.ae;
import android.support.v4.app.ak;

import yo.skyeraser.R;
import yo.skyeraser.ui.fragment.CutFrameFragment;
import yo.skyeraser.ui.fragment.CutHorizonFragment;
import yo.skyeraser.ui.fragment.SkyEraserFragment;
import yo.skyeraser.ui.fragment.SkyEraserPreferenceFragment;
import yo.skyeraser.ui.fragment.SkyEraserShareFragment;

public class FragmentTransactionHelper {

    /**
     * Tag string shared by toCutFrameFragment and toStart; both must keep using this same
     * constant.
     */
    private static final String FIRST_FRAGMENT = "first_fragment";
    /**
     * One container id for every screen, so each new fragment takes the same slot in the layout.
     */
    private static final int CONTAINER_ID = R.id.sky_eraser_fragment_container;

    public static void toCutFrameFragment(ae fragmentManager, boolean isFirstFragment) {
        CutFrameFragment fragment = new CutFrameFragment();
        ak fragmentTransaction = fragmentManager.a();
        fragmentTransaction.a(CONTAINER_ID, fragment);
        // Only the first screen of the flow gets FIRST_FRAGMENT; later calls pass null like the
        // other methods do.
        fragmentTransaction.a(isFirstFragment ? FIRST_FRAGMENT : null);
        setupAnimation(fragmentTransaction);
        fragmentTransaction.a();
    }

    public static void toCutHorizonFragment(ae fragmentManager) {
        CutHorizonFragment fragment = new CutHorizonFragment();
        ak fragmentTransaction = fragmentManager.a();
        fragmentTransaction.a(CONTAINER_ID, fragment);
        fragmentTransaction.a((String) null);
        setupAnimation(fragmentTransaction);
        fragmentTransaction.a();
    }

    public static void toSkyEraserFragment(ae fragmentManager) {
        SkyEraserFragment fragment = new SkyEraserFragment();
        ak fragmentTransaction = fragmentManager.a();
        fragmentTransaction.a(CONTAINER_ID, fragment);
        fragmentTransaction.a((String) null);
        setupAnimation(fragmentTransaction);
        fragmentTransaction.a();
    }

    public static void toSkyEraserPreferenceFragment(ae fragmentManager) {
        SkyEraserPreferenceFragment fragment = new SkyEraserPreferenceFragment();
        ak fragmentTransaction = fragmentManager.a();
        fragmentTransaction.a(CONTAINER_ID, fragment);
        fragmentTransaction.a((String) null);
        setupAnimation(fragmentTransaction);
        fragmentTransaction.a();
    }

    public static void toSkyEraserShareFragment(ae fragmentManager) {
        SkyEraserShareFragment fragment = new SkyEraserShareFragment();
        ak fragmentTransaction = fragmentManager.a();
        fragmentTransaction.a(CONTAINER_ID, fragment);
        fragmentTransaction.a((String) null);
        setupAnimation(fragmentTransaction);
        fragmentTransaction.a();
    }

    public static void toStart(ae fragmentManager) {
        fragmentManager.a(FIRST_FRAGMENT, 0);
    }

    private static void setupAnimation(ak fragmentTransaction) {
        // The same constant is applied to all five transactions, so changing it here changes every
        // screen switch.
        fragmentTransaction.a(4097);
    }
}
