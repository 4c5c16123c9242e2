package link.kuaishou.support.print;

import am.util.printer.PrintDataMaker;
import am.util.printer.jbnew.DeviceConnFactoryManager;
import am.util.printer.jbnew.PrintContent;
import am.util.printer.jbnew.ThreadPool;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.fendario.print.PrintCommands.ESCP;
import com.fendario.print.Transmission.BluetoothPipe;
import com.fendario.print.Transmission.Pipe;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import link.kuaishou.R;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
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
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.QRCodeUtil;
import link.libcore.util.StringUtil;

/**
 * desc   : 蓝牙打印机测试工具类
 */

public class BlueTools{
    /**
     * Static, so every BlueTools instance shares the same selected device. Both print methods
     * return without doing anything while it is null.
     */
    private static BluetoothDevice mDevice;
    private Pipe mPipe;
    private Context mContext;
    private ESCP mEscpos9Pin;
    /**
     * Collects the subscriptions from both print methods. It must be non-null before either method
     * is called.
     */
    private CompositeDisposable mMainSubscription;
    private BlueToolsInterface mBlueToolsInterface;
    //DeviceConnFactoryManager 打印
    private ThreadPool threadPool;
    /**
     * Selects which DeviceConnFactoryManager slot the connection check reads. The port itself is
     * always opened and written on slot 0.
     */
    private int id = 0;
    /**
     * Only printDataJb reads this code. printDs takes its own print_style argument instead.
     */
    private int printType;//1：销售小票 2：退货小票 3：出库小票4：大商 5 对账单打印 6 一码通  7 采购小票 8 采购统计账单 9 退货给供应商小票 10 对账明细导出 11 对账单导出 12 调拨单打印 14 预约单打印 15入库打印 16 账单分享打印-pdf 17 报价单打印 18 待出库打印
    /**
     * JSON parsed into the DTO that matches printType or print_style, so its shape must match that
     * code.
     */
    private String msgData;
    /**
     * Supplies the footer text and QR code list for printDs, so it must be set before that method
     * runs.
     */
    private PrintDetailBean detailBean;

