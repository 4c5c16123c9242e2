/*
 * Builds and submits a purchase-return order. Child fragments opened into order_new_order_frame1
 * answer through event-bus objects whose from_view is 25. Each handler updates mSelectGoods or
 * other state, rebuilds mSelectGoodItemList with convert, and calls updateAll, which recomputes
 * the totals and redraws the refund footers through xUnPay. Saving runs data for validation, then
 * saveData, which flattens the rows into an AddPurchaseReturnDTO for the presenter's addSaleOrder
 * or modifyOrder. A loaded or copied order is unpacked by getDetailSuccess or getDetailCopy, and
 * setDetailData fills the receipt layout that setShareData captures as an image.
 */
package link.kuaishou.v.procurement.proback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.CommSupplyAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.KeyboardUtils;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.CopyOrderPopWindow;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.procurement.ProcureBackPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import link.kuaishou.Constant;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.v.order.ExtraFragment;
import link.kuaishou.v.order.SelectGoodsFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.order.SelectPaymentFragment;
import link.libcore.util.SystemManageUtil;
import android.view.Gravity;
import androidx.fragment.app.FragmentManager;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.v.order.RemarkFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.kuaishou.v.procurement.ProcurementManageFragment;
import link.kuaishou.m.procurement.AddPurchaseReturnDTO;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import android.Manifest;
import java.util.HashMap;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshDetailEvent;
import link.kuaishou.m.event.RefreshFromSalesEvent;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.util.LogUtil;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.support.print.BlueSearchActivity;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import android.graphics.Bitmap;
import android.text.TextPaint;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.v.zxing.activity.CaptureActivity;

/**
 * Plays the view role of IProcureBackInterface, with a presenter held in mIAddSaleOrderPresenter.
 * It also acts as its own click listener, so click handling for its views is routed through this
 * class.
 *
 * Screen for entering a purchase return. It gathers supplier, goods, payment, remark and extra
 * charge, mostly through bus events tagged 25. When a draft is active, it writes each change into
 * mSaleCacheData and stores it under "cgth_cache".
 *
 * Fragment for adding a purchase return order. It keeps the selection twice: as DTOs keyed by
 * clothing id and as rows for the goods list. Both are persisted under "cgth_cache".
 *
 * 采购退货单
 *
 * Purchase-return form. It receives the presenter's results and rebuilds supplier, goods, payment,
 * remark and image state from a loaded order.
 *
 * 采购退货编辑列表
 *
 * 采购单据
 *
 */
