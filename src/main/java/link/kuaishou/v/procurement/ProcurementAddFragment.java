/*
 * Screen for creating a supplier or editing an existing one, chosen by the Bundle arguments. Input
 * is read from the fields and handed to the presenter as an AddProcurementDTO. The presenter
 * reports back through the view callbacks, which refresh other screens through the app event bus
 * and then leave the page. Opening-balance details come from a child BalanceFragment and return as
 * an OpenBalanceForm on the event bus. A hasChange flag is set by any field or switch edit made
 * after the initial fill, and it makes a back press ask whether to save first.
 */
package link.kuaishou.v.procurement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.R;
import link.kuaishou.m.event.FinishAddCusEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.event.RefreshProcurementEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.m.procurement.AddProcurementDTO;
import link.kuaishou.m.procurement.DeleteProDto;
import link.kuaishou.m.procurement.SupplyIdForm;
import link.kuaishou.m.procurement.SupplySingleDTO;
import link.kuaishou.p.procurement.AddProcurementPresenter;
import link.kuaishou.p.procurement.IAddProcurementInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.BalanceFragment;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 描述: 新增客户-供应商
 */

public class ProcurementAddFragment extends BaseFragment implements IAddProcurementInterface.IAddProcurementView, View.OnClickListener, TextWatcher {
    private EditText mEdtCusName, mEdtCusPhone, mEdtCusRemark, mEdtCusSort, mEdtContact, mEdtAddress, mEdtQk;
    private TextView tvTitle;
    private Switch mSwitchStatus;
    private Button mBtnDelete;
    private IAddProcurementInterface.IAddProcurementPresenter mIAddCustomerPresenter;
    /**
     * Reused across save attempts in add mode; each attempt overwrites its fields before
     * submitting.
     */
    private AddProcurementDTO mAddCustomerInfoDTO = AddProcurementDTO.create();
    private SupplySingleDTO mCustomerDetailBean;
    /**
     * mFromDetail picks edit over add in saveData; hasChange drives the unsaved-changes prompt;
     * mDelete tells onDestroy to post FinishAddCusEvent.
     */
    private boolean mFromDetail, hasChange, mDelete;
    private TextView mTvQk, tvOpenLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_procurement_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        mIAddCustomerPresenter = new AddProcurementPresenter(this);
        // Receives any OpenBalanceForm posted on the app event bus and copies its amount, form and
        // type into this screen. Setting mEdtQk here also marks hasChange, because the text
        // listeners are already attached. The subscription is added to mMainSubscription alongside
        // the fragment's other subscriptions.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OpenBalanceForm.class).subscribe(form -> {
            mEdtQk.setText(form.getAmount());
            balanceForm=form;
            // Type 1 is labelled as opening debt and any other value as opening balance, with
            // openType stored as 1 or 2 for the next save.
            if (form.getOpenType()==1){
                tvOpenLabel.setText("期初欠款");
                openType=1;
            }else {
                tvOpenLabel.setText("期初余额");
                openType=2;
            }
        }));

    }

    private void initView() {
        tvTitle = xFindViewById(R.id.tv_title);
        tvOpenLabel = xFindViewById(R.id.tv_open_label);
        mEdtCusName = xFindViewById(R.id.mine_add_customer_name);
        mEdtCusPhone = xFindViewById(R.id.mine_add_customer_phone);
        mEdtCusRemark = xFindViewById(R.id.mine_add_customer_remark);
        mEdtCusSort = xFindViewById(R.id.mine_add_customer_sort);
        mEdtContact = xFindViewById(R.id.mine_add_customer_lxr);
        mEdtAddress = xFindViewById(R.id.mine_add_customer_address);
        mEdtQk = xFindViewById(R.id.edt_qk);
        mSwitchStatus = xFindViewById(R.id.switch_status);
        mBtnDelete = xFindViewById(R.id.btn_delete);
        mTvQk = xFindViewById(R.id.tv_qk);
        tvOpenLabel = xFindViewById(R.id.tv_open_label);

        xFindViewById(R.id.tv_save).setOnClickListener(this);
        xFindViewById(R.id.mine_add_customer_back).setOnClickListener(this);
        mTvQk.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);

        // Arguments mean an existing supplier is shown. comm_data must hold a SupplySingleDTO,
        // because its getters are called without a null check, and the delete button is made
        // visible only on this path.
        if (getArguments() != null) {
            mBtnDelete.setVisibility(View.VISIBLE);
            Bundle bundle = getArguments();
            mFromDetail = bundle.getBoolean("from_view");
            mCustomerDetailBean = (SupplySingleDTO) bundle.getSerializable("comm_data");
            tvTitle.setText("供应商信息");
            mEdtCusName.setText(mCustomerDetailBean.getSupplyName());
            mEdtCusPhone.setText(mCustomerDetailBean.getSupplyMobile());
            mSwitchStatus.setChecked(mCustomerDetailBean.getSupplyStatus() == 1);
            mEdtCusRemark.setText(mCustomerDetailBean.getRemark());
            mEdtCusSort.setText(mCustomerDetailBean.getSortIndex() + "");
            tvOpenLabel.setText(mCustomerDetailBean.getOpenBalanceLabelName());
            mEdtAddress.setText(mCustomerDetailBean.getAddress());
            mEdtContact.setText(mCustomerDetailBean.getContact());
            mEdtQk.setText(mCustomerDetailBean.getOpeningBalance()+"");
            // The opening-balance entry is hidden for an existing supplier, so the BalanceFragment
            // can only be opened while adding.
            mTvQk.setVisibility(View.GONE);
        } else {
            tvTitle.setText("新增供应商");
            mSwitchStatus.setChecked(true);
        }
        // Listeners are attached only after the fields are filled, so the initial values do not
        // count as changes.
        setChangeListener();
    }

    private void setChangeListener() {
        mEdtCusName.addTextChangedListener(this);
        mEdtCusPhone.addTextChangedListener(this);
        mEdtContact.addTextChangedListener(this);
        mEdtAddress.addTextChangedListener(this);
        mEdtCusRemark.addTextChangedListener(this);
        mEdtCusSort.addTextChangedListener(this);
        mEdtQk.addTextChangedListener(this);
        mSwitchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChange = true;
            }
        });
    }

    /**
     * Add path: checks the name and sort order, then copies every field plus openType and any
     * balance form details into mAddCustomerInfoDTO. It submits through addCustomer once the phone
     * check passes or the user confirms.
     */
    private void saveData() {
        // mFromDetail comes from the from_view argument, not from whether a supplier was passed
        // in.
        if (mFromDetail) {
            changeInfo();
        } else {
            if (StringUtil.isEmpty(mEdtCusName.getText().toString())) {
                ToastUtils.showShort("请输入供应商名称");
                return;
            }
            mAddCustomerInfoDTO.setSupplyName(mEdtCusName.getText().toString());
            mAddCustomerInfoDTO.setSupplyStatus(mSwitchStatus.isChecked()?1:0);
            mAddCustomerInfoDTO.setSupplyMobile(mEdtCusPhone.getText().toString());
            mAddCustomerInfoDTO.setRemark(mEdtCusRemark.getText().toString());
            mAddCustomerInfoDTO.setOpeningBalance((mEdtQk.getText().toString()));
            mAddCustomerInfoDTO.setAddress(mEdtAddress.getText().toString());
            mAddCustomerInfoDTO.setContact(mEdtContact.getText().toString());
            // An empty sort order stops the save after the earlier fields were already copied;
            // they are simply overwritten on the next attempt.
            if (StringUtil.isEmpty(mEdtCusSort.getText().toString())){
                ToastUtils.showShort("请输入排序");
                return;
            }
            mAddCustomerInfoDTO.setSortIndex(mEdtCusSort.getText().toString());
            mAddCustomerInfoDTO.setOpenType(openType);
            // balanceForm is null until a form arrives on the event bus, and while it is null the
            // business date and opening remark are left unset.
            if (balanceForm!=null){
                mAddCustomerInfoDTO.setBusinessDate(Tools.getDate(balanceForm.getBusinessDate()));
                mAddCustomerInfoDTO.setOpenRemark(balanceForm.getOpenRemark());
            }
            // Phone rules: an empty field submits an empty mobile, and a number that
            // Tools.orPhoneNumber accepts is submitted at once. Anything else asks for
            // confirmation, with the wording chosen by length: a 10-digit entry gets the
            // not-11-digits message and an 11-digit one gets the not-a-valid-mobile message.
            if (StringUtil.isNotEmpty(mEdtCusPhone.getText().toString())) {
                if (Tools.orPhoneNumber(mEdtCusPhone.getText().toString())) {
                    mAddCustomerInfoDTO.setSupplyMobile(mEdtCusPhone.getText().toString());
                    mIAddCustomerPresenter.addCustomer(mAddCustomerInfoDTO);
                } else {
                    String str;
                    if (mEdtCusPhone.getText().toString().length() == 11) {
                        str = "所填电话号码不是合法手机号，是否继续保存？";
                    } else {
                        str = "电话号码不是11位数的手机号，是否继续保存？";
                    }
                    DialogUtil.getCenterMessageDialog(getActivity(), "提示", str,
                            0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    mAddCustomerInfoDTO.setSupplyMobile(mEdtCusPhone.getText().toString());
                                    mIAddCustomerPresenter.addCustomer(mAddCustomerInfoDTO);
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });
                }
            } else {
                mAddCustomerInfoDTO.setSupplyMobile("");
                mIAddCustomerPresenter.addCustomer(mAddCustomerInfoDTO);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastDoubleClick judges too fast are dropped, which keeps a double tap
        // from submitting or opening a screen twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_save) {
            saveData();
        } else if (v.getId() == R.id.mine_add_customer_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_delete) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "是否删除该供应商？",
                    0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            SupplyIdForm customerIdForm = new SupplyIdForm();
                            // mCustomerDetailBean is set whenever this button is visible, since
                            // the button is shown only when arguments were passed.
                            customerIdForm.setSupplyId(mCustomerDetailBean.getSupplyId());
                            mIAddCustomerPresenter.deleteCustomer(customerIdForm);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        } else if (v.getId() == R.id.tv_qk) {
            // Opens BalanceFragment as a child inside fl_add_customer, seeded with the current
            // openType, amount and any previous opening remark. Its result comes back through the
            // event bus subscription.
            Fragment fragment = new BalanceFragment();
            OpenBalanceForm openBalanceForm=new OpenBalanceForm();
            openBalanceForm.setOpenType(openType);
            openBalanceForm.setAmount(mEdtQk.getText().toString());
            if (balanceForm!=null){
                openBalanceForm.setOpenRemark(balanceForm.getOpenRemark());
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_view", false);
            bundle.putSerializable("comm_data", openBalanceForm);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.fl_add_customer, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            // Committing with state loss allowed avoids an exception if the fragment state was
            // already saved, at the cost of possibly losing this transaction.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Edit path: builds a new DTO on each call, carrying the supplier id from mCustomerDetailBean.
     * It applies the same name, sort and phone checks as the add path and submits through
     * editCustomer.
     */
    private void changeInfo() {
        AddProcurementDTO modifyCsrCustomerInfoDTO = AddProcurementDTO.create();
        if (StringUtil.isEmpty(mEdtCusName.getText().toString())) {
            ToastUtils.showShort("请输入供应商名称");
            return;
        }
        modifyCsrCustomerInfoDTO.setSupplyName(mEdtCusName.getText().toString());
        modifyCsrCustomerInfoDTO.setSupplyStatus(mSwitchStatus.isChecked()?1:0);
        modifyCsrCustomerInfoDTO.setRemark(mEdtCusRemark.getText().toString());
        modifyCsrCustomerInfoDTO.setRemark(mEdtCusRemark.getText().toString());
        modifyCsrCustomerInfoDTO.setAddress(mEdtAddress.getText().toString());
        modifyCsrCustomerInfoDTO.setContact(mEdtContact.getText().toString());
        if (StringUtil.isEmpty(mEdtCusSort.getText().toString())){
            ToastUtils.showShort("请输入排序");
            return;
        }
        modifyCsrCustomerInfoDTO.setSortIndex(mEdtCusSort.getText().toString());
        modifyCsrCustomerInfoDTO.setSupplyId(mCustomerDetailBean.getSupplyId());

        // Same phone handling as the add path, ending in editCustomer instead.
        if (StringUtil.isNotEmpty(mEdtCusPhone.getText().toString())) {
            if (Tools.orPhoneNumber(mEdtCusPhone.getText().toString())) {
                modifyCsrCustomerInfoDTO.setSupplyMobile(mEdtCusPhone.getText().toString());
                mIAddCustomerPresenter.editCustomer(modifyCsrCustomerInfoDTO);
            } else {
                String str;
                if (mEdtCusPhone.getText().toString().length() == 11) {
                    str = "所填电话号码不是合法手机号，是否继续保存？";
                } else {
                    str = "电话号码不是11位数的手机号，是否继续保存？";
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", str,
                        0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                modifyCsrCustomerInfoDTO.setSupplyMobile(mEdtCusPhone.getText().toString());
                                mIAddCustomerPresenter.editCustomer(modifyCsrCustomerInfoDTO);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
        } else {
            modifyCsrCustomerInfoDTO.setSupplyMobile("");
            mIAddCustomerPresenter.editCustomer(modifyCsrCustomerInfoDTO);
        }
    }

    @Override
    public void onFail(String msg) {
        hideWaitDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void addCustomerSuccess() {
        // hasChange is cleared before onBackPressed, so the save prompt does not appear on the way
        // out.
        hasChange = false;
        hideWaitDialog();
        ToastUtils.showShort("操作成功");
        AppHolder.getEventBus().onNext(new RefreshProcurementEvent());
        AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        // Besides the supplier list, a new supplier also refreshes the supply detail and goods
        // management screens.
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        onBackPressed();
    }

    @Override
    public void deleteSuccess(DeleteProDto deleteCusDto, String message) {
        hasChange = false;
        // The delete is reported as done only when showStop is not 1. With 1, the server message
        // is shown, and confirming sends the returned DTO, with status 0 and this supplier's id,
        // to changeStatus.
        if (deleteCusDto.getShowStop() == 1) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", message,
                    0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            deleteCusDto.setSupplyStatus(0);
                            deleteCusDto.setSupplyId(mCustomerDetailBean.getSupplyId());
                            mIAddCustomerPresenter.changeStatus(deleteCusDto);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        } else {
            ToastUtils.showShort("删除成功");
            AppHolder.getEventBus().onNext(new RefreshProcurementEvent());
            // Flag read in onDestroy to post FinishAddCusEvent once this screen is gone.
            mDelete = true;
            onBackPressed();
        }
    }

    @Override
    public void modifySuccess() {
        hasChange = false;
        ToastUtils.showShort("操作成功");
        AppHolder.getEventBus().onNext(new RefreshProcurementEvent());
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posting happens only after a completed delete, not after an add, an edit or a status
        // change.
        if (mDelete) {
            AppHolder.getEventBus().onNext(new FinishAddCusEvent());
        }
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit to one of the watched fields counts as a change, including text set by the
        // balance form event.
        hasChange = true;
    }

    @Override
    public boolean onBackPressed() {
        // The prompt shows only when there are unsaved edits and no child fragment, such as the
        // balance screen, is attached; otherwise the back press goes to BaseFragment.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出",
                    "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                        @Override
                        public void onClick1() {
                            // Clearing the flag first makes the recursive call fall through to the
                            // base behaviour instead of prompting again.
                            hasChange = false;
                            onBackPressed();
                        }

                        @Override
                        public void onClick2() {

                        }

                        @Override
                        public void onClick3() {
                            // Save goes through the normal checks; leaving happens later, from the
                            // success callbacks.
                            saveData();
                        }
                    });
            // Returning true reports the back press as handled while the dialog decides what
            // happens.
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Last form received from the event bus; null until one arrives.
     */
    private OpenBalanceForm balanceForm;
    /**
     * Opening-balance type sent on add: 1 by default, replaced by 1 or 2 when a balance form
     * arrives.
     */
    int openType=1;
}
