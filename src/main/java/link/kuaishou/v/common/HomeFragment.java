/*
 * Builds the home screen. It shows a grid of function shortcuts, a sales summary list with totals
 * that can be masked, a scrolling data banner, a maintenance notice, pending-order counts and a
 * current-shop picker. onViewCreated first calls initView to bind views and adapters, then creates
 * the HomeManagePresenter and asks it for sales data, the current shop, order counts and banner
 * data. The presenter answers through the IHomeManageView callbacks such as getSaleDataSuccess and
 * getHomeBannerSuccess. Event-bus subscriptions repeat those requests when other screens post
 * refresh, permission, shop or maintenance events. Navigation is done by posting a MineItemTest
 * carrying a screen name on the app event bus.
 */
package link.kuaishou.v.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.HomeBannerAdapter;
import link.kuaishou.adapter.HomeFuncAdapter;
import link.kuaishou.adapter.HomeSaleAdapter;
import link.kuaishou.adapter.HomeShopAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.PermissionEvent;
import link.kuaishou.m.event.RefreshDefinedEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.home.BannerDataBean;
import link.kuaishou.m.home.DefinedBean;
import link.kuaishou.m.home.GetOrderNumForm;
import link.kuaishou.m.home.HomeInfoDTO;
import link.kuaishou.m.home.HomeNumData;
import link.kuaishou.m.home.HomeSaleData;
import link.kuaishou.m.home.HomeStatisticsShareDTO;
import link.kuaishou.m.home.WhMsgData;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.SaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.p.home.HomeManagePresenter;
import link.kuaishou.p.home.IHomeManageInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.bean.MqttShopsDataEvent;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements IHomeManageInterface.IHomeManageView,
        View.OnClickListener {


    /**
     * Grid adapter built over mList; it is refreshed with notifyDataSetChanged whenever item
     * counts or the item set change.
     */
    private HomeFuncAdapter mHomeFuncAdapter;
    private RecyclerView mRvFunc;
    private TextView mTvArrow;
    private IHomeManageInterface.IHomeManagePresenter mHomeManagePresenter;

    private RecyclerView mRvOrder;
    private HomeSaleAdapter mHomeSaleAdapter;
    private View mMoreView;
    private LinearLayout mLlHeji;
    private TextView tvCurrentShop;
    /**
     * Last sales result from the presenter; the permission and mask handlers re-read its totals,
     * and stay masked while it is still null.
     */
    private HomeSaleData mSaleData;
    private TextView mTvSaleLabel;
    private ImageView ivCurrentArrow;
    private TextView mTvSaleNum;
    private TextView mTvSalePrice;
    /**
     * Drop-down list of the user's shops, created once in initView and filled each time
     * getMyShopsListSuccess arrives.
     */
    private ShopsListPop shopsListPop;
    private TextView mTvListName1;
    private TextView tvGdNum;
    /**
     * Items shown in the function grid, either the saved custom layout or the defaults built from
     * the four parallel arrays below; always ends with the 更多功能 item.
     */
    private List<MineItemTest> mList;
    /**
     * Default grid labels; group1, permission1, resId1 and openData are read by the same index j
     * in initView, so all four must keep the same length (18 each) and order.
     */
    String[] group1 = {"商品管理", "商品入库", "客户管理", "配货", "送货收货", "商品盘点", "杂项收支"
            , "库存调拨", "供应商", "采购进货", "采购退货", "商品出库", "次品管理", "样衣管理", "开订货单"
            , "快批宝", "开报价单", "更多功能"};
    /**
     * Permission name per default item, by index; 次品管理 and 样衣管理 both use 次品和样衣管理, and the last
     * entry (更多功能) has none.
     */
    String[] permission1 = {"商品管理查看", "允许直接入库", "客户管理", "允许出库配货", "允许送货收货", "允许盘点", "杂项收支", "允许调拨",
            "供应商管理", "允许采购", "允许采购退货", "允许出库配货", "次品和样衣管理", "次品和样衣管理", "允许开销售单", "快批宝", "允许开销售单", ""};
    /**
     * Icon per default item, by the same index as group1.
     */
    int[] resId1 = {R.mipmap.mine_ic_goods, R.mipmap.mine_ic_ruku, R.mipmap.mine_ic_kuhu, R.mipmap.home_ic_peihuo, R.mipmap.home_ic_songhuo,
            R.mipmap.mine_ic_pandian, R.mipmap.home_other_ic
            , R.mipmap.mine_ic_tiaoba, R.mipmap.home_promanage_icon, R.mipmap.home_procurement_icon, R.mipmap.home_procureback_icon
            , R.mipmap.home_out_stock, R.mipmap.home_defect_manager, R.mipmap.home_yy_manager, R.mipmap.home_ic_dh, R.mipmap.home_ic_kdb
            , R.mipmap.home_bjd, R.mipmap.home_ic_morefun};
    /**
     * Open flag per default item, passed to MineItemTest.setOpen; every default item starts open.
     */
    boolean[] openData = {true, true, true, true, true, true, true
            , true, true, true, true, true, true, true, true, true, true, true};
    /**
     * Custom grid layout parsed from SharedPreferences in initView; stays null when nothing is
     * saved, which selects the default grid.
     */
    private DefinedBean mDefinedBean;
    private ImageView mIvMd;

    /**
     * Inflates the home layout and resets closeBanner, so a banner closed by the user appears
     * again each time the view is recreated, unless the saved date blocks it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.comm_home_fragment, null);
        closeBanner = false;
        isRoot = true;
        return layout;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Set when the user confirms closing the banner; getHomeBannerSuccess then keeps the banner
     * hidden for the life of this view even without the save-for-today choice.
     */
    boolean closeBanner = false;

    /**
     * Shows a new sales result: rows go to mHomeSaleAdapter and totals to the two text views, with
     * the current permissions and the mask state applied.
     */
    @Override
    public void getSaleDataSuccess(HomeSaleData data) {
        mSaleData = data;
        // The 查看更多 toggle only helps when there are more than 3 rows; e.g. 5 rows shows it, 3 rows
        // hides it.
        if (data.getDetailDTOList() != null && data.getDetailDTOList().size() > 3) {
            mMoreView.setVisibility(View.VISIBLE);
        } else {
            mMoreView.setVisibility(View.GONE);
        }
        // Permissions are checked again on each result, because they can change between refreshes.
        boolean canSale = Tools.checkPermissionNoTips("查看销量统计");
        boolean canSalePrice = Tools.checkPermissionNoTips("查看销售额统计");
        mHomeSaleAdapter.setCanSale(canSale);
        mHomeSaleAdapter.setCanSalePrice(canSalePrice);
        mHomeSaleAdapter.setOpenData(!mTvSaleLabel.isSelected());
        mHomeSaleAdapter.setNewData(data.getDetailDTOList());
        // An empty or null list gets the empty footer and hides the totals row. The footer count
        // check stops a second footer being added on repeated empty results, and a non-empty
        // result removes it again.
        if (data.getDetailDTOList() == null || data.getDetailDTOList().size() == 0) {
            if (mHomeSaleAdapter.getFooterLayoutCount() == 0) {
                View footer = View.inflate(getActivity(), R.layout.home_sale_footer_view, null);
                mHomeSaleAdapter.addFooterView(footer);
            }
            mLlHeji.setVisibility(View.GONE);
        } else {
            if (mHomeSaleAdapter.getFooterLayoutCount() > 0) {
                mHomeSaleAdapter.removeAllFooterView();
            }
            mLlHeji.setVisibility(View.VISIBLE);
        }
        // Each total is masked with *** when its permission is missing or the sale label is
        // selected, which is the user's hide toggle.
        if (!canSale || mTvSaleLabel.isSelected()) {
            mTvSaleNum.setText("***");
        } else {
            mTvSaleNum.setText(data.getTotalQty());
        }
        if (!canSalePrice || mTvSaleLabel.isSelected()) {
            mTvSalePrice.setText("***");
        } else {
            mTvSalePrice.setText(data.getTotalAmount());
        }
        // The first column header follows the server flag: 1 lists per shop, any other value lists
        // per salesperson.
        if (data.getShowShopOrEmployee() == 1) {
            mTvListName1.setText("门店");
        } else {
            mTvListName1.setText("销售员");
        }
    }

    @Override
    public void failToWh(String error) {

    }

    /**
     * 更新当前门店
     */
    @Override
    public void getCurrentSuccess(CurrentShopDTO dto) {
        // Stores the current shop, even when it is null, and tells the mine screen to refresh. It
        // then loads the shop image into mIvMd when a URL exists and image type is 1; otherwise it
        // clears the saved image path.
        if (dto != null) {
            tvCurrentShop.setText(dto.getShopName());
        }
        KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(dto);
        AppHolder.getEventBus().onNext(new RefreshMineData());
        // The image is loaded only for image type 1 with a non-empty URL; every other case takes
        // the else branch and clears the saved path.
        if (dto != null && StringUtil.isNotEmpty(dto.getShopImageUrl()) && dto.getImageType() == 1) {
            try {
                // Glide is bound to the application context, so the request is not tied to this
                // fragment's lifecycle; disk caching keeps a refresh from downloading the image
                // again.
                Glide.with(AppHolder.getApplicationContext())
                        .asBitmap()
                        .centerInside()
                        .load(dto.getShopImageUrl())
                        // 缓存图片，不然刷新会重新加载
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide run its normal failure handling on
                                // the target.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // 保存到本地相册
                                if (resource != null) {
                                    // On each successful load the bitmap is saved to the gallery
                                    // and its path is kept in SharedPreferences, so other code can
                                    // read the shop image from that file.
                                    String imagePath = Tools.saveImageToGallery(getActivity(), resource, "门店图片", "kuaishou_logo_img");
                                    SPUtil.saveString("kuaishou_image_filepath", imagePath);
                                }
                                // Returning false lets Glide still place the bitmap into mIvMd
                                // after it has been saved.
                                return false;
                            }
                        })
                        .into(mIvMd);
            } catch (Exception e) {
                LogUtil.e("===========image_error", e.getMessage());
            }
        } else {
            SPUtil.saveString("kuaishou_image_filepath", "");
        }
    }

    /**
     * 获取当前用户下所有门店
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> data) {
        // Marks the arrow and shop label as selected while the list is open; ShopsListPop.dismiss
        // clears both again.
        ivCurrentArrow.setSelected(true);
        tvCurrentShop.setSelected(true);
        shopsListPop.setData(data);
        shopsListPop.showAsDropDown(llTitle);
    }

    /**
     * Runs after the presenter has confirmed a new current shop. It notifies the order, mine,
     * statistics and sales-detail screens, closes open pages, updates the shop label through
     * RefreshHomeShopEvent, then reloads this screen's sales, counts and banner.
     */
    @Override
    public void setShopSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        // The current shop is not requested again here, because ShopsListPop already stored it
        // before asking the presenter to switch.
        mHomeManagePresenter.getSaleData();
        mHomeManagePresenter.getHomeNum(GetOrderNumForm.create().setIncludeStatus(KuaiShouAppHolder.getIncludeStatus()).setIncludePart(KuaiShouAppHolder.getIncludePart())
                .setIncludeTobe(KuaiShouAppHolder.getIncludeTobe()).setIncludePreOrder(KuaiShouAppHolder.getIncludePreOrder()));
        mHomeManagePresenter.getHomeBanner();
    }

    @Override
    public void onSuccess(HomeInfoDTO homeInfoDTO) {
    }

    @Override
    public void onFail(String error) {

    }

    /**
     * Shows the pending-order count as the size of the single returned page, so it is bounded by
     * the page size set in getGdNum; a null list shows 0.
     */
    @Override
    public void getDataSuccess(PageInfo<SaleOrderPageDTO> pageInfo) {
        if (pageInfo.getList() != null) {
            tvGdNum.setText("" + pageInfo.getList().size());
        } else {
            tvGdNum.setText("0");
        }
    }


    /**
     * Writes badge counts into the grid items. Distribution items get the distribution order
     * count, delivery items get the send order count, and every other item is reset to 0.
     */
    @Override
    public void getHomeNumSuccess(HomeNumData data) {
        // Matching checks other_name as well as name, because the default grid renames the 配货 and
        // 送货收货 items to 销售详情 and keeps the original label in other_name.
        for (MineItemTest s : mList) {
            if ("配货".equals(s.getOther_name())||"配货".equals(s.getName())) {
                s.setNum(data.getDisOrderNum());
            } else if ("送货收货".equals(s.getOther_name())||"送货收货".equals(s.getName())) {
                s.setNum(data.getSendOrderNum());
            } else {
                s.setNum(0);
            }
        }
        // The pending-order counter is taken from this result too, so it does not depend on
        // getGdNum.
        tvGdNum.setText(""+data.getHangOrderNum());
        mHomeFuncAdapter.notifyDataSetChanged();
    }

    /**
     * Pages for the data banner; the same list object is handed to HomeBannerAdapter in initView,
     * so it is cleared and refilled in place.
     */
    private List<BannerDataBean> mBannerList;
    private HomeBannerAdapter mHomeBannerAdapter;
    private Banner mHomeBanner;
    private TextView mTvCloseBanner;
    private View llTitle;
    /**
     * Result of the latest hide check in getHomeBannerSuccess.
     */
    private boolean mShowHome;

    /**
     * Rebuilds the banner pages from four server lists and decides whether to show the banner.
     */
    @Override
    public void getHomeBannerSuccess(HomeStatisticsShareDTO data) {
        mBannerList.clear();
        String persionSp = Tools.getPersonSetting("homeData");
        String homeBannerSp = SPUtil.getString("home_banner");
        String today = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        // The banner is hidden when the personal setting homeData is 0, when the saved close date
        // equals today (yyyy-MM-dd), or when it was closed during this view. E.g. a date saved
        // yesterday no longer matches, so the banner returns.
        if ((StringUtil.isNotEmpty(persionSp) && "0".equals(persionSp))
                || (StringUtil.isNotEmpty(homeBannerSp) && homeBannerSp.equals(today))
                || closeBanner) {
            mShowHome = false;
        } else {
            mShowHome = true;
        }
        // Pages keep a fixed order and type: sales 1, owed 2, new-item sales 3, replenish 4. Empty
        // or null lists are skipped, so only owed and replenish data gives types 2 then 4.
        if (data.getClothingSaleDTOList() != null && data.getClothingSaleDTOList().size() > 0) {
            BannerDataBean bannerDataBean = new BannerDataBean();
            bannerDataBean.setData(data.getClothingSaleDTOList());
            bannerDataBean.setType(1);
            mBannerList.add(bannerDataBean);
        }
        if (data.getClothingOweDTOList() != null && data.getClothingOweDTOList().size() > 0) {
            BannerDataBean bannerDataBean = new BannerDataBean();
            bannerDataBean.setData(data.getClothingOweDTOList());
            bannerDataBean.setType(2);
            mBannerList.add(bannerDataBean);
        }
        if (data.getNewClothingSaleDTOList() != null && data.getNewClothingSaleDTOList().size() > 0) {
            BannerDataBean bannerDataBean = new BannerDataBean();
            bannerDataBean.setData(data.getNewClothingSaleDTOList());
            bannerDataBean.setType(3);
            mBannerList.add(bannerDataBean);
        }
        if (data.getClothingReplenishDTOList() != null && data.getClothingReplenishDTOList().size() > 0) {
            BannerDataBean bannerDataBean = new BannerDataBean();
            bannerDataBean.setData(data.getClothingReplenishDTOList());
            bannerDataBean.setType(4);
            mBannerList.add(bannerDataBean);
        }
        // The adapter already holds mBannerList, so a notify is enough to show the new pages.
        if (mBannerList.size() > 0 && mShowHome) {
            mHomeBanner.setVisibility(View.VISIBLE);
            mTvCloseBanner.setVisibility(View.VISIBLE);
            mHomeBannerAdapter.notifyDataSetChanged();
        } else {
            // When there is nothing to show, or the banner is blocked, the pages are still handed
            // to the adapter and the banner and its close button are hidden.
            mHomeBannerAdapter.setDatas(mBannerList);
            mHomeBanner.setVisibility(View.GONE);
            mTvCloseBanner.setVisibility(View.GONE);
        }
    }

    /**
     * A failed banner request hides the banner and its close button and keeps the previous pages.
     */
    @Override
    public void getHomeBannerFail() {
        mHomeBanner.setVisibility(View.GONE);
        mTvCloseBanner.setVisibility(View.GONE);
    }

    @Override
    public void shareFile(String filePathName) {
        Tools.shareFile(getActivity(), filePathName, 1);
    }

    /**
     * Views must be bound by initView before the presenter is created, because presenter callbacks
     * write straight into those views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The first load asks for sales, current shop, order counts and banner; the later refresh
        // handlers repeat parts of this.
        mHomeManagePresenter = new HomeManagePresenter(this);
        mHomeManagePresenter.getSaleData();
        mHomeManagePresenter.getCurrentData();
        mHomeManagePresenter.getHomeNum(GetOrderNumForm.create().setIncludeStatus(KuaiShouAppHolder.getIncludeStatus()).setIncludePart(KuaiShouAppHolder.getIncludePart())
                .setIncludeTobe(KuaiShouAppHolder.getIncludeTobe()).setIncludePreOrder(KuaiShouAppHolder.getIncludePreOrder()));
        mHomeManagePresenter.getHomeBanner();
        // Each subscription is added to mMainSubscription, so its lifetime is managed by
        // BaseFragment through that container.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshHomeData.class).subscribe(refreshHomeData -> {
            mHomeManagePresenter.getSaleData();
            mHomeManagePresenter.getHomeNum(GetOrderNumForm.create().setIncludeStatus(KuaiShouAppHolder.getIncludeStatus()).setIncludePart(KuaiShouAppHolder.getIncludePart())
                    .setIncludeTobe(KuaiShouAppHolder.getIncludeTobe()).setIncludePreOrder(KuaiShouAppHolder.getIncludePreOrder()));
            mHomeManagePresenter.getHomeBanner();
        }));
        // Copies the shop already held in app-wide data into the label and image, using the same
        // Glide load and path saving as getCurrentSuccess, without a new request.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshHomeShopEvent.class).subscribe(refreshHomeShopEvent -> {
            if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
                CurrentShopDTO dto = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
                tvCurrentShop.setText(dto.getShopName());
                if (StringUtil.isNotEmpty(dto.getShopImageUrl()) && dto.getImageType() == 1) {
                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .asBitmap()
                                .centerInside()
                                .load(dto.getShopImageUrl())
                                // 缓存图片，不然刷新会重新加载
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        // 保存到本地相册
                                        if (resource != null) {
                                            String imagePath = Tools.saveImageToGallery(getActivity(), resource, "门店图片", "kuaishou_logo_img");
                                            SPUtil.saveString("kuaishou_image_filepath", imagePath);
                                        }
                                        return false;
                                    }
                                })
                                .into(mIvMd);
                    } catch (Exception e) {
                        LogUtil.e("===========image_error", e.getMessage());
                    }
                } else {
                    SPUtil.saveString("kuaishou_image_filepath", "");
                }
            }
        }));
        // Maintenance notice: a close flag hides it, and otherwise it shows only when the text is
        // non-empty.
        mMainSubscription.add(AppHolder.getEventBus().ofType(WhMsgData.class).subscribe(whMsgData -> {
            if (whMsgData.isClose()) {
                mLlWh.setVisibility(View.GONE);
            } else {
                if (StringUtil.isNotEmpty(whMsgData.getMaintenanceInfo())) {
                    mTvWh.setText(whMsgData.getMaintenanceInfo());
                    mLlWh.setVisibility(View.VISIBLE);
                } else {
                    mLlWh.setVisibility(View.GONE);
                }
            }
        }));
        // A shops data push from the message service triggers a new current-shop request.
        mMainSubscription.add(AppHolder.getEventBus().ofType(MqttShopsDataEvent.class).subscribe(
                data -> mHomeManagePresenter.getCurrentData()
        ));
        // When permissions change, the totals and rows are re-masked without refetching, using the
        // cached mSaleData.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PermissionEvent.class).subscribe(permissionEvent -> {
            if (mHomeSaleAdapter != null) {
                boolean canSale = Tools.checkPermissionNoTips("查看销量统计");
                boolean canSalePrice = Tools.checkPermissionNoTips("查看销售额统计");
                if (!canSale || mSaleData == null || mTvSaleLabel.isSelected()) {
                    mTvSaleNum.setText("***");
                } else {
                    mTvSaleNum.setText(mSaleData.getTotalQty());
                }
                if (!canSalePrice || mSaleData == null || mTvSaleLabel.isSelected()) {
                    mTvSalePrice.setText("***");
                } else {
                    mTvSalePrice.setText(mSaleData.getTotalAmount());
                }
                mHomeSaleAdapter.setCanSale(canSale);
                mHomeSaleAdapter.setCanSalePrice(canSalePrice);
                mHomeSaleAdapter.setOpenData(!mTvSaleLabel.isSelected());
                mHomeSaleAdapter.notifyDataSetChanged();
            }
        }));
        // Reloads the custom grid layout for this user, keyed by the base key plus the mobile
        // number, after the user saves a new layout; nothing changes when no layout is stored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshDefinedEvent.class).subscribe(refreshDefinedEvent -> {
            String defined_config =
                    SPUtil.getString("home_defined_data" + KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum());
            if (StringUtil.isNotEmpty(defined_config)) {
                DefinedBean definedBean = JsonUtil.fromJson(defined_config, DefinedBean.class);
                MineItemTest test = new MineItemTest();
                test.setName("更多功能");
                test.setResId(R.mipmap.home_ic_morefun);
                definedBean.getHomeData().add(test);
                // mList is cleared and refilled rather than replaced, so the list object the grid
                // adapter was built with stays in use. Counts are fetched again because the new
                // items start without them.
                mList.clear();
                mList.addAll(definedBean.getHomeData());
                mHomeFuncAdapter.notifyDataSetChanged();
                mHomeManagePresenter.getHomeNum(GetOrderNumForm.create().setIncludeStatus(KuaiShouAppHolder.getIncludeStatus()).setIncludePart(KuaiShouAppHolder.getIncludePart())
                        .setIncludeTobe(KuaiShouAppHolder.getIncludeTobe()).setIncludePreOrder(KuaiShouAppHolder.getIncludePreOrder()));
            }
        }));
    }

    /**
     * Maintenance notice bar and its text, used by initView, the WhMsgData handler and the close
     * button.
     */
    private View mLlWh;
    private TextView mTvWh;

    /**
     * Binds views and click listeners, builds the function grid from the saved layout or the
     * defaults, and sets up the sales list, shop pop-up, maintenance notice and banner.
     */
    private void initView() {
        mLlWh = xFindViewById(R.id.ll_wh);
        mTvWh = xFindViewById(R.id.tv_wh);
        llTitle = xFindViewById(R.id.ll_title);
        mRvFunc = xFindViewById(R.id.home_rv_func);
        mRvOrder = xFindViewById(R.id.home_rv_order);
        mMoreView = xFindViewById(R.id.more_layout);
        mLlHeji = xFindViewById(R.id.ll_heji);
        mTvArrow = xFindViewById(R.id.tv_arrow);
        mTvSaleNum = xFindViewById(R.id.tv_num);
        mTvSalePrice = xFindViewById(R.id.tv_price);
        mTvListName1 = xFindViewById(R.id.tv_list_name1);
        tvCurrentShop = xFindViewById(R.id.tv_current_shop);
        ivCurrentArrow = xFindViewById(R.id.iv_current_arrow);
        tvGdNum = xFindViewById(R.id.tv_gd_num);
        mTvSaleLabel = xFindViewById(R.id.tv_sale_label);
        mIvMd = xFindViewById(R.id.iv_md);
        mTvSaleLabel.setOnClickListener(this);
        xFindViewById(R.id.rl_current_shop).setOnClickListener(this);
        xFindViewById(R.id.ll_home_order).setOnClickListener(this);
        xFindViewById(R.id.ll_home_gd).setOnClickListener(this);
        xFindViewById(R.id.ll_home_pay).setOnClickListener(this);
        xFindViewById(R.id.btn_sale).setOnClickListener(this);
        xFindViewById(R.id.ll_search_txt).setOnClickListener(this);
        xFindViewById(R.id.iv_del_wh).setOnClickListener(this);
        xFindViewById(R.id.tv_defined).setOnClickListener(this);
        // The header text is a first guess from the account type (1 means shop);
        // getSaleDataSuccess replaces it with the server's flag.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean().getAccountType() == 1) {
                mTvListName1.setText("门店");
            } else {
                mTvListName1.setText("销售员");
            }
        }
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            tvCurrentShop.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
        }


        // The function grid is 4 columns wide, so the 18 default items fill four full rows and a
        // half row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        int length = group1.length;
        mList = new ArrayList<>();
        String defined_config = null;
        // Any exception while reading the saved layout, for example from a missing user info bean,
        // is swallowed so that defined_config stays null and the default grid is used.
        try {
            defined_config = SPUtil.getString("home_defined_data" + KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum());
        } catch (Exception e) {
        }
        if (StringUtil.isNotEmpty(defined_config)) {
            mDefinedBean = JsonUtil.fromJson(defined_config, DefinedBean.class);
        }
        // A saved layout is used as it stands, with 更多功能 appended at the end. mList then is the
        // parsed bean's own list.
        if (mDefinedBean != null) {
            mList = mDefinedBean.getHomeData();
            MineItemTest test = new MineItemTest();
            test.setName("更多功能");
            test.setResId(R.mipmap.home_ic_morefun);
            mList.add(test);
        } else {
            // Builds each default item from the parallel arrays, then adds extras for some labels.
            for (int j = 0; j < length; j++) {
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName(group1[j]);
                mineItemTest.setResId(resId1[j]);
                mineItemTest.setOpen(openData[j]);
                mineItemTest.setPermission_name(permission1[j]);
                if ("个性化设置".equals(group1[j])) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("comm_data", true);
                    mineItemTest.setBundle(bundle);
                } else if ("配货".equals(group1[j])) {
                    Bundle bundle = new Bundle();
                    mineItemTest.setName("销售详情");
                    mineItemTest.setOther_name("配货");
                    bundle.putInt("comm_data_2", 7);
                    mineItemTest.setBundle(bundle);
                } else if ("送货收货".equals(group1[j])) {
                    Bundle bundle = new Bundle();
                    mineItemTest.setName("销售详情");
                    mineItemTest.setOther_name("送货收货");
                    bundle.putInt("comm_data_2", 8);
                    mineItemTest.setBundle(bundle);
                } else if ("次品管理".equals(group1[j])) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("defect_showtype", 1);
                    mineItemTest.setBundle(bundle);
                } else if ("样衣管理".equals(group1[j])) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("defect_showtype", 2);
                    mineItemTest.setBundle(bundle);
                }
                mList.add(mineItemTest);
            }
        }
        // The grid adapter gets mList itself, which is why the refresh handler edits mList in
        // place.
        mHomeFuncAdapter = new HomeFuncAdapter(R.layout.mine_item_child, mList);
        mRvFunc.setLayoutManager(manager);
        mRvFunc.setAdapter(mHomeFuncAdapter);
        // The sales list starts empty and is filled by getSaleDataSuccess.
        mHomeSaleAdapter = new HomeSaleAdapter(R.layout.home_sale_item_layout, new ArrayList<>());
        mRvOrder.setLayoutManager(manager1);
        mRvOrder.setAdapter(mHomeSaleAdapter);
        mTvArrow.setOnClickListener(this);
        // Created once here; the pop-up's item click needs mHomeManagePresenter, which
        // onViewCreated sets right after initView.
        shopsListPop = new ShopsListPop(getActivity());


        // Initial notice state comes from the stored maintenance message; later changes arrive
        // through the WhMsgData event.
        WhMsgData whMsgData = KuaiShouAppHolder.getWhMsg();
        if (!whMsgData.isClose() && StringUtil.isNotEmpty(whMsgData.getMaintenanceInfo())) {
            mLlWh.setVisibility(View.VISIBLE);
            mTvWh.setText(whMsgData.getMaintenanceInfo());
        } else {
            mLlWh.setVisibility(View.GONE);
        }


        // The banner observes the activity lifecycle and uses a circle indicator; its pages come
        // from mBannerList.
        mHomeBanner = xFindViewById(R.id.home_banner);
        mTvCloseBanner = xFindViewById(R.id.tv_close_banner);
        mTvCloseBanner.setOnClickListener(this);
        mBannerList = new ArrayList<>();
        // This fragment is passed to the banner adapter.
        mHomeBannerAdapter = new HomeBannerAdapter(mBannerList, this);
        mHomeBanner.addBannerLifecycleObserver(getActivity()).setAdapter(mHomeBannerAdapter).setIndicator(new CircleIndicator(getActivity()));

    }

    /**
     * Handles every click on the screen by view id, after a fast-double-click guard.
     */
    @Override
    public void onClick(View v) {
        // A second tap within the guard's interval is ignored, so a double tap cannot open a
        // screen twice or toggle a state twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        // Toggles between the short and the full sales list; the selected state and the text
        // follow the adapter's more flag.
        if (v.getId() == R.id.tv_arrow) {
            mHomeSaleAdapter.setMore(!mHomeSaleAdapter.isMore());
            mTvArrow.setSelected(mHomeSaleAdapter.isMore());
            if (mTvArrow.isSelected()) {
                mTvArrow.setText("收起");
            } else {
                mTvArrow.setText("查看更多");
            }
            mHomeSaleAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_close_banner) {
            // Asks before closing the banner. Confirming hides it for this view; with the tick
            // set, it also saves today's date, so getHomeBannerSuccess hides it until the date
            // changes.
            DialogUtil.getHomeBannerDialog(getActivity(), "提示", "是否关闭数据播报", new DialogUtil.OnBannerClickListener() {
                @Override
                public void onClickSure(boolean isHometip) {
                    mHomeBanner.setVisibility(View.GONE);
                    mTvCloseBanner.setVisibility(View.GONE);
                    closeBanner = true;
                    // Without the tick the saved date is cleared, so a closed banner can return
                    // after the view is recreated.
                    if (isHometip) {
                        SPUtil.saveString("home_banner", DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                    } else {
                        SPUtil.saveString("home_banner", "");
                    }
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (v.getId() == R.id.ll_search_txt) {
            jumpToHomeSearchFragment();
        } else if (v.getId() == R.id.tv_sale_label) {
            if (mHomeSaleAdapter != null) {
                mTvSaleLabel.setSelected(!mTvSaleLabel.isSelected());
                boolean canSale = Tools.checkPermissionNoTips("查看销量统计");
                boolean canSalePrice = Tools.checkPermissionNoTips("查看销售额统计");
                mHomeSaleAdapter.setCanSale(canSale);
                mHomeSaleAdapter.setCanSalePrice(canSalePrice);
                mHomeSaleAdapter.setOpenData(!mTvSaleLabel.isSelected());
                mHomeSaleAdapter.notifyDataSetChanged();
                // Totals stay masked while no sales result has arrived yet.
                if (!canSale || mSaleData == null || mTvSaleLabel.isSelected()) {
                    mTvSaleNum.setText("***");
                } else {
                    mTvSaleNum.setText(mSaleData.getTotalQty());
                }
                if (!canSalePrice || mSaleData == null || mTvSaleLabel.isSelected()) {
                    mTvSalePrice.setText("***");
                } else {
                    mTvSalePrice.setText(mSaleData.getTotalAmount());
                }
            }
        } else if (v.getId() == R.id.iv_del_wh) {
            // Closing the notice writes the close flag back into the stored message, so initView
            // keeps it hidden when the view is rebuilt.
            mLlWh.setVisibility(View.GONE);
            WhMsgData whMsgData = KuaiShouAppHolder.getWhMsg();
            whMsgData.setClose(true);
            KuaiShouAppHolder.setWhMsg(whMsgData);
        } else if (v.getId() == R.id.tv_defined) {
            // Opens the home customisation screen; saving there leads to a RefreshDefinedEvent
            // handled above.
            MineItemTest test = new MineItemTest();
            test.setName("自定义首页");
            AppHolder.getEventBus().onNext(test);
        } else if (v.getId() == R.id.btn_sale) {
            // checkPermission is the variant with tips, unlike checkPermissionNoTips used for
            // masking.
            if (Tools.checkPermission("查看店员销量统计")) {
                jumpToStatisDetailFragment();
            }
        } else if (v.getId() == R.id.ll_home_order) {
            // Account type 1 opens the order tab directly. Other accounts need a loaded permission
            // list that contains either the refund or the sales permission.
            if (KuaiShouAppHolder.getAccountType() == 1) {
                ((MainActivity) getActivity()).setOrderFragment(1);
            } else {
                // A null permission list means the permissions never loaded, so the user is asked
                // to refresh instead of being refused.
                if (KuaiShouAppHolder.getsPermissionList() == null) {
                    ToastUtils.showLong("获取权限数据失败，请检查网络刷新重试~");
                } else {
                    if (KuaiShouAppHolder.getsPermissionList().contains("允许开退单") || KuaiShouAppHolder.getsPermissionList().contains("允许开销售单")) {
                        ((MainActivity) getActivity()).setOrderFragment(1);
                    } else {
                        ToastUtils.showShort("没有该功能权限,如需操作,请联系管理员给您修改对应权限!");
                    }
                }
            }

        } else if (v.getId() == R.id.ll_home_pay) {
            // Opening customer collections requires 允许收款.
            if (Tools.checkPermission("允许收款")) {
                jumpToCollectFragment();
            }
        } else if (v.getId() == R.id.ll_home_gd) {
            jumpToGdFragment();
        } else if (v.getId() == R.id.rl_current_shop) {
            // Asks the presenter for the user's shops; the pop-up opens only when
            // getMyShopsListSuccess arrives.
            mHomeManagePresenter.getMyShopsList();
        }
    }

    /**
     * This and the next three helpers navigate by posting a MineItemTest whose name selects the
     * target screen.
     */
    private void jumpToHomeSearchFragment() {
        MineItemTest test = new MineItemTest();
        test.setName("首页列表");
        AppHolder.getEventBus().onNext(test);
    }

    private void jumpToGdFragment() {
        MineItemTest test = new MineItemTest();
        test.setName("挂单记录");
        AppHolder.getEventBus().onNext(test);
    }

    private void jumpToCollectFragment() {
        MineItemTest test = new MineItemTest();
        test.setName("客户收款");
        AppHolder.getEventBus().onNext(test);
    }

    private void jumpToStatisDetailFragment() {
        MineItemTest test = new MineItemTest();
        test.setName("店员销量");
        AppHolder.getEventBus().onNext(test);
    }

    /**
     * Requests page 1 of up to 150 sale orders with sale status 2 and cancel status 0, filtered by
     * customer and shop when those are known. The result goes to getDataSuccess.
     */
    void getGdNum() {
        SaleOrderQueryForm form = new SaleOrderQueryForm();
        form.setPageNum(1);
        // The counter shows the size of the returned list, so it cannot exceed this page size.
        form.setPageSize(150);
        form.setSaleStatus(2);
        form.setCancelStatus(0);
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            form.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
        }
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            form.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
        }
        mHomeManagePresenter.getsaleorderpage(form);
    }

    /**
     * Full-width drop-down listing the user's shops. Picking one makes it the current shop and
     * asks the presenter to confirm, which leads to setShopSuccess.
     */
    class ShopsListPop extends PopupWindow {

        private final HomeShopAdapter currentShopsAdapter;

        /**
         * Focusable and outside-touchable, so tapping outside or on view_bg closes it.
         */
        public ShopsListPop(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popView = inflater.inflate(R.layout.home_shops_pop_layout, null);
            setContentView(popView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucent)));
            RecyclerView shopView = popView.findViewById(R.id.rv_shops);
            shopView.setLayoutManager(new LinearLayoutManager(context));
            currentShopsAdapter = new HomeShopAdapter(new ArrayList<>());
            shopView.setAdapter(currentShopsAdapter);
            popView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            shopView.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The label, app-wide shop data and AppHolder shop id are updated before the
                    // server call, so the screens refreshed by setShopSuccess read the new shop.
                    CurrentShopDTO data = currentShopsAdapter.getData().get(position);
                    tvCurrentShop.setText(data.getShopName());
                    KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(data);
                    AppHolder.setShopId(data.getShopId());
                    mHomeManagePresenter.setCurrentShop(data.getShopId());
                    dismiss();
                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                }
            });
        }


        /**
         * Replaces the shop list on each opening, so it matches the latest server answer.
         */
        public void setData(List<CurrentShopDTO> data) {
            currentShopsAdapter.setNewData(data);
        }

        /**
         * Clears the selected look set by getMyShopsListSuccess on every close that goes through
         * dismiss, whether from a row, the background or an outside touch.
         */
        @Override
        public void dismiss() {
            ivCurrentArrow.setSelected(false);
            tvCurrentShop.setSelected(false);
            super.dismiss();
        }
    }
}
