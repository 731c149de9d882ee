/*
 * Walks the user through creating a group across several fragments that take turns filling one
 * container, then sends the create request. It opens on the type selection page. The main
 * fragment's onGroupChanged callback moves from SEL to MAIN, and the show methods switch to the
 * setting pages. groupInfo and selectedType collect the answers across pages, and updateNextButton
 * recomputes Next from them and the current page. createGroup sends the request, and the 4103
 * reply, listened for from onCreate to onDestroy, is processed by CreateGroupResultRunnable on the
 * UI thread.
 */
package com.obdarex.qinjian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.core.login.SessionManager;
import com.obdarex.core.process.db.entity.Group;
import com.obdarex.core.process.db.entity.IdName;
import com.obdarex.core.process.event.ResponseEntity;
import com.obdarex.core.process.sender.GroupCommands;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.CreateGroupMainFragment;
import com.obdarex.qinjian.fragment.CreateGroupOpenSettingFragment;
import com.obdarex.qinjian.fragment.CreateGroupPriSettingFragment;
import com.obdarex.qinjian.fragment.CreateGroupSelTypeFragment;
import com.obdarex.qinjian.views.TitleLayout;

public class CreateGroupActivity extends QinJianBaseActivity implements CreateGroupMainFragment.Callback{

    private TitleLayout titleLayout;

    /**
     * Taken from the start extra and used only to build the main fragment.
     */
    private int type;

    /**
     * Public, and replaced by a fresh Group when going back from MAIN. Code holding the old
     * instance would no longer see the current answers.
     */
    public Group groupInfo = new Group();

    CreateGroupSelTypeFragment selTypeFragment;
    CreateGroupMainFragment mainFragment;
    CreateGroupPriSettingFragment priSettingFragment;
    CreateGroupOpenSettingFragment openSettingFragment;
    /**
     * null until showSelTypeFragment runs at the end of onCreate.
     */
    Page page;

    /**
     * Cleared whenever a setting page opens; createGroup sends -1 in its place while it is null.
     */
    public IdName selectedType;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, CreateGroupActivity.class);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creategroup);

        // Registered before any request can be sent; removed again in onDestroy.
        SessionManager.getInstance().getProcessor().registerListener(4103, this);

        this.type = getIntent().getIntExtra("key_type", 0);

        initTitleBar();

        initState();

        showSelTypeFragment();

    }

    /**
     * Which fragment fills the container; goBack and updateNextButton branch on it.
     */
    public enum Page {

        MAIN,
        SEL,
        LABEL,
        PRISETTING,
        OPENSETTING

    }

    private void initState() {


    }

    private void initTitleBar() {

        this.titleLayout = ((TitleLayout) this.findViewById(R.id.titlebar));

        this.titleLayout.setLeftImage(R.drawable.button_back_n_m, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                goBack();
            }
        });

        // Next is handled by CreateGroupNextListener. Here updateNextButton runs while page is
        // still null, so only the avatar and name checks apply.
        this.titleLayout.setRightTextSimple(getResources().getString(R.string.next), 0, new CreateGroupNextListener(this));

        updateNextButton();


    }

    public void updateNextButton() {
        // Next is disabled and colored g7 when the avatar or name is empty, or on the open setting
        // page while no type is chosen. For example, on OPENSETTING with a name and avatar but a
        // null selectedType, it stays disabled. Both the label and its container are toggled so
        // neither one takes taps.
        if(TextUtils.isEmpty(this.groupInfo.getAvatar())
                || TextUtils.isEmpty(this.groupInfo.getName())
                || (this.page == Page.OPENSETTING && this.selectedType == null)){
            titleLayout.getRightLabel().setClickable(false);
            titleLayout.getRightContent().setClickable(false);
            titleLayout.getRightLabel().setTextColor(getResources().getColor(R.color.g7));
            return ;
        }

        titleLayout.getRightLabel().setClickable(true);
        titleLayout.getRightContent().setClickable(true);
        titleLayout.getRightLabel().setTextColor(getResources().getColor(R.color.g2));


    }

    protected void createGroup() {

        showLoading();

        // The loading indicator is shown first. A missing type goes out as -1, and the other
        // fields are taken from groupInfo as they stand.
        SessionManager.getInstance().getProcessor().send(GroupCommands.buildGroupCreate(groupInfo.getName(), groupInfo.getAvatar(), groupInfo.getVerifyType(),
                groupInfo.getVerify(),groupInfo.getDescription(), selectedType == null ? -1 : selectedType.getId(), groupInfo.getPublicDiscuss()));

    }

    protected void goBack() {
        // From MAIN, goBack returns to type selection and discards all input by replacing
        // groupInfo. The setting pages return to MAIN, and any other page closes the screen.
        if (page == Page.MAIN) {

            groupInfo = new Group();
            showSelTypeFragment();
        } else if (page == Page.PRISETTING || page == Page.OPENSETTING) {

            showMainFragment();

            updateNextButton();
        } else {

            finish();
            updateNextButton();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    private void showSelTypeFragment() {
        selTypeFragment = CreateGroupSelTypeFragment.newInstance(this);
        // commitAllowingStateLoss lets the fragment swap happen even after the activity's state
        // has been saved, at the cost of the swap being lost if that state is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.creategroup_fragment_content, selTypeFragment, CreateGroupSelTypeFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        page = Page.SEL;
        // Next is hidden on the selection page and shown on every other page.
        titleLayout.setRightVisible(false);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.grouplist_create_tips), 0, null);
    }

    private void showMainFragment() {
        // The main fragment is created once and reused on every return to MAIN. The type selection
        // and setting fragments are built new on each visit.
        if (mainFragment == null) {
            mainFragment = CreateGroupMainFragment.newInstance(this, this.type);
        }
        page = Page.MAIN;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.creategroup_fragment_content, mainFragment, CreateGroupMainFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        titleLayout.setRightVisible(true);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.creategroup_title_main), 0, null);
    }

    final void showPriSettingFragment() {
        // Drops any type chosen earlier; unless one is set again, createGroup sends -1.
        selectedType = null;
        priSettingFragment = CreateGroupPriSettingFragment.newInstance(this);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.creategroup_fragment_content, priSettingFragment, CreateGroupPriSettingFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        page = Page.PRISETTING;
        titleLayout.setRightVisible(true);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.creategroup_author_setting_group), 0, null);
    }

    final void showOpenSettingFragment() {
        // Cleared here too, so on this page Next stays disabled until a type is set and
        // updateNextButton is called.
        selectedType = null;
        openSettingFragment = CreateGroupOpenSettingFragment.newInstance(this);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.creategroup_fragment_content, openSettingFragment, CreateGroupOpenSettingFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        page = Page.OPENSETTING;
        titleLayout.setRightVisible(true);
        titleLayout.setMiddleTextSimple(getResources().getString(R.string.creategroup_author_setting_group), 0, null);
    }

    @Override
    public void onGroupChanged() {
        // Only a change made on the selection page advances to MAIN; later calls leave the current
        // page alone.
        if(page == Page.SEL) {
            showMainFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SessionManager.getInstance().getProcessor().unregisterListener(4103, this);
    }

    @Override
    public void onAck(ResponseEntity entity) {
        // The reply is processed by CreateGroupResultRunnable on the UI thread.
        runOnUiThread(new CreateGroupResultRunnable(this, entity));
    }
}
