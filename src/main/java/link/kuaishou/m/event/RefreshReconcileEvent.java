/*
 * Event wrapping one CsrCustomerReconcileForm, given at construction; there is neither a setter
 * nor a no-argument constructor, so the form must be supplied when the event is built.
 */
package link.kuaishou.m.event;

import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.libcore.event.IEvent;

public class RefreshReconcileEvent implements IEvent {
    /**
     * 客资对账
     */
    CsrCustomerReconcileForm mCsrCustomerReconcileForm;

    public RefreshReconcileEvent(CsrCustomerReconcileForm csrCustomerReconcileForm) {
        mCsrCustomerReconcileForm = csrCustomerReconcileForm;
    }

    /**
     * Returns the same reference that was passed to the constructor.
     */
    public CsrCustomerReconcileForm getmCsrCustomerReconcileForm() {
        return mCsrCustomerReconcileForm;
    }
}
