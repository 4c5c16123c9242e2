/*
 * Shows one return order in detail and handles the actions taken on it. The presenter loads the
 * order by the back id in the fragment arguments. getDetailSuccess caches it in mSingleDTO and as
 * JSON in mPuJson and msgJson, fills the on-screen detail, then calls setStockDetailData. That
 * method fills a second, capture-ready layout, and setPrintData adds print header, footer and QR
 * codes to it. onClick sends each button to cancelling, stocking in, account clearing, copying
 * into a new order, Bluetooth printing, attaching images, or sharing as an image or WeChat mini
 * program; most screen changes are posted to the app event bus as named items. Event-bus
 * subscriptions made in initView fetch the order again whenever related data changes, so
 * mPurchaseIdForm has to be set before those events can arrive.
 */
package link.kuaishou.v.documents.detail;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CommImageAdapter;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.JsAdapter;
import link.kuaishou.adapter.OrderSeqAdapter;
import link.kuaishou.adapter.PayStockDetailAdapter;
import link.kuaishou.adapter.ThDetailAdapter;
import link.kuaishou.adapter.ThPayDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.AddBackInEvent;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshCusOweEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.SaleDetailImgEvent;
import link.kuaishou.m.event.SelectOrderRemarkEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.OrderClearFrom;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.documents.IThdDetailInterface;
import link.kuaishou.p.documents.ThDetailPresenter;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.customer.CustomerAccountFragment;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.CopyOrderPopWindow;
import link.kuaishou.v.order.MoreTextPop;
import link.kuaishou.v.procurement.SupplyInputFragment;
import link.kuaishou.v.procurement.SupplyInputListFragment;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * Serves as the view for the presenter's callbacks (the getXxxSuccess and cancelFail methods) and
 * as the one click listener for every button wired in initView. onClick tells the buttons apart by
 * view id.
 */
public class ThDetailFragment extends BaseFragment implements IThdDetailInterface.IXsdDetailView, View.OnClickListener {
    /**
     * Request code passed to the image picker in the add-attachment flow. This fragment reads the
     * picked paths later, from the intent carried by SaleDetailImgEvent, using
     * Matisse.obtainPathResult.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE21 = 21;
    private RecyclerView mRvSeq;
    private OrderSeqAdapter mPreSeqAdapter;
    private View mFlPDetail;
    private View mNoPlayout;
    private View mNsvPre;

    private TextView mIvBd;
    private TextView mTvGyName;
    private TextView mTvGyPhone;
    private TextView mTvHjPrice;
    private TextView mTvBNum;
    private TextView mTvHj;
    private View mLlPayInfo;
    private View mLlSphj;
    private View mLlFjf;
    private TextView mTvSphj1;
    private TextView mTvFjje;
    private View mLlJmje;
    private TextView mTvJmje;
    private TextView mTvShLabel;
    private TextView mTvSfje;
    private View mLlBdhj;
    private TextView mTvBdhj;
    private TextView mTvYhje;
    private TextView mTvXsXj;
    private TextView mTvXsXjPrice;
    private TextView mTvXsB;
    private TextView mTvThXj;
    private TextView mTvThXjPrice;
    private TextView mTvThB;
    private TextView mTvQkLabel;
    private TextView mTvGyqk;
    private TextView mTvGydz;
    private TextView mTvDjbh;
    private TextView mTvJydh;
    private TextView mTvZdr;
    private TextView mTvYwrq;
    private TextView mTvRemark;
    private TextView mTvSkRemark;
    private TextView mTvAddImg;
    private TextView mTvSphj;
    private View mLlYhje;
    private TextView mTvYhLabel;
    private View mLlSfje;
    private View mLlSkRemark;
    private RecyclerView mRvGoods;
    private RecyclerView mRvPay;
    private RecyclerView mRvImg;
    private CommImageAdapter mImageAdapter;
    private ThDetailAdapter mProOrderDetailAdapter;
    private ThPayDetailAdapter mProPayDetailAdapter;
    private GoodsDetailAdapter mGoodsDetailAdapter;
    private TextView mTvStatus;
    private TextView mTvR1;
    private TextView mTvR2;
    private TextView mTvR3;
    private TextView mTvR4;
    private View mLlMenu;
    /**
     * Back id of the order, read from the "comm_data" argument (empty string if the key is
     * missing). The cancel retry dialogs build their forms from this value rather than from
     * mSingleDTO.
     */
    private String mPid;
    private ImageView mIvMenuSend;
    private View mLlComfire;
    private TextView mTvQrr;
    private TextView mTvLy;
    private TextView mTvTqxq;
    private CopyOrderPopWindow mCopyOrderPopWindow;
    private MoreTextPop mCommPopBlue;
    private View mLldh;
    private TextView mTvDh;
    private TextView mTvJsr;
    private TextView mTvCxr;
    private TextView mTvCxsj;
    private ImageView mIvOrderCancel;
    private boolean fromChildren = false;
    private View mFlSharePrint;
    private TextView mTvSendAddress;
    private View mLlSdqz;
    /**
     * Created in onViewCreated before initView runs, because initView can call getDetail on it
     * straight away when arguments are present.
     */
    private IThdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;
    private View mLlCancelInfo;
    /**
     * Built lazily on the first tap of the share-select button, then reused for every later tap.
     */
    private SharePopWindow mSharePopWindow;
    private View mFlShareSelect;
    private View mLlHjInfo;
    private View mFlShare;
    private RecyclerView mRvGoodsDetail;
    /**
     * Handed to GoodsDetailAdapter when initOrderView builds it. The groups actually shown are set
     * later through setGroups in setStockDetailData.
     */
    private List<ShareSaleBean> mSaleBeanList;
    private TextView mTvOrderTitle;
    private TextView mTvOrderYm;
    private TextView mTvOrderCusName;
    private TextView mTvOrderPhone;
    private TextView mTvOrderNo;
    private TextView mTvOrderDate;
    private TextView mTvOrderCus;
    private TextView mTvOrderHj;
    private TextView mTvOrderPrice;
    private TextView mTvSharexBnum;
    private TextView mTvSharetBnum;
    private TextView mTvOrderSs;
    private TextView mTvOrderCq;
    private TextView mTvOrderBd;
    private TextView mTvOrderLj;
    private TextView mTvOrderXz;
    private TextView mTvOrderYh;
    private TextView mTvOrderSend;
    private TextView mTvOrderRemark;
    private TextView mTvPayRemark;
    private TextView mTvOrderWf;
    private TextView mTvOrderYj;
    private RecyclerView mRvPriceDetail;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderFjf;
    private TextView mTvOrderJm;
    private TextView mTvXnum;
    private TextView mTvTnum;
    private LinearLayout mLlMini;
    private View mLlImage;
    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private ImageView mIv1;
    private TextView mTv1;
    private ImageView mIv2;
    private TextView mTv2;
    private ImageView mIv3;
    private TextView mTv3;
    private ImageView mIvMini1;
    private TextView mTvMiniC1;
    private TextView mTvMiniCNum1;
    private ImageView mIvMini2;
    private TextView mTvMiniC2;
    private TextView mTvMiniCNum2;
    private View mLlMini1;
    private View mLlMini2;
    private NestedScrollView mNestedScrollView;
    private TextView mTvMiniNum;
    private TextView mTvMiniPrice;
    private TextView mTvMiniAccount;
    private TextView mTvMiniCurrent;
    private TextView mTvMiniDate;
    private TextView mTvShareBNum;
    private TextView mTvOrderBdje;
    private TextView mTvXnumLabel;
    private TextView mTvTnumLabel;
    private TextView mTvShareHj;
    private TextView mTvShareHjPrice;
    private View mLlX;
    private TextView mTvSharexTNum;
    private View mLlQk;
    private ImageView mIv4;
    private TextView mTv4;
    private View mLlIv4;
    /**
     * WeChat API handle created and registered in regToWx during onCreateView. getShareMiniSuccess
     * uses it to send the mini-program message.
     */
    private IWXAPI api;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * JSON of a PrintFromData holding type 2, the back id and the full order JSON. It stays null
     * until the first detail load, and printing and Bluetooth search refuse to start while it is
     * empty.
     */
    private String msgJson;
    /**
     * Created on the first print after permissions are granted, with source code 4, and reused
     * afterwards. The BlueOpenEvent subscription only reacts once this exists.
     */
    private BlueTools blueTools;
    private RecyclerView mRvJs;
    private int mDebt;
    /**
     * Image paths taken from the latest SaleDetailImgEvent. getTokenSuccess uploads from this list
     * and uploadImgData derives the remote file name from its first entry.
     */
    private List<String> mImagePaths;

