package am.util.printer;

/**
 * PrinterCpclSDK 的连接状态回调, 状态取 PrintConstant 的 SUCCESS / ERROR_1 / ERROR_2 / ERROR_3.
 */
public interface PrinterStateInterface {

    void onStateChange(int STATE);
}
