/*
 * Shows the detail page for one clothing item whose id comes from the fragment arguments. initView
 * sends that id to the presenter, which calls back getDetailSuccess to fill the image strip, the
 * header, the cost price, the colour and size lines, the per-shop price grid and the attribute
 * list. Two event-bus subscriptions share the same request object and presenter: one reloads the
 * item on a refresh event, the other shares or downloads a picture. A picture that is not yet on
 * disk goes through the presenter's getImage and comes back in getImageSuccess, which saves it and
 * then shares it if asked.
 */
package link.kuaishou.v.mine.goods;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsDetailImgAdapter;
import link.kuaishou.adapter.GoodsDetailInfoAdapter;
import link.kuaishou.adapter.GoodsMdAdapter;
import link.kuaishou.adapter.GoodsPriceAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.PicEvent;
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.mine.goods.ClothingChooseColorDTO;
import link.kuaishou.m.mine.goods.ClothingChooseSizeDTO;
import link.kuaishou.m.mine.goods.ClothingInfoSingleDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.GoodsInfoBean;
import link.kuaishou.m.mine.goods.GoodsPriceBean;
import link.kuaishou.m.mine.goods.MasterCategroyDTO;
import link.kuaishou.m.mine.goods.MasterShopCategroyDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.goods.GoodsDetailPresenter;
import link.kuaishou.p.mine.goods.IGoodsDetailInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

import okhttp3.ResponseBody;

/**
 * Acts as the view half of the presenter contract, so the presenter created in onViewCreated calls
 * back into getDetailSuccess and getImageSuccess.
 */
public class GoodsDetailFragment extends BaseFragment implements IGoodsDetailInterface.IGoodsDetailView {
    /**
     * Passed both when creating the IWXAPI instance and when registering it in regToWx.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;
    /**
     * Created in onViewCreated before initView runs, because initView uses it straight away to
     * request the item.
     */
    private IGoodsDetailInterface.IGoodsDetailPresenter mIGoodsDetailPresenter;
    private RecyclerView mRvGoodsImg;
    private RecyclerView mRvMd;
    private RecyclerView mRvPrice;
    private RecyclerView mRvInfo;

    private TextView mTvGoodsNo;
    private TextView mTvCb;
    private TextView mTvColor;
    private TextView mTvCm;
    private TextView mTvRemark;

    /**
     * Filled again from scratch on each getDetailSuccess, so a reload does not append a second
     * copy of the rows.
     */
    private List<GoodsInfoBean> mGoodsInfoBeanList;

    /**
     * Kept as a field so the refresh subscription can send the same request again without reading
     * the arguments a second time.
     */
    private GetGoodsInfoDTO mGetGoodsInfoDTO;

    /**
     * Set on every successful load to show whether the cost price was filled in or hidden behind a
     * hint.
     */
    private boolean mHasPermission;

    /**
     * Result of the supplier-attribute permission check made in getDetailSuccess; it decides
     * whether the three supplier rows show values or a no-permission hint.
     */
    private boolean mHasSupplierPermission;

