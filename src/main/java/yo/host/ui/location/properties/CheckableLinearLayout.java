/*
 * A LinearLayout that implements Checkable by keeping its own checked flag and repainting its
 * background to match. It uses a fixed highlight color when checked and transparent when not.
 * setChecked and toggle both change the flag first and then repaint, so the background agrees with
 * isChecked.
 */
package yo.host.ui.location.properties;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements
		Checkable {
	
	private static final int HIGHLIGHT_COLOR = 0xffb7d1db;
	private boolean isChecked = false;

	public CheckableLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
		changeColor(isChecked);
	}

	public void toggle() {
		this.isChecked = !isChecked;
		changeColor(isChecked);
	}
	
	private void changeColor(boolean isChecked) {
		if (isChecked) {
			setBackgroundColor(HIGHLIGHT_COLOR); // checked color
		} else {
			// unchecked color
			setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}
	}
}
