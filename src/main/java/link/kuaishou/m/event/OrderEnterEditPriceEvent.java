/*
 * Serializable IEvent carrying an array of anchor Views, supplied through the constructor or the
 * static create() shorthand.
 */
package link.kuaishou.m.event;

import android.view.View;

import java.io.Serializable;

import link.libcore.event.IEvent;

public class OrderEnterEditPriceEvent implements IEvent, Serializable {
    private View[] mAnchorView;

    public OrderEnterEditPriceEvent(View[] anchorView){
        mAnchorView =anchorView;
    }
    public View[] getAnchorViews() {
        return mAnchorView;
    }

    /**
     * Despite its name, this replaces the anchor View array; the array is stored, not copied, so
     * later edits the sender makes to it are seen here.
     */
    public void setFragment(View[] anchorView) {
        mAnchorView = anchorView;
    }
    public static OrderEnterEditPriceEvent create(View[] anchorViews){
        return new OrderEnterEditPriceEvent(anchorViews);
    }
}
