/*
 * Shows the invite menu with five option rows and forwards every tap to the hosting InviteActivity
 * by the row's view id, leaving the activity to decide what each option opens.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.InviteActivity;

public class InviteMainFragment extends QinJianBaseFragment implements View.OnClickListener {
    private InviteActivity activity;
    /**
     * Set on the field only, not in the arguments Bundle, so a fragment re-created by the
     * framework has it null.
     */
    private String sourceTag;

    public static InviteMainFragment newInstance(String sourceTag) {
        InviteMainFragment f = new InviteMainFragment();
        f.sourceTag = sourceTag;
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_main, container, false);
        bindClickListeners(view);
        return view;
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.invite_other_layout).setOnClickListener(this);
        view.findViewById(R.id.invite_phonebook_layout).setOnClickListener(this);
        view.findViewById(R.id.invite_phonenumber_layout).setOnClickListener(this);
        view.findViewById(R.id.invite_qrcode_layout).setOnClickListener(this);
        view.findViewById(R.id.invite_wechat_layout).setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the fragment can only attach to an InviteActivity; any other host throws
        // ClassCastException.
        this.activity = (InviteActivity) activity;
    }

    @Override
    public void onClick(View v) {
        // onAttach runs before the view exists, so activity is already set when a row can be
        // tapped.
        activity.onMenuClick(v.getId());
    }
}
