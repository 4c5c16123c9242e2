/*
 * Runs the customer payment screen. It fills the form either from a customer and their unpaid
 * bills or from a saved bill, checks what the user enters, and sends it through
 * CustomerCollectPresenter; the presenter answers through the ICustomerCollectView callbacks
 * further down, which update the views. onViewCreated builds the presenter before initView and
 * initData, and initView must run first because it reads fromView and billNo, which initData then
 * uses to choose between loading the bill detail and loading the accounts. State is shared through
 * fields: currentCus, currentPay, noBalance and the checked radio decide which amounts the
 * dialogs, confirmData and saveData accept, and hasChange decides whether leaving asks to save.
 * Answers from the screens opened here (customer, salesperson, chosen bills, printer) come back
 * over the app event bus, which initData subscribes to.
 */
package link.kuaishou.v.mine.customer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PayCheckAdapter;
import link.kuaishou.adapter.PayCheckDetailAdapter;
import link.kuaishou.adapter.PayMentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.PayCheckEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.event.RefreshHexiaoEvent;
import link.kuaishou.m.event.RefreshOnlyOrderFragmentEvent;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckBillForm;
import link.kuaishou.m.mine.customer.CheckBillListDTO;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.customer.CustomerCollectPresenter;
import link.kuaishou.p.mine.customer.ICustomerCollectInterface;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.home.preorder.PreOrderDetailFragment;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.kuaishou.v.order.SelectSalerFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * 客户收款: records money received from a customer (rb_1), refunded to them (rb_2) or a debt
 * adjustment (rb_3), optionally settling the customer's unpaid bills (核销).
 * <ul>
 * <li>No arguments (opened by name): the user picks the customer (CustomerManageFragment,
 * from_view 5); the unpaid bills are listed and can be ticked; 确定 sends quickCollect.</li>
 * <li>from_view 13 with the customer given to the constructor: that customer, reloaded.</li>
 * <li>from_view 6 with the bill's seq id in "comm_data": 收款单详情 of that bill, with print,
 * 保存修改 (updateCollect), 删除 and 编辑单据 (CheckAccountFragment, for bills with settled
 * documents).</li>
 * </ul>
 */
