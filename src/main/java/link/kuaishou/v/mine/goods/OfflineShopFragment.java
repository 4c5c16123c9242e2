/*
 * Loads shops with status 1, shows them all checked, and lets the user pick one shop to copy from
 * before passing the checked shops on. getShopListSuccess keeps the presenter's list as mDataList
 * and builds mCopyList from the same objects, each tagged with its index in the loaded list.
 * Picking a source in the pop-up removes it from mDataList and puts back the previous source, so
 * the source is not among the listed rows. The batch button reads the checked rows of mDataList
 * and posts them with the source id on the app event bus as a MineItemTest.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.OfflineShopAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.goods.ShopStatusForm;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.goods.IOnlineShopInterface;
import link.kuaishou.p.mine.goods.OnlineShopPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.ShopCommPopWindow;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 *  下架门店Fragment
 */
public class OfflineShopFragment extends BaseFragment implements IOnlineShopInterface.IOnlineShopView, View.OnClickListener {
    private TextView mTv_copy_shop;
    private RecyclerView mRecyclerView;
    private OfflineShopAdapter mHccOnlineShopAdapter;
    private IOnlineShopInterface.IOnlineShopPresenter mIHccOnlineShopPresenter;
    /**
     * Read from comm_data (0 when missing) and passed on unchanged in the posted Bundle.
     */
    private int mType;

    private ShopCommPopWindow mShopCommPopWindow;
    private List<CurrentShopDTO> mDataList;
    /**
     * Separate list with the same shop objects, so removing a row from mDataList leaves it
     * selectable in the pop-up.
     */
    private List<CurrentShopDTO> mCopyList;

    /**
     * Shop chosen as the copy source; null until the user picks one, which blocks the batch
     * button.
     */
    private CurrentShopDTO mCopyShop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.offline_shop_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIHccOnlineShopPresenter = new OnlineShopPresenter(this);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mType = getArguments().getInt("comm_data");
        }
        mTv_copy_shop = xFindViewById(R.id.tv_copy_shop);
        mRecyclerView = xFindViewById(R.id.ware_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRecyclerView.addItemDecoration(decoration);
        mHccOnlineShopAdapter = new OfflineShopAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mHccOnlineShopAdapter);

        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(this);
        xFindViewById(R.id.ware_add_btn).setOnClickListener(this);
        xFindViewById(R.id.ll_copy_shop).setOnClickListener(this);

        mIHccOnlineShopPresenter.getShopList(ShopStatusForm.create().setShopStatus(1));
    }


    @Override
    public void onClick(View view) {
        if (Tools.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.iv_ware_list_back:
                onBackPressed();
                break;
            case R.id.ll_copy_shop:
                // Null until the shop list has loaded, so taps before that are ignored.
                if (mCopyList == null) {
                    return;
                }
                // Built once with mCopyList and reused on later taps.
                if (mShopCommPopWindow == null) {
                    mShopCommPopWindow = new ShopCommPopWindow(getActivity(), mCopyList, new ShopCommPopWindow.OnShopClickListener() {
                        @Override
                        public void onShopClick(CurrentShopDTO currentShopDTO) {
                            if (mCopyShop != null) {
                                // Positions are indexes in the loaded list, so the old source is
                                // put back before the new one is removed. With A, B, C, picking B
                                // gives A, C; picking C then adds B at 1 (A, B, C) and removes
                                // index 2, giving A, B.
                                if (!mCopyShop.getShopId().equals(currentShopDTO.getShopId())) {
                                    mDataList.add(mCopyShop.getPosition(), mCopyShop);
                                    mDataList.remove(currentShopDTO.getPosition());
                                    mHccOnlineShopAdapter.notifyDataSetChanged();
                                }
                            } else {
                                mDataList.remove(currentShopDTO.getPosition());
                                mHccOnlineShopAdapter.notifyDataSetChanged();
                            }
                            // Picking the same source again changes nothing in the list and only
                            // sets the label.
                            mCopyShop = currentShopDTO;

                            mTv_copy_shop.setText(currentShopDTO.getShopName());
                        }
                    });
                }
                mShopCommPopWindow.showAsDropDown(mTv_copy_shop);
                break;
            case R.id.ware_add_btn:
                //批量操作
                if (mDataList == null) {
                    return;
                }
                if (mCopyShop == null) {
                    ToastUtils.showShort("请先选择复制的门店");
                    return;
                }
                ArrayList<String> shopList = new ArrayList<>();
                // Only shops still checked in the list are sent; all start checked in
                // getShopListSuccess.
                for (CurrentShopDTO currentShopDTO : mDataList) {
                    if (currentShopDTO.isCheck()) {
                        shopList.add(currentShopDTO.getShopId());
                    }
                }
                if (shopList.size() == 0) {
                    ToastUtils.showShort("请先选择上架的门店");
                    return;
                }
                MineItemTest mineItem = new MineItemTest();
                mineItem.setName("批量操作门店");
                Bundle bundle = new Bundle();
                // comm_data carries the type, comm_data_2 the source shop id and comm_id the
                // checked shop ids.
                bundle.putInt("comm_data", mType);
                bundle.putString("comm_data_2", mCopyShop.getShopId());
                bundle.putStringArrayList("comm_id", shopList);
                mineItem.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItem);
                break;

            default:
                break;
        }
    }

    @Override
    public void getShopListSuccess(List<CurrentShopDTO> list) {
        mDataList = list;
        mCopyList = new ArrayList<>();
        int i = 0;
        for (CurrentShopDTO currentShopDTO : list) {
            // Every shop starts checked, and its position records its index so the copy pop-up can
            // put it back in place.
            currentShopDTO.setCheck(true);
            currentShopDTO.setPosition(i);
            mCopyList.add(currentShopDTO);
            i++;
        }
        mHccOnlineShopAdapter.setCopyList(mCopyList);
        mHccOnlineShopAdapter.setNewData(mDataList);
    }
}
