/*
 * Lists one customer's owed goods in two tabs, by product and by bill, with paged loading,
 * pull-to-refresh and a shareable summary image. Both tabs share one ClothingOwePageForm and the
 * pageNum counter. onRefresh resets them and asks the presenter for the current tab's data; the
 * presenter answers through the IKhqhtjView callbacks, which fill or extend the matching adapter
 * and swap it into the single RecyclerView. The first product page also builds the summary card
 * through setDetailData, and setShareData later renders that card to a bitmap, saves it off the
 * main thread and hands the file to WeChat sharing. Bill rows lead to other screens through the
 * AppHolder event bus or, after a presenter check, to a child XsdOutputFragment.
 */
package link.kuaishou.v.mine.customer;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsStockDetailAdapter;
import link.kuaishou.adapter.PhListAdapter;
import link.kuaishou.adapter.QhspAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.mine.customer.ClothingOwePageDTO;
import link.kuaishou.m.mine.customer.ClothingOwePageForm;
import link.kuaishou.m.mine.goods.SkuColorSizeNum;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.CheckToBeOutForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.DisSaleOrderPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.m.statis.StatisSkuDetailDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.customer.IKhqhtjInterface;
import link.kuaishou.p.mine.customer.KhqhtjPresenter;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.documents.detail.XsdOutputFragment;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import link.libcore.view.customview.segtab.OnTabSelectListener;
import link.libcore.view.customview.segtab.SegmentTabLayout;

/**
 * Acts as the presenter's view and handles its own clicks and swipe refreshes, so the presenter,
 * the tab bar and the refresh layout all report back into this one object.
 */
