/*
 * Lists sale members by name. Tapping a row stores the constructor's from value on the item,
 * publishes SaleMemberListDTO.create(item) on the application event bus, then calls CompleteReturn
 * on the view. When from is 65, each row also shows three print flags as yes or no text, red for 1
 * and black otherwise. In that mode the QR code row is visible only when printType is 1.
 */
package link.kuaishou.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.saleorder.ISelectSalerInterface;
import link.libcore.AppHolder;

public class OrderSelectSalerAdapter extends BaseQuickAdapter<SaleMemberListDTO,BaseViewHolder>{
    private int from ;
    private final boolean mFromPrint;
    private final int mRed;
    private final int mBlack;
    private int printType;
    private SaleMemberListDTO mSaleMemberListDTO;
    private ISelectSalerInterface.IAddSaleOrderView mView;


    public OrderSelectSalerAdapter(int layoutResId, List<SaleMemberListDTO> data,ISelectSalerInterface.IAddSaleOrderView iAddSaleOrderView, int from, int printType) {
        super(layoutResId, data);
        this.mView = iAddSaleOrderView;
        this.from = from;
        // Computed once, so whether the print columns are filled depends only on the from value
        // given to the constructor.
        mFromPrint = from == 65;
        this.printType = printType;
        // Both colours are resolved once from the application context instead of on every bind.
        this.mBlack = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        this.mRed = AppHolder.getApplicationContext().getResources().getColor(R.color.red);

    }

    @Override
    protected void convert(BaseViewHolder helper, SaleMemberListDTO item) {
        helper.setText(R.id.select_saler_name,item.getCustomerName());
        helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The item is changed before it is published, so whatever receives the event sees
                // this from value.
                item.setFrom_view(from);
                AppHolder.getEventBus().onNext(SaleMemberListDTO.create(item));
                mView.CompleteReturn();
            }
        });

        // Outside this mode, binding leaves the print columns untouched.
        if(mFromPrint){
            helper.setText(R.id.tv_module,item.getPrintMould() == 1 ? "是" : "否");
            helper.setTextColor(R.id.tv_module,item.getPrintMould() == 1 ? mRed : mBlack);

            helper.setText(R.id.tv_hf,item.getPrintHf() == 1 ? "是" : "否");
            helper.setTextColor(R.id.tv_hf,item.getPrintHf() == 1 ? mRed : mBlack);

            helper.setText(R.id.tv_qrcode,item.getPrintQrcode() == 1 ? "是" : "否");
            helper.setTextColor(R.id.tv_qrcode,item.getPrintQrcode() == 1 ? mRed : mBlack);

            // setVisible hides the row with INVISIBLE, so it keeps its space when printType is not
            // 1.
            helper.setVisible(R.id.ll_qrcode, printType == 1);
        }

    }
}
