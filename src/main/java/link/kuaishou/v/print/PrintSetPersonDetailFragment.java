/*
 * Shows and edits one customer's personal print setting for one bill type, combining the shop-wide
 * detail cached in the app's base data with a personal setting fetched through the presenter.
 * initView reads the arguments, binds the views, builds the printer compatibility list for the
 * bill type, picks the current shop's cached display switches and detail, and subscribes to
 * event-bus events that child screens and the scanner post back. onViewCreated then asks the
 * presenter for the personal setting. Its callback, getPersonSettingSuccess, fills the views and
 * builds the editable personal QR code list. Text edits and list edits set hasChange, which
 * onBackPressed uses to offer saving. saveData validates the list, packs views and fields into an
 * UpdatePrintSettingDTO and hands it to the presenter, whose saveSuccess or saveFail callback
 * closes the wait dialog.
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
import link.kuaishou.adapter.PrintPersonQrcodeAdapter;
import link.kuaishou.adapter.SystemItemAdapter;
import link.kuaishou.adapter.SystemSettingAdapter;
import link.kuaishou.m.common.MasterSettingDTO;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.PrintModelEvent;
import link.kuaishou.m.event.RefreshPrintDataEvent;
import link.kuaishou.m.event.RefreshSalerEvent;
import link.kuaishou.m.event.SetSysEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.setting.TempLateValueJsonDTO;
import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.print.GetPersonSettingForm;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.PrintShopBean;
import link.kuaishou.m.print.TbdShowSettingDTO;
import link.kuaishou.m.print.UpdatePrintSettingDTO;
import link.kuaishou.p.print.IPrintSetPersonDetailInterface;
import link.kuaishou.p.print.PrintSetPersonDetailPresenter;
import link.kuaishou.support.print.bean.CompatibleDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.SystemSettingFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Serves as the presenter's view and as the click, touch and text-change listener for its own
 * widgets, so every registered widget reports to onClick, onTouch and afterTextChanged in this
 * class.
 */
