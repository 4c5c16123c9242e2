// Stand-in for the Feasycom BLE SDK (com.feasycom.controler), which no registry here serves; written
// from the app's caller FastBlueTools (Bluetooth scale/printer link).
package com.feasycom.controler;

/** A BLE link to one device, by its address. */
public interface FscBleCentralApi {
    /** Whether Bluetooth is there to use. */
    boolean initialize();

    void setCallbacks(FscBleCentralCallbacks callbacks);

    boolean isConnected();

    /** Starts connecting to the device of this address (AA:BB:CC:DD:EE:FF). */
    void connect(String address);

    void disconnect();
}
