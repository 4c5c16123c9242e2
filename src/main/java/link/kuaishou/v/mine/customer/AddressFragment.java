/*
 * Screen for adding a delivery address to a customer, or for editing or deleting one of the
 * customer's existing addresses, selected by the "from_view" argument. Saving sends the whole
 * customer record back through AddressPresenter.editCustomer: addAddress copies each customer
 * field from the passed CustomerDetailBean and attaches the full address list. In that list the
 * edited entry is changed in place, or a new entry is appended. Deletion goes through a
 * confirmation dialog and deleteaAdress, with only the address id. The hasChange flag, set by text
 * edits and cleared on success, makes onBackPressed offer to exit, continue or save unsaved input.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.mine.customer.CsrCustomersAdressIdForm;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.ModifyCsrCustomerInfoDTO;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.p.mine.customer.AddressInterface;
import link.kuaishou.p.mine.customer.AddressPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.BaseFragment;

public class AddressFragment extends BaseFragment implements AddressInterface.IAddressView, View.OnClickListener, TextWatcher {

    private EditText mEdtName;
    private EditText mEdtPhone;
    private EditText mEdtAddress;
    private Button mButDelete;

    private String mAddressId;
    private CustomerDetailBean mCustomerDetailBean;
    private boolean mFromChange;
    private SendAddressBean mSendAddressBean;
    private AddressInterface.IAddressPresenter mAddressPresenter;
    private CsrCustomersAdressIdForm mCsrCustomersAdressIdForm;
    /**
     * Unsaved-input flag: set in afterTextChanged, cleared when a save or delete succeeds or when
     * the user chooses to exit, and checked in onBackPressed.
     */
    private boolean hasChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.add_address_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAddressPresenter = new AddressPresenter(this);

        initView();
    }

    private void initView() {
        mEdtName = xFindViewById(R.id.mine_add_customer_name);
        mEdtPhone = xFindViewById(R.id.mine_add_customer_phone);
        mEdtAddress = xFindViewById(R.id.mine_add_customer_address);
        mButDelete = xFindViewById(R.id.but_delete);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without the flag, getBoolean returns false, so the fragment opens in add mode.
            mFromChange = bundle.getBoolean("from_view");
            mCustomerDetailBean = (CustomerDetailBean) bundle.getSerializable("comm_data");
            mAddressId = bundle.getString("comm_data_2");
            // Edit mode shows the fields of the address whose id equals comm_data_2; if no address
            // matches, the fields stay empty.
            if (mFromChange) {
                mButDelete.setVisibility(View.VISIBLE);
                for (SendAddressBean sendAddressBean : mCustomerDetailBean.getAdressList()) {
                    if (mAddressId.equals(sendAddressBean.getAdressId())) {
                        mEdtName.setText(sendAddressBean.getAdressName());
                        mEdtPhone.setText(sendAddressBean.getAdressTel());
                        mEdtAddress.setText(sendAddressBean.getAdressDetail());
                        break;
                    }
                }
            } else {
                // Add mode pre-fills the customer's own name and phone as defaults for the new
                // address.
                mButDelete.setVisibility(View.GONE);
                mEdtName.setText(mCustomerDetailBean.getCsrCustomerName());
                mEdtPhone.setText(mCustomerDetailBean.getCsrCustomerTel());
            }
        }

        xFindViewById(R.id.tv_save).setOnClickListener(this);
        xFindViewById(R.id.mine_add_customer_back).setOnClickListener(this);
        xFindViewById(R.id.but_delete).setOnClickListener(this);

        // The listeners are attached after the fields are pre-filled, so the initial setText calls
        // do not mark the form as changed.
        mEdtName.addTextChangedListener(this);
        mEdtPhone.addTextChangedListener(this);
        mEdtAddress.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_save) {
            addAddress();
        } else if (v.getId() == R.id.mine_add_customer_back) {
            onBackPressed();
        }

        if (v.getId() == R.id.but_delete) {

            // The delete request is sent only after the user confirms; cancel does nothing.
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除地址？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickSure() {
                    // Only the address id is sent; the customer record is not resent on delete.
                    mCsrCustomersAdressIdForm = new CsrCustomersAdressIdForm();
                    mCsrCustomersAdressIdForm.setAdressId(mAddressId);
                    mAddressPresenter.deleteaAdress(mCsrCustomersAdressIdForm);
                }
            });

        }

    }

    private void addAddress() {

        // Name and phone must be non-empty; the address is checked after StringUtils.replaceBlank,
        // so input that it reduces to nothing is rejected.
        if (StringUtil.isEmpty(mEdtName.getText().toString())) {
            ToastUtils.showShort("请输入姓名");
            return;
        }
        if (StringUtil.isEmpty(mEdtPhone.getText().toString())) {
            ToastUtils.showShort("请输入电话");
            return;
        }
        if (StringUtil.isEmpty(StringUtils.replaceBlank(mEdtAddress.getText().toString()))) {
            ToastUtils.showShort("请输入地址");
            return;
        }

        // Each customer field is copied from mCustomerDetailBean, so the update sends the record
        // as it was, with only the address list changed.
        ModifyCsrCustomerInfoDTO modifyCsrCustomerInfoDTO = ModifyCsrCustomerInfoDTO.create();
        modifyCsrCustomerInfoDTO.setCsrCustomerName(mCustomerDetailBean.getCsrCustomerName());
        modifyCsrCustomerInfoDTO.setCsrCustomerTel(mCustomerDetailBean.getCsrCustomerTel());
        // Status and sort are sent as strings; for example, status 1 becomes "1".
        modifyCsrCustomerInfoDTO.setCsrCustomerStatus(mCustomerDetailBean.getCsrCustomerStatus() + "");
        modifyCsrCustomerInfoDTO.setCsrCustomerSort(mCustomerDetailBean.getCsrCustomerSort() + "");
        modifyCsrCustomerInfoDTO.setRemark(mCustomerDetailBean.getRemark());
        modifyCsrCustomerInfoDTO.setCsrCustomerCategoryId(mCustomerDetailBean.getCsrCustomerCategoryId());
        modifyCsrCustomerInfoDTO.setHccAddOrder(mCustomerDetailBean.getHccAddOrder());
        modifyCsrCustomerInfoDTO.setHccQueryOrder(mCustomerDetailBean.getHccQueryOrder());
        modifyCsrCustomerInfoDTO.setCustomerId(mCustomerDetailBean.getCustomerId());
        modifyCsrCustomerInfoDTO.setCsrCustomerId(mCustomerDetailBean.getCsrCustomerId());
        modifyCsrCustomerInfoDTO.setDefaultSend(mCustomerDetailBean.getDefaultSend());
        // A null allowOweOut is sent as 0.
        modifyCsrCustomerInfoDTO.setAllowOweOut(mCustomerDetailBean.getAllowOweOut() == null ? 0 : mCustomerDetailBean.getAllowOweOut());

        if (mFromChange) {
            // The matching SendAddressBean is edited in place, so the held customer object already
            // carries the new values before the server replies, and that same list is sent.
            for (SendAddressBean sendAddressBean : mCustomerDetailBean.getAdressList()) {
                if (mAddressId.equals(sendAddressBean.getAdressId())) {
                    sendAddressBean.setAdressName(mEdtName.getText().toString());
                    sendAddressBean.setAdressTel(mEdtPhone.getText().toString());
                    sendAddressBean.setAdressDetail(mEdtAddress.getText().toString());
                    break;
                }
            }
            modifyCsrCustomerInfoDTO.setCsrCustomerAdressDTOList(mCustomerDetailBean.getAdressList());
        } else {
            mSendAddressBean = new SendAddressBean();
            mSendAddressBean.setAdressName(mEdtName.getText().toString());
            mSendAddressBean.setAdressTel(mEdtPhone.getText().toString());
            mSendAddressBean.setAdressDetail(mEdtAddress.getText().toString());
            // A fresh list is built, so the new address is not appended to the customer's own
            // list; for example, two existing addresses give a three-entry list with the new one
            // last.
            List<SendAddressBean> adressList = new ArrayList<>();

            for (SendAddressBean sendAddressBean : mCustomerDetailBean.getAdressList()) {
                adressList.add(sendAddressBean);
            }
            adressList.add(mSendAddressBean);

            modifyCsrCustomerInfoDTO.setCsrCustomerAdressDTOList(adressList);
        }
        // The wait dialog is closed by Success or Fail.
        showWaitDialog();
        mAddressPresenter.editCustomer(modifyCsrCustomerInfoDTO);


    }

    @Override
    public void Success() {
        // Cleared before onBackPressed, so the unsaved-changes prompt is skipped.
        hasChange = false;
        hideWaitDialog();
        ToastUtils.showShort("操作成功");
        AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
        onBackPressed();
    }

    @Override
    public void Fail(String msg) {
        hideWaitDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void deleteaddressSuccess() {
        // Cleared before leaving, so the unsaved-changes prompt is skipped.
        hasChange = false;
        ToastUtils.showShort("删除成功");
        AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
        onBackPressed();
    }

    @Override
    public void deleteaddressFail(String msg) {
        hideWaitDialog();
        ToastUtils.showShort(msg);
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
        // An edit to any of the three fields marks the form as changed; the other two TextWatcher
        // methods are left empty.
        hasChange = true;
    }

    @Override
    public boolean onBackPressed() {
        // Prompts only when something changed and no child fragment is present; otherwise back
        // handling goes to the base class.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？"
                    , "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                        @Override
                        public void onClick1() {
                            // Clearing the flag first makes this nested call fall through to
                            // super.onBackPressed instead of prompting again.
                            hasChange = false;
                            AddressFragment.this.onBackPressed();
                        }

                        @Override
                        public void onClick2() {

                        }

                        @Override
                        public void onClick3() {
                            // Runs the same validation and update as the save button; if
                            // validation fails, a toast is shown and the screen stays open.
                            addAddress();
                        }
                    });
            // Reports back as handled while the dialog decides what happens next.
            return true;
        }
        return super.onBackPressed();
    }
}
