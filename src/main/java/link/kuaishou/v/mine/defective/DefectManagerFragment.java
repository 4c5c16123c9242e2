/*
 * Shows a paged, searchable list of stock records in one of two modes, chosen by the
 * "defect_showtype" argument. Mode 1 scopes the list to a warehouse and adds the customer and shop
 * filters from the filter event; any other value scopes it to a shop. Every query goes through one
 * shared DefectiveClothingPageForm: the search box, the warehouse or shop popup, the filter event
 * and paging each edit it before onRefresh sends it to the presenter, whose callbacks fill the
 * adapter, the totals and the popups. Startup first loads the warehouse or shop list, and its
 * default pick sets the scope and triggers the first refresh. The action buttons open child
 * fragments in procurement_manage_frame and pass them the mode and the current scope.
 */
package link.kuaishou.v.mine.defective;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ChooseShopAdapter;
import link.kuaishou.adapter.DefectManagerAdapter;
import link.kuaishou.adapter.DeptAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingPageDTO;
import link.kuaishou.m.mine.goods.DefectiveClothingPageForm;
import link.kuaishou.m.mine.goods.DefectiveClothingSumDTO;
import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.mine.goods.SkuStockDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderPermissionDept;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.defect.DefectManagerPresenter;
import link.kuaishou.p.mine.defect.IDefectManagerInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Serves as the presenter's view, the swipe-refresh listener and the click handler for its own
 * buttons, so all three kinds of callback land here and share the fields below.
 */
