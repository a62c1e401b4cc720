/*
 * Creates the App on the TV fragment's activity and keeps that fragment.
 */
package yo.tv;

import yo.app.App;

public class AppInTv extends App {

	public AppInTv(TvFragment tvFragment) {
		super(tvFragment.getActivity());
		myTvFragment = tvFragment;
	}

}
