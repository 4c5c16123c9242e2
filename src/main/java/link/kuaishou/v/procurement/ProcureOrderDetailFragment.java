/*
 * Shows one purchase order in detail and acts on it. The order id comes from the fragment
 * arguments and is loaded through the presenter. Each result fills two views: the on-screen
 * summary, and a receipt layout inside mNestedScrollView that setShareData captures as a bitmap
 * for WeChat sharing. getDetailSuccess is the hub: it stores the DTO and serialises it into
 * mPuJson and msgJson (a PrintFromData of type 7), which the copy, barcode, Bluetooth search and
 * print actions read later, so those actions only toast or do nothing until a load has succeeded.
 * Clicks go through onClick to pop-up menus, confirmation dialogs, presenter calls (cancel, stock
 * in all) or child fragments added into fl_cg_detail, and bus events either reload this order or
 * ask list screens to refresh. Printing asks for location and Bluetooth permissions, then reuses
 * one lazily created BlueTools that repeats printing until the configured copy count reaches zero.
 */
package link.kuaishou.v.procurement;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CommImageAdapter;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.adapter.ProOrderDetailAdapter;
import link.kuaishou.adapter.ProPayDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.procurement.IProcureOrderDetailInterface;
import link.kuaishou.p.procurement.ProcureOrderDetailPresenter;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.CopyOrderPopWindow;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * View half of the procure-order-detail presenter contract: the presenter calls back
 * getDetailSuccess, allInSuccess, cancelSuccess, the two cancel-failure methods and
 * getImgeListSuccess, and every clickable view in the layout is routed to this class's onClick.
 */
public class ProcureOrderDetailFragment extends BaseFragment implements IProcureOrderDetailInterface.IProcureOrderDetailView, View.OnClickListener {

    /**
     * Created in onViewCreated before initView. Every network request on this screen goes through
     * it, and the results come back through the view callbacks below.
     */
    private IProcureOrderDetailInterface.IProcureOrderDetailPresenter mIProcureOrderDetailPresenter;
    private TextView mTvGyName;
    private TextView mTvHjPrice;
    private TextView mTvHj;
    private TextView mTvFjje;
    private TextView mTvBdhj;
    private TextView mTvYhje;
    private TextView mTvSfje;
    private TextView mTvQkLabel;
    private TextView mTvGyqk;
    private RecyclerView mRvGoods;
    private TextView mTvGydz;
    private TextView mTvDjbh;
    private TextView mTvJydh;
    private TextView mTvZdr;
    private TextView mTvJsr;
    private TextView mTvYwrq;
    private TextView mTvRemark;
    private TextView mTvAddImg;
    private TextView mTvSkRemark;
    private RecyclerView mRvPay;
    private RecyclerView mRvImg;
    private TextView mTvR1;
    private TextView mTvR2;
    private TextView mTvR3;
    private TextView mTvDh;
    /**
     * Built once in initView from mPid and reused for every reload, the stock-in-all request and
     * the plain cancel. The plain cancel writes its flags into this same object, so those flag
     * values stay on it for later getDetail calls. It stays null if the fragment had no arguments.
     */
    private PurchaseIdForm mPurchaseIdForm;
    /**
     * Last order delivered by getDetailSuccess; null until the first load succeeds, which is why
     * the supplier and reconciliation clicks check it before navigating.
     */
    private PurchaseInfoSingleDTO mSingleDTO;
    private ProOrderDetailAdapter mProOrderDetailAdapter;
    private ProPayDetailAdapter mProPayDetailAdapter;
    private CommImageAdapter mImageAdapter;
    /**
     * Purchase id read from the "comm_data" argument, defaulting to an empty string. The
     * cancel-retry dialogs build fresh forms from it instead of reusing mPurchaseIdForm.
     */
    private String mPid;
    private RxPermissions rxPermissions;
    /**
     * Menu pop-up built on the first tap of iv_cg_menu and reused afterwards, so its item listener
     * is the one created on that first tap.
     */
    private MoreTextPop mCommPopBlue;
    private CopyOrderPopWindow mCopyOrderPopWindow;
    private TextView mTvStatus;
    private View ll_gy_name;
    /**
     * JSON of the most recent detail DTO. The copy menu hands it on as copy data and ignores the
     * tap while it is empty.
     */
    private String mPuJson;
    private View mFlSharePrint;
    /**
     * Created on the first print attempt that is granted permissions, then reused for later prints
     * and for BlueOpenEvent checks.
     */
    private BlueTools blueTools;
    /**
     * JSON of printFromData, i.e. the order JSON nested as a string inside an object with the id
     * and type 7. It is empty until a load succeeds, and initPermission and goToBlueSearch refuse
     * to continue while it is.
     */
    private String msgJson;
    /**
     * Copies still to print in the current print run: set from the print settings in blueIsOpen
     * and counted down in printFinish.
     */
    private int printNum;
    /**
     * Rebuilt on every successful load. The barcode menu item reads its id and blueIsOpen reads
     * its type.
     */
    private PrintFromData printFromData;
    private View mLldh;
    private ImageView mIvOrderCancel;
    private TextView mIvCgEdt;
    private View mLlMenu;
    private View mLlCancelInfo;
    private TextView mTvCxr;
    private TextView mTvCxsj;
    private TextView mTvChdh;
    private View mLlChdh;
    private View mFlPDetail;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root view is not attached here and the fragment
        // framework attaches it.
        return inflater.inflate(R.layout.pro_order_detail_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One RxPermissions instance bound to the host activity, shared by the storage request for
        // sharing and the location/Bluetooth request for printing.
        rxPermissions = new RxPermissions(getActivity());
        // The presenter must exist before initView, because initView issues the first getDetail
        // request.
        mIProcureOrderDetailPresenter = new ProcureOrderDetailPresenter(this);
        initView();
        // Binds the receipt views that setDetailData writes to, so a detail result must not be
        // handled before this call has run.
        initOrderView(view);
    }

