/*
 * Shows one stock-out record and lets the user print, share, void or re-route it. onViewCreated
 * builds the presenter, then initView reads the out id from the arguments and asks the presenter
 * for the record. getStockInDetailSuccess stores the result in mSingleDTO, serializes it into
 * printFromData and msgJson, runs any auto-print, fills the on-screen views and, for records that
 * carry an order number, builds a wider share sheet in setDetailData. Every print path (menu,
 * buttons, long press, auto-print, event-bus callbacks) first sets a print type of 3 or 4 on
 * printFromData and re-serializes msgJson. It then either opens BlueSearchActivity or connects
 * through BlueTools, whose printFinish callback reports finished copies back to the presenter.
 * Event-bus subscriptions added to mMainSubscription refresh or update the record when other
 * screens post address, picture, print-count or reload events.
 */
package link.kuaishou.v.procurement.proback;

import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CkZfAdapter;
import link.kuaishou.adapter.GoodsStockDetailAdapter;
import link.kuaishou.adapter.StockOutImgAdapter;
import link.kuaishou.adapter.SupplyAllOutAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.PicEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshAllowNumEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshOutFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.UpdateOutEvent;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.CancelForm;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.m.saleorder.StockOutImageDTO;
import link.kuaishou.m.saleorder.UpdateOutAdressDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.procurement.ISupplyAllOutputInterface;
import link.kuaishou.p.procurement.SupplyAllOutputPresenter;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.support.print.bean.StockShowMixDTO;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

import okhttp3.ResponseBody;

/**
 * Acts as the view half of the supply-output presenter contract and as the single click listener
 * for every button wired in initView. The record adapters and the CkZfAdapter also receive this
 * instance, so the presenter callbacks getImageData, getVideoData and getImageClothing can be
 * reached from list rows as well as from the presenter.
 */
public class SupplyAllOutputFragment extends BaseFragment implements ISupplyAllOutputInterface.ISupplyAllOutputView, View.OnClickListener{

