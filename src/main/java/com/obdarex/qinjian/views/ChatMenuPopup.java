/*
 * Builds the long-press popup shown over a chat message. The constructor inflates the menu, and
 * initViews chooses which of the five parts show from the message type and sub-type. showAt hands
 * placement to MenuPositionTask, which asks getMenuType for the width multiplier. A click copies
 * the text, collects the message as a favorite, or reads and toggles the stored per-user speaker
 * flag and reports it to the listeners, then dismisses the popup. The message given to the
 * constructor is read by every handler, so it must not be null.
 */
package com.obdarex.qinjian.views;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.FavoriteItem;
import com.obdarex.core.process.db.entity.JyMessage;
import com.obdarex.core.process.sender.ExtraSender;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.ToastUtils;
import com.obdarex.sdk.util.FileUtils;
import com.obdarex.sdk.util.PropertyStore;

public class ChatMenuPopup extends PopupWindow implements View.OnClickListener {

    /**
     * Used together with the signed-in uid to open the PropertyStore that holds the speaker flag.
     */
    private Context context;
    private View targetView;
    private View menuView;
    private JyMessage message = new JyMessage();
    /**
     * Optional. When it is null, parts 4 and 5 only change stored state or do nothing before the
     * popup dismisses.
     */
    private MenuListener menuListener;
    private ToolListener toolListener;
    /**
     * Only its non-null state is checked. It decides whether part 5 also notifies the
     * ToolListener.
     */
    private View extraView;
    /**
     * Passed to MenuListener as the view the menu belongs to.
     */
    private View anchorView;
    
    // 上下箭头
    ImageView topArrow;
    /**
     * initViews hides both arrows. MenuPositionTask then shows exactly one of them, depending on
     * whether the popup lands below or above the message.
     */
    ImageView bottomArrow;

    public interface MenuListener {
        /**
         * isOpen is the negated stored speaker flag for part 4, and the flag's value before
         * toggling for part 5.
         */
        public void onMenuSelected(int id, View targetView, JyMessage info, boolean isOpen);
    }

    public interface ToolListener {
        /**
         * Called only from part 5, with id 10, and only after setExtraView supplied a view.
         * isSelected is the speaker flag before it was flipped.
         */
        public void onToolSelected(int id, JyMessage info, boolean isSelected);
    }

    public ChatMenuPopup(Context context, View view, JyMessage message) {
        this.context = context;
        this.message = message;
        this.anchorView = view;
        this.targetView = view;
        // Focusable together with outside-touchable lets a tap outside close the popup. The
        // BitmapDrawable background set below is what older platform versions need for that
        // outside-touch dismissal to work.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体的背景
        setBackgroundDrawable(new BitmapDrawable());
        this.menuView = LayoutInflater.from(context).inflate(R.layout.dialog_chatmenu_layout,
                null);
        // initViews finds the buttons through getContentView, so setContentView must run before
        // it.
        setContentView(menuView);
        initViews();
        initDefaults();
    }

    private void initDefaults() {
    }

    public void showAt(View view) {
        // Placement is posted to the anchor's queue instead of running now, so the anchor's size
        // and screen location are read on a later pass.
        view.post(new MenuPositionTask(this, view));
    }

    /**
     * Gives MenuPositionTask the popup width in 56dp units. Example: a type-4 message with
     * sub-type 0 yields 2, an estimated 112dp. Any non-zero sub-type yields 2 whatever the type,
     * and unlisted types, including 11, yield 0.
     */
    final int getMenuType() {
        int n = 1;
        switch (message.getMsgType()) {
            case 1:
                n = 2;
                break;
            case 2:
            case 3:
            case 7:
                n = 1;
                break;
            case 4:
                n = 2;
                break;
            case 5:
            case 9:
            case 10:
                n = 1;
                break;
            default:
                n = 0;
        }
        return isNormalSource() ? n : 2;
    }

