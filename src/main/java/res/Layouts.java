package res;

/**
 * Layout ids of the over-scroll pagers (com.weldavio), held like com.obdarex.res.Res.
 */
public final class Layouts {
    public static final int horizontalPager = com.obdarex.qinjian.R.layout.overscroll_horizontal_pager;
    public static final int verticalPager = com.obdarex.qinjian.R.layout.overscroll_vertical_pager;
}