    /**
     * Created in onViewCreated before initView runs, because initView may already call
     * getStockInDetail on it. Every network action here goes through this object, and its results
     * come back through the overridden callbacks further down, so those callbacks run only after a
     * matching request.
     */
    private ISupplyAllOutputInterface.ISupplyAllOutputPresenter mISupplyAllInputPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied against the container; the returned view is then attached by the fragment
        // framework.
        return inflater.inflate(R.layout.supply_all_out_fragment, null);
    }

    private View mFlPDetail;
    private NestedScrollView mNsvOut;
    private View mFlSharePrint;
    private View mLlSupplyData;
    private TextView mTvInputNo;
    private TextView mTvInputDept;
    private TextView mTvInputCreatename;
    private TextView mTvInputDate;
    private TextView mTvInoutRemark;
    private TextView mTvInputAllnum;
    private RecyclerView mRvSupplyInput;
    private SupplyAllOutAdapter mSupplyAllAdapter;
    private View mFlCancel;
    private ImageView mIvOrderCancel;
    private View mLlCgdh;
    private TextView mTvCgdh;
    private TextView mTvCusLabel;
    private TextView mTvInputSupply;
    private TextView mTvInputPhone;
    private View mLlSend;
    private TextView mIvCgCopy;
    private View mLlCancelInfo;
    private TextView mTvCxr;
    private TextView mTvCxsj;
    private View mLlImg;
    private RecyclerView mRvImg;
    private TextView mTvDh;
    private View mLldh;
    private View mLlSendStatus;
    private TextView mTvSendStatus;
    private TextView mTvSendStatusLabel;
    private View mLlNeedP;
    private TextView mTvNeedNum;
    private View mLlSh;
    private TextView mTvSendaddress;
    private View mLlShqk;
    private TextView mTvShqk;
    private RecyclerView mRvSendImg;
    private TextView mTvShr;
    private TextView mTvShsj;
    private View mLlZcqk;
    private RecyclerView mRvZc;
    private TextView mTvCopyData;
    private View mLlTb;
    private View mFlPrintTb;
    private View mLlPrice;
    private TextView mTvHjPrice;

    private RxPermissions rxPermissions;
    /**
     * Out id read from the "comm_data" argument. It is reused for every void form, for the address
     * update, for the barcode page bundle and for the UpdateOutEvent id, so it must be set before
     * any of those actions can fire.
     */
    private String mInId;
    /**
     * Created lazily on the first granted permission request in initPermission and reused for
     * later jobs. The BlueOpenEvent subscriber only acts when this instance already exists.
     */
    private BlueTools blueTools;
    /**
     * JSON snapshot of the record taken in getStockInDetailSuccess before the line-filtering loop
     * runs. It therefore still holds zero-quantity lines and no subtotal counts. This snapshot is
     * both the print payload and the source of the "copy as return order" event.
     */
    private String mPuJson;
    /**
     * Print-menu popup cached across clicks and set back to null on each record load, so the next
     * click rebuilds its entries from the current order number.
     */
    private MoreTextPop copyOrderPopWindow;
    /**
     * Print job description: the record JSON, the out id and a print type. Type 3 is set by the
     * stock-out slip paths and type 4 by the bag-label paths. It is rebuilt on every record load,
     * and every change to it must be followed by re-serializing msgJson.
     */
    private PrintFromData printFromData;
    /**
     * Copies still to print in the running Bluetooth job. It is set from the print settings in
     * blueIsOpen and counted down in printFinish, which reprints while it stays above zero.
     */
    private int printNum;
    /**
     * Taken from the "auto_print" argument and cleared at the end of the first
     * getStockInDetailSuccess, so later reloads triggered by events never print again on their
     * own.
     */
    private boolean mAutoPrint;
    /**
     * Set when both auto-print settings are "1". After the type 3 job finishes, or when a
     * RefreshAllowNumEvent with print type 1 arrives, it triggers one type 4 job and is cleared
     * first so the chain runs once.
     */
    private boolean mAutoPrintTb;
    /**
     * Linked-record ids used by the ll_cgdh click, checked in the order return id, allot id, order
     * id.
     */
    private String mAllotId;
    private String mOrderId;
    /**
     * Last address choice posted with from_view 52. It is handed back to the address picker in
     * jumpToSend so the picker can restore the previous selection.
     */
    SelectDeliveryEvent mDeliveryEvent;
    /**
     * Null until the first successful load. Most menu and button handlers return early or skip
     * their work while it is null.
     */
    private StockOutSingleDTO mSingleDTO;
    private CkZfAdapter mCkZfAdapter;

    /**
     * Built only when arguments are present and kept for every later reload from refresh and
     * update events.
     */
    private OrderIdForm mOrderIdForm;
    private String mPurchaseId;
    private StockOutImgAdapter mStockOutImgAdapter;
    /**
     * Address-picker item passed as "csr_item" in jumpToSend. It is loaded from the record and
     * then replaced by each SelectDeliveryEvent.
     */
    int defaultSend = 0;
    private StockOutImgAdapter mSendImageAdapter;
    /**
     * Bag-label print count from the record, forced to 1 after any finished-print report. When
     * non-zero, the menu's bag-label entry goes through the permission check and updatePrintNum
     * before printing.
     */
    private int mTbPrintNum;
    private TextView mTvDownload;
    /**
     * Overflow menu popup, rebuilt on every click so its entries follow the current record.
     */
    private MoreTextPop mCommPopBlue;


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
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderFjf;
    private TextView mTvOrderJm;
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
    private NestedScrollView mNestedScrollView;
    private View mLlX;
    private ImageView mIvMd;
    private View mLlQk;
    private RecyclerView mRvJs;
    private View mLlHjInfo;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvPriceDetail;
    private TextView mTvShareBNum;
    private TextView mTvShareHj;
    private TextView mTvShareHjPrice;
    private TextView mTvPriceLabel;
    private TextView mTvSharexTNum;

    /**
     * Backing list shared with mSupplyAllAdapter. It is cleared and refilled in place so the
     * adapter keeps pointing at the same list object.
     */
    List<StockOutShowDetailDTO> mDTOList = new ArrayList<>();
    /**
     * Serialized printFromData handed to BlueTools.check and goToBlueSearch. An empty value means
     * no record is loaded, and both consumers then show the "data failed to load" toast instead of
     * printing.
     */
    private String msgJson = "";
    /**
     * From the "from_children" argument; when true the owed-orders banner stays hidden whatever
     * the owe count is.
     */
    boolean hideSearch = false;
    /**
     * Price flags are true only when the matching system setting is exactly "1".
     * getStockInDetailSuccess forces both to false for allot, return and plain records.
     */
    private boolean mCheckDetailPrice;
    private String mShowDetailPrice;
    private String mShowSharePrice;
    private boolean mCheckSharePrice;

    /**
     * Snapshot of the share sheet. It is captured on the main thread and then compressed and saved
     * on the io scheduler.
     */
    private Bitmap mBitmap;

    /**
     * The call order matters: the presenter must exist before initView, which may request the
     * record. initOrderView runs after initView so the goods adapter is built with the share-price
     * flag that initView has just read from settings.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        mISupplyAllInputPresenter = new SupplyAllOutputPresenter(this);
        initView();
        initOrderView(view);
    }

    /**
     * Binds all record views and adapters, registers click and long-click listeners, reads the
     * arguments and starts the first load. It also subscribes to the event-bus messages that keep
     * this screen in sync and applies the price-display setting.
     */
    private void initView() {
        mFlPDetail = xFindViewById(R.id.fl_stock_detail);
        mNsvOut = xFindViewById(R.id.nsv_out);
        mFlSharePrint = xFindViewById(R.id.fl_share_print);
        mLlSupplyData = xFindViewById(R.id.ll_supply_data);
        mTvInputNo = xFindViewById(R.id.tv_input_no);
        mTvInputDept = xFindViewById(R.id.tv_input_dept);
        mTvInputCreatename = xFindViewById(R.id.tv_input_createname);
        mTvInputDate = xFindViewById(R.id.tv_input_date);
        mTvInoutRemark = xFindViewById(R.id.tv_inout_remark);
        mTvInputAllnum = xFindViewById(R.id.tv_input_allnum);
        mRvSupplyInput = xFindViewById(R.id.rv_supply_input);
        mTv_sendname = xFindViewById(R.id.tv_sendname);
        // Every adapter and layout manager here is given the application context rather than the
        // activity.
        mRvSupplyInput.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSupplyAllAdapter = new SupplyAllOutAdapter(AppHolder.getApplicationContext(), mDTOList, this);
        mRvSupplyInput.setAdapter(mSupplyAllAdapter);
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayout.VERTICAL);
        decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRvSupplyInput.addItemDecoration(decoration);
        mFlCancel = xFindViewById(R.id.fl_cancel);
        mIvOrderCancel = xFindViewById(R.id.iv_order_cancel);
        mLlCgdh = xFindViewById(R.id.ll_cgdh);
        mTvCgdh = xFindViewById(R.id.tv_cgdh);
        mTvCusLabel = xFindViewById(R.id.tv_cus_label);
        mTvInputSupply = xFindViewById(R.id.tv_input_supply);
        mTvInputPhone = xFindViewById(R.id.tv_input_phone);
        mLlSend = xFindViewById(R.id.ll_send);
        mIvCgCopy = xFindViewById(R.id.iv_print);
        mLlCancelInfo = xFindViewById(R.id.ll_cancel_info);
        mTvCxr = xFindViewById(R.id.tv_cxr);
        mTvCxsj = xFindViewById(R.id.tv_cxsj);
        mLlImg = xFindViewById(R.id.ll_img);
        mRvImg = xFindViewById(R.id.rv_img);
        mLlSendStatus = xFindViewById(R.id.ll_send_status);
        mTvSendStatus = xFindViewById(R.id.tv_send_status);
        mTvSendStatusLabel = xFindViewById(R.id.tv_send_status_label);
        mLlNeedP = xFindViewById(R.id.ll_need_p);
        mTvNeedNum = xFindViewById(R.id.tv_need_num);
        mLlSh = xFindViewById(R.id.ll_sh);
        mTvSendaddress = xFindViewById(R.id.tv_sendaddress);
        mLlShqk = xFindViewById(R.id.ll_shqk);
        mLlTb = xFindViewById(R.id.ll_tb);
        mTvShqk = xFindViewById(R.id.tv_shqk);
        mRvSendImg = xFindViewById(R.id.rv_send_img);
        mTvShr = xFindViewById(R.id.tv_shr);
        mTvShsj = xFindViewById(R.id.tv_shsj);

        // Out images appear in a three-column grid.
        GridLayoutManager layoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvImg = xFindViewById(R.id.rv_img);
        mRvImg.setLayoutManager(layoutManager);
        mStockOutImgAdapter = new StockOutImgAdapter(new ArrayList<>());
        mRvImg.setAdapter(mStockOutImgAdapter);

        // Delivery images use a separate adapter instance in the same three-column grid, so the
        // two lists get different click handlers below.
        GridLayoutManager sendImageLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mRvSendImg.setLayoutManager(sendImageLayoutManager);
        mSendImageAdapter = new StockOutImgAdapter(new ArrayList<>());
        mRvSendImg.setAdapter(mSendImageAdapter);


        mLlZcqk = xFindViewById(R.id.ll_zcqk);
        mRvZc = xFindViewById(R.id.rv_zc);
        mRvZc.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mCkZfAdapter = new CkZfAdapter(new ArrayList<>(),this);
        mRvZc.setAdapter(mCkZfAdapter);
        mTvCopyData = xFindViewById(R.id.iv_cg_copy);
        mFlPrintTb = xFindViewById(R.id.fl_print_tb);
        mLlPrice = xFindViewById(R.id.ll_price);
        mTvHjPrice = xFindViewById(R.id.tv_hj_price);

        mTvCopyData.setOnClickListener(this);
        mTvSendStatusLabel.setOnClickListener(this);
        mFlCancel.setOnClickListener(this);
        mLlCgdh.setOnClickListener(this);
        mLlSh.setOnClickListener(this);
        mFlPrintTb.setOnClickListener(this);
        mIvCgMenu = xFindViewById(R.id.iv_cg_menu);
        mTvCacenl = xFindViewById(R.id.tv_cacenl);
        mTvShare = xFindViewById(R.id.tv_share);
        mTvDownload = xFindViewById(R.id.tv_download);
        mTvDownload.setOnClickListener(this);
        mIvCgMenu.setOnClickListener(this);
        xFindViewById(R.id.fl_print).setOnClickListener(this);
        xFindViewById(R.id.iv_print).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.tv_need_p).setOnClickListener(this);
        // The detail request is sent before the bus subscriptions below are registered. Its result
        // arrives asynchronously through getStockInDetailSuccess.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mInId = bundle.getString("comm_data", "");
            hideSearch = bundle.getBoolean("from_children");
            mAutoPrint = bundle.getBoolean("auto_print");
            mOrderIdForm = new OrderIdForm();
            mOrderIdForm.setOutId(mInId);
            mISupplyAllInputPresenter.getStockInDetail(mOrderIdForm, true);
        }


        // Long press lets the user choose how many bag-label copies to print. The type is switched
        // to 4 first so msgJson describes a bag-label job even when the dialog is cancelled, and
        // the count dialog only opens when the permission value is empty.
        mFlPrintTb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (printFromData != null) {
                    printFromData.setType(4);
                    msgJson = JsonUtil.toJson(printFromData);
                }
                if (!StringUtil.isEmpty(Tools.getPermissionValue("允许打印贴包单"))) {
                    ToastUtils.showShort("您没有[允许打印贴包单多次]的权限，无法设置打印份数");
                } else {
                    DialogUtil.changePrice(getActivity(), "打印份数", "请输入打印份数", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String data) {
                            if (printFromData == null) {
                                return;
                            }
                            // The input is parsed as a double and truncated, so "2.7" gives 2
                            // copies and "0.5" gives 0, which is rejected. A positive count is
                            // written into the record inside printFromData as totalprintnum and
                            // msgJson is re-serialized before printCheck starts the job.
                            int printNum = StringUtil.doubleValueOf(data).intValue();
                            if (printNum > 0) {
                                StockOutSingleDTO shareBean = JsonUtil.fromJson(printFromData.getData(), StockOutSingleDTO.class);
                                shareBean.setTotalprintnum(printNum);
                                printFromData.setData(JsonUtil.toJson(shareBean));
                                msgJson = JsonUtil.toJson(printFromData);

                                OrderIdForm mOrderForm = new OrderIdForm();
                                mOrderForm.setOutId(printFromData.getId());
                                printCheck();

                            } else {
                                ToastUtils.showShort("打印份数需大于0");
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
                return true;
            }
        });

        // Print settings changed elsewhere: the header, footer and QR row are redrawn only for
        // records with an order number, because only those records build the share sheet.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {
            if (mSingleDTO != null && StringUtil.isNotEmpty(mSingleDTO.getOrderNo())) {
                setPrintData();
            }
        }));
        // Sends the current msgJson to the existing printer connection when the event comes from
        // 10, the same value passed as the last BlueTools constructor argument in initPermission.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(event -> {
            if (event.getFrom() == 10) {
                if (blueTools != null) {
                    blueTools.check(msgJson);
                }
            }
        }));


        // Tapping an out image opens a preview of every image in the adapter, starting at the
        // tapped position. Tapping a video plays the cached file at <external
        // files>/shareData/<Tools.getUrl(url)>.mp4, or downloads it with getVideo(url, false);
        // getVideoSuccess writes to that same path and then plays it.
        mStockOutImgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_img) {
                    ArrayList<String> imageUrl = new ArrayList<>();
                    for (StockOutImageDTO item : mStockOutImgAdapter.getData()) {
                        imageUrl.add(item.getImageUrl());
                    }
                    KsImagePreActivity.ImagePreHasPosition(getActivity(), imageUrl, position);
                } else if (view.getId() == R.id.fl_video) {
                    StockOutImageDTO item = (StockOutImageDTO) adapter.getData().get(position);
                    String fileName = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData/" + Tools.getUrl(item.getImageUrl()) + ".mp4";
                    if (FileUtils.isFileExists(fileName)) {
                        toAndroidVideo(fileName);
                    } else {
                        mISupplyAllInputPresenter.getVideo(item.getImageUrl(), false);
                    }

                }
            }
        });


        // Delivery media behave like out media, except that the preview is opened with the extra
        // arguments true and 52. 52 is the fromView value the PicEvent subscriber below reacts to.
        mSendImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_img) {
                    ArrayList<String> imageUrl = new ArrayList<>();
                    for (StockOutImageDTO item : mSendImageAdapter.getData()) {
                        imageUrl.add(item.getImageUrl());
                    }
                    KsImagePreActivity.ImagePreHasPosition(getActivity(), imageUrl, position, true, 52);
                } else if (view.getId() == R.id.fl_video) {
                    StockOutImageDTO item = (StockOutImageDTO) adapter.getData().get(position);
                    String fileName = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData/" + Tools.getUrl(item.getImageUrl()) + ".mp4";
                    if (FileUtils.isFileExists(fileName)) {
                        toAndroidVideo(fileName);
                    } else {
                        mISupplyAllInputPresenter.getVideo(item.getImageUrl(), false);
                    }

                }
            }
        });

        // Address chosen in the picker opened by jumpToSend, filtered by the same from_view 52.
        // Free text wins over a saved address. A saved address becomes name, two spaces, phone,
        // two spaces, detail, for example "Li  138...  Road 5". Nothing is sent before a record is
        // loaded, and success reloads the record through updateOutSuccess.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            if (selectDeliveryEvent.getFrom_view() == 52) {
                mDeliveryEvent = selectDeliveryEvent;
                defaultSend = mDeliveryEvent.getDefaultSend();
                if (mSingleDTO != null) {
                    if (StringUtil.isNotEmpty(mDeliveryEvent.getSelectText())) {
                        mISupplyAllInputPresenter.changeOutAddress(UpdateOutAdressDTO.create().setOutId(mInId)
                                .setOutAdress(mDeliveryEvent.getSelectText()).setDefaultSend(selectDeliveryEvent.getDefaultSend()));
                    } else if (mDeliveryEvent.getSendAddressBean() != null) {
                        mISupplyAllInputPresenter.changeOutAddress(UpdateOutAdressDTO.create().setOutId(mInId)
                                .setAdressTel(mDeliveryEvent.getSendAddressBean().getAdressTel()).setAdressName(mDeliveryEvent.getSendAddressBean().getAdressName())
                                .setAdressDetail(mDeliveryEvent.getSendAddressBean().getAdressDetail()).setOutAdress(mDeliveryEvent.getSendAddressBean().getAdressName()
                                        + "  " + mDeliveryEvent.getSendAddressBean().getAdressTel() + "  " + mDeliveryEvent.getSendAddressBean().getAdressDetail())
                                .setDefaultSend(selectDeliveryEvent.getDefaultSend()));
                    }
                }
            }
        }));
        // A reload request from other screens refetches the record with the false flag, unlike the
        // first load, which passes true.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOutFragmentEvent.class).subscribe(refreshOutFragmentEvent -> {
            mISupplyAllInputPresenter.getStockInDetail(mOrderIdForm, false);
        }));


        // Another screen reports a finished print for this record. The event's print type is
        // passed on to updatePrintNumByFinish. For print type 1 with a pending chained bag-label,
        // the job switches to type 4 and mPrintTbTips is set, so opening the device search shows
        // the bag-label device prompt.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshAllowNumEvent.class).subscribe(refreshAllowNumEvent -> {
            if (printFromData != null) {
                if (StringUtil.isNotEmpty(printFromData.getId()) && printFromData.getId().equals(refreshAllowNumEvent.getId()) ) {
                    OrderIdForm idForm = new OrderIdForm();
                    idForm.setOutId(printFromData.getId());
                    idForm.setPrintType(refreshAllowNumEvent.getPrintType());
                    mISupplyAllInputPresenter.updatePrintNumByFinish(idForm);

                    if (refreshAllowNumEvent.getPrintType() == 1) {
                        if (mAutoPrintTb) {
                            mAutoPrintTb = false;
                            printFromData.setType(4);
                            msgJson = JsonUtil.toJson(printFromData);
                            mPrintTbTips = true;
                            if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印贴包单"))) {
                                printCheck();
                            } else {
                                OrderIdForm mOrderForm = new OrderIdForm();
                                mOrderForm.setOutId(printFromData.getId());
                                mISupplyAllInputPresenter.updatePrintNum(mOrderForm, false);
                            }
                        }
                    }
                }
            }
        }));
        // Picture actions from the delivery preview, matched by fromView 52. Type 1 shares: it
        // reuses an existing file at Pictures/<folder>/<Tools.getUrl(url)>.jpg when present,
        // otherwise downloads with the share flag and the event's share type. Every other type
        // only downloads. An empty url shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PicEvent.class).subscribe(PicEvent -> {
            if (PicEvent.getFromView() == 52) {
                if (StringUtil.isNotEmpty(PicEvent.getUrl())) {
                    String pathDownLoad = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile().getPath() + "/快售图片/" + Tools.getUrl(PicEvent.getUrl()) + ".jpg";
                    if (PicEvent.getType() == 1) {
                        if (FileUtils.isFileExists(pathDownLoad)) {
                            shareToWechatForPath(pathDownLoad);
                        } else {
                            mISupplyAllInputPresenter.getImage(PicEvent.getUrl(), true, PicEvent.getShareType());
                        }
                    } else {
                        ToastUtils.showShort("下载中请稍等");
                        mISupplyAllInputPresenter.getImage(PicEvent.getUrl(), false, 0);
                    }
                } else {
                    ToastUtils.showShort("无效图片，无法操作");
                }
            }
        }));

        // Any value other than "1", including an empty or missing setting, hides prices. The share
        // flag must be read here because initOrderView builds the goods adapter with it right
        // after initView returns.
        mShowDetailPrice = Tools.getSysSetting("stockOutPriceAmount");
        mCheckDetailPrice = StringUtil.isNotEmpty(mShowDetailPrice) && "1".equals(mShowDetailPrice);
        mShowSharePrice = Tools.getSysSetting("shareStockOutPriceAmount");
        mCheckSharePrice = StringUtil.isNotEmpty(mShowSharePrice) && "1".equals(mShowSharePrice);
        if (mCheckDetailPrice) {
            mLlPrice.setVisibility(View.VISIBLE);
        } else {
            mLlPrice.setVisibility(View.GONE);
        }
        mSupplyAllAdapter.setShowPrice(mCheckDetailPrice);

    }


    /**
     * These views are looked up in initView even though they are declared after it.
     */
    private TextView mTvShare;
    private TextView mTvCacenl;
    private TextView mIvCgMenu;
    private TextView mTv_sendname;
    private TextView mTvGyPhone;
    private TextView mIvBd;
    private ImageView mIvCgEdt;
    private TextView mTvJsr;

    /**
     * Binds the share sheet inside nsv_detail. setDetailData fills it and setShareData captures it
     * as an image. The totals block stays hidden until setDetailData shows it, and the goods
     * adapter gets its groups later through setGroups, because mSaleBeanList is still unassigned
     * here.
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
        // The share-price flag is passed here once, and setDetailData passes it again through
        // setShowPrice after the record decides its final value.
        mGoodsDetailAdapter = new GoodsStockDetailAdapter(getActivity(), mSaleBeanList, mCheckSharePrice);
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
        TextView ivPrintVersion = view.findViewById(R.id.tv_print_version);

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
        mTvShareHj = view.findViewById(R.id.tv_share_hj);
        mTvShareHjPrice = view.findViewById(R.id.tv_share_hj_price);
        mTvPriceLabel = view.findViewById(R.id.tv_price_label);
        mTvSharexTNum = view.findViewById(R.id.tv_sharex_t_num);


        // The share sheet always uses its new layout, with the older total row and stock-info
        // block hidden.
        view.findViewById(R.id.ll_share_new).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_share_hj).setVisibility(View.GONE);
        view.findViewById(R.id.ll_stock_info).setVisibility(View.GONE);
        TextView kfWx = view.findViewById(R.id.tv_kfwx);
        // The footer text appends the value held by KuaiShouAppHolder at bind time.
        String wxKf = "快售客服微信:" + KuaiShouAppHolder.getmKfwx();
        kfWx.setText(wxKf);
    }

    @Override
    public void onClick(View v) {
        // Taps that follow too quickly after the previous one are dropped by
        // Tools.isFastDoubleClick.
        if (Tools.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            // The print menu is built once per record load. With an order number it offers
            // stock-out slip, bag label and barcode; without one, Bluetooth search and barcode;
            // with no record yet, an empty list.
            case R.id.iv_print:
                if (copyOrderPopWindow == null) {
                    List<String> list = new ArrayList<>();
                    if (mSingleDTO != null) {
                        if (StringUtil.isNotEmpty(mSingleDTO.getOrderNo())) {
                            list.add("打印出库单");
                            list.add("打印贴包单");
                            list.add("打印条码");
                        } else {
                            list.add("蓝牙搜索");
                            list.add("打印条码");
                        }

                    }
                    copyOrderPopWindow = new MoreTextPop(getActivity(), list, mSingleDTO == null ? false : StringUtil.isNotEmpty(mSingleDTO.getOrderNo()), position -> {
                        switch (list.get(position)) {
                            // The barcode page is opened by posting a MineItemTest carrying the
                            // value 3 and the out id; whatever subscribes to that event performs
                            // the navigation.
                            case "打印条码":
                                MineItemTest test = new MineItemTest();
                                Bundle bundle1 = new Bundle();
                                bundle1.putInt("comm_data", 3);
                                bundle1.putString("comm_data_2", mInId);
                                test.setName("条码打印");
                                test.setBundle(bundle1);
                                AppHolder.getEventBus().onNext(test);
                                break;
                            // Both entries send a type 3 job to the device search screen, not to a
                            // direct connection as the fl_print button does.
                            case "打印出库单":
                            case "蓝牙搜索":
                                if (printFromData != null) {
                                    printFromData.setType(3);
                                    msgJson = JsonUtil.toJson(printFromData);
                                }
                                goToBlueSearch(msgJson);
                                break;
                            // Bag label from the menu always prints one copy. When a bag label has
                            // printed before and the permission value is non-empty, the
                            // presenter's updatePrintNum(…, true) runs first, and its success
                            // reaches goToBlueSearch through updatePrintNumSuccess(true).
                            // Otherwise the search screen opens at once.
                            case "打印贴包单":
                                if (printFromData != null) {
                                    StockOutSingleDTO shareBean = JsonUtil.fromJson(printFromData.getData(), StockOutSingleDTO.class);
                                    shareBean.setTotalprintnum(1);
                                    printFromData.setData(JsonUtil.toJson(shareBean));
                                    printFromData.setType(4);
                                    msgJson = JsonUtil.toJson(printFromData);
                                }
                                if (printFromData != null && mTbPrintNum != 0) {
                                    if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印贴包单"))) {
                                        goToBlueSearch(msgJson);
                                    } else {
                                        OrderIdForm mOrderForm = new OrderIdForm();
                                        mOrderForm.setOutId(printFromData.getId());
                                        mISupplyAllInputPresenter.updatePrintNum(mOrderForm, true);
                                    }
                                } else {
                                    goToBlueSearch(msgJson);
                                }

                                break;
                        }
                    });
                }
                // The popup is anchored below the iv_print view stored in mIvCgCopy.
                copyOrderPopWindow.showAsDropDown(mIvCgCopy);

                break;
            // Copy as return order requires the "allow return order" permission. It posts the
            // unfiltered snapshot with event type 3, then a NewOrderBean of type "1", switches the
            // host MainActivity to order tab 1 and leaves this screen. The cast requires the host
            // activity to be MainActivity.
            case R.id.iv_cg_copy:
                if (mSingleDTO == null) return;
                List<String> togoList = new ArrayList<>();
                togoList.add("复制为退货单");
                new MoreTextPop(getActivity(), togoList, position -> {
                    if (position == 0) {
                        if (Tools.checkPermission("允许开退单")) {
                            NewOrderBean mOrderbean = new NewOrderBean();
                            mOrderbean.setType("1");
                            StockOutSingleDTO all = JsonUtil.fromJson(mPuJson, StockOutSingleDTO.class);
                            all.setEventType(3);
                            AppHolder.getEventBus().onNext(all);
                            AppHolder.getEventBus().onNext(mOrderbean);
                            ((MainActivity) getActivity()).setOrderFragment(1);
                            onBackPressed();
                        }
                    }
                }).showAsDropDown(mTvCopyData);
                break;

            // The overflow menu offers "copy as return order" only for records with an order
            // number; the void entry is always present.
            case R.id.iv_cg_menu:
                if (mSingleDTO == null) return;
                List<String> listMenu = new ArrayList<>();
                if (StringUtil.isNotEmpty(mSingleDTO.getOrderNo())) {
                    listMenu.add("复制为退货单");
                }
                listMenu.add("撤销单据");
                mCommPopBlue = new MoreTextPop(getActivity(), listMenu, position -> {
                    switch (listMenu.get(position)) {
                        // The first void attempt sends effectStock 1 with hasConfirmEffectStock 0.
                        // The server may answer through cancelWithTxt to ask how stock should be
                        // treated.
                        case "撤销单据":
                            if (mSingleDTO != null) {
                                DialogUtil.getMessageDialog(getActivity(), "提示", "单据撤销将撤销相应的库存、财务，且撤销后不可恢复，是否确认撤销该单据？",  0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        CancelForm cancelForm = new CancelForm();
                                        cancelForm.setOutId(mInId);
                                        cancelForm.setEffectStock(1);
                                        cancelForm.setHasConfirmEffectStock(0);
                                        mISupplyAllInputPresenter.cancelStockIn(cancelForm);
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                            }
                            break;

                        case "复制为退货单":
                            if (Tools.checkPermission("允许开退单")) {
                                NewOrderBean mOrderbean = new NewOrderBean();
                                mOrderbean.setType("1");
                                StockOutSingleDTO all = JsonUtil.fromJson(mPuJson, StockOutSingleDTO.class);
                                all.setEventType(3);
                                AppHolder.getEventBus().onNext(all);
                                AppHolder.getEventBus().onNext(mOrderbean);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                onBackPressed();
                            }
                            break;
                        default:
                            break;
                    }

                });

                mCommPopBlue.showAsDropDown(mIvCgMenu);

                break;
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            // This button has two roles: for records with an order number it shares the
            // share-sheet image, and for all others it asks to void the record.
            case R.id.fl_cancel:
                if (mSingleDTO == null) return;
                if (StringUtil.isNotEmpty(mSingleDTO.getOrderNo())) {

                    shareImg();
                } else {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "单据撤销将撤销相应的库存、财务，且撤销后不可恢复，是否确认撤销该单据？",  0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            CancelForm cancelForm = new CancelForm();
                            cancelForm.setOutId(mInId);
                            cancelForm.setEffectStock(1);
                            cancelForm.setHasConfirmEffectStock(0);
                            mISupplyAllInputPresenter.cancelStockIn(cancelForm);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
                break;
            // The bottom print button sets a type 3 job and connects directly through
            // initPermission instead of opening the device search.
            case R.id.fl_print:
                if (printFromData != null) {
                    printFromData.setType(3);
                    msgJson = JsonUtil.toJson(printFromData);
                }
                initPermission();
                break;
            // Opens the linked record. A return id wins over an allot id, and an allot id over an
            // order id. The first two post a MineItemTest and the last a SelectFragmentEvent, so
            // different subscribers handle them.
            case R.id.ll_cgdh:
                if (StringUtil.isNotEmpty(mPurchaseId)) {
                    MineItemTest test2 = new MineItemTest();
                    test2.setName("采购退货单详情");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("comm_data", mPurchaseId);
                    test2.setBundle(bundle1);
                    AppHolder.getEventBus().onNext(test2);
                } else if (StringUtil.isNotEmpty(mAllotId)) {
                    MineItemTest test2 = new MineItemTest();
                    test2.setName("调拨单详情");
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("comm_data", mAllotId);
                    test2.setBundle(bundle1);
                    AppHolder.getEventBus().onNext(test2);
                } else if (StringUtil.isNotEmpty(mOrderId)) {
                    SelectFragmentEvent event = new SelectFragmentEvent();
                    event.setName("销售详情");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("comm_data", mOrderId);
                    event.setBundle(mBundle);
                    AppHolder.getEventBus().onNext(event);
                }
                break;
            // The bag-label button prints one copy. With an empty permission value it prints
            // directly; otherwise updatePrintNum(…, false) runs first and its success calls
            // printCheck through updatePrintNumSuccess(false). Nothing happens before a record is
            // loaded.
            case R.id.fl_print_tb:
                if (printFromData != null) {
                    StockOutSingleDTO shareBean = JsonUtil.fromJson(printFromData.getData(), StockOutSingleDTO.class);
                    shareBean.setTotalprintnum(1);
                    printFromData.setData(JsonUtil.toJson(shareBean));
                    printFromData.setType(4);
                    msgJson = JsonUtil.toJson(printFromData);
                    if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印贴包单"))) {
                        printCheck();
                    } else {
                        OrderIdForm mOrderForm = new OrderIdForm();
                        mOrderForm.setOutId(printFromData.getId());
                        mISupplyAllInputPresenter.updatePrintNum(mOrderForm, false);
                    }
                }
                break;
            case R.id.ll_sh:
                jumpToSend();
                break;
            // Needs the delivery permission. A delivered record scrolls to the bottom of the page,
            // where the delivery block sits; an undelivered one opens the delivery detail page.
            case R.id.tv_send_status_label:
                if (!Tools.checkPermission("允许送货收货")) {
                    break;
                }
                if (mSingleDTO != null) {
                    if (mSingleDTO.getSendStatus() == 1) {
                        mNsvOut.fullScroll(View.FOCUS_DOWN);
                    } else {
                        jumpToSendDetail();
                    }
                }
                break;

            // Downloads the first delivery media item to the gallery. It passes true to getVideo,
            // whereas the play paths pass false.
            case R.id.tv_download:
                if (mSendImageAdapter.getData() == null) return;
                ToastUtils.showShort("下载中，请稍等");
                mISupplyAllInputPresenter.getVideo(mSendImageAdapter.getData().get(0).getImageUrl(), true);
                break;
            // Opens the owed-goods list, only with the distribution permission and a loaded
            // record.
            case R.id.tv_need_p:
                if (!Tools.checkPermission("允许出库配货")) {
                    break;
                }
                if (mSingleDTO != null) {
                    jumpToWpList();
                }
                break;
        }

    }

    /**
     * Stores the record, prepares the print payload, runs any pending auto-print and fills every
     * view. It then filters each style's lines, counts their quantities and, for order records,
     * builds the share sheet. Refresh events call this again, so each branch must reset what it
     * shows.
     */
    @Override
    public void getStockInDetailSuccess(StockOutSingleDTO singleDTO) {
        mSingleDTO = singleDTO;
        // Forces the print menu to be rebuilt so its entries match the new order number.
        copyOrderPopWindow = null;
        mTbPrintNum = singleDTO.getTbdPrintNum();
        defaultSend = singleDTO.getDefaultSend();
        mAllotId = singleDTO.getAllotId();
        mPurchaseId = singleDTO.getReturnId();
        mOrderId = singleDTO.getOrderId();

        // Taken before the filtering loop below replaces each item's line list. The print payload
        // and the return-order copy therefore keep every line.
        mPuJson = JsonUtil.toJson(mSingleDTO);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setId(singleDTO.getOutId());
        printFromData.setType(3);
        msgJson = JsonUtil.toJson(printFromData);

        // Auto-print on first load only. Both settings "1": the slip prints now and the bag label
        // is chained through mAutoPrintTb. Only the slip "1": slip alone. Bag label "1" with the
        // slip setting present but not "1", for example "0": bag label alone. An empty slip
        // setting disables both.
        String autoPrintTb=Tools.getPersonSetting("autoPrintTBD");
        String autoPrint=Tools.getPersonSetting("autoPrintStockOut");
       if(mAutoPrint && StringUtil.isNotEmpty(autoPrintTb) && "1".equals(autoPrintTb)
               && StringUtil.isNotEmpty(autoPrint) && "1".equals(autoPrint) ){
           printFromData.setType(3);
           msgJson = JsonUtil.toJson(printFromData);
           printCheck();
           mAutoPrintTb = true;
       }else if(mAutoPrint && StringUtil.isNotEmpty(autoPrint) && "1".equals(autoPrint)) {
           printFromData.setType(3);
           msgJson = JsonUtil.toJson(printFromData);
           printCheck();
        }else if(mAutoPrint && StringUtil.isNotEmpty(autoPrintTb) && "1".equals(autoPrintTb)
                && StringUtil.isNotEmpty(autoPrint)){
           printFromData.setType(4);
           msgJson = JsonUtil.toJson(printFromData);
           if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印贴包单"))) {
               printCheck();
           } else {
               OrderIdForm mOrderForm = new OrderIdForm();
               mOrderForm.setOutId(printFromData.getId());
               mISupplyAllInputPresenter.updatePrintNum(mOrderForm, false);
           }

       }
        // Cleared so reloads from events or updates never start another automatic print.
        mAutoPrint=false;
        // For a voided record this shows who voided it and when, and hides the share/print bar. No
        // branch restores these views, so they stay as set.
        if (singleDTO.getCancelStatus() == 1) {
            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(singleDTO.getCancelName());
            mTvCxsj.setText(singleDTO.getCancelDate());
            mFlCancel.setVisibility(View.GONE);
            mIvOrderCancel.setVisibility(View.VISIBLE);

            mFlSharePrint.setVisibility(View.GONE);
        }


        mTvInputNo.setText(singleDTO.getOutNo());
        mTvInputDept.setText(singleDTO.getDeptName());
        mTvInputDate.setText(singleDTO.getOutDate());
        mTvInputCreatename.setText(singleDTO.getCreateName());
        // The sender line falls back to the creator's name when no sender is recorded.
        if(StringUtil.isNotEmpty(singleDTO.getSendName())){
            mTv_sendname.setText(singleDTO.getSendName());
        }else{
            mTv_sendname.setText(singleDTO.getCreateName());
        }

        // Customer name and phone are preferred over supplier values, each chosen on its own. When
        // neither is present the previous text stays in place.
        if (StringUtil.isNotEmpty(singleDTO.getCsrCustomerName())) {
            mTvInputSupply.setText(singleDTO.getCsrCustomerName());
        } else if (StringUtil.isNotEmpty(singleDTO.getSupplyName())) {
            mTvInputSupply.setText(singleDTO.getSupplyName());
        }
        if (StringUtil.isNotEmpty(singleDTO.getCsrCustomerMobile())) {
            mTvInputPhone.setText(singleDTO.getCsrCustomerMobile());
        } else if (StringUtil.isNotEmpty(singleDTO.getSupplyMobile())) {
            mTvInputPhone.setText(singleDTO.getSupplyMobile());
        }
        // The record kind is chosen by which number is present, checked in the order allot,
        // return, order. Allot, return and plain records all turn both price flags off, hide the
        // overflow menu and show the cancel label instead of share.
        if (StringUtil.isNotEmpty(singleDTO.getAllotNo())) {
            mTvCgdh.setText(singleDTO.getAllotNo());
            mLlSupplyData.setVisibility(View.GONE);
            mCheckSharePrice = false;
            mCheckDetailPrice = false;
            mIvCgMenu.setVisibility(View.GONE);
            mTvCacenl.setVisibility(View.VISIBLE);
            mTvShare.setVisibility(View.GONE);
        } else if (StringUtil.isNotEmpty(singleDTO.getReturnNo())) {
            mCheckSharePrice = false;
            mCheckDetailPrice = false;
            mTvCgdh.setText(singleDTO.getReturnNo());
            mTvCusLabel.setText("供应商");
            mLlSupplyData.setVisibility(View.VISIBLE);
            mIvCgMenu.setVisibility(View.GONE);
            mTvCacenl.setVisibility(View.VISIBLE);
            mTvShare.setVisibility(View.GONE);
        }else if (StringUtil.isNotEmpty(singleDTO.getOrderNo())) {
            mTvCgdh.setText(singleDTO.getOrderNo());
            mTvCacenl.setVisibility(View.GONE);
            mTvShare.setVisibility(View.VISIBLE);
            mTvCusLabel.setText("客户");
            mLlSupplyData.setVisibility(View.VISIBLE);
            mLlSendStatus.setVisibility(View.VISIBLE);
            mLlSh.setVisibility(View.VISIBLE);
            mLlTb.setVisibility(View.VISIBLE);
            mTvCopyData.setVisibility(View.GONE);

            mIvCgMenu.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(singleDTO.getOutAdress())) {
                Tools.setTextLink(getActivity(), mTvSendaddress, singleDTO.getOutAdress());

            } else {
                mTvSendaddress.setText("");
            }

            // Send status 1 counts as delivered; any other value shows as not delivered in red,
            // with the label that leads to delivery.
            if (singleDTO.getSendStatus() == 1) {
                mTvSendStatus.setText("已送");
                mTvSendStatus.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                mTvSendStatusLabel.setText("查看送货情况");
            } else {
                mTvSendStatus.setText("未送");
                mTvSendStatus.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                mTvSendStatusLabel.setText("去送货");
            }
            if (!hideSearch) {
                // The banner shows the owe count, for example "3", only when it is above zero and
                // the screen was not opened from a child view.
                if (singleDTO.getOweCount() > 0) {
                    mLlNeedP.setVisibility(View.VISIBLE);
                    mTvNeedNum.setText("此客户还有" + singleDTO.getOweCount() + "张单需要配货");
                } else {
                    mLlNeedP.setVisibility(View.GONE);
                }
            } else {
                mLlNeedP.setVisibility(View.GONE);
            }

            // The delivery block appears only once a send date exists. The download button depends
            // only on the first media item: image type 2 shows it.
            if (StringUtil.isNotEmpty(singleDTO.getSendDate())) {
                mLlShqk.setVisibility(View.VISIBLE);
                mTvShqk.setText(singleDTO.getSendRemark());
                mTvShr.setText(singleDTO.getDeliveryName());
                mTvShsj.setText(singleDTO.getSendDate());
                if (singleDTO.getImageDTOList() != null && singleDTO.getImageDTOList().size() > 0) {
                    mSendImageAdapter.setNewData(singleDTO.getImageDTOList());
                    if (singleDTO.getImageDTOList().get(0).getImageType() == 2) {
                        mTvDownload.setVisibility(View.VISIBLE);
                    } else {
                        mTvDownload.setVisibility(View.GONE);
                    }
                } else {
                    mTvDownload.setVisibility(View.GONE);
                }

            } else {
                mLlShqk.setVisibility(View.GONE);
            }

        } else {
            mTvCgdh.setText("");
            mLlSupplyData.setVisibility(View.GONE);
            mLlCgdh.setVisibility(View.GONE);
            mLlSend.setVisibility(View.GONE);
            mIvCgMenu.setVisibility(View.GONE);
            mCheckSharePrice = false;
            mCheckDetailPrice = false;
            mTvCacenl.setVisibility(View.VISIBLE);
            mTvShare.setVisibility(View.GONE);
        }


        // Prefixing "" turns the int into text, so setText does not treat the quantity as a string
        // resource id.
        mTvInputAllnum.setText("" + singleDTO.getOutQty());

        if (StringUtil.isNotEmpty(singleDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mTvInoutRemark, singleDTO.getRemark());
        } else {
            mTvInoutRemark.setText("");
        }
        // Keeps a line only if its out quantity is positive or it has mix entries. The line's
        // subtotal sums its out quantity plus all mix quantities. A line with 3 out and mixes 2
        // and 1 adds 6, and a line with 0 out and no mixes is dropped. The price total adds every
        // item's subAmount whatever the filter kept.
        List<StockOutShowDetailDTO> detailDTOList = singleDTO.getDetailDTOList();
        double price = 0;
        for (StockOutShowDetailDTO item : detailDTOList) {
            List<StockOutDetailDTO> stockInDetailDTOList = item.getStockOutDetailDTOList();
            List<StockOutDetailDTO> showStockInDetailDTOList = new ArrayList<>();
            price += item.getSubAmount();
            int xj = 0;
            for (StockOutDetailDTO detailDTO : stockInDetailDTOList) {
                if (detailDTO.getOutQty() > 0 || (detailDTO.getStockShowMixDTOList() != null && detailDTO.getStockShowMixDTOList().size() > 0)) {
                    showStockInDetailDTOList.add(detailDTO);
                    if (detailDTO.getStockShowMixDTOList() != null && detailDTO.getStockShowMixDTOList().size() > 0) {
                        for (StockShowMixDTO stockShowMixDTO : detailDTO.getStockShowMixDTOList()) {
                            xj += stockShowMixDTO.getMixQty();
                        }
                    }
                    xj += detailDTO.getOutQty();
                }
            }
            item.setXjNum(xj);
            item.setStockOutDetailDTOList(showStockInDetailDTOList);
        }
        // The price total is visible only while the detail-price flag survived the record-kind
        // branch above, which means order records with the setting on.
        if (mCheckDetailPrice) {
            mLlPrice.setVisibility(View.VISIBLE);
            mTvHjPrice.setText(Tools.getPriceDeformat(price));
        } else {
            mLlPrice.setVisibility(View.GONE);
        }

        if (singleDTO.getSendRecordDTOList() != null && singleDTO.getSendRecordDTOList().size() > 0) {
            mLlZcqk.setVisibility(View.VISIBLE);
            mCkZfAdapter.setNewData(singleDTO.getSendRecordDTOList());
        } else {
            mLlZcqk.setVisibility(View.GONE);
        }

        if (singleDTO.getOutImageDTOList() != null && singleDTO.getOutImageDTOList().size() > 0) {
            mLlImg.setVisibility(View.VISIBLE);
            mStockOutImgAdapter.setNewData(singleDTO.getOutImageDTOList());
        } else {
            mLlImg.setVisibility(View.GONE);
        }
        // Refilled in place, then the adapter is told the price flag and notified.
        mDTOList.clear();
        mDTOList.addAll(detailDTOList);
        mSupplyAllAdapter.setShowPrice(mCheckDetailPrice);
        mSupplyAllAdapter.notifyDataChanged();



        // Only order records build the share sheet, and it is built from the already-filtered
        // lines and subtotals.
        if (StringUtil.isNotEmpty(singleDTO.getOrderNo())) {
            setDetailData();
        }

    }

    /**
     * After a void the action bar is hidden and the stamp shown here. Refresh events tell the
     * supply-detail and order screens to reload; this screen does not refetch itself.
     */
    @Override
    public void cancelStockInSuccess(String msg) {
        mFlCancel.setVisibility(View.GONE);
        mIvOrderCancel.setVisibility(View.VISIBLE);
        mFlSharePrint.setVisibility(View.GONE);

        AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
    }

    /**
     * The server asks how the void should treat stock. The button labelled "change stock" (sure)
     * resends with effectStock 1 and the one labelled "don't change stock" (cancel) with 0. Both
     * send hasConfirmEffectStock 1, marking the question as answered.
     */
    @Override
    public void cancelWithTxt(String msg) {


        DialogUtil.getBlueMessageDialog(getActivity(), "提示", msg, 0, "不改库存", "改库存", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                CancelForm cancelForm = new CancelForm();
                cancelForm.setOutId(mInId);
                cancelForm.setEffectStock(1);
                cancelForm.setHasConfirmEffectStock(1);
                mISupplyAllInputPresenter.cancelStockIn(cancelForm);
            }

            @Override
            public void onClickCancel() {
                CancelForm cancelForm = new CancelForm();
                cancelForm.setOutId(mInId);
                cancelForm.setEffectStock(0);
                cancelForm.setHasConfirmEffectStock(1);
                mISupplyAllInputPresenter.cancelStockIn(cancelForm);
            }
        });

    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtoList) {
        // A null or empty list opens no preview.
        if (imageUrlDtoList != null && imageUrlDtoList.size() > 0) {
            ArrayList<String> imageUrl = new ArrayList<>();
            for (ImageUrlDto item : imageUrlDtoList) {
                imageUrl.add(item.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imageUrl);
        }
    }

    /**
     * Writes the downloaded video to the same shareData path the click handlers check, creating
     * the folder on first use, so the next tap plays the cached file. A failed write shows a retry
     * toast.
     */
    @Override
    public void getVideoSuccess(ResponseBody body, String url) {
        String path = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fileName = "/" + Tools.getUrl(url) + ".mp4";
        String fileName2 = path + fileName;
        boolean writtenToDisk = FileIOUtils.writeFileFromIS(fileName2, body.byteStream());
        if (writtenToDisk) {
            toAndroidVideo(fileName2);
        } else {
            ToastUtils.showShort("视频下载失败，请重新下载");
        }
    }

    @Override
    public void updateOutSuccess() {
        // Address updates are applied by refetching the whole record.
        mISupplyAllInputPresenter.getStockInDetail(mOrderIdForm, false);
    }

    /**
     * Row callback: previews the given images starting at the tapped position.
     */
    @Override
    public void getImageData(List<StockOutImageDTO> imageDTOList, int position) {
        ArrayList<String> imageUrl = new ArrayList<>();
        for (StockOutImageDTO item : imageDTOList) {
            imageUrl.add(item.getImageUrl());
        }
        KsImagePreActivity.ImagePreHasPosition(getActivity(), imageUrl, position);
    }

    /**
     * Row callback: plays a cached copy or downloads one, following the same path rule as the
     * image adapters.
     */
    @Override
    public void getVideoData(String url) {
        if (StringUtil.isNotEmpty(url)) {
            String fileName = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData/" + Tools.getUrl(url) + ".mp4";
            if (FileUtils.isFileExists(fileName)) {
                toAndroidVideo(fileName);
            } else {
                mISupplyAllInputPresenter.getVideo(url, false);
            }
        }
    }

    /**
     * The flag mirrors the updatePrintNum request: true came from the print menu and opens device
     * search, false came from a button or auto-print and connects directly.
     */
    @Override
    public void updatePrintNumSuccess(boolean isTBD) {
        if (isTBD) {

            goToBlueSearch(msgJson);
        } else {

            printCheck();

        }

    }

    @Override
    public void updatePrintNumFail() {

    }

    /**
     * After any finished-print report the bag-label count is treated as non-zero, so later menu
     * bag-label prints go through updatePrintNum. Report types 1 and 2 are rebroadcast as an
     * UpdateOutEvent carrying this record's id.
     */
    @Override
    public void updatePrintNumByFinishSuccess(int type) {
        mTbPrintNum = 1;
        if (type == 1 || type == 2) {
            UpdateOutEvent outEvent = new UpdateOutEvent();
            outEvent.setType(type);
            outEvent.setId(mInId);
            AppHolder.getEventBus().onNext(outEvent);
        }
    }

    @Override
    public Activity getCxt() {
        return getActivity();
    }

    /**
     * Saves into a ksSendvideo folder under the public Pictures directory. The name is "V" plus
     * the current time in milliseconds, so repeated downloads never overwrite each other.
     */
    @Override
    public void getVideoSuccessByDown(ResponseBody body, String url) {
        File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        File videoDir = new File(picturesDir, "ksSendvideo");
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        String fileName = "V" + String.valueOf(System.currentTimeMillis());
        File videoFile = new File(videoDir, fileName + ".mp4");
        boolean writtenToDisk = FileIOUtils.writeFileFromIS(videoFile, body.byteStream());
        if (!writtenToDisk) {
            ToastUtils.showShort("视频下载失败，请重新下载");
        } else {
            ToastUtils.showShort("视频下载完成");
            // let the media scanner pick up the new video
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(videoFile.getPath()))));
        }
    }

    @Override
    public void getImageSuccess(ResponseBody body, boolean isShare, String url, int shareType) {
        // Both branches save the decoded image to the gallery. Only the share branch then opens
        // the share chooser with the path that save returned.
        if (isShare) {
            Bitmap bitmap = ImageUtils.getBitmap(body.byteStream());
            shareToWechatForPath(Tools.saveImageToGalleryFromUrl(AppHolder.getApplicationContext(), bitmap, url));
        } else {
            Bitmap bitmap = ImageUtils.getBitmap(body.byteStream());
            Tools.saveImageToGalleryFromUrl(AppHolder.getApplicationContext(), bitmap, url);
            ToastUtils.showShort("下载成功");
        }
    }

    @Override
    public void getImageClothing(String clothingId) {
        // Asks for every image of a style; the list comes back in getImgeListSuccess.
        mISupplyAllInputPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }


    /**
     * Connects and prints the job described by msgJson. It requests location and Bluetooth
     * permissions, shows a wait dialog and creates BlueTools once. The callbacks read the fields
     * at call time, so later changes to printFromData and msgJson still reach them. An empty
     * msgJson stops with a toast before any permission request.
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
                            // With no usable printer, the wait dialog closes and the device search
                            // screen opens with the current job; noBond takes the same route.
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
                            // The copy count comes from the print settings of the current job
                            // type, not from totalprintnum.
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Reprints until the count reaches zero, then closes the port. With a
                            // count of 2 the first finish leaves 1 and prints again; the second
                            // leaves 0 and closes.
                            printNum--;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                            // A bag-label job reports print type 2 after every copy. A slip job
                            // reports print type 1 only after its last copy and then starts any
                            // chained bag-label job.
                            if (printFromData != null && printFromData.getType() == 4) {
                                OrderIdForm mOrderForm = new OrderIdForm();
                                mOrderForm.setOutId(printFromData.getId());
                                mOrderForm.setPrintType(2);
                                mISupplyAllInputPresenter.updatePrintNumByFinish(mOrderForm);
                            }
                            if (printFromData != null && printFromData.getType() == 3) {

                                if (printNum <= 0) {
                                    OrderIdForm mOrderForm = new OrderIdForm();
                                    mOrderForm.setOutId(printFromData.getId());
                                    mOrderForm.setPrintType(1);
                                    mISupplyAllInputPresenter.updatePrintNumByFinish(mOrderForm);

                                    if (mAutoPrintTb) {
                                        mAutoPrintTb = false;
                                        printFromData.setType(4);
                                        msgJson = JsonUtil.toJson(printFromData);
                                        if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印贴包单"))) {
                                            printCheck();
                                        } else {
                                                OrderIdForm mOrderForm1 = new OrderIdForm();
                                                mOrderForm1.setOutId(printFromData.getId());
                                                mISupplyAllInputPresenter.updatePrintNum(mOrderForm1,  false);
                                        }

                                    }

                                }
                            }
                        }
                    }, 10);
                }
                // Runs on every granted request, so a reused BlueTools always receives the latest
                // msgJson.
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionDenied() {

            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                // When a permission is permanently denied, a dialog offers to open the system
                // settings page.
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
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);

    }

    /**
     * Every direct print goes through the permission request in initPermission.
     */
    private void printCheck() {
        initPermission();
    }

    /**
     * Opens the device search screen. It reads the id, type and record JSON back from the given
     * JSON and passes them as "comm_data", "from_data" and "print_data", with comm_data_2 set to
     * 4. An empty JSON shows a toast instead.
     */
    private void goToBlueSearch(String msgJson) {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }

        // One-shot hint, set only by the chained bag-label path in the RefreshAllowNumEvent
        // handler.
        if (mPrintTbTips) {
            ToastUtils.showShort("请选择打印贴包单设备");
            mPrintTbTips = false;
        }
        PrintFromData fromData = JsonUtil.fromJson(msgJson, PrintFromData.class);

        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", fromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", fromData.getType());
        bundle.putString("print_data", fromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void toAndroidVideo(String fileName) {
        Intent it = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From API 23 the file is exposed through the app's FileProvider authority with read
        // permission granted. Older versions pass a plain file uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(getActivity(), "link.kuaishou.fileprovider", new File(fileName));
        } else {
            uri = Uri.fromFile(new File(fileName));
        }
        it.setDataAndType(uri, "video/*");
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity((it));
    }


    /**
     * from_view 52 is the tag the SelectDeliveryEvent subscriber filters on, so the picker's
     * answer returns to this screen. The customer id is empty before a record loads.
     */
    private void jumpToSend() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 52);
        bundle.putString("csr_id", mSingleDTO != null ? mSingleDTO.getCsrCustomerId() : "");
        bundle.putInt("csr_item", defaultSend);
        if (mDeliveryEvent != null) {
            bundle.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);
        }
        MineItemTest test1 = new MineItemTest();
        test1.setName("地址选择");
        test1.setBundle(bundle);
        AppHolder.getEventBus().onNext(test1);
    }

    /**
     * Opens the delivery detail page with the out id and the value 13 as comm_data_2.
     */
    private void jumpToSendDetail() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 52);
        bundle.putString("comm_data", mSingleDTO != null ? mSingleDTO.getOutId() : "");
        bundle.putInt("comm_data_2", 13);
        MineItemTest test = new MineItemTest();
        test.setName("销售详情");
        test.setBundle(bundle);
        AppHolder.getEventBus().onNext(test);
    }


    /**
     * Assumes a loaded record; the only caller checks that mSingleDTO is not null.
     */
    private void jumpToWpList() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 51);
        bundle.putString("comm_data_2", mSingleDTO.getCsrCustomerId());
        bundle.putString("comm_data", mSingleDTO.getOrderId());
        SelectFragmentEvent event = new SelectFragmentEvent();
        event.setName("客户欠货");
        event.setBundle(bundle);
        AppHolder.getEventBus().onNext(event);
    }

    private GoodsStockDetailAdapter mGoodsDetailAdapter;
    private List<ShareSaleBean> mSaleBeanList;
    /**
     * Set only before the chained bag-label job and cleared by goToBlueSearch after its toast.
     */
    private boolean mPrintTbTips;


    /**
     * Turns each style of the loaded record into a share row holding name, number, image, amount,
     * subtotal and a color-to-size quantity map, sorts the size headers and sizes the sheet to its
     * widest row. It then fills the header, customer, totals, delivery and remark lines. It relies
     * on getStockInDetailSuccess having already filtered the lines and set each subtotal.
     */
    private void setDetailData() {

        StockOutSingleDTO singleDTO = mSingleDTO;

        setPrintData();
        mLlHjInfo.setVisibility(View.VISIBLE);
        List<StockOutShowDetailDTO> rightList = new ArrayList<>();
        rightList.addAll(singleDTO.getDetailDTOList());
        mSaleBeanList = new ArrayList<>();
        for (StockOutShowDetailDTO item : rightList) {
            ShareSaleBean saleBean = ShareSaleBean.create()
                    .setClothingId(item.getClothingId())
                    .setName(item.getClothingName()).setNum(item.getClothingNo())
                    .setImageUrl(item.getImageUrl())
                    .setSubAmount(item.getSubAmount())
                    .setSubQty(item.getXjNum());

            List<ShareSizeName> headList = new ArrayList<>();
            List<String> titleList = new ArrayList<>();
            List<SizeIndexBean> sortList = new ArrayList<>();
            for (StockOutDetailDTO deail : item.getStockOutDetailDTOList()) {
                // Color entries are looked up by color name and created when missing, so several
                // lines of one color fill the same entry. Each line stores its printOutQty under
                // its size name.
                SaleColorBean colorBean = saleBean.getColorDetails().get(deail.getColorName());
                if (colorBean == null) {
                    colorBean = SaleColorBean.create();
                    colorBean.setColor(deail.getColorName());
                }

                // The style's price is overwritten by every line, so the last line's price is the
                // one shown.
                saleBean.setPrice(Double.valueOf(deail.getPrice().toString()));


                colorBean.putSizeMapValue(deail.getSizeName(), String.valueOf(deail.getPrintOutQty()));

                saleBean.putSaleColorBean(deail.getColorName(), colorBean);
                // Size headers are deduplicated per style by name. Each is kept with its index so
                // the sort follows the index order that SizeIndexBean defines.
                if (!titleList.contains(deail.getSizeName())) {
                    titleList.add(deail.getSizeName());
                    sortList.add(new SizeIndexBean(deail.getSizeIndex(), deail.getSizeName()));
                }
            }
            Collections.sort(sortList);
            for (SizeIndexBean string : sortList) {
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(string.getName());
                headList.add(shareSizeName);
            }
            saleBean.setMaxShareSizeList(headList);
            mSaleBeanList.add(saleBean);
        }
        // The widest style decides the number of size columns for the whole sheet.
        int mMaxShareSize = 0;
        for (ShareSaleBean saleBean : mSaleBeanList) {
            if (mMaxShareSize < saleBean.getMaxShareSizeList().size()) {
                mMaxShareSize = saleBean.getMaxShareSizeList().size();
            }
        }


        // Sheet width in dp before conversion: 60 for the product column (dropped when only one
        // size column exists), 80 for quantity, 80 each for price and subtotal when share prices
        // show, plus 80 per size column plus 10. Three sizes with prices give 60+80+80+80+250=550
        // dp.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int mColorAllSize = 0;
        int mProductSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60f);
        int mBnumSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80f);
        int price = mCheckSharePrice ? SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80f) : 0;
        int xHj = mCheckSharePrice ? SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80f) : 0;
        mColorAllSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80 * mMaxShareSize + 10);

        int imageSize;

        if (mMaxShareSize == 1) {
            imageSize = mBnumSize + price + xHj + mColorAllSize;
        } else {
            imageSize = mProductSize + mBnumSize + price + xHj + mColorAllSize;
        }


        // The scroll view is widened beyond the screen when needed so the captured image holds
        // every column, and it is never narrower than the screen.
        LinearLayout.LayoutParams parentlp = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        if (imageSize > screenWidth) {
            parentlp.width = imageSize;
            mNestedScrollView.setLayoutParams(parentlp);
        } else {
            parentlp.width = screenWidth;
            mNestedScrollView.setLayoutParams(parentlp);
        }

        mGoodsDetailAdapter.setMaxSize(mMaxShareSize);
        mGoodsDetailAdapter.setShowPrice(mCheckSharePrice);
        mGoodsDetailAdapter.setGroups(mSaleBeanList);
        mGoodsDetailAdapter.notifyDataChanged();


        // A customer is preferred over a supplier for the name line. With neither, only the labels
        // show.
        if (StringUtil.isNotEmpty(singleDTO.getCsrCustomerName())) {
            mTvOrderCusName.setText("客户：" + singleDTO.getCsrCustomerName());
            mTvOrderPhone.setText("联系方式：" + singleDTO.getCsrCustomerMobile());
        } else if (StringUtil.isNotEmpty(singleDTO.getSupplyName())) {
            mTvOrderCusName.setText("供应商：" + singleDTO.getSupplyName());
            mTvOrderPhone.setText("联系方式：" + singleDTO.getSupplyMobile());
        } else {
            mTvOrderCusName.setText("客户：");
            mTvOrderPhone.setText("联系方式：");
        }
        mTvOrderNo.setText("出库单号：" + singleDTO.getOutNo());
        mTvOrderDate.setText("出库时间：" + singleDTO.getOutDate());

        mTvOrderCus.setText("销  售  员：" + singleDTO.getCustomerName());


        // Totals use the filtered subtotals and every item's subAmount; the amount line shows only
        // when share prices are on.
        int x = 0;
        double sub = 0;
        for (StockOutShowDetailDTO item : singleDTO.getDetailDTOList()) {
            x += item.getXjNum();
            sub += item.getSubAmount();
        }
        mTvShareHj.setText(x + "");
        if (mCheckSharePrice) {
            mTvShareHjPrice.setVisibility(View.VISIBLE);
            mTvPriceLabel.setVisibility(View.VISIBLE);
        } else {
            mTvShareHjPrice.setVisibility(View.GONE);
            mTvPriceLabel.setVisibility(View.GONE);
        }
        mTvShareHjPrice.setText(Tools.getPriceDeformat(sub + 0));
        mTvSharexTNum.setVisibility(View.GONE);


        // The share sheet always hides these order-only fields and always shows the delivery line
        // built from the stored address.
        mTvOrderGoodsHj.setVisibility(View.GONE);
        mTvOrderBdje.setVisibility(View.GONE);
        mTvOrderFjf.setVisibility(View.GONE);
        mTvOrderJm.setVisibility(View.GONE);
        mTvOrderYh.setVisibility(View.GONE);
        mTvOrderSend.setVisibility(View.VISIBLE);
        String sendText = "送货方式：" + singleDTO.getOutAdress();
        mTvOrderSend.setText(sendText);

        if (StringUtil.isNotEmpty(singleDTO.getRemark())) {
            String beizhu = "备注：" + singleDTO.getRemark();
            mTvOrderRemark.setText(beizhu);
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }

        mTvPayRemark.setVisibility(View.GONE);
        mRvJs.setVisibility(View.GONE);

    }

    /**
     * Fills the sheet's title, header, footer and QR row from the type 3 print settings. A print
     * header flag of 1 picks the personal header and footer, any other value the shop ones. When
     * the extra QR option is on, its code is appended after the configured codes.
     */
    private void setPrintData() {
        PrintDetailBean printDetailBean = Tools.getPrintData(3);
        if (printDetailBean != null) {
            mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(printDetailBean.getBillTitle()) ? View.VISIBLE : View.GONE);
            mTvOrderTitle.setText(printDetailBean.getBillTitle());
            mIvMd.setVisibility(View.GONE);
            mLlQk.setVisibility(View.GONE);
            if (printDetailBean.getPrintHf() == 1) {
                mTvOrderYm.setText(printDetailBean.getPersonHeader());
                mTvOrderYj.setText(printDetailBean.getPersonFooter());
            } else {
                mTvOrderYm.setText(printDetailBean.getPrintHeader());
                mTvOrderYj.setText(printDetailBean.getPrintFooter());
            }
            List<UpdatePrintSettingQrcodeDTO> imgList = new ArrayList<>();
            imgList.addAll(printDetailBean.getQrcodeDTOList());
            UpdatePrintSettingQrcodeDTO huochachaBean = new UpdatePrintSettingQrcodeDTO();
            if (printDetailBean.isPrintHuochacha()) {
                huochachaBean.setQrcodeConnent(printDetailBean.getHuochachaQrcode());
                huochachaBean.setRemark("扫码查货");
                imgList.add(huochachaBean);
            }

            // Each code is drawn as a 90 dp square from its content, padded by
            // PrintUtils.getStringWithSpace to PrintConstant.StringLength. Up to four slots are
            // used; five or more codes match no case, so the row keeps its previous state.
            int size = imgList.size();
            int qrcode = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            switch (size) {
                case 0:
                    mLlImage.setVisibility(View.GONE);
                    break;
                case 1:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.GONE);
                    mLlIv3.setVisibility(View.GONE);
                    mLlIv4.setVisibility(View.GONE);

                    UpdatePrintSettingQrcodeDTO item = imgList.get(0);
                    Bitmap qrcode1 = Tools.createQRImage(PrintUtils.getStringWithSpace(item.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    if (StringUtil.isNotEmpty(item.getRemark())) {
                        mTv1.setText(item.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    // Glide exceptions are logged and the slot is left without an image.
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(qrcode1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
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

                    UpdatePrintSettingQrcodeDTO item1 = imgList.get(0);
                    UpdatePrintSettingQrcodeDTO item2 = imgList.get(1);
                    Bitmap qrcode1_1 = Tools.createQRImage(PrintUtils.getStringWithSpace(item1.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    Bitmap qrcode1_2 = Tools.createQRImage(PrintUtils.getStringWithSpace(item2.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    if (StringUtil.isNotEmpty(item1.getRemark())) {
                        mTv1.setText(item1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(item2.getRemark())) {
                        mTv2.setText(item2.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(qrcode1_1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(qrcode1_2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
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
                    UpdatePrintSettingQrcodeDTO order_3_1 = imgList.get(0);
                    UpdatePrintSettingQrcodeDTO order_3_2 = imgList.get(1);
                    UpdatePrintSettingQrcodeDTO order_3_3 = imgList.get(2);
                    if (StringUtil.isNotEmpty(order_3_1.getRemark())) {
                        mTv1.setText(order_3_1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(order_3_2.getRemark())) {
                        mTv2.setText(order_3_2.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(order_3_3.getRemark())) {
                        mTv3.setText(order_3_3.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    Bitmap orderQrcode_3_1 = Tools.createQRImage(PrintUtils.getStringWithSpace(order_3_1.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    Bitmap orderQrcode_3_2 = Tools.createQRImage(PrintUtils.getStringWithSpace(order_3_2.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    Bitmap orderQrcode_3_3 = Tools.createQRImage(PrintUtils.getStringWithSpace(order_3_3.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(orderQrcode_3_1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(orderQrcode_3_2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(orderQrcode_3_3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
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
                    UpdatePrintSettingQrcodeDTO order_4_1 = imgList.get(0);
                    UpdatePrintSettingQrcodeDTO order_4_2 = imgList.get(1);
                    UpdatePrintSettingQrcodeDTO order_4_3 = imgList.get(2);
                    UpdatePrintSettingQrcodeDTO order_4_4 = imgList.get(3);

                    if (StringUtil.isNotEmpty(order_4_1.getRemark())) {
                        mTv1.setText(order_4_1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(order_4_2.getRemark())) {
                        mTv2.setText(order_4_2.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(order_4_3.getRemark())) {
                        mTv3.setText(order_4_3.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    if (StringUtil.isNotEmpty(order_4_4.getRemark())) {
                        mTv4.setText(order_4_4.getRemark());
                    } else {
                        mTv4.setText("");
                    }

                    Bitmap orderQrcode_4_1 = Tools.createQRImage(PrintUtils.getStringWithSpace(order_4_1.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    Bitmap orderQrcode_4_2 = Tools.createQRImage(PrintUtils.getStringWithSpace(order_4_2.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    Bitmap orderQrcode_4_3 = Tools.createQRImage(PrintUtils.getStringWithSpace(order_4_3.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    Bitmap orderQrcode_4_4 = Tools.createQRImage(PrintUtils.getStringWithSpace(order_4_4.getQrcodeConnent(), PrintConstant.StringLength), qrcode, qrcode);
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(orderQrcode_4_1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(orderQrcode_4_2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(orderQrcode_4_3).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                        Glide.with(AppHolder.getApplicationContext()).load(orderQrcode_4_4).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
                default:
                    break;

            }
        }
    }



    /**
     * Share needs the WeChat package installed and storage permission. After the grant, the
     * capture waits 2500 ms on the goods list's handler before setShareData runs.
     */
    private void shareImg() {
        if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
            ToastUtils.showShort("未安装微信");
        } else {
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
                public void onRequestPermissionDenied() {

                }

                @Override
                public void onRequestPermissionNeverDenied(String permission) {
                    // Only a permanently denied write-storage permission leads to the settings
                    // dialog; other denials do nothing.
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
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


    }

    private SharePop mSharePop;
    /**
     * Captures the share sheet on the main thread, then compresses and saves it on the io
     * scheduler and delivers the saved path back on the main thread. With the multi-channel
     * setting "1", a popup offers WeChat via ShareSDK or Tools.shareFile with channel 2 or 3.
     * Otherwise the image goes straight to ShareSDK's WeChat platform. Errors are logged and the
     * dialog closes.
     */
    private void setShareData() {
        // The capture is skipped when the subscription container is null, so the stream below
        // always has a place to be added.
        if (mMainSubscription == null) return;
        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // compress bitmaps larger than 10 MB before saving
                if (mBitmap != null && mBitmap.getByteCount() > 10485760) {
                    mBitmap = link.kuaishou.util.ImageUtils.compressImage(mBitmap, 10485760L);
                }
                String imageFilePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                emitter.onNext(imageFilePath);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String imageFilePath) throws Exception {
                hideDialog();
                // An empty saved path only closes the dialog, without any toast or share.
                if (StringUtil.isNotEmpty(imageFilePath)) {
                    ToastUtils.showShort("图片生成成功");

                    String multi = Tools.getSysSetting("shareMutiChannel");
                    if (StringUtil.isNotEmpty(multi) && "1".equals(multi)) {
                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                            @Override
                            public void onWxFriendClick() {
                                mSharePop.dismiss();
                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                shareParams.setImagePath(imageFilePath);
                                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                                platform.share(shareParams);
                            }

                            @Override
                            public void onWxLineClick() {
                                mSharePop.dismiss();
                                Tools.shareFile(getActivity(), imageFilePath, 2);
                            }

                            @Override
                            public void onWeworkClick() {
                                mSharePop.dismiss();
                                Tools.shareFile(getActivity(), imageFilePath, 3);
                            }
                        });
                        mSharePop.showAtLocation(mFlPDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        Platform.ShareParams shareParams = new Platform.ShareParams();
                        shareParams.setShareType(Platform.SHARE_IMAGE);
                        shareParams.setImagePath(imageFilePath);
                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                        platform.share(shareParams);
                    }


                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                LogUtil.e("===========RX", e.getMessage());
                hideDialog();
            }
        }));

    }

    @Override
    public void showDialog() {
        // The non-touchable wait dialog blocks input during the capture; both consumers of
        // setShareData close it.
        showWaitDialogNoTouch();
    }

    /**
     * Opens the system share chooser for one image file rather than a specific app. From API 23 it
     * uses a content uri from Tools.getFileUri and grants read access; older versions pass a plain
     * file uri.
     */
    private void shareToWechatForPath(String pathDownLoad) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        String devString = "";
        intent.putExtra(Intent.EXTRA_TEXT, devString);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageUris.add(Tools.getFileUri(AppHolder.getApplicationContext(), new File(pathDownLoad)));
            intent.putExtra(Intent.EXTRA_STREAM, imageUris.get(0));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(pathDownLoad)));
        }
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(Intent.createChooser(intent, "分享图片"));
    }
}
