// Stand-in for the Feasycom BLE SDK (com.feasycom.controler), which no registry here serves; written
// from the app's caller FastBlueTools (Bluetooth scale/printer link).
package com.feasycom.controler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;

/** What the BLE link reports, on the main thread. */
public interface FscBleCentralCallbacks {
    void blePeripheralConnected(BluetoothGatt gatt, BluetoothDevice device);

    void blePeripheralDisonnected(BluetoothGatt gatt, BluetoothDevice device);

    void servicesFound(BluetoothGatt gatt, BluetoothDevice device, ArrayList<BluetoothGattService> services);

    void characteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
                                  BluetoothGattCharacteristic characteristic);

    /** Data the device sent: value is the bytes as text. */
    void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
                        BluetoothGattCharacteristic characteristic, String value, String characteristicUUID,
                        byte[] packet, String serviceUUID);

    void sendPacketProgress(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattCharacteristic characteristic,
                            int packetSentSoFar, byte[] packet);
}
