/*
 * Drives the picker dialogs through their real views. After show(), the helpers search the
 * activity's content view for NumberPicker wheels and for a TextView by its text, then click it as
 * a user would. The time picker is checked for the date it reports on each confirm and for staying
 * open until cancel. The options picker is checked for the indexes it passes to its listener.
 */
package link.libcore.view.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;

@RunWith(RobolectricTestRunner.class)
public class PickerViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Depth-first walk that collects every view that is an instance of type, the root included, in
     * child order. find relies on this order to address wheels by index.
     */
    private static void collect(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    private List<View> find(Class<?> type) {
        List<View> out = new ArrayList<>();
        collect(activity.findViewById(android.R.id.content), type, out);
        return out;
    }

    /**
     * Clicks the first TextView whose text equals the label and fails the test if none matches, so
     * a renamed button shows up as an error here.
     */
    private void click(String text) {
        for (View v : find(TextView.class)) {
            if (text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void timePickerReportsTheWheelsDateAndStaysOpenUntilDismissed() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimePickerView picker = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
        List<Date> picked = new ArrayList<>();
        picker.setOnTimeSelectListener(picked::add);
        // A time of day is set, but the YEAR_MONTH_DAY picker reports midnight, as the assertions
        // below show.
        picker.setTime(f.parse("2024-03-31 15:20:00"));
        picker.show();
        assertTrue(picker.isShowing());

        click("确定");
        // Month wheel to February: day 31 falls back to the month's last day.
        ((NumberPicker) find(NumberPicker.class).get(1)).setValue(2);
        click("确定");

        // Both confirms reach the listener, and the dialog is still shown afterwards, so
        // confirming does not dismiss it.
        assertEquals(2, picked.size());
        assertEquals("2024-03-31 00:00:00", f.format(picked.get(0)));
        assertEquals("2024-02-29 00:00:00", f.format(picked.get(1)));
        assertTrue(picker.isShowing());
        click("取消");
        assertFalse(picker.isShowing());
    }

    @Test
    public void optionsPickerReportsTheChosenIndex() {
        OptionsPickerView<String> picker = new OptionsPickerView<>(activity);
        picker.setTitle("客户类型");
        picker.setPicker(Arrays.asList("全部", "批发", "零售"));
        int[] got = {-1, -1, -1};
        // The listener always gets three indexes; with a single list, the second and third come
        // back as 0.
        picker.setOnoptionsSelectListener((o1, o2, o3) -> {
            got[0] = o1;
            got[1] = o2;
            got[2] = o3;
        });
        picker.show();
        ((NumberPicker) find(NumberPicker.class).get(0)).setValue(2);
        click("确定");
        assertEquals("[2, 0, 0]", Arrays.toString(got));
    }
}
