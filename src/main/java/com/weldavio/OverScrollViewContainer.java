/*
 * Wraps one content view in a RelativeLayout and lets the user pull it past its first or last
 * position, revealing arrow images placed just outside the edges. onInterceptTouchEvent takes over
 * a gesture only when the content is at an edge and the finger moves away from it. onTouchEvent
 * then scrolls by half the finger distance through applyScroll, which clears a per-edge ready flag
 * once the pull passes twice the overscroll size. On release the listener hears about a cleared
 * edge, and animateBack posts a ScrollRunnable that eases the offset to zero through applyScroll,
 * which sets the flags ready again.
 */
package com.weldavio;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import res.Dimens;
import res.Drawables;

/**
 * Subclasses supply the content view, the axis and the two edge tests; T is the type returned by
 * getContent.
 */
public abstract class OverScrollViewContainer<T extends View> extends RelativeLayout {

    private OverScrollListener overScrollListener;
    private T content = null;
    private boolean dragging = false;
    private float downX = 0.0F;
    private float downY = 0.0F;
    protected float offset = 0.0F;
    protected float touchX = 0.0F;
    protected float touchY = 0.0F;
    /**
     * Each edge has a ready flag, cleared while the pull is past the threshold, and a latched flag
     * that lets applyScroll set ready again once the pull comes back under it. Both start true, so
     * the first applyScroll under the threshold only resets latched to false.
     */
    private boolean horizontalStartReady = true;
    private boolean horizontalStartLatched = true;
    private boolean horizontalEndReady = true;
    private boolean horizontalEndLatched = true;
    private boolean verticalStartReady = true;
    private boolean verticalStartLatched = true;
    private boolean verticalEndReady = true;
    private boolean verticalEndLatched = true;
    /**
     * Pixel size from the dimension resource: the arrows sit this far outside the edges, and a
     * pull of twice this much arms an edge.
     */
    private int overscrollSize;
    /**
     * Minimum finger travel before a drag is considered, taken from the platform's scaled touch
     * slop.
     */
    private int touchSlop;

