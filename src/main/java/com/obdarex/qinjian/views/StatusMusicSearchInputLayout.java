/*
 * Compound search bar that inflates music_search_input_layout into itself and looks up its cancel
 * text, its input field and its delete icon. The input field is limited to 16 characters, and
 * callers reach the input and the delete icon through the two getters.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdarex.qinjian.R;

// 搜索栏layout
public class StatusMusicSearchInputLayout extends RelativeLayout {
    
    private TextView cancelView;
    private JyCustomLimitEditText inputEditText;
    private ImageView deleteView;
    private Context context;

    public StatusMusicSearchInputLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public StatusMusicSearchInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatusMusicSearchInputLayout(Context context) {
        super(context);
        init(context);
    }
    
    /**
     * Called by every constructor, so the child views exist as soon as the object is built, with
     * no inflation step required from the caller.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This view is passed as the root, so the inflated children are attached directly to this
        // RelativeLayout.
        inflater.inflate(R.layout.music_search_input_layout, this);
        cancelView = (TextView) findViewById(R.id.tv_music_searh_cancel);
        inputEditText = (JyCustomLimitEditText) findViewById(R.id.et_music_searh);
        // The 16-character cap goes through JyCustomLimitEditText's own setMaxLength rather than
        // an XML attribute.
        inputEditText.setMaxLength(16);
        deleteView = (ImageView) findViewById(R.id.iv_seatch_input_delete);
    }
    
    public JyCustomLimitEditText getInputEditText() {
        return inputEditText;
    }
    
    public ImageView getDeleteView() {
        return deleteView;
    }

}
