/*
 * Runs the new-sale-order screen, where sold and returned goods, customer, salesperson, delivery,
 * payment, extra charge, reduction and images are collected before the order is submitted. Widget
 * listeners and event-bus subscriptions, all registered in onViewCreated, write each choice into
 * fields and into a SaleCacheData object that is saved as JSON under "order_cache". Sold and
 * returned goods are held as SaleOrderClothingDTO values in two insertion-ordered maps keyed by
 * clothing id. convert turns each map into the SelectGoodItem list its NewOrderAdapter shows,
 * updateAll adds those lists up into allNum, allPrice and mSalePrice, and getUnPay builds the
 * payment footers from allPrice. Presenter callbacks return customer searches, prices, order
 * details and upload tokens into the same state. onClick and saveConfirm run the submit checks,
 * comfirmData may ask about the phone number, and saveData builds the AddCustomerSaleOrderDTO
 * passed to addSaleOrder or modifyOrder.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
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
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.CheckTipsEvent;
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ClearOrderDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NewOrderEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PlgjEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.SetOrderEvent;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.saleorder.AddSaleOrderPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import link.kuaishou.Constant;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.saleorder.FreshenForm;
import java.util.HashMap;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.ToMainFragmentEvent;
import link.kuaishou.m.saleorder.BackDataBean;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import android.app.Activity;
import android.content.Intent;
import com.zhihu.matisse.Matisse;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.libcore.util.LogUtil;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.OrderEnterEditPriceEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.util.BucketMoreFileUtils;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.PopupWindow;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.kuaishou.v.mine.huiju.HuiJuFragment;
import link.kuaishou.v.zxing.activity.CaptureActivity;

/**
 * Screen for creating a sale order. It is both the view side of the add-sale-order contract and
 * the click listener for its own widgets.
 *
 * New sale order screen. It holds sale and return goods, customer, payment and delivery choices,
 * and mirrors most changes into the "order_cache" preference so that an interrupted order can be
 * restored.
 *
 * Order entry screen. Sub-screens are opened by posting OrderNewEvent on the app event bus with
 * "from_view" 1, or 19 for payment with a negative total.
 *
 * Builds the payment summary footers under the order's payment list and asks the presenter to
 * refresh customer prices for the selected goods.
 *
 * New-order screen: handles goods selection, discounts, delivery, payment,
 * customer choice, and the confirm, draft and pending-order actions.
 *
 * Screen for entering a new sale order or continuing an existing one. It collects goods, returned
 * goods, payments, customer, delivery and images, and hands the order to the presenter.
 *
 * 销售下单值页面
 *
 * 新建出库
 *
 * Builds a new sale order from scanned or searched goods and keeps the selection in a local cache
 * under "order_cache".
 *
 * Sale-order screen; the method here fills the whole form from an existing order detail and writes
 * the result to the cached draft.
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {


    /**
     * Row that holds the extra-charge and reduction chips. updateAll shows it while either chip is
     * visible and hides it when both are gone.
     */
    private View mLlDiscountExtra;
    /**
     * List of returned goods, bound through mBackOrderAdapter to mSelectGoodItemListBack.
     * clearGoodsData and clearData make it visible again.
     */
    private RecyclerView mRvBackGoods;
    /**
     * Shows the rounded net total written by updateAll: green when the order is a refund, orange
     * when it is a charge.
     */
    private TextView mTvCurrentPrice;
    private TextView mTvCurrentLabel;
    /**
     * Empty-state label. setChooseGoodsVH shows it while both goods lists are empty and hides it
     * as soon as either list has an entry.
     */
    private TextView mTvChooseGoodsLabel;
    private TextView mTvOwePrice;//客户账户余额
    private EditText mDebtReasonTv; //赊账理由
    /**
     * Customer-category picker, created anew in getCusTypeSuccess. onBackPressed dismisses it
     * first if it is showing.
     */
    private OptionsPickerView mOptionsPickerView;
    private TextView mTvOweLabel;//客户账户余额头部
    /**
     * Expand/collapse toggle for the goods rows. Its selected state is the open flag that convert
     * copies into each new SelectGoodItem, and onClick flips it for both lists together.
     */
    private TextView mTvGoodsArrow;
    /**
     * Labels for the returned and sold piece counts. updateAll writes them, and both clear methods
     * reset them to zero.
     */
    private TextView mTv_t_num_label;
    private TextView mTv_x_num_label;
    /**
     * Heading of the payment-remark area. getUnPay switches it between the refund wording and the
     * collection wording, depending on the sign of allPrice.
     */
    private TextView mTvBzLabel;
    /**
     * Shows the net total after returns, extra charge and reduction, in the same format as
     * mTvCurrentPrice.
     */
    private TextView mTvAllPirce;
    /**
     * Summary row for sold and returned counts. updateAll shows it while any sold or returned
     * piece exists.
     */
    private View mRlGoodsSum;
    /**
     * Name cell of footView1. xUnPay fills it with the discount wording, and tUnPay with the
     * waived-refund wording.
     */
    private TextView mTvUnpayName;
    /**
     * Amount cell of footView2. When more than one payment line exists it shows the chosen
     * payment's own money total.
     */
    private TextView tvUnpay2;
    /**
     * Amount cell of footView1, showing the chosen payment's mljr amount.
     */
    private TextView tvUnpay1;
    /**
     * Amount cell of footView, showing what is still unpaid or left as balance or debt after
     * payment.
     */
    private TextView tvUnpay;

    //商品图片
    private ImageAdapter mImageAdapter;
    /**
     * Thumbnails of the order images, laid out in a three-column grid and fed from mImgBeanList.
     */
    private RecyclerView mRvImg;
    private RecyclerView mRecyclerView;
    /**
     * Customer suggestions from the name search. onSuccess fills it, and a tap on an entry selects
     * that customer.
     */
    private RecyclerView mRvCus;
    /**
     * Customer name. Typing starts the debounced search, and losing focus may turn the typed name
     * into an unsaved new customer.
     */
    private EditText mEdtClientName;
    /**
     * Customer phone. A debounced listener copies it into the cached customer, and comfirmData
     * asks for confirmation when it is not 11 characters long.
     */
    private EditText mEdtClientTel;
    /**
     * Order remark. It is a TextView despite its name, filled from RemarkBean results and sent
     * through Tools.replaceSpace by saveData.
     */
    private TextView mEdtRemark;
    /**
     * Payment lines with non-zero money. saveData reads its data to build the pay list, and
     * getUnPay hangs footers under it.
     */
    private OrderPaymentAdapter mOrderPaymentAdapter;


    //正常订单
    private NewOrderAdapter mOrderSelectGoodAdapter;
    /**
     * Pack summary such as "(2包+3)", written by updateAll only when packs are involved.
     */
    private TextView mTvBNum;
    /**
     * Net piece count: sold pieces minus returned pieces.
     */
    private TextView mTvAllNum;
    /**
     * Number of returned styles, shown in brackets when there is at least one.
     */
    private TextView mTvTKnum;
    /**
     * Return amount, shown as a negative figure once any return value exists.
     */
    private TextView mTv_t_num;
    /**
     * Number of sold styles, shown in brackets when there is at least one.
     */
    private TextView mTvXKnum;
    /**
     * Sale amount before returns, extra charge and reduction.
     */
    private TextView mTv_x_num;
    /**
     * Anchor button for EditorPopWindow, which offers the return and owed-goods-return actions.
     */
    private ImageView mOrderBackBtn;
    /**
     * Payment remark taken from the chosen payment. saveData sends it as payRemark, or an empty
     * string when it is blank.
     */
    private TextView tv_mark;
    /**
     * Chip for the extra charge. Clearing it drops mExtraEvent and recalculates the totals.
     */
    private ClearTextView mTvExtraPrice;
    /**
     * Chip for the reduction amount. Clearing it zeroes mDiscountPrice and removes the cached
     * derate amount.
     */
    private ClearTextView mTvDiscountPrice;
    /**
     * Opens the extra-charge screen through goToExtra.
     */
    private TextView mTvSetExtra;
    private CommCustomeAdapter mCustomeAdapter;
    /**
     * Date picker, built on each date click. onBackPressed dismisses it if it is showing.
     */
    private TimePickerView mTimePickerView;
    /**
     * Scroll container of the form. scroll() moves it to the focused view, and clearData scrolls
     * it back to the top.
     */
    private NestedScrollView mNstOrder;
    /**
     * Container of the suggestion list. Touching it runs chooseCus, which hides the list and
     * settles the customer.
     */
    private View mCusView;
    /**
     * Row holding the payment remark. It is shown when the chosen payment carries a mark.
     */
    private LinearLayout linearLayout;
    //备注信息

    private RemarkBean mRemarkBean;
    /**
     * Adapter for returned goods. It was built with the third argument true, unlike the sale
     * adapter.
     */
    private NewOrderAdapter mBackOrderAdapter;
    /**
     * Footer showing the remaining unpaid amount or the leftover balance or debt. It is inflated
     * on first use and reused after that.
     */
    private View footView;
    /**
     * Footer for the mljr amount, inflated on first use.
     */
    private View footView1;
    /**
     * Footer for the total of several payment lines, inflated on first use.
     */
    private View footView2;


    /**
     * Request code that onActivityResult matches to recognise the image picker's result.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    /**
     * Customers from the last name search. chooseCus looks for an exact name match among them.
     */
    private List<CustomerItem> mList;
    //客户信息
    private CustomerItem mCurrentCustomerItem;
    /**
     * OSS object keys built by uploadImgData. They are passed with mImagePaths to
     * BucketMoreFileUtils in the same order.
     */
    private List<String> fileNameList;
    /**
     * Bucket from the last upload token. saveData uses it for images that carry no bucket of their
     * own.
     */
    private String bucketName;
    /**
     * Set by setCusData when the new customer differs from the previous one in category, fixed
     * price, or (under the lastPrice setting) customer id. changeGoodsPrice asks about refreshing
     * prices only when it is true.
     */
    private boolean mShowTips;
    /**
     * True after an existing order has been loaded. It is passed to the goods screens as
     * from_order_detail and reset by clearData.
     */
    private boolean mFromDetail;
    /**
     * Client-side order number. setAppOrderNo sets it to the current time in milliseconds.
     */
    private String mAppOrderNo;
    private String mCateId;//分类id
    /**
     * Personal default take type. "1", "2" and "3" set the delivery label and sendType 1, 2 or 3;
     * any other value leaves the delivery empty with sendType 0.
     */
    private String mDefaulttaketype;
    /**
     * Personal default prepare type, applied to the prepared radios by setPeiStatus.
     */
    private String mTpreparetype;
    /**
     * System setting stockBackCheckIn. The value "0" makes the in-stock question appear while
     * returned goods exist.
     */
    private String mSystem_stockbackcheckin;
    /**
     * Set when a copied order arrives, so that the following NewOrderEvent skips the cache-restore
     * prompt once and then resets it.
     */
    private boolean mFromCopyData;


    //图片相关
    private List<String> mImagePaths;
    /**
     * Personal setting defaultPayStatus. The value "1" pre-checks the unpaid button on a new order
     * and after clearData.
     */
    private String mPeron_defaultpaystatus;
    private SaleCacheData mSaleCacheData;//加入订单缓存
    /**
     * Order id that ClearDataEvent is compared against, and that saveData attaches when it
     * modifies an existing order.
     */
    private String orderId;
    /**
     * Order date, shown as yyyy-MM-dd. saveData converts it with Tools.getDate.
     */
    private TextView dateTxt;
    /**
     * Zero means no send type; saveData sets the send type on the order only when the value is
     * non-zero.
     */
    private int sendType;//默认发货方式
    /**
     * Same view as mTvCsrCate, since both are looked up by R.id.tv_csr_cate. Its clear listener
     * resets the customer category.
     */
    private ClearTextView clearEditText;
    /**
     * Salesperson name, shown in red when it was taken from the customer's own salesperson.
     */
    private TextView saleTxt;
    /**
     * Name cell of footView2.
     */
    private TextView mTvName;
    /**
     * Prepared-goods radios. Their listeners keep them exclusive, and saveData maps them to
     * checkOut 1, 0 or null.
     */
    private RadioButton rbUnselect;
    private RadioButton rbSelect;
    /**
     * The previous customer's category, id and fixed price. setCusData compares the new customer
     * against it, and clearData sets it to null.
     */
    private CustomerItem mLastCus;
    private SendAddressBean mSendAddressBean;
    private TextView mTvCsrCate;//分类
    /**
     * Default payment method from getDefaultPay. While it is set, a tap on mRbYf may post a
     * one-line payment directly instead of opening the payment screen.
     */
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    /**
     * Sold pieces, with packs counted as packs times pack size, from updateAll. It scales the
     * per-piece discount permission limits.
     */
    private int mSaleNum;
    /**
     * Amount of the sold goods alone, before returns, extra charge and reduction, as set in
     * updateAll. The reduction may not exceed it.
     */
    private double mSalePrice;//优惠金额
    /**
     * Reduction that updateAll subtracts from the total. Zero means no reduction.
     */
    private double mDiscountPrice;
    //保存数据Id
    private int touchId;
    //标识修改过内容
    boolean hasChange;
    /**
     * True while a price-refresh dialog is open. The two touch listeners return it, so they
     * consume touches during that time.
     */
    private boolean isChange;

    /**
     * Chosen delivery: address or text, send type and customer id. Null lets setPeiStatus and
     * setCusData apply the defaults.
     */
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * Salesperson sent as the order's customerId. It defaults to the signed-in user.
     */
    private SaleMemberListDTO mCurrentSale;
    /**
     * Extra charge. updateAll adds its amount to the total, and saveData sends its amount and
     * name.
     */
    private ExtraEvent mExtraEvent;
    /**
     * Personal mustPay setting. An empty value or "1" makes a payment choice mandatory when
     * confirming.
     */
    private String mMustPay;
    /**
     * System defaultCustomerSaler setting. The value "1" lets setCusData use the customer's own
     * salesperson.
     */
    private String mDefaultcustomersaler;
    /**
     * Delivery text. Confirm requires it to be non-empty, and saveData sends it trimmed as the
     * send address.
     */
    private TextView deliveryTxt;

    /**
     * Set when the user picks a delivery. It stops setCusData from falling back to the default
     * take type for customers without a default send.
     */
    private boolean hasChangeAddress = false;

    /**
     * Row with the previous balance or debt, shown when the customer's balance is above zero.
     */
    private View mLlOwe;
    private RelativeLayout rlSelectPay;
    /**
     * Order built by saveData. It is kept so the aggregated-payment scan can add the auth code and
     * submit the same object.
     */
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;

    /**
     * Aggregated-payment, paid and unpaid buttons. Their change listeners uncheck the other two,
     * so at most one stays checked.
     */
    private RadioButton mRbHuiju;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    /**
     * Container of the aggregated-payment button. updateAll hides it for negative totals, after
     * unchecking the button.
     */
    private View mLlHuiju;
    /**
     * Whether aggregated payment was used. It is captured before clearData and passed to the order
     * detail as check_pay.
     */
    private boolean mIsHuiju;
    /**
     * Order images. The remark and cache-restore paths replace it with the RemarkBean list, which
     * is why they reset the adapter with setNewData.
     */
    private List<ImgBean> mImgBeanList;

    /**
     * When true, saveData calls modifyOrder with orderId instead of adding a new order. clearData
     * resets it.
     */
    private boolean iscontinue;
    /**
     * Reminder shown while no payment has been recorded.
     */
    private TextView tvPaymentHint;
    private TextView tvAccountLabel;//客户账户余额头部
    /**
     * Set just before updateAll by the detail and cache loaders, so the loaded payment is not
     * cleared as an amount change. updateAll resets it at the end.
     */
    private boolean isNetData;
    private TextView mTvAccountBalance;//客户账户余额
    /**
     * Chosen payment lines plus mljr and mark. Null means no payment has been chosen.
     */
    private ShopPayShopNameDTO mCurrentShopPay;
    /**
     * Button for changing the payment, shown only together with a checked paid button and recorded
     * lines.
     */
    private TextView mTvChangePay;
    /**
     * Name cell of footView.
     */
    private TextView tvUnPayName;
    /**
     * Divider shown together with the payment remark.
     */
    private View fullLine;
    /**
     * In-stock radios for returned goods. The cache stores 0 for mRbInSelect and 1 for
     * mRbInUnselect.
     */
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    /**
     * Container of the in-stock radios. saveData reads the radios only while it is visible.
     */
    private View mLlInView;

    /**
     * Sold goods keyed by clothing id. Insertion order is kept, so convert lists goods in the
     * order they were added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Returned goods keyed by clothing id, handled the same way as mSelectGoods.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    /**
     * Display list rebuilt from mSelectGoods by convert. updateAll and saveData read their SKUs
     * from it.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();//选中的数据
    /**
     * Net pieces after returns, as left by the last updateAll.
     */
    int allNum = 0;
    /**
     * Net amount after returns, extra charge and reduction, rounded by Tools.getNumber. A negative
     * value turns the order into a refund.
     */
    Double allPrice = 0.0;
    /**
     * Starts true so that, before any upload begins, nothing waits on an upload. The handler sets
     * it back to true when message UPLOAD_SUCCESS arrives.
     */
    private boolean mIsUploadFinish = true;
    /**
     * Whether name typing may run a search. It follows the focus of the name field and is set to
     * false before the name is filled in by code.
     */
    boolean showList = true;
    // Message UPLOAD_SUCCESS signals that the image upload has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Any other message code is left unhandled, so the handler returns false for it.
            if (message.what == Constant.UPLOAD_SUCCESS) {
                NewOrderFragment.this.mIsUploadFinish = true;
                NewOrderFragment.this.uploadImgSuccess();
                return true;
            }
            return false;
        }
    });
    /**
     * System showOrgPrice setting. The value "1" makes the goods adapters and sub-screens show the
     * old price.
     */
    private String mSystem_showorgprice = "";
    /**
     * True when the salesperson came from the customer. Confirming then asks who owns the order.
     */
    boolean isDefaultSaler = false;
    /**
     * Cleared when the customer screen is opened, so losing focus on the name does not turn the
     * typed text into a new customer.
     */
    private boolean noSelect = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated without a parent, so the root layout parameters in the XML are not applied
        // here.
        View view = inflater.inflate(R.layout.order_new_fragment, null);
        isRoot = true;
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created first because the listeners and subscriptions registered below call into it.
        mIAddSaleOrderPresenter = new AddSaleOrderPresenter(this);
        mNstOrder = xFindViewById(R.id.nst_order);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        tvAccountLabel = xFindViewById(R.id.textView13);
        mEdtClientName = xFindViewById(R.id.order_add__name);
        mEdtClientTel = xFindViewById(R.id.mine_add_goods_name);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);
        mRvBackGoods = xFindViewById(R.id.order_select_backgoods_list_recyclerView);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvBNum = xFindViewById(R.id.tv_b_num);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);

        mTvCurrentPrice = xFindViewById(R.id.textView25);
        mTvCurrentLabel = xFindViewById(R.id.tv_current_label);
        mEdtRemark = xFindViewById(R.id.order_);

        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);

        mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);

        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);


        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);
        rlSelectPay = xFindViewById(R.id.rl_select_pay);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        fullLine = xFindViewById(R.id.full_line);
        // tv_csr_cate is looked up a second time. mTvCsrCate and clearEditText are the same view,
        // one used for text and one for the clear icon.
        clearEditText = xFindViewById(R.id.tv_csr_cate);
        // Starts with an empty list. onSuccess swaps in search results.
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);


        // Both adapters hold the live lists, so later code clears and refills those lists in place
        // and then notifies. It does not hand the adapters new lists.
        mBackOrderAdapter = new NewOrderAdapter(mSelectGoodItemListBack, this, true);
        mOrderSelectGoodAdapter = new NewOrderAdapter(mSelectGoodItemList, this, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBackGoods.setAdapter(mBackOrderAdapter);

        // Three columns of image thumbnails.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);


        dateTxt = xFindViewById(R.id.order_select_date);
        RecyclerView mPaymentRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        mPaymentRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);


        // The date starts as today. The submit path compares today against the stored order_date.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);

        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);


        // The payment list starts empty. The ShopPayShopNameDTO subscription and the loaders fill
        // it.
        mPaymentRecyclerView.setAdapter(mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>()));
        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num = xFindViewById(R.id.tv_x_num);
        mTv_t_num = xFindViewById(R.id.tv_t_num);
        mTv_x_num_label = xFindViewById(R.id.tv_x_num_label);
        mTv_t_num_label = xFindViewById(R.id.tv_t_num_label);
        mTvXKnum = xFindViewById(R.id.tv_x_knum);
        mTvTKnum = xFindViewById(R.id.tv_t_knum);
        mTvGoodsArrow = xFindViewById(R.id.tv_goods_arrow);

        mTvChooseGoodsLabel = xFindViewById(R.id.tv_choose_goods_label);
        mTvBzLabel = xFindViewById(R.id.tv_bz_label);
        mLlInView = xFindViewById(R.id.ll_in_view);

        mRbInSelect = xFindViewById(R.id.rb_in_select);
        mRbInUnselect = xFindViewById(R.id.rb_in_unselect);

        mLlHuiju = xFindViewById(R.id.ll_huiju);
        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);

        // Clearing the extra charge removes it from the total at once. updateAll recalculates
        // without mExtraEvent.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });

        // The reduction is also removed from the cache, so a restore does not bring it back.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                if (mSaleCacheData != null) {
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        });

        // Clearing the category removes it from the cached customer too. changeGoodsPrice2 then
        // offers to reprice goods that are already selected.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                if (mSaleCacheData != null) {
                    if (mSaleCacheData.getCustomerItem() != null) {
                        mSaleCacheData.getCustomerItem().setCategoryId("");
                        mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
                changeGoodsPrice2();
            }
        });


        // The signed-in user is the default salesperson until a customer or a pick changes it.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // Payment chosen on the payment screen, or posted by showDefaultPay. from_view 1 and 19
        // are the values goToPay uses for charges and refunds.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO ->
        {
            if (shopPayShopNameDTO.getFrom_view() == 1 || shopPayShopNameDTO.getFrom_view() == 19) {

                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    // Pay status 1 is what getCacheData later reads as paid when it restores the
                    // lines.
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }

                List<SaleOrderShopPayDTO> mPayList = new ArrayList<>();
                List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = shopPayShopNameDTO.getSaleOrderShopPayDTOS();
                // Only lines with non-zero money are kept. For example, cash 100 with card 0
                // leaves one cash line.
                for (SaleOrderShopPayDTO dto : saleOrderShopPayDTOS) {
                    if (dto.getMoney() != null && dto.getMoney().doubleValue() != 0) {
                        mPayList.add(dto);
                    }
                }

                // Set before getUnPay, because the footers are computed from mCurrentShopPay.
                mCurrentShopPay = shopPayShopNameDTO;
                // Marks the list as a refund when the net total is negative.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(mPayList);


                if (mPayList.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

                // Rebuilds the footers for the new lines before the remark section is updated.
                getUnPay();

                // A payment mark shows the remark row and divider. Without one, both are hidden
                // and the remark is emptied.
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
                if (mPayList.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

            }
        }));

        deliveryTxt = xFindViewById(R.id.order_select_delivery_method);
        mOrderBackBtn = xFindViewById(R.id.order_back_btn);
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);
        mRbHuiju = xFindViewById(R.id.rb_huiju);

        // These clicks are handled by onClick below, which first ignores fast repeated taps.
        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        mTvGoodsArrow.setOnClickListener(this);
        mOrderBackBtn.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_delivery_method1).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.order_select_pic1).setOnClickListener(this);
        View rlConfirm = xFindViewById(R.id.rl_confirm);
        rlConfirm.setOnClickListener(this);
        xFindViewById(R.id.rl_caogao).setOnClickListener(this);
        xFindViewById(R.id.rl_guadan).setOnClickListener(this);
        xFindViewById(R.id.tv_choose_cus).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.tv_set_discount).setOnClickListener(this);


        // The FASTBLUE_XSD tag on this event matches the FastBlueSuccessEvent filter below, which feeds
        // scanned content into the goods lookup.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_XSD));
                return true;
            }
        });
        // A long press on confirm saves the order as waiting for confirmation through saveConfirm.
        // It is refused for aggregated payment and for the account state that raises
        // CheckTipsEvent.
        rlConfirm.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if ((KuaiShouAppHolder.getAccountType() == 1 && KuaiShouAppHolder.getmAccountStatus() == 0)) {
                    AppHolder.getEventBus().onNext(new CheckTipsEvent());
                } else {
                    if (mRbHuiju.isChecked()) {
                        ToastUtils.showShort("您已选择聚合收款，无法开待确认单据。");
                    } else {
                        saveConfirm();
                    }
                }
                return true;
            }
        });

        // Goods rows start expanded, so the toggle starts selected with the collapse wording.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");


        // Unpaid: the other two buttons are unchecked, the reason field is enabled and any chosen
        // payment is dropped. Pay status 0 is cached and the footers are rebuilt.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();

                }
            }
        });

        // Aggregated payment drops any chosen payment. Unlike unpaid, it writes nothing to the
        // cache.
        mRbHuiju.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbYf.setChecked(false);
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });

        // Checking paid only clears and disables the reason field. The payment itself comes from
        // the click listener below.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbWf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);

                }
            }
        });


        // A tap on paid either opens the payment screen (goToPay) or posts a one-line payment with
        // the default method (showDefaultPay). The choice depends on the customer's balance
        // against the total.
        mRbYf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // Without a default method there is nothing to prefill, so the payment screen
                // opens.
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
                        // Refund case. For a balance type other than 2 whose balance covers the
                        // refund, the payment screen opens; otherwise the default line is posted.
                        // For example, balance 30 against a total of -50 posts the default line.
                        if (allPrice < 0) {
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() != 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < Math.abs(allPrice)) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        } else {
                            // Charge case. For balance type 2 whose balance covers the total, the
                            // payment screen opens; otherwise the default line is posted. For
                            // example, balance 500 against a total of 200 opens the screen.
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() == 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < allPrice) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        }
                    } else {
                        showDefaultPay();
                    }
                } else {
                    goToPay();
                }
            }
        });

        // In-stock needs a permission. Without it the button is unchecked again; with it, in-stock
        // status 0 is cached.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    if (!Tools.checkPermission("允许直接入库")) {
                        mRbInSelect.setChecked(false);
                    } else {
                        mRbInUnselect.setChecked(false);
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setInStatus(0);
                            SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }
            }
        });


        // Not in stock caches in-stock status 1. getCacheData maps 1 back to this button.
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbInSelect.setChecked(false);
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setInStatus(1);
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });


        // Prepared needs a permission. Without it the button is unchecked again; with it, out
        // status 1 is cached.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!Tools.checkPermission("允许出库配货")) {
                        rbSelect.setChecked(false);
                    } else {
                        rbUnselect.setChecked(false);
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setOutStatus(1);
                            SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                }

            }
        });


        // Not prepared caches out status 0.
        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbSelect.setChecked(false);
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setOutStatus(0);
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });

        // Goods chosen on the selection screens. from_view 1 is a sale and 19 a return, matching
        // the values JumpToSelectGoods and jumpToSelectTypeFragment pass.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO ->
        {
            if (saleOrderClothingDTO.getFrom_view() == 1) {
                // A scan-originated selection reopens the scanner so scanning can continue.
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }
                hasChange = true;
                // A style reported with zero selected pieces leaves the order. Any other count
                // replaces the stored entry for that clothing id.
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }


                // The cache is written before convert, which may still remove entries that have no
                // selected size.
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }

                // The display list is rebuilt from the map, then the empty label and the totals
                // follow.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();


            } else if (saleOrderClothingDTO.getFrom_view() == 19) {
                hasChange = true;
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoodsBack.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoodsBack.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }

                if (mSaleCacheData != null) {
                    mSaleCacheData.setBackMap(mSelectGoodsBack);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }

                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                // The in-stock question appears only under setting "0" with returned goods
                // present. Otherwise it is hidden.
                if (StringUtil.isNotEmpty(mSystem_stockbackcheckin)) {
                    if ("0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
                        if (mLlInView.getVisibility() == View.GONE) {
                            mLlInView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mLlInView.setVisibility(View.GONE);
                    }
                } else {
                    mLlInView.setVisibility(View.GONE);
                }
                mBackOrderAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();
            }
        }));


        // Delivery picked on the delivery screen. It is cached and marked as a user choice, so
        // later customer changes keep it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent ->
        {
            if (selectDeliveryEvent.getFrom_view() == 1) {
                hasChangeAddress = true;
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSelectDeliveryEvent(selectDeliveryEvent);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
                mDeliveryEvent = selectDeliveryEvent;
                // The customer's default-send flag follows the picked delivery. saveData sends
                // that flag.
                if (mCurrentCustomerItem != null) {
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }
                sendType = selectDeliveryEvent.getSendType();
                // An address shows as name, phone and detail. Otherwise the event's own text is
                // shown.
                if(selectDeliveryEvent.getSendAddressBean()!=null){
                    mSendAddressBean=new SendAddressBean();
                    mSendAddressBean=selectDeliveryEvent.getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName()+" "+mSendAddressBean.getAdressTel()+" "+mSendAddressBean.getAdressDetail());
                }else{
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }


            }
        }));

        // A salesperson picked by hand is no longer the customer's default one, so the red marking
        // is cleared.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO ->
        {
            if (saleMemberListDTO.getFrom_view() == 1) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));



        // A sale order copied here (event type 1). mFromCopyData makes the next NewOrderEvent skip
        // the cache prompt. Orders marked fromCg are fetched by id first; others fill the form
        // directly.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderDetailDTO.class).subscribe(saleOrderDetailDTO ->
        {
            if (saleOrderDetailDTO.getEventType() != null) {
                if (saleOrderDetailDTO.getEventType() == 1) {
                    mFromCopyData = true;
                    if (saleOrderDetailDTO.isFromCg()) {
                        OrderIdForm orderIdForm = new OrderIdForm();
                        orderIdForm.setOrderId(saleOrderDetailDTO.getOrderId());
                        mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
                    } else {
                        getDetailSuccess(saleOrderDetailDTO);
                    }
                }
            }
        }));

        // Same copying for a return order. Orders marked fromCg are fetched by back id; others go
        // straight to getDetail2.
        mMainSubscription.add(AppHolder.getEventBus().ofType(StockBackSingleDTO.class).subscribe(saleOrderDetailDTO ->
        {
            if (saleOrderDetailDTO.getEventType() != null) {
                if (saleOrderDetailDTO.getEventType() == 1) {
                    mFromCopyData = true;
                    if (saleOrderDetailDTO.isFromCg()) {
                        OrderIdForm orderIdForm = new OrderIdForm();
                        orderIdForm.setBackId(saleOrderDetailDTO.getBackId());
                        mIAddSaleOrderPresenter.getSaleData(orderIdForm);
                    } else {
                        getDetail2(saleOrderDetailDTO);
                    }
                }
            }
        }));


        // Clears the form only when the event names this form's orderId.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent ->
        {

            if (clearDataEvent.getOrderId().equals(orderId)) {
                clearData();
            }
        }));

        // Only type 0 clears here. This fragment itself posts type 1 after saving, so its own
        // posts do not come back through this path.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearOrderDataEvent.class).subscribe(clearOrderDataEvent ->
        {
            if (clearOrderDataEvent.getType() == 0) {
                clearData();
            }
        }));


        // Batch price change on the chosen goods. It is ignored when no sale or return goods
        // exist.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PlgjEvent.class).subscribe(plgjEvent ->
                {
                    if (plgjEvent.getOrder() == 0) {
                        if (mSelectGoods.size() == 0 && mSelectGoodsBack.size() == 0) {
                            ToastUtils.showShort("请先选择商品");
                        } else {
                            DialogUtil.plgjDialog(getActivity(), "", new DialogUtil.OnPlClickListener() {
                                @Override
                                public boolean onClickSure(int reduceOrAddFlag, String price) {

                                    if (StringUtil.isNotEmpty(price) && StringUtil.isNotEmpty(price)) {
                                        double p = Double.valueOf(price);
                                        // For accounts other than type 1, a reduction must stay
                                        // within the per-edit price permission, but only when sale
                                        // goods exist and the permission has a value.
                                        if (KuaiShouAppHolder.getAccountType() != 1) {
                                            if (reduceOrAddFlag == 1) {
                                                String content = "";
                                                for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean bean : KuaiShouAppHolder.getsChildPermissionlist()) {
                                                    if (bean.getPermissionName().equals("允许开单改单价可以改元以内")) {
                                                        if (StringUtil.isNotEmpty(bean.getStringValue())) {
                                                            content = bean.getStringValue();
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Returning false rejects the entered amount and
                                                // leaves the prices unchanged.
                                                if (mSelectGoods.size() != 0) {
                                                    if (StringUtil.isNotEmpty(content)) {
                                                        if (p > Double.valueOf(content)) {
                                                            ToastUtils.showShort("您开单改单价只允许改" + content + "元以内");
                                                            return false;
                                                        }
                                                    }
                                                }

                                            }
                                        }
                                        // A reduction may not exceed the lowest old price over
                                        // both maps. For example, old prices 80 and 120 with a
                                        // reduction of 90 are rejected with a cap of 80.
                                        if (reduceOrAddFlag == 1) {
                                            double min = Double.MAX_VALUE;
                                            for (SaleOrderClothingDTO saleOrderClothingDTO : mSelectGoods.values()) {
                                                if (Double.valueOf(saleOrderClothingDTO.getOldPrice()) < min) {
                                                    min = Double.valueOf(saleOrderClothingDTO.getOldPrice());
                                                }
                                            }
                                            for (SaleOrderClothingDTO saleOrderClothingDTO : mSelectGoodsBack.values()) {
                                                if (Double.valueOf(saleOrderClothingDTO.getOldPrice()) < min) {
                                                    min = Double.valueOf(saleOrderClothingDTO.getOldPrice());
                                                }
                                            }

                                            if (p > min) {
                                                ToastUtils.showShort("最多只能减去" + Tools.getPointStr(min) + "元");
                                                return false;
                                            }
                                        }


                                        // Every good gets its old price minus or plus the amount,
                                        // and the same price is written into each of its sizes.
                                        // For example, old 120 reduced by 30 becomes 90 for all
                                        // sizes.
                                        double price2;
                                        for (SaleOrderClothingDTO saleOrderClothingDTO : mSelectGoods.values()) {

                                            if (reduceOrAddFlag == 1) {
                                                price2 = Double.valueOf(saleOrderClothingDTO.getOldPrice()) - p;
                                            } else {
                                                price2 = Double.valueOf(saleOrderClothingDTO.getOldPrice()) + p;
                                            }
                                            saleOrderClothingDTO.setPrice(price2);
                                            for (SaleOrderClothingInfoDTO dto2 : saleOrderClothingDTO.getClothingInfoDTOS()) {
                                                for (ClothingChooseSizeDTO dto3 : dto2.getSizeList()) {
                                                    dto3.setOther_price(price2 + "");
                                                }
                                            }
                                        }
                                        for (SaleOrderClothingDTO saleOrderClothingDTO : mSelectGoodsBack.values()) {
                                            if (reduceOrAddFlag == 1) {
                                                price2 = Double.valueOf(saleOrderClothingDTO.getOldPrice()) - p;
                                            } else {
                                                price2 = Double.valueOf(saleOrderClothingDTO.getOldPrice()) + p;
                                            }
                                            saleOrderClothingDTO.setPrice(price2);
                                            for (SaleOrderClothingInfoDTO dto2 : saleOrderClothingDTO.getClothingInfoDTOS()) {
                                                for (ClothingChooseSizeDTO dto3 : dto2.getSizeList()) {
                                                    dto3.setOther_price(price2 + "");
                                                }
                                            }
                                        }


                                        // The display lists are rebuilt from the repriced maps
                                        // before the totals are recalculated.
                                        mSelectGoodItemList.clear();
                                        mSelectGoodItemList.addAll(convert(mSelectGoods));
                                        mOrderSelectGoodAdapter.notifyDataSetChanged();

                                        mSelectGoodItemListBack.clear();
                                        mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                                        mBackOrderAdapter.notifyDataSetChanged();
                                        // Only a non-empty list replaces its map in the cache,
                                        // though the cache is saved either way.
                                        if (mSaleCacheData != null) {
                                            if (mSelectGoodItemListBack.size() > 0) {
                                                mSaleCacheData.setBackMap(mSelectGoodsBack);
                                            }
                                            if (mSelectGoodItemList.size() > 0) {
                                                mSaleCacheData.setSaleMap(mSelectGoods);
                                            }
                                            SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                                        }
                                        updateAll();
                                    }
                                    return true;
                                }
                            });
                        }
                    }
                }
        ));


        // Fires when a new order starts. It issues a new order number, resets the date, reloads
        // settings and the default payment, then decides whether to offer a restore from the
        // cache.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NewOrderEvent.class).subscribe(newOrderEvent ->
        {
            setAppOrderNo();
            if (dateTxt != null) {
                dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                // order_date records the day the order was started. The submit path compares it
                // with today.
                SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
            }

            // Setting "1" pre-checks unpaid. Otherwise unpaid and aggregated payment are
            // unchecked.
            mPeron_defaultpaystatus = Tools.getPersonSetting("defaultPayStatus");
            if (StringUtil.isNotEmpty(mPeron_defaultpaystatus) && "1".equals(mPeron_defaultpaystatus)) {
                mRbWf.setChecked(true);
            } else {
                mRbWf.setChecked(false);
                mRbHuiju.setChecked(false);
            }
            mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
            mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
            // The default payment method arrives later through getDefaultPaySuccess or
            // getDefaultPayFail.
            mIAddSaleOrderPresenter.getDefaultPay();

            if (mOrderSelectGoodAdapter != null) {
                mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
            }
            if (mBackOrderAdapter != null) {
                mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
            }


            // A copied order has already filled the form, so the restore prompt is skipped once.
            if (mFromCopyData) {
                mFromCopyData = false;
            } else {
                String orderCache = SPUtil.getString("order_cache");
                if (StringUtil.isNotEmpty(orderCache)) {
                    SaleCacheData saleCacheData = JsonUtil.fromJson(orderCache, SaleCacheData.class);

                    // Only a cache holding at least one sale or return entry triggers the prompt.
                    // Otherwise mSaleCacheData keeps its current value.
                    if (saleCacheData != null && ((saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) || (saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0))) {
                        DialogUtil.getMessageDialog(
                                getActivity(),
                                "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false,
                                new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        // Restore refills the form from the cached snapshot.
                                        getCacheData(saleCacheData);
                                    }

                                    @Override
                                    public void onClickCancel() {
                                        // Starting over replaces the cache with an empty object
                                        // and empties the stored preference.
                                        mSaleCacheData = new SaleCacheData();
                                        SPUtil.saveString("order_cache", "");
                                    }
                                });
                    }
                } else {
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString("order_cache", "");
                }
                mFromCopyData = false;
            }

        }));

        // Customer picked on the customer screen. showList is cleared first, so filling in the
        // name by code does not start another search.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem ->
        {
            if (customerItem.getFrom_view() == 1) {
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
                // refreshBu checks restock status for the chosen goods and then applies the
                // customer through setCusData.
                refreshBu(mCurrentCustomerItem);

            }
        }));

        // Returns focus to the name field. noSelect is restored so a later loss of focus may
        // create a new customer again.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent ->
        {
            if (focusResEvent.getFromView() == 1) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));

        // The editor returns a whole map, which replaces the stored map for that side before the
        // list and totals are rebuilt.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent ->
        {

            if (goodsEditorEvent.getFrom_view() == 1) {
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            } else if (goodsEditorEvent.getFrom_view() == 19) {
                mSelectGoodsBack = goodsEditorEvent.getMap();
                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                mBackOrderAdapter.notifyDataSetChanged();
                updateAll();
            }

        }));

        // from_view 1 is a goods scan, looked up with the current category and customer. 58 is the
        // aggregated-payment scan started by goToCaptureByPay.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent ->
        {
            if (captureEvent.getFrom_view() == 1) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create()
                        .setCategoryId(mCateId)
                        .setScanCode(captureEvent.getQrcode())
                        .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), true);
            } else if (captureEvent.getFrom_view() == 58) {
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    // The auth code is attached to the order saveData last built, and that order
                    // is submitted.
                    mIAddSaleOrderPresenter.addSaleOrder( mAddCustomerSaleOrderDTO.setQ6AuthCode(captureEvent.getQrcode()));
                } else {
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }

            }

        }));

        // Codes from the handheld device started by the long press on the scan button. They go
        // through the same lookup as scans, with false instead of true as the second argument.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent ->
        {
            if (fastBlueSuccessEvent.getFromView() == Constant.FASTBLUE_XSD) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create()
                        .setCategoryId(mCateId)
                        .setScanCode(fastBlueSuccessEvent.getContent())
                        .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), false);
            }
        }));

        // Clears the form. addDataSuccess posts this after clearing, so the form is cleared a
        // second time.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderFragmentEvent.class).subscribe(refreshOrderFragmentEvent ->
        {
            clearData();
        }));

        // Extra charge from the extra screen. It is cached, shown as amount plus optional name,
        // and added in updateAll.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent ->
        {
            if (extraEvent.getFrom_view() == 1) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setExtraEvent(extraEvent);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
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

        // A non-empty amount becomes the reduction. An empty one removes the reduction and its
        // cached value.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent ->
        {
            if (discountEvent.getFrom_view() == 1) {
                if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                    mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
                } else {
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setDerateAmount("");
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
                updateAll();
            }
        }));

        // Settings changed. Payment, prepare, take-type and salesperson defaults are reloaded only
        // when the person settings list exists, and setPeiStatus reapplies them.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SetOrderEvent.class).subscribe(setOrderEvent ->
        {
            if (KuaiShouAppHolder.getsPeronSettingList() != null) {
                mMustPay = Tools.getPersonSetting("mustPay");
                mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
                mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
                mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
                setPeiStatus();
            }
            mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        }));

        // Payment screen left without payment. The radios are reset only when no payment lines
        // were recorded, so an existing payment survives.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent ->
        {
            if (noPayEvent.getFrom_view() == 1 || noPayEvent.getFrom_view() == 19) {
                if (mCurrentShopPay == null || mCurrentShopPay.getSaleOrderShopPayDTOS() == null || mCurrentShopPay.getSaleOrderShopPayDTOS().size() == 0) {
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    getNOPay();
                }
            }
        }));

        // Result of the remark screen. Both the remark text and the image list are replaced.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent ->
        {
            if (refreshRemarkEvent.getFromView() == 1) {
                if (mSaleCacheData != null) {
                    mSaleCacheData.setRemarkBean(refreshRemarkEvent.getRemarkBean());
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                // The image list is replaced by the remark's list, so the adapter gets it through
                // setNewData rather than a notify.
                mImgBeanList = mRemarkBean.getImgList();

                mImageAdapter.setNewData(mImgBeanList);

            }
        }));

        // Leaving for the owed-goods return. The form and other order screens are cleared, the
        // order tab is reset, and the return screen is opened with the bean.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BackFromBean.class).subscribe(backFromBean ->
        {
            if (backFromBean.getFromView() == 1) {
                AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));
                clearData();
                ((MainActivity) getActivity()).setOrderFragment(0);
                MineItemTest mineItemTest = new MineItemTest();
                Bundle bundle = new Bundle();
                bundle.putSerializable("from_order_owe", backFromBean);
                mineItemTest.setBundle(bundle);
                mineItemTest.setName("退欠货");
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        }));

        // Removing an image only drops it from the list. Nothing is deleted from storage here.
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });

        // Picking a suggestion sets the customer before the focus is cleared, so the focus
        // listener does not treat the typed name as a new customer.
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                CustomerItem item = mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = item;
                refreshBu(mCurrentCustomerItem);
                hasChange = true;
                mEdtClientName.clearFocus();
                mEdtClientName.setText(item.getCsrCustomerName());

                if (StringUtil.isNotEmpty(item.getCsrCustomerTel())) {
                    mEdtClientTel.setText(item.getCsrCustomerTel());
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

        // Focus decides whether typing searches. On losing focus while noSelect holds, the name is
        // settled into the customer object.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showList = hasFocus;
                if (!hasFocus && noSelect) {

                    // A typed name with no matched customer becomes a new customer with balance
                    // 0.00 and balance type 1. It is saved as a customer when the order is saved.
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);

                    }else if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
                        // An emptied name leaves a blank customer with an empty id, so later code
                        // sees no existing customer.
                        if (mCurrentCustomerItem == null) {
                            mCurrentCustomerItem = new CustomerItem();
                        }
                        mCurrentCustomerItem.setCsrCustomerId("");
                        mCurrentCustomerItem.setAccountBalance( "0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);
                    }
                }
            }
        });


        // Search customers by name after typing pauses
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName).skip(1).debounce(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {

                //清空刷新全部
                if (StringUtil.isEmpty(charSequence)) {
                    // Emptying the name also drops the category, the customer and the owe row.
                    mCateId = "";
                    mTvCsrCate.setText("");
                    mCurrentCustomerItem = null;
                    mLlOwe.setVisibility(View.GONE);
                }


                // skip(1) ignores the field's initial value. A search runs only while typing with
                // focus, for page 1 with up to 60 results, and it drops the current customer until
                // a new one is picked.
                if (StringUtil.isNotEmpty(charSequence) && showList) {
                    mCurrentCustomerItem = null;
                    mIAddSaleOrderPresenter.getData(
                            charSequence.toString(),
                            1,
                            60
                    );
                } else {
                    mCusView.setVisibility(View.GONE);
                }
            }
        }));


        // Touches outside the name field end editing. Returning isChange consumes them while a
        // price-refresh dialog is open.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });


        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });

        // Touching the suggestion area settles the customer from the typed name and consumes the
        // touch.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });


        // Phone edits are written into the cached customer 500 ms after typing stops, but only
        // when a cache and a cached customer exist.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientTel).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {

                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    if (StringUtil.isNotEmpty(charSequence)) {
                        mSaleCacheData.getCustomerItem().setCsrCustomerTel(charSequence.toString());
                    } else {
                        mSaleCacheData.getCustomerItem().setCsrCustomerTel("");
                    }
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }));


    }

    /**
     * Builds a payment with one line of the default method for the whole total and posts it with
     * from_view 1. This fragment's own payment subscription then filters it and rebuilds the
     * footers.
     */
    private void showDefaultPay() {
        ShopPayShopNameDTO shopPayShopNameDTO = new ShopPayShopNameDTO();

        shopPayShopNameDTO.setMoney(allPrice);

        List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
        SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
        saleOrderShopPayDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        saleOrderShopPayDTO.setPayName(mShopPayDefaultListDTO.getPayName());

        // Every branch below sets the line amount to the absolute total. A total of -50 gives a
        // line of 50, while the payment's own money stays -50.
        if (mCurrentCustomerItem != null) {
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
                // parsed only; the value itself is not used
                Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if (allPrice < 0) {
                    saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
                } else {

                    saleOrderShopPayDTO.setMoney(allPrice);
                }
            } else {
                saleOrderShopPayDTO.setMoney(Math.abs(allPrice));

            }
        } else {
            saleOrderShopPayDTO.setMoney(Math.abs(allPrice));

        }
        saleOrderShopPayDTOList.add(saleOrderShopPayDTO);

        shopPayShopNameDTO.setSaleOrderShopPayDTOS(saleOrderShopPayDTOList);
        shopPayShopNameDTO.setFrom_view(1);
        AppHolder.getEventBus().onNext(shopPayShopNameDTO);
    }

    /**
     * The current extra charge is passed along, so the extra screen opens prefilled.
     */
    private void goToExtra() {
        Fragment extraFragment = new ExtraFragment();
        Bundle extraArgu = new Bundle();
        if (mExtraEvent != null) {
            extraArgu.putSerializable("comm_data", mExtraEvent);
        }
        extraArgu.putInt("from_view", 1);
        extraFragment.setArguments(extraArgu);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(extraFragment));
    }

    /**
     * The discount screen receives the sold-goods amount and the sold piece count.
     */
    private void goToDiscount() {
        Fragment discountFragment = new DiscountFragment();
        Bundle discountArgu = new Bundle();
        discountArgu.putDouble("comm_data_2", mSalePrice);
        discountArgu.putInt("from_view", 1);
        discountArgu.putInt("order_num", mSaleNum);
        discountFragment.setArguments(discountArgu);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(discountFragment));
    }

    /**
     * Opens the payment screen. from_view is 19 for a negative total and 1 otherwise, with the
     * current payment, the total, and the customer's balance type and balance. Defaults are type 1
     * and 0.00 when there is no customer.
     */
    private void goToPay() {
        mEdtClientName.clearFocus();
        Fragment payFragment = new SelectPaymentFragment();
        Bundle payArgu = new Bundle();
        payArgu.putInt("from_view", allPrice < 0.00 ? 19 : 1);

        payArgu.putSerializable("comm_data", mCurrentShopPay);
        payArgu.putSerializable(SelectPaymentFragment.AllMoney, allPrice);

        if (mCurrentCustomerItem != null) {
            payArgu.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            payArgu.putString("csr_account", mCurrentCustomerItem.getAccountBalance());

        } else {
            payArgu.putInt("csr_account_type", 1);

            payArgu.putString("csr_account", "0.00");
        }
        payArgu.putInt("order_num", mSaleNum);
        payFragment.setArguments(payArgu);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(payFragment));
    }

    /**
     * Applies the prepare-type setting to the prepared radios. An empty value or "3" checks
     * neither, "2" checks prepared if the permission allows, and "1" checks not prepared.
     */
    private void setPeiStatus() {
        if (StringUtil.isEmpty(mTpreparetype) || "3".equals(mTpreparetype)) {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(false);
        } else if ("2".equals(mTpreparetype)) {
            if (Tools.checkPermissionNoTips("允许出库配货")) {
                rbSelect.setChecked(true);

            } else {
                rbSelect.setChecked(false);

            }
            rbUnselect.setChecked(false);
        } else if ("1".equals(mTpreparetype)) {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(true);
        }

        // The default take type fills the delivery only when no delivery has been chosen.
        if (null==mDeliveryEvent){
            if (StringUtil.isNotEmpty(mDefaulttaketype)) {
                if ("1".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("档口收");
                    sendType =1;
                } else if ("2".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("仓库收");
                    sendType =2;
                } else if ("3".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("其他");
                    sendType =3;
                }else {
                    deliveryTxt.setText("");
                    sendType =0;
                }
            } else {
                deliveryTxt.setText("");
                sendType =0;
            }
        }
    }

    /**
     * With sale goods present, restock status is requested for their ids; the success and failure
     * callbacks both end in setCusData. Without sale goods, setCusData runs at once. Returned
     * goods are not included in the request.
     */
    private void refreshBu(CustomerItem customerItem) {
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm form = new FreshenForm();
            if (customerItem != null && !StringUtil.isEmpty(customerItem.getCsrCustomerId())) {
                form.setCsrCustomerId(customerItem.getCsrCustomerId());
            } else {
                form.setCsrCustomerId("");
            }
            List<String> datas = new ArrayList<>();
            for (SelectGoodItem item : mSelectGoodItemList) {
                datas.add(item.getId());
            }
            form.setClothingIdList(datas);
            mIAddSaleOrderPresenter.getReplenishList(form, customerItem);
        } else {
            setCusData(customerItem);
        }
    }

    /**
     * Applies a customer to the form: salesperson, whether to offer a price refresh, category,
     * balance labels, delivery defaults and cache. It ends by rebuilding the payment footers.
     */
    private void setCusData(CustomerItem customerItem) {
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        // Under setting "1", a customer with their own salesperson becomes the order's
        // salesperson, shown in red. Otherwise the signed-in user is the salesperson.
        if ("1".equals(mDefaultcustomersaler) && customerItem!=null && StringUtil.isNotEmpty(customerItem.getCustomerId())) {
            saleTxt.setText(customerItem.getCustomerName());
            isDefaultSaler =true;
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));
            if (mCurrentSale!=null){
                mCurrentSale.setCustomerId(customerItem.getCustomerId());
                mCurrentSale.setCustomerName(customerItem.getCustomerName());
            }
        }else {
            isDefaultSaler = false;
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));

            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                mCurrentSale = new SaleMemberListDTO();
                mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            }
        }

        // A refresh offer is due when the category differs from the previous customer's. For
        // example, an empty previous category against a new category "A" sets the flag.
        mShowTips = false;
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

        // With the same category, a different fixed price also calls for a refresh.
        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == customerItem.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }


        // With the lastPrice setting "1", a change of customer id calls for a refresh. Two empty
        // ids count as unchanged.
        if (!mShowTips) {
            String lastPrice = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(lastPrice)) {
                if ("1".equals(lastPrice)) {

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

        }


        // The new customer becomes the baseline for the next comparison.
        mLastCus.setCategoryId(customerItem.getCategoryId());
        mLastCus.setCsrCustomerId(customerItem.getCsrCustomerId());
        mLastCus.setFixedPrice(customerItem.getFixedPrice());


        // An existing customer's category is fixed, so the clear icon is hidden. A new customer
        // may still change it.
        if (StringUtil.isNotEmpty(customerItem.getCategoryId())) {
            mCateId = customerItem.getCategoryId();
            mTvCsrCate.setText(customerItem.getCsrCustomerCategoryName());
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";

            mTvCsrCate.setText("");
        }

        // Balance type 2 shows the balance wording in orange. Any other type shows the debt
        // wording in red.
        if (customerItem.getAccountBalanceType() == 2) {
            tvAccountLabel.setText("此前余额");
            mTvOweLabel.setText("此前余额: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            tvAccountLabel.setText("此前欠款");

            mTvOweLabel.setText("此前欠款: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
        }

        if (StringUtil.isNotEmpty(customerItem.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(customerItem.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // The owe row appears only for a balance above zero. A customer without a balance shows
        // ¥0.00.
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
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


        // A delivery address that belongs to another customer is removed when the customer
        // changes.
        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())&&mCurrentCustomerItem!=null){
            if (null!=mDeliveryEvent &&mDeliveryEvent.getSendAddressBean()!=null){
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())&&!mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId())
                        ||StringUtil.isNotEmpty(mDeliveryEvent.getCsrId())&&!mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId())){
                    deliveryTxt.setText("");
                    mDeliveryEvent.setSendAddressBean(null);
                }
            }

        }


        // A customer with default send 1 supplies the delivery: address first, then send address,
        // then a label for send type 1, 2 or 5. hasChangeAddress is reset so this delivery counts
        // as the default.
        if (customerItem != null) {
            if (customerItem.getDefaultSend() == 1) {
                hasChangeAddress = false;
                sendType= customerItem.getSendType();

                if (StringUtil.isNotEmpty(customerItem.getAdressDetail())) {
                    SendAddressBean bean = new SendAddressBean();

                    bean.setAdressDetail(customerItem.getAdressDetail());
                    bean.setAdressName(customerItem.getAdressName());
                    bean.setAdressTel(customerItem.getAdressTel());
                    mDeliveryEvent = new SelectDeliveryEvent(0, bean, 1);
                    mDeliveryEvent.setCsrId(customerItem.getCsrCustomerId());
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);

                    deliveryTxt.setText(bean.getAdressName() + " " + bean.getAdressTel() + " " + bean.getAdressDetail());
                } else if (StringUtil.isNotEmpty(customerItem.getSendAdress())) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 1);
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(customerItem.getSendAdress());

                } else if (customerItem.getSendType() == 1) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 1);
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("档口收");
                } else if (customerItem.getSendType() == 2) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 1);
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("仓库收");
                } else if (customerItem.getSendType() == 5) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 1);
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("其他");
                }
            } else {
                // For customers without default send, the take-type default applies again unless
                // the user picked a delivery themselves.
                if (!hasChangeAddress){
                    mDeliveryEvent = null;
                    if (StringUtil.isNotEmpty(mDefaulttaketype)) {
                        if ("1".equals(mDefaulttaketype)) {
                            deliveryTxt.setText("档口收");
                            sendType =1;

                        } else if ("2".equals(mDefaulttaketype)) {
                            deliveryTxt.setText("仓库收");
                            sendType =2;
                        } else if ("3".equals(mDefaulttaketype)) {
                            deliveryTxt.setText("其他");
                            sendType =3;
                        }else {
                            deliveryTxt.setText("");
                            sendType =0;
                        }
                    } else {
                        deliveryTxt.setText("");
                        sendType =0;
                    }
                }

            }
            // The cached customer carries the form's category, so a restore shows it again.
            if (mSaleCacheData != null) {
                if (StringUtil.isNotEmpty(mCateId)) {
                    customerItem.setCategoryId(mCateId);
                    customerItem.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
                }
                mSaleCacheData.setCustomerItem(customerItem);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        if (mCurrentSale!=null) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        // The refresh offer runs first, then footView is taken off and the footers are rebuilt for
        // the new customer's balance.
        changeGoodsPrice();
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0.00 ? true : false);

            mOrderPaymentAdapter.notifyDataSetChanged();
        }

        getUnPay();
    }

    /**
     * Offers a price refresh when goods exist and setCusData flagged a change. isChange holds
     * touches until either button closes the dialog.
     */
    private void changeGoodsPrice() {
        if ((mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) && mShowTips) {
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
        }
        else {
            isChange = false;

        }

    }

    /**
     * The same offer for a category change, made whenever goods exist, without consulting
     * mShowTips.
     */
    private void changeGoodsPrice2() {
        if ((mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) ) {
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
        }else {
            isChange = false;

        }

    }

    /**
     * Requests customer prices for the clothing ids in both maps, with the customer id (empty for
     * none) and category. The answer arrives in refreshCsrSuccess.
     */
    private void refreshPrice() {
        List<String> list = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            list.addAll(mSelectGoods.keySet());
        }
        if (mSelectGoodsBack.size() > 0) {
            list.addAll(mSelectGoodsBack.keySet());
        }
        FreshenForm freshenForm = new FreshenForm();
        freshenForm.setClothingIdList(list);
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            freshenForm.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            freshenForm.setCsrCustomerId("");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            freshenForm.setCategoryId(mCateId);
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(freshenForm);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * The sign of the total decides between refund footers (tUnPay) and collection footers
     * (xUnPay), and sets the matching labels.
     */
    private void getUnPay() {
        if (allPrice < 0) {
            tUnPay();
            mTvBzLabel.setText("退款备注");
            tvPaymentHint.setText("还没退款，别忘了退款喔...");
        } else {

            xUnPay();
            mTvBzLabel.setText("收款备注");
            tvPaymentHint.setText("还没收款，别忘了收款喔...");
        }
    }

    /**
     * Footers for a charge. All footers are removed first, because every call adds them again.
     */
    private void xUnPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        // realPay adds up the lines that have money. More than one line adds footView2 with the
        // payment's own money total.
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> payList = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> realPayList = new ArrayList<>();
            double realPay = 0.0;//实收
            for (SaleOrderShopPayDTO saleOrderShopPayDTO : payList) {
                if (saleOrderShopPayDTO.getMoney() != null) {
                    realPay += saleOrderShopPayDTO.getMoney();
                    realPayList.add(saleOrderShopPayDTO);
                }
            }
            if (realPayList.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实收合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }


            //优惠金额
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                mTvUnpayName.setText("优惠金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);

            }


            // For an existing customer with balance type 2, the balance counts as credit:
            // remaining = total − paid − mljr − balance. For example, 300 − 200 − 10 − 50 = 40
            // still unpaid, while a balance of 150 leaves 60 as balance.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {

                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if (allPrice - realPay - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                        //未付款
                        String totalPay = "￥" + Tools.getNumber((allPrice - realPay - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余未付");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        //付款给付多了
                        String totalPay = "￥" + Tools.getNumber((mCurrentShopPay.getMljr() + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + realPay - allPrice));

                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // Other balance types count the balance as debt: balance + total − paid −
                    // mljr. For example, 100 + 300 − 350 = 50 unpaid, while paying 450 leaves 50
                    // as balance.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - realPay - mCurrentShopPay.getMljr() < 0) {

                        String totalPay = "￥" + Tools.getNumber((realPay - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余余额");
                        tvUnpay.setText(totalPay);
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - realPay - mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余未付");
                        tvUnpay.setText(totalPay);//剩余未付金额
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // Without a customer id only the payment counts: the total minus paid minus mljr
                // is unpaid when positive and balance otherwise.
                if (allPrice - realPay - mCurrentShopPay.getMljr() < 0) {
                    tvUnPayName.setText("剩余余额");
                    tvUnpay.setText("￥" + Tools.getNumber((realPay - allPrice + mCurrentShopPay.getMljr())));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber((allPrice - realPay - mCurrentShopPay.getMljr())));//剩余未付金额
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            // No payment lines: the list and remark are emptied. The reminder shows unless unpaid
            // or aggregated payment is checked.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (!mRbWf.isChecked() && !mRbHuiju.isChecked()) {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            } else {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                // With unpaid or aggregated payment checked, the remaining amount is worked out as
                // above with zero paid. Without a customer it is the whole total.
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        if (allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                            //未付款
                            String totalPay = "￥" + Tools.getNumber(allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()));
                            tvUnpay.setText(totalPay);
                            tvUnPayName.setText("剩余未付");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            //付款给付多了
                            String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + 0 - allPrice));

                            tvUnpay.setText(totalPay);
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    } else {
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - 0 < 0) {

                            tvUnPayName.setText("剩余余额");
                            String totalPay = "￥" + Tools.getNumber((0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice));

                            tvUnpay.setText(totalPay);
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnPayName.setText("剩余未付");
                            String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - 0));
                            tvUnpay.setText(totalPay);//剩余未付金额
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf((allPrice))));//剩余未付金额
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            }
            // Aggregated payment shows the reminder and no footers.
            if (mRbHuiju.isChecked()) {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
                mOrderPaymentAdapter.removeAllFooterView();
            }
            fullLine.setVisibility(View.GONE);
        }
    }

    /**
     * Footers for a refund, computed from the absolute total. All footers are removed first,
     * because every call adds them again.
     */
    private void tUnPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {

            List<SaleOrderShopPayDTO> payList = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> realPayList = new ArrayList<>();
            double realPay = 0.0;

            for (SaleOrderShopPayDTO saleOrderShopPayDTO : payList) {
                if (saleOrderShopPayDTO.getMoney() != null) {
                    realPay += saleOrderShopPayDTO.getMoney();
                    realPayList.add(saleOrderShopPayDTO);
                }
            }
            if (realPayList.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            //免退金额
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mTvUnpayName.setText("免退金额");
                mOrderPaymentAdapter.addFooterView(footView1);
            }
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);

            }

            // For balance type 2, a balance plus refund minus mljr above the refunded amount is
            // left as balance. For example, balance 20 with refund 100 and 50 refunded leaves 70.
            if (mCurrentCustomerItem != null) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() > realPay) {
                        String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() - realPay));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        //收款给退多了
                        String totalPay = "￥" + Tools.getNumber((realPay - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) + mCurrentShopPay.getMljr()));

                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // Other types count the balance as debt: balance plus refunded above the
                    // refund minus mljr is debt, otherwise balance. For example, debt 30 with
                    // refund 100 and nothing refunded leaves 70 as balance.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + realPay > Math.abs(allPrice) - mCurrentShopPay.getMljr()) {
                        String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + realPay - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        String totalPay = "￥" + Tools.getNumber((Math.abs(allPrice) - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - realPay));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // Without a customer, an unrefunded part is balance and an excess is debt.
                if (Math.abs(allPrice) - mCurrentShopPay.getMljr() > realPay) {
                    tvUnpay.setText("￥" + Tools.getNumber((Math.abs(allPrice) - mCurrentShopPay.getMljr() - realPay)));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber((realPay - Math.abs(allPrice) + mCurrentShopPay.getMljr())));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            // No refund lines: the list is emptied, and with unpaid or aggregated payment checked
            // the remaining amount assumes nothing was refunded yet.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (!mRbWf.isChecked() && !mRbHuiju.isChecked()) {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            } else {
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
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice)));
                        tvUnpay.setText(totalPay);
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > Math.abs(allPrice)) {
                            String totalPay = "￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice)));
                            tvUnpay.setText(totalPay);
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            String totalPay = "￥" + Tools.getNumber((Math.abs(allPrice) - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnpay.setText(totalPay);
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            }
            fullLine.setVisibility(View.GONE);

        }
    }

    /**
     * Removes every trace of payment from the list and footers and shows the reminder. The radios
     * are reset by the caller.
     */
    private void getNOPay() {
        if (null != mOrderPaymentAdapter) {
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
     * Builds display items from a goods map. Each selected size of a color with selected pieces
     * becomes a Sku. Goods left without any Sku are removed from the map after the loop, so the
     * map is not changed while it is being iterated.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> list = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> d : map.entrySet()) {
            String key = d.getKey();
            SaleOrderClothingDTO dataDTO = d.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(dataDTO.getClothingNo())
                    .setId(dataDTO.getClothingId()).setName(dataDTO.getClothingName())
                    .setPicUrl(dataDTO.getImageUrl()).setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dataDTO.getReplenishStatus());

            item.setSelectPackNum(dataDTO.getSelectPackNum());

            // orgPrice is set only when the current price differs from the old price. For example,
            // old "100" with price 85 gives 85, and price 100 gives null.
            if (StringUtil.isNotEmpty(dataDTO.getOldPrice())) {
                item.setOldPrice(dataDTO.getOldPrice());
                if (dataDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double double_data = dataDTO.getPrice();
                    if (double_data == StringUtil.doubleValueOf(dataDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(double_data);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOList = dataDTO.getClothingInfoDTOS();
            // 每件不同的价格
            double price = 0.0d;
            // Colors and sizes with zero selected pieces are skipped, and each color is marked
            // unselected. Pieces are counted as selected numbers, not multiplied by pack size.
            for (SaleOrderClothingInfoDTO clothingInfoDTO : infoDTOList) {
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = clothingInfoDTO.getSizeList();
                    for (ClothingChooseSizeDTO dto : clothingChooseSizeDTOList) {
                        if (dto.getSelectNum() != 0) {
                            item.setNum(dto.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(dto.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(dto.getSelectNum())
                                    .setPrice(dataDTO.getPrice() == null ? 0 :
                                            dataDTO.getPrice()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName());
                            // A size's own price wins over the goods price. For example, 2 pieces
                            // at "50" and 3 at "50" give num 5 and allPrice 250.
                            if (StringUtil.isNotEmpty(dto.getOther_price())) {
                                sku.setOther_price(dto.getOther_price());
                                price = price + StringUtil.doubleValueOf(dto.getOther_price()) * sku.getCount();
                            } else {
                                price = price + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            sku.setSelectPackNum(dataDTO.getSelectPackNum());

                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                list.add(item);
            } else {
                keys.add(item.getId());
            }
        }
        for (String key : keys) {
            map.remove(key);
        }
        return list;
    }

    /**
     * 获取最新售价时的数据扭转
     */

    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> map, List<FreshenClothingPriceDTO> newp) {
        List<SelectGoodItem> list = new ArrayList<>();
        Map<String, Double> map_new = new HashMap<>();
        List<String> keys = new ArrayList<>();
        for (FreshenClothingPriceDTO d : newp) {
            map_new.put(d.getClothingId(), d.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> d : map.entrySet()) {
            String key = d.getKey();
            SaleOrderClothingDTO dataDTO = d.getValue();
            SelectGoodItem item = SelectGoodItem.create().setClothingNo(dataDTO.getClothingNo())
                    .setId(dataDTO.getClothingId()).setName(dataDTO.getClothingName())
                    .setPicUrl(dataDTO.getImageUrl()).setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dataDTO.getReplenishStatus());


            item.setSelectPackNum(dataDTO.getSelectPackNum());

            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOList = dataDTO.getClothingInfoDTOS();
            double price = 0.d;
            double cprice = map_new.get(key) != null ? map_new.get(key) :
                    (d.getValue().getPrice() != null ? d.getValue().getPrice() : 0);
            // The goods price is written back only when the refresh named this clothing id.
            if (map_new.get(key) != null) {
                d.getValue().setPrice(cprice);
            }

            if (StringUtil.isNotEmpty(dataDTO.getOldPrice())) {
                item.setOldPrice(dataDTO.getOldPrice());
                if (dataDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double double_data = dataDTO.getPrice();
                    if (double_data == StringUtil.doubleValueOf(dataDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(double_data);
                    }
                }
            }
            // Every size gets the new price, including sizes that are not selected, so manual
            // per-size prices are overwritten.
            for (SaleOrderClothingInfoDTO clothingInfoDTO : infoDTOList) {
                for (ClothingChooseSizeDTO dto : clothingInfoDTO.getSizeList()) {
                    dto.setOther_price(cprice + "");

                }

                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = clothingInfoDTO.getSizeList();
                    for (ClothingChooseSizeDTO dto : clothingChooseSizeDTOList) {
                        if (dto.getSelectNum() != 0) {
                            item.setNum(dto.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(dto.getSkuId()).setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName()).setCount(dto.getSelectNum())
                                    .setPrice(cprice).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName());

                            sku.setOther_price(cprice + "");
                            sku.setSelectPackNum(dataDTO.getSelectPackNum());
                            skuList.add(sku);
                            price = price + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();

                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                list.add(item);
            } else {
                keys.add(item.getId());
            }
        }

        for (String key : keys) {
            map.remove(key);
        }
        return list;
    }

    /**
     * 与 convert 相同，但未改价的商品先恢复默认价格
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> list = new ArrayList<>();
        List<String> keys = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> d : map.entrySet()) {
            String key = d.getKey();
            SaleOrderClothingDTO dataDTO = d.getValue();
            // This local isChange is the goods' own edited flag and shadows the field of the same
            // name.
            boolean isChange = dataDTO.isChange();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(dataDTO.getClothingNo())
                    .setId(dataDTO.getClothingId()).setName(dataDTO.getClothingName())
                    .setPicUrl(dataDTO.getImageUrl()).setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dataDTO.getReplenishStatus());
            item.setSelectPackNum(dataDTO.getSelectPackNum());

            // Goods whose price was not edited go back to their default price before orgPrice is
            // compared.
            if (!isChange) {
                dataDTO.setPrice(dataDTO.getDefaultPrice());
            }
            if (StringUtil.isNotEmpty(dataDTO.getOldPrice())) {
                item.setOldPrice(dataDTO.getOldPrice());
                if (dataDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double double_data = dataDTO.getPrice();
                    if (double_data == StringUtil.doubleValueOf(dataDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(double_data);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOList = dataDTO.getClothingInfoDTOS();
            // 每件不同的价格
            double price = 0.0d;
            for (SaleOrderClothingInfoDTO clothingInfoDTO : infoDTOList) {
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = clothingInfoDTO.getSizeList();
                    for (ClothingChooseSizeDTO dto : clothingChooseSizeDTOList) {
                        if (dto.getSelectNum() != 0) {
                            item.setNum(dto.getSelectNum() + item.getNum());
                            // For unedited goods, each selected size's own price is also reset, to
                            // the restored goods price.
                            if (!isChange) {
                                dto.setOther_price(dataDTO.getPrice() + "");
                            }
                            Sku sku = Sku.create().setSkuId(dto.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(dto.getSelectNum())
                                    .setPrice(dataDTO.getPrice() == null ? 0 :
                                            dataDTO.getPrice()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName());
                            if (StringUtil.isNotEmpty(dto.getOther_price())) {
                                sku.setOther_price(dto.getOther_price());
                                price = price + StringUtil.doubleValueOf(dto.getOther_price()) * sku.getCount();
                            } else {
                                price = price + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            sku.setSelectPackNum(dataDTO.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                list.add(item);
            } else {
                keys.add(item.getId());
            }
        }
        for (String key : keys) {
            map.remove(key);
        }
        return list;
    }

    /**
     * Opens the style and size screen for one style. from_view 19 for returns and 1 for sales
     * routes the result to the matching map.
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO bean, SaleOrderClothingDTO mSelectedItem, boolean isCustom, boolean isDevote
    ) {
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, bean);
        bundle.putBoolean("from_more_scan",isDevote);
        bundle.putBoolean("from_order_detail", mFromDetail);
        bundle.putInt("from_view", isCustom ? 19 : 1);

        if (null != mSelectedItem)
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, mSelectedItem);
        if (null != mCurrentCustomerItem) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        fragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }

    /**
     * Switches to the first main tab and opens the sale detail for the new order, with auto
     * printing and the aggregated-payment flag.
     */
    public void jumpToDetailFragment(String detail) {
        AppHolder.getEventBus().onNext(new ToMainFragmentEvent(0));
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 1);
        bundle.putString("comm_data", detail);
        bundle.putBoolean("user_different_interface", true);
        bundle.putBoolean("open_current", true);
        MineItemTest item = new MineItemTest();
        bundle.putBoolean("auto_print", true);
        bundle.putBoolean("from_list", true);
        bundle.putBoolean("check_pay", mIsHuiju);
        item.setName("销售详情");

        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }


    /**
     * Passes the current form (customer, sold goods, delivery, extra charge, remark, prepared
     * state, reduction) as JSON to the owed-goods screen. Only parts that are set are included.
     */
    private void jumpToBackOweFragment() {
        Fragment fragment = new BackDataFragment();
        Bundle bundle = new Bundle();
        BackDataBean backDataBean = new BackDataBean();
        backDataBean.setFromView(1);
        backDataBean.setCustomerItem(mCurrentCustomerItem);
        if (mSelectGoodItemList.size() > 0) {
            backDataBean.setClothingDTOMap(mSelectGoods);
        }
        if (null != mDeliveryEvent) {
            backDataBean.setSelectDeliveryEvent(mDeliveryEvent);
        }
        if (null != mExtraEvent) {
            backDataBean.setExtraEvent(mExtraEvent);
        }
        if ((null != mImgBeanList && mImgBeanList.size() > 0) ||
                StringUtil.isNotEmpty(mEdtRemark.getText().toString())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(7);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            remarkBean.setImgList(mImgBeanList);
            backDataBean.setRemarkBean(remarkBean);
        }
        if (rbSelect.isChecked()) {
            backDataBean.setOutStatus(1);
        } else if (rbUnselect.isChecked()) {
            backDataBean.setOutStatus(0);
        }
        if (0 != mDiscountPrice) {
            backDataBean.setDerateAmount(mDiscountPrice + "");
        }

        bundle.putString("comm_data", JsonUtil.toJson(backDataBean));
        fragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }

    /**
     * Opens the goods picker for sales or returns. The current map is passed in, so the picker
     * starts from what is already chosen.
     */
    private void JumpToSelectGoods(String commData, boolean isBack) {
        Fragment fragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        if (isBack) {
            if (mSelectGoodsBack.size() > 0) {
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoodsBack);
                bundle.putSerializable("comm_data", orderSelectBean);
            }
        } else {
            if (mSelectGoods.size() > 0) {
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoods);
                bundle.putSerializable("comm_data", orderSelectBean);
            }

        }

        if (StringUtil.isNotEmpty(commData)) {
            bundle.putString("comm_data_2", commData);
        }
        if (null != mCurrentCustomerItem) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        bundle.putInt("from_view", isBack ? 19 : 1);
        bundle.putBoolean("from_order_detail", mFromDetail);
        fragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }


    /**
     * Settles the customer from the typed name. The first exact name match in the last results is
     * used; otherwise a non-empty name becomes a new unsaved customer.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (null != mList && mList.size() > 0) {
            for (CustomerItem customerItem : mList) {
                if (customerItem.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = customerItem;
                    // 刷新客户数据
                    refreshBu(mCurrentCustomerItem);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }

        mEdtClientName.clearFocus();
        // The new-customer toast appears whenever no customer matched, even for an empty name, but
        // a customer object is built only for a non-empty name.
        if (null == mCurrentCustomerItem) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                mCurrentCustomerItem.setAccountBalanceType(1);
                refreshBu(mCurrentCustomerItem);
            }
        }
    }

    /**
     * Handles every registered click. A second tap in quick succession is dropped before any
     * branch runs.
     */
    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("",false);
        } else if (v.getId() == R.id.tv_clear_goods) {
            // Confirming the dialog clears only goods, payment and images. Customer and delivery
            // stay.
            DialogUtil.getMessageDialog(getActivity(), "\u63d0\u793a", "\u786e\u5b9a\u6e05\u7a7a\u5546\u54c1\uff0c\u91cd\u65b0\u9009\u62e9\u5417\uff1f", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickSure() {
                    clearGoodsData();
                }
            });
        } else if (v.getId() == R.id.tv_goods_arrow) {
            // Flips the open flag for every row of both lists and redraws them.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("\u5168\u90e8\u6298\u53e0");
                for (SelectGoodItem item : mSelectGoodItemList) {
                    item.setOpen(true);
                }
                for (SelectGoodItem item : mSelectGoodItemListBack) {
                    item.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("\u5168\u90e8\u5c55\u5f00");
                for (SelectGoodItem item : mSelectGoodItemList) {
                    item.setOpen(false);
                }
                for (SelectGoodItem item : mSelectGoodItemListBack) {
                    item.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mBackOrderAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.order_back_btn) {
            EditorPopWindow popWindow = new EditorPopWindow(getContext());
            popWindow.showUp(mOrderBackBtn);
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.tv_change_pay) {
            goToPay();
        } else if (v.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("\u8bf7\u5148\u9009\u62e9\u9500\u552e\u5546\u54c1");
                return;
            }
            if (!Tools.checkPermission("\u5141\u8bb8\u6536\u94f6\u4f18\u60e0\u62b9\u96f6")) {
                return;
            }
            goToDiscount();
        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {//选择客户分类
            // A category can be picked only for a typed-in new customer. Existing customers keep
            // theirs.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("\u8bf7\u5148\u586b\u5199\u5ba2\u6237\u540d\u79f0");
            } else {
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    ToastUtils.showShort("\u53ea\u6709\u65b0\u5ba2\u6237\u53ef\u4ee5\u9009\u62e9\u7b49\u7ea7\u54e6~");
                    return;
                }
                mIAddSaleOrderPresenter.getCustomerType();
            }

        } else if (v.getId() == R.id.ll_remark) {
            jumpToRemark();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.order_select_delivery_method1) {
            // The delivery screen receives the current delivery with the customer id, and the
            // default-send flag from the customer or else from the delivery.
            SelectDeliveryMethodFragment selectDeliveryMethodFragment = new SelectDeliveryMethodFragment();
            Bundle bundle = new Bundle();
            if (mDeliveryEvent != null) {
                if (mCurrentCustomerItem != null) {
                    mDeliveryEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                bundle.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);
            }
            if (mCurrentCustomerItem != null) {
                bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
                bundle.putInt("csr_item", mCurrentCustomerItem.getDefaultSend());
            } else {
                if (mDeliveryEvent != null) {
                    bundle.putInt("csr_item", mDeliveryEvent.getDefaultSend());

                }
            }
            bundle.putInt("from_view", 1);
            selectDeliveryMethodFragment.setArguments(bundle);
            AppHolder.getEventBus().onNext(OrderNewEvent.create(selectDeliveryMethodFragment));
        } else if (v.getId() == R.id.order_select_saler1) {//销售员
            SelectSalerFragment selectDeliveryMethodFragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 1);
            selectDeliveryMethodFragment.setArguments(bundle);
            AppHolder.getEventBus().onNext(OrderNewEvent.create(selectDeliveryMethodFragment));
        } else if (v.getId() == R.id.order_select_date1) {//日期
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Future dates are refused and the picker stays open. Past dates and today are
                    // accepted.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("\u6240\u9009\u65e5\u671f\u4e0d\u80fd\u8d85\u8fc7\u4eca\u5929");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }
                }
            });
        } else if (v.getId() == R.id.order_select_pic1) {
            // The picker allows 9 images in total. Images already attached are subtracted, so 3
            // existing images leave 6.
            Tools.initImagePicker(getActivity(), 9 - mImgBeanList.size(), REQUEST_SELECT_IMAGES_CODE);
        } else if (v.getId() == R.id.tv_choose_cus) {//选择客户，跳选择客户的fragment
            // noSelect is cleared so leaving the name field for the customer screen does not
            // create a customer from the typed text.
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao || v.getId() == R.id.rl_guadan) {

            // Submit path for confirm, draft and pending. Checks run in order, and each failure
            // shows a message and stops.
            if (KuaiShouAppHolder.getAccountType() == 1 && KuaiShouAppHolder.getmAccountStatus() == 0) {
                AppHolder.getEventBus().onNext(new CheckTipsEvent());
                return;
            }
            if (!Tools.checkPermission("\u5141\u8bb8\u5f00\u9500\u552e\u5355")) {
                return;
            }

            // Aggregated payment allows only the confirm button.
            if (mRbHuiju.isChecked()) {
                if (v.getId() == R.id.rl_guadan || v.getId() == R.id.rl_caogao) {
                    ToastUtils.showShort("\u60a8\u5df2\u9009\u62e9\u805a\u5408\u6536\u6b3e\uff0c\u65e0\u6cd5\u6302\u5355\u6216\u8005\u8349\u7a3f\u5904\u7406\u3002");
                    return;
                }
            }

            // totalAmount is the per-piece permission value times the sold pieces. For example, 2
            // per piece with 30 pieces allows 60.
            String allAmount = "";
            double totalAmount = 0;

            //权限控制
            if (mCurrentShopPay != null) {
                //抹零金额
                if (mCurrentShopPay.getMljr() > 0 && allPrice >= 0) {
                    //不允许抹零金额
                    if (!Tools.checkPermissionNoTips("\u5141\u8bb8\u6536\u94f6\u4f18\u60e0\u62b9\u96f6")) {
                        ToastUtils.showShort("\u60a8\u6ca1\u6709\u8bbe\u7f6e\u4f18\u60e0\u91d1\u989d\u7684\u6743\u9650\uff0c\u8bf7\u4fee\u6539");
                        return;
                    }
                }

            }

            //允许收银优惠金额
            for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childPermissionlist : KuaiShouAppHolder.getsChildPermissionlist()) {
                if (childPermissionlist.getPermissionName().equals("\u5141\u8bb8\u6536\u94f6\u4f18\u60e0\u91d1\u989d\u5728[\u4ef6\u6570]\u5143\u4ee5\u5185")) {
                    if (StringUtil.isNotEmpty(childPermissionlist.getStringValue())) {
                        totalAmount = mSaleNum * (Double.valueOf(childPermissionlist.getStringValue()));
                        allAmount = Tools.get2Number(Double.valueOf(childPermissionlist.getStringValue()));
                        break;
                    }
                }
            }
            //是否有优惠金额的权限
            //应付多少钱的时候校验优惠金额
            if (mRbYf.isChecked() && mCurrentShopPay != null) {
                if (KuaiShouAppHolder.getAccountType() != 1) {
                    if (allPrice >= 0.0) {
                        if (StringUtil.isNotEmpty(allAmount)) {
                            if (mCurrentShopPay.getMljr() > 0 && totalAmount == 0) {
                                ToastUtils.showShort("\u60a8\u4e0d\u80fd\u6dfb\u52a0\u4f18\u60e0\u91d1\u989d\u54e6");
                                return;
                            } else if (totalAmount > 0 && mCurrentShopPay.getMljr() > totalAmount) {
                                ToastUtils.showLong("\u60a8\u586b\u5199\u7684\u4f18\u60e0\u91d1\u989d\u8d85\u51fa\u6743\u9650\u8303\u56f4\uff0c\u672c\u5355\u4f60\u4ec5\u53ef\u4ee5\u4fee\u6539" + allAmount + "*" + mSaleNum + "=" + totalAmount + "\u5143\u4ee5\u5185\u7684\u4f18\u60e0\u91d1\u989d\uff01");
                                return;
                            }
                        }
                    }

                }
            }

            //判断是否有减免权限
            if (KuaiShouAppHolder.getAccountType() != 1) {
                if (StringUtil.isNotEmpty(allAmount)) {
                    if (mDiscountPrice != 0) {
                        if (totalAmount == 0) {
                            ToastUtils.showLong("\u51cf\u514d\u91d1\u989d\u8d85\u8fc7\u60a8\u5f53\u524d\u7684\u4f18\u60e0\u6743\u9650\uff0c\u8bf7\u4fee\u6539\uff01");
                            return;
                        } else if (mDiscountPrice != 0 && mDiscountPrice > totalAmount) {
                            ToastUtils.showLong("\u60a8\u586b\u5199\u7684\u51cf\u514d\u91d1\u989d\u8d85\u51fa\u6743\u9650\u8303\u56f4\uff0c\u672c\u5355\u4f60\u4ec5\u53ef\u4ee5\u8bbe\u7f6e" + Tools.get2Number(Double.valueOf(allAmount)) + "*" + mSaleNum + "=" + totalAmount + "\u5143\u4ee5\u5185\u7684\u51cf\u514d\u91d1\u989d\uff01");
                            return;
                        }
                    }
                }
            }

            // Each sold good whose price is below its old price minus the permitted change is
            // listed, and the submit stops. For example, a limit of 10 with old 100 and price 85
            // is listed.
            double goodsAmount = 0;
            String priceLimit = "";
            StringBuilder sb = new StringBuilder();

            //商品金额校验
            if (mSelectGoodItemList.size() > 0) {
                if (KuaiShouAppHolder.getAccountType() != 1) {
                    for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean it : KuaiShouAppHolder.getsChildPermissionlist()) {
                        if (it.getPermissionName().equals("\u5141\u8bb8\u5f00\u5355\u6539\u5355\u4ef7\u53ef\u4ee5\u6539\u5143\u4ee5\u5185")) {
                            if (StringUtil.isNotEmpty(it.getStringValue())) {
                                goodsAmount = Double.valueOf(it.getStringValue());
                                priceLimit = it.getStringValue();
                                break;
                            }
                        }
                    }
                    if (StringUtil.isNotEmpty(priceLimit)) {
                        for (SelectGoodItem item : mSelectGoodItemList) {
                            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                                if (item.getOrgPrice() != null && item.getOrgPrice() < (Double.valueOf(item.getOldPrice()) - goodsAmount)) {
                                    sb.append(item.getName());
                                    sb.append(",");
                                }
                            }
                        }
                        if (StringUtil.isNotEmpty(sb.toString())) {
                            DialogUtil.getMessageDialog(getActivity(), "\u63d0\u793a", sb.append("\u7684\u4ef7\u683c\u8d85\u8fc7\u4f60\u5f53\u524d\u7684\u4ef7\u683c\u6743\u9650\uff0c\u8bf7\u8fd4\u56de\u4fee\u6539").toString(), 0, "", "\u786e\u5b9a", true, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickSure() {

                                }
                            });
                            return;
                        }
                    }

                }
            }
            //比较当前日期与保存的日期和所选日期，不相等就代表不是当天日期
            String nowDate = DateUtil.formatDate(new Date());
            // When the stored order_date is not today's and the shown date is not today's either,
            // today is stored and a dialog offers the shown date or today. The submit stops so it
            // can be pressed again.
            String chooseDate = DateUtil.formatDate(new Date());

            if (!chooseDate.equals(SPUtil.getString("order_date"))) {
                if (!nowDate.equals(dateTxt.getText().toString())) {
                    SPUtil.saveString("order_date", nowDate);
                    DialogUtil.getMessageDialog(getActivity(), "\u63d0\u793a", "\u6b64\u5355\u636e\u9500\u552e\u65f6\u95f4\u4e0d\u662f\u4eca\u5929\u65e5\u671f\uff0c\u60a8\u60f3\u7528\u54ea\u4e2a\u65e5\u671f\uff1f", 0, dateTxt.getText().toString(), nowDate, true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            dateTxt.setText(nowDate);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    return;
                }
            }


            // Draft: needs goods and a reduction within the sold amount. An empty name asks
            // whether to continue without a customer or pick one.
            if (v.getId() == R.id.rl_caogao) {//草稿
                if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
                    ToastUtils.showLong("\u8bf7\u9009\u62e9\u5546\u54c1");
                    return;
                }
                if (mDiscountPrice != 0) {
                    if (mSalePrice < mDiscountPrice) {
                        ToastUtils.showLong("\u51cf\u514d\u91d1\u989d\u4e0d\u80fd\u8d85\u8fc7\u9500\u552e\u5546\u54c1\u7684\u603b\u91d1\u989d\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff01");
                        return;
                    }
                }

                if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(v.getId(), 1);
                        }

                        @Override
                        public void onClickCancel() {
                            toCustomerFragment();
                        }
                    });
                } else {
                    comfirmData(v.getId(), 1);
                }
            } else if (v.getId() == R.id.rl_guadan) {
                if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
                    ToastUtils.showLong("\u8bf7\u9009\u62e9\u5546\u54c1");
                    return;
                }
                if (mDiscountPrice != 0) {
                    if (mSalePrice < mDiscountPrice) {
                        ToastUtils.showLong("\u51cf\u514d\u91d1\u989d\u4e0d\u80fd\u8d85\u8fc7\u9500\u552e\u5546\u54c1\u7684\u603b\u91d1\u989d\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff01");
                        return;
                    }
                }
                comfirmData(v.getId(), 1);
            } else if (v.getId() == R.id.rl_confirm) {//确认录单需要判断商品清单是否都为退货
                // Confirm with only returned goods offers to copy them into a return order
                // instead. Customer, pay status (1 unpaid, 2 paid with lines, 0 otherwise) and a
                // copy of the return map travel in ToCopyBackEvent, and the form is cleared.
                if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
                    DialogUtil.getMessageDialog(getActivity(), "\u63d0\u793a", "\u8be5\u5355\u5546\u54c1\u5168\u90e8\u4e3a\u9000\u8d27\uff0c\u662f\u5426\u590d\u5236\u4e3a\u9000\u8d27\u5355\uff1f", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {
                            ToCopyBackEvent event = new ToCopyBackEvent();
                            if (mCurrentCustomerItem != null) {
                                if (StringUtil.isNotEmpty(mCateId)) {
                                    mCurrentCustomerItem.setCategoryId(mCateId);
                                }
                                if (StringUtil.isNotEmpty(clearEditText.getText().toString())) {
                                    mCurrentCustomerItem.setCsrCustomerCategoryName(clearEditText.getText().toString());
                                }
                                if (StringUtil.isNotEmpty(mEdtClientTel.getText().toString())) {
                                    mCurrentCustomerItem.setCsrCustomerTel(mEdtClientTel.getText().toString());
                                }

                                event.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
                            } else {
                                event.setCusJson("");
                            }

                            if (mRbWf.isChecked()) {
                                event.setPayStatus(1);//挂账未付
                                if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                                    event.setDereson(mDebtReasonTv.getText().toString());
                                }
                            } else if (mRbYf.isChecked()) {
                                if (mCurrentShopPay != null) {
                                    event.setPayStatus(2);//已付
                                    event.setPayJson(JsonUtil.toJson(mCurrentShopPay));
                                } else {
                                    event.setPayStatus(0);
                                }
                            } else {
                                event.setPayStatus(0);
                            }


                            event.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
                            AppHolder.getEventBus().onNext(event);
                            clearData();
                        }
                    });
                    return;
                } else {
                    if (mSelectGoodItemList.size() == 0) {
                        ToastUtils.showLong("\u8bf7\u9009\u62e9\u5546\u54c1");
                        return;
                    }
                }
                //判断是否已配货
                if (!rbSelect.isChecked() && !rbUnselect.isChecked()) {
                    ToastUtils.showLong("\u8bf7\u9009\u62e9\u662f\u5426\u5df2\u914d\u8d27");
                    return;
                }

                if (mLlInView.getVisibility() == View.VISIBLE) {
                    if (!mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
                        ToastUtils.showLong("\u8bf7\u9009\u62e9\u662f\u5426\u5df2\u5165\u5e93");
                        return;
                    }
                }
                if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u9001\u8d27\u65b9\u5f0f");
                    return;
                }
                //减免金额校验
                if (mDiscountPrice != 0) {
                    if (mSalePrice < mDiscountPrice) {
                        ToastUtils.showLong("\u51cf\u514d\u91d1\u989d\u4e0d\u80fd\u8d85\u8fc7\u9500\u552e\u5546\u54c1\u7684\u603b\u91d1\u989d\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff01");
                        return;
                    }
                }
                // An empty mustPay or "1" requires one of the three payment buttons. Paid also
                // requires recorded lines.
                if (StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) {//收银为必选时需要选择收银方式
                    if (!(mRbYf.isChecked() || mRbWf.isChecked() || mRbHuiju.isChecked())) {
                        ToastUtils.showLong("\u8bf7\u9009\u62e9\u6536\u94f6\u53f0");
                        return;
                    }
                }
                if (mRbYf.isChecked()) {//已付款的话需要对应的收款金额
                    if (mCurrentShopPay == null) {
                        ToastUtils.showLong("\u8bf7\u9009\u62e9\u6536\u6b3e\u91d1\u989d");
                        return;
                    }
                }
                if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(v.getId(), 1);
                        }

                        @Override
                        public void onClickCancel() {
                            toCustomerFragment();
                        }
                    });
                } else {
                    // When the salesperson came from the customer and is not the signed-in user, a
                    // dialog decides ownership. The sure callback keeps that salesperson, and the
                    // cancel callback switches to the signed-in user before saving.
                    if (isDefaultSaler) {//默认售货员，判断是否修改了售货员、

                        //判断售货员是不是自己
                        if (mCurrentSale != null && !mCurrentSale.getCustomerId().equals(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId())) {
                            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                                DialogUtil.newStyleDialog(getActivity(), "\u201c" + mEdtClientName.getText().toString() + "\u201d\u5c5e\u4e8e\u201c" + saleTxt.getText().toString() + "\u201d\u7684\u5ba2\u6237\uff0c\u8be5\u5355\u6240\u5c5e\u9500\u552e\u5458\u662f\u8c01",
                                        "\u6211\u81ea\u5df1", saleTxt.getText().toString(), new DialogUtil.OnClickListener() {
                                            @Override
                                            public void onClickSure() {
                                                comfirmData(v.getId(), 1);
                                            }

                                            @Override
                                            public void onClickCancel() {
                                                //设置为我自己
                                                isDefaultSaler = false;
                                                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                                                    saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                                                    mCurrentSale = new SaleMemberListDTO();
                                                    mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                                                    mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                                                }
                                                comfirmData(v.getId(), 1);
                                            }
                                        });
                            } else {
                                comfirmData(v.getId(), 1);
                            }
                        } else {
                            comfirmData(v.getId(), 1);
                        }
                    } else {
                        comfirmData(v.getId(), 1);
                    }

                }
            }
        }
    }

    /**
     * Long-press confirm: the order is saved with confirm status 0. It has the same checks as
     * confirm except the prepared choice.
     */
    private void saveConfirm() {
        if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
            // 保存时校验是否全部商品都是退货（即商品中只有退货商品）
            DialogUtil.getMessageDialog(getActivity(), "提示", "该单商品全部为退货，是否复制为退货单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    ToCopyBackEvent event = new ToCopyBackEvent();
                    if (mCurrentCustomerItem != null) {
                        if (StringUtil.isNotEmpty(mCateId)) {
                            mCurrentCustomerItem.setCategoryId(mCateId);
                        }
                        if (StringUtil.isNotEmpty(clearEditText.getText().toString())) {
                            mCurrentCustomerItem.setCsrCustomerCategoryName(clearEditText.getText().toString());
                        }
                        if (StringUtil.isNotEmpty(mEdtClientTel.getText().toString())) {
                            mCurrentCustomerItem.setCsrCustomerTel(mEdtClientTel.getText().toString());
                        }
                        event.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
                    }else {
                        event.setCusJson("");
                    }
                    if (mRbWf.isChecked()) {
                        event.setPayStatus(1);
                        if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                            event.setDereson(mDebtReasonTv.getText().toString());
                        }
                    } else if (mRbYf.isChecked() && mCurrentShopPay != null) {
                        event.setPayStatus(2);
                        event.setPayJson(JsonUtil.toJson(mCurrentShopPay));
                    } else {
                        event.setPayStatus(0);
                    }
                    event.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
                    AppHolder.getEventBus().onNext(event);
                    clearData();
                }

                @Override
                public void onClickCancel() {
                }
            });
            return;
        }
        if (mSelectGoodItemList.size() == 0) { //商品为非空校验
            ToastUtils.showLong("请选择商品");
            return;
        }
        if (mLlInView.getVisibility() == View.VISIBLE&&!mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
            ToastUtils.showLong("请选择是否已入库");
            return;
        }
        if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
            ToastUtils.showShort("请选择送货方式");
            return;
        }
        if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
            ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
            return;
        }
        // Goes on when mustPay is set to something other than "1" or any payment button is
        // checked. For example, mustPay "0" with nothing checked still saves.
        if (!StringUtil.isEmpty(mMustPay) && !"1".equals(mMustPay) || mRbYf.isChecked() || mRbWf.isChecked()
                || mRbHuiju.isChecked()) {
            if (mRbYf.isChecked() && mCurrentShopPay == null) {
                ToastUtils.showLong("请选择收款金额");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(R.id.rl_confirm, 0);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                if (isDefaultSaler && mCurrentSale != null && !mCurrentSale.getCustomerId().equals(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId())
                        && StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.newStyleDialog(getActivity(), "“" + mEdtClientName.getText().toString() + "”属于“" + saleTxt.getText().toString() + "”的客户，该单所属销售员是谁", "我自己", saleTxt.getText().toString(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(R.id.rl_confirm, 0);
                        }

                        @Override
                        public void onClickCancel() {
                            isDefaultSaler = false;
                            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                                mCurrentSale = new SaleMemberListDTO();
                                mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                                mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                            }
                            comfirmData(R.id.rl_confirm, 0);
                        }
                    });
                    return;
                }
                comfirmData(R.id.rl_confirm, 0);
            }
            return;
        }
        ToastUtils.showLong("请选择收银台");
    }

    /**
     * Opens customer management in picking mode, with from_view 1 so the CustomerItem subscription
     * accepts the result.
     */
    private void toCustomerFragment() {
        Fragment fragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", 1);
        bundle.putInt("from_view", 1);
        fragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(fragment));
    }

    /**
     * Keeps the pressed button id for orderFail. A non-empty phone that is not 11 characters must
     * be confirmed before saveData runs.
     */
    private void comfirmData(int id, int comfireStatus) {
        touchId = id;
        if (!StringUtil.isEmpty(mEdtClientTel.getText().toString()) && mEdtClientTel.getText().toString().length() != 11) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(id, null, comfireStatus);
                }

                @Override
                public void onClickCancel() {

                }
            });

        } else {
            saveData(id, null, comfireStatus);
        }
    }


    /**
     * Shows the empty label only while both goods lists are empty.
     */
    private void setChooseGoodsVH() {
        if (mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        } else {
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes goods, payment and images but keeps customer and delivery. mCurrentShopPay is nulled
     * before updateAll, so no amount-change toast appears.
     */
    private void clearGoodsData() {
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);

        mTv_t_num_label.setText("退：0");
        mTv_x_num_label.setText("销：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("");

        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);
        mCurrentShopPay = null;

        if (mSelectGoodItemListBack != null) {
            mSelectGoodItemListBack.clear();
        }
        if (mSelectGoodsBack != null) {
            mSelectGoodsBack.clear();
        }

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }

        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }

        if (mImagePaths != null) {
            mImagePaths.clear();
        }

        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        updateAll();
    }

    /**
     * Resets the whole form for a new order. The cache is emptied and replaced first, because the
     * radio listeners triggered below write into mSaleCacheData and order_cache.
     */
    private void clearData() {
        SPUtil.saveString("order_cache","");
        setAppOrderNo();//重新生成单据号码
        mSaleCacheData = new SaleCacheData();
        noSelect = true;
        hasChange = false;
        hasChangeAddress =false;
        mLlHuiju.setVisibility(View.VISIBLE);
        tvPaymentHint.setText("还没收款，别忘了收款喔...");
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mRbWf.setText("未付");
        mRbYf.setText("已付");
        mDebtReasonTv.setHint("未付原因（非必填）");
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mTvBzLabel.setText("收款备注");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);

        mTv_x_num.setText("");
        mTv_t_num.setText("");

        mTv_t_num_label.setText("退：0");
        mTv_x_num_label.setText("销：0");

        mTvXKnum.setText("");
        mTvTKnum.setText("");
        mExtraEvent = null;
        mTvExtraPrice.setText("");
        mCateId = "";
        mShowTips = false;
        mRemarkBean = null;
        mLastCus = null;
        // Under defaultPayStatus "1", the unpaid button is checked again. Its listener caches pay
        // status 0 in the fresh cache.
        if (StringUtil.isNotEmpty(mPeron_defaultpaystatus) && "1".equals(mPeron_defaultpaystatus)) {
            mRbWf.setChecked(true);
        } else {
            mRbWf.setChecked(false);//未付点击状态
            mRbHuiju.setChecked(false);
        }
        mRbYf.setChecked(false); //已付点击状态
        mLlInView.setVisibility(View.GONE);
        isChange = false;
        iscontinue = false;
        mFromDetail = false;

        // Totals are zeroed directly. The text views are reset further down instead of through
        // updateAll.
        allPrice = 0.0;
        mSaleNum = 0;
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        mDeliveryEvent = null;
        // Runs after mDeliveryEvent is nulled, so the take-type default fills the delivery again.
        setPeiStatus();
        if (mSelectGoodItemListBack != null) {
            mSelectGoodItemListBack.clear();
        }
        if (mSelectGoodsBack != null) {
            mSelectGoodsBack.clear();
        }

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }

        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        if (mImagePaths != null) {
            mImagePaths.clear();
        }

        mSalePrice = 0;
        mDiscountPrice = 0;
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);

        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mTvCsrCate.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("￥0.00");
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor((R.color.black)));

        mTvCurrentPrice.setText("￥0.00");
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor((R.color.black)));

        mTvAllNum.setText("0");

        mTvBNum.setText("");


        mTvAllPirce.setText("￥0.00");
        mDebtReasonTv.setText("");

        tv_mark.setText("");

        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

        // The signed-in user becomes the salesperson again. Without user info the salesperson text
        // is emptied and mCurrentSale stays null.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }
        isDefaultSaler = false;
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));

        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        if (mOrderSelectGoodAdapter != null) {
            mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
            mOrderSelectGoodAdapter.getData().clear();
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        mOrderPaymentAdapter.removeAllFooterView();
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mBackOrderAdapter.notifyDataSetChanged();
        mNstOrder.scrollTo(0,0);
    }

    /**
     * Builds the order from the form and submits it. isCandidate becomes newName (null from
     * comfirmData, 0 or 1 from orderFail), and type 0 marks the order as waiting for confirmation.
     */
    private void saveData(int id, Integer isCandidate, int type) {
        List<AddSaleOrderClothingDTO> mAddSaleOrderClothingDTOList = new ArrayList<>();
        Integer integer1 = 1;
        int index = 1;
        boolean isGoods = false;
        // One order line per Sku with pieces. skuIndex counts from 1 and the Sku's own price wins
        // over the goods price.
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            for (Sku sku : selectGoodItem.getSkuList()) {
                if (sku.getCount() > 0) {
                    AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                            .setSkuIndex(index++)
                            .setClothingId(selectGoodItem.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(selectGoodItem.getClothingNo());


                    // Packs send pieces, pack size and pack count. For example, 3 packs of 6 give
                    // qty 18, packNum 6 and totalPack 3.
                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    if (selectGoodItem.getOrgPrice() != null) {
                        dto.setOrgPrice(selectGoodItem.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                        dto.setOldPrice(selectGoodItem.getOldPrice());
                    // A sold line priced at zero or below triggers the confirmation dialog further
                    // down. Returned lines are not checked.
                    if (dto.getPrice() <= 0)
                        isGoods = true;
                    mAddSaleOrderClothingDTOList.add(dto);
                }
            }
        }

        /**
         *  选择返回商品
         */
        index = 1;
        // Returned lines restart skuIndex at 1 and carry the goods' defective status from the
        // return map.
        List<AddSaleOrderClothingDTO> mAddSaleOrderClothingDTOList1 = new ArrayList<>();
        for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
            for (Sku sku : selectGoodItem.getSkuList()) {
                if (sku.getCount() > 0) {
                    AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                            .setSkuIndex(index++)
                            .setClothingId(selectGoodItem.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(selectGoodItem.getClothingNo())
                            .setDefectiveStatus(mSelectGoodsBack.get(selectGoodItem.getId()).getDefectiveStatus());

                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    if (selectGoodItem.getOrgPrice() != null) {
                        dto.setOrgPrice(selectGoodItem.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                        dto.setOldPrice(selectGoodItem.getOldPrice());

                    mAddSaleOrderClothingDTOList1.add(dto);
                }
            }
        }
        // Payment lines come from what the payment adapter shows, which holds only non-zero lines.
        List<SaleOrderPayDTO> skiopaydto = new ArrayList<>();
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null)
            for (SaleOrderShopPayDTO saleOrderShopPayDTO : mOrderPaymentAdapter.getData()) {
                SaleOrderPayDTO dto = SaleOrderPayDTO.create().setShopPayId(saleOrderShopPayDTO.getShopPayId()).setPayAmount(saleOrderShopPayDTO.getMoney().doubleValue()).setPayName(saleOrderShopPayDTO.getPayName());
                skiopaydto.add(dto);
            }

        String date = Tools.getDate(dateTxt.getText().toString());


        mAddCustomerSaleOrderDTO = AddCustomerSaleOrderDTO.create();
        mAddCustomerSaleOrderDTO
                .setCsrCustomerName(
                        mEdtClientName.getText().toString()
                );
        if (mCurrentCustomerItem != null) {
            mAddCustomerSaleOrderDTO.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId()

            );
        } else {
            mAddCustomerSaleOrderDTO.setCsrCustomerId("");
        }

        if (mCurrentSale != null) {
            mAddCustomerSaleOrderDTO.setCustomerId(mCurrentSale.getCustomerId());
        } else {
            mAddCustomerSaleOrderDTO.setCustomerId("");
        }
        mAddCustomerSaleOrderDTO
                .setOrderDate(date)

                .setClothingDTOList(mAddSaleOrderClothingDTOList)
                .setBackClothingDTOList(mAddSaleOrderClothingDTOList1)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
                //添加支付方式
                .setPayDTOList(skiopaydto)
                .setRealAmount(allPrice)
                .setTotalAmount(
                        allPrice
                                 + "")
                .setRemark(
                        Tools.replaceSpace(mEdtRemark.getText().toString())

                )
                .setCsrCustomerMobile(
                        mEdtClientTel.getText().toString()
                ).setSendAdress(

                deliveryTxt.getText().toString().trim()
        ).setNewName(isCandidate)
        ;
        if (type == 0) {
            mAddCustomerSaleOrderDTO.setComfireStatus(0);
        }
        mAddCustomerSaleOrderDTO.setQ6AuthCode("");
        // checkOut is 1 for prepared, 0 for not prepared, and null when neither is checked.
        if (rbSelect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(1);
        } else if (rbUnselect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(0);
        } else {
            mAddCustomerSaleOrderDTO.setCheckOut(null);

        }

        if (mCurrentCustomerItem != null) {
            mAddCustomerSaleOrderDTO.setDefaultSend(mCurrentCustomerItem.getDefaultSend());
        } else if (mDeliveryEvent != null)
            mAddCustomerSaleOrderDTO.setDefaultSend(mDeliveryEvent.getDefaultSend());

        // checkIn follows the in-stock radios only while they are shown, and is 1 in every other
        // case.
        if (mLlInView.getVisibility() == View.VISIBLE) {
            if (mRbInSelect.isChecked()) {
                mAddCustomerSaleOrderDTO.setCheckIn(1);
            } else if (mRbInUnselect.isChecked()) {
                mAddCustomerSaleOrderDTO.setCheckIn(0);
            } else {
                mAddCustomerSaleOrderDTO.setCheckIn(1);

            }
        } else {
            mAddCustomerSaleOrderDTO.setCheckIn(integer1);

        }

        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            mAddCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setPayRemark("");
        }
        mAddCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);

        // The unpaid reason is sent only with unpaid checked.
        if (mRbWf.isChecked()&&StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())){
            mAddCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        }else {
            mAddCustomerSaleOrderDTO.setDebtReason("");
        }

        mAddCustomerSaleOrderDTO.setPayOnline(mRbHuiju.isChecked() ? 1 : 0);

        // An address delivery sends its name, phone and detail trimmed.
        if (mDeliveryEvent != null)
            if (mDeliveryEvent.getSendAddressBean() != null) {
                mAddCustomerSaleOrderDTO.setAdressName(mDeliveryEvent.getSendAddressBean().getAdressName().trim())
                        .setAdressTel(mDeliveryEvent.getSendAddressBean().getAdressTel().trim())
                        .setAdressDetail(mDeliveryEvent.getSendAddressBean().getAdressDetail().trim());
            }

        if (sendType != 0){
            mAddCustomerSaleOrderDTO.setSendType(sendType+"");
            LogUtil.d("NewOrderFragment","setSendType = "+sendType);
        }else {
            LogUtil.d("NewOrderFragment","setSendType = "+0);

        }

        if (mRbWf.isChecked())
            mAddCustomerSaleOrderDTO.setNotPay(integer1);
        else
            mAddCustomerSaleOrderDTO.setNotPay(0);


        // saleStatus 1 for confirm, 0 for draft and 2 for pending. Other ids leave it unset.
        if (id == R.id.rl_confirm) {
            mAddCustomerSaleOrderDTO.setSaleStatus(1);
        } else if (id == R.id.rl_caogao) {
            mAddCustomerSaleOrderDTO.setSaleStatus(0);
        } else if (id == R.id.rl_guadan) {
            mAddCustomerSaleOrderDTO.setSaleStatus(2);
        }
        // An emptied category text drops the category id before it is sent.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            mAddCustomerSaleOrderDTO.setCategoryId(mCateId);
        }

        if (mExtraEvent != null) {
            mAddCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
                    .setExtraName(mExtraEvent.getExtraName());
        }
        mAddCustomerSaleOrderDTO.setNew(true);
        int imgCount = mImgBeanList.size();
        List<SaleOrderImageDTO> imgs = new ArrayList<>();
        // Images exist but are still uploading. Confirming sends the order with the images already
        // uploaded and without the zero-price check or the modify path.
        if (imgCount > 0 && !mIsUploadFinish) {

            DialogUtil.getCenterMessageDialog(getActivity(), "提示",
                    "商品图片上传中，确定取消图片上传保存商品？", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mIsUploadFinish = true;
                            for (ImgBean bean : mImgBeanList) {
                                if (bean.isUploading()) {
                                    continue;
                                }
                                SaleOrderImageDTO dto = new SaleOrderImageDTO();
                                dto.setImageIndex(bean.getIndex());
                                dto.setOssBucket(StringUtil.isNotEmpty(bean.getOssBucket()) ? bean.getOssBucket() : bucketName);
                                dto.setOssKey(bean.getOssKey());
                                imgs.add(dto);
                            }
                            mAddCustomerSaleOrderDTO.setImageDTOS(imgs);
                            if (mRbHuiju.isChecked()) {
                                goToCaptureByPay();
                            } else {
                                mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });


        } else {
            for (int i = 0; i < imgCount; i++) {
                SaleOrderImageDTO dto = new SaleOrderImageDTO();
                dto.setImageIndex(mImgBeanList.get(i).getIndex());
                if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                    dto.setOssBucket(mImgBeanList.get(i).getOssBucket());
                } else {
                    dto.setOssBucket(bucketName);
                }

                dto.setOssKey(mImgBeanList.get(i).getOssKey());
                imgs.add(dto);
            }
            mAddCustomerSaleOrderDTO.setImageDTOS(imgs);

            // Zero-priced sold lines ask first. Continuing modifies the order when iscontinue is
            // set, scans for aggregated payment when that is checked, and adds a new order
            // otherwise.
            if (isGoods) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续出售？", 0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        if (iscontinue) {
                            mAddCustomerSaleOrderDTO.setOrderId(orderId);
                            mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                        } else {
                            if (mRbHuiju.isChecked()) {
                                goToCaptureByPay();
                            } else {
                                mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                            }
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                // Same branching without the question when every sold line has a positive price.
                if (iscontinue) {
                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                    mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                } else {

                    if (mRbHuiju.isChecked()) {
                        goToCaptureByPay();
                    } else {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    }

                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_SELECT_IMAGES_CODE: goods images picked with Matisse
        if (requestCode == REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            mImagePaths = Matisse.obtainPathResult(data);
            if (mImagePaths != null) {
                mIsUploadFinish = false;


                mIAddSaleOrderPresenter.getToken();


            }
        }
    }

    /**
     * Adds one uploading entry per picked image. Indexes continue after the current list, so two
     * existing images give new indexes 2 and 3. Each key is the prefix, the time, the loop index
     * and the file name.
     */
    private void uploadImgData(String prefixName) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean dto = new ImgBean();
            String localUrl = mImagePaths.get(i);

            dto.setLocalUrl(localUrl);
            dto.setIndex(mImgBeanList.size());
            dto.setShow_arrow(true);
            dto.setUploading(true);
            final String fileName = prefixName + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));

            fileNameList.add(fileName);


            dto.setOssKey(fileName);
            mImgBeanList.add(dto);

        }
        mImageAdapter.setNewData(mImgBeanList);
    }


    /**
     * isChange is cleared, then open pickers are closed one at a time before the base fragment
     * handles back.
     */
    @Override
    public boolean onBackPressed() {

        isChange = false;

        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Customer search results. The current customer is dropped, and the list is shown only when
     * results exist.
     */
    @Override
    public void onSuccess(PageInfo<CustomerItem> result) {
        mCurrentCustomerItem = null;
        if (result == null || result.getList() == null || result.getList().size() <= 0) {
            mCusView.setVisibility(View.GONE);
            return;
        }
        mList = result.getList();
        mCustomeAdapter.setNewData(mList);
        if (mList != null && mList.size() > 0) {
            mCusView.setVisibility(View.VISIBLE);
        } else {
            mCusView.setVisibility(View.GONE);
        }

    }

    /**
     * Recalculates counts and totals from both display lists, updates every summary view and the
     * payment footers. A changed total clears the recorded payment unless the data was just
     * loaded.
     */
    @Override
    public void updateAll() {
        int oldAllNum = allNum;    //旧的销售数量
        mSaleNum = 0;
        double oldAllPrice = allPrice;  //旧的销售金额
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0.0;

        // The chip row stays visible while either the extra-charge or the reduction chip is
        // visible.
        if (mTvExtraPrice.getVisibility() == View.VISIBLE || mTvDiscountPrice.getVisibility() == View.VISIBLE) {
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        } else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }

        boolean isPack = false;

        int skuNum = mSelectGoodItemList.size();
        int skuNumBack = mSelectGoodItemListBack.size();
        List<SelectGoodItem> tempIte = mSelectGoodItemList;
        int xskNum = 0;
        int xsNum = 0;
        // Sold pieces count packs as packs times pack size. For example, 2 packs of 5 at 10 plus 3
        // singles at 20 give 13 pieces and 160.
        for (SelectGoodItem selectGoodItem : tempIte) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getSelectPackNum() > 1) {//包
                    allNum = allNum + sku.getCount() * sku.getSelectPackNum();
                    xskNum = xskNum + sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice = allPrice + StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum();
                    } else {
                        allPrice = allPrice + sku.getPrice() * sku.getCount() * sku.getSelectPackNum();
                    }
                    isPack = true;

                } else {
                    allNum = allNum + sku.getCount();
                    xsNum = xsNum + sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice = allPrice + StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                    } else {
                        allPrice = allPrice + sku.getPrice() * sku.getCount();
                    }

                }
            }
        }
        // mSalePrice keeps the sold amount before returns, which limits the reduction.
        mSalePrice = allPrice;

        double lj = 0;
        int dj = 0;
        List<SelectGoodItem> tempIteBack = mSelectGoodItemListBack;
        // Returned pieces and amounts go into dj and lj and are taken off the pack and single
        // counts. For example, 1 single returned at 20 leaves 2 singles in the pack summary.
        for (SelectGoodItem selectGoodItem : tempIteBack) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getSelectPackNum() > 1) {
                    xskNum = xskNum - sku.getCount();
                    dj += sku.getCount() * sku.getSelectPackNum();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        lj += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum();
                    } else {
                        lj += sku.getPrice() * sku.getCount() * sku.getSelectPackNum();
                    }
                    isPack = true;

                } else {
                    xsNum = xsNum - sku.getCount();
                    dj += sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        lj += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                    } else {
                        lj += sku.getPrice() * sku.getCount();
                    }

                }
            }
        }

        mSaleNum = allNum;
        if (mSaleNum > 0 || dj > 0) {
            mRlGoodsSum.setVisibility(View.VISIBLE);
        } else {
            mRlGoodsSum.setVisibility(View.GONE);
        }
        mTvXKnum.setText(skuNum > 0 ? "(" + skuNum + "款)" : "");
        mTvTKnum.setText(skuNumBack > 0 ? "(" + skuNumBack + "款)" : "");

        // The return amount is shown negative once it is positive.
        if (lj > 0) {
            mTv_t_num_label.setText("退：" + dj);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * lj)));
        } else {
            mTv_t_num_label.setText("退：" + dj);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(lj)));
        }
        mTv_x_num_label.setText("销：" + allNum);
        mTv_x_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));

        // Net values: 13 − 1 = 12 pieces and 160 − 20 = 140 in the example.
        allNum = allNum - dj;
        allPrice = allPrice - lj;
        // With packs involved, the summary shows packs and signed singles, such as "(2包+2)".
        if (isPack && xskNum != 0) {

            if (xsNum > 0) {
                mTvBNum.setText("(" + xskNum + "包" + "+" + xsNum + ")");
            } else if (xsNum < 0) {
                mTvBNum.setText("(" + xskNum + "包" + xsNum + ")");
            } else {
                mTvBNum.setText("(" + xskNum + "包)");
            }


        } else {
            mTvBNum.setText("");
        }
        mTvAllNum.setText("" + allNum);
        // The extra charge is added and the reduction subtracted, then the result is rounded. An
        // extra of 5 and a reduction of 15 turn 140 into 130.
        if (mExtraEvent != null) {//调整金额
            allPrice = allPrice + mExtraEvent.getExtraAmount();
        }
        allPrice = allPrice - mDiscountPrice;
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));

        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
            if (mLlInView.getVisibility() == View.GONE) {
                mLlInView.setVisibility(View.VISIBLE);
            }
        } else {
            mLlInView.setVisibility(View.GONE);
        }

        // A negative total is a refund: aggregated payment is unchecked and hidden, the payment
        // wording switches to refund and the total turns green.
        if (allPrice < 0) {
            mRbHuiju.setChecked(false);
            mLlHuiju.setVisibility(View.GONE);
            mRbWf.setText("未退钱");
            mRbYf.setText("已退钱");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            mLlHuiju.setVisibility(View.VISIBLE);
            mRbWf.setText("未付");
            mRbYf.setText("已付");
            mDebtReasonTv.setHint("未付原因（非必填）");

            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        if (null != footView) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();

        } else {
            if (null != mOrderPaymentAdapter) {
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }

        }

        getUnPay();
        // Outside loading, a change in pieces or total clears a recorded payment, its remark and
        // the radios, and removes it from the cache, with a toast.
        if (!isNetData && (allNum != oldAllNum || allPrice != oldAllPrice)) {//金额有变动，清空收银情况
            if (mCurrentShopPay != null) {
                mCurrentShopPay = null;
                if (null != mOrderPaymentAdapter) {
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
                mRbHuiju.setChecked(false);
                mDebtReasonTv.setText("");
                tv_mark.setText("");

                ToastUtils.showLong("金额有变动，收银情况已被清空，请重新收银");
                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(null);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }
        isNetData = false;
    }

    /**
     * Handles a looked-up or reopened style. A scanned SKU (object type 2) of a style already sold
     * is added as one more piece in place; other cases open the style screen or fetch the style
     * first.
     */
    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO goodsDto, boolean isUpdate, boolean isBack, boolean isOpen) {
        SaleOrderClothingDTO tempDto = goodsDto;
        if (isBack) {
            // A return that is already listed reopens with the stored entry, so its quantities are
            // kept.
            if (isUpdate && mSelectGoodsBack != null && mSelectGoodsBack.containsKey(goodsDto.getClothingId())) {
                tempDto = mSelectGoodsBack.get(goodsDto.getClothingId());
            }
        } else {
            String color = "", size = "";
            if (isUpdate && mSelectGoods != null && mSelectGoods.containsKey(goodsDto.getClothingId())) { //存在
                if (goodsDto.getObjectType() == 2) {
                    int idx = 0;
                    for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                        if (selectGoodItem.getId().equals(goodsDto.getClothingId())) {
                            List<Sku> skuList = selectGoodItem.getSkuList();
                            boolean isContantSku = false;
                            for (Sku sku : skuList) {
                                // A known SKU gains one piece. The size record, subtotal, row,
                                // cache and totals follow.
                                if (sku.getSkuId().equals(goodsDto.getSkuId())) {      //已包含该sku
                                    isContantSku = true;
                                    color = sku.getColorName();
                                    size = sku.getSizeName();
                                    sku.setCount(sku.getCount() + 1);
                                    updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku, false, "");
                                    changeXj(selectGoodItem);
                                    mOrderSelectGoodAdapter.notifyItemChanged(idx);
                                    if (mSaleCacheData != null) {
                                        mSaleCacheData.setSaleMap(mSelectGoods);
                                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                                    }

                                    updateAll();
                                    break;
                                }
                            }
                            // An unknown SKU of a listed style becomes a new one-piece Sku, priced
                            // like the style's first Sku.
                            if (!isContantSku && skuList.size() > 0) { //不包含该sku，新增
                                Sku mSku = skuList.get(0);
                                Sku sku = new Sku();
                                sku.setCount(1).setSkuId(goodsDto.getSkuId()).setSelect(true).setSelectNum(1)
                                        .setColorId(goodsDto.getColorId()).setColorName(goodsDto.getColorName())
                                        .setSizeId(goodsDto.getSizeId()).setSizeName(goodsDto.getSizeName())
                                        .setOther_price(mSku.getOther_price()).setPrice(mSku.getPrice());
                                sku.setSelectPackNum(selectGoodItem.getSelectPackNum());
                                color = goodsDto.getColorName();
                                size = goodsDto.getSizeName();
                                skuList.add(sku);
                                mSelectGoods.get(goodsDto.getClothingId()).setSelectNum(mSelectGoods.get(goodsDto.getClothingId()).getSelectNum() + 1);
                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku, false, "");
                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(idx);

                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                            }
                            break;
                        }
                        idx++;
                    }
                    // Scanner-driven additions reload the scanner and announce the added piece.
                    if (isOpen) {
                        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsDto.getClothingNo() + "，" + goodsDto.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                    } else if (isUpdate) {
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsDto.getClothingNo() + "，" + goodsDto.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                    }
                    return;
                } else {
                    tempDto = mSelectGoods.get(goodsDto.getClothingId());
                }
            } else {
                // A scanned SKU of a style not yet sold is fetched whole. getClothingSingleSuccess
                // then adds the one piece.
                if (isUpdate) {
                    if (goodsDto.getObjectType() == 2) {
                        mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId).
                                setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : color).setClothingId(goodsDto.getClothingId()), Sku.create().setSkuId(goodsDto.getSkuId()).setColorId(goodsDto.getColorId())
                                .setColorName(goodsDto.getColorName()).setSizeId(goodsDto.getSizeId()).setSizeName(goodsDto.getSizeName()), isOpen);
                        return;
                    }
                }
            }
        }
        // Closes the multi-scan screen before the style screen opens.
        if (isOpen) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
        clothingInfoPageDTO.setClothingId(tempDto.getClothingId());
        clothingInfoPageDTO.setClothingNo(tempDto.getClothingNo());
        clothingInfoPageDTO.setClothingName(tempDto.getClothingName());
        clothingInfoPageDTO.setImageUrl(tempDto.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoPageDTO, tempDto, isBack, isOpen);
    }

    /**
     * Recomputes a row's piece count and amount from its Skus, using each Sku's own price when
     * set. Packs are not multiplied here.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        int num = 0;
        double price = 0.00;
        for (Sku mSku : selectGoodItem.getSkuList()) {
            num = num + mSku.getCount();
            if (StringUtil.isNotEmpty(mSku.getOther_price())) {
                price = price + StringUtil.doubleValueOf(mSku.getOther_price()) * mSku.getCount();
            } else {
                price = price + mSku.getPrice() * mSku.getCount();
            }
        }
        selectGoodItem.setAllPrice(price);
        selectGoodItem.setNum(num);
    }

    /**
     * Reopens the style screen for an entry already in the chosen map, looked up by clothing id.
     */
    @Override
    public void showStyleGoods(String styleNumReal, boolean isBack) {
        if (isBack) {
            SaleOrderClothingDTO goodsDto = mSelectGoodsBack.get(styleNumReal);
            getGoodsDataSuccess(goodsDto, false, isBack, false);
        } else {
            SaleOrderClothingDTO goodsDto = mSelectGoods.get(styleNumReal);
            getGoodsDataSuccess(goodsDto, false, isBack, false);
        }
    }

    /**
     * After a successful add, listeners are told to refresh and clear. The aggregated flag is
     * captured before clearData unchecks it, and then the new order's detail opens.
     */
    @Override
    public void addDataSuccess(final String orderId) {
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));
        mIsHuiju = mRbHuiju.isChecked();
        clearData();
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());

        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());

        jumpToDetailFragment(orderId);
    }

    /**
     * Marks every non-default image as uploaded and redraws the grid.
     */
    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        for (int i = 0, size = mImgBeanList.size(); i < size; i++) {
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * A failed upload leaves the flag false, so saveData still offers to submit without the
     * missing images.
     */
    @Override
    public void upLoadFail() {
        hideWaitDialog();
        mIsUploadFinish = false;
    }

    /**
     * Writes a size's new price (the third argument) and count back into the goods map, adjusting
     * color and goods totals by the difference. For example, going from 2 to 5 pieces adds 3 to
     * both.
     */
    @Override
    public void updateOtherPrice(String skuId,String clothingId, String skuNo, Sku mSkuBean, boolean isBack,String from) {
        Map<String, SaleOrderClothingDTO> selectedGoods = new LinkedHashMap<>();
        if (isBack) {
            selectedGoods = mSelectGoodsBack;
        } else {
            selectedGoods = mSelectGoods;
        }
        for (SaleOrderClothingInfoDTO infoDTO : selectedGoods.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO size : infoDTO.getSizeList()) {
                if (skuId.equals(size.getSkuId())) {
                    size.setOther_price(skuNo);
                    int add=mSkuBean.getCount()-size.getSelectNum();
                    selectedGoods.get(clothingId).setAllSelectNum(selectedGoods.get(clothingId).getAllSelectNum()+add);
                    infoDTO.setSelectNum(infoDTO.getSelectNum()+add);
                    size.setSelectNum(mSkuBean.getCount());
                    break;
                }
            }
        }

        if (isBack) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setBackMap(selectedGoods);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        } else {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMap(selectedGoods);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
    }

    /**
     * Sets a deleted Sku's size to zero and takes its count off the color and goods totals.
     * backDelete removes the whole style from the map. The display lists are not rebuilt here.
     */
    @Override
    public void deleteItem(Sku mSkuBean, String clothingId, boolean backDelete, boolean isBack,String from) {
        Map<String, SaleOrderClothingDTO> selectedGoods = new LinkedHashMap<>();
        if (isBack) {
            selectedGoods = mSelectGoodsBack;
        } else {
            selectedGoods = mSelectGoods;
        }

        if (selectedGoods.get(clothingId) != null && selectedGoods.get(clothingId).getClothingInfoDTOS() != null) {
            for (SaleOrderClothingInfoDTO infoDTO : selectedGoods.get(clothingId).getClothingInfoDTOS()) {
                for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                    if (mSkuBean.getSkuId().equals(sizeDTO.getSkuId())) {
                        sizeDTO.setSelectNum(0);
                        infoDTO.setSelectNum(infoDTO.getSelectNum() - mSkuBean.getCount());
                        selectedGoods.get(clothingId).setAllSelectNum(selectedGoods.get(clothingId).getAllSelectNum() - mSkuBean.getCount());
                        if (backDelete) {
                            //删除
                            infoDTO.setSelectNum(0);
                            infoDTO.setSelect(false);
                            selectedGoods.remove(clothingId);
                        }
                        break;
                    }
                }
            }
        }
        if (isBack) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setBackMap(selectedGoods);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        } else {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMap(selectedGoods);
                SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
    }

    /**
     * Returns the live sale list itself, not a copy.
     */
    @Override
    public List<SelectGoodItem> getSelectData() {
        return mSelectGoodItemList;
    }

    /**
     * Fills the form from a return order. Its rows go into the sale map, the salesperson is the
     * signed-in user, and both prepared radios start unchecked.
     */
    @Override
    public void getDetail2(StockBackSingleDTO addSaleOrderInfoDTO) {
        clearData();
        mFromDetail = true;
        showList = false;
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        //客户
        if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getCsrCustomerId())) {
            // A customer whose status is not 1 is not applied, so the order carries no customer.
            if (addSaleOrderInfoDTO.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setDefaultSend(addSaleOrderInfoDTO.getDefaultSend());
                mCurrentCustomerItem.setCsrCustomerName(addSaleOrderInfoDTO.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(addSaleOrderInfoDTO.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(addSaleOrderInfoDTO.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(addSaleOrderInfoDTO.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance(addSaleOrderInfoDTO.getAccountBalance() + "");
                mCurrentCustomerItem.setAccountBalanceColor(addSaleOrderInfoDTO.getAccountBalanceColor());
                mLastCus.setCsrCustomerId(addSaleOrderInfoDTO.getCsrCustomerId());

                if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getCategoryId())) {
                    mLastCus.setCategoryId(addSaleOrderInfoDTO.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(addSaleOrderInfoDTO.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(addSaleOrderInfoDTO.getCategoryName());
                    mCateId = addSaleOrderInfoDTO.getCategoryId();
                    mTvCsrCate.setText(addSaleOrderInfoDTO.getCategoryName());
                    clearEditText.setClearIconVisible(false);
                }


                mEdtClientName.clearFocus();
                mEdtClientName.setText(addSaleOrderInfoDTO.getCsrCustomerName());
                if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getCsrCustomerTel())) {
                    mEdtClientTel.setText(addSaleOrderInfoDTO.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }


                if (addSaleOrderInfoDTO.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }

                if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(addSaleOrderInfoDTO.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }

                mTvAccountBalance.setText("￥" + addSaleOrderInfoDTO.getAccountBalance());


                if (Double.valueOf(addSaleOrderInfoDTO.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(addSaleOrderInfoDTO.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
        //是否发货
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mCurrentSale = new SaleMemberListDTO();
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            UserInfoBean infoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            saleTxt.setText(infoBean.getCustomerName());
            mCurrentSale.setCustomerId(infoBean.getCustomerId());
            mCurrentSale.setCustomerName(infoBean.getCustomerName());

        }
        /**
         * 付款
         */
        if (addSaleOrderInfoDTO.getPayDTOList() != null && addSaleOrderInfoDTO.getPayDTOList().size() > 0) {
            // Recorded refunds become the current payment, with mljr from notCount and money as
            // the sum of the lines. Paid is checked.
            mCurrentShopPay = new ShopPayShopNameDTO();

            mCurrentShopPay.setMljr(addSaleOrderInfoDTO.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            double payPrice = 0;
            for (int i = 0; i < addSaleOrderInfoDTO.getPayDTOList().size(); i++) {
                StockBackPayDTO shopPayDTO = addSaleOrderInfoDTO.getPayDTOList().get(i);
                SaleOrderShopPayDTO shopPayMoneyDTO = new SaleOrderShopPayDTO();
                shopPayMoneyDTO.setPayName(shopPayDTO.getPayName());
                shopPayMoneyDTO.setMoney(shopPayDTO.getPayAmount());
                shopPayMoneyDTO.setShopPayId(shopPayDTO.getShopPayId());
                payPrice += shopPayDTO.getPayAmount();
                saleOrderShopPayDTOS.add(shopPayMoneyDTO);
            }
            mCurrentShopPay.setMoney(payPrice);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
            if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getPayRemark())) {
                mCurrentShopPay.setMark(addSaleOrderInfoDTO.getPayRemark());
            }
            mRbYf.setChecked(true);
        }

        for (StockBackShowDetailDTO saleOrderDetailInfoDTO : addSaleOrderInfoDTO.getStockBackShowDetailDTOList()) {

            // group the details by color
            List<List<StockBackDetailDTO>> gradMaps = new ArrayList<>();
            List<StockBackDetailDTO> allData = saleOrderDetailInfoDTO.getStockBackDetailDTOList();
            for (StockBackDetailDTO pdg : allData) {
                List<StockBackDetailDTO> gradList = new ArrayList<>();
                if (!pdg.isHasCheck()) {
                    for (StockBackDetailDTO bg : allData) {
                        if (!bg.isHasCheck()) {
                            if (pdg.getColorId().equals(bg.getColorId())) {
                                pdg.setHasCheck(true);
                                bg.setHasCheck(true);
                                gradList.add(bg);
                            }
                        }
                    }
                }
                if (gradList.size() > 0) {
                    gradMaps.add(gradList);
                }
            }

            SaleOrderClothingDTO orderClothingDTO = new SaleOrderClothingDTO();
            orderClothingDTO.setClothingId(saleOrderDetailInfoDTO.getClothingId());
            orderClothingDTO.setClothingNo(saleOrderDetailInfoDTO.getClothingNo());
            orderClothingDTO.setClothingName(saleOrderDetailInfoDTO.getClothingName());
            orderClothingDTO.setImageUrl(saleOrderDetailInfoDTO.getImageUrl());
            orderClothingDTO.setDefectiveStatus(saleOrderDetailInfoDTO.getDefectiveStatus());


            List<SaleOrderClothingInfoDTO> orderClothingInfoDTOList = new ArrayList<>();
            for (List<StockBackDetailDTO> colorList : gradMaps) {

                SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                int allNumber = 0;
                List<ClothingChooseSizeDTO> selectSizeList = new ArrayList<>();
                for (StockBackDetailDTO saleOrderSkuInfoDTO : colorList) {
                    infoDTO.setColorId(saleOrderSkuInfoDTO.getColorId());
                    infoDTO.setColorName(saleOrderSkuInfoDTO.getColorName());

                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                    sizeDTO.setSkuId(saleOrderSkuInfoDTO.getSkuId());
                    sizeDTO.setSizeName(saleOrderSkuInfoDTO.getSizeName());
                    sizeDTO.setSizeId(saleOrderSkuInfoDTO.getSizeId());

                    // Pack rows count packs and single rows count returned pieces.
                    if (saleOrderSkuInfoDTO.getPackNum() > 1) {
                        sizeDTO.setSelectNum(saleOrderSkuInfoDTO.getTotalPack());
                        sizeDTO.setAllocatedNum(saleOrderSkuInfoDTO.getTotalPack());
                        allNumber += saleOrderSkuInfoDTO.getTotalPack();

                    } else {
                        sizeDTO.setSelectNum(saleOrderSkuInfoDTO.getBackQty());
                        sizeDTO.setAllocatedNum(saleOrderSkuInfoDTO.getBackQty());
                        allNumber += saleOrderSkuInfoDTO.getBackQty();
                    }
                    sizeDTO.setOther_price(saleOrderSkuInfoDTO.getPrice() + "");
                    selectSizeList.add(sizeDTO);
                    // The goods price ends as the last row's price, unless a positive orgPrice
                    // below overrides it.
                    orderClothingDTO.setPrice(Double.valueOf(saleOrderSkuInfoDTO.getPrice().toString()));
                    orderClothingDTO.setSelectNum(orderClothingDTO.getSelectNum() + 1);
                    orderClothingDTO.setSelectPackNum(saleOrderSkuInfoDTO.getPackNum());
                    orderClothingDTO.setPackNum(saleOrderSkuInfoDTO.getPackNum());
                }

                infoDTO.setSelectNum(allNumber);
                infoDTO.setSelect(true);
                infoDTO.setSizeList(selectSizeList);
                orderClothingDTO.setAllSelectNum(orderClothingDTO.getAllSelectNum() + allNumber);
                orderClothingInfoDTOList.add(infoDTO);
            }

            //售价
            if (saleOrderDetailInfoDTO.getOrgPrice() != null && saleOrderDetailInfoDTO.getOrgPrice() > 0) {
                orderClothingDTO.setPrice(StringUtil.doubleValueOf(saleOrderDetailInfoDTO.getOrgPrice().doubleValue()));
            }


            //吊牌价
            if (StringUtil.isNotEmpty(saleOrderDetailInfoDTO.getOldPrice())) {
                orderClothingDTO.setOldPrice(saleOrderDetailInfoDTO.getOldPrice());
                // The old price also becomes the default price that convert3 falls back to.
                orderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(saleOrderDetailInfoDTO.getOldPrice()));
            }
            orderClothingDTO.setClothingInfoDTOS(orderClothingInfoDTOList);
            mSelectGoods.put(saleOrderDetailInfoDTO.getClothingId(), orderClothingDTO);
        }
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        //出库日期
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        mEdtRemark.setText(addSaleOrderInfoDTO.getRemark());
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(addSaleOrderInfoDTO.getRealAmount()));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(addSaleOrderInfoDTO.getAccountBalance())));
        //付款
        if (addSaleOrderInfoDTO.getPayDTOList() != null && addSaleOrderInfoDTO.getPayDTOList().size() > 0) {

            List<StockBackPayDTO> shopPayDTOS = addSaleOrderInfoDTO.getPayDTOList();


            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            for (StockBackPayDTO shopPayDTO : shopPayDTOS) {
                SaleOrderShopPayDTO shopPayMoneyDTO = new SaleOrderShopPayDTO();
                shopPayMoneyDTO.setPayName(shopPayDTO.getPayName());
                shopPayMoneyDTO.setMoney(shopPayDTO.getPayAmount());
                shopPayMoneyDTO.setShopPayId(shopPayDTO.getShopPayId());
                saleOrderShopPayDTOS.add(shopPayMoneyDTO);
            }
            mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOS);
            fullLine.setVisibility(View.GONE);
            if (saleOrderShopPayDTOS.size() > 0) {
                tvPaymentHint.setVisibility(View.GONE);
                if (mRbYf.isChecked()) {
                    mTvChangePay.setVisibility(View.VISIBLE);

                } else {
                    mTvChangePay.setVisibility(View.GONE);
                }

            }

            if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getPayRemark())) {
                tv_mark.setText(addSaleOrderInfoDTO.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
            }


        } else if (StringUtil.isNotEmpty(addSaleOrderInfoDTO.getDebtReason()) || addSaleOrderInfoDTO.getNotPay() == 1) {
            //原因
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(addSaleOrderInfoDTO.getDebtReason());
        }


        // Snapshots the loaded form into the cache, so an interruption can be restored.
        if (mSaleCacheData == null) {
            mSaleCacheData = new SaleCacheData();
        }
        mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setBackMap(mSelectGoodsBack);
        mSaleCacheData.setSelectDeliveryEvent(mDeliveryEvent);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }

        if (rbSelect.isChecked()) {
            mSaleCacheData.setOutStatus(1);
        } else if (rbUnselect.isChecked()) {
            mSaleCacheData.setOutStatus(0);
        }
        if (mImgBeanList != null && mImgBeanList.size() > 0 || StringUtil.isNotEmpty(addSaleOrderInfoDTO.getRemark())) {
            RemarkBean mRemarkBean = new RemarkBean();
            mRemarkBean.setFrom_view(1);
            mRemarkBean.setRemark(mEdtRemark.getText().toString());
            mRemarkBean.setImgList(mImgBeanList);
            mSaleCacheData.setRemarkBean(mRemarkBean);
        }

        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
        // isNetData keeps updateAll from clearing the loaded payment as an amount change.
        isNetData = true;
        updateAll();
    }

    /**
     * Opens the default-department settings screen.
     */
    private void toDefaultDept() {
        AppHolder.getEventBus().onNext(OrderNewEvent.create(new DefaultDeptFragment()));

    }
    /**
     * 选择客户类型
     *
     * @param list
     */
    @Override
    public void getCusTypeSuccess(final List<CustomerTypeBean> list) {
        // Shows the category names in a picker. A different choice asks about refreshing prices
        // before mCateId takes the new id, and the choice is cached with the customer.
        final List typeList = new ArrayList<>();
        for (CustomerTypeBean bean : list) {
            typeList.add(bean.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                mOptionsPickerView.dismiss();
                if (list.size() > options1) {
                    if (!list.get(options1).getCategoryId().equals(mCateId)) {
                        changeGoodsPrice2();
                    }
                    mCateId = list.get(options1).getCategoryId();
                    if (mLastCus != null) {
                        mLastCus.setCategoryId(mCateId);
                    }
                    mTvCsrCate.setText((String) typeList.get(options1));
                    if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                        mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                        mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName((String) typeList.get(options1));
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }

                }
            }

        });
        mOptionsPickerView.show();
    }

    /**
     * 查看大图
     * @param data
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> data) {
        // Opens a preview of a style's image URLs. An empty result does nothing.
        if(data!=null && data.size() > 0){
            ArrayList<String> dataList = new ArrayList<>();
            for(ImageUrlDto bean : data){
                dataList.add(bean.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(),dataList);
        }
    }

    /**
     * 获取图片列表
     * @param clothingId
     */
    @Override
    public void getImageListData(String clothingId) {
        // Requests a style's images. The answer arrives in getImgeListSuccess.
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * 滚动位置跟随焦点
     */
    @Override
    public void scroll() {
        // Scrolls the form to the top of the focused view, if anything has focus.
        View v = getActivity().getWindow().getDecorView().findFocus();
        if(v!=null) {
            mNstOrder.smoothScrollTo(0, v.getTop());
        }
    }

    /**
     * 未设置默认时提示去设置
     * @param deptName
     */
    @Override
    public void noSetDefault(String deptName) {
        // The sure callback opens the default-department settings, and the cancel callback does
        // nothing.
        DialogUtil.getMessageDialog(getActivity(), "提示", deptName, 0, "关闭", "去设置", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                toDefaultDept();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }
    /**
     * 付款方式展开默认设置
     *
     * @param shopPayListDTO 默认数据
     */
    @Override
    public void getDefaultPaySuccess(ShopPayDefaultListDTO shopPayListDTO) {
        // Stored for the paid button's click listener. The failure callback below sets it to null.
        mShopPayDefaultListDTO = shopPayListDTO;
    }


    @Override
    public void getDefaultPayFail() {
        mShopPayDefaultListDTO = null;
    }

    /**
     * 补货状态
     *
     * @param data
     */
    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem cus) {
        // Copies each returned restock status onto the matching row and map entry, then applies
        // the customer whatever the result was.
        if (mSelectGoodItemList != null && data != null) {
            for (SelectGoodItem item : mSelectGoodItemList) {
                for (ClothingReplenishDTO baen : data) {
                    if (item.getId().equals(baen.getClothingId())) {
                        if (mSelectGoods.containsKey(baen.getClothingId())) {
                            mSelectGoods.get(baen.getClothingId()).setReplenishStatus(baen.getReplenishStatus());
                        }
                        item.setReplenishStatus(baen.getReplenishStatus());
                        break;
                    }
                }
            }

            mOrderSelectGoodAdapter.notifyDataSetChanged();

        }
        setCusData(cus);
    }

    @Override
    public void getReplenishListFail(CustomerItem cus) {
        // A failed status request still applies the customer.
        setCusData(cus);
    }

    /**
     * 扫描或搜索后获取货品信息，直接根据颜色尺码加入订单
     *
     * @param bean      货品信息
     * @param skuSelect 选中的SKU规格
     */
    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO bean, Sku skuSelect) {
        //逐一对比颜色尺码
        boolean have = false;
        // Only the first color matching the scanned SKU is searched. When the size is found, the
        // style enters the sale map with one piece and the default price as old price.
        List<SaleOrderClothingInfoDTO> list = bean.getClothingInfoDTOS();
        bean.setSelectPackNum(bean.getPackNum());
        for (SaleOrderClothingInfoDTO info : list) {
            if (info.getColorId().equals(skuSelect.getColorId())) {
                for (ClothingChooseSizeDTO size : info.getSizeList()) {
                    if (size.getSizeId().equals(skuSelect.getSizeId())) {
                        size.setSelectNum(1);
                        info.setSelectNum(1);
                        info.setChoiceNum(1);
                        bean.setAllSelectNum(1);
                        bean.setSelectNum(1);
                        bean.setOldPrice(bean.getDefaultPrice() + "");
                        mSelectGoods.put(bean.getClothingId(), bean);
                        have = true;
                        break;
                    }
                }
                // 只看第一个颜色匹配的条目
                break;
            }
        }
        // Builds a display row with the single Sku. orgPrice is set only when the price differs
        // from the old price.
        if (have) {

            //生成已选货品列表实体数据源
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(bean.getClothingNo())
                    .setId(bean.getClothingId())
                    .setName(bean.getClothingName())
                    .setPicUrl(bean.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(bean.getReplenishStatus());
            item.setSelectPackNum(bean.getPackNum());
            if (StringUtil.isNotEmpty(bean.getOldPrice())) {
                item.setOldPrice(bean.getOldPrice());
                if(bean.getPrice() == null){
                    item.setOrgPrice(null);
                }else{
                    double orgPrice = bean.getPrice();
                    if (orgPrice == StringUtil.doubleValueOf(bean.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(orgPrice);
                    }

                }

            }
            List<Sku> skuList = new ArrayList<>();
            item.setNum(1);
            Sku sku = Sku.create()
                    .setSkuId(skuSelect.getSkuId())
                    .setColorId(skuSelect.getColorId())
                    .setColorName(skuSelect.getColorName())
                    .setCount(1)
                    .setPrice(bean.getPrice() == null ? 0 : bean.getPrice())
                    .setSizeId(skuSelect.getSizeId())
                    .setSizeName(skuSelect.getSizeName());
            double allPrice;
            if (StringUtil.isNotEmpty(skuSelect.getOther_price())) {
                sku.setOther_price(skuSelect.getOther_price());
                allPrice = StringUtil.doubleValueOf(skuSelect.getOther_price()) * sku.getCount();
            } else {
                allPrice = StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
            }
            allPrice += 0;
            sku.setSelectPackNum(bean.getPackNum());
            skuList.add(sku);

            item.setSkuList(skuList);
            item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
            mSelectGoodItemList.add(item);
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            updateAll();
        }
        // The scanner is reloaded and the addition announced even when no size matched.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + bean.getClothingNo() + "，" + bean.getClothingName() + "]" + skuSelect.getColorName() + "-" + skuSelect.getSizeName() + "成功添加一件"));
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    /**
     * 删除条目
     *
     * @param no
     */
    @Override
    public void deleteGroup(String no, boolean back) {
        // Removes a style from the chosen map only. The display lists are rebuilt elsewhere.
        if (back) {
            mSelectGoodsBack.remove(no);
        } else {
            mSelectGoods.remove(no);
        }
    }
    /**
     * 获取返回欠货数据
     *
     * @param pageInfo
     */
    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> pageInfo) {
        //要先判空，没有数据不要再进下一页
        if (pageInfo.getList() != null && pageInfo.getList().size() != 0) {
            jumpToBackOweFragment();
        } else {
            ToastUtils.showShort("该客户没有欠货！");
        }
    }

    @Override
    public void setAppOrderNo() {
        // Time in milliseconds serves as the order number, so each call gives a new value.
        mAppOrderNo = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

    /**
     * Fills the form from an existing sale order: customer, delivery, extra charge, reduction,
     * salesperson, payment, sold and returned goods, images and in-stock question. It then caches
     * everything and recalculates.
     */
    @Override
    public void getDetailSuccess(final SaleOrderDetailDTO saleOrderDetailDTO) {
        clearData();
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        hasChange = true;
        mFromDetail = true;
        showList = false;
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getCsrCustomerId())) {
            if (saleOrderDetailDTO.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setDefaultSend(saleOrderDetailDTO.getDefaultSend());
                mCurrentCustomerItem.setCsrCustomerName(saleOrderDetailDTO.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(saleOrderDetailDTO.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(saleOrderDetailDTO.getCsrCustomerTel());

                mCurrentCustomerItem.setAccountBalanceType(saleOrderDetailDTO.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance(saleOrderDetailDTO.getAccountBalance() + "");
                mCurrentCustomerItem.setAccountBalanceColor(saleOrderDetailDTO.getAccountBalanceColor());

                mLastCus.setCsrCustomerId(saleOrderDetailDTO.getCsrCustomerId());
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getCategoryId())) {
                    mLastCus.setCategoryId(saleOrderDetailDTO.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(saleOrderDetailDTO.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(saleOrderDetailDTO.getCategoryName());
                    mCateId = saleOrderDetailDTO.getCategoryId();
                    mTvCsrCate.setText(saleOrderDetailDTO.getCategoryName());
                    clearEditText.setClearIconVisible(false);
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(saleOrderDetailDTO.getCsrCustomerName());
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getCsrCustomerTel())) {
                    mEdtClientTel.setText(saleOrderDetailDTO.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                if (saleOrderDetailDTO.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                if (StringUtil.isNotEmpty(saleOrderDetailDTO.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(saleOrderDetailDTO.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + saleOrderDetailDTO.getAccountBalance());
                if (Double.valueOf(saleOrderDetailDTO.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(saleOrderDetailDTO.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
        // A delivery address is used first, then a plain send address. Without either, no delivery
        // is set.
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getAdressDetail())) {
            SendAddressBean sendAddressBean = new SendAddressBean();
            sendAddressBean.setAdressDetail(saleOrderDetailDTO.getAdressDetail());
            sendAddressBean.setAdressName(saleOrderDetailDTO.getAdressName());
            sendAddressBean.setAdressTel(saleOrderDetailDTO.getAdressTel());
            mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 1);
            mDeliveryEvent.setCsrId(saleOrderDetailDTO.getCsrCustomerId());
            mDeliveryEvent.setSendType(saleOrderDetailDTO.getSendType());
        } else if (StringUtil.isNotEmpty(saleOrderDetailDTO.getSendAdress())) {
            mDeliveryEvent = new SelectDeliveryEvent(0, saleOrderDetailDTO.getSendAdress(), 1);
            mDeliveryEvent.setSendType(saleOrderDetailDTO.getSendType());
        }
        // Only a positive extra charge or reduction is shown and counted.
        if (saleOrderDetailDTO.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(saleOrderDetailDTO.getExtraAmount());
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getExtraName())) {
                mExtraEvent.setExtraName(saleOrderDetailDTO.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(saleOrderDetailDTO.getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }
        if (saleOrderDetailDTO.getDerateAmount() > 0) {
            mDiscountPrice = saleOrderDetailDTO.getDerateAmount();
            mTvDiscountPrice.setText("￥" + Tools.get2Number(saleOrderDetailDTO.getDerateAmount()) + "(减额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        sendType = saleOrderDetailDTO.getSendType();
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(saleOrderDetailDTO.getCustomerName());
        mCurrentSale.setCustomerId(saleOrderDetailDTO.getCustomerId());
        mCurrentSale.setCustomerName(saleOrderDetailDTO.getCustomerName());
        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(saleOrderDetailDTO.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
            double payAll = 0;
            for (SaleOrderPayDTO saleOrderPayDTO : saleOrderDetailDTO.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(saleOrderPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(saleOrderPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(saleOrderPayDTO.getShopPayId());
                payAll += saleOrderPayDTO.getPayAmount();
                saleOrderShopPayDTOList.add(saleOrderShopPayDTO);
            }
            mCurrentShopPay.setMoney(payAll);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOList);
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                mCurrentShopPay.setMark(saleOrderDetailDTO.getPayRemark());
            }
            mRbYf.setChecked(true);
        }

        //去除所有为0的数量的这个
        if (saleOrderDetailDTO.getClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = clothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = new ArrayList<>();
                for (SaleOrderDetailClothingDTO clothingDTO1 : detailClothingDTOS) {
                    if (clothingDTO1.getQty() > 0) {
                        detailClothingDTOList.add(clothingDTO1);
                    }
                }
                clothingDTO.setDetailClothingDTOList(detailClothingDTOList);
            }
        }

        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = clothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = new ArrayList<>();
                for (SaleOrderDetailClothingDTO clothingDTO1 : detailClothingDTOS) {
                    if (clothingDTO1.getQty() > 0) {
                        detailClothingDTOList.add(clothingDTO1);
                    }
                }
                clothingDTO.setDetailClothingDTOList(detailClothingDTOList);
            }
        }


        if (saleOrderDetailDTO.getClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO saleOrderDetailClothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
                /*2. 将后台数据根据颜色分组*/
                List<List<SaleOrderDetailClothingDTO>> list = new ArrayList<>();
                List<SaleOrderDetailClothingDTO> clothingDTOList = saleOrderDetailClothingDTO.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO1 : clothingDTOList) {
                    List<SaleOrderDetailClothingDTO> list1 = new ArrayList<>();
                    if (!saleOrderDetailClothingDTO1.isHasCheck()) {
                        for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO2 : clothingDTOList) {
                            if (!saleOrderDetailClothingDTO2.isHasCheck()) {
                                if (saleOrderDetailClothingDTO1.getColorId().equals(saleOrderDetailClothingDTO2.getColorId())) {
                                    saleOrderDetailClothingDTO1.setHasCheck(true);
                                    saleOrderDetailClothingDTO2.setHasCheck(true);
                                    list1.add(saleOrderDetailClothingDTO2);
                                }
                            }
                        }
                    }
                    if (list1.size() > 0) {
                        list.add(list1);
                    }
                }

                SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
                clothingDTO.setReplenishStatus(saleOrderDetailClothingDTO.getReplenishStatus());
                clothingDTO.setClothingId(saleOrderDetailClothingDTO.getClothingId());
                clothingDTO.setClothingNo(saleOrderDetailClothingDTO.getClothingNo());
                clothingDTO.setClothingName(saleOrderDetailClothingDTO.getClothingName());
                clothingDTO.setImageUrl(saleOrderDetailClothingDTO.getImageUrl());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
                for (List<SaleOrderDetailClothingDTO> orderDetailClothingDTO : list) {
                    /*3.2 处理尺码数据*/
                    SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                    List<ClothingChooseSizeDTO> sizeDTO = new ArrayList<>();
                    int countNum = 0;
                    /*3. 转换数据*/
                    for (SaleOrderDetailClothingDTO orderDetailClothingDTO1 : orderDetailClothingDTO) {
                        /*3.1 处理颜色数据*/
                        infoDTO.setColorId(orderDetailClothingDTO1.getColorId());
                        infoDTO.setColorName(orderDetailClothingDTO1.getColorName());

                        ClothingChooseSizeDTO size = new ClothingChooseSizeDTO();
                        size.setSkuId(orderDetailClothingDTO1.getSkuId());
                        size.setSizeName(orderDetailClothingDTO1.getSizeName());
                        size.setSizeId(orderDetailClothingDTO1.getSizeId());

                        // 如果是大包，就重新算，不取原值了
                        if (orderDetailClothingDTO1.getPackNum() > 1) {
                            size.setSelectNum(orderDetailClothingDTO1.getTotalPack());
                            size.setAllocatedNum(orderDetailClothingDTO1.getTotalPack());
                            countNum += orderDetailClothingDTO1.getTotalPack();
                        } else {
                            size.setSelectNum(orderDetailClothingDTO1.getQty());
                            size.setAllocatedNum(orderDetailClothingDTO1.getQty());
                            countNum += orderDetailClothingDTO1.getQty();
                        }
                        size.setOther_price(orderDetailClothingDTO1.getPrice() + "");

                        sizeDTO.add(size);

                        /*3.3处理数量和价格数据*/
                        clothingDTO.setPrice(Double.valueOf(orderDetailClothingDTO1.getPrice().toString()));
                        clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                        clothingDTO.setSelectPackNum(orderDetailClothingDTO1.getPackNum());
                        clothingDTO.setPackNum(orderDetailClothingDTO1.getPackNum());
                    }
                    infoDTO.setSelectNum(countNum);
                    infoDTO.setSelect(true);
                    infoDTO.setSizeList(sizeDTO);
                    clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + countNum);
                    clothingInfoDTOS.add(infoDTO);
                }
                // A positive orgPrice overrides the last row's price as the goods price.
                if (saleOrderDetailClothingDTO.getOrgPrice() != null) {
                    if (saleOrderDetailClothingDTO.getOrgPrice() > 0) {
                        clothingDTO.setPrice(StringUtil.doubleValueOf(saleOrderDetailClothingDTO.getOrgPrice().doubleValue()));
                    }
                }

                if (StringUtil.isNotEmpty(saleOrderDetailClothingDTO.getOldPrice())) {
                    clothingDTO.setOldPrice(saleOrderDetailClothingDTO.getOldPrice());
                    clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(saleOrderDetailClothingDTO.getOldPrice()));
                }
                clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);

                mSelectGoods.put(saleOrderDetailClothingDTO.getClothingId(), clothingDTO);
            }
        }
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO saleOrderDetailClothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                /*2. 将后台数据根据颜色分组*/
                List<List<SaleOrderDetailClothingDTO>> list = new ArrayList<>();
                List<SaleOrderDetailClothingDTO> clothingDTOList = saleOrderDetailClothingDTO.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO1 : clothingDTOList) {
                    List<SaleOrderDetailClothingDTO> list1 = new ArrayList<>();
                    if (!saleOrderDetailClothingDTO1.isHasCheck()) {
                        for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO2 : clothingDTOList) {
                            if (!saleOrderDetailClothingDTO2.isHasCheck()) {
                                if (saleOrderDetailClothingDTO1.getColorId().equals(saleOrderDetailClothingDTO2.getColorId())) {
                                    saleOrderDetailClothingDTO1.setHasCheck(true);
                                    saleOrderDetailClothingDTO2.setHasCheck(true);
                                    list1.add(saleOrderDetailClothingDTO2);
                                }
                            }
                        }
                    }
                    if (list1.size() > 0) {
                        list.add(list1);
                    }
                }

                SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
                clothingDTO.setReplenishStatus(saleOrderDetailClothingDTO.getReplenishStatus());
                clothingDTO.setClothingId(saleOrderDetailClothingDTO.getClothingId());
                clothingDTO.setClothingNo(saleOrderDetailClothingDTO.getClothingNo());
                clothingDTO.setClothingName(saleOrderDetailClothingDTO.getClothingName());
                clothingDTO.setImageUrl(saleOrderDetailClothingDTO.getImageUrl());
                clothingDTO.setDefectiveStatus(saleOrderDetailClothingDTO.getDefectiveStatus());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
                for (List<SaleOrderDetailClothingDTO> orderDetailClothingDTO : list) {
                    /*3.2 处理尺码数据*/
                    SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                    List<ClothingChooseSizeDTO> sizeDTO = new ArrayList<>();
                    int countNum = 0;
                    /*3. 转换数据*/
                    for (SaleOrderDetailClothingDTO orderDetailClothingDTO1 : orderDetailClothingDTO) {
                        /*3.1 处理颜色数据*/
                        infoDTO.setColorId(orderDetailClothingDTO1.getColorId());
                        infoDTO.setColorName(orderDetailClothingDTO1.getColorName());

                        ClothingChooseSizeDTO size = new ClothingChooseSizeDTO();
                        size.setSkuId(orderDetailClothingDTO1.getSkuId());
                        size.setSizeName(orderDetailClothingDTO1.getSizeName());
                        size.setSizeId(orderDetailClothingDTO1.getSizeId());

                        // 如果是大包，就重新算，不取原值了
                        if (orderDetailClothingDTO1.getPackNum() > 1) {
                            size.setSelectNum(orderDetailClothingDTO1.getTotalPack());
                            size.setAllocatedNum(orderDetailClothingDTO1.getTotalPack());
                            countNum += orderDetailClothingDTO1.getTotalPack();
                        } else {
                            size.setSelectNum(orderDetailClothingDTO1.getQty());
                            size.setAllocatedNum(orderDetailClothingDTO1.getQty());
                            countNum += orderDetailClothingDTO1.getQty();
                        }

                        size.setOther_price(orderDetailClothingDTO1.getPrice() + "");
                        sizeDTO.add(size);

                        /*3.3处理数量和价格数据*/
                        clothingDTO.setPrice(Double.valueOf(orderDetailClothingDTO1.getPrice().toString()));
                        clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                        clothingDTO.setSelectPackNum(orderDetailClothingDTO1.getPackNum());
                        clothingDTO.setPackNum(orderDetailClothingDTO1.getPackNum());
                    }
                    infoDTO.setSelectNum(countNum);
                    infoDTO.setSelect(true);
                    infoDTO.setSizeList(sizeDTO);
                    clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + countNum);
                    clothingInfoDTOS.add(infoDTO);
                }

                if (saleOrderDetailClothingDTO.getOrgPrice() != null) {
                    if (saleOrderDetailClothingDTO.getOrgPrice() > 0) {
                        clothingDTO.setPrice(StringUtil.doubleValueOf(saleOrderDetailClothingDTO.getOrgPrice().doubleValue()));
                    }
                }

                if (StringUtil.isNotEmpty(saleOrderDetailClothingDTO.getOldPrice())) {
                    clothingDTO.setOldPrice(saleOrderDetailClothingDTO.getOldPrice());
                    clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(saleOrderDetailClothingDTO.getOldPrice()));
                }
                clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);
                mSelectGoodsBack.put(saleOrderDetailClothingDTO.getClothingId(), clothingDTO);
            }
        }
        mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
        mBackOrderAdapter.notifyDataSetChanged();
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        deliveryTxt.setText(saleOrderDetailDTO.getSendAdress());
        mEdtRemark.setText(saleOrderDetailDTO.getRemark());
        // updateAll at the end rewrites this text with the computed total.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(saleOrderDetailDTO.getRealAmount()))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(saleOrderDetailDTO.getAccountBalance())));
        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> saleOrderPayDTOList = saleOrderDetailDTO.getPayDTOList();
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS2 = new ArrayList<>();
            for (SaleOrderPayDTO saleOrderPayDTO : saleOrderPayDTOList) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(saleOrderPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(saleOrderPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(saleOrderPayDTO.getShopPayId());
                saleOrderShopPayDTOS2.add(saleOrderShopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOS2);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                tv_mark.setText(saleOrderDetailDTO.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
            }
        } else if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason()) || saleOrderDetailDTO.getNotPay() == 1) {
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(saleOrderDetailDTO.getDebtReason());
        }
        // 是否存在拿货退不入库
        mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        // The in-stock question is shown only under setting "0" with returned goods.
        if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
            mLlInView.setVisibility(View.VISIBLE);
        } else {
            mLlInView.setVisibility(View.GONE);
        }

        // Loaded images already have URLs and keys, so they are not uploaded again.
        if (saleOrderDetailDTO.getImageDTOS() != null) {
            for (SaleOrderImageDTO saleOrderImageDTO : saleOrderDetailDTO.getImageDTOS()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(saleOrderImageDTO.getImageIndex());
                imgBean.setNetUrl(saleOrderImageDTO.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(saleOrderImageDTO.getOssKey());
                imgBean.setOssBucket(saleOrderImageDTO.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        if (mSaleCacheData == null) {
            mSaleCacheData = new SaleCacheData();
        }
        mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setBackMap(mSelectGoodsBack);
        mSaleCacheData.setSelectDeliveryEvent(mDeliveryEvent);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }
        if (rbSelect.isChecked()) {
            mSaleCacheData.setOutStatus(1);
        } else if (rbUnselect.isChecked()) {
            mSaleCacheData.setOutStatus(0);
        }
        // The cached remark carries the loaded text and images.
        if ((mImgBeanList != null && mImgBeanList.size() > 0) || StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(1);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            remarkBean.setImgList(mImgBeanList);
            mSaleCacheData.setRemarkBean(remarkBean);
        }

        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
        setChooseGoodsVH();
        isNetData = true;
        updateAll();
    }

    /**
     * Pending-button id that saveGd passes, so saveData sets saleStatus 2.
     */
    private static final int TOUCH_ID_GUADAN = R.id.rl_guadan;


    /**
     * After a draft or pending order is saved, refresh events are sent and a three-way dialog is
     * shown. Type 2 is pending; any other type is a draft.
     */
    @Override
    public void modifySuccess(String orderId, int type) {

        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        //弹窗
        DialogUtil.getGdDialog(getActivity(), type == 2 ? "挂单成功" : "草稿保存成功", new DialogUtil.OnGdClickListener() {
            // First choice: the cache is reset, the device disconnected, and the saved order
            // reopened by id with type "2" for pending or "1" for draft.
            @Override
            public void onClick1() {
                //新增销售单
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("order_cache", "");
                //通知蓝牙管理
                AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                //跳转修改
                Bundle bundle = new Bundle();
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setOrderId(orderId);

                if (type == 2) {
                    orderIdForm.setType("2");
                } else {
                    orderIdForm.setType("1");
                }

                bundle.putSerializable("comm_data", orderIdForm);
                MineItemTest testMine = new MineItemTest();
                testMine.setBundle(bundle);
                testMine.setName("新增销售单");

                AppHolder.getEventBus().onNext(testMine);

                // 刷新订单列表
                AppHolder.getEventBus().onNext( new RefreshOrderFragmentEvent());
                ((MainActivity) getActivity()).setOrderFragment(0);
            }

            // Second choice: the cache is reset and a NewOrderEvent starts a fresh order here.
            @Override
            public void onClick2() {
                //新增销售单
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("order_cache", "");
                //通知蓝牙管理
                AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
                // 刷新订单列表
                AppHolder.getEventBus().onNext( new RefreshOrderFragmentEvent());
                AppHolder.getEventBus().onNext(new NewOrderEvent());
            }

            // Third choice: listeners are cleared and pending orders are told they finished, then
            // the order tab is reset.
            @Override
            public void onClick3() {
                // 刷新订单列表
                AppHolder.getEventBus().onNext( new RefreshOrderFragmentEvent());
                AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));

                // 发送完成挂单的Event
                if (type == 2) {
                    AppHolder.getEventBus().onNext( new FinishGdEvent());
                }
                ((MainActivity) getActivity()).setOrderFragment(0);
            }
        });
    }


    /**
     * Stores the bucket, adds the uploading image entries with their keys, gives the OSS client
     * the STS credentials from the response, and then uploads. BucketMoreFileUtils reports through
     * the handler.
     */
    @Override
    public void getTokenSuccess(OssBucketBean data) {
        bucketName = data.getBucket();
        uploadImgData(data.getOssKey());
        // 更新证书
        ((MainActivity) getActivity()).getOss()
                .updateCredentialProvider(new OSSStsTokenCredentialProvider(data.getAccessKeyId(),
                        data.getAccessKeySecret(), data.getSecurityToken()));
        BucketMoreFileUtils fileUtils = new BucketMoreFileUtils(
                ((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler,fileNameList);
        // 上传图片
        fileUtils.upload();
    }

    @Override
    public void getTokenFail() {
        // No upload is running when no token could be obtained.
        mIsUploadFinish = true;
    }

    /**
     * Refreshed prices are matched per style through convert2. An empty answer goes through
     * convert3, which resets unedited goods to their default price.
     */
    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> data) {
        if (data != null && data.size() > 0) {
            //按照新的价格去匹配
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, data));
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert2(mSelectGoodsBack, data));
            mBackOrderAdapter.notifyDataSetChanged();
            updateAll();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert3(mSelectGoodsBack));
            mBackOrderAdapter.notifyDataSetChanged();
            updateAll();
        }
    }

    /**
     * Posts the views that enter price editing, or null when editing ends.
     */
    @Override
    public void changeEditPriceMode(boolean b, View[] views) {
        if (b) {
            AppHolder.getEventBus().onNext(new OrderEnterEditPriceEvent(views));
        } else {
            AppHolder.getEventBus().onNext(new OrderEnterEditPriceEvent(null));
        }
    }


    @Override
    public void setWhenSamePrice(SelectGoodItem item, boolean isChecked) {
        //勾选同价，要把价格改回云价，同时加上修改标记
        if (mSelectGoods != null) {
            SaleOrderClothingDTO orderClothingDTO = mSelectGoods.get(item.getId());
            // Checking sets the sale price to the row's orgPrice and marks the goods as edited.
            // Both branches first copy the price into oldPrice when it is empty.
            if (isChecked) {
                if (StringUtil.isEmpty(orderClothingDTO.getOldPrice())) {
                    orderClothingDTO.setOldPrice("" +orderClothingDTO.getPrice());
                    item.setOldPrice("" +orderClothingDTO.getPrice());
                }
                orderClothingDTO.setChange(true);
                orderClothingDTO.setPrice(item.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(orderClothingDTO.getOldPrice())) {
                    orderClothingDTO.setOldPrice("" +orderClothingDTO.getPrice());
                    item.setOldPrice("" +orderClothingDTO.getPrice());
                } else {
                    item.setOldPrice("" +orderClothingDTO.getOldPrice());
                }
            }
        }

    }

    /**
     * Called when the phone already belongs to another customer. Code 1 offers the existing
     * customer (newName 0) or a new one (newName 1); other codes offer only the new name. Both
     * paths repeat saveData for the same button.
     */
    @Override
    public void orderFail(String msg, int code, String csrCustomerId, String csrCustomerName) {
        String tips = "<font color=\"#FE6026\">"+mEdtClientTel.getText().toString() + "</font>已被<font color=\"#FE6026\">"+csrCustomerName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";
        if (code == 1) {
            //弹出新弹窗
            DialogUtil.threeBtnDialog(getActivity(), tips, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    //旧名称开单
                    if (mCurrentCustomerItem != null) {
                        // The order takes over the existing customer's name and id before saving
                        // again.
                        mCurrentCustomerItem.setCsrCustomerName(csrCustomerName);
                        mCurrentCustomerItem.setCsrCustomerId(csrCustomerId);
                    }
                    mEdtClientName.setText(csrCustomerName);
                    saveData(touchId, 0, 1);
                }

                @Override
                public void onClick3() {
                    saveData(touchId, 1, 1);
                }
            });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", tips, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(touchId, 1, 1);
                }

                @Override
                public void onClickCancel() {
                }
            });
        }
    }

    /**
     * Shows the presenter's failure message as a toast.
     */
    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Sends the current remark and images to the remark screen. from_view 1 brings the result back
     * through the RefreshRemarkEvent subscription.
     */
    private void jumpToRemark() {
        Fragment remarkFragment = new RemarkFragment();
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(1);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mRemarkBean);
        remarkFragment.setArguments(bundle);
        AppHolder.getEventBus().onNext(OrderNewEvent.create(remarkFragment));
    }

    @Override
    public void showDialog() {
        // Shows the wait dialog in its no-touch form.
        showWaitDialogNoTouch();
    }

    public boolean ChangeFunc(){
        // Tells the caller whether the form was edited or loaded.
        return hasChange;
    }

    /**
     * Saves as pending without a button press. It needs goods, and then follows comfirmData's
     * phone check.
     */
    public void saveGd() {
        if ((mSelectGoodItemList.size() == 0) && (mSelectGoodItemListBack.size() == 0)) {
            ToastUtils.showLong("请选择商品");
            return;
        }
        comfirmData(TOUCH_ID_GUADAN, 1);
    }

    /**
     * Restores the form from a cached snapshot. The parameter shadows the field, so the field is
     * set through this. The cached maps replace the goods maps.
     */
    public void getCacheData(SaleCacheData mSaleCacheData) {
        hasChange = true;
        showList = false;
        if (mSaleCacheData != null) {
            this.mSaleCacheData = mSaleCacheData;
            if (mSaleCacheData.getCustomerItem() != null) {
                // The baseline for price-refresh comparisons gets the cached customer's id and
                // category.
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = mSaleCacheData.getCustomerItem();
                mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCategoryId())) {
                    mLastCus.setCategoryId(mCurrentCustomerItem.getCategoryId());
                    mCateId = mCurrentCustomerItem.getCategoryId();
                    mTvCsrCate.setText(mCurrentCustomerItem.getCsrCustomerCategoryName());
                    clearEditText.setClearIconVisible(false);
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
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
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }

                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
            if (mSaleCacheData.getSaleMap() != null) {
                mSelectGoods = mSaleCacheData.getSaleMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            if (mSaleCacheData.getBackMap() != null) {
                mSelectGoodsBack = mSaleCacheData.getBackMap();
                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                mBackOrderAdapter.notifyDataSetChanged();
            }

            mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");  //系统默认设置
            // The in-stock choice comes back from status 1 (not in stock) or 0 (in stock). Without
            // a status both stay unchecked.
            if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
                if (mSaleCacheData.getInStatus() != null && mSaleCacheData.getInStatus() == 1) {
                    mRbInSelect.setChecked(false);
                    mRbInUnselect.setChecked(true);
                } else if (mSaleCacheData.getInStatus() != null && mSaleCacheData.getInStatus() == 0) {
                    mRbInSelect.setChecked(true);
                    mRbInUnselect.setChecked(false);
                } else {
                    mRbInSelect.setChecked(false);
                    mRbInUnselect.setChecked(false);
                }
                mLlInView.setVisibility(View.VISIBLE);
            } else {
                mLlInView.setVisibility(View.GONE);
            }
            if (mSaleCacheData.getSelectDeliveryEvent() != null) {
                mDeliveryEvent = mSaleCacheData.getSelectDeliveryEvent();
                sendType = mSaleCacheData.getSelectDeliveryEvent().getSendType();
                if (mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean() != null) {
                    mSendAddressBean = new SendAddressBean();
                    mSendAddressBean = mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName() + " " + mSendAddressBean.getAdressTel() + " " + mSendAddressBean.getAdressDetail());
                } else {
                    deliveryTxt.setText(mSaleCacheData.getSelectDeliveryEvent().getSelectText());
                }
            }

            if (mSaleCacheData.getExtraEvent() != null) {
                mExtraEvent = mSaleCacheData.getExtraEvent();
                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));

                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            } else {
                mTvExtraPrice.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(mSaleCacheData.getDerateAmount())) {
                mDiscountPrice = Double.valueOf(mSaleCacheData.getDerateAmount());
                mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "减额");
                mTvDiscountPrice.setVisibility(View.VISIBLE);
            } else {
                mTvDiscountPrice.setText("");
                mTvDiscountPrice.setVisibility(View.GONE);
            }
            if (mSaleCacheData.getSaleMemberListDTO() != null) { //业务员
                saleTxt.setText(mSaleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = mSaleCacheData.getSaleMemberListDTO();
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }


            // Totals are recalculated with isNetData set, and before payment is restored, so the
            // restore cannot be cleared as an amount change.
            setChooseGoodsVH();
            isNetData = true;
            updateAll();

            // The remark text and image list come back from the cached remark.
            if (mSaleCacheData.getRemarkBean() != null) {  //订单备注
                mRemarkBean = mSaleCacheData.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList); //订单图片
            }
            if (mSaleCacheData.getOutStatus() != null) { //是否出库
                if (mSaleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }
            // Pay status 0 restores unpaid. Status 1 with a cached payment restores its non-zero
            // lines, footers, remark and the paid state.
            if (mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 0) {
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
            } else if (mSaleCacheData.getShopPayShopNameDTO() != null && mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 1) { //支付信息
                //已付款
                List<SaleOrderShopPayDTO> payList = new ArrayList<>();
                for (SaleOrderShopPayDTO dto : mSaleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()) {
                    if (dto.getMoney() != null && dto.getMoney() != 0) {
                        payList.add(dto);
                    }
                }
                mCurrentShopPay = mSaleCacheData.getShopPayShopNameDTO();
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(payList);
                if (payList.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                getUnPay();
                if (mSaleCacheData.getShopPayShopNameDTO().getMark() != null) {
                    tv_mark.setText(mSaleCacheData.getShopPayShopNameDTO().getMark());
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
                if (payList.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mTvChangePay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 进入扫码页面
     */
    private void goToCapture() {
        // from_view 1 is the value the CaptureEvent subscription treats as a goods scan, and
        // more_scan asks for continuous scanning.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 1);
        startActivity(intent);
    }

    private void goToCaptureByPay() {
        //激活后才可以接入聚合码支付
        if (KuaiShouAppHolder.getUniPayStatus() == 1) { //1已激活
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 58);
            startActivity(intent);
        } else {
            if (KuaiShouAppHolder.getAccountType() == 2) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "暂未开通聚合支付，如需使用请让管理员先联系易达客服人员开通！", 0, "", "返回开单", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                // The sure callback opens the enablement screen inside the order flow.
                DialogUtil.getMessageDialog(getActivity(), "提示", "您当前未开通聚合支付，请先开通！", 0, "返回开单", "去开通", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        HuiJuFragment huiJuFragment = new HuiJuFragment();
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("from_order_huijucreate", true);
                        huiJuFragment.setArguments(bundle);
                        AppHolder.getEventBus().onNext(OrderNewEvent.create(huiJuFragment));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }

    }


    @Override
    public void getTobeSaleOrderDetailSuccess(TobeSaleOrderDetailDTO tobeSaleOrderDetailDTO) {

    }

    @Override
    public void getDetailFail(String string) {

    }


    @Override
    public void deleteFail(String string) {

    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void getShareSuccess(String str) {

    }



    @Override
    public void updatePrintNumSuccess(boolean b) {

    }

    @Override
    public void mofifyFail(String string) {

    }


    @Override
    public void updateOrderSuccess(String string) {

    }

    @Override
    public void update(Sku sku, int quantity) {

    }

    /**
     * Popup above the return button offering goods returns and owed-goods returns. Its size is
     * measured at construction so showUp can place it before it is drawn.
     */
    class EditorPopWindow extends PopupWindow {
        private final int mPopupWidth;   // 悬浮宽度
        private final int mPopupHeight;   // 悬浮高度

        public EditorPopWindow(Context context) {
            super(context);
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.other_editor_pop, null);
            setContentView(view);
            // 设置动画
            setAnimationStyle(R.style.dialog_anim);
            // 设置悬浮窗的宽高
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 响应touch事件
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // 设置背景颜色 使其能按返回键关掉pw窗口
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            // 获取自身宽高  因为是预先知道xml布局  可在屏幕绘制之前调用的到  如果是动态变换的布局则需要调用view的measure方法  才能得到宽高
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mPopupHeight = view.getMeasuredHeight();
            mPopupWidth = view.getMeasuredWidth();

            TextView mTvPrintType = view.findViewById(R.id.tv_editor_type);
            // 退货按钮
            mTvPrintType.setText("退货");
            // Opens the goods picker for returns and closes the popup.
            mTvPrintType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳转到商品页面
                    JumpToSelectGoods("", true);
                    dismiss();
                }
            });
            TextView mTvReturnType = view.findViewById(R.id.tv_delete_type);
            mTvReturnType.setText("退欠货");
            // Owed-goods returns are refused when returned goods are already listed, when no
            // customer is set, or when the customer is a new one without id. Otherwise a two-row
            // query checks for owed goods.
            mTvReturnType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSelectGoodItemListBack.size() > 0) {
                        ToastUtils.showShort("已有退货商品，不能退欠货");
                    } else if (mCurrentCustomerItem == null) {
                        ToastUtils.showShort("请先选择客户");
                    } else if (StringUtil.isEmpty(mCurrentCustomerItem.getCsrCustomerId()) && StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {//如果是编辑新订单且客户没有id 没有欠货可退
                        ToastUtils.showShort("该客户没有欠货！");
                    } else {//退欠货
                        SaleOrderQueryForm mIndexFormBean1 = new SaleOrderQueryForm();
                        mIndexFormBean1.setPageNum(1);
                        mIndexFormBean1.setPageSize(2);
                        mIndexFormBean1.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
                        mIAddSaleOrderPresenter.getReturnData(mIndexFormBean1);
                    }
                    dismiss();

                }
            });

        }

        /**
         * Centers the popup horizontally on the anchor's left edge, directly above it. For
         * example, an anchor at (300, 900) with a 200×120 popup places it at (200, 780).
         */
        public void showUp(View anchorView) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // 设置悬浮窗口起始位置的 x、y坐标
            int x = location[0] - mPopupWidth / 2;//锚点的x坐标-悬浮窗宽度/2
            int y = location[1] - mPopupHeight;//锚点的y坐标-悬浮窗高度
            showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y);
        }
    }



}
