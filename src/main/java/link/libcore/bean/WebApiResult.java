package link.libcore.bean;

/**
 * The server's answer envelope: {"code": int, "msg": String, "data": T}. Code 1000 means success;
 * any other code carries the reason in msg.
 */
public class WebApiResult<T> {
    private Integer code;
    private String msg;
    private T data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
