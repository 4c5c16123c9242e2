/*
 * Event describing a delivery choice, built by one of two constructors or their matching create
 * overloads. One form stores a selected id with display text, the other a selected id with a
 * SendAddressBean, and both record from_view. csrId, defaultSend, sendType and commId are added
 * afterwards through setters that return this, so those calls chain straight from create.
 */
package link.kuaishou.m.event;

import java.io.Serializable;

import link.kuaishou.m.mine.customer.SendAddressBean;
import link.libcore.event.IEvent;

public class SelectDeliveryEvent implements IEvent, Serializable {

  private int selectID;
  private int from_view;
  private String selectText;

  //客资id
  private String csrId;
  private SendAddressBean sendAddressBean;
  //是否默认发货(后台设置)
  private int defaultSend;//1是 2不是
  //物流方式
  private int sendType;
  //商品id
  private String commId;

  public String getCommId() {
    return commId;
  }

  public SelectDeliveryEvent setCommId(String commId) {
    this.commId = commId;
    return this;
  }

  /**
   * Returns 0 when setDefaultSend was never called, which is neither of the two values listed on
   * the field.
   */
  public int getDefaultSend() {
    return defaultSend;
  }

  public SelectDeliveryEvent setDefaultSend(int defaultSend) {
    this.defaultSend = defaultSend;
    return this;
  }

  public int getSendType() {
    return sendType;
  }

  public SelectDeliveryEvent setSendType(int sendType) {
    this.sendType = sendType;
    return this;
  }

  /**
   * Unlike the other setters this one returns void, so it cannot sit in a chain and must be called
   * as a separate statement.
   */
  public void setSendAddressBean(SendAddressBean sendAddressBean) {
    this.sendAddressBean = sendAddressBean;
  }

  public String getCsrId() {
    return csrId;
  }

  public SelectDeliveryEvent setCsrId(String csrId) {
    this.csrId = csrId;
    return this;
  }

  /**
   * Getters return 0 or null for whatever the chosen constructor and the setters left unset.
   */
  public int getFrom_view() {
    return from_view;
  }

  public String getSelectText() {
    return selectText;
  }

  public int getSelectID() {
    return selectID;
  }

  public SendAddressBean getSendAddressBean() {
    return sendAddressBean;
  }

  /**
   * Text form: sendAddressBean stays null unless setSendAddressBean is called later, so a receiver
   * must check which form it got.
   */
  public SelectDeliveryEvent(int selectID, String selectText, int from_view) {
    this.selectID = selectID;
    this.selectText = selectText;
    this.from_view = from_view;
  }

  public static SelectDeliveryEvent create(int selectID, String selectText,
                                           int from_view) {
    return new SelectDeliveryEvent(selectID, selectText, from_view);
  }

  /**
   * Address form: selectText stays null here, because no setter exists for it.
   */
  public SelectDeliveryEvent(int selectID, SendAddressBean sendAddressBean, int from_view) {
    this.selectID = selectID;
    this.sendAddressBean = sendAddressBean;
    this.from_view = from_view;
  }

  public static SelectDeliveryEvent create(int selectID, SendAddressBean sendAddressBean,
                                           int from_view) {
    return new SelectDeliveryEvent(selectID, sendAddressBean, from_view);
  }

}
