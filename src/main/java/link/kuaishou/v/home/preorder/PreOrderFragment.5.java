package link.kuaishou.v.home.preorder;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ProOrderAdapter;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.order.CopyOrderPopWindow;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.kuaishou.v.order.SelectDeliveryMethodFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

/**
 * Screen for a pre-order, acting as the presenter's view. All taps are handled in the single
 * onClick, keyed on view id.
 */
public class PreOrderFragment extends BaseFragment
        implements IPreOrderInterface.IPreOrderView, View.OnClickListener {

    private IPreOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;

    private ProOrderAdapter mOrderSelectGoodAdapter;
    private ProOrderAdapter mBackOrderAdapter;

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();

    private boolean mIsEditor;  //是否是编辑销售单
    private boolean mFromDetail; //是否是跳转过来的

    private SelectDeliveryEvent mDeliveryEvent = null;

    private TimePickerView mTimePickerView; //出单日期

    private TextView dateTxt;
    private TextView mTvGoodsArrow;
    private ClearEditText mEdtClientName;
    private RadioButton mRbWf;
    private View flOrder;
    private View llCgMenu;

    //客户
    private CustomerItem mCurrentCustomerItem;

    private ShopPayDefaultListDTO mShopPayDefaultListDTO;

    private List<ImgBean> mImgBeanList;

    private PreOrderSingleDTO detailDTO;
    private String orderId;

    private OrderCgPopWindow orderCgPopWindow;
    private CopyOrderPopWindow copyOrderPopWindow;

    /**
     * Mirrors dateTxt after a date is picked from the picker.
     */
    private String mCreateDate; //创建日期

    private String msgJson;

    private boolean hasChange;
    /**
     * While true, cancelling the past-date warning on rb_yf puts mRbWf back to checked.
     */
    private boolean mFirstChoose;
    /**
     * The sign matters: below zero is treated as a return total in the pay logic.
     */
    Double allPrice = 0.0;
    /**
     * Once false, the past-date warning is never shown again for this fragment.
     */
    private boolean mIsFirst = true;
    private boolean noSelect = true;


    @Override
    public void onClick(View v) {
        // Clicks that Tools.isFastDoubleClick flags are dropped before any branch runs.
        if(Tools.isFastDoubleClick()) return;
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        }else if (v.getId() == R.id.order_add_btn) {
             JumpToSelectGoods("",false);

        }else if(v.getId() == R.id.tv_clear_goods){
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearGoodsData();
                }

                @Override
                public void onClickCancel() {

                }
            });
        }else if(v.getId() == R.id.tv_goods_arrow){
            // Flips the open state of every item in both lists and refreshes both adapters, so the
            // two lists stay in step with the button label.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if(mTvGoodsArrow.isSelected()){
                mTvGoodsArrow.setText("全部折叠");
                for(SelectGoodItem item:mSelectGoodItemList){
                    item.setOpen(true);
                }
                for(SelectGoodItem item:mSelectGoodItemListBack){
                    item.setOpen(true);
                }
            }else{
                mTvGoodsArrow.setText("全部展开");
                for(SelectGoodItem item:mSelectGoodItemList){
                    item.setOpen(false);
                }
                for(SelectGoodItem item:mSelectGoodItemListBack){
                    item.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mBackOrderAdapter.notifyDataSetChanged();
        }else if (v.getId() == R.id.order_back_btn) {
            JumpToSelectGoods("",true);

        }else if(v.getId() == R.id.tv_set_extra){
            goToExtra();
        }else if(v.getId() == R.id.tv_set_discount){
            // Only sale items count here, so a list holding just return items is still refused.
            if(mSelectGoodItemList.size() == 0){
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            goToDiscount();
        }else if(v.getId() == R.id.tv_clear){
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否清空数据？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearData();
                }

                @Override
                public void onClickCancel() {

                }
            });
        }else if(v.getId() == R.id.tv_change_pay){
            // The past-date warning appears only when editing, and at most once per fragment,
            // because mIsFirst is cleared before the dialog. It compares today's date in
            // "yyyy-MM-dd" with the text in dateTxt, so dateTxt must keep that format.
            if(mIsEditor&&mIsFirst&&!DateUtil.formatDate(new Date(),"yyyy-MM-dd").equals(dateTxt.getText().toString())){
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        goToPay();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }else{
                goToPay();
            }

        }else if(v.getId() == R.id.rb_yf){
            // Same one-time warning as the change-pay path, also shared through mIsFirst.
            // Confirming clears mFirstChoose. Cancelling re-checks mRbWf only while mFirstChoose
            // is still set.
            if(mIsEditor&&mIsFirst&&!DateUtil.formatDate(new Date(),"yyyy-MM-dd").equals(dateTxt.getText().toString())){
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mFirstChoose = false;
                        goToPay();
                    }

                    @Override
                    public void onClickCancel() {
                        if(mFirstChoose){
                            mRbWf.setChecked(true);
                        }
                    }
                });
            }else{
                // With no default pay method loaded, the full pay screen always opens, whatever
                // the customer or balance.
                if(mShopPayDefaultListDTO!=null){
                    if(mCurrentCustomerItem!=null){
                        // A negative allPrice is a return, so money goes back to the customer.
                        // Balance is only offered when it is non-empty, its type is not 2, and it
                        // covers the refund. For example, allPrice -50 with a balance of "30"
                        // falls back to the default pay method.
                        if(allPrice < 0){
                            //这里是退
                            if(!StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())||mCurrentCustomerItem.getAccountBalanceType()==2){
                                //没有余额不让退款~，直接走默认支付方式
                                showDefaultPay();
                                return;
                            }
                            if(Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < Math.abs(allPrice)){
                                //没有余额不让退款~，直接走默认支付方式
                                showDefaultPay();
                                return;
                            }
                            goToPay();
                        }else{
                            if(!StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())||mCurrentCustomerItem.getAccountBalanceType()!=2){
                                //余额不可用，直接走默认支付方式
                                showDefaultPay();
                                return;
                            }
                            if(Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < allPrice){
                                //余额不足，直接走默认支付方式
                                showDefaultPay();
                                return;
                            }
                            goToPay();
                        }



                    }else{
                        showDefaultPay();
                    }
                }else{
                    goToPay();
                }
            }

        }else if(v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate){
            if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
                ToastUtils.showShort("请先填写客户名称");
            }else if(mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())){
                ToastUtils.showShort("只有新客户可以选择等级哦~");
            }else{
                mIAddSaleOrderPresenter.getCustomerType();
            }
        }else if (v.getId() == R.id.iv_cg_copy) {
            if (copyOrderPopWindow == null) {
                copyOrderPopWindow = new CopyOrderPopWindow(getActivity(), new CopyOrderPopWindow.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Position 1 copies into a sale order (type "0", event type 1) and
                        // position 2 into a return order (type "1", event type 2). Both need their
                        // permission and a non-null detailDTO. The NewOrderBean is posted before
                        // the DTO, and hasChange is cleared before leaving.
                        if(position == 1){
                            if(Tools.checkPermission("允许开销售单")){
                                NewOrderBean eventBean = new NewOrderBean();
                                eventBean.setType("0");
                                detailDTO.setEventType(1);
                                detailDTO.setFromCg(true);
                                AppHolder.getEventBus().onNext(eventBean);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                hasChange = false;
                                onBackPressed();
                            }
                        }else if(position == 2){
                            if(Tools.checkPermission("允许开退货单")){
                                NewOrderBean eventBean = new NewOrderBean();
                                eventBean.setType("1");
                                AppHolder.getEventBus().onNext(eventBean);
                                detailDTO.setEventType(2);
                                detailDTO.setFromCg(true);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                hasChange = false;
                                onBackPressed();
                            }
                        }
                    }
                });
            }

            // The popup is built once and reused, so its listener reads detailDTO at click time,
            // not at creation.
            copyOrderPopWindow.showAsDropDown(llCgMenu);

        }else if (v.getId() == R.id.iv_cg_menu) {
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        if(position == 0){
                            //分享销售单
                            String shareType = Tools.getPersonSetting("defaultShareType");
                            // An empty or "2" default share type shares locally. Any other value
                            // asks the presenter for a share URL for this orderId.
                            if(StringUtil.isEmpty(shareType)||"2".equals(shareType)){
                                setShareData();
                            }else{
                                mIAddSaleOrderPresenter.getShareUrl(OrderIdBean.create().setPreOrderId(orderId).setShotDbName(KuaiShouAppHolder.getShowDbName()));
                            }
                        }else if(position == 1){
                            initPermission();
                        }else if(position == 2){
                            goToBlueSearch(msgJson);
                        }else if(position == 3){
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setPreOrderId(orderId));
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        }
                    }
                });
            }
            orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }else if (v.getId() == R.id.tv_delete) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setPreOrderId(orderId));
                }

                @Override
                public void onClickCancel() {

                }
            });
        }else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        }else if (v.getId() == R.id.ll_remark) {
            jumpToRemark();
        }else if(v.getId() == R.id.order_scan_btn){
            goToCapture();
        } else if (v.getId() == R.id.order_select_delivery_method1) { //选择运输方式
            Fragment fragment = new SelectDeliveryMethodFragment();
            Bundle bundle = new Bundle();
            if (mDeliveryEvent != null) {
                if (mCurrentCustomerItem != null) {
                    mDeliveryEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                bundle.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);
            }
            // The customer's own default-send setting takes priority over the one carried by a
            // previous delivery event.
            if (mCurrentCustomerItem != null) {
                bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
                bundle.putInt("csr_item", mCurrentCustomerItem.getDefaultSend());
            } else if (mDeliveryEvent != null) {
                bundle.putInt("csr_item", (mDeliveryEvent.getDefaultSend()));
            }
            // from_view 7 tags this screen for the child fragment and for the pay event in
            // showDefaultPay.
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            // Each click adds a new child fragment over order_new_order_frame1.
            // commitAllowingStateLoss still commits after state is saved, at the cost of the
            // change being lost on restore.
            FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            mFragmentTransaction.show(fragment);
            mFragmentTransaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_saler1) {
            Fragment fragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            mFragmentTransaction.show(fragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }else if (v.getId() == R.id.order_select_date1) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    Date curDate = new Date();
                    // A future date is rejected and the picker stays open. On acceptance,
                    // "order_date" stores today's date, not the picked one.
                    if (date.after(curDate)) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mCreateDate = dateTxt.getText().toString();
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }
                }
            });
        }else if (v.getId() == R.id.order_select_pic1) {
            // The picker allows 9 images in total. Coming from detail, the ones already attached
            // count against it, so 3 existing leaves 6. mImgBeanList must be non-null on that
            // path.
            Tools.initImagePicker(getActivity(), mFromDetail?9-mImgBeanList.size():9, 20200);
        }else if (v.getId() == R.id.tv_choose_cus) {
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm|| v.getId() == R.id.rl_caogao|| v.getId() == R.id.rl_guadan) {
            data(v.getId());
        }
    }

    /**
     * Posts a one-entry payment list using the default pay method, tagged from_view 7. The event
     * carries the signed allPrice, while the entry's money always works out to its absolute value:
     * -80 gives 80, and 80 stays 80. Callers reach this only when mShopPayDefaultListDTO is
     * non-null.
     */
    private  void showDefaultPay(){
        ShopPayShopNameDTO event = new ShopPayShopNameDTO();
        event.setMoney(allPrice);
        List<SaleOrderShopPayDTO> listPay = new ArrayList<>();
        SaleOrderShopPayDTO map = new SaleOrderShopPayDTO();
        map.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        map.setPayName(mShopPayDefaultListDTO.getPayName());
        if(mCurrentCustomerItem!=null){
            if(StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())){
                double balance = Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if(allPrice <0){
                    //这里是退货~
                    if(mCurrentCustomerItem.getAccountBalanceType()==2){
                        map.setMoney(Math.abs(allPrice));
                    }else{
                        map.setMoney(Math.abs(allPrice));
                    }
                }else{
                    if(mCurrentCustomerItem.getAccountBalanceType()==2){
                        map.setMoney(allPrice);
                    }else{
                        map.setMoney(allPrice);
                    }
                }
            }else{
                map.setMoney(Math.abs(allPrice));
            }

        }else{
            map.setMoney(Math.abs(allPrice));
        }
        listPay.add(map);
        event.setSaleOrderShopPayDTOS(listPay);
        event.setFrom_view(7);
        AppHolder.getEventBus().onNext(event);
    }

}