public class DefectManagerFragment extends BaseFragment implements IDefectManagerInterface.IDefectManagerView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private EditText mEdtSearch;
    private DefectManagerAdapter mDefectManagerAdapter;
    private IDefectManagerInterface.IDefectManagerPresenter mIDefectManagerPresenter;
    /**
     * 1 selects the defect texts, warehouse scope and the filter-event customer and shop fields.
     * Any other value selects the sample texts and shop scope. It stays 0 when the fragment has no
     * arguments, which falls into the sample branch.
     */
    private int mShowType;
    /**
     * Last filter result received from the event bus, kept so jumpToChoose can reopen the filter
     * screen with the same choices.
     */
    private DateChooseEvent mChooseEvent;
    /**
     * One request form reused for every list and totals query. Each filter source changes it in
     * place, so a refresh always sends the latest search text, scope, filters and page together.
     */
    private DefectiveClothingPageForm mDefectiveClothingPageForm;
    /**
     * Next page number to request. Once a request is sent it is one ahead of the page in the form:
     * after onRefresh the form holds 1 and this holds 2.
     */
    private int mPageNum=1;

    private TextView mTvDept;
    private TextView mTvDefectAdd;
    private TextView mTvDefectRound;
    private TextView mTvDefectOut;
    private TextView mTvStatisCnum;
    private TextView mTvStatisNum;
    private TextView mTvProcurementTitle;
    private TextView mTvStatisLabel;
    private View mLlFilter;


    /**
     * Warehouse-list request object, given its dept type in initView according to the mode.
     */
    private OrderPermissionDept mOrderPermissionDept;
    /**
     * Selected warehouse in mode 1; null until the warehouse list arrives or a popup row is
     * picked.
     */
    private CustomerDeptDTO mDeptDTO;
    /**
     * Selected shop outside mode 1; null until the shop list arrives or a popup row is picked.
     */
    private CurrentShopDTO mCurrentShopDTO;
    private CustomerItem mCurrentCusItem;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.defect_manager_fragment,null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView because initView already sends the first
        // warehouse or shop request through it.
        mIDefectManagerPresenter=new DefectManagerPresenter(this);
        initView();
    }
    private void initView(){
        // A new form for each view creation, with 15 rows per page and showZero 0 until a filter
        // event changes it. Page 1 is set here, but onRefresh sets the page again before any list
        // request.
        mDefectiveClothingPageForm=new DefectiveClothingPageForm();
        mDefectiveClothingPageForm.setPageNum(this.mPageNum);
        mDefectiveClothingPageForm.setPageSize(15);
        mDefectiveClothingPageForm.setShowZero(0);
        if (getArguments()!=null){
            // A missing key falls back to 1. With no arguments at all, mShowType keeps 0 and the
            // form's show type stays unset.
            this.mShowType=getArguments().getInt("defect_showtype",1);
            mDefectiveClothingPageForm.setShowType(mShowType);
        }
        mTvProcurementTitle=xFindViewById(R.id.tv_procurement_title);
        mTvStatisLabel=xFindViewById(R.id.tv_statis_label);
        mTvDefectAdd=xFindViewById(R.id.tv_defect_add);
        mTvDefectRound=xFindViewById(R.id.tv_defect_round);
        mTvDefectOut=xFindViewById(R.id.tv_defect_out);
        mLlFilter=xFindViewById(R.id.filter);
        // Both branches make the filter entry visible; only the labels differ by mode.
        if (this.mShowType==1){
            mTvProcurementTitle.setText("次品管理");
            mTvStatisLabel.setText("次品统计：");
            mTvDefectAdd.setText("添加次品");
            mTvDefectRound.setText("次品转正常");
            mTvDefectOut.setText("次品出库");
            mLlFilter.setVisibility(View.VISIBLE);
        }else {
            mTvProcurementTitle.setText("样衣管理");
            mTvStatisLabel.setText("样衣统计：");
            mTvDefectAdd.setText("添加样衣");
            mTvDefectRound.setText("样衣转正常");
            mTvDefectOut.setText("样衣出库");
            mLlFilter.setVisibility(View.VISIBLE);
        }
        mTvStatisCnum=xFindViewById(R.id.tv_statis_cnum);
        mTvStatisNum=xFindViewById(R.id.tv_statis_num);
        mSwipeRefreshLayout=xFindViewById(R.id.goods_list_swiperefreshlayout);
        // A pull gesture calls onRefresh, which reloads from page 1 with the current filters.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mEdtSearch=xFindViewById(R.id.edt_search);
        mEdtSearch.setHint("输入款号/名称进行搜索");
        mRecyclerView=xFindViewById(R.id.customer_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration itemDecoration=new RecyclerItemDecoration(AppHolder.getApplicationContext(),
                LinearLayoutManager.VERTICAL);
        itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRecyclerView.addItemDecoration(itemDecoration);
        // Starts empty. The first page replaces this list through setNewData in
        // getDefectDataSuccess.
        mDefectManagerAdapter=new DefectManagerAdapter(new ArrayList<DefectiveClothingPageDTO>());
        mDefectManagerAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener(){
            @Override
            public void onLoadMoreRequested() {
                // While a refresh is pending the next page is not requested; the refresh response
                // completes the load-more state.
                if (mDefectManagerAdapter.isLoadMoreEnable()&&!mSwipeRefreshLayout.isRefreshing()){
                    // Post-increment: the form gets the current next page, for example 2, and
                    // mPageNum moves to 3, so a following trigger asks for the page after it
                    // rather than repeating this one.
                    mDefectiveClothingPageForm.setPageNum(mPageNum++);
                    mIDefectManagerPresenter.getDefectData(mDefectiveClothingPageForm);
                }
            }
        },mRecyclerView);
        // Shown by the adapter when it holds no rows, for example after a page-1 response with an
        // empty list.
        View noDataView= LayoutInflater.from(AppHolder.getApplicationContext())
                .inflate(R.layout.comm_load_no_data,(ViewGroup)mRecyclerView.getParent(),false);
        mDefectManagerAdapter.setEmptyView(noDataView);
        mRecyclerView.setAdapter(mDefectManagerAdapter);
        //文本变化监听
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    // textChanges emits the current text on subscribe, and skip(1) drops that
                    // emission. debounce waits for 500 ms without typing and emits on a background
                    // scheduler, so observeOn brings this call back to the main thread before
                    // onRefresh touches views.
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        onRefresh();
                    }
                }));
        // Handles taps on child views inside a row. The account link opens DefectAccountFragment
        // for that item and the picture requests its images; position indexes the adapter's
        // current data list.
        mDefectManagerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.tv_to_account){
                    jumpToDectAccountFragment(mDefectManagerAdapter.getData().get(position).getClothingId());
                }
                if (view.getId()==R.id.iv_good_img){
                    getImageClothing(mDefectManagerAdapter.getData().get(position).getClothingId());
                }

            }
        });

        mTvDept=xFindViewById(R.id.tv_dept);
        mTvDept.setOnClickListener(this);
        mTvDefectAdd.setOnClickListener(this);
        mTvDefectRound.setOnClickListener(this);
        mTvDefectOut.setOnClickListener(this);
        mLlFilter.setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mOrderPermissionDept=new OrderPermissionDept(null);
        // Mode 1 requests warehouses (dept type 2), the other mode requests the user's shops. The
        // true flag marks these as default loads, so their callbacks pick an entry and run the
        // first refresh instead of showing a popup.
        if (mShowType==1){
            //获取仓库列表
            mOrderPermissionDept.setDeptType(2);
            mIDefectManagerPresenter.getDeptData(mOrderPermissionDept,true);
        }else {
            mOrderPermissionDept.setDeptType(3);
            mIDefectManagerPresenter.getMyShopsList(true);
        }



        // Any RefreshOrderFragmentEvent on the app-wide bus reloads the list and totals from page
        // 1 and keeps all current filters.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class)
                .subscribe(refreshOrderFragmentEvent -> onRefresh()));
        mMainSubscription.add(AppHolder.getEventBus().ofType(DateChooseEvent.class)
                .subscribe(dateChooseEvent -> {
                    // Applies a filter result. In mode 1 the customer and shop ids are copied, and
                    // an empty string clears a previous choice. showZero is copied in every mode,
                    // then the list reloads from page 1.
                    mChooseEvent=dateChooseEvent;
                    if (mShowType==1){
                        if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())){
                            mDefectiveClothingPageForm.setCsrCustomerId(dateChooseEvent.getCsrId());
                        }else {
                            mDefectiveClothingPageForm.setCsrCustomerId("");
                        }
                        if (StringUtil.isNotEmpty(dateChooseEvent.getShopId())){
                            mDefectiveClothingPageForm.setShopId(dateChooseEvent.getShopId());
                        }else {
                            mDefectiveClothingPageForm.setShopId("");
                        }
                    }
                    mDefectiveClothingPageForm.setShowZero(dateChooseEvent.getShowZero());
                    onRefresh();
                }));

    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped, so a double tap cannot open
        // two fragments or two popups.
        if (Tools.isFastDoubleClick()){
            return;
        }
        switch (view.getId()){
            case R.id.tv_dept:
                //仓库选择
                if (mShowType==1){
                    // false tells the callback to show the selection popup instead of picking a
                    // default.
                    mIDefectManagerPresenter.getDeptData(mOrderPermissionDept,false);
                }else {
                    mIDefectManagerPresenter.getMyShopsList(false);
                }
                break;
            case R.id.tv_defect_add:
                //添加次品
                if (Tools.checkPermission("允许调拨")){
                    // Adding and converting are gated on the "允许调拨" permission, and nothing
                    // happens when the check fails. The outbound action below has no such check.
                    jumpToAddDectFragment();
                }
                break;
            case R.id.tv_defect_round:
                //次品转正常
                if (Tools.checkPermission("允许调拨")){
                    jumpToRoundDectFragment();
                }
                break;
            case R.id.tv_defect_out:
                //次品出库
                jumpToDectOutFragment();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.filter:
                jumpToChoose();
                break;
            default:
                break;
        }
    }
    @Override
    public void onRefresh() {
        // Resets paging: the form gets page 1 and mPageNum moves to 2, so the next load-more asks
        // for page 2. The keyword is read from the search box on every refresh, so typed text also
        // applies to refreshes started from other places.
        this.mPageNum = 1;
        this.mDefectiveClothingPageForm.setKeyWord(StringUtil.isNotEmpty(mEdtSearch.getText().toString())?mEdtSearch.getText().toString():"");
        mDefectiveClothingPageForm.setPageNum(this.mPageNum++);
        // The spinner is turned on before the request, so onLoadMoreRequested skips paging until
        // the page-1 response turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        mIDefectManagerPresenter.getDefectData(mDefectiveClothingPageForm);
        // Totals are requested with the same form, so they follow the same scope, keyword and
        // filters as the list.
        mIDefectManagerPresenter.getDefectSum(mDefectiveClothingPageForm);

    }
    /**
     * Opens the add screen inside procurement_manage_frame and passes only the mode. The child
     * manager ties it to this fragment, and commitAllowingStateLoss avoids the exception a plain
     * commit throws after the state has been saved.
     */
    private void jumpToAddDectFragment(){

        Fragment fragment=new AddDefectFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("defect_showtype",this.mShowType);
        fragment.setArguments(bundle);
        FragmentManager fm1 = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm1.beginTransaction();
        fragmentTransaction.add(R.id.procurement_manage_frame,fragment,fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Passes the mode plus the current scope: the whole warehouse object in mode 1 or only the
     * shop id in mode 2. Neither is passed when the scope is missing, has an empty id, or the mode
     * has any other value.
     */
    private void jumpToRoundDectFragment(){
        Fragment fragment=new RoundDefectFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("defect_showtype",this.mShowType);
        if (this.mShowType==1&&mDeptDTO!=null&& StringUtil.isNotEmpty(mDeptDTO.getDeptId())){
            bundle.putSerializable("comm_data",mDeptDTO);
        }else if (this.mShowType==2&&mCurrentShopDTO!=null&&StringUtil.isNotEmpty(mCurrentShopDTO.getShopId())){
            bundle.putString("comm_data_2",mCurrentShopDTO.getShopId());
        }
        fragment.setArguments(bundle);
        FragmentManager fm1 = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm1.beginTransaction();
        fragmentTransaction.add(R.id.procurement_manage_frame,fragment,fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Builds its arguments by the same rules as jumpToRoundDectFragment and opens the outbound
     * screen in the same container.
     */
    private void jumpToDectOutFragment(){
        Fragment fragment=new DefectOutFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("defect_showtype",mShowType);
        if (mShowType==1&&mDeptDTO!=null&&StringUtil.isNotEmpty(mDeptDTO.getDeptId())){
            bundle.putSerializable("comm_data",mDeptDTO);
        }else if (mShowType==2&&mCurrentShopDTO!=null&&StringUtil.isNotEmpty(mCurrentShopDTO.getShopId())){
            bundle.putString("comm_data_2",mCurrentShopDTO.getShopId());
        }
        fragment.setArguments(bundle);
        FragmentManager fm1 = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm1.beginTransaction();
        fragmentTransaction.add(R.id.procurement_manage_frame,fragment,fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Opens the item's account view with its clothing id in comm_data and the scope id in
     * comm_data_2, which is an empty string when no scope was picked. In mode 1 the customer and
     * shop filters are forwarded only when they are set.
     */
    private void jumpToDectAccountFragment(String clothingId){
        Fragment fragment=new DefectAccountFragment();
        Bundle bundle=new Bundle();
        bundle.putString("comm_data",clothingId);
        if (mShowType==1){
            bundle.putString("comm_data_2", mDeptDTO!=null?mDeptDTO.getDeptId():"");
            if (StringUtil.isNotEmpty(mDefectiveClothingPageForm.getCsrCustomerId())){
                bundle.putString("csr_id",mDefectiveClothingPageForm.getCsrCustomerId());
            }
            if (StringUtil.isNotEmpty(mDefectiveClothingPageForm.getShopId())){
                bundle.putString("shop_id",mDefectiveClothingPageForm.getShopId());
            }
        }else {
            bundle.putString("comm_data_2", mCurrentShopDTO!=null?mCurrentShopDTO.getShopId():"");
        }
        bundle.putInt("defect_showtype",this.mShowType);
        fragment.setArguments(bundle);
        FragmentManager fm1 = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm1.beginTransaction();
        fragmentTransaction.add(R.id.procurement_manage_frame,fragment,fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Opens no screen itself. It posts a MineItemTest on the event bus carrying the tag 35, the
     * mode and a copy of the last filter result; a later DateChooseEvent on the bus is handled in
     * initView.
     */
    private void jumpToChoose(){
        Bundle bundle=new Bundle();
        bundle.putInt("from_view", 35);
        bundle.putInt("defect_showtype",this.mShowType);
        DateChooseEvent vo=new DateChooseEvent();
        // Name and id are copied only when the id is non-empty. showZero keeps the DateChooseEvent
        // default until a first filter result has arrived.
        if (this.mChooseEvent!=null&&StringUtil.isNotEmpty(mChooseEvent.getShopId())){
            vo.setShopId(mChooseEvent.getShopId());
            vo.setShopName(mChooseEvent.getShopName());
        }
        if (this.mChooseEvent!=null&&StringUtil.isNotEmpty(mChooseEvent.getCsrId())){
            vo.setCsrId(mChooseEvent.getCsrId());
            vo.setCsrName(mChooseEvent.getCsrName());
        }

        if (this.mChooseEvent!=null){
            vo.setShowZero(mChooseEvent.getShowZero());
        }
        bundle.putSerializable("comm_data",vo);

        MineItemTest test = new MineItemTest();
        test.setBundle(bundle);
        test.setName("次品筛选");
        AppHolder.getEventBus().onNext(test);
    }
    /**
     * Reshapes each item's SKU rows into a color-by-size grid before the page reaches the adapter.
     * Page 1 replaces the list and later pages are appended.
     */
    @Override
    public void getDefectDataSuccess(PageInfo<DefectiveClothingPageDTO> pageInfo) {
        if (pageInfo.getList()!=null&&pageInfo.getList().size()!=0){
            List<SkuStockDTO> skuLists;
            //列头颜色
            for (DefectiveClothingPageDTO dto:pageInfo.getList()){
                // Groups the item's SKUs by color name. LinkedHashMap keeps the colors in
                // first-seen order.
                Map<String,List<SkuStockDTO>> skuListMap=new LinkedHashMap<>();
                if (dto.getSkuListDTOList()!=null){
                    for (SkuStockDTO skuListDTO:dto.getSkuListDTOList()){
                        if (skuListMap.containsKey(skuListDTO.getColorName())){
                            skuListMap.get(skuListDTO.getColorName()).add(skuListDTO);
                        }else {
                            skuLists=new ArrayList<>();
                            skuLists.add(skuListDTO);
                            skuListMap.put(skuListDTO.getColorName(),skuLists);
                        }
                    }
                }
                // Items without SKUs get no grid built here and are left unchanged.
                if (skuListMap.size()==0){
                    continue;
                }
                SkuColorSizeNum colorSizeNum=new SkuColorSizeNum();
                List<String> colorList=new ArrayList<>();
                List<String> sizeNumList=new ArrayList<>();
                // A separate list of size names is kept because the fill loop below appends to
                // sizeNumList while it iterates over the sizes.
                List<String> sizeNameList=new ArrayList<>();
                // sizeNumList first collects the distinct size names in first-seen order across
                // all colors. Its length becomes the column count, and these names form the grid's
                // header row.
                for (String colorKey:skuListMap.keySet()){
                    colorList.add(colorKey);
                    List<SkuStockDTO> skuListDTOS=skuListMap.get(colorKey);
                    for (SkuStockDTO skuListDTO:skuListDTOS){
                        if (!sizeNumList.contains(skuListDTO.getSizeName())){
                            sizeNumList.add(skuListDTO.getSizeName());
                            sizeNameList.add(skuListDTO.getSizeName());
                        }
                    }
                }
                colorSizeNum.setColumNum(sizeNumList.size());
                // Then one row per color is appended in size order, with "0" where a color lacks
                // that size. Example: Red/S=3, Red/M=1, Blue/M=2 gives colors [Red, Blue], column
                // count 2 and sizeNumList [S, M, 3, 1, 0, 2].
                for (String colorKey:skuListMap.keySet()){
                    List<SkuStockDTO> skuListDTOS=skuListMap.get(colorKey);
                    for (String sizeName:sizeNameList){
                        boolean isget=false;
                        for (SkuStockDTO skuListDTO1:skuListDTOS){
                            // If a color lists the same size twice, the first match wins.
                            if (sizeName.equals(skuListDTO1.getSizeName())){
                                sizeNumList.add(skuListDTO1.getStockNum()+"");
                                isget=true;
                                break;
                            }
                        }
                        if (!isget){
                            sizeNumList.add("0");
                        }
                    }
                }
                colorSizeNum.setColorList(colorList);
                colorSizeNum.setSizeNumList(sizeNumList);
                dto.setSkuColorSizeNum(colorSizeNum);
            }

        }


        // The form's page number, not mPageNum, tells which request this response answers.
        if (this.mDefectiveClothingPageForm.getPageNum()==1){
            mDefectManagerAdapter.setNewData(pageInfo.getList());
        }
        //是否还有下一页
        if (!pageInfo.isHasNextPage()){
            // Load-more stays enabled only while the response reports another page.
            mDefectManagerAdapter.setEnableLoadMore(false);
        }else{
            mDefectManagerAdapter.setEnableLoadMore(true);
        }
        // Page 1 ends both the spinner and any load-more state. Later pages are appended in place
        // to the adapter's own list, and the whole list is redrawn.
        if (mDefectiveClothingPageForm.getPageNum()==1){
            mDefectManagerAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        }else {
            List<DefectiveClothingPageDTO> list=mDefectManagerAdapter.getData();
            list.addAll(pageInfo.getList());
            mDefectManagerAdapter.notifyDataSetChanged();
            mDefectManagerAdapter.loadMoreComplete();
        }

    }

    @Override
    public void getDefectDataFail() {
        // Stops the spinner in every case. For a later page, mPageNum is wound back to the failed
        // page so the next load-more retries it: if page 3 failed, the form holds 3 and mPageNum
        // goes from 4 back to 3. A failed page 1 leaves the list as it was.
        mSwipeRefreshLayout.setRefreshing(false);
        if (mDefectiveClothingPageForm.getPageNum() != 1) {
            mPageNum = mDefectiveClothingPageForm.getPageNum();
            mDefectManagerAdapter.loadMoreFail();
        }
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> list,boolean isDefault) {

            // Default load from startup. It picks the entry with defaultDept 1, or else the first
            // one, shows its name, scopes the form and runs the first refresh. With an empty list
            // the refresh still runs, without a warehouse scope.
            if (isDefault){
                if (list!=null&&list.size()>0){
                    for (CustomerDeptDTO dto:list){
                        if (dto.getDefaultDept()==1){
                            this.mDeptDTO=dto;
                            mTvDept.setText(dto.getDeptName());
                            break;
                        }
                    }
                    if (mDeptDTO==null){
                        mDeptDTO=list.get(0);
                        mTvDept.setText(mDeptDTO.getDeptName());
                    }
                }
                if (this.mDeptDTO!=null){
                    this.mDefectiveClothingPageForm.setDeptId(mDeptDTO.getDeptId());
                }
                onRefresh();
            }else {
                // Popup load: an "所有仓库" entry with only its name set is placed first, and picking
                // it writes that entry's unset dept id into the form. The received list is changed
                // in place, or a new one is made when it is null or empty.
                if (list==null||list.size()==0){
                    list=new ArrayList<>();
                }
                CustomerDeptDTO dto=new CustomerDeptDTO();
                dto.setDeptName("所有仓库");
                list.add(0,dto);
                DeptPopWindow popWindow=new DeptPopWindow(getActivity(),list);
                popWindow.showAsDropDown(mTvDept);
            }


    }

    @Override
    public void getDefectSumSuccess(DefectiveClothingSumDTO sumDTO) {
        // Totals are written to the labels as they come. They are requested with each list
        // refresh, so they match the same filters.
        mTvStatisCnum.setText(sumDTO.getClothingNum()+"");
        mTvStatisNum.setText(sumDTO.getQty()+"");
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // Opens the preview only when at least one image came back, and keeps the image order.
        if (list!=null&&list.size()>0){
            ArrayList<String> imgDatas=new ArrayList<>();
            for (ImageUrlDto url:list){
                imgDatas.add(url.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(),imgDatas);
        }
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list, boolean isDefault) {
        // Works like getDeptDataSuccess for shops. The default load picks the shop whose id equals
        // the app's current shop, or else the first, sets the form's shop id and runs the first
        // refresh; the popup path places an "所有门店" entry first.
        if (isDefault){
            if (list!=null&&list.size()>0){
                CurrentShopDTO currentShopDTO=KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
                for (CurrentShopDTO dto:list){
                    // Calls getShopId() on each list entry and on the app's current shop, so both
                    // must be present here.
                    if (dto.getShopId().equals(currentShopDTO.getShopId())){
                        this.mCurrentShopDTO=dto;
                        mTvDept.setText(dto.getShopName());
                        break;
                    }
                }
                if (mCurrentShopDTO==null){
                    mCurrentShopDTO=list.get(0);
                    mTvDept.setText(mCurrentShopDTO.getShopName());
                }
            }
            if (this.mCurrentShopDTO!=null){
                this.mDefectiveClothingPageForm.setShopId(mCurrentShopDTO.getShopId());
            }
            onRefresh();
        }else {
            if (list==null||list.size()==0){
                list=new ArrayList<>();
            }
            CurrentShopDTO dto=new CurrentShopDTO();
            dto.setShopName("所有门店");
            list.add(0,dto);
            ShopPopWindow popWindow=new ShopPopWindow(getActivity(),list);
            popWindow.showAsDropDown(mTvDept);
        }
    }

    @Override
    public void getImageClothing(String clothingId) {
        mIDefectManagerPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * Dropdown listing warehouses. Picking a row makes it the selected warehouse, rescopes the
     * form, reloads from page 1 and closes the popup.
     */
    private class DeptPopWindow extends PopupWindow{
        private DeptAdapter mDeptAdapter;
        public DeptPopWindow(Context context, List<CustomerDeptDTO> list) {
            super(context);
            View view= ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_ment_pop,null);
            this.setContentView(view);
            this.setAnimationStyle(R.style.dialog_anim);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable with a background drawable set, so a tap outside
            // closes the popup and it receives the back key.
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            RecyclerView mRecyclerView=view.findViewById(R.id.rv_more_price);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            //设置分隔线
            RecyclerItemDecoration itemDecoration=new RecyclerItemDecoration(AppHolder.getApplicationContext(),
                    LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            mRecyclerView.addItemDecoration(itemDecoration);
            mDeptAdapter=new DeptAdapter(R.layout.comm_txt_layout,list);
            mRecyclerView.setAdapter(mDeptAdapter);
            // SimpleClickListener requires four callbacks. Only item click is used and the others
            // are left empty.
            mRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes the adapter's list, where index 0 is the "all" entry the
                    // caller placed first.
                    mDeptDTO=mDeptAdapter.getData().get(position);
                    mTvDept.setText(mDeptDTO.getDeptName());
                    mDefectiveClothingPageForm.setDeptId(mDeptDTO.getDeptId());
                    onRefresh();
                    dismiss();
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {}

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {}

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {}
            });
        }
    }
    /**
     * Works like DeptPopWindow but lists shops; picking one sets the selected shop and the form's
     * shop id before reloading.
     */
    private class ShopPopWindow extends PopupWindow{
        private ChooseShopAdapter mChooseShopAdapter;
        public ShopPopWindow(Context context, List<CurrentShopDTO> list) {
            super(context);
            View view= ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_ment_pop,null);
            this.setContentView(view);
            this.setAnimationStyle(R.style.dialog_anim);
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);
            this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            RecyclerView mRecyclerView=view.findViewById(R.id.rv_more_price);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            //设置分隔线
            RecyclerItemDecoration itemDecoration=new RecyclerItemDecoration(AppHolder.getApplicationContext(),
                    LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            mRecyclerView.addItemDecoration(itemDecoration);
            mChooseShopAdapter=new ChooseShopAdapter(R.layout.comm_txt_layout,list);
            mRecyclerView.setAdapter(mChooseShopAdapter);
            mRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    mCurrentShopDTO=mChooseShopAdapter.getData().get(position);
                    mTvDept.setText(mCurrentShopDTO.getShopName());
                    mDefectiveClothingPageForm.setShopId(mCurrentShopDTO.getShopId());
                    onRefresh();
                    dismiss();
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {}

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {}

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {}
            });
        }
    }
}
