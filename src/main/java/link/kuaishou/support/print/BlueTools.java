/*
 * Sends business documents to Bluetooth printers. check parses a JSON envelope into printType and
 * msgData and makes sure the adapter is on; onlyPrint then picks the device saved for that type,
 * checks pairing, and _print loads settings and dispatches. Receipts go through print or
 * printDataJb, labels through printJb, printSp or printZhiKe with a PrintCallBack, and sale or
 * stock-out tables are drawn as views, cut into page bitmaps and sent over an ESCP BluetoothPipe.
 * Fields carry the static device, the parsed job, detailBean, the open connection and the totals
 * mCount and mSumPrice, and every background job joins the given CompositeDisposable.
 */
package link.kuaishou.support.print;

import am.util.printer.PrintConstant;
import am.util.printer.PrintExecutor;
import am.util.printer.PrinterCpclSDK;
import am.util.printer.PrinterStateInterface;
import am.util.printer.jb.BluetoothPort;
import am.util.printer.jbnew.ThreadPool;
import am.util.printer.sp.PrinterInstance;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import com.blankj.utilcode.util.ToastUtils;
import com.fendario.print.PrintCommands.ESCP;
import com.fendario.print.Transmission.Pipe;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.PrintAddressBean;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BarCodePrintEvent;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.Tools;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import am.util.printer.PrintUtils;
import android.os.Handler;
import android.os.Message;
import io.reactivex.functions.Consumer;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.support.print.bean.DsPrintBean;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.blankj.utilcode.util.ImageUtils;
import com.fendario.print.Transmission.BluetoothPipe;
import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.support.print.bean.DsPrintSkuBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.QRCodeUtil;
import am.util.printer.PrintDataMaker;
import am.util.printer.jbnew.DeviceConnFactoryManager;
import am.util.printer.jbnew.PrintContent;
import link.kuaishou.m.mine.customer.AccountShareBean;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.stock.AllotStockSingleDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.saleorder.StockInSingleDTO;
import link.kuaishou.m.saleorder.ToBeStockOutDetailDTO;
import link.kuaishou.m.statis.ReconcileAllPrintDTO;
import link.kuaishou.m.statis.ReconcileSeqForPrintDTO;
import am.util.printer.PrintSocketHolder;
import android.graphics.Paint;
import android.os.Build;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.TbdShowSettingDTO;
import link.kuaishou.util.DialogUtil;

// Builds printable bitmaps of delivery slip layouts, filling text views and QR codes from the stock-out data.
/**
 * Builds receipt rows from sale, return and stock-out details, and opens the Bluetooth printer
 * connection. Running totals accumulate in mCount and mSumPrice across calls.
 *
 * Builds the item rows for a printed receipt from sale-order and stock-out data. Each style
 * becomes one DsPrintBean, and every row added also updates the running totals in mCount and
 * mSumPrice.
 *
 * Lays out a sale order as Android views, turns them into bitmaps, and prints them over a
 * Bluetooth ESCP pipe.
 *
 * Holds the printer connection state and builds stock-out sheets as bitmaps for a Bluetooth ESC/P
 * printer.
 *
 * desc   : 蓝牙打印机测试工具类
 *
 * Sends one print job, chosen by printType and msgData, to the Bluetooth printer in mDevice, and
 * reports progress through mBlueToolsInterface.
 *
 * Renders stock-out bills as bitmaps from mStockOutSingleDTO and detailBean, and closes the
 * printer port held at index id.
 */
public class BlueTools {

    /**
     * Used to create every view and passed to each data maker. check casts it to Activity to start
     * the system request that enables Bluetooth, so it must be an Activity whenever Bluetooth may
     * be off.
     */
    private Context mContext;
    /**
     * Receives every outcome of a job. On most paths connectSuccess is called after each
     * connection attempt whether it worked or not, so it marks the end of connecting rather than
     * success alone.
     */
    private BlueToolsInterface mBlueToolsInterface;

    /**
     * Static, so the chosen printer is shared by every BlueTools instance. check(String) reuses
     * whatever device the last call left here, and connect2BlueToothdevice may swap it for the
     * device saved under the current print type.
     */
    private static BluetoothDevice mDevice;
    /**
     * Set from BluetoothAdapter.getDefaultAdapter in check or in onlyPrint(BluetoothDevice).
     * onlyPrint() treats null as a phone without Bluetooth, and printZhiKe uses it without a null
     * check, so one of those two must run before any print path.
     */
    private BluetoothAdapter mBtAdapter;


    /**
     * Boxed Integer with no initial value. The row builders add to it with +=, which needs a
     * non-null value, so printDsModel4 and printOutDsModel4 set it to 0 before calling them. It
     * ends as the total quantity shown on the last page, with returned items subtracted.
     */
    private Integer mCount;
    /**
     * Request code handed to startActivityForResult when Bluetooth has to be enabled, so the
     * calling screen can tell this request's result apart from others.
     */
    private int fromView;
    /**
     * When true, the device passed to check is used as given: the address saved per print type is
     * ignored, and printErr shows only a toast instead of a dialog that offers picking another
     * device.
     */
    private boolean mNoChangeDevice;

    /**
     * A two-step job handed to printJb, printSp and printZhiKe once a connection is open. printOk
     * runs print on an io thread to push data through the open port, then calls printFinish on the
     * main thread if print returned without throwing.
     */
    public interface PrintCallBack {
        /**
         * Runs on the main thread after print has returned; every callback in this class uses it
         * to toast and forward printFinish to the listener.
         */
        void printFinish();

        /**
         * Runs on an io thread, so it may block while writing to the printer; it must not touch
         * views.
         */
        void print();
    }

    /**
     * Outcome callbacks for the caller. On the table and DeviceConnFactoryManager paths
     * connectSuccess is called from the io thread inside the job, on the label paths from the main
     * thread.
     */
    public interface BlueToolsInterface {
        /**
         * Called by check only when the adapter is already enabled; when it is off, the enable
         * request goes out and this is not called.
         */
        void blueIsOpen();

        /**
         * Called after a connection attempt on the label paths whether it succeeded or failed, and
         * on the table and receipt paths once a connection is confirmed.
         */
        void connectSuccess();

        /**
         * Called when the target device reports BOND_NONE, after a toast asking to pair.
         */
        void noBond();

        /**
         * Called when there is no Bluetooth adapter, when no address is saved for the print type,
         * and when the user chooses to reselect in the printErr dialog.
         */
        void noDevice();

        /**
         * Called once the print data has been handed over; on the legacy receipt path only when
         * the executor reports error code 0.
         */
        void printFinish();
    }

    /**
     * Stores collaborators only; no Bluetooth work starts until check. Every background job
     * created later is added to mMainSubscription, so disposing that container stops pending
     * connections and sends.
     */
    public BlueTools(CompositeDisposable mMainSubscription, Context context, BlueToolsInterface mBlueToolsInterface, int fromView) {
        mContext = context;
        this.mBlueToolsInterface = mBlueToolsInterface;
        this.fromView = fromView;
        this.mMainSubscription = mMainSubscription;
    }

    /**
     * Port used by the printJb path; each printJb call replaces it with a new BluetoothPort for
     * the current device, and the JBDataMaker calls inside the callbacks write to it.
     */
    private BluetoothPort mPort;
    /**
     * Set by check from the envelope and read by connect2BlueToothdevice, _print, print and
     * printDataJb. Code 13 is also handled: it has its own saved address and goes to
     * JBDataMaker.printBarCode.
     */
    private int printType;//1：销售小票 2：退货小票 3：出库小票4：大商 5 对账单打印 6 一码通  7 采购小票 8 采购统计账单 9 退货给供应商小票 10 对账明细导出 11 对账单导出 12 调拨单打印 14 预约单打印 15入库打印 16 账单分享打印-pdf 17 报价单打印 18 待出库打印
    /**
     * Inner payload string from the envelope; each path parses it again into the DTO its print
     * type needs, so its shape must match printType.
     */
    private String msgData;
    /**
     * Created anew by each printZhiKe call; the PrintCallBack given there writes through it after
     * the connection succeeds.
     */
    private PrinterCpclSDK zkSDK;
    /**
     * Last state the CPCL SDK reported; printZhiKe emits it after connect returns. It is an
     * instance field that starts at ERROR_1, which printZhiKe handles as a failed connection, so a
     * connect that reports no state reads as that failure on the first call and as the previous
     * state afterwards.
     */
    private int cState = PrintConstant.ERROR_1;
    /**
     * Slot in DeviceConnFactoryManager's manager array that printDataJb checks and closeport
     * closes. printDataJb builds and opens slot 0, which matches only because id stays 0.
     */
    private int id = 0;
    //DeviceConnFactoryManager 打印
    private ThreadPool threadPool;
    /**
     * Printer instance built by printSp for the current device; SPDataMaker draws into it from the
     * callback's print step.
     */
    private PrinterInstance mPritner;
    /**
     * Created by each call to print on the legacy path; its result listener closes the socket when
     * the job ends.
     */
    private PrintExecutor executor;
    /**
     * Bluetooth pipe for the table paths. printDsModel4, printOutDsModel4 and printDs each close
     * and clear a previous pipe before laying out views, then open a new one inside the io job.
     */
    private Pipe mPipe;
    /**
     * Rebuilt around mPipe each time a new pipe is opened, and handed to the table makers that
     * send the page bitmaps.
     */
    private ESCP mEscpos9Pin;//针式打印机使用
    //-------------------出库单的dto---------------------
    private StockOutSingleDTO mStockOutSingleDTO;
    /**
     * Running total amount paired with mCount; returned goods are subtracted. A negative total
     * switches the footer labels from received wording to refund wording.
     */
    private Double mSumPrice;
    /**
     * Settings for the current print type, loaded by _print and read by every later path and
     * layout, so _print must have run first.
     */
    private PrintDetailBean detailBean;
    /**
     * Owner of every Rx subscription created here, supplied by the constructor.
     */
    private CompositeDisposable mMainSubscription;


    /**
     * Reuses the static mDevice and leaves device changes allowed, so the printer used may become
     * the one saved for the envelope's print type.
     */
    public void check(String msgData) {
        check(msgData, mDevice, false);

    }

