/*
 * Shows a grid of emoji cells from a list of Emojicon items; the item whose icon is the delete
 * drawable renders as a delete key instead of text. Touching that key fires
 * RepeatListener.onRepeat at once. If the finger stays down past the system long-press timeout,
 * RepeatRunnable keeps firing it through the shared handler until the touch ends or is cancelled.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.core.log.Logger;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

public class EmojiAdapter extends ArrayAdapter<Emojicon> implements View.OnTouchListener {
    public static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    /**
     * Always false here, so every cell's EmojiconTextView is given false for setUseSystemDefault.
     */
    private boolean enabled = false;
    private int layoutId;

    public EmojiAdapter(Context context, List<Emojicon> data, int useSystemDefault) {

        // The layout id doubles as the ArrayAdapter resource id; getView inflates it itself.
        super(context, useSystemDefault, data);
        this.enabled = false;
        this.layoutId = useSystemDefault;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmojiViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(getContext(), this.layoutId, null);
            holder = new EmojiViewHolder();
            holder.emojiText = (EmojiconTextView) convertView.findViewById(R.id.emojicon_icon);
            holder.emojiText.setUseSystemDefault(enabled);
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.emojicon_delete);
            convertView.setTag(holder);
        } else {
            holder = (EmojiViewHolder) convertView.getTag();
        }
        Emojicon emoji = getItem(position);
        if (emoji.getIcon() == R.drawable.img_emoji_delete_icon) {
            holder.emojiText.setText("");
            // Only the delete cell gets the touch listener; other cells clear it because views are
            // recycled.
            holder.deleteIcon.setOnTouchListener(this);
            holder.deleteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.emojiText.setText(emoji.getEmoji());
            holder.deleteIcon.setOnTouchListener(null);
            holder.deleteIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    class EmojiViewHolder {
        EmojiconTextView emojiText;
        ImageView deleteIcon;
    }

    RepeatListener repeatListener;
    /**
     * Created with the constructing thread's Looper, so the adapter must be built on a thread that
     * has one, normally the UI thread.
     */
    Handler handler = new Handler();
    Runnable repeatRunnable = new RepeatRunnable(this);

    public void setRepeatListener(RepeatListener listener) {
        repeatListener = listener;
    }

    public interface RepeatListener {
        void onRepeat();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.d("EmojiAdapter", "event.getAction():" + event.getAction());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.d("EmojiAdapter", "ACTION_DOWN");
            if (repeatListener != null)
                repeatListener.onRepeat();
            // Posting only after the long-press timeout means a short tap produces just the single
            // onRepeat above.
            handler.postDelayed(repeatRunnable, longPressTimeout);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            Logger.d("EmojiAdapter", "ACTION_UP");
            // Removing the callback stops the self-rescheduling RepeatRunnable.
            handler.removeCallbacks(repeatRunnable);
        }
        // Returning true consumes the DOWN, so the view keeps receiving the matching UP or CANCEL.
        return true;
    }
}
