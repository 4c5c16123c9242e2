/*
 * Runs the login screen, where the user enters a phone number plus either an SMS code or a
 * password, switching between the two modes in place. Clicks all pass through onClick, which
 * checks the input and hands request objects to a LoginPresenter. The presenter answers through
 * the ILoginView callbacks: getCodeSuccess stores the code key and starts a 60-second resend
 * countdown, and getUserInfoSuccess opens MainActivity. Event-bus subscriptions show a blocking
 * message dialog or launch UpdateActivity, each at most once per activity instance. A recognized
 * gesture on an overlay opens a test settings screen, and one hard-coded phone number points
 * network calls at test servers before the code request goes out.
 */
package link.kuaishou.v.login;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.WebActivity;
import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.common.BaseSettingDTO;
import link.kuaishou.m.login.CustomerPasswordLoginDTO;
import link.kuaishou.m.login.CustomerRegisterDTO;
import link.kuaishou.m.login.RegisterDataBean;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.p.login.ILoginInterface;
import link.kuaishou.p.login.LoginPresenter;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.update.UpdateActivity;
import link.libcore.AppHolder;
import link.libcore.bean.UpdateBean;
import link.libcore.event.UpdateEvent;
import link.libcore.event.WhEvent;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseActivity;
import link.libcore.view.widget.countdown.CountDownInfo;
import link.libcore.view.widget.countdown.CountDownTask;
import link.libcore.view.widget.countdown.CountDownTimers;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * The activity is its own click listener for every button and label, and the TextWatcher for both
 * input fields, so a single afterTextChanged handles edits to either field.
 */
public class LoginActivity extends BaseActivity implements ILoginInterface.ILoginView, View.OnClickListener, TextWatcher {

    /**
     * Name that the top gesture prediction must carry before the test settings screen opens.
     */
    public static final String GESTURE = "gesture";
    /**
     * Loaded from a raw resource in initView; recognize in the overlay listener relies on that
     * load having run.
     */
    private GestureLibrary gestureLibrary;
    private GestureOverlayView gesture;
    /**
     * Created in initEvent, right after initView and before any click can reach onClick.
     */
    private ILoginInterface.ILoginPresenter mLoginPresenter;


    /**
     * Hint size passed to AbsoluteSizeSpan with dip=true, so it is 16 dp whatever the text size of
     * the field.
     */
    int hintTextsize = 16;

    /**
     * Key returned by getCodeSuccess; while it is empty, code login is refused with a toast.
     */
    private String mMsgKey;
    /**
     * Drives the resend countdown on the code button; cancelCountDown sets it to null in
     * onDestroy.
     */
    private CountDownTask mCountDownTask = CountDownTask.create();
    /**
     * Toggled by the agreement checkbox; the login button does nothing but show a toast while this
     * is false.
     */
    private boolean isAgree;
    /**
     * Set the first time a WhEvent arrives, so later events of that type never open a second
     * dialog.
     */
    private boolean mIsShow;

    private TextView login_version_tv;//版本号
    private EditText login_phone_et;//手机号码
    private EditText login_passwd_et;//验证码或密码
    private Button login_get_code_btn;//获取验证码
    private Button login_login_btn;//立即登录
    private ImageView login_agree_cbx;//是否同意协议的复选
    private TextView login_yonghuxieyi_tv;//用户协议
    private TextView login_yinsizhengce_tv;//隐私政策
    private TextView login_change_tv;//切换密码登陆或验证码登陆
    private TextView login_forget_passwd_tv;//忘记密码

    private boolean updateShow;//是否已处理过更新事件
    /**
     * Starts false, so the screen opens in SMS-code mode, which matches the code hint set in
     * initView.
     */
    private boolean isUsePasswdLogin;//是否使用密码登陆

