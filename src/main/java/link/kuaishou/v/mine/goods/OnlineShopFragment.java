/*
 * Loads shops with status 1 into a list and, when a row is tapped, posts a MineItemTest on the app
 * event bus with the type from the arguments and that shop's id. Besides mType and the presenter,
 * the adapter's data is the only state, and nothing is kept between taps.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.OnlineShopAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.goods.ShopStatusForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.goods.IOnlineShopInterface;
import link.kuaishou.p.mine.goods.OnlineShopPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 *  上架门店Fragment
 */
public class OnlineShopFragment extends BaseFragment implements IOnlineShopInterface.IOnlineShopView, View.OnClickListener {
    private RecyclerView mRecyclerView;
    private OnlineShopAdapter mHccOnlineShopAdapter;
    private IOnlineShopInterface.IOnlineShopPresenter mIHccOnlineShopPresenter;
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hcc_online_shop_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIHccOnlineShopPresenter = new OnlineShopPresenter(this);
        initView();
    }

    private void initView(){
        if (getArguments() != null) {
            // getInt returns 0 when the key is missing; the value is passed on unchanged with each
            // tap.
            mType = getArguments().getInt("comm_data");
        }
        mRecyclerView = xFindViewById(R.id.ware_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRecyclerView.addItemDecoration(decoration);
        mHccOnlineShopAdapter = new OnlineShopAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mHccOnlineShopAdapter);

        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(this);
        xFindViewById(R.id.ware_add_btn).setOnClickListener(this);

        // The request's result comes back through getShopListSuccess, which fills the adapter.
        mIHccOnlineShopPresenter.getShopList(ShopStatusForm.create().setShopStatus(1));

        mHccOnlineShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which getShopListSuccess last
                // replaced.
                CurrentShopDTO currentShopDTO = (CurrentShopDTO) adapter.getData().get(position);

                MineItemTest mineItem = new MineItemTest();
                mineItem.setName("批量操作门店");
                Bundle bundle = new Bundle();
                bundle.putInt("comm_data", mType);
                bundle.putString("comm_data_2", currentShopDTO.getShopId());
                // Same name and keys as OfflineShopFragment's batch item, but with the tapped shop
                // as comm_data_2 and no comm_id list.
                mineItem.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItem);
            }
        });
    }



    @Override
    public void onClick(View view) {
        if (Tools.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.iv_ware_list_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void getShopListSuccess(List<CurrentShopDTO> list) {
        // Each result replaces all rows rather than appending.
        mHccOnlineShopAdapter.setNewData(list);
    }
}
