/*
 * Event object implementing IEvent that holds one Fragment reference, set through the constructor,
 * create() or setFragment; getFragment returns it as stored, possibly null.
 */
package link.kuaishou.m.event;

import androidx.fragment.app.Fragment;

import link.libcore.event.IEvent;

/**
 * 客服账号权限更新
 */
public class AccountEvent implements IEvent {

    Fragment mFragment;

    public AccountEvent(Fragment fragment) {
        mFragment = fragment;
    }

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public static AccountEvent create(Fragment fragment) {
        return new AccountEvent(fragment);
    }
}
