/*
 * Edits an existing payment account passed in the arguments under the "comm_data" key, with the
 * page prefilled from that ShopPayDTO. Saving copies the name, order index, remark, status and
 * shopPayId into a ModifyShopPayNameDTO for ModifyShopPayNamePresenter. A delete button asks for
 * confirmation, then sends a DeleteShopPayDTO through the same presenter. Both successes post
 * RefreshPayAdjustEvent on the app event bus and leave, and the delete event is flagged not to
 * refresh. Edits set hasChange, so back with unsaved edits asks whether to save first.
 */
package link.kuaishou.v.mine.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.R;
import link.kuaishou.m.event.RefreshPayAdjustEvent;
import link.kuaishou.m.mine.Pay.DeleteShopPayDTO;
import link.kuaishou.m.mine.Pay.ModifyShopPayNameDTO;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.p.mine.pay.IModifyShopPayNameInterface;
import link.kuaishou.p.mine.pay.ModifyShopPayNamePresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtils;
import link.libcore.view.BaseFragment;

/**
 * Description：修改支付方式的名称
 */
public class ModifyShopPayNameFragment extends BaseFragment implements IModifyShopPayNameInterface.IModifyShopPayNameView, View.OnClickListener, TextWatcher {


    /**
     * Declared key; the account itself is read under "comm_data" in initVIew.
     */
    public static String PayItem = "PayItem";

    /**
     * 传递过来的参数bean
     */
    private ShopPayDTO mPayItem;
    private IModifyShopPayNameInterface.IModifyShopPayNamePresenter mModifyShopPayNamePresenter;
    /**
     * Starts with the status and name from the account; saveData overwrites name, index, remark
     * and id on each save.
     */
    private ModifyShopPayNameDTO mModifyShopPayNameDTO = ModifyShopPayNameDTO.create();
    private EditText remarkEdt;
    private EditText payNameEdt;
    private EditText payIndexEdt;
    private TextView textView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_modify_shop_pay_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mModifyShopPayNamePresenter = new ModifyShopPayNamePresenter(this);
        initVIew();
    }

    private void initVIew() {
        Bundle arguments = getArguments();

        if (arguments != null) {
            mPayItem = (ShopPayDTO) arguments.getSerializable("comm_data");
        }

        textView = xFindViewById(R.id.mine_modify_pay_shop_name);
        // These prefilling setText calls run before this fragment registers as a TextWatcher, so
        // they do not count as changes.
        textView.setText(mPayItem.getShopName());

        remarkEdt = xFindViewById(R.id.mine_modify_pay_remark);
        remarkEdt.setText(mPayItem.getRemark());
        payNameEdt = xFindViewById(R.id.mine_modify_pay_name);
        payNameEdt.setText(mPayItem.getPayName());
        payIndexEdt = xFindViewById(R.id.mine_modify_pay_index);
        // Concatenating with an empty string turns the numeric index into text for the field.
        payIndexEdt.setText("" + mPayItem.getPayIndex());
        xFindViewById(R.id.mine_modify_pay_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);
        xFindViewById(R.id.btn_delete).setOnClickListener(this);
        Switch payStatus = xFindViewById(R.id.pay_modify_status);

        mModifyShopPayNameDTO.setPayStatus(mPayItem.getPayStatus());
        mModifyShopPayNameDTO.setPayName(mPayItem.getPayName());

        // The checked state is set before the listener is attached, so the prefill neither changes
        // the DTO nor sets hasChange.
        if (mPayItem.getPayStatus() == 1) {
            payStatus.setChecked(true);
        } else {
            payStatus.setChecked(false);
        }
        payStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mModifyShopPayNameDTO.setPayStatus(1);
                } else {
                    mModifyShopPayNameDTO.setPayStatus(0);
                }
                // Unlike text, the switch marks the form changed from its own listener, since the
                // fragment does not watch it.
                hasChange = true;
            }
        });
        payNameEdt.addTextChangedListener(this);
        remarkEdt.addTextChangedListener(this);
        payIndexEdt.addTextChangedListener(this);

    }

    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_modify_pay_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_save) {
            saveData();
        } else if (v.getId() == R.id.btn_delete) {
            // Nothing is deleted until the dialog's sure button is pressed; cancel does nothing.
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该账户？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    DeleteShopPayDTO deleteShopPayDTO = new DeleteShopPayDTO();
                    deleteShopPayDTO.setShopPayId(mPayItem.getShopPayId());
                    mModifyShopPayNamePresenter.deletePay(deleteShopPayDTO);
                }

                @Override
                public void onClickCancel() {

                }
            });


        }
    }

    private void saveData() {
        // The name is read from the field at save time rather than tracked by a watcher, and it is
        // not checked for being blank.
        mModifyShopPayNameDTO.setPayName(payNameEdt.getText().toString());
        if (StringUtils.isNull(payIndexEdt.getText().toString())) {
            mModifyShopPayNameDTO.setPayIndex(100);
        } else {
            // Non-numeric input such as "abc" makes Integer.valueOf throw, which shows a toast and
            // returns before any request; the name set above stays in the DTO. Blank input goes as
            // 100.
            try {
                mModifyShopPayNameDTO.setPayIndex(Integer.valueOf(payIndexEdt.getText().toString()));
            } catch (NumberFormatException e) {
                ToastUtils.showShort("请输入正确的序号");
                return;
            }
        }
        mModifyShopPayNameDTO.setRemark(remarkEdt.getText().toString());
        mModifyShopPayNameDTO.setShopPayId(mPayItem.getShopPayId());
        mModifyShopPayNamePresenter.ModifyPayName(mModifyShopPayNameDTO);
    }


    public void onSuccess(String message) {
        ToastUtils.showShort(message);
        // Cleared first so onBackPressed leaves without the save prompt.
        hasChange = false;
        AppHolder.getEventBus().onNext(new RefreshPayAdjustEvent());
        onBackPressed();
    }

    public void onFail(String message) {
        // On failure the page stays open with the edits intact.
        ToastUtils.showShort(message);
    }

    public void deleteSuccess() {
        hasChange = false;
        RefreshPayAdjustEvent refreshPayAdjustEvent = new RefreshPayAdjustEvent();
        // The delete event is flagged with setDontRefresh(true), unlike the plain event sent after
        // a save.
        refreshPayAdjustEvent.setDontRefresh(true);
        AppHolder.getEventBus().onNext(refreshPayAdjustEvent);
        onBackPressed();
    }

    /**
     * True after any text edit or switch toggle; cleared on save or delete success and by the
     * dialog's exit button.
     */
    private boolean hasChange = false;

    public boolean onBackPressed() {
        // Prompts only when the form is edited and no child fragment is present, and returns true
        // to mark the back press as handled. Exit clears the flag and calls again to leave, the
        // middle button stays on the page, and save runs saveData.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {

                public void onClick1() {
                    hasChange = false;
                    onBackPressed();
                }

                public void onClick2() {

                }

                public void onClick3() {
                    saveData();
                }
            });
            return true;
        } else {
            return super.onBackPressed();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change in the name, remark or index field sets the flag.
        hasChange = true;
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

}
