/*
 * Runnable that first adjusts the chat layout for the tapped view's id with the flag true, then
 * puts the layout's active fragment into the input panel, tagged by its simple class name.
 */
package com.obdarex.qinjian.views;

import android.view.View;

class ChatModeShowFragmentTask implements Runnable {
    final CustomChatModeLayout layout;
    final View view;
    
    ChatModeShowFragmentTask(CustomChatModeLayout layout, View view) {
        this.layout = layout;
        this.view = view;
    }
    
    @Override
    public void run() {
        layout.adjustLayoutForKeyboard(view.getId(), true);
        // The swap is skipped if the manager, panel or fragment is missing.
        // commitAllowingStateLoss lets it run even after the activity has saved its state.
        if (layout.fragmentManager != null && layout.inputPanel != null && layout.activeFragment != null) {
            layout.fragmentManager.beginTransaction()
                    .replace(layout.inputPanel.getId(), layout.activeFragment,
                            layout.activeFragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
        }
    }
}
