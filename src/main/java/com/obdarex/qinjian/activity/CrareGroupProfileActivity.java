/*
 * Edits a group's profile text and returns it to the caller under key_name. Either start launches
 * this screen for a result, from an activity or a fragment, passing the current text and an
 * isCreate flag. onCreate reads the extras, then initViews builds the title bar before filling the
 * editor, whose listener is a GroupProfileTextWatcher. In create mode the left button is a text
 * label; in edit mode it is a back icon. Both confirm buttons put the editor's text into the
 * launching intent and finish with RESULT_OK.
 */
package com.obdarex.qinjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.JyCustomLimitEditText;
import com.obdarex.qinjian.views.JyCustomTextView;
import com.obdarex.qinjian.views.TitleLayout;

public class CrareGroupProfileActivity extends QinJianBaseActivity {

    private String name;

    private boolean isCreate;

    TitleLayout titleLayout;

    JyCustomTextView locationText;
    JyCustomLimitEditText nameEdit;

    public static void start(Context context, int requestCode, String name, Boolean isCreate) {
        Intent intent = new Intent(context, CrareGroupProfileActivity.class);
        intent.putExtra("key_name", name);
        intent.putExtra("isCreate", isCreate);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Launching through the fragment delivers the result to that fragment's onActivityResult.
     */
    public static void start(Fragment fragment, int requestCode, String name, Boolean isCreate) {
        Intent intent = new Intent(fragment.getActivity(), CrareGroupProfileActivity.class);
        intent.putExtra("key_name", name);
        intent.putExtra("isCreate", isCreate);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile_editor);

        this.name = getIntent().getStringExtra("key_name");
        this.isCreate = getIntent().getBooleanExtra("isCreate",false);

        initViews();

    }

    private void initViews() {

        // Must run first, because titleLayout is only assigned in initTitle and the branches below
        // use its right label.
        initTitle();

        locationText = ((JyCustomTextView) findViewById(R.id.feedpublish_location));

        nameEdit = ((JyCustomLimitEditText) findViewById(R.id.updatename_input));
        // The editor accepts at most 300 characters.
        nameEdit.setMaxLength(300);
        nameEdit.setListener(new GroupProfileTextWatcher(this));
        // With text already present, the confirm label is clickable and colored g2. With empty
        // text, both the label and its container are unclickable and colored g7. Either color
        // replaces the g4 passed in initTitle.
        if (!TextUtils.isEmpty(this.name)) {
            nameEdit.setText(this.name);
            titleLayout.getRightLabel().setTextColor(getResources().getColor(R.color.g2));
            titleLayout.getRightLabel().setClickable(true);
            titleLayout.getRightContent().setClickable(true);
        } else {
            titleLayout.getRightLabel().setClickable(false);
            titleLayout.getRightContent().setClickable(false);
            titleLayout.getRightLabel().setTextColor(getResources().getColor(R.color.g7));
        }
        // Focus and the soft keyboard go to the editor straight away.
        nameEdit.requestFocus();
        AppUtils.showKeyboard(nameEdit);
    }

    private void initTitle() {

        this.titleLayout = ((TitleLayout) this.findViewById(R.id.titlebar));
        this.titleLayout.setBackgroundColor(AppUtils.getResColor(R.color.g9));

        if (isCreate) {
            this.titleLayout.setLeftTextSimple(AppUtils.getLocalizedString(R.string.last), 0, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            this.titleLayout.setMiddleTextSimple(getResources().getString(R.string.groupsetting_profile), 0, null);
            this.titleLayout.setRightTextSimple(getResources().getString(R.string.confirm), getResources().getColor(R.color.g4), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The launching intent is reused as the result, so its other extras, such as
                    // isCreate, go back alongside the new key_name.
                    Intent intent = getIntent();
                    intent.putExtra("key_name", nameEdit.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            this.titleLayout.setLeftTextSimple(null, R.drawable.button_back_n_m, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            this.titleLayout.setMiddleTextSimple(getResources().getString(R.string.group_profile), 0, null);
            // In edit mode, confirm hands the edited text back too (UpdateGroupInfoActivity sends it).
            this.titleLayout.setRightTextSimple(getResources().getString(R.string.confirm), getResources().getColor(R.color.g4), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(Activity.RESULT_OK, getIntent().putExtra("key_name", nameEdit.getText().toString()));
                    finish();
                }
            });
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
