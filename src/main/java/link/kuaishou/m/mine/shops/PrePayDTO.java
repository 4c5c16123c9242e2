package link.kuaishou.m.mine.shops;

/**
 * A WeChat prepay order from the server, copied field by field into the WeChat pay request.
 */
public class PrePayDTO {
    private String prepayId;
    private String appId;
    private String partnerId;
    private String packAge;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getPrepayId() {
        return prepayId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPackAge() {
        return packAge;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
