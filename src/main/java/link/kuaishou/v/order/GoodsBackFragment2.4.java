package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

/**
 * describe : 开退货单
 */
public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private View flOrder;
    private View fullLine;
    private TextView saleTxt;
    private View llCgMenu;
    private TextView dateTxt;

    private OrderPaymentAdapter mOrderPaymentAdapter;
    private LinearLayout linearLayout;
    private OrderCgPopWindow orderCgPopWindow;
    Double allPrice = 0.0;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private boolean noSelect = true;
    private String mCateId;

    private int mSaleNum;
    private double mSalePrice;
    private double mDiscountPrice;

    private ExtraEvent mExtraEvent;

    private View mLlInView;

    private TextView mTvCurrentPrice;
    private ClearTextView mTvDiscountPrice, mTvExtraPrice;

    private TextView mTvAllPirce;
    private TextView mTvBNum;
    private TextView mTvAccountBalance;
    private TimePickerView mTimePickerView;
    private boolean mCheckTimeTips;
    private CopyOrderPopWindow copyOrderPopWindow;
    private TextView mDebtReasonTv;//欠款原因
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private EditText mEdtRemark;
    private TextView mTvCsrCate;//客户等级

    private SaleMemberListDTO mCurrentSale;
    private View mLlDiscountExtra;
    private RadioButton mRbYf, mRbWf;

    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    private String msgJson;
    private RadioButton mRbInSelect, mRbInUnselect;

    private String mMustPay;


    private ShopPayShopNameDTO mCurrentShopPay;
    private CustomerItem mCurrentCustomerItem;//当前选择的客户
    private TextView mTvAllNum;
    private TextView tv_mark;

    private StockBackSingleDTO detailDTO;
    boolean hasChange;
    private boolean isChange;
    private boolean mFromDetail;
    private CustomerItem mLastCus;
    private String orderId;
    private int touchId;

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so one tap cannot open a child page twice or start two saves.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            //商品选择
            JumpToSelectGoods("");
        } else if (v.getId() == R.id.tv_change_pay) {
            //去设置付款状态
            goToPay();
        } else if (v.getId() == R.id.tv_set_extra) {
            //去设置附加费
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            //去设置优惠
            if (mSelectGoodItemList.size() == 0) {
                //请先选择商品
                ToastUtils.showShort("请先选择商品");
            } else {
                // Checked only after goods exist, so an empty list shows the goods message instead
                // of a permission refusal.
                if (!Tools.checkPermission("允许收银优惠抹零")) {
                    return;
                }
                goToDiscount();
            }
        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {
            //去设置客户等级
            //只有新客户才可以设置客户等级
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
                return;//无客户姓名
            }
            // A customer with a non-empty id is an existing one; only a typed-in new customer may
            // get a level.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                //从现有客户中选择
                ToastUtils.showShort("只有新客户可以选择等级哦~");
            } else {
                //获取客户等级
                mIAddSaleOrderPresenter.getCustomerType();

            }

        } else if (v.getId() == R.id.iv_cg_copy) {
            //拷贝单据
            if (copyOrderPopWindow == null) {
                // Built once on first tap; later taps reuse the same window and listener.
                copyOrderPopWindow = new CopyOrderPopWindow(getActivity(), new CopyOrderPopWindow.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int type) {
                        //1拷贝为销售单，2拷贝为退货单
                        if (type == 1) {
                            if (!Tools.checkPermission("允许开销售单")) {
                                return;
                            }

                            // In both copy types a NewOrderBean is posted before detailDTO, with
                            // type "0" here and "1" for a return copy.
                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("0");
                            detailDTO.setEventType(1);//设置拷贝销售订单类型
                            detailDTO.setFromCg(true);
                            AppHolder.getEventBus().onNext(newOrderBean);
                            AppHolder.getEventBus().onNext(detailDTO);
                            ((MainActivity) getActivity()).setOrderFragment(1);
                            // Marked unchanged before onBackPressed runs.
                            hasChange = false;
                            onBackPressed();
                        } else if (type == 2) {
                            if (!Tools.checkPermission("允许开退单")) {
                                return;
                            }

                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("1");
                            AppHolder.getEventBus().onNext(newOrderBean);

                            detailDTO.setEventType(2);//设置拷贝退货订单类型
                            detailDTO.setFromCg(true);
                            AppHolder.getEventBus().onNext(detailDTO);
                            ((MainActivity) getActivity()).setOrderFragment(1);
                            hasChange = false;
                            onBackPressed();
                        }

                    }
                });
                copyOrderPopWindow.showAsDropDown(llCgMenu);
            } else {
                copyOrderPopWindow.showAsDropDown(llCgMenu);
            }
        } else if (v.getId() == R.id.iv_cg_menu) {
            // Built once on first tap; later taps only show it again.
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (index == 0) {//分享
                            setShareData();
                        } else if (index == 1) {
                            initPermission();
                        } else if (index == 2) {//蓝牙搜索
                            goToBlueSearch(msgJson);
                        } else if (index == 3) {//删除退货单

                            DialogUtil.getMessageDialog(getActivity(), "提示",
                                    "是否删除该退货单？",
                                    0, new DialogUtil.OnClickListener() {
                                        @Override
                                        public void onClickSure() {
                                            // The order is deleted by orderId, passed as the back
                                            // id.
                                            mIAddSaleOrderPresenter.deleteOrder(OrderIdBean.create().setBackId(orderId));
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
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.order_select_saler1) {
            //选择导购员
            SelectSalerFragment selectSalerFragment = new SelectSalerFragment();
            Bundle args1 = new Bundle();
            // from_view 8 is passed to every child page this screen opens: saler, extra, discount
            // and customer.
            args1.putInt("from_view", 8);

            selectSalerFragment.setArguments(args1);
            FragmentTransaction fragmentTransactionBuUserInfo = getChildFragmentManager().beginTransaction();
            fragmentTransactionBuUserInfo.add(R.id.fl_order_back_fragment, selectSalerFragment, selectSalerFragment.getClass().getSimpleName());
            fragmentTransactionBuUserInfo.show(selectSalerFragment);
            // Child pages are added on top of fl_order_back_fragment, tagged with their class
            // name. commitAllowingStateLoss does not throw after state is saved, but the
            // transaction may be lost if the activity is restored.
            fragmentTransactionBuUserInfo.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_date1) {
            //选择日期--时间
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // A future date is rejected and the picker stays open for another choice.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        // A valid manual pick counts as the date answer, so confirm will not ask
                        // about the date again.
                        mCheckTimeTips = true;
                        mTimePickerView.dismiss();
                    }
                }
            });


        } else if (v.getId() == R.id.tv_choose_cus) {
            //选择客户
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao) {
            dataSave(v.getId());

        }
    }

    /**
     * Opens the extra-charge page with the current extra event, when one exists, and the return
     * amount in comm_data_2.
     */
    private void goToExtra() {
        ExtraFragment selectGoodsFragment = new ExtraFragment();
        Bundle args = new Bundle();
        if (mExtraEvent != null) {
            args.putSerializable("comm_data", mExtraEvent);
        }
        args.putDouble("comm_data_2", mSalePrice);
        args.putInt("from_view", 8);
        selectGoodsFragment.setArguments(args);
        FragmentTransaction fragmentTransactionBuUserInfo = getChildFragmentManager().beginTransaction();
        fragmentTransactionBuUserInfo.add(R.id.fl_order_back_fragment, selectGoodsFragment, selectGoodsFragment.getClass().getSimpleName());
        fragmentTransactionBuUserInfo.show(selectGoodsFragment);
        fragmentTransactionBuUserInfo.commitAllowingStateLoss();
    }

    /**
     * Opens the discount page with the return amount and the item count mSaleNum.
     */
    private void goToDiscount() {
        DiscountFragment selectGoodsFragment = new DiscountFragment();
        Bundle args = new Bundle();
        args.putInt("from_view", 8);
        args.putDouble("comm_data_2", mSalePrice);
        args.putInt("order_num", mSaleNum);
        selectGoodsFragment.setArguments(args);
        FragmentTransaction fragmentTransactionBuUserInfo = getChildFragmentManager().beginTransaction();
        fragmentTransactionBuUserInfo.add(R.id.fl_order_back_fragment, selectGoodsFragment, selectGoodsFragment.getClass().getSimpleName());
        fragmentTransactionBuUserInfo.show(selectGoodsFragment);
        fragmentTransactionBuUserInfo.commitAllowingStateLoss();

    }

    /**
     * Runs for both the confirm and the draft button. The permission check repeats on every
     * re-entry from the date dialog, so a permission lost meanwhile still stops the save.
     */
    private void dataSave(final int touchId) {
        if (!Tools.checkPermission("允许开退单")) {
            return;
        }
        final String nowDate = DateUtil.formatDate(new Date());

        //时间校验
        if (touchId == R.id.rl_confirm && !mCheckTimeTips && !nowDate.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", nowDate);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据退货时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), nowDate, true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mCheckTimeTips = true;
                    dateTxt.setText(nowDate);
                    // Re-entry is safe because mCheckTimeTips is now true, so this branch cannot
                    // loop; the else branch runs the remaining checks.
                    dataSave(touchId);
                }

                @Override
                public void onClickCancel() {
                    mCheckTimeTips = true;
                    dataSave(touchId);
                }
            });

        } else {
            // Applies to drafts too: the extra charge may equal but not exceed the return amount.
            // With mSalePrice 100.0, an extra of 100.0 passes and 120.0 is rejected with the toast
            // showing 100.00.
            if (mExtraEvent != null && mExtraEvent.getExtraAmount() > mSalePrice) {
                ToastUtils.showShort("附加费不能超过退货金额" + Tools.get2Number(mSalePrice));
                return;
            }

            // Confirm checks run in this order and the first failure toasts and stops: goods
            // chosen, stock-in answered when that row is visible, cashier chosen, and a pay record
            // present when mRbYf is checked. A draft only needs goods.
            if (touchId == R.id.rl_confirm) {
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                } else if (mLlInView.getVisibility() == View.VISIBLE && !mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
                    ToastUtils.showLong("请选择是否已入库");
                    return;
                } else if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && !mRbYf.isChecked() && !mRbWf.isChecked()) {
                    ToastUtils.showLong("请选择收银台");
                    return;
                } else if (mRbYf.isChecked() && mCurrentShopPay == null) {
                    ToastUtils.showLong("请选择退款金额");
                    return;
                } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    // With no customer name the user may still save (sure) or go pick a customer
                    // (cancel); the cancel path saves nothing until the button is tapped again.
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(touchId);
                        }

                        @Override
                        public void onClickCancel() {
                            //去选客户
                            toCustomerFragment();

                        }
                    });
                } else {
                    comfirmData(touchId);
                }

            } else if (touchId == R.id.rl_caogao) {
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(touchId);
                        }

                        @Override
                        public void onClickCancel() {
                            //去选客户
                            toCustomerFragment();
                        }
                    });
                } else {
                    comfirmData(touchId);
                }

            }
        }
    }

    /**
     * touchId is kept in a field so later callbacks know whether confirm or draft started the
     * save.
     */
    private void comfirmData(final int touchId1) {
        touchId = touchId1;
        // A non-empty phone whose length is not 11 asks before saving, e.g. a 10-digit entry;
        // cancelling drops the save and an empty phone skips the prompt.
        if (!StringUtil.isEmpty(mEdtClientTel.getText().toString()) && mEdtClientTel.getText().toString().length() != 11) {
            DialogUtil.getCenterMessageDialog(getActivity(),
                    "提示",
                    "电话号码不是11位数的手机号，是否继续保存？",
                    0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            saveData(touchId1, null);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        } else {
            saveData(touchId1, null);
        }
    }

    private void toCustomerFragment() {
        CustomerManageFragment customerManageFragment = new CustomerManageFragment();
        Bundle args1 = new Bundle();
        // comm_data 1 is sent to the customer list together with from_view 8.
        args1.putInt("comm_data", 1);
        args1.putInt("from_view", 8);

        customerManageFragment.setArguments(args1);
        FragmentTransaction fragmentTransactionBuUserInfo = getChildFragmentManager().beginTransaction();
        fragmentTransactionBuUserInfo.add(R.id.fl_order_back_fragment, customerManageFragment, customerManageFragment.getClass().getSimpleName());
        fragmentTransactionBuUserInfo.show(customerManageFragment);
        fragmentTransactionBuUserInfo.commitAllowingStateLoss();
    }

    /**
     * 清空页面数据
     */
    private void clearData() {
        // Resets the form to a blank return order: no goods, no customer, no payment, no discount
        // or extra, today's date and zeroed totals.
        setAppOrderNo();
        noSelect = true;
        mCateId = "";
        mLastCus = null;
        isChange = false;
        mFromDetail = false;
        allPrice = 0.0;
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        mSalePrice = 0.0;
        mDiscountPrice = 0.0;
        mSaleNum = 0;
        mExtraEvent = null;//空数据
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);
        mRbInSelect.setChecked(false);
        mRbInUnselect.setChecked(false);
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("\uffe50.00");
        mTvCurrentPrice.setText("\uffe50.00");
        mTvBNum.setText("");
        mTvAllNum.setText("0");
        mTvAllPirce.setText("\uffe50.00");
        mDebtReasonTv.setText("");
        tv_mark.setText("");
        mTvCsrCate.setText("");
        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
        // The logged-in user becomes the default saler; without user info the saler text is blank
        // and mCurrentSale stays null.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }
        fullLine.setVisibility(View.GONE);
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        // Cleared last so the reset itself does not count as an edit.
        hasChange = false;
    }

}
