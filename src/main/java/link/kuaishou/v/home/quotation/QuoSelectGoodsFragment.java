/*
 * Shows a paged goods list that the user can search, sort, filter and page through, and lets them
 * set a price on each item through a dialog. The chosen goods go back to the caller on the event
 * bus when the screen is left. All query state lives in one ClothingInfoPageForm. Launch
 * arguments, tabs, sort headers, filter events and search text each edit it and then call
 * onRefresh, which resets paging and asks the presenter for page 1. The presenter answers through
 * onSuccess, onLoadMoreSuccess, onFail or onLoadMoreFail. Two maps keyed by clothing ID hold the
 * selection: one maps to the price string, the other to the priced item.
 */
package link.kuaishou.v.home.quotation;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.QuoSelectGoodsAdapter;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.GoImgOrderEvent;
import link.kuaishou.m.event.RefreshFilterEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.event.SelectBjEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.other.SelectImageBean;
import link.kuaishou.m.saleorder.CheckGoodsPage;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.p.saleorder.IQuoSelectGoodsInterface;
import link.kuaishou.p.saleorder.QuoSelectGoodsPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.AddGoodsFragment;
import link.kuaishou.v.mine.goods.FilterFragment;
import link.kuaishou.v.order.SelectImageFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Serves as the presenter's view, the pull-to-refresh listener and the single click listener for
 * every header and button; onClick dispatches on the view ID.
 */
