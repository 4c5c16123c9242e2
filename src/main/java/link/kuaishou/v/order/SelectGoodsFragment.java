/*
 * Lets the user search, sort, filter and page through goods, and keeps a running selection of
 * chosen goods for an order or a stock count. The arguments decide the mode: from_view picks which
 * headers, sort codes, tabs and counters show, and clothingInfoPageForm carries every query
 * parameter to SelectGoodsPresenter. Page results are applied in onSuccess and onLoadMoreSuccess
 * to one goods list that a list adapter and a grid adapter both display. Selections arrive as
 * SaleOrderClothingDTO events on the app event bus and are kept in two maps keyed by clothing id,
 * from which setAllNum recomputes the footer totals. Reloads triggered by tabs, sorting, typing,
 * filters or events all go through onRefresh, which resets paging, and detail, editor, filter, add
 * and image screens open as child fragments in select_style_frame.
 */
package link.kuaishou.v.order;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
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
import link.kuaishou.adapter.SelectGoodsAdapter;
import link.kuaishou.adapter.SelectGoodsGridAdapter;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.GoImgOrderEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.RefreshFilterEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.other.SelectImageBean;
import link.kuaishou.m.saleorder.CheckGoodsPage;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.other.GridItemDecoration;
import link.kuaishou.p.saleorder.ISelectGoodsInterface;
import link.kuaishou.p.saleorder.SelectGoodsPresenter;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.AddGoodsFragment;
import link.kuaishou.v.mine.goods.FilterFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.segtab.OnTabSelectListener;
import link.libcore.view.customview.segtab.SegmentTabLayout;

/**
 * @description 货品选择
 */

