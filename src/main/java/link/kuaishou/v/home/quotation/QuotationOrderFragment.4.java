package link.kuaishou.v.home.quotation;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.p.home.IQuotationOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.kuaishou.v.order.SelectDeliveryMethodFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {

    private View flOrder;
    private List<CustomerItem> mList;

    private View mCusView;

    // 订单编辑
    private boolean mIsEditor;

    private boolean mFirstChoose;

    // 选中商品集合
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();

    private CustomerItem mCurrentCustomerItem;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;

    private TextView dateTxt;

    //预出单ID
    private String orderId;

    private ShopPayDefaultListDTO mShopPayDefaultListDTO;

    private RadioButton mRbWf;

    private List<ImgBean> mImgBeanList;
    private String mCateId;

    private String msgJson;


    private OrderCgPopWindow orderCgPopWindow;

    private boolean mFromDetail;
    private String mCreateDate;

    private IQuotationOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;

    private ArrayList<String> mPreSelectClothingList;

    private TimePickerView mTimePickerView;
    private boolean mFromCopy;
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    Double allPrice = 0.0;
    private boolean mIsFirst = true;
    private String mSystem_showorgprice = "";

    /**
     * 跳转选款式
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO clothingInfoPageDTO, SaleOrderClothingDTO goodItemClothingListDTO, boolean comeFrom, boolean notScan) {
        Fragment mFragment = new SelectGoodsStyleFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, clothingInfoPageDTO);
        mBundle.putBoolean("from_more_scan", notScan);
        // This is true when either mFromCopy or mFromDetail is set.
        mBundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);
        mBundle.putBoolean("order_editor", mIsEditor);
        // When editing with a preselected list, clothingInfoPageDTO must be non-null, because its
        // id is read here. btn_pack is set only for items that were already in the order.
        if (mIsEditor && mPreSelectClothingList != null && mPreSelectClothingList.contains(clothingInfoPageDTO.getClothingId()) ) {
            mBundle.putBoolean("btn_pack", true);
        }
        mBundle.putBoolean("check_pre", true);
        // comeFrom selects view code 20, otherwise 7, matching the codes JumpToSelectGoods sends.
        mBundle.putInt("from_view", comeFrom ? 20 : 7);
        if (goodItemClothingListDTO != null) {
            mBundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, goodItemClothingListDTO);
        }
        if (mCurrentCustomerItem != null) {
            mBundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            mBundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            // Empty strings are put instead of leaving the keys out, so the child always receives
            // csr_id and csr_name.
            mBundle.putString("csr_id", "");
            mBundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            mBundle.putString("csr_cateid", mCateId);
        }
        // The old price is shown only when the setting is exactly "1". The empty default gives
        // false.
        mBundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        mFragment.setArguments(mBundle);
        // The child is stacked over order_new_order_frame1 and tagged with its simple class name.
        // commitAllowingStateLoss avoids an exception after state is saved, but the transaction
        // can then be lost.
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        beginTransaction.show(mFragment);
        beginTransaction.commitAllowingStateLoss();

    }

    /**
     * 跳转报价单详情
     */
    public void jumpToDetailFragment(String orderNumber) {

        Bundle mBundle = new Bundle();
        mBundle.putString("comm_data", orderNumber);
        MineItemTest test = new MineItemTest();
        test.setBundle(mBundle);
        test.setName("报价单详情");
        // The detail event is posted before this fragment is popped.
        AppHolder.getEventBus().onNext(test);
        onBackPressed();
    }

    /**
     * 选择货品界面
     */
    private void JumpToSelectGoods(String data, boolean comeFrom) {
        Fragment mFragment = new QuoSelectGoodsFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("check_pre", true);
        // Preselected clothing ids go only to the forward path (comeFrom false) while editing.
        if (mIsEditor && mPreSelectClothingList != null && !comeFrom) {
            mBundle.putBoolean("btn_pack", true);
            mBundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
        }
        // The selection is passed only when non-empty. The LinkedHashMap keeps goods in selection
        // order.
        if (mSelectGoods.size() > 0) {
            OrderSelectBean selectBean = new OrderSelectBean();
            selectBean.setQuoData(mSelectGoods);
            mBundle.putSerializable("comm_data", selectBean);
        }
        if (StringUtil.isNotEmpty(data)) {
            mBundle.putString("comm_data_2", data);
        }
        if (mCurrentCustomerItem != null) {
            mBundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            mBundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            mBundle.putString("csr_id", "");
            mBundle.putString("csr_name", "");
        }
        mBundle.putInt("from_view", comeFrom ? 20 : 7);
        mBundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);
        if (StringUtil.isNotEmpty(mCateId)) {
            mBundle.putString("csr_cateid", mCateId);
        }
        mBundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        // 编辑去货品页面的标志
        mBundle.putBoolean("order_editor", mIsEditor);
        mFragment.setArguments(mBundle);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        beginTransaction.show(mFragment);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * The typed name is matched to a loaded customer by exact, case-sensitive equality, and the
     * first match wins. With no match and no current customer, a new CustomerItem with balance
     * "0.00" is created, but only for a non-empty name. The toast shows even when the name is
     * empty.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (mList != null && mList.size() > 0) {
            for (CustomerItem item : mList) {
                if (item.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    refreshBu(mCurrentCustomerItem);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                refreshBu(mCurrentCustomerItem);
            }
        }
    }

    private boolean noSelect = true;

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one tap cannot open a screen or dialog twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("", false);
        } else if (v.getId() == R.id.tv_clear_goods) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            clearGoodsData();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        } else if (v.getId() == R.id.order_back_btn) {
            JumpToSelectGoods("", true);
        } else if (v.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            // A discount needs at least one selected item.
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            goToDiscount();
        } else if (v.getId() == R.id.tv_clear) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否清空数据？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            clearData();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        } else if (v.getId() == R.id.tv_change_pay) {
            // When editing an order whose date text is not today's "yyyy-MM-dd", the warning is
            // shown at most once per fragment. mIsFirst is cleared before the dialog, so later
            // taps go straight to goToPay.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！" +
                                "如需统计到今日，可在“收款对账”收款", 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                goToPay();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            } else {
                goToPay();
            }
        } else if (v.getId() == R.id.rb_yf) {
            // This is the same once-only past-date warning as the pay button, and it shares the
            // same mIsFirst flag. A warning shown from either button suppresses it on both.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！" +
                                "如需统计到今日，可在“收款对账”收款", 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                mFirstChoose = false;
                                goToPay();
                            }

                            @Override
                            public void onClickCancel() {
                                // Cancelling re-checks mRbWf only while mFirstChoose is still set.
                                // Confirming clears mFirstChoose, so any later cancel leaves the
                                // radio state as it is.
                                if (mFirstChoose) {
                                    mRbWf.setChecked(true);
                                }
                            }
                        });
            } else {
                // Without a default pay setting, the balance checks are skipped and the pay page
                // opens directly.
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
                        if (allPrice < 0) {
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() != 2) {
                                // A negative total is checked against the customer's balance only
                                // when the balance type is not 2. If the balance is smaller than
                                // the absolute total, the default pay choice is shown instead of
                                // the pay page. For example, a total of -150 with a balance of
                                // "100" gives 100 < 150, so showDefaultPay runs. A balance string
                                // that is not numeric makes Double.valueOf throw
                                // NumberFormatException.
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < Math.abs(allPrice)) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        } else {
                            // A zero or positive total goes straight to the pay page only when the
                            // balance type is 2 and the balance covers the total. For example, a
                            // total of 200 with a balance of "150" shows the default pay choice.
                            // Any other type or an empty balance also shows the default pay
                            // choice.
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() == 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < allPrice) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        }
                    } else {
                        showDefaultPay();
                    }
                } else {
                    goToPay();
                }
            }
        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {
            // A customer level can be chosen only after a name is entered, and only for a customer
            // without an id, meaning one not yet saved.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
                return;
            }
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                ToastUtils.showShort("只有新客户可以选择等级哦~");
            } else {
                // 查看木有客户等级
                mIAddSaleOrderPresenter.getCustomerType();
            }
        } else if (v.getId() == R.id.iv_cg_copy) {

        } else {

            if (v.getId() == R.id.iv_cg_menu) {
                // The popup is built once and reused, so its listener keeps reading the current
                // orderId and msgJson fields. 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL.
                if (orderCgPopWindow == null) {
                    orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            if (index == 0) {
                                String shareType = Tools.getPersonSetting("defaultShareType");
                                // An unset share type or "2" shares local data. Any other value
                                // first asks the presenter for a share URL.
                                if (StringUtil.isEmpty(shareType) || "2".equals(shareType)) {
                                    setShareData();
                                } else {
                                    mIAddSaleOrderPresenter.getShareUrl(OrderIdBean.create().
                                            setPreOrderId(orderId).setShotDbName(KuaiShouAppHolder.getShowDbName()));
                                }
                            } else if (index == 1) {
                                initPermission();

                            } else if (index == 2) {
                                goToBlueSearch(msgJson);
                            } else if (index == 3) {
                                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0,
                                        new DialogUtil.OnClickListener() {
                                            @Override
                                            public void onClickSure() {
                                                // Deletion needs orderId, the id of the order
                                                // already saved.
                                                mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setPreOrderId(orderId));
                                            }

                                            @Override
                                            public void onClickCancel() {

                                            }
                                        });

                            }
                        }
                    });
                    orderCgPopWindow.showAtLocation(flOrder, 81, 0, 0);
                } else {
                    orderCgPopWindow.showAtLocation(flOrder, 81, 0, 0);
                }
            } else if (v.getId() == R.id.tv_delete) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setPreOrderId(orderId));
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });

            } else if (v.getId() == R.id.iv_cancel) {
                chooseCus();
            } else if (v.getId() == R.id.ll_remark) {
                jumpToRemark();
            } else if (v.getId() == R.id.order_scan_btn) {
                goToCapture();
            } else if (v.getId() == R.id.order_select_delivery_method1) {
                Fragment mFragment = new SelectDeliveryMethodFragment();
                Bundle mBundle = new Bundle();
                // The stored delivery event is refreshed with the current customer's id before it
                // is passed on.
                if (mDeliveryEvent != null) {
                    if (mCurrentCustomerItem != null) {
                        mDeliveryEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                    }
                    mBundle.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);
                }
                if (mCurrentCustomerItem != null) {
                    mBundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
                    mBundle.putInt("csr_item", mCurrentCustomerItem.getDefaultSend());
                } else if (mDeliveryEvent != null) {
                    //  新客户
                    mBundle.putInt("csr_item", mDeliveryEvent.getDefaultSend());
                }
                mBundle.putInt("from_view", 7);
                mFragment.setArguments(mBundle);
                FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                beginTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
                beginTransaction.show(mFragment);
                beginTransaction.commitAllowingStateLoss();
            } else if (v.getId() == R.id.order_select_saler1) {
                Fragment mFragment = new SelectSalerFragment();
                Bundle mBundle = new Bundle();
                mBundle.putInt("from_view", 57);
                mFragment.setArguments(mBundle);
                FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                beginTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
                beginTransaction.show(mFragment);
                beginTransaction.commitAllowingStateLoss();
            } else if (v.getId() == R.id.order_select_date1) {

                mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
                mTimePickerView.show();
                mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Future dates are rejected and the picker stays open. "order_date" stores
                        // the time of the save, not the chosen date.
                        if (date.after(new Date())) {
                            ToastUtils.showLong("所选日期不能超过今天");
                        } else {
                            dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            mCreateDate = dateTxt.getText().toString();
                            SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                            mTimePickerView.dismiss();
                        }
                    }
                });

            } else if (v.getId() == R.id.order_select_pic1) {
                // In detail mode only the remaining slots up to 9 are offered, so mImgBeanList
                // must be non-null there. For example, 3 existing images allow 6 more. 20200 is
                // the result request code.
                Tools.initImagePicker(getActivity(), mFromDetail ? 9 - mImgBeanList.size() : 9, 20200);
            } else if (v.getId() == R.id.tv_choose_cus) {
                noSelect = false;
                toCustomerFragment();
            } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao || v.getId() == R.id.rl_guadan) {
                // Confirm, draft and hold share one path, and data tells them apart by view id.
                data(v.getId());
            }
        }
    }
}
