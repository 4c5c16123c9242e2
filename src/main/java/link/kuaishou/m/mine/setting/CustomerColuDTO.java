/*
 * Holds three column strings, first to third, each with a getter and setter. Nothing applies a
 * default or checks the value, so an unset column reads back as null.
 */
package link.kuaishou.m.mine.setting;

public class CustomerColuDTO {

    String firstColu;
    String secondColu;
    String thirdColu;

    public void setFirstColu(String firstColu) {
        this.firstColu = firstColu;
    }

    public void setSecondColu(String secondColu) {
        this.secondColu = secondColu;
    }

    public void setThirdColu(String thirdColu) {
        this.thirdColu = thirdColu;
    }

    public String getFirstColu() {
        return firstColu;
    }

    public String getSecondColu() {
        return secondColu;
    }

    public String getThirdColu() {
        return thirdColu;
    }
}
