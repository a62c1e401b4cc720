package android.support.v4.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stands in for support-v4's FragmentActivity under its own name, as MapActivity uses it: `y`
 * whose layouts' fragment tags name support fragments. Each such tag becomes a frame with the
 * tag's id, holding the support fragment's framework fragment.
 */
public class FragmentActivity extends y {
    private FragmentManager mySupportFragmentManager;

    @Override
    public FragmentManager getSupportFragmentManager() {
        if (mySupportFragmentManager == null) {
            mySupportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mySupportFragmentManager;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        if (!"fragment".equals(name)) {
            return super.onCreateView(parent, name, context, attrs);
        }
        Fragment fragment;
        try {
            // Only android:name is read here; support-v4 also takes the tag's class attribute.
            fragment = (Fragment) Class.forName(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name")).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        FrameLayout frame = new FrameLayout(context, attrs);
        getFragmentManager().beginTransaction().add(frame.getId(), fragment.getFrameworkFragment()).commitNow();
        return frame;
    }
}
