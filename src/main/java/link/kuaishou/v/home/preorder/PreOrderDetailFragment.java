/*
 * Shows one pre-order in detail and lets the user act on it. initView reads the order id from the
 * arguments and asks the presenter for the detail. getDetailSuccess fills the on-screen views,
 * keeps the DTO and its JSON in fields, and calls setDetailData, which fills a second layout under
 * nsv_detail and then runs setPrintData. setShareData turns that second layout into an image for
 * sharing, while msgJson, built from the same DTO, feeds Bluetooth printing. Clicks and event-bus
 * subscriptions send actions to the presenter or post items on the shared bus, and several success
 * callbacks request the detail again so every view is redrawn.
 */
package link.kuaishou.v.home.preorder;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CommImageAdapter;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.JsAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.adapter.PreOrderDetailAdapter;
import link.kuaishou.adapter.PreSeqAdapter;
import link.kuaishou.adapter.ProPayDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BdGoPayResultEvent;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshCusOweEvent;
import link.kuaishou.m.event.RefreshDetailEvent;
import link.kuaishou.m.event.RefreshOnlyOrderFragmentEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.customer.CheckBillListDTO;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.home.IPreOrderDetailInterface;
import link.kuaishou.p.home.PreOrderDetailPresenter;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.CustomerAccountFragment;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.CopyOrderPopWindow;
import link.kuaishou.v.order.MoreTextPop;
import link.kuaishou.v.order.NewOrderFragment2;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * Serves as the view half of a presenter pair: onViewCreated passes this object to
 * PreOrderDetailPresenter, which answers through the IPreOrderDetailView callbacks. The same
 * object is also the click listener for every button wired in initView, so all of those clicks
 * meet in onClick and are told apart there by view id.
 */
public class PreOrderDetailFragment extends BaseFragment implements View.OnClickListener, IPreOrderDetailInterface.IPreOrderDetailView {
    //底部布局
    private View mFlPDetail;
    private TextView mIvBd;
    private TextView mTvGyName;
    private TextView mTvGyPhone;
    private TextView mTvDh;
    private TextView mTvHjPrice;
    private TextView mTvBNum;
    private TextView mTvHj;
    private RecyclerView mRvGoods;
    private RecyclerView mRvPay;
    private RecyclerView mRvImg;
    private TextView mTvFjje;
    private TextView mTvBdhj;
    private TextView mTvYhje;
    private TextView mTvSfje;
    private TextView mTvQkLabel;
    private TextView mTvGyqk;
    private TextView mTvGydz;

    private TextView mTvDjbh;
    private TextView mTvJydh;
    private TextView mTvZdr;
    private TextView mTvJsr;
    private TextView mTvYwrq;
    private TextView mTvRemark;
    private TextView mTvAddImg;
    private TextView mTvSkRemark;

    private View mLlFjInfo;
    private View mLlYhje;
    private View mLlSfje;
    private View mLlSkRemark;
    private View mLlImage;
    private View mLldh;
    private View mLlCancelInfo;
    private View mLlMenu;
    private View mNoPlayout;

    private TextView mTvStatus;
    private TextView mTvR1;
    private TextView mTvR2;
    private TextView mTvR3;
    private TextView mIvCgEdt;

    private TextView mTvCxr;
    private TextView mTvCxsj;
    private ImageView mIvOrderCancel;
    private View mNsvPre;

    private RecyclerView mRvSeq;
    private PreSeqAdapter mPreSeqAdapter;
    private ProPayDetailAdapter mProPayDetailAdapter;
    private PreOrderDetailAdapter mProOrderDetailAdapter;
    private CommImageAdapter mImageAdapter;

    /**
     * Created lazily on the first granted print request in initPermission and reused for every
     * later print; the BlueOpenEvent subscription in initView also calls check on it with the
     * current msgJson.
     */
    private BlueTools blueTools;

    /**
     * Built in onViewCreated before initView runs, because initView already calls getDetail on it
     * when arguments are present.
     */
    private IPreOrderDetailInterface.IPreOrderDetailPresenter mIProcureOrderDetailPresenter;

    /**
     * Pre-order id from the comm_data argument, or an empty string when that key is absent; it
     * fills the id on the refresh form, the cancel retries, the scan request, the edit request,
     * the address change and the bill lines of both quick collections.
     */
    private String mPid;

    /**
     * Id of the latest collection record; set by collectSuccess and by the BdGoPayResultEvent
     * handler, and read when a scan tagged 64 asks for that record's details.
     */
    private String mSeqId;

    /**
     * One-shot flag from the check_pay argument: the first getDetailSuccess that sees it true
     * clears it and posts goHuiju for this order with view id 32. The BdGoPayResultEvent handler
     * also clears it, so a payment made here suppresses that post on the following reload.
     */
    private boolean mIsHuiju;

    private TextView mTvSendAddress;

    private ImageView mIvMenuSend;

    private CopyOrderPopWindow mCopyOrderPopWindow;

    private MoreTextPop mCommPopBlue;

    private View mLlQk;
    private RecyclerView mRvJs;
    private View mLlHjInfo;
    private ImageView mIv1, mIv2,mIv3,mIv4;
    private TextView mTv1,mTv2,mTv3,mTv4;
    private View mLlIv1, mLlIv2,mLlIv3,mLlIv4;
    private RecyclerView mRvGoodsDetail, mRvPriceDetail;
    private TextView mTvOrderTitle, mTvOrderYj, mTvOrderYm;
    private TextView mTvOrderCusName, mTvOrderPhone, mTvOrderNo, mTvOrderDate, mTvOrderCus;
    private TextView mTvOrderHj, mTvOrderPrice, mTvOrderFjf, mTvOrderLj, mTvOrderXz, mTvOrderSs, mTvOrderYh, mTvOrderCq, mTvOrderBd, mTvOrderSend, mTvOrderRemark, mTvPayRemark;
    private TextView mTvOrderWf, mTvOrderGoodsHj;
    private NestedScrollView mNestedScrollView;

    private TextView mTvXnum, mTvTnum;
    private TextView mTvXnumLabel, mTvTnumLabel;
    private TextView mTvOrderBdje;

    private TextView mTvShareBNum;

    private SharePop mSharePop;

    /**
     * Copies still to print in the current Bluetooth job; loaded from print settings in blueIsOpen
     * and counted down in printFinish until it reaches zero.
     */
    private int printNum;

    /**
     * Snapshot of the share layout taken in setShareData; the background task may replace it with
     * a compressed copy before it is saved to the gallery.
     */
    private Bitmap mBitmap;

    /**
     * Debt flag copied from each detail load; the iv_bd click opens the collection page only when
     * it equals 1. Because an int field starts at 0, that page cannot open before the first load.
     */
    private int mDebt;

    private EditorPopWindow mEditorPopWindow;

    /**
     * Latest detail DTO, null until the first getDetailSuccess; click handlers, the address popup
     * and both collection builders read customer ids and address fields from it.
     */
    private PreOrderSingleDTO mSingleDTO;

    private RxPermissions rxPermissions;

    /**
     * Conversion status from the latest detail; together with mHandFinish it decides whether the
     * manual-finish menu item is refused with a toast.
     */
    private int mOrderStatus;

    /**
     * mPuJson is the whole detail DTO as JSON, handed on as copy_data when the order is copied
     * into a new one; msgJson wraps it in a PrintFromData of type 14 and is what the print paths
     * send to BlueTools and BlueSearchActivity.
     */
    private String mPuJson,msgJson;

    private View mFlSharePrint,mFlShare;

    /**
     * Manual-finish flag from the latest detail. At 1 the menu offers the reverse action and sends
     * 0 when confirmed; at any other value it offers finishing and sends 1.
     */
    private int mHandFinish;

    /**
     * Request form holding the pre-order id, created only when arguments are present. Refresh,
     * all-in, menu cancel and hand-finish requests all reuse this one object, so a hand-finish
     * value written onto it stays for the requests that follow.
     */
    private OrderIdForm mPurchaseIdForm;

