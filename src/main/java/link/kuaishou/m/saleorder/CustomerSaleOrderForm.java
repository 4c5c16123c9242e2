package link.kuaishou.m.saleorder;

/**
 * Query for the sales members of a customer's orders; the app sets none of its fields.
 */
public class CustomerSaleOrderForm {
}
