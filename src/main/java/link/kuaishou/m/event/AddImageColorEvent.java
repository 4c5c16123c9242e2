/*
 * Serializable event wrapping a list of ImgColorBean; the setter keeps the caller's list itself,
 * so later changes to it show through getList, and serializing needs the list and its elements to
 * be serializable.
 */
package link.kuaishou.m.event;

import java.io.Serializable;
import java.util.List;

import link.kuaishou.m.saleorder.ImgColorBean;
import link.libcore.event.IEvent;

/**
 * 添加款号颜色图片事件
 */
public class AddImageColorEvent implements IEvent, Serializable {
    List<ImgColorBean> list;

    public List<ImgColorBean> getList() {
        return list;
    }

    public void setList(List<ImgColorBean> list) {
        this.list = list;
    }
}
