/*
 * Single callback contract reporting a changed selection count for one Sku.
 */
package link.kuaishou.p.saleorder;

import link.kuaishou.m.saleorder.Sku;

public interface IGoodsEditorInterface {
    interface IGoodsEditorView{
        void updateSelectNum(Sku sku, int count,String from);
    }
}
