/*
 * Wraps child views left to right into rows and shows at most three rows. onMeasure and onLayout
 * apply the same wrapping rule, using each child's width plus its margins against the width left
 * after horizontal padding. So the measured size covers the same rows that onLayout places, and
 * any child that would start a fourth row is never positioned. addWords inflates one TextView per
 * non-empty word and tags it with that word. onClick reads the tag back and passes it to the
 * listener given to setWordClickListener.
 */
package com.obdarex.qinjian.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdarex.qinjian.R;
import com.obdarex.qinjian.activity.WorldSearchActicity;

import java.util.List;

public class CustomSearchWordsLayout extends ViewGroup implements View.OnClickListener{

    /**
     * Row limit shared by both passes; reaching a fourth row stops each loop.
     */
    private final int maxLines = 3;

    public CustomSearchWordsLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public CustomSearchWordsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSearchWordsLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int mLineWidth = 0;
        int mLineHeight = 0;
        int width = 0;
        int height = 0;
        int cCount = getChildCount();
        int cWidth = 0;
        int cHeight = 0;
        int curLine = 1;
        MarginLayoutParams cParams = null;
        for(int i=0; i<cCount; i++){
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            // The cast needs children to carry MarginLayoutParams; views inflated with this layout
            // as parent get them from generateLayoutParams.
            cParams = (MarginLayoutParams)childView.getLayoutParams();
            cWidth = childView.getMeasuredWidth() + cParams.leftMargin + cParams.rightMargin;
            cHeight = childView.getMeasuredHeight() + cParams.topMargin + cParams.bottomMargin;
            // Wraps when the child does not fit in the space inside the padding. Example: width
            // 300, padding 10 on each side leaves 280; a row at 200 plus a 100-wide child makes
            // 300 > 280, so the finished row's width and height are recorded and the child opens
            // the next row.
            if(mLineWidth + cWidth > sizeWidth - getPaddingLeft() - getPaddingRight()){
                width = Math.max(mLineWidth, width);
                mLineWidth = cWidth;
                height += mLineHeight;
                mLineHeight = cHeight;
                curLine ++;
                // At the break, height already includes rows one to three, so the row that would
                // be fourth adds nothing and later children are not measured.
                if(curLine > maxLines){
                    break;
                }
            }else{
                mLineHeight = Math.max(mLineHeight, cHeight);
                mLineWidth += cWidth;
            }
            // The last row is never closed by a wrap, so its width and height are added here; with
            // no children, width and height stay 0.
            if(i == cCount -1){
                width = Math.max(mLineWidth, width);
                height += mLineHeight;
            }
        }

        Log.e("TAG", "sizeWidth = "+sizeWidth);
        Log.e("TAG", "sizeHeight = "+sizeHeight);
        // An EXACTLY spec is used as given; otherwise the size is the content plus padding,
        // without clamping to an AT_MOST size.
        setMeasuredDimension((modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width + getPaddingLeft() + getPaddingRight(),
                (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getWidth();

        int curLine = 1;
        int lineWidth = 0;
        int lineHeight = 0;
        MarginLayoutParams cParams = null;
        int cl = getPaddingLeft();
        int ct = getPaddingTop();
        int childCount = getChildCount();
        for(int i=0; i<childCount; i++){
            View childView = getChildAt(i);
            if(childView.getVisibility() == GONE)
                continue;
            cParams = (MarginLayoutParams)childView.getLayoutParams();
            int cWidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();
            // Same fit test as onMeasure, with margins added here rather than folded into cWidth.
            if(cWidth + lineWidth + cParams.leftMargin + cParams.rightMargin > width -getPaddingLeft() - getPaddingRight()){
                //换行
                lineWidth = 0;
                // The new row starts below the previous row's tallest child, back at the left
                // padding.
                ct += lineHeight;
                lineHeight = cHeight + cParams.topMargin + cParams.bottomMargin;
                cl = getPaddingLeft();
                curLine ++;
                // Children from the fourth row on are left without a layout pass.
                if(curLine > maxLines){
                    return;
                }
            }
            lineWidth += cWidth + cParams.leftMargin + cParams.rightMargin;
            lineHeight = Math.max(lineHeight, cHeight + cParams.topMargin + cParams.bottomMargin);

            int left = cl + cParams.leftMargin;
            int top = ct + cParams.topMargin;
            int right = left + childView.getMeasuredWidth();
            int bottom = top + childView.getMeasuredHeight();
            childView.layout(left, top, right, bottom);
            // Advances the cursor past this child and its margins so the next child sits to its
            // right.
            cl += cParams.leftMargin + childView.getMeasuredWidth() + cParams.rightMargin;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * A null or empty list does nothing, and empty strings are skipped; new words are appended
     * after any existing children.
     */
    public void addWords(List<String> words){
        if(words == null || words.isEmpty()){
            return;
        }
        for(String w : words){
            if(TextUtils.isEmpty(w)){
                continue;
            }
            // Inflated against this view without attaching, so the layout params come from
            // generateLayoutParams and addView then attaches it.
            TextView textView = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.view_wordtext, this,false);
            textView.setText(w);
            textView.setTag(w);
            textView.setOnClickListener(this);
            addView(textView);
        }
    }

    @Override
    public void onClick(View view) {
        // The tag set in addWords holds the word; if no listener is set, the click is ignored.
        String s = view.getTag().toString();
        if(wordClickListener != null ){
            wordClickListener.onSearch(s);
        }
    }

    public void setWordClickListener(WorldSearchActicity.OnSearchListener wordClickListener) {
        this.wordClickListener = wordClickListener;
    }

    private WorldSearchActicity.OnSearchListener wordClickListener;

}
