/*
 * Lets the user enter a code for each single SKU, labelled by its color and size, and writes each
 * edit straight back into that SKU bean.
 */
package link.kuaishou.adapter;

import android.text.Editable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.SkuCodeBean;
import link.libcore.util.AfterTextWatcher;
import link.libcore.view.widget.ClearEditText;

public class SkuCodeAdapter extends BaseQuickAdapter<SkuCodeBean, BaseViewHolder> {
    public SkuCodeAdapter(List<SkuCodeBean> data) {
        super(R.layout.sku_qrcode_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SkuCodeBean item) {
        helper.setText(R.id.tv_sku_name, "单品：" + item.getColorName() + "-" + item.getSizeName());
        ClearEditText clearEditText = helper.getView(R.id.cet_qrcode);
        clearEditText.setTag(item);
        if (clearEditText.getTag() == item) {
            clearEditText.setText(item.getSkuCode());
        } else {
            clearEditText.setText("");
        }
        // A recycled field still holds the watcher of its previous SKU, stored under the field's
        // id as the tag key. Removing it before adding the new one keeps exactly one watcher per
        // field.
        Object oldWatcher = clearEditText.getTag(R.id.cet_qrcode);
        if (oldWatcher instanceof AfterTextWatcher) {
            clearEditText.removeTextChangedListener((AfterTextWatcher) oldWatcher);
        }
        AfterTextWatcher watcher = new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // This guard is what protects the previous SKU. The setText above runs while that
                // SKU's watcher is still attached, but the tag already points to the new SKU, so
                // the old watcher writes nothing.
                if (clearEditText.getTag() == item) {
                    item.setSkuCode(s.toString());
                }
            }
        };
        clearEditText.addTextChangedListener(watcher);
        clearEditText.setTag(R.id.cet_qrcode, watcher);
        helper.addOnClickListener(R.id.iv_scan);
    }
}