public class KhqhtjFragment extends BaseFragment implements IKhqhtjInterface.IKhqhtjView,View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private SegmentTabLayout mSegmentTabLayout;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * One request form serves both tabs. The customer id, page size and current page number on it
     * decide what every getSpData, getDjData and getDjDataOne call asks for.
     */
    private ClothingOwePageForm mClothingOwePageForm;
    private QhspAdapter mQhspAdapter;
    private PhListAdapter mPhListAdapter;
    /**
     * Number of the next page to request. Callers pass it with a post-increment, so the form gets
     * the current value and this field moves one ahead. The fail callbacks copy the form's page
     * back here so a retry asks for the same page.
     */
    int pageNum = 1;
    private String mCsrName;
    /**
     * Created in onViewCreated before initView. All data loading and checks go through it, and it
     * answers through this fragment's callbacks.
     */
    private IKhqhtjInterface.IKhqhtjPresenter mIKhqhtjPresenter;
    /**
     * Anchor view for the SharePop popup, which is shown at the bottom centre of this view's
     * window.
     */
    private View mFlPDetail;

    /**
     * Holds the summary card. setDetailData widens it to fit all size columns, and setShareData
     * renders it to the bitmap that gets shared.
     */
    private NestedScrollView mNestedScrollView;
    private View mLlQk;
    private TextView mTvShareTitleLabel;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvPriceDetail;
    private GoodsStockDetailAdapter mGoodsDetailAdapter;
    /**
     * Built fresh by setDetailData from the first product page. It is null until then, which is
     * what the goods adapter receives at construction.
     */
    private List<ShareSaleBean> mSaleBeanList;
    private TextView mTvOrderTitle,mTvOrderYm,mTvOrderCusName,
            mTvOrderPhone,mTvOrderNo,mTvOrderDate,mTvOrderCus,mTvOrderHj,mTvOrderPrice,mTvSharexBnum,mTvSharetBnum,
            mTvOrderSs,mTvOrderCq,mTvOrderBd,mTvOrderLj,mTvOrderXz,mTvOrderYh,mTvOrderSend,mTvOrderRemark,mTvPayRemark,
            mTvOrderWf,mTvOrderYj,mTvOrderGoodsHj,mTvOrderBdje,mTvOrderFjf,mTvOrderJm;

    private TextView mTvXnum;//x添加数量
    private TextView mTvTnum;//t修改/删除数量

    private ImageView mIvMd;
    private TextView mTvXnumLabel;
    private TextView mTvTnumLabel;
    private ImageView mIvCgEdt;
    private RecyclerView mRvJs;
    private View mLlHjInfo;
    private TextView mTvJsr;

    private View mLlImage, mLlIv1, mLlIv2, mLlIv3, mLlIv4;
    private TextView mTv1, mTv2, mTv3, mTv4, mTvShareBNum, mTvShareHj, mTvShareHjPrice, mTvShareXjLabel, mTvPriceLabel, mTvSharexTNum;
    private ImageView mIv1, mIv2, mIv3, mIv4;
    private TextView mTvDh, mTvGyPhone;
    private View mLldh;
    private View mLlX;
    /**
     * Recreated on every share when multi-channel sharing is on. Each option dismisses it before
     * sharing.
     */
    private SharePop mSharePop;
    private TextView mIvBd;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflated without a parent, so the fragment framework attaches the returned root itself.
        View view=layoutInflater.inflate(R.layout.khqhtj_fragment,null);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before shareImg runs, because PermissionUtil.read_write is handed this
        // instance.
        rxPermissions=new RxPermissions(getActivity());
        mIKhqhtjPresenter=new KhqhtjPresenter(this);
        // Order matters: initView creates the form and adapters that onRefresh uses, and
        // initOrderView binds the card views that setDetailData fills when the first product page
        // arrives.
        initView();
        initOrderView(view);
        onRefresh();
        // A second request on the same form fills the bill-tab count in its title without the user
        // switching tabs; getDjDataOneSuccess only sets that title.
        mIKhqhtjPresenter.getDjDataOne(mClothingOwePageForm);
    }

    private void initView(){
        // Starts at page 1 with 100 rows per page. When no arguments are given, the customer id is
        // left unset and mCsrName stays null, so the card later reads "客户：null".
        mClothingOwePageForm=new ClothingOwePageForm();
        mClothingOwePageForm.setPageNum(pageNum);
        mClothingOwePageForm.setPageSize(100);
        if (getArguments()!=null){
            mClothingOwePageForm.setCsrCustomerId(getArguments().getString("csr_id",""));
            mCsrName=getArguments().getString("csr_name","");
        }
        mSegmentTabLayout=xFindViewById(R.id.comm_seg_tl);
        // Tab index 1 is the bill view; onRefresh and the success callbacks rely on this order to
        // pick the request and the title view to update.
        String[] titles={"按商品统计","按单据统计"};
        mSegmentTabLayout.setTabData(titles);
        mSwipeRefreshLayout=xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView=xFindViewById(R.id.shop_pay_list_recyclerView);
        // No adapter is set here. Each success callback sets the adapter for its tab on page 1, so
        // one RecyclerView switches between the product and bill lists.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(AppHolder.getApplicationContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mFlPDetail=xFindViewById(R.id.fl_p_detail);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        xFindViewById(R.id.tv_share).setOnClickListener(this);
        mQhspAdapter=new QhspAdapter(new ArrayList<>());
        // Guarded by isLoadMoreEnable, which the success callbacks turn off once the server
        // reports no next page. After a refresh pageNum is 2, so the first load-more asks for page
        // 2 and leaves pageNum at 3.
        mQhspAdapter.setOnLoadMoreListener(() -> {
            if (mQhspAdapter.isLoadMoreEnable()){
                mClothingOwePageForm.setPageNum(pageNum++);
                mIKhqhtjPresenter.getSpData(mClothingOwePageForm);
            }
        },mRecyclerView);
        mQhspAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the product image reacts. It asks the presenter for that product's images,
                // and getImgeListSuccess opens the preview.
                if (view.getId()==R.id.iv_clothing){
                    ClothingOwePageDTO clothingOwePageDTO=(ClothingOwePageDTO)adapter.getData().get(position);
                    getImage(clothingOwePageDTO.getClothingId());
                }
            }
        });
        mPhListAdapter=new PhListAdapter(new ArrayList<>());
        // Same paging rule as the product list, but it fetches bills through getDjData, whose
        // success merges rows by order id.
        mPhListAdapter.setOnLoadMoreListener(() -> {//加载更多事件
            if (mPhListAdapter.isLoadMoreEnable()){
                mClothingOwePageForm.setPageNum(pageNum++);
                mIKhqhtjPresenter.getDjData(mClothingOwePageForm);
            }
        },mRecyclerView);
        mSegmentTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {//切换tab加载不同页面
                onRefresh();
            }
            @Override
            public void onTabReselect(int position) {
            }
        });
        mPhListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {//跳转
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Routing depends on the bill: billType 2 opens order details by id; otherwise
                // orderStatus 0 reopens the sale form and 6 opens sale details. Any other status
                // first asks the presenter to check the quantity still to be shipped.
                if (view.getId()==R.id.rl_item){
                    DisSaleOrderPageDTO disSaleOrderPageDTO=(DisSaleOrderPageDTO) adapter.getData().get(position);
                    // The order id goes in as a plain string here, while the orderStatus 0 branch
                    // wraps it in a serializable OrderIdForm under the same "comm_data" key.
                    if (disSaleOrderPageDTO.getBillType()==2){
                        Bundle bundle=new Bundle();
                        bundle.putString("comm_data", disSaleOrderPageDTO.getOrderId());
                        MineItemTest mineItemTest=new MineItemTest();
                        mineItemTest.setName("订单详情");
                        mineItemTest.setBundle(bundle);
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }else {
                        if (disSaleOrderPageDTO.getOrderStatus()==0){//进入销售单
                            OrderIdForm orderIdForm=new OrderIdForm();
                            orderIdForm.setOrderId(disSaleOrderPageDTO.getOrderId());
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("comm_data", orderIdForm);
                            MineItemTest mineItemTest=new MineItemTest();
                            mineItemTest.setName("新增销售单");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }else if (disSaleOrderPageDTO.getOrderStatus()==6){//进入销售单详情
                            Bundle bundle=new Bundle();
                            bundle.putString("comm_data",disSaleOrderPageDTO.getOrderId());
                            SelectFragmentEvent selectFragmentEvent=new SelectFragmentEvent();
                            selectFragmentEvent.setName("销售详情");
                            selectFragmentEvent.setBundle(bundle);
                            AppHolder.getEventBus().onNext(selectFragmentEvent);
                        }else {
                            // No screen opens at once: checkNum sends the shipped-difference
                            // quantity and order id, and only checkSuccess goes on to
                            // jumpOutFragment with the returned order number.
                            CheckToBeOutForm checkToBeOutForm=new CheckToBeOutForm();
                            checkToBeOutForm.setDifQty(disSaleOrderPageDTO.getDifQty());
                            checkToBeOutForm.setOrderId(disSaleOrderPageDTO.getOrderId());
                            mIKhqhtjPresenter.checkNum(checkToBeOutForm);
                        }
                    }
                }
            }
        });
        // Any RefreshOrderFragmentEvent on the app event bus reloads the current tab from page 1.
        // The subscription is added to mMainSubscription, tying it to that container's lifetime.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(c -> {
            onRefresh();
        }));
    }
    private void initOrderView(View view){
        // Binds the summary card views once. setDetailData later fills them and hides or shows
        // parts for the owed-goods layout.
        mNestedScrollView=view.findViewById(R.id.nsv_detail);
        mTvShareTitleLabel= view.findViewById(R.id.tv_share_title_label);
        mTvShareTitleLabel.setVisibility(View.VISIBLE);
        mLlX=view.findViewById(R.id.ll_x);
        mIvMd=view.findViewById(R.id.iv_md);
        mLlQk= view.findViewById(R.id.ll_qk);
        mRvJs=view.findViewById(R.id.rv_js);
        mLlHjInfo=view.findViewById(R.id.ll_hj_info);
        mLlHjInfo.setVisibility(View.GONE);
        mRvGoodsDetail= view.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail=view.findViewById(R.id.rv_price_detail);
        // mSaleBeanList is still null here; the real groups arrive through setGroups in
        // setDetailData. The false flag and the grouped grid with one column give one product
        // block per row.
        mGoodsDetailAdapter=new GoodsStockDetailAdapter(getActivity(),mSaleBeanList, false);
        GroupedGridLayoutManager layoutManager=new GroupedGridLayoutManager(AppHolder.getApplicationContext(),1,mGoodsDetailAdapter);
        mRvGoodsDetail.setLayoutManager(layoutManager);
        mRvGoodsDetail.setAdapter(mGoodsDetailAdapter);////商品详情rv
        mTvOrderTitle=view.findViewById(R.id.tv_order_title);
        mTvOrderYm=view.findViewById(R.id.tv_order_ym);
        mTvOrderCusName=view.findViewById(R.id.tv_order_cus_name);//客户名字
        mTvOrderPhone=view.findViewById(R.id.tv_order_phone);
        mTvOrderNo=view.findViewById(R.id.tv_order_no);
        mTvOrderDate=view.findViewById(R.id.tv_order_date);
        mTvOrderCus=view.findViewById(R.id.tv_order_cus);
        mTvOrderHj=view.findViewById(R.id.tv_order_hj);
        mTvOrderPrice=view.findViewById(R.id.tv_order_price);
        mTvSharexBnum=view.findViewById(R.id.tv_sharex_bnum);
        mTvSharetBnum=view.findViewById(R.id.tv_sharet_bnum);
        mTvOrderSs=view.findViewById(R.id.tv_order_ss);
        mTvOrderCq=view.findViewById(R.id.tv_order_cq);
        mTvOrderBd=view.findViewById(R.id.tv_order_bd);
        mTvOrderLj=view.findViewById(R.id.tv_order_lj);
        mTvOrderXz=view.findViewById(R.id.tv_order_xz);
        mTvOrderYh=view.findViewById(R.id.tv_order_yh);
        mTvOrderSend=view.findViewById(R.id.tv_order_send);
        mTvOrderRemark=view.findViewById(R.id.tv_order_remark);
        mTvPayRemark=view.findViewById(R.id.tv_order_payremark);
        mTvOrderWf=view.findViewById(R.id.tv_order_wf);
        mTvOrderYj=view.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj=view.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf=view.findViewById(R.id.tv_order_fjf);
        mTvOrderJm=view.findViewById(R.id.tv_order_jm);
        mTvXnum=view.findViewById(R.id.tv_sharex_num);
        mTvTnum=view.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje=view.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel=view.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel=view.findViewById(R.id.tv_sharet_num_label);
        TextView tvPrintVersion = view.findViewById(R.id.tv_print_version);

        mLlImage = view.findViewById(R.id.ll_image);
        mLlIv1 = view.findViewById(R.id.ll_iv1);
        mIv1 = view.findViewById(R.id.iv1);
        mTv1 = view.findViewById(R.id.tv1);
        mLlIv2 = view.findViewById(R.id.ll_iv2);
        mIv2 = view.findViewById(R.id.iv2);
        mTv2 = view.findViewById(R.id.tv2);
        mLlIv3 = view.findViewById(R.id.ll_iv3);
        mIv3 = view.findViewById(R.id.iv3);
        mTv3 = view.findViewById(R.id.tv3);
        mLlIv4 = view.findViewById(R.id.ll_iv4);
        mIv4 = view.findViewById(R.id.iv4);
        mTv4 = view.findViewById(R.id.tv4);
        mTvShareBNum = view.findViewById(R.id.tv_bNum);
        mTvShareXjLabel = view.findViewById(R.id.tv_share_xj_label);
        mTvShareHj = view.findViewById(R.id.tv_share_hj);
        mTvShareHjPrice = view.findViewById(R.id.tv_share_hj_price);
        mTvPriceLabel = view.findViewById(R.id.tv_price_label);
        mTvSharexTNum = view.findViewById(R.id.tv_sharex_t_num);


        // Switches the card to its new share layout and hides the overall total row and the stock
        // info block.
        View llShareNew = view.findViewById(R.id.ll_share_new);
        llShareNew.setVisibility(View.VISIBLE);
        View rlShareHj=view.findViewById(R.id.rl_share_hj);
        rlShareHj.setVisibility(View.GONE);
        View llStockInfo=view.findViewById(R.id.ll_stock_info);
        llStockInfo.setVisibility(View.GONE);

        TextView tvKfwx=view.findViewById(R.id.tv_kfwx);
        // Appends the support WeChat id held by KuaiShouAppHolder, so it appears in the shared
        // image.
        tvKfwx.setText("快售客服微信:"+KuaiShouAppHolder.getmKfwx());
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if(i== R.id.mine_pay_manage_back){
            onBackPressed();
        }else if(i==R.id.tv_share){
            // Renders and shares at once, with no WeChat install or storage permission check;
            // those checks sit only in shareImg.
            setShareData();
        }
    }
    @Override
    public void onRefresh() {
        // Resets paging: the form gets page 1 and pageNum becomes 2. The callbacks treat form page
        // 1 as new data to replace, not append.
        pageNum = 1;
        mClothingOwePageForm.setPageNum(pageNum++);
        mSwipeRefreshLayout.setRefreshing(true);
        // Tab 1 loads bills; any other tab, including the initial one, loads products.
        if (mSegmentTabLayout.getCurrentTab()==1){
            mIKhqhtjPresenter.getDjData(mClothingOwePageForm);
        }else {
            mIKhqhtjPresenter.getSpData(mClothingOwePageForm);
        }
    }

    @Override
    public void getSpDataSuccess(PageInfo<ClothingOwePageDTO> data) {
        // Each product's SKU rows become a colour-by-size grid: rows are grouped by colour name,
        // then flattened into one list of size headers followed by one quantity per colour and
        // size.
        if (data.getList()!=null&&data.getList().size()!=0){
            for (ClothingOwePageDTO clothingOwePageDTO : data.getList()) {
                // LinkedHashMap keeps colours in the order they first appear, so grid rows follow
                // the server order.
                Map<String, List<StatisSkuDetailDTO>> map = new LinkedHashMap<>();
                if (clothingOwePageDTO.getSkuDetailDTOList() != null) {
                    for (StatisSkuDetailDTO saleSkuDetailDTO : clothingOwePageDTO.getSkuDetailDTOList()) {
                        if (map.containsKey(saleSkuDetailDTO.getColorName())) {
                            map.get(saleSkuDetailDTO.getColorName()).add(saleSkuDetailDTO);
                        } else {
                            List<StatisSkuDetailDTO> saleSkuDetailDTOList = new ArrayList<>();
                            saleSkuDetailDTOList.add(saleSkuDetailDTO);
                            map.put(saleSkuDetailDTO.getColorName(), saleSkuDetailDTOList);
                        }
                    }
                }

                if (map.size() != 0) {
                    SkuColorSizeNum colorSizeNum = new SkuColorSizeNum();
                    List<String> colorList = new ArrayList<>();
                    List<String> sizeNumList = new ArrayList<>();
                    List<String> sizeNameList = new ArrayList<>();
                    //颜色列表
                    for (String color : map.keySet()) {
                        colorList.add(color);
                        for (StatisSkuDetailDTO item : map.get(color)) {
                            // The first pass makes sizeNumList hold each distinct size name once,
                            // in first-seen order, as the grid's header row.
                            if (!sizeNumList.contains(item.getSizeName())) {
                                sizeNumList.add(item.getSizeName());
                                sizeNameList.add(item.getSizeName());
                            }
                        }
                    }
                    // Set before any quantities are appended, so it is the number of distinct
                    // sizes, which is the column count.
                    colorSizeNum.setColumNum(sizeNumList.size());
                    //尺码数量列表
                    for (String color : map.keySet()) {
                        List<StatisSkuDetailDTO> list = map.get(color);
                        for (String size : sizeNameList) {
                            boolean ishasNum = false;
                            for (StatisSkuDetailDTO sizeNum : list) {
                                if (size.equals(sizeNum.getSizeName())) {
                                    sizeNumList.add(sizeNum.getQty() + "");
                                    ishasNum = true;
                                    break;
                                }
                            }
                            if (!ishasNum) {
                                sizeNumList.add(0 + "");
                            }
                        }
                    }
                    colorSizeNum.setColorList(colorList);
                    colorSizeNum.setSizeNumList(sizeNumList);
                    clothingOwePageDTO.setSkuColorSizeNum(colorSizeNum);
                }
            }
        }
        // Only a first page resets the tab title count, replaces the list, rebinds the adapter and
        // rebuilds the summary card; later pages leave the card alone.
        if (mClothingOwePageForm.getPageNum() == 1) {//新数据
            mSegmentTabLayout.getTitleView(0).setText("按商品统计("+data.getTotal()+")");
            mQhspAdapter.setNewData(data.getList());
            mRecyclerView.setAdapter(mQhspAdapter);
            setDetailData(data.getList());
        }
        // With no next page, load-more is turned off and a centred "没有更多数据~" footer is shown;
        // otherwise footers are removed and load-more is turned back on.
        if (!data.isHasNextPage()){//没有下页
            mQhspAdapter.setEnableLoadMore(false);//显示没有更多数据
            TextView textView=new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0,10,0,10);
            textView.setText("没有更多数据~");
            mQhspAdapter.setFooterView(textView);
        }else {
            mQhspAdapter.removeAllFooterView();
            mQhspAdapter.setEnableLoadMore(true);
        }
        if (mClothingOwePageForm.getPageNum()==1){//新数据
            mQhspAdapter.loadMoreComplete();//停止旋转
            mSwipeRefreshLayout.setRefreshing(false);
        }else {
            // Later pages are appended as they are, with no duplicate check, unlike the bill list.
            mQhspAdapter.getData().addAll(data.getList());//装载数据
            mQhspAdapter.notifyDataSetChanged();//通知更新
            mQhspAdapter.loadMoreComplete();//停止旋转
        }
    }

    @Override
    public void getSpDataFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // On a later page, pageNum is set back to the page that failed, so the next load-more asks
        // for it again. On page 1 only the refresh spinner stops.
        if (mClothingOwePageForm.getPageNum() != 1) {
            pageNum = mClothingOwePageForm.getPageNum();
            mQhspAdapter.loadMoreFail();
        }
    }

    @Override
    public void getDjDataSuccess(PageInfo<DisSaleOrderPageDTO> data) {
        // Unlike the product tab, the count in the title is updated on every page.
        mSegmentTabLayout.getTitleView(1).setText("按单据统计("+data.getTotal()+")");
        if (mClothingOwePageForm.getPageNum() == 1) {//新数据
            mPhListAdapter.setNewData(data.getList());
            mRecyclerView.setAdapter(mPhListAdapter);
        }
        if (!data.isHasNextPage()){//没有下页
            mPhListAdapter.setEnableLoadMore(false);//显示没有更多数据
            TextView textView=new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0,10,0,10);
            textView.setText("没有更多数据~");
            mPhListAdapter.setFooterView(textView);
        }else {
            mPhListAdapter.removeAllFooterView();
            mPhListAdapter.setEnableLoadMore(true);
        }
        if (mClothingOwePageForm.getPageNum()==1){//新数据
            mPhListAdapter.loadMoreComplete();//停止旋转
            mSwipeRefreshLayout.setRefreshing(false);
        }else {
            // Later pages are merged by order id: a row already shown has its quantities, clothing
            // details and bill type overwritten in place, and only unseen orders are appended.
            // Example: shown A and B plus incoming B and C update B and append C.
            if (data.getList()!=null){
                List<DisSaleOrderPageDTO> list=mPhListAdapter.getData();//原有
                List<DisSaleOrderPageDTO> resultList=new ArrayList<>();
                for (DisSaleOrderPageDTO disSaleOrderPageDTO:data.getList()){
                    boolean isExist=false;
                    for (DisSaleOrderPageDTO mDisSaleOrderPageDTO:list){
                        if (disSaleOrderPageDTO.getOrderId().equals(mDisSaleOrderPageDTO.getOrderId())){
                            mDisSaleOrderPageDTO.setDifQty(disSaleOrderPageDTO.getDifQty());
                            mDisSaleOrderPageDTO.setDisQty(disSaleOrderPageDTO.getDisQty());
                            mDisSaleOrderPageDTO.setClothingDetailDTOList(disSaleOrderPageDTO.getClothingDetailDTOList());
                            mDisSaleOrderPageDTO.setBillType(disSaleOrderPageDTO.getBillType());
                            isExist=true;
                            break;
                        }
                    }
                    if (!isExist){
                        resultList.add(disSaleOrderPageDTO);
                    }
                }
                mPhListAdapter.getData().addAll(resultList);//装载数据
                mPhListAdapter.notifyDataSetChanged();//通知更新
            }
            mPhListAdapter.loadMoreComplete();//停止旋转
        }
    }

    @Override
    public void getDjDataOneSuccess(PageInfo<DisSaleOrderPageDTO> data) {
        // Only the bill tab count is touched; the list and adapter stay as they are.
        mSegmentTabLayout.getTitleView(1).setText("按单据统计("+data.getTotal()+")");
    }

    @Override
    public void getDjDataFail() {
        mSwipeRefreshLayout.setRefreshing(false);
        // Same retry rule as getSpDataFail: a failed later page is set up to be requested again.
        if (mClothingOwePageForm.getPageNum() != 1) {
            pageNum = mClothingOwePageForm.getPageNum();
            mPhListAdapter.loadMoreFail();
        }
    }

    @Override
    public void checkSuccess(String OrderNo) {
        // The number passed in is forwarded as the "comm_data" argument of the child output
        // fragment.
        jumpOutFragment(OrderNo);
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageList) {
        // A null or empty list does nothing. Otherwise each DTO's image URL is collected, in
        // order, for the preview screen.
        if (imageList!=null&&imageList.size()>0){
            ArrayList<String>images=new ArrayList<>();
            for (ImageUrlDto imageUrlDto:imageList){
                images.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(),images);
        }
    }

    @Override
    public void getImage(String clothingId) {
        // Also called from the product item's image click; the presenter answers with
        // getImgeListSuccess.
        mIKhqhtjPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    private void jumpOutFragment(String orderno) {
        //添加订单详情的fragment
        Bundle mBundle=new Bundle();
        //传入订单Code
        mBundle.putString("comm_data", orderno);
        // Added into shop_pay_manage_frame through the child fragment manager and tagged with its
        // simple class name. commitAllowingStateLoss lets the commit go ahead even after the state
        // has been saved.
        Fragment prepayFragment=new XsdOutputFragment();
        prepayFragment.setArguments(mBundle);
        FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
        transaction.add(R.id.shop_pay_manage_frame,prepayFragment,prepayFragment.getClass().getSimpleName());
        transaction.show(prepayFragment);
        transaction.commitAllowingStateLoss();
    }


    /********************以下是添加订单详情*******************/
    private void setDetailData(List<ClothingOwePageDTO> data) {
        // Fills the summary card from the first product page: shop name as title, customer name,
        // one goods block per product and the total owed quantity. Price, payment and order-number
        // parts are hidden.
        mLlImage.setVisibility(View.GONE);
        mTvOrderTitle.setVisibility(View.VISIBLE);
        mTvOrderTitle.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
        mIvMd.setVisibility(View.GONE);
        mLlQk.setVisibility(View.GONE);
        mLlHjInfo.setVisibility(View.VISIBLE);
        mTvShareXjLabel.setText("欠货数量:");


        // Running total of every product's owed quantity, shown in mTvShareHj under the label
        // "欠货数量:".
        int saleQty = 0;
        mSaleBeanList = new ArrayList<>();
        for (ClothingOwePageDTO item : data) {
            saleQty += item.getQty();
            ShareSaleBean saleBean = ShareSaleBean.create()
                    .setClothingId(item.getClothingId())
                    .setName(item.getClothingName())
                    .setNum(item.getClothingNo())
                    .setImageUrl(item.getImageUrl())
                    .setSubAmount(0)
                    .setSubQty(item.getQty());
            List<ShareSizeName> maxShareSizeList = new ArrayList<>();
            List<String> hadShareSizeList = new ArrayList<>();
            List<SizeIndexBean> sizeIndexBeanList = new ArrayList<>();
            // A product with no SKU list gets an empty loop, so it still shows as a block with no
            // sizes.
            for (StatisSkuDetailDTO skuBean : item.getSkuDetailDTOList() != null ? item.getSkuDetailDTOList() : Collections.<StatisSkuDetailDTO>emptyList()) {
                // Reuses the colour bean already stored for this colour so each size lands in one
                // row per colour, creating it on the first SKU of that colour.
                SaleColorBean colorBean = saleBean.getColorDetails().get(skuBean.getColorName());
                if (colorBean == null) {
                    colorBean = SaleColorBean.create().setColor(skuBean.getColorName());
                }
                // Prices are forced to 0 for every product, matching the zero sub-amount and the
                // hidden price views.
                saleBean.setPrice(0);
                colorBean.putSizeMapValue(skuBean.getSizeName(), String.valueOf(skuBean.getQty()));
                // 统计
                saleBean.putSaleColorBean(skuBean.getColorName(), colorBean);
                // Each size is recorded once per product, with its size index, so the header can
                // be ordered by SizeIndexBean's own ordering, not by arrival order.
                if (!hadShareSizeList.contains(skuBean.getSizeName())) {
                    hadShareSizeList.add(skuBean.getSizeName());
                    sizeIndexBeanList.add(new SizeIndexBean(skuBean.getSizeIndex(), skuBean.getSizeName()));
                }
            }
            // 找出最大应该显示的尺码
            Collections.sort(sizeIndexBeanList);
            // Each sorted size becomes a title cell; the count of these cells is the product's
            // number of size columns.
            for (SizeIndexBean sizeIndexBean : sizeIndexBeanList) {
                ShareSizeName shareSize = new ShareSizeName();
                shareSize.setTitle(true);
                shareSize.setName(sizeIndexBean.getName());
                maxShareSizeList.add(shareSize);
            }
            saleBean.setMaxShareSizeList(maxShareSizeList);

            mSaleBeanList.add(saleBean);
        }
        //判断款号最大尺码数，iv占宽 + tv占宽 + item内边距10 * 互相占空间个数
        int maxSize = 0;
        // maxSize is the largest number of size columns across all products and decides the card
        // width.
        for (ShareSaleBean item : mSaleBeanList) {
            if (maxSize < item.getMaxShareSizeList().size()) {
                maxSize = item.getMaxShareSizeList().size();
            }
        }
        // Screen width in pixels, the lower bound for the card width.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int x8 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);//x8_item内容宽度
        int x10 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);//x10_item内容宽度
        // About 80dp per size column plus 10dp, converted to pixels. Example: maxSize 3 gives
        // 250dp, and with 60dp and 80dp added the card needs 390dp.
        int sizeWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80 * maxSize + 10);//尺码内容宽度
        int tempWidth;
        // With one size the 60dp part is left out, so the need is 80dp plus the size width.
        if (maxSize == 1) {
            tempWidth = 0 + x10 + 0 + 0 + sizeWidth;
        } else {
            tempWidth = x8 + x10 + 0 + 0 + sizeWidth;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        // The scroll view takes the wider of the needed width and the screen width. With the
        // example above on a 360dp screen it grows to 390dp, so the rendered image shows every
        // column.
        if (tempWidth > mScreenWidth) {
            params.width = tempWidth;
            mNestedScrollView.setLayoutParams(params);
        } else {
            params.width = mScreenWidth;
            mNestedScrollView.setLayoutParams(params);
        }
        // Gives the goods adapter the column count used for the width, hides prices, then swaps in
        // the new groups and redraws.
        mGoodsDetailAdapter.setMaxSize(maxSize);
        mGoodsDetailAdapter.setShowPrice(false);
        mGoodsDetailAdapter.setGroups(mSaleBeanList);
        mGoodsDetailAdapter.notifyDataChanged();

        // The phone, number, date and customer rows are hidden because this card sums many bills,
        // not one order.
        mTvOrderCusName.setText("客户："+mCsrName);
        mTvOrderPhone.setVisibility(View.GONE);
        mTvOrderNo.setVisibility(View.GONE);
        mTvOrderDate.setVisibility(View.GONE);
        mTvOrderCus.setVisibility(View.GONE);

        // Only the total quantity is shown; the price total is set to the formatted 0 but stays
        // hidden.
        mTvShareHj.setText(saleQty + "");
        mTvShareHjPrice.setVisibility(View.GONE);
        mTvPriceLabel.setVisibility(View.GONE);
        mTvShareHjPrice.setText(Tools.getPriceDeformat(0));
        mTvSharexTNum.setVisibility(View.GONE);

        mTvOrderGoodsHj.setVisibility(View.GONE);
        mTvOrderBdje.setVisibility(View.GONE);
        mTvOrderFjf.setVisibility(View.GONE);
        mTvOrderJm.setVisibility(View.GONE);
        mTvOrderYh.setVisibility(View.GONE);
        mTvOrderSend.setVisibility(View.GONE);
        mTvOrderRemark.setText("");
        mTvOrderRemark.setVisibility(View.GONE);
        mTvPayRemark.setVisibility(View.GONE);

        mRvJs.setVisibility(View.GONE);
    }

    private RxPermissions rxPermissions;

    private Bitmap mBitmap;

    //分享图
    private void shareImg(){
        //未安装微信
        if (!SystemManageUtil.isAppInstall(getActivity(),"com.tencent.mm")){
            // Stops before asking for any permission when the package "com.tencent.mm" is not
            // installed.
            ToastUtils.showShort("未安装微信");
            return;
        }
        // Asks for storage read/write through PermissionUtil. Only when granted does it start the
        // share, after a 2.5 second delay posted on the goods list.
        PermissionUtil.read_write(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                //权限允许
                mRvGoodsDetail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setShareData();
                    }
                },2500L);
            }
            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
                // When the storage write permission has been denied for good, a dialog offers to
                // open the system settings page; cancelling does nothing.
                if(permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), "需要读写手机存储权限，确定去设置？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            SystemManageUtil.getToSettingActivity(getActivity());
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
            }
            @Override
            public void onRequestPermissionDenied() {
            }
        },rxPermissions);
    }

    private void setShareData() {
        // A null subscription container is taken as the screen being gone, so nothing is rendered
        // or subscribed.
        if (mMainSubscription == null) {//当前界面已回收
            return;
        }
        showDialog();
        // The view is drawn to a bitmap here on the calling thread, before the work moves to the
        // io scheduler, where only compression and saving happen.
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // 超过10MB时压缩
                if (null != mBitmap && mBitmap.getByteCount() > 10485760) {
                    // Bitmaps over 10485760 bytes (10 × 1024 × 1024) are compressed toward that
                    // size before saving; smaller ones are saved as they are.
                    mBitmap = ImageUtils.compressImage(mBitmap, 10485760L);
                }

                // Emits the saved file's path. An empty path is not handled as an error, so it
                // only hides the dialog in the consumer.
                e.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // The progress dialog is hidden on the main thread on both success and
                        // error, so it never stays up after a finished run.
                        hideDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            //系统设置是否可选择微信子图
                            String isShowChildShare = Tools.getSysSetting("shareMutiChannel");
                            // Only the exact system setting value "1" shows the channel chooser;
                            // any other or empty value goes straight to WeChat friend sharing.
                            if (StringUtil.isNotEmpty(isShowChildShare) && "1".equals(isShowChildShare)) {
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        mSharePop.dismiss();
                                        Platform.ShareParams shareParams = new Platform.ShareParams();
                                        shareParams.setShareType(Platform.SHARE_IMAGE);
                                        shareParams.setImagePath(path);
                                        // Shares the saved image file by path through ShareSDK's
                                        // WeChat platform.
                                        ShareSDK.getPlatform(Wechat.NAME).share(shareParams);
                                    }

                                    @Override
                                    public void onWxLineClick() {
                                        mSharePop.dismiss();
                                        // These two options share the same file through
                                        // Tools.shareFile, passing 2 or 3 to pick the target.
                                        Tools.shareFile(getActivity(), path, 2);
                                    }

                                    @Override
                                    public void onWeworkClick() {
                                        mSharePop.dismiss();
                                        Tools.shareFile(getActivity(), path, 3);
                                    }
                                });
                                mSharePop.showAtLocation(mFlPDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                shareParams.setImagePath(path);
                                ShareSDK.getPlatform(Wechat.NAME).share(shareParams);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors from rendering, compressing or saving are logged with their
                        // message and otherwise dropped after the dialog closes.
                        LogUtil.e("===========RX",throwable.getMessage());
                        hideDialog();
                    }
                }));
    }
}
