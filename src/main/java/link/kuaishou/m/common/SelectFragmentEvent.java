/*
 * Implements IEvent and describes one selectable item: its id, name, resource id, a count, open
 * and default flags, a permission name, a spare extra name value and an optional Bundle of
 * arguments. All fields have plain getters and setters with no checks.
 */
package link.kuaishou.m.common;

import android.os.Bundle;

import link.libcore.event.IEvent;

public class SelectFragmentEvent implements IEvent {
    private boolean isOpen;
    private boolean default_item;
    private int id;
    private int num;
    private String name;
    private int resId;
    private String permission_name; // 权限判断名称
    private String other_name; // 结合需要求情况存值

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getOther_name() {
        return other_name;
    }

    public void setOther_name(String other_name) {
        this.other_name = other_name;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * Assigns the isOpen field directly; the parameter is named open, so no this qualifier is
     * needed.
     */
    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getPermission_name() {
        return permission_name;
    }

    public void setPermission_name(String permission_name) {
        this.permission_name = permission_name;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Declared after its accessors but is an ordinary private field; it stays null until setBundle
     * runs and is stored by reference.
     */
    private Bundle bundle;

    public boolean isDefault_item() {
        return default_item;
    }

    public void setDefault_item(boolean default_item) {
        this.default_item = default_item;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
