/*
 * Records a payment to, a refund from, or a debt adjustment with a supplier, and also opens an
 * existing bill of that kind to edit, delete or print over Bluetooth. The fromView argument picks
 * the mode: value 6 loads the bill named by billNo and shows save, delete and print buttons, and
 * any other value shows a blank form with a confirm button. Three radio buttons choose pay type 1,
 * 2 or 3 and relabel the form. Amounts come back from DialogUtil price dialogs into text views,
 * and confirmData or saveData later read them. SupplyCollectPresenter does the loading and saving
 * and reports through the ISupplyCollectView callbacks, while currentCus, currentPay, noBalance
 * and hasChange tie the steps together.
 */
package link.kuaishou.v.procurement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.PayMentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshOnlyOrderFragmentEvent;
import link.kuaishou.m.event.RefreshProcurementEvent;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.procurement.ISupplyCollectInterface;
import link.kuaishou.p.procurement.SupplyCollectPresenter;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class SupplyCollectFragment extends BaseFragment implements ISupplyCollectInterface.ISupplyCollectView,
        View.OnClickListener {

    /**
     * Supplier chooser row; initView finally sets its visibility from fromView alone.
     */
    private TextView textView;
    private TextView tvCusName;
    private TextView tvCusAccount, tvCusDate, tvMoney, tvDiscountMoney, tvTips, tvCusAccountLabel, tvCusPayType, tvTitle;
    private ImageView tvSaveBtn;
    private TextView tvChangeCollect, tvYouhuiLabel;
    private RadioButton mRb1, mRb2, mRb3;
    private ImageView ivArrow, ivArrow2;
    private EditText edtRemark;
    /**
     * True only while the first radio (payment) is the mode; the refund and debt radios both set
     * it false, and it picks labels in the discount dialog and the switch dialog.
     */
    private boolean isCollect = true;
    private LinearLayout llInfoBtn;
    private TimePickerView mTimePickerView;
    /**
     * Supplier the form works on; it can be set by the constructor, by a picker event in initData
     * or by getCusDataSuccess, and confirmData refuses to submit while it is null.
     */
    private SupplyPageDTO currentCus;

    /**
     * Settlement account chosen in PayMentPopWindow or rebuilt from a loaded bill; it is required
     * for pay types 1 and 2 and ignored for type 3.
     */
    private SaleOrderShopPayDTO currentPay;

    /**
     * Read from the "from_view" argument; 6 means detail mode and 13 hides the supplier chooser
     * and returns straight after a successful submit.
     */
    private int fromView;
    private Button btnConfirm;
    private ISupplyCollectInterface.ISupplyCollectPresenter customerCollectPresenter;
    private PayMentPopWindow payMentPopWindow;
    /**
     * Supplier balance as a string, filled by setCusData; the amount dialog shows it and uses it
     * as the upper limit.
     */
    private String account;
    private View mLlCusPayType;
    private View mLlYh;
    /**
     * Id of the bill shown in detail mode; read only when fromView is 6 and sent with getDetail,
     * deleteData and updateCollect.
     */
    private String billNo;
    private RxPermissions rxPermissions;
    private PrintFromData printFromData;
    /**
     * JSON of printFromData built from the loaded bill; printing and device search do nothing
     * until it is non-empty.
     */
    private String msgJson;
    private View mFlCollect;
    private OrderCgPopWindow orderCgPopWindow;
    private BlueTools blueTools;
    /**
     * Copies still to print; blueIsOpen sets it from the print settings and printFinish counts it
     * down.
     */
    private int printNum;
    /**
     * Bill returned by getDetailSuccess; printing needs it, and saveData reuses its original date.
     */
    private CsrSeqDetailDto mCsrSeqDetailDto;
    /**
     * Set once a date is picked, so saveData sends the picked date instead of the bill's stored
     * one.
     */
    private boolean mIsSelectTime;

    /**
     * True unless the supplier's balance label contains "欠" (owe); it chooses tip texts, colours
     * and the dialog subtitle, and passes through to the price dialogs.
     */
    private boolean noBalance;
    /**
     * Set by either amount dialog and cleared after a save, delete or discard; while true,
     * onBackPressed asks before leaving.
     */
    boolean hasChange;

    public SupplyCollectFragment() {

    }

    /**
     * Presets the supplier; initView then fills the header from it through setCusData.
     */
    public SupplyCollectFragment(SupplyPageDTO currentCus) {
        this.currentCus = currentCus;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root layout params are not applied against
        // the container.
        return inflater.inflate(R.layout.supply_collect_fragment
                , null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Presenter and helpers are created before initView and initData, since both use them
        // right away.
        customerCollectPresenter = new SupplyCollectPresenter(this);
        printFromData = new PrintFromData();
        rxPermissions = new RxPermissions(getActivity());
        initView();
        initData();
    }

    private void initView() {
        // Arguments are read first because setDataFunc and the visibility checks below depend on
        // fromView and billNo.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            fromView = bundle.getInt("from_view");
            if (fromView == 6) {
                billNo = bundle.getString("comm_data", "");
            }
        }
        mFlCollect = xFindViewById(R.id.fl_collect);
        tvCusName = xFindViewById(R.id.tv_cus_name);
        tvCusAccount = xFindViewById(R.id.tv_cus_account);
        tvCusAccountLabel = xFindViewById(R.id.tv_cus_account_label);
        tvYouhuiLabel = xFindViewById(R.id.tv_youhui_label);
        tvCusPayType = xFindViewById(R.id.tv_cus_pay_type);
        tvTips = xFindViewById(R.id.tv_tips);
        tvCusDate = xFindViewById(R.id.tv_cus_date);
        btnConfirm = xFindViewById(R.id.btn_confirm);
        tvChangeCollect = xFindViewById(R.id.tv_change_collect);
        tvMoney = xFindViewById(R.id.tv_money);
        tvDiscountMoney = xFindViewById(R.id.tv_discount_money);
        ivArrow = xFindViewById(R.id.iv_arrow);
        ivArrow2 = xFindViewById(R.id.iv_arrow2);
        textView = xFindViewById(R.id.tv_choose_cus);
        edtRemark = xFindViewById(R.id.edt_remark);
        mRb1 = xFindViewById(R.id.rb_1);
        mRb2 = xFindViewById(R.id.rb_2);
        mRb3 = xFindViewById(R.id.rb_3);
        mLlYh = xFindViewById(R.id.ll_yh);
        mLlCusPayType = xFindViewById(R.id.ll_cus_pay_type);
        tvTitle = xFindViewById(R.id.tv_title);
        tvSaveBtn = xFindViewById(R.id.customer_add_btn);
        llInfoBtn = xFindViewById(R.id.ll_info_btn);
        tvSaveBtn.setOnClickListener(this);
        xFindViewById(R.id.btn_blue).setOnClickListener(this);
        xFindViewById(R.id.btn_delete).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Mode layout is set up before the radio listeners, so enabling or disabling the radios
        // happens before mRb1 is checked at the end.
        setDataFunc();
        if (currentCus != null) {
            textView.setVisibility(View.GONE);
            // Runs before the radio listeners exist, so noBalance is already set when the mRb1
            // check at the end picks its tip text.
            setCusData();
        }
        // These checks override the one above: the chooser shows for every fromView except 6 and
        // 13, whether or not a supplier was passed in. For example, fromView 0 with a supplier
        // first hides it and then shows it again.
        if (fromView != 6) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        if (fromView == 13) {
            textView.setVisibility(View.GONE);
        }
        xFindViewById(R.id.ll_date_choose).setOnClickListener(this);
        xFindViewById(R.id.rl_collect).setOnClickListener(this);
        xFindViewById(R.id.rl_discount).setOnClickListener(this);
        mLlCusPayType.setOnClickListener(this);
        xFindViewById(R.id.tv_choose_cus).setOnClickListener(this);
        // Each listener unchecks the other two radios so only one mode is active. It also resets
        // both amounts, because a value entered for one mode is not valid in another.
        mRb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLlCusPayType.setVisibility(View.VISIBLE);
                    mLlYh.setVisibility(View.VISIBLE);
                    mRb2.setChecked(false);
                    mRb3.setChecked(false);
                    isCollect = true;
                    if (noBalance) {
                        tvTips.setText(R.string.supply_collect_tips);
                    } else {
                        tvTips.setText(R.string.supply_collect_tips2);
                    }
                    tvChangeCollect.setText("付款金额");
                    tvYouhuiLabel.setText("优惠金额");
                    tvMoney.setHint("");
                    tvMoney.setText("");
                    tvDiscountMoney.setText("");
                }
            }
        });
        // Refund mode: same fields as payment, with refund and waived-refund labels and refund
        // tips.
        mRb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLlCusPayType.setVisibility(View.VISIBLE);
                    mLlYh.setVisibility(View.VISIBLE);
                    mRb1.setChecked(false);
                    mRb3.setChecked(false);
                    isCollect = false;
                    if (noBalance) {
                        tvTips.setText(R.string.supply_pay_tips);
                    } else {
                        tvTips.setText(R.string.supply_pay_tips2);
                    }
                    tvChangeCollect.setText("退款金额");
                    tvYouhuiLabel.setText("免退金额");
                    tvMoney.setHint("");
                    tvMoney.setText("");
                    tvDiscountMoney.setText("");
                }
            }
        });
        // Debt adjustment mode hides the settlement account and discount rows. The hint invites
        // negative numbers, which confirmData and saveData accept only in this mode.
        mRb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLlCusPayType.setVisibility(View.GONE);
                    mLlYh.setVisibility(View.GONE);
                    mRb1.setChecked(false);
                    mRb2.setChecked(false);
                    isCollect = false;
                    if (noBalance) {
                        tvTips.setText(R.string.supply_pay_tips4);
                    } else {
                        tvTips.setText(R.string.supply_pay_tips3);
                    }
                    tvChangeCollect.setText("欠款金额");
                    tvYouhuiLabel.setText("免退金额");
                    tvMoney.setHint("加欠款输入正数,减欠款输入负数");
                    tvMoney.setText("");
                    tvDiscountMoney.setText("");
                }
            }
        });
        // Selects payment mode at start through its listener, which also sets the first tip text.
        mRb1.setChecked(true);
    }

    /**
     * Builds the print menu once and reuses it on later taps; both branches show it anchored at
     * the bottom of the collect layout.
     */
    private void initPop() {
        if (orderCgPopWindow == null) {
            orderCgPopWindow = new OrderCgPopWindow(getActivity(), false, true, true, false, new OrderCgPopWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    switch (position) {
                        // Print: rebuilds msgJson as print type 8 from the loaded bill, with the
                        // supplier name copied in, then starts the permission and Bluetooth check.
                        case 1://打印
                            if (mCsrSeqDetailDto != null && currentCus != null) {
                                mCsrSeqDetailDto.setSupplyName(currentCus.getSupplyName());
                                printFromData.setData(JsonUtil.toJson(mCsrSeqDetailDto));
                                printFromData.setType(8);
                                printFromData.setId(mCsrSeqDetailDto.getBillId());
                                msgJson = JsonUtil.toJson(printFromData);
                            }
                            printCheck();
                            break;
                        // Choose device: builds the same print payload, then opens the device
                        // search screen instead of printing directly.
                        case 2://选择蓝牙设备
                            if (mCsrSeqDetailDto != null && currentCus != null) {
                                mCsrSeqDetailDto.setSupplyName(currentCus.getSupplyName());
                                printFromData.setData(JsonUtil.toJson(mCsrSeqDetailDto));
                                printFromData.setType(8);
                                printFromData.setId(mCsrSeqDetailDto.getBillId());
                                msgJson = JsonUtil.toJson(printFromData);
                            }
                            if (StringUtil.isNotEmpty(msgJson)) {
                                goToBlueSearch(msgJson);
                            }
                            break;
                    }
                }
            });
            orderCgPopWindow.showAtLocation(mFlCollect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            orderCgPopWindow.showAtLocation(mFlCollect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void initData() {
        // Date defaults to today in yyyy-MM-dd; in detail mode getDetailSuccess overwrites it with
        // the bill's date.
        tvCusDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        // Accepts supplier events whose from_view is 5, the same value the supplier picker opened
        // from tv_choose_cus is given, so a pick replaces currentCus and refreshes the header.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(supplyPageDTO -> {
            if (supplyPageDTO.getFrom_view() == 5) {
                this.currentCus = supplyPageDTO;
                setCusData();
            }
        }));
        // Detail mode loads the bill and does not load the settlement account list; otherwise
        // getData fetches that list, and onSuccess turns it into the pop-up.
        if (StringUtil.isNotEmpty(billNo)) {
            customerCollectPresenter.getDetail(CsrDetailForm.create().setJumpId(billNo));
        } else {
            customerCollectPresenter.getData();
        }
        // For fromView 13 the supplier's record is refetched by id, so setCusData shows its
        // balance as returned by getCusData.
        if (fromView == 13 && currentCus != null) {
            customerCollectPresenter.getCusData(currentCus.getSupplyId());
        }
        // Bluetooth-open events tagged 6, the same tag given to BlueTools in initPermission, retry
        // the check with the current print payload.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 6) {
                blueTools.check(msgJson);
            }
        }));
    }

    private void setDataFunc() {
        // Detail mode locks the radios so the pay type of an existing bill cannot be changed, and
        // swaps the confirm button for the save, print and delete controls.
        if (fromView == 6) {//查看单据详情
            tvTitle.setText("付款单详情");
            btnConfirm.setVisibility(View.GONE);
            tvSaveBtn.setVisibility(View.VISIBLE);
            llInfoBtn.setVisibility(View.VISIBLE);
            mRb1.setEnabled(false);
            mRb2.setEnabled(false);
            mRb3.setEnabled(false);
        } else {
            tvTitle.setText("供应商付款");
            btnConfirm.setVisibility(View.VISIBLE);
            tvSaveBtn.setVisibility(View.GONE);
            llInfoBtn.setVisibility(View.GONE);
            mRb1.setEnabled(true);
            mRb2.setEnabled(true);
            mRb3.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Ignores taps that Tools.isFastDoubleClick treats as too fast, so a double tap cannot
        // submit or open a dialog twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            // Saves edits to the existing bill through updateCollect.
            case R.id.btn_blue:
                saveData();
                break;
            case R.id.btn_delete:
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该单？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // Deletes the bill by billNo after the user confirms; deleteSuccess then
                        // closes the screen.
                        customerCollectPresenter.deleteData(CsrDetailForm.create().setJumpId(billNo));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_choose_cus://选择供应商
                // Opens the supplier picker as a child fragment; while it is attached,
                // onBackPressed skips the unsaved-changes prompt.
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 5);
                Fragment procurementFragment = new ProcurementManageFragment();
                procurementFragment.setArguments(bundle);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.customer_manage_frame, procurementFragment, procurementFragment.getClass().getSimpleName());
                transaction.show(procurementFragment);
                transaction.commitAllowingStateLoss();
                break;
            case R.id.customer_add_btn://打印
                initPop();
                break;
            case R.id.rl_collect:
                if (currentCus != null) {
                    String titleCollectName = "本次付款金额";
                    if (mRb1.isChecked()) {
                        titleCollectName = "本次付款金额";
                    } else if (mRb2.isChecked()) {
                        titleCollectName = "本次退款金额";
                    } else if (mRb3.isChecked()) {
                        titleCollectName = "本次欠款金额";
                    }
                    // The limit starts as the full balance and drops by any discount in payment or
                    // refund mode. For example, account "500" with discount "20" gives
                    // get2Number(480.0).
                    String maxPrice = account;
                    if (StringUtil.isNotEmpty(tvDiscountMoney.getText().toString()) && (mRb1.isChecked() || mRb2.isChecked())) {
                        maxPrice = Tools.get2Number(Double.valueOf(account) - Double.valueOf(tvDiscountMoney.getText().toString()));
                    }
                    // zero is true for a payment while owing the supplier, or for a refund while
                    // holding a balance there; debt mode and detail mode always pass false.
                    boolean zero = false;
                    if (fromView != 6 && !mRb3.isChecked()) {
                        if (mRb1.isChecked()) {//付款
                            if (!noBalance) {
                                zero = true;
                            } else {
                                zero = false;
                            }
                        } else if (mRb2.isChecked()) {//退款
                            if (noBalance) {
                                zero = true;
                            } else {
                                zero = false;
                            }
                        }
                    }
                    // The subtitle shows the balance as either held at the supplier or owed to it,
                    // depending on noBalance; the mRb3 flag tells the dialog that debt mode is on.
                    DialogUtil.getPriceDialog(getActivity(), titleCollectName, noBalance ? "当前在供应商余额" + account : "当前欠供应商款" + account, tvMoney.getText().toString(), maxPrice, zero, noBalance, mRb3.isChecked(), new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String edtText) {
                            if (StringUtil.isNotEmpty(edtText)) {
                                tvMoney.setText(edtText);
                            } else {
                                tvMoney.setText("");
                            }
                            // Any confirmed entry, even an empty one, marks the form as changed.
                            hasChange = true;
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                } else {
                    ToastUtils.showShort("请选择供应商");
                }

                break;
            case R.id.rl_discount:
                //判断是否可以打折
                if (mRb1.isChecked() && !Tools.checkPermission("允许收银优惠抹零")) {
                    // Payment mode needs the "允许收银优惠抹零" permission for a discount; the refund and
                    // debt modes skip this check.
                    return;
                }
                // The discount dialog gets no maximum and false for zero, unlike the amount
                // dialog.
                DialogUtil.getPriceDialog(getActivity(), isCollect ? "优惠金额" : "免退金额", isCollect ? "本次优惠金额" : "本次免退金额", tvDiscountMoney.getText().toString(), "", false, noBalance, false, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String edtText) {
                        if (StringUtil.isNotEmpty(edtText)) {
                            tvDiscountMoney.setText(edtText);
                        } else {
                            tvDiscountMoney.setText("");
                        }
                        hasChange = true;
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.ll_cus_pay_type:
                hideKeyBroad();
                // Until the account list has loaded and been non-empty, a tap only requests it
                // again; onSuccess builds the pop-up without showing it, so a later tap shows it
                // under the arrow.
                if (payMentPopWindow == null) {
                    customerCollectPresenter.getData();
                } else {
                    payMentPopWindow.showAsDropDown(ivArrow);
                }
                break;
            case R.id.ll_date_choose:
                hideKeyBroad();
                // A new picker is made on each tap; dates after now are refused with a toast and
                // the picker stays open.
                mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
                mTimePickerView.show();
                mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        if (date.after(new Date())) {
                            ToastUtils.showLong("所选日期不能超过今天");
                        } else {
                            mIsSelectTime = true;
                            tvCusDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                            mTimePickerView.dismiss();
                        }
                    }
                });
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                confirmData();
                break;
            case R.id.tv_change_collect:
                // Ticks the radio that decides the pay type sent; its listener sets isCollect and
                // clears the entered amounts.
                DialogUtil.getMessageDialog(getActivity(), "付款/退款切换", isCollect ? "切换后填写的金额为【本次退款】" : "切换后填写的金额为【本次付款】", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        (isCollect ? mRb2 : mRb1).setChecked(true);
                        // The radio listener has already flipped isCollect, so these ternaries use
                        // the new mode. For example, switching away from payment leaves isCollect
                        // false, so refund tips and "本次退款" are shown, overriding the label the
                        // listener set.
                        if (noBalance) {
                            tvTips.setText(isCollect ? R.string.supply_collect_tips : R.string.supply_pay_tips);
                        } else {
                            tvTips.setText(isCollect ? R.string.supply_collect_tips2 : R.string.supply_pay_tips2);
                        }
                        tvChangeCollect.setText(isCollect ? "本次付款" : "本次退款");
                        tvYouhuiLabel.setText(isCollect ? "优惠金额" : "免退金额");
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
        }

    }

    /**
     * Derives account, noBalance, tips and colours from currentCus; it is called again whenever a
     * new supplier arrives.
     */
    private void setCusData() {
        if (currentCus != null) {
            tvCusName.setText(currentCus.getSupplyName());
            // String concatenation turns the balance into text, because the dialogs and the
            // subtraction in the amount handler both take a string.
            account = currentCus.getAccountBalance() + "";
            // Only a label containing "欠" marks the supplier as owed money; an empty or missing
            // label counts as a balance held.
            if (StringUtil.isNotEmpty(currentCus.getAccountBalanceLabelName()) && currentCus.getAccountBalanceLabelName().contains("欠")) {
                noBalance = false;
            } else {
                noBalance = true;
            }
            if (noBalance) {//在余额
                tvCusAccount.setTextColor(getActivity().getResources().getColor(R.color.orange));
                tvTips.setText(isCollect ? R.string.supply_collect_tips : R.string.supply_pay_tips);
                //设置余额样式
                tvCusAccountLabel.setText(currentCus.getAccountBalanceLabelName());
            } else {//欠款
                tvCusAccount.setTextColor(getActivity().getResources().getColor(R.color.red));
                tvTips.setText(isCollect ? R.string.supply_collect_tips2 : R.string.supply_pay_tips2);
                //设置欠款样式
                tvCusAccountLabel.setText(currentCus.getAccountBalanceLabelName());
            }
            tvCusAccount.setText(account);
            // A colour sent with the supplier overrides the orange or red set above; it goes to
            // Color.parseColor, which takes forms such as #RRGGBB.
            if (StringUtil.isNotEmpty(currentCus.getAccountBalanceColor())) {
                //设置金额颜色
                tvCusAccount.setTextColor(Color.parseColor(currentCus.getAccountBalanceColor()));
            } else {
                //设置余额样式
                tvCusAccount.setTextColor(getActivity().getResources().getColor(noBalance ? R.color.orange : R.color.red));
            }

        }
    }

    @Override
    public void onSuccess(List<SaleOrderShopPayDTO> results) {
        // An empty or null list leaves the pop-up unset, so the next pay-type tap requests the
        // list again.
        if (results != null && results.size() > 0) {
            payMentPopWindow = new PayMentPopWindow(getActivity(), results);
        }
    }

    @Override
    public void collectSuccess(String msg) {
        hideWaitDialog();
        // With fromView 13 the screen returns at once after telling the account, procurement and
        // order screens to refresh; other modes let the user choose where to go next.
        if (fromView == 13) {
            ToastUtils.showShort(msg);
            AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
            AppHolder.getEventBus().onNext(new RefreshProcurementEvent());
            AppHolder.getEventBus().onNext(new RefreshOnlyOrderFragmentEvent());
            // hasChange is cleared before going back so onBackPressed does not ask to save again.
            hasChange = false;
            onBackPressed();
        } else {
            // Either button leaves the screen; the sure button first posts the supplier-statement
            // item.
            DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "返回首页", "查看供应商对账", false, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    jumpToAccountFragment();
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClickCancel() {
                    hasChange = false;
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Posts a "供应商对账" item carrying the current supplier on the app event bus.
     */
    private void jumpToAccountFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", currentCus);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("供应商对账");
        AppHolder.getEventBus().onNext(mineItemTest);

    }

    @Override
    public void collectFail(String msg) {
        ToastUtils.showShort(msg);
        hideWaitDialog();
    }

    /**
     * Clears the supplier and typed values; the date, settlement account and selected radio stay
     * as they are.
     */
    private void resetData() {
        currentCus = null;
        tvCusName.setText("");
        tvCusAccount.setText("");
        tvMoney.setText("");
        tvDiscountMoney.setText("");
        edtRemark.setText("");
    }

    @Override
    public void getDetailSuccess(CsrSeqDetailDto result) {
        mCsrSeqDetailDto = result;
        hideWaitDialog();
        // The supplier is refetched by id, so setCusData shows the balance returned by getCusData
        // rather than the bill's data.
        customerCollectPresenter.getCusData(result.getSupplyId());
        // Checking a radio runs its listener, which clears tvMoney and tvDiscountMoney, so the
        // bill's amounts must be set after this block.
        isCollect = result.getPayType() == 1;
        if (result.getPayType() == 1) {
            mRb1.setChecked(true);
            if (fromView == 6) {
                tvTitle.setText("付款单详情");
            }
        } else if (result.getPayType() == 2) {
            mRb2.setChecked(true);
            if (fromView == 6) {
                tvTitle.setText("退款单详情");
            }
        } else if (result.getPayType() == 3) {
            mRb3.setChecked(true);
            if (fromView == 6) {
                tvTitle.setText("欠款单详情");
            }
        } else {
            mRb1.setChecked(true);
            if (fromView == 6) {
                tvTitle.setText("付款单详情");
            }
        }
        tvMoney.setText(result.getPayAmount());
        tvDiscountMoney.setText(result.getFavourableAmount());
        // Keeps only the text before the first space of the bill date, dropping any time part.
        tvCusDate.setText(result.getBillDate().split(" ")[0]);
        edtRemark.setText(result.getRemark());
        tvCusPayType.setText(result.getPayName());
        //设置当前结算账户
        currentPay = new SaleOrderShopPayDTO();
        currentPay.setPayName(result.getPayName());
        currentPay.setShopPayId(result.getShopPayId());
    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void getCusDataSuccess(SupplyPageDTO result) {
        this.currentCus = result;
        setCusData();
    }

    @Override
    public void getCusDataFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void deleteSuccess(String msg) {
        ToastUtils.showShort("删除成功");
        AppHolder.getEventBus().onNext(new RefreshAccountListEvent());//刷新单据列表
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getDataFail(String msg) {

    }

    /**
     * Without a print payload (no bill loaded yet) the print menu item does nothing.
     */
    private void printCheck() {
        if (StringUtil.isNotEmpty(msgJson)) {
            initPermission();
        }
    }

    /**
     * Reads id, type and data back from the JSON and hands them to the device search screen as
     * extras.
     */
    private void goToBlueSearch(String msg) {
        PrintFromData printFromData = JsonUtil.fromJson(msg, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());//单据id
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());//打印类型
        bundle.putString("print_data", printFromData.getData());//打印数据
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Requests the location and Bluetooth permissions; only a grant reaches BlueTools, a denial
     * does nothing, and a permanent denial offers the system settings screen.
     */
    private void initPermission() {
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // BlueTools is built once with tag 6 and reused; each grant calls check with the
                // current msgJson.
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {//未发现设备
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {//连接成功
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void noBond() {//未配对，按没设备处理
                            // An unpaired printer is handled the same way as no printer, by
                            // opening the device search screen.
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Counts copies down. With printNum 2: blueIsOpen prints once, the
                            // first finish leaves 1 and prints again, and the second leaves 0 and
                            // closes the port. A setting of 0 still prints one copy.
                            printNum--;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                        }

                        @Override
                        public void blueIsOpen() {
                            // Copy count comes from the saved print settings for this print type,
                            // which is 8 for these bills.
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                    }, 6);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.getToSettingActivity(getActivity());
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }

            @Override
            public void onRequestPermissionDenied() {

            }
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    @Override
    public void onDestroyView() {
        // Dismisses a picker left open so it does not outlive the fragment's view.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void updateSuccess(String msg) {
        ToastUtils.showShort(msg);
        // After an update the screen stays open; the bill list is told to refresh and the unsaved
        // flag is cleared.
        AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
        hasChange = false;
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    private void confirmData() {
        if (currentCus == null) {
            ToastUtils.showShort("请选择供应商");
            return;
        }
        // Checks run in order: supplier, amount entered, settlement account unless debt mode, then
        // amount above zero unless debt mode.
        String money = tvMoney.getText().toString();
        if (StringUtil.isEmpty(money)) {
            String title = "请输入本次付款金额";
            if (mRb1.isChecked()) {
                title = "请输入本次付款金额";
            } else if (mRb2.isChecked()) {
                title = "请输入本次退款金额";
            } else if (mRb3.isChecked()) {
                title = "请输入本次欠款金额";
            }
            ToastUtils.showShort(title);
            return;
        }
        //付款方式
        if (!mRb3.isChecked() && currentPay == null) {
            ToastUtils.showShort("请选择结算账户");
            return;
        }
        // Debt mode sends any amount, including negatives; the other modes need a value above
        // zero. For example, "-50" is sent in debt mode but gives a toast in payment mode, and so
        // does "0".
        if (mRb3.isChecked() || StringUtil.doubleValueOf(money) > 0) {
            // Pay type maps to 1 for payment, 2 for refund and 3 otherwise; debt mode sends empty
            // account fields and the date taken from tvCusDate.
            QuickCollectionDTO quickCollectionDTO = QuickCollectionDTO.create();
            quickCollectionDTO.setSupplyId(currentCus.getSupplyId()).setPayAmount(money).setFavourableAmount(tvDiscountMoney.getText().toString()).setRemark(edtRemark.getText().toString())
                    .setPayName(mRb3.isChecked() ? "" : currentPay.getPayName())
                    .setShopPayId(mRb3.isChecked() ? "" : currentPay.getShopPayId()).setBillDate(Tools.getDate(tvCusDate.getText().toString()))
                    .setPayType(mRb1.isChecked() ? 1 : (mRb2.isChecked() ? 2 : 3));
            // The wait dialog stays up until collectSuccess or collectFail hides it.
            showWaitDialog();
            customerCollectPresenter.quickCollect(quickCollectionDTO);
        } else {
            String title = "本次付款金额不能少于0";
            if (mRb1.isChecked()) {
                title = "本次付款金额不能少于0";
            } else if (mRb2.isChecked()) {
                title = "本次退款金额不能少于0";
            } else if (mRb3.isChecked()) {
                title = "本次欠款金额不能少于0";
            }
            ToastUtils.showShort(title);
            return;
        }
    }

    private void saveData() {
        //付款方式
        if (!mRb3.isChecked() && currentPay == null) {
            // Without a settlement account the save stops with no message, except in debt mode.
            return;
        }
        String money = tvMoney.getText().toString();
        if (StringUtil.isEmpty(money)) {
            String title = "请输入本次付款金额";
            if (mRb1.isChecked()) {
                title = "请输入本次付款金额";
            } else if (mRb2.isChecked()) {
                title = "请输入本次退款金额";
            } else if (mRb3.isChecked()) {
                title = "请输入本次欠款金额";
            }
            ToastUtils.showShort(title);
            return;
        }
        if (mRb3.isChecked() || StringUtil.doubleValueOf(money) > 0) {
            QuickCollectionDTO quickCollectionDTO = QuickCollectionDTO.create();
            quickCollectionDTO.setSupplyId(currentCus.getSupplyId()).setPayAmount(money).setFavourableAmount(tvDiscountMoney.getText().toString()).setRemark(edtRemark.getText().toString())
                    .setPayName(mRb3.isChecked() ? "" : currentPay.getPayName())
                    .setShopPayId(mRb3.isChecked() ? "" : currentPay.getShopPayId())
                    .setPayType(mRb1.isChecked() ? 1 : (mRb2.isChecked() ? 2 : 3))
                    .setBillId(billNo);
            // A picked date wins; otherwise the bill's stored date string is sent as loaded, and
            // the text field is the fallback when none was loaded.
            if (mIsSelectTime) {//用户选择过，则使用用户选择的
                quickCollectionDTO.setBillDate(Tools.getDate(tvCusDate.getText().toString()));
            } else {
                if (mCsrSeqDetailDto != null && StringUtil.isNotEmpty(mCsrSeqDetailDto.getBillDate())) {
                    quickCollectionDTO.setBillDate(mCsrSeqDetailDto.getBillDate());
                } else {
                    quickCollectionDTO.setBillDate(Tools.getDate(tvCusDate.getText().toString()));
                }
            }
            // Sends the edit with billNo as the bill id; updateSuccess then keeps the screen open.
            customerCollectPresenter.updateCollect(quickCollectionDTO);
        } else {
            String title = "本次付款金额不能少于0";
            if (mRb1.isChecked()) {
                title = "本次付款金额不能少于0";
            } else if (mRb2.isChecked()) {
                title = "本次退款金额不能少于0";
            } else if (mRb3.isChecked()) {
                title = "本次欠款金额不能少于0";
            }
            ToastUtils.showShort(title);
            return;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The prompt appears only with unsaved changes and no child picker open; with the picker
        // open, back goes to BaseFragment instead.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "供应商付款信息有修改，是否保存?", 0, "返回", "保存", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    // A visible confirm button means new-entry mode, so the save creates a bill;
                    // otherwise the existing bill is updated.
                    if (btnConfirm.getVisibility() == View.VISIBLE) {
                        confirmData();
                    } else {
                        saveData();
                    }
                }

                @Override
                public void onClickCancel() {
                    // Discarding clears the flag and calls back again, which now falls through to
                    // BaseFragment.
                    hasChange = false;
                    onBackPressed();
                }
            });
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 结算账户选择弹窗
     */
    private class PayMentPopWindow extends PopupWindow {

        /**
         * Adapter over the account list passed in; item clicks read the chosen entry from it.
         */
        private PayMentAdapter payMentAdapter;

        public PayMentPopWindow(Context mContext, List<SaleOrderShopPayDTO> mTestStrings) {
            // Builds a focusable wrap-content pop-up listing settlement accounts, which a touch
            // outside it closes.
            super(mContext);
            //设置View
            View contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_ment_pop
                    , null);
            setContentView(contentView);
            this.setAnimationStyle(R.style.dialog_anim);
            //设置宽高,内容确定后,改成包裹内容
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);//获取焦点
            this.setTouchable(true); //设置PopupWindow可触摸
            this.setOutsideTouchable(true); //设置非PopupWindow区域可触摸
            //设置背景 影响到OnDismissListener监听与进入和退出动画...
            this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
            //初始化列表
            RecyclerView rvMorePrice = contentView.findViewById(R.id.rv_more_price);
            rvMorePrice.setLayoutManager(new LinearLayoutManager(mContext));
            // Thin divider lines between account rows.
            RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rvMorePrice.addItemDecoration(recyclerItemDecoration);
            payMentAdapter = new PayMentAdapter(R.layout.comm_txt_layout, mTestStrings);
            rvMorePrice.setAdapter(payMentAdapter);
            rvMorePrice.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Choosing a row sets the fragment's currentPay and label, then closes the
                    // pop-up; the next open keeps the same list.
                    currentPay = payMentAdapter.getData().get(position);
                    tvCusPayType.setText(currentPay.getPayName());
                    dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        }

    }
}
