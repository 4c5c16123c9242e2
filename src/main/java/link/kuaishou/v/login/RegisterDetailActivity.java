/*
 * Collects a shop name, shop address, contact name, phone and SMS code, and registers a customer
 * through RegisterPresenter, which reports back through the ILoginView callbacks this activity
 * implements. The flow needs two steps in order. First, the code button sends a request, and its
 * success stores the key in mMsgKey and starts a 60-second countdown on that button. Then the
 * submit button builds a CustomerRegisterDTO only once that key exists and the agreement box is
 * ticked. KuaiShouAppHolder's show-db name is cleared before each code request and replaced with
 * the one returned on success.
 */
package link.kuaishou.v.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.WebActivity;
import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.CustomerRegisterDTO;
import link.kuaishou.m.login.MsgDataBean;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.p.login.IRegisterInterface;
import link.kuaishou.p.login.RegisterPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseActivity;
import link.libcore.view.widget.countdown.CountDownInfo;
import link.libcore.view.widget.countdown.CountDownTask;
import link.libcore.view.widget.countdown.CountDownTimers;

public class RegisterDetailActivity extends BaseActivity implements IRegisterInterface.ILoginView, View.OnClickListener{

    private Button login_get_code_btn,login_login_btn;
    /**
     * Drives the resend countdown on the code button; cancelCountDown sets it to null, so it is
     * usable only until onDestroy.
     */
    private CountDownTask mCountDownTask = CountDownTask.create();

    private IRegisterInterface.ILoginPresenter mILoginPresenter;
    /**
     * Starts false and flips on each tap of login_agree_cbx; submit is refused while it is false.
     */
    private boolean isAgree;

    private EditText mEdtCompany;
    private EditText mEdtCompanyAddress;
    private EditText mEdtUserName;
    private EditText mEdtUserPhone;
    private EditText mEdtSms;

