package com.obdarex.qinjian.adapter;

import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.sender.MessageSender;
import com.obdarex.core.login.SessionManager;
import com.obdarex.qinjian.audio.SoundPlayer;
import com.obdarex.core.log.Logger;
import com.obdarex.sdk.util.PropertyStore;

class PlaySoundRunnable implements Runnable {
    final ChatMessageAdapter adapter;
    final String playSound;
    final int position;

    PlaySoundRunnable(ChatMessageAdapter adapter, String sound, int position) {
        this.adapter = adapter;
        this.playSound = sound;
        this.position = position;
    }

    @Override
    public void run() {
        Logger.d(ChatMessageAdapter.TAG, "onPlaySoundChanged playSound:"
                + playSound + ",position:" + position);
        if (position > -1 && (adapter.messages.size() > position + 1)) {
            JyMessage nextMessage = adapter.messages.get(position + 1);
            if (nextMessage.getMsgType() != 4
                    || nextMessage.getIsRead() != 0 || adapter.isSelfMessage(nextMessage)) {
                Logger.d(ChatMessageAdapter.TAG, "onPlaySoundChanged error1");
                return;
            }
            nextMessage.setIsRead(1);
            MessageSender.sendDeliverSeq(nextMessage.getToType(),
                    nextMessage.getToId(),
                    nextMessage.getGroupId(),
                    nextMessage.getMsgSeqServer(),
                    nextMessage.getMsgSeqLocal());

            boolean enableTingTongVoice = Boolean.valueOf(PropertyStore.getInstance(adapter.context,
                    SessionManager.getInstance().getUid()).getValue("setting_tingtong_type", "false"));
            SoundPlayer.getInstance().play(nextMessage.getSoundUrl(), (!enableTingTongVoice));
        }
    }
}
