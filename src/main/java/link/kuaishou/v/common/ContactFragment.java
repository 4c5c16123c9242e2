/*
 * Contact screen that fills its views from app-wide holders (customer-service WeChat id, group
 * phone, debug version name, package name) and reacts to taps. Taps copy the WeChat id or version
 * text to the clipboard, confirm and dial the phone number, post a ShareKfEvent on the shared
 * event bus, or go back.
 */
package link.kuaishou.v.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.event.ShareKfEvent;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class ContactFragment extends BaseFragment implements View.OnClickListener {

    private TextView versionTx; // 当前读取的版本号
    private TextView mTvKfPhone;
    private TextView mTvWxKf;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_contact_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        xFindViewById(R.id.mine_contact_back).setOnClickListener(this);
        xFindViewById(R.id.contact_phone).setOnClickListener(this);
        versionTx = xFindViewById(R.id.version);
        TextView newVersion = xFindViewById(R.id.newVersion);
        mTvWxKf = xFindViewById(R.id.tv_wx_kf);
        // The WeChat id shown here is the exact text later copied by the copy icon.
        mTvWxKf.setText(KuaiShouAppHolder.getmKfwx());

        versionTx.setText(Tools.getDebugVersionName());
        // Despite the view id, this shows the application's package name.
        newVersion.setText(AppHolder.getApplicationContext().getPackageName());
        versionTx.setOnClickListener(this);
        xFindViewById(R.id.iv_copy).setOnClickListener(this);
        mTvKfPhone = xFindViewById(R.id.tv_kf_phone);
        mTvKfPhone.setOnClickListener(this);
        xFindViewById(R.id.tv_zxkf).setOnClickListener(this);


        // The phone text is set last, and the click handler later reads it to decide whether to
        // offer the call.
        mTvKfPhone.setText(KuaiShouAppHolder.getAgentInfoDTO().getGroupTel());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_contact_back) {
            onBackPressed();
        } else if (v.getId() == R.id.contact_phone) {

        } else if (v.getId() == R.id.iv_copy) {
            // Copies whatever text the WeChat view currently holds, not a cached value.
            SystemManageUtil.initClipboard(getActivity(), mTvWxKf.getText().toString());
        } else if (v.getId() == R.id.version) {
            if (getActivity() != null) {
                // The activity is null-checked first because the fragment may be detached when the
                // click arrives; no toast is shown if the clipboard service is unavailable.
                ClipboardManager systemService = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                ClipData label = ClipData.newPlainText("Label", versionTx.getText());
                if (systemService != null) {
                    systemService.setPrimaryClip(label);
                    ToastUtils.showLong("版本号已复制到剪切板");
                }
            }
        } else if (v.getId() == R.id.tv_kf_phone) {
            if (StringUtil.isNotEmpty(mTvKfPhone.getText().toString())) {
                // An empty phone text shows no dialog, so nothing happens on tap.
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否拨打电话:" + mTvKfPhone.getText().toString(), 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // The number is read again from the view when the user confirms, so it is
                        // the text shown at that moment.
                        SystemManageUtil.toCall(getActivity(), mTvKfPhone.getText().toString());
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            }
        } else if (v.getId() == R.id.tv_zxkf) {
            // Only posts the event; the handling is left to subscribers of the event bus.
            AppHolder.getEventBus().onNext(new ShareKfEvent());
        }
    }
}
