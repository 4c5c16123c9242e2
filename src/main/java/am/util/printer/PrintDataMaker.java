package am.util.printer;

import java.util.List;

/**
 * 打印数据生成器: 按顺序给出要发送给打印机的各段字节.
 */
public interface PrintDataMaker {

    /**
     * @param type 打印纸类型(58, 80, 110), 由 PrintExecutor 传入
     * @return 依次发送的数据段
     */
    List<byte[]> getPrintData(int type);
}
