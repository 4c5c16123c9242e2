/*
 * Shows a paged, searchable list of goods in which the user ticks items and then enables or
 * disables all the ticked items in one request. The presenter fetches pages and runs the batch
 * change, and it answers through getCheckSuccess or getCheckFail for each page and batchSuccess
 * after a change. itemCheck keeps the selection count in step with single ticks. The fields
 * pageCounter, allNum and isAllCheck are shared by these callbacks, the load-more listener and the
 * buttons. onRefresh resets all three before asking for page 1 again, and typing in the search
 * box, pulling to refresh and a finished batch change all end in onRefresh.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import link.kuaishou.adapter.GoodsBatchAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.ModifyClothingBatchForm;
import link.kuaishou.p.mine.goods.GoodsBatchPresenter;
import link.kuaishou.p.mine.goods.IGoodsBatchInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class GoodsBatchFragment extends BaseFragment implements IGoodsBatchInterface.IGoodsBatchView
        , SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener {

    private IGoodsBatchInterface.IGoodsBatchPresenter mIGoodsBatchPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GoodsBatchAdapter mOrderCheckAdapter;
    /**
     * One request form is reused for every page query, and its pageNum tells the success and
     * failure callbacks whether the answer belongs to a refresh (1) or to a load-more (above 1).
     */
    private ClothingInfoPageForm mCheckBillForm;

    private TextView mTvDan, mTvAllChoose, mTvConfirm;
    /**
     * 第几页
     */
    private int pageCounter = 1;
    /**
     * True while the select-all button reads 取消 (cancel); each press of that button flips it, and
     * itemCheck recomputes it.
     */
    boolean isAllCheck;
    /**
     * Read from the comm_data argument: 0 makes the confirm button batch-enable, and any other
     * value makes it batch-disable.
     */
    private int mShowType;
    /**
     * Number of ticked items, shown in mTvDan; the confirm button stops with a toast while it is
     * zero or below.
     */
    int allNum = 0;

    private EditText mEdtSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_batch_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIGoodsBatchPresenter = new GoodsBatchPresenter(this);
        initView();
        onRefresh();
    }

    private void initView() {
        if (getArguments() != null) {
            mShowType = getArguments().getInt("comm_data");
        }
        // Every page query asks for 20 items and carries the show type.
        mCheckBillForm = new ClothingInfoPageForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);
        mCheckBillForm.setShowType(mShowType);


        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView rvCheck = xFindViewById(R.id.rv_check_order);
        rvCheck.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        mOrderCheckAdapter = new GoodsBatchAdapter(new ArrayList<GoodsItem>(), this);
        // Loads the next page, because pageCounter is already one ahead of the page on screen:
        // after a refresh this asks for page 2 and leaves pageCounter at 3. The select-all label
        // goes back to 全选 because the list is about to grow.
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {
            if (mOrderCheckAdapter.isLoadMoreEnable()) {
                isAllCheck = false;
                mTvAllChoose.setText("全选");
                mCheckBillForm.setPageNum(pageCounter++);
                mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
            }
        }, rvCheck);
        // Inflated against the list's parent without attaching, and handed to the adapter as the
        // view for an empty list.
        View parent = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) rvCheck.getParent(), false);
        mOrderCheckAdapter.setEmptyView(parent);

        rvCheck.setAdapter(mOrderCheckAdapter);

        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);
        mTvConfirm = xFindViewById(R.id.tv_confirm);

        // The button wording follows the show type and is also reused in the confirmation message.
        if (mShowType == 0) {
            mTvConfirm.setText("批量启用");
        } else {
            mTvConfirm.setText("批量停用");
        }
        mTvConfirm.setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        mEdtSearch = xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("请输入商品名称/货号/条码进行搜索");
        // skip(1) drops the value RxTextView emits on subscribe, so the load started in
        // onViewCreated is not repeated. debounce waits until 500 ms pass without typing, and then
        // the keyword is stored on the form and the list reloads from page 1.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        mCheckBillForm.setKeyWord(charSequence.toString());
                        onRefresh();
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that comes too soon after the previous one.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_confirm:
                // The count in allNum, not the list itself, decides whether anything is selected.
                if (allNum <= 0) {
                    ToastUtils.showShort("请选择商品");
                    return;
                }
                // Collects the clothing ids of ticked rows, in list order, for the request.
                List<GoodsItem> checkList = mOrderCheckAdapter.getData();
                final List<String> tempList = new ArrayList<>();
                for (GoodsItem bean : checkList) {
                    if (bean.isCheck()) {
                        tempList.add(bean.getClothingId());
                    }
                }
                // The message joins the button text and the count, e.g. 是否批量停用3款商品？ when three
                // items are ticked in the disable view.
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否" + mTvConfirm.getText() + tempList.size() + "款商品？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        ModifyClothingBatchForm modifyClothingBatchForm = new ModifyClothingBatchForm();
                        modifyClothingBatchForm.setClothingIdList(tempList);
                        // The status sent is the opposite of the current view: show type 1 sends
                        // 0, and show type 0 sends 1.
                        modifyClothingBatchForm.setClothingStatus(mShowType == 1 ? 0 : 1);
                        mIGoodsBatchPresenter.batchList(modifyClothingBatchForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

                break;
            case R.id.tv_all_choose:
                List<GoodsItem> checkList2 = mOrderCheckAdapter.getData();
                // Does nothing on an empty list. Select-all sets allNum to the list size (20 after
                // one full page), and cancel sets it to 0.
                if (checkList2 != null && checkList2.size() > 0) {
                    isAllCheck = !isAllCheck;
                    allNum = 0;
                    if (isAllCheck) {
                        mTvAllChoose.setText("取消");
                        for (GoodsItem bean : checkList2) {
                            bean.setCheck(true);
                            allNum++;
                        }
                        mOrderCheckAdapter.notifyDataSetChanged();
                    } else {
                        mTvAllChoose.setText("全选");
                        for (GoodsItem bean : checkList2) {
                            bean.setCheck(false);
                        }
                        mOrderCheckAdapter.notifyDataSetChanged();
                    }
                    mTvDan.setText("已选择  " + allNum);
                }
                break;
            default:
        }
    }


    @Override
    public void onRefresh() {
        // pageNum becomes 1 while pageCounter is left at 2, so the next load-more asks for page 2.
        pageCounter = 1;
        isAllCheck = false;
        mTvAllChoose.setText("全选");
        allNum = 0;
        mTvDan.setText("已选择  " + allNum);
        mCheckBillForm.setPageNum(pageCounter++);
        mSwipeRefreshLayout.setRefreshing(true);
        mIGoodsBatchPresenter.getCheckList(mCheckBillForm);
    }

    @Override
    public void getCheckSuccess(PageInfo<GoodsItem> checkPage) {
        // A pageNum of 1 means a refresh, so that page replaces the whole list.
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.setNewData(checkPage.getList());
        }

        // hasNextPage decides whether reaching the end of the list triggers another load.
        if (!checkPage.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            // Later pages are appended, skipping any item whose clothingId is already listed, so
            // an item returned on two pages shows once. Each new item is compared against every
            // listed item.
            List<GoodsItem> oldList = mOrderCheckAdapter.getData();
            List<GoodsItem> newList = new ArrayList<>();
            for (GoodsItem newBean : checkPage.getList()) {
                boolean isEqu = false;
                for (GoodsItem oldBean : oldList) {
                    if (newBean.getClothingId().equals(oldBean.getClothingId())) {
                        isEqu = true;
                        break;
                    }
                }
                if (!isEqu) {
                    newList.add(newBean);
                }
            }
            mOrderCheckAdapter.getData().addAll(newList);
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        hideDialog();
    }

    @Override
    public void getCheckFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // After a failed load-more, pageCounter rolls back to the failed page so the next
        // load-more retries it: if page 3 fails, pageCounter goes from 4 back to 3.
        if (mCheckBillForm.getPageNum() > 1) {
            pageCounter = mCheckBillForm.getPageNum();
            mOrderCheckAdapter.loadMoreFail();
        }
    }


    @Override
    public void itemCheck(GoodsItem bean) {
        if (bean.isCheck()) {
            allNum++;
        } else {
            allNum--;
        }
        mTvDan.setText("已选择  " + allNum);
        //全选按钮
        if (allNum == mOrderCheckAdapter.getData().size()) {
            isAllCheck = true;
            mTvAllChoose.setText("取消");
        } else {
            isAllCheck = false;
            mTvAllChoose.setText("全选");
        }
    }

    @Override
    public void batchSuccess() {
        AppHolder.getEventBus().onNext(new RefreshGoodsManageEvent());
        onRefresh();
    }
}