    /**
     * Order matters: the layout and views come first, then the presenter, then the bus
     * subscriptions, and finally the first-run terms dialog. Both subscriptions go into
     * mMainSubscription, which getUserInfoSuccess disposes before leaving the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        initView();
        initEvent();

        // The dialog has only a close action, and that action ends the process, so the message
        // effectively blocks further use of the app.
        mMainSubscription.add(AppHolder.getEventBus().ofType(WhEvent.class).subscribe(whEvent -> {
            if (!mIsShow) {
                mIsShow = true;
                DialogUtil.getMessageTOWhDialog(this, "提示", whEvent.getMsg(), 0, "", "关闭", false, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // Killing its own pid and then calling System.exit makes sure the app
                        // process ends rather than just this activity.
                        Process.killProcess(Process.myPid());
                        System.exit(0);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }));
        // The flag is set before any check, so the first UpdateEvent uses up the only chance even
        // when it carries no version number.
        mMainSubscription.add(AppHolder.getEventBus().ofType(UpdateEvent.class).subscribe(updateEvent -> {
            if (!updateShow) {
                updateShow = true;
                String versionName = SystemManageUtil.getVersionName();
                UpdateBean updateBean = updateEvent.getUpdateBean();
                if (StringUtil.isNotEmpty(updateBean.getVersionNum())) {
                    // UpdateActivity opens only when compareVersion of the installed name against
                    // the server version returns a negative value. An equal or positive result
                    // does nothing.
                    if (Tools.compareVersion(versionName, updateBean.getVersionNum()) < 0) {
                        BaseSettingDTO baseSettingDTO = new BaseSettingDTO();
                        baseSettingDTO.setAndroidUpdateType(updateBean.getUpdateType());
                        baseSettingDTO.setAndroidUrl(updateBean.getVersionUrl());
                        baseSettingDTO.setAndroidRemark(updateBean.getVersionRemark());
                        baseSettingDTO.setAndroidVersion(updateBean.getVersionNum());
                        Intent intent = new Intent(LoginActivity.this, UpdateActivity.class);
                        // comm_data is true only when the update type equals 1. The rebuilt
                        // BaseSettingDTO travels in comm_data_2.
                        intent.putExtra("comm_data", updateBean.getUpdateType() == 1);
                        intent.putExtra("comm_data_2", baseSettingDTO);
                        startActivity(intent);
                    }
                }

            }
        }));

        // The preference is empty only until it is first saved, and it is saved before the dialog
        // appears, so the terms dialog shows on a single launch.
        if (StringUtil.isEmpty(SPUtil.getString("comm_login_msg"))) {
            //保存的key
            SPUtil.saveString("comm_login_msg", "ks");
            DialogUtil.loginDialog(this, new DialogUtil.OnLoginClickListener() {
                @Override
                public void onClickSure() {
                }

                @Override
                public void onClickCancel() {
                    // Declining the terms ends the whole process instead of only closing the
                    // dialog.
                    Process.killProcess(Process.myPid());
                    System.exit(0);
                }

                @Override
                public void itemClick(int type) {
                    // The clicked document type is passed through as comm_data, the same extra the
                    // two agreement links in onClick use.
                    Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                    intent.putExtra("comm_data", type);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds the views, wires every click and text listener, loads the gesture library and sets the
     * sized hints.
     */
    private void initView() {
        login_version_tv = xFindViewById(R.id.login_version_tv);
        login_get_code_btn = this.<Button>xFindViewById(R.id.login_get_code_btn);
        login_login_btn = this.<Button>xFindViewById(R.id.login_login_btn);
        login_phone_et = this.<EditText>xFindViewById(R.id.login_phone_et);
        login_passwd_et = this.<EditText>xFindViewById(R.id.login_passwd_et);
        login_agree_cbx = this.<ImageView>xFindViewById(R.id.login_agree_cbx);
        login_yonghuxieyi_tv = xFindViewById(R.id.login_yonghuxieyi_tv);
        login_yinsizhengce_tv = xFindViewById(R.id.login_yinsizhengce_tv);
        login_change_tv = xFindViewById(R.id.login_change_tv);
        login_forget_passwd_tv = xFindViewById(R.id.login_forget_passwd_tv);

        login_version_tv.setText(Tools.getDebugVersionName());

        login_get_code_btn.setOnClickListener(this);
        login_login_btn.setOnClickListener(this);
        login_agree_cbx.setOnClickListener(this);
        login_yonghuxieyi_tv.setOnClickListener(this);
        login_yinsizhengce_tv.setOnClickListener(this);
        login_change_tv.setOnClickListener(this);
        login_forget_passwd_tv.setOnClickListener(this);

        gesture = xFindViewById(R.id.login_gesture);

        login_phone_et.addTextChangedListener(this);
        login_passwd_et.addTextChangedListener(this);

        xFindViewById(R.id.ll_register).setOnClickListener(this);
        // The library must be loaded before recognize can match anything.
        gestureLibrary = GestureLibraries.fromRawResource(this, R.raw.gesture);
        gestureLibrary.load();

        // A spanned hint lets the hint size differ from the size of the typed text.
        SpannableString ss = new SpannableString("请输入手机号");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hintTextsize, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_phone_et.setHint(ss);
        ss = new SpannableString("请输入验证码");
        ass = new AbsoluteSizeSpan(hintTextsize, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_passwd_et.setHint(ss);


        gesture.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {
            @Override
            public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
                Log.d("PerformedListener", "onGesturePerformed");
                // recognize returns predictions ordered by score, so only the best match is
                // examined. An empty list means nothing matched.
                List<Prediction> predictions = gestureLibrary.recognize(gesture);
                if (!predictions.isEmpty()) {
                    Prediction prediction = predictions.get(0);
                    // Both tests must pass: a score above 2.0 with any other name, or a named
                    // match scoring 2.0 or less, is ignored.
                    if (prediction.score > 2.0 && prediction.name.equals(GESTURE)) {
                        Toast.makeText(LoginActivity.this, "识别成功", Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(LoginActivity.this, TestSettingActivity.class));
                    }

                }
            }
        });


    }


    private void initEvent() {
        mLoginPresenter = new LoginPresenter(this);

    }


    @Override
    public void registerSuccess(String msg, RegisterDataBean registerMsg) {
        // Stores the name the server returned so later requests can read it back from
        // KuaiShouAppHolder.
        KuaiShouAppHolder.setShowDbName(registerMsg.getShotDbName());
    }

    @Override
    public void loginFailed(String msg) {

    }

    /**
     * Shows the message only; leaving the screen happens in getUserInfoSuccess.
     */
    @Override
    public void loginSuccess(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getCodeSuccess(String msg, String msgKey, String shotDbName) {
        // The stored name is read back in onClick and sent with the code-login request.
        KuaiShouAppHolder.setShowDbName(shotDbName);
        login_passwd_et.requestFocus();
        ToastUtils.showLong("验证码已发送，请注意查收！");
        mMsgKey = msgKey;
        // The button stays disabled from the click until this countdown finishes.
        startCountDown(login_get_code_btn);
    }

    @Override
    public void getCodeFailed(String msg) {
        // Undoes the disabling and gray text that onClick applied before the request.
        login_get_code_btn.setEnabled(true);
        login_get_code_btn.setText("获取验证码");
        login_get_code_btn.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_main));
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // Disposing first stops the WhEvent and UpdateEvent handlers from opening dialogs or
        // screens over this finishing activity.
        mMainSubscription.dispose();
        KuaiShouAppHolder.getsBaseData().setUserInfoBean(userInfoBean);
        startActivity(new Intent(LoginActivity.this, MainActivity.class));
        // Finishing removes the login screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }


    @Override
    public void registerFailed(String msg) {
    }

    @Override
    public void initLoadView() {

    }

    @Override
    public void getCodeFailByDialog(String msg, String weChatNo) {
        // Falls back to a fixed account id when the server sends none, so the copy action always
        // has text.
        if (!StringUtil.isNotEmpty(weChatNo)) {
            weChatNo = "service0000";
        }
        // An effectively final copy is needed because the anonymous listener captures it.
        String finalWeChatNo = weChatNo;
        DialogUtil.getLoginMessageDialog(this, "提示", msg, 0, "关闭", "复制微信", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                //复制
                SystemManageUtil.initClipboard(LoginActivity.this, finalWeChatNo);
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks before the activity goes away, so the listener no longer writes to the
        // button.
        cancelCountDown();
        super.onDestroy();
    }


    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The wait dialog is hidden only when the activity is finishing. An ordinary pause leaves
        // it showing.
        if (isFinishing()) {
            hideDialog();
        }
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any branch runs, so one tap cannot send two
        // requests.
        if (Tools.isFastDoubleClick()) return;
        int id = view.getId();
        switch (id) {
            case R.id.login_get_code_btn://获取验证码
                String phone = login_phone_et.getText().toString().trim();
                // Only an empty phone number is refused here. The 11-character check applies only
                // to login.
                if (StringUtil.isEmpty(phone)) {
                    ToastUtils.showLong("请输入手机号！");
                    return;
                }
                // Disabled and grayed until getCodeSuccess's countdown or getCodeFailed turns it
                // back on.
                view.setEnabled(false);
                ((Button) view).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.gray));
                AddSmsMessageDTO dto = AddSmsMessageDTO.create()
                        .setCodeType(2)
                        .setSendTo(login_phone_et.getText().toString().trim());
                //测试号码切换到测试服务器地址
                if (dto.getSendTo().equals("12822221111")) {
                    // Points both test base URLs at test servers, then rebuilds Retrofit so the
                    // new values take effect.
                    KuaiShouAppHolder.setTestUrl("http://test.example:8080/ks/");
                    KuaiShouAppHolder.setTestUrl2("http://test.example:9060/sm/");
                    RetrofitHelper.reInstance();
                    String testUrl2 = KuaiShouAppHolder.getTestUrl2();
                    // If the second test URL is empty, the helper's own second base URL is used as
                    // the domain mapping instead.
                    if (!StringUtil.isNotEmpty(testUrl2)) {
                        testUrl2 = RetrofitHelper.getBaseUrl2();
                    }
                    RetrofitUrlManager.getInstance().startAdvancedModel(RetrofitHelper.getBaseurl());
                    // The advanced model is started with the main base URL, and the kuaishou_main
                    // domain is mapped to the chosen second URL.
                    RetrofitUrlManager.getInstance().putDomain("kuaishou_main", testUrl2);
                }
                mLoginPresenter.getCode(dto);
                break;
            case R.id.login_login_btn://登录或注册
                // Checked before the phone number, so without agreement the user sees only the
                // agreement toast.
                if (!isAgree) {
                    ToastUtils.showLong("请认真阅读用户协议与隐私政策并勾选！");
                    return;
                }
                // This is only a lower bound: 10 characters are rejected, while 11 or 12 pass
                // through to the request.
                if (login_phone_et.getText().toString().trim().length() < 11) {
                    ToastUtils.showLong("请输入正确的手机号！");
                    return;
                }


                //登陆前需要将之前的showDbName置为null
                if (isUsePasswdLogin) {
                    // The access token is cleared too, so the password request runs without any
                    // earlier session.
                    KuaiShouAppHolder.setShowDbName(null);
                    AppHolder.setAccessToken(null);
                    CustomerPasswordLoginDTO loginDTO = CustomerPasswordLoginDTO.create().setMobileNum(login_phone_et.getText().toString().trim())
                            .setPassword(login_passwd_et.getText().toString().trim());
                    // The request is sent only if validate passes; a failed check sends nothing
                    // from here.
                    if (loginDTO.validate()) {
                        mLoginPresenter.loginByPasswd(loginDTO);
                    }
                } else {
                    // Code login needs the key saved by getCodeSuccess. It sends the typed code,
                    // the phone, that key and the stored name together.
                    if (StringUtil.isNotEmpty(mMsgKey)) {
                        CustomerRegisterDTO customerRegisterDTO = CustomerRegisterDTO.create()
                                .setCode(login_passwd_et.getText().toString().trim())
                                .setMobileNum(login_phone_et.getText().toString().trim())
                                .setCodeKey(mMsgKey)
                                .setShowDbName(KuaiShouAppHolder.getShowDbName());
                        mLoginPresenter.login(customerRegisterDTO);
                    } else {
                        ToastUtils.showLong("验证码无效，请重新获取！");
                    }
                }
                break;
            case R.id.login_yonghuxieyi_tv:
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                // The value 1 selects the user agreement and 2 the privacy policy, the same
                // numbers the first-run dialog passes through itemClick.
                intent.putExtra("comm_data", 1);
                startActivity(intent);
                break;
            case R.id.login_yinsizhengce_tv:
                Intent intent1 = new Intent(LoginActivity.this, WebActivity.class);
                intent1.putExtra("comm_data", 2);
                startActivity(intent1);
                break;
            case R.id.login_change_tv://验证码登陆(密码登陆)
                // Clearing the field keeps text typed in one mode from being sent in the other.
                login_passwd_et.setText("");
                if (isUsePasswdLogin) {//现在是密码登陆需要切换为验证码登陆
                    login_change_tv.setText("密码登录");
                    // Phone input type gives a numeric keypad for SMS codes.
                    login_passwd_et.setInputType(InputType.TYPE_CLASS_PHONE);
                    login_get_code_btn.setVisibility(View.VISIBLE);
                    login_forget_passwd_tv.setVisibility(View.GONE);
                    SpannableString ss = new SpannableString("请输入验证码");
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hintTextsize, true);
                    ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    login_passwd_et.setHint(ss);
                } else {
                    login_change_tv.setText("验证码登录");
                    // Text input with the password variation masks what is typed.
                    login_passwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                    login_get_code_btn.setVisibility(View.GONE);
                    login_forget_passwd_tv.setVisibility(View.VISIBLE);
                    SpannableString ss = new SpannableString("请输入密码");
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(hintTextsize, true);
                    ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    login_passwd_et.setHint(ss);
                }
                // The flag flips after the branch, so the branch always reads the mode being left.
                isUsePasswdLogin = !isUsePasswdLogin;
                break;
            case R.id.ll_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_agree_cbx:
                // The flag and the checkbox image change together, so the image always matches
                // what login checks.
                isAgree = !isAgree;
                if (isAgree) {
                    ((ImageView) view).setImageResource(R.mipmap.ic_checked);
                } else {
                    ((ImageView) view).setImageResource(R.mipmap.ic_unchecked);
                }
                break;
            case R.id.login_forget_passwd_tv:
                startActivity(new Intent(this, ModifyPasswdActivity.class));
                break;
        }
    }

    /**
     * The countdown's deadline is elapsedRealtime plus 60000 ms, and it ticks every 1000 ms.
     */
    private void startCountDown(TextView tvSms) {
        CountDownInfo countDownInfo = new CountDownInfo(1000, CountDownTask.elapsedRealtime() + 60 * 1000);
        mCountDownTask.until(tvSms, countDownInfo.millis,
                countDownInfo.countDownInterval,
                new CountDownTimers.OnCountDownListener() {
                    @Override
                    public void onTick(View tv, long millisUntilFinished) {
                        // Integer division drops the fraction: 59500 ms remaining shows 59, and
                        // 999 ms shows 0.
                        tvSms.setText("重新获取(" + millisUntilFinished / 1000 + ")");
                    }

                    @Override
                    public void onFinish(View tv) {
                        // Finishing restores the button's enabled state, label and main color,
                        // just as getCodeFailed does.
                        tvSms.setEnabled(true);
                        tvSms.setText("获取验证码");
                        ((Button) tv).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_main));
                    }
                });
    }

    private void cancelCountDown() {
        // The null guard makes a second call harmless once the task has been cleared.
        if (mCountDownTask != null) {
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read on every edit, whichever one changed, so the button is enabled only
        // while both hold text.
        if (StringUtil.isNotEmpty(login_phone_et.getText().toString()) && StringUtil.isNotEmpty(login_passwd_et.getText().toString())) {
            login_login_btn.setEnabled(true);
            login_login_btn.setTextColor(getResources().getColor(R.color.white));
        } else {
            login_login_btn.setEnabled(false);
            login_login_btn.setTextColor(getResources().getColor(R.color.gray));
        }
    }
}
