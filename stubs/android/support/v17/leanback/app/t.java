package android.support.v17.leanback.app;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v17.leanback.R;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stands in for leanback's ErrorFragment, known to the app by its shrunk name `t`: a title at the
 * top and, in the middle, an image, a message and a button, each shown once set. Its frame has
 * the id R.id.content_fragment, so other fragments can be put in it.
 */
public class t extends Fragment {
    private static final int BACKGROUND_TRANSLUCENT = 0xE6141414;
    private static final int BACKGROUND_OPAQUE = 0xFF262626;

    private String myTitle;
    private Drawable myImage;
    private String myMessage;
    private String myButtonText;
    private View.OnClickListener myButtonClickListener;
    private Integer myBackgroundColor;

    private FrameLayout myFrame;
    private TextView myTitleView;
    private ImageView myImageView;
    private TextView myMessageView;
    private Button myButton;

    public void setTitle(String title) {
        myTitle = title;
        update();
    }

    public void setImageDrawable(Drawable image) {
        myImage = image;
        update();
    }

    public void setMessage(String message) {
        myMessage = message;
        update();
    }

    public void setDefaultBackground(boolean translucent) {
        myBackgroundColor = translucent ? BACKGROUND_TRANSLUCENT : BACKGROUND_OPAQUE;
        update();
    }

    public void setButtonText(String text) {
        myButtonText = text;
        update();
    }

    public void setButtonClickListener(View.OnClickListener listener) {
        myButtonClickListener = listener;
        update();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        int margin = Math.round(24 * getResources().getDisplayMetrics().density);

        myFrame = new FrameLayout(context);
        myFrame.setId(R.id.content_fragment);

        myTitleView = new TextView(context);
        myTitleView.setTextSize(24);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        titleParams.setMargins(margin, margin, margin, margin);
        myFrame.addView(myTitleView, titleParams);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        myImageView = new ImageView(context);
        box.addView(myImageView);
        myMessageView = new TextView(context);
        myMessageView.setTextSize(18);
        myMessageView.setPadding(0, margin, 0, margin);
        box.addView(myMessageView);
        myButton = new Button(context);
        box.addView(myButton);
        myFrame.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        update();
        return myFrame;
    }

    private void update() {
        if (myFrame == null) return;
        myTitleView.setText(myTitle);
        myImageView.setImageDrawable(myImage);
        myImageView.setVisibility(myImage != null ? View.VISIBLE : View.GONE);
        myMessageView.setText(myMessage);
        myMessageView.setVisibility(myMessage != null ? View.VISIBLE : View.GONE);
        myButton.setText(myButtonText);
        myButton.setOnClickListener(myButtonClickListener);
        myButton.setVisibility(myButtonText != null ? View.VISIBLE : View.GONE);
        if (myBackgroundColor != null) myFrame.setBackgroundColor(myBackgroundColor);
    }
}
