/*
 * Serializable pair of an int fromView and a string jsonData, each with a plain getter and setter;
 * this class does not parse the string.
 */
package link.kuaishou.m.other;

import java.io.Serializable;

public class SelectImageBean implements Serializable {
    int fromView;
    String jsonData;

    public int getFromView() {
        return fromView;
    }

    public void setFromView(int fromView) {
        this.fromView = fromView;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
