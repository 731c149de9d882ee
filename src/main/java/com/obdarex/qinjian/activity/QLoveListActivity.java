/*
 * Hosts a QLoveManagerFragment: onCreate sets the layout, then replaces the qlovelist_main_content
 * container with a new fragment instance.
 */
package com.obdarex.qinjian.activity;

import android.os.Bundle;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fragment.QLoveManagerFragment;

public class QLoveListActivity extends QinJianBaseActivity {

    private QLoveManagerFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qlovelist);
        initFragment();
    }

    private void initFragment() {
        fragment = QLoveManagerFragment.newInstance();
        // The fragment is tagged with its simple class name. commitAllowingStateLoss commits even
        // after state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.qlovelist_main_content, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }
}
