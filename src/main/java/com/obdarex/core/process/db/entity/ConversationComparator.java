package com.obdarex.core.process.db.entity;

import java.util.Comparator;

final class ConversationComparator implements Comparator<ChatConversation> {
    @Override
    public int compare(ChatConversation chatConversation1, ChatConversation chatConversation2) {
        return compareByLastMessageTime(chatConversation1, chatConversation2);
    }

    /**
     * Sorts descending by the last message's createTime. A null lastMessage on the first argument
     * gives -1, or 0 when the second's is also null. A null lastMessage on only the second gives 1.
     */
    public int compareByLastMessageTime(ChatConversation chatConversation1, ChatConversation chatConversation2) {
        int result = -1;
        if (chatConversation1.getLastMessage() == null) {
            result = chatConversation2.getLastMessage() == null ? 0 : -1;
        } else if (chatConversation2.getLastMessage() == null) {
            result = 1;
        } else {
            long timeDiff = chatConversation1.getLastMessage().getCreateTime() - chatConversation2.getLastMessage().getCreateTime();
            if (timeDiff > 0) {
                result = -1;
            } else if (timeDiff < 0) {
                result = 1;
            } else {
                result = 0;
            }
        }
        return result;
    }
}
