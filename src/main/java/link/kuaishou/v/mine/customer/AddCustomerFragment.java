/*
 * Form screen that either creates a new customer or edits an existing one, choosing its mode from
 * the fragment arguments. initView fills the widgets from a serialized CustomerDetailBean, or asks
 * the presenter for the detail by id, which comes back through getDetailSuccess. saveData checks
 * the input and then builds an AddCustomerInfoDTO itself for a new customer, or calls changeInfo
 * to build a ModifyCsrCustomerInfoDTO when editing, and passes it to the presenter. The
 * presenter's callbacks post refresh events on the AppHolder event bus and leave the screen. Child
 * fragments opened from here (BalanceFragment, SelectSalerFragment) send their results back
 * through the same event bus. Every field listener sets the shared hasChange flag, which makes
 * back navigation ask before discarding edits.
 */
package link.kuaishou.v.mine.customer;

import android.annotation.SuppressLint;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CustomerStatisEvent;
import link.kuaishou.m.event.FinishAddCusEvent;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.event.RefreshOnlyOrderFragmentEvent;
import link.kuaishou.m.event.RefreshOrderDetailEvent;
import link.kuaishou.m.event.RefreshSalesDetailEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.RemoveCusDataEvent;
import link.kuaishou.m.mine.customer.AddCustomerInfoDTO;
import link.kuaishou.m.mine.customer.CsrCustomerIdForm;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.customer.DeleteCusDto;
import link.kuaishou.m.mine.customer.ModifyCsrCustomerInfoDTO;
import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.mine.customer.AddCustomerPresenter;
import link.kuaishou.p.mine.customer.IAddCustomerInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.SelectSalerFragment;
import link.libcore.AppHolder;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * Implements TextWatcher itself so that all plain text fields share one watcher
 * (afterTextChanged), and implements View.OnClickListener so that every clickable view is routed
 * through one onClick switch.
 */
public class AddCustomerFragment extends BaseFragment implements IAddCustomerInterface.IAddCustomerView, View.OnClickListener, TextWatcher {
    private TextView tvTitle;
    private EditText mEdtCusName;
    private EditText mEdtCusPhone;
    private TextView mEdtCusType;
    private EditText mEdtCusSort;
    private EditText mEdtCusRemark;
    private EditText mEdtQk;
    private TextView tvOpenLabel;
    private Switch mSwitchStatus, mSwitchKkxd, mSwitchZzcd, mSwitchSend, mSwitchAllowSend;
    private Button mBtnDelete;
    /**
     * Created once per fragment and reused across save attempts, so a value set by an earlier
     * attempt (for example businessDate) stays set when a later attempt skips that setter.
     */
    private AddCustomerInfoDTO mAddCustomerInfoDTO = AddCustomerInfoDTO.create();
    /**
     * Kept as a field because editFailByCount resends this same object after the user confirms the
     * rename, so it must still hold what changeInfo built.
     */
    private ModifyCsrCustomerInfoDTO mModifyCsrCustomerInfoDTO;
    private CustomerDetailBean mCustomerDetailBean;
    /**
     * Built only after the first customer-type fetch succeeds; while it is null, a click on the
     * type field fetches the types instead of showing the picker.
     */
    private OptionsPickerView mOptionsPickerView;
    /**
     * Category chosen in the picker, or rebuilt from the loaded detail so that a save without
     * reopening the picker still sends the existing category id.
     */
    private CustomerTypeBean mCustomerTypeBean;
    private IAddCustomerInterface.IAddCustomerPresenter mIAddCustomerPresenter;
    private TextView mTvQk;
    private ClearTextView mCetXsy;
    private ClearEditText mCetYhj;
    /**
     * Read from the "from_view" argument; true sends saveData down the edit path (changeInfo),
     * false down the add path.
     */
    private boolean mFromDetail;
    /**
     * Set by every text watcher and switch listener; cleared after a successful save or delete and
     * after detail data has been loaded, so that onBackPressed only prompts for real user edits.
     */
    private boolean hasChange;
    /**
     * Set only when a delete really succeeded, so that onDestroy posts FinishAddCusEvent for that
     * case alone.
     */
    private boolean mDelete;
    /**
     * Both come from the arguments when the customer is loaded by id; addCustomerSuccess uses them
     * to pick which extra refresh events to post.
     */
    private int mOrderType;
    private int mComeFrom;
    /**
     * Id passed as "comm_data_2"; when non-empty it marks that the screen was opened by id, which
     * adds the order-related refresh events after a save.
     */
    private String mId;
    /**
     * Starts at 1 and is switched between 1 and 2 by the BalanceFragment result; it is sent as
     * openType on the add path and passed back into BalanceFragment when that is reopened.
     */
    int openType = 1;
    /**
     * Empty string means nothing selected; it is filled from SaleMemberListDTO or the loaded
     * detail and emptied when mCetXsy is cleared.
     */
    private String mCsrId = "";
    /**
     * Last form returned by BalanceFragment; null until one arrives, in which case businessDate
     * and openRemark are not set on the add DTO.
     */
    private OpenBalanceForm balanceForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_cus_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView may already call
        // getDetailData on it.
        mIAddCustomerPresenter = new AddCustomerPresenter(this);
        initView();