    private void initViews() {
        View p1 = getContentView().findViewById(R.id.dialog_chatmenu_part_1);
        View p2 = getContentView().findViewById(R.id.dialog_chatmenu_part_2);
        View p3 = getContentView().findViewById(R.id.dialog_chatmenu_part_3);
        View p4 = getContentView().findViewById(R.id.dialog_chatmenu_part_4);
        View p5 = getContentView().findViewById(R.id.dialog_chatmenu_part_5);
        
        topArrow = (ImageView) getContentView().findViewById(R.id.dialog_chatmenu_top_jiantou);
        bottomArrow = (ImageView) getContentView().findViewById(R.id.dialog_chatmenu_buttom_jiantou);
        
        topArrow.setVisibility(View.GONE);
        bottomArrow.setVisibility(View.GONE);
        
        // Every part starts clickable and visible, so any type the switch does not list keeps all
        // five parts.
        p1.setOnClickListener(this);
        p2.setOnClickListener(this);
        p3.setOnClickListener(this);
        p4.setOnClickListener(this);
        p5.setOnClickListener(this);
        p1.setVisibility(View.VISIBLE);
        p2.setVisibility(View.VISIBLE);
        p3.setVisibility(View.VISIBLE);
        p4.setVisibility(View.VISIBLE);
        p5.setVisibility(View.VISIBLE);
        
        switch (message.getMsgType()) {
            default:
                break;
            // Type 1 keeps only part 1 (copy) and part 4, with left and right corner backgrounds
            // so they read as one bar.
            case 1:
                p1.setVisibility(View.VISIBLE);
                p1.setBackgroundResource(R.drawable.btn_chat_black_left_old);
                p2.setVisibility(View.GONE);
                p3.setVisibility(View.GONE);
                p4.setBackgroundResource(R.drawable.btn_chat_black_right_old);
                p5.setVisibility(View.GONE);
                break;
            // Types 2, 3 and 7 keep only part 4, with the single-button background.
            case 2:
            case 3:
            case 7:
                p1.setVisibility(View.GONE);
                p2.setVisibility(View.GONE);
                p3.setVisibility(View.GONE);
                p4.setBackgroundResource(R.drawable.btn_chat_black_one_old);
                p5.setVisibility(View.GONE);
                break;
            // Same single-part layout as the case above, for types 5, 9, 10 and 11.
            case 5:
            case 9:
            case 10:
            case 11:
                p1.setVisibility(View.GONE);
                p2.setVisibility(View.GONE);
                p3.setVisibility(View.GONE);
                p4.setBackgroundResource(R.drawable.btn_chat_black_one_old);
                p5.setVisibility(View.GONE);
                break;
            // Type 4 keeps parts 4 and 5. Part 5's label comes from the stored speaker flag, and
            // its tag 10 matches the id later passed to ToolListener.
            case 4:
                p1.setVisibility(View.GONE);
                p2.setVisibility(View.GONE);
                p3.setVisibility(View.GONE);
                p4.setBackgroundResource(R.drawable.btn_chat_black_left_old);
                // Boolean.valueOf is true only for "true" (ignoring case), so a missing or other
                // stored value counts as false.
                boolean speaker = Boolean.valueOf(PropertyStore.getInstance(context,SessionManager.getInstance().getUid())
                        .getValue("setting_tingtong_type", "false"));
                p5.setBackgroundResource(R.drawable.btn_chat_black_right_old);
                if (speaker) {
                    ((TextView) p5.findViewById(R.id.dialog_chatmenu_up_5)).setText(AppUtils
                            .getLocalizedString(R.string.dialog_chatmenu_speaker));
                } else {
                    ((TextView) p5.findViewById(R.id.dialog_chatmenu_up_5)).setText(AppUtils
                            .getLocalizedString(R.string.dialog_chatmenu_titong));
                }
                p5.setTag(Integer.valueOf(10));
                break;
        }

        // A non-zero sub-type overrides the type layout and hides forward and collect. Sub-type 2
        // keeps part 4, and if part 1 is still visible, part 1 takes the left background to pair
        // with it. Any other sub-type hides part 4.
        if (!isNormalSource()) { // 特殊聊天
            p1.setBackgroundResource(R.drawable.btn_chat_black_one_old);
            p2.setVisibility(View.GONE);
            p3.setVisibility(View.GONE);
            if (isSpecialSource()) {
                if (p1.getVisibility() == View.VISIBLE) {
                    p1.setBackgroundResource(R.drawable.btn_chat_black_left_old);
                } else {
                    p4.setBackgroundResource(R.drawable.btn_chat_black_one_old);
                }
                p4.setVisibility(View.VISIBLE);
            } else {
                p4.setVisibility(View.GONE);
            }
        }
    }

    private boolean isNormalSource() {
        return message.getSubType() == 0;
    }

    private boolean isSpecialSource() {
        return message.getSubType() == 2;
    }

