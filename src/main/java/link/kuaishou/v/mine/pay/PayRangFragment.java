/*
 * Moves an amount from one payment account to another. The outgoing account comes from the
 * "comm_data" arguments, and only its id is kept in mCurrentPay1. Either account row opens one
 * shared popup list, which is loaded from the presenter on first use and reused after that.
 * mIsZczh records which row opened it, so a picked item fills the right slot. On confirm the input
 * is checked, a ShiftAmountDTO is built and the presenter sends it. On success the screen posts
 * RefreshPayAdjustEvent and closes itself. The date defaults to today, and the picker refuses
 * future dates.
 */
package link.kuaishou.v.mine.pay;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.PayMentAdapter;
import link.kuaishou.m.event.RefreshPayAdjustEvent;
import link.kuaishou.m.mine.Pay.ShiftAmountDTO;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.pay.IPayRangInterface;
import link.kuaishou.p.mine.pay.PayRangPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

public class PayRangFragment extends BaseFragment implements IPayRangInterface.IPayRangView, View.OnClickListener {

    private IPayRangInterface.IPayRangPresenter mIPayRangPresenter;

    private TextView mTvZczh, mTvZrzh, mTvYLabel, mTvYPrice, mTvDate;
    private ClearEditText mCetPrice;
    private EditText mEdtRemark;
    private TimePickerView mTimePickerView;

    /**
     * mCurrentPay1 supplies outPayId and mCurrentPay2 supplies inPayId. mCurrentPay2 stays null
     * until an item is picked for it.
     */
    private SaleOrderShopPayDTO mCurrentPay1, mCurrentPay2;

    /**
     * Set before the list is shown, because the popup and getShopPaySuccess both read it later to
     * decide which slot to fill and where to anchor.
     */
    private boolean mIsZczh;

    /**
     * Built only after a non-empty list loads, then kept and reused for both rows.
     */
    private PayMentPopWindow payMentPopWindow;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.pay_rang_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mIPayRangPresenter = new PayRangPresenter(this);

