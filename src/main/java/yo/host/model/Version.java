package yo.host.model;

/**
 * What this build of the app is: the store it is made for.
 */
public class Version {
	public static final HostModel.Store STORE = HostModel.Store.GOOGLE;
}
