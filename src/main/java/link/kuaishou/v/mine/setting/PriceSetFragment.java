/*
 * Shows a single-choice list of price templates that arrives as JSON under "comm_data", and on
 * confirm posts the chosen template's key as a ShareModelEvent and goes back. The selection lives
 * in two places that must agree, each item's select flag and the adapter's select position, and
 * the click handler updates both.
 */
package link.kuaishou.v.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.PriceSetAdapter;
import link.kuaishou.m.event.ShareModelEvent;
import link.kuaishou.m.mine.setting.PriceSetBean;
import link.kuaishou.m.mine.setting.TempLateValueJsonDTO;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.view.BaseFragment;

public class PriceSetFragment extends BaseFragment {
    
    
    private PriceSetAdapter mPriceSetAdapter;
    private TextView mTvTips;
    /**
     * This same list object is handed to PriceSetAdapter, so flag changes made here show in the
     * adapter.
     */
    private List<TempLateValueJsonDTO> mDataList;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.price_set_fragment, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }
    
    private void initView() {
        mTvTips = xFindViewById(R.id.tv_tips);
        RecyclerView recyclerView = xFindViewById(R.id.price_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mDataList = new ArrayList<>();
        if (getArguments() != null) {
            // Without arguments the list stays empty, and the screen shows no rows.
            PriceSetBean setBean = JsonUtil.fromJson(getArguments().getString("comm_data"), PriceSetBean.class);
            mDataList.addAll(setBean.getData());
        }
        int size = mDataList.size();
        mPriceSetAdapter = new PriceSetAdapter(mDataList);
        // The adapter starts on the first item flagged as selected; if none is flagged, it keeps
        // its own default position.
        for (int i = 0; i < size; i++) {
            if (mDataList.get(i).isSelect()) {
                mPriceSetAdapter.setSelectPosition(i);
                break;
            }
        }
        recyclerView.setAdapter(mPriceSetAdapter);
        mTvTips.setVisibility(View.VISIBLE);
        mPriceSetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the third row (position 2) shows the tips, and any other row hides them,
                // although they start out visible.
                mTvTips.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);

                if (mPriceSetAdapter.getSelectPosition() != position) {
                    // The old flag is cleared using the adapter's stored position before that
                    // position is changed, which keeps exactly one item flagged.
                    mDataList.get(mPriceSetAdapter.getSelectPosition()).setSelect(false);
                    mPriceSetAdapter.setSelectPosition(position);
                    mDataList.get(position).setSelect(true);
                    // A full refresh redraws both the row that lost the selection and the row that
                    // gained it.
                    mPriceSetAdapter.notifyDataSetChanged();
                }
            }
        });
        
        xFindViewById(R.id.ware_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareModelEvent shareModelEvent = new ShareModelEvent();
                for (TempLateValueJsonDTO value: mDataList) {
                    if (value.isSelect()) {
                        // The key string is parsed as the event type, and from is set to 1; if no
                        // item is flagged, the event goes out unchanged.
                        shareModelEvent.setType(Integer.valueOf(value.getKey())).setFrom(1);
                        break;
                    }
                }
                // Any subscriber to ShareModelEvent on the app bus receives the choice before this
                // screen closes.
                AppHolder.getEventBus().onNext(shareModelEvent);
                onBackPressed();
            }
        });
        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
    }
    
}
