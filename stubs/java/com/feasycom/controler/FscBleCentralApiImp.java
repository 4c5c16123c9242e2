// Stand-in for the Feasycom BLE SDK (com.feasycom.controler), which no registry here serves; written
// from the app's caller FastBlueTools (Bluetooth scale/printer link).
package com.feasycom.controler;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Plain GATT link: connects to a paired device, finds the services, turns on notifications of the
 * first notifying characteristic and reports what the device sends (onCharacteristicChanged of its
 * GATT callback, which a run can call as the device would) as packets. Callbacks run on the main
 * thread.
 */
public final class FscBleCentralApiImp implements FscBleCentralApi {

    private static final String TAG = "FscBleCentralApi";
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static FscBleCentralApiImp sInstance;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private FscBleCentralCallbacks mCallbacks = new FscBleCentralCallbacksImp();
    private BluetoothAdapter mAdapter;
    private BluetoothGatt mGatt;
    private volatile boolean mConnected;

    private FscBleCentralApiImp(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FscBleCentralApi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FscBleCentralApiImp(context);
        }
        return sInstance;
    }

    @Override
    public boolean initialize() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        return mAdapter != null;
    }

    @Override
    public void setCallbacks(FscBleCentralCallbacks callbacks) {
        mCallbacks = callbacks != null ? callbacks : new FscBleCentralCallbacksImp();
    }

    @Override
    public boolean isConnected() {
        return mConnected;
    }

    @Override
    public void connect(String address) {
        if (mAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            Log.i(TAG, "cannot connect to " + address);
            return;
        }
        try {
            if (mGatt != null) {
                mGatt.close();
            }
            BluetoothDevice device = mAdapter.getRemoteDevice(address);
            // Only a device the adapter knows (paired) answers; otherwise the caller's wait runs out.
            if (mAdapter.getBondedDevices() == null || !mAdapter.getBondedDevices().contains(device)) {
                Log.i(TAG, "no such device " + address);
                return;
            }
            mGatt = device.connectGatt(mContext, false, mGattCallback);
            // The link comes up on connect(), which reports the connection to the callback.
            mGatt.connect();
        } catch (SecurityException e) {
            Log.i(TAG, "no Bluetooth permission", e);
        }
    }

    @Override
    public void disconnect() {
        try {
            if (mGatt != null) {
                mGatt.disconnect();
            }
        } catch (SecurityException e) {
            Log.i(TAG, "no Bluetooth permission", e);
        }
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            try {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mConnected = true;
                    mMainHandler.post(() -> mCallbacks.blePeripheralConnected(gatt, gatt.getDevice()));
                    gatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    mConnected = false;
                    gatt.close();
                    if (mGatt == gatt) {
                        mGatt = null;
                    }
                    mMainHandler.post(() -> mCallbacks.blePeripheralDisonnected(gatt, gatt.getDevice()));
                }
            } catch (SecurityException e) {
                Log.i(TAG, "no Bluetooth permission", e);
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            final ArrayList<BluetoothGattService> services = new ArrayList<>(gatt.getServices());
            mMainHandler.post(() -> mCallbacks.servicesFound(gatt, gatt.getDevice(), services));
            boolean notifying = false;
            for (final BluetoothGattService service : services) {
                for (final BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    mMainHandler.post(() -> mCallbacks.characteristicForService(gatt, gatt.getDevice(), service, characteristic));
                    int properties = characteristic.getProperties();
                    boolean notify = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                    boolean indicate = (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                    if (!notifying && (notify || indicate)) {
                        notifying = enableNotification(gatt, characteristic, notify);
                    }
                }
            }
        }

        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            final byte[] packet = characteristic.getValue() == null ? new byte[0] : characteristic.getValue().clone();
            final BluetoothGattService service = characteristic.getService();
            mMainHandler.post(() -> mCallbacks.packetReceived(gatt, gatt.getDevice(), service, characteristic,
                    new String(packet, StandardCharsets.UTF_8), characteristic.getUuid().toString(), packet,
                    service != null ? service.getUuid().toString() : null));
        }
    };

    private static boolean enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                              boolean notify) {
        try {
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor == null) {
                return true;
            }
            descriptor.setValue(notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        } catch (SecurityException e) {
            Log.i(TAG, "no Bluetooth permission", e);
            return false;
        }
    }
}
