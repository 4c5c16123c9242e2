package link.libcore.view.customview.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * One-wheel option picker sheet: setPicker gives the items (shown by toString), "确定" hands the
 * chosen index to the OnOptionsSelectListener as options1 (options2 and options3 are 0). An empty
 * list reports nothing.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker mWheel;
    private List<T> mItems;
    private OnOptionsSelectListener mOptionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        mWheel = new NumberPicker(context);
        mWheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(0);
        contentContainer.addView(mWheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Fills the wheel with items and puts it on the first one.
     */
    public void setPicker(List<T> items) {
        mItems = items;
        int size = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(size, 1)];
        labels[0] = "";
        for (int i = 0; i < size; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        // The old labels must go before the range changes, or the wheel rejects the new range.
        mWheel.setDisplayedValues(null);
        mWheel.setMinValue(0);
        mWheel.setMaxValue(labels.length - 1);
        mWheel.setDisplayedValues(labels);
        mWheel.setValue(0);
    }

    /**
     * Whether the wheel wraps from the last item round to the first.
     */
    public void setCyclic(boolean cyclic) {
        mWheel.setWrapSelectorWheel(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        mOptionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onSubmit() {
        if (mOptionsSelectListener == null || mItems == null || mItems.isEmpty()) {
            return;
        }
        mOptionsSelectListener.onOptionsSelect(mWheel.getValue(), 0, 0);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
