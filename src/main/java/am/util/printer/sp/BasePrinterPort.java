package am.util.printer.sp;

/**
 * PrinterInstance 使用的打印机端口.
 */
public abstract class BasePrinterPort {

    /**
     * 连接打印机(阻塞)
     *
     * @return 是否连上
     */
    public abstract boolean open();

    public abstract void close();

    /**
     * @return 写入的字节数, 失败为负数
     */
    public abstract int write(byte[] data);

    /**
     * @return 读到的字节数, 失败为负数
     */
    public abstract int read(byte[] buffer);
}
