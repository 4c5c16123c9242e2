// Stand-in for the Feasycom BLE SDK (com.feasycom.controler), which no registry here serves; written
// from the app's caller FastBlueTools (Bluetooth scale/printer link).
package com.feasycom.controler;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;

/** FscBleCentralCallbacks that ignore everything; override what is wanted. */
public class FscBleCentralCallbacksImp implements FscBleCentralCallbacks {
    @Override
    public void blePeripheralConnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void blePeripheralDisonnected(BluetoothGatt gatt, BluetoothDevice device) {
    }

    @Override
    public void servicesFound(BluetoothGatt gatt, BluetoothDevice device, ArrayList<BluetoothGattService> services) {
    }

    @Override
    public void characteristicForService(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
                                         BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void packetReceived(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattService service,
                               BluetoothGattCharacteristic characteristic, String value, String characteristicUUID,
                               byte[] packet, String serviceUUID) {
    }

    @Override
    public void sendPacketProgress(BluetoothGatt gatt, BluetoothDevice device, BluetoothGattCharacteristic characteristic,
                                   int packetSentSoFar, byte[] packet) {
    }
}
