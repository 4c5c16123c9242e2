/*
 * Lists shops in a RecyclerView with dividers and, when a row is tapped, announces the chosen shop
 * over the app event bus instead of navigating directly. The presenter is created before initView
 * because initView ends by calling getShopList. The result comes back through getShopListSuccess,
 * which replaces the adapter's data. The posted MineItemTest carries the integer type from this
 * fragment's arguments and the tapped shop's id.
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
import link.kuaishou.adapter.HccOnlineShopAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.goods.HccOnlineShopPresenter;
import link.kuaishou.p.mine.goods.IHccOnlineShopInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class HccOnlineShopFragment extends BaseFragment implements IHccOnlineShopInterface.IHccOnlineShopView, View.OnClickListener {


    private IHccOnlineShopInterface.IHccOnlineShopPresenter mIHccOnlineShopPresenter;
    private HccOnlineShopAdapter mHccOnlineShopAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Read from the comm_data argument. getInt gives 0 when that key is absent, and the value also
     * stays 0 when there are no arguments.
     */
    private int mType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hcc_online_shop_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before initView, which calls getShopList through it.
        mIHccOnlineShopPresenter = new HccOnlineShopPresenter(this);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mType = getArguments().getInt("comm_data");
        }
        mRecyclerView = xFindViewById(R.id.ware_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);//设置分割线
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRecyclerView.addItemDecoration(itemDecoration);

        // Starts empty, so the list shows nothing until getShopListSuccess supplies data.
        mHccOnlineShopAdapter = new HccOnlineShopAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mHccOnlineShopAdapter);
        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(this);
        xFindViewById(R.id.ware_add_btn).setOnClickListener(this);

        mIHccOnlineShopPresenter.getShopList();

        mHccOnlineShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data, which is the list last passed
                // to getShopListSuccess.
                ShopInfoPageDTO shopInfoPageDTO = ((List<ShopInfoPageDTO>) adapter.getData()).get(position);
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("批量操作快批宝");
                // comm_data holds the type and comm_data_2 holds the shop id; whatever handles
                // this MineItemTest on the bus reads these two keys.
                Bundle mBundle = new Bundle();
                mBundle.putInt("comm_data", mType);
                mBundle.putString("comm_data_2",shopInfoPageDTO.getShopId());
                mineItemTest.setBundle(mBundle);
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ignores a click that Tools.isFastDoubleClick() flags as a quick repeat before checking
        // which view was tapped.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_ware_list_back) {
            onBackPressed();
        }
    }

    @Override
    public void getShopListSuccess(List<ShopInfoPageDTO> shopInfoPageDTOList) {
        mHccOnlineShopAdapter.setNewData(shopInfoPageDTOList);
    }
}
