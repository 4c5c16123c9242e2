/*
 * Root fragment that inflates the business layout and shows the app's version name in a text view
 * once the view exists.
 */
package link.kuaishou.v.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import link.kuaishou.R;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class BusinessFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.comm_business_fragment, null);
        // Sets the isRoot flag inherited from BaseFragment before the view is returned.
        isRoot = true;
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvVersion = xFindViewById(R.id.test_version_name);
        // The version name is read once per view creation and is not refreshed later.
        tvVersion.setText(SystemManageUtil.getVersionName());
    }
}
