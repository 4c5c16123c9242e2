/*
 * Identifies one child customer by id, together with a token and a database name; it has setters
 * only, and code in the package reads the fields directly.
 */
package link.kuaishou.m.staff;

public class ChildCustomerSignleForm {

    String token;
    String shotDbName;
    String customerId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setShotDbName(String shotDbName) {
        this.shotDbName = shotDbName;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

}
