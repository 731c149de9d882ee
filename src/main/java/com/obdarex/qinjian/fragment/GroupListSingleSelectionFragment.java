/*
 * Shows a list of groups from which the user picks one, and the choice is reported through
 * OnGroupSelectedListener. newInstance stores the group id and the wrap-self flag in the arguments
 * and keeps the listener in a field. onCreate reads the arguments and derives selfOffset.
 * onCreateView builds the views, and loadGroups then registers this fragment with the session
 * processor for message type 4097 and sends a request through GroupCommands. onAck passes each
 * MessageListRequest to a runnable on the UI thread, and onDestroyView removes the registration.
 * The loading dialog methods are overridden to keep a single HintDialog in a field.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.callback.AckListener;
import com.obdarex.core.process.event.MessageListRequest;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.qinjian.QinJianApplication;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.HintDialog;
import com.obdarex.qinjian.image.ImageHelper;
import com.obdarex.qinjian.feed.GroupUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupListSingleSelectionFragment extends QinJianBaseFragment implements AckListener {

    ListView listView;
    long groupId;
    GroupSelectionAdapter adapter;
    List<Group> groups;
    OnGroupSelectedListener selectionListener;
    TextView emptyView;
    View dividerLine;
    private HintDialog loadingDialog6;
    private boolean wrapSelf = false;
    /**
     * Subtracted from each group's size to give the member count shown per row: 1 normally, 0 when
     * wrapSelf is set.
     */
    private int selfOffset = 1;

    public interface OnGroupSelectedListener {
        void onGroupSelected(long gid, long uid);
    }

    /**
     * gid and isWrapSelf are unboxed by putLong and putBoolean, so passing null for either throws
     * a NullPointerException.
     */
    public static GroupListSingleSelectionFragment newInstance(Long gid, Boolean isWrapSelf, OnGroupSelectedListener listener) {
        GroupListSingleSelectionFragment fragment = new GroupListSingleSelectionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_gid", gid);
        bundle.putBoolean("key_iswrapself", isWrapSelf);
        fragment.setArguments(bundle);
        fragment.selectionListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);
        // The defaults of -1 and false apply only when a key is absent from the arguments.
        groupId = getArguments().getLong("key_gid", -1);
        wrapSelf = getArguments().getBoolean("key_iswrapself", false);
        // Example: a group of size 5 shows 4 when wrapSelf is false and 5 when it is true.
        if (wrapSelf) this.selfOffset = 0;
        else this.selfOffset = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_invitegrouplist, container, false);
        initViews(rootView);
        loadGroups();
        return rootView;
    }

    private void loadGroups() {
        // This field and the adapter's own list are separate; setGroups gives the adapter its own
        // copy.
        groups = new ArrayList<>();

        adapter = new GroupSelectionAdapter();
        listView.setAdapter(adapter);
        // Registering before the request is sent means an ack that comes back quickly still finds
        // this listener.
        SessionManager.getInstance().getProcessor().registerListener(4097, this);
        GroupCommands.requestHeartbeat();
    }

    private void initViews(View root) {
        emptyView = (TextView) root.findViewById(R.id.view_empty_tv);
        emptyView.setText(getResources().getString(R.string.grouplist_empty));
        emptyView.setVisibility(View.GONE);
        dividerLine = root.findViewById(R.id.invitegroup_list_line);
        listView = (ListView) root.findViewById(R.id.invitegroup_list);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration made in loadGroups.
        SessionManager.getInstance().getProcessor().unregisterListener(4097, this);
    }

    class GroupSelectionAdapter extends BaseAdapter {

        List<Group> groups;

        public void setGroups(List<Group> group) {
            // Copying means later changes to the caller's list do not alter the rows until
            // setGroups is called again.
            this.groups = new ArrayList<>(group);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before the first setGroups the list is null, and the adapter reports no rows.
            return groups == null ? 0 : groups.size();
        }

        @Override
        public Object getItem(int position) {
            return groups.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable when the list changes.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Group item = groups.get(position);
            ViewHolder viewHolder = null;
            View itemView = convertView;
            // A row is inflated only when there is no recycled view; otherwise the holder stored
            // in its tag is reused, which avoids repeated findViewById calls.
            if (itemView == null) {
                viewHolder = new ViewHolder();
                // Inflated with the application context and no parent, the case the SuppressLint
                // annotation covers.
                itemView = LayoutInflater.from(QinJianApplication.getInstance2()).inflate(
                        R.layout.listitem_invitegroup_item, null, false);
                viewHolder.itemLayout = itemView.findViewById(R.id.listitem_invitegroup_layout);
                viewHolder.avatarView = (ImageView) itemView.findViewById(R.id.listitem_invitegroup_avatar);
                viewHolder.nameText = (TextView) itemView.findViewById(R.id.listitem_invitegroup_name);
                viewHolder.memberCountText = (TextView) itemView.findViewById(R.id.listitem_invitegroup_membersize);
                viewHolder.typeText = (TextView) itemView.findViewById(R.id.listitem_invitegroup_type);
                itemView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }

            // A new listener is attached on every bind, so a recycled row reports its current
            // position and not the position it was first built for.
            viewHolder.itemLayout.setOnClickListener(new SelectionItemClickListener(GroupListSingleSelectionFragment.this, position));
            viewHolder.nameText.setText(item.getName());
            // The count is size minus selfOffset, followed by a suffix character; for example, a
            // size of 5 with selfOffset 1 shows 4.
            viewHolder.memberCountText.setText((item.getSize() - selfOffset) + "\u4eba");
            // GroupUtils maps the verify type to a string resource id, which getString resolves.
            viewHolder.typeText.setText(getString(GroupUtils.getGroupTypeName(item.getVerifyType())));
            ImageHelper.displayAvatar(item, R.drawable.button_niming_n_s, viewHolder.avatarView);
            return itemView;
        }

        public class ViewHolder {
            public View itemLayout;
            public TextView nameText;
            public ImageView avatarView;
            public TextView memberCountText;

            public TextView typeText;
        }
    }

    @Override
    public void onAck(final ResponseEntity entity) {
        final Activity host = getActivity();
        // A detached fragment has no activity, so the ack is dropped.
        if (host == null) return;
        // Responses of any other type are ignored.
        if (entity instanceof MessageListRequest) {
            final MessageListRequest request = (MessageListRequest) entity;
            host.runOnUiThread(new RefreshSelectionListRunnable(this, request));
        }
    }

    @Override
    public void showLoadingDialog(final boolean cancelable, final String msg) {
        if (getActivity() != null) {
            // Any earlier dialog is dismissed first, so at most one is tracked at a time.
            dismissLoading();
            loadingDialog6 = new HintDialog(getActivity()).showLoading(msg);
            loadingDialog6.setCancelable(cancelable);
            loadingDialog6.dismissDelayed();
        }
    }

    @Override
    public void dismissLoading() {
        // The dialog is dismissed and the field cleared only while the activity is not finishing;
        // otherwise the reference is kept.
        if (loadingDialog6 != null && !getActivity().isFinishing()) {
            loadingDialog6.dismiss();
            loadingDialog6 = null;
        }
    }

}
