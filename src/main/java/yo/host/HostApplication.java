package yo.host;

import android.app.Application;

import rs.lib.RsSystemContext;

/**
 * The program's start, declared in the manifest: makes the engine's context and the Host before
 * any activity, service or widget runs.
 */
public class HostApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// Order matters: Host.initialize() needs RsSystemContext to be initialized.
		RsSystemContext.initialize(this);
		Host.initialize(this);
	}
}
