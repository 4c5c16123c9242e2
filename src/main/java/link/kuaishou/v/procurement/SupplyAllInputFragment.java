/*
 * Shows the detail of one stock-in record. On view creation it reads the record id from its
 * arguments and asks the presenter for the detail, which comes back through
 * getStockInDetailSuccess to fill the header, the grouped line items and the image grid. That
 * callback also stores the record as raw JSON for the copy action and as a PrintFromData wrapper
 * for Bluetooth printing. The copy, print and Bluetooth search actions read these stored strings,
 * so they only work once the detail has loaded. Revoking also goes through the presenter, and
 * moving to other screens is done by posting events on the app event bus.
 */
package link.kuaishou.v.procurement;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.CommImageAdapter;
import link.kuaishou.adapter.SupplyAllAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.AddBackInEvent;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.StockInDetailDTO;
import link.kuaishou.m.saleorder.StockInShowDetailDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.procurement.ISupplyAllInputInterface;
import link.kuaishou.p.procurement.SupplyAllInputPresenter;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * Acts as the presenter's view and as the click listener for the header views; the line-item
 * adapter is also given this instance.
 */
public class SupplyAllInputFragment extends BaseFragment implements ISupplyAllInputInterface.ISupplyAllInputView, View.OnClickListener {

    private TextView mTvNoLabel;
    private TextView mTvInputNo;
    private TextView mTvInputDept;
    private TextView mTvInputCreatename;
    private TextView mTvInputDate;
    private TextView mTvInoutRemark;
    private TextView mTvInputAllnum;
    private RecyclerView mRvImg;
    private RecyclerView mRvSupplyInput;
    private ISupplyAllInputInterface.ISupplyAllInputPresenter mISupplyAllInputPresenter;
    private SupplyAllAdapter mSupplyAllAdapter;
    /**
     * Backing list shared with mSupplyAllAdapter; each load clears and refills it in place, so the
     * adapter keeps the same list reference.
     */
    List<StockInShowDetailDTO> mDTOList = new ArrayList<>();
    private View mFlCancel;
    private TextView mIvCgCopy;
    private ImageView mIvOrderCancel;
    /**
     * Record id from the "comm_data" argument; reused by every revoke request and by the
     * barcode-print navigation.
     */
    private String mInId;
    private View mLlCgdh;
    private TextView mTvCgdh;
    /**
     * mPurchaseId, mAllotId, mBackId and mOrderId: each load sets at most one of these, chosen by
     * the record's inType, and the ll_cgdh click opens the first non-empty one in this order.
     */
    private String mPurchaseId;
    private String mAllotId;
    private String mBackId;
    private String mOrderId;
    private OrderIdForm mOrderIdForm;
    private MoreTextPop copyOrderPopWindow;
    /**
     * JSON of the PrintFromData wrapper; stays unset until the detail loads, which is what the
     * print and Bluetooth search paths test before going on.
     */
    private String msgJson;
    /**
     * JSON of the record exactly as received; the copy action passes it on as "copy_data".
     */
    private String mJsonData;
    private PrintFromData printFromData;
    /**
     * Copies still to print; set from the print settings when Bluetooth is ready and counted down
     * in printFinish.
     */
    private int printNum;
    /**
     * Built on the first print request and reused afterwards, so its callbacks are the ones
     * registered then.
     */
    private BlueTools blueTools;
    private View mFlSharePrint;
    private View mLlCancelInfo;
    private TextView mTvCxr;
    private TextView mTvCxsj;
    private CommImageAdapter mImageAdapter;
    /**
     * Warehouse type from the loaded record; copying goes ahead only for 1, shows a refusal toast
     * for 2 and 3, and does nothing for other values.
     */
    private int mDeptType;
    private RxPermissions rxPermissions;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.supply_all_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created with the host activity here, before any click can reach initPermission, which
        // passes it to PermissionUtil.
        rxPermissions = new RxPermissions(getActivity());
        // Must exist before initView, because initView requests the detail straight away.
        mISupplyAllInputPresenter = new SupplyAllInputPresenter(this);
        initView();
    }

    private void initView() {
        mTvNoLabel = xFindViewById(R.id.tv_no_label);
        mTvInputNo = xFindViewById(R.id.tv_input_no);
        mTvInputDept = xFindViewById(R.id.tv_input_dept);
        mTvInputCreatename = xFindViewById(R.id.tv_input_createname);
        mTvInputDate = xFindViewById(R.id.tv_input_date);
        mTvInoutRemark = xFindViewById(R.id.tv_inout_remark);
        mTvInputAllnum = xFindViewById(R.id.tv_input_allnum);
        mRvSupplyInput = xFindViewById(R.id.rv_supply_input);
        mRvSupplyInput.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSupplyAllAdapter = new SupplyAllAdapter(AppHolder.getApplicationContext(), mDTOList, this);
        mRvSupplyInput.setAdapter(mSupplyAllAdapter);
        mFlCancel = xFindViewById(R.id.fl_cancel);
        mIvOrderCancel = xFindViewById(R.id.iv_order_cancel);
        mLlCgdh = xFindViewById(R.id.ll_cgdh);
        mTvCgdh = xFindViewById(R.id.tv_cgdh);
        mIvCgCopy = xFindViewById(R.id.iv_cg_copy);
        mLlCancelInfo = xFindViewById(R.id.ll_cancel_info);
        mTvCxr = xFindViewById(R.id.tv_cxr);
        mTvCxsj = xFindViewById(R.id.tv_cxsj);
        mFlSharePrint = xFindViewById(R.id.fl_share_print);
        mRvImg = xFindViewById(R.id.rv_img);
        // Attachment images are laid out three per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(gridLayoutManager);
        // Starts empty; getStockInDetailSuccess replaces its data with the record's image list.
        mImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvImg.setAdapter(mImageAdapter);
        mFlCancel.setOnClickListener(this);
        mLlCgdh.setOnClickListener(this);
        mIvCgCopy.setOnClickListener(this);
        xFindViewById(R.id.fl_print).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);

        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Collects every image URL so the preview can page through all of them, opening at
                // the tapped position.
                ArrayList<String> sList = new ArrayList<>();
                for (SaleOrderImageDTO imageDTO : mImageAdapter.getData()) {
                    sList.add(imageDTO.getImageUrl());
                }
                KsImagePreActivity.ImagePreHasPosition(getActivity(), sList, position);
            }
        });


        // Without arguments no request is sent, so msgJson and mJsonData stay unset: print shows
        // the load-failure toast and copy does nothing.
        if (getArguments() != null) {
            // A missing key gives an empty id, which is still sent to the presenter.
            mInId = getArguments().getString("comm_data","");
            mOrderIdForm = new OrderIdForm();
            mOrderIdForm.setInId(mInId);
            mISupplyAllInputPresenter.getStockInDetail(mOrderIdForm);
        }

        // Kept in mMainSubscription, the same container later handed to BlueTools. Only events
        // tagged 7, the tag BlueTools is built with in initPermission, re-run the print check with
        // the current msgJson.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class)
                .subscribe(blueOpenEvent -> {
                    if (blueOpenEvent.getFrom() == 7) {
                        blueTools.check(msgJson);
                    }
                }));

    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too quickly after the previous one, so a double tap cannot send
        // two revoke requests or open two screens.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.fl_cancel:
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否撤销该入库单？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        // The first revoke request asks to change stock but without confirmation
                        // (hasConfirmEffectStock 0). The presenter then either reports success or
                        // calls cancelWithTxt, which lets the user choose.
                        CancelForm cancelForm = new CancelForm();
                        cancelForm.setInId(mInId);
                        cancelForm.setEffectStock(1);
                        cancelForm.setHasConfirmEffectStock(0);
                        mISupplyAllInputPresenter.cancelStockIn(cancelForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.fl_print:
                // Printing first checks that data has loaded, then asks for location and Bluetooth
                // permissions.
                initPermission();
                break;
            case R.id.iv_cg_copy:  //更多
                // The popup is built on the first tap and reused. Its listener reads the fields
                // when an item is clicked, so it always sees the latest loaded record.
                if (copyOrderPopWindow == null) {
                    List<String> stringList = new ArrayList<>();
                    stringList.add("复制入库单");
                    stringList.add("打印条码");
                    stringList.add("蓝牙搜索");
                    copyOrderPopWindow = new MoreTextPop(getActivity(), stringList, new MoreTextPop.CopyItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            if (pos == 0) {
                                // Copying needs the named permission first. It then opens the
                                // stock-in entry page in edit mode, prefilled with mJsonData, and
                                // closes this screen.
                                if (!Tools.checkPermission("允许直接入库")) {
                                    return;
                                }
                                if (StringUtil.isNotEmpty(mJsonData) &&  mDeptType == 1) {//复制商品入库
                                    Bundle bundle = new Bundle();
                                    bundle.putString("copy_data", mJsonData);
                                    bundle.putBoolean("is_editor", true);
                                    MineItemTest sendFragmentEvent = new MineItemTest();
                                    sendFragmentEvent.setName("商品入库");
                                    sendFragmentEvent.setBundle(bundle);
                                    AppHolder.getEventBus().onNext(sendFragmentEvent);
                                    onBackPressed();
                                } else if (mDeptType == 2) {
                                    ToastUtils.showShort("次品仓不能复制");
                                } else if (mDeptType == 3) {
                                    ToastUtils.showShort("样衣仓不能复制");
                                }
                            } else if (pos == 1) {
                                // Opens barcode printing for this record, passing mode 4 and the
                                // record id.
                                MineItemTest sendFragmentEvent = new MineItemTest();
                                Bundle bundle = new Bundle();
                                bundle.putInt("comm_data", 4);
                                bundle.putString("comm_data_2", mInId);
                                sendFragmentEvent.setName("条码打印");
                                sendFragmentEvent.setBundle(bundle);
                                AppHolder.getEventBus().onNext(sendFragmentEvent);

                            } else if (pos == 2) {
                                // Opens the device search screen directly, even when a printer
                                // could be reached.
                                goToBlueSearch(msgJson);
                            }
                        }
                    });
                }
                copyOrderPopWindow.showAsDropDown(mIvCgCopy);
                break;
            case R.id.ll_cgdh:
                // Only one link id is set per load, so in practice this chain picks the single
                // source document the record came from.
                if (StringUtil.isNotEmpty(mPurchaseId)) {
                    MineItemTest sendFragmentEvent = new MineItemTest();
                    sendFragmentEvent.setName("采购单详情");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mPurchaseId);
                    sendFragmentEvent.setBundle(bundle);
                    AppHolder.getEventBus().onNext(sendFragmentEvent);
                } else if (StringUtil.isNotEmpty(mAllotId)) {
                    MineItemTest sendFragmentEvent = new MineItemTest();
                    sendFragmentEvent.setName("调拨单详情");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mAllotId);
                    sendFragmentEvent.setBundle(bundle);
                    AppHolder.getEventBus().onNext(sendFragmentEvent);
                } else if (StringUtil.isNotEmpty(mBackId)) {
                    MineItemTest sendFragmentEvent = new MineItemTest();
                    sendFragmentEvent.setName("销售详情");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mBackId);
                    bundle.putInt("comm_data_2", 1);
                    sendFragmentEvent.setBundle(bundle);
                    AppHolder.getEventBus().onNext(sendFragmentEvent);
                } else if (StringUtil.isNotEmpty(mOrderId)) {
                    // Unlike the other branches, this one posts a SelectFragmentEvent. It opens
                    // the same sales-detail page as the mBackId branch, but with comm_data_2 set
                    // to 0 instead of 1.
                    SelectFragmentEvent sendFragmentEvent = new SelectFragmentEvent();
                    sendFragmentEvent.setName("销售详情");
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mOrderId);
                    bundle.putInt("comm_data_2", 0);
                    sendFragmentEvent.setBundle(bundle);
                    AppHolder.getEventBus().onNext(sendFragmentEvent);
                }
                break;
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
        }

    }


    @Override
    public void getStockInDetailSuccess(StockInSingleDTO stockInSingleDTO) {
        // Serialized before the loop below trims the line items, so the copied and printed JSON
        // still holds rows whose quantity is zero or less.
        mJsonData = JsonUtil.toJson(stockInSingleDTO);
        mDeptType = stockInSingleDTO.getDeptType();
        printFromData = new PrintFromData();
        printFromData.setData(mJsonData);
        printFromData.setId(stockInSingleDTO.getInId());
        // Wraps the record JSON with its id and type 15; goToBlueSearch unpacks these same three
        // values.
        printFromData.setType(15);
        msgJson = JsonUtil.toJson(printFromData);
        // A revoked record (cancelStatus 1) hides the share and print area, shows the revoked
        // stamp, and shows who revoked it and when.
        if (stockInSingleDTO.getCancelStatus() == 1) {
            mFlSharePrint.setVisibility(View.GONE);
            mIvOrderCancel.setVisibility(View.VISIBLE);
            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(stockInSingleDTO.getCancelName());
            mTvCxsj.setText(stockInSingleDTO.getCancelDate());
        }

        // inType picks which linked document is shown and remembered: 3 uses the purchase fields,
        // 4 the allot fields, and 2 and 5 both use refBill fields but store them in different ids.
        // Any other type hides the link row.
        if (stockInSingleDTO.getInType() == 3) {
            mPurchaseId = stockInSingleDTO.getPurchaseId();
            mTvCgdh.setText(stockInSingleDTO.getPurchaseNo());
            mLlCgdh.setVisibility(View.VISIBLE);
            mTvNoLabel.setText("采购单号");
        } else if (stockInSingleDTO.getInType() == 4) {
            mAllotId = stockInSingleDTO.getAllotId();
            mTvCgdh.setText(stockInSingleDTO.getAllotNo());
            mLlCgdh.setVisibility(View.VISIBLE);
            mTvNoLabel.setText("调拨单号");
        } else if (stockInSingleDTO.getInType() == 2) {
            mBackId = stockInSingleDTO.getRefBillId();
            mTvCgdh.setText(stockInSingleDTO.getRefBillNo());
            mLlCgdh.setVisibility(View.VISIBLE);
            mTvNoLabel.setText("关联单号");
        } else if (stockInSingleDTO.getInType() == 5) {
            mOrderId = stockInSingleDTO.getRefBillId();
            mTvCgdh.setText(stockInSingleDTO.getRefBillNo());
            mLlCgdh.setVisibility(View.VISIBLE);
            mTvNoLabel.setText("关联单号");
        } else {
            mLlCgdh.setVisibility(View.GONE);
        }
        mTvInputNo.setText(stockInSingleDTO.getInNo());
        mTvInputDept.setText(stockInSingleDTO.getDeptName());
        mTvInputDate.setText(stockInSingleDTO.getInDate());
        mTvInputCreatename.setText(stockInSingleDTO.getCreateName());
        mTvInputAllnum.setText("合计：" + stockInSingleDTO.getInQty());
        // Tools.setTextLink renders a non-empty remark; otherwise the text is cleared explicitly.
        if (StringUtil.isNotEmpty(stockInSingleDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mTvInoutRemark, stockInSingleDTO.getRemark());
        } else {
            mTvInoutRemark.setText("");
        }
        // For each group, keeps only rows with inQty above zero and stores their sum as the
        // subtotal. For example, rows of 3, 0 and 2 become two rows with xjNum 5. The DTOs are
        // changed in place.
        for (StockInShowDetailDTO stockInShowDetailDTO : stockInSingleDTO.getStockInShowDetailDTOList()) {
            List<StockInDetailDTO> stockInDetailDTOList = stockInShowDetailDTO.getStockInDetailDTOList();
            List<StockInDetailDTO> list = new ArrayList<>();
            int xjNum = 0;
            for (StockInDetailDTO dto : stockInDetailDTOList) {
                if (dto.getInQty() > 0) {
                    list.add(dto);
                    xjNum += dto.getInQty();
                }
            }
            stockInShowDetailDTO.setXjNum(xjNum);
            stockInShowDetailDTO.setStockInDetailDTOList(list);
        }
        // Clear plus addAll keeps the list object the adapter already holds, so only a
        // data-changed notification is needed.
        mDTOList.clear();
        mDTOList.addAll(stockInSingleDTO.getStockInShowDetailDTOList());
        mSupplyAllAdapter.notifyDataChanged();
        // A null image list leaves the grid's current images in place.
        if (stockInSingleDTO.getImageDTOList() != null) {
            mImageAdapter.setNewData(stockInSingleDTO.getImageDTOList());
        }
    }

    @Override
    public void cancelStockInSuccess(String data) {
        // Marks the screen as revoked without reloading it. It then posts refresh events so other
        // screens showing this record or its orders can update.
        mFlSharePrint.setVisibility(View.GONE);
        mIvOrderCancel.setVisibility(View.VISIBLE);
        AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // The extra event is posted only when the record was tied to mBackId or mOrderId, that is,
        // when inType was 2 or 5.
        if (StringUtil.isNotEmpty(mBackId) || StringUtil.isNotEmpty(mOrderId)) {
            AppHolder.getEventBus().onNext(new AddBackInEvent());
        }
    }

    @Override
    public void cancelWithTxt(String data) {
        // Shows the presenter's message and sends the revoke again with hasConfirmEffectStock 1.
        // Which button is pressed decides effectStock, so the stock choice is explicit this time.
        DialogUtil.getBlueMessageDialog(getActivity(), "提示", data, 0, "不改库存", "改库存", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                CancelForm cancelForm = new CancelForm();
                cancelForm.setInId(mInId);
                cancelForm.setEffectStock(1);
                cancelForm.setHasConfirmEffectStock(1);
                mISupplyAllInputPresenter.cancelStockIn(cancelForm);
            }

            @Override
            public void onClickCancel() {             //1是改库存 0是不改库存
                CancelForm cancelForm = new CancelForm();
                cancelForm.setInId(mInId);
                cancelForm.setEffectStock(0);
                cancelForm.setHasConfirmEffectStock(1);
                mISupplyAllInputPresenter.cancelStockIn(cancelForm);
            }
        });
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // A null or empty list opens nothing.
        if (list != null && list.size() > 0) {
            ArrayList<String> imgList = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list) {
                imgList.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imgList);
        }
    }

    @Override
    public void getImageClothing(String clothingId) {
        // Wraps the garment id in a form; the presenter's result comes back through
        // getImgeListSuccess, which opens the preview.
        mISupplyAllInputPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    private void initPermission() {
        // Stops before asking for permissions when the detail never loaded, since there would be
        // nothing to print.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                                             @Override
                                             public void onRequestPermissionGranted() {
                                                 // The wait dialog stays up until noDevice or
                                                 // connectSuccess hides it.
                                                 showWaitDialog();
                                                 if (blueTools == null) {
                                                     // Built with tag 7, which is the tag the
                                                     // BlueOpenEvent subscription in initView filters on.
                                                     blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                                                         @Override
                                                         public void noDevice() {
                                                             hideWaitDialog();
                                                             goToBlueSearch(msgJson);
                                                         }

                                                         @Override
                                                         public void connectSuccess() {
                                                             LogUtil.e("======connectSuccess", "connectSuccess");
                                                             hideWaitDialog();
                                                         }

                                                         @Override
                                                         public void blueIsOpen() {
                                                             // Print-settings entry 12 gives the copy count. For
                                                             // example, with 2 copies: this prints once, the
                                                             // first printFinish drops the count to 1 and prints
                                                             // again, and the second drops it to 0 and closes the
                                                             // port.
                                                             PrintDetailBean printDetailBeanSales = Tools.getPrintData(12);
                                                             printNum = printDetailBeanSales.getCheckPrintNum();
                                                             blueTools.onlyPrint();
                                                         }

                                                         @Override
                                                         public void noBond() {
                                                             // A printer that is not bonded is handled exactly
                                                             // like a missing device: the user is sent to the
                                                             // search screen.
                                                             this.noDevice();
                                                         }

                                                         @Override
                                                         public void printFinish() {
                                                             printNum--;
                                                             if (printNum > 0) {
                                                                 blueTools.onlyPrint();
                                                             }
                                                             // A copy count of zero or less still closes the port
                                                             // after the first print, because the count drops
                                                             // below zero.
                                                             if (printNum <= 0) {
                                                                 blueTools.closeport();
                                                             }
                                                         }
                                                     }, 7);

                                                 }
                                                 // Runs on every print request, including when
                                                 // blueTools was already built.
                                                 blueTools.check(msgJson);
                                             }

                                             @Override
                                             public void onRequestPermissionNeverDenied(String permission) {
                                                 DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                                                     @Override
                                                     public void onClickSure() {
                                                         SystemManageUtil.getToSettingActivity(getActivity());
                                                     }

                                                     @Override
                                                     public void onClickCancel() {

                                                     }
                                                 });
                                             }

                                             @Override
                                             public void onRequestPermissionDenied() {

                                             }
                                         },
                rxPermissions,
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_SCAN");
    }

    /**
     * Turns msgJson back into a PrintFromData and passes its id, type and data, plus mode 4, to
     * the device search screen, so printing can resume there.
     */
    private void goToBlueSearch(String msgJson) {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intentSales = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundleSales = new Bundle();
        bundleSales.putString("comm_data", printFromData.getId());
        bundleSales.putInt("comm_data_2", 4);
        bundleSales.putInt("from_data", printFromData.getType());
        bundleSales.putString("print_data", printFromData.getData());
        intentSales.putExtras(bundleSales);
        startActivity(intentSales);

    }
}