    /**
     * Binds the summary views, sets up the three lists, reads the arguments and starts the first
     * load, then registers click listeners and event-bus subscriptions.
     */
    private void initView() {
        ll_gy_name = xFindViewById(R.id.ll_gy_name);
        mFlPDetail = xFindViewById(R.id.fl_p_detail);
        mTvGyName = xFindViewById(R.id.tv_gy_name);
        mTvHjPrice = xFindViewById(R.id.tv_hj_price);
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
        mIvOrderCancel = xFindViewById(R.id.iv_order_cancel);
        mFlSharePrint = xFindViewById(R.id.fl_share_print);
        mLlCancelInfo = xFindViewById(R.id.ll_cancel_info);
        mTvCxr = xFindViewById(R.id.tv_cxr);
        mTvCxsj = xFindViewById(R.id.tv_cxsj);
        mTvChdh = xFindViewById(R.id.tv_chdh);
        mLlChdh = xFindViewById(R.id.ll_chdh);

        // Attachment images are laid out three to a row; the adapter starts empty and is filled
        // from the order's image list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(gridLayoutManager);
        mImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvImg.setAdapter(mImageAdapter);
        mRvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        // Payment rows start empty and are replaced with setNewData on every load.
        mProPayDetailAdapter = new ProPayDetailAdapter(new ArrayList<>(), false);
        mRvPay.setAdapter(mProPayDetailAdapter);

        // Tapping any attachment opens the preview with the URLs of all images currently in the
        // adapter, starting at the tapped position.
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> imageUrlList = new ArrayList<>();
                for (SaleOrderImageDTO data : mImageAdapter.getData()) {
                    imageUrlList.add(data.getImageUrl());
                }
                KsImagePreActivity.ImagePreHasPosition(getActivity(), imageUrlList, position);
            }
        });


        // Without arguments no request is made and mPurchaseIdForm stays null. The bus-triggered
        // reloads and stock-in-all still pass that field to the presenter.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mPid = bundle.getString("comm_data", "");
            int froms = bundle.getInt("from_view", -1);
            // When the caller passes from_view 6, the tv_gydz entry, which opens the supplier
            // reconciliation screen, is hidden.
            if (froms == 6) {
                mTvGydz.setVisibility(View.GONE);
            }
            mPurchaseIdForm = new PurchaseIdForm();
            mPurchaseIdForm.setPurchaseId(mPid);
            // The first load passes true. The same flag is used after stock-in-all and cancel
            // succeed, while bus-triggered reloads pass false.
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
        }
        // Bound here rather than with the other views, but still before its click listener is set
        // on the next lines.
        mIvCgEdt = xFindViewById(R.id.iv_cg_edt);
        mTvR1.setOnClickListener(this);
        mTvR2.setOnClickListener(this);
        mTvR3.setOnClickListener(this);
        mTvGydz.setOnClickListener(this);
        mIvCgEdt.setOnClickListener(this);
        ll_gy_name.setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.fl_print).setOnClickListener(this);
        xFindViewById(R.id.fl_share).setOnClickListener(this);
        xFindViewById(R.id.iv_copy).setOnClickListener(this);
        // Either of these two events reloads this order with the false flag, so changes made on
        // other screens show here. The subscriptions are kept in mMainSubscription together with
        // the print and share work.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class).subscribe(new Consumer<RefreshSupplyDetailEvent>() {
            @Override
            public void accept(RefreshSupplyDetailEvent refreshSaleOrderDetailEvent) throws Exception {
                mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(new Consumer<RefreshAccountListEvent>() {
            @Override
            public void accept(RefreshAccountListEvent refreshSaleOrderDetailEvent) throws Exception {
                mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
            }
        }));
        // Source 7 is the same type given to BlueTools and printFromData. On such an event the
        // printer check runs again with the current order JSON, using the blueTools instance
        // created in initPermission.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(new Consumer<BlueOpenEvent>() {
            @Override
            public void accept(BlueOpenEvent blueOpenEvent) throws Exception {
                if (blueOpenEvent.getFrom() == 7) {
                    blueTools.check(msgJson);
                }
            }
        }));
    }

    @Override
    public void getDetailSuccess(PurchaseInfoSingleDTO singleDTO) {
        // The order JSON is stored twice: raw in mPuJson for copying, and wrapped in printFromData
        // (id plus type 7) whose own JSON becomes msgJson. goToBlueSearch later unwraps msgJson
        // back into its id, type and inner data.
        mPuJson = JsonUtil.toJson(singleDTO);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setId(singleDTO.getPurchaseId());
        printFromData.setType(7);
        msgJson = JsonUtil.toJson(printFromData);
        mIvOrderCancel.setVisibility(singleDTO.getCancelStatus() == 1 ? View.VISIBLE : View.GONE);
        // Only a partially stocked-in order (inStatus 1) sets this; it is passed to the goods
        // adapter through setShowWd.
        boolean isShowWeidu = false;
        // The inMsg and shipmentNo rows are each shown only when their text is non-empty, and
        // hidden again on a reload where the text is empty.
        if (StringUtil.isNotEmpty(singleDTO.getInMsg())) {
            mLldh.setVisibility(View.VISIBLE);
            mTvDh.setText(singleDTO.getInMsg());
        } else {
            mLldh.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(singleDTO.getShipmentNo())) {
            mLlChdh.setVisibility(View.VISIBLE);
            mTvChdh.setText(singleDTO.getShipmentNo());
        } else {
            mLlChdh.setVisibility(View.GONE);
        }
        // A cancelled order shows who cancelled it and when, hides editing, the two stock-in
        // buttons and share/print, and keeps the stock-in records button only if some stock was
        // already received (inStatus other than 0).
        if (singleDTO.getCancelStatus() == 1) {
            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(singleDTO.getCancelName());
            mTvCxsj.setText(singleDTO.getCancelDate());
            mIvCgEdt.setVisibility(View.GONE);
            mTvStatus.setText("已撤销");
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
            mTvR1.setVisibility(View.GONE);
            mTvR2.setVisibility(View.GONE);
            mFlSharePrint.setVisibility(View.GONE);
            if (singleDTO.getInStatus() == 0) {
                mTvR3.setVisibility(View.GONE);
            } else {
                mTvR3.setVisibility(View.VISIBLE);
            }
        } else {
            mLlCancelInfo.setVisibility(View.GONE);
            // inStatus selects the status text and which of tv_r1 (partial stock-in screen), tv_r2
            // (stock in all) and tv_r3 (stock-in records) are shown. A value outside 0 to 2 leaves
            // the text and buttons as they were.
            switch (singleDTO.getInStatus()) {

                // Nothing received yet: both stock-in actions are offered and there are no records
                // to list.
                case 0:
                    mTvStatus.setText("待入库");
                    mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                    mTvR1.setVisibility(View.VISIBLE);
                    mTvR2.setVisibility(View.VISIBLE);
                    mTvR3.setVisibility(View.GONE);
                    break;
                // Partly received: both stock-in actions and the records list are offered, and the
                // goods list marks this case through isShowWeidu.
                case 1:
                    mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                    mTvStatus.setText("部分入库");
                    mTvR1.setVisibility(View.VISIBLE);
                    mTvR2.setVisibility(View.VISIBLE);
                    mTvR3.setVisibility(View.VISIBLE);
                    isShowWeidu = true;
                    break;
                // Fully received: only the records list remains.
                case 2:
                    mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.black));
                    mTvStatus.setText("已入库");
                    mTvR1.setVisibility(View.GONE);
                    mTvR2.setVisibility(View.GONE);
                    mTvR3.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The stored order is replaced only after the status handling above, so the click handlers
        // see the new order once the rest of the summary is filled.
        mSingleDTO = singleDTO;
        mTvGyName.setText(mSingleDTO.getSupplyName());
        mTvQkLabel.setText(mSingleDTO.getAccountBalanceLabelName());
        mTvGyqk.setText(Tools.getPriceDeformat(mSingleDTO.getAccountBalance()));
        // Item count and goods amount are summed over every line's subQty and subAmount. For
        // example, lines of 3 pieces for 150.00 and 2 pieces for 80.00 give "合计：5" and 230.00. A
        // null line list would throw in the for-each.
        List<SaleOrderShowDetailClothingDTO> list = mSingleDTO.getDetailClothingDTOList();
        int num = 0;
        double money = 0.0;
        for (SaleOrderShowDetailClothingDTO dto : list) {
            num = num + dto.getSubQty();
            money = money + dto.getSubAmount();
        }
        // A new goods adapter is created on every load. Passing this registers getImageClothing as
        // the callback for the adapter's image requests.
        mProOrderDetailAdapter = new ProOrderDetailAdapter(getActivity(), mSingleDTO.getDetailClothingDTOList(), this);
        mProOrderDetailAdapter.setShowWd(isShowWeidu);
        // The original price is shown only when the system setting showOrgPrice is exactly "1".
        mProOrderDetailAdapter.setShowOldPrice("1".equals(Tools.getSysSetting("showOrgPrice")));
        mRvGoods.setAdapter(mProOrderDetailAdapter);
        mTvHj.setText("合计：" + num);
        mTvHjPrice.setText(Tools.getPriceDeformat(money));
        // With a positive extra charge, the extra amount is shown with its name, plus an order
        // total of goods plus extra; for example 230.00 + 20.00 gives 250.00. A zero or negative
        // extra hides the whole row.
        if (mSingleDTO.getExtraAmount() > 0) {
            mTvFjje.setText(Tools.getPriceDeformat(mSingleDTO.getExtraAmount()) + "(" + mSingleDTO.getExtraName() + ")");
            mTvBdhj.setText(Tools.getPriceDeformat(mSingleDTO.getExtraAmount() + money));
            mLlFjInfo.setVisibility(View.VISIBLE);
        } else {
            mLlFjInfo.setVisibility(View.GONE);
        }
        // The notCount amount is shown here only when it is above zero (the receipt shows it for
        // any non-zero value).
        if (mSingleDTO.getNotCount() > 0) {
            mLlYhje.setVisibility(View.VISIBLE);
            mTvYhje.setText(Tools.getPriceDeformat(mSingleDTO.getNotCount()));
        } else {
            mLlYhje.setVisibility(View.GONE);
        }
        mTvDjbh.setText(mSingleDTO.getPurchaseNo());
        mTvJydh.setText(mSingleDTO.getShotNo());
        mTvZdr.setText(mSingleDTO.getCreateName());
        mTvJsr.setText(mSingleDTO.getCustomerName());
        mTvYwrq.setText(mSingleDTO.getPurchaseDate());
        // Non-empty remarks go through Tools.setTextLink; an empty remark clears the text so no
        // remark from an earlier order is left over.
        if (StringUtil.isNotEmpty(mSingleDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mTvRemark, mSingleDTO.getRemark());
        } else {
            mTvRemark.setText("");
        }

        // Paid total is summed only when there are two or more payments. With one payment the row
        // is hidden and the list alone shows it; with none, an empty list and a fixed unpaid
        // "0.00" text are shown.
        double numPay = 0.0;

        if (mSingleDTO.getPayDTOList() != null && mSingleDTO.getPayDTOList().size() > 0) {
            if (mSingleDTO.getPayDTOList().size() > 1) {
                mLlSfje.setVisibility(View.VISIBLE);
                for (SaleOrderPayDTO dto : mSingleDTO.getPayDTOList()) {
                    numPay = numPay + dto.getPayAmount();
                }
                mTvSfje.setText(Tools.getPriceDeformat(numPay));
            } else {
                mLlSfje.setVisibility(View.GONE);
            }
            mProPayDetailAdapter.setNewData(mSingleDTO.getPayDTOList());
        } else {
            mLlSfje.setVisibility(View.VISIBLE);
            mProPayDetailAdapter.setNewData(new ArrayList<>());
            mTvSfje.setText("￥0.00(未付)");
        }


        // When both are present the debt reason wins over the payment remark; the row is hidden
        // only when both are empty.
        if (StringUtil.isNotEmpty(mSingleDTO.getPayRemark()) || StringUtil.isNotEmpty(mSingleDTO.getDebtReason())) {
            if (StringUtil.isNotEmpty(mSingleDTO.getDebtReason())) {
                mTvSkRemark.setText(mSingleDTO.getDebtReason());
            } else {
                mTvSkRemark.setText(mSingleDTO.getPayRemark());
            }
            mLlSkRemark.setVisibility(View.VISIBLE);
        } else {
            mLlSkRemark.setVisibility(View.GONE);
        }


        // A null image list leaves the adapter's previous images in place instead of clearing
        // them.
        if (mSingleDTO.getImageDTOList() != null) {
            mImageAdapter.setNewData(mSingleDTO.getImageDTOList());
        }
        // Renders the same order into the receipt layout used for sharing.
        setDetailData(singleDTO);
    }

    /**
     * The four optional summary rows are declared here but bound in initView.
     */
    private View mLlSfje;
    private View mLlFjInfo;
    private View mLlYhje;
    private View mLlSkRemark;

    @Override
    public void allInSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void cancelSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    @Override
    public void cancelFailWithTxt(String cancelFailWithTxt) {
        DialogUtil.getMessageDialog(getActivity(), "提示", cancelFailWithTxt, 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                PurchaseIdForm saleOrderIdForm = new PurchaseIdForm();
                saleOrderIdForm.setPurchaseId(mPid);
                saleOrderIdForm.setCancelStockIn(1);
                saleOrderIdForm.setEffectStock(1);
                saleOrderIdForm.setHasConfirmEffectStock(0);
                mIProcureOrderDetailPresenter.cancelOrder(saleOrderIdForm);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void cancelFailWithTxt2(String cancelFailWithTxt) {
        DialogUtil.getBlueMessageDialog(getActivity(), "提示", cancelFailWithTxt, 0, "不改库存", "改库存", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                PurchaseIdForm saleOrderIdForm = new PurchaseIdForm();
                saleOrderIdForm.setPurchaseId(mPid);
                saleOrderIdForm.setCancelStockIn(1);
                saleOrderIdForm.setEffectStock(1);
                saleOrderIdForm.setHasConfirmEffectStock(1);
                mIProcureOrderDetailPresenter.cancelOrder(saleOrderIdForm);
            }

            @Override
            public void onClickCancel() {
                PurchaseIdForm saleOrderIdForm = new PurchaseIdForm();
                saleOrderIdForm.setPurchaseId(mPid);
                saleOrderIdForm.setCancelStockIn(1);
                saleOrderIdForm.setEffectStock(0);
                saleOrderIdForm.setHasConfirmEffectStock(1);
                mIProcureOrderDetailPresenter.cancelOrder(saleOrderIdForm);
            }
        });
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> imageUrlList = new ArrayList<>();
            for (ImageUrlDto data : list) {
                imageUrlList.add(data.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imageUrlList);
        }
    }

    private SharePop mSharePop;
    private Bitmap mBitmap;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (id) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.iv_cg_menu:
                // The menu has three items in order: 0 Bluetooth search, 1 cancel the order, 2
                // barcode printing. It is anchored under ll_cg_menu.
                if (mCommPopBlue == null) {
                    List<String> list = new ArrayList<>();
                    list.add("蓝牙搜索");
                    list.add("撤销单据");
                    list.add("打印条码");
                    mCommPopBlue = new MoreTextPop(getActivity(), list, new MoreTextPop.CopyItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            if (pos == 0) {
                                goToBlueSearch(msgJson);
                            } else if (pos == 1) {
                                DialogUtil.getMessageDialog(getActivity(), "提示", "是否撤销该单据？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        // The plain cancel writes cancelStockIn 0, effectStock 1
                                        // and hasConfirmEffectStock 0 into the shared form. If the
                                        // server refuses with a message, one of the
                                        // cancelFailWithTxt callbacks offers a retry with
                                        // cancelStockIn 1.
                                        mPurchaseIdForm.setCancelStockIn(0);
                                        mPurchaseIdForm.setEffectStock(1);
                                        mPurchaseIdForm.setHasConfirmEffectStock(0);
                                        mIProcureOrderDetailPresenter.cancelOrder(mPurchaseIdForm);
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                            } else if (pos == 2) {
                                // Barcode printing posts a MineItemTest named "条码打印" on the event
                                // bus, with print type 7 under "comm_data" and the purchase id
                                // under "comm_data_2". The null check below keeps it from running
                                // before a load.
                                MineItemTest mineItemTest = new MineItemTest();
                                Bundle bundle = new Bundle();
                                bundle.putInt("comm_data", 7);
                                if (printFromData == null) {
                                    ToastUtils.showShort("数据加载失败，无法打印");
                                    return;
                                }
                                bundle.putString("comm_data_2", printFromData.getId());
                                mineItemTest.setName("条码打印");
                                mineItemTest.setBundle(bundle);
                                AppHolder.getEventBus().onNext(mineItemTest);
                            }
                        }
                    });
                }
                mCommPopBlue.showAsDropDown(mLlMenu);
                break;
            case R.id.iv_cg_copy:
                // The copy pop-up has two choices: position 1 copies into a new purchase order
                // under "copy_data", position 2 into a purchase return under "copy_new_proback".
                // Both post the order JSON on the bus and close this screen, and both do nothing
                // while mPuJson is empty.
                if (mCopyOrderPopWindow == null) {
                    mCopyOrderPopWindow = new CopyOrderPopWindow(getActivity(), "复制为新采购单", "复制为采购退货单", new CopyOrderPopWindow.CopyItemClickListener() {
                        @Override
                        public void onItemClick(int pos) {
                            if (pos == 1) {
                                if (StringUtil.isNotEmpty(mPuJson)) {
                                    MineItemTest mineItemTest = new MineItemTest();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("copy_data", mPuJson);
                                    mineItemTest.setBundle(bundle);
                                    mineItemTest.setName("采购单");
                                    AppHolder.getEventBus().onNext(mineItemTest);
                                    onBackPressed();
                                }
                            } else if (pos == 2) {
                                if (StringUtil.isNotEmpty(mPuJson)) {
                                    MineItemTest mineItemTest = new MineItemTest();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("copy_new_proback", mPuJson);
                                    mineItemTest.setBundle(bundle);
                                    mineItemTest.setName("采购退货单");
                                    AppHolder.getEventBus().onNext(mineItemTest);
                                    onBackPressed();
                                }
                            }
                        }
                    });
                }
                mCopyOrderPopWindow.showAsDropDown(mLlMenu);
                break;
            case R.id.iv_cg_edt:
                // Editing needs only mPid, not a loaded order: it posts an OrderIdForm with
                // is_editor true under the "采购单" item name.
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setPurchaseId(mPid);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comm_data", orderIdForm);
                bundle.putBoolean("is_editor", true);
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("采购单");
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
                break;
            case R.id.iv_copy:
                // Copies the remark to the clipboard only when the remark view holds text.
                if (StringUtil.isNotEmpty(mTvRemark.getText())) {
                    SystemManageUtil.initClipboard(getActivity(), mTvRemark.getText().toString());
                }
                break;
            case R.id.fl_share:
                // Sharing needs the WeChat package installed, then storage permission, and only
                // then captures and saves the receipt image in setShareData.
                if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                    ToastUtils.showShort("未安装微信");
                    return;
                }
                PermissionUtil.read_write(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {
                        setShareData();
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String permissionName) {
                        // Only a permanent denial of WRITE_EXTERNAL_STORAGE offers the settings
                        // screen; other permanent denials and plain denials do nothing.
                        if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), "需要读写手机存储权限，确定去设置？",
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
                    }

                    @Override
                    public void onRequestPermissionDenied() {

                    }
                }, rxPermissions);

                break;
            case R.id.fl_print:
                // Printing goes through the permission step first; initPermission also refuses
                // when no order has been loaded.
                initPermission();
                break;
            case R.id.ll_gy_name:
                // Supplier detail and reconciliation both need a loaded order for the supplier id,
                // and each also needs its own named permission from Tools.checkPermission.
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                if (Tools.checkPermission("供应商管理")) {
                    jumpToProcurementDetailFragment();
                }
                break;
            case R.id.tv_gydz:
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                    return;
                }
                if (Tools.checkPermission("查看供应商对账")) {
                    jumpToAccountFragment();
                }
                break;
            case R.id.tv_r1:
                // tv_r1 opens the stock-in screen, tv_r2 asks for confirmation and then stocks in
                // everything through the presenter, and tv_r3 lists earlier stock-ins.
                jumpToInptFragment();
                break;
            case R.id.tv_r2:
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
        }
    }

    /**
     * All four jump methods add a child fragment into fl_cg_detail inside this fragment's own
     * child manager, tagged with the class's simple name and without a back-stack entry.
     * commitAllowingStateLoss does not throw when state is already saved, but the change can then
     * be lost.
     */
    private void jumpToProcurementDetailFragment() {
        Fragment procurementDetailFragment = new ProcurementDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getSupplyId());
        procurementDetailFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_cg_detail, procurementDetailFragment, procurementDetailFragment.getClass().getSimpleName());
        transaction.show(procurementDetailFragment);
        transaction.commitAllowingStateLoss();
    }

    private void jumpToInptFragment() {
        Bundle bundle = new Bundle();
        // Reads the purchase id from mSingleDTO, so it expects an order to have been loaded.
        bundle.putString("comm_data", mSingleDTO.getPurchaseId());
        Fragment supplyInputFragment = new SupplyInputFragment();
        supplyInputFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_cg_detail, supplyInputFragment, supplyInputFragment.getClass().getSimpleName());
        transaction.show(supplyInputFragment);
        transaction.commitAllowingStateLoss();
    }

    private void jumpToInptListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getPurchaseId());
        Fragment supplyInputListFragment = new SupplyInputListFragment();
        supplyInputListFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_cg_detail, supplyInputListFragment, supplyInputListFragment.getClass().getSimpleName());
        transaction.show(supplyInputListFragment);
        transaction.commitAllowingStateLoss();
    }

    private void jumpToAccountFragment() {
        // Reconciliation gets the supplier's id, name and balance fields copied from the loaded
        // order into a SupplyPageDTO, so it does not have to fetch the supplier itself.
        SupplyPageDTO supplyPageDTO = new SupplyPageDTO();
        supplyPageDTO.setSupplyId(mSingleDTO.getSupplyId());
        supplyPageDTO.setSupplyName(mSingleDTO.getSupplyName());
        supplyPageDTO.setAccountBalance(mSingleDTO.getAccountBalance());
        supplyPageDTO.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());
        supplyPageDTO.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", supplyPageDTO);
        Fragment orderSupplyAccountFragment = new ProcureAccountFragment();
        orderSupplyAccountFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_cg_detail, orderSupplyAccountFragment, orderSupplyAccountFragment.getClass().getSimpleName());
        transaction.show(orderSupplyAccountFragment);
        transaction.commitAllowingStateLoss();
    }

    private void initPermission() {
        // Printing needs a loaded order (msgJson) and the two location permissions plus
        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN before any printer work starts.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }

        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                // The wait dialog is hidden again by noDevice (directly or through noBond) or by
                // connectSuccess.
                showWaitDialog();
                if (blueTools == null) {
                    // Created once with the shared subscription container and type 7. The
                    // callbacks read msgJson and printFromData from the fields when they run, so
                    // prints after a reload use the newest order.
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess","connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            // Once Bluetooth is on, the copy count comes from the print settings
                            // for type 7 and the first copy is printed.
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            // An unbonded printer is handled exactly like no printer: the dialog
                            // closes and the Bluetooth search screen opens.
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Each finished copy decrements the count and prints again while it
                            // stays positive, then closes the port. With a count of 3: finish
                            // gives 2 and prints, finish gives 1 and prints, finish gives 0 and
                            // closes, so three copies in total. A configured 0 or 1 still prints
                            // the one copy started in blueIsOpen.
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
                blueTools.check(msgJson);

            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title),
                        getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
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


    /***
     * json  id  type data
     * @param data
     */
    private void goToBlueSearch(String data) {
        // Unwraps the print JSON and opens the Bluetooth search screen with the purchase id, a
        // fixed comm_data_2 of 4, the print type under from_data and the order JSON under
        // print_data.
        if (StringUtil.isEmpty(data)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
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


    private NestedScrollView mNestedScrollView;

    private RecyclerView mRvGoodsDetail;
    private TextView mTvOrderTitle;
    private TextView mTvOrderYm;
    private TextView mTvOrderCusName;
    private TextView mTvOrderPhone;
    private TextView mTvOrderNo;
    private TextView mTvOrderDate;
    private TextView mTvOrderCus;
    private TextView mTvOrderHj;
    private TextView mTvOrderPrice;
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
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderFjf;
    private TextView mTvXnum;
    private TextView mTvTnum;
    private TextView mTvOrderBdje;
    private TextView mTvXnumLabel;
    private TextView mTvTnumLabel;

    private View mLlImage;
    private View mLlIv1;
    private ImageView mIv1;
    private TextView mTv1;
    private View mLlIv2;
    private ImageView mIv2;
    private TextView mTv2;
    private View mLlIv3;
    private ImageView mIv3;
    private TextView mTv3;
    private View mLlIv4;
    private ImageView mIv4;
    private TextView mTv4;
    private View mLlQk;
    private RecyclerView mRvPriceDetail;

    /**
     * Binds the receipt layout. The ll_hj_info block is hidden for good here, and the
     * customer-service WeChat line is filled from KuaiShouAppHolder.
     */
    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);

        mTvOrderTitle = view.findViewById(R.id.tv_order_title);
        mTvOrderYm = view.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = view.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = view.findViewById(R.id.tv_order_phone);
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvOrderDate = view.findViewById(R.id.tv_order_date);
        mTvOrderCus = view.findViewById(R.id.tv_order_cus);
        mTvOrderHj = view.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = view.findViewById(R.id.tv_order_price);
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
        mLlQk = view.findViewById(R.id.ll_qk);
        View llHjInfo = view.findViewById(R.id.ll_hj_info);
        llHjInfo.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_kfwx)).setText("云店客服微信:" + KuaiShouAppHolder.getmKfwx());
    }

    private void setDetailData(PurchaseInfoSingleDTO saleOrderHowOrderDetailDTO) {
        // Turns the order lines into ShareSaleBeans for the receipt grid, widens the scroll view
        // to fit the widest size list, then writes header, totals, balances and payments, and
        // finally applies the print settings.
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOS = new ArrayList<>();
        detailClothingDTOS.addAll(saleOrderHowOrderDetailDTO.getDetailClothingDTOList());

        List<ShareSaleBean> saleBeanList = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO detailClothingDTO : detailClothingDTOS) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create();
            shareSaleBean.setName(detailClothingDTO.getClothingName()).setNum(detailClothingDTO.getClothingNo())
                    .setImageUrl(detailClothingDTO.getImageUrl())
                    .setSubAmount(detailClothingDTO.getSubAmount())
                    .setSubQty(detailClothingDTO.getSubQty())
                    .setTui(detailClothingDTO.isTui());
            List<ShareSizeName> sizeNameList = new ArrayList<>();//所有尺码
            List<String> sizeHasList = new ArrayList<>();//去重后的所有尺码
            List<SizeIndexBean> indexBeanList = new ArrayList<>();//去重后的所有尺码及index
            for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : detailClothingDTO.getDetailClothingDTOList()) {
                // Colours are looked up by name in the bean's colour map. An unseen colour gets a
                // new SaleColorBean, and the bean is put back after every size so new ones are
                // registered.
                SaleColorBean saleColorBean = shareSaleBean.getColorDetails().get(saleOrderDetailClothingDTO.getColorName());
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create();
                    saleColorBean.setColor(saleOrderDetailClothingDTO.getColorName());
                }
                // The price is overwritten for each size row, so the bean ends up with the price
                // of the last row in the list.
                shareSaleBean.setPrice(Double.valueOf(saleOrderDetailClothingDTO.getPrice().toString()));
                // Each size row records its quantity as a string under the size name inside its
                // colour.
                saleColorBean.putSizeMapValue(saleOrderDetailClothingDTO.getSizeName(), String.valueOf(saleOrderDetailClothingDTO.getQty()));
                shareSaleBean.putSaleColorBean(saleOrderDetailClothingDTO.getColorName(), saleColorBean);
                // Sizes are de-duplicated by name, keeping the sizeIndex of the first row seen for
                // each name.
                if (!sizeHasList.contains(saleOrderDetailClothingDTO.getSizeName())) {
                    sizeHasList.add(saleOrderDetailClothingDTO.getSizeName());
                    SizeIndexBean indexBean = new SizeIndexBean(saleOrderDetailClothingDTO.getSizeIndex(), saleOrderDetailClothingDTO.getSizeName());
                    indexBeanList.add(indexBean);
                }
            }
            // Sorted by SizeIndexBean's own ordering. Each distinct size then becomes a title cell
            // in the list stored as the bean's max size list.
            Collections.sort(indexBeanList);
            for (SizeIndexBean sizeIndex : indexBeanList) {
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(sizeIndex.getName());
                sizeNameList.add(shareSizeName);
            }
            shareSaleBean.setMaxShareSizeList(sizeNameList);
            saleBeanList.add(shareSaleBean);
        }
        //尺码列表最大值
        int sizeMax = 0;
        // sizeMax is the largest distinct-size count of any product; it sets both the grid's
        // column count and the receipt width.
        for (ShareSaleBean saleBean : saleBeanList) {
            if (sizeMax < saleBean.getMaxShareSizeList().size()) {
                sizeMax = saleBean.getMaxShareSizeList().size();
            }
        }
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        // Physical screen width in pixels; the receipt is never made narrower than this.
        int screenWidth = outMetrics.widthPixels;

        //各列宽度 + 尺码列表宽度
        int w0 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);
        int w1 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int w2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int w3 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        // The size area is 10 dp plus 80 dp per size. With sizeMax 4: w4 = 330 dp, and the total
        // is 60 + 80 + 80 + 80 + 330 = 630 dp. At density 3 that is 1890 px, wider than a 1080 px
        // screen, so the scroll view becomes 1890 px wide.
        int w4 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 10 + sizeMax * 80);

        int shareWidth;//自适应宽度
        //只有一个尺码时不计 w0
        if (sizeMax == 1) {
            // With exactly one size the 60 dp column is left out: 80 × 3 + 90 = 330 dp.
            shareWidth = w1 + w2 + w3 + w4;
        } else {
            shareWidth = w0 + w1 + w2 + w3 + w4;
        }
        // The cast requires the scroll view's parent to be a LinearLayout. Either branch assigns
        // the width explicitly, so a reload can also shrink it back to the screen width.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        if (shareWidth > screenWidth) {
            layoutParams.width = shareWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = screenWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        }


        GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), saleBeanList, sizeMax);
        // One span, with the grouped adapter's sizeMax deciding how each row lays out its size
        // cells.
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter));
        mRvGoodsDetail.setAdapter(goodsDetailAdapter);


        mTvOrderCusName.setText("供应商：" + saleOrderHowOrderDetailDTO.getSupplyName());
        mTvOrderPhone.setText("联系方式：" + saleOrderHowOrderDetailDTO.getSupplyMobile());
        mTvOrderNo.setText("单据编号：" + saleOrderHowOrderDetailDTO.getPurchaseNo() + "【" + saleOrderHowOrderDetailDTO.getShotNo() + "】");


        mTvOrderDate.setText("采购时间：" + saleOrderHowOrderDetailDTO.getPurchaseDate());

        mTvOrderCus.setText("经  手  人：" + saleOrderHowOrderDetailDTO.getCustomerName());

        // Same sums as in getDetailSuccess, recomputed here from the DTO.
        int goodsSize = 0;
        double goodsAmount = 0.00;
        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : saleOrderHowOrderDetailDTO.getDetailClothingDTOList()) {
            goodsSize = goodsSize + showDetailClothingDTO.getSubQty();
            goodsAmount = goodsAmount + showDetailClothingDTO.getSubAmount();
        }
        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(goodsAmount)));
        mTvXnumLabel.setText("采购：" + goodsSize);

        // Return count and return amount are fixed at zero, and these four labels are hidden
        // below, so only their text is set.
        int tNum = 0 + 0;
        mTvTnumLabel.setText("退货：" + tNum);
        mTvXnum.setVisibility(View.GONE);

        mTvXnumLabel.setVisibility(View.GONE);
        mTvTnumLabel.setVisibility(View.GONE);
        mTvTnum.setVisibility(View.GONE);
        mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.0)));

        double fjAmount = saleOrderHowOrderDetailDTO.getExtraAmount();

        // Order total for the receipt is goods plus extra, since Math.abs(0) is 0; for example
        // 230.00 + 20.00 = 250.00. Only a negative result switches the wording below to refund
        // texts.
        double bingdanHj = goodsAmount - Math.abs(0) + fjAmount;
        mTvOrderGoodsHj.setVisibility(View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodsAmount + 0));
        // Extra charge and order total are shown only when the extra amount is positive, as on the
        // summary.
        if (saleOrderHowOrderDetailDTO.getExtraAmount() > 0.00) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderHowOrderDetailDTO.getExtraAmount()) + "(" + saleOrderHowOrderDetailDTO.getExtraName() + ")");
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(bingdanHj));
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
            mTvOrderBdje.setVisibility(View.GONE);
        }
        mTvOrderHj.setText("" + (goodsSize - Math.abs(0)));
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodsAmount + 0));

        // Unlike the summary, any non-zero notCount is shown; a negative order total picks the
        // refund-exemption label instead of the discount label.
        if (saleOrderHowOrderDetailDTO.getNotCount() != 0.00) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (bingdanHj < 0) {
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderHowOrderDetailDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderHowOrderDetailDTO.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }

        // The three balance lines take their labels from the server, each formatted with
        // DEFAULT_DECIMAL_FORMAT.
        String lj = saleOrderHowOrderDetailDTO.getPreBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderHowOrderDetailDTO.getPreBalance());
        mTvOrderCq.setText(lj);
        String bq = saleOrderHowOrderDetailDTO.getCurrentBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderHowOrderDetailDTO.getCurrentBalance());
        mTvOrderBd.setText(bq);
        String cq = saleOrderHowOrderDetailDTO.getAddupBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderHowOrderDetailDTO.getAddupBalance());
        mTvOrderLj.setText(cq);
        mTvOrderXz.setText(saleOrderHowOrderDetailDTO.getAccountBalanceLabelName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderHowOrderDetailDTO.getAccountBalance()));
        mTvOrderSend.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(saleOrderHowOrderDetailDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + saleOrderHowOrderDetailDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        if (saleOrderHowOrderDetailDTO.getPayDTOList() != null && saleOrderHowOrderDetailDTO.getPayDTOList().size() > 0) {

            // The real-amount line appears only with two or more payments, labelled as refunded or
            // paid depending on the order total's sign.
            if (saleOrderHowOrderDetailDTO.getPayDTOList().size() > 1) {
                if (bingdanHj < 0) {
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderHowOrderDetailDTO.getRealAmount()));
                } else {
                    mTvOrderSs.setText("实付金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderHowOrderDetailDTO.getRealAmount()));
                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter gets the payment list, whether the order is a refund, and a third true
            // argument that the empty-list branch below does not pass.
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(saleOrderHowOrderDetailDTO.getPayDTOList(), bingdanHj < 0, true);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);

            // With payments, only the payment remark is shown; the debt reason is used in the
            // no-payment branch instead, unlike the summary, which prefers the debt reason.
            if (StringUtil.isNotEmpty(saleOrderHowOrderDetailDTO.getPayRemark())) {
                if (bingdanHj < 0) {
                    mTvPayRemark.setText("退款备注：" + saleOrderHowOrderDetailDTO.getPayRemark());
                } else {
                    mTvPayRemark.setText("付款备注：" + saleOrderHowOrderDetailDTO.getPayRemark());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        } else {
            mTvOrderSs.setVisibility(View.GONE);
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            List<SaleOrderPayDTO> saleOrderPayDTOList = new ArrayList<>();
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(saleOrderPayDTOList, bingdanHj < 0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.VISIBLE);

            // With no payments, a fixed zero line says unpaid, or unrefunded when the order total
            // is negative.
            if (bingdanHj < 0) {
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("实付金额：￥0.00(未付)");
            }

            if (StringUtil.isNotEmpty(saleOrderHowOrderDetailDTO.getDebtReason())) {
                if (bingdanHj < 0) {
                    mTvPayRemark.setText("退款备注：" + saleOrderHowOrderDetailDTO.getDebtReason());
                } else {
                    mTvPayRemark.setText("付款备注：" + saleOrderHowOrderDetailDTO.getDebtReason());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // Print settings are applied last and can hide the title, the balance block and the QR
        // area.
        setPrintData();
    }

    private void setPrintData() {
        // Reads the saved print settings for type 7. Without them the method returns early and the
        // title, header, footer and QR views keep whatever they already show.
        PrintDetailBean printDetailBean = Tools.getPrintData(7);
        if (printDetailBean == null) {
            return;
        }
        mTvOrderTitle.setText(printDetailBean.getBillTitle());
        mTvOrderTitle.getPaint().setFakeBoldText(true);
        mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(printDetailBean.getBillTitle()) ? View.VISIBLE : View.GONE);//标题

        // The balance block appears only when showBalance is exactly 1.
        mLlQk.setVisibility(printDetailBean.getShowBalance() == 1 ? View.VISIBLE : View.GONE);//欠款

        mTvOrderYm.setText(printDetailBean.getPrintHeader());//页眉
        mTvOrderYj.setText(printDetailBean.getPrintFooter());//页脚
        //二维码
        List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList = new ArrayList<>();
        // QR entries are used only when QR printing is enabled; otherwise the count is 0 and the
        // image area is hidden.
        if (printDetailBean.isPrintQrcode()) {
            qrcodeDTOList.addAll(printDetailBean.getQrcodeDTOList());
        }
        int erCount = qrcodeDTOList.size();
        // Every QR code is drawn as a 90 dp square from its content, padded by
        // PrintUtils.getStringWithSpace to PrintConstant.StringLength.
        int erSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
        // Counts 1 to 4 show that many slots and fill them in order, hiding the rest. A count
        // above 4 matches no case, so the image area keeps its previous state.
        switch (erCount) {
            case 0:
                mLlImage.setVisibility(View.GONE);
                break;
            case 1:
                mLlImage.setVisibility(View.VISIBLE);

                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.GONE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO q1 = qrcodeDTOList.get(0);
                Bitmap b1 = Tools.createQRImage(PrintUtils.getStringWithSpace(q1.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);
                if (StringUtil.isNotEmpty(q1.getRemark())) {
                    mTv1.setText(q1.getRemark());
                } else {
                    mTv1.setText("");
                }

                // Glide loads the generated bitmap into the slot; any exception is only logged,
                // leaving that slot as it was.
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(b1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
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

                UpdatePrintSettingQrcodeDTO q21 = qrcodeDTOList.get(0);
                UpdatePrintSettingQrcodeDTO q22 = qrcodeDTOList.get(1);
                Bitmap b21 = Tools.createQRImage(PrintUtils.getStringWithSpace(q21.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);
                Bitmap b22 = Tools.createQRImage(PrintUtils.getStringWithSpace(q22.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);
                if (StringUtil.isNotEmpty(q21.getRemark())) {
                    mTv1.setText(q21.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(q22.getRemark())) {
                    mTv2.setText(q22.getRemark());
                } else {
                    mTv2.setText("");
                }

                try {
                    Glide.with(AppHolder.getApplicationContext()).load(b21).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(b22).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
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

                UpdatePrintSettingQrcodeDTO q31 = qrcodeDTOList.get(0);
                UpdatePrintSettingQrcodeDTO q32 = qrcodeDTOList.get(1);
                UpdatePrintSettingQrcodeDTO q33 = qrcodeDTOList.get(2);
                Bitmap b31 = Tools.createQRImage(PrintUtils.getStringWithSpace(q31.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);
                Bitmap b32 = Tools.createQRImage(PrintUtils.getStringWithSpace(q32.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);
                Bitmap b33 = Tools.createQRImage(PrintUtils.getStringWithSpace(q33.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);

                if (StringUtil.isNotEmpty(q31.getRemark())) {
                    mTv1.setText(q31.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(q32.getRemark())) {
                    mTv2.setText(q32.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(q33.getRemark())) {
                    mTv3.setText(q33.getRemark());
                } else {
                    mTv3.setText("");
                }
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(b31).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(b32).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(b33).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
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

                UpdatePrintSettingQrcodeDTO q41 = qrcodeDTOList.get(0);
                UpdatePrintSettingQrcodeDTO q42 = qrcodeDTOList.get(1);
                UpdatePrintSettingQrcodeDTO q43 = qrcodeDTOList.get(2);
                UpdatePrintSettingQrcodeDTO q44 = qrcodeDTOList.get(3);
                Bitmap b41 = Tools.createQRImage(PrintUtils.getStringWithSpace(q41.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);
                Bitmap b42 = Tools.createQRImage(PrintUtils.getStringWithSpace(q42.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);
                Bitmap b43 = Tools.createQRImage(PrintUtils.getStringWithSpace(q43.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);
                Bitmap b44 = Tools.createQRImage(PrintUtils.getStringWithSpace(q44.getQrcodeConnent(), PrintConstant.StringLength), erSize, erSize);

                if (StringUtil.isNotEmpty(q41.getRemark())) {
                    mTv1.setText(q41.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(q42.getRemark())) {
                    mTv2.setText(q42.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(q43.getRemark())) {
                    mTv3.setText(q43.getRemark());
                } else {
                    mTv3.setText("");
                }
                if (StringUtil.isNotEmpty(q44.getRemark())) {
                    mTv4.setText(q44.getRemark());
                } else {
                    mTv4.setText("");
                }
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(b41).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(b42).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(b43).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    Glide.with(AppHolder.getApplicationContext()).load(b44).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
        }

    }

    private void setShareData() {
        // Captures the receipt as a bitmap on the main thread, then saves it on an io thread. The
        // path comes back on the main thread to drive the share choice.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);

        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Bitmaps above 10485760 bytes (10 × 1024 × 1024) are compressed toward that size
                // before saving; smaller ones are saved as captured.
                if (mBitmap != null && mBitmap.getByteCount() > 10485760) {
                    mBitmap = ImageUtils.compressImage(mBitmap, 10485760L);
                }
                String path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                // Emits exactly one path and never completes, so the subscriber below runs once
                // per share.
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {
                hideDialog();
                // An empty path only closes the dialog; there is no toast and no share.
                if (StringUtil.isNotEmpty(path)) {
                    ToastUtils.showShort("图片生成成功");
                    String mutiChannel = Tools.getSysSetting("shareMutiChannel");
                    // When shareMutiChannel is "1", a pop-up offers a WeChat friend share through
                    // ShareSDK or Tools.shareFile with modes 2 and 3. Otherwise the image goes
                    // straight to a ShareSDK WeChat share.
                    if (StringUtil.isNotEmpty(mutiChannel) && "1".equals(mutiChannel)) {
                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                            @Override
                            public void onWxFriendClick() {
                                mSharePop.dismiss();
                                Platform.ShareParams part = new Platform.ShareParams();
                                part.setShareType(Platform.SHARE_IMAGE);
                                part.setImagePath(path);
                                Platform wxGroupTimline = ShareSDK.getPlatform(Wechat.NAME);
                                wxGroupTimline.share(part);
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

                        Platform.ShareParams part = new Platform.ShareParams();
                        part.setShareType(Platform.SHARE_IMAGE);
                        part.setImagePath(path);
                        Platform wxGroupTimline = ShareSDK.getPlatform(Wechat.NAME);
                        wxGroupTimline.share(part);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the error is only logged and the progress dialog closed; no toast is
                // shown.
                LogUtil.e("===========RX", throwable.getMessage());
                hideDialog();
            }
        }));
    }

    @Override
    public void getImageClothing(String clothingId) {
        mIProcureOrderDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }
}