    /**
     * A width of 0 means the line fills the parent's width. Height and color are used as given.
     */
    private void addLine(ViewGroup container, int width, int height, int color) {
        View line = new View(mContext);
        line.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height));
        line.setBackgroundColor(color);
        container.addView(line);
    }

    /**
     * Renders footer text and QR codes into one image and stores its path under
     * "ds_iamge_filepath". It then connects over a BluetoothPipe and prints with the maker for
     * print_style 4 or 6. Any other value still connects and reports success without printing
     * content.
     */
    public void printDs(final int print_style){
        if (mDevice == null) return;
        // Any earlier pipe is closed here, before a new one is created inside the subscription.
        if (mPipe != null) {
            mPipe.close();
            mPipe = null;
        }
        LinearLayout mainLayout = new LinearLayout(mContext);
        LinearLayout.LayoutParams  mainparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setLayoutParams(mainparams);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.white));

        LinearLayout left = new LinearLayout(mContext);
        // The left text column is fixed at 680 px. The right column wraps around the QR codes.
        LinearLayout.LayoutParams  leftparams = new LinearLayout.LayoutParams(680, LinearLayout.LayoutParams.WRAP_CONTENT);
        left.setLayoutParams(leftparams);
        left.setOrientation(LinearLayout.VERTICAL);

        LinearLayout right = new LinearLayout(mContext);
        LinearLayout.LayoutParams  rightparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        right.setLayoutParams(rightparams);
        right.setOrientation(LinearLayout.VERTICAL);

        boolean isHaveText = false;
        String checkFooter = detailBean.getCheckFooter();
        if (StringUtil.isNotEmpty(checkFooter)){
            isHaveText = true;
            TextView ft = new TextView(mContext);
            ft.setText(checkFooter);
            ft.setTypeface(Typeface.SERIF);
            ft.setTextSize(TypedValue.COMPLEX_UNIT_PX,26);
            ft.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            left.addView(ft);
        }

        boolean isHaveQrcode = false;
        List<UpdatePrintSettingQrcodeDTO> dataList = new ArrayList<>();
        dataList = detailBean.getPrintQrcodeList();//二维码
        // The scan-to-check-goods code is appended after the configured codes, so it comes last in
        // the list.
        if (detailBean.isPrintHuochacha()){//货查查码
            UpdatePrintSettingQrcodeDTO huoChaCha = new UpdatePrintSettingQrcodeDTO();
            huoChaCha.setQrcodeConnent(detailBean.getHuochachaQrcode());
            huoChaCha.setRemark("扫码查货");
            dataList.add(huoChaCha);//货查查码
        }
        // With 1 to 3 codes, all of them go in one horizontal row. With exactly 4, codes 0 to 2
        // sit in the row and the fourth goes on a second line 20 px lower.
        int qrcodeNum = dataList.size();
        if (qrcodeNum > 0 && qrcodeNum <= 3){
            isHaveQrcode = true;
            LinearLayout downLl = new LinearLayout(mContext);
            LinearLayout.LayoutParams  downLlparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            downLl.setLayoutParams(downLlparams);
            downLl.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < qrcodeNum; i++) {//二维码和货查查码
                UpdatePrintSettingQrcodeDTO qrcodeModel = dataList.get(i);
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams  llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 30 px left margin separates neighbouring codes.
                llparams.setMargins(30,0,0,0);
                linearLayout.setLayoutParams(llparams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView qrcodeIvd = new ImageView(mContext);
                // Each QR bitmap is 180 by 180 px. The caption below it is 160 px wide and
                // centered.
                Bitmap qrcodeBitd = QRCodeUtil.createQRCodeBitmap(qrcodeModel.getQrcodeConnent(), 180, 180);
                qrcodeIvd.setImageBitmap(qrcodeBitd);
                linearLayout.addView(qrcodeIvd);

                // The caption is added only when the remark is non-empty. Without one, only the
                // code image is shown.
                if (StringUtil.isNotEmpty(qrcodeModel.getRemark())){
                    TextView  contentTv = new TextView(mContext);
                    contentTv.setWidth(160);
                    contentTv.setGravity(Gravity.CENTER);
                    contentTv.setPadding(0,10,0,0);
                    contentTv.setText(qrcodeModel.getRemark());
                    contentTv.setTypeface(Typeface.SERIF);
                    contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,26);
                    contentTv.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    linearLayout.addView(contentTv);
                }
                downLl.addView(linearLayout);
            }

            right.addView(downLl);
        }else if (qrcodeNum > 3){
            isHaveQrcode = true;
            LinearLayout downLl = new LinearLayout(mContext);
            LinearLayout.LayoutParams  downLlparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            downLl.setLayoutParams(downLlparams);
            downLl.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < qrcodeNum-1; i++) {
                UpdatePrintSettingQrcodeDTO qrcodeModel = dataList.get(i);
                LinearLayout linearLayout = new LinearLayout(mContext);
                LinearLayout.LayoutParams  llparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llparams.setMargins(30,0,0,0);
                linearLayout.setLayoutParams(llparams);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView qrcodeIvd = new ImageView(mContext);
                Bitmap qrcodeBitd = QRCodeUtil.createQRCodeBitmap(qrcodeModel.getQrcodeConnent(), 180, 180);
                qrcodeIvd.setImageBitmap(qrcodeBitd);
                linearLayout.addView(qrcodeIvd);

                if (StringUtil.isNotEmpty(qrcodeModel.getRemark())){
                    TextView  contentTv = new TextView(mContext);
                    contentTv.setWidth(160);
                    contentTv.setGravity(Gravity.CENTER);
                    contentTv.setPadding(0,10,0,0);
                    contentTv.setText(qrcodeModel.getRemark());
                    contentTv.setTypeface(Typeface.SERIF);
                    contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,26);
                    contentTv.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    linearLayout.addView(contentTv);
                }
                downLl.addView(linearLayout);
            }
            right.addView(downLl);

            UpdatePrintSettingQrcodeDTO qrcodeModel = dataList.get(3);
            LinearLayout lastll = new LinearLayout(mContext);
            LinearLayout.LayoutParams  lastllparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lastllparams.setMargins(30,20,0,0);
            lastll.setLayoutParams(lastllparams);
            lastll.setOrientation(LinearLayout.VERTICAL);
            lastll.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView qrcodeIvd = new ImageView(mContext);
            Bitmap qrcodeBitd = QRCodeUtil.createQRCodeBitmap(qrcodeModel.getQrcodeConnent(), 180, 180);
            qrcodeIvd.setImageBitmap(qrcodeBitd);
            lastll.addView(qrcodeIvd);

            if (StringUtil.isNotEmpty(qrcodeModel.getRemark())){
                TextView  contentTv = new TextView(mContext);
                contentTv.setWidth(160);
                contentTv.setGravity(Gravity.CENTER);
                contentTv.setPadding(0,10,0,0);
                contentTv.setText(qrcodeModel.getRemark());
                contentTv.setTypeface(Typeface.SERIF);
                contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,26);
                contentTv.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                lastll.addView(contentTv);
            }
            right.addView(lastll);
        }

        mainLayout.addView(left);
        mainLayout.addView(right);

        // An image is rendered only when there is footer text or at least one code. Otherwise the
        // stored path is set to "", so the key no longer points at an earlier image.
        if (isHaveText || isHaveQrcode) {
            Bitmap bitmap_org = ImageUtils.view2Bitmap(mainLayout);
            // If the bitmap comes back null, the previously stored path is left unchanged.
            if (bitmap_org != null) {
                String keyImage = "ds_iamge_filepath";
                String _filePath = Tools.saveImageToGallery(mContext, bitmap_org, "门店图片", keyImage);
                SPUtil.saveString(keyImage, _filePath);
            }
        }else {
            SPUtil.saveString("ds_iamge_filepath", "");
        }

        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Created inside the subscription, so the connection is made on the io scheduler
                // rather than the main thread.
                mPipe = new BluetoothPipe(mDevice);
                mEscpos9Pin = new ESCP(mPipe);

                // An unconnected pipe emits false, which leads to printErr on the main thread.
                if (mPipe == null || !mPipe.isConnected()) {
                    e.onNext(false);
                    return;
                }
                ToastUtils.showLong("打印数据发送成功，正在打印中...");
                // Runs on the io thread, before any content is sent.
                mBlueToolsInterface.connectSuccess();
                if (print_style == 4){
                    SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(msgData, SaleOrderDetailDTO.class);
                    SalePrintDsMaker mSalePrintDsMaker = new SalePrintDsMaker(mContext, saleOrderDetailDTO, mEscpos9Pin);
                    mSalePrintDsMaker.printData();
                }else if (print_style == 6){
                    SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(msgData, SaleOrderDetailDTO.class);
                    SalePrintYmMaker mSalePrintDsMaker = new SalePrintYmMaker(mContext, saleOrderDetailDTO, mEscpos9Pin);
                    mSalePrintDsMaker.printData();
                }
                e.onNext(true);
            }
        });
        // Results are delivered on the main thread: false leads to printErr and true to
        // printFinish. An exception is only logged, so neither callback runs in that case.
        mMainSubscription.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean != null && !aBoolean) {
                    printErr();
                } else if (aBoolean != null && aBoolean) {
                    mBlueToolsInterface.printFinish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("===========RX", throwable.getMessage());
            }
        }));
    }

    /**
     * 通过 DeviceConnFactoryManager 蓝牙连接打印
     */
    public void printDataJb() {
        // Returns without action while no device is selected. closeport() runs before the manager
        // for slot 0 is rebuilt with this device's MAC address.
        if (mDevice == null) return;
        closeport();
        DeviceConnFactoryManager.Build build = new DeviceConnFactoryManager.Build()
                .setId(0)
                .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                .setMacAddress(mDevice.getAddress());
        build.build();
        threadPool = ThreadPool.getInstantiation();
        Observable<Boolean> observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Opening the port happens on the io thread. If the manager is missing or not
                // connected afterwards, false is emitted and printErr follows.
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].openPort();
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] == null || !DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState()) {
                    e.onNext(false);
                    return;
                }
                ToastUtils.showLong("打印数据发送成功，正在打印中...");
                mBlueToolsInterface.connectSuccess();
                PrintDataMaker printDataMaker = null;
                // Each code parses msgData into its own DTO type and picks the matching maker.
                // Types 7 and 9 share PurchaseInfoSingleDTO, and types 5 and 8 share
                // CsrSeqDetailDto.
                if (printType == 1){//销售小票
                    SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(msgData, SaleOrderDetailDTO.class);
                    printDataMaker = new SalePrintDataMaker(mContext, saleOrderDetailDTO);
                }else if (printType == 2){//退货小票
                    StockBackSingleDTO stockBackSingleDTO = JsonUtil.fromJson(msgData, StockBackSingleDTO.class);
                    printDataMaker = new StockBackPrintDataMaker(mContext, stockBackSingleDTO);
                }else if (printType == 3){//出库小票
                    StockOutSingleDTO stockOutSingleDTO = JsonUtil.fromJson(msgData, StockOutSingleDTO.class);
                    printDataMaker = new StockOutPrintDataMaker(mContext, stockOutSingleDTO);
                }else if (printType == 15){//入库打印
                    StockInSingleDTO stockInSingleDTO = JsonUtil.fromJson(msgData, StockInSingleDTO.class);
                    printDataMaker = new StockInPrintDataMaker(mContext, stockInSingleDTO);
                }else if (printType == 5){//账单打印
                    CsrSeqDetailDto csrSeqDetailDto = JsonUtil.fromJson(msgData, CsrSeqDetailDto.class);
                    printDataMaker = new AccountPrintDataMaker(mContext, csrSeqDetailDto);
                }else if (printType == 7){//采购小票
                    PurchaseInfoSingleDTO receiveInfoSingleDTO = JsonUtil.fromJson(msgData, PurchaseInfoSingleDTO.class);
                    printDataMaker = new SupplyPrintDataMaker(mContext, receiveInfoSingleDTO);
                }else if (printType == 9){//采购退货小票
                    PurchaseInfoSingleDTO receiveInfoSingleDTO = JsonUtil.fromJson(msgData, PurchaseInfoSingleDTO.class);
                    printDataMaker = new BackSupplyPrintDataMaker(mContext, receiveInfoSingleDTO);
                }else if (printType == 8){//采购统计账单
                    CsrSeqDetailDto csrSeqDetailDto = JsonUtil.fromJson(msgData, CsrSeqDetailDto.class);
                    printDataMaker = new SupplyAccountPrintDataMaker(mContext, csrSeqDetailDto);
                }else if (printType == 10){//对账明细
                    ReconcileSeqForPrintDTO reconcileSeqForPrintDTO = JsonUtil.fromJson(msgData, ReconcileSeqForPrintDTO.class);
                    printDataMaker = new ReconcileDetailPrintDataMaker(mContext, reconcileSeqForPrintDTO);
                }else if (printType == 11){//对账单
                    ReconcileAllPrintDTO csrSeqDetailDto = JsonUtil.fromJson(msgData, ReconcileAllPrintDTO.class);
                    printDataMaker = new ReconcilePrintDataMaker(mContext, csrSeqDetailDto);
                }else if (printType == 12){//调拨单
                    AllotStockSingleDTO allotStockSingleDTO = JsonUtil.fromJson(msgData, AllotStockSingleDTO.class);
                    printDataMaker = new TbPrintDataMaker(mContext, allotStockSingleDTO);
                }else if (printType == 14){//预约单
                    PreOrderSingleDTO preOrderSingleDTO = JsonUtil.fromJson(msgData, PreOrderSingleDTO.class);
                    printDataMaker = new PreOrderPrintDataMaker(mContext, preOrderSingleDTO);
                }else if (printType == 16){//账单分享pdf
                    AccountShareBean accountShareBean = JsonUtil.fromJson(msgData, AccountShareBean.class);
                    // A share bean of type 2 gets the list-style maker; every other type gets the
                    // single-bill maker.
                    if (accountShareBean.getType() == 2){
                        printDataMaker = new CusAccountPrintListDataMaker(mContext, accountShareBean);
                    }else {
                        printDataMaker = new CusAccountPrintDataMaker(mContext, accountShareBean);
                    }
                }else if (printType == 17){//报价单打印
                    QuotationSingleDTO quotationSingleDTO = JsonUtil.fromJson(msgData, QuotationSingleDTO.class);
                    printDataMaker = new QuotationPrintDataMaker(mContext, quotationSingleDTO);
                }else if (printType == 18){//待出库打印
                    ToBeStockOutDetailDTO toBeStockOutDetailDTO = JsonUtil.fromJson(msgData, ToBeStockOutDetailDTO.class);
                    printDataMaker = new StockWaitOutPrintDataMaker(mContext, toBeStockOutDetailDTO);
                }

                // The receipt bytes are built by PrintContent.getReceipt from the chosen maker and
                // sent on slot 0.
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].sendDataImmediately(PrintContent.getReceipt(printDataMaker));
                try {
                    // Holds the io thread for one second after sending, so printFinish fires at
                    // least a second after the data goes out. An interruption only cuts the wait
                    // short.
                    Thread.sleep(1000);
                } catch (Exception exception) {
                }
                e.onNext(true);
            }
        });
        mMainSubscription.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean != null && !aBoolean) {
                    printErr();
                } else if (aBoolean != null && aBoolean) {
                    mBlueToolsInterface.printFinish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures are only logged here, so the caller gets neither printErr nor
                // printFinish.
                LogUtil.e("===========RX", throwable.getMessage());
            }
        }));
    }

}
