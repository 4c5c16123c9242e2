/*
 * Runs the form for a new return order. Each picked style arrives as a SaleOrderClothingDTO on the
 * event bus and is stored by clothing id in mSelectGoods. convert flattens that map into
 * SelectGoodItem rows for the goods adapter, and updateAll turns the rows into the piece count,
 * the gross and net amounts and the payment footers that getUnPay draws. The customer,
 * salesperson, extra charge, added amount and payment choice also arrive over the bus, and most
 * handlers write the SaleCacheData snapshot back to preferences straight away. getDetail2,
 * getDetail3 and getDetailSuccess rebuild the same color-and-size tree from a server document
 * before converting and totalling. onClick, comfirmData and saveData gather everything into an
 * AddStockBackDTO for the presenter, whose callbacks then reset the form or resolve conflicts.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;
import android.graphics.Color;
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
import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ClearOrderDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NewBackOrderEvent;
import link.kuaishou.m.event.NewOrderEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PlgjEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SetOrderEvent;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.GoodsBackPresenter;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import androidx.fragment.app.Fragment;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.CheckTipsEvent;
import link.kuaishou.m.event.ToMainFragmentEvent;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AddStockBackDTO;
import link.kuaishou.m.saleorder.AddStockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.kuaishou.v.MainActivity;
import android.content.Intent;
import java.util.HashMap;
import link.kuaishou.m.event.OrderEnterEditPriceEvent;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.kuaishou.m.saleorder.ImgReturnBean;

// Screen for returning goods. Holds the selected-goods collections, the change check and the view creation.
/**
 * Form for entering a return order. Most edits are mirrored as JSON under the key
 * "order_back_cache", so a form that was left unexpectedly can be offered for restore when the
 * next return order starts.
 *
 * 退货单新增
 *
 * Screen for goods being returned. It keeps each chosen style in two forms, the adapter rows in
 * mSelectGoodItemList and the per-size DTOs in mSelectGoods, and saves the DTO map to
 * "order_back_cache" after each change.
 *
 * Return order screen. It keeps the selected goods, customer, payments and extras, and it
 * implements the view callbacks for loading, saving and refreshing prices.
 *
 * 退货单
 */
