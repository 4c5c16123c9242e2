/*
 * Lets the user enter an amount for each payment method and writes each edit straight into the
 * row's SaleOrderShopPayDTO, calling Money on the view after every change. When an empty row gains
 * focus and getYf is positive, the adapter first clears any other row that holds exactly that
 * amount. It then fills the focused row with what is left after the other rows and rebinds all
 * rows. The edit text's tag marks the bound item, and the position field records which row should
 * take focus again after that rebind.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.saleorder.ISelectPaymentInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.widget.ClearEditText;

public class OrderSelectPaymentAdapter extends BaseQuickAdapter<SaleOrderShopPayDTO,BaseViewHolder> {
    private ISelectPaymentInterface.ISelectPaymentView mView ;
    /**
     * Enables or disables every amount field on the next bind; defaults to true.
     */
    private boolean hasFocus = true ;
    /**
     * Index of the row that last received an auto-filled amount; -1 means none, so no row requests
     * focus while binding.
     */
    int position = -1 ;

    public OrderSelectPaymentAdapter(List<SaleOrderShopPayDTO> data, ISelectPaymentInterface.ISelectPaymentView iSelectPaymentView) {
        super(R.layout.order_select_payment_item, data);
        this.mView = iSelectPaymentView ;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }

    public void setTui(boolean tui) {
        isTui = tui;
    }

    private boolean isTui ;

    @Override
    protected void convert(BaseViewHolder helper, SaleOrderShopPayDTO item) {
        helper.setVisible(R.id.order_select_pay_tui,isTui);
        helper.setText(R.id.order_select_pay_name,item.getPayName());
        ClearEditText money = helper.getView(R.id.order_select_payment_money_edt);
        money.setEnabled(hasFocus);
        // The tag is set before any text is written, so a watcher left from an earlier item sees a
        // different tag and does not write into this item.
        money.setTag(item);

        if(item.getMoney()!=null && item.getMoney() > 0){
            money.setText(Tools.get2Number(item.getMoney()));
            money.setSelection(money.getText().toString().length());
        }else{
            money.setText("");
        }

        // Gives focus back to the auto-filled row after notifyDataSetChanged rebinds everything.
        if(position == helper.getLayoutPosition()){
            money.requestFocus();
        }

        money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Acts only when focus is gained and only while the view still shows this item.
                if (view.getTag() == item && b) {
                    if (item.getMoney()!=null && item.getMoney() > 0) {
                        money.setText(Tools.get2Number(item.getMoney()));
                        money.setSelection(money.getText().toString().length());
                    }else if(mView.getYf() > 0){
                        position = helper.getLayoutPosition() ;
                        // Other rows holding the full amount are cleared before the remainder is
                        // computed. Example: getYf 100, row A holds 100 and row B holds 30; A is
                        // cleared and this row gets 100 - 30 = 70.
                        setPrice();
                        double price = getPrice();
                        // A remainder of zero or less leaves the field empty.
                        if(price > 0){
                            money.setText(Tools.get2Number(price));
                            money.setSelection(money.getText().toString().length());

                            // RecyclerView rejects adapter notifications made while it is
                            // computing a layout, so in that case the refresh is posted to run
                            // afterwards.
                            if(getRecyclerView().isComputingLayout()){
                                getRecyclerView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
                            }else {
                                notifyDataSetChanged();
                            }
                        }else {
                            money.setText("");
                        }
                    }else{
                        money.setText("");
                    }
                }
            }
        });

        // The current watcher is stored under a tag keyed by the view id, so a recycled view drops
        // its previous watcher instead of piling up one per bind.
        Object oldWatcher = money.getTag(R.id.order_select_payment_money_edt);
        if (oldWatcher instanceof TextWatcher) {
            money.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        TextWatcher watcher = new DecimalAfterTextWatcher(money) {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                if (money.getTag() == item) {
                    // An empty field stores null rather than 0, and both getPrice and the focus
                    // handler treat null as no amount.
                    if(StringUtils.isNull(editable.toString())){
                        item.setMoney(null);
                        mView.Money();
                    }else {
                        item.setMoney(StringUtil.doubleValueOf(editable.toString()));
                        mView.Money();
                    }
                }
            }
        };
        money.addTextChangedListener(watcher);
        money.setTag(R.id.order_select_payment_money_edt, watcher);
    }

    /**
     * The match against getYf is an exact double comparison, so a row that differs by any fraction
     * is kept.
     */
    private void setPrice() {
        int count =getData().size();
        double yf = mView.getYf();
        for(int i=0; i < count;i++){
            if(position != i){
                SaleOrderShopPayDTO shopPayDTO = getData().get(i);
                if(shopPayDTO.getMoney() != null && shopPayDTO.getMoney() == yf){
                    shopPayDTO.setMoney(null);
                }
            }
        }
    }

    /**
     * Returns getYf minus every other row's non-null amount; the result is negative when the other
     * rows already exceed it.
     */
    private double getPrice() {
        int count =getData().size();
        double yf = mView.getYf();
        for(int i=0; i < count;i++){
            if(position != i){
                SaleOrderShopPayDTO shopPayDTO = getData().get(i);
                if(shopPayDTO.getMoney() != null){
                    yf = yf - shopPayDTO.getMoney();
                }
            }
        }
        return yf;
    }


}
