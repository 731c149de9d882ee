/*
 * Renders a mixed list of group notices. Rows whose pair returns a GroupRequest from getAlbum are
 * invitations, and the rest carry a GroupInvitation from getPhoto and are join applications.
 * getView picks the row type and places a section header on the first row and where an application
 * follows an invitation. It then fills text, buttons and avatar by type and status, and hides the
 * divider under the last row. Per-row agree and ignore listeners either open
 * UserInfoConfirmActivity or send a request through GroupCommands, using the Context given to
 * setEntries.
 */
package com.obdarex.qinjian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdarex.core.process.db.entity.GroupInvitation;
import com.obdarex.core.process.db.entity.GroupRequest;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.UserInfoConfirmActivity;
import com.obdarex.qinjian.activity.entity.AlbumPhotoPair;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.RoundedImageView;

import java.util.List;

public class GroupNoticeAdapter extends BaseAdapter implements View.OnClickListener {
    private List<AlbumPhotoPair> entries;
    private Context context;

    /**
     * The context must be set before the first getView, which reads colours from it and passes it
     * to UserInfoConfirmActivity on agree; the entry list is kept by reference.
     */
    public void setEntries(Context context, List<AlbumPhotoPair> entries) {
        this.entries = entries;
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.entries == null ? 0 : this.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupNoticeHolder holder;
        if ( null == convertView ) {
            holder = new GroupNoticeHolder();
            final LayoutInflater inflater = LayoutInflater.from(QinJianApplication.getInstance2());
            convertView = inflater.inflate(R.layout.listitem_groupnotic_item, parent, false);
            holder.typeView = (TextView) convertView.findViewById(R.id.groupnotic_type);
            holder.contentLayout = convertView.findViewById(R.id.groupnotic_content_mainlayout);
            holder.avatarView = (RoundedImageView) convertView.findViewById(R.id.groupnotic_touxiang);
            holder.titleView = (TextView) convertView.findViewById(R.id.groupnotic_title);
            holder.groupNameView = (TextView) convertView.findViewById(R.id.groupnotic_groupname);
            holder.typeTagView = (TextView) convertView.findViewById(R.id.groupnotic_grouptype);
            holder.ignoreView = (TextView) convertView.findViewById(R.id.groupnotic_ignore);
            holder.agreeView = (TextView) convertView.findViewById(R.id.groupnotic_agree);
            holder.bottomLineView = convertView.findViewById(R.id.groupnotice_bottom_line);
            holder.topLineView = convertView.findViewById(R.id.groupnotice_top_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupNoticeHolder) convertView.getTag();
        }
        AlbumPhotoPair entry = entries.get(position);
        GroupRequest invite = null;
        GroupInvitation apply = null;
        int entryType; // 0: invitation, 1: application
        // A row is treated as an application whenever getAlbum is null, so getPhoto must then
        // return non-null.
        if ( entry.getAlbum() != null ) {
            entryType = 0;
            invite = entry.getAlbum();
        } else {
            entryType = 1;
            apply = entry.getPhoto();
        }
        // Reset first because a recycled row may still show a header from its previous position.
        holder.typeView.setVisibility(View.GONE);
        holder.topLineView.setVisibility(View.GONE);
        if (position == 0) {
            holder.typeView.setVisibility(View.VISIBLE);
            holder.topLineView.setVisibility(View.VISIBLE);
            if (entryType == 0) {
                holder.typeView.setText(R.string.groupnotice_type_invite);
            } else {
                holder.typeView.setText(R.string.groupnotice_type_shenqin);
            }
        } else if (position - 1 >= 0) {
            // Example: entries [invite, invite, apply, apply] show the invitation header at 0 and
            // the application header at 2 only; an invitation that follows an application gets no
            // header.
            AlbumPhotoPair lastEntry = entries.get(position - 1);
            if (apply != null
                    && lastEntry.getAlbum() != null ) {
                holder.typeView.setVisibility(View.VISIBLE);
                holder.topLineView.setVisibility(View.VISIBLE);
                holder.typeView.setText(R.string.groupnotice_type_shenqin);
            }
        }

        // Reset on every bind because the refused status below switches the title to c6.
        final int textColor_g2 = context.getResources().getColor(R.color.g2);
        holder.titleView.setTextColor(textColor_g2);
        if (entryType == 0) { // 邀请的消息
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            // Invitation rows use a 68 dp content height and application rows 80 dp; both branches
            // set it because a recycled row may carry the other height.
            layoutParams.height = AppUtils.dpToPx(68.0F);
            holder.contentLayout.setLayoutParams(layoutParams);
            // Example: group "Hikers" with verifyType 4 and size 12 shows "Hikers（" plus the
            // open-group label plus "/12人）"; any other verifyType uses the other label from
            // getGroupTypeStringRes.
            holder.groupNameView.setText(invite.getGroupName() + "（" + AppUtils.getLocalizedString(getGroupTypeStringRes(invite.getVerifyType())) + "/" + invite.getSize() + "人）");

            holder.typeTagView.setVisibility(View.GONE);
            holder.agreeView.setVisibility(View.VISIBLE);
            String info;
            // Status 1 shows a flat pending label, and status 4 hides the agree button and shows
            // the refusal text. Every other status shows an active button, labelled for a public
            // group when verifyType is 4.
            switch (invite.getStatus()) {
                case 1:
                    int type1 = invite.getVerifyType();
                    if (type1 == 4) { // 公开群
                        info = AppUtils.getResString(R.string.groupnotice_type_self_info);
                    } else {
                        info = String.format(AppUtils.getResString(R.string.groupnotice_type_invite_info), invite.getInviteUserName());
                    }
                    holder.agreeView.setText("等待验证");
                    holder.agreeView.setBackgroundResource(R.color.transparent);
                    holder.agreeView.setTextColor(AppUtils.getResColor(R.color.c3));
                    holder.ignoreView.setText("删除");
                    break;
                case 4: // 拒绝
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.c6));
                    info = AppUtils.getLocalizedString(R.string.groupnotice_refuse);
                    holder.agreeView.setVisibility(View.INVISIBLE);
                    holder.ignoreView.setText("删除");
                    break;
                default:
                    int type3 = invite.getVerifyType();
                    info = String.format(AppUtils.getResString(R.string.groupnotice_type_invite_info), invite.getInviteUserName());
                    String buttonText3 = "申请";
                    if (type3 == 4) { // 公开群
                        buttonText3 = "同意";
                    } else {
                        info = String.format( AppUtils.getResString(R.string.groupnotice_type_invite_info),
                                invite.getInviteUserName());
                    }
                    holder.agreeView.setText(buttonText3);
                    holder.agreeView.setBackgroundResource(R.drawable.feedflow_unfollow_bg);
                    holder.agreeView.setTextColor(AppUtils.getResColor(R.color.g9));
                    holder.ignoreView.setText("忽略");
                    break;
            }
            holder.titleView.setText(info);
        } else { // 申请信息

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            layoutParams.height = AppUtils.dpToPx(80.0F);
            holder.contentLayout.setLayoutParams(layoutParams);
            // Applications always show the verification tag, holding the applicant's message or a
            // no-message text when the content is null or empty.
            String info = String.format(AppUtils.getResString(R.string.groupnotice_type_shenqin_info), apply.getInviteUserName());
            holder.titleView.setText(info);

            if (TextUtils.isEmpty(apply.getContent())) {
                holder.typeTagView.setText("验证:无");
            } else {
                holder.typeTagView.setText("验证:" + apply.getContent());
            }
            holder.groupNameView.setText(apply.getGroupName() + "（" + AppUtils.getLocalizedString(getGroupTypeStringRes(apply.getVerifyType())) + "）");

            holder.typeTagView.setVisibility(View.VISIBLE);
            holder.agreeView.setVisibility(View.VISIBLE);
            holder.agreeView.setText("同意");
            holder.agreeView.setBackgroundResource(R.drawable.feedflow_unfollow_bg);
            holder.agreeView.setTextColor(AppUtils.getResColor(R.color.g9));
            holder.ignoreView.setText("拒绝");
        }

        // Listeners are recreated on every bind so a recycled row acts on the entry it now shows.
        // invite is set for invitation rows, and apply is set for the rest.
        holder.agreeView.setOnClickListener(new AgreeClickListener(invite, apply));
        holder.ignoreView.setOnClickListener(new IgnoreClickListener(invite, apply));

        DisplayOptions options = new DisplayOptions();
        options.width = AppUtils.getDimensionPx(R.dimen.groupnotic_touxiang_size);
        options.height = AppUtils.getDimensionPx(R.dimen.groupnotic_touxiang_size);
        if ( entryType == 0 ) {
            ImageDisplayHelper.displayImage(invite.getAvatar(), holder.avatarView, options);
        } else {
            ImageDisplayHelper.displayImage(apply.getAvatar(), holder.avatarView, options);
        }

        LinearLayout.LayoutParams bottomLineParams = (LinearLayout.LayoutParams) holder.bottomLineView.getLayoutParams();
        // The divider is hidden only under the final row.
        if (position == getCount() - 1) {
            holder.bottomLineView.setVisibility(View.GONE);
        } else {
            holder.bottomLineView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * verifyType 4 maps to the open-group label and every other value to the second group-type
     * label.
     */
    private int getGroupTypeStringRes(int type) {
        int resId;
        if (type == 4) {
            resId = R.string.creategroup_grouptype_open;
        } else {
            resId = R.string.creategroup_grouptype_q;
        }
        return resId;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Child views of one notice row, cached in the row's tag.
     */
    public class GroupNoticeHolder {
        RoundedImageView avatarView;
        TextView typeView;
        TextView titleView;
        TextView groupNameView;
        TextView typeTagView;
        TextView agreeView;
        TextView ignoreView;
        View contentLayout;
        View topLineView;
        View bottomLineView;
    }

    /**
     * For invitations it acts only on status 0, opening UserInfoConfirmActivity with the group,
     * user and verify data, so clicks at other statuses do nothing. For applications it answers
     * the join request with 1.
     */
    private class AgreeClickListener implements View.OnClickListener {
        private GroupRequest invite;
        private GroupInvitation apply;

        public AgreeClickListener(GroupRequest invite, GroupInvitation apply) {
            this.invite = invite;
            this.apply = apply;
        }

        @Override
        public void onClick(View v) {
            if (invite != null) {
                int status = invite.getStatus();
                if (status == 0) {
                    // 同意加群
                    UserInfoConfirmActivity.startWithVerify(context, invite.getGroupId(), invite.getUserId(), invite.getGroupName(), invite.getVerify());
                }
            } else {
                GroupCommands.requestJoinAnswer(apply.getPid(), apply.getGid(), apply.getToUid(), 1);
            }

        }
    }

    /**
     * For invitations, status 0 sends a member update with state 2 (ignore), and any other status
     * sends deleteOp -1. For applications it answers the join request with 2, the counterpart of
     * the agree listener's 1.
     */
    private class IgnoreClickListener implements View.OnClickListener {
        private GroupRequest invite;
        private GroupInvitation apply;

        public IgnoreClickListener(GroupRequest invite, GroupInvitation apply) {
            this.invite = invite;
            this.apply = apply;
        }

        @Override
        public void onClick(View v) {
            if (invite != null) {
                int status = invite.getStatus();
                if (status == 0) {
                    int inviteState = 2; // 忽略
                    GroupCommands.requestGroupMemberUpdate(invite.getGroupId(), invite.getUserId(),
                            null, 0, 0, inviteState, 1, null, "");
                } else {
                    int deleteOp = -1;
                    GroupCommands.requestGroupMemberUpdate(invite.getGroupId(), invite.getUserId(), null,
                            0, 0, deleteOp, 1, null, "");
                }
            } else {
                GroupCommands.requestJoinAnswer(apply.getPid(), apply.getGid(), apply.getToUid(), 2);
            }

        }
    }

}
