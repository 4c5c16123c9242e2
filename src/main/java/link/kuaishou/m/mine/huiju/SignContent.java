/*
 * Holds a single sign_content string, read through its only getter.
 */
package link.kuaishou.m.mine.huiju;

public class SignContent {

    String sign_content;

    public String getSign_content() {
        return sign_content;
    }
}
