package am.util.printer;

/**
 * 打印相关常量: 芝柯(CPCL)打印机的连接状态, 打印设置里的兼容类型(驱动), 以及二维码内容补齐长度.
 */
public class PrintConstant {

    /**
     * 芝柯打印机连接成功
     */
    public static final int SUCCESS = 0;
    /**
     * 芝柯打印机连接失败(设备不存在或蓝牙连接不上), 也是尚未收到任何状态时的初值
     */
    public static final int ERROR_1 = -1;
    /**
     * 已连上但拿不到输出流
     */
    public static final int ERROR_2 = -2;
    /**
     * 打印数据写入失败
     */
    public static final int ERROR_3 = -3;

    /**
     * 兼容类型 1: 标准打印机, 小票里的二维码另走 SP 指令打印
     */
    public static final int PRINT_DRIVER_1 = 1;
    /**
     * 兼容类型 2: 兼容打印机, 二维码以位图打印
     */
    public static final int PRINT_DRIVER_2 = 2;
    /**
     * 兼容类型 3: 芝柯打印机, 二维码以打印机自带的二维码指令打印
     */
    public static final int PRINT_DRIVER_3 = 3;

    /**
     * 二维码内容用空格补齐到的长度, 使各个二维码的版本(大小)一致; 78 字节正好是纠错等级 L 的
     * 版本 4 的容量, 与芝柯小票二维码的补齐长度相同
     */
    public static final int StringLength = 78;
}
