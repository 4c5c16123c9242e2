/*
 * Serializable IEvent holding a Fragment reference given at construction. create(fragment) simply
 * calls the constructor, and setFragment replaces the reference afterwards.
 */
package link.kuaishou.m.event;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import link.libcore.event.IEvent;

public class OrderNewEvent implements IEvent, Serializable {
    /**
     * Null is accepted here without any check.
     */
    Fragment mFragment;

    public OrderNewEvent(Fragment fragment){
        mFragment =fragment;
    }
    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }
    public static OrderNewEvent create(Fragment fragment){
        return new OrderNewEvent(fragment);
    }
}