        initVIew();
    }

    private void initVIew() {
        mTvZczh = xFindViewById(R.id.tv_zczh);
        mTvZrzh = xFindViewById(R.id.tv_zrzh);
        mTvYLabel = xFindViewById(R.id.tv_y_label);
        mTvYPrice = xFindViewById(R.id.tv_y_price);
        mTvDate = xFindViewById(R.id.tv_date);
        mCetPrice = xFindViewById(R.id.cet_price);
        mEdtRemark = xFindViewById(R.id.edt_remark);

        xFindViewById(R.id.ll_zczh).setOnClickListener(this);
        xFindViewById(R.id.ll_zrzh).setOnClickListener(this);
        xFindViewById(R.id.ll_date).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.mine_modify_pay_back).setOnClickListener(this);

        // The displayed text is sent later through Tools.getDate, so whatever format is shown here
        // is what gets parsed on confirm.
        mTvDate.setText(DateUtil.formatDate(new Date()));

        if (getArguments() != null) {
            ShopPayDTO shopPayDTO = (ShopPayDTO) getArguments().getSerializable("comm_data");
            mTvZczh.setText(shopPayDTO.getPayName());
            mTvYLabel.setText(shopPayDTO.getPayBalancesName());
            mTvYPrice.setText(Tools.getPriceDeformat(shopPayDTO.getPayBalances()));

            mCurrentPay1 = new SaleOrderShopPayDTO();
            mCurrentPay1.setShopPayId(shopPayDTO.getShopPayId());
        }

    }

    @Override
    public void onClick(View view){
        if (Tools.isFastDoubleClick()) return;
        switch (view.getId()){
            case R.id.ll_zczh:
                mIsZczh = true;
                hideKeyBroad();
                // On the first tap the list is fetched and getShopPaySuccess shows it. On later
                // taps the cached popup is shown under this row.
                if (payMentPopWindow == null) {
                    mIPayRangPresenter.getData();
                } else {
                    payMentPopWindow.showAsDropDown(mTvZczh);
                }
                break;
            case R.id.ll_zrzh:
                mIsZczh = false;
                hideKeyBroad();
                if (payMentPopWindow == null) {
                    mIPayRangPresenter.getData();
                } else {
                    payMentPopWindow.showAsDropDown(mTvZrzh);
                }
                break;
            case R.id.ll_date:
                hideKeyBroad();
                // A new picker is built on every tap and kept in mTimePickerView, so onBackPressed
                // can close it.
                mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
                mTimePickerView.show();
                mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // For a future date the toast is shown and the picker stays open; an
                        // allowed date is written as yyyy-MM-dd and the picker closes.
                        if(date.after(new Date())){
                            ToastUtils.showLong("所选日期不能超过今天");
                        }else {
                            mTvDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            mTimePickerView.dismiss();
                        }
                    }
                });
                break;
            case R.id.btn_confirm: //确定转账
                // Checks run in this order: a target account is chosen, the two ids differ, and
                // the amount is not empty. Only the first failing check is reported.
                if (mCurrentPay2 == null) {
                    ToastUtils.showShort("请选择转入账户");
                } else if (mCurrentPay1.getShopPayId().equals(mCurrentPay2.getShopPayId())) {
                        DialogUtil.getMessageDialog(getActivity(), "提示", "转出账户和转入账户不能相同", 0, "", "确认", true, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                            }

                            @Override
                            public void onClickCancel()  {}
                        });
                    } else {
                        // Only emptiness is checked here, and the amount text is sent as a string
                        // exactly as typed.
                        if (StringUtil.isEmpty(mCetPrice.getText().toString())) {
                            ToastUtils.showShort("请输入转账金额");
                        }
                        else {
                            ShiftAmountDTO shiftAmountDTO = new ShiftAmountDTO();
                            shiftAmountDTO.setOutPayId(mCurrentPay1.getShopPayId());
                            shiftAmountDTO.setInPayId(mCurrentPay2.getShopPayId());
                            shiftAmountDTO.setShiftAmount(mCetPrice.getText().toString());
                            shiftAmountDTO.setShiftDate(Tools.getDate(mTvDate.getText().toString()));
                            // A blank remark is sent as "" rather than left unset.
                            if(StringUtil.isNotEmpty(mEdtRemark.getText().toString())){
                                shiftAmountDTO.setRemark(mEdtRemark.getText().toString());
                            }else {
                                shiftAmountDTO.setRemark("");
                            }

                            mIPayRangPresenter.shiftamount(shiftAmountDTO);
                        }
                    }
                break;
            case R.id.mine_modify_pay_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void getShopPaySuccess(List<SaleOrderShopPayDTO> mNilData) {
        // With a null or empty list no popup is built, so the next tap on an account row fetches
        // the list again.
        if (mNilData != null && mNilData.size() > 0) {
            payMentPopWindow = new PayMentPopWindow(getActivity(), mNilData);
            payMentPopWindow.showAsDropDown(mIsZczh ? mTvZczh : mTvZrzh);
        }
    }

    @Override
    public void shiftamountSuccess() {
        ToastUtils.showShort("转账成功");
        // PayDetailFragment listens for this event and either reloads its details or closes
        // itself, depending on isDontRefresh.
        AppHolder.getEventBus().onNext(new RefreshPayAdjustEvent());
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // Closes an open date picker before the normal back handling, so it is not left on screen.
        if (mTimePickerView != null && mTimePickerView.isShowing()){
            mTimePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    /**
     * An inner, non-static class: item picks write straight into the fragment's account fields and
     * labels.
     */
    private class PayMentPopWindow extends PopupWindow {

        private PayMentAdapter payMentAdapter;


        public PayMentPopWindow(Context context, List<SaleOrderShopPayDTO> mPaymentDTOList) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pay_ment_pop, null);
            setContentView(view);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            // Outside touches are enabled and a transparent background is set, so tapping outside
            // the popup closes it.
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            RecyclerView rvDetailList = view.findViewById(R.id.rv_more_price);
            rvDetailList.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rvDetailList.addItemDecoration(recyclerItemDecoration);

            payMentAdapter = new PayMentAdapter(R.layout.comm_txt_layout, mPaymentDTOList);

            rvDetailList.setAdapter(payMentAdapter);

            rvDetailList.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    // Picking the outgoing account replaces mCurrentPay1 and also refreshes the
                    // balance label and amount. Picking the incoming account only updates its
                    // name.
                    if (mIsZczh) {
                        mCurrentPay1 = (SaleOrderShopPayDTO) adapter.getData().get(position);
                        mTvZczh.setText(mCurrentPay1.getPayName());
                        mTvYLabel.setText(mCurrentPay1.getPayBalancesName());
                        mTvYPrice.setText(Tools.getPriceDeformat(mCurrentPay1.getPayBalances()));
                    } else {
                        mCurrentPay2 = (SaleOrderShopPayDTO) adapter.getData().get(position);
                        mTvZrzh.setText(mCurrentPay2.getPayName());
                    }
                    dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }
    }

    /**
     * Uses the wait dialog that blocks touches while the presenter's request runs.
     */
    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }
}
