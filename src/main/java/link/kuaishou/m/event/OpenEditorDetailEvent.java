/*
 * Mutable IEvent that hands an androidx Fragment reference to its receiver; the reference is null
 * until setFragment is called.
 */
package link.kuaishou.m.event;

import androidx.fragment.app.Fragment;

import link.libcore.event.IEvent;

public class OpenEditorDetailEvent implements IEvent {
    Fragment mFragment;

    public Fragment getFragment() {
        return mFragment;
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }


}
