/*
 * Shows and edits the barcode print settings for the current shop, and saves them. initView finds
 * the current shop's detail entry with print type 10 in the shared print-setting data, loads its
 * values into fields and labels, and wires the pickers, input dialogs and a reorderable code list.
 * Clicks and picker callbacks only change the fields and labels. saveData sends every field
 * through the presenter, and only the saveSuccess callback copies them back into that detail entry
 * and re-stores the shared data.
 */
package link.kuaishou.v.mine.goods.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.SettingBarAdapter;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.print.CustomerPrintSettingCodeDTO;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.PrintShopBean;
import link.kuaishou.m.print.UpdatePrintSettingDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.print.IPrintSetDetailInterface;
import link.kuaishou.p.print.PrintSetDetailPresenter;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 *@描述:打印设置详情
 */

public class SettingBarCodeFragment extends BaseFragment implements IPrintSetDetailInterface.IPrintSetDetailView, View.OnClickListener  {

    private TextView mTvQrcodeType;
    private TextView mTvHeight;
    private TextView mTvTxt;
    private TextView mTvCompatible;
    private TextView mTvPrintNumber;
    private TextView mTvSize;
    private Switch mSwitchCanBarcode;

    /**
     * Runs when the fragment is constructed, so shopId is fixed to the shop that was current then,
     * not when the view is created.
     */
    private CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
    private String shopId = currentShopDTO.getShopId();
    private IPrintSetDetailInterface.IPrintSetDetailPresenter iPrintSetDetailPresenter;


