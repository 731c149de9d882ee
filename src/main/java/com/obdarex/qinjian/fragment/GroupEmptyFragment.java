/*
 * Offers four shortcuts for creating a group, plus one further clickable item. A click on one of
 * the four numbered items starts CreateGroupActivity with the matching type from 1 to 4. After any
 * accepted click, the host activity is finished when fromMode is 1. The further item is wired to
 * the same handler but falls through to the default case.
 */
package com.obdarex.qinjian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.CreateGroupActivity;

public class GroupEmptyFragment extends QinJianBaseFragment implements View.OnClickListener {

    private ImageView avatar1, avatar2, avatar3, avatar4;
    private int fromMode;

    @Override
    public void onCreate(Bundle instance) {
        super.onCreate(instance);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_groupempty, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        // Clicks are wired only after inflation, once the views exist in the tree.
        initViews(view);
    }

    private void initViews(View view) {
        view.findViewById(R.id.grouplist_empty_item1).setOnClickListener(this);
        view.findViewById(R.id.grouplist_empty_item2).setOnClickListener(this);
        view.findViewById(R.id.grouplist_empty_item3).setOnClickListener(this);
        view.findViewById(R.id.grouplist_empty_item4).setOnClickListener(this);

        view.findViewById(R.id.grouplist_empty_xiaolian).setOnClickListener(this);

        avatar1 = ((ImageView) view.findViewById(R.id.grouplist_empty_item1_avatar));
        avatar2 = ((ImageView) view.findViewById(R.id.grouplist_empty_item2_avatar));
        avatar3 = ((ImageView) view.findViewById(R.id.grouplist_empty_item3_avatar));
        avatar4 = ((ImageView) view.findViewById(R.id.grouplist_empty_item4_avatar));

    }

    @Override
    public void onClick(View v) {
        // A click that isDoubleClick flags returns before anything starts.
        if (isDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.grouplist_empty_item1:
                CreateGroupActivity.start(host, 1);
                break;
            case R.id.grouplist_empty_item2:
                CreateGroupActivity.start(host, 2);
                break;
            case R.id.grouplist_empty_item3:
                CreateGroupActivity.start(host, 3);
                break;
            case R.id.grouplist_empty_item4:
                CreateGroupActivity.start(host, 4);
                break;
            default:
                break;
        }
        // This runs for every click that passed the double-click check, including the default case
        // where no activity was started.
        if (this.fromMode == 1) {
            host.finish();
        }
    }

}
