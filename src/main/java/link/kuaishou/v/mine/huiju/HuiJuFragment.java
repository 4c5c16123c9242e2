/*
 * A fragment that shows a merchant account form whose labels, required-field markers, licence
 * section and offered bank account kinds change with a merchant type code of 10, 11 or 12. The
 * type comes from the fragment arguments in initView and can be changed later through the type
 * picker; both paths write the shared altMerchantType field, which saveData and the success
 * callbacks read. Save gathers every input into an AddAccountForm, validates it and hands it to
 * HuiJuPresenter. The presenter reports back through addSuccess, addFail or getAccountInfoSuccess,
 * and each success posts an event on the app event bus and then closes this screen through
 * onBackPressed.
 */
package link.kuaishou.v.mine.huiju;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.mine.huiju.AddAccountForm;
import link.kuaishou.m.mine.huiju.GetUniPayInfoDTO;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.kuaishou.p.mine.huiju.HuiJuPresenter;
import link.kuaishou.p.mine.huiju.IHuiJuInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Acts both as the presenter's view callback and as the single click listener; onClick dispatches
 * on the view id.
 */
public class HuiJuFragment extends BaseFragment implements IHuiJuInterface.IHuiJuView, View.OnClickListener {
    private IHuiJuInterface.IHuiJuPresenter mHuiJuPresenter;
    private TimePickerView timePickerViewIdCard;
    private TimePickerView timePickerViewYy;
    private List<String> mShlxList;
    private OptionsPickerView optionsPickerViewShlx;
    private EditText mine_huiju_gsmc;
    private EditText mine_huiju_name;
    private EditText mine_huiju_phone;
    private EditText mine_huiju_jingyingfanwei;
    private EditText mine_huiju_jingyingdizhi;
    private EditText mine_huiju_faren_phone;
    private EditText mine_huiju_faren_name;
    private EditText mine_huiju_idcard;
    private EditText mine_huiju_yingyezhizhao;
    private EditText mine_huiju_yinhangzhanghu_name;
    private EditText mine_huiju_yinhangzhanghao;
    private EditText mine_huiju_type;
    private RecyclerView mRvImg;
    private List<String> mImagePaths;
    private View mSave;
    private View mine_huiju_back;
    private TextView tv_com_name;
    private View ll_huiju_type;
    private View ll_shenfenzheng_date;
    private View ll_yingyezhizhao_date;
    private View ll_yyzz_info;
    TextView red_yyzz;
    TextView red_yyzz_yxq;
    private TextView tv_shenfenzheng_date;
    private TextView tv_yingyezhizhao_date;
    private RadioButton rb_jjk;
    private RadioButton rb_dgzh;
    private View ll_dgzh;
    private EditText mine_huiju_lhh;
    private EditText mine_huiju_zhmc;
    private RxPermissions rxPermissions;
    private boolean mCreateOrder;//是否从成单进入
    private boolean mIsSave;
    private boolean mFromHuijuEditor;//汇聚 编辑页面
    private String mJson;
    private boolean mIsUploadFinish = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode keeps the long form scrollable above the keyboard; onDestroyView switches
        // the window back to pan mode when this fragment goes away.
        if (getActivity() != null) getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // With a null root, the layout params of the layout's root element are not applied to it.
        return inflater.inflate(R.layout.huiju_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and the pickers created in initView must exist before any click can
        // arrive, so both are set up here before the view is shown to the user.
        mHuiJuPresenter = new HuiJuPresenter(this);
        rxPermissions = new RxPermissions(getActivity());
        initView();
    }

