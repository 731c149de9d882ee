/*
 * Shows an image, a message and a reload button taken from its XML children, and forwards clicks
 * on them to a ReloadListener. onFinishInflate finds the three children and sets the button's
 * label, but no click handling is attached until a listener is supplied. setReloadListener wires
 * all three views, while setButtonReloadListener wires only the button. onClick then routes each
 * click by view id to the matching listener method.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;

public class ReloadLayout extends RelativeLayout implements View.OnClickListener{

    private Context context;
    private ReloadListener listener;
    private ImageView image;
    private TextView text;
    private TextView button;

    public ReloadLayout(Context context) {
        super(context);
        setContext(context);
    }

    public ReloadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public ReloadLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        image = (ImageView) findViewById(R.id.reload_image);
        text = (TextView) findViewById(R.id.reload_text);
        button = (TextView) findViewById(R.id.reload_button);
        // The XML children must carry these three ids, and the button's label is reset to the
        // reload string here, replacing any text set in the layout.
        button.setText(getResources().getString(R.string.reload));

        setClickable(true);
        button.setClickable(true);
    }

    private void bindClickListeners() {
        image.setOnClickListener(this);
        text.setOnClickListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes by the id of the clicked child; the listener is assigned before any child gets
        // this view as its click listener.
        switch (v.getId()) {
            case R.id.reload_button:
                listener.onButtonClick();
                break;
            case R.id.reload_image:
                listener.onImageClick();
                break;
            case R.id.reload_text:
                listener.onTextClick();
                break;
            default:
                break;
        }
    }

    public void setReloadListener(ReloadListener listener) {
        this.listener = listener;
        this.bindClickListeners();
    }

    /**
     * With this variant the image and text stay unbound, so only onButtonClick is called unless
     * they were bound earlier through setReloadListener.
     */
    public void setButtonReloadListener(ReloadListener listener) {
        this.listener = listener;
        this.bindButtonClick();
    }

    private void bindButtonClick() {
        button.setOnClickListener(this);
    }

    public interface ReloadListener {
        void onImageClick();
        void onTextClick();
        void onButtonClick();
    }

}
