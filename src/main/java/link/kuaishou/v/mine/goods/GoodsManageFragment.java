/*
 * Shows a paged, searchable and sortable list of goods and hands every load, status change and
 * share lookup to a presenter, which answers through the view callbacks below. One query form is
 * shared by all of them. Search text, the sort headers, filter results and event bus messages
 * write into it, then call onRefresh, which fetches page 1; scrolling fetches the next pages.
 * Detail, edit, batch and barcode screens open as child fragments stacked in good_manage_frame.
 * When the title is hidden, some of these screens are instead requested as MineItemTest messages
 * on the app event bus. A long press starts the share flow: fetch image groups, let the user pick
 * a group and a target, optionally check with the server, download images or a video, then hand
 * them to the com.tencent.mm or com.tencent.wework app.
 */
package link.kuaishou.v.mine.goods;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.sch.share.Options;
import com.sch.share.WXShareMultiImageHelper;
import com.sch.share.manager.ImageManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.HomeSearchEvent;
import link.kuaishou.m.event.RefreshFilterEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.event.RemoveGoodsStatisEvent;
import link.kuaishou.m.mine.goods.AddClothingImageDTO;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.mine.goods.ClothingInfoPageForm;
import link.kuaishou.m.mine.goods.ClothingInfoSumDTO;
import link.kuaishou.m.mine.goods.ClothingShareImageDTO;
import link.kuaishou.m.mine.goods.ClothingStatusForm;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.p.mine.goods.GoodsManagePresenter;
import link.kuaishou.p.mine.goods.IGoodsManageInterface;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.barcode.BarcodeFragment;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

import okhttp3.ResponseBody;

/**
 * 商品管理
 */
