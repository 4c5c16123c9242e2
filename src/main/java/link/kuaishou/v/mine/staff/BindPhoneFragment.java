/*
 * Binds a mobile number to the account given in the "comm_data" argument by means of an SMS
 * verification code. The code button checks the phone number, disables itself and asks the
 * presenter to send a code; getCodeSuccess keeps the returned message key and starts a 60-second
 * countdown that re-enables the button, while getCodeFailed re-enables it at once. The bind button
 * sends the phone, the entered code, the stored key, the access token and a master customer id to
 * the presenter. bindSuccess posts refresh events on the app event bus and closes the screen. Both
 * requests use the user's parent id as the master customer id when it is present, else the user's
 * own customer id.
 */
package link.kuaishou.v.mine.staff;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.event.RefreshStaffAddEvent;
import link.kuaishou.m.event.RefreshStaffEvent;
import link.kuaishou.m.staff.BindChildMobileDTO;
import link.kuaishou.p.staff.BindPhonePresenter;
import link.kuaishou.p.staff.IBindPhoneInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.countdown.CountDownInfo;
import link.libcore.view.widget.countdown.CountDownTask;
import link.libcore.view.widget.countdown.CountDownTimers;

public class BindPhoneFragment extends BaseFragment implements IBindPhoneInterface.IBindPhoneView, View.OnClickListener {

    private IBindPhoneInterface.IBindPhonePresenter iBindPhonePresenter;

    private EditText edtPhone;
    private EditText edtSms;
    private TextView tvSms;
    /**
     * Key returned by a successful code request; the bind request sends it with the entered code,
     * and it stays null until a code has been sent from this screen.
     */
    private String mMsgKey;
    /**
     * Created with the fragment, then cancelled and cleared in onDestroy.
     */
    private CountDownTask mCountDownTask = CountDownTask.create();

    private String cusId;
    /**
     * Read from the "from_view" argument; bindSuccess checks it for 11.
     */
    private int fromView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bind_phone_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iBindPhonePresenter = new BindPhonePresenter(this);
        intiView();
    }

    private void intiView() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Bundle.getInt yields 0 when the key is absent, and cusId falls back to "".
            fromView = bundle.getInt("from_view");
            cusId = bundle.getString("comm_data", "");
        }
        edtPhone = xFindViewById(R.id.edt_phone);
        edtSms = xFindViewById(R.id.edt_sms);
        tvSms = xFindViewById(R.id.tv_sms);
        tvSms.setOnClickListener(this);

        xFindViewById(R.id.iv_staff_bind).setOnClickListener(this);
        xFindViewById(R.id.btn_bind).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.iv_staff_bind) {
            onBackPressed();
        }  else if (v.getId() == R.id.tv_sms) {
            if (!StringUtil.isPhoneNumber(edtPhone.getText().toString())) {
                ToastUtils.showShort("请输入正确的手机号");
            } else {
                // Disabled before the request so further taps send nothing; getCodeFailed or the
                // countdown's onFinish enables it again.
                tvSms.setEnabled(false);
                AddSmsMessageDTO addSmsMessageDTO = AddSmsMessageDTO.create();
                // Master id choice: the parent id when non-empty, otherwise the current user's own
                // customer id; the bind branch below repeats the same rule.
                String parentId = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getParentId();
                addSmsMessageDTO.setCodeType(3).setSendTo(edtPhone.getText().toString());
                if(StringUtil.isNotEmpty(parentId)) {
                    addSmsMessageDTO.setMasterCustomerId(parentId);
                } else {
                    addSmsMessageDTO.setMasterCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                }
                iBindPhonePresenter.getCode(addSmsMessageDTO);
            }
        } else if (v.getId() == R.id.btn_bind) {

            if (!StringUtil.isPhoneNumber(edtPhone.getText().toString())) {
                ToastUtils.showShort("请输入正确的手机号");
            } else if (StringUtil.isEmpty(edtSms.getText().toString())) {
                ToastUtils.showShort("请输入验证码");
            } else {
                BindChildMobileDTO bindChildMobileDTO = BindChildMobileDTO.create();
                bindChildMobileDTO.setCode(edtSms.getText().toString()).setCodeKey(mMsgKey)
                        .setCustomerId(cusId).setMobileNum(edtPhone.getText().toString());
                // The token and database name come from the app holders, not from the form.
                bindChildMobileDTO.setToken(AppHolder.getAccessToken()).setShotDbName(KuaiShouAppHolder.getShowDbName());

                String parentId = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getParentId();
                if(StringUtil.isNotEmpty(parentId)) {
                    bindChildMobileDTO.setMasterCustomerId(parentId);
                } else {
                    bindChildMobileDTO.setMasterCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                }
                iBindPhonePresenter.bindPhone(bindChildMobileDTO);
            }
        }
    }

    private void startCountDown() {
        // The deadline is elapsedRealtime plus 60000 ms with a tick every 1000 ms.
        CountDownInfo countDownInfo = new CountDownInfo(1000, CountDownTask.elapsedRealtime() + 60000);
        mCountDownTask.until(tvSms, countDownInfo.millis, countDownInfo.countDownInterval,
                new CountDownTimers.OnCountDownListener() {
                    @Override
                    public void onTick(View view, long millisUntilFinished) {
                        // Integer division shows whole seconds left, e.g. 42,500 ms remaining
                        // shows 42.
                        tvSms.setText("重新获取" + "(" + (millisUntilFinished / 1000) + ")");
                    }

                    @Override
                    public void onFinish(View view) {
                        tvSms.setEnabled(true);
                        tvSms.setText("获取验证码");
                    }
                });
    }

    private void cancelCountDown() {
        // The null check lets this run twice, since the field is cleared after the first cancel.
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
    }

    /**
     * Focus moves to the code field and the key is stored for the bind request; the code button
     * stays disabled until the countdown finishes.
     */
    @Override
    public void getCodeSuccess(String phone,String msgKey) {
        edtSms.requestFocus();
        ToastUtils.showLong("验证码已发送，请注意查收");
        mMsgKey = msgKey;
        startCountDown();
    }

    @Override
    public void getCodeFailed(String msg) {
        ToastUtils.showShort(msg);
        tvSms.setEnabled(true);
    }

    @Override
    public void bindSuccess() {
        ToastUtils.showShort("绑定成功");
        // Only when opened with from_view 11 is the bound phone also posted in a
        // RefreshStaffAddEvent; a RefreshStaffEvent is posted in every case before going back.
        if (fromView == 11) {
            RefreshStaffAddEvent refreshStaffAddEvent = new RefreshStaffAddEvent();
            refreshStaffAddEvent.setPhone(edtPhone.getText().toString());
            AppHolder.getEventBus().onNext(refreshStaffAddEvent);
        }
        AppHolder.getEventBus().onNext(new RefreshStaffEvent());
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The countdown is cancelled before the base teardown so its callbacks stop writing to
        // tvSms.
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void showDialog() {
        // Shows the wait dialog that blocks touches while a request runs.
        showWaitDialogNoTouch();
    }
}
