package link.kuaishou.m.common;

import android.os.Bundle;
import link.libcore.event.IEvent;

/**
 * A page entry (menu cell) and the event that opens it: MainFragment maps getName() to a
 * fragment and hands it getBundle() as arguments. Menus also use it for their cells (icon,
 * badge number, permission, group). The bundle is not written when a home layout is saved as
 * JSON, since a Bundle is no JSON value.
 */
public class MineItemTest implements IEvent {
    private String name;
    private String other_name; // 结合需要求情况存值
    private int resId;
    private boolean open;
    private boolean default_item;
    private String permission_name; // 权限判断名称
    private int num;
    private transient Bundle bundle;
    private int orderType; // 单据历史的单据类型
    private int dataType; // 所属分组的类型
    private String title; // 所属分组的标题
    private boolean gc;
    private boolean noPadding;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOther_name() {
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isDefault_item() {
        return default_item;
    }

    public String getPermission_name() {
        return permission_name;
    }

    public void setPermission_name(String permission_name) {
        this.permission_name = permission_name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGc() {
        return gc;
    }

    public void setGc(boolean gc) {
        this.gc = gc;
    }

    public void setNoPadding(boolean noPadding) {
        this.noPadding = noPadding;
    }
}
