package res;

/**
 * Arrow images of the over-scroll container (com.weldavio), held like com.obdarex.res.Res.
 */
public final class Drawables {
    public static final int arrow = com.obdarex.qinjian.R.drawable.overscroll_arrow;
    public static final int leftArrow = com.obdarex.qinjian.R.drawable.overscroll_arrow_left;
    public static final int bottomArrow = com.obdarex.qinjian.R.drawable.overscroll_arrow_bottom;
}
