/*
 * A picker view that adds only a context constructor to BasePickerView.
 */
package link.kuaishou.v.order;

import android.content.Context;

import link.libcore.view.customview.picker.BasePickerView;

public class SalerPickerView extends BasePickerView {
    public SalerPickerView(Context context) {
        super(context);

    }
}
