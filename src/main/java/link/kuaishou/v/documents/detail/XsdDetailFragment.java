package link.kuaishou.v.documents.detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.R;
import link.kuaishou.adapter.CommImageAdapter;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.OrderSeqAdapter;
import link.kuaishou.adapter.ProPayDetailAdapter;
import link.kuaishou.adapter.XsdDetailAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.saleorder.AddOrderAccessoryDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.p.documents.XsdDetailPresenter;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.CopyOrderPopWindow;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.view.BaseFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhihu.matisse.Matisse;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.AddBackInEvent;
import link.kuaishou.m.event.BdGoPayResultEvent;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshCusOweEvent;
import link.kuaishou.m.event.RefreshDetailEvent;
import link.kuaishou.m.event.RefreshFromSalesEvent;
import link.kuaishou.m.event.RefreshOrderAllowNumEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.SaleDetailImgEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.SelectOrderRemarkEvent;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.saleorder.OrderCheckDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import link.kuaishou.Constant;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.OweAndReturnQty;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.libcore.util.JsonUtil;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import java.math.BigDecimal;
import java.util.Date;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.event.SetTopRefreshEvent;
import link.kuaishou.m.event.XsdBackEvent;
import link.kuaishou.m.mine.customer.CheckBillListDTO;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.CancelData;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.GzhQrCodeDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.v.MainActivity;
import link.libcore.util.DateUtil;
import link.libcore.util.SystemManageUtil;
import link.kuaishou.m.saleorder.AddStockInForm;
import link.kuaishou.m.saleorder.GzhQrCodeForm;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderClearFrom;
import link.kuaishou.m.saleorder.SetTopForm;
import link.kuaishou.util.PermissionUtil;
import android.Manifest;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.OrderPrintIdEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.v.mine.customer.CustomerAccountFragment;
import link.libcore.util.LogUtil;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import link.kuaishou.adapter.JsAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;
import android.view.Gravity;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.io.File;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.SPUtil;
import android.text.Html;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.libcore.util.GlideImageLoaderUtil;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;
import link.kuaishou.m.mine.customer.SendAddressBean;

// Sale order detail screen: binds the views, sets up the adapters and click handling,
// and subscribes to the event bus.
// Sales order detail screen: routes taps to jumps, dialogs, sharing and order actions.
/**
 * Detail screen for one sale order; it serves as the view for XsdDetailPresenter and handles its
 * own clicks.
 *
 * Sale order detail screen. It receives the loaded order from the presenter and renders status,
 * goods grid, totals, payments and related documents.
 *
 * Detail screen for a sales order. It shows the order header, goods, amounts, images and customer
 * summary, and starts printing, payment, remark, edit-record and output screens.
 *
 * Detail fragment that lays out header, footer, shop logo and up to four QR codes from the current
 * print settings, and shares a capture of the scroll view as an image.
 *
 * Sale order detail screen. It builds the two-slot mini preview used for sharing, handles the
 * print permission and print count, and opens related screens by posting named events on the app
 * event bus.
 */
