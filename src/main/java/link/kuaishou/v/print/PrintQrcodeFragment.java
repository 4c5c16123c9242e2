/*
 * Edits the QR codes printed on one document type's print setting. The setting arrives as fragment
 * arguments, and its entries are copied into a working list shown by PrintQrcodeAdapter. The user
 * can add, delete or scan entries; scans run in CaptureActivity and return as a CaptureEvent on
 * the app event bus. Saving checks that every entry has content, then passes a full
 * UpdatePrintSettingDTO to the presenter; saveSuccess writes the result back and posts a refresh.
 * hasChange, set by any edit, makes back navigation offer to save.
 */
package link.kuaishou.v.print;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PrintQrcodeAdapter;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.RefreshPrintDataEvent;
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

public class PrintQrcodeFragment extends BaseFragment implements IPrintQcodeInterface.IPrintQcodeView, View.OnClickListener {
    private TextView tvTitle;
    private TextView tvLabel5;
    private Switch switchOpenQrcode;
    private LinearLayout llQrocdeLayout;
    private TextView tvEditorQrcode;
    private RelativeLayout llEditor;
    private TextView tvAddQrcode;
    private RecyclerView rvQrcode;
    private IPrintQcodeInterface.IPrintQcodePresenter iPrintQcodePresenter;

    private PrintDetailBean printDetailBean;
    private PrintQrcodeAdapter printQrcodeAdapter;
    private List<UpdatePrintSettingQrcodeDTO> dataList;

