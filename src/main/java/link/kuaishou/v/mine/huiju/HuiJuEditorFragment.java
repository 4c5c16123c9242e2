/*
 * Shows a merchant payment account's details, lets the user switch into an edit mode, and submits
 * the edited fields. onViewCreated creates the presenter and then runs initView, which binds the
 * views, wires the click, radio and picker listeners, subscribes to two app event-bus events, and
 * finally requests the account info. The presenter answers through getAccountInfoSuccess or
 * getAccountEmpty, and through updateSuccess or updateFail after a save. Edit mode is the state in
 * which the save button is visible; the radio touch handlers and the date rows check that
 * visibility. Other screens are opened by posting MineItemTest objects, each with a name and an
 * optional bundle, onto the app event bus.
 */
package link.kuaishou.v.mine.huiju;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.RefreshHuijuImgEvent;
import link.kuaishou.m.event.UpdateUniStatusEvent;
import link.kuaishou.m.mine.huiju.AddAccountForm;
import link.kuaishou.m.mine.huiju.GetUniPayInfoDTO;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.kuaishou.p.mine.huiju.HuiJuEditorPresenter;
import link.kuaishou.p.mine.huiju.IHuiJuEditorInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;

public class HuiJuEditorFragment extends BaseFragment implements IHuiJuEditorInterface.IHuiJuView, View.OnClickListener {

    private View ll_hjinfo;
    private View mine_huiju_back;
    private View ll_shenfenzheng_date;
    private View ll_yingyezhizhao_date;
    private View ll_huiju_type;
    private TextView mSave;

    /**
     * These labels both show the chosen expiry dates and hold them, because saveData reads the
     * dates back from their text.
     */
    private TextView tv_shenfenzheng_date, tv_yingyezhizhao_date;
    private TimePickerView timePickerViewIdCard;
    private TimePickerView timePickerViewYy;

    /**
     * Shows the merchant type label chosen in getAccountInfoSuccess; the type itself is changed
     * through the options picker, not by typing here.
     */
    private EditText mine_huiju_type;
    private OptionsPickerView optionsPickerViewShlx;
    private EditText mine_zhzt;
    private EditText mine_rzzt;
    private EditText mine_qyzt;
    private TextView tv_com_name;
    private EditText mine_huiju_gsmc;
    private EditText mine_huiju_name;
    private EditText mine_huiju_phone;
    private EditText mine_huiju_jingyingfanwei;
    private EditText mine_huiju_jingyingdizhi;
    private EditText mine_huiju_faren_phone;
    private EditText mine_huiju_faren_name;
    private EditText mine_huiju_yingyezhizhao;
    private EditText mine_huiju_yinhangzhanghu_name;
    private EditText mine_huiju_yinhangzhanghao;
    private EditText mine_huiju_idcard;
    TextView red_yyzz;
    TextView red_yyzz_yxq;
    private RadioButton rb_jjk;
    private RadioButton rb_dgzh;
    private View ll_dgzh;
    private EditText mine_huiju_lhh;
    private EditText mine_huiju_zhmc;
    private View ll_img_info;
    private RecyclerView mRvImg;
    private TextView tv_qy;
    TextView tv_editor;
    private RxPermissions rxPermissions;
    private ImageView iv_card_zm;
    private ImageView iv_card_fm;
    private ImageView iv_yyzz;
    private ImageView iv_card_tszp;
    private View ll_yyzz_img_info;
    private View ll_yyzz_info;
    private IHuiJuEditorInterface.IHuiJuPresenter mHuiJuPresenter;
    /**
     * The merchant type from the last loaded account: 10, 11 or 12. It picks the layout in
     * getAccountInfoSuccess and is sent back in saveData and in the upload and sign bundles.
     */
    private int mAltMerchantType;
    /**
     * The bank account type from the last loaded account. A value of 1 selects the debit-card
     * radio, and 2 or 4 select the corporate-account radio.
     */
    private int mBankAccountType;

    /**
     * Picker labels whose index maps to a merchant type in initPicker: 0 to 10, 1 to 11 and 2 to
     * 12.
     */
    private List<String> mShlxList;
    private List<String> mImagePaths;
    private String mJson;
    /**
     * Merchant type passed in the arguments under "altmerchant_type". It stays 0 when there are no
     * arguments.
     */
    private int mType;