    /**
     * Creates the WeChat API instance and registers the app id. It runs in onCreateView, so api
     * exists before any share button can be tapped.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        // 将该app注册到微信
        api.registerApp(APP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's own XML layout params are not resolved against
        // the container.
        View root = inflater.inflate(R.layout.th_detail_fragment, null);
        regToWx();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView, because the print, attachment and image-share flows pass this
        // instance to PermissionUtil.
        rxPermissions = new RxPermissions(getActivity());
        mIProcureOrderDetailPresenter = new ThDetailPresenter(this);
        initView();
        // Binds the share and print layout views that setStockDetailData writes to. These must be
        // bound before the first getDetailSuccess reaches this fragment.
        initOrderView(view);
    }

    private void initView() {

        mNsvPre = xFindViewById(R.id.nsv_pre);
        mNoPlayout = xFindViewById(R.id.noPlayout);
        mRvSeq = xFindViewById(R.id.rv_seq);
        mFlPDetail = xFindViewById(R.id.fl_p_detail);
        mIvBd = xFindViewById(R.id.iv_bd);

        mTvGyName = xFindViewById(R.id.tv_gy_name);
        mTvGyPhone = xFindViewById(R.id.tv_gy_phone);
        mTvHjPrice = xFindViewById(R.id.tv_hj_price);
        mTvBNum = xFindViewById(R.id.tv_b_num);

        mTvHj = xFindViewById(R.id.tv_hj);
        mLlPayInfo = xFindViewById(R.id.ll_pay_info);
        mLlSphj = xFindViewById(R.id.ll_sphj);
        mTvSphj1 = xFindViewById(R.id.tv_sphj);
        mLlFjf = xFindViewById(R.id.ll_fjf);
        mTvFjje = xFindViewById(R.id.tv_fjje);
        mLlJmje = xFindViewById(R.id.ll_jmje);
        mTvJmje = xFindViewById(R.id.tv_jmje);
        mLlBdhj = xFindViewById(R.id.ll_bdhj);
        mTvBdhj = xFindViewById(R.id.tv_bdhj);

        mTvYhje = xFindViewById(R.id.tv_yhje);
        mTvShLabel = xFindViewById(R.id.tv_sh_label);
        mTvSfje = xFindViewById(R.id.tv_sfje);

        mTvXsXj = xFindViewById(R.id.tv_xs_xj);
        mTvXsXjPrice = xFindViewById(R.id.tv_xs_xj_price);

        mTvXsB = xFindViewById(R.id.tv_xs_b);
        mTvThXj = xFindViewById(R.id.tv_th_xj);
        mTvThXjPrice = xFindViewById(R.id.tv_th_xj_price);

        mTvThB = xFindViewById(R.id.tv_th_b);
        mTvYhLabel = xFindViewById(R.id.tv_yh_label);

        mTvQkLabel = xFindViewById(R.id.tv_qk_label);
        mTvGyqk = xFindViewById(R.id.tv_gyqk);

        mTvGydz = xFindViewById(R.id.tv_gydz);
        mTvDjbh = xFindViewById(R.id.tv_djbh);
        mTvJydh = xFindViewById(R.id.tv_jydh);
        mTvZdr = xFindViewById(R.id.tv_zdr);
        mTvYwrq = xFindViewById(R.id.tv_ywrq);
        mTvRemark = xFindViewById(R.id.tv_remark);
        mTvAddImg = xFindViewById(R.id.tv_add_img);
        mTvSkRemark = xFindViewById(R.id.tv_sk_remark);
        mTvSphj = xFindViewById(R.id.tv_sphj);
        mLlYhje = xFindViewById(R.id.ll_yhje);
        mLlSfje = xFindViewById(R.id.ll_sfje);
        mLlSkRemark = xFindViewById(R.id.ll_sk_remark);

        mRvGoods = xFindViewById(R.id.rv_goods);
        mRvPay = xFindViewById(R.id.rv_pay);
        mRvImg = xFindViewById(R.id.rv_img);
        mTvStatus = xFindViewById(R.id.tv_status);
        mTvR1 = xFindViewById(R.id.tv_r1);
        mTvR2 = xFindViewById(R.id.tv_r2);
        mTvR3 = xFindViewById(R.id.tv_r3);
        mTvR4 = xFindViewById(R.id.tv_r4);
        mLlMenu = xFindViewById(R.id.ll_cg_menu);
        mLldh = xFindViewById(R.id.ll_dh);
        mTvTqxq = xFindViewById(R.id.tv_tqxq);
        mTvDh = xFindViewById(R.id.tv_gy_dh);
        mTvJsr = xFindViewById(R.id.tv_jsr);
        mLlSdqz = xFindViewById(R.id.ll_sdqz);
        mLlCancelInfo = xFindViewById(R.id.ll_cancel_info);
        mTvCxr = xFindViewById(R.id.tv_cxr);
        mTvCxsj = xFindViewById(R.id.tv_cxsj);
        mIvOrderCancel = xFindViewById(R.id.iv_order_cancel);
        mFlSharePrint = xFindViewById(R.id.fl_share_print);
        mTvSendAddress = xFindViewById(R.id.tv_sendaddress);
        mIvMenuSend = xFindViewById(R.id.iv_menu_send);
        mLlComfire = xFindViewById(R.id.ll_comfire);
        mTvQrr = xFindViewById(R.id.tv_qrr);
        mTvLy = xFindViewById(R.id.tv_ly);

        // Three-column grid for attachment thumbnails.
        GridLayoutManager manager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(manager);
        mImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvImg.setAdapter(mImageAdapter);

        mRvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        mRvPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        mRvSeq.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPreSeqAdapter = new OrderSeqAdapter(new ArrayList<>());
        mRvSeq.setAdapter(mPreSeqAdapter);
        // Only the check button inside a settlement row responds. It posts a "客户收款" item carrying
        // that row's seq id and from_view 6, so the event bus host opens the collection screen for
        // that settlement.
        mPreSeqAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_check) {
                    OrderCheckDTO dto = (OrderCheckDTO) adapter.getData().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 6);
                    bundle.putString("comm_data", dto.getSeqId());
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("客户收款");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
            }
        });

        mProPayDetailAdapter = new ThPayDetailAdapter(new ArrayList<>(), true);
        mRvPay.setAdapter(mProPayDetailAdapter);
        // Collects the URLs of every attachment in the adapter, not just the tapped one, so the
        // preview can swipe through all of them starting at the tapped position.
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> list = new ArrayList<>();
                for (SaleOrderImageDTO dto : mImageAdapter.getData()) {
                    list.add(dto.getImageUrl());
                }
                KsImagePreActivity.ImagePreHasPosition(getActivity(), list, position);
            }
        });
        // Without arguments no detail is requested and mPurchaseIdForm stays null. The refresh
        // subscriptions below then pass null to getDetail.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mPid = bundle.getString("comm_data", "");
            // Defaults to -1 when missing. Only the value 6 changes anything here: it hides the
            // account reconciliation link.
            int intValue = bundle.getInt("from_view", -1);
            if (intValue == 6) {
                mTvGydz.setVisibility(View.GONE);
            }
            mPurchaseIdForm = new OrderIdForm();
            mPurchaseIdForm.setBackId(mPid);
            // The first load passes true. The event-driven refreshes below pass false.
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
        }

        mIvCgEdt = xFindViewById(R.id.iv_cg_edt);
        mFlShare = xFindViewById(R.id.fl_share);

        mIvBd.setOnClickListener(this);
        mTvR1.setOnClickListener(this);
        mTvR2.setOnClickListener(this);
        mTvR3.setOnClickListener(this);
        mTvR4.setOnClickListener(this);

        mTvGydz.setOnClickListener(this);
        mIvCgEdt.setOnClickListener(this);
        mFlShare.setOnClickListener(this);
        mIvMenuSend.setOnClickListener(this);
        mTvTqxq.setOnClickListener(this);
        mTvGyName.setOnClickListener(this);
        mTvAddImg.setOnClickListener(this);

        xFindViewById(R.id.iv_editor_name).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.fl_print).setOnClickListener(this);
        xFindViewById(R.id.iv_copy).setOnClickListener(this);
        xFindViewById(R.id.fl_face).setOnClickListener(this);
        xFindViewById(R.id.tv_nbly).setOnClickListener(this);
        mFlShareSelect = xFindViewById(R.id.fl_share_select);
        mFlShareSelect.setOnClickListener(this);

        // The next four event types each fetch the same order again with the false flag, so
        // changes made on other screens (stock-in, account lists, customer debt) show here.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class)
                .subscribe(event -> {
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(AddBackInEvent.class)
                .subscribe(event -> {
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class)
                .subscribe(event -> {
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshCusOweEvent.class)
                .subscribe(event -> {
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));

        // Acts only on events whose source is 4, the same code this fragment gives BlueTools and
        // BlueSearchActivity, and only after a print attempt has created blueTools. It then checks
        // the printer again with the cached msgJson.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(new Consumer<BlueOpenEvent>() {
            @Override
            public void accept(BlueOpenEvent event) throws Exception {
                if (event.getFrom() == 4 && blueTools != null) {
                    blueTools.check(msgJson);
                }
            }
        }));
        // Handles picked attachments. It clears mIsUploadFinish, shows a dialog that blocks
        // touches and asks the presenter for an OSS token. The upload itself continues in
        // getTokenSuccess; getTokenFail restores the flag and hides the dialog.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleDetailImgEvent.class)
                .subscribe(event -> {
                    mImagePaths = Matisse.obtainPathResult(event.getIntent());
                    if (mImagePaths != null) {
                        ToastUtils.showShort("图片上传中，请稍等");
                        mIsUploadFinish = false;
                        showWaitDialogNoTouch();
                        mIProcureOrderDetailPresenter.getToken();
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectOrderRemarkEvent.class).subscribe(new Consumer<SelectOrderRemarkEvent>() {
            @Override
            public void accept(SelectOrderRemarkEvent event) throws Exception {
                // Matches only remarks edited from this order. fromView must equal the 53 that
                // jumpToRemark sends and the id must equal the loaded back id. Before the first
                // load mSingleDTO is null and every such event is ignored.
                if (event.getFromView() == 53 && mSingleDTO != null && mSingleDTO.getBackId().equals(event.getId())) {
                    if (StringUtil.isNotEmpty(event.getRemark())) {
                        Tools.setTextLink(getActivity(), mTvLy, event.getRemark());
                    } else {
                        mTvLy.setText("");
                    }
                }
            }
        }));
        // When print settings change, re-applies the title, header, footer and QR codes to the
        // share layout without fetching the order again.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(new Consumer<PrintSetChangeEvent>() {
            @Override
            public void accept(PrintSetChangeEvent event) throws Exception {
                setPrintData();
            }
        }));
    }

    /**
     * Most recently loaded order. Most click handlers check it for null before use, and
     * updateClearSuccess writes the new clear state back into it.
     */
    private StockBackSingleDTO mSingleDTO;
    /**
     * Goods total minus the extra fee plus the derate amount, computed in getDetailSuccess. Its
     * sign tells the payment adapter which wording to use through setTui.
     */
    private double mAllPrice;

