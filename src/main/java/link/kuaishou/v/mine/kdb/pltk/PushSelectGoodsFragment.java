/*
 * Shows a paged, searchable and sortable goods list in which the user picks items and gives each a
 * price, then sends the picked set out on the app event bus when the screen is left. A single
 * ClothingInfoPageForm holds the query. It is filled from the fragment arguments and stored
 * preferences, then changed by the search box, the tabs, the sort headers and filter events. Each
 * change goes through onRefresh back to page one, and the presenter answers through onSuccess,
 * onLoadMoreSuccess or the two fail callbacks. The selection is kept in two maps keyed by clothing
 * id: one holds the price string and one holds the item object. The price dialog and setPlPrice
 * keep the two maps in step, and the count label reads from them.
 */
package link.kuaishou.v.mine.kdb.pltk;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.PushSelectGoodsAdapter;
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
 * Serves as the presenter's view and the swipe-refresh listener. It is also the single click
 * handler for the search, back and confirm buttons, the add icon, the filter bar and every sort
 * column.
 */
public class PushSelectGoodsFragment extends BaseFragment implements IQuoSelectGoodsInterface.ISelectGoodsView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private IQuoSelectGoodsInterface.ISelectGoodsPresenter mISelectGoodsPresenter;
    private TextView mTvGoodsNum;
    private TextView mTvGoodsConfirm;
    private EditText mEdtSearch;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private PushSelectGoodsAdapter mGoodsAdapter;
    private ImageView mIvDefault;
    private ImageView mIvName;
    private ImageView mIvHuoHao;
    private ImageView mIvPrice;
    /**
     * Number of the next page to request. onRefresh resets it to 1 and requests page 1, which
     * leaves it at 2. Each load-more requests the current value and then advances it, and a failed
     * load-more steps it back so the same page is asked for again.
     */
    private int i = 1;
    private List<ClothingInfoPageDTO> goodsList = new ArrayList<>();
    /**
     * Maps clothing id to the chosen price string. Its size is the count shown in the label, and
     * getSelectGoods hands out this same instance.
     */
    private Map<String, String> mSelectGoods = new HashMap<>();
    /**
     * Maps clothing id to the selected item object for the same selection. It starts as an
     * insertion-ordered map, but it is replaced by the quote data from the comm_data argument when
     * that argument is present.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoodsList = new LinkedHashMap<>();
    /**
     * Screen code taken from the from_view argument. It decides the supplier-or-customer id field,
     * the stored filter preference, which sort columns show, the adapter flag and the empty-list
     * text. Code 18 switches to the tabbed layout with the sj, pd and ku columns.
     */
    private int mFromView;
    /**
     * Count of the non-null items read from the arguments. setAllNum later overwrites it with the
     * size of mSelectGoods.
     */
    private int mAllNum = 0;
    private ClothingInfoPageForm clothingInfoPageForm;
    /**
     * Hold the sort codes as strings for the presenter. They are null until a header is tapped and
     * empty after the default header is tapped.
     */
    private String sort_type;
    private String sort_by;
    private LinearLayout mLinearLayout;
    private String mCsr_id;
    private TextView mGoodsAddBtn;
    private String mCsrCateId = "";
    private boolean mBtnPack;
    private ArrayList<String> mClothingIdList;
    private LinearLayout mLlPdYkNum;
    private ImageView mIv_sj_s;
    private ImageView mIv_sj_j;
    private ImageView mIv_pd_s;
    private ImageView mIv_pd_j;
    private ImageView mIv_ku_s;
    private ImageView mIv_ku_j;
    private TabLayout mTabSearch;
    private View mLlDefault;
    private View mLlName;
    private View mLlHuoHao;
    private View mLlSjTime;
    private View mLlPdTime;
    private View mLlKu;
    private TextView mTvYall;
    private TextView mTvKall;
    private String mCsr_name;
    private boolean mIsShowStock;
    private String mQrcodeNum;
    private OrderSelectBean mOrderSelectBean;
    private View mLlPrice;
    private boolean fromOrderDetail;
    /**
     * Filter preference bucket passed to FilterFragment. It is set to 4, 2, 1, 5, 6 or 3 by
     * whichever branch of the argument parsing matches, and stays 0 otherwise.
     */
    private int mCacheType;
    private boolean mPltkFrom;
    private boolean mFromEditor;
    private String mShopId;
    private boolean mShowOldPrice;
    private String mDeptId;
    private boolean mIsDeact;
    private boolean mCheckPre;
    private TextView mTvSearch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout params from XML are not resolved
        // against a container.
        return inflater.inflate(R.layout.order_select_goods_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends with onRefresh, which
        // calls getData on it.
        mISelectGoodsPresenter = new QuoSelectGoodsPresenter(this);
        initView();
        // Opens the soft keyboard on the search box after a 500 ms delay instead of while the view
        // is still being attached.
        mEdtSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(mEdtSearch);
            }
        },500);

    }

    private void initView() {
        mTabSearch = xFindViewById(R.id.tab_search);
        List<String> tabList = new ArrayList<>();
            // The tab order matters: the listener below maps positions 0, 1 and 2 to check types,
            // and getCheckNumData relabels the tabs by the same positions.
            tabList.add("全部");
            tabList.add("今日已盘");
            tabList.add("今日未盘");

        for (String s : tabList) {
            mTabSearch.addTab(mTabSearch.newTab().setText(s));
        }
        mIv_sj_s = xFindViewById(R.id.iv_sj_s);
        mIv_sj_j = xFindViewById(R.id.iv_sj_j);
        mIv_pd_s = xFindViewById(R.id.iv_pd_s);
        mIv_pd_j = xFindViewById(R.id.iv_pd_j);
        mIv_ku_s = xFindViewById(R.id.iv_ku_s);
        mIv_ku_j = xFindViewById(R.id.iv_ku_j);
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
        // Sets up paging at page 1 with 10 rows per page. The keyword is still empty at this point
        // and is overwritten from the arguments further down.
        clothingInfoPageForm.setPageNum(1).setPageSize(10).setKeyWord(mEdtSearch.getText().toString());
        mEdtSearch.setHint("货号/名称/条码");
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvGoodsConfirm.setOnClickListener(this);
        // Sets only the raw input type, which changes the keyboard that is offered. It does not
        // change which characters the field accepts.
        mEdtSearch.setRawInputType(Configuration.KEYBOARD_12KEY);
        mTabSearch.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 clears the check type so no check filter is sent, and positions 1 and
                // 2 send 1 and 2. Every selection then reloads from page one.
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

                    default:
                        break;
                }
                onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Filter events merge their filter fields into the current form through setData, then
        // reload. Paging, keyword and sort are kept.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshFilterEvent.class).subscribe(new Consumer<RefreshFilterEvent>() {
            @Override
            public void accept(RefreshFilterEvent refreshFilterEvent) throws Exception {
                setData(refreshFilterEvent.getClothingInfoPageForm());
                onRefresh();
            }
        }));
        // Items picked from the image screen open the same price dialog as a row tap.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoImgOrderEvent.class).subscribe(new Consumer<GoImgOrderEvent>() {
            @Override
            public void accept(GoImgOrderEvent event) throws Exception {
                jumpToSelectTypeFragment(event.getClothingInfoPageDTO());
            }
        }));
        Bundle bundle;
        bundle = getArguments();
        // Without arguments, mFromView stays 0, no customer id is set, and none of the visibility
        // changes below run, so the layout keeps its XML defaults.
        if (bundle != null) {
            mIsShowStock = bundle.getBoolean("refresh_stock");
            mShowOldPrice = bundle.getBoolean("show_old_price", true);
            fromOrderDetail = bundle.getBoolean("from_order_detail");
            mDeptId = bundle.getString("dept_id", "");
            clothingInfoPageForm.setDeptId(mDeptId);
            mFromView = bundle.getInt("from_view");
            mPltkFrom = bundle.getBoolean("pltk_from");
            mQrcodeNum = bundle.getString("comm_data_2", "");
            mCsr_id = bundle.getString("csr_id", "");
            // Codes 21 and 25 send the csr_id as the other supply id, and every other code sends
            // it as the customer id.
            if (mFromView == 21 || mFromView==25) {
                clothingInfoPageForm.setOtherSupplyId(mCsr_id);
            }else {
                clothingInfoPageForm.setCsrCustomerId(mCsr_id);
            }
            boolean db_check = bundle.getBoolean("db_check");
            boolean out_check = bundle.getBoolean("out_check");
            mIsDeact = bundle.getBoolean("deact_check");
            // The flags are checked in order: db_check, then out_check, then deact_check, then the
            // from_view switch. For example, if db_check and out_check are both true, only the
            // db_check preference is read. A stored value of "1" gives show-all-shop 1, and any
            // other value, including a missing one, gives 0.
            if (db_check) {
                String goods_tb_select = SPUtil.getString("goods_tb_select");
                mCacheType = 4;
                if (StringUtil.isNotEmpty(goods_tb_select) && "1".equals(goods_tb_select)) {
                    clothingInfoPageForm.setShowAllShop(1);
                } else {
                    clothingInfoPageForm.setShowAllShop(0);
                }
            } else if (out_check) {
                String goods_output_select = SPUtil.getString("goods_output_select");
                mCacheType = 2;
                if (StringUtil.isNotEmpty(goods_output_select) && "1".equals(goods_output_select)) {
                    clothingInfoPageForm.setShowAllShop(1);
                } else {
                    clothingInfoPageForm.setShowAllShop(0);
                }
            } else if (mIsDeact) {
                clothingInfoPageForm.setShowAllShop(1);
            } else {
                // Codes other than 4, 21, 25 and 18 leave show-all-shop at the form's default and
                // mCacheType at 0.
                switch (mFromView) {
                    case 4:
                        String goods_input_select = SPUtil.getString("goods_input_select");
                        mCacheType = 1;
                        if (StringUtil.isNotEmpty(goods_input_select) && "1".equals(goods_input_select)) {
                            clothingInfoPageForm.setShowAllShop(1);
                        } else {
                            clothingInfoPageForm.setShowAllShop(0);
                        }
                        break;
                    case 21:
                        String goods_cg_select = SPUtil.getString("goods_cg_select");
                        mCacheType = 5;
                        if (StringUtil.isNotEmpty(goods_cg_select) && "1".equals(goods_cg_select)) {
                            clothingInfoPageForm.setShowAllShop(1);
                        } else {
                            clothingInfoPageForm.setShowAllShop(0);
                        }
                        break;
                    case 25:
                        String cgback_goods_select = SPUtil.getString("goods_cgback_select");
                        mCacheType = 6;
                        if (StringUtil.isNotEmpty(cgback_goods_select) && "1".equals(cgback_goods_select)) {
                            clothingInfoPageForm.setShowAllShop(1);
                        } else {
                            clothingInfoPageForm.setShowAllShop(0);
                        }
                        break;
                    case 18:
                        String check_select = SPUtil.getString("goods_check_select");
                        mCacheType = 3;
                        if (StringUtil.isNotEmpty(check_select) && "1".equals(check_select)) {
                            clothingInfoPageForm.setShowAllShop(1);
                        } else {
                            clothingInfoPageForm.setShowAllShop(0);
                        }
                        break;
                }
            }
            mCsr_name = bundle.getString("csr_name", "");
            mCsrCateId = bundle.getString("csr_cateid", "");
            clothingInfoPageForm.setCategoryId(mCsrCateId);
            mFromEditor = bundle.getBoolean("order_editor", false);
            mShopId = bundle.getString("shop_id", "");
            clothingInfoPageForm.setShopId(mShopId);
            mOrderSelectBean = (OrderSelectBean) bundle.getSerializable("comm_data");
            mBtnPack = bundle.getBoolean("btn_pack");
            mCheckPre = bundle.getBoolean("check_pre");
            if (mBtnPack) {
                mClothingIdList = bundle.getStringArrayList("clothing_id_list");
            }
            // The map returned by getQuoData is used directly, so later selection edits write into
            // that map.
            if (mOrderSelectBean != null) {
                mSelectGoodsList = mOrderSelectBean.getQuoData();
            }
            // Rebuilds the price map from the incoming items. Null values are skipped and not
            // counted, so three entries with one null give mAllNum 2.
            Iterator<Map.Entry<String, ClothingInfoPageDTO>> entries = mSelectGoodsList.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, ClothingInfoPageDTO> entry = entries.next();
                ClothingInfoPageDTO clothingInfoPageDTO = entry.getValue();
                if (clothingInfoPageDTO != null) {
                    mSelectGoods.put(clothingInfoPageDTO.getClothingId(), clothingInfoPageDTO.getBjPrice());
                    mAllNum++;
                }
            }

            switch (mFromView) {
                case 1:
                case 7:
                case 19:
                case 20:

                    mGoodsAddBtn.setVisibility(View.GONE);
                    break;
                default:
                    mGoodsAddBtn.setVisibility(View.GONE);
                    break;
            }

            // Both branches show the same label. Code 18 counts distinct keys in mSelectGoods,
            // while the others use the loop count.
            if (mFromView == 18) {
                setAllNum();
            } else {
                mTvGoodsNum.setText("已选择（" + mAllNum + "）");
            }
            // The prefilled code is set before the text-change subscription exists, so it does not
            // start a debounced search. It is copied into the keyword by hand instead.
            mEdtSearch.setText(mQrcodeNum);
            clothingInfoPageForm.setKeyWord(mEdtSearch.getText().toString());
            // The price sort column is hidden for codes 4, 30, 31 and 18, which is the same set
            // that gets the true flag passed to the adapter below.
            switch (mFromView) {
                case 4:
                case 30:
                case 31:
                case 18:

                    mLlPrice.setVisibility(View.GONE);
                    break;
                default:
                    mLlPrice.setVisibility(View.VISIBLE);
                    break;

            }
            // Code 18 shows the tabs, the sj, pd and ku sort columns and the yk counts, and hides
            // the default, name and huohao columns and the selected-count label. Every other code
            // does the reverse.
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
            }else {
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
        // The adapter gets the same goodsList instance, so onSuccess and onLoadMoreSuccess change
        // it in place and then call notifyDataSetChanged.
        mGoodsAdapter = new PushSelectGoodsAdapter(goodsList, this, mFromView == 4 || mFromView == 30 || mFromView == 31||mFromView == 18,mShowOldPrice);
        // Runs only while load-more is enabled. It requests page i and then advances i, so after a
        // refresh the first load-more asks for page 2 and leaves i at 3.
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            LogUtil.w("loadtest", "setOnLoadMoreListener");
            if (mGoodsAdapter.isLoadMoreEnable()) {
                clothingInfoPageForm.setPageNum(i++);
                mISelectGoodsPresenter.getMoreData(clothingInfoPageForm);
            }
        }, mRecyclerView);
        // Inflated against the RecyclerView's parent with attach set to false, so its layout
        // params resolve without adding it to that parent.
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        TextView tvRefresh = view.findViewById(R.id.tv_refresh);
        if (mFromView == 30) {
            tvRefresh.setText("该仓库暂无次品~");
        } else if (mFromView == 31) {
            tvRefresh.setText("该门店暂无样衣~");
        } else {
            tvRefresh.setText("暂无数据~");
        }
        mGoodsAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mGoodsAdapter);

        // Any goods-management change reloads the list from page one.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshGoodsManageEvent.class).subscribe(new Consumer<RefreshGoodsManageEvent>() {
            @Override
            public void accept(RefreshGoodsManageEvent refreshGoodsManageEvent) throws Exception {
                onRefresh();
            }
        }));
        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // first value. debounce waits until 500 ms pass with no typing, so typing "A12" quickly
        // starts one search, not three. debounce moves emissions off the main thread, so observeOn
        // brings them back before the views are touched.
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


        // The first request is sent only after all the arguments have been applied, so page 1
        // already uses the complete form.
        onRefresh();
    }

    /**
     * Copies the filter fields only. The keyword, sorting, paging, check type, dept, shop,
     * category id and customer or supplier id in the current form are left as they are.
     */
    private void setData(ClothingInfoPageForm f) {
        clothingInfoPageForm.setLabel(f.getLabel());
        clothingInfoPageForm.setBrand(f.getBrand());
        clothingInfoPageForm.setDesigner(f.getDesigner());
        clothingInfoPageForm.setCategory(f.getCategory());
        clothingInfoPageForm.setSex(f.getSex());
        clothingInfoPageForm.setQuality(f.getQuality());
        clothingInfoPageForm.setStyle(f.getStyle());
        clothingInfoPageForm.setSeason(f.getSeason());
        clothingInfoPageForm.setYear(f.getYear());
        clothingInfoPageForm.setBuyer(f.getBuyer());
        clothingInfoPageForm.setSupplier(f.getSupplier());
        clothingInfoPageForm.setShowType(f.getShowType());
        clothingInfoPageForm.setShowAllShop(f.getShowAllShop());
        clothingInfoPageForm.setOnline(f.getOnline());
        clothingInfoPageForm.setSupplyNo(f.getSupplyNo());
        clothingInfoPageForm.setSupplyId(f.getSupplyId());
        clothingInfoPageForm.setSupplyName(f.getSupplyName());
    }

    private void setAllNum() {
        mAllNum = 0;
        // Example: after two items are priced and one of them is then cleared, the map holds 1
        // entry and the label shows 1.
        mAllNum = mSelectGoods.size();
        mTvGoodsNum.setText("已选择（" + mAllNum + "）");
    }

    /**
     * Result for page 1. Without a next page it turns load-more off and adds a "到底了" footer.
     * Otherwise it removes any old footer and turns load-more back on, since onRefresh had turned
     * it off.
     */
    @Override
    public void onSuccess(PageInfo<ClothingInfoPageDTO> data) {
        if (!data.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 10, 0, 10);
            tv.setText("到底了");
            mGoodsAdapter.setFooterView(tv);
        } else {
            mGoodsAdapter.removeAllFooterView();
            mGoodsAdapter.setEnableLoadMore(true);
        }
        LogUtil.w("loadtest", "onSuccess");
        // Replaces the rows instead of appending, because this answers a refresh.
        goodsList.clear();
        goodsList.addAll(data.getList());
        mGoodsAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        // Resets the adapter's loading state so that a later scroll can fire load-more again.
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreSuccess(PageInfo<ClothingInfoPageDTO> data) {
        LogUtil.w("loadtest", "onLoadMoreSuccess");
        if (!data.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 10, 0, 10);
            tv.setText("到底了");
            mGoodsAdapter.setFooterView(tv);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }
        goodsList.addAll(data.getList());
        mGoodsAdapter.notifyDataSetChanged();
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onFail(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFail(String msg) {
        // Undoes the advance made when the request was posted, so the next scroll asks for the
        // same page again.
        i--;
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO data) {
        mEdtSearch.clearFocus();
        DialogUtil.changePriceBjImg(getActivity(),
                mPltkFrom ? "批量价格" : "报价单价格",
                mPltkFrom ? "请输入价格" : "请输入报价",
                "", data,
                new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String content) {
                        data.setBjPrice(content);
                        // An empty entry or "0" removes the item from both maps and unmarks it.
                        // Any other text, such as "25", is stored as its price and marks it
                        // selected.
                        if (StringUtil.isEmpty(content) || "0".equals(content)) {
                            if (mSelectGoods.containsKey(data.getClothingId())) {
                                mSelectGoods.remove(data.getClothingId());
                            }
                            if (mSelectGoodsList.containsKey(data.getClothingId())) {
                                mSelectGoodsList.remove(data.getClothingId());
                            }
                            data.setSelect(false);
                        } else {
                            mSelectGoods.put(data.getClothingId(), content);
                            if (mSelectGoodsList.containsKey(data.getClothingId())) {
                                ClothingInfoPageDTO clothingInfoPageDTO = mSelectGoodsList.get(data.getClothingId());
                                // When the id is already selected, the stored object is updated
                                // instead of replaced. That object may differ from the row's
                                // object when it came from the quote data, so both end up with the
                                // new price.
                                clothingInfoPageDTO.setBjPrice(content);
                            } else {
                                mSelectGoodsList.put(data.getClothingId(), data);
                            }
                            data.setSelect(true);
                        }
                        // Refreshes the whole list because the row's selection flag changed, then
                        // recounts.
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
        // Trace: i becomes 1, page 1 is posted, and i is left at 2 for the first load-more.
        i = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is turned off while page 1 loads so a scroll cannot request a later page at
        // the same time. onSuccess turns it back on.
        mGoodsAdapter.setEnableLoadMore(false);
        clothingInfoPageForm.setPageNum(i++);
        mISelectGoodsPresenter.getData(clothingInfoPageForm);
    }

    @Override
    public Map<String, String> getSelectGoods() {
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
    public Map<String, ClothingInfoPageDTO> getList() {
        return mSelectGoodsList;
    }

    @Override
    public void getCheckNumData(CheckGoodsPage data) {
        mTabSearch.getTabAt(0).setText("全部(" + data.getTotalQty() + ")");
        mTabSearch.getTabAt(1).setText("今日已盘(" + data.getAlreadyQty()+ ")");
        mTabSearch.getTabAt(2).setText("今日未盘(" + data.getNotQty()+ ")");

    }

    @Override
    public void setPlPrice(ClothingInfoPageDTO data, boolean cancel) {
        if (cancel) {
            data.setBjPrice("");
        } else {
            data.setBjPrice("" + data.getPrice());
        }
        if (cancel) {
            if (mSelectGoods.containsKey(data.getClothingId())) {
                mSelectGoods.remove(data.getClothingId());
            }
            if (mSelectGoodsList.containsKey(data.getClothingId())) {
                mSelectGoodsList.remove(data.getClothingId());
            }
        } else {
            mSelectGoods.put(data.getClothingId(), "" + data.getPrice());
            if (mSelectGoodsList.containsKey(data.getClothingId())) {
                ClothingInfoPageDTO clothingInfoPageDTO = mSelectGoodsList.get(data.getClothingId());
                clothingInfoPageDTO.setBjPrice("" + data.getPrice());
            } else {
                mSelectGoodsList.put(data.getClothingId(), data);
            }
        }
        mGoodsAdapter.notifyDataSetChanged();
        setAllNum();
    }

    /**
     * Returns the same map as getList.
     */
    public Map<String, ClothingInfoPageDTO> getSelectGoodsList() {
        return mSelectGoodsList;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add_goods) {
            if (Tools.checkPermission("商品管理添加与编辑")) {
                jumpToAddGoodsFragment();
            }
        } else if (id == R.id.tv_goods_confirm) {
            onBackPressed();
        } else if (id == R.id.iv_back) {
            onBackPressed();
        }else if (id == R.id.tv_search) {
            onRefresh();
        } else if (id == R.id.ll_default) {
            // The default column clears both sort codes in the form and shows only its own
            // indicator.
            sort_by = "";
            sort_type = "";
            mIvDefault.setVisibility(View.VISIBLE);
            mIvName.setVisibility(View.INVISIBLE);
            mIvHuoHao.setVisibility(View.INVISIBLE);
            mIvPrice.setVisibility(View.INVISIBLE);
            clothingInfoPageForm.setSortBy(null);
            clothingInfoPageForm.setSortType(null);
            onRefresh();
        } else if (id == R.id.ll_name) {
            sort_by = "1";
            // Trace for the name column: the first tap while its icon is hidden sets selected to
            // false and sort_type to "2". A second tap flips selected to true and sort_type to
            // "1", and a third goes back to "2". The huohao and price columns follow the same
            // pattern.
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
            // sort_by and sort_type are always "1", "2" or "3" here, so Integer.valueOf cannot
            // fail.
            clothingInfoPageForm.setSortBy(Integer.valueOf(sort_by));
            clothingInfoPageForm.setSortType(Integer.valueOf(sort_type));
            onRefresh();
        } else if (id == R.id.ll_huohao) {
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
        } else if (id == R.id.ll_price) {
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
        } else if (id == R.id.ll_sj_time) {
            // Each of these columns has a pair of icons. If the j icon is selected, a tap selects
            // s and sends sort_type "1". Otherwise it selects j and sends "2", so the first tap
            // gives "2". The other two pairs are cleared so that only one column shows a
            // direction. These columns reuse sort_by codes 1, 2 and 3.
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
        } else if (id == R.id.ll_pd_time) {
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
        } else if (id == R.id.ll_ku) {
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
        }else if (id == R.id.goods_add_btn) {
            jumpToSelectImg();
        }
        // This is a separate check rather than another else-if. Only the filter bar's id can reach
        // it.
        if (v.getId() == R.id.filter) {
            jumpToFilterFragment();
        }
    }

    /**
     * Passes the screen code and the current form as JSON to SelectImageFragment. The fragment is
     * added as a child over select_style_frame.
     */
    private void jumpToSelectImg() {
        SelectImageFragment selectImageFragment = new SelectImageFragment();
        Bundle bundle = new Bundle();
        SelectImageBean selectImageBean = new SelectImageBean();
        selectImageBean.setFromView(mFromView);
        selectImageBean.setJsonData(JsonUtil.toJson(clothingInfoPageForm));
        bundle.putSerializable("comm_data", selectImageBean);
        selectImageFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.select_style_frame, selectImageFragment, selectImageFragment.getClass().getSimpleName());
        transaction.show(selectImageFragment);
        // Commits even if the state has already been saved, so the transaction can be lost if the
        // activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    private void jumpToFilterFragment() {
        // Passes the form as JSON, a flag for code 18 and the preference bucket. The last flag is
        // true only when deact_check is off and the code is 4, 18, 29, 21 or 25.
        FilterFragment filterFragment = new FilterFragment(JsonUtil.toJson(clothingInfoPageForm),
                mFromView==18,mCacheType,
                !mIsDeact && (mFromView == 4 || mFromView == 18 || mFromView == 29|| mFromView == 21|| mFromView == 25));
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.select_style_frame, filterFragment, filterFragment.getClass().getSimpleName());
        transaction.show(filterFragment);
        transaction.commitAllowingStateLoss();
    }

    private void jumpToAddGoodsFragment() {
        // Opens the add-goods screen as a child over the list. The permission is checked by the
        // caller in onClick.
        AddGoodsFragment addGoodsFragment = new AddGoodsFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.select_style_frame, addGoodsFragment, addGoodsFragment.getClass().getSimpleName());
        transaction.show(addGoodsFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onBackPressed() {
        SelectBjEvent event = new SelectBjEvent();
        // The data is set only when something is selected, so an empty selection sends an event
        // without data.
        if (mSelectGoodsList.size() > 0) {
            event.setData(mSelectGoodsList);
        }
        AppHolder.getEventBus().onNext(event);
        return super.onBackPressed();
    }

}
