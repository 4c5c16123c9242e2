/*
 * Lets the user add, edit or delete one send address of a customer, then tells other screens to
 * refresh. initView reads the arguments: "from_view" selects edit mode, which prefills the address
 * from the customer's send history and shows the delete button. Save and delete requests go to the
 * presenter, which answers through Success/Fail or deleteaddressSuccess/deleteaddressFail. On
 * success a RefreshCustomerEvent is posted and the screen goes back. Any edit to the three fields
 * sets hasChange, which makes onBackPressed ask whether to save first.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.mine.customer.SendHistoryDTO;
import link.kuaishou.p.mine.customer.SendaddressInterface;
import link.kuaishou.p.mine.customer.SendaddressPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.BaseFragment;

public class SendAddressFragment extends BaseFragment implements SendaddressInterface.IAddressView, View.OnClickListener, TextWatcher {
    private SendaddressInterface.IAddressPresenter mAddressPresenter;
    private EditText      mEdtPhone;
    private EditText      mEdtName;
    private Button mButDelete;
    private EditText      mEdtAddress;
    private SendAddressBean mSendAddressBean;
    private String mAddressId;
    private boolean mFromChange;
    private SendHistoryDTO mCsrCustomersAdressIdForm;
    private CustomerDetailBean mCustomerDetailBean;
    /**
     * Set by any text edit and cleared on a successful save or delete, or when the user picks
     * exit, so that onBackPressed can leave without prompting.
     */
    private boolean hasChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.send_address_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAddressPresenter = new SendaddressPresenter(this);
        initView();
    }

    private void initView() {
        mEdtName = xFindViewById(R.id.mine_add_customer_name);
        mEdtPhone = xFindViewById(R.id.mine_add_customer_phone);
        mEdtAddress = xFindViewById(R.id.mine_add_customer_address);
        mButDelete = xFindViewById(R.id.but_delete);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // In edit mode, mCustomerDetailBean and mAddressId are dereferenced below. addAddress
            // reads the customer id from mCustomerDetailBean in both modes.
            mFromChange = arguments.getBoolean("from_view");
            mCustomerDetailBean = (CustomerDetailBean) arguments.getSerializable("comm_data");
            mAddressId = arguments.getString("comm_data_2");
            if (mFromChange) {
                mButDelete.setVisibility(View.VISIBLE);
                List<SendHistoryDTO> sendHistoryList = mCustomerDetailBean.getSendHistoryList();
                // Only the first history entry whose id matches mAddressId fills the field; with
                // no match the field stays empty.
                for (SendHistoryDTO sendHistoryDTO : sendHistoryList) {
                    if (mAddressId.equals(sendHistoryDTO.getSendHitstoryId())) {
                        mEdtAddress.setText(sendHistoryDTO.getSendAdress());
                        break;
                    }
                }
            }else{
                mButDelete.setVisibility(View.GONE);
            }

        }
        xFindViewById(R.id.tv_save).setOnClickListener(this);
        xFindViewById(R.id.mine_add_customer_back).setOnClickListener(this);
        xFindViewById(R.id.but_delete).setOnClickListener(this);
        // The listeners are attached after the prefill, so the prefilled text does not set
        // hasChange.
        mEdtName.addTextChangedListener(this);
        mEdtPhone.addTextChangedListener(this);
        mEdtAddress.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        // A tap that Tools.isFastDoubleClick reports as a fast repeat is dropped before any branch
        // runs.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.tv_save) {
            addAddress();
        } else if (v.getId() == R.id.mine_add_customer_back) {
            onBackPressed();
        }
        // Delete asks for confirmation first. On confirm it sends a SendHistoryDTO that carries
        // only the history id.
        if (v.getId() == R.id.but_delete) {
            DialogUtil.getMessageDialog(getActivity(), "提示",
                    "是否删除地址？", Gravity.NO_GRAVITY, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mCsrCustomersAdressIdForm = new SendHistoryDTO();
                            mCsrCustomersAdressIdForm.setSendHitstoryId(mAddressId);
                            mAddressPresenter.deleteaAdress(mCsrCustomersAdressIdForm);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        }
    }

    /**
     * A blank address is rejected after StringUtils.replaceBlank, but the raw field text is what
     * gets sent. Edit mode also sets the history id so the presenter updates that entry; add mode
     * leaves it unset.
     */
    private void addAddress() {
        if (StringUtil.isEmpty(StringUtils.replaceBlank(mEdtAddress.getText().toString()))) {
            ToastUtils.showShort("请输入地址");
            return;
        }

        SendHistoryDTO csrCustomersAdressIdForm = new SendHistoryDTO();
        if (mFromChange) {
            csrCustomersAdressIdForm.setSendAdress(mEdtAddress.getText().toString());
            csrCustomersAdressIdForm.setSendHitstoryId(mAddressId);
            csrCustomersAdressIdForm.setCsrCustomerId(mCustomerDetailBean.getCsrCustomerId());
        } else {
            csrCustomersAdressIdForm.setSendAdress(mEdtAddress.getText().toString());
            csrCustomersAdressIdForm.setCsrCustomerId(mCustomerDetailBean.getCsrCustomerId());
        }
        // This wait dialog is hidden in Success or Fail.
        showWaitDialog();
        mAddressPresenter.editCustomer(mFromChange, csrCustomersAdressIdForm);
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }


    @Override
    public void Success() {
        // hasChange is cleared before onBackPressed, so the unsaved-changes prompt is skipped and
        // the screen actually leaves.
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
        hasChange = false;
        ToastUtils.showShort("删除成功");
        AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
        onBackPressed();
    }

    @Override
    public void deleteaddressFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        hasChange = true;
    }

    @Override
    public boolean onBackPressed() {
        // The prompt appears only when something changed and no child fragments are present. "退出"
        // clears hasChange and calls this method again, which then falls through to super. "继续操作"
        // does nothing. "保存" runs addAddress, whose Success navigates back. Returning true keeps
        // the back press from closing the screen while the dialog is open.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    addAddress();
                }
            });
            return true;
        }
        return super.onBackPressed();
    }
}
