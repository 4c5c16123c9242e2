package link.kuaishou.m.login;

/**
 * Answer of a verification-code request: the message, the key that the later check sends
 * back, the account's database name, and on failure the support WeChat id.
 */
public class MsgDataBean {
    private String message;
    private String key;
    private String shotDbName;
    private String wechat;

    public String getMessage() {
        return message;
    }

    public String getKey() {
        return key;
    }

    public String getShotDbName() {
        return shotDbName;
    }

    public String getWechat() {
        return wechat;
    }
}
