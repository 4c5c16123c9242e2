/*
 * Shows a paged, refreshable list of goods with goods type 1, optionally limited to one bill, and
 * lets the user check items with print counts. Tapping print posts the checked items as a
 * BarCodePrintEvent. The presenter delivers each page to getClothingListSuccess or
 * getClothingListFail, and page numbers come from pageIndex, which advances on every request and
 * steps back after a failed load-more. The counters allNum (checked items) and printNum (sum of
 * their print counts) feed the two totals and the select-all label. itemCheck adjusts them one
 * item at a time, while select-all and updateAll recompute them from the whole adapter list.
 */
package link.kuaishou.v.mine.goods.barcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.ClothingAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.BarCodePrintEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.p.mine.goods.ClothingSkuPresenter;
import link.kuaishou.p.mine.goods.IClothingSkuInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class ClothingFragment extends BaseFragment implements IClothingSkuInterface.IClothingSkuView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private IClothingSkuInterface.IClothingSkuPresenter mIClothingSkuPresenter;
    /**
     * Next page to request. onRefresh sets it to 1 and posts page 1, which leaves it at 2, and
     * each load-more posts the current value and then increments it.
     */
    private int pageIndex = 1;
    private ClothingInfoPageForm mCheckBillForm;
    private ClothingAdapter mOrderCheckAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTvAllChoose;
    private TextView mTvNum;
    private TextView mTvDan;
    private TextView mTvConfirm;

    /**
     * True when every loaded item is checked. It decides whether the select-all view checks
     * everything or clears everything, and the label shows the opposite action.
     */
    boolean isAllCheck;
    public static ClothingFragment newInstance( int billType,String billId) {

        ClothingFragment fragment = new ClothingFragment();
        Bundle args = new Bundle();
        args.putInt("comm_data",billType);
        args.putString("comm_data_2",billId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.clothing_fragment,null);
    }

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIClothingSkuPresenter = new ClothingSkuPresenter(this);
        initView();
        onRefresh();
    }
    private void initView() {
        mCheckBillForm=new ClothingInfoPageForm();
        mCheckBillForm.setPageNum(1);
        mCheckBillForm.setPageSize(20);
        mCheckBillForm.setGoodsType(1);

        if(getArguments()!=null){
            Bundle bundle = getArguments();
            String billId= bundle.getString("comm_data_2","");
            int billType= bundle.getInt("comm_data");
            // A bill type of 0 leaves bill type and id unset on the form, so the list is not tied
            // to a bill.
            if(billType!=0){
                mCheckBillForm.setBillType(billType);
                mCheckBillForm.setBillId(billId);
            }
        }
        mSwipeRefreshLayout = xFindViewById(R.id.sw_check);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView rvCheckOrder = xFindViewById(R.id.rv_check_order);
        rvCheckOrder.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mOrderCheckAdapter = new ClothingAdapter(new ArrayList<>(), this);
        mOrderCheckAdapter.setOnLoadMoreListener(() -> {

            // A load-more that starts during a pull-to-refresh ends at once, and onRefresh does
            // the same while a load-more is running, so only one request is in flight.
            if (mSwipeRefreshLayout.isRefreshing()) {
                mOrderCheckAdapter.loadMoreComplete();
                return;
            }
            if (mOrderCheckAdapter.isLoadMoreEnable()) {
                // The select-all state is reset before fetching; updateAll recomputes it once the
                // new page arrives.
                isAllCheck=false;
                mTvAllChoose.setText("全选");
                mCheckBillForm.setPageNum((pageIndex++));
                mIClothingSkuPresenter.getClothingList(mCheckBillForm);
            }
        },rvCheckOrder);
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) rvCheckOrder.getParent(), false);
        mOrderCheckAdapter.setEmptyView(emptyView);

        rvCheckOrder.setAdapter(mOrderCheckAdapter);

        mTvNum = xFindViewById(R.id.tv_num);
        mTvDan = xFindViewById(R.id.tv_dan);
        mTvAllChoose = xFindViewById(R.id.tv_all_choose);
        mTvAllChoose.setOnClickListener(this);
        mTvConfirm = xFindViewById(R.id.tv_confirm);
        mTvConfirm.setText("打印");
        mTvConfirm.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.mine_customer_manage_back:
                onBackPressed();
            break;
            case R.id.tv_all_choose:
                List<GoodsItem> data = mOrderCheckAdapter.getData();
                if(data!=null&&data.size()>0){
                    // Checking all is refused if any loaded item has an empty clothing code;
                    // clearing all has no such check.
                    if(!isAllCheck){
                        for(GoodsItem item:data){
                            if(StringUtil.isEmpty(item.getClothingCode())){
                                ToastUtils.showShort("商品存在无条码，无法全部勾选打印，请先给商品设置条码！");
                                return;
                            }
                        }
                    }
                    isAllCheck=!isAllCheck;
                    allNum=0;
                    printNum=0;

                    // Checking all raises any print count of 0 to 1. Example: items with counts 0
                    // and 3 become 1 and 3, giving allNum 2 and printNum 4. Clearing all unchecks
                    // every item and resets each count to 0.
                    if (isAllCheck) {
                        mTvAllChoose.setText("取消");
                        for(GoodsItem item:data){
                            item.setCheck(true);
                            if(item.getPrintNum()==0){
                                item.setPrintNum(1);
                            }
                            printNum+=item.getPrintNum();
                            allNum++;
                        }
                        mOrderCheckAdapter.notifyDataSetChanged();
                    }else{
                        mTvAllChoose.setText("全选");
                        for(GoodsItem item:data){
                            item.setCheck(false);
                            item.setPrintNum(0);
                        }
                        mOrderCheckAdapter.notifyDataSetChanged();
                    }
                    mTvDan.setText(allNum+"");
                    mTvNum.setText(printNum+"");
                }

                break;
            case R.id.tv_confirm:
                // allNum counts the checked items, so this stops a print with nothing checked.
                if(allNum<=0){
                    ToastUtils.showShort("请选择商品");
                    return;
                }
                List<GoodsItem> newData = mOrderCheckAdapter.getData();
                List<GoodsItem> barCodeList=new ArrayList<>();
                // Checked items are collected in list order. BarcodeFragment subscribes to this
                // event type and turns it into a print job.
                for(GoodsItem item:newData){
                    if(item.isCheck()){
                        barCodeList.add(item);
                    }
                }
                BarCodePrintEvent barCodePrintEvent=new BarCodePrintEvent();
                barCodePrintEvent.setDataList(barCodeList);
                barCodePrintEvent.setType(1);
               AppHolder.getEventBus().onNext(barCodePrintEvent);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh is cancelled while a load-more is in progress, mirroring the check in the
        // load-more listener.
        if (mOrderCheckAdapter.isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
            return;
        }
        pageIndex = 1;
        isAllCheck=false;
        mTvAllChoose.setText("全选");
        allNum=0;
        printNum=0;
        mTvNum.setText(printNum+"");
        mTvDan.setText(allNum+"");
        // Posts page 1 and leaves pageIndex at 2 for the next load-more.
        mCheckBillForm.setPageNum((pageIndex++));
        mSwipeRefreshLayout.setRefreshing(true);
            mIClothingSkuPresenter.getClothingList(mCheckBillForm);
    }

    @Override
    public void getClothingListSuccess(PageInfo<GoodsItem> pageInfo) {
        if(pageInfo.getList()!=null){
            for(GoodsItem item:pageInfo.getList()){
                // Items that already have a print count and a clothing code arrive checked.
                if(item.getPrintNum()>0&&StringUtil.isNotEmpty(item.getClothingCode())) {
                    item.setCheck(true);
                }
            }
        }
        // Page 1 replaces the adapter data, and later pages are appended. Load-more stays enabled
        // only while the response reports a next page.
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.setNewData(pageInfo.getList());
        }
        if (!pageInfo.isHasNextPage()) {
            mOrderCheckAdapter.setEnableLoadMore(false);
        } else {
            mOrderCheckAdapter.setEnableLoadMore(true);
        }
        if (mCheckBillForm.getPageNum() == 1) {
            mOrderCheckAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mOrderCheckAdapter.getData().addAll(pageInfo.getList());
            mOrderCheckAdapter.notifyDataSetChanged();
            mOrderCheckAdapter.loadMoreComplete();
        }
        // Counters are rebuilt from the whole list, so pre-checked items are counted too.
        updateAll();
    }

    @Override
    public void getClothingListFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // A failed load-more rolls pageIndex back so a retry asks for the same page. Example:
        // posting page 3 leaves pageIndex at 4, a failure returns it to 3, and the next load-more
        // asks for page 3 again. A failed page 1 only stops the refresh spinner.
        if (mCheckBillForm.getPageNum() != 1) {
            pageIndex--;
            mOrderCheckAdapter.loadMoreFail();
        }

    }

    /**
     * Running totals shown in tv_dan (allNum) and tv_num (printNum). They must match the checked
     * items in the adapter, and updateAll restores that after each successful load.
     */
    int allNum =0;
    int printNum =0;
    @Override
    public void itemCheck(GoodsItem item, int oldNum) {
        if(item.isCheck()){
            allNum++;
            printNum+=item.getPrintNum();
        }else{
            allNum--;
            printNum-=oldNum;

        }
        mTvDan.setText(allNum+"");
        mTvNum.setText(printNum+"");

        if(allNum==mOrderCheckAdapter.getData().size()){
            isAllCheck=true;
            mTvAllChoose.setText("取消");
        }else{
            isAllCheck=false;
            mTvAllChoose.setText("全选");
        }

    }

    @Override
    public void updateAll() {
        List<GoodsItem> data = mOrderCheckAdapter.getData();
        int dataSize = data.size();
        int tempAllNum=0;
        int tempPrintNum=0;
        for(GoodsItem item:data){
            if (item.isCheck()) {
                tempAllNum++;
                tempPrintNum+=item.getPrintNum();
            }
        }
        allNum=tempAllNum;
        printNum=tempPrintNum;
        mTvDan.setText(allNum+"");
        mTvNum.setText(printNum+"");
        if(dataSize>0&&tempAllNum==dataSize){
            isAllCheck=true;
            mTvAllChoose.setText("取消");
        }else{
            isAllCheck=false;
            mTvAllChoose.setText("全选");
        }

    }
}
