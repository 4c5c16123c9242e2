/*
 * Read-only bundle of a sequence id, a list position, order images, a data string with its int
 * type code, an order id and a type string. It has no setters or constructor, so values enter only
 * through its package-private fields.
 */
package link.kuaishou.m.common;

import java.util.List;

import link.kuaishou.m.saleorder.SaleOrderImageDTO;

public class CommFlutterDataBean {
    String seqId;
    int position;
    List<SaleOrderImageDTO> imageDTOS;
    String data;
    int dataType;
    String order_id;
    String type;

    public String getSeqId() {
        return seqId;
    }

    public int getPosition() {
        return position;
    }

    public List<SaleOrderImageDTO> getImageDTOS() {
        return imageDTOS;
    }

    public String getData() {
        return data;
    }

    public int getDataType() {
        return dataType;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getType() {
        return type;
    }
}
