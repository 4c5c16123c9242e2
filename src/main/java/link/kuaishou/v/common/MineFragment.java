/*
 * Shows a four-column grid of eight management entries, each built from the same index of the
 * names and resIds arrays and handed to MineAdapter once the view exists.
 */
package link.kuaishou.v.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.MineAdapter;
import link.kuaishou.m.common.MineItem;
import link.libcore.view.BaseFragment;

public class MineFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private MineAdapter mMineAdapter;

    /**
     * Kept across view recreation, so onViewCreated clears it before refilling.
     */
    private List<MineItem> mineItem = new ArrayList<MineItem>();
    String[] names = {"商品管理","门店管理","员工管理","客户管理","支付方式","库存管理","打印设置","客户等级"};
    /**
     * Must stay in step with names: the loop indexes both by names.length, so a shorter resIds
     * throws.
     */
    int[] resIds = {R.mipmap.com_goods,R.mipmap.com_shops,R.mipmap.com_staff,R.mipmap.com_customer,
            R.mipmap.com_pay, R.mipmap.com_store,R.mipmap.com_print,R.mipmap.com_grade};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comm_mine_fragment, null);
        isRoot = true;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = xFindViewById(R.id.mine_recyclerViewTest);

        // Four columns with vertical scrolling, so the eight entries fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),4,RecyclerView.VERTICAL,false);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Without the clear, a recreated view would append a second set of eight items.
        mineItem.clear();
        for (int i = 0; i < names.length; i++) {
            MineItem item = new MineItem();
            item.setId(i);
            item.setName(names[i]);
            item.setResId(resIds[i]);
            mineItem.add(item);
        }

        mMineAdapter = new MineAdapter(mineItem);
        mRecyclerView.setAdapter(mMineAdapter);
    }
}