    public OverScrollViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        overscrollSize = getContext().getResources().getDimensionPixelSize(Dimens.overscrollSize);
        // createContent and getOrientation run here, inside the constructor and before subclass
        // field initializers, so their overrides must not depend on subclass fields.
        content = createContent();
        // Added first so that the arrows added afterwards are drawn on top of it.
        addView(content, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT));

        if (getOrientation() == Orientation.Horizontal) {

            RelativeLayout.LayoutParams startLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            startLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The negative margin places the arrow outside the left edge, hidden until scrollTo
            // shifts the children right.
            startLayoutParams.setMargins(-overscrollSize, 0, 0, 0);

            RelativeLayout.LayoutParams endLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            endLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            endLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Mirrors the start arrow: right-aligned and pushed outside the right edge, shown when
            // a negative offset shifts the children left.
            endLayoutParams.setMargins(0, 0, -overscrollSize, 0);

            ImageView endArrow = new ImageView(getContext());
            endArrow.setImageResource(Drawables.arrow);
            endArrow.setLayoutParams(endLayoutParams);

            ImageView startArrow = new ImageView(getContext());
            startArrow.setImageResource(Drawables.leftArrow);
            startArrow.setLayoutParams(startLayoutParams);

            addView(endArrow);
            addView(startArrow);
        } else if (getOrientation() == Orientation.Vertical) {

            RelativeLayout.LayoutParams startLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            startLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            startLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Same idea vertically: one arrow sits above the top edge and the other below the
            // bottom edge.
            startLayoutParams.setMargins(0, -overscrollSize, 0, 0);

            RelativeLayout.LayoutParams endLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            endLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            endLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            endLayoutParams.setMargins(0, 0, 0, -overscrollSize);

            ImageView startArrow = new ImageView(getContext());
            startArrow.setImageResource(Drawables.arrow);
            startArrow.setLayoutParams(startLayoutParams);

            ImageView endArrow = new ImageView(getContext());
            endArrow.setImageResource(Drawables.bottomArrow);
            endArrow.setLayoutParams(endLayoutParams);

            addView(startArrow);
            addView(endArrow);

        }

        ViewConfiguration config = ViewConfiguration.get(getContext());
        touchSlop = config.getScaledTouchSlop();
    }

    public T getContent() {
        return content;
    }

    public void setOverScrollListener(OverScrollListener listener) {
        overScrollListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // x: delta along the scroll direction, y: delta across it
        float x = 0f;
        float y = 0f;

        int action = ev.getAction();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            // Each new gesture starts without a drag. downX and downY also serve onTouchEvent as
            // the origin of its offset.
            dragging = false;
            break;

        case MotionEvent.ACTION_MOVE:
            if (!dragging) {
                if (getOrientation() == Orientation.Horizontal) {
                    x = ev.getX() - downX;
                    y = ev.getY() - downY;
                } else if (getOrientation() == Orientation.Vertical) {
                    x = ev.getY() - downY;
                    y = ev.getX() - downX;
                }

                // The move must exceed the slop and run mostly along the axis, and it is taken
                // only when it pulls away from an edge the content is at. Example, horizontal with
                // slop 16: on the first page, dx 30 with dy 10 starts a drag, while dx -30 is left
                // to the pager.
                if (Math.abs(x) > touchSlop && Math.abs(x) > Math.abs(y)) {
                    if (isAtStart() && x > 0) {
                        dragging = true;
                    } else if (isAtEnd() && x < 0) {
                        dragging = true;
                    }
                }
            }
            break;
        }
        // Once dragging is true, returning it sends the rest of the gesture to onTouchEvent
        // instead of the content.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();

        touchX = event.getX();
        touchY = event.getY();

        if (getOrientation() == Orientation.Horizontal) {
            // Measured from the down point recorded in onInterceptTouchEvent, so that method must
            // see the down event before this one runs.
            offset = touchX - downX;
        } else if (getOrientation() == Orientation.Vertical) {
            offset = touchY - downY;
        }

        // Halving gives the pull its resistance: a 200 px finger move shifts the content 100 px.
        offset = offset * 0.5F;

        if (action == MotionEvent.ACTION_MOVE) {
            if (getOrientation() == Orientation.Horizontal) {
                // applyScroll reads its second argument as the vertical offset, so each axis
                // passes the offset in its own slot.
                applyScroll(offset, 0);
            } else if (getOrientation() == Orientation.Vertical) {
                applyScroll(0, offset);
            }
        } else if (action == MotionEvent.ACTION_UP) {

            if (getOrientation() == Orientation.Horizontal) {
                // Start is checked before end, so at most one callback fires per release. The
                // flags become ready again as animateBack scrolls back under the threshold.
                if (!horizontalStartReady) {
                    if (overScrollListener != null) {
                        overScrollListener.onHorizontalStart();
                    }
                    animateBack(offset, touchY);
                } else if (!horizontalEndReady) {
                    if (overScrollListener != null) {
                        overScrollListener.onHorizontalEnd();
                    }
                    animateBack(offset, touchY);
                } else {
                    animateBack(offset, touchY);
                }

            } else if (getOrientation() == Orientation.Vertical) {
                if (!verticalStartReady) {
                    if (overScrollListener != null) {
                        overScrollListener.onVerticalStart();
                    }
                    animateBack(offset, touchY);
                } else if (!verticalEndReady) {
                    if (overScrollListener != null) {
                        overScrollListener.onVerticalEnd();
                    }
                    animateBack(offset, touchY);
                } else {
                    animateBack(offset, touchY);
                }

            }

            dragging = false;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture springs back without notifying the listener.
            animateBack(offset, touchY);
            dragging = false;
        }

        // Always consuming keeps the remaining events of a taken-over gesture coming here.
        return true;
    }

    private void applyScroll(float offset, float touchY) {

        if (getOrientation() == Orientation.Horizontal) {
            // Scrolling to the negated offset moves the children with the finger: offset 100
            // scrolls to x -100, which shows the content shifted right along with the start arrow.
            scrollTo(-(int) offset, 0);
            // Example with overscrollSize 40: the threshold is 80. Offset 100 clears
            // horizontalStartReady, and a later offset of 70 sets it again through the latch.
            if (offset >= overscrollSize * 2 && horizontalStartReady) {
                horizontalStartReady = false;
                horizontalStartLatched = true;
            }
            if (offset <= overscrollSize * 2 && horizontalStartLatched) {
                horizontalStartReady = true;
                horizontalStartLatched = false;
            }
            // The end checks run only for negative offsets and compare the magnitude; for example,
            // offset -100 against threshold 80 clears horizontalEndReady.
            if (offset < 0) {
                if (Math.abs(offset) >= overscrollSize * 2 && horizontalEndReady) {
                    horizontalEndReady = false;
                    horizontalEndLatched = true;
                }
                if (Math.abs(offset) <= overscrollSize * 2 && horizontalEndLatched) {
                    horizontalEndReady = true;
                    horizontalEndLatched = false;
                }
            }

        } else if (getOrientation() == Orientation.Vertical) {
            // In vertical mode the second parameter carries the offset, and the checks mirror the
            // horizontal ones on that value.
            scrollTo(0, -(int) touchY);
            if (touchY >= overscrollSize * 2 && verticalStartReady) {
                verticalStartReady = false;
                verticalStartLatched = true;
            }

            if (touchY <= overscrollSize * 2 && verticalStartLatched) {
                verticalStartReady = true;
                verticalStartLatched = false;
            }

            if (touchY < 0) {
                if (Math.abs(touchY) >= overscrollSize * 2 && verticalEndReady) {
                    verticalEndReady = false;
                    verticalEndLatched = true;
                }

                if (Math.abs(touchY) <= overscrollSize * 2 && verticalEndLatched) {
                    verticalEndReady = true;
                    verticalEndLatched = false;
                }
            }
        }

    }

    public void animateBack(float offset, float touchY) {
        Interpolator interpolator = new DecelerateInterpolator();
        // Always animates from the given offset to zero over 300 ms with a decelerating curve;
        // post runs the first frame.
        ScrollRunnable scrollRunnable = new ScrollRunnable((int) offset, 0,
            300L, interpolator);
        post(scrollRunnable);
    }

    /**
     * Drives one spring-back: each frame maps elapsed time to an offset, feeds it to applyScroll,
     * then reschedules itself.
     */
    final class ScrollRunnable implements Runnable {

        private final int startOffset;
        private final int endOffset;
        private final Interpolator interpolator;
        private final long duration;
        private boolean running;
        private long startTime;
        private int currentOffset;

        public ScrollRunnable(int start, int end, long duration, Interpolator interpolator) {
            running = true;
            startTime = -1L;
            // -1 differs from the end offset 0, so the first run always reschedules.
            currentOffset = -1;
            startOffset = start;
            endOffset = end;
            this.interpolator = interpolator;
            this.duration = duration;
        }

        @Override
        public void run() {
            // The first run only records the start time; scrolling begins on the next frame.
            if (startTime == -1L) {
                startTime = System.currentTimeMillis();
            } else {
                // Elapsed time is expressed in thousandths of the duration and clamped to 0..1000.
                // Example: 150 ms of 300 gives 500, and a DecelerateInterpolator gives 0.75 at
                // 0.5, so from start 100 the delta is 75 and the offset becomes 25.
                long normalizedTime = 1000L
                    * (System.currentTimeMillis() - startTime) / duration;
                normalizedTime = Math.max(
                    Math.min(normalizedTime, 1000L), 0L);
                final int deltaY = Math.round((startOffset - endOffset)
                    * interpolator.getInterpolation(normalizedTime / 1000f));
                currentOffset = startOffset - deltaY;
                if (getOrientation() == Orientation.Horizontal) {
                    applyScroll(currentOffset, 0);
                } else if (getOrientation() == Orientation.Vertical) {
                    applyScroll(0, currentOffset);
                }
            }

            // At 1000 the interpolation is 1, so the offset lands exactly on endOffset and
            // rescheduling stops. Until then, postOnAnimation runs this again on the next
            // animation frame.
            if (running && endOffset != currentOffset) {
                ViewCompat.postOnAnimation(OverScrollViewContainer.this, this);
            }
        }

    }

    /**
     * Fired on release when the pull passed twice the overscroll size at that edge; only the pair
     * for the container's axis is ever called.
     */
    public static interface OverScrollListener {
        void onHorizontalStart();
        void onHorizontalEnd();
        void onVerticalStart();
        void onVerticalEnd();
    }

    public static enum Orientation {
        Horizontal, Vertical
    }

    /**
     * createContent and getOrientation are used during construction, while isAtStart and isAtEnd
     * are consulted on each move before a drag is taken.
     */
    protected abstract T createContent();
    protected abstract Orientation getOrientation();
    protected abstract boolean isAtStart();
    protected abstract boolean isAtEnd();
}
