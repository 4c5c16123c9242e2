/*
 * Inflates a fixed test layout with no parent view and sets the inherited isRoot flag before
 * handing the view back to the fragment.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import link.kuaishou.R;
import link.libcore.view.BaseFragment;

public class MyTestFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =  inflater.inflate(R.layout.test_fragment,null);

        isRoot = true;
        return v;
    }
}
