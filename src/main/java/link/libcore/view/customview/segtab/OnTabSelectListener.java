package link.libcore.view.customview.segtab;

/**
 * Told when the user taps a tab of a SegmentTabLayout: onTabSelect for a tab other than the
 * current one (already made current), onTabReselect for the current one.
 */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