public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {

    /**
     * Goods grid adapter for the on-screen detail; getDetailSuccess replaces it with a new
     * instance on every load, so listeners set on an earlier instance do not carry over.
     */
    private XsdDetailAdapter mProOrderDetailAdapter;
    /**
     * Grouped adapter behind the share/print capture layout; it is created in initOrderView and
     * gets its groups and column count from setDetailData.
     */
    private GoodsDetailAdapter mGoodsDetailAdapter;
    /**
     * Lists the payment sequences settled against this order; tapping a row's check button opens
     * the 客户收款 screen for that sequence.
     */
    private OrderSeqAdapter mPreSeqAdapter;
    /**
     * Lists the payments of this order; getDetailSuccess switches it between receipt and refund
     * wording through setTui, based on the sign of mAllPrice.
     */
    private ProPayDetailAdapter mProPayDetailAdapter;
    /**
     * Presenter created in onViewCreated before initView runs, because initView already calls
     * getDetail on it; every server call goes through it, and each result returns through one of
     * this class's view callbacks.
     */
    private IXsdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;
    private TextView mTvOrderTitle, mTvOrderNo, mTvOrderDate, mTvOrderCq, mTvOrderCus, mTvOrderCusName, mTvFjje, mTvSendAddress, mTvOrderPhone, mTvPayRemark, mTvTqxq, mTvOrderFjf;
    private TextView mTvOrderLj, mTvOrderJm, mTvOrderWf, mTvXTNum, mTvXnum, mTvTnum, mTvOrderHj, mTvOrderPrice, mTvHjPrice, mTvShareHjPrice, mTvRemark, mTvCxsj, mTvCxr, mTvZdr, mTvJydh, mTvJsr, mTvQrr;
    private TextView mTvOrderGoodsHj, mTvGyPhone, mTvGyqk, mTvStatus, mTvJmje, mTvRecord, mTvLy, mTvRkxq, mTvMiniC1, mTvMiniC2, mTvQrk, mTvQkLabel, mTvRkStatus, mTvBdhj, mTvHj, mTvYwrq, mTvQbyr, mTvSphj, mTvSphj1, mTvShLabel, mTvSharetBnum, mTvShareHj, mTvShareBNum, mTvOrderJh, mTvOrderXz, mTvOrderBd, mTvOrderYj, mTvGydz, mTvGyName, mTvHjPrice2, mTvDh, mTvDjbh, mTvSfje, mTvSharexTNum, mTvSharexBnum, mTvOrderRemark, mTvSkRemark, mTvMiniDate, mTvMiniAccount, mTvMiniNum, mTvMiniPrice, mTvMiniCurrent, mTvMiniCNum1, mTvMiniCNum2, mTvR1, mTvR2, mTvR3, mTvR4;
    private TextView mTvOrderSend, mTvYhje, mTvOrderBdje, mTvOrderYh, mTvOrderSs, mTvPreNo, mTvOrderYm, mTvYhLabel, mTvTnumLabel, mTvXnumLabel, mTv1, mTv2, mTv3, mTv4, mTvAddImg, mIvBd;
    /**
     * mRvGoodsDetail, mRvPriceDetail and mRvJs belong to the capture layout, while the others sit
     * on the interactive detail screen.
     */
    private RecyclerView mRvSeq, mRvImg, mRvGoods, mRvGoodsDetail, mRvJs, mRvPay, mRvPriceDetail;
    private View mLlIv1, mLlIv2, mLlIv3, mLlIv4, mLlHjInfo, mLlX, mLlTqxq, mLlSphj, mLlYhje, mLlBdhj, mLlPrice1, mLlPrice2, mLlSdqz, mLlPre, mLlSfje, mLlFjf, mLlJmje, mLlSkRemark, mLlImage, mLldh, mLlMenu, mLlQk, mLlRecord, mNsvPre;
    private ImageView mIvCgEdt, mIv1, mIv2, mIv3, mIv4, mIvMd, mIvOrderCancel;
    private LinearLayout mLlMini;

    /*************************************蓝牙打印 start*******************************************/


    private int printNum;
    /**
     * Order id read from the "comm_data" argument (empty string when missing); it keys every
     * presenter request and is matched against the ids carried by incoming bus events.
     */
    private String mPid;

    /**
     * Starts as an empty DTO rather than null, so the null checks in onClick pass before the first
     * load finishes and then read default field values; getDetailSuccess replaces it with the
     * loaded order.
     */
    private SaleOrderDetailDTO mSingleDTO = new SaleOrderDetailDTO();
    private CommImageAdapter mImageAdapter;
    private List<String> mImagePaths;
    /**
     * Set from the "from_children" argument; when true, the return-details row and the 退 欠 货 menu
     * item stay hidden.
     */
    private boolean fromChildren = false;
    private MoreTextPop mCommPopBlue;
    /**
     * Wraps the order JSON with its id and print type 1; the print, barcode and confirm-status
     * menu paths read its id, so it must be set by a completed load first.
     */
    private PrintFromData printFromData;
    /**
     * Created lazily by initPermission the first time the Bluetooth permissions are granted, then
     * reused for later print runs and for BlueOpenEvent.
     */
    private BlueTools blueTools;
    /**
     * Copied from the "auto_print" argument and cleared after the first load that is not in
     * check-pay mode, so a later reload never prints again.
     */
    private boolean mAutoPrint;
    private RxPermissions rxPermissions;
    /**
     * msgJson is the PrintFromData JSON handed to BlueTools and the search activity; mPuJson is
     * the raw order JSON used for copying and the mini share; mShareJson is the filtered order
     * JSON that setDetailData parses.
     */
    private String msgJson, mPuJson, mShareJson;
    /**
     * Built once in initView from mPid and reused by every reload and by the outbound and confirm
     * calls; it stays null when the fragment has no arguments.
     */
    private OrderIdForm mPurchaseIdForm;
    /**
     * Share beans rebuilt from mShareJson on every setDetailData call and handed to the grouped
     * adapter as its groups.
     */
    private List<ShareSaleBean> mSaleBeanList;
    private SharePop mSharePop;
    private View mFlSharePrint, mFlShare, mNoPlayout, mFlShareSelect, mFlPDetail;

    private boolean mIsUploadFinish = true;

    //滚动控件部分
    private NestedScrollView mNestedScrollView;
    private EditorPopWindow mEditorPopWindow;
    private SharePopWindow mSharePopWindow;
    private CopyOrderPopWindow mCopyOrderPopWindow;
    /**
     * Sequence id of the latest quick collection; the scan with from_view 64 looks up that
     * sequence before collecting again.
     */
    private String mSeqId;

    // Data...
    private Bitmap mBitmap;

    /**
     * mLlSend and mLlComfire follow the goods list and the confirmer name; mLlMini1 and mLlMini2
     * are the two goods slots of the mini-program preview.
     */
    private int mOrderStatus;
    private View mLlOrderRk, mLlOrderStatus, mLlPayInfo;
    private View mLlSend, mLlComfire, mLlMini1, mLlMini2;

    /**
     * bucketName and fileNameList are filled in getTokenSuccess/uploadImgData before the upload
     * starts, and the upload handler reads them once the upload succeeds.
     */
    private String bucketName;
    private List<String> fileNameList;
    private ImageView mIvMenuSend, mIvMini1, mIvMini2;

    /**
     * mIsHuiju comes from the "check_pay" argument and suppresses auto-print, then triggers one
     * goHuiju call after the load; mShowClear is true when the order's debt is non-zero and gates
     * the clear-account menu items.
     */
    private boolean mIsHuiju,mShowClear;

    /**
     * Inflated with a null parent, so the root view's layout attributes are not resolved against
     * the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.xsd_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        // Presenter first, then view lookup: initView starts the detail request, and initOrderView
        // binds the capture layout that setDetailData fills when that request answers.
        mIProcureOrderDetailPresenter = new XsdDetailPresenter(this);
        initView();
        initOrderView(view);
    }
    /**
     * Signed order total computed in getDetailSuccess; a negative value switches the labels and
     * the payment adapter to refund wording and hides the collection button.
     */
    private double mAllPrice;
    /**
     * Debt flag copied from the loaded order; only the value 1 lets the collection button open
     * 本单收款.
     */
    private int mDebt;
    /**
     * Number of sales lines (mXCount) and of distinct returned clothing ids (mBCount); both feed
     * the "款" count labels here and in setDetailData.
     */
    private int mXCount;
    private int mBCount;
    /**
     * Receives the result of BucketMoreFileUtils on the main looper; only the success message
     * turns the uploaded file into an order attachment.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // UPLOAD_SUCCESS: image upload finished, attach the uploaded file to the order
            if (msg.what == Constant.UPLOAD_SUCCESS) {
                // The wait dialog shown when the images were picked is closed before the
                // attachment request is sent.
                hideWaitDialog();

                List<SaleOrderImageDTO> saleOrderImageDTOList = new ArrayList<>();

                SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
                saleOrderImageDTO.setOssBucket(bucketName);
                // fileNameList holds one name built by uploadImgData, so only the first picked
                // image is attached even if the upload was given several paths.
                if (fileNameList != null) {
                    saleOrderImageDTO.setOssKey(fileNameList.get(0));
                }
                saleOrderImageDTO.setImageIndex(9);
                saleOrderImageDTOList.add(saleOrderImageDTO);

                // Attaches the uploaded file to this order; addImageSuccess then reloads the
                // detail so the new image appears in the attachment grid.
                mIProcureOrderDetailPresenter.addImage(AddOrderAccessoryDTO.create()
                        .setOrderId(mPid)
                        .setImageDTOList(saleOrderImageDTOList));
                return true;
            }
            // Any other message, such as a failed upload, only closes the wait dialog and returns
            // false, so the handler reports it as not consumed.
            hideWaitDialog();
            return false;
        }
    });

    /**
     * Set from the "from_list" argument; onDestroy then posts XsdBackEvent with this order id for
     * the list that opened the screen.
     */
    private boolean mFromList;

    private View mLlCancelInfo;

    /**
     * Binds the interactive detail views, sets up the static adapters, starts the first load from
     * the arguments, wires clicks, and subscribes to the bus events that refresh or update this
     * order.
     */
    private void initView() {
        mNsvPre = xFindViewById(R.id.nsv_pre);
        mNoPlayout = xFindViewById(R.id.noPlayout);

        mLlPre = xFindViewById(R.id.ll_pre);
        mTvPreNo = xFindViewById(R.id.tv_pre_no);
        mLlOrderStatus = xFindViewById(R.id.ll_order_status);
        mLlOrderRk = xFindViewById(R.id.ll_order_rk);
        mTvRkStatus = xFindViewById(R.id.tv_rk_status);
        mTvQrk = xFindViewById(R.id.tv_qrk);
        mTvQbyr = xFindViewById(R.id.tv_qbyr);
        mTvRkxq = xFindViewById(R.id.tv_rkxq);
        mRvSeq = xFindViewById(R.id.rv_seq);

        mFlPDetail = xFindViewById(R.id.fl_p_detail);
        mIvBd = xFindViewById(R.id.iv_bd);
        mTvGyName = xFindViewById(R.id.tv_gy_name);
        mTvGyPhone = xFindViewById(R.id.tv_gy_phone);
        mTvHjPrice = xFindViewById(R.id.tv_hj_price);
        mTvHjPrice2 = xFindViewById(R.id.tv_hj_price2);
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
        mTvXTNum = xFindViewById(R.id.tv_x_t_num);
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
        mLlTqxq = xFindViewById(R.id.ll_tqxq);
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
        mLlSend = xFindViewById(R.id.ll_send);
        mLlPrice1 = xFindViewById(R.id.ll_price1);
        mLlPrice2 = xFindViewById(R.id.ll_price2);
        mLlRecord = xFindViewById(R.id.ll_record);
        mLlRecord.setOnClickListener(this);
        mTvRecord = xFindViewById(R.id.tv_record);
        // Attachment images are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(manager);


        mImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvImg.setAdapter(mImageAdapter);

        mRvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));


        mRvPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvSeq.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPreSeqAdapter = new OrderSeqAdapter(new ArrayList<>());
        mRvSeq.setAdapter(mPreSeqAdapter);
        // A check tap opens the 客户收款 screen with from_view 6 and the tapped row's sequence id.
        mPreSeqAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_check) {
                    OrderCheckDTO detailDTO = (OrderCheckDTO) adapter.getData().get(position);
                    Bundle bundle = new Bundle();
                    bundle.putInt("from_view", 6);
                    bundle.putString("comm_data", detailDTO.getSeqId());
                    MineItemTest mineItemDto = new MineItemTest();
                    mineItemDto.setName("客户收款");
                    mineItemDto.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemDto);
                }
            }
        });

        mProPayDetailAdapter = new ProPayDetailAdapter(new ArrayList<>(), false);
        mRvPay.setAdapter(mProPayDetailAdapter);

        // All attachment URLs are collected so the previewer can page through every image,
        // starting at the tapped one.
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> images = new ArrayList<>();
                for (SaleOrderImageDTO bean : mImageAdapter.getData()) {
                    images.add(bean.getImageUrl());
                }
                KsImagePreActivity.ImagePreHasPosition(getActivity(), images, position);
            }
        });

        // With no arguments, no order id is set and no load is started, which leaves
        // mPurchaseIdForm null for later reloads.
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            mPid = mBundle.getString("comm_data", "");
            fromChildren = mBundle.getBoolean("from_children");
            mFromList = mBundle.getBoolean("from_list");
            mIsHuiju = mBundle.getBoolean("check_pay");
            // from_view defaults to -1; only the value 6 changes anything here, hiding the
            // customer reconciliation link.
            int fromView = mBundle.getInt("from_view", -1);
            mAutoPrint = mBundle.getBoolean("auto_print");
            if (fromView == 6) {
                mTvGydz.setVisibility(View.GONE);
            }
            mPurchaseIdForm = new OrderIdForm();
            mPurchaseIdForm.setOrderId(mPid);
            // The first load passes true; the event-driven reloads below pass false.
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);

        }

        // set listeners
        mIvCgEdt = xFindViewById(R.id.iv_cg_edt);
        mFlShare = xFindViewById(R.id.fl_share);
        mTvGyPhone.setOnClickListener(this);
        mLlPre.setOnClickListener(this);
        mTvQrk.setOnClickListener(this);
        mTvQbyr.setOnClickListener(this);
        mTvRkxq.setOnClickListener(this);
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


        // Each of these six refresh events reloads this order, whatever order the event was raised
        // for.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class).subscribe(refreshSupplyDetailEvent -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(refreshAccountListEvent -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshCusOweEvent.class).subscribe(refreshCusOweEvent -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(AddBackInEvent.class).subscribe(addBackInEvent -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshFromSalesEvent.class).subscribe(refreshFromSalesEvent -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshDetailEvent.class).subscribe(refreshDetailEvent -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));
        // Only BlueOpenEvent from source 4 for this order id resumes printing, reusing the
        // BlueTools session and msgJson from the last print attempt.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 4) {
                if (mPid.equals(blueOpenEvent.getPrintId())) {
                    blueTools.check(msgJson);
                }
            }
        }));
        // Print settings changed elsewhere, so header, footer, logo and QR codes of the capture
        // layout are rebuilt.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {
            setPrintData();
        }));
        // Address results are accepted only from source 9 for this order. Free text is sent as the
        // address; otherwise the structured address is sent, and its display string is name, tel
        // and detail joined by two spaces, e.g. "Li  138  Street 5".
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(refreshPrintListEvent -> {
            if (refreshPrintListEvent.getFrom_view() == 9) {
                if (StringUtil.isNotEmpty(refreshPrintListEvent.getCommId()) && refreshPrintListEvent.getCommId().equals(mPid)) {
                    if (StringUtil.isNotEmpty(refreshPrintListEvent.getSelectText())) {
                        mIProcureOrderDetailPresenter.changeOrderAddress(UpdateOutAdressDTO.create().setSendType(refreshPrintListEvent.getSendType()).setOrderId(mPid).setSendAdress(refreshPrintListEvent.getSelectText()).setDefaultSend(refreshPrintListEvent.getDefaultSend()));
                    } else {
                        if (refreshPrintListEvent.getSendAddressBean() != null) {
                            mIProcureOrderDetailPresenter.changeOrderAddress(UpdateOutAdressDTO.create().setSendType(refreshPrintListEvent.getSendType()).setOrderId(mPid).setAdressTel(refreshPrintListEvent.getSendAddressBean().getAdressTel()).setAdressName(refreshPrintListEvent.getSendAddressBean().getAdressName()).setAdressDetail(refreshPrintListEvent.getSendAddressBean().getAdressDetail()).setSendAdress(refreshPrintListEvent.getSendAddressBean().getAdressName() + "  " + refreshPrintListEvent.getSendAddressBean().getAdressTel() + "  " + refreshPrintListEvent.getSendAddressBean().getAdressDetail()).setDefaultSend(refreshPrintListEvent.getDefaultSend()));
                        }
                    }
                }
            }
        }));

        // Picked image paths start the upload chain: wait dialog, then getToken, then
        // getTokenSuccess uploads, then the handler attaches the file.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleDetailImgEvent.class).subscribe(selectImgEvent -> {
            mImagePaths = Matisse.obtainPathResult(selectImgEvent.getIntent());
            if (mImagePaths != null) {
                ToastUtils.showShort("图片上传中，请稍等");
                mIsUploadFinish = false;
                showWaitDialogNoTouch();
                mIProcureOrderDetailPresenter.getToken();
            }
        }));
        // Remark edits for this order (source 9) update the message text directly, without
        // reloading the order.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectOrderRemarkEvent.class).subscribe(saleRemarkEvent -> {
            if (saleRemarkEvent.getFromView() == 9) {
                if (mSingleDTO != null && mSingleDTO.getOrderId().equals(saleRemarkEvent.getId())) {
                    if (StringUtil.isNotEmpty(saleRemarkEvent.getRemark())) {
                        Tools.setTextLink(getActivity(), mTvLy, saleRemarkEvent.getRemark());
                    } else {
                        mTvLy.setText("");
                    }
                }
            }
        }));
        // When the print count of this order is released elsewhere, the finish update is sent for
        // the id held in printFromData.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderAllowNumEvent.class).subscribe(refreshOrderAllowNumEvent -> {
            if (printFromData != null) {
                if (StringUtil.isNotEmpty(printFromData.getId()) && printFromData.getId().equals(refreshOrderAllowNumEvent.getId())) {
                    OrderIdForm idForm = new OrderIdForm();
                    idForm.setOrderId(printFromData.getId());
                    mIProcureOrderDetailPresenter.updatePrintNumByFinish(idForm);
                }
            }
        }));
        // A finished payment, including the one collectSuccess posts from this screen, opens the
        // 汇聚回调 screen with type 61 and ends check-pay mode.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BdGoPayResultEvent.class).subscribe(bdGoPayResultEvent -> {
            mSeqId = bdGoPayResultEvent.getSeqId();
            goHuiju(bdGoPayResultEvent.getSeqId(), 61);
            mIsHuiju = false;
        }));
        // Scan results: source 63 fetches the order's check info and then collects the checked
        // amount; source 64 fetches the sequence stored in mSeqId and collects it again. An empty
        // code only shows a retry toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(saleRemarkEvent -> {
            if (saleRemarkEvent.getFrom_view() == 63) {
                if (StringUtil.isNotEmpty(saleRemarkEvent.getQrcode())) {
                    OrderIdForm idForm = new OrderIdForm();
                    idForm.setOrderId(mPid);
                    mIProcureOrderDetailPresenter.getOrderCheckInfo(idForm, saleRemarkEvent.getQrcode());
                } else {
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }
            } else if (saleRemarkEvent.getFrom_view() == 64) {
                if (StringUtil.isNotEmpty(saleRemarkEvent.getQrcode())) {
                    mIProcureOrderDetailPresenter.getDetailSeq(CsrDetailForm.create().setJumpId(mSeqId), saleRemarkEvent.getQrcode());
                } else {
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }
            }
        }));
    }

    /**
     * Opens the 汇聚回调 screen by posting a named MineItemTest whose bundle carries the type as
     * from_view and the given id as comm_data; callers pass 61 with a sequence id or 0 with the
     * order id.
     */
    private void goHuiju(String seqId, int type) {
        MineItemTest mineItemDto = new MineItemTest();
        mineItemDto.setName("汇聚回调");
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", type);
        bundle.putString("comm_data", seqId);
        mineItemDto.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemDto);
    }


    /**
     * Renders a loaded order. It serializes the raw DTO for printing and copying, may auto-print,
     * strips zero-quantity size rows, serializes again for the share layout, fills the status,
     * action buttons, goods grid, totals, payments and attachments, and finally builds the capture
     * layout through setDetailData.
     */
    @Override
    public void getDetailSuccess(SaleOrderDetailDTO saleOrderDetailDTO) {
        // Read before anything else; the collection button compares it with 1.
        mDebt = saleOrderDetailDTO.getDebt();

        // Serialized before zero-quantity rows are removed and returns merged, so copies and the
        // mini share use the server data as received.
        mPuJson = JsonUtil.toJson(saleOrderDetailDTO);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setId(saleOrderDetailDTO.getOrderId());
        printFromData.setType(1);
        msgJson = JsonUtil.toJson(printFromData);

        // Auto-print runs only outside check-pay mode, when the auto_print argument was set, the
        // personal setting autoPrintSaleOrder is "1" and the order is confirmed (confirm status
        // other than 0).
        String autoPrint = Tools.getPersonSetting("autoPrintSaleOrder");
        if (!mIsHuiju) {
            if (mAutoPrint && StringUtil.isNotEmpty(autoPrint) && "1".equals(autoPrint)) {//自动打印
                if (saleOrderDetailDTO.getComfireStatus() != 0) {
                    msgJson = JsonUtil.toJson(printFromData);
                    // With an empty print permission value the print starts directly; otherwise
                    // the presenter first updates the print count, and updatePrintNumSuccess
                    // decides between printing and opening Bluetooth search.
                    String permissionValue = Tools.getPermissionValue("允许打印销售单");//可打印权限
                    if (StringUtil.isEmpty(permissionValue)) {
                        initPermission();
                    } else {
                        OrderIdForm orderIdForm = new OrderIdForm();
                        orderIdForm.setOrderId(printFromData.getId());
                        mIProcureOrderDetailPresenter.updatePrintNum(orderIdForm, false);
                    }
                }
            }
            mAutoPrint = false;
        }

        // Shows how many times the order was edited, e.g. a record count of 3 produces "修改过3次".
        mLlRecord.setVisibility(View.VISIBLE);
        mTvRecord.setText("修改过" + saleOrderDetailDTO.getRecordNum() + "次");
        // Size rows with quantity 0 or below are dropped from each sales line, e.g. rows of 3, 0
        // and 2 pieces keep only 3 and 2; the line itself stays even if all its rows go.
        if (saleOrderDetailDTO.getClothingDTOList() != null && saleOrderDetailDTO.getClothingDTOList().size() > 0) {
            mLlOrderStatus.setVisibility(View.VISIBLE);
            mLlSend.setVisibility(View.VISIBLE);
            for (SaleOrderShowDetailClothingDTO detailClothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = detailClothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> list = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList) {
                    if (detailClothingDTO1.getQty() > 0) {
                        list.add(detailClothingDTO1);
                    }
                }
                detailClothingDTO.setDetailClothingDTOList(list);
            }

        } else {
            // Without sales lines, the status row is shown only for an unconfirmed order and the
            // delivery row is hidden.
            mLlOrderStatus.setVisibility(saleOrderDetailDTO.getComfireStatus() == 0 ? View.VISIBLE : View.GONE);
            mLlSend.setVisibility(View.GONE);
        }

        // The same zero-quantity filtering is applied to directly returned lines and to the lines
        // of each linked return order.
        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO detailClothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = detailClothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> list = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList) {
                    if (detailClothingDTO1.getQty() > 0) {
                        list.add(detailClothingDTO1);
                    }
                }
                detailClothingDTO.setDetailClothingDTOList(list);
            }
        }
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
            for (ReturnClothingDetailDTO returnClothingDetailDTO : saleOrderDetailDTO.getReturnClothingDTOList()) {
                List<SaleOrderShowDetailClothingDTO> returnClothingDTOList = returnClothingDetailDTO.getReturnClothingDTOList();
                for (SaleOrderShowDetailClothingDTO returnClothingDTO : returnClothingDTOList) {
                    List<SaleOrderDetailClothingDTO> detailClothingDTOList = returnClothingDTO.getDetailClothingDTOList();
                    List<SaleOrderDetailClothingDTO> list = new ArrayList<>();
                    for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList) {
                        if (detailClothingDTO1.getQty() > 0) {
                            list.add(detailClothingDTO1);
                        }
                    }
                    returnClothingDTO.setDetailClothingDTOList(list);
                }
            }

        }
        // Serialized after filtering but before returns are merged into the back list below, so
        // setDetailData can parse it and do its own merge without counting returns twice.
        mShareJson = JsonUtil.toJson(saleOrderDetailDTO);
        // The live DTO is kept; the merge below appends return lines to this same object's back
        // list, so mSingleDTO carries them afterwards.
        this.mSingleDTO = saleOrderDetailDTO; //回显的数据单独保存
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPreOrderNo())) {//关联预售单信息
            mLlPre.setVisibility(View.VISIBLE);
            mTvPreNo.setText(saleOrderDetailDTO.getPreOrderNo());
        } else {
            mLlPre.setVisibility(View.GONE);
        }
        mIvOrderCancel.setVisibility(saleOrderDetailDTO.getCancelStatus() == 1 ? View.VISIBLE : View.GONE);
        // The return-details row needs at least one return and a screen not opened as a child, so
        // it cannot nest further.
        if (saleOrderDetailDTO.getReturnCount() > 0 && !fromChildren) {//退货
            mLlTqxq.setVisibility(View.VISIBLE);
        } else {
            mLlTqxq.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getOutMsg())) {
            mLldh.setVisibility(View.VISIBLE);
            mTvDh.setText(saleOrderDetailDTO.getOutMsg());
        } else {
            mLldh.setVisibility(View.GONE);
        }
        // Status text is black only when fully dispatched (out status 2); the branches below may
        // override the color.
        if (saleOrderDetailDTO.getOutStatus() == 2) {
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.black));
        } else {
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
        }
        // The cleared-account mark shows only when the order has a non-zero debt and its clear
        // flag is set.
        mShowClear = saleOrderDetailDTO.getDebt() != 0;
        if (saleOrderDetailDTO.getClearAccount() != 0 && mShowClear) {
            mLlSdqz.setVisibility(View.VISIBLE);
        } else {
            mLlSdqz.setVisibility(View.GONE);

        }

        // Cancelled order: edit, both outbound actions and confirm are hidden, and so is the
        // share/print bar. Outbound details stay visible unless the out type is 0 and nothing went
        // out or the order was never confirmed.
        if (saleOrderDetailDTO.getCancelStatus() == 1) {//已撤销
            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(saleOrderDetailDTO.getCancelName());
            mTvCxsj.setText(saleOrderDetailDTO.getCancelDate());
            mIvCgEdt.setVisibility(View.GONE);
            mTvStatus.setText("已撤销");
            mTvR1.setVisibility(View.GONE);
            mTvR2.setVisibility(View.GONE);
            mTvR4.setVisibility(View.GONE);

            if (saleOrderDetailDTO.getOutType() == 0 && (saleOrderDetailDTO.getOutStatus() == 0 || saleOrderDetailDTO.getComfireStatus() == 0)) {
                mTvR3.setVisibility(View.GONE);
            } else {
                mTvR3.setVisibility(View.VISIBLE);
            }
            mFlSharePrint.setVisibility(View.GONE);
        } else if (saleOrderDetailDTO.getComfireStatus() == 0 && saleOrderDetailDTO.getCancelStatus() == 0) {
            mLlCancelInfo.setVisibility(View.GONE);
            mTvR1.setVisibility(View.GONE);
            mTvR2.setVisibility(View.GONE);
            mTvR3.setVisibility(View.GONE);
            mTvR4.setVisibility(View.VISIBLE);
            mTvStatus.setText("待确认");
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
        } else {//非待确认
            if (saleOrderDetailDTO.getOutStatus() == 2) {
                mTvStatus.setText("已配齐");
            } else if (saleOrderDetailDTO.getOutStatus() == 0) {
                mTvStatus.setText("待配货");
            } else {
                mTvStatus.setText("部分欠货");
            }
            mLlCancelInfo.setVisibility(View.GONE);
            if (saleOrderDetailDTO.getOutStatus() == 2 || saleOrderDetailDTO.getCancelStatus() == 1 || saleOrderDetailDTO.getComfireStatus() == 0) {
                mTvR1.setVisibility(View.GONE);
                mTvR2.setVisibility(View.GONE);
            } else {
                mTvR1.setVisibility(View.VISIBLE);
                mTvR2.setVisibility(View.VISIBLE);
            }

            // Outbound details are hidden for out type 0 while nothing went out or the order is
            // unconfirmed, since there is no outbound record to show then.
            if (saleOrderDetailDTO.getOutType() == 0 &&
                    (saleOrderDetailDTO.getOutStatus() == 0 || saleOrderDetailDTO.getCancelStatus() == 1 || saleOrderDetailDTO.getComfireStatus() == 0)) {
                mTvR3.setVisibility(View.GONE);
            } else {
                mTvR3.setVisibility(View.VISIBLE);
            }
            mTvR4.setVisibility(View.GONE);
        }
        mTvGyName.setText(saleOrderDetailDTO.getCsrCustomerName());
        mTvGyPhone.setText(saleOrderDetailDTO.getCsrCustomerMobile());
        mTvQkLabel.setText(saleOrderDetailDTO.getAccountBalanceLabelName());
        mTvGyqk.setText(Tools.getPriceDeformat(saleOrderDetailDTO.getAccountBalance()));

        // Running totals: tnums and tprices cover sales lines, backQty and backAmount cover
        // returned lines; mBCount is reset because the return set is recounted.
        int tnums = 0;
        int backQty = 0;
        double tprices = 0;//销售金额合计
        double backAmount = 0;
        mBCount = 0;


        //合并退货信息
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList = new ArrayList<>();
        // Sales lines go first so the grid shows sales before returns.
        detailClothingDTOList.addAll(saleOrderDetailDTO.getClothingDTOList());
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null && saleOrderDetailDTO.getReturnClothingDTOList().size() > 0) {
            for (ReturnClothingDetailDTO detailClothingDTO : saleOrderDetailDTO.getReturnClothingDTOList()) {
                if (detailClothingDTO.getReturnClothingDTOList() != null && detailClothingDTO.getReturnClothingDTOList().size() > 0) {
                    // Only the first line of each linked return gets its order date as parent,
                    // which later becomes the group label; every line gets the return order's
                    // parent id.
                    detailClothingDTO.getReturnClothingDTOList().get(0).setParent(detailClothingDTO.getOrderDate());
                    for (SaleOrderShowDetailClothingDTO clothingDTO : detailClothingDTO.getReturnClothingDTOList()) {
                        clothingDTO.setParentId(detailClothingDTO.getParentId());
                    }
                }
                saleOrderDetailDTO.getBackClothingDTOList().addAll(detailClothingDTO.getReturnClothingDTOList());

            }
        }

        // Counting distinct clothing ids gives the number of returned styles, e.g. returns of A, A
        // and B give mBCount 2.
        Map<String, Integer> backGoodsMap = new HashMap<>();//退货款数
        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            List<SaleOrderShowDetailClothingDTO> backClothingDTOList = saleOrderDetailDTO.getBackClothingDTOList();
            // Every line in the back list, direct or merged, is flagged as a return and adds its
            // quantity and amount to the return totals.
            for (SaleOrderShowDetailClothingDTO detailClothingDTO : backClothingDTOList) {
                detailClothingDTO.setTui(true);
                backQty = backQty + detailClothingDTO.getSubQty();
                backAmount = backAmount + detailClothingDTO.getSubAmount();
                backGoodsMap.put(detailClothingDTO.getClothingId(), 1);
                List<SaleOrderDetailClothingDTO> detailClothingDTOList1 = detailClothingDTO.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList1) {
                    if (detailClothingDTO1.getPackNum() > 1) {
                        int c = detailClothingDTO1.getTotalPack();
                        int d = detailClothingDTO1.getTotalPack();
                    } else {
                        int q = detailClothingDTO1.getQty();
                        int p = detailClothingDTO1.getQty();
                    }
                }
            }
            detailClothingDTOList.addAll(backClothingDTOList);
        }
        mBCount = backGoodsMap.size();

        List<ShareSaleBean> allGoodsList = new ArrayList<>();
        // isCancel is false for cancelled orders and for orders with nothing dispatched, true
        // otherwise; it is passed to setShowOweReturn, so the owed and returned columns appear
        // only once goods went out.
        boolean isCancel = false;
        if (saleOrderDetailDTO.getCancelStatus() == 1 || saleOrderDetailDTO.getOutStatus() == 0) {
            isCancel = false;
        } else {
            isCancel = true;
        }
        // Each sales or return line becomes one ShareSaleBean holding per-color size values, owed
        // and returned quantities, and its own sorted size header list.
        for (SaleOrderShowDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
            ShareSaleBean shareBean = ShareSaleBean.create()
                    .setClothingId(detailClothingDTO.getClothingId())
                    .setName(detailClothingDTO.getClothingName())
                    .setNum(detailClothingDTO.getClothingNo())
                    .setImageUrl(detailClothingDTO.getImageUrl())
                    .setSubAmount(detailClothingDTO.getSubAmount())
                    .setSubQty(detailClothingDTO.getSubQty())
                    .setTui(detailClothingDTO.isTui());
            shareBean.setShowOweReturn(isCancel).setOweQty(detailClothingDTO.getOweQty())
                    .setReturnQweQty(detailClothingDTO.getReturnQweQty())
                    .setReplenishStatus(detailClothingDTO.getReplenishStatus())
                    .setPackNum(detailClothingDTO.getPackNum())
                    .setTotalPack(detailClothingDTO.getTotalPack());

            // The original price arrives as a string; an empty one is stored as null rather than
            // parsed.
            if (StringUtil.isNotEmpty(detailClothingDTO.getOldPrice())) {
                shareBean.setOldPrice(Double.valueOf(detailClothingDTO.getOldPrice()));
            } else {
                shareBean.setOldPrice(null);
            }
            if (StringUtil.isNotEmpty(detailClothingDTO.getParent())) {
                shareBean.setParentNo(detailClothingDTO.getParent());
            }
            if (StringUtil.isNotEmpty(detailClothingDTO.getParentId())) {
                shareBean.setParentId(detailClothingDTO.getParentId());
            }
            List<ShareSizeName> shareSizeNameList = new ArrayList<>();

            List<String> gsize = new ArrayList<>();
            List<SizeIndexBean> list = new ArrayList<>();
            // One pass per size row: the color bean is reused across rows of the same color, and
            // the line price is overwritten each time, so the last row's price is the one kept.
            for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTO.getDetailClothingDTOList()) {


                SaleColorBean colorBean = shareBean.getColorDetails().get(detailClothingDTO1.getColorName());
                if (colorBean == null) {
                    colorBean = SaleColorBean.create().setColor(detailClothingDTO1.getColorName());
                }
                shareBean.setPrice(Double.valueOf(detailClothingDTO1.getPrice().toString()));
                // Packed rows show packs and pack size, e.g. 3 packs of 6 give "3x6"; loose rows
                // show the quantity.
                if (detailClothingDTO1.getPackNum() > 1) {
                    colorBean.putSizeMapValue(detailClothingDTO1.getSizeName(), detailClothingDTO1.getTotalPack() + "x" + detailClothingDTO1.getPackNum());
                } else {
                    colorBean.putSizeMapValue(detailClothingDTO1.getSizeName(), String.valueOf(detailClothingDTO1.getQty()));
                }
                colorBean.putOweReturnValue(detailClothingDTO1.getSizeName(), OweAndReturnQty.create()
                        .setOweQty(detailClothingDTO1.getOweQty())
                        .setParentReturnQty(detailClothingDTO1.getParentReturnQty())
                );
                shareBean.putSaleColorBean(detailClothingDTO1.getColorName(), colorBean);

                // Each size name is added once, with its size index, so the header list has no
                // duplicates when a size appears in several colors.
                if (!gsize.contains(detailClothingDTO1.getSizeName())) {
                    gsize.add(detailClothingDTO1.getSizeName());
                    SizeIndexBean sizeIndexBean = new SizeIndexBean(detailClothingDTO1.getSizeIndex(), detailClothingDTO1.getSizeName());
                    list.add(sizeIndexBean);

                }
            }
            // Headers are ordered by SizeIndexBean's own comparison rather than by first
            // appearance.
            Collections.sort(list);
            for (SizeIndexBean bean : list) {
                ShareSizeName sname = new ShareSizeName();
                sname.setTitle(true);
                sname.setName(bean.getName());
                shareSizeNameList.add(sname);
            }

            shareBean.setMaxShareSizeList(shareSizeNameList);

            allGoodsList.add(shareBean);
        }

        // The inbound block belongs to orders that are not themselves linked to a parent and that
        // have returned lines. A cancelled order only shows the status; otherwise in status 2
        // offers details, 0 offers stock-in and all-in, and any other value offers all three.
        if (!StringUtil.isNotEmpty(saleOrderDetailDTO.getParentId()) && saleOrderDetailDTO.getBackClothingDTOList().size() != 0) {//关联入库信息
            mLlOrderRk.setVisibility(View.VISIBLE);
            if (saleOrderDetailDTO.getCancelStatus() == 1) {
                mTvQrk.setVisibility(View.GONE);
                mTvQbyr.setVisibility(View.GONE);
                mTvRkxq.setVisibility(View.GONE);
                mTvRkStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                mTvRkStatus.setText("已撤销");
            } else {
                if (saleOrderDetailDTO.getInStatus() == 2) {
                    mTvQrk.setVisibility(View.GONE);
                    mTvQbyr.setVisibility(View.GONE);
                    mTvRkxq.setVisibility(View.VISIBLE);
                    mTvRkStatus.setTextColor(getActivity().getResources().getColor(R.color.black));
                    mTvRkStatus.setText("已入库");
                } else if (saleOrderDetailDTO.getInStatus() == 0) {
                    mTvQrk.setVisibility(View.VISIBLE);
                    mTvQbyr.setVisibility(View.VISIBLE);
                    mTvRkxq.setVisibility(View.GONE);
                    mTvRkStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                    mTvRkStatus.setText("待入库");
                } else {
                    mTvQrk.setVisibility(View.VISIBLE);
                    mTvQbyr.setVisibility(View.VISIBLE);
                    mTvRkxq.setVisibility(View.VISIBLE);
                    mTvRkStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                    mTvRkStatus.setText("部分入库");
                }
            }
        } else {//没有关联入库信息
            mLlOrderRk.setVisibility(View.GONE);
        }


        // A new adapter per load, with original prices shown only when the system setting
        // showOrgPrice is "1".
        mProOrderDetailAdapter = new XsdDetailAdapter(allGoodsList);
        String showOrgPrice = Tools.getSysSetting("showOrgPrice");
        mProOrderDetailAdapter.setShowOldPrice("1".equals(showOrgPrice));
        mRvGoods.setAdapter(mProOrderDetailAdapter);
        // Tapping a goods image asks for that clothing's image list; getImgeListSuccess opens the
        // previewer.
        mProOrderDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.order_select_goods_url) {
                    ShareSaleBean shareSaleBean = (ShareSaleBean) adapter.getData().get(position);
                    ClothingIdForm form = ClothingIdForm.create().setClothingId(shareSaleBean.getClothingId());
                    mIProcureOrderDetailPresenter.getImgList(form);
                }

            }
        });
        // The style count is the number of sales lines, including lines whose rows were all
        // filtered out above.
        mXCount = saleOrderDetailDTO.getClothingDTOList().size();
        for (SaleOrderShowDetailClothingDTO detailClothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            tnums = tnums + detailClothingDTO.getSubQty();
            tprices = tprices + detailClothingDTO.getSubAmount();
            List<SaleOrderDetailClothingDTO> detailClothingDTOList1 = detailClothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList1) {
                if (detailClothingDTO1.getPackNum() > 1) {
                    int c = detailClothingDTO1.getTotalPack();
                    int d = detailClothingDTO1.getTotalPack();
                } else {
                    int q = detailClothingDTO1.getQty();
                    int p = detailClothingDTO1.getQty();
                }
            }
        }
        // Net quantity, e.g. 10 sold and 3 returned shows 7.
        mTvHj.setText("" + (tnums - backQty));
        mTvHjPrice.setText(Tools.getPriceDeformat(tprices + backAmount));
        mTvHjPrice2.setText(Tools.getPriceDeformat(tprices + backAmount));
        // One price layout is used when only sales or only returns exist, the other when both do.
        if (tnums == 0 || backQty == 0) {
            mLlPrice1.setVisibility(View.VISIBLE);
            mLlPrice2.setVisibility(View.GONE);
        } else {
            mLlPrice1.setVisibility(View.GONE);
            mLlPrice2.setVisibility(View.VISIBLE);
        }

        // With both sales and returns, e.g. 10 pieces in 3 styles sold and 2 pieces in 1 style
        // returned, the label reads "(销10/3款、退2/1款)"; otherwise only the style count of whichever
        // side exists is shown.
        if (backQty == 0 || tnums == 0) {
            if (mXCount != 0) {
                mTvXTNum.setText("(" + mXCount + "款)");
            } else if (mBCount != 0) {
                mTvXTNum.setText("(" + mBCount + "款)");
            } else {
                mTvXTNum.setText("");
            }
        } else {
            mTvXTNum.setText("(销" + tnums + "/" + mXCount + "款、退" + backQty + "/" + mBCount + "款)");
        }
        // The return amount is always shown as non-positive: a positive stored value such as 120
        // is shown as -120, and a zero or negative one is shown as stored.
        if (backAmount > 0.0) {
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * backAmount)));
        } else {
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(backAmount)));
        }


        // The goods subtotal row appears only when returns carry an amount.
        if (backAmount != 0.0) {
            mLlSphj.setVisibility(View.VISIBLE);
            mTvSphj.setText(Tools.getPriceDeformat(tprices + backAmount));
        } else {
            mLlSphj.setVisibility(View.GONE);
        }

        // The extra fee is shown with its name in brackets, and only when it is above zero.
        if (saleOrderDetailDTO.getExtraAmount() > 0) {//附加费用
            mLlFjf.setVisibility(View.VISIBLE);
            mTvFjje.setText(Tools.getPriceDeformat(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")");
        } else {
            mLlFjf.setVisibility(View.GONE);
        }

        if (saleOrderDetailDTO.getDerateAmount() > 0) {//减免金额
            mLlJmje.setVisibility(View.VISIBLE);
            mTvJmje.setText(Tools.getPriceDeformat(saleOrderDetailDTO.getDerateAmount()));
        } else {
            mLlJmje.setVisibility(View.GONE);
        }
        //计算合计
        mAllPrice = tprices - Math.abs(backAmount) + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount();
        // mAllPrice subtracts the return amount whatever its stored sign: sales 500, returns 120,
        // extra 20 and derate 10 give 390. The order total row appears only when an extra fee or a
        // derate exists.
        if (saleOrderDetailDTO.getExtraAmount() > 0 || saleOrderDetailDTO.getDerateAmount() > 0) {
            mLlBdhj.setVisibility(View.VISIBLE);
            mTvBdhj.setText(Tools.getPriceDeformat(mAllPrice));
        } else {
            mLlBdhj.setVisibility(View.GONE);
        }

        // The payment summary block is hidden when none of its three detail rows is visible.
        if (mLlSphj.getVisibility() == View.VISIBLE || mLlFjf.getVisibility() == View.VISIBLE || mLlJmje.getVisibility() == View.VISIBLE) {
            mLlPayInfo.setVisibility(View.VISIBLE);
        } else {
            mLlPayInfo.setVisibility(View.GONE);
        }


        // A total of zero or more is treated as money to collect; a negative total switches to
        // refund labels and hides the collection button.
        if (mAllPrice >= 0) {
            mTvYhLabel.setText("优惠金额");
            mTvShLabel.setText("实收合计");
            mIvBd.setVisibility(View.VISIBLE);
        } else {
            mTvYhLabel.setText("免退金额");
            mTvShLabel.setText("实退合计");
            mIvBd.setVisibility(View.GONE);
        }

        if (saleOrderDetailDTO.getNotCount() > 0) {//优惠金额
            mLlYhje.setVisibility(View.VISIBLE);
            mTvYhje.setText(Tools.getPriceDeformat(saleOrderDetailDTO.getNotCount()));
        } else {
            mLlYhje.setVisibility(View.GONE);
        }

        mTvDjbh.setText(saleOrderDetailDTO.getOrderNo());
        mTvJydh.setText(saleOrderDetailDTO.getShotNo());
        mTvZdr.setText(saleOrderDetailDTO.getCreateName());
        mTvJsr.setText(saleOrderDetailDTO.getCustomerName());
        mTvYwrq.setText(saleOrderDetailDTO.getOrderDate());
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getComfireName())) {
            mLlComfire.setVisibility(View.VISIBLE);
            mTvQrr.setText(saleOrderDetailDTO.getComfireName());
        } else {
            mLlComfire.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mTvRemark, saleOrderDetailDTO.getRemark());
        } else {
            mTvRemark.setText("");
        }

        // With several payments, a total row sums them, e.g. 200 and 150 give 350; with one
        // payment the adapter row alone shows it.
        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {//收款信息
            if (saleOrderDetailDTO.getPayDTOList().size() > 1) {
                mLlSfje.setVisibility(View.VISIBLE);
                double allPrice = 0.0;
                for (SaleOrderPayDTO saleOrderPayDTO : saleOrderDetailDTO.getPayDTOList()) {
                    allPrice = allPrice + saleOrderPayDTO.getPayAmount();
                }
                mTvSfje.setText(Tools.getPriceDeformat(allPrice));
            } else {
                mLlSfje.setVisibility(View.GONE);
            }
            mProPayDetailAdapter.setPre(true);
            mProPayDetailAdapter.setTui(mAllPrice < 0);
            mProPayDetailAdapter.setNewData(saleOrderDetailDTO.getPayDTOList());
        } else {
            // With no payments, the total row shows zero marked as unpaid or, for a refund, as not
            // refunded.
            mLlSfje.setVisibility(View.VISIBLE);
            mProPayDetailAdapter.setNewData(new ArrayList<>());
            if (mAllPrice >= 0) {
                mTvSfje.setText("￥0.00(未付)");
            } else {
                mTvSfje.setText("￥0.00(未退)");
            }
        }

        if (saleOrderDetailDTO.getOrderSeqCheckListDTOList() != null && saleOrderDetailDTO.getOrderSeqCheckListDTOList().size() > 0) {
            mPreSeqAdapter.setNewData(saleOrderDetailDTO.getOrderSeqCheckListDTOList());
        } else {
            mPreSeqAdapter.setNewData(new ArrayList<>());
        }

        // The temporary debt reason takes precedence over the stored payment remark when both
        // exist.
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark()) || StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {//收款备注
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {//收款零时备注
                mTvSkRemark.setText(saleOrderDetailDTO.getDebtReason());
            } else {
                mTvSkRemark.setText(saleOrderDetailDTO.getPayRemark());
            }
            mLlSkRemark.setVisibility(View.VISIBLE);
        } else {
            mLlSkRemark.setVisibility(View.GONE);
        }

        // A null image list leaves the previous attachments on screen instead of clearing them.
        if (saleOrderDetailDTO.getImageDTOS() != null) {
            mImageAdapter.setNewData(saleOrderDetailDTO.getImageDTOS());
        }
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getSendAdress())) {
            Tools.setTextLink(getActivity(), mTvSendAddress, saleOrderDetailDTO.getSendAdress());
        } else {
            mTvSendAddress.setText("");
        }
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getLeaveMsg())) {
            Tools.setTextLink(getActivity(), mTvLy, saleOrderDetailDTO.getLeaveMsg());
        } else {
            mTvLy.setText("");
        }

        // Check-pay mode runs once: after its first load it opens the 汇聚回调 screen for this order
        // with type 0 and clears the flag, so reloads do not repeat it.
        if (mIsHuiju) {
            mIsHuiju = false;
            goHuiju(mPid, 0);
        }
        // Runs last because it parses mShareJson and reads mXCount and mBCount, which are set
        // above.
        setDetailData();

    }

    /**
     * After all goods are dispatched, lists listening for RefreshOrderFragmentEvent refresh and
     * this order reloads.
     */
    @Override
    public void allInSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * A cancel affects order lists, the home data and pre-orders, so all three are told to refresh
     * before this order reloads.
     */
    @Override
    public void cancelSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshPreOrderEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Shown when the first cancel attempt is refused with a message; confirming retries with
     * cancelStockOut 1 and effectStock 1, where the menu's first attempt sends cancelStockOut 0.
     */
    @Override
    public void cancelFailWithTxt(String msg) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {

                CancelForm cancelForm = new CancelForm();
                cancelForm.setOrderId(mPid);
                cancelForm.setCancelStockOut(1);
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
     * Second refusal case: both buttons retry with cancelStockOut 1 and hasConfirmEffectStock 1;
     * the sure callback sends effectStock 1 and the cancel callback effectStock 0.
     */
    @Override
    public void cancelFailWithTxt2(String msg) {
        DialogUtil.getBlueMessageDialog(getActivity(), "提示", msg, 0, "不改库存", "改库存",
                true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        CancelForm cancelForm = new CancelForm();
                        cancelForm.setOrderId(mPid);
                        cancelForm.setCancelStockOut(1);
                        cancelForm.setEffectStock(1);
                        cancelForm.setHasConfirmEffectStock(1);
                        mIProcureOrderDetailPresenter.cancelOrder(cancelForm);
                    }

                    @Override
                    public void onClickCancel() {
                        CancelForm cancelForm = new CancelForm();
                        cancelForm.setOrderId(mPid);
                        cancelForm.setCancelStockOut(1);
                        cancelForm.setEffectStock(0);
                        cancelForm.setHasConfirmEffectStock(1);
                        mIProcureOrderDetailPresenter.cancelOrder(cancelForm);
                    }
                });
    }

    /**
     * Third refusal case, tied to a payment sequence: the sure button opens 客户收款 for that sequence
     * with from_view 6, come_from 9 and the given order type; the cancel button does nothing.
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
                MineItemTest test = new MineItemTest();
                test.setName("客户收款");
                test.setBundle(bundle);
                AppHolder.getEventBus().onNext(test);


            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * An empty or null list opens no preview.
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> picList = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list) {
                picList.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), picList);
        }
    }

    @Override
    public void handFinishSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Without permission to view the order, the content and the share/print bar are hidden and the
     * placeholder is shown.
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
     * The DTO here comes from mPuJson, so the back list and the linked return lists are still
     * separate and are summed without double counting. Quantity is sales minus returns, e.g. 10 -
     * 2 - 1 = 7; amount is sales plus extra, minus the absolute return amount, minus the derate.
     * The preview is captured from mLlMini, which shareMini filled before the request.
     */
    @Override
    public void getShareMiniSuccess(ShareMiniProgram shareMiniProgram, SaleOrderDetailDTO saleOrderDetailDTO) {
        int total = 0, totalRe = 0;
        double totalAmount = 0, totalReturnAmount = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            total += clothingDTO.getSubQty();
            totalAmount += clothingDTO.getSubAmount();
        }

        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
            totalRe += clothingDTO.getSubQty();
            totalReturnAmount += clothingDTO.getSubAmount();

        }
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
            for (ReturnClothingDetailDTO backDto : saleOrderDetailDTO.getReturnClothingDTOList()) {
                for (SaleOrderShowDetailClothingDTO clothingDTO : backDto.getReturnClothingDTOList()) {
                    totalRe += clothingDTO.getSubQty();
                    totalReturnAmount += clothingDTO.getSubAmount();
                }
            }

        }
        Bitmap mbmp = com.blankj.utilcode.util.ImageUtils.view2Bitmap(mLlMini);
        Tools.sendWxMin(shareMiniProgram, saleOrderDetailDTO.getCsrCustomerName() + "\n" + "数量:" +
                (total - totalRe) + "  金额:￥" +
                Constant.DEFAULT_DECIMAL_FORMAT.format(totalAmount + saleOrderDetailDTO.getExtraAmount() -
                        Math.abs(totalReturnAmount) - saleOrderDetailDTO.getDerateAmount()), "单据详情", mbmp);
    }

    @Override
    public void getWxSuccess(GzhQrCodeDTO gzhQrCodeDTO) {
        // The QR code is 200 dp square, converted to pixels for the current screen density.
        int qrWidth = SystemManageUtil.dip2px(getActivity(), 200.0F);
        Bitmap mBitmap = Tools.createQRImage2(gzhQrCodeDTO.getUrl(), qrWidth, qrWidth);

        DialogUtil.getImgDialog(getActivity(), mBitmap, mSingleDTO.getCsrCustomerName());
    }

    /**
     * Opens the 退欠货 screen with the whole returned order as JSON, then leaves this screen.
     */
    @Override
    public void getReturnBackOrderSuccess(SaleOrderDetailDTO saleOrderDetailDTO) {
        MineItemTest test = new MineItemTest();
        test.setName("退欠货");
        Bundle bundle = new Bundle();
        bundle.putString("back_owe_data", JsonUtil.toJson(saleOrderDetailDTO));
        test.setBundle(bundle);
        AppHolder.getEventBus().onNext(test);
        onBackPressed();
    }

    /**
     * Only the cached flag and the mark change; the next menu build reads the flag to offer 取消清账
     * or 手动清账.
     */
    @Override
    public void updateClearSuccess(int isClear) {
        mSingleDTO.setClearAccount(isClear);
        mLlSdqz.setVisibility(isClear == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Editing is allowed: an order with a parent id opens in the 退欠货 editor, any other in the
     * 新增销售单 editor, both with is_editor true.
     */
    @Override
    public void getAllowModifyDateSuccess(OrderIdForm orderIdForm) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", orderIdForm);
        bundle.putBoolean("is_editor", true);
        MineItemTest mineItemTest = new MineItemTest();
        if (StringUtil.isNotEmpty(orderIdForm.getParentId())) {
            mineItemTest.setName("退欠货");
        } else {
            mineItemTest.setName("新增销售单");
        }
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Order matters: uploadImgData builds fileNameList before it is handed to the uploader, and
     * the temporary credentials are set on the activity's OSS client before upload starts. The
     * host activity must be MainActivity for the casts to hold.
     */
    @Override
    public void getTokenSuccess(OssBucketBean ossBucketBean) {
        bucketName = ossBucketBean.getBucket();
        uploadImgData(ossBucketBean.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(
                new OSSStsTokenCredentialProvider(ossBucketBean.getAccessKeyId(), ossBucketBean.getAccessKeySecret(),
                        ossBucketBean.getSecurityToken()));
        BucketMoreFileUtils bucketMoreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(),
                bucketName, mImagePaths, handler, fileNameList);
        bucketMoreFileUtils.upload();
    }

    /**
     * Builds the single object key from the OSS key prefix, the current time in milliseconds and
     * the picked file's name, so two uploads of the same file get different keys.
     */
    private void uploadImgData(String ossKey) {
        fileNameList = new ArrayList<>();
        String fileName = ossKey + System.currentTimeMillis() + Tools.getFileName(mImagePaths.get(0));
        fileNameList.add(fileName);
    }

    /**
     * A failed token request ends the upload attempt and closes the wait dialog.
     */
    @Override
    public void getTokenFail() {
        mIsUploadFinish = true;
        hideWaitDialog();
    }

    @Override
    public void addImageSuccess() {
        ToastUtils.showShort("附件上传成功");
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void confirmOrderSuccess() {
        ToastUtils.showShort("确认成功");
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void allOrderStockInSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Called after the print count is updated: when printing is allowed the Bluetooth search
     * screen opens, otherwise initPermission starts a print on the bound printer.
     */
    @Override
    public void updatePrintNumSuccess(boolean canPrint) {
        if (canPrint) {
            goToBlueSearch(msgJson);
        } else {
            initPermission();
        }
    }

    /**
     * The cached flag switches the next menu between 置  顶 and 取消置顶.
     */
    @Override
    public void setTopSuccess(int isTop) {
        ToastUtils.showShort("设置成功");
        AppHolder.getEventBus().onNext(new SetTopRefreshEvent());
        mSingleDTO.setSetTop(isTop);

    }

    /**
     * Collects the checked amount for this order: payment type 1, online 1, dated today, with one
     * bill line of type 1 carrying the check amount and bill number; the scanned code goes along
     * as the auth code.
     */
    @Override
    public void getOrderCheckInfoSuccess(GetOrderCheckDTO getOrderCheckDTO, String authCode) {
        QuickCollectionDTO quickCollectionDTO = QuickCollectionDTO.create();
        quickCollectionDTO.setQ6AuthCode(authCode);
        quickCollectionDTO.setCsrCustomerId(mSingleDTO.getCsrCustomerId()).setPayAmount(String.valueOf(getOrderCheckDTO.getCheckAmount())).setFavourableAmount("").setRemark("")
                .setPayName("").setShopPayId("").setBillDate(Tools.getDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd")))
                .setPayType(1).setCustomerId(mSingleDTO.getCustomerId());
        quickCollectionDTO.setPayOnline(1);


        List<CheckBillListDTO> checkBillListDTOList = new ArrayList<>();

        CheckBillListDTO checkBillListDTO = new CheckBillListDTO();
        checkBillListDTO.setBillId(mPid);
        checkBillListDTO.setBillType(1);
        checkBillListDTO.setAmount(String.valueOf(getOrderCheckDTO.getCheckAmount()));
        checkBillListDTO.setBillNo(getOrderCheckDTO.getBillNo());
        checkBillListDTOList.add(checkBillListDTO);
        quickCollectionDTO.setCheckBillListDTOList(checkBillListDTOList);
        mIProcureOrderDetailPresenter.quickCollect(quickCollectionDTO);
    }

    /**
     * The event posted here is also received by this fragment's BdGoPayResultEvent subscription,
     * which opens the payment result screen.
     */
    @Override
    public void collectSuccess(String authCode, String seqId) {
        mSeqId = seqId;
        AppHolder.getEventBus().onNext(BdGoPayResultEvent.create().setSeqId(mSeqId));

    }

    /**
     * Collects a scanned sequence again for this order, with the same customer, date and payment
     * type as the order-check path.
     */
    @Override
    public void getDetailSeqSuccess(CsrSeqDetailDto csrSeqDetailDto, String authCode) {
        QuickCollectionDTO quickCollectionDTO = QuickCollectionDTO.create();
        quickCollectionDTO.setQ6AuthCode(authCode);
        quickCollectionDTO.setCsrCustomerId(mSingleDTO.getCsrCustomerId()).setPayAmount(csrSeqDetailDto.getPayAmount()).setFavourableAmount(csrSeqDetailDto.getFavourableAmount()).setRemark("")
                .setPayName("").setShopPayId("").setBillDate(Tools.getDate(DateUtil.formatDate(new Date(), "yyyy-MM-dd")))
                .setPayType(1).setCustomerId(mSingleDTO.getCustomerId());
        quickCollectionDTO.setPayOnline(1);

        BigDecimal b = new BigDecimal("0.00");

        BigDecimal c;
        // The bill amount is pay plus favourable amount, added as BigDecimal from their strings,
        // e.g. "90.00" and "10.00" give 100.0; without a favourable amount the pay amount goes
        // through Double first.
        if (StringUtil.isNotEmpty(csrSeqDetailDto.getFavourableAmount())) {
            c = b.add(new BigDecimal(csrSeqDetailDto.getPayAmount())).add(new BigDecimal(csrSeqDetailDto.getFavourableAmount()));
        } else {
            c = b.add(new BigDecimal(Double.valueOf(csrSeqDetailDto.getPayAmount())));
        }
        List<CheckBillListDTO> checkBillListDTOList = new ArrayList<>();

        CheckBillListDTO checkBillListDTO = new CheckBillListDTO();
        checkBillListDTO.setBillId(mPid);
        checkBillListDTO.setBillType(1);
        checkBillListDTO.setAmount(String.valueOf(c.doubleValue()));
        checkBillListDTO.setBillNo(csrSeqDetailDto.getBillNo());
        checkBillListDTOList.add(checkBillListDTO);
        quickCollectionDTO.setCheckBillListDTOList(checkBillListDTOList);
        mIProcureOrderDetailPresenter.quickCollect(quickCollectionDTO);
    }

    /**
     * Returning to a list tells it which order was viewed, so the list can react to that id.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFromList) {
            AppHolder.getEventBus().onNext(XsdBackEvent.create().setId(mPid));
        }

        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    /**
     * Routes every click of the detail screen; a fast repeat tap is ignored before any branch
     * runs.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        //快速点击使用，如果为true则不执行处理
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (id) {
            case R.id.fl_print://打印
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                checkPrint(false);
                break;
            // Sharing needs a loaded order; the personal setting defaultShareType "2" shares the
            // captured image, any other value shares the mini-program card.
            case R.id.fl_share://分享
                if (StringUtil.isEmpty(mPuJson)) {
                    ToastUtils.showShort("数据获取失败，请返回刷新后再分享");
                    return;
                }
                //按默认分享类型分享
                String defaultShareType = Tools.getPersonSetting("defaultShareType");
                if (StringUtil.isNotEmpty(defaultShareType) && "2".equals(defaultShareType)) {
                    shareImg();
                } else {
                    shareMini();
                }
                break;
            // The chooser popup is created once and reused for later taps.
            case R.id.fl_share_select://分享
                if (mSharePopWindow == null) {
                    mSharePopWindow = new SharePopWindow(getActivity());
                }
                mSharePopWindow.showUp(mFlShareSelect);
                break;
            // Collection is refused for cancelled orders and opens only while the order's debt
            // flag is 1.
            case R.id.iv_bd://收款
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                if (mSingleDTO != null && mSingleDTO.getCancelStatus() == 1) {
                    ToastUtils.showShort("本单已撤销，无需收款");
                    return;
                }
                if (mDebt == 1) {
                    jumpToBdFragment();
                } else {
                    ToastUtils.showShort("该单据已收款收齐，无需再收款！");
                }
                break;
            case R.id.ll_record:
                jumpToRecordFragment();
                break;
            case R.id.tv_qbyr://全部入库
                // Confirming stocks in all returned goods; allOrderStockInSuccess then refreshes
                // the lists and reloads.
                DialogUtil.getMessageDialog(getActivity(), "提示", "确认全部入库？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        AddStockInForm form = new AddStockInForm();
                        form.setOrderId(mSingleDTO.getOrderId());
                        mIProcureOrderDetailPresenter.allOrderStockIn(form);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_rkxq://入库详情
                jumpToInputOrderListFragment();
                break;
            case R.id.iv_copy://复制文本
                if (StringUtil.isNotEmpty(mTvRemark.getText())) {
                    // 复制内容
                    SystemManageUtil.initClipboard(getActivity(), mTvRemark.getText().toString());
                } else {
                    ToastUtils.showShort("复制内容不能为空");
                }
                break;
            case R.id.tv_nbly://内部留言
                jumpToRemark();
                break;
            // Needs the 客户管理 permission; opens 客户信息 for the order's customer with come_from 9.
            case R.id.iv_editor_name:
                if (!Tools.checkPermission("客户管理")) return;
                if (mSingleDTO != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data_2", mSingleDTO.getCsrCustomerId());
                    bundle.putInt("come_from", 9);
                    bundle.putBoolean("from_view", true);
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("客户信息");
                    mineItemTest.setBundle(bundle);
                    AppHolder.getEventBus().onNext(mineItemTest);
                }
                break;
            // Cancelled orders cannot be edited; otherwise the server is asked whether the date
            // allows editing, and getAllowModifyDateSuccess opens the editor. The parent id is
            // sent only for orders that have one.
            case R.id.iv_cg_copy://编辑单据
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                if (mSingleDTO.getCancelStatus() == 1) {
                    ToastUtils.showShort("撤销单不能编辑");
                    return;
                }
                OrderIdForm form = new OrderIdForm();
                form.setOrderId(mPid);
                if (StringUtil.isNotEmpty(mSingleDTO.getParentId())) {
                    form.setParentId(mSingleDTO.getParentId());
                }
                mIProcureOrderDetailPresenter.getAllowModifyDate(form);
                break;
            case R.id.iv_cg_menu://更多菜单
                // Menu items are built from the current order state and later dispatched by
                // comparing their exact text, so a label changed here must also change in the
                // matching branch below, spaces included.
                final List<String> list = new ArrayList<>();
                list.add("蓝牙搜索");
                list.add("撤销单据");
                // 待 确 认 is offered only for a confirmed, uncancelled order with nothing
                // dispatched, and either no linked returns or at least one sales line.
                if (mSingleDTO != null && mSingleDTO.getComfireStatus() == 1 &&
                        mSingleDTO.getCancelStatus() == 0 && mSingleDTO.getOutStatus() == 0 && (mSingleDTO.getReturnClothingDTOList() == null ||
                        mSingleDTO.getReturnClothingDTOList().size() == 0 || mSingleDTO.getClothingDTOList().size() > 0)) {
                    list.add("待 确 认");
                }
                if (mSingleDTO != null && mSingleDTO.getComfireStatus() == 1 && !fromChildren) {
                    list.add("退 欠 货");
                }
                if (mShowClear) {
                    if (mSingleDTO != null) {
                        if (mSingleDTO.getClearAccount() == 1) {
                            list.add("取消清账");
                        }else{
                            list.add("手动清账");
                        }
                    }
                }
                if (mSingleDTO != null) {
                    if (mSingleDTO.getSetTop() == 1) {
                        list.add("取消置顶");
                    } else {
                        list.add("置  顶");
                    }
                }
                if (mSingleDTO != null && StringUtil.isEmpty(mSingleDTO.getParentId())) {
                    list.add("复制为新销售单");
                    list.add("复制为退货单");
                }
                list.add("打印条码");
                mCommPopBlue = new MoreTextPop(getActivity(), list, new MoreTextPop.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        String textStr = list.get(position);
                        // With an empty print permission value the search screen opens directly;
                        // otherwise the print count is updated first with addNum true.
                        if ("蓝牙搜索".equals(textStr)) {
                            if(StringUtil.isEmpty(Tools.getPermissionValue("允许打印销售单"))) {
                                goToBlueSearch(msgJson);
                            }else{
                                OrderIdForm orderIdForm = new OrderIdForm();
                                orderIdForm.setOrderId(printFromData.getId());
                                mIProcureOrderDetailPresenter.updatePrintNum(orderIdForm, true);
                            }
                        } else if ("撤销单据".equals(textStr)) {
                            if (mSingleDTO != null) {
                                // The first cancel attempt sends cancelStockOut 0; the server can
                                // refuse it through the cancelFailWithTxt callbacks, which retry
                                // with other flags.
                                DialogUtil.getMessageDialog(getActivity(), "提示", "单据撤销将撤销相应的库存、财务，且撤销后不可恢复，是否确认撤销该单据？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        CancelForm form = new CancelForm();
                                        form.setOrderId(mSingleDTO.getOrderId());
                                        form.setCancelStockOut(0);
                                        form.setEffectStock(1);
                                        form.setHasConfirmEffectStock(0);
                                        mIProcureOrderDetailPresenter.cancelOrder(form);
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                            }
                        } else if ("待 确 认".equals(textStr)) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否变成待确认状态？", 0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    OrderIdForm orderIdForm = new OrderIdForm();
                                    orderIdForm.setOrderId(printFromData.getId());
                                    mIProcureOrderDetailPresenter.setComfireStatus(orderIdForm);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        } else if ("退 欠 货".equals(textStr)) {
                            OrderIdForm orderIdForm = new OrderIdForm();
                            orderIdForm.setOrderId(printFromData.getId());
                            mIProcureOrderDetailPresenter.getReturnBackOrder(orderIdForm);
                        } else if ("置  顶".equals(textStr)) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否将该销售单置顶？", 0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    SetTopForm setTopForm = new SetTopForm();
                                    setTopForm.setSetTop(1);
                                    setTopForm.setOrderId(mPid);
                                    mIProcureOrderDetailPresenter.setOrderTop(setTopForm);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        }else if ("取消置顶".equals(textStr)) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否将该销售单取消置顶？", 0, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    SetTopForm setTopForm = new SetTopForm();
                                    setTopForm.setSetTop(0);
                                    setTopForm.setOrderId(mPid);
                                    mIProcureOrderDetailPresenter.setOrderTop(setTopForm);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        }else if ("手动清账".equals(textStr)) {
                            // Manual clearing only marks the order settled; the dialog warns that
                            // it records no payment and changes no debt.
                            OrderClearFrom orderClearFrom = new OrderClearFrom();
                            orderClearFrom.setOrderId(mSingleDTO.getOrderId());
                            orderClearFrom.setClearAccount(1);
                            DialogUtil.getMessageDialog(getActivity(), "提示", "手动清账只是把本单状态改成已付清状态，并不代表收款和改变欠款！", 0,"取消","手动清账",true, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    mIProcureOrderDetailPresenter.updateClearAccount(orderClearFrom);
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });
                        }else if ("取消清账".equals(textStr)) {
                            OrderClearFrom orderClearFrom = new OrderClearFrom();
                            orderClearFrom.setOrderId(mSingleDTO.getOrderId());
                            orderClearFrom.setClearAccount(0);
                            mIProcureOrderDetailPresenter.updateClearAccount(orderClearFrom);
                        }else if ("复制为新销售单".equals(textStr)) {
                            if (!Tools.checkPermission("允许开销售单")) return;
                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("0");
                            SaleOrderDetailDTO orderDetailDTO = JsonUtil.fromJson(mPuJson, SaleOrderDetailDTO.class);
                            orderDetailDTO.setEventType(1);
                            AppHolder.getEventBus().onNext(orderDetailDTO);
                            AppHolder.getEventBus().onNext(newOrderBean);
                            ((MainActivity)getActivity()).setOrderFragment(1);
                            onBackPressed();
                        } else if ("复制为退货单".equals(textStr)) {
                            if (!Tools.checkPermission("允许开退单")) return;
                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("1");
                            SaleOrderDetailDTO orderDetailDTO = JsonUtil.fromJson(mPuJson, SaleOrderDetailDTO.class);
                            orderDetailDTO.setEventType(2);
                            AppHolder.getEventBus().onNext(orderDetailDTO);
                            AppHolder.getEventBus().onNext(newOrderBean);
                            ((MainActivity)getActivity()).setOrderFragment(1);
                            onBackPressed();
                        } else if ("打印条码".equals(textStr)) {
                            // The barcode screen gets the print type as comm_data and the order id
                            // as comm_data_2.
                            MineItemTest mineItemTest = new MineItemTest();
                            Bundle bundle = new Bundle();
                            bundle.putInt("comm_data", printFromData.getType());
                            bundle.putString("comm_data_2", printFromData.getId());
                            mineItemTest.setName("条码打印");
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }
                    }
                });
                // The menu drops down under the menu row.
                mCommPopBlue.showAsDropDown(mLlMenu);
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_gy_name:
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                if (!Tools.checkPermission("客户管理")) return;
                jumpToCsr();
                break;
            case R.id.tv_gy_phone:
                // An empty phone number does nothing; otherwise the number is dialed after a
                // confirmation.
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
            case R.id.tv_gydz:
                // Needs 查看客户对账; opens the customer's account screen as a child fragment.
                if (!Tools.checkPermission("查看客户对账")) return;
                if (mSingleDTO != null) {
                    jumpToAccountFragment();
                } else {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                }
                break;
            case R.id.tv_add_img:
                // Camera permission first; the picker then allows one image under request code
                // XSD_DETAIL_IMG. A permanently denied permission offers a jump to the system
                // settings.
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {
                        Tools.initImagePicker(getActivity(), 1, Constant.XSD_DETAIL_IMG);
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String permission) {
                        DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title),
                                getPermissionTxt(permission), 0, new DialogUtil.OnClickListener() {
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

            case R.id.iv_menu_send:
                if (mEditorPopWindow == null) {
                    mEditorPopWindow = new EditorPopWindow(getActivity());
                }
                mEditorPopWindow.showUp(mIvMenuSend);
                break;
            case R.id.ll_pre:
                jumpToPreDetailFragment();
                break;
            case R.id.fl_face:
                if (mSingleDTO != null) {
                    // The walk-in customer 散客 cannot use the face-to-face bill; otherwise a QR
                    // code for this order (bill type 1) is requested and getWxSuccess shows it.
                    if ("散客".equals(mSingleDTO.getCsrCustomerName())) {
                        ToastUtils.showShort("散客无法使用面对面电子单哦~");
                        return;
                    }
                    GzhQrCodeForm gzhQrCodeForm = new GzhQrCodeForm();
                    gzhQrCodeForm.setBillId(mSingleDTO.getOrderId());
                    gzhQrCodeForm.setBillType(1);
                    mIProcureOrderDetailPresenter.getWxQrcode(gzhQrCodeForm);
                } else {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                }
                break;
            case R.id.tv_qrk://入库
                jumpToInputOrderFragment();
                break;
            case R.id.tv_r1://出库配货
                // Outbound and all-out both need 允许出库配货; all-out also asks for confirmation before
                // calling the presenter.
                if (!Tools.checkPermission("允许出库配货")) return;
                jumpToInptFragment();
                break;
            case R.id.tv_r2://全部出库
                if (!Tools.checkPermission("允许出库配货")) return;
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否全部出库？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mIProcureOrderDetailPresenter.allIn(mPurchaseIdForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_r3://出库详情
                jumpToInptListFragment();
                break;
            case R.id.tv_r4://确认销售单
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否确认销售单？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mIProcureOrderDetailPresenter.confirmOrder(mPurchaseIdForm);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.tv_tqxq:
                jumpToXsd();
                break;
        }
    }


    /**
     * Opens the 销售单修改记录 screen for this order with from_view 9.
     */
    private void jumpToRecordFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("from_view", 9);
        mBundle.putString("comm_id", mSingleDTO.getOrderId());
        MineItemTest item = new MineItemTest();
        item.setName("销售单修改记录");
        item.setBundle(mBundle);
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * Opens the remark editor with the current message text prefilled; the edit comes back as a
     * SelectOrderRemarkEvent with from_view 9.
     */
    private void jumpToRemark() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("from_view", 9);
        mBundle.putString("comm_id", mSingleDTO.getOrderId());
        if (StringUtil.isNotEmpty(mTvLy.getText().toString())) {
            mBundle.putString("comm_remark", mTvLy.getText().toString());
        }
        SelectFragmentEvent event = new SelectFragmentEvent();
        event.setName("单据备注");
        event.setBundle(mBundle);
        AppHolder.getEventBus().onNext(event);
    }

    /**
     * Opens 本单收款 with the customer's balance data and this order id, from_view 13 and the
     * from-order flags, so the collection is tied to this order.
     */
    private void jumpToBdFragment() {
        CustomerItem item = new CustomerItem();
        item.setCsrCustomerId(mSingleDTO.getCsrCustomerId());
        item.setCsrCustomerName(mSingleDTO.getCsrCustomerName());
        item.setAccountBalance(mSingleDTO.getAccountBalance() + "");
        item.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        item.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());
        item.setOrderId(mSingleDTO.getOrderId());
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("comm_data", item);
        mBundle.putInt("from_view", 13);
        mBundle.putInt("from_order_to_sign", 9);
        mBundle.putBoolean("from_order_to_account", true);

        MineItemTest mMineTest = new MineItemTest();
        mMineTest.setName("本单收款");
        mMineTest.setBundle(mBundle);
        AppHolder.getEventBus().onNext(mMineTest);
    }


    /**
     * Adds a new outbound fragment into the detail container on each call, tagged with its class
     * name. commitAllowingStateLoss lets the commit run even after the state has been saved.
     */
    private void jumpToInptFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putString("comm_data", mSingleDTO.getOrderId());
        Fragment fragment = new XsdOutputFragment();
        fragment.setArguments(mBundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_cg_detail, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same pattern as jumpToInptFragment, for the outbound record list.
     */
    private void jumpToInptListFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putString("comm_data", mSingleDTO.getOrderId());
        Fragment fragment = new OrderOutputListFragment();
        fragment.setArguments(mBundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_cg_detail, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same child-fragment pattern, passing the customer's balance data to the account screen.
     */
    private void jumpToAccountFragment() {
        CustomerItem item = new CustomerItem();
        item.setCsrCustomerId(mSingleDTO.getCsrCustomerId());
        item.setCsrCustomerName(mSingleDTO.getCsrCustomerName());
        item.setAccountBalance(mSingleDTO.getAccountBalance() + "");
        item.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        item.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("comm_data", item);
        Fragment fragment = new CustomerAccountFragment();
        fragment.setArguments(mBundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_cg_detail, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starts a Bluetooth print of msgJson: it refuses when no order JSON exists, announces the
     * print id, requests location and Bluetooth permissions, and on grant creates BlueTools once
     * (source 4) and checks for a bound printer.
     */
    private void initPermission() {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }

        AppHolder.getEventBus().onNext(OrderPrintIdEvent.create().setPrintId(mPid));
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            // Without a usable device the search screen opens with the same print
                            // data.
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
                            // Copies come from the print settings: printNum is set to the check
                            // print count, and one copy is printed at once.
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            //未绑定蓝牙
                            LogUtil.d("test31", "noBond:");
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            //打印完成
                            printNum--;
                            LogUtil.d("test31", "printFinish" + printNum);
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            //兼容类型 4 和 6 不重复打印
                            if (printNum > 0 && printDetailBean.getCompatibleType() != 4 && printDetailBean.getCompatibleType() != 6) {
                                blueTools.onlyPrint();
                            }

                            if (printNum <= 0) {
                                blueTools.closeport();
                            }

                            if (printFromData != null && (printNum <= 0 || (printDetailBean.getCompatibleType() == 4) || (printDetailBean.getCompatibleType() == 6))) {
                                OrderIdForm form = new OrderIdForm();
                                form.setOrderId(printFromData.getId());
                                mIProcureOrderDetailPresenter.updatePrintNumByFinish(form);
                            }

                        }
                    }, 4);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionDenied() {
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0
                        , new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(getActivity());
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.BLUETOOTH_CONNECT
                , Manifest.permission.BLUETOOTH_SCAN
        );
    }


    /**
     * Opens the Bluetooth search activity with the order id, source 4, the print type and the raw
     * order JSON unpacked from the given PrintFromData JSON; it does nothing once detached from
     * its activity.
     */
    private void goToBlueSearch(String printData) {
        if (getActivity() == null) return;
        if (StringUtil.isEmpty(printData)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        LogUtil.d("test31", "goToBlueSearch:true");
        PrintFromData printFromData = JsonUtil.fromJson(printData, PrintFromData.class);
        Intent intent1 = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent1.putExtras(bundle);
        startActivity(intent1);
    }

    /**
     * Binds the share/print capture layout. The grouped adapter starts with mSaleBeanList still
     * null, its groups come later from setDetailData, and the totals block stays hidden until
     * then.
     */
    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        mLlX = view.findViewById(R.id.ll_x);
        mIvMd = view.findViewById(R.id.iv_md);
        mLlQk = view.findViewById(R.id.ll_qk);
        mRvJs = view.findViewById(R.id.rv_js);
        mLlHjInfo = view.findViewById(R.id.ll_hj_info);
        mLlHjInfo.setVisibility(View.GONE);
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);
        mGoodsDetailAdapter = new GoodsDetailAdapter(getActivity(), mSaleBeanList);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, mGoodsDetailAdapter));
        mRvGoodsDetail.setAdapter(mGoodsDetailAdapter);
        mTvOrderJh = view.findViewById(R.id.tv_order_jh);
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

        view.findViewById(R.id.ll_share_new).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_share_hj).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_kfwx)).setText("快售客服微信:"+ KuaiShouAppHolder.getmKfwx());

    }

    // Fills the sales order detail screen from the shared JSON: goods list, table width and amount texts.
    private void setDetailData() {
        // Parses a fresh copy of the filtered order, so flags set below never touch mSingleDTO;
        // print settings are applied first.
        SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(mShareJson, SaleOrderDetailDTO.class);
        setPrintData();
        mLlHjInfo.setVisibility(View.VISIBLE);
        List<SaleOrderShowDetailClothingDTO> goods = new ArrayList<>();
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList = saleOrderDetailDTO.getClothingDTOList();
        goods.addAll(detailClothingDTOList);
        // The same merge as in getDetailSuccess, without copying the parent id, because the parsed
        // copy still keeps returns separate.
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null && saleOrderDetailDTO.getReturnClothingDTOList().size() > 0) {
            for (ReturnClothingDetailDTO returnClothingDetailDTO : saleOrderDetailDTO.getReturnClothingDTOList()) {
                if (returnClothingDetailDTO.getReturnClothingDTOList() != null && returnClothingDetailDTO.getReturnClothingDTOList().size() > 0) {
                    returnClothingDetailDTO.getReturnClothingDTOList().get(0).setParent(returnClothingDetailDTO.getOrderDate());
                }
                saleOrderDetailDTO.getBackClothingDTOList().addAll(returnClothingDetailDTO.getReturnClothingDTOList());
            }
        }
        double backPrice = 0;
        int backCount = 0;
        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            List<SaleOrderShowDetailClothingDTO> showDetailClothingDTOList = saleOrderDetailDTO.getBackClothingDTOList();
            for (SaleOrderShowDetailClothingDTO item : showDetailClothingDTOList) {
                // Returned lines are flagged and their quantity and amount subtracted later from
                // the sales totals.
                item.setTui(true);
                backCount += item.getSubQty();
                backPrice += item.getSubAmount();
                List<SaleOrderDetailClothingDTO> pirceDetail = item.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO it : pirceDetail) {
                    if (it.getPackNum() > 1) {
                        it.getTotalPack();
                        it.getTotalPack();
                    } else {
                        it.getQty();
                        it.getQty();
                    }

                }
            }
            goods.addAll(showDetailClothingDTOList);
        }
        mSaleBeanList = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO item : goods) {
            ShareSaleBean share = ShareSaleBean.create()
                    .setClothingId(item.getClothingId())
                    .setName(item.getClothingName())
                    .setNum(item.getClothingNo())
                    .setImageUrl(item.getImageUrl())
                    .setSubAmount(item.getSubAmount())
                    .setSubQty(item.getSubQty())
                    .setTui(item.isTui());
            share.setPackNum(item.getPackNum()).setTotalPack(item.getTotalPack());
            if (StringUtil.isNotEmpty(item.getParent())) {
                share.setParentNo(item.getParent());
            }
            List<ShareSizeName> sizeNames = new ArrayList<>();
            List<String> sizeNamesS = new ArrayList<>();
            List<SizeIndexBean> sizeIndexBeans = new ArrayList<>();
            for (SaleOrderDetailClothingDTO clothingDTO : item.getDetailClothingDTOList()) {
                SaleColorBean color = share.getColorDetails().get(clothingDTO.getColorName());
                if (color == null) {
                    color = SaleColorBean.create().setColor(clothingDTO.getColorName());
                }
                share.setPrice(Double.valueOf(clothingDTO.getPrice().toString()));
                if (clothingDTO.getPackNum() > 1) {
                    // Packed rows read as packs × pack size, e.g. "3×6".
                    color.putSizeMapValue(clothingDTO.getSizeName(), clothingDTO.getTotalPack() + "×" + clothingDTO.getPackNum());
                } else {
                    color.putSizeMapValue(clothingDTO.getSizeName(), String.valueOf(clothingDTO.getQty()));
                }
                share.putSaleColorBean(clothingDTO.getColorName(), color);
                if (!sizeNamesS.contains(clothingDTO.getSizeName())) {
                    sizeNamesS.add(clothingDTO.getSizeName());
                    sizeIndexBeans.add(new SizeIndexBean(clothingDTO.getSizeIndex(), clothingDTO.getSizeName()));
                }
            }
            Collections.sort(sizeIndexBeans);
            for (SizeIndexBean indexBean : sizeIndexBeans) {
                ShareSizeName name = new ShareSizeName();
                name.setTitle(true);
                name.setName(indexBean.getName());
                sizeNames.add(name);
            }
            share.setMaxShareSizeList(sizeNames);
            mSaleBeanList.add(share);
        }
        // The widest goods line sets the table's size-column count.
        int maxSize = 0;
        for (ShareSaleBean item : mSaleBeanList) {
            if (maxSize < item.getMaxShareSizeList().size()) {
                maxSize = item.getMaxShareSizeList().size();
            }
        }


        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        // Table width is 60 dp for the first column (left out when there is a single size), three
        // 80 dp columns, and 10 dp plus 80 dp per size. With 3 sizes that is 550 dp, with 1 size
        // 330 dp. A table wider than the screen widens the scroll view, so the captured image
        // holds every column.
        int w1 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60.0f);
        int w2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80.0f);
        int w3 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80.0f);
        int w4 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80.0f);
        int w5 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 10 + 80 * maxSize);
        int holeWidth;
        if (maxSize == 1) {
            holeWidth = w2 + w3 + w4 + w5;
        } else {
            holeWidth = w1 + w2 + w3 + w4 + w5;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        if (holeWidth > screenWidth) {
            layoutParams.width = holeWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = screenWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        }

        // Column count goes to the adapter before its groups, then the grouped adapter is told to
        // redraw.
        mGoodsDetailAdapter.setMaxSize(maxSize);
        mGoodsDetailAdapter.setGroups(mSaleBeanList);
        mGoodsDetailAdapter.notifyDataChanged();

        mTvOrderCusName.setText("客户：" + saleOrderDetailDTO.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + saleOrderDetailDTO.getCsrCustomerTel());
        mTvOrderJh.setText("【" + saleOrderDetailDTO.getShotNo() + "】");
        mTvOrderNo.setText("单据编号：" + saleOrderDetailDTO.getOrderNo());
        mTvOrderDate.setText("销售时间：" + saleOrderDetailDTO.getOrderDate());
        mTvOrderCus.setText("销  售  员：" + saleOrderDetailDTO.getCustomerName());
        // Sales totals for the capture layout; the style counts reuse mXCount and mBCount from
        // getDetailSuccess.
        int baseNum = 0;
        double basePrice = 0;
        for (SaleOrderShowDetailClothingDTO item : saleOrderDetailDTO.getClothingDTOList()) {
            baseNum += item.getSubQty();
            basePrice += item.getSubAmount();
            List<SaleOrderDetailClothingDTO> pirceDetail = item.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO it : pirceDetail) {
                if (it.getPackNum() > 1) {
                    it.getTotalPack();
                    it.getTotalPack();
                } else {
                    it.getQty();
                    it.getQty();
                }
            }
        }
        mTvShareHj.setText("" + (baseNum - backCount));
        double goodsHj = basePrice + backPrice;
        mTvShareHjPrice.setText(Tools.getPriceDeformat(goodsHj));
        // Same label rules as the on-screen count: both sides present gives sales and returns with
        // style counts, otherwise only the styles of the side that exists.
        if (backCount != 0 && baseNum != 0) {
            mTvSharexTNum.setText("(销" + baseNum + "/" + mXCount + "款、退" + backCount + "/" + mBCount + "款)");
        } else if (mXCount != 0) {
            mTvSharexTNum.setText("(" + mXCount + "款)");
        } else if (mBCount != 0) {
            mTvSharexTNum.setText("(" + mBCount + "款)");
        } else {
            mTvSharexTNum.setText("");
        }
        /**
         * 【实收金额合计】
         * 卖车数+已销售待结算金额 - 退车数据-已退货待结算金额+附加费-减免金额
         */
        double orderTotal = basePrice - Math.abs(backPrice)
                + saleOrderDetailDTO.getExtraAmount()
                - saleOrderDetailDTO.getDerateAmount();

        // The goods total line appears only when something was returned.
        mTvOrderGoodsHj.setVisibility(backCount > 0 ? View.VISIBLE : View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodsHj));
        if (saleOrderDetailDTO.getDerateAmount() > 0 || saleOrderDetailDTO.getExtraAmount() > 0) {
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(orderTotal));
        } else {
            mTvOrderBdje.setVisibility(View.GONE);
        }
        if (saleOrderDetailDTO.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")");
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
        }
        if (saleOrderDetailDTO.getDerateAmount() > 0) {
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("减免金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getDerateAmount()));
        } else {
            mTvOrderJm.setVisibility(View.GONE);
        }

        mTvOrderHj.setText("" + (baseNum - backCount));
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodsHj));

        // The discount line appears for any non-zero discount and reads as free-refund wording
        // when the order total is negative.
        if (saleOrderDetailDTO.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (orderTotal < 0) {
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }

        /**
         * 此前欠款
         */
        String cqT = "此前" + (saleOrderDetailDTO.getCurrentBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance() * -1));
        mTvOrderCq.setText(cqT);
        /**
         * 本单欠款
         */
        String bdT2 = "本单" + (saleOrderDetailDTO.getOrderBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance()) :
                "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance() * -1));
        mTvOrderBd.setText(bdT2);
        String ljT = "累计" + (saleOrderDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance()) :
                "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance() * -1));
        mTvOrderLj.setText(ljT);
        // Account balance type 1 reads as current total debt, any other type as current total
        // credit; the amount is printed as stored.
        if (saleOrderDetailDTO.getAccountBalanceType() == 1) {
            mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
        } else {
            mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
        }


        // The delivery line is hidden for orders without sales lines, though its text is still
        // set.
        if (saleOrderDetailDTO.getClothingDTOList().size() == 0) {
            mTvOrderSend.setVisibility(View.GONE);
        } else {
            mTvOrderSend.setVisibility(View.VISIBLE);
        }
        mTvOrderSend.setText("送货方式：" + saleOrderDetailDTO.getSendAdress());
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + saleOrderDetailDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        // With several payments the real amount line is shown; each payment is listed by
        // PayDetailAdapter in refund wording when the total is negative, and the unpaid line is
        // hidden.
        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {
            if (saleOrderDetailDTO.getPayDTOList().size() > 1) {
                if (orderTotal < 0) {
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                } else {
                    mTvOrderSs.setText("实收金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter showUserAdapter = new PayDetailAdapter(saleOrderDetailDTO.getPayDTOList(), orderTotal < 0);
            mRvPriceDetail.setAdapter(showUserAdapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                if (orderTotal < 0) {
                    mTvPayRemark.setText("退款备注：" + saleOrderDetailDTO.getPayRemark());
                } else {
                    mTvPayRemark.setText("收款备注：" + saleOrderDetailDTO.getPayRemark());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);

            }
        } else {
            // Without payments an empty list is attached and the unpaid or not-refunded zero line
            // is shown instead.
            mTvOrderSs.setVisibility(View.GONE);
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter showUserAdapter = new PayDetailAdapter(new ArrayList<>(), orderTotal < 0);
            mRvPriceDetail.setAdapter(showUserAdapter);
            mTvOrderWf.setVisibility(View.VISIBLE);
            if (orderTotal < 0) {
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("实收金额：￥0.00(未付)");
            }
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {
                if (orderTotal < 0) {
                    mTvPayRemark.setText("退款备注：" + saleOrderDetailDTO.getDebtReason());
                } else {
                    mTvPayRemark.setText("收款备注：" + saleOrderDetailDTO.getDebtReason());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        mTvPayRemark.setVisibility(View.GONE);
        // Settled sequences are listed only when the order has any.
        if (saleOrderDetailDTO.getOrderSeqCheckListDTOList() != null && saleOrderDetailDTO.getOrderSeqCheckListDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter showUserAdapter = new JsAdapter(saleOrderDetailDTO.getOrderSeqCheckListDTOList(), false);
            mRvJs.setAdapter(showUserAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }
    }

    /**
     * 重新设置照片,货号,二维码,订单页脚页眉数据
     */
    private void setPrintData() {
        // Applies the print settings of print type 1 to the capture layout; with no stored
        // settings nothing changes.
        PrintDetailBean printData = Tools.getPrintData(1);//拿到当前配置的数据
        if (printData == null) return;

        //设置货号
        mTvOrderJh.setVisibility(printData.getPrintShotNo() == 1 ? View.VISIBLE : View.GONE);

        //设置单据标题---订单标题
        mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(printData.getBillTitle()) ? View.VISIBLE : View.GONE);
        mTvOrderTitle.setText(printData.getBillTitle());

        //设置店铺logo
        String filePath = SPUtil.getString("kuaishou_image_filepath");
        if (printData.getPrintShopLogo() != 0 && StringUtil.isNotEmpty(filePath)) {
            mIvMd.setVisibility(View.VISIBLE);
            File file = new File(filePath);
            if (file.exists()) {
                float scaleValue = 1.0f;
                switch (printData.getPrintShopLogo()) {
                    case 0://不显示logo
                        break;
                    case 1://默认大小
                        scaleValue = 1.0f;
                        break;
                    case 3://较大
                        scaleValue = 2.0f;
                        break;
                    case 2://稍大
                        scaleValue = 1.5f;
                        break;
                }

                Bitmap bitmap = ImageUtils.getScaleBitmap(file, scaleValue);
                mIvMd.setImageBitmap(bitmap);
            } else {
                mIvMd.setVisibility(View.GONE);
            }
        } else {
            mIvMd.setVisibility(View.GONE);
        }
        //设置欠款余额
        mLlQk.setVisibility(printData.getShowBalance() == 1 ? View.VISIBLE : View.GONE);


        //设置页眉页脚
        String printSys = Tools.getPrintSys();

        switch (printSys) {
            case "":
            case "1"://使用本机模板
                if (StringUtil.isNotEmpty(printData.getPrintHeader()))
                    mTvOrderYm.setText(printData.getPrintHeader());
                else mTvOrderYm.setText("");

                if (StringUtil.isNotEmpty(printData.getPrintFooter()))
                    mTvOrderYj.setText(printData.getPrintFooter());
                else mTvOrderYj.setText("");
                break;
            case "2"://使用个人模板
                if (StringUtil.isNotEmpty(printData.getPersonHeader()))
                    mTvOrderYm.setText(printData.getPersonHeader());
                else mTvOrderYm.setText("");

                if (StringUtil.isNotEmpty(printData.getPersonFooter()))
                    mTvOrderYj.setText(printData.getPersonFooter());
                else mTvOrderYj.setText("");
                break;
            case "3"://同时使用两个模板
                StringBuilder sbHeader = new StringBuilder();
                StringBuilder sbFooter = new StringBuilder();

                if (StringUtil.isNotEmpty(printData.getPrintHeader()))
                    sbHeader.append(printData.getPrintHeader() + "\n");
                if (StringUtil.isNotEmpty(printData.getPersonHeader()))
                    sbHeader.append(printData.getPersonHeader());

                if (StringUtil.isNotEmpty(printData.getPrintFooter()))
                    sbFooter.append(printData.getPrintFooter() + "\n");
                if (StringUtil.isNotEmpty(printData.getPersonFooter()))
                    sbFooter.append(printData.getPersonFooter());

                mTvOrderYm.setText(sbHeader.toString());
                mTvOrderYj.setText(sbFooter.toString());
                break;
            case "4"://两个模板都启用,但是交换位置
                StringBuilder sbHeader1 = new StringBuilder();
                StringBuilder sbFooter1 = new StringBuilder();

                if (StringUtil.isNotEmpty(printData.getPersonHeader()))
                    sbHeader1.append(printData.getPersonHeader() + "\n");
                if (StringUtil.isNotEmpty(printData.getPrintHeader()))
                    sbHeader1.append(printData.getPrintHeader());

                if (StringUtil.isNotEmpty(printData.getPersonFooter()))
                    sbFooter1.append(printData.getPersonFooter() + "\n");
                if (StringUtil.isNotEmpty(printData.getPrintFooter()))
                    sbFooter1.append(printData.getPrintFooter());

                mTvOrderYm.setText(sbHeader1.toString());
                mTvOrderYj.setText(sbFooter1.toString());
                break;
        }

        // Header and footer are then set again from printHf: 1 picks the personal pair, any other
        // value the shop pair.
        if (printData.getPrintHf() == 1) {
            mTvOrderYm.setText(printData.getPersonHeader());
            mTvOrderYj.setText(printData.getPersonFooter());
        } else {
            mTvOrderYm.setText(printData.getPrintHeader());
            mTvOrderYj.setText(printData.getPrintFooter());
        }


        //设置二维码
        List<UpdatePrintSettingQrcodeDTO> mQrcodeDTOList = new ArrayList<>();

        // The personal or the shop QR list is used, and the goods-lookup code is appended as one
        // more entry when enabled.
        if (printData.getPrintPersonQrCode() == 1) {//个人二维码
            mQrcodeDTOList.addAll(printData.getPersonQrcodeDTOList());
        } else {//机构二维码
            mQrcodeDTOList.addAll(printData.getQrcodeDTOList());
        }

        UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
        if (printData.isPrintHuochacha()) {//判断是否启用了货查查
            qrcodeDTO.setQrcodeConnent(printData.getHuochachaQrcode());
            qrcodeDTO.setRemark("扫码查货");
            mQrcodeDTOList.add(qrcodeDTO);
        }

        // Slots are filled for one to four codes at 90 dp each; with five or more, no branch
        // matches and the slots keep their previous state.
        int size = mQrcodeDTOList.size();
        int wh = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);

        if (size == 0) {
            mLlImage.setVisibility(View.GONE);
        } else if (size == 1) {
            mLlImage.setVisibility(View.VISIBLE);
            mLlIv1.setVisibility(View.VISIBLE);
            mLlIv2.setVisibility(View.GONE);
            mLlIv3.setVisibility(View.GONE);
            mLlIv4.setVisibility(View.GONE);

            UpdatePrintSettingQrcodeDTO q1 = mQrcodeDTOList.get(0);//取出第一个
            // The content is padded by PrintUtils.getStringWithSpace to PrintConstant.StringLength
            // before encoding; a Glide failure is logged and leaves the slot without its image.
            Bitmap bitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            if (StringUtil.isNotEmpty(q1.getRemark())) mTv1.setText(q1.getRemark());
            else mTv1.setText("");

            try {
                Glide.with(AppHolder.getApplicationContext())
                        .load(bitmap)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mIv1);
            } catch (Exception e) {
                LogUtil.e("===image_error", e.getMessage());
            }
        } else if (size == 2) {
            mLlImage.setVisibility(View.VISIBLE);
            mLlIv1.setVisibility(View.VISIBLE);
            mLlIv2.setVisibility(View.VISIBLE);
            mLlIv3.setVisibility(View.GONE);
            mLlIv4.setVisibility(View.GONE);

            UpdatePrintSettingQrcodeDTO q1 = mQrcodeDTOList.get(0);
            UpdatePrintSettingQrcodeDTO q2 = mQrcodeDTOList.get(1);

            Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(q2.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            if (StringUtil.isNotEmpty(q1.getRemark())) mTv1.setText(q1.getRemark());
            else mTv1.setText("");

            if (StringUtil.isNotEmpty(q2.getRemark())) mTv2.setText(q2.getRemark());
            else mTv2.setText("");

            try {
                Glide.with(AppHolder.getApplicationContext()).load(bitmap1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
            } catch (Exception e) {
                LogUtil.e("===image_error", e.getMessage());
            }
        } else if (size == 3) {
            mLlImage.setVisibility(View.VISIBLE);
            mLlIv1.setVisibility(View.VISIBLE);
            mLlIv2.setVisibility(View.VISIBLE);
            mLlIv3.setVisibility(View.VISIBLE);
            mLlIv4.setVisibility(View.GONE);

            UpdatePrintSettingQrcodeDTO q1 = mQrcodeDTOList.get(0);
            UpdatePrintSettingQrcodeDTO q2 = mQrcodeDTOList.get(1);
            UpdatePrintSettingQrcodeDTO q3 = mQrcodeDTOList.get(2);

            Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(q2.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(q3.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            if (StringUtil.isNotEmpty(q1.getRemark())) mTv1.setText(q1.getRemark());
            else mTv1.setText("");

            if (StringUtil.isNotEmpty(q2.getRemark())) mTv2.setText(q2.getRemark());
            else mTv2.setText("");

            if (StringUtil.isNotEmpty(q3.getRemark())) mTv3.setText(q3.getRemark());
            else mTv3.setText("");

            try {
                Glide.with(AppHolder.getApplicationContext()).load(bitmap1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
            } catch (Exception e) {
                LogUtil.e("===image_error", e.getMessage());
            }
        } else if (size == 4) {
            mLlImage.setVisibility(View.VISIBLE);
            mLlIv1.setVisibility(View.VISIBLE);
            mLlIv2.setVisibility(View.VISIBLE);
            mLlIv3.setVisibility(View.VISIBLE);
            mLlIv4.setVisibility(View.VISIBLE);

            UpdatePrintSettingQrcodeDTO q1 = mQrcodeDTOList.get(0);
            UpdatePrintSettingQrcodeDTO q2 = mQrcodeDTOList.get(1);
            UpdatePrintSettingQrcodeDTO q3 = mQrcodeDTOList.get(2);
            UpdatePrintSettingQrcodeDTO q4 = mQrcodeDTOList.get(3);

            Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(q2.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(q3.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            Bitmap bitmap4 = Tools.createQRImage(PrintUtils.getStringWithSpace(q4.getQrcodeConnent(), PrintConstant.StringLength), wh, wh);
            if (StringUtil.isNotEmpty(q1.getRemark())) mTv1.setText(q1.getRemark());
            else mTv1.setText("");

            if (StringUtil.isNotEmpty(q2.getRemark())) mTv2.setText(q2.getRemark());
            else mTv2.setText("");

            if (StringUtil.isNotEmpty(q3.getRemark())) mTv3.setText(q3.getRemark());
            else mTv3.setText("");

            if (StringUtil.isNotEmpty(q4.getRemark())) mTv4.setText(q4.getRemark());
            else mTv4.setText("");

            try {
                Glide.with(AppHolder.getApplicationContext()).load(bitmap1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                Glide.with(AppHolder.getApplicationContext()).load(bitmap4).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
            } catch (Exception e) {
                LogUtil.e("===image_error", e.getMessage());
            }
        }
    }

    /**
     * 分享图片至微信好友,企业微信,微信群组
     */
    private void setShareData() {
        // Captures the detail scroll view on the main thread, then compresses and saves it on an
        // io thread, and shares the saved path back on the main thread; it does nothing once the
        // subscription holder is gone.
        if (mMainSubscription == null) return;
        showDialog();

        //截取详情页生成图片
        mBitmap = Tools.getBitmapByView(mNestedScrollView);

        mMainSubscription
                .add(Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // Images over 10 MB (10,485,760 bytes) are compressed toward that size
                        // before saving.
                        if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {//如果图片超过10M
                            //压缩图片
                            mBitmap = ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024L);
                        }

                        //保存,返回保存图片的路径
                        String filePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);

                        emitter.onNext(filePath);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            //判断是不是有多渠道分享的权限
                            String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");

                            if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                                //能分享至多个渠道
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        mSharePop.dismiss();
                                        Platform.ShareParams sp = new Platform.ShareParams();
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(path);

                                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                        // The popup path checks that the WeChat client is
                                        // installed before sharing and shows a toast otherwise.
                                        if (wechat.isClientValid()) {
                                            wechat.share(sp);
                                        } else {
                                            ToastUtils.showShort("没有安装微信");
                                        }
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
                                //不能分享到多渠道,直接调起微信
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);

                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                wechat.share(sp);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failure in capture or save is logged and the progress dialog closed,
                        // with no toast.
                        LogUtil.e("===========RX", e.getMessage());
                        hideDialog();
                    }
                }));
    }

    @Override
    public void getImageClothing(String clothingId) {
        mIProcureOrderDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * Fills the two-slot mini preview: two sales lines when there are at least two, one sale plus
     * the first return when there is one sale, otherwise up to two returns. Returns show negated
     * quantities and totals.
     */
    private void setMiniData(SaleOrderDetailDTO saleOrderDetailDTO) {
        //总数
        int allNum = 0;
        double allPrice = 0d;

        //总退货
        int allRNum = 0;
        double allRPrice = 0d;
        // The DTO comes from mPuJson, so back-list and linked-return lines are counted separately
        // without overlap.
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            allNum += clothingDTO.getSubQty();
            allPrice += clothingDTO.getSubAmount();
        }

        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
            allRNum += clothingDTO.getSubQty();
            allRPrice += clothingDTO.getSubAmount();
        }

        if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
            for (ReturnClothingDetailDTO rcd : saleOrderDetailDTO.getReturnClothingDTOList()) {
                for (SaleOrderShowDetailClothingDTO clothingDTO : rcd.getReturnClothingDTOList()) {
                    allRNum += clothingDTO.getSubQty();
                    allRPrice += clothingDTO.getSubAmount();
                }
            }
        }
        if (saleOrderDetailDTO.getClothingDTOList().size() >= 2) {
            mLlMini1.setVisibility(View.VISIBLE);
            mLlMini2.setVisibility(View.VISIBLE);
            //取销售的前两件
            SaleOrderShowDetailClothingDTO clothingDTO = saleOrderDetailDTO.getClothingDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

            int subNum = 0;
            double price = 0d;

            int dNum = 0, tNum = 0;
            // A slot's quantity sums its rows and uses the last row's price, e.g. three rows of 2
            // at 50 give "6 x ￥50 = ￥300" before Tools.get2Number formatting. Packed rows add
            // their pack counts instead, e.g. 2 and 1 packs of 6 read "(3包x6)".
            for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                subNum += detailDTO.getQty();
                price = Double.valueOf(detailDTO.getPrice().toString());
                if (detailDTO.getPackNum() > 1) {
                    dNum = detailDTO.getPackNum();
                    tNum = tNum + detailDTO.getTotalPack();
                }
            }

            String s;

            if (tNum > 0) {
                s = "(" + tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            } else {
                s = subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            }

            mTvMiniCNum1.setText(Html.fromHtml(s));


            clothingDTO = saleOrderDetailDTO.getClothingDTOList().get(1);

            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini2);
            mTvMiniC2.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

            subNum = 0;
            price = 0d;
            dNum = 0;
            tNum = 0;

            for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                subNum += detailDTO.getQty();
                price = Double.valueOf(detailDTO.getPrice().toString());
                if (detailDTO.getPackNum() > 1) {
                    dNum = detailDTO.getPackNum();
                    tNum = tNum + detailDTO.getTotalPack();
                }
            }

            if (tNum > 0) {
                s = "(" + tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            } else {
                s = subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            }

            mTvMiniCNum2.setText(Html.fromHtml(s));

        } else if (saleOrderDetailDTO.getClothingDTOList().size() == 1) {
            mLlMini1.setVisibility(View.VISIBLE);
            //显示一件
            SaleOrderShowDetailClothingDTO clothingDTO = saleOrderDetailDTO.getClothingDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

            int subNum = 0;
            double price = 0d;

            int dNum = 0, tNum = 0;
            for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                subNum += detailDTO.getQty();
                price = Double.valueOf(detailDTO.getPrice().toString());
                if (detailDTO.getPackNum() > 1) {
                    dNum = detailDTO.getPackNum();
                    tNum = tNum + detailDTO.getTotalPack();
                }
            }

            String s;

            if (tNum > 0) {
                s = "(" + tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            } else {
                s = subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(subNum * price);
            }

            mTvMiniCNum1.setText(Html.fromHtml(s));
            //显示退货
            List<SaleOrderShowDetailClothingDTO> rClothingDTOS = new ArrayList<>();
            if (saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
                rClothingDTOS.addAll(saleOrderDetailDTO.getBackClothingDTOList());
            }

            if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
                for (ReturnClothingDetailDTO rcd : saleOrderDetailDTO.getReturnClothingDTOList()) {
                    rClothingDTOS.addAll(rcd.getReturnClothingDTOList());
                }
            }

            if (rClothingDTOS.size() > 0) {
                mLlMini2.setVisibility(View.VISIBLE);

                clothingDTO = rClothingDTOS.get(0);

                GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini2);
                mTvMiniC2.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

                subNum = 0;
                price = 0d;
                dNum = 0;
                tNum = 0;
                for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                    subNum += detailDTO.getQty();
                    price = Double.valueOf(detailDTO.getPrice().toString());
                    if (detailDTO.getPackNum() > 1) {
                        dNum = detailDTO.getPackNum();
                        tNum = tNum + detailDTO.getTotalPack();
                    }
                }

                if (tNum > 0) {
                    // Return slots negate pack and piece counts and the subtotal, e.g. 2 returned
                    // at 40 read "-2 x ￥40 = ￥-80".
                    s = "(" + -1 * tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                } else {
                    s = -1 * subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                }

                mTvMiniCNum2.setText(Html.fromHtml(s));
            } else {
                mLlMini2.setVisibility(View.GONE);
            }
        } else {
            //0件销售显示2件退货
            List<SaleOrderShowDetailClothingDTO> rClothingDTOS = new ArrayList<>();
            if (saleOrderDetailDTO.getBackClothingDTOList().size() > 0) {
                rClothingDTOS.addAll(saleOrderDetailDTO.getBackClothingDTOList());
            }

            if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
                for (ReturnClothingDetailDTO rcd : saleOrderDetailDTO.getReturnClothingDTOList()) {
                    rClothingDTOS.addAll(rcd.getReturnClothingDTOList());
                }
            }

            if (rClothingDTOS.size() >= 2) {
                mLlMini1.setVisibility(View.VISIBLE);
                mLlMini2.setVisibility(View.VISIBLE);
                //取退货的前两件
                SaleOrderShowDetailClothingDTO clothingDTO = rClothingDTOS.get(0);
                GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini1);
                mTvMiniC1.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

                int subNum = 0;
                double price = 0d;

                int dNum = 0, tNum = 0;
                for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                    subNum += detailDTO.getQty();
                    price = Double.valueOf(detailDTO.getPrice().toString());
                    if (detailDTO.getPackNum() > 1) {
                        dNum = detailDTO.getPackNum();
                        tNum = tNum + detailDTO.getTotalPack();
                    }
                }

                String s;

                if (tNum > 0) {
                    s = "(" + -1 * tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                } else {
                    s = "" + -1 * subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                }

                mTvMiniCNum1.setText(Html.fromHtml(s));


                clothingDTO = rClothingDTOS.get(1);

                GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini2);
                mTvMiniC2.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

                subNum = 0;
                price = 0d;
                dNum = 0;
                tNum = 0;

                for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                    subNum += detailDTO.getQty();
                    price = Double.valueOf(detailDTO.getPrice().toString());
                    if (detailDTO.getPackNum() > 1) {
                        dNum = detailDTO.getPackNum();
                        tNum = tNum + detailDTO.getTotalPack();
                    }
                }

                if (tNum > 0) {
                    s = "(" + -1 * tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                } else {
                    s = "" + -1 * subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                }

                mTvMiniCNum2.setText(Html.fromHtml(s));
            } else if (rClothingDTOS.size() == 1) {
                mLlMini1.setVisibility(View.VISIBLE);
                mLlMini2.setVisibility(View.GONE);

                SaleOrderShowDetailClothingDTO clothingDTO = rClothingDTOS.get(0);
                GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), clothingDTO.getImageUrl(), mIvMini1);
                mTvMiniC1.setText(clothingDTO.getClothingNo() + " " + clothingDTO.getClothingName());

                int subNum = 0;
                double price = 0d;

                int dNum = 0, tNum = 0;
                for (SaleOrderDetailClothingDTO detailDTO : clothingDTO.getDetailClothingDTOList()) {
                    subNum += detailDTO.getQty();
                    price = Double.valueOf(detailDTO.getPrice().toString());
                    if (detailDTO.getPackNum() > 1) {
                        dNum = detailDTO.getPackNum();
                        tNum = tNum + detailDTO.getTotalPack();
                    }
                }

                String s;

                if (tNum > 0) {
                    s = "(" + -1 * tNum + "包x" + dNum + ") x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                } else {
                    s = "" + -1 * subNum + " x <font color=\"#E48E05\">￥" + Tools.get2Number(price).toString() + "</font> = ￥" + Tools.get2Number(-1 * subNum * price);
                }

                mTvMiniCNum1.setText(Html.fromHtml(s));
                mTvMiniCNum1.setText(Html.fromHtml(s));

            } else {
                mLlMini1.setVisibility(View.GONE);
                mLlMini2.setVisibility(View.GONE);
            }
        }

        // Totals net out returns: sales 10 and returns 2 give 8 pieces; the amount is sales plus
        // extra, minus derate, minus the absolute return amount.
        mTvMiniNum.setText("本单数量:" + (allNum - allRNum));
        mTvMiniPrice.setText("本单金额:￥" + Tools.get2Number(allPrice + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount() - Math.abs(allRPrice)));
        //欠款
        if (saleOrderDetailDTO.getCurrentBalance() >= 0) {
            //欠款
            mTvMiniAccount.setText("此前欠款:￥" + Tools.get2Number(saleOrderDetailDTO.getCurrentBalance()));
        } else {
            //余款
            mTvMiniAccount.setText("此前余额:￥" + Tools.get2Number(Math.abs(saleOrderDetailDTO.getCurrentBalance())));
        }

        //欠款
        if (saleOrderDetailDTO.getAccountBalanceType() == 1) {
            mTvMiniCurrent.setText("现总欠款:￥" + Tools.get2Number(saleOrderDetailDTO.getAccountBalance()));
        } else {
            //余款
            mTvMiniCurrent.setText("现总余额:￥" + Tools.get2Number(saleOrderDetailDTO.getAccountBalance()));
        }

        mTvMiniDate.setText(saleOrderDetailDTO.getOrderDate());
    }

    /**
     * 判断打印权限，没有则申请权限，有则更新打印次数
     */
    private void checkPrint(boolean addNum) {
        // An empty permission value skips the count update and starts the Bluetooth print at once.
        if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印销售单"))) {
            initPermission();
        } else {
            OrderIdForm orderIdForm = new OrderIdForm();
            orderIdForm.setOrderId(printFromData.getId());
            mIProcureOrderDetailPresenter.updatePrintNum(orderIdForm,addNum);
        }
    }


    /**
     * 申请权限，需要读写手机存储权限
     */
    private void shareImg() {
        // After storage access is granted, the capture runs 2500 ms later, posted on the
        // goods-detail list. Only a permanently denied write permission shows the settings prompt.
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
            public void onRequestPermissionNeverDenied(String permissionName) {
                if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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
    }


    private void shareMini() {
        // Parses mPuJson again, fills the mini preview first so its views are populated, then
        // requests the share data; getShareMiniSuccess captures mLlMini. A failed parse is only
        // logged.
        OrderIdBean orderIdBean = new OrderIdBean();
        orderIdBean.setShotDbName(KuaiShouAppHolder.getShowDbName());
        SaleOrderDetailDTO saleOrderDetailDTO = JsonUtil.fromJson(mPuJson, SaleOrderDetailDTO.class);
        if (saleOrderDetailDTO != null) {
            orderIdBean.setOrderId(saleOrderDetailDTO.getOrderId());
            //先设置小程序
            setMiniData(saleOrderDetailDTO);
            mIProcureOrderDetailPresenter.getShareMini(orderIdBean, saleOrderDetailDTO);
        } else {
            LogUtil.e(getClass().toString(), "saleOrderDetailDTO is null");
        }
    }

    /**
     * Opens 客户统计 for the order's customer, with comm_close set.
     */
    private void jumpToCsr() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getCsrCustomerId());
        bundle.putBoolean("comm_close", true);
        MineItemTest mit = new MineItemTest();
        mit.setName("客户统计");
        mit.setBundle(bundle);
        AppHolder.getEventBus().onNext(mit);
    }

    /**
     * 跳转到销售页面
     */
    private void jumpToXsd() {
        if (mSingleDTO != null) {
            if (mSingleDTO.getReturnCount() == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", mSingleDTO.getReturnId());
                SelectFragmentEvent mit = new SelectFragmentEvent();
                mit.setName("销售详情");
                mit.setBundle(bundle);
                AppHolder.getEventBus().onNext(mit);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("comm_data", mSingleDTO.getOrderId());
                SelectFragmentEvent mit = new SelectFragmentEvent();
                mit.setName("退欠详情列表");
                mit.setBundle(bundle);
                AppHolder.getEventBus().onNext(mit);
            }
        }
    }

    /**
     * 跳转订单详情
     */
    private void jumpToPreDetailFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getPreOrderId());
        MineItemTest mit = new MineItemTest();
        mit.setName("订单详情");
        mit.setBundle(bundle);
        AppHolder.getEventBus().onNext(mit);
    }

    /**
     * Both inbound targets get this order id and comm_data_2 set to 2.
     */
    private void jumpToInputOrderFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getOrderId());
        bundle.putInt("comm_data_2", 2);
        MineItemTest mis = new MineItemTest();
        mis.setBundle(bundle);
        mis.setName("单据入库");
        AppHolder.getEventBus().onNext(mis);
    }

    private void jumpToInputOrderListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getOrderId());
        bundle.putInt("comm_data_2", 2);
        MineItemTest mis = new MineItemTest();
        mis.setBundle(bundle);
        mis.setName("入库详情列表");
        AppHolder.getEventBus().onNext(mis);
    }

    /**
     * 获取权限文本
     */
    private String getPermissionTxt(String permissionName) {
        if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getString(R.string.set_storare_permission);
        } else if (permissionName.equals(Manifest.permission.CAMERA)) {
            return getString(R.string.set_permission_camera);
        } else if (permissionName.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return getString(R.string.set_local_camera);
        }
        return getString(R.string.set_permission_camera);
    }

    @Override
    public void addImageFail() {
    }

    /**
     * Share chooser built on the shared two-button popup layout, relabeled as image share and mini
     * share; it is measured once while built, so showUp can place it before it is drawn.
     */
    private class SharePopWindow extends PopupWindow {

        private final int mPopupHeight;
        private final int mPopupWidth;

        public SharePopWindow(Context context) {
            super(context);

            @SuppressLint("InflateParams")
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.other_editor_pop, null);

            setContentView(v);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            // Measuring with UNSPECIFIED gives the content's natural size, which showUp uses for
            // placement.
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = v.getMeasuredHeight();
            mPopupWidth = v.getMeasuredWidth();

            TextView tvEditorType = v.findViewById(R.id.tv_editor_type);
            tvEditorType.setText("分享图片");
            tvEditorType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    shareImg();
                }
            });

            TextView tvDeleteType = v.findViewById(R.id.tv_delete_type);
            tvDeleteType.setText("分享小程序");
            tvDeleteType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    shareMini();
                }
            });
        }

        /**
         * Places the popup so its horizontal centre sits at the anchor's left edge and its bottom
         * at the anchor's top, e.g. an anchor at (400, 1500) with a 200 x 120 popup shows at (300,
         * 1380).
         */
        public void showUp(View anchor) {
            int[] anchorPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);
            showAtLocation(anchor, Gravity.NO_GRAVITY, anchorPos[0] - mPopupWidth / 2, anchorPos[1] - mPopupHeight);
        }
    }

    /**
     * Address popup on the same two-button layout: copy puts the delivery address on the
     * clipboard, and edit opens the address picker.
     */
    private class EditorPopWindow extends PopupWindow {

        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(Context context) {
            super(context);

            @SuppressLint("InflateParams")
            View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.other_editor_pop, null);

            setContentView(v);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = v.getMeasuredHeight();
            mPopupWidth = v.getMeasuredWidth();

            TextView tvEditorType = v.findViewById(R.id.tv_editor_type);
            tvEditorType.setText("复制");
            tvEditorType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotEmpty(mTvSendAddress.getText().toString())){
                        SystemManageUtil.initClipboard(getActivity(), mTvSendAddress.getText().toString());
                    }else{
                        ToastUtils.showShort("送货收货地址为空，复制失败");
                    }
                    dismiss();
                }
            });

            TextView tvDeleteType = v.findViewById(R.id.tv_delete_type);
            tvDeleteType.setText("修改");
            tvDeleteType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without an order loaded the popup just closes.
                    if (mSingleDTO == null) {
                        dismiss();
                        return;
                    }
                    Bundle bundle = new Bundle();
                    // from_view 9 and comm_id set to this order are the values the
                    // SelectDeliveryEvent handler in initView checks for, so the picked address
                    // comes back to this screen.
                    bundle.putInt("from_view", 9);
                    bundle.putString("csr_id", mSingleDTO.getCsrCustomerId());
                    bundle.putInt("csr_item", mSingleDTO.getDefaultSend());
                    bundle.putString("comm_id", mPid);
                    SelectDeliveryEvent selectDeliveryEvent = null;
                    // Send type 4 passes the structured name, tel and detail; any other type
                    // passes the address as plain text.
                    if(mSingleDTO.getSendType() == 4){
                        SendAddressBean addressBean = new SendAddressBean();
                        addressBean.setAdressName(mSingleDTO.getAdressName());
                        addressBean.setAdressTel(mSingleDTO.getAdressTel());
                        addressBean.setAdressDetail(mSingleDTO.getAdressDetail());
                        selectDeliveryEvent = new SelectDeliveryEvent(0,addressBean,9);
                    }else{
                        selectDeliveryEvent = new SelectDeliveryEvent(0,mSingleDTO.getSendAdress(),9);
                    }
                    selectDeliveryEvent.setSendType(mSingleDTO.getSendType());
                    bundle.putSerializable("SELECT_DELIVERY_EVENT",selectDeliveryEvent);

                    MineItemTest item = new MineItemTest();
                    item.setName("地址选择");
                    item.setBundle(bundle);
                    AppHolder.getEventBus().onNext(item);
                    dismiss();
                }
            });
        }

        /**
         * Same placement rule as SharePopWindow.showUp: centred on the anchor's left edge and
         * directly above it.
         */
        public void showUp(View anchor) {
            int[] anchorPos = new int[2];
            anchor.getLocationOnScreen(anchorPos);
            showAtLocation(anchor, Gravity.NO_GRAVITY, anchorPos[0] - mPopupWidth / 2, anchorPos[1] - mPopupHeight);
        }
    }

}
