/*
 * When run, switches the location fragment to mode 2, then sets the full screen button to its
 * switch icon.
 */
package com.obdarex.qinjian.fragment;

import com.obdarex.qinjian.R;

class LocationModeSwitchTask implements Runnable {

    final ChatModeLocationFragment fragment;

    LocationModeSwitchTask(ChatModeLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.setMode(2);
        fragment.fullScreenButton.setImageResource(R.drawable.btn_chat_xie_switch_manping);
    }
}
