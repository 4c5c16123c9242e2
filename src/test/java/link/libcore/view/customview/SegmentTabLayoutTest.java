/*
 * Checks SegmentTabLayout's listener contract. A tap on a tab that isn't current reports
 * onTabSelect, and a tap on the current tab reports onTabReselect. setCurrentTab changes the
 * current tab without reporting anything.
 */
package link.libcore.view.customview;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import link.libcore.view.customview.segtab.OnTabSelectListener;
import link.libcore.view.customview.segtab.SegmentTabLayout;

@RunWith(RobolectricTestRunner.class)
public class SegmentTabLayoutTest {

    @Test
    public void tapsReportSelectOrReselectAndSetCurrentTabStaysSilent() {
        SegmentTabLayout tabs = new SegmentTabLayout(RuntimeEnvironment.getApplication());
        tabs.setTabData(new String[]{"新增销售单", "新增退货单"});
        List<String> events = new ArrayList<>();
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                events.add("select" + position);
            }

            @Override
            public void onTabReselect(int position) {
                events.add("reselect" + position);
            }
        });
        tabs.getTitleView(1).performClick();
        tabs.getTitleView(1).performClick();
        // This programmatic change adds no event, yet getCurrentTab reads 0 afterwards.
        tabs.setCurrentTab(0);
        // The first tap on tab 1 selects it, since tab 0 starts as current; the second tap lands
        // on the now-current tab.
        assertEquals("[select1, reselect1]", events.toString());
        assertEquals(0, tabs.getCurrentTab());
    }
}
