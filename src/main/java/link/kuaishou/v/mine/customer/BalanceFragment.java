/*
 * Shows a form for an opening amount, which is either an opening debt or an opening balance, plus
 * a date and a remark, and saves it along one of three paths. initView reads the fragment
 * arguments into the mFromEdit, mFromProcurement and mFromPay flags and pre-fills the fields. The
 * two radio buttons set isCollect, and text watchers set hasChange. saveData sends a pay
 * adjustment or an edit through the presenter, or else posts the form on the app event bus and
 * closes. Success and Fail are the presenter's callbacks, and onBackPressed asks before discarding
 * unsaved edits.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.event.RefreshPayAdjustEvent;
import link.kuaishou.m.event.RefreshProcurementEvent;
import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.m.mine.customer.OpenBalanceFromPay;
import link.kuaishou.p.mine.customer.BalancePresenter;
import link.kuaishou.p.mine.customer.IBalanceInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

public class BalanceFragment extends BaseFragment
        implements IBalanceInterface.IBalanceView, View.OnClickListener, TextWatcher {

    private ClearEditText mEdtBalance;
    private TextView mEdtDate;
    private EditText mEdtRemark;

    private TextView tvTitle;
    private TextView tvBalanceLabel;

    private TimePickerView mTimePickerView;

    private String mAmount;

    private OpenBalanceForm mOpenBalanceForm;
    private boolean mFromEdit;//是否来自修改视图
    private boolean mFromProcurement;//是否来自采购流程
    private boolean mFromPay;//是否来自流水调账
    /**
     * Chooses the openType that saveData sends: false gives 1 (labelled opening debt) and true
     * gives 2 (labelled opening balance).
     */
    boolean isCollect = false;//false代欠款，true收款即余额

    private IBalanceInterface.IBalancePresenter mBalancePresenter;


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.balance_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView, so it already exists by the time any save
        // button click can reach saveData.
        mBalancePresenter = new BalancePresenter(this);
        initView();
    }


    private void initView() {
        tvBalanceLabel = xFindViewById(R.id.tv_balance_label);
        mEdtBalance = xFindViewById(R.id.mine_add_customer_balance);
        mEdtDate = xFindViewById(R.id.mine_add_customer_date);
        mEdtRemark = xFindViewById(R.id.mine_add_customer_remark);
        tvTitle = xFindViewById(R.id.tv_title);

        mRb1 = xFindViewById(R.id.rb_1);
        mRb2 = xFindViewById(R.id.rb_2);

        xFindViewById(R.id.iv_date).setOnClickListener(this);
        xFindViewById(R.id.btn_save).setOnClickListener(this);
        xFindViewById(R.id.mine_add_customer_back).setOnClickListener(this);

        // The two radio buttons are kept exclusive by hand. Checking one unchecks the other and
        // sets isCollect and both labels; the uncheck event is ignored.
        mRb1.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mRb2.setChecked(false);
                            isCollect = false;

                            tvBalanceLabel.setText("期初欠款");
                            tvTitle.setText("期初欠款");
                        }
                    }
                });

        mRb2.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mRb1.setChecked(false);
                            isCollect = true;

                            tvBalanceLabel.setText("期初余额");
                            tvTitle.setText("期初余额");
                        }
                    }
                });

        // Without arguments nothing is pre-filled, and the date field stays empty until a date is
        // picked.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mOpenBalanceForm = (OpenBalanceForm) arguments.getSerializable("comm_data");
            mFromEdit = arguments.getBoolean("from_view");
            mFromProcurement = arguments.getBoolean("order_balance");
            mFromPay = arguments.getBoolean("from_pay");

            if (mOpenBalanceForm != null) {
                // The stored amount string is parsed with Double.valueOf, so a non-numeric amount
                // in the passed form throws here.
                mEdtBalance.setText(
                        Tools.get2Number(Double.valueOf(mOpenBalanceForm.getAmount())));
                if (StringUtil.isNotEmpty(mOpenBalanceForm.getBusinessDate())) {
                    mEdtDate.setText(mOpenBalanceForm.getBusinessDate());
                } else {
                    mEdtDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                }
                mEdtRemark.setText(mOpenBalanceForm.getOpenRemark());

                // openType 2 checks the second button (isCollect true), and any other value checks
                // the first. Setting the check fires the listener above, which updates the labels.
                if (mOpenBalanceForm.getOpenType() == 2) {
                    mRb2.setChecked(true);
                } else {
                    mRb1.setChecked(true);
                }
            } else {
                mEdtDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
            }
        }
        // The watchers are attached after pre-filling, so the setText calls above do not set
        // hasChange and opening the screen alone never triggers the unsaved-changes prompt.
        mEdtDate.addTextChangedListener(this);
        mEdtRemark.addTextChangedListener(this);

        //小数点处理
        mEdtBalance.addTextChangedListener(
                new DecimalAfterTextWatcher(mEdtBalance) {
                    @Override
                    public void afterTextChanged(Editable s) {
                        super.afterTextChanged(s);
                        hasChange = true;
                    }
                });
    }

    private RadioButton mRb1;
    private RadioButton mRb2;

    /**
     * Set by any edit to the amount, date or remark. It is cleared on a successful save, before
     * posting a new form, or when the user chooses to exit, and it gates the prompt in
     * onBackPressed.
     */
    private boolean hasChange;

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped, so one tap cannot start two saves or open two pickers.
        if (Tools.isFastDoubleClick()) return;
        if (v.getId() == R.id.mine_add_customer_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_balance_label) {
            DialogUtil.getMessageDialog(
                    getActivity(),
                    "欠款/余额切换",
                    isCollect ? "切换后填写的金额为【期初欠款】" : "切换后填写的金额为【期初余额】",
                    0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            isCollect = !isCollect;
                            tvBalanceLabel.setText(isCollect ? "期初余额" : "期初欠款");
                            tvTitle.setText(!isCollect ? "期初欠款" : "期初余额");
                        }

                        @Override
                        public void onClickCancel() {}
                    });
        } else if (v.getId() == R.id.iv_date) {
            // A new picker is built on each tap. mTimePickerView keeps the latest one so
            // onBackPressed can dismiss it.
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(
                    new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date time) {
                            // A date after the current moment is rejected with a toast and the
                            // picker stays open; any other date fills the field in yyyy-MM-dd form
                            // and closes it.
                            if (time.after(new Date())) {
                                ToastUtils.showLong("所选日期不能超过今天");
                            } else {
                                mEdtDate.setText(DateUtil.formatDate(time, "yyyy-MM-dd"));
                                mTimePickerView.dismiss();
                            }
                        }
                    });
        } else if (v.getId() == R.id.btn_save) {
            saveData();
        }
    }

    private void saveData() {
        // Saving requires a non-empty amount that passes StringUtils.isNumber; otherwise a toast
        // is shown and nothing is sent.
        mAmount = mEdtBalance.getText().toString();
        if (StringUtil.isEmpty(mAmount)) {
            ToastUtils.showShort("请填写金额");
            return;
        }

        if (!StringUtils.isNumber(mAmount)) {
            ToastUtils.showShort("请填写正确的金额格式");
            return;
        }
        // In pay-adjust mode the id comes from the form passed in the arguments, so this path
        // needs comm_data.
        if (mFromPay) {
            OpenBalanceFromPay openBalanceForm = new OpenBalanceFromPay();
            openBalanceForm.setOpeningAmount(Double.valueOf(mAmount));
            openBalanceForm.setAdjustDate(mEdtDate.getText().toString());
            openBalanceForm.setOpenRemark(mEdtRemark.getText().toString());
            openBalanceForm.setOpenType(!isCollect ? 1 : 2);
            openBalanceForm.setShopPayId(mOpenBalanceForm.getShopPayId());
            showWaitDialog();
            mBalancePresenter.adjustOpenPay(openBalanceForm);
        } else {
            // The new-record path can start with no passed form and builds one here.
            if (mOpenBalanceForm == null) mOpenBalanceForm = new OpenBalanceForm();

            mOpenBalanceForm.setAmount(mAmount);
            // 采购流初始化供应商时，要给openingBalance赋值
            if (mFromProcurement) mOpenBalanceForm.setOpeningBalance(mAmount);
            mOpenBalanceForm.setBusinessDate(mEdtDate.getText().toString());
            mOpenBalanceForm.setOpenRemark(mEdtRemark.getText().toString());
            mOpenBalanceForm.setOpenType(!isCollect ? 1 : 2);
            // Editing goes to the server and waits for Success or Fail. Otherwise the form is
            // posted on the event bus for whoever opened this screen. hasChange is cleared first
            // so that onBackPressed closes without prompting.
            if (mFromEdit) {
                showWaitDialog();
                mBalancePresenter.adjustOpen(mOpenBalanceForm, mFromProcurement);
            } else {
                hasChange = false;
                AppHolder.getEventBus().onNext(mOpenBalanceForm);
                onBackPressed();
            }
        }
    }

    @Override
    public void Success() {
        // hasChange is cleared before onBackPressed so the screen closes without the save prompt.
        // The refresh event is chosen by origin: procurement is checked before pay, and the
        // customer refresh is the fallback.
        hasChange = false;
        hideWaitDialog();
        ToastUtils.showShort("调整成功");
        if (mFromProcurement) AppHolder.getEventBus().onNext(new RefreshProcurementEvent());
        else if (mFromPay) AppHolder.getEventBus().onNext(new RefreshPayAdjustEvent());
        else AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
        onBackPressed();
    }

    @Override
    public void Fail(String msg) {
        ToastUtils.showShort(msg);
        hideWaitDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        hasChange = true;
    }

    @Override
    public boolean onBackPressed() {
        // An open date picker is dismissed on back, whether or not the prompt follows.
        if (mTimePickerView != null && mTimePickerView.isShowing()) mTimePickerView.dismiss();

        // The prompt appears only with unsaved edits and no child fragments, and returning true
        // consumes the back press. "Exit" clears hasChange and re-enters this method, which then
        // falls through to super. "Continue" does nothing. "Save" runs saveData, which may fail
        // validation and keep the screen open.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(
                    getActivity(),
                    "信息有改动，是否保存？",
                    "退出",
                    "继续操作",
                    "保存",
                    new DialogUtil.OnGdClickListener() {
                        @Override
                        public void onClick1() {
                            hasChange = false;
                            onBackPressed();
                        }

                        @Override
                        public void onClick2() {}

                        @Override
                        public void onClick3() {
                            saveData();
                        }
                    });

            return true;
        }

        return super.onBackPressed();
    }

}
