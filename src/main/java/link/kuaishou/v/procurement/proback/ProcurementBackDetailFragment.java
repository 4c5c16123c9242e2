/*
 * Shows one purchase return order. onViewCreated builds the presenter, then initView reads the
 * return id from the arguments and asks the presenter for the detail. getDetailSuccess fills the
 * on-screen summary and passes the same DTO to setDetailData, which lays out a receipt-style copy
 * inside mNestedScrollView; setPrintData then adds the header, footer and QR codes from the print
 * settings. The loaded DTO, its JSON and the print payload are kept in fields so that the copy,
 * print, share, edit and navigation actions can reuse them, and most of those actions check for
 * missing data first. Cancel, stock-out-all and event-bus refreshes all end in another getDetail
 * call, so the screen always redraws from fresh data.
 */
package link.kuaishou.v.procurement.proback;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;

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

import androidx.core.widget.NestedScrollView;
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
import link.kuaishou.p.procurement.IProcureBackDetailInterface;
import link.kuaishou.p.procurement.ProcureBackDetailPresenter;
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
import link.kuaishou.v.procurement.ProcureAccountFragment;
import link.kuaishou.v.procurement.ProcurementDetailFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * Acts as the view side of the procurement-return detail contract. The presenter calls back into
 * getDetailSuccess, allInSuccess, cancelSuccess, the two cancel-failure methods and
 * getImgeListSuccess. Every clickable view registered in initView goes through the single onClick
 * switch.
 */
public class ProcurementBackDetailFragment extends BaseFragment implements IProcureBackDetailInterface.IProcureBackDetailView, View.OnClickListener {

    /**
     * Top summary fields filled by getDetailSuccess. mTvGydz also opens the supplier statement,
     * and a from_view argument of 6 hides it.
     */
    private TextView mTvGyName, mTvHjPrice, mTvHj, mTvFjje, mTvBdhj, mTvYhje, mTvSfje, mTvGyqk, mTvGydz, mTvDjbh, mTvJydh, mTvZdr, mTvYwrq, mTvRemark, mTvAddImg, mTvSkRemark;
    //标题
    private TextView mTvOrderTitle;
    //掌柜
    private TextView mTvOrderYm, mTvOrderYj, mTvOrderCusName, mTvOrderPhone, mTvOrderNo, mTvOrderDate, mTvOrderCus, mTvOrderRemark, mTvPayRemark;
    //订单统计
    private TextView mTvOrderHj, mTvOrderPrice, mTvOrderSs, mTvOrderCq, mTvOrderBd, mTvOrderLj, mTvOrderXz, mTvOrderYh;
    //款项统计   mTvOrderGoodsHj：本单合计前的商品合计
    private TextView mTvOrderSend, mTvXnum, mTvTnum, mTvOrderGoodsHj;
    /**
     * Count labels on the receipt view. setDetailData sets their text but then hides them,
     * together with mTvXnum and mTvTnum.
     */
    private TextView mTvXnumLabel, mTvTnumLabel;
    //附加费
    private TextView mTvOrderFjf;
    //付款
    private TextView mTvOrderWf;
    //本单合计
    private TextView mTvOrderBdje;
    //条码
    private ImageView mIv1, mIv2, mIv3, mIv4;

    /**
     * Slots for up to four QR codes on the receipt view. mLlImage is the whole QR row, and mLlQk
     * is the balance block that setPrintData shows or hides from the print settings.
     */
    private View mLlIv1, mLlIv2, mLlIv3, mLlIv4, mLlImage, mLlQk;
    //金额信息
    private View ll_gy_name, mLlMenu, mLlFjInfo, mLlYhje, mLlSfje, mLlSkRemark;
    /**
     * mTvR1 opens the stock-out screen, mTvR2 asks to stock out everything and mTvR3 opens the
     * stock-out record list. getDetailSuccess sets their visibility from the cancel status and the
     * out status.
     */
    private TextView mTvR1, mTvR2, mTvR3, mTvStatus,mTvQkLabel;
    /**
     * mRvGoods and mRvPay list goods and payments on screen. mRvGoodsDetail and mRvPriceDetail are
     * their counterparts inside the receipt view, which is the part captured for sharing.
     */
    private RecyclerView mRvGoods, mRvPay, mRvImg, mRvGoodsDetail, mRvPriceDetail;
    private TextView mTvGyDh;
    /**
     * Shown only when the loaded DTO carries a non-empty outMsg.
     */
    private View mLlDh;
    private ImageView mIvOrderCancel;
    /**
     * Rebuilt on every successful load, because getDetailSuccess creates a new adapter around the
     * fresh clothing list instead of updating the old one.
     */
    private ProOrderDetailAdapter mProOrderDetailAdapter;
    /**
     * Created once in initView and refilled with setNewData, so it survives reloads.
     */
    private CommImageAdapter mImageAdapter;
    //本单付款
    private ProPayDetailAdapter mProPayDetailAdapter;
    /**
     * Return id taken from the comm_data argument, or an empty string when the key is absent. The
     * cancel retries build new forms from this id.
     */
    private String mPid;
    /**
     * Last loaded detail, null until the first getDetailSuccess. The supplier navigation branches
     * check it before use.
     */
    private PurchaseInfoSingleDTO mSingleDTO;
    /**
     * Created on the first copy tap and reused afterwards. Its listener reads mPuJson at tap time,
     * so it always copies the latest load.
     */
    private CopyOrderPopWindow mCopyOrderPopWindow;
    /**
     * More-menu popup, created lazily like the copy popup; the list order fixes the sel indices
     * its listener handles.
     */
    private MoreTextPop mCommPopBlue;
    /**
     * Share and print bar, hidden for cancelled orders in getDetailSuccess.
     */
    private View mFlSharePrint;
    private TextView mTvCxr, mTvCxsj;
    private View mLlCancelInfo;
    private TextView mTv1, mTv2, mTv3, mTv4;
    private IProcureBackDetailInterface.IProcureBackDetailPresenter mIProcureOrderDetailPresenter;
    /**
     * Receipt container. setDetailData widens it to fit the size columns, and setShareData turns
     * its drawing into the share image.
     */
    private NestedScrollView mNestedScrollView;
    /**
     * Bound to the hosting activity and shared by the print and share permission requests.
     */
    private RxPermissions rxPermissions;
    /**
     * Root used as the anchor when the share popup is shown at the bottom.
     */
    private View mFlPBackDetail;
    //分享弹窗
    private SharePop mSharePop;
    //分享bitmap
    private Bitmap mBitmap;
    /**
     * JSON of the last loaded DTO. A copy choice does nothing while this is still empty, so
     * copying before the first load has no effect.
     */
    private String mPuJson;
    /**
     * Single form shared by the first load, event refreshes, stock-out-all and the menu cancel. It
     * is created only when arguments exist, so it stays null when they are missing.
     */
    private PurchaseIdForm mPurchaseIdForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the parent means the root element's layout attributes in the XML are not
        // applied to the inflated view.
        return inflater.inflate(R.layout.pro_back_orderdetail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both collaborators must exist before initView runs, because initView already calls the
        // presenter to start loading.
        rxPermissions = new RxPermissions(getActivity());
        mIProcureOrderDetailPresenter = new ProcureBackDetailPresenter(this);
        initView();
        initOrderView(view);
    }