    /**
     * Key returned by a successful code request and sent as codeKey with the typed code. It stays
     * null until getCodeSuccess runs, so submit shows the invalid-code toast until then; each
     * later successful request overwrites it.
     */
    private String mMsgKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_detail_activity);
        // The presenter gets this activity as its view, so its results arrive in the callback
        // methods below.
        this.mILoginPresenter=new RegisterPresenter( this);
        initView();
    }

    private void initView() {
        mEdtCompany = xFindViewById(R.id.edt_company);
        mEdtCompanyAddress = xFindViewById(R.id.edt_company_address);

        mEdtUserName = xFindViewById(R.id.edt_user_name);
        mEdtUserPhone = xFindViewById(R.id.edt_user_phone);
        mEdtSms = xFindViewById(R.id.edt_sms);

        login_get_code_btn = xFindViewById(R.id.login_get_code_btn);
        login_login_btn = xFindViewById(R.id.login_login_btn);
        login_login_btn.setOnClickListener(this);
        login_get_code_btn.setOnClickListener(this);
        xFindViewById(R.id.iv_back).setOnClickListener(this);
        xFindViewById(R.id.login_agree_cbx).setOnClickListener(this);
        xFindViewById(R.id.login_yonghuxieyi_tv).setOnClickListener(this);
        xFindViewById(R.id.login_yinsizhengce_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped for every view here, so a
        // quick double tap neither toggles the checkbox twice nor sends two requests.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.login_agree_cbx:
                // The icon is swapped on each toggle so the image keeps matching isAgree.
                isAgree = !isAgree;
                if (isAgree) {
                    ((ImageView) view).setImageResource(R.mipmap.ic_checked);
                } else {
                    ((ImageView) view).setImageResource(R.mipmap.ic_unchecked);
                }
                break;
            case R.id.login_yonghuxieyi_tv: {
                //用户协议
                Intent xieyiIntent = new Intent(RegisterDetailActivity.this, WebActivity.class);
                // The comm_data values 1 here and 2 below tell WebActivity which of the two
                // documents to open.
                xieyiIntent.putExtra("comm_data", 1);
                startActivity(xieyiIntent);
                break;
            }
            case R.id.login_yinsizhengce_tv: {
                //隐私政策
                Intent yinsiIntent = new Intent(RegisterDetailActivity.this, WebActivity.class);
                yinsiIntent.putExtra("comm_data", 2);
                startActivity(yinsiIntent);
                break;
            }
            case R.id.login_get_code_btn: {
                String userPhone = mEdtUserPhone.getText().toString().trim();
                if (StringUtil.isEmpty(userPhone)) {
                    ToastUtils.showLong("请输入手机号！");
                    return;
                }
                // Only the trimmed length is checked, so "13800000000" passes, a 10-digit number
                // is rejected, and 11 letters would also pass.
                if (userPhone.length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号！");
                    return;
                }
                // Cleared here and set again only from the response in getCodeSuccess.
                KuaiShouAppHolder.setShowDbName("");
                // Disabled and greyed before the request so it cannot be pressed again;
                // getCodeSuccess hands it to the countdown and getCodeFailed restores it.
                view.setEnabled(false);
                ((Button) view).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.gray));
                AddSmsMessageDTO addSmsMessageDTO = AddSmsMessageDTO.create();
                addSmsMessageDTO.setCodeType(202);
                // Reads the field again rather than reusing userPhone; both give the same trimmed
                // text.
                addSmsMessageDTO.setSendTo(mEdtUserPhone.getText().toString().trim());
                mILoginPresenter.getCode(addSmsMessageDTO);
                break;
            }
            case R.id.login_login_btn: {

                if (!isAgree) {
                    ToastUtils.showLong("请认真阅读用户协议与隐私政策并勾选！");
                    return;
                }

                String userPhone = mEdtUserPhone.getText().toString().trim();
                String company = mEdtCompany.getText().toString().trim();
                String companyAddress = mEdtCompanyAddress.getText().toString().trim();
                String userName = mEdtUserName.getText().toString().trim();
                String msgCode = mEdtSms.getText().toString().trim();

                // Fields are checked in screen order, and the first empty or malformed one stops
                // the submit with its own toast, so one problem is reported per tap.
                if (StringUtil.isEmpty(company)) {
                    ToastUtils.showShort("请输入档口名称或者公司名称！");
                    return;
                }
                if (StringUtil.isEmpty(companyAddress)) {
                    ToastUtils.showShort("请输入档口地址或者公司地址！");
                    return;
                }
                if (StringUtil.isEmpty(userName)) {
                    ToastUtils.showShort("请输入您的称呼！");
                    return;
                }
                if (StringUtil.isEmpty(userPhone)) {
                    ToastUtils.showShort("请输入您的手机号！");
                    return;
                }
                if (userPhone.length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号！");
                    return;
                }
                if (StringUtil.isEmpty(msgCode)) {
                    ToastUtils.showShort("请输入验证码！");
                    return;
                }
                // The typed code is paired with the key from the last successful code request; the
                // phone sent here is read at submit time and is not compared with the number the
                // code went to.
                if (StringUtil.isNotEmpty(mMsgKey)) {
                    CustomerRegisterDTO loginDTO = CustomerRegisterDTO.create();
                    loginDTO.setCode(msgCode);
                    loginDTO.setMobileNum(userPhone);
                    loginDTO.setShopName(company);
                    loginDTO.setShopAdress(companyAddress);
                    loginDTO.setCodeKey(mMsgKey);
                    loginDTO.setNickName(userName);
                    mILoginPresenter.login(loginDTO);
                } else {
                    ToastUtils.showLong("验证码无效，请重新获取！");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void loginSuccess(String msg, UserInfoBean userInfoBean) {
        // Shows the presenter's message and closes the screen; userInfoBean is not used here.
        ToastUtils.showShort(msg);
        finish();
    }

    @Override
    public void loginFailed(String msg) {

    }

    @Override
    public void getCodeSuccess(MsgDataBean msgDataBean) {
        // Stores the returned db name and key, moves focus to the code field, and turns the
        // still-disabled button into the countdown display.
        KuaiShouAppHolder.setShowDbName(msgDataBean.getShotDbName());
        mEdtSms.requestFocus();
        ToastUtils.showLong("验证码已发送，请注意查收！");
        mMsgKey=msgDataBean.getKey();
        startCountDown(login_get_code_btn);
    }

    @Override
    public void getCodeFailed(String msg) {
        // Undoes what the click handler did before the request (enabled state, label and main
        // colour) without starting any countdown.
        login_get_code_btn.setEnabled(true);
        login_get_code_btn.setText("获取验证码");
        login_get_code_btn.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_main));
    }

    @Override
    public void getCodeFailByDialog(String msg) {

    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {

    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wait dialog is hidden only when the activity is finishing, so a dialog still up from
        // a request does not outlive the closing screen.
        if (isFinishing()) {
            hideDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy() so the listener stops touching the button of a
        // destroyed screen.
        cancelCountDown();
        super.onDestroy();
    }

    private void startCountDown(final TextView tvSms) {
        CountDownTimers.OnCountDownListener countDownListener;
        countDownListener = new CountDownTimers.OnCountDownListener() {
                    @Override
                    public void onTick(View view, long millisUntilFinished) {
                        // Integer division truncates, so 59,400 ms shows 59 and 900 ms shows 0.
                        tvSms.setText("重新获取(" + (millisUntilFinished / 1000) + ")");
                    }

                    @Override
                    public void onFinish(View view) {
                        // Returns the button to its pre-request state once the full 60 seconds
                        // have run out.
                        tvSms.setEnabled(true);
                        tvSms.setText("获取验证码");
                        ((Button) view).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_main));
                    }
                };

        // The deadline is 60,000 ms past CountDownTask.elapsedRealtime(), with 1,000 ms between
        // ticks, so the label counts down about once per second for a minute.
        CountDownInfo countDownInfo = new CountDownInfo(
                1000L,
                CountDownTask.elapsedRealtime() + 60 * 1000L
        );
        mCountDownTask.until(tvSms,
                countDownInfo.millis, countDownInfo.countDownInterval,
                countDownListener);
    }

    private void cancelCountDown() {
        // The null check makes a second call do nothing once the task has been cancelled and
        // dropped.
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
    }
}