public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    /**
     * Id of the button behind the last save attempt, either rl_confirm or rl_caogao. comfirmData
     * stores it so that orderFail can call saveData again with the same confirm-or-draft choice
     * after the phone-conflict dialog.
     */
    private int touchId;
    /**
     * Title inside footView2, the footer with the total of several payment lines. getUnPay
     * inflates that footer once and afterwards only rewrites this text.
     */
    private TextView tvName;
    /**
     * Row holding the extra-charge and added-amount chips. updateAll shows it whenever either chip
     * is visible and hides it when both are gone.
     */
    private View mLlDiscountExtra;
    /**
     * Shows the net amount with its sign flipped, in green, as written by updateAll. The detail
     * loaders first write a raw value here, which their final updateAll call then replaces.
     */
    private TextView mTvCurrentPrice;
    /**
     * Opens ExtraFragment through onClick, which first refuses when there are no goods rows.
     */
    private TextView mTvSetExtra;

    // ====================== 数据域 ======================
    private EditText mEdtClientName;
    /**
     * Phone field. Its debounced changes are copied into the cached customer. comfirmData saves
     * directly when it is empty or exactly 11 characters long, and asks for confirmation
     * otherwise.
     */
    private EditText mEdtClientTel;
    /**
     * Drop-down of customers matching the typed name. onSuccess fills it, and a pick, a blank name
     * or chooseCus hides it again.
     */
    private RecyclerView mRvCus;
    private CommCustomeAdapter mCustomeAdapter;
    /**
     * Salesperson name. setCusData turns it red when it takes the customer's own salesperson and
     * black when the logged-in user is used; a manual pick is always black.
     */
    private TextView saleTxt;
    /**
     * Return date shown as yyyy-MM-dd. saveData parses this text with Tools.getDate, so the shown
     * text is the value that gets sent.
     */
    private TextView dateTxt;
    /**
     * Payment remark. saveData sends it as payRemark, and its parent row linearLayout is shown
     * only while a remark is set.
     */
    private TextView tv_mark;
    private EditText mEdtRemark;
    /**
     * Checked when the refund is paid through accounts. A click always opens the payment picker,
     * and checking it clears and disables the debt reason.
     */
    private RadioButton mRbYf;
    /**
     * Checked when nothing is paid now. Checking it drops mCurrentShopPay and enables the debt
     * reason, and saveData then sends notPay 1.
     */
    private RadioButton mRbWf;
    /**
     * Pair of check-in choices, shown only when the stockBackCheckIn setting is "0". Checking one
     * unchecks the other, through the listeners in onViewCreated.
     */
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    /**
     * A LinkedHashMap keeps styles in the order they were first picked, and a re-pick replaces the
     * value without moving it. Each value holds the color list with per-size counts and prices.
     * convert removes any style whose sizes all have a zero count.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>(); // 已选择的商品
    private OptionsPickerView mOptionsPickerView;
    private TimePickerView mTimePickerView;
    /**
     * Last page of customer search results. chooseCus scans it for an exact name match when the
     * user leaves the drop-down.
     */
    private List<CustomerItem> mList;
    /**
     * Extra charge from ExtraFragment, the cache or a loaded return; null means none. updateAll
     * subtracts its amount from the total, and saveData sends its amount and name.
     */
    private ExtraEvent mExtraEvent;
    /**
     * Snapshot of the previous customer's category id, customer id and fixed price. setCusData
     * compares the new customer with it to decide on the price-refresh prompt and then overwrites
     * it. clearData sets it back to null.
     */
    private CustomerItem mLastCus ;
    private View mLlOwe;
    /**
     * Check-in choice row. NewOrderEvent and getCacheData show it only when the stockBackCheckIn
     * system setting equals "0".
     */
    private View mLlInView;
    /**
     * Chips for the extra charge and the added return amount. Tapping a chip's clear icon drops
     * the value, updates the cache and recomputes the totals.
     */
    private ClearTextView mTvExtraPrice, mTvDiscountPrice;
    /**
     * Container of the customer drop-down. Touching it runs chooseCus.
     */
    private View mCusView;
    private TextView tvUnpayName;
    /**
     * Hint shown when no payment is chosen. getUnPay, getNOPay and clearData show it whenever they
     * hide the payment rows.
     */
    private TextView tvPaymentHint;
    private RecyclerView mRecyclerView;
    /**
     * When true, saveData sends a modification with orderId as backId instead of a new return
     * order. clearData sets it back to false.
     */
    private boolean iscontinue;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    private RecyclerView payRecyclerView;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    /**
     * True while the refresh-price dialog from changeGoodsPrice or changeGoodsPrice2 is open. The
     * touch listeners on fl_touch_other2 and fl_fun return it, so taps on the form are consumed
     * until the user answers.
     */
    private boolean isChange;
    /**
     * Added return amount, zero when none. updateAll adds it to the net total after the extra
     * charge is subtracted, and saveData sends it as derateAmount.
     */
    private double mDiscountPrice;
    /**
     * Gross goods total before the extra charge and added amount. onClick refuses an extra charge
     * above it, and it is the base passed to ExtraFragment and DiscountFragment.
     */
    private double mSalePrice; //销售金额
    /**
     * Rows shown by the goods adapter. The adapter holds this same list instance, so refreshes
     * must clear and refill it rather than assign a new list.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private TextView mTvOwePrice;
    private ClearTextView clearEditText;
    private TextView mTvOweLabel;
    private TextView tvAccountLabel;
    private TextView mTvAccountBalance;
    /**
     * Set true just before updateAll when goods come from a server document, a copy or the cache,
     * so the change in totals does not wipe the restored payment. updateAll sets it back to false
     * on exit, so it covers exactly one call.
     */
    private boolean isNetData;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private TextView mTvChangePay;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private LinearLayout linearLayout;
    private TextView tvUnpay;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private TextView tvUnPayName;
    /**
     * Shows the pack breakdown next to the piece count, for example "(2包+3)", or nothing when no
     * packed size is chosen.
     */
    private TextView mTvBNum;
    /**
     * Personal setting read on SetOrderEvent. When it is empty or "1", confirming needs either the
     * paid or the unpaid radio checked.
     */
    private String mMustPay;
    /**
     * Customer category id sent with scans, price refreshes and saves. The empty string means no
     * category, and saveData then leaves the field out.
     */
    private String mCateId;
    /**
     * footView carries the remaining balance or debt; getUnPay inflates it lazily and reuses it.
     * fullLine is the divider shown above the payment remark.
     */
    private View footView, fullLine;
    /**
     * footView1 shows the getMljr amount and footView2 the total of several payment lines.
     * getUnPay inflates each once and reuses it.
     */
    private View footView1, footView2;
    /**
     * Piece count from the last updateAll, with packs expanded. It is passed to DiscountFragment.
     */
    private int mSaleNum; //销售数量
    /**
     * Selected payment lines, with their total and getMljr amount. It is null when nothing is
     * paid, and updateAll sets it to null when the totals change outside a load.
     */
    private ShopPayShopNameDTO mCurrentShopPay;//退款金额
    /**
     * Customer the return belongs to. It can be a placeholder without an id for a customer typed
     * in by name, and several search and clear paths set it to null.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Salesperson, sent as customerId by saveData. It defaults to the logged-in user.
     */
    private SaleMemberListDTO mCurrentSale;
    /**
     * Snapshot stored as JSON under "order_back_cache". It is null until NewBackOrderEvent,
     * clearData or a loader creates one, so every write checks it first.
     */
    private SaleCacheData mSaleCacheData;
    private TextView mTvCsrCate;
    /**
     * Debt reason. It can be edited only while unpaid is checked, and saveData sends it only in
     * that case.
     */
    private TextView mDebtReasonTv;
    /**
     * Id of the order copied in by ToCopyBackEvent. saveData sends it as orderId, and clearData
     * empties it.
     */
    private String mDeleteOrderId;
    /**
     * Passed to the goods pickers as from_order_detail. The three detail loaders set it and
     * clearData clears it.
     */
    private boolean mFromDetail; //是否是从订单详情跳转的
    /**
     * Set by the copy handlers so that the next NewBackOrderEvent skips the restore prompt. That
     * handler resets it on either branch, so the skip lasts for one event.
     */
    private boolean mFromCopyData;
    /**
     * Result of setCusData's comparison with mLastCus. changeGoodsPrice offers the refresh only
     * when it is true.
     */
    private boolean mShowTips;
    /**
     * System setting read on SetOrderEvent. "1" makes setCusData use the customer's own
     * salesperson whenever the customer has one.
     */
    private String mDefaultcustomersaler;
    /**
     * Client-side order number, the current time in milliseconds as text. setAppOrderNo
     * regenerates it for every new or cleared form.
     */
    private String mAppOrderNo;
    /**
     * Set by goods picks, customer choices, the cache restore and the loaders; only clearData
     * resets it.
     */
    private boolean hasChange;//是否有更改设置
    private String mSystem_showorgprice; // 1：显示原价
    /**
     * stockBackCheckIn system setting. The value "0" shows the check-in choice.
     */
    private String mSystem_stockbackcheckin;
    /**
     * Compared with the id on ClearDataEvent, and used as backId when saveData modifies an order.
     */
    private String orderId;
    /**
     * Piece count from the last updateAll. The next call keeps a copy of it to tell whether the
     * totals changed.
     */
    int allNum = 0;
    /**
     * Net return amount after the extra charge and added amount, passed through Tools.getNumber in
     * updateAll. It is a boxed Double read by goToPay and getUnPay, and sent as realAmount by
     * saveData.
     */
    Double allPrice = 0.0;
    /**
     * Whether edits to the name field may start a customer search. Focus on the field sets it
     * true. Loaders and bus handlers set it false before they write the name, so their text
     * changes do not search.
     */
    boolean showList = true;
    /**
     * While true, leaving the name field turns typed text into a placeholder customer, or clears
     * the id when the name is blank. Only tapping tv_choose_cus sets it false, just before the
     * customer manager opens.
     */
    private boolean noSelect = true;

    /**
     * Reports hasChange, so a caller can ask whether the form holds edits. It stays true from the
     * first pick, customer choice or load until clearData.
     */
    public boolean ChangeFunc() {
        if (hasChange) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not resolved
        // against a container.
        View view = inflater.inflate(R.layout.goods_back_fragment, null);
        isRoot = true;
        return view;
    }

    /**
     * Wires every view, both adapters and all event-bus subscriptions. Each subscription is added
     * to mMainSubscription, held by BaseFragment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created before any of the listeners below can call it.
        mIAddSaleOrderPresenter = new GoodsBackPresenter(this);

        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        tvAccountLabel = xFindViewById(R.id.textView13);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);

        mEdtClientName = xFindViewById(R.id.order_add__name);
        mEdtClientTel = xFindViewById(R.id.mine_add_goods_name);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvBNum = xFindViewById(R.id.tv_b_num);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = xFindViewById(R.id.textView25);
        mEdtRemark = xFindViewById(R.id.order_);
        mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);
        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);
        fullLine = xFindViewById(R.id.full_line);

        // The suggestion adapter starts empty; onSuccess fills it with search results.
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        //初始化商品
        mOrderSelectGoodAdapter = new GoodsBackAdapter(mSelectGoodItemList, this, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        //网格布局管理器（未使用）
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        //筛选收款方式对应所选项目
        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A new form defaults to today's date. The save path may ask again if the shown date is
        // not today.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        mLlInView = xFindViewById(R.id.ll_in_view);
        mRbInSelect = xFindViewById(R.id.rb_in_select);
        mRbInUnselect = xFindViewById(R.id.rb_in_unselect);
        // Same tv_csr_cate view as mTvCsrCate, held here as a ClearTextView for its clear icon and
        // clear listener.
        clearEditText = xFindViewById(R.id.tv_csr_cate);
        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);
        // A long press on scan asks for a fast-blue connection tagged FASTBLUE_THD. The
        // FastBlueSuccessEvent handler below accepts only that tag, so results meant for other
        // screens are ignored.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_THD));
                return true;
            }
        });


        // Clearing the extra-charge chip forgets the charge, saves the cache without it and
        // recomputes, so the net amount rises by the former charge.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                if (mSaleCacheData != null) {
                    mSaleCacheData.setExtraEvent(null);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        });

        // Clearing the added-amount chip zeroes mDiscountPrice, saves an empty derate amount and
        // recomputes the totals.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                if (mSaleCacheData != null) {
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        });

        // Clearing the category empties mCateId in memory and in the cached customer.
        // changeGoodsPrice2 then offers to reprice any rows already chosen.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    mSaleCacheData.getCustomerItem().setCategoryId("");
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                changeGoodsPrice2();
            }
        });


        // The logged-in user is the default salesperson until a customer or the salesperson picker
        // changes it.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // Every bus handler here checks a from-view tag, because these event types are shared with
        // other screens. This screen only acts on tag 2, and on FASTBLUE_THD for the fast-blue round trip.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            // Shows the charge as "￥amount(name)", or as "￥amount" when no name is given, then
            // updateAll subtracts it from the total.
            if (extraEvent.getFrom_view() == 2) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setExtraEvent(extraEvent);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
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

        //加价减价
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent -> {
            // A non-empty amount is parsed and shown with the (加退额) suffix. An empty amount
            // removes the chip and its cached value. Either way updateAll recomputes the total.
            if (discountEvent.getFrom_view() == 2) {
                if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                    mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(加退额)");
                } else {
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setDerateAmount("");
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
                updateAll();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            // Result of the payment picker. The cache stores the whole selection with payStatus 1,
            // but the adapter lists only lines whose money is not null.
            if (shopPayShopNameDTO.getFrom_view() == 2) {//选择账户
                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                List<SaleOrderShopPayDTO> list1 = new ArrayList<>();
                for (SaleOrderShopPayDTO dto : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    if (dto.getMoney() != null) {
                        list1.add(dto);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                mOrderPaymentAdapter.setNewData(list1);
                // The change-payment button appears only when the paid radio is checked. The same
                // test recurs after the remark block, because that block can show the remark row
                // for an empty list too.
                if (list1.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }
                // getUnPay rebuilds the footers from the new mCurrentShopPay before the remark row
                // is handled.
                getUnPay();
                // Any non-null remark, even an empty one, shows the remark row and its divider.
                if (mCurrentShopPay.getMark() != null) {
                    tv_mark.setText(mCurrentShopPay.getMark());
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
                if (list1.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }
            }
        }));

        // Both radios are looked up here; the listeners registered below give them their behavior.
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);

        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        xFindViewById(R.id.tv_set_discount).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);

        xFindViewById(R.id.order_select_date1).setOnClickListener(this); //选择时间
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);//选择员工
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);      //下单
        xFindViewById(R.id.rl_caogao).setOnClickListener(this);
        xFindViewById(R.id.tv_choose_cus).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);

        // Checking "in stock" needs the 允许退货入库 permission, and without it the button unchecks
        // itself. The cache stores inStatus 0 for this choice and 1 for the other, and
        // getCacheData reads them back the same way.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!Tools.checkPermission("允许退货入库")) {
                        mRbInSelect.setChecked(false);
                    } else {
                        mRbInUnselect.setChecked(false);
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setInStatus(0);
                            SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }
            }
        });
        // Checking "not in stock" needs no permission. It unchecks the other option and caches
        // inStatus 1.
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbInSelect.setChecked(false);
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setInStatus(1);
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });

        // Each tap on the paid radio opens the payment picker, even when it is already checked;
        // rapid repeat taps are ignored.
        mRbYf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                goToPay();

            }
        });

        // Checking unpaid drops any payment selection, frees the debt reason and caches payStatus
        // 0 with no payment. getUnPay then shows only the remaining-balance footer.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();
                }

            }
        });
        // Checking paid unchecks unpaid and empties and locks the debt reason, because saveData
        // sends a debt reason only for unpaid returns.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }
            }
        });

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {//添加商品
            if (saleOrderClothingDTO.getFrom_view() == 2) {
                // A pick that came from scanning reopens the scanner at once, so scanning can
                // continue while the pick is applied below.
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }

                hasChange = true;
                // A style whose total selection is zero is dropped. Any other pick replaces the
                // earlier entry for the same clothing id and keeps its place in the map.
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                // Rows are rebuilt from the map before totalling, and convert may also prune
                // styles with no counted size.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {//选择业务员
            // Result of the salesperson picker. The name is shown in black because the user chose
            // it, unlike the red customer default.
            if (saleMemberListDTO.getFrom_view() == 2) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            // Only a clear request for this form's own order id resets the form.
            if (clearDataEvent.getOrderId().equals(orderId)) {
                clearData();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            // Result from the customer manager. showList is set false before the name is written,
            // so the text-change search stays off. setCusData then updates the balances,
            // salesperson and refresh prompt.
            if (customerItem.getFrom_view() == 2) {
                showList = false;
                hasChange = true;
                noSelect = true;
                mCurrentCustomerItem = customerItem;
                mEdtClientName.setText(customerItem.getCsrCustomerName());
                mEdtClientName.clearFocus();
                if (StringUtil.isNotEmpty(customerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(customerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                setCusData(mCurrentCustomerItem);

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent -> {
            // Puts focus back on the name field with noSelect on, so leaving the field again runs
            // the new-customer logic.
            if (focusResEvent.getFromView() == 2) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            // The editor sends back the whole map. mSelectGoods is replaced by that map object,
            // and the rows are rebuilt from it.
            if (goodsEditorEvent.getFrom_view() == 2) {
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));

        //扫描二维码
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            // A scanned code is looked up with the current category and the customer id, which is
            // empty when no customer is set. The presenter answers through getGoodsDataSuccess.
            if (captureEvent.getFrom_view() == 2) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), true);
            }
        }));
        //快蓝
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(event -> {
            // Same lookup for a fast-blue scan result. The presenter's second argument is false
            // here and true for camera scans.
            if (event.getFromView() == Constant.FASTBLUE_THD) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(event.getContent()).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), false);
            }

        }));
        // Any refresh request resets this form, including the ones posted by addDataSuccess and
        // modifySuccess.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(event -> {
            clearData();
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearOrderDataEvent.class).subscribe(event -> {
            // Only type 1 clears here. addDataSuccess and modifySuccess post type 0, which this
            // handler ignores.
            if (event.getType() == 1) {
                clearData();
            }
        }));

        //批量改价
        mMainSubscription.add(AppHolder.getEventBus().ofType(PlgjEvent.class).subscribe(plgjEvent -> {
            // Needs at least one style. Each style's new price is computed from its oldPrice, not
            // from its current price, so repeated batches do not stack.
            if (plgjEvent.getOrder() == 1) {
                if (mSelectGoods.size() == 0) {
                    ToastUtils.showShort("请先选择商品");
                    return;
                }
                DialogUtil.plgjDialog(getActivity(), "", new DialogUtil.OnPlClickListener() {
                    @Override
                    public boolean onClickSure(int type, String edtStr) {//1为减价，否则为加价
                        if (StringUtil.isNotEmpty(edtStr)) {//类型转化
                            double price = Double.valueOf(edtStr);
                            // Subtraction is capped by the smallest oldPrice. With oldPrices 50
                            // and 80, subtracting 60 is refused with a limit of 50; subtracting 20
                            // sets the prices to 30 and 60.
                            if (type == 1) {
                                double minPrice = Double.MAX_VALUE;
                                for (SaleOrderClothingDTO dto : mSelectGoods.values()) {
                                    if (Double.valueOf(dto.getOldPrice()) < minPrice) {
                                        minPrice = Double.valueOf(dto.getOldPrice());
                                    }
                                }
                                if (price > minPrice) {
                                    ToastUtils.showShort("最多只能减去" + Tools.getPointStr(minPrice) + "元");
                                    return false;
                                }
                            }
                            // The new price goes onto the style and onto every size's other_price,
                            // counted or not, because convert and updateAll prefer other_price
                            // when it is set.
                            for (SaleOrderClothingDTO dto : mSelectGoods.values()) {
                                double curPrice;
                                if (type == 1) {
                                    curPrice = Double.valueOf(dto.getOldPrice()) - price;
                                } else {
                                    curPrice = Double.valueOf(dto.getOldPrice()) + price;
                                }
                                dto.setPrice(curPrice);
                                for (SaleOrderClothingInfoDTO dto2 : dto.getClothingInfoDTOS()) {
                                    for (ClothingChooseSizeDTO dto3 : dto2.getSizeList()) {
                                        dto3.setOther_price("" + curPrice);
                                    }
                                }
                            }
                            mSelectGoodItemList.clear();
                            mSelectGoodItemList.addAll(convert(mSelectGoods));
                            mOrderSelectGoodAdapter.notifyDataSetChanged();
                            // The map goes into the cache only when rows remain, but the cache is
                            // saved in either case.
                            if (mSaleCacheData != null) {
                                if (mSelectGoodItemList.size() > 0) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                }
                                SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                            }
                            updateAll();
                        }
                        // The callback returns false only for a subtraction above the limit.
                        // Anything else returns true, empty input included.
                        return true;
                    }
                });
            }
        }));

        //复制单据
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderDetailDTO.class).subscribe(result -> {
            // A sales order to copy into this return. With isFromCg only its id is used, so the
            // presenter fetches it first; otherwise getDetail2 loads it directly.
            if (result.getEventType() != null && result.getEventType() == 2) {
                mFromCopyData = true;
                if (result.isFromCg()) {
                    OrderIdForm orderIdForm = new OrderIdForm();
                    orderIdForm.setOrderId(result.getOrderId());
                    mIAddSaleOrderPresenter.getSaleData(orderIdForm);
                } else {
                    getDetail2(result);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(StockBackSingleDTO.class).subscribe(result -> {
            // A return order to copy. With isFromCg it is fetched by backId first; otherwise
            // getDetailSuccess loads it directly.
            if (result.getEventType() != null && result.getEventType() == 2) {
                mFromCopyData = true;
                if (result.isFromCg()) {
                    OrderIdForm orderIdForm = new OrderIdForm();
                    orderIdForm.setBackId(result.getBackId());
                    mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
                } else {
                    getDetailSuccess(result);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(StockOutSingleDTO.class).subscribe(result -> {
            // A stock-out document to copy, marked with event type 3 rather than 2.
            if (result.getEventType() != null && result.getEventType() == 3) {
                mFromCopyData = true;
                getDetail3(result);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(payEvent -> {
            // Acts only when no payment is chosen: both radios are unchecked and the payment area
            // keeps just its hint.
            if (payEvent.getFrom_view() == 2 && mCurrentShopPay == null) {
                mRbWf.setChecked(false);
                mRbYf.setChecked(false);
                getNOPay();
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SetOrderEvent.class).subscribe(payEvent -> {
            // Reloads mMustPay and the default-salesperson setting when settings change.
            if (KuaiShouAppHolder.getsPeronSettingList() != null) {
                mMustPay = Tools.getPersonSetting("mustPay");
                mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(ToCopyBackEvent.class).subscribe(copyBackEvent -> {

            // The copy starts from a cleared form. clearData also leaves a fresh cache object, so
            // the cache writes further down have a target even without customer JSON.
            clearData();
            if (StringUtil.isNotEmpty(copyBackEvent.getCusJson())) {
                mSaleCacheData = new SaleCacheData();
                showList = false;
                mCurrentCustomerItem = JsonUtil.fromJson(copyBackEvent.getCusJson(), CustomerItem.class);
                // A category on the copied customer is also put into mLastCus, so the next
                // customer change is compared against it.
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCategoryId())) {
                    mLastCus = new CustomerItem();
                    mLastCus.setCategoryId(mCurrentCustomerItem.getCategoryId());
                    mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                    mCateId = mCurrentCustomerItem.getCategoryId();
                    mTvCsrCate.setText(mCurrentCustomerItem.getCsrCustomerCategoryName());
                    clearEditText.setClearIconVisible (false);
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // Balance type 2 is labelled 此前余额 in orange; any other type is labelled 此前欠款 in
                // red.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }

                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
                // The balance row below the goods is shown only for a positive balance.
                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }

            }
            if (StringUtil.isNotEmpty(copyBackEvent.getOrderId())) {
                this.mDeleteOrderId = copyBackEvent.getOrderId();
            }

            // The copied map is used as given. isNetData keeps updateAll from clearing the payment
            // restored just after.
            mSelectGoods = copyBackEvent.getGoodsData();
            mSelectGoodItemList.addAll(convert(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            isNetData = true;
            mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
            mSaleCacheData.setSaleMap(mSelectGoods);
            updateAll();
            // Event payStatus 1 means unpaid and becomes cache payStatus 0. payStatus 2 restores
            // the payment from JSON, tags it 2 and posts it, so the ShopPayShopNameDTO handler
            // above draws it.
            if (copyBackEvent.getPayStatus() == 1) {
                mRbWf.setChecked(true);
                mSaleCacheData.setPayStatus(0);
                mSaleCacheData.setShopPayShopNameDTO(null);
                if (StringUtil.isNotEmpty(copyBackEvent.getDereson())) {
                    mDebtReasonTv.setText(copyBackEvent.getDereson());
                }
            } else if (copyBackEvent.getPayStatus() == 2) {
                mRbYf.setChecked(true);
                mCurrentShopPay = JsonUtil.fromJson(copyBackEvent.getPayJson(), ShopPayShopNameDTO.class);
                mCurrentShopPay.setFrom_view(2);
                mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
                mSaleCacheData.setPayStatus(1);
                AppHolder.getEventBus().onNext(mCurrentShopPay);
            }
            SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
        }));
        // Tapping a suggestion binds that customer, writes its name and phone, and hides the
        // drop-down.
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerItem customerItem = mCustomeAdapter.getData().get(position);
                hasChange = true;
                mCurrentCustomerItem = customerItem;
                setCusData(mCurrentCustomerItem);
                mEdtClientName.clearFocus();
                mEdtClientName.setText(customerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(customerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(customerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                mCusView.setVisibility(View.GONE);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Leaving the name field acts only while noSelect is on. Text with no bound customer
        // becomes a placeholder customer with balance 0.00 and type 1. A blank name keeps or
        // creates an item and clears its id.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showList = hasFocus;
                if (!hasFocus && noSelect) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                        if (mCurrentCustomerItem == null) {
                            mCurrentCustomerItem = new CustomerItem();
                        }
                        mCurrentCustomerItem.setCsrCustomerId("");
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    }
                }
            }

        });
        // skip(1) drops the value RxTextView emits on subscription, and the 250 ms debounce
        // searches only after typing pauses. A blank name clears the category, customer and
        // balance row. Other text starts a search only while showList allows it.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName).skip(1).debounce(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence stringStringPair) throws Exception {
                if (StringUtil.isEmpty(stringStringPair)) {
                    mCateId = "";
                    mTvCsrCate.setText("");
                    mCurrentCustomerItem = null;
                    mLlOwe.setVisibility(View.GONE);
                }
                if (StringUtil.isNotEmpty(stringStringPair) && showList) {
                    mCurrentCustomerItem = null;
                    mIAddSaleOrderPresenter.getData(stringStringPair.toString(), 1, 60);
                } else {
                    mCusView.setVisibility(View.GONE);
                }
            }
        }));
        //触摸除输入框之外部分
        xFindViewById(R.id.fl_touch_other2).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.fl_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        // Any touch on the drop-down background resolves the typed name through chooseCus and is
        // consumed.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });

        // Phone edits reach the cache 500 ms after typing stops, and only when a cached customer
        // exists.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientTel).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence stringStringPair) throws Exception {
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    if (StringUtil.isNotEmpty(stringStringPair)) {
                        mSaleCacheData.getCustomerItem().setCsrCustomerTel(stringStringPair.toString());
                    } else {
                        mSaleCacheData.getCustomerItem().setCsrCustomerTel("");
                    }
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }));

        // Remark edits are cached the same way, as an empty string for a blank remark.
        mMainSubscription.add(RxTextView.textChanges(mEdtRemark).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence stringStringPair) throws Exception {
                if (mSaleCacheData != null) {
                    RemarkBean remarkBean = new RemarkBean();
                    remarkBean.setRemark(StringUtil.isNotEmpty(stringStringPair) ? stringStringPair.toString() : "");
                    mSaleCacheData.setRemarkBean(remarkBean);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }));

        //new single order
        mMainSubscription.add(AppHolder.getEventBus().ofType(NewOrderEvent.class).subscribe(new Consumer<NewOrderEvent>() {
            @Override
            public void accept(NewOrderEvent newOrderEvent) {
                // Prepares a fresh form: default salesperson, a new order number and today's date,
                // then the check-in and original-price settings are read again.
                if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                    saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                    mCurrentSale = new SaleMemberListDTO();
                    mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                    mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                }
                setAppOrderNo();
                if (dateTxt != null) {
                    dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                }
                mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
                // With stockBackCheckIn "0" the check-in row is shown with neither option checked,
                // so the confirm path demands a choice.
                if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin)) {
                    mRbInSelect.setChecked(false);
                    mRbInUnselect.setChecked(false);
                    mLlInView.setVisibility(View.VISIBLE);
                } else {
                    mLlInView.setVisibility(View.GONE);
                }

                mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
                if (mOrderSelectGoodAdapter != null) {
                    mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
                }
            }
        }));
        //新建退货单时检查并恢复缓存单据
        mMainSubscription.add(AppHolder.getEventBus().ofType(NewBackOrderEvent.class).subscribe(new Consumer<NewBackOrderEvent>() {
            @Override
            public void accept(NewBackOrderEvent newOrderEvent) {
                setAppOrderNo();
                // After a copy the restore prompt is skipped once. Otherwise a cache with goods in
                // its sale map or back map is offered for restore.
                if (!mFromCopyData) {
                    LogUtil.e("============shoudao", "222");
                    String cache = SPUtil.getString("order_back_cache");
                    if (StringUtil.isNotEmpty(cache)) {
                        SaleCacheData saleCacheData = JsonUtil.fromJson(cache, SaleCacheData.class);
                        if (saleCacheData != null && (saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0
                                || saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0)) {
                            // The positive button restores the cached form. The other starts a new
                            // cache and empties the stored JSON.
                            DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    getCacheData(saleCacheData);
                                }

                                @Override
                                public void onClickCancel() {
                                    mSaleCacheData = new SaleCacheData();
                                    SPUtil.saveString("order_back_cache", "");
                                }
                            });
                        } else {
                            mSaleCacheData = new SaleCacheData();
                            SPUtil.saveString("order_back_cache", "");
                        }
                    } else {
                        mSaleCacheData = new SaleCacheData();
                        SPUtil.saveString("order_back_cache", "");
                    }
                    mFromCopyData = false;
                } else {
                    mFromCopyData = false;
                }
            }
        }));
    }


    /**
     * Opens the payment picker with the current selection, the net amount, the piece count and the
     * customer's balance type and balance, or type 1 and "0.00" without a customer. The
     * ShopPayShopNameDTO handler above accepts results tagged 2.
     */
    private void goToPay() {
        Fragment fragment = new SelectPaymentFragment();
        Bundle data = new Bundle();
        data.putInt("from_view", 2);
        data.putSerializable("comm_data", mCurrentShopPay);
        data.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        if (null != mCurrentCustomerItem) {
            data.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            data.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            data.putInt("csr_account_type", 1);
            data.putString("csr_account", "0.00");
        }
        data.putInt("order_num", allNum);
        fragment.setArguments(data);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Applies a chosen customer: salesperson, refresh prompt, category, balance labels, cache and
     * payment footers. mLastCus must be compared before it is overwritten, so the blocks have to
     * run in this order.
     */
    private void setCusData(CustomerItem customerItem) {
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        // With defaultCustomerSaler "1" and a salesperson on the customer, that salesperson is
        // shown in red and copied into mCurrentSale. Otherwise the logged-in user becomes the
        // salesperson again.
        if ("1".equals(mDefaultcustomersaler) && customerItem != null && StringUtil.isNotEmpty(customerItem.getCustomerId())) {
            saleTxt.setText(customerItem.getCustomerName());
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));
            if (mCurrentSale != null) {
                mCurrentSale.setCustomerId(customerItem.getCustomerId());
                mCurrentSale.setCustomerName(customerItem.getCustomerName());
            }

        } else {
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                mCurrentSale = new SaleMemberListDTO();
                mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            }

        }
        mShowTips = false;
        // Any change of category raises the prompt. No category before and "A" now sets it true;
        // "A" both times leaves it false.
        if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customerItem.getCategoryId())) {
            mShowTips = false;
        } else if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customerItem.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customerItem.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customerItem.getCategoryId())) {
            if (mLastCus.getCategoryId().equals(customerItem.getCategoryId())) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        // When the category is unchanged, a different fixed price, compared with ==, also raises
        // the prompt.
        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == customerItem.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }

        if (!mShowTips) {
            // With lastPrice "1", a different customer id raises the prompt as well. An id present
            // before and blank now falls into the last branch, which also raises it.
            String lastPrice = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(lastPrice) && "1".equals(lastPrice)) {
                if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isEmpty(customerItem.getCsrCustomerId())) {
                    mShowTips = false;
                } else if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customerItem.getCsrCustomerId())) {
                    mShowTips = true;
                } else if (StringUtil.isNotEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customerItem.getCsrCustomerId())) {
                    if (mLastCus.getCsrCustomerId().equals(customerItem.getCsrCustomerId())) {
                        mShowTips = false;
                    } else {
                        mShowTips = true;
                    }
                } else {
                    mShowTips = true;
                }
            }
        }


        // The snapshot is taken after all comparisons, so the next customer is compared with this
        // one.
        mLastCus.setCategoryId(customerItem.getCategoryId());
        mLastCus.setCsrCustomerId(customerItem.getCsrCustomerId());
        mLastCus.setFixedPrice(customerItem.getFixedPrice());
        if (StringUtil.isNotEmpty(customerItem.getCategoryId())) {

            mCateId = customerItem.getCategoryId();
            mTvCsrCate.setText(customerItem.getCsrCustomerCategoryName());

            // Hides the category clear icon for an existing customer; onClick also lets only new
            // customers pick a category.
            if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }
        if (StringUtil.isNotEmpty(customerItem.getAccountBalanceLabelName())) {
            tvAccountLabel.setText(customerItem.getAccountBalanceLabelName());
        } else {
            tvAccountLabel.setText("此前欠款");
        }
        if (customerItem.getAccountBalanceType() == 2) {
            mTvOweLabel.setText("此前余额: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            mTvOweLabel.setText("此前欠款: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
        }

        if (StringUtil.isNotEmpty(customerItem.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(customerItem.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // The balance is read from mCurrentCustomerItem; every caller sets that field to the same
        // customer before calling. A positive balance also shows the row below the goods.
        if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                mLlOwe.setVisibility(View.VISIBLE);
                mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            } else {
                mLlOwe.setVisibility(View.GONE);
            }
        } else {
            mTvAccountBalance.setText("￥0.00");
            mLlOwe.setVisibility(View.GONE);
        }
        // The current category is written into the customer before caching, so a restore brings it
        // back.
        if (customerItem != null && mSaleCacheData != null) {
            if (StringUtil.isNotEmpty(mCateId)) {
                customerItem.setCategoryId(mCateId);
                customerItem.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
            }
            mSaleCacheData.setCustomerItem(customerItem);
            SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
        }
        if (null != mCurrentSale) {
            if (null != mSaleCacheData) {
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        // The prompt runs before the footer is rebuilt. footView is removed first, and getUnPay
        // then removes all footers and adds back only those that apply.
        changeGoodsPrice();
        if (null != footView) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    private void changeGoodsPrice() {
        // Offers a refresh only when rows exist and mShowTips is set. isChange blocks form touches
        // until one of the two buttons is tapped.
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户重新做了选择，是否需要重新刷新明细价格等信息？", 0, "保留当前", "刷新价格",
                    false, new DialogUtil.OnClickListener() {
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

    private void refreshPrice() {
        // Sends every selected clothing id with the customer id, empty for a new customer, and the
        // category only when set. The presenter answers through refreshCsrSuccess.
        List<String> clothingIdList = new ArrayList(mSelectGoods.keySet());
        FreshenForm freshenForm = new FreshenForm();
        freshenForm.setClothingIdList(clothingIdList);
        if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            freshenForm.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            freshenForm.setCsrCustomerId("");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            freshenForm.setCategoryId(mCateId);
        }

        mIAddSaleOrderPresenter.refreshCsrPrice(freshenForm);
    }

    private void getUnPay() {
        // Rebuilds the payment footers from scratch. With a payment it sums the non-null lines,
        // adds a total footer for several lines and one for a positive getMljr amount, then the
        // remaining balance or debt. Without one it clears the list and shows the unpaid footer or
        // the hint.
        if (null != mOrderPaymentAdapter) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (null != mCurrentShopPay && null != mCurrentShopPay.getSaleOrderShopPayDTOS()) {
            List<SaleOrderShopPayDTO> moneyList = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double d = 0;
            List<SaleOrderShopPayDTO> dataList = new ArrayList<>();
            for (SaleOrderShopPayDTO saleOrderShopPayDTO : moneyList) {
                if (null != saleOrderShopPayDTO.getMoney()) {
                    d = d + saleOrderShopPayDTO.getMoney();
                    dataList.add(saleOrderShopPayDTO);
                }
            }
            if (dataList.size() > 1) {
                if (null == footView2) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    tvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                tvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            if (mCurrentShopPay.getMljr() > 0) {

                if (null == footView1) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    tvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                tvUnpayName.setText("免退金额");
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            if (null == footView) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);

                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            if (null != mCurrentCustomerItem) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    // For balance type 2, the balance plus the net amount minus the getMljr amount
                    // is compared with the paid sum. Balance 100, net 50, getMljr 0 and paid 30
                    // give 150 > 30, shown as 剩余余额 120.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() > d) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() - d));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(d - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }

                } else {
                    // Other balance types count the balance as debt. Balance 100, paid 30, net 50
                    // and getMljr 0 give 130 > 50, shown as 剩余欠款 80.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + d > allPrice - mCurrentShopPay.getMljr()) {//应收减去免收金额，预交大于
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + d - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - d));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }

            } else {
                // Without a customer, the net amount after the getMljr amount is compared with the
                // paid sum alone; net 50 and paid 30 show 剩余余额 20.
                if (allPrice - mCurrentShopPay.getMljr() > d) {
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - d));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(d - allPrice + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            if (null != mOrderPaymentAdapter) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // Without a payment, the unpaid radio decides: checked shows a footer built from the
            // balance and net amount, otherwise only the hint is shown.
            if (mRbWf.isChecked()) {


                if (null == footView) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);

                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }

                if (null != mCurrentCustomerItem) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() + allPrice.doubleValue()));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        // A debt balance of 100 against net 40 shows 剩余欠款 60; against net 140 it
                        // shows 剩余余额 40.
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > allPrice) {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() - allPrice.doubleValue()));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice.doubleValue() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue()));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice.doubleValue()));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }
            fullLine.setVisibility(View.GONE);
        }

    }

    private void getNOPay() {
        // Empties the payment list and footers and shows the hint; NoPayEvent uses it after
        // unchecking both radios.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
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
     * Turns each style into a row: one SKU per size with a nonzero count, a piece count and a
     * subtotal passed through Tools.getNumber. It iterates mSelectGoods and prunes the map
     * argument; every caller passes mSelectGoods. Each color's select flag is cleared along the
     * way.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> saleOrderClothingDTOMap) {
        List<SelectGoodItem> mList = new ArrayList<>();
        List<String> keyList = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO clothingInfoPageDTO = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(clothingInfoPageDTO.getClothingNo())
                    .setId(clothingInfoPageDTO.getClothingId())
                    .setName(clothingInfoPageDTO.getClothingName())
                    .setPicUrl(clothingInfoPageDTO.getImageUrl());
            item.setSelectPackNum(clothingInfoPageDTO.getSelectPackNum());
            // orgPrice is set only when the current price differs from oldPrice, which lets the
            // row show a changed price; a null price leaves it null.
            if (StringUtil.isNotEmpty(clothingInfoPageDTO.getOldPrice())) {
                item.setOldPrice(clothingInfoPageDTO.getOldPrice());
                if (clothingInfoPageDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double price = clothingInfoPageDTO.getPrice();
                    if (price == StringUtil.doubleValueOf(clothingInfoPageDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(price);
                    }
                }
            }
            double allPrice = 0;
            List<Sku> skuList = new ArrayList<>();
            for (SaleOrderClothingInfoDTO infoDTO : clothingInfoPageDTO.getClothingInfoDTOS()) {
                if (infoDTO.getSelectNum() != 0) {
                    infoDTO.setSelect(false);
                    List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                    for (ClothingChooseSizeDTO sizeItem : sizeList) {
                        if (sizeItem.getSelectNum() != 0) {
                            item.setNum(sizeItem.getSelectNum() + item.getNum());
                            Sku product = Sku.create()
                                    .setSkuId(sizeItem.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeItem.getSelectNum())
                                    .setPrice(clothingInfoPageDTO.getPrice() == null ? 0 : clothingInfoPageDTO.getPrice())
                                    .setSizeId(sizeItem.getSizeId())
                                    .setSizeName(sizeItem.getSizeName());
                            // A size's own other_price wins over the style price. Size S with 2 at
                            // other_price 30 and size M with 1 and no other_price at style price
                            // 25 give 2 × 30 + 25 = 85.
                            if (StringUtil.isNotEmpty(sizeItem.getOther_price())) {
                                product.setOther_price(sizeItem.getOther_price());
                                allPrice = allPrice + (StringUtil.doubleValueOf(sizeItem.getOther_price()) * product.getCount());
                            } else {
                                allPrice = allPrice + (StringUtil.doubleValueOf(product.getPrice()) * product.getCount());
                            }
                            product.setSelectPackNum(clothingInfoPageDTO.getSelectPackNum());
                            skuList.add(product);
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            // A style with no counted size is not shown. Its key is removed after the loop,
            // because removing during entrySet iteration throws ConcurrentModificationException.
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                mList.add(item);
            } else {
                keyList.add(item.getId());
            }
        }
        for (String key : keyList) {
            saleOrderClothingDTOMap.remove(key);
        }
        return mList;
    }

    public void jumpToSelectTypeFragment(ClothingInfoPageDTO selectGoods, SaleOrderClothingDTO selectDetail, boolean inChoose) {
        // Opens the size picker for one style with the current customer, category and
        // original-price setting. selectDetail carries the existing selection when the style was
        // already picked, and inChoose marks an open caused by a scan.
        Fragment selectGoodsStyleFragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, selectGoods);
        bundle.putBoolean("from_more_scan", inChoose);
        bundle.putBoolean("from_order_detail", mFromDetail);
        bundle.putInt("from_view", 2);
        if (selectDetail != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, selectDetail);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {  //客户等级
            bundle.putString("csr_cateid", mCateId);
        }

        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));

        selectGoodsStyleFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(selectGoodsStyleFragment));
    }

    public void jumpToDetailFragment(String no) {
        // Posts ToMainFragmentEvent(1), then a MineItemTest named 销售详情 that carries the saved
        // order number.
        AppHolder.getEventBus().onNext(new ToMainFragmentEvent(1));
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 2);
        bundle.putInt("comm_data_2", 1);
        bundle.putString("comm_data", no);
        MineItemTest item = new MineItemTest();
        item.setName("销售详情");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    private void JumpToSelectGoods(String no) {
        // Opens the goods list with the current selection, so styles already picked show their
        // counts. no is an optional preset passed as comm_data_2.
        Fragment selectGoodsFragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        if (mSelectGoods.size() > 0) {
            OrderSelectBean select = new OrderSelectBean();
            select.setData(mSelectGoods);
            bundle.putSerializable("comm_data", select);
        }
        if (StringUtil.isNotEmpty(no)) {
            bundle.putString("comm_data_2", no);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", 2);
        bundle.putBoolean("from_order_detail", mFromDetail);
        if (StringUtil.isNotEmpty(mCateId)) {  //客户等级
            bundle.putString("csr_cateid", mCateId);
        }

        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));

        selectGoodsFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(selectGoodsFragment));
    }

    private void chooseCus() {
        // Resolves the typed name against the last search results and takes the first exact match.
        // With no match it shows the new-customer hint, and it creates a placeholder only when the
        // name is not blank.
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (mList != null && mList.size() > 0) {
            for (CustomerItem item : mList) {
                if (item.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    setCusData(item);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                mCurrentCustomerItem.setAccountBalanceType(1);
                setCusData(mCurrentCustomerItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One guard covers every button handled here and drops rapid repeat taps.
        if (Tools.isFastDoubleClick())
            return;
        if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("");
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.tv_change_pay) {
            goToPay();
        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
                return;
            }
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                ToastUtils.showShort("只有新客户可以选择等级哦~");
                return;
            }
            mIAddSaleOrderPresenter.getCustomerType();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.tv_set_extra) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("请先选择商品");
                return;
            }
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("请先选择商品");
                return;
            }
            if (!Tools.checkPermission("允许收银优惠抹零")) return;
            goToDiscount();
        } else if (v.getId() == R.id.order_select_saler1) {
            Fragment selectSalerFragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 2);
            selectSalerFragment.setArguments(bundle);
            AppHolder.getEventBus().onNext(OrderNewEvent.create(selectSalerFragment));
        } else if (v.getId() == R.id.order_select_date1) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }
                }
            });
        } else if (v.getId() == R.id.tv_choose_cus) {
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao) {
            if (KuaiShouAppHolder.getAccountType() == 1 && KuaiShouAppHolder.getmAccountStatus() == 0) {
                AppHolder.getEventBus().onNext(new CheckTipsEvent());
                return;
            }
            if (!Tools.checkPermission("允许开退单")) return;
            String currentTime = DateUtil.formatDate(new Date());
            // When the shown date is not today and the question was not asked today, the marker is
            // stored first and the dialog asks which date to use. The save stops here and must be
            // tapped again.
            if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date")) && !currentTime.equals(dateTxt.getText().toString())) {
                SPUtil.saveString("order_date", currentTime);
                DialogUtil.getMessageDialog(getActivity(), "提示", "此单据退货时间不是今天日期，您想用哪个日期？",
                        0, dateTxt.getText().toString(), currentTime, true,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                dateTxt.setText(currentTime);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
                return;
            }
            // An extra charge larger than the gross goods total is refused.
            if (mExtraEvent != null && mExtraEvent.getExtraAmount() > mSalePrice) {
                ToastUtils.showShort("附加费不能超过退货金额" + Tools.get2Number(mSalePrice));
                return;
            }
            final int id = v.getId();
            if (id == R.id.rl_confirm) { //确认收款/退货
                // Confirming checks, in order: goods, the check-in choice when shown, a payment
                // choice when mMustPay requires one, and a payment selection when paid is checked.
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                }
                if (mLlInView.getVisibility() == View.VISIBLE && !mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
                    ToastUtils.showLong("请选择是否已入库");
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
                // A blank customer name asks first. The positive button saves without a customer;
                // the other opens the customer manager.
                if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(v.getId());
                        }

                        @Override
                        public void onClickCancel() {
                            toCustomerFragment();
                        }
                    });
                } else {
                    comfirmData(v.getId());
                }
            } else if (id == R.id.rl_caogao) { //保存草稿
                // A draft skips the check-in and payment checks.
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                }
                if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(v.getId());
                        }

                        @Override
                        public void onClickCancel() {
                            toCustomerFragment();
                        }
                    });
                } else {
                    comfirmData(v.getId());
                }
            }
        }
    }

    private void comfirmData(int id) {
        // Records the button, then saves at once when the phone is blank or exactly 11 characters
        // long. Any other length, such as 8, asks before saving; only the length is checked.
        touchId = id;
        if (StringUtil.isEmpty(mEdtClientTel.getText().toString()) || mEdtClientTel.getText().toString().length() == 11) {
            saveData(id, null);
        } else {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(id, null);
                }

                @Override
                public void onClickCancel() {
                }
            });
        }
    }

    private void goToExtra() {
        // Opens the extra-charge editor with the gross total as comm_data_2 and the current
        // charge, when there is one, as comm_data.
        Fragment extraFragment = new ExtraFragment();
        Bundle bundle = new Bundle();
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("from_view", 2);
        extraFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(extraFragment));
    }

    private void goToDiscount() {
        // Opens the added-amount editor with the gross total and the piece count.
        Fragment discountFragment = new DiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("from_view", 2);
        bundle.putInt("order_num", mSaleNum);
        discountFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(discountFragment));
    }

    private void toCustomerFragment() {
        // Opens the customer manager with comm_data 1 and tag 2. The CustomerItem subscription
        // above accepts customers tagged 2.
        Fragment customerFragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", 1);
        bundle.putInt("from_view", 2);
        customerFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(customerFragment));
    }

    private void clearData() {
        // Resets to a new order. The stored cache is emptied first, then a new order number and
        // cache object are made, and every selection, total, field and footer goes back to its
        // default. Settings read earlier are kept.
        SPUtil.saveString("order_back_cache", "");

        setAppOrderNo();
        mSaleCacheData = new SaleCacheData();
        noSelect = true;
        hasChange = false;
        mCateId = "";
        mDeleteOrderId = "";
        mLastCus = null;
        // Unchecking runs none of the radios' checked branches, so the cache is not rewritten by
        // these calls.
        mRbInSelect.setChecked(false);
        mRbInUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        isChange = false;
        mFromDetail = false;
        iscontinue = false;
        allPrice = 0.0;
        mSalePrice = 0.0;
        mDiscountPrice = 0.0;
        mSaleNum = 0;
        mExtraEvent = null;
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }

        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");

        mTvCsrCate.setText("");
        mTvAccountBalance.setText("￥0.00");
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvCurrentPrice.setText("￥0.00");
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvBNum.setText("");
        mTvAllNum.setText("0");
        mTvAllPirce.setText("￥0.00");
        mDebtReasonTv.setText("");

        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));

        fullLine.setVisibility(View.GONE);
        mOrderPaymentAdapter.removeAllFooterView();

        if (mOrderSelectGoodAdapter != null) {
            mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
            mOrderSelectGoodAdapter.getData().clear();
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);

        mOrderSelectGoodAdapter.notifyDataSetChanged();
    }

    private void saveData(int sta, Integer newName) {
        // Builds the AddStockBackDTO from the rows and form, then sends it as a new return or,
        // with iscontinue set, as a modification. sta is the button id; newName is null on a
        // normal save and 0 or 1 after a phone conflict.
        if (mTvCsrCate.getText().toString().length() == 0) {
            // 未选择客户分类
            mCateId = "";
        }

        List<AddStockBackDetailDTO> list = new ArrayList<>();
        int skuIndex = 1;
        boolean is0price = false;
        for (SelectGoodItem i : mSelectGoodItemList) {
            for (Sku j : i.getSkuList()) {
                if (j.getCount() > 0) {
                    // Each counted SKU becomes one detail line, numbered from 1, priced by
                    // other_price when set and otherwise by the SKU price.
                    AddStockBackDetailDTO addCustomerSaleDetailDTO = AddStockBackDetailDTO.create()
                            .setSkuIndex(skuIndex++)
                            .setClothingId(i.getId())
                            .setSkuId(j.getSkuId())
                            .setSizeId(j.getSizeId())
                            .setColorId(j.getColorId())
                            .setPrice(StringUtil.isNotEmpty(j.getOther_price()) ? StringUtil.doubleValueOf(j.getOther_price()).doubleValue() : j.getPrice())
                            .setClothingNo(i.getClothingNo())
                            .setDefectiveStatus(mSelectGoods.get(i.getId()).getDefectiveStatus());

                    // Packs are sent as pieces: 3 packs of 5 become qty 15 with packNum 5 and
                    // totalPack 3.
                    if (j.getSelectPackNum() > 1) {
                        addCustomerSaleDetailDTO.setQty(j.getCount() * j.getSelectPackNum())
                                .setPackNum(j.getSelectPackNum()).setTotalPack(j.getCount());
                    } else {
                        addCustomerSaleDetailDTO.setQty(j.getCount());
                    }
                    if (i.getOrgPrice() != null) {
                        addCustomerSaleDetailDTO.setOrgPrice(i.getOrgPrice());
                    }
                    if(StringUtil.isNotEmpty(i.getOldPrice())){
                        addCustomerSaleDetailDTO.setOldPrice(i.getOldPrice());
                    }
                    // Any line priced at zero or below leads to a confirmation before the request
                    // is sent.
                    if (addCustomerSaleDetailDTO.getPrice() <= 0) {
                        is0price = true;
                    }
                    list.add(addCustomerSaleDetailDTO);
                }
            }
        }

        List<StockBackPayDTO> payDTOList = new ArrayList<>();

        // Payments come from the adapter's list, which holds the payment lines currently on
        // screen.
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO i : mOrderPaymentAdapter.getData()) {
                payDTOList.add(StockBackPayDTO.create().setShopPayId(i.getShopPayId()).setPayAmount(i.getMoney().doubleValue()).setPayName(i.getPayName()));

            }
        }

        AddStockBackDTO addCustomerSaleOrderDTO = AddStockBackDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ?
                        mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ?
                        mCurrentSale.getCustomerId() : "")
                .setBackDate(Tools.getDate(dateTxt.getText().toString()))
                .setDetailDTOList(list)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
                .setPayDTOList(payDTOList)
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))
                .setRealAmount(allPrice)
                .setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setNewName(newName);

        // A debt reason is sent only with unpaid checked; otherwise the field is an empty string.
        if (mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
            addCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        } else {
            addCustomerSaleOrderDTO.setDebtReason("");
        }
        if(mExtraEvent!=null){
            addCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
                    .setExtraName(mExtraEvent.getExtraName());
        }

        if (StringUtil.isNotEmpty(mDeleteOrderId)) {
            addCustomerSaleOrderDTO.setOrderId(mDeleteOrderId);
        }

        addCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);
        // checkIn is 1 unless the row is visible and "not in stock" is chosen, which sends 0; no
        // choice or a hidden row also sends 1. The cache numbers these choices the other way
        // round.
        if (mLlInView.getVisibility() == View.VISIBLE) {
            if (mRbInSelect.isChecked()) {
                addCustomerSaleOrderDTO.setCheckIn(1);
            } else if (mRbInUnselect.isChecked()) {
                addCustomerSaleOrderDTO.setCheckIn(0);
            } else {
                // 都没选 就当出源选中的
                addCustomerSaleOrderDTO.setCheckIn(1);
            }
        } else {
            addCustomerSaleOrderDTO.setCheckIn(1);
        }

        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            addCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        } else {
            addCustomerSaleOrderDTO.setPayRemark("");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            // 只有存在时才传
            addCustomerSaleOrderDTO.setCategoryId(mCateId);
        }

        // Unpaid sends notPay 1. The confirm button sends saleStatus 1 and a draft sends 0.
        addCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked() ? 1 : 0);
        if (sta == R.id.rl_confirm) {
            addCustomerSaleOrderDTO.setSaleStatus(1);
        } else {
            addCustomerSaleOrderDTO.setSaleStatus(0);
        }

        // Both branches send the same request; a low price only adds the confirmation step.
        if (is0price) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续退货？", 0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    if (iscontinue) {
                        addCustomerSaleOrderDTO.setBackId(orderId);
                        mIAddSaleOrderPresenter.modifyOrder(addCustomerSaleOrderDTO);
                    } else {
                        mIAddSaleOrderPresenter.addReturnOrder(addCustomerSaleOrderDTO);
                    }
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else {
            if (iscontinue) {
                addCustomerSaleOrderDTO.setBackId(orderId);
                mIAddSaleOrderPresenter.modifyOrder(addCustomerSaleOrderDTO);
            } else {
                mIAddSaleOrderPresenter.addReturnOrder(addCustomerSaleOrderDTO);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Clears the refresh-dialog flag. If the date picker is open, it is closed and the back
        // press is consumed.
        isChange = false;
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageBean) {
        // Customer search results. The bound customer is cleared, so a typed name is bound again
        // only by a pick or by chooseCus. The drop-down is shown only for a non-empty page.
        mCurrentCustomerItem = null;

        if (pageBean != null && pageBean.getList() != null && pageBean.getList().size() > 0) {
            mList = pageBean.getList();
            mCustomeAdapter.setNewData(mList);

            if (mList != null && mList.size() > 0) {
                mCusView.setVisibility(View.VISIBLE);

            } else {
                mCusView.setVisibility(View.GONE);
            }
        } else {
            mCusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAll() {
        // Recomputes the totals from the rows, updates the count, pack and amount labels, and
        // rebuilds the payment footers. It drops the payment when the totals changed outside a
        // load.
        int allNumTmp = allNum;
        mSaleNum = 0;
        boolean haspack = false;
        int saleNumCount = 0;
        int b_saleNumCount = 0;
        double allPriceTmp = allPrice;
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0.0;
        if (mTvExtraPrice.getVisibility() == View.VISIBLE || mTvDiscountPrice.getVisibility() == View.VISIBLE) {
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        } else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }

        for (SelectGoodItem i : mSelectGoodItemList) {
            for (Sku j : i.getSkuList()) {
                // Packed SKUs count pack size × count pieces. Pack 5, count 2 and price 10 add 10
                // pieces and 100; a loose SKU with count 3 at other_price 20 adds 3 pieces and 60.
                if (j.getSelectPackNum() > 1) {
                    haspack = true;
                    allNum += j.getCount() * j.getSelectPackNum();
                    saleNumCount += j.getCount();

                    if (StringUtil.isNotEmpty(j.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(j.getOther_price()) * j.getCount() * j.getSelectPackNum();
                    } else {
                        allPrice += j.getPrice() * j.getCount() * j.getSelectPackNum();
                    }
                } else {
                    allNum += j.getCount();
                    b_saleNumCount += j.getCount();

                    if (StringUtil.isNotEmpty(j.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(j.getOther_price()) * j.getCount();
                    } else {
                        allPrice += j.getPrice() * j.getCount();
                    }
                }
            }
        }
        // mSalePrice keeps the gross total. The extra charge is then subtracted and the added
        // amount added: in the example, 160 minus a charge of 10 plus 5 gives 155.
        mSalePrice = allPrice;
        if(mExtraEvent != null){
            allPrice = allPrice - mExtraEvent.getExtraAmount();
        }
        mSaleNum = allNum;
        allPrice = allPrice + mDiscountPrice;

        // Shows packs and loose pieces together: the example gives "(2包+3)". A negative loose
        // count shows its own sign, and packs alone give "(2包)".
        if (haspack && saleNumCount != 0) {
            if (b_saleNumCount > 0) {
                mTvBNum.setText("(" + saleNumCount + "包+" + b_saleNumCount + ")");
            } else if (b_saleNumCount < 0) {
                mTvBNum.setText("(" + saleNumCount + "包" + b_saleNumCount + ")");
            } else {
                mTvBNum.setText("(" + saleNumCount + "包)");
            }
        } else {
            mTvBNum.setText("");
        }
        mTvAllNum.setText(allNum + "");
        // The net amount is passed through Tools.getNumber and stored. The amount label shows it
        // negated, so 155 appears as -155.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));

        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue() * -1.0)));
        mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
        // A changed amount or count clears any chosen payment, unchecks both radios, tells the
        // user and drops the payment from the cache. Loads set isNetData so that their restored
        // payment survives this one call.
        if (!isNetData && (allNum != allNumTmp || allPrice.doubleValue() != allPriceTmp)) {
            // 有改变 把支付清空
            if (mCurrentShopPay != null) {
                mCurrentShopPay = null;
                if (mOrderPaymentAdapter != null) {
                    mOrderPaymentAdapter.getData().clear();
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
                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(null);
                    SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }
        isNetData = false;
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO clothingInfoDTO, boolean reload, boolean isCapture) {
        // Handles a scan or lookup result. One SKU of a style already picked adds a piece in
        // place. A style already picked reopens the picker with its selection. One SKU of a new
        // style is fetched through getClothingSingle. Anything else opens the picker fresh.
        if (reload && mSelectGoods != null && mSelectGoods.containsKey(clothingInfoDTO.getClothingId())) {
            SaleOrderClothingDTO clothingSelectDTO = null;
            // objectType 2 marks a single-SKU result that carries its own color and size.
            if (clothingInfoDTO.getObjectType() == 2) {
                String color = "";
                String size = "";

                int index = 0;
                // index follows the adapter position of the matching row, so only that row is
                // redrawn.
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    if (selectGoodItem.getId().equals(clothingInfoDTO.getClothingId())) {
                        boolean find = false;
                        for (Sku sku : selectGoodItem.getSkuList()){
                            if (sku.getSkuId().equals(clothingInfoDTO.getSkuId())) {
                                find = true;

                                color = sku.getColorName();
                                size = sku.getSizeName();

                                // One more piece of an existing SKU. updateOtherPrice copies the
                                // new count back into the DTO tree, so convert and the cache agree
                                // with the row.
                                sku.setCount(sku.getCount() + 1);

                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);

                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(index);

                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("order_back_cache",
                                            JsonUtil.toJson(mSaleCacheData));
                                }

                                updateAll();
                                break;
                            }
                        }

                        // A new size of a style already in the list copies price and other_price
                        // from the row's first SKU, so it is priced like the sizes already there.
                        if (!find) {
                            List<Sku> skuList = selectGoodItem.getSkuList();
                            if (skuList.size() > 0) {
                                Sku sku0 = skuList.get(0);
                                Sku sku = new Sku();
                                sku.setCount(1).setSkuId(clothingInfoDTO.getSkuId())
                                        .setSelect(true).setSelectNum(1)
                                        .setColorId(clothingInfoDTO.getColorId())
                                        .setColorName(clothingInfoDTO.getColorName())
                                        .setSizeId(clothingInfoDTO.getSizeId())
                                        .setSizeName(clothingInfoDTO.getSizeName())
                                        .setOther_price(sku0.getOther_price())
                                        .setPrice(sku0.getPrice());
                                sku.setSelectPackNum(selectGoodItem.getSelectPackNum());

                                color = clothingInfoDTO.getColorName();
                                size = clothingInfoDTO.getSizeName();

                                skuList.add(sku);

                                // The style's selectNum counts size entries, so a new size adds
                                // one to it.
                                mSelectGoods.get(clothingInfoDTO.getClothingId()).setSelectNum(mSelectGoods.get(clothingInfoDTO.getClothingId()).getSelectNum() + 1);

                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);

                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(index);

                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("order_back_cache",
                                            JsonUtil.toJson(mSaleCacheData));
                                }

                                updateAll();
                            }
                        }
                        break;
                    } else {
                        index++;
                    }
                }
                // Scan sessions get a reload signal and a spoken tip naming the style, color and
                // size. Other reloads get only the tip.
                if (isCapture) {
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingInfoDTO.getClothingNo() + "，" + clothingInfoDTO.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                } else   if (reload) {
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingInfoDTO.getClothingNo() + "，" + clothingInfoDTO.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                }
            } else {
                clothingSelectDTO = mSelectGoods.get(clothingInfoDTO.getClothingId());

                // When the picker opens during a scan, the scan session is told to finish.
                if (isCapture) {
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
                }

                ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
                clothingInfoPageDTO.setClothingId(clothingSelectDTO.getClothingId());
                clothingInfoPageDTO.setClothingNo(clothingSelectDTO.getClothingNo());
                clothingInfoPageDTO.setClothingName(clothingSelectDTO.getClothingName());
                clothingInfoPageDTO.setImageUrl(clothingSelectDTO.getImageUrl());

                jumpToSelectTypeFragment(clothingInfoPageDTO, clothingSelectDTO, isCapture);
            }
        } else if (reload && clothingInfoDTO.getObjectType() == 2) {
            // 按款式id查询单品信息
            mIAddSaleOrderPresenter.getClothingSingle(
                    ClothingInfoSingleForm.create().setCategoryId(mCateId)
                            .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                            .setClothingId(clothingInfoDTO.getClothingId()),
                    Sku.create().setSkuId(clothingInfoDTO.getSkuId())
                            .setColorId(clothingInfoDTO.getColorId())
                            .setColorName(clothingInfoDTO.getColorName())
                            .setSizeId(clothingInfoDTO.getSizeId())
                            .setSizeName(clothingInfoDTO.getSizeName()), isCapture);
        } else {
            if (isCapture) {
                AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
            }

            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            clothingInfoPageDTO.setClothingId(clothingInfoDTO.getClothingId());
            clothingInfoPageDTO.setClothingNo(clothingInfoDTO.getClothingNo());
            clothingInfoPageDTO.setClothingName(clothingInfoDTO.getClothingName());
            clothingInfoPageDTO.setImageUrl(clothingInfoDTO.getImageUrl());

            jumpToSelectTypeFragment(clothingInfoPageDTO, clothingInfoDTO, isCapture);
        }
    }

    private void changeXj(SelectGoodItem selectGoodItem) {
        // Recomputes one row's piece count and subtotal from its SKUs, using other_price when it
        // is set; packs are not multiplied here. Counts of 2 at 30 and 1 at 25 give 3 pieces and
        // 85.
        int num = 0;
        double otherPrice = 0;
        for (Sku sku : selectGoodItem.getSkuList()) {
            num += sku.getCount();

            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                otherPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                otherPrice += sku.getPrice() * sku.getCount();
            }
        }
        selectGoodItem.setAllPrice((otherPrice));
        selectGoodItem.setNum(num);
    }

    @Override
    public void showStyleGoods(String clothingId) {
        // Reopens the size picker for a selected style as a plain, non-scan request.
        getGoodsDataSuccess(mSelectGoods.get(clothingId), false, false);
    }

    @Override
    public void addDataSuccess(String orderId) {
        // After a new return is saved: refreshes home data, posts the clear and refresh events,
        // disconnects fast-blue, resets this form and opens the saved order's detail.
        hideWaitDialog();
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(0));
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        clearData();

        jumpToDetailFragment(orderId);
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
    }

    @Override
    public void updateOtherPrice(String skuId, String styleId, String otherPrice, Sku sku) {
        // Copies a row's price and count back to its size in mSelectGoods. The count difference
        // adjusts the color and style totals; a stored 2 and a row count of 3 add 1 to each. The
        // style must be in the map.
        for (SaleOrderClothingInfoDTO chooseInfo : mSelectGoods.get(styleId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseInfo.getSizeList()) {
                if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setOther_price(otherPrice);

                    int selectNum = sku.getCount() - clothingChooseSizeDTO.getSelectNum();
                    mSelectGoods.get(styleId).setAllSelectNum(mSelectGoods.get(styleId).getAllSelectNum() + selectNum);
                    chooseInfo.setSelectNum(chooseInfo.getSelectNum() + selectNum);
                    clothingChooseSizeDTO.setSelectNum(sku.getCount());
                    break;
                }
            }
        }

        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("order_back_cache",
                    JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteItem(Sku sku, String styleId, boolean delete) {
        // Zeroes one size and subtracts its count from the color and style totals. With delete
        // set, the whole style leaves the map. The break ends only the size loop of the matching
        // color.
        for (SaleOrderClothingInfoDTO chooseInfo : mSelectGoods.get(styleId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : chooseInfo.getSizeList()) {
                if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setSelectNum(0);
                    chooseInfo.setSelectNum(chooseInfo.getSelectNum() - sku.getCount());
                    mSelectGoods.get(styleId).setAllSelectNum(mSelectGoods.get(styleId).getAllSelectNum() - sku.getCount());
                    if (delete) {
                        chooseInfo.setSelectNum(0);
                        chooseInfo.setSelect(false);
                        mSelectGoods.remove(styleId);
                    }
                    break;
                }
            }
        }

        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("order_back_cache",
                    JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public List<SelectGoodItem> getSelectData() {
        // Returns the live row list, not a copy, so a caller's changes show up in the adapter.
        return mSelectGoodItemList;
    }

    @Override
    public void getDetail2(SaleOrderDetailDTO dto) {
        // Loads a sales order into a fresh form. A disabled customer is left out with a toast,
        // payments become a selection, lines with no quantity are dropped, lines are grouped by
        // color per style, and the result is cached and totalled with isNetData set.
        clearData();
        // Today's date is stored under "order_date", so saving this load today does not ask about
        // the date.
        SPUtil.saveString("order_date",
                DateUtil.formatDate(new Date()));
        hasChange = true;
        mFromDetail = true;
        showList = false;
        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            //已停用客户弹出提示
            if (dto.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance("" + dto.getAccountBalance());
                mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());

                mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
                if (StringUtil.isNotEmpty(dto.getCategoryId())) {
                    mLastCus.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCategoryName());
                    mCateId = dto.getCategoryId();
                    mTvCsrCate.setText(dto.getCategoryName());
                    clearEditText.setClearIconVisible(false);
                }

                mEdtClientName.clearFocus();
                mEdtClientName.setText(dto.getCsrCustomerName());
                if (StringUtil.isNotEmpty(dto.getCsrCustomerTel())) {
                    mEdtClientTel.setText(dto.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }

                if (dto.getAccountBalanceType() == 2) {
                    //余额显示为橙色，欠款显示为红色
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(
                            AppHolder.getApplicationContext().getResources().getColor(R.color.orange));

                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(
                            AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }

                if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + dto.getAccountBalance());


                if (Double.valueOf(dto.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }

            }
        }

        mCurrentSale = new SaleMemberListDTO();
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            UserInfoBean user = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            saleTxt.setText(user.getCustomerName());
            mCurrentSale.setCustomerId(user.getCustomerId());
            mCurrentSale.setCustomerName(user.getCustomerName());
        }

        // Payment lines become a selection whose money is their sum and whose getMljr amount is
        // the order's notCount. Checking paid also locks the debt reason through its listener.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> mOrderShopPayDTOS = new ArrayList<>();
            double tempMoney = 0;
            for (SaleOrderPayDTO payDTO : dto.getPayDTOList()) {
                SaleOrderShopPayDTO orderShopPayDTO = new SaleOrderShopPayDTO();
                orderShopPayDTO.setPayName(payDTO.getPayName());
                orderShopPayDTO.setMoney(payDTO.getPayAmount());
                orderShopPayDTO.setShopPayId(payDTO.getShopPayId());
                tempMoney = tempMoney + payDTO.getPayAmount();
                mOrderShopPayDTOS.add(orderShopPayDTO);
            }
            mCurrentShopPay.setMoney(tempMoney);
            mCurrentShopPay.setSaleOrderShopPayDTOS(mOrderShopPayDTOS);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                mCurrentShopPay.setMark(dto.getPayRemark());
            }
        }
        //去除退货为0的，只展示为不等于零的
        if (dto.getClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO goodItem : dto.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> showDetailClothingDTOS = goodItem.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> showTemp = new ArrayList<>();
                for (SaleOrderDetailClothingDTO orderDetailClothingDTO : showDetailClothingDTOS) {
                    // Only lines with a positive quantity are kept.
                    if (orderDetailClothingDTO.getQty() > 0) {
                        showTemp.add(orderDetailClothingDTO);
                    }
                }
                goodItem.setDetailClothingDTOList(showTemp);
            }
        }
        // 网络数据转为适配器数据，按颜色分组
        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getClothingDTOList()) {
            List<List<SaleOrderDetailClothingDTO>> goodItemTest = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> netDatas = showDetailClothingDTO.getDetailClothingDTOList();

            for (SaleOrderDetailClothingDTO data1 : netDatas) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = new ArrayList<>();

                // hasCheck marks rows that are already grouped. Rows red S, blue S and red M give
                // the groups [red S, red M] and [blue S].
                if (!data1.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO data2 : netDatas) {
                        if (!data2.isHasCheck() && data1.getColorId().equals(data2.getColorId())) {
                            data1.setHasCheck(true);
                            data2.setHasCheck(true);
                            detailClothingDTOS.add(data2);
                        }
                    }
                }
                if (detailClothingDTOS.size() > 0) {
                    goodItemTest.add(detailClothingDTOS);
                }
            }
            SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
            clothingDTO.setClothingId(showDetailClothingDTO.getClothingId());
            clothingDTO.setClothingNo(showDetailClothingDTO.getClothingNo());
            clothingDTO.setClothingName(showDetailClothingDTO.getClothingName());
            clothingDTO.setImageUrl(showDetailClothingDTO.getImageUrl());
            clothingDTO.setDefectiveStatus(showDetailClothingDTO.getDefectiveStatus());


            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> item : goodItemTest) {
                SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> sizes = new ArrayList<>();

                int count = 0;
                for (SaleOrderDetailClothingDTO goodItem : item) {
                    clothingInfoDTO.setColorId(goodItem.getColorId());
                    clothingInfoDTO.setColorName(goodItem.getColorName());
                    ClothingChooseSizeDTO sizeChoose = new ClothingChooseSizeDTO();
                    sizeChoose.setSkuId(goodItem.getSkuId());
                    sizeChoose.setSizeName(goodItem.getSizeName());
                    sizeChoose.setSizeId(goodItem.getSizeId());
                    // Packed lines are shown as pack counts rather than pieces, since updateAll
                    // multiplies by the pack size again.
                    if (goodItem.getPackNum() > 1) {
                        //按散件回显
                        sizeChoose.setSelectNum(goodItem.getTotalPack());
                        sizeChoose.setAllocatedNum(goodItem.getTotalPack());
                        count = count + goodItem.getTotalPack();
                    } else {
                        sizeChoose.setSelectNum(goodItem.getQty());
                        sizeChoose.setAllocatedNum(goodItem.getQty());
                        count = count + goodItem.getQty();
                    }

                    sizeChoose.setOther_price("" + goodItem.getPrice());
                    sizes.add(sizeChoose);

                    // The style price ends up as the price of its last line, unless a positive
                    // orgPrice replaces it after the loop.
                    clothingDTO.setPrice(Double.valueOf(goodItem.getPrice().toString()));
                    clothingDTO.setSelectPackNum(goodItem.getPackNum());
                    clothingDTO.setPackNum(goodItem.getPackNum());
                    clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                }
                clothingInfoDTO.setSelectNum(count);
                clothingInfoDTO.setSelect(true);
                clothingInfoDTO.setSizeList(sizes);
                clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + count);
                clothingInfoDTOS.add(clothingInfoDTO);
            }
            if (showDetailClothingDTO.getOrgPrice() != null && showDetailClothingDTO.getOrgPrice() > 0) {
                clothingDTO.setPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOrgPrice().doubleValue()));
            }
            // oldPrice also becomes the default price, which convert3 restores when a refresh
            // returns no prices.
            if (StringUtil.isNotEmpty(showDetailClothingDTO.getOldPrice())) {
                clothingDTO.setOldPrice(showDetailClothingDTO.getOldPrice());
                clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOldPrice()));
            }

            clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);
            mSelectGoods.put(showDetailClothingDTO.getClothingId(), clothingDTO);
        }

        mSelectGoodItemList.addAll(convert(mSelectGoods)); //待回显列表
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtRemark.setText(dto.getRemark());

        // updateAll replaces this text at the end of the method.
        mTvCurrentPrice.setText("￥" + dto.getRealAmount() * -1.0);
        //剩余欠款
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));

        //支付方式
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> paylist = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> mOrderShopPayDTOS = new ArrayList<>();
            for (SaleOrderPayDTO payDTO : paylist) {
                SaleOrderShopPayDTO orderShopPayDTO = new SaleOrderShopPayDTO();
                orderShopPayDTO.setPayName(payDTO.getPayName());
                orderShopPayDTO.setMoney(payDTO.getPayAmount());
                orderShopPayDTO.setShopPayId(payDTO.getShopPayId());
                mOrderShopPayDTOS.add(orderShopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(mOrderShopPayDTOS);
            fullLine.setVisibility(View.GONE);
            if (mOrderShopPayDTOS.size() > 0) {
                tvPaymentHint.setVisibility(View.GONE);
                if (mRbYf.isChecked()) {
                    mTvChangePay.setVisibility(View.VISIBLE);
                } else {
                    mTvChangePay.setVisibility(View.GONE);
                }
            }
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                tv_mark.setText(dto.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            // Without payments, a debt reason or notPay 1 checks unpaid and restores the reason.
            if (StringUtil.isNotEmpty(dto.getDebtReason()) || dto.getNotPay() == 1) {
                mRbWf.setChecked(true);
                mDebtReasonTv.setText(dto.getDebtReason());
            }
        }
        //所有数据回显完成，存储缓存
        if (mSaleCacheData == null) {
            mSaleCacheData = new SaleCacheData();
        }
        mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }

        if (StringUtil.isNotEmpty(dto.getRemark())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(1);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            mSaleCacheData.setRemarkBean(remarkBean);
        }
        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));

        isNetData = true;//设置是否为网络回显数据

        updateAll();
    }

    public void getDetail3(StockOutSingleDTO dto) {
        // Loads a stock-out document into a fresh form, like getDetail2 but with no customer
        // status check and no payment. outQty is the count, and every style is treated as loose
        // pieces.
        clearData();
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));

        mFromDetail = true;

        showList=false;

        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            mLastCus = new CustomerItem();
            mCurrentCustomerItem = new CustomerItem();
            mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
            mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
            mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
            mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
            mCurrentCustomerItem.setAccountBalance(""+dto.getAccountBalance());

            mLastCus.setCsrCustomerId(dto.getCsrCustomerId());

            if (StringUtil.isNotEmpty(dto.getCategoryId())) {
                mLastCus.setCategoryId(dto.getCategoryId());
                mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
                mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCategoryName());
                mCateId = dto.getCategoryId();
                mTvCsrCate.setText(dto.getCategoryName());
                clearEditText.setClearIconVisible(false);
            }
            mEdtClientName.clearFocus();
            mEdtClientName.setText(dto.getCsrCustomerName());

            if (StringUtil.isNotEmpty(dto.getCsrCustomerTel())) {
                mEdtClientTel.setText(dto.getCsrCustomerTel());
            }else{
                mEdtClientTel.setText("");
            }


            if (dto.getAccountBalanceType()==2){
                tvAccountLabel.setText("此前余额");
                mTvOweLabel.setText("此前余额: ");
                mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
            }else{
                tvAccountLabel.setText("此前欠款");
                mTvOweLabel.setText("此前欠款: ");
                mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
            }

            if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())){
                mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
            }else{
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }

            mTvAccountBalance.setText("￥"+dto.getAccountBalance());

            if (Double.valueOf(dto.getAccountBalance())>0) {
                mLlOwe.setVisibility(View.VISIBLE);
                mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
            }else{
                mLlOwe.setVisibility(View.GONE);
            }
        }

        mCurrentSale=new SaleMemberListDTO();

        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            UserInfoBean userInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            saleTxt.setText(userInfoBean.getCustomerName());
            mCurrentSale.setCustomerId(userInfoBean.getCustomerId());
            mCurrentSale.setCustomerName(userInfoBean.getCustomerName());
        }

        if (dto.getDetailDTOList() != null ) {
            for (StockOutShowDetailDTO dto1 : dto.getDetailDTOList()) {
                List<StockOutDetailDTO> stockOutDetailDTOList = dto1.getStockOutDetailDTOList();
                List<StockOutDetailDTO> list = new ArrayList<>();
                for (StockOutDetailDTO dto2 : stockOutDetailDTOList) {
                    // Only lines with a positive outQty are kept.
                    if (dto2.getOutQty()>0){
                        list.add(dto2);
                    }
                }
                dto1.setStockOutDetailDTOList(list);
            }
        }

        if (dto.getDetailDTOList() != null) {
            for (StockOutShowDetailDTO dto1 : dto.getDetailDTOList()) {


                // group the detail rows of this clothing by color
                List<List<StockOutDetailDTO>> list = new ArrayList<>();

                List<StockOutDetailDTO> stockOutDetailDTOList = dto1.getStockOutDetailDTOList();

                // Same color grouping as in getDetail2: hasCheck marks rows already placed in a
                // group, so each color forms one group.
                for (StockOutDetailDTO dto2 : stockOutDetailDTOList) {
                    List<StockOutDetailDTO> list1 = new ArrayList<>();

                    if (!dto2.isHasCheck()) {
                        for (StockOutDetailDTO dto3 : stockOutDetailDTOList) {
                            if (!dto3.isHasCheck() && dto2.getColorId().equals(dto3.getColorId())) {
                                dto2.setHasCheck(true);
                                dto3.setHasCheck(true);
                                list1.add(dto3);
                            }
                        }
                    }
                    if (list1.size() > 0)
                        list.add(list1);
                }


                SaleOrderClothingDTO dto2 = new SaleOrderClothingDTO();
                dto2.setClothingId(dto1.getClothingId());
                dto2.setClothingNo(dto1.getClothingNo());
                dto2.setClothingName(dto1.getClothingName());
                dto2.setImageUrl(dto1.getImageUrl());

                List<SaleOrderClothingInfoDTO> list1 = new ArrayList<>();

                for (List<StockOutDetailDTO> list2 : list) {
                    SaleOrderClothingInfoDTO dto3 = new SaleOrderClothingInfoDTO();

                    List<ClothingChooseSizeDTO> list3 = new ArrayList<>();

                    int i = 0;

                    for (StockOutDetailDTO dto4 : list2) {
                        dto3.setColorId(dto4.getColorId());
                        dto3.setColorName(dto4.getColorName());

                        ClothingChooseSizeDTO dto5 = new ClothingChooseSizeDTO();
                        dto5.setSkuId(dto4.getSkuId());
                        dto5.setSizeName(dto4.getSizeName());
                        dto5.setSizeId(dto4.getSizeId());
                        dto5.setSelectNum(dto4.getOutQty());
                        dto5.setAllocatedNum(dto4.getOutQty());
                        dto5.setOther_price(""+dto4.getPrice());

                        list3.add(dto5);

                        dto2.setPrice(Double.valueOf(dto4.getPrice().toString()));

                        i = i + dto4.getOutQty();

                        dto2.setSelectNum(dto2.getSelectNum()+1);
                    }

                    dto3.setSelectNum(i);
                    dto3.setSelect(true);
                    dto3.setSizeList(list3);

                    // The pack size is fixed at 1 for these styles, so each outQty counts as
                    // single pieces in the totals.
                    dto2.setSelectPackNum(1);

                    dto2.setAllSelectNum(dto2.getAllSelectNum() + i);
                    list1.add(dto3);
                }

                if (StringUtil.isNotEmpty(dto1.getOldPrice())) {
                    dto2.setOldPrice(dto1.getOldPrice());
                    dto2.setDefaultPrice(StringUtil.doubleValueOf(dto1.getOldPrice()));
                }

                dto2.setClothingInfoDTOS(list1);

                mSelectGoods.put(dto1.getClothingId(),dto2);

            }
        }

        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        dateTxt.setText(DateUtil.formatDate(new Date(),"yyyy-MM-dd"));
        mEdtRemark.setText(dto.getRemark());
        mTvAccountBalance.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));

        if (mSaleCacheData == null) {
            mSaleCacheData = new SaleCacheData();
        }

        mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

        if (mRbWf.isChecked()){
            mSaleCacheData.setPayStatus(0);
        }else if (mRbYf.isChecked()){
            mSaleCacheData.setPayStatus(1);
        }

        if (StringUtil.isNotEmpty(dto.getRemark())){
            RemarkBean bean=new RemarkBean();
            bean.setFrom_view(1);
            bean.setRemark(mEdtRemark.getText().toString());
            mSaleCacheData.setRemarkBean(bean);
        }

        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));

        updateAll();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // Opens the image preview with the returned URLs; an empty or null list does nothing.
        if (list != null && list.size() > 0){
            ArrayList<String> data = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list) {
                data.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), data);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        // Asks the presenter for a style's images; they arrive in getImgeListSuccess.
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getDetailSuccess(StockBackSingleDTO dto) {
        // Loads a return order into a fresh form, like getDetail2, but counts backQty and also
        // restores the extra charge and the added amount.
        clearData();
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        hasChange = true;
        mFromDetail = true;
        showList = false;
        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            if (dto.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance() + "");
                mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
                mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
                if (StringUtil.isNotEmpty(dto.getCategoryId())) {
                    mLastCus.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCategoryName());

                    mCateId = dto.getCategoryId();
                    mTvCsrCate.setText(dto.getCategoryName());
                    clearEditText.setClearIconVisible(false);
                }

                mEdtClientName.clearFocus();
                mEdtClientName.setText(dto.getCsrCustomerName());
                if (StringUtil.isNotEmpty(dto.getCsrCustomerTel())) {
                    mEdtClientTel.setText(dto.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                if (dto.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));

                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));

                }
                if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + dto.getAccountBalance());

                if (Double.valueOf(dto.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
        mCurrentSale = new SaleMemberListDTO();
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            UserInfoBean userInfoBean=KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            saleTxt.setText(userInfoBean.getCustomerName());
            mCurrentSale.setCustomerId(userInfoBean.getCustomerId());
            mCurrentSale.setCustomerName(userInfoBean.getCustomerName());
        }
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
            double totalMoney = 0;
            for (StockBackPayDTO shopPayDTO : dto.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(shopPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(shopPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(shopPayDTO.getShopPayId());
                totalMoney = totalMoney + shopPayDTO.getPayAmount();
                saleOrderShopPayDTOList.add(saleOrderShopPayDTO);
            }
            mCurrentShopPay.setMoney(totalMoney);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOList);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark()))
                mCurrentShopPay.setMark(dto.getPayRemark());
        }
        List<List<StockBackDetailDTO>> colorGroups = new ArrayList<>();
        // Each style starts with an empty group list. The loop below groups its rows by color
        // through hasCheck, as in getDetail2.
        for (StockBackShowDetailDTO stockBackShowDetailDTO : dto.getStockBackShowDetailDTOList()) {
            colorGroups = new ArrayList<>();
            List<StockBackDetailDTO> detailList = stockBackShowDetailDTO.getStockBackDetailDTOList();
            // group the detail rows by color
            for (StockBackDetailDTO stockBackDetailDTO : detailList) {
                List<StockBackDetailDTO> temp = new ArrayList<>();
                if (!stockBackDetailDTO.isHasCheck()) {
                    for (StockBackDetailDTO stockBackDetailDTO2 : detailList) {
                        if (!stockBackDetailDTO2.isHasCheck() && stockBackDetailDTO.getColorId().equals(stockBackDetailDTO2.getColorId())) {
                            stockBackDetailDTO.setHasCheck(true);
                            stockBackDetailDTO2.setHasCheck(true);
                            temp.add(stockBackDetailDTO2);
                        }
                    }
                }
                if (temp.size() > 0)
                    colorGroups.add(temp);
            }

            SaleOrderClothingDTO saleOrderClothingDTO = new SaleOrderClothingDTO();
            saleOrderClothingDTO.setClothingId(stockBackShowDetailDTO.getClothingId());
            saleOrderClothingDTO.setClothingNo(stockBackShowDetailDTO.getClothingNo());
            saleOrderClothingDTO.setClothingName(stockBackShowDetailDTO.getClothingName());
            saleOrderClothingDTO.setImageUrl(stockBackShowDetailDTO.getImageUrl());
            saleOrderClothingDTO.setDefectiveStatus(stockBackShowDetailDTO.getDefectiveStatus());
            List<SaleOrderClothingInfoDTO> saleOrderClothingInfoDTOS = new ArrayList<>();
            for (List<StockBackDetailDTO> colorGroup : colorGroups) {
                SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = new SaleOrderClothingInfoDTO();

                List<ClothingChooseSizeDTO> sizeDTOS = new ArrayList<>();
                int colorTotalNum = 0;
                for (StockBackDetailDTO stockBackDetailDTO : colorGroup) {
                    saleOrderClothingInfoDTO.setColorId(stockBackDetailDTO.getColorId());
                    saleOrderClothingInfoDTO.setColorName(stockBackDetailDTO.getColorName());
                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                    clothingChooseSizeDTO.setSkuId(stockBackDetailDTO.getSkuId());
                    clothingChooseSizeDTO.setSizeName(stockBackDetailDTO.getSizeName());
                    clothingChooseSizeDTO.setSizeId(stockBackDetailDTO.getSizeId());
                    if (stockBackDetailDTO.getPackNum() > 1) {
                        colorTotalNum = colorTotalNum + stockBackDetailDTO.getTotalPack();
                        clothingChooseSizeDTO.setSelectNum(stockBackDetailDTO.getTotalPack());
                        clothingChooseSizeDTO.setAllocatedNum(stockBackDetailDTO.getTotalPack());
                    } else {
                        colorTotalNum = colorTotalNum + stockBackDetailDTO.getBackQty();
                        clothingChooseSizeDTO.setSelectNum(stockBackDetailDTO.getBackQty());
                        clothingChooseSizeDTO.setAllocatedNum(stockBackDetailDTO.getBackQty());
                    }
                    clothingChooseSizeDTO.setOther_price(stockBackDetailDTO.getPrice() + "");
                    sizeDTOS.add(clothingChooseSizeDTO);
                    saleOrderClothingDTO.setPrice(Double.valueOf(stockBackDetailDTO.getPrice().toString()));
                    saleOrderClothingDTO.setSelectPackNum(stockBackDetailDTO.getPackNum());
                    saleOrderClothingDTO.setPackNum(stockBackDetailDTO.getPackNum());
                    saleOrderClothingDTO.setSelectNum(saleOrderClothingDTO.getSelectNum() + 1);
                }
                saleOrderClothingInfoDTO.setSelectNum(colorTotalNum);
                saleOrderClothingInfoDTO.setSelect(true);
                saleOrderClothingInfoDTO.setSizeList(sizeDTOS);
                saleOrderClothingDTO.setAllSelectNum(saleOrderClothingDTO.getAllSelectNum() + colorTotalNum);
                saleOrderClothingInfoDTOS.add(saleOrderClothingInfoDTO);
            }
            if(stockBackShowDetailDTO.getOrgPrice() != null && stockBackShowDetailDTO.getOrgPrice() > 0) {
                saleOrderClothingDTO.setPrice(StringUtil.doubleValueOf(stockBackShowDetailDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(stockBackShowDetailDTO.getOldPrice())) {
                saleOrderClothingDTO.setOldPrice(stockBackShowDetailDTO.getOldPrice());
                saleOrderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(stockBackShowDetailDTO.getOldPrice()));
            }
            saleOrderClothingDTO.setClothingInfoDTOS(saleOrderClothingInfoDTOS);
            mSelectGoods.put(stockBackShowDetailDTO.getClothingId(), saleOrderClothingDTO);
        }
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtRemark.setText(dto.getRemark());
        mTvCurrentPrice.setText("￥" + dto.getRealAmount() * -1.0);
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        // A positive extra amount restores the charge chip; otherwise the chip is hidden.
        if (dto.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(dto.getExtraAmount());
            if (StringUtil.isNotEmpty(dto.getExtraName())) {
                mExtraEvent.setExtraName(dto.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }
        // A positive derate amount restores the added-amount chip; otherwise mDiscountPrice is
        // zeroed.
        if (dto.getDerateAmount() > 0) {
            mDiscountPrice = dto.getDerateAmount();
            mTvDiscountPrice.setText("￥" + Tools.get2Number(dto.getDerateAmount()) + "(加退额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        // This builds a second list for the adapter, which also carries shopPayId, as the cached
        // mCurrentShopPay list does.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            List<StockBackPayDTO> shopPayShopNameDTOList = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
            for (StockBackPayDTO shopPayDTO : shopPayShopNameDTOList) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(shopPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(shopPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(shopPayDTO.getShopPayId());
                saleOrderShopPayDTOList.add(saleOrderShopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOList);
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
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            if (StringUtil.isNotEmpty(dto.getDebtReason()) || dto.getNotPay() == 1) {
                mRbWf.setChecked(true);
                mDebtReasonTv.setText(dto.getDebtReason());
            }
        }
        if (mSaleCacheData == null) mSaleCacheData = new SaleCacheData();
        mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }
        if (StringUtil.isNotEmpty(dto.getRemark())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(1);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            mSaleCacheData.setRemarkBean(remarkBean);
        }
        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
        isNetData = true;
        updateAll();
    }

    @Override
    public void modifySuccess(final String id, int status) {
        // After a draft is saved, the user picks one of three buttons. The first posts a
        // MineItemTest named 新增退货单 with the backId and type "2"; the second starts a new order;
        // the third returns to order fragment 0. Each posts RefreshOrderFragmentEvent, whose
        // handler runs clearData.
        hideWaitDialog();
        DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("order_back_cache", "");
                AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                Bundle bundle = new Bundle();
                OrderIdForm form = new OrderIdForm();
                form.setBackId(id);
                form.setType("2");
                bundle.putSerializable("comm_data", form);
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setBundle(bundle);
                mineItemTest.setName("新增退货单");
                AppHolder.getEventBus().onNext(mineItemTest);
                AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
                ((MainActivity) getActivity()).setOrderFragment(0);
            }

            @Override
            public void onClick2() {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("order_back_cache", "");
                AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
                AppHolder.getEventBus().onNext(new NewOrderEvent());
            }

            @Override
            public void onClick3() {
                AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
                AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(0));
                ((MainActivity) getActivity()).setOrderFragment(0);
            }
        });
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> freshenOrgPriceDTOS) {
        // Applies refreshed prices from the server. When none come back, convert3 puts the styles
        // not changed by hand back to their default prices.
        if (freshenOrgPriceDTOS != null && freshenOrgPriceDTOS.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, freshenOrgPriceDTOS));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3());
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        }
    }

    private List<SelectGoodItem> convert3() {
        // Rebuilds the rows after resetting each style whose isChange flag is false to its default
        // price. That price is also written into each counted size's other_price; styles changed
        // by hand keep their prices. Styles without counted sizes are removed.
        List<SelectGoodItem> selectGoodItemList = new ArrayList<>();
        List<String> emptyClothIds = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String clothingId = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            boolean isChange = clothingDTO.isChange();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl());
            item.setSelectPackNum(clothingDTO.getSelectPackNum());
            if (!isChange) {
                clothingDTO.setPrice(clothingDTO.getDefaultPrice());
            }
            if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                item.setOldPrice(clothingDTO.getOldPrice());
                if (clothingDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    if (clothingDTO.getPrice() == StringUtil.doubleValueOf(clothingDTO.getOldPrice()).doubleValue()) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(clothingDTO.getPrice());
                    }
                }
            }
            List<Sku> mList = new ArrayList<>();
            double allPrice = 0;
            List<SaleOrderClothingInfoDTO> infoDTOS = clothingDTO.getClothingInfoDTOS();
            for (SaleOrderClothingInfoDTO dto : infoDTOS) {
                if (dto.getSelectNum() != 0) {
                    dto.setSelect(false);
                    List<ClothingChooseSizeDTO> groupItems2 = dto.getSizeList();
                    for (ClothingChooseSizeDTO dto2 : groupItems2) {
                        if (dto2.getSelectNum() != 0) {
                            item.setNum(item.getNum() + dto2.getSelectNum());
                            if (!isChange) {
                                dto2.setOther_price("" + clothingDTO.getPrice());
                            }
                            Sku sku = Sku.create().setSkuId(dto2.getSkuId())
                                    .setColorId(dto.getColorId())
                                    .setColorName(dto.getColorName())
                                    .setCount(dto2.getSelectNum())
                                    .setPrice(clothingDTO.getPrice() == null ? 0 : clothingDTO.getPrice())
                                    .setSizeId(dto2.getSizeId())
                                    .setSizeName(dto2.getSizeName());
                            if (StringUtil.isNotEmpty(dto2.getOther_price())) {
                                sku.setOther_price(dto2.getOther_price());
                                allPrice = allPrice + (StringUtil.doubleValueOf(dto2.getOther_price()) * sku.getCount());
                            } else {
                                allPrice = allPrice + (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                            }
                            sku.setSelectPackNum(clothingDTO.getSelectPackNum());
                            mList.add(sku);
                        }
                    }
                } else {
                    dto.setSelect(false);
                }
            }
            if (mList.size() > 0) {
                item.setSkuList(mList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectGoodItemList.add(item);
            } else {
                emptyClothIds.add(item.getId());
            }
        }
        for (String clothingId : emptyClothIds) {
            mSelectGoods.remove(clothingId);
        }
        return selectGoodItemList;
    }


    @Override
    public void changeEditPriceMode(boolean isOpen, View[] views) {
        // Asks the host to enter price editing with the given views, or to leave it by posting
        // null.
        if (isOpen) {
            AppHolder.getEventBus().onNext(new OrderEnterEditPriceEvent(views));
        } else {
            AppHolder.getEventBus().onNext(new OrderEnterEditPriceEvent(null));
        }
    }


    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> orgMap, List<FreshenClothingPriceDTO> freshenClothingPriceDTOS) {
        // Applies refreshed prices. A style in the response gets that price; any other keeps its
        // current price, or 0 without one. The price goes into every size's other_price, counted
        // or not, and the subtotal is price × count, so 40 for counts 2 and 1 gives 120.
        List<SelectGoodItem> selectGoodItemList = new ArrayList<>();
        Map<String, Double> freshenMap = new HashMap<>();
        List<String> emptyClothIds = new ArrayList<>();
        for (FreshenClothingPriceDTO dto : freshenClothingPriceDTOS) {
            freshenMap.put(dto.getClothingId(), dto.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String clothingId = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl());
            List<Sku> mList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOS = clothingDTO.getClothingInfoDTOS();
            double allPrice = 0;
            item.setSelectPackNum(clothingDTO.getSelectPackNum());
            double price = freshenMap.get(clothingId) != null ? freshenMap.get(clothingId) : (entry.getValue().getPrice() != null ? entry.getValue().getPrice() : 0);
            if (freshenMap.get(clothingId) != null) {
                entry.getValue().setPrice(freshenMap.get(clothingId));
                price = freshenMap.get(clothingId);
            }
            if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                item.setOldPrice(clothingDTO.getOldPrice());
                if (clothingDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    if (clothingDTO.getPrice() == StringUtil.doubleValueOf(clothingDTO.getOldPrice()).doubleValue()) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(clothingDTO.getPrice());
                    }
                }
            }
            for (SaleOrderClothingInfoDTO dto : infoDTOS) {
                List<ClothingChooseSizeDTO> groupItems2 = dto.getSizeList();
                for (ClothingChooseSizeDTO dtoo : groupItems2) {
                    dtoo.setOther_price("" + price);
                }
                if (dto.getSelectNum() != 0) {
                    dto.setSelect(false);
                    List<ClothingChooseSizeDTO> groupItems = dto.getSizeList();
                    for (ClothingChooseSizeDTO dto2 : groupItems) {
                        if (dto2.getSelectNum() != 0) {
                            item.setNum(item.getNum() + dto2.getSelectNum());
                            Sku sku = Sku.create().setSkuId(dto2.getSkuId())
                                    .setColorId(dto.getColorId())
                                    .setColorName(dto.getColorName())
                                    .setCount(dto2.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(dto2.getSizeId())
                                    .setSizeName(dto2.getSizeName());
                            sku.setOther_price("" + price);
                            sku.setSelectPackNum(clothingDTO.getSelectPackNum());
                            mList.add(sku);
                            allPrice = allPrice + (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                        }
                    }
                } else {
                    dto.setSelect(false);
                }
            }
            if (mList.size() > 0) {
                item.setSkuList(mList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectGoodItemList.add(item);
            } else {
                emptyClothIds.add(item.getId());
            }
        }
        for (String clothingId : emptyClothIds) {
            orgMap.remove(clothingId);
        }
        return selectGoodItemList;
    }


    @Override
    public void onFail(String msg) {
        // Closes the wait dialog and shows the presenter's message.
        hideWaitDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void setWhenSamePrice(SelectGoodItem selectGoodItem, boolean isReturn) {
        // With isReturn set, the style's price becomes the row's orgPrice, after the current price
        // is saved as oldPrice if none exists yet. Otherwise both the style and the row are only
        // given an oldPrice.
        if (mSelectGoods != null) {
            SaleOrderClothingDTO clothingdto = mSelectGoods.get(selectGoodItem.getId());
            if (isReturn) {
                if (StringUtil.isEmpty(clothingdto.getOldPrice())) {
                    clothingdto.setOldPrice("" + clothingdto.getPrice());
                    selectGoodItem.setOldPrice("" + clothingdto.getPrice());
                }
                clothingdto.setPrice(selectGoodItem.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(clothingdto.getOldPrice())) {
                    clothingdto.setOldPrice("" + clothingdto.getPrice());
                    selectGoodItem.setOldPrice("" + clothingdto.getPrice());
                } else {
                    selectGoodItem.setOldPrice("" + clothingdto.getOldPrice());
                }
            }
        }
    }


    @Override
    public void orderFail(String msg, int errorCode, final String csrCustomerId, final String cusName) {
        // The typed phone belongs to another customer. For errorCode 1, "old name" adopts that
        // customer's name and id and saves with newName 0, and "new name" saves with newName 1;
        // other codes offer only the new name. touchId repeats the earlier confirm-or-draft
        // choice.
        hideWaitDialog();
        String source = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>已被" +
                "<font color=\"#FE6026\">" + cusName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";
        if (errorCode == 1) {
            DialogUtil.threeBtnDialog(getActivity(), source, "返回修改", "旧名称开单", "新名称开单",
                    new DialogUtil.OnGdClickListener() {

                        @Override
                        public void onClick2() {
                            //旧名称开单
                            if (mCurrentCustomerItem != null) {
                                mCurrentCustomerItem.setCsrCustomerName(cusName);
                                mCurrentCustomerItem.setCsrCustomerId(csrCustomerId);
                            }
                            mEdtClientName.setText(cusName);
                            saveData(touchId, 0);
                        }

                        @Override
                        public void onClick3() {
                            //新名称开单
                            saveData(touchId, 1);
                        }

                        @Override
                        public void onClick1() {

                        }

                    });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", source, 0,
                    "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            //新名称开单
                            saveData(touchId, 1);
                        }

                        @Override
                        public void onClickCancel() {
                            //返回修改
                        }
                    });
        }
    }


    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> l) {
        // Shows the category picker. A different category calls changeGoodsPrice2 before mCateId
        // changes, and its refresh runs only when the refresh button is tapped. The choice also
        // goes into mLastCus and the cached customer.
        final List<CustomerTypeBean> list = l;
        List<String> typeList = new ArrayList<>();
        for (CustomerTypeBean b : list) {
            typeList.add(b.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                if (!list.get(options1).getCategoryId().equals(mCateId)) {
                    //价格更新弹窗
                    changeGoodsPrice2();
                }
                mCateId = list.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(typeList.get(options1));
                if (mSaleCacheData != null) {
                    if (mSaleCacheData.getCustomerItem() != null) {
                        mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                        mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName(typeList.get(options1));
                        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public void noSetDefault(String msg) {
        // Shows the presenter's message with a button that opens DefaultDeptFragment.
        hideWaitDialog();
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "关闭",
                "去设置", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        //设置默认部门
                        toDefaultDept();
                    }

                    @Override
                    public void onClickCancel() {
                        //关闭
                    }
                });
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO clothingDTO, Sku sku) {
        // Adds the first piece of a style fetched for a single SKU. The matching color and size
        // get count 1, oldPrice is taken from the default price, and a new open row is appended.
        // The scan reload, spoken tip and cache write run even when no color or size matched.
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
        clothingDTO.setSelectPackNum(clothingDTO.getPackNum());
        for (SaleOrderClothingInfoDTO dto : clothingInfoDTOS) {
            if (dto.getColorId().equals(sku.getColorId())) {
                List<ClothingChooseSizeDTO> sList = dto.getSizeList();
                for (ClothingChooseSizeDTO s : sList) {
                    if (s.getSizeId().equals(sku.getSizeId())) {
                        s.setSelectNum(1);
                        dto.setSelectNum(1);
                        dto.setChoiceNum(1);
                        clothingDTO.setAllSelectNum(1);
                        clothingDTO.setSelectNum(1);
                        clothingDTO.setOldPrice("" + clothingDTO.getDefaultPrice());
                        mSelectGoods.put(clothingDTO.getClothingId(), clothingDTO);
                        List<Sku> mList = new ArrayList<>();
                        SelectGoodItem item = SelectGoodItem
                                .create().setClothingNo(clothingDTO.getClothingNo())
                                .setId(clothingDTO.getClothingId())
                                .setName(clothingDTO.getClothingName())
                                .setPicUrl(clothingDTO.getImageUrl()).setOpen(true).setReplenishStatus(clothingDTO.getReplenishStatus());
                        item.setSelectPackNum(clothingDTO.getPackNum());
                        if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                            item.setOldPrice(clothingDTO.getOldPrice());
                            if (clothingDTO.getPrice() == null) {
                                item.setOrgPrice(null);
                            } else {
                                if (clothingDTO.getPrice() == StringUtil.doubleValueOf(clothingDTO.getOldPrice()).doubleValue()) {
                                    item.setOrgPrice(null);
                                } else {
                                    item.setOrgPrice(clothingDTO.getPrice());
                                }
                            }
                        }
                        double allPrice = 0.0;
                        item.setNum(1);
                        Sku sku1 = Sku
                                .create().setSkuId(sku.getSkuId())
                                .setColorId(sku.getColorId())
                                .setColorName(sku.getColorName())
                                .setCount(1).setPrice(clothingDTO.getPrice() == null ? 0 : clothingDTO.getPrice())
                                .setSizeId(sku.getSizeId())
                                .setSizeName(sku.getSizeName());
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            sku1.setOther_price(sku.getOther_price());
                            allPrice = allPrice + (StringUtil.doubleValueOf(sku.getOther_price()) * sku1.getCount());
                        } else {
                            allPrice = allPrice + (StringUtil.doubleValueOf(sku1.getPrice()) * sku1.getCount());
                        }
                        sku1.setSelectPackNum(clothingDTO.getPackNum());
                        mList.add(sku1);
                        item.setSkuList(mList);
                        item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                        mSelectGoodItemList.add(item);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                break;
            }
        }
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingDTO.getClothingNo() + "，" + clothingDTO.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteGroup(String clothingId) {
        // Removes only the map entry; the rows and the cache are left as they are.
        mSelectGoods.remove(clothingId);
    }

    @Override
    public void setAppOrderNo() {
        // Uses the current time in milliseconds as the client-side order number.
        mAppOrderNo = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

    //设置默认开单部门
    private void toDefaultDept() {
        AppHolder.getEventBus().onNext(OrderNewEvent.create(new DefaultDeptFragment()));
    }

    //改变商品价格 弹窗 改变客户等级时使用
    private void changeGoodsPrice2() {
        // Unlike changeGoodsPrice, asks whenever rows exist, without consulting mShowTips.
        if (mSelectGoodItemList.size() > 0) {
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0,
                    "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            //刷新
                            refreshPrice();
                            isChange = false;
                        }

                        @Override
                        public void onClickCancel() {
                            //保留
                            isChange = false;
                        }
                    });
        } else {
            isChange = false;
        }
    }

    //暂存退货单
    public void saveCg() {
        // Draft save for callers outside onClick. It skips the account, permission and date checks
        // that the draft button goes through.
        if (mSelectGoodItemList.size() == 0) {
            ToastUtils.showLong("请选择商品");
            return;
        }

        if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
            DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    //普通路人
                    comfirmData(R.id.rl_caogao);
                }

                @Override
                public void onClickCancel() {
                    //去选择客户
                    toCustomerFragment();
                }
            });
        } else {
            comfirmData(R.id.rl_caogao);
        }
    }

    //打开连续扫码
    private void goToCapture() {
        // Opens the camera scanner in continuous mode; the CaptureEvent subscription above accepts
        // its results when tagged 2.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 2);
        startActivity(intent);
    }
    /**
     * Restores a cached form in this order: customer, goods, check-in choice, extra charge, added
     * amount, salesperson, totals, remark and payment. Payment comes last, so the updateAll call,
     * made with isNetData set, has nothing to clear.
     */
    public  void getCacheData(SaleCacheData saleCacheData){
        hasChange=true;
        showList=false;
        if(saleCacheData!=null){
            mSaleCacheData=saleCacheData;
            if(saleCacheData.getCustomerItem()!=null) {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = saleCacheData.getCustomerItem();
                mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCategoryId())) {
                    mLastCus.setCategoryId(mCurrentCustomerItem.getCategoryId());
                    mCateId = mCurrentCustomerItem.getCategoryId();
                    mTvCsrCate.setText(mCurrentCustomerItem.getCsrCustomerCategoryName());
                    clearEditText.setClearIconVisible(false);
                }

                mEdtClientName.clearFocus();
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())){
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                }else {
                    mEdtClientTel.setText("");
                }

                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                if(StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())){
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                }else{
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }

                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());

                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));

                }else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
            if (saleCacheData.getSaleMap()!= null){
                mSelectGoods=saleCacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }

            //判断后台参数是否为0
            mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
            // The check-in choice is restored only when the setting is "0" and goods exist. Cached
            // inStatus 1 means not in stock and 0 means in stock.
            if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemList.size() > 0){
                if (saleCacheData.getInStatus() != null &&  saleCacheData.getInStatus().intValue()==1){
                    mRbInSelect.setChecked(false);
                    mRbInUnselect.setChecked(true);
                }else if(saleCacheData.getInStatus() != null &&  saleCacheData.getInStatus().intValue()==0){
                    mRbInSelect .setChecked(true);
                    mRbInUnselect.setChecked(false);
                }else {
                    mRbInSelect .setChecked(false);
                    mRbInUnselect.setChecked(false);
                }

                mLlInView.setVisibility(View.VISIBLE);
            }else {
                mLlInView.setVisibility(View.GONE);
            }


            if(saleCacheData.getExtraEvent()!=null){
                mExtraEvent = saleCacheData.getExtraEvent();

                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())){
                    mTvExtraPrice.setText("￥" +Tools.get2Number(mExtraEvent.getExtraAmount()) +"("+ mExtraEvent.getExtraName()+")");
                }else {
                    mTvExtraPrice.setText("￥" +Tools.get2Number(mExtraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            }else{
                mTvExtraPrice.setVisibility(View.GONE);
            }


            if (StringUtil.isNotEmpty(saleCacheData.getDerateAmount())){
                mDiscountPrice=Double.valueOf(saleCacheData.getDerateAmount());
                mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(加退额)");
                mTvDiscountPrice.setVisibility(View.VISIBLE);
            }else {
                mTvDiscountPrice.setText("");
                mTvDiscountPrice.setVisibility(View.GONE);
            }

            if (saleCacheData.getSaleMemberListDTO()!=null){
                saleTxt.setText(saleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale=saleCacheData.getSaleMemberListDTO();
                saleTxt.setTextColor(this.getActivity().getResources().getColor(R.color.black));
            }
            isNetData=true;
           updateAll();
            if (saleCacheData.getRemarkBean()!=null){
                RemarkBean remarkBean = saleCacheData.getRemarkBean();
                if (StringUtil.isNotEmpty(remarkBean.getRemark())) {
                    mEdtRemark.setText(remarkBean.getRemark());
                }else {
                    mEdtRemark.setText("");
                }
            }

          // payStatus 0 restores unpaid. payStatus 1 with a stored selection restores the payment
          // lines whose money is not zero.
          if( saleCacheData.getPayStatus()!=null&& saleCacheData.getPayStatus()==0){//未付
              mRbWf.setChecked(true);
              mRbYf.setChecked(false);
          }else if( saleCacheData.getShopPayShopNameDTO()!=null&& saleCacheData.getPayStatus()!=null&& saleCacheData.getPayStatus()==1){//已付
                  List<SaleOrderShopPayDTO> list = new ArrayList<>();
                  List<SaleOrderShopPayDTO> saleOrderShopPayDTO =  saleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS();
                  for (SaleOrderShopPayDTO dto : saleOrderShopPayDTO) {
                      if (dto.getMoney() != null && dto.getMoney().doubleValue() != 0d) {
                          list.add(dto);
                      }
                  }
                  mCurrentShopPay=saleCacheData.getShopPayShopNameDTO();
                  // allPrice was just recomputed by updateAll, so the adapter's sign flag matches
                  // the current net amount.
                  mOrderPaymentAdapter.setTui(allPrice<0);
                  mOrderPaymentAdapter.setNewData(list);
                  if (list.size()>0){
                      tvPaymentHint.setVisibility(View.GONE);
                      if (mRbYf.isChecked()){
                          mTvChangePay.setVisibility(View.VISIBLE);
                      }else {
                          mTvChangePay.setVisibility(View.GONE);
                      }
                  }
                  getUnPay();

              if (saleCacheData.getShopPayShopNameDTO().getMark() != null) {
                  tv_mark.setText(saleCacheData.getShopPayShopNameDTO().getMark());
                  linearLayout.setVisibility(View.VISIBLE);
                  fullLine.setVisibility(View.VISIBLE);
                  tvPaymentHint.setVisibility(View.GONE);
                  if (mRbYf.isChecked()){
                      mTvChangePay.setVisibility(View.VISIBLE);
                  }else {
                      mTvChangePay.setVisibility(View.GONE);
                  }
              } else {
                  linearLayout.setVisibility(View.GONE);
                  fullLine.setVisibility(View.GONE);
                  tv_mark.setText("");
              }

              if (list.size()>=1){
                  tvPaymentHint.setVisibility(View.GONE);
                  if (mRbYf.isChecked()){
                      mTvChangePay.setVisibility(View.VISIBLE);
                  }else {
                      mTvChangePay.setVisibility(View.GONE);
                  }
              }
              // Paid is checked only after the rows are shown, so the visibility tests above saw
              // it unchecked; the last line shows the change button anyway.
              mRbYf.setChecked(true);
              mRbWf.setChecked(false);
              mTvChangePay.setVisibility(View.VISIBLE);
          }
        }
    }


    /**
     * This method and the view callbacks after it have empty bodies, so those presenter calls
     * change nothing on this screen.
     */
    @Override
    public void update(Sku optSkuItem, int stockCount) {

    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void deleteFail(String msg) {

    }

    @Override
    public void uploadImgSuccess(List<ImgReturnBean> list) {

    }

    @Override
    public void getDetailFail(String msg) {

    }

    @Override
    public void mofifyFail(String msg) {

    }

    @Override
    public void getShareSuccess(String url) {

    }

}