    private void initView() {
        // Top-part views are looked up through BaseFragment's xFindViewById, while initOrderView
        // searches the passed root view.
        ll_gy_name = xFindViewById(R.id.ll_gy_name);
        mFlPBackDetail = xFindViewById(R.id.fl_p_back_detail);
        mTvGyName = xFindViewById(R.id.tv_gy_name);
        mTvHjPrice = xFindViewById(R.id.tv_hj_price);
        mTvHj = xFindViewById(R.id.tv_hj);
        mTvFjje = xFindViewById(R.id.tv_fjje);
        mTvBdhj = xFindViewById(R.id.tv_bdhj);
        mTvYhje = xFindViewById(R.id.tv_yhje);
        mTvSfje = xFindViewById(R.id.tv_sfje);
        mTvQkLabel=xFindViewById(R.id.tv_qk_label);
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
        mTvGyDh = xFindViewById(R.id.tv_gy_dh);
        mLlDh = xFindViewById(R.id.ll_dh);

        mIvOrderCancel = xFindViewById(R.id.iv_order_cancel);
        mFlSharePrint = xFindViewById(R.id.fl_share_print);

        mLlCancelInfo = xFindViewById(R.id.ll_cancel_info);
        mTvCxr = xFindViewById(R.id.tv_cxr);
        mTvCxsj = xFindViewById(R.id.tv_cxsj);
        //图片列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(gridLayoutManager);
        mImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvImg.setAdapter(mImageAdapter);
        //商品列表
        mRvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));

        mRvPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        //付款详情
        mProPayDetailAdapter = new ProPayDetailAdapter(new ArrayList<>(), true);
        mRvPay.setAdapter(mProPayDetailAdapter);

        // On each click the URL list is rebuilt from the adapter's current data, so the preview
        // matches the latest load; the tapped position selects the first image shown.
        mImageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ArrayList<String> mImageList = new ArrayList<>();
                for (SaleOrderImageDTO dto : mImageAdapter.getData()) {
                    mImageList.add(dto.getImageUrl());
                }

                KsImagePreActivity.ImagePreHasPosition(getActivity(), mImageList, position);
            }
        });


        // Without arguments no form is built and no load starts, so the screen keeps its empty
        // layout.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mPid = bundle.getString("comm_data", "");
            if (bundle.getInt("from_view", -1) == 6) {
                mTvGydz.setVisibility(View.GONE);
            }
            mPurchaseIdForm = new PurchaseIdForm();
            mPurchaseIdForm.setReturnId(mPid);
            // The first load passes true. Event-driven refreshes below pass false, while the
            // reloads after stock-out-all or cancel pass true again.
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
        }

        // Every one of these ids is routed to onClick, where the switch tells them apart.
        mTvR1.setOnClickListener(this);
        mTvR2.setOnClickListener(this);
        mTvR3.setOnClickListener(this);
        mTvGydz.setOnClickListener(this);
        ll_gy_name.setOnClickListener(this);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_edt).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.fl_print).setOnClickListener(this);
        xFindViewById(R.id.fl_share).setOnClickListener(this);
        // Both refresh events reload the current form with false, so changes made in other screens
        // show up here.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshSupplyDetailEvent.class).subscribe(event -> {
            //刷新详情
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAccountListEvent.class).subscribe(event -> {
            //刷新详情
            mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, false);
        }));

        // Only events whose from value is 7 are handled, the same number this fragment passes when
        // it builds its BlueTools; check then runs with the current print payload.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 7) {
                blueTools.check(msgJson);
            }
        }));
    }

    /**
     * Called by the presenter with the loaded return. It first stores the JSON and the print
     * payload, then sets the status and buttons, the on-screen totals, payments, remarks and
     * images, and finally hands the same DTO to setDetailData for the receipt view.
     */
    @Override
    public void getDetailSuccess(PurchaseInfoSingleDTO dto) {
        //填充详情
        //保存json 为打印和复制做准备
        double price = 0.0;
        // mPuJson, printFromData and msgJson are rebuilt on each load, so copy and print always
        // use the last data received. The payload wraps the full detail JSON with the return id
        // and type code 9, the same code setPrintData reads settings for.
        mPuJson = JsonUtil.toJson(dto);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setId(dto.getReturnId());
        printFromData.setType(9);

        msgJson = JsonUtil.toJson(printFromData);

        // A cancelStatus of 1 shows the cancel mark; any other value hides it.
        if (dto.getCancelStatus() == 1) {
            mIvOrderCancel.setVisibility(View.VISIBLE);
        } else {
            mIvOrderCancel.setVisibility(View.GONE);
        }

        if (StringUtil.isNotEmpty(dto.getOutMsg())) {
            mLlDh.setVisibility(View.VISIBLE);
            mTvGyDh.setText(dto.getOutMsg());
        } else {
            mLlDh.setVisibility(View.GONE);
        }

        // A cancelled order hides the stock-out and stock-out-all buttons and the share and print
        // bar. The record button stays only when the out status is not 0, meaning some stock has
        // already gone out.
        if (dto.getCancelStatus() == 1) {
            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(dto.getCancelName());
            mTvCxsj.setText(dto.getCancelDate());
            mTvStatus.setText("已撤销");
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
            mTvR1.setVisibility(View.GONE);
            mTvR2.setVisibility(View.GONE);
            mFlSharePrint.setVisibility(View.GONE);
            mTvR3.setVisibility(dto.getOutStatus() == 0 ? View.GONE : View.VISIBLE);
        } else {
            mLlCancelInfo.setVisibility(View.GONE);
            //出库状态 0待出库 1部分出库 2已出库
            switch (dto.getOutStatus()) {
                case 0: {
                    mTvStatus.setText("待出库");
                    mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                    mTvR1.setVisibility(View.VISIBLE);
                    mTvR2.setVisibility(View.VISIBLE);
                    mTvR3.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    mTvStatus.setText("部分出库");
                    mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                    mTvR1.setVisibility(View.VISIBLE);
                    mTvR2.setVisibility(View.VISIBLE);
                    mTvR3.setVisibility(View.VISIBLE);
                    break;
                }
                case 2: {
                    mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.black));
                    mTvStatus.setText("已出库");
                    mTvR1.setVisibility(View.GONE);
                    mTvR2.setVisibility(View.GONE);
                    mTvR3.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        // Assigned after the status block, so the supplier navigation works only once a load has
        // succeeded.
        mSingleDTO = dto;

        mTvGyName.setText(dto.getSupplyName());

        mTvQkLabel.setText(mSingleDTO.getAccountBalanceLabelName());
        mTvGyqk.setText(Tools.getPriceDeformat(dto.getAccountBalance()));
        // Sums quantity and amount over all clothing rows. For rows of 3 pieces at 150.00 and 2
        // pieces at 80.00, this gives 5 and 230.00. The loop needs a non-null clothing list in the
        // DTO.
        int totalCount = 0;
        double totalPrice = 0.0;
        for (SaleOrderShowDetailClothingDTO dto1 : dto.getDetailClothingDTOList()) {
            totalCount += dto1.getSubQty();
            totalPrice += dto1.getSubAmount();
        }
        // A new adapter per load replaces the previous one on mRvGoods, and this fragment is
        // handed in as its third argument.
        mProOrderDetailAdapter = new ProOrderDetailAdapter(getActivity(), dto.getDetailClothingDTOList(), this);
        mRvGoods.setAdapter(mProOrderDetailAdapter);
        mTvHj.setText("合计：" + totalCount);
        mTvHjPrice.setText(Tools.getPriceDeformat(totalPrice));

        // A positive extra charge shows the charge with its name and adds it to the goods total,
        // for example 230.00 + 10.00 = 240.00. A zero or negative charge hides the whole block.
        if (dto.getExtraAmount() > 0) {
            mTvFjje.setText(Tools.getPriceDeformat(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
            mTvBdhj.setText(Tools.getPriceDeformat(dto.getExtraAmount() + totalPrice));
            mLlFjInfo.setVisibility(View.VISIBLE);
        } else {
            mLlFjInfo.setVisibility(View.GONE);
        }

        // The notCount row appears only when the amount is above zero here, while setDetailData
        // shows it on the receipt whenever it is nonzero.
        if (dto.getNotCount() > 0) {
            mLlYhje.setVisibility(View.VISIBLE);
            mTvYhje.setText(Tools.getPriceDeformat(dto.getNotCount()));
        } else {
            mLlYhje.setVisibility(View.GONE);
        }
        mTvDjbh.setText(dto.getReturnNo());
        mTvJydh.setText(dto.getShotNo());
        mTvZdr.setText(dto.getCreateName());
        mTvYwrq.setText(dto.getPurchaseDate());
        // A non-empty remark goes through Tools.setTextLink; an empty one clears the text.
        if (StringUtil.isNotEmpty(dto.getRemark())) {
            Tools.setTextLink(getActivity(), mTvRemark, dto.getRemark());
        } else {
            mTvRemark.setText("");
        }
        // With one payment, the paid-total row is hidden and the entry appears only in the list.
        // With payments of 100.00 and 50.00, the row shows 150.00. With no payments or a null
        // list, the row reads ￥0.00 marked as not refunded, and the payment adapter keeps whatever
        // data it held before.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            if (dto.getPayDTOList().size() > 1) {
                mLlSfje.setVisibility(View.VISIBLE);
                for (SaleOrderPayDTO dto2 : dto.getPayDTOList()) {
                    price += dto2.getPayAmount();
                }
                mTvSfje.setText(Tools.getPriceDeformat(price));
            } else {
                mLlSfje.setVisibility(View.GONE);
            }
            mProPayDetailAdapter.setNewData(dto.getPayDTOList());
        } else {
            mLlSfje.setVisibility(View.VISIBLE);
            mTvSfje.setText("￥0.00(未退)");
        }

        // The debt reason takes priority over the pay remark when both are set. The row hides only
        // when both are empty.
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


        // A null image list leaves the previously shown images in place.
        if (dto.getImageDTOList() != null) {
            mImageAdapter.setNewData(dto.getImageDTOList());
        }


        //填充详情页面
        setDetailData(dto);
    }

    /**
     * After a successful stock-out-all, posts RefreshOrderFragmentEvent on the app event bus and
     * reloads this detail so the buttons and status follow the new out status.
     */
    @Override
    public void allInSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * After a successful cancel, does the same as allInSuccess: it posts the order refresh event
     * and reloads with true.
     */
    @Override
    public void cancelSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        mIProcureOrderDetailPresenter.getDetail(mPurchaseIdForm, true);
    }

    /**
     * Handles a refused cancel that comes with a message. Confirming retries with a fresh form
     * that sets cancelStockOut and effectStock to 1 and hasConfirmEffectStock to 0; dismissing
     * sends nothing.
     */
    @Override
    public void cancelFailWithTxt(String txt) {
        DialogUtil.getMessageDialog(getActivity(), "提示", txt, 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // A new form is built here instead of reusing mPurchaseIdForm, so the retry flags
                // do not stay on the shared form.
                PurchaseIdForm form = new PurchaseIdForm();
                form.setReturnId(mPid);
                form.setCancelStockOut(1);
                form.setEffectStock(1);
                form.setHasConfirmEffectStock(0);
                mIProcureOrderDetailPresenter.cancelOrder(form);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    /**
     * Handles a second kind of refusal that offers two explicit choices. Both choices send
     * cancelStockOut 1 and hasConfirmEffectStock 1, and they differ only in effectStock: 1 for the
     * sure callback and 0 for the cancel callback.
     */
    @Override
    public void cancelFailWithTxt2(String txt) {
        DialogUtil.getBlueMessageDialog(getActivity(), "提示", txt, 0,"不改库存", "改库存", true,new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                PurchaseIdForm form = new PurchaseIdForm();
                form.setReturnId(mPid);
                form.setCancelStockOut(1);
                form.setEffectStock(1);
                form.setHasConfirmEffectStock(1);
                mIProcureOrderDetailPresenter.cancelOrder(form);
            }

            @Override
            public void onClickCancel() {
                PurchaseIdForm form = new PurchaseIdForm();
                form.setReturnId(mPid);
                form.setCancelStockOut(1);
                form.setEffectStock(0);
                form.setHasConfirmEffectStock(1);
                mIProcureOrderDetailPresenter.cancelOrder(form);
            }
        });
    }

    /**
     * Every click is dropped when Tools.isFastDoubleClick reports a rapid repeat, before the view
     * id is even read.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (id) {
            case R.id.fl_print:
                //打印
                initPermission();
                break;
            case R.id.fl_share:
                //分享
                if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                    ToastUtils.showShort("未安装微信");
                } else {
                    PermissionUtil.read_write(new PermissionUtil.RequestPermission() {
                        @Override
                        public void onRequestPermissionGranted() {
                            setShareData();
                        }

                        @Override
                        public void onRequestPermissionDenied() {

                        }

                        @Override
                        public void onRequestPermissionNeverDenied(String permission) {
                            // Only a permanently denied write-storage permission leads to the
                            // settings dialog; other permanently denied permissions end silently,
                            // as does a normal denial.
                            if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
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
                    }, rxPermissions);
                }
                break;
            case R.id.iv_cg_copy:
                //复制
                if (mCopyOrderPopWindow == null) {
                    mCopyOrderPopWindow = new CopyOrderPopWindow(getActivity(), "复制为新退货单", "复制为采购单",
                            new CopyOrderPopWindow.CopyItemClickListener() {
                                @Override
                                public void onItemClick(int sel) {
                                    // Choice 1 posts the detail JSON under copy_data with the name
                                    // 采购退货单, and choice 2 posts it under copy_new_pro with the
                                    // name 采购单. Both then leave this screen through onBackPressed.
                                    // When mPuJson is still empty, the tap does nothing and the
                                    // screen stays.
                                    if (sel == 1) {
                                        if (StringUtil.isNotEmpty(mPuJson)) {
                                            MineItemTest mineItemTest = new MineItemTest();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("copy_data", mPuJson);
                                            mineItemTest.setBundle(bundle);
                                            mineItemTest.setName("采购退货单");
                                            AppHolder.getEventBus().onNext(mineItemTest);
                                            onBackPressed();
                                        }
                                    } else if (sel == 2) {
                                        if (StringUtil.isNotEmpty(mPuJson)) {
                                            MineItemTest mineItemTest = new MineItemTest();
                                            Bundle bundle = new Bundle();
                                            bundle.putString("copy_new_pro", mPuJson);
                                            mineItemTest.setBundle(bundle);
                                            mineItemTest.setName("采购单");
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
                //编辑
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setReturnId(mPid);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comm_data", orderIdForm);
                bundle.putBoolean("is_editor", true);
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("采购单");
                mineItemTest.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest);
                break;
            case R.id.iv_cg_menu:
                //更多菜单
                if (mCommPopBlue == null) {
                    // Menu order fixes the sel values: 0 opens the Bluetooth search, 1 cancels the
                    // order and 2 opens barcode printing.
                    List<String> mList = new ArrayList<>();
                    mList.add("蓝牙搜索");
                    mList.add("撤销单据");
                    mList.add("打印条码");
                    mCommPopBlue = new MoreTextPop(getActivity(), mList, new MoreTextPop.CopyItemClickListener() {
                        @Override
                        public void onItemClick(int sel) {
                            if (sel == 0) {
                                goToBlueSearch(msgJson);
                            } else if (sel == 1) {
                                //撤销单据
                                DialogUtil.getMessageDialog(getActivity(), "提示", "是否撤销该单据？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        // Writes cancelStockIn 0, effectStock 1 and
                                        // hasConfirmEffectStock 0 onto the shared mPurchaseIdForm,
                                        // so those values stay on it for the next presenter call
                                        // that uses the form.
                                        mPurchaseIdForm.setCancelStockIn(0);
                                        mPurchaseIdForm.setEffectStock(1);
                                        mPurchaseIdForm.setHasConfirmEffectStock(0);
                                        mIProcureOrderDetailPresenter.cancelOrder(mPurchaseIdForm);
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                            } else if (sel == 2) {
                                //条码打印
                                if (printFromData == null) {
                                    ToastUtils.showShort("获取数据失败，请返回重试");
                                    return;
                                }
                                MineItemTest mineItemTest = new MineItemTest();
                                Bundle bundle = new Bundle();
                                bundle.putInt("comm_data", 8);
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
            case R.id.tv_gydz:
                // The supplier statement needs loaded data first and then the 查看供应商对账 permission
                // from Tools.checkPermission; a failed permission check does nothing here.
                if (mSingleDTO != null) {
                    if (Tools.checkPermission("查看供应商对账")) {
                        jumpToAccountFragment();
                    }
                } else {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                }
                break;
            case R.id.ll_gy_name:
                // Supplier details need the loaded supplyId and the 供应商管理 permission, checked in
                // that order.
                if (mSingleDTO == null) {
                    ToastUtils.showShort("获取数据失败，请返回重试");
                } else if (Tools.checkPermission("供应商管理")) {
                    jumpToProcurementDetailFragment();
                }
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_r1:
                // Opens the stock-out screen for this return. It reads mSingleDTO directly, so it
                // depends on a completed load.
                jumpToInptFragment();
                break;
            case R.id.tv_r2:
                // Stock-out-all runs only after confirmation, and its success comes back through
                // allInSuccess.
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
            case R.id.tv_r3:
                jumpToInptListFragment();
                break;
        }
    }

    /**
     * Adds the supplier detail as a child fragment in fl_cg_detail, tagged with its class name and
     * keyed by supplyId. commitAllowingStateLoss lets the commit go through even after the state
     * has been saved, but such a commit is lost if the state is later restored.
     */
    private void jumpToProcurementDetailFragment() {
        ProcurementDetailFragment mProcurementDetailFragment = new ProcurementDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getSupplyId());
        mProcurementDetailFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_cg_detail, mProcurementDetailFragment, mProcurementDetailFragment.getClass().getSimpleName());
        ft.show(mProcurementDetailFragment);
        ft.commitAllowingStateLoss();
    }

    //出库
    private void jumpToInptFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getReturnId());
        SupplyOutputFragment mSupplyOutputFragment = new SupplyOutputFragment();
        mSupplyOutputFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_cg_detail, mSupplyOutputFragment, mSupplyOutputFragment.getClass().getSimpleName());
        ft.show(mSupplyOutputFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Opens the stock-out record list for this return. Like the stock-out jump, it needs
     * mSingleDTO to be set.
     */
    private void jumpToInptListFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", mSingleDTO.getReturnId());
        SupplyOutputListFragment mSupplyOutputFragment = new SupplyOutputListFragment();
        mSupplyOutputFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_cg_detail, mSupplyOutputFragment, mSupplyOutputFragment.getClass().getSimpleName());
        ft.show(mSupplyOutputFragment);
        ft.commitAllowingStateLoss();
    }

    //供应商对账
    private void jumpToAccountFragment() {
        SupplyPageDTO dto = new SupplyPageDTO();
        dto.setSupplyId(mSingleDTO.getSupplyId());
        dto.setSupplyName(mSingleDTO.getSupplyName());
        dto.setAccountBalance(mSingleDTO.getAccountBalance());
        dto.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());
        dto.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", dto);
        ProcureAccountFragment mAccountFragment = new ProcureAccountFragment();
        mAccountFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.fl_cg_detail, mAccountFragment, mAccountFragment.getClass().getSimpleName());
        ft.show(mAccountFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Print payload built in getDetailSuccess; it stays null until the first load, which the
     * barcode menu item checks.
     */
    private PrintFromData printFromData;
    /**
     * The same payload as JSON. While it is empty, both printing and the Bluetooth search stop
     * with a toast.
     */
    private String msgJson;
    /**
     * Created on the first granted print request and reused for every later print and
     * BlueOpenEvent.
     */
    private BlueTools blueTools;
    /**
     * Copies still to print in the current job. It is set in blueIsOpen and counted down in
     * printFinish.
     */
    private int printNum;

    /**
     * Print entry point. It stops when no payload is loaded, then requests the location, Bluetooth
     * connect and Bluetooth scan permissions, and only after they are granted shows the wait
     * dialog and asks BlueTools to check and print msgJson.
     */
    private void initPermission() {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                //权限通过
                showWaitDialog();
                // Callbacks close over this fragment's fields, so a reused BlueTools always sees
                // the latest msgJson and printFromData.
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            // With no usable device, the wait dialog closes and the Bluetooth
                            // search screen opens; noBond takes the same path.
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
                            //蓝牙打开
                            PrintDetailBean detailBean = Tools.getPrintData(printFromData.getType());
                            // The copy count comes from the print settings for the payload's type,
                            // and the first copy is printed right away.
                            printNum = detailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            //跳转搜索界面
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Each finished copy lowers the count and prints again while copies
                            // remain. With a count of 2, the first finish prints again and the
                            // second closes the port. A count of 0 or less from the settings still
                            // prints once, because blueIsOpen prints before any check, and the
                            // first finish then closes the port.
                            printNum--;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                //关闭端口
                                blueTools.closeport();
                            }
                        }
                    },7);
                }
                // check runs on every granted request, including when the BlueTools instance is
                // reused, and always with the current payload.
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionDenied() {
                //权限拒绝
            }

            @Override
            public void onRequestPermissionNeverDenied(String s) {
                //永不提示后引导去设置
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
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.BLUETOOTH_CONNECT",
                "android.permission.BLUETOOTH_SCAN");
    }


    /**
     * The parameter shadows the field of the same name. It parses the JSON back into PrintFromData
     * and forwards the id, the type and the raw data to BlueSearchActivity, with the fixed number
     * 4 under comm_data_2.
     */
    private void goToBlueSearch(String msgJson) {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData data = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent mIntent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", data.getType());
        bundle.putString("print_data", data.getData());
        mIntent.putExtras(bundle);
        startActivity(mIntent);
    }


    /**
     * Looks up the receipt views in the passed root. It hides ll_hj_info and writes the
     * customer-service line once; later loads never touch those two again.
     */
    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);
        mTvOrderTitle = view.findViewById(R.id.tv_order_title);
        //掌柜信息
        mTvOrderYm = view.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = view.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = view.findViewById(R.id.tv_order_phone);
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvOrderDate = view.findViewById(R.id.tv_order_date);
        mTvOrderCus = view.findViewById(R.id.tv_order_cus);
        //商品合计
        mTvOrderHj = view.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = view.findViewById(R.id.tv_order_price);
        mTvOrderSs = view.findViewById(R.id.tv_order_ss);
        mTvOrderCq = view.findViewById(R.id.tv_order_cq);
        mTvOrderBd = view.findViewById(R.id.tv_order_bd);
        mTvOrderLj = view.findViewById(R.id.tv_order_lj);
        mTvOrderXz = view.findViewById(R.id.tv_order_xz);
        mTvOrderYh = view.findViewById(R.id.tv_order_yh);

        //款项统计
        mTvOrderSend = view.findViewById(R.id.tv_order_send);
        mTvOrderRemark = view.findViewById(R.id.tv_order_remark);
        mTvPayRemark = view.findViewById(R.id.tv_order_payremark);
        //付款
        mTvOrderWf = view.findViewById(R.id.tv_order_wf);
        //页脚
        mTvOrderYj = view.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = view.findViewById(R.id.tv_order_goodshj);
        //附加费
        mTvOrderFjf = view.findViewById(R.id.tv_order_fjf);
        mTvXnum = view.findViewById(R.id.tv_sharex_num);
        mTvTnum = view.findViewById(R.id.tv_sharet_num);
        //本单合计
        mTvOrderBdje = view.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = view.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = view.findViewById(R.id.tv_sharet_num_label);
        //版本号
        TextView mTvVersion = view.findViewById(R.id.tv_print_version);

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

        view.findViewById(R.id.ll_hj_info).setVisibility(View.GONE);

        TextView mTvKfwx = view.findViewById(R.id.tv_kfwx);
        mTvKfwx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
    }

    /**
     * Builds the receipt view used for sharing. It turns each clothing row into a ShareSaleBean
     * with its colors and sizes, sizes the scroll view to fit the widest size table, fills the
     * header, totals, balances and payments, and ends with setPrintData.
     */
    private void setDetailData(PurchaseInfoSingleDTO dto) {
        List<SaleOrderShowDetailClothingDTO> mOrderDetailList = new ArrayList<>();
        mOrderDetailList.addAll(dto.getDetailClothingDTOList());
        //将数据处理成分享用数据
        List<ShareSaleBean> mList = new ArrayList<>();
        // Amounts are negated for the receipt, so a row with a subAmount of 150.00 shows as
        // -150.00, and each bean is marked as a return with setTui(true).
        for (SaleOrderShowDetailClothingDTO dto1 : mOrderDetailList) {
            ShareSaleBean bean = ShareSaleBean.create()
                    .setName(dto1.getClothingName())
                    .setNum(dto1.getClothingNo())
                    .setImageUrl(dto1.getImageUrl())
                    .setSubAmount(dto1.getSubAmount() * -1.0)
                    .setSubQty(dto1.getSubQty())
                    .setTui(true);

            List<ShareSizeName> mSizeNames = new ArrayList<>();
            List<String> mSizeNamesParam = new ArrayList<>();
            List<SizeIndexBean> mSizeIndexs = new ArrayList<>();
            for (SaleOrderDetailClothingDTO dto2 : dto1.getDetailClothingDTOList()) {
                // Reuses an existing color entry so that all sizes of one color end up in the same
                // bean. For rows Red/S and Red/M, the second row adds M to the Red entry created
                // by the first.
                SaleColorBean mColorBean = bean.getColorDetails().get(dto2.getColorName());
                if (mColorBean == null) {
                    mColorBean = SaleColorBean.create().setColor(dto2.getColorName());
                }
                // Each row overwrites the price, so the bean keeps the price of its last row. The
                // value passes through toString and Double.valueOf.
                bean.setPrice(Double.valueOf(dto2.getPrice().toString()));
                mColorBean.putSizeMapValue(dto2.getSizeName(), dto2.getQty() + "");
                bean.putSaleColorBean(dto2.getColorName(), mColorBean);
                // Sizes are deduplicated by name, and each keeps the sizeIndex of the first row
                // that names it.
                if (!mSizeNamesParam.contains(dto2.getSizeName())) {
                    mSizeNamesParam.add(dto2.getSizeName());
                    mSizeIndexs.add(new SizeIndexBean(dto2.getSizeIndex(), dto2.getSizeName()));
                }
            }
            //需要根据sizeIndex 升序
            Collections.sort(mSizeIndexs);
            // The sorted sizes become the title cells of the table, one per distinct size.
            for (SizeIndexBean bean2 : mSizeIndexs) {
                ShareSizeName mShareSizeName = new ShareSizeName();
                mShareSizeName.setTitle(true);
                mShareSizeName.setName(bean2.getName());
                mSizeNames.add(mShareSizeName);
            }

            bean.setMaxShareSizeList(mSizeNames);
            mList.add(bean);
        }
        //首选需要知道有几种size
        int maxDecimal = 0;
        // maxDecimal becomes the largest size count among the goods, for example 5 for goods with
        // 3 and 5 sizes, or 0 when the list is empty. It sets both the column count and the table
        // width.
        for (ShareSaleBean saleBean : mList) {
            if (maxDecimal < saleBean.getMaxShareSizeList().size()) {
                maxDecimal = saleBean.getMaxShareSizeList().size();
            }
        }

        //最小需要多少dp,首选获取屏幕宽度
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        //宽
        int width = dm.widthPixels;//这是实际像素
        // Each width below is converted to pixels separately through dip2px, and the last one
        // grows by 80 dp for each size column plus 10 dp.
        int dipWidth = 60;
        int dipColorWidth = 80;
        int ds1 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dipWidth);
        int ds2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dipColorWidth);
        int ds3 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dipColorWidth);
        int ds4 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), dipColorWidth);
        int ds5 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80 * maxDecimal + 10);
        int dsCount = 0;
        // With one size column, the 60 dp part is left out: 80 + 80 + 80 + 90 dp. With three
        // sizes, the sum is 60 + 80 + 80 + 80 + 250 = 550 dp. With zero sizes, the else branch
        // still adds 60 dp, giving 310 dp.
        if (maxDecimal == 1) {
            dsCount = ds2 + ds3 + ds4 + ds5;
        } else {
            dsCount = ds1 + ds2 + ds3 + ds4 + ds5;
        }


        // The cast needs the scroll view's parent to be a LinearLayout; other layout params would
        // throw a ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();

        // The scroll view takes the larger of the needed width and the screen width, so a wide
        // size table gets full-width columns instead of fitting in the screen.
        if (dsCount > dm.widthPixels) {
            layoutParams.width = dsCount;
            mNestedScrollView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = width;
            mNestedScrollView.setLayoutParams(layoutParams);
        }


        // The adapter gets maxDecimal so that every row lays out the same number of size columns.
        GoodsDetailAdapter mGoodsDetailAdapter = new GoodsDetailAdapter(getActivity(), mList, maxDecimal);
        GroupedGridLayoutManager manager = new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, mGoodsDetailAdapter);

        mRvGoodsDetail.setLayoutManager(manager);
        mRvGoodsDetail.setAdapter(mGoodsDetailAdapter);

        //填充单据信息
        mTvOrderCusName.setText("供应商：" + dto.getSupplyName());
        mTvOrderPhone.setText("联系方式：" + dto.getSupplyMobile());
        String orderN = "单据编号：" + dto.getReturnNo() + "【" + dto.getShotNo() + "】";
        mTvOrderNo.setText(orderN);
        String orderD = "退货时间：" + dto.getPurchaseDate();
        mTvOrderDate.setText(orderD);
        String orderC = "经  手  人：" + dto.getCustomerName();
        mTvOrderCus.setText(orderC);

        //款项统计
        int goodCount = 0;
        int xNum = 0;
        double goodPrice = 0.0;
        double noTui = 0.0;
        for (SaleOrderShowDetailClothingDTO dto1 : dto.getDetailClothingDTOList()) {
            goodCount += dto1.getSubQty();
            goodPrice += dto1.getSubAmount();
        }
        xNum = goodCount;

        double xPrice = goodPrice * -1.0;
        //商品合计（包含退货东西）
        double allGoods = xPrice;
        //固定取值
        goodPrice = xPrice;
        //退货商品总金额
        double tPrice = noTui;
        //销商品总金额
        double xGoodsPrice = xPrice;
        // The text is set even though these views are hidden a few lines below.
        String xPriceS = "   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(xGoodsPrice));
        mTvXnum.setText(xPriceS);

        mTvXnumLabel.setText("采购：" + xNum);
        mTvTnumLabel.setText("退货：" + 0);

        mTvXnum.setVisibility(View.GONE);
        mTvXnumLabel.setVisibility(View.GONE);
        mTvTnumLabel.setVisibility(View.GONE);
        mTvTnum.setVisibility(View.GONE);


        String tPriceS = "   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tPrice));
        mTvTnum.setText(tPriceS);

        //本单合计 含附加费
        double fjPrice = dto.getExtraAmount();
        // With goods of 230.00 and an extra charge of 10.00, allPrice is -230.00 - 0 + 10.00 =
        // -220.00.
        double allPrice = allGoods - Math.abs(tPrice) + fjPrice;

        // The goods-total line is hidden but still gets its text, which has the same value as
        // mTvOrderPrice.
        mTvOrderGoodsHj.setVisibility(View.GONE);
        String goodsHj = "商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodPrice);
        mTvOrderGoodsHj.setText(goodsHj);
        // The extra-charge and order-total lines appear only for a positive extra charge, the same
        // rule as on screen.
        if (dto.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderBdje.setVisibility(View.VISIBLE);
            String fjf = "附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")";
            mTvOrderFjf.setText(fjf);
            String bdhj = "本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(allPrice);
            mTvOrderBdje.setText(bdhj);
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
            mTvOrderBdje.setVisibility(View.GONE);
        }

        //数量合计
        String bdhj = "" + (xNum - 0) * -1;
        mTvOrderHj.setText(bdhj);
        //商品合计
        String goodHj = "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(goodPrice);
        mTvOrderPrice.setText(goodHj);

        // Unlike the on-screen row, any nonzero notCount is shown here, including a negative one.
        if (dto.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            String yh = "免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getNotCount());
            mTvOrderYh.setText(yh);
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }

        // Each balance line takes its label from the DTO's own name field, followed by the
        // formatted amount.
        String cq = dto.getPreBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getPreBalance());
        mTvOrderCq.setText(cq);
        String bd = dto.getCurrentBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentBalance());
        mTvOrderBd.setText(bd);
        String lj = dto.getAddupBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getAddupBalance());
        mTvOrderLj.setText(lj);

        String xz = dto.getAccountBalanceLabelName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getAccountBalance());
        mTvOrderXz.setText(xz);

        // The send line is always hidden on this receipt.
        mTvOrderSend.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(dto.getRemark())) {
            mTvOrderRemark.setText("备注：" + dto.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }

        // With two or more payments the receipt shows realAmount from the DTO, whereas the screen
        // shows the sum of payAmount. With one payment only the list appears, and the pay remark
        // is used.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            if (dto.getPayDTOList().size() > 1) {
                String ss = "实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getRealAmount());
                mTvOrderSs.setText(ss);
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }

            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter mPayDetailAdapter = new PayDetailAdapter(dto.getPayDTOList(), true);
            mRvPriceDetail.setAdapter(mPayDetailAdapter);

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
            // Without payments the adapter flag follows the sign of allPrice, so the -220.00
            // example passes true. The refund line reads ￥0.00 not refunded, and the debt reason
            // is used instead of the pay remark.
            PayDetailAdapter mPayDetailAdapter = new PayDetailAdapter(new ArrayList<>(), allPrice < 0.0);
            mRvPriceDetail.setAdapter(mPayDetailAdapter);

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

        //打印
        setPrintData();
    }

    //打印
    private void setPrintData() {
        // Reads the print settings for code 9, the same type code the print payload uses. Without
        // settings, the receipt keeps its layout defaults for the title, header, footer and QR
        // row.
        PrintDetailBean detailBean = Tools.getPrintData(9);
        if (detailBean == null) {
            return;
        }
        mTvOrderTitle.setText(detailBean.getBillTitle());
        mTvOrderTitle.getPaint().setFakeBoldText(true);
        // The balance block shows only when showBalance is exactly 1.
        mLlQk.setVisibility(detailBean.getShowBalance() == 1 ? View.VISIBLE : View.GONE);

        // An empty bill title hides the title line altogether.
        mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(detailBean.getBillTitle()) ? View.VISIBLE : View.GONE);
        mTvOrderYm.setText(detailBean.getPrintHeader());
        mTvOrderYj.setText(detailBean.getPrintFooter());
        //二维码，最多显示4个
        List<UpdatePrintSettingQrcodeDTO> mList = new ArrayList<>();
        // QR codes are collected only when the settings turn them on; otherwise the count is 0 and
        // the row hides.
        if (detailBean.isPrintQrcode()) {
            mList.addAll(detailBean.getQrcodeDTOList());
        }
        int mCount = mList.size();
        // Every QR bitmap is a 90 dp square.
        int pix = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
        // A count above 4 matches no case and leaves the QR row as it was. Cases 1 to 4 show that
        // many slots and hide the rest.
        switch (mCount) {
            case 0: {
                mLlImage.setVisibility(View.GONE);
                break;
            }
            case 1: {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.GONE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO dto1 = mList.get(0);
                // The QR content is padded by PrintUtils.getStringWithSpace to
                // PrintConstant.StringLength before encoding, and an empty remark clears the
                // caption.
                Bitmap bm1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto1.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);

                if (StringUtil.isNotEmpty(dto1.getRemark())) {
                    mTv1.setText(dto1.getRemark());
                } else {
                    mTv1.setText("");
                }
                // Glide loads the in-memory bitmap into the slot; an exception is only logged,
                // which leaves that slot's image unset.
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bm1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            }
            case 2: {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO dto1 = mList.get(0);
                Bitmap bm1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto1.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);
                UpdatePrintSettingQrcodeDTO dto2 = mList.get(1);
                Bitmap bm2 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto2.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);

                if (StringUtil.isNotEmpty(dto1.getRemark())) {
                    mTv1.setText(dto1.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(dto2.getRemark())) {
                    mTv2.setText(dto2.getRemark());
                } else {
                    mTv2.setText("");
                }
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bm1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(bm2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            }
            case 3: {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO dto1 = mList.get(0);
                Bitmap bm1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto1.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);
                UpdatePrintSettingQrcodeDTO dto2 = mList.get(1);
                Bitmap bm2 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto2.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);
                UpdatePrintSettingQrcodeDTO dto3 = mList.get(2);
                Bitmap bm3 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto3.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);

                if (StringUtil.isNotEmpty(dto1.getRemark())) {
                    mTv1.setText(dto1.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(dto2.getRemark())) {
                    mTv2.setText(dto2.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(dto3.getRemark())) {
                    mTv3.setText(dto3.getRemark());
                } else {
                    mTv3.setText("");
                }

                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bm1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(bm2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(bm3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            }
            case 4: {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.VISIBLE);
                UpdatePrintSettingQrcodeDTO dto1 = mList.get(0);
                Bitmap bm1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto1.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);
                UpdatePrintSettingQrcodeDTO dto2 = mList.get(1);
                Bitmap bm2 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto2.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);
                UpdatePrintSettingQrcodeDTO dto3 = mList.get(2);
                Bitmap bm3 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto3.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);
                UpdatePrintSettingQrcodeDTO dto4 = mList.get(3);
                Bitmap bm4 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto4.getQrcodeConnent(), PrintConstant.StringLength), pix, pix);

                if (StringUtil.isNotEmpty(dto1.getRemark())) {
                    mTv1.setText(dto1.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(dto2.getRemark())) {
                    mTv2.setText(dto2.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(dto3.getRemark())) {
                    mTv3.setText(dto3.getRemark());
                } else {
                    mTv3.setText("");
                }
                if (StringUtil.isNotEmpty(dto4.getRemark())) {
                    mTv4.setText(dto4.getRemark());
                } else {
                    mTv4.setText("");
                }
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bm1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(bm2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(bm3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    Glide.with(AppHolder.getApplicationContext()).load(bm4).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            }
        }

    }

    /**
     * Captures the receipt as a bitmap on the main thread, then on an IO thread shrinks it if
     * needed and saves it to the gallery. The saved path comes back on the main thread and is
     * shared as an image, either through a channel popup or straight through ShareSDK.
     */
    private void setShareData() {
        // With no subscription container to hold the job, the share does nothing.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        // The view is drawn into a bitmap here on the main thread, before the work moves to the IO
        // scheduler.
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The limit is 10 × 1024 × 1024 = 10,485,760 bytes. At 4 bytes a pixel, a 1080 ×
                // 3000 capture is 12,960,000 bytes and gets compressed.
                if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {
                    mBitmap = ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024L);
                }
                // A null path cannot be emitted in RxJava 2, so it ends in the error consumer,
                // which only logs the error and hides the dialog.
                emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideDialog();
                        // An empty path only closes the dialog, with no toast and no share.
                        if (StringUtil.isNotEmpty(s)) {
                            ToastUtils.showShort("图片生成成功");
                            //分享
                            String immutli = Tools.getSysSetting("shareMutiChannel");
                            final String path = s;
                            if (StringUtil.isNotEmpty(immutli) && "1".equals(immutli)) {
                                //分享弹窗
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        mSharePop.dismiss();
                                        Platform.ShareParams shareParams = new Platform.ShareParams();
                                        shareParams.setShareType(Platform.SHARE_IMAGE);
                                        shareParams.setImagePath(path);
                                        Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                                        weixin.share(shareParams);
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
                                // Shown at the bottom center of the fragment's root view.
                                mSharePop.showAtLocation(mFlPBackDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                            } else {
                                //分享SDK
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                shareParams.setImagePath(path);
                                Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                                weixin.share(shareParams);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged and the dialog closed; the user sees no message.
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideDialog();
                    }
                }));
    }

    /**
     * Requests the image list for one clothing id from the presenter, which answers through
     * getImgeListSuccess.
     */
    @Override
    public void getImageClothing(String clothingId) {
        mIProcureOrderDetailPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * A null or empty list opens nothing. Otherwise every URL is previewed, starting from the
     * first.
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> mList) {
        if (mList != null && mList.size() > 0) {
            ArrayList<String> mListS = new ArrayList<>();
            for (ImageUrlDto dto : mList) {
                mListS.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), mListS);
        }
    }

    /**
     * Only clears the field; the Bitmap object itself is left to the garbage collector.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap = null;
        }
    }
}
