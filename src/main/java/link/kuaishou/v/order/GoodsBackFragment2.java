/*
 * Runs the screen where a goods-return order is built, edited, saved, shared and printed.
 * onViewCreated binds the views and subscribes to event bus results tagged from_view 8, which come
 * from pages it opens in fl_order_back_fragment. Each goods result lands in mSelectGoods; convert
 * rebuilds mSelectGoodItemList from it, and updateAll recomputes totals and calls getUnPay to
 * redraw the payment footers. Network work goes through the presenter, which answers through the
 * IGoodsBackView callbacks. A loaded order refills the form and the detail view that sharing
 * captures; saving runs dataSave, then comfirmData, then saveData.
 */
package link.kuaishou.v.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;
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
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.saleorder.GoodsBackPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import link.kuaishou.Constant;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.util.SPUtil;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AddStockBackDTO;
import link.kuaishou.m.saleorder.AddStockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.libcore.util.JsonUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import java.util.HashMap;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.util.LogUtil;
import android.Manifest;
import android.content.Intent;
import android.view.Gravity;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.PermissionUtil;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import java.util.Collections;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.PayStockDetailAdapter;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.v.zxing.activity.CaptureActivity;

/**
 * 开单 退货现货
 *
 * Screen for a goods-back order. It holds the selected goods, customer, salesperson, date,
 * payment, extra fee, discount and the stock check-in choice, and it reacts to events on the
 * shared app event bus.
 *
 * 开退单
 *
 * describe : 开退货单
 *
 * Shows the detail of a single goods-return order: goods table, totals, balances and refund
 * payments.
 *
 * Fragment that fills the bill title, the mLlQk row, the header and footer texts and up to four QR
 * code slots from the print settings returned by Tools.getPrintData(2).
 */
