/*
 * Shows and edits the print settings of one print type for the current shop, then sends them to
 * the server through the presenter. On creation it reads the shared print-settings object and
 * picks the show-settings entry and the detail entry that match the shop id and print type. It
 * fills the fields, switches, labels and QR list from them and shows or hides sections by print
 * type. Touch guards and permission checks keep users without the print-settings permission from
 * changing values, while edits, scans and row removal set hasChange, which makes back ask before
 * leaving. Saving validates the QR rows and builds an UpdatePrintSettingDTO; on success the values
 * are copied back into the detail entry and the shared holder, and the fragment leaves. Template,
 * QR, person and salesperson screens open as child fragments whose results return through
 * event-bus subscriptions filtered by a from-view tag.
 */
package link.kuaishou.v.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.RelativeLayout;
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
import link.kuaishou.adapter.PrintXsdQrcodeAdapter;
import link.kuaishou.adapter.SystemItemAdapter;
import link.kuaishou.adapter.SystemSettingAdapter;
import link.kuaishou.m.common.MasterSettingDTO;
import link.kuaishou.m.event.CaptureEvent;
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
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.print.IPrintSetDetailInterface;
import link.kuaishou.p.print.PrintSetDetailPresenter;
import link.kuaishou.support.print.bean.CompatibleDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.SystemSettingFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view (saveSuccess, saveFail, removeData, setChange and goQrcode are its
 * callbacks), as the click listener for every settings row, as the touch listener that lets
 * multi-line fields scroll inside the scroll view, and as the text watcher that marks unsaved
 * edits.
 */
public class PrintSetXsdDetailFragment extends BaseFragment implements IPrintSetDetailInterface.IPrintSetDetailView, View.OnClickListener, View.OnTouchListener, TextWatcher {

    private TextView mTvCompatible, mTvPrintName, mTvSavePrint, mTvSettingTxt, mTvSettingTxt2;
    private EditText  mEdtStoreName, mEdtYm, mEdtYj, mEdtDkName, edtPersonYm, edtPeronYj;
    private TextView tv_logo_type, edtPeronUnit;
    /**
     * Show/hide toggles loaded by setSwitchData from the shop's show-setting entry; their states
     * are only collected again by saveSwitchData, which runs for print type 4 only.
     */
    private Switch fkqk, bz, khdh, dkdh, dkdz, phdh, phqk, kdqh, phsj, phy, xsdh, xssj, xsy, ewm, jh, txm;
    /**
     * These four switches, unlike the group above, are read from and written back to detailBean on
     * every save regardless of print type.
     */
    private Switch mSwitchHcc, mSwitchXj, mSwitchQk, mSwitchPrintJh;//货存二维码、小计
    /**
     * Editable QR rows backing printQrcodeAdapter; built as fresh copies of detailBean's QR list,
     * kept at three or fewer by hiding the add button, and sent unchanged in the save request.
     */
    private List<UpdatePrintSettingQrcodeDTO> dataList;
    /**
     * Row index recorded by goQrcode before the scanner opens, so the CaptureEvent handler knows
     * which row receives the scanned content.
     */
    private int currentPosition;
    private View mRlPrintCompatible, mRlSys, mRlSys2;
    private UserInfoBean mUserInfoBean;


    /**
     * Template size, colour, font size and line spacing start from detailBean, can be replaced by
     * a PrintModelEvent or by the compatible-type dialog, and are written into both detailBean and
     * the request on save.
     */
    private int templatePrintSize, templatePrintColor, fontSize, spaceLine;

    private PrintXsdQrcodeAdapter printQrcodeAdapter; //二维码
    private RecyclerView         rvQrcode;
    private IPrintSetDetailInterface.IPrintSetDetailPresenter iPrintSetDetailPresenter;
    private PrintDetailBean                                   detailBean;
    private ImageView                                         mIvPrintDetailBack;
    private View                                              mRlQk, mRlJh;
    /**
     * Set by text edits, scans, row removal and adapter callbacks; cleared only after a successful
     * save or when the user chooses to exit without saving.
     */
    private boolean hasChange; //是否更改过
    private PrintSettingVersionDTO printSettingVersionDTO;
    private List<CompatibleDTO>    mCompatibleDTOList;
    private TextView               mTvPrintNumber;
    private View                   mRlOutPrice, mLlKdqh, mLlPhmx;
    private Switch                 mSwitchOutPrice;
    /**
     * Stored show-setting entry for this shop, or null when none exists; the switch touch guards
     * restore switch states from it, and a successful type-4 save replaces it with the newly built
     * entry.
     */
    private TbdShowSettingDTO      mShowSettingDTO;
    private CurrentShopDTO         currentShopDTO;
    private TextView               tvQrcodeState, tvQrcodeType;//二维码启用状态
    private PrintListBean printListBean;
    /**
     * Template index; for type 4 it selects one of five layouts that also drive section
     * visibility, for other types one of four numbered templates.
     */
    private int           printTemplate = 0; //模板类型
    private View mRlPersonqrcodeState;//个人二维码开启状态
    private View mRlLogoQrcode;

    //兼容打印机类型
    private int mComType;

    /**
     * Fixed for the fragment's lifetime because it is read once in the constructor; both settings
     * lookups in initView compare against it.
     */
    private String shopId;
    /**
     * Zero-based copy index used by the copies dialog; the stored and sent value is this plus one.
     */
    private int printTempNumber = 0; //打印联数
    /**
     * Logo size choice from 0 to 3, matching the four labels set in initView and the position
     * returned by the logo dialog.
     */
    private int printQrcodeNumber = 0; //logo

    private NestedScrollView mNsvPrint; //滑动view

    /**
     * Built from the switches by saveSwitchData at save time; only type 4 assigns it, so other
     * types send it as null.
     */
    private TbdShowSettingDTO mTbdShowSettingDTO;

    private TextView tvEditorQrcode,tvAddQrcode;
    private RelativeLayout llEditor;

    private View mRlHcc, mRlDk;

    private TextView mTvVisiableData;

    private View mRlXj;

    /**
     * Reads the current shop when the fragment object is created, so the shop must already be
     * known to the holder at that point.
     */
    public PrintSetXsdDetailFragment() {
        currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
        shopId = currentShopDTO.getShopId();
    }

