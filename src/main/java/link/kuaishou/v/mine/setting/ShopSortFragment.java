/*
 * Screen for putting three shop columns in order by dragging and saving that order. onViewCreated
 * creates the presenter, builds the list, then asks for the stored columns. getListSuccess adds
 * them to mDataList, which is the list given to the adapter. Save copies positions 0 to 2 into a
 * CustomerColuDTO for the presenter, and saveSuccess shows a toast and leaves the screen.
 */
package link.kuaishou.v.mine.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.ShopSortAdapter;
import link.kuaishou.m.mine.setting.CustomerColuDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.setting.IShopSortInterface;
import link.kuaishou.p.mine.setting.ShopSortPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class ShopSortFragment extends BaseFragment  implements IShopSortInterface.IShopSortView, View.OnClickListener {
    private IShopSortInterface.IShopSortPresenter mIShopSortPresenter;
    private ShopSortAdapter mShopSortAdapter;
    /**
     * Column values backing the adapter; empty until getListSuccess adds the loaded entries, and
     * save reads only its first three positions.
     */
    private List<String> mDataList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_sort_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIShopSortPresenter = new ShopSortPresenter(this);
        initView();
        // getList comes after initView because getListSuccess writes into mDataList and the
        // adapter, which initView creates; loading first could hit null fields.
        mIShopSortPresenter.getList();
    }

    private void initView() {
        RecyclerView rvSetting = xFindViewById(R.id.rv_setting);
        RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(
                AppHolder.getApplicationContext(), 1);//添加分割线
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        rvSetting.addItemDecoration(itemDecoration);
        rvSetting.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mDataList = new ArrayList<>();
        // The adapter is built on mDataList itself, so entries added later show up after
        // notifyDataSetChanged.
        mShopSortAdapter = new ShopSortAdapter(mDataList);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mShopSortAdapter);
        // The library callback wraps the adapter so ItemTouchHelper can hand drag moves to it;
        // attaching to the RecyclerView lets it receive the touches.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvSetting);

        // Dragging is tied to the iv_move view inside each row.
        mShopSortAdapter.enableDragItem(itemTouchHelper, R.id.iv_move, true);
        mShopSortAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {

            }
        });
        // The adapter is set last, after decoration, layout manager and drag support are in place.
        rvSetting.setAdapter(mShopSortAdapter);
        xFindViewById(R.id.iv_print_detail_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save_print).setOnClickListener(this);
    }

    /**
     * Called with the stored columns; values are appended without clearing the list, then the
     * whole list is redrawn.
     */
    @Override
    public void getListSuccess(CustomerColuDTO customerColuDTO) {
        //参数 first second third
        mDataList.add(customerColuDTO.getFirstColu());
        mDataList.add(customerColuDTO.getSecondColu());
        mDataList.add(customerColuDTO.getThirdColu());
        mShopSortAdapter.notifyDataSetChanged();
    }

    @Override
    public void saveSuccess() {
        ToastUtils.showShort("保存成功");
        // The screen closes only after this success callback, not when save is clicked.
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // When Tools.isFastDoubleClick returns true the click is dropped before the view id is
        // checked, for both buttons.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_print_detail_back:
                onBackPressed();
                break;
            case R.id.tv_save_print:
                if (mDataList.size() < 3) {
                    break;
                }
                CustomerColuDTO customerColuDTO = new CustomerColuDTO();
                // Needs three entries in mDataList, filled by getListSuccess; until then save does nothing.
                // Positions 0, 1 and 2 are saved as first, second and third column, in whatever
                // order the list holds when save is clicked.
                customerColuDTO.setFirstColu(mDataList.get(0));
                customerColuDTO.setSecondColu(mDataList.get(1));
                customerColuDTO.setThirdColu(mDataList.get(2));
                // Saving is handed to the presenter; this fragment reacts only in saveSuccess.
                mIShopSortPresenter.saveData(customerColuDTO);
                break;
        }
    }
}
