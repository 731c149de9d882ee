/*
 * Shows emoticons, each row an animated image plus a name, inflated from the layout id given to
 * the constructor. setPhizList supplies the data, and setListener has to be called before rows are
 * inflated, because the image click handlers are attached only when a row view is first created. A
 * tap on an image goes through onClick to the listener's onPhizClick with that image view, whose
 * tag holds the bound PhizInfo.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.phiz.PhizInfo;
import com.obdarex.qinjian.views.ChatGifImageView;

import java.util.List;

public class PhizAdapter extends BaseAdapter implements View.OnClickListener {

    public class PhizViewHolder {

        /**
         * 图片
         */
        public ChatGifImageView imageView;

        /**
         * 名字
         */
        public TextView nameView;
    }

    /**
     * 图片激活监听
     */
    private ChatGifImageView.GifClickListener listener;

    /**
     * 表情列表
     */
    private List<PhizInfo> phizList;

    private int layoutResId;

    public PhizAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * 设置图片激活监听
     *
     * @param listener 监听
     */
    public void setListener(ChatGifImageView.GifClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置表情列表
     *
     * @param phizList 表情列表
     */
    public void setPhizList(List<PhizInfo> phizList) {
        // Keeps the caller's list itself and does not call notifyDataSetChanged, so the caller
        // refreshes after setting it.
        this.phizList = phizList;
    }

    @Override
    public int getCount() {
        return phizList == null ? 0 : phizList.size();
    }

    @Override
    public Object getItem(int position) {
        return phizList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhizInfo phizInfo = phizList.get(position);

        PhizViewHolder holder;
        if (convertView == null) {
            holder = new PhizViewHolder();
            convertView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(layoutResId, parent, false);
            holder.imageView = (ChatGifImageView) convertView.findViewById(R.id.listitem_phiz);
            holder.nameView = (TextView) convertView.findViewById(R.id.listitem_phiz_name);
            // Wired only on first inflation; a recycled view keeps whatever handlers it was
            // created with.
            if (listener != null) {
                holder.imageView.setOnGifClickListener(listener);
                holder.imageView.setOnClickListener(this);
            }

            convertView.setTag(holder);
        } else {
            holder = (PhizViewHolder) convertView.getTag();
        }

        // A null entry leaves the recycled view's previous image, name and tag in place.
        if (phizInfo != null) {
            holder.imageView.setTag(phizInfo);
            DisplayOptions options = new DisplayOptions();
            ImageDisplayHelper.displayImage(phizInfo.getUri(), holder.imageView, options);
            holder.nameView.setText(phizInfo.getName());
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onPhizClick(v);
        }
    }

}
