package res;

/**
 * Dimensions of the over-scroll container (com.weldavio), held like com.obdarex.res.Res.
 */
public final class Dimens {
    public static final int overscrollSize = com.obdarex.qinjian.R.dimen.overscroll_size;
}
