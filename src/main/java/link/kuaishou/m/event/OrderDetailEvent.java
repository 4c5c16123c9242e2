/*
 * IEvent holding a Fragment reference supplied at construction. The static create(fragment) is
 * shorthand for the constructor, and setFragment can swap the reference later.
 */
package link.kuaishou.m.event;

import androidx.fragment.app.Fragment;

import link.libcore.event.IEvent;

public class OrderDetailEvent implements IEvent {
    Fragment mFragment;

    public OrderDetailEvent(Fragment fragment){
        mFragment =fragment;
    }
    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }
    public static OrderDetailEvent create(Fragment fragment){
        return new OrderDetailEvent(fragment);
    }
}