public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {

    /**
     * Request code passed to Tools.initImagePicker by the picture button.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;

    /**
     * View id of the button that last started a save, either rl_confirm or rl_caogao; comfirmData
     * stores it.
     */
    private int touchId;
    private TextView dateTxt;
    /**
     * Footer rows of the payment list. xUnPay inflates each one the first time it is needed and
     * reuses it after that. footView carries the remaining balance or debt, footView1 carries the
     * free-return amount, and footView2 carries the combined refund when there is more than one
     * paid row.
     */
    private View footView, footView1, footView2;
    private TextView tvDelete;
    /************************** 头部 **************************/
    private TextView tvTitle;
    /**
     * Amount text inside footView; tvUnPayName holds its label.
     */
    private TextView tvUnpay;
    /**
     * Amount text inside footView1.
     */
    private TextView tvUnpay1;
    /**
     * Amount text inside footView2, paired with the mTvName label.
     */
    private TextView tvUnpay2;
    /**
     * Drop-down of supplier search results under the name field, shown through mRvCus and filled
     * by onSuccess.
     */
    private CommSupplyAdapter mCustomeAdapter;




    /**
     * 供应商
     */
    private SupplyPageDTO mCurrentCustomerItem;
    /**
     * Shows the extra charge. Its clear icon drops mExtraEvent and recomputes the totals.
     */
    private ClearTextView mTvExtraPrice;
    /**
     * While true, leaving the supplier name field turns typed text into a supplier. The
     * tv_choose_cus button sets it false so that opening the full supplier list does not create
     * one, and the supplier event from that list sets it true again.
     */
    private boolean noSelect = true;
    /**
     * Bucket that saveData writes into image entries whose ImgBean carries no bucket of its own.
     */
    private String bucketName;
    /**
     * Returned by the touch listeners on fl_touch_other, ll_fun and fl_title1. Those areas
     * therefore swallow touches while a price-refresh dialog from changeGoodsPrice or
     * changeGoodsPrice2 is open. The dialog buttons and onBackPressed reset it.
     */
    private boolean isChange;
    /**
     * Label of the confirm button; initData switches it to the edit wording in editor mode.
     */
    private TextView mTvConfirmTxt;
    /**
     * Grid adapter for the remark images. It is bound to mImgBeanList, or to whichever list later
     * replaces it through setNewData.
     */
    private ImageAdapter mImageAdapter;
    /**
     * Return id of the loaded order. saveData sends it with modifyOrder, and both delete actions
     * wrap it in a PurchaseIdForm.
     */
    private String orderId;
    /**
     * Selected goods keyed by clothing id. The LinkedHashMap keeps the order in which goods were
     * first added, and putting an existing key again keeps that key's position, so list rows do
     * not jump when a selection is edited. The GoodsEditorEvent handler and getCacheData replace
     * the map reference itself.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * 列表中套餐和商品布局结合
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    /**
     * onDestroyView removes it, but only when one was set.
     */
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;
    /**
     * Rows of the chosen refund payments, backed by mOrderPaymentAdapter.
     */
    private RecyclerView payRecyclerView;
    /**
     * Prompt shown while no refund is chosen. It is hidden once payment rows or the not-refunded
     * footer appear.
     */
    private TextView tvPaymentHint;
    /**
     * Label inside footView1.
     */
    private TextView mTvUnpayName;

    /**
     * 已选商品列表适配器
     */
    private ProcurementBackAdapter mOrderSelectGoodAdapter;
    /**
     * Set whenever the not-refunded option is checked. If a refunded click is then cancelled in
     * the past-date warning, this flag decides whether not-refunded is checked back.
     */
    private boolean mFirstChoose;
    /**
     * Outbound-status radios that their listeners keep exclusive. saveData sends checkOut 1 only
     * when rbSelect is checked. A new order cannot be confirmed while neither is checked.
     */
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    /**
     * Last order passed to getDetailSuccess; it is handed on to setDetailData for the receipt.
     */
    private PurchaseInfoSingleDTO detailDTO;
    /**
     * 备注
     */
    private RemarkBean mRemarkBean;
    private TextView mTvCurrentPrice;   //差额
    private List<String> fileNameList;

    /**
     * Set just before updateAll when the state comes from a loaded order, a copy or the draft
     * cache, so that this recompute does not discard the stored refund. updateAll resets it at its
     * end, so the protection lasts for one call only.
     */
    private boolean isNetData;
    /**
     * mRvImg lists the remark images. mRvGoodsDetail and mRvPriceDetail belong to the receipt
     * layout that setDetailData fills.
     */
    private RecyclerView mRvImg, mRvGoodsDetail, mRvPriceDetail;
    private OptionsPickerView mOptionsPickerView;
    /**
     * Date picker, created anew on each tap of the date row. onBackPressed dismisses it before
     * doing anything else.
     */
    private TimePickerView mTimePickerView;
    /**
     * Last non-empty page of supplier search results; chooseCus matches the typed name against it.
     */
    private List<SupplyPageDTO> mList;
    /**
     * 业务员
     */
    private SaleMemberListDTO mCurrentSale;
    /**
     * 图片数据
     */
    private List<ImgBean> mImgBeanList;
    private CopyOrderPopWindow copyOrderPopWindow;
    /**
     * Menu of actions for a loaded draft, opened from iv_cg_menu. It is created on the first tap
     * and reused after that.
     */
    private OrderCgPopWindow orderCgPopWindow;
    /**
     * Copies still to print in the current Bluetooth run; printFinish counts it down.
     */
    private int printNum;
    /**
     * Total pieces over all SKUs. updateAll recomputes it and compares it with the previous value
     * to detect a change.
     */
    int allNum = 0;
    /**
     * Order amount recomputed by updateAll: the SKU amounts plus any extra charge, rounded through
     * Tools.getNumber. A negative value switches the payment adapter into refund mode through
     * setTui.
     */
    Double allPrice = 0.0;
    /**
     * Anchor view for the menu and share popups.
     */
    private View flOrder;
    /**
     * True when the screen was opened with copy arguments. Together with mFromDetail it suppresses
     * the draft-restore prompt, and it is passed to the goods pickers as from_order_detail.
     */
    private boolean mFromCopy;
    /**
     * Unsaved-edit flag. onBackPressed asks before leaving when it is set and no child fragment is
     * open. The success callbacks clear it before leaving so that no prompt appears.
     */
    private boolean hasChange;

    private IProcureBackInterface.IProcureBackPresenter mIAddSaleOrderPresenter;//要处理的事物
    /**
     * Read from is_editor in initData. It locks the supplier, hides the draft actions, copies
     * outQty into each Sku, and stops updateAll from clearing the chosen refund.
     */
    private boolean mIsEditor;// 是否是编辑状态
    /**
     * Makes the past-date refund warning appear only once per screen in editor mode.
     */
    private boolean mIsFirst = true;
    /**
     * Reason for not refunding. It is enabled only while not-refunded is checked, and saveData
     * sends it as debtReason only in that case.
     */
    private TextView mDebtReasonTv;
    private TextView mTvName;
    /**
     * Value of the defaultTakeType personal setting.
     */
    private String mDefaulttaketype;
    private TextView mTvOrderCq;
    /**
     * Goods summary line: the count label, the goods amount, and a return part that stays at zero
     * on this screen.
     */
    private TextView mTv_x_num_label, mTv_x_num, mTv_t_num;
    private TextView mTvXnumLabel;
    private TextView mTvXnum;
    private TextView mTvTnum;
    private TextView mTvTnumLabel;
    /**
     * Container of the supplier drop-down. Any touch on it settles the supplier through chooseCus.
     */
    private View mCusView;
    /**
     * Balance block of the receipt, shown when the print setting's showBalance is 1.
     */
    private View mLlQk;
    private RecyclerView mRecyclerView;
    /**
     * Receipt layout that setShareData captures as a bitmap. setDetailData widens it to fit every
     * size column.
     */
    private NestedScrollView mNestedScrollView;


    /**
     * 分享操作
     */
    private SharePop mSharePop;
    private TextView mTvOrderLj;
    private TextView mTvOrderCus;
    private TextView mTvOrderSend;
    /**
     * Bluetooth printing helper created on the first print. The BlueOpenEvent handler reruns its
     * check.
     */
    private BlueTools blueTools;
    /**
     * Built from the host activity and handed to PermissionUtil in initPermission.
     */
    private RxPermissions rxPermissions;//检查权限
    /**
     * Row that shows the refund remark; it is visible only when a remark exists.
     */
    private LinearLayout linearLayout;
    /**
     * List inside mCusView that shows the supplier search results.
     */
    private RecyclerView mRvCus;
    /**
     * JSON form of printFromData, set only in getDetailSuccess. Printing and the printer search
     * refuse to run while it is empty.
     */
    private String msgJson;
    private TextView mTvOrderPhone;
    private TextView mTvOrderCusName;
    /**
     * Draft persisted under cgth_cache. Every handler writes to it only when it is non-null; while
     * it is null, edits stay in memory only. onViewCreated creates it for fresh orders, and
     * clearData, getDetailCopy and getDetailSuccess also create it.
     */
    private SaleCacheData mSaleCacheData;
    /**
     * Adapter for the refund rows; xUnPay owns its footers.
     */
    private OrderPaymentAdapter mOrderPaymentAdapter;
    /**
     * Shows the name of the handler.
     */
    private TextView saleTxt;
    /**
     * Value of the defaultPrepareType personal setting. setPeiStatus maps it onto the outbound
     * radios.
     */
    private String mTpreparetype;
    private TextView mTvOrderSs;
    /**
     * Extra charge for the order, or null when there is none. updateAll adds its amount to
     * allPrice, and saveData sends its amount and name.
     */
    private ExtraEvent mExtraEvent;
    /**
     * Print payload of the loaded order: type 9, the return id as its id, and the order JSON as
     * its data.
     */
    private PrintFromData printFromData;
    /**
     * Row of menu buttons, shown for a loaded draft and hidden in editor mode.
     */
    private View llCgMenu;
    /**
     * Remark text on the form. saveData sends it after passing it through Tools.replaceSpace.
     */
    private TextView mEdtRemark;
    /**
     * Button that opens the full supplier list.
     */
    private View mTvChooseCus;
    /**
     * Supplier name field, which doubles as the search box for the drop-down.
     */
    private ClearEditText mEdtClientName;

    /**
     * Hidden when an existing order is opened or after a draft is saved.
     */
    private TextView mTvClear;//清空

    //判断是从草稿箱过来的还是收货新开单
    private boolean mFromDetail;
    private TextView mTvOrderBd;
    private TextView mTvOrderBdje;
    /**
     * changeEditPriceMode hands this to Tools.setNoTouch.
     */
    private FrameLayout frameLayout;//蒙版
    /**
     * Refund chosen on the payment screen; null means none. updateAll clears it when the count or
     * amount of a new order changes, and checking not-refunded clears it as well.
     */
    private ShopPayShopNameDTO mCurrentShopPay;
    /**
     * Divider above the refund remark row.
     */
    private View fullLine;
    /**
     * Label naming the kind of supplier balance: money owed to the supplier or money held with
     * them.
     */
    private TextView tvAccountLabel;
    private TextView mTvOrderGoodsHj;

    /**
     * 账户余额
     */
    private TextView mTvAccountBalance;
    /**
     * Confirm button; initData widens it to 150 dp in editor mode.
     */
    private View mRlConfirm;
    /**
     * Refunded option. A click on it also opens the payment screen through onClick.
     */
    private RadioButton mRbYf;
    /**
     * Not-refunded option. Checking it drops the chosen refund and records payStatus 0.
     */
    private RadioButton mRbWf;
    private TextView mTvOrderNo;
    private TextView mTvOrderTitle;
    private TextView mTvOrderRemark;
    private TextView mTvOrderWf;
    /**
     * Opens ExtraFragment.
     */
    private TextView mTvSetExtra;
    /**
     * Reopens the payment screen. It is visible only while a refund exists and refunded is
     * checked.
     */
    private TextView mTvChangePay;
    /**
     * Prompt shown while no goods are selected.
     */
    private TextView mTvChooseGoodsLabel;
    /**
     * Expand or collapse toggle for all goods rows. Its selected state is the open state that
     * convert gives to newly built rows.
     */
    private TextView mTvGoodsArrow;
    /**
     * Goods summary block, hidden while no pieces are selected.
     */
    private View mRlGoodsSum;
    /**
     * Label inside footView: remaining balance or remaining debt.
     */
    private TextView tvUnPayName;
    private TextView mTvOrderDate;
    private TextView mTvAllNum;         //总件数
    private TextView mTvAllPirce;       //总金额
    /**
     * Whether a change to the name may start a supplier search. It follows the focus of the name
     * field and is cleared once a supplier is chosen, so the debounced text change that follows
     * only hides the list.
     */
    boolean showList = true;
    private TextView mTvOrderHj;
    private TextView mTvOrderFjf;
    /**
     * Draft-save button, hidden in editor mode.
     */
    private View mRlCg;
    /**
     * Gate for the price-refresh question in changeGoodsPrice.
     */
    private boolean mShowTips;
    /**
     * Outbound-status block, hidden in editor mode.
     */
    private View mLlPeiView;
    private TextView mTvOrderYj;
    private TextView mTvOrderYm;
    private TextView mTvOrderPrice;
    private TextView mTvOrderXz;
    private TextView mTvOrderYh;

    /**
     * Piece count from the last updateAll; goToPay sends it as order_num.
     */
    private int mSaleNum;
    /**
     * Value of the mustPay personal setting. When it is empty or "1", confirming requires choosing
     * refunded or not-refunded.
     */
    private String mMustPay;
    private TextView mTvPayRemark;
    /**
     * Decides which refresh event updateOrderSuccess posts.
     */
    private boolean mFromSalesDetailFragment;// 是否是从销售单查看详情点进来的
    /**
     * Date last picked in the date picker, in yyyy-MM-dd form.
     */
    private String mCreateDate;
    /**
     * Shows the refund remark from the payment screen.
     */
    private TextView tv_mark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.procurement_back_fragment, null);
    }


    /**
     * The order of steps in this method matters. Views and adapters come first, then the event
     * handlers, then initData, which can fill the form at once. The outbound radio listeners are
     * attached after that and the settings are read. The draft check comes last, because it
     * depends on mFromDetail and mFromCopy as set by initData.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rxPermissions = new RxPermissions(getActivity());
        // The presenter gets this fragment as its view before any listener can call it.
        mIAddSaleOrderPresenter = new ProcureBackPresenter(this);

        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);

        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);

        tvTitle = xFindViewById(R.id.tv_title);

        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);


        tvAccountLabel = xFindViewById(R.id.textView13);
        mEdtClientName = xFindViewById(R.id.order_add__name);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = xFindViewById(R.id.textView25);
        mEdtRemark = xFindViewById(R.id.order_);
        mDebtReasonTv = xFindViewById(R.id.order_debtReason);

        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);

        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);
        // Starts with no rows; onSuccess replaces its data with each search result.
        mCustomeAdapter = new CommSupplyAdapter(R.layout.comm_txtcenter_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);

        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        tvPaymentHint.setVisibility(View.VISIBLE);


        // The adapter shares mSelectGoodItemList, which is why later code clears and refills that
        // list instead of assigning a new one. It also receives this fragment, through which it
        // can reach view callbacks such as updateOtherPrice, deleteItem and deleteGroup.
        mOrderSelectGoodAdapter = new ProcurementBackAdapter(mSelectGoodItemList, this, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);

        // Three images per row in the remark picture grid.
        GridLayoutManager picGridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);

        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(picGridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);

        // The order date starts as today; data compares it with today again before saving.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        // Starts with no rows; refund rows come from the payment event.
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);

        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);

        mRlCg = xFindViewById(R.id.rl_caogao);
        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);
        mTvConfirmTxt = xFindViewById(R.id.tv_confirm_txt);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);

        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num_label = xFindViewById(R.id.tv_x_num_label);
        mTv_x_num = xFindViewById(R.id.tv_x_num);
        mTv_t_num = xFindViewById(R.id.tv_t_num);
        mTvGoodsArrow = xFindViewById(R.id.tv_goods_arrow);
        mTvChooseGoodsLabel = xFindViewById(R.id.tv_choose_goods_label);

        mTvClear = xFindViewById(R.id.tv_clear);


        // Clearing the extra-charge text drops the charge. updateAll then rebuilds allPrice from
        // the SKUs without it.
        mTvExtraPrice.setOnTextClearListener(() -> {
            mExtraEvent = null;
            hasChange = true;
            updateAll();
        });

        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SupplyPageDTO supplyPageDTO = mCustomeAdapter.getData().get(position);
                // setCusData formats the balance from mCurrentCustomerItem rather than from its
                // argument, so the field is assigned first.
                mCurrentCustomerItem = supplyPageDTO;
                hasChange = true;
                hideKeyBroad();
                // Focus is cleared before the name is written. The focus listener therefore sets
                // showList false, and the debounced text change only hides the list instead of
                // searching again and dropping this supplier.
                mEdtClientName.clearFocus();
                mEdtClientName.setText(supplyPageDTO.getSupplyName());
                mCusView.setVisibility(View.GONE);
                setCusData(mCurrentCustomerItem);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // showList mirrors focus, so results only pop up while the user is typing in the
                // field.
                showList = hasFocus;
                // Runs on leaving the field while the full list is not open. Typed text with no
                // supplier set becomes a local supplier with no id, zero balance and type 1, and a
                // toast says it will join the supplier list on save. Empty text keeps any existing
                // object but blanks its id, balance and name.
                if (!hasFocus &&  noSelect) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新供应商，保存单据后将自动加入供应商管理");
                        mCurrentCustomerItem = new SupplyPageDTO();
                        mCurrentCustomerItem.setAccountBalance(0.0);
                        mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");
                        setCusData(mCurrentCustomerItem);
                    } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                        if (mCurrentCustomerItem == null) {
                            mCurrentCustomerItem = new SupplyPageDTO();
                            mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");
                        }
                        mCurrentCustomerItem.setSupplyId("");
                        mCurrentCustomerItem.setAccountBalance(0.0);
                        mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    }


                }

            }
        });

        // Touching these areas ends editing of the name field. Returning isChange swallows the
        // touch only while a price dialog is pending.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    hideKeyBroad();
                    mEdtClientName.clearFocus();
                }

                return isChange;
            }
        });

        // The same handling for the function area.
        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    hideKeyBroad();
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        // The same handling for the title area.
        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    hideKeyBroad();
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        // A touch on the drop-down area settles the supplier through chooseCus and consumes the
        // event.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });

        // skip(1) drops the value that RxTextView emits on subscription. debounce waits 250 ms
        // after the last change, so three quick keystrokes give one search. debounce emits on a
        // background scheduler, hence the observeOn before views are touched.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .skip(1)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Emptying the field, or editing it while it has focus, drops the chosen
                        // supplier. It is set again by picking a result or by the focus-loss and
                        // chooseCus fallbacks.
                        if (StringUtil.isEmpty(charSequence)) {
                            mCurrentCustomerItem = null;
                        }
                        if (StringUtil.isNotEmpty(charSequence) && showList) {
                            mCurrentCustomerItem = null;
                            // Searches through the presenter; onSuccess is the callback that shows
                            // a page of suppliers.
                            mIAddSaleOrderPresenter.getData(charSequence.toString(),1,60);
                        } else {
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                }));

        // The handler defaults to the logged-in user when one is known.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // Refund chosen on SelectPaymentFragment. Rows without an amount are left out of the list,
        // mCurrentShopPay is replaced, and getUnPay then redraws the footers from it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            if (shopPayShopNameDTO.getFrom_view() == 25) {
                hasChange = true;
                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    // payStatus 1 tells getCacheData to restore this refund.
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }
                List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    if (saleOrderShopPayDTO.getMoney() != null) {
                        saleOrderShopPayDTOList.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                // Refund mode follows the sign of allPrice and is set before the new rows bind.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOList);
                if (saleOrderShopPayDTOList.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                getUnPay();
                // A payment remark shows the remark row and divider. Without one, both are hidden
                // and the text is cleared.
                if (shopPayShopNameDTO.getMark() != null) {
                    tv_mark.setText(shopPayShopNameDTO.getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                } else {
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");
                }
                if (saleOrderShopPayDTOList.size()>=1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    fullLine.setVisibility(View.GONE);
                }


            }
        }));

        frameLayout = xFindViewById(R.id.order_new_order_frame1);
        tvDelete = xFindViewById(R.id.tv_delete);
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);
        mRlConfirm = xFindViewById(R.id.rl_confirm);
        mTvGoodsArrow.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        mRlCg.setOnClickListener(this);
        mTvChooseCus.setOnClickListener(this);
        mRlConfirm.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.order_select_pic1).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        // Besides the checked listener, the refunded radio has a click listener. Every tap on it,
        // even when it is already checked, reaches onClick and opens the payment screen.
        mRbYf.setOnClickListener(this);
        tvDelete.setOnClickListener(this);


        // Rows start expanded, so the button text offers collapsing.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");

        // Receipt views are looked up before initData, because copy_data makes initData call
        // getDetailSuccess at once, and that fills them through setDetailData.
        initOrderView(view);
        // A long press on scan requests a fast connection tagged FASTBLUE_CGTHD. The FastBlueSuccessEvent
        // handler below accepts only that tag and looks up the scanned content.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_CGTHD));
                return true;
            }
        });
        // The two payment radios are kept exclusive by hand. Checking not-refunded drops any
        // chosen refund and records payStatus 0 in the draft. getUnPay then shows the balance or
        // debt that remains with nothing paid.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();

                }
            }
        });


        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking refunded unchecks the other radio and clears and locks the reason,
                // which saveData sends only for not-refunded orders.
                if (isChecked) {
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }
            }
        });


        // Goods from the style or goods pickers arrive here. An allSelectNum of 0 means the goods
        // were emptied, so they are removed; otherwise the entry is added or replaced. A scanned
        // item reopens the scanner for the next code. The rows are then rebuilt through convert,
        // which also drops goods that have no selected size left.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if (saleOrderClothingDTO.getFrom_view() == 25) {
                hasChange = true;
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }

                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();


            }
        }));


        // Remark and images from RemarkFragment. The bean's image list replaces mImgBeanList, so
        // later deletes and saves act on that list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
            if (refreshRemarkEvent.getFromView() == 25) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setRemarkBean(refreshRemarkEvent.getRemarkBean());
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }

                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                // The grid is rebound to the new list; deleting an image then removes it from this
                // same list.
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);

            }

        }));

        // Handler chosen in SelectSalerFragment; saveData sends its customerId.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 25) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;

            }
        }));


        // Extra charge from ExtraFragment. It is shown as the amount from Tools.get2Number
        // followed by the name in parentheses when there is one, and then the totals are
        // recomputed.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if (extraEvent.getFrom_view() == 25) {
                hasChange = true;
                mExtraEvent = extraEvent;
                if (StringUtil.isNotEmpty(extraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()) + "(" + extraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);

                updateAll();
            }

        }));

        // Supplier picked in ProcurementManageFragment. showList is cleared before the name is
        // written, so the debounced text change does not search again. noSelect is restored for
        // the next manual entry.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(supplyPageDTO -> {
            if (supplyPageDTO.getFrom_view() == 25) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSupplyPageDTO(supplyPageDTO);
                    SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                }
                showList = false;
                hasChange = true;
                noSelect = true;
                mCurrentCustomerItem = supplyPageDTO;
                mEdtClientName.setText(supplyPageDTO.getSupplyName());
                hideKeyBroad();
                mEdtClientName.clearFocus();
                setCusData(mCurrentCustomerItem);

            }

        }));

        // The goods editor sends back a whole map that replaces mSelectGoods. The rows are rebuilt
        // from it, but this handler does not write the draft cache.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == 25) {
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();

            }

        }));


        // 7 is the same tag that initPermission gives to BlueTools. The event makes it check the
        // printer again with the current print JSON.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 7) {
                blueTools.check(msgJson);
            }

        }));

        // Only when no refund has been chosen are both payment radios cleared and the payment area
        // reset through getNOPay.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent -> {
            if (noPayEvent.getFrom_view() == 25) {
                if (mCurrentShopPay == null) {
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    getNOPay();
                }


            }

        }));



        // The receipt header and footer follow the print settings whenever they change.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {

            setPrintData();

        }));

        // A scanned code is looked up together with the current supplier's id, or an empty id when
        // there is none, passing true. The fast-scanner path below passes false.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 25) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setScanCode(captureEvent.getQrcode())
                        .setOtherSupplyId(mCurrentCustomerItem != null?mCurrentCustomerItem.getSupplyId():""), true);
            }


        }));




        // Content from the fast scanner, requested by the long press on the scan button, goes
        // through the same lookup.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
            if (fastBlueSuccessEvent.getFromView() == Constant.FASTBLUE_CGTHD) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setScanCode(fastBlueSuccessEvent.getContent())
                        .setOtherSupplyId(mCurrentCustomerItem != null?mCurrentCustomerItem.getSupplyId():""), false);

            }

        }));

        // Deleting an image removes it from mImgBeanList by position and redraws the grid.
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();

                }
            }
        });


        // Runs before the outbound listeners are attached and before the settings are read. It
        // also sets mFromDetail and mFromCopy, which the draft check below depends on.
        initData();
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking outbound needs the permission named in the call. Without it the radio
                // is unchecked again, which calls this listener with false and does nothing. The
                // draft records inStatus 0 for this choice, and getCacheData maps that back to
                // rbSelect.
                if (isChecked) {
                    if (!Tools.checkPermission("允许出库配货")) {
                        rbSelect.setChecked(false);
                        return;
                    }
                    rbUnselect.setChecked(false);
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setInStatus(0);
                        SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }

            }
        });

        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Not-outbound records inStatus 1, which getCacheData maps back to rbUnselect.
                if (isChecked) {
                    rbSelect.setChecked(false);
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setInStatus(1);
                        SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
                    }

                }
            }
        });

        // Personal settings are read only when the list is loaded. Otherwise mMustPay stays null,
        // and confirming then requires a payment choice.
        if (KuaiShouAppHolder.getsPeronSettingList() != null) {
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
        }

        // Only a fresh order offers to restore a draft. A stored draft is offered back only when
        // its sale or back map still holds goods. Otherwise, or when the user declines, a blank
        // SaleCacheData is started and the stored string is emptied.
        if (!mFromDetail && !mFromCopy) {
            String cacheData = SPUtil.getString("cgth_cache");
            if (StringUtil.isNotEmpty(cacheData)) {
                SaleCacheData saleCacheData = JsonUtil.fromJson(cacheData, SaleCacheData.class);
                if (saleCacheData != null &&
                        ((saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) || (
                                saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0))) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？",
                            0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    getCacheData(saleCacheData);
                                }

                                @Override
                                public void onClickCancel() {
                                    mSaleCacheData = new SaleCacheData();
                                    SPUtil.saveString("cgth_cache", "");
                                }
                            });
                } else {
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString("cgth_cache", "");
                }
            } else {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("cgth_cache", "");
            }
        }
    }

    /**
     * Opens SelectPaymentFragment with the current refund for editing, the order amount, the piece
     * count, and the supplier's balance type and balance. Without a supplier it sends type 1 and
     * "0.00". Its answer arrives through the ShopPayShopNameDTO handler tagged 25.
     */
    private void goToPay() {
        Fragment mFragment = new SelectPaymentFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 25);
        bundle.putSerializable("comm_data", mCurrentShopPay);
        bundle.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        if (mCurrentCustomerItem != null) {

            bundle.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bundle.putString("csr_account", mCurrentCustomerItem.getAccountBalance() + "");
        } else {

            bundle.putInt("csr_account_type", 1);
            bundle.putString("csr_account", "0.00");
        }


        bundle.putInt("order_num", mSaleNum);
        mFragment.setArguments(bundle);
        // Child fragments are laid over order_new_order_frame1 inside this fragment.
        // commitAllowingStateLoss lets the transaction run even after the state was saved, at the
        // cost of it not being restored.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();

    }


    /**
     * Sends any existing charge so that ExtraFragment can edit it; the result arrives through the
     * ExtraEvent handler.
     */
    private void goToExtra() {
        Fragment mFragment = new ExtraFragment();
        Bundle bundle = new Bundle();
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putInt("from_view", 25);
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();

    }

    /**
     * Picks one of three argument modes. copy_data copies a full order through getDetailSuccess.
     * copy_new_proback copies through getDetailCopy. Otherwise comm_data holds the OrderIdForm of
     * an order to load. Without any arguments the screen is a fresh order.
     */
    private void initData() {

        if (getArguments() != null) {
            //复制的
            if (StringUtil.isNotEmpty(getArguments().getString("copy_data"))) {
                PurchaseInfoSingleDTO saleOrderSingleDTO = JsonUtil.fromJson(getArguments().getString("copy_data"), PurchaseInfoSingleDTO.class);
                getDetailSuccess(saleOrderSingleDTO, false);
                // getDetailSuccess sets mFromDetail to true, so it is turned off again afterwards;
                // a copy must be saved as a new order.
                mFromDetail = false;
                mFromCopy = true;
            } else if (StringUtil.isNotEmpty(getArguments().getString("copy_new_proback"))) {
                PurchaseInfoSingleDTO mOrderSingleDTO = JsonUtil.fromJson(getArguments().getString("copy_new_proback"),
                        PurchaseInfoSingleDTO.class);
                getDetailCopy(mOrderSingleDTO);
                mFromDetail = false;
                mFromCopy = true;


            } else {
                mTvClear.setVisibility(View.GONE);
                Bundle bundle = getArguments();
                // is_editor switches to editing mode; comm_data_2 records whether the screen came
                // from a sales detail page.
                mIsEditor = bundle.getBoolean("is_editor", false);
                OrderIdForm mOrderIdForm = (OrderIdForm) bundle.getSerializable("comm_data");
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;

                // The return id is kept for modifying and deleting.
                orderId = mOrderIdForm.getReturnId();

                // Editing locks the supplier field and hides the draft, menu, delete,
                // supplier-list and outbound controls. It tells the goods adapter about the mode
                // and widens the confirm button to 150 dp.
                if (mIsEditor) {
                    tvTitle.setText("修改采购单");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    mRlCg.setVisibility(View.GONE);
                    mTvChooseCus.setVisibility(View.GONE);
                    mLlPeiView.setVisibility(View.GONE);
                    mEdtClientName.setFocusable(false);
                    mEdtClientName.setEnabled(false);
                    mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                    params.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150);
                    mTvConfirmTxt.setText("确定修改");
                    mRlConfirm.setLayoutParams(params);
                } else {
                    tvTitle.setText("采购退货单（草稿）");
                    llCgMenu.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                }

                // The wait dialog is hidden again in getDetailSuccess or getDetailFail.
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(mOrderIdForm);

            }
        } else {

            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the supplier in the draft and shows its balance label, its colour (black when there
     * is none) and its balance. getUnPay then redraws the refund footers, because the remaining
     * amount depends on the supplier.
     */
    private void setCusData(SupplyPageDTO cusData) {
        hideKeyBroad();
        if (mSaleCacheData != null) {
            mSaleCacheData.setSupplyPageDTO(cusData);
            SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
        }
        tvAccountLabel.setText(cusData.getAccountBalanceLabelName());
        if (StringUtil.isNotEmpty(cusData.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(cusData.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // Reads mCurrentCustomerItem rather than cusData; every caller in this class assigns the
        // field before the call.
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));

        // The old balance footer is dropped and refund mode is reset from the sign of allPrice
        // before getUnPay rebuilds the footers.
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);


            mOrderPaymentAdapter.setTui(allPrice < 0 ? true : false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }

        getUnPay();


    }

    /**
     * Asks whether to refresh prices only when goods are selected and mShowTips is set. isChange
     * stays true while the dialog is open, so the touch areas swallow touches; either button
     * releases it.
     */
    private void changeGoodsPrice() {
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            hasChange = true;
            isChange = true;

            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户重新做了选择，是否需要重新刷新明细价格等信息？", 0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    refreshPrice();
                    isChange = false;
                }

                @Override
                public void onClickCancel() {
                    isChange = false;
                }
            });
        } else {
            isChange = false;
        }
    }

    /**
     * Sends every selected clothing id with the supplier id, or an empty id when there is no
     * supplier or it is a new one. refreshCsrSuccess is the callback that rebuilds the rows with
     * the returned prices.
     */
    private void refreshPrice() {

        List<String> ids = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            ids.addAll(mSelectGoods.keySet());
        }

        FreshenForm mForm = new FreshenForm();
        mForm.setClothingIdList(ids);
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getSupplyId())) {

            mForm.setCsrCustomerId(mCurrentCustomerItem.getSupplyId());
        } else {

            mForm.setCsrCustomerId("");
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(mForm);

    }

    // Builds the list items from the selected goods; goods without any selected size are removed from the map
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> map) {
        // Each selected size becomes a Sku priced at the clothing price, or 0 when there is none.
        // The row total uses the size's other_price when one is set. Example: price 40, size S
        // with 2 pieces and other_price "30", size M with 1 piece and no other_price give 2×30 +
        // 1×40 = 100, rounded through Tools.getNumber.
        List<SelectGoodItem> items = new ArrayList<>();
        List<String> emptyIds = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            SaleOrderClothingDTO value = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create().setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId()).setName(value.getClothingName()).setPicUrl(value.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());
            // orgPrice marks a changed price. With oldPrice "50", a price of 45 sets orgPrice to
            // 45 and a price of 50 sets none. Without an oldPrice, neither field is set.
            if (StringUtil.isNotEmpty(value.getOldPrice())) {
                item.setOldPrice(value.getOldPrice());
                if (value.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double price = value.getPrice();
                    if (price == StringUtil.doubleValueOf(value.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(price);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            double totalPrice = 0.0;
            for (SaleOrderClothingInfoDTO colorDTO : value.getClothingInfoDTOS()) {
                // Colours with any selection are walked size by size. The select flag is cleared
                // on every colour in both branches.
                if (colorDTO.getSelectNum() != 0) {
                    colorDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : colorDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(sizeDTO.getSkuId()).setColorId(colorDTO.getColorId())
                                    .setColorName(colorDTO.getColorName()).setCount(sizeDTO.getSelectNum());
                            double skuPrice;
                            if (value.getPrice() == null) {
                                skuPrice = 0.0;
                            } else {
                                skuPrice = value.getPrice();
                            }
                            Sku pricedSku = sku.setPrice(skuPrice).setSizeId(sizeDTO.getSizeId()).setSizeName(sizeDTO.getSizeName());
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                pricedSku.setOther_price(sizeDTO.getOther_price());
                                totalPrice += StringUtil.doubleValueOf(sizeDTO.getOther_price()) * pricedSku.getCount();
                            } else {
                                totalPrice += StringUtil.doubleValueOf(pricedSku.getPrice()) * pricedSku.getCount();
                            }
                            // In editor mode each size's outQty is copied into its Sku.
                            if (mIsEditor) {
                                pricedSku.setOutQty(sizeDTO.getOutQty());
                            }
                            skuList.add(pricedSku);
                        }
                    }
                } else {
                    colorDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(totalPrice)));
                items.add(item);
            } else {
                emptyIds.add(item.getId());
            }
        }
        // Emptied goods are removed after the loop, because removing them from the map while
        // iterating its entries would throw ConcurrentModificationException.
        for (String id : emptyIds) {
            map.remove(id);
        }
        return items;
    }

    /**
     * Opens the style picker for one piece of clothing; with selectedGoods it edits that
     * selection. The supplier id and name, the editor and detail flags and the multi-scan flag
     * travel in the bundle. Empty strings stand in when there is no supplier.
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO goodsItem, SaleOrderClothingDTO selectedGoods, boolean fromMoreScan) {
        Fragment mFragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, goodsItem);
        bundle.putBoolean("from_more_scan", fromMoreScan);
        bundle.putBoolean("from_order_detail", mFromCopy || mFromDetail);
        bundle.putBoolean("order_editor", mIsEditor);
        bundle.putInt("from_view", 25);
        if (selectedGoods != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, selectedGoods);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getSupplyId());
            bundle.putString("csr_name", mCurrentCustomerItem.getSupplyName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Passes the current map, wrapped in an OrderSelectBean, only when something is selected. A
     * scan code is passed as comm_data_2 only when one is given.
     */
    private void JumpToSelectGoods(String code, boolean fromScan) {
        Fragment mFragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        if (mSelectGoods.size() > 0) {
            OrderSelectBean bean = new OrderSelectBean();
            bean.setData(mSelectGoods);
            bundle.putSerializable("comm_data", bean);
        }
        if (StringUtil.isNotEmpty(code)) {
            bundle.putString("comm_data_2", code);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getSupplyId());
            bundle.putString("csr_name", mCurrentCustomerItem.getSupplyName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", 25);
        bundle.putBoolean("from_order_detail", mFromCopy || mFromDetail);
        bundle.putBoolean("order_editor", mIsEditor);
        mFragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }


    /**
     * One handler for every clickable view registered in onViewCreated, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        // Rapid repeat taps are ignored through Tools.isFastDoubleClick.
        if (Tools.isFastDoubleClick()) return;
        if (view.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_clear) {
            // The whole form is cleared only after confirmation.
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空数据吗？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearData();
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (view.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("", false);
        } else if (view.getId() == R.id.tv_clear_goods) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearGoodsData();
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (view.getId() == R.id.tv_goods_arrow) {
            // The arrow flips every row's open state, and its text then offers the opposite
            // action.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("全部折叠");
                for (SelectGoodItem data : mSelectGoodItemList) {
                    data.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("全部展开");
                for (SelectGoodItem data : mSelectGoodItemList) {
                    data.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (view.getId() == R.id.tv_change_pay) {
            // Editing an order whose date is not today gives a warning once, because a changed
            // refund would not be counted towards today. mIsFirst keeps later taps silent.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        goToPay();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                goToPay();
            }
        } else if (view.getId() == R.id.rb_yf) {
            // By the time onClick runs, the tap has already checked refunded and unchecked
            // not-refunded through their listeners. Cancelling the warning checks not-refunded
            // again if that was the earlier choice, and its listener then unchecks refunded.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mFirstChoose = false;
                        goToPay();
                    }

                    @Override
                    public void onClickCancel() {
                        if (mFirstChoose) {
                            mRbWf.setChecked(true);
                        }
                    }
                });
            } else {
                goToPay();
            }
        } else if (view.getId() == R.id.iv_cg_menu) {
            // Menu entries: 0 shares the receipt image, 1 prints after the permissions are
            // granted, 2 opens the printer search, and 3 deletes the order after confirmation.
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                setShareData();
                                break;
                            case 1:
                                initPermission();
                                break;
                            case 2:
                                goToBlueSearch(msgJson);
                                break;
                            case 3:
                                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该采购退货单？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        mIAddSaleOrderPresenter.deleteOrder(PurchaseIdForm.create().setReturnId(orderId));
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                                break;
                        }
                    }
                });
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (view.getId() == R.id.tv_delete) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该采购退货单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddSaleOrderPresenter.deleteOrder(PurchaseIdForm.create().setReturnId(orderId));
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (view.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (view.getId() == R.id.ll_remark) {
            jumpToRemark();
        } else if (view.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (view.getId() == R.id.order_select_saler1) {
            Fragment selectSalerFragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 25);
            selectSalerFragment.setArguments(bundle);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.order_new_order_frame1, selectSalerFragment, selectSalerFragment.getClass().getSimpleName());
            ft.show(selectSalerFragment);
            ft.commitAllowingStateLoss();
        } else if (view.getId() == R.id.order_select_date1) {
            // A new picker is made on each tap. Dates after now are refused with a toast, and the
            // picker stays open.
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mCreateDate = dateTxt.getText().toString();

                        // Storing today's date under order_date marks the date question as settled
                        // for today, so data will not ask it again.
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }
                }
            });
        } else if (view.getId() == R.id.order_select_pic1) {
            // At most 9 images in total. The existing ones count, e.g. 3 already
            // attached leaves 6 to pick.
            Tools.initImagePicker(getActivity(), 9 - mImgBeanList.size(), REQUEST_SELECT_IMAGES_CODE2);
        } else if (view.getId() == R.id.tv_choose_cus) {
            // The full list replaces typing, so the focus-loss fallback must not build a supplier
            // from the field in the meantime.
            noSelect = false;
            toCustomerFragment();
        } else if (view.getId() == R.id.rl_confirm || view.getId() == R.id.rl_caogao || view.getId() == R.id.rl_guadan) {
            // The save and draft buttons both go through data, which validates according to the
            // tapped id.
            data(view.getId());
        }
    }

    private void data(int t_id) {

        // The first save on a day whose order date is not today stores today under order_date,
        // asks which date to use, and returns without saving. The user taps again, and since
        // order_date now holds today the check passes. For example, an order dated yesterday
        // prompts once, and choosing today rewrites the date text.
        String date = DateUtil.formatDate(new Date());
        //先拿今天的日期和SP里存的日期比较
        if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date")) && !date.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", date);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据退货时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    dateTxt.setText(date);
                }

                @Override
                public void onClickCancel() {

                }
            });
            return;
        }

        // A draft needs at least one goods row and a supplier name.
        if (t_id == R.id.rl_caogao) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择供应商");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(t_id);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                comfirmData(t_id);
            }
        } else if (t_id == R.id.rl_confirm) {
            // Confirming needs a supplier name and goods. A new order also needs an outbound
            // choice. A payment choice is needed unless mustPay holds a value other than "1". When
            // refunded is checked, a chosen refund is required.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择供应商");
                return;
            }
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if (!mIsEditor && (!rbSelect.isChecked() && !rbUnselect.isChecked())) {
                ToastUtils.showLong("请选择是否已出库");
                return;
            }
            if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && (!mRbYf.isChecked() && !mRbWf.isChecked())) {
                ToastUtils.showLong("请选择收银台");
                return;
            }
            if (mRbYf.isChecked() && mCurrentShopPay == null) {
                ToastUtils.showLong("请选择退款金额");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(t_id);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                comfirmData(t_id);
            }
        }

    }

    /**
     * Records which button triggered the save, then builds and sends the order.
     */
    private void comfirmData(int t_id) {
        touchId = t_id;
        saveData(t_id, null);
    }

    /**
     * Opens the full supplier list; a pick comes back through the SupplyPageDTO handler tagged 25.
     */
    private void toCustomerFragment() {
        Fragment manageFragment = new ProcurementManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 25);
        manageFragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.order_new_order_frame1, manageFragment, manageFragment.getClass().getSimpleName());
        ft.show(manageFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * A fresh RemarkBean carries the current remark text and the live image list. The
     * RefreshRemarkEvent handler takes the edited bean.
     */
    private void jumpToRemark() {
        Fragment remarkFragment = new RemarkFragment();
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(25);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);

        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mRemarkBean);
        remarkFragment.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.order_new_order_frame1, remarkFragment, remarkFragment.getClass().getSimpleName());
        ft.show(remarkFragment);
        ft.commitAllowingStateLoss();
    }

    private void setChooseGoodsVH() {
        if (mSelectGoodItemList.size() > 0) {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        } else {
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Empties the goods, the images and the chosen refund, resets both payment radios, and
     * recomputes the totals. The supplier, handler, date and remark text stay as they are.
     */
    private void clearGoodsData() {
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num_label.setText("合计：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("0");
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);

        mCurrentShopPay = null;

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }


        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }

        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        updateAll();
    }

    /**
     * Resets the form to a blank new order. The stored draft is wiped and a fresh SaleCacheData
     * started only when the order was not loaded. It also sets mFromDetail false, so a caller that
     * then loads data must set it again, as getDetailSuccess does.
     */
    private void clearData() {
        noSelect = true;
        if (!mFromDetail) {
            SPUtil.saveString("cgth_cache", "");
            mSaleCacheData = new SaleCacheData();
        }

        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mRbWf.setText("未退");
        mRbYf.setText("已退");
        mDebtReasonTv.setHint("未退原因（非必填）");
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num_label.setText("合计：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("0");
        mExtraEvent = null;
        mTvExtraPrice.setText("");
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRemarkBean = null;
        isChange = false;
        mFromDetail = false;
        // Totals are zeroed directly, without running updateAll.
        allPrice = 0d;
        mSaleNum = 0;


        mCurrentCustomerItem = null;

        mCurrentSale = null;

        mCurrentShopPay = null;

        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }

        mEdtClientName.setText("");

        mEdtRemark.setText("");

        mTvAccountBalance.setText("￥0.00"); //账户余额
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvCurrentPrice.setText("￥0.00");   //差额
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvAllNum.setText("0件");         //总件数
        mTvAllPirce.setText("￥0.00");       //总金额

        mDebtReasonTv.setText("");
        tv_mark.setText(""); //款项重点

        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

        // The handler falls back to the logged-in user, as in onViewCreated.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }

        // Refund rows and footers are removed and refund mode is switched off.
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }

        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        hasChange = false;
    }

    /**
     * Flattens every Sku with a positive count into an AddSaleOrderClothingDTO, numbered by one
     * running skuIndex starting at 1 across all goods; two goods with two and one sizes give
     * indices 1, 2 and 3. A size's other_price, when set, is the price sent.
     */
    private void saveData(int viewID, Integer isMasterAcc) {
        AddPurchaseReturnDTO dto;

        List<AddSaleOrderClothingDTO> clothingDTOList = new ArrayList<>();
        int skuIndex = 1;
        for (SelectGoodItem item : mSelectGoodItemList) {
            for (Sku sku : item.getSkuList()) {
                if (sku.getCount() > 0) {
                    AddSaleOrderClothingDTO clothingDTO = AddSaleOrderClothingDTO.create()
                            .setSkuIndex(skuIndex++)
                            .setClothingId(item.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()).doubleValue() : sku.getPrice())
                            .setQty(sku.getCount())
                            .setClothingNo(item.getClothingNo());
                    // orgPrice and oldPrice go out only when the row has them.
                    if (item.getOrgPrice() != null) {
                        clothingDTO.setOrgPrice(item.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(item.getOldPrice())) {
                        clothingDTO.setOldPrice(item.getOldPrice());
                    }
                    clothingDTOList.add(clothingDTO);
                }
            }
        }

        // Each refund row shown becomes a payment entry with its id, amount and name.
        List<SaleOrderPayDTO> saleOrderPayDTOS = new ArrayList<>();
        //收款信息
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO payDTO : mOrderPaymentAdapter.getData()) {
                saleOrderPayDTOS.add(
                        SaleOrderPayDTO.create()
                                .setShopPayId(payDTO.getShopPayId())
                                .setPayAmount(payDTO.getMoney().doubleValue())
                                .setPayName(payDTO.getPayName())
                );
            }
        }

        String date = Tools.getDate(dateTxt.getText().toString());

        // realAmount and totalAmount both carry allPrice, which already includes the extra charge
        // and rounding. notCount is the free-return amount of the chosen refund, or 0 when there
        // is none.
        dto = AddPurchaseReturnDTO.create()
                .setSupplyName(mEdtClientName.getText().toString())
                .setSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : "")//供应商id
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")//客户id
                .setPurchaseDate(date)//开单时间
                .setClothingDTOList(clothingDTOList)//已选商品
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)//优惠抵扣
                .setPayDTOList(saleOrderPayDTOS)//收款账户
                .setRealAmount(allPrice)//汇总价格
                .setTotalAmount("" + allPrice)//总价
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()));//开单备注
        //判断退不退
        if (mRbWf.isChecked()) {
            // A reason is sent only for not-refunded orders; in every other case an empty string
            // is sent.
            if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                dto.setDebtReason(mDebtReasonTv.getText().toString());//未退原因
            } else {
                dto.setDebtReason("");
            }
        } else {
            dto.setDebtReason("");
        }

        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            dto.setPayRemark(tv_mark.getText().toString());//款项重点
        } else {
            dto.setPayRemark("");
        }

        // checkOut is 1 when outbound is checked, and notPay is 1 when not-refunded is checked.
        dto.setCheckOut(rbSelect.isChecked() ? 1 : 0);//核销状态
        dto.setNotPay(mRbWf.isChecked() ? 1 : 0);//未退

        // Confirm saves with returnStatus 1 and the draft button with 0.
        if (viewID == R.id.rl_confirm) {
            dto.setReturnStatus(1);
        } else if (viewID == R.id.rl_caogao) {
            dto.setReturnStatus(0);
        }
        if (mExtraEvent != null) {
            dto.setExtraAmount(mExtraEvent.getExtraAmount());
            dto.setExtraName(mExtraEvent.getExtraName());
        }
        // Each image keeps its index and key. Its own bucket is used when it has one, otherwise
        // bucketName.
        List<SaleOrderImageDTO> imageDTOList = new ArrayList<>();
        int size = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            SaleOrderImageDTO imageDTO = new SaleOrderImageDTO();
            imageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
            if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                imageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
            } else {
                imageDTO.setOssBucket(bucketName);
            }
            imageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
            imageDTOList.add(imageDTO);
        }

        dto.setImageDTOList(imageDTOList);

        // A loaded order is modified under orderId; everything else, copies included, is added as
        // new.
        if (mFromDetail) {
            dto.setReturnId(orderId);
            mIAddSaleOrderPresenter.modifyOrder(dto);
        } else {
            mIAddSaleOrderPresenter.addSaleOrder(dto);
        }
    }

    //退出提示
    @Override
    public boolean onBackPressed() {
        // Resetting isChange stops the touch areas from swallowing touches. With unsaved edits and
        // no child fragment open, a three-button dialog offers to leave, to keep editing, or to
        // save.
        isChange = false;
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        } else {
            // With child fragments open, or with nothing changed, the press falls through to
            // BaseFragment.
            if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), "是否要退出开单？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                    @Override
                    public void onClick1() {
                        // Leaving clears hasChange and, for new orders, the draft, then calls this
                        // method again. With hasChange now false, that call reaches the base
                        // handling.
                        hasChange = false;
                        if (!mFromDetail) {
                            SPUtil.saveString("cgth_cache", "");
                        }
                        ProcurementBackFragment.this.onBackPressed();
                    }

                    @Override
                    public void onClick2() {
                    }

                    @Override
                    public void onClick3() {
                        // Saving from the prompt keeps a draft-box order as a draft, but submits a
                        // new or edited order as confirmed.
                        if (mFromDetail && !mIsEditor) {
                            data(R.id.rl_caogao);
                        } else {
                            data(R.id.rl_confirm);
                        }
                    }
                });
                return true;
            } else {
                // The name field is cleared only when the press is handled by the screen itself,
                // not by an overlay.
                if (getChildFragmentManager().getFragments().size() == 0) {
                    mEdtClientName.setText("");
                    mEdtClientName.clearFocus();
                }
                return super.onBackPressed();
            }
        }
    }

    //金额变化
    @Override
    public void updateAll() {
        // Sums pieces and amount over every Sku, with other_price taking precedence over price.
        // Example: 3 pieces at price 20 and 2 at other_price "15" give 5 pieces and 90. An extra
        // charge of 10 then makes allPrice 100. The old values are kept for the change check
        // below.
        int oldNum = allNum;
        double oldPrice = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0d;
        for (SelectGoodItem good : mSelectGoodItemList) {
            for (Sku sku : good.getSkuList()) {
                allNum += sku.getCount();
                if (StringUtil.isNotEmpty(sku.getOther_price())) {
                    allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                } else {
                    allPrice += sku.getPrice() * sku.getCount();
                }
            }
        }

        // mSaleNum is what goToPay sends as order_num.
        mSaleNum = allNum;

        if (mSaleNum <= 0) {
            mRlGoodsSum.setVisibility(View.GONE);
        } else {
            mRlGoodsSum.setVisibility(View.VISIBLE);
        }


        // The return part of the goods summary always shows zero here. The summary label and
        // amount cover goods only, before the extra charge is added.
        mTv_t_num.setText("0   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.0)));
        mTv_x_num_label.setText("合计：" + allNum);
        mTv_x_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        allNum = allNum - 0;
        allPrice = allPrice - 0d;

        // The extra charge is added after the goods summary is drawn, so mTvAllPirce includes it
        // while the summary does not.
        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();
        }

        mTvAllNum.setText(allNum + "件");

        // allPrice is stored rounded, so the change check compares rounded amounts.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));

        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        // The difference line shows the amount negated; an allPrice of 100 shows as -100.
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue() * -1.0)));
        //收款差额变化
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));

        mRbWf.setText("未退");
        mRbYf.setText("已退");
        mDebtReasonTv.setHint("未退原因（非必填）");

        mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        // In both branches, refund mode follows the sign of allPrice.
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);

            if (allPrice < 0) {
                mOrderPaymentAdapter.setTui(true);
            } else {
                mOrderPaymentAdapter.setTui(false);
            }
            mOrderPaymentAdapter.notifyDataSetChanged();
        } else {
            if (mOrderPaymentAdapter != null) {
                if (allPrice < 0) {
                    mOrderPaymentAdapter.setTui(true);
                } else {
                    mOrderPaymentAdapter.setTui(false);
                }
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
        }
        // The footers are redrawn with the new total.
        getUnPay();
        //数量变化
        if (!isNetData && !mIsEditor && (allNum != oldNum || allPrice != oldPrice) && mCurrentShopPay != null) {
            // A new order whose count or amount changed loses its chosen refund, both radios, the
            // reason and the remark, and a toast asks for a new refund. Editing mode and loaded or
            // restored state (isNetData) keep the refund. The draft stores the cleared refund.
            mCurrentShopPay = null;
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            mOrderPaymentAdapter.removeAllFooterView();
            tvPaymentHint.setVisibility(View.VISIBLE);
            mTvChangePay.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            mRbYf.setChecked(false);
            mRbWf.setChecked(false);
            mDebtReasonTv.setText("");
            tv_mark.setText("");
            ToastUtils.showLong("金额有变动，收银情况已被清空，请重新收银");
            //本地缓存
            if (mSaleCacheData != null) {
                mSaleCacheData.setShopPayShopNameDTO(null);
                SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        isNetData = false;
    }
    /**
     * Handles a looked-up code. With isAdd and goods already selected, a type 2 code adds one
     * piece of that SKU in place, while other types open the picker on the stored selection. With
     * isAdd and new goods, a type 2 code fetches the goods and stops here. Every other case opens
     * the style picker.
     */
    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO data, boolean isAdd,boolean isFinish) {
        String color="";
        String size="";
        if (isAdd) {// 是扫描状态
            if (mSelectGoods != null && mSelectGoods.containsKey(data.getClothingId())) {// 如果已经添加了衣服
                if (data.getObjectType() == 2) {// 如果是条码类型
                    hasChange = true;
                    SaleOrderClothingDTO saleOrderClothingDTO = data;
                    for (int i = 0; i < mSelectGoodItemList.size(); i++) {
                        SelectGoodItem selectGoodItem = mSelectGoodItemList.get(i);
                        if (selectGoodItem.getId().equals(saleOrderClothingDTO.getClothingId())) {// 查找同样的id的衣服
                            boolean find = false;
                            List<Sku> skuList = selectGoodItem.getSkuList();
                            for (Sku sku : skuList) {
                                if (sku.getSkuId().equals(saleOrderClothingDTO.getSkuId())) {// 查找同样的skuId
                                    color=sku.getColorName();
                                    size=sku.getSizeName();
                                    sku.setCount(sku.getCount() + 1);// 数量+1
                                    // Mirrors the new count into the map DTO, adjusting its
                                    // allSelectNum by the difference. changeXj then recomputes the
                                    // row's count and subtotal.
                                    updateOtherPrice(sku.getSkuId(),selectGoodItem.getId(),sku.getOther_price(),sku);
                                    changeXj(selectGoodItem);// 整体改变数量和小计
                                    find = true;
                                    mOrderSelectGoodAdapter.notifyItemChanged(i);
                                    if (mSaleCacheData != null) {
                                        //存数据  采购退货
                                        mSaleCacheData.setSaleMap(mSelectGoods);
                                        SPUtil.saveString("cgth_cache",
                                                JsonUtil.toJson(mSaleCacheData));
                                    }
                                    updateAll();
                                    // Ends the SKU search with find still true.
                                    break;
                                }
                            }
                            if (!find) {// 没有找到同样的SKU
                                if (skuList.size() > 0) {// 如果已经有SKU
                                    Sku aInfo = skuList.get(0);// 就复制第一个的价格
                                    Sku bInfo = new Sku();
                                    bInfo.setCount(1)
                                            .setSkuId(saleOrderClothingDTO.getSkuId())
                                            .setSelect(true)
                                            .setSelectNum(1)
                                            .setColorId(saleOrderClothingDTO.getColorId())
                                            .setColorName(saleOrderClothingDTO.getColorName())
                                            .setSizeId(saleOrderClothingDTO.getSizeId())
                                            .setSizeName(saleOrderClothingDTO.getSizeName())
                                            .setOther_price(aInfo.getOther_price())// 换成复制的价格
                                            .setPrice(aInfo.getPrice());// 换成复制之后的原价
                                    color=saleOrderClothingDTO.getColorName();
                                    size=saleOrderClothingDTO.getSizeName();
                                    skuList.add(bInfo);
                                    // selectNum on the DTO counts selected size rows, while
                                    // allSelectNum counts pieces. The new size adds one row here,
                                    // and updateOtherPrice adds its single piece.
                                    mSelectGoods.get(saleOrderClothingDTO.getClothingId())
                                            .setSelectNum(mSelectGoods.get
                                                    (data.getClothingId()).getSelectNum() + 1);// 对象上面的选择数量+1
                                    updateOtherPrice(bInfo.getSkuId(),selectGoodItem.getId(),bInfo.getOther_price(),bInfo);
                                    changeXj(selectGoodItem);// 整体改变数量和小计

                                    mOrderSelectGoodAdapter.notifyItemChanged(i);
                                    if (mSaleCacheData != null) {
                                        //存数据  采购退货
                                        mSaleCacheData.setSaleMap(mSelectGoods);
                                        SPUtil.saveString("cgth_cache",
                                                JsonUtil.toJson(mSaleCacheData));
                                    }
                                    updateAll();
                                }
                            }
                            // Only the first row with this clothing id is handled.
                            break;
                        }
                    }
                    // A finishing scan also tells the scanner to reload. In both cases a
                    // SoiceEvent carries a tip with the number, name, colour and size of the piece
                    // added.
                    if (isFinish){
                        AppHolder.getEventBus().onNext(new CaptureMoreEvent()
                                .setReload(true));
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("["
                                +data.getClothingNo()+"，"
                                +data.getClothingName()+"]"+color+"-"+size+"成功添加一件"));
                    } else if (isAdd){
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("["
                                +data.getClothingNo()+"，"
                                +data.getClothingName()+"]"+color+"-"+size+"成功添加一件"));
                    }
                    return;
                } else {// 不是条码类型
                    // For other code types the stored DTO replaces the looked-up one, so the
                    // picker opens with the current quantities.
                    data=mSelectGoods.get(data.getClothingId());// 弹出选择尺码的弹框
                }
            } else {// 第一次不存在该衣服ID
                if (data.getObjectType() == 2) {// 如果是条码类型，
                    // Goods not yet selected are fetched in full, and the scanned SKU's ids and
                    // names travel with the request.
                    mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create()
                                    .setOtherSupplyId(mCurrentCustomerItem != null ?
                                            mCurrentCustomerItem.getSupplyId() : color)
                                    .setClothingId(data.getClothingId()),
                            Sku.create()
                                    .setSkuId(data.getSkuId())
                                    .setColorId(data.getColorId())
                                    .setColorName(data.getColorName())
                                    .setSizeId(data.getSizeId())
                                    .setSizeName(data.getSizeName())
                            ,isFinish);// 获取商品的基本信息
                    return;
                }
            }
        }
        // A finishing scan tells the scanner it is done before the picker opens.
        if (isFinish){
            AppHolder.getEventBus().onNext(new CaptureMoreEvent()
                    .setFinish(true));
        }
        //弹出选择尺码和高级的弹框
        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
        clothingInfoPageDTO.setClothingId(data.getClothingId());
        clothingInfoPageDTO.setClothingNo(data.getClothingNo());
        clothingInfoPageDTO.setClothingName(data.getClothingName());
        clothingInfoPageDTO.setImageUrl(data.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoPageDTO,data,isFinish);
    }
    /**
     * Recomputes one row's count and subtotal from its Skus, with other_price taking precedence
     * over price. Counts of 2 at other_price "30" and 1 at price 40 give 3 pieces and 100. Unlike
     * convert, it does not round.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {// 改变价格和数量
        int allCount = 0;
        double xj = 0d;
        List<Sku> skuList = selectGoodItem.getSkuList();
        for (Sku sku1 : skuList) {
            allCount += sku1.getCount();
            double parseDouble;
            int count;
            if (StringUtil.isNotEmpty(sku1.getOther_price())) {
                parseDouble = StringUtil.doubleValueOf(sku1.getOther_price());
                count = sku1.getCount();
            } else {
                parseDouble = sku1.getPrice();
                count = sku1.getCount();
            }
            xj += parseDouble * count;
        }
        selectGoodItem.setAllPrice(xj);
        selectGoodItem.setNum(allCount);
    }

    /**
     * Reopens the picker for a selected clothing id. isAdd is false, so getGoodsDataSuccess goes
     * straight to the picker with the stored selection.
     */
    @Override
    public void showStyleGoods(String data_object) {
        getGoodsDataSuccess(mSelectGoods.get(data_object),false,false);
    }

    /**
     * Tells the order lists to refresh and posts a MineItemTest event named for the
     * purchase-return detail, carrying the returned data. The draft is emptied, and hasChange is
     * cleared first so that the back press leaves without a prompt.
     */
    @Override
    public void addDataSuccess(String data) {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        hasChange=false;
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("采购退货单详情");
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data);
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
        SPUtil.saveString("cgth_cache",
                "");// 没有保存数据

        onBackPressed();
    }

    /**
     * Writes one Sku's price and count back into its DTO; temp ends up as mSelectGoods itself. The
     * change is the difference in counts: a stored 2 and a Sku count of 3 add 1 to allSelectNum
     * and to the colour's selectNum, and the size's selectNum becomes 3. The inner loop stops at
     * the matching size. The draft is then saved.
     */
    @Override
    public void updateOtherPrice(String skuId, String data_object,String price,Sku sku) {
        Map<String, SaleOrderClothingDTO> temp = new LinkedHashMap<>();
        temp = mSelectGoods;
        SaleOrderClothingDTO saleOrderClothingDTO = temp.get(data_object);
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS =
                saleOrderClothingDTO.getClothingInfoDTOS();
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : clothingInfoDTOS) {
            List<ClothingChooseSizeDTO> sizeList = saleOrderClothingInfoDTO.getSizeList();
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setOther_price(price);
                    int num=sku.getCount() - clothingChooseSizeDTO.getSelectNum();
                    temp.get(data_object)
                            .setAllSelectNum(temp
                                    .get(data_object)
                                    .getAllSelectNum() + num);
                    saleOrderClothingInfoDTO.setSelectNum(
                            saleOrderClothingInfoDTO.getSelectNum() + num);
                    clothingChooseSizeDTO.setSelectNum(sku.getCount());
                    break;
                }
            }
        }
        if (mSaleCacheData != null) {
            //存数据  采购退货
            mSaleCacheData.setSaleMap(temp);
            SPUtil.saveString("cgth_cache",
                    JsonUtil.toJson(mSaleCacheData));
        }
    }

    /**
     * Removes one Sku from its DTO. The size's count goes to 0 and its pieces are subtracted from
     * the colour and from allSelectNum, so removing 2 pieces from a colour holding 5 leaves 3.
     * With selectAll, the colour is also reset and the whole clothing entry is removed from the
     * map.
     */
    @Override
    public void deleteItem(Sku sku, String id, boolean selectAll) {
        Map<String, SaleOrderClothingDTO> temp = new LinkedHashMap<>();
        temp = mSelectGoods;
        SaleOrderClothingDTO saleOrderClothingDTO = temp.get(id);
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS =
                saleOrderClothingDTO.getClothingInfoDTOS();
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : clothingInfoDTOS) {
            List<ClothingChooseSizeDTO> sizeList = saleOrderClothingInfoDTO.getSizeList();
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setSelectNum(0);
                    saleOrderClothingInfoDTO.setSelectNum(
                            saleOrderClothingInfoDTO.getSelectNum() - sku.getCount());
                    temp.get(id)
                            .setAllSelectNum(temp
                                    .get(id)
                                    .getAllSelectNum() -
                                    sku.getCount());
                    if (selectAll) {
                        saleOrderClothingInfoDTO.setSelectNum(0);
                        saleOrderClothingInfoDTO.setSelect(false);
                        temp.remove(id);
                    }
                    break;
                }
            }
        }

        if (mSaleCacheData != null) {
            //存数据  采购退货
            mSaleCacheData.setSaleMap(temp);
            SPUtil.saveString("cgth_cache",
                    JsonUtil.toJson(mSaleCacheData));
        }
    }

    /**
     * Returns the live list that the adapter shows, not a copy.
     */
    @Override
    public List<SelectGoodItem> getSelectData() {
        return mSelectGoodItemList;
    }


    /**
     * Forwards to xUnPay.
     */
    private void getUnPay() {
        xUnPay();
    }

    private void xUnPay() {// 采购退货的付款信息
        // All footers are removed first so that repeated calls do not stack them. With a chosen
        // refund, footers are added in this order: a combined refund when more than one row is
        // paid, a free-return row when that amount is positive, and the remaining balance or debt.
        // Without a refund, the rows are cleared, and only when not-refunded is checked is the
        // amount left over shown.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null &&
                mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS =
                    mCurrentShopPay.getSaleOrderShopPayDTOS();
            // allMoney sums the rows that carry an amount.
            double allMoney = 0D;
            List<SaleOrderShopPayDTO> nowList = new ArrayList<>();// 上部分的列表

            for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleOrderShopPayDTOS) {
                if (saleOrderShopPayDTO.getMoney() != null) {
                    allMoney += saleOrderShopPayDTO.getMoney();
                    nowList.add(saleOrderShopPayDTO);
                }
            }
            if (nowList.size() > 1) {// 多种付款方式时显示实退合计
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                // The combined line shows the refund's own money value, not allMoney.
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            if (mCurrentShopPay.getMljr() > 0D) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);// 显示免退金额
                }
                mTvUnpayName.setText("免退金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            if (mCurrentCustomerItem != null
                    && StringUtil.isNotEmpty(mCurrentCustomerItem.getSupplyId())) {// 供应商ID不为空
                // For a known supplier with balance type 2, x = balance + allPrice - free amount
                // is compared with allMoney. Balance 100, allPrice 50, free 0 and 30 paid give x =
                // 150 > 30, so the row shows a remaining balance of 120. When x does not exceed
                // allMoney, it shows a debt of allMoney - x.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if ((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) +
                            allPrice - mCurrentShopPay.getMljr()) > allMoney) {// 负钱
                        tvUnpay.setText("￥" +
                                Tools.getNumber(StringUtil.doubleValueOf
                                        (mCurrentCustomerItem
                                                .getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() - allMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {// 欠款了
                        tvUnpay.setText("￥" +
                                Tools.getNumber(allMoney -
                                        StringUtil.doubleValueOf(mCurrentCustomerItem
                                                .getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // For other balance types, balance + allMoney is compared with allPrice -
                    // free. Balance 20, 30 paid and allPrice 100 give 50 < 100, so the row shows a
                    // remaining balance of 100 - 20 - 30 = 50. The other side shows a debt of
                    // balance + allMoney - allPrice + free.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) +
                            allMoney > allPrice - mCurrentShopPay.getMljr()) {
                        tvUnpay.setText("￥" +
                                Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem
                                        .getAccountBalance()) + allMoney - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" +
                                Tools.getNumber(allPrice - mCurrentShopPay.getMljr() -
                                        StringUtil.doubleValueOf(mCurrentCustomerItem
                                                .getAccountBalance()) - allMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // Without a supplier id the balance is left out. allPrice 100, free 10 and 60 paid
                // give 90 > 60, so the row shows a remaining balance of 30.
                if (allPrice - mCurrentShopPay.getMljr() > allMoney) {
                    tvUnpay.setText("￥" +
                            Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - allMoney));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" +
                            Tools.getNumber(allMoney - allPrice+
                                    mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            // With no refund, the rows and the refund remark are cleared.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter
                        .getData()
                        .clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }

            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // Not-refunded shows what is left over with nothing paid, and the prompt is hidden.
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                if (mCurrentCustomerItem!= null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if(mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {// 如果是负钱 就是加到一起
                        // Type 2 adds the order amount to the balance: a balance of 100 and
                        // allPrice 50 show 150 as the remaining balance.
                        tvUnpay.setText("￥" + Tools.getNumber(
                                StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) +
                                        allPrice));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        // For other types the larger side wins. A balance of 80 against allPrice
                        // 50 shows a debt of 30; a balance of 30 against 50 shows a remaining
                        // balance of 20.
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > allPrice) {
                            tvUnpay.setText("￥" +
                                    Tools.getNumber(StringUtil.doubleValueOf
                                            (mCurrentCustomerItem.getAccountBalance()) - allPrice));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" +
                                    Tools.getNumber(allPrice -
                                            StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {// 没有选择供应商
                    // The whole order amount is shown as the remaining balance.
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);

                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                // With neither radio checked, the prompt is shown instead of a footer.
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);

            }
            fullLine.setVisibility(View.GONE);
        }
    }

    /**
     * Empties the refund rows and footers, hides the remark, and shows the prompt. The radios are
     * left to the caller.
     */
    private void getNOPay(){
        if (mOrderPaymentAdapter != null) {
           mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
            mOrderPaymentAdapter.removeAllFooterView();
        }
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
    }

    /**
     * 复制数据
     *
     */
    private void getDetailCopy(PurchaseInfoSingleDTO data) {
        // Fills the form from another order without clearing it first. It leaves mFromDetail and
        // orderId alone, so saving adds a new order. It builds no print payload or receipt, and it
        // always writes the result to the draft cache.
        hasChange = true;
        //供应商
        if (StringUtil.isNotEmpty(data.getSupplyId())) {
            mCurrentCustomerItem = new SupplyPageDTO();
            mCurrentCustomerItem.setSupplyName(data.getSupplyName());
            mCurrentCustomerItem.setSupplyId(data.getSupplyId());

            // The balance type comes from the label: text containing the owed-to-supplier wording
            // gives type 1, anything else type 2.
            if (data.getAccountBalanceLabelName().contains("欠供应商款")) {
                mCurrentCustomerItem.setAccountBalanceType(1);
            } else {
                mCurrentCustomerItem.setAccountBalanceType(2);
            }

            mCurrentCustomerItem.setAccountBalanceColor(data.getAccountBalanceColor());
            mCurrentCustomerItem.setAccountBalance(data.getAccountBalance());

            mEdtClientName.setText(data.getSupplyName());
            if(mIsEditor){
                mEdtClientName.setClearIconVisible(false);
            }

            tvAccountLabel.setText(data.getAccountBalanceLabelName());

            if (StringUtil.isNotEmpty(data.getAccountBalanceColor())) {
                mTvAccountBalance.setTextColor(Color.parseColor(data.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            mTvAccountBalance.setText("￥" + data.getAccountBalance());
        }

        //额外费用
        if (data.getExtraAmount() > 0) {
            // Only a positive extra amount becomes mExtraEvent.
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(data.getExtraAmount());
            if (StringUtil.isNotEmpty(data.getExtraName())) {
                mExtraEvent.setExtraName(data.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(data.getExtraAmount()) + "(" + data.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(data.getExtraAmount()));
            }
        }

        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(data.getCustomerName());
        mCurrentSale.setCustomerId(data.getCustomerId());
        mCurrentSale.setCustomerName(data.getCustomerName());

        //付款
        if (data.getPayDTOList() != null && data.getPayDTOList().size() > 0) {
           // A stored refund becomes mCurrentShopPay: the free amount comes from notCount, each
           // payment becomes a row, and money is their sum.
           mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(data.getNotCount());

            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            double money = 0.0;
            for (SaleOrderPayDTO temp : data.getPayDTOList()) {
                SaleOrderShopPayDTO dto = new SaleOrderShopPayDTO();
                dto.setPayName(temp.getPayName());
                dto.setMoney(temp.getPayAmount());
                dto.setShopPayId(temp.getShopPayId());
                money += temp.getPayAmount();
                saleOrderShopPayDTOS.add(dto);
            }
            mCurrentShopPay.setMoney(money);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
            // Checking refunded unchecks not-refunded through the radio listener.
            mRbYf.setChecked(true);

            if (StringUtil.isNotEmpty(data.getPayRemark())) {
                mCurrentShopPay.setMark(data.getPayRemark());
            }

        }

        for (SaleOrderShowDetailClothingDTO temp : data.getDetailClothingDTOList()) {
            //根据颜色id分组
            List<List<SaleOrderDetailClothingDTO>> list = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = temp.getDetailClothingDTOList();
            // Each row not yet grouped starts a group and collects every ungrouped row of the same
            // colour, itself included, marking them through hasCheck. Rows red S, blue S and red M
            // become [red S, red M] and [blue S]. The flags stay set on the DTO rows.
            for (SaleOrderDetailClothingDTO temp1 : detailClothingDTOList) {
                List<SaleOrderDetailClothingDTO> subList = new ArrayList<>();
                boolean hasCheck = temp1.isHasCheck();
                if (!hasCheck) {
                    for (SaleOrderDetailClothingDTO temp2 : detailClothingDTOList) {
                        boolean hasCheck1 = temp2.isHasCheck();
                        if (!hasCheck1) {
                            if (temp1.getColorId().equals(temp2.getColorId())) {
                                temp1.setHasCheck(true);
                                temp2.setHasCheck(true);
                                subList.add(temp2);
                            }
                        }
                    }
                }
                if (subList.size() > 0) {
                    list.add(subList);
                }
            }


            SaleOrderClothingDTO saleData = new SaleOrderClothingDTO();
            saleData.setClothingId(temp.getClothingId());
            saleData.setClothingNo(temp.getClothingNo());
            saleData.setClothingName(temp.getClothingName());
            saleData.setImageUrl(temp.getImageUrl());

            List<SaleOrderClothingInfoDTO> saleOrderClothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> templ : list) {
                SaleOrderClothingInfoDTO saleInfoData = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> sizeDTOList = new ArrayList<>();
                int colorSelectNum = 0;
                // Each row becomes a selected size with its quantity and with its own price as
                // other_price, so every size keeps the price it was saved with. allocatedNum
                // mirrors the quantity.
                for (SaleOrderDetailClothingDTO tempSize : templ) {
                    saleInfoData.setColorId(tempSize.getColorId());
                    saleInfoData.setColorName(tempSize.getColorName());
                    ClothingChooseSizeDTO size = new ClothingChooseSizeDTO();
                    size.setSkuId(tempSize.getSkuId());
                    size.setSizeName(tempSize.getSizeName());
                    size.setSizeId(tempSize.getSizeId());
                    size.setSelectNum(tempSize.getQty());
                    size.setAllocatedNum(tempSize.getQty());
                    size.setOther_price(tempSize.getPrice() + "");
                    if (mIsEditor) {
                        size.setOutQty(tempSize.getOutQty());
                    }
                    sizeDTOList.add(size);
                    // The clothing price ends up as the last row's price, unless a positive
                    // orgPrice below overrides it.
                    saleData.setPrice(Double.valueOf(tempSize.getPrice().toString()));
                    colorSelectNum += tempSize.getQty();
                    // selectNum counts size rows, while allSelectNum counts pieces.
                    saleData.setSelectNum(saleData.getSelectNum() + 1);
                }
                saleInfoData.setSelectNum(colorSelectNum);
                saleInfoData.setSelect(true);
                saleInfoData.setSizeList(sizeDTOList);
                saleData.setAllSelectNum(saleData.getAllSelectNum() + colorSelectNum);
                saleOrderClothingInfoDTOS.add(saleInfoData);

            }

            if (temp.getOrgPrice() != null && temp.getOrgPrice() > 0) {
                saleData.setPrice(StringUtil.doubleValueOf(temp.getOrgPrice().doubleValue()));
            }

            // oldPrice also becomes defaultPrice, the price that convert3 gives back to goods not
            // changed by hand.
            if (StringUtil.isNotEmpty(temp.getOldPrice())) {
                saleData.setOldPrice(temp.getOldPrice());
                saleData.setDefaultPrice(StringUtil.doubleValueOf(temp.getOldPrice()));
            }

            saleData.setClothingInfoDTOS(saleOrderClothingInfoDTOS);
            mSelectGoods.put(temp.getClothingId(), saleData);
        }

        // convert builds the rows and drops any goods without pieces.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        if (StringUtil.isNotEmpty(data.getPurchaseDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(data.getPurchaseDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }


        mEdtRemark.setText(data.getRemark());
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(data.getRealAmount() * -1))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(data.getAccountBalance())));

        // Payment rows are shown, the divider and prompt are hidden, and the remark row follows
        // the order's payRemark.
        if (data.getPayDTOList() != null && data.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> saleOrderPayDTOList = data.getPayDTOList();

            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            for (SaleOrderPayDTO temp : saleOrderPayDTOList) {
                SaleOrderShopPayDTO data1 = new SaleOrderShopPayDTO();
                data1.setPayName(temp.getPayName());
                data1.setMoney(temp.getPayAmount());
                data1.setShopPayId(temp.getShopPayId());
                list.add(data1);
            }
            mOrderPaymentAdapter.setNewData(list);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(data.getPayRemark())) {
                tv_mark.setText(data.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }
        } else if (StringUtil.isNotEmpty(data.getDebtReason()) || data.getNotPay() == 1) {
            // An order without payments but with a reason or notPay 1 opens as not-refunded, with
            // its reason filled in.
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(data.getDebtReason());
        }

        // Images keep their key and bucket so that saveData sends them again; the net URL is used
        // for display.
        if (data.getImageDTOList() != null) {
            for (SaleOrderImageDTO temp : data.getImageDTOList()) {
                ImgBean saleMultiImgBean = new ImgBean();
                saleMultiImgBean.setIndex(temp.getImageIndex());
                saleMultiImgBean.setNetUrl(temp.getImageUrl());
                saleMultiImgBean.setShow_arrow(true);
                saleMultiImgBean.setOssKey(temp.getOssKey());
                saleMultiImgBean.setOssBucket(temp.getOssBucket());
                mImgBeanList.add(saleMultiImgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        // Snapshot of the copied state for the draft cache.
        if (mSaleCacheData == null) {
            mSaleCacheData = new SaleCacheData();
        }
        mSaleCacheData.setSupplyPageDTO(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }

        if (rbSelect.isChecked()) {
            mSaleCacheData.setInStatus(1);
        } else if (rbUnselect.isChecked()) {
            mSaleCacheData.setInStatus(0);
        }

        // A remark bean is stored only when there are images or remark text.
        if ((mImgBeanList != null && mImgBeanList.size() > 0) || StringUtil.isNotEmpty(data.getRemark())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(1);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            remarkBean.setImgList(mImgBeanList);
            mSaleCacheData.setRemarkBean(remarkBean);
        }

        SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
        setChooseGoodsVH();

        // isNetData lets the copied refund survive the recompute.
        isNetData = true;
        updateAll();
    }


    /**
     * Today's date is stored under order_date first, so data will not ask about the date again
     * today. The print payload gets type 9, the return id and the order JSON. The form is cleared
     * before it is filled, and mFromDetail is set again afterwards because clearData resets it.
     */
    @Override
    public void getDetailSuccess(PurchaseInfoSingleDTO dto, boolean cache) {
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        detailDTO = dto;

        printFromData = new PrintFromData();
        printFromData.setData(JsonUtil.toJson(dto));
        printFromData.setId(dto.getReturnId());
        printFromData.setType(9);
        msgJson = JsonUtil.toJson(printFromData);

        hideWaitDialog();
        clearData();
        hasChange = true;
        mFromDetail = true;
        // The supplier name written below must not start a search.
        showList = false;
        //供应商信息
        if (StringUtil.isNotEmpty(dto.getSupplyId())) {
            // A supplier id builds mCurrentCustomerItem, with the balance type taken from the
            // label text as in getDetailCopy.
            mCurrentCustomerItem = new SupplyPageDTO();
            mCurrentCustomerItem.setSupplyName(dto.getSupplyName());
            mCurrentCustomerItem.setSupplyId(dto.getSupplyId());
            if (dto.getAccountBalanceLabelName().contains("欠供应商款")) {
                mCurrentCustomerItem.setAccountBalanceType(1);
            } else {
                mCurrentCustomerItem.setAccountBalanceType(2);
            }
            mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
            mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance());
            mEdtClientName.setText(dto.getSupplyName());
            if (mIsEditor) {
                mEdtClientName.setClearIconVisible(false);
            }
            tvAccountLabel.setText(dto.getAccountBalanceLabelName());
            if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
                mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            mTvAccountBalance.setText("￥" + dto.getAccountBalance());
        }
        if (dto.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(dto.getExtraAmount());
            if (StringUtil.isNotEmpty(dto.getExtraName())) {
                mExtraEvent.setExtraName(dto.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()));
            }
        }
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(dto.getCustomerName());
        mCurrentSale.setCustomerId(dto.getCustomerId());
        mCurrentSale.setCustomerName(dto.getCustomerName());
        // A stored refund is rebuilt exactly as in getDetailCopy, and refunded is checked.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            double dd = 0.0;
            List<SaleOrderPayDTO> payDTOList = dto.getPayDTOList();
            for (SaleOrderPayDTO saleOrderPayDTO : payDTOList) {
                SaleOrderShopPayDTO sp = new SaleOrderShopPayDTO();
                sp.setPayName(saleOrderPayDTO.getPayName());
                sp.setMoney(saleOrderPayDTO.getPayAmount());
                sp.setShopPayId(saleOrderPayDTO.getShopPayId());
                dd = dd + saleOrderPayDTO.getPayAmount();
                saleOrderShopPayDTOS.add(sp);
            }
            mCurrentShopPay.setMoney(dd);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                mCurrentShopPay.setMark(dto.getPayRemark());
            }
        }
        // 按颜色分组每款商品的明细
        for (SaleOrderShowDetailClothingDTO item : dto.getDetailClothingDTOList()
        ) {
            List<List<SaleOrderDetailClothingDTO>> d = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> tem = item.getDetailClothingDTOList();
            // The same colour grouping as getDetailCopy, skipping rows that are already grouped.
            for (SaleOrderDetailClothingDTO t : tem) {
                List<SaleOrderDetailClothingDTO> dd = new ArrayList<>();
                if (t.isHasCheck()) {
                    continue;
                }
                for (SaleOrderDetailClothingDTO tt : tem) {
                    if (tt.isHasCheck()) {
                        continue;
                    }
                    if (t.getColorId().equals(tt.getColorId())) {
                        t.setHasCheck(true);
                        tt.setHasCheck(true);
                        dd.add(tt);
                    }
                }
                if (dd.size() > 0) {
                    d.add(dd);
                }
            }
            SaleOrderClothingDTO dto1 = new SaleOrderClothingDTO();
            dto1.setClothingId(item.getClothingId());
            dto1.setClothingNo(item.getClothingNo());
            dto1.setClothingName(item.getClothingName());
            dto1.setImageUrl(item.getImageUrl());
            List<SaleOrderClothingInfoDTO> info = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> di : d) {
                SaleOrderClothingInfoDTO infodto = new SaleOrderClothingInfoDTO();
                int temCount = 0;
                List<ClothingChooseSizeDTO> size = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detai : di) {
                    infodto.setColorId(detai.getColorId());
                    infodto.setColorName(detai.getColorName());
                    ClothingChooseSizeDTO adbd = new ClothingChooseSizeDTO();
                    adbd.setSkuId(detai.getSkuId());
                    adbd.setSizeName(detai.getSizeName());
                    adbd.setSizeId(detai.getSizeId());
                    adbd.setSelectNum(detai.getQty());
                    adbd.setAllocatedNum(detai.getQty());
                    adbd.setOther_price(detai.getPrice() + "");
                    if (mIsEditor) {
                        adbd.setOutQty(detai.getOutQty());
                    }
                    size.add(adbd);
                    dto1.setPrice(Double.valueOf(detai.getPrice().toString()));
                    temCount = temCount + detai.getQty();
                    dto1.setSelectNum(dto1.getSelectNum() + 1);
                }
                infodto.setSelectNum(temCount);
                infodto.setSelect(true);
                infodto.setSizeList(size);
                dto1.setAllSelectNum(dto1.getAllSelectNum() + temCount);
                info.add(infodto);
            }
            if (item.getOrgPrice() != null && item.getOrgPrice() > 0) {
                dto1.setPrice(StringUtil.doubleValueOf(item.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                dto1.setOldPrice(item.getOldPrice());
                dto1.setDefaultPrice(StringUtil.doubleValueOf(item.getOldPrice()));
            }
            dto1.setClothingInfoDTOS(info);
            mSelectGoods.put(item.getClothingId(), dto1);
        }

        // Rows come from the rebuilt map through convert.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        if (StringUtil.isNotEmpty(dto.getPurchaseDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(dto.getPurchaseDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        mEdtRemark.setText(dto.getRemark());
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(dto.getRealAmount() * -1.0))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> payDTOList = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            for (SaleOrderPayDTO saleOrderPayDTO : payDTOList) {
                SaleOrderShopPayDTO sp = new SaleOrderShopPayDTO();
                sp.setPayName(saleOrderPayDTO.getPayName());
                sp.setMoney(saleOrderPayDTO.getPayAmount());
                sp.setShopPayId(saleOrderPayDTO.getShopPayId());
                list.add(sp);
            }
            mOrderPaymentAdapter.setNewData(list);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                tv_mark.setText(dto.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }

        } else if (StringUtil.isNotEmpty(dto.getDebtReason()) || dto.getNotPay() == 1) {
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(dto.getDebtReason());
        }

        if (dto.getImageDTOList() != null) {
            List<SaleOrderImageDTO> imageList = dto.getImageDTOList();
            for (SaleOrderImageDTO saleOrderImageDTO : imageList) {
                ImgBean ss = new ImgBean();
                ss.setIndex(saleOrderImageDTO.getImageIndex());
                ss.setNetUrl(saleOrderImageDTO.getImageUrl());
                ss.setShow_arrow(true);
                ss.setOssKey(saleOrderImageDTO.getOssKey());
                ss.setOssBucket(saleOrderImageDTO.getOssBucket());
                mImgBeanList.add(ss);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        // With cache false, the loaded order is also written to the draft store.
        if (!cache) {
            if (mSaleCacheData == null) {
                mSaleCacheData = new SaleCacheData();
            }
            mSaleCacheData.setSupplyPageDTO(mCurrentCustomerItem);
            mSaleCacheData.setSaleMap(mSelectGoods);
            mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
            mSaleCacheData.setExtraEvent(mExtraEvent);
            mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
            if (mRbWf.isChecked()) {
                mSaleCacheData.setPayStatus(0);
            } else if (mRbYf.isChecked()) {
                mSaleCacheData.setPayStatus(1);
            }
            if (rbSelect.isChecked()) {
                mSaleCacheData.setInStatus(1);
            } else if (rbUnselect.isChecked()) {
                mSaleCacheData.setInStatus(0);
            }
            if ((mImgBeanList != null && mImgBeanList.size() > 0) || StringUtil.isNotEmpty(dto.getRemark())) {
                RemarkBean remarkBean = new RemarkBean();
                remarkBean.setFrom_view(1);
                remarkBean.setRemark(mEdtRemark.getText().toString());
                remarkBean.setImgList(mImgBeanList);
                mSaleCacheData.setRemarkBean(remarkBean);
            }
            SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
        }
        setChooseGoodsVH();
        isNetData = true;
        // The receipt is filled before updateAll, and isNetData keeps the loaded refund through
        // that recompute.
        setDetailData(detailDTO);
        updateAll();

    }

    /**
     * Only hides the wait dialog; the form stays as it was.
     */
    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    /**
     * The draft was saved. The dialog offers three choices. The first reopens the draft by id and
     * sets mFromDetail, so later saves modify it. The second starts a blank order. The third
     * clears the form and leaves, posting FinishGdEvent when type is 2.
     */
    @Override
    public void modifySuccess(String order_Id, final int type) {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        tvTitle.setText("采购退货单（草稿）");
        llCgMenu.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.GONE);
        mTvClear.setVisibility(View.GONE);

        DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setReturnId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }

            @Override
            public void onClick2() {
                ProcurementBackFragment.this.clearData();
            }

            @Override
            public void onClick3() {
                ProcurementBackFragment.this.clearData();
                if (type == 2) {
                    AppHolder.getEventBus().onNext(new FinishGdEvent());
                }
                ProcurementBackFragment.this.onBackPressed();
            }
        });
    }

    /**
     * hasChange is cleared first so that leaving does not prompt.
     */
    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        ToastUtils.showShort("删除成功");
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Returned prices rebuild the rows through convert2. A null or empty list rebuilds them
     * through convert3, which gives goods not changed by hand their default price back.
     */
    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> freshenClothingPriceDTOS) {
        if (freshenClothingPriceDTOS != null && freshenClothingPriceDTOS.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, freshenClothingPriceDTOS));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        }
    }

    /**
     * Adds one piece of a scanned SKU for goods not yet selected. It finds the colour, then the
     * size within it. The match gets a selectNum of 1 at size, colour and clothing level, oldPrice
     * becomes the default price, and a single-Sku row is appended. The map is persisted
     * afterwards.
     */
    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO response, Sku skuInfo) {
        hasChange=true;
        String colorId = skuInfo.getColorId();
        OK:
        for (SaleOrderClothingInfoDTO clothingInfoDTO : response.getClothingInfoDTOS()) {
            if (clothingInfoDTO.getColorId().equals(colorId)) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : clothingInfoDTO.getSizeList()) {
                    if (clothingChooseSizeDTO.getSizeId().equals(skuInfo.getSizeId())) {
                        clothingChooseSizeDTO.setSelectNum(1);
                        clothingInfoDTO.setSelectNum(1);
                        clothingInfoDTO.setChoiceNum(1);
                        response.setAllSelectNum(1);
                        response.setSelectNum(1);
                        response.setOldPrice(response.getDefaultPrice()+"");
                        mSelectGoods.put(response.getClothingId(), response);
                        int num=1;
                        double price=response.getPrice()==null?0.0:response.getPrice();
                        SelectGoodItem goodItem = SelectGoodItem.create()
                                .setClothingNo(response.getClothingNo())
                                .setId(response.getClothingId())
                                .setName(response.getClothingName())
                                .setPicUrl(response.getImageUrl())
                                .setOpen(mTvGoodsArrow.isSelected())
                                .setReplenishStatus(response.getReplenishStatus());
                        // 设置原价
                        if (StringUtil.isNotEmpty(response.getOldPrice())) {
                            goodItem.setOldPrice(response.getOldPrice());
                            if (response.getPrice()==null){
                                goodItem.setOrgPrice(null);
                            }else {
                                double currentVal = response.getPrice();
                                if (currentVal == StringUtil.doubleValueOf(response.getOldPrice())) {
                                    goodItem.setOrgPrice(null);
                                } else {
                                    goodItem.setOrgPrice(currentVal);
                                }
                            }
                        }
                        List<Sku> skuList = new ArrayList<>();

                        goodItem.setNum(num);
                        Sku sku=Sku.create().setSkuId(skuInfo.getSkuId())
                                .setColorId(skuInfo.getColorId())
                                .setColorName(skuInfo.getColorName())
                                .setCount(num)
                                .setPrice(price)
                                .setSizeId(skuInfo.getSizeId())
                                .setSizeName(skuInfo.getSizeName());
                        // This local allPrice is only the row's subtotal and hides the field;
                        // updateAll recomputes the field.
                        double allPrice;
                        //特殊单价
                        if (StringUtil.isNotEmpty(skuInfo.getOther_price())){
                            sku.setOther_price(skuInfo.getOther_price());
                            allPrice=StringUtil.doubleValueOf(sku.getOther_price())*sku.getCount();
                        }else {
                            allPrice=StringUtil.doubleValueOf(sku.getPrice())*sku.getCount();
                        }
                        skuList.add(sku);
                        goodItem.setSkuList(skuList);// 放到goodItem的skuList里面
                        goodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                        mSelectGoodItemList.add(goodItem);// 放到集合中
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break OK;
                    }
                }
                // 颜色匹配但没有对应尺码时不再继续查找
                break OK;
            }
        }
        // The scanner is told to reload, and a SoiceEvent carries a tip naming the piece.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + response.getClothingNo() + "，" + response.getClothingName() + "]" + skuInfo.getColorName() + "-" + skuInfo.getSizeName() + "成功添加一件"));
        //加入购物车后刷新缓存
        if (mSaleCacheData!=null){
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("cgth_cache",JsonUtil.toJson(mSaleCacheData));
        }
    }

    //删除对应的商品
    @Override
    public void deleteGroup(String id){
        // Drops the clothing from the map only; mSelectGoodItemList is not changed here.
        mSelectGoods.remove(id);
    }

    /**
     * Passes the mask and, while a price is being edited, the bottom views to Tools.setNoTouch;
     * outside edit mode it passes null.
     */
    @Override
    public void changeEditPriceMode(boolean b, View[] orderBottomView) {
        if(b){
            Tools.setNoTouch(frameLayout, orderBottomView,getContext());
        }else {
            Tools.setNoTouch(frameLayout, null,getContext());
        }
    }

    //切换客户等级刷新价格信息时 判断是否有改变
    private void changeGoodsPrice2() {
        // Like changeGoodsPrice but without the mShowTips gate: any selected goods trigger the
        // question.
        if (mSelectGoodItemList.size() > 0) {      //是否要更新商品价格
            hasChange=true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    refreshPrice();
                    isChange = false;
                }

                @Override
                public void onClickCancel() {
                    isChange = false;
                }
            });
        } else {
            isChange = false;
        }
    }

    /**
     * The preview opens only for a non-empty list, with the image URLs in their given order.
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
     if (list !=null && list.size()>0){
         ArrayList<String> myList=new ArrayList<>();
         for (ImageUrlDto imageUrlDto : list) {
             myList.add(imageUrlDto.getImageUrl());
         }
         KsImagePreActivity.ImagePre(getActivity(),myList);
     }
    }

    /**
     * Requests the images of one piece of clothing; getImgeListSuccess opens the preview.
     */
    @Override
    public void getImageListData(String id) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(id));
    }

    //保存订单
    @Override
    public void updateOrderSuccess(String tips) {
        // Refreshes the order list and then either the sales detail or the detail screen, chosen
        // by mFromSalesDetailFragment. hasChange is cleared before leaving so that no prompt
        // appears.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        if (mFromSalesDetailFragment){
            AppHolder.getEventBus().onNext(new RefreshFromSalesEvent());
        }else {
            AppHolder.getEventBus().onNext(new RefreshDetailEvent());
        }
        hasChange=false;
        onBackPressed();
    }

    //无默认配货部门
    @Override
    public void noSetDefault(String msg) {
        // Shows msg; the confirm button opens DefaultDeptFragment over the form.
        DialogUtil.getMessageDialog(getActivity(), "提示",
                msg, 0, "关闭",
                "去设置", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        //去设置默认配货部门
                        toDefaultDept();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
    }
    /**
     * Lays DefaultDeptFragment over order_new_order_frame1 like the other child screens.
     */
    private void toDefaultDept(){
        DefaultDeptFragment f = new DefaultDeptFragment();
        FragmentTransaction fragmentTransaction = this.getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        fragmentTransaction.show(f);
        fragmentTransaction.commitAllowingStateLoss();
    }
    //更新商品价格
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> map,List<FreshenClothingPriceDTO> mFreshenList) {
        // Each piece of clothing takes its refreshed price from the list, else its current price,
        // else 0, and the refreshed price is written into the DTO. Every size of every colour,
        // selected or not, gets that price as other_price, so any per-size prices are replaced. A
        // refreshed price of 30 with sizes of 2 and 1 pieces gives a subtotal of 90.
        List<SelectGoodItem> result = new ArrayList<>();
        Map<String, Double> map1 = new HashMap<>();
        List<String> deleteKeys = new ArrayList<>();
        for (FreshenClothingPriceDTO freshenClothingPriceDTO : mFreshenList) {
            map1.put(freshenClothingPriceDTO.getClothingId(), freshenClothingPriceDTO.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String key = entry.getKey();// key 商品ID
            SaleOrderClothingDTO saleOrderClothingDTO = entry.getValue();
            SelectGoodItem goodItem = SelectGoodItem.create().setClothingNo(saleOrderClothingDTO.getClothingNo())
                    .setId(saleOrderClothingDTO.getClothingId())
                    .setName(saleOrderClothingDTO.getClothingName())
                    .setPicUrl(saleOrderClothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoList = saleOrderClothingDTO.getClothingInfoDTOS();
            double allPrice = 0.0;
            double price;
            if (map1.get(key) != null) {
                price = map1.get(key);
                Double aDouble = map1.get(key);
                entry.getValue().setPrice(aDouble);
            } else if (entry.getValue().getPrice() != null) {
                price = entry.getValue().getPrice();
            }else {
                price = 0.0;
            }

            // 设置原价
            if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                // orgPrice uses the DTO price after the refresh, because entry.getValue() and
                // saleOrderClothingDTO are the same object.
                goodItem.setOldPrice(saleOrderClothingDTO.getOldPrice());
                if (saleOrderClothingDTO.getPrice()==null){
                    goodItem.setOrgPrice(null);
                }else {
                    double currentVal = saleOrderClothingDTO.getPrice();
                    if (currentVal == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                        goodItem.setOrgPrice(null);
                    } else {
                        goodItem.setOrgPrice(currentVal);
                    }
                }
            }
            for (SaleOrderClothingInfoDTO info : infoList) {

                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : info.getSizeList()) {
                        clothingChooseSizeDTO.setOther_price(price +"");
                    }
                // 有选中
                if (info.getSelectNum() != 0) {
                    info.setSelect(false);//未解锁
                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : info.getSizeList()) {
                        // 有选中
                        if (clothingChooseSizeDTO.getSelectNum() != 0) {
                            goodItem.setNum(clothingChooseSizeDTO.getSelectNum()+goodItem.getNum());
                            Sku sku=Sku.create().setSkuId(clothingChooseSizeDTO.getSkuId())
                                    .setColorId(info.getColorId()).setColorName(info.getColorName())
                                    .setCount(clothingChooseSizeDTO.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(clothingChooseSizeDTO.getSizeId())
                                    .setSizeName(clothingChooseSizeDTO.getSizeName());
                            sku.setOther_price(price+"");
                            if (mIsEditor) {
                                sku.setOutQty(clothingChooseSizeDTO.getOutQty());
                            }
                            skuList.add(sku);
                            allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                        }
                    }
                } else {
                    info.setSelect(false);
                }
            }


            if (skuList.size() > 0) {
                goodItem.setSkuList(skuList);// 放到goodItem的skuList里面
                goodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                result.add(goodItem);// 放到集合中
            } else { // 如果skuList没有选中项 remove掉这个商品
                deleteKeys.add(goodItem.getId());
            }
        }
        // Goods with no selected size are removed after the loop, as in convert.
        for (String deleteKey : deleteKeys) {
            map.remove(deleteKey);
        }
        return result;
    }

    /**
     * Goods not changed by hand (isChange false) get their default price back, and their selected
     * sizes get it as other_price. Goods that were changed keep each size's stored other_price. A
     * null price becomes 0 in the Sku, and goods without selected sizes are removed from the map.
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> result = new ArrayList<>();
        List<String> deleteKeys = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String key = entry.getKey();// key 商品ID
            SaleOrderClothingDTO saleOrderClothingDTO = entry.getValue();
            boolean aChange = saleOrderClothingDTO.isChange();//有修改过
            // 没有修改过 价格为默认价格
            SelectGoodItem goodItem = SelectGoodItem.create()
                    .setClothingNo(saleOrderClothingDTO.getClothingNo())
                    .setId(saleOrderClothingDTO.getClothingId())
                    .setName(saleOrderClothingDTO.getClothingName())
                    .setPicUrl(saleOrderClothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());

            if (!aChange)// 没有修改过
            {
                saleOrderClothingDTO.setPrice(saleOrderClothingDTO.getDefaultPrice());//没有修改过 就把默认价格给当前价格
            }
                // 设置原价
            if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                goodItem.setOldPrice(saleOrderClothingDTO.getOldPrice());
                if (saleOrderClothingDTO.getPrice()==null){
                    goodItem.setOrgPrice(null);
                }else {
                    double currentVal = saleOrderClothingDTO.getPrice();
                    if (currentVal == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                        goodItem.setOrgPrice(null);
                    } else {
                        goodItem.setOrgPrice(currentVal);
                    }
                }
            }

            double thisTotalPrice = 0.0;
            List<Sku> skuList = new ArrayList<>();
            for (SaleOrderClothingInfoDTO info : saleOrderClothingDTO.getClothingInfoDTOS()) {
                // 有选中
                if (info.getSelectNum() != 0) {
                    info.setSelect(false);
                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : info.getSizeList()) {
                        // 有选中
                        if (clothingChooseSizeDTO.getSelectNum() != 0) {
                            goodItem.setNum(clothingChooseSizeDTO.getSelectNum()+goodItem.getNum());
                            if (!aChange){
                                clothingChooseSizeDTO.setOther_price(saleOrderClothingDTO.getPrice()+"");
                            }
                            Sku sku=Sku.create().setSkuId(clothingChooseSizeDTO.getSkuId())
                                    .setColorId(info.getColorId())
                                    .setColorName(info.getColorName())
                                    .setCount(clothingChooseSizeDTO.getSelectNum())
                                    .setPrice(saleOrderClothingDTO.getPrice()==null?0.0:saleOrderClothingDTO.getPrice())
                                    .setSizeId(clothingChooseSizeDTO.getSizeId())
                                    .setSizeName(clothingChooseSizeDTO.getSizeName() );

                            if (StringUtil.isNotEmpty(clothingChooseSizeDTO.getOther_price())){
                                sku.setOther_price(clothingChooseSizeDTO.getOther_price());
                                thisTotalPrice+=StringUtil.doubleValueOf(sku.getOther_price())*sku.getCount();
                            }else {
                                thisTotalPrice+=StringUtil.doubleValueOf(sku.getPrice())*sku.getCount();
                            }


                            if (mIsEditor) {
                                sku.setOutQty(clothingChooseSizeDTO.getOutQty());
                            }
                            skuList.add(sku);
                        }
                    }
                } else {
                    info.setSelect(false);
                }
            }

            if (skuList.size() > 0) {//判断商品里是否还有选中颜色
                goodItem.setSkuList(skuList);// 放到goodItem的skuList里面
                goodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(thisTotalPrice)));
                result.add(goodItem);// 放到集合中
            } else { // 如果skuList没有选中项 remove掉这个商品
                deleteKeys.add(goodItem.getId());
            }
        }
        for (String deleteKey : deleteKeys) {
            map.remove(deleteKey);
        }
        return result;
    }

    //获取供应商列表
    @Override
    public void onSuccess(PageInfo<SupplyPageDTO> response) {
        // Each result clears the current supplier. A non-empty page replaces the drop-down data
        // and shows it; anything else hides it. mList keeps the previous page when a result is
        // empty.
        mCurrentCustomerItem = null;
        if (response!=null&&response.getList()!=null&&response.getList().size()>0){
            mList=response.getList();
            if (mList!=null&&mList.size()>0) {
                mCustomeAdapter.setNewData(mList);
            }
            if (mList!=null&&mList.size()>0)
                mCusView.setVisibility(View.VISIBLE);
            else mCusView.setVisibility(View.GONE);
        }else {
            mCusView.setVisibility(View.GONE);
        }
    }
    /**
     * Shows the failure message as a toast.
     */
    @Override
    public void onFail(String tips) {
        ToastUtils.showShort(tips);
    }

    /**
     * Printing needs the order JSON built in getDetailSuccess. Location and Bluetooth connect and
     * scan permissions are requested. Once they are granted, BlueTools is made on first use with
     * tag 7, and check starts the flow. A permanently denied permission leads to an offer to open
     * the app settings.
     */
    private void initPermission() {
        if (StringUtil.isEmpty(msgJson)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                if (blueTools==null) {
                    // Callbacks: no device or no bond opens the printer search. When Bluetooth is
                    // on, printNum comes from the print settings of this type and the first copy
                    // prints.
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
                            PrintDetailBean printData = Tools.getPrintData(printFromData.getType());
                            printNum = printData.getPrintNum();
                            blueTools.onlyPrint();
                        }
                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Each finished copy decrements printNum and prints again while it is
                            // above 0. A printNum of 2 prints twice, then the port is closed.
                            printNum--;
                            if (printNum>0) blueTools.onlyPrint();
                            if (printNum<=0){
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
        },rxPermissions,Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,Manifest.permission.BLUETOOTH_SCAN);


    }

  /**
   * Unpacks the print JSON into id, type and data for BlueSearchActivity. An empty JSON stops with
   * a toast.
   */
  private void goToBlueSearch(String s) {
    if (StringUtil.isEmpty(s)) {
      ToastUtils.showShort("数据加载失败，无法打印");
      return;
    }
    PrintFromData printFromData = JsonUtil.fromJson(s, PrintFromData.class);
    Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("comm_data", printFromData.getId());
    bundle.putInt("comm_data_2", 4);
    bundle.putInt("from_data", printFromData.getType());
    bundle.putString("print_data", printFromData.getData());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void onDestroyView() {
    // The keyboard listener is removed only if one was registered; the disconnect event is posted
    // before the view goes.
    if (keyboardToggleListener != null) {
      KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
    }
    //断开蓝牙
    AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    super.onDestroyView();
  }

  /**
   * Uses the wait dialog that blocks touches.
   */
  @Override
  public void showDialog() {
    showWaitDialogNoTouch();
  }

  /**
   * Collects the receipt views that setDetailData and setPrintData fill.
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
    mLlQk = view.findViewById(R.id.ll_qk);
    // The variable is reused for tv_kfwx, which is filled from KuaiShouAppHolder.getmKfwx();
    // tv_print_version is left unchanged.
    TextView textView = view.findViewById(R.id.tv_print_version);

    textView = view.findViewById(R.id.tv_kfwx);
    textView.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());

  }

  /**
   * Builds one ShareSaleBean per piece of clothing. Each holds its colours, each colour with a map
   * from size to quantity, plus the distinct sizes as title columns. GoodsDetailAdapter then shows
   * them with maxSize columns.
   */
  private void setDetailData(PurchaseInfoSingleDTO data){
    List<SaleOrderShowDetailClothingDTO> saleClothingList=new ArrayList<>();
    saleClothingList.addAll(data.getDetailClothingDTOList());
    List<ShareSaleBean> orderGoodsItem =new ArrayList<>();
    for(SaleOrderShowDetailClothingDTO item:saleClothingList){
      ShareSaleBean shareSaleBean=ShareSaleBean.create()
          .setName(item.getClothingName())
          .setNum(item.getClothingNo())
          .setImageUrl(item.getImageUrl())
              .setSubAmount(item.getSubAmount())
              .setSubQty(item.getSubQty())
          .setTui(item.isTui());

      List<SaleOrderDetailClothingDTO> detailClothingDTOList=item.getDetailClothingDTOList();
      List<ShareSizeName> colorNameList=new ArrayList<>();
      List<String> colorName =new ArrayList<>();
      for(SaleOrderDetailClothingDTO detailClothingDTO:detailClothingDTOList){
        // Colours are looked up by name, so rows of one colour merge into one SaleColorBean. The
        // bean's price ends up as the last row's price.
        SaleColorBean saleColorBean=shareSaleBean.getColorDetails().get(detailClothingDTO.getColorName());
        if(saleColorBean==null){
          saleColorBean=SaleColorBean.create().setColor(detailClothingDTO.getColorName());
        }
        shareSaleBean.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
        saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(),String.valueOf(detailClothingDTO.getQty()));
        shareSaleBean.putSaleColorBean(detailClothingDTO.getColorName(),saleColorBean);
        // colorName collects the distinct size names in first-seen order, and each becomes a title
        // entry.
        if(!colorName.contains(detailClothingDTO.getSizeName())){
          colorName.add(detailClothingDTO.getSizeName());
        }
      }
      for(String string:colorName){
        ShareSizeName shareSizeName=new ShareSizeName();
        shareSizeName.setTitle(true);
        shareSizeName.setName(string);
        colorNameList.add(shareSizeName);
      }
      shareSaleBean.setMaxShareSizeList(colorNameList);
      orderGoodsItem.add(shareSaleBean);
    }

    //商品每行长度
    int maxSize=0;
    // maxSize is the largest number of size columns among all goods.
    for(ShareSaleBean shareSaleBean:orderGoodsItem){
      if(maxSize<shareSaleBean.getMaxShareSizeList().size()){
        maxSize=shareSaleBean.getMaxShareSizeList().size();
      }
    }
    int dataWidth=0;
    WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;
    // Width in dp: three 80 dp columns, plus maxSize × 80 + 10 for the sizes, plus a 60 dp margin
    // unless there is exactly one size. maxSize 4 gives 240 + 330 + 60 = 630 dp in pixels. The
    // scroll view gets that width when it exceeds the screen and the screen width otherwise, so
    // the captured image holds every column.
    int margin=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60);
    int typeWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
    int nameWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
    int priceWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
    int sumWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),maxSize*80+10);
    if(maxSize==1){
      dataWidth=typeWidth*3+sumWidth;
    }else{
      dataWidth=margin+typeWidth*3+sumWidth;
    }
    LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
    if(dataWidth>width){
      linearParams.width = dataWidth;
      mNestedScrollView.setLayoutParams(linearParams);
    }else{
      linearParams.width = width;
      mNestedScrollView.setLayoutParams(linearParams);
    }

    //商品列表部分
    GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), orderGoodsItem,maxSize);
    GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter);
    mRvGoodsDetail.setLayoutManager(layoutManager);
    mRvGoodsDetail.setAdapter(goodsDetailAdapter);

    //顶部信息
    mTvOrderCusName.setText("供应商：" + data.getSupplyName());
    mTvOrderPhone.setText("联系方式：" + data.getSupplyMobile());
    mTvOrderNo.setText("单据编号：" + data.getReturnNo() + "【" + data.getShotNo() + "】");
    mTvOrderDate.setText("退货时间：" + data.getPurchaseDate());

    mTvOrderCus.setText("经  手  人：" + data.getCustomerName());

    // Pieces come from subQty and amounts from subAmount, summed over all clothing. The return
    // part stays 0 and hidden, so totalnum is the goods amount plus the extra charge.
    double xnum = 0.0;
    int xzs = 0;
    List<SaleOrderShowDetailClothingDTO> clothingDTOList = data.getDetailClothingDTOList();
    for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOList) {
      xzs += clothingDTO.getSubQty();
      xnum += clothingDTO.getSubAmount();
    }
    mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(xnum)));
    mTvXnumLabel.setText("采购：" + xzs);
    double tnum = 0.0;
    int tzs = 0;
    mTvTnumLabel.setText("退货：" + tzs);
    mTvTnumLabel.setVisibility(View.GONE);
    mTvTnum.setVisibility(View.GONE);
    mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tnum)));

    double totalnum = xnum - Math.abs(tnum) + data.getExtraAmount();
    mTvOrderGoodsHj.setVisibility(View.GONE);
    mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xnum - Math.abs(tnum)));
    // The extra-charge and order-total lines appear only for a positive extra amount.
    if (data.getExtraAmount() > 0) {
      mTvOrderFjf.setVisibility(View.VISIBLE);
      mTvOrderBdje.setVisibility(View.VISIBLE);
      mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getExtraAmount()) + "(" + data.getExtraName() + ")");
      mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(totalnum));
    } else {
      mTvOrderFjf.setVisibility(View.GONE);
      mTvOrderBdje.setVisibility(View.GONE);
    }

    mTvOrderHj.setText(xzs - tzs + "");
    mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xnum - Math.abs(tnum)));

    // The free-return line appears only when notCount is not zero.
    if (data.getNotCount() != 0) {
      mTvOrderYh.setVisibility(View.VISIBLE);
      mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getNotCount()));
    } else {
      mTvOrderYh.setText("");
      mTvOrderYh.setVisibility(View.GONE);

    }

    // Previous, current, accumulated and account balances are shown with their labels as the order
    // supplies them.
    mTvOrderCq.setText(data.getPreBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getPreBalance()));
    mTvOrderBd.setText(data.getCurrentBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentBalance()));
    mTvOrderLj.setText(data.getAddupBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getAddupBalance()));
    mTvOrderXz.setText(data.getAccountBalanceLabelName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getAccountBalance()));

    mTvOrderSend.setVisibility(View.GONE);
    if (StringUtil.isNotEmpty(data.getRemark())) {
      mTvOrderRemark.setText("备注：" + data.getRemark());
      mTvOrderRemark.setVisibility(View.VISIBLE);
    } else {
      mTvOrderRemark.setText("");
      mTvOrderRemark.setVisibility(View.GONE);

    }

    //支付部分
    if (data.getPayDTOList() != null && data.getPayDTOList().size() > 0) {
      // More than one payment shows the total actually refunded, and the payment list's flag
      // follows whether totalnum is negative. Without payments, the line reads zero as
      // not-refunded, and the debt reason fills the remark line.
      if (data.getPayDTOList().size() > 1) {
        mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getRealAmount()));
        mTvOrderSs.setVisibility(View.VISIBLE);
      } else {
        mTvOrderSs.setVisibility(View.GONE);
      }
      mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
      PayDetailAdapter priceAdapter = new PayDetailAdapter(data.getPayDTOList(), totalnum < 0, true);
      mRvPriceDetail.setAdapter(priceAdapter);
      mTvOrderWf.setVisibility(View.GONE);
      if (StringUtil.isNotEmpty(data.getPayRemark())) {
        mTvPayRemark.setText("退款备注：" + data.getPayRemark());
        mTvPayRemark.setVisibility(View.VISIBLE);
      } else {
        mTvPayRemark.setText("");
        mTvPayRemark.setVisibility(View.GONE);
      }
    } else {
      mTvOrderSs.setVisibility(View.GONE);
      mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
      PayDetailAdapter priceAdapter = new PayDetailAdapter(new ArrayList<>(), totalnum < 0);
      mRvPriceDetail.setAdapter(priceAdapter);
      mTvOrderWf.setVisibility(View.VISIBLE);
      mTvOrderWf.setText("实退金额：￥0.00(未退)");
      if (StringUtil.isNotEmpty(data.getDebtReason())) {
        mTvPayRemark.setText("退款备注：" + data.getDebtReason());
        mTvPayRemark.setVisibility(View.VISIBLE);
      } else {
        mTvPayRemark.setText("");
        mTvPayRemark.setVisibility(View.GONE);

      }
    }

    // The header and footer come from the print settings last.
    setPrintData();
  }
    /**
     * Captures the receipt layout as a bitmap on an IO thread, compresses it when it is too large,
     * saves it to the gallery, and shares the saved file back on the main thread.
     */
    private void setShareData() {
        // Returns early when there is no subscription container to hold the work.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Bitmap bitmap = Tools.getBitmapByView(mNestedScrollView);
                if (bitmap != null && bitmap.getByteCount() > 10 << 20) {//如果大于10*1024*1024,也就是10m就压缩
                    bitmap = ImageUtils.compressImage(bitmap, 10l * 1024 * 1024 );
                }
                String path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), bitmap);
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String path) throws Exception {
                hideDialog();
                //这里获取到了图片的路径开始分享
                if (StringUtil.isNotEmpty(path)) {
                    ToastUtils.showShort("图片生成成功");

                    // When the shareMutiChannel system setting is "1", a popup offers three
                    // channels. Otherwise the image goes straight to ShareSDK's Wechat platform.
                    String show = Tools.getSysSetting("shareMutiChannel");
                    if (StringUtil.isNotEmpty(show) && "1".equals(show)) {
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
                        mSharePop.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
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
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are logged and the dialog is hidden, so no share starts.
                LogUtil.e("===========RX", throwable.getMessage());
                hideDialog();
            }
        }));
    }


    /**
     * Applies the print settings of type 9: the title in fake bold and the balance block according
     * to showBalance. Header and footer depend on Tools.getPrintSys(). "" and "1" use the print
     * header and footer, "2" the person ones. "3" joins print then person with a newline, and "4"
     * joins person then print. Other values leave the texts unchanged, and a null bean changes
     * nothing.
     */
    private void setPrintData() {
        PrintDetailBean printDetailBean = Tools.getPrintData(9);
        if (printDetailBean != null) {
            mTvOrderTitle.setText(printDetailBean.getBillTitle());
            TextPaint tp = mTvOrderTitle.getPaint();
            tp.setFakeBoldText(true);
            mLlQk.setVisibility(printDetailBean.getShowBalance() == 1 ? View.VISIBLE : View.GONE);
            switch (Tools.getPrintSys()) {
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
                case "3":
                    StringBuilder headerSB = new StringBuilder();
                    StringBuilder footerSB = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        headerSB.append((printDetailBean.getPrintHeader() + "\n"));
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        headerSB.append(printDetailBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        footerSB.append(printDetailBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        footerSB.append(printDetailBean.getPersonFooter());
                    }

                    mTvOrderYm.setText(headerSB.toString());
                    mTvOrderYj.setText(footerSB.toString());
                    break;
                case "4":
                    StringBuilder headerSB2 = new StringBuilder();
                    StringBuilder footerSB2 = new StringBuilder();

                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        headerSB2.append((printDetailBean.getPersonHeader() + "\n"));
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        headerSB2.append(printDetailBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        footerSB2.append(printDetailBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter()) ) {
                        footerSB2.append(printDetailBean.getPrintFooter());
                    }

                    mTvOrderYm.setText(headerSB2.toString());
                    mTvOrderYj.setText(footerSB2.toString());
                    break;
            }
        }
    }

    /**
     * Maps defaultPrepareType. An empty value or "3" leaves both radios unchecked. "2" checks
     * outbound when the permission allows it without a tip. "1" checks not-outbound.
     */
    private void setPeiStatus() {
        if(StringUtil.isEmpty(mTpreparetype) || "3".equals(mTpreparetype)) {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(false);
        } else if("2".equals(mTpreparetype)) {
            if(Tools.checkPermissionNoTips("允许出库配货")) {
                rbSelect.setChecked(true);
            } else {
                rbSelect.setChecked(false);
            }
            rbUnselect.setChecked(false);
        } else if("1".equals(mTpreparetype)) {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(true);
        }
    }

    /**
     * Hides the drop-down and takes the first supplier in the last search whose name equals the
     * typed text exactly. When no supplier is set afterwards, the new-supplier toast is shown, and
     * for non-empty text a local supplier with no id, zero balance and type 1 is built.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (mList != null && mList.size() > 0) {
            for (SupplyPageDTO item : mList) {
                if (item.getSupplyName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    setCusData(item);
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新供应商，保存单据后将自动加入供应商管理");
            if(StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new SupplyPageDTO();
                mCurrentCustomerItem.setAccountBalance(0.0);
                mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                mCurrentCustomerItem.setAccountBalanceType(1);
                mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");
                setCusData(mCurrentCustomerItem);
            }
        }
    }
    /**
     * Restores a draft into the form. updateAll runs, with isNetData set, before the refund is
     * restored, so the recompute cannot clear it. getUnPay then draws the footers from the
     * restored refund.
     */
    public void getCacheData(SaleCacheData saleCacheData) {
        hasChange = true;
        showList = false;
        if(saleCacheData != null) {
            mSaleCacheData = saleCacheData;
            if(saleCacheData.getSupplyPageDTO() != null) {
                mCurrentCustomerItem = saleCacheData.getSupplyPageDTO();
                mEdtClientName.setText(mCurrentCustomerItem.getSupplyName());
                // Type 2 gets the held-with-supplier label, any other type the owed-to-supplier
                // label.
                if(mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("在供应商余额");
                } else {
                    tvAccountLabel.setText("欠供应商款");
                }
                if(StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
            }

            if(saleCacheData.getSaleMap() != null) {
                mSelectGoods = saleCacheData.getSaleMap();
                //将数据转换赋值
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }

            // inStatus 1 restores not-outbound and 0 restores outbound, mirroring the radio
            // listeners; no value leaves both unchecked.
            if(saleCacheData.getInStatus() != null && saleCacheData.getInStatus() == 1) {
                rbSelect.setChecked(false);
                rbUnselect.setChecked(true);
            } else if(saleCacheData.getInStatus() != null && saleCacheData.getInStatus() == 0){
                rbSelect.setChecked(true);
                rbUnselect.setChecked(false);
            } else {
                rbSelect.setChecked(false);
                rbUnselect.setChecked(false);
            }

            if(saleCacheData.getExtraEvent() != null) {
                mExtraEvent = saleCacheData.getExtraEvent();
                if(StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            } else {
                mTvExtraPrice.setVisibility(View.GONE);
            }

            if(saleCacheData.getSaleMemberListDTO() != null) {
                saleTxt.setText(saleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = saleCacheData.getSaleMemberListDTO();
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }

            setChooseGoodsVH();
            isNetData = true;
            updateAll();
            if(saleCacheData.getRemarkBean() != null) {
                mRemarkBean = saleCacheData.getRemarkBean();

                if(StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }

                // The remark's image list replaces mImgBeanList and is bound to the grid.
                mImgBeanList = mRemarkBean.getImgList();

                mImageAdapter.setNewData(mImgBeanList);
            }

            // outStatus, when present, overrides the radios set above: 0 gives not-outbound and
            // any other value gives outbound.
            if(saleCacheData.getOutStatus() != null) {
                if(saleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }

            // payStatus 0 restores not-refunded, whose listener clears any refund. payStatus 1
            // with a stored refund shows that refund's rows instead.
            if(saleCacheData.getPayStatus() != null  && saleCacheData.getPayStatus() == 0) {
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
            } else if(saleCacheData.getShopPayShopNameDTO() != null &&  saleCacheData.getPayStatus() != null  && saleCacheData.getPayStatus() == 1) {
                List<SaleOrderShopPayDTO> selPaywayPayWayList = new ArrayList<>();
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()){
                    // Rows with a zero amount are left out here, unlike in the live payment
                    // handler, which keeps them.
                    if (saleOrderShopPayDTO.getMoney() != null && saleOrderShopPayDTO.getMoney() != 0){
                        selPaywayPayWayList.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = saleCacheData.getShopPayShopNameDTO();



                mOrderPaymentAdapter.setTui(allPrice < 0d);
                mOrderPaymentAdapter.setNewData(selPaywayPayWayList);
                if (selPaywayPayWayList.size() > 0){
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                getUnPay();
                if(saleCacheData.getShopPayShopNameDTO().getMark() != null) {
                    tv_mark.setText(saleCacheData.getShopPayShopNameDTO().getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);

                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }else {
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");
                }
                if (selPaywayPayWayList.size()>=1){
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }
                // Refunded is checked last. Its listener unchecks not-refunded and clears the
                // reason.
                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mTvChangePay.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Opens the scanner in multi-scan mode, tagged 25; codes come back through the CaptureEvent
     * handler.
     */
    private void goToCapture() {
        Intent intent;
        intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 25);
        startActivity(intent);
    }


    /**
     * This callback and the remaining view callbacks below are empty on this screen; a failed
     * modify leaves the form untouched.
     */
    @Override
    public void getDetail2(StockBackSingleDTO stockBackSingleDTO) {

    }

    @Override
    public void getShareSuccess(String linkUrl) {

    }

    @Override
    public void mofifyFail(String msg) {

    }

    @Override
    public void update(Sku sku, int clothingId) {

    }
}