    /**
     * Renders a freshly loaded order. In order, it caches the raw JSON for printing, copying and
     * sharing, drops detail lines whose back quantity is not positive, sets the status, stamps and
     * action buttons, totals quantities, packs and amounts, and fills the fee, payment, settlement
     * and remark sections. It ends by filling the share layout through setStockDetailData.
     */
    @Override
    public void getDetailSuccess(StockBackSingleDTO dto) {
        mDebt = dto.getDebt();
        // Serialised before the filter below runs. mPuJson and msgJson therefore keep every detail
        // line, including those with zero or negative quantity, while the screen and the share
        // layout show only positive lines. Copying and mini-program sharing parse this unfiltered
        // JSON.
        mPuJson = JsonUtil.toJson(dto);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setId(dto.getBackId());
        // Type 2 matches the Tools.getPrintData(2) call in setPrintData. The barcode print menu
        // item also passes this type along.
        printFromData.setType(2);
        msgJson = JsonUtil.toJson(printFromData);
        // Only the outer list is checked for null. Each group's inner line list is iterated
        // directly and replaced by a new list holding only lines with backQty above 0, for example
        // quantities [2, 0, -1, 3] become [2, 3]. Group subtotals are not recomputed.
        if (dto.getStockBackShowDetailDTOList() != null) {
            for (StockBackShowDetailDTO showDetailDTO : dto.getStockBackShowDetailDTOList()) {
                List<StockBackDetailDTO> stockBackDetailDTOList = showDetailDTO.getStockBackDetailDTOList();
                List<StockBackDetailDTO> newStockBackDetailDTOList = new ArrayList<>();
                for (StockBackDetailDTO backDetailDTO : stockBackDetailDTOList) {
                    if (backDetailDTO.getBackQty() > 0) {
                        newStockBackDetailDTOList.add(backDetailDTO);
                    }
                }
                showDetailDTO.setStockBackDetailDTOList(newStockBackDetailDTOList);
            }
        }
        mSingleDTO = dto;
        mIvOrderCancel.setVisibility(dto.getCancelStatus() == 1 ? View.VISIBLE : View.GONE);
        mTvTqxq.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(dto.getInMsg())) {
            mLldh.setVisibility(View.VISIBLE);
            mTvDh.setText(dto.getInMsg());
        } else {
            mLldh.setVisibility(View.GONE);
        }
        // The status text turns black only when inStatus is 2; every other value shows it in red.
        if (dto.getInStatus() == 2) {
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.black));
        } else {
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
        }
        // Manual clearing is offered only when the order carries debt. The cleared stamp shows
        // only when clearAccount is non-zero and debt is non-zero, so an order with no debt never
        // shows the stamp.
        mShowClear = dto.getDebt() == 0 ? false : true;
        if (dto.getClearAccount() == 0 || !mShowClear) {
            mLlSdqz.setVisibility(View.GONE);
        } else {
            mLlSdqz.setVisibility(View.VISIBLE);
        }
        // A cancelled order shows who cancelled it and when, and hides the edit icon, the
        // share/print bar and the r1, r2 and r4 actions. r3, the stock-in list, stays visible
        // unless inStatus is 0 or 1.
        if (dto.getCancelStatus() == 1) {
            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(dto.getCancelName());
            mTvCxsj.setText(dto.getCancelDate());
            mIvCgEdt.setVisibility(View.GONE);
            mTvStatus.setText("已撤销");
            mTvR1.setVisibility(View.GONE);
            mTvR2.setVisibility(View.GONE);
            mTvR4.setVisibility(View.GONE);
            if (dto.getInStatus() == 0 || dto.getInStatus() == 1) {
                mTvR3.setVisibility(View.GONE);
            } else {
                mTvR3.setVisibility(View.VISIBLE);
            }
            mFlSharePrint.setVisibility(View.GONE);
        } else {
            // For an order that is not cancelled, inStatus 2 shows only r3, 0 shows r1 and r2, and
            // any other value shows all three. r4 and the share/print bar keep the visibility they
            // already had.
            if (dto.getInStatus() == 2) {
                mTvStatus.setText("已入库");
                mTvR1.setVisibility(View.GONE);
                mTvR2.setVisibility(View.GONE);
                mTvR3.setVisibility(View.VISIBLE);
            } else if (dto.getInStatus() == 0) {
                mTvR1.setVisibility(View.VISIBLE);
                mTvR2.setVisibility(View.VISIBLE);
                mTvR3.setVisibility(View.GONE);
                mTvStatus.setText("待入库");
            } else {
                mTvR1.setVisibility(View.VISIBLE);
                mTvR2.setVisibility(View.VISIBLE);
                mTvR3.setVisibility(View.VISIBLE);
                mTvStatus.setText("部分入库");
            }
            mLlCancelInfo.setVisibility(View.GONE);
        }
        mTvGyName.setText(dto.getCsrCustomerName());
        mTvGyPhone.setText(dto.getCsrCustomerMobile());
        mTvQkLabel.setText(dto.getAccountBalanceLabelName());
        mTvGyqk.setText(Tools.getPriceDeformat(dto.getAccountBalance()));
        // allNum and allPrice add up group subtotals. The inner loop counts packs for lines whose
        // packNum is above 1 and loose pieces for the other lines. For example, one line of 3
        // packs of 6 and one line of 4 pieces give allPackNum 3 and normalNum 4.
        int allNum = 0;
        double allPrice = 0;
        boolean hasPackFlag = false;
        int allPackNum = 0;
        int normalNum = 0;
        for (StockBackShowDetailDTO orderDetailDTO : dto.getStockBackShowDetailDTOList()) {
            allNum += orderDetailDTO.getSubQty();
            allPrice += orderDetailDTO.getSubAmount();
            for (StockBackDetailDTO detailDTO : orderDetailDTO.getStockBackDetailDTOList()) {
                if (detailDTO.getPackNum() > 1) {
                    allPackNum += detailDTO.getTotalPack();
                    hasPackFlag = true;
                } else {
                    normalNum += detailDTO.getBackQty();
                }
            }
        }
        // Builds the pack summary. With 3 packs and 4 pieces it reads "(3包+4)", with -2 pieces
        // "(3包-2)" (the minus sign comes from the number itself), and with 0 pieces "(3包)". It
        // stays empty when no line uses packs or the packs total 0.
        if (hasPackFlag) {
            if (allPackNum == 0) {
                mTvBNum.setText("");
            } else {
                if (normalNum > 0) {
                    mTvBNum.setText("(" + allPackNum + "包+" + normalNum + ")");
                } else if (normalNum < 0) {
                    mTvBNum.setText("(" + allPackNum + "包" + normalNum + ")");
                } else {
                    mTvBNum.setText("(" + allPackNum + "包)");
                }
            }
        } else {
            mTvBNum.setText("");
        }
        mProOrderDetailAdapter = new ThDetailAdapter(AppHolder.getApplicationContext(), dto.getStockBackShowDetailDTOList(), this);
        // Original prices are shown only when the "showOrgPrice" system setting is exactly "1".
        boolean mShowOldPrice = "1".equals(Tools.getSysSetting("showOrgPrice"));
        mProOrderDetailAdapter.setShowOldPrice(mShowOldPrice);
        mRvGoods.setAdapter(mProOrderDetailAdapter);
        // Quantity and amount totals are shown negated. A subQty sum of 5 and a subAmount sum of
        // 120 display as -5 and the formatted -120.
        mTvHj.setText(allNum * -1 + "");
        mTvHjPrice.setText(Tools.getPriceDeformat(allPrice * -1));
        // The goods subtotal row is always hidden here, so whether the pay-info block below is
        // visible depends only on the extra fee and derate rows.
        mLlSphj.setVisibility(View.GONE);
        if (dto.getExtraAmount() > 0) {
            mLlFjf.setVisibility(View.VISIBLE);
            mTvFjje.setText(Tools.getPriceDeformat(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
        } else {
            mLlFjf.setVisibility(View.GONE);
        }
        if (dto.getDerateAmount() > 0) {
            mLlJmje.setVisibility(View.VISIBLE);
            mTvJmje.setText(Tools.getPriceDeformat(dto.getDerateAmount()));
        } else {
            mLlJmje.setVisibility(View.GONE);
        }
        // Example: goods 100, extra fee 10 and derate 5 give 100 - 10 + 5 = 95. The combined-total
        // row appears only when at least one of the two adjustments is positive.
        mAllPrice = allPrice - dto.getExtraAmount() + dto.getDerateAmount();
        if (dto.getExtraAmount() > 0 || dto.getDerateAmount() > 0) {
            mLlBdhj.setVisibility(View.VISIBLE);
            mTvBdhj.setText(Tools.getPriceDeformat(mAllPrice));
        } else {
            mLlBdhj.setVisibility(View.GONE);
        }
        if (mLlSphj.getVisibility() == View.VISIBLE || mLlFjf.getVisibility() == View.VISIBLE || mLlJmje.getVisibility() == View.VISIBLE) {
            mLlPayInfo.setVisibility(View.VISIBLE);
        } else {
            mLlPayInfo.setVisibility(View.GONE);
        }
        // Relabels the shared layout's discount and paid rows with return wording.
        mTvYhLabel.setText("免退金额");
        mTvShLabel.setText("实退合计");
        if (dto.getNotCount() > 0) {
            mLlYhje.setVisibility(View.VISIBLE);
            mTvYhje.setText(Tools.getPriceDeformat(dto.getNotCount()));
        } else {
            mLlYhje.setVisibility(View.GONE);
        }
        mTvDjbh.setText(dto.getBackNo());
        mTvJydh.setText(dto.getShotNo());
        mTvZdr.setText(dto.getCreateName());
        mTvJsr.setText(dto.getCustomerName());
        mTvYwrq.setText(dto.getBackDate());
        mLlComfire.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(dto.getRemark())) {
            Tools.setTextLink(getActivity(), mTvRemark, dto.getRemark());
        } else {
            mTvRemark.setText("");
        }
        // With two or more payments the total row shows their sum, for example 30 + 20 shown as
        // 50. With exactly one payment the row is hidden and only the adapter lists it. With no
        // payments the row shows a zero "not refunded" amount and the adapter is cleared.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            if (dto.getPayDTOList().size() > 1) {
                mLlSfje.setVisibility(View.VISIBLE);
                double total = 0;
                for (StockBackPayDTO payDTO : dto.getPayDTOList()) {
                    total += payDTO.getPayAmount();
                }
                mTvSfje.setText(Tools.getPriceDeformat(total));
            } else {
                mLlSfje.setVisibility(View.GONE);
            }
            mProPayDetailAdapter.setPre(true);
            // Tells the payment adapter to use refund wording when mAllPrice is negative.
            mProPayDetailAdapter.setTui(mAllPrice < 0 ? true : false);
            mProPayDetailAdapter.setNewData(dto.getPayDTOList());
        } else {
            mLlSfje.setVisibility(View.VISIBLE);
            mProPayDetailAdapter.setNewData(new ArrayList<>());
            if (mAllPrice >= 0) {
                mTvSfje.setText("￥0.00(未退)");
            } else {
                mTvSfje.setText("￥0.00(未退)");
            }
        }
        if (dto.getOrderSeqCheckListDTOList() != null && dto.getOrderSeqCheckListDTOList().size() > 0) {
            mPreSeqAdapter.setNewData(dto.getOrderSeqCheckListDTOList());
        } else {
            mPreSeqAdapter.setNewData(new ArrayList<>());
        }
        // When both are present, the debt reason takes precedence over the payment remark. The row
        // is hidden only when both are empty.
        if (StringUtil.isNotEmpty(dto.getPayRemark()) || StringUtil.isNotEmpty(dto.getDebtReason())) {
            if (StringUtil.isNotEmpty(dto.getDebtReason())) {
                mTvSkRemark.setText(dto.getDebtReason());
            } else {
                mTvSkRemark.setText(dto.getPayRemark());
            }
            mLlSkRemark.setVisibility(View.VISIBLE);
        } else {
            mLlSkRemark.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(dto.getLeaveMsg())) {
            Tools.setTextLink(getActivity(), mTvLy, dto.getLeaveMsg());
        } else {
            mTvLy.setText("");
        }
        // Runs after the line filter above, so the share layout also shows only positive-quantity
        // lines.
        setStockDetailData(dto);
    }

    /**
     * After all lines are stocked in, tells the order lists to refresh and fetches this order
     * again with the first-load flag.
     */
    @Override
    public void allInSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Same refresh pair as allInSuccess, so the cancelled stamp and the reduced button set appear
     * right away.
     */
    @Override
    public void cancelSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * 撤销失败提示，确认后连同入库一起撤销
     */
    @Override
    public void cancelFailWithTxt(String msg) {
        // The retry keeps effectStock 1 but now sets cancelStockIn 1, so the related stock-in is
        // cancelled as well. hasConfirmEffectStock stays 0.
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                CancelForm cancelForm = new CancelForm();
                cancelForm.setBackId(mPid);
                cancelForm.setCancelStockIn(1);
                cancelForm.setEffectStock(1);
                cancelForm.setHasConfirmEffectStock(0);
                mIProcureOrderDetailPresenter.cancelOrder(cancelForm);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Both buttons resend the cancel with cancelStockIn 1 and hasConfirmEffectStock 1. They differ
     * only in effectStock: the sure callback sends 1 and the cancel callback sends 0.
     */
    @Override
    public void cancelFailWithTxt2(String msg) {
        DialogUtil.getBlueMessageDialog(getActivity(), "提示", msg, 0, "不改库存", "改库存", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                CancelForm cancelForm = new CancelForm();
                cancelForm.setBackId(mPid);
                cancelForm.setCancelStockIn(1);
                cancelForm.setEffectStock(1);
                cancelForm.setHasConfirmEffectStock(1);
                mIProcureOrderDetailPresenter.cancelOrder(cancelForm);
            }

            @Override
            public void onClickCancel() {
                CancelForm cancelForm = new CancelForm();
                cancelForm.setBackId(mPid);
                cancelForm.setCancelStockIn(1);
                cancelForm.setEffectStock(0);
                cancelForm.setHasConfirmEffectStock(1);
                mIProcureOrderDetailPresenter.cancelOrder(cancelForm);
            }
        });
    }

    /**
     * Used when a cancel is blocked by a settlement. The sure button posts a "客户收款" item with the
     * blocking seq id, the order type passed in and come_from 9, so the event bus host opens that
     * settlement. The cancel button does nothing.
     */
    @Override
    public void cancelFailWithTxt3(CancelData cancelData, String msg, int orderType) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "返回", "去删除", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 6);
                bundle.putString("comm_data", cancelData.getSeqId());
                bundle.putInt("order_type", orderType);
                bundle.putInt("come_from", 9);
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("客户收款");
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Opens the preview only when at least one image URL came back; an empty or null list does
     * nothing.
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imgList) {
        if (imgList != null && imgList.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (ImageUrlDto dto : imgList) {
                list.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), list);
        }
    }

    @Override
    public void handFinishSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    private OrderIdForm mPurchaseIdForm;

    /**
     * Swaps the detail scroll view for the no-permission layout and hides the share/print bar, so
     * none of the order actions can be reached.
     */
    @Override
    public void getDataNoPermission() {
        mNsvPre.setVisibility(View.GONE);
        mNoPlayout.setVisibility(View.VISIBLE);
        mFlSharePrint.setVisibility(View.GONE);
    }

    @Override
    public void changeOrderAddressSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Sends the order to a WeChat chat as a mini-program card. The totals are recomputed from the
     * order passed in, which shareMini parsed from the unfiltered mPuJson. The thumbnail is a
     * snapshot of mLlMini, which shareMini filled through setMiniData before asking for these
     * parameters.
     */
    @Override
    public void getShareMiniSuccess(ShareMiniProgram shareMiniProgram, StockBackSingleDTO stockBackSingleDTO) {
        double allPrice = 0;
        int allNum = 0;
        for (StockBackShowDetailDTO orderDetailDTO : stockBackSingleDTO.getStockBackShowDetailDTOList()) {
            allNum += orderDetailDTO.getSubQty();
            allPrice += orderDetailDTO.getSubAmount();
        }
        Bitmap bitmap = ImageUtils.view2Bitmap(mLlMini);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = shareMiniProgram.getWebpageURL(); // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = shareMiniProgram.getUserName();     // 小程序原始id
        miniProgramObj.path = shareMiniProgram.getPath();            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // The title amount is extraAmount - |allPrice| - derateAmount. For goods 100, extra 10 and
        // derate 5 that is 10 - 100 - 5 = -95, printed with the app's default decimal format after
        // the customer name and negated quantity.
        msg.title = stockBackSingleDTO.getCsrCustomerName() + "\n数量:" + allNum * -1 + "  金额:￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(0.0
                + stockBackSingleDTO.getExtraAmount() - Math.abs(allPrice) - stockBackSingleDTO.getDerateAmount());                    // 小程序消息title
        msg.description = "单据详情";               // 小程序消息desc
        // A bitmap whose pixel memory is at most 128,000 bytes is encoded straight into thumbData;
        // a larger one goes through setThumbImage instead.
        if (bitmap == null || bitmap.getByteCount() <= 128 * 1000) {
            msg.thumbData = ImageUtils.bitmap2Bytes(bitmap);
        } else {
            msg.setThumbImage(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp keeps each request's transaction string distinct. WXSceneSession
        // sends the message to a chat rather than to the timeline.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Draws the returned URL as a 200 dp square QR code and shows it in a dialog titled with the
     * customer name. The order must already be loaded into mSingleDTO.
     */
    @Override
    public void getWxSuccess(GzhQrCodeDTO gzhQrCodeDTO) {
        int qrHeight = SystemManageUtil.dip2px(getActivity(), 200);
        Bitmap qrImage = Tools.createQRImage2(gzhQrCodeDTO.getUrl(), qrHeight, qrHeight);
        DialogUtil.getImgDialog(getActivity(), qrImage, mSingleDTO.getCsrCustomerName());
    }

    /**
     * Posts the returned sale order as JSON under "back_owe_data" in a "退欠货" item, then closes
     * this fragment.
     */
    @Override
    public void getReturnBackOrderSuccess(SaleOrderDetailDTO dto) {
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("退欠货");
        Bundle bundle = new Bundle();
        bundle.putString("back_owe_data", JsonUtil.toJson(dto));
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
        onBackPressed();
    }

    /**
     * Writes the new state back into the cached order, so the menu's next build offers the
     * opposite option. The stamp is shown only for state 1.
     */
    @Override
    public void updateClearSuccess(int clearAccount) {
        mSingleDTO.setClearAccount(clearAccount);
        mLlSdqz.setVisibility(clearAccount == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the order editor with the returned form and is_editor set. A form with a parent id
     * opens as "退欠货"; otherwise it opens as "新增销售单".
     */
    @Override
    public void getAllowModifyDateSuccess(OrderIdForm orderIdForm) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", orderIdForm);
        bundle.putBoolean("is_editor", true);
        MineItemTest item = new MineItemTest();
        if (StringUtil.isNotEmpty(orderIdForm.getParentId())) {
            item.setName("退欠货");
        } else {
            item.setName("新增销售单");
        }
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    private String bucketName;

    /**
     * 成功获取oss凭证
     */
    @Override
    public void getTokenSuccess(OssBucketBean bean) {
        bucketName = bean.getBucket();
        uploadImgData(bean.getOssKey());
        ((MainActivity) (getActivity())).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken()));
        new BucketMoreFileUtils(((MainActivity) (getActivity())).getOss(), bucketName, mImagePaths, null, fileNameList).upload();
    }

    @Override
    public void addImageFail() {

    }

    private List<String> fileNameList;

    private void uploadImgData(String ossKey) {
        fileNameList = new ArrayList<>();
        // Builds a single name from the first picked path as ossKey + current milliseconds + file
        // name. For example key "k/", time t and file "a.jpg" give "k/" + t + "a.jpg".
        fileNameList.add(ossKey + System.currentTimeMillis() + Tools.getFileName(mImagePaths.get(0)));
    }

    /**
     * Without a token nothing was uploaded, so this only restores the upload flag and removes the
     * blocking dialog.
     */
    @Override
    public void getTokenFail() {
        mIsUploadFinish = true;
        hideWaitDialog();
    }

    /**
     * Fetches the order again with the first-load flag so the new attachment shows in the image
     * grid.
     */
    @Override
    public void addImageSuccess() {
        ToastUtils.showShort("附件上传成功");
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the last share snapshot when the fragment is destroyed.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The fast double-click check runs before the switch, so every button handled below is
        // protected against double taps.
        if (Tools.isFastDoubleClick()) return;
        switch (id) {
            case R.id.fl_face://作废
                if (mSingleDTO != null) {
                    // The first cancel attempt sends cancelStockIn 0, effectStock 1 and
                    // hasConfirmEffectStock 0. The cancelFailWithTxt methods above build the
                    // follow-up forms with cancelStockIn 1.
                    DialogUtil.getMessageDialog(getActivity(), "提示", "单据撤销将撤销相应的库存、财务，且撤销后不可恢复，是否确认撤销该单据？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            CancelForm cancelForm = new CancelForm();
                            cancelForm.setBackId(mSingleDTO.getBackId());
                            cancelForm.setCancelStockIn(0);
                            cancelForm.setEffectStock(1);
                            cancelForm.setHasConfirmEffectStock(0);
                            mIProcureOrderDetailPresenter.cancelOrder(cancelForm);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
                break;
            case R.id.fl_print://打印单据
                initPermission();
                break;
            case R.id.fl_share://分享
                // Sharing needs the cached order JSON. The personal setting "defaultShareType"
                // equal to "2" chooses image sharing; any other value, including an empty one,
                // chooses the mini program.
                if (StringUtil.isEmpty(mPuJson)) {
                    ToastUtils.showShort("数据获取失败，请返回刷新后再分享");
                    return;
                } else {
                    String defaultShareType = Tools.getPersonSetting("defaultShareType");
                    if (StringUtil.isNotEmpty(defaultShareType) && "2".equals(defaultShareType)) {
                        shareImg();
                    } else {
                        shareMini();
                    }
                }
                break;
            case R.id.fl_share_select:
                if (mSharePopWindow == null) {
                    mSharePopWindow = new SharePopWindow(getActivity());
                }
                mSharePopWindow.showUp(mFlShareSelect);
                break;
            case R.id.iv_bd://复制单据
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                List<String> list = new ArrayList<>();
                list.add("复制为新退货单");
                list.add("复制为销售单");
                // Both copy targets start from a fresh copy parsed from mPuJson, so the unfiltered
                // lines are copied and mSingleDTO is left unchanged. The order is posted first,
                // with event type 1 for a sale order or 2 for a return, followed by a NewOrderBean
                // of type "0" or "1". The main activity then switches to order tab 1 and this
                // fragment closes.
                new MoreTextPop(getActivity(), list, true, new MoreTextPop.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int item) {
                        String name = list.get(item);
                        if ("复制为销售单".equals(name)) {
                            if (!Tools.checkPermission("允许开销售单")) return;
                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("0");
                            StockBackSingleDTO singleDTO = JsonUtil.fromJson(mPuJson, StockBackSingleDTO.class);
                            singleDTO.setEventType(1);
                            AppHolder.getEventBus().onNext(singleDTO);
                            AppHolder.getEventBus().onNext(newOrderBean);
                            ((MainActivity) (getActivity())).setOrderFragment(1);
                            onBackPressed();
                        } else if ("复制为新退货单".equals(name)) {
                            if (!Tools.checkPermission("允许开退单")) return;
                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("1");
                            StockBackSingleDTO singleDTO = JsonUtil.fromJson(mPuJson, StockBackSingleDTO.class);
                            singleDTO.setEventType(2);
                            AppHolder.getEventBus().onNext(singleDTO);
                            AppHolder.getEventBus().onNext(newOrderBean);
                            ((MainActivity) (getActivity())).setOrderFragment(1);
                            onBackPressed();
                        }
                    }
                }).showAsDropDown(mIvBd);
                break;
            case R.id.iv_cg_copy://复制单
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                if (mSingleDTO.getCancelStatus() == 1) {
                    ToastUtils.showShort("撤销单不能编辑");
                    return;
                }
                break;
            case R.id.iv_cg_menu:
                // "蓝牙搜索" and "打印条码" are always offered. A clearing option is inserted between them
                // only for orders with debt, reading "取消清账" when the order is already cleared and
                // "手动清账" otherwise.
                List<String> list2 = new ArrayList<>();
                list2.add("蓝牙搜索");
                if (mShowClear) {
                    if (mSingleDTO != null) {
                        if (mSingleDTO.getClearAccount() == 1)
                            list2.add("取消清账");
                        else
                            list2.add("手动清账");
                    }
                }
                list2.add("打印条码");
                mCommPopBlue = new MoreTextPop(getActivity(), list2, (item) -> {
                    String name = list2.get(item);
                    if ("蓝牙搜索".equals(name)) {
                        goToBlueSearch(msgJson);
                    } else if ("手动清账".equals(name)) {
                        // Manual clearing first shows a warning that it only marks the order as
                        // paid and does not record a payment. Cancelling a clear, in the next
                        // branch, is sent without any confirmation.
                        OrderClearFrom clearFrom = new OrderClearFrom();
                        clearFrom.setBackId(mSingleDTO.getBackId());
                        clearFrom.setClearAccount(1);
                        DialogUtil.getMessageDialog(getActivity(), "提示", "手动清账只是把本单状态改成已付清状态，并不代表收款和改变欠款！", 0, "取消", "手动清账", true, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                mIProcureOrderDetailPresenter.updateClearAccount(clearFrom);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    } else if ("取消清账".equals(name)) {
                        OrderClearFrom clearFrom = new OrderClearFrom();
                        clearFrom.setBackId(mSingleDTO.getBackId());
                        clearFrom.setClearAccount(0);
                        mIProcureOrderDetailPresenter.updateClearAccount(clearFrom);
                    } else if ("打印条码".equals(name)) {
                        // Opens barcode printing for this order, using the type and id kept in
                        // printFromData.
                        MineItemTest item2 = new MineItemTest();
                        Bundle bundle = new Bundle();
                        bundle.putInt("comm_data", printFromData.getType());
                        bundle.putString("comm_data_2", printFromData.getId());
                        item2.setName("条码打印");
                        item2.setBundle(bundle);
                        AppHolder.getEventBus().onNext(item2);
                    }
                });
                mCommPopBlue.showAsDropDown(mLlMenu);
                break;
            case R.id.iv_copy:
                // Copies the order remark to the clipboard only when it has text.
                if (StringUtil.isNotEmpty(mTvRemark.getText())) {
                    SystemManageUtil.initClipboard(getActivity(), mTvRemark.getText().toString());
                }
                break;
            case R.id.iv_editor_name:
                if (!Tools.checkPermission("客户管理")) return;
                if (mSingleDTO != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data_2", mSingleDTO.getCsrCustomerId());
                    bundle.putInt("come_from", 9);
                    bundle.putBoolean("from_view", true);
                    MineItemTest mineItemTest2 = new MineItemTest();
                    mineItemTest2.setName("客户信息");
                    mineItemTest2.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest2);
                }
                break;
            case R.id.mine_customer_manage_back://返回
                onBackPressed();
                break;
            case R.id.tv_add_img://添加附件
                // Asks for camera permission and then opens the image picker with
                // REQUEST_SELECT_IMAGES_CODE21. If the permission is permanently denied, a dialog
                // explains why (text from getPermissionTxt) and offers the system settings screen.
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {
                        Tools.initImagePicker(getActivity(), 1, REQUEST_SELECT_IMAGES_CODE21);
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String permission) {
                        DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), getPermissionTxt(permission), 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(getActivity());
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }

                    @Override
                    public void onRequestPermissionDenied() {

                    }
                }, rxPermissions);
                break;
            case R.id.tv_gy_name://客户详情
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                // Loading is checked first so a missing order shows a toast. The permission check
                // then decides silently whether the customer screen opens.
                if (Tools.checkPermission("客户管理")) {
                    jumpToCsr();
                }
                break;
            case R.id.tv_gydz://对账
                if (!Tools.checkPermission("查看客户对账")) return;
                if (mSingleDTO != null) {
                    jumpToAccountFragment();
                } else {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                }
                break;
            case R.id.tv_nbly://内部留言
                jumpToRemark();
                break;
            // r1 opens partial stock-in and r2 stocks in every line after a confirmation; both
            // require the stock-in permission. r3 opens the stock-in list without any permission
            // check.
            case R.id.tv_r1:
                if (!Tools.checkPermission("允许退货入库")) return;
                jumpToInptFragment();
                break;
            case R.id.tv_r2:
                if (!Tools.checkPermission("允许退货入库")) return;
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否全部入库？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mIProcureOrderDetailPresenter.allIn(mPurchaseIdForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_r3:
                jumpToInptListFragment();
                break;
            default:
                break;
        }
    }

    /**
     * Sends from_view 53, which the SelectOrderRemarkEvent filter in initView matches on. The
     * current message is passed only when non-empty, so the editor opens blank otherwise.
     */
    private void jumpToRemark() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 53);
        bundle.putString("comm_id", mSingleDTO.getBackId());
        if (StringUtil.isNotEmpty(mTvLy.getText().toString())) {
            bundle.putString("comm_remark", mTvLy.getText().toString());
        }
        SelectFragmentEvent item = new SelectFragmentEvent();
        item.setName("单据备注");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    private void jumpToBdFragment() {
        CustomerItem customerItem = new CustomerItem();
        customerItem.setCsrCustomerId(mSingleDTO.getCsrCustomerId());
        customerItem.setCsrCustomerName(mSingleDTO.getCsrCustomerName());
        customerItem.setAccountBalance(mSingleDTO.getAccountBalance() + "");
        customerItem.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        customerItem.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());
        customerItem.setOrderId(mSingleDTO.getBackId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", customerItem);
        bundle.putInt("from_view", 13);
        bundle.putInt("from_order_to_sign", 9);
        bundle.putBoolean("from_order_to_account", true);
        MineItemTest item = new MineItemTest();
        item.setName("本单收款");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * Adds the child screen into fl_cg_detail inside this fragment's own layout, tagged with its
     * class name, and passes the back id with comm_data_2 5. commitAllowingStateLoss lets the
     * commit go ahead even after the activity has saved its state.
     */
    private void jumpToInptFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getBackId());
        bundle.putInt("comm_data_2", 5);
        SupplyInputFragment supplyInputFragment = new SupplyInputFragment();
        supplyInputFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_cg_detail, supplyInputFragment, supplyInputFragment.getClass().getSimpleName());
        fragmentTransaction.show(supplyInputFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void jumpToInptListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getBackId());
        bundle.putInt("comm_data_2", 5);
        SupplyInputListFragment supplyInputListFragment = new SupplyInputListFragment();
        supplyInputListFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_cg_detail, supplyInputListFragment, supplyInputListFragment.getClass().getSimpleName());
        fragmentTransaction.show(supplyInputListFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Hands the customer's id, name and balance details to the reconciliation screen. The balance
     * is converted to a string on the way.
     */
    private void jumpToAccountFragment() {
        CustomerItem customerItem = new CustomerItem();
        customerItem.setCsrCustomerId(mSingleDTO.getCsrCustomerId());
        customerItem.setCsrCustomerName(mSingleDTO.getCsrCustomerName());
        customerItem.setAccountBalance(mSingleDTO.getAccountBalance() + "");
        customerItem.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        customerItem.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", customerItem);
        CustomerAccountFragment customerAccountFragment = new CustomerAccountFragment();
        customerAccountFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_cg_detail, customerAccountFragment, customerAccountFragment.getClass().getSimpleName());
        fragmentTransaction.show(customerAccountFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private PrintFromData printFromData;
    private boolean mShowClear = false;

    /**
     * Printing needs the cached msgJson plus location and Bluetooth connect and scan permissions.
     * On grant it shows a wait dialog, creates BlueTools once (tied to mMainSubscription, with
     * source code 4) and calls check with the print JSON. The callbacks below then decide between
     * opening the device search screen and printing.
     */
    private void initPermission() {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        // With no bonded printer it behaves exactly as when no device is found:
                        // the dialog is hidden and the search screen opens.
                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        // Reads the number of copies from the print settings for this order type
                        // and prints the first copy. printFinish below counts the rest down.
                        @Override
                        public void blueIsOpen() {
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        // Counts copies down and prints again while any remain, then closes the
                        // port. With 3 copies: after the first print the count becomes 2 and it
                        // prints, after the second it becomes 1 and it prints, and after the third
                        // it reaches 0 and the port closes.
                        @Override
                        public void printFinish() {
                            printNum = printNum - 1;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                        }
                    }, 4);
                }
                blueTools.check(msgJson);

            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.getToSettingActivity(getActivity());
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }

            @Override
            public void onRequestPermissionDenied() {

            }
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * Parses the print JSON back into its parts and opens the device search screen with the id,
     * order data, type and source 4. An empty message only shows a toast.
     */
    private void goToBlueSearch(String msg) {
        if (StringUtil.isEmpty(msg)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(msg, PrintFromData.class);
        Intent blueIntent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        blueIntent.putExtras(bundle);
        startActivity(blueIntent);
    }

    /**
     * Cleared while an attachment upload is in progress and set again when getting the token
     * fails.
     */
    private boolean mIsUploadFinish = true;
    private ImageView mIvCgEdt;
    /**
     * Copies still to print in the current job, set in blueIsOpen and decremented in printFinish.
     */
    private int printNum;

    /**
     * Binds the layout that is drawn to a bitmap for image sharing and printed previews, plus the
     * mini-program card captured in getShareMiniSuccess. The goods grid uses a one-column grouped
     * layout manager tied to its adapter. The new share block is always shown and the old totals
     * row is always hidden.
     */
    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        mLlX = view.findViewById(R.id.ll_x);
        mLlQk = view.findViewById(R.id.ll_qk);
        mRvJs = view.findViewById(R.id.rv_js);
        mLlHjInfo = view.findViewById(R.id.ll_hj_info);
        mLlHjInfo.setVisibility(View.GONE);
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);
        mGoodsDetailAdapter = new GoodsDetailAdapter(getActivity(), mSaleBeanList);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, mGoodsDetailAdapter));
        mRvGoodsDetail.setAdapter(mGoodsDetailAdapter);
        mTvOrderTitle = view.findViewById(R.id.tv_order_title);
        mTvOrderYm = view.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = view.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = view.findViewById(R.id.tv_order_phone);
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvOrderDate = view.findViewById(R.id.tv_order_date);
        mTvOrderCus = view.findViewById(R.id.tv_order_cus);
        mTvOrderHj = view.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = view.findViewById(R.id.tv_order_price);
        mTvSharexBnum = view.findViewById(R.id.tv_sharex_bnum);
        mTvSharetBnum = view.findViewById(R.id.tv_sharet_bnum);

        mTvOrderSs = view.findViewById(R.id.tv_order_ss);
        mTvOrderCq = view.findViewById(R.id.tv_order_cq);
        mTvOrderBd = view.findViewById(R.id.tv_order_bd);
        mTvOrderLj = view.findViewById(R.id.tv_order_lj);
        mTvOrderXz = view.findViewById(R.id.tv_order_xz);
        mTvOrderYh = view.findViewById(R.id.tv_order_yh);
        mTvOrderSend = view.findViewById(R.id.tv_order_send);
        mTvOrderRemark = view.findViewById(R.id.tv_order_remark);
        mTvPayRemark = view.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = view.findViewById(R.id.tv_order_wf);
        mTvOrderYj = view.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = view.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = view.findViewById(R.id.tv_order_fjf);
        mTvOrderJm = view.findViewById(R.id.tv_order_jm);
        mTvXnum = view.findViewById(R.id.tv_sharex_num);
        mTvTnum = view.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = view.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = view.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = view.findViewById(R.id.tv_sharet_num_label);
        TextView tv_print_version = view.findViewById(R.id.tv_print_version);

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
        mLlMini = view.findViewById(R.id.ll_mini);
        mTvMiniNum = view.findViewById(R.id.tv_mini_num);
        mTvMiniPrice = view.findViewById(R.id.tv_mini_price);
        mTvMiniAccount = view.findViewById(R.id.tv_mini_account);
        mTvMiniCurrent = view.findViewById(R.id.tv_mini_current);
        mLlMini1 = view.findViewById(R.id.ll_mini_1);
        mIvMini1 = view.findViewById(R.id.iv_mini_1);
        mTvMiniC1 = view.findViewById(R.id.tv_mini_c1);
        mTvMiniCNum1 = view.findViewById(R.id.tv_mini_c_num1);
        mTvMiniDate = view.findViewById(R.id.tv_mini_date);
        mLlMini2 = view.findViewById(R.id.ll_mini_2);
        mIvMini2 = view.findViewById(R.id.iv_mini_2);
        mTvMiniC2 = view.findViewById(R.id.tv_mini_c2);
        mTvMiniCNum2 = view.findViewById(R.id.tv_mini_c_num2);

        mTvShareHj = view.findViewById(R.id.tv_share_hj);
        mTvShareHjPrice = view.findViewById(R.id.tv_share_hj_price);
        mTvSharexTNum = view.findViewById(R.id.tv_sharex_t_num);

        View ll_share_new = view.findViewById(R.id.ll_share_new);
        ll_share_new.setVisibility(View.VISIBLE);
        View rl_share_hj = view.findViewById(R.id.rl_share_hj);
        rl_share_hj.setVisibility(View.GONE);
        //客服微信
        TextView tv_kfwx = view.findViewById(R.id.tv_kfwx);
        // Fills the customer-service contact line from the app holder's stored value.
        tv_kfwx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
    }

    /**
     * Turns each detail group into a ShareSaleBean, with its amount negated, for the grouped goods
     * table. Each line writes one cell into its colour's size map: "3×6" for 3 packs of 6, or the
     * plain back quantity otherwise. Colours already stored on the bean are reused. The bean's
     * price is overwritten by every line, so the last line's price wins. Size names are kept once
     * each, in first-seen order, then sorted through SizeIndexBean's natural ordering to become
     * the table's column headers.
     */
    private void setStockDetailData(StockBackSingleDTO dto) {
        mLlHjInfo.setVisibility(View.GONE);
        List<ShareSaleBean> saleBeanList = new ArrayList<>();
        for (StockBackShowDetailDTO orderDetailDTO : dto.getStockBackShowDetailDTOList()) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create()
                    .setName(orderDetailDTO.getClothingName())
                    .setNum(orderDetailDTO.getClothingNo())
                    .setImageUrl(orderDetailDTO.getImageUrl())
                    .setSubAmount(orderDetailDTO.getSubAmount() * -1)
                    .setSubQty(orderDetailDTO.getSubQty())
                    .setTui(true);
            shareSaleBean.setPackNum(orderDetailDTO.getPackNum())
                    .setTotalPack(orderDetailDTO.getTotalPack());
            List<ShareSizeName> sizeNameList = new ArrayList<>();
            List<SizeIndexBean> sizeIndexBeanList = new ArrayList<>();
            List<String> sizeList = new ArrayList<>();
            for (StockBackDetailDTO orderDetailDTO1 : orderDetailDTO.getStockBackDetailDTOList()) {
                SaleColorBean colorBean = (SaleColorBean) shareSaleBean.getColorDetails().get(orderDetailDTO1.getColorName());
                if (colorBean == null) {
                    colorBean = SaleColorBean.create().setColor(orderDetailDTO1.getColorName());
                }
                shareSaleBean.setPrice(Double.valueOf(orderDetailDTO1.getPrice().toString()));
                if (orderDetailDTO1.getPackNum() > 1) {
                    colorBean.putSizeMapValue(orderDetailDTO1.getSizeName(), orderDetailDTO1.getTotalPack() + "×" + orderDetailDTO1.getPackNum());
                } else {
                    colorBean.putSizeMapValue(orderDetailDTO1.getSizeName(), orderDetailDTO1.getBackQty() + "");
                }
                shareSaleBean.putSaleColorBean(orderDetailDTO1.getColorName(), colorBean);
                if (!sizeList.contains(orderDetailDTO1.getSizeName())) {
                    sizeList.add(orderDetailDTO1.getSizeName());
                    sizeIndexBeanList.add(new SizeIndexBean(orderDetailDTO1.getSizeIndex(), orderDetailDTO1.getSizeName()));
                }
            }
            Collections.sort(sizeIndexBeanList);
            for (SizeIndexBean sizeIndexBean : sizeIndexBeanList) {
                ShareSizeName s = new ShareSizeName();
                s.setTitle(true);
                s.setName(sizeIndexBean.getName());
                sizeNameList.add(s);
            }
            shareSaleBean.setMaxShareSizeList(sizeNameList);
            saleBeanList.add(shareSaleBean);
        }
        // The widest header row over all groups sets the table's column count for every group.
        int maxSize = 0;
        for (ShareSaleBean shareSaleBean : saleBeanList) {
            if (maxSize < shareSaleBean.getMaxShareSizeList().size()) {
                maxSize = shareSaleBean.getMaxShareSizeList().size();
            }
        }
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int mWidth = outMetrics.widthPixels;
        int leftWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);
        int centerOneWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int centerThreeWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int centerTwoWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        // Column widths are 60 dp on the left, three 80 dp centre columns, and 80 dp per size plus
        // 10 on the right. With 4 sizes that is 60 + 240 + 330 = 630 dp. A single size drops the
        // left column. When the sum is wider than the screen the scroll view is widened to it, so
        // a capture includes every column; otherwise it takes the screen width.
        int rightWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), maxSize * 80 + 10);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        int cWidth = 0;
        if (maxSize == 1) {
            cWidth = centerOneWidth + centerThreeWidth + centerTwoWidth + rightWidth;
        } else {
            cWidth = leftWidth + centerOneWidth + centerThreeWidth + centerTwoWidth + rightWidth;
        }
        if (cWidth > mWidth) {
            params.width = cWidth;
            mNestedScrollView.setLayoutParams(params);
        } else {
            params.width = mWidth;
            mNestedScrollView.setLayoutParams(params);
        }
        mGoodsDetailAdapter.setMaxSize(maxSize);
        mGoodsDetailAdapter.setGroups(saleBeanList);
        mGoodsDetailAdapter.notifyDataChanged();
        mTvOrderCusName.setText("客户：" + dto.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + dto.getCsrCustomerTel());
        mTvOrderNo.setText("单据编号：" + dto.getBackNo() + "【" + dto.getShotNo() + "】");
        mTvOrderDate.setText("退货时间：" + dto.getBackDate());
        mTvOrderCus.setText("销  售  员：" + dto.getCustomerName());
        double allPrice = 0;
        int allNum = 0;
        boolean hasPackFlag = false;
        int allPackNum = 0;
        int normalNum = 0;
        for (StockBackShowDetailDTO orderDetailDTO : dto.getStockBackShowDetailDTOList()) {
            allNum += orderDetailDTO.getSubQty();
            allPrice += orderDetailDTO.getSubAmount();
            for (StockBackDetailDTO detailDTO : orderDetailDTO.getStockBackDetailDTOList()) {
                if (detailDTO.getPackNum() > 1) {
                    allPackNum += detailDTO.getTotalPack();
                    hasPackFlag = true;
                } else {
                    normalNum += detailDTO.getBackQty();
                }
            }
        }
        // The share text negates the pack count and joins loose pieces with a minus sign. With 3
        // packs and 4 pieces it reads "(-3包-4)", with -2 pieces "(-3包-2)", and with no pieces
        // "(-3包)".
        if (hasPackFlag) {
            if (allPackNum == 0) {
                mTvShareBNum.setText("");
            } else {
                if (normalNum > 0) {
                    mTvShareBNum.setText("(" + allPackNum * -1 + "包-" + normalNum + ")");
                } else if (normalNum < 0) {
                    mTvShareBNum.setText("(" + allPackNum * -1 + "包" + normalNum + ")");
                } else {
                    mTvShareBNum.setText("(" + allPackNum * -1 + "包)");
                }
            }
        } else {
            mTvShareBNum.setText("");
        }
        mTvSharetBnum.setText("");
        mTvSharexBnum.setText("");
        mTvOrderHj.setText(allNum * -1 + "");
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allPrice * -1));
        // The return label shows the raw quantity sum and the sale label is fixed at 0. The totals
        // around it use the negated sum.
        mTvTnumLabel.setText("退货：" + allNum);
        mTvXnumLabel.setText("销售：0");
        mTvShareHj.setText(allNum * -1 + "");
        mTvShareHjPrice.setText(Tools.getPriceDeformat(allPrice * -1));
        mTvSharexTNum.setText("");

        mLlX.setVisibility(View.GONE);
        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.0)));
        mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice * -1)));
        mTvOrderGoodsHj.setVisibility(View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allPrice * -1));
        // Equals mAllPrice negated. Goods 100, extra 10 and derate 5 give -100 + 10 - 5 = -95. The
        // line appears only when at least one of the two adjustments is positive.
        double hTotal = allPrice * -1 + dto.getExtraAmount() - dto.getDerateAmount();
        if (dto.getDerateAmount() > 0 || dto.getExtraAmount() > 0) {
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(hTotal));
        } else
            mTvOrderBdje.setVisibility(View.GONE);
        if (dto.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
        }
        if (dto.getDerateAmount() > 0) {
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("加退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getDerateAmount()));
        } else {
            mTvOrderJm.setVisibility(View.GONE);
        }
        // For the previous and cumulative lines, a value of 0 or more is labelled debt and a
        // negative one balance, shown as its absolute value; for example -20 shows as balance
        // 20.00. The order line uses the opposite labelling: 0 or more is balance.
        String cq = "此前" + (dto.getCurrentBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentBalance() * -1));
        mTvOrderCq.setText(cq);
        String bd = "本单" + (dto.getOrderBalance() >= 0 ? "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getOrderBalance()) : "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getOrderBalance() * -1));
        mTvOrderBd.setText(bd);
        String lj = "累计" + (dto.getCurrentSurplusBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentSurplusBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentSurplusBalance() * -1));
        mTvOrderLj.setText(lj);
        // Account balance type 1 is labelled total debt and any other type total balance. The
        // amount is printed as stored, without changing its sign.
        if (dto.getAccountBalanceType() == 1) {
            mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getAccountBalance()));
        } else {
            mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getAccountBalance()));
        }
        // Any non-zero waived amount is shown here, even a negative one. The on-screen row in
        // getDetailSuccess appears only for positive values.
        if (dto.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getNotCount()));
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }
        mTvOrderSend.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(dto.getRemark())) {
            mTvOrderRemark.setText("备注：" + dto.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        // With two or more payments the real amount is shown above the list; with exactly one the
        // list alone shows it. With none, an empty list and a zero "not refunded" line are shown,
        // and the debt reason becomes the refund remark.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            if (dto.getPayDTOList().size() > 1) {
                mTvOrderSs.setVisibility(View.VISIBLE);
                mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getRealAmount()));
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayStockDetailAdapter adapter = new PayStockDetailAdapter(dto.getPayDTOList());
            mRvPriceDetail.setAdapter(adapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                mTvPayRemark.setText("退款备注：" + dto.getPayRemark());
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        } else {
            mTvOrderSs.setVisibility(View.GONE);
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayStockDetailAdapter adapter = new PayStockDetailAdapter(new ArrayList<>());
            mRvPriceDetail.setAdapter(adapter);
            mTvOrderWf.setVisibility(View.VISIBLE);
            mTvOrderWf.setText("实退金额：￥0.00(未退)");
            if (StringUtil.isNotEmpty(dto.getDebtReason())) {
                mTvPayRemark.setText("退款备注：" + dto.getDebtReason());
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        mTvPayRemark.setVisibility(View.GONE);
        // The settlement list is rebuilt each time from the order. It is hidden when the order has
        // no settlement rows.
        if (dto.getOrderSeqCheckListDTOList() != null && dto.getOrderSeqCheckListDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter jsAdapter = new JsAdapter(dto.getOrderSeqCheckListDTOList(), true);
            mRvJs.setAdapter(jsAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }
        setPrintData();
    }

    /**
     * Applies the print settings for type 2 to the share layout. Nothing changes when there are no
     * settings. The title is bold and hidden when empty. Personal header and footer are used when
     * printHf is 1; otherwise the print header and footer. The QR codes come from the settings,
     * plus an optional "扫码查货" code.
     */
    private void setPrintData() {
        PrintDetailBean printData = Tools.getPrintData(2);
        if (printData != null) {
            mTvOrderTitle.setText(printData.getBillTitle());
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(printData.getBillTitle()) ? View.VISIBLE : View.GONE);
            if (printData.getPrintHf() == 1) {
                mTvOrderYm.setText(printData.getPersonHeader());
                mTvOrderYj.setText(printData.getPersonFooter());
            } else {
                mTvOrderYm.setText(printData.getPrintHeader());
                mTvOrderYj.setText(printData.getPrintFooter());
            }
            List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList = new ArrayList<>();
            // Copies the settings list so that appending the extra QR entry does not change the
            // stored settings.
            qrcodeDTOList.addAll(printData.getQrcodeDTOList());
            UpdatePrintSettingQrcodeDTO huochachaBean = new UpdatePrintSettingQrcodeDTO();
            if (printData.isPrintHuochacha()) {
                huochachaBean.setQrcodeConnent(printData.getHuochachaQrcode());
                huochachaBean.setRemark("扫码查货");
                qrcodeDTOList.add(huochachaBean);
            }
            int qrSize = qrcodeDTOList.size();
            // Each QR code is drawn 90 dp square from its content padded by getStringWithSpace to
            // PrintConstant.StringLength. The switch shows one slot per code, up to four. A list
            // of more than four matches no case, so the slots keep what they showed before.
            int erweNum = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            switch (qrSize) {
                case 0:
                    mLlImage.setVisibility(View.GONE);
                    break;
                case 1:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.GONE);
                    mLlIv3.setVisibility(View.GONE);
                    mLlIv4.setVisibility(View.GONE);
                    UpdatePrintSettingQrcodeDTO qr1 = qrcodeDTOList.get(0);
                    Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr1.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    if (StringUtil.isNotEmpty(qr1.getRemark())) {
                        mTv1.setText(qr1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    // Loading a QR bitmap into its slot can throw; the error is only logged, so
                    // the slot may stay empty while the remark text is still set.
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
                case 2:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.GONE);
                    mLlIv4.setVisibility(View.GONE);
                    UpdatePrintSettingQrcodeDTO qr2_1 = qrcodeDTOList.get(0);
                    UpdatePrintSettingQrcodeDTO qr2_2 = qrcodeDTOList.get(1);
                    Bitmap bitmap2_1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr2_1.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    Bitmap bitmap2_2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr2_2.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    if (StringUtil.isNotEmpty(qr2_1.getRemark())) {
                        mTv1.setText(qr2_1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(qr2_2.getRemark())) {
                        mTv2.setText(qr2_2.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap2_1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap2_2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
                case 3:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.VISIBLE);
                    mLlIv4.setVisibility(View.GONE);
                    UpdatePrintSettingQrcodeDTO qr3_1 = qrcodeDTOList.get(0);
                    UpdatePrintSettingQrcodeDTO qr3_2 = qrcodeDTOList.get(1);
                    UpdatePrintSettingQrcodeDTO qr3_3 = qrcodeDTOList.get(2);

                    Bitmap bitmap3_1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr3_1.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    Bitmap bitmap3_2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr3_2.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    Bitmap bitmap3_3 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr3_3.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    if (StringUtil.isNotEmpty(qr3_1.getRemark())) {
                        mTv1.setText(qr3_1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(qr3_2.getRemark())) {
                        mTv2.setText(qr3_2.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(qr3_3.getRemark())) {
                        mTv3.setText(qr3_3.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap3_1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap3_2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap3_3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
                case 4:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.VISIBLE);
                    mLlIv4.setVisibility(View.VISIBLE);
                    UpdatePrintSettingQrcodeDTO qr4_1 = qrcodeDTOList.get(0);
                    UpdatePrintSettingQrcodeDTO qr4_2 = qrcodeDTOList.get(1);
                    UpdatePrintSettingQrcodeDTO qr4_3 = qrcodeDTOList.get(2);
                    UpdatePrintSettingQrcodeDTO qr4_4 = qrcodeDTOList.get(3);
                    Bitmap bitmap4_1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr4_1.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    Bitmap bitmap4_2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr4_2.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    Bitmap bitmap4_3 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr4_3.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    Bitmap bitmap4_4 = Tools.createQRImage(PrintUtils.getStringWithSpace(qr4_4.getQrcodeConnent(), PrintConstant.StringLength), erweNum, erweNum);
                    if (StringUtil.isNotEmpty(qr4_1.getRemark())) {
                        mTv1.setText(qr4_1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(qr4_2.getRemark())) {
                        mTv2.setText(qr4_2.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(qr4_3.getRemark())) {
                        mTv3.setText(qr4_3.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    if (StringUtil.isNotEmpty(qr4_4.getRemark())) {
                        mTv4.setText(qr4_4.getRemark());
                    } else {
                        mTv4.setText("");
                    }
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap4_1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap4_2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap4_3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                        Glide.with(AppHolder.getApplicationContext()).load(bitmap4_4).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
            }
        }
    }

    private Bitmap mBitmap;

    /**
     * Needs a live mMainSubscription to hold the background job. The scroll view is drawn to a
     * bitmap on the main thread. On the io thread the bitmap is compressed if needed and saved to
     * the gallery, and the saved path is emitted. Back on the main thread the dialog is hidden and
     * the image is shared, either through a target picker or straight to a WeChat chat.
     */
    private void setShareData() {
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Compresses only when the bitmap's pixel memory exceeds 10 × 1024 × 1024 =
                // 10,485,760 bytes, using that same limit as the target.
                if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {
                    mBitmap = link.kuaishou.util.ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024L);
                }
                String path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String path) throws Exception {
                        hideDialog();
                        // An empty path means nothing was saved; the dialog is closed and no share
                        // happens.
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            // The picker appears only when the "shareMutiChannel" system setting
                            // is exactly "1". A chat share goes through ShareSDK's WeChat
                            // platform; the other two targets pass 2 and 3 to Tools.shareFile. Any
                            // other setting shares straight to a chat.
                            String mutiChannel = Tools.getSysSetting("shareMutiChannel");
                            if (StringUtil.isNotEmpty(mutiChannel) && "1".equals(mutiChannel)) {
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        mSharePop.dismiss();
                                        Platform.ShareParams sp = new Platform.ShareParams();
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(path);
                                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                        wechat.share(sp);
                                    }

                                    @Override
                                    public void onWxLineClick() {
                                        mSharePop.dismiss();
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
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);
                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                wechat.share(sp);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // If capturing or saving fails, the error is logged and the progress dialog
                    // closed, so the screen is not left blocked.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideDialog();
                    }
                }));
    }

    private SharePop mSharePop;

    /**
     * Called back by the goods adapter (which receives this fragment when it is built) when a
     * product is tapped. The presenter's image list arrives in getImgeListSuccess.
     */
    @Override
    public void getImageClothing(String clothingId) {
        mIProcureOrderDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    private String mPuJson;

    /**
     * Fills the mini-program thumbnail card with at most the first two product groups, then the
     * order totals and balances. For each group, quantity is summed over its lines, while price
     * and pack size are taken from the last line that sets them. An order with no groups leaves
     * both product slots as they were.
     */
    private void setMiniData(StockBackSingleDTO stockBackSingleDTO) {
        int allNum = 0;
        double allPrice = 0;
        for (StockBackShowDetailDTO orderDetailDTO : stockBackSingleDTO.getStockBackShowDetailDTOList()) {
            allNum += orderDetailDTO.getSubQty();
            allPrice += orderDetailDTO.getSubAmount();
        }
        if (stockBackSingleDTO.getStockBackShowDetailDTOList().size() >= 2) {
            mLlMini1.setVisibility(View.VISIBLE);
            mLlMini2.setVisibility(View.VISIBLE);
            StockBackShowDetailDTO orderDetailDTO = stockBackSingleDTO.getStockBackShowDetailDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), orderDetailDTO.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(orderDetailDTO.getClothingNo() + " " + orderDetailDTO.getClothingName());
            int sAllNum = 0;
            double sAllPrice = 0;
            int packNum = 0;
            int packCount = 0;
            for (StockBackDetailDTO detailDTO : orderDetailDTO.getStockBackDetailDTOList()) {
                sAllNum += detailDTO.getBackQty();
                sAllPrice = Double.valueOf(detailDTO.getPrice().toString());
                if (detailDTO.getPackNum() > 1) {
                    packCount = detailDTO.getPackNum();
                    packNum += detailDTO.getTotalPack();
                }
            }
            String tip2 = "";
            if (packNum > 0) {
                // Shows the price in orange through Html markup. Packs read, for example, "(-2包x6)
                // x ￥price"; otherwise "-3 x ￥20" with amount get2Number(3 × 20 × -1), that is
                // -60.
                tip2 = "(-" + packNum + "包x" + packCount + ")" + " x <font color=\"#E48E05\">￥" + Tools.get2Number(sAllPrice).toString() + "</font> = ￥" + Tools.get2Number(sAllNum * sAllPrice * -1);
            } else {
                tip2 = "-" + sAllNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(sAllPrice).toString() + "</font> = ￥" + Tools.get2Number(sAllNum * sAllPrice * -1);
            }
            Spanned spanned2 = Html.fromHtml(tip2);
            mTvMiniCNum1.setText(spanned2);
            StockBackShowDetailDTO orderDetailDTO2 = stockBackSingleDTO.getStockBackShowDetailDTOList().get(1);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), orderDetailDTO2.getImageUrl(), mIvMini2);
            mTvMiniC2.setText(orderDetailDTO2.getClothingNo() + " " + orderDetailDTO2.getClothingName());
            sAllNum = 0;
            sAllPrice = 0;
            int packNum2 = 0;
            int packCount2 = 0;
            for (StockBackDetailDTO detailDTO2 : orderDetailDTO2.getStockBackDetailDTOList()) {
                sAllNum += detailDTO2.getBackQty();
                sAllPrice = Double.valueOf(detailDTO2.getPrice().toString());
                if (detailDTO2.getPackNum() > 1) {
                    packCount2 = detailDTO2.getPackNum();
                    packNum2 += detailDTO2.getTotalPack();
                }
            }
            String tip3 = "";
            if (packNum2 > 0) {
                tip3 = "(-" + packNum2 + "包x" + packCount2 + ")" + " x <font color=\"#E48E05\">￥" + Tools.get2Number(sAllPrice).toString() + "</font> = ￥" + Tools.get2Number(sAllNum * sAllPrice * -1);
            } else {
                tip3 = "-" + sAllNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(sAllPrice).toString() + "</font> = ￥" + Tools.get2Number(sAllNum * sAllPrice * -1);
            }
            Spanned spanned3 = Html.fromHtml(tip3);
            mTvMiniCNum2.setText(spanned3);
        } else if (stockBackSingleDTO.getStockBackShowDetailDTOList().size() == 1) {
            mLlMini1.setVisibility(View.VISIBLE);
            StockBackShowDetailDTO orderDetailDTO1 = stockBackSingleDTO.getStockBackShowDetailDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), orderDetailDTO1.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(orderDetailDTO1.getClothingNo() + " " + orderDetailDTO1.getClothingName());
            int sAllNum = 0;
            double sAllPrice = 0;
            int packNum = 0;
            int packCount = 0;
            for (StockBackDetailDTO detailDTO : orderDetailDTO1.getStockBackDetailDTOList()) {
                sAllNum += detailDTO.getBackQty();
                sAllPrice = Double.valueOf(detailDTO.getPrice().toString());
                if (detailDTO.getPackNum() > 1) {
                    packCount = detailDTO.getPackNum();
                    packNum += detailDTO.getTotalPack();
                }
            }
            String tip1 = "";
            if (packNum > 0) {
                tip1 = "(-" + packNum + "包x" + packCount + ")" + " x <font color=\"#E48E05\">￥" + Tools.get2Number(sAllPrice).toString() + "</font> = ￥" + Tools.get2Number(sAllNum * sAllPrice * -1);
            } else {
                tip1 = "-" + sAllNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(sAllPrice).toString() + "</font> = ￥" + Tools.get2Number(sAllNum * sAllPrice * -1);
            }
            Spanned spanned1 = Html.fromHtml(tip1);
            mTvMiniCNum1.setText(spanned1);
            mLlMini2.setVisibility(View.GONE);
        }
        mTvMiniNum.setText("本单数量:" + allNum * -1);
        // The amount is |allPrice| + extraAmount - derateAmount with a fixed minus sign in front.
        // Goods 100, extra 10 and derate 5 show "-" followed by 105.
        mTvMiniPrice.setText("本单金额:￥-" + Tools.get2Number(Math.abs(allPrice) + stockBackSingleDTO.getExtraAmount() - stockBackSingleDTO.getDerateAmount() - Math.abs(0.0)));
        // Previous balance: 0 or more is labelled debt, a negative value balance shown as its
        // absolute value. The current total uses the account balance type, as the share layout
        // does.
        if (stockBackSingleDTO.getCurrentBalance() >= 0) {
            mTvMiniAccount.setText("此前欠款:￥" + Tools.get2Number(stockBackSingleDTO.getCurrentBalance()));
        } else {
            mTvMiniAccount.setText("此前余额:￥" + Tools.get2Number(Math.abs(stockBackSingleDTO.getCurrentBalance())));
        }
        if (stockBackSingleDTO.getAccountBalanceType() == 1) {
            mTvMiniCurrent.setText("现总欠款:￥" + Tools.get2Number(stockBackSingleDTO.getAccountBalance()));
        } else {
            mTvMiniCurrent.setText("现总余额:￥" + Tools.get2Number(stockBackSingleDTO.getAccountBalance()));
        }
        mTvMiniDate.setText(stockBackSingleDTO.getBackDate());
    }

    /**
     * Image sharing requires the WeChat package to be installed and storage permission. After the
     * grant, capture is postponed 2,500 ms on the goods table's handler, which gives the images
     * loading into the share layout time before the view is drawn to a bitmap.
     */
    private void shareImg() {
        if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
            ToastUtils.showShort("未安装微信");
            return;
        }
        PermissionUtil.read_write(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                mRvGoodsDetail.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setShareData();
                    }
                }, 2500);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                // Only a permanently denied write-storage permission gets the settings dialog;
                // other permanently denied permissions end silently.
                if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title),
                            "需要读写手机存储权限，确定去设置？", 0,
                            new DialogUtil.OnClickListener() {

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
        }, rxPermissions);
    }

    /**
     * Parses a fresh copy from mPuJson and fills the mini card from it before asking the presenter
     * for the share parameters. That way the snapshot taken in getShareMiniSuccess already shows
     * this order. The request carries the app holder's database name and the back id.
     */
    private void shareMini() {
        if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
            ToastUtils.showShort("未安装微信");
            return;
        }
        OrderIdBean orderIdBean = new OrderIdBean();
        orderIdBean.setShotDbName(KuaiShouAppHolder.getShowDbName());
        StockBackSingleDTO stockBackSingleDTO = JsonUtil.fromJson(mPuJson, StockBackSingleDTO.class);
        orderIdBean.setBackId(stockBackSingleDTO.getBackId());
        setMiniData(stockBackSingleDTO);
        mIProcureOrderDetailPresenter.getShareMini(orderIdBean, stockBackSingleDTO);
    }

    private RxPermissions rxPermissions;

    /**
     * Opens customer statistics for the order's customer, with comm_close set.
     */
    private void jumpToCsr() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getCsrCustomerId());
        bundle.putBoolean("comm_close", true);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("客户统计");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Picks the settings-dialog text for a permanently denied permission. Storage, camera and
     * location each have their own string; any other permission falls back to the camera text.
     */
    private String getPermissionTxt(String permission) {
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getString(R.string.set_storare_permission);
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            return getString(R.string.set_permission_camera);
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return getString(R.string.set_local_camera);
        }
        return getString(R.string.set_permission_camera);
    }

    /**
     * Small popup offering image or mini-program sharing. It measures its content once in the
     * constructor, so showUp can place it without a layout pass. Being focusable and touchable
     * outside, with a transparent background, lets a tap outside close it.
     */
    private class SharePopWindow extends PopupWindow {
        private final int mPopupHeight, mPopupWidth;

        public SharePopWindow(Context context) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.other_editor_pop, null);

            this.setContentView(view);

            this.setAnimationStyle(R.style.dialog_anim);

            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            this.setFocusable(true);

            this.setTouchable(true);

            this.setOutsideTouchable(true);

            this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            // Measuring with an unspecified spec of 0 gives the content's natural size. That size
            // is stored in the two final fields and never recomputed.
            view.measure(0, 0);

            mPopupHeight = view.getMeasuredHeight();

            mPopupWidth = view.getMeasuredWidth();

            TextView tvFriend = view.findViewById(R.id.tv_editor_type);
            tvFriend.setText("分享图片");
            tvFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    shareImg();
                }
            });
            TextView tvLine = view.findViewById(R.id.tv_delete_type);
            tvLine.setText("分享小程序");
            tvLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    shareMini();
                }
            });
        }

        /**
         * Places the popup above the anchor, its left edge half its width left of the anchor's
         * left edge. With the anchor at screen (500, 1800) and a 300 × 200 popup, it opens at
         * (350, 1600).
         */
        public void showUp(View anchor) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            this.showAtLocation(anchor, Gravity.NO_GRAVITY,
                    (location[0] - (mPopupWidth / 2)),
                    (location[1] - mPopupHeight));
        }
    }
}