    /**
     * Parses the envelope and makes sure Bluetooth is on, but never connects; connecting starts
     * only when onlyPrint is called. printType and msgData are set only here, so this must run
     * before onlyPrint for each job.
     */
    public void check(String msgData, BluetoothDevice device, boolean noChange) {
        mNoChangeDevice = noChange;
        mDevice = device;
        // Only the type and the data string are read from the envelope; the data stays a string
        // and is parsed into a typed DTO later by each path.
        PrintFromData dataFromJson = JsonUtil.fromJson(msgData, PrintFromData.class);
        this.msgData = dataFromJson.getData();
        printType = dataFromJson.getType();

        // Stops discovery on the adapter kept from an earlier call before fetching it again, since
        // a running discovery competes with new connections.
        if (mBtAdapter != null) {
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
        }
        // The adapter is fetched again on every call and kept for onlyPrint.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            // A disabled adapter triggers the system enable request, whose result returns to the
            // Activity with request code fromView; blueIsOpen is not called on this branch.
            if (!mBtAdapter.isEnabled()) {
                LogUtil.d("test31", "BtAdapter.isEnabled:false");
                Intent enRqeust = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) mContext).startActivityForResult(enRqeust, fromView);
            } else {
                LogUtil.d("test31", "BtAdapter.isEnabled:true");
                mBlueToolsInterface.blueIsOpen();
            }
        } else {
            // No default adapter means the phone has no Bluetooth, reported as no device.
            mBlueToolsInterface.noDevice();
        }
    }

    /**
     * Starts connecting with the state check left behind; only a missing adapter is tested here.
     */
    public void onlyPrint() {
        if (mBtAdapter != null) {
            // Device choice, pairing check and dispatch all happen in connect2BlueToothdevice.
            connect2BlueToothdevice();
        } else {
            mBlueToolsInterface.noDevice();
        }
    }

    /**
     * Variant for a device the user just picked. It sets the adapter itself, but printType and
     * msgData must already come from check, and mNoChangeDevice keeps the value check gave it, so
     * with device changes allowed the saved address for the type can still replace this device.
     */
    public void onlyPrint(BluetoothDevice device) {
        mDevice = device;
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        onlyPrint();
    }


    /**
     * Chooses the target device and checks its pairing before handing off to _print.
     */
    private void connect2BlueToothdevice() {
        // With device changes allowed, the address saved for the current print type takes priority
        // over mDevice.
        if (!mNoChangeDevice) {
            // Stays empty when the print type has no saved printer, which ends in noDevice below.
            String address = "";

            // Per-type saved printer addresses; _print writes the address it used back into this
            // bean.
            PrintAddressBean printAddressBean = KuaiShouAppHolder.getPrintAddressBean();
            // Types 3 and 12 share the stock-out address, 5 and 8 the pay address, 10 and 11 the
            // reconcile address, and 14 reuses the sale-order address; a type without a case
            // leaves the address empty.
            switch (printType) {
                case 1:
                    address = printAddressBean.getSaleOrderAddress();
                    break;
                case 2:
                    address = printAddressBean.getBackOrderAddress();
                    break;
                case 3://出库单打印
                case 12:
                    address = printAddressBean.getOutStockAddress();
                    break;
                case 4://打包
                    address = printAddressBean.getOutStockPackageAddress();
                    break;
                case 5:
                case 8:
                    address = printAddressBean.getPayAddress();

                    break;
                case 6:
                    address = printAddressBean.getCusAddress();
                    break;
                case 7:
                    address = printAddressBean.getSupplyAddress();
                    break;

                case 9:
                    address = printAddressBean.getSupplybackAddress();
                    break;
                case 10:
                case 11:
                    address = printAddressBean.getReconAddress();
                    break;
                case 13:
                    address = printAddressBean.getBarCodeAddress();
                    break;
                case 14:
                    address = printAddressBean.getSaleOrderAddress();
                    break;
                case 15:
                    address = printAddressBean.getInStockAddress();
                    break;

                case 16:
                    address = printAddressBean.getKhdzAddress();
                    break;

                case 17:
                    address = printAddressBean.getBjdAddress();
                    break;

                case 18:
                    address = printAddressBean.getWaitAddress();
                    break;
            }

            // Only a non-empty saved address is used. A matching address keeps the current device
            // object; a different one or a missing device gets a new object from getRemoteDevice.
            if (StringUtil.isNotEmpty(address)) {
                if (mDevice != null) {
                    if (!mDevice.getAddress().equals(address)) {
                        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                    }
                } else
                    mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                // BOND_NONE stops the job with a toast and noBond; any other bond state continues
                // to _print.
                if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    ToastUtils.showShort("未绑定设备");
                    mBlueToolsInterface.noBond();
                } else {
                    // Paired device for the saved address: continue with settings and dispatch.
                    _print();
                }
            } else {
                mBlueToolsInterface.noDevice();
            }
        } else {
            // Fixed device: only the pairing check applies, with a toast asking to pair first.
            if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                ToastUtils.showShort("请先配对");
                mBlueToolsInterface.noBond();
            } else {
                _print();
            }
        }
    }


    /**
     * Loads settings, dispatches to the path for printType, and records the device's address as
     * the saved printer for that type. The bean is saved at the end, before the asynchronous print
     * has finished, so a print that later fails still leaves this device saved.
     */
    private void _print() {
        ToastUtils.showLong("蓝牙连接中，请稍等");

        // Read here and written back at the end with the address actually used.
        PrintAddressBean printAddressBean = KuaiShouAppHolder.getPrintAddressBean();

        // some print types share the print settings of another type
        if (printType == 14) {
            // The mapping is 14 to settings 11, 15 to 12, 16 to 14 and 17 to 15; every other type
            // reads the settings stored under its own number.
            detailBean = Tools.getPrintData(11);
        } else {
            if (printType == 15) {
                detailBean = Tools.getPrintData(12);
            } else {
                if (printType == 16) {
                    detailBean = Tools.getPrintData(14);
                } else {
                    if (printType == 17) {
                        detailBean = Tools.getPrintData(15);
                    } else {
                        detailBean = Tools.getPrintData(printType);
                    }
                }
            }
        }

        // A sale whose compatible type is 4 or 6 is printed as page bitmaps by printDsModel4; any
        // other sale goes through print.
        if (printType == 1) {//销售单-----------------------------------销售单打印开始
            detailBean.getCheckMouldName();
            int mouldTypeGtl = detailBean.getCheckCompatibleType();
            if (mouldTypeGtl == 4 || mouldTypeGtl == 6) {
                printDsModel4();
            } else {
                print();
            }
            // Saved as the sale-order printer whichever of the two sale paths ran.
            printAddressBean.setSaleOrderAddress(mDevice.getAddress());
        } else if (printType == 14) {
            // Type 14 is saved under the sale-order address, which is also where
            // connect2BlueToothdevice looks it up.
            print();
            printAddressBean.setSaleOrderAddress(mDevice.getAddress());
        } else if (printType == 2) {
            print();
            printAddressBean.setBackOrderAddress(mDevice.getAddress());
        } else if (printType == 3) {
            int mouldType = detailBean.getCheckCompatibleType();
            if (mouldType == 4 || mouldType == 5) {
                printOutDsModel4();
            } else {
                print();
            }
            printAddressBean.setOutStockAddress(mDevice.getAddress());
        } else if (printType == 12) {
            // Type 12 is saved under the stock-out address it was looked up from.
            print();
            printAddressBean.setOutStockAddress(mDevice.getAddress());
        } else if (printType == 15) {
            print();
            printAddressBean.setInStockAddress(mDevice.getAddress());
        } else if (printType == 5) {
            print();
            printAddressBean.setPayAddress(mDevice.getAddress());
        } else if (printType == 8) {
            print();
            printAddressBean.setPayAddress(mDevice.getAddress());
        } else if (printType == 7) {
            print();
            printAddressBean.setSupplyAddress(mDevice.getAddress());
        } else if (printType == 9) {
            print();
            printAddressBean.setSupplybackAddress(mDevice.getAddress());
        } else if (printType == 16) {
            print();
            printAddressBean.setKhdzAddress(mDevice.getAddress());
        } else if (printType == 17) {
            print();
            printAddressBean.setBjdAddress(mDevice.getAddress());
        } else if (printType == 10 || printType == 11) {
            print();
            printAddressBean.setReconAddress(mDevice.getAddress());
        } else if (printType == 18) {
            print();
            printAddressBean.setWaitAddress(mDevice.getAddress());
        } else if (printType == 4) {
            // The package address is stored before the job starts, so it is kept even if the
            // connection later fails.
            printAddressBean.setOutStockPackageAddress(mDevice.getAddress());
            // Parsed into the field, not a local, because the callbacks and the jbImgView layouts
            // read mStockOutSingleDTO later.
            mStockOutSingleDTO = JsonUtil.fromJson(msgData, StockOutSingleDTO.class);
            if (mStockOutSingleDTO != null && mStockOutSingleDTO.getDetailDTOList() != null) {

                // keep only the details that still have something to print
                for (StockOutShowDetailDTO stockOutShowDetailDTO : mStockOutSingleDTO.getDetailDTOList()) {
                    List<StockOutDetailDTO> dtoList = stockOutShowDetailDTO.getStockOutDetailDTOList();
                    List<StockOutDetailDTO> newDtoList = new ArrayList<>();
                    for (StockOutDetailDTO stockOutDetailDTO : dtoList) {
                        // Only rows with printOutQty above 0 stay; a style whose rows all drop
                        // remains in the list with an empty row list.
                        if (stockOutDetailDTO.getPrintOutQty() > 0) {
                            newDtoList.add(stockOutDetailDTO);
                        }
                    }
                    stockOutShowDetailDTO.setStockOutDetailDTOList(newDtoList);
                }
            }


            // compatibleType 2 prints through the CPCL SDK, 3 renders one of the jbImgView layouts
            // and prints it as an image, and any other value sends text through JBDataMaker.print
            // over the JB port.
            if (detailBean.getCompatibleType() == 2) {
                printZhiKe(new PrintCallBack() {
                    @Override
                    public void printFinish() {
                        ToastUtils.showLong("打印数据发送成功，正在打印中...");
                        mBlueToolsInterface.printFinish();
                    }

                    @Override
                    public void print() {
                        // Runs on the io thread after the SDK connected, writing the filtered
                        // stock-out with the loaded settings.
                        ZKDataMaker.print(zkSDK, mStockOutSingleDTO, detailBean);
                    }
                });

            } else if (detailBean.getCompatibleType() == 3) {
                Bitmap bitmap = null;
                ToastUtils.showShort("图片发送中，请稍等");
                // mouldName 0 to 4 selects the layout; any other value leaves the bitmap null, and
                // that null is still handed to JBDataMaker.printImg.
                int mouldName = detailBean.getMouldName();
                switch (mouldName) {
                    case 0:
                        bitmap = jbImgViewSmallName150();
                        break;
                    case 1:
                        bitmap = jbImgViewNoMx100();
                        break;
                    case 2:
                        bitmap = jbImgViewBigName150();
                        break;
                    case 3:
                        bitmap = jbImgViewMx100();
                        break;
                    case 4:
                        bitmap = jbImgViewNoQrcode150();
                        break;
                }

                // Copied into an effectively final local because the anonymous callback cannot
                // capture a local that was reassigned in the switch.
                Bitmap finalBitmap = bitmap;
                printJb(new PrintCallBack() {
                    @Override
                    public void printFinish() {
                        ToastUtils.showLong("打印数据发送成功，正在打印中...");
                        mBlueToolsInterface.printFinish();
                    }

                    @Override
                    public void print() {
                        // The image is rendered on the calling thread before connecting; only the
                        // send runs on the io thread.
                        JBDataMaker.printImg(mPort, mStockOutSingleDTO, detailBean, finalBitmap);
                    }
                });
            } else {
                printJb(new PrintCallBack() {
                    @Override
                    public void printFinish() {
                        ToastUtils.showLong("打印数据发送成功，正在打印中...");
                        mBlueToolsInterface.printFinish();
                    }

                    @Override
                    public void print() {
                        // Text path: the same filtered stock-out and settings, written through the
                        // JB port.
                        JBDataMaker.print(mPort, mStockOutSingleDTO, detailBean);
                    }
                });
            }

        } else if (printType == 6) {
            // Parsed once here and captured by whichever callback is chosen.
            SendAddressBean sendAddressBean = JsonUtil.fromJson(msgData, SendAddressBean.class);
            printAddressBean.setCusAddress(mDevice.getAddress());
            // The printer family is chosen from the device name through Tools.isJb and Tools.isSp;
            // any other name falls back to the CPCL SDK.
            if (Tools.isJb(mDevice.getName())) {
                printJb(new PrintCallBack() {
                    @Override
                    public void printFinish() {
                        ToastUtils.showLong("打印数据发送成功，正在打印中...");
                        mBlueToolsInterface.printFinish();
                    }

                    @Override
                    public void print() {
                        JBDataMaker.printAddress(mPort, sendAddressBean);
                    }
                });
            } else if (Tools.isSp(mDevice.getName())) {
                printSp(new PrintCallBack() {
                    @Override
                    public void printFinish() {
                        ToastUtils.showLong("打印数据发送成功，正在打印中...");
                        mBlueToolsInterface.printFinish();
                    }

                    @Override
                    public void print() {
                        // Drawn on the SP printer instance that printSp opened for this job.
                        SPDataMaker.drawAddress(mPritner, sendAddressBean);
                    }
                });
            } else {
                printZhiKe(new PrintCallBack() {
                    @Override
                    public void printFinish() {
                        ToastUtils.showLong("打印数据发送成功，正在打印中...");
                        mBlueToolsInterface.printFinish();
                    }

                    @Override
                    public void print() {
                        // Fallback family: the customer address goes through the CPCL SDK.
                        ZKDataMaker.printCusAddress(zkSDK, sendAddressBean);
                    }
                });
            }
        } else if (printType == 13) {
            // Bar-code job; it always uses the JB port, whatever the device name.
            BarCodePrintEvent sendAddressBean = JsonUtil.fromJson(msgData, BarCodePrintEvent.class);
            printAddressBean.setBarCodeAddress(mDevice.getAddress());
            printJb(new PrintCallBack() {
                @Override
                public void printFinish() {
                    ToastUtils.showLong("打印数据发送成功，正在打印中...");
                    mBlueToolsInterface.printFinish();
                }

                @Override
                public void print() {
                    // Runs on the io thread with the event parsed from msgData above.
                    JBDataMaker.printBarCode(mPort, sendAddressBean);
                }
            });
        }
        // Persists the address bean for every type, including paths that changed nothing in it.
        KuaiShouAppHolder.setSaleOrderPrintBean(printAddressBean);
    }


    /**
     * Connects through the CPCL SDK on an io thread and runs the job only when the state after
     * connect is SUCCESS. mBtAdapter must already be set, because it is used without a null check.
     */
    public void printZhiKe(PrintCallBack printCallBack) {
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        // A new SDK object per job; the callback passed in writes through this field later.
        zkSDK = new PrinterCpclSDK();
        zkSDK.setOnStateChangedListener(new PrinterStateInterface() {
            @Override
            public void onStateChange(int STATE) {
                // The listener records the latest state; the value emitted below is whatever it
                // holds once connect returns.
                cState = STATE;
                LogUtil.e("========STATE", cState + "");
            }
        });
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Connects by MAC address on the io thread; the state is read right after.
                zkSDK.connect(mDevice.getAddress());
                emitter.onNext(cState);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            LogUtil.e("====Next", integer + "");

            // ERROR_1 counts as a failure and goes to printErr; ERROR_2 and ERROR_3 only toast;
            // any state other than these and SUCCESS triggers no callback at all.
            if (integer == PrintConstant.ERROR_1) {
                mBlueToolsInterface.connectSuccess();
                printErr();
            } else if (integer == PrintConstant.ERROR_2 || integer == PrintConstant.ERROR_3) {
                ToastUtils.showShort("打印失败，请重新连接蓝牙设备");
                mBlueToolsInterface.connectSuccess();
            } else if (integer == PrintConstant.SUCCESS) {
                mBlueToolsInterface.connectSuccess();
                // SUCCESS reports connectSuccess first and then runs the job through printOk.
                printOk(printCallBack);
            }
        }, throwable -> {
            // A thrown connect error goes to printErr without connectSuccess.
            printErr();
            LogUtil.e("===========RX", throwable.getMessage());
        }));

    }

    /**
     * Opens the SP printer connection off the main thread; connectSuccess follows in every
     * outcome, after printOk or printErr has been started.
     */
    public void printSp(final PrintCallBack printCallBack) {
        mPritner = PrinterInstance.getPrinterInstance(mDevice,
                new Handler() {
                    public void handleMessage(Message msg) {

                    }
                });
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // openConnection blocks on the io thread and its boolean is emitted as the result.
                e.onNext(mPritner.openConnection());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        LogUtil.e("=====printJb", aBoolean + "");
                        // true runs the job through printOk; false shows printErr.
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
                        // A thrown error still reports connectSuccess before printErr, matching
                        // the false case.
                        LogUtil.e("===rx", throwable.getMessage());
                        mBlueToolsInterface.connectSuccess();
                        printErr();
                    }
                }));


    }

    /**
     * Same pattern as printSp for a JB BluetoothPort: a fresh port per call, openPort off the main
     * thread, and an exception from openPort treated like false after a port-busy toast.
     */
    public void printJb(final PrintCallBack printCallBack) {
        // Built from the current device's address; an earlier port is not closed here.
        mPort = new BluetoothPort(mDevice.getAddress());

        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    // openPort's boolean becomes the result; an exception is caught and turned
                    // into false.
                    e.onNext(mPort.openPort());

                } catch (Exception err) {
                    ToastUtils.showShort("蓝牙端口被占用");
                    e.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        LogUtil.e("=====printJb", aBoolean + "");
                        // true runs the job through printOk; false shows printErr; connectSuccess
                        // follows either way.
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
     * Colour-and-size rows for a sale: each style becomes one DsPrintBean whose SKU text lists
     * color-size:qty entries wrapped into lines, and every counted detail adds to mCount and
     * mSumPrice, which must already be non-null. isShowEmpty true drops details with qty at or
     * below zero; false keeps them and prints '-' as their amount. Returns follow the sales with
     * negative totals.
     */
    private void initHasSize(SaleOrderDetailDTO saleOrderDetailDTO, boolean isShowEmpty,
                             List<DsPrintBean> dsPrintBeanList) {
        // A null or empty sale list is skipped, not treated as an error, and the return sections
        // still run.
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
                    // Skipped details add nothing to the style or the running totals.
                    if (isShowEmpty && saleOrderDetailClothingDTO.getQty() <= 0) {
                        continue;
                    }
                    // price keeps the last counted detail's price and is used both as the shown
                    // unit price and as the row-amount multiplier, while mSumPrice adds each
                    // detail's own qty times price. Example: 2 at 10 and 3 at 12 give totalCount
                    // 5, a row amount of 5 x 12 = 60, and mSumPrice growing by 20 + 36 = 56.
                    price = saleOrderDetailClothingDTO.getPrice();
                    num = saleOrderDetailClothingDTO.getQty();
                    mCount += num;
                    totalCount += num;
                    mSumPrice += (num * saleOrderDetailClothingDTO.getPrice());
                    // frisk marks the first entry on a line so only later entries get the
                    // two-space separator; it is set back to true after each wrap.
                    if (frisk) {
                        frisk = false;
                    } else {
                        stringBuilderTemp.append("  ");
                    }
                    stringBuilderTemp.append(saleOrderDetailClothingDTO.getColorName() + "-");
                    stringBuilderTemp.append(saleOrderDetailClothingDTO.getSizeName() + ":");
                    // Pack goods show total packs times pack size, for example totalPack 3 with
                    // packNum 6 prints 3x6; a qty of zero or less prints '-'.
                    if (saleOrderDetailClothingDTO.getPackNum() > 1) {
                        stringBuilderTemp.append(
                                num > 0 ? saleOrderDetailClothingDTO.getTotalPack() + "x" +
                                        saleOrderDetailClothingDTO.getPackNum() : "-");
                    } else {
                        stringBuilderTemp.append(
                                num > 0 ? saleOrderDetailClothingDTO.getQty() : "-");
                    }
                    // Wraps once the line reaches 38 by PrintUtils.getStringCharacterLength. The
                    // entry that crosses the limit stays on the full line, so a line can be longer
                    // than 38.
                    if (PrintUtils.getStringCharacterLength(stringBuilderTemp.toString()) >= 38) {
                        skuList.add(stringBuilderTemp.toString());
                        stringBuilderTemp.setLength(0);
                        frisk = true;
                    }
                }
                // Flushes the last partial line of the style.
                if (StringUtil.isNotEmpty(stringBuilderTemp.toString())) {
                    skuList.add(stringBuilderTemp.toString());
                }
                // A style whose details were all skipped produces no row.
                if (skuList.size() > 0) {
                    // Row name is clothingNo/clothingName; countPrice is the unit price after a
                    // yuan sign; price is the amount formatted by getPriceDeformat; num is the
                    // quantity as text.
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

            // Return records: for each one the order's back-clothing list is cleared and refilled
            // with that record's styles, so the DTO is changed in place and ends holding the last
            // record's styles.
            List<ReturnClothingDetailDTO> returnClothingDTOList = saleOrderDetailDTO
                    .getReturnClothingDTOList();
            int returnClothingDTOListSize = returnClothingDTOList.size();
            // Records are walked by index in list order; each refill replaces what the previous
            // record put there.
            for (int index = 0; index < returnClothingDTOListSize; index++) {
                ReturnClothingDetailDTO returnClothingDTO = returnClothingDTOList.get(index);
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
                        // Returns subtract from both running totals, so a pure return order ends
                        // with negative mCount and mSumPrice.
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
                            // Return entries carry the 退 prefix before the same pack or quantity
                            // text used for sales.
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

                    // Return rows show a '-' before the quantity and a negated amount, for example
                    // 4 at 15 shows -4 and an amount of -60.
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

            // Used only when there are no return records: the back-clothing list already on the
            // DTO is printed with the same return rules.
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
     * Stock-out version of initHasSize: it reads outQty and converts the price with doubleValue,
     * has no pack display and no return section, and adds to the same running totals, which must
     * be non-null.
     */
    private void initHasSizeOut(StockOutSingleDTO saleOrderDetailDTO, boolean isShowEmpty,
                                List<DsPrintBean> dsPrintBeanList) {

        // An empty or missing detail list adds no rows and leaves the totals unchanged.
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
                    // As in the sale builder, the last counted detail's price sets the unit price
                    // and the row-amount multiplier.
                    price = stockOutDetailDTO.getPrice().doubleValue();
                    num = stockOutDetailDTO.getOutQty();
                    mCount += num;
                    totalCount += num;
                    mSumPrice += (num * stockOutDetailDTO.getPrice().doubleValue());
                    if (frisk) {
                        frisk = false;
                    } else {
                        stringBuilderTemp.append("  ");
                    }
                    stringBuilderTemp.append(stockOutDetailDTO.getColorName() + "-");
                    stringBuilderTemp.append(stockOutDetailDTO.getSizeName() + ":");
                    // '-' appears only for a zero or negative outQty, which happens only when zero
                    // rows are kept.
                    stringBuilderTemp.append(num > 0 ? stockOutDetailDTO
                            .getOutQty() : "-");

                    // Same 38-character wrap as the sale rows.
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
     * 销售单：按款汇总各颜色数量（不分尺码）
     */
    private void initNoSize(SaleOrderDetailDTO item, boolean sizeValue, List<DsPrintBean> mList) {
        if (item.getClothingDTOList() != null && item.getClothingDTOList().size() > 0) {
            for (SaleOrderShowDetailClothingDTO m : item.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                StringBuilder sb = new StringBuilder();
                int num = 0;
                List<String> mSKUList = new ArrayList<>();

                // Quantities summed per colour name in first-seen order, so sizes of one colour
                // merge: red S 2 and red M 3 become red:5.
                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                int packNum = 0;
                double price = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getQty() <= 0) {
                            continue;
                        }
                    }
                    // packNum and price come from the last counted detail and are applied to every
                    // colour of the style.
                    packNum = detailClothingDTO.getPackNum();
                    price = detailClothingDTO.getPrice();
                    mCount = mCount + detailClothingDTO.getQty();
                    num += detailClothingDTO.getQty();
                    mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice();
                    // A repeated colour adds to its running count; a new one starts at its own
                    // qty.
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                    }
                }
                Set<Map.Entry<String, Integer>> mSet = mColorSize.entrySet();
                // lineStart suppresses the two-space separator for the first colour on each
                // printed line.
                boolean lineStart = true;
                for (Map.Entry<String, Integer> me : mSet) {
                    String color = me.getKey();
                    Integer count = me.getValue();

                    // A new line gets no leading two-space separator. lineStart is set back to true
                    // after each wrap so the next colour starts clean.
                    if (lineStart) {
                        lineStart = false;
                    } else {
                        sb.append("  ");
                    }

                    sb.append(color + ":");
                    // With packNum above 1 the colour total is shown in whole packs by integer
                    // division: count 12 with packNum 6 prints 2x6, count 7 prints 1x6.
                    if (packNum > 1) {
                        sb.append((count > 0 ? (count / packNum) + "x" + packNum : "-"));
                    } else {
                        sb.append((count > 0 ? count : "-"));
                    }

                    // Wraps at 38, with the crossing colour kept on the full line.
                    int length = PrintUtils.getStringCharacterLength(sb.toString());
                    if (length >= 38) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                        lineStart = true;
                    }

                }
                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }

                // A style with no counted details has an empty map and so adds no row.
                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price))
                            .setNum(String.valueOf(num));
                    mList.add(bean);
                }
            }
        }

        // Return records take priority over a back-clothing list already on the order, exactly as
        // in initHasSize.
        if (item.getReturnClothingDTOList() != null && item.getReturnClothingDTOList().size() > 0) {
            List<ReturnClothingDetailDTO> returnClothingDTOList = item.getReturnClothingDTOList();
            int size = returnClothingDTOList.size();
            for (int i = 0; i < size; i++) {
                ReturnClothingDetailDTO clothingDetailDTO = returnClothingDTOList.get(i);

                // Clears and refills the order's back list for each return record, changing the
                // DTO in place.
                item.getBackClothingDTOList().clear();

                item.getBackClothingDTOList().addAll(clothingDetailDTO.getReturnClothingDTOList());
                //遍历获取退单详情
                for (SaleOrderShowDetailClothingDTO m : item.getBackClothingDTOList()) {

                    List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                    List<String> mSKUList = new ArrayList<>();
                    StringBuilder sb = new StringBuilder();
                    Map<String, Integer> mColorSize = new LinkedHashMap<>();
                    double price = 0;
                    int num = 0;
                    int packNum = 0;
                    for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                        if (sizeValue) {
                            if (detailClothingDTO.getQty() <= 0) {
                                continue;
                            }
                        }
                        packNum = detailClothingDTO.getPackNum();
                        price = detailClothingDTO.getPrice();
                        // Returns subtract from mCount and mSumPrice; the row shows a negated
                        // quantity and amount.
                        mCount = mCount + -1 * detailClothingDTO.getQty();
                        num += detailClothingDTO.getQty();
                        mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice() * -1.0;
                        if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                            mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                        } else {
                            mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                        }
                    }

                    Set<Map.Entry<String, Integer>> mSet = mColorSize.entrySet();
                    Iterator<Map.Entry<String, Integer>> it = mSet.iterator();
                    boolean lineStart = true;
                    while (it.hasNext()) {
                        Map.Entry<String, Integer> me = it.next();
                        String color = me.getKey();
                        Integer count = me.getValue();

                        if (lineStart) {
                            lineStart = false;
                        } else {
                            sb.append("  ");
                        }
                        sb.append(color + ":");
                        if (packNum > 1) {
                            // Return entries are prefixed with 退 before the pack or count text.
                            sb.append("退" + (count > 0 ? (count / packNum) + "x" + packNum : "-"));
                        } else {
                            sb.append("退" + (count > 0 ? count : "-"));
                        }

                        int length = PrintUtils.getStringCharacterLength(sb.toString());
                        if (length >= 38) {
                            mSKUList.add(sb.toString());
                            sb.setLength(0);
                            lineStart = true;
                        }

                    }

                    if (StringUtil.isNotEmpty(sb.toString())) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                    }
                    if (mSKUList.size() > 0) {
                        DsPrintBean bean = DsPrintBean.create()
                                .setName(m.getClothingNo() + "/" + m.getClothingName())
                                .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price * -1.0))
                                .setNum("-" + num);
                        mList.add(bean);
                    }
                }
            }
        } else if (item.getBackClothingDTOList() != null && item.getBackClothingDTOList().size() > 0) {
            //遍历获取退单详情
            for (SaleOrderShowDetailClothingDTO m : item.getBackClothingDTOList()) {

                List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                List<String> mSKUList = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                int num = 0;
                int packNum = 0;
                // Fallback when there are no return records: the existing back list is printed
                // with the same negated rules.
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getQty() <= 0) {
                            continue;
                        }
                    }
                    packNum = detailClothingDTO.getPackNum();
                    price = detailClothingDTO.getPrice();
                    mCount = mCount + -1 * detailClothingDTO.getQty();
                    num += detailClothingDTO.getQty();
                    mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice() * -1.0;
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                    }
                }

                Set<Map.Entry<String, Integer>> mSet = mColorSize.entrySet();
                Iterator<Map.Entry<String, Integer>> it = mSet.iterator();
                boolean lineStart = true;
                while (it.hasNext()) {
                    Map.Entry<String, Integer> me = it.next();
                    String color = me.getKey();
                    Integer count = me.getValue();

                    if (lineStart) {
                        lineStart = false;
                    } else {
                        sb.append("  ");
                    }

                    sb.append(color + ":");
                    if (packNum > 1) {
                        // Same pack display as the sale colours, prefixed with 退.
                        sb.append("退" + (count > 0 ? (count / packNum) + "x" + packNum : "-"));
                    } else {
                        sb.append("退" + (count > 0 ? count : "-"));
                    }

                    int length = PrintUtils.getStringCharacterLength(sb.toString());
                    if (length >= 38) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                        lineStart = true;
                    }

                }

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                }

                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price * -1.0))
                            .setNum("-" + num);
                    mList.add(bean);
                }
            }
        }
    }

    /**
     * 出库单：按款汇总各颜色数量（不分尺码）
     */
    private void initNoSizeOut(StockOutSingleDTO item, boolean sizeValue, List<DsPrintBean> mList) {
        // Stock-out version of initNoSize: outQty per colour, no pack display, and no returns.
        if (item.getDetailDTOList() != null && item.getDetailDTOList().size() > 0) {
            for (StockOutShowDetailDTO m : item.getDetailDTOList()) {
                List<StockOutDetailDTO> detailClothingDTOList = m.getStockOutDetailDTOList();

                StringBuilder sb = new StringBuilder();
                int num = 0;
                List<String> mSKUList = new ArrayList<>();

                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                // Colours merge across sizes; the last detail's price applies to the row.
                for (StockOutDetailDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getOutQty() <= 0) {
                            continue;
                        }
                    }
                    price = detailClothingDTO.getPrice().doubleValue();
                    mCount = mCount + detailClothingDTO.getOutQty();
                    num += detailClothingDTO.getOutQty();
                    mSumPrice += detailClothingDTO.getOutQty() * detailClothingDTO.getPrice().doubleValue();
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getOutQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getOutQty());
                    }
                }
                Set<Map.Entry<String, Integer>> mSet = mColorSize.entrySet();
                Iterator<Map.Entry<String, Integer>> it = mSet.iterator();
                boolean lineStart = true;
                while (it.hasNext()) {
                    Map.Entry<String, Integer> me = it.next();
                    String color = me.getKey();
                    Integer count = me.getValue();

                    if (lineStart) {
                        lineStart = false;
                    } else {
                        sb.append("  ");
                    }

                    sb.append(color + ":");
                    // The colour total prints directly; zero or negative shows '-'.
                    sb.append((count > 0 ? count : "-"));

                    int length = PrintUtils.getStringCharacterLength(sb.toString());
                    if (length >= 38) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                        lineStart = true;
                    }

                }

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }
                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price))
                            .setNum(String.valueOf(num));
                    mList.add(bean);
                }
            }
        }

    }

    /**
     * 销售单：按款只汇总总数量（不分颜色尺码）
     */
    private void initNoColorSize(SaleOrderDetailDTO item, boolean sizeValue, List<DsPrintBean> mList) {
        if (item.getClothingDTOList() != null && item.getClothingDTOList().size() > 0) {
            for (SaleOrderShowDetailClothingDTO m : item.getClothingDTOList()) {

                List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                StringBuilder sb = new StringBuilder();
                int num = 0;
                List<String> mSKUList = new ArrayList<>();

                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                // Details are still summed into the running totals and the style total.
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getQty() <= 0) {
                            continue;
                        }
                    }
                    detailClothingDTO.getPackNum();
                    price = detailClothingDTO.getPrice();
                    mCount = mCount + detailClothingDTO.getQty();
                    num += detailClothingDTO.getQty();
                    mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice();
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                    }
                }

                // The SKU cell holds only the style total, for example 5. Since this text is never
                // empty, a style whose details were all skipped still yields a row showing 0.
                sb.append(num + "");

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }
                // Unit price is the last counted detail's price, and the amount is total times
                // that price.
                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price))
                            .setNum(String.valueOf(num));
                    mList.add(bean);
                }
            }
        }
        // Returns follow the same record-by-record refill of the back list as the other sale
        // builders.
        if (item.getReturnClothingDTOList() != null && item.getReturnClothingDTOList().size() > 0) {
            List<ReturnClothingDetailDTO> returnClothingDTOList = item.getReturnClothingDTOList();
            int count = returnClothingDTOList.size();
            for (int i = 0; i < count; i++) {
                ReturnClothingDetailDTO clothingDetailDTO = returnClothingDTOList.get(i);

                item.getBackClothingDTOList().clear();

                item.getBackClothingDTOList().addAll(clothingDetailDTO.getReturnClothingDTOList());
                //遍历获取退单详情
                for (SaleOrderShowDetailClothingDTO m : item.getBackClothingDTOList()) {

                    List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                    List<String> mSKUList = new ArrayList<>();
                    StringBuilder sb = new StringBuilder();
                    Map<String, Integer> mColorSize = new LinkedHashMap<>();
                    double price = 0;
                    int num = 0;
                    for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                        if (sizeValue) {
                            if (detailClothingDTO.getQty() <= 0) {
                                continue;
                            }
                        }
                        detailClothingDTO.getPackNum();
                        price = detailClothingDTO.getPrice();
                        mCount = mCount + -1 * detailClothingDTO.getQty();
                        num += detailClothingDTO.getQty();
                        mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice() * -1.0;
                        if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                            mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                        } else {
                            mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                        }
                    }

                    // Return cells read 退 followed by the total, for example 退5, with a negated
                    // quantity and amount in the row.
                    sb.append("退" + num + "");

                    if (StringUtil.isNotEmpty(sb.toString())) {
                        mSKUList.add(sb.toString());
                        sb.setLength(0);
                    }
                    if (mSKUList.size() > 0) {
                        DsPrintBean bean = DsPrintBean.create()
                                .setName(m.getClothingNo() + "/" + m.getClothingName())
                                .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price * -1.0))
                                .setNum("-" + num);
                        mList.add(bean);
                    }
                }
            }
        } else if (item.getBackClothingDTOList() != null && item.getBackClothingDTOList().size() > 0) {
            // Fallback when there are no return records: the existing back list is used.
            for (SaleOrderShowDetailClothingDTO m : item.getBackClothingDTOList()) {

                List<SaleOrderDetailClothingDTO> detailClothingDTOList = m.getDetailClothingDTOList();

                List<String> mSKUList = new ArrayList<>();
                StringBuilder sb = new StringBuilder();
                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                int num = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getQty() <= 0) {
                            continue;
                        }
                    }

                    detailClothingDTO.getPackNum();
                    price = detailClothingDTO.getPrice();
                    mCount = mCount + -1 * detailClothingDTO.getQty();
                    num += detailClothingDTO.getQty();
                    mSumPrice += detailClothingDTO.getQty() * detailClothingDTO.getPrice() * -1.0;
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getQty());
                    }
                }
                // Same total-only cell with the 退 prefix; a row appears even when its total is 0.
                sb.append("退" + num + "");

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }

                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price * -1.0))
                            .setNum("-" + num);
                    mList.add(bean);
                }
            }
        }
    }

    /**
     * 出库单：按款只汇总总数量（不分颜色尺码）
     */
    private void initNoColorSizeOut(StockOutSingleDTO item, boolean sizeValue, List<DsPrintBean> mList) {
        // Stock-out version of initNoColorSize: one total per style from outQty.
        if (item.getDetailDTOList() != null && item.getDetailDTOList().size() > 0) {
            for (StockOutShowDetailDTO m : item.getDetailDTOList()) {
                List<StockOutDetailDTO> detailClothingDTOList = m.getStockOutDetailDTOList();

                StringBuilder sb = new StringBuilder();
                int num = 0;
                List<String> mSKUList = new ArrayList<>();

                Map<String, Integer> mColorSize = new LinkedHashMap<>();
                double price = 0;
                for (StockOutDetailDTO detailClothingDTO : detailClothingDTOList) {
                    if (sizeValue) {
                        if (detailClothingDTO.getOutQty() <= 0) {
                            continue;
                        }
                    }
                    price = detailClothingDTO.getPrice().doubleValue();
                    mCount = mCount + detailClothingDTO.getOutQty();
                    num += detailClothingDTO.getOutQty();
                    mSumPrice += detailClothingDTO.getOutQty() * detailClothingDTO.getPrice().doubleValue();
                    if (mColorSize.containsKey(detailClothingDTO.getColorName())) {
                        mColorSize.put(detailClothingDTO.getColorName(), mColorSize.get(detailClothingDTO.getColorName()) + detailClothingDTO.getOutQty());
                    } else {
                        mColorSize.put(detailClothingDTO.getColorName(), detailClothingDTO.getOutQty());
                    }
                }
                // Never empty, so every style yields a row, showing 0 when all its details were
                // skipped.
                sb.append(num + "");

                if (StringUtil.isNotEmpty(sb.toString())) {
                    mSKUList.add(sb.toString());
                    sb.setLength(0);
                }
                if (mSKUList.size() > 0) {
                    DsPrintBean bean = DsPrintBean.create()
                            .setName(m.getClothingNo() + "/" + m.getClothingName())
                            .setSkuList(mSKUList).setCountPrice("￥" + Tools.getPointStr(price)).setPrice(Tools.getPriceDeformat(num * price))
                            .setNum(String.valueOf(num));
                    mList.add(bean);
                }
            }
        }
    }

    /**
     * Prints a sale order as table page bitmaps over an ESCP Bluetooth pipe. It resets the totals
     * and builds rows, estimates the table height, renders the header of footer text and QR codes
     * to find the room left per page, splits rows into pages, draws each page with totals and
     * payments on page pageNum, then opens the pipe on an io thread and hands the bitmaps to
     * SalePrintDsModelSkuMaker. Without a device it returns at once.
     */
    public void printDsModel4() {
        if (mDevice == null) {
            return;
        }

        // Closes a pipe left from a previous job before a new one is opened in the io job at the
        // end.
        if (mPipe != null) {
            mPipe.close();
            mPipe = null;
        }
        String printAllSize = Tools.getSysSetting("printAllSize");
        SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(msgData, SaleOrderDetailDTO.class);
        // The builders add into these with +=, so they must be zeroed before each job; the last
        // page prints them.
        mCount = 0;
        mSumPrice = 0.00;

        //存放打印数据
        List<DsPrintBean> mData = new ArrayList<>();
        // printAllSize empty or '0' makes disPlayAllSize true, which tells the row builders to
        // skip zero-quantity details; any other value keeps them.
        boolean disPlayAllSize = false;
        if (StringUtil.isEmpty(printAllSize) || "0".equals(printAllSize)) {
            disPlayAllSize = true;
        }

        int colorType = 1;      //是否显示颜色 0不显示 1显示
        int sizeType = 1;       //是否显示尺码 0不显示 1显示
        // printMould 1 takes the personal template's colour and size flags, anything else the
        // shared template's.
        if (detailBean.getPrintMould() == 1) {
            colorType = detailBean.getPersonTemplatePrintColor();
            sizeType = detailBean.getPersonTemplatePrintSize();
        } else {
            colorType = detailBean.getTemplatePrintColor();
            sizeType = detailBean.getTemplatePrintSize();
        }

        // colorType 0 gives a total-only cell, colour and size both 1 give colour-size entries,
        // and any other mix gives per-colour totals.
        if (colorType == 0) {
            initNoColorSize(saleOrderDetailDTO, disPlayAllSize, mData);
        } else if (colorType == 1 && sizeType == 1) {
            initHasSize(saleOrderDetailDTO, disPlayAllSize, mData);
        } else {
            initNoSize(saleOrderDetailDTO, disPlayAllSize, mData);
        }
        // Estimated table height: 42 for a one-line row, 40 per line otherwise. Example: rows of
        // 1, 3 and 2 lines give 42 + 120 + 80 = 242, and the 190 added next makes 432.
        int maxHeight = 0;
        for (DsPrintBean dsPrintBean : mData) {     //遍历打印数据累计高度.
            int mSkuList = dsPrintBean.getSkuList().size();
            if (mSkuList == 1) {  //当颜色尺码长度为1的时候单独处理
                maxHeight += mSkuList * 40 + 2;
            } else {
                maxHeight += mSkuList * 40;
            }
        }
        //最大高度等于表头和表尾.
        maxHeight += (40 + 40 + 90 + 20);


        // Header band: a 680-wide text column on the left and the QR codes on the right, rendered
        // once to measure its height and saved as an image.
        LinearLayout mContentLayout = new LinearLayout(mContext);
        mContentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        //设置成背景
        mContentLayout.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.white));
        //内容部分
        LinearLayout mContent = new LinearLayout(mContext);
        mContent.setLayoutParams(new LinearLayout.LayoutParams(680, ViewGroup.LayoutParams.WRAP_CONTENT));
        mContent.setOrientation(LinearLayout.VERTICAL);
        //右侧二维码部分
        LinearLayout mRTContent = new LinearLayout(mContext);
        mRTContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mRTContent.setOrientation(LinearLayout.VERTICAL);

        //打印页脚文本
        String printText = detailBean.getCheckFooter();
        // The delivery address is cut to width 40 by PrintUtils.substringToWidth; an empty address
        // leaves only the label.
        String sendAdress = "";
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getSendAdress())) {
            //截取宽度40
            sendAdress = PrintUtils.substringToWidth(saleOrderDetailDTO.getSendAdress(), 40);
        }
        boolean mBHasContent = false;
        // Caps the header text at 6 lines, raised to 7 when the remark line is added.
        int maxLines = 6;

        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) { //有备注时多显示一行
            printText = "送货方式:" + sendAdress + "\n" +
                    "备    注:" + saleOrderDetailDTO.getRemark() + "\n" +
                    printText;
            maxLines = 7;
        } else {
            printText = "送货方式:" + sendAdress + "\n" + printText;

        }
        if (StringUtil.isNotEmpty(printText)) {
            // Header text in 23px serif, black, with the line cap set above.
            TextView mAreaTextName = new TextView(mContext);
            mAreaTextName.setMaxLines(maxLines);
            mAreaTextName.setText(printText);
            mAreaTextName.setTypeface(Typeface.SERIF);
            mAreaTextName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
            mAreaTextName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            mContent.addView(mAreaTextName);
            mBHasContent = true;
        }

        //二维码及其说明文字, 横向排列
        List<UpdatePrintSettingQrcodeDTO> qrcodeList = new ArrayList<>();
        // Copied into a new list before use. One to three codes sit in a single row; with more,
        // the first size - 1 go in the row and the code at index 3 goes on its own line with a
        // 20px top margin, which with exactly four codes is the last one.
        qrcodeList.addAll(detailBean.getPrintQrcodeList());
        if (qrcodeList.size() > 0 && qrcodeList.size() <= 3) {

            LinearLayout qrCodeWrapper = new LinearLayout(mContext);
            qrCodeWrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            qrCodeWrapper.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < qrcodeList.size(); i++) {
                UpdatePrintSettingQrcodeDTO dto = qrcodeList.get(i);
                LinearLayout llItem = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each code sits 30px right of the previous one.
                layoutParams.setMargins(30, 0, 0, 0);     //设置二维码之间的间距
                llItem.setLayoutParams(layoutParams);
                llItem.setOrientation(LinearLayout.VERTICAL);
                llItem.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView mIvQrcode = new ImageView(mContext);
                // Each code is a 180x180 bitmap from QRCodeUtil; a non-empty remark adds a
                // 160-wide centred caption 10px below it.
                mIvQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(dto.getQrcodeConnent(), 180, 180));
                llItem.addView(mIvQrcode);
                if (StringUtil.isNotEmpty(dto.getRemark())) {
                    TextView mTvQrcode = new TextView(mContext);
                    mTvQrcode.setWidth(160);                    //设置二维码文字宽度
                    mTvQrcode.setGravity(Gravity.CENTER);       //居中显示
                    mTvQrcode.setPadding(0, 10, 0, 0);      //设置文本顶部间隔
                    mTvQrcode.setText(dto.getRemark());
                    mTvQrcode.setTypeface(Typeface.SERIF);
                    mTvQrcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                    mTvQrcode.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    llItem.addView(mTvQrcode);
                }
                qrCodeWrapper.addView(llItem);
            }
            mRTContent.addView(qrCodeWrapper);
            mBHasContent = true;
        } else if (qrcodeList.size() > 3) {

            LinearLayout qrCodeTop = new LinearLayout(mContext);
            qrCodeTop.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            qrCodeTop.setOrientation(LinearLayout.HORIZONTAL);
            // Top row for more than three codes: every code except the last slot.
            for (int i = 0; i < qrcodeList.size() - 1; i++) {

                UpdatePrintSettingQrcodeDTO dto = qrcodeList.get(i);
                LinearLayout llItem = new LinearLayout(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(30, 0, 0, 0);     //设置二维码之间的间距
                llItem.setLayoutParams(layoutParams);
                llItem.setOrientation(LinearLayout.VERTICAL);
                llItem.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView mIvQrcode = new ImageView(mContext);
                mIvQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(dto.getQrcodeConnent(), 180, 180));
                llItem.addView(mIvQrcode);
                if (StringUtil.isNotEmpty(dto.getRemark())) {
                    TextView mTvQrcode = new TextView(mContext);
                    mTvQrcode.setWidth(160);                    //设置二维码文字宽度
                    mTvQrcode.setGravity(Gravity.CENTER);       //居中显示
                    mTvQrcode.setPadding(0, 10, 0, 0);      //设置文本顶部间隔
                    mTvQrcode.setText(dto.getRemark());
                    mTvQrcode.setTypeface(Typeface.SERIF);
                    mTvQrcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                    mTvQrcode.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    llItem.addView(mTvQrcode);
                }
                qrCodeTop.addView(llItem);
            }
            mRTContent.addView(qrCodeTop);
            //第四个二维码另起一行
            UpdatePrintSettingQrcodeDTO dto = qrcodeList.get(3);
            LinearLayout llItem = new LinearLayout(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(30, 20, 0, 0);     //设置二维码之间的间距
            llItem.setLayoutParams(layoutParams);
            llItem.setOrientation(LinearLayout.VERTICAL);
            llItem.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView mIvQrcode = new ImageView(mContext);
            mIvQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(dto.getQrcodeConnent(), 180, 180));
            llItem.addView(mIvQrcode);
            if (StringUtil.isNotEmpty(dto.getRemark())) {
                TextView mTvQrcode = new TextView(mContext);
                mTvQrcode.setWidth(160);                    //设置二维码文字宽度
                mTvQrcode.setGravity(Gravity.CENTER);       //居中显示
                mTvQrcode.setPadding(0, 10, 0, 0);      //设置文本顶部间隔
                mTvQrcode.setText(dto.getRemark());
                mTvQrcode.setTypeface(Typeface.SERIF);
                mTvQrcode.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                mTvQrcode.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                llItem.addView(mTvQrcode);
            }
            mRTContent.addView(llItem);
            mBHasContent = true;
        }

        // The text column and the code column side by side form the header view that is measured
        // next.
        mContentLayout.addView(mContent);
        mContentLayout.addView(mRTContent);

        //page采用总高度切割方式分页:
        //逻辑:
        //1.循环内容项,获取高度(增加对应商品宽度数)+总高度(增加一)
        //2.若小于策略,加入到listSkuIem
        //3.若大于策略第一位直接添加一项
        //4.如果颜色尺码长度大于1则分割item项
        int pageNum = 0;
        int noPrintColHeight = 0;
        List<Bitmap> mList = new ArrayList<>();
        String imageSavePath = "";
        // The header is rendered, saved to the gallery, and its path stored under
        // ds_iamge_filepath; with no header the key is cleared to empty.
        if (mBHasContent) {
            Bitmap oemBitmap = ImageUtils.view2Bitmap(mContentLayout);
            if (oemBitmap != null) {
                //每页可用于商品行的高度
                noPrintColHeight = 1170 - oemBitmap.getHeight() - 420 - 80;
                pageNum = (int) Math.ceil(maxHeight / (1170.0 - oemBitmap.getHeight() - 420.0 - 80.0));
                imageSavePath = Tools.saveImageToGallery(mContext, oemBitmap, "门店图片", "ds_iamge_filepath");
                SPUtil.saveString("ds_iamge_filepath", imageSavePath);
            }
        } else {
            //顶部没数据 ==> 清除数据
            SPUtil.saveString("ds_iamge_filepath", "");
            // Without a header, 670 is available per page.
            noPrintColHeight = 670;
            pageNum = (int) Math.ceil(maxHeight / 670.0);
        }

        // One colour for every line and text on the page.
        int mColor = AppHolder.getApplicationContext().getResources().getColor(R.color.black);

        // Widths and titles for item, colour-size, quantity, unit price and amount; the same
        // widths size the data cells so columns line up.
        int[] layout_width = new int[]{300, 680, 130, 170, 170};
        String[] textview_cont = new String[]{"款号/商品", "颜色尺码", "数量", "单价", "金额"};

        // Page number to the row pieces on that page, kept in insertion order so pages render in
        // order.
        Map<Integer, List<DsPrintSkuBean>> itemSkuMap = new LinkedHashMap<>();
        boolean haveAdd = false;

        LogUtil.e("=========pagenum", "" + pageNum);
        // At least one page, for example when the header bitmap came back null and pageNum stayed
        // 0.
        if (pageNum < 1) {
            pageNum = 1;
        }
        // Pages are numbered from 1; printedHeight is the height already used on the current page.
        int page = 1;
        int printedHeight = 0;
        for (DsPrintBean printBean : mData) {
            List<DsPrintSkuBean> listSkuItem = new ArrayList<>();
            List<String> localeNoColSize = printBean.getSkuList();
            // The running height counts the row's first line at once: 42 for a one-line row, 40
            // otherwise.
            int currentHeight = localeNoColSize.size() == 1 ? 42 : 40;    //当颜色尺码长度为1的时候单独处理
            printedHeight = printedHeight + currentHeight;
            StringBuilder snSb = new StringBuilder();
            // Allowed height for the page the row starts on, fixed for the whole row: with a
            // single page 200 less, when the next page is the last (pageNum - 1 == page) 40 less,
            // otherwise the full room. Example with 500 room and 3 pages: page 1 allows 500, page
            // 2 allows 460.
            int needPrintHeight = pageNum == 1 ? noPrintColHeight - 200 : (pageNum - 1 == page ? noPrintColHeight - 40 : noPrintColHeight);
            //再次读行处理
            List<String> colorItem = new ArrayList<>();
            StringBuilder isFirstLine = new StringBuilder();
            // Per-row state: start is the first line not yet placed, num the count of lines seen,
            // addItem the lines collected in isFirstLine.
            haveAdd = false;
            int start = 0;
            int num = 0;
            int addItem = 0;
            boolean date_flag = true;
            for (String item : localeNoColSize) {
                num++;
                // A line that does not fit starts a new page; what happens depends on whether it
                // is the row's first line.
                if ((printedHeight <= needPrintHeight) == false) {
                    // First line does not fit: the page number advances and nothing goes on the
                    // old page. A one-line row is stored alone on the new page with height 42,
                    // replacing any list already under that number; a longer row keeps its first
                    // line in isFirstLine and goes on.
                    if (num == 1) {
                        listSkuItem = new ArrayList<>();
                        page++;
                        if (localeNoColSize.size() == 1) {
                            listSkuItem.add(DsPrintSkuBean.create()
                                    .setName(printBean.getName())
                                    .setSku(item)
                                    .setCountPrice(printBean.getCountPrice())
                                    .setPrice(printBean.getPrice())
                                    .setNum(printBean.getNum())
                                    .setHeight(42));

                            itemSkuMap.put(page, listSkuItem);
                        }
                        snSb.setLength(0);
                        haveAdd = localeNoColSize.size() == 1;
                        // The running height restarts at one line for the row just moved.
                        printedHeight = currentHeight;
                        num = 1;
                        // For a longer row a second line's height is counted ahead, as at the row
                        // start.
                        if (!haveAdd) {
                            isFirstLine.append(item);
                            date_flag = false;
                            addItem = 1;
                            printedHeight = printedHeight + currentHeight;
                        }
                    } else {
                        List<String> mList1 = localeNoColSize.subList(start, num); //截取当前页的颜色尺码行
                        for (int i = 0; i < mList1.size(); i++) {
                            if (date_flag) {
                                snSb.append(mList1.get(i));
                                date_flag = false;
                            } else {
                                snSb.append(mList1.get(i));
                                snSb.append("\n");
                            }
                        }
                        listSkuItem.add(DsPrintSkuBean.create()
                                .setName(printBean.getName())
                                .setSku(snSb.toString())
                                .setCountPrice(printBean.getCountPrice())
                                .setPrice(printBean.getPrice())
                                .setNum(printBean.getNum())
                                .setHeight(localeNoColSize.size() == 1 ? 42 : mList1.size() * 40));
                        // Joins pieces already on this page, or starts the page's list.
                        if (itemSkuMap.containsKey(page)) {
                            itemSkuMap.get(page).addAll(listSkuItem);
                        } else {
                            itemSkuMap.put(page, listSkuItem);
                        }
                        listSkuItem = new ArrayList<>();
                        page++;
                        snSb.setLength(0);
                        isFirstLine.setLength(0);
                        // Later lines are counted from here; collected text and flags restart for
                        // the new page.
                        start = num;
                        printedHeight = currentHeight;
                        num = start;
                        addItem = 0;
                        date_flag = true;
                        haveAdd = false;
                    }
                } else {
                    // A fitting line is collected and the height advances by one line.
                    if (date_flag) {
                        isFirstLine.append(item);
                        date_flag = false;
                    } else {
                        isFirstLine.append(item);
                        isFirstLine.append("\n");
                    }
                    addItem++;
                    printedHeight = printedHeight + currentHeight;
                }
            }
            // Flushes lines still collected for the row onto the current page. printedHeight was
            // already advanced for a next line, so one line is taken back. The height is 42 for
            // one line, else 40 per line.
            if (haveAdd == false) {
                String strNo1Col1Size = isFirstLine.toString();
                printedHeight = printedHeight - currentHeight;
                listSkuItem.add(DsPrintSkuBean.create()
                        .setName(printBean.getName())
                        .setSku(strNo1Col1Size)
                        .setCountPrice(printBean.getCountPrice())
                        .setPrice(printBean.getPrice())
                        .setNum(printBean.getNum())
                        .setHeight(addItem == 1 ? 42 : addItem * 40));
                isFirstLine.setLength(0);
                if (itemSkuMap.containsKey(page)) {
                    itemSkuMap.get(page).addAll(listSkuItem);
                } else {
                    itemSkuMap.put(page, listSkuItem);
                }
            }
        }

        //页数不足时补一页用于合计项
        if (page < pageNum) {
            itemSkuMap.put(page + 1, new ArrayList<DsPrintSkuBean>());
        }
        int pageToatal = 0;
        // One bitmap per page entry, in page order.
        for (Map.Entry<Integer, List<DsPrintSkuBean>> entry : itemSkuMap.entrySet()) {
            List<DsPrintSkuBean> list = entry.getValue();
            pageToatal = entry.getKey();
            // Each page is a vertical layout on ds_bg_shape, starting with the bold 42-high title
            // row.
            LinearLayout mPageLayout = new LinearLayout(mContext);
            mPageLayout.setBackground(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.ds_bg_shape));
            mPageLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mPageLayout.setOrientation(LinearLayout.VERTICAL);

            //标题盒子
            LinearLayout llTitle = new LinearLayout(mContext);
            llTitle.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            llTitle.setOrientation(LinearLayout.HORIZONTAL);

            // Five title cells, 28px bold, each followed by a 1px line except the last.
            for (int i = 0; i < 5; i++) {
                TextView tvInfo = new TextView(mContext);
                tvInfo.setWidth(layout_width[i]);
                tvInfo.setHeight(42);
                tvInfo.setGravity(Gravity.CENTER);
                tvInfo.setText(textview_cont[i]);
                tvInfo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
                tvInfo.setTextColor(mColor);
                llTitle.addView(tvInfo);
                if (i != 4) {
                    View vl = new View(mContext);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(1, 42);
                    vl.setLayoutParams(lp);
                    vl.setBackgroundColor(mColor);
                    llTitle.addView(vl);
                }
            }
            mPageLayout.addView(llTitle);

            if (list.size() > 0) {
                // Each piece becomes one table row; every cell takes the piece's height so the
                // lines align.
                for (DsPrintSkuBean dsPrintSkuBean : list) {
                    LinearLayout llMain = new LinearLayout(mContext);
                    llMain.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    llMain.setOrientation(LinearLayout.HORIZONTAL);
                    TextView mKhLayout = new TextView(mContext);
                    mKhLayout.setWidth(layout_width[0]);
                    mKhLayout.setHeight(dsPrintSkuBean.getHeight());  //每个item的高度
                    mKhLayout.setGravity(Gravity.CENTER_VERTICAL);
                    mKhLayout.setText(dsPrintSkuBean.getName());
                    mKhLayout.setPadding(4, 0, 0, 0);
                    mKhLayout.setTypeface(Typeface.SERIF);
                    mKhLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mKhLayout.setTextColor(mColor);

                    // The colour-size cell is a FrameLayout sized to the column and the piece
                    // height, holding the text.
                    FrameLayout ffYSCM = new FrameLayout(mContext);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(layout_width[1], dsPrintSkuBean.getHeight());
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    ffYSCM.setLayoutParams(lp);
                    TextView mYSCMLayout = new TextView(mContext);
                    mYSCMLayout.setPadding(4, 0, 0, 0);
                    // Total-only cells (colorType 0) are centred; colour-size text is left-aligned
                    // and centred vertically.
                    if (colorType == 0) {
                        mYSCMLayout.setGravity(Gravity.CENTER);
                    } else {
                        mYSCMLayout.setGravity(Gravity.CENTER_VERTICAL);
                    }
                    mYSCMLayout.setText(dsPrintSkuBean.getSku());
                    mYSCMLayout.setTypeface(Typeface.SERIF);
                    mYSCMLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mYSCMLayout.setTextColor(mColor);
                    ffYSCM.addView(mYSCMLayout);
                    TextView mSLLayout = new TextView(mContext);
                    mSLLayout.setWidth(layout_width[2]);
                    mSLLayout.setHeight(dsPrintSkuBean.getHeight());
                    mSLLayout.setGravity(Gravity.CENTER);
                    mSLLayout.setText(dsPrintSkuBean.getNum());
                    mSLLayout.setTypeface(Typeface.SERIF);
                    mSLLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mSLLayout.setTextColor(mColor);
                    TextView mDJLayout = new TextView(mContext);
                    mDJLayout.setWidth(layout_width[3]);
                    mDJLayout.setHeight(dsPrintSkuBean.getHeight());
                    mDJLayout.setGravity(Gravity.CENTER);
                    mDJLayout.setText(dsPrintSkuBean.getCountPrice());
                    mDJLayout.setTypeface(Typeface.SERIF);
                    mDJLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mDJLayout.setTextColor(mColor);
                    TextView mJELayout = new TextView(mContext);
                    mJELayout.setWidth(layout_width[4]);
                    mJELayout.setHeight(dsPrintSkuBean.getHeight());
                    mJELayout.setGravity(Gravity.CENTER);
                    mJELayout.setText(dsPrintSkuBean.getPrice());
                    mJELayout.setTypeface(Typeface.SERIF);
                    mJELayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mJELayout.setTextColor(mColor);

                    View mVLine1 = new View(mContext);
                    ViewGroup.LayoutParams mLineParams = new ViewGroup.LayoutParams(1, dsPrintSkuBean.getHeight());
                    mVLine1.setLayoutParams(mLineParams);
                    mVLine1.setBackgroundColor(mColor);
                    View mVLine2 = new View(mContext);
                    ViewGroup.LayoutParams mLineParams2 = new ViewGroup.LayoutParams(1, dsPrintSkuBean.getHeight());
                    mVLine2.setLayoutParams(mLineParams2);
                    mVLine2.setBackgroundColor(mColor);
                    View mVLine3 = new View(mContext);
                    ViewGroup.LayoutParams mLineParams3 = new ViewGroup.LayoutParams(1, dsPrintSkuBean.getHeight());
                    mVLine3.setLayoutParams(mLineParams3);
                    mVLine3.setBackgroundColor(mColor);
                    View mVLine4 = new View(mContext);
                    ViewGroup.LayoutParams mLineParams4 = new ViewGroup.LayoutParams(1, dsPrintSkuBean.getHeight());
                    mVLine4.setLayoutParams(mLineParams4);
                    mVLine4.setBackgroundColor(mColor);


                    llMain.addView(mKhLayout);
                    llMain.addView(mVLine1);
                    llMain.addView(ffYSCM);
                    llMain.addView(mVLine2);
                    llMain.addView(mSLLayout);
                    llMain.addView(mVLine3);
                    llMain.addView(mDJLayout);
                    llMain.addView(mVLine4);
                    llMain.addView(mJELayout);

                    LinearLayout viewLine = new LinearLayout(mContext);
                    viewLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                    viewLine.setBackgroundColor(mColor);
                    // A 1px rule goes above each piece that has SKU text and a positive height.
                    if (StringUtil.isNotEmpty(dsPrintSkuBean.getSku()) && dsPrintSkuBean.getHeight() > 0) {
                        mPageLayout.addView(viewLine);
                    }
                    mPageLayout.addView(llMain);
                }
            }

            // The totals block goes only on page pageNum, the count from the estimate.
            if (pageToatal == pageNum) {
                int height = 42;     //合计行高
                //合计行
                LinearLayout hjLayout = new LinearLayout(mContext);
                hjLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 42));
                hjLayout.setOrientation(LinearLayout.HORIZONTAL);
                TextView mHJLayout = new TextView(mContext);
                // The label spans the first two columns plus 3 for the separators between them;
                // the unit-price cell stays empty.
                mHJLayout.setWidth(layout_width[0] + layout_width[1] + 3);
                mHJLayout.setHeight(42);
                mHJLayout.setGravity(Gravity.CENTER);
                mHJLayout.setText("合计");
                mHJLayout.setTypeface(Typeface.SERIF);
                mHJLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mHJLayout.setTextColor(mColor);
                TextView mHJSLLayout = new TextView(mContext);
                mHJSLLayout.setWidth(layout_width[2]);
                mHJSLLayout.setHeight(42);
                mHJSLLayout.setGravity(Gravity.CENTER);
                // mCount and mSumPrice hold the sum of every row, returns subtracted.
                mHJSLLayout.setText(mCount + "");
                mHJSLLayout.setTypeface(Typeface.SERIF);
                mHJSLLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mHJSLLayout.setTextColor(mColor);
                TextView mHJDJLayout = new TextView(mContext);
                mHJDJLayout.setWidth(layout_width[3]);
                mHJDJLayout.setHeight(42);
                mHJDJLayout.setGravity(Gravity.CENTER);
                mHJDJLayout.setText("");
                mHJDJLayout.setTypeface(Typeface.SERIF);
                mHJDJLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mHJDJLayout.setTextColor(mColor);
                TextView mHJJELayout = new TextView(mContext);
                mHJJELayout.setWidth(layout_width[4]);
                mHJJELayout.setHeight(42);
                mHJJELayout.setGravity(Gravity.CENTER);
                mHJJELayout.setText(Tools.getPriceDeformat(mSumPrice));
                mHJJELayout.setTypeface(Typeface.SERIF);
                mHJJELayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mHJJELayout.setTextColor(mColor);
                hjLayout.addView(mHJLayout);
                addLine(hjLayout, 1, height, mColor);
                hjLayout.addView(mHJSLLayout);
                addLine(hjLayout, 1, height, mColor);
                hjLayout.addView(mHJDJLayout);
                addLine(hjLayout, 1, height, mColor);
                hjLayout.addView(mHJJELayout);

                addLine(mPageLayout, 0, 1, mColor);
                mPageLayout.addView(hjLayout);
                //附加、减免、收款等汇总信息
                TextView mRemarksLayout = new TextView(mContext);
                StringBuilder remarksSb = new StringBuilder();
                // Extra and derate amounts appear only when positive; a non-zero notCount appears
                // as 免退 when the total is negative and as 优惠 otherwise.
                if (saleOrderDetailDTO.getExtraAmount() > 0) {
                    remarksSb.append("附加:" + Tools.getPriceDeformat(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")");
                    remarksSb.append("  ");
                }
                if (saleOrderDetailDTO.getDerateAmount() > 0) {
                    remarksSb.append("减免:" + Tools.getPriceDeformat(saleOrderDetailDTO.getDerateAmount()));
                    remarksSb.append("  ");
                }

                if (saleOrderDetailDTO.getNotCount() != 0) {
                    if (mSumPrice < 0) {
                        remarksSb.append("免退:" + Tools.getPriceDeformat(saleOrderDetailDTO.getNotCount()));
                        remarksSb.append("  ");
                    } else {
                        remarksSb.append("优惠:" + Tools.getPriceDeformat(saleOrderDetailDTO.getNotCount()));
                        remarksSb.append("  ");
                    }
                }
                List<SaleOrderPayDTO> payList = saleOrderDetailDTO.getPayDTOList();
                //payList可能为空
                int payListSize = 0;
                // A null payment list counts as none.
                if (payList != null && payList.size() > 0) {
                    payListSize = payList.size();
                }

                //有支付记录
                if (payList != null && payListSize > 0) {
                    double payPriceTotal = 0.00;
                    int size = payList.size();
                    if (mSumPrice < 0) {
                        remarksSb.append("退款:");
                    } else {
                        remarksSb.append("收款:");
                    }
                    for (int i = 0; i < size; i++) {
                        if (i != 0) {
                            remarksSb.append("/");
                        }
                        remarksSb.append(Tools.getPriceDeformat(payList.get(i).getPayAmount()));
                        remarksSb.append("(" + payList.get(i).getPayName() + ")");
                        payPriceTotal += payList.get(i).getPayAmount();
                    }

                    remarksSb.append("  ");
                    if (payListSize > 1) {
                        if (mSumPrice < 0) {
                            remarksSb.append("实退:" + Tools.getPriceDeformat(payPriceTotal));
                        } else {
                            remarksSb.append("实收:" + Tools.getPriceDeformat(payPriceTotal));
                        }
                        remarksSb.append("  ");
                    }

                } else {
                    // With no payment record a zero amount prints, marked unpaid or, when the
                    // total is negative, unrefunded.
                    if (mSumPrice < 0) {
                        remarksSb.append("实退:" + Tools.getPriceDeformat(0.0) + "(未退)");
                    } else {
                        remarksSb.append("实收:" + Tools.getPriceDeformat(0.0) + "(未付)");
                    }
                    remarksSb.append("  ");
                }

                //结算流水
                if (saleOrderDetailDTO.getOrderSeqCheckListDTOList() != null) {
                    List<OrderCheckDTO> checkDTOList = saleOrderDetailDTO.getOrderSeqCheckListDTOList();
                    if (checkDTOList.size() > 0) {
                        remarksSb.append("结算:");
                        int size = checkDTOList.size();
                        for (int i = 0; i < size; i++) {
                            if (i != 0) {
                                remarksSb.append("/");
                            }
                            if (StringUtil.isNotEmpty(checkDTOList.get(i).getNotCountOne())) {
                                remarksSb.append(checkDTOList.get(i).getCheckAmountOne() + "+优惠:￥" + checkDTOList.get(i).getNotCountOne());
                            } else {
                                remarksSb.append("￥" + checkDTOList.get(i).getCheckAmountOne());
                            }
                        }
                    }
                }
                // The summary text spans all five column widths, with 5px padding above and below.
                mRemarksLayout.setWidth(layout_width[0] + layout_width[1] + layout_width[2] + layout_width[3] + layout_width[4]);
                mRemarksLayout.setGravity(Gravity.CENTER_VERTICAL);
                mRemarksLayout.setTypeface(Typeface.SERIF);
                mRemarksLayout.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                mRemarksLayout.setTextColor(mColor);
                mRemarksLayout.setText(remarksSb.toString());
                mRemarksLayout.setPadding(10, 0, 5, 0);
                LinearLayout mRLayout = new LinearLayout(mContext);
                mRLayout.setMinimumHeight(40);
                mRLayout.setPadding(0, 5, 0, 5);
                mRLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mRLayout.setOrientation(LinearLayout.HORIZONTAL);
                mRLayout.addView(mRemarksLayout);
                addLine(mPageLayout, 0, 1, mColor);
                mPageLayout.addView(mRLayout);

                //底部欠款信息
                if (detailBean.getShowBalance() == 1 && saleOrderDetailDTO.getSaleStatus() != 0) {               //草稿不显示欠款情况.
                    StringBuilder akrlistdto = new StringBuilder();
                    // Each balance is labelled debt when zero or positive and balance with the
                    // sign flipped when negative, for example -30 prints as 余额 30. The last part
                    // uses accountBalanceType 1 for debt and any other value for balance, without
                    // sign change.
                    String beforeBalance = "此前" + (saleOrderDetailDTO.getCurrentBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance()) :
                            "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance() * -1));
                    akrlistdto.append(beforeBalance + PrintUtils.getSpace(5));
                    String thisBalance = "本单" + (saleOrderDetailDTO.getOrderBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance()) :
                            "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance() * -1));
                    akrlistdto.append(thisBalance + PrintUtils.getSpace(5));
                    String currentBalance = "累计" + (saleOrderDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance()) :
                            "余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance() * -1));
                    akrlistdto.append(currentBalance + PrintUtils.getSpace(5));
                    String accountBalance = "";
                    if (saleOrderDetailDTO.getAccountBalanceType() == 1) {
                        accountBalance = "现总欠款:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance());
                    } else {
                        accountBalance = "现总余额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance());
                    }
                    akrlistdto.append(accountBalance);

                    String akrmsg = akrlistdto.toString();

                    TextView mBalanceText = new TextView(mContext);
                    mBalanceText.setHeight(42);
                    mBalanceText.setGravity(Gravity.CENTER);
                    mBalanceText.setTypeface(Typeface.SERIF);
                    mBalanceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    mBalanceText.setTextColor(mColor);
                    mBalanceText.setText(akrmsg);
                    mBalanceText.setPadding(10, 0, 0, 0);
                    LinearLayout akr = new LinearLayout(mContext);
                    akr.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 42));
                    akr.setOrientation(LinearLayout.HORIZONTAL);
                    akr.addView(mBalanceText);
                    addLine(mPageLayout, 0, 1, mColor);
                    mPageLayout.addView(akr);
                }

            }
            // A page whose bitmap fails to render is left out of the list.
            Bitmap mInfoTemp88 = ImageUtils.view2Bitmap(mPageLayout);
            if (mInfoTemp88 != null) {
                mList.add(mInfoTemp88);
            }
        }


        // Final reference for the anonymous job.
        final List<Bitmap> bitmapList = mList;

        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                // The pipe is created on the io thread. A connected pipe gets the toast,
                // connectSuccess, a fresh parse of msgData, and the page bitmaps passed to
                // SalePrintDsModelSkuMaker, which sends them before true is emitted.
                mPipe = new BluetoothPipe(mDevice);
                mEscpos9Pin = new ESCP(mPipe);

                if (mPipe != null && mPipe.isConnected()) {
                    ToastUtils.showLong("打印数据发送成功，正在打印中...");
                    mBlueToolsInterface.connectSuccess();
                    SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(msgData, SaleOrderDetailDTO.class);
                    SalePrintDsModelSkuMaker dsModel3Skumaker = new SalePrintDsModelSkuMaker(mContext, saleOrderDetailDTO, mEscpos9Pin, bitmapList);
                    dsModel3Skumaker.printData();
                    emitter.onNext(true);
                } else {
                    // An unconnected pipe emits false, shown through printErr.
                    emitter.onNext(false);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // false shows the failure dialog or toast; true reports printFinish.
                        if (aBoolean != null && aBoolean == false) {
                            printErr();
                        } else if (aBoolean != null && aBoolean == true) {
                            mBlueToolsInterface.printFinish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An exception is logged and reported through printErr.
                        LogUtil.e("===========RX", throwable.getMessage());
                        printErr();
                    }
                }));
    }



    /** 把出库单表格按页画成图片 再通过蓝牙发送给打印机 */
    public void printOutDsModel4() {
        // Without a device nothing is laid out or sent.
        if (mDevice == null){
            return;
        }
        // Closes a pipe left from a previous job; the io job below opens a new one.
        if (mPipe != null){
            mPipe.close();
            mPipe = null;
        }
        String printAllSize = Tools.getSysSetting("printAllSize");
        boolean isPrintAllSize = false;
        StockOutSingleDTO stockOutSingleDTO = JsonUtil.fromJson(msgData, StockOutSingleDTO.class);
        int isPrintPrice = 0;
        // Prices print only when getPrintPriceAmount is 1; isPrintPrice 0 hides the unit price and
        // amount columns.
        if (detailBean.getPrintPriceAmount() == 1) {
            isPrintPrice = 1;
        }
        // The stock-out builders add into these, so they are zeroed first.
        mCount = 0;
        mSumPrice = 0.00;
        List<DsPrintBean> printData = new ArrayList<>();
        // isPrintAllSize is true when printAllSize is empty or '0', which makes the builders skip
        // zero outQty rows; the same rule as for sales.
        if (!StringUtil.isEmpty(printAllSize) && !"0".equals(printAllSize)){
            isPrintAllSize = false;
        }else {
            isPrintAllSize = true;
        }

        int mTemplatePrintColor = 0;
        int mTemplatePrintSize = 0;
        // printMould 1 takes the personal template flags, anything else the shared ones.
        if(detailBean.getPrintMould() == 1){
            mTemplatePrintColor = detailBean.getPersonTemplatePrintColor();
            mTemplatePrintSize = detailBean.getPersonTemplatePrintSize();
        }else{
            mTemplatePrintColor = detailBean.getTemplatePrintColor();
            mTemplatePrintSize = detailBean.getTemplatePrintSize();
        }
        if (mTemplatePrintColor == 0){
            /** 无颜色尺码数据 */
            initNoColorSizeOut(stockOutSingleDTO, isPrintAllSize, printData);
        }else if (mTemplatePrintColor == 1 && mTemplatePrintSize == 1){
            /** 有尺码数据 */
            initHasSizeOut(stockOutSingleDTO, isPrintAllSize, printData);
        }else {
            /** 无尺码数据 */
            initNoSizeOut(stockOutSingleDTO, isPrintAllSize, printData);
        }
        // Base line height; one-line rows use 42.
        int singcellHeight = 40;

        int cellHeight = 0;
        // Estimated table height, the same rule as for sales: 42 for a one-line row, 40 per line
        // otherwise.
        for(DsPrintBean printBean : printData){
            int printSkuLenth = printBean.getSkuList().size();
            if (printSkuLenth == 1){
                cellHeight = cellHeight + singcellHeight + 2;
            }else {
                cellHeight = cellHeight + singcellHeight*printSkuLenth;
            }
        }
        cellHeight = cellHeight + 190;  //合计高度

        // Header band: a 680-wide text column and a QR code column side by side.
        LinearLayout lltPrintLet= new LinearLayout(mContext);
        LinearLayout.LayoutParams pag = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lltPrintLet.setLayoutParams(pag);
        lltPrintLet.setOrientation(LinearLayout.HORIZONTAL);
        lltPrintLet.setBackgroundColor(AppHolder.getApplicationContext().getResources().getColor(R.color.white));

        LinearLayout llCheck = new LinearLayout(mContext);
        LinearLayout.LayoutParams Check = new LinearLayout.LayoutParams(680, LinearLayout.LayoutParams.WRAP_CONTENT);
        llCheck.setLayoutParams(Check);
        llCheck.setOrientation(LinearLayout.VERTICAL);

        LinearLayout llQrcode = new LinearLayout(mContext);
        LinearLayout.LayoutParams Qrcode = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llQrcode.setLayoutParams(Qrcode);
        llQrcode.setOrientation(LinearLayout.VERTICAL);

        boolean isHasContent = false;
        String headerPrint = detailBean.getCheckFooter();
        String mAutoPrintOff = "";
        // The address is cut to width 40 (4 * 10); remarks below are cut to width 108 (3 * 36).
        if (StringUtil.isNotEmpty(stockOutSingleDTO.getOutAdress())) {
            mAutoPrintOff = PrintUtils.substringToWidth(stockOutSingleDTO.getOutAdress(), 4 * 10);
        }
        int maxLine = 0;
        // outType 1 adds a delivery-address line; a remark adds a line and raises maxLine from 6
        // to 7.
        if (stockOutSingleDTO.getOutType() == 1){
            if (!StringUtil.isNotEmpty(stockOutSingleDTO.getRemark())) {
                headerPrint = "送货地址:" + mAutoPrintOff + "\n" + headerPrint;
                maxLine = 6;
            }else {
                headerPrint = "送货地址:" + mAutoPrintOff + "\n" + "备    注:" + PrintUtils.substringToWidth(stockOutSingleDTO.getRemark(), 3 * 36) + "\n" + headerPrint;
                maxLine = 7;
            }
        }else {
            if (!StringUtil.isNotEmpty(stockOutSingleDTO.getRemark())) {
                maxLine = 6;
            }else {
                headerPrint = "备    注:" + PrintUtils.substringToWidth(stockOutSingleDTO.getRemark(), 3 * 36) + "\n" + headerPrint;
                maxLine = 7;
            }
        }
        TextView tvCheck = new TextView(mContext);
        // Always added above the remark: the out quantity, the order quantity, which dispatch this
        // is, the quantity sent this time and the quantity still owed.
        String head = "出库总数: " + stockOutSingleDTO.getOutQty()
                + "\n配货情况:开单" + stockOutSingleDTO.getOrderQty() + "件,本次是第"+stockOutSingleDTO.getDisCount()+"次配货配了"+stockOutSingleDTO.getOutQty()+"件、还欠"+stockOutSingleDTO.getDifQty()+"件";
        tvCheck.setText(head);
        tvCheck.setTypeface(Typeface.SERIF);
        tvCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
        tvCheck.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        llCheck.addView(tvCheck);

        // Only this text or QR codes mark the header as having content; the summary above does
        // not.
        if (StringUtil.isNotEmpty(headerPrint)){
            TextView tvRemark = new TextView(mContext);
            tvRemark.setMaxLines(maxLine);
            tvRemark.setText(headerPrint);
            tvRemark.setTypeface(Typeface.SERIF);
            tvRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
            tvRemark.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            llCheck.addView(tvRemark);
            isHasContent = true;
        }

        // Copied from the settings before use.
        ArrayList<UpdatePrintSettingQrcodeDTO> mQrcodeList = new ArrayList<UpdatePrintSettingQrcodeDTO>();
        mQrcodeList.addAll(detailBean.getPrintQrcodeList());
        int qrCount = mQrcodeList.size();
        // One to three codes sit in a row with a 30px top margin and padding; more than three put
        // the first qrCount - 1 in a row and the code at index 3 below it.
        if (qrCount > 0 && qrCount<=3){
            LinearLayout ll = new LinearLayout(mContext);
            LinearLayout.LayoutParams qrcodeAll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            qrcodeAll.setMargins(0, 30, 0, 0);
            ll.setPadding(0, 30, 0, 0);
            ll.setLayoutParams(qrcodeAll);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for(int i = 0; i < mQrcodeList.size(); i++){
                UpdatePrintSettingQrcodeDTO bean = mQrcodeList.get(i);
                LinearLayout lls = new LinearLayout(mContext);
                LinearLayout.LayoutParams qrcode = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                qrcode.setMargins(30, 0, 0, 0);
                lls.setLayoutParams(qrcode);
                lls.setOrientation(LinearLayout.VERTICAL);
                lls.setGravity(Gravity.CENTER_HORIZONTAL);

                ImageView imgQrcode = new ImageView(mContext);
                Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(bean.getQrcodeConnent(), 180, 180);
                imgQrcode.setImageBitmap(mBitmap);
                lls.addView(imgQrcode);

                if (StringUtil.isNotEmpty(bean.getRemark())){
                    TextView tvQrRemark = new TextView(mContext);
                    tvQrRemark.setWidth(160);
                    tvQrRemark.setGravity(Gravity.CENTER);
                    tvQrRemark.setPadding(0,10,0,0);
                    tvQrRemark.setText(bean.getRemark());
                    tvQrRemark.setTypeface(Typeface.SERIF);
                    tvQrRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                    tvQrRemark.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    lls.addView(tvQrRemark);
                }
                ll.addView(lls);
            }
            llQrcode.addView(ll);
            isHasContent = true;
        }else if (qrCount > 3){
            LinearLayout ll = new LinearLayout(mContext);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            for(int i = 0; i < qrCount-1; i++){
                UpdatePrintSettingQrcodeDTO bean = mQrcodeList.get(i);
                LinearLayout lls = new LinearLayout(mContext);
                LinearLayout.LayoutParams qrcode = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                qrcode.setMargins(30, 0, 0, 0);
                lls.setLayoutParams(qrcode);
                lls.setOrientation(LinearLayout.VERTICAL);
                lls.setGravity(Gravity.CENTER_HORIZONTAL);

                ImageView imgQrcode = new ImageView(mContext);
                Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(bean.getQrcodeConnent(), 180, 180);
                imgQrcode.setImageBitmap(mBitmap);
                lls.addView(imgQrcode);

                if (StringUtil.isNotEmpty(bean.getRemark())){
                    TextView tvQrRemark = new TextView(mContext);
                    tvQrRemark.setWidth(160);
                    tvQrRemark.setGravity(Gravity.CENTER);
                    tvQrRemark.setPadding(0,10,0,0);
                    tvQrRemark.setText(bean.getRemark());
                    tvQrRemark.setTypeface(Typeface.SERIF);
                    tvQrRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                    tvQrRemark.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                    lls.addView(tvQrRemark);
                }
                ll.addView(lls);
            }
            llQrcode.addView(ll);

            // The code at index 3 goes on its own line with a 20px top margin.
            UpdatePrintSettingQrcodeDTO bean = mQrcodeList.get(3);
            LinearLayout lls = new LinearLayout(mContext);
            LinearLayout.LayoutParams qrcode = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            qrcode.setMargins(30, 20, 0, 0);
            lls.setLayoutParams(qrcode);
            lls.setOrientation(LinearLayout.VERTICAL);
            lls.setGravity(Gravity.CENTER_HORIZONTAL);

            ImageView imgQrcode = new ImageView(mContext);
            Bitmap mBitmap = QRCodeUtil.createQRCodeBitmap(bean.getQrcodeConnent(), 180, 180);
            imgQrcode.setImageBitmap(mBitmap);
            lls.addView(imgQrcode);

            if (StringUtil.isNotEmpty(bean.getRemark())){
                TextView tvQrRemark = new TextView(mContext);
                tvQrRemark.setWidth(160);
                tvQrRemark.setGravity(Gravity.CENTER);
                tvQrRemark.setPadding(0,10,0,0);
                tvQrRemark.setText(bean.getRemark());
                tvQrRemark.setTypeface(Typeface.SERIF);
                tvQrRemark.setTextSize(TypedValue.COMPLEX_UNIT_PX, 23);
                tvQrRemark.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                lls.addView(tvQrRemark);
            }
            llQrcode.addView(lls);
            isHasContent = true;
        }

        lltPrintLet.addView(llCheck);
        lltPrintLet.addView(llQrcode);
        int bitmapHeight = 0;
        int totalCount = 0;
        // Room per page is 1170 minus the header height minus 500, or 670 without a header, and
        // the header image path is saved or cleared under ds_iamge_filepath.
        if(isHasContent){
            Bitmap bitmap = ImageUtils.view2Bitmap(lltPrintLet);
            if (bitmap != null){
                bitmapHeight = 1170 - bitmap.getHeight()-420-80;
                // Example: a header 170 high leaves 500 per page, and an estimate of 690 gives
                // ceil(1.38) = 2 pages.
                totalCount = (int)Math.ceil(cellHeight/(1170.0 - bitmap.getHeight()-420.0-80));
                String mIamge = Tools.saveImageToGallery(mContext, bitmap, "门店图片", "ds_iamge_filepath");
                SPUtil.saveString("ds_iamge_filepath", mIamge);
            }
        }else {
            SPUtil.saveString("ds_iamge_filepath", "");
            bitmapHeight = 1170 - 500;
            totalCount = (int)Math.ceil(cellHeight/(1170.0 - 500));
        }

        int mTableColor = AppHolder.getApplicationContext().getResources().getColor(R.color.black);
        String[] mTableTitleDs = {"款号/商品", "颜色尺码", "数量", "单价", "金额"};
        int[] mTableLineWith = {300,680,130,170,170};
        // Without prices, the colour-size column takes the two price columns: 680 + 170 + 170 =
        // 1020.
        if (isPrintPrice == 0){
            mTableLineWith[1] = mTableLineWith[1] + mTableLineWith[3] + mTableLineWith[4];
        }
        int mRemainderLiHeight = 0;
        List<Bitmap> mBitmap = new ArrayList<>();
        // Page number to row pieces, in insertion order.
        Map<Integer, List<DsPrintSkuBean>> mBitmapMap = new LinkedHashMap<>();
        LogUtil.e("=========pagenum", totalCount+"");
        // At least one page, for example when the header bitmap was null.
        totalCount = totalCount<1?1:totalCount;
        int countIndex = 1;

        // Splits each row across pages with the same rules as printDsModel4, using countIndex as
        // the page number and mRemainderLiHeight as the running height.
        for (DsPrintBean printBean : printData){
            List<DsPrintSkuBean> mTmpBitmapMap = new ArrayList<DsPrintSkuBean>();
            List<String> mSkuList = printBean.getSkuList();
            int printSkuSize = mSkuList.size();
            int lineHeight;
            if (printSkuSize == 1){
                lineHeight = singcellHeight + 2;
            }else {
                lineHeight = singcellHeight;
            }
            // The row's first line is counted at once.
            mRemainderLiHeight = mRemainderLiHeight + lineHeight;

            StringBuilder tmpSkuSb = new StringBuilder();
            int bitmapHeightTmp = 0;
            // Fixed per row from the page it starts on: one page leaves 200 for totals, the page
            // before the last leaves 40, other pages use the full room.
            if (totalCount == 1){
                bitmapHeightTmp = bitmapHeight - 200;
            }else{
                if (countIndex == totalCount - 1){
                    bitmapHeightTmp = bitmapHeight - 40;
                }else{
                    bitmapHeightTmp = bitmapHeight;
                }
            }
            List<String >mskulistInfo = new ArrayList<>();
            StringBuilder skuSb = new StringBuilder();
            int keyCounts = 0;
            int startKeyTmps = 0;
            int endKeyTmps = 0;
            int startFrist = 1;
            boolean isNoPrint = false;

            for (String string : mSkuList){
                endKeyTmps++;
                // A fitting line joins the current piece and advances the height by one line.
                if (mRemainderLiHeight<= bitmapHeightTmp){
                    if(startFrist==1){
                        skuSb.append(string);
                        startFrist = 0;
                    }else {
                        skuSb.append(string).append("\n");
                    }
                    keyCounts = keyCounts +1;
                    mRemainderLiHeight = mRemainderLiHeight + lineHeight;
                }else {
                    // The item's very first SKU line does not fit. The page number advances and
                    // nothing is added to the old page. A one-line item is placed alone on the new
                    // page with height 42, replacing any list already stored under that page
                    // number. The running height restarts at one line. A one-line item sets
                    // isNoPrint to stop the flush after the loop; a longer item keeps its first
                    // line there for that flush.
                    if (endKeyTmps == 1){
                        /** 第一条就放不下 换到新的一页 */
                        mTmpBitmapMap = new ArrayList<DsPrintSkuBean>();
                        countIndex++;

                        if (printSkuSize == 1){
                            /** 商品只有一条时 直接放到新的一页 */
                            mTmpBitmapMap.add(DsPrintSkuBean.create()
                                    .setName(printBean.getName())
                                    .setSku(string)
                                    .setCountPrice(printBean.getCountPrice())
                                    .setPrice(printBean.getPrice())
                                    .setNum(printBean.getNum())
                                    .setHeight(singcellHeight + 2));
                            mBitmapMap.put(countIndex, mTmpBitmapMap);
                        }

                        // A longer row keeps its first line for the flush after the loop; a
                        // one-line row is already placed.
                        tmpSkuSb = new StringBuilder();
                        mRemainderLiHeight = lineHeight;
                        endKeyTmps = 1;
                        isNoPrint = printSkuSize == 1;
                        if (!isNoPrint) {
                            skuSb.append(string);
                            startFrist = 0;
                            keyCounts = 1;
                            mRemainderLiHeight = mRemainderLiHeight + lineHeight;
                        }
                        continue;
                    }
                    /** 只要插入值了 就判断想要重新度量高 */
                    mskulistInfo = mSkuList.subList(startKeyTmps, endKeyTmps);
                    // Lines from startKeyTmps through the current one go on this page as one
                    // piece; afterwards countIndex advances and the rest of the row starts a new
                    // piece with the height reset to one line.
                    for(int i = 0;i < mskulistInfo.size();i++){
                        String strTmp = mskulistInfo.get(i);
                        if (startFrist==1){
                            tmpSkuSb.append(strTmp);
                            startFrist = 0;
                        }else{
                            tmpSkuSb.append(strTmp).append("\n");
                        }
                    }
                    int tmpLine = mskulistInfo.size();
                    mTmpBitmapMap.add(DsPrintSkuBean.create()
                            .setName(printBean.getName())
                            .setSku(tmpSkuSb.toString())
                            .setCountPrice(printBean.getCountPrice())
                            .setPrice(printBean.getPrice())
                            .setNum(printBean.getNum())
                            .setHeight(printSkuSize == 1 ? singcellHeight + 2 : tmpLine * singcellHeight));

                    // Joins pieces already on this page, or starts its list.
                    if(mBitmapMap.containsKey(countIndex)){
                        List<DsPrintSkuBean> joinDs = new ArrayList<>();
                        joinDs.addAll(mTmpBitmapMap);
                        mBitmapMap.get(countIndex).addAll(joinDs);
                    }else{
                        mBitmapMap.put(countIndex, mTmpBitmapMap);
                    }
                    mTmpBitmapMap = new ArrayList<DsPrintSkuBean>();
                    countIndex++;
                    tmpSkuSb = new StringBuilder();
                    skuSb = new StringBuilder();
                    startKeyTmps = endKeyTmps;
                    keyCounts = 0;
                    startFrist = 1;
                    isNoPrint = false;
                    /** 在之后加上  这条商品应该默认换行 新画一页*/
                    mRemainderLiHeight = lineHeight;
                }
            }
            // Flushes the collected lines unless a one-line row was already placed alone on a new
            // page; the height is 42 for one line, else 40 per line, and one counted-ahead line is
            // taken back.
            if (!isNoPrint){
                /** 商品插入完毕 或者高度可以正常插入 但还有剩余的 */
                mRemainderLiHeight = mRemainderLiHeight - lineHeight;
                mTmpBitmapMap.add(DsPrintSkuBean.create()
                        .setName(printBean.getName())
                        .setSku(skuSb.toString())
                        .setCountPrice(printBean.getCountPrice())
                        .setPrice(printBean.getPrice())
                        .setNum(printBean.getNum())
                        .setHeight(keyCounts==1?singcellHeight+2:keyCounts * singcellHeight));
                skuSb = new StringBuilder();
                if(mBitmapMap.containsKey(countIndex)){
                    List<DsPrintSkuBean> joinDs = new ArrayList<>();
                    joinDs.addAll(mTmpBitmapMap);
                    mBitmapMap.get(countIndex).addAll(joinDs);
                }else{
                    mBitmapMap.put(countIndex, mTmpBitmapMap);
                }
            }
        }

        // Adds an empty last page so the totals on page totalCount are still drawn when rows ended
        // earlier.
        if (countIndex<totalCount){
            mBitmapMap.put(countIndex + 1, new ArrayList<DsPrintSkuBean>());
        }
        // One bitmap per page, in page order.
        for(Map.Entry<Integer, List<DsPrintSkuBean>> entryLog: mBitmapMap.entrySet()){
            List<DsPrintSkuBean> entryData = entryLog.getValue();
            int counts = entryLog.getKey();
            LinearLayout llWholeInfo = new LinearLayout(mContext);
            llWholeInfo.setBackground(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.ds_bg_shape));
            LinearLayout.LayoutParams infoParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llWholeInfo.setLayoutParams(infoParmas);
            llWholeInfo.setOrientation(LinearLayout.VERTICAL);
            /** 第一行 细节照判断是不是需要价格那一列 */
            LinearLayout llFrist = new LinearLayout(mContext);
            LinearLayout.LayoutParams fristParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            llFrist.setLayoutParams(fristParmas);
            llFrist.setOrientation(LinearLayout.HORIZONTAL);
            // Title row height is 42, the same as a one-line row.
            int fristHeight = singcellHeight+2;
            /** 展示的列数 */
            int showCounts = 5;
            // Without prices only the first three titles show.
            if (isPrintPrice == 0){
                showCounts = 3;
            }
            for (int i = 0;i < showCounts;i++){
                /** 组装第一行的值 */
                TextView tvFristContent = new TextView(mContext);
                tvFristContent.setWidth(mTableLineWith[i]);
                tvFristContent.setHeight(fristHeight);
                tvFristContent.setGravity(Gravity.CENTER);
                tvFristContent.setText(mTableTitleDs[i]);
                tvFristContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvFristContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
                tvFristContent.setTextColor(mTableColor);
                llFrist.addView(tvFristContent);
                if (i!=4){
                    /** 组装第一行分割的线 */
                    View line = new View(mContext);
                    line.setLayoutParams(new ViewGroup.LayoutParams(1, fristHeight));
                    line.setBackgroundColor(mTableColor);
                    llFrist.addView(line);
                }
            }
            llWholeInfo.addView(llFrist);

            /** 第二行 细节照判断是不是需要价格那一列 */
            if (entryData.size()>0){
                for(DsPrintSkuBean xData : entryData){
                    LinearLayout llSecond = new LinearLayout(mContext);
                    LinearLayout.LayoutParams secondParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llSecond.setLayoutParams(secondParmas);
                    llSecond.setOrientation(LinearLayout.HORIZONTAL);

                    /** 展示内容 */
                    TextView tvName = new TextView(mContext);
                    tvName.setWidth(mTableLineWith[0]);
                    tvName.setHeight(xData.getHeight());
                    tvName.setGravity(Gravity.CENTER_VERTICAL);
                    tvName.setText(xData.getName());
                    tvName.setPadding(4, 0, 0, 0);
                    tvName.setTypeface(Typeface.SERIF);
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvName.setTextColor(mTableColor);

                    FrameLayout llSku = new FrameLayout(mContext);
                    FrameLayout.LayoutParams xxp = new FrameLayout.LayoutParams(mTableLineWith[1], xData.getHeight());
                    xxp.gravity = Gravity.CENTER_VERTICAL;
                    llSku.setLayoutParams(xxp);

                    TextView tvSku = new TextView(mContext);
                    tvSku.setPadding(4, 0, 0, 0);
                    // Total-only cells are centred; colour text is left-aligned.
                    if (mTemplatePrintColor ==0){
                        tvSku.setGravity(Gravity.CENTER);
                    }else {
                        tvSku.setGravity(Gravity.CENTER_VERTICAL);
                    }
                    tvSku.setText(xData.getSku());
                    tvSku.setTypeface(Typeface.SERIF);
                    tvSku.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvSku.setTextColor(mTableColor);
                    llSku.addView(tvSku);

                    TextView tvNum = new TextView(mContext);
                    tvNum.setWidth(mTableLineWith[2]);
                    tvNum.setHeight(xData.getHeight());
                    tvNum.setGravity(Gravity.CENTER);
                    tvNum.setText(xData.getNum());
                    tvNum.setTypeface(Typeface.SERIF);
                    tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvNum.setTextColor(mTableColor);

                    TextView tvCountPrice = new TextView(mContext);
                    tvCountPrice.setWidth(mTableLineWith[3]);
                    tvCountPrice.setHeight(xData.getHeight());
                    tvCountPrice.setGravity(Gravity.CENTER);
                    tvCountPrice.setText(xData.getCountPrice());
                    tvCountPrice.setTypeface(Typeface.SERIF);
                    tvCountPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvCountPrice.setTextColor(mTableColor);

                    TextView tvPrice = new TextView(mContext);
                    tvPrice.setWidth(mTableLineWith[4]);
                    tvPrice.setHeight(xData.getHeight());
                    tvPrice.setGravity(Gravity.CENTER);
                    tvPrice.setText(xData.getPrice());
                    tvPrice.setTypeface(Typeface.SERIF);
                    tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                    tvPrice.setTextColor(mTableColor);

                    /** 组装过程中分割的线 */
                    View line1 = new View(mContext);
                    line1.setLayoutParams(new ViewGroup.LayoutParams(1, xData.getHeight()));
                    line1.setBackgroundColor(mTableColor);

                    View line2 = new View(mContext);
                    line2.setLayoutParams(new ViewGroup.LayoutParams(1, xData.getHeight()));
                    line2.setBackgroundColor(mTableColor);

                    View line3 = new View(mContext);
                    line3.setLayoutParams(new ViewGroup.LayoutParams(1, xData.getHeight()));
                    line3.setBackgroundColor(mTableColor);

                    View line4 = new View(mContext);
                    line4.setLayoutParams(new ViewGroup.LayoutParams(1, xData.getHeight()));
                    line4.setBackgroundColor(mTableColor);

                    llSecond.addView(tvName);
                    llSecond.addView(line1);
                    llSecond.addView(llSku);
                    llSecond.addView(line2);
                    llSecond.addView(tvNum);
                    llSecond.addView(line3);
                    // Price cells are attached only when prices print.
                    if (isPrintPrice!=0){
                        llSecond.addView(tvCountPrice);
                        llSecond.addView(line4);
                        llSecond.addView(tvPrice);
                    }

                    /** 每加完一个商品画一道横线 */
                    LinearLayout llSkuHead = new LinearLayout(mContext);
                    llSkuHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    llSkuHead.setBackgroundColor(mTableColor);

                    // A 1px rule goes above each piece with SKU text and a positive height.
                    if (StringUtil.isNotEmpty(xData.getSku()) && xData.getHeight() > 0){
                        llWholeInfo.addView(llSkuHead);
                    }
                    llWholeInfo.addView(llSecond);
                }
            }
            // Totals and payment text go only on page totalCount.
            if (counts == totalCount){
                /** 合计库存数量 */
                LinearLayout llTotal = new LinearLayout(mContext);
                LinearLayout.LayoutParams totalParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, singcellHeight+2);
                llTotal.setLayoutParams(totalParmas);
                llTotal.setOrientation(LinearLayout.HORIZONTAL);

                TextView tvTotalCounts = new TextView(mContext);
                // The label spans the first two columns plus 3 for separators; without prices
                // column 1 is the widened one.
                tvTotalCounts.setWidth(mTableLineWith[0] + mTableLineWith[1] + 3);
                tvTotalCounts.setHeight(singcellHeight+2);
                tvTotalCounts.setGravity(Gravity.CENTER);
                tvTotalCounts.setText("合计");
                tvTotalCounts.setTypeface(Typeface.SERIF);
                tvTotalCounts.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvTotalCounts.setTextColor(mTableColor);

                TextView tvPrintNum = new TextView(mContext);
                tvPrintNum.setWidth(mTableLineWith[2]);
                tvPrintNum.setHeight(singcellHeight+2);
                tvPrintNum.setGravity(Gravity.CENTER);
                tvPrintNum.setText(mCount + "");
                tvPrintNum.setTypeface(Typeface.SERIF);
                tvPrintNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvPrintNum.setTextColor(mTableColor);

                /** 单价一栏留空 */
                TextView tvPrintBetween = new TextView(mContext);
                tvPrintBetween.setWidth(mTableLineWith[3]);
                tvPrintBetween.setHeight(singcellHeight+2);
                tvPrintBetween.setGravity(Gravity.CENTER);
                tvPrintBetween.setText("");
                tvPrintBetween.setTypeface(Typeface.SERIF);
                tvPrintBetween.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvPrintBetween.setTextColor(mTableColor);

                TextView tvPrintTotal = new TextView(mContext);
                tvPrintTotal.setWidth(mTableLineWith[4]);
                tvPrintTotal.setHeight(singcellHeight+2);
                tvPrintTotal.setGravity(Gravity.CENTER);
                tvPrintTotal.setText(Tools.getPriceDeformat(mSumPrice));
                tvPrintTotal.setTypeface(Typeface.SERIF);
                tvPrintTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvPrintTotal.setTextColor(mTableColor);

                /** 打印价格时才加单价和金额 */
                llTotal.addView(tvTotalCounts);
                addLine(llTotal, 1, singcellHeight+2, mTableColor);
                llTotal.addView(tvPrintNum);
                addLine(llTotal, 1, singcellHeight+2, mTableColor);
                // Without prices only the label and quantity appear in the totals row.
                if (isPrintPrice!=0){
                    llTotal.addView(tvPrintBetween);
                    addLine(llTotal, 1, singcellHeight+2, mTableColor);
                    llTotal.addView(tvPrintTotal);
                }

                /** 在total头部先加一道横线 */
                addLine(llWholeInfo, 0, 1, mTableColor);
                llWholeInfo.addView(llTotal);

                /** 组装收款 */
                StringBuilder payForSb = new StringBuilder();
                // Payment text follows the sale footer rules, with refund wording when mSumPrice
                // is negative; a null list counts as no payment.
                List<SaleOrderPayDTO> createPayDTOListParam = stockOutSingleDTO.getPayDTOList();
                if (createPayDTOListParam != null && createPayDTOListParam.size() > 0) {
                    int payNum = createPayDTOListParam.size();
                    if (mSumPrice<0) {
                        /** 退货 */
                        payForSb.append("退款:");
                    } else {
                        /** 出库 */
                        payForSb.append("收款:");
                    }
                    double getTotalPrice = 0.00;
                    for (int k = 0; k < payNum; k++) {
                        if (k != 0) {
                            payForSb.append("/");
                        }
                        payForSb.append(Tools.getPriceDeformat(createPayDTOListParam.get(k).getPayAmount())); // 付款类型金额
                        payForSb.append("(" + createPayDTOListParam.get(k).getPayName() + ")"); // 付款类型名
                        getTotalPrice = getTotalPrice + createPayDTOListParam.get(k).getPayAmount();
                    }

                    payForSb.append("  ");
                    // A sum line follows only with more than one payment.
                    if (createPayDTOListParam.size() > 1) {
                        if(mSumPrice<0){
                            payForSb.append("实退:"+Tools.getPriceDeformat(getTotalPrice));
                        }else{
                            payForSb.append("实收:"+Tools.getPriceDeformat(getTotalPrice));
                        }
                        payForSb.append("  ");
                    }
                 } else {
                    /** 没有付款数据 */
                    if (mSumPrice<0) {
                        payForSb.append("实退:" + Tools.getPriceDeformat(0.00) + "(未退)");
                    } else {
                        payForSb.append("实收:" + Tools.getPriceDeformat(0.00) + "(未付)");
                    }
                    payForSb.append("  ");
                }

                /** 组装结算 */
                List<OrderCheckDTO> orderCheckDTOList = stockOutSingleDTO.getOrderSeqCheckListDTOList();
                // Settlements print checkAmountOne with its notCountOne discount when set, joined
                // by '/'.
                if (orderCheckDTOList != null && orderCheckDTOList.size() > 0) {
                    payForSb.append("结算:");
                    int payNum = orderCheckDTOList.size();
                    for (int k = 0; k < payNum; k++) {
                        if (k != 0) {
                            payForSb.append("/");
                        }
                        if (StringUtil.isNotEmpty(orderCheckDTOList.get(k).getNotCountOne())) {
                            payForSb.append(orderCheckDTOList.get(k).getCheckAmountOne() + "+优惠:￥" + orderCheckDTOList.get(k).getNotCountOne());
                        } else {
                            payForSb.append("￥" + orderCheckDTOList.get(k).getCheckAmountOne());
                        }
                    }
                }

                /** 合计备注 */
                TextView tvRemarkLong = new TextView(mContext);
                // The summary spans all five widths from the current width array.
                tvRemarkLong.setWidth(mTableLineWith[0] + mTableLineWith[1] + mTableLineWith[2] + mTableLineWith[3] + mTableLineWith[4]);
                tvRemarkLong.setGravity(Gravity.CENTER_VERTICAL);
                tvRemarkLong.setTypeface(Typeface.SERIF);
                tvRemarkLong.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
                tvRemarkLong.setTextColor(mTableColor);
                tvRemarkLong.setText(payForSb.toString());
                tvRemarkLong.setPadding(10, 0, 5, 0);

                LinearLayout llRemark = new LinearLayout(mContext);
                llRemark.setMinimumHeight(singcellHeight);
                llRemark.setPadding(0, 5, 0, 5);
                LinearLayout.LayoutParams llRemarkParmas = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llRemark.setLayoutParams(llRemarkParmas);
                llRemark.setOrientation(LinearLayout.HORIZONTAL);
                llRemark.addView(tvRemarkLong);
                addLine(llWholeInfo, 0, 1, mTableColor);
                llWholeInfo.addView(llRemark);
            }

            // A page whose bitmap fails to render is left out.
            Bitmap bitmapTmp = ImageUtils.view2Bitmap(llWholeInfo);

            if (bitmapTmp != null){
                mBitmap.add(bitmapTmp);
            }
        }

        // Connecting and sending run on the io scheduler. connectSuccess and the toast call are
        // made from that thread. The result is delivered on the main thread: false calls printErr
        // and true calls printFinish. Errors are logged and reported through printErr.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The stock-out is parsed again from msgData on this thread and handed with the
                // page bitmaps to OutPrintDsModelSkuMaker.
                mPipe = new BluetoothPipe(mDevice);
                mEscpos9Pin = new ESCP(mPipe);
                if (mPipe != null && mPipe.isConnected()) {
                    ToastUtils.showLong("打印数据发送成功，正在打印中...");
                    mBlueToolsInterface.connectSuccess();
                    StockOutSingleDTO stockOutSingleDTO = JsonUtil.fromJson(msgData, StockOutSingleDTO.class);
                    OutPrintDsModelSkuMaker outPrintModel = new OutPrintDsModelSkuMaker(mContext, stockOutSingleDTO, mEscpos9Pin, mBitmap);
                    outPrintModel.printData();
                    e.onNext(true);
                } else {
                    e.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // false shows printErr; true reports printFinish.
                if (aBoolean != null && !aBoolean) {
                    printErr();
                }else if (aBoolean != null && aBoolean) {
                    mBlueToolsInterface.printFinish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e("===========RX",throwable.getMessage());
                printErr();
            }
        }));
    }

    /**
     * Adds a solid line view. Width 0 means match the parent, so addLine(page, 0, 1, c) draws a
     * full-width 1px rule and addLine(row, 1, h, c) a 1px column separator of height h.
     */
    private void addLine(ViewGroup container, int width, int height, int color) {
        View line = new View(mContext);
        line.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height));
        line.setBackgroundColor(color);
        container.addView(line);
    }

    /**
     * Renders only the header band of footer text and QR codes, plus an extra code when
     * isPrintHuochacha, saves it under ds_iamge_filepath, then sends the sale order through
     * SalePrintDsMaker for style 4 or SalePrintYmMaker for style 6. Any other style still reports
     * success without sending data. Without a device it returns at once.
     */
    public void printDs(final int print_style){
        if (mDevice == null) return;
        // Closes a pipe left from a previous job before the io job opens a new one.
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
        LinearLayout.LayoutParams  leftparams = new LinearLayout.LayoutParams(680, LinearLayout.LayoutParams.WRAP_CONTENT);
        left.setLayoutParams(leftparams);
        left.setOrientation(LinearLayout.VERTICAL);

        LinearLayout right = new LinearLayout(mContext);
        LinearLayout.LayoutParams  rightparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        right.setLayoutParams(rightparams);
        right.setOrientation(LinearLayout.VERTICAL);

        boolean isHaveText = false;
        // The footer in 26px serif fills the 680-wide left column when present.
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
        // The extra code from getHuochachaQrcode is appended to the list returned by
        // getPrintQrcodeList, with the caption 扫码查货.
        if (detailBean.isPrintHuochacha()){//货查查码
            UpdatePrintSettingQrcodeDTO huoChaCha = new UpdatePrintSettingQrcodeDTO();
            huoChaCha.setQrcodeConnent(detailBean.getHuochachaQrcode());
            huoChaCha.setRemark("扫码查货");
            dataList.add(huoChaCha);//货查查码
        }
        int qrcodeNum = dataList.size();
        // Up to three codes go in one row; with more, all but the last go in the row and the last
        // goes below with a 20px top margin.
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

            // The last code, whatever the count, goes on its own line.
            UpdatePrintSettingQrcodeDTO qrcodeModel = dataList.get(qrcodeNum - 1);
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

        // The image is saved only when there is text or a code; otherwise the stored path is
        // cleared.
        if (isHaveText || isHaveQrcode) {
            Bitmap bitmap_org = ImageUtils.view2Bitmap(mainLayout);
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
                mPipe = new BluetoothPipe(mDevice);
                mEscpos9Pin = new ESCP(mPipe);

                // An unconnected pipe emits false, leading to printErr; a connected one gets the
                // toast and connectSuccess from the io thread.
                if (mPipe == null || !mPipe.isConnected()) {
                    e.onNext(false);
                    return;
                }
                ToastUtils.showLong("打印数据发送成功，正在打印中...");
                mBlueToolsInterface.connectSuccess();
                // Style 4 and style 6 each parse the sale order again; other styles send nothing.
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
        // printFinish. An exception is logged and reported through printErr.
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
                printErr();
            }
        }));
    }

    /**
     * 通过 DeviceConnFactoryManager 蓝牙连接打印
     */
    public void printDataJb() {
        if (mDevice == null) return;
        // Closes any port still open in slot id before building a new slot-0 connection to this
        // device's MAC address.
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
                // openPort runs on the io thread; the state is checked right after, and a missing
                // manager or a closed connection emits false.
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].openPort();
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] == null || !DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState()) {
                    e.onNext(false);
                    return;
                }
                ToastUtils.showLong("打印数据发送成功，正在打印中...");
                mBlueToolsInterface.connectSuccess();
                // Chooses the data maker by printType; a type with no branch leaves it null for
                // PrintContent.getReceipt.
                PrintDataMaker printDataMaker = null;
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
                    // Type 16 uses the list maker when the share bean's type is 2, otherwise the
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

                // Sends the receipt built by PrintContent.getReceipt, then sleeps 1000 ms before
                // emitting true; an interrupt during the sleep is ignored.
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].sendDataImmediately(PrintContent.getReceipt(printDataMaker));
                try {
                    Thread.sleep(1000);
                } catch (Exception exception) {
                }
                e.onNext(true);
            }
        });
        // false leads to printErr and true to printFinish; a thrown error is only logged, so
        // neither callback runs then.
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

    public void print() {
        // Android 12+ 或鸿蒙 2.0+ 走 printDataJb，需用 SP 驱动打印二维码/货查查时除外
        if ((Build.VERSION.SDK_INT >= 31
                || (Tools.isHarmonyOs() && StringUtil.isNotEmpty(Tools.getHarmonyVersion())
                        && Tools.compareVersion(Tools.getHarmonyVersion(), "2.0.0") > -1))
                && !((detailBean.isPrintQrcode() || detailBean.isPrintHuochacha())
                        && detailBean.checkDriverWith(PrintConstant.PRINT_DRIVER_1))) {
            printDataJb();
        } else {
            // Legacy path, used on older systems or when QR or extra codes must go through
            // PRINT_DRIVER_1; without a device it returns silently.
            if (mDevice == null) return;
            executor = new PrintExecutor(mDevice, 110);
            // Only states 3, -4 and -2 are acted on, each calling connectSuccess: 3 after a
            // progress toast, -4 after a failure toast, and -2 followed by printErr.
            executor.setOnStateChangedListener(new PrintSocketHolder.OnStateChangedListener() {
                @Override
                public void onStateChanged(int state) {
                    LogUtil.e("=======state", state + "");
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
                    // The socket is closed as soon as the receipt job reports a result, before any
                    // follow-up job.
                    executor.closeSocket();
                    LogUtil.e("==============errorCode", errorCode + "");

                    // With QR or extra codes on driver 1 the codes go as a second job through
                    // printSp and SPDataMaker.printQrcode, and printFinish waits for that job; the
                    // receipt's error code is not checked on this branch.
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
                        // Otherwise printFinish fires only for error code 0; other codes end
                        // without a callback.
                        if (mBlueToolsInterface != null && errorCode == 0) {
                            mBlueToolsInterface.printFinish();
                        }
                    }
                }
            });
            executor.setDevice(mDevice);
            // Each case parses msgData into its DTO and queues the matching data maker; a type
            // without a case sends nothing and no listener fires.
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
                    // Share type 2 uses the list maker; any other value uses the single-bill
                    // maker.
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
     * Runs print on the io thread, then printFinish on the main thread; if print throws, the error
     * is only logged and printFinish is not called.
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
     * With a fixed device only a toast appears; otherwise a dialog offers closing or reselecting,
     * and reselecting calls noDevice.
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
     * Fills jb_print_layout_big150 from mStockOutSingleDTO and detailBean and renders it to a
     * bitmap for the JB image path; which fields appear is set by the current shop's
     * TbdShowSettingDTO.
     */
    private Bitmap jbImgViewBigName150() {
        /**_______________ 获取打印设计配置______________*/
        TbdShowSettingDTO tbdShowSettingDTO = null;
        // Takes the first setting whose shopId equals the current shop's; with no base setting or
        // no match every flag reads off.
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
        // Without a matching setting a new TbdShowSettingDTO is used, so every later getShow check
        // reads its default.
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }
        // SKU text: each style adds its clothingNo and a space, then color*size-printOutQty
        // entries separated by spaces, with '; ' after the style's last entry, for example red*M-2
        // blue*L-1; . Once the text passes 45 by getStringCharacterLength it moves to the list and
        // restarts.
        StringBuilder skuInfoSb = new StringBuilder();

        List<String> skuInfoStr = new ArrayList<>();
        for (StockOutShowDetailDTO d : mStockOutSingleDTO.getDetailDTOList()) {
            skuInfoSb.append(d.getClothingNo() + " ");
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

                // '; ' closes each style after its last entry; j counts entries within the style.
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
        // The remainder is added at the end, even when empty; the pieces are later joined without
        // separators.
        skuInfoStr.add(skuInfoSb.toString());
        View rootLayout = View.inflate(mContext, R.layout.jb_print_layout_big150, null);
        setTextView(rootLayout, R.id.tv_kfwx, "示例软件提供技术支持-Android         示例客服微信:" + KuaiShouAppHolder.getmKfwx());
        setTextView(rootLayout, R.id.tv_shop_name, detailBean.getBillTitle());
        //客户信息
        int cusWidth = PrintUtils.getStringCharacterLength(mStockOutSingleDTO.getCsrCustomerName());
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
        // The phone shows only when getShowKhdh is 1 and the number is non-empty; otherwise the
        // view is blank.
        setTextView(rootLayout, R.id.tv_cus_phone, (tbdShowSettingDTO.getShowKhdh() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel())) ? mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(rootLayout, R.id.tv_address, mStockOutSingleDTO.getOutAdress());
        // The remark starts with payMsg plus '；' when getShowFkqk is 1, then with getShowBz 1 adds
        // payRemark/remark when both are set, else payRemark when set, else remark.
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
        // The unit comes from getClothingUnit, with 件 when empty.
        String danwei = StringUtil.isEmpty(detailBean.getClothingUnit()) ? "件" : detailBean.getClothingUnit();

        // getShowPhqk and getShowKdqh both 1 put the order summary in tv_qk and the SKU text in
        // tv_sku; only getShowKdqh gives the summary alone; only getShowPhqk gives the quantity
        // sent plus the SKU text; neither leaves both views as inflated.
        if (tbdShowSettingDTO.getShowPhqk() == 1 && tbdShowSettingDTO.getShowKdqh() == 1) {
            setTextView(rootLayout, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + danwei + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" +
                    mStockOutSingleDTO.getOutQty() + danwei + "，还欠" + mStockOutSingleDTO.getDifQty() + danwei);
            StringBuilder skuInfoSb2 = new StringBuilder();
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
        // A hidden code block uses INVISIBLE, so it keeps its space in the layout.
        if (tbdShowSettingDTO.getShowEwm() == 1) {
            ((ImageView) rootLayout.findViewById(R.id.iv_q1)).setImageBitmap(Tools.createQRImage(detailBean.getOfficialAccounts(), 120, 120));
        } else {
            rootLayout.findViewById(R.id.ll_q1).setVisibility(View.INVISIBLE);
        }
        if (tbdShowSettingDTO.getShowJh() == 1) {
            setTextView(rootLayout, R.id.tv_shot_no, mStockOutSingleDTO.getShotNo());
        }
        // The second image is a QR image of getOutNo at 120x120.
        if (tbdShowSettingDTO.getShowTxm() == 1) {
            ((ImageView) rootLayout.findViewById(R.id.iv_q2)).setImageBitmap(Tools.createQRImage(mStockOutSingleDTO.getOutNo(), 120, 120));
        } else {
            rootLayout.findViewById(R.id.ll_q2).setVisibility(View.INVISIBLE);
        }
        return ImageUtils.view2Bitmap(rootLayout);
    }

    /**
     * Same data and rules as jbImgViewBigName150 on the small-name layout: the customer name keeps
     * the layout's own size, and the shop address is prefixed with '档口 :'.
     */
    private Bitmap jbImgViewSmallName150() {
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO settingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (settingVersionDTO.getTbdShowSettingDTOList() != null && settingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                List<TbdShowSettingDTO> showSettingDTOList = settingVersionDTO.getTbdShowSettingDTOList();
                for (TbdShowSettingDTO settingDTO : showSettingDTOList) {
                    if (shopId.equals(settingDTO.getShopId())) {
                        tbdShowSettingDTO = settingDTO;
                        break;
                    }
                }
            }
        }
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }
        //大货号和尺码数量
        StringBuilder dhhBuilder = new StringBuilder();
        List<String> list = new ArrayList<>();
        // Same SKU text build: clothingNo, then color*size-printOutQty entries, '; ' after each
        // style, wrapping past 45.
        for (StockOutShowDetailDTO detailDTO : mStockOutSingleDTO.getDetailDTOList()) {
            dhhBuilder.append(detailDTO.getClothingNo() + " ");
            if (PrintUtils.getStringCharacterLength(dhhBuilder.toString()) > 45) {
                list.add(dhhBuilder.toString());
                dhhBuilder.setLength(0);
            }
            List<StockOutDetailDTO> detailDTOList = detailDTO.getStockOutDetailDTOList();
            boolean isFirst = true;
            int count = detailDTOList.size();
            int icount = 0;
            for (StockOutDetailDTO outDetailDTO : detailDTOList) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    dhhBuilder.append(" ");
                }
                dhhBuilder.append(outDetailDTO.getColorName() + "*");
                dhhBuilder.append(outDetailDTO.getSizeName() + "-");
                dhhBuilder.append(outDetailDTO.getPrintOutQty());
                if (icount == count - 1) {
                    dhhBuilder.append("; ");
                }
                icount++;
                if (PrintUtils.getStringCharacterLength(dhhBuilder.toString()) > 45) {
                    list.add(dhhBuilder.toString());
                    dhhBuilder.setLength(0);
                }
            }
        }
        list.add(dhhBuilder.toString());

        //页面
        View inflate = View.inflate(mContext, R.layout.jb_print_layout_smallname150, null);
        setTextView(inflate, R.id.tv_kfwx, "快售软件提供技术支持-Android         快售客服微信:" + KuaiShouAppHolder.getmKfwx());
        setTextView(inflate, R.id.tv_shop_name, detailBean.getBillTitle());
        setTextView(inflate, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
        // Phone shows only when getShowKhdh is 1 and the number is non-empty.
        setTextView(inflate, R.id.tv_cus_phone, (tbdShowSettingDTO.getShowKhdh() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel())) ? mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(inflate, R.id.tv_address, mStockOutSingleDTO.getOutAdress());

        //备注
        String xi = tbdShowSettingDTO.getShowFkqk() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getPayMsg()) ? mStockOutSingleDTO.getPayMsg() + "；" : "";
        if (tbdShowSettingDTO.getShowBz() == 1) {
            // The same remark rule written the other way round: when either remark is empty the
            // non-empty payRemark, else remark, is used; both set gives payRemark/remark.
            if (StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(mStockOutSingleDTO.getRemark())) {
                if (!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())) {
                    xi += mStockOutSingleDTO.getPayRemark();
                } else {
                    xi += mStockOutSingleDTO.getRemark();
                }
            } else {
                xi = xi + mStockOutSingleDTO.getPayRemark() + "/" + mStockOutSingleDTO.getRemark();
            }
        }
        setTextView(inflate, R.id.tv_remark, "备注："+xi);
        String dw = "";
        if (StringUtil.isEmpty(detailBean.getClothingUnit())) {
            dw = "件";
        } else {
            dw = detailBean.getClothingUnit();
        }

        // The same three combinations of getShowPhqk and getShowKdqh as in the big-name layout
        // decide tv_qk and tv_sku.
        if (tbdShowSettingDTO.getShowPhqk() == 1 && tbdShowSettingDTO.getShowKdqh() == 1) {//开单尺码
            setTextView(inflate, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + dw + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" + mStockOutSingleDTO.getOutQty() + dw + "，还欠" + mStockOutSingleDTO.getDifQty() + dw);
            StringBuilder skuStr = new StringBuilder();
            for (String str : list) {
                skuStr.append(str);
            }
            setTextView(inflate, R.id.tv_sku, skuStr.toString());
        } else if (tbdShowSettingDTO.getShowKdqh() == 1) {
            setTextView(inflate, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + dw + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" + mStockOutSingleDTO.getOutQty() + dw + "，还欠" + mStockOutSingleDTO.getDifQty() + dw);
        } else if (tbdShowSettingDTO.getShowPhqk() == 1) {//配货尺码
            setTextView(inflate, R.id.tv_qk, "本次配货配了" + mStockOutSingleDTO.getOutQty() + dw);
            StringBuilder skuStr = new StringBuilder();
            for (String str : list) {
                skuStr.append(str);
            }
            setTextView(inflate, R.id.tv_sku, skuStr.toString());
        }

        if (tbdShowSettingDTO.getShowDkdz() == 1) {//档口地址
            setTextView(inflate, R.id.tv_dkdz, "档口 :" + mStockOutSingleDTO.getShopAdress());
        }
        if (tbdShowSettingDTO.getShowPhy() == 1) {//配货员
            setTextView(inflate, R.id.tv_phy, mStockOutSingleDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy() == 1) {//销售员
            setTextView(inflate, R.id.tv_xsy, mStockOutSingleDTO.getCustomerName());
        }
        if (tbdShowSettingDTO.getShowPhsj() == 1) {//配货时间
            setTextView(inflate, R.id.tv_phsj, mStockOutSingleDTO.getOutDate());
        }
        if (tbdShowSettingDTO.getShowXssj() == 1) {//销售时间
            setTextView(inflate, R.id.tv_xssj, mStockOutSingleDTO.getOrderDate());
        }

        // Code blocks are shown with a QR image or set INVISIBLE, keeping their space.
        if (tbdShowSettingDTO.getShowEwm() == 1) {//二维码
            ImageView ivQ1 = inflate.findViewById(R.id.iv_q1);
            ivQ1.setImageBitmap(Tools.createQRImage(detailBean.getOfficialAccounts(), 120, 120));
        } else {
            inflate.findViewById(R.id.ll_q1).setVisibility(View.INVISIBLE);
        }
        if (tbdShowSettingDTO.getShowJh() == 1) {//机号
            setTextView(inflate, R.id.tv_shot_no, mStockOutSingleDTO.getShotNo());
        }
        if (tbdShowSettingDTO.getShowTxm() == 1) {//条形码
            ImageView ivQ2 = inflate.findViewById(R.id.iv_q2);
            ivQ2.setImageBitmap(Tools.createQRImage(mStockOutSingleDTO.getOutNo(), 120, 120));
        } else {
            inflate.findViewById(R.id.ll_q2).setVisibility(View.INVISIBLE);
        }

        return ImageUtils.view2Bitmap(inflate);
    }

    /**
     * Big-name sizing on jb_print_layout_bignoqrcode150: no code images, no shot number, and no
     * show checks for them.
     */
    private Bitmap jbImgViewNoQrcode150() {
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO() != null) {
            PrintSettingVersionDTO settingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (settingVersionDTO.getTbdShowSettingDTOList() != null && settingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                List<TbdShowSettingDTO> showSettingDTOList = settingVersionDTO.getTbdShowSettingDTOList();
                for (TbdShowSettingDTO settingDTO : showSettingDTOList) {
                    if (shopId.equals(settingDTO.getShopId())) {
                        tbdShowSettingDTO = settingDTO;
                        break;
                    }
                }
            }
        }
        // Fallback setting when the shop has none.
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }

        //大货号和尺码数量
        StringBuilder dhhBuilder = new StringBuilder();
        List<String> list = new ArrayList<>();
        for (StockOutShowDetailDTO detailDTO : mStockOutSingleDTO.getDetailDTOList()) {
            dhhBuilder.append(detailDTO.getClothingNo() + " ");
            if (PrintUtils.getStringCharacterLength(dhhBuilder.toString()) > 45) {
                list.add(dhhBuilder.toString());
                dhhBuilder.setLength(0);
            }
            List<StockOutDetailDTO> detailDTOList = detailDTO.getStockOutDetailDTOList();
            boolean isFirst = true;
            int count = detailDTOList.size();
            int icount = 0;
            for (StockOutDetailDTO outDetailDTO : detailDTOList) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    dhhBuilder.append(" ");
                }
                dhhBuilder.append(outDetailDTO.getColorName() + "*");
                dhhBuilder.append(outDetailDTO.getSizeName() + "-");
                dhhBuilder.append(outDetailDTO.getPrintOutQty());
                if (icount == count - 1) {
                    dhhBuilder.append("; ");
                }
                icount++;
                if (PrintUtils.getStringCharacterLength(dhhBuilder.toString()) > 45) {
                    list.add(dhhBuilder.toString());
                    dhhBuilder.setLength(0);
                }
            }
        }
        list.add(dhhBuilder.toString());

        //页面
        View inflate = View.inflate(mContext, R.layout.jb_print_layout_bignoqrcode150, null);
        setTextView(inflate, R.id.tv_kfwx, "快售软件提供技术支持-Android         快售客服微信:" + KuaiShouAppHolder.getmKfwx());
        setTextView(inflate, R.id.tv_shop_name, detailBean.getBillTitle());
        // Same name-size steps as the big-name layout: up to 13 at 114px, up to 16 at 94px, longer
        // at 88px.
        int length = PrintUtils.getStringCharacterLength(mStockOutSingleDTO.getCsrCustomerName());
        if (length <= 13) {
            TextView textView = setTextView(inflate, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.getPaint().setStrokeWidth(0.7f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 114);  // 字体大小
        } else if (length <= 16) {
            TextView textView = setTextView(inflate, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.getPaint().setStrokeWidth(0.7f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 94);  // 字体大小
        } else {
            TextView textView = setTextView(inflate, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());
            textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            textView.getPaint().setStrokeWidth(0.7f);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 88);  // 字体大小
        }

        setTextView(inflate, R.id.tv_cus_phone, (tbdShowSettingDTO.getShowKhdh() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel())) ? mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(inflate, R.id.tv_address, mStockOutSingleDTO.getOutAdress());

        //备注
        String xi = tbdShowSettingDTO.getShowFkqk() == 1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getPayMsg()) ? mStockOutSingleDTO.getPayMsg() + "；" : "";
        if (tbdShowSettingDTO.getShowBz() == 1) {
            if (StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark()) || StringUtil.isEmpty(mStockOutSingleDTO.getRemark())) {
                if (!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())) {
                    xi += mStockOutSingleDTO.getPayRemark();
                } else {
                    xi += mStockOutSingleDTO.getRemark();
                }
            } else {
                xi = xi + mStockOutSingleDTO.getPayRemark() + "/" + mStockOutSingleDTO.getRemark();
            }
        }
        setTextView(inflate, R.id.tv_remark, "备注："+xi);
        String dw = "";
        if (StringUtil.isEmpty(detailBean.getClothingUnit())) {
            dw = "件";
        } else {
            dw = detailBean.getClothingUnit();
        }

        if (tbdShowSettingDTO.getShowPhqk() == 1 && tbdShowSettingDTO.getShowKdqh() == 1) {//开单尺码
            setTextView(inflate, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + dw + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" + mStockOutSingleDTO.getOutQty() + dw + "，还欠" + mStockOutSingleDTO.getDifQty() + dw);
            StringBuilder skuStr = new StringBuilder();
            for (String str : list) {
                skuStr.append(str);
            }
            setTextView(inflate, R.id.tv_sku, skuStr.toString());
        } else if (tbdShowSettingDTO.getShowKdqh() == 1) {
            setTextView(inflate, R.id.tv_qk, "开单" + mStockOutSingleDTO.getOrderQty() + dw + "，本次第" + mStockOutSingleDTO.getDisCount() + "次配货" + mStockOutSingleDTO.getOutQty() + dw + "，还欠" + mStockOutSingleDTO.getDifQty() + dw);
        } else if (tbdShowSettingDTO.getShowPhqk() == 1) {//配货尺码
            setTextView(inflate, R.id.tv_qk, "本次配货配了" + mStockOutSingleDTO.getOutQty() + dw);
            StringBuilder skuStr = new StringBuilder();
            for (String str : list) {
                skuStr.append(str);
            }
            setTextView(inflate, R.id.tv_sku, skuStr.toString());
        }

        if (tbdShowSettingDTO.getShowDkdz() == 1) {//档口地址
            setTextView(inflate, R.id.tv_dkdz, mStockOutSingleDTO.getShopAdress());
        }
        if (tbdShowSettingDTO.getShowPhy() == 1) {//配货员
            setTextView(inflate, R.id.tv_phy, mStockOutSingleDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy() == 1) {//销售员
            setTextView(inflate, R.id.tv_xsy, mStockOutSingleDTO.getCustomerName());
        }
        if (tbdShowSettingDTO.getShowPhsj() == 1) {//配货时间
            setTextView(inflate, R.id.tv_phsj, mStockOutSingleDTO.getOutDate());
        }
        if (tbdShowSettingDTO.getShowXssj() == 1) {//销售时间
            setTextView(inflate, R.id.tv_xssj, mStockOutSingleDTO.getOrderDate());
        }

        // Rendered with only the text fields filled.
        return ImageUtils.view2Bitmap(inflate);
    }


    /**
     * Compact jb_print_layout_nomx100 layout: tv_qk shows only the order summary when getShowKdqh
     * is 1, with '、' before the owed part, and there is no tv_sku or tv_kfwx text.
     */
    private Bitmap jbImgViewNoMx100(){
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()!=null){
            PrintSettingVersionDTO mPrintSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            // Shop-specific setting lookup, the same as the other layouts, with a new
            // TbdShowSettingDTO as fallback.
            if (mPrintSettingVersionDTO != null
                    && mPrintSettingVersionDTO.getTbdShowSettingDTOList() != null
                    && mPrintSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String currentShopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO dto:mPrintSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (currentShopId.equals(dto.getShopId())){
                        tbdShowSettingDTO = dto;
                        break;
                    }
                }
            }
        }
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }
        StringBuilder sb = new StringBuilder();
        List<String> mList = new ArrayList<>();
        for (StockOutShowDetailDTO detailDTO:mStockOutSingleDTO.getDetailDTOList()){
            sb.append(detailDTO.getClothingNo()+" ");
            if(PrintUtils.getStringCharacterLength(sb.toString())>45){
                mList.add(sb.toString());
                sb.setLength(0);
            }
            List<StockOutDetailDTO> stockOutDetailDTOS =detailDTO.getStockOutDetailDTOList();
            int num = stockOutDetailDTOS.size();
            boolean isFirst = true;
            int i = 0;
            for (StockOutDetailDTO stockOutDetailDTO:stockOutDetailDTOS){
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(" ");
                }
                sb.append(stockOutDetailDTO.getColorName()+"*");
                sb.append(stockOutDetailDTO.getSizeName()+"-");
                sb.append(stockOutDetailDTO.getPrintOutQty());
                if (i==num-1){
                    sb.append("; ");
                }
                i++;
                if(PrintUtils.getStringCharacterLength(sb.toString())>45){
                    mList.add(sb.toString());
                    sb.setLength(0);
                }
            }
        }
        mList.add(sb.toString());
        View view = View.inflate(mContext, R.layout.jb_print_layout_nomx100, null);
        setTextView(view, R.id.tv_shop_name, detailBean.getBillTitle());

        setTextView(view, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());

        // Phone shows only when getShowKhdh is 1 and the number is non-empty.
        setTextView(view, R.id.tv_cus_phone,
                tbdShowSettingDTO.getShowKhdh()==1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel()) ?
                        mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(view, R.id.tv_address, mStockOutSingleDTO.getOutAdress());
        String mCsrRemark = "";
        if(tbdShowSettingDTO.getShowFkqk()==1){
            if(StringUtil.isNotEmpty(mStockOutSingleDTO.getPayMsg())){
                mCsrRemark += mStockOutSingleDTO.getPayMsg()+"；";
            }
        }
        if(tbdShowSettingDTO.getShowBz()==1)
        {
            if(!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())&&
                    !StringUtil.isEmpty(mStockOutSingleDTO.getRemark())){
                mCsrRemark+= mStockOutSingleDTO.getPayRemark() +"/"+mStockOutSingleDTO.getRemark();
            }else if(!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())){
                mCsrRemark+=mStockOutSingleDTO.getPayRemark();
            }else {
                mCsrRemark+=mStockOutSingleDTO.getRemark();
            }
        }
          String text="备注："+mCsrRemark;

        setTextView(view, R.id.tv_remark, text);
        String unit;
        if(StringUtil.isEmpty(detailBean.getClothingUnit())){
            unit="件";
        }else {
            unit=detailBean.getClothingUnit();
        }
        // The summary reads: order quantity, dispatch number, quantity sent and quantity owed,
        // each with the unit.
        if (tbdShowSettingDTO.getShowKdqh()==1){
            String content="开单"+mStockOutSingleDTO.getOrderQty()+unit+"，本次第"
                    + mStockOutSingleDTO.getDisCount() + "次配货"+mStockOutSingleDTO.getOutQty()+ unit +
                    "、还欠" +mStockOutSingleDTO.getDifQty()+unit;
            setTextView(view, R.id.tv_qk, content);
        }
        if (tbdShowSettingDTO.getShowDkdz()==1){
            setTextView(view, R.id.tv_dkdz, mStockOutSingleDTO.getShopAdress());
        }
        if (tbdShowSettingDTO.getShowPhy()==1){
            setTextView(view, R.id.tv_phy, mStockOutSingleDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy()==1){
            setTextView(view, R.id.tv_xsy, mStockOutSingleDTO.getCustomerName());
        }
        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            setTextView(view, R.id.tv_phsj, mStockOutSingleDTO.getOutDate());
        }
        if (tbdShowSettingDTO.getShowXssj() == 1) {
            setTextView(view, R.id.tv_xssj, mStockOutSingleDTO.getOrderDate());
        }
        // Code images are 120x120; hidden blocks stay INVISIBLE and keep their space.
        if (tbdShowSettingDTO.getShowEwm() == 1) {
            ((ImageView)view.findViewById(R.id.iv_q1)).setImageBitmap(
                    Tools.createQRImage(detailBean.getOfficialAccounts(), 120, 120));
        }else {
            view.findViewById(R.id.ll_q1).setVisibility(View.INVISIBLE);
        }
        if (tbdShowSettingDTO.getShowJh() == 1) {
            setTextView(view, R.id.tv_shot_no, mStockOutSingleDTO.getShotNo());
        }
        if (tbdShowSettingDTO.getShowTxm() == 1) {
            ((ImageView)view.findViewById(R.id.iv_q2)).setImageBitmap(
                    Tools.createQRImage(mStockOutSingleDTO.getOutNo(), 120, 120));
        }else {
            view.findViewById(R.id.ll_q2).setVisibility(View.INVISIBLE);
        }
        return ImageUtils.view2Bitmap(view);
    }
    /**
     * Uses the same layout file as jbImgViewNoMx100, but when getShowPhqk is 1 tv_qk receives the
     * joined SKU text, and no order summary is shown.
     */
    private Bitmap jbImgViewMx100(){
        TbdShowSettingDTO tbdShowSettingDTO = null;
        if (KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO()!=null){
            PrintSettingVersionDTO mPrintSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
            if (mPrintSettingVersionDTO != null
                    && mPrintSettingVersionDTO.getTbdShowSettingDTOList() != null
                    && mPrintSettingVersionDTO.getTbdShowSettingDTOList().size() > 0) {
                String currentShopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
                for (TbdShowSettingDTO dto:mPrintSettingVersionDTO.getTbdShowSettingDTOList()) {
                    if (currentShopId.equals(dto.getShopId())){
                        tbdShowSettingDTO = dto;
                        break;
                    }
                }
            }
        }
        if (tbdShowSettingDTO == null) {
            tbdShowSettingDTO = new TbdShowSettingDTO();
        }
        StringBuilder sb = new StringBuilder();
        List<String> mList = new ArrayList<>();
        for (StockOutShowDetailDTO detailDTO:mStockOutSingleDTO.getDetailDTOList()){
            sb.append(detailDTO.getClothingNo()+" ");
            if(PrintUtils.getStringCharacterLength(sb.toString())>45){
                mList.add(sb.toString());
                sb.setLength(0);
            }
            List<StockOutDetailDTO> stockOutDetailDTOS =detailDTO.getStockOutDetailDTOList();
            int num = stockOutDetailDTOS.size();
            boolean isFirst = true;
            int i = 0;
            for (StockOutDetailDTO stockOutDetailDTO:stockOutDetailDTOS){
                if (isFirst) {
                    isFirst = false;
                } else {
                    sb.append(" ");
                }
                sb.append(stockOutDetailDTO.getColorName()+"*");
                sb.append(stockOutDetailDTO.getSizeName()+"-");
                sb.append(stockOutDetailDTO.getPrintOutQty());
                if (i==num-1){
                    sb.append("; ");
                }
                i++;
                if(PrintUtils.getStringCharacterLength(sb.toString())>45){
                    mList.add(sb.toString());
                    sb.setLength(0);
                }
            }
        }
        mList.add(sb.toString());
        // Inflated fresh for each call, so earlier text does not carry over.
        View view = View.inflate(mContext, R.layout.jb_print_layout_nomx100, null);
        setTextView(view, R.id.tv_shop_name, detailBean.getBillTitle());

        setTextView(view, R.id.tv_cus_name, mStockOutSingleDTO.getCsrCustomerName());

        setTextView(view, R.id.tv_cus_phone,
                tbdShowSettingDTO.getShowKhdh()==1 && StringUtil.isNotEmpty(mStockOutSingleDTO.getCsrCustomerTel()) ?
                        mStockOutSingleDTO.getCsrCustomerTel() : "");
        setTextView(view, R.id.tv_address, mStockOutSingleDTO.getOutAdress());
        String mCsrRemark = "";
        if(tbdShowSettingDTO.getShowFkqk()==1){
            if(StringUtil.isNotEmpty(mStockOutSingleDTO.getPayMsg())){
                mCsrRemark += mStockOutSingleDTO.getPayMsg()+"；";
            }
        }
        if(tbdShowSettingDTO.getShowBz()==1)
        {
            if(!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())&&
                    !StringUtil.isEmpty(mStockOutSingleDTO.getRemark())){
                mCsrRemark+= mStockOutSingleDTO.getPayRemark() +"/"+mStockOutSingleDTO.getRemark();
            }else if(!StringUtil.isEmpty(mStockOutSingleDTO.getPayRemark())){
                mCsrRemark+=mStockOutSingleDTO.getPayRemark();
            }else {
                mCsrRemark+=mStockOutSingleDTO.getRemark();
            }
        }
        String text="备注："+mCsrRemark;

        setTextView(view, R.id.tv_remark, text);
        // The SKU pieces are joined without separators, each already ending where it wrapped.
        if (tbdShowSettingDTO.getShowPhqk()==1){//配货清单
            StringBuilder sb1 = new StringBuilder();
            for (String s:mList) {
                sb1.append(s);
            }
            setTextView(view, R.id.tv_qk,sb1.toString());
        }
        if (tbdShowSettingDTO.getShowDkdz()==1){
            setTextView(view, R.id.tv_dkdz, mStockOutSingleDTO.getShopAdress());
        }
        if (tbdShowSettingDTO.getShowPhy()==1){
            setTextView(view, R.id.tv_phy, mStockOutSingleDTO.getSendName());
        }
        if (tbdShowSettingDTO.getShowXsy()==1){
            setTextView(view, R.id.tv_xsy, mStockOutSingleDTO.getCustomerName());
        }
        if (tbdShowSettingDTO.getShowPhsj() == 1) {
            setTextView(view, R.id.tv_phsj, mStockOutSingleDTO.getOutDate());
        }
        if (tbdShowSettingDTO.getShowXssj() == 1) {
            setTextView(view, R.id.tv_xssj, mStockOutSingleDTO.getOrderDate());
        }
        if (tbdShowSettingDTO.getShowEwm() == 1) {
            ((ImageView)view.findViewById(R.id.iv_q1)).setImageBitmap(
                    Tools.createQRImage(detailBean.getOfficialAccounts(), 120, 120));
        }else {
            view.findViewById(R.id.ll_q1).setVisibility(View.INVISIBLE);
        }
        if (tbdShowSettingDTO.getShowJh() == 1) {
            setTextView(view, R.id.tv_shot_no, mStockOutSingleDTO.getShotNo());
        }
        if (tbdShowSettingDTO.getShowTxm() == 1) {
            ((ImageView)view.findViewById(R.id.iv_q2)).setImageBitmap(
                    Tools.createQRImage(mStockOutSingleDTO.getOutNo(), 120, 120));
        }else {
            view.findViewById(R.id.ll_q2).setVisibility(View.INVISIBLE);
        }
        return ImageUtils.view2Bitmap(view);
    }
    /**
     * Sets text on the TextView with viewId and returns it so callers can restyle it; the id must
     * exist in the inflated layout.
     */
    private TextView setTextView(View view, int viewId, String value) {
       TextView tv = view.findViewById(viewId);
        tv.setText(value);
        return tv;
    }
    /**
     * Closes slot id of DeviceConnFactoryManager when it holds a port: cancel the connection,
     * close the port, and clear mPort; does nothing otherwise.
     */
    public void closeport(){
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id]!=null&&DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort!=null){
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].cancel();//断开链接
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort.closePort();
            // Clearing mPort makes a later closeport call skip this slot until a new port is
            // opened.
            DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].mPort=null;
        }
    }


}