    @Override
    public void onClick(View view) {
        // Every click reaches dismiss at the end, except a collect attempt with no network, which
        // returns early and leaves the popup open.
        switch (view.getId()) {
            case R.id.dialog_chatmenu_part_1:// 复制
                copyText();
                break;
            case R.id.dialog_chatmenu_part_2:// 转发
                forward();
                break;
            case R.id.dialog_chatmenu_part_3:// 收藏
                // Collecting needs a connection. Without one, a no-network tip is shown and
                // collect is not called.
                if (!AppUtils.isNetworkConnected(QinJianApplication.getInstance2())) {
                    TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                            R.drawable.tips_tanchuang_toast_wuwangluo,
                            AppUtils.getResString(R.string.tips_toast_no_net_error), 1000);
                    return;
                }
                collect();
                break;
            case R.id.dialog_chatmenu_part_4:// 听筒与扬声器
                // Part 4 does not write the flag. It passes the opposite of the current value to
                // the listener, and any change is up to the listener.
                boolean ttIsOpen = Boolean.valueOf(PropertyStore.getInstance(context,
                        SessionManager.getInstance().getUid()).getValue(
                        "setting_tingtong_type", "false"));
                if (menuListener != null) {
                    menuListener.onMenuSelected(R.id.dialog_chatmenu_part_4, anchorView, message,
                            !ttIsOpen);
                }
                break;
            case R.id.dialog_chatmenu_part_5:// 听筒与扬声器
                boolean ttIsOpen2 = Boolean.valueOf(PropertyStore.getInstance(context,
                        SessionManager.getInstance().getUid()).getValue(
                        "setting_tingtong_type", "false"));
                // Part 5 flips the stored flag here and then reports the old value. Example: a
                // stored "false" becomes "true", and the listeners receive false.
                PropertyStore.getInstance(context, SessionManager.getInstance().getUid())
                        .setValue("setting_tingtong_type", ttIsOpen2 ? "false" : "true");
                if (menuListener != null) {
                    menuListener.onMenuSelected(R.id.dialog_chatmenu_part_5, anchorView, message,
                            ttIsOpen2);
                }
                if (toolListener != null && extraView != null) {
                    toolListener.onToolSelected(10, message, ttIsOpen2);
                }
                break;
        }
        dismiss();
    }

    private void forward() {
        // Only a non-zero sub-type produces the forward-error toast.
        if (message.getSubType() != 0) {
            ToastUtils.show(R.string.zhuanfa_error);
        }
    }

    private void copyText() {
        // The legacy text clipboard call takes the trimmed content, so a null message content
        // would throw on trim before anything is copied.
        ClipboardManager clipboard = (ClipboardManager) QinJianApplication.getInstance2()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(message.getMsgContent().trim());
        TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                R.drawable.tips_tanchuang_toast_duigou,
                AppUtils.getResString(R.string.copy_success), 1000);
    }

    private void collect() {
        // Maps chat types to favorite types: 1→1, 2→3 or 4, 4→5, 3→6, 7→7. Any other type returns
        // without sending.
        FavoriteItem item = new FavoriteItem();
        item.setLastTime(message.getCreatorUid());
        switch (message.getMsgType()) {
            case 1:
                item.setMsgType(1);
                item.setCont(message.getMsgContent());
                break;
            case 2:
                // When FileUtils.isFile reports the image url as a file, collecting is refused
                // with the too-fast tip and nothing is sent.
                if (FileUtils.isFile(message.getImageUrl())) {
                    TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                            R.drawable.tips_tanchuang_toast_wuwangluo,
                            AppUtils.getResString(R.string.chat_collect_too_fast), 1000);
                    return;
                }
                item.setImgUrl(message.getImageUrl());
                item.setImgSize(message.getImageSize());
                // A null or empty sound url makes this a plain image favorite (type 3). Otherwise
                // the sound url and its length are added and the type is 4.
                if (TextUtils.isEmpty(message.getSoundUrl())) {
                    item.setMsgType(3);
                } else {
                    if (FileUtils.isFile(message.getSoundUrl())) {
                        TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                                R.drawable.tips_tanchuang_toast_wuwangluo,
                                AppUtils.getResString(R.string.chat_collect_too_fast), 1000);
                        return;
                    }
                    item.setMsgType(4);
                    item.setSoundUrl(message.getSoundUrl());
                    item.setSoundLen((int) message.getSoundLen());
                }
                break;
            case 4:
                if (FileUtils.isFile(message.getSoundUrl())) {
                    TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                            R.drawable.tips_tanchuang_toast_wuwangluo,
                            AppUtils.getResString(R.string.chat_collect_too_fast), 1000);
                    return;
                }
                item.setMsgType(5);
                item.setSoundUrl(message.getSoundUrl());
                item.setSoundLen((int) message.getSoundLen());
                break;
            case 3:
                if (FileUtils.isFile(message.getImageUrl())) {
                    TipToast.getInstance().show(R.drawable.adaptive_tanchuang_n_s,
                            R.drawable.tips_tanchuang_toast_wuwangluo,
                            AppUtils.getResString(R.string.chat_collect_too_fast), 1000);
                    return;
                }
                item.setMsgType(6);
                item.setImgUrl(message.getImageUrl());
                item.setImgSize(message.getImageSize());
                break;
            case 7:
                item.setMsgType(7);
                item.setCont(message.getMsgContent());
                item.setLon(message.getLongitude());
                item.setLat(message.getLatitude());
                item.setImgSize(message.getImageSize());
                break;
            default:
                return;
        }

        // ExtraSender receives the favorite type as its first argument along with the filled item.
        ExtraSender.sendExtra(item.getMsgType(), item);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public void setToolListener(ToolListener toolListener) {
        this.toolListener = toolListener;
    }

    public void setExtraView(View extraView) {
        this.extraView = extraView;
    }
}
