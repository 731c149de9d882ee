/*
 * Shows ChatVideoMessage items as a three-column grid inside a plain list, with each list row
 * holding three cells. setItems copies the list and refreshes, getCount reports rows rather than
 * items, and getView inflates a three-cell row once, caching one holder per cell in the view's tag
 * before filling the cells that belong to that row. bindItem loads a thumbnail sized to a third of
 * the screen width, picks a badge from the message flag, shows the sound icon when a cover URL
 * exists, and attaches a click listener that opens AlbumActivity for that message.
 */
package com.obdarex.qinjian.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdarex.core.process.db.entity.ChatVideoMessage;
import com.obdarex.core.process.model.MediaUtils;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.AlbumActivity;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class AlbumGridAdapter extends BaseAdapter {

	private List<ChatVideoMessage> items;
	private Context context;

	/**
	 * Cells per row; getCount and getView both derive item indices from it, while getView looks up
	 * exactly three sets of cell ids in the row layout.
	 */
	final int columnCount = 3;

	@SuppressLint("UseSparseArrays")
	public AlbumGridAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setItems(List<ChatVideoMessage> items) {
		// Copying keeps later changes to the caller's list from reaching the adapter without a
		// notify.
		this.items = new ArrayList<ChatVideoMessage>(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (null == items || items.size() == 0)
			return 0;

		// Ceiling division of items by columns: 7 items give 7 % 3 = 1, so 7 / 3 + 1 = 3 rows,
		// while 6 items give exactly 2 rows.
		return items.size() % columnCount == 0 ? (items.size() / columnCount) : (items.size() / columnCount + 1);
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// This list is only used when a row is inflated; a recycled row replaces it with the
		// holders stored in its tag.
		ArrayList<AlbumItemHolder> holders = new ArrayList<AlbumItemHolder>();
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(R.layout.listitem_album_item, null, false);
			AlbumItemHolder holder = new AlbumItemHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.listitem_album_img);
			holder.soundIcon = (ImageView) view.findViewById(R.id.listitem_album_sound);
			holder.typeIcon = (ImageView) view.findViewById(R.id.listitem_chatmode_img_type);
			holder.rootView = view.findViewById(R.id.listitem_album_main_layout);
			holders.add(holder);

			holder = new AlbumItemHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.listitem_album_img2);
			holder.soundIcon = (ImageView) view.findViewById(R.id.listitem_album_sound2);
			holder.typeIcon = (ImageView) view.findViewById(R.id.listitem_chatmode_img_type2);
			holder.rootView = view.findViewById(R.id.listitem_album_main_layout2);
			holders.add(holder);

			holder = new AlbumItemHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.listitem_album_img3);
			holder.soundIcon = (ImageView) view.findViewById(R.id.listitem_album_sound3);
			holder.typeIcon = (ImageView) view.findViewById(R.id.listitem_chatmode_img_type3);
			holder.rootView = view.findViewById(R.id.listitem_album_main_layout3);
			holders.add(holder);

			// Holders are stored in column order, so a recycled row can be indexed by column
			// number below.
			view.setTag(holders);

		} else {
			holders = (ArrayList<AlbumItemHolder>) view.getTag();
		}

		// Cell i of row position shows item position * 3 + i, e.g. row 2, cell 1 shows item 7;
		// cells past the end of a short last row are made INVISIBLE, which keeps their space in
		// the row.
		for (int i = 0; i < columnCount; i++) {
			if (position * columnCount + i < items.size())
				bindItem(holders.get(i), i, items.get(position * columnCount + i));
			else
				holders.get(i).rootView.setVisibility(View.INVISIBLE);
		}


		return view;
	}

	private void bindItem(AlbumItemHolder holder, int position, ChatVideoMessage item) {
		// A recycled cell may have been hidden as part of a short last row, so it is made visible
		// again before filling.
		holder.rootView.setVisibility(View.VISIBLE);

		holder.imageView.setOnClickListener(new ItemClickListener(item));

		DisplayOptions options = new DisplayOptions();
		// Requests the image variant for a cell a third of the screen wide, snapped to a size
		// bucket by BitmapUtil.
		options.variant = BitmapUtil.snapToBucket(AppUtils.getAppScreenWidth() / 3);
		ImageDisplayHelper.displayImage(item.getFileName(), holder.imageView, options);
		// Flag 11 gets the video badge, flag 2 gets the GIF badge only when MediaUtils also
		// reports media type 2 for the file, and anything else hides the badge.
		int flag = item.getFlag();

		if (11 == flag) { // 视频
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.icon_shipin_n_s);
		} else if (2 == flag && 2 == MediaUtils.getMediaType(item.getFileName())) { // GIF
			holder.typeIcon.setVisibility(View.VISIBLE);
			holder.typeIcon.setImageResource(R.drawable.icon_gif_n_s);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}

		// The sound icon appears only when the message has a non-empty cover URL.
		if (TextUtils.isEmpty(item.getCoverUrl())) {
			holder.soundIcon.setVisibility(View.GONE);
		} else {
			holder.soundIcon.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Views of one grid cell; getView keeps three of these per row in the row's tag.
	 */
	public class AlbumItemHolder {
		public View rootView;
		public ImageView imageView;
		public ImageView soundIcon;
		public ImageView typeIcon;
	}

	/**
	 * Captures the message at bind time; a new listener is set on every bind so a recycled cell
	 * never opens the item it showed before.
	 */
	public class ItemClickListener implements View.OnClickListener {
		private ChatVideoMessage item;

		public ItemClickListener(ChatVideoMessage item) {
			super();
			this.item = item;
		}

		@Override
		public void onClick(View v) {

			// Opens the album screen with the message's update time, type, create time and sort
			// time.
			AlbumActivity.startForImage(context, item.getUpdateTime(), item.getType(),item.getCreateTime(),item.getSortTime());
		}
	}
}
