/*
 * Shows one supplier's details and opens screens to edit it, set its opening balance or view its
 * account statement. onViewCreated creates the presenter, and initView then reads the supplier id,
 * binds the views and requests the detail. The presenter answers through getDetailSuccess or
 * onFail. getDetailSuccess fills the views and keeps the DTO, openType and busiesDate, which the
 * click handlers read later. A RefreshProcurementEvent fetches the same id again, and a
 * FinishAddCusEvent closes the screen. Every sub-screen is added as a child fragment into
 * pro_detail__frame on top of this one.
 */
package link.kuaishou.v.procurement;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.event.FinishAddCusEvent;
import link.kuaishou.m.event.RefreshProcurementEvent;
import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.p.procurement.IProcurementDetailInterface;
import link.kuaishou.p.procurement.ProcurementDetailPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.BalanceFragment;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class ProcurementDetailFragment extends BaseFragment implements IProcurementDetailInterface.IProcurementDetailView, View.OnClickListener {
    private IProcurementDetailInterface.IProcurementDetailPresenter mCustomerDetailPresenter;
    private TextView mEdtTel;
    private TextView mEdtAocount;
    private TextView tvAccountLabel;
    private TextView tvChuQiLabel;
    private EditText mEdtOpenBalance;
    private TextView mTvTitle;
    private EditText mEdtName;
    private EditText mEdtContact;
    private EditText mEdtAddress;
    private EditText mEdtRemark;
    private EditText mEdtSort;
    private String mCusId;
    /**
     * Null until the first getDetailSuccess, which is why the account and opening-remark paths
     * check it before use.
     */
    private SupplySingleDTO mCustomerDetailBean;
    /**
     * Stays at 1 until a detail arrives, then holds the server's open type for the opening-balance
     * form.
     */
    int openType = 1;
    /**
     * Stays empty until a detail arrives, then holds the server's business date for the
     * opening-balance form.
     */
    private String busiesDate = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.procurement_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be created before initView, because initView ends by calling getDetailData on it.
        mCustomerDetailPresenter = new ProcurementDetailPresenter(this);
        initView();

        // Reloads the detail with the same mCusId whenever a RefreshProcurementEvent is posted on
        // the app event bus.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshProcurementEvent.class)
                .subscribe(event -> {
                    mCustomerDetailPresenter.getDetailData(mCusId);
                })
        );

        // Closes this screen when a FinishAddCusEvent is posted.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(FinishAddCusEvent.class)
                .subscribe(event -> onBackPressed())
        );
    }

    private void initView() {
        Bundle arg = getArguments();
        if (arg != null) {
            // Falls back to an empty id when the key is absent, and stays null when there are no
            // arguments at all; either value is still sent to the presenter.
            mCusId = arg.getString("comm_data", "");
        }
        mTvTitle = xFindViewById(R.id.tv_title);
        mEdtName = xFindViewById(R.id.mine_add_customer_name);
        mEdtTel = xFindViewById(R.id.mine_add_customer_tel);
        mEdtAocount = xFindViewById(R.id.mine_add_customer_name11);
        mEdtOpenBalance = xFindViewById(R.id.mine_add_customer_name111);
        mEdtSort = xFindViewById(R.id.mine_add_sort);
        tvAccountLabel = xFindViewById(R.id.tv_account_label);
        tvChuQiLabel = xFindViewById(R.id.tv_chuqi_label);
        mEdtContact = xFindViewById(R.id.mine_add_customer_contact);
        mEdtAddress = xFindViewById(R.id.mine_add_customer_address);
        mEdtRemark = xFindViewById(R.id.mine_add_customer_errorMsg);
        xFindViewById(R.id.mine_add_customer_back).setOnClickListener(this);
        xFindViewById(R.id.tv_change_info).setOnClickListener(this);
        xFindViewById(R.id.tv_balance).setOnClickListener(this);
        xFindViewById(R.id.ll_account).setOnClickListener(this);
        mEdtTel.setOnClickListener(this);
        // The request comes last, so every view the callback writes to is already bound.
        mCustomerDetailPresenter.getDetailData(mCusId);
    }

    @Override
    public void getDetailSuccess(SupplySingleDTO mCustomerDetailBean) {
        this.mCustomerDetailBean = mCustomerDetailBean;
        mTvTitle.setText(mCustomerDetailBean.getSupplyName());
        mEdtName.setText(mCustomerDetailBean.getSupplyName());
        mEdtTel.setText(mCustomerDetailBean.getSupplyMobile());
        tvAccountLabel.setText(mCustomerDetailBean.getAccountBalanceLabelName());
        // The server's balance string is parsed to a double and then formatted with the app's
        // shared decimal format, so the display does not echo the raw string.
        mEdtAocount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCustomerDetailBean.getAccountBalance())));
        // parseColor throws unless the server string is a colour it accepts, such as "#RRGGBB", so
        // each colour is applied only when the server sends one.
        if (StringUtil.isNotEmpty(mCustomerDetailBean.getAccountBalanceColor()))
            mEdtAocount.setTextColor(Color.parseColor(mCustomerDetailBean.getAccountBalanceColor()));
        mEdtOpenBalance.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCustomerDetailBean.getOpeningBalance())));
        tvChuQiLabel.setText(mCustomerDetailBean.getOpenBalanceLabelName());
        if (StringUtil.isNotEmpty(mCustomerDetailBean.getOpenBalanceColor()))
            mEdtOpenBalance.setTextColor(Color.parseColor(mCustomerDetailBean.getOpenBalanceColor()));
        mEdtAddress.setText(mCustomerDetailBean.getAddress());
        mEdtContact.setText(mCustomerDetailBean.getContact());
        mEdtRemark.setText(mCustomerDetailBean.getRemark());
        // Kept for the tv_balance click, which copies them into the opening-balance form.
        openType = mCustomerDetailBean.getOpenType();
        busiesDate = mCustomerDetailBean.getBusinessDate();
        mEdtSort.setText(mCustomerDetailBean.getSortIndex());
    }

    @Override
    public void onFail(String errorInfo) {
        ToastUtils.showShort(errorInfo);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close after the previous one are ignored, so one tap cannot open the
        // same sub-screen twice.
        if (Tools.isFastDoubleClick()) return;

        if (v.getId() == R.id.mine_add_customer_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_change_info) {
            // The edit screen receives the cached detail DTO and a from_view flag, and it is added
            // in the frame over this screen.
            ProcurementAddFragment customerAddFragment = new ProcurementAddFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", mCustomerDetailBean);
            bundle.putBoolean("from_view", true);
            customerAddFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.pro_detail__frame, customerAddFragment, customerAddFragment.getClass().getSimpleName());
            fragmentTransaction.show(customerAddFragment);
            // commitAllowingStateLoss lets the transaction go through even after the state is
            // saved, at the price of losing it if the activity is restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.mine_add_customer_tel) {
            // The number comes from the displayed text, so nothing happens until a detail with a
            // mobile number has loaded.
            String phone = mEdtTel.getText().toString();
            if (StringUtil.isNotEmpty(phone)) {
                // A confirmation dialog appears first, and only onClickSure starts the call.
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否拨打电话:" + phone, 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.toCall(getActivity(), phone);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            }
        } else if (v.getId() == R.id.tv_balance) {
            final OpenBalanceForm balanceForm = OpenBalanceForm.create();
            // The amount is read from the opening-balance field, not from the DTO. It is parsed
            // and turned back into a string, so if doubleValueOf reads "100.00" as 100, the form
            // gets "100.0".
            balanceForm.setAmount(String.valueOf(StringUtil.doubleValueOf(mEdtOpenBalance.getText().toString())))
                    .setSupplyId(mCusId)
                    .setOpenType(openType)
                    .setBusinessDate(busiesDate);
            // The open remark is copied only when a detail has loaded and the remark is non-empty;
            // otherwise the form keeps its own default.
            if (mCustomerDetailBean != null && StringUtil.isNotEmpty(mCustomerDetailBean.getOpenRemark())) {
                balanceForm.setOpenRemark(mCustomerDetailBean.getOpenRemark());
            }

            Fragment balanceFragment = new BalanceFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", balanceForm);
            // BalanceFragment gets the form plus two flags, order_balance and from_view, both set
            // to true.
            bundle.putBoolean("order_balance", true);
            bundle.putBoolean("from_view", true);
            balanceFragment.setArguments(bundle);

            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.pro_detail__frame, balanceFragment, balanceFragment.getClass().getSimpleName());
            fragmentTransaction.show(balanceFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.ll_account) {
            // The statement needs a loaded detail and a passing permission check; if either fails,
            // the tap does nothing.
            if (mCustomerDetailBean != null) {
                if (Tools.checkPermission("查看供应商对账")) {
                    jumpToAccountFragment();
                }
            }

        }
    }

    /**
     * Builds a SupplyPageDTO that carries only the id, name, balance, label and colour from the
     * cached detail. The caller has already checked that mCustomerDetailBean is non-null.
     */
    private void jumpToAccountFragment() {
        Bundle bundle = new Bundle();
        SupplyPageDTO dto = new SupplyPageDTO();
        dto.setSupplyId(mCustomerDetailBean.getSupplyId());
        dto.setSupplyName(mCustomerDetailBean.getSupplyName());
        dto.setAccountBalance(mCustomerDetailBean.getAccountBalance());
        dto.setAccountBalanceLabelName(mCustomerDetailBean.getAccountBalanceLabelName());
        dto.setAccountBalanceColor(mCustomerDetailBean.getAccountBalanceColor());
        bundle.putSerializable("comm_data", dto);
        ProcureAccountFragment fragment = new ProcureAccountFragment();
        fragment.setArguments(bundle);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.pro_detail__frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
