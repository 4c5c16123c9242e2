/*
 * Shows and edits one printer's settings for the current shop. initView reads the printer from the
 * fragment arguments, finds the matching detail and label show-settings in the cached
 * print-setting data, fills the form, and shows or hides rows by the printer's type number. Taps
 * on rows open dialogs or child fragments; their choices land in fields such as printTemplate,
 * mComType, printTempNumber and printQrcodeNumber. Save builds an UpdatePrintSettingDTO from those
 * fields and the form and hands it to the presenter; saveSuccess then copies the form into the
 * cached detail, writes the cache back to the global holder and leaves the screen. Text edits set
 * hasChange, which makes back navigation ask before discarding, and most controls are guarded by
 * the "打印设置" permission check.
 */
package link.kuaishou.v.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PrintCompatibleAdapter;
import link.kuaishou.adapter.SystemItemAdapter;
import link.kuaishou.adapter.SystemSettingAdapter;
import link.kuaishou.m.common.MasterSettingDTO;
import link.kuaishou.m.event.PrintModelEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshPrintDataEvent;
import link.kuaishou.m.event.SetSysEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.setting.TempLateValueJsonDTO;
import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.print.PrintListBean;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.PrintShopBean;
import link.kuaishou.m.print.TbdShowSettingDTO;
import link.kuaishou.m.print.UpdatePrintSettingDTO;
import link.kuaishou.p.print.IPrintSetDetailInterface;
import link.kuaishou.p.print.PrintSetDetailPresenter;
import link.kuaishou.support.print.bean.CompatibleDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.SystemSettingFragment;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.BaseFragment;

/**
 * 打印机明细设置界面
 */