        //监听期初欠款
        mMainSubscription.add(AppHolder.getEventBus().ofType(OpenBalanceForm.class)
                .subscribe(openBalanceForm -> {
                    mEdtQk.setText(openBalanceForm.getAmount());
                    // Stored whole so that saveData can later copy its business date and remark,
                    // and so that reopening BalanceFragment can show the same remark.
                    balanceForm = openBalanceForm;
                    // Any openType other than 1 is treated as 2, so for example a form with
                    // openType 3 sets the second label and openType = 2.
                    if (openBalanceForm.getOpenType() == 1) {
                        tvOpenLabel.setText("期初欠款");
                        openType = 1;
                    } else {
                        tvOpenLabel.setText("期初余额");
                        openType = 2;
                    }
                }));

        //监听销售员
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(saleMemberListDTO -> {
                    // The selected id is kept separately from the text shown in mCetXsy; it is
                    // this id that saveData and changeInfo send as customerId.
                    mCsrId = saleMemberListDTO.getCustomerId();
                    mCetXsy.setText(saleMemberListDTO.getCustomerName());
                }));
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        tvTitle = xFindViewById(R.id.tv_title);
        tvOpenLabel = xFindViewById(R.id.tv_open_label);
        mEdtCusName = xFindViewById(R.id.mine_add_customer_name);
        mEdtCusPhone = xFindViewById(R.id.mine_add_customer_phone);
        mEdtCusType = xFindViewById(R.id.mine_add_customer_type);
        mEdtCusSort = xFindViewById(R.id.mine_add_customer_sort);
        mEdtCusRemark = xFindViewById(R.id.mine_add_customer_remark);
        mEdtQk = xFindViewById(R.id.edt_qk);
        mSwitchStatus = xFindViewById(R.id.switch_status);
        mBtnDelete = xFindViewById(R.id.btn_delete);
        mTvQk = xFindViewById(R.id.tv_qk);
        tvOpenLabel = xFindViewById(R.id.tv_open_label);
        mCetYhj = xFindViewById(R.id.mine_add_customer_yhj);
        mCetXsy = xFindViewById(R.id.mine_add_customer_xsy);
        mSwitchKkxd = xFindViewById(R.id.switch_kkxd);
        mSwitchZzcd = xFindViewById(R.id.switch_zzcd);
        mSwitchSend = xFindViewById(R.id.switch_send);
        mSwitchAllowSend = xFindViewById(R.id.switch_allow_send);

        // The row containers and the inner views inside them are both registered, and onClick
        // handles each pair in one branch, so a tap anywhere on the row acts the same.
        mCetXsy.setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);
        xFindViewById(R.id.mine_add_customer_back).setOnClickListener(this);
        xFindViewById(R.id.ll_cus_type).setOnClickListener(this);
        xFindViewById(R.id.mine_add_customer_type).setOnClickListener(this);
        xFindViewById(R.id.ll_cus_xsy).setOnClickListener(this);
        mTvQk.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);

        // Any arguments put the screen in the existing-customer layout: delete button visible and
        // the opening-balance entry (mTvQk) hidden.
        if (getArguments() != null) {
            mBtnDelete.setVisibility(View.VISIBLE);
            Bundle bundle = getArguments();
            mFromDetail = bundle.getBoolean("from_view");
            tvTitle.setText("客户信息");
            // A customer can arrive in two ways: a serialized CustomerDetailBean under "comm_data"
            // is shown at once, while an id under "comm_data_2" is fetched and shown later by
            // getDetailSuccess.
            if (bundle.getSerializable("comm_data") == null) {
                mOrderType = bundle.getInt("order_type");
                mComeFrom = bundle.getInt("come_from");
                mId = bundle.getString("comm_data_2", "");
                // With neither a bean nor an id, the fields stay empty and mCustomerDetailBean
                // stays null, which the delete confirmation checks for.
                if (StringUtil.isNotEmpty(mId)) {
                    mIAddCustomerPresenter.getDetailData(mId);
                }
            } else {
                mCustomerDetailBean = (CustomerDetailBean) bundle.getSerializable("comm_data");
                mEdtCusName.setText(mCustomerDetailBean.getCsrCustomerName());
                mEdtCusPhone.setText(mCustomerDetailBean.getCsrCustomerTel());
                mEdtCusType.setText(mCustomerDetailBean.getCsrCustomerCategoryName());
                mSwitchStatus.setChecked(mCustomerDetailBean.getCsrCustomerStatus() == 1);
                mSwitchKkxd.setChecked(mCustomerDetailBean.getHccAddOrder() == 1);
                mSwitchZzcd.setChecked(mCustomerDetailBean.getHccQueryOrder() == 1);
                mSwitchAllowSend.setChecked(mCustomerDetailBean.getAllowOweOut() == 1);
                mSwitchSend.setChecked(mCustomerDetailBean.getDefaultSend() == 1);
                // Concatenating "" turns the sort value into text so that setText gets a String
                // rather than an int that would be read as a resource id.
                mEdtCusSort.setText(mCustomerDetailBean.getCsrCustomerSort() + "");
                mEdtCusRemark.setText(mCustomerDetailBean.getRemark());
                tvOpenLabel.setText(mCustomerDetailBean.getOpenBalanceLabelName());
                mCetXsy.setText(mCustomerDetailBean.getCustomerName());
                mCsrId = mCustomerDetailBean.getCustomerId();
                // An empty opening balance is shown as "0.00" so that the field always shows a
                // number.
                if (StringUtil.isEmpty(mCustomerDetailBean.getOpenBalance())) {
                    mEdtQk.setText("0.00");
                } else {
                    mEdtQk.setText(mCustomerDetailBean.getOpenBalance());
                }
                // Only a non-empty category id creates the bean; otherwise mCustomerTypeBean stays
                // null and saving falls back as described in changeInfo.
                if (StringUtil.isNotEmpty(mCustomerDetailBean.getCsrCustomerCategoryId())) {
                    mCustomerTypeBean = new CustomerTypeBean();
                    mCustomerTypeBean.setCategoryId(mCustomerDetailBean.getCsrCustomerCategoryId());
                    mCustomerTypeBean.setCategoryName(mCustomerDetailBean.getCsrCustomerCategoryName());
                }

                // Only a positive fixed price is shown, formatted by Tools.get2Number; zero or a
                // negative value leaves mCetYhj empty, which saves as "".
                if (mCustomerDetailBean.getFixedPrice() > 0) {
                    mCetYhj.setText(Tools.get2Number(mCustomerDetailBean.getFixedPrice()));
                }
            }
            mTvQk.setVisibility(View.GONE);
        } else {
            tvTitle.setText("新增客户");
            mSwitchStatus.setChecked(true);
            // Only the exact value "0" turns the two order switches off for a new customer; an
            // empty, missing or any other value turns them on.
            String defaultHccAddOrder = Tools.getSysSetting("defaultHccAddOrder");
            if (StringUtil.isNotEmpty(defaultHccAddOrder) && "0".equals(defaultHccAddOrder)) {
                mSwitchZzcd.setChecked(false);
                mSwitchKkxd.setChecked(false);
            } else {
                mSwitchZzcd.setChecked(true);
                mSwitchKkxd.setChecked(true);
            }
        }
        // Clearing the displayed name must also drop the id, otherwise the old selection would
        // still be sent.
        mCetXsy.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCsrId = "";
            }
        });
        // Listeners are attached only after the initial fill, so filling from a serialized bean
        // does not mark the form as changed.
        setChangeListener();
    }

    private void setChangeListener() {
        mEdtCusName.addTextChangedListener(this);
        mEdtCusPhone.addTextChangedListener(this);
        mEdtCusType.addTextChangedListener(this);
        mEdtCusSort.addTextChangedListener(this);
        mEdtCusRemark.addTextChangedListener(this);
        mEdtQk.addTextChangedListener(this);
        // The subclass lets DecimalAfterTextWatcher run its own handling of the number first, and
        // then marks the form as changed.
        mCetYhj.addTextChangedListener(new DecimalAfterTextWatcher(mCetYhj) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                hasChange = true;
            }
        });
        // Each switch only marks the form as changed; its checked state is read when saving.
        mSwitchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChange = true;
            }
        });
        mSwitchKkxd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChange = true;
            }
        });
        mSwitchZzcd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChange = true;
            }
        });
        mSwitchSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChange = true;
            }
        });
        mSwitchAllowSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChange = true;
            }
        });
    }

    private void saveData() {
        // The fixed price and the customer category are mutually exclusive: if both fields hold
        // text the save stops with a toast, and a fixed price must be above zero, so "0.00" is
        // rejected while "12.5" passes.
        if (StringUtil.isNotEmpty(mCetYhj.getText().toString())) {
            if(StringUtil.isNotEmpty(mEdtCusType.getText().toString())){
                ToastUtils.showLong("客户等级和固定优惠价只能设置一个");
                return;
            }
            double yhj = Double.valueOf(mCetYhj.getText().toString());
            if (yhj <= 0) {
                ToastUtils.showShort("固定优惠价需大于0");
                return;
            }
        }
        // Validation above applies to both paths; from here the edit path builds its own DTO and
        // the add path fills the shared one.
        if (mFromDetail) {
            changeInfo();
        } else {
            if (StringUtil.isEmpty(mEdtCusName.getText().toString())) {
                ToastUtils.showShort("请输入客户名称");
                return;
            }
            // Switch states are sent as "1"/"0" for status and as 1/0 integers for the other
            // flags.
            mAddCustomerInfoDTO.setCsrCustomerName(mEdtCusName.getText().toString());
            mAddCustomerInfoDTO.setCsrCustomerStatus(mSwitchStatus.isChecked() ? "1" : "0");
            mAddCustomerInfoDTO.setHccAddOrder(mSwitchKkxd.isChecked() ? 1 : 0);
            mAddCustomerInfoDTO.setHccQueryOrder(mSwitchZzcd.isChecked() ? 1 : 0);
            mAddCustomerInfoDTO.setDefaultSend(mSwitchSend.isChecked() ? 1 : 0);
            mAddCustomerInfoDTO.setAllowOweOut(mSwitchAllowSend.isChecked() ? 1 : 0);
            // An empty sort field is sent as "100"; any other text is sent as typed.
            if (StringUtil.isEmpty(mEdtCusSort.getText().toString())) {
                mAddCustomerInfoDTO.setCsrCustomerSort("100");
            } else {
                mAddCustomerInfoDTO.setCsrCustomerSort(mEdtCusSort.getText().toString());
            }
            mAddCustomerInfoDTO.setCsrCustomerTel(mEdtCusPhone.getText().toString());
            mAddCustomerInfoDTO.setRemark(mEdtCusRemark.getText().toString());
            mAddCustomerInfoDTO.setOpeningBalance(mEdtQk.getText().toString());
            mAddCustomerInfoDTO.setOpenType(openType);
            mAddCustomerInfoDTO.setCustomerId(mCsrId);
            // Business date and remark exist only once BalanceFragment has returned a form;
            // Tools.getDate converts the form's date before it is sent.
            if (balanceForm != null) {
                mAddCustomerInfoDTO.setBusinessDate(Tools.getDate(balanceForm.getBusinessDate()));
                mAddCustomerInfoDTO.setOpenRemark(balanceForm.getOpenRemark());
            }
            if (StringUtil.isNotEmpty(mCetYhj.getText().toString())) {
                mAddCustomerInfoDTO.setFixedPrice(mCetYhj.getText().toString());
            } else {
                mAddCustomerInfoDTO.setFixedPrice("");
            }

            // Empty category text sends a null id; text with no picked bean leaves whatever id the
            // reused DTO already holds.
            if (mEdtCusType.getText().toString().length() == 0) {
                mAddCustomerInfoDTO.setCsrCustomerCategoryId(null);
            } else {
                if (mCustomerTypeBean != null) {
                    mAddCustomerInfoDTO.setCsrCustomerCategoryId(mCustomerTypeBean.getCategoryId());
                }
            }
            // A non-empty phone is sent straight away only if Tools.orPhoneNumber accepts it;
            // otherwise the user must confirm in a dialog, and cancelling sends nothing.
            if (StringUtil.isNotEmpty(mEdtCusPhone.getText().toString())) {
                if (Tools.orPhoneNumber(mEdtCusPhone.getText().toString())) {
                    mAddCustomerInfoDTO.setCsrCustomerTel(mEdtCusPhone.getText().toString());
                    mIAddCustomerPresenter.addCustomer(mAddCustomerInfoDTO);
                } else {
                    // The message depends on length alone: exactly 11 characters gets the first
                    // text, any other length gets the second.
                    String info;
                    if (mEdtCusPhone.getText().toString().length() == 11)
                        info = "所填电话号码不是合法手机号，是否继续保存？";
                    else
                        info = "电话号码不是11位数的手机号，是否继续保存？";

                    // On confirmation the phone text is read again at that moment, so an edit made
                    // while the dialog was open is the one sent.
                    DialogUtil.getCenterMessageDialog(getActivity(), "提示",
                            info, 0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickSure() {
                                    mAddCustomerInfoDTO.setCsrCustomerTel(mEdtCusPhone.getText().toString());
                                    mIAddCustomerPresenter.addCustomer(mAddCustomerInfoDTO);
                                }
                            });
                }
            } else {
                // An empty phone is sent as "" and needs no check.
                mAddCustomerInfoDTO.setCsrCustomerTel("");
                mIAddCustomerPresenter.addCustomer(mAddCustomerInfoDTO);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A second tap within the debounce window of Tools.isFastDoubleClick is ignored, which
        // also prevents duplicate save requests.
        if (Tools.isFastDoubleClick())
            return;
        if (view.getId() == R.id.tv_save) {
            saveData();
        } else if (view.getId() == R.id.ll_cus_type || view.getId() == R.id.mine_add_customer_type) {
            hideKeyBroad();
            // The first tap fetches the types and getCusTypeSuccess builds and shows the picker;
            // later taps reuse that picker without another fetch.
            if (mOptionsPickerView == null)
                mIAddCustomerPresenter.getCustomerType();
            else
                mOptionsPickerView.show();
        } else if (view.getId() == R.id.mine_add_customer_back) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_delete) {
            //删除
            DialogUtil.getCenterMessageDialog(getActivity(), "提示",
                    "是否删除该用户？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {
                            // The delete needs the loaded detail for its id; if it has not arrived
                            // yet (for example getDetailData is still pending) the confirmation
                            // does nothing.
                            if (mCustomerDetailBean == null)
                                return;
                            CsrCustomerIdForm csrCustomerIdForm = new CsrCustomerIdForm();
                            csrCustomerIdForm.setCsrCustomerId(mCustomerDetailBean.getCsrCustomerId());
                            mIAddCustomerPresenter.deleteCustomer(csrCustomerIdForm);
                        }
                    });
        } else if (view.getId() == R.id.tv_qk) {
            //期初欠款
            Fragment fragment = new BalanceFragment();
            // The dialog starts from the current openType, amount text and last remark, so
            // reopening it shows what was entered before.
            OpenBalanceForm openBalanceForm = new OpenBalanceForm();
            openBalanceForm.setOpenType(openType);
            openBalanceForm.setAmount(mEdtQk.getText().toString());
            if (balanceForm != null)
                openBalanceForm.setOpenRemark(balanceForm.getOpenRemark());
            Bundle args = new Bundle();
            args.putBoolean("from_view", false);
            args.putSerializable("comm_data", openBalanceForm);
            fragment.setArguments(args);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            // Both child screens are added inside fl_add_customer, tagged with their simple class
            // name; while one is present, onBackPressed skips the unsaved-changes prompt.
            ft.add(R.id.fl_add_customer, fragment, fragment.getClass().getSimpleName());
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        } else if (view.getId() == R.id.ll_cus_xsy || view.getId() == R.id.mine_add_customer_xsy) {
            //跳转销售员选择界面
            Fragment fragment = new SelectSalerFragment();
            // The choice made in SelectSalerFragment comes back as a SaleMemberListDTO through the
            // subscription in onViewCreated.
            Bundle args = new Bundle();
            args.putInt("from_view", 24);
            fragment.setArguments(args);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.fl_add_customer, fragment, fragment.getClass().getSimpleName());
            ft.show(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    private void changeInfo() {
        // A fresh DTO is made on each edit save, unlike the reused add DTO, so no value from an
        // earlier attempt is carried over.
        mModifyCsrCustomerInfoDTO = ModifyCsrCustomerInfoDTO.create();
        if (StringUtil.isEmpty(mEdtCusName.getText().toString())) {
            ToastUtils.showShort("请输入客户名称");
            return;
        }
        mModifyCsrCustomerInfoDTO.setCsrCustomerName(mEdtCusName.getText().toString());
        mModifyCsrCustomerInfoDTO.setCsrCustomerStatus(mSwitchStatus.isChecked() ? "1" : "0");
        mModifyCsrCustomerInfoDTO.setHccAddOrder(mSwitchKkxd.isChecked() ? 1 : 0);
        mModifyCsrCustomerInfoDTO.setHccQueryOrder(mSwitchZzcd.isChecked() ? 1 : 0);
        mModifyCsrCustomerInfoDTO.setDefaultSend(mSwitchSend.isChecked() ? 1 : 0);
        mModifyCsrCustomerInfoDTO.setAllowOweOut(mSwitchAllowSend.isChecked() ? 1 : 0);
        // As on the add path, an empty sort is sent as "100".
        if (StringUtil.isEmpty(mEdtCusSort.getText().toString())) {
            mModifyCsrCustomerInfoDTO.setCsrCustomerSort("100");
        } else {
            mModifyCsrCustomerInfoDTO.setCsrCustomerSort(mEdtCusSort.getText().toString());
        }
        mModifyCsrCustomerInfoDTO.setRemark(mEdtCusRemark.getText().toString());
        mModifyCsrCustomerInfoDTO.setRemark(mEdtCusRemark.getText().toString());
        if (StringUtil.isNotEmpty(mCetYhj.getText().toString())) {
            mModifyCsrCustomerInfoDTO.setFixedPrice(mCetYhj.getText().toString());
        } else {
            mModifyCsrCustomerInfoDTO.setFixedPrice("");
        }
        // With category text but no picked bean, the id from the loaded detail is used, so an
        // untouched category is kept.
        if (mEdtCusType.getText().toString().length() == 0) {
            mModifyCsrCustomerInfoDTO.setCsrCustomerCategoryId(null);
        } else {
            if (mCustomerTypeBean != null) {
                mModifyCsrCustomerInfoDTO.setCsrCustomerCategoryId(mCustomerTypeBean.getCategoryId());
            } else {
                mModifyCsrCustomerInfoDTO.setCsrCustomerCategoryId(mCustomerDetailBean.getCsrCustomerCategoryId());
            }
        }

        // The customer's own id and address list are copied from the loaded detail, so addresses
        // are sent back unchanged; no opening-balance or openType fields are set on this path.
        mModifyCsrCustomerInfoDTO.setCustomerId(mCsrId);
        mModifyCsrCustomerInfoDTO.setCsrCustomerId(mCustomerDetailBean.getCsrCustomerId());
        mModifyCsrCustomerInfoDTO.setCsrCustomerAdressDTOList(mCustomerDetailBean.getAdressList());
        // Same phone rule as the add path: a phone accepted by Tools.orPhoneNumber is sent
        // directly, an empty one is sent as "", and anything else needs confirmation.
        if (StringUtil.isNotEmpty(mEdtCusPhone.getText().toString())) {
            if (Tools.orPhoneNumber(mEdtCusPhone.getText().toString())) {
                mModifyCsrCustomerInfoDTO.setCsrCustomerTel(mEdtCusPhone.getText().toString());
                mIAddCustomerPresenter.editCustomer(mModifyCsrCustomerInfoDTO);
            } else {
                String info;
                if (mEdtCusPhone.getText().toString().length() == 11)
                    info = "所填电话号码不是合法手机号，是否继续保存？";
                else
                    info = "电话号码不是11位数的手机号，是否继续保存？";
                DialogUtil.getCenterMessageDialog(getActivity(), "提示",
                        info, 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickCancel() {

                            }

                            @Override
                            public void onClickSure() {
                                mModifyCsrCustomerInfoDTO.setCsrCustomerTel(mEdtCusPhone.getText().toString());
                                mIAddCustomerPresenter.editCustomer(mModifyCsrCustomerInfoDTO);
                            }
                        });
            }
        } else {
            mModifyCsrCustomerInfoDTO.setCsrCustomerTel("");
            mIAddCustomerPresenter.editCustomer(mModifyCsrCustomerInfoDTO);
        }
    }

    @Override
    public void onFail(String s) {
        // Any presenter failure closes the wait dialog and shows the presenter's message; the form
        // keeps its input and hasChange, so the user can retry.
        hideWaitDialog();
        ToastUtils.showShort(s);
    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {

    }

    @Override
    public void addCustomerSuccess() {
        // Cleared before leaving so that the onBackPressed below does not stop at the
        // unsaved-changes prompt.
        hasChange = false;
        hideWaitDialog();
        ToastUtils.showShort("操作成功");

        AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
        AppHolder.getEventBus().onNext(new CustomerStatisEvent());
        // The extra events are posted only when the screen was opened by id; mComeFrom selects
        // among 9, 10 and 32, and RefreshOnlyOrderFragmentEvent is posted for any value.
        if (StringUtil.isNotEmpty(mId)) {
            if (mComeFrom == 9) {
                AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
                AppHolder.getEventBus().onNext(RefreshOrderDetailEvent.create().setDataType(mOrderType));
            } else if (mComeFrom == 10) {
                AppHolder.getEventBus().onNext(RefreshSalesDetailEvent.create().setDataType(mOrderType));
            } else if (mComeFrom == 32) {
                AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
            }
            AppHolder.getEventBus().onNext(new RefreshOnlyOrderFragmentEvent());
        }
        onBackPressed();
    }

    @Override
    public void getCusTypeSuccess(final List<CustomerTypeBean> list) {
        // The names are collected in the same order as the list, so a picker index selects both
        // the name and its CustomerTypeBean.
        List<String> options1Items = new ArrayList<>();
        for (CustomerTypeBean customerTypeBean : list) {
            options1Items.add(customerTypeBean.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(options1Items);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // Setting the type text fires the shared watcher, so a new pick marks the form as
                // changed.
                mCustomerTypeBean = list.get(options1);
                mEdtCusType.setText(options1Items.get(options1));
            }
        });
        mOptionsPickerView.show();

    }

    @Override
    public void deleteSuccess(final DeleteCusDto deleteCusDto, String msg) {
        // Cleared up front so that either branch can leave without the unsaved-changes prompt.
        hasChange = false;
        // When the delete result has showStop equal to 1, the customer is not removed; the server
        // message is shown, and confirming reuses the same DTO to set status "0" through
        // changeStatus.
        if (deleteCusDto.getShowStop() == 1) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示",
                    msg, 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {
                            deleteCusDto.setCsrCustomerStatus("0");
                            deleteCusDto.setCsrCustomerId(mCustomerDetailBean.getCsrCustomerId());
                            mIAddCustomerPresenter.changeStatus(deleteCusDto);
                        }
                    });
        } else {
            ToastUtils.showShort("删除成功");
            AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
            AppHolder.getEventBus().onNext(new RemoveCusDataEvent());
            // Marks the success so that onDestroy posts FinishAddCusEvent once the screen is torn
            // down.
            mDelete = true;
            onBackPressed();
        }

    }

    @Override
    public void modifySuccess() {
        // Cleared before leaving so the following back press closes the screen directly.
        hasChange = false;
        ToastUtils.showShort("操作成功");
        AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
        onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void getDetailSuccess(CustomerDetailBean customerDetailBean) {
        // Fills the same widgets as the serialized-bean branch of initView, but here the listeners
        // are already attached.
        mCustomerDetailBean = customerDetailBean;
        tvTitle.setText("客户信息");
        mEdtCusName.setText(mCustomerDetailBean.getCsrCustomerName());
        mEdtCusPhone.setText(mCustomerDetailBean.getCsrCustomerTel());
        mEdtCusType.setText(mCustomerDetailBean.getCsrCustomerCategoryName());
        mSwitchStatus.setChecked(mCustomerDetailBean.getCsrCustomerStatus() == 1);
        mSwitchKkxd.setChecked(mCustomerDetailBean.getHccAddOrder() == 1);
        mSwitchZzcd.setChecked(mCustomerDetailBean.getHccQueryOrder() == 1);
        mSwitchSend.setChecked(mCustomerDetailBean.getDefaultSend() == 1);
        mSwitchAllowSend.setChecked(mCustomerDetailBean.getAllowOweOut() == 1);
        mEdtCusSort.setText(mCustomerDetailBean.getCsrCustomerSort() + "");
        mEdtCusRemark.setText(mCustomerDetailBean.getRemark());
        tvOpenLabel.setText(mCustomerDetailBean.getOpenBalanceLabelName());
        mCetXsy.setText(mCustomerDetailBean.getCustomerName());
        mCsrId = mCustomerDetailBean.getCustomerId();
        if (StringUtil.isEmpty(mCustomerDetailBean.getOpenBalance())) {
            mEdtQk.setText("0.00");
        } else {
            mEdtQk.setText(mCustomerDetailBean.getOpenBalance());
        }
        if (StringUtil.isNotEmpty(mCustomerDetailBean.getCsrCustomerCategoryId())) {
            mCustomerTypeBean = new CustomerTypeBean();
            mCustomerTypeBean.setCategoryId(mCustomerDetailBean.getCsrCustomerCategoryId());
            mCustomerTypeBean.setCategoryName(mCustomerDetailBean.getCsrCustomerCategoryName());
        }

        if (mCustomerDetailBean.getFixedPrice() > 0) {
            mCetYhj.setText(Tools.get2Number(mCustomerDetailBean.getFixedPrice()));
        }

        mTvQk.setVisibility(View.GONE);
        // Setting the widget text above fired the watchers and set hasChange, so it is reset here
        // to make the loaded data count as unchanged.
        hasChange = false;
    }

    @Override
    public void editFailByCount(int count) {

        // The count is shown in bold red inside HTML text; for example count 3 tells the user that
        // renaming affects 3 documents.
        String info = "该客户名有开<font color=\"#FF0000\" font-weight=\"bold\">" + count + "</font>张单据，改客户名称将会改掉所有单据的客户名称！";
        DialogUtil.getHtmlMessageDialog(getActivity(), "提示",
                info, 0, "取消", "确定修改",false,
                new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {
                        // Confirming resends the DTO that changeInfo built, with newName set to 1;
                        // cancelling leaves the customer unsaved.
                        mModifyCsrCustomerInfoDTO.setNewName(1);
                        mIAddCustomerPresenter.editCustomer(mModifyCsrCustomerInfoDTO);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is posted only after a successful delete, not on every close.
        if (mDelete)
            AppHolder.getEventBus().onNext(new FinishAddCusEvent());
    }

    @Override
    public void showDialog() {
        // Used by the presenter to show a wait dialog that blocks touches while a request runs.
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
        // Shared by all plain text fields; any edit, including one made by code after the
        // listeners are attached, marks the form as changed.
        hasChange = true;
    }

    @Override
    public boolean onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The prompt appears only with unsaved changes and no child fragment present; returning
        // true consumes the back press while the dialog is open.
        if (hasChange && fragmentManager.getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(),
                    "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                        @Override
                        public void onClick1() {
                            // Clearing the flag before calling itself again makes the second call
                            // skip the prompt and fall through to super.
                            hasChange = false;
                            onBackPressed();
                        }

                        @Override
                        public void onClick2() {

                        }

                        @Override
                        public void onClick3() {
                            // Saving runs the full validation, and leaving happens only through a
                            // success callback; if validation fails the screen stays open.
                            saveData();
                        }
                    });
            return true;
        }
        // With no unsaved changes, or while a child fragment is present, the default back handling
        // of BaseFragment applies.
        return super.onBackPressed();
    }
}
