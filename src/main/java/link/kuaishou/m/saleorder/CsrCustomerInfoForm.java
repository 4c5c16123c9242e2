package link.kuaishou.m.saleorder;

/**
 * Page query for customers or suppliers; the app sets none of its fields.
 */
public class CsrCustomerInfoForm {
}