public class PrintSetDetailFragment extends BaseFragment implements
        IPrintSetDetailInterface.IPrintSetDetailView,
        View.OnClickListener, View.OnTouchListener, TextWatcher {
    /**
     * Decor view of the host activity's window, assigned in keyListener; onDestroyView removes the
     * layout listener through it, so keyListener must have run before the view is destroyed.
     */
    private View rootView;
    /**
     * Taken from the global base data in initView; saveData and saveSuccess store it back there,
     * and the qrcode child fragments receive it as an argument.
     */
    private PrintSettingVersionDTO printSettingVersionDTO;// 打印机设置
    /**
     * The entry in the cached data whose print type equals this printer's type, for the current
     * shop; when no entry matches it stays null, initView skips all form filling, and saveData
     * returns without sending anything.
     */
    private PrintDetailBean detailBean;// 打印机设置明细
    /**
     * Read from the "comm_data" argument; its getType() decides the compatible list, which rows
     * are visible, and which title field and extras are saved, and it is dereferenced without a
     * null check from initView onward.
     */
    private PrintListBean printListBean;// 打印机列表
    private IPrintSetDetailInterface.IPrintSetDetailPresenter iPrintSetDetailPresenter;
    private UserInfoBean mUserInfoBean;
    /**
     * The current shop's label show-settings as found in initView, replaced by the newly saved
     * object after a successful label save; the label switch touch guards reset their switches
     * from it.
     */
    private TbdShowSettingDTO mShowSettingDTO;
    private View mRlPrintCompatible;
    private EditText mEdtStoreName;
    private EditText mEdtYm;
    private EditText mEdtYj;
    private EditText edtPersonYm, edtPeronYj;
    private TextView edtPeronUnit;
    /**
     * Label show switches: setSwitchData checks them from the shop's show-settings and
     * saveSwitchData writes each back as 1 or 0.
     */
    private Switch fkqk;
    private Switch bz;
    private Switch khdh;
    private Switch dkdh;
    private Switch dkdz;
    private Switch phdh;
    private Switch phqk;
    private Switch kdqh;
    private Switch phsj;
    private Switch phy;
    private Switch xsdh;
    private Switch xssj;
    private Switch xsy;
    private Switch ewm;
    private Switch jh;
    private Switch txm;
    private TextView mTvSettingTxt;
    private TextView mTvSettingTxt2;


    /**
     * Detail switches that are checked only when the stored value is exactly 1 and are sent as 1
     * or 0 on save.
     */
    private Switch mSwitchHcc;
    private Switch mSwitchXj;
    private Switch mSwitchQk;
    private Switch mSwitchOutPrice;
    private Switch switchFk;

    /**
     * Key of the chosen compatible entry. It also serves as a 1-based position in
     * mCompatibleDTOList, because every list built in initView numbers its keys 1..n in insertion
     * order.
     */
    private int mComType;// 类型
    /**
     * Built in initView from the printer type: three entries for type 4, six for type 1, four for
     * any other type.
     */
    private List<CompatibleDTO> mCompatibleDTOList;
    private TextView mTvCompatible;

    /**
     * For type 4, values 0–4 select the label layouts handled in initView and in the template
     * dialog; for other types, values 0–3 map to the names 模板一 to 模板四.
     */
    private int printTemplate = 0;// 模板
    /**
     * Loaded from detailBean, overwritten by PrintModelEvent, passed to PrintModeFragment as
     * arguments and sent on save together with printTemplate.
     */
    private int templatePrintSize;// 模板纸张大小
    private int templatePrintColor;// 模板打印颜色


    /**
     * Evaluated when the fragment object is constructed, so shopId is the shop that was current at
     * that moment; every lookup in initView and the label show-setting saved later use this id.
     */
    private CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
    private String shopId = currentShopDTO.getShopId();// 获取到当前商户的id
    private TextView tvQrcodeState;
    private TextView tvQrcodeType;
    private TextView tv_logo_type;
    private View mRlQk;
    private EditText mEdtDkName;
    private TextView mTvPrintNumber;
    /**
     * Example: a stored printNum of 3 gives 2 here and the label "3份"; saveData sends
     * printTempNumber + 1, so 3 again.
     */
    private int printTempNumber = 0;// 打印份数（从0开始）
    /**
     * Values 0–3 map to the labels 不打印, 打印小号, 打印中号 and 打印大号; the logo dialog sets it from the
     * chosen position.
     */
    private int printQrcodeNumber = 0;// logo打印大小


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resize mode is set only while this view exists; onDestroyView switches the window back
        // to pan mode.
        if (getActivity() != null) {
            //设置打印机的键盘弹出的是 输入框自适应
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        return inflater.inflate(R.layout.print_set_detail_fragment, null);
    }

    @Override
    public void onDestroyView() {
        // The activity window outlives this fragment, so its soft input mode is restored here for
        // whatever is shown next.
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // The listener is registered on the decor view, which outlives this view; removing it
        // stops layout callbacks from touching this fragment's destroyed views.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView does not use the presenter; only the click handlers and saveData call it, and
        // those run after this method has returned.
        initView();
        iPrintSetDetailPresenter = new PrintSetDetailPresenter(this);
    }

    /**
     * Rows and labels found in initView whose visibility is switched by printer type or which open
     * dialogs and child screens.
     */
    private NestedScrollView mNsvPrint;
    private View mRlPersonqrcodeState;
    private View mRlOutPrice;
    private View mRlLogoQrcode;
    private ImageView mIvPrintDetailBack;
    private TextView mTvPrintName;
    private TextView mTvSavePrint;
    private TextView mTvVisiableData;
    private View mRlSys;
    private View mRlSys2;
    private View mRlHcc;
    private View mRlXj;

    /**
     * Order matters here: arguments are read first, the compatible list is built before the detail
     * lookup because mComType is checked against its size, and text watchers are attached only
     * after the fields are filled, so loading saved values does not set hasChange.
     */
    private void initView() {
        mUserInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // "comm_data" carries the printer and "comm_data_2" the isRoot flag used by
            // onBackPressed; a missing flag defaults to false.
            printListBean = (PrintListBean) bundle.getSerializable("comm_data");
            isRoot = bundle.getBoolean("comm_data_2", false);
        }

        mNsvPrint = xFindViewById(R.id.nsv_print);
        mRlPersonqrcodeState = xFindViewById(R.id.rl_personqrcode_state);
        mTvSettingTxt = xFindViewById(R.id.tv_setting_txt);
        mTvSettingTxt2 = xFindViewById(R.id.tv_setting_txt2);
        mRlSys = xFindViewById(R.id.rl_sys);
        mRlSys2 = xFindViewById(R.id.rl_sys2);

        mTvCompatible = xFindViewById(R.id.tv_compatible);
        tvQrcodeState = xFindViewById(R.id.tv_qrcode_state);
        tvQrcodeType = xFindViewById(R.id.tv_qrcode_type);
        mTvPrintName = xFindViewById(R.id.tv_print_name);

        mIvPrintDetailBack = xFindViewById(R.id.iv_print_detail_back);
        mTvSavePrint = xFindViewById(R.id.tv_save_print);
        mEdtStoreName = xFindViewById(R.id.edt_store_name);
        tv_logo_type = xFindViewById(R.id.tv_logo_type);

        mEdtYm = xFindViewById(R.id.edt_ym);
        mEdtYj = xFindViewById(R.id.edt_yj);
        edtPersonYm = xFindViewById(R.id.edt_person_ym);

        edtPeronYj = xFindViewById(R.id.edt_person_yj);
        edtPeronUnit = xFindViewById(R.id.edt_person_unit);

        fkqk = xFindViewById(R.id.switch_fkqk);
        bz = xFindViewById(R.id.switch_bz);
        khdh = xFindViewById(R.id.switch_cus_phone);
        dkdh = xFindViewById(R.id.switch_dkdh);
        dkdz = xFindViewById(R.id.switch_dkdz);
        phdh = xFindViewById(R.id.switch_phdh);
        phqk = xFindViewById(R.id.switch_phqk);
        kdqh = xFindViewById(R.id.switch_kdqh);
        phsj = xFindViewById(R.id.switch_phsj);
        phy = xFindViewById(R.id.switch_phy);

        xsdh = xFindViewById(R.id.switch_xsdh);
        xssj = xFindViewById(R.id.switch_xssj);
        xsy = xFindViewById(R.id.switch_xsy);

        ewm = xFindViewById(R.id.switch_ewm);
        jh = xFindViewById(R.id.switch_jh);
        txm = xFindViewById(R.id.switch_txm);

        mSwitchHcc = xFindViewById(R.id.switch_hcc);
        mRlHcc = xFindViewById(R.id.rl_huocc_qrcode);

        mRlDk = xFindViewById(R.id.rl_dk);
        mTvVisiableData = xFindViewById(R.id.tv_visiable_data);
        mRlXj = xFindViewById(R.id.rl_xj);
        mSwitchXj = xFindViewById(R.id.switch_xj);
        mRlQk = xFindViewById(R.id.rl_qk);
        mSwitchQk = xFindViewById(R.id.switch_qk);

        mEdtDkName = xFindViewById(R.id.edt_dk_name);

        mTvPrintNumber = xFindViewById(R.id.tv_print_number);

        mRlOutPrice = xFindViewById(R.id.rl_out_price);
        mSwitchOutPrice = xFindViewById(R.id.switch_out_price);

        mRlLogoQrcode = xFindViewById(R.id.rl_logo_qrcode);


        // printListBean is required here; without the "comm_data" argument this line throws.
        mTvPrintName.setText(printListBean.getName());

        mLlKdqh = xFindViewById(R.id.ll_kdqh);
        mLlPhmx = xFindViewById(R.id.ll_phmx);
        switchFk = xFindViewById(R.id.switch_fk);


        mIvPrintDetailBack.setOnClickListener(this);
        mRlPrintCompatible = xFindViewById(R.id.rl_print_compatible);
        mRlPrintCompatible.setOnClickListener(this);
        mTvSavePrint.setOnClickListener(this);

        mRlPersonqrcodeState.setOnClickListener(this);


        mRlLogoQrcode.setOnClickListener(this);

        xFindViewById(R.id.rl_qrcode_state).setOnClickListener(this);
        xFindViewById(R.id.rl_print_type).setOnClickListener(this);
        xFindViewById(R.id.rl_print_number).setOnClickListener(this);
        xFindViewById(R.id.rl_dy).setOnClickListener(this);

        xFindViewById(R.id.tv_to_set).setOnClickListener(this);
        xFindViewById(R.id.tv_to_set2).setOnClickListener(this);

        mCompatibleDTOList = new ArrayList<>();
        // The header/footer and qrcode labels start from the stored system settings; SetSysEvent
        // and the two setting dialogs update them later.
        setTxt(Tools.getPrintSys());
        setText2(Tools.getQrcodeSys());

        // Type 4 gets its own three entries with keys 1–3, so a stored key above 3 is reset
        // further down.
        if (printListBean != null && printListBean.getType() == 4) {// 标签--的打印机兼容类型有啥
            //佳博1324D(文字模式)
            CompatibleDTO compatibleDTO1 = new CompatibleDTO();
            compatibleDTO1.setKey(1);
            compatibleDTO1.setName("佳博1324D(文字模式)");
            compatibleDTO1.setValue("支持佳博1324D打印机");

            CompatibleDTO compatibleDTO2 = new CompatibleDTO();
            compatibleDTO2.setKey(2);
            compatibleDTO2.setName("芝柯DH47");
            compatibleDTO2.setValue("支持芝柯DH47");

            CompatibleDTO compatibleDTO3 = new CompatibleDTO();
            compatibleDTO3.setKey(3);
            compatibleDTO3.setName("佳博1324D(图片模式)");
            compatibleDTO3.setValue("支持佳博1324D打印机");


            mCompatibleDTOList.add(compatibleDTO1);
            mCompatibleDTOList.add(compatibleDTO2);
            mCompatibleDTOList.add(compatibleDTO3);
        } else {// 默认的
            // Default entries with keys 1–3 shared by every type other than 4; the branch below
            // appends the rest.
            CompatibleDTO compatibleDTO1 = new CompatibleDTO();
            compatibleDTO1.setKey(1);
            compatibleDTO1.setName("标准打印机");
            compatibleDTO1.setValue("支持大多数主流打印机，打印速度快，但不支持部分软件商定制过的打印机打印二维码");

            CompatibleDTO compatibleDTO2 = new CompatibleDTO();
            compatibleDTO2.setKey(2);
            compatibleDTO2.setName("兼容打印机");
            compatibleDTO2.setValue("支持所有打印机，但打印二维码时较慢");

            CompatibleDTO compatibleDTO3 = new CompatibleDTO();
            compatibleDTO3.setKey(3);
            compatibleDTO3.setName("芝柯CC4/CS4/HDT334");
            compatibleDTO3.setValue("专门支持芝科打印机，速度最快");

            mCompatibleDTOList.add(compatibleDTO1);
            mCompatibleDTOList.add(compatibleDTO2);
            mCompatibleDTOList.add(compatibleDTO3);


            // Type 1 gets keys 4, 5 and 6. Every other type gets a single key 4 carrying the same
            // text as type 1's key 5, so the same key names a different model depending on the
            // printer type.
            if (printListBean != null && printListBean.getType() == 1) {
                CompatibleDTO compatibleDTO4 = new CompatibleDTO();
                compatibleDTO4.setKey(4);
                compatibleDTO4.setName("得实打印机");
                compatibleDTO4.setValue("仅支持得实针式打印机");

                mCompatibleDTOList.add(compatibleDTO4);

                CompatibleDTO compatibleDTO5 = new CompatibleDTO();
                compatibleDTO5.setKey(5);
                compatibleDTO5.setName("映之美打印机");
                compatibleDTO5.setValue("仅支持映之美ID421");

                mCompatibleDTOList.add(compatibleDTO5);

                CompatibleDTO compatibleDTO6 = new CompatibleDTO();
                compatibleDTO6.setKey(6);
                compatibleDTO6.setName("映美打印机");
                compatibleDTO6.setValue("仅支持映美针式打印机");

                mCompatibleDTOList.add(compatibleDTO6);
            } else {
                CompatibleDTO compatibleDTO5 = new CompatibleDTO();
                compatibleDTO5.setKey(4);
                compatibleDTO5.setName("映之美打印机");
                compatibleDTO5.setValue("仅支持映之美ID421");

                mCompatibleDTOList.add(compatibleDTO5);
            }

        }
        // 根据类型，显示开关
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            // The cached data is read only when the holder has it; otherwise detailBean stays null
            // and nothing below fills the form.
            printSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (printSettingVersionDTO.getTbdShowSettingDTOList() != null && printSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                // The first show-setting whose shopId matches is used; when none matches, the
                // label switches keep their layout defaults and mShowSettingDTO stays null.
                for (TbdShowSettingDTO dto : printSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(dto.getShopId())) {
                        mShowSettingDTO = dto;
                        setSwitchData(dto);
                        break;
                    }
                }
            }

            // Finds the current shop, then the first detail whose print type equals this printer's
            // type; the outer break stops after the matching shop even when no detail in it
            // matched.
            for (PrintShopBean shopBean : printSettingVersionDTO.getPrintSettingShopDTOList()) {
                if (shopId.equals(shopBean.getShopId())) {
                    for (PrintDetailBean printDetailBean : shopBean.getPrintSettingDetailDTOList()) {
                        if (printDetailBean.getPrintType() == printListBean.getType()) {
                            detailBean = printDetailBean;
                            break;
                        }
                    }
                    break;
                }
            }
        }

        if (detailBean != null) {
            mComType = detailBean.getCompatibleType();
            // The type 4 list only has keys 1–3, so, for example, a stored 5 on a label printer
            // becomes 1 instead of pointing past the list.
            if (printListBean != null && printListBean.getType() == 4
                    && mComType > 3) {
                mComType = 1;
            }
            // A stored 0 means no compatible type was chosen; it is shown and saved as key 1.
            if (mComType == 0) {
                mComType = 1;// 标签-打印机，无兼容时,默认为0，这里兼容的类型key， 佳博开始是1，芝柯是2.所以给默认为一
            }
            // Covers the other types: for example, a type 2 printer with stored key 5 has a
            // four-entry list, so the label reads "类型" and mComType stays 5, which is what gets
            // saved unless the user picks another entry.
            if (mComType > mCompatibleDTOList.size()) {
                mTvCompatible.setText("类型");
            } else {
                // Key 3, for example, reads list index 2.
                mTvCompatible.setText(mCompatibleDTOList.get(mComType - 1).getName());
            }

            // Both title fields get the same stored bill title; saveData and saveSuccess read
            // mEdtDkName for type 4 and mEdtStoreName otherwise.
            mEdtStoreName.setText(detailBean.getBillTitle());
            mEdtDkName.setText(detailBean.getBillTitle());// 标签单的标题

            mEdtYm.setText(detailBean.getPrintHeader());
            mEdtYj.setText(detailBean.getPrintFooter());
            edtPersonYm.setText(detailBean.getPersonHeader());
            edtPeronYj.setText(detailBean.getPersonFooter());

            edtPeronUnit.setText(detailBean.getClothingUnit());


            printTemplate = detailBean.getMouldName();
            templatePrintSize = detailBean.getTemplatePrintSize();
            templatePrintColor = detailBean.getTemplatePrintColor();
            // The out-price row appears for types 3, 7 and 9 only, and the logo row for type 1
            // only.
            mRlOutPrice.setVisibility(printListBean.getType() == 3
                    || printListBean.getType() == 7
                    || printListBean.getType() == 9 ? View.VISIBLE : View.GONE);
            mRlLogoQrcode.setVisibility(printListBean.getType() == 1 ? View.VISIBLE : View.GONE);

            // Label templates also toggle the ll_kdqh and ll_phmx sections: 0 and 2 show both, 1
            // hides ll_phmx, and 3 and 4 hide ll_kdqh. Any other value leaves both sections and
            // the label as the layout defines them.
            if (printListBean.getType() == 4) {// 标签的模板
                switch (printTemplate) {
                    case 0:
                        mLlKdqh.setVisibility(View.VISIBLE);
                        mLlPhmx.setVisibility(View.VISIBLE);
                        tvQrcodeType.setText("宽100*高150(客户名称小)");
                        break;
                    case 1:
                        mLlKdqh.setVisibility(View.VISIBLE);
                        mLlPhmx.setVisibility(View.GONE);
                        tvQrcodeType.setText("宽100*高100(有欠货情况，没明细)");
                        break;
                    case 2:
                        mLlKdqh.setVisibility(View.VISIBLE);
                        mLlPhmx.setVisibility(View.VISIBLE);
                        tvQrcodeType.setText("宽100*高150(客户名称大)");
                        break;
                    case 3:
                        mLlKdqh.setVisibility(View.GONE);
                        mLlPhmx.setVisibility(View.VISIBLE);
                        tvQrcodeType.setText("宽100*高100(有明细，没欠货情况)");
                        break;
                    case 4:
                        mLlKdqh.setVisibility(View.GONE);
                        mLlPhmx.setVisibility(View.VISIBLE);
                        tvQrcodeType.setText("宽100*高150(无二维码、长明细)");
                        break;
                }
            } else {

                // Templates 0–3 only change the label text; any other value leaves the label as it
                // is.
                switch (printTemplate) {
                    case 0:
                        tvQrcodeType.setText("模板一");
                        break;
                    case 1:
                        tvQrcodeType.setText("模板二");
                        break;
                    case 2:
                        tvQrcodeType.setText("模板三");
                        break;
                    case 3:
                        tvQrcodeType.setText("模板四");
                        break;
                }
            }
            // A stored count of 0 or less is shown as one copy and reset to index 0, so a save
            // then sends 1.
            printTempNumber = detailBean.getPrintNum() - 1;
            if (detailBean.getPrintNum() <= 0) {
                mTvPrintNumber.setText("1份");
                printTempNumber = 0;
            } else {
                mTvPrintNumber.setText(detailBean.getPrintNum() + "份");
            }
            // RefreshPrintDataEvent re-reads this same flag from detailBean to refresh the label.
            tvQrcodeState.setText(detailBean.isPrintQrcode() ? "已开启" : "未开启");

            // Only a stored value of exactly 1 checks a switch; 0, 2 or any other value leaves it
            // unchecked.
            mSwitchXj.setChecked(detailBean.getPrintSmallCount() == 1);
            mSwitchQk.setChecked(detailBean.getShowBalance() == 1);
            mSwitchHcc.setChecked(detailBean.getShowQrcode() == 1);
            mSwitchOutPrice.setChecked(detailBean.getPrintPriceAmount() == 1);
            switchFk.setChecked(detailBean.getPrintPayTotal() == 1);

            printQrcodeNumber = detailBean.getPrintShopLogo();
            switch (printQrcodeNumber) {
                case 0:
                    tv_logo_type.setText("不打印");
                    break;
                case 1:
                    tv_logo_type.setText("打印小号");
                    break;
                case 2:
                    tv_logo_type.setText("打印中号");
                    break;
                case 3:
                    tv_logo_type.setText("打印大号");
                    break;
            }

            // Without the permission, the guard returns true so the Switch never receives the
            // touch, and it resets the switch from the stored detailBean value. With the
            // permission, returning false lets the Switch toggle normally. The guard runs on each
            // MotionEvent of a gesture.
            mSwitchHcc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        mSwitchHcc.setChecked(detailBean.getShowQrcode() == 1 ? true : false);
                        return true;
                    }
                    return false;
                }
            });
            mSwitchQk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        mSwitchQk.setChecked(detailBean.getShowBalance() == 1 ? true : false);
                        return true;
                    }
                    return false;
                }
            });
            mSwitchXj.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        mSwitchXj.setChecked(detailBean.getPrintSmallCount() == 1 ? true : false);
                        return true;
                    }
                    return false;
                }
            });
            mSwitchOutPrice.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        mSwitchOutPrice.setChecked(detailBean.getPrintPriceAmount() == 1 ? true : false);
                        return true;
                    }
                    return false;
                }
            });
            switchFk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        switchFk.setChecked(detailBean.getPrintPayTotal() == 1 ? true : false);
                        return true;
                    }
                    return false;
                }
            });

            // The label switches reset from mShowSettingDTO instead of detailBean; when the shop
            // had no show-setting, they keep their current state.
            fkqk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        fkqk.setChecked(mShowSettingDTO == null ? fkqk.isChecked() : mShowSettingDTO.getShowFkqk() == 1);
                        return true;
                    }
                    return false;
                }
            });
            bz.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        bz.setChecked(mShowSettingDTO == null ? bz.isChecked() : mShowSettingDTO.getShowBz() == 1);
                        return true;
                    }
                    return false;
                }
            });
            khdh.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        khdh.setChecked(mShowSettingDTO == null ? khdh.isChecked() : mShowSettingDTO.getShowKhdh() == 1);
                        return true;
                    }
                    return false;
                }
            });
            dkdz.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        dkdz.setChecked(mShowSettingDTO == null ? dkdz.isChecked() : mShowSettingDTO.getShowDkdz() == 1);
                        return true;
                    }
                    return false;
                }
            });
            phqk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        phqk.setChecked(mShowSettingDTO == null ? phqk.isChecked() : mShowSettingDTO.getShowPhqk() == 1);
                        return true;
                    }
                    return false;
                }
            });

            phsj.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        phsj.setChecked(mShowSettingDTO == null ? phsj.isChecked() : mShowSettingDTO.getShowPhsj() == 1);
                        return true;
                    }
                    return false;
                }
            });
            phy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        phy.setChecked(mShowSettingDTO == null ? phy.isChecked() : mShowSettingDTO.getShowPhy() == 1);
                        return true;
                    }
                    return false;
                }
            });
            xssj.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        xssj.setChecked(mShowSettingDTO == null ? xssj.isChecked() : mShowSettingDTO.getShowXssj() == 1);
                        return true;
                    }
                    return false;
                }
            });
            xsy.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        xsy.setChecked(mShowSettingDTO == null ? xsy.isChecked() : mShowSettingDTO.getShowXsy() == 1);
                        return true;
                    }
                    return false;
                }
            });
            ewm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        ewm.setChecked(mShowSettingDTO == null ? ewm.isChecked() : mShowSettingDTO.getShowEwm() == 1);
                        return true;
                    }
                    return false;
                }
            });
            jh.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        jh.setChecked(mShowSettingDTO == null ? jh.isChecked() : mShowSettingDTO.getShowJh() == 1);
                        return true;
                    }
                    return false;
                }
            });
            txm.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        txm.setChecked(mShowSettingDTO == null ? txm.isChecked() : mShowSettingDTO.getShowTxm() == 1);
                        return true;
                    }
                    return false;
                }
            });
            // dkdh, phdh, kdqh and xsdh get the same guard; the touch is consumed, so they keep their state.
            View.OnTouchListener noRight = (sw, ev) -> {
                if (!Tools.checkPermissionNoTips("打印设置")) {
                    hideWaitDialog();
                    ToastUtils.showShort("没有该功能权限哦~");
                    return true;
                }
                return false;
            };
            dkdh.setOnTouchListener(noRight);
            phdh.setOnTouchListener(noRight);
            kdqh.setOnTouchListener(noRight);
            xsdh.setOnTouchListener(noRight);

        }


        // Refreshes the qrcode state label from detailBean, so it relies on detailBean having been
        // found above.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(RefreshPrintDataEvent.class).subscribe(
                        refreshPrintDataEvent -> {
                            tvQrcodeState.setText(detailBean.isPrintQrcode() ? "已开启" : "未开启");
                        }
                )
        );

        // Overwrites the template, size and colour with the event's values and relabels using the
        // non-label names 0–3; other template values keep the previous label text.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(PrintModelEvent.class).subscribe(
                        printModelEvent -> {
                            printTemplate = printModelEvent.getType();
                            templatePrintSize = printModelEvent.getTemplatePrintSize();
                            templatePrintColor = printModelEvent.getTemplatePrintColor();
                            switch (printTemplate) {
                                case 0:
                                    tvQrcodeType.setText("模板一");
                                    break;
                                case 1:
                                    tvQrcodeType.setText("模板二");
                                    break;
                                case 2:
                                    tvQrcodeType.setText("模板三");
                                    break;
                                case 3:
                                    tvQrcodeType.setText("模板四");
                                    break;
                            }
                        }
                )
        );
        // These fields can hold more text than they show; the scrollbars and the onTouch handler
        // below let them scroll inside the NestedScrollView.
        mEdtStoreName.setVerticalScrollBarEnabled(true);
        mEdtDkName.setVerticalFadingEdgeEnabled(true);
        mEdtYj.setVerticalScrollBarEnabled(true);
        mEdtYm.setVerticalScrollBarEnabled(true);
        edtPeronYj.setVerticalScrollBarEnabled(true);
        edtPersonYm.setVerticalScrollBarEnabled(true);
        // onTouch stops the scroll view from taking over a drag that starts on a focused field.
        mEdtStoreName.setOnTouchListener(this);
        mEdtDkName.setOnTouchListener(this);
        mEdtYj.setOnTouchListener(this);
        mEdtYm.setOnTouchListener(this);
        edtPeronYj.setOnTouchListener(this);
        edtPersonYm.setOnTouchListener(this);

        // Any edit in these seven fields, including a unit set through the unit dialog, marks the
        // form as changed through afterTextChanged.
        mEdtStoreName.addTextChangedListener(this);
        mEdtDkName.addTextChangedListener(this);
        mEdtYj.addTextChangedListener(this);
        mEdtYm.addTextChangedListener(this);
        edtPeronYj.addTextChangedListener(this);
        edtPersonYm.addTextChangedListener(this);
        edtPeronUnit.addTextChangedListener(this);

        // Only these four fields are disabled without the permission; the personal header,
        // personal footer and unit stay editable.
        if (!Tools.checkPermissionNoTips("打印设置")) {
            mEdtStoreName.setEnabled(false);
            mEdtYj.setEnabled(false);
            mEdtYm.setEnabled(false);
            mEdtDkName.setEnabled(false);
        }

        // The visibility blocks below run in order, and later ones override earlier ones; for
        // example, type 14 hides mTvVisiableData at the types 15/14 block and then shows it again
        // in the type-14-only block.
        if (printListBean.getType() == 1) {
            mRlSys2.setVisibility(View.VISIBLE);
        } else {
            mRlSys2.setVisibility(View.GONE);
        }
        // Label printers show the unit and tab rows and the rl_dk title row, and hide the
        // header/footer, qrcode, print count, system, hcc and subtotal rows.
        if (printListBean.getType() == 4) {// 标签--隐藏页眉页脚、系统设置、二维码、小计等
            xFindViewById(R.id.rl_dy).setVisibility(View.VISIBLE);
            xFindViewById(R.id.rl_tab_show).setVisibility(View.VISIBLE);
            xFindViewById(R.id.rl_ym).setVisibility(View.GONE);
            xFindViewById(R.id.rl_yj).setVisibility(View.GONE);
            xFindViewById(R.id.rl_qrcode_state).setVisibility(View.GONE);
            xFindViewById(R.id.rl_mc).setVisibility(View.GONE);
            xFindViewById(R.id.rl_qtym).setVisibility(View.GONE);
            xFindViewById(R.id.rl_qtyj).setVisibility(View.GONE);
            xFindViewById(R.id.rl_print_number).setVisibility(View.GONE);
            mRlSys.setVisibility(View.GONE);
            mRlHcc.setVisibility(View.GONE);
            mRlXj.setVisibility(View.GONE);
            mTvVisiableData.setVisibility(View.GONE);
            mRlDk.setVisibility(View.VISIBLE);

        }

        // The personal qrcode row is only made visible for type 1; for other types it keeps the
        // layout's own visibility.
        if (printListBean.getType() == 1) {
            mRlPersonqrcodeState.setVisibility(View.VISIBLE);
        }
        // Types 7, 8, 9, 14 and 15 hide the system-setting, hcc and header/footer rows together
        // with their section titles.
        if (printListBean.getType() == 15
                || printListBean.getType() == 14
                || printListBean.getType() == 7
                || printListBean.getType() == 9
                || printListBean.getType() == 8) {
            mRlSys.setVisibility(View.GONE);
            mRlHcc.setVisibility(View.GONE);
            xFindViewById(R.id.tv_gr).setVisibility(View.GONE);
            xFindViewById(R.id.rl_ym).setVisibility(View.GONE);
            xFindViewById(R.id.rl_yj).setVisibility(View.GONE);
            xFindViewById(R.id.tv_qt).setVisibility(View.GONE);
        }


        // Types 14 and 15 also hide the template row, so a template can't be chosen for them.
        if (printListBean.getType() == 15
                || printListBean.getType() == 14) {

            mTvVisiableData.setVisibility(View.GONE);
            mRlXj.setVisibility(View.GONE);
            xFindViewById(R.id.rl_print_type).setVisibility(View.GONE);
        }

        // Type 14 hides the copy count and shows the rl_fk row and the visible-data title again.
        if (printListBean.getType() == 14) {
            xFindViewById(R.id.rl_print_number).setVisibility(View.GONE);
            mTvVisiableData.setVisibility(View.VISIBLE);
            xFindViewById(R.id.rl_fk).setVisibility(View.VISIBLE);
        }
        // The balance row is shown only for types 1, 2, 7 and 9 and hidden for all others.
        if (printListBean.getType() == 1
                || printListBean.getType() == 2
                || printListBean.getType() == 7
                || printListBean.getType() == 9) {
            mRlQk.setVisibility(View.VISIBLE);// 欠款
        } else {
            mRlQk.setVisibility(View.GONE);// 欠款
        }
        // Types 5 and 8 also have no template row.
        if (printListBean.getType() == 5
                || printListBean.getType() == 8) {
            xFindViewById(R.id.rl_print_type).setVisibility(View.GONE);
        }

        // SetSysEvent changes only the header/footer label here; the qrcode label is changed only
        // by its own dialog.
        mMainSubscription.add(
                AppHolder.getEventBus().ofType(SetSysEvent.class).subscribe(
                        setSysEvent -> {
                            setTxt(setSysEvent.getSysTxt());
                        }
                )
        );
        // Registers the keyboard height watcher on the decor view; onDestroyView removes it again.
        keyListener();
        mEdtYj.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The 500 ms delay lets the window finish resizing for the keyboard before the
                    // footer's position is read and scrolled to.
                    mNsvPrint.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The scroll target is the footer's window y plus its height; for
                            // example, a field at y 1400 that is 120 tall scrolls the view to
                            // 1520.
                            int[] location = {0, 0};

                            mEdtYj.getLocationInWindow(location);
                            mNsvPrint.scrollTo(location[0], location[1] + mEdtYj.getHeight());
                        }
                    }, 500);


                }
            }
        });
    }

    /**
     * Keys "1" to "4" each pick a label; an empty key falls back to the same text as "1", and an
     * unknown non-empty key leaves the current label untouched.
     */
    private void setTxt(String key) {
        if (StringUtil.isNotEmpty(key)) {
            switch (key) {
                case "1":
                    mTvSettingTxt.setText("打印全体页眉页脚");
                    break;
                case "2":
                    mTvSettingTxt.setText("打印个人页眉页脚");
                    break;
                case "3":
                    mTvSettingTxt.setText("打印全体和个人页眉页脚");
                    break;
                case "4":
                    mTvSettingTxt.setText("打印个人和全体页眉页脚");
                    break;
            }
        } else {
            mTvSettingTxt.setText("打印全体页眉页脚");
        }
    }

    /**
     * Only "2" selects the personal qrcode label; every other key, including an empty one, shows
     * the shop-wide label.
     */
    private void setText2(String key) {
        if (StringUtil.isNotEmpty(key)) {
            switch (key) {

                case "2":
                    mTvSettingTxt2.setText("打印个人二维码");
                    break;
                default:
                    mTvSettingTxt2.setText("打印全体二维码");
                    break;
            }
        } else {
            mTvSettingTxt2.setText("打印全体二维码");
        }
    }

    /**
     * Holds the latest dialog from getTypeDialog; the onSelected callbacks and the cancel button
     * dismiss through this field, so opening a new dialog makes them act on the newest one.
     */
    AlertDialog mDialog;

    private View mRlDk;
    private View mLlKdqh;
    private View mLlPhmx;


    /**
     * Built only by saveSwitchData for type 4; for other printer types it stays null, and the
     * request carries that null.
     */
    private TbdShowSettingDTO mTbdShowSettingDTO;

    /**
     * Without a matched detail there is nothing to save, and no wait dialog is shown in that case.
     */
    private void saveData() {
        if (detailBean == null) {
            return;
        }
        UpdatePrintSettingDTO requestDTO = new UpdatePrintSettingDTO();
        showWaitDialog();
        // Label printers also send their show switches, built into mTbdShowSettingDTO, and the
        // unit with blanks removed by StringUtils.replaceBlank.
        if (printListBean.getType() == 4) {// 标签的单独设置
            saveSwitchData();
            // 还有个单位
            requestDTO.setClothingUnit(StringUtils.replaceBlank(edtPeronUnit.getText().toString()));
        }
        // These four values are written into the cached detail and stored globally before the
        // request is sent, so they stay in the cache even when the save fails; every other field
        // is copied only in saveSuccess.
        detailBean.setMouldName(printTemplate);
        detailBean.setCompatibleType(mComType);

        detailBean.setTemplatePrintSize(templatePrintSize);
        detailBean.setTemplatePrintColor(templatePrintColor);

        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(printSettingVersionDTO);

        if (printListBean.getType() == 4) {
            // The title is taken from whichever title field matches the type, the same choice
            // saveSuccess makes.
            requestDTO.setBillTitle(mEdtDkName.getText().toString());
        } else {
            requestDTO.setBillTitle(mEdtStoreName.getText().toString());
        }
        requestDTO.setPrintHeader(mEdtYm.getText().toString());
        requestDTO.setPrintFooter(mEdtYj.getText().toString());
        requestDTO.setPrintQrcode(detailBean.getPrintQrcode());

        requestDTO.setPersonHeader(edtPersonYm.getText().toString());
        requestDTO.setPersonFooter(edtPeronYj.getText().toString());

        requestDTO.setMouldName(printTemplate);
        requestDTO.setUpdatePrintSettingQrcodeDTOList(detailBean.getQrcodeDTOListSetting());
        requestDTO.setPersonQrcodeDTOList(detailBean.getPersonQrcodeDTOListSetting());
        requestDTO.setCompatibleType(mComType);
        // Turns the zero-based copy index back into a count: index 0 sends 1.
        requestDTO.setPrintNum(printTempNumber + 1);
        requestDTO.setPrintId(detailBean.getPrintId()).setPrintType(detailBean.getPrintType());
        requestDTO.setTbdShowSettingDTO(mTbdShowSettingDTO);
        requestDTO.setShowQrcode(mSwitchHcc.isChecked() ? 1 : 0);
        requestDTO.setPrintSmallCount(mSwitchXj.isChecked() ? 1 : 0);
        requestDTO.setShowBalance(mSwitchQk.isChecked() ? 1 : 0);
        requestDTO.setPrintPriceAmount(mSwitchOutPrice.isChecked() ? 1 : 0);
        requestDTO.setPrintShopLogo(printQrcodeNumber);

        requestDTO.setTemplatePrintSize(templatePrintSize);
        requestDTO.setTemplatePrintColor(templatePrintColor);
        requestDTO.setPrintPayTotal(switchFk.isChecked() ? 1 : 0);


        // saveSuccess and saveFail are the view callbacks that hide the wait dialog shown above.
        iPrintSetDetailPresenter.savePrint(requestDTO);
    }

    /**
     * A fresh object is built on each save and keyed by shop and printer id; saveSuccess later
     * swaps it into the cached data and into mShowSettingDTO.
     */
    private void saveSwitchData() {
        mTbdShowSettingDTO = new TbdShowSettingDTO();
        mTbdShowSettingDTO.setShopId(shopId);
        mTbdShowSettingDTO.setTbId(detailBean.getPrintId());
        mTbdShowSettingDTO.setShowKhdh(khdh.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowFkqk(fkqk.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowBz(bz.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowDkdh(dkdh.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowDkdz(dkdz.isChecked() ? 1 : 0);

        mTbdShowSettingDTO.setShowPhdh(phdh.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowPhqk(phqk.isChecked() ? 1 : 0);

        mTbdShowSettingDTO.setShowKdqh(kdqh.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowPhsj(phsj.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowPhy(phy.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowXsdh(xsdh.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowXssj(xssj.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowXsy(xsy.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowEwm(ewm.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowJh(jh.isChecked() ? 1 : 0);
        mTbdShowSettingDTO.setShowTxm(txm.isChecked() ? 1 : 0);

    }

    /**
     * Any non-zero stored value checks its switch; for example, 2 shows as checked and is saved
     * back as 1 by saveSwitchData.
     */
    private void setSwitchData(TbdShowSettingDTO tbdShowSettingDTO) {
        if (tbdShowSettingDTO.getShowFkqk() == 0) {
            fkqk.setChecked(false);
        } else {
            fkqk.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowBz() == 0) {
            bz.setChecked(false);
        } else {
            bz.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowKhdh() == 0) {
            khdh.setChecked(false);
        } else {
            khdh.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowDkdh() == 0) {
            dkdh.setChecked(false);
        } else {
            dkdh.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowDkdz() == 0) {
            dkdz.setChecked(false);
        } else {
            dkdz.setChecked(true);
        }

        if (tbdShowSettingDTO.getShowPhdh() == 0) {
            phdh.setChecked(false);
        } else {
            phdh.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowPhqk() == 0) {
            phqk.setChecked(false);
        } else {
            phqk.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowKdqh() == 0) {
            kdqh.setChecked(false);
        } else {
            kdqh.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowPhsj() == 0) {
            phsj.setChecked(false);
        } else {
            phsj.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowPhy() == 0) {
            phy.setChecked(false);
        } else {
            phy.setChecked(true);
        }


        if (tbdShowSettingDTO.getShowXsdh() == 0) {
            xsdh.setChecked(false);
        } else {
            xsdh.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowXssj() == 0) {
            xssj.setChecked(false);
        } else {
            xssj.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowXsy() == 0) {
            xsy.setChecked(false);
        } else {
            xsy.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowEwm() == 0) {
            ewm.setChecked(false);
        } else {
            ewm.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowJh() == 0) {
            jh.setChecked(false);
        } else {
            jh.setChecked(true);
        }
        if (tbdShowSettingDTO.getShowTxm() == 0) {
            txm.setChecked(false);
        } else {
            txm.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after another are dropped, so a double tap can't open two
        // dialogs or send two saves.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.iv_print_detail_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_to_set) {// 头尾设置
            // The header/footer setting needs user info and the "系统设置" permission, checked with
            // Tools.checkPermission instead of the no-tips variant used elsewhere.
            if (mUserInfoBean == null) {
                return;
            }
            if (Tools.checkPermission("系统设置")) {
                if (KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
                    List<MasterSettingDTO> list = KuaiShouAppHolder.getsMasterSettingDTOList();

                    for (MasterSettingDTO dto : list) {
                        // Only the "printSetting" entry of the cached master settings is used; the
                        // loop stops after it.
                        if ("printSetting".equals(dto.getSettingItem())) {
                            // 标记当前已选中的选项
                            if (dto.getTempLateValueJsonDTOList() != null) {
                                for (TempLateValueJsonDTO dto2 : dto.getTempLateValueJsonDTOList()) {
                                    // Marks the option whose key equals the entry's current value
                                    // as selected, so the dialog opens with it highlighted.
                                    if (dto.getSettingValue().equals(dto2.getKey())) {
                                        dto2.setSelect(true);
                                        break;
                                    }
                                }
                            }

                            getTypeDialog(getActivity(), dto.getTemplateRemark(), dto.getTempLateValueJsonDTOList(), new SystemSettingAdapter.OnSelectListener() {
                                @Override
                                public void onSelected(TempLateValueJsonDTO dto1) {
                                    // A choice updates the label, the cached entry and the global
                                    // list, sends a one-item update through the presenter, and
                                    // then closes the dialog.
                                    setTxt(dto1.getKey());
                                    dto.setSettingValue(dto1.getKey());

                                    KuaiShouAppHolder.setsMasterSettingDTOList(list);
                                    UpdateCustomerMasterSettingDTO masterSettingDTO = new UpdateCustomerMasterSettingDTO();
                                    masterSettingDTO.setSettingItem("printSetting");
                                    masterSettingDTO.setSettingValue(dto1.getKey());
                                    List<UpdateCustomerMasterSettingDTO> settingList = new ArrayList<>();
                                    settingList.add(masterSettingDTO);
                                    iPrintSetDetailPresenter.updatecustomerpersonsetting(settingList);
                                    mDialog.dismiss();
                                }

                                @Override
                                public void onDelete() {
                                }
                            });
                            break;
                        }
                    }
                }
            }


        } else if (v.getId() == R.id.tv_to_set2) {// 二维码设置
            if (mUserInfoBean == null) {
                return;
            }
            if (Tools.checkPermission("系统设置")) {
                if (KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
                    List<MasterSettingDTO> list = KuaiShouAppHolder.getsMasterSettingDTOList();

                    for (MasterSettingDTO dto : list) {
                        // Same flow as the header/footer setting, but for the "qrcodeSetting"
                        // entry and its label.
                        if ("qrcodeSetting".equals(dto.getSettingItem())) {
                            // 标记当前已选中的选项
                            if (dto.getTempLateValueJsonDTOList() != null) {
                                for (TempLateValueJsonDTO dto2 : dto.getTempLateValueJsonDTOList()) {
                                    if (dto.getSettingValue().equals(dto2.getKey())) {
                                        dto2.setSelect(true);
                                        break;
                                    }
                                }
                            }

                            getTypeDialog(getActivity(), dto.getTemplateRemark(), dto.getTempLateValueJsonDTOList(), new SystemSettingAdapter.OnSelectListener() {
                                @Override
                                public void onSelected(TempLateValueJsonDTO dto1) {
                                    setText2(dto1.getKey());
                                    dto.setSettingValue(dto1.getKey());

                                    KuaiShouAppHolder.setsMasterSettingDTOList(list);
                                    UpdateCustomerMasterSettingDTO masterSettingDTO = new UpdateCustomerMasterSettingDTO();
                                    masterSettingDTO.setSettingItem("qrcodeSetting");
                                    masterSettingDTO.setSettingValue(dto1.getKey());
                                    List<UpdateCustomerMasterSettingDTO> settingList = new ArrayList<>();
                                    settingList.add(masterSettingDTO);
                                    iPrintSetDetailPresenter.updatecustomerpersonsetting(settingList);
                                    mDialog.dismiss();
                                }

                                @Override
                                public void onDelete() {
                                }
                            });
                            break;
                        }
                    }
                }
            }


        } else if (v.getId() == R.id.rl_print_compatible) {// 選擇兼容打印機
            // The dialog gets the current key; its callback sets mComType from the chosen entry.
            getPrintTypeDialog(mCompatibleDTOList, mComType);
        } else if (v.getId() == R.id.rl_logo_qrcode) {// logo标识
            // Without the permission, the logo dialog is not opened.
            if (!Tools.checkPermissionNoTips("打印设置")) {
                hideWaitDialog();
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            DialogUtil.getPrintQrcodeDialog(getActivity(), printQrcodeNumber, new DialogUtil.OnRadioButtonCheckListener() {
                @Override
                public void onSelect(int position, String text) {
                    // The dialog position is stored directly as the logo value 0–3 and sent on
                    // save.
                    printQrcodeNumber = position;
                    tv_logo_type.setText(text);
                }
            });
        } else if (v.getId() == R.id.rl_print_number) {// 打印份数
            DialogUtil.getPrintNumberDialog(getActivity(), printTempNumber, new DialogUtil.OnRadioButtonCheckListener() {
                @Override
                public void onSelect(int position, String text) {
                    // The dialog's position is zero-based, matching printTempNumber; no permission
                    // check applies to this row.
                    printTempNumber = position;
                    mTvPrintNumber.setText(text);
                }
            });
        } else if (v.getId() == R.id.tv_save_print) {
            saveData();
        } else if (v.getId() == R.id.rl_print_type) {// 切换模板
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }

            // Label printers pick a template in a dialog. Other types open PrintModeFragment, and
            // this fragment takes the new template only through the PrintModelEvent subscription
            // in initView.
            if (printListBean.getType() == 4) {
                DialogUtil.getPrintOutDialog(getActivity(), printTemplate, new DialogUtil.OnRadioButtonCheckListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        printTemplate = position;

                        // Same visibility rules as the label template switch in initView, for
                        // positions 0–4.
                        if (position == 0) {
                            mLlKdqh.setVisibility(View.VISIBLE);
                            mLlPhmx.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            mLlKdqh.setVisibility(View.VISIBLE);
                            mLlPhmx.setVisibility(View.GONE);
                        } else if (position == 2) {
                            mLlKdqh.setVisibility(View.VISIBLE);
                            mLlPhmx.setVisibility(View.VISIBLE);
                        } else if (position == 3 || position == 4) {
                            mLlKdqh.setVisibility(View.GONE);
                            mLlPhmx.setVisibility(View.VISIBLE);
                        }

                        tvQrcodeType.setText(text);
                    }
                });
            } else {
                jumpToModel();
            }

        } else if (v.getId() == R.id.rl_qrcode_state) {// 二维码设置
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // Opens the qrcode child screen over fl_print_detail.
            jumpToQrcode();
        } else if (v.getId() == R.id.rl_personqrcode_state) {// 个人二维码设置
            // Unlike the shop-wide qrcode row, this row opens without a permission check.
            jumpToPersonQrcode();
        } else if (v.getId() == R.id.rl_dy) {
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // Setting the unit text fires the text watcher, so a confirmed unit marks the form as
            // changed.
            DialogUtil.commEdtDialog(getActivity(), "单位设置", "例如：件", "", "取消", "确定",
                    true, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String value) {
                            edtPeronUnit.setText(value);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        }
    }

    @Override
    public void goQrcode(int position) {

    }

    @Override
    public void setChange(boolean b) {

    }

    @Override
    public void saveSuccess() {
        // Copies every saved value into the cached detail so that the cache matches what was sent.
        hideWaitDialog();
        ToastUtils.showShort("设置成功");
        if (printListBean.getType() == 4) {
            detailBean.setBillTitle(mEdtDkName.getText().toString());
        } else {
            detailBean.setBillTitle(mEdtStoreName.getText().toString());
        }

        detailBean.setPrintHeader(mEdtYm.getText().toString());
        detailBean.setPrintFooter(mEdtYj.getText().toString());
        detailBean.setMouldName(printTemplate);
        detailBean.setPersonHeader(edtPersonYm.getText().toString());
        detailBean.setPersonFooter(edtPeronYj.getText().toString());

        detailBean.setCompatibleType(mComType);
        detailBean.setShowQrcode(mSwitchHcc.isChecked() ? 1 : 0);
        detailBean.setPrintSmallCount(mSwitchXj.isChecked() ? 1 : 0);
        detailBean.setShowBalance(mSwitchQk.isChecked() ? 1 : 0);
        detailBean.setPrintPriceAmount(mSwitchOutPrice.isChecked() ? 1 : 0);
        detailBean.setPrintShopLogo(printQrcodeNumber);
        detailBean.setTemplatePrintSize(templatePrintSize);
        detailBean.setTemplatePrintColor(templatePrintColor);
        detailBean.setPrintPayTotal(switchFk.isChecked() ? 1 : 0);
        detailBean.setPrintNum(printTempNumber + 1);
        if (printListBean.getType() == 4) {
            detailBean.setClothingUnit(StringUtils.replaceBlank(edtPeronUnit.getText().toString()));
            // Replaces the shop's old show-setting in the cached data with the one just sent, and
            // points mShowSettingDTO at it so later touch guards reset to the saved values.
            printSettingVersionDTO.putTbdShowSetting(mShowSettingDTO, mTbdShowSettingDTO);
            mShowSettingDTO = mTbdShowSettingDTO;
        }

        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(printSettingVersionDTO);
        // Cleared before onBackPressed so that leaving after a save does not bring up the
        // unsaved-changes prompt.
        hasChange = false;
        // Only types 1, 2 and 3 announce the change with PrintSetChangeEvent.
        if (printListBean.getType() == 1
                || printListBean.getType() == 2
                || printListBean.getType() == 3
        ) {
            AppHolder.getEventBus().onNext(new PrintSetChangeEvent());
        }
        // A successful save always closes this screen.
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // When this fragment is the root screen and no child screen is open, it pops the
        // activity's back stack directly, without checking hasChange.
        if (isRoot && getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() == 0) {
            getActivity().getSupportFragmentManager().popBackStack();
            return false;
        }
        // The prompt appears only while no child screen is open; with a child screen open, the
        // call goes to BaseFragment.
        if (hasChange) {
            if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？",
                        "退出", "继续操作", "保存",
                        new DialogUtil.OnGdClickListener() {
                            @Override
                            public void onClick1() {
                                // "Exit" clears the flag and runs onBackPressed again, which now
                                // skips the prompt and reaches BaseFragment.
                                hasChange = false;
                                onBackPressed();
                            }

                            @Override
                            public void onClick2() {

                            }

                            @Override
                            public void onClick3() {
                                // "Save" leaves through saveSuccess, which calls onBackPressed
                                // after a successful save; after a failed save, the screen stays
                                // open.
                                saveData();
                            }
                        });
                // Returning true consumes the back press while the dialog decides.
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void saveFail() {
        hideWaitDialog();
    }

    @Override
    public void removeData(int position) {

    }

    /**
     * The child is added over fl_print_detail and gets the cached data and detail only when both
     * exist; otherwise it starts with no arguments. While it is attached, onBackPressed treats a
     * child screen as open.
     */
    private void jumpToQrcode() {
        PrintQrcodeFragment fragment = new PrintQrcodeFragment();
        if (printSettingVersionDTO != null && detailBean != null) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", printSettingVersionDTO);
            bundle.putSerializable("comm_data_2", detailBean);
            fragment.setArguments(bundle);
        }

        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, fragment).show(fragment).commitAllowingStateLoss();
    }

    private void jumpToPersonQrcode() {
        PrintPersonQrcodeFragment fragment = new PrintPersonQrcodeFragment();
        if (printSettingVersionDTO != null && detailBean != null) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", printSettingVersionDTO);
            bundle.putSerializable("comm_data_2", detailBean);
            fragment.setArguments(bundle);
        }

        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, fragment).show(fragment).commitAllowingStateLoss();
    }


    /**
     * Passes the current template, size, colour and printer type as int arguments, under the same
     * condition as the qrcode screens.
     */
    private void jumpToModel() {
        PrintModeFragment fragment = new PrintModeFragment();
        if (printSettingVersionDTO != null && detailBean != null) {

            Bundle bundle = new Bundle();
            bundle.putInt("comm_data", printTemplate);
            bundle.putInt("comm_data_2", templatePrintSize);
            bundle.putInt("open_color", templatePrintColor);
            bundle.putInt("comm_id", printListBean.getType());
            fragment.setArguments(bundle);
        }

        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, fragment).show(fragment).commitAllowingStateLoss();
    }


    /**
     * Adds the system setting screen over fl_print_detail, with no arguments.
     */
    private void jumpSys() {
        SystemSettingFragment fragment = new SystemSettingFragment();

        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, fragment).show(fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A focused multi-line field asks its parent not to intercept, so a drag scrolls the
        // field's text instead of the NestedScrollView; returning false keeps the EditText's own
        // handling.
        if (view.isFocused()) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }


    ///////////////////////////////////打印机的弹框/////////////////////////
    private void getPrintTypeDialog(List<CompatibleDTO> list, int type) {
        // Nothing is shown when the fragment has no activity or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(true);
            final Window window = dialog.getWindow();
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 95% of the display width; for example, a 1080 px wide display gives
            // 1026.
            lp.width = (int) (display.getWidth() * 0.95); //设置宽度
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            window.setContentView(R.layout.print_comptible_dialog);

            RecyclerView rvCompatible = window.findViewById(R.id.rv_compatible);
            rvCompatible.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
            PrintCompatibleAdapter compatibleAdapter = new PrintCompatibleAdapter(list, new PrintCompatibleAdapter.OnCheckListener() {
                @Override
                public void onCheckChange(int position, String name) {
                    // The list is indexed by the adapter position, and the stored value is that
                    // entry's key.
                    mComType = list.get(position).getKey();
                    mTvCompatible.setText(name);
                    dialog.dismiss();
                }
            });
            compatibleAdapter.setType(type);
            rvCompatible.setAdapter(compatibleAdapter);
        }
    }

    /**
     * Set by any edit in a watched field and cleared after a successful save or on "Exit"; switch
     * and dialog choices other than the unit don't set it.
     */
    private boolean hasChange;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any change counts, even one that restores the original text.
        hasChange = true;
    }

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    /**
     * Watches the decor view's visible height and treats jumps of more than 200 px as the keyboard
     * opening or closing. Changes of 200 px or less are ignored and leave the baseline as it was.
     */
    private void keyListener() {
        rootView = getActivity().getWindow().getDecorView();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout pass only records the baseline height.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                // A shrink of more than 200 px, for example from 1800 to 1000, is taken as the
                // keyboard opening and becomes the new baseline.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // A growth of more than 200 px, for example from 1000 back to 1800, is taken as
                // the keyboard closing; the footer field loses focus, so focusing it again runs
                // its delayed scroll.
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    if (mEdtYj.isFocused()) {
                        mEdtYj.clearFocus();
                    }
                    return;
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Last visible height seen by the keyboard watcher; 0 means no layout pass has been measured
     * yet.
     */
    int rootViewVisibleHeight;


    private void getTypeDialog(Context context, String title, List<TempLateValueJsonDTO> list, SystemSettingAdapter.OnSelectListener listener) {
        // Nothing is shown for a null context or a finishing activity, and mDialog then keeps its
        // previous value.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }

        mDialog = new android.app.AlertDialog.Builder(context).create();
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is 85% of the display width; for example, a 1080 px wide display gives 918.
        lp.width = (int) (display.getWidth() * 0.85); //设置宽度
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.sys_select_dialog);
        TextView tvDialogTitle = window.findViewById(R.id.tv_dialog_title);
        RecyclerView rvSelect = window.findViewById(R.id.rv_sys_select);
        rvSelect.setLayoutManager(new LinearLayoutManager(context));
        // Selections go straight to the caller's listener; this method adds only the cancel
        // button, which dismisses through mDialog.
        SystemItemAdapter selectAdapter = new SystemItemAdapter(list, listener);
        rvSelect.setAdapter(selectAdapter);


        // A missing title shows an empty header instead of the layout's default text.
        if (StringUtil.isNotEmpty(title)) {
            tvDialogTitle.setText(title);
        } else {
            tvDialogTitle.setText("");
        }
        window.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }
}
