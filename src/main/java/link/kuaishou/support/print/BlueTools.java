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

public class BlueTools {

    private Context mContext;
    private BlueToolsInterface mBlueToolsInterface;
    /**
     * Static, so every BlueTools instance shares this device, and check(String) reuses whichever
     * device any instance set last.
     */
    private static BluetoothDevice mDevice;
    private BluetoothAdapter mBtAdapter;
    private Integer mCount;
    private int fromView;
    private boolean mNoChangeDevice;

    /**
     * print writes the document over the open connection, and printFinish runs once the data has
     * been sent.
     */
    public interface PrintCallBack {
        void printFinish();

        void print();
    }

    /**
     * blueIsOpen means the adapter is on and printing can start. noDevice covers both no adapter
     * and no saved address. connectSuccess is also called for ZhiKe connect results that fail.
     */
    public interface BlueToolsInterface {
        void blueIsOpen();

        void connectSuccess();

        void noBond();

        void noDevice();

        void printFinish();
    }

    /**
     * fromView is reused as the enable-Bluetooth request code, and mMainSubscription holds the
     * connect subscriptions.
     */
    public BlueTools(CompositeDisposable mMainSubscription, Context context, BlueToolsInterface mBlueToolsInterface, int fromView) {
        mContext = context;
        this.mBlueToolsInterface = mBlueToolsInterface;
        this.fromView = fromView;
        this.mMainSubscription = mMainSubscription;
    }

    private BluetoothPort mPort;
    private int printType;
    private String msgData;
    private PrinterCpclSDK zkSDK;
    /**
     * Starts at ERROR_1 and changes only through the ZhiKe state listener, so if the listener
     * never reports, the connect step emits ERROR_1.
     */
    private int cState = PrintConstant.ERROR_1;
    private int id = 0;
    private ThreadPool threadPool;
    private PrinterInstance mPritner;
    private PrintExecutor executor;
    private Pipe mPipe;
    private ESCP mEscpos9Pin;//针式打印机使用
    //-------------------出库单的dto---------------------
    private StockOutSingleDTO mStockOutSingleDTO;
    private Double mSumPrice;
    private PrintDetailBean detailBean;
    private CompositeDisposable mMainSubscription;


    public void check(String msgData) {
        check(msgData, mDevice, false);

    }

