package link.kuaishou.v.mine.kdb.pltk;

import android.os.Bundle;
import android.view.Gravity;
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
import link.kuaishou.p.mine.kdb.IPltkInterface;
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

/**
 * Screen for building or editing a push order. It holds the selected styles, customer, delivery
 * and payment state, and opens child pickers in order_new_order_frame1.
 */
public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener {

    private IPltkInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private boolean mIsEditor;

    // 选中商品数据（唯一标示：款式id）
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private List<ImgBean> mImgBeanList;
    private SelectDeliveryEvent mDeliveryEvent = null; // 送货信息
    private ArrayList<String> mPreSelectClothingList; // 客户选中的款式id

    /**
     * The sign of this total decides between return and sale handling when choosing payment.
     */
    Double allPrice = Double.valueOf(0);
    /**
     * Cleared once the stale-date warning has been shown.
     */
    private boolean mIsFirst = true;
    private boolean mFromCopy;
    private boolean mFromDetail;
    private String mSystem_showorgprice = "";
    private String mCreateDate;
    private TextView dateTxt;
    private View flOrder;
    private String mCateId;
    private View mCusView;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TimePickerView mTimePickerView;
    private String msgJson;
    private OrderCgPopWindow orderCgPopWindow;
    private String orderId;
    private boolean noSelect = true;

    public void jumpToSelectTypeFragment(ClothingInfoPageDTO goodsItem, SaleOrderClothingDTO saleOrderClothingDTO,
                                         boolean more, boolean fromMoreScan) {
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, goodsItem);
        bundle.putBoolean("from_more_scan", fromMoreScan);
        // This is true whenever either mFromCopy or mFromDetail is true.
        bundle.putBoolean("from_order_detail", !mFromCopy ? mFromDetail : mFromCopy);
        bundle.putBoolean("order_editor", mIsEditor);
        if (mIsEditor) {
            if (mPreSelectClothingList != null) {
                if (mPreSelectClothingList.contains(goodsItem.getClothingId())) {
                    bundle.putBoolean("btn_pack", true);
                }
            }
        }
        bundle.putBoolean("check_pre", true);
        // Value 20 is used for the "more" entry (order_back_btn) and 7 otherwise. The same pair is
        // used in JumpToSelectGoods.
        bundle.putInt("from_view", more ? 20 : 7);
        if (saleOrderClothingDTO != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, saleOrderClothingDTO);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            // Empty strings are stored rather than leaving the keys out, so the receiver always
            // finds csr_id and csr_name.
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        // Old prices are shown only when the setting is exactly "1". The initial empty value
        // counts as off.
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // commitAllowingStateLoss does not throw when the state is already saved, but the
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }


    public void jumpToHistoryFragment() {
        MineItemTest item = new MineItemTest();
        item.setName("批量历史");
        AppHolder.getEventBus().onNext(item);
    }


    public void jumpToDetailFragment(String preOrderId) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", preOrderId);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("推款单详情");
        AppHolder.getEventBus().onNext(item);
        // The detail screen is requested through the event bus before this fragment leaves the
        // stack.
        onBackPressed();
    }

    /**
     * 到选择商品页面
     */
    private void JumpToSelectGoods(String confirmOrderId, boolean more) {
        Fragment fragment = new PushSelectGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("check_pre", true);
        bundle.putBoolean("pltk_from", true);
        if (mIsEditor) {
            // The preselected style list is passed only when editing through the normal add path,
            // never for the "more" path.
            if (mPreSelectClothingList != null && !more) {
                bundle.putBoolean("btn_pack", true);
                bundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
            }
        }
        // Current selections are passed only when at least one exists, so a first visit gets no
        // comm_data.
        if (mSelectGoods.size() > 0) {
            OrderSelectBean orderSelectBean = new OrderSelectBean();
            orderSelectBean.setQuoData(mSelectGoods);
            bundle.putSerializable("comm_data", orderSelectBean);
        }
        if (StringUtil.isNotEmpty(confirmOrderId)) {
            bundle.putString("comm_data_2", confirmOrderId);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", more ? 20 : 7);
        bundle.putBoolean("from_order_detail", !mFromCopy ? mFromDetail : mFromCopy);
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        bundle.putBoolean("order_editor", mIsEditor);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private List<CustomerItem> mList;
    private CustomerItem mCurrentCustomerItem;
    private RadioButton mRbWf;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private boolean mFirstChoose;

    /**
     * 选择客户
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (mList != null && mList.size() > 0) {
            // Names are compared exactly, and the first matching customer wins.
            for (CustomerItem item : mList) {
                if (item.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    refreshBu(item);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        // If no name matched, any customer chosen earlier is kept, so the toast and new-customer
        // creation only run when no customer was set at all. The toast is shown even for an empty
        // name, but a CustomerItem is only built for a non-empty one.
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                // The new customer has no customer id. The customer-level branch relies on that to
                // treat it as new and allow picking a category.
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                refreshBu(mCurrentCustomerItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so no handler runs twice.
        if (Tools.isFastDoubleClick()) {
            return; // 双击触发不了事件
        }
        // Each branch matches one view id. Views not listed here do nothing.
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("", false);
        } else if (v.getId() == R.id.tv_clear_goods) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0, new DialogUtil.OnClickListener() {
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
        } else if (v.getId() == R.id.tv_history) {
            jumpToHistoryFragment();
        } else if (v.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            // The discount check uses the item list, not the mSelectGoods map, so the list must be
            // kept in step with the map.
            if(mSelectGoodItemList.size()==0) {
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            goToDiscount();
        } else if (v.getId() == R.id.tv_clear) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否清空数据？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearData();
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else if (v.getId() == R.id.tv_change_pay) {
            // The stale-date warning appears at most once per fragment, because mIsFirst is shared
            // with the rb_yf branch. It appears only while editing, and only when the shown date
            // differs from today's date formatted as yyyy-MM-dd.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(
                    dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示",
                        "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款",
                        0, new DialogUtil.OnClickListener() {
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
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(
                    dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示",
                        "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款",
                        0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                mFirstChoose = false;
                                goToPay();
                            }

                            @Override
                            public void onClickCancel() {
                                // If the warning is dismissed, the unpaid radio button is restored
                                // only when mFirstChoose is still set. Confirming clears that flag
                                // first.
                                if (mFirstChoose) {
                                    mRbWf.setChecked(true);
                                }
                            }
                        });
            } else {
                // Without default payment settings the balance checks are skipped and payment
                // always opens. With them but no customer chosen, the default payment is always
                // used.
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
                        // A negative total marks a return order and a positive or zero total a
                        // sale. For a return, payment opens directly only when the customer holds
                        // a non-debt balance (type other than 2) at least as large as the refund.
                        // For example, a balance of 50 against a total of -80 falls back to
                        // showDefaultPay, while 100 against -80 goes to goToPay.
                        if (allPrice < 0) {// 退货单
                            // 账款类型 2:欠款
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())
                                    && mCurrentCustomerItem.getAccountBalanceType() != 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < Math.abs(
                                        allPrice.doubleValue())) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        } else {// 销售单
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())
                                    && mCurrentCustomerItem.getAccountBalanceType() == 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance())
                                        < allPrice.doubleValue()) {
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
        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {// 客户等级
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
            } else if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(
                    mCurrentCustomerItem.getCsrCustomerId())) {
                ToastUtils.showShort("只有新客户可以选择等级哦~");
            } else {
                mIAddSaleOrderPresenter.getCustomerType();
            }
        } else if (v.getId() == R.id.iv_cg_copy) {
            // 不做处理
        } else if (v.getId() == R.id.iv_cg_menu) {// 更多操作菜单
            // The popup is built once and reused. Its listener reads orderId at click time, so it
            // always acts on the current order.
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:// 分享
                                // An empty or "2" share type builds the share content locally. Any
                                // other value asks the presenter for a share URL.
                                String shareType = Tools.getPersonSetting("defaultShareType");
                                if (StringUtil.isEmpty(shareType) || "2".equals(shareType)) {
                                    setShareData();
                                } else {
                                    mIAddSaleOrderPresenter.getShareUrl(OrderIdBean.create().setPreOrderId(
                                            orderId).setShotDbName(KuaiShouAppHolder.getShowDbName()));
                                }
                                break;
                            case 1:
                                initPermission();
                                break;
                            case 2:// 连接蓝牙
                                goToBlueSearch(msgJson);
                                break;
                            case 3:// 删除
                                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0,
                                        new DialogUtil.OnClickListener() {
                                            @Override
                                            public void onClickSure() {
                                                mIAddSaleOrderPresenter.deleteOrder(
                                                        OnlyOrderIdDto.create().setPreOrderId(orderId));
                                            }

                                            @Override
                                            public void onClickCancel() {
                                            }
                                        });
                                break;
                        }
                    }
                });
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (v.getId() == R.id.tv_delete) {// 删除按钮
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
        } else if (v.getId() == R.id.iv_cancel) {// 确认客户
            chooseCus();
        } else if (v.getId() == R.id.ll_remark) {// 备注弹窗
            jumpToRemark();
        } else if (v.getId() == R.id.order_scan_btn) {// 扫码
            goToCapture();
        } else if (v.getId() == R.id.order_select_delivery_method1) {// 送货方式
            Fragment fragment = new SelectDeliveryMethodFragment();
            Bundle bundle = new Bundle();
            // The delivery event is updated with the current customer's id before it is handed
            // over.
            if (mDeliveryEvent != null) {
                if (mCurrentCustomerItem != null) {
                    mDeliveryEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                bundle.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);
            }
            if (mCurrentCustomerItem != null) {
                bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
                // The default delivery comes from the customer when one is chosen. Otherwise it
                // falls back to the previous delivery event, and if neither exists the key is left
                // out.
                bundle.putInt("csr_item", mCurrentCustomerItem.getDefaultSend());
            } else if (mDeliveryEvent != null) {
                bundle.putInt("csr_item", mDeliveryEvent.getDefaultSend());
            }
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_saler1) {// 销售员
            Fragment fragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 62);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_date1) {// 选择日期
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // A future date is rejected and the picker stays open. On success the current
                    // time, not the picked date, is saved under order_date.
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
        } else if (v.getId() == R.id.order_select_pic1) {// 传图
            Tools.initImagePicker(getActivity(),
                    mFromDetail ? (9 - (mImgBeanList.size())) : 9, 20200);
        } else if (v.getId() == R.id.tv_choose_cus) {// 选择客户
            // noSelect stays true until the user opens the customer list through this button.
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm
                || v.getId() == R.id.rl_caogao
                || v.getId() == R.id.rl_guadan) {// 确定、草稿、挂单
            // Confirm, draft and hang-up share one handler, distinguished by the view id.
            data(v.getId());
        }
    }
}