public class CustomerCollectFragment extends BaseFragment implements View.OnClickListener,
        ICustomerCollectInterface.ICustomerCollectView {

    private TextView tvCusName, tvCusAccount, tvCusAccountLabel, tvCusPayType, tvTips, tvCusDate, tvTitle,
            tvChooseCus, tvYouhuiLabel, btnConfirm, tvChangeCollect, tvMoney, tvDiscountMoney, mTvHj,
            mTvHxTitle, mTvCusSaler;
    private EditText edtRemark;
    private ImageView ivArrow;
    private RadioButton mRb1, mRb2, mRb3;
    private LinearLayout llInfoBtn;
    private View mLlSalerChoose, mLlDateChoose, mRlCollect, mRlDiscount, mLlCusPayType, mLlCheckInfo,
            mRlCheckTitle, mLlCgMenu, mFlCollect, tvSaveBtn, mLlRb, mLlYh, mTvMoreOrder;
    private Button mBtnBlue;
    private RecyclerView mRvWf;

    /**
     * Created in onViewCreated. Every request this screen makes goes through it, and each answer
     * comes back through one of the callback methods below.
     */
    private ICustomerCollectInterface.ICustomerCollectPresenter customerCollectPresenter;
    /**
     * A new picker is built on each date tap. The field holds the latest one so that onDestroyView
     * can dismiss it if it is still showing.
     */
    private TimePickerView mTimePickerView;
    /**
     * Null until onSuccess receives a non-empty account list. While it is null, a tap on the
     * account row asks for the list again.
     */
    private PayMentPopWindow payMentPopWindow;
    /**
     * The customer the bill is for. It is set by the constructor, by the from_view 5 picker event
     * or by getCusDataSuccess. Most actions stop with 请选择客户 while it is null.
     */
    private CustomerItem currentCus;
    /**
     * The settlement account, either picked in PayMentPopWindow or rebuilt from the detail in
     * getDetailSuccess. confirmData and saveData need it in every mode except debt (rb_3).
     */
    private SaleOrderShopPayDTO currentPay;
    /**
     * True for collect (rb_1) and, in detail mode, for pay types 1 and 4; false for refund and
     * debt. It selects the labels in the discount dialog and in the collect/refund switch dialog.
     */
    private boolean isCollect = true;
    /**
     * The detail loaded in mode 6. saveData reuses its date and pay type, and initPop serializes
     * it for printing.
     */
    private CsrSeqDetailDto mCsrSeqDetailDto;
    /**
     * Page request for the unpaid bills. loadCheckList writes the current customer id into it
     * before each call.
     */
    private CheckBillForm mCheckBillForm;
    private PayCheckAdapter mPayCheckAdapter;
    /**
     * Backs mPayCheckAdapter. It is cleared and refilled in place, never replaced, so the adapter
     * keeps the same list instance.
     */
    private final List<CheckBillDTO> mCheckList = new ArrayList<>();
    /**
     * Sum of the ticked rows' amounts, recomputed from zero by updateCheckTotal.
     */
    private double checkallprice = 0;
    /**
     * Becomes true once a date is picked. It tells saveData to send the shown date instead of the
     * bill's original one.
     */
    private boolean mIsSelectTime;
    /**
     * The customer's balance as the server sends it; with noBalance false it is a debt.
     */
    private String account;
    /**
     * True unless the server's balance label contains 欠. Set in setCusData; the tips, both amount
     * dialogs and the cap rule read it.
     */
    private boolean noBalance;
    /**
     * The "from_view" argument, or 0 when there are no arguments. The values 6 and 13 change the
     * layout and the flow after saving.
     */
    private int fromView;
    /**
     * The bill's seq id in detail mode (from_view 6).
     */
    private String billNo;
    /**
     * The salesperson picked for the bill; empty sends none.
     */
    private String mCustomerId = "";
    /**
     * Unsaved input: back asks whether to save.
     */
    private boolean hasChange;

    /**
     * Wrapper for the print payload. initPop fills it and serializes it into msgJson.
     */
    private PrintFromData printFromData;
    /**
     * JSON handed to BlueTools.check and to BlueSearchActivity. It stays empty until the print
     * menu is used with a loaded bill and customer.
     */
    private String msgJson;
    /**
     * Copies still to print. It is set in blueIsOpen and counted down in printFinish.
     */
    private int printNum;
    /**
     * Created on the first granted print and reused for every later print.
     */
    private BlueTools blueTools;
    /**
     * Created lazily by initPop on the first tap and kept afterwards.
     */
    private OrderCgPopWindow orderCgPopWindow;
    /**
     * Needs the host activity, so it is created in onViewCreated; initPermission uses it.
     */
    private RxPermissions rxPermissions;

    /**
     * Framework-style no-argument constructor. With it, currentCus stays null until a customer is
     * picked or a detail loads.
     */
    public CustomerCollectFragment() {
    }

    /**
     * Collects from this customer (from_view 13 reloads them from the server).
     */
    public CustomerCollectFragment(CustomerItem customerItem) {
        // Read by initView (setCusData, loadCheckList). For from_view 13, initData asks the server
        // for this customer by id, and getCusDataSuccess replaces it.
        currentCus = customerItem;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resize keeps the form above the keyboard; onDestroyView switches back to pan.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.customer_collect_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before initView, which calls loadCheckList at once when the constructor was
        // given a customer.
        customerCollectPresenter = new CustomerCollectPresenter(this);
        printFromData = new PrintFromData();
        // RxPermissions is tied to the host activity and is passed to PermissionUtil in
        // initPermission.
        rxPermissions = new RxPermissions(getActivity());
        // initView runs first because it sets fromView and billNo, and initData uses them to
        // choose between getDetail and getData.
        initView();
        initData();
    }

    private void initView() {
        if (getArguments() != null) {
            // Without arguments fromView stays 0, which means a new bill with the customer chosen
            // on this screen.
            fromView = getArguments().getInt("from_view");
            if (fromView == 6) {
                // Defaults to empty, and initData treats an empty billNo like a new bill.
                billNo = getArguments().getString("comm_data", "");
            }
        }
        // The unpaid bills shown on the page: the first 5; 更多单据 lists them all.
        mCheckBillForm = new CheckBillForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(5);

        mFlCollect = xFindViewById(R.id.fl_collect);
        mLlCgMenu = xFindViewById(R.id.ll_cg_menu);
        mLlRb = xFindViewById(R.id.ll_rb);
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
        tvChooseCus = xFindViewById(R.id.tv_choose_cus);
        edtRemark = xFindViewById(R.id.edt_remark);
        mRb1 = xFindViewById(R.id.rb_1);
        mRb2 = xFindViewById(R.id.rb_2);
        mRb3 = xFindViewById(R.id.rb_3);
        mLlYh = xFindViewById(R.id.ll_yh);
        mLlCusPayType = xFindViewById(R.id.ll_cus_pay_type);
        mRlCheckTitle = xFindViewById(R.id.rl_check_title);
        mLlCheckInfo = xFindViewById(R.id.ll_check_info);
        mTvHj = xFindViewById(R.id.tv_hj);
        tvTitle = xFindViewById(R.id.tv_title);
        tvSaveBtn = xFindViewById(R.id.customer_add_btn);
        llInfoBtn = xFindViewById(R.id.ll_info_btn);
        mTvHxTitle = xFindViewById(R.id.tv_hx_title);
        // Hidden here; getDetailSuccess shows it only for bills that settled documents.
        mTvHxTitle.setVisibility(View.GONE);
        mBtnBlue = xFindViewById(R.id.btn_blue);
        mTvMoreOrder = xFindViewById(R.id.tv_more_order);
        mRlCollect = xFindViewById(R.id.rl_collect);
        mRlDiscount = xFindViewById(R.id.rl_discount);
        mLlDateChoose = xFindViewById(R.id.ll_date_choose);
        mLlSalerChoose = xFindViewById(R.id.ll_saler_choose);
        mTvCusSaler = xFindViewById(R.id.tv_cus_saler);

        mRvWf = xFindViewById(R.id.rv_wf);
        mRvWf.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // The adapter is given this fragment, which implements the row callbacks itemCheck,
        // refreshItem and toDetailClick further down.
        mPayCheckAdapter = new PayCheckAdapter(mCheckList, this);
        mRvWf.setAdapter(mPayCheckAdapter);

        // Every tap goes to onClick, which dispatches on the view id.
        tvSaveBtn.setOnClickListener(this);
        mLlCgMenu.setOnClickListener(this);
        mTvMoreOrder.setOnClickListener(this);
        mBtnBlue.setOnClickListener(this);
        xFindViewById(R.id.btn_delete).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        mLlSalerChoose.setOnClickListener(this);
        mLlDateChoose.setOnClickListener(this);
        mRlCollect.setOnClickListener(this);
        mRlDiscount.setOnClickListener(this);
        mLlCusPayType.setOnClickListener(this);
        tvChangeCollect.setOnClickListener(this);
        tvChooseCus.setOnClickListener(this);

        // Lays out new-bill or detail mode from the fromView just read, including whether the
        // radios can be changed.
        setDataFunc();
        // Only a customer passed to the constructor is known this early. A picked or loaded
        // customer goes through the same calls later.
        if (currentCus != null) {
            setCusData();
            // loadCheckList returns at once in detail mode, so the bill list loads only for new
            // bills.
            loadCheckList();
        }
        // The customer is picked here only for a new bill that was not given one.
        tvChooseCus.setVisibility(fromView == 6 || fromView == 13 ? View.GONE : View.VISIBLE);

        // Only the name is shown by default; no salesperson id is sent until one is picked.
        if (KuaiShouAppHolder.getsBaseData() != null && KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            mTvCusSaler.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // The three radios are kept exclusive by hand. Debt mode has no account, no discount and
        // no bills to settle.
        mRb1.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listener fires on both check and uncheck, and only a newly checked radio acts.
            // Unchecking the other two fires their listeners with false, and they do nothing.
            if (isChecked) {
                mRb2.setChecked(false);
                mRb3.setChecked(false);
                isCollect = true;
                setModeViews(View.VISIBLE);
                // A customer with a balance (noBalance true) and one in debt get different tip
                // texts.
                tvTips.setText(noBalance ? R.string.customer_collect_tips : R.string.customer_collect_tips2);
                tvChangeCollect.setText("收款金额");
                tvYouhuiLabel.setText("优惠金额");
            }
        });
        mRb2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mRb1.setChecked(false);
                mRb3.setChecked(false);
                // With isCollect false, the discount dialog and the switch dialog show the refund
                // wording (免退).
                isCollect = false;
                setModeViews(View.VISIBLE);
                tvTips.setText(noBalance ? R.string.customer_pay_tips : R.string.customer_pay_tips2);
                tvChangeCollect.setText("退款金额");
                tvYouhuiLabel.setText("免退金额");
            }
        });
        mRb3.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mRb1.setChecked(false);
                mRb2.setChecked(false);
                // Debt also leaves isCollect false, so the switch dialog would move it to rb_1.
                isCollect = false;
                // GONE hides the account row, the discount row and, outside detail mode, the bill
                // list. confirmData likewise skips the account and the bills for rb_3.
                setModeViews(View.GONE);
                tvTips.setText(noBalance ? R.string.customer_pay_tips4 : R.string.customer_pay_tips3);
                tvChangeCollect.setText("欠款金额");
                tvYouhuiLabel.setText("免退金额");
            }
        });
        // After the listeners, so the labels and tips are set through rb_1's.
        mRb1.setChecked(true);
    }

    private void setModeViews(int visibility) {
        // Shows or hides the rows that only collect and refund use.
        mLlCusPayType.setVisibility(visibility);
        mLlYh.setVisibility(visibility);
        // In detail mode the settled documents are shown by getDetailSuccess instead.
        if (fromView != 6) {
            mLlCheckInfo.setVisibility(visibility);
        }
    }

    private void initData() {
        // Today's date is the default. In detail mode getDetailSuccess overwrites it with the
        // bill's own date.
        tvCusDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        // The customer picked in CustomerManageFragment, opened with from_view 5.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(bean -> {
            // The same CustomerItem event can carry other from_view values, and those are ignored
            // here.
            if (bean.getFrom_view() == 5) {
                currentCus = bean;
                // Picking a customer counts as input, so back will ask to save.
                hasChange = true;
                setCusData();
                // Reloads the first page of that customer's bills, which drops any rows ticked for
                // the previous customer.
                loadCheckList();
            }
        }));
        // billNo is set only in from_view 6. Its detail fills the form in getDetailSuccess, which
        // also loads the customer. In this branch the accounts are not fetched, so the first tap
        // on the account row fetches them.
        if (StringUtil.isNotEmpty(billNo)) {
            mLlCheckInfo.setVisibility(View.GONE);
            // Hidden until the detail shows whether the bill settled any documents.
            customerCollectPresenter.getDetail(CsrDetailForm.create().setJumpId(billNo));
        } else {
            // Loads the settlement accounts; onSuccess builds the account window from them.
            customerCollectPresenter.getData();
        }
        if (fromView == 13 && currentCus != null) {
            // getCusDataSuccess replaces the passed customer with the server's copy and redraws
            // the balance.
            customerCollectPresenter.getCusData(currentCus.getCsrCustomerId());
        }
        // 6 is the tag given to BlueTools in initPermission.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(event -> {
            // Acts only once initPermission has built blueTools, and then sends the same print
            // payload again.
            if (event.getFrom() == 6 && blueTools != null) {
                blueTools.check(msgJson);
            }
        }));
        // 13 is the from_view given to SelectSalerFragment in jumpToSalers.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(bean -> {
            if (bean.getFrom_view() == 13) {
                // Replaces the salesperson, including one that came with a loaded detail.
                mCustomerId = bean.getCustomerId();
                mTvCusSaler.setText(bean.getCustomerName());
            }
        }));
        // The bills chosen in OrderCheckFragment (更多单据) replace the list, all ticked.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PayCheckEvent.class).subscribe(event -> {
            mCheckList.clear();
            if (event.getCheckBillDTOList() != null) {
                mCheckList.addAll(event.getCheckBillDTOList());
            }
            // The whole list changed, so every row is redrawn.
            mPayCheckAdapter.notifyDataSetChanged();
            hasChange = true;
            // Recomputes 合计 over the new list, whose rows arrive ticked.
            updateCheckTotal();
        }));
        // Saved in the editor (CheckAccountFragment): the detail shown here is reloaded.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshHexiaoEvent.class).subscribe(event -> {
            // Only the detail screen reloads. A new bill's list is left as it is.
            if (fromView == 6 && StringUtil.isNotEmpty(billNo)) {
                customerCollectPresenter.getDetail(CsrDetailForm.create().setJumpId(billNo));
            }
        }));
    }

    private void loadCheckList() {
        // Detail mode shows the bill's own settled documents instead, and without a customer there
        // is nothing to request.
        if (currentCus == null || fromView == 6) {
            return;
        }
        // Always page 1 with a size of 5, because the page fields are never changed after
        // initView.
        mCheckBillForm.setCsrCustomerId(currentCus.getCsrCustomerId());
        customerCollectPresenter.getCheckList(mCheckBillForm);
    }

    private void setDataFunc() {
        // Detail mode gets read-only radios, the save and print buttons and the editor menu, in
        // place of 确定 and 更多单据.
        if (fromView == 6) {
            tvTitle.setText("收款单详情");
            btnConfirm.setVisibility(View.GONE);
            tvSaveBtn.setVisibility(View.VISIBLE);
            mLlCgMenu.setVisibility(View.VISIBLE);
            llInfoBtn.setVisibility(View.VISIBLE);
            mTvMoreOrder.setVisibility(View.GONE);
            // A saved bill keeps its type; getDetailSuccess checks the matching radio itself.
            mRb1.setEnabled(false);
            mRb2.setEnabled(false);
            mRb3.setEnabled(false);
        } else {
            tvTitle.setText("客户收款");
            btnConfirm.setVisibility(View.VISIBLE);
            tvSaveBtn.setVisibility(View.GONE);
            mLlCgMenu.setVisibility(View.GONE);
            llInfoBtn.setVisibility(View.GONE);
            mTvMoreOrder.setVisibility(View.VISIBLE);
            mRb1.setEnabled(true);
            mRb2.setEnabled(true);
            mRb3.setEnabled(true);
        }
    }

    /**
     * A bill that settled documents is changed only in the editor (编辑单据).
     */
    private void setEnableView() {
        // Disabled rows ignore taps, so the amount, discount, account, date and salesperson
        // choosers cannot open and the remark cannot be edited.
        mRlDiscount.setEnabled(false);
        mRlCollect.setEnabled(false);
        mLlCusPayType.setEnabled(false);
        mLlDateChoose.setEnabled(false);
        mLlSalerChoose.setEnabled(false);
        edtRemark.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap in quick succession so nothing is sent twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            // New bill: validate, then quickCollect.
            case R.id.btn_confirm:
                confirmData();
                break;
            case R.id.btn_blue:
                // Detail save: saveData sends updateCollect. getDetailSuccess hides this button
                // for bills that settled documents.
                saveData();
                break;
            case R.id.btn_delete:
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该单？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // deleteSuccess shows a toast, refreshes the account list and leaves the
                        // screen.
                        customerCollectPresenter.deleteData(CsrDetailForm.create().setJumpId(billNo));
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                break;
            case R.id.customer_add_btn:
                // customer_add_btn is visible only in detail mode, and here it opens the print
                // menu.
                initPop();
                break;
            case R.id.ll_cg_menu:
                // The editor's save posts RefreshHexiaoEvent, which reloads this detail.
                jumpToCheckEditorFragment();
                break;
            case R.id.tv_more_order:
                if (currentCus == null) {
                    ToastUtils.showShort("请选择客户");
                    return;
                }
                Bundle orderBundle = new Bundle();
                // OrderCheckFragment gets the customer id and from_view 2. Its choice comes back
                // as a PayCheckEvent.
                orderBundle.putString("comm_data", currentCus.getCsrCustomerId());
                orderBundle.putInt("from_view", 2);
                addChild(new OrderCheckFragment(), orderBundle);
                break;
            case R.id.tv_choose_cus:
                Bundle cusBundle = new Bundle();
                // from_view 5 is the value the CustomerItem subscription in initData waits for.
                cusBundle.putInt("from_view", 5);
                addChild(new CustomerManageFragment(), cusBundle);
                break;
            case R.id.ll_saler_choose:
                Bundle salerBundle = new Bundle();
                // from_view 13 matches the SaleMemberListDTO filter in initData.
                salerBundle.putInt("from_view", 13);
                addChild(new SelectSalerFragment(), salerBundle);
                break;
            case R.id.mine_customer_manage_back:
                // Goes through the same unsaved-input check as the system back.
                onBackPressed();
                break;
            case R.id.ll_date_choose:
                // Closes the keyboard first so it does not stay open over the picker.
                hideKeyBroad();
                mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
                mTimePickerView.show();
                mTimePickerView.setOnTimeSelectListener(date -> {
                    // A future date keeps the picker open.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        // From now on, saveData sends this date instead of the bill's own.
                        mIsSelectTime = true;
                        hasChange = true;
                        // Shown as yyyy-MM-dd; Tools.getDate turns this text back into the value
                        // that is sent.
                        tvCusDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mTimePickerView.dismiss();
                    }
                });
                break;
            case R.id.ll_cus_pay_type:
                hideKeyBroad();
                // The window exists once the accounts have come; until then a tap asks again.
                if (payMentPopWindow == null) {
                    // onSuccess only builds the window, so the user has to tap again to see it.
                    customerCollectPresenter.getData();
                } else {
                    payMentPopWindow.showAsDropDown(ivArrow);
                }
                break;
            case R.id.rl_collect:
                showMoneyDialog();
                break;
            case R.id.rl_discount:
                showDiscountDialog();
                break;
            case R.id.tv_change_collect:
                // Switches only between collect and refund. In debt mode isCollect is false, so
                // confirming moves the form to rb_1.
                DialogUtil.getMessageDialog(getActivity(), "收款/退款切换", isCollect ? "切换后填写的金额为【本次退款】" : "切换后填写的金额为【本次收款】", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        (isCollect ? mRb2 : mRb1).setChecked(true);
                        if (noBalance) {
                            tvTips.setText(isCollect ? R.string.customer_collect_tips : R.string.customer_pay_tips);
                        } else {
                            tvTips.setText(isCollect ? R.string.customer_collect_tips2 : R.string.customer_pay_tips2);
                        }
                        // Replaces the label the listener just set (收款金额/退款金额) with 本次收款/本次退款.
                        tvChangeCollect.setText(isCollect ? "本次收款" : "本次退款");
                        tvYouhuiLabel.setText(isCollect ? "优惠金额" : "免退金额");
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                break;
            default:
                break;
        }
    }

    private void addChild(Fragment fragment, Bundle bundle) {
        // Each child gets its own arguments, and those are what decide its mode.
        fragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Added over this screen in customer_manage_frame and tagged with its class name.
        // onBackPressed counts these children to tell whether a picker is open.
        ft.add(R.id.customer_manage_frame, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        // commitAllowingStateLoss runs even after the state has been saved; such a commit can be
        // lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    private void showMoneyDialog() {
        // Without a customer there is no balance to show or cap against.
        if (currentCus == null) {
            ToastUtils.showShort("请选择客户");
            return;
        }
        String label = mRb2.isChecked() ? "本次退款金额" : mRb3.isChecked() ? "本次欠款金额" : "本次收款金额";
        // An empty balance is treated as 0.00.
        String balance = StringUtil.isEmpty(account) ? "0.00" : account;
        // For collect and refund the most that can be entered is the balance less the discount.
        String maxPrice = balance;
        if (StringUtil.isNotEmpty(tvDiscountMoney.getText().toString()) && (mRb1.isChecked() || mRb2.isChecked())) {
            // Example: a balance of 100.00 and a discount of 10 give a cap of 90.00 for collect or
            // refund. Debt mode ignores the discount.
            maxPrice = Tools.get2Number(StringUtil.doubleValueOf(balance) - StringUtil.doubleValueOf(tvDiscountMoney.getText().toString()));
        }
        // Collecting from a customer in debt, or refunding one with a balance, is capped.
        boolean isSub = false;
        if (fromView != 6 && !mRb3.isChecked()) {
            // Example: a customer in debt (noBalance false) gives isSub true for rb_1 and false
            // for rb_2. A customer with a balance gives the reverse.
            isSub = mRb1.isChecked() ? !noBalance : noBalance;
        }
        // Moves focus from the remark field to the row before the dialog opens.
        mRlCollect.requestFocusFromTouch();
        DialogUtil.getPriceDialog(getActivity(), label, noBalance ? "当前客户余额" + balance : "当前客户欠款" + balance, "", maxPrice,
                isSub, noBalance, mRb3.isChecked(), new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String msg) {
                        hasChange = true;
                        // The dialog's answer replaces the amount, and an empty answer clears it.
                        tvMoney.setText(StringUtil.isNotEmpty(msg) ? msg : "");
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
    }

    private void showDiscountDialog() {
        // A discount on a collection needs the permission.
        if (mRb1.isChecked() && !Tools.checkPermission("允许收银优惠抹零")) {
            return;
        }
        // Collecting from a customer in debt suggests the rest of the debt (never below 0).
        String ovMoney = "";
        boolean isSub = false;
        if (currentCus != null && StringUtil.isNotEmpty(currentCus.getAccountBalance()) && !noBalance && mRb1.isChecked()) {
            isSub = true;
            if (StringUtil.isNotEmpty(tvMoney.getText().toString())) {
                // BigDecimal built from the two strings keeps the subtraction exact. Example: a
                // debt of 120.50 and an amount of 100 suggest 20.50; an amount of 150 suggests 0.
                double rest = new BigDecimal(currentCus.getAccountBalance())
                        .subtract(new BigDecimal(tvMoney.getText().toString())).doubleValue();
                ovMoney = Tools.get2Number(rest >= 0 ? rest : 0);
            }
        }
        mRlDiscount.requestFocusFromTouch();
        // The suggestion and isSub reach the dialog only for a collection from a customer in debt;
        // otherwise both are empty or false.
        DialogUtil.getPriceDialog2(getActivity(), isCollect ? "优惠金额" : "免退金额", isCollect ? "本次优惠金额" : "本次免退金额", "", "", false, noBalance,
                isSub, ovMoney, false, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String msg) {
                        hasChange = true;
                        // An empty answer clears the discount, and confirmData then adds nothing
                        // for it.
                        tvDiscountMoney.setText(StringUtil.isNotEmpty(msg) ? msg : "");
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
    }

    private String amountMissingText() {
        // Toast text for an empty amount, worded for the checked radio.
        return mRb2.isChecked() ? "请输入本次退款金额" : mRb3.isChecked() ? "请输入本次欠款金额" : "请输入本次收款金额";
    }

    private String amountNotPositiveText() {
        // Debt needs no text here, because its amount is never checked for sign.
        return mRb2.isChecked() ? "本次退款金额不能少于0" : "本次收款金额不能少于0";
    }

    private void showMessage(String msg) {
        // A dialog whose only button closes it. confirmData uses it for the bill errors.
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "", "确定", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * A new bill. Checks, in order: customer, amount, account (not for debt), amount above 0 (debt
     * may be negative), each ticked bill, the ticked total against amount + discount; then sends.
     */
    private void confirmData() {
        if (currentCus == null) {
            ToastUtils.showShort("请选择客户");
            return;
        }
        // The amount as the text the price dialog returned.
        String money = tvMoney.getText().toString();
        if (StringUtil.isEmpty(money)) {
            ToastUtils.showShort(amountMissingText());
            return;
        }
        // Checked before the sign, so a missing account is reported first.
        if (!mRb3.isChecked() && currentPay == null) {
            ToastUtils.showShort("请选择结算账户");
            return;
        }
        // Zero fails as well, for example 0.00.
        if (!mRb3.isChecked() && !(StringUtil.doubleValueOf(money) > 0)) {
            ToastUtils.showShort(amountNotPositiveText());
            return;
        }
        QuickCollectionDTO dto = QuickCollectionDTO.create();
        // The discount goes as shown, possibly empty. Debt sends an empty account name and id.
        dto.setCsrCustomerId(currentCus.getCsrCustomerId())
                .setPayAmount(money)
                .setFavourableAmount(tvDiscountMoney.getText().toString())
                .setRemark(edtRemark.getText().toString())
                .setPayName(mRb3.isChecked() ? "" : currentPay.getPayName())
                .setShopPayId(mRb3.isChecked() ? "" : currentPay.getShopPayId())
                .setBillDate(Tools.getDate(tvCusDate.getText().toString()))
                .setPayType(mRb1.isChecked() ? 1 : mRb2.isChecked() ? 2 : 3);
        // Left unset while no salesperson has been picked.
        if (StringUtil.isNotEmpty(mCustomerId)) {
            dto.setCustomerId(mCustomerId);
        }

        // Debt sends an empty list, matching the bill rows it hides.
        List<CheckBillListDTO> checkBills = new ArrayList<>();
        if (!mRb3.isChecked()) {
            String error = collectCheckBills(checkBills);
            if (error != null) {
                showMessage(error);
                return;
            }
            if (!checkBills.isEmpty()) {
                BigDecimal sum = BigDecimal.ZERO;
                for (CheckBillListDTO bill : checkBills) {
                    // The sum is built in BigDecimal from the row strings, so 33.10 + 66.90 is
                    // exactly 100.00.
                    sum = sum.add(new BigDecimal(bill.getAmount()));
                }
                BigDecimal collect = new BigDecimal(money);
                if (StringUtil.isNotEmpty(tvDiscountMoney.getText().toString())) {
                    // Example: an amount of 90 and a discount of 10 must match ticked bills
                    // totalling 100.
                    collect = collect.add(new BigDecimal(tvDiscountMoney.getText().toString()));
                }
                // Refunded bills carry negative amounts.
                if (mRb2.isChecked()) {
                    // Example: refunded bills of -30 and -20 sum to -50, which negated gives 50,
                    // matching a refund of 45 plus 5 免退.
                    sum = sum.negate();
                }
                // compareTo ignores scale, so 100 and 100.00 count as equal.
                if (collect.compareTo(sum) != 0) {
                    showMessage(mRb1.isChecked() ? "收款金额加上优惠金额应等于本次还款合计" : "退款金额加上免退金额应等于本次还款合计");
                    return;
                }
            }
        }
        // Sent as the (possibly empty) list of ticked bills.
        dto.setCheckBillListDTOList(checkBills);

        // Without a ticked bill only the customer's overall balance changes: the user confirms.
        if (!mRb3.isChecked() && checkBills.isEmpty()) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "本次收款未选择未付单据，只能改变总欠款情况，无法改变单据付款情况", 0, "返回修改", "直接收款", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    showWaitDialog();
                    // The same request as below, sent only after the user chooses 直接收款.
                    customerCollectPresenter.quickCollect(dto);
                }

                @Override
                public void onClickCancel() {
                }
            });
            return;
        }
        // The wait dialog stays up until collectSuccess or collectFail hides it.
        showWaitDialog();
        customerCollectPresenter.quickCollect(dto);
    }

    /**
     * Fills checkBills with the ticked bills whose amount is a number.
     *
     * @return why the bills cannot be sent, or null. A bill still owed (surplus above 0) takes an
     * amount above 0 and not above its surplus; a bill to refund (surplus below 0) the mirror.
     */
    String collectCheckBills(List<CheckBillListDTO> checkBills) {
        for (CheckBillDTO bill : mCheckList) {
            // Unticked rows, and rows whose amount is empty or not a number, are skipped without
            // any message.
            if (!bill.isCheck() || StringUtil.isEmpty(bill.getPayAmount()) || !StringUtils.isNumber(bill.getPayAmount())) {
                continue;
            }
            // Example: a surplus of 50 accepts 0.01 to 50; 60 fails the cap and 0 fails the sign.
            // A surplus of -50 accepts -50 to -0.01.
            double pay = Double.valueOf(bill.getPayAmount());
            double surplus = bill.getSurplusAmount();
            if (surplus > 0) {
                if (pay <= 0) {
                    return "应收金额不能退款";
                }
                if (pay > surplus) {
                    return "本次单据还款不能大于应收金额";
                }
            } else if (surplus < 0) {
                if (pay >= 0) {
                    return "应退金额不能收款";
                }
                if (pay < surplus) {
                    return "本次单据还款不能大于应收金额";
                }
            }
            // The row's amount string is sent unchanged.
            checkBills.add(CheckBillListDTO.create().setBillId(bill.getBillId()).setBillNo(bill.getBillNo())
                    .setBillType(bill.getBillType()).setAmount(bill.getPayAmount()));
        }
        // Stops at the first failing bill, so checkBills may already hold the rows before it;
        // confirmData then drops the list.
        return null;
    }

    /**
     * Saves changes to the bill shown (detail mode). The bill's own date is kept unless another was
     * picked.
     */
    private void saveData() {
        // Returns without a message when there is no customer or, outside debt, no account. In
        // detail mode both arrive from getDetailSuccess and getCusDataSuccess.
        if (currentCus == null || (!mRb3.isChecked() && currentPay == null)) {
            return;
        }
        String money = tvMoney.getText().toString();
        if (StringUtil.isEmpty(money)) {
            ToastUtils.showShort(amountMissingText());
            return;
        }
        // The same sign rule as confirmData; debt amounts are not checked.
        if (!mRb3.isChecked() && !(StringUtil.doubleValueOf(money) > 0)) {
            ToastUtils.showShort(amountNotPositiveText());
            return;
        }
        QuickCollectionDTO dto = QuickCollectionDTO.create();
        dto.setCsrCustomerId(currentCus.getCsrCustomerId())
                .setPayAmount(money)
                .setFavourableAmount(tvDiscountMoney.getText().toString())
                .setRemark(edtRemark.getText().toString())
                .setPayName(mRb3.isChecked() ? "" : currentPay.getPayName())
                .setShopPayId(mRb3.isChecked() ? "" : currentPay.getShopPayId())
                .setPayType(mRb1.isChecked() ? 1 : mRb2.isChecked() ? 2 : 3)
                .setBillId(billNo);
        // Example: a server date that includes a time of day is sent back unchanged, unless the
        // picker was used, in which case the shown yyyy-MM-dd is sent.
        if (!mIsSelectTime && mCsrSeqDetailDto != null && StringUtil.isNotEmpty(mCsrSeqDetailDto.getBillDate())) {
            dto.setBillDate(mCsrSeqDetailDto.getBillDate());
        } else {
            dto.setBillDate(Tools.getDate(tvCusDate.getText().toString()));
        }
        if (StringUtil.isNotEmpty(mCustomerId)) {
            dto.setCustomerId(mCustomerId);
        }
        // A deposit keeps pay type 4. getDetailSuccess checks rb_1 for it, which would otherwise
        // send 1.
        if (mCsrSeqDetailDto != null && mCsrSeqDetailDto.getPayType() == 4) {
            dto.setPayType(4);
        }
        // No wait dialog here. updateSuccess clears hasChange and the screen stays open.
        customerCollectPresenter.updateCollect(dto);
    }

    /**
     * The customer's balance: a label with "欠" is a debt (red), anything else a balance (orange);
     * a colour from the server wins.
     */
    private void setCusData() {
        // The activity is needed for the colour resources, so an answer that arrives after detach
        // draws nothing.
        if (currentCus == null || getActivity() == null) {
            return;
        }
        tvCusName.setText(currentCus.getCsrCustomerName());
        // The server string is kept unchanged; showMoneyDialog uses it as the hint and the cap.
        account = currentCus.getAccountBalance();
        // Example: the label 欠款 gives noBalance false (debt, red by default); any label without 欠,
        // or none, gives true (orange).
        noBalance = !(StringUtil.isNotEmpty(currentCus.getAccountBalanceLabelName())
                && currentCus.getAccountBalanceLabelName().contains("欠"));
        // Repeats the radio listeners' choice of tip, so a customer that arrives after a radio was
        // checked still shows the right text.
        if (mRb3.isChecked()) {
            tvTips.setText(noBalance ? R.string.customer_pay_tips4 : R.string.customer_pay_tips3);
        } else if (noBalance) {
            tvTips.setText(isCollect ? R.string.customer_collect_tips : R.string.customer_pay_tips);
        } else {
            tvTips.setText(isCollect ? R.string.customer_collect_tips2 : R.string.customer_pay_tips2);
        }
        tvCusAccountLabel.setText(currentCus.getAccountBalanceLabelName());
        tvCusAccount.setText(account);
        if (StringUtil.isNotEmpty(currentCus.getAccountBalanceColor())) {
            // Color.parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException
            // for text it cannot read.
            tvCusAccount.setTextColor(Color.parseColor(currentCus.getAccountBalanceColor()));
        } else {
            tvCusAccount.setTextColor(getActivity().getResources().getColor(noBalance ? R.color.orange : R.color.red));
        }
    }

    private void updateCheckTotal() {
        // Starts from 0 on every call, so ticking or editing a row never counts it twice.
        checkallprice = 0;
        for (CheckBillDTO bill : mCheckList) {
            if (bill.isCheck() && StringUtil.isNotEmpty(bill.getPayAmount()) && StringUtils.isNumber(bill.getPayAmount())) {
                // Example: ticked rows of 30 and -10 give 合计 20, so refund rows lower the total.
                checkallprice += Double.valueOf(bill.getPayAmount());
            }
        }
        mTvHj.setText("合计：" + Tools.get2Number(checkallprice));
    }

    /**
     * Opens this bill in the editor, where its settled documents can be changed.
     */
    private void jumpToCheckEditorFragment() {
        Bundle bundle = new Bundle();
        // The same from_view 6 and comm_data keys this screen reads for a detail.
        bundle.putInt("from_view", 6);
        bundle.putString("comm_data", billNo);
        addChild(new CheckAccountFragment(), bundle);
    }

    private void jumpToAccountFragment() {
        // Posts a MineItemTest named 客户对账 carrying the customer on the app bus; this screen does
        // not open that screen itself.
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", currentCus);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("客户对账");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void onSuccess(List<SaleOrderShopPayDTO> result) {
        // A null or empty list leaves payMentPopWindow as it was, so a later tap on the account
        // row asks again.
        if (result != null && result.size() > 0) {
            payMentPopWindow = new PayMentPopWindow(getActivity(), result);
        }
    }

    @Override
    public void getDataFail(String msg) {
    }

    @Override
    public void collectSuccess(String msg, String seqId) {
        // Posts four refresh events so that screens listening for them can reload balances and
        // bills.
        hideWaitDialog();
        AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
        AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
        AppHolder.getEventBus().onNext(new RefreshOnlyOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshHexiaoEvent());
        // Cleared before the onBackPressed calls below, so leaving does not ask to save.
        hasChange = false;
        // from_view 13 returns straight to the caller after a toast.
        if (fromView == 13) {
            ToastUtils.showShort(msg);
            onBackPressed();
            return;
        }
        // Otherwise the user chooses between the customer's statement (sure) and returning
        // (cancel); both close this screen.
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "返回首页", "查看客户对账", false, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // The statement is posted before this screen closes.
                jumpToAccountFragment();
                onBackPressed();
            }

            @Override
            public void onClickCancel() {
                onBackPressed();
            }
        });
    }

    @Override
    public void collectFail(String msg) {
        hideWaitDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void updateSuccess(String msg) {
        ToastUtils.showShort(msg);
        // The screen stays open after an update; only hasChange is reset.
        AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
        hasChange = false;
    }

    @Override
    public void getDetailSuccess(CsrSeqDetailDto data) {
        hideWaitDialog();
        // Fills the detail form. The customer is requested again by id, so setCusData shows the
        // current balance.
        if (data == null) {
            return;
        }
        mCsrSeqDetailDto = data;
        customerCollectPresenter.getCusData(data.getCsrCustomerId());
        // Pay type 4 (a deposit) counts as a collection.
        isCollect = data.getPayType() == 1 || data.getPayType() == 4;
        if (data.getPayType() == 2) {
            mRb2.setChecked(true);
            tvTitle.setText("退款单详情");
        } else if (data.getPayType() == 3) {
            mRb3.setChecked(true);
            tvTitle.setText("欠款单详情");
        } else {
            mRb1.setChecked(true);
            tvTitle.setText("收款单详情");
        }
        if (data.getPayType() == 4) {
            // A deposit hides the radio row; saveData still sends its type 4.
            mLlRb.setVisibility(View.GONE);
        }
        // The loaded salesperson is sent back by saveData unless another one is picked.
        mCustomerId = data.getCustomerId();
        mTvCusSaler.setText(data.getCustomerName());
        // A bill that settled documents lists them read-only and is changed in the editor only.
        if (data.getCheckBillDTOList() != null && data.getCheckBillDTOList().size() > 0) {
            // The bill's amounts and choosers are locked.
            setEnableView();
            mLlCheckInfo.setVisibility(View.VISIBLE);
            mTvHxTitle.setVisibility(View.VISIBLE);
            mRlCheckTitle.setVisibility(View.GONE);
            mBtnBlue.setVisibility(View.GONE);
            double total = 0;
            for (CheckBillListDTO bill : data.getCheckBillDTOList()) {
                // Example: settled amounts of 30.00 and 20.00 give a 合计 of 50.
                total += bill.getCheckAmount();
            }
            mTvHj.setText("合计：" + Tools.get2Number(total));
            // Swaps in a read-only adapter; mCheckList and its adapter are not used in this mode.
            mRvWf.setAdapter(new PayCheckDetailAdapter(data.getCheckBillDTOList(), this));
        } else {
            mLlCheckInfo.setVisibility(View.GONE);
            mTvHxTitle.setVisibility(View.GONE);
        }
        // After the radios, whose listeners set the labels.
        tvMoney.setText(data.getPayAmount());
        tvDiscountMoney.setText(data.getFavourableAmount());
        if (StringUtil.isNotEmpty(data.getBillDate())) {
            // Keeps the part before the first space, so a date with a time of day shows only the
            // date.
            tvCusDate.setText(data.getBillDate().split(" ")[0]);
        }
        edtRemark.setText(data.getRemark());
        tvCusPayType.setText(data.getPayName());
        // An account built from the bill's name and id, so saveData has one without the account
        // list being opened.
        currentPay = new SaleOrderShopPayDTO();
        currentPay.setPayName(data.getPayName());
        currentPay.setShopPayId(data.getShopPayId());
    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void getCusDataSuccess(CustomerItem customerItem) {
        // Replaces the customer and redraws the balance; the bill list is not reloaded here.
        currentCus = customerItem;
        setCusData();
    }

    @Override
    public void getCusDataFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void deleteSuccess(String msg) {
        // Shows its own text; the server's message is used only on failure.
        ToastUtils.showShort("删除成功");
        AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
        hasChange = false;
        // Cleared before leaving, so back does not ask to save a deleted bill.
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Each unpaid bill offers its whole outstanding amount; none is ticked yet.
     */
    @Override
    public void getCheckListSuccess(List<CheckBillDTO> list) {
        mCheckList.clear();
        if (list != null) {
            for (CheckBillDTO bill : list) {
                // Example: a surplus of 50.0 becomes the text "50.0"; a negative surplus (a bill
                // to refund) gives a negative default.
                bill.setPayAmount(bill.getSurplusAmount() + "");
            }
            mCheckList.addAll(list);
        }
        mPayCheckAdapter.notifyDataSetChanged();
        // Recomputes 合计 from whatever rows arrived ticked.
        updateCheckTotal();
    }

    @Override
    public void getCheckListFail() {
        // A failed load empties the list, so bills from a previous customer cannot be sent.
        mCheckList.clear();
        mPayCheckAdapter.notifyDataSetChanged();
        updateCheckTotal();
    }

    @Override
    public void itemCheck(CheckBillDTO checkBillDTO) {
        // The argument is not read; updateCheckTotal rereads every row.
        hasChange = true;
        updateCheckTotal();
    }

    @Override
    public void refreshItem() {
        // A row's amount changed, so the total is recomputed.
        hasChange = true;
        updateCheckTotal();
    }

    /**
     * Type 3 is a pre-order (opened here); the others open the sales bill read-only.
     */
    @Override
    public void toDetailClick(String billId, int type) {
        // Opens the pre-order detail on top of this screen.
        if (type == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", billId);
            bundle.putInt("from_view", 6);
            addChild(new PreOrderDetailFragment(), bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", billId);
            // hide_edit opens the sales bill read-only, and type 2 adds comm_data_2.
            bundle.putBoolean("hide_edit", true);
            bundle.putInt("from_view", 6);
            if (type == 2) {
                bundle.putInt("comm_data_2", 1);
            }
            MineItemTest mineItemTest = new MineItemTest();
            mineItemTest.setBundle(bundle);
            mineItemTest.setName("销售详情");
            // Opened through the bus, in the same way as the customer statement.
            AppHolder.getEventBus().onNext(mineItemTest);
        }
    }

    @Override
    public void getOrderCheckInfoSuccess(GetOrderCheckDTO getOrderCheckDTO) {
    }

    @Override
    public void showDialog() {
        // A wait dialog that blocks touches while the presenter works.
        showWaitDialogNoTouch();
    }

    /**
     * Print menu of the bill shown: 1 prints on the last printer, 2 picks a printer first. The
     * payload is built once the bill and its customer are in.
     */
    private void initPop() {
        if (orderCgPopWindow == null) {
            // Built once. Its callback rebuilds the payload on every choice, so a reloaded detail
            // prints in its latest state.
            orderCgPopWindow = new OrderCgPopWindow(getActivity(), false, true, true, false, position -> {
                if (mCsrSeqDetailDto != null && currentCus != null) {
                    // The customer name is copied in from currentCus before the detail is
                    // serialized.
                    mCsrSeqDetailDto.setCsrCustomerName(currentCus.getCsrCustomerName());
                    printFromData.setData(JsonUtil.toJson(mCsrSeqDetailDto));
                    // The type also selects the copy count that blueIsOpen reads through
                    // Tools.getPrintData.
                    printFromData.setType(5);
                    printFromData.setId(mCsrSeqDetailDto.getBillId());
                    msgJson = JsonUtil.toJson(printFromData);
                }
                // With no loaded bill, msgJson stays empty and both choices do nothing.
                if (position == 1) {
                    if (StringUtil.isNotEmpty(msgJson)) {
                        initPermission();
                    }
                } else if (position == 2) {
                    if (StringUtil.isNotEmpty(msgJson)) {
                        goToBlueSearch(msgJson);
                    }
                }
            });
        }
        // Shown at the bottom centre of the page.
        orderCgPopWindow.showAtLocation(mFlCollect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void goToBlueSearch(String msg) {
        // Reads back the JSON it was given, so the activity receives the id, the type and the data
        // as separate extras.
        PrintFromData data = JsonUtil.fromJson(msg, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", data.getType());
        bundle.putString("print_data", data.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initPermission() {
        // Requests location and Bluetooth permissions through rxPermissions; only a grant goes on
        // to print.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // Built once with tag 6 and reused for later prints, including the retry triggered
                // by BlueOpenEvent.
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            // With no printer found or paired, the user picks one in
                            // BlueSearchActivity.
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // One copy done: the next one, or close the port after the last.
                            printNum--;
                            if (printNum > 0) {
                                // Example: with a print count of 2, blueIsOpen prints once;
                                // printFinish leaves 1 and prints again, then leaves 0 and closes
                                // the port.
                                blueTools.onlyPrint();
                            } else {
                                blueTools.closeport();
                            }
                        }

                        @Override
                        public void blueIsOpen() {
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            // The copy count comes from the print settings for this payload type.
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }
                    }, 6);
                }
                // Starts the connect-and-print sequence, whose callbacks are defined above.
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionDenied() {
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                // When a permission is refused for good, the dialog leads to the system settings.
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
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    @Override
    public boolean onBackPressed() {
        // With unsaved input and no picker open on top, ask first.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "客户收款信息有修改，是否保存?", 0, "返回", "保存", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    // btnConfirm is visible only for a new bill, so this chooses between
                    // confirmData and saveData.
                    if (btnConfirm.getVisibility() == View.VISIBLE) {
                        confirmData();
                    } else {
                        saveData();
                    }
                }

                @Override
                public void onClickCancel() {
                    hasChange = false;
                    // Calls itself again with hasChange false, which now goes on to
                    // super.onBackPressed.
                    onBackPressed();
                }
            });
            // Returning true reports that back was handled and the screen stays open.
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // A picker still showing would outlive the view, so it is closed here.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
        }
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }

    /**
     * 结算账户 list under the account row.
     */
    private class PayMentPopWindow extends PopupWindow {
        private final PayMentAdapter payMentAdapter;

        /**
         * Built once the accounts arrive; the list stays fixed for the window's lifetime.
         */
        PayMentPopWindow(Context context, List<SaleOrderShopPayDTO> data) {
            super(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.pay_ment_pop, null);
            setContentView(contentView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a background set, so a tap outside it or back
            // closes it.
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            RecyclerView rvPayMent = contentView.findViewById(R.id.rv_more_price);
            rvPayMent.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rvPayMent.addItemDecoration(decoration);
            payMentAdapter = new PayMentAdapter(R.layout.comm_txt_layout, data);
            rvPayMent.setAdapter(payMentAdapter);
            rvPayMent.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The picked account is kept for confirmData and saveData and shown on the
                    // row.
                    currentPay = payMentAdapter.getData().get(position);
                    tvCusPayType.setText(currentPay.getPayName());
                    hasChange = true;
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
}
