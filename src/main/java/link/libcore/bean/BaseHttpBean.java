package link.libcore.bean;

/**
 * The request body of every service call: {"data": form}. create() leaves data null, which Gson
 * (not set to serialize nulls) writes as {}.
 */
public class BaseHttpBean {
    private Object data;

    public static BaseHttpBean create() {
        return new BaseHttpBean();
    }

    public static BaseHttpBean create(Object data) {
        BaseHttpBean bean = new BaseHttpBean();
        bean.data = data;
        return bean;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
