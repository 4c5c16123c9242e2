/*
 * Flattens the byte-array chunks that a PrintDataMaker produces for 110 mm paper into one
 * Vector<Byte>, keeping chunk order, in the form DeviceConnFactoryManager.sendDataImmediately
 * takes.
 */
package am.util.printer.jbnew;

import am.util.printer.PrintDataMaker;
import am.util.printer.PrinterWriter110mm;

import java.util.List;
import java.util.Vector;

/**
 * 把小票数据生成器的各段数据连成一次发送的字节序列.
 */
public class PrintContent {

    private PrintContent() {
    }

    /**
     * @param maker 小票数据生成器(按 110mm 纸生成)
     * @return 全部数据, maker 为 null 或没有数据时为空
     */
    public static Vector<Byte> getReceipt(PrintDataMaker maker) {
        Vector<Byte> data = new Vector<>();
        if (maker == null) {
            return data;
        }
        List<byte[]> parts = maker.getPrintData(PrinterWriter110mm.TYPE_110);
        if (parts == null) {
            return data;
        }
        for (byte[] part : parts) {
            // Null chunks are skipped; e.g. chunks {1,2}, null, {3} give 1,2,3.
            if (part == null) {
                continue;
            }
            for (byte b : part) {
                data.add(b);
            }
        }
        return data;
    }
}