    /**
     * msgData is JSON holding a type and an inner data string. noChange true means the given
     * device is used without looking up the saved per-type address.
     */
    public void check(String msgData, BluetoothDevice device, boolean noChange) {
        mNoChangeDevice = noChange;
        mDevice = device;
        PrintFromData dataFromJson = JsonUtil.fromJson(msgData, PrintFromData.class);
        this.msgData = dataFromJson.getData();
        printType = dataFromJson.getType();

        // Stops discovery on the previous adapter, since an ongoing scan competes with the
        // connection about to be made.
        if (mBtAdapter != null) {
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
        }
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            if (!mBtAdapter.isEnabled()) {
                LogUtil.d("test31", "BtAdapter.isEnabled:false");
                // Needs mContext to be an Activity. fromView is the request code, so the caller
                // gets the result in onActivityResult and must call onlyPrint itself.
                Intent enRqeust = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) mContext).startActivityForResult(enRqeust, fromView);
            } else {
                LogUtil.d("test31", "BtAdapter.isEnabled:true");
                mBlueToolsInterface.blueIsOpen();
            }
        } else {
            mBlueToolsInterface.noDevice();
        }
    }

    /**
     * mBtAdapter is set only by check or onlyPrint(device). Without one of them, this path always
     * gives noDevice.
     */
    public void onlyPrint() {
        if (mBtAdapter != null) {
            connect2BlueToothdevice();
        } else {
            mBlueToolsInterface.noDevice();
        }
    }

    public void onlyPrint(BluetoothDevice device) {
        mDevice = device;
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        onlyPrint();
    }


    /**
     * With mNoChangeDevice false, the address saved for this printType overrides mDevice, and an
     * empty address gives noDevice even when mDevice is set. With it true, mDevice is used as is
     * and must be non-null.
     */
    private void connect2BlueToothdevice() {
        if (!mNoChangeDevice) {
            String address = "";

            PrintAddressBean printAddressBean = KuaiShouAppHolder.getPrintAddressBean();
            // Types not listed leave the address empty and so end in noDevice. Types 1 and 14, 3
            // and 12, 5 and 8, and 10 and 11 share one saved address each.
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

            if (StringUtil.isNotEmpty(address)) {
                if (mDevice != null) {
                    if (!mDevice.getAddress().equals(address)) {
                        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                    }
                } else
                    mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
                // Only BOND_NONE stops here; a device still bonding or already bonded goes on to
                // print.
                if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                    ToastUtils.showShort("未绑定设备");
                    mBlueToolsInterface.noBond();
                } else {
                    _print();
                }
            } else {
                mBlueToolsInterface.noDevice();
            }
        } else {
            if (mDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                ToastUtils.showShort("请先配对");
                mBlueToolsInterface.noBond();
            } else {
                _print();
            }
        }
    }


    /**
     * Loads the print settings, sends the job for this printType, stores the device address in
     * that type's slot, then saves the whole bean so the next connect picks the same printer.
     */
    private void _print() {
        ToastUtils.showLong("蓝牙连接中，请稍等");

        PrintAddressBean printAddressBean = KuaiShouAppHolder.getPrintAddressBean();

        // some print types share the print settings of another type
        if (printType == 14) {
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

        if (printType == 1) {//销售单-----------------------------------销售单打印开始
            detailBean.getCheckMouldName();
            int mouldTypeGtl = detailBean.getCheckCompatibleType();
            // For sale orders, compatible types 4 and 6 use the DS model 4 layout. Stock-out type
            // 3 below uses it for 4 and 5 instead.
            if (mouldTypeGtl == 4 || mouldTypeGtl == 6) {
                printDsModel4();
            } else {
                print();
            }
            printAddressBean.setSaleOrderAddress(mDevice.getAddress());
        } else if (printType == 14) {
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
            // The address is stored before parsing, so it is kept even if the job below never
            // sends.
            printAddressBean.setOutStockPackageAddress(mDevice.getAddress());
            mStockOutSingleDTO = JsonUtil.fromJson(msgData, StockOutSingleDTO.class);
            // Lists are changed in place on the parsed DTO. A detail whose rows all have
            // printOutQty of 0 keeps an empty list rather than being dropped.
            if (mStockOutSingleDTO != null && mStockOutSingleDTO.getDetailDTOList() != null) {

                // keep only the details that still have something to print
                for (StockOutShowDetailDTO stockOutShowDetailDTO : mStockOutSingleDTO.getDetailDTOList()) {
                    List<StockOutDetailDTO> dtoList = stockOutShowDetailDTO.getStockOutDetailDTOList();
                    List<StockOutDetailDTO> newDtoList = new ArrayList<>();
                    for (StockOutDetailDTO stockOutDetailDTO : dtoList) {
                        if (stockOutDetailDTO.getPrintOutQty() > 0) {
                            newDtoList.add(stockOutDetailDTO);
                        }
                    }
                    stockOutShowDetailDTO.setStockOutDetailDTOList(newDtoList);
                }
            }


            // Compatible type 2 goes to the ZhiKe CPCL printer, 3 to a JB printer as an image, and
            // any other value to a JB printer as text.
            if (detailBean.getCompatibleType() == 2) {
                printZhiKe(new PrintCallBack() {
                    @Override
                    public void printFinish() {
                        ToastUtils.showLong("打印数据发送成功，正在打印中...");
                        mBlueToolsInterface.printFinish();
                    }

                    @Override
                    public void print() {
                        ZKDataMaker.print(zkSDK, mStockOutSingleDTO, detailBean);
                    }
                });

            } else if (detailBean.getCompatibleType() == 3) {
                Bitmap bitmap = null;
                ToastUtils.showShort("图片发送中，请稍等");
                int mouldName = detailBean.getMouldName();
                // A mouldName outside 0 to 4 leaves bitmap null, and that null is passed on to
                // printImg.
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

                // The anonymous callback can capture only an effectively final local, and bitmap
                // is reassigned in the switch.
                Bitmap finalBitmap = bitmap;
                printJb(new PrintCallBack() {
                    @Override
                    public void printFinish() {
                        ToastUtils.showLong("打印数据发送成功，正在打印中...");
                        mBlueToolsInterface.printFinish();
                    }

                    @Override
                    public void print() {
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
                        JBDataMaker.print(mPort, mStockOutSingleDTO, detailBean);
                    }
                });
            }

        } else if (printType == 6) {
            SendAddressBean sendAddressBean = JsonUtil.fromJson(msgData, SendAddressBean.class);
            printAddressBean.setCusAddress(mDevice.getAddress());
            // For customer addresses, the printer family is picked from the device name: JB, then
            // SP, and ZhiKe for anything else.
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
                        ZKDataMaker.printCusAddress(zkSDK, sendAddressBean);
                    }
                });
            }
        } else if (printType == 13) {
            // Barcodes always go to a JB printer, whatever the device name.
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
                    JBDataMaker.printBarCode(mPort, sendAddressBean);
                }
            });
        }
        // Runs for every printType, including ones that match no branch above, so the bean is
        // saved back even when nothing was sent.
        KuaiShouAppHolder.setSaleOrderPrintBean(printAddressBean);
    }


    /**
     * Makes a new SDK on every call. Connect runs on the io thread, and the result is handled on
     * the main thread. The disposable joins mMainSubscription, so clearing that cancels a pending
     * connect.
     */
    public void printZhiKe(PrintCallBack printCallBack) {
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        zkSDK = new PrinterCpclSDK();
        zkSDK.setOnStateChangedListener(new PrinterStateInterface() {
            @Override
            public void onStateChange(int STATE) {
                cState = STATE;
                LogUtil.e("========STATE", cState + "");
            }
        });
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                zkSDK.connect(mDevice.getAddress());
                // Emits once after connect returns, carrying the last state the listener reported
                // by then, not a value returned by connect.
                emitter.onNext(cState);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            LogUtil.e("====Next", integer + "");

            // ERROR_1 reports connectSuccess and then printErr. ERROR_2 or ERROR_3 only shows a
            // toast. SUCCESS hands printCallBack to printOk. Any other state does nothing.
            if (integer == PrintConstant.ERROR_1) {
                mBlueToolsInterface.connectSuccess();
                printErr();
            } else if (integer == PrintConstant.ERROR_2 || integer == PrintConstant.ERROR_3) {
                ToastUtils.showShort("打印失败，请重新连接蓝牙设备");
                mBlueToolsInterface.connectSuccess();
            } else if (integer == PrintConstant.SUCCESS) {
                mBlueToolsInterface.connectSuccess();
                printOk(printCallBack);
            }
        }, throwable -> {
            printErr();
            LogUtil.e("===========RX", throwable.getMessage());
        }));

    }


}
