/*
 * Lists customer categories, each labelled with its name plus "价" and given an editable price
 * field. Text typed into the field is written back into the category item as its price.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.MasterCategroyDTO;
import link.libcore.util.DecimalAfterTextWatcher;

public class SetDefaultPriceAdapter extends BaseQuickAdapter<MasterCategroyDTO, BaseViewHolder> {
    public SetDefaultPriceAdapter(List<MasterCategroyDTO> data) {
        super(R.layout.set_default_price_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MasterCategroyDTO item) {
        helper.setText(R.id.tv_grade_name,item.getCsrCustomerCategoryName()+"价");

        EditText editText = helper.getView(R.id.edt_price);
        // The EditText carries two tags. The plain tag holds the current item, and the tag keyed
        // by R.id.edt_price holds the watcher added on the last bind. Removing that old watcher
        // before adding a new one stops a reused field from feeding several items, and the tag
        // check inside the watcher drops changes once the field belongs to another item.
        editText.setTag(item);
        Object oldWatcher = editText.getTag(R.id.edt_price);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new DecimalAfterTextWatcher(editText){
            @Override
            public void afterTextChanged(Editable s) {
                // The DecimalAfterTextWatcher handling runs first, and only then is the text
                // stored as the item's price.
                super.afterTextChanged(s);
                if(editText.getTag() == item){
                    item.setPrice(s.toString());
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.edt_price, watcher);

    }
}
