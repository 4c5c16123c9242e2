package link.kuaishou.support.print;

import am.util.printer.PrintConstant;
import am.util.printer.PrintExecutor;
import am.util.printer.PrintSocketHolder;
import am.util.printer.PrintUtils;
import am.util.printer.sp.PrinterInstance;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.TbdShowSettingDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.statis.ReconcileAllPrintDTO;
import link.kuaishou.m.statis.ReconcileSeqForPrintDTO;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;

/**
 * Sends one print job, chosen by printType and msgData, to the Bluetooth printer in mDevice, and
 * reports progress through mBlueToolsInterface.
 */
public class BlueTools {
    private Context mContext;
    private BlueToolsInterface mBlueToolsInterface;
    /**
     * Static, so the chosen printer is shared by every instance; print() does nothing on the
     * executor path while it is null.
     */
    private static BluetoothDevice mDevice;
    private PrinterInstance mPritner;
    private PrintExecutor executor;
    private int printType;
    private String msgData;
    private boolean mNoChangeDevice;
    private CompositeDisposable mMainSubscription;
    private StockOutSingleDTO mStockOutSingleDTO;
    private PrintDetailBean detailBean;

    /**
     * Chooses the output path from the OS version and the print options; on the executor path
     * msgData must be JSON of the DTO that matches printType.
     */
    public void print() {
        // Android 12+ 或鸿蒙 2.0+ 走 printDataJb，需用 SP 驱动打印二维码/货查查时除外
        if ((Build.VERSION.SDK_INT >= 31
                || (Tools.isHarmonyOs() && StringUtil.isNotEmpty(Tools.getHarmonyVersion())
                        && Tools.compareVersion(Tools.getHarmonyVersion(), "2.0.0") > -1))
                && !((detailBean.isPrintQrcode() || detailBean.isPrintHuochacha())
                        && detailBean.checkDriverWith(PrintConstant.PRINT_DRIVER_1))) {
            printDataJb();
        } else {
            // With no device there is no callback either: the caller gets neither connectSuccess
            // nor printFinish.
            if (mDevice == null) return;
            executor = new PrintExecutor(mDevice, 110);
            // Every handled state ends the connecting phase through connectSuccess, whether or not
            // it succeeded, so mBlueToolsInterface must be set before print() reaches this path.
            executor.setOnStateChangedListener(new PrintSocketHolder.OnStateChangedListener() {
                @Override
                public void onStateChanged(int state) {
                    LogUtil.e("=======state", state + "");
                    // 3 means the data went out; -4 and -2 are failures, and only -2 offers to
                    // pick another device. Other states are only logged.
                    if (state == 3) {
                        ToastUtils.showLong("打印数据发送成功，正在打印中...");
                        mBlueToolsInterface.connectSuccess();
                    } else if (state == -4) {
                        ToastUtils.showShort("打印失败，请重新连接蓝牙设备");
                        mBlueToolsInterface.connectSuccess();
                    } else if (state == -2) {
                        mBlueToolsInterface.connectSuccess();
                        printErr();
                    }
                }
            });
            executor.setOnPrintResultListener(new PrintExecutor.OnPrintResultListener() {
                @Override
                public void onResult(int errorCode) {
                    // The socket is closed on every result, before the SP follow-up starts.
                    executor.closeSocket();
                    LogUtil.e("==============errorCode", errorCode + "");

                    // QR code or huochacha printing with driver 1 needs a second pass through the
                    // SP driver; it runs whatever errorCode was, and printFinish then comes only
                    // from that pass.
                    if ((detailBean.isPrintQrcode() || detailBean.isPrintHuochacha())
                            && detailBean.checkDriverWith(PrintConstant.PRINT_DRIVER_1)) {
                        printSp(new PrintCallBack() {
                            @Override
                            public void printFinish() {
                                if (mBlueToolsInterface != null) {
                                    mBlueToolsInterface.printFinish();
                                }
                            }

                            @Override
                            public void print() {
                                SPDataMaker.printQrcode(mPritner, detailBean, printType);
                            }
                        });
                    } else {
                        // Without the SP pass, printFinish is reported only for errorCode 0; a
                        // failed print gets no finish callback.
                        if (mBlueToolsInterface != null && errorCode == 0) {
                            mBlueToolsInterface.printFinish();
                        }
                    }
                }
            });
            // Sets the same device that was already given to the constructor.
            executor.setDevice(mDevice);
            // Each printType picks its DTO and data maker; types without a case (for example 4 or
            // 6) send nothing and never call back.
            switch (printType) {
                case 1:
                    SaleOrderDetailDTO detailsBean = JsonUtil.fromJson(msgData, SaleOrderDetailDTO.class);
                    executor.doPrinterRequestAsync(new SalePrintDataMaker(mContext, detailsBean));
                    break;
                case 2:
                    StockBackSingleDTO backSingleDTO = JsonUtil.fromJson(msgData, StockBackSingleDTO.class);
                    executor.doPrinterRequestAsync(new StockBackPrintDataMaker(mContext, backSingleDTO));
                    break;
                case 3:
                    StockOutSingleDTO stockOutSingleDTO = JsonUtil.fromJson(msgData, StockOutSingleDTO.class);
                    executor.doPrinterRequestAsync(new StockOutPrintDataMaker(mContext, stockOutSingleDTO));
                    break;

                case 15:
                    StockInSingleDTO stockInSingleDTO = JsonUtil.fromJson(msgData, StockInSingleDTO.class);
                    executor.doPrinterRequestAsync(new StockInPrintDataMaker(mContext, stockInSingleDTO));
                    break;

                case 5:
                    CsrSeqDetailDto csrSeqDetailDto = JsonUtil.fromJson(msgData, CsrSeqDetailDto.class);
                    executor.doPrinterRequestAsync(new AccountPrintDataMaker(mContext, csrSeqDetailDto));
                    break;

                case 7:
                    PurchaseInfoSingleDTO purchaseInfoSingleDTO = JsonUtil.fromJson(msgData, PurchaseInfoSingleDTO.class);
                    executor.doPrinterRequestAsync(new SupplyPrintDataMaker(mContext, purchaseInfoSingleDTO));
                    break;
                case 9:
                    PurchaseInfoSingleDTO purchaseInfoSingleDTO2 = JsonUtil.fromJson(msgData, PurchaseInfoSingleDTO.class);
                    executor.doPrinterRequestAsync(new BackSupplyPrintDataMaker(mContext, purchaseInfoSingleDTO2));
                    break;

                case 8:
                    CsrSeqDetailDto csrSeqDetailDto2 = JsonUtil.fromJson(msgData, CsrSeqDetailDto.class);
                    executor.doPrinterRequestAsync(new SupplyAccountPrintDataMaker(mContext, csrSeqDetailDto2));
                    break;
                case 10:
                    ReconcileSeqForPrintDTO seqForPrintDTO = JsonUtil.fromJson(msgData, ReconcileSeqForPrintDTO.class);
                    executor.doPrinterRequestAsync(new ReconcileDetailPrintDataMaker(mContext, seqForPrintDTO));
                    break;
                case 11:
                    ReconcileAllPrintDTO reconcileAllPrintDTO = JsonUtil.fromJson(msgData, ReconcileAllPrintDTO.class);
                    executor.doPrinterRequestAsync(new ReconcilePrintDataMaker(mContext, reconcileAllPrintDTO));
                    break;
                case 12:
                    AllotStockSingleDTO dto = JsonUtil.fromJson(msgData, AllotStockSingleDTO.class);
                    executor.doPrinterRequestAsync(new TbPrintDataMaker(mContext, dto));
                    break;
                case 14:
                    PreOrderSingleDTO preOrderSingleDTO = JsonUtil.fromJson(msgData, PreOrderSingleDTO.class);
                    executor.doPrinterRequestAsync(new PreOrderPrintDataMaker(mContext, preOrderSingleDTO));
                    break;
                case 16:
                    AccountShareBean bean = JsonUtil.fromJson(msgData, AccountShareBean.class);
                    // Type 2 prints the list layout; any other type prints the single-account
                    // layout.
                    if (bean.getType() == 2) {
                        executor.doPrinterRequestAsync(new CusAccountPrintListDataMaker(mContext, bean));
                    } else {
                        executor.doPrinterRequestAsync(new CusAccountPrintDataMaker(mContext, bean));
                    }
                    break;
                case 17:
                    QuotationSingleDTO quotationSingleDTO = JsonUtil.fromJson(msgData, QuotationSingleDTO.class);
                    executor.doPrinterRequestAsync(new QuotationPrintDataMaker(mContext, quotationSingleDTO));
                    break;
                case 18:
                    ToBeStockOutDetailDTO dto2 = JsonUtil.fromJson(msgData, ToBeStockOutDetailDTO.class);
                    executor.doPrinterRequestAsync(new StockWaitOutPrintDataMaker(mContext, dto2));
                    break;
            }
        }
    }

