/*
 * Connects to a Bluetooth LE device through the Feasycom central API and reports each outcome to a
 * `FastBlueInterface` listener. `check` picks one of four paths: ask the user to enable Bluetooth,
 * connect, report an existing connection, or report that there is no device. `connectDevice`
 * starts a connection together with a 12 s timer, and the timer abandons the attempt if no link is
 * up by then. On connect, the callbacks save the device address into the app-wide print settings;
 * received text is forwarded with its whitespace removed. `mfromView` is shared by `check` and the
 * callbacks, so the latest `check` decides which tag later reads and timeouts carry.
 */
package link.kuaishou.support.fastblue;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.feasycom.controler.FscBleCentralApi;
import com.feasycom.controler.FscBleCentralApiImp;
import com.feasycom.controler.FscBleCentralCallbacksImp;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.PrintAddressBean;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;

public class FastBlueTools {
    private final String TAG = "FastBlueTools";
    FastBlueInterface mFastBlueInterface;
    private Context mContext;
    /**
     * Caller's tag, overwritten by each `check`. It is passed back in every listener call that
     * takes it and is also used as the request code when asking to enable Bluetooth.
     */
    private int mfromView;
    private FscBleCentralApi fscBleCentralApi = null;
    private BluetoothAdapter mBtAdapter;
    /**
     * Handle of the pending connection timeout, set in `onSubscribe` so that `connectDevice` and
     * `disConnect` can cancel it.
     */
    private Disposable mDisposable;

    public FastBlueTools(Context context, int fromView, FastBlueInterface fastBlueInterface) {
        this.mContext = context;
        this.mfromView = fromView;
        this.mFastBlueInterface = fastBlueInterface;
        fscBleCentralApi = FscBleCentralApiImp.getInstance(context);
        fscBleCentralApi.initialize();
        fscBleCentralApi.setCallbacks(new FscBleCentralCallbacksImp() {

            @Override
            public void blePeripheralDisonnected(BluetoothGatt gatt, BluetoothDevice device) {
            }


            @Override
            public void characteristicForService(BluetoothGatt gatt, BluetoothDevice device,
                                                 BluetoothGattService service,
                                                 BluetoothGattCharacteristic characteristic) {
                LogUtil.e("FastBlueTools", "characteristicForService: " + Thread.currentThread().getName());
            }

            @Override
            public void servicesFound(BluetoothGatt gatt, BluetoothDevice device,
                                      ArrayList<BluetoothGattService> services) {
                LogUtil.e("FastBlueTools", "servicesFound: " + Thread.currentThread().getName());
            }

            @Override
            public void blePeripheralConnected(BluetoothGatt gatt, BluetoothDevice device) {
                LogUtil.e("FastBlueTools", "blePeripheralConnected: " + Thread.currentThread().getName());
                // Storing the address in the shared print settings lets a later `check` with an
                // empty `shopName` reconnect to this same device.
                PrintAddressBean printAddressBean = KuaiShouAppHolder.getPrintAddressBean();
                printAddressBean.setFastBlueAddress(device.getAddress());
                KuaiShouAppHolder.setSaleOrderPrintBean(printAddressBean);
                ToastUtils.showShort("蓝牙设备连接成功");
                mFastBlueInterface.connectSuccess();

            }

            @Override
            public void packetReceived(BluetoothGatt gatt, BluetoothDevice device,
                                       BluetoothGattService service,
                                       BluetoothGattCharacteristic characteristic, String value,
                                       String characteristicUUID, byte[] packet,
                                       String serviceUUID) {
                LogUtil.e("FastBlueTools", "packetReceived: " + value);
                String str = value;
                // Strips every whitespace character, so a packet of "12 3\r\n" reaches
                // `readDataSuccess` as "123".
                str = str.replaceAll("\\s*|\r|\n|\t", "");
                mFastBlueInterface.readDataSuccess(str, mfromView);
            }

            @Override
            public void sendPacketProgress(BluetoothGatt gatt, BluetoothDevice device,
                                           BluetoothGattCharacteristic characteristic,
                                           int packetSentSoFar, byte[] packet) {
            }
        });
    }

    public void check(String shopName, int fromView) {

        this.mfromView = fromView;
        // Discovery is cancelled on the adapter fetched by the previous `check`. On the first call
        // `mBtAdapter` is null and this step is skipped.
        if (mBtAdapter != null && mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            // With Bluetooth off, no connection is attempted here. The cast requires `mContext` to
            // be an `Activity`, and the result comes back under request code `mfromView`.
            if (!mBtAdapter.isEnabled()) {
                // 请求打开蓝牙
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                ((Activity) mContext).startActivityForResult(intent, mfromView);
            } else {
                PrintAddressBean printAddressBean = KuaiShouAppHolder.getPrintAddressBean();
                // A connection is attempted only if an explicit `shopName` or a saved address
                // exists. For example, an empty `shopName` plus a saved address makes
                // `connectDevice` use the saved address.
                if (!StringUtil.isEmpty(shopName) || !StringUtil.isEmpty(printAddressBean.getFastBlueAddress())) {
                    // When already connected, success is reported without reconnecting, even if
                    // `shopName` names another device.
                    if (!fscBleCentralApi.isConnected()) {
                        if (StringUtil.isEmpty(shopName)) {
                            shopName = printAddressBean.getFastBlueAddress();
                        }
                        this.connectDevice(shopName);
                    } else {
                        mFastBlueInterface.connectSuccess();
                        ToastUtils.showShort("蓝牙设备已连接");
                    }

                } else {
                    LogUtil.e(TAG, "无设备");
                    mFastBlueInterface.noDeviceByFistst(mfromView);

                }
            }
        } else {
            // A null default adapter means the device has no Bluetooth at all.
            mFastBlueInterface.noDevice(mfromView);
        }
    }

    /**
     * Starts a connection and a single 12 s timeout. Each call cancels the previous timeout before
     * starting a new one, so only the newest timeout is pending.
     */
    public void connectDevice(String address) {
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        ToastUtils.showShort("蓝牙连接中，请稍等");
        fscBleCentralApi.connect(address);

        // The timer emits a single 0 after 12 s. The last `observeOn` makes `onNext` run on the
        // main thread.
        Observable.timer(12000, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Saving the handle lets the next `connectDevice` or `disConnect` cancel this
                // timeout before it fires.
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                // If the link is still down when the timer fires, the pending attempt is dropped
                // and the failure is reported under the current `mfromView`.
                if (aLong == 0 && !fscBleCentralApi.isConnected()) {
                    fscBleCentralApi.disconnect();
                    mFastBlueInterface.noDevice(mfromView);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Always disposes a pending timeout. Disconnects only while connected.
     */
    public void disConnect() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        // The disconnect is skipped when no link is up, so calling this repeatedly only disposes
        // the timer.
        if (fscBleCentralApi != null && fscBleCentralApi.isConnected()) {
            fscBleCentralApi.disconnect();
        }
    }

    public interface FastBlueInterface {
        void noDevice(int fromView);

        void noDeviceByFistst(int fromView);

        void connectSuccess();

        void readDataSuccess(String str, int fromView);
    }


}
