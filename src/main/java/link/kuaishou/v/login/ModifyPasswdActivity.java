/*
 * Resets a password by SMS code: the user enters a phone number, asks for a code, then sends the
 * code with a new password. onClick checks the fields and passes DTOs to a ModifyPasswdPresenter,
 * which answers through getCodeSuccess, getCodeFailed, getCodeFailByDialog and modifySuccess. The
 * key that comes back with a code is kept in mMsgKey and must exist before a reset is sent, and a
 * 60-second countdown locks the code button after each send. onCreate also listens on the app
 * event bus for notice and update events, shows a first-launch agreement dialog, and sets up a
 * gesture that opens TestSettingActivity.
 */
package link.kuaishou.v.login;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ToastUtils;

import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.WebActivity;
import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.common.BaseSettingDTO;
import link.kuaishou.m.login.ModifyPasswordDTO;
import link.kuaishou.p.login.IModifyPasswdInterface;
import link.kuaishou.p.login.ModifyPasswdPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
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

/**
 * 修改密码的界面
 */
public class ModifyPasswdActivity extends BaseActivity implements IModifyPasswdInterface.IModifyPasswdView, TextView.OnClickListener, TextWatcher {
	private EditText login_phone_et;
	private EditText login_passwd_et;
	private Button   login_get_code_btn;
	private Button   login_login_btn;
	private EditText login_key_et;
	private GestureOverlayView gesture;
	private GestureLibrary gestureLibrary;
	/**
	 * Key from getCodeSuccess; it stays null until a code has been sent, and onClick refuses to
	 * build a reset request while it is null.
	 */
	private String mMsgKey;
	private IModifyPasswdInterface.IModifyPasswdPresenter mIModifyPasswdInterface;
	/**
	 * Drives the resend countdown; cancelCountDown sets it to null, so it cannot be used again
	 * after onDestroy.
	 */
	private CountDownTask mCountDownTask = CountDownTask.create();
	public static final String GESTURE = "gesture";
	/**
	 * Once true, later notice events are ignored for the life of this activity.
	 */
	private boolean mIsShow;//是否来了公告
	private boolean updateShow;//是否更新

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifypasswd);
		initView();
		initEvent();
		// When comm_data equals IS_LOGIN the user is already signed in: the phone field is locked
		// and the stored mobile number goes into its hint, which onClick and afterTextChanged then
		// read instead of typed text.
		if (getIntent() != null && getIntent().getExtras() != null) {
			isLogin = getIntent().getExtras().getInt("comm_data");
			if (isLogin == IS_LOGIN) {
				login_phone_et.setEnabled(false);
				// This replaces the sized hint set in initView, so initView must run before this
				// line.
				login_phone_et.setHint(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum());
			}
		}

		//公告
		mMainSubscription.add(AppHolder.getEventBus().ofType(WhEvent.class).subscribe(whEvent -> {
			// Only the first notice opens a dialog; its sure button kills the process, so the app
			// cannot be used past the notice.
			if (!mIsShow) {
				mIsShow = true;
				DialogUtil.getMessageTOWhDialog(this, "提示", whEvent.getMsg(), 0, "", "关闭", false,
						new DialogUtil.OnClickListener() {
							@Override
							public void onClickSure() {
								android.os.Process.killProcess(android.os.Process.myPid());
								System.exit(0);
							}

							@Override
							public void onClickCancel() {

							}
						});

			}
		}));
		//更新
		mMainSubscription.add(AppHolder.getEventBus().ofType(UpdateEvent.class).subscribe(updateEvent -> {
			// Handles only the first update event; UpdateActivity starts only when the server
			// version is non-empty and newer than the installed one by Tools.compareVersion, with
			// comm_data telling it whether the update type equals 1.
			if (!updateShow) {
				updateShow = true;
				String version = SystemManageUtil.getVersionName();
				UpdateBean mUpdateBean = updateEvent.getUpdateBean();
				if (StringUtil.isNotEmpty(mUpdateBean.getVersionNum()) && Tools.compareVersion(version, mUpdateBean.getVersionNum()) < 0) {
					BaseSettingDTO dto = new BaseSettingDTO();
					dto.setAndroidUpdateType(mUpdateBean.getUpdateType());
					dto.setAndroidUrl(mUpdateBean.getVersionUrl());
					dto.setAndroidRemark(mUpdateBean.getVersionRemark());
					dto.setAndroidVersion(mUpdateBean.getVersionNum());
					Intent intent = new Intent(this, UpdateActivity.class);
					intent.putExtra("comm_data", mUpdateBean.getUpdateType() == 1);
					intent.putExtra("comm_data_2", dto);
					startActivity(intent);
				}
			}
		}));

		// The flag is saved before the dialog opens, so the agreement dialog shows only while the
		// stored value is empty; cancelling ends the process, and an item click opens WebActivity
		// with that item index.
		if (StringUtil.isEmpty(SPUtil.getString("comm_login_msg"))) {
			SPUtil.saveString("comm_login_msg", "ks");
			DialogUtil.loginDialog(this, new DialogUtil.OnLoginClickListener() {
				@Override
				public void itemClick(int item) {
					Intent intent = new Intent(ModifyPasswdActivity.this, WebActivity.class);
					intent.putExtra("comm_data", item);
					startActivity(intent);
				}

				@Override
				public void onClickSure() {

				}

				@Override
				public void onClickCancel() {
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			});
		}
	}


	/**
	 * Mode passed in through comm_data; compared with IS_LOGIN to decide where the phone number is
	 * read from.
	 */
	private int isLogin;

	public static int IS_LOGIN = 1;

	private void initView() {
		login_phone_et = xFindViewById(R.id.login_phone_et);
		login_passwd_et = xFindViewById(R.id.login_passwd_et);
		login_get_code_btn = xFindViewById(R.id.login_get_code_btn);
		login_login_btn = xFindViewById(R.id.login_login_btn);
		login_key_et = xFindViewById(R.id.login_key_et);
		login_get_code_btn.setOnClickListener(this);
		login_login_btn.setOnClickListener(this);
		gesture = xFindViewById(R.id.login_gesture);
		login_phone_et.addTextChangedListener(this);
		login_passwd_et.addTextChangedListener(this);
		login_key_et.addTextChangedListener(this);
		xFindViewById(R.id.mine_contact_back).setOnClickListener(this);

		// Gestures are loaded from a raw resource and matched in onGesturePerformed below.
		gestureLibrary = GestureLibraries.fromRawResource(this, R.raw.gesture);
		gestureLibrary.load();

		// Each hint gets a 14dp AbsoluteSizeSpan, so the hint size is set apart from the size of
		// typed text.
		SpannableString ss = new SpannableString("请输入手机号");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		login_phone_et.setHint(ss);

		SpannableString ss1 = new SpannableString("请输入验证码");
		AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14, true);
		ss1.setSpan(ass1, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		login_passwd_et.setHint(ss1);

		SpannableString ss2 = new SpannableString("请输入新密码");
		AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
		ss2.setSpan(ass2, 0, ss2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		login_key_et.setHint(ss2);
		//添加手势监听事件
		gesture.addOnGesturePerformedListener(new GestureOverlayView.OnGesturePerformedListener() {
			@Override
			public void onGesturePerformed(GestureOverlayView gestureView, Gesture gesture) {
				Log.d("PerformedListener", "onGesturePerformed");
				List<Prediction> predictions = gestureLibrary.recognize(gesture);
				// Only the best prediction is checked; it must be named GESTURE and score above
				// 2.0 to open TestSettingActivity.
				if (!predictions.isEmpty()) {
					Prediction prediction = predictions.get(0);
					if (prediction.score > 2.0 && prediction.name.equals(GESTURE)) {
						Toast.makeText(ModifyPasswdActivity.this, "识别成功", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(ModifyPasswdActivity.this, TestSettingActivity.class));
					}
				}
			}
		});
	}

	private void initEvent() {
		mIModifyPasswdInterface = new ModifyPasswdPresenter(this);
	}

	@Override
	public void getCodeSuccess(String msg, String key, String showDbName) {
		KuaiShouAppHolder.setShowDbName(showDbName);
		login_passwd_et.requestFocus();
		ToastUtils.showLong("验证码已发送，请注意查收！");
		this.mMsgKey = key;
		startCountDown(login_get_code_btn);
	}

	@Override
	public void getCodeFailed(String s) {
		// Re-enables the code button that onClick disabled before the request, restoring its label
		// and main color.
		login_get_code_btn.setEnabled(true);
		login_get_code_btn.setText("获取验证码");
		login_get_code_btn.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_main));
	}

	@Override
	public void getCodeFailByDialog(String errMsg) {
		// Shows the error with a button that copies the value of KuaiShouAppHolder.getmKfwx() to
		// the clipboard.
		String wx = KuaiShouAppHolder.getmKfwx();
		DialogUtil.getLoginMessageDialog(this, "提示", errMsg, 0, "关闭", "复制微信", true, new DialogUtil.OnClickListener() {
			@Override
			public void onClickSure() {
				SystemManageUtil.initClipboard(ModifyPasswdActivity.this, wx);
			}

			@Override
			public void onClickCancel() {

			}
		});
	}

	@Override
	public void modifySuccess(String msg) {
		ToastUtils.showLong(msg);
		// A successful reset closes the screen.
		finish();
	}


	@Override
	public void modifyFailed(String s) {
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown and drops the task before the activity is torn down.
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
		// The wait dialog is hidden here only when the activity is finishing, so one opened for a
		// pending request does not outlive the screen.
		if (isFinishing()) {
			hideDialog();
		}
	}

	@Override
	public void hideDialog() {
		hideWaitDialog();
	}

	@Override
	public void onClick(View v) {
		// Clicks that come too soon after the last one are dropped by Tools.isFastDoubleClick.
		if (Tools.isFastDoubleClick()) {
			return;
		}
		// In logged-in mode the phone number is the hint set in onCreate, not typed text.
		String phone = (isLogin == IS_LOGIN ? login_phone_et.getHint().toString() : login_phone_et.getText().toString()).trim();
		String code = login_passwd_et.getText().toString().trim();
		String pw = login_key_et.getText().toString().trim();
		int id = v.getId();
		if (id == R.id.login_get_code_btn) {
			if (StringUtil.isEmpty(phone)) {
				ToastUtils.showLong("请输入手机号！");
			} else {
				// Only length is checked: fewer than 11 characters is rejected, 11 or more passes.
				if (phone.length() < 11) {
					ToastUtils.showLong("请输入正确的手机号！");
				} else {
					// The button stays disabled until getCodeFailed or the countdown's onFinish
					// enables it again.
					v.setEnabled(false);
					((Button) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.gray));
					AddSmsMessageDTO codeDto = AddSmsMessageDTO.create().setCodeType(6).setSendTo(phone);
					mIModifyPasswdInterface.getCode(codeDto);
				}
			}
		} else if (id == R.id.login_login_btn) {
			// A reset needs the key from a sent code; without it no request is built.
			if (mMsgKey == null) {
				ToastUtils.showLong("请获取验证码！");
				return;
			}
			// After trimming, new passwords of 6 through 20 characters pass: 5 is rejected, 6 and
			// 20 are accepted, 21 is rejected.
			if (pw.length() < 6) {
				ToastUtils.showLong("密码长度要大于6位数！");
			} else if (pw.length() > 20) {
				ToastUtils.showLong("密码长度要小于20位数！");
			} else {
				// The code field is not checked here; afterTextChanged enables this button only
				// when all three fields are non-empty.
				ModifyPasswordDTO dto = ModifyPasswordDTO.create()
						.setCode(code).setMobileNum(phone).setCodeKey(mMsgKey)
						.setPassword(pw).setShowDbName(KuaiShouAppHolder.getShowDbName());
				mIModifyPasswdInterface.modify(dto);
			}
		} else if (id == R.id.mine_contact_back) {
			finish();
		}

	}

	private void startCountDown(TextView tvSms) {
		// Target time is now plus 60000 ms with a 1000 ms tick, so the label counts down from
		// about 60 seconds.
		CountDownInfo info = new CountDownInfo(1000, CountDownTask.elapsedRealtime() + 60000L);
		mCountDownTask.until(tvSms, info.millis, info.countDownInterval, new CountDownTimers.OnCountDownListener() {
			@Override
			public void onTick(View countdowm, long millisUntilFinished) {
				// Integer division gives whole seconds, e.g. 59500 ms shows 59.
				tvSms.setText("重新获取(" + millisUntilFinished / 1000 + ")");
			}

			@Override
			public void onFinish(View countdowm) {
				// When the countdown ends the button is enabled again with its default label and
				// main color.
				tvSms.setEnabled(true);
				tvSms.setText("获取验证码");
				((Button) countdowm).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_main));
			}
		});
	}

	private void cancelCountDown() {
		if (mCountDownTask != null) {
			mCountDownTask.cancel();
			mCountDownTask = null;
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

		// The submit button is enabled only when phone, code and new password are all non-empty;
		// in logged-in mode the phone comes from the hint, as in onClick.
		if (StringUtil.isNotEmpty(isLogin == IS_LOGIN ? login_phone_et.getHint().toString() : login_phone_et.getText().toString()) && StringUtil.isNotEmpty(login_passwd_et.getText().toString()) && StringUtil.isNotEmpty(login_key_et.getText().toString())) {
			login_login_btn.setEnabled(true);
			login_login_btn.setTextColor(getResources().getColor(R.color.white));
		} else {
			login_login_btn.setEnabled(false);
			login_login_btn.setTextColor(getResources().getColor(R.color.gray));
		}
	}


}
