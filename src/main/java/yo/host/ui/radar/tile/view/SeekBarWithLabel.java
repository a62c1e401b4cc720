/*
 * A vertical layout that pairs a seek bar with a text label, and the label slides to stay centred
 * over the thumb. init inflates the layout into this view and registers the view as the bar's
 * listener. Each progress change posts a reposition to the view's message queue, so the move runs
 * after the current callback returns. setProgress updates the label text and the bar together.
 */
package yo.host.ui.radar.tile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import yo.app.R;

public class SeekBarWithLabel extends LinearLayout implements SeekBar.OnSeekBarChangeListener {
    private TextView mLabel;
    private SeekBar mSeekBar;

    public SeekBarWithLabel(Context context) {
        super(context);
        init(context);
    }

    public SeekBarWithLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SeekBarWithLabel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.seekbar_with_label, this, true);
        this.mLabel = (TextView) findViewById(R.id.text_view_title);
        this.mSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        this.mSeekBar.setOnSeekBarChangeListener(this);
    }

    public void onProgressChanged(SeekBar seekBar,final int progress,boolean fromUser) {
        // Before layout both widths are 0, so nothing moves and the label keeps its current
        // position and visibility.
        if (this.mSeekBar.getWidth() != 0 && this.mLabel.getWidth() != 0) {
            post(new Runnable() {
                public void run() {
                    updateProgress(progress);
                }
            });
        }
    }

    final void updateProgress(int progress) {
        int max = this.mSeekBar.getMax();
        int thumbRadius = this.mSeekBar.getThumbOffset();
        // center the label over the thumb position
        int textX = (int) ((((float) progress) / ((float) max)) * ((float) (this.mSeekBar.getMeasuredWidth() - (thumbRadius * 2))) + ((float) thumbRadius) - ((float) (this.mLabel.getMeasuredWidth() / 2)));
        this.mLabel.setX((float) textX);
        // Made visible each time it is placed.
        this.mLabel.setVisibility(View.VISIBLE);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * The bar calls onProgressChanged only when the value actually changes, so setting the same
     * progress again updates the text but does not move the label.
     */
    public void setProgress(String label, int progress) {
        this.mLabel.setText(label);
        this.mSeekBar.setProgress(progress);
    }

    public void setMax(int max) {
        this.mSeekBar.setMax(max);
    }
}
