/*
 * Listener with one no-argument method per pop-up action, edit and delete.
 */
package link.kuaishou.p.saleorder;

/**
 * @Description: pop点击事件
 */
public interface OnPopViewClickListener {

    void onEditorClick();

    void onDeleteClick();
}