    private void initView() {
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
        red_yyzz = xFindViewById(R.id.red_yyzz);
        red_yyzz_yxq = xFindViewById(R.id.red_yyzz_yxq);
        ll_huiju_type = xFindViewById(R.id.ll_huiju_type);
        xFindViewById(R.id.tv_change_type).setOnClickListener(this);
        ll_shenfenzheng_date = xFindViewById(R.id.ll_shenfenzheng_date);
        ll_shenfenzheng_date.setOnClickListener(this);
        ll_yingyezhizhao_date = xFindViewById(R.id.ll_yingyezhizhao_date);
        ll_yingyezhizhao_date.setOnClickListener(this);
        mSave = xFindViewById(R.id.tv_save);
        mSave.setOnClickListener(this);
        mine_huiju_back = xFindViewById(R.id.mine_huiju_back);
        mine_huiju_back.setOnClickListener(this);
        rb_jjk = xFindViewById(R.id.rb_jjk);
        rb_dgzh = xFindViewById(R.id.rb_dgzh);
        ll_dgzh = xFindViewById(R.id.ll_dgzh);
        mine_huiju_lhh = xFindViewById(R.id.mine_huiju_lhh);
        mine_huiju_zhmc = xFindViewById(R.id.mine_huiju_zhmc);
        xFindViewById(R.id.ll_hjinfo).setOnClickListener(this);

        rb_jjk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The two buttons are kept mutually exclusive by hand. Listeners act only on the
                // checked event, so unchecking the other button here does not recurse into a
                // second reset.
                if (isChecked) {
                    rb_dgzh.setChecked(false);
                    ll_dgzh.setVisibility(View.GONE);
                    // Choosing debit card hides the corporate-account section and clears its two
                    // inputs, so stale values are not sent with a debit-card save.
                    mine_huiju_lhh.setText("");
                    mine_huiju_zhmc.setText("");
                }
            }
        });

        rb_dgzh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rb_jjk.setChecked(false);
                    ll_dgzh.setVisibility(View.VISIBLE);
                }
            }
        });
        // Runs after both listeners are attached, so if the button changes state, the debit-card
        // listener hides the corporate section. CompoundButton fires the listener only on a real
        // state change.
        rb_jjk.setChecked(true);

        initPicker();
        // Arguments must be read before initData, which builds the screen from altMerchantType.
        if (getArguments() != null) {
            mCreateOrder = getArguments().getBoolean("from_order_huijucreate");
            // A missing key yields 10. With no arguments at all the field stays 0, and initData
            // then falls into its last branch and sets it to 10.
            altMerchantType = getArguments().getInt("altmerchant_type", 10);
            mFromHuijuEditor = getArguments().getBoolean("from_huiju_editor");
        }
        initData();
    }

    /**
     * Holds 10, 11 or 12 once initData has run. It is sent in the save form and in every success
     * bundle, and the picker overwrites it.
     */
    int altMerchantType = 0;

    /**
     * 根据商户类型初始化界面
     */
    private void initData() {
        // Type 11 offers both account kinds and leaves the current check state alone. It shows the
        // licence section and marks both licence labels as required with a coloured asterisk.
        if (altMerchantType == 11) {
            tv_com_name.setText("店铺名称");
            mine_huiju_gsmc.setHint("请输入店铺名称");
            mine_huiju_type.setText("个体工商户(需营业执照)");
            rb_jjk.setVisibility(View.VISIBLE);
            rb_dgzh.setVisibility(View.VISIBLE);
            red_yyzz.setText(Html.fromHtml("营业执照<font color=\"#FE6026\">*</font>"));
            red_yyzz_yxq.setText(Html.fromHtml("营业执照有效期<font color=\"#FE6026\">*</font>"));
            ll_yyzz_info.setVisibility(View.VISIBLE);

        } else if (altMerchantType == 12) {
            tv_com_name.setText("公司名称");
            mine_huiju_gsmc.setHint("请输入公司名称");
            mine_huiju_type.setText("企业");
            // Checking the corporate button first lets its listener uncheck the debit button and
            // show the corporate section. Only then is the debit button hidden, so a hidden button
            // never stays selected.
            rb_dgzh.setChecked(true);
            rb_jjk.setVisibility(View.GONE);
            rb_dgzh.setVisibility(View.VISIBLE);
            red_yyzz.setText(Html.fromHtml("营业执照<font color=\"#FE6026\">*</font>"));
            red_yyzz_yxq.setText(Html.fromHtml("营业执照有效期<font color=\"#FE6026\">*</font>"));
            ll_yyzz_info.setVisibility(View.VISIBLE);

        } else {
            // Any value other than 11 or 12 is normalised to 10. For example, an argument of 0 or
            // 99 ends here with the personal layout and the licence section hidden.
            altMerchantType = 10;
            tv_com_name.setText("店铺名称");
            mine_huiju_gsmc.setHint("请输入店铺名称");
            mine_huiju_type.setText("个人(无需营业执照)");
            rb_jjk.setChecked(true);
            rb_jjk.setVisibility(View.VISIBLE);
            rb_dgzh.setVisibility(View.GONE);
            red_yyzz.setText("营业执照");
            red_yyzz_yxq.setText("营业执照有效期");
            ll_yyzz_info.setVisibility(View.GONE);
        }
    }


    private void initPicker() {
        // Two separate date pickers, one for the ID card expiry and one for the licence expiry.
        // Each writes its own text view, and saveData reads that text as the expiry value.
        timePickerViewIdCard = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerViewIdCard.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The date is stored as yyyy-MM-dd text, so 5 March 2030 becomes "2030-03-05".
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

        //商户类型
        mShlxList = new ArrayList<>();
        // The list order defines the picker index: 0, 1 and 2 are mapped to types 10, 11 and 12 in
        // the select listener below.
        mShlxList.add("个人(无需营业执照)");
        mShlxList.add("个体工商户(需营业执照)");
        mShlxList.add("企业");
        // 商户类型选择器
        optionsPickerViewShlx = new OptionsPickerView<String>(getActivity());
        // Cancelable lets the picker be dismissed without choosing. In that case altMerchantType
        // and the form stay as they were.
        optionsPickerViewShlx.setCancelable(true);
        optionsPickerViewShlx.setTitle("商户类型");
        optionsPickerViewShlx.setPicker(mShlxList);
        optionsPickerViewShlx.setCyclic(false);
        optionsPickerViewShlx.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                optionsPickerViewShlx.dismiss();
                // The label shows the chosen entry. For example, index 2 shows "企业" and selects
                // type 12.
                mine_huiju_type.setText(mShlxList.get(options1));
                // These branches repeat the three layouts built in initData for the same type
                // codes, so a change to one type's layout has to be made in both places.
                if (options1 == 0) {
                    altMerchantType = 10;
                    tv_com_name.setText("店铺名称");
                    mine_huiju_gsmc.setHint("请输入店铺名称");
                    rb_jjk.setChecked(true);
                    rb_jjk.setVisibility(View.VISIBLE);
                    rb_dgzh.setVisibility(View.GONE);
                    red_yyzz.setText("营业执照");
                    red_yyzz_yxq.setText("营业执照有效期");
                    ll_yyzz_info.setVisibility(View.GONE);
                } else if (options1 == 1) {
                    altMerchantType = 11;
                    tv_com_name.setText("店铺名称");
                    mine_huiju_gsmc.setHint("请输入店铺名称");
                    rb_jjk.setVisibility(View.VISIBLE);
                    rb_dgzh.setVisibility(View.VISIBLE);
                    red_yyzz.setText(Html.fromHtml("营业执照<font color=\"#FE6026\">*</font>"));
                    red_yyzz_yxq.setText(Html.fromHtml("营业执照有效期<font color=\"#FE6026\">*</font>"));
                    ll_yyzz_info.setVisibility(View.VISIBLE);
                } else if (options1 == 2) {
                    altMerchantType = 12;
                    tv_com_name.setText("公司名称");
                    mine_huiju_gsmc.setHint("请输入公司名称");
                    rb_dgzh.setChecked(true);
                    rb_jjk.setVisibility(View.GONE);
                    rb_dgzh.setVisibility(View.VISIBLE);
                    red_yyzz.setText(Html.fromHtml("营业执照<font color=\"#FE6026\">*</font>"));
                    red_yyzz_yxq.setText(Html.fromHtml("营业执照有效期<font color=\"#FE6026\">*</font>"));
                    ll_yyzz_info.setVisibility(View.VISIBLE);
                }
                // Only in editor mode does a type change query the presenter for that type's
                // account, using the logged-in user's mobile number. A found account leads to
                // getAccountInfoSuccess, while an empty result changes nothing.
                if (mFromHuijuEditor) {
                    mHuiJuPresenter.getAccountInfo(SignContentForm.create().setAltMerchantType(altMerchantType).setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum()));
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Returns early when Tools.isFastDoubleClick reports a repeated tap, so a quick double tap
        // cannot open a picker twice or send the save twice.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.mine_huiju_back:
                onBackPressed();
                break;
            case R.id.tv_change_type:
                // The keyboard is hidden before each picker opens so that the picker is not
                // covered by it.
                hideKeyBroad();
                optionsPickerViewShlx.show();
                break;
            case R.id.ll_shenfenzheng_date:
                hideKeyBroad();
                timePickerViewIdCard.show();
                break;
            case R.id.ll_yingyezhizhao_date:
                hideKeyBroad();
                timePickerViewYy.show();
                break;
            case R.id.tv_save:
                saveData();
                break;
            case R.id.ll_hjinfo:
                jumpToDetail();
                break;
            default:
                break;

        }
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // Every text is read as it is, with no trimming; checking the values is left to
        // AddAccountForm.validate. The bank account type is 4 when the corporate button is checked
        // and 1 otherwise.
        AddAccountForm addAccountForm = AddAccountForm.create()
                .setAltMchName(mine_huiju_gsmc.getText().toString())
                .setBusiContactName(mine_huiju_name.getText().toString())
                .setBusiContactMobileNo(mine_huiju_phone.getText().toString())
                .setAltMerchantType(altMerchantType)
                .setManageScope(mine_huiju_jingyingfanwei.getText().toString())
                .setManageAddr(mine_huiju_jingyingdizhi.getText().toString())
                .setPhoneNo(mine_huiju_faren_phone.getText().toString())
                .setLegalPerson(mine_huiju_faren_name.getText().toString())
                .setIdCardNo(mine_huiju_idcard.getText().toString())
                .setIdCardExpiry(tv_shenfenzheng_date.getText().toString())
                .setLicenseNo(mine_huiju_yingyezhizhao.getText().toString())
                .setLicenseExpiry(tv_yingyezhizhao_date.getText().toString())
                .setBankAccountNo(mine_huiju_yinhangzhanghao.getText().toString())
                .setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum())
                .setBankAccountName(mine_huiju_yinhangzhanghu_name.getText().toString())
                .setBankAccounttype(rb_dgzh.isChecked() ? 4 : 1) //1:借记卡 4:对公账户
                .setBankName(StringUtil.isNotEmpty(mine_huiju_zhmc.getText().toString()) ? mine_huiju_zhmc.getText().toString() : "");

        // The channel number from the corporate section is sent only for a corporate account. A
        // debit-card save always sends an empty string, even if the field held text before.
        if (rb_dgzh.isChecked()) {
            addAccountForm.setBankChannelNo(mine_huiju_lhh.getText().toString());
        } else {
            addAccountForm.setBankChannelNo("");
        }

        // A form that fails validation never reaches the presenter; its error message is shown as
        // a toast instead.
        if (addAccountForm.validate()) {
            mHuiJuPresenter.addAccount(addAccountForm);
        } else {
            ToastUtils.showShort(addAccountForm.getErrorMsg());
        }
    }

    @Override
    public boolean onBackPressed() {
        // Each open picker absorbs the back press and closes first, checked in this order. Only
        // when none is showing does the press reach the base class.
        if (null != timePickerViewIdCard && timePickerViewIdCard.isShowing()) {
            timePickerViewIdCard.dismiss();
            return true;
        }
        if (null != timePickerViewYy && timePickerViewYy.isShowing()) {
            timePickerViewYy.dismiss();
            return true;
        }
        // An open type picker also absorbs the back press and only closes.
        if (null != optionsPickerViewShlx && optionsPickerViewShlx.isShowing()) {
            optionsPickerViewShlx.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void addSuccess(String info) {
        ToastUtils.showShort(info);
        // Records a status of 1 in the app holder before navigating, so the next screens can read
        // that an account was added.
        KuaiShouAppHolder.setUniPayStatus(1);
        // When opened from order creation, a QyxyFragment gets the same flag and the merchant
        // type, and it is posted as an OrderNewEvent. Otherwise a MineItemTest named "签约协议"
        // carries the type.
        if (mCreateOrder) {
            QyxyFragment qyxyFragment = new QyxyFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_order_huijucreate", true);
            bundle.putInt("altmerchant_type", altMerchantType);
            qyxyFragment.setArguments(bundle);
            AppHolder.getEventBus().onNext(OrderNewEvent.create(qyxyFragment));
        } else {
            MineItemTest itemTest = new MineItemTest();
            itemTest.setName("签约协议");
            Bundle bundle = new Bundle();
            bundle.putInt("altmerchant_type", altMerchantType);
            itemTest.setBundle(bundle);
            AppHolder.getEventBus().onNext(itemTest);
        }
        // Closing goes through the same back handling as the button, so the pickers are checked
        // first.
        onBackPressed();
    }

    @Override
    public void addFail(String msg) {
        // On failure the screen and all inputs stay as they are, so the user can correct them and
        // save again.
        ToastUtils.showShort(msg);
    }

    @Override
    public void getAccountInfoSuccess(GetUniPayInfoDTO info) {
        // Posts an item named "汇聚支付编辑" with the type chosen in the picker, then leaves this
        // screen.
        MineItemTest itemTest = new MineItemTest();
        itemTest.setName("汇聚支付编辑");
        Bundle bundle = new Bundle();
        bundle.putInt("altmerchant_type", altMerchantType);
        itemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(itemTest);
        onBackPressed();
    }

    @Override
    public void getAccountEmpty() {
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null)
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        super.onDestroyView();
    }

    private void jumpToDetail() {
        HuijuDetailFragment huijuDetailFragment = new HuijuDetailFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The detail fragment goes into the fl_huiju container of this fragment's own child
        // manager, tagged with its simple class name. Each tap creates and adds a new instance.
        ft.add(R.id.fl_huiju, huijuDetailFragment, huijuDetailFragment.getClass().getSimpleName());
        ft.show(huijuDetailFragment);
        // Commits at once and does not throw if the fragment state has already been saved.
        ft.commitNowAllowingStateLoss();
    }
}
