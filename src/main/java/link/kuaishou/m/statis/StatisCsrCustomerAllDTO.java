package link.kuaishou.m.statis;

/**
 * The customers of all shops; the app reads none of its fields.
 */
public class StatisCsrCustomerAllDTO {
}
