/*
 * Shows one pushed product document (the 推款单) inside a fragment and drives every action on it:
 * loading, cancelling, copying, Bluetooth printing and sharing to WeChat. The presenter loads the
 * document and calls back into getDetailSuccess, which saves it as mSingleDTO. The same callback
 * serializes it into the JSON strings mPuJson and msgJson that the copy, print and share paths
 * read later. Navigation to other pages goes out as MineItemTest objects with a name and a Bundle,
 * posted on the app event bus. Other screens' refresh events come back on the same bus and reload
 * the detail. A second layout, the order snapshot, is filled by setDetailData and setPrintData,
 * captured as a bitmap by setShareData, and the mini-program card is filled by setMiniData.
 */
package link.kuaishou.v.mine.kdb.pltk;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;

import android.Manifest;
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
import link.kuaishou.adapter.PltkDetailAdapter;
import link.kuaishou.adapter.PreSeqAdapter;
import link.kuaishou.adapter.ProPayDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.ClosePltkListEvent;
import link.kuaishou.m.event.CopyPltkEvent;
import link.kuaishou.m.event.OrderDataRefresh;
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
import link.kuaishou.m.saleorder.PushSingleDTO;
import link.kuaishou.m.saleorder.QuotationClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.kdb.IPltkDetailInterface;
import link.kuaishou.p.mine.kdb.PltkDetailPresenter;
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
 * The fragment is both the view half of the presenter contract and the single click handler.
 * onClick tells the buttons apart by view id, so each new button must be registered with
 * setOnClickListener(this) in initView and given a branch in onClick.
 */
public class PltkDetailFragment extends BaseFragment implements IPltkDetailInterface.IPreOrderDetailView, View.OnClickListener{
    private NestedScrollView mNestedScrollView;
    private ImageView mIv1, mIv2, mIv3, mIv4, mIvMini1, mIvMini2, mIvMenuSend, mIvOrderCancel;
    private TextView mTv1, mTv2, mTv3, mTv4;
    private LinearLayout mLlMini;
    private View mLlMini1, mLlMini2;
    private TextView mTvMiniNum, mTvMiniPrice, mTvMiniAccount, mTvMiniCurrent;
    private TextView mTvMiniC1, mTvMiniCNum1, mTvMiniC2, mTvMiniCNum2, mTvMiniDate;
    private View mFlPDetail, mFlShare, mLlFj;
    private TextView mTvGyName;
    private TextView mTvGyPhone, mTvShareBNum;
    private TextView mTvHjPrice;
    private TextView mTvBNum;
    private TextView mTvHj, mTvBdhj;
    private TextView mTvFjje, mTvYhje, mTvSfje, mTvQkLabel;
    private TextView mTvGyqk;
    private TextView mTvGydz;
    private TextView mTvDjbh;
    private TextView mTvJydh, mTvZdr;
    private TextView mTvYwrq;
    private TextView mTvRemark, mTvAddImg, mTvSkRemark;
    private TextView mIvCgEdt, mIvBd;
    private View mLlFjInfo, mLlYhje, mLlSfje, mLlSkRemark;
    private RecyclerView mRvGoods, mRvPay, mRvSeq, mRvImg;
    private RecyclerView mRvJs, mRvPriceDetail, mRvGoodsDetail;
    private View mLlHjInfo;
    private TextView mTvTnum, mTvXnum, mTvTnumLabel, mTvXnumLabel;
    private CommImageAdapter mImageAdapter;
    private View mNsvPre, mNoPlayout, mLlImage, mLlIv1, mLlIv2, mLlIv3, mLlIv4;

    private BlueTools blueTools;
    private SharePop mSharePop;
    private EditorPopWindow mEditorPopWindow;
    private PreSeqAdapter mPreSeqAdapter;
    private ProPayDetailAdapter mProPayDetailAdapter;
    private PltkDetailAdapter mProOrderDetailAdapter;
    private IPltkDetailInterface.IPreOrderDetailPresenter mIProcureOrderDetailPresenter;
    /**
     * Request form carrying the push id from the arguments. It is reused for every reload, for
     * "all in" and for cancel-from-menu, so those calls all target the same document.
     */
    private OrderIdForm mPurchaseIdForm;
    private TextView mTvStatus, mTvR1, mTvR2, mTvR3;
    private View mLlMenu, mLldh;
    private TextView mTvDh, mTvJsr, mTvOrderBdje;
    private MoreTextPop mCommPopBlue;
    /**
     * Push id from the "comm_data" argument, or "" if the key is absent. The cancel-retry dialogs
     * build fresh forms from it instead of reusing mPurchaseIdForm.
     */
    private String mPid;
    private TextView mTvSendAddress;
    private CopyOrderPopWindow mCopyOrderPopWindow;
    /**
     * Snapshot of the order layout made by setShareData. The background task may replace it with a
     * compressed copy, and onDestroy drops the reference.
     */
    private Bitmap mBitmap;
    /**
     * Copies still to print in the current Bluetooth job. It is loaded from print settings in
     * blueIsOpen and counted down in printFinish.
     */
    private int printNum;
    private View mLlCancelInfo;
    private TextView mTvCxr, mTvCxsj;
    /**
     * Last document delivered by getDetailSuccess. It is null until the first successful load,
     * which is why several click branches test it before use.
     */
    private PushSingleDTO mSingleDTO;
    private RxPermissions rxPermissions;
    /**
     * PrintFromData wrapper (type 17, id = push id, data = mPuJson) as JSON. It is what
     * BlueTools.check and the Bluetooth search screen receive, and an empty value blocks printing.
     */
    private String msgJson;
    private PrintFromData printFromData;
    private int mOrderStatus, mDebt, mHandFinish;
    private View mFlSharePrint;
    /**
     * Set from the "from_list" argument. It decides whether "copy" reuses an open list screen
     * through CopyPltkEvent or opens a new batch-push page.
     */
    private boolean mFromList;
    /**
     * Whole document as JSON, set together with mSingleDTO in getDetailSuccess. A non-empty value
     * therefore also means mSingleDTO is set, which the share and copy paths rely on.
     */
    private String mPuJson;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * WeChat OpenSDK handle created in regToWx. getShareMiniSuccess sends the mini-program message
     * through it.
     */
    private IWXAPI api;
    //订单
    private TextView mTvOrderNo, mTvOrderDate, mTvOrderCus, mTvOrderSend, mTvOrderRemark;
    private TextView mTvOrderTitle, mTvOrderYm, mTvOrderCusName, mTvOrderPhone;
    private View mLlQk;
    private TextView mTvOrderYj, mTvOrderGoodsHj, mTvOrderFjf, mTvOrderHj, mTvOrderPrice, mTvOrderYh, mTvOrderWf, mTvOrderSs, mTvOrderCq, mTvOrderBd, mTvOrderLj, mTvOrderXz;
    private TextView mTvPayRemark;