public class GoodsManageFragment extends BaseFragment implements IGoodsManageInterface.IGoodManageView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * The same value is passed to both createWXAPI and registerApp in regToWx, so the two calls
     * always use one identical app id.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created in regToWx during onViewCreated. shareToWechat sends its requests through it, so it
     * must exist before any video share by link.
     */
    private IWXAPI api;
    /**
     * The single query form used for both the list request and the sum request. Keyword, sort,
     * filter and paging fields are all written into this one object. setData copies filter fields
     * into it rather than replacing it, so a new filter keeps the current keyword and sort.
     */
    private ClothingInfoPageForm clothingInfoPageForm;

    private EditText mEdtSearch;
    private TextView mTvSearch;

    /**
     * Next page number to hand out. onRefresh resets it to 1 and gives 1 to the form, leaving 2.
     * Each load-more gives out the current value and increments it, so the sequence of requested
     * pages is 1, 2, 3 and so on.
     */
    private int pageNum = 1;
    private IGoodsManageInterface.IGoodManagePresenter mIGoodsManagePresenter;
    private GoodsAdapter mGoodsAdapter;
    /**
     * Backing list given to the adapter at construction. onSuccess replaces its contents, and the
     * swipe menu creator reads it by row position to choose the status label.
     */
    private List<GoodsItem> goodsList = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SwipeRecyclerView mRecyclerView;
    private MoreTextPop mEditorPopWindow;
    private TextView mIvMenu;
    private SharePop mSharePop;
    /**
     * Set from the "hide_title" argument. When true, the header, search bar, statistics and sort
     * bar are hidden and the sum request is skipped. Edit and data screens are then requested over
     * the event bus instead of as child fragments, and HomeSearchEvent keywords are applied.
     */
    private boolean mHideTitle = false;
    private View mFlGoodsTitle;
    private View mSearchView;
    private View mLlCusStatis;
    private View mLlSort;
    private View mFlGoods;
    private View mLl_last;
    private View mLl_30day;
    private View mLl_qk;
    private View mLl_ye;
    private View mLl_name;
    /**
     * Share target: 1 means the com.tencent.mm app and 2 means the com.tencent.wework app. It is
     * set in the share popup and read later by shareFile and shareToFriend, after the asynchronous
     * downloads finish. The timeline button does not change it, so it keeps whatever value the
     * last friend or work share set.
     */
    private int friendType = 1;

    private TextView mTvLast;
    private TextView mTv30day;
    private TextView mTvQk;
    private TextView mTvYe;
    private TextView mTvName;
    private ImageView mIvLastJ;
    private ImageView mIv30dayJ;
    private ImageView mIvQkJ;
    private ImageView mIvYeJ;
    private ImageView mIvNameJ;
    private ImageView mIvLastS;
    private ImageView mIv30dayS;
    private ImageView mIvQkS;
    private ImageView mIvYeS;
    private ImageView mIvNameS;
    private ImageView mIv_last_sort;
    private ImageView mIv_30_sort;
    private ImageView mIv_qk_sort;
    private ImageView mIv_ye_sort;
    private ImageView mIv_name_sort;

    private TextView mTvKhs;
    private TextView mTvJrxz;
    private TextView mTvZqk;
    private TextView mTvZye;
    private ClothingInfoSumDTO mInfoSumDTO;

    /**
     * Remark of the group picked for a timeline share. shareToLine attaches it as text when it is
     * not empty.
     */
    private String mRemark;
    /**
     * Holds one slot per image of the group being shared. toFriend and toTimeLine allocate it, and
     * getNetImageSuccess fills it by index.
     */
    private Bitmap[] mBitmaps;
    private LinearLayout mLinearLayout;
    /**
     * Count of images downloaded so far for the current share. It is reset to 0 before the
     * downloads start and compared against the expected length on each arrival.
     */
    private int mLength;
    /**
     * Text size for the swipe menu items. It is passed as given, while mWidth is converted from dp
     * to pixels once in initView.
     */
    private int mTextSize;
    private int mWidth;
    /**
     * Carries the clothing id of the most recently long-pressed item. Share-check requests for
     * that item's groups reuse it.
     */
    private GetGoodsInfoDTO mGetGoodsInfoDTO;
    private TextView mTvRefresh;
    /**
     * Starts true and is re-checked only in hidden-title mode. When false, the empty view shows
     * the no-permission layout and onRefresh sends no request at all.
     */
    private boolean mHasPer = true;
    /**
     * The last child screen opened through jumpToAddFragment, jumpToDataFragment,
     * jumpToBarCodeFragment or jumpToFilterFragment. The batch and create-code screens are not
     * recorded here. onActivityResult forwards to it, and RemoveGoodsStatisEvent removes it.
     */
    private Fragment mFragment;

    /**
     * Creates the share API for the hosting activity and registers the app id with it. It runs
     * before any share can be started, because onViewCreated calls it first.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        // 将该app注册到微信
        api.registerApp(APP_ID);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_get_goods_list_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. The API and presenter must exist before initView, because initView
        // ends by calling onRefresh, which goes straight to the presenter.
        regToWx();
        mIGoodsManagePresenter = new GoodsManagePresenter(this);
        initView();
    }


    /**
     * Factory that stores the hidden-title flag under "hide_title". initView reads it back with a
     * default of false.
     */
    public static GoodsManageFragment newInstance(boolean hideTitle) {
        Bundle args = new Bundle();
        GoodsManageFragment fragment = new GoodsManageFragment();
        args.putBoolean("hide_title", hideTitle);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        clothingInfoPageForm = new ClothingInfoPageForm();
        // A fragment created without arguments keeps mHideTitle false and shows the full screen.
        if (getArguments() != null) {
            mHideTitle = getArguments().getBoolean("hide_title", false);
        }
        mFlGoodsTitle = xFindViewById(R.id.fl_goods_title);
        mSearchView = xFindViewById(R.id.search_view);
        mLlCusStatis = xFindViewById(R.id.ll_cus_statis);
        mLlSort = xFindViewById(R.id.ll_sort);
        if (mHideTitle) {
            mFlGoodsTitle.setVisibility(View.GONE);
            mSearchView.setVisibility(View.GONE);
            mLlCusStatis.setVisibility(View.GONE);
            mLlSort.setVisibility(View.GONE);
            // The view permission is checked without tips and only in hidden mode. In full mode
            // mHasPer stays true.
            mHasPer = Tools.checkPermissionNoTips("商品管理查看");
        }
        // Every query starts at page 1 with 15 items per page and show type 1. A later filter
        // event may overwrite the show type.
        clothingInfoPageForm.setPageNum(1);
        clothingInfoPageForm.setPageSize(15);
        clothingInfoPageForm.setShowType(1);
        // Only in full mode, the saved "goods_status" preference picks the all-shops flag. An
        // empty value or "1" gives 1, and any other value gives 0. In hidden mode the flag is left
        // at the form's own default.
        if (!mHideTitle) {
            String string = SPUtil.getString("goods_status");
            if (StringUtil.isEmpty(string) || "1".equals(string)) {
                clothingInfoPageForm.setShowAllShop(1);
            } else {
                clothingInfoPageForm.setShowAllShop(0);
            }
        }
        mLl_last = xFindViewById(R.id.ll_last);
        mTvLast = xFindViewById(R.id.tv_last);
        mIvLastS = xFindViewById(R.id.iv_last_s);
        mIvLastJ = xFindViewById(R.id.iv_last_j);
        mLl_30day = xFindViewById(R.id.ll_30day);
        mTv30day = xFindViewById(R.id.tv_30day);
        mIv30dayS = xFindViewById(R.id.iv_30day_s);
        mIv30dayJ = xFindViewById(R.id.iv_30day_j);
        mLl_qk = xFindViewById(R.id.ll_qk);
        mTvQk = xFindViewById(R.id.tv_qk);
        mIvQkS = xFindViewById(R.id.iv_qk_s);
        mIvQkJ = xFindViewById(R.id.iv_qk_j);
        mLl_ye = xFindViewById(R.id.ll_ye);
        mTvYe = xFindViewById(R.id.tv_ye);
        mIvYeS = xFindViewById(R.id.iv_ye_s);
        mIvYeJ = xFindViewById(R.id.iv_ye_j);
        mLl_name = xFindViewById(R.id.ll_name);
        mTvName = xFindViewById(R.id.tv_name);
        mIvNameS = xFindViewById(R.id.iv_name_s);
        mIvNameJ = xFindViewById(R.id.iv_name_j);
        mIv_last_sort = xFindViewById(R.id.iv_last_sort);
        mIv_30_sort = xFindViewById(R.id.iv_30_sort);
        mIv_qk_sort = xFindViewById(R.id.iv_qk_sort);
        mIv_ye_sort = xFindViewById(R.id.iv_ye_sort);
        mIv_name_sort = xFindViewById(R.id.iv_name_sort);

        mTvKhs = xFindViewById(R.id.tv_khs);
        mTvJrxz = xFindViewById(R.id.tv_jrxz);
        mTvZqk = xFindViewById(R.id.tv_zqk);
        mTvZye = xFindViewById(R.id.tv_zye);
        mFlGoods = xFindViewById(R.id.fl_goods);
        mEdtSearch = xFindViewById(R.id.edt_search);
        mTvSearch = xFindViewById(R.id.tv_search);
        mEdtSearch.setHint("请输入商品名称/货号/条码进行搜索");
        // setRawInputType asks for a phone-style keypad but still accepts any text, so names,
        // numbers and barcodes can all be typed.
        mEdtSearch.setRawInputType(InputType.TYPE_CLASS_PHONE);
        mTvSearch.setOnClickListener(this);
        mLinearLayout = xFindViewById(R.id.filter);
        // The filter entry is forced visible here whatever the layout says. Tapping it runs
        // jumpToFilterFragment through onClick.
        mLinearLayout.setVisibility(View.VISIBLE);
        mLinearLayout.setOnClickListener(this);
        mLl_last.setOnClickListener(this);
        mLl_30day.setOnClickListener(this);
        mLl_qk.setOnClickListener(this);
        mLl_ye.setOnClickListener(this);
        mLl_name.setOnClickListener(this);
        xFindViewById(R.id.ll_zq).setOnClickListener(this);
        xFindViewById(R.id.ll_zye).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        mRecyclerView = xFindViewById(R.id.goods_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adding requires the add-and-edit permission. Passing null to jumpToAddFragment opens the
        // screen with no arguments, meaning a new item.
        xFindViewById(R.id.goods_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Tools.checkPermission("商品管理添加与编辑")) {
                    return;
                }
                jumpToAddFragment(null);
            }
        });
        mIvMenu = xFindViewById(R.id.iv_menu);
        mIvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text menu is built on the first tap and reused afterwards, so its entries
                // and listener are created once. The index passed to onItemClick is the position
                // in the strings list just above.
                if (mEditorPopWindow == null) {
                    List<String> strings = new ArrayList<>();
                    strings.add("批量停用");
                    strings.add("批量启用");
                    strings.add("生成条码");
                    strings.add("打印条码");
                    strings.add("批量上架快批宝");
                    strings.add("批量下架快批宝");
                    strings.add("批量上架门店");
                    strings.add("批量下架门店");
                    strings.add("从工厂版导入");
                    mEditorPopWindow = new MoreTextPop(getActivity(), strings, new MoreTextPop.CopyItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            // Entries 0 and 1 pass 1 and 0 to jumpToCheckFragment. Entries 4 and 5
                            // pass 1 and 2 to jumpHccOnlineShopFragment, and entries 6 and 7 pass
                            // 1 and 2 to jumpOnlineShopFragment. Every entry except index 3 first
                            // checks the add-and-edit permission and returns when it fails.
                            if (index == 0) {
                                if (!Tools.checkPermission("商品管理添加与编辑")) {
                                    return;
                                }
                                jumpToCheckFragment(1);
                            } else if (index == 1) {
                                if (!Tools.checkPermission("商品管理添加与编辑")) {
                                    return;
                                }
                                jumpToCheckFragment(0);
                            } else if (index == 2) {
                                if (!Tools.checkPermission("商品管理添加与编辑")) {
                                    return;
                                }
                                jumpToCreateCodeFragment();
                            } else if (index == 3) {
                                jumpToBarCodeFragment();
                            } else if (index == 4) {
                                if (!Tools.checkPermission("商品管理添加与编辑")) {
                                    return;
                                }
                                jumpHccOnlineShopFragment(1);
                            } else if (index == 5) {
                                if (!Tools.checkPermission("商品管理添加与编辑")) {
                                    return;
                                }
                                jumpHccOnlineShopFragment(2);
                            } else if (index == 6) {
                                if (!Tools.checkPermission("商品管理添加与编辑")) {
                                    return;
                                }
                                jumpOnlineShopFragment(1);
                            } else if (index == 7) {
                                if (!Tools.checkPermission("商品管理添加与编辑")) {
                                    return;
                                }
                                jumpOnlineShopFragment(2);
                            } else if (index == 8) {
                                if (!Tools.checkPermission("商品管理添加与编辑")) {
                                    return;
                                }
                                // Factory import does not navigate at once. The presenter checks
                                // the account first, and checkFactorySuccess decides what to open.
                                mIGoodsManagePresenter.checkFactory();

                            }
                        }
                    });
                }
                mEditorPopWindow.showAsDropDown(mIvMenu);
            }
        });
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mGoodsAdapter = new GoodsAdapter(goodsList);
        mGoodsAdapter.setOnLoadMoreListener(() -> {
            LogUtil.w("loadtest", "setOnLoadMoreListener");
            // onRefresh turns load-more off while page 1 is in flight. This check keeps a scroll
            // during that time from requesting a later page before the first one has arrived.
            if (mGoodsAdapter.isLoadMoreEnable()) {
                // Page size is set again on every load-more, so a form changed elsewhere still
                // asks for 15 items.
                clothingInfoPageForm.setPageSize(15);
                // The form gets the current pageNum, then the counter moves on. A page that fails
                // to load moves the counter back, so the next scroll asks for that page again.
                clothingInfoPageForm.setPageNum(pageNum++);
                mIGoodsManagePresenter.getMoreData(clothingInfoPageForm);
            }
        }, mRecyclerView);
        // The empty view depends on mHasPer. Both layouts must contain tv_refresh, because
        // mTvRefresh is read from whichever one is used and getFailWithPermisstion writes to it.
        if (!mHasPer) {
            View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.no_permission_layout, (ViewGroup) mRecyclerView.getParent(), false);
            mTvRefresh = emptyView.findViewById(R.id.tv_refresh);
            mGoodsAdapter.setEmptyView(emptyView);
        } else {
            View emptyView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
            mTvRefresh = emptyView.findViewById(R.id.tv_refresh);
            mGoodsAdapter.setEmptyView(emptyView);
        }


        // 70 dp is converted to pixels once and shared by every swipe menu item.
        mWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 70);
        mTextSize = 15;
        // Called per row as it is laid out. The right menu always gets the edit item at position
        // 0. When the row exists in goodsList, it also gets a status item at position 1.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // 右侧添加一个"修改"菜单。
                SwipeMenuItem updateItem = new SwipeMenuItem(getContext())
                        .setBackground(R.color.orange) // 点击的背景。

                        .setText("修改")
                        .setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.white)) // 文字颜色。
                        .setTextSize(mTextSize) // 文字大小。
                        .setWidth(mWidth)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(updateItem);
                // 右侧添加一个"停用/启用"菜单。
                if (goodsList.size() > position) {
                    GoodsItem goodsItem = goodsList.get(position);
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                            .setBackground(R.color.red)
                            .setText(goodsItem.getClothingStatus() == 1 ? "停用" : "启用")
                            .setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.white))
                            .setTextSize(mTextSize)
                            .setWidth(mWidth)
                            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    rightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧侧菜单。
                }
            }
        };

        // 菜单点击监听。
        OnItemMenuClickListener mMenuItemClickListener = new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed before acting, so it does not stay open over a dialog or a
                // new screen.
                menuBridge.closeMenu();
                // 左侧还是右侧菜单：
                int direction = menuBridge.getDirection();
                int position = menuBridge.getPosition();
                // Only right-side menus exist. Menu position 0 and 1 match the order in which the
                // creator added the edit and status items.
                if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                    if (position == 0) {
                        if (!Tools.checkPermission("商品管理添加与编辑")) {
                            return;
                        }
                        GetGoodsInfoDTO studentForm = new GetGoodsInfoDTO();
                        final GoodsItem goodsItem = mGoodsAdapter.getData().get(adapterPosition);
                        studentForm.setClothingId(goodsItem.getClothingId());
                        studentForm.setClothingNo(goodsItem.getClothingNo());
                        // Edit goes through the same add/edit screen as the add button, but with
                        // the item's id and number. In hidden mode it is requested over the event
                        // bus instead.
                        if (mHideTitle) {
                            jumpFromHome(studentForm);
                        } else {
                            jumpToAddFragment(studentForm);
                        }
                    } else if (position == 1) {
                        if (!Tools.checkPermission("商品管理添加与编辑")) {
                            return;
                        }
                        final GoodsItem goodsItem = mGoodsAdapter.getData().get(adapterPosition);
                        // The dialog text depends on the current status. Only the confirm button
                        // sends a request; cancel does nothing.
                        DialogUtil.getMessageDialog(getActivity(), "提示", goodsItem.getClothingStatus() == 1 ? "是否停用该商品？" : "是否启用该商品？", 0, "否", "是", true, new DialogUtil.OnClickListener() {

                            @Override
                            public void onClickSure() {
                                // The new status is the flip of the current one. A status of 1
                                // becomes 0, and any other value becomes 1, so status 0 becomes 1.
                                mIGoodsManagePresenter.modifyStatus(ClothingStatusForm.create().setClothingId(goodsItem.getClothingId()).setClothingStatus(goodsItem.getClothingStatus() == 1 ? 0 : 1));
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                }
            }
        };

        mRecyclerView.setOnItemMenuClickListener(mMenuItemClickListener);
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setAdapter(mGoodsAdapter);
        // Typing refreshes the list 500 ms after the last keystroke. skip(1) drops the current text
        // RxBinding emits on subscribe, so opening the screen does not refresh a second time on top
        // of the onRefresh call at the end of initView.
        mMainSubscription.add(RxTextView.textChanges(mEdtSearch)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // The whole field text replaces the keyword, so clearing the field sets an
                        // empty keyword and reloads the full list.
                        clothingInfoPageForm.setKeyWord(charSequence.toString());
                        onRefresh();
                    }
                }));
        // 添加Item的点击事件
        mGoodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GetGoodsInfoDTO studentForm = new GetGoodsInfoDTO();
                GoodsItem goodsItem = mGoodsAdapter.getData().get(position);
                studentForm.setClothingId(goodsItem.getClothingId());
                studentForm.setClothingNo(goodsItem.getClothingNo());
                if (mHideTitle) {
                    jumpFromHomeToData(studentForm);
                } else {
                    jumpToDataFragment(studentForm);
                }
            }
        });
        mGoodsAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's id is kept in mGetGoodsInfoDTO because the later share check needs it
                // after the popups close. Returning true marks the long press as consumed.
                GoodsItem goodsItem = (GoodsItem) adapter.getData().get(position);
                mGetGoodsInfoDTO = new GetGoodsInfoDTO();
                mGetGoodsInfoDTO.setClothingId(goodsItem.getClothingId());
                mIGoodsManagePresenter.getImage(mGetGoodsInfoDTO);
                return true;
            }
        });

        // Each event subscription is added to mMainSubscription from BaseFragment, alongside the
        // search subscription. A plain refresh event reloads from page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshGoodsManageEvent.class).subscribe(refreshGoodsManageEvent -> {
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshFilterEvent.class).subscribe(refreshFilterEvent -> {
            // The filter screen sends its form back in this event. Only its filter fields are
            // copied in before the reload.
            setData(refreshFilterEvent.getClothingInfoPageForm());
            onRefresh();
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(HomeSearchEvent.class).subscribe(homeSearchEvent -> {
            // Home search keywords apply only in hidden-title mode, where the screen's own search
            // bar is hidden.
            if (clothingInfoPageForm != null && mHideTitle && homeSearchEvent != null) {
                clothingInfoPageForm.setKeyWord(homeSearchEvent.getKeyWord());
                onRefresh();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveGoodsStatisEvent.class).subscribe(homeSearchEvent -> {
            // Removes whichever child screen mFragment last recorded. The event value itself is
            // not read.
            if (mFragment != null && getChildFragmentManager() != null) {
                getChildFragmentManager().beginTransaction().remove(mFragment).commit();
            }
        }));
        // The first load runs last, once the adapter, empty view and listeners are in place to
        // receive the result.
        onRefresh();
    }

    /**
     * Copies the 19 filter fields from the form produced by the filter screen into the shared
     * form. Keyword, sort and page fields are not copied, so they keep their current values.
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
        clothingInfoPageForm.setShowType(clothingInfoPageForm1.getShowType());
        clothingInfoPageForm.setSupplier(clothingInfoPageForm1.getSupplier());
        clothingInfoPageForm.setBuyer((clothingInfoPageForm1.getBuyer()));
        clothingInfoPageForm.setShowAllShop((clothingInfoPageForm1.getShowAllShop()));
        clothingInfoPageForm.setMinStockNum((clothingInfoPageForm1.getMinStockNum()));
        clothingInfoPageForm.setMaxStockNum((clothingInfoPageForm1.getMaxStockNum()));
        clothingInfoPageForm.setOnline((clothingInfoPageForm1.getOnline()));
        clothingInfoPageForm.setSupplyNo((clothingInfoPageForm1.getSupplyNo()));
        clothingInfoPageForm.setSupplyId((clothingInfoPageForm1.getSupplyId()));
        clothingInfoPageForm.setSupplyName((clothingInfoPageForm1.getSupplyName()));
    }

    /**
     * 跳转到 添加/编辑 商品
     */
    private void jumpToAddFragment(GetGoodsInfoDTO studentForm) {
        // With a form, the whole DTO is serialized under "comm_data"; without one, the screen gets
        // no arguments. The fragment is added over the list in good_manage_frame, tagged with its
        // class name. The list stays underneath, so its state is kept when the child is removed.
        mFragment = new AddGoodsFragment();
        if (studentForm != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", studentForm);
            mFragment.setArguments(bundle);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.good_manage_frame, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * 跳转到 商品数据
     */
    private void jumpToDataFragment(GetGoodsInfoDTO studentForm) {
        // Unlike the edit screen, the data screen receives only the clothing id, as a string under
        // the same "comm_data" key.
        mFragment = new GoodsDataFragment();
        if (studentForm != null) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", studentForm.getClothingId());
            mFragment.setArguments(bundle);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.good_manage_frame, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 首页跳转到 商品详情
     */
    private void jumpFromHome(GetGoodsInfoDTO studentForm) {
        // The name set here is what the receiver of the MineItemTest message uses to choose the
        // screen. The bundle carries the same serialized DTO that jumpToAddFragment would use.
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("商品详情");
        if (studentForm != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", studentForm);
            mineItemTest.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * 首页跳转到 商品统计结果
     */
    private void jumpFromHomeToData(GetGoodsInfoDTO studentForm) {
        // The statistics request adds "comm_data_2" = true next to the clothing id.
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("商品统计");
        if (studentForm != null) {
            Bundle bundle = new Bundle();
            bundle.putString("comm_data", studentForm.getClothingId());
            bundle.putBoolean("comm_data_2", true);
            mineItemTest.setBundle(bundle);
        }
        AppHolder.getEventBus().onNext(mineItemTest);

    }

    /**
     * 批量编辑
     */
    private void jumpToCheckFragment(int serialNoGroupId) {
        // The batch screen receives the mode (1 or 0 from the text menu) as an int under
        // "comm_data". It is not recorded in mFragment.
        Fragment fragment = new GoodsBatchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", serialNoGroupId);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.good_manage_frame, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * 条码生成
     */
    private void jumpToCreateCodeFragment() {
        // Opened without arguments and not recorded in mFragment.
        GoodsCreateCodeFragment fragment = new GoodsCreateCodeFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.good_manage_frame, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 打印条码
     */
    private void jumpToBarCodeFragment() {
        // Recorded in mFragment, so RemoveGoodsStatisEvent and image results can reach it.
        mFragment = new BarcodeFragment();
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.good_manage_frame, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 上下架快批宝
     */
    private void jumpHccOnlineShopFragment(int online) {
        // Sends the online value from the text menu, 1 for entry 4 and 2 for entry 5, under a
        // fixed screen name.
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("上架门店选择");
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", online);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * 上下架门店
     */
    private void jumpOnlineShopFragment(int online) {
        MineItemTest mineItemTest = new MineItemTest();
        // An online value of 2 picks the batch take-down screen name, and any other value picks
        // the batch put-on name. The value is also passed on in the bundle.
        mineItemTest.setName(online == 2 ? "批量下架门店选择" : "批量上架门店选择");
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", online);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    private void jumpFactoryBatchFragment(int online) {
        // Reached only from checkFactorySuccess, with 1, when the account status allows the
        // import.
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("从工厂导入");
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", online);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(PageInfo<GoodsItem> pageInfo) {
        // Runs for page 1 of every refresh. With no next page, load-more stays off and a centered
        // end-of-list footer is shown. Otherwise any old footer is removed and load-more is turned
        // back on.
        if (!pageInfo.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("到底了");
            mGoodsAdapter.setFooterView(textView);
        } else {
            mGoodsAdapter.removeAllFooterView();
            mGoodsAdapter.setEnableLoadMore(true);
        }
        LogUtil.w("loadtest", "onSuccess");
        // The page replaces the whole list, so a refresh never mixes in rows from an earlier
        // query.
        goodsList.clear();
        goodsList.addAll(pageInfo.getList());
        mGoodsAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        // Ends the swipe spinner and the adapter's loading state together, whichever gesture
        // started the request.
        mGoodsAdapter.loadMoreComplete();

    }

    @Override
    public void onLoadMoreSuccess(PageInfo<GoodsItem> pageInfo) {
        LogUtil.w("loadtest", "onLoadMoreSuccess");
        // Same end-of-list handling as onSuccess. On this path, though, the footer is not removed
        // when more pages remain.
        if (!pageInfo.isHasNextPage()) {
            mGoodsAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("到底了");
            mGoodsAdapter.setFooterView(textView);
        } else {
            mGoodsAdapter.setEnableLoadMore(true);
        }
        // Drops any incoming item whose clothing id is already in goodsList, so a shift in paging
        // between requests does not show one item twice. For example, with A and B loaded and a
        // page of B and C, only C is appended.
        List<GoodsItem> itemList = new ArrayList<>();
        for (GoodsItem goodItem : pageInfo.getList()) {
            boolean isr = false;
            for (GoodsItem item : goodsList) {
                if (goodItem.getClothingId().equals(item.getClothingId())) {
                    isr = true;
                    break;
                }
            }
            if (!isr) {
                itemList.add(goodItem);
            }
        }

        // Appends only the new items to the adapter's data, then lets the adapter finish its
        // loading state.
        mGoodsAdapter.getData().addAll(itemList);
        mGoodsAdapter.notifyDataSetChanged();
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onFail(String msg) {
        // A failed page-1 load leaves the current list and the page counter as they are. It only
        // stops both loading indicators.
        mSwipeRefreshLayout.setRefreshing(false);
        mGoodsAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFail(String msg) {
        pageNum--;
        // Resets the adapter's loading state so a later scroll can fire the load-more listener
        // again.
        mGoodsAdapter.loadMoreComplete();
    }


    @Override
    public void modifySuccess() {
        // A successful status change reloads from page 1, so the rows and their swipe labels show
        // the new status.
        onRefresh();
    }


    @Override
    public void modifyFailCheckNo(ClothingStatusForm clothingStatusForm, String msg, int checkNo) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "否", "是", true, new DialogUtil.OnClickListener() {

            @Override
            public void onClickSure() {
                clothingStatusForm.setCheckNo(checkNo);
                mIGoodsManagePresenter.modifyStatus(clothingStatusForm);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void modifyFail(String msg) {

    }

    @Override
    public void getFailWithPermisstion() {
        // Stops both indicators and writes the no-permission text into the empty view's
        // tv_refresh.
        mGoodsAdapter.loadMoreComplete();
        mSwipeRefreshLayout.setRefreshing(false);
        mTvRefresh.setText("没有权限查看，请联系管理员");
    }

    @Override
    public void getImageSuccess(ClothingShareImageDTO clothingShareImageDTO) {
        // Share dialogs open only when the item has at least one image group. An empty or null
        // group list does nothing.
        if (clothingShareImageDTO.getGroupDTOList() != null && clothingShareImageDTO.getGroupDTOList().size() > 0)
            DialogUtil.getGoodsShareDialog(getActivity(), clothingShareImageDTO, new DialogUtil.OnShareListener() {
                @Override
                public void onSelect(AddClothingMultiGroupDTO addClothingMultiGroupDTO) {
                    mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                        @Override
                        public void onWxFriendClick() {
                            mSharePop.dismiss();
                            // Each target first checks that its app package is installed and shows
                            // a toast otherwise.
                            boolean isWeixinAvilible = SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm");

                            if (isWeixinAvilible) {
                                friendType = 1;
                                // A default group (value 1) is shared at once. Any other group
                                // first goes through the presenter's share check, which returns in
                                // getShareCheckSuccess with the isFriend flag passed here.
                                if (addClothingMultiGroupDTO.getDefaultGroup() == 1) {
                                    toFriend(addClothingMultiGroupDTO);
                                } else {
                                    mIGoodsManagePresenter.getShareCheck(mGetGoodsInfoDTO, addClothingMultiGroupDTO, true);
                                }
                            } else {
                                ToastUtils.showShort("未安装微信");
                            }
                        }

                        @Override
                        public void onWxLineClick() {
                            mSharePop.dismiss();
                            boolean isWeixinAvilible = SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm");

                            if (isWeixinAvilible) {
                                // The remark is stored before the optional server check, so
                                // shareToLine can still read it after the downloads finish.
                                mRemark = addClothingMultiGroupDTO.getGroupRemark();
                                if (addClothingMultiGroupDTO.getDefaultGroup() == 1) {
                                    toTimeLine(addClothingMultiGroupDTO);
                                } else {
                                    mIGoodsManagePresenter.getShareCheck(mGetGoodsInfoDTO, addClothingMultiGroupDTO, false);
                                }
                            } else {
                                ToastUtils.showShort("未安装微信");
                            }
                        }

                        @Override
                        public void onWeworkClick() {
                            mSharePop.dismiss();
                            // The work-chat target reuses the friend path with friendType 2.
                            // toFriend and the later share calls then pick com.tencent.wework.
                            boolean isWeixinAvilible = SystemManageUtil.isAppInstall(getActivity(), "com.tencent.wework");

                            if (isWeixinAvilible) {
                                friendType = 2;
                                if (addClothingMultiGroupDTO.getDefaultGroup() == 1) {
                                    toFriend(addClothingMultiGroupDTO);
                                } else {
                                    mIGoodsManagePresenter.getShareCheck(mGetGoodsInfoDTO, addClothingMultiGroupDTO, true);
                                }
                            } else {
                                ToastUtils.showShort("未安装企业微信");
                            }
                        }
                    });
                    // The popup is anchored at the bottom center of the list container.
                    mSharePop.showAtLocation(mFlGoods, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
    }

    /**
     * 工厂检测
     */
    @Override
    public void checkFactorySuccess(CheckFactoryDTO mSharePop) {
        // A status of 1 goes straight to the factory import screen. Any other status shows the
        // server message with a button that copies the value from KuaiShouAppHolder.getmKfwx() to
        // the clipboard. The parameter named mSharePop hides the field of that name inside this
        // method.
        if (mSharePop.getGcAccountStatus() == 1) {
            jumpFactoryBatchFragment(1);
        } else {
            //复制到剪贴板
            String wx = KuaiShouAppHolder.getmKfwx();
            DialogUtil.getLoginMessageDialog(getActivity(), "提示", mSharePop.getMsg(), 0, "关闭", "复制微信", true, new DialogUtil.OnClickListener() {

                @Override
                public void onClickSure() {
                    SystemManageUtil.initClipboard(getActivity(), wx);
                }

                @Override
                public void onClickCancel() {

                }
            });

        }
    }

    private void toFriend(AddClothingMultiGroupDTO addClothingMultiGroupDTO) {
        // Group type 1 is an image set and type 2 is a video. Any other type does nothing.
        int groupStyle = addClothingMultiGroupDTO.getGroupType();
        List<AddClothingImageDTO> list = addClothingMultiGroupDTO.getImageDTOList();
        //调用对应的图片接口
        if (groupStyle == 1) {//多张图片
            int length = list.size();
            mBitmaps = new Bitmap[length];
            // Slots are filled back to front. With three images, the first URL goes to slot 2, the
            // second to slot 1 and the third to slot 0, so the friend share sends them in reverse
            // list order.
            int i = length - 1;
            mLength = 0;
            // The no-touch wait dialog stays up until getNetImageSuccess has counted every image.
            showDialog();
            for (AddClothingImageDTO imageDTO : list) {
                mIGoodsManagePresenter.getNetImage(imageDTO.getImageUrl(), length, i, 1);
                i--;
            }
        } else if (groupStyle == 2) {//视频
            // The video path needs at least one entry and uses only the first. A size of 0 or
            // above 10485760 bytes (10 × 1024 × 1024) is shared as a link through shareToWechat.
            // Otherwise the file is shared directly, from the cache or after a download.
            long fileSize = list.get(0).getFileSize();
            if (fileSize == 0 || fileSize > 10485760L) {//大于了最大文件，使用老方式分享
                shareToWechat(list.get(0).getImageUrl(), 1);
            } else {
                getCurrentFileSuccess(list.get(0).getImageUrl());
            }

        }
    }

    /**
     * Same flow as toFriend, but the slots are filled in list order. A video is always shared as a
     * link to the timeline, whatever its size.
     */
    private void toTimeLine(AddClothingMultiGroupDTO addClothingMultiGroupDTO) {
        int groupStyle = addClothingMultiGroupDTO.getGroupType();
        List<AddClothingImageDTO> list = addClothingMultiGroupDTO.getImageDTOList();
        //调用对应的图片接口
        if (groupStyle == 1) {//多张图片
            int length = list.size();
            mBitmaps = new Bitmap[length];
            int i = 0;
            mLength = 0;
            showDialog();
            for (AddClothingImageDTO imageDTO : list) {
                mIGoodsManagePresenter.getNetImage(imageDTO.getImageUrl(), length, i, 2);
                i++;
            }
        } else if (groupStyle == 2) {//视频
            shareToWechat(list.get(0).getImageUrl(), 2);

        }
    }

    @Override
    public void getNetImageSuccess(ResponseBody responseBody, int length, int which, int type) {
        // Each download lands in the slot index it was requested with, so the order in which
        // responses arrive does not matter. With a length of 3, the share starts only on the third
        // arrival. Type 1 leads to shareToFriend and type 2 to shareToLine.
        mBitmaps[which] = ImageUtils.getBitmap(responseBody.byteStream());
        mLength++;
        if (mLength == length) {
            hideDialog();
            if (type == 1) {
                shareToFriend();
            } else if (type == 2) {
                shareToLine();
            }
        }
    }

    @Override
    public void getShareCheckSuccess(AddClothingMultiGroupDTO addClothingMultiGroupDTO, boolean isFriend) {
        // The server approved the group, so the share continues exactly as it would for a default
        // group.
        if (isFriend) {
            toFriend(addClothingMultiGroupDTO);
        } else {
            toTimeLine(addClothingMultiGroupDTO);
        }
    }

    @Override
    public void getShareCheckFail(String msg) {
        // A rejected share only shows the server message with a single confirm button, and nothing
        // else happens.
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "", "确定", true, new DialogUtil.OnClickListener() {

            @Override
            public void onClickSure() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void getVideoSuccess(ResponseBody getvideoUrl, String videoUrl) {
        // The video is saved under shareData in the app's external files directory, which is
        // created when missing.
        String path = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The file name comes from Tools.getUrl on the video URL plus ".mp4".
        // getCurrentFileSuccess builds the same path to find a cached copy, so both must change
        // together.
        String fileUrl = "/" + Tools.getUrl(videoUrl) + ".mp4";
        String url = path + fileUrl;
        //解析并保存文件
        boolean writeFileFromIS = FileIOUtils.writeFileFromIS(url, getvideoUrl.byteStream());
        // The share starts only after the whole stream has been written. A failed write shows a
        // toast.
        if (writeFileFromIS) {
            shareFile(url);
        } else {
            ToastUtils.showShort("视频下载失败，请重新下载");
        }
    }


    @Override
    public void getSumDataSuccess(ClothingInfoSumDTO clothingInfoSumDTO) {
        // The DTO is kept so the cost and value dialogs in onClick can show exact amounts instead
        // of the shortened labels.
        mInfoSumDTO = clothingInfoSumDTO;
        mTvKhs.setText(clothingInfoSumDTO.getClothingNum() + "");
        mTvJrxz.setText(clothingInfoSumDTO.getStockNum() + "");
        // Amounts with a magnitude of 10000 or more are shown in units of ten thousand. For
        // example, 123456 becomes 12.3456, is passed through Tools.get2Number, and gets the ￥
        // prefix and 万 suffix. -25000 becomes -2.5 the same way. Smaller amounts go through
        // Tools.getPriceDeformat unchanged.
        if (Math.abs(clothingInfoSumDTO.getStockCost()) >= 10000) {
            double i = clothingInfoSumDTO.getStockCost() / 10000.0;
            mTvZqk.setText("￥" + Tools.get2Number(i) + "万");
        } else {
            mTvZqk.setText(Tools.getPriceDeformat(clothingInfoSumDTO.getStockCost()));
        }
        if (Math.abs(clothingInfoSumDTO.getStockValue()) >= 10000) {
            double i = clothingInfoSumDTO.getStockValue() / 10000.0;
            mTvZye.setText("￥" + Tools.get2Number(i) + "万");
        } else {
            mTvZye.setText(Tools.getPriceDeformat(clothingInfoSumDTO.getStockValue()));
        }
    }

    private void getCurrentFileSuccess(String videoUrl) {
        // A file already at this path is shared straight away. Otherwise the presenter downloads
        // it, and getVideoSuccess saves it here and shares it.
        String url = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData/" + Tools.getUrl(videoUrl) + ".mp4";
        if (FileUtils.isFileExists(url)) {//存在文件
            shareFile(url);
        } else {//不存在文件
            mIGoodsManagePresenter.getVideo(videoUrl);
        }
    }

    private void shareFile(String url) {
        // Sends one video file with ACTION_SEND straight to a fixed activity, chosen by
        // friendType, so no app chooser appears.
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);
        // From API 23 on, the file goes out as a FileProvider content URI. The authority string
        // must match the provider declared in the app manifest, or getUriForFile throws. Older
        // versions pass a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), "link.kuaishou.fileprovider", new File("" + url)));
        } else {
            share_intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("" + url)));
        }
        if (friendType == 1) {
            // friendType 1 targets the com.tencent.mm share activity, and any other value targets
            // the com.tencent.wework launch activity.
            share_intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));//微信
        } else {
            share_intent.setClassName("com.tencent.wework", "com.tencent.wework.launch.AppSchemeLaunchActivity");
        }
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.setType("video/*");
        share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(share_intent);
    }


    private void shareToLine() {
        // A non-empty remark is passed as the text option, and otherwise only the images are
        // shared.
        if (StringUtil.isNotEmpty(mRemark)) {
            Options options = new Options();
            options.setText(mRemark);
            WXShareMultiImageHelper.shareToTimeline(getActivity(), mBitmaps, options);
        } else {
            WXShareMultiImageHelper.shareToTimeline(getActivity(), mBitmaps);
        }
    }

    private void shareToFriend() {
        // friendType 1 passes the bitmaps straight to the share helper. Any other value first
        // stores them as images through ImageManager to get content URIs, then sends all of them
        // at once with ACTION_SEND_MULTIPLE to the com.tencent.wework launch activity.
        if (friendType == 1) {
            WXShareMultiImageHelper.shareToSession(getActivity(), mBitmaps);
        } else {
            // The bitmaps are cloned before insertion, so the list handed to ImageManager is not
            // backed by the mBitmaps array.
            Bitmap[] neWBitmaps = mBitmaps.clone();
            List<Uri> imgUris = ImageManager.INSTANCE.insertImage(getActivity(), Arrays.asList(neWBitmaps));
            ArrayList imageUris = new ArrayList<Uri>();
            for (Uri uri : imgUris) {
                imageUris.add(uri);
            }
            //分享列表
            Intent intent = new Intent();
            final ComponentName comp = new ComponentName("com.tencent.wework", "com.tencent.wework.launch.AppSchemeLaunchActivity");
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("image/*");
            // An empty description and an empty text list go along with the images.
            intent.putExtra("Kdescription", "");
            ArrayList<String> arrayList = new ArrayList<>();
            intent.putStringArrayListExtra(Intent.EXTRA_TEXT, arrayList);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            intent.setClassName(comp.getPackageName(), comp.getClassName());
            getActivity().startActivity(intent);
        }
    }


    @Override
    public void onRefresh() {
        pageNum = 1;
        // In hidden mode without the view permission, the spinner is stopped and no request is
        // sent, so the no-permission empty view stays shown.
        if (mHideTitle && !mHasPer) {
            mGoodsAdapter.loadMoreComplete();
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            // Load-more stays off until onSuccess decides whether a next page exists.
            mGoodsAdapter.setEnableLoadMore(false);
            clothingInfoPageForm.setPageNum(pageNum++);
            mIGoodsManagePresenter.getData(clothingInfoPageForm);
            // Totals are requested only when the statistics bar is visible, with the same form, so
            // they match the current filters.
            if (!mHideTitle) {
                mIGoodsManagePresenter.getSumData(clothingInfoPageForm);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.filter:
                jumpToFilterFragment();
                break;
            case R.id.ll_zq:
                String zq;
                // The dialog shows the full amount from the last totals. Before any totals have
                // arrived, it falls back to the label's current text.
                if (mInfoSumDTO != null) {
                    zq = "库存成本：" + Tools.getPriceDeformat(mInfoSumDTO.getStockCost());
                } else {
                    zq = "库存成本：" + mTvZqk.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", zq, 0, "", "确定", new DialogUtil.OnClickListener() {

                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.ll_zye:
                String zye;
                if (mInfoSumDTO != null) {
                    zye = "库存价值：" + Tools.getPriceDeformat(mInfoSumDTO.getStockValue());
                } else {
                    zye = "库存价值：" + mTvZye.getText().toString();
                }
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", zye, 0, "", "确定", new DialogUtil.OnClickListener() {

                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.ll_last:
                // Each sort header cycles through three states. The first tap selects J with sort
                // type 2, the second selects S with sort type 1, and the third clears both and
                // sets sort by and sort type to null. This header sends sort by 1.
                if (mIvLastJ.isSelected()) {
                    mIvLastS.setSelected(true);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(true);
                    clothingInfoPageForm.setSortBy(1);
                    clothingInfoPageForm.setSortType(1);
                } else if (mIvLastS.isSelected()) {
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(false);
                    mTvLast.setSelected(false);
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                    clothingInfoPageForm.setSortBy(null);
                    clothingInfoPageForm.setSortType(null);
                } else {
                    mIv_last_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvLastS.setSelected(false);
                    mIvLastJ.setSelected(true);
                    mTvLast.setSelected(true);
                    clothingInfoPageForm.setSortBy(1);
                    clothingInfoPageForm.setSortType(2);
                }
                // Only one header can be active. All the other headers are reset before the
                // reload, matching the single sort by field in the form.
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                mIv_name_sort.setImageResource(R.mipmap.ic_double_un);
                mTvName.setSelected(false);
                mIvNameJ.setSelected(false);
                mIvNameS.setSelected(false);
                onRefresh();
                break;
            case R.id.ll_30day:
                // Same three-state cycle as the first header, with sort by 2.
                if (mIv30dayJ.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIv30dayS.setSelected(true);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(true);
                    clothingInfoPageForm.setSortBy(2);
                    clothingInfoPageForm.setSortType(1);
                } else if (mIv30dayS.isSelected()) {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(false);
                    mTv30day.setSelected(false);
                    clothingInfoPageForm.setSortBy(null);
                    clothingInfoPageForm.setSortType(null);
                } else {
                    mIv_30_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIv30dayS.setSelected(false);
                    mIv30dayJ.setSelected(true);
                    mTv30day.setSelected(true);
                    clothingInfoPageForm.setSortBy(2);
                    clothingInfoPageForm.setSortType(2);
                }
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                mIv_name_sort.setImageResource(R.mipmap.ic_double_un);
                mTvName.setSelected(false);
                mIvNameJ.setSelected(false);
                mIvNameS.setSelected(false);
                onRefresh();
                break;
            case R.id.ll_qk:
                // Same three-state cycle, with sort by 3.
                if (mIvQkJ.isSelected()) {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvQkS.setSelected(true);
                    mIvQkJ.setSelected(false);
                    mTvQk.setSelected(true);
                    clothingInfoPageForm.setSortBy(3);
                    clothingInfoPageForm.setSortType(1);
                } else if (mIvQkS.isSelected()) {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                    mIvQkS.setSelected(false);
                    mIvQkJ.setSelected(false);
                    mTvQk.setSelected(false);
                    clothingInfoPageForm.setSortBy(null);
                    clothingInfoPageForm.setSortType(null);
                } else {
                    mIv_qk_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvQkS.setSelected(false);
                    mIvQkJ.setSelected(true);
                    mTvQk.setSelected(true);
                    clothingInfoPageForm.setSortBy(3);
                    clothingInfoPageForm.setSortType(2);
                }
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                mIv_name_sort.setImageResource(R.mipmap.ic_double_un);
                mTvName.setSelected(false);
                mIvNameJ.setSelected(false);
                mIvNameS.setSelected(false);
                onRefresh();
                break;
            case R.id.ll_ye:
                // Same three-state cycle, with sort by 4.
                if (mIvYeJ.isSelected()) {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvYeS.setSelected(true);
                    mIvYeJ.setSelected(false);
                    mTvYe.setSelected(true);
                    clothingInfoPageForm.setSortBy(4);
                    clothingInfoPageForm.setSortType(1);
                } else if (mIvYeS.isSelected()) {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                    mIvYeS.setSelected(false);
                    mIvYeJ.setSelected(false);
                    mTvYe.setSelected(false);
                    clothingInfoPageForm.setSortBy(null);
                    clothingInfoPageForm.setSortType(null);
                } else {
                    mIv_ye_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvYeS.setSelected(false);
                    mIvYeJ.setSelected(true);
                    mTvYe.setSelected(true);
                    clothingInfoPageForm.setSortBy(4);
                    clothingInfoPageForm.setSortType(2);
                }
                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);
                mIv_name_sort.setImageResource(R.mipmap.ic_double_un);
                mTvName.setSelected(false);
                mIvNameJ.setSelected(false);
                mIvNameS.setSelected(false);
                onRefresh();
                break;
            case R.id.ll_name:
                // Same three-state cycle, with sort by 5.
                if (mIvNameJ.isSelected()) {
                    mIv_name_sort.setImageResource(R.mipmap.ic_double_s_s);
                    mIvNameS.setSelected(true);
                    mIvNameJ.setSelected(false);
                    mTvName.setSelected(true);
                    clothingInfoPageForm.setSortBy(5);
                    clothingInfoPageForm.setSortType(1);
                } else if (mIvNameS.isSelected()) {
                    mIv_name_sort.setImageResource(R.mipmap.ic_double_un);
                    mIvNameS.setSelected(false);
                    mIvNameJ.setSelected(false);
                    mTvName.setSelected(false);
                    clothingInfoPageForm.setSortBy(null);
                    clothingInfoPageForm.setSortType(null);
                } else {
                    mIv_name_sort.setImageResource(R.mipmap.ic_double_j_s);
                    mIvNameS.setSelected(false);
                    mIvNameJ.setSelected(true);
                    mTvName.setSelected(true);
                    clothingInfoPageForm.setSortBy(5);
                    clothingInfoPageForm.setSortType(2);
                }

                mIv_last_sort.setImageResource(R.mipmap.ic_double_un);
                mTvLast.setSelected(false);
                mIvLastJ.setSelected(false);
                mIvLastS.setSelected(false);
                mIv_30_sort.setImageResource(R.mipmap.ic_double_un);
                mTv30day.setSelected(false);
                mIv30dayJ.setSelected(false);
                mIv30dayS.setSelected(false);
                mIv_qk_sort.setImageResource(R.mipmap.ic_double_un);
                mTvQk.setSelected(false);
                mIvQkJ.setSelected(false);
                mIvQkS.setSelected(false);
                mIv_ye_sort.setImageResource(R.mipmap.ic_double_un);
                mTvYe.setSelected(false);
                mIvYeJ.setSelected(false);
                mIvYeS.setSelected(false);
                onRefresh();
                break;
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.tv_search:
                // The search button applies the field text at once, with no debounce. The typing
                // subscription still runs its own reload 500 ms after the last keystroke.
                clothingInfoPageForm.setKeyWord(mEdtSearch.getText().toString());
                onRefresh();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code ADDGOOD_REQUEST_SELECT_IMAGES_CODE and RESULT_OK goes to
        // whichever child fragment was opened last through mFragment.
        if (requestCode == AddGoodsFragment.ADDGOOD_REQUEST_SELECT_IMAGES_CODE && resultCode == getActivity().RESULT_OK) {
            mFragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    private void jumpToFilterFragment() {
        // The filter screen gets a JSON snapshot of the current form. Its result returns through
        // RefreshFilterEvent and setData, not through this object.
        mFragment = new FilterFragment(JsonUtil.toJson(clothingInfoPageForm), true,true);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.good_manage_frame, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showDialog() {
        // Shows a wait dialog that blocks touches while share images download. getNetImageSuccess
        // hides it once every image has been counted.
        showWaitDialogNoTouch();
    }

    /**
     * A popup menu built from goods_man_menu. Its four entries call the same jump methods as the
     * first four entries of the text menu, and each closes the popup after navigating.
     */
    private class EditorPopWindow extends PopupWindow {
        public EditorPopWindow(Context mContext) {
            super(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.goods_man_menu, null);
            setContentView(view);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.transparent));
            setBackgroundDrawable(dw);
            TextView tvEdtor = view.findViewById(R.id.tv_editor_type);
            tvEdtor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToCheckFragment(1);
                    dismiss();
                }
            });
            TextView tvDelete = view.findViewById(R.id.tv_delete_type);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToCheckFragment(0);
                    dismiss();
                }
            });
            TextView tvCreateCode = view.findViewById(R.id.tv_create_code);
            tvCreateCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToCreateCodeFragment();
                    dismiss();
                }
            });
            TextView tvPrintCode = view.findViewById(R.id.tv_print_code);
            tvPrintCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpToBarCodeFragment();
                    dismiss();
                }
            });
        }
    }

    /**
     * Shares a video by its URL through the share API, not as a file, so the video is never
     * downloaded. Type 2 sends it to the timeline scene and any other type to the chat session
     * scene.
     */
    private void shareToWechat(String url, int type) {
        WXVideoObject wxVideoObject = new WXVideoObject();
        wxVideoObject.videoUrl = url;

        //初始化一个WXMediaMessage对象，填写标题、描述
        WXMediaMessage mediaMessage = new WXMediaMessage(wxVideoObject);
        mediaMessage.title = "视频分享";
        mediaMessage.description = "";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, marks each request with its own
        // transaction value.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        if (type == 2) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }
}