    /**
     * Read from the arguments and stored into the shared base data on a successful save; it is not
     * modified here.
     */
    private PrintSettingVersionDTO printSettingVersionDTO;
    //当前行数
    private int currentPosition;
    /**
     * Set by switch toggles, scans, removals and adapter setChange calls; cleared after a
     * successful save or when the user chooses to exit, and checked by onBackPressed to decide
     * whether to prompt.
     */
    private boolean hasChange;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.print_qrcode_setting_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        iPrintQcodePresenter = new PrintQrcodePresenter(this);
    }

    private void initView() {
        if (getArguments() != null) {
            // Without arguments both stay null: the title and switch keep their layout defaults
            // and saveData sends nothing.
            printSettingVersionDTO = (PrintSettingVersionDTO) getArguments().getSerializable("comm_data");
            printDetailBean = (PrintDetailBean) getArguments().getSerializable("comm_data_2");
        }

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

        if (printDetailBean != null && printDetailBean.getQrcodeDTOListSetting() != null) {
            // Each saved entry is copied into a new DTO, with getQrcodeConnent2 going into
            // setQrcodeConnent, so edits here do not touch the bean's objects until saveSuccess
            // writes dataList back.
            dataList = new ArrayList<>();
            for (UpdatePrintSettingQrcodeDTO updatePrintSettingQrcodeDTO : printDetailBean.getQrcodeDTOListSetting()) {
                UpdatePrintSettingQrcodeDTO updatePrintSettingQrcodeDTO1 = new UpdatePrintSettingQrcodeDTO();
                updatePrintSettingQrcodeDTO1.setQrcodeConnent(updatePrintSettingQrcodeDTO.getQrcodeConnent2());
                updatePrintSettingQrcodeDTO1.setRemark(updatePrintSettingQrcodeDTO.getRemark());
                dataList.add(updatePrintSettingQrcodeDTO1);
            }
            // The editor row appears only when there are entries, and the add button hides at
            // three or more; for example, a bean with three entries shows the editor and hides
            // add.
            llEditor.setVisibility(dataList.size() > 0 ? View.VISIBLE : View.GONE);
            tvAddQrcode.setVisibility(dataList.size() >= 3 ? View.GONE : View.VISIBLE);
        } else {
            dataList = new ArrayList<>();
            // With no saved list the screen starts with one blank entry, and the editor and add
            // views keep their layout visibility.
            dataList.add(new UpdatePrintSettingQrcodeDTO());
        }

        printQrcodeAdapter = new PrintQrcodeAdapter(dataList, this);
        rvQrcode.setAdapter(printQrcodeAdapter);

        if (printDetailBean != null) {
            // Set before the change listener is attached, so loading the saved value does not mark
            // hasChange.
            switchOpenQrcode.setChecked(printDetailBean.isPrintQrcode());
            llQrocdeLayout.setVisibility(switchOpenQrcode.isChecked() ? View.VISIBLE : View.GONE);

            // Print types not listed here, such as 10, leave the layout's default title and label.
            switch (printDetailBean.getPrintType()) {
                case 1:
                    tvTitle.setText("销售单二维码");
                    tvLabel5.setText("打印销售单二维码");
                    break;
                case 2:
                    tvTitle.setText("退货单二维码");
                    tvLabel5.setText("打印退货单二维码");
                    break;
                case 3:
                    tvTitle.setText("出库单二维码");
                    tvLabel5.setText("打印出库单二维码");
                    break;
                case 4:
                    tvTitle.setText("外贴纸二维码");
                    tvLabel5.setText("打印外贴纸二维码");
                    break;
                case 5:
                    tvTitle.setText("收款单二维码");
                    tvLabel5.setText("打印收款单二维码");
                    break;
                case 7:
                    tvTitle.setText("采购单二维码");
                    tvLabel5.setText("打印采购单二维码");
                    break;
                case 9:
                    tvTitle.setText("采购退货单二维码");
                    tvLabel5.setText("打印采购退货单二维码");
                    break;
                case 8:
                    tvTitle.setText("付款单二维码");
                    tvLabel5.setText("打印付款单二维码");
                    break;
                case 11:
                    tvTitle.setText("订货单二维码");
                    tvLabel5.setText("打印订货单二维码");
                    break;
                case 12:
                    tvTitle.setText("入库单二维码");
                    tvLabel5.setText("打印入库单二维码");
                    break;
                case 14:
                    tvTitle.setText("客户对账单二维码");
                    tvLabel5.setText("打印客户对账单二维码");
                    break;
                case 15:
                    tvTitle.setText("报价单二维码");
                    tvLabel5.setText("打印报单二维码");
                    break;
            }
        }

        // Attached after the initial setChecked, so only user toggles count as a change.
        switchOpenQrcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hasChange = true;
                llQrocdeLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Scan results started from this screen carry from_view 14
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(event -> {
            // Only results from the scan started by goQrcode, which sends from_view 14, are
            // applied.
            if (event.getFrom_view() != 14) return;
            // An empty scan result is ignored; otherwise it fills the row recorded by goQrcode in
            // currentPosition.
            if (StringUtil.isNotEmpty(event.getQrcode())) {
                printQrcodeAdapter.getData().get(currentPosition).setQrcodeConnent(event.getQrcode());
                printQrcodeAdapter.notifyItemChanged(currentPosition);
                hasChange = true;
            }
        }));
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public void saveSuccess() {
        ToastUtils.showShort("设置成功");
        // The bean is updated only here, so a failed or abandoned save leaves it as loaded.
        printDetailBean.setPrintQrcode(switchOpenQrcode.isChecked() ? 1 : 0);
        printDetailBean.setQrcodeDTOList(dataList);
        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(printSettingVersionDTO);
        // Lets other screens reload print data after the shared setting is replaced.
        AppHolder.getEventBus().onNext(new RefreshPrintDataEvent());
        // Cleared before onBackPressed so no save prompt appears and the base back handling runs.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void saveFail() {

    }

    @Override
    public void removeData(int position) {
        // When the last row goes, edit mode is reset in full: the button is deselected, its label
        // restored, the editor hidden and the adapter's delete mode turned off.
        dataList.remove(position);
        if (dataList.size() <= 0) {
            tvEditorQrcode.setSelected(false);
            tvEditorQrcode.setText("编辑");
            llEditor.setVisibility(View.GONE);
            printQrcodeAdapter.setDelete(false);
        }
        printQrcodeAdapter.notifyDataSetChanged();
        // After any removal there are fewer than three rows, so adding is possible again; for
        // example, three rows minus one leaves two and shows add.
        tvAddQrcode.setVisibility(View.VISIBLE);
        hasChange = true;
    }

    @Override
    public void goQrcode(int position) {
        // Recorded for the CaptureEvent handler, which writes the scan result into this row.
        currentPosition = position;
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", 14);
        startActivity(intent);
    }

    @Override
    public void setChange(boolean hasChagr) {
        hasChange = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_print_qrcode_back:
                onBackPressed();
                break;
            case R.id.tv_add_qrcode:
                // A blank row is appended; going from two to three rows hides the add button, and
                // the editor row is shown because the list is now non-empty.
                dataList.add(new UpdatePrintSettingQrcodeDTO());
                printQrcodeAdapter.notifyDataSetChanged();
                if (dataList.size() >= 3) {
                    tvAddQrcode.setVisibility(View.GONE);
                }
                if (dataList.size() > 0) {
                    llEditor.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_editor_qrcode:
                // The selected state is the edit-mode flag: it picks the label and switches the
                // adapter's delete mode.
                tvEditorQrcode.setSelected(!tvEditorQrcode.isSelected());
                tvEditorQrcode.setText(tvEditorQrcode.isSelected() ? "取消编辑" : "编辑");
                printQrcodeAdapter.setDelete(tvEditorQrcode.isSelected());
                printQrcodeAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_save_print_qrcode:
                saveData();
                break;
        }
    }

    /**
     * Sends the whole print setting, not just the QR fields. Every other field is copied from
     * printDetailBean so a save here keeps them, and a compatibleType of 0 is sent as 1. Without
     * printDetailBean (opened with no arguments) there is no setting to save into, so nothing is sent.
     */
    private void saveData() {
        if (printDetailBean != null && checkData()) {
            iPrintQcodePresenter.savePrint(UpdatePrintSettingDTO.create()
                    .setPrintQrcode(switchOpenQrcode.isChecked() ? 1 : 0)
                    .setUpdatePrintSettingQrcodeDTOList(dataList)
                    .setPersonQrcodeDTOList(printDetailBean.getPersonQrcodeDTOListSetting())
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
                    .setPrintShopLogo(printDetailBean.getPrintShopLogo())
            );
        }
    }

    /**
     * Stops at the first entry whose getQrcodeConnent2 is empty and shows the adapter's hint at
     * the same index; for example, an empty second entry shows hint [1]. An empty list passes.
     */
    private boolean checkData() {
        for (int i = 0, size = dataList.size(); i < size; i++) {
            if (StringUtil.isEmpty(dataList.get(i).getQrcodeConnent2())) {
                ToastUtils.showShort(printQrcodeAdapter.getPositionContentHint()[i]);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Prompts only when there are unsaved changes and this fragment has no child fragments;
        // otherwise the base handling runs. Returning true consumes the back press while the
        // dialog is open.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // Cleared before re-entering so the second call skips the prompt and goes to
                    // the base handling.
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClick2() {
                }

                @Override
                public void onClick3() {
                    // A successful save leaves the screen through saveSuccess; a failed check
                    // keeps it open.
                    saveData();
                }
            });
            return true;
        }
        return super.onBackPressed();
    }
}
