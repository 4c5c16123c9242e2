package link.kuaishou.m.login;

/**
 * Answer of a login: the account's database name, and on failure the support WeChat id.
 */
public class LoginDataBean {
    private String shotDbName;
    private String wechat;

    public String getShotDbName() {
        return shotDbName;
    }

    public String getWechat() {
        return wechat;
    }
}