    /**
     * Runs once per onCreateView, so a new API object replaces the old one each time the view is
     * recreated.
     */
    private void regToWx() {
        //第二个参数　是指你应用在微信开放平台上的AppID
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * The id is stored under "comm_data", the same key initView reads with an empty-string
     * default.
     */
    public static GoodsDetailFragment newInstance(String tabId) {
        GoodsDetailFragment goodsFragment = new GoodsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", tabId);
        goodsFragment.setArguments(bundle);
        return goodsFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the fragment framework attaches the returned view
        // itself.
        View contentView = inflater.inflate(R.layout.goods_detail_fragment, null);
        regToWx();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView, which calls the presenter at once.
        mIGoodsDetailPresenter = new GoodsDetailPresenter(this);
        initView();
    }

    /**
     * Binds the views and sets up three of the four lists. The price list gets its layout manager
     * later in getDetailSuccess, because its column count depends on the loaded data. Finally it
     * sends the first request and subscribes to refresh and picture events.
     */
    private void initView() {
        mRvGoodsImg = xFindViewById(R.id.rv_goods_img);
        mRvMd = xFindViewById(R.id.rv_md);
        mRvPrice = xFindViewById(R.id.rv_price);
        mRvInfo = xFindViewById(R.id.rv_info);

        mTvGoodsNo = xFindViewById(R.id.tv_goods_no);
        mTvCb = xFindViewById(R.id.tv_cb);
        mTvColor = xFindViewById(R.id.tv_color);
        mTvCm = xFindViewById(R.id.tv_cm);
        mTvRemark = xFindViewById(R.id.tv_remark);
        // The picture strip scrolls sideways, while the shop-name list and the info list below
        // stack their rows vertically.
        mRvGoodsImg.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvMd.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvInfo.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Only the info list gets a divider; the price cells draw their own lines through the
        // showLine and showBottomLine flags.
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRvInfo.addItemDecoration(recyclerItemDecoration);
        mGoodsInfoBeanList = new ArrayList<>();
        String clothingId = getArguments().getString("comm_data", "");
        mGetGoodsInfoDTO = new GetGoodsInfoDTO();
        mGetGoodsInfoDTO.setClothingId(clothingId);
        // First load. The answer arrives later in getDetailSuccess, so none of the views hold data
        // until then.
        mIGoodsDetailPresenter.getGoodsInfo(mGetGoodsInfoDTO);
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshGoodsManageEvent.class).subscribe(refreshGoodsManageEvent -> {
            // Reloads only when isRefresh() is false; an event with isRefresh() true is ignored by
            // this page.
            if (!refreshGoodsManageEvent.isRefresh()) {
                mIGoodsDetailPresenter.getGoodsInfo(mGetGoodsInfoDTO);
            }
        }));
        // Picture type 1 means share and any other type means download. Both first look for a
        // cached copy in the public Pictures directory, named from Tools.getUrl of the URL plus
        // ".jpg".
        mMainSubscription.add(AppHolder.getEventBus().ofType(PicEvent.class).subscribe(picEvent -> {
            if (StringUtil.isNotEmpty(picEvent.getUrl())) {
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        .getAbsoluteFile().getPath() + "/快售图片/" + Tools.getUrl(picEvent.getUrl()) + ".jpg";
                // When a cached file exists no network request is made: sharing uses the file as
                // it is, and a download only shows a toast saying it is already there.
                if (FileUtils.isFileExists(filePath)) {
                    if (picEvent.getType() == 1) {
                        shareToWechatForPath(filePath);
                    } else {
                        ToastUtils.showShort("图片已下载");
                    }
                } else {
                    // The share flag and share type go to the presenter so that getImageSuccess
                    // can tell whether to open the share chooser after saving.
                    if (picEvent.getType() == 1) {
                        mIGoodsDetailPresenter.getImage(picEvent.getUrl(), true, picEvent.getShareType());
                    } else {
                        // A download shows the wait toast before the request starts and always
                        // passes share type 0.
                        ToastUtils.showShort("下载中请稍等");
                        mIGoodsDetailPresenter.getImage(picEvent.getUrl(), false, 0);
                    }
                }
            } else {
                ToastUtils.showShort("无效图片，无法操作");
            }
        }));
    }

    /**
     * Rebuilds every section from one response. It runs again on each refresh, so each list gets a
     * new adapter instead of being changed in place.
     */
    @Override
    public void getDetailSuccess(ClothingInfoSingleDTO clothingInfoSingleDTO) {
        mGoodsInfoBeanList = new ArrayList<>();
        GoodsDetailImgAdapter goodsDetailImgAdapter = new GoodsDetailImgAdapter(clothingInfoSingleDTO.getImageList());
        mRvGoodsImg.setAdapter(goodsDetailImgAdapter);
        mTvGoodsNo.setText(clothingInfoSingleDTO.getClothingNo() + "  " + clothingInfoSingleDTO.getClothingName());
        // Cost price is shown when the account type is 1, or when the permission list exists and
        // holds the cost-price permission string. Otherwise the text is cleared, a hint is set and
        // the field is disabled.
        if (KuaiShouAppHolder.getAccountType() == 1 || (KuaiShouAppHolder.getsPermissionList() != null && KuaiShouAppHolder.getsPermissionList().contains("查看及编辑成本价"))) {
            mHasPermission = true;
            mTvCb.setText(StringUtil.isNotEmpty(clothingInfoSingleDTO.getCostPrice()) ? ("￥" + clothingInfoSingleDTO.getCostPrice()) : "");
            mTvCb.setEnabled(true);
        } else {
            mHasPermission = false;
            mTvCb.setText("");
            mTvCb.setHint("您没有查看成本的权限");
            mTvCb.setEnabled(false);
        }
        mTvRemark.setText(clothingInfoSingleDTO.getRemark());
        // The size check is needed because of the trailing-separator trim below: with no colours,
        // length - 1 would be -1 and substring would throw.
        if (clothingInfoSingleDTO.getColorList() != null && clothingInfoSingleDTO.getColorList().size() > 0) {
            StringBuilder colorStringBuilder = new StringBuilder();
            for (ClothingChooseColorDTO clothingChooseColorDTO : clothingInfoSingleDTO.getColorList()) {
                colorStringBuilder.append(clothingChooseColorDTO.getColorName()).append("/");
            }
            // Drops the separator added after the last name, e.g. "Red/Blue/" becomes "Red/Blue".
            mTvColor.setText(colorStringBuilder.toString().substring(0, colorStringBuilder.length() - 1));
        }
        if (clothingInfoSingleDTO.getSizeList() != null && clothingInfoSingleDTO.getSizeList().size() > 0) {
            StringBuilder sizeStringBuilder = new StringBuilder();
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : clothingInfoSingleDTO.getSizeList()) {
                sizeStringBuilder.append(clothingChooseSizeDTO.getSizeName()).append("/");
            }
            mTvCm.setText(sizeStringBuilder.toString().substring(0, sizeStringBuilder.length() - 1));
        }
        // Lays out one grid row per shop whose sale status is 1. Each row has a default-price cell
        // followed by exactly priceListCount cells, so every row has the same width.
        if (clothingInfoSingleDTO.getPriceList() != null) {
            List<MasterShopCategroyDTO> priceList = clothingInfoSingleDTO.getPriceList();
            List<String> saleShopList = new ArrayList<>();
            List<GoodsPriceBean> goodsPriceBeanList = new ArrayList<>();
            List<MasterShopCategroyDTO> masterShopCategroyDTOList = new ArrayList<>();
            int priceListCount = 0;
            // The first pass keeps only on-sale shops and finds the largest category count among
            // them; shops with other statuses never reach the grid or the shop-name list.
            for (MasterShopCategroyDTO masterShopCategroyDTO : priceList) {
                if (masterShopCategroyDTO.getSaleStatus() == 1) {
                    if (masterShopCategroyDTO.getCategroyList() != null && masterShopCategroyDTO.getCategroyList().size() > priceListCount) {
                        priceListCount = masterShopCategroyDTO.getCategroyList().size();
                    }
                    masterShopCategroyDTOList.add(masterShopCategroyDTO);
                }
            }
            // total and count mark the last shop: showBottomLine is count < total, so only the
            // last row's cells draw no bottom line.
            int total = masterShopCategroyDTOList.size();
            int count = 0;
            for (MasterShopCategroyDTO masterShopCategroyDTO : masterShopCategroyDTOList) {
                count++;
                saleShopList.add(masterShopCategroyDTO.getShopName());
                // The first cell of each row is the default price. It shows "---" when the price
                // is empty, the same fallback the category cells use.
                goodsPriceBeanList.add(GoodsPriceBean.create()
                        .setName("默认售价")
                        .setValue(StringUtil.isNotEmpty(masterShopCategroyDTO.getPrice()) ?
                                ("￥" + masterShopCategroyDTO.getPrice()) : "---")
                        .setShowLine(true)
                        .setIsDefault(1)
                        .setShowBottomLine(count < total));
                if (masterShopCategroyDTO.getCategroyList() != null) {
                    int categoryCount = masterShopCategroyDTO.getCategroyList().size();
                    for (MasterCategroyDTO masterCategroyDTO : masterShopCategroyDTO.getCategroyList()) {
                        goodsPriceBeanList.add(GoodsPriceBean.create()
                                .setName(masterCategroyDTO.getCsrCustomerCategoryName())
                                .setValue(StringUtil.isNotEmpty(masterCategroyDTO.getPrice()) ?
                                        ("￥" + masterCategroyDTO.getPrice()) : "---")
                                .setShowLine(true)
                                .setIsDefault(0)
                                .setShowBottomLine(count < total));
                    }
                    // Pads shorter rows with blank cells. Example: shop A has 2 categories and
                    // shop B has none, so priceListCount is 2 and the grid has 3 columns. A gets
                    // default + 2 prices, and B gets default + 2 blanks from the else branch.
                    int span = priceListCount - categoryCount;
                    if (span > 0) {
                        for (int i = 0; i < span; i++) {
                            goodsPriceBeanList.add(GoodsPriceBean.create()
                                    .setShowBottomLine(count < total));
                        }
                    }
                } else {
                    for (int i = 0; i < priceListCount; i++) {
                        goodsPriceBeanList.add(GoodsPriceBean.create()
                                .setShowBottomLine(count < total));
                    }
                }
            }
            // One extra column holds the default-price cell. When no shop is on sale,
            // priceListCount stays 0 and the grid has a single column.
            mRvPrice.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), priceListCount + 1));
            // Shop names are added in the same order as the grid rows, so the name list and the
            // price grid line up row by row.
            GoodsMdAdapter goodsMdAdapter = new GoodsMdAdapter(saleShopList);
            GoodsPriceAdapter goodsPriceAdapter = new GoodsPriceAdapter(goodsPriceBeanList);
            mRvMd.setAdapter(goodsMdAdapter);
            mRvPrice.setAdapter(goodsPriceAdapter);
        }
        // The three supplier rows always come first in the info list, with or without permission,
        // so the later rows keep the same positions.
        mHasSupplierPermission = Tools.checkPermissionNoTips("查看及编辑商品的供应商属性");
        if (mHasSupplierPermission) {
            GoodsInfoBean goodsInfoBean = new GoodsInfoBean("供应商", StringUtil.isNotEmpty(clothingInfoSingleDTO.getSupplyName()) ? clothingInfoSingleDTO.getSupplyName() : "无");
            GoodsInfoBean goodsInfoBean1 = new GoodsInfoBean("供应商款号", StringUtil.isNotEmpty(clothingInfoSingleDTO.getSupplyNo()) ? clothingInfoSingleDTO.getSupplyNo() : "无");
            GoodsInfoBean goodsInfoBean2 = new GoodsInfoBean("最近采购供应商", StringUtil.isNotEmpty(clothingInfoSingleDTO.getLastSupplyName()) ? clothingInfoSingleDTO.getLastSupplyName() : "无");
            // Only the last-purchase supplier row carries an id. It is set to an empty string when
            // none exists, which jumpToGongyingshang treats as nothing to open.
            goodsInfoBean2.setId(StringUtil.isNotEmpty(clothingInfoSingleDTO.getLastSupplyId()) ? clothingInfoSingleDTO.getLastSupplyId() : "");
            mGoodsInfoBeanList.add(goodsInfoBean);
            mGoodsInfoBeanList.add(goodsInfoBean1);
            mGoodsInfoBeanList.add(goodsInfoBean2);
        } else {
            // This constructor takes a third argument, the no-permission hint, in place of a real
            // value.
            GoodsInfoBean goodsInfoBean = new GoodsInfoBean("供应商", "", "您没有查看供应商的权限");
            GoodsInfoBean goodsInfoBean1 = new GoodsInfoBean("供应商款号", "", "您没有查看供应商的权限");
            GoodsInfoBean goodsInfoBean2 = new GoodsInfoBean("最近采购供应商", "", "您没有查看供应商的权限");
            mGoodsInfoBeanList.add(goodsInfoBean);
            mGoodsInfoBeanList.add(goodsInfoBean1);
            mGoodsInfoBeanList.add(goodsInfoBean2);
        }
        // Each of the following rows falls back to the "无" placeholder when its field is empty,
        // giving 16 info rows in total with the supplier rows.
        GoodsInfoBean goodsInfoBean3 = new GoodsInfoBean("标签", StringUtil.isNotEmpty(clothingInfoSingleDTO.getLabel()) ? clothingInfoSingleDTO.getLabel() : "无");
        GoodsInfoBean goodsInfoBean4 = new GoodsInfoBean("类别", StringUtil.isNotEmpty(clothingInfoSingleDTO.getCategory()) ? clothingInfoSingleDTO.getCategory() : "无");
        GoodsInfoBean goodsInfoBean5 = new GoodsInfoBean("设计师", StringUtil.isNotEmpty(clothingInfoSingleDTO.getDesigner()) ? clothingInfoSingleDTO.getDesigner() : "无");
        GoodsInfoBean goodsInfoBean6 = new GoodsInfoBean("风格", StringUtil.isNotEmpty(clothingInfoSingleDTO.getStyle()) ? clothingInfoSingleDTO.getStyle() : "无");
        GoodsInfoBean goodsInfoBean7 = new GoodsInfoBean("厂商", StringUtil.isNotEmpty(clothingInfoSingleDTO.getSupplier()) ? clothingInfoSingleDTO.getSupplier() : "无");
        GoodsInfoBean goodsInfoBean8 = new GoodsInfoBean("品牌", StringUtil.isNotEmpty(clothingInfoSingleDTO.getBrand()) ? clothingInfoSingleDTO.getBrand() : "无");
        GoodsInfoBean goodsInfoBean9 = new GoodsInfoBean("买手", StringUtil.isNotEmpty(clothingInfoSingleDTO.getBuyer()) ? clothingInfoSingleDTO.getBuyer() : "无");
        GoodsInfoBean goodsInfoBean10 = new GoodsInfoBean("年份", StringUtil.isNotEmpty(clothingInfoSingleDTO.getYear()) ? clothingInfoSingleDTO.getYear() : "无");
        GoodsInfoBean goodsInfoBean11 = new GoodsInfoBean("季节", StringUtil.isNotEmpty(clothingInfoSingleDTO.getSeason()) ? clothingInfoSingleDTO.getSeason() : "无");
        GoodsInfoBean goodsInfoBean12 = new GoodsInfoBean("材质", StringUtil.isNotEmpty(clothingInfoSingleDTO.getQuality()) ? clothingInfoSingleDTO.getQuality() : "无");
        String sex;
        // Values 0, 1 and 2 each have their own label, and any other value, negative or larger,
        // gets the last label.
        if (clothingInfoSingleDTO.getSex() == 0)
            sex = "无";
        else if (clothingInfoSingleDTO.getSex() == 1)
            sex = "通款";
        else if (clothingInfoSingleDTO.getSex() == 2)
            sex = "男款";
        else
            sex = "女款";
        GoodsInfoBean goodsInfoBean13 = new GoodsInfoBean("性别", sex);
        // A pack count of 0 is shown as the placeholder, not as "0".
        GoodsInfoBean goodsInfoBean14 = new GoodsInfoBean("包装数", clothingInfoSingleDTO.getPackNum() != 0 ? ("" + clothingInfoSingleDTO.getPackNum()) : "无");
        GoodsInfoBean goodsInfoBean15 = new GoodsInfoBean("单位", StringUtil.isNotEmpty(clothingInfoSingleDTO.getUnit()) ? clothingInfoSingleDTO.getUnit() : "无");
        mGoodsInfoBeanList.add(goodsInfoBean3);
        mGoodsInfoBeanList.add(goodsInfoBean4);
        mGoodsInfoBeanList.add(goodsInfoBean5);
        mGoodsInfoBeanList.add(goodsInfoBean6);
        mGoodsInfoBeanList.add(goodsInfoBean7);
        mGoodsInfoBeanList.add(goodsInfoBean8);
        mGoodsInfoBeanList.add(goodsInfoBean9);
        mGoodsInfoBeanList.add(goodsInfoBean10);
        mGoodsInfoBeanList.add(goodsInfoBean11);
        mGoodsInfoBeanList.add(goodsInfoBean12);
        mGoodsInfoBeanList.add(goodsInfoBean13);
        mGoodsInfoBeanList.add(goodsInfoBean14);
        mGoodsInfoBeanList.add(goodsInfoBean15);
        // The fragment itself is passed in, which gives the adapter access to the view callbacks
        // such as jumpToGongyingshang.
        GoodsDetailInfoAdapter goodsDetailInfoAdapter = new GoodsDetailInfoAdapter(mGoodsInfoBeanList, this);
        mRvInfo.setAdapter(goodsDetailInfoAdapter);
    }

    /**
     * Called after the presenter's getImage. It decodes the response stream into a bitmap and
     * saves it to the gallery under a name derived from url. The share branch then sends the path
     * returned by the save helper to the share chooser.
     */
    @Override
    public void getImageSuccess(ResponseBody responseBody, boolean isShare, String url, int type) {
        if (isShare) {
            Bitmap bitmap = ImageUtils.getBitmap(responseBody.byteStream());
            String filePath = Tools.saveImageToGalleryFromUrl(AppHolder.getApplicationContext(), bitmap, url);
            shareToWechatForPath(filePath);
        } else {
            Bitmap bitmap = ImageUtils.getBitmap(responseBody.byteStream());
            Tools.saveImageToGalleryFromUrl(AppHolder.getApplicationContext(), bitmap, url);
            ToastUtils.showShort("下载成功");
        }
    }

    /**
     * Builds a plain ACTION_SEND image intent and lets the user pick the receiving app from a
     * system chooser.
     */
    private void shareToWechatForPath(String localPicPath) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_TEXT, "");
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            send.putExtra(Intent.EXTRA_STREAM, Tools.getFileUri(AppHolder.getApplicationContext(),new File(localPicPath)));
        }else {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(localPicPath)));
        }
        send.setType("image/*");
        // The read-grant flag lets the app chosen in the chooser open the Uri it receives. The
        // new-task flag starts the chooser as a separate task.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(Intent.createChooser(send, "分享图片"));
    }

    /**
     * Opens supplier information for the given id by posting a MineItemTest on the app event bus,
     * not by starting a screen directly.
     */
    @Override
    public void jumpToGongyingshang(String id) {
        // An empty id, as stored on the last-purchase row when no supplier is known, stops here
        // without a permission check.
        if (StringUtil.isEmpty(id))
            return;
        // Needs the supplier-management permission; when it is missing the method returns and
        // nothing is posted.
        if (!Tools.checkPermission("供应商管理"))
            return;
        // The id travels under the same "comm_data" key this fragment's own arguments use.
        MineItemTest mineItem = new MineItemTest();
        Bundle supplierBundle = new Bundle();
        supplierBundle.putString("comm_data", id);
        mineItem.setBundle(supplierBundle);
        mineItem.setName("供应商信息");
        AppHolder.getEventBus().onNext(mineItem);
    }
}
