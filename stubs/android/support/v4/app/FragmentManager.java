package android.support.v4.app;

/**
 * Stands in for support-v4's FragmentManager under its own name, as MapActivity calls it: `ae`
 * with findFragmentById giving back the support fragment its framework fragment carries.
 */
public class FragmentManager extends ae {
    FragmentManager(android.app.FragmentManager manager) {
        super(manager);
    }

    public Fragment findFragmentById(int id) {
        Fragment.Host host = (Fragment.Host) a(id);
        return host == null ? null : host.getFragment();
    }
}
