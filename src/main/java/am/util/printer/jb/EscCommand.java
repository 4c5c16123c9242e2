/*
 * Defines the OFF/ON switch, mapped to 0 and 1, that LabelCommand.addTear reads.
 */
package am.util.printer.jb;

/**
 * 佳博打印机指令里用到的开关值.
 */
public class EscCommand {

    public enum ENABLE {
        OFF(0), ON(1);

        private final int value;

        ENABLE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
