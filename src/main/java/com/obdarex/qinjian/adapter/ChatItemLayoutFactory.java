package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.views.chat.ChatListBaseItemLayout;
import com.obdarex.qinjian.views.chat.ChatListBaseNotificationLayout;
import com.obdarex.qinjian.views.chat.ChatListBaseWordCardLayout;
import com.obdarex.qinjian.views.chat.ChatListLeftAlbumTagLayout;
import com.obdarex.qinjian.views.chat.ChatListLeftHandWriteLayout;
import com.obdarex.qinjian.views.chat.ChatListLeftImageSoundLayout;
import com.obdarex.qinjian.views.chat.ChatListLeftLongReadLayout;
import com.obdarex.qinjian.views.chat.ChatListLeftPhizLayout;
import com.obdarex.qinjian.views.chat.ChatListLeftSmallVideoLayout;
import com.obdarex.qinjian.views.chat.ChatListLeftSoundLayout;
import com.obdarex.qinjian.views.chat.ChatListLeftTextLayout;
import com.obdarex.qinjian.views.chat.ChatListLeftUnKnowLayout;
import com.obdarex.qinjian.views.chat.ChatListRightAlbumTagLayout;
import com.obdarex.qinjian.views.chat.ChatListRightHandWriteLayout;
import com.obdarex.qinjian.views.chat.ChatListRightImageSoundLayout;
import com.obdarex.qinjian.views.chat.ChatListRightLongReadLayout;
import com.obdarex.qinjian.views.chat.ChatListRightPhizLayout;
import com.obdarex.qinjian.views.chat.ChatListRightSmallVideoLayout;
import com.obdarex.qinjian.views.chat.ChatListRightSoundLayout;
import com.obdarex.qinjian.views.chat.ChatListRightTextLayout;
import com.obdarex.qinjian.views.chat.ChatListRightUnKnowLayout;

public class ChatItemLayoutFactory {

    public static ChatListBaseItemLayout create(Context context, int viewType, ViewGroup parent) {

        ChatListBaseItemLayout v;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        switch (viewType) {
            case 91:
                v = (ChatListRightLongReadLayout) inflater.inflate(R.layout.chat_itemlayout_right_longread, parent, false);
                break;
            case 10:
                v = (ChatListLeftTextLayout) inflater.inflate(R.layout.chat_itemlayout_left_text, parent, false);
                break;
            case 11:
                v = (ChatListRightTextLayout) inflater.inflate(R.layout.chat_itemlayout_right_text, parent, false);
                break;
            case 20:
                v = (ChatListLeftImageSoundLayout) inflater.inflate(R.layout.chat_itemlayout_left_imagesound, parent, false);
                break;
            case 21:
                v = (ChatListRightImageSoundLayout) inflater.inflate(R.layout.chat_itemlayout_right_imagesound, parent, false);
                break;
            case 30:
                v = (ChatListLeftImageSoundLayout) inflater.inflate(R.layout.chat_itemlayout_left_imagesound, parent, false);
                break;
            case 31:
                v = (ChatListRightImageSoundLayout) inflater.inflate(R.layout.chat_itemlayout_right_imagesound, parent, false);
                break;
            case 40:
                v = (ChatListLeftImageSoundLayout) inflater.inflate(R.layout.chat_itemlayout_left_imagesound, parent, false);
                break;
            case 41:
                v = (ChatListRightImageSoundLayout) inflater.inflate(R.layout.chat_itemlayout_right_imagesound, parent, false);
                break;
            case 50:
                v = (ChatListLeftHandWriteLayout) inflater.inflate(R.layout.chat_itemlayout_left_handwrite, parent, false);
                break;
            case 51:
                v = (ChatListRightHandWriteLayout) inflater.inflate(R.layout.chat_itemlayout_right_handwrite, parent, false);
                break;
            case 60:
                v = (ChatListLeftSoundLayout) inflater.inflate(R.layout.chat_itemlayout_left_sound, parent, false);
                break;
            case 61:
                v = (ChatListRightSoundLayout) inflater.inflate(R.layout.chat_itemlayout_right_sound, parent, false);
                break;
            case 70:
                v = (ChatListLeftPhizLayout) inflater.inflate(R.layout.chat_itemlayout_left_phiz, parent, false);
                break;
            case 71:
                v = (ChatListRightPhizLayout) inflater.inflate(R.layout.chat_itemlayout_right_phiz, parent, false);
                break;
            case 80:
                v = (ChatListLeftAlbumTagLayout) inflater.inflate(R.layout.chat_itemlayout_left_albumtag, parent, false);
                break;
            case 81:
                v = (ChatListRightAlbumTagLayout) inflater.inflate(R.layout.chat_itemlayout_right_albumtag, parent, false);
                break;
            case 90:
                v = (ChatListLeftLongReadLayout) inflater.inflate(R.layout.chat_itemlayout_left_longread, parent, false);
                break;
            case 111:
                v = (ChatListRightSmallVideoLayout) inflater.inflate(R.layout.chat_itemlayout_right_smallvideo, parent, false);
                break;
            case 110:
                v = (ChatListLeftSmallVideoLayout) inflater.inflate(R.layout.chat_itemlayout_left_smallvideo, parent, false);
                break;
            case 120:
                v = (ChatListBaseWordCardLayout) inflater.inflate(R.layout.chat_itemlayout_left_wordcard, parent, false);
                break;
            case 100:
                v = (ChatListBaseNotificationLayout) inflater.inflate(R.layout.chat_itemlayout_notification, parent, false);
                break;
            case 9990:
                v = (ChatListLeftUnKnowLayout) inflater.inflate(R.layout.chat_itemlayout_left_unknow, parent, false);
                break;
            case 9991:
                v = (ChatListRightUnKnowLayout) inflater.inflate(R.layout.chat_itemlayout_right_unknow, parent, false);
                break;
            default:
                v = (ChatListLeftTextLayout) inflater.inflate(R.layout.chat_itemlayout_left_text, parent, false);
                break;
        }
        return v;
    }
}
