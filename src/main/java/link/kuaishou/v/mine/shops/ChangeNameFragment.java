/*
 * Edits the company name without calling a server itself. The field is pre-filled from the
 * "comm_data" argument, and a valid save posts a ChangeNameEvent on the app event bus carrying the
 * new name and the cached logo bucket and key. ShopManageFragment picks that event up and submits
 * it through its presenter. A text watcher marks unsaved edits, and onBackPressed uses that flag
 * to ask whether to leave, keep editing or save before the screen closes.
 */
package link.kuaishou.v.mine.shops;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.event.ChangeNameEvent;
import link.kuaishou.p.mine.shops.ChangeNamePresenter;
import link.kuaishou.p.mine.shops.IChangeNameInterface;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class ChangeNameFragment extends BaseFragment implements IChangeNameInterface.IChangeNameView {
    private EditText mEdtText;
    private IChangeNameInterface.IChangeNamePresenter iChangeNamePresenter;
    /**
     * Set by any edit after the pre-fill and cleared on save or on choosing to leave; it decides
     * whether back shows the confirmation dialog.
     */
    private boolean hasChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shops_change_name_fragment, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iChangeNamePresenter = new ChangeNamePresenter(this);
        initView();
    }

    private void initView() {
        mEdtText = xFindViewById(R.id.edt_name);
        xFindViewById(R.id.shops_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same check as the dialog's save button: "   " fails because it is empty once
                // spaces are removed.
                if (StringUtil.isNotEmpty(mEdtText.getText().toString()) && mEdtText.getText().toString().replaceAll(" ", "").length() != 0) {
                    saveData();
                } else {
                    ToastUtils.showShort("请输入公司名称");
                }

            }
        });
        xFindViewById(R.id.mine_shop_manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // ShopManageFragment passes no arguments when its company text is empty, and in that case
        // the field keeps its layout default.
        if (getArguments() != null) {
            String company = getArguments().getString("comm_data", "");
            mEdtText.setText(company);
        }
        // The watcher is added after the pre-fill so that setText does not count as a user edit.
        mEdtText.addTextChangedListener(new TextWatcher() {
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
        });
    }

    private void saveData() {
        ChangeNameEvent event = new ChangeNameEvent();
        event.setName(mEdtText.getText().toString());
        // Values that fail isNotEmpty become an empty string; otherwise the cached logo bucket and
        // key travel with the new name, so the logo is resubmitted unchanged.
        event.setLogoOssBucket(StringUtil.isNotEmpty(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoOssBucket()) ? KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoOssBucket() : "");
        event.setLogoOssKey(StringUtil.isNotEmpty(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoOssKey()) ? KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoOssKey() : "");
        AppHolder.getEventBus().onNext(event);
        // Clearing the flag first makes the following onBackPressed take the plain super path
        // instead of showing the dialog again.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // The dialog appears only for unsaved edits while no child fragment is open. In that case
        // the press is consumed by returning true, and the dialog's buttons decide what happens
        // next.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // Leave: with the flag cleared, the second onBackPressed call reaches
                    // super.onBackPressed.
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    // Save: validated the same way as the save button, so an all-space name shows
                    // the toast and the screen stays.
                    if (StringUtil.isNotEmpty(mEdtText.getText().toString()) && mEdtText.getText().toString().replaceAll(" ", "").length() != 0) {
                        saveData();
                    } else {
                        ToastUtils.showShort("请输入公司名称");
                    }
                }
            });
        } else {
            return super.onBackPressed();
        }
        return true;
    }
}