    /**
     * Creates the WeChat API object for APP_ID and registers the app with WeChat. This must happen
     * before api.sendReq is used in getShareMiniSuccess.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        // 将应用的APP_ID注册到微信
        api.registerApp(APP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root element are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.pltk_detail_fragment, null);
        // Runs on every view creation, so a recreated view gets a freshly registered api instance.
        regToWx();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RxPermissions and the presenter are created before initView because initView may call
        // mIProcureOrderDetailPresenter.getDetail and initPermission later needs rxPermissions.
        // Swapping the order would make that first call hit a null presenter.
        rxPermissions = new RxPermissions(getActivity());
        mIProcureOrderDetailPresenter = new PltkDetailPresenter(this);
        initView();
        initOrderView(view);
    }

    /**
     * Looks up the detail views and wires the lists and adapters. It reads the arguments to issue
     * the first load, registers click handlers, and subscribes to bus events that trigger reloads.
     */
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

        // Attached images show in a three-column grid. The adapter starts empty and is refilled by
        // setNewData when a document with images arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(gridLayoutManager);
        mImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvImg.setAdapter(mImageAdapter);

        mRvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        mRvSeq.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPreSeqAdapter = new PreSeqAdapter(new ArrayList<>());
        mRvSeq.setAdapter(mPreSeqAdapter);
        // The sequence list only reacts to the child view tv_check. It publishes a "客户收款"
        // navigation item whose bundle carries from_view 6 and that row's sequence id.
        mPreSeqAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_check) {
                    // The row's data is read from the adapter at click time, so position indexes
                    // the currently shown list.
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

        mProPayDetailAdapter = new ProPayDetailAdapter(new ArrayList<>(), false);
        mRvPay.setAdapter(mProPayDetailAdapter);

        // Tapping an image opens the preview with every image URL in the adapter and starts at the
        // tapped index. For example, tapping the third of five images passes the five URLs and
        // position 2.
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> imgs = new ArrayList<>();
                for (SaleOrderImageDTO saleImage : mImageAdapter.getData()) {
                    imgs.add(saleImage.getImageUrl());
                }
                KsImagePreActivity.ImagePreHasPosition(getActivity(), imgs, position);
            }
        });
        // The first load is issued only when arguments exist. Without them mPurchaseIdForm stays
        // null and nothing is requested.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // The push id defaults to "" when "comm_data" is missing, so OrderIdForm receives an
            // empty id instead of null.
            mPid = bundle.getString("comm_data", "");
            int from = bundle.getInt("from_view", -1);
            mFromList = bundle.getBoolean("from_list");
            // from_view 6 hides the supplier-reconciliation link tv_gydz, so its click branch
            // cannot be reached from that entry point.
            if (from == 6) {
                mTvGydz.setVisibility(View.GONE);
            }
            mPurchaseIdForm = new OrderIdForm();
            mPurchaseIdForm.setPushId(mPid);
            // Initial load passes true, as do the reloads after an action succeeds. The bus-driven
            // refreshes below pass false.
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
        }
        mIvCgEdt = xFindViewById(R.id.iv_cg_edt);
        mFlShare = xFindViewById(R.id.fl_share);
        mLlFj = xFindViewById(R.id.ll_fj);


        // All of these go to onClick. Each must have a matching id branch there, or the tap is
        // silently ignored.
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

        // Four refresh events from other screens each reload the current document with the flag
        // false. The subscriptions are kept in mMainSubscription, the container the base fragment
        // supplies.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class).subscribe(event -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(event -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshCusOweEvent.class).subscribe(event -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshPreOrderEvent.class).subscribe(event -> {
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));
        // Only BlueOpenEvent values whose from is 7 are handled, the same tag passed to the
        // BlueTools constructor in initPermission. The handler resumes the pending print check
        // with the current msgJson.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(event -> {
            if (event.getFrom() == 7) {
                blueTools.check(msgJson);
            }
        }));
    }

    /**
     * Presenter callback with a loaded document. It first builds the print payload, then applies
     * the cancel state, and then fills the header, goods list, remark and attachment views. Any
     * earlier view state not touched here stays as it was.
     */
    @Override
    public void getDetailSuccess(PushSingleDTO singleDTO) {
        mOrderStatus = singleDTO.getCancelStatus();
        // The full document JSON feeds the copy actions and, wrapped, the print payload.
        // Serializing it here keeps both in step with the last load.
        mPuJson = JsonUtil.toJson(singleDTO);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setId(singleDTO.getPushId());
        // Type 17 and the push id travel with the data so the print side and BlueSearchActivity
        // (through goToBlueSearch) know which document they print.
        printFromData.setType(17);
        msgJson = JsonUtil.toJson(printFromData);
        // Cancel status 1 means the document is revoked (已撤销). It shows the cancelled stamp and
        // the canceller row and hides the edit button and the share/print bar.
        mIvOrderCancel.setVisibility(singleDTO.getCancelStatus() == 1 ? View.VISIBLE : View.GONE);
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
            mLlCancelInfo.setVisibility(View.GONE);
        }
        mSingleDTO = singleDTO;
        mTvGyName.setText(mSingleDTO.getCsrCustomerName());
        mTvGyPhone.setText(mSingleDTO.getCsrCustomerMobile());
        // A new adapter is built on every load, with the fragment passed in as its callback. The
        // goods list therefore always reflects the latest document.
        mProOrderDetailAdapter = new PltkDetailAdapter(mSingleDTO.getClothingDTOList(), this);
        mRvGoods.setAdapter(mProOrderDetailAdapter);
        // The style count is written only when the list exists. A null list leaves the previous
        // count text in place.
        if (mSingleDTO.getClothingDTOList() != null) {
            mTvHj.setText(mSingleDTO.getClothingDTOList().size() + "");
        }
        mTvDjbh.setText(mSingleDTO.getPushNo());
        mTvJsr.setText(mSingleDTO.getCustomerName());
        mTvYwrq.setText(mSingleDTO.getPushDate());
        // A non-empty remark goes through Tools.setTextLink. An empty one clears the view so a
        // reload does not leave the old remark behind.
        if (StringUtil.isNotEmpty(mSingleDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mTvRemark, mSingleDTO.getRemark());
        } else {
            mTvRemark.setText("");
        }
        // The attachment block is shown only when at least one image exists. Otherwise it is
        // hidden and the grid keeps its previous data.
        if (mSingleDTO.getImageDTOList() != null && mSingleDTO.getImageDTOList().size() > 0) {
            mImageAdapter.setNewData(mSingleDTO.getImageDTOList());
            mLlFj.setVisibility(View.VISIBLE);
        } else {
            mLlFj.setVisibility(View.GONE);
        }
    }

    /**
     * After "all in" succeeds, other order screens are notified and then this document is reloaded
     * with the flag true.
     */
    @Override
    public void allInSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * After a successful cancel, an OrderDataRefresh of type 10 is posted and the document is
     * reloaded, so the revoked state appears.
     */
    @Override
    public void cancelSuccess() {
        AppHolder.getEventBus().onNext(OrderDataRefresh.create().setType(10));
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * The presenter reports a cancel that needs confirmation, with a server message. Confirming
     * sends cancelOrder again for the same push id. Dismissing does nothing.
     */
    @Override
    public void cancelFailWithTxt(String text) {
        DialogUtil.getMessageDialog(getActivity(), "提示", text, 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // A new form is built from mPid rather than reusing mPurchaseIdForm. Both carry
                // the same id because mPurchaseIdForm was also built from mPid.
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setPushId(mPid);
                mIProcureOrderDetailPresenter.cancelOrder(orderIdForm);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Same retry flow as cancelFailWithTxt, but the dialog gets explicit 否/是 button labels and an
     * extra true argument.
     */
    @Override
    public void cancelFailWithTxt2(String text) {
        DialogUtil.getMessageDialog(getActivity(), "提示", text, 0, "否", "是", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setPushId(mPid);
                mIProcureOrderDetailPresenter.cancelOrder(orderIdForm);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Opens a full-screen preview of one style's images. A null or empty list does nothing, so no
     * empty preview appears.
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtoList) {
        if (imageUrlDtoList != null && imageUrlDtoList.size() > 0) {
            ArrayList<String> imgs = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : imageUrlDtoList) {
                imgs.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imgs);
        }
    }

    /**
     * Hand-finish success simply reloads the document.
     */
    @Override
    public void handFinishSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * The user may not view this document. The detail scroll area and the share/print bar are
     * hidden and the no-permission layout is shown instead.
     */
    @Override
    public void getDataNoPermission() {
        mNsvPre.setVisibility(View.GONE);
        mNoPlayout.setVisibility(View.VISIBLE);
        mFlSharePrint.setVisibility(View.GONE);
    }

    /**
     * After the delivery address changes, the document is reloaded so the new address shows.
     */
    @Override
    public void changeOrderAddressSuccess() {
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Presenter callback with the mini-program target. The mini card layout mLlMini, filled
     * earlier by setMiniData, is turned into a bitmap and sent to a WeChat chat as a mini-program
     * message.
     */
    @Override
    public void getShareMiniSuccess(ShareMiniProgram shareMiniProgram) {
        // The card is captured at the moment this callback runs. It shows whatever setMiniData and
        // any image loads have drawn by then.
        Bitmap bitmap = ImageUtils.view2Bitmap(mLlMini);
        // 初始化一个WXMiniProgramObject，填充目标小程序图层类型的信息
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = "www.baidu.com"; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = shareMiniProgram.getUserName();     // 小程序原始id
        miniProgramObj.path = shareMiniProgram.getPath();            //小程序页面路径
        // 用WXMiniProgramObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // The title is the customer name, a newline, and the style count. A null goods list counts
        // as 0, for example "Name\n款数:3" for three styles.
        msg.title = mSingleDTO.getCsrCustomerName() + "\n款数:" + (mSingleDTO.getClothingDTOList() == null ? 0 : mSingleDTO.getClothingDTOList().size());                    // 小程序消息title
        msg.description = "单据详情";               // 小程序消息desc

        // A bitmap larger than 128,000 bytes goes through setThumbImage. A smaller one is encoded
        // directly into thumbData.
        if (bitmap != null && bitmap.getByteCount() > 128 * 1000) {
            msg.setThumbImage(bitmap);
        } else {
            msg.thumbData = ImageUtils.bitmap2Bytes(bitmap);  // 小程序消息封面图片，小于128k
        }

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the transaction id, so two shares sent in the
        // same millisecond would carry the same id.
        req.transaction = String.valueOf(System.currentTimeMillis()); // transaction字段用于唯一标识一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        // 调用api接口，发送数据到微信
        api.sendReq(req);
    }

    /**
     * Drops the snapshot bitmap reference when the fragment is destroyed, so the fragment no
     * longer holds it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    /**
     * Central click dispatcher. The fast double-click guard runs before the id is matched, so a
     * rapid second tap on any button is ignored.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (Tools.isFastDoubleClick()) {
            return;
        }
        // Sharing needs WeChat installed and a loaded document. A non-empty mPuJson guarantees
        // mSingleDTO is set, which shareMini dereferences.
        if (i == R.id.fl_share) {
            if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                ToastUtils.showShort("未安装微信");
                return;
            }
            if (StringUtil.isEmpty(mPuJson)) {
                ToastUtils.showShort("数据获取失败，请返回刷新后再分享");
                return;
            }
            shareMini();
        } else if (i == R.id.fl_print) {
            // The print path starts with a check for the payload and a permission request. The
            // actual printing continues in initPermission's callbacks.
            initPermission();
        } else if (i == R.id.iv_bd) {
            // A revoked document cannot take a deposit. Otherwise mDebt decides between opening
            // the deposit page and showing the "deposit fully received" message.
            if (mSingleDTO != null && mSingleDTO.getCancelStatus() == 1) {
                ToastUtils.showShort("本单已撤销，无需收订金");
                return;
            }
            if (mDebt == 1) {
                jumpToBdFragment();
            } else {
                ToastUtils.showShort("本单订金已收齐");
            }
        } else if (i == R.id.tv_r2) {
            // "All in" asks for confirmation first and then sends the stored form to the
            // presenter. allInSuccess handles the reply.
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否全部入库？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIProcureOrderDetailPresenter.allIn(mPurchaseIdForm);
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (i == R.id.tv_r1) {
            // Tools.checkPermission is used as a gate: a false result stops the branch before
            // navigation.
            if (!Tools.checkPermission("允许开销售单")) {
                return;
            }
            jumpToInptFragment();
        } else if (i == R.id.tv_r3) {
            jumpToInptListFragment();
        } else if (i == R.id.tv_gy_phone) {
            // The number is read back from the displayed text. An empty field means nothing to
            // call, so no dialog appears.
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
        } else if (i == R.id.iv_cg_copy) {
            // The copy popup is built once and reused. Its listener reads mPuJson at tap time, so
            // a later reload is still the data that gets copied.
            if (mCopyOrderPopWindow == null) {
                mCopyOrderPopWindow = new CopyOrderPopWindow(getActivity(), "复制为新订单", "", new CopyOrderPopWindow.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                        // Only item 1 acts, and only with a loaded document. It posts an "订货单"
                        // navigation item carrying the document JSON as copy_data and then leaves
                        // this page.
                        if (which == 1 && StringUtil.isNotEmpty(mPuJson)) {
                            MineItemTest mineItemTest = new MineItemTest();
                            Bundle bundle = new Bundle();
                            bundle.putString("copy_data", mPuJson);
                            mineItemTest.setBundle(bundle);
                            mineItemTest.setName("订货单");
                            AppHolder.getEventBus().onNext(mineItemTest);
                            onBackPressed();
                        }
                    }
                });
            }
            mCopyOrderPopWindow.showAsDropDown(mLlMenu);
        } else if (i == R.id.tv_gy_name) {
            // The name link needs the loaded document because jumpToCsr reads the customer id from
            // it. It also needs the 客户管理 permission.
            if (mSingleDTO == null) {
                ToastUtils.showShort("获取数据失败，请返回重试");
                return;
            }
            if (Tools.checkPermission("客户管理")) {
                jumpToCsr();
            }
        } else if (i == R.id.iv_editor_name) {
            // The edit-customer icon needs the same permission. It silently does nothing before
            // the document has loaded.
            if (!Tools.checkPermission("客户管理")) {
                return;
            }
            if (mSingleDTO != null) {
                Bundle bundle = new Bundle();
                bundle.putString("comm_data_2", mSingleDTO.getCsrCustomerId());
                bundle.putInt("come_from", 32);
                bundle.putBoolean("from_view", true);
                MineItemTest mineListTest = new MineItemTest();
                mineListTest.setName("客户信息");
                mineListTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineListTest);
            }
        } else if (i == R.id.tv_gydz) {
            // Opening reconciliation needs the 查看客户对账 permission and a loaded document. Without
            // the document a retry message is shown instead.
            if (!Tools.checkPermission("查看客户对账")) {
                return;
            }
            if (mSingleDTO != null) {
                jumpToAccountFragment();
            } else {
                ToastUtils.showShort("获取数据失败，请返回重试");
            }
        } else if (i == R.id.iv_cg_edt) {// 编辑
            // Edit opens the "订货单" page in editor mode with a fresh form holding this push id. It
            // does not depend on the document having loaded.
            OrderIdForm purchaseIdForm = new OrderIdForm();
            purchaseIdForm.setPushId(mPid);
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", purchaseIdForm);
            bundle.putBoolean("is_editor", true);
            MineItemTest mineItemTest = new MineItemTest();
            mineItemTest.setName("订货单");
            mineItemTest.setBundle(bundle);
            AppHolder.getEventBus().onNext(mineItemTest);
        } else if (i == R.id.iv_copy) {
            // Copies the displayed remark text to the clipboard. An empty remark does nothing.
            if (StringUtil.isNotEmpty(mTvRemark.getText())) {
                SystemManageUtil.initClipboard(getActivity(), mTvRemark.getText().toString());
            }
        } else if (i == R.id.iv_cg_menu) {
            // The overflow menu is rebuilt on every tap with two entries. The index passed to the
            // listener picks the action: 0 is cancel and 1 is copy.
            List<String> strings = new ArrayList<>();
            strings.add("撤销单据");
            strings.add("复制推款单");
            mCommPopBlue = new MoreTextPop(getActivity(), strings, new MoreTextPop.CopyItemClickListener() {
                @Override
                public void onItemClick(int which) {
                    if (which == 0) { // 撤销单据
                        // Cancel needs confirmation and uses mPurchaseIdForm. A server demand for
                        // a second confirmation arrives through cancelFailWithTxt or
                        // cancelFailWithTxt2.
                        DialogUtil.getMessageDialog(getActivity(), "提示", "是否撤销该单据？", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                mIProcureOrderDetailPresenter.cancelOrder(mPurchaseIdForm);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    } else if (which == 1) {
                        if (StringUtil.isNotEmpty(mPuJson)) {
                            if (Tools.checkPermission("允许开销售单")) {
                                // When opened from the list, the list screen is told to close and
                                // a CopyPltkEvent carries the JSON to whoever builds the new batch
                                // push. This page then closes too.
                                if (mFromList) {
                                    AppHolder.getEventBus().onNext(new ClosePltkListEvent());
                                    CopyPltkEvent copyPltkEvent = new CopyPltkEvent();
                                    copyPltkEvent.setData(mPuJson);
                                    AppHolder.getEventBus().onNext(copyPltkEvent);
                                    onBackPressed();
                                } else {
                                    MineItemTest mineItemTest = new MineItemTest();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("copy_data", mPuJson);
                                    mineItemTest.setBundle(bundle);
                                    mineItemTest.setName("批量推款");
                                    AppHolder.getEventBus().onNext(mineItemTest);
                                    onBackPressed();
                                }
                            }
                        }
                    } else if (which == 4) {
                        MineItemTest mineItemTest = new MineItemTest();
                        Bundle bundle = new Bundle();
                        bundle.putInt("comm_data", 9);
                        bundle.putString("comm_data_2", printFromData.getId());
                        mineItemTest.setName("条码打印");
                        mineItemTest.setBundle(bundle);
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                }
            });
            mCommPopBlue.showAsDropDown(mLlMenu);
        } else if (i == R.id.mine_customer_manage_back) {
            onBackPressed();
        } else if (i == R.id.iv_menu_send) {
            // The address popup is created on first use and reused. showUp places it just above
            // the send icon.
            if (mEditorPopWindow == null) {
                mEditorPopWindow = new EditorPopWindow(getActivity());
            }
            mEditorPopWindow.showUp(mIvMenuSend);
        }
    }

    /**
     * Guards on the print payload and requests location and Bluetooth permissions. When they are
     * granted, a single BlueTools instance is created lazily and asked to check and print msgJson.
     */
    private void initPermission() {
        // msgJson exists only after a successful load, so printing before that shows a failure
        // message instead.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // BlueTools is built on the first grant and kept. Later prints reuse it and its
                // callbacks, which read the fields printNum and msgJson at call time.
                if (blueTools == null) {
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
                            // Once Bluetooth is on, the copy count comes from print settings entry
                            // 15 and the first copy is printed. printFinish drives the rest.
                            PrintDetailBean printDetailBean = Tools.getPrintData(15);
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        // An unbonded device is treated like no device: it goes to the search
                        // screen.
                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Each finished copy lowers the count and prints again while copies
                            // remain. For example, a count of 2 prints again after the first copy
                            // (1 left) and closes the port after the second (0 left).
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
                // Runs on every grant, including when BlueTools already exists. Repeated print
                // taps all go through this check.
                blueTools.check(msgJson);
            }

            // The permission was refused with "don't ask again". A dialog offers to open the
            // system settings page for this app.
            @Override
            public void onRequestPermissionNeverDenied(String msg) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission),
                        0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(getActivity());
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }

            // A plain denial does nothing. The user can tap print again to be asked again.
            @Override
            public void onRequestPermissionDenied() {
            }

        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.BLUETOOTH_CONNECT
                , Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * Opens BlueSearchActivity for picking a printer. The JSON is unpacked back into PrintFromData
     * so the id, type and raw data travel as separate extras.
     */
    private void goToBlueSearch(String printString) {
        if (StringUtil.isEmpty(printString)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(printString, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        // Fixed value 4 under comm_data_2, passed along with the document's print type under
        // from_data.
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Looks up the views of the order snapshot layout used for image sharing and for the mini
     * card. The totals block and the mini quantity row are hidden here once and are never shown
     * again in this code.
     */
    private void initOrderView(View pView) {
        mNestedScrollView = pView.findViewById(R.id.nsv_detail);
        mLlQk = pView.findViewById(R.id.ll_qk);
        mRvGoodsDetail = pView.findViewById(R.id.rv_goods_detail);
        mRvJs = pView.findViewById(R.id.rv_js);
        mLlHjInfo = pView.findViewById(R.id.ll_hj_info);
        mLlHjInfo.setVisibility(View.GONE);
        mRvPriceDetail = pView.findViewById(R.id.rv_price_detail);

        mTvOrderTitle = pView.findViewById(R.id.tv_order_title);
        mTvOrderYm = pView.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = pView.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = pView.findViewById(R.id.tv_order_phone);
        mTvOrderNo = pView.findViewById(R.id.tv_order_no);
        mTvOrderDate = pView.findViewById(R.id.tv_order_date);
        mTvOrderCus = pView.findViewById(R.id.tv_order_cus);

        mTvOrderHj = pView.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = pView.findViewById(R.id.tv_order_price);
        mTvOrderSs = pView.findViewById(R.id.tv_order_ss);
        mTvOrderCq = pView.findViewById(R.id.tv_order_cq);
        mTvOrderBd = pView.findViewById(R.id.tv_order_bd);
        mTvOrderLj = pView.findViewById(R.id.tv_order_lj);
        mTvOrderXz = pView.findViewById(R.id.tv_order_xz);
        mTvOrderYh = pView.findViewById(R.id.tv_order_yh);
        mTvOrderSend = pView.findViewById(R.id.tv_order_send);
        mTvOrderRemark = pView.findViewById(R.id.tv_order_remark);
        mTvPayRemark = pView.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = pView.findViewById(R.id.tv_order_wf);
        mTvOrderYj = pView.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = pView.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = pView.findViewById(R.id.tv_order_fjf);
        mTvXnum = pView.findViewById(R.id.tv_sharex_num);
        mTvTnum = pView.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = pView.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = pView.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = pView.findViewById(R.id.tv_sharet_num_label);
        TextView tvPVersion = pView.findViewById(R.id.tv_print_version);
        mLlImage = pView.findViewById(R.id.ll_image);
        mLlIv1 = pView.findViewById(R.id.ll_iv1);
        mIv1 = pView.findViewById(R.id.iv1);
        mTv1 = pView.findViewById(R.id.tv1);
        mLlIv2 = pView.findViewById(R.id.ll_iv2);
        mIv2 = pView.findViewById(R.id.iv2);
        mTv2 = pView.findViewById(R.id.tv2);
        mLlIv3 = pView.findViewById(R.id.ll_iv3);
        mIv3 = pView.findViewById(R.id.iv3);
        mTv3 = pView.findViewById(R.id.tv3);
        mLlIv4 = pView.findViewById(R.id.ll_iv4);
        mIv4 = pView.findViewById(R.id.iv4);
        mTv4 = pView.findViewById(R.id.tv4);

        mTvShareBNum = pView.findViewById(R.id.tv_bNum);

        mLlMini = pView.findViewById(R.id.ll_mini);
        mTvMiniNum = pView.findViewById(R.id.tv_mini_num);
        mTvMiniPrice = pView.findViewById(R.id.tv_mini_price);
        mTvMiniAccount = pView.findViewById(R.id.tv_mini_account);
        mTvMiniCurrent = pView.findViewById(R.id.tv_mini_current);
        mLlMini1 = pView.findViewById(R.id.ll_mini_1);
        mIvMini1 = pView.findViewById(R.id.iv_mini_1);
        mTvMiniC1 = pView.findViewById(R.id.tv_mini_c1);
        mTvMiniCNum1 = pView.findViewById(R.id.tv_mini_c_num1);
        mTvMiniDate = pView.findViewById(R.id.tv_mini_date);
        mLlMini2 = pView.findViewById(R.id.ll_mini_2);
        mIvMini2 = pView.findViewById(R.id.iv_mini_2);
        mTvMiniC2 = pView.findViewById(R.id.tv_mini_c2);
        mTvMiniCNum2 = pView.findViewById(R.id.tv_mini_c_num2);
        View llMiniNum = pView.findViewById(R.id.ll_mini_num);
        llMiniNum.setVisibility(View.GONE);

        // Shows the support WeChat id from KuaiShouAppHolder at the foot of the snapshot.
        TextView tvKwfWx = pView.findViewById(R.id.tv_kfwx);
        tvKwfWx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
    }

    /**
     * Fills the order snapshot from a pre-order DTO. It groups each style's lines by colour and
     * size, sizes the scroll view wide enough for the widest size grid, then writes the totals,
     * payment and settlement sections, and finally applies the print header, footer and QR codes.
     */
    private void setDetailData(PreOrderSingleDTO dto) {
        mLlQk.setVisibility(View.GONE);
        // The clothing list is copied into a new list before grouping. A null list from the DTO
        // would throw here.
        List<SaleOrderShowDetailClothingDTO> tempList = new ArrayList<>();
        tempList.addAll(dto.getClothingDTOList());
        List<ShareSaleBean> shareSaleBeans = new ArrayList<>();
        // One ShareSaleBean per style, with colour rows keyed by colour name and a sorted size
        // header. GoodsDetailAdapter later lays these out as grids.
        for (SaleOrderShowDetailClothingDTO element : tempList) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create().setName(element.getClothingName()).setNum(element.getClothingNo()).setImageUrl(element.getImageUrl()).setSubAmount(element.getSubAmount()).setSubQty(element.getSubQty()).setTui((element.isTui()));
            List<ShareSizeName> shareSizeNameList = new ArrayList<>();
            List<String> strings = new ArrayList<>();
            List<SizeIndexBean> sizeIndexBeanList = new ArrayList<>();
            for (SaleOrderDetailClothingDTO temp : element.getDetailClothingDTOList()) {
                // An existing colour row is reused, so several lines of the same colour fill one
                // row, with one cell per size.
                SaleColorBean saleColorBean = shareSaleBean.getColorDetails().get(temp.getColorName());
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(temp.getColorName());
                }
                // Every line overwrites the style price, so the style keeps the price of its last
                // line.
                shareSaleBean.setPrice(Double.valueOf(temp.getPrice().toString()));
                // Packed lines show packs × pieces per pack, for example totalPack 2 and packNum 6
                // give "2×6". Loose lines show the quantity.
                if (temp.getPackNum() > 1) {
                    saleColorBean.putSizeMapValue(temp.getSizeName(), temp.getTotalPack() + "×" + temp.getPackNum());
                } else {
                    saleColorBean.putSizeMapValue(temp.getSizeName(), String.valueOf(temp.getQty()));
                }
                shareSaleBean.putSaleColorBean(temp.getColorName(), saleColorBean);
                // Each size name enters the header once, with its index. The later sort on
                // SizeIndexBean fixes the column order independently of line order.
                if (!strings.contains(temp.getSizeName())) {
                    strings.add(temp.getSizeName());
                    sizeIndexBeanList.add(new SizeIndexBean(temp.getSizeIndex(), temp.getSizeName()));
                }
            }
            Collections.sort(sizeIndexBeanList);
            for (SizeIndexBean element1 : sizeIndexBeanList) {
                // 先放码数进去
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(element1.getName());
                shareSizeNameList.add(shareSizeName);
            }
            shareSaleBean.setMaxShareSizeList(shareSizeNameList);
            shareSaleBeans.add(shareSaleBean);
        }
        // max is the most size columns any style has. It drives both the grid width and
        // GoodsDetailAdapter.
        int max = 0;
        for (ShareSaleBean shareSaleBean : shareSaleBeans) {
            if (max < shareSaleBean.getMaxShareSizeList().size()) {
                max = shareSaleBean.getMaxShareSizeList().size();
            }
        }
        // Screen width in pixels is the lower bound for the snapshot width.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        // Column widths in dp: 60 for the first column, 80 for the next three, and 80 per size
        // plus 10.
        int first = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);
        int second = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int third = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int forth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        // For example, max 3 gives 3×80+10 = 250 dp for the size area.
        int maxWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), max * 80 + 10);
        int currentWidth;
        // With a single size, the 60 dp first column is left out of the width total.
        if (max == 1) {
            currentWidth = second + third + forth + maxWidth;
        } else {
            currentWidth = first + second + third + forth + maxWidth;
        }
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        // The scroll view is widened past the screen when the table needs it, so the bitmap
        // capture in setShareData includes every column. Otherwise it is set to exactly screen
        // width.
        if (currentWidth > screenWidth) {
            linearParams.width = currentWidth; // 控件的宽强制设成currentWidth
            mNestedScrollView.setLayoutParams(linearParams);
        } else {
            linearParams.width = screenWidth; // 控件的宽强制设成screenWidth
            mNestedScrollView.setLayoutParams(linearParams);
        }
        // The grouped grid layout manager gets one span and the adapter, which supplies the group
        // structure.
        GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), shareSaleBeans, max);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter));
        mRvGoodsDetail.setAdapter(goodsDetailAdapter);

        mTvOrderCusName.setText("客户：" + dto.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + dto.getCsrCustomerMobile());
        mTvOrderNo.setText("单据编号：" + dto.getPreOrderNo());
        mTvOrderDate.setText("订单时间：" + dto.getPreDate());
        mTvOrderCus.setText("销  售  员：" + dto.getCustomerName());

        // Sums quantity and amount over all styles. Pack lines add to totalPack and set the flag
        // totalZkPrice, and loose lines add to totalSize.
        double num = 0;
        int totalPack = 0;
        int totalSize = 0;
        int totalZkPrice = 0;
        double shareTotalAmount = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : dto.getClothingDTOList()) {
            num += clothingDTO.getSubQty();
            shareTotalAmount += clothingDTO.getSubAmount();
            for (SaleOrderDetailClothingDTO detailClothingDTO : clothingDTO.getDetailClothingDTOList()) {
                if (detailClothingDTO.getPackNum() > 1) {
                    totalPack += detailClothingDTO.getTotalPack();
                    totalZkPrice = 1;
                } else {
                    totalSize += detailClothingDTO.getQty();
                }
            }
        }
        // The pack summary is blank unless some pack line exists and the packs sum to non-zero.
        // For example, 5 packs plus 4 loose gives "(5包+4)", 5 plus -2 gives "(5包-2)", and 5 plus 0
        // gives "(5包)".
        if (totalZkPrice == 0 || totalPack == 0) {
            mTvShareBNum.setText("");
        } else {
            if (totalSize > 0) {
                mTvShareBNum.setText("(" + totalPack + "包+" + totalSize + ")");
            } else if (totalSize < 0) {
                mTvShareBNum.setText("(" + totalPack + "包" + totalSize + ")");
            } else {
                mTvShareBNum.setText("(" + totalPack + "包)");
            }
        }
        // The purchase and return labels are filled but hidden right below. The return side is
        // fixed at 0 here.
        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(shareTotalAmount)));
        int totalXnum = (int) num;
        mTvXnumLabel.setText("采购：" + totalXnum);
        int totalTnum = 0;
        mTvTnumLabel.setText("退货：" + totalTnum);
        mTvXnum.setVisibility(View.GONE);
        mTvXnumLabel.setVisibility(View.GONE);
        mTvTnumLabel.setVisibility(View.GONE);
        mTvTnum.setVisibility(View.GONE);
        mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0D)));
        // The bill total is the goods amount plus the extra charge. For example, goods 100 and
        // extra 10 give 110. A negative total switches the wording below to the refund form.
        double totalPrice = shareTotalAmount - Math.abs(0);
        totalPrice += dto.getExtraAmount();
        mTvOrderGoodsHj.setVisibility(View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(shareTotalAmount + 0));
        // The extra charge line and the bill total line appear only for a positive extra charge,
        // with the charge's name in brackets.
        if (dto.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(totalPrice));
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
            mTvOrderBdje.setVisibility(View.GONE);
        }
        // The piece count is the purchase count minus the return count, and the return count is 0
        // here.
        mTvOrderHj.setText((totalXnum - totalTnum) + "");
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(shareTotalAmount + 0));
        // A non-zero notCount is shown as a discount, or as a waived-refund amount when the total
        // is negative. Zero clears and hides the line.
        if (dto.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (totalPrice < 0) {
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }

        mTvOrderSend.setVisibility(View.VISIBLE);

        mTvOrderSend.setText("送货方式：" + dto.getSendAdress());
        if (StringUtil.isNotEmpty(dto.getRemark())) {
            mTvOrderRemark.setText("备注：" + dto.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        // With payments, the list shows them. The total-received line appears only for more than
        // one payment, since one payment row already shows its own amount.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            if (dto.getPayDTOList().size() > 1) {
                if (totalPrice < 0) {
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getRealAmount()));
                } else {
                    mTvOrderSs.setText("收款合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getRealAmount()));
                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The negative-total flag tells the adapter to use refund wording. setPre(true) marks
            // the pre-order mode.
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(dto.getPayDTOList(), totalPrice < 0, false);
            payDetailAdapter.setPre(true);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                if (totalPrice < 0) {
                    mTvPayRemark.setText("退款备注：" + dto.getPayRemark());
                } else {
                    mTvPayRemark.setText("付款备注：" + dto.getPayRemark());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        } else {
            // With no payments, an empty adapter is set and a fixed "0.00 not received" line (or
            // "not refunded" for a negative total) is shown. The note comes from debtReason
            // instead of payRemark.
            mTvOrderSs.setVisibility(View.GONE);
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(new ArrayList<>(), totalPrice < 0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.VISIBLE);
            if (totalPrice < 0) {
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("收款合计：￥0.00(未收)");
            }
            if (StringUtil.isNotEmpty(dto.getDebtReason())) {
                if (totalPrice < 0) {
                    mTvPayRemark.setText("退款备注：" + dto.getDebtReason());
                } else {
                    mTvPayRemark.setText("付款备注：" + dto.getDebtReason());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // The settlement list is shown only when sequence entries exist, in pre-order mode.
        if (dto.getPreOrderSeqDTOList() != null && dto.getPreOrderSeqDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter jsAdapter = new JsAdapter(dto.getPreOrderSeqDTOList(), false);
            jsAdapter.setPre(true);
            mRvJs.setAdapter(jsAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }
        // 设置打印参数
        setPrintData();
    }

    /**
     * Applies print settings entry 11 to the snapshot: title, header and footer text chosen by the
     * print-system mode, and up to four QR codes with captions. Nothing changes when no settings
     * exist.
     */
    private void setPrintData() {
        PrintDetailBean printDetailBean = Tools.getPrintData(11);
        if (printDetailBean != null) {
            mTvOrderTitle.setText(printDetailBean.getBillTitle());
            mTvOrderTitle.getPaint().setFakeBoldText(true); // 加粗
            mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(printDetailBean.getBillTitle()) ? View.VISIBLE : View.GONE);
            String printSys = Tools.getPrintSys();
            // Modes "" and "1" use the shop header and footer, "2" uses the personal ones, "3"
            // puts shop before personal, and "4" puts personal before shop. Any other value leaves
            // the texts as they were.
            switch (printSys) {
                case "":
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "1":
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "2":
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                // A newline is added only after the first part. If the second part is empty, the
                // text ends with that newline.
                case "3":
                    StringBuilder stringBuilder1 = new StringBuilder();
                    StringBuilder stringBuilder2 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        stringBuilder1.append(printDetailBean.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        stringBuilder1.append(printDetailBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        stringBuilder2.append(printDetailBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        stringBuilder2.append(printDetailBean.getPersonFooter());
                    }
                    mTvOrderYm.setText(stringBuilder1.toString());
                    mTvOrderYj.setText(stringBuilder2.toString());
                    break;
                case "4":
                    StringBuilder stringBuilder3 = new StringBuilder();
                    StringBuilder stringBuilder4 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        stringBuilder3.append(printDetailBean.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        stringBuilder3.append(printDetailBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        stringBuilder4.append(printDetailBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        stringBuilder4.append(printDetailBean.getPrintFooter());
                    }
                    mTvOrderYm.setText(stringBuilder3.toString());
                    mTvOrderYj.setText(stringBuilder4.toString());
                    break;
            }

            // QR codes come from the configured list when printing QR is on, followed by one
            // scan-to-check code when that option is on. That code always comes last.
            List<UpdatePrintSettingQrcodeDTO> printData = new ArrayList<>();
            if (printDetailBean.isPrintQrcode()) {
                printData.addAll(printDetailBean.getQrcodeDTOList());
            }
            // 货查查的二维码
            UpdatePrintSettingQrcodeDTO qrcodeDTO3 = new UpdatePrintSettingQrcodeDTO();
            if (printDetailBean.isPrintHuochacha()) {
                qrcodeDTO3.setQrcodeConnent(printDetailBean.getHuochachaQrcode());
                qrcodeDTO3.setRemark("扫码查货");
                printData.add(qrcodeDTO3);
            }
            // The count picks how many of the four slots are shown. Counts above 4 match no case,
            // so the slots keep their previous state.
            int qrcodesNum = printData.size(); // 二维码数量
            // Each QR bitmap is 90 dp square, converted to pixels for the current density.
            int px = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            switch (qrcodesNum) {
                case 0: // 不展示
                    mLlImage.setVisibility(View.GONE);
                    break;
                case 1:// 第一个
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.GONE);
                    mLlIv3.setVisibility(View.GONE);
                    mLlIv4.setVisibility(View.GONE);
                    UpdatePrintSettingQrcodeDTO p1 = printData.get(0);
                    // The content is first padded by PrintUtils.getStringWithSpace to
                    // PrintConstant.StringLength before it is encoded.
                    Bitmap b1 = Tools.createQRImage(PrintUtils.getStringWithSpace(p1.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    if (StringUtil.isNotEmpty(p1.getRemark())) {
                        mTv1.setText(p1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    // Loading errors are logged with the "===image_error" tag rather than thrown,
                    // so the rest of the snapshot still shows.
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(b1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
                case 2: // 左右
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.GONE);
                    mLlIv4.setVisibility(View.GONE);
                    UpdatePrintSettingQrcodeDTO p2a = printData.get(0);
                    UpdatePrintSettingQrcodeDTO p2b = printData.get(1);
                    if (StringUtil.isNotEmpty(p2a.getRemark())) {
                        mTv1.setText(p2a.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(p2b.getRemark())) {
                        mTv2.setText(p2b.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    Bitmap b2a = Tools.createQRImage(PrintUtils.getStringWithSpace(p2a.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    Bitmap b2b = Tools.createQRImage(PrintUtils.getStringWithSpace(p2b.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(b2a).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(b2b).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
                case 3: // 三个
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.VISIBLE);
                    mLlIv4.setVisibility(View.GONE);
                    UpdatePrintSettingQrcodeDTO p3a = printData.get(0);
                    UpdatePrintSettingQrcodeDTO p3b = printData.get(1);
                    UpdatePrintSettingQrcodeDTO p3c = printData.get(2);
                    if (StringUtil.isNotEmpty(p3a.getRemark())) {
                        mTv1.setText(p3a.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(p3b.getRemark())) {
                        mTv2.setText(p3b.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(p3c.getRemark())) {
                        mTv3.setText(p3c.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    Bitmap b3a = Tools.createQRImage(PrintUtils.getStringWithSpace(p3a.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    Bitmap b3b = Tools.createQRImage(PrintUtils.getStringWithSpace(p3b.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    Bitmap b3c = Tools.createQRImage(PrintUtils.getStringWithSpace(p3c.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(b3a).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(b3b).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(b3c).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
                case 4: // 四个
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.VISIBLE);
                    mLlIv3.setVisibility(View.VISIBLE);
                    mLlIv4.setVisibility(View.VISIBLE);
                    UpdatePrintSettingQrcodeDTO p4a = printData.get(0);
                    UpdatePrintSettingQrcodeDTO p4b = printData.get(1);
                    UpdatePrintSettingQrcodeDTO p4c = printData.get(2);
                    UpdatePrintSettingQrcodeDTO p4d = printData.get(3);
                    if (StringUtil.isNotEmpty(p4a.getRemark())) {
                        mTv1.setText(p4a.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(p4b.getRemark())) {
                        mTv2.setText(p4b.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(p4c.getRemark())) {
                        mTv3.setText(p4c.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    if (StringUtil.isNotEmpty(p4d.getRemark())) {
                        mTv4.setText(p4d.getRemark());
                    } else {
                        mTv4.setText("");
                    }
                    Bitmap b4a = Tools.createQRImage(PrintUtils.getStringWithSpace(p4a.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    Bitmap b4b = Tools.createQRImage(PrintUtils.getStringWithSpace(p4b.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    Bitmap b4c = Tools.createQRImage(PrintUtils.getStringWithSpace(p4c.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    Bitmap b4d = Tools.createQRImage(PrintUtils.getStringWithSpace(p4d.getQrcodeConnent(), PrintConstant.StringLength), px, px);
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(b4a).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(b4b).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(b4c).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                        Glide.with(AppHolder.getApplicationContext()).load(b4d).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * Captures the order snapshot as an image, saves it on an IO thread, and then shares it to
     * WeChat. It either opens a channel picker or shares directly, depending on a system setting.
     */
    private void setShareData() {
        // The async work is tracked in mMainSubscription. Without that container there is nothing
        // to hold it, so the method returns before showing the dialog.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        // The view must be drawn into a bitmap on the main thread. Only compression and file
        // writing move to the IO scheduler.
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Bitmaps over 10 MiB (10,485,760 bytes) are compressed to that byte limit before
                // saving. Smaller ones are saved as they are.
                if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {
                    mBitmap = link.kuaishou.util.ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024L);
                }
                // The saved path is emitted to the main thread. An empty path skips sharing, and
                // only the progress dialog is closed.
                String path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                e.onNext(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                            // Setting shareMutiChannel = "1" shows a picker for WeChat chat, the
                            // button calling Tools.shareFile with 2, and the button calling it
                            // with 3. Each button dismisses the picker first.
                            if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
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
                                // Without the multi-channel setting, the image goes straight to
                                // WeChat through ShareSDK as an image share.
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);
                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                wechat.share(sp);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors from capture, compression or saving are logged and the progress
                    // dialog is closed, so the UI is not left waiting.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideDialog();
                    }
                }));
    }

    /**
     * Asks the presenter for the images of one style. getImgeListSuccess is the view callback that
     * opens them in a preview.
     */
    @Override
    public void getImageClothing(String clothingId) {
        mIProcureOrderDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * Fills the mini card and then requests the mini-program target. The request carries the
     * database name and push id, and getShareMiniSuccess snapshots the card and sends it.
     */
    private void shareMini() {
        if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
            ToastUtils.showShort("未安装微信");
        } else {
            OrderIdBean orderIdBean = new OrderIdBean(); // 分享小程序
            orderIdBean.setShotDbName(KuaiShouAppHolder.getShowDbName());
            orderIdBean.setPushId(mSingleDTO.getPushId());
            // The card is filled before the request so that it already holds this document's
            // styles when the success callback captures it.
            setMiniData();
            mIProcureOrderDetailPresenter.getShareMini(orderIdBean);
        }
    }

    /**
     * Fills the mini card with at most the first two styles (image, number plus name, price) and
     * the push date.
     */
    private void setMiniData() { // 取两个款式
        // With no goods list, only the date is set and both style rows keep their current
        // visibility.
        if (mSingleDTO.getClothingDTOList() == null) {
            mTvMiniDate.setText(mSingleDTO.getPushDate());
            return;
        }
        mSingleDTO.getClothingDTOList().size();
        // Two or more styles show the first two. Extra styles are not shown on the card.
        if (mSingleDTO.getClothingDTOList().size() >= 2) {
            mLlMini1.setVisibility(View.VISIBLE);
            mLlMini2.setVisibility(View.VISIBLE);
            QuotationClothingDTO tempSaleOrderClothingDTO = mSingleDTO.getClothingDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), tempSaleOrderClothingDTO.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(tempSaleOrderClothingDTO.getClothingNo() + " " + tempSaleOrderClothingDTO.getClothingName());
            mTvMiniCNum1.setText(Html.fromHtml("价格: <font color=\"#E48E05\">" + Tools.get2Number(tempSaleOrderClothingDTO.getPrice()) + "</font>"));
            tempSaleOrderClothingDTO = mSingleDTO.getClothingDTOList().get(1);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), tempSaleOrderClothingDTO.getImageUrl(), mIvMini2);
            mTvMiniC2.setText(tempSaleOrderClothingDTO.getClothingNo() + " " + tempSaleOrderClothingDTO.getClothingName());
            mTvMiniCNum2.setText(Html.fromHtml("价格: <font color=\"#E48E05\">" + Tools.get2Number(tempSaleOrderClothingDTO.getPrice()) + "</font>"));
        } else if (mSingleDTO.getClothingDTOList().size() == 1) {
            mLlMini1.setVisibility(View.VISIBLE);
            QuotationClothingDTO tempSaleOrderClothingDTO = mSingleDTO.getClothingDTOList().get(0);
            GlideImageLoaderUtil.displayOtherDefalutImageHasplace(AppHolder.getApplicationContext(), tempSaleOrderClothingDTO.getImageUrl(), mIvMini1);
            mTvMiniC1.setText(tempSaleOrderClothingDTO.getClothingNo() + " " + tempSaleOrderClothingDTO.getClothingName());
            mTvMiniCNum1.setText(Html.fromHtml("价格: <font color=\"#E48E05\">" + Tools.get2Number(tempSaleOrderClothingDTO.getPrice()) + "</font>"));
            mLlMini2.setVisibility(View.GONE);
        }
        mTvMiniDate.setText(mSingleDTO.getPushDate());
    }

    /**
     * Opens "客户统计" for the document's customer id with comm_close set. The caller has already
     * checked mSingleDTO and the permission.
     */
    private void jumpToCsr() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getCsrCustomerId());
        bundle.putBoolean("comm_close", true);
        MineItemTest mineListTest = new MineItemTest();
        mineListTest.setName("客户统计");
        mineListTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineListTest);
    }

    private void jumpToAccountFragment() {
    }

    private void jumpToBdFragment() {
    }

    private void jumpToInptFragment() {

    }

    private void jumpToInptListFragment() {
    }



    /**
     * Small popup with two text actions. Its measured size is used to place it above an anchor
     * view, and its copy action copies the delivery address shown in mTvSendAddress.
     */
    private class EditorPopWindow extends PopupWindow {
        private final int mPopupWidth;
        private final int mPopupHeight;

        public EditorPopWindow(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.other_editor_pop, null);
            setContentView(view);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            // The content is measured with UNSPECIFIED before it is shown, which gives its natural
            // size for the offset maths in showUp.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // 获取测量后的宽高
            mPopupHeight = view.getMeasuredHeight();
            mPopupWidth = view.getMeasuredWidth();
            // The first action copies the displayed delivery address to the clipboard. If the text
            // is empty, it shows an "address empty" message instead, and it closes the popup
            // either way.
            TextView tvCopy = view.findViewById(R.id.tv_editor_type);
            tvCopy.setText("复制");
            tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtil.isNotEmpty(mTvSendAddress.getText().toString())) {
                        SystemManageUtil.initClipboard(getActivity(), mTvSendAddress.getText().toString());
                    } else {
                        ToastUtils.showShort("送货收货地址为空，复制失败");
                    }
                    dismiss();
                }
            });
            TextView tvEdt = view.findViewById(R.id.tv_delete_type);
            tvEdt.setText("修改");
            tvEdt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mSingleDTO == null) {
                        dismiss();
                    } else {
                        dismiss();
                    }
                }
            });
        }

        /**
         * Places the popup so its bottom edge meets the anchor's top edge, shifted left by half
         * the popup width. The offsets are screen coordinates used with NO_GRAVITY.
         */
        public void showUp(View anchorView) {
            final int[] anchorLoc = new int[2];
            // 获取锚点View在屏幕上的左上角坐标位置
            anchorView.getLocationOnScreen(anchorLoc);
            // For example, an anchor at (500, 1200) with a 200×100 popup gives xOff 400 and yOff
            // 1100.
            int xOff = anchorLoc[0] - mPopupWidth / 2;
            int yOff = anchorLoc[1] - mPopupHeight;
            showAtLocation(anchorView, Gravity.NO_GRAVITY, xOff, yOff);
        }
    }
}
