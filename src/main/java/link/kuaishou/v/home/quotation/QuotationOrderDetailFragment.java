/*
 * Shows one quotation fetched by id through QuoOrderDetailPresenter and lets the user act on it:
 * cancel it after confirming, copy it into a new quotation or order, edit it, call the customer,
 * print it over Bluetooth and share it as a WeChat mini-program card. onViewCreated binds the
 * views, reads the quotation id from the arguments and requests the detail. The presenter answers
 * through the IPreOrderDetailView callbacks. getDetailSuccess keeps the DTO and two JSON forms of
 * it (mPuJson for copying, msgJson for printing), and later clicks depend on them. Several
 * app-wide refresh events ask again for the same detail, and most navigation posts a named
 * MineItemTest with a Bundle to the app event bus.
 */
package link.kuaishou.v.home.quotation;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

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
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.adapter.PreSeqAdapter;
import link.kuaishou.adapter.ProPayDetailAdapter;
import link.kuaishou.adapter.QuotationDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshCusOweEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.QuotationClothingDTO;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.home.IQuoOrderDetailInterface;
import link.kuaishou.p.home.QuoOrderDetailPresenter;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.CopyOrderPopWindow;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * 报价单详情
 */
public class QuotationOrderDetailFragment extends BaseFragment implements IQuoOrderDetailInterface.IPreOrderDetailView, View.OnClickListener {
    /**
     * Presenter created in onViewCreated; every network action (detail, cancel, all-in, image
     * list, mini-program share) goes through it and reports back to this fragment's view
     * callbacks.
     */
    private IQuoOrderDetailInterface.IPreOrderDetailPresenter mIProcureOrderDetailPresenter;

    private NestedScrollView mNestedScrollView;

    private RecyclerView mRvGoods;
    private RecyclerView mRvPay;
    private RecyclerView mRvImg;
    private RecyclerView mRvSeq;

    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;

    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private View mLlIv4;

    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;

    private ImageView mIvOrderCancel;

    private View mLlFj;
    private View mLlFjInfo;
    private View mLlYhje;
    private View mLlSfje;
    private View mLlSkRemark;
    private View mLlCancelInfo;
    private View mNsvPre;
    private View mNoPlayout;

    private QuotationDetailAdapter mProOrderDetailAdapter;
    private CommImageAdapter mImageAdapter;
    private PreSeqAdapter mPreSeqAdapter;
    private ProPayDetailAdapter mProPayDetailAdapter;

    /**
     * Last quotation delivered by getDetailSuccess; null until the first load succeeds, which is
     * why several click branches check it before reading from it.
     */
    private QuotationSingleDTO mSingleDTO;

    /**
     * Holds the quotation's cancel status from the latest load; 1 means the quotation has been
     * cancelled, the same test getDetailSuccess uses to switch to the cancelled display.
     */
    private int mOrderStatus;

    private TextView mTvGyPhone;

    private TextView mTvHjPrice;

    private TextView mTvBNum;

    private TextView mTvHj;

    private TextView mTvFjje;

    private TextView mTvBdhj;

    private TextView mTvYhje;

    private TextView mTvSfje;

    private TextView mTvQkLabel;

    private TextView mTvGyqk;
    private TextView mTvGydz;
    private TextView mTvDh;

    private TextView mTvDjbh;

    private TextView mTvJydh;

    private TextView mTvZdr;

    private TextView mTvYwrq;

    private TextView mTvRemark;
    private TextView mTvAddImg;
    private TextView mTvSkRemark;
    private View mFlPDetail;

    private TextView mTvStatus;
    private TextView mTvR1;
    private TextView mTvR2;
    private TextView mTvR3;

    private View mLlMenu;
    private TextView mIvCgEdt;
    private View mFlShare;
    private MoreTextPop mCommPopBlue;

    private int mDebt;
    private View mLlImage;

    private LinearLayout mLlMini;
    private TextView mTvMiniNum;
    private TextView mTvMiniPrice;
    private TextView mTvMiniAccount;
    private TextView mTvMiniCurrent;

    private TextView mTvTnum;
    private TextView mTvXnum;
    private TextView mTvTnumLabel;
    private TextView mTvXnumLabel;

    private View mLlMini1;
    private ImageView mIvMini1;
    private TextView mTvMiniC1;
    private TextView mTvMiniCNum1;
    private TextView mTvMiniDate;

    private View mLlMini2;
    private ImageView mIvMini2;
    private TextView mTvMiniC2;
    private TextView mTvMiniCNum2;
    private TextView mTvSendAddress;

    private IWXAPI api;
    /**
     * Application id passed to WXAPIFactory and registerApp in regToWx; the mini-program share in
     * getShareMiniSuccess sends through the api registered with it.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private Bitmap mBitmap;
    private View mLldh;

    private int mHandFinish;
    private TextView mTvOrderBdje;
    private ImageView mIvMenuSend;
    private TextView mTvOrderNo;
    private TextView mTvOrderSs;
    private TextView mTvOrderWf;
    private TextView mTvOrderCusName;
    private TextView mTvOrderPhone;
    private TextView mTvOrderDate;
    private TextView mTvOrderCus;
    private TextView mTvOrderHj;
    private TextView mTvOrderPrice;
    private TextView mTvOrderYm;
    private TextView mTvOrderYj;
    private TextView mTvOrderCq;
    private TextView mTvOrderBd;
    private TextView mTvOrderLj;
    private TextView mTvOrderXz;
    private TextView mTvOrderYh;
    private TextView mTvOrderSend;
    private TextView mTvOrderRemark;
    private TextView mTvOrderTitle;
    private TextView mTvPayRemark;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderFjf;
    private CopyOrderPopWindow mCopyOrderPopWindow;

    private BlueTools blueTools;
    /**
     * Copies still to print in the current Bluetooth job: set from the print settings in
     * blueIsOpen and counted down in printFinish.
     */
    private int printNum;
    private PrintFromData printFromData;
    private RxPermissions rxPermissions;
    private RecyclerView mRvJs;
    private View mLlHjInfo;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvPriceDetail;
    /**
     * JSON of a PrintFromData wrapping the quotation JSON; built in getDetailSuccess and consumed
     * by the print flow and goToBlueSearch, which parses it back, so it stays null until a detail
     * has loaded.
     */
    private String msgJson;

