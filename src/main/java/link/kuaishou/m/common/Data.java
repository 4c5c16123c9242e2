/*
 * A chart point: x and y floats, the x-axis label text and an isMin flag. It has no setters, so a
 * point keeps its constructor values unless same-package code writes the fields.
 */
package link.kuaishou.m.common;

/**
 * 数据类
 */
public class Data {
    String xAxisValue;
    float yValue;
    float xValue; // 点的 x 值

    public String getxAxisValue() {
        return xAxisValue;
    }

    public float getyValue() {
        return yValue;
    }

    public float getxValue() {
        return xValue;
    }

    public boolean isMin() {
        return isMin;
    }

    boolean isMin; // 重点值

    /**
     * The argument order is x, y, label, flag, which differs from the field declaration order.
     */
    public Data(float xValue, float yValue, String xAxisValue, boolean isMin) {
        this.xAxisValue = xAxisValue;
        this.yValue = yValue;
        this.xValue = xValue;
        this.isMin = isMin;
    }
}