public class QuoSelectGoodsFragment extends BaseFragment implements IQuoSelectGoodsInterface.ISelectGoodsView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private IQuoSelectGoodsInterface.ISelectGoodsPresenter mISelectGoodsPresenter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private QuoSelectGoodsAdapter mGoodsAdapter;
    private EditText mEdtSearch;
    private TextView mTvSearch;
    private TextView mTvGoodsNum;
    private TextView mTvGoodsConfirm;
    private LinearLayout mLinearLayout;
    private ClothingInfoPageForm clothingInfoPageForm;
    /**
     * Next page number to request. onRefresh sends 1 and leaves it at 2, each load-more sends the
     * current value and then increments it, and onLoadMoreFail decrements it so a failed page is
     * asked for again.
     */
    private int i = 1;
    /**
     * The adapter is given this same list object, so it is filled in place: onSuccess replaces its
     * contents, onLoadMoreSuccess appends, and both then call notifyDataSetChanged.
     */
    private List<ClothingInfoPageDTO> goodsList = new ArrayList<>();
    /**
     * String copies of the sort codes chosen in onClick, exposed through getSortBy and
     * getSortType; they stay null until a header is tapped and become empty after the default
     * header.
     */
    private String sort_by;
    private String sort_type;
    private TextView mGoodsAddBtn;
    /**
     * Key is clothing ID, value is the entered price string. Entries are added and removed
     * together with mSelectGoodsList in the price dialog, and its size is the count that setAllNum
     * shows.
     */
    private Map<String, String> mSelectGoods = new HashMap<>(); //  选中的商品
    // 报价单 带入的商品（key：商品ID，value：商品）
    private Map<String, ClothingInfoPageDTO> mSelectGoodsList =  new LinkedHashMap<>();
    private boolean mIsShowStock; //是否补刷商品的库存
    private boolean mShowOldPrice; //是否展示商品的旧价格
    private View mLlDefault;
    private View mLlName;
    private View mLlHuoHao;
    private View mLlSjTime;          //上架时间布局
    private View mLlPdTime;          //盘点时间布局
    private View mLlKu;              //库存布局
    private View mLlPrice;
    private ImageView mIvDefault;
    private ImageView mIvName;
    private ImageView mIvHuoHao;
    private ImageView mIvPrice;
    private ImageView mIv_sj_s;     //  上架时间 升序图
    private ImageView mIv_sj_j;     //  上架时间 降序图
    private ImageView mIv_pd_s;     //  盘点时间 升序图
    private ImageView mIv_pd_j;     //  盘点时间 降序图
    private ImageView mIv_ku_s;     //  库存总数 升序图
    private ImageView mIv_ku_j;     //  库存总数 降序图
    private LinearLayout mLlPdYkNum;

    private TextView mTvYall;
    private TextView mTvKall;
    private boolean fromOrderDetail;
    private String mCsr_id;
    /**
     * Code for the calling screen, read from "from_view". 18 switches to the stock-check layout,
     * 21 and 25 filter by supplier instead of customer, and 4, 30, 31 and 18 hide the price sort
     * header. It stays 0 when there are no arguments.
     */
    private int mFromView;

    private String mShopId;
    private String mCsr_name;
    private String mCsrCateId = "";
    private boolean mFromEditor;
    private OrderSelectBean mOrderSelectBean;
    private boolean mBtnPack;
    private boolean mPltkFrom;
    private String  mQrcodeNum;       //扫码进入页面
    private boolean mCheckPre;
    private ArrayList<String> mClothingIdList;
    private TabLayout mTabSearch;
    private String mDeptId;
    private int mCacheType;                //0表示不用进行缓存 1表示录入订单界面，2表示出库，3表示盘点，4表示调拨，5表示采购，6表示采购退货
    private boolean mIsDeact;              //是否是从停用导购过来的


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes in the XML are not
        // applied against the container.
        return inflater.inflate(R.layout.order_select_goods_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends with onRefresh, which
        // calls the presenter.
        mISelectGoodsPresenter = new QuoSelectGoodsPresenter(this);
        initView();
        // Posted on the search box, so the keyboard request runs on the main thread half a second
        // after the view is created.
        mEdtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mEdtSearch);
            }
        }, 500);

    }

    private void initView() {
        mTabSearch = xFindViewById(R.id.tab_search);
        // Tab positions 0, 1 and 2 are matched by position in the listener below and in
        // getCheckNumData, so the order of these titles matters.
        List<String> mList = new ArrayList<>();
        mList.add("全部");
        mList.add("今日已盘");
        mList.add("今日未盘");
        for (String title : mList) {
            mTabSearch.addTab(mTabSearch.newTab().setText(title));
        }

        mIv_sj_s = xFindViewById(R.id.iv_sj_s);
        mIv_sj_j = xFindViewById(R.id.iv_sj_j);
        mIv_pd_s = xFindViewById(R.id.iv_pd_s);
        mIv_pd_j = xFindViewById(R.id.iv_pd_j);
        mIv_ku_s = xFindViewById(R.id.iv_ku_s);
        mIv_ku_j = xFindViewById(R.id.iv_ku_j);
        // Created before any argument is read, because every later setter in this method writes
        // into this one form.
        clothingInfoPageForm = new ClothingInfoPageForm();

        mLlDefault = xFindViewById(R.id.ll_default);
        mLlName = xFindViewById(R.id.ll_name);
        mLlHuoHao = xFindViewById(R.id.ll_huohao);
        mLlSjTime = xFindViewById(R.id.ll_sj_time);
        mLlPdTime = xFindViewById(R.id.ll_pd_time);
        mLlKu = xFindViewById(R.id.ll_ku);
        mLlPdYkNum = xFindViewById(R.id.ll_pd_yk);
        mTvYall = xFindViewById(R.id.tv_pd_num_yall);
        mTvKall = xFindViewById(R.id.tv_pd_num_kall);
        mLlPrice = xFindViewById(R.id.ll_price);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mTvSearch = xFindViewById(R.id.tv_search);
        mTvSearch.setOnClickListener(this);
        mTvGoodsNum = xFindViewById(R.id.tv_goods_num);
        mTvGoodsConfirm = xFindViewById(R.id.tv_goods_confirm);
        mRecyclerView = xFindViewById(R.id.goods_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mIvDefault = xFindViewById(R.id.iv_default);
        mIvName = xFindViewById(R.id.iv_name);
        mIvHuoHao = xFindViewById(R.id.iv_huohao);
        mIvPrice = xFindViewById(R.id.iv_price);
        mLinearLayout = xFindViewById(R.id.filter);
        mGoodsAddBtn = xFindViewById(R.id.goods_add_btn);
        mLinearLayout.setVisibility(View.VISIBLE);
        mLinearLayout.setOnClickListener(this);
        xFindViewById(R.id.iv_add_goods).setOnClickListener(this);
        // Reads the box before the scanned code is put into it. The keyword is set again once the
        // scanned code is known.
        clothingInfoPageForm.setPageNum(1).setPageSize(10).setKeyWord(mEdtSearch.getText().toString());
        mEdtSearch.setHint("货号/名称/条码");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvGoodsConfirm.setOnClickListener(this);
        // setRawInputType brings up a phone-style keypad without installing a key listener that
        // limits characters, so text of other kinds can still be put in the box.
        mEdtSearch.setRawInputType(InputType.TYPE_CLASS_PHONE);
        mTabSearch.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 clears the check type to send no check filter, and 1 or 2 send that
                // value. onRefresh then reloads from page 1 with the current keyword and sort.
                switch (tab.getPosition()) {
                    case 0:
                        clothingInfoPageForm.setCheckType(null);
                        break;
                    case 1:
                        clothingInfoPageForm.setCheckType(1);
                        break;
                    case 2:
                        clothingInfoPageForm.setCheckType(2);
                        break;
                }
                QuoSelectGoodsFragment.this.onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // A filter result copies only the filter fields onto the form, so keyword, sort, shop and
        // customer settings survive, and then the list is reloaded.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshFilterEvent.class)
                .subscribe(event -> {
                    setData(event.getClothingInfoPageForm());
                    QuoSelectGoodsFragment.this.onRefresh();
                }));

        // Another screen can ask for the price dialog for an item by posting this event.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(GoImgOrderEvent.class)
                .subscribe(event -> {
                    jumpToSelectTypeFragment(event.getClothingInfoPageDTO());
                }));
        Bundle arguments = getArguments();
        // Without arguments every flag stays false, mFromView stays 0 and the form keeps only
        // page, size and keyword, but the list is still loaded and the adapter still bound below.
        if (arguments != null) {

            mIsShowStock = arguments.getBoolean("refresh_stock");
            // Old prices are shown unless the caller passes false explicitly.
            mShowOldPrice = arguments.getBoolean("show_old_price",true);

            //来自订单详情
            fromOrderDetail = arguments.getBoolean("from_order_detail");
            mDeptId = arguments.getString("dept_id","");
            clothingInfoPageForm.setDeptId(mDeptId);
            mFromView = arguments.getInt("from_view");

            mPltkFrom = arguments.getBoolean("pltk_from");
            mQrcodeNum  = arguments.getString("comm_data_2","");
            mCsr_id = arguments.getString("csr_id", "");
            // For from_view 21 and 25 the passed ID filters by supplier; for every other value it
            // filters by customer.
            if (mFromView == 21 || mFromView == 25) {
                clothingInfoPageForm.setOtherSupplyId(mCsr_id);
            } else {
                clothingInfoPageForm.setCsrCustomerId(mCsr_id);
            }

            boolean mDbCheck = arguments.getBoolean("db_check");
            boolean mOutCheck = arguments.getBoolean("out_check");
            mIsDeact = arguments.getBoolean("deact_check");
            // Precedence is db_check, then out_check, then deact_check, then the from_view switch.
            // Each branch reads its own stored preference, and only the exact string "1" turns on
            // all shops; null, empty or any other value sends 0. For example, from_view 18 with
            // "goods_check_select" stored as "1" gives cache type 3 and showAllShop 1.
            if (mDbCheck) {
                String mTbSelect = SPUtil.getString("goods_tb_select");
                mCacheType = 4;
                if (StringUtil.isNotEmpty(mTbSelect) && "1".equals(mTbSelect)) {
                    clothingInfoPageForm.setShowAllShop(1);
                } else {
                    clothingInfoPageForm.setShowAllShop(0);
                }
            } else if (mOutCheck) {
                String mOutSelect = SPUtil.getString("goods_output_select");
                mCacheType = 2;
                if (StringUtil.isNotEmpty(mOutSelect) && "1".equals(mOutSelect)) {
                    clothingInfoPageForm.setShowAllShop(1);
                } else {
                    clothingInfoPageForm.setShowAllShop(0);
                }
            } else if (mIsDeact) {
                clothingInfoPageForm.setShowAllShop(1);
            } else {
                // A from_view not listed here leaves showAllShop unset on the form and mCacheType
                // at 0.
                switch (mFromView) {
                    case 18:
                        String mSelect = SPUtil.getString("goods_check_select");
                        mCacheType = 3;
                        if (StringUtil.isNotEmpty(mSelect) && "1".equals(mSelect)) {
                            clothingInfoPageForm.setShowAllShop(1);
                        } else {
                            clothingInfoPageForm.setShowAllShop(0);
                        }
                        break;
                    case 4:
                        String mInputSelect = SPUtil.getString("goods_input_select");
                        mCacheType = 1;
                        if (StringUtil.isNotEmpty(mInputSelect) && "1".equals(mInputSelect)) {
                            clothingInfoPageForm.setShowAllShop(1);
                        } else {
                            clothingInfoPageForm.setShowAllShop(0);
                        }
                        break;
                    case 21:
                        String mSelect2 = SPUtil.getString("goods_cg_select");
                        mCacheType = 5;
                        if (StringUtil.isNotEmpty(mSelect2) && "1".equals(mSelect2)) {
                            clothingInfoPageForm.setShowAllShop(1);
                        } else {
                            clothingInfoPageForm.setShowAllShop(0);
                        }
                        break;
                    case 25:
                        String mSelect3 = SPUtil.getString("goods_cgback_select");
                        mCacheType = 6;
                        if (StringUtil.isNotEmpty(mSelect3) && "1".equals(mSelect3)) {
                            clothingInfoPageForm.setShowAllShop(1);
                        } else {
                            clothingInfoPageForm.setShowAllShop(0);
                        }
                        break;
                }
            }

            mCsr_name = arguments.getString("csr_name", "");
            mCsrCateId = arguments.getString("csr_cateid", "");
            clothingInfoPageForm.setCategoryId(mCsrCateId);
            mFromEditor = arguments.getBoolean("order_editor", false);
            mShopId = arguments.getString("shop_id", "");
            clothingInfoPageForm.setShopId(mShopId);

            // Absent "comm_data" leaves this null, and the preloaded selection step below is
            // skipped.
            mOrderSelectBean = (OrderSelectBean) arguments.getSerializable("comm_data");

            mBtnPack = arguments.getBoolean("btn_pack");
            mCheckPre = arguments.getBoolean("check_pre");
            // The clothing ID list is read only when btn_pack is set and stays null otherwise.
            if (mBtnPack)
                mClothingIdList = arguments.getStringArrayList("clothing_id_list");

            if (mOrderSelectBean != null) {
                mSelectGoodsList = mOrderSelectBean.getQuoData();
            }

            // Rebuilds the price map and the running count from the preloaded goods. Null values
            // are skipped, so mAllNum counts only non-null entries.
            for (Map.Entry<String, ClothingInfoPageDTO> entry : mSelectGoodsList.entrySet()) {
                ClothingInfoPageDTO cipage = entry.getValue();
                if (cipage != null ) {
                    mSelectGoods.put(cipage.getClothingId(), cipage.getBjPrice());
                    mAllNum += 1;
                }
            }
            if (mFromView == 1 || mFromView == 7 || mFromView == 19 || mFromView == 20) {
                mGoodsAddBtn.setVisibility(View.GONE);
            } else {
                mGoodsAddBtn.setVisibility(View.GONE); //屏蔽新增按钮
            }

            // Screen 18 counts the price map through setAllNum, although its count view is hidden
            // further down; other screens show the loop's count directly.
            if (mFromView == 18) {
                setAllNum();
            } else {
                mTvGoodsNum.setText("已选择（" + mAllNum + "）");
            }

            // Putting the scanned code in the box happens before the text watcher is subscribed,
            // so the keyword is set from it directly here.
            mEdtSearch.setText(mQrcodeNum);
            clothingInfoPageForm.setKeyWord(mQrcodeNum);

            // The same four from_view values are passed to the adapter as its third argument
            // below, so the price header and the adapter agree.
            if (mFromView == 4 || mFromView == 30 ||
                    mFromView == 31 || mFromView == 18) {
                mLlPrice.setVisibility(View.GONE);
            } else {
                mLlPrice.setVisibility(View.VISIBLE);
            }

            // Stock-check mode swaps the default, name and item-number headers for shelf-time,
            // check-time and stock headers. It also shows the check tabs and the gain/loss
            // summary, and hides the selected count.
            if (mFromView == 18) {
                mTabSearch.setVisibility(View.VISIBLE);
                mLlSjTime.setVisibility(View.VISIBLE);
                mLlPdTime.setVisibility(View.VISIBLE);
                mLlKu.setVisibility(View.VISIBLE);
                mLlDefault.setVisibility(View.GONE);
                mLlHuoHao.setVisibility(View.GONE);
                mLlName.setVisibility(View.GONE);
                mLlPdYkNum.setVisibility(View.VISIBLE);
                mTvGoodsNum.setVisibility(View.GONE);
            } else {
                mTabSearch.setVisibility(View.GONE);
                mLlSjTime.setVisibility(View.GONE);
                mLlPdTime.setVisibility(View.GONE);
                mLlKu.setVisibility(View.GONE);
                mLlDefault.setVisibility(View.VISIBLE);
                mLlHuoHao.setVisibility(View.VISIBLE);
                mLlName.setVisibility(View.VISIBLE);
                mLlPdYkNum.setVisibility(View.GONE);
                mTvGoodsNum.setVisibility(View.VISIBLE);
            }
        }


        //绑定适配器
        mGoodsAdapter = new QuoSelectGoodsAdapter(goodsList, QuoSelectGoodsFragment.this,
                mFromView == 4 || mFromView == 30 ||
                        mFromView == 31 || mFromView == 18,
                mShowOldPrice);
        // Runs only while load-more is enabled. onRefresh turns it off, and onSuccess turns it on
        // only when another page exists. Example: after a refresh i is 2, the first load-more asks
        // for page 2 and leaves i at 3, and a failure puts i back to 2.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            LogUtil.w("loadtest", "setOnLoadMoreListener");
            if (mGoodsAdapter.isLoadMoreEnable()) {
                // Uses the counter, then increments it, so each load-more asks for the next page
                // after the last one requested. The counter is rolled back when a load fails.
                this.clothingInfoPageForm.setPageNum(i++);
                mISelectGoodsPresenter.getMoreData(this.clothingInfoPageForm);
            }
        }, mRecyclerView);

        // The empty-list message depends on the screen: 30 and 31 get their own text, and every
        // other value gets the generic one.
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        TextView textView = view.findViewById(R.id.tv_refresh);
        if(mFromView == 30){
            textView.setText("该仓库暂无次品~");
        }else if(mFromView == 31){
            textView.setText("该门店暂无样衣~");
        }else{
            textView.setText("暂无数据~");
        }
        mGoodsAdapter.setEmptyView(view);

        mRecyclerView.setAdapter(mGoodsAdapter);

        //监听刷新事件，重新加载列表
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshGoodsManageEvent.class)
                .subscribe(event -> onRefresh()));

        //搜索事件
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS) // delay for user input
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        clothingInfoPageForm.setKeyWord(charSequence.toString());
                        QuoSelectGoodsFragment.this.onRefresh();
                    }
                }));

        xFindViewById(R.id.ll_default).setOnClickListener(this);
        xFindViewById(R.id.ll_name).setOnClickListener(this);
        xFindViewById(R.id.ll_huohao).setOnClickListener(this);
        xFindViewById(R.id.ll_price).setOnClickListener(this);
        xFindViewById(R.id.iv_back).setOnClickListener(this);
        mGoodsAddBtn.setOnClickListener(this);

        // The stock-check headers get listeners even when hidden; in that state they cannot be
        // tapped.
        mLlSjTime.setOnClickListener(this);
        mLlPdTime.setOnClickListener(this);
        mLlKu.setOnClickListener(this);
        // The first load runs only after the arguments, adapter and listeners above are all in
        // place.
        onRefresh();
    }

    /**
     * Copies only the filter-panel fields. Keyword, paging, sort, department, shop, category,
     * check type and customer/supplier IDs stay as they were. showAllShop from the filter
     * overwrites the value chosen from stored preferences at launch.
     */
    private void setData(ClothingInfoPageForm mClothingInfoPageForm) {
        clothingInfoPageForm.setLabel(mClothingInfoPageForm.getLabel());
        clothingInfoPageForm.setBrand(mClothingInfoPageForm.getBrand());
        clothingInfoPageForm.setDesigner(mClothingInfoPageForm.getDesigner());
        clothingInfoPageForm.setCategory(mClothingInfoPageForm.getCategory());
        clothingInfoPageForm.setSex(mClothingInfoPageForm.getSex());
        clothingInfoPageForm.setQuality(mClothingInfoPageForm.getQuality());
        clothingInfoPageForm.setStyle(mClothingInfoPageForm.getStyle());
        clothingInfoPageForm.setSeason(mClothingInfoPageForm.getSeason());
        clothingInfoPageForm.setYear(mClothingInfoPageForm.getYear());
        clothingInfoPageForm.setBuyer(mClothingInfoPageForm.getBuyer());
        clothingInfoPageForm.setSupplier(mClothingInfoPageForm.getSupplier());
        clothingInfoPageForm.setShowType(mClothingInfoPageForm.getShowType());
        clothingInfoPageForm.setShowAllShop(mClothingInfoPageForm.getShowAllShop());
        clothingInfoPageForm.setOnline(mClothingInfoPageForm.getOnline());
        clothingInfoPageForm.setSupplyNo(mClothingInfoPageForm.getSupplyNo());
        clothingInfoPageForm.setSupplyId(mClothingInfoPageForm.getSupplyId());
        clothingInfoPageForm.setSupplyName(mClothingInfoPageForm.getSupplyName());

    }

    //整体全部数量
    private int mAllNum = 0;

    /**
     * The count is the number of priced clothing IDs, so pricing the same item twice still counts
     * once.
     */
    private void setAllNum() {
        mAllNum = 0;
        mAllNum = mSelectGoods.size();
        mTvGoodsNum.setText("已选择（" + mAllNum + "）");
    }

    @Override
    public void onSuccess(PageInfo<ClothingInfoPageDTO> mClothingPages) {
        if (!mClothingPages.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("到底了");
            mGoodsAdapter.setFooterView(textView);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
            mGoodsAdapter.removeAllFooterView();
        }
        LogUtil.w("loadtest", "onSuccess");
        goodsList.clear();
        goodsList.addAll(mClothingPages.getList());
        mGoodsAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreSuccess(PageInfo<ClothingInfoPageDTO> mClothingPages) {
        LogUtil.w("loadtest", "onLoadMoreSuccess");
        if (!mClothingPages.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("到底了");
            mGoodsAdapter.setFooterView(textView);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }
        goodsList.addAll(mClothingPages.getList());
        mGoodsAdapter.notifyDataSetChanged();
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onFail(String error) {
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFail(String error) {
        i--;
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO clothingInfoPageDTO) {
        mEdtSearch.clearFocus();
        DialogUtil.changePriceBjImg(getActivity(), mPltkFrom? "批量价格" : "报价单价格",mPltkFrom? "请输入价格" : "请输入报价","",clothingInfoPageDTO, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String bj_price) {
                // The price is written onto the row object even when it deselects the item, so the
                // row keeps the empty or "0" value.
                clothingInfoPageDTO.setBjPrice(bj_price);
                if (StringUtil.isEmpty(bj_price)|| "0".equals(bj_price)) {
                    if(mSelectGoods.containsKey(clothingInfoPageDTO.getClothingId())){
                        mSelectGoods.remove(clothingInfoPageDTO.getClothingId());
                    }

                    if(mSelectGoodsList.containsKey(clothingInfoPageDTO.getClothingId())){
                        mSelectGoodsList.remove(clothingInfoPageDTO.getClothingId());
                    }
                } else {
                    mSelectGoods.put(clothingInfoPageDTO.getClothingId(), bj_price);                //mSelectGoods首选填充 ,用于显示"选中"状态
                    // An item already present may be a different object from this row, such as one
                    // preloaded from arguments, so that stored object's price is updated. A new
                    // item stores this row object itself.
                    if(mSelectGoodsList.containsKey(clothingInfoPageDTO.getClothingId())){
                        mSelectGoodsList.get(clothingInfoPageDTO.getClothingId()).setBjPrice(bj_price);
                    }else{
                        mSelectGoodsList.put(clothingInfoPageDTO.getClothingId(),clothingInfoPageDTO);
                    }
                }
                mGoodsAdapter.notifyDataSetChanged();
                setAllNum();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsAdapter.setEnableLoadMore(false);
        clothingInfoPageForm.setPageNum(i++);
        mISelectGoodsPresenter.getData(clothingInfoPageForm);
    }

    @Override
    public Map<String,String> getSelectGoods() {
        return mSelectGoods;
    }

    @Override
    public String getSortType() {
        return sort_type;
    }

    @Override
    public String getSortBy() {
        return sort_by;
    }

    @Override
    public String getCusId() {
        return mCsr_id;
    }

    @Override
    public int getFromView() {
        return mFromView;
    }

    @Override
    public String getCateId() {
        return mCsrCateId;
    }

    @Override
    public void setPlPrice(ClothingInfoPageDTO clothingPageDTO,boolean checkPrice) {

    }

    @Override
    public Map<String, ClothingInfoPageDTO> getList() {
        return mSelectGoodsList;
    }

    @Override
    public void getCheckNumData(CheckGoodsPage data) {
        mTabSearch.getTabAt(0).setText("全部(" + data.getTotalQty() + ")");
        mTabSearch.getTabAt(1).setText("今日已盘(" + data.getAlreadyQty() + ")");
        mTabSearch.getTabAt(2).setText("今日未盘(" + data.getNotQty() + ")");
    }

    public Map<String, ClothingInfoPageDTO> getSelectGoodsList() {
        return mSelectGoodsList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_goods:
                if(Tools.checkPermission("商品管理添加与编辑"))
                jumpToAddGoodsFragment();
                break;
            case R.id.tv_goods_confirm:
                onBackPressed();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_search:
                onRefresh();
                break;
            case R.id.ll_default:
                // The default header sends null sort fields, so the request carries no sort at
                // all.
                sort_by = "";
                sort_type = "";
                mIvDefault.setVisibility(View.VISIBLE);
                mIvName.setVisibility(View.INVISIBLE);
                mIvHuoHao.setVisibility(View.INVISIBLE);
                mIvPrice.setVisibility(View.INVISIBLE);
                clothingInfoPageForm.setSortBy(null);
                clothingInfoPageForm.setSortType(null);
                onRefresh();
                break;
            case R.id.ll_name:
                // The first tap on an inactive header sorts with type "2" and clears its arrow's
                // selected state. Each further tap flips the arrow, with selected meaning "1".
                // Example: tap name gives 1/2, again 1/1, again 1/2. Only the active header's
                // arrow stays visible.
                sort_by = "1";
                if (mIvName.getVisibility() == View.VISIBLE) {
                    mIvName.setSelected(!mIvName.isSelected());
                    sort_type = mIvName.isSelected() ? "1" : "2";
                } else {
                    mIvName.setSelected(false);
                    sort_type = "2";
                }
                mIvDefault.setVisibility(View.INVISIBLE);
                mIvName.setVisibility(View.VISIBLE);
                mIvHuoHao.setVisibility(View.INVISIBLE);
                mIvPrice.setVisibility(View.INVISIBLE);
                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
                break;
            case R.id.ll_huohao:
                sort_by = "2";
                if (mIvHuoHao.getVisibility() == View.VISIBLE) {
                    mIvHuoHao.setSelected(!mIvHuoHao.isSelected());
                    sort_type = mIvHuoHao.isSelected() ? "1" : "2";
                } else {
                    mIvHuoHao.setSelected(false);
                    sort_type = "2";
                }
                mIvDefault.setVisibility(View.INVISIBLE);
                mIvName.setVisibility(View.INVISIBLE);
                mIvHuoHao.setVisibility(View.VISIBLE);
                mIvPrice.setVisibility(View.INVISIBLE);
                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
                break;
            case R.id.ll_price:
                // Sort codes 1, 2 and 3 are reused by the stock-check headers, so which field a
                // code means depends on the layout in use.
                sort_by = "3";
                if (mIvPrice.getVisibility() == View.VISIBLE) {
                    mIvPrice.setSelected(!mIvPrice.isSelected());
                    sort_type = mIvPrice.isSelected() ? "1" : "2";
                } else {
                    mIvPrice.setSelected(false);
                    sort_type = "2";
                }
                mIvDefault.setVisibility(View.INVISIBLE);
                mIvName.setVisibility(View.INVISIBLE);
                mIvHuoHao.setVisibility(View.INVISIBLE);
                mIvPrice.setVisibility(View.VISIBLE);
                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
                break;
            case R.id.ll_sj_time:
                // Each stock-check header has an up and a down arrow. The first tap (down not
                // selected) sorts type "2" and the next tap "1". The other headers' arrows are
                // cleared so only one pair shows a direction.
                sort_by = "1";
                if (mIv_sj_j.isSelected()) {
                    mIv_sj_j.setSelected(false);
                    mIv_sj_s.setSelected(true);
                    sort_type = "1";
                } else {
                    mIv_sj_j.setSelected(true);
                    mIv_sj_s.setSelected(false);
                    sort_type = "2";
                }
                mIv_pd_j.setSelected(false);
                mIv_pd_s.setSelected(false);
                mIv_ku_j.setSelected(false);
                mIv_ku_s.setSelected(false);
                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
                break;
            case R.id.ll_pd_time:
                sort_by = "2";
                if (mIv_pd_j.isSelected()) {
                    mIv_pd_j.setSelected(false);
                    mIv_pd_s.setSelected(true);
                    sort_type = "1";
                } else {
                    mIv_pd_j.setSelected(true);
                    mIv_pd_s.setSelected(false);
                    sort_type = "2";
                }
                mIv_sj_j.setSelected(false);
                mIv_sj_s.setSelected(false);
                mIv_ku_j.setSelected(false);
                mIv_ku_s.setSelected(false);
                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
                break;
            case R.id.ll_ku:
                sort_by = "3";
                if (mIv_ku_j.isSelected()) {
                    mIv_ku_j.setSelected(false);
                    mIv_ku_s.setSelected(true);
                    sort_type = "1";
                } else {
                    mIv_ku_j.setSelected(true);
                    mIv_ku_s.setSelected(false);
                    sort_type = "2";
                }
                mIv_pd_j.setSelected(false);
                mIv_pd_s.setSelected(false);
                mIv_sj_j.setSelected(false);
                mIv_sj_s.setSelected(false);
                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
                break;
            // The add button is always hidden in initView, so this branch runs only if that
            // visibility is changed.
            case R.id.goods_add_btn:
                jumpToSelectImg(); //跳到选择图片的界面
                break;
        }
        switch (v.getId()) {
            case R.id.filter:
                jumpToFilterFragment();
                break;
        }
    }

    /**
     * Opens the image selector inside this fragment's container, passing the calling screen and
     * the current query form as JSON. commitAllowingStateLoss lets the transaction run even after
     * state is saved, at the cost of it being lost on restore.
     */
    private void jumpToSelectImg() {
        Fragment mSelectImgFragment = new SelectImageFragment();

        Bundle bundle = new Bundle();
        SelectImageBean orderSelectTypeImgData = new SelectImageBean();
        orderSelectTypeImgData.setFromView(mFromView);
        orderSelectTypeImgData.setJsonData(JsonUtil.toJson(clothingInfoPageForm));
        bundle.putSerializable("comm_data", orderSelectTypeImgData);

        mSelectImgFragment.setArguments(bundle);

        FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
        transaction1.add(R.id.select_style_frame, mSelectImgFragment, mSelectImgFragment.getClass().getSimpleName());
        transaction1.show(mSelectImgFragment);
        transaction1.commitAllowingStateLoss();
    }

    /**
     * The filter panel gets the current form as JSON, the stock-check flag, the cache type, and a
     * flag that is false for deactivated entry and otherwise true only for from_view 4, 18, 29, 21
     * or 25. Its result comes back through RefreshFilterEvent.
     */
    private void jumpToFilterFragment() {
        FilterFragment fragment = new FilterFragment(JsonUtil.toJson(clothingInfoPageForm),
                mFromView == 18,mCacheType,
                !mIsDeact && (mFromView == 4 || mFromView == 18
                        || mFromView == 29 || mFromView == 21 || mFromView == 25));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.select_style_frame, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Reached only after the permission check in onClick passes.
     */
    private void  jumpToAddGoodsFragment(){
        Fragment mAddGoodsFragment = new AddGoodsFragment();
        FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
        transaction1.add(R.id.select_style_frame, mAddGoodsFragment, mAddGoodsFragment.getClass().getSimpleName());
        transaction1.show(mAddGoodsFragment);
        transaction1.commitAllowingStateLoss();
    }


    @Override
    public boolean onBackPressed() {
        SelectBjEvent event = new SelectBjEvent();
        if(mSelectGoodsList.size() > 0){
            event.setData(mSelectGoodsList);
        }
        AppHolder.getEventBus().onNext(event);
        return super.onBackPressed();
    }

}