    /**
     * Inflates without a parent, so layout_ attributes on the root of the layout are not applied
     * against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pre_order_detail_fragment, null);
    }

    /**
     * Order matters here: rxPermissions and the presenter must exist before initView, which may
     * request the detail straight away, and initOrderView must bind the share-layout views before
     * any getDetailSuccess reaches setDetailData, which writes into them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rxPermissions = new RxPermissions(getActivity());
        mIProcureOrderDetailPresenter = new PreOrderDetailPresenter(this);

        initView();
        initOrderView(view);
    }

    /**
     * Binds the on-screen views, sets up the image, goods, payment and seq lists, reads the
     * arguments to start the first detail request, wires the click listeners and subscribes to the
     * bus events that reload or act on this order. Each subscription is added to the inherited
     * mMainSubscription container.
     */
    private void initView() {

        mNsvPre=xFindViewById(R.id.nsv_pre);
        mNoPlayout=xFindViewById(R.id.noPlayout);

        mRvSeq = xFindViewById(R.id.rv_seq);


        mFlPDetail = xFindViewById(R.id.fl_p_detail);
        mIvBd = xFindViewById(R.id.iv_bd);

        mTvGyName = xFindViewById(R.id.tv_gy_name);
        mTvGyPhone = xFindViewById(R.id.tv_gy_phone);
        mTvHjPrice = xFindViewById(R.id.tv_hj_price);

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


        //图片
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(gridLayoutManager);
        mImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvImg.setAdapter(mImageAdapter);

        mRvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Goods, payment and seq lists all scroll vertically; the goods adapter is only set later
        // because getDetailSuccess builds a new one on every load.
        mRvSeq.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPreSeqAdapter = new PreSeqAdapter(new ArrayList<>());
        mRvSeq.setAdapter(mPreSeqAdapter);
        // Only taps on the tv_check child react: the tapped row's OrderCheckDTO seq id is posted
        // as comm_data with from_view 6 in a MineItemTest named for customer collection.
        mPreSeqAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_check) {
                    OrderCheckDTO orderCheckDTO=(OrderCheckDTO) adapter.getData().get(position);
                    Bundle bundle=new Bundle();
                    bundle.putInt("from_view",6);
                    bundle.putString("comm_data",orderCheckDTO.getSeqId());
                    MineItemTest test=new MineItemTest();
                    test.setName("客户收款");
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);
                }
            }
        });
        // Payment rows start empty; getDetailSuccess fills them once the detail arrives.
        mProPayDetailAdapter = new ProPayDetailAdapter(new ArrayList<>(), false);
        mRvPay.setAdapter(mProPayDetailAdapter);

        // Rebuilds the URL list from every image in the adapter in adapter order, so the tapped
        // position points at the same picture inside the previewer.
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> urls=new ArrayList<>();
                for (Object item:mImageAdapter.getData()){
                    SaleOrderImageDTO dto=(SaleOrderImageDTO) item;
                    urls.add(dto.getImageUrl());
                }
                KsImagePreActivity.ImagePreHasPosition(getActivity(),urls,position);
            }
        });

        // Without arguments no id is known, no detail is requested, and mPurchaseIdForm stays
        // null.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            mPid = arguments.getString("comm_data", "");
            // A from_view of 6 hides the tv_gydz link, so the account view cannot be opened from
            // that entry; -1 is only the default when the key is missing.
            int from_view = arguments.getInt("from_view", -1);
            mIsHuiju = arguments.getBoolean("check_pay");
            if (from_view==6){
                mTvGydz.setVisibility(View.GONE);
            }
            mPurchaseIdForm = new OrderIdForm();
            mPurchaseIdForm.setPreOrderId(mPid);
            // The first load passes true; the bus-driven reloads below pass false for the same
            // form.
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
        }

        mIvCgEdt = xFindViewById(R.id.iv_cg_edt);
        mFlShare = xFindViewById(R.id.fl_share);

        mTvGyPhone.setOnClickListener(this);
        mIvBd.setOnClickListener(this);
        mTvR1.setOnClickListener(this);
        mTvR2.setOnClickListener(this);
        mTvR3.setOnClickListener(this);
        mTvGydz.setOnClickListener(this);

        mIvCgEdt.setOnClickListener(this);
        mFlShare.setOnClickListener(this);

        mIvMenuSend.setOnClickListener(this);

        xFindViewById(R.id.iv_editor_name).setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.fl_print).setOnClickListener(this);
        xFindViewById(R.id.iv_copy).setOnClickListener(this);

        // The five refresh events that follow all just reload the detail with the same form, so
        // any screen that posts one of them keeps this page current.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class)
                .subscribe(refreshSupplyDetailEvent->{
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class)
                .subscribe(refreshAccountListEvent->{
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshCusOweEvent.class)
                .subscribe(refreshCusOweEvent->{
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshPreOrderEvent.class)
                .subscribe(refreshPreOrderEvent->{
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshDetailEvent.class)
                .subscribe(refreshDetailEvent->{
                    mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
                }));


        // Only events tagged 7 react, the same tag passed when BlueTools is built in
        // initPermission; the check then runs again with the current msgJson.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class)
                .subscribe(o->{
                    if (o.getFrom()==7){
                        blueTools.check(msgJson);
                    }

                }));

        // Tag 32 matches the one the address popup sends, so only address choices made for this
        // order are applied. Free text wins over a structured address; otherwise name, phone and
        // detail are saved separately and also joined with two spaces into the display string,
        // e.g. name A, tel 123 and detail X give "A  123  X". An event carrying neither changes
        // nothing.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class)
                .subscribe(selectDeliveryEvent->{
                    if (selectDeliveryEvent.getFrom_view()==32){
                        if (StringUtil.isNotEmpty(selectDeliveryEvent.getSelectText())){
                            mIProcureOrderDetailPresenter.changeOrderAddress(UpdateOutAdressDTO.create().setSendType(selectDeliveryEvent.getSendType()).setPreOrderId(mPid).setSendAdress(selectDeliveryEvent.getSelectText()).setDefaultSend(selectDeliveryEvent.getDefaultSend()));
                        }else if (selectDeliveryEvent.getSendAddressBean()!=null){
                            mIProcureOrderDetailPresenter.changeOrderAddress(UpdateOutAdressDTO.create().setSendType(selectDeliveryEvent.getSendType()).setPreOrderId(mPid).setAdressTel(selectDeliveryEvent.getSendAddressBean().getAdressTel()).setAdressName(selectDeliveryEvent.getSendAddressBean().getAdressName()).setAdressDetail(selectDeliveryEvent.getSendAddressBean().getAdressDetail()).setSendAdress(selectDeliveryEvent.getSendAddressBean().getAdressName()+"  "+selectDeliveryEvent.getSendAddressBean().getAdressTel()+"  "+selectDeliveryEvent.getSendAddressBean().getAdressDetail()).setDefaultSend(selectDeliveryEvent.getDefaultSend()));
                        }
                    }

                }));


        // collectSuccess posts this event itself, so a payment completed here comes back through
        // this handler. The seq id is kept for a later scan tagged 64, goHuiju is posted with view
        // 61, and mIsHuiju is cleared so the next detail load does not post once more for the
        // order.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BdGoPayResultEvent.class)
                .subscribe(bdGoPayResultEvent->{
                    mSeqId = bdGoPayResultEvent.getSeqId();
                    goHuiju(bdGoPayResultEvent.getSeqId(),61);
                    mIsHuiju=false;
                }));


        // Scan results: tag 63 pays against the whole order by first asking for its check info,
        // tag 64 pays against the stored collection record mSeqId. In both cases the scanned code
        // goes to the presenter along with the request, and an empty code only shows a retry
        // toast. Other tags are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(captureEvent->{
                  if (captureEvent.getFrom_view()==63){
                      if (StringUtil.isNotEmpty(captureEvent.getQrcode())){
                          OrderIdForm orderIdForm=new OrderIdForm();
                          orderIdForm.setPreOrderId(mPid);
                          mIProcureOrderDetailPresenter.getOrderCheckInfo(orderIdForm,captureEvent.getQrcode());
                      }else {
                          ToastUtils.showShort("扫码失败，请重新尝试");
                      }
                  } else if (captureEvent.getFrom_view()==64){
                      if (StringUtil.isNotEmpty(captureEvent.getQrcode())){
                          mIProcureOrderDetailPresenter.getDetailSeq(CsrDetailForm.create().setJumpId(mSeqId),captureEvent.getQrcode());
                      }else {
                          ToastUtils.showShort("扫码失败，请重新尝试");
                      }
                  }
                }));


    }

    /**
     * Posts a MineItemTest named for the callback page whose bundle carries the given view id as
     * from_view and the given id as comm_data; in this class it is called with 32 and the order
     * id, or with 61 and a collection seq id.
     */
    private void goHuiju(String seqId,int viewId) {
        MineItemTest test=new MineItemTest();
        test.setName("汇聚回调");
        Bundle bundle = new Bundle();
        bundle.putInt("from_view",viewId);
        bundle.putString("comm_data",seqId);
        test.setBundle(bundle);
        AppHolder.getEventBus().onNext(test);
    }

    /**
     * Central render step, run on every successful detail load. It first refreshes the shared
     * state (debt, status, hand-finish flag, JSON copies and print envelope), then sets the status
     * text and action buttons, sums quantities and amounts, rebinds every list, and finally fills
     * the share layout through setDetailData.
     */
    @Override
    public void getDetailSuccess(PreOrderSingleDTO preOrderSingleDTO) {

        mDebt = preOrderSingleDTO.getDebt();

        mOrderStatus=preOrderSingleDTO.getConverStatus();

        mHandFinish=preOrderSingleDTO.getHandFinish();


        // The serialized DTO is reused both for copy-as-new-order and, wrapped just below, for
        // printing.
        mPuJson= JsonUtil.toJson(preOrderSingleDTO);


        // The print envelope is replaced on each load, so printing always sends the newest data;
        // its type 14 reaches BlueSearchActivity as from_data.
        printFromData=new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setId(preOrderSingleDTO.getPreOrderId());
        printFromData.setType(14);
        msgJson=JsonUtil.toJson(printFromData);


        // Set true only for partly converted orders and for completed ones whose hand-finish flag
        // is 1; the goods adapter receives it through setShowWd.
        boolean isShowWD = false;


        // The cancelled stamp follows cancelStatus alone, independent of the conversion status.
        mIvOrderCancel.setVisibility(preOrderSingleDTO.getCancelStatus() == 1 ? View.VISIBLE : View.GONE);

        if (StringUtil.isNotEmpty(preOrderSingleDTO.getConverMsg())){
            mLldh.setVisibility(View.VISIBLE);
            mTvDh.setText(preOrderSingleDTO.getConverMsg());
        }else {
            mLldh.setVisibility(View.GONE);
        }
        //已撤销
        if (preOrderSingleDTO.getCancelStatus() == 1) {
            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(preOrderSingleDTO.getCancelName());
            mTvCxsj.setText(preOrderSingleDTO.getCancelDate());
            mIvCgEdt.setVisibility(View.GONE);

            mTvStatus.setText("已撤销");
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));

            mTvR1.setVisibility(View.GONE);
            mTvR2.setVisibility(View.GONE);

            mFlSharePrint.setVisibility(View.GONE);

            mTvR3.setVisibility(preOrderSingleDTO.getConverStatus() == 0 ? View.GONE : View.VISIBLE);

        } else {
            // Status 0 offers tv_r1 only, 1 offers tv_r1 and tv_r3, 2 offers tv_r3 only; tv_r2 is
            // hidden in each case. Any other status matches no case and leaves the text, colour
            // and buttons as the previous load set them.
            mLlCancelInfo.setVisibility(View.GONE);

            switch (preOrderSingleDTO.getConverStatus()) {
                case 0:
                    mTvStatus.setText("未转销售");
                    mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));

                    mTvR1.setVisibility(View.VISIBLE);
                    mTvR2.setVisibility(View.GONE);
                    mTvR3.setVisibility(View.GONE);
                    break;
                case 1:
                    mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                    mTvStatus.setText("部分已转");
                    isShowWD = true;
                    mTvR1.setVisibility(View.VISIBLE);
                    mTvR2.setVisibility(View.GONE);
                    mTvR3.setVisibility(View.VISIBLE);
                    break;

                case 2:
                    mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.black));
                    mTvStatus.setText("已完成");
                    mTvR1.setVisibility(View.GONE);
                    mTvR2.setVisibility(View.GONE);
                    mTvR3.setVisibility(View.VISIBLE);

                    // A completed order counts toward isShowWD only when it was finished by hand.
                    if (preOrderSingleDTO.getHandFinish() == 1) {
                        isShowWD = true;
                    }

                    break;
            }

        }


        // Kept for click handlers, the address popup and the collection builders, which all read
        // the newest order from this field.
        mSingleDTO = preOrderSingleDTO;

        mTvGyName.setText(preOrderSingleDTO.getCsrCustomerName());
        mTvGyPhone.setText(preOrderSingleDTO.getCsrCustomerMobile());
        mTvQkLabel.setText(preOrderSingleDTO.getAccountBalanceLabelName());
        mTvGyqk.setText(Tools.getPriceDeformat(preOrderSingleDTO.getAccountBalance()));

        // Counts are rebuilt from zero on each load. totalNum and totalPrice sum the per-item
        // totals, while the inner loop splits each size row into packs or singles: rows with a
        // packNum above 1 add their totalPack count, all other rows add their qty.
        int totalNum = 0, packNum = 0, singleNum = 0;
        //价格
        double totalPrice = 0;

        boolean isP = false;

        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : preOrderSingleDTO.getClothingDTOList()) {
            //采购数据合计
            totalNum = totalNum + showDetailClothingDTO.getSubQty();
            //采购金额合计
            totalPrice = totalPrice + showDetailClothingDTO.getSubAmount();

            for (SaleOrderDetailClothingDTO detailClothingDTO : showDetailClothingDTO.getDetailClothingDTOList()) {
                if (detailClothingDTO.getPackNum() > 1) {
                    isP = true;
                    packNum = packNum + detailClothingDTO.getTotalPack();
                } else {

                    singleNum = singleNum + detailClothingDTO.getQty();
                }

            }

        }



        // Formats the pack summary. Example: 3 packs from pack rows and 4 singles give "(3包+4)";
        // singles of -2 give "(3包-2)" because the negative number prints its own sign; no singles
        // give "(3包)". With no pack rows, or packs summing to 0, the label is blanked.
        if (!isP || packNum == 0) {
            mTvBNum.setText("");
        } else {
            if (singleNum > 0) {
                mTvBNum.setText("(" + packNum + "包+" + singleNum + ")");
            } else if (singleNum < 0) {
                mTvBNum.setText("(" + packNum + "包" + singleNum + ")");
            }else {
                mTvBNum.setText("(" + packNum + "包)");

            }
        }
        // A new adapter is made on every load instead of refreshing the old one; this fragment is
        // passed in as its callback, and it also receives the hand-finish flag and whether the
        // showOrgPrice setting equals "1".
        mProOrderDetailAdapter = new PreOrderDetailAdapter(getActivity(), preOrderSingleDTO.getClothingDTOList(),this);
        mProOrderDetailAdapter.setShowWd(isShowWD);
        mProOrderDetailAdapter.setHandFinish(preOrderSingleDTO.getHandFinish()==1);
        mProOrderDetailAdapter.setShowOldPrice("1".equals(Tools.getSysSetting("showOrgPrice")));
        mRvGoods.setAdapter(mProOrderDetailAdapter);

        mTvHj.setText("合计：" + totalNum);
        mTvHjPrice.setText(Tools.getPriceDeformat(totalPrice));


        // The discount row appears only for a positive notCount; zero or negative hides it.
        if (preOrderSingleDTO.getNotCount() > 0) {
            mLlYhje.setVisibility(View.VISIBLE);
            mTvYhje.setText(Tools.getPriceDeformat(preOrderSingleDTO.getNotCount()));
        } else {
            mLlYhje.setVisibility(View.GONE);
        }


        mTvDjbh.setText(preOrderSingleDTO.getPreOrderNo());
        mTvJydh.setText(preOrderSingleDTO.getShotNo());
        mTvZdr.setText(preOrderSingleDTO.getCreateName());
        mTvJsr.setText(preOrderSingleDTO.getCustomerName());
        mTvYwrq.setText(preOrderSingleDTO.getPreDate());

        // A non-empty remark is written through Tools.setTextLink; an empty one just clears the
        // text so the previous remark does not linger.
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mTvRemark, preOrderSingleDTO.getRemark());
        } else {
            mTvRemark.setText("");
        }
        // Payment display: several payments show their sum, e.g. 100 and 50.5 give 150.5 formatted
        // by Tools.getPriceDeformat; a single payment hides the sum row because the list already
        // shows it; no payments show the zero-unpaid text and clear the list.
        double payFinal = 0;

        if (preOrderSingleDTO.getPayDTOList() != null && preOrderSingleDTO.getPayDTOList().size() > 0) {
            if (preOrderSingleDTO.getPayDTOList().size() > 1) {
                mLlSfje.setVisibility(View.VISIBLE);
                for (SaleOrderPayDTO payDTO : preOrderSingleDTO.getPayDTOList()) {
                    payFinal = payFinal + payDTO.getPayAmount();
                }

                mTvSfje.setText(Tools.getPriceDeformat(payFinal));
            } else {
                mLlSfje.setVisibility(View.GONE);
            }
            // The pre flag is set only in the branch that has payments; the empty branch leaves
            // the adapter's flag as it was.
            mProPayDetailAdapter.setPre(true);
            mProPayDetailAdapter.setNewData(preOrderSingleDTO.getPayDTOList());
        } else {
            mLlSfje.setVisibility(View.VISIBLE);
            mProPayDetailAdapter.setNewData(new ArrayList<>());
            mTvSfje.setText("￥0.00(未收)");
        }

        // Seq rows are replaced with an empty list when absent, so rows from an earlier load never
        // remain.
        if (preOrderSingleDTO.getPreOrderSeqDTOList() != null && preOrderSingleDTO.getPreOrderSeqDTOList().size() > 0) {
            mPreSeqAdapter.setNewData(preOrderSingleDTO.getPreOrderSeqDTOList());
        } else {
            mPreSeqAdapter.setNewData(new ArrayList<>());
        }


        //收款备注
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getPayRemark()) || StringUtil.isNotEmpty(preOrderSingleDTO.getDebtReason())) {
            if (StringUtil.isNotEmpty(preOrderSingleDTO.getDebtReason())) {
                mTvSkRemark.setText(preOrderSingleDTO.getDebtReason());
            } else {
                mTvSkRemark.setText(preOrderSingleDTO.getPayRemark());
            }
            mLlSkRemark.setVisibility(View.VISIBLE);
        } else {
            mLlSkRemark.setVisibility(View.GONE);
        }

        // A null image list leaves the previous images in place; only a non-null list replaces
        // them.
        if (preOrderSingleDTO.getImageDTOList() != null) {
            mImageAdapter.setNewData(preOrderSingleDTO.getImageDTOList());
        }


        if (StringUtil.isNotEmpty(preOrderSingleDTO.getSendAdress())) {
            Tools.setTextLink(getActivity(), mTvSendAddress, preOrderSingleDTO.getSendAdress());
        } else {
            mTvSendAddress.setText("");
        }


        // The flag is cleared before posting so later reloads do not repeat the callback for this
        // launch.
        if (mIsHuiju){
            mIsHuiju=false;
            goHuiju(mPid,32);
        }

        // Fills the share layout from the same DTO, so the shared image and the printed data match
        // what was just shown.
        setDetailData(preOrderSingleDTO);

    }

    /**
     * After the confirmed bulk stock-in, the order list is told to refresh through
     * RefreshOrderFragmentEvent and this page reloads its detail with the first-load flag.
     */
    @Override
    public void allInSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);

    }

    /**
     * Same refresh pair as allInSuccess: the list is notified and the detail is requested again,
     * which shows the cancelled stamp and hides the actions.
     */
    @Override
    public void cancelSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Shows the server message; confirming sends cancelOrder again with a fresh form that holds
     * only the order id, and cancelling does nothing.
     */
    @Override
    public void cancelFailWithTxt(String message) {
        DialogUtil.getMessageDialog(getActivity(), "提示", message, 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setPreOrderId(mPid);
                mIProcureOrderDetailPresenter.cancelOrder(orderIdForm);
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * Same retry as cancelFailWithTxt, but the dialog uses explicit no/yes button labels and
     * passes an extra true flag to DialogUtil.
     */
    @Override
    public void cancelFailWithTxt2(String message) {
        DialogUtil.getMessageDialog(getActivity(), "提示", message, 0, "否", "是", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setPreOrderId(mPid);
                mIProcureOrderDetailPresenter.cancelOrder(orderIdForm);
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * A null or empty result does nothing; otherwise the image URLs are collected in order and
     * opened in the previewer.
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> url) {
        if (url!=null&&url.size()>0){
            ArrayList<String> urls=new ArrayList<>();
            for (ImageUrlDto dto:url){
                urls.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(),urls);
        }
    }

    /**
     * The hand-finish toggle changes status, buttons and menu wording, so the whole detail is
     * reloaded.
     */
    @Override
    public void handFinishSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Swaps the detail scroll area for the no-permission layout and hides share/print; the other
     * fields keep whatever they held.
     */
    @Override
    public void getDataNoPermission() {
        mNsvPre.setVisibility(View.GONE);
        mNoPlayout.setVisibility(View.VISIBLE);
        mFlSharePrint.setVisibility(View.GONE);
    }

    /**
     * Neither address view is updated here directly; the new address shows once the reload
     * arrives.
     */
    @Override
    public void changeOrderAddressSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Pays the whole order from a scanned code. The amount is the server's checkAmount, the bill
     * date is today formatted as yyyy-MM-dd and passed through Tools.getDate, payType is 4 and
     * payOnline 1, and a single bill line of type 1 ties that amount to this order and its bill
     * number. mSingleDTO must already be loaded, as both customer ids come from it.
     */
    @Override
    public void getOrderCheckInfoSuccess(GetOrderCheckDTO getOrderCheckDTO,String authCode) {
        QuickCollectionDTO quickCollectionDTO = QuickCollectionDTO.create();
        quickCollectionDTO.setQ6AuthCode(authCode);
        quickCollectionDTO.setCsrCustomerId(mSingleDTO.getCsrCustomerId()).setPayAmount(String.valueOf(getOrderCheckDTO.getCheckAmount())).setFavourableAmount("").setRemark("").setPayName("").setShopPayId("").setBillDate(Tools.getDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))).setPayType(4).setCustomerId(mSingleDTO.getCustomerId());
        quickCollectionDTO.setPayOnline(1);
        quickCollectionDTO.setBillId(mPid);
        List<CheckBillListDTO> listDTOS = new ArrayList<>();
        CheckBillListDTO cDto = new CheckBillListDTO();
        cDto.setBillId(mPid);
        cDto.setBillType(1);
        cDto.setAmount(String.valueOf(getOrderCheckDTO.getCheckAmount()));
        cDto.setBillNo(getOrderCheckDTO.getBillNo());
        listDTOS.add(cDto);
        quickCollectionDTO.setCheckBillListDTOList(listDTOS);
        mIProcureOrderDetailPresenter.quickCollect(quickCollectionDTO);

    }

    /**
     * Keeps the new seq id, posts RefreshOnlyOrderFragmentEvent, then posts BdGoPayResultEvent,
     * which this fragment itself handles in initView.
     */
    @Override
    public void collectSuccess(String message,String seqId) {
        mSeqId=seqId;
        AppHolder.getEventBus().onNext(new RefreshOnlyOrderFragmentEvent());
        AppHolder.getEventBus().onNext(BdGoPayResultEvent.create().setSeqId(seqId));
    }

    /**
     * Pays a previously created collection record from a scanned code; payment and discount
     * amounts come from that record as strings rather than from the order, and the remaining
     * fields are set as in getOrderCheckInfoSuccess.
     */
    @Override
    public void getDetailSeqSuccess(CsrSeqDetailDto dto,String authCode) {
        QuickCollectionDTO quickCollectionDTO = QuickCollectionDTO.create();
        quickCollectionDTO.setQ6AuthCode(authCode);
        quickCollectionDTO.setCsrCustomerId(mSingleDTO.getCsrCustomerId()).setPayAmount(dto.getPayAmount()).setFavourableAmount(dto.getFavourableAmount()).setRemark("").setPayName("").setShopPayId("").setBillDate(Tools.getDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))).setPayType(4).setCustomerId(mSingleDTO.getCustomerId());
        quickCollectionDTO.setPayOnline(1);
        quickCollectionDTO.setBillId(mPid);


        /********************************************票据**********************************************************************/
        double finalMoney;
        // The bill line amount is payment plus discount when a discount is given: "100.00" and
        // "5.00" give 105.0, written as "105.0" by String.valueOf. Without a discount the payment
        // alone is used, parsed to a double first.
        BigDecimal bigDecimal = new BigDecimal("0.00");
        if (StringUtil.isNotEmpty(dto.getFavourableAmount())) {
            bigDecimal = bigDecimal.add(new BigDecimal(dto.getPayAmount())).add(new BigDecimal(dto.getFavourableAmount()));
        } else {
            bigDecimal = bigDecimal.add(new BigDecimal(Double.valueOf(dto.getPayAmount()).doubleValue()));
        }
        finalMoney = bigDecimal.doubleValue();

        List<CheckBillListDTO> listDTOS = new ArrayList<>();
        CheckBillListDTO cDto = new CheckBillListDTO();
        cDto.setBillId(mPid);
        cDto.setBillType(1);
        cDto.setAmount(String.valueOf(finalMoney));
        cDto.setBillNo(dto.getBillNo());
        listDTOS.add(cDto);

        quickCollectionDTO.setCheckBillListDTOList(listDTOS);

        mIProcureOrderDetailPresenter.quickCollect(quickCollectionDTO);
    }

    /**
     * Drops the reference to the share bitmap when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    /**
     * Every click first passes Tools.isFastDoubleClick, so a tap that check flags is dropped
     * before any case runs.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (vId) {
            case R.id.fl_print:
                // Printing starts from the permission request, since Bluetooth scanning needs
                // location and Bluetooth permissions first.
                initPermission();
                break;
            case R.id.tv_gy_phone:
                // The number shown on screen is dialed only after the confirm dialog; an empty
                // number does nothing.
                if (StringUtil.isEmpty(mTvGyPhone.getText().toString())) {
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

                break;
            case R.id.iv_copy:
                // Copies the displayed remark text to the clipboard only when it is not empty.
                if (StringUtil.isNotEmpty(mTvRemark.getText())){
                SystemManageUtil.initClipboard(getActivity(),mTvRemark.getText().toString());
                }
                break;
            case R.id.fl_share:
                // Sharing is refused with a toast when the chat app's package is not installed,
                // before any permission prompt appears.
                if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                    ToastUtils.showShort("未安装微信");
                    return;
                }
                // Storage read/write permission is needed because the image is saved to the
                // gallery before it is shared.
                PermissionUtil.read_write(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {
                        //设置分享数据
                        setShareData();
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String neverDenied) {
                        // Only a permanently denied storage-write permission offers the jump to
                        // system settings; a plain denial does nothing.
                        if (neverDenied.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
                }, rxPermissions);
                break;
            case R.id.iv_menu_send:
                // The address popup is built on first use and kept for later taps.
                if (mEditorPopWindow == null) {
                    mEditorPopWindow = new EditorPopWindow(getActivity());
                }
                mEditorPopWindow.showUp(mIvMenuSend);
                break;
            case R.id.iv_editor_name: {
                // Opens the customer info page only for users holding the customer-management
                // permission and only once a detail has loaded; the customer id travels as
                // comm_data_2 with come_from 32.
                if (!Tools.checkPermission("客户管理")) {
                    return;
                }
                if (mSingleDTO != null) {
                    Bundle customerBundle = new Bundle();
                    customerBundle.putString("comm_data_2", mSingleDTO.getCsrCustomerId());
                    customerBundle.putInt("come_from", 32);
                    customerBundle.putBoolean("from_view", true);
                    MineItemTest customerItem = new MineItemTest();
                    customerItem.setName("客户信息");
                    customerItem.setBundle(customerBundle);
                    AppHolder.getEventBus().onNext(customerItem);
                }
                break;
            }
            case R.id.tv_gydz:
                // The account view needs the reconciliation permission; without a loaded detail a
                // toast asks the user to go back and retry.
                if (!Tools.checkPermission("查看客户对账")) {
                    return;
                }
                if (mSingleDTO != null) {
                    jumpToAccountFragment();
                } else {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                }

                break;

            case R.id.iv_bd:
                // A cancelled order never reaches the collection page; otherwise mDebt 1 opens it
                // and any other value reports the deposit as fully collected.
                if (mSingleDTO != null && mSingleDTO.getCancelStatus() == 1) {
                    ToastUtils.showShort("本单已撤销，无需收订金");
                    return;
                }
                if (mDebt == 1) {
                    jumpToBdFragment();
                } else {
                    ToastUtils.showShort("本单订金已收齐");
                }
                break;

            case R.id.iv_cg_copy:
                // The copy popup is built once; its item at position 1 copies the order JSON into
                // a new order item and closes this page, and nothing happens while mPuJson is
                // empty.
                if (mCopyOrderPopWindow == null) {
                    mCopyOrderPopWindow = new CopyOrderPopWindow(getActivity(), "复制为新订单", "", new CopyOrderPopWindow.CopyItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (position == 1) {
                                if (StringUtil.isNotEmpty(mPuJson)) {
                                    MineItemTest test = new MineItemTest();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("copy_data", mPuJson);
                                    test.setBundle(bundle);
                                    test.setName("订货单");
                                    AppHolder.getEventBus().onNext(test);
                                    onBackPressed();
                                }

                            }
                        }
                    });
                }
                mCopyOrderPopWindow.showAsDropDown(mLlMenu);
                break;

            case R.id.iv_cg_edt:
                //编辑
                OrderIdForm orderIdForm = new OrderIdForm();
                // Editing sends the id form itself as a Serializable with is_editor true to the
                // order-form item, not the loaded JSON, so the editor works from the id.
                orderIdForm.setPreOrderId(mPid);

                Bundle bundle = new Bundle();
                bundle.putSerializable("comm_data", orderIdForm);
                bundle.putBoolean("is_editor", true);
                MineItemTest test = new MineItemTest();
                test.setName("订货单");
                test.setBundle(bundle);
                AppHolder.getEventBus().onNext(test);
                break;
            case R.id.mine_customer_manage_back:
                // Leaves this page through the base-class back handling.
                onBackPressed();
                break;
            case R.id.tv_r1:
                // tv_r1 opens a new sales order from this pre-order and needs the sales-order
                // permission.
                if (!Tools.checkPermission("允许开销售单")) {
                    return;
                }
                jumpToInptFragment();
                break;
            case R.id.tv_r2:
                // tv_r2 asks to confirm a full stock-in before calling allIn; allInSuccess then
                // reloads.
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
                // tv_r3 opens the list of sales orders for this pre-order inside this page.
                jumpToInptListFragment();
                break;

            case R.id.iv_cg_menu:
                //更多菜单
                List<String> menuList = new ArrayList<>();
                menuList.add("蓝牙搜索");
                menuList.add("撤销单据");
                if (mHandFinish==1){
                    menuList.add("手动取消");
                }else {
                    menuList.add("手动完成");
                }
                menuList.add("复制为新订单");
                menuList.add("打印条码");
                mCommPopBlue = new MoreTextPop(getActivity(), menuList, new MoreTextPop.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            // Bluetooth search is opened with the same order JSON the print button
                            // uses.
                            goToBlueSearch(msgJson);
                        } else if (position == 1) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否撤销该单据？", 0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    // The menu cancel uses the shared mPurchaseIdForm, while the
                                    // retry dialogs build a fresh form.
                                    mIProcureOrderDetailPresenter.cancelOrder(mPurchaseIdForm);

                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });
                        }else if (position==2){
                            // A completed order that was not finished by hand cannot be toggled:
                            // status 2 with hand-finish 0 only shows a toast.
                            if (mOrderStatus==2&&mHandFinish==0){
                                ToastUtils.showShort("本单已完成");
                                return;
                            }

                            String confirm,hint;

                            // Both the dialog text and the value sent depend on mHandFinish: at 1
                            // the order is already finished by hand, so the action undoes it.
                            if (mHandFinish==1){
                                confirm="确定手动取消订货单？";
                                hint="手动取消后，订货单状态变为未转销售或部分已转状态";
                            }else {
                                confirm="确定手动完成订货单？";
                                hint="手动完成后，订货单状态变为已完成状态";
                            }

                            DialogUtil.newDialog(getActivity(),
                                    confirm,
                                    hint,
                                    new DialogUtil.OnClickListener() {
                                        @Override
                                        public void onClickSure() {

                                            // The new flag is written onto the shared form, which
                                            // the refresh requests reuse afterwards;
                                            // handFinishSuccess then reloads the detail.
                                            if (mHandFinish==1){
                                                mPurchaseIdForm.setHandFinish(0);
                                            }else {
                                                mPurchaseIdForm.setHandFinish(1);
                                            }
                                            mIProcureOrderDetailPresenter.handFinish(mPurchaseIdForm);


                                        }

                                        @Override
                                        public void onClickCancel() {

                                        }
                                    });



                        } else if (position==3) {
                            // Same copy action as the copy popup: the order JSON goes out as
                            // copy_data and this page closes.
                            if (StringUtil.isNotEmpty(mPuJson)) {
                                MineItemTest test = new MineItemTest();
                                Bundle bundle = new Bundle();
                                bundle.putString("copy_data", mPuJson);
                                test.setBundle(bundle);
                                test.setName("订货单");
                                AppHolder.getEventBus().onNext(test);
                                onBackPressed();
                            }
                        }else if (position==4){
                            // Barcode printing posts the order id from the print envelope with
                            // comm_data 9; before any detail load the envelope is null and a toast
                            // is shown instead.
                            if (printFromData == null) {
                                ToastUtils.showShort("数据加载失败，无法打印");
                                return;
                            }
                            MineItemTest test=new MineItemTest();
                            Bundle bundle=new Bundle();
                            bundle.putInt("comm_data",9);
                            bundle.putString("comm_data_2",printFromData.getId());
                            test.setName("条码打印");
                            test.setBundle(bundle);
                            AppHolder.getEventBus().onNext(test);
                        }
                    }
                });
                // Both popups open below mLlMenu, the menu bar that holds their icons.
                mCommPopBlue.showAsDropDown(mLlMenu);

                break;
        }
    }


    /**
     * Opens the order-collection page: the customer's id, name and balance fields plus this
     * order's id go into a CustomerItem, sent with from_view 13 and the two from_order flags. It
     * is reached only when mDebt is 1, which can be true only after a detail load has set
     * mSingleDTO.
     */
    private void jumpToBdFragment() {
        CustomerItem item = new CustomerItem();
        item.setCsrCustomerId(mSingleDTO.getCsrCustomerId());
        item.setCsrCustomerName(mSingleDTO.getCsrCustomerName());
        item.setAccountBalance("" + mSingleDTO.getAccountBalance());
        item.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        item.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());

        item.setOrderId(mSingleDTO.getPreOrderId());

        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", item);
        bundle.putInt("from_view", 13);
        bundle.putInt("from_order_to_sign", 32);
        bundle.putBoolean("from_order_to_account", true);
        MineItemTest test = new MineItemTest();
        test.setName("本单收款");
        test.setBundle(bundle);
        AppHolder.getEventBus().onNext(test);
    }

    /**
     * Opens a sale for this pre-order by stacking NewOrderFragment2 in this fragment's
     * fl_cg_detail container, with the order id and pre_round_sale true. commitAllowingStateLoss
     * lets the commit go through even after state has been saved, at the cost of that change not
     * being restored.
     */
    private void jumpToInptFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getPreOrderId());
        bundle.putBoolean("pre_round_sale", true);

        NewOrderFragment2 orderFragment2 = new NewOrderFragment2();
        orderFragment2.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_cg_detail, orderFragment2, orderFragment2.getClass().getSimpleName());
        transaction.show(orderFragment2);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Adds SalesOrderListFragment for this order id as a child in the same container and in the
     * same way.
     */
    private void jumpToInptListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getPreOrderId());
        SalesOrderListFragment orderFragment2 = new SalesOrderListFragment();
        orderFragment2.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_cg_detail, orderFragment2, orderFragment2.getClass().getSimpleName());
        transaction.show(orderFragment2);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Opens the customer account view as a child fragment; the CustomerItem carries the same
     * customer fields as jumpToBdFragment but no order id.
     */
    private void jumpToAccountFragment() {
        CustomerItem item = new CustomerItem();
        item.setCsrCustomerId(mSingleDTO.getCsrCustomerId());
        item.setCsrCustomerName(mSingleDTO.getCsrCustomerName());
        item.setAccountBalance("" + mSingleDTO.getAccountBalance());
        item.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        item.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", item);
        CustomerAccountFragment fragment = new CustomerAccountFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_cg_detail, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private PrintFromData printFromData;

    /**
     * Requires msgJson, which exists only after a detail load. Once location and Bluetooth
     * permissions are granted it shows a wait dialog, creates BlueTools a single time with tag 7,
     * and runs check with the order JSON; BlueTools then answers through the callbacks below.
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
                                                             // No usable printer: the wait dialog closes and the
                                                             // search screen opens with the same data; noBond
                                                             // takes this same path.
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
                                                             // The copy count comes from print settings 11, the
                                                             // same set setPrintData reads. Example: a count of 3
                                                             // prints here once, then printFinish drops it to 2
                                                             // and 1, printing again each time, and at 0 closes
                                                             // the port, so three copies in all; a count of 0 or
                                                             // 1 still prints once.
                                                             PrintDetailBean printDetailBean = Tools.getPrintData(11);
                                                             printNum = printDetailBean.getCheckPrintNum();
                                                             blueTools.onlyPrint();
                                                         }

                                                         @Override
                                                         public void noBond() {
                                                             noDevice();
                                                         }

                                                         @Override
                                                         public void printFinish() {
                                                             // Decrementing before the test counts the copy that
                                                             // has just finished.
                                                             printNum--;
                                                             if (printNum > 0) {
                                                                 blueTools.onlyPrint();
                                                             }
                                                             if (printNum <= 0) {
                                                                 blueTools.closeport();
                                                             }
                                                         }
                                                     }, 7);
                                                 }
                                                 // Runs on every granted request, not only the first,
                                                 // so a reused BlueTools always gets the latest order
                                                 // JSON.
                                                 blueTools.check(msgJson);
                                             }

                                             @Override
                                             public void onRequestPermissionNeverDenied(String requestPermission) {
                                                 // A permanently denied permission offers a jump to
                                                 // system settings; a plain denial is silent.
                                                 DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0,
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

                                             @Override
                                             public void onRequestPermissionDenied() {

                                             }
                                         }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * Opens the printer search screen, passing the envelope's id, type and JSON data as separate
     * extras, with comm_data_2 fixed at 4; from this page the type is always 14.
     */
    private void goToBlueSearch(String msg) {
        if (StringUtil.isEmpty(msg)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(msg, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }


    /**
     * Binds the second layout used for the share image, which is separate from the on-screen
     * detail views; ll_hj_info starts hidden and stays so, since nothing here shows it again.
     */
    private void initOrderView(View detailView) {
        mNestedScrollView = detailView.findViewById(R.id.nsv_detail);

        mLlQk = detailView.findViewById(R.id.ll_qk);
        mRvJs = detailView.findViewById(R.id.rv_js);
        mLlHjInfo = detailView.findViewById(R.id.ll_hj_info);
        mLlHjInfo.setVisibility(View.GONE);

        mRvGoodsDetail = detailView.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = detailView.findViewById(R.id.rv_price_detail);


        mTvOrderTitle = detailView.findViewById(R.id.tv_order_title);
        mTvOrderYm = detailView.findViewById(R.id.tv_order_ym);

        mTvOrderCusName = detailView.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = detailView.findViewById(R.id.tv_order_phone);

        mTvOrderNo = detailView.findViewById(R.id.tv_order_no);
        mTvOrderDate = detailView.findViewById(R.id.tv_order_date);
        mTvOrderCus = detailView.findViewById(R.id.tv_order_cus);
        mTvOrderHj = detailView.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = detailView.findViewById(R.id.tv_order_price);
        mTvOrderSs = detailView.findViewById(R.id.tv_order_ss);
        mTvOrderCq = detailView.findViewById(R.id.tv_order_cq);
        mTvOrderBd = detailView.findViewById(R.id.tv_order_bd);
        mTvOrderLj = detailView.findViewById(R.id.tv_order_lj);
        mTvOrderXz = detailView.findViewById(R.id.tv_order_xz);
        mTvOrderYh = detailView.findViewById(R.id.tv_order_yh);
        mTvOrderSend = detailView.findViewById(R.id.tv_order_send);
        mTvOrderRemark = detailView.findViewById(R.id.tv_order_remark);
        mTvPayRemark = detailView.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = detailView.findViewById(R.id.tv_order_wf);
        mTvOrderYj = detailView.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = detailView.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = detailView.findViewById(R.id.tv_order_fjf);


        mTvXnum = detailView.findViewById(R.id.tv_sharex_num);
        mTvTnum = detailView.findViewById(R.id.tv_sharet_num);

        mTvOrderBdje = detailView.findViewById(R.id.tv_order_bdje);


        mTvXnumLabel = detailView.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = detailView.findViewById(R.id.tv_sharet_num_label);

        TextView tvVersion = detailView.findViewById(R.id.tv_print_version);

        mLlImage = detailView.findViewById(R.id.ll_image);

        mLlIv1 = detailView.findViewById(R.id.ll_iv1);
        mIv1 = detailView.findViewById(R.id.iv1);
        mTv1 = detailView.findViewById(R.id.tv1);
        mLlIv2 = detailView.findViewById(R.id.ll_iv2);
        mIv2 = detailView.findViewById(R.id.iv2);
        mTv2 = detailView.findViewById(R.id.tv2);
        mLlIv3 = detailView.findViewById(R.id.ll_iv3);
        mIv3 = detailView.findViewById(R.id.iv3);
        mTv3 = detailView.findViewById(R.id.tv3);
        mLlIv4 = detailView.findViewById(R.id.ll_iv4);
        mIv4 = detailView.findViewById(R.id.iv4);
        mTv4 = detailView.findViewById(R.id.tv4);

        mTvShareBNum = detailView.findViewById(R.id.tv_bNum);

        // The customer-service line is a fixed prefix plus the value returned by getmKfwx.
        TextView xiaoshou=detailView.findViewById(R.id.tv_kfwx);
        xiaoshou.setText("星禾客服微信:"+ KuaiShouAppHolder.getmKfwx());
    }


    /**
     * Fills the share layout. Each clothing item becomes a ShareSaleBean whose colour map holds,
     * per colour, a size-to-cell map, and whose title row lists the item's distinct sizes in
     * SizeIndexBean order. It then widens the scroll view, fills header, totals, payments and
     * settlement rows, and ends with setPrintData.
     */
    private void setDetailData(PreOrderSingleDTO preOrderSingleDTO) {

        mLlQk.setVisibility(View.GONE);

        List<SaleOrderShowDetailClothingDTO> orderShowDetailClothingDTOS = new ArrayList<>();
        orderShowDetailClothingDTOS.addAll(preOrderSingleDTO.getClothingDTOList());


        List<ShareSaleBean> shareSaleBeans = new ArrayList<>();

        for (SaleOrderShowDetailClothingDTO dto : orderShowDetailClothingDTOS) {
            ShareSaleBean bean = ShareSaleBean.create()
                    .setName(dto.getClothingName())
                    .setNum(dto.getClothingNo())
                    .setImageUrl(dto.getImageUrl())
                    .setSubAmount(dto.getSubAmount())
                    .setSubQty(dto.getSubQty())
                    .setTui(dto.isTui());
            bean.setPackNum(dto.getPackNum())
                    .setTotalPack(dto.getTotalPack());

            List<ShareSizeName> shareSizeNames = new ArrayList<>();

            List<String> names1 = new ArrayList<>();
            List<SizeIndexBean> name2 = new ArrayList<>();
            for (SaleOrderDetailClothingDTO detailDto : dto.getDetailClothingDTOList()) {
                // Rows of the same colour share one SaleColorBean: the existing bean is looked up
                // by colour name and a new one is made only for a colour not yet seen in this
                // item.
                SaleColorBean saleColorBean = (SaleColorBean) bean.getColorDetails().get(detailDto.getColorName());
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(detailDto.getColorName());
                }

                // Overwritten for every row, so the item ends up with the last row's price.
                bean.setPrice(Double.valueOf(detailDto.getPrice().toString()));
                // Pack rows show packs×pack size, e.g. 3 packs of 6 give "3×6"; other rows show
                // the plain qty.
                if (detailDto.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(detailDto.getSizeName(), detailDto.getTotalPack() + "×" + detailDto.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(detailDto.getSizeName(), String.valueOf(detailDto.getQty()));
                }
                bean.putSaleColorBean(detailDto.getColorName(), saleColorBean);
                //组装尺码
                if (!names1.contains(detailDto.getSizeName())) {
                    names1.add(detailDto.getSizeName());
                    SizeIndexBean sizeIndexBean = new SizeIndexBean(detailDto.getSizeIndex().intValue(), detailDto.getSizeName());

                    name2.add(sizeIndexBean);
                }
            }
            // Sorts sizes by SizeIndexBean's natural ordering before they become title cells.
            Collections.sort(name2);

            for (SizeIndexBean name : name2) {
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(name.getName());
                shareSizeNames.add(shareSizeName);

            }

            bean.setMaxShareSizeList(shareSizeNames);


            shareSaleBeans.add(bean);
        }

        // sizeNum is the largest size count of any item; it is passed to GoodsDetailAdapter and
        // sets the width below. With no items it stays 0.
        int sizeNum = 0;
        for (ShareSaleBean bean : shareSaleBeans) {
            if (sizeNum < bean.getMaxShareSizeList().size()) {
                sizeNum = bean.getMaxShareSizeList().size();
            }
        }

        // Layout width: fixed columns of 60, 80, 80 and 80 dp plus 80 dp per size column and 10
        // dp. With 4 sizes that is 60+80+80+80+330 = 630 dp in pixels; with a single size the 60
        // dp column is left out, giving 80+80+80+90 = 330 dp. The scroll view takes this width
        // when it exceeds the screen width, else the screen width.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int goodsW1 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);
        int goodsW2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int goodsW3 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int goodsW4 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int goodsW5 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80 * sizeNum + 10);
        int goodsWidth = 0;
        if (sizeNum == 1) {
            goodsWidth = goodsW2 + goodsW3 + goodsW4 + goodsW5;
        } else {
            goodsWidth = goodsW1 + goodsW2 + goodsW3 + goodsW4 + goodsW5;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        if (goodsWidth > width) {
            params.width = goodsWidth;
            mNestedScrollView.setLayoutParams(params);
        } else {
            params.width = width;
            mNestedScrollView.setLayoutParams(params);
        }

        // The adapter gets the beans and the common column count; the grouped manager spans one
        // column per row.
        GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), shareSaleBeans, sizeNum);
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter);
        mRvGoodsDetail.setLayoutManager(manager);
        mRvGoodsDetail.setAdapter(goodsDetailAdapter);

        mTvOrderCusName.setText("客户：" + preOrderSingleDTO.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + preOrderSingleDTO.getCsrCustomerMobile());

        mTvOrderNo.setText("单据编号：" + preOrderSingleDTO.getPreOrderNo());
        mTvOrderDate.setText("订单时间：" + preOrderSingleDTO.getPreDate());
        mTvOrderCus.setText("销  售  员：" + preOrderSingleDTO.getCustomerName());

        // Same totals as getDetailSuccess, recomputed here for the share layout; the pack label
        // uses the same format, e.g. "(3包+4)".
        double price = 0;

        int goodsNum = 0;
        int packNum = 0, singleNum = 0;
        boolean isP = false;
        for (SaleOrderShowDetailClothingDTO dto : preOrderSingleDTO.getClothingDTOList()) {

            goodsNum = goodsNum + dto.getSubQty();

            price = price + dto.getSubAmount();

            for (SaleOrderDetailClothingDTO detailClothingDTO : dto.getDetailClothingDTOList()) {

                if (detailClothingDTO.getPackNum() > 1) {
                    isP = true;
                    packNum = packNum + detailClothingDTO.getTotalPack();
                } else {

                    singleNum = singleNum + detailClothingDTO.getQty();
                }

            }
        }

        if (!isP || packNum == 0) {
            mTvShareBNum.setText("");
        } else {
            if (singleNum > 0) {
                mTvShareBNum.setText("(" + packNum + "包+" + singleNum + ")");
            } else if (singleNum < 0) {
                mTvShareBNum.setText("(" + packNum + "包" + singleNum + ")");
            } else {
                mTvShareBNum.setText("(" + packNum + "包)");
            }
        }


        // Sale and return counters are filled but then hidden; the return side is fixed at 0.
        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(price)));

        mTvXnumLabel.setText("采购：" + goodsNum);


        mTvTnumLabel.setText("退货：" + 0);

        mTvXnum.setVisibility(View.GONE);
        mTvXnumLabel.setVisibility(View.GONE);
        mTvTnumLabel.setVisibility(View.GONE);

        mTvTnum.setVisibility(View.GONE);
        mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.0)));

        // The order total is goods amount plus extra charge, since the subtracted term is zero:
        // 500 with an extra 20 gives 520. Its sign picks refund wording over collection wording
        // for every label below.
        double hjPrice = price - Math.abs(0.0) + preOrderSingleDTO.getExtraAmount();


        mTvOrderGoodsHj.setVisibility(View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(price + 0));

        // The extra charge line and the order total line appear only for a positive extra amount.
        if (preOrderSingleDTO.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(preOrderSingleDTO.getExtraAmount()) + "(" + preOrderSingleDTO.getExtraName() + ")");
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(hjPrice));
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
            mTvOrderBdje.setVisibility(View.GONE);
        }


        mTvOrderHj.setText("" + (goodsNum - 0));
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(price + 0));

        // Any non-zero notCount is shown; a negative order total switches it to the refund-side
        // label, otherwise it is labelled as a discount.
        if (preOrderSingleDTO.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (hjPrice < 0) {
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(preOrderSingleDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(preOrderSingleDTO.getNotCount()));

            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }

        // The delivery line is always visible, even when getSendAdress is empty.
        mTvOrderSend.setVisibility(View.VISIBLE);
        mTvOrderSend.setText("送货方式：" + preOrderSingleDTO.getSendAdress());

        if (StringUtil.isNotEmpty(preOrderSingleDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + preOrderSingleDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        // Unlike the on-screen view, the collected total here is getRealAmount from the DTO rather
        // than a sum of payments, and it shows only when there is more than one payment.
        if (preOrderSingleDTO.getPayDTOList() != null && preOrderSingleDTO.getPayDTOList().size() > 0) {
            if (preOrderSingleDTO.getPayDTOList().size() > 1) {

                if (hjPrice < 0) {
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(preOrderSingleDTO.getRealAmount()));
                } else {
                    mTvOrderSs.setText("收款合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(preOrderSingleDTO.getRealAmount()));
                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }

            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(preOrderSingleDTO.getPayDTOList(), hjPrice < 0,false);
            payDetailAdapter.setPre(true);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);

            // With payments the remark comes from payRemark; the no-payment branch below uses
            // debtReason instead.
            if (StringUtil.isNotEmpty(preOrderSingleDTO.getPayRemark())) {
                if (hjPrice < 0) {
                    mTvPayRemark.setText("退款备注：" + preOrderSingleDTO.getPayRemark());
                } else {
                    mTvPayRemark.setText("付款备注：" + preOrderSingleDTO.getPayRemark());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }


        } else {

            mTvOrderSs.setVisibility(View.GONE);

            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            // No payments: an empty list and an explicit zero line, worded as refund or collection
            // by the sign of the order total.
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(new ArrayList<>(), hjPrice < 0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.VISIBLE);

            if (hjPrice < 0) {
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("收款合计：￥0.00(未收)");
            }

            if (StringUtil.isNotEmpty(preOrderSingleDTO.getDebtReason())) {
                if (hjPrice < 0) {
                    mTvPayRemark.setText("退款备注：" + preOrderSingleDTO.getDebtReason());
                } else {
                    mTvPayRemark.setText("付款备注：" + preOrderSingleDTO.getDebtReason());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }


        }
        // Settlement rows appear only when the seq list has entries; otherwise the list is hidden.
        if (preOrderSingleDTO.getPreOrderSeqDTOList() != null && preOrderSingleDTO.getPreOrderSeqDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);

            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter jsAdapter = new JsAdapter(preOrderSingleDTO.getPreOrderSeqDTOList(), false);
            jsAdapter.setPre(true);
            mRvJs.setAdapter(jsAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }


        // Runs last so the print-setting header, footer and QR codes complete the share layout.
        setPrintData();
    }

    /**
     * Fills the title, header, footer and QR codes of the share layout from print settings 11;
     * when no settings are returned nothing changes.
     */
    private void setPrintData() {
        PrintDetailBean printData = Tools.getPrintData(11);
        if (printData != null) {

            mTvOrderTitle.setText(printData.getBillTitle());
            mTvOrderTitle.getPaint().setFakeBoldText(true);

            // The title is bold and shown only when non-empty.
            mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(printData.getBillTitle()) ? View.VISIBLE : View.GONE);

            // printHf 1 selects the personal header and footer, any other value the print ones.
            if (printData.getPrintHf() == 1) {
                mTvOrderYm.setText(printData.getPersonHeader());
                mTvOrderYj.setText(printData.getPersonFooter());
            } else {
                mTvOrderYm.setText(printData.getPrintHeader());
                mTvOrderYj.setText(printData.getPrintFooter());
            }


            // The configured codes are copied into a new list, so the extra code added below does
            // not change the settings object's own list.
            List<UpdatePrintSettingQrcodeDTO> qrcodeDTOS = new ArrayList<>();
            qrcodeDTOS.addAll(printData.getQrcodeDTOList());

            UpdatePrintSettingQrcodeDTO dto = new UpdatePrintSettingQrcodeDTO();

            // The scan-to-check code is added last when enabled. Example: two configured codes
            // plus this one give three, filling slots 1 to 3 and hiding slot 4.
            if (printData.isPrintHuochacha()) {
                dto.setQrcodeConnent(printData.getHuochachaQrcode());
                dto.setRemark("扫码查货");
                qrcodeDTOS.add(dto);
            }

            int qrcodesize = qrcodeDTOS.size();
            int dp90 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            // Counts 0 to 4 each show that many slots in order and hide the rest; with more than 4
            // codes no case matches and the slots keep their earlier state.
            switch (qrcodesize) {
                case 0:
                    mLlImage.setVisibility(View.GONE);
                    break;
                case 1:
                    mLlImage.setVisibility(View.VISIBLE);

                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.GONE);
                    mLlIv3.setVisibility(View.GONE);
                    mLlIv4.setVisibility(View.GONE);

                    UpdatePrintSettingQrcodeDTO dto1 = qrcodeDTOS.get(0);
                    // Each code becomes a 90 dp square bitmap of its content passed through
                    // PrintUtils.getStringWithSpace with PrintConstant.StringLength, and Glide
                    // loads it into the slot; a load error is only logged.
                    Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto1.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);

                    // An empty remark clears the caption so text from an earlier load does not
                    // stay.
                    if (StringUtil.isNotEmpty(dto1.getRemark())) {
                        mTv1.setText(dto1.getRemark());
                    } else {
                        mTv1.setText("");
                    }

                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap1)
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

                    UpdatePrintSettingQrcodeDTO d1 = qrcodeDTOS.get(0);
                    UpdatePrintSettingQrcodeDTO d2 = qrcodeDTOS.get(1);

                    if (StringUtil.isNotEmpty(d1.getRemark())) {
                        mTv1.setText(d1.getRemark());
                    } else {
                        mTv1.setText("");
                    }

                    if (StringUtil.isNotEmpty(d2.getRemark())) {
                        mTv2.setText(d2.getRemark());
                    } else {
                        mTv2.setText("");
                    }

                    Bitmap b1 = Tools.createQRImage(PrintUtils.getStringWithSpace(d1.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);
                    Bitmap b2 = Tools.createQRImage(PrintUtils.getStringWithSpace(d2.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);

                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(b1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(b2)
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

                    UpdatePrintSettingQrcodeDTO s1 = qrcodeDTOS.get(0);
                    UpdatePrintSettingQrcodeDTO s2 = qrcodeDTOS.get(1);
                    UpdatePrintSettingQrcodeDTO s3 = qrcodeDTOS.get(2);

                    if (StringUtil.isNotEmpty(s1.getRemark())) {
                        mTv1.setText(s1.getRemark());
                    } else {
                        mTv1.setText("");
                    }

                    if (StringUtil.isNotEmpty(s2.getRemark())) {
                        mTv2.setText(s2.getRemark());
                    } else {
                        mTv2.setText("");
                    }

                    if (StringUtil.isNotEmpty(s3.getRemark())) {
                        mTv3.setText(s3.getRemark());
                    } else {
                        mTv3.setText("");
                    }

                    Bitmap bit1 = Tools.createQRImage(PrintUtils.getStringWithSpace(s1.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);
                    Bitmap bit2 = Tools.createQRImage(PrintUtils.getStringWithSpace(s2.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);
                    Bitmap bit3 = Tools.createQRImage(PrintUtils.getStringWithSpace(s3.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);

                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bit1)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bit2)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv2);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bit3)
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

                    UpdatePrintSettingQrcodeDTO dto4 = qrcodeDTOS.get(0);
                    UpdatePrintSettingQrcodeDTO dto5 = qrcodeDTOS.get(1);
                    UpdatePrintSettingQrcodeDTO dto6 = qrcodeDTOS.get(2);
                    UpdatePrintSettingQrcodeDTO dto7 = qrcodeDTOS.get(3);

                    if (StringUtil.isNotEmpty(dto4.getRemark())) {
                        mTv1.setText(dto4.getRemark());
                    } else {
                        mTv1.setText("");
                    }

                    if (StringUtil.isNotEmpty(dto5.getRemark())) {
                        mTv2.setText(dto5.getRemark());
                    } else {
                        mTv2.setText("");
                    }

                    if (StringUtil.isNotEmpty(dto6.getRemark())) {
                        mTv3.setText(dto6.getRemark());
                    } else {
                        mTv3.setText("");
                    }

                    if (StringUtil.isNotEmpty(dto7.getRemark())) {
                        mTv4.setText(dto7.getRemark());
                    } else {
                        mTv4.setText("");
                    }

                    Bitmap bitmap4 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto4.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);
                    Bitmap bitmap5 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto5.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);
                    Bitmap bitmap6 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto6.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);
                    Bitmap bitmap7 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto7.getQrcodeConnent(), PrintConstant.StringLength), dp90, dp90);

                    try {
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap4)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv1);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap5)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv2);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv3);
                        Glide.with(AppHolder.getApplicationContext())
                                .load(bitmap7)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(mIv4);

                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;


            }


        }

    }

    /**
     * Builds the share image and hands it to a share target. The bitmap is taken on the main
     * thread, compressing and saving run on the io scheduler, and the saved path comes back on the
     * main thread; the wait dialog closes on both success and error.
     */
    private void setShareData() {

        // Skips entirely when there is no subscription container to hold the task.
        if (mMainSubscription == null) {
            return;
        }

        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Images over 10 × 1024 × 1024 = 10,485,760 bytes are compressed toward that size
                // before saving.
                if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {
                    mBitmap = ImageUtils.compressImage(mBitmap, 10L * 1024 * 1024);
                }

                String success =
                        Tools.saveImageToGallery(AppHolder.getApplicationContext(),
                                mBitmap);
                emitter.onNext(success);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideDialog();
                        // An empty result from saving means nothing is shared, and no toast is
                        // shown.
                        if (StringUtil.isNotEmpty(s)) {
                            ToastUtils.showShort("图片生成成功");

                            // With shareMutiChannel set to "1" a chooser offers three targets;
                            // otherwise the image goes straight to the ShareSDK Wechat platform as
                            // share type 2 with the saved path.
                            String str = Tools.getSysSetting("shareMutiChannel");
                            if (StringUtil.isNotEmpty(str) && "1".equals(str)) {
                                mSharePop = new SharePop(getActivity(),new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        mSharePop.dismiss();
                                        Platform.ShareParams shareParams = new Platform.ShareParams();
                                        shareParams.setShareType(2);
                                        shareParams.setImagePath(s);
                                        ShareSDK.getPlatform(Wechat.NAME).share(shareParams);
                                    }

                                    @Override
                                    public void onWxLineClick() {
                                        mSharePop.dismiss();
                                        Tools.shareFile(getActivity(), s, 2);
                                    }

                                    @Override
                                    public void onWeworkClick() {
                                        mSharePop.dismiss();
                                        Tools.shareFile(getActivity(), s, 3);
                                    }
                                });
                                mSharePop.showAtLocation(mFlPDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setShareType(2);
                                shareParams.setImagePath(s);
                                ShareSDK.getPlatform(Wechat.NAME).share(shareParams);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideDialog();
                    }
                }));
    }

    /**
     * Asks the presenter for the pictures of one clothing item; getImgeListSuccess opens the
     * returned URLs in the previewer.
     */
    @Override
    public void getImageClothing(String clothingId) {
        mIProcureOrderDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));

    }

    /**
     * Small popup for the address menu icon, with a copy action for the shown address and a change
     * action that opens address selection. As an inner class it reads the fragment's fields
     * directly.
     */
    private class EditorPopWindow extends PopupWindow {
        //高，宽
        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(Context context) {
            super(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.other_editor_pop, null);

            this.setContentView(popupView);//设置要显示的view
            this.setAnimationStyle(R.style.dialog_anim);//显示和消失的动画
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setFocusable(true);
            this.setTouchable(true);
            this.setOutsideTouchable(true);//点击外部消失
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            this.setBackgroundDrawable(dw);
            // Measured without limits before it is ever shown, so showUp knows its size up front.
            popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = popupView.getMeasuredHeight();
            mPopupWidth = popupView.getMeasuredWidth();

            TextView textView = popupView.findViewById(R.id.tv_editor_type);
            textView.setText("复制");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies exactly the text displayed in tv_sendaddress; an empty address shows
                    // a toast instead, and the popup closes either way.
                    if (StringUtil.isNotEmpty(mTvSendAddress.getText().toString())){
                        SystemManageUtil.initClipboard(getActivity(),mTvSendAddress.getText().toString());
                    }else {
                        ToastUtils.showShort("送货收货地址为空，复制失败");
                    }
                    dismiss();
                }
            });

            TextView tvEditor = popupView.findViewById(R.id.tv_delete_type);
            tvEditor.setText("修改");
            tvEditor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no detail loaded yet the popup simply closes.
                    if (mSingleDTO == null) {
                        dismiss();
                        return;
                    }
                    // from_view 32 is the tag the SelectDeliveryEvent handler in initView accepts,
                    // so the chosen address comes back to this fragment and is saved through
                    // changeOrderAddress.
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 32);
                    bundle.putString("csr_id", mSingleDTO.getCsrCustomerId());
                    bundle.putInt("csr_item",mSingleDTO.getDefaultSend());
                    SelectDeliveryEvent selectDeliveryEvent;
                    // Send type 4 carries the structured name, phone and detail; other types carry
                    // the plain address text. The current send type is set on the event either
                    // way.
                    if (mSingleDTO.getSendType() == 4) {
                        SendAddressBean addressBean = new SendAddressBean();
                        addressBean.setAdressName(mSingleDTO.getAdressName());
                        addressBean.setAdressTel(mSingleDTO.getAdressTel());
                        addressBean.setAdressDetail(mSingleDTO.getAdressDetail());
                        selectDeliveryEvent = new SelectDeliveryEvent(0, addressBean, 32);
                    } else {
                        selectDeliveryEvent = new SelectDeliveryEvent(0, mSingleDTO.getSendAdress(), 32);
                    }
                    selectDeliveryEvent.setSendType(mSingleDTO.getSendType());

                    bundle.putSerializable("SELECT_DELIVERY_EVENT", selectDeliveryEvent);

                    MineItemTest test = new MineItemTest();
                    test.setName("地址选择");
                    test.setBundle(bundle);
                    AppHolder.getEventBus().onNext(test);

                    dismiss();
                }
            });


        }

        /**
         * Places the popup's centre over the anchor's left edge and its bottom at the anchor's
         * top: an anchor at (500, 1200) with a 200×80 popup gives (400, 1120).
         */
        public void showUp(View anchor) {

            int[] a = new int[2];
            anchor.getLocationOnScreen(a);
            showAtLocation(anchor, Gravity.NO_GRAVITY, a[0] - mPopupWidth / 2, a[1] - mPopupHeight);
        }

    }


}
