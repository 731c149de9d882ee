/*
 * Records the tapped label from the fragment's label list as the creating activity's selected
 * type, then lets the activity refresh its next button.
 */
package com.obdarex.qinjian.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.obdarex.core.process.db.entity.IdName;

class GroupLabelItemClickListener implements AdapterView.OnItemClickListener{

    final CreateGroupFirstLabelFragment fragment;

    GroupLabelItemClickListener(CreateGroupFirstLabelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.labels directly, so the adapter must list labels in the same
        // order.
        IdName selectedLabel = fragment.labels.get(position);
        fragment.activity.selectedType = selectedLabel;
        fragment.activity.updateNextButton();
    }
}
