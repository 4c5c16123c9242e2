/*
 * Lets the user select goods from a paged, searchable and filterable list and change their online
 * flag in bulk for one shop. The show type from the arguments decides both directions: type 1
 * queries goods whose hccOnline is 0 and saves them as 1, and any other type queries 1 and saves
 * 0. Requests go through the presenter, which answers with getCheckSuccess, getCheckFail or
 * batchSuccess. Typed text, filter events from FilterFragment, pull-to-refresh and load-more all
 * edit the one shared mCheckBillForm. They then restart the list from page 1 or append the next
 * page to it.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.KdbBatchAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshBarSearchEvent;
import link.kuaishou.m.event.RefreshKdbSettingEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.SaveClothingHccOnlineBatchDTO;
import link.kuaishou.p.mine.goods.IKdbBatchInterface;
import link.kuaishou.p.mine.goods.KdbBatchPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.view.BaseFragment;

public class KdbBatchFragment extends BaseFragment implements IKdbBatchInterface.IKdbBatchView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private KdbBatchAdapter  mOrderCheckAdapter;
    private IKdbBatchInterface.IKdbBatchPresenter  mIGoodsBatchPresenter;
    private EditText mEdtSearch;
    private ClothingInfoPageForm mCheckBillForm;
    /**
     * Next page number to request; setPageNum(pageIndex++) sends the current value and then
     * advances it, so after a refresh pageNum is 1 and pageIndex is 2.
     */
    private int pageIndex = 1;
    private TextView mTvDan;
    private TextView mTvAllChoose;
    private TextView mTvConfirm;
    /**
     * isAllCheck and allNum are the selection state; allNum counts checked rows and is kept in
     * step by the select-all handler and itemCheck, and confirm refuses to act while it is zero.
     */
    boolean isAllCheck;
    int allNum = 0;
    private Fragment mFragment;
    private LinearLayout mLinearLayout;

    private String  mShopId;
    private int  mShowType;
    /**
     * When true, a successful batch also posts RefreshKdbSettingEvent so other screens listening
     * on the event bus can reload.
     */
    private boolean  mRefreshData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_batch_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIGoodsBatchPresenter = new KdbBatchPresenter(this);

        initView();
        // Must run after initView, because onRefresh uses the form, the labels and the swipe
        // layout that initView creates.
        onRefresh();
    }

    private void initView() {
        // Without arguments the show type stays 0 and the shop id stays null, so the query asks
        // for hccOnline 1 with no shop and the confirm button keeps its layout text.
        if(getArguments()!=null){
            mShowType =getArguments().getInt("comm_data");
            mShopId = getArguments().getString("comm_data_2");
            mRefreshData = getArguments().getBoolean("come_from");
        }

        mCheckBillForm = new ClothingInfoPageForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);
        // Query the opposite state of the one the batch will write, e.g. type 1 lists goods with
        // hccOnline 0 so they can be set to 1.
        mCheckBillForm.setHccOnline(mShowType==1?0:1);
        mCheckBillForm.setShopId(mShopId);

        mLinearLayout = xFindViewById(R.id.filter);
        mLinearLayout.setVisibility(View.VISIBLE);

        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);


        RecyclerView mRecyclerView = xFindViewById(R.id.rv_check_order);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        mOrderCheckAdapter = new KdbBatchAdapter(new ArrayList<>(), this);
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            // Appending a page clears the select-all flag and label, since the new rows arrive
            // unchecked.
            if (mOrderCheckAdapter.isLoadMoreEnable()) {
                isAllCheck = false;
                mTvAllChoose.setText("全选");
                // E.g. after a refresh this sends page 2 and leaves pageIndex at 3.
                mCheckBillForm.setPageNum(pageIndex++);
                mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
            }
        },mRecyclerView);
        // Inflated with the list's parent only for layout params (attach is false); the adapter
        // shows it whenever the data is empty.
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data,
                (ViewGroup) mRecyclerView.getParent(), false);
        mOrderCheckAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mOrderCheckAdapter);

        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);

        mLinearLayout.setOnClickListener(this);
        mTvConfirm = xFindViewById(R.id.tv_confirm);
        // Only types 1 and 2 relabel the confirm button; the same label is later quoted in the
        // confirmation message.
        if(mShowType==1){
            mTvConfirm.setText("批量上架");
        }else if(mShowType==2){
            mTvConfirm.setText("批量下架");
        }

        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入商品名称/货号/条码进行搜索");

        mTvConfirm.setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        // 监听器：输入实时搜索
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Runs 500 ms after typing stops. skip(1) drops the first value,
                        // the text present at subscription, so the load already started
                        // in onViewCreated is not repeated.
                        mCheckBillForm.setKeyWord(charSequence.toString());
                        onRefresh();
                    }
                }));

        // FilterFragment sends its form back through this event; the filter fields are merged into
        // the current form and the list reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshBarSearchEvent.class).subscribe(event -> {
            setData(event.getClothingInfoPageForm());

            onRefresh();
        }));
    }

    @Override
    public void onClick(View v) {
        // Clicks that come too fast after the previous one are ignored.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.filter:
                jumpToFilterFragment();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;

            case R.id.tv_all_choose:
                List<GoodsItem> checkItemList = mOrderCheckAdapter.getData();
                // With no rows there is nothing to toggle, so the flag and label stay unchanged.
                if (checkItemList == null || checkItemList.size() <= 0) return;

                isAllCheck = !isAllCheck;
                // Every click recounts from zero: select-all sets allNum to the row count and
                // deselect leaves it at 0.
                allNum=0;
                if (isAllCheck) {
                    mTvAllChoose.setText("取消");
                    for (GoodsItem item : checkItemList) {
                        item.setCheck(true);
                        allNum ++;
                    }
                    mOrderCheckAdapter.notifyDataSetChanged();
                } else {
                    mTvAllChoose.setText("全选");
                    for (GoodsItem item : checkItemList) {
                        item.setCheck(false);
                    }
                    mOrderCheckAdapter.notifyDataSetChanged();
                }
                mTvDan.setText("已选择  " + allNum);
                break;
            case R.id.tv_confirm:
                // allNum, not a scan of the rows, decides whether anything is selected.
                if(allNum<=0){
                    ToastUtils.showShort("请选择商品");
                    return;
                }
                List<GoodsItem> checkItemList2 = mOrderCheckAdapter.getData();
                List<String> list = new ArrayList<>();
                // Collects the ids of every checked row from all pages loaded so far.
                for (GoodsItem item : checkItemList2) {
                    if(item.isCheck())
                     list.add(item.getClothingId());
                }

                // The message joins the button text and the count, e.g. "是否批量上架3款商品？" when three
                // rows are checked.
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否"+mTvConfirm.getText()+list.size()+"款商品？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SaveClothingHccOnlineBatchDTO saveClothingHccOnlineBatchDTO = new SaveClothingHccOnlineBatchDTO();
                        saveClothingHccOnlineBatchDTO.setClothingIdList(list);
                        // Writes the inverse of the queried state, so the saved goods no longer
                        // match the query and drop out on the refresh after success.
                        saveClothingHccOnlineBatchDTO.setHccOnline(mShowType==1?1:0);
                        saveClothingHccOnlineBatchDTO.setShopId(mShopId);
                        mIGoodsBatchPresenter.batchList(saveClothingHccOnlineBatchDTO);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
        }
    }

    private void jumpToFilterFragment() {
        // Passes the current form to the filter screen as JSON so it can show the active criteria.
        mFragment = new FilterFragment(JsonUtil.toJson(mCheckBillForm),false,false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("comm_data", true);
        mFragment.setArguments(bundle);


        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Each click adds a new FilterFragment into fl_batch, tagged with its class's simple name.
        fragmentTransaction.add(R.id.fl_batch, mFragment, mFragment.getClass().getSimpleName());
        fragmentTransaction.show(mFragment);
        // Allowing state loss avoids an exception when the host state is already saved, at the
        // cost of the transaction possibly not surviving a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Copies only filter criteria; keyword, page number, page size, shop id and hccOnline in
     * mCheckBillForm keep their current values.
     */
    private void setData(ClothingInfoPageForm form) {
        mCheckBillForm.setLabel(form.getLabel());
        mCheckBillForm.setBrand(form.getBrand());
        mCheckBillForm.setDesigner(form.getDesigner());
        mCheckBillForm.setCategory(form.getCategory());
        mCheckBillForm.setSex(form.getSex());
        mCheckBillForm.setQuality(form.getQuality());
        mCheckBillForm.setStyle(form.getStyle());
        mCheckBillForm.setSeason(form.getSeason());
        mCheckBillForm.setYear(form.getYear());
        mCheckBillForm.setSupplier(form.getSupplier());
        mCheckBillForm.setBuyer(form.getBuyer());
        mCheckBillForm.setSupplyNo(form.getSupplyNo());
        mCheckBillForm.setSupplyId(form.getSupplyId());
        mCheckBillForm.setSupplyName(form.getSupplyName());
    }


    @Override
    public void onRefresh() {
        // A refresh clears the selection, because the list is about to be replaced.
        pageIndex = 1;
        isAllCheck = false;
        mTvAllChoose.setText("全选");
        allNum=0;

        mTvDan.setText("已选择  " + allNum);
        mCheckBillForm.setPageNum(pageIndex++);
        // The spinner is shown here and hidden in getCheckSuccess for page 1 or in getCheckFail.
        mSwipeRefreshLayout.setRefreshing(true);
        mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
    }

    @Override
    public void getCheckSuccess(PageInfo<GoodsItem> checkIndex) {
        // 判断是下拉刷新还是加载更多
        if (mCheckBillForm.getPageNum() == 1) {
            // Page 1 replaces all rows; later pages are merged below.
            mOrderCheckAdapter.setNewData(checkIndex.getList());
        }
        if (!checkIndex.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Drops rows of the new page whose clothingId is already shown, e.g. a row on both
            // page 1 and page 2 after the data shifted server-side, so no row appears twice.
            List<GoodsItem> list = mOrderCheckAdapter.getData();
            List<GoodsItem> listNoRepeat = new ArrayList<>();
            for (GoodsItem item : checkIndex.getList()) {
                boolean isExit = false;
                for (GoodsItem item2 : list) {
                    if (item.getClothingId().equals(item2.getClothingId())) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit)
                    listNoRepeat.add(item);
            }
            mOrderCheckAdapter.getData().addAll(listNoRepeat);
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        hideDialog();
    }

    @Override
    public void getCheckFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Rewinds pageIndex to the page that failed, so the next load-more requests the same page
        // again.
        if (mCheckBillForm.getPageNum() > 1) {
            pageIndex = mCheckBillForm.getPageNum();
            mOrderCheckAdapter.loadMoreFail();
        }
    }

    @Override
    public void itemCheck(GoodsItem item) {
        // The adapter has already flipped the item's flag before this call, so isCheck is the new
        // state.
        if(item.isCheck()){
            allNum ++;
        }else{
            allNum --;
        }
        mTvDan.setText("已选择  " + allNum);

        // The select-all label follows the count: when every loaded row is checked it offers
        // cancel, otherwise select-all.
        if(allNum==mOrderCheckAdapter.getData().size()){
            isAllCheck=true;
            mTvAllChoose.setText("取消");
        }else{
            isAllCheck=false;
            mTvAllChoose.setText("全选");
        }
    }

    @Override
    public void batchSuccess() {
        if(mRefreshData)
            AppHolder.getEventBus().onNext(new RefreshKdbSettingEvent());
        ToastUtils.showShort("操作成功");
        // Reloads from page 1, which also clears the selection.
        onRefresh();
    }
}
