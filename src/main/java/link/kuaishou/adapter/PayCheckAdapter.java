/*
 * Binds open bills into pay_check_item rows, where the user ticks bills and types an amount to
 * settle each one. Tapping the bill area and toggling the check box call back into the
 * ICustomerCollectView. Each edit writes the typed text into the item's payAmount. It turns the
 * text red when the text is not a number or lies outside the bill's open balance. Rows are
 * recycled, so every listener first checks that its view's tag is still the item it captured, and
 * the previous text watcher is removed before new text is set.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.p.mine.customer.ICustomerCollectInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.widget.ClearEditText;

public class PayCheckAdapter extends BaseQuickAdapter<CheckBillDTO, BaseViewHolder> {

    /**
     * Host view that receives the detail-navigation, check-change and refresh callbacks.
     */
    ICustomerCollectInterface.ICustomerCollectView mView;
    int red;
    int black;

    public PayCheckAdapter(List<CheckBillDTO> data, ICustomerCollectInterface.ICustomerCollectView iPayCollectView) {
        super(R.layout.pay_check_item, data);
        mView = iPayCollectView;
        red = AppHolder.getApplicationContext().getResources().getColor(R.color.red);
        black = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
    }

    @Override
    protected void convert(BaseViewHolder holde, CheckBillDTO item) {
        holde.setText(R.id.tv_check_id, item.getBillNo());
        holde.setText(R.id.tv_check_date, item.getBillDate());
        holde.setText(R.id.tv_check_price, Tools.get2Number(item.getSurplusAmount()));
        View ll_bill_id = holde.getView(R.id.ll_bill_id);
        ll_bill_id.setTag(item);
        ll_bill_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is an identity check against the tag set just above, so the listener acts
                // only while the view is still tagged with the captured item.
                if (view.getTag() == item) {
                    mView.toDetailClick(item.getBillId(),item.getBillType());
                }
            }
        });

        ImageView cb_check = holde.getView(R.id.cb_check);
        // Bills of type 3 hide the check box, so they cannot be ticked from this row, but their
        // amount field stays editable.
        if(item.getBillType()==3){
            cb_check.setVisibility(View.GONE);
        }else {
            cb_check.setVisibility(View.VISIBLE);
        }
        cb_check.setTag(item);
        cb_check.setSelected(item.isCheck());
        cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() == item) {
                    // The model is toggled first, then mirrored to the box's selected state, and
                    // only then reported, so the host sees the new check value.
                    item.setCheck(!item.isCheck());
                    cb_check.setSelected(item.isCheck());
                    mView.itemCheck(item);
                }
            }
        });

        ClearEditText clearEditText = holde.getView(R.id.cet_price);
        // The watcher is stored under the cet_price key, apart from the plain tag that holds the
        // item, so neither tag overwrites the other.
        Object oldWatcher = clearEditText.getTag(R.id.cet_price);
        if (oldWatcher instanceof AfterTextWatcher) {
            // Without this removal, each rebind would add one more watcher to the same field, and
            // every keystroke would run all of them.
            clearEditText.removeTextChangedListener((AfterTextWatcher) oldWatcher);
        }
        // The item tag is set and the text filled before the new watcher is attached, so filling
        // the field here never writes back into payAmount.
        clearEditText.setTag(item);
        // A stored numeric amount is shown again through Tools.get2Number; empty or non-numeric
        // stored text clears the field.
        if (StringUtil.isNotEmpty(item.getPayAmount()) && StringUtils.isNumber(item.getPayAmount())) {
            clearEditText.setText(Tools.get2Number(Double.valueOf(item.getPayAmount())));
        } else clearEditText.setText("");
        // The colour resets to black on each bind whatever the stored amount is; red appears only
        // after an edit.
        clearEditText.setTextColor(black);
        AfterTextWatcher watcher = new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (clearEditText.getTag() == item) {
                    item.setPayAmount(editable.toString());
                    // amounts outside the open balance, or of the wrong sign, are shown in red
                    if (StringUtil.isNotEmpty(item.getPayAmount()) && StringUtils.isNumber(item.getPayAmount())) {
                        double paygive = Double.valueOf(item.getPayAmount());
                        // With a surplus of 100, only values above 0 and up to 100 stay black, so
                        // 0, -5 and 100.01 turn red. With a surplus of -50, only -50 up to just
                        // below 0 stay black. With a surplus of exactly 0, neither clause applies
                        // and any number stays black.
                        if (
                                (item.getSurplusAmount() > 0 && (paygive <= 0 || paygive > item.getSurplusAmount()))
                                        || (item.getSurplusAmount() < 0 && (paygive >= 0 || paygive < item.getSurplusAmount()))
                        ) {
                            clearEditText.setTextColor(red);
                        } else clearEditText.setTextColor(black);
                    } else {
                        clearEditText.setTextColor(red);
                    }
                    // A refresh is requested only for checked items; edits on unchecked rows just
                    // update payAmount.
                    if (item.isCheck()) {
                        mView.refreshItem();
                    }
                }
            }
        };
        clearEditText.addTextChangedListener(watcher);
        // Stored so the next bind of this same field can find and remove it.
        clearEditText.setTag(R.id.cet_price, watcher);
    }
}