public class PrintSetPersonDetailFragment extends BaseFragment implements IPrintSetPersonDetailInterface.IPrintSetDetailView, View.OnClickListener, View.OnTouchListener, TextWatcher {
    private NestedScrollView mNsvPrint;
    private View mRlPersonqrcodeState;
    private TextView tvQrcodeState;
    private TextView tvQrcodeType;
    private TextView mTvPrintName;
    private ImageView mIvPrintDetailBack;
    private RelativeLayout llEditor;
    private RecyclerView rvQrcode;
    private TextView tvAddQrcode;
    private TextView tvEditorQrcode;
    /**
     * Template index shown as 模板一 to 模板四 for 0 to 3; any other value leaves the label untouched.
     * It is set from the server, from PrintModelEvent, or forced to 3 when certain compatibility
     * entries are picked.
     */
    private int printTemplate = 0;
    /**
     * Bill type read from the "print_type" argument; it stays 0 when there are no arguments. It
     * chooses the title, the extra compatibility entries, the QR sections and the request sent to
     * the presenter.
     */
    private int mPrintType;
    private int templatePrintSize;
    private int templatePrintColor;
    private EditText mEdtStoreName;
    private EditText mEdtYj;
    private EditText mEdtYm;
    private TextView mTvSavePrint;
    private UserInfoBean mUserInfoBean;
    private String mCustomerId;
    private View mLlKdqh;
    private View mLlPhmx;
    private PrintDetailBean mPersonDetail;
    private View mRlPrintCompatible;
    private TextView mTvCompatible;
    /**
     * One-based compatibility key. getPersonSettingSuccess shows entry mComType - 1, which works
     * because initView assigns keys 1..n in list order.
     */
    private int mComType;
    /**
     * Evaluated when the fragment instance is constructed, so the base data must already hold a
     * current shop; shopId is then fixed for the fragment's lifetime.
     */
    private CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
    private String shopId = currentShopDTO.getShopId();
    /**
     * Filled only by saveSwitchData from the display switches; saveData forwards whatever this
     * field holds at that moment.
     */
    private TbdShowSettingDTO mTbdShowSettingDTO;
    private List<CompatibleDTO> mCompatibleDTOList;
    /**
     * Personal QR rows being edited; the add button disappears at 3 rows. It stays null until
     * getPersonSettingSuccess gets past its early return, and checkData treats null as invalid.
     */
    private List<UpdatePrintSettingQrcodeDTO> dataList;
    private PrintPersonQrcodeAdapter printQrcodeAdapter;
    /**
     * Set by any text edit, row change, scan or adapter callback; cleared after loading and after
     * a successful save; read by onBackPressed to decide whether to prompt.
     */
    private boolean hasChange;
    private TextView tv_logo_type;
    private View rootView;
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Last visible window height in pixels seen by the layout listener; 0 means no baseline has
     * been recorded yet.
     */
    int rootViewVisibleHeight;// 纪录根视图的显示高度
    /**
     * Zero-based index of the chosen copy count; saveData sends index + 1, so index 1 means 2
     * copies.
     */
    private int printTempNumber = 0;
    /**
     * Position last chosen in the logo/QR dialog, sent unchanged as printShopLogo and preselected
     * when that dialog reopens.
     */
    private int printQrcodeNumber = 0;
    private IPrintSetPersonDetailInterface.IPrintSetDetailPresenter iPrintSetDetailPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout_ attributes on the layout's root are not
        // resolved against the container.
        return inflater.inflate(R.layout.print_set_persondetail_fragment, null);
    }

    @Override
    public void onDestroyView() {
        // The listener sits on the activity's decor view, which outlives this view, so it has to
        // be removed here; rootView and globalLayoutListener exist only because initView ends by
        // calling keyListener.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroyView();
    }

    /**
     * contentView()之后调用
     **/
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and the views must exist before the request goes out, because
        // getPersonSettingSuccess writes straight into them; initView also supplies mPrintType and
        // mCustomerId, which the form reads.
        iPrintSetDetailPresenter = new PrintSetPersonDetailPresenter(this);
        initView();
        // The print type travels as a string, so type 1 is sent as "1"; the customer id is null
        // when the fragment got no arguments.
        GetPersonSettingForm form = GetPersonSettingForm.create().setPrintType(mPrintType + "").setCustomerId(mCustomerId);
        iPrintSetDetailPresenter.getPersonSetting(form);

    }

    private View mRlHcc;
    private TextView mTvVisiableData;

    /**
     * Binds views and listeners, builds the compatibility list, loads the cached shop data and
     * subscribes to events. The order matters: the event subscribers and keyListener use views
     * bound earlier in this method.
     */
    private void initView() {
        if (getArguments() != null) {
            mCustomerId = getArguments().getString("comm_data");
            mPrintType = getArguments().getInt("print_type");
        }
        // The personal QR button and list appear only for bill type 1; all other types hide both.
        if (mPrintType == 1) {
            xFindViewById(R.id.ll_qrcode_btn).setVisibility(View.VISIBLE);
            xFindViewById(R.id.ll_qrcode_layout).setVisibility(View.VISIBLE);
        } else {
            xFindViewById(R.id.ll_qrcode_btn).setVisibility(View.GONE);
            xFindViewById(R.id.ll_qrcode_layout).setVisibility(View.GONE);
        }
        mUserInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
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
        mLlKdqh = xFindViewById(R.id.ll_kdqh);
        mLlPhmx = xFindViewById(R.id.ll_phmx);
        llEditor = xFindViewById(R.id.ll_editor);
        tvEditorQrcode = xFindViewById(R.id.tv_editor_qrcode);
        rvQrcode = xFindViewById(R.id.rv_qrcode);
        // The list uses the application context, so the layout manager holds no reference to the
        // activity.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppHolder.getApplicationContext());
        rvQrcode.setLayoutManager(linearLayoutManager);
        tvAddQrcode = xFindViewById(R.id.tv_add_qrcode);
        mSwitchDdmb = xFindViewById(R.id.switch_ddmb);
        mSwitchGryj = xFindViewById(R.id.switch_gryj);
        mSwitchGrewm = xFindViewById(R.id.switch_grewm);

        tvAddQrcode.setOnClickListener(this);
        tvEditorQrcode.setOnClickListener(this);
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

        // The order of this list defines keys 1..n, and the compatibility text and the template
        // override in getPrintTypeDialog both rely on that order. Types 1 and 3 add different
        // trailing entries in different orders, and every other type adds a single key 4.
        mCompatibleDTOList = new ArrayList<>();
        // The two labels start from values kept by Tools and are replaced later by dialog choices
        // or SetSysEvent.
        setTxt(Tools.getPrintSys());
        setText2(Tools.getQrcodeSys());
        CompatibleDTO compatibleDTO = new CompatibleDTO();
        compatibleDTO.setKey(1);
        compatibleDTO.setName("标准打印机");
        compatibleDTO.setValue("支持大多数主流打印机，打印速度快，但不支持部分软件商定制过的打印机打印二维码");
        CompatibleDTO compatibleDTO2 = new CompatibleDTO();
        compatibleDTO2.setKey(2);
        compatibleDTO2.setName("兼容打印机");
        compatibleDTO2.setValue("支持所有打印机，但打印二维码时较慢");
        CompatibleDTO compatibleDTO3 = new CompatibleDTO();
        compatibleDTO3.setKey(3);
        compatibleDTO3.setName("芝柯CC4/CS4/HDT334");
        compatibleDTO3.setValue("专门支持芝科打印机，速度最快");
        mCompatibleDTOList.add(compatibleDTO);
        mCompatibleDTOList.add(compatibleDTO2);
        mCompatibleDTOList.add(compatibleDTO3);
        if (mPrintType == 1) {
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
        } else if (mPrintType == 3) {
            CompatibleDTO compatibleDTO4 = new CompatibleDTO();
            compatibleDTO4.setKey(4);
            compatibleDTO4.setName("映之美打印机");
            compatibleDTO4.setValue("仅支持映之美ID421");
            mCompatibleDTOList.add(compatibleDTO4);
            CompatibleDTO compatibleDTO5 = new CompatibleDTO();
            compatibleDTO5.setKey(5);
            compatibleDTO5.setName("得实打印机");
            compatibleDTO5.setValue("仅支持得实针式打印机");
            mCompatibleDTOList.add(compatibleDTO5);
        } else {
            CompatibleDTO compatibleDTO4 = new CompatibleDTO();
            compatibleDTO4.setKey(4);
            compatibleDTO4.setName("映之美打印机");
            compatibleDTO4.setValue("仅支持映之美ID421");
            mCompatibleDTOList.add(compatibleDTO4);
        }
        // Maps the bill type to its title; types 5 and 8 also hide the template row, and unlisted
        // types keep the layout's default title.
        if (mPrintType == 1) {
            mTvPrintName.setText("销售单");
        } else if (mPrintType == 2) {
            mTvPrintName.setText("退货单");
        } else if (mPrintType == 3) {
            mTvPrintName.setText("出库单明细");
        } else if (mPrintType == 5) {
            mTvPrintName.setText("收款单/退款单/欠款调整单");
            xFindViewById(R.id.rl_print_type).setVisibility(View.GONE);
        } else if (mPrintType == 8) {
            mTvPrintName.setText("付款单");
            xFindViewById(R.id.rl_print_type).setVisibility(View.GONE);
        } else if (mPrintType == 11) {
            mTvPrintName.setText("订货单");
        } else if (mPrintType == 12) {
            mTvPrintName.setText("入库单");
        }

        // Without cached version data, printSettingVersionDTO and detailBean stay null,
        // getPersonSettingSuccess returns early, and the child screens open without arguments.
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            printSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            // Only the first show-setting entry for the current shop drives the display switches;
            // mShowSettingDTO keeps that entry.
            if (printSettingVersionDTO.getTbdShowSettingDTOList() != null && printSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                for (TbdShowSettingDTO tbdShowSettingDTO : printSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (shopId.equals(tbdShowSettingDTO.getShopId())) {
                        mShowSettingDTO = tbdShowSettingDTO;
                        setSwitchData(tbdShowSettingDTO);
                        break;
                    }
                }
            }
            // Finds the first shop entry matching shopId, then the first detail inside it with the
            // same print type. The outer break stops after that shop even when it holds no
            // matching type, which leaves detailBean null.
            for (PrintShopBean printShopBean : printSettingVersionDTO.getPrintSettingShopDTOList()) {
                if (shopId.equals(printShopBean.getShopId())) {
                    for (PrintDetailBean printDetailBean : printShopBean.getPrintSettingDetailDTOList()) {
                        if (printDetailBean.getPrintType() == mPrintType) {
                            detailBean = printDetailBean;
                            break;
                        }
                    }
                    break;
                }
            }
        }
        // Refreshes the QR state label from detailBean when a child screen reports a change. It
        // reads detailBean directly, so the event must only arrive after that field was set.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshPrintDataEvent.class).subscribe(refreshSalerEvent -> {
            tvQrcodeState.setText(detailBean.isPrintQrcode() ? "已开启" : "未开启");
        }));
        // The template screen reports its choice here; copying the values into fields is what lets
        // saveData and a reopened template screen see them.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintModelEvent.class).subscribe(refreshSalerEvent -> {
            printTemplate = refreshSalerEvent.getType();
            templatePrintSize = refreshSalerEvent.getTemplatePrintSize();
            templatePrintColor = refreshSalerEvent.getTemplatePrintColor();
            personFontSize = refreshSalerEvent.getFontSize();
            personSpacedLine = refreshSalerEvent.getSpacedLine();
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
                default:
                    break;
            }
        }));
        // Scanner results for this screen carry from_view 14, the same value goQrcode puts in the
        // intent; the content is written into the row remembered in currentPosition, and empty
        // scans are ignored.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(CaptureEvent.class)
                .subscribe(captureEvent -> {
                    if (captureEvent.getFrom_view() == 14) {
                        if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                            printQrcodeAdapter.getData().get(currentPosition).setQrcodeConnent(captureEvent.getQrcode());
                            printQrcodeAdapter.notifyItemChanged(currentPosition);
                            hasChange = true;
                        }
                    }
                }));
        // Scrollbars together with onTouch let multiline fields scroll inside the
        // NestedScrollView.
        mEdtStoreName.setVerticalScrollBarEnabled(true);
        mEdtDkName.setVerticalFadingEdgeEnabled(true);
        mEdtYj.setVerticalScrollBarEnabled(true);
        mEdtYm.setVerticalScrollBarEnabled(true);
        edtPeronYj.setVerticalScrollBarEnabled(true);
        edtPersonYm.setVerticalScrollBarEnabled(true);

        // Each of these fields routes touches through onTouch so a focused field keeps its own
        // vertical scroll gesture.
        mEdtStoreName.setOnTouchListener(this);
        mEdtDkName.setOnTouchListener(this);
        mEdtYj.setOnTouchListener(this);
        mEdtYm.setOnTouchListener(this);
        edtPeronYj.setOnTouchListener(this);
        edtPersonYm.setOnTouchListener(this);

        // Every change marks hasChange, including programmatic setText calls in
        // getPersonSettingSuccess. That is why that method clears the flag as its last step.
        mEdtStoreName.addTextChangedListener(this);
        mEdtDkName.addTextChangedListener(this);
        mEdtYj.addTextChangedListener(this);
        mEdtYm.addTextChangedListener(this);
        edtPeronYj.addTextChangedListener(this);
        edtPersonYm.addTextChangedListener(this);
        edtPeronUnit.addTextChangedListener(this);

        // Without the print-setting permission only the shop-level text fields are locked; the
        // personal header, footer and unit fields stay editable.
        if (!Tools.checkPermissionNoTips("打印设置")) {
            mEdtStoreName.setEnabled(false);
            mEdtYj.setEnabled(false);
            mEdtYm.setEnabled(false);
            mEdtDkName.setEnabled(false);
        }
        // A system-setting change elsewhere updates the header/footer mode label.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SetSysEvent.class).subscribe(refreshSalerEvent -> {
            setTxt(refreshSalerEvent.getSysTxt());
        }));
        // Registered last; keyListener needs getActivity() to be non-null to reach the decor view.
        keyListener();
    }

    /**
     * Maps "1" to "4" to the four header/footer mode labels; an empty value shows the "1" label,
     * and any other non-empty value leaves the current text unchanged.
     */
    private void setTxt(String type) {
        if (StringUtil.isNotEmpty(type)) {
            switch (type) {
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
     * Only "2" selects the personal QR label; every other value, empty included, shows the
     * shop-wide label.
     */
    private void setText2(String type) {
        if (StringUtil.isNotEmpty(type)) {
            if (type.equals("2")) {
                mTvSettingTxt2.setText("打印个人二维码");
            } else {
                mTvSettingTxt2.setText("打印全体二维码");
            }
        } else {
            mTvSettingTxt2.setText("打印全体二维码");
        }

    }

    /**
     * Every row needs content according to getQrcodeConnent2. The first empty row shows the
     * adapter's hint for its index and stops the check; for example, with rows [filled, empty,
     * empty] the hint at index 1 is shown. A null list fails without a toast.
     */
    private boolean checkData() {
        if (dataList == null) {
            return false;
        }
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            UpdatePrintSettingQrcodeDTO bean = dataList.get(i);
            if (StringUtil.isEmpty(bean.getQrcodeConnent2())) {
                ToastUtils.showShort(printQrcodeAdapter.getPositionContentHint()[i]);
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the save request from the current views and fields and sends it; saving only
     * continues if checkData passes, so an invalid list never shows the wait dialog.
     */
    private void saveData() {
        if (!checkData()) {
            return;
        }
        UpdatePrintSettingDTO form = new UpdatePrintSettingDTO();
        // The wait dialog stays up until the presenter calls saveSuccess or saveFail, each of
        // which hides it.
        showWaitDialog();
        // Personal switches are encoded as 1 when checked and 0 when not, matching how
        // getPersonSettingSuccess decodes them.
        form.setPrintMould(mSwitchDdmb.isChecked() ? 1 : 0);
        form.setPrintHf(mSwitchGryj.isChecked() ? 1 : 0);
        form.setPrintQrcode(mSwitchGrewm.isChecked() ? 1 : 0);

        form.setCustomerId(mCustomerId);
        form.setBillTitle(mEdtStoreName.getText().toString());
        form.setPrintHeader(mEdtYm.getText().toString());
        form.setPrintFooter(mEdtYj.getText().toString());
        form.setPersonHeader(edtPersonYm.getText().toString());
        form.setPersonFooter(edtPeronYj.getText().toString());

        form.setMouldName(printTemplate);

        // The shop-wide QR list is passed on from detailBean unchanged, while the personal list
        // comes from dataList; detailBean must be non-null here.
        form.setUpdatePrintSettingQrcodeDTOList(detailBean.getQrcodeDTOList());
        form.setPersonQrcodeDTOList(dataList);

        form.setCompatibleType(mComType);
        // Converts the zero-based dialog index back to a count; index 0 sends 1 copy.
        form.setPrintNum(printTempNumber + 1);
        // The print id and type come from the cached shop detail rather than from the arguments,
        // so they always match the detail the rest of the form used.
        form.setPrintId(detailBean.getPrintId()).setPrintType(detailBean.getPrintType());

        form.setTbdShowSettingDTO(mTbdShowSettingDTO);
        form.setShowQrcode(mSwitchHcc.isChecked() ? 1 : 0);
        form.setPrintSmallCount(mSwitchXj.isChecked() ? 1 : 0);
        form.setShowBalance(mSwitchQk.isChecked() ? 1 : 0);
        form.setPrintPriceAmount(mSwitchOutPrice.isChecked() ? 1 : 0);
        form.setPrintShopLogo(printQrcodeNumber);
        form.setTemplatePrintSize(templatePrintSize);
        form.setTemplatePrintColor(templatePrintColor);
        form.setFontSize(personFontSize);
        form.setSpacedLine(personSpacedLine);
        iPrintSetDetailPresenter.savePrint(form);
    }

    /**
     * Snapshots all display switches into a new TbdShowSettingDTO keyed by the current shop and
     * the detail's print id, using 1 for checked and 0 otherwise; it needs detailBean to be
     * non-null.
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
     * Reverse of saveSwitchData: a stored value of 0 unchecks a switch, and any other value, not
     * just 1, checks it.
     */
    private void setSwitchData(TbdShowSettingDTO showSettingDTO) {
        if (showSettingDTO.getShowFkqk() == 0) {
            fkqk.setChecked(false);
        } else {
            fkqk.setChecked(true);
        }
        if (showSettingDTO.getShowBz() == 0) {
            bz.setChecked(false);
        } else {
            bz.setChecked(true);
        }
        if (showSettingDTO.getShowKhdh() == 0) {
            khdh.setChecked(false);
        } else {
            khdh.setChecked(true);
        }
        if (showSettingDTO.getShowDkdh() == 0) {
            dkdh.setChecked(false);
        } else {
            dkdh.setChecked(true);
        }
        if (showSettingDTO.getShowDkdz() == 0) {
            dkdz.setChecked(false);
        } else {
            dkdz.setChecked(true);
        }
        if (showSettingDTO.getShowPhdh() == 0) {
            phdh.setChecked(false);
        } else {
            phdh.setChecked(true);
        }
        if (showSettingDTO.getShowPhqk() == 0) {
            phqk.setChecked(false);
        } else {
            phqk.setChecked(true);
        }
        if (showSettingDTO.getShowKdqh() == 0) {
            kdqh.setChecked(false);
        } else {
            kdqh.setChecked(true);
        }
        if (showSettingDTO.getShowPhsj() == 0) {
            phsj.setChecked(false);
        } else {
            phsj.setChecked(true);
        }
        if (showSettingDTO.getShowPhy() == 0) {
            phy.setChecked(false);
        } else {
            phy.setChecked(true);
        }
        if (showSettingDTO.getShowXsdh() == 0) {
            xsdh.setChecked(false);
        } else {
            xsdh.setChecked(true);
        }
        if (showSettingDTO.getShowXssj() == 0) {
            xssj.setChecked(false);
        } else {
            xssj.setChecked(true);
        }
        if (showSettingDTO.getShowXsy() == 0) {
            xsy.setChecked(false);
        } else {
            xsy.setChecked(true);
        }
        if (showSettingDTO.getShowEwm() == 0) {
            ewm.setChecked(false);
        } else {
            ewm.setChecked(true);
        }
        if (showSettingDTO.getShowJh() == 0) {
            jh.setChecked(false);
        } else {
            jh.setChecked(true);
        }
        if (showSettingDTO.getShowTxm() == 0) {
            txm.setChecked(false);
        } else {
            txm.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs, so a dialog or child screen
        // cannot open twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.iv_print_detail_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_add_qrcode) {
            // Adds an empty row. Once the list reaches 3 rows the add button hides, and the editor
            // row shows as soon as at least one row exists.
            dataList.add(new UpdatePrintSettingQrcodeDTO());
            printQrcodeAdapter.notifyDataSetChanged();
            if (dataList.size() >= 3) {
                tvAddQrcode.setVisibility(View.GONE);
            }
            if (dataList.size() > 0) {
                llEditor.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_editor_qrcode) {
            // Toggles edit mode; the selected state drives both the button text and whether the
            // adapter shows delete controls.
            tvEditorQrcode.setSelected(!tvEditorQrcode.isSelected());
            tvEditorQrcode.setText(tvEditorQrcode.isSelected() ? "取消编辑" : "编辑");
            printQrcodeAdapter.setDelete(tvEditorQrcode.isSelected());
            printQrcodeAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.tv_to_set) {
            // Opens the header/footer mode picker. It needs user info, the system-setting
            // permission and the cached master settings list.
            if (mUserInfoBean == null) {
                return;
            }
            if (Tools.checkPermission("系统设置") && KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
                List<MasterSettingDTO> masterSettingDTOSList = KuaiShouAppHolder.getsMasterSettingDTOList();
                for (MasterSettingDTO bean : masterSettingDTOSList) {
                    // Only the "printSetting" entry of the master settings drives this picker.
                    if ("printSetting".equals(bean.getSettingItem())) {
                        // Marks the option whose key equals the current value so the dialog shows
                        // it selected; only the first match is marked, and other options are not
                        // cleared here.
                        if (bean.getTempLateValueJsonDTOList() != null) {
                            for (TempLateValueJsonDTO jsonDTO : bean.getTempLateValueJsonDTOList()) {
                                if (bean.getSettingValue().equals(jsonDTO.getKey())) {
                                    jsonDTO.setSelect(true);
                                    break;
                                }
                            }
                        }

                        // On selection the label is updated, the shared master entry is changed
                        // and stored back in the holder, a one-item update is sent to the
                        // presenter, and mDialog, which getTypeDialog assigned, is dismissed.
                        getTypeDialog(getActivity(), bean.getTemplateRemark(), bean.getTempLateValueJsonDTOList(), new SystemSettingAdapter.OnSelectListener() {
                            @Override
                            public void onSelected(TempLateValueJsonDTO bean2) {
                                setTxt(bean2.getKey());
                                bean.setSettingValue(bean2.getKey());
                                KuaiShouAppHolder.setsMasterSettingDTOList(masterSettingDTOSList);
                                UpdateCustomerMasterSettingDTO updateCustomerMasterSettingDTO = new UpdateCustomerMasterSettingDTO();
                                updateCustomerMasterSettingDTO.setSettingItem("printSetting");
                                updateCustomerMasterSettingDTO.setSettingValue(bean2.getKey());
                                List<UpdateCustomerMasterSettingDTO> updateList = new ArrayList<>();
                                updateList.add(updateCustomerMasterSettingDTO);
                                iPrintSetDetailPresenter.updatecustomerpersonsetting(updateList);
                                mDialog.dismiss();
                            }

                            @Override
                            public void onDelete() {
                            }
                        });
                        // Stops after the first "printSetting" entry so only one dialog can open.
                        break;
                    }
                }
            }
        } else if (v.getId() == R.id.tv_to_set2) {
            // Same flow as tv_to_set, but for the "qrcodeSetting" entry, with setText2 updating
            // its label.
            if (mUserInfoBean == null) {
                return;
            }
            if (Tools.checkPermission("系统设置") && KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
                List<MasterSettingDTO> masterSettingDTOSList = KuaiShouAppHolder.getsMasterSettingDTOList();
                for (MasterSettingDTO bean : masterSettingDTOSList) {
                    if ("qrcodeSetting".equals(bean.getSettingItem())) {
                        if (bean.getTempLateValueJsonDTOList() != null) {
                            for (TempLateValueJsonDTO jsonDTO : bean.getTempLateValueJsonDTOList()) {
                                if (bean.getSettingValue().equals(jsonDTO.getKey())) {
                                    jsonDTO.setSelect(true);
                                    break;
                                }
                            }
                        }
                        getTypeDialog(getActivity(), bean.getTemplateRemark(), bean.getTempLateValueJsonDTOList(), new SystemSettingAdapter.OnSelectListener() {
                            @Override
                            public void onSelected(TempLateValueJsonDTO bean2) {
                                setText2(bean2.getKey());
                                bean.setSettingValue(bean2.getKey());
                                KuaiShouAppHolder.setsMasterSettingDTOList(masterSettingDTOSList);
                                UpdateCustomerMasterSettingDTO updateCustomerMasterSettingDTO = new UpdateCustomerMasterSettingDTO();
                                updateCustomerMasterSettingDTO.setSettingItem("qrcodeSetting");
                                updateCustomerMasterSettingDTO.setSettingValue(bean2.getKey());
                                List<UpdateCustomerMasterSettingDTO> updateList = new ArrayList<>();
                                updateList.add(updateCustomerMasterSettingDTO);
                                iPrintSetDetailPresenter.updatecustomerpersonsetting(updateList);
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
        } else if (v.getId() == R.id.rl_print_compatible) {
            // Opens the compatibility picker with the current key preselected.
            getPrintTypeDialog(mCompatibleDTOList, mComType);
        } else if (v.getId() == R.id.rl_logo_qrcode) {
            if (!Tools.checkPermissionNoTips("打印设置")) {
                hideWaitDialog();
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // The dialog preselects the current position and reports the new one; saveData sends
            // printQrcodeNumber as printShopLogo.
            DialogUtil.getPrintQrcodeDialog(getActivity(), printQrcodeNumber, new DialogUtil.OnRadioButtonCheckListener() {
                @Override
                public void onSelect(int position, String selectText) {
                    printQrcodeNumber = position;
                    tv_logo_type.setText(selectText);
                }
            });
        } else if (v.getId() == R.id.rl_print_number) {
            // The dialog works in zero-based positions, which is why saveData adds 1 to
            // printTempNumber.
            DialogUtil.getPrintNumberDialog(getActivity(), printTempNumber, new DialogUtil.OnRadioButtonCheckListener() {
                @Override
                public void onSelect(int position, String selectText) {
                    printTempNumber = position;
                    mTvPrintNumber.setText(selectText);
                }
            });
        } else if (v.getId() == R.id.tv_save_print) {
            // Runs validation and, if it passes, sends the save request.
            saveData();
        } else if (v.getId() == R.id.rl_print_type) {
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // Opens the template screen, which reports its result back through PrintModelEvent.
            jumpToModel();
        } else if (v.getId() == R.id.rl_qrcode_state) {
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // Opens the shop QR screen, which can report back through RefreshPrintDataEvent.
            jumpToQrcode();
        } else if (v.getId() == R.id.rl_personqrcode_state) {

            // Opens the personal QR screen with the same arguments as the shop QR screen.
            jumpToPersonQrcode();
        } else if (v.getId() == R.id.rl_dy) {
            if (!Tools.checkPermissionNoTips("打印设置")) {
                ToastUtils.showShort("没有该功能权限哦~");
                return;
            }
            // The entered unit replaces edtPeronUnit's text, and its text watcher then marks
            // hasChange.
            DialogUtil.commEdtDialog(getActivity(), "单位设置", "例如：件", "", "取消", "确定", true, new DialogUtil.OnEdtClickListener() {
                @Override
                public void onClickSure(String content) {
                    edtPeronUnit.setText(content);
                }

                @Override
                public void onClickCancel() {
                }
            });
        }
    }

    @Override
    public void saveSuccess() {
        // Other screens are told to refresh, and hasChange is cleared before onBackPressed so
        // leaving does not prompt to save again.
        hideWaitDialog();
        AppHolder.getEventBus().onNext(new RefreshSalerEvent());
        ToastUtils.showShort("设置成功");
        hasChange = false;
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // isRoot comes from BaseFragment; a root fragment with no child screens pops the
        // activity's back stack directly.
        if (isRoot) {
            if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() == 0) {
                getActivity().getSupportFragmentManager().popBackStack();
                return false;
            }
        }
        // Prompts only when no child screen is open; with a child open, or with no changes,
        // control falls through to super.onBackPressed.
        if (hasChange) {
            if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                    @Override
                    public void onClick1() {
                        // "Exit" clears the flag and calls onBackPressed again, so the second pass
                        // skips this prompt.
                        hasChange = false;
                        onBackPressed();
                    }

                    @Override
                    public void onClick2() {

                    }

                    @Override
                    public void onClick3() {
                        // "Save" runs saveData; on success saveSuccess performs the navigation.
                        saveData();
                    }
                });
                // Returning true consumes the back press while the dialog is up.
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void saveFail() {
        // Only the wait dialog is hidden; hasChange is kept, so the unsaved prompt still appears
        // on back.
        hideWaitDialog();

    }

    @Override
    public void removeData(int position) {
        dataList.remove(position);
        if (dataList.size() <= 0) {
            tvEditorQrcode.setSelected(false);
            tvEditorQrcode.setText("编辑");
            llEditor.setVisibility(View.GONE);
            printQrcodeAdapter.setDelete(false);
        }
        printQrcodeAdapter.notifyDataSetChanged();
        tvAddQrcode.setVisibility(View.VISIBLE);
        hasChange = true;
    }

    @Override
    public void setChange(boolean isChange) {
        hasChange = true;
    }

    /**
     * Row index stored by goQrcode and read by the CaptureEvent subscriber to know which row
     * receives the scan.
     */
    private int currentPosition;

    @Override
    public void goQrcode(int position) {
        // Hides the keyboard, remembers the row, and starts the scanner tagged 14 so the
        // subscriber in initView accepts the result.
        hideKeyBroad();
        currentPosition = position;
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", 14);
        startActivity(intent);
    }

    /**
     * Fills the page from the personal setting plus the cached shop detail, then builds the QR
     * list and adapter; it finishes by clearing hasChange.
     */
    @Override
    public void getPersonSettingSuccess(PrintDetailBean bean) {
        mPersonDetail = bean;
        // Both the personal data and the shop detail are required; otherwise nothing is filled,
        // and dataList and the adapter stay null.
        if (mPersonDetail == null || detailBean == null) {
            hasChange = false;
            return;
        }
        // A stored 0 becomes key 1, the first entry. For type 2 the list holds 4 entries, so key 5
        // shows the generic "类型" label.
        mComType = mPersonDetail.getCompatibleType();
        if (mComType == 0) {
            mComType = 1;
        }
        // Values past the end of mCompatibleDTOList show a generic label instead of indexing into it.
        if (mComType > mCompatibleDTOList.size()) {
            mTvCompatible.setText("类型");
        } else {
            mTvCompatible.setText(mCompatibleDTOList.get(mComType - 1).getName());
        }
        // Personal switches are checked only when the stored value is exactly 1.
        mSwitchDdmb.setChecked(mPersonDetail.getPrintMould() == 1 ? true : false);
        mSwitchGryj.setChecked(mPersonDetail.getPrintHf() == 1 ? true : false);
        mSwitchGrewm.setChecked(mPersonDetail.getPrintQrcode() == 1 ? true : false);

        // Shop-level text comes from detailBean, and both title fields show the same bill title.
        mEdtStoreName.setText(detailBean.getBillTitle());
        mEdtDkName.setText(detailBean.getBillTitle());
        mEdtYm.setText(detailBean.getPrintHeader());
        mEdtYj.setText(detailBean.getPrintFooter());
        edtPersonYm.setText(mPersonDetail.getPersonHeader());
        edtPeronYj.setText(mPersonDetail.getPersonFooter());
        edtPeronUnit.setText(mPersonDetail.getClothingUnit());

        // Template state is loaded into fields so jumpToModel and saveData use the server values
        // until a PrintModelEvent replaces them.
        printTemplate = mPersonDetail.getMouldName();
        templatePrintSize = mPersonDetail.getTemplatePrintSize();
        templatePrintColor = mPersonDetail.getTemplatePrintColor();
        personFontSize = mPersonDetail.getFontSize();
        personSpacedLine = mPersonDetail.getSpacedLine();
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
            default:
                break;
        }
        // Each server row is copied into a new DTO, moving getQrcodeConnent2 into
        // setQrcodeConnent, so edits act on these copies; checkData later reads getQrcodeConnent2
        // of the copies.
        if (mPersonDetail != null && mPersonDetail.getUpdatePrintSettingQrcodeDTOList() != null && mPersonDetail.getUpdatePrintSettingQrcodeDTOList().size() > 0) {
            dataList = new ArrayList<>();
            for (UpdatePrintSettingQrcodeDTO qrcodeDTO : mPersonDetail.getUpdatePrintSettingQrcodeDTOList()) {
                UpdatePrintSettingQrcodeDTO dto = new UpdatePrintSettingQrcodeDTO();
                dto.setQrcodeConnent(qrcodeDTO.getQrcodeConnent2());
                dto.setRemark(qrcodeDTO.getRemark());
                dataList.add(dto);
            }
            llEditor.setVisibility(dataList.size() > 0 ? View.VISIBLE : View.GONE);
            // The add button stays visible only while fewer than 3 rows exist.
            tvAddQrcode.setVisibility(dataList.size() < 3 ? View.VISIBLE : View.GONE);
        } else {
            // An empty list still lets the add button append rows; the add button's visibility is
            // left as the layout set it.
            dataList = new ArrayList<>();
            llEditor.setVisibility(View.GONE);
        }

        // A new adapter is created on each callback with this fragment as its listener, so the
        // adapter reaches removeData, setChange and goQrcode here.
        printQrcodeAdapter = new PrintPersonQrcodeAdapter(dataList, this);
        rvQrcode.setAdapter(printQrcodeAdapter);

        // A stored count of 2 gives index 1 and the label "2份"; a count of 0 or below shows "1份"
        // and index 0.
        printTempNumber = mPersonDetail.getPrintNum() - 1;
        if (mPersonDetail.getPrintNum() <= 0) {
            mTvPrintNumber.setText("1份");
            printTempNumber = 0;
        } else {
            mTvPrintNumber.setText(mPersonDetail.getPrintNum() + "份");
        }
        // Shop-level switches and the logo choice come from detailBean, and saveData sends them
        // back from these same views.
        tvQrcodeState.setText(detailBean.isPrintQrcode() ? "已开启" : "未开启");
        mSwitchXj.setChecked(detailBean.getPrintSmallCount() == 1 ? true : false);
        mSwitchQk.setChecked(detailBean.getShowBalance() == 1 ? true : false);
        mSwitchHcc.setChecked(detailBean.getShowQrcode() == 1 ? true : false);
        mSwitchOutPrice.setChecked(detailBean.getPrintPriceAmount() == 1 ? true : false);
        printQrcodeNumber = detailBean.getPrintShopLogo();
        // Clears the flag set by the text watchers during the setText calls above.
        hasChange = false;
    }

    /**
     * Opens the shop QR screen as a child in fl_print_detail. It passes the version data and
     * detail only when both exist, and the child count is what onBackPressed checks.
     */
    private void jumpToQrcode() {
        PrintQrcodeFragment fragment = new PrintQrcodeFragment();
        if (printSettingVersionDTO != null && detailBean != null) {
            Bundle data = new Bundle();
            data.putSerializable("comm_data", printSettingVersionDTO);
            data.putSerializable("comm_data_2", detailBean);
            fragment.setArguments(data);
        }
        // commitAllowingStateLoss lets the transaction go through even after the state has been
        // saved, at the cost of losing it on restore.
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, fragment).show(fragment).commitAllowingStateLoss();
    }

    /**
     * Same as jumpToQrcode, but opens the personal QR screen.
     */
    private void jumpToPersonQrcode() {
        PrintPersonQrcodeFragment fragment = new PrintPersonQrcodeFragment();
        if (printSettingVersionDTO != null && detailBean != null) {
            Bundle data = new Bundle();
            data.putSerializable("comm_data", printSettingVersionDTO);
            data.putSerializable("comm_data_2", detailBean);
            fragment.setArguments(data);
        }
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, fragment).show(fragment).commitAllowingStateLoss();
    }

    /**
     * Passes the current template, size, colour, font, line spacing, bill type and compatibility
     * key to the template screen; arguments are set only once personal data and version data have
     * loaded.
     */
    private void jumpToModel() {
        PrintModeFragment fragment = new PrintModeFragment();
        if (printSettingVersionDTO != null && mPersonDetail != null) {
            Bundle data = new Bundle();
            data.putInt("comm_data", printTemplate);
            data.putInt("comm_data_2", templatePrintSize);
            data.putInt("open_color", templatePrintColor);
            data.putInt("comm_id", mPrintType);
            data.putInt("comm_print_type", mComType);
            data.putInt("clothing_font_size", personFontSize);
            data.putInt("open_line", personSpacedLine);
            fragment.setArguments(data);
        }
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, fragment).show(fragment).commitAllowingStateLoss();
    }

    /**
     * Opens the system settings screen as a child in the same container.
     */
    private void jumpSys() {
        SystemSettingFragment fragment = new SystemSettingFragment();
        getChildFragmentManager().beginTransaction().add(R.id.fl_print_detail, fragment).show(fragment).commitAllowingStateLoss();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A focused field asks its parent not to intercept, so its own vertical drag scrolls the
        // text instead of the NestedScrollView.
        if (v.isFocused()) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Returning false leaves normal handling to the field, so cursor placement and selection
        // still work.
        return false;
    }

    /**
     * Shows the compatibility list in a dialog; a choice stores its key, updates the label and may
     * force a template. Nothing opens when the activity is gone or finishing.
     */
    private void getPrintTypeDialog(List<CompatibleDTO> list, int currentType) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // The dialog is shown first so its window exists before it is sized and given content.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Example: a display 1080 px wide gives a dialog 1026 px wide.
        p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的95%
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        window.setContentView(R.layout.print_comptible_dialog);
        RecyclerView rv = window.findViewById(R.id.rv_compatible);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppHolder.getApplicationContext());
        rv.setLayoutManager(linearLayoutManager);
        PrintCompatibleAdapter bankTypeAdapter = new PrintCompatibleAdapter(list, new PrintCompatibleAdapter.OnCheckListener() {
            @Override
            public void onCheckChange(int position, String selectContent) {
                // The position is zero-based in the list, and the stored value is that entry's
                // key.
                mComType = list.get(position).getKey();
                mTvCompatible.setText(selectContent);
                // && binds tighter than ||, so this reads (type 1 and position 3) or (type 3 and
                // position 4). That forces template four with size 1 and colour 1 for those
                // entries of the lists built in initView.
                if (mPrintType == 1 && position == 3 || mPrintType == 3 && position == 4) {
                    printTemplate = 3;
                    templatePrintSize = 1;
                    templatePrintColor = 1;
                    tvQrcodeType.setText("模板四");
                }
                dialog.dismiss();
            }
        });

        // Preselects the entry whose key matches the current type.
        bankTypeAdapter.setType(currentType);
        rv.setAdapter(bankTypeAdapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit in a watched field marks unsaved changes; the other two watcher callbacks do
        // nothing.
        hasChange = true;
    }

    /**
     * Detects the soft keyboard closing by watching the visible window height, and then drops
     * focus from the footer field.
     */
    private void keyListener() {
        rootView = getActivity().getWindow().getDecorView();
        globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                // The visible frame excludes the area the soft keyboard covers, so its height
                // drops while the keyboard is up.
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();

                // The first layout only records a baseline height.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度没有变化，可以看作软键盘显示／隐藏状态没有改变
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }

                //根视图显示高度变小超过200，可以看作软键盘显示
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }

                //根视图显示高度变大超过200，可以看作软键盘隐藏
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    rootViewVisibleHeight = visibleHeight;
                    if (mEdtYj.isFocused()) {
                        mEdtYj.clearFocus();
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Dialog last created by getTypeDialog; the selection callbacks in onClick dismiss it through
     * this field.
     */
    AlertDialog mDialog;
    /**
     * Display-switch entry found for the current shop in initView, or null when none was found.
     */
    private TbdShowSettingDTO mShowSettingDTO;
    /**
     * The cached shop-wide detail for this bill type. Loading, saving, saveSwitchData and the
     * RefreshPrintDataEvent handler all read it.
     */
    private PrintDetailBean detailBean;
    private View mRlDk;
    private EditText mEdtDkName;
    private TextView mTvPrintNumber;
    private View mRlXj;
    private Switch mSwitchXj;
    private View mRlQk;
    private Switch mSwitchQk;
    private View mRlOutPrice;
    private Switch mSwitchOutPrice;
    private View mRlLogoQrcode;
    private PrintSettingVersionDTO printSettingVersionDTO;
    private Switch mSwitchHcc;
    private Switch mSwitchDdmb;
    private Switch mSwitchGryj;
    private Switch mSwitchGrewm;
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
    private TextView edtPeronUnit;
    private EditText edtPersonYm;
    private EditText edtPeronYj;
    /**
     * Font size and line spacing come from the personal setting or from PrintModelEvent, and are
     * sent in saveData.
     */
    private int personFontSize;
    private int personSpacedLine;
    private TextView mTvSettingTxt;
    private TextView mTvSettingTxt2;
    private View mRlSys;
    private View mRlSys2;

    /**
     * Builds the option dialog at 85% of the screen width and stores it in mDialog. It returns
     * without a dialog when the context is null or is a finishing activity; && binds tighter than
     * || in that guard.
     */
    private void getTypeDialog(Context context, String title, List<TempLateValueJsonDTO> dataList, SystemSettingAdapter.OnSelectListener onSelectListener) {
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // Example: a display 1080 px wide gives a dialog 918 px wide.
        p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的85%
        p.gravity = Gravity.CENTER;
        window.setAttributes(p);
        // A transparent window background lets the layout's own background and shape show.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setContentView(R.layout.sys_select_dialog);
        TextView tvTitle = window.findViewById(R.id.tv_dialog_title);
        RecyclerView rv = window.findViewById(R.id.rv_sys_select);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(linearLayoutManager);
        SystemItemAdapter systemItemAdapter = new SystemItemAdapter(dataList, onSelectListener);
        rv.setAdapter(systemItemAdapter);
        // An empty or null title leaves the title view blank rather than keeping the layout's
        // placeholder.
        if (StringUtil.isNotEmpty(title)) {
            tvTitle.setText(title);
        } else {
            tvTitle.setText("");
        }
        // Cancel dismisses through mDialog, the same field the selection callbacks use.
        window.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }
}
