/*
 * Lets App run inside a YoDreamService by looking up its banner views in the service's window.
 */
package yo.daydream;

import android.view.ViewGroup;
import android.widget.TextView;

import yo.app.App;
import yo.app.R;

public class AppInDaydream extends App {
	private YoDreamService myService;

	public AppInDaydream(YoDreamService service) {
		super(service);
		myService = service;
	}

	@Override
	public ViewGroup getBannerContainer() {
		// YoDreamService calls setContentView before it constructs this object, so the lookup
		// searches the dream_main layout.
		return (ViewGroup)myService.findViewById(R.id.banner_container);
	}
	
	@Override
	public TextView getBannerRemoveTextView() {
		return (TextView)myService.findViewById(R.id.banner_remove_text_view);
	}
}
