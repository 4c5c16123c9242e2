package link.kuaishou.v.documents.detail;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhihu.matisse.Matisse;
import java.util.ArrayList;
import java.util.List;
import link.kuaishou.R;
import link.kuaishou.adapter.CommImageAdapter;
import link.kuaishou.adapter.OrderSeqAdapter;
import link.kuaishou.adapter.ProPayDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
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
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

// Sale order detail screen: binds the views, sets up the adapters and click handling,
// and subscribes to the event bus.
public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {
    /**
     * Starts true. The image-pick handler sets it to false before it requests an upload token.
     */
    private boolean mIsUploadFinish = true;
    private String msgJson;
    private TextView mTvGyPhone, mTvPreNo, mTvRkxq, mIvBd, mTvQrk, mTvQbyr, mTvGydz, mTvStatus, mTvGyqk, mTvR1, mTvR2, mTvR3, mTvR4;
    private TextView mTvSkRemark, mTvRemark, mTvZdr, mTvYwrq, mTvDjbh, mTvJydh, mTvRkStatus, mTvHjPrice, mTvHjPrice2, mTvHj, mTvYhje, mTvShLabel, mTvSfje, mTvXTNum, mTvYhLabel, mTvQkLabel, mTvSphj;
    private TextView mTvAddImg, mTvFjje, mTvJmje, mTvSphj1, mTvBdhj, mTvTqxq, mTvDh, mTvJsr, mTvCxr, mTvCxsj, mTvSendAddress, mTvQrr, mTvLy, mTvGyName;
    private RecyclerView mRvGoods, mRvPay, mRvSeq;
    /**
     * Read from the from_children argument, and false when the arguments bundle is absent.
     */
    private boolean fromChildren = false;
    private String mPid;
    /**
     * Starts as an empty DTO, not null, so the remark handler's null check passes even before any
     * detail has loaded.
     */
    private SaleOrderDetailDTO mSingleDTO = new SaleOrderDetailDTO();
    private ImageView mIvCgEdt, mIvMenuSend, mIvOrderCancel;
    private CommImageAdapter mImageAdapter;
    private ProPayDetailAdapter mProPayDetailAdapter;
    private OrderSeqAdapter mPreSeqAdapter;
    private RecyclerView mRvImg;
    private PrintFromData printFromData;
    private List<String> mImagePaths;
    private boolean mFromList;
    private String mSeqId;
    private boolean mAutoPrint;
    private boolean mIsHuiju;
    /**
     * Used for every load, address change, token request and scan lookup in initView.
     */
    private IXsdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;
    private View mLlPre, mLlOrderStatus, mLlOrderRk, mNsvPre, mNoPlayout, mFlPDetail, mLlMenu, mLldh, mLlTqxq, mFlShare, mLlSdqz;
    private View mLlCancelInfo, mFlSharePrint, mLlComfire, mLlSend, mLlPrice1, mLlPrice2, mLlYhje, mLlSfje, mLlSkRemark, mLlFjf, mLlJmje, mLlSphj, mLlBdhj, mFlShareSelect, mLlPayInfo;
    private OrderIdForm mPurchaseIdForm;
    private BlueTools blueTools;
    private TextView mTvRecord;
    private View mLlRecord;

    /**
     * Binds every view, wires the adapters and click listeners, starts the first detail load when
     * arguments are present, and registers the event-bus subscriptions on mMainSubscription.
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
        // The record row gets its listener here, apart from the block of listeners further down.
        mLlRecord.setOnClickListener(this);
        mTvRecord = xFindViewById(R.id.tv_record);
        // The image grid shows three columns.
        GridLayoutManager manager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg.setLayoutManager(manager);


        mImageAdapter = new CommImageAdapter(new ArrayList<>());
        mRvImg.setAdapter(mImageAdapter);

        mRvGoods.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));


        mRvPay.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvSeq.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPreSeqAdapter = new OrderSeqAdapter(new ArrayList<>());
        mRvSeq.setAdapter(mPreSeqAdapter);
        // Only the tv_check child reacts. It posts a MineItemTest named for customer receipts,
        // carrying from_view 6 and that row's seqId.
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

        // The URL list is rebuilt from all adapter items in order, so the clicked position points
        // at the same image in the preview.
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

        // This block is the only place in initView that assigns mPid and mPurchaseIdForm. The
        // refresh, print, address, remark and scan handlers below all read one or both of them.
        if (getArguments() != null) {
            Bundle mBundle = getArguments();
            // A missing comm_data gives an empty order id rather than null.
            mPid = mBundle.getString("comm_data", "");
            fromChildren = mBundle.getBoolean("from_children");
            mFromList = mBundle.getBoolean("from_list");
            mIsHuiju = mBundle.getBoolean("check_pay");
            // Defaults to -1, so a bundle without from_view never matches the value 6 below.
            int fromView = mBundle.getInt("from_view", -1);
            mAutoPrint = mBundle.getBoolean("auto_print");
            // Opened with from_view 6, the address field is hidden. Its click listener is still
            // registered below.
            if (fromView == 6) {
                mTvGydz.setVisibility(View.GONE);
            }
            mPurchaseIdForm = new OrderIdForm();
            mPurchaseIdForm.setOrderId(mPid);
            // mIProcureOrderDetailPresenter must already be set when initView runs. The first load
            // passes true, and every event-driven reload below passes false.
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


        // The next six event types all reload the same order with the flag false. None of them
        // checks which order the event was for.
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
        // Prints only for source 4, and only when the print id equals this order's id. It hands
        // over msgJson as it stands when the event arrives.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 4) {
                if (mPid.equals(blueOpenEvent.getPrintId())) {
                    blueTools.check(msgJson);
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {
            setPrintData();
        }));
        // Acts only for from_view 9, and only when the event's non-empty commId equals this order.
        // Selected text takes priority over the address bean. If both are absent, nothing is sent.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(refreshPrintListEvent -> {
            if (refreshPrintListEvent.getFrom_view() == 9) {
                if (StringUtil.isNotEmpty(refreshPrintListEvent.getCommId()) && refreshPrintListEvent.getCommId().equals(mPid)) {
                    if (StringUtil.isNotEmpty(refreshPrintListEvent.getSelectText())) {
                        mIProcureOrderDetailPresenter.changeOrderAddress(UpdateOutAdressDTO.create().setSendType(refreshPrintListEvent.getSendType()).setOrderId(mPid).setSendAdress(refreshPrintListEvent.getSelectText()).setDefaultSend(refreshPrintListEvent.getDefaultSend()));
                    } else {
                        if (refreshPrintListEvent.getSendAddressBean() != null) {
                            // The address line joins name, tel and detail with two spaces each.
                            // For example, "A", "139", "X St" gives "A  139  X St".
                            mIProcureOrderDetailPresenter.changeOrderAddress(UpdateOutAdressDTO.create().setSendType(refreshPrintListEvent.getSendType()).setOrderId(mPid).setAdressTel(refreshPrintListEvent.getSendAddressBean().getAdressTel()).setAdressName(refreshPrintListEvent.getSendAddressBean().getAdressName()).setAdressDetail(refreshPrintListEvent.getSendAddressBean().getAdressDetail()).setSendAdress(refreshPrintListEvent.getSendAddressBean().getAdressName() + "  " + refreshPrintListEvent.getSendAddressBean().getAdressTel() + "  " + refreshPrintListEvent.getSendAddressBean().getAdressDetail()).setDefaultSend(refreshPrintListEvent.getDefaultSend()));
                        }
                    }
                }
            }
        }));

        // Only a null path list is skipped, so an empty selection still shows the toast, blocks
        // touch and requests a token. Fetching the upload token comes first, and the upload itself
        // follows from the presenter.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleDetailImgEvent.class).subscribe(selectImgEvent -> {
            mImagePaths = Matisse.obtainPathResult(selectImgEvent.getIntent());
            if (mImagePaths != null) {
                ToastUtils.showShort("图片上传中，请稍等");
                mIsUploadFinish = false;
                showWaitDialogNoTouch();
                mIProcureOrderDetailPresenter.getToken();
            }
        }));
        // Acts only for from_view 9 and a matching order id. A non-empty remark is rendered
        // through Tools.setTextLink, and an empty one clears the field.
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
        // Ignored until printFromData exists and carries a non-empty id equal to the event's id.
        // Only then does it update the print count for that order.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderAllowNumEvent.class).subscribe(refreshOrderAllowNumEvent -> {
            if (printFromData != null) {
                if (StringUtil.isNotEmpty(printFromData.getId()) && printFromData.getId().equals(refreshOrderAllowNumEvent.getId())) {
                    OrderIdForm idForm = new OrderIdForm();
                    idForm.setOrderId(printFromData.getId());
                    mIProcureOrderDetailPresenter.updatePrintNumByFinish(idForm);
                }
            }
        }));
        // Keeps the sequence id so a later scan with from_view 64 can look it up. It then posts
        // the callback item with type 61 and clears mIsHuiju.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BdGoPayResultEvent.class).subscribe(bdGoPayResultEvent -> {
            mSeqId = bdGoPayResultEvent.getSeqId();
            goHuiju(bdGoPayResultEvent.getSeqId(), 61);
            mIsHuiju = false;
        }));
        // For from_view 63, the scanned code is checked against this order. For 64, it is checked
        // against mSeqId from the last BdGoPayResultEvent. Any other from_view is ignored, and an
        // empty code only shows a retry toast.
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
     * Posts a MineItemTest named for the payment callback, carrying the sequence id as comm_data
     * and type as from_view. Whatever subscribes to MineItemTest acts on it; this method only
     * posts.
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

}