public class SelectGoodsFragment extends BaseFragment implements ISelectGoodsInterface.ISelectGoodsView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Next page number to request. onRefresh resets it to 1 and hands out page 1, leaving 2; each
     * load-more hands out the current value and then increments it, and the failure handlers step
     * it back so the same page is asked for again.
     */
    private int i = 1;

    /**
     * The single list instance given to both adapters; onSuccess clears and refills it,
     * onLoadMoreSuccess appends to it, and both adapters are notified after every change.
     */
    private List<ClothingInfoPageDTO> goodsList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private RecyclerView mRvGrid;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ISelectGoodsInterface.ISelectGoodsPresenter mISelectGoodsPresenter;
    private SelectGoodsAdapter mGoodsAdapter;
    private SelectGoodsGridAdapter mGoodsGridAdapter;
    private TextView mTvGoodsNum, mTvGoodsConfirm;
    private ImageView mIvDefault, mIvName, mIvHuoHao, mIvPrice;
    private ImageView mIv_sj_s, mIv_sj_j;
    private ImageView mIv_pd_s, mIv_pd_j;
    private ImageView mIv_ku_s, mIv_ku_j;
    private ImageView iv_zx;
    private TextView mTvMc, mTvHh;
    /**
     * Query sent with every load. Paging, keyword, sort, filter criteria, check type, shop,
     * department and customer or supplier fields all live here; each UI action changes some of
     * them and then calls onRefresh.
     */
    private ClothingInfoPageForm clothingInfoPageForm;
    /**
     * Selected quantity per clothing id, used outside stock-count mode. A quantity of 0 removes
     * the entry instead of storing 0, and setAllNum walks this map while looking up pack size in
     * mSelectGoodsList.
     */
    private Map<String, Integer> mSelectGoods = new HashMap<>();
    /**
     * Full selection per clothing id, kept in insertion order. It can be replaced wholesale by the
     * order bean in the arguments or by a GoodsEditorEvent, and getList and getSelectGoodsList
     * return this same field rather than a copy.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsList = new LinkedHashMap<>();
    /**
     * sort_by and sort_type hold the last chosen sort codes as strings; onClick turns them into
     * integers with Integer.valueOf before putting them on the form, and the default header clears
     * them to empty strings and nulls the form's sort.
     */
    private String sort_by, sort_type, mCsr_id, mCsr_name, mCommId;
    private LinearLayout mLinearLayout;
    private EditText mEdtSearch;
    private TextView mTvSearch;
    /**
     * Total selected pieces shown in the footer. A goods line with pack size above 1 counts
     * quantity times pack size. The selection editor opens only while this is positive.
     */
    private int mAllNum = 0;
    /**
     * True only for the from_view values that get the recent-sort header; only then is the
     * list/grid switch shown and the saved view type restored.
     */
    private boolean mShowGrid;
    /**
     * Current view type: true shows the 3-column grid, false the list. It is read from the
     * goods_list_type preference when mShowGrid is set and written back on every segment switch.
     */
    boolean isGrid;
    private boolean mFromEditor;
    /**
     * Mode code from the arguments, 0 when there are none. It drives header visibility, sort
     * codes, empty-view text, the adapters' extra flag and how incoming selection events are
     * merged.
     */
    private int mFromView;
    private String mDeptId;
    private View mLlDefault, mLlName, mLlHuoHao, mLlPrice;
    private View mLlSjTime, mLlPdTime, mLlKu;

    private TabLayout mTabSearch;
    private LinearLayout mLlPdYkNum;
    private TextView mTvYall, mTvKall;
    private View mGoodsFilter;
    /**
     * Clothing ids read only when btn_pack is set; a goods item whose id is in this list opens its
     * detail with btn_pack true.
     */
    private ArrayList<String> mClothingIdList;
    private boolean mCheckPre;
    private boolean mBtnPack;
    private OrderSelectBean mOrderSelectBean;
    /**
     * mCsrCateId starts empty, becomes the form's category id and is forwarded to the detail as
     * csr_cateid; mShopId fills the form's shop id.
     */
    private String mCsrCateId = "", mShopId;
    private boolean mShowOldPrice;
    /**
     * Visible only for from_view 1 and 7; a tap opens the image picker.
     */
    private TextView mGoodsAddBtn;
    private String mQrcodeNum;
    /**
     * Handed to FilterFragment. The preference branch in initView sets it to 1 through 6; it stays
     * 0 otherwise, including when deact_check is set.
     */
    private int mCacheType;
    /**
     * deact_check flag: forces all-shop scope in initView and turns off the last FilterFragment
     * flag.
     */
    private boolean mIsDeact;
    /**
     * mIsShowStock and fromOrderDetail are read from the arguments only to be forwarded unchanged
     * to the goods detail.
     */
    private boolean mIsShowStock;
    private boolean fromOrderDetail;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_select_goodsgrid_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends with onRefresh, which
        // calls it.
        mISelectGoodsPresenter = new SelectGoodsPresenter(this);
        initView();
        // The soft keyboard is requested 500 ms after the view is created instead of at once,
        // giving the newly created search box time to be attached before input is shown for it.
        mEdtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mEdtSearch);
            }
        }, 500);
    }

    private void initView() {
        // List/grid switch: index 0 is the list and index 1 the grid, as handled by the listener
        // set near the end of initView.
        SegmentTabLayout mTabLayout = xFindViewById(R.id.comm_seg_tl);
        mTabLayout.setTabData(new String[]{"列表", "九宫格"});

        mTabSearch = xFindViewById(R.id.tab_search);
        // Check tabs for all, checked today and not checked today. Positions 0, 1 and 2 map to
        // check type null, 1 and 2 in the listener below, and getCheckNumData rewrites the same
        // three titles with counts, so tab order and count must stay in step.
        List<String> stringList = new ArrayList<>();
        stringList.add("全部");
        stringList.add("今日已盘");
        stringList.add("今日未盘");
        for (String s : stringList) {
            mTabSearch.addTab(mTabSearch.newTab().setText(s));
        }
        mIv_sj_s = xFindViewById(R.id.iv_sj_s);
        mIv_sj_j = xFindViewById(R.id.iv_sj_j);
        mIv_pd_s = xFindViewById(R.id.iv_pd_s);
        mIv_pd_j = xFindViewById(R.id.iv_pd_j);
        mIv_ku_s = xFindViewById(R.id.iv_ku_s);
        mIv_ku_j = xFindViewById(R.id.iv_ku_j);
        iv_zx = xFindViewById(R.id.iv_zx);
        View ll_zx = xFindViewById(R.id.ll_zx);
        mTvMc = xFindViewById(R.id.tv_mc);
        mTvHh = xFindViewById(R.id.tv_hh);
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
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mIvDefault = xFindViewById(R.id.iv_default);
        mIvName = xFindViewById(R.id.iv_name);
        mIvHuoHao = xFindViewById(R.id.iv_huohao);
        mIvPrice = xFindViewById(R.id.iv_price);
        mLinearLayout = xFindViewById(R.id.filter);
        mGoodsAddBtn = xFindViewById(R.id.goods_add_btn);
        mLinearLayout.setOnClickListener(this);
        mGoodsFilter = xFindViewById(R.id.goods_filter);
        mGoodsFilter.setOnClickListener(this);

        ll_zx.setOnClickListener(this);
        xFindViewById(R.id.iv_add_goods).setOnClickListener(this);
        // Page 1 with 12 items per page; the keyword read here is the still-empty box and is set
        // again after the arguments fill the box.
        clothingInfoPageForm.setPageNum(1).setPageSize(12).setKeyWord(mEdtSearch.getText().toString());
        mEdtSearch.setHint("货号/名称/条码");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvGoodsConfirm.setOnClickListener(this);
        mTvGoodsNum.setOnClickListener(this);

        mEdtSearch.setRawInputType(Configuration.KEYBOARD_12KEY);

        // Attached only after the three tabs exist, so the automatic selection of the first tab
        // during addTab does not trigger a refresh before the adapters are built.
        mTabSearch.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any position outside 0 to 2 leaves the check type as it was but still reloads.
                int position = tab.getPosition();
                switch (position) {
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
                // Each tab switch reloads from page 1 with the new check type.
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Selection changes reported by the detail screens. Both branches end by recomputing the
        // totals and notifying both adapters so the visible items redraw with the new selection.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(new Consumer<SaleOrderClothingDTO>() {
            //商品选择
            @Override
            public void accept(SaleOrderClothingDTO saleOrderClothingDTO) throws Exception {
                if (mFromView == 18) {//商品盘存，有商品就覆盖
                    // An event is stored only if it is confirmed or its goods are already in the
                    // selection, so an unconfirmed first edit is dropped; mSelectGoods is not
                    // touched here, since setAllNum reads only mSelectGoodsList in this mode.
                    if (saleOrderClothingDTO.isConfirm() || mSelectGoodsList.containsKey(saleOrderClothingDTO.getClothingId())) {
                        mSelectGoodsList.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                    }
                    setAllNum();
                    mGoodsAdapter.notifyDataSetChanged();
                    mGoodsGridAdapter.notifyDataSetChanged();
                } else {
                    // Otherwise the reported total decides: 0 removes the goods from both maps,
                    // any other value replaces its entries, e.g. a DTO with total 5 stores 5 under
                    // its clothing id in mSelectGoods and the DTO itself in mSelectGoodsList.
                    if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                        mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                        mSelectGoodsList.remove(saleOrderClothingDTO.getClothingId());
                    } else {
                        mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO.getAllSelectNum());
                        mSelectGoodsList.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                    }
                    setAllNum();
                    mGoodsAdapter.notifyDataSetChanged();
                    mGoodsGridAdapter.notifyDataSetChanged();
                }
            }
        }));

        // Filter results arrive as a form. setData copies only the filter criteria, so keyword,
        // sort, paging and shop settings survive, and the list then reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshFilterEvent.class).subscribe(event -> {
            setData(event.getClothingInfoPageForm());
            onRefresh();
        }));

        // A goods detail can also be opened by event, which goes to the same method an item tap
        // uses.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoImgOrderEvent.class).subscribe(event -> {
            jumpToSelectTypeFragment(event.getClothingInfoPageDTO());
        }));

        // Without arguments every mode field keeps its Java default (from_view 0, null strings,
        // false flags) and only the recycler setup, listeners and first refresh run.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsShowStock = bundle.getBoolean("refresh_stock");
            mShowOldPrice = bundle.getBoolean("show_old_price", true);
            fromOrderDetail = bundle.getBoolean("from_order_detail");

            mDeptId = bundle.getString("dept_id", "");
            clothingInfoPageForm.setDeptId(mDeptId);

            mFromView = bundle.getInt("from_view");
            mQrcodeNum = bundle.getString("comm_data_2", "");
            mCsr_id = bundle.getString("csr_id", "");
            // The same csr_id is sent as the other-supply id for from_view 21 and 25 and as the
            // customer id for every other mode, so only one of those two form fields is set.
            if (mFromView == 21 || mFromView == 25) {
                clothingInfoPageForm.setOtherSupplyId(mCsr_id);
            } else {
                clothingInfoPageForm.setCsrCustomerId(mCsr_id);
            }

            boolean dbLogging = bundle.getBoolean("db_check");
            boolean outLogging = bundle.getBoolean("out_check");
            mIsDeact = bundle.getBoolean("deact_check");
            // These modes relabel the first two sort headers as this customer's recent and
            // everyone's recent, show the recent header in place of the default one and enable the
            // list/grid switch.
            if (mFromView == 1
                    || mFromView == 7
                    || mFromView == 2
                    || mFromView == 8
                    || mFromView == 19
                    || mFromView == 20
                    || mFromView == 33) {
                mTvMc.setText("此客最近");
                mTvHh.setText("全体最近");
                ll_zx.setVisibility(View.VISIBLE);
                mLlDefault.setVisibility(View.GONE);
                mShowGrid = true;
            }

            // Shop scope: the first matching flag wins, in the order db_check, out_check,
            // deact_check, then from_view. Each preference-backed case sets showAllShop to 1 only
            // when its saved string is exactly "1" and to 0 otherwise, including when nothing is
            // saved; deact_check sets 1 unconditionally, and other from_view values leave
            // showAllShop unset.
            if (dbLogging) {
                String showAll = SPUtil.getString("goods_tb_select");
                mCacheType = 4;
                if (StringUtil.isNotEmpty(showAll) && "1".equals(showAll))
                    clothingInfoPageForm.setShowAllShop(1);
                else clothingInfoPageForm.setShowAllShop(0);
            } else if (outLogging) {
                String showAll = SPUtil.getString("goods_output_select");
                mCacheType = 2;
                if (StringUtil.isNotEmpty(showAll) && "1".equals(showAll))
                    clothingInfoPageForm.setShowAllShop(1);
                else clothingInfoPageForm.setShowAllShop(0);
            } else if (mIsDeact) {
                clothingInfoPageForm.setShowAllShop(1);
            } else {
                switch (mFromView) {
                    case 18: {//商品盘存
                        String showAll = SPUtil.getString("goods_check_select");
                        mCacheType = 3;
                        if (StringUtil.isNotEmpty(showAll) && "1".equals(showAll))
                            clothingInfoPageForm.setShowAllShop(1);
                        else clothingInfoPageForm.setShowAllShop(0);
                    }
                    break;
                    case 4: {//商品采购入库
                        String showAll = SPUtil.getString("goods_input_select");
                        mCacheType = 1;
                        if (StringUtil.isNotEmpty(showAll) && "1".equals(showAll))
                            clothingInfoPageForm.setShowAllShop(1);
                        else clothingInfoPageForm.setShowAllShop(0);
                    }
                    break;
                    case 21: {//商品采购
                        String showAll = SPUtil.getString("goods_cg_select");
                        mCacheType = 5;
                        if (StringUtil.isNotEmpty(showAll) && "1".equals(showAll))
                            clothingInfoPageForm.setShowAllShop(1);
                        else clothingInfoPageForm.setShowAllShop(0);
                        // The purchase modes also search by the supplier's item number, so the
                        // hint lists it.
                        mEdtSearch.setHint("货号/名称/条码/供应商货号");
                    }
                    break;
                    case 25: {//商品采购退货
                        String showAll = SPUtil.getString("goods_cgback_select");
                        mCacheType = 6;
                        if (StringUtil.isNotEmpty(showAll) && "1".equals(showAll))
                            clothingInfoPageForm.setShowAllShop(1);
                        else clothingInfoPageForm.setShowAllShop(0);
                        mEdtSearch.setHint("货号/名称/条码/供应商货号");
                    }
                    break;
                }
            }

            // The saved list/grid choice is honoured only when the switch is shown; otherwise
            // isGrid stays false and the list is used. setCurrentTab runs before the segment
            // listener is attached, so restoring the tab does not write the preference again.
            if (mShowGrid) {
                mTabLayout.setVisibility(View.VISIBLE);
                isGrid = SPUtil.getBoolean("goods_list_type", false);
                if (isGrid) {
                    mTabLayout.setCurrentTab(1);
                }
                mGoodsFilter.setVisibility(View.VISIBLE);
                mLinearLayout.setVisibility(View.GONE);
            } else {
                mTabLayout.setVisibility(View.GONE);
                mGoodsFilter.setVisibility(View.GONE);
                mLinearLayout.setVisibility(View.VISIBLE);
            }

            mCsr_name = bundle.getString("csr_name", "");
            mCommId = bundle.getString("comm_id", "");

            mCsrCateId = bundle.getString("csr_cateid", "");
            clothingInfoPageForm.setCategoryId(mCsrCateId);

            clothingInfoPageForm.setCsrCustomerName(mCsr_name);
            mFromEditor = bundle.getBoolean("order_editor", false);
            // In editor mode the comm_id value is also sent as the form's order id.
            if (mFromEditor) {
                clothingInfoPageForm.setOrderId(mCommId);
            }
            mShopId = bundle.getString("shop_id", "");
            clothingInfoPageForm.setShopId(mShopId);
            mOrderSelectBean = (OrderSelectBean) bundle.getSerializable("comm_data");

            mBtnPack = bundle.getBoolean("btn_pack");
            mCheckPre = bundle.getBoolean("check_pre");
            if (mBtnPack) {
                mClothingIdList = bundle.getStringArrayList("clothing_id_list");
            }

            // An incoming order bean replaces the empty selection map with the bean's own map, so
            // earlier picks are shown as selected.
            if (mOrderSelectBean != null) {
                mSelectGoodsList = mOrderSelectBean.getData();
            }

            // Seeds mSelectGoods and the total from the incoming selection, skipping null values.
            // Example: quantity 3 with pack size 4 adds 12, while quantity 3 with pack size 1 or 0
            // adds 3.
            for (Map.Entry<String, SaleOrderClothingDTO> s : mSelectGoodsList.entrySet()) {
                SaleOrderClothingDTO saleOrderClothingDTO = s.getValue();
                if (saleOrderClothingDTO != null) {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO.getAllSelectNum());
                    if (saleOrderClothingDTO.getSelectPackNum() > 1) {
                        mAllNum += saleOrderClothingDTO.getAllSelectNum() * saleOrderClothingDTO.getSelectPackNum();
                    } else {
                        mAllNum += saleOrderClothingDTO.getAllSelectNum();
                    }
                }
            }

            if (mFromView == 1
                    || mFromView == 7) {
                mGoodsAddBtn.setVisibility(View.VISIBLE);
            } else {
                mGoodsAddBtn.setVisibility(View.GONE);
            }
            // Stock-count mode shows gain and loss totals instead of a selected count, so it goes
            // through setAllNum; other modes print the total summed above.
            if (mFromView == 18) {
                setAllNum();
            } else {
                mTvGoodsNum.setText("已选择（" + mAllNum + "）");
            }

            // A code passed as comm_data_2 prefills the search box. The keyword is copied to the
            // form here because the text-change stream set up below skips this initial value.
            mEdtSearch.setText(mQrcodeNum);
            clothingInfoPageForm.setKeyWord(mEdtSearch.getText().toString());

            // Price sorting is hidden for these four modes; the same set turns on the extra
            // boolean given to both adapters in initRecycler.
            if (mFromView == 4
                    || mFromView == 30
                    || mFromView == 31
                    || mFromView == 18) {
                mLlPrice.setVisibility(View.GONE);
            } else {
                mLlPrice.setVisibility(View.VISIBLE);
            }

            // Stock-count mode swaps the header to listing-time, check-time and stock sorts, shows
            // the check tabs and gain/loss counters and hides the selected counter. Other modes
            // hide all of those and show the name and item-number sorts, with the default sort
            // hidden for the customer modes listed below.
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
                if (mFromView == 1
                        || mFromView == 7
                        || mFromView == 2
                        || mFromView == 8
                        || mFromView == 19
                        || mFromView == 20) {
                    mLlDefault.setVisibility(View.GONE);
                } else {
                    mLlDefault.setVisibility(View.VISIBLE);
                }
                mLlHuoHao.setVisibility(View.VISIBLE);
                mLlName.setVisibility(View.VISIBLE);

                mLlPdYkNum.setVisibility(View.GONE);
                mTvGoodsNum.setVisibility(View.VISIBLE);
            }
        }

        // Adapters are built only after the arguments are read, because their flag and empty text
        // depend on from_view and mShowOldPrice and their visibility on isGrid.
        initRecycler();
        //进入编辑界面
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(event -> {
            // The selection editor returns the whole edited map. It replaces mSelectGoodsList and
            // mSelectGoods is rebuilt from it, so goods removed in the editor disappear from both
            // maps and from the total.
            mSelectGoodsList = event.getMap();
            mSelectGoods.clear();
            for (Map.Entry<String, SaleOrderClothingDTO> s : mSelectGoodsList.entrySet()) {
                SaleOrderClothingDTO saleOrderClothingDTO = s.getValue();
                mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO.getAllSelectNum());
            }
            setAllNum();
            mGoodsAdapter.notifyDataSetChanged();
            mGoodsGridAdapter.notifyDataSetChanged();
        }));

        // A goods-management refresh event reloads the list from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshGoodsManageEvent.class).subscribe(event -> {
            onRefresh();
        }));

        // The text present at subscription time is skipped, which keeps the final onRefresh()
        // below the only initial load. Later edits refresh after 500 ms of no typing.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        clothingInfoPageForm.setKeyWord(charSequence.toString());
                        onRefresh();
                    }
                }));

        xFindViewById(R.id.ll_default).setOnClickListener(this);
        xFindViewById(R.id.ll_name).setOnClickListener(this);
        xFindViewById(R.id.ll_huohao).setOnClickListener(this);
        xFindViewById(R.id.ll_price).setOnClickListener(this);
        xFindViewById(R.id.iv_back).setOnClickListener(this);

        mGoodsAddBtn.setOnClickListener(this);
        mLlSjTime.setOnClickListener(this);
        mLlPdTime.setOnClickListener(this);
        mLlKu.setOnClickListener(this);

        // Switching only toggles which recycler is visible and saves the choice; no reload is
        // made, since both adapters show the same list.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    isGrid = false;
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mRvGrid.setVisibility(View.GONE);
                } else if (position == 1) {
                    isGrid = true;
                    mRecyclerView.setVisibility(View.GONE);
                    mRvGrid.setVisibility(View.VISIBLE);
                }
                SPUtil.saveboolean("goods_list_type", isGrid);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The one initial load, run after every listener, subscription and adapter is in place.
        onRefresh();
    }

    /**
     * Builds the list and the 3-column grid over the same goodsList. Each adapter's load-more
     * callback requests the next page only while load-more is enabled, which onRefresh turns off
     * and the success handlers turn back on when more pages exist.
     */
    private void initRecycler() {
        mRecyclerView = xFindViewById(R.id.goods_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // The boolean is true for from_view 4, 30, 31 and 18, the same modes whose price sort
        // header is hidden.
        mGoodsAdapter = new SelectGoodsAdapter(goodsList, this, mFromView == 4 || mFromView == 30 || mFromView == 31 || mFromView == 18, mShowOldPrice);
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            //上拉加载更多
            LogUtil.w("loadtest", "setOnLoadMoreListener");
            if (mGoodsAdapter.isLoadMoreEnable()) {
                // Page numbers continue from the counter: after a refresh i is 2, so this call
                // asks for page 2 and leaves i at 3.
                clothingInfoPageForm.setPageNum(i++);
                mISelectGoodsPresenter.getMoreData(clothingInfoPageForm);
            }
        }, mRecyclerView);
        View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);

        TextView tvRefresh = emptyView.findViewById(R.id.tv_refresh);
        // Empty-state text differs for from_view 30 and 31; every other mode gets the generic
        // no-data text. The grid below repeats the same choice for its own empty view.
        if (mFromView == 30) {
            tvRefresh.setText("该仓库暂无次品~");
        } else if (mFromView == 31) {
            tvRefresh.setText("该门店暂无样衣~");
        } else {
            tvRefresh.setText("暂无数据~");
        }
        mGoodsAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mGoodsAdapter);

        mRvGrid = xFindViewById(R.id.goods_list_recyclerView2);
        // The grid uses 3 columns, and the decoration is given the same column count so its
        // spacing matches.
        mRvGrid.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 3));
        mRvGrid.addItemDecoration(new GridItemDecoration(AppHolder.getApplicationContext(), 6, 3));

        mGoodsGridAdapter = new SelectGoodsGridAdapter(R.layout.order_select_goods_grid, goodsList, true, this, mFromView == 4 || mFromView == 30 || mFromView == 31 || mFromView == 18, mShowOldPrice);
        mGoodsGridAdapter.setOnLoadMoreListener(() -> {
            //上拉加载更多
            LogUtil.w("loadtest", "setOnLoadMoreListener");
            if (mGoodsGridAdapter.isLoadMoreEnable()) {
                clothingInfoPageForm.setPageNum(i++);
                mISelectGoodsPresenter.getMoreData(clothingInfoPageForm);
            }
        }, mRvGrid);
        View emptyView2 = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRvGrid.getParent(), false);
        TextView tvRefresh2 = emptyView2.findViewById(R.id.tv_refresh);

        if (mFromView == 30) {
            tvRefresh2.setText("该仓库暂无次品~");
        } else if (mFromView == 31) {
            tvRefresh2.setText("该门店暂无样衣~");
        } else {
            tvRefresh2.setText("暂无数据~");
        }
        mGoodsGridAdapter.setEmptyView(emptyView2);
        mRvGrid.setAdapter(mGoodsGridAdapter);

        // isGrid has already been restored from preferences at this point, so the initial
        // visibility matches the segment control.
        if (isGrid) {
            mRecyclerView.setVisibility(View.GONE);
            mRvGrid.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mRvGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Copies only the filter criteria from a form produced by the filter screen. Keyword, paging,
     * sort, check type, shop, department, customer and order fields are left as they are;
     * showAllShop is copied too, so the filter screen can override the scope chosen in initView.
     */
    private void setData(ClothingInfoPageForm clothingInfoPageForm1) {
        clothingInfoPageForm.setLabel(clothingInfoPageForm1.getLabel());
        clothingInfoPageForm.setBrand(clothingInfoPageForm1.getBrand());
        clothingInfoPageForm.setDesigner(clothingInfoPageForm1.getDesigner());
        clothingInfoPageForm.setCategory(clothingInfoPageForm1.getCategory());
        clothingInfoPageForm.setSex(clothingInfoPageForm1.getSex());
        clothingInfoPageForm.setQuality(clothingInfoPageForm1.getQuality());
        clothingInfoPageForm.setStyle(clothingInfoPageForm1.getStyle());
        clothingInfoPageForm.setSeason(clothingInfoPageForm1.getSeason());
        clothingInfoPageForm.setYear(clothingInfoPageForm1.getYear());
        clothingInfoPageForm.setBuyer(clothingInfoPageForm1.getBuyer());
        clothingInfoPageForm.setSupplier(clothingInfoPageForm1.getSupplier());
        clothingInfoPageForm.setShowType(clothingInfoPageForm1.getShowType());
        clothingInfoPageForm.setShowAllShop(clothingInfoPageForm1.getShowAllShop());

        clothingInfoPageForm.setOnline(clothingInfoPageForm1.getOnline());
        clothingInfoPageForm.setSupplyNo(clothingInfoPageForm1.getSupplyNo());
        clothingInfoPageForm.setSupplyId(clothingInfoPageForm1.getSupplyId());
        clothingInfoPageForm.setSupplyName(clothingInfoPageForm1.getSupplyName());
    }

    /**
     * Recomputes the footer totals from the selection maps and writes them to the visible
     * counters.
     */
    private void setAllNum() {
        // Stock-count mode splits each size's gain/loss value by sign: sizes with +2, -3 and 0
        // give gain 2 and loss 3, and a 0 adds nothing to either total.
        if (mFromView == 18) {//盘库
            int pdYall = 0;
            int pdKall = 0;

            if (mSelectGoodsList != null) {
                for (Map.Entry<String, SaleOrderClothingDTO> s : mSelectGoodsList.entrySet()) {
                    SaleOrderClothingDTO saleOrderClothingDTO = s.getValue();
                    //每一个商品，多颜色
                    for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : saleOrderClothingDTO.getClothingInfoDTOS()) {
                        for (ClothingChooseSizeDTO clothingChooseSizeDTO : saleOrderClothingInfoDTO.getSizeList()) {
                            if (clothingChooseSizeDTO.getYkNum() > 0) {
                                pdYall += clothingChooseSizeDTO.getYkNum();
                            } else {
                                pdKall += Math.abs(clothingChooseSizeDTO.getYkNum());
                            }
                        }
                    }
                }
            }
            mTvYall.setText("盘盈 " + pdYall);
            mTvKall.setText("盘亏 " + pdKall);
        } else {
            // The total is rebuilt from zero each time. Ids missing from mSelectGoodsList are
            // skipped, and a pack size above 1 multiplies the quantity, e.g. quantity 2 with pack
            // size 6 counts as 12.
            mAllNum = 0;
            for (Map.Entry<String, Integer> s : mSelectGoods.entrySet()) {

                int curNum = s.getValue();

                SaleOrderClothingDTO saleOrderClothingDTO = mSelectGoodsList.get(s.getKey());
                if (saleOrderClothingDTO != null) {
                    if (saleOrderClothingDTO.getSelectPackNum() > 1) {
                        curNum = curNum * saleOrderClothingDTO.getSelectPackNum();
                    }
                    mAllNum += curNum;
                }
            }
            mTvGoodsNum.setText("已选择（" + mAllNum + "）");
        }
    }

    /**
     * Applies a fresh first page: the list is cleared and refilled rather than appended to, so
     * this handler is meant for page 1 only. Afterwards the refresh spinner and any load-more
     * state are cleared on both adapters.
     */
    @Override
    public void onSuccess(PageInfo<ClothingInfoPageDTO> data) {
        // With no further page, load-more stays off and each adapter gets an end-of-list footer.
        // Two separate text views are made because an Android view can have only one parent.
        if (!data.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
            mGoodsGridAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("到底了");
            mGoodsAdapter.setFooterView(textView);

            TextView textView2 = new TextView(getActivity());
            textView2.setGravity(Gravity.CENTER);
            textView2.setPadding(0, 10, 0, 10);
            textView2.setText("到底了");
            mGoodsGridAdapter.setFooterView(textView2);
        } else {
            // When more pages exist again, footers left from an earlier end-of-list are removed
            // and load-more is re-enabled.
            mGoodsAdapter.removeAllFooterView();
            mGoodsAdapter.setEnableLoadMore(true);
            mGoodsGridAdapter.removeAllFooterView();
            mGoodsGridAdapter.setEnableLoadMore(true);
        }
        LogUtil.w("loadtest", "onSuccess");
        goodsList.clear();
        goodsList.addAll(data.getList());
        mGoodsAdapter.notifyDataSetChanged();
        mGoodsGridAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
        mGoodsGridAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreSuccess(PageInfo<ClothingInfoPageDTO> data) {
        LogUtil.w("loadtest", "onLoadMoreSuccess");
        if (!data.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
            mGoodsGridAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("到底了");
            mGoodsAdapter.setFooterView(textView);

            TextView textView2 = new TextView(getActivity());
            textView2.setGravity(Gravity.CENTER);
            textView2.setPadding(0, 10, 0, 10);
            textView2.setText("到底了");
            mGoodsGridAdapter.setFooterView(textView2);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
            mGoodsGridAdapter.setEnableLoadMore(true);
        }
        goodsList.addAll(data.getList());
        mGoodsAdapter.notifyDataSetChanged();
        mGoodsAdapter.loadMoreComplete();

        mGoodsGridAdapter.notifyDataSetChanged();
        mGoodsGridAdapter.loadMoreComplete();
    }

    @Override
    public void onFail(String msg) {
        // On failure the list is left unchanged, and only the loading indicators are cleared. A
        // failed later page is asked for again on the next load-more.
        if (clothingInfoPageForm.getPageNum() > 1) {
            i--;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
        mGoodsGridAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFail(String msg) {
        // Steps the counter back so the failed page is requested again: a failed page 3 had left i
        // at 4, and this puts it back to 3.
        i--;
        mGoodsAdapter.loadMoreComplete();
        mGoodsGridAdapter.loadMoreComplete();
    }

    /**
     * Opens the goods detail for one item as a child fragment over select_style_frame, forwarding
     * the mode arguments this fragment was started with so the detail applies the same rules.
     */
    @Override
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO ClothingInfoPageDTO) {
        Fragment startFragment = new SelectGoodsStyleFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle bundle = new Bundle();
        bundle.putBoolean("show_old_price", mShowOldPrice);
        bundle.putBoolean("from_order_detail", fromOrderDetail);
        bundle.putString("dept_id", mDeptId);
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, ClothingInfoPageDTO);
        bundle.putInt("from_view", mFromView);
        bundle.putString("csr_id", mCsr_id);
        bundle.putString("csr_name", mCsr_name);
        bundle.putString("csr_cateid", mCsrCateId);
        bundle.putBoolean("order_editor", mFromEditor);
        bundle.putBoolean("refresh_stock", mIsShowStock);
        bundle.putBoolean("check_pre", mCheckPre);
        bundle.putString("comm_id", mCommId);

        // btn_pack is forwarded only for goods whose id is in the pack list; every other item
        // opens without it.
        if (mBtnPack && mClothingIdList != null && mClothingIdList.contains(ClothingInfoPageDTO.getClothingId())) {
            bundle.putBoolean("btn_pack", true);
        }
        //编辑状态带入初始数据
        if (mSelectGoodsList.containsKey(ClothingInfoPageDTO.getClothingId())) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, mSelectGoodsList.get(ClothingInfoPageDTO.getClothingId()));
        }

        startFragment.setArguments(bundle);

        fragmentTransaction.setCustomAnimations(R.anim.slide_bottom_in, 0);
        fragmentTransaction.add(R.id.select_style_frame, startFragment, startFragment.getClass().getSimpleName());
        fragmentTransaction.show(startFragment);
        // commitAllowingStateLoss lets the transaction run even after the fragment's state has
        // been saved, at the cost that the added fragment is not kept if that state is later
        // restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every reload goes through here. It resets paging, shows the spinner and disables load-more
     * on both adapters so a scroll cannot request page 2 while page 1 is pending, then requests
     * page 1, leaving i at 2.
     */
    @Override
    public void onRefresh() {
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mGoodsAdapter.setEnableLoadMore(false);
        mGoodsGridAdapter.setEnableLoadMore(false);
        clothingInfoPageForm.setPageNum(i++);
        mISelectGoodsPresenter.getData(clothingInfoPageForm);
    }

    @Override
    public Map<String, Integer> getSelectGoods() {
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
    public Map<String, SaleOrderClothingDTO> getList() {
        return mSelectGoodsList;
    }

    @Override
    public void getCheckNumData(CheckGoodsPage data) {
        mTabSearch.getTabAt(0).setText("全部(" + data.getTotalQty() + ")");
        mTabSearch.getTabAt(1).setText("今日已盘(" + data.getAlreadyQty() + ")");
        mTabSearch.getTabAt(2).setText("今日未盘(" + data.getNotQty() + ")");
    }

    public Map<String, SaleOrderClothingDTO> getSelectGoodsList() {
        return mSelectGoodsList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_num: {//已选择
                // Opens the selection editor only when something is selected, passing the
                // selection wrapped in an OrderSelectBean together with from_view; in stock-count
                // mode this counter is hidden.
                if (mAllNum > 0) {
                    Fragment fragment = new SelectGoodsEditorFragment();
                    FragmentManager fragmentManager = getChildFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    //把已经选择的商品传过去
                    if (mSelectGoodsList != null) {
                        Bundle bundle = new Bundle();
                        OrderSelectBean orderSelectBean = new OrderSelectBean();
                        orderSelectBean.setData(mSelectGoodsList);
                        bundle.putSerializable("comm_data", orderSelectBean);
                        bundle.putInt("from_view", mFromView);
                        fragment.setArguments(bundle);
                    }

                    fragmentTransaction.setCustomAnimations(R.anim.slide_bottom_in, 0);
                    fragmentTransaction.add(R.id.select_style_frame, fragment, fragment.getClass().getSimpleName());
                    fragmentTransaction.show(fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
            break;
            case R.id.iv_add_goods: {//添加商品
                // The add-goods screen opens only when Tools.checkPermission passes for the
                // goods-management add and edit permission.
                if (Tools.checkPermission("商品管理添加与编辑")) {
                    jumpToAddGoodsFragment();
                }
            }
            break;
            // Confirm and back share one handler, so confirming needs no separate step; the
            // selection itself is read by callers through getList or getSelectGoodsList.
            case R.id.tv_goods_confirm://确认
            case R.id.iv_back://返回
                onBackPressed();
                break;
            case R.id.tv_search: {//搜索
                onRefresh();
            }
            break;
            case R.id.ll_default: {//默认
                // Resets sorting to the server default: the header arrows are hidden and the
                // form's sort fields set to null.
                sort_by = "";
                sort_type = "";
                mIvDefault.setVisibility(View.VISIBLE);
                mIvName.setVisibility(View.INVISIBLE);
                mIvHuoHao.setVisibility(View.INVISIBLE);
                mIvPrice.setVisibility(View.INVISIBLE);

                clothingInfoPageForm.setSortBy(null);
                clothingInfoPageForm.setSortType(null);
                onRefresh();
            }
            break;
            case R.id.ll_zx: {//最近
                // Recent sort uses code 1. sort_type is 2 on the first tap and 1 on the next,
                // alternating through the icon's selected state.
                sort_by = "1";
                if (iv_zx.isSelected()) {
                    iv_zx.setSelected(false);
                    sort_type = "1";
                    iv_zx.setImageResource(R.mipmap.ic_double_s_s);
                } else {
                    iv_zx.setSelected(true);
                    sort_type = "2";
                    iv_zx.setImageResource(R.mipmap.ic_double_j_s);
                }
                mIvDefault.setVisibility(View.INVISIBLE);
                iv_zx.setVisibility(View.VISIBLE);
                // Only the other headers' icons are reset, not their selected state, so going back
                // to a header continues its own alternation.
                mIvName.setImageResource(R.mipmap.ic_double_un);
                mIvHuoHao.setImageResource(R.mipmap.ic_double_un);
                mIvPrice.setImageResource(R.mipmap.ic_double_un);

                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
            }
            break;
            case R.id.ll_name: {//名称
                // In the customer modes code 1 belongs to recent, so name, item number and price
                // use 2, 3 and 4 there and 1, 2 and 3 in every other mode.
                if (mFromView == 7
                        || mFromView == 1
                        || mFromView == 2
                        || mFromView == 8
                        || mFromView == 19
                        || mFromView == 20) {
                    // In those modes name sorting needs a customer; without a customer id or name
                    // a toast is shown and neither the sort nor the list changes.
                    if (StringUtil.isEmpty(mCsr_id) && StringUtil.isEmpty(mCsr_name)) {
                        ToastUtils.showShort("请先选择客户！");
                        return;
                    }
                    sort_by = "2";
                } else {
                    sort_by = "1";
                }
                // The same toggle as the other headers: first tap gives sort_type 2, the next
                // gives 1.
                if (mIvName.isSelected()) {
                    mIvName.setSelected(false);
                    sort_type = "1";
                    mIvName.setImageResource(R.mipmap.ic_double_s_s);
                } else {
                    mIvName.setSelected(true);
                    sort_type = "2";
                    mIvName.setImageResource(R.mipmap.ic_double_j_s);
                }
                iv_zx.setImageResource(R.mipmap.ic_double_un);
                mIvDefault.setVisibility(View.INVISIBLE);
                mIvHuoHao.setImageResource(R.mipmap.ic_double_un);
                mIvPrice.setImageResource(R.mipmap.ic_double_un);

                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
            }
            break;
            case R.id.ll_huohao: {//货号
                if (mFromView == 7
                        || mFromView == 1
                        || mFromView == 2
                        || mFromView == 8
                        || mFromView == 19
                        || mFromView == 20) {
                    sort_by = "3";
                } else {
                    sort_by = "2";
                }
                if (mIvHuoHao.isSelected()) {
                    mIvHuoHao.setSelected(false);
                    sort_type = "1";
                    mIvHuoHao.setImageResource(R.mipmap.ic_double_s_s);
                } else {
                    mIvHuoHao.setSelected(true);
                    sort_type = "2";
                    mIvHuoHao.setImageResource(R.mipmap.ic_double_j_s);
                }
                iv_zx.setImageResource(R.mipmap.ic_double_un);
                mIvDefault.setVisibility(View.INVISIBLE);
                mIvName.setImageResource(R.mipmap.ic_double_un);
                mIvPrice.setImageResource(R.mipmap.ic_double_un);

                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
            }
            break;
            case R.id.ll_price: {//价格
                if (mFromView == 7
                        || mFromView == 1
                        || mFromView == 2
                        || mFromView == 8
                        || mFromView == 19
                        || mFromView == 20) {
                    sort_by = "4";
                } else {
                    sort_by = "3";
                }
                if (mIvPrice.isSelected()) {
                    mIvPrice.setSelected(false);
                    sort_type = "1";
                    mIvPrice.setImageResource(R.mipmap.ic_double_s_s);
                } else {
                    mIvPrice.setSelected(true);
                    sort_type = "2";
                    mIvPrice.setImageResource(R.mipmap.ic_double_j_s);
                }
                iv_zx.setImageResource(R.mipmap.ic_double_un);
                mIvDefault.setVisibility(View.INVISIBLE);
                mIvName.setImageResource(R.mipmap.ic_double_un);
                mIvHuoHao.setImageResource(R.mipmap.ic_double_un);

                clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
                clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
                onRefresh();
            }
            break;
            case R.id.ll_sj_time: {//上架时间
                // Stock-count sorts use code 1 for listing time, 2 for check time and 3 for stock.
                // Each header has two arrows: a tap selects the j arrow with type 2 unless it is
                // already selected, in which case it selects the s arrow with type 1, and the
                // other two headers' arrows are cleared.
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
            }
            break;
            case R.id.ll_pd_time: {//盘点时间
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
            }
            break;
            case R.id.ll_ku: {//库存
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
            }
            break;
            case R.id.goods_add_btn: {//选择图片
                jumpToSelectImg();
            }
            break;
        }

        // The filter buttons have no case in the switch above; either of the two ids opens the
        // filter screen.
        if (v.getId() == R.id.goods_filter || v.getId() == R.id.filter) {
            jumpToFilterFragment();
        }
    }

    /**
     * Opens the image picker as a child fragment, carrying the mode and a JSON copy of the current
     * query form in a SelectImageBean.
     */
    private void jumpToSelectImg() {
        Fragment fragment = new SelectImageFragment();

        Bundle bundle = new Bundle();

        SelectImageBean orderSelectBean = new SelectImageBean();
        orderSelectBean.setFromView(mFromView);
        orderSelectBean.setJsonData(JsonUtil.toJson(clothingInfoPageForm));
        bundle.putSerializable("comm_data", orderSelectBean);

        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.select_style_frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void jumpToFilterFragment() {
        // The filter screen gets the current form as JSON, whether this is stock-count mode, the
        // cache type from initView, and a flag that is true for from_view 4, 18, 29, 21 and 25
        // unless deact_check was set. RefreshFilterEvent, handled in initView, applies its
        // results.
        Fragment fragment = new FilterFragment(JsonUtil.toJson(clothingInfoPageForm), mFromView == 18, mCacheType, !mIsDeact && (mFromView == 4 || mFromView == 18 || mFromView == 29 || mFromView == 21 || mFromView == 25));

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.select_style_frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void jumpToAddGoodsFragment() {
        // Opens the add-goods screen as a child fragment with no arguments.
        Fragment fragment = new AddGoodsFragment();

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.select_style_frame, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
