/*
 * Lists staff members for the caller to pick from, and reloads that list whenever the search text
 * settles or a RefreshSalerEvent arrives. The "from_view" argument picks the title, the item
 * layout, the extra print filters and whether an all-members row is prepended; "print_type" goes
 * to the filter and to the adapter. Every load goes through the presenter with the one shared
 * mPageDTO, and getSalerSuccess replaces the whole list with the returned page. CompleteReturn,
 * part of the view interface, closes the screen unless from_view is 65.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.OrderSelectSalerAdapter;
import link.kuaishou.m.common.PageDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshSalerEvent;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.saleorder.ISelectSalerInterface;
import link.kuaishou.p.saleorder.SelectSalerPresenter;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class SelectSalerFragment extends BaseFragment implements ISelectSalerInterface.IAddSaleOrderView, View.OnClickListener {
    private ISelectSalerInterface.IAddSaleOrderPresenter mAddSaleOrderPresenter;
    private int mPrintType;
    private RecyclerView mRecyclerView;  //经手人列表

    private OrderSelectSalerAdapter mOrderSelectSalerAdapter;
    private List<SaleMemberListDTO> saleMemberList = new ArrayList<>();
    private int mFromView;
    /**
     * A single query object reused by every load. Search changes mutate it, so a later refresh
     * keeps the last search name.
     */
    private PageDTO mPageDTO;
    private EditText mEdtSearch;
    private TextView mTvTitle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_select_saler_fragment, null);
    }

    @Override
    public void onViewCreated(final View view, Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        mAddSaleOrderPresenter = new SelectSalerPresenter(this);

        mRecyclerView = xFindViewById(R.id.order_select_saler_recyclerVeiw);
        // initView must run before the page setup below, because it reads from_view and print_type
        // into the fields used there.
        initView();

        mPageDTO = PageDTO.create();
        // Only the first page of 15 is requested; getSalerSuccess replaces the shown list rather
        // than appending to it.
        mPageDTO.setPageNum(1).setPageSize(15);
        // Only from_view 65 adds the print filters, matching the print item layout that initView
        // chooses for the same value.
        if (mFromView == 65) {
            mPageDTO.setShowPersonPrint("1").setPrintType("" + mPrintType);
        }

        mAddSaleOrderPresenter.getSaler(mPageDTO);
    }


    private void initView() {
        Bundle args = this.getArguments();
        if (args != null) {
            mFromView = args.getInt("from_view");
            mPrintType = args.getInt("print_type");
        }
        mTvTitle = xFindViewById(R.id.tv_title);
        // Picks the title by caller. Values not listed, such as 35, set no title here.
        if (mFromView == 21 || mFromView == 25) {
            mTvTitle.setText("选择经手人");

        } else if (mFromView == 13) {
            mTvTitle.setText("选择收款人");

        }else if (mFromView == 29) {
            mTvTitle.setText("选择配货员");

        }else if (mFromView == 39) {
            mTvTitle.setText("选择店员");

        }else if (mFromView == 40) {
            mTvTitle.setText("选择采购员");

        }else if(mFromView == 41){
            mTvTitle.setText("选择调拨人");
        }else if (mFromView == 44){
            mTvTitle.setText("选择入库员");
        }else if (mFromView == 55 || mFromView == 45){
            mTvTitle.setText("选择出库员");
        }else if (mFromView == 46){
            mTvTitle.setText("选择盘点员");
        }else if (mFromView == 47){
            mTvTitle.setText("选择操作人");
        }else if (mFromView == 48 || mFromView == 49){
            mTvTitle.setText("选择经手人");
        }else if (mFromView == 56){
            mTvTitle.setText("选择送货人");
        }else if (mFromView == 57){
            mTvTitle.setText("选择报价员");
        }else if (mFromView == 62){
            mTvTitle.setText("选择推款人");
        }else if (mFromView == 65){
            mTvTitle.setText("选择店员");
        }else if (mFromView == 66){
            mTvTitle.setText("选择最后开单人");
        }
        mEdtSearch = xFindViewById(R.id.edt_search);
        xFindViewById(R.id.order_select_sale_back).setOnClickListener(this);
        // from_view 65 uses the print item layout. The adapter also receives this fragment,
        // from_view and print_type.
        mOrderSelectSalerAdapter = new OrderSelectSalerAdapter(mFromView == 65 ? R.layout.select_saler_print_item : R.layout.select_saler_item, saleMemberList, this, mFromView, mPrintType);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setAdapter(mOrderSelectSalerAdapter);

        // skip(1) drops the value emitted at subscription for the current text, so only edits
        // trigger loads. debounce waits 500 ms after the last change, and results are handled on
        // the main thread.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // Empty text clears the name filter by setting it to an empty string instead of
                // keeping the previous name.
                if (StringUtil.isEmpty(charSequence)){
                    mAddSaleOrderPresenter.getSaler(mPageDTO.setCustomerName(""));
                }else {
                    mAddSaleOrderPresenter.getSaler(mPageDTO.setCustomerName(charSequence.toString()));
                }

            }
        }));

        // Reloads with the current query, including any search name and print filters.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSalerEvent.class)
                .subscribe(refreshSalerEvent -> {
                    mAddSaleOrderPresenter.getSaler(mPageDTO);
                }));
    }

    @Override
    public void getSalerSuccess(PageInfo<SaleMemberListDTO> pageInfo) {
        if (mFromView == 35 || mFromView == 39 || mFromView == 40 || mFromView == 41 || mFromView == 66) {  //针对按条件查询的界面,初始显示全部
            // The all row has an empty id and is inserted into the returned list itself, so
            // nothing is added when that list is null.
            SaleMemberListDTO salerMember = new SaleMemberListDTO();
            salerMember.setCustomerName("全部");
            salerMember.setCustomerId("");
            if (null != pageInfo.getList()) {
                pageInfo.getList().add(0, salerMember);
            }
        }

        // A null list from the page leaves the shown list empty.
        saleMemberList.clear();
        if (null != pageInfo.getList()) {
            saleMemberList.addAll(pageInfo.getList());
        }
        mOrderSelectSalerAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSalerFail(String msg) {

    }

    @Override
    public void CompleteReturn() {
        // For from_view 65 the screen stays open after the presenter completes.
        if (mFromView != 65) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_select_sale_back:
                onBackPressed();
                break;
        }
    }
}