    /**
     * Runs print() on an io thread and printFinish() on the main thread. An exception is only
     * logged, so printFinish is skipped. Disposing mMainSubscription drops a finish that is still
     * pending.
     */
    private void printOk(PrintCallBack printCallBack) {
        mMainSubscription.add(
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        printCallBack.print();
                        emitter.onNext(0);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                printCallBack.printFinish();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());
                            }
                        }));
    }

    /**
     * With mNoChangeDevice the user only gets a toast; otherwise confirming the dialog calls
     * noDevice so another printer can be chosen, and cancelling does nothing.
     */
    private void printErr() {
        if (mNoChangeDevice) {
            ToastUtils.showShort("打印失败，请确认设备是否打开");
        } else {
            DialogUtil.getMessageDialog(mContext, "提示", "打印失败，请确认设备是否打开", 0, "关闭", "重选设备", true,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mBlueToolsInterface.noDevice();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        }
    }

    /**
     * Hooks for one print pass: print() does the sending and printFinish() reports completion;
     * printOk calls them on the io and main threads respectively.
     */
    public interface PrintCallBack {
        void print();

        void printFinish();
    }

    /**
     * Renders the stock-out sheet in jb_print_layout_big150 to a bitmap, showing each field only
     * when the current shop's TbdShowSettingDTO enables it.
     */
    private Bitmap jbImgViewBigName150() {
        /**_______________ 获取打印设计配置______________*/
        TbdShowSettingDTO tbdShowSettingDTO = null;
        // Takes the first setting whose shopId equals the current shop's; with no base setting or
        // no match it stays null.
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO printSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if ((printSettingVersionDTO.getTbdShowSettingDTOList() != null)
                    && (printSettingVersionDTO.getTbdShowSettingDTOList().size() > 0)) {
                String currentShopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO t : printSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (currentShopId.equals(t.getShopId())) {
                        tbdShowSettingDTO = t;
                        break;
                    }
                }
            }
        }
        // Builds the SKU text as "clothingNo color*size-qty color*size-qty; " per article, for
        // example "A1 红*M-2 红*L-1; ".
        StringBuilder skuInfoSb = new StringBuilder();

        List<String> skuInfoStr = new ArrayList<>();
        for (StockOutShowDetailDTO d : mStockOutSingleDTO.getDetailDTOList()) {
            skuInfoSb.append(d.getClothingNo() + " ");
            // A chunk is cut once its character length passes 45, checked after the append, so a
            // chunk can run over 45.
            if (PrintUtils.getStringCharacterLength(skuInfoSb.toString()) > 45) {
                skuInfoStr.add(skuInfoSb.toString());
                skuInfoSb.setLength(0);
            }
            List<StockOutDetailDTO> detailDTOList2 = d.getStockOutDetailDTOList();
            int size = detailDTOList2.size();
            int j = 0;
            boolean first = true;
            for (StockOutDetailDTO d2 : detailDTOList2) {
                if (first) {
                    first = false;
                } else {
                    skuInfoSb.append(" ");
                }
                skuInfoSb.append(d2.getColorName() + "*");
                skuInfoSb.append(d2.getSizeName() + "-");
                skuInfoSb.append(d2.getPrintOutQty());

                // Only the last colour/size entry of an article gets "; ", which separates one
                // article from the next.
                if (j == size - 1) {
                    skuInfoSb.append("; ");
                }
                j++;

                if (PrintUtils.getStringCharacterLength(skuInfoSb.toString()) > 45) {
                    skuInfoStr.add(skuInfoSb.toString());
                    skuInfoSb.setLength(0);
                }
            }
        }
        // The remainder is always added, even when it is empty.
        skuInfoStr.add(skuInfoSb.toString());
        View rootLayout = View.inflate(mContext, R.layout.jb_print_layout_big150, null);
        setTextView(rootLayout, R.id.tv_kfwx, "示例软件提供技术支持-Android         示例客服微信:" + KuaiShouAppHolder.getmKfwx());
        setTextView(rootLayout, R.id.tv_shop_name, detailBean.getBillTitle());
        //客户信息
        int cusWidth = PrintUtils.getStringCharacterLength(mStockOutSingleDTO.getCsrCustomerName());
        // Shorter customer names get a larger font: a length up to 13 gives 114 px, 14 to 16 gives
        // 94 px, and anything longer 88 px. All three are drawn with fill and a 0.7 stroke.
        if (cusWidth <= 13) {
            TextView tv = setTextView(rootLayout, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
            tv.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//填充加描边
            tv.getPaint().setStrokeWidth(0.7f);//画笔粗细
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 114);
        } else if (cusWidth <= 16) {
            TextView tv = setTextView(rootLayout, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
            tv.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//填充加描边
            tv.getPaint().setStrokeWidth(0.7f);//画笔粗细
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 94);
        } else {
            TextView tv = setTextView(rootLayout, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
            tv.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);//填充加描边
            tv.getPaint().setStrokeWidth(0.7f);//画笔粗细
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 88);
        }
        // The phone shows only when ShowKhdh is 1 and the number is non-empty; otherwise the field
        // is blanked.
        setTextView(rootLayout, R.id.tv_cus_phone, (tbdShowSettingDTO.getShowKhdh() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel())) ? mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(rootLayout, R.id.tv_address, mStockOutSingleDTO.getOutAdress());
        // The remark is payMsg plus "；" when ShowFkqk is 1. Then, with ShowBz at 1, it adds
        // "payRemark/remark" when both are set, payRemark when only that is set, and remark
        // otherwise.
        String remark = "";
        if (tbdShowSettingDTO.getShowFkqk() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getPayMsg())) {
            remark = mStockOutSingleDTO.getPayMsg() + "；";
        }
        if (tbdShowSettingDTO.getShowBz() == 1) {
            if (!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark()) && !StringUtil.isEmpty(mStockOutSingleDTO.getRemark())) {
                remark = remark + mStockOutSingleDTO.getPayRemark() + "/" + mStockOutSingleDTO.getRemark();
            } else if (!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())) {
                remark = remark + mStockOutSingleDTO.getPayRemark();
            } else {
                remark = remark + mStockOutSingleDTO.getRemark();
            }
        }
        setTextView(rootLayout, R.id.tv_remark, "备注：" + remark);
        // The unit falls back to 件 when the bill gives none.
        String danwei = StringUtil.isEmpty(detailBean.getClothingUnit()) ? "件" : detailBean.getClothingUnit();

        // ShowKdqh adds the ordered/shipped/owed line and ShowPhqk adds the SKU text, with a
        // shorter quantity line when ShowPhqk is on alone. With neither flag, tv_qk and tv_sku
        // keep their layout text.
        if (tbdShowSettingDTO.getShowPhqk() == 1 && tbdShowSettingDTO.getShowKdqh() == 1) {
            setTextView(rootLayout, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + danwei + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" +
                    mStockOutSingleDTO.getOutQty() + danwei + "，还欠" + mStockOutSingleDTO.getDifQty() + danwei);
            StringBuilder skuInfoSb2 = new StringBuilder();
            // Chunks are joined with no separator, so the 45-character cuts leave no mark in the
            // printed text.
            for (String str : skuInfoStr) {
                skuInfoSb2.append(str);
            }
            setTextView(rootLayout, R.id.tv_sku, skuInfoSb2.toString());
        } else if (tbdShowSettingDTO.getShowKdqh() == 1) {
            setTextView(rootLayout, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + danwei + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" +
                    mStockOutSingleDTO.getOutQty() + danwei + "，还欠" + mStockOutSingleDTO.getDifQty() + danwei);
        } else if (tbdShowSettingDTO.getShowPhqk() == 1) {
            setTextView(rootLayout, R.id.tv_qk, "本次配货配了" + mStockOutSingleDTO.getOutQty() + danwei);
            StringBuilder skuInfoSb2 = new StringBuilder();
            for (String str : skuInfoStr) {
                skuInfoSb2.append(str);
            }
            setTextView(rootLayout, R.id.tv_sku, skuInfoSb2.toString());
        }

        if (tbdShowSettingDTO.getShowDkdz() == 1) {
            setTextView(rootLayout, R.id.tv_dkdz, mStockOutSingleDTO.getShopAdress());
        }
        if (tbdShowSettingDTO.getShowPhy() == 1) {
            setTextView(rootLayout, R.id.tv_phy, mStockOutSingleDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy() == 1) {
            setTextView(rootLayout, R.id.tv_xsy, mStockOutSingleDTO.getCustomerName());
        }
        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            setTextView(rootLayout, R.id.tv_phsj, mStockOutSingleDTO.getOutDate());
        }
        if (tbdShowSettingDTO.getShowXssj() == 1) {
            setTextView(rootLayout, R.id.tv_xssj, mStockOutSingleDTO.getOrderDate());
        }
        if (tbdShowSettingDTO.getShowEwm() == 1) {
            ((ImageView) rootLayout.findViewById(R.id.iv_q1)).setImageBitmap(Tools.createQRImage(detailBean.getOfficialAccounts(), 120, 120));
        } else {
            // INVISIBLE, not GONE, so the empty QR area still takes its space and the rest of the
            // layout stays in place.
            rootLayout.findViewById(R.id.ll_q1).setVisibility(View.INVISIBLE);
        }
        if (tbdShowSettingDTO.getShowJh() == 1) {
            setTextView(rootLayout, R.id.tv_shot_no, mStockOutSingleDTO.getShotNo());
        }
        if (tbdShowSettingDTO.getShowTxm() == 1) {
            ((ImageView) rootLayout.findViewById(R.id.iv_q2)).setImageBitmap(Tools.createQRImage(mStockOutSingleDTO.getOutNo(), 120, 120));
        } else {
            rootLayout.findViewById(R.id.ll_q2).setVisibility(View.INVISIBLE);
        }
        return ImageUtils.view2Bitmap(rootLayout);
    }


}
