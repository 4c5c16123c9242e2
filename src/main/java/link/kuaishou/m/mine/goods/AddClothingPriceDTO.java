package link.kuaishou.m.mine.goods;

import java.io.Serializable;

/**
 * A price entry of a goods being modified; the app reads none of its fields.
 */
public class AddClothingPriceDTO implements Serializable {
    private static final long serialVersionUID = 1L;
}
