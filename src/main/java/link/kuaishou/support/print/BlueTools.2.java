package link.kuaishou.support.print;

import am.util.printer.PrintUtils;
import am.util.printer.jb.BluetoothPort;
import am.util.printer.sp.PrinterInstance;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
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
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.support.print.bean.DsPrintBean;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;

/**
 * Builds receipt rows from sale, return and stock-out details, and opens the Bluetooth printer
 * connection. Running totals accumulate in mCount and mSumPrice across calls.
 */
public class BlueTools {
    private Double mSumPrice;
    private Integer mCount;
    private CompositeDisposable mMainSubscription;
    private BlueToolsInterface mBlueToolsInterface;

    public interface PrintCallBack {


        void print();

        void printFinish();
    }

    /**
     * Opens the printer through PrinterInstance for mDevice. openConnection runs on an io thread,
     * and its result is handled on the main thread.
     */
    public void printSp(final PrintCallBack printCallBack) {
        mPritner = PrinterInstance.getPrinterInstance(mDevice,
                new Handler() {
                    public void handleMessage(Message msg) {

                    }
                });
        // The subscription is kept in mMainSubscription so it can be disposed together with the
        // others.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                e.onNext(mPritner.openConnection());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        LogUtil.e("=====printJb", aBoolean + "");
                        if (aBoolean) {
                            printOk(printCallBack);
                        } else {
                            printErr();

                        }
                        // connectSuccess is called whether or not the connection opened, and also
                        // from the error path. It marks the end of the attempt, not success.
                        mBlueToolsInterface.connectSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===rx", throwable.getMessage());
                        mBlueToolsInterface.connectSuccess();
                        printErr();
                    }
                }));


    }

    private BluetoothPort mPort;
    private PrinterInstance mPritner;

    /**
     * Opens the printer through a new BluetoothPort built from mDevice's address. openPort runs on
     * an io thread, and the result is handled on the main thread.
     */
    public void printJb(final PrintCallBack printCallBack) {
        mPort = new BluetoothPort(mDevice.getAddress());

        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    e.onNext(mPort.openPort());

                } catch (Exception err) {
                    // If openPort throws, a short toast reports that the Bluetooth port is busy.
                    ToastUtils.showShort("蓝牙端口被占用");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        LogUtil.e("=====printJb", aBoolean + "");
                        // A true result leads to printOk with the caller's callback, and false
                        // leads to printErr.
                        if (aBoolean) {
                            printOk(printCallBack);
                        } else {
                            printErr();

                        }
                        mBlueToolsInterface.connectSuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===rx", throwable.getMessage());
                        mBlueToolsInterface.connectSuccess();
                        printErr();
                    }
                }));


    }

    /**
     * Appends one DsPrintBean per style to dsPrintBeanList. Sales go first, then returns from the
     * return records, or from the back list when there are none. Colour and size entries are
     * packed into lines for the sku list.
     */
    private void initHasSize(SaleOrderDetailDTO saleOrderDetailDTO, boolean isShowEmpty,
                             List<DsPrintBean> dsPrintBeanList) {
        if (saleOrderDetailDTO.getClothingDTOList() != null && saleOrderDetailDTO
                .getClothingDTOList().size() > 0) {
            for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderDetailDTO
                    .getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = saleOrderShowDetailClothingDTO
                        .getDetailClothingDTOList();
                StringBuilder stringBuilderTemp = new StringBuilder();
                Boolean frisk = true;
                List<String> skuList = new ArrayList<>();
                double price = 0;
                int totalCount = 0;
                int num = 0;
                for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : detailClothingDTOList) {
                    // With isShowEmpty set, entries with qty <= 0 are left out entirely. Otherwise
                    // they stay in, contribute zero, and print "-" in place of a quantity.
                    if (isShowEmpty && saleOrderDetailClothingDTO.getQty() <= 0) {
                        continue;
                    }
                    // price keeps the value from the last entry that was not skipped. It stays 0
                    // if every entry was skipped.
                    price = saleOrderDetailClothingDTO.getPrice();
                    num = saleOrderDetailClothingDTO.getQty();
                    // mCount and mSumPrice are only ever added to here and never reset. The caller
                    // must reset them before building a new receipt, or totals carry over from
                    // earlier ones.
                    mCount += num;
                    totalCount += num;
                    mSumPrice += (num * saleOrderDetailClothingDTO.getPrice());
                    if (frisk) {
                        frisk = false;
                    } else {
                        stringBuilderTemp.append("  ");
                    }
                    stringBuilderTemp.append(saleOrderDetailClothingDTO.getColorName() + "-");
                    stringBuilderTemp.append(saleOrderDetailClothingDTO.getSizeName() + ":");
                    // A pack size above 1 prints packs times pack size, such as "3x6", instead of
                    // the plain quantity.
                    if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                        stringBuilderTemp.append(
                                num > 0 ? saleOrderDetailClothingDTO.getTotalPack() + "x" +
                                        saleOrderDetailClothingDTO.getPackNum() : "-");
                    } else {
                        stringBuilderTemp.append(
                                num > 0 ? saleOrderDetailClothingDTO.getQty() : "-");
                    }
                    // A line is flushed once its width, as measured by
                    // PrintUtils.getStringCharacterLength, reaches 38. The entry that crosses the
                    // limit stays on that line, so a flushed line can be longer than 38.
                    if (PrintUtils.getStringCharacterLength(stringBuilderTemp.toString()) >= 38) {
                        skuList.add(stringBuilderTemp.toString());
                        stringBuilderTemp.setLength(0);
                        // Resetting frisk means the next entry starts the new line without the
                        // two-space separator.
                        frisk = true;
                    }
                }
                if (StringUtil.isNotEmpty(stringBuilderTemp.toString())) {
                    skuList.add(stringBuilderTemp.toString());
                }
                // A style whose entries were all skipped adds no row at all.
                if (skuList.size() > 0) {
                    dsPrintBeanList.add(DsPrintBean.create()
                            .setName(saleOrderShowDetailClothingDTO.getClothingNo() + "/" +
                                    saleOrderShowDetailClothingDTO.getClothingName())
                            .setSkuList(skuList)
                            .setCountPrice("￥" + Tools.getPointStr(price))
                            .setPrice(Tools.getPriceDeformat(totalCount * price))
                            .setNum(String.valueOf(totalCount)));
                }
            }
        }
        //退货
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null && saleOrderDetailDTO
                .getReturnClothingDTOList
                        ().size() > 0) {

            List<ReturnClothingDetailDTO> returnClothingDTOList = saleOrderDetailDTO
                    .getReturnClothingDTOList();
            int returnClothingDTOListSize = returnClothingDTOList.size();
            for (int index = 0; index < returnClothingDTOListSize; index++) {
                ReturnClothingDetailDTO returnClothingDTO = returnClothingDTOList.get(index);
                // The back list on the passed DTO is cleared and refilled for each return record,
                // so this method changes the caller's object. After the loop, that list holds only
                // the last record's items.
                saleOrderDetailDTO.getBackClothingDTOList().clear();
                saleOrderDetailDTO.getBackClothingDTOList().addAll(returnClothingDTO
                        .getReturnClothingDTOList());
                for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO :
                        saleOrderDetailDTO.getBackClothingDTOList()) {

                    List<SaleOrderDetailClothingDTO> detailClothingDTOList =
                            saleOrderShowDetailClothingDTO.getDetailClothingDTOList();
                    List<String> skuList = new ArrayList<>();
                    StringBuilder stringBuilderTemp = new StringBuilder();
                    Boolean frisk = true;
                    double price = 0;
                    int totalCount = 0;
                    int num = 0;
                    for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO :
                            detailClothingDTOList) {
                        if (isShowEmpty && saleOrderDetailClothingDTO.getQty() <= 0) {
                            continue;
                        }
                        price = saleOrderDetailClothingDTO.getPrice();
                        num = saleOrderDetailClothingDTO.getQty();
                        // Returned quantities and amounts are subtracted from the running totals.
                        // A return of 2 at 50 moves mCount by -2 and mSumPrice by -100.
                        mCount += (num * -1);
                        totalCount += num;
                        mSumPrice += (num * saleOrderDetailClothingDTO.getPrice() * -1);
                        if (frisk) {
                            frisk = false;
                        } else {
                            stringBuilderTemp.append("  ");
                        }
                        stringBuilderTemp.append(saleOrderDetailClothingDTO.getColorName() + "-");
                        stringBuilderTemp.append(saleOrderDetailClothingDTO.getSizeName() + ":");
                        if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                            stringBuilderTemp.append("退" + (num > 0 ? saleOrderDetailClothingDTO
                                    .getTotalPack() + "x" + saleOrderDetailClothingDTO.getPackNum
                                    () : "-"));
                        } else {
                            stringBuilderTemp.append("退" + (num > 0 ? saleOrderDetailClothingDTO
                                    .getQty() : "-"));
                        }
                        if (PrintUtils.getStringCharacterLength(stringBuilderTemp.toString()) >= 38) {
                            skuList.add(stringBuilderTemp.toString());
                            stringBuilderTemp.setLength(0);
                            frisk = true;
                        }
                    }
                    if (StringUtil.isNotEmpty(stringBuilderTemp.toString())) {
                        skuList.add(stringBuilderTemp.toString());
                    }

                    if (skuList.size() > 0) {
                        dsPrintBeanList.add(DsPrintBean.create()
                                .setName(saleOrderShowDetailClothingDTO.getClothingNo() + "/" +
                                        saleOrderShowDetailClothingDTO.getClothingName())
                                .setSkuList(skuList)
                                .setCountPrice("￥" + Tools.getPointStr(price))
                                .setPrice(Tools.getPriceDeformat(totalCount * price * -1))
                                .setNum("-" + totalCount));
                    }

                }
            }
        } else if (saleOrderDetailDTO.getBackClothingDTOList() != null && saleOrderDetailDTO
                .getBackClothingDTOList
                        ().size() > 0) {

            for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderDetailDTO
                    .getBackClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = saleOrderShowDetailClothingDTO
                        .getDetailClothingDTOList();
                List<String> skuList = new ArrayList<>();
                StringBuilder stringBuilderTemp = new StringBuilder();
                Boolean frisk = true;
                double price = 0;
                int totalCount = 0;
                int num = 0;
                for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : detailClothingDTOList) {
                    if (isShowEmpty && saleOrderDetailClothingDTO.getQty() <= 0) {
                        continue;
                    }
                    price = saleOrderDetailClothingDTO.getPrice();
                    num = saleOrderDetailClothingDTO.getQty();
                    mCount += (num * -1);
                    totalCount += num;
                    mSumPrice += (num * saleOrderDetailClothingDTO.getPrice() * -1);
                    if (frisk) {
                        frisk = false;
                    } else {
                        stringBuilderTemp.append("  ");
                    }
                    stringBuilderTemp.append(saleOrderDetailClothingDTO.getColorName() + "-");
                    stringBuilderTemp.append(saleOrderDetailClothingDTO.getSizeName() + ":");
                    if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                        stringBuilderTemp.append("退" + (num > 0 ? saleOrderDetailClothingDTO
                                .getTotalPack() + "x" + saleOrderDetailClothingDTO.getPackNum() :
                                "-"));
                    } else {
                        stringBuilderTemp.append("退" + (num > 0 ? saleOrderDetailClothingDTO
                                .getQty() : "-"));
                    }
                    if (PrintUtils.getStringCharacterLength(stringBuilderTemp.toString()) >= 38) {
                        skuList.add(stringBuilderTemp.toString());
                        stringBuilderTemp.setLength(0);
                        frisk = true;
                    }
                }
                if (StringUtil.isNotEmpty(stringBuilderTemp.toString())) {
                    skuList.add(stringBuilderTemp.toString());
                }

                if (skuList.size() > 0) {
                    dsPrintBeanList.add(DsPrintBean.create()
                            .setName(saleOrderShowDetailClothingDTO.getClothingNo() + "/" +
                                    saleOrderShowDetailClothingDTO.getClothingName())
                            .setSkuList(skuList)
                            .setCountPrice("￥" + Tools.getPointStr(price))
                            .setPrice(Tools.getPriceDeformat(totalCount * price * -1))
                            .setNum("-" + totalCount));
                }

            }

        }
    }

    /**
     * Same layout as initHasSize for stock-out details. It uses outQty and has no pack display and
     * no return handling.
     */
    private void initHasSizeOut(StockOutSingleDTO saleOrderDetailDTO, boolean isShowEmpty,
                                List<DsPrintBean> dsPrintBeanList) {

        if (saleOrderDetailDTO.getDetailDTOList() != null && saleOrderDetailDTO.getDetailDTOList
                ().size() > 0) {
            for (StockOutShowDetailDTO stockOutShowDetailDTO : saleOrderDetailDTO
                    .getDetailDTOList()) {
                List<StockOutDetailDTO> detailClothingDTOList = stockOutShowDetailDTO
                        .getStockOutDetailDTOList();
                StringBuilder stringBuilderTemp = new StringBuilder();
                Boolean frisk = true;
                List<String> skuList = new ArrayList<>();
                double price = 0;
                int totalCount = 0;
                int num = 0;
                for (StockOutDetailDTO stockOutDetailDTO : detailClothingDTOList) {
                    if (isShowEmpty && stockOutDetailDTO.getOutQty() <= 0) {
                        continue;
                    }
                    price = stockOutDetailDTO.getPrice();
                    num = stockOutDetailDTO.getOutQty();
                    mCount += num;
                    totalCount += num;
                    mSumPrice += (num * stockOutDetailDTO.getPrice());
                    if (frisk) {
                        frisk = false;
                    } else {
                        stringBuilderTemp.append("  ");
                    }
                    stringBuilderTemp.append(stockOutDetailDTO.getColorName() + "-");
                    stringBuilderTemp.append(stockOutDetailDTO.getSizeName() + ":");
                    // No pack handling here, so the plain out quantity is printed, or "-" when it
                    // is not positive.
                    stringBuilderTemp.append(num > 0 ? stockOutDetailDTO
                            .getOutQty() : "-");

                    if (PrintUtils.getStringCharacterLength(stringBuilderTemp.toString()) >= 38) {
                        skuList.add(stringBuilderTemp.toString());
                        stringBuilderTemp.setLength(0);
                        frisk = true;
                    }
                }
                if (StringUtil.isNotEmpty(stringBuilderTemp.toString())) {
                    skuList.add(stringBuilderTemp.toString());
                }

                if (skuList.size() > 0) {
                    dsPrintBeanList.add(DsPrintBean.create()
                            .setName(stockOutShowDetailDTO.getClothingNo() + "/" +
                                    stockOutShowDetailDTO.getClothingName())
                            .setSkuList(skuList)
                            .setCountPrice("￥" + Tools.getPointStr(price))
                            .setPrice(Tools.getPriceDeformat(totalCount * price))
                            .setNum(String.valueOf(totalCount)));
                }

            }
        }

    }

    /**
     * Static, so one device is shared by every instance. It must be set before printSp or printJb
     * run.
     */
    private static BluetoothDevice mDevice;
}
