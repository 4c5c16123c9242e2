/*
 * Edits the personal QR codes printed on one bill type's receipt. It takes a PrintDetailBean and a
 * PrintSettingVersionDTO from the arguments and copies the bean's person QR code list into a
 * working list shown by PrintQrcodeAdapter. The user can add entries, delete them in edit mode,
 * and fill an entry by scanning in CaptureActivity, whose result comes back as a CaptureEvent on
 * the app event bus. Saving checks that every entry has content, then sends the presenter a full
 * UpdatePrintSettingDTO built from the bean plus the working list. The hasChange flag, set by
 * scans, removals, adds and adapter callbacks, makes leaving the screen ask whether to save.
 */
package link.kuaishou.v.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PrintQrcodeAdapter;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.UpdatePrintSettingDTO;
import link.kuaishou.p.print.IPrintQcodeInterface;
import link.kuaishou.p.print.PrintQrcodePresenter;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * <pre>
 *     desc   : 小票打印个人二维码
 * </pre>
 */
public class PrintPersonQrcodeFragment extends BaseFragment implements IPrintQcodeInterface.IPrintQcodeView, View.OnClickListener {


    private RecyclerView rvQrcode;
    private RelativeLayout llEditor;
    private PrintQrcodeAdapter printQrcodeAdapter;
    private TextView tvAddQrcode;
    private IPrintQcodeInterface.IPrintQcodePresenter iPrintQcodePresenter;
    /**
     * Row that launched the last scan; the CaptureEvent handler writes the scanned text into this
     * row.
     */
    private int currentPosition;
    private PrintSettingVersionDTO printSettingVersionDTO;
    private PrintDetailBean printDetailBean;
    /**
     * Unsaved-edit flag read by onBackPressed; cleared only by saveSuccess or by choosing to exit
     * in the dialog.
     */
    private boolean hasChange;
    private Switch switchOpenQrcode;
    private LinearLayout llQrocdeLayout;
    private TextView tvTitle;
    private TextView tvLabel5;
    private TextView tvEditorQrcode;
    /**
     * Working entries being edited; saveData sends this list and saveSuccess stores it back on the
     * bean.
     */
    private List<UpdatePrintSettingQrcodeDTO> dataList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the container's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.print_qrcode_setting_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        iPrintQcodePresenter = new PrintQrcodePresenter(this);
    }

    private void initView() {
        // Both arguments may be absent, leaving the bean null; the title is then left as laid out
        // and saving does nothing.
        if (getArguments() != null) {
            printSettingVersionDTO = (PrintSettingVersionDTO) getArguments().getSerializable("comm_data");
            printDetailBean = (PrintDetailBean) getArguments().getSerializable("comm_data_2");
        }
        View llInfo = xFindViewById(R.id.ll_info);
        llInfo.setVisibility(View.GONE);
        tvTitle = xFindViewById(R.id.tv_print_qrcode_name);
        tvLabel5 = xFindViewById(R.id.tv_label5);
        switchOpenQrcode = xFindViewById(R.id.switch_open_qrcode);
        llQrocdeLayout = xFindViewById(R.id.ll_qrcode_layout);
        tvEditorQrcode = xFindViewById(R.id.tv_editor_qrcode);
        llEditor = xFindViewById(R.id.ll_editor);
        rvQrcode = xFindViewById(R.id.rv_qrcode);
        rvQrcode.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        tvAddQrcode = xFindViewById(R.id.tv_add_qrcode);
        tvAddQrcode.setOnClickListener(this);
        tvEditorQrcode.setOnClickListener(this);
        xFindViewById(R.id.tv_save_print_qrcode).setOnClickListener(this);
        xFindViewById(R.id.iv_print_qrcode_back).setOnClickListener(this);

        // Each entry is copied into a fresh DTO, so edits change the bean's list only when
        // saveSuccess stores the working list. For example, three saved codes show the editor and
        // hide the add button, while zero saved codes hide the editor.
        if (printDetailBean != null && printDetailBean.getPersonQrcodeDTOListSetting() != null) {
            dataList = new ArrayList<>();
            for (UpdatePrintSettingQrcodeDTO dto : printDetailBean.getPersonQrcodeDTOListSetting()) {
                UpdatePrintSettingQrcodeDTO updatePrintSettingQrcodeDTO = new UpdatePrintSettingQrcodeDTO();
                updatePrintSettingQrcodeDTO.setQrcodeConnent(dto.getQrcodeConnent2());
                updatePrintSettingQrcodeDTO.setRemark(dto.getRemark());
                dataList.add(updatePrintSettingQrcodeDTO);
            }
            llEditor.setVisibility(dataList.size() > 0 ? View.VISIBLE : View.GONE);
            tvAddQrcode.setVisibility(dataList.size() < 3 ? View.VISIBLE : View.GONE);
        } else {
            // With no saved list, the screen starts with one blank entry to fill in.
            dataList = new ArrayList<>();
            dataList.add(new UpdatePrintSettingQrcodeDTO());
        }
        printQrcodeAdapter = new PrintQrcodeAdapter(dataList, this);
        rvQrcode.setAdapter(printQrcodeAdapter);
        // Print types other than the six listed keep the layout's own title and label text.
        if (printDetailBean != null) {
            llQrocdeLayout.setVisibility(View.VISIBLE);
            switch (printDetailBean.getPrintType()) {
                case 2:
                    tvTitle.setText("退货单个人二维码");
                    tvLabel5.setText("打印退货单个人二维码");
                    break;
                case 5:
                    tvTitle.setText("收款单个人二维码");

                    tvLabel5.setText("打印收款单个人二维码");
                    break;
                case 4:
                    tvTitle.setText("外贴纸个人二维码");
                    tvLabel5.setText("打印外贴纸个人二维码");
                    break;
                case 7:
                    tvTitle.setText("采购单个人二维码");
                    tvLabel5.setText("打印采购单个人二维码");
                    break;
                case 3:
                    tvTitle.setText("出库单个人二维码");
                    tvLabel5.setText("打印出库单个人二维码");
                    break;
                case 1:
                    tvTitle.setText("销售单个人二维码");
                    tvLabel5.setText("打印销售单个人二维码");
                    break;
            }

        }
        // The subscription is added to mMainSubscription. Only events with from_view 14, the value
        // goQrcode sends, are applied, and an empty scan result leaves the row unchanged.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {

            if (captureEvent.getFrom_view() == 14) {
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    printQrcodeAdapter.getData().get(currentPosition).setQrcodeConnent(captureEvent.getQrcode());
                    printQrcodeAdapter.notifyItemChanged(currentPosition);
                    hasChange = true;
                }
            }
        }));

    }


    /**
     * Saving has succeeded: the working list becomes the bean's list and the version DTO is stored
     * in the shared base data. Clearing hasChange before onBackPressed lets the screen close
     * without the save prompt.
     */
    @Override
    public void saveSuccess() {
        ToastUtils.showShort("设置成功");
        printDetailBean.setPersonQrcodeDTOList(dataList);
        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(printSettingVersionDTO);
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void saveFail() {

    }

    /**
     * The adapter calls this to remove a row. Removing the last row leaves edit mode and hides the
     * editor. The add button is shown again because the list is now below the limit.
     */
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
    public void goQrcode(int currentPosition) {
        // The row index must be stored before the scanner starts, because the result arrives later
        // through the event bus.
        this.currentPosition = currentPosition;
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", 14);
        startActivity(intent);
    }

    /**
     * Every call marks the screen as changed, whatever the argument.
     */
    @Override
    public void setChange(boolean change) {
        hasChange = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_print_qrcode:
                saveData();
                break;
            case R.id.iv_print_qrcode_back: {
                onBackPressed();
            }
            break;
            case R.id.tv_editor_qrcode: {
                // The selected state of the editor button acts as the delete-mode switch that is
                // passed to the adapter.
                tvEditorQrcode.setSelected(!tvEditorQrcode.isSelected());
                tvEditorQrcode.setText(tvEditorQrcode.isSelected() ? "取消编辑" : "编辑");
                printQrcodeAdapter.setDelete(tvEditorQrcode.isSelected());
                printQrcodeAdapter.notifyDataSetChanged();
            }
            break;
            case R.id.tv_add_qrcode: {
                // A blank entry is appended. At three or more entries the add button hides, so new
                // entries stop at three.
                dataList.add(new UpdatePrintSettingQrcodeDTO());
                printQrcodeAdapter.notifyDataSetChanged();
                if (dataList.size() >= 3) {
                    tvAddQrcode.setVisibility(View.GONE);
                }
                if (dataList.size() > 0) {
                    llEditor.setVisibility(View.VISIBLE);
                }
            }
            break;
        }

    }

    /**
     * Returns silently when there is no bean or an entry is empty. Otherwise every other setting
     * is copied unchanged from the bean, so only the person QR code list changes.
     */
    private void saveData() {

        if(printDetailBean == null || !checkData()){
            return;
        }

        // A compatibleType of 0 is sent as 1, and any other value is sent as it is.
        iPrintQcodePresenter.savePrint(UpdatePrintSettingDTO.create().setPrintQrcode(printDetailBean.getPrintQrcode())
                .setUpdatePrintSettingQrcodeDTOList(printDetailBean.getQrcodeDTOListSetting())
                .setPersonQrcodeDTOList(dataList)
                .setBillTitle(printDetailBean.getBillTitle())

                .setPrintHeader(printDetailBean.getPrintHeader())
                .setPrintFooter(printDetailBean.getPrintFooter())

                .setPersonHeader(printDetailBean.getPersonHeader())
                .setPersonFooter(printDetailBean.getPersonFooter())
                .setMouldName(printDetailBean.getMouldName())
                .setCompatibleType(printDetailBean.getCompatibleType() == 0 ? 1 : printDetailBean.getCompatibleType())
                .setPrintId(printDetailBean.getPrintId())
                .setPrintType(printDetailBean.getPrintType())
                .setShowQrcode(printDetailBean.getShowQrcode())
                .setPrintSmallCount(printDetailBean.getPrintSmallCount())
                .setShowBalance(printDetailBean.getShowBalance())
                .setPrintPriceAmount(printDetailBean.getPrintPriceAmount())
                .setPrintShopLogo(printDetailBean.getPrintShopLogo()));

    }

    /**
     * Stops at the first entry with no content and shows the adapter's hint for that index. For
     * example, if entries 0 and 1 hold text and entry 2 is blank, the toast shows hint 2 and
     * saving stops.
     */
    private boolean checkData() {
        int size=dataList.size();
        for (int i =0 ;i<size;i++){
            if(StringUtil.isEmpty(dataList.get(i).getQrcodeConnent2())){
                ToastUtils.showShort(printQrcodeAdapter.getPositionContentHint()[i]);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        //有改动 弹窗提示
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            // Exit clears the flag and calls back again so the base class closes the screen.
            // Continue only dismisses the dialog. Save runs saveData, and its success path closes
            // the screen.
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    saveData();
                }
            });
            // Returning true consumes the back press while the dialog is shown.
            return true;
        } else {
            return super.onBackPressed();
        }


    }

    @Override
    public void showDialog() {
        // The presenter calls this while saving; the wait dialog blocks touches.
        showWaitDialogNoTouch();
    }


}
