/*
 * Wipes the business data sets chosen with switches, after an SMS code is verified. Four switches
 * pick the data sets to clear. A fifth switch must be turned on by typing a confirmation phrase
 * before a code can be requested. Clicks pass through chained confirmation dialogs into the
 * presenter, which reports back through getCodeSuccess, getCodeFailed and resetDataSuccess. The
 * message key returned with a sent code is kept in a field and sent with the typed code in the
 * reset form. A 60-second countdown locks the code button, and a successful reset clears the
 * session and opens the login screen.
 */
package link.kuaishou.v.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.AddSmsMessageDTO;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.setting.ResetDataForm;
import link.kuaishou.p.mine.setting.IResetDataInterface;
import link.kuaishou.p.mine.setting.ResetDataPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.login.LoginActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.countdown.CountDownInfo;
import link.libcore.view.widget.countdown.CountDownTask;
import link.libcore.view.widget.countdown.CountDownTimers;

/**
 * 重置数据
 */
public class ResetDataFragment extends BaseFragment implements IResetDataInterface.IResetDataView, View.OnClickListener{

    /**
     * Each of the first four switches shows or hides its matching panel below; mSwticQr is the
     * confirmation switch that must be on before a code can be requested.
     */
    private Switch mSwticGys,mSwticKh,mSwticSp,mSwticSpsx,mSwticQr;
    private View   mLlClearGys,mLlClearKh,mLlClearSp,mLlClearSpsx;
    private ClearEditText mCetSms;
    private TextView mTvPhone;
    private Button mBtnSms,mBtnReset;
    private IResetDataInterface.IResetDataPresenter mIResetDataPresenter;
    private UserInfoBean mUserInfoBean;
    private View         mLlSms;
    /**
     * Key returned by the presenter with a sent code; it stays null until getCodeSuccess runs, and
     * the reset form carries whatever value it holds at that moment.
     */
    private String       mMsgKey;
    /**
     * Created with the fragment and set to null in cancelCountDown, so startCountDown must not run
     * after onDestroy.
     */
    private CountDownTask mCountDownTask = CountDownTask.create(); //计时器任务（获取验证码）

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // Resize mode lets the layout shrink above the soft keyboard while the code field is
            // edited; onDestroyView later sets pan mode.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.reset_data_fragment,null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built before initView, so every listener wired there can already reach
        // it.
        mIResetDataPresenter = new ResetDataPresenter(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView(){
        mTvPhone = xFindViewById(R.id.tv_phone);
        mSwticGys = xFindViewById(R.id.swtic_gys);
        mSwticKh = xFindViewById(R.id.swtic_kh);
        mSwticSp = xFindViewById(R.id.swtic_sp);
        mSwticSpsx = xFindViewById(R.id.swtic_spsx);
        mSwticQr = xFindViewById(R.id.swtic_qr);
        mBtnSms = xFindViewById(R.id.btn_sms);
        mLlSms = xFindViewById(R.id.ll_sms);
        mCetSms = xFindViewById(R.id.cet_sms);
        mBtnReset = xFindViewById(R.id.btn_reset);
        mLlClearGys = xFindViewById(R.id.ll_clear_gys);
        mLlClearKh = xFindViewById(R.id.ll_clear_kh);
        mLlClearSp = xFindViewById(R.id.ll_clear_sp);
        mLlClearSpsx = xFindViewById(R.id.ll_clear_spsx);
        mBtnSms.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
        xFindViewById(R.id.system_setting_back).setOnClickListener(this);
        xFindViewById(R.id.fl_qr).setOnClickListener(this);
        // The phone label is filled only when shared login data holds a user; otherwise it keeps
        // its layout text.
        mUserInfoBean =  KuaiShouAppHolder.getsBaseData().getUserInfoBean();
        if (mUserInfoBean != null){
            mTvPhone.setText(Tools.changPhoneNumber(mUserInfoBean.getMobileNum()));
        }
        //当选项为是的时候，显示相应的选择控件
        mSwticGys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checked shows the panel; unchecked uses GONE, so the panel takes no space in the
                // layout.
                mLlClearGys.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        mSwticKh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mLlClearKh.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        mSwticSp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mLlClearSp.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
        mSwticSpsx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mLlClearSpsx.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });
    }


    @Override
    public void showDialog() {
       showWaitDialogNoTouch();
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any dialog opens, so one burst of taps cannot stack
        // dialogs or duplicate requests.
        if (Tools.isFastDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.btn_sms: //获取验证码
                // The fl_qr handler below turns this switch on only when the typed phrase matches,
                // so a code can be requested only after that step.
                if (! mSwticQr.isChecked()){
                    ToastUtils.showShort("请选择带红色星号的选项！");
                    return;
                }
                // Two dialogs in a row: a warning about clearing data, then one showing the phone
                // label text the code goes to. The request is sent only if both are confirmed.
                DialogUtil.newHasTimeDialog(getActivity(), "重置系统", AppHolder.getApplicationContext().getResources().getString(R.string.clear_data_confirm), AppHolder.getApplicationContext().getResources().getColor(R.color.black),AppHolder.getApplicationContext().getResources().getColor(R.color.red),false, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        DialogUtil.newHasColorDialog(getActivity(), "", "验证码将发送至号码\n" + mTvPhone.getText().toString(), AppHolder.getApplicationContext().getResources().getColor(R.color.black),AppHolder.getApplicationContext().getResources().getColor(R.color.color_main), false, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                // The button is disabled before the request so it can't fire
                                // twice; getCodeFailed re-enables it, or after success the
                                // countdown's onFinish does.
                                mBtnSms.setEnabled(false);
                                AddSmsMessageDTO  addSmsMessageDTO = AddSmsMessageDTO.create();
                                addSmsMessageDTO.setSendTo(mUserInfoBean.getMobileNum());
                                mIResetDataPresenter.getCode(addSmsMessageDTO);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

                break;

            case R.id.system_setting_back: //返回
                onBackPressed();
                break;


            case R.id.fl_qr :
                // Tapping the row while the switch is on just turns it off; turning it on always
                // goes through the phrase dialog.
                if (mSwticQr.isChecked()){
                    mSwticQr.setChecked(false);
                }else{
                    DialogUtil.newEdtDialog(getActivity(), AppHolder.getApplicationContext().getResources().getString(R.string.clear_data_title),"输入“确认清除”", "", "取消", "确认", false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String content) {
                            // Input is trimmed, so surrounding spaces still match; any other text,
                            // or cancelling the dialog, leaves the switch off.
                            if (StringUtil.isNotEmpty(content) && "确认清除".equals(content.trim())){
                                mSwticQr.setChecked(true);
                            }else{
                                ToastUtils.showShort("输入错误，请重新选择！");
                                mSwticQr.setChecked(false);
                            }
                        }

                        @Override
                        public void onClickCancel() {
                            mSwticQr.setChecked(false);
                        }
                    });

                }
                break;

            case R.id.btn_reset :
                // Only an empty code is refused here; if all four data switches are off, the form
                // is still sent, with every flag set to 0.
                String sms = mCetSms.getText().toString();
                if (StringUtil.isEmpty(sms)){
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                DialogUtil.newHasColorDialog(getActivity(), "", "清除的数据将无法恢复！\n确认是否清除？\n注意:一天最多重置系统3次", 0,  AppHolder.getApplicationContext().getResources().getColor(R.color.color_main),false, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        ResetDataForm resetDataForm = ResetDataForm.create();
                        // Each switch becomes 1 when on and 0 when off, in the order supply,
                        // customer, clothing, clothing attr; e.g. with only the second and third
                        // on, the flags are 0, 1, 1, 0.
                        resetDataForm.setClearSupply(mSwticGys.isChecked() ? 1: 0)
                                .setClearCustomer(mSwticKh.isChecked() ? 1 : 0)
                                .setClearClothing(mSwticSp.isChecked() ? 1 : 0)
                                .setClearClothingAttr(mSwticSpsx.isChecked() ? 1 : 0)
                                .setCode(sms)
                                .setCodeKey(mMsgKey);
                        mIResetDataPresenter.resetData(resetDataForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
        }

    }






    @Override
    public void getCodeSuccess(String msg, String messageKey) {
        // The code input row appears only once a code has actually been sent.
        mLlSms.setVisibility(View.VISIBLE);
        ToastUtils.showLong("验证码已发送，请注意查收");
        // A new key replaces any earlier one, so the next reset always carries the latest key.
        this.mMsgKey = messageKey;
        startCountDown();
    }

    @Override
    public void getCodeFailed(String failMsg) {
        ToastUtils.showShort(failMsg);
        mBtnSms.setEnabled(true);
    }

    @Override
    public void resetDataSuccess() {

        // The toast below shows at once; session data is cleared only when the user confirms this
        // dialog.
        DialogUtil.getMessageDialog(getActivity(), "提示", "数据重置成功，将退出重新登录", 0, "", "重新登录", false, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                //清空登录数据
                AppHolder.setAccessToken("");
                KuaiShouAppHolder.getsBaseData().setUserInfoBean(null);
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(null);
                KuaiShouAppHolder.setsBaseSettingDTO(null);
                KuaiShouAppHolder.setsPermissionList(null);
                KuaiShouAppHolder.setsChildPermissionlist(null);
                KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(null);

                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the hosting activity keeps back navigation from returning to this
                // screen after the data is gone.
                getActivity().finish();

            }

            @Override
            public void onClickCancel() {

            }
        });
        ToastUtils.showShort("重置成功");
    }


    /**
     * 设置计时器
     */
    private void startCountDown(){
        // The target is now plus 60,000 ms on the elapsed-realtime clock, with a tick every 1000
        // ms.
        CountDownInfo info = new CountDownInfo(1000, CountDownTask.elapsedRealtime()+1000*60);
        mCountDownTask.until(mBtnSms, info.millis, info.countDownInterval, new CountDownTimers.OnCountDownListener() {
            @Override
            public void onTick(View v, long millis) {
                // Shows whole seconds left by integer division; e.g. 42,500 ms shows 42.
                mBtnSms.setText("重新获取("+millis/1000+")");

            }

            @Override
            public void onFinish(View v) {
                // Re-enables the button disabled when the code was requested, and puts back its
                // original label.
                mBtnSms.setEnabled(true);
                mBtnSms.setText("获取短信验证码");

            }
        });
    }


    /**
     * 取消计时器
     */
    private void cancelCountDown(){
        // The null check makes repeat calls harmless; afterwards the task field stays null.
        if (mCountDownTask != null){
            mCountDownTask.cancel();
            mCountDownTask = null;
        }
    }


    @Override
    public void onDestroy() {
        cancelCountDown();
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Sets pan mode when the view is torn down, replacing the resize mode set in
            // onCreateView.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();

    }
}
