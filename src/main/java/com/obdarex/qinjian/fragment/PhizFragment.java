/*
 * Shows one group of emoticons chosen by the position argument, reports a picked emoticon to an
 * OnPhizSelectListener, and previews an animated one in a container supplied by the caller.
 * newInstance fills the fields and the argument bundle, onCreate reads the group position back,
 * and onCreateView inflates the shared layout, finds the pager and indicator, then posts a
 * PhizLoadRunnable to the handler. The group size divided by columnCount gives pageCount, which
 * PhizPageChangeListener uses to mark the selected indicator dot. The ChatGifImageView callbacks
 * drive showGif and hideGif, which reuse one inflated drawee view inside gifContainer, and
 * onDestroyView clears that container.
 */
package com.obdarex.qinjian.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.obdarex.qinjian.R;
import com.obdarex.qinjian.fresco.SimpleDraweeView;
import com.obdarex.qinjian.phiz.PhizCache;
import com.obdarex.qinjian.phiz.PhizInfo;
import com.obdarex.qinjian.util.AppUtils;
import com.obdarex.qinjian.views.ChatGifImageView;

import java.util.List;

public class PhizFragment extends QinJianBaseFragment implements ChatGifImageView.GifClickListener
{
    //每页包含多少个表情
    int columnCount = 8;
    /**
     * Static, like itemWidth and itemHeight below, so each newInstance call overwrites the values
     * that every PhizFragment instance reads; onCreateView inflates whichever resource was set
     * last.
     */
    private static int layoutResId;
    static int itemWidth;
    static int itemHeight;
    private OnPhizSelectListener selectListener;
    private FrameLayout gifContainer;
    private SimpleDraweeView gifView;
    /**
     * Phiz group index read from the key_position argument in onCreate; it selects the group in
     * computePageCount and the preview size in addGifView.
     */
    private int position;
    /**
     * Created with the fragment, so posted tasks run on the looper of the thread that constructed
     * it.
     */
    private Handler handler = new Handler();
    List<View> pageViews;
    List<ImageView> dotViews;
    List<PhizInfo> phizList;
    ViewPager viewPager;
    LinearLayout pageIndicator;
    int pageCount;

    /**
     * The container and listener are kept as plain fields, while the position travels in the
     * argument bundle that onCreate reads back.
     */
    public static PhizFragment newInstance(FrameLayout gifContainer, int position,
            OnPhizSelectListener listener, int resId, int itemWidth, int itemHeight, int columnCount)
    {
        PhizFragment fragment = new PhizFragment();
        fragment.gifContainer = gifContainer;
        fragment.selectListener = listener;
        layoutResId = resId;
        PhizFragment.itemWidth = itemWidth;
        PhizFragment.itemHeight = itemHeight;
        fragment.columnCount = columnCount;
        Bundle arguments = new Bundle();
        arguments.putInt("key_position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    public interface OnPhizSelectListener
    {
        void onPhizSelected(PhizInfo info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("key_position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(layoutResId, container, false);
        bindViews(v);
        loadPhizAsync();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeGifView();
    }

    private void bindViews(View v)
    {
        viewPager = (ViewPager) v.findViewById(R.id.phiz_viewpaper);
        pageIndicator = (LinearLayout) v.findViewById(R.id.phiz_page);
        // The preview view is inflated without a parent once per fragment and reused across views;
        // addGifView attaches it to gifContainer when needed.
        if (null == gifView)
        {
            gifView = (SimpleDraweeView) LayoutInflater.from(host).inflate(R.layout.view_chat_anim, null);
        }
    }

    private void addGifView()
    {
        if (null != gifContainer)
        {
            // Clearing first detaches the reused preview from any earlier add, so addView below
            // does not receive a view that still has a parent.
            gifContainer.removeAllViews();
            FrameLayout.LayoutParams params = null;
            // Position 1 gets a 160 by 160 dp preview and position 2 a 136 by 54 dp one; any other
            // position leaves params null, so the container stays empty.
            if (1 == position)
            {
                //大表情
                params = new FrameLayout.LayoutParams(AppUtils.dpToPx(160.0F), AppUtils.dpToPx(160.0F));
            }
            else if (2 == position)
            {
                //小表情
                params = new FrameLayout.LayoutParams(AppUtils.dpToPx(136.0F), AppUtils.dpToPx(54.0F));
            }

            if (null != params)
            {
                params.gravity = Gravity.CENTER|Gravity.BOTTOM;
                gifContainer.addView(gifView, params);
            }
        }
    }

    private void removeGifView()
    {
        if (null != gifContainer)
        {
            gifContainer.removeAllViews();
        }
    }

    /**
     * 异步加载表情
     */
    private void loadPhizAsync()
    {
        // Posting defers the load to a later message on the handler's looper instead of running it
        // inside onCreateView.
        handler.post(new PhizLoadRunnable(this));
    }

    /**
     * 计算页数
     */
    @SuppressLint("UseSparseArrays")
    void computePageCount(int columnCount)
    {
        phizList = PhizCache.getInstance().getGroup(position);
        // Ceiling division of the group size by columnCount: 20 items at 8 per page give 20 % 8 =
        // 4, so 20 / 8 + 1 = 3 pages; 16 items give exactly 2; an empty group gives 0.
        if (phizList.size() % columnCount == 0)
        {
            pageCount = phizList.size() / columnCount;
        }
        else
        {
            pageCount = phizList.size()/ columnCount + 1;
        }
    }

    @Override
    public void showGif(View view)
    {
        if (null != gifContainer)
        {
            Object tag = view.getTag();
            // Only views tagged with a PhizInfo trigger a preview; any other view is ignored.
            if (null != tag && tag instanceof PhizInfo)
            {
                PhizInfo info = (PhizInfo) tag;

                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithResourceId(info.getResId()).build();
                // Passing the current controller as the old one lets Fresco reuse it while
                // switching to the new resource, and auto-play starts the animation once it has
                // loaded.
                AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setAutoPlayAnimations(true).setOldController(gifView.getController()).build();
                gifView.setController(ctrl);
                // The view is attached before the container is made visible; for a position other
                // than 1 or 2 the container is still shown, but empty.
                addGifView();
                gifContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideGif()
    {
        // Hides the container and then clears it, so the next showGif starts from an empty
        // container.
        if (null != gifContainer)
        {
            gifContainer.setVisibility(View.GONE);
        }
        removeGifView();
    }

    @Override
    public void onPhizClick(View view) {
        // Picks the emoticon from the view's tag, unlike PhizItemClickListener, which picks it by
        // adapter index.
        Object tag = view.getTag();
        if (null != tag && tag instanceof PhizInfo)
        {
            PhizInfo info = (PhizInfo) tag;
            if (null != selectListener)
            {
                selectListener.onPhizSelected(info);
            }
        }
    }

    class PhizPageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int state) {}

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position)
        {
            // Expects dotViews to hold at least pageCount indicators; only the dot at the selected
            // index ends up selected.
            for (int i = 0; i < pageCount; i++)
            {
                ImageView imageView = dotViews.get(i);
                if (i == position)
                {
                    imageView.setSelected(true);
                }
                else
                {
                    imageView.setSelected(false);
                }
            }
        }
    }

    public class PhizItemClickListener implements AdapterView.OnItemClickListener
    {
        private List<PhizInfo> phizList;

        public PhizItemClickListener(List<PhizInfo> phizList)
        {
            this.phizList = phizList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
        {
            if (null != selectListener)
            {
                // position is the adapter index and must fall inside the list passed to the
                // constructor.
                selectListener.onPhizSelected(phizList.get(position));
            }
        }


    }
}
