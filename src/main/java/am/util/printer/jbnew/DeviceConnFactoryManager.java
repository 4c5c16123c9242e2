/*
 * Keeps up to four printer connections in a static array indexed by id; the constructor fills the
 * slot, so any code can find a connection through getDeviceConnFactoryManagers. A Build supplies
 * the id, connection method and address, and build() places the new object in its slot, replacing
 * any earlier one with that id. openPort must run before sendDataImmediately, which sends only
 * while isOpenPort is true and mPort is set. A write failure or cancel() clears that flag.
 */
package am.util.printer.jbnew;

import am.util.printer.jb.BluetoothPort;

import java.io.IOException;
import java.util.Vector;

/**
 * 按编号保存的打印机连接(最多 4 个). 由 Build 按连接方式和蓝牙地址建立, openPort 连接后用
 * sendDataImmediately 发送数据.
 */
public class DeviceConnFactoryManager {

    /**
     * Ids must be 0 to 3; any other id makes the constructor throw ArrayIndexOutOfBoundsException.
     */
    private static final DeviceConnFactoryManager[] deviceConnFactoryManagers = new DeviceConnFactoryManager[4];

    public enum CONN_METHOD {
        BLUETOOTH
    }

    /**
     * 当前端口, closePort 后由调用方置空
     */
    public BluetoothPort mPort;

    private final int id;
    private final CONN_METHOD connMethod;
    private final String macAddress;
    /**
     * Volatile so that a value written by the thread running openPort is seen by threads calling
     * getConnState.
     */
    private volatile boolean isOpenPort;

    private DeviceConnFactoryManager(Build build) {
        id = build.id;
        connMethod = build.connMethod;
        macAddress = build.macAddress;
        deviceConnFactoryManagers[id] = this;
    }

    public static DeviceConnFactoryManager[] getDeviceConnFactoryManagers() {
        return deviceConnFactoryManagers;
    }

    /**
     * 按连接方式建立端口并连接(阻塞)
     */
    public void openPort() {
        isOpenPort = false;
        // When connMethod is null no port is created and the state stays false.
        if (connMethod == CONN_METHOD.BLUETOOTH) {
            mPort = new BluetoothPort(macAddress);
            isOpenPort = mPort.openPort();
        }
    }

    /**
     * @return 端口是否已连上
     */
    public boolean getConnState() {
        return isOpenPort && mPort != null;
    }

    /**
     * 立即把数据写给打印机; 未连接时不发送
     */
    public void sendDataImmediately(Vector<Byte> data) {
        if (!getConnState() || data == null) {
            return;
        }
        try {
            mPort.writeDataImmediately(data, 0, data.size());
        } catch (IOException e) {
            // A failed write marks the connection down; the data is dropped without a retry.
            isOpenPort = false;
        }
    }

    /**
     * 断开: 此后 getConnState 为 false, 端口由调用方再关闭
     */
    public void cancel() {
        isOpenPort = false;
    }

    public int getId() {
        return id;
    }

    public static final class Build {
        private int id;
        private CONN_METHOD connMethod;
        private String macAddress;

        public Build setId(int id) {
            this.id = id;
            return this;
        }

        public Build setConnMethod(CONN_METHOD connMethod) {
            this.connMethod = connMethod;
            return this;
        }

        public Build setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        /**
         * 建立连接对象并放到 getDeviceConnFactoryManagers()[id]
         */
        public DeviceConnFactoryManager build() {
            return new DeviceConnFactoryManager(this);
        }
    }
}
