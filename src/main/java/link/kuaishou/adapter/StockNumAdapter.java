/*
 * Lists stock types, each with a number field, and writes what the user types back into that
 * item's stock count. Rows are recycled, so each bind removes the watcher left by the previous
 * bind before adding a new one. That way an edit only updates the item currently bound to the
 * field.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.ClothingInitStockDTO;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.StringUtil;

/**
 * 各项对应的库存数量
 */
public class StockNumAdapter extends BaseQuickAdapter<ClothingInitStockDTO, BaseViewHolder> {

    public StockNumAdapter(List<ClothingInitStockDTO> data) {
        super(R.layout.stock_num_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClothingInitStockDTO item) {
        helper.setText(R.id.tv_type,item.getName());
        final EditText editText= helper.getView(R.id.edt_num);
        editText.setTag(item);

        if(editText.getTag()==item){
            // A count of 0 shows as an empty field rather than "0".
            if(item.getStockNum()==0){
                editText.setText("");
            }else{
                editText.setText(""+item.getStockNum());
            }
        }else{
            editText.setText("");
        }

        // The current watcher is kept on the field under the R.id.edt_num tag key. Without
        // removing it, a recycled field would keep updating the items it showed before.
        Object oldWatcher = editText.getTag(R.id.edt_num);
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if(editText.getTag()==item){
                    // Empty text stores 0. Otherwise the text is parsed as an integer, so "12"
                    // stores 12.
                    if(StringUtil.isNotEmpty(s.toString())){
                        item.setStockNum(Integer.valueOf(s.toString()));
                    }else{
                        item.setStockNum(0);
                    }
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.edt_num, watcher);
    }
}
