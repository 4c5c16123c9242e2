/*
 * Builds a request form of four int flags, set through chainable setters after create(). The class
 * has no getters, so its values leave it only through package access or reflection.
 */
package link.kuaishou.m.home;

public class GetOrderNumForm {
    /**
     * Any flag that is never set stays 0.
     */
    int includePart;
    int includePreOrder;
    int includeTobe;
    int includeStatus;

    public GetOrderNumForm setIncludePreOrder(int includePreOrder) {
        this.includePreOrder = includePreOrder;
        return this;
    }

    public GetOrderNumForm setIncludePart(int includePart) {
        this.includePart = includePart;
        return this;
    }

    public GetOrderNumForm setIncludeStatus(int includeStatus) {
        this.includeStatus = includeStatus;
        return this;
    }

    public GetOrderNumForm setIncludeTobe(int includeTobe) {
        this.includeTobe = includeTobe;
        return this;
    }

    public static GetOrderNumForm create() {
        return new GetOrderNumForm();
    }
}
