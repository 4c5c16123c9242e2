package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import link.kuaishou.R;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

// This file is an excerpt of a larger class. It covers the order-saving flow,
// the sub-fragment launchers, and the setup of the sale order screen and its
// replenishment lookup. Members used here but declared elsewhere:
//   private void setCusData(CustomerItem item)
//   private void comfirmData(int id, int comfireStatus)
//   private void toCustomerFragment()
//   public boolean onBackPressed()
public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private View mLlHuiju;
    private RadioButton mRbHuiju;

    private RadioButton mRbWf;
    private RadioButton mRbYf;

    private View mRlCg;

    private View mRlConfirm;
    private View mRlGd;

    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;

    private View mLlPeiView;
    private View mLlInView;

    private ClearEditText mEdtClientName;
    private View mTvChooseCus;
    private EditText mEdtClientTel;

    private ImageView mIvGoCate;
    private ClearTextView clearEditText;

    private TextView mDebtReasonTv;

    private TextView mTvConfirmTxt;

    private TextView dateTxt;
    private TextView deliveryTxt;
    private boolean mIsEditor;
    private TextView tvDelete;
    private String mCateId;
    private String mPreOrderId;
    private boolean mCheckTimeTips;
    private CustomerItem mCurrentCustomerItem;
    private String mDefaulttaketype;
    private double mDiscountPrice;
    private double mSalePrice;
    private int mSaleNum;
    private String mMustPay;
    private ExtraEvent mExtraEvent;
    private boolean mFromDetail;
    private boolean mFromList;
    private boolean mFromSalesDetailFragment;
    private boolean mPreRoundSale;
    private String orderId;
    private int sendType;

    private NewOrderAdapter mBackOrderAdapter, mOrderSelectGoodAdapter;

    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;

    private ShopPayShopNameDTO mCurrentShopPay;

    private View llCgMenu;
    private TextView tvTitle;
    private boolean hasChange;

    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    Double allPrice = 0d;

    /**
     * Validates the form in a fixed order and stops at the first failure. The date prompt and the
     * return-copy prompt come first because each one can end or restart the save.
     */
    private void saveConfirm() {
        String date = DateUtil.formatDate(new Date());
        // Asked once per save attempt and never when editing. Both dialog buttons set
        // mCheckTimeTips and call saveConfirm again, so the remaining checks still run after the
        // user picks a date.
        if (!mCheckTimeTips && !mIsEditor && !date.equals(dateTxt.getText().toString())) {
            // Today's date is stored under "order_date" before the user answers, whichever date is
            // then chosen.
            SPUtil.saveString("order_date", date);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据销售时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mCheckTimeTips = true;
                    // "Sure" switches the order to today. "Cancel" keeps the date already shown.
                    dateTxt.setText(date);
                    saveConfirm();
                }

                @Override
                public void onClickCancel() {
                    mCheckTimeTips = true;
                    saveConfirm();

                }
            });
        } else if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "该单商品全部为退货，是否复制为退货单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    ToCopyBackEvent backEvent = new ToCopyBackEvent();
                    if (mCurrentCustomerItem != null) {
                        if (StringUtil.isNotEmpty(mCateId)) {
                            mCurrentCustomerItem.setCategoryId(mCateId);
                        }
                        if (StringUtil.isNotEmpty(clearEditText.getText().toString())) {
                            mCurrentCustomerItem.setCsrCustomerCategoryName(clearEditText.getText().toString());
                        }
                        if (StringUtil.isNotEmpty(mEdtClientTel.getText().toString())) {
                            mCurrentCustomerItem.setCsrCustomerTel(mEdtClientTel.getText().toString());
                        }

                        // Category, category name and phone are taken from the form only when
                        // non-empty, so blank fields keep the customer's own values. Without a
                        // customer the JSON is an empty string.
                        backEvent.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
                    } else {
                        backEvent.setCusJson("");
                    }

                    // Pay status is 1 for the unpaid option with an optional debt reason. It is 2
                    // for the paid option only when a shop payment was chosen, and 0 in every
                    // other case.
                    if (mRbWf.isChecked()) {

                        backEvent.setPayStatus(1);
                        if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                            backEvent.setDereson(mDebtReasonTv.getText().toString());
                        }
                    } else {
                        if (mRbYf.isChecked() && mCurrentShopPay != null) {
                            backEvent.setPayStatus(2);
                            backEvent.setPayJson(JsonUtil.toJson(mCurrentShopPay));
                        } else {
                            backEvent.setPayStatus(0);
                        }
                    }
                    backEvent.setOrderId(orderId);
                    // Copied into a new map so the event holds its own insertion-ordered map, not
                    // the live field.
                    backEvent.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
                    AppHolder.getEventBus().onNext(backEvent);
                    ((MainActivity) getActivity()).setOrderFragment(1);
                    // Cleared before leaving so the back handling sees no pending change on this
                    // screen.
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            // The in-stock choice is required only while its row is visible. Edit mode hides that
            // row, so the check does not apply there.
            if (mLlInView.getVisibility() == View.VISIBLE) {
                if (!mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
                    ToastUtils.showLong("请选择是否已入库");
                    return;
                }
            }
            if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
                ToastUtils.showShort("请选择送货方式");
                return;
            }

            // A zero discount is never checked. Otherwise the discount may equal but not exceed
            // the sale total, e.g. total 100: 100 passes, 120 is rejected.
            if (mDiscountPrice != 0) {
                if (mSalePrice < mDiscountPrice) {
                    ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                    return;
                }
            }

            // A cashier option is mandatory when mMustPay is empty or "1". Any other value lets
            // the order be saved with no payment option.
            if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && !mRbYf.isChecked() && !mRbWf.isChecked() && !mRbHuiju.isChecked()) {
                ToastUtils.showLong("请选择收银台");
                return;
            } else if (mRbYf.isChecked() && mCurrentShopPay == null) {
                ToastUtils.showLong("请选择收款金额");
                return;
            } else {
                // An empty client name asks first. "Sure" saves without a customer, "Cancel" opens
                // the customer picker.
                if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(R.id.rl_confirm, 0);
                        }

                        @Override
                        public void onClickCancel() {
                            toCustomerFragment();
                        }
                    });
                } else {
                    comfirmData(R.id.rl_confirm, 0);
                }
            }
        }

    }

    private void goToExtra() {
        Fragment extraTagFragment = new ExtraFragment();
        Bundle bundle = new Bundle();
        // "comm_data" is put only when earlier extra data exists, so the extra screen opens blank
        // the first time.
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putInt("from_view", 7);
        extraTagFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Added on top of this screen in the child frame, tagged with its class name.
        // commitAllowingStateLoss lets the commit run after state was saved, at the risk of losing
        // it on restore.
        transaction.add(R.id.order_new_order_frame1, extraTagFragment, extraTagFragment.getClass().getSimpleName());
        transaction.show(extraTagFragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToDiscount() {
        Fragment discount = new DiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 7);
        // The discount screen gets the current sale total and item count to work against.
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("order_num", mSaleNum);
        discount.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, discount, discount.getClass().getSimpleName());
        transaction.show(discount);
        transaction.commitAllowingStateLoss();

    }

    private void goToPay() {
        Fragment pay = new SelectPaymentFragment();
        Bundle bundle = new Bundle();
        // A negative total (more returned than sold) opens the payment screen with from_view 20
        // instead of 7.
        bundle.putInt("from_view", allPrice < 0 ? 20 : 7);
        bundle.putSerializable("comm_data", mCurrentShopPay);
        bundle.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        if (mCurrentCustomerItem != null) {
            bundle.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bundle.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            bundle.putInt("csr_account_type", 1);
            bundle.putString("csr_account", "0.00");
        }
        bundle.putInt("order_num", mSaleNum);
        pay.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, pay, pay.getClass().getSimpleName());
        transaction.show(pay);
        transaction.commitAllowingStateLoss();

    }

    private void setPeiStatus() {
        // The default from mDefaulttaketype applies only until the user picks a delivery method.
        // Once a delivery event exists, the chosen text and sendType are left as they are.
        if (mDeliveryEvent == null) {
            if (StringUtil.isNotEmpty(mDefaulttaketype)) {
                if ("1".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("档口收");
                    sendType = 1;
                } else if ("2".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("仓库收");
                    sendType = 2;
                } else if ("3".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("其他");
                    sendType = 3;
                } else {
                    // Unknown or missing defaults leave delivery empty with sendType 0, and
                    // saveConfirm then asks the user to choose one.
                    deliveryTxt.setText("");
                    sendType = 0;
                }
            } else {
                deliveryTxt.setText("");
                sendType = 0;
            }


        }
    }

    private void initData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mFromList = bundle.getBoolean("from_list");
            mPreRoundSale = bundle.getBoolean("pre_round_sale");
            // Turning a pre-order into a sale: "comm_data" is the pre-order id string here.
            // Customer and category controls are locked and the detail is loaded from that id.
            if (mPreRoundSale) {
                tvTitle.setText("订单转销售单");
                llCgMenu.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                mRlGd.setVisibility(View.GONE);
                mRlCg.setVisibility(View.GONE);
                mIvGoCate.setVisibility(View.GONE);
                mTvChooseCus.setVisibility(View.GONE);
                mEdtClientName.setFocusable(false);
                mEdtClientName.setEnabled(false);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150f);
                mTvConfirmTxt.setText("出售");
                mRlConfirm.setLayoutParams(lp);
                OrderIdForm orderIdForm = new OrderIdForm();
                mPreOrderId = bundle.getString("comm_data");
                orderIdForm.setPreOrderId(mPreOrderId);
                mIAddSaleOrderPresenter.getTobeSaleOrderDetail(orderIdForm);
            } else {
                // In this branch "comm_data" is an OrderIdForm, not a string.
                mIsEditor = bundle.getBoolean("is_editor", false);
                //从已保存页面跳转过来的单据,则传入orderId 显示已保存的订单数据
                OrderIdForm form = (OrderIdForm) bundle.getSerializable("comm_data");
                //从销售单详情页跳转过来的单据,则传入true
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;
                orderId = form.getOrderId();
                // Edit mode hides the delivery, in-stock and aggregate-payment rows and puts both
                // adapters into editor mode.
                if (mIsEditor) {
                    tvTitle.setText("修改销售单");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    mRlGd.setVisibility(View.GONE);
                    mRlCg.setVisibility(View.GONE);
                    mIvGoCate.setVisibility(View.GONE);

                    mTvChooseCus.setVisibility(View.GONE);
                    mLlPeiView.setVisibility(View.GONE);
                    mLlInView.setVisibility(View.GONE);
                    mEdtClientName.setFocusable(false);
                    mEdtClientName.setEnabled(false);
                    mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                    mBackOrderAdapter.setFromEditorOrder(mIsEditor);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                    lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150f);
                    mTvConfirmTxt.setText("确定修改");
                    mLlHuiju.setVisibility(View.GONE);
                    mRlConfirm.setLayoutParams(lp);
                } else {
                    // Type "2" marks a held order, which gets a delete action but no draft menu.
                    // Any other type is shown as a draft.
                    if ("2".equals(form.getType())) {
                        tvTitle.setText("销售单（挂单）");
                        llCgMenu.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.VISIBLE);
                        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
                        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);

                    } else {
                        tvTitle.setText("销售单（草稿）");
                        llCgMenu.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.GONE);
                        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
                        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);
                    }
                }
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(form);
            }
        }
        // The long press that saves as a pending-confirm order exists only for new, draft or held
        // orders. Otherwise its label is hidden. It also applies when no arguments were passed,
        // since both flags stay false.
        if (!mPreRoundSale && !mIsEditor) {
            mRlConfirm.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Aggregate payment cannot be combined with a pending-confirm order.
                    if (mRbHuiju.isChecked()) {
                        ToastUtils.showShort("您已选择聚合收款，无法开待确认单据。");
                    } else {
                        saveConfirm();
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });
        } else {
            xFindViewById(R.id.tv_wait_comfirm).setVisibility(View.GONE);
        }
    }

    private void refreshBu(CustomerItem customerItem) {
        // With goods selected, replenishment data is fetched for those clothing ids before the
        // customer is applied. With none, the customer is applied at once.
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm form = new FreshenForm();
            if (customerItem != null && !StringUtil.isEmpty(customerItem.getCsrCustomerId())) {
                form.setCsrCustomerId(customerItem.getCsrCustomerId());

            } else {
                // No customer, or one without an id, is sent as an empty customer id.
                form.setCsrCustomerId("");
            }


            List<String> clothingIdList = new ArrayList<>();
            for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                clothingIdList.add(selectGoodItem.getId());
            }
            form.setClothingIdList(clothingIdList);
            mIAddSaleOrderPresenter.getReplenishList(form, customerItem);
        } else {
            setCusData(customerItem);
        }
    }

}
