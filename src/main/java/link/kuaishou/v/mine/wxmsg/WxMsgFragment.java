/*
 * Shows the wx_msg_fragment layout, and its only action is the wx_back button, which leaves the
 * screen.
 */
package link.kuaishou.v.mine.wxmsg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import link.kuaishou.R;
import link.libcore.view.BaseFragment;

public class WxMsgFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wx_msg_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wired in onViewCreated, after the layout has been inflated, so xFindViewById can find
        // the button.
        xFindViewById(R.id.wx_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
