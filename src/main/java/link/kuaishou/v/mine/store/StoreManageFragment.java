/*
 * Fragment that only inflates mine_pay_manage_fragment and attaches no listeners or other
 * behaviour.
 */
package link.kuaishou.v.mine.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import link.kuaishou.R;
import link.libcore.view.BaseFragment;

//调整店铺
public class StoreManageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_pay_manage_fragment, null);
    }

}
