/*
 * Editable list of vote options whose items can be reordered by dragging. onFinishInflate finds
 * the RecyclerView in the inflated layout and connects it to the adapter, the layout manager and
 * an ItemTouchHelper. The adapter calls back into onStartDrag when the user begins a drag.
 * setOptions and getOptions simply pass through to the adapter, so they need onFinishInflate to
 * have run first.
 */
package com.obdarex.qinjian.views.feed.publish;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdarex.core.process.db.entity.VoteOption;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.adapter.VoteOptionsEditorAdapter;

import java.util.ArrayList;
import java.util.List;

import grid.FollowLayoutManager;
import touch.DragItemTouchCallback;

/**
 * 投票选项编辑试图，支持拖动
 */

public class VoteOptionsEditorLayout extends FrameLayout implements VoteOptionsEditorAdapter.OnVoteOptionStartDragListener {

    /**
     * This keeps the constructor's context, because the adapter and the layout manager are built
     * later, in onFinishInflate, and need it there.
     */
    private Context context;
    private RecyclerView recyclerView;
    private VoteOptionsEditorAdapter adapter;
    private ItemTouchHelper touchHelper;

    public VoteOptionsEditorLayout(Context context) {
        super(context);
        initContext(context);
    }

    public VoteOptionsEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public VoteOptionsEditorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    public VoteOptionsEditorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        recyclerView = (RecyclerView) findViewById(R.id.voteoption_recycler_view);
        recyclerView.setHasFixedSize(true);
        FollowLayoutManager manager = new FollowLayoutManager(context);
        recyclerView.setLayoutManager(manager);
        // This view is passed in as the drag-start listener, so that item touches reach
        // onStartDrag and the touch helper below.
        adapter = new VoteOptionsEditorAdapter(context, this, recyclerView, this);
        DragItemTouchCallback callback = new DragItemTouchCallback(adapter);
        touchHelper = new ItemTouchHelper(callback);
        // The drag callback wraps the same adapter, so moves made by the touch helper reorder the
        // adapter's option list.
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    public void setOptions(List<VoteOption> options) {
        // A null list becomes a new empty list, which the next step then fills with default
        // options.
        if (options == null) {
            options = new ArrayList<VoteOption>();
        }

        // An empty list gets three blank options. Their ids are the current time plus 0, 1 and 2,
        // so they are distinct. A non-null empty list passed by the caller is filled in place.
        if (options.isEmpty()) {
            for (int i = 0; i < 3; i++) {
                options.add(new VoteOption(System.currentTimeMillis() + i, ""));
            }
        }
        adapter.setOptions(options);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // 如果想拖动，必须先选择开始拖动
        touchHelper.startDrag(viewHolder);
    }

    /**
     * Returns the adapter's current list, which reflects any reordering done by dragging.
     */
    public List<VoteOption> getOptions() {
        return adapter.getOptions();
    }
}