public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {
    /**
     * Created in onViewCreated as a GoodsBackPresenter bound to this view. Searches, goods
     * lookups, price refreshes, saves and deletes all go through it, and the answers come back
     * through the callback methods of this class.
     */
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;


    /**
     * Copied from the loaded order in setStockDetailData and read by setPrintData. It stays 0
     * until an order is loaded, so a new form's detail title also gets the draft suffix.
     */
    private int mSaleStatus;//0草稿单

    /**
     * Back id of the order being edited. initData and modifySuccess set it. saveData sends it with
     * modifyOrder, the delete menu sends it, and ClearDataEvent clears this screen only when the
     * event's id equals this value.
     */
    private String orderId ;

    private NestedScrollView mNestedScrollView;
    /**
     * Selected goods keyed by clothing id; each value holds the color and size tree with per-size
     * counts. A LinkedHashMap keeps insertion order, so the displayed rows follow the order in
     * which goods were added. convert, convert2 and convert3 build rows from it, and
     * GoodsEditorEvent replaces it with the map the event carries.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();//选中的商品
    /**
     * Rows shown by mOrderSelectGoodAdapter. The adapter holds this very list, so it is always
     * cleared and refilled in place and never reassigned. updateAll and saveData read the Sku
     * lists inside it.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    /**
     * Goods total before the extra fee and the added refund, set by updateAll. It is handed to the
     * extra-fee and discount pages, and dataSave uses it to cap the extra fee.
     */
    private double mSalePrice;
    /**
     * Piece count from updateAll, with pack goods counted as packs times pack size; it is handed
     * to the discount page.
     */
    private int mSaleNum;
    /**
     * 客户信息
     */
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;//客户等级
    private EditText mEdtRemark;
    /**
     * 订单标签
     */
    private TextView mTvOrderTitle;
    private TextView mTvOrderNo;
    private TextView mTvOrderDate;
    private TextView mTvOrderCus;
    private TextView mTvOrderPhone;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderRemark;
    private TextView mTvOrderHj;
    /**
     * 合计 选中
     */
    private TextView mTvAllNum;
    private TextView mTvAllPirce;

    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    /**
     * 输入框
     */
    private ClearTextView mTvDiscountPrice;

    /**
     * Its visibility doubles as state: updateAll shows mLlDiscountExtra only while this chip or
     * mTvDiscountPrice is visible, and clearing it through its clear icon drops mExtraEvent.
     */
    private ClearTextView mTvExtraPrice;//额外费用
    private TextView mTvPayRemark;
    private TextView mTvSetExtra;

    /**
     * When true, saveData calls modifyOrder with orderId instead of addReturnOrder. clearData
     * resets it, and getDetailSuccess sets it again after that reset.
     */
    private boolean mFromDetail;//是否是从详情界面过来的
    /**
     * Set just before updateAll in getDetailSuccess so that the loaded refund payments survive the
     * change in totals; updateAll sets it back to false at the end of every run.
     */
    private boolean isNetData;//是否是网络数据
    private OptionsPickerView mOptionsPickerView;//类型选择
    private TimePickerView mTimePickerView;
    /**
     * 顾客类型
     */
    private View mCusView;
    private RecyclerView mRvCus;
    /**
     * 详情
     */
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvPriceDetail;
    /**
     * 布局
     */
    private View llCgMenu;//采购菜单 底部
    private View mLlDiscountExtra;

    private RadioButton mRbYf;
    private RadioButton mRbWf;

    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private View mLlIv4;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;

    private View mLlOwe;

    /**
     * 欠款 次数
     */
    private TextView mTvOwePrice;
    private TextView mTvCurrentPrice;
    private TextView mTvXnum;
    private TextView mTvXnumLabel;
    private TextView mTvTnum;
    private TextView mTvTnumLabel;

    private TextView mTvChangePay;

    /**
     * 客户详情
     */

    private TextView mTvOrderYm;
    private TextView mTvOrderWf;
    private TextView mTvOrderBd;
    private TextView mTvOrderPrice;
    private View mLlImage;
    private TextView mTvOrderJm;
    private TextView mTvOrderSs;
    private TextView mTvOrderYj;
    private TextView mTvOrderSend;
    private TextView mTvOrderCq;
    private TextView mTvOrderXz;
    private TextView mTvOrderCusName;
    private TextView mTvOrderLj;
    private TextView mTvOrderBdje;
    private TextView mTvAccountBalance;   //账户余额

    private PrintFromData printFromData;
    private Bitmap mBitmap;
    private TextView mTvShareHj;
    private TextView mTvOrderFjf;
    private TextView tvName;
    /**
     * Last page of customer search results from onSuccess. chooseCus looks in it for a customer
     * whose name equals the typed name.
     */
    private List<CustomerItem> mList;
    private CommCustomeAdapter mCustomeAdapter;
    private OrderCgPopWindow orderCgPopWindow;
    /**
     * Personal setting read once in onViewCreated. When it is empty or "1", confirming requires
     * the paid or unpaid radio to be chosen.
     */
    private String mMustPay;
    private TextView tvPaymentHint;
    private TextView tvUnpay;
    private TextView tvUnpay1;
    private TextView tvUnPayName;
    private TextView tvUnpayName;
    private RxPermissions rxPermissions;
    /**
     * System setting. "1" makes the goods adapter, the goods page and the style page show the
     * original price.
     */
    private String mSystem_showorgprice;
    private BlueTools blueTools;
    private TextView tv_mark;
    private TextView saleTxt;
    private TextView dateTxt;
    private View fullLine;
    private TextView tvUnpay2;
    /**
     * Refund payments chosen on the payment page or rebuilt from a loaded order. Null means none:
     * getUnPay then shows the unpaid or hint state. updateAll sets it back to null when pieces or
     * money change outside a load.
     */
    private ShopPayShopNameDTO mCurrentShopPay;
    /**
     * Copies still to print in the current Bluetooth job. blueIsOpen sets it from the print
     * settings, and printFinish counts it down.
     */
    private int printNum;
    /**
     * Footer under the payment list that shows the remaining balance or debt. getUnPay inflates it
     * on first use and reuses it afterwards.
     */
    private View footView;
    private TextView mTvSharetBnum;
    private TextView mTvSharexBnum; //显示总次数
    /**
     * Local order number, the current time in milliseconds as a string. setAppOrderNo makes a new
     * one on start and on every clearData, and getAppOrderNo hands it out.
     */
    private String mAppOrderNo;

    private ClearTextView clearEditText;
    private CopyOrderPopWindow copyOrderPopWindow;
    /**
     * Order loaded by getDetailSuccess. The copy menu posts it on the event bus, and
     * getShareSuccess reads shop and customer fields from it, so both need a loaded order.
     */
    private StockBackSingleDTO detailDTO;
    private View flOrder;
    /**
     * Footer for the waived amount; getUnPay adds it when the payment set's mljr is above zero.
     */
    private View footView1;
    /**
     * Footer for the refund total; getUnPay adds it when more than one payment entry carries
     * money.
     */
    private View footView2;
    private FrameLayout frameLayout;
    /**
     * Unsaved-change flag. Event results set it, and onBackPressed asks before leaving while it is
     * true. Successful saves, deletes, copies and clearData reset it.
     */
    boolean hasChange;
    /**
     * True while a refresh-price dialog is open. The three touch listeners return it, so touches
     * on those frames are consumed until the user answers.
     */
    private boolean isChange;
    private LinearLayout linearLayout;
    /**
     * Customer category id sent with goods lookups, price refreshes, child pages and the saved
     * order. Empty means no category; saveData also empties it when the category text is blank.
     */
    private String mCateId;
    /**
     * Once true, dataSave stops asking about an order date that is not today. Picking a date or
     * answering that dialog sets it.
     */
    private boolean mCheckTimeTips;


    //客户  销售
    private CustomerItem mCurrentCustomerItem;
    /**
     * Salesperson. It defaults to the logged-in user and is replaced by SaleMemberListDTO events
     * or by a loaded order.
     */
    private SaleMemberListDTO mCurrentSale;
    private TextView mDebtReasonTv;//欠款原因
    /**
     * Added refund amount from DiscountEvent or a loaded order. updateAll adds it to the total,
     * and saveData sends it as the derate amount.
     */
    private double mDiscountPrice;
    /**
     * Extra fee from ExtraEvent or a loaded order. updateAll subtracts its amount from the total;
     * null means no fee.
     */
    private ExtraEvent mExtraEvent;
    /**
     * Category, customer id and fixed price of the customer that setCusData last applied. They are
     * used to decide whether a customer change may change prices. clearData sets it to null.
     */
    private CustomerItem mLastCus;
    private View mLlInView;
    private View mLlQk;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private RecyclerView mRecyclerView;
    private SharePop mSharePop;
    /**
     * Result of the comparison in setCusData; true makes changeGoodsPrice offer a price refresh.
     */
    private boolean mShowTips;
    /**
     * System setting. Only "0" shows the in-stock choice, and then one of its two radios must be
     * picked before confirming.
     */
    private String mSystem_stockbackcheckin;
    private TextView mTvAllBNum;
    private TextView mTvBNum;
    private TextView mTvOrderYh;
    private TextView mTvOweLabel;
    private TextView mTvShareHjPrice;
    private TextView mTvSharexTNum;
    /**
     * JSON of a PrintFromData built from the loaded order in getDetailSuccess. Printing and the
     * Bluetooth search page refuse to run while it is empty, so an order that has not been loaded
     * cannot be printed.
     */
    private String msgJson;
    private RecyclerView payRecyclerView;
    /**
     * Id of the button that started the save. orderFail uses it to call saveData again with the
     * same draft or confirm status.
     */
    private int touchId;
    private TextView tvAccountLabel;
    /**
     * Totals written by updateAll. allNum counts pieces with packs expanded. allPrice is the goods
     * total minus the extra fee plus the added refund, rounded by Tools.getNumber. goToPay,
     * getUnPay, saveData and getShareSuccess read them.
     */
    int allNum = 0;
    Double allPrice = 0.0;
    /**
     * Whether typed names may open the customer suggestion list. It follows the name field's
     * focus, and code sets it false before filling the name so that the fill does not start a
     * search.
     */
    boolean showList = true;
    /**
     * True unless the user went to the customer page. Losing focus on the name field creates a new
     * or blank customer only while this is true.
     */
    private boolean noSelect = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.goods_back_fragment, null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RxPermissions is bound to the activity here; initPermission uses it for the location and
        // Bluetooth request.
        rxPermissions = new RxPermissions(getActivity());
        // Gives this form a local order number before anything else runs.
        setAppOrderNo();
        mIAddSaleOrderPresenter = new GoodsBackPresenter(this);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);
        flOrder = xFindViewById(R.id.fl_back_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvAccountLabel = xFindViewById(R.id.textView13);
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
        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);


        // Suggestion list for typed customer names. It starts empty, and onSuccess fills it.
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout,new ArrayList<CustomerItem>());

        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        // The adapter gets the shared mSelectGoodItemList and this fragment, so a later refill of
        // that list only needs a notify call.
        mOrderSelectGoodAdapter = new GoodsBackAdapter(mSelectGoodItemList,this,false);

        // Show-original-price setting, read once here and forwarded to the goods adapter and to
        // each goods page opened later.
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(AppHolder.getApplicationContext(),3);


        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The order date defaults to today as yyyy-MM-dd. Before confirming, dataSave compares it
        // with today's date.
        Date date = new Date();
        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));

        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        frameLayout = xFindViewById(R.id.fl_order_back_fragment);
        mLlInView = xFindViewById(R.id.ll_in_view);
        mRbInSelect = xFindViewById(R.id.rb_in_select);
        mRbInUnselect = xFindViewById(R.id.rb_in_unselect);

        mCusView.setPadding(0, SystemManageUtil.dip2px(AppHolder.getApplicationContext(),100),0,0);
        // This is the same view as mTvCsrCate, bound again as a ClearTextView so that its clear
        // icon can reset the category.
        clearEditText = xFindViewById(R.id.tv_csr_cate);

        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);

        // Clearing the extra-fee chip removes the fee and recomputes the totals.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });

        // Clearing the added-refund chip sets the amount to zero and recomputes the totals.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        // Clearing the category empties mCateId and offers to refresh prices with no category.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                changeGoodsPrice2();
            }
        });

        // Defaults the salesperson to the logged-in user when user info exists; clearData does the
        // same on reset.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }
        // Each bus subscription below skips results not tagged from_view 8, the tag this screen
        // puts in the arguments of the pages it opens. This one shows the extra fee as ￥ with two
        // decimals, adds the name in brackets when there is one, then recomputes the totals.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(mExtraEvent -> {
            if(mExtraEvent.getFrom_view() == 8) {
                this.mExtraEvent = mExtraEvent;

                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
                updateAll();
            }
        }));

        // An empty discount amount removes the added refund. Otherwise the amount is parsed, shown
        // with two decimals and the 加退额 label, and the totals are recomputed.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(event -> {
            if(event.getFrom_view() == 8) {

                if(StringUtil.isNotEmpty(event.getDiscountAmount())){
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    mDiscountPrice = Double.valueOf(event.getDiscountAmount());
                    mTvDiscountPrice.setText("￥"+Tools.get2Number(mDiscountPrice)+"(加退额)");
                }else{
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");

                }
                updateAll();
            }
        }));
        // Payment page result. Only entries with money are shown. The change-payment link appears
        // only while the paid radio is checked, and a mark fills and shows the refund remark row.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(mCurrentShopPay -> {
            if(mCurrentShopPay.getFrom_view() == 8) {

                List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
                for (SaleOrderShopPayDTO dto : mCurrentShopPay.getSaleOrderShopPayDTOS()) {
                    if (dto.getMoney() != null) {
                        saleOrderShopPayDTOS.add(dto);
                    }
                }
                hasChange = true;
                // The new payment set is stored before getUnPay runs, because getUnPay reads
                // mCurrentShopPay to draw the footers.
                this.mCurrentShopPay = mCurrentShopPay;
                mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOS);
                this.mCurrentShopPay = mCurrentShopPay;
                mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOS);
                if (saleOrderShopPayDTOS.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }
                // Rebuilds the footers for the new payment set before the remark row is handled.
                getUnPay();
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
                if (saleOrderShopPayDTOS.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
            }

        }));


        // Print settings were changed elsewhere, so the detail title, balance row, header, footer
        // and QR codes are redrawn.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(event -> {
            setPrintData();
        }));
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);

        mTvChangePay.setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        xFindViewById(R.id.tv_set_discount).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.rl_caogao).setOnClickListener(this);
        xFindViewById(R.id.tv_choose_cus).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);
        initOrderView(view);
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // A long press asks for the fast Bluetooth scanner with tag FASTBLUE_THD2. Its results
                // return as FastBlueSuccessEvent with the same tag. Returning true stops the
                // normal click from also firing.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_THD2));
                return true;
            }
        });

        // The two in-stock radios are kept exclusive by hand. Choosing in-stock needs the 允许退货入库
        // permission; without it the radio unchecks itself, which fires this listener again with
        // false and does nothing.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (Tools.checkPermission("允许退货入库")) {
                        mRbInUnselect.setChecked(false);
                    } else {
                        mRbInSelect.setChecked(false);
                    }
                }
            }
        });
        // Choosing not-in-stock clears the other radio and needs no permission.
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRbInSelect.setChecked(false);
                }
            }
        });
        // A click on the paid radio opens the payment page. isFastDoubleClick drops repeated taps,
        // so only one page is added.
        mRbYf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) return;
                goToPay();
            }
        });
        // Choosing unpaid drops any payment set, unlocks the debt reason and redraws the footers
        // as unpaid.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });
        // Choosing paid clears and locks the debt reason. The payment set itself arrives later
        // through a ShopPayShopNameDTO event.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);

                }
            }
        });

        // Touching any of these three frames takes focus off the name field, which runs its
        // focus-change rules. While isChange is true the touch is consumed, so nothing else reacts
        // until the refresh dialog is answered.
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
        xFindViewById(R.id.fl_title2).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        // A touch on the suggestion area closes it and settles the customer through chooseCus; the
        // touch is consumed.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });
        // Style page result for one clothing. A zero total count removes it from mSelectGoods;
        // otherwise it replaces the entry under its clothing id. A result started from a scan
        // reopens the scanner for the next code. The rows and totals are then rebuilt.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(dto -> {
            if(dto.getFrom_view() == 8) {

                if (dto.isFromScan()) {
                    goToCapture();
                }
                hasChange = true;
                if (dto.getAllSelectNum() == 0) {
                    mSelectGoods.remove(dto.getClothingId());
                } else {
                    mSelectGoods.put(dto.getClothingId(), dto);
                }
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));

        // Salesperson page result replaces the current salesperson and its label.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(mCurrentSale -> {
            if(mCurrentSale.getFrom_view() == 8) {
                hasChange = true;
                saleTxt.setText(mCurrentSale.getCustomerName());
                this.mCurrentSale = mCurrentSale;
            }
        }));

        // Clears the form when another part of the app asks to clear the order whose back id
        // equals this screen's orderId.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            if(clearDataEvent.getOrderId().equals(orderId)){
                clearData();
            }
        }));
        // Customer page result. showList goes false first so that the name text set here does not
        // start a search, and noSelect goes true again so that later focus loss follows the normal
        // rules. setCusData then applies category, balance and the price prompt.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(mCurrentCustomerItem -> {
            if(mCurrentCustomerItem.getFrom_view() == 8) {
                hasChange = true;
                showList = false;
                noSelect = true;
                this.mCurrentCustomerItem = mCurrentCustomerItem;
                mEdtClientName.setText(this.mCurrentCustomerItem.getCsrCustomerName());

                mEdtClientName.clearFocus();
                if (!StringUtil.isEmpty(this.mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(this.mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }

                setCusData(this.mCurrentCustomerItem);
            }
        }));

        // Gives the name field focus again, with the automatic new-customer rule re-enabled.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(event -> {
            if(event.getFromView() == 8) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));
        // Goods edit result. The event's map becomes mSelectGoods itself, and the rows and totals
        // are rebuilt from it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(event -> {
            if(event.getFrom_view() == 8) {
                mSelectGoods = event.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));

        // Code from the camera scanner. isUse true lets getGoodsDataSuccess add the scanned item
        // straight into the selection when it can.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if(captureEvent.getFrom_view() == 8)
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), true);
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(event -> {
            // Tag FASTBLUE_THD2 matches the tag the scan button's long press sends, so only scanner results
            // this screen asked for are handled.
            if(event.getFromView() == Constant.FASTBLUE_THD2) {
                // The flag passed here is false, where the camera path passes true.
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(event.getContent()).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), false);

            }
        }));
        // The payment page closed without a choice. If no payment set exists, both radios are
        // unchecked and the payment area returns to its hint state.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(event -> {
            if(event.getFrom_view() == 8)
                if(mCurrentShopPay == null){
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    getNOPay();
                }
        }));
        // Bluetooth was switched on for this screen's tag, so the print check runs again with the
        // loaded order's print JSON.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if(blueOpenEvent.getFrom() == 8){
                blueTools.check(msgJson);
            }
        }));

        // Tapping a suggestion adopts that customer. setCusData runs before the name text changes.
        // Focus is cleared before the text is set, so showList is false when the debounced text
        // change arrives and no new search starts.
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerItem customerItem = mCustomeAdapter.getData().get(position);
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
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Focus rules for the name field. On losing focus while noSelect is true, a typed name
        // with no matched customer becomes a new local customer with zero balance and balance type
        // 1, and an empty name blanks the customer's id and balance. setCusData then redraws
        // labels and footers.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                showList = b;
                if (!b && noSelect) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    }
                    else if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
                        if (mCurrentCustomerItem == null)
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setCsrCustomerId("");
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    }
                }
            }
        });
        // Name search. skip(1) drops the value RxBinding emits on subscribe, and debounce waits
        // for 250 ms without typing. An empty name clears category, customer and the debt row. A
        // non-empty name while the field has focus clears the customer and asks for page 1 with up
        // to 60 matches, which onSuccess shows. observeOn brings the debounced value back to the
        // main thread.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName).skip(1).debounce(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                if (StringUtil.isEmpty(charSequence)) {
                    mCateId = "";
                    mTvCsrCate.setText("");
                    mCurrentCustomerItem = null;
                    mLlOwe.setVisibility(View.GONE);
                }
                if (StringUtil.isNotEmpty(charSequence) && showList) {
                    mCurrentCustomerItem = null;
                    mIAddSaleOrderPresenter.getData(charSequence.toString(),1,60);
                } else {
                    mCusView.setVisibility(View.GONE);
                }
            }
        }));
        // The must-pay setting is read only when personal settings are loaded. Otherwise mMustPay
        // stays null, and dataSave treats that like "1".
        if(KuaiShouAppHolder.getsPeronSettingList()!=null) {
            mMustPay = Tools.getPersonSetting("mustPay");
        }

        // The in-stock choice appears, with both radios unchecked, only when stockBackCheckIn is
        // "0". Otherwise it stays hidden and saveData sends checkIn 1.
        mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        if(StringUtil.isNotEmpty(mSystem_stockbackcheckin)&&"0".equals(mSystem_stockbackcheckin)){
            mRbInSelect.setChecked(false);
            mRbInUnselect.setChecked(false);
            mLlInView.setVisibility(View.VISIBLE);
        }else{
            mLlInView.setVisibility(View.GONE);
        }

        // Loading an existing order comes last, after every view and subscription that the result
        // needs exists.
        initData();
    }

    /**
     * Opens the payment page over this screen inside fl_order_back_fragment. It gets the current
     * payment set, the total, the piece count, and the customer's balance type and balance; with
     * no customer it gets type 1 and 0.00. The result returns as a ShopPayShopNameDTO event tagged
     * 8.
     */
    private void goToPay() {
        Fragment fragment = new SelectPaymentFragment();
        Bundle args = new Bundle();
        args.putInt("from_view", 8);
        args.putSerializable("comm_data", mCurrentShopPay);
        args.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        if (null != mCurrentCustomerItem) {
            args.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            args.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            args.putInt("csr_account_type", 1);
            args.putString("csr_account", "0.00");
        }
        args.putInt("order_num", allNum);
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_order_back_fragment, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // commitAllowingStateLoss lets the transaction go through even after the state is saved,
        // where commit would throw.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Edit mode. Arguments, when present, must hold an OrderIdForm under comm_data. The wait
     * dialog stays open until getDetailSuccess or getDetailFail hides it.
     */
    private void initData() {
        if (getArguments() != null) {
            OrderIdForm form = (OrderIdForm) getArguments().getSerializable("comm_data");
            mFromDetail = true;
            orderId = form.getBackId();
            showWaitDialog();
            mIAddSaleOrderPresenter.getsaleordersingle(form);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells the fast Bluetooth scanner to disconnect when this screen's views go away.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    }

    /**
     * Applies a customer to the form. It first compares the customer with mLastCus. A category
     * that appears, disappears or changes, or a different fixed price, sets mShowTips. Example: an
     * empty last category and a new category that is set give true. It then stores the new values,
     * updates the category and balance views, may offer a price refresh, and redraws the payment
     * footers.
     */
    private void setCusData(CustomerItem customer) {
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        mShowTips = false;
        if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customer.getCategoryId())) {
            mShowTips = false;
        } else if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customer.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customer.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customer.getCategoryId())) {
            if (mLastCus.getCategoryId().equals(customer.getCategoryId())) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == customer.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        if (!mShowTips) { //走上一次设置方案
            // Under the lastPrice setting, a change of customer id also counts: from no id to an
            // id, from an id to none, or between two different ids.
            String lastPrice = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(lastPrice) && "1".equals(lastPrice)) {
                if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isEmpty(customer.getCsrCustomerId())) {
                    mShowTips = false;
                } else if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customer.getCsrCustomerId())) {
                    mShowTips = true;
                } else if (StringUtil.isNotEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customer.getCsrCustomerId())) {
                    if (mLastCus.getCsrCustomerId().equals(customer.getCsrCustomerId())) {
                        mShowTips = false;
                    } else {
                        mShowTips = true;
                    }
                } else { //最近设置走客户方案
                    mShowTips = true;
                }
            }
        }

        // mLastCus is updated only after the comparison, so the next call compares against this
        // customer.
        mLastCus.setCategoryId(customer.getCategoryId());
        mLastCus.setCsrCustomerId(customer.getCsrCustomerId());
        mLastCus.setFixedPrice(customer.getFixedPrice());

        // A customer with a category sets mCateId. For an existing customer the clear icon is
        // hidden, so the category cannot be cleared by hand.
        if (StringUtil.isNotEmpty(customer.getCategoryId())) {
            mCateId = customer.getCategoryId();
            mTvCsrCate.setText(customer.getCsrCustomerCategoryName());
            if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }

        if (StringUtil.isNotEmpty(customer.getAccountBalanceLabelName())) {
            tvAccountLabel.setText(customer.getAccountBalanceLabelName());
        } else {
            tvAccountLabel.setText("此前欠款");
        }
        // Balance type 2 is shown as a prior balance in orange; any other type is shown as prior
        // debt in red.
        if (customer.getAccountBalanceType() == 2) {
            mTvOweLabel.setText("此前余额: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            mTvOweLabel.setText("此前欠款: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
        }

        if (StringUtil.isNotEmpty(customer.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(customer.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // The balance text comes from mCurrentCustomerItem rather than the parameter, and every
        // caller in this class passes that field. The debt row shows only for a balance above
        // zero.
        if (null != mCurrentCustomerItem &&StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0.0) {
                mLlOwe.setVisibility(View.VISIBLE);
                mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            } else {
                mLlOwe.setVisibility(View.GONE);
            }
        } else {
            mTvAccountBalance.setText("￥0.00");
            mLlOwe.setVisibility(View.GONE);
        }

        // May offer a price refresh, then drops the old balance footer; getUnPay rebuilds the
        // footers for the new customer.
        changeGoodsPrice();
        if (null != footView) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    /**
     * Offers a price refresh only when goods are selected and setCusData found a change. isChange
     * blocks touches until the dialog is answered, and refreshPrice runs only on the refresh
     * button.
     */
    private void changeGoodsPrice() {
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            isChange = true;
            hasChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户重新做了选择，是否需要重新刷新明细价格等信息？", 0, "保留当前", "刷新价格", false
                    , new DialogUtil.OnClickListener() {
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
     * Asks the presenter for prices of every clothing id in mSelectGoods, for the current customer
     * (an empty id when there is none) and the current category when set. refreshCsrSuccess
     * applies the answer.
     */
    private void refreshPrice() {
        List<String> clothingIds = new ArrayList<>(mSelectGoods.keySet());
        FreshenForm form = new FreshenForm();
        form.setClothingIdList(clothingIds);
        if (null != mCurrentCustomerItem && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            form.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            form.setCsrCustomerId("");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            form.setCategoryId(mCateId);
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(form);
    }


    /*****************************************导入选中的商品数据 ****************************************/
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> selectGoods) {
        // Builds display rows by iterating the mSelectGoods field. The map passed in is used only
        // to drop goods with no selected size, and every caller passes mSelectGoods. Each selected
        // size becomes a Sku at the clothing price, and the row subtotal uses other_price when
        // set: 2 pieces at other_price 50 plus 1 at price 40 give 140. Pack size is copied here
        // but not multiplied; updateAll does that.
        List<SelectGoodItem> items = new ArrayList<>();
        List<String> emptyNumClothingId = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO entryClothing = entry.getValue();
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(entryClothing.getClothingNo())
                    .setId(entryClothing.getClothingId())
                    .setName(entryClothing.getClothingName())
                    .setPicUrl(entryClothing.getImageUrl());
            selectGoodItem.setSelectPackNum(entryClothing.getSelectPackNum());
            // orgPrice is set only when the current price differs from a non-empty old price. Rows
            // with no old price, or with an unchanged price, carry null.
            if (StringUtil.isNotEmpty(entryClothing.getOldPrice())) {
                selectGoodItem.setOldPrice(entryClothing.getOldPrice()); //原价
                if (entryClothing.getPrice() == null) {
                    selectGoodItem.setOrgPrice(null);
                } else {
                    double dPrice = entryClothing.getPrice();
                    double oldPrice = StringUtil.doubleValueOf(entryClothing.getOldPrice());
                    if (dPrice == oldPrice) {
                        selectGoodItem.setOrgPrice(null);
                    } else {
                        selectGoodItem.setOrgPrice(dPrice);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            double allPrice = 0;
            // 外层循环获取款式数量 里面循环获取尺码数量
            for (SaleOrderClothingInfoDTO infoDTO : entryClothing.getClothingInfoDTOS()) {
                // The select flag of every color is reset to false, whether the color has a count
                // or not.
                if (infoDTO.getSelectNum() != 0) {//获取颜色
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO chooseSizeDTO : infoDTO.getSizeList()) {
                        if (chooseSizeDTO.getSelectNum() != 0) {//获取尺码
                            // The row count adds up the selected counts of all sizes across all
                            // colors.
                            int num = chooseSizeDTO.getSelectNum() + selectGoodItem.getNum();
                            selectGoodItem.setNum(num);
                            Sku sku = Sku.create()
                                    .setSkuId(chooseSizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(chooseSizeDTO.getSelectNum())//尺码的数量
                                    .setPrice(entryClothing.getPrice() == null ? 0 : entryClothing.getPrice())
                                    .setSizeId(chooseSizeDTO.getSizeId())
                                    .setSizeName(chooseSizeDTO.getSizeName());
                            if (StringUtil.isNotEmpty(chooseSizeDTO.getOther_price())) {
                                sku.setOther_price(chooseSizeDTO.getOther_price());
                                allPrice += StringUtil.doubleValueOf(chooseSizeDTO.getOther_price()) * sku.getCount();
                            } else {
                                allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            sku.setSelectPackNum(entryClothing.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            // Goods whose colors have no selected size get no row. They are collected and removed
            // after the loop, so the map is not changed while it is being iterated.
            if (skuList.size() > 0) {
                selectGoodItem.setSkuList(skuList);
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                items.add(selectGoodItem);
            } else {
                emptyNumClothingId.add(selectGoodItem.getId());
            }
        }

        //去除 没有选中尺码的商品
        for (String tem : emptyNumClothingId) {
            selectGoods.remove(tem);
        }
        return items;
    }

    /*更多购物车扫描携带数据*/
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO goodsItem, SaleOrderClothingDTO selectGoodSku, boolean isFromMoreScan) {
        // Opens the style page for one clothing, with its current selection when one exists, the
        // customer, the category and the scan flag. The result comes back as a
        // SaleOrderClothingDTO event tagged 8.
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle args = new Bundle();
        args.putSerializable(SelectGoodsStyleFragment.GoodsItem, goodsItem);
        args.putBoolean("from_more_scan", isFromMoreScan);
        args.putBoolean("from_order_detail", mFromDetail);
        args.putInt("from_view", 8);

        if (selectGoodSku != null) {
            args.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, selectGoodSku);
        }
        if (null != mCurrentCustomerItem) {
            args.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            args.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            args.putString("csr_id", "");
            args.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            args.putString("csr_cateid", mCateId);
        }
        args.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_order_back_fragment, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Asks the main screen, through a MineItemTest on the event bus, to open the detail page of
     * the saved order, then leaves this screen. Its caller clears hasChange first, so leaving does
     * not prompt.
     */
    public void jumpToDetailFragment(String orderId) {
        Bundle orderIdBundle = new Bundle();
        orderIdBundle.putString("comm_data", orderId);
        orderIdBundle.putInt("from_view", 8);
        orderIdBundle.putInt("comm_data_2", 1);
        MineItemTest test = new MineItemTest();
        test.setBundle(orderIdBundle);
        test.setName("销售详情");
        AppHolder.getEventBus().onNext(test);
        onBackPressed();
    }

    /*跳转进入 选择商品界面*/
    private void JumpToSelectGoods(String searchStr) {
        // Opens the goods page with the current selection wrapped in an OrderSelectBean, an
        // optional search text, the customer and the category. Picked goods come back as events
        // tagged 8.
        Fragment fragment = new SelectGoodsFragment();
        Bundle args = new Bundle();
        if (mSelectGoods.size() > 0) {
            OrderSelectBean selectBean = new OrderSelectBean();
            selectBean.setData(mSelectGoods);
            args.putSerializable("comm_data", selectBean);
        }
        if (StringUtil.isNotEmpty(searchStr)) {
            args.putString("comm_data_2", searchStr);
        }
        if (null != mCurrentCustomerItem) {
            args.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            args.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            args.putString("csr_id", "");
            args.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            args.putString("csr_cateid", mCateId);
        }
        args.putInt("from_view", 8);
        args.putBoolean("from_order_detail", mFromDetail);
        args.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_order_back_fragment, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Settles the customer from the typed name. An exact name match in the last search page is
     * adopted together with its phone. If there is still no customer, a toast announces a new one,
     * and a non-empty name creates a local customer with zero balance.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (null != mList && mList.size() > 0) {
            for (CustomerItem customerItem : mList) {
                if (customerItem.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = customerItem;
                    setCusData(mCurrentCustomerItem);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        if (null == mCurrentCustomerItem) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                setCusData(mCurrentCustomerItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Drops taps that come too soon after the previous one, for every button routed through
        // this listener.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            //商品选择
            JumpToSelectGoods("");
        } else if (v.getId() == R.id.tv_change_pay) {
            //去设置付款状态
            goToPay();
        } else if (v.getId() == R.id.tv_set_extra) {
            //去设置附加费
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            //去设置优惠
            if (mSelectGoodItemList.size() == 0) {
                //请先选择商品
                ToastUtils.showShort("请先选择商品");
            } else {
                // The added refund also needs the 允许收银优惠抹零 permission; without it the click does
                // nothing.
                if (!Tools.checkPermission("允许收银优惠抹零")) {
                    return;
                }
                goToDiscount();
            }
        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {
            //去设置客户等级
            //只有新客户才可以设置客户等级
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
                return;//无客户姓名
            }
            // Only a customer typed in by hand, with no csr id, may pick a category. The list of
            // types comes back in getCusTypeSuccess.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                //从现有客户中选择
                ToastUtils.showShort("只有新客户可以选择等级哦~");
            } else {
                //获取客户等级
                mIAddSaleOrderPresenter.getCustomerType();

            }

        } else if (v.getId() == R.id.iv_cg_copy) {
            //拷贝单据
            if (copyOrderPopWindow == null) {
                // Created once and reused. Copying needs a loaded detailDTO; type 1 copies as a
                // sale order and type 2 as a return order. Each posts a NewOrderBean and the order
                // on the bus, switches the main screen to order page 1, and leaves with hasChange
                // cleared so no prompt appears.
                copyOrderPopWindow = new CopyOrderPopWindow(getActivity(), new CopyOrderPopWindow.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int type) {
                        //1拷贝为销售单，2拷贝为退货单
                        if (type == 1) {
                            if (!Tools.checkPermission("允许开销售单")) {
                                return;
                            }

                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("0");
                            detailDTO.setEventType(1);//设置拷贝销售订单类型
                            detailDTO.setFromCg(true);
                            AppHolder.getEventBus().onNext(newOrderBean);
                            AppHolder.getEventBus().onNext(detailDTO);
                            ((MainActivity) getActivity()).setOrderFragment(1);
                            hasChange = false;
                            onBackPressed();
                        } else if (type == 2) {
                            if (!Tools.checkPermission("允许开退单")) {
                                return;
                            }

                            NewOrderBean newOrderBean = new NewOrderBean();
                            newOrderBean.setType("1");
                            AppHolder.getEventBus().onNext(newOrderBean);

                            detailDTO.setEventType(2);//设置拷贝退货订单类型
                            detailDTO.setFromCg(true);
                            AppHolder.getEventBus().onNext(detailDTO);
                            ((MainActivity) getActivity()).setOrderFragment(1);
                            hasChange = false;
                            onBackPressed();
                        }

                    }
                });
                copyOrderPopWindow.showAsDropDown(llCgMenu);
            } else {
                copyOrderPopWindow.showAsDropDown(llCgMenu);
            }
        } else if (v.getId() == R.id.iv_cg_menu) {
            if (orderCgPopWindow == null) {
                // Menu entries by index: 0 shares an image of the detail view, 1 prints over
                // Bluetooth, 2 opens the printer search, 3 deletes this order after a
                // confirmation.
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int index) {
                        if (index == 0) {//分享
                            setShareData();
                        } else if (index == 1) {
                            initPermission();
                        } else if (index == 2) {//蓝牙搜索
                            goToBlueSearch(msgJson);
                        } else if (index == 3) {//删除退货单

                            DialogUtil.getMessageDialog(getActivity(), "提示",
                                    "是否删除该退货单？",
                                    0, new DialogUtil.OnClickListener() {
                                        @Override
                                        public void onClickSure() {
                                            mIAddSaleOrderPresenter.deleteOrder(OrderIdBean.create().setBackId(orderId));
                                        }

                                        @Override
                                        public void onClickCancel() {

                                        }
                                    });
                        }
                    }
                });
                orderCgPopWindow.showAtLocation(flOrder, 81, 0, 0);
            } else {
                orderCgPopWindow.showAtLocation(flOrder, 81, 0, 0);
            }
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.order_select_saler1) {
            //选择导购员
            SelectSalerFragment selectSalerFragment = new SelectSalerFragment();
            // The salesperson page returns its choice as a SaleMemberListDTO event tagged 8.
            Bundle args1 = new Bundle();
            args1.putInt("from_view", 8);

            selectSalerFragment.setArguments(args1);
            FragmentTransaction fragmentTransactionBuUserInfo = getChildFragmentManager().beginTransaction();
            fragmentTransactionBuUserInfo.add(R.id.fl_order_back_fragment, selectSalerFragment, selectSalerFragment.getClass().getSimpleName());
            fragmentTransactionBuUserInfo.show(selectSalerFragment);
            fragmentTransactionBuUserInfo.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_date1) {
            //选择日期--时间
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
                        mCheckTimeTips = true;
                        mTimePickerView.dismiss();
                    }
                }
            });


        } else if (v.getId() == R.id.tv_choose_cus) {
            //选择客户
            noSelect = false;
            // noSelect was just set to false, so the name field losing focus while the customer
            // page is open does not create a customer.
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao) {
            // Confirm and draft both go through dataSave, which tells them apart by button id.
            dataSave(v.getId());

        }
    }

    /**
     * Opens the extra-fee page with the current fee, if any, and the goods total before fees. The
     * result returns as an ExtraEvent tagged 8.
     */
    private void goToExtra() {
        ExtraFragment selectGoodsFragment = new ExtraFragment();
        Bundle args = new Bundle();
        if (mExtraEvent != null) {
            args.putSerializable("comm_data", mExtraEvent);
        }
        args.putDouble("comm_data_2", mSalePrice);
        args.putInt("from_view", 8);
        selectGoodsFragment.setArguments(args);
        FragmentTransaction fragmentTransactionBuUserInfo = getChildFragmentManager().beginTransaction();
        fragmentTransactionBuUserInfo.add(R.id.fl_order_back_fragment, selectGoodsFragment, selectGoodsFragment.getClass().getSimpleName());
        fragmentTransactionBuUserInfo.show(selectGoodsFragment);
        fragmentTransactionBuUserInfo.commitAllowingStateLoss();
    }

    /**
     * Opens the added-refund page with the goods total and the piece count. The result returns as
     * a DiscountEvent tagged 8.
     */
    private void goToDiscount() {
        DiscountFragment selectGoodsFragment = new DiscountFragment();
        Bundle args = new Bundle();
        args.putInt("from_view", 8);
        args.putDouble("comm_data_2", mSalePrice);
        args.putInt("order_num", mSaleNum);
        selectGoodsFragment.setArguments(args);
        FragmentTransaction fragmentTransactionBuUserInfo = getChildFragmentManager().beginTransaction();
        fragmentTransactionBuUserInfo.add(R.id.fl_order_back_fragment, selectGoodsFragment, selectGoodsFragment.getClass().getSimpleName());
        fragmentTransactionBuUserInfo.show(selectGoodsFragment);
        fragmentTransactionBuUserInfo.commitAllowingStateLoss();

    }

    /**
     * Validates and starts a save. On confirm only, a date other than today asks once which date
     * to use; either answer sets mCheckTimeTips and calls dataSave again, which then skips this
     * step. After that, an extra fee above the goods total is refused: for example, goods worth
     * 100 with a fee of 120.
     */
    private void dataSave(final int touchId) {
        if (!Tools.checkPermission("允许开退单")) {
            return;
        }
        final String nowDate = DateUtil.formatDate(new Date());

        //时间校验
        if (touchId == R.id.rl_confirm && !mCheckTimeTips && !nowDate.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", nowDate);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据退货时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), nowDate, true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mCheckTimeTips = true;
                    dateTxt.setText(nowDate);
                    dataSave(touchId);
                }

                @Override
                public void onClickCancel() {
                    mCheckTimeTips = true;
                    dataSave(touchId);
                }
            });

        } else {
            if (mExtraEvent != null && mExtraEvent.getExtraAmount() > mSalePrice) {
                ToastUtils.showShort("附加费不能超过退货金额" + Tools.get2Number(mSalePrice));
                return;
            }

            // Confirm checks, in this order: goods are selected; the in-stock choice is made when
            // shown; paid or unpaid is chosen when must-pay is empty or "1"; a payment set exists
            // when paid. An empty name then asks whether to save without a customer or go pick
            // one.
            if (touchId == R.id.rl_confirm) {
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                } else if (mLlInView.getVisibility() == View.VISIBLE && !mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
                    ToastUtils.showLong("请选择是否已入库");
                    return;
                } else if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && !mRbYf.isChecked() && !mRbWf.isChecked()) {
                    ToastUtils.showLong("请选择收银台");
                    return;
                } else if (mRbYf.isChecked() && mCurrentShopPay == null) {
                    ToastUtils.showLong("请选择退款金额");
                    return;
                } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(touchId);
                        }

                        @Override
                        public void onClickCancel() {
                            //去选客户
                            toCustomerFragment();

                        }
                    });
                } else {
                    comfirmData(touchId);
                }

            } else if (touchId == R.id.rl_caogao) {
                // A draft needs only goods; an empty name gets the same choice as on confirm.
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(touchId);
                        }

                        @Override
                        public void onClickCancel() {
                            //去选客户
                            toCustomerFragment();
                        }
                    });
                } else {
                    comfirmData(touchId);
                }

            }
        }
    }

    /**
     * Stores the button id for orderFail, then saves. A non-empty phone that is not 11 characters
     * long needs confirmation first. On this path the update flag is null.
     */
    private void comfirmData(final int touchId1) {
        touchId = touchId1;
        if (!StringUtil.isEmpty(mEdtClientTel.getText().toString()) && mEdtClientTel.getText().toString().length() != 11) {
            DialogUtil.getCenterMessageDialog(getActivity(),
                    "提示",
                    "电话号码不是11位数的手机号，是否继续保存？",
                    0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            saveData(touchId1, null);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        } else {
            saveData(touchId1, null);
        }
    }

    /**
     * Opens customer management with comm_data 1 and tag 8. A picked customer comes back as a
     * CustomerItem event.
     */
    private void toCustomerFragment() {
        CustomerManageFragment customerManageFragment = new CustomerManageFragment();
        Bundle args1 = new Bundle();
        args1.putInt("comm_data", 1);
        args1.putInt("from_view", 8);

        customerManageFragment.setArguments(args1);
        FragmentTransaction fragmentTransactionBuUserInfo = getChildFragmentManager().beginTransaction();
        fragmentTransactionBuUserInfo.add(R.id.fl_order_back_fragment, customerManageFragment, customerManageFragment.getClass().getSimpleName());
        fragmentTransactionBuUserInfo.show(customerManageFragment);
        fragmentTransactionBuUserInfo.commitAllowingStateLoss();
    }

    /**
     * 清空页面数据
     */
    private void clearData() {
        // Returns the form to a fresh new order: a new local number, no customer, the salesperson
        // reset to the logged-in user, no goods, fee, refund, payment or in-stock choice, today's
        // date, and cleared footers and totals.
        setAppOrderNo();
        noSelect = true;
        mCateId = "";
        mLastCus = null;
        isChange = false;
        mFromDetail = false;
        allPrice = 0.0;
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        mSalePrice = 0.0;
        mDiscountPrice = 0.0;
        mSaleNum = 0;
        mExtraEvent = null;//空数据
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);
        mRbInSelect.setChecked(false);
        mRbInUnselect.setChecked(false);
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        // Emptying the name also reaches the debounced name watcher, which clears the category and
        // customer again 250 ms later.
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("\uffe50.00");
        mTvCurrentPrice.setText("\uffe50.00");
        mTvBNum.setText("");
        mTvAllNum.setText("0");
        mTvAllPirce.setText("\uffe50.00");
        mDebtReasonTv.setText("");
        tv_mark.setText("");
        mTvCsrCate.setText("");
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
        fullLine.setVisibility(View.GONE);
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        // hasChange is cleared last, after all the resets above.
        hasChange = false;
    }

    @Override
    public void updateAll() {
        // Recomputes totals from mSelectGoodItemList. Example: a sku of 2 packs of 5 at 30 adds 10
        // pieces, 2 packs and 300; a loose sku of 3 at 20 adds 3 pieces and 60. mSalePrice is then
        // 360, and an extra fee of 10 with an added refund of 5 gives allPrice 355. The pack label
        // reads (2包+3).
        int preAllNum = allNum;
        double preAllPrice = allPrice;
        allNum = 0;
        allPrice = 0d;
        mSaleNum = 0;
        mSalePrice = 0d;
        // The fee and refund row shows when either chip is visible.
        if (mTvExtraPrice.getVisibility() == View.VISIBLE ||
                mTvDiscountPrice.getVisibility() == View.VISIBLE) {
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        } else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }
        boolean isPack = false;
        int bNum = 0;
        int nbNum = 0;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                // A pack size above 1 means the count is in packs: pieces and money are multiplied
                // by the pack size, and the packs add to bNum. Otherwise the count adds to nbNum
                // as loose pieces.
                if (sku.getSelectPackNum() > 1) {
                    isPack = true;
                    allNum += sku.getCount() * sku.getSelectPackNum();
                    bNum += sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum();
                    } else {
                        allPrice += sku.getPrice() * sku.getCount() * sku.getSelectPackNum();
                    }
                } else {
                    allNum += sku.getCount();
                    nbNum += sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                    } else {
                        allPrice += sku.getPrice() * sku.getCount();
                    }
                }
            }
        }
        // mSalePrice is taken before the fee and the refund, so the extra-fee and discount pages
        // see only the goods total.
        mSalePrice = allPrice;
        if (mExtraEvent != null) {
            allPrice -= mExtraEvent.getExtraAmount();
        }
        mSaleNum = allNum;
        allPrice += mDiscountPrice;
        // The pack label appears only when pack goods have a nonzero pack count. A negative loose
        // count is written without the plus sign.
        if (isPack && bNum != 0) {
            if (nbNum > 0) {
                mTvBNum.setText("(" + bNum + "包+" + nbNum + ")");
            } else if (nbNum < 0) {
                mTvBNum.setText("(" + bNum + "包" + nbNum + ")");
            } else {
                mTvBNum.setText("(" + bNum + "包)");
            }
        } else {
            mTvBNum.setText("");
        }
        mTvAllNum.setText("" + allNum);
        // Rounded before display and before the change check below, so the comparison uses the
        // rounded value.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
        // The current amount shows the total negated, in green.
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * allPrice)));
        mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        // Redraws the footers with the new total.
        getUnPay();
        // 数量或金额有变动时，清空已选的收银方式
        if (!isNetData && (allNum != preAllNum || allPrice != preAllPrice)) {
            // Skipped while isNetData is true, so a loaded order keeps its payments. Otherwise any
            // change in pieces or money drops the payment set, unchecks both radios and clears the
            // debt reason and remark, with a toast asking to pay again.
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
            }
        }
        // isNetData protects only this one call.
        isNetData = false;
    }

    /**
     * Builds and sends the order. id picks confirm (saleStatus 1) or draft (0). update is null
     * from comfirmData, or 0 or 1 from orderFail, and goes into newName.
     */
    private void saveData(int id, Integer update) {
        // A blank category text means no category, whatever mCateId held.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        List<AddStockBackDetailDTO> detailDTOList = new ArrayList<>();
        // skuIndex numbers the detail lines from 1 in row order, counting only skus with a count
        // above zero.
        int skuIndex = 1;
        boolean isZero = false;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getCount() > 0) {
                    // The line price is other_price when set, otherwise the sku price. The
                    // defective status comes from the map entry, which convert keeps in step with
                    // the rows.
                    AddStockBackDetailDTO addStockBackDetailDTO = AddStockBackDetailDTO.create().setSkuIndex(skuIndex++)
                            .setClothingId(selectGoodItem.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(selectGoodItem.getClothingNo())
                            .setDefectiveStatus(mSelectGoods.get(selectGoodItem.getId()).getDefectiveStatus());
                    // For packs the quantity is in pieces: count 2 with pack size 5 gives qty 10,
                    // packNum 5 and totalPack 2.
                    if (sku.getSelectPackNum() > 1) {
                        addStockBackDetailDTO.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        addStockBackDetailDTO.setQty(sku.getCount());
                    }
                    if (selectGoodItem.getOrgPrice() != null) {
                        addStockBackDetailDTO.setOrgPrice(selectGoodItem.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
                        addStockBackDetailDTO.setOldPrice(selectGoodItem.getOldPrice());
                    }
                    // Any line priced at zero or below makes the save ask for confirmation first.
                    if (addStockBackDetailDTO.getPrice() <= 0) {
                        isZero = true;
                    }
                    detailDTOList.add(addStockBackDetailDTO);
                }
            }
        }
        // Payment lines come from the rows the adapter shows.
        List<StockBackPayDTO> payDTOList = new ArrayList<>();
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO shopPayDTO : mOrderPaymentAdapter.getData()) {
                payDTOList.add(StockBackPayDTO.create().setShopPayId(shopPayDTO.getShopPayId())
                        .setPayAmount(shopPayDTO.getMoney().doubleValue())
                        .setPayName(shopPayDTO.getPayName()));
            }
        }
        // The real amount is the rounded allPrice. The not-count comes from the payment set's
        // mljr, or 0 when there is no set.
        AddStockBackDTO addCustomerSaleOrderDTO = AddStockBackDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
                .setBackDate(Tools.getDate(dateTxt.getText().toString()))
                .setDetailDTOList(detailDTOList)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
                .setPayDTOList(payDTOList)
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))
                .setRealAmount(allPrice)
                .setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setNewName(update);
        // A debt reason is sent only for an unpaid order.
        if (mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
            addCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        } else {
            addCustomerSaleOrderDTO.setDebtReason("");
        }
        if (mExtraEvent != null) {
            addCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
                    .setExtraName(mExtraEvent.getExtraName());
        }
        addCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);
        // checkIn is 0 only when the in-stock choice is shown and not-in-stock is picked; every
        // other case sends 1.
        if (mLlInView.getVisibility() == View.VISIBLE) {
            if (mRbInSelect.isChecked()) {
                addCustomerSaleOrderDTO.setCheckIn(1);
            } else if (mRbInUnselect.isChecked()) {
                addCustomerSaleOrderDTO.setCheckIn(0);
            } else {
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
            addCustomerSaleOrderDTO.setCategoryId(mCateId);
        }
        // notPay follows the unpaid radio.
        addCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked() ? 1 : 0);
        if (id == R.id.rl_confirm) {
            addCustomerSaleOrderDTO.setSaleStatus(1);
        } else {
            addCustomerSaleOrderDTO.setSaleStatus(0);
        }
        // Both branches send the same DTO. When editing, modifyOrder gets orderId as the back id;
        // for a new order addReturnOrder is used.
        if (isZero) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续退货？", 0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    if (mFromDetail) {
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
            if (mFromDetail) {
                addCustomerSaleOrderDTO.setBackId(orderId);
                mIAddSaleOrderPresenter.modifyOrder(addCustomerSaleOrderDTO);
            } else {
                mIAddSaleOrderPresenter.addReturnOrder(addCustomerSaleOrderDTO);
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        // isChange is cleared first, so touch blocking ends. An open date picker is closed instead
        // of leaving. With unsaved changes and no child page open, a dialog offers exit, keep
        // editing, or save as confirmed; exit clears hasChange and calls this method again so that
        // it falls through. Otherwise BaseFragment handles the press.
        isChange = false;
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        if (hasChange) {
            if (getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), "信息有修改，是否退出不保存？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                    @Override
                    public void onClick1() {
                        hasChange = false;
                        onBackPressed();
                    }

                    @Override
                    public void onClick2() {

                    }

                    @Override
                    public void onClick3() {
                        dataSave(R.id.rl_confirm);
                    }
                });
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        // Customer search result. The current customer is cleared. An empty page hides the
        // suggestions; otherwise they are shown and kept in mList for chooseCus.
        mCurrentCustomerItem = null;
        if (pageInfo == null || pageInfo.getList() == null || pageInfo.getList().size() <= 0) {
            mCusView.setVisibility(View.GONE);
        } else {
            mList = pageInfo.getList();
            mCustomeAdapter.setNewData(mList);
            if (mList != null && mList.size() > 0) {
                mCusView.setVisibility(View.VISIBLE);
            } else {
                mCusView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO goodsData, boolean isUse, boolean isFromCapture) {
        // Handles a scanned or looked-up clothing. isUse marks results that may be added directly,
        // and isFromCapture marks camera scans. Object type 2 carries a sku id, color and size and
        // is handled per sku. colorName and sizeName collect the added sku's names for the tip
        // sent in a SoiceEvent.
        String colorName = "";
        String sizeName = "";

        // 如果勾选了，并且需要将数据更新到列表上面去
        if (isUse && mSelectGoods != null && mSelectGoods.containsKey(goodsData.getClothingId())) {
            // An already selected clothing with an object type 2 code: the matching sku's count
            // rises by one, or a new sku with count 1 is added, priced like the row's first sku.
            if (goodsData.getObjectType() == 2) {
                int finalIndex = 0;
                int k = 0;
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    if (selectGoodItem.getId().equals(goodsData.getClothingId())) {

                        List<Sku> skuList = selectGoodItem.getSkuList();

                        boolean isFound = false;
                        for (Sku sku : skuList) {
                            if (sku.getSkuId().equals(goodsData.getSkuId())) {
                                finalIndex = k;
                                // After the count rises, updateOtherPrice copies it into the size
                                // node and the color and clothing totals, changeXj recomputes the
                                // row subtotal, and updateAll the order totals.
                                int i = sku.getCount();
                                sku.setCount(i + 1);
                                colorName = sku.getColorName();
                                sizeName = sku.getSizeName();
                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);
                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(finalIndex);
                                updateAll();
                                isFound = true;
                                break;
                            }
                        }
                        //  如果是这个中选中的商品规格下面没有这个尺寸，那么这里就需要添加到下面
                        if (!isFound && skuList.size() > 0) {
                            Sku sku = skuList.get(0);

                            Sku sku1 = new Sku();
                            sku1.setCount(1).setSkuId(goodsData.getSkuId()).setSelect(true).setSelectNum(1).setColorId(goodsData.getColorId()).setColorName(goodsData.getColorName())
                                    .setSizeId(goodsData.getSizeId()).setSizeName(goodsData.getSizeName()).setOther_price(sku.getOther_price()).setPrice(sku.getPrice());

                            sku1.setSelectPackNum(selectGoodItem.getSelectPackNum());
                            colorName = goodsData.getColorName();
                            sizeName = goodsData.getSizeName();
                            skuList.add(sku1);
                            mSelectGoods.get(goodsData.getClothingId()).setSelectNum(mSelectGoods.get(goodsData.getClothingId()).getSelectNum() + 1);


                            // The clothing's color and size tree also gets the new size, under its
                            // color or under a new selected color, so later rebuilds keep the
                            // added sku. updateOtherPrice then sets the size's count from the sku.
                            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = mSelectGoods.get(goodsData.getClothingId()).getClothingInfoDTOS();

                            boolean colorIsChange = false;

                            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                                if (clothingInfoDTO.getColorId().equals(sku1.getColorId())) {
                                    boolean sizeIsChange1 = false;
                                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : clothingInfoDTO.getSizeList()) {
                                        if (clothingChooseSizeDTO.getSizeId().equals(sku1.getSizeId())) {
                                            sizeIsChange1 = true;
                                            break;
                                        }
                                    }
                                    if (!sizeIsChange1) {
                                        ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                        clothingChooseSizeDTO.setSkuId(sku1.getSkuId());
                                        clothingChooseSizeDTO.setSizeName(sku1.getSizeName());
                                        clothingChooseSizeDTO.setSizeId(sku1.getSizeId());
                                        clothingInfoDTO.getSizeList().add(clothingChooseSizeDTO);
                                    }
                                    colorIsChange = true;
                                    break;
                                }
                            }
                            if (!colorIsChange) {
                                SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = new SaleOrderClothingInfoDTO();
                                saleOrderClothingInfoDTO.setColorName(sku1.getColorName());
                                saleOrderClothingInfoDTO.setSelect(true);
                                saleOrderClothingInfoDTO.setColorId(sku1.getColorId());
                                List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                                ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                clothingChooseSizeDTO.setSkuId(sku1.getSkuId());
                                clothingChooseSizeDTO.setSizeName(sku1.getSizeName());
                                clothingChooseSizeDTO.setSizeId(sku1.getSizeId());
                                sizeList.add(clothingChooseSizeDTO);
                                saleOrderClothingInfoDTO.setSizeList(sizeList);
                                clothingInfoDTOS.add(saleOrderClothingInfoDTO);
                            }
                            updateOtherPrice(sku1.getSkuId(), selectGoodItem.getId(), sku1.getOther_price(), sku1);
                            changeXj(selectGoodItem);
                            mOrderSelectGoodAdapter.notifyItemChanged(k);
                            updateAll();
                        }
                        break;
                    }
                    k++;
                }
                // Camera scans tell the scanner to reload for the next code; both paths post the
                // tip with clothing number, name, color and size.
                if (isFromCapture) {
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));

                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsData.getClothingNo() + "，" + goodsData.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));

                } else if (isUse) {
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsData.getClothingNo() + "，" + goodsData.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));

                }
                return;
            } else {
                // A selected clothing scanned with a code of another object type opens the style
                // page with its current selection.
                goodsData = mSelectGoods.get(goodsData.getClothingId());
            }
        }
        else if (isUse && goodsData.getObjectType() == 2) {
            // An unselected clothing with an object type 2 code is fetched in full first, and
            // getClothingSingleSuccess then adds one piece. colorName is still empty here, so with
            // no customer the id sent is empty.
            mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId).setCsrCustomerId(mCurrentCustomerItem == null ? colorName : mCurrentCustomerItem.getCsrCustomerId()).setClothingId(goodsData.getClothingId()), Sku.create().setSkuId(goodsData.getSkuId()).setColorId(goodsData.getColorId()).setColorName(goodsData.getColorName()).setSizeId(goodsData.getSizeId()).setSizeName(goodsData.getSizeName()), isFromCapture);
            return;


        }
        // Anything else opens the style page for the clothing; a camera scan is told to finish
        // first.
        if (isFromCapture) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }
        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
        clothingInfoPageDTO.setClothingId(goodsData.getClothingId());
        clothingInfoPageDTO.setClothingNo(goodsData.getClothingNo());
        clothingInfoPageDTO.setClothingName(goodsData.getClothingName());
        clothingInfoPageDTO.setImageUrl(goodsData.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoPageDTO, goodsData, isFromCapture);

    }

    /**
     * Recomputes one row's piece count and subtotal from its skus, using other_price when set.
     * Unlike updateAll, it does not multiply by pack size and does not round.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        int number = 0;
        double allPrice = 0;
        List<Sku> skuList = selectGoodItem.getSkuList();
        for (Sku sku : skuList) {
            number += sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                allPrice += sku.getPrice() * sku.getCount();
            }
        }
        selectGoodItem.setAllPrice(allPrice);
        selectGoodItem.setNum(number);
    }

    @Override
    public void showStyleGoods(String colorId) {
        // Opens the style page for a selected clothing looked up by id in mSelectGoods, as a
        // lookup that is not a scan.
        getGoodsDataSuccess(mSelectGoods.get(colorId), false, false);
    }

    @Override
    public void addDataSuccess(String id) {
        // A new order was saved. The unsaved flag is cleared before the refresh events and the
        // jump to the detail page, so leaving does not prompt.
        hideWaitDialog();
        hasChange = false;
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        jumpToDetailFragment(id);
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
    }

    @Override
    public void updateOtherPrice(String skuId, String clothingId, String price, Sku sku) {
        // Syncs a row sku back into mSelectGoods. It finds the size node with the same sku id,
        // stores the price text, and moves the color and clothing totals by the count difference.
        // Example: a size count of 2 and a sku count of 3 add 1 to both totals and set the size to
        // 3.
        hasChange = true;
        for (SaleOrderClothingInfoDTO e : mSelectGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : e.getSizeList()) {
                if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setOther_price(price);
                    int num = sku.getCount() - clothingChooseSizeDTO.getSelectNum();
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum() + num);
                    e.setSelectNum(e.getSelectNum() + num);
                    clothingChooseSizeDTO.setSelectNum(sku.getCount());
                    break;
                }
            }
        }
    }

    @Override
    public void deleteItem(Sku sku, String clothingId, boolean isDeleteAllColor) {
        // Removes one sku from the selection tree: its size count becomes 0, and its count is
        // taken off the color and clothing totals. With isDeleteAllColor the color is unselected
        // and the whole clothing leaves mSelectGoods.
        for (SaleOrderClothingInfoDTO e : mSelectGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO clothingChooseSizeDTO : e.getSizeList()) {
                if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setSelectNum(0);
                    e.setSelectNum(e.getSelectNum() - sku.getCount());
                    mSelectGoods.get(clothingId).setAllSelectNum(mSelectGoods.get(clothingId).getAllSelectNum() - sku.getCount());
                    if (isDeleteAllColor) {
                        e.setSelectNum(0);
                        e.setSelect(false);
                        mSelectGoods.remove(clothingId);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public List<SelectGoodItem> getSelectData() {
        // Returns the live list the adapter shows, not a copy.
        return mSelectGoodItemList;
    }


    private void getUnPay() {
        // Redraws the footers under the payment list from mCurrentShopPay, the customer balance
        // and allPrice. Every footer is removed first, so the reused footer views are never added
        // twice.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if(mCurrentShopPay!=null&&mCurrentShopPay.getSaleOrderShopPayDTOS()!=null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS2 = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            double xj = 0.0;
            // xj is the sum of the entries with money; entries without money are left out.
            for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleOrderShopPayDTOS2) {
                if (saleOrderShopPayDTO.getMoney() != null) {
                    xj += saleOrderShopPayDTO.getMoney();
                    saleOrderShopPayDTOS.add(saleOrderShopPayDTO);
                }
            }
            // When more than one entry has money, the payment set's money is shown as the refund
            // total.
            if (saleOrderShopPayDTOS.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    tvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                tvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    tvUnpayName = footView1.findViewById(R.id.order_unpay_name);

                }
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                tvUnpayName.setText("免退金额");
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            // Balance type 2 means the customer holds a balance. Example: balance 100, order 50,
            // nothing waived, 30 paid: 100 + 50 is more than 30, leaving a balance of 120. With
            // 200 paid, the footer shows a remaining debt of 50.
            if (mCurrentCustomerItem != null) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() > xj) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - mCurrentShopPay.getMljr() - xj));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(xj - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // Any other type means the balance is debt. Example: debt 100, 30 paid, order
                    // 50: 130 is more than 50, leaving a debt of 80. Debt 10, nothing paid, order
                    // 50 leaves a balance of 40.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + xj > allPrice - mCurrentShopPay.getMljr()) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + xj - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - xj));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // Without a customer, an order of 50 with 20 paid leaves a balance of 30; with 70
                // paid it leaves a debt of 20.
                if (allPrice - mCurrentShopPay.getMljr() > xj) {
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - mCurrentShopPay.getMljr() - xj));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(xj - allPrice + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else
        {
            // No payment set: the payment rows and the remark are cleared, and only the unpaid
            // radio brings a footer.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    // Unpaid with a balance-type customer adds the order to the balance. With a
                    // debt customer the order is taken off the debt: debt 80 and order 50 leave a
                    // debt of 30, and debt 20 with order 50 leaves a balance of 30.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > allPrice) {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    // Unpaid without a customer shows the whole order as the remaining balance.
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            }else
                {
                    // With neither radio checked, the payment hint shows again.
                    tvPaymentHint.setVisibility(View.VISIBLE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            fullLine.setVisibility(View.GONE);

        }
    }

    private void getNOPay() {
        // Clears the payment rows, the footers and the remark and shows the hint, the same state
        // as when the payment page closes without a choice.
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

    @Override
    public void getDetailSuccess(StockBackSingleDTO stockBackDetailvo) {
        // Fills the form from a loaded order. The print JSON is built first, then clearData resets
        // the form, which is why mFromDetail and showList are set again right after it.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        detailDTO = stockBackDetailvo;
        printFromData = new PrintFromData();
        printFromData.setData(JsonUtil.toJson(detailDTO));
        printFromData.setId(stockBackDetailvo.getBackId());
        printFromData.setType(2);   //为退货单
        msgJson = JsonUtil.toJson(printFromData);
        hideWaitDialog();
        clearData();
        mFromDetail = true;
        showList = false;

        // A disabled customer (status other than 1) is not loaded and must be picked again.
        // Otherwise a local customer is built from the order, and mLastCus gets its id and
        // category, so a later customer change is compared against it.
        if (StringUtil.isNotEmpty(stockBackDetailvo.getCsrCustomerId())) {
            if (stockBackDetailvo.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setCsrCustomerName(stockBackDetailvo.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(stockBackDetailvo.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(stockBackDetailvo.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(stockBackDetailvo.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance("" + stockBackDetailvo.getAccountBalance());
                mCurrentCustomerItem.setAccountBalanceColor(stockBackDetailvo.getAccountBalanceColor());
                mLastCus.setCsrCustomerId(stockBackDetailvo.getCsrCustomerId());
                if (StringUtil.isNotEmpty(stockBackDetailvo.getCategoryId())) {
                    mLastCus.setCategoryId(stockBackDetailvo.getCategoryId());

                    mCurrentCustomerItem.setCategoryId(stockBackDetailvo.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(stockBackDetailvo.getCategoryName());

                    mCateId = stockBackDetailvo.getCategoryId();
                    mTvCsrCate.setText(stockBackDetailvo.getCategoryName());

                    if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                        clearEditText.setClearIconVisible(false);
                    }

                }
                mEdtClientName.clearFocus();
                // showList is false, so the debounced watcher only hides the suggestions and keeps
                // the loaded customer.
                mEdtClientName.setText(stockBackDetailvo.getCsrCustomerName());

                if (StringUtil.isNotEmpty(stockBackDetailvo.getCsrCustomerTel())) {
                    mEdtClientTel.setText(stockBackDetailvo.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // The labels are set here directly, since setCusData is not called on load.
                if (stockBackDetailvo.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));

                }
                if (StringUtil.isNotEmpty(stockBackDetailvo.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(stockBackDetailvo.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + stockBackDetailvo.getAccountBalance());
                if (Double.valueOf(stockBackDetailvo.getAccountBalance()) > 0.0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(stockBackDetailvo.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
        mEdtClientName.clearFocus();

        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(stockBackDetailvo.getCustomerName());
        mCurrentSale.setCustomerId(stockBackDetailvo.getCustomerId());
        mCurrentSale.setCustomerName(stockBackDetailvo.getCustomerName());

        // Refund payments become a payment set: mljr comes from the not-count, and money is the
        // sum of the amounts, so 30 and 20 give 50. Checking the paid radio here runs its
        // listener, which clears the debt reason.
        if(stockBackDetailvo.getPayDTOList()!=null&&stockBackDetailvo.getPayDTOList().size()>0){
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(stockBackDetailvo.getNotCount());
            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            double aDouble = 0.00;
            for (StockBackPayDTO backPayDTO : stockBackDetailvo.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO=new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(backPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(backPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(backPayDTO.getShopPayId());
                aDouble+=backPayDTO.getPayAmount();
                list.add(saleOrderShopPayDTO);
            }
            mCurrentShopPay.setMoney(aDouble);
            mCurrentShopPay.setSaleOrderShopPayDTOS(list);

            mRbYf.setChecked(true);

            if (StringUtil.isNotEmpty(stockBackDetailvo.getPayRemark())) {
                mCurrentShopPay.setMark(stockBackDetailvo.getPayRemark());
            }
        }

        // Groups each clothing's detail rows by color, using hasCheck as a visited mark: rows with
        // colors A, B, A become the groups [A, A] and [B]. The marks stay set on the DTOs.
        for (StockBackShowDetailDTO stockBackShowDetailDTO : stockBackDetailvo.getStockBackShowDetailDTOList()) {
            //按颜色分组的明细
            List<List<StockBackDetailDTO>> mDetailMapAll = new ArrayList<>();

            List<StockBackDetailDTO> stockBackDetailDTOList = stockBackShowDetailDTO.getStockBackDetailDTOList();
            for (StockBackDetailDTO backDetailDTO : stockBackDetailDTOList) {
                List<StockBackDetailDTO> mDetailMap = new ArrayList<>();
                if (backDetailDTO.isHasCheck() == false) {
                    for (StockBackDetailDTO backDetail : stockBackDetailDTOList) {
                        if (backDetail.isHasCheck() == false && backDetailDTO.getColorId().equals(backDetail.getColorId())) {
                            backDetailDTO.setHasCheck(true);
                            backDetail.setHasCheck(true);
                            mDetailMap.add(backDetail);
                        }
                    }
                }
                if (mDetailMap.size() > 0) {
                    mDetailMapAll.add(mDetailMap);
                }

            }

            // Rebuilds the selection tree for one clothing, so convert can make rows from it as if
            // the goods had been picked by hand.
            SaleOrderClothingDTO scc = new SaleOrderClothingDTO();
            scc.setClothingId(stockBackShowDetailDTO.getClothingId());
            scc.setClothingNo(stockBackShowDetailDTO.getClothingNo());
            scc.setClothingName(stockBackShowDetailDTO.getClothingName());
            scc.setImageUrl(stockBackShowDetailDTO.getImageUrl());
            scc.setDefectiveStatus(stockBackShowDetailDTO.getDefectiveStatus());


            List<SaleOrderClothingInfoDTO> mDetailList = new ArrayList<>();


            for (List<StockBackDetailDTO> item : mDetailMapAll) {
                SaleOrderClothingInfoDTO item_Detail = new SaleOrderClothingInfoDTO();

                List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                int currentColorCount = 0;
                for (StockBackDetailDTO item2 : item) {
                    item_Detail.setColorId(item2.getColorId());
                    item_Detail.setColorName(item2.getColorName());
                    ClothingChooseSizeDTO sizeItem = new ClothingChooseSizeDTO();
                    sizeItem.setSkuId(item2.getSkuId());
                    sizeItem.setSizeName(item2.getSizeName());
                    sizeItem.setSizeId(item2.getSizeId());
                    // Pack rows count in packs and other rows in pieces; the row price becomes the
                    // size's other_price.
                    if (item2.getPackNum() > 1) {
                        sizeItem.setSelectNum(item2.getTotalPack());
                        sizeItem.setAllocatedNum(item2.getTotalPack());
                        currentColorCount += item2.getTotalPack();
                    } else {
                        sizeItem.setSelectNum(item2.getBackQty());
                        sizeItem.setAllocatedNum(item2.getBackQty());
                        currentColorCount += item2.getBackQty();
                    }

                    sizeItem.setOther_price("" + item2.getPrice());
                    sizeList.add(sizeItem);

                    // The clothing price and pack size come from the last row read. selectNum
                    // counts rows, and allSelectNum sums the counts.
                    scc.setPrice(Double.valueOf(item2.getPrice().toString()));
                    scc.setSelectPackNum(item2.getPackNum());
                    scc.setPackNum(item2.getPackNum());
                    scc.setSelectNum(scc.getSelectNum() + 1);
                }
                item_Detail.setSelectNum(currentColorCount);
                item_Detail.setSelect(true);
                item_Detail.setSizeList(sizeList);
                scc.setAllSelectNum(scc.getAllSelectNum() + currentColorCount);
                mDetailList.add(item_Detail);
            }
            // A positive orgPrice replaces the price taken from the rows.
            if (stockBackShowDetailDTO.getOrgPrice() != null && stockBackShowDetailDTO.getOrgPrice() > 0.0) {
                scc.setPrice(StringUtil.doubleValueOf(stockBackShowDetailDTO.getOrgPrice().doubleValue()));
            }

            // The old price also becomes the default price, which convert3 falls back to when a
            // price refresh returns nothing.
            if (StringUtil.isNotEmpty(stockBackShowDetailDTO.getOldPrice())) {
                scc.setOldPrice(stockBackShowDetailDTO.getOldPrice());
                scc.setDefaultPrice(StringUtil.doubleValueOf(stockBackShowDetailDTO.getOldPrice()));
            }
            scc.setClothingInfoDTOS(mDetailList);
            mSelectGoods.put(stockBackShowDetailDTO.getClothingId(), scc);
        }

        // clearData emptied mSelectGoodItemList, so this fills it with the loaded goods.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        if (StringUtil.isNotEmpty(stockBackDetailvo.getBackDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(stockBackDetailvo.getBackDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }


        // The extra fee and the added refund are restored only when above zero.
        if (stockBackDetailvo.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(stockBackDetailvo.getExtraAmount());
            if (StringUtil.isNotEmpty(stockBackDetailvo.getExtraName())) {
                mExtraEvent.setExtraName(stockBackDetailvo.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(stockBackDetailvo.getExtraAmount()) + "(" + stockBackDetailvo.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(stockBackDetailvo.getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }

        if (stockBackDetailvo.getDerateAmount() > 0) {
            mDiscountPrice = stockBackDetailvo.getDerateAmount();
            mTvDiscountPrice.setText("￥" + Tools.get2Number(stockBackDetailvo.getDerateAmount()) + "(加退额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }

        mEdtRemark.setText(stockBackDetailvo.getRemark());

        mTvCurrentPrice.setText(stockBackDetailvo.getRealAmount() + "");

        // Loaded payments are shown as rows with their remark. With none, a debt reason or notPay
        // 1 restores the unpaid state.
        if (stockBackDetailvo.getPayDTOList() != null && stockBackDetailvo.getPayDTOList().size() > 0) {
            List<StockBackPayDTO> payDTOList = stockBackDetailvo.getPayDTOList();
            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            for (StockBackPayDTO backPayDTO : payDTOList) {
                SaleOrderShopPayDTO dto = new SaleOrderShopPayDTO();
                dto.setPayName(backPayDTO.getPayName());
                dto.setMoney(backPayDTO.getPayAmount());
                dto.setShopPayId(backPayDTO.getShopPayId());
                list.add(dto);

            }


            mOrderPaymentAdapter.setNewData(list);

            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(stockBackDetailvo.getPayRemark())) {
                tv_mark.setText(stockBackDetailvo.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }
        } else if (StringUtil.isNotEmpty(stockBackDetailvo.getDebtReason()) || stockBackDetailvo.getNotPay() == 1) {
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(stockBackDetailvo.getDebtReason());
        }

        // Marks the following updateAll as a load, so it keeps the restored payments.
        isNetData = true;

        // Fills the detail view that sharing captures, then recomputes the form totals.
        setStockDetailData(detailDTO);
        updateAll();
    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(String order_id, int status) {
        // After a draft save, offers three ways on. The first reloads the saved order here in edit
        // mode. The second clears the form, starts a new return order through a NewOrderBean and
        // leaves. The third clears the form and leaves.
        hideWaitDialog();

        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());

        DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {

            @Override
            public void onClick1() {
                mFromDetail = true;
                orderId = order_id;

                OrderIdForm form = new OrderIdForm();
                form.setBackId(order_id);

                mIAddSaleOrderPresenter.getsaleordersingle(form);
                hasChange = false;
            }

            @Override
            public void onClick2() {
                clearData();
                NewOrderBean newOrderBean = new NewOrderBean();
                newOrderBean.setType("toGoOnlyBackOrder");
                AppHolder.getEventBus().onNext(newOrderBean);

                ((MainActivity) getActivity()).setOrderFragment(1);
                hasChange = false;
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                onBackPressed();
            }
        });

    }

    @Override
    public void deleteSuccess() {
        // Refreshes the order lists and leaves without the unsaved prompt.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        ToastUtils.showShort("删除成功");
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String errormsg) {
        ToastUtils.showShort(errormsg);
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> freshenClothingPriceDTOList) {

        // A non-empty price list applies the server prices through convert2. An empty one rebuilds
        // through convert3, which resets goods whose price was not changed to their default price.
        if (freshenClothingPriceDTOList != null && freshenClothingPriceDTOList.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, freshenClothingPriceDTOList));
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
        // Rebuilds rows without server prices. Goods whose isChange is false go back to their
        // default price, and each of their selected sizes gets that price as other_price; changed
        // goods keep their prices. Colors with no count are skipped, and goods left without skus
        // are removed from mSelectGoods.
        List<SelectGoodItem> goodItemList = new ArrayList<>();
        List<String> keys = new ArrayList<>();

        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO item = entry.getValue();
            boolean isChange = item.isChange();

            SelectGoodItem saleItem = SelectGoodItem.create().setClothingNo(item.getClothingNo()).setId(item.getClothingId()).setName(item.getClothingName()).setPicUrl(item.getImageUrl());
            saleItem.setSelectPackNum(item.getSelectPackNum());
            if (!isChange) {
                item.setPrice(item.getDefaultPrice());
            }
            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                saleItem.setOldPrice(item.getOldPrice());
                if (item.getPrice() == null) {
                    saleItem.setOrgPrice(null);
                } else {
                    double p = item.getPrice();
                    if (p == StringUtil.doubleValueOf(item.getOldPrice())) {
                        saleItem.setOrgPrice(null);
                    } else {
                        saleItem.setOrgPrice(p);
                    }
                }
            }

            List<Sku> skuList = new ArrayList<>();
            double all = 0;
            for (SaleOrderClothingInfoDTO c : item.getClothingInfoDTOS()) {

                if (c.getSelectNum() != 0) {
                    c.setSelect(false);//所有的选中状态都设为false
                } else {
                    c.setSelect(false);
                    continue;
                }

                for (ClothingChooseSizeDTO s : c.getSizeList()) {
                    if (s.getSelectNum() != 0) {
                        saleItem.setNum(s.getSelectNum() + saleItem.getNum());
                        //退货退款价格
                        if (!isChange) {
                            s.setOther_price(item.getPrice() + "");
                        }
                        Sku sku = Sku.create().setSkuId(s.getSkuId())
                                .setColorId(c.getColorId())
                                .setColorName(c.getColorName())
                                .setCount(s.getSelectNum())
                                .setPrice(item.getPrice() == null ? 0 : item.getPrice())
                                .setSizeId(s.getSizeId())
                                .setSizeName(s.getSizeName());
                        if (StringUtil.isNotEmpty(s.getOther_price())) {
                            sku.setOther_price(s.getOther_price());
                            all = all + StringUtil.doubleValueOf(s.getOther_price()) * sku.getCount();
                        } else {
                            all = all + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                        }

                        sku.setSelectPackNum(item.getSelectPackNum());

                        skuList.add(sku);
                    }
                }
            }
            if (skuList.size() > 0) {
                saleItem.setSkuList(skuList);
                saleItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(all)));
                goodItemList.add(saleItem);
            } else {
                keys.add(saleItem.getId());
            }
        }
        for (String key : keys) {
            mSelectGoods.remove(key);
        }
        return goodItemList;
    }

    @Override
    public void changeEditPriceMode(boolean model, View[] v) {
        // Passes the given views to Tools.setNoTouch on frameLayout when model is true, and null
        // when it is false.
        if (model) {
            Tools.setNoTouch(frameLayout, v, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void setWhenSamePrice(SelectGoodItem item, boolean isSame) {
        // Keeps the old price in step while prices are edited. If no old price is stored, the
        // current price becomes the old price on both the map entry and the row. When isSame is
        // true, the clothing price then becomes the row's orgPrice; otherwise the row takes the
        // stored old price.
        if (mSelectGoods != null) {
            SaleOrderClothingDTO saleOrderClothingDTO = mSelectGoods.get(item.getId());
            if (isSame) {
                if (StringUtil.isEmpty(saleOrderClothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice("" + saleOrderClothingDTO.getPrice());
                    item.setOldPrice("" + saleOrderClothingDTO.getPrice());
                }
                saleOrderClothingDTO.setPrice(item.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(saleOrderClothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice("" + saleOrderClothingDTO.getPrice());
                    item.setOldPrice("" + saleOrderClothingDTO.getPrice());
                } else {
                    item.setOldPrice("" + saleOrderClothingDTO.getOldPrice());
                }
            }
        }
    }

    @Override
    public void orderFail(String info, int isBn, String csrCustomerId, String csrCustomerName) {
        // The phone number belongs to another customer; the message highlights the phone and that
        // name with font tags. With isBn 1 there are three choices: go back, save under the
        // existing customer's name and id with newName 0, or keep the new name with newName 1.
        // Otherwise the choices are only go back or keep the new name.
        hideWaitDialog();
        String msg = "<font color=\"#FE6026\">" + mEdtClientTel.getText() + "</font>已被<font color=\"#FE6026\">" + csrCustomerName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";
        if (isBn == 1) {
            DialogUtil.threeBtnDialog(getActivity(), msg, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick2() {

                    if (mCurrentCustomerItem != null) {
                        mCurrentCustomerItem.setCsrCustomerName(csrCustomerName);
                        mCurrentCustomerItem.setCsrCustomerId(csrCustomerId);
                    }

                    mEdtClientName.setText(csrCustomerName);
                    saveData(touchId, 0);
                }

                @Override
                public void onClick3() {
                    saveData(touchId, 1);
                }

                @Override
                public void onClick1() {

                }
            });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", msg, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(touchId, 1);
                }

                @Override
                public void onClickCancel() {

                }
            });
        }
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtos) {
        // Opens a preview of every returned image URL; a null or empty list does nothing.
        if (imageUrlDtos != null && imageUrlDtos.size() > 0) {
            ArrayList<String> images = new ArrayList<>();
            for (ImageUrlDto i : imageUrlDtos) {
                images.add(i.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), images);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        // Asks the presenter for a clothing's images; getImgeListSuccess shows them.
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> customerTypeBeanList) {
        // Shows the customer type picker. A type that differs from mCateId offers a price refresh.
        // The dialog is answered later, so refreshPrice sees the new mCateId set just below.
        // mLastCus gets the new category too.
        List<String> list = new ArrayList<>();
        for (CustomerTypeBean bean : customerTypeBeanList) {
            list.add(bean.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(list);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();

                if (!customerTypeBeanList.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }

                mCateId = customerTypeBeanList.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(list.get(options1));
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public void noSetDefault(String msg) {
        // The presenter reported a missing default; the dialog's second button opens the default
        // department page.
        hideWaitDialog();
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "关闭", "去设置", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                toDefaultDept();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO saleOrderClothingDTO, Sku sku) {

        // Adds one piece of a scanned sku for a clothing fetched in full. The matching color and
        // size get count 1, the clothing's old price is set from its default price, and the
        // clothing enters mSelectGoods with a new open row of one sku. When no color and size
        // match, nothing is added, but the reload and tip events are still sent.
        List<SaleOrderClothingInfoDTO> list = saleOrderClothingDTO.getClothingInfoDTOS();
        saleOrderClothingDTO.setSelectPackNum(saleOrderClothingDTO.getPackNum());
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : list) {
            if (saleOrderClothingInfoDTO.getColorId().equals(sku.getColorId())) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : saleOrderClothingInfoDTO.getSizeList()) {
                    if (clothingChooseSizeDTO.getSizeId().equals(sku.getSizeId())) {
                        clothingChooseSizeDTO.setSelectNum(1);
                        saleOrderClothingInfoDTO.setSelectNum(1);
                        saleOrderClothingInfoDTO.setChoiceNum(1);
                        saleOrderClothingDTO.setAllSelectNum(1);
                        saleOrderClothingDTO.setSelectNum(1);
                        saleOrderClothingDTO.setOldPrice("" + saleOrderClothingDTO.getDefaultPrice());
                        mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);

                        SelectGoodItem saleItem = SelectGoodItem.create().setClothingNo(saleOrderClothingDTO.getClothingNo()).setId(saleOrderClothingDTO.getClothingId()).setName(saleOrderClothingDTO.getClothingName()).setPicUrl(saleOrderClothingDTO.getImageUrl()).setOpen(true).setReplenishStatus(saleOrderClothingDTO.getReplenishStatus());
                        saleItem.setSelectPackNum(saleOrderClothingDTO.getPackNum());
                        if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                            saleItem.setOldPrice(saleOrderClothingDTO.getOldPrice());
                            if (saleOrderClothingDTO.getPrice() == null) {
                                saleItem.setOrgPrice(null);
                            } else {
                                double p = saleOrderClothingDTO.getPrice();
                                if (p == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                                    saleItem.setOrgPrice(null);
                                } else {
                                    saleItem.setOrgPrice(p);
                                }
                            }
                        }

                        double all = 0;
                        List<Sku> skuList = new ArrayList<>();
                        saleItem.setNum(1);
                        Sku newSku = Sku.create().setSkuId(sku.getSkuId())
                                .setColorId(sku.getColorId())
                                .setColorName(sku.getColorName())
                                .setCount(1)
                                .setPrice(saleOrderClothingDTO.getPrice() == null ? 0 : saleOrderClothingDTO.getPrice())
                                .setSizeId(sku.getSizeId())
                                .setSizeName(sku.getSizeName());
                        // other_price comes from the sku passed in when it has one; otherwise the
                        // clothing price is used.
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            newSku.setOther_price(sku.getOther_price());
                            all = all + StringUtil.doubleValueOf(sku.getOther_price()) * newSku.getCount();
                        } else {
                            all = all + StringUtil.doubleValueOf(newSku.getPrice()) * newSku.getCount();
                        }

                        newSku.setSelectPackNum(saleOrderClothingDTO.getPackNum());
                        skuList.add(newSku);
                        saleItem.setSkuList(skuList);

                        saleItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(all)));
                        mSelectGoodItemList.add(saleItem);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                break;
            }
        }

        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + saleOrderClothingDTO.getClothingNo() + "，" + saleOrderClothingDTO.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
    }

    @Override
    public void deleteGroup(String id) {
        // Removes a clothing from mSelectGoods only; mSelectGoodItemList is not touched here.
        mSelectGoods.remove(id);
    }

    @Override
    public void setAppOrderNo() {
        // Millisecond timestamp used as the local order number.
        mAppOrderNo = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

    private void toDefaultDept() {
        // Opens the default department page over this screen.
        DefaultDeptFragment f = new DefaultDeptFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_order_back_fragment, f, f.getClass().getSimpleName());
        transaction.show(f);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void getShareSuccess(String url) {
        // Shares the loaded order's web page to Wechat through ShareSDK. The shop image replaces
        // the user logo when the order has an oss key. A shop name over 10 characters is cut to 8
        // characters plus two dots, so ABCDEFGHIJK becomes ABCDEFGH.. . The text holds the shop
        // name, allNum pieces, allPrice and the back date; errors are only logged.
        String logourl = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        if (StringUtil.isNotEmpty(detailDTO.getOssKey())) {
            logourl = detailDTO.getShopImageUrl();
        }
        String shopName = detailDTO.getShopName();
        if (shopName.length() > 10) {
            shopName = shopName.substring(0, 8) + "..";
        }
        String content = shopName + "\n" + allNum + "件  ￥" + Tools.getNumber(allPrice) + "\n" + detailDTO.getBackDate();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(detailDTO.getCsrCustomerName() + "的退单分享");
        sp.setImageUrl(logourl);
        sp.setText(content);
        sp.setUrl(url);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.e("==============", throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        wx.share(sp);
    }

    // Builds the selected items with refreshed prices; goods without selected SKUs are removed from the given map.
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> select, List<FreshenClothingPriceDTO> remoteDatas) {
        // Server prices are keyed by clothing id. Goods without a server price keep their own
        // price, and goods with neither use 0.
        List<SelectGoodItem> result = new ArrayList<>();
        Map<String, Double> remotePriceMap = new HashMap<>();
        List<String> allUnselectedList = new ArrayList<>();
        for (FreshenClothingPriceDTO remoteData : remoteDatas) {
            remotePriceMap.put(remoteData.getClothingId(), remoteData.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO value = entry.getValue();
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId())
                    .setName(value.getClothingName())
                    .setPicUrl(value.getImageUrl());
            selectGoodItem.setSelectPackNum(value.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = value.getClothingInfoDTOS();
            double price = 0;
            double allPrice = 0;
            // A server price is written into the map entry, so the selection tree keeps it.
            if (remotePriceMap.get(key) != null) {
                price = remotePriceMap.get(key);
                entry.getValue().setPrice(price);
            } else if (entry.getValue().getPrice() != null){
                price = entry.getValue().getPrice();
            }
            if (StringUtil.isNotEmpty(value.getOldPrice())) {
                selectGoodItem.setOldPrice(value.getOldPrice());
                if (value.getPrice() == null) {
                    selectGoodItem.setOrgPrice(null);
                } else {
                    if (value.getPrice() == StringUtil.doubleValueOf(value.getOldPrice()).doubleValue()) {
                        selectGoodItem.setOrgPrice(null);
                    } else {
                        selectGoodItem.setOrgPrice(value.getPrice());
                    }
                }
            }
            // The chosen price goes into other_price of every size, selected or not, which
            // replaces earlier per-size prices. The subtotal is count times price: 3 pieces at 45
            // give 135.
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                for (ClothingChooseSizeDTO sizeDTO : clothingInfoDTO.getSizeList()) {
                    sizeDTO.setOther_price(price + "");
                }
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeBean : clothingInfoDTO.getSizeList()) {
                        if (sizeBean.getSelectNum() != 0) {
                            selectGoodItem.setNum(sizeBean.getSelectNum() + selectGoodItem.getNum());
                            Sku sku = Sku.create()
                                    .setSkuId(sizeBean.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(sizeBean.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(sizeBean.getSizeId())
                                    .setSizeName(sizeBean.getSizeName());
                            sku.setOther_price(price + "");
                            sku.setSelectPackNum(value.getSelectPackNum());
                            skuList.add(sku);
                            allPrice = allPrice + sku.getCount() * StringUtil.doubleValueOf(sku.getPrice());
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                selectGoodItem.setSkuList(skuList);
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                result.add(selectGoodItem);
            } else {
                allUnselectedList.add(selectGoodItem.getId());
            }

        }
        // Goods with no selected sku are removed from the map passed in. Entries were read from
        // mSelectGoods, which every caller passes.
        for (String id : allUnselectedList) {
           select.remove(id);
        }
        return result;
    }

    @Override
    public void onFail(String propertyMethod) {
        hideWaitDialog();
        ToastUtils.showShort(propertyMethod);
    }

    private void initPermission() {
        // Prints the loaded order over Bluetooth once the location and Bluetooth permissions are
        // granted. BlueTools is created once and kept; a missing or unbonded device opens the
        // search page. blueIsOpen reads the copy count for the order's print type and prints.
        // printFinish counts down: with 2 copies it prints once, prints again at 1, and closes the
        // port at 0.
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
                            printNum = printData.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            printNum--;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                        }
                    }, 8);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                // A permission that was refused for good leads to a dialog that can open the
                // system settings.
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
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    private void goToBlueSearch(String msgJson) {
        // Opens the printer search with the order id, the print type and the data parsed back from
        // msgJson; comm_data_2 is 4 for this screen.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void changeGoodsPrice2() {
        // The same refresh offer as changeGoodsPrice, made for a category change, so it ignores
        // mShowTips and does not touch hasChange.
        if (mSelectGoodItemList.size() > 0) {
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

    private void initOrderView(View orderView) {
        // Binds the detail layout that setStockDetailData fills and setShareData captures as an
        // image, and sets which summary blocks it shows.
        mNestedScrollView = orderView.findViewById(R.id.nsv_detail);
        mRvGoodsDetail = orderView.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = orderView.findViewById(R.id.rv_price_detail);
        mTvOrderTitle = orderView.findViewById(R.id.tv_order_title);
        mTvOrderYm = orderView.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = orderView.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = orderView.findViewById(R.id.tv_order_phone);
        mTvOrderNo = orderView.findViewById(R.id.tv_order_no);
        mTvOrderDate = orderView.findViewById(R.id.tv_order_date);
        mTvOrderCus = orderView.findViewById(R.id.tv_order_cus);
        mTvOrderHj = orderView.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = orderView.findViewById(R.id.tv_order_price);
        mTvOrderSs = orderView.findViewById(R.id.tv_order_ss);
        mTvOrderCq = orderView.findViewById(R.id.tv_order_cq);
        mTvOrderBd = orderView.findViewById(R.id.tv_order_bd);
        mTvOrderLj = orderView.findViewById(R.id.tv_order_lj);
        mTvOrderXz = orderView.findViewById(R.id.tv_order_xz);
        mTvOrderYh = orderView.findViewById(R.id.tv_order_yh);
        mTvOrderSend = orderView.findViewById(R.id.tv_order_send);
        mTvOrderRemark = orderView.findViewById(R.id.tv_order_remark);
        mTvPayRemark = orderView.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = orderView.findViewById(R.id.tv_order_wf);
        mTvOrderYj = orderView.findViewById(R.id.tv_order_yj);
        mTvOrderFjf = orderView.findViewById(R.id.tv_order_fjf);
        mTvOrderJm = orderView.findViewById(R.id.tv_order_jm);
        mTvOrderGoodsHj = orderView.findViewById(R.id.tv_order_goodshj);
        mTvXnum = orderView.findViewById(R.id.tv_sharex_num);
        mTvTnum = orderView.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = orderView.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = orderView.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = orderView.findViewById(R.id.tv_sharet_num_label);
        TextView tvPrintVersion = orderView.findViewById(R.id.tv_print_version);

        mLlImage = orderView.findViewById(R.id.ll_image);
        mLlIv1 = orderView.findViewById(R.id.ll_iv1);
        mIv1 = orderView.findViewById(R.id.iv1);
        mTv1 = orderView.findViewById(R.id.tv1);
        mLlIv2 = orderView.findViewById(R.id.ll_iv2);
        mIv2 = orderView.findViewById(R.id.iv2);
        mTv2 = orderView.findViewById(R.id.tv2);
        mLlIv3 = orderView.findViewById(R.id.ll_iv3);
        mIv3 = orderView.findViewById(R.id.iv3);
        mTv3 = orderView.findViewById(R.id.tv3);
        mLlIv4 = orderView.findViewById(R.id.ll_iv4);
        mIv4 = orderView.findViewById(R.id.iv4);
        mTv4 = orderView.findViewById(R.id.tv4);
        mLlQk = orderView.findViewById(R.id.ll_qk);
        mTvSharexBnum = orderView.findViewById(R.id.tv_sharex_bnum);
        mTvSharetBnum = orderView.findViewById(R.id.tv_sharet_bnum);
        mTvAllBNum = orderView.findViewById(R.id.tv_bNum);

        mTvShareHj = orderView.findViewById(R.id.tv_share_hj);
        mTvShareHjPrice = orderView.findViewById(R.id.tv_share_hj_price);
        mTvSharexTNum = orderView.findViewById(R.id.tv_sharex_t_num);
        orderView.findViewById(R.id.ll_hj_info).setVisibility(View.GONE);
        orderView.findViewById(R.id.ll_share_new).setVisibility(View.VISIBLE);
        orderView.findViewById(R.id.rl_share_hj).setVisibility(View.GONE);
        TextView tvKfwx = orderView.findViewById(R.id.tv_kfwx);
        tvKfwx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
    }

    private void setShareData() {
        // Captures the detail view as a bitmap on the main thread. On an io thread it compresses
        // the bitmap when it is above 10 MB (10 × 1024 × 1024 bytes) and saves it to the gallery.
        // Back on the main thread, a saved path shows a share popup when shareMutiChannel is "1",
        // or otherwise shares the image to Wechat directly; an error is logged and closes the
        // progress dialog.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String path = "";
                if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {
                    mBitmap = ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024L);
                }
                path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String path) throws Exception {
                hideDialog();
                if (StringUtil.isNotEmpty(path)) {
                    ToastUtils.showShort("图片生成成功");
                    String isMutiShare = Tools.getSysSetting("shareMutiChannel");
                    if (StringUtil.isNotEmpty(isMutiShare) && "1".equals(isMutiShare)) {
                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                            @Override
                            public void onWxFriendClick() {
                                mSharePop.dismiss();
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(2);
                                sp.setImagePath(path);
                                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                                wx.share(sp);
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
                        sp.setShareType(2);
                        sp.setImagePath(path);
                        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                        wx.share(sp);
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
     * 展示  退货单号 单据详情数据
     */
    private void setStockDetailData(StockBackSingleDTO data) {
        // Builds the share table: one ShareSaleBean per clothing with its subtotal negated, color
        // beans that map each size name to its count, and size headers without duplicates, sorted
        // by SizeIndexBean's own ordering.
        List<ShareSaleBean> saleBeanList=new ArrayList<>();
        for (StockBackShowDetailDTO showDetailDTO:data.getStockBackShowDetailDTOList()){
            ShareSaleBean bean= ShareSaleBean.create()
                    .setName(showDetailDTO.getClothingName())
                    .setNum(showDetailDTO.getClothingNo())
                    .setImageUrl(showDetailDTO.getImageUrl())
                    .setSubAmount(showDetailDTO.getSubAmount()*-1)
                    .setSubQty(showDetailDTO.getSubQty())
                    .setTui(true);
            List<ShareSizeName> list=new ArrayList<>();
            List<String> list1new=new ArrayList<>();
            List<SizeIndexBean> indexBeanList=new ArrayList<>();
            for (StockBackDetailDTO detailDTO:showDetailDTO.getStockBackDetailDTOList()){
                SaleColorBean colorBean = (SaleColorBean) bean.getColorDetails().get(detailDTO.getColorName());
                if (colorBean==null){
                    colorBean=SaleColorBean.create().setColor(detailDTO.getColorName());
                }
                // The clothing price shown is the one from the last row.
                bean.setPrice(Double.valueOf(detailDTO.getPrice().toString()));

                if (detailDTO.getPackNum()>1){
                    // Pack rows read as packs×pack size, such as 2×5; other rows show the plain
                    // back quantity.
                    colorBean.putSizeMapValue(detailDTO.getSizeName(),""+ detailDTO.getTotalPack()+"×"+detailDTO.getPackNum());
                }else {
                    colorBean.putSizeMapValue(detailDTO.getSizeName(),""+ detailDTO.getBackQty());
                }

                bean.putSaleColorBean(detailDTO.getColorName(),colorBean);
                if (!list1new.contains(detailDTO.getSizeName())){
                    list1new.add(detailDTO.getSizeName());
                    indexBeanList.add(new SizeIndexBean(detailDTO.getSizeIndex(), detailDTO.getSizeName()));
                }
            }
            Collections.sort(indexBeanList);
            for (SizeIndexBean indexBean:indexBeanList){
                ShareSizeName shareSizeName=new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(indexBean.getName());
                list.add(shareSizeName);
            }
            bean.setMaxShareSizeList(list);
            saleBeanList.add(bean);
        }
        // maxSize is the largest number of sizes over all goods. It sets the table's size columns
        // and the width of the detail view.
        int maxSize=0;
        for (ShareSaleBean saleBean:saleBeanList){
            if (maxSize<saleBean.getMaxShareSizeList().size()){
                maxSize=saleBean.getMaxShareSizeList().size();
            }
        }
        WindowManager wm = (WindowManager)this.getActivity().getSystemService(android.content.Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth=displayMetrics.widthPixels;
        // Width needed: a 60dp left column, three 80dp columns, and 80dp per size plus 10dp; with
        // one size the left column is left out. With 3 sizes that is 60 + 240 + 250 dp. A total
        // wider than the screen widens the scroll view, so the captured image holds the whole
        // table.
        int leftWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60);
        int nowR=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
        int sxR=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
        int numR=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
        int sizeR=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),maxSize*80+10);
        int allR;
        if (maxSize==1){
            allR= nowR + sxR  + numR +  sizeR;
        }else {
            allR=leftWidth + nowR + sxR  + numR +  sizeR;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mNestedScrollView.getLayoutParams();
        if (allR>screenWidth){
            params.width=allR;
            mNestedScrollView.setLayoutParams(params);
        }else {
            params.width=screenWidth;
            mNestedScrollView.setLayoutParams(params);
        }

        GoodsDetailAdapter adapter1=new GoodsDetailAdapter(getActivity(),saleBeanList,maxSize);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(),1,adapter1));
        mRvGoodsDetail.setAdapter(adapter1);


        mTvOrderCusName.setText("客户："+data.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式："+data.getCsrCustomerTel());
        mTvOrderNo.setText("单据编号："+data.getBackNo()+"【"+data.getShotNo()+"】");
        mTvOrderDate.setText("退货时间："+data.getBackDate());
        mTvOrderCus.setText("销  售  员："+data.getCustomerName());
        // backNum sums subQty, while packs and loose pieces are counted separately for the label:
        // 2 packs and 3 loose pieces show as (-2包-3).
        double moneyAll=0;
        int backNum=0;
        int allBackPack=0;
        int backQty=0;
        boolean isPack=false;
        for (StockBackShowDetailDTO detailDTO:data.getStockBackShowDetailDTOList()){
            backNum+=detailDTO.getSubQty();
            moneyAll+=detailDTO.getSubAmount();
            for (StockBackDetailDTO detailDTO1:detailDTO.getStockBackDetailDTOList()){
                if (detailDTO1.getPackNum()>1){
                    allBackPack+=detailDTO1.getTotalPack();
                    isPack=true;
                }else {
                    backQty+=detailDTO1.getBackQty();
                }
            }
        }
        if (isPack&&allBackPack!=0){
            if (backQty>0){
                mTvAllBNum.setText("("+allBackPack*-1+"包-"+backQty+")");
            }else if (backQty<0){
                mTvAllBNum.setText("("+allBackPack*-1+"包"+backQty+")");
            }else {
                mTvAllBNum.setText("("+allBackPack*-1+"包)");
            }
        }else {
            mTvAllBNum.setText("");
        }
        // Return money and counts are shown negated. Example: subtotals of 200, a fee of 10 and an
        // added refund of 5 give moneyAll -200 and an order total of -195.
        moneyAll=moneyAll*-1;
        mTvOrderHj.setText(""+backNum*-1);
        mTvOrderPrice.setText("￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(moneyAll));
        mTvTnumLabel.setText("退货："+backNum);
        mTvXnumLabel.setText("销售："+0);
        mTvShareHj.setText(""+backNum*-1);
        mTvShareHjPrice.setText(Tools.getPriceDeformat(moneyAll));
        mTvSharexTNum.setText("");
        mTvXnum.setText("   ￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.0)));
        mTvTnum.setText("   ￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(moneyAll)));
        //退货不展示商品合计
        mTvOrderGoodsHj.setVisibility(View.GONE);
        mTvOrderGoodsHj.setText("商品合计："+"￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(moneyAll));

        double all = moneyAll+data.getExtraAmount()-data.getDerateAmount();
        if (data.getDerateAmount()>0 || data.getExtraAmount()>0){
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计："+"￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(all));
        }else {
            mTvOrderBdje.setVisibility(View.GONE);
        }
        if (data.getExtraAmount()>0){
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费："+"￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getExtraAmount())+"("+data.getExtraName()+")");
        }else {
            mTvOrderFjf.setVisibility(View.GONE);
        }
        if (data.getDerateAmount()>0){
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("加退金额："+"￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getDerateAmount()));
        }else {
            mTvOrderJm.setVisibility(View.GONE);
        }
        // Prior and accumulated balances read a value of 0 or more as debt, while the order
        // balance reads 0 or more as balance. Negative values are shown as the other kind, with
        // the sign dropped.
        String orderBeforeBalance="此前"+(data.getCurrentBalance() >= 0?"欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentBalance()): "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentBalance() * -1));
        mTvOrderCq.setText(orderBeforeBalance);
        String orderBalance="本单"+(data.getOrderBalance() >= 0?"余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getOrderBalance()): "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getOrderBalance() * -1));
        mTvOrderBd.setText(orderBalance);
        String allBalance = "累计"+(data.getCurrentSurplusBalance() >= 0? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentSurplusBalance()): "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentSurplusBalance() * -1));
        mTvOrderLj.setText(allBalance);
        // Balance type 1 labels the account balance as total debt; other types label it as total
        // balance.
        if (data.getAccountBalanceType()==1){
            mTvOrderXz.setText("现总欠款：￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getAccountBalance()));
        }else {
            mTvOrderXz.setText("现总余额：￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getAccountBalance()));
        }
        if (data.getNotCount()!=0){
            mTvOrderYh.setVisibility(View.VISIBLE);
            mTvOrderYh.setText("免退金额：￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(data.getNotCount()));
        }else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }
        mTvOrderSend.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(data.getRemark())){
            mTvOrderRemark.setText("备注："+data.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        }else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        // With payments, the refund total line shows only when there is more than one payment.
        // With none, an unrefunded line is shown and the debt reason serves as the remark.
        if (data.getPayDTOList()!=null&&data.getPayDTOList().size()>0){
            if (data.getPayDTOList().size()>1){
                mTvOrderSs.setVisibility(View.VISIBLE);
                mTvOrderSs.setText("实退金额："+"￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(data.getRealAmount()));
            }else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayStockDetailAdapter payDetailAdapter=new PayStockDetailAdapter(data.getPayDTOList());
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(data.getPayRemark())){
                mTvPayRemark.setText("退款备注："+data.getPayRemark());
                mTvPayRemark.setVisibility(View.VISIBLE);
            }else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }else {

            mTvOrderSs.setVisibility(View.GONE);

            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayStockDetailAdapter payDetailAdapter=new PayStockDetailAdapter(new ArrayList<>());
            mRvPriceDetail.setAdapter(payDetailAdapter);


            mTvOrderWf.setVisibility(View.VISIBLE);
            mTvOrderWf.setText("实退金额："+"￥0.00(未退)");

            if (StringUtil.isNotEmpty(data.getDebtReason())){
                mTvPayRemark.setText("退款备注："+data.getDebtReason());
                mTvPayRemark.setVisibility(View.VISIBLE);
            }else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // The order's status is stored before setPrintData runs, so the title can mark drafts.
        mSaleStatus=data.getSaleStatus();
        setPrintData();
    }


    private void setPrintData() {
        // Fills the title, balance row, header, footer and QR codes of the detail view from the
        // return-order print settings; nothing changes when those settings are null.
        PrintDetailBean printData = Tools.getPrintData(2);
        if (printData != null) {
            //标题
            if (this.mSaleStatus == 0) {
                mTvOrderTitle.setText(printData.getBillTitle() + "(草稿)");
                mTvOrderTitle.setVisibility(View.VISIBLE);
            } else {
                mTvOrderTitle.setText(printData.getBillTitle());
                if (StringUtil.isNotEmpty(printData.getBillTitle())) {
                    mTvOrderTitle.setVisibility(View.VISIBLE);
                } else {
                    mTvOrderTitle.setVisibility(View.GONE);
                }
            }
            if (printData.getShowBalance() == 1) {
                mLlQk.setVisibility(View.VISIBLE);
            } else {
                mLlQk.setVisibility(View.GONE);
            }
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            //页头页脚
            String printSys = Tools.getPrintSys();
            // Header and footer by print system value: empty or "1" uses the print texts, "2" the
            // person texts, "3" both with print first, and "4" both with person first. The printHf
            // check after the switch sets both texts again, so its choice is what stays on screen.
            switch (printSys) {
                case "":
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        mTvOrderYm.setText(printData.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        mTvOrderYj.setText(printData.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "1":
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        mTvOrderYm.setText(printData.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        mTvOrderYj.setText(printData.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "2":
                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        mTvOrderYm.setText(printData.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        mTvOrderYj.setText(printData.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "3":
                    StringBuilder afterHeader = new StringBuilder();
                    StringBuilder afterFotter = new StringBuilder();

                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        afterHeader.append(printData.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        afterHeader.append(printData.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        afterFotter.append(printData.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        afterFotter.append(printData.getPersonFooter());
                    }

                    mTvOrderYm.setText(afterHeader.toString());
                    mTvOrderYj.setText(afterFotter.toString());
                    break;
                case "4":
                    StringBuilder afterHeader1 = new StringBuilder();
                    StringBuilder afterFotter1 = new StringBuilder();

                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        afterHeader1.append(printData.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        afterHeader1.append(printData.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        afterFotter1.append(printData.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        afterFotter1.append(printData.getPrintFooter());
                    }
                    mTvOrderYm.setText(afterHeader1.toString());
                    mTvOrderYj.setText(afterFotter1.toString());
                    break;
            }
            if (printData.getPrintHf() == 1) {
                mTvOrderYm.setText(printData.getPersonHeader());
                mTvOrderYj.setText(printData.getPersonFooter());
            } else {
                mTvOrderYm.setText(printData.getPrintHeader());
                mTvOrderYj.setText(printData.getPrintFooter());
            }
            //二维码
            List<UpdatePrintSettingQrcodeDTO> qrcodeDTOS = new ArrayList<>();
            // The configured QR codes are copied, and when that option is on, a check-goods code
            // with its remark is added at the end.
            qrcodeDTOS.addAll(printData.getQrcodeDTOList());
            UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
            if (printData.isPrintHuochacha()) {
                qrcodeDTO.setQrcodeConnent(printData.getHuochachaQrcode());
                qrcodeDTO.setRemark("扫码查货");
                qrcodeDTOS.add(qrcodeDTO);
            }
            // Each code is drawn as a 90dp square bitmap from its padded content and loaded into
            // the slots in order. Slots beyond the count are hidden, and no codes hides the whole
            // block.
            int size = qrcodeDTOS.size();
            int width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            int height = width;
            if (size != 0) {
                switch (size) {
                    case 1:
                        mLlImage.setVisibility(View.VISIBLE);
                        mLlIv1.setVisibility(View.VISIBLE);
                        mLlIv2.setVisibility(View.GONE);
                        mLlIv3.setVisibility(View.GONE);
                        mLlIv4.setVisibility(View.GONE);
                        UpdatePrintSettingQrcodeDTO dto1 = qrcodeDTOS.get(0);
                        Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto1.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        if (StringUtil.isNotEmpty(dto1.getRemark())) {
                            mTv1.setText(dto1.getRemark());
                        } else {
                            mTv1.setText("");
                        }
                        // An exception thrown while loading is only logged.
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
                        UpdatePrintSettingQrcodeDTO dto21 = qrcodeDTOS.get(0);
                        UpdatePrintSettingQrcodeDTO dto22 = qrcodeDTOS.get(1);
                        Bitmap bitmap21 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto21.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap22 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto22.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        if (StringUtil.isNotEmpty(dto21.getRemark())) {
                            mTv1.setText(dto21.getRemark());
                        } else {
                            mTv1.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto22.getRemark())) {
                            mTv2.setText(dto22.getRemark());
                        } else {
                            mTv2.setText("");
                        }
                        try {
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap21)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv1);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap22)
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
                        UpdatePrintSettingQrcodeDTO dto31 = qrcodeDTOS.get(0);
                        UpdatePrintSettingQrcodeDTO dto32 = qrcodeDTOS.get(1);
                        UpdatePrintSettingQrcodeDTO dto33 = qrcodeDTOS.get(2);
                        Bitmap bitmap31 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto31.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap32 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto32.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap33 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto33.getQrcodeConnent(), PrintConstant.StringLength), width, height);

                        if (StringUtil.isNotEmpty(dto31.getRemark())) {
                            mTv1.setText(dto31.getRemark());
                        } else {
                            mTv1.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto32.getRemark())) {
                            mTv2.setText(dto32.getRemark());
                        } else {
                            mTv2.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto33.getRemark())) {
                            mTv3.setText(dto33.getRemark());
                        } else {
                            mTv3.setText("");
                        }
                        try {
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap31)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv1);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap32)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv2);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap33)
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
                        UpdatePrintSettingQrcodeDTO dto41 = qrcodeDTOS.get(0);
                        UpdatePrintSettingQrcodeDTO dto42 = qrcodeDTOS.get(1);
                        UpdatePrintSettingQrcodeDTO dto43 = qrcodeDTOS.get(2);
                        UpdatePrintSettingQrcodeDTO dto44 = qrcodeDTOS.get(3);
                        Bitmap bitmap41 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto41.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap42 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto42.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap43 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto43.getQrcodeConnent(), PrintConstant.StringLength), width, height);
                        Bitmap bitmap44 = Tools.createQRImage(PrintUtils.getStringWithSpace(dto44.getQrcodeConnent(), PrintConstant.StringLength), width, height);

                        if (StringUtil.isNotEmpty(dto41.getRemark())) {
                            mTv1.setText(dto41.getRemark());
                        } else {
                            mTv1.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto42.getRemark())) {
                            mTv2.setText(dto42.getRemark());
                        } else {
                            mTv2.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto43.getRemark())) {
                            mTv3.setText(dto43.getRemark());
                        } else {
                            mTv3.setText("");
                        }
                        if (StringUtil.isNotEmpty(dto44.getRemark())) {
                            mTv4.setText(dto44.getRemark());
                        } else {
                            mTv4.setText("");
                        }
                        try {
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap41)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv1);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap42)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv2);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap43)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv3);
                            Glide.with(AppHolder.getApplicationContext())
                                    .load(bitmap44)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(mIv4);
                        } catch (Exception e) {
                            LogUtil.e("===image_error", e.getMessage());
                        }
                        break;
                }
            } else {
                mLlImage.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the captured share bitmap.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    private void goToCapture() {
        // Opens the camera scanner in multi-scan mode with tag 8; codes come back as CaptureEvent.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 8);
        startActivity(intent);
    }

    /**
     * This callback and the three below it are required by the view interface and do nothing on
     * this screen.
     */
    @Override
    public void update(Sku sku, int count) {
    }

    @Override
    public void mofifyFail(String errMsg) {
    }

    @Override
    public void getDetail2(SaleOrderDetailDTO detaildto2) {
    }

    @Override
    public void uploadImgSuccess(List<ImgReturnBean> imgReturnBeans) {
    }

}