    /**
     * Starts at one copy and is kept at one or more: loading maps a stored value of 0 or less to
     * 1, and the copy dialog ignores input that is not positive.
     */
    private int printTempNumber = 1;//默认一份
    //打印尺寸
    private int mPrintSize;
    //文字大小
    private int mFontSize;
    //间距
    private int mPrintSpace;
    //内容行距
    private int mContentSpace;
    //高度
    private int mPrintHeight;
    private SettingBarAdapter mSettingBarAdapter;
    /**
     * The same object that sits inside printSettingVersionDTO's shop list, so saveSuccess edits
     * the shared data in place; it stays null when the shop has no entry with print type 10.
     */
    private PrintDetailBean detailBean;
    private List<String> mTypeList;
    private PrintSettingVersionDTO printSettingVersionDTO;
    private OptionsPickerView mOptionsPickerView;
    private OptionsPickerView mOptionsPickerSpace;
    private OptionsPickerView mOptionsPickerTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.barcode_setting_fragment, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        iPrintSetDetailPresenter = new PrintSetDetailPresenter(this);
    }

    private void initView() {
        // The "comm_data_2" argument fills isRoot, which onBackPressed reads to decide whether to
        // pop the activity's back stack itself.
        if (getArguments() != null)
            isRoot = getArguments().getBoolean("comm_data_2", false);

        mTvQrcodeType = xFindViewById(R.id.tv_qrcode_type);
        mTvHeight = xFindViewById(R.id.tv_height);
        mTvTxt = xFindViewById(R.id.tv_txt);
        mTvCompatible = xFindViewById(R.id.tv_compatible);
        mTvPrintNumber = xFindViewById(R.id.tv_print_number);
        mSwitchCanBarcode = xFindViewById(R.id.switch_can_barcode);


        RecyclerView recyclerView = xFindViewById(R.id.rv_setting);
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        recyclerView.addItemDecoration(recyclerItemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));


        //获取打印数据
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            printSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            List<PrintShopBean> printSettingShopDTOLis = printSettingVersionDTO.getPrintSettingShopDTOList();

            // Stops at the first shop whose id matches and, inside it, at the first detail with
            // print type 10; if neither is found, detailBean stays null and the labels keep their
            // layout text.
            for (PrintShopBean printShopBean : printSettingShopDTOLis) {
                if (shopId.equals(printShopBean.getShopId())) {
                    List<PrintDetailBean> printSettingDetailDTOList = printShopBean.getPrintSettingDetailDTOList();

                    for (PrintDetailBean printDetailBean : printSettingDetailDTOList) {
                        if (printDetailBean.getPrintType() == 10) {
                            detailBean = printDetailBean;
                            break;
                        }
                    }
                    break;
                }
            }
        }

        // Without a detail entry the adapter gets an empty list, so there is nothing to drag and
        // saveData returns at once.
        mSettingBarAdapter = new SettingBarAdapter(detailBean != null ? detailBean.getPrintSettingCodeDTOList() : new ArrayList<>());
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mSettingBarAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // 开启拖动
        mSettingBarAdapter.enableDragItem(itemTouchHelper, R.id.iv_move, true);
        // The drag callbacks are empty; the order is read from the adapter data at save time, not
        // tracked during the drag.
        mSettingBarAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            }
        });

        List<String> mSpaceList = new ArrayList<>();
        // Builds ten labels, "1mm" through "10mm", shared by the gap and line-spacing pickers.
        for (int i = 1; i < 11; i++) {
            mSpaceList.add(i + "mm");
        }

        recyclerView.setAdapter(mSettingBarAdapter);

        mOptionsPickerSpace = new OptionsPickerView<String>(getActivity());
        mOptionsPickerSpace.setCancelable(true);
        mOptionsPickerSpace.setTitle("标签间隙");
        mOptionsPickerSpace.setPicker(mSpaceList);
        mOptionsPickerSpace.setCyclic(false);
        mOptionsPickerSpace.setOnoptionsSelectListener((options1, option2, options3) -> {
            // Picker indexes start at 0 while the stored values start at 1mm, so choosing the
            // third row (index 2) stores 3.
            mPrintSpace = options1 + 1;
            mTvCompatible.setText(mPrintSpace + "");
        });

        mOptionsPickerTxt = new OptionsPickerView<String>(getActivity());
        mOptionsPickerTxt.setCancelable(true);
        mOptionsPickerTxt.setTitle("内容行距");
        mOptionsPickerTxt.setPicker(mSpaceList);
        mOptionsPickerTxt.setCyclic(false);
        mOptionsPickerTxt.setOnoptionsSelectListener((options1, option2, options3) -> {
            mContentSpace = options1 + 1;
            mTvTxt.setText(mContentSpace + "");
        });

        // Must run before the detailBean block below, which reads mTypeList and writes to mTvSize,
        // both set up in initChooseSize.
        initChooseSize();

        if (detailBean != null) {
            mPrintSize = detailBean.getPrintSize();
            mFontSize = detailBean.getFontSize();
            mPrintHeight = detailBean.getPrintHeight();
            // A height of 0 is stored as-is and shown as the adaptive label instead of a
            // millimetre value.
            if (mPrintHeight == 0)
                mTvHeight.setText("自适应");
            else
                mTvHeight.setText(mPrintHeight + "mm");
            mTvQrcodeType.setText(mPrintSize + "mm");

            // Font size is a 1-based index into mTypeList, so only 1 (small) and 2 (large) are
            // valid; a stored 0 or 3 falls back to 1.
            if (mFontSize <= 0 || mFontSize > 2) {
                mFontSize = 1;
            }
            mTvSize.setText(mTypeList.get(mFontSize - 1));

            mPrintSpace = detailBean.getSpace();
            // A stored gap of 0 is read as unset and replaced by 2, both on screen and in the
            // value saved later; line spacing below follows the same rule.
            if (mPrintSpace == 0) {
                mTvCompatible.setText("2");
                mPrintSpace = 2;
            } else
                mTvCompatible.setText(mPrintSpace + "");


            mContentSpace = detailBean.getContentSpace();
            if (mContentSpace == 0) {
                mTvTxt.setText("2");
                mContentSpace = 2;
            } else
                mTvTxt.setText(mContentSpace + "");

            printTempNumber = detailBean.getPrintNum();
            if (detailBean.getPrintNum() <= 0) {
                mTvPrintNumber.setText("1份");
                printTempNumber = 1;
            } else
                mTvPrintNumber.setText(detailBean.getPrintNum() + "份");
            // The switch is on only when the stored codeRead is exactly 1; saving writes it back
            // as 1 or 0.
            mSwitchCanBarcode.setChecked(detailBean.getCodeRead() == 1);
        }

        xFindViewById(R.id.iv_print_detail_back).setOnClickListener(this);
        xFindViewById(R.id.rl_print_type).setOnClickListener(this);
        xFindViewById(R.id.rl_print_compatible).setOnClickListener(this);
        xFindViewById(R.id.rl_print_number).setOnClickListener(this);
        xFindViewById(R.id.tv_save_print).setOnClickListener(this);
        xFindViewById(R.id.rl_print_txt).setOnClickListener(this);
        xFindViewById(R.id.rl_print_height).setOnClickListener(this);
    }

    /**
     * Builds the two-entry font list and its picker, and wires the rl_print_size row, which is not
     * among the click listeners set in initView.
     */
    private void initChooseSize() {
        //字体大小
        mTypeList = new ArrayList<>();
        mTypeList.add("小");
        mTypeList.add("大");

        mOptionsPickerView = new OptionsPickerView<String>(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("字体大小");
        mOptionsPickerView.setPicker(mTypeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener((options1, option2, options3) -> {
            mOptionsPickerView.dismiss();
            // options1 is 0 for the first row, so adding 1 keeps mFontSize in the same 1-based
            // form the loader produced.
            mFontSize = options1 + 1;
            mTvSize.setText(mTypeList.get(options1));
        });


        mTvSize = xFindViewById(R.id.tv_size);
        xFindViewById(R.id.rl_print_size).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Returns early on a rapid second click, so a double tap on save does not send two
        // requests.
        if (Tools.isFastDoubleClick())
            return;
        switch (view.getId()) {
            case R.id.iv_print_detail_back:
                onBackPressed();
                break;
            case R.id.tv_save_print:
                saveData();
                break;
            case R.id.rl_print_height://打印高度
                // The current height is passed as the dialog's starting text; entering 0 switches
                // the label back to adaptive.
                DialogUtil.changeHeight(getActivity(), "打印高度", "请输入打印高度", mPrintHeight + "", "取消", "确定", true, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String s) {
                        mPrintHeight = Integer.valueOf(s);
                        if (mPrintHeight == 0)
                            mTvHeight.setText("自适应");
                        else
                            mTvHeight.setText(mPrintHeight + "mm");
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.rl_print_compatible://打印间隙
                mOptionsPickerSpace.show();
                break;

            case R.id.rl_print_txt://行距
                mOptionsPickerTxt.show();
                break;

            case R.id.rl_print_number://张数
                // Entered values of 0 or less leave the previous copy count and label unchanged.
                DialogUtil.changeNum(getActivity(), "打印份数", "输入打印份数", "", "取消", "确定", true, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String s) {
                        int number = Integer.valueOf(s);
                        if (number > 0) {
                            printTempNumber = number;
                            mTvPrintNumber.setText(printTempNumber + "份");
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

                break;
            case R.id.rl_print_type://宽度
                DialogUtil.changeNumCheck(getActivity(), "打印宽度", "输入打印宽度", "", "取消", "确定", true, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String s) {
                        // The typed width is stored and shown in millimetres with no range check
                        // on this side.
                        mPrintSize = Integer.valueOf(s);
                        mTvQrcodeType.setText(mPrintSize + "mm");
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });


                break;

            case R.id.rl_print_size:
                mOptionsPickerView.show();
                break;
        }
    }

    /**
     * Runs after the presenter reports a successful save; it copies the edited fields into
     * detailBean, including the code list with the sortIndex values set in saveData, then closes
     * the screen.
     */
    @Override
    public void saveSuccess() {
        hideWaitDialog();
        detailBean.setFontSize(mFontSize);
        detailBean.setPrintSize(mPrintSize);
        detailBean.setSpace(mPrintSpace);
        detailBean.setContentSpace(mContentSpace);
        detailBean.setCodeRead(mSwitchCanBarcode.isChecked() ? 1 : 0);
        detailBean.setPrintHeight(mPrintHeight);
        detailBean.setPrintNum(printTempNumber);
        detailBean.setPrintSettingCodeDTOList(mSettingBarAdapter.getData());
        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(printSettingVersionDTO);
        ToastUtils.showShort("设置成功");
        onBackPressed();
    }

    /**
     * Only hides the dialog; the edited values stay in the fields and detailBean is untouched, so
     * pressing save again resends them.
     */
    @Override
    public void saveFail() {
        hideWaitDialog();
    }

    /**
     * detailBean was taken from the lists inside printSettingVersionDTO, which is the shared base
     * data, so the edited values are written into it only in saveSuccess, after the server
     * confirms the save.
     */
    private void saveData() {
        if (detailBean == null)
            return;
        UpdatePrintSettingDTO updatePrintSettingDTO = new UpdatePrintSettingDTO();
        showWaitDialog();

        List<CustomerPrintSettingCodeDTO> data = mSettingBarAdapter.getData();
        // Numbers the codes by their current row order, so after a drag three rows shown as C, A,
        // B get sortIndex 0, 1 and 2 in that order.
        int i = 0;
        for (CustomerPrintSettingCodeDTO datum : data) {
            datum.setSortIndex(i);
            i++;
        }

        // Every edited field is sent, including the copy count, which saveSuccess also writes
        // into detailBean.
        updatePrintSettingDTO.setPrintSize(mPrintSize);
        updatePrintSettingDTO.setFontSize(mFontSize);
        updatePrintSettingDTO.setPrintNum(printTempNumber);
        // setPrintId returns the DTO, which lets the print type be set in the same statement; both
        // come from the loaded detail so the server can match the entry.
        updatePrintSettingDTO.setPrintId(detailBean.getPrintId()).setPrintType(detailBean.getPrintType());
        updatePrintSettingDTO.setPrintSettingCodeDTOList(data);
        updatePrintSettingDTO.setCodeRead(mSwitchCanBarcode.isChecked() ? 1 : 0);
        updatePrintSettingDTO.setSpace(mPrintSpace);
        updatePrintSettingDTO.setContentSpace(mContentSpace);
        updatePrintSettingDTO.setPrintHeight(mPrintHeight);
        iPrintSetDetailPresenter.savePrint(updatePrintSettingDTO);
    }

    /**
     * Closes any of the three pickers that are open before handling navigation, so none is left
     * over the previous screen.
     */
    @Override
    public boolean onBackPressed() {
        if (mOptionsPickerSpace != null)
            if (mOptionsPickerSpace.isShowing())
                mOptionsPickerSpace.dismiss();

        if (mOptionsPickerView != null)
            if (mOptionsPickerView.isShowing())
                mOptionsPickerView.dismiss();

        if (mOptionsPickerTxt != null)
            if (mOptionsPickerTxt.isShowing())
                mOptionsPickerTxt.dismiss();

        // When opened as a root fragment with no child fragments, it pops the activity's back
        // stack directly and returns false instead of using the base handling.
        if (isRoot && getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() == 0) {
            getActivity().getSupportFragmentManager().popBackStack();
            return false;
        }
        return super.onBackPressed();
    }

    /**
     * Empty implementation of a view callback this screen does not act on; goQrcode and setChange
     * below are the same.
     */
    @Override
    public void removeData(int position) {

    }

    @Override
    public void goQrcode(int position) {

    }


    @Override
    public void setChange(boolean isChange) {
    }

}