    /**
     * Switches the window to resize mode while this screen is shown, so the visible frame shrinks
     * when the keyboard opens; the layout is inflated without a parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //输入法直接顶起来
        }
        return inflater.inflate(R.layout.print_set_xsddetail_fragment, null);
    }

    /**
     * Puts the window back to pan mode and detaches the layout listener installed by keyListener;
     * rootView is only set at the end of initView, so this relies on initView having completed.
     */
    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The presenter is created after initView; it is only used from click handlers and
        // dialogs, which cannot fire before this point.
        iPrintSetDetailPresenter = new PrintSetDetailPresenter(this);
    }

    /**
     * Builds the whole screen in a fixed order: arguments, view lookups, click wiring, the
     * compatible list, the settings lookup, filling values and guards, event subscriptions, text
     * watchers, permission and type-based visibility, and finally the keyboard listener.
     */
    private void initView() {
        mUserInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
        // comm_data carries the PrintListBean whose type drives nearly every branch below;
        // comm_data_2 sets isRoot, which decides whether back pops the activity's back stack.
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            printListBean = (PrintListBean) mBundle.getSerializable("comm_data");
            isRoot = mBundle.getBoolean("comm_data_2", false);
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

        tv_logo_type = xFindViewById(R.id.tv_logo_type);//设置logo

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

        mRlJh = xFindViewById(R.id.rl_jh);
        mSwitchPrintJh = xFindViewById(R.id.switch_print_jh);
        mEdtDkName = xFindViewById(R.id.edt_dk_name);
        mTvPrintNumber = xFindViewById(R.id.tv_print_number);
        mRlOutPrice = xFindViewById(R.id.rl_out_price);
        mSwitchOutPrice = xFindViewById(R.id.switch_out_price);
        mRlLogoQrcode = xFindViewById(R.id.rl_logo_qrcode);

        // Reads printListBean directly, so the arguments must carry it; every type check later in
        // the file depends on it as well.
        mTvPrintName.setText(printListBean.getName());
        mLlKdqh = xFindViewById(R.id.ll_kdqh);
        mLlPhmx = xFindViewById(R.id.ll_phmx);


        llEditor = xFindViewById(R.id.ll_editor);
        tvEditorQrcode = xFindViewById(R.id.tv_editor_qrcode);
        rvQrcode = xFindViewById(R.id.rv_qrcode);
        // The QR list gets its layout manager here, but its adapter is only attached when a detail
        // entry is found below.
        rvQrcode.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        tvAddQrcode = xFindViewById(R.id.tv_add_qrcode);
        tvAddQrcode.setOnClickListener(this);
        tvEditorQrcode.setOnClickListener(this);

        mIvPrintDetailBack.setOnClickListener(this);
        mRlPrintCompatible = xFindViewById(R.id.rl_print_compatible);//设置兼容
        mRlPrintCompatible.setOnClickListener(this);
        mTvSavePrint.setOnClickListener(this);
        mRlPersonqrcodeState.setOnClickListener(this);
        mRlLogoQrcode.setOnClickListener(this);

        xFindViewById(R.id.rl_qrcode_state).setOnClickListener(this);//二维码状态
        xFindViewById(R.id.rl_print_type).setOnClickListener(this); //选择模板
        xFindViewById(R.id.rl_print_number).setOnClickListener(this); //选择打印联数
        xFindViewById(R.id.rl_dy).setOnClickListener(this); //自定义单位
        xFindViewById(R.id.tv_to_set).setOnClickListener(this); //跳转到系统设置
        xFindViewById(R.id.tv_to_set2).setOnClickListener(this); //跳转到系统设置
        xFindViewById(R.id.tv_to_set3).setOnClickListener(this); // 跳选择默认业务员

        // Each key equals its list position plus one, which the later position-based lookup and
        // getPrintTypeDialog rely on.
        mCompatibleDTOList = new ArrayList<>();

        // Labels start from the stored system and QR settings; a SetSysEvent or a choice in the
        // system-setting dialogs updates them later.
        setTxt(Tools.getPrintSys());
        setText2(Tools.getQrcodeSys());


        // Keys 1 to 3 are shared by every print type; the branches below append the type-specific
        // entries.
        CompatibleDTO compatibleDTO = new CompatibleDTO();
        compatibleDTO.setKey(1);
        compatibleDTO.setName("标准打印机");
        compatibleDTO.setValue("支持大多数主流打印机，打印速度快，但不支持部分软件商定制过的打印机打印二维码");
        CompatibleDTO compatibleDTO1 = new CompatibleDTO();
        compatibleDTO1.setKey(2);
        compatibleDTO1.setName("兼容打印机");
        compatibleDTO1.setValue("支持所有打印机，但打印二维码时较慢");
        CompatibleDTO compatibleDTO2 = new CompatibleDTO();
        compatibleDTO2.setKey(3);
        compatibleDTO2.setName("芝柯CC4/CS4/HDT334");
        compatibleDTO2.setValue("专门支持芝科打印机，速度最快");

        mCompatibleDTOList.add(compatibleDTO);
        mCompatibleDTOList.add(compatibleDTO1);
        mCompatibleDTOList.add(compatibleDTO2);
        // Type 1 ends with six entries (keys 1 to 6), type 3 with five and any other type with
        // four, so the highest valid compatible type differs per print type.
        if (printListBean != null && printListBean.getType() == 1) {

            CompatibleDTO compatibleDTO4 = new CompatibleDTO();
            compatibleDTO4.setKey(4);
            compatibleDTO4.setName("得实打印机");
            compatibleDTO4.setValue("仅支持得实针式打印机");

            CompatibleDTO compatibleDTO5 = new CompatibleDTO();
            compatibleDTO5.setKey(5);
            compatibleDTO5.setName("映之美打印机");
            compatibleDTO5.setValue("仅支持映之美ID421");

            CompatibleDTO compatibleDTO6 = new CompatibleDTO();
            compatibleDTO6.setKey(6);
            compatibleDTO6.setName("映美打印机");
            compatibleDTO6.setValue("仅支持映美针式打印机");
            mCompatibleDTOList.add(compatibleDTO4);
            mCompatibleDTOList.add(compatibleDTO5);
            mCompatibleDTOList.add(compatibleDTO6);

        } else if (printListBean != null && printListBean.getType() == 3) {
            // For type 3 the two extra entries take keys 4 and 5 in the opposite name order from
            // type 1, so the same stored key can name a different printer across types.
            CompatibleDTO compatibleDTO5 = new CompatibleDTO();
            compatibleDTO5.setKey(4);
            compatibleDTO5.setName("映之美打印机");
            compatibleDTO5.setValue("仅支持映之美ID421");


            CompatibleDTO compatibleDTO4 = new CompatibleDTO();
            compatibleDTO4.setKey(5);
            compatibleDTO4.setName("得实打印机");
            compatibleDTO4.setValue("仅支持得实针式打印机");


            mCompatibleDTOList.add(compatibleDTO5);
            mCompatibleDTOList.add(compatibleDTO4);
        } else {
            // Every type other than 1 and 3 gets only this fourth entry.
            CompatibleDTO compatibleDTO5 = new CompatibleDTO();
            compatibleDTO5.setKey(4);
            compatibleDTO5.setName("映之美打印机");
            compatibleDTO5.setValue("仅支持映之美ID421");
            mCompatibleDTOList.add(compatibleDTO5);
        }

        //解析数据
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            // When the holder has no settings object, detailBean stays null and the whole fill-in
            // block below is skipped.
            printSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();

            // The label sits on the if statement, so break loop leaves the whole search at the
            // first entry whose shop id matches.
            loop:
            if (printSettingVersionDTO.getTbdShowSettingDTOList() != null && printSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                for (TbdShowSettingDTO settingDTO : printSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(settingDTO.getShopId())) { //有此店铺的打印机设置
                        mShowSettingDTO = settingDTO;
                        setSwitchData(settingDTO);
                        break loop;
                    }
                }
            }

            // 只查找第一个匹配的店铺
            loop:
            for (PrintShopBean bean : printSettingVersionDTO.getPrintSettingShopDTOList()) {
                // The inner loop looks for the detail entry whose print type equals this screen's
                // type; a hit leaves both loops at once.
                if (shopId.equals(bean.getShopId())) {
                    for (PrintDetailBean printDetailBean : bean.getPrintSettingDetailDTOList()) {
                        if (printDetailBean.getPrintType() == printListBean.getType()) {
                            detailBean = printDetailBean;
                            break loop;
                        }
                    }
                    // Reached when the matching shop has no entry for this print type, so later
                    // shops with the same id are never searched and detailBean stays null.
                    break;
                }
            }
        }

        // With no detail entry, fields keep their layout defaults, no QR adapter is attached and
        // no switch guards are installed.
        if (detailBean != null) {
            mComType = detailBean.getCompatibleType();
            // A stored 0 is treated as key 1, so unset records show and save the first compatible
            // entry.
            if (mComType == 0) mComType = 1;
            // Example: a stored key of 5 on a type whose list has only four entries shows the
            // generic type label instead of an entry name.
            if (mComType > mCompatibleDTOList.size()) {
                mTvCompatible.setText("类型");
            } else {
                // Entries up to the list size are looked up by list position, which only works because each key
                // equals its position + 1. For example, key 4 is at index 3. The stored type must
                // not exceed the list size built above for this print type.
                mTvCompatible.setText(mCompatibleDTOList.get(mComType - 1).getName());
            }
            // Both title fields receive the same bill title; saving reads mEdtDkName for type 4
            // and mEdtStoreName for the rest.
            mEdtStoreName.setText(detailBean.getBillTitle());
            mEdtDkName.setText(detailBean.getBillTitle());
            mEdtYm.setText(detailBean.getPrintHeader());
            mEdtYj.setText(detailBean.getPrintFooter());
            edtPersonYm.setText(detailBean.getPersonHeader());
            edtPeronYj.setText(detailBean.getPersonFooter());
            edtPeronUnit.setText(detailBean.getClothingUnit());
            // These five values are held in fields rather than views, so they survive until save
            // unless a template event or the compatible dialog replaces them.
            printTemplate = detailBean.getMouldName();
            templatePrintSize = detailBean.getTemplatePrintSize();
            templatePrintColor = detailBean.getTemplatePrintColor();
            spaceLine = detailBean.getSpacedLine();
            fontSize = detailBean.getFontSize();
            // The out-price row appears only for type 3 and the logo row only for type 1; both
            // stay at their layout default when no detail entry exists.
            mRlOutPrice.setVisibility(printListBean.getType() == 3 ? View.VISIBLE : View.GONE); //出处单价开关显示
            mRlLogoQrcode.setVisibility(printListBean.getType() == 1 ? View.VISIBLE : View.GONE); //二维码设置

            // For type 4 the template index also decides whether mLlKdqh and mLlPhmx are visible,
            // using the same mapping as the local template dialog in onClick.
            if (printListBean.getType() == 4) {
                switch (printTemplate) { //服装模板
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
                // Other types show only a numbered template label; an index outside 0 to 3 leaves
                // the layout's default label.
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

            //二维码
            if (detailBean != null && detailBean.getQrcodeDTOList() != null) {
                // Each stored row is copied into a new DTO holding only the content and remark, so
                // edits in the list do not touch the stored objects until saveSuccess swaps the
                // list in.
                dataList = new ArrayList<>();

                for (UpdatePrintSettingQrcodeDTO updatePrintSettingQrcodeDTO : detailBean.getQrcodeDTOList()) {
                    UpdatePrintSettingQrcodeDTO updatePrintSettingQrcodeDTO1 = new UpdatePrintSettingQrcodeDTO();
                    updatePrintSettingQrcodeDTO1.setQrcodeConnent(updatePrintSettingQrcodeDTO.getQrcodeConnent2());
                    updatePrintSettingQrcodeDTO1.setRemark(updatePrintSettingQrcodeDTO.getRemark());
                    dataList.add(updatePrintSettingQrcodeDTO1);
                }

                // The edit control appears only when rows exist, and the add button hides once
                // three rows are present.
                llEditor.setVisibility(dataList.size() > 0 ? View.VISIBLE : View.GONE);
                tvAddQrcode.setVisibility(dataList.size() >= 3 ? View.GONE : View.VISIBLE);
            } else {
                // Without a stored QR list the screen starts with one blank row, which checkData
                // will reject until it is filled.
                dataList = new ArrayList<>();
                dataList.add(new UpdatePrintSettingQrcodeDTO());
            }

            // The adapter receives the permission result once, at creation, rather than checking
            // on each interaction.
            printQrcodeAdapter = new PrintXsdQrcodeAdapter(dataList, this, Tools.checkPermissionNoTips("打印设置"));
            rvQrcode.setAdapter(printQrcodeAdapter);

            // Example: a stored count of 3 gives index 2 and the label "3份"; a stored 0 or
            // negative count shows "1份" and resets the index to 0, so saving sends 1.
            printTempNumber = detailBean.getPrintNum() - 1;
            if (detailBean.getPrintNum() <= 0) {
                mTvPrintNumber.setText("1份");
                printTempNumber = 0;
            } else {
                mTvPrintNumber.setText(detailBean.getPrintNum() + "份");
            }
            // The state label shows whether QR printing is on; the RefreshPrintDataEvent handler
            // rereads it after the QR child screen changes it.
            tvQrcodeState.setText(detailBean.isPrintQrcode() ? "已开启" : "未开启");
            // Stored flags are 1 for on; any other value, including 0, leaves the switch off.
            mSwitchXj.setChecked(detailBean.getPrintSmallCount() == 1); //小计
            mSwitchQk.setChecked(detailBean.getShowBalance() == 1); //欠款
            mSwitchHcc.setChecked(detailBean.getShowQrcode() == 1); //货存二维码
            mSwitchOutPrice.setChecked(detailBean.getPrintPriceAmount() == 1);
            mSwitchPrintJh.setChecked(detailBean.getPrintShotNo() == 1);

            // Values outside 0 to 3 leave the logo label at its layout default while still being
            // sent back unchanged on save.
            printQrcodeNumber = detailBean.getPrintShopLogo(); //logo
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

            //添加拦截
            mSwitchHcc.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        mSwitchHcc.setChecked(detailBean.getShowQrcode() == 1);
                        return true;
                    }
                    // Returning false lets the switch handle the touch normally when the
                    // permission is present.
                    return false;
                }
            });
            mSwitchQk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        mSwitchQk.setChecked(detailBean.getShowBalance() == 1);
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
                        mSwitchXj.setChecked(detailBean.getPrintSmallCount() == 1);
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
                        mSwitchOutPrice.setChecked(detailBean.getPrintPriceAmount() == 1);
                        return true;
                    }
                    return false;
                }
            });
            mSwitchPrintJh.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        mSwitchPrintJh.setChecked(detailBean.getPrintShotNo() == 1);
                        return true;
                    }
                    return false;
                }
            });
            fkqk.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!Tools.checkPermissionNoTips("打印设置")) {
                        hideWaitDialog();
                        ToastUtils.showShort("没有该功能权限哦~");
                        // When no show-setting entry exists the touch is still consumed, so the
                        // switch keeps whatever state it had.
                        if (mShowSettingDTO != null) fkqk.setChecked(mShowSettingDTO.getShowFkqk() == 1);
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
                        if (mShowSettingDTO != null) bz.setChecked(mShowSettingDTO.getShowBz() == 1);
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
                        if (mShowSettingDTO != null) khdh.setChecked(mShowSettingDTO.getShowKhdh() == 1);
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
                        if (mShowSettingDTO != null) dkdz.setChecked(mShowSettingDTO.getShowDkdz() == 1);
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
                        if (mShowSettingDTO != null) phqk.setChecked(mShowSettingDTO.getShowPhqk() == 1);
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
                        if (mShowSettingDTO != null) phsj.setChecked(mShowSettingDTO.getShowPhsj() == 1);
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
                        if (mShowSettingDTO != null) phy.setChecked(mShowSettingDTO.getShowPhy() == 1);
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
                        if (mShowSettingDTO != null) xssj.setChecked(mShowSettingDTO.getShowXssj() == 1);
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
                        if (mShowSettingDTO != null) xsy.setChecked(mShowSettingDTO.getShowXsy() == 1);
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
                        if (mShowSettingDTO != null) ewm.setChecked(mShowSettingDTO.getShowEwm() == 1);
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
                        if (mShowSettingDTO != null) jh.setChecked(mShowSettingDTO.getShowJh() == 1);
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
                        if (mShowSettingDTO != null) txm.setChecked(mShowSettingDTO.getShowTxm() == 1);
                        return true;
                    }
                    return false;
                }
            });
            // dkdh, phdh, kdqh and xsdh get the same guard, each put back to its stored value.
            View.OnTouchListener noRight = (sw, ev) -> {
                if (!Tools.checkPermissionNoTips("打印设置")) {
                    hideWaitDialog();
                    ToastUtils.showShort("没有该功能权限哦~");
                    if (mShowSettingDTO != null) {
                        int stored = sw == dkdh ? mShowSettingDTO.getShowDkdh() : sw == phdh ? mShowSettingDTO.getShowPhdh()
                                : sw == kdqh ? mShowSettingDTO.getShowKdqh() : mShowSettingDTO.getShowXsdh();
                        ((Switch) sw).setChecked(stored == 1);
                    }
                    return true;
                }
                return false;
            };
            dkdh.setOnTouchListener(noRight);
            phdh.setOnTouchListener(noRight);
            kdqh.setOnTouchListener(noRight);
            xsdh.setOnTouchListener(noRight);


        }

        // Runs on every refresh event and assumes detailBean exists, updating only the QR state
        // label.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshPrintDataEvent.class)
                .subscribe(refreshPrintDataEvent -> {
                    tvQrcodeState.setText(detailBean.isPrintQrcode() ? "已开启" : "未开启");
                }));

        // Receives the template chosen in PrintModeFragment; the tag check matches the from_view
        // value that jumpToModel passes to that child.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(PrintModelEvent.class)
                .subscribe(printModelEvent -> {
                    if (printModelEvent.getFromView() == 65) {
                        printTemplate = printModelEvent.getType();
                        templatePrintSize = printModelEvent.getTemplatePrintSize();
                        templatePrintColor = printModelEvent.getTemplatePrintColor();
                        fontSize = printModelEvent.getFontSize();
                        spaceLine = printModelEvent.getSpacedLine();
                        LogUtil.e("==========printTemplate", printTemplate + "");
                        // This mapping uses the numbered labels; template indices outside 0 to 3
                        // leave the current label unchanged.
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
                }));

        //扫描二维码
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(CaptureEvent.class)
                .subscribe(captureEvent -> {
                    // Only scans tagged 14, the value goQrcode sends to the scanner, with
                    // non-empty content are accepted; they write into the row at currentPosition
                    // and mark the screen as changed.
                    if (captureEvent.getFrom_view() == 14 && StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                        printQrcodeAdapter.getData().get(currentPosition).setQrcodeConnent(captureEvent.getQrcode());//二维码内容
                        printQrcodeAdapter.notifyItemChanged(currentPosition);
                        hasChange = true;
                    }
                }));

        //页眉页脚处理 scrollView 冲突
        mEdtStoreName.setVerticalScrollBarEnabled(true);
        mEdtDkName.setVerticalFadingEdgeEnabled(true);
        mEdtYj.setVerticalScrollBarEnabled(true);
        mEdtYm.setVerticalScrollBarEnabled(true);
        edtPeronYj.setVerticalScrollBarEnabled(true);
        edtPersonYm.setVerticalScrollBarEnabled(true);
        mEdtStoreName.setOnTouchListener(this);
        mEdtDkName.setOnTouchListener(this);
        mEdtYj.setOnTouchListener(this);
        mEdtYm.setOnTouchListener(this);
        edtPeronYj.setOnTouchListener(this);
        edtPersonYm.setOnTouchListener(this);

        // The watchers are attached after the fields were filled above, so loading stored values
        // does not set hasChange; any later edit does.
        mEdtStoreName.addTextChangedListener(this);
        mEdtDkName.addTextChangedListener(this);
        mEdtYj.addTextChangedListener(this);
        mEdtYm.addTextChangedListener(this);
        edtPeronYj.addTextChangedListener(this);
        edtPersonYm.addTextChangedListener(this);
        edtPeronUnit.addTextChangedListener(this);


        // Without the print-settings permission the title, header and footer fields become
        // read-only; the personal header, footer and unit fields are not disabled here.
        if (!Tools.checkPermissionNoTips("打印设置")) {
            mEdtStoreName.setEnabled(false);
            mEdtYj.setEnabled(false);
            mEdtYm.setEnabled(false);
            mEdtDkName.setEnabled(false);
        }


        // Type 4 shows the unit and tab-show rows and the dedicated title row, and hides the
        // shared header, footer, QR, copies, system, stock-QR, subtotal and visible-data sections.
        if (printListBean.getType() == 4) {
            xFindViewById(R.id.rl_dy).setVisibility(View.VISIBLE);
            xFindViewById(R.id.rl_tab_show).setVisibility(View.VISIBLE);
            xFindViewById(R.id.rl_ym).setVisibility(View.GONE);
            xFindViewById(R.id.rl_yj).setVisibility(View.GONE);
            xFindViewById(R.id.rl_qrcode_state).setVisibility(View.GONE); //二维码
            xFindViewById(R.id.rl_mc).setVisibility(View.GONE); //名称
            xFindViewById(R.id.rl_qtym).setVisibility(View.GONE); //其他页眉
            xFindViewById(R.id.rl_qtyj).setVisibility(View.GONE); //其他页脚
            xFindViewById(R.id.rl_print_number).setVisibility(View.GONE); //打印联数
            mRlSys.setVisibility(View.GONE); //系统设置
            mRlHcc.setVisibility(View.GONE); //货存二维码
            mRlXj.setVisibility(View.GONE); //小计
            mTvVisiableData.setVisibility(View.GONE); //可见数据
            mRlDk.setVisibility(View.VISIBLE); //打印名称

        }

        // Types 7, 8, 9, 14 and 15 hide the system row, stock-QR row, personal signature and
        // shared header and footer; only type 8 keeps the other-signature and QR sections.
        if (printListBean.getType() == 15 || printListBean.getType() == 14 || printListBean.getType() == 7 || printListBean.getType() == 9 || printListBean.getType() == 8) {
            mRlSys.setVisibility(View.GONE);
            mRlHcc.setVisibility(View.GONE); //货存二维码
            xFindViewById(R.id.tv_gr).setVisibility(View.GONE); //个人签名
            xFindViewById(R.id.rl_ym).setVisibility(View.GONE); //页眉
            xFindViewById(R.id.rl_yj).setVisibility(View.GONE); //页脚

            if (printListBean.getType() == 8) {
                xFindViewById(R.id.tv_qt).setVisibility(View.VISIBLE); //其他签名
                xFindViewById(R.id.ll_qrcode_layout).setVisibility(View.VISIBLE); //二维码设置
            } else {
                xFindViewById(R.id.tv_qt).setVisibility(View.GONE); //其他签名
                xFindViewById(R.id.ll_qrcode_layout).setVisibility(View.GONE); //二维码设置
            }
        }
        // The balance row is shown only for types 1, 2, 7 and 9; for other types the switch is
        // hidden but its state is still saved.
        if (printListBean.getType() == 1 || printListBean.getType() == 2|| printListBean.getType() == 7|| printListBean.getType() == 9) {
            mRlQk.setVisibility(View.VISIBLE); //欠款
        } else {
            mRlQk.setVisibility(View.GONE); //欠款
        }

        mRlJh.setVisibility(printListBean.getType() == 1 ? View.VISIBLE : View.GONE);
        // Types 5 and 8 cannot pick a template, so printTemplate keeps the stored value for them.
        if (printListBean.getType() == 5 || printListBean.getType() == 8) {
            xFindViewById(R.id.rl_print_type).setVisibility(View.GONE); //选择模板
        }
        //系统监听
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(SetSysEvent.class)
                .subscribe(setSysEvent -> {
                    setTxt(setSysEvent.getSysTxt());
                }));
        //选择业务员
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(SaleMemberListDTO.class)
                .subscribe(saleMemberDTO -> {
                    if (saleMemberDTO.getFrom_view() == 65){
                        jumpToPersonDetail(saleMemberDTO.getCustomerId());
                    }
                }));

        // Runs last because it needs the activity window, and onDestroyView later removes the
        // listener it installs.
        keyListener();
    }

    /**
     * Maps the stored header/footer mode key to its label: empty and "1" give the all-staff label,
     * "2" the personal one, "3" and "4" the two combined labels in opposite order, and any other
     * key leaves the label as it was.
     */
    private void setTxt(String sysTxt) {
        if (StringUtil.isEmpty(sysTxt)) {
            mTvSettingTxt.setText("打印全体页眉页脚");
        } else {
            switch (sysTxt) {
                case "1":
                    mTvSettingTxt.setText("打印全体页眉页脚");
                    break;
                case "2":
                    mTvSettingTxt.setText("打印个人页眉页脚");
                    break;
                case "4":
                    mTvSettingTxt.setText("打印个人和全体页眉页脚");
                    break;
                case "3":
                    mTvSettingTxt.setText("打印全体和个人页眉页脚");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only "2" selects the personal QR label; every other value, empty included, shows the
     * all-staff QR label.
     */
    private void setText2(String qrcodeSys) {
        if (StringUtil.isEmpty(qrcodeSys)) {
            mTvSettingTxt2.setText("打印全体二维码");
        } else {
            switch (qrcodeSys) {
                case "2":
                    mTvSettingTxt2.setText("打印个人二维码");
                    break;
                default:
                    mTvSettingTxt2.setText("打印全体二维码");
                    break;
            }
        }
    }

    //验证二维码
    private boolean checkData() {
        // Stops at the first row with empty content and shows the adapter's hint for that index;
        // for example a blank second row shows hint 1 and returns false. An empty list passes.
        for (int i = 0; i < dataList.size(); i++) {
            if (StringUtil.isEmpty(dataList.get(i).getQrcodeConnent2())) {
                ToastUtils.showShort(printQrcodeAdapter.getPositionContentHint()[i]);
                return false;
            }
        }
        return true;
    }

    /**
     * Validation runs before the wait dialog, so a failed check shows only the hint toast and
     * leaves the dialog closed.
     */
    private void saveData() {
        if (!checkData()) {
            return;
        }
        UpdatePrintSettingDTO updatePrintSettingDTO = new UpdatePrintSettingDTO();
        showWaitDialog();
        //保存控制显示
        if (printListBean.getType() == 4) {
            // Type 4 builds a fresh show-setting entry from the switches and sends the trimmed
            // unit; other types send neither.
            saveSwitchData();
            updatePrintSettingDTO.setClothingUnit(StringUtils.replaceBlank(edtPeronUnit.getText().toString()));
        }
        // Template and compatible fields are written into detailBean and the settings object is
        // handed back to the holder before the request, so these values are kept locally even if
        // the save fails.
        detailBean.setMouldName(printTemplate);
        detailBean.setCompatibleType(mComType);
        detailBean.setTemplatePrintSize(templatePrintSize);
        detailBean.setTemplatePrintColor(templatePrintColor);
        detailBean.setFontSize(fontSize);
        detailBean.setSpacedLine(spaceLine);
        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(printSettingVersionDTO);

        // The bill title comes from the field shown for this type, matching the visibility set in
        // initView.
        if (printListBean.getType() == 4) {
            updatePrintSettingDTO.setBillTitle(mEdtDkName.getText().toString()); //打印单标题
        } else {
            updatePrintSettingDTO.setBillTitle(mEdtStoreName.getText().toString()); //打印单标题
        }
        updatePrintSettingDTO.setPrintHeader(mEdtYm.getText().toString());
        updatePrintSettingDTO.setPrintFooter(mEdtYj.getText().toString());
        // QR on/off and the personal QR rows are not edited on this screen; they are passed
        // through from detailBean, where the QR child screens keep them.
        updatePrintSettingDTO.setPrintQrcode(detailBean.getPrintQrcode());
        updatePrintSettingDTO.setPersonHeader(edtPersonYm.getText().toString());
        updatePrintSettingDTO.setPersonFooter(edtPeronYj.getText().toString());
        updatePrintSettingDTO.setMouldName(printTemplate);
        updatePrintSettingDTO.setUpdatePrintSettingQrcodeDTOList(dataList);
        updatePrintSettingDTO.setPersonQrcodeDTOList(detailBean.getPersonQrcodeDTOList());
        updatePrintSettingDTO.setCompatibleType(mComType);

        // Converts the zero-based copies index back to a count, for example index 2 sends 3.
        updatePrintSettingDTO.setPrintNum(printTempNumber + 1);
        updatePrintSettingDTO.setPrintId(detailBean.getPrintId())
                .setPrintType(detailBean.getPrintType());
        // Null for every type except 4, because only saveSwitchData assigns this field.
        updatePrintSettingDTO.setTbdShowSettingDTO(mTbdShowSettingDTO);

        // Switch states are sent as 1 or 0, the same encoding the fill-in code reads with == 1.
        updatePrintSettingDTO.setShowQrcode(mSwitchHcc.isChecked() ? 1 : 0); //货存二维码
        updatePrintSettingDTO.setPrintSmallCount(mSwitchXj.isChecked() ? 1 : 0);
        updatePrintSettingDTO.setShowBalance(mSwitchQk.isChecked() ? 1 : 0);
        updatePrintSettingDTO.setPrintPriceAmount(mSwitchOutPrice.isChecked() ? 1 : 0);
        updatePrintSettingDTO.setPrintShopLogo(printQrcodeNumber); //logo

        updatePrintSettingDTO.setTemplatePrintSize(templatePrintSize);
        updatePrintSettingDTO.setTemplatePrintColor(templatePrintColor);
        updatePrintSettingDTO.setPrintShotNo(mSwitchPrintJh.isChecked() ? 1 : 0);
        updatePrintSettingDTO.setFontSize(fontSize);
        updatePrintSettingDTO.setSpacedLine(spaceLine);
        // The presenter answers through saveSuccess or saveFail; the wait dialog stays open until
        // one of them runs.
        iPrintSetDetailPresenter.savePrint(updatePrintSettingDTO);
    }

    /**
     * Builds a new entry rather than editing mShowSettingDTO, so saveSuccess can pass both the old
     * and new entries to putTbdShowSetting and then swap them.
     */
    private void saveSwitchData() {
        mTbdShowSettingDTO = new TbdShowSettingDTO();
        mTbdShowSettingDTO.setShopId(shopId);
        // The entry is tied to this detail record's print id and the fragment's shop id.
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
     * Any nonzero stored flag turns a switch on, while saving writes back only 1 or 0.
     */
    private void setSwitchData(TbdShowSettingDTO settingDTO) {
        if (settingDTO.getShowFkqk() == 0) fkqk.setChecked(false);
        else fkqk.setChecked(true);
        if (settingDTO.getShowBz() == 0) bz.setChecked(false);
        else bz.setChecked(true);
        if (settingDTO.getShowKhdh() == 0) khdh.setChecked(false);
        else khdh.setChecked(true);
        if (settingDTO.getShowDkdh() == 0) dkdh.setChecked(false);
        else dkdh.setChecked(true);
        if (settingDTO.getShowDkdz() == 0) dkdz.setChecked(false);
        else dkdz.setChecked(true);
        if (settingDTO.getShowPhdh() == 0) phdh.setChecked(false);
        else phdh.setChecked(true);
        if (settingDTO.getShowPhqk() == 0) phqk.setChecked(false);
        else phqk.setChecked(true);
        if (settingDTO.getShowKdqh() == 0) kdqh.setChecked(false);
        else kdqh.setChecked(true);
        if (settingDTO.getShowPhsj() == 0) phsj.setChecked(false);
        else phsj.setChecked(true);
        if (settingDTO.getShowPhy() == 0) phy.setChecked(false);
        else phy.setChecked(true);
        if (settingDTO.getShowXsdh() == 0) xsdh.setChecked(false);
        else xsdh.setChecked(true);
        if (settingDTO.getShowXssj() == 0) xssj.setChecked(false);
        else xssj.setChecked(true);
        if (settingDTO.getShowXsy() == 0) xsy.setChecked(false);
        else xsy.setChecked(true);
        if (settingDTO.getShowEwm() == 0) ewm.setChecked(false);
        else ewm.setChecked(true);
        if (settingDTO.getShowJh() == 0) jh.setChecked(false);
        else jh.setChecked(true);
        if (settingDTO.getShowTxm() == 0) txm.setChecked(false);
        else txm.setChecked(true);
    }

    /**
     * One handler for every clickable row; most branches check the print-settings permission first
     * and show the no-permission toast instead of acting.
     */
    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored, which keeps dialogs and
        // child fragments from opening twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.iv_print_detail_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_add_qrcode) {
            if (!Tools.checkPermissionNoTips("打印设置")) {
                hideWaitDialog();
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // A blank row is appended and the add button hides when the third row appears; new
            // rows do not set hasChange here.
            dataList.add(new UpdatePrintSettingQrcodeDTO());
            printQrcodeAdapter.notifyDataSetChanged();
            if (dataList.size() >= 3){
                tvAddQrcode.setVisibility(View.GONE);
            }
            if (dataList.size() > 0) {
                llEditor.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_editor_qrcode) {
            if (!Tools.checkPermissionNoTips("打印设置")) {
                hideWaitDialog();
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // Toggles delete mode in the adapter and flips the button text between edit and
            // cancel.
            tvEditorQrcode.setSelected(!tvEditorQrcode.isSelected());
            tvEditorQrcode.setText(tvEditorQrcode.isSelected() ? "取消编辑" : "编辑");
            printQrcodeAdapter.setDelete(tvEditorQrcode.isSelected());
            printQrcodeAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.tv_to_set) { //跳转系统设置
            // Both system-setting branches do nothing without logged-in user info or the
            // system-settings permission.
            if (mUserInfoBean == null) {
                return;
            }
            if (Tools.checkPermission("系统设置") && KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
                List<MasterSettingDTO> list = KuaiShouAppHolder.getsMasterSettingDTOList();
                for (final MasterSettingDTO masterSettingDTO : list) {
                    // Only the first printSetting entry in the master list is used, because the
                    // branch breaks after opening the dialog.
                    if ("printSetting".equals(masterSettingDTO.getSettingItem())) {
                        if (masterSettingDTO.getTempLateValueJsonDTOList() != null) {
                            for (TempLateValueJsonDTO jsonDTO : masterSettingDTO.getTempLateValueJsonDTOList()) {
                                // Marks the option whose key equals the current setting value so
                                // the dialog opens with it selected; the search stops at the first
                                // match.
                                if (masterSettingDTO.getSettingValue().equals(jsonDTO.getKey())) { //选中对应的数据
                                    jsonDTO.setSelect(true);
                                    break;
                                }
                            }
                        }
                        getTypeDialog(getActivity(), masterSettingDTO.getTemplateRemark(), masterSettingDTO.getTempLateValueJsonDTOList(), new SystemSettingAdapter.OnSelectListener() {
                            @Override
                            public void onSelected(TempLateValueJsonDTO temp) {
                                // The choice updates the label, the in-memory master list and the
                                // holder immediately, then sends a single-item update to the
                                // server through the presenter.
                                setTxt(temp.getKey()); //设置状态
                                masterSettingDTO.setSettingValue(temp.getKey());
                                KuaiShouAppHolder.setsMasterSettingDTOList(list);
                                UpdateCustomerMasterSettingDTO updateCustomerMasterSettingDTO = new UpdateCustomerMasterSettingDTO();
                                updateCustomerMasterSettingDTO.setSettingItem("printSetting");
                                updateCustomerMasterSettingDTO.setSettingValue(temp.getKey());
                                List<UpdateCustomerMasterSettingDTO> settingList = new ArrayList<>();
                                settingList.add(updateCustomerMasterSettingDTO);
                                iPrintSetDetailPresenter.updatecustomerpersonsetting(settingList);
                                // Dismisses the dialog through the mDialog field, which
                                // getTypeDialog assigned when it opened this dialog.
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

        } else if (v.getId() == R.id.tv_to_set2) { //跳转系统设置
            if (mUserInfoBean == null) {
                return;
            }
            if (Tools.checkPermission("系统设置") && KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
                List<MasterSettingDTO> list = KuaiShouAppHolder.getsMasterSettingDTOList();
                for (final MasterSettingDTO masterSettingDTO : list) {
                    // Same flow as the header/footer setting, but for the qrcodeSetting entry and
                    // its label.
                    if ("qrcodeSetting".equals(masterSettingDTO.getSettingItem())) {
                        if (masterSettingDTO.getTempLateValueJsonDTOList() != null) {
                            for (TempLateValueJsonDTO jsonDTO : masterSettingDTO.getTempLateValueJsonDTOList()) {
                                if (masterSettingDTO.getSettingValue().equals(jsonDTO.getKey())) { //选中对应的数据
                                    jsonDTO.setSelect(true);
                                    break;
                                }
                            }
                        }
                        getTypeDialog(getActivity(), masterSettingDTO.getTemplateRemark(), masterSettingDTO.getTempLateValueJsonDTOList(), new SystemSettingAdapter.OnSelectListener() {
                            @Override
                            public void onSelected(TempLateValueJsonDTO temp) {
                                setText2(temp.getKey()); //设置状态
                                masterSettingDTO.setSettingValue(temp.getKey());
                                KuaiShouAppHolder.setsMasterSettingDTOList(list);
                                UpdateCustomerMasterSettingDTO updateCustomerMasterSettingDTO = new UpdateCustomerMasterSettingDTO();
                                updateCustomerMasterSettingDTO.setSettingItem("qrcodeSetting");
                                updateCustomerMasterSettingDTO.setSettingValue(temp.getKey());
                                List<UpdateCustomerMasterSettingDTO> settingList = new ArrayList<>();
                                settingList.add(updateCustomerMasterSettingDTO);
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

        } else if (v.getId() == R.id.rl_print_compatible) { //兼容
            if (!Tools.checkPermissionNoTips("打印设置")) {
                hideWaitDialog();
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // Passes the current key so the dialog can show the current choice; the result is
            // stored in mComType.
            getPrintTypeDialog(mCompatibleDTOList, mComType);
        } else if (v.getId() == R.id.rl_logo_qrcode) { //公司logo
            if (!Tools.checkPermissionNoTips("打印设置")) {
                hideWaitDialog();
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // The dialog returns a position from 0 to 3 and its label text; the position becomes
            // the logo size sent on save.
            DialogUtil.getPrintQrcodeDialog(getActivity(), printQrcodeNumber, new DialogUtil.OnRadioButtonCheckListener() {
                @Override
                public void onSelect(int position, String typeStr) {
                    printQrcodeNumber = position;
                    tv_logo_type.setText(typeStr);
                }
            });
        } else if (v.getId() == R.id.rl_print_number) { //打印联数
            if (!Tools.checkPermissionNoTips("打印设置")) {
                hideWaitDialog();
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // The dialog is opened at the zero-based copies index and returns a new position
            // together with its label.
            DialogUtil.getPrintNumberDialog(getActivity(), printTempNumber, new DialogUtil.OnRadioButtonCheckListener() {
                @Override
                public void onSelect(int position, String typeStr) {
                    printTempNumber = position;
                    mTvPrintNumber.setText(typeStr);
                }
            });


        } else if (v.getId() == R.id.tv_save_print) { //保存
            // Saving is not permission-checked here; the permission checks elsewhere limit what
            // can be changed before it.
            saveData();
        } else if (v.getId() == R.id.rl_print_type) { //选择模板
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // Type 4 picks its template from a local dialog, and every other type opens
            // PrintModeFragment. Positions 0 to 4 set which sections are visible, and any other
            // position keeps the current visibility.
            if (printListBean.getType() == 4) {
                DialogUtil.getPrintOutDialog(getActivity(), printTemplate, new DialogUtil.OnRadioButtonCheckListener() {
                    @Override
                    public void onSelect(int position, String typeStr) {
                        printTemplate = position;
                        if (position == 0) {
                            mLlKdqh.setVisibility(View.VISIBLE);
                            mLlPhmx.setVisibility(View.VISIBLE);
                        } else if (position == 1) {
                            mLlKdqh.setVisibility(View.VISIBLE);
                            mLlPhmx.setVisibility(View.GONE);
                        } else if (position == 2) {
                            mLlKdqh.setVisibility(View.VISIBLE);
                            mLlPhmx.setVisibility(View.VISIBLE);
                        }else if (position == 3) {
                            mLlKdqh.setVisibility(View.GONE);
                            mLlPhmx.setVisibility(View.VISIBLE);
                        } else if (position == 4) {
                            mLlKdqh.setVisibility(View.GONE);
                            mLlPhmx.setVisibility(View.VISIBLE);
                        }
                        // The dialog's own label replaces the template text, matching the type-4
                        // labels set in initView.
                        tvQrcodeType.setText(typeStr);
                    }
                });
            } else {
                jumpToModel();
            }

        } else if (v.getId() == R.id.rl_qrcode_state) {
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // The QR state child screen receives the settings object and detail entry only when
            // both exist.
            jumpToQrcode();
        } else if (v.getId() == R.id.rl_personqrcode_state) {
            // The personal QR screen opens without the permission check used by the other rows.
            jumpToPersonQrcode();
        } else if (v.getId() == R.id.rl_dy) {
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // Setting the unit text triggers the text watcher, so a confirmed unit marks the
            // screen as changed.
            DialogUtil.commEdtDialog(getActivity(), "单位设置", "例如：件", "", "取消", "确定", true, new DialogUtil.OnEdtClickListener() {
                @Override
                public void onClickSure(String str) {
                    edtPeronUnit.setText(str);
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (v.getId() == R.id.tv_to_set3) { //选择业务员
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // Opens the salesperson picker; its choice comes back through the SaleMemberListDTO
            // subscription.
            jumpToSelectMember();
        }
    }

    /**
     * Mirrors every saved value into detailBean and the holder so the screen and other readers
     * match what the server accepted.
     */
    @Override
    public void saveSuccess() {
        hideWaitDialog();
        ToastUtils.showShort("设置成功");
        // The bill title is copied from the same field saveData read for this type.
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
        detailBean.setPrintShopLogo(printQrcodeNumber); //logo

        detailBean.setTemplatePrintSize(templatePrintSize);
        detailBean.setTemplatePrintColor(templatePrintColor);
        detailBean.setPrintShotNo(mSwitchPrintJh.isChecked() ? 1 : 0);
        detailBean.setFontSize(fontSize);
        detailBean.setSpacedLine(spaceLine);
        // Stores the count, not the index, keeping the detail entry in the same form initView
        // reads.
        detailBean.setPrintNum(printTempNumber + 1);
        // The edited rows replace the stored QR list, so reopening the screen copies them again.
        detailBean.setQrcodeDTOList(dataList);
        if (printListBean.getType() == 4) {
            detailBean.setClothingUnit(StringUtils.replaceBlank(edtPeronUnit.getText().toString()));
            // Type 4 swaps the show-setting entry in the settings object and keeps the new one, so
            // the switch guards afterwards restore the saved states.
            printSettingVersionDTO.putTbdShowSetting(mShowSettingDTO, mTbdShowSettingDTO);
            mShowSettingDTO = mTbdShowSettingDTO;
        }

        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(printSettingVersionDTO);

        // Cleared before leaving so onBackPressed does not ask to save again.
        hasChange = false;
        // Only types 1, 2 and 3 announce the change to other screens.
        if (printListBean.getType() == 1 || printListBean.getType() == 2 || printListBean.getType() == 3) {
            AppHolder.getEventBus().onNext(new PrintSetChangeEvent()); //通知改变状态
        }
        onBackPressed();
    }

    /**
     * Returns true when the back press is fully handled here, false when the activity's back stack
     * was popped directly.
     */
    @Override
    public boolean onBackPressed() {
        // A root instance with no open child screen pops the activity's back stack immediately,
        // skipping the unsaved-changes prompt.
        if (isRoot && getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() == 0) {
            getActivity().getSupportFragmentManager().popBackStack();
            return false;
        }
        // With unsaved edits and no child screen open, a three-button dialog asks whether to exit,
        // continue editing or save.
        if (hasChange && getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // Clears the flag and calls back again, so the second pass skips this dialog
                    // and reaches the root or default handling.
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick3() {
                    // Saving leaves through saveSuccess, which itself calls onBackPressed after
                    // clearing hasChange.
                    saveData();
                }

                @Override
                public void onClick2() {

                }
            });
            return true;
        }
        // When child screens are open, or nothing changed, the base handling takes over.
        return super.onBackPressed();
    }

    @Override
    public void saveFail() {
        // Only the wait dialog closes; edits, hasChange and the values already written into
        // detailBean by saveData stay as they are.
        hideWaitDialog();
    }

    /**
     * Called by the adapter when a row is deleted; the caller must pass an index that exists in
     * dataList.
     */
    @Override
    public void removeData(int pos) {
        dataList.remove(pos);
        // After removing the last row, delete mode is turned off and the editor controls hide so
        // the list starts fresh.
        if (dataList.size() <= 0) {
            tvEditorQrcode.setSelected(false);
            tvEditorQrcode.setText("编辑");
            llEditor.setVisibility(View.GONE);
            printQrcodeAdapter.setDelete(false);
        }
        printQrcodeAdapter.notifyDataSetChanged();
        // After any removal fewer than three rows remain, so the add button is always shown again.
        tvAddQrcode.setVisibility(View.VISIBLE);
        hasChange = true;
    }

    /**
     * The flag is set to true whatever value the adapter passes.
     */
    @Override
    public void setChange(boolean b) {
        hasChange = true;
    }

    /**
     * The keyboard is closed before the scanner opens; the scan returns through the CaptureEvent
     * subscription tagged 14.
     */
    @Override
    public void goQrcode(int pos) {
        hideKeyBroad();
        currentPosition = pos;
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", 14);
        startActivity(intent);
    }

    /**
     * Child screens are added into fl_print_detail on top of this layout, and their presence makes
     * onBackPressed defer to the base handling.
     */
    private void jumpToQrcode() {
        PrintQrcodeFragment printQrcodeFragment = new PrintQrcodeFragment();
        if (printSettingVersionDTO != null && detailBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", printSettingVersionDTO);
            bundle.putSerializable("comm_data_2", detailBean);
            printQrcodeFragment.setArguments(bundle);
        }
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // was saved, at the cost of that transaction not being restored.
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, printQrcodeFragment).show(printQrcodeFragment).commitAllowingStateLoss();
    }

    private void jumpToPersonQrcode() {
        PrintPersonQrcodeFragment printQrcodeFragment = new PrintPersonQrcodeFragment();
        if (printSettingVersionDTO != null && detailBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", printSettingVersionDTO);
            bundle.putSerializable("comm_data_2", detailBean);
            printQrcodeFragment.setArguments(bundle);
        }
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, printQrcodeFragment).show(printQrcodeFragment).commitAllowingStateLoss();
    }

    /**
     * Print type falls back to 0 when no detail entry exists; from_view 65 is the tag the
     * SaleMemberListDTO subscription checks.
     */
    private void jumpToSelectMember() {
        SelectSalerFragment selectSalerFragment = new SelectSalerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("print_type", detailBean != null ? detailBean.getPrintType() : 0);
        bundle.putInt("from_view", 65);
        selectSalerFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, selectSalerFragment).show(selectSalerFragment).commitAllowingStateLoss();
    }
    /**
     * Receives the id from the salesperson event and opens that person's print settings as another
     * child screen.
     */
    private void jumpToPersonDetail(String personId) {
        PrintSetPersonDetailFragment printSetPersonDetailFragment = new PrintSetPersonDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("print_type", detailBean != null ? detailBean.getPrintType() : 0);
        bundle.putString("comm_data", personId);
        printSetPersonDetailFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, printSetPersonDetailFragment).show(printSetPersonDetailFragment).commitAllowingStateLoss();
    }

    /**
     * All template values go to PrintModeFragment only when both settings objects exist; otherwise
     * it opens with no arguments. Its choice returns through the PrintModelEvent subscription.
     */
    private void jumpToModel() {
        PrintModeFragment printModeFragment = new PrintModeFragment();
        if (printSettingVersionDTO != null && detailBean != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("comm_data", printTemplate);//模板
            bundle.putInt("comm_data_2", templatePrintSize);//模板大小
            bundle.putInt("open_color", templatePrintColor);//套色
            bundle.putInt("comm_id", printListBean.getType());//单据类型
            bundle.putInt("from_view", 65);
            bundle.putInt("comm_print_type", mComType);//兼容类型
            bundle.putInt("clothing_font_size", fontSize);//字体大小
            bundle.putInt("open_line", spaceLine);//行间距
            printModeFragment.setArguments(bundle);
        }
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, printModeFragment).show(printModeFragment).commitAllowingStateLoss();
    }

    /**
     * Opens the system settings screen as a child fragment with no arguments.
     */
    private void jumpSys() {
        SystemSettingFragment systemSettingFragment = new SystemSettingFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, systemSettingFragment).show(systemSettingFragment).commitAllowingStateLoss();
    }

    /**
     * While a field has focus, the parent is told not to intercept the touch so the field can
     * scroll its text; returning false still lets the field handle the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.isFocused()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    //选择兼容性
    private void getPrintTypeDialog(List<CompatibleDTO> baselist, int type) {
        // The dialog is skipped when the fragment has no activity or the activity is finishing,
        // since showing it then would fail.
        if (getActivity() == null) {
            return;
        }
        if (getActivity().isFinishing()) {
            return;
        }
        AlertDialog mDialog = new AlertDialog.Builder(getActivity()).create();

        // The dialog is shown before its window is configured, because the window's layout values
        // are set only after show.
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        Display mDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: on a 1080-pixel-wide display the dialog is 1026 pixels wide.
        params.width = (int) (mDisplay.getWidth() * 0.95);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setContentView(R.layout.print_comptible_dialog);

        RecyclerView rvCompatible = window.findViewById(R.id.rv_compatible);
        rvCompatible.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        PrintCompatibleAdapter compatibleAdapter = new PrintCompatibleAdapter(baselist, new PrintCompatibleAdapter.OnCheckListener() {
            @Override
            public void onCheckChange(int pos, String type) {
                // The key, not the position, is stored, so saving sends the same 1-based value as
                // the list entry.
                mComType = baselist.get(pos).getKey();
                mTvCompatible.setText(type);
                if (printListBean != null) {
                    // Position 3 for type 1 and position 4 for type 3 are entries with the same
                    // name in their lists; picking it forces template 3 with size 1 and colour 1
                    // and shows the fourth template label.
                    if ((printListBean.getType() == 1 && pos == 3) || (printListBean.getType() == 3 && pos == 4)) { //得实
                        printTemplate = 3;
                        templatePrintSize = 1;
                        templatePrintColor = 1;
                        tvQrcodeType.setText("模板四");
                    }
                }

                // This mDialog is the local dialog, not the field used by getTypeDialog.
                mDialog.dismiss();
            }
        });
        compatibleAdapter.setType(type);
        rvCompatible.setAdapter(compatibleAdapter);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Any edit in a watched field marks the screen as changed, even if the text returns to its
     * stored value.
     */
    @Override
    public void afterTextChanged(Editable s) {
        hasChange = true;
    }
    /**
     * Decor view of the activity window, set by keyListener and used in onDestroyView to detach
     * the listener.
     */
    private View rootView;//activity的根view

    /**
     * Last visible window height that counted as a real change; 0 means no layout has been
     * measured yet.
     */
    int rootViewVisibleHeight;//纪录根视图的显示高度
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    //键盘收缩
    private void keyListener() {
        // Detects the keyboard closing by watching the visible window height and clears focus from
        // the footer field when it does.
        rootView = getActivity().getWindow().getDecorView();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                //获取当前窗口实际的可见区域
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first layout only records the starting height and does nothing else.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = height;
                    return;
                }

                //根视图显示高度没有变化，可以不用处理
                if (rootViewVisibleHeight == height) {
                    return;
                }

                //根视图显示高度变小,则认为有键盘弹出
                if (rootViewVisibleHeight - height > 200) {
                    // Example: a drop from 1800 to 1000 pixels exceeds 200, so the keyboard counts
                    // as open and 1000 becomes the new baseline.
                    rootViewVisibleHeight = height;
                    //键盘收起
                } else if (height - rootViewVisibleHeight > 200) {
                    // Example: a rise from 1000 back to 1800 counts as the keyboard closing;
                    // changes of 200 or less match neither branch and keep the old baseline.
                    rootViewVisibleHeight = height;
                    //如果已经收起也会触发，比如点击空白处，触发onGlobalLayout
                    //做收起时的逻辑,比如重新给editText赋值
                    if (mEdtYj.isFocused()) {
                        // Only the footer field loses focus here; other focused fields keep it.
                        mEdtYj.clearFocus();
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }
    /**
     * Holds the most recent system-setting dialog so the selection callbacks in onClick can
     * dismiss it.
     */
    AlertDialog mDialog;//系统设置选择dialog
    /**
     * Shows a list of template options with a title; the caller's listener handles a selection,
     * and only the cancel button is handled here.
     */
    private void getTypeDialog(Context context, String typeStr, List<TempLateValueJsonDTO> dataList, SystemSettingAdapter.OnSelectListener listener) {
        if (context == null) return;
        // Does nothing when the activity is already finishing, since a dialog cannot be shown on
        // it.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }

        mDialog = new AlertDialog.Builder(context).create();

        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        Display mDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: on a 1080-pixel-wide display the dialog is 918 pixels wide.
        params.width = (int) (mDisplay.getWidth() * 0.85);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        // The transparent background lets the dialog's own layout provide its shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.sys_select_dialog);
        TextView tvTypeStr = window.findViewById(R.id.tv_dialog_title);

        RecyclerView rv_addjd = window.findViewById(R.id.rv_sys_select);
        rv_addjd.setLayoutManager(new LinearLayoutManager(context));
        // The adapter passes taps straight to the caller's listener, which updates the setting and
        // dismisses through mDialog.
        SystemItemAdapter adapter = new SystemItemAdapter(dataList, listener);
        rv_addjd.setAdapter(adapter);

        // An empty or missing remark gives an empty title instead of the layout's default text.
        if (StringUtil.isNotEmpty(typeStr)) {
            tvTypeStr.setText(typeStr);
        } else {
            tvTypeStr.setText("");
        }

        // Cancel only closes the dialog; the selection marked on the option list when it opened is
        // left as it is.
        window.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });


    }
}
