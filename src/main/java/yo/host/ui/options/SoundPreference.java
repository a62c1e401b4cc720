/*
 * Shows a seek bar in a preference row that previews a looping sound while the user drags it. The
 * first change loads the loop, a progress of 0 stops it, and any other progress plays it at a
 * volume scaled from that progress. The level is held in myInitialValue until a view is bound, is
 * read from the live seek bar after that, and is carried over when the row is rebound. clean
 * releases the loop and its manager, and it also runs when the preference is about to be removed.
 */
package yo.host.ui.options;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import rs.lib.sound.RsGaplessLoop;
import rs.lib.sound.RsSoundManager;

import yo.app.R;

public class SoundPreference extends Preference {
	SeekBar mySeekBar;
	RsGaplessLoop mySoundLoop;
	RsSoundManager mySoundManager;
	private SeekBar.OnSeekBarChangeListener OnSeekBarChange = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// The manager and loop are built lazily on the first change. If the loop is not found,
			// the method returns without playing, so the next change tries to load it again.
			if (mySoundLoop == null) {
				mySoundManager = new RsSoundManager();
				mySoundLoop = mySoundManager.loadGaplessLoop("res/assets/sounds/bird", "bird", 1, null);
				if (mySoundLoop == null) {
					System.out.println("OnSeekBarChange(), out sound not found, returning");
					return;
				}
			}
			if (progress == 0) {
				mySoundLoop.stop();
			} else {
				// play is called on every nonzero change, not only on the step up from zero.
				mySoundLoop.play(0, 0L);
			}
			// Progress runs to 100, as the volume is stored, so a progress of 50 gives volume 0.5 on
			// both channels.
			float v = progress / 100.f;
			mySoundLoop.setVolume(v, v);
		}
	};
	private TextView myNameView;
	private int myInitialValue = 0;


	public SoundPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SoundPreference(Context context) {
		super(context);
	}

	@Override
	protected void onPrepareForRemoval() {
		super.onPrepareForRemoval();
		clean();
	}

	public void clean() {
		// Each field is set to null after it is disposed, so a second call does nothing and the
		// next seek change loads a fresh manager and loop.
		if (mySoundLoop != null) {
			mySoundLoop.dispose();
			mySoundLoop = null;
		}
		if (mySoundManager != null) {
			mySoundManager.dispose();
			mySoundManager = null;
		}
	}

	@Override
	public void onBindView(View view) {
		super.onBindView(view);

		// On a rebind, the old bar's progress is saved and its listener is detached before the new
		// view is taken. This keeps the level across the rebind and stops the old bar from driving
		// the sound.
		if (mySeekBar != null) {
			myInitialValue = mySeekBar.getProgress();
			mySeekBar.setOnSeekBarChangeListener(null);
		}

		mySeekBar = (SeekBar) view.findViewById(R.id.seekBar);
		mySeekBar.setProgress(myInitialValue);
		mySeekBar.setOnSeekBarChangeListener(OnSeekBarChange);

		myNameView = (TextView) view.findViewById(R.id.name);
		myNameView.setText(getTitle());
	}

	public void setValue(int value) {
		myInitialValue = value;
	}

	public int getValue() {
		// Before the first bind this returns the value from setValue, or 0 if none was set; after
		// the bind it returns the live seek bar position.
		return mySeekBar == null ? myInitialValue : mySeekBar.getProgress();
	}
}
