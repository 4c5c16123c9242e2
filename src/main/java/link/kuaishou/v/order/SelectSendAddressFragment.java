/*
 * Shows the send addresses passed in the "comm_data" bundle argument. When one is tapped, it posts
 * that list entry on the app event bus and closes the screen.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import link.kuaishou.R;
import link.kuaishou.adapter.SendAddressAdapter;
import link.kuaishou.m.mine.customer.SendAddressFromBean;
import link.libcore.AppHolder;
import link.libcore.event.IEvent;
import link.libcore.view.BaseFragment;

public class SelectSendAddressFragment extends BaseFragment {

    private SendAddressFromBean sendAddressFromBean;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.select_send_address_fragment, null);
    }


    @Override
    public void onViewCreated(final View view, Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        // Arguments must be present and hold a SendAddressFromBean, or this line throws.
        sendAddressFromBean = (SendAddressFromBean) getArguments().getSerializable("comm_data");

        RecyclerView addressListRecyclerView = xFindViewById(R.id.address_list_recyclerView);
        addressListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        addressListRecyclerView.setAdapter(new SendAddressAdapter(sendAddressFromBean.getList()));
        addressListRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped entry is taken by position from the same list the adapter shows, then
                // cast to IEvent, so entries must implement IEvent or the cast throws.
                AppHolder.getEventBus().onNext((IEvent) sendAddressFromBean.getList().get(position));
                onBackPressed();
            }

            // Child clicks and long presses do nothing; only a plain item click selects.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // The back button closes the screen without posting anything, so subscribers get no event.
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


}
