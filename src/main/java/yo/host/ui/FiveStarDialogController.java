package yo.host.ui;

import android.app.AlertDialog;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import rs.lib.locale.RsLocale;

import yo.app.activity.AppActivity;
import yo.host.model.HostModel;

/**
 * The rate dialog: the user picks one to five stars. Five stars open the store's rate page, fewer
 * open the support e-mail, so that a complaint reaches the developers rather than the store. In
 * builds with HostModel.AVOID_STORE_LINKING five stars only thank the user.
 */
public class FiveStarDialogController {
	/**
	 * "Rate" in the overflow menu shows this dialog instead of going to the store at once.
	 */
	public static final boolean STAR_TRICK = true;

	private AppActivity myActivity;

	public FiveStarDialogController(AppActivity activity) {
		myActivity = activity;
	}

	/**
	 * @param manual the user asked for the dialog, so it offers Cancel rather than Later
	 */
	public void show(boolean manual) {
		RatingBar ratingBar = new RatingBar(myActivity);
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(1);
		// the bar shows all its stars only at its own width
		FrameLayout frame = new FrameLayout(myActivity);
		frame.addView(ratingBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		AlertDialog.Builder builder = new AlertDialog.Builder(myActivity);
		builder.setTitle(RsLocale.get("Rate YoWindow"));
		builder.setView(frame);
		builder.setNegativeButton(RsLocale.get(manual ? "Cancel" : "Later"), null);
		final AlertDialog dialog = builder.create();
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
				if (!fromUser) return;
				dialog.dismiss();
				onRate((int) rating);
			}
		});
		dialog.show();
	}

	private void onRate(int stars) {
		if (stars < 5) {
			myActivity.sendSupportEmail();
		} else if (HostModel.AVOID_STORE_LINKING) {
			Toast.makeText(myActivity, RsLocale.get("Thank you!"), Toast.LENGTH_SHORT).show();
		} else {
			myActivity.openStoreRatePage();
		}
	}
}