    /**
     * Quotation id read from the "comm_data" argument (empty string when absent); it seeds
     * mPurchaseIdForm and is also used directly when resending a cancel or opening the editor.
     */
    private String mPid;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent. WeChat registration happens here so that api
        // already exists when a share result comes back.
        View v = inflater.inflate(R.layout.quotation_order_detail_fragment, null);
        regToWx();
        return v;
    }
    private void regToWx() {
        //初始化WXAPI
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RxPermissions is bound to the host activity here, before initView, because
        // initPermission hands it to PermissionUtil when printing starts.
        rxPermissions = new RxPermissions(getActivity());
        // The presenter must exist before initView, since initView may call getDetail on it as
        // soon as arguments are found.
        mIProcureOrderDetailPresenter = new QuoOrderDetailPresenter(this);
        initView();
        // initView binds the on-screen detail and fires the first request. initOrderView then
        // binds the separate order/share layout that setDetailData, setPrintData and the
        // mini-program card fill later.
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
        mTvHjPrice = xFindViewById(R.id.tv_hj_price); // 合计金额
        mTvBNum = xFindViewById(R.id.tv_b_num);
        mTvHj = xFindViewById(R.id.tv_hj);
        mTvFjje = xFindViewById(R.id.tv_fjje);
        mTvBdhj = xFindViewById(R.id.tv_bdhj);

        mTvYhje = xFindViewById(R.id.tv_yhje);
        mTvSfje = xFindViewById(R.id.tv_sfje);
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
        mLlFjInfo = xFindViewById(R.id.ll_fj_info);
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

        mLlMenu = xFindViewById(R.id.ll_cg_menu);
        mLldh = xFindViewById(R.id.ll_dh);

        mTvDh = xFindViewById(R.id.tv_gy_dh);
        mTvJsr = xFindViewById(R.id.tv_jsr);

        mLlCancelInfo = xFindViewById(R.id.ll_cancel_info);
        mTvCxr = xFindViewById(R.id.tv_cxr);
        mTvCxsj = xFindViewById(R.id.tv_cxsj);

        mIvOrderCancel = xFindViewById(R.id.iv_order_cancel);
        mFlSharePrint = xFindViewById(R.id.fl_share_print);
        mTvSendAddress = xFindViewById(R.id.tv_sendaddress);
        mIvMenuSend = xFindViewById(R.id.iv_menu_send);

        // Attachment images are shown three per row; the adapter starts empty and getDetailSuccess
        // supplies the data with setNewData.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(gridLayoutManager);
        mImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvImg.setAdapter(mImageAdapter);

        mRvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvSeq.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPreSeqAdapter = new PreSeqAdapter(new ArrayList<>());
        mRvSeq.setAdapter(mPreSeqAdapter);
        // Tapping the check button on a settlement row opens the customer-receipt screen for that
        // row's sequence id, passing from_view 6 with it, through the event bus.
        mPreSeqAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_check) {
                    OrderCheckDTO orderCheckDTO = (OrderCheckDTO) adapter.getData().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 6);
                    bundle.putString("comm_data", orderCheckDTO.getSeqId());
                    MineItemTest mit = new MineItemTest();
                    mit.setName("客户收款");
                    mit.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mit);
                }
            }
        });

        mProPayDetailAdapter = new ProPayDetailAdapter(new ArrayList<>(), false);
        mRvPay.setAdapter(mProPayDetailAdapter);

        // Builds the URL list from every image currently in the adapter, not only the tapped one,
        // so the previewer opens at the tapped position and can swipe through all attachments.
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> pres = new ArrayList<>();
                List<SaleOrderImageDTO> imageDtos = mImageAdapter.getData();
                for (SaleOrderImageDTO dto : imageDtos) {
                    pres.add(dto.getImageUrl());
                }
                KsImagePreActivity.ImagePreHasPosition(getActivity(), pres, position);
            }
        });

        // Without arguments no id form is built and no request is made. mPurchaseIdForm then stays
        // null for the refresh subscriptions and the menu actions below.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mPid = bundle.getString("comm_data", "");

            int fromView = bundle.getInt("from_view", -1);

            // When the caller passes from_view 6, the reconciliation entry is hidden, so that path
            // cannot open the account screen from here.
            if(fromView == 6){
                mTvGydz.setVisibility(View.GONE);
            }
            // The id form is built once and kept in mPurchaseIdForm; every later reload, cancel
            // and all-in call reuses this same object.
            mPurchaseIdForm = new OrderIdForm();
            mPurchaseIdForm.setQuotationId(mPid);
            // First load, passing true; the event-driven refreshes below pass false for the same
            // call.
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
        }
        mIvCgEdt = xFindViewById(R.id.iv_cg_edt);
        mFlShare = xFindViewById(R.id.fl_share);
        mLlFj = xFindViewById(R.id.ll_fj);

        mTvGyPhone.setOnClickListener(this);
        mIvBd.setOnClickListener(this);
        mTvR1.setOnClickListener(this);
        mTvR2.setOnClickListener(this);
        mTvR3.setOnClickListener(this);
        mTvGydz.setOnClickListener(this);
        mIvCgEdt.setOnClickListener(this);
        mFlShare.setOnClickListener(this);
        mIvMenuSend.setOnClickListener(this);
        mTvGyName.setOnClickListener(this);

        xFindViewById(R.id.iv_editor_name).setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);

        xFindViewById(R.id.fl_print).setOnClickListener(this);
        xFindViewById(R.id.iv_copy).setOnClickListener(this);

        // Each of the four refresh events below re-requests this quotation with the stored id
        // form. Other screens therefore only post the event and need no reference to this
        // fragment. The subscriptions go into mMainSubscription along with the other
        // subscriptions.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class)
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

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshPreOrderEvent.class)
                .subscribe(event -> {
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));

        // Only a BlueOpenEvent whose from value is 7 restarts the print check, matching the 7
        // given to BlueTools in initPermission. The check resends msgJson once Bluetooth becomes
        // available.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(event -> {
            if(event.getFrom() == 7){
                blueTools.check(msgJson);
            }
        }));
    }


    /**
     * Id form created from mPid in initView and shared by every presenter call that targets this
     * quotation.
     */
    private OrderIdForm mPurchaseIdForm;
    /**
     * 获取数据成功
     * @param singleDTO
     */
    @Override
    public void getDetailSuccess(final QuotationSingleDTO singleDTO) {
        // mPuJson is the full DTO as JSON, used by the copy actions and the share guard.
        // printFromData wraps it with the quotation id and type 17, and msgJson is that wrapper
        // serialized again for the print flow.
        mOrderStatus = singleDTO.getCancelStatus();
        mPuJson = JsonUtil.toJson(singleDTO);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setId(singleDTO.getQuotationId());
        printFromData.setType(17);
        msgJson = JsonUtil.toJson(printFromData);

        // 1 代表已撤销
        mIvOrderCancel.setVisibility(singleDTO.getCancelStatus() == 1 ? View.VISIBLE : View.GONE);
        // The cancelled branch hides the edit button and the share/print bar and shows the
        // canceller and date in red status text. The other branch only hides the cancel-info
        // block.
        mLldh.setVisibility(View.GONE);
        if (singleDTO.getCancelStatus() == 1) {
            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(singleDTO.getCancelName());
            mTvCxsj.setText(singleDTO.getCancelDate());
            mIvCgEdt.setVisibility(View.GONE);
            mTvStatus.setText("已撤销");
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
            mFlSharePrint.setVisibility(View.GONE);
        } else {
            // 没有撤销
            mLlCancelInfo.setVisibility(View.GONE);
        }
        mSingleDTO = singleDTO;
        // 客户名称
        mTvGyName.setText(singleDTO.getCsrCustomerName());

        mTvGyPhone.setText(singleDTO.getCsrCustomerMobile());

        // A new adapter is created on every load instead of updating the old one; the fragment
        // passes itself so the adapter can call back into the view interface.
        mProOrderDetailAdapter = new QuotationDetailAdapter(singleDTO.getClothingDTOList(), this);
        mRvGoods.setAdapter(mProOrderDetailAdapter);
        // The item count line is only updated when the clothing list is present, so a null list
        // leaves the previous count on screen.
        if (singleDTO.getClothingDTOList() != null) {
            mTvHj.setText((singleDTO.getClothingDTOList().size() + ""));
        }
        mTvDjbh.setText(singleDTO.getQuotationNo());
        mTvJsr.setText(singleDTO.getCustomerName());
        mTvYwrq.setText(singleDTO.getQuotationDate());

        // A non-empty remark goes through Tools.setTextLink and an empty one clears the field. The
        // copy button in onClick copies whatever text this leaves in mTvRemark.
        if (StringUtil.isNotEmpty(singleDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mTvRemark, singleDTO.getRemark());
        } else {
            mTvRemark.setText("");
        }
        List<SaleOrderImageDTO> imageDTOS = singleDTO.getImageDTOList();
        // The attachment block is shown only when at least one image exists; with a null or empty
        // list the block is hidden and the adapter keeps its previous data.
        if (imageDTOS != null && imageDTOS.size() > 0) {
            mImageAdapter.setNewData(imageDTOS);
            mLlFj.setVisibility(View.VISIBLE);
        } else {
            mLlFj.setVisibility(View.GONE);
        }

    }

    /**
     * 全部入库成功
     */
    @Override
    public void allInSuccess() {
        // Tells order lists elsewhere to refresh, then reloads this detail with true so the screen
        // shows the post-action state.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * 撤销成功
     */
    @Override
    public void cancelSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * 检验失败，弹窗提示，是否继续？
     * @param errorMassage
     */
    @Override
    public void cancelFailWithTxt(String errorMassage) {
        // Shown when the presenter reports a cancel failure with a message. Confirming sends the
        // cancel again with a new form carrying the same quotation id (mPid), and cancelling the
        // dialog does nothing.
        DialogUtil.getMessageDialog(getActivity(), "提示", errorMassage, 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                OrderIdForm preOrderIdForm = new OrderIdForm();
                preOrderIdForm.setQuotationId(mPid);
                mIProcureOrderDetailPresenter.cancelOrder(preOrderIdForm);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void cancelFailWithTxt2(String errorMassage) {
        // "是" resends the cancel request for the same quotation id. "否" does nothing.
        DialogUtil.getMessageDialog(getActivity(), "提示", errorMassage, 0,"否","是", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                OrderIdForm preOrderIdForm = new OrderIdForm();
                preOrderIdForm.setQuotationId(mPid);
                mIProcureOrderDetailPresenter.cancelOrder(preOrderIdForm);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imgeList) {
        // A null or empty list opens nothing; otherwise only the URLs are collected and the
        // previewer opens on the first image.
        if (imgeList != null && imgeList.size() > 0) {
            ArrayList<String> imgePre = new ArrayList<>();
            for (ImageUrlDto dto : imgeList) {
                imgePre.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imgePre);
        }
    }

    @Override
    public void handFinishSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void getDataNoPermission() {
        // Swaps the detail scroll view for the no-permission layout and hides the share/print bar,
        // so none of the share or print entries stay reachable.
        mNsvPre.setVisibility(View.GONE);
        mNoPlayout.setVisibility(View.VISIBLE);
        mFlSharePrint.setVisibility(View.GONE);
    }

    @Override
    public void changeOrderAddressSuccess() {
        // Both hand-finish and address changes simply reload the detail with true; no local state
        // is patched.
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void getShareMiniSuccess(ShareMiniProgram shareMiniProgram) {
        // Snapshots the mini-program card layout that setMiniData filled before the share request
        // was made, so the thumbnail matches the first one or two items.
        Bitmap bitmap = ImageUtils.view2Bitmap(mLlMini);

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "www.baidu.com"; // 低版本的分享标题，分享链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//正式版
        miniProgramObj.userName = shareMiniProgram.getUserName(); //拉起的小程序的userName
        miniProgramObj.path = shareMiniProgram.getPath(); //拉起小程序页面的小程序路径

        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // Title is the customer name, a newline and the item count, e.g. a customer with 3 items
        // gives "name\n款数:3".
        msg.title = mSingleDTO.getCsrCustomerName() + "\n款数:" + mSingleDTO.getClothingDTOList().size(); // 小程序消息title
        msg.description = "单据详情"; // 小程序消息desc

        // A bitmap over 128,000 bytes is attached with setThumbImage. Anything else, including a
        // null bitmap, goes through ImageUtils.bitmap2Bytes into thumbData.
        if (bitmap != null && bitmap.getByteCount() > 128 * 1000) {
            msg.setThumbImage(bitmap);
        } else {
            msg.thumbData = ImageUtils.bitmap2Bytes(bitmap);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction tag; the message is
        // sent to a chat session only.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  //目前只支持会话
        api.sendReq(req);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBitmap != null){
            mBitmap = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The view id is read first, but the fast-double-click guard runs before any branch, so a
        // second tap inside the guard's window is ignored for every button.
        int i = view.getId();
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if(i == R.id.tv_gy_phone){
            // Nothing happens when no phone number is shown; otherwise the dialogue quotes the
            // number and dials it only after confirmation.
            if(StringUtil.isEmpty(mTvGyPhone.getText().toString())){
                return;
            }
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否拨打电话:" + mTvGyPhone.getText().toString(), 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    SystemManageUtil.toCall(getActivity(), mTvGyPhone.getText().toString());
                }

                @Override
                public void onClickCancel() {

                }
            });
        }else if(i == R.id.iv_copy){
            if(StringUtil.isNotEmpty(mTvRemark.getText())){
                SystemManageUtil.initClipboard(getActivity(), mTvRemark.getText().toString());
            }
        }else if(i == R.id.tv_r1){
            // Opening a sales order from this quotation needs the "允许开销售单" permission, checked
            // before the jump.
            if (!Tools.checkPermission("允许开销售单")) {
                return;
            }
            jumpToInptFragment();

        }else if(i == R.id.tv_r2){
            // Asks for confirmation before the all-in request; success lands in allInSuccess,
            // which broadcasts a list refresh and reloads this detail.
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否全部入库？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIProcureOrderDetailPresenter.allIn(mPurchaseIdForm);

                }

                @Override
                public void onClickCancel() {

                }
            });
        }else if(i == R.id.tv_r3){
            jumpToInptListFragment();
        }else if(i == R.id.tv_gydz){
            if (!Tools.checkPermission("查看客户对账")) {
                return;
            }
            if(mSingleDTO != null){
                jumpToAccountFragment();
            }else{
                ToastUtils.showShort("获取数据失败，请返回重试");
            }
        }else if(i == R.id.iv_bd){
            // A cancelled quotation (status 1) blocks the deposit action first. Otherwise the
            // action depends on mDebt being 1, and any other value shows the "deposit collected"
            // toast.
            if(mSingleDTO != null && mSingleDTO.getCancelStatus() == 1){
                ToastUtils.showShort("本单已撤销，无需收订金");
                return;
            }
            if(mDebt == 1){
                jumpToBdFragment();
            }else{
                ToastUtils.showShort("本单订金已收齐");
            }
        }else if(i == R.id.mine_customer_manage_back){
            onBackPressed();
        }else if(i == R.id.iv_cg_menu){
            // The drop-down menu is rebuilt on every tap with three entries, whose positions 0 to
            // 2 map to Bluetooth search, cancel and copy in the listener below.
            List<String> strings = new ArrayList<>();
            strings.add("蓝牙搜索");
            strings.add("撤销单据");
            strings.add("复制报价单");
            mCommPopBlue = new MoreTextPop(getActivity(), strings, new MoreTextPop.CopyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 0) {
                        //蓝牙搜索
                        goToBlueSearch(msgJson);
                    } else if (position == 1) {
                        //撤销单据
                        DialogUtil.getMessageDialog(getActivity(), "提示", "是否撤销该单据？", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                // Cancelling from the menu reuses the stored id form. If the
                                // server refuses with a message, cancelFailWithTxt or
                                // cancelFailWithTxt2 lets the user resend it.
                                mIProcureOrderDetailPresenter.cancelOrder(mPurchaseIdForm);

                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });

                    } else if (position == 2) {
                        //复制单据
                        if (StringUtil.isNotEmpty(mPuJson) && Tools.checkPermission("允许开销售单")) {
                            MineItemTest item = new MineItemTest();
                            Bundle bundle = new Bundle();
                            bundle.putString("copy_data", mPuJson);
                            item.setBundle(bundle);
                            item.setName("开报价单");
                            AppHolder.getEventBus().onNext(item);
                            onBackPressed();
                        }
                    } else if (position == 4) {
                        // 条码打印
                        MineItemTest item = new MineItemTest();
                        Bundle bundle = new Bundle();
                        bundle.putInt("comm_data", 9);
                        bundle.putString("comm_data_2", printFromData.getId());

                        item.setName("条码打印");
                        item.setBundle(bundle);
                        AppHolder.getEventBus().onNext(item);
                    }
                }
            });
            mCommPopBlue.showAsDropDown(mLlMenu);
        }else if(i == R.id.iv_menu_send){
            // The address popup is created once and reused; showUp places it above the send icon.
            if(mEditorPopWindow == null){
                mEditorPopWindow = new EditorPopWindow(getActivity());
            }
            mEditorPopWindow.showUp(mIvMenuSend);
        }else if(i == R.id.iv_cg_copy){
            // This copy popup is also created once. Only index 1 acts, passing the quotation JSON
            // as "copy_data" to the order screen and then closing this fragment.
            if (mCopyOrderPopWindow == null) {
                mCopyOrderPopWindow = new CopyOrderPopWindow(getActivity(), "复制为新订单", "", new CopyOrderPopWindow.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if(index == 1){
                            if (StringUtil.isNotEmpty(mPuJson)) {
                                MineItemTest item = new MineItemTest();
                                Bundle bundle = new Bundle();
                                bundle.putString("copy_data", mPuJson);
                                item.setBundle(bundle);
                                item.setName("订货单");
                                AppHolder.getEventBus().onNext(item);
                                onBackPressed();
                            }
                        }
                    }
                });
            }
            mCopyOrderPopWindow.showAsDropDown(mLlMenu);
        }else if(i == R.id.iv_cg_edt){
            // 编辑单据
            OrderIdForm idForm = new OrderIdForm();
            idForm.setQuotationId(mPid);
            Bundle b = new Bundle();
            b.putSerializable("comm_data", idForm);
            b.putBoolean("is_editor", true);
            MineItemTest item = new MineItemTest();
            item.setName("订货单");
            item.setBundle(b);
            AppHolder.getEventBus().onNext(item);
        }else if(i == R.id.fl_share){
            //分享小程序
            if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                ToastUtils.showShort("未安装微信");
            } else {
                if (StringUtil.isEmpty(mPuJson)) {
                    ToastUtils.showShort("数据获取失败，请返回刷新后再分享");
                    return;
                }
                //分享小程序
                shareMini();
            }
        }else if(i == R.id.fl_print){
            // Printing starts with the permission request; initPermission itself refuses when
            // msgJson has not been built yet.
            initPermission();
        }else if(i == R.id.iv_editor_name){
            if (!Tools.checkPermission("客户管理")) {
                return;
            }
            // Opens customer info for the quotation's customer id; both the permission and a
            // loaded DTO are needed, and a missing DTO fails silently here, unlike the name tap
            // below.
            if(mSingleDTO != null){
                Bundle b = new Bundle();
                b.putString("comm_data_2", mSingleDTO.getCsrCustomerId());
                b.putInt("come_from", 32);
                b.putBoolean("from_view", true);

                MineItemTest item = new MineItemTest();
                item.setName("客户信息");
                item.setBundle(b);
                AppHolder.getEventBus().onNext(item);
            }
        }else if(i == R.id.tv_gy_name){
            // jumpToCsr reads mSingleDTO without checking it, so the null test must come before
            // it.
            if(mSingleDTO == null){
                ToastUtils.showShort("获取数据失败，请返回重试");
                return;
            }
            if (Tools.checkPermission("客户管理")) {
                jumpToCsr();
            }
        }
    }
    /**
     * The fields below are declared after onClick but are assigned in initView, getDetailSuccess
     * and the popup code, like the fields at the top.
     */
    private TextView mIvBd;
    private EditorPopWindow mEditorPopWindow;
    private View mFlSharePrint;
    private TextView mTvCxr;
    private TextView mTvCxsj;
    private TextView mTvJsr;
    private String mPuJson;
    private TextView mTvGyName;
    private SharePop mSharePop;

    /**
     * Small popup with two actions for the delivery address: "复制" copies the address text to the
     * clipboard, and "修改" dismisses the popup.
     */
    private class EditorPopWindow extends PopupWindow {
        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(final Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View mPopupContentView = inflater.inflate(R.layout.other_editor_pop, null);
            setContentView(mPopupContentView);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            // The content is measured with UNSPECIFIED specs once in the constructor so that
            // showUp can offset the popup by its own size before it has ever been laid out.
            mPopupContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = mPopupContentView.getMeasuredHeight();
            mPopupWidth = mPopupContentView.getMeasuredWidth();

            TextView iv_up = mPopupContentView.findViewById(R.id.tv_editor_type);
            iv_up.setText("复制");
            iv_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty address is not copied; a toast explains why, and the popup closes
                    // in both cases.
                    if(StringUtil.isNotEmpty(mTvSendAddress.getText().toString())){
                        SystemManageUtil.initClipboard(getActivity(), mTvSendAddress.getText().toString());
                    }else{
                        ToastUtils.showShort("送货收货地址为空，复制失败");
                    }
                    dismiss();
                }
            });
            TextView tv_delete = mPopupContentView.findViewById(R.id.tv_delete_type);
            tv_delete.setText("修改");
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mSingleDTO == null){
                        dismiss();
                    }else{
                        dismiss();
                    }

                }
            });
        }

        /**
         * Puts the popup's bottom edge at the anchor's top and shifts it left by half its width.
         * With the anchor at (500, 1200) and a 200 by 100 popup, it shows at (400, 1100).
         */
        public void showUp(View parent) {
            int[] location = new int[2];
            parent.getLocationOnScreen(location);
            showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - mPopupWidth / 2, location[1] - mPopupHeight);
        }
    }

    @Override
    public void getImageClothing(String s) {
        // Asks for the image list of one clothing id; the answer comes back in getImgeListSuccess,
        // which opens the previewer.
        mIProcureOrderDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(s));
    }

    @SuppressLint("CheckResult")
    private void initPermission(){
        // Without msgJson there is nothing to print, so the flow stops before any permission
        // prompt.
        if(StringUtil.isEmpty(msgJson)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        // Requests location and Bluetooth connect/scan permissions together. The granted callback
        // runs the print check, a permanent denial offers to open system settings, and a plain
        // denial does nothing.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // BlueTools is built once and kept, so later print taps reuse the same instance
                // and its callbacks; every grant still calls check with the current msgJson.
                if(blueTools == null){
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            // Reads the print settings for 15 to learn how many copies to print,
                            // stores that in printNum and starts the first copy.
                            PrintDetailBean printDetailBean = Tools.getPrintData(15);
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Each finished copy decrements the count and prints again while
                            // copies remain, then closes the port. With printNum 2, the first
                            // finish leaves 1 and reprints, and the second leaves 0 and closes.
                            printNum--;
                            if(printNum > 0){
                                blueTools.onlyPrint();
                            }
                            if(printNum <= 0){
                                blueTools.closeport();
                            }
                        }
                    }, 7);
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

    private void goToBlueSearch(String data){
        if(StringUtil.isEmpty(data)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        // The payload is parsed back from JSON, so the search screen gets the id, the print type
        // and the inner quotation JSON as separate extras, with comm_data_2 fixed at 4.
        PrintFromData printFromData = JsonUtil.fromJson(data, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initOrderView(View v) {
        // Binds the views of the order/share layout used by setDetailData, setPrintData and the
        // mini-program card, which are separate from the detail views bound in initView.
        mNestedScrollView = v.findViewById(R.id.nsv_detail);
        mLlQk = v.findViewById(R.id.ll_qk);
        mRvJs = v.findViewById(R.id.rv_js);
        mLlHjInfo = v.findViewById(R.id.ll_hj_info);
        // The totals block and the mini-program quantity row start hidden; nothing in this class
        // shows them again.
        mLlHjInfo.setVisibility(View.GONE);
        mRvGoodsDetail = v.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = v.findViewById(R.id.rv_price_detail);
        mTvOrderTitle = v.findViewById(R.id.tv_order_title);
        mTvOrderYm = v.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = v.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = v.findViewById(R.id.tv_order_phone);
        mTvOrderNo = v.findViewById(R.id.tv_order_no);
        mTvOrderDate = v.findViewById(R.id.tv_order_date);
        mTvOrderCus = v.findViewById(R.id.tv_order_cus);
        mTvOrderHj = v.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = v.findViewById(R.id.tv_order_price);
        mTvOrderSs = v.findViewById(R.id.tv_order_ss);
        mTvOrderCq = v.findViewById(R.id.tv_order_cq);
        mTvOrderBd = v.findViewById(R.id.tv_order_bd);
        mTvOrderLj = v.findViewById(R.id.tv_order_lj);
        mTvOrderXz = v.findViewById(R.id.tv_order_xz);
        mTvOrderYh = v.findViewById(R.id.tv_order_yh);
        mTvOrderSend = v.findViewById(R.id.tv_order_send);
        mTvOrderRemark = v.findViewById(R.id.tv_order_remark);
        mTvPayRemark = v.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = v.findViewById(R.id.tv_order_wf);
        mTvOrderYj = v.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = v.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = v.findViewById(R.id.tv_order_fjf);
        mTvXnum = v.findViewById(R.id.tv_sharex_num);
        mTvTnum = v.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = v.findViewById(R.id.tv_order_bdje);

        mTvXnumLabel = v.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = v.findViewById(R.id.tv_sharet_num_label);
        TextView tvPrintVersion = v.findViewById(R.id.tv_print_version);
        mLlImage = v.findViewById(R.id.ll_image);
        mLlIv1 = v.findViewById(R.id.ll_iv1);
        mIv1 = v.findViewById(R.id.iv1);
        mTv1 = v.findViewById(R.id.tv1);
        mLlIv2 = v.findViewById(R.id.ll_iv2);
        mIv2 = v.findViewById(R.id.iv2);
        mTv2 = v.findViewById(R.id.tv2);
        mLlIv3 = v.findViewById(R.id.ll_iv3);
        mIv3 = v.findViewById(R.id.iv3);
        mTv3 = v.findViewById(R.id.tv3);
        mLlIv4 = v.findViewById(R.id.ll_iv4);
        mIv4 = v.findViewById(R.id.iv4);
        mTv4 = v.findViewById(R.id.tv4);
        mTvShareBNum = v.findViewById(R.id.tv_bNum);
        mLlMini = v.findViewById(R.id.ll_mini);
        mTvMiniNum = v.findViewById(R.id.tv_mini_num);
        mTvMiniPrice = v.findViewById(R.id.tv_mini_price);
        mTvMiniAccount = v.findViewById(R.id.tv_mini_account);
        mTvMiniCurrent = v.findViewById(R.id.tv_mini_current);
        mLlMini1 = v.findViewById(R.id.ll_mini_1);
        mIvMini1 = v.findViewById(R.id.iv_mini_1);
        mTvMiniC1 = v.findViewById(R.id.tv_mini_c1);
        mTvMiniCNum1 = v.findViewById(R.id.tv_mini_c_num1);
        mTvMiniDate = v.findViewById(R.id.tv_mini_date);
        mLlMini2 = v.findViewById(R.id.ll_mini_2);
        mIvMini2 = v.findViewById(R.id.iv_mini_2);
        mTvMiniC2 = v.findViewById(R.id.tv_mini_c2);
        mTvMiniCNum2 = v.findViewById(R.id.tv_mini_c_num2);
        View llMiniNum = v.findViewById(R.id.ll_mini_num); //小程序中款数量
        llMiniNum.setVisibility(View.GONE);
        TextView tvKfwx = v.findViewById(R.id.tv_kfwx);
        // Shows the customer-service WeChat id from KuaiShouAppHolder as a fixed line of the share
        // layout.
        tvKfwx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
    }

    /**
     * Fills the order/share layout from a PreOrderSingleDTO: goods grouped by colour and size,
     * customer header, totals, payments, settlement rows and finally the print header, footer and
     * QR codes.
     */
    private void setDetailData(final PreOrderSingleDTO detailForm){
        mLlQk.setVisibility(View.GONE);
        // 整理数据到shareForm
        List<SaleOrderShowDetailClothingDTO> clothingDTOS = new ArrayList<>();
        clothingDTOS.addAll(detailForm.getClothingDTOList());
        List<ShareSaleBean> mShareForms = new ArrayList<>();

        for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOS) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create().setName(clothingDTO.getClothingName())
                    .setNum(clothingDTO.getClothingNo())
                    .setImageUrl(clothingDTO.getImageUrl())
                    .setSubAmount(clothingDTO.getSubAmount())
                    .setSubQty(clothingDTO.getSubQty())
                    .setTui(clothingDTO.isTui());
            List<ShareSizeName> maxShareSizeList = new ArrayList<>();
            List<String> sizeMaps = new ArrayList<>();
            List<SizeIndexBean> sizeIndexBeans = new ArrayList<>();
            // Each detail row lands in its colour's bean under its size name. Pack rows show
            // "totalPack×packNum", e.g. 3 packs of 10 give "3×10", and other rows show the plain
            // quantity. The bean keeps the price of the last row seen.
            for (SaleOrderDetailClothingDTO dto : clothingDTO.getDetailClothingDTOList()) {
                SaleColorBean colorBean = shareSaleBean.getColorDetails().get(dto.getColorName());
                if (colorBean == null) {
                    colorBean = SaleColorBean.create().setColor(dto.getColorName());
                }
                shareSaleBean.setPrice(Double.valueOf(dto.getPrice().toString()));
                if(dto.getPackNum() > 1){
                    colorBean.putSizeMapValue(dto.getSizeName(), dto.getTotalPack()+"×"+dto.getPackNum());
                }else {
                    colorBean.putSizeMapValue(dto.getSizeName(), String.valueOf(dto.getQty()));
                }
                shareSaleBean.putSaleColorBean(dto.getColorName(), colorBean);
                // Size names are collected once each with their index, then sorted by
                // SizeIndexBean's own ordering to become the title columns of that item.
                if(!sizeMaps.contains(dto.getSizeName())){
                    sizeMaps.add(dto.getSizeName());
                    SizeIndexBean beanX =  new SizeIndexBean(dto.getSizeIndex(), dto.getSizeName());
                    sizeIndexBeans.add(beanX);
                }
            }
            Collections.sort(sizeIndexBeans);

            for (SizeIndexBean indexBean : sizeIndexBeans){
                ShareSizeName mShareSizeName = new ShareSizeName();
                mShareSizeName.setTitle(true);
                mShareSizeName.setName(indexBean.getName());
                maxShareSizeList.add(mShareSizeName);

            }
            shareSaleBean.setMaxShareSizeList(maxShareSizeList);
            mShareForms.add(shareSaleBean);
        }
        // mMaxSize is the largest size-column count over all items; it sets both the scroll view
        // width and the grid adapter's column count.
        int  mMaxSize = 0;
        for (ShareSaleBean shareSaleBean : mShareForms){
            if (mMaxSize < shareSaleBean.getMaxShareSizeList().size()) {
                mMaxSize = shareSaleBean.getMaxShareSizeList().size();
            }
        }
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int phoneWidth = dm.widthPixels;

        int width1 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);
        int width2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int width3 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int width4 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80 * 1);
        int width5 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), mMaxSize * 80 + 10);
        int totalWidth = 0;
        // Columns are 60, 80, 80 and 80 dp plus 80 dp per size plus 10. With 3 sizes the width is
        // 60+80+80+80+250 = 550 dp. With 1 size the 60 dp column is dropped, giving 330 dp. The
        // scroll view uses this width when it is wider than the screen, otherwise the screen
        // width.
        if(mMaxSize == 1){
            totalWidth = width2 + width3 + width4 + width5;
        }else{
            totalWidth = width1 + width2 + width3 + width4 + width5;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        if(totalWidth > phoneWidth){
            layoutParams.width = totalWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        }else{
            layoutParams.width = phoneWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        }
        GoodsDetailAdapter adapter = new GoodsDetailAdapter(getActivity(), mShareForms, mMaxSize);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, adapter));
        mRvGoodsDetail.setAdapter(adapter);
        // 基础信息
        mTvOrderCusName.setText("客户：" + detailForm.getCsrCustomerName()); // csr
        mTvOrderPhone.setText("联系方式：" + detailForm.getCsrCustomerMobile()); //csr
        mTvOrderNo.setText("单据编号：" + detailForm.getPreOrderNo());
        mTvOrderDate.setText("订单时间：" + detailForm.getPreDate());
        mTvOrderCus.setText("销  售  员：" + detailForm.getCustomerName());

        double sharex = 0;
        double sharet = 0;
        int t = 0;
        int xzNum = 0;
        int packCount = 0;
        boolean mIsO = false;
        // Totals the quantity and amount per item, and splits detail rows into pack rows (counted
        // by packs, setting mIsO) and loose rows (counted by pieces) for the pack summary.
        for (SaleOrderShowDetailClothingDTO clothingDTO : detailForm.getClothingDTOList()){
            xzNum += clothingDTO.getSubQty();
            sharex += clothingDTO.getSubAmount();
            for(SaleOrderDetailClothingDTO dto : clothingDTO.getDetailClothingDTOList()){
                if(dto.getPackNum() > 1){
                    packCount += dto.getTotalPack();
                    mIsO = true;
                }else{
                    t += dto.getQty();
                }
            }
        }

        // The pack summary is blank unless packs exist. With 3 packs it reads "(3包+5)" for 5 loose
        // pieces, "(3包-2)" for -2, where the number brings its own minus sign, and "(3包)" for
        // zero.
        if(!mIsO || packCount == 0){
            mTvShareBNum.setText("");
        }else{
            if(t > 0){
                mTvShareBNum.setText("("+packCount + "包+" +t+")");
            }else if(t < 0){
                mTvShareBNum.setText("("+packCount + "包" +t+")");
            }else{
                mTvShareBNum.setText("("+packCount + "包)");
            }

        }
        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(sharex)));
        mTvXnumLabel.setText("采购：" + xzNum);
        mTvTnumLabel.setText("退货：" + 0);

        mTvXnum.setVisibility(View.GONE);
        mTvXnumLabel.setVisibility(View.GONE);
        mTvTnumLabel.setVisibility(View.GONE);
        mTvTnum.setVisibility(View.GONE);

        mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(sharet)));
        // Grand total is the goods amount minus the absolute returns amount plus the extra charge,
        // e.g. 500 - 0 + 20 = 520. A negative total switches labels below to their refund wording.
        double total = sharex - Math.abs(sharet) + detailForm.getExtraAmount();
        mTvOrderGoodsHj.setVisibility(View.GONE);
        double goodsTotal = sharex + sharet;
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodsTotal));
        // The surcharge and grand-total lines appear only for a positive extra amount; the
        // surcharge line includes the charge's name in brackets.
        if(detailForm.getExtraAmount() > 0){
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(detailForm.getExtraAmount()) + "(" + detailForm.getExtraName() + ")");
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(total));
        }else{
            mTvOrderFjf.setVisibility(View.GONE);
            mTvOrderBdje.setVisibility(View.GONE);
        }
        mTvOrderHj.setText(xzNum + "");

        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodsTotal));
        // A non-zero discount is labelled as a waived refund when the total is negative and as a
        // discount otherwise; zero hides the line.
        if(detailForm.getNotCount() != 0){
            mTvOrderYh.setVisibility(View.VISIBLE);
            if(total < 0){
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(detailForm.getNotCount()));
            }else{
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(detailForm.getNotCount()));
            }
        }else{
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }
        mTvOrderSend.setVisibility(View.VISIBLE);
        mTvOrderSend.setText("送货方式：" + detailForm.getSendAdress());
        if(StringUtil.isNotEmpty(detailForm.getRemark())){
            mTvOrderRemark.setText("备注：" + detailForm.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        }else{
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }

        // With payments, a total line appears only for more than one payment, each payment row
        // comes from PayDetailAdapter, and the pay remark is shown. Without payments, a zero
        // "unpaid" line replaces the list and the debt reason is used as the remark.
        if(detailForm.getPayDTOList() != null && detailForm.getPayDTOList().size() > 0){
            if(detailForm.getPayDTOList().size() > 1){
                if(total < 0){
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(detailForm.getRealAmount()));
                }else{
                    mTvOrderSs.setText("收款合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(detailForm.getRealAmount()));
                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            }else{
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(detailForm.getPayDTOList(), total < 0, false);
            payDetailAdapter.setPre(true);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);

            if(StringUtil.isNotEmpty(detailForm.getPayRemark())){
                if(total < 0){
                    mTvPayRemark.setText("退款备注：" + detailForm.getPayRemark());
                }else{
                    mTvPayRemark.setText("付款备注：" + detailForm.getPayRemark());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            }else{
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }else{
            mTvOrderSs.setVisibility(View.GONE);
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(new ArrayList<>(), total < 0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.VISIBLE);
            if(total < 0){
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            }else{
                mTvOrderWf.setText("收款合计：￥0.00(未收)");
            }
            if(StringUtil.isNotEmpty(detailForm.getDebtReason())){
                if(total < 0){
                    mTvPayRemark.setText("退款备注：" + detailForm.getDebtReason());
                }else{
                    mTvPayRemark.setText("付款备注：" + detailForm.getDebtReason());

                }

                mTvPayRemark.setVisibility(View.VISIBLE);
            }else{
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }


        // Settlement rows are listed only when present; setPrintData runs last so the header,
        // footer and QR codes follow the current print settings.
        if (detailForm.getPreOrderSeqDTOList() != null && detailForm.getPreOrderSeqDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter jsAdapter = new JsAdapter(detailForm.getPreOrderSeqDTOList(), false);
            jsAdapter.setPre(true);
            mRvJs.setAdapter(jsAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }
        setPrintData();

    }

    private void setPrintData(){
        // Uses the print settings for 11. With no settings, none of the title, header, footer or
        // QR views are touched.
        PrintDetailBean printDetailBean = Tools.getPrintData(11);
        if(printDetailBean != null){
            mTvOrderTitle.setText(printDetailBean.getBillTitle());
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            if(StringUtil.isNotEmpty(printDetailBean.getBillTitle())){
                mTvOrderTitle.setVisibility(View.VISIBLE);
            }else{
                mTvOrderTitle.setVisibility(View.GONE);
            }
            // The print-system value picks the header/footer source. The first two labels use the
            // print pair and "2" the personal pair. "3" joins print then personal, e.g. "A" and
            // "B" give "A\nB", and "4" joins them in the reverse order.
            String ver = Tools.getPrintSys();
            switch (ver){
                case "":
                case "1":
                    // 打印模板1
                    if(StringUtil.isNotEmpty(printDetailBean.getPrintHeader())){
                        mTvOrderYm.setText(printDetailBean.getPrintHeader());
                    }else{
                        mTvOrderYm.setText("");
                    }
                    if(StringUtil.isNotEmpty(printDetailBean.getPrintFooter())){
                        mTvOrderYj.setText(printDetailBean.getPrintFooter());
                    }else{
                        mTvOrderYj.setText("");
                    }
                    break;
                case "2":
                    // 打印模板2
                    if(StringUtil.isNotEmpty(printDetailBean.getPersonHeader())){
                        mTvOrderYm.setText(printDetailBean.getPersonHeader());
                    }else{
                        mTvOrderYm.setText("");
                    }
                    if(StringUtil.isNotEmpty(printDetailBean.getPersonFooter())){
                        mTvOrderYj.setText(printDetailBean.getPersonFooter());
                    }else{
                        mTvOrderYj.setText("");
                    }
                    break;
                case "3":
                {
                    // 打印模板3 模板1在前、模板2在后拼接页眉页脚
                    StringBuilder sb1 = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        sb1.append(printDetailBean.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        sb1.append(printDetailBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        sb2.append(printDetailBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        sb2.append(printDetailBean.getPersonFooter());
                    }
                    mTvOrderYm.setText(sb1.toString());
                    mTvOrderYj.setText(sb2.toString());
                }
                break;
                case "4":
                {
                    // 打印模板4 模板2在前、模板1在后拼接页眉页脚
                    StringBuilder sb1 = new StringBuilder();
                    StringBuilder sb2 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        sb1.append(printDetailBean.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        sb1.append(printDetailBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        sb2.append(printDetailBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        sb2.append(printDetailBean.getPrintFooter());
                    }
                    mTvOrderYm.setText(sb1.toString());
                    mTvOrderYj.setText(sb2.toString());
                }
                break;
            }
            // Configured QR codes come first when QR printing is on, then the "扫码查货" code is
            // appended when that option is on, so it always occupies the last slot.
            List<UpdatePrintSettingQrcodeDTO> qrcodeDTOS = new ArrayList<>();
            if(printDetailBean.isPrintQrcode()){
                qrcodeDTOS.addAll(printDetailBean.getQrcodeDTOList());
            }
            UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
            if(printDetailBean.isPrintHuochacha()){
                qrcodeDTO.setQrcodeConnent(printDetailBean.getHuochachaQrcode());
                qrcodeDTO.setRemark("扫码查货");
                qrcodeDTOS.add(qrcodeDTO);
            }
            int size = qrcodeDTOS.size();
            int width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            Bitmap qrBitmap = null;
            // The list size picks how many of the four QR slots are shown. Each shown slot gets a
            // 90 dp QR bitmap made from its padded content plus its remark, and a Glide failure is
            // only logged.
            switch (size){
                case 0:
                    mLlImage.setVisibility(View.GONE);
                    break;
                case 1:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.GONE);
                    mLlIv3.setVisibility(View.GONE);
                    mLlIv4.setVisibility(View.GONE);
                    UpdatePrintSettingQrcodeDTO q1 = qrcodeDTOS.get(0);
                    qrBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), width, width);
                    if(StringUtil.isNotEmpty(q1.getRemark())){
                        mTv1.setText(q1.getRemark());
                    }else{
                        mTv1.setText("");
                    }
                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(qrBitmap)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv1);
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
                    UpdatePrintSettingQrcodeDTO q2 = qrcodeDTOS.get(0);
                    UpdatePrintSettingQrcodeDTO q22 = qrcodeDTOS.get(1);
                    qrBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(q2.getQrcodeConnent(), PrintConstant.StringLength), width, width);
                    Bitmap qrBitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(q22.getQrcodeConnent(), PrintConstant.StringLength), width, width);

                    if(StringUtil.isNotEmpty(q2.getRemark())){
                        mTv1.setText(q2.getRemark());
                    }else{
                        mTv1.setText("");
                    }
                    if(StringUtil.isNotEmpty(q22.getRemark())){
                        mTv2.setText(q22.getRemark());
                    }else{
                        mTv2.setText("");
                    }
                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(qrBitmap)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(qrBitmap2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv2);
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
                    UpdatePrintSettingQrcodeDTO q33 = qrcodeDTOS.get(0);
                    UpdatePrintSettingQrcodeDTO q333 = qrcodeDTOS.get(1);
                    UpdatePrintSettingQrcodeDTO q3333 = qrcodeDTOS.get(2);
                    qrBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(q33.getQrcodeConnent(), PrintConstant.StringLength), width, width);
                    Bitmap qrBitmap2_1 = Tools.createQRImage(PrintUtils.getStringWithSpace(q333.getQrcodeConnent(), PrintConstant.StringLength), width, width);
                    Bitmap qrBitmap3_2 = Tools.createQRImage(PrintUtils.getStringWithSpace(q3333.getQrcodeConnent(), PrintConstant.StringLength), width, width);

                    if(StringUtil.isNotEmpty(q33.getRemark())){
                        mTv1.setText(q33.getRemark());
                    }else{
                        mTv1.setText("");
                    }
                    if(StringUtil.isNotEmpty(q333.getRemark())){
                        mTv2.setText(q333.getRemark());
                    }else{
                        mTv2.setText("");
                    }
                    if(StringUtil.isNotEmpty(q3333.getRemark())){
                        mTv3.setText(q3333.getRemark());
                    }else{
                        mTv3.setText("");
                    }
                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(qrBitmap)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(qrBitmap2_1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv2);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(qrBitmap3_2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv3);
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
                    UpdatePrintSettingQrcodeDTO q1111 = qrcodeDTOS.get(0);
                    UpdatePrintSettingQrcodeDTO q2222 = qrcodeDTOS.get(1);
                    UpdatePrintSettingQrcodeDTO q3333_ = qrcodeDTOS.get(2);
                    UpdatePrintSettingQrcodeDTO q4444 = qrcodeDTOS.get(3);

                    Bitmap b1 = Tools.createQRImage(PrintUtils.getStringWithSpace(q1111.getQrcodeConnent(), PrintConstant.StringLength), width, width);
                    Bitmap b2 = Tools.createQRImage(PrintUtils.getStringWithSpace(q2222.getQrcodeConnent(), PrintConstant.StringLength), width, width);
                    Bitmap b3 = Tools.createQRImage(PrintUtils.getStringWithSpace(q3333_.getQrcodeConnent(), PrintConstant.StringLength), width, width);
                    Bitmap b4 = Tools.createQRImage(PrintUtils.getStringWithSpace(q4444.getQrcodeConnent(), PrintConstant.StringLength), width, width);
                    if(StringUtil.isNotEmpty(q1111.getRemark())){
                        mTv1.setText(q1111.getRemark());
                    }else{
                        mTv1.setText("");
                    }
                    if(StringUtil.isNotEmpty(q2222.getRemark())){
                        mTv2.setText(q2222.getRemark());
                    }else{
                        mTv2.setText("");
                    }
                    if(StringUtil.isNotEmpty(q3333_.getRemark())){
                        mTv3.setText(q3333_.getRemark());
                    }else{
                        mTv3.setText("");
                    }
                    if(StringUtil.isNotEmpty(q4444.getRemark())){
                        mTv4.setText(q4444.getRemark());
                    }else{
                        mTv4.setText("");
                    }
                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(b1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(b2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv2);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(b3)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv3);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(b4)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv4);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
            }
        }
    }

    private View mLlQk;
    private TextView mTvShareBNum;

    private void setShareData(){
        // Turns the order/share layout into an image and shares it. It returns early when
        // mMainSubscription is null, since the background job is registered there.
        if(mMainSubscription == null){
            return;
        }
        showDialog();
        //第一步
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        //第二步
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Bitmaps over 10 MiB (10,485,760 bytes) are compressed toward that size before
                // being saved to the gallery; the saved path is delivered on the main thread.
                if (mBitmap != null && mBitmap.getByteCount() > 10*1024*1024) {
                    //压缩图片
                    mBitmap = link.kuaishou.util.ImageUtils.compressImage(mBitmap, 10L*1024*1024);
                }
                //第三步
                emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String path) throws Exception {
                        hideDialog();
                        //第四步
                        if(StringUtil.isNotEmpty(path)){
                            ToastUtils.showShort("图片生成成功");

                            String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                            if(StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)){
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() { // 微信好友
                                        mSharePop.dismiss();
                                        Platform.ShareParams sp = new Platform.ShareParams();
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(path);
                                        Platform wx = ShareSDK.getPlatform(Wechat.NAME); //微信
                                        wx.share(sp);
                                    }

                                    @Override
                                    public void onWxLineClick() { // 微信朋友圈
                                        mSharePop.dismiss();
                                        Tools.shareFile(getActivity(), path, 2);
                                    }

                                    @Override
                                    public void onWeworkClick() { // 企业微信
                                        mSharePop.dismiss();
                                        Tools.shareFile(getActivity(), path, 3);
                                    }
                                });
                                mSharePop.showAtLocation(mFlPDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            }else{
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);
                                Platform wx = ShareSDK.getPlatform(Wechat.NAME); //微信
                                wx.share(sp);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure is logged and the progress dialogue closed, so the screen
                        // never stays blocked.
                        LogUtil.e("===========RX",throwable.getMessage());
                        hideDialog();
                    }
                }));

    }
    private void jumpToCsr(){
        Bundle b = new Bundle();
        // Opens the customer statistics screen for the quotation's customer, with comm_close set
        // to true.
        b.putString("comm_data", mSingleDTO.getCsrCustomerId());
        b.putBoolean("comm_close", true);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("客户统计");
        mineItemTest.setBundle(b);
        AppHolder.getEventBus().onNext(mineItemTest);
    }
    private void jumpToAccountFragment(){
    }

    private void jumpToInptFragment(){
    }

    private void jumpToInptListFragment(){
    }
    private void jumpToBdFragment(){
    }

    private void shareMini(){
        if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
            ToastUtils.showShort("未安装微信");
            return;
        }
        // The id bean carries the current database name and the quotation id. setMiniData runs
        // before the request, so the card is filled when getShareMiniSuccess snapshots it.
        OrderIdBean idBean = new OrderIdBean();
        idBean.setShotDbName(KuaiShouAppHolder.getShowDbName());
        idBean.setQuotationId(mSingleDTO.getQuotationId());
        setMiniData();
        mIProcureOrderDetailPresenter.getShareMini(idBean);
    }
    private void setMiniData(){
        int size = mSingleDTO.getClothingDTOList().size();
        // Two or more items fill both card rows from the first two items, a single item fills row
        // 1 and hides row 2, and an empty list leaves both rows unchanged. The date is set in
        // every case.
        if(mSingleDTO.getClothingDTOList().size() >= 2){
            mLlMini1.setVisibility(View.VISIBLE);
            mLlMini2.setVisibility(View.VISIBLE);
            QuotationClothingDTO dto = mSingleDTO.getClothingDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), dto.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(dto.getClothingNo() + " " + dto.getClothingName());
            // The quoted price, formatted by Tools.get2Number, is wrapped in an HTML font tag so
            // it shows in orange after the "报价:" label.
            mTvMiniCNum1.setText(Html.fromHtml("报价: <font color=\"#E48E05\">"  + Tools.get2Number(dto.getPrice())+ "</font>"));

            QuotationClothingDTO dto2 = mSingleDTO.getClothingDTOList().get(1);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), dto2.getImageUrl(), mIvMini2);
            mTvMiniC2.setText(dto2.getClothingNo() + " " + dto2.getClothingName());
            mTvMiniCNum2.setText(Html.fromHtml("报价: <font color=\"#E48E05\">"  + Tools.get2Number(dto2.getPrice())+ "</font>"));
        }else if(mSingleDTO.getClothingDTOList().size() == 1){
            mLlMini1.setVisibility(View.VISIBLE);
            QuotationClothingDTO dto = mSingleDTO.getClothingDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), dto.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(dto.getClothingNo() + " " + dto.getClothingName());
            mTvMiniCNum1.setText(Html.fromHtml("报价: <font color=\"#E48E05\">"  + Tools.get2Number(dto.getPrice())+ "</font>"));
            mLlMini2.setVisibility(View.GONE);
        }
        mTvMiniDate.setText(mSingleDTO.getQuotationDate());
    }

}