    private boolean mIsSave;
    private boolean mIsUploadFinish = true;
    int altMerchantType = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Resize mode lets the form shrink above the soft keyboard so the lower inputs stay
        // reachable. onDestroyView switches the window back to pan mode.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.huiju_editor_fragment,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView runs, because initView ends by calling
        // getAccountInfo on it.
        mHuiJuPresenter = new HuiJuEditorPresenter(this);
        rxPermissions = new RxPermissions(getActivity());
        initView();
    }

    private void initView() {
        ll_yyzz_img_info = xFindViewById(R.id.ll_yyzz_img_info);
        ll_yyzz_info = xFindViewById(R.id.ll_yyzz_info);
        tv_com_name = xFindViewById(R.id.tv_com_name);
        mine_huiju_gsmc = xFindViewById(R.id.mine_huiju_gsmc);
        mine_huiju_name = xFindViewById(R.id.mine_huiju_name);
        mine_huiju_phone = xFindViewById(R.id.mine_huiju_phone);
        mine_huiju_jingyingfanwei = xFindViewById(R.id.mine_huiju_jingyingfanwei);
        mine_huiju_jingyingdizhi = xFindViewById(R.id.mine_huiju_jingyingdizhi);
        mine_huiju_faren_phone = xFindViewById(R.id.mine_huiju_faren_phone);
        mine_huiju_faren_name = xFindViewById(R.id.mine_huiju_faren_name);
        mine_huiju_yingyezhizhao = xFindViewById(R.id.mine_huiju_yingyezhizhao);
        mine_huiju_yinhangzhanghu_name = xFindViewById(R.id.mine_huiju_yinhangzhanghu_name);
        mine_huiju_yinhangzhanghao = xFindViewById(R.id.mine_huiju_yinhangzhanghao);
        mine_huiju_idcard = xFindViewById(R.id.mine_huiju_idcard);
        tv_shenfenzheng_date = xFindViewById(R.id.tv_shenfenzheng_date);
        tv_yingyezhizhao_date = xFindViewById(R.id.tv_yingyezhizhao_date);
        mine_huiju_type = xFindViewById(R.id.mine_huiju_type);
        mine_huiju_type.setOnClickListener(this);
        mine_zhzt = xFindViewById(R.id.mine_zhzt);
        mine_rzzt = xFindViewById(R.id.mine_rzzt);
        mine_qyzt = xFindViewById(R.id.mine_qyzt);
        red_yyzz = xFindViewById(R.id.red_yyzz);
        red_yyzz_yxq = xFindViewById(R.id.red_yyzz_yxq);
        ll_img_info = xFindViewById(R.id.ll_img_info);
        ll_huiju_type = xFindViewById(R.id.ll_huiju_type);
        ll_shenfenzheng_date = xFindViewById(R.id.ll_shenfenzheng_date);
        ll_yingyezhizhao_date = xFindViewById(R.id.ll_yingyezhizhao_date);
        mSave = xFindViewById(R.id.tv_save);
        mSave.setOnClickListener(this);
        mine_huiju_back = xFindViewById(R.id.mine_huiju_back);
        mine_huiju_back.setOnClickListener(this);
        rb_jjk = xFindViewById(R.id.rb_jjk);
        rb_dgzh = xFindViewById(R.id.rb_dgzh);
        ll_dgzh = xFindViewById(R.id.ll_dgzh);
        mine_huiju_lhh = xFindViewById(R.id.mine_huiju_lhh);
        mine_huiju_zhmc = xFindViewById(R.id.mine_huiju_zhmc);
        iv_card_zm = xFindViewById(R.id.iv_card_zm);
        iv_card_fm = xFindViewById(R.id.iv_card_fm);
        iv_yyzz = xFindViewById(R.id.iv_yyzz);
        iv_card_tszp = xFindViewById(R.id.iv_card_tszp);
        tv_qy = xFindViewById(R.id.tv_qy);
        tv_qy.setOnClickListener(this);
        ll_hjinfo = xFindViewById(R.id.ll_hjinfo);
        ll_hjinfo.setOnClickListener(this);
        xFindViewById(R.id.tv_editor_img).setOnClickListener(this);
        tv_editor = xFindViewById(R.id.tv_editor);
        tv_editor.setOnClickListener(this);
        ll_shenfenzheng_date.setOnClickListener(this);
        ll_yingyezhizhao_date.setOnClickListener(this);
        xFindViewById(R.id.tv_change_type).setOnClickListener(this);

        // Account type can only be changed while editing (save button visible)
        rb_jjk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the radio cannot be toggled while the save
                // button is GONE.
                return mSave.getVisibility() == View.GONE;
            }
        });
        rb_dgzh.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mSave.getVisibility() == View.GONE;
            }
        });

        // The two radios are kept mutually exclusive by hand: checking one unchecks the other.
        // Choosing debit card also hides the corporate-account section and clears its bank fields.
        // Clearing mine_huiju_zhmc matters, because saveData sends its text as the bank name
        // whatever account type is chosen.
        rb_jjk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    rb_dgzh.setChecked(false);
                    ll_dgzh.setVisibility(View.GONE);
                    mine_huiju_lhh.setText("");
                    mine_huiju_zhmc.setText("");
                }

            }
        });
        rb_dgzh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Selecting the corporate account only reveals its section; the fields keep their
                // previous text.
                if (isChecked){
                    rb_jjk.setChecked(false);
                    ll_dgzh.setVisibility(View.VISIBLE);
                }

            }
        });

        // Debit card is the default until the account loads. Its listener runs here and hides the
        // corporate-account section from the start.
        rb_jjk.setChecked(true);

        initPicker();

        // A signing status update from elsewhere hides the sign entry tv_qy, just as a uniStatus
        // of 2 does when the account loads.
        mMainSubscription.add(AppHolder.getEventBus().ofType(UpdateUniStatusEvent.class).subscribe(updateUniStatusEvent -> {
            tv_qy.setVisibility(View.GONE);
        }));

        // Only non-empty image URLs replace the current pictures. After an upload that changed one
        // document, the other three images stay as they are.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshHuijuImgEvent.class).subscribe(refreshHuijuImgEvent -> {
            if(StringUtil.isNotEmpty(refreshHuijuImgEvent.getCardPositive()))
                GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),refreshHuijuImgEvent.getCardPositive(),R.mipmap.id_card_z,iv_card_zm);
            if(StringUtil.isNotEmpty(refreshHuijuImgEvent.getCardNegative()))
                GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),refreshHuijuImgEvent.getCardNegative(),R.mipmap.id_card_f,iv_card_fm);
            if (StringUtil.isNotEmpty(refreshHuijuImgEvent.getTradeLicence()))
                GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),refreshHuijuImgEvent.getTradeLicence(),R.mipmap.ic_yyzz,iv_yyzz);
            if(StringUtil.isNotEmpty(refreshHuijuImgEvent.getOpenAccountLicence()))
                GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),refreshHuijuImgEvent.getOpenAccountLicence(),R.mipmap.comm_pictures_no,iv_card_tszp);

        }));

        if(getArguments()!=null)
            mType = getArguments().getInt("altmerchant_type");
        // A type of 0, meaning no type was passed, is sent as null, so the request carries only
        // the user's mobile number.
        mHuiJuPresenter.getAccountInfo(SignContentForm.create().setAltMerchantType(mType==0?null:mType).
                setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum()));
    }

    /**
     * Enables only these seven inputs when entering edit mode. Other inputs, such as business
     * scope and address, keep whatever enabled state they already had.
     */
    private void setClick() {
        mine_huiju_gsmc.setEnabled(true);
        mine_huiju_phone.setEnabled(true);
        mine_huiju_idcard.setEnabled(true);
        mine_huiju_faren_name.setEnabled(true);
        mine_huiju_yingyezhizhao.setEnabled(true);
        mine_huiju_yinhangzhanghu_name.setEnabled(true);
        mine_huiju_yinhangzhanghao.setEnabled(true);
    }

    /**
     * Builds the two date pickers and the merchant-type picker once, so onClick and onBackPressed
     * can show or dismiss the same instances.
     */
    private void initPicker() {
        timePickerViewIdCard = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerViewIdCard.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Stored as yyyy-MM-dd text, which saveData sends unchanged as the ID card expiry.
                tv_shenfenzheng_date.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                timePickerViewIdCard.dismiss();
            }
        });

        timePickerViewYy = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerViewYy.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                tv_yingyezhizhao_date.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                timePickerViewYy.dismiss();
            }
        });

        mShlxList = new ArrayList<>();
        mShlxList.add("个人(无需营业执照)");
        mShlxList.add("个体工商户(需营业执照)");
        mShlxList.add("企业");

        optionsPickerViewShlx = new OptionsPickerView(getActivity());
        optionsPickerViewShlx.setCancelable(true);
        optionsPickerViewShlx.setTitle("商户类型");
        optionsPickerViewShlx.setPicker(mShlxList);
        optionsPickerViewShlx.setCyclic(false);
        optionsPickerViewShlx.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                optionsPickerViewShlx.dismiss();
                // Picking a type does not edit the form locally. It reloads the account for that
                // type, and the result arrives in getAccountInfoSuccess or getAccountEmpty.
                // Example: picking index 2 requests type 12, and the layout then switches to the
                // company variant.
                if(options1 == 0){
                    mHuiJuPresenter.getAccountInfo(SignContentForm.create().setAltMerchantType(10).
                            setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum()));

                }else if(options1 == 1){
                    mHuiJuPresenter.getAccountInfo(SignContentForm.create().setAltMerchantType(11).
                            setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum()));
                }else if(options1 == 2){
                    mHuiJuPresenter.getAccountInfo(SignContentForm.create().setAltMerchantType(12).
                            setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum()));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // A tap reported as a fast repeat by Tools is dropped, so one tap cannot open a screen or
        // submit the form twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.tv_editor_img:
                // Opens the document upload screen through the event bus. comm_data and the
                // current merchant type go in the bundle, so the new screen knows which type's
                // documents to ask for.
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("上传证件");
                Bundle b = new Bundle();
                b.putBoolean("comm_data",true);
                b.putInt("altmerchant_type",mAltMerchantType);
                mineItemTest.setBundle(b);
                AppHolder.getEventBus().onNext(mineItemTest);
                break;
            case R.id.tv_qy:
                MineItemTest mineItemTest2 = new MineItemTest();
                mineItemTest2.setName("签约协议");
                Bundle b2 = new Bundle();
                b2.putBoolean("comm_data",true);
                b2.putInt("altmerchant_type",mAltMerchantType);
                mineItemTest2.setBundle(b2);
                AppHolder.getEventBus().onNext(mineItemTest2);
                break;
            case R.id.tv_save:
                saveData();
                break;
            case R.id.mine_huiju_back:
                onBackPressed();
                break;
            case R.id.ll_shenfenzheng_date:
                // Date rows only open their pickers in edit mode. The keyboard is hidden first so
                // it does not cover the picker.
                if (mSave.getVisibility() == View.VISIBLE) {
                    hideKeyBroad();
                    timePickerViewIdCard.show();
                }
                break;
            case R.id.ll_yingyezhizhao_date:
                if (mSave.getVisibility() == View.VISIBLE) {
                    hideKeyBroad();
                    timePickerViewYy.show();
                }
                break;
            case R.id.tv_editor:
                // Enters edit mode: the save button appears, the info row, edit button and image
                // section are hidden, and the inputs are enabled. Nothing in this class sets the
                // save button back to GONE, so edit mode lasts until the fragment is left.
                mSave.setVisibility(View.VISIBLE);
                ll_hjinfo.setVisibility(View.GONE);

                tv_editor.setVisibility(View.GONE);
                ll_img_info.setVisibility(View.GONE);
                setClick();
                break;
            case R.id.tv_change_type:
                hideKeyBroad();
                optionsPickerViewShlx.show();
                break;

            case R.id.ll_hjinfo:
                jumpToDetail();
                break;

        }
    }

    /**
     * Collects every editable field into an AddAccountForm marked as an edit. The radio state is
     * mapped to a bank account type: 4 for corporate, otherwise 1. Example: with the corporate
     * radio checked and mine_huiju_lhh holding "123", the form gets type 4 and channel number
     * "123". With debit card it gets type 1 and an empty channel number.
     */
    private void saveData() {
        AddAccountForm form = AddAccountForm.create().setEditor(true).setAltMchName(mine_huiju_gsmc.getText().toString()).setAltMerchantType(mAltMerchantType)
                .setBusiContactMobileNo(mine_huiju_phone.getText().toString()).setLegalPerson(mine_huiju_faren_name.getText().toString()).
                        setIdCardNo(mine_huiju_idcard.getText().toString()).setIdCardExpiry(tv_shenfenzheng_date.getText().toString()).
                        setLicenseNo(mine_huiju_yingyezhizhao.getText().toString()).setLicenseExpiry(tv_yingyezhizhao_date.getText().toString()).
                        setBankAccountNo(mine_huiju_yinhangzhanghao.getText().toString()).
                        setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum()).
                        setBankAccountName(mine_huiju_yinhangzhanghu_name.getText().toString()).
                        setBankAccounttype(rb_dgzh.isChecked()?4:1).setBankName(StringUtil.isNotEmpty(mine_huiju_zhmc.getText().toString())?mine_huiju_zhmc.getText().toString():"");
        if(rb_dgzh.isChecked()){
            form.setBankChannelNo(mine_huiju_lhh.getText().toString());
        }else {
            form.setBankChannelNo("");
        }
        // The form checks its own fields. On failure its error message is shown as a toast and
        // nothing is sent; on success the presenter submits it, and the reply comes back in
        // updateSuccess or updateFail.
        if (form.validate()) {
            mHuiJuPresenter.updateAccount(form);
        } else {
            ToastUtils.showShort(form.getErrorMsg());
        }
    }

    /**
     * Open pickers are dismissed before the base class handles back, so no dialog is left over the
     * screen being left. updateSuccess and getAccountEmpty also call this to leave the screen.
     */
    @Override
    public boolean onBackPressed() {
        if(timePickerViewIdCard!=null && timePickerViewIdCard.isShowing())
            timePickerViewIdCard.dismiss();
        if(timePickerViewYy!=null && timePickerViewYy.isShowing())
            timePickerViewYy.dismiss();
        if(optionsPickerViewShlx!=null && optionsPickerViewShlx.isShowing())
            optionsPickerViewShlx.dismiss();
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Restores the pan mode that onCreateView replaced with resize, so other screens in
            // the same activity keep pan behaviour.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }

    @Override
    public void updateSuccess(String msg) {
        ToastUtils.showShort("编辑成功");
        onBackPressed();
    }

    @Override
    public void updateFail(String msg) {
        ToastUtils.showShort(msg);

    }

    @Override
    public void getAccountInfoSuccess(GetUniPayInfoDTO result) {
        // A uniStatus of 2 hides the sign entry. Any other value shows it, including on a reload
        // after the picker changed the type.
        tv_qy.setVisibility(result.getUniStatus()==2?View.GONE:View.VISIBLE);
        mine_huiju_gsmc.setText(result.getAltMchName());
        mine_huiju_name.setText(result.getBusiContactName());
        mine_huiju_phone.setText(result.getBusiContactMobileNo());
        mAltMerchantType = result.getAltMerchantType();
        mBankAccountType = result.getBankAccountType();
        // Type 10 hides both license sections and offers only debit card. Its license labels are
        // set without the red asterisk that types 11 and 12 add to mark them as required.
        if(mAltMerchantType == 10){
            tv_com_name.setText("店铺名称");
            mine_huiju_gsmc.setHint("请输入店铺名称");
            ll_yyzz_img_info.setVisibility(View.GONE);
            ll_yyzz_info.setVisibility(View.GONE);
            mine_huiju_type.setText("个人(无需营业执照)");
            rb_jjk.setVisibility(View.VISIBLE);
            rb_dgzh.setVisibility(View.GONE);

            red_yyzz.setText("营业执照");
            red_yyzz_yxq.setText("营业执照有效期");

        }else if(mAltMerchantType == 11){
            tv_com_name.setText("店铺名称");
            mine_huiju_gsmc.setHint("请输入店铺名称");
            ll_yyzz_img_info.setVisibility(View.VISIBLE);
            ll_yyzz_info.setVisibility(View.VISIBLE);
            mine_huiju_type.setText("个体工商户(需营业执照)");
            // For type 11 only the radio matching the saved bank type stays visible. A bank type
            // other than 1, 2 or 4 leaves both visibilities as they were.
            if(mBankAccountType==1){
                rb_jjk.setVisibility(View.VISIBLE);
                rb_dgzh.setVisibility(View.GONE);
            }else if(mBankAccountType==2 || mBankAccountType==4){
                // Checking corporate here also runs its listener, which unchecks debit card and
                // shows the corporate section.
                rb_dgzh.setChecked(true);
                rb_jjk.setVisibility(View.GONE);
                rb_dgzh.setVisibility(View.VISIBLE);
            }
            // Html.fromHtml renders the label text followed by a red asterisk.
            red_yyzz.setText(Html.fromHtml("营业执照<font color=\"#FE6026\">*</font>"));
            red_yyzz_yxq.setText(Html.fromHtml("营业执照有效期<font color=\"#FE6026\">*</font>"));

        }else if(mAltMerchantType == 12){
            tv_com_name.setText("公司名称");
            mine_huiju_gsmc.setHint("请输入公司名称");
            ll_yyzz_img_info.setVisibility(View.VISIBLE);
            ll_yyzz_info.setVisibility(View.VISIBLE);
            mine_huiju_type.setText("企业");
            // Type 12 shows only the corporate radio. Which radio is checked is decided by the
            // bank account type check further down.
            rb_jjk.setVisibility(View.GONE);
            rb_dgzh.setVisibility(View.VISIBLE);

            red_yyzz.setText(Html.fromHtml("营业执照<font color=\"#FE6026\">*</font>"));
            red_yyzz_yxq.setText(Html.fromHtml("营业执照有效期<font color=\"#FE6026\">*</font>"));
        }

        mine_huiju_jingyingfanwei.setText(result.getManageScope());
        mine_huiju_jingyingdizhi.setText(result.getManageAddr());
        mine_huiju_faren_phone.setText(result.getPhoneNo());
        mine_huiju_faren_name.setText(result.getLegalPerson());
        mine_huiju_idcard.setText(result.getIdCardNo());
        tv_shenfenzheng_date.setText(result.getIdCardExpiry());
        mine_huiju_yingyezhizhao.setText(result.getLicenseNo());
        tv_yingyezhizhao_date.setText(result.getLicenseExpiry());
        // Checking debit card here can run its listener, which clears the channel number and bank
        // name. Both fields are therefore filled only after this check, so the loaded values
        // survive.
        if(mBankAccountType == 1){
            rb_jjk.setChecked(true);
        }
        else if(mBankAccountType==2||mBankAccountType==4){
            rb_dgzh.setChecked(true);
        }
        mine_huiju_yinhangzhanghu_name.setText(result.getBankAccountName());
        mine_huiju_yinhangzhanghao.setText(result.getBankAccountNo());
        mine_huiju_lhh.setText(result.getBankChannelNo());
        mine_zhzt.setText(result.getAccountStatus());
        mine_rzzt.setText(result.getAuthStatus());
        // closeUnipay equal to 1 means stopped; every other value is shown as enabled.
        if(result.getCloseUnipay()==1)
            mine_qyzt.setText("已停用");
        else
            mine_qyzt.setText("已启用");

        mine_huiju_zhmc.setText(result.getBankName());
        // An empty image URL is passed as an empty string, and each image gets its own default
        // resource for that case.
        GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),StringUtil.isNotEmpty(result.getCardPositive())?result.getCardPositive():"",R.mipmap.id_card_z,iv_card_zm);
        GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),StringUtil.isNotEmpty(result.getCardNegative())?result.getCardNegative():"",R.mipmap.id_card_f,iv_card_fm);
        GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),StringUtil.isNotEmpty(result.getTradeLicence())?result.getTradeLicence():"",R.mipmap.ic_yyzz,iv_yyzz);
        GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),StringUtil.isNotEmpty(result.getOpenAccountLicence())?result.getOpenAccountLicence():"",R.mipmap.comm_pictures_no,iv_card_tszp);


    }

    @Override
    public void getAccountEmpty(int merchantType) {
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("汇聚支付");
        Bundle b = new Bundle();
        b.putInt("altmerchant_type",merchantType);
        b.putBoolean("from_huiju_editor",true);
        mineItemTest.setBundle(b);
        AppHolder.getEventBus().onNext(mineItemTest);
        onBackPressed();
    }

    /**
     * Posts a navigation item with only a name and no bundle. The screen it opens gets no account
     * data from here.
     */
    private void jumpToDetail() {
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("汇聚介绍");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

}
