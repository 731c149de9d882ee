/*
 * Each instance captures one ViewPager and one page position, and a click moves that pager to the
 * captured position, so each position needs its own listener.
 */
package com.obdarex.qinjian.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

class ChatEmojiPageClickListener implements View.OnClickListener {

	final ChatModeEmojiFragment fragment;

	final int index;

	final ViewPager pager;

	ChatEmojiPageClickListener(ChatModeEmojiFragment chatModeEmojiFragment, ViewPager viewPager, int position) {
		this.fragment = chatModeEmojiFragment;
		this.pager = viewPager;
		this.index = position;
	}

	@Override
	public void onClick(View v) {
		this.pager.setCurrentItem(this.index);
	}
}
