/*
 * Edits a new group's avatar, name and description. Each tap launches another screen, and results
 * come back under request code 1 for the avatar, 2 for the name and 4 for the description.
 * onActivityResult writes each value into the shared groupInfo of CreateGroupActivity, refreshes
 * the matching view and asks the activity to update its next button. updateViews redraws the
 * screen from groupInfo each time the view is created, so earlier values reappear. The activity
 * reference is set in onAttach, which Android calls before onCreateView, so updateViews can read
 * groupInfo there.
 */
package com.obdarex.qinjian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CrareGroupProfileActivity;
import com.obdarex.qinjian.activity.CreateGroupActivity;
import com.obdarex.qinjian.activity.PictureActivity;
import com.obdarex.qinjian.activity.UpdateNameActivity;
import com.obdarex.qinjian.activity.entity.JyPhoto;
import com.obdarex.qinjian.imageloader.util.DisplayOptions;
import com.obdarex.qinjian.imageloader.util.ImageDisplayHelper;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.util.BitmapDecoder;
import com.obdarex.qinjian.views.LeftTextRightTextImageLayout;

import java.util.ArrayList;

public class CreateGroupMainFragment extends QinJianBaseFragment implements View.OnClickListener {
	private ImageView avatarView;
	private View avatarHint;
	private TextView nameText;
	private LeftTextRightTextImageLayout nameLayout;
	private LeftTextRightTextImageLayout profileLayout;
	private int mode;
	private CreateGroupActivity activity;
	private Callback listener;

	/**
	 * listener and mode are kept only as plain fields; the Bundle set as arguments is empty.
	 */
	public static CreateGroupMainFragment newInstance(Callback listener, int mode){
		CreateGroupMainFragment fragment = new CreateGroupMainFragment();
		fragment.listener = listener;
		fragment.mode = mode;
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_creategroup_main, container, false);
		initViews(view);
		updateViews();
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Casts the inherited host, not the argument; a host that is not a CreateGroupActivity
		// throws ClassCastException.
		this.activity = (CreateGroupActivity) host;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			ArrayList<JyPhoto> photos = data.getParcelableArrayListExtra("key_avatarpath");
			// A missing or empty list leaves the current avatar unchanged.
			if(photos != null && !photos.isEmpty()){
				// Only the first photo is used, through its large-picture path.
				activity.groupInfo.setAvatar(photos.get(0).getLargePicture());
				avatarHint.setVisibility(View.GONE);
				ImageDisplayHelper.displayImage(activity.groupInfo.getAvatar(), avatarView, new DisplayOptions());
				activity.updateNextButton();
			}
		}else if(requestCode == 2 && resultCode == Activity.RESULT_OK){
			// The name screen returns its text under the extra key_name.
			activity.groupInfo.setName(data.getStringExtra("key_name"));
			nameLayout.setRightTextStyle(activity.groupInfo.getName(), 0, this.getResources().getColor(R.color.g1));
			nameText.setText(activity.groupInfo.getName());
			activity.updateNextButton();
		}else if(requestCode == 4 &&resultCode ==Activity.RESULT_OK){
			// The description is also read from key_name, the same extra the name branch uses.
			activity.groupInfo.setDescription(data.getStringExtra("key_name"));
			profileLayout.setRightTextStyle(activity.groupInfo.getDescription(), 0, this.getResources().getColor(R.color.g1));
			activity.updateNextButton();
		}
	}

	private void initViews(View v){
		avatarView = (ImageView) v.findViewById(R.id.creategroup_touxiang);
		avatarView.setOnClickListener(this);
		avatarHint = v.findViewById(R.id.creategroup_touxiang_tv);

		// The camera icon shares the avatar case in onClick.
		v.findViewById(R.id.creategroup_cameraicon).setOnClickListener(this);
		nameText = (TextView) v.findViewById(R.id.creategroup_group_name);
		nameLayout = (LeftTextRightTextImageLayout) v.findViewById(R.id.creategroup_name_layout);
		nameLayout.setLeftText(AppUtils.getLocalizedString(R.string.creategroup_hint_groupname));
		nameLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
		profileLayout = (LeftTextRightTextImageLayout)v.findViewById(R.id.creategroup_group_profile_layout);
		profileLayout.setLeftText(AppUtils.getLocalizedString(R.string.creategroup_hint_groupprofile));
		profileLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));
		nameLayout.setOnClickListener(this);
		profileLayout.setOnClickListener(this);
	}


	private void updateViews(){
		// Each field is drawn only when it is set; an empty value leaves the view as initViews
		// configured it.
		if(!TextUtils.isEmpty(activity.groupInfo.getAvatar())){
			avatarHint.setVisibility(View.GONE);
			ImageDisplayHelper.displayImage(activity.groupInfo.getAvatar(), avatarView, new DisplayOptions());
		}

		if(!TextUtils.isEmpty(activity.groupInfo.getName())){
			nameLayout.setRightTextStyle(activity.groupInfo.getName(), 0, getResources().getColor(R.color.g1));
			nameText.setText(activity.groupInfo.getName());
		}

		if(!TextUtils.isEmpty(activity.groupInfo.getDescription())){
			profileLayout.setRightTextStyle(activity.groupInfo.getDescription(), 0, this.getResources().getColor(R.color.g1));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creategroup_touxiang:
		case R.id.creategroup_cameraicon:
			//选择头像
			int[] result = BitmapDecoder.getPhotoSize();
			PictureActivity.startClipFromFragment(this,
					1, 1, false, result[0], result[1], result[2]);
			break;
		case R.id.creategroup_name_layout:
			//改群名称
			UpdateNameActivity.startForFragment(this, 2, activity.groupInfo.getName(), AppUtils.getLocalizedString(R.string.settings_group_name));
			break;
		case R.id.creategroup_group_profile_layout:
			// Passes the current description; request code 4 matches the description branch of
			// onActivityResult.
			CrareGroupProfileActivity.start(this, 4, activity.groupInfo.getDescription(), true);
			break;
		}
	}

	/**
	 * An instance is passed to newInstance and held in the listener field.
	 */
	public interface Callback{
		void onGroupChanged();
	}
}
