package link.kuaishou.v.order;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import link.kuaishou.adapter.ChangeBackOewTuiAdapter;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.KeyboardUtils;
import link.kuaishou.v.mine.goods.picture.SharePop;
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
import link.kuaishou.m.common.MineItemTest;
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
import link.kuaishou.m.event.RefreshOrderAllowNumEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.saleorder.AddSaleOrderPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.v.MainActivity;
import link.libcore.util.JsonUtil;
import android.graphics.Color;
import androidx.fragment.app.FragmentManager;
import java.util.Iterator;
import link.kuaishou.Constant;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.RefreshPreEvent;
import link.kuaishou.m.saleorder.BackDataBean;
import link.libcore.util.LogUtil;
import android.view.Gravity;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.m.saleorder.AddReturnDTO;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import android.app.Activity;
import android.content.Intent;
import com.zhihu.matisse.Matisse;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.event.SoiceEvent;
import android.text.Editable;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.libcore.util.AfterTextWatcher;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import java.util.HashMap;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshDetailEvent;
import link.kuaishou.m.event.RefreshFromSalesEvent;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import android.Manifest;
import java.util.Set;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.XsdBackEvent;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.PermissionUtil;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import java.util.Collections;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.JsAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.ImageUtils;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;
import link.kuaishou.m.saleorder.SaleOrderQueryForm;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.v.zxing.activity.CaptureActivity;

// Builds and prints sales orders: converts clothing and price data into order items,
// handles Bluetooth printing and permissions, and binds the order views.
/**
 * Fragment that implements the add-sale-order view contract and also serves as the click listener
 * for its own views.
 *
 * Screen for creating or editing a sale order. It is driven by the views it finds and by bus
 * events tagged with COMMON_FROM_VIEW or 20. Nearly every edit handler sets hasChange.
 *
 * Screen for creating or editing a sale order; it hands its state to other screens through
 * event-bus items and child fragments.
 *
 * Screen for creating or editing a sale order. Every click is dispatched by view id in onClick,
 * and presenter results arrive through IAddSaleOrderView.
 *
 * Sale order screen: keeps sale and return item lists, the net totals and the payment state
 * consistent with each other.
 *
 * 新增订单 更改支付方式
 *
 * Order form screen. Sold goods and returned goods are kept apart in two maps keyed by clothing
 * id; each map also has a flattened list that feeds its adapter.
 *
 * Screen for creating or editing a sales order. It holds both the sale lines and the sales-return
 * lines, each kept as a map of DTOs plus a list of display items.
 *
 * Order-entry screen that also serves as the view for IAddSaleOrderInterface. It keeps the
 * selected goods as a map keyed by clothing id, plus a list of SelectGoodItem rows for the
 * adapter.
 *
 * Fragment that lays out a sale order preview from the stored print settings and can share a
 * snapshot of that preview as an image.
 *
 * Sale-order screen that can hold either returned goods or returned owed goods, but never both at
 * once; the popup below enforces that exclusion.
 */
public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {
    /**
     * Request code used when selecting images. The result callback matches on this exact value, so
     * it must not collide with other request codes in the same result flow.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;

    private Bitmap mBitmap;

    private ExtraEvent mExtraEvent;
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    /**
     * Starts null until a delivery selection is stored, so readers must check for null first.
     */
    private SelectDeliveryEvent mDeliveryEvent = null;

    private boolean mPreRoundSale;

    /**
     * 订单状态 0-草稿，2-挂单
     */
    private int mSaleStatus;
    /**
     * Both lists start empty rather than null, so they can be iterated or appended to before any
     * data is loaded.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();        // 编辑过退货商品

    private ArrayList<String> mPreSelectClothingList;

    private String orderId;

    String parentId;

    private String mPreOrderId;
    private String mAppOrderNo;
    boolean showList = true;
    private TextView tv_mark;//备注内容
    private PrintFromData printFromData;
    /**
     * Set when data comes back from the network, so the next updateAll keeps the chosen payment;
     * updateAll resets it.
     */
    private boolean isNetData;//重新选货如果有的时候，请求回来的数据，不用失效当前已经选中的支付方式
    private RxPermissions rxPermissions;
    private List<String> fileNameList;
    private String bucketName;
    private int touchId;


    private boolean mIsEditor;//是否编辑过来的

    private RecyclerView mRecyclerView;
    private View mRlGd;
    private TextView mTvGoodsArrow;
    private CopyOrderPopWindow copyOrderPopWindow;
    private OrderCgPopWindow orderCgPopWindow;

    private TextView mTvTnum;
    private NestedScrollView mNstOrder;

    private BlueTools blueTools;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    private int printNum;
    private TextView mTvAllPirce;
    private TextView mTvAllNum;
    private View mLlInView;// 退货入库切换按钮

    private RecyclerView mRvCus;
    private CommCustomeAdapter mCustomeAdapter;
    private List<CustomerItem> mList;

    private CustomerItem mCurrentCustomerItem;//选择的客户信息
    /**
     * Holds only the previous customer's category, customer id and fixed price, for change
     * detection in setCusData. It is created on first use.
     */
    private CustomerItem mLastCus;

    private TextView mTvOrderCus;
    private RecyclerView mRvGoodsDetail;
    private View llCgMenu;
    private View flOrder;
    private View footView;
    private NewOrderAdapter mOrderSelectGoodAdapter;//销售单销售商品适配器
    /**
     * Insertion-ordered map: iteration returns goods in the order their keys were first put.
     * Putting an existing key again replaces the value but keeps its original position.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Keyed by clothing id; LinkedHashMap keeps the order in which goods were added, which is the
     * order they are listed.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();        // 编辑过退货商品
    /**
     * Outer key is the order id from the back-owe data, inner key is clothing id; both levels keep
     * insertion order so each order's goods stay grouped together.
     */
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();

    private View mRlCg;

    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private View mLlIv4;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;

    /**
     * 带过来的附件
     */
    private List<ImgBean> mImgBeanList;

    private View mLlImage;
    private List<String> mImagePaths;

    private View mLlDiscountExtra;

    private TextView mTv_t_num;
    private TextView mTv_x_num;
    private TextView mTv_t_num_label;
    private TextView mTv_x_num_label;
    private RecyclerView mRvImg;
    private ImageAdapter mImageAdapter;

    private TimePickerView mTimePickerView;
    private View mLlOwe;
    private View mRlConfirm;
    /**
     * Starts true, meaning no upload is pending. The handler below is created during construction
     * with no explicit Looper, so it binds to the constructing thread's Looper. The fragment must
     * be built on a thread that has one, normally the main thread, or the Handler constructor
     * throws.
     */
    private boolean mIsUploadFinish = true;
    // Message 1000 signals that the image upload has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning true consumes message 1000. Any other what value returns false, so the
            // Handler falls through to its own handleMessage.
            int key = msg.what;
            if (key == 1000) {
                // The flag is set before uploadImgSuccess runs, so that method and anything it
                // triggers already see the upload as finished.
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });

    //分类 ID
    private String mCateId;
    private RecyclerView mRvBackGoods;
    private TextView mTvChooseGoodsLabel;
    //退货
    private NewOrderAdapter mBackOrderAdapter;
    private ChangeBackOewTuiAdapter mChangeBackOewTuiAdapter;
    private TextView mTvOrderCusName;
    private TextView mTvOrderTitle;
    private TextView mTvOrderSend;
    private View mTvChooseCus;

    private View mCusView;
    private View mLlPeiView;
    private TextView mTvOrderPhone;
    private View mRlGoodsSum;
    private TextView mTvOrderJm;

    private String mMustPay;
    private String mLastDate;
    private TextView mTvOrderCq;
    private String mCreateDate;
    private TextView mTvOrderHj;
    private TextView mTvOrderPrice;
    private TextView mTvOrderYh;
    private RecyclerView mRvJs;
    private boolean mFirstChoose;
    private TextView mTvOrderXz;
    private TextView mTvOrderYj;
    private TextView mTvOrderFjf;
    private TextView mTvOrderSs;
    private TextView mTvOrderYm;
    private TextView mTvOrderBd;
    private TextView mTvOrderLj;
    private TextView mTvOrderJh;
    private TextView mTvOrderWf;
    private TextView mTvOwePrice;
    private boolean isChange;
    private boolean hasChange;

    private String mOrderDate;//订单日期
    private View footView1;
    private View footView2;
    private ImageView mOrderBackBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_new_fragment, null);
    }

    private RecyclerView mRvPriceDetail;
    private TextView mTvCurrentPrice;
    private TextView mTvOrderNo;
    private TextView mTvOrderDate;
    private TextView mTvOrderGoodsHj;
    private TextView mTvPayRemark;
    private TextView mTvSetExtra;
    private View mLlHuiju;
    private RecyclerView payRecyclerView;
    //回款adapter
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private View fullLine;//分割线
    private ClearTextView mTvExtraPrice;// 其他金额
    private ClearTextView mTvDiscountPrice;// 抹零金额
    private TextView mTvOrderBdje;
    private ImageView mIvGoCate;
    private TextView tvDelete;
    private TextView tvTitle;
    private TextView tvPaymentHint;//结款提示语
    private TextView tvAccountLabel;
    private RadioButton mRbHuiju;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private boolean mIsHuiju;
    private TextView mTvAccountBalance;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private TextView mTvUnpayName;
    private TextView mTvChangePay;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    //结款数据
    private ShopPayShopNameDTO mCurrentShopPay;
    private SaleMemberListDTO mCurrentSale;//选择的业务员
    private OptionsPickerView mOptionsPickerView;
    private TextView mTvBNum;
    private TextView mTvAllBNum;
    private TextView mTvXnum;
    private TextView mTvSharetBnum;
    private double mSalePrice;//销售总额

    /**
     * 折扣金额
     */
    private double mDiscountPrice;
    private TextView mTvOweLabel;
    private TextView mTvBzLabel;
    private TextView mEdtRemark;
    private RemarkBean mRemarkBean;
    private TextView mTvShareHjPrice;
    private TextView mTvCsrCate;
    private ClearEditText mEdtClientName;
    private TextView mTvName;
    private TextView mTvXnumLabel;
    private TextView mTvTnumLabel;
    private TextView mTvTKnum;
    private TextView mTvXKnum;
    private TextView mTvConfirmTxt;
    private NestedScrollView mNestedScrollView;
    private View mLlQk;
    private TextView tvUnPayName;
    private LinearLayout linearLayout;//备注布局
    private TextView mTvOrderRemark;
    private FrameLayout frameLayout;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private EditText mEdtClientTel;
    private TextView tvUnpay;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private TextView saleTxt;
    private TextView deliveryTxt;
    private TextView dateTxt;
    private ClearTextView clearEditText;
    private int sendType;
    private SaleOrderDetailDTO detailDTO;
    private TextView mTvShareHj;
    private TextView mTvSharexBnum;
    private TextView mTvSharexTNum;
    private TextView mDebtReasonTv;
    private int mSaleNum;
    private SharePop mSharePop;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    private boolean mCheckPrint;//是否保存后打印
    private boolean mCheckTimeTips;
    private boolean mShowTips;
    private boolean mFromDetail;
    private boolean mFromList;
    private boolean mFromSalesDetailFragment;
    private String mDefaultcustomersaler;
    private String mDefaulttaketype;
    private String mSystem_stockbackcheckin;
    private String mTpreparetype;
    private String msgJson;
    /**
     * Running totals start at zero. allPrice is a boxed Double, so if it were set to null, any
     * arithmetic on it would unbox and throw NullPointerException.
     */
    int allNum = 0;

    /**
     * Order total that the remainder footers are computed from. tUnPay uses only its absolute
     * value, so a return total may be held with either sign.
     */
    Double allPrice = 0.0;
    private boolean mIsFirst = true;
    /**
     * Starts as an empty string rather than null, so calling equals on it cannot throw before a
     * value is assigned.
     */
    private String mSystem_showorgprice = "";
    private boolean noSelect = true;
    /**
     * Set elsewhere once the user picks an address. While true, a customer without a default send
     * keeps the user's choice.
     */
    private boolean hasChangeAddress = false;

    /**
     * Tag carried by bus events meant for this screen. Every subscription below ignores events
     * whose from-view differs. Events tagged 20 go to the returned-goods list instead of the sale
     * list.
     */
    private final int COMMON_FROM_VIEW = 7;

    /**
     * Binds the views, wires the click, check and touch listeners, and subscribes to the bus. It
     * then loads settings and initial data, and finally asks for the default payment.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        setAppOrderNo();
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
        mIAddSaleOrderPresenter = new AddSaleOrderPresenter(this);
        mNstOrder = xFindViewById(R.id.nst_order);
        View fl = xFindViewById(R.id.fl_order_title);
        fl.setVisibility(View.VISIBLE);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvTitle = xFindViewById(R.id.tv_title);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);

        tvAccountLabel = xFindViewById(R.id.textView13);

        //客户名字
        mEdtClientName = xFindViewById(R.id.order_add__name);
        mEdtClientTel = xFindViewById(R.id.mine_add_goods_name);


        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);

        mTvBNum = xFindViewById(R.id.tv_b_num);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = xFindViewById(R.id.textView25);

        mEdtRemark = xFindViewById(R.id.order_);
        mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);

        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);


        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        tvPaymentHint.setVisibility(View.GONE);
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        mOrderSelectGoodAdapter = new NewOrderAdapter(mSelectGoodItemList, this, false);
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        // Original price is shown on both goods lists only when the setting is exactly "1". Any
        // other value, including empty, hides it.
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        //照片相关
        GridLayoutManager manager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);

        dateTxt = xFindViewById(R.id.order_select_date);
        //付款方式
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        mRvImg.setLayoutManager(manager);
        mRvImg.setAdapter(mImageAdapter);

        // The order date defaults to today as yyyy-MM-dd.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);


        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);

        clearEditText = xFindViewById(R.id.tv_csr_cate);
        mRlGd = xFindViewById(R.id.rl_guadan);
        mRlCg = xFindViewById(R.id.rl_caogao);
        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);
        mTvConfirmTxt = xFindViewById(R.id.tv_confirm_txt);

        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        mRvBackGoods = xFindViewById(R.id.order_select_backgoods_list_recyclerView);

        mBackOrderAdapter = new NewOrderAdapter(mSelectGoodItemListBack, this, true);
        mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBackGoods.setAdapter(mBackOrderAdapter);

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
        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);

        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);

        // A 100 dp top padding, converted to pixels for the current screen density.
        mCusView.setPadding(0, SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 100.0F), 0, 0);

        // Clearing the extra charge drops the event, hides the row and recomputes totals.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        // Clearing the discount resets it to 0 before totals are recomputed.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        // Clearing the category empties mCateId and reprices the selected goods.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                hasChange = true;
                changeGoodsPrice2();
            }
        });
        // The salesperson defaults to the signed-in user. Without user info, mCurrentSale stays
        // null.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }
        // Payment result. Only entries with a non-null money value are kept, so an all-empty
        // result shows an empty list. mCurrentShopPay is set before getUnPay() so that it sees the
        // new payment. setTui() reads allPrice as it stands now, so the totals must be current
        // when this event arrives.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            if (shopPayShopNameDTO.getFrom_view() == COMMON_FROM_VIEW || shopPayShopNameDTO.getFrom_view() == 20) {
                hasChange = true;
                List<SaleOrderShopPayDTO> list = new ArrayList<>();
                for (SaleOrderShopPayDTO s : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    if (s.getMoney() != null) {
                        list.add(s);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(list);
                // With at least one payment, the hint is hidden. The change-pay button shows only
                // while mRbYf is checked.
                if (list.size() > 0) {//如果有一个值就不用展示了
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                getUnPay();


                // A non-null mark shows the mark row and its line. A null mark hides both and
                // clears the text.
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

                // This runs after the mark branch on purpose. When at least one payment exists,
                // fullLine ends up hidden even if the mark branch just showed it.
                if (list.size() >= 1) {//如果有一个值就不用展示了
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
        deliveryTxt = xFindViewById(R.id.order_select_delivery_method);


        frameLayout = xFindViewById(R.id.order_new_order_frame1);
        tvDelete = xFindViewById(R.id.tv_delete);
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);
        mRbHuiju = xFindViewById(R.id.rb_huiju);

        mLlHuiju = xFindViewById(R.id.ll_huiju);
        mIvGoCate = xFindViewById(R.id.iv_go_cate);


        mRlConfirm = xFindViewById(R.id.rl_confirm);

        mOrderBackBtn = xFindViewById(R.id.order_back_btn);

        mTvGoodsArrow.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        //切换单据按钮
        mRlGd.setOnClickListener(this);
        mRlCg.setOnClickListener(this);
        //点击选择客户的
        mTvChooseCus.setOnClickListener(this);
        //确认按钮
        mRlConfirm.setOnClickListener(this);
        //返回按钮
        mOrderBackBtn.setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        //选择送货方式
        xFindViewById(R.id.order_select_delivery_method1).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.order_select_pic1).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        xFindViewById(R.id.tv_set_discount).setOnClickListener(this);
        mRbYf.setOnClickListener(this);

        tvDelete.setOnClickListener(this);


        // The goods arrow starts selected, matching its "全部折叠" label.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");

        initOrderView(view);

        // A long press asks for a quick scanner connection tagged FASTBLUE_XSD2. Scans from it come back
        // through FastBlueSuccessEvent with the same tag and are looked up without reopening
        // capture.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_XSD2));
                return true;
            }
        });
        // Direct stock-in may only be checked with the "允许直接入库" permission. Without it the box is
        // unchecked at once. That re-fires this listener with false, which does nothing.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Tools.checkPermission("允许直接入库")) {
                        mRbInUnselect.setChecked(false);
                    } else {
                        mRbInSelect.setChecked(false);
                    }
                }
            }
        });
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbInSelect.setChecked(false);
                }
            }
        });
        // mRbWf, mRbHuiju and mRbYf are kept mutually exclusive by hand. Unchecking the others
        // re-enters their listeners with false, which are no-ops. Choosing mRbWf or mRbHuiju drops
        // any chosen payment and re-enables the debt reason.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbHuiju.setChecked(false);
                    if (mRbYf.isChecked()) {
                        mRbYf.setChecked(false);
                    }
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });
        mRbHuiju.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbWf.setChecked(false);
                    if (mRbYf.isChecked()) {
                        mRbYf.setChecked(false);
                    }
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });
        // Checking mRbYf clears the debt reason and disables it. mCurrentShopPay is left as it is.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbWf.setChecked(false);
                    if (mRbHuiju.isChecked()) {
                        mRbHuiju.setChecked(false);
                    }

                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }

            }
        });


        // Goods picked for sale (tag 7) or for return (tag 20). A total count of 0 removes the
        // item, and any other count replaces it under its clothing id. The LinkedHashMap keeps
        // first-insertion order, so re-putting an existing id does not move it in the list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if (saleOrderClothingDTO.getFrom_view() == COMMON_FROM_VIEW) {
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }
                hasChange = true;
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }

                // The list is cleared and refilled in place because the adapter was built on this
                // same list object. Assigning a new list would leave the adapter showing stale
                // rows.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();
            } else if (saleOrderClothingDTO.getFrom_view() == 20) {
                hasChange = true;
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoodsBack.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoodsBack.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }
                if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
                    if (mIsEditor == false) {
                        if (mLlInView.getVisibility() == View.GONE) {
                            mLlInView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    mLlInView.setVisibility(View.GONE);
                }

                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                // A non-null mChangeBackOewTuiAdapter means the returned-goods list is showing
                // that adapter. The list is put back on mBackOrderAdapter, and the field is nulled
                // so the swap only happens once.
                if (mChangeBackOewTuiAdapter != null) {
                    mRvBackGoods.setAdapter(mBackOrderAdapter);
                    mBackOrderAdapter.setNewData(mSelectGoodItemListBack);
                    mChangeBackOewTuiAdapter = null;
                } else {
                    mBackOrderAdapter.notifyDataSetChanged();
                }
                setChooseGoodsVH();
                updateAll();
            }
        }));

        //送货方式切换
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            if (selectDeliveryEvent.getFrom_view() == COMMON_FROM_VIEW) {
                hasChange = true;
                hasChangeAddress = true;
                mDeliveryEvent = selectDeliveryEvent;
                // The default-send choice is copied onto the current customer only when one is
                // selected.
                if (mCurrentCustomerItem != null) {
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }
                sendType = selectDeliveryEvent.getSendType();
                // An address, when present, is shown as name, phone and detail separated by
                // spaces. Otherwise the event's plain text is shown.
                if (selectDeliveryEvent.getSendAddressBean() != null) {
                    SendAddressBean sendAddressBean = new SendAddressBean();
                    sendAddressBean = selectDeliveryEvent.getSendAddressBean();
                    deliveryTxt.setText(sendAddressBean.getAdressName() + " " + sendAddressBean.getAdressTel() + " " + sendAddressBean.getAdressDetail());
                } else {
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }

            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
            if (refreshRemarkEvent.getFromView() == COMMON_FROM_VIEW) {
                hasChange = true;
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }

                // The field now refers to the remark bean's list rather than a copy, so later
                // deletions change that list.
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
        }));
        // A salesperson picked elsewhere replaces the default, and the name is drawn in black.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == COMMON_FROM_VIEW) {
                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            // Compares via the event's order id, so that id must be non-null or this throws. A
            // null orderId field on this screen never matches.
            if (clearDataEvent.getOrderId().equals(orderId)) {
                clearData();
            }
        }));
        // The extra amount is shown with two decimals, followed by its name in brackets when one
        // is given.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if (extraEvent.getFrom_view() == COMMON_FROM_VIEW) {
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
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent -> {
            if (discountEvent.getFrom_view() == COMMON_FROM_VIEW) {
                hasChange = true;
                if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    // The amount must parse as a number; any other non-empty text makes
                    // Double.valueOf throw NumberFormatException. An empty amount hides the row
                    // and resets the discount to 0.
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                    mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
                } else {
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");
                }

                updateAll();
            }
        }));
        //选择客户之后的操作
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            // showList is cleared before setText(). When the debounced text change arrives, it
            // then skips the search (which would null mCurrentCustomerItem) and only hides the
            // dropdown.
            if (customerItem.getFrom_view() == COMMON_FROM_VIEW) {
                hasChange = true;
                showList = false;
                noSelect = true;
                mCurrentCustomerItem = customerItem;
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                mEdtClientName.clearFocus();

                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }

                refreshBu(mCurrentCustomerItem);

            }
        }));
        // Returns focus to the name field. noSelect is set so that losing focus later is handled
        // by the focus listener.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent -> {
            if (focusResEvent.getFromView() == COMMON_FROM_VIEW) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));

        // The map reference itself is replaced with the editor's map. Later put/remove calls from
        // the goods events act on that new map.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == COMMON_FROM_VIEW) {
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            } else if (goodsEditorEvent.getFrom_view() == 20) {
                mSelectGoodsBack = goodsEditorEvent.getMap();
                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                mBackOrderAdapter.notifyDataSetChanged();
                updateAll();
            }

        }));
        // Camera scan lookup. It passes the current category and customer id, with an empty id
        // when no customer is picked. The trailing true differs from the quick-scanner path, which
        // passes false.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == COMMON_FROM_VIEW) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).
                        setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), true);
            } else if (captureEvent.getFrom_view() == 59) {//录入是否授权码相关界面
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    mAddCustomerSaleOrderDTO.setQ6AuthCode(captureEvent.getQrcode());
                    if (mPreRoundSale) {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    } else {
                        if (mFromDetail) {
                            mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                        } else {
                            mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                        }
                    }
                } else {
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(blueSUccessEvent -> {
            if (blueSUccessEvent.getFromView() == Constant.FASTBLUE_XSD2) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(blueSUccessEvent.getContent()).
                        setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : ""), false);
            }

        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == COMMON_FROM_VIEW) {

                blueTools.check(msgJson);
            }
        }));

        // Only acts when no payment has been chosen. It unchecks all three options before asking
        // for the unpaid state.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent -> {
            if (noPayEvent.getFrom_view() == COMMON_FROM_VIEW || noPayEvent.getFrom_view() == 20) {
                if (mCurrentShopPay == null) {
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    getNOPay();
                }


            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {
            setPrintData();
        }));
        // A parent order only records parentId and loads its returns. Otherwise hasChange is
        // cleared, a "退欠货" item carrying the bean (with mPreOrderId when mPreRoundSale) is posted,
        // and the screen is left.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BackFromBean.class).subscribe(backFromBean -> {
            if (backFromBean.getFromView() == COMMON_FROM_VIEW) {
                if (backFromBean.isParent()) {
                    parentId = backFromBean.getOrderId();
                    getReturnBySelect(backFromBean);
                } else {
                    hasChange = false;
                    MineItemTest mineItemTest = new MineItemTest();
                    Bundle bundle1 = new Bundle();
                    if (mPreRoundSale) {
                        backFromBean.setPreOrderId(mPreOrderId);
                    }
                    bundle1.putSerializable("from_order_owe", backFromBean);
                    mineItemTest.setBundle(bundle1);
                    mineItemTest.setName("退欠货");
                    AppHolder.getEventBus().onNext(mineItemTest);
                    onBackPressed();
                }

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshOrderAllowNumEvent.class).subscribe(refreshOrderAllowNumEvent -> {
            // The print count is updated only when the event's id equals the id of the order last
            // set for printing. A missing print record or an empty id skips the update.
            if (printFromData != null && StringUtil.isNotEmpty(printFromData.getId()) && printFromData.getId().equals(refreshOrderAllowNumEvent.getId())) {
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setOrderId(printFromData.getId());
                mIAddSaleOrderPresenter.updatePrintNumByFinish(orderIdForm);
            }
        }));

        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    // Removes by adapter position from mImgBeanList. After a remark event, that
                    // field points at the remark's own list, which is also the adapter's data.
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            // Picking a customer from the dropdown. refreshBu() runs before the name is set. Focus
            // is cleared before setText().
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hasChange = true;
                // The position indexes the adapter's current data, so it must come from this
                // adapter's click.
                CustomerItem customerItem = mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = customerItem;
                refreshBu(mCurrentCustomerItem);
                mEdtClientName.clearFocus();
                mEdtClientName.setText(customerItem.getCsrCustomerName());
                if (StringUtil.isNotEmpty(customerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(customerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                mCusView.setVisibility(View.GONE);
            }
        });

        // On losing focus, a typed name with no picked customer becomes a new CustomerItem with
        // balance "0.00" and balance type 1. An empty name keeps or creates an item with an empty
        // id and the same balance fields. noSelect gates both branches.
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
                        refreshBu(mCurrentCustomerItem);
                    } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                        if (mCurrentCustomerItem == null) {
                            mCurrentCustomerItem = new CustomerItem();
                        }
                        mCurrentCustomerItem.setCsrCustomerId("");
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);
                    }

                }
            }
        });

        // Customer search as the name is typed. debounce(250 ms) fires one query per pause in
        // typing, and skip(1) drops the current text that RxTextView emits on subscribe. Empty
        // text resets the category, the current customer and the owed-amount row. Non-empty text
        // starts a search only while showList is true.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .skip(1)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // This reset runs even when showList is false, so clearing the name always
                        // drops the selected customer.
                        if (StringUtil.isEmpty(charSequence)) {
                            mCateId = "";
                            mTvCsrCate.setText("");
                            mCurrentCustomerItem = null;
                            mLlOwe.setVisibility(View.GONE);
                        }
                        if (StringUtil.isNotEmpty(charSequence) && showList) {
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(charSequence.toString(), 1, 60);
                        } else {
                            mCusView.setVisibility(View.GONE);
                        }

                    }
                }));

        // Personal settings are read only when that list is loaded. Otherwise the three fields
        // stay null and setPeiStatus() is not called.
        if (KuaiShouAppHolder.getsPeronSettingList() != null) {
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
            setPeiStatus();
        }
        initData();

        // Outbound allocation may only be checked with the "允许出库配货" permission. Without it the box
        // is unchecked at once.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (Tools.checkPermission("允许出库配货")) {
                        rbUnselect.setChecked(false);
                    } else {
                        rbSelect.setChecked(false);
                    }
                }
            }
        });

        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rbSelect.setChecked(false);
                }
            }
        });

        // Touching outside the name field drops its focus. That fires the focus listener, which
        // may create a new customer from the typed name. The return value isChange decides whether
        // the touch is consumed.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused() == true) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused() == true) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Here the touch that clears focus is always consumed, so it does not also reach
                // the title's own controls.
                if (mEdtClientName.isFocused() == true) {
                    mEdtClientName.clearFocus();
                    return true;
                }
                return isChange;
            }
        });

        // Any touch on the customer dropdown area goes to chooseCus() and is always consumed.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                chooseCus();
                return true;
            }
        });

        // Default payment is requested last, after every bus subscription above is in place.
        mIAddSaleOrderPresenter.getDefaultPay();
    }

    /**
     * Validates the form in a fixed order and stops at the first failure. The date prompt and the
     * return-copy prompt come first because each one can end or restart the save.
     */
    private void saveConfirm() {
        String date = DateUtil.formatDate(new Date());
        // Asked once per save attempt and never when editing. Both dialog buttons set
        // mCheckTimeTips and call saveConfirm again, so the remaining checks still run after the
        // user picks a date.
        if (!mCheckTimeTips && !mIsEditor && !date.equals(dateTxt.getText().toString())) {
            // Today's date is stored under "order_date" before the user answers, whichever date is
            // then chosen.
            SPUtil.saveString("order_date", date);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据销售时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mCheckTimeTips = true;
                    // "Sure" switches the order to today. "Cancel" keeps the date already shown.
                    dateTxt.setText(date);
                    saveConfirm();
                }

                @Override
                public void onClickCancel() {
                    mCheckTimeTips = true;
                    saveConfirm();

                }
            });
        } else if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "该单商品全部为退货，是否复制为退货单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    ToCopyBackEvent backEvent = new ToCopyBackEvent();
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

                        // Category, category name and phone are taken from the form only when
                        // non-empty, so blank fields keep the customer's own values. Without a
                        // customer the JSON is an empty string.
                        backEvent.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
                    } else {
                        backEvent.setCusJson("");
                    }

                    // Pay status is 1 for the unpaid option with an optional debt reason. It is 2
                    // for the paid option only when a shop payment was chosen, and 0 in every
                    // other case.
                    if (mRbWf.isChecked()) {

                        backEvent.setPayStatus(1);
                        if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                            backEvent.setDereson(mDebtReasonTv.getText().toString());
                        }
                    } else {
                        if (mRbYf.isChecked() && mCurrentShopPay != null) {
                            backEvent.setPayStatus(2);
                            backEvent.setPayJson(JsonUtil.toJson(mCurrentShopPay));
                        } else {
                            backEvent.setPayStatus(0);
                        }
                    }
                    backEvent.setOrderId(orderId);
                    // Copied into a new map so the event holds its own insertion-ordered map, not
                    // the live field.
                    backEvent.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
                    AppHolder.getEventBus().onNext(backEvent);
                    ((MainActivity) getActivity()).setOrderFragment(1);
                    // Cleared before leaving so the back handling sees no pending change on this
                    // screen.
                    hasChange = false;
                    onBackPressed();
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            // The in-stock choice is required only while its row is visible. Edit mode hides that
            // row, so the check does not apply there.
            if (mLlInView.getVisibility() == View.VISIBLE) {
                if (!mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
                    ToastUtils.showLong("请选择是否已入库");
                    return;
                }
            }
            if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
                ToastUtils.showShort("请选择送货方式");
                return;
            }

            // A zero discount is never checked. Otherwise the discount may equal but not exceed
            // the sale total, e.g. total 100: 100 passes, 120 is rejected.
            if (mDiscountPrice != 0) {
                if (mSalePrice < mDiscountPrice) {
                    ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                    return;
                }
            }

            // A cashier option is mandatory when mMustPay is empty or "1". Any other value lets
            // the order be saved with no payment option.
            if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && !mRbYf.isChecked() && !mRbWf.isChecked() && !mRbHuiju.isChecked()) {
                ToastUtils.showLong("请选择收银台");
                return;
            } else if (mRbYf.isChecked() && mCurrentShopPay == null) {
                ToastUtils.showLong("请选择收款金额");
                return;
            } else {
                // An empty client name asks first. "Sure" saves without a customer, "Cancel" opens
                // the customer picker.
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
                    comfirmData(R.id.rl_confirm, 0);
                }
            }
        }

    }

    private void goToExtra() {
        Fragment extraTagFragment = new ExtraFragment();
        Bundle bundle = new Bundle();
        // "comm_data" is put only when earlier extra data exists, so the extra screen opens blank
        // the first time.
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putInt("from_view", 7);
        extraTagFragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Added on top of this screen in the child frame, tagged with its class name.
        // commitAllowingStateLoss lets the commit run after state was saved, at the risk of losing
        // it on restore.
        transaction.add(R.id.order_new_order_frame1, extraTagFragment, extraTagFragment.getClass().getSimpleName());
        transaction.show(extraTagFragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToDiscount() {
        Fragment discount = new DiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 7);
        // The discount screen gets the current sale total and item count to work against.
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("order_num", mSaleNum);
        discount.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, discount, discount.getClass().getSimpleName());
        transaction.show(discount);
        transaction.commitAllowingStateLoss();

    }

    private void goToPay() {
        Fragment pay = new SelectPaymentFragment();
        Bundle bundle = new Bundle();
        // A negative total (more returned than sold) opens the payment screen with from_view 20
        // instead of 7.
        bundle.putInt("from_view", allPrice < 0 ? 20 : 7);
        bundle.putSerializable("comm_data", mCurrentShopPay);
        bundle.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        if (mCurrentCustomerItem != null) {
            bundle.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bundle.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            bundle.putInt("csr_account_type", 1);
            bundle.putString("csr_account", "0.00");
        }
        bundle.putInt("order_num", mSaleNum);
        pay.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, pay, pay.getClass().getSimpleName());
        transaction.show(pay);
        transaction.commitAllowingStateLoss();

    }

    private void setPeiStatus() {
        // The default from mDefaulttaketype applies only until the user picks a delivery method.
        // Once a delivery event exists, the chosen text and sendType are left as they are.
        if (mDeliveryEvent == null) {
            if (StringUtil.isNotEmpty(mDefaulttaketype)) {
                if ("1".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("档口收");
                    sendType = 1;
                } else if ("2".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("仓库收");
                    sendType = 2;
                } else if ("3".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("其他");
                    sendType = 3;
                } else {
                    // Unknown or missing defaults leave delivery empty with sendType 0, and
                    // saveConfirm then asks the user to choose one.
                    deliveryTxt.setText("");
                    sendType = 0;
                }
            } else {
                deliveryTxt.setText("");
                sendType = 0;
            }


        }
    }

    private void initData() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mFromList = bundle.getBoolean("from_list");
            mPreRoundSale = bundle.getBoolean("pre_round_sale");
            // Turning a pre-order into a sale: "comm_data" is the pre-order id string here.
            // Customer and category controls are locked and the detail is loaded from that id.
            if (mPreRoundSale) {
                tvTitle.setText("订单转销售单");
                llCgMenu.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                mRlGd.setVisibility(View.GONE);
                mRlCg.setVisibility(View.GONE);
                mIvGoCate.setVisibility(View.GONE);
                mTvChooseCus.setVisibility(View.GONE);
                mEdtClientName.setFocusable(false);
                mEdtClientName.setEnabled(false);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150f);
                mTvConfirmTxt.setText("出售");
                mRlConfirm.setLayoutParams(lp);
                OrderIdForm orderIdForm = new OrderIdForm();
                mPreOrderId = bundle.getString("comm_data");
                orderIdForm.setPreOrderId(mPreOrderId);
                mIAddSaleOrderPresenter.getTobeSaleOrderDetail(orderIdForm);
            } else {
                // In this branch "comm_data" is an OrderIdForm, not a string.
                mIsEditor = bundle.getBoolean("is_editor", false);
                //从已保存页面跳转过来的单据,则传入orderId 显示已保存的订单数据
                OrderIdForm form = (OrderIdForm) bundle.getSerializable("comm_data");
                //从销售单详情页跳转过来的单据,则传入true
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;
                orderId = form.getOrderId();
                // Edit mode hides the delivery, in-stock and aggregate-payment rows and puts both
                // adapters into editor mode.
                if (mIsEditor) {
                    tvTitle.setText("修改销售单");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    mRlGd.setVisibility(View.GONE);
                    mRlCg.setVisibility(View.GONE);
                    mIvGoCate.setVisibility(View.GONE);

                    mTvChooseCus.setVisibility(View.GONE);
                    mLlPeiView.setVisibility(View.GONE);
                    mLlInView.setVisibility(View.GONE);
                    mEdtClientName.setFocusable(false);
                    mEdtClientName.setEnabled(false);
                    mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                    mBackOrderAdapter.setFromEditorOrder(mIsEditor);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                    lp.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150f);
                    mTvConfirmTxt.setText("确定修改");
                    mLlHuiju.setVisibility(View.GONE);
                    mRlConfirm.setLayoutParams(lp);
                } else {
                    // Type "2" marks a held order, which gets a delete action but no draft menu.
                    // Any other type is shown as a draft.
                    if ("2".equals(form.getType())) {
                        tvTitle.setText("销售单（挂单）");
                        llCgMenu.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.VISIBLE);
                        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
                        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);

                    } else {
                        tvTitle.setText("销售单（草稿）");
                        llCgMenu.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.GONE);
                        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
                        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);
                    }
                }
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(form);
            }
        }
        // The long press that saves as a pending-confirm order exists only for new, draft or held
        // orders. Otherwise its label is hidden. It also applies when no arguments were passed,
        // since both flags stay false.
        if (!mPreRoundSale && !mIsEditor) {
            mRlConfirm.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Aggregate payment cannot be combined with a pending-confirm order.
                    if (mRbHuiju.isChecked()) {
                        ToastUtils.showShort("您已选择聚合收款，无法开待确认单据。");
                    } else {
                        saveConfirm();
                    }
                    // Returning true consumes the long press.
                    return true;
                }
            });
        } else {
            xFindViewById(R.id.tv_wait_comfirm).setVisibility(View.GONE);
        }
    }

    private void refreshBu(CustomerItem customerItem) {
        // With goods selected, replenishment data is fetched for those clothing ids before the
        // customer is applied. With none, the customer is applied at once.
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm form = new FreshenForm();
            if (customerItem != null && !StringUtil.isEmpty(customerItem.getCsrCustomerId())) {
                form.setCsrCustomerId(customerItem.getCsrCustomerId());

            } else {
                // No customer, or one without an id, is sent as an empty customer id.
                form.setCsrCustomerId("");
            }


            List<String> clothingIdList = new ArrayList<>();
            for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                clothingIdList.add(selectGoodItem.getId());
            }
            form.setClothingIdList(clothingIdList);
            mIAddSaleOrderPresenter.getReplenishList(form, customerItem);
        } else {
            setCusData(customerItem);
        }
    }

    private void setCusData(CustomerItem customerItem) {
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        if("1".equals(mDefaultcustomersaler) && customerItem!=null && StringUtil.isNotEmpty(customerItem.getCustomerId())) {
            saleTxt.setText(customerItem.getCustomerName());
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));
            if(mCurrentSale!=null){
                mCurrentSale.setCustomerId(customerItem.getCustomerId());
                mCurrentSale.setCustomerName(customerItem.getCustomerName());
            }
        }else{
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            if(KuaiShouAppHolder.getsBaseData().getUserInfoBean()!=null){
                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                mCurrentSale=new SaleMemberListDTO();
                mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            }
        }
        mShowTips = false;
        // Decides whether the price refresh prompt is needed. customerItem is read without a null
        // check from here on, so it must be non-null. The prompt is needed when the category
        // changed, including set to empty or empty to set.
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
        if (!mShowTips) {
            // If the category did not change, a change of the fixed-price setting alone still
            // triggers the prompt.
            if (mLastCus.getFixedPrice() == customerItem.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        if (!mShowTips) {
            String lastPrice = Tools.getSysSetting("lastPrice");
            // Only when the system setting lastPrice is "1" does a change of customer id count.
            // Going from an id to none also prompts, through the final else.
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
        // The previous customer's values are overwritten only after the comparison above. Moving
        // this earlier would make every comparison see equal values.
        mLastCus.setCategoryId(customerItem.getCategoryId());
        mLastCus.setCsrCustomerId(customerItem.getCsrCustomerId());
        mLastCus.setFixedPrice(customerItem.getFixedPrice());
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
        // Balance type 2 relabels the fields as a previous balance in orange. Every other type is
        // shown as a previous debt in red.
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
        // The balance shown comes from mCurrentCustomerItem, not the customerItem argument. The
        // owe row is visible only for a positive balance.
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
        // Clears the chosen address when its customer id does not match the current customer's.
        // Both directions are checked, so either side being empty with the other set also clears
        // it.
        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem != null && mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
            if ((StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId()) && !mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId()))
                    || (StringUtil.isNotEmpty(mDeliveryEvent.getCsrId()) && !mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId()))) {
                deliveryTxt.setText("");
                mDeliveryEvent.setSendAddressBean(null);
            }
        }
        if(customerItem!=null) {
            // A customer with a default send setting replaces any delivery choice and resets
            // hasChangeAddress. The address detail is preferred, then the free-text send address,
            // then a label for send types 1, 2 or 5. Other types leave the previous event
            // untouched.
            if (customerItem.getDefaultSend() == 1) {
                hasChangeAddress = false;
                sendType = customerItem.getSendType();
                if (StringUtil.isNotEmpty(customerItem.getAdressDetail())) {
                    SendAddressBean sendAddressBean = new SendAddressBean();
                    sendAddressBean.setAdressDetail(customerItem.getAdressDetail());
                    sendAddressBean.setAdressName(customerItem.getAdressName());
                    sendAddressBean.setAdressTel(customerItem.getAdressTel());
                    mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
                    mDeliveryEvent.setCsrId(customerItem.getCsrCustomerId());
                    mDeliveryEvent.setSendType(customerItem.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(sendAddressBean.getAdressName() + " " + sendAddressBean.getAdressTel() + " " + sendAddressBean.getAdressDetail());
                } else {
                    if (StringUtil.isNotEmpty(customerItem.getSendAdress())) {
                        mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 7);
                        mDeliveryEvent.setSendType(customerItem.getSendType());
                        mDeliveryEvent.setDefaultSend(1);
                        deliveryTxt.setText(customerItem.getSendAdress());
                    } else {
                        if (customerItem.getSendType() == 1) {
                            mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 7);
                            mDeliveryEvent.setSendType(customerItem.getSendType());
                            mDeliveryEvent.setDefaultSend(1);
                            deliveryTxt.setText("档口收");
                        } else if (customerItem.getSendType() == 2) {
                            mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 7);
                            mDeliveryEvent.setSendType(customerItem.getSendType());
                            mDeliveryEvent.setDefaultSend(1);
                            deliveryTxt.setText("仓库收");
                        } else if (customerItem.getSendType() == 5) {
                            mDeliveryEvent = new SelectDeliveryEvent(0, customerItem.getSendAdress(), 7);
                            mDeliveryEvent.setSendType(customerItem.getSendType());
                            mDeliveryEvent.setDefaultSend(1);
                            deliveryTxt.setText("其他");
                        }
                    }
                }
            } else {
                // Without a customer default, the system default take type applies only if the
                // user has not changed the address. Unknown or empty values clear the text and set
                // sendType to 0.
                if(!hasChangeAddress) {
                    mDeliveryEvent = null;
                    if (StringUtil.isNotEmpty(mDefaulttaketype)) {
                        if ("1".equals(mDefaulttaketype)) {
                            deliveryTxt.setText("档口收");
                            sendType = 1;
                        } else if ("2".equals(mDefaulttaketype)) {
                            deliveryTxt.setText("仓库收");
                            sendType = 2;
                        } else if ("3".equals(mDefaulttaketype)) {
                            deliveryTxt.setText("其他");
                            sendType = 3;
                        } else {
                            deliveryTxt.setText("");
                            sendType = 0;
                        }
                    } else {
                        deliveryTxt.setText("");
                        sendType = 0;
                    }
                }
            }
        }

        // Must run after mShowTips is set above, because it reads that flag to decide whether to
        // ask.
        changeGoodsPrice();

        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            // The payment adapter is switched to its refund mode when the order total held in the
            // allPrice field is negative.
            mOrderPaymentAdapter.setTui(allPrice < 0 ? true : false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    private void changeGoodsPrice() {
        // Asks only when goods are selected in either list. isChange stays true while the dialog
        // is open and is cleared by either button. hasChange is never reset here.
        if ((mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) && mShowTips) {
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

    private void refreshPrice() {
        List<String> clothingIdList = new ArrayList<>();
        // Ids from both maps are sent together. An id present in both is listed twice.
        if (mSelectGoods.size() > 0) {
            clothingIdList.addAll(mSelectGoods.keySet());
        }
        if (mSelectGoodsBack.size() > 0) {
            clothingIdList.addAll(mSelectGoodsBack.keySet());
        }
        FreshenForm freshenForm = new FreshenForm();
        freshenForm.setClothingIdList(clothingIdList);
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

    /**
     * Builds display items from the given map, which shadows the field of the same name, and
     * removes from that map every goods entry with no selected size. Items come out in the map's
     * iteration order.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> mSelectGoods) {
        List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
        // Removals are collected and applied after the loop because removing from the map while
        // iterating its entry set would throw ConcurrentModificationException. Removal uses the
        // clothing id, so each map key must equal its DTO's clothing id or the empty entry stays.
        List<String> deleteIds = new ArrayList<>();
        Iterator<Map.Entry<String, SaleOrderClothingDTO>> mIterator = mSelectGoods.entrySet().iterator();
        while (mIterator.hasNext()) {
            Map.Entry<String, SaleOrderClothingDTO> entry = mIterator.next();
            String key = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(clothingDTO.getReplenishStatus());
            selectGoodItem.setSelectPackNum(clothingDTO.getSelectPackNum());
            // orgPrice is kept only when the current price differs from oldPrice. For example,
            // oldPrice "100" with price 80 gives orgPrice 80, while price 100 or a null price
            // gives null.
            if(StringUtil.isNotEmpty(clothingDTO.getOldPrice())){
                selectGoodItem.setOldPrice(clothingDTO.getOldPrice());
                if(clothingDTO.getPrice()==null){
                    selectGoodItem.setOrgPrice(null);
                }else{
                    double orgPrice= clothingDTO.getPrice();
                    if(orgPrice==StringUtil.doubleValueOf(clothingDTO.getOldPrice()).doubleValue()){
                        selectGoodItem.setOrgPrice(null);
                    }else{
                        selectGoodItem.setOrgPrice(orgPrice);
                    }
                }
            }
            List<Sku> mSkuList = new ArrayList<>();
            double allPrice = 0;
            // Every colour's select flag is reset to false. Only colours and sizes with a non-zero
            // selected count become skus.
            for (SaleOrderClothingInfoDTO item : clothingDTO.getClothingInfoDTOS()) {
                if (item.getSelectNum() != 0) {
                    item.setSelect(false);
                    for (ClothingChooseSizeDTO itemChild : item.getSizeList()) {
                        if (itemChild.getSelectNum() != 0) {
                            selectGoodItem.setNum(itemChild.getSelectNum() + selectGoodItem.getNum());
                            Sku sku = Sku.create().setSkuId(itemChild.getSkuId()).setColorId(item.getColorId())
                                    .setColorName(item.getColorName()).setCount(itemChild.getSelectNum())
                                    .setPrice(clothingDTO.getPrice() == null ? 0.0 : clothingDTO.getPrice())
                                    .setSizeId(itemChild.getSizeId())
                                    .setSizeName(itemChild.getSizeName());
                            // A size's other_price overrides the goods price in the total. For
                            // example, 3 at price 50 plus 2 with other_price 45 gives 150 + 90 =
                            // 240.
                            if (StringUtil.isNotEmpty(itemChild.getOther_price())){
                                sku.setOther_price(itemChild.getOther_price());
                                allPrice += StringUtil.doubleValueOf(itemChild.getOther_price()) * sku.getCount();
                            }else {
                                allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            sku.setOweQty(itemChild.getOweQty());
                            // Out and parent-return quantities are copied only when editing an
                            // existing order.
                            if (mIsEditor) {
                                sku.setOutQty(itemChild.getOutQty());
                                sku.setParentReturnQty(itemChild.getParentReturnQty());

                            }
                            sku.setSelectPackNum(clothingDTO.getSelectPackNum());
                            mSkuList.add(sku);
                        }
                    }
                } else {
                    item.setSelect(false);
                }
            }
            if (mSkuList.size() > 0) {
                selectGoodItem.setSkuList(mSkuList);
                // The summed total is passed through Tools.getNumber and parsed back before
                // storing. This local allPrice is separate from the field of the same name.
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                mSelectGoodItemList.add(selectGoodItem);
            } else {
                deleteIds.add(selectGoodItem.getId());
            }
        }
        // goods without any selected size are dropped from the map
        for (String id : deleteIds) {
            mSelectGoods.remove(id);
        }
        return mSelectGoodItemList;
    }

    public void jumpToSelectTypeFragment(ClothingInfoPageDTO item, SaleOrderClothingDTO data, boolean fromCart, boolean isScan) {
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_more_scan", isScan);
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, item);
        bundle.putBoolean("from_order_detail", mFromDetail);
        bundle.putBoolean("order_editor", mIsEditor);
        // The pack button is offered only in pre-round sales, for goods in the preselected list,
        // and not when opened from the cart.
        if (mPreRoundSale && mPreSelectClothingList != null && mPreSelectClothingList.contains(item.getClothingId()) && !fromCart) {
            bundle.putBoolean("btn_pack", true);
        }
        // from_view tells the style screen its caller: 20 for the cart, 7 otherwise.
        bundle.putInt("from_view", fromCart ? 20 : 7);
        if (data != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, data);
        }
        // Empty strings are passed when no customer is chosen, so the receiver always finds the
        // keys present.
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice) ? true : false);
        // comm_id is passed only when editing, carrying the order id being edited.
        if (mIsEditor) {
            bundle.putString("comm_id", orderId);
        }
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        // The style screen is added as a child fragment tagged by its class name. If state was
        // already saved, the transaction can be lost instead of throwing.
        ft.commitAllowingStateLoss();
    }

    /**
     * Posts the sale-detail item, then closes this screen. "auto_print" and "from_list" both carry
     * mCheckPrint, and "check_pay" is true only for a new order when mIsHuiju is set.
     */
    public void jumpToDetailFragment(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data);
        bundle.putInt("from_view", 7);
        bundle.putBoolean("user_different_interface", true);
        bundle.putBoolean("auto_print", mCheckPrint);
        bundle.putBoolean("from_list", mCheckPrint);
        bundle.putBoolean("check_pay", !mIsEditor && mIsHuiju);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("销售详情");
        AppHolder.getEventBus().onNext(item);

        if (mPreRoundSale) {
            AppHolder.getEventBus().onNext(new RefreshPreEvent());
        }
        onBackPressed();
    }

    /**
     * 跳转退欠货
     */
    private void jumpToBackOweFragment() {
        Bundle bundle = new Bundle();
        BackDataBean backDataBean = new BackDataBean();
        backDataBean.setFromView(7);
        backDataBean.setCustomerItem(mCurrentCustomerItem);
        // The goods map is attached only when at least one goods row exists; otherwise the bean
        // carries none.
        if (mSelectGoodItemList.size() > 0) {

            if (mPreSelectClothingList != null && mPreSelectClothingList.size() > 0) {

                // Flags the shared map entries themselves, so the pre-goods mark stays on
                // mSelectGoods after this call. Ids missing from the map are skipped.
                for (String clothId : mPreSelectClothingList) {
                    if (mSelectGoods.containsKey(clothId)) {
                        mSelectGoods.get(clothId).setPreGoods(true);
                    }
                }
            }
            LogUtil.e("=====select",mSelectGoods.toString());
            backDataBean.setClothingDTOMap(mSelectGoods);//商品列表
        }
        if (mDeliveryEvent != null) {
            backDataBean.setSelectDeliveryEvent(mDeliveryEvent);
        }
        if (mExtraEvent!=null){
            backDataBean.setExtraEvent(mExtraEvent);
        }

        // A remark bean is sent only if there are attachments or non-empty remark text.
        if (((mImgBeanList != null && mImgBeanList.size() > 0)) ||
                StringUtil.isNotEmpty(mEdtRemark.getText().toString())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(7);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            remarkBean.setImgList(mImgBeanList);
            backDataBean.setRemarkBean(remarkBean);
        }
        // Out status is 1 or 0 from the radio buttons, and left unset when neither is checked.
        if (rbSelect.isChecked()) {
            backDataBean.setOutStatus(1);
        } else if (rbUnselect.isChecked()) {
            backDataBean.setOutStatus(0);
        }

        // Sent only when non-zero. Concatenating a double gives e.g. "12.5", or "10.0" for 10.
        if (mDiscountPrice != 0) {
            backDataBean.setDerateAmount(mDiscountPrice + "");
        }
        bundle.putString("comm_data", JsonUtil.toJson(backDataBean));
        MineItemTest item = new MineItemTest();
        item.setName("退欠货列表");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * 跳转退欠货列表采单界面
     */
    private void jumpToBackOweFragment2() {
        Bundle bundle = new Bundle();
        BackDataBean backDataBean = new BackDataBean();
        backDataBean.setFromView(7);
        backDataBean.setCustomerItem(mCurrentCustomerItem);
        backDataBean.setParent(true);
        backDataBean.setOrderId(orderId);
        backDataBean.setSelectId(parentId);
        // The back list is attached only when non-empty.
        if (mSelectGoodItemListBack.size() > 0) {
            backDataBean.setSelectGoodItemListBack(mSelectGoodItemListBack);
        }
        bundle.putString("comm_data", JsonUtil.toJson(backDataBean));
        MineItemTest item = new MineItemTest();
        item.setName("退欠货列表");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * 跳转选货列表页
     *
     * @param openWork 用于退欠货工单员采跳转标识
     */
    private void JumpToSelectGoods(String commData2, boolean openWork) {
        Fragment fragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        if (mPreRoundSale) {
            // The pre-selected clothing list is passed only for the normal flow, never for the
            // openWork flow.
            if (mPreSelectClothingList != null && !openWork) {
                bundle.putBoolean("btn_pack", true);
                bundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
            }
        }
        // openWork reads the back map and sends from_view 20; otherwise it reads mSelectGoods with
        // from_view 7. "comm_data" is omitted when the chosen map is empty.
        if (openWork) {
            if (mSelectGoodsBack.size() > 0) {
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoodsBack);
                bundle.putSerializable("comm_data", orderSelectBean);
            }
        } else {
            if (mSelectGoods.size() > 0) {
                //有选择的商品
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoods);
                bundle.putSerializable("comm_data", orderSelectBean);
            }
        }

        if (StringUtil.isNotEmpty(commData2)) {
            bundle.putString("comm_data_2", commData2);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            //客户信息
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", openWork ? 20 : 7);
        //来自销售单详情
        bundle.putBoolean("from_order_detail", mFromDetail);
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        // Only the exact value "1" turns on the original price; the initial "" gives false.
        if ("1".equals(mSystem_showorgprice)){
            bundle.putBoolean("show_old_price",true);
        }else {
            bundle.putBoolean("show_old_price",false);
        }
        bundle.putBoolean("order_editor", mIsEditor);
        if (mIsEditor) {
            bundle.putString("comm_id", orderId);
        }
        fragment.setArguments(bundle);
        FragmentTransaction transaction = null;
        transaction = getChildFragmentManager().beginTransaction();
        // Adds a new instance on each call, tagged with the class simple name. The commit is
        // allowed after state is saved, at the cost of the transaction possibly being lost on
        // restore.
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 选择客户
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        // Case-sensitive exact name match; the first match wins. If nothing matches, any earlier
        // mCurrentCustomerItem is kept.
        if (mList != null && mList.size() > 0) {
            for (CustomerItem item : mList) {
                if (item.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    refreshBu(item);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        // The toast shows whenever no customer is set. A placeholder customer with balance "0.00"
        // is built only when a name was typed.
        if (mCurrentCustomerItem==null){
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())){
                mCurrentCustomerItem=new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                refreshBu(mCurrentCustomerItem);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so dialogs and child fragments are not opened twice.
        if (Tools.isFastDoubleClick()) return;
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("", false);
        } else if (v.getId() == R.id.tv_clear_goods) {
            //清空选项
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearGoodsData();
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else if (v.getId() == R.id.tv_goods_arrow) {
            // Toggles expand or collapse for both the sale and return lists, and the label then
            // names the opposite action.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("全部折叠");
                for (SelectGoodItem mSelectGoodItem : mSelectGoodItemList) {
                    mSelectGoodItem.setOpen(true);
                }
                for (SelectGoodItem mSelectGoodItem : mSelectGoodItemListBack) {
                    mSelectGoodItem.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("全部展开");
                for (SelectGoodItem mSelectGoodItem : mSelectGoodItemList) {
                    mSelectGoodItem.setOpen(false);
                }
                for (SelectGoodItem mSelectGoodItem : mSelectGoodItemListBack) {
                    mSelectGoodItem.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mBackOrderAdapter.notifyDataSetChanged();

            // This adapter may not exist, unlike the two above, which are assumed to be set.
            if (null != mChangeBackOewTuiAdapter) {
                mChangeBackOewTuiAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.tv_set_extra) { //附加费
            goToExtra();

        } else if (v.getId() == R.id.tv_set_discount) {
            //优惠设置
            if (mSelectGoodItemList.size() == 0){
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            // The permission check runs after the empty check, so an empty order never triggers
            // it.
            if (!Tools.checkPermission("允许收银优惠抹零")) return;
            goToDiscount();
        } else if (v.getId() == R.id.tv_change_pay) {
            //改变支付方式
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

        } else if (v.getId() == R.id.rb_yf) {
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
                        // Cancelling the first choice puts the radio selection back on mRbWf.
                        if (mFirstChoose){
                            mRbWf.setChecked(true);
                        }
                    }
                });
            } else {
                // With a default pay method set, the default payment is prefilled unless the
                // customer's balance covers the order. For a negative total the balance type must
                // not be 2 and the balance must be at least |allPrice|. For a positive total the
                // type must be 2 and the balance at least allPrice. For example, allPrice -50 with
                // balance "30" of type 1 gives 30 < 50, so the default is shown.
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
                        if (allPrice < 0.0) {
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() != 2) {
                                // The balance string must parse as a number here, because
                                // Double.valueOf throws on anything else.
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < Math.abs(allPrice)) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        } else {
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

        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
            } else {
                // A customer that already has a csrCustomerId is treated as existing, and its
                // category cannot be chosen.
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    ToastUtils.showShort("只有新客户可以选择等级哦~");
                } else {
                    mIAddSaleOrderPresenter.getCustomerType();
                }
            }
        } else if (v.getId() == R.id.iv_cg_copy) {
            if (copyOrderPopWindow == null) {
                copyOrderPopWindow = new CopyOrderPopWindow(getActivity(), new CopyOrderPopWindow.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 1:
                                if (!Tools.checkPermission("允许开销售单")) return;
                                // Copying into a new sale posts type "0" with event type 1, and
                                // the return case below posts type "1" with event type 2. In both
                                // cases the NewOrderBean is posted before the detail.
                                NewOrderBean orderDto = new NewOrderBean();
                                orderDto.setType("0");
                                detailDTO.setEventType(1);
                                detailDTO.setFromCg(true);
                                AppHolder.getEventBus().onNext(orderDto);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                // Cleared before leaving, so going back does not treat the copied
                                // order as unsaved edits.
                                hasChange = false;
                                onBackPressed();
                                break;
                            case 2:
                                if (!Tools.checkPermission("允许开退单")) return;
                                NewOrderBean orderDto2 = new NewOrderBean();
                                orderDto2.setType("1");
                                AppHolder.getEventBus().onNext(orderDto2);
                                detailDTO.setEventType(2);
                                detailDTO.setFromCg(true);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                hasChange = false;
                                onBackPressed();
                                break;
                        }
                    }
                });
            }
            copyOrderPopWindow.showAsDropDown(llCgMenu);

        } else if (v.getId() == R.id.iv_cg_menu) {
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                setShareData();
                                break;
                            case 1:
                                checkPrint(false);
                                break;
                            case 2:
                                // An empty permission value prints straight over Bluetooth.
                                // Otherwise the print count is updated through the presenter
                                // instead.
                                if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印销售单"))) {
                                    goToBlueSearch(msgJson);
                                } else {
                                    OrderIdForm orderIdForm = new OrderIdForm();
                                    orderIdForm.setOrderId(printFromData.getId());
                                    mIAddSaleOrderPresenter.updatePrintNum(orderIdForm, true);
                                }
                                break;
                            case 3:
                                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setOrderId(orderId));
                                    }

                                    @Override
                                    public void onClickCancel() {
                                    }
                                });
                                break;
                        }
                    }
                });
                // The popup is built once and reused on later clicks.
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (v.getId() == R.id.tv_delete) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setOrderId(orderId));
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else if (v.getId() == R.id.order_back_btn) {
            // A fresh order without a pre-round sale opens the goods picker in return mode.
            // Otherwise a popup is shown on the back button.
            if (!mPreRoundSale && !mIsEditor) {
                JumpToSelectGoods("", true);
            } else {
                new EditorPopWindow(getContext()).showUp(mOrderBackBtn);
            }
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.ll_remark) {
            jumpToRemark();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.order_select_delivery_method1) {
            //选择配送方式
            Fragment selectDeliFrag = new SelectDeliveryMethodFragment();
            Bundle args = new Bundle();
            if (mDeliveryEvent != null) {
                if (mCurrentCustomerItem != null) {
                    // The event carries the current customer id, so the delivery screen matches
                    // the chosen customer.
                    mDeliveryEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                args.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);

            }
            if (mCurrentCustomerItem != null) {
                args.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
                // The default send value comes from the customer when one is chosen, and otherwise
                // from the previous delivery event.
                args.putInt("csr_item", mCurrentCustomerItem.getDefaultSend());
            } else {
                if (mDeliveryEvent != null) {
                    args.putInt("csr_item", mDeliveryEvent.getDefaultSend());
                }
            }
            args.putInt("from_view", 7);
            selectDeliFrag.setArguments(args);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.order_new_order_frame1, selectDeliFrag, selectDeliFrag.getClass().getSimpleName());
            fragmentTransaction.show(selectDeliFrag);
            // Allowing state loss keeps a click after state save from throwing, though the
            // transaction may then be dropped.
            fragmentTransaction.commitAllowingStateLoss();

        } else if (v.getId() == R.id.order_select_saler1) {
            //选择业务员
            Fragment selectSalerFrag = new SelectSalerFragment();
            Bundle args = new Bundle();
            args.putInt("from_view", 7);
            selectSalerFrag.setArguments(args);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.order_new_order_frame1, selectSalerFrag, selectSalerFrag.getClass().getSimpleName());
            fragmentTransaction.show(selectSalerFrag);
            fragmentTransaction.commitAllowingStateLoss();

        } else if (v.getId() == R.id.order_select_date1) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    Date curDate = calendar.getTime();
                    // Any selection after the current moment is rejected, and the picker stays
                    // open for another try.
                    if (date.after(curDate)) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mCreateDate = dateTxt.getText().toString();
                        // Saves today's date, not the picked one, under "order_date".
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mCheckTimeTips = true;
                        mTimePickerView.dismiss();
                    }

                }
            });
        } else if (v.getId() == R.id.order_select_pic1) {
            // At most 9 images in total. The images already attached are subtracted, so 3
            // attached leaves room for 6. REQUEST_SELECT_IMAGES_CODE2 is the request code.
            Tools.initImagePicker(getActivity(), 9 - mImgBeanList.size(), REQUEST_SELECT_IMAGES_CODE2);
        } else if (v.getId() == R.id.tv_choose_cus) {
            // Marks that the user picked a customer explicitly.
            noSelect = false;
            toCustomerFragment();

        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao || v.getId() == R.id.rl_guadan) {
            data(v.getId());
        }

    }

    /**
     * 展示设置的默认结算方式
     */
    private void showDefaultPay() {
        // Sends one payment line using the default method. The order money keeps the sign of
        // allPrice, but every branch sets the line money to |allPrice|. For example, -120.5 gives
        // an order money of -120.5 and a line of 120.5. The caller ensures mShopPayDefaultListDTO
        // is not null.
        ShopPayShopNameDTO payDto
                = new ShopPayShopNameDTO();
        payDto.setMoney(allPrice);
        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
        SaleOrderShopPayDTO payDTO = new SaleOrderShopPayDTO();
        payDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        payDTO.setPayName(mShopPayDefaultListDTO.getPayName());
        if (mCurrentCustomerItem != null) {
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
                Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if (allPrice < 0.0) {
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        payDTO.setMoney(Math.abs(allPrice));
                    } else {
                        payDTO.setMoney(Math.abs(allPrice));
                    }
                } else {
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        payDTO.setMoney(allPrice);
                    } else {
                        payDTO.setMoney(allPrice);
                    }
                }
            } else {
                payDTO.setMoney(Math.abs(allPrice));
            }
        } else {
            payDTO.setMoney(Math.abs(allPrice));
        }
        saleOrderShopPayDTOS.add(payDTO);
        payDto.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
        payDto.setFrom_view(7);
        // Delivered over the event bus with from_view 7, so receivers can tell which screen posted
        // it.
        AppHolder.getEventBus().onNext(payDto);

    }

  /**
   * Checks run in order and the first failing one shows a message and returns without saving, so
   * later checks assume the earlier ones passed. Account type 1 skips every permission limit
   * below.
   */
  private void data(int t_id) {
    if (!Tools.checkPermission("允许开销售单")) return;

    if (mCurrentShopPay != null) {
      // Any rounding-off amount on a non-negative total needs the rounding permission, even before
      // the per-item limit is checked.
      if (mCurrentShopPay.getMljr() > 0 && allPrice >= 0) {
        boolean permission = Tools.checkPermissionNoTips("允许收银优惠抹零");
        if (!permission) {
          ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
          return;
        }
      }
    }


    List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> childs1 = KuaiShouAppHolder.getsChildPermissionlist();
    String Reduction = "";//优惠金额的子项权限数据
    double totalDistCountSG = 0;
    // The discount limit scales with the item count. For example, a value of "2" and 5 items gives
    // 2 * 5 = 10 yuan. Only the first matching permission entry is used.
    for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childs : childs1) {
      if (childs.getPermissionName().equals("允许收银优惠金额在[件数]元以内") && StringUtil.isNotEmpty(childs.getStringValue())) {
        totalDistCountSG = mSaleNum * Double.valueOf(childs.getStringValue());
        Reduction = Tools.get2Number(Double.valueOf(childs.getStringValue()));
        break;
      }
    }

    if (mRbYf.isChecked() && mCurrentShopPay != null && KuaiShouAppHolder.getAccountType() != 1) {
      if (allPrice >= 0) {
        // A configured limit that still works out to 0 (for example, with no items counted) blocks
        // any rounding-off amount.
        if (StringUtil.isNotEmpty(Reduction) && mCurrentShopPay.getMljr() > 0 && totalDistCountSG == 0) {
          ToastUtils.showShort("您不能添加优惠金额哦");
          return;
        }
        if (totalDistCountSG > 0 && mCurrentShopPay.getMljr() > totalDistCountSG) {
          ToastUtils.showLong("您填写的优惠金额超出权限范围，本单你仅可以修改" + Reduction + "*" + mSaleNum + "=" + totalDistCountSG + "元以内的优惠金额！");
          return;
        }
      }
    }

    if (KuaiShouAppHolder.getAccountType() != 1) {
      // The same per-item limit also caps the manual reduction amount, not only the rounding-off
      // on the payment.
      if (StringUtil.isNotEmpty(Reduction) && mDiscountPrice != 0) {
        if (totalDistCountSG == 0) {
          ToastUtils.showLong("减免金额超过您当前的优惠权限，请修改！");
          return;
        } else {
          if (mDiscountPrice != 0 && mDiscountPrice > totalDistCountSG) {
            ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置" + Tools.get2Number(Double.valueOf(Reduction)) + "*" + mSaleNum + "=" + totalDistCountSG + "元以内的减免金额！");
            return;
          }
        }
      }
    }

    if (mSelectGoodItemList.size() > 0) {
      String tips = "";
      double modify_price = 0;
      if (KuaiShouAppHolder.getAccountType() != 1) {
        List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> childs = KuaiShouAppHolder.getsChildPermissionlist();
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean child : childs) {
          // The allowed price cut is per item. With an old price of 100 and a limit of 10, any
          // price below 90 is listed. Items without an old price or an original price are not
          // checked.
          if (child.getPermissionName().equals("允许开单改单价可以改元以内") && StringUtil.isNotEmpty(child.getStringValue())) {
            tips = child.getStringValue();
            modify_price = Double.valueOf(child.getStringValue());
            break;
          }
        }
        if (StringUtil.isNotEmpty(tips)) {
          StringBuilder modifyGoodItemListPrice = new StringBuilder();
          for (SelectGoodItem item : mSelectGoodItemList) {
            if (StringUtil.isNotEmpty(item.getOldPrice()) && item.getOrgPrice() != null) {
              if (item.getOrgPrice() < Double.valueOf(item.getOldPrice()) - modify_price) {
                modifyGoodItemListPrice.append(item.getName());
                modifyGoodItemListPrice.append(",");
              }
            }
          }

          // The dialog only informs. Both buttons do nothing, and the save is always stopped here.
          if (StringUtil.isNotEmpty(modifyGoodItemListPrice.toString())) {
            modifyGoodItemListPrice.append("的价格超过你当前的价格权限，请返回修改");

            DialogUtil.getMessageDialog(getActivity(), "提示", modifyGoodItemListPrice.toString(), 0, "", "确定", true, new DialogUtil.OnClickListener() {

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


    String newDate = DateUtil.formatDate(new Date());

    if (t_id == R.id.rl_confirm) {
      // The date prompt appears once per confirm. Both answers set mCheckTimeTips and call data()
      // again, so the second pass skips the prompt instead of looping.
      if (!mCheckTimeTips && !mIsEditor)//修改订单，并且mIsEditor==true 所以选当前日期的时候不弹框
        if (!newDate.equals(dateTxt.getText().toString())) {
          // The current date is stored before the user answers, whichever date is then chosen.
          SPUtil.saveString("order_date", newDate);
          DialogUtil.getMessageDialog(getActivity(), "提示", "此单据销售时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), newDate, true, new DialogUtil.OnClickListener() {

            @Override
            public void onClickSure() {//选当前日期的时候mCheckTimeTips = true，不在弹框
              mCheckTimeTips = true;
              // Choosing today rewrites the shown date before the re-run, so the save uses it.
              // Cancelling keeps the picked date.
              dateTxt.setText(newDate);
              data(t_id);
            }

            @Override
            public void onClickCancel() {
              mCheckTimeTips = true;
              data(t_id);
            }
          });


          return;
        }

    }


    // Drafts and held orders need only some goods and a reduction not above the sale total. The
    // delivery, allocation and payment checks apply to the confirm button only.
    if (t_id == R.id.rl_caogao) {
      if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
        ToastUtils.showLong("请选择商品");
        return;
      }
      if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
        ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
        return;
      }
      if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
        DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
          @Override
          public void onClickSure() {
            comfirmData(t_id, 1);
          }

          @Override
          public void onClickCancel() {
            toCustomerFragment();
          }
        });
      } else {
        comfirmData(t_id, 1);
      }
    } else if (t_id == R.id.rl_guadan) {
      if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
        ToastUtils.showLong("请选择商品");
        return;
      }
      if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
        ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
        return;
      }
      comfirmData(t_id, 1);
    } else if (t_id == R.id.rl_confirm) {//进销未确认，这时候可以吧单据变成退货单跳转
      // With only returned goods, confirming is turned into copying them to a return order rather
      // than saving a sale.
      if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
        DialogUtil.getMessageDialog(getActivity(), "提示", "该单商品全部为退货，是否复制为退货单？", 0, new DialogUtil.OnClickListener() {
          @Override
          public void onClickCancel() {

          }

          @Override
          public void onClickSure() {
            ToCopyBackEvent cell = new ToCopyBackEvent();
            //-----客户的数据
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
              cell.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
            } else {
              cell.setCusJson("");
            }

            //收款状态 PayStatus: 0未选中 1未收 2已收
            if (mRbWf.isChecked()) {
              cell.setPayStatus(1);
              if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString()))// 欠款原因
                cell.setDereson(mDebtReasonTv.getText().toString());

            } else if (mRbYf.isChecked() && mCurrentShopPay != null) {
              cell.setPayStatus(2);
              cell.setPayJson(JsonUtil.toJson(mCurrentShopPay));
            } else {
              cell.setPayStatus(0);
            }
            cell.setOrderId(orderId);
            // A new map is passed, so later changes to mSelectGoodsBack do not alter the map held
            // by the event.
            cell.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
            AppHolder.getEventBus().onNext(cell);
            ((MainActivity) getActivity()).setOrderFragment(1);
            // Cleared before leaving, so the form is no longer marked as changed.
            hasChange = false;
            onBackPressed();
          }
        });
        return;
      }
      if (mSelectGoodItemList.size() == 0) {
        ToastUtils.showLong("请选择商品");
        return;
      }
      // The allocation choice is required only for new orders, not when editing.
      if (!mIsEditor && (rbSelect.isChecked() == false) && (rbUnselect.isChecked() == false)) {
        ToastUtils.showLong("请选择是否已配货");
        return;
      }


      // The stock-in choice is required only while its row is shown.
      if (mLlInView.getVisibility() == View.VISIBLE) {
        if ((mRbInSelect.isChecked() == false) && (mRbInUnselect.isChecked() == false)) {
          ToastUtils.showLong("请选择是否已入库");
          return;
        }
      }

      if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
        ToastUtils.showShort("请选择送货方式");
        return;
      }
      if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
        ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
        return;
      }

      // A missing flag is treated the same as "1", which requires a payment choice.
      if (StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) {
        if ((mRbYf.isChecked() == false) && (mRbWf.isChecked() == false) && (mRbHuiju.isChecked() == false)) {
          ToastUtils.showLong("请选择收银台");
          return;
        }
      }

      // Choosing "paid" also needs a selected payment entry, because the discount checks above
      // read its amount.
      if (mRbYf.isChecked() && mCurrentShopPay == null) {
        ToastUtils.showLong("请选择收款金额");
        return;
      }

      //对客户信息进行 一些判断
      if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
        DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
          @Override
          public void onClickSure() {
            comfirmData(t_id, 1);
          }

          @Override
          public void onClickCancel() {
            toCustomerFragment();
          }
        });
      } else {
        comfirmData(t_id, 1);
      }
    }
  }


  private void comfirmData(int id, int comfireStatus) {
    // The button id is kept so later handling knows which action started the save.
    touchId = id;
    // Only a non-empty number of a length other than 11 triggers the prompt. An empty phone saves
    // directly.
    if (!StringUtil.isEmpty(mEdtClientTel.getText().toString()) && mEdtClientTel.getText().toString().length() != 11) {
      DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
        @Override
        public void onClickCancel() {

        }

        @Override
        public void onClickSure() {
          saveData(id, null, comfireStatus);
        }
      });
    } else {
      saveData(id, null, comfireStatus);
    }
  }

  /**
   * 跳转到客户界面
   */
  private void toCustomerFragment() {

    // The customer list opens inside this fragment's own frame, and "from_view" 7 tells it where
    // it was opened from.
    CustomerManageFragment baseFragment = new CustomerManageFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("comm_data", 1);
    bundle.putInt("from_view", 7);
    baseFragment.setArguments(bundle);

    final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.add(R.id.order_new_order_frame1, baseFragment, baseFragment.getClass().getSimpleName());
    ft.show(baseFragment);
    // commitAllowingStateLoss lets the commit go ahead after the state has been saved. The added
    // fragment may then be lost if the state is restored.
    ft.commitAllowingStateLoss();
  }


  /**
   * 跳转到备注界面
   */
  private void jumpToRemark() {

    RemarkFragment baseFragment = new RemarkFragment();
    // A new bean is built on every call, carrying the remark text and images currently held by
    // this form.
    mRemarkBean = new RemarkBean();
    mRemarkBean.setFrom_view(7);
    mRemarkBean.setRemark(mEdtRemark.getText().toString());
    mRemarkBean.setImgList(mImgBeanList);
    Bundle b = new Bundle();
    b.putSerializable("comm_data", mRemarkBean);
    baseFragment.setArguments(b);

    final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.add(R.id.order_new_order_frame1, baseFragment, baseFragment.getClass().getSimpleName());
    ft.show(baseFragment);
    ft.commitAllowingStateLoss();
  }

  private void setChooseGoodsVH() {
    // The hint is hidden as soon as either the sale list or the return list has an item.
    if (mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) {
      mTvChooseGoodsLabel.setVisibility(View.GONE);

    } else {
      mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
    }

  }


    /**
     * 重置商品数据
     */
    private void clearGoodsData() {
        // Resets only goods, payment choice and images; the customer, seller, date and remark
        // stay, and mSelectGoodsOwe is left as is. clearData resets all of these.
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);

        // Selected arrow with "全部折叠" goes with both lists shown and the summary row hidden, the
        // expanded state.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_t_num_label.setText("退：0");
        mTv_x_num_label.setText("销：0");
        mTvXKnum.setText("");
        mTvTKnum.setText("");
        mTv_x_num.setText("");
        mTv_t_num.setText("");

        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);

        mCurrentShopPay = null;

        // Lists and maps are cleared in place rather than replaced, so anything holding these same
        // instances sees them empty. mImgBeanList and mImagePaths have no initial value and may be
        // null here.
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
        // Adapters are refreshed after their data is cleared, then updateAll recomputes the totals
        // from the now-empty selections.
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        updateAll();
    }

    /**
     * Full reset of the order form to a new empty order: customer, seller, payment, goods, prices,
     * images and scroll position.
     */
    private void clearData() {
        noSelect = true;
        hasChangeAddress = false;
        mAddCustomerSaleOrderDTO = null;
        setAppOrderNo();
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        // While editing, the visibility of mLlHuiju is left unchanged; only a new order shows it
        // again.
        if (!mIsEditor) {
            mLlHuiju.setVisibility(View.VISIBLE);
        }
        // Restores the default payment labels and hints.
        mRbWf.setText("未付");
        mRbYf.setText("已付");
        mDebtReasonTv.setHint("未付原因（非必填）");
        tvPaymentHint.setText("还没收款，别忘了收款喔...");
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_t_num_label.setText("退：0");
        mTv_x_num_label.setText("销：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("");

        mCateId = "";
        mLastCus = null;
        mExtraEvent = null;

        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);

        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);

        mRemarkBean = null;
        isChange = false;
        mFromDetail = false;


        allPrice = 0.0;

        mSaleNum = 0;

        // mCurrentSale is nulled here and may be set again below from the logged-in user's info.
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        mDeliveryEvent = null;

        //配货状态
        setPeiStatus();
        //日期
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        if (mSelectGoodItemListBack != null) {
            mSelectGoodItemListBack.clear();
        }
        if (mSelectGoodsBack != null) {
            mSelectGoodsBack.clear();
        }
        // mSelectGoodsOwe is cleared only here, not in clearGoodsData.
        if (mSelectGoodsOwe != null) {
            mSelectGoodsOwe.clear();
        }
        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        if (mImagePaths != null) {
            mImagePaths.clear();
        }

        mSalePrice = 0;
        mDiscountPrice = 0;

        // The discount/extra block and both of its fields start hidden on a new order.
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);

        mTvCsrCate.setText("");
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("￥0.00");
        // Text colour goes back to black along with the amount, so any colour set earlier does not
        // carry into the next order.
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

        //重置销售
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }
        saleTxt.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));

        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            // Payment rows are emptied in place and the adapter leaves the return (退) mode.
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        // hasChange is cleared only after every view and field has been reset.
        hasChange = false;
        // Brings the form back to the top for the next order.
        mNstOrder.scrollTo(0, 0);

    }


    /**
     * Builds mAddCustomerSaleOrderDTO from the form and sends it to the presenter or to online
     * collection. btnId selects the sale status, and newName is passed through unchanged.
     */
    private void saveData(int btnId,Integer newName,int draftType) {
        //商品数据
        List<AddSaleOrderClothingDTO> addSaleOrderClothingDTOList = new ArrayList<>();
        // Sale lines are numbered from 1 across all items: two SKUs then three SKUs give 1 to 5.
        int skuIndex = 1;
        boolean isPriceEffect = false;//是否存在价格小于等于0的商品
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            //skuList
            for (Sku sku : selectGoodItem.getSkuList()) {
                // SKUs with a count of 0 or less are never sent.
                if (sku.getCount() > 0) {
                    // A non-empty other_price overrides the SKU's own price.
                    AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                            .setSkuIndex(skuIndex++)
                            .setClothingId(selectGoodItem.getId())
                            .setSkuId(sku.getSkuId()).setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(selectGoodItem.getClothingNo());
                    // Packs multiply the quantity: 3 packs of 6 give qty 18, packNum 6 and
                    // totalPack 3. A pack size of 1 or less sends the count as qty with no pack
                    // fields.
                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum()).setPackNum(sku.getSelectPackNum()).setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    //打折或促销活动的原价字段
                    if(selectGoodItem.getOrgPrice() != null)
                        dto.setOrgPrice(selectGoodItem.getOrgPrice());
                    //原价字段
                    if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                        dto.setOldPrice(selectGoodItem.getOldPrice());
                    // This flag triggers the low-price confirmation before sending. Lines from the
                    // flat return list never set it.
                    if (dto.getPrice() <= 0) {
                        isPriceEffect = true;
                    }
                    //商品保存
                    addSaleOrderClothingDTOList.add(dto);
                }
            }
        }

        // 退货商品
        List<AddSaleOrderClothingDTO> addSaleOrderClothingDTOList2 = new ArrayList<>();
        List<AddReturnDTO> returnDTOList = new ArrayList<>();
        // When the field mSelectGoodsOwe is null or empty, returns go out as one flat list.
        // Otherwise they are grouped per original order.
        if (mSelectGoodsOwe ==null||mSelectGoodsOwe.size() <= 0){
            int skuIndex2 = 1;
            // Return numbering starts again at 1, separate from the sale lines.
            for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
                //skuList
                for (Sku sku : selectGoodItem.getSkuList()) {
                    if (sku.getCount() > 0) {
                        AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                                .setSkuIndex(skuIndex2++)
                                .setClothingId(selectGoodItem.getId())
                                .setSkuId(sku.getSkuId())
                                .setSizeId(sku.getSizeId())
                                .setColorId(sku.getColorId())
                                .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                                .setClothingNo(selectGoodItem.getClothingNo())
                                .setDefectiveStatus(mSelectGoodsBack.get(selectGoodItem.getId()).getDefectiveStatus());
                        if (sku.getSelectPackNum() > 1) {
                            dto.setQty(sku.getCount() * sku.getSelectPackNum()).setPackNum(sku.getSelectPackNum()).setTotalPack(sku.getCount());
                        } else {
                            dto.setQty(sku.getCount());
                        }
                        if(selectGoodItem.getOrgPrice() != null)
                            dto.setOrgPrice(selectGoodItem.getOrgPrice());
                        //原价字段
                        if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                            dto.setOldPrice(selectGoodItem.getOldPrice());
                        //商品保存
                        addSaleOrderClothingDTOList2.add(dto);
                    }
                }
            }
        } else {
            //按原订单分组的退货货品
            Map<String, Map<String, SelectGoodItem>> mSelectGoodsOwe = new LinkedHashMap<>();
            // This local map hides the field of the same name; the field only picks the branch.
            // Items are grouped by getOrderId(), and within a group they are keyed by item id, so
            // a later item with the same id replaces the earlier one. LinkedHashMap keeps
            // first-seen order.
            for (SelectGoodItem item : mSelectGoodItemListBack) {
                if (mSelectGoodsOwe.containsKey(item.getOrderId())){
                    mSelectGoodsOwe.get(item.getOrderId()).put(item.getId(), item);
                }else {
                    Map<String, SelectGoodItem> value = new LinkedHashMap<>();
                    value.put(item.getId(), item);
                    mSelectGoodsOwe.put(item.getOrderId(), value);
                }
            }
            for (Map.Entry<String, Map<String, SelectGoodItem>> stringMapEntry : mSelectGoodsOwe.entrySet()) {
                Map<String, SelectGoodItem> value = stringMapEntry.getValue();
                List<AddSaleOrderClothingDTO> addSaleOrderClothingDTOList21 = new ArrayList<>();
                // Numbering restarts at 1 for each original order.
                int skuIndex2 = 1;
                for (SelectGoodItem selectGoodItem : value.values()) {
                    //skuList
                    for (Sku sku : selectGoodItem.getSkuList()) {
                        if (sku.getCount() > 0) {
                            // In this grouped branch qty is the raw count; pack size is not
                            // applied.
                            AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create()
                                    .setSkuIndex(skuIndex2++)
                                    .setClothingId(selectGoodItem.getId())
                                    .setSkuId(sku.getSkuId())
                                    .setSizeId(sku.getSizeId())
                                    .setColorId(sku.getColorId())
                                    .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                                    .setQty(sku.getCount())
                                    .setClothingNo(selectGoodItem.getClothingNo());
                            if(selectGoodItem.getOrgPrice() != null)
                                dto.setOrgPrice(selectGoodItem.getOrgPrice());
                            //原价字段
                            if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice()))
                                dto.setOldPrice(selectGoodItem.getOldPrice());
                            if (dto.getPrice() <= 0) {
                                isPriceEffect = true;
                            }
                            addSaleOrderClothingDTOList21.add(dto);
                        }
                    }
                }
                // An original order whose SKUs all have zero count gets no AddReturnDTO.
                if (addSaleOrderClothingDTOList21.size() > 0) {
                    AddReturnDTO dto = new AddReturnDTO();
                    dto.setParentId(stringMapEntry.getKey());
                    dto.setReturnQtyDTOList(addSaleOrderClothingDTOList21);
                    returnDTOList.add(dto);
                }
            }

        }

        //支付方式数据
        List<SaleOrderPayDTO> payDTOList = new ArrayList<>();
        // Payment rows keep the adapter's order. Each row's money must be non-null for
        // doubleValue().
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO dto : mOrderPaymentAdapter.getData()) {
                SaleOrderPayDTO payDTO = SaleOrderPayDTO.create()
                        .setShopPayId(dto.getShopPayId()).setPayAmount(dto.getMoney().doubleValue())
                        .setPayName(dto.getPayName());
                payDTOList.add(payDTO);
            }
        }

        String saveDate = Tools.getDate(dateTxt.getText().toString());
        // With no customer or salesperson selected, their ids are sent as "". realAmount and
        // totalAmount both come from allPrice, the latter as text such as "120.0".
        mAddCustomerSaleOrderDTO = AddCustomerSaleOrderDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
                .setOrderDate(saveDate)
                .setClothingDTOList(addSaleOrderClothingDTOList)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0)
                .setPayDTOList(payDTOList)
                .setRealAmount(allPrice)
                .setTotalAmount("" + allPrice)
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))
                .setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setSendAdress(deliveryTxt.getText().toString().trim())
                .setNewName(newName);
        // Only draftType 0 sets comfireStatus; other values leave it unset.
        if (draftType == 0) {
            mAddCustomerSaleOrderDTO.setComfireStatus(0);
        }

        // Grouped returns are sent only while editing. In the grouped case without editing, the
        // flat list sent here is empty, because the flat loop never ran.
        if (mSelectGoodsOwe != null && mSelectGoodsOwe.size() >0 && mIsEditor) {
            //有退货商品，并且是编辑的情况
            mAddCustomerSaleOrderDTO.setReturnClothingDTOList(returnDTOList);
        } else {
            mAddCustomerSaleOrderDTO.setBackClothingDTOList(addSaleOrderClothingDTOList2);
        }
        // A debt reason is kept only for unpaid orders; otherwise an empty string is sent.
        if (mRbWf.isChecked()) {
            if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                mAddCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
            } else {
                mAddCustomerSaleOrderDTO.setDebtReason("");
            }
        } else {
            mAddCustomerSaleOrderDTO.setDebtReason("");
        }
        //标识 是否是默认物流
        if (mCurrentCustomerItem != null) {
            mAddCustomerSaleOrderDTO.setDefaultSend(mCurrentCustomerItem.getDefaultSend());
        } else {
            if (mDeliveryEvent != null) {
                mAddCustomerSaleOrderDTO.setDefaultSend(mDeliveryEvent.getDefaultSend());
            }
        }
        // checkIn is set only for new orders. A hidden check-in panel means 1. When editing, it is
        // left unset.
        if (mLlInView.getVisibility() == View.VISIBLE && !mIsEditor) {
            mAddCustomerSaleOrderDTO.setCheckIn(mRbInSelect.isChecked() ? 1 : 0);
        } else if (mLlInView.getVisibility() == View.GONE && !mIsEditor) {
            mAddCustomerSaleOrderDTO.setCheckIn(1);
        }
        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            mAddCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setPayRemark("");
        }
        mAddCustomerSaleOrderDTO.setPayOnline(mRbHuiju.isChecked() ? 1 : 0);
        mAddCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);
        // checkOut has three states: 1, 0, or null when neither radio is checked.
        if (rbSelect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(1);
        } else if (rbUnselect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(0);
        } else {
            mAddCustomerSaleOrderDTO.setCheckOut(null);
        }
        // An empty category label clears the stored mCateId itself, so no stale category id is
        // sent now or later.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            mAddCustomerSaleOrderDTO.setCategoryId(mCateId);
        }

        mAddCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked() ? 1 : 0);
        // All three address getters must be non-null for trim().
        if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean()!=null){
            mAddCustomerSaleOrderDTO.setAdressName(mDeliveryEvent.getSendAddressBean().getAdressName().trim())
                    .setAdressTel(mDeliveryEvent.getSendAddressBean().getAdressTel().trim())
                    .setAdressDetail(mDeliveryEvent.getSendAddressBean().getAdressDetail().trim());
        }
        // Confirm maps to 1, draft to 0 and 挂单 to 2; any other button leaves saleStatus unset.
        if (btnId == R.id.rl_confirm){
            mAddCustomerSaleOrderDTO.setSaleStatus(1);
        }else if (btnId == R.id.rl_caogao){
            mAddCustomerSaleOrderDTO.setSaleStatus(0);
        }else if (btnId == R.id.rl_guadan){
            mAddCustomerSaleOrderDTO.setSaleStatus(2);
        }
        // A sendType of 0 means none chosen, and nothing is sent.
        if(sendType!=0){
            mAddCustomerSaleOrderDTO.setSendType(""+sendType);
        }
        if (mExtraEvent != null){
            mAddCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
                    .setExtraName(mExtraEvent.getExtraName());
        }
        //商品图片
        List<SaleOrderImageDTO> saleOrderImageDTOList = new ArrayList<>();

        // mImgBeanList must be non-null here.
        int imgSize = mImgBeanList.size();
        // While images are still uploading, the user is asked first. Confirming sends the order
        // with the images already uploaded and skips the price check. Cancelling sends nothing.
        if (imgSize>0&&!mIsUploadFinish){//大于0张图片，并且没有传完
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "商品图片上传中，确定取消图片上传保存商品？",0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {//保存商品并取消图片上传
                    mIsUploadFinish = true;
                    for (ImgBean bean : mImgBeanList) {
                        if (bean.isUploading()) {
                            continue;
                        }
                        SaleOrderImageDTO dto = new SaleOrderImageDTO();
                        dto.setImageIndex(bean.getIndex());
                        dto.setOssBucket(StringUtil.isNotEmpty(bean.getOssBucket()) ? bean.getOssBucket() : bucketName);
                        dto.setOssKey(bean.getOssKey());
                        saleOrderImageDTOList.add(dto);
                    }
                    mAddCustomerSaleOrderDTO.setImageDTOS(saleOrderImageDTOList);
                    sendOrder(btnId);

                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {//所有图片传完之后

            for (int i = 0; i < imgSize; i++) {
                SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
                saleOrderImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
                // Images without their own bucket fall back to bucketName.
                if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                    saleOrderImageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
                }else{
                    saleOrderImageDTO.setOssBucket(bucketName);
                }

                saleOrderImageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
                saleOrderImageDTOList.add(saleOrderImageDTO);
            }
            mAddCustomerSaleOrderDTO.setImageDTOS(saleOrderImageDTOList);
            // "返回修改" cancels and nothing is sent; only "确定" continues.
            if (isPriceEffect) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续出售？",
                        0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        sendOrder(btnId);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                sendOrder(btnId);
            }
        }
    }

    /**
     * Sends the finished order. Branch priority: pre-round sale, then editor (updateOrder), then
     * from-detail (modifyOrder), else a new order. The editor path never goes to goToCaptureByPay.
     */
    private void sendOrder(int btnId) {
        if (mPreRoundSale) {
            mAddCustomerSaleOrderDTO.setPreOrderId(mPreOrderId);
            // A pre-round sale always sends an empty return quantity list.
            mAddCustomerSaleOrderDTO.setReturnQtyDTOList(new ArrayList<>());
            if(mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                goToCaptureByPay();
            }else
                mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
        } else if (mIsEditor) {
            mAddCustomerSaleOrderDTO.setParentId(parentId);
            mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
            // The order date read from the screen is replaced by mOrderDate only
            // when mCreateDate is empty.
            if (StringUtil.isEmpty(mCreateDate)) {
                mAddCustomerSaleOrderDTO.setOrderDate(mOrderDate);
            }
            mAddCustomerSaleOrderDTO.setOrderId(orderId);
            mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
        } else if (mFromDetail) {
            mAddCustomerSaleOrderDTO.setOrderId(orderId);
            if(mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                goToCaptureByPay();
            }else
                mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
        } else {
            if(mRbHuiju.isChecked() && btnId == R.id.rl_confirm){//回聚一码收款
                goToCaptureByPay();
            }else
                mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_IMAGES_CODE2) {
            if (resultCode == Activity.RESULT_OK) {
                mImagePaths = Matisse.obtainPathResult(data);
                if (mImagePaths == null) {
                    return;
                }
                // Upload is marked unfinished until it completes, and the token must arrive before
                // the file names can be built.
                mIsUploadFinish = false;
                mIAddSaleOrderPresenter.getToken();
            }
        }
    }

    private void uploadImgData(String uploadToken) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            // Index is the list size before adding, so new images number on from existing ones.
            imgBean.setIndex(mImgBeanList.size());
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            // Adding the loop index keeps names distinct when several images share the same
            // millisecond.
            String calendarForString = System.currentTimeMillis() + "" + i + Tools.getFileName(mImagePaths.get(i));
            String new_name = uploadToken + calendarForString;
            fileNameList.add(new_name);
            imgBean.setOssKey(new_name);
            mImgBeanList.add(imgBean);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    @Override
    public boolean onBackPressed() {
        isChange = false;
        // An open time picker takes the back press before any exit check.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        if (hasChange) {
            // The unsaved-changes dialog appears only when no child fragment is on top; otherwise
            // back falls through to the default handling.
            if (getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(),
                        "信息有修改，是否退出不保存？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                            @Override
                            public void onClick1() {
                                // hasChange is cleared before calling onBackPressed again, so the
                                // second pass skips the dialog and leaves.
                                NewOrderFragment2.this.hasChange = false;
                                NewOrderFragment2.this.onBackPressed();

                            }

                            @Override
                            public void onClick2() {

                            }

                            @Override
                            public void onClick3() {
                                // Saving goes through the same path as the confirm button.
                                NewOrderFragment2.this.data(R.id.rl_confirm);

                            }
                        });
                return true;
            }

        }
        return super.onBackPressed();
    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        // The selected customer is dropped on every new result, and the list view is shown only
        // when the result has entries.
        mCurrentCustomerItem = null;

        if (pageInfo != null && pageInfo.getList() != null && pageInfo.getList().size() > 0) {
            mList = pageInfo.getList();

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
        // Keep the previous totals so a change can be detected after they are recomputed.
        int oldNum = allNum;
        double oldPrice = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0.0;
        int xkNum = mSelectGoodItemList.size();
        int tkNum = mSelectGoodItemListBack.size();
        if (View.VISIBLE == mTvExtraPrice.getVisibility() || View.VISIBLE == mTvDiscountPrice.getVisibility())
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        else
            mLlDiscountExtra.setVisibility(View.GONE);
        boolean hasBoxSale = false; // 是否有按包销售
        int bGoodNum = 0;//按包出货的 条数
        int dGoodNum = 0;//单个出货的 条数

        for (SelectGoodItem bean : mSelectGoodItemList) {

            List<Sku> currentSkuList = bean.getSkuList();
            for (Sku sub : currentSkuList) {
                //按包出货的值
                if (sub.getSelectPackNum() > 1) {
                    hasBoxSale = true; // 按包出货
                    // A pack line counts its pieces as count times pack size, while bGoodNum
                    // counts packs; for example, count 3 with pack size 6 at price 2.0 adds 18 to
                    // allNum, 3 to bGoodNum and 36.0 to allPrice.
                    allNum = allNum + (sub.getCount() * sub.getSelectPackNum());
                    bGoodNum = bGoodNum + sub.getCount();
                    // A non-empty other_price replaces the sku price for this line.
                    if (StringUtil.isNotEmpty(sub.getOther_price()))
                        allPrice += StringUtil.doubleValueOf(sub.getOther_price()) * sub.getCount() * sub.getSelectPackNum();
                    else
                        allPrice += sub.getPrice() * sub.getCount() * sub.getSelectPackNum();
                } else {
                    allNum = allNum + (sub.getCount());
                    dGoodNum = dGoodNum + sub.getCount();
                    if (StringUtil.isNotEmpty(sub.getOther_price()))
                        allPrice += StringUtil.doubleValueOf(sub.getOther_price()) * sub.getCount();
                    else
                        allPrice += sub.getPrice() * sub.getCount();

                }
            }
        }
        mSalePrice = allPrice;
        // With no return items, parentId is cleared.
        if (mSelectGoodItemListBack.size() == 0)
            parentId = "";
        int dGoodNum1 = 0;//退货的总件数
        double allPrice1 = 0;
        for (SelectGoodItem bean : mSelectGoodItemListBack) {
            List<Sku> currentSkuList = bean.getSkuList();
            for (Sku sub : currentSkuList) {
                //按包出货的值
                if (sub.getSelectPackNum() > 1) {
                    hasBoxSale = true;
                    // Returned packs and single pieces are subtracted from bGoodNum and dGoodNum,
                    // so either can go negative when returns outweigh sales of that kind.
                    bGoodNum = bGoodNum - sub.getCount();

                    dGoodNum1 = dGoodNum1 + sub.getCount() * sub.getSelectPackNum();
                    if (StringUtil.isNotEmpty(sub.getOther_price()))
                        allPrice1 += StringUtil.doubleValueOf(sub.getOther_price()) * sub.getCount() * sub.getSelectPackNum();
                    else
                        allPrice1 += sub.getPrice() * sub.getCount() * sub.getSelectPackNum();
                } else {
                    dGoodNum = dGoodNum - sub.getCount();//dGoodNum 单个出货的数量，所以在单个出货的大环境下面，直接减退的值就好
                    dGoodNum1 = dGoodNum1 + sub.getCount();
                    if (StringUtil.isNotEmpty(sub.getOther_price()))
                        allPrice1 += StringUtil.doubleValueOf(sub.getOther_price()) * sub.getCount();
                    else
                        allPrice1 += sub.getPrice() * sub.getCount();
                }
            }
        }


        mSaleNum = allNum;
        if (mSaleNum <= 0 && dGoodNum1 <= 0) {

            mRlGoodsSum.setVisibility(View.GONE);
        } else {

            mRlGoodsSum.setVisibility(View.VISIBLE);
        }


        mTvXKnum.setText(xkNum > 0 ? "(" + xkNum + "款)" : "");
        mTvTKnum.setText(tkNum > 0 ? "(" + tkNum + "款)" : "");
        // A positive return total is shown negated, so the return line reads as money going back.
        if (allPrice1 > 0) {
            mTv_t_num_label.setText("退：" + dGoodNum1);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1.0 * allPrice1)));
        } else {
            mTv_t_num_label.setText("退：" + dGoodNum1);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice1)));
        }

        mTv_x_num_label.setText("销：" + allNum);
        mTv_x_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));

        // From here allNum and allPrice are net totals: sales minus returns, plus the extra
        // amount, minus the discount. They are the values compared on the next call.
        allNum = allNum - dGoodNum1;
        allPrice = allPrice - allPrice1;

        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();
        }
        allPrice -= mDiscountPrice;

        if (hasBoxSale && bGoodNum != 0) {//有按包销售, 并且除去退货后还不等0的时候
            if (dGoodNum > 0)
                mTvBNum.setText("(" + bGoodNum + "包+" + dGoodNum + ")");
            else if (dGoodNum < 0)
                mTvBNum.setText("(" + bGoodNum + "包" + dGoodNum + ")");
            else
                mTvBNum.setText("(" + bGoodNum + "包)");

        } else {
            mTvBNum.setText("");
        }

        mTvAllNum.setText("" + allNum);
        // Rounding happens before the comparison below, so a change that rounds to the same amount
        // keeps the current payment.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        // The return-to-stock switch appears only when the setting is "0", there are return items
        // and the order is not being edited.
        if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
            if (!mIsEditor && mLlInView.getVisibility() == View.GONE)
                mLlInView.setVisibility(View.VISIBLE);
        } else mLlInView.setVisibility(View.GONE);

        // A negative net total means money is refunded: the 汇聚 option is unchecked and hidden, and
        // the labels switch to refund wording.
        if (allPrice < 0) {
            mRbHuiju.setChecked(false);
            mLlHuiju.setVisibility(View.GONE);
            mRbWf.setText("未退钱");
            mRbYf.setText("已退钱");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            if (!mIsEditor)
                mLlHuiju.setVisibility(View.VISIBLE);
            mRbWf.setText("未付");
            mRbYf.setText("已付");
            mDebtReasonTv.setHint("未付原因（非必填）");
            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        // 按总金额正负刷新收银列表的退款状态
        if (null != footView) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        } else if (null != mOrderPaymentAdapter) {
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();

        // The payment is cleared only when the net count or price really changed, the order is not
        // being edited and a payment exists. isNetData skips the clearing for one call only,
        // because it is reset at the end.
        if (!isNetData && !mIsEditor && (allNum != oldNum || allPrice != oldPrice) && null != mCurrentShopPay) {// 商品总数或者价格发生改变时，清空收银进度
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
            mDebtReasonTv.setText("");
            tv_mark.setText("");
            ToastUtils.showLong("金额有变动，收银情况已被清空，请重新收银");
        }
        isNetData = false;
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO mSaleOrderClothingDTO, boolean isAllSku, boolean isBackOrdered, boolean isCapture) {
        // 判断是否已经选择了该商品, 如果选择了，直接拉起修改页
        if (isBackOrdered) {
            if (isAllSku && mSelectGoodsBack != null && mSelectGoodsBack.containsKey(mSaleOrderClothingDTO.getClothingId())) {
                mSaleOrderClothingDTO = mSelectGoodsBack.get(mSaleOrderClothingDTO.getClothingId());
            }
        } else if (isAllSku && mSelectGoods != null && mSelectGoods.containsKey(mSaleOrderClothingDTO.getClothingId())) {

            // 扫码进来还不一样, 直接加入列表
            if (mSaleOrderClothingDTO.getObjectType() == 2) {
                boolean skuSuccess = false;
                // Starts at -1 and is raised at the top of each pass, so it equals the list
                // position of the current item. notifyItemChanged relies on the adapter rows
                // following mSelectGoodItemList order.
                int index = -1;
                String colorName = "";
                String sizeName = "";
                for (SelectGoodItem item : mSelectGoodItemList) {
                    index++;
                    if (item.getId().equals(mSaleOrderClothingDTO.getClothingId())) {
                        // 判断是不是选过
                        List<Sku> mSkuList = item.getSkuList();
                        for (Sku sku : mSkuList) {
                            if (sku.getSkuId().equals(mSaleOrderClothingDTO.getSkuId())) {
                                sku.setCount(sku.getCount() + 1);
                                colorName = sku.getColorName();
                                sizeName = sku.getSizeName();

                                skuSuccess = true;
                                // Passes false for back-ordered, so this only syncs mSelectGoods,
                                // and only when the item's orderId is empty.
                                updateOtherPrice(sku.getSkuId(), item.getId(), sku.getOther_price(), sku, false, item.getOrderId());
                                changeXj(item);
                                this.mOrderSelectGoodAdapter.notifyItemChanged(index);
                                updateAll();
                                break;
                            }
                        }

                        // 如果没有选中过，那么直接向该条目添加一个sku
                        if (!skuSuccess) {
                            // The new SKU takes price and other_price from the item's first SKU.
                            // With an empty SKU list nothing is added, but the tip below is still
                            // sent with an empty colour and size.
                            if (mSkuList.size() > 0) {
                                Sku sku = mSkuList.get(0);
                                String skuId = mSaleOrderClothingDTO.getSkuId();
                                String colorId = mSaleOrderClothingDTO.getColorId();
                                String colorName1 = mSaleOrderClothingDTO.getColorName();
                                String sizeId = mSaleOrderClothingDTO.getSizeId();
                                String sizeName1 = mSaleOrderClothingDTO.getSizeName();
                                Double price = sku.getPrice();
                                String other_price = sku.getOther_price();

                                Sku target = new Sku();
                                target.setCount(1).setSkuId(skuId).setSelect(true).setSelectNum(1)
                                        .setColorId(colorId).setColorName(colorName1)
                                        .setSizeId(sizeId).setSizeName(sizeName1)
                                        .setOther_price(other_price).setPrice(price);

                                // The new SKU inherits the item's pack number.
                                target.setSelectPackNum(item.getSelectPackNum());

                                colorName = mSaleOrderClothingDTO.getColorName();
                                sizeName = mSaleOrderClothingDTO.getSizeName();
                                mSkuList.add(target);

                                // Safe lookup: containsKey for this clothing id was checked on
                                // entry to this branch.
                                mSelectGoods.get(mSaleOrderClothingDTO.getClothingId()).setSelectNum(mSelectGoods.get(mSaleOrderClothingDTO.getClothingId()).getSelectNum() + 1);

                                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = mSelectGoods.get(mSaleOrderClothingDTO.getClothingId()).getClothingInfoDTOS();

                                // Mirror the new SKU into this clothing's colour and size lists
                                // before calling updateOtherPrice, which finds the size entry by
                                // skuId; without it, the selection counts for the new SKU are
                                // never synced.
                                boolean colorSuccess = false;
                                for (SaleOrderClothingInfoDTO ccc : clothingInfoDTOS) {
                                    if (ccc.getColorId().equals(target.getColorId())) {
                                        boolean sizeSuccess = false;
                                        List<ClothingChooseSizeDTO> sss = ccc.getSizeList();
                                        for (ClothingChooseSizeDTO sdto : sss) {
                                            if (sdto.getSizeId().equals(target.getSizeId())) {
                                                sizeSuccess = true;
                                                break;
                                            }
                                        }

                                        if (!sizeSuccess) {
                                            ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                            clothingChooseSizeDTO.setSkuId(target.getSkuId());
                                            clothingChooseSizeDTO.setSizeName(target.getSizeName());
                                            clothingChooseSizeDTO.setSizeId(target.getSizeId());
                                            ccc.getSizeList().add(clothingChooseSizeDTO);
                                        }

                                        colorSuccess = true;
                                        break;
                                    }
                                }

                                if (!colorSuccess) {
                                    SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = new SaleOrderClothingInfoDTO();
                                    saleOrderClothingInfoDTO.setColorName(target.getColorName());
                                    saleOrderClothingInfoDTO.setSelect(true);
                                    saleOrderClothingInfoDTO.setColorId(target.getColorId());

                                    List<ClothingChooseSizeDTO> sss = new ArrayList<>();
                                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                    clothingChooseSizeDTO.setSkuId(target.getSkuId());
                                    clothingChooseSizeDTO.setSizeName(target.getSizeName());
                                    clothingChooseSizeDTO.setSizeId(target.getSizeId());
                                    sss.add(clothingChooseSizeDTO);
                                    saleOrderClothingInfoDTO.setSizeList(sss);
                                    clothingInfoDTOS.add(saleOrderClothingInfoDTO);
                                }

                                // Must come after the size entry is inserted above, so the lookup
                                // by skuId finds it.
                                updateOtherPrice(skuId, item.getId(), other_price, target, false, item.getOrderId());
                                changeXj(item);
                                this.mOrderSelectGoodAdapter.notifyItemChanged(index);
                                updateAll();
                            }

                        }
                        // Only the first list entry with this clothing id is updated. If none
                        // matches, nothing changes, but the tip is still sent.
                        break;
                    }
                }

                if (!isCapture) {
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + mSaleOrderClothingDTO.getClothingNo() + "，" + mSaleOrderClothingDTO.getClothingName() + "]"
                            + colorName + "-" + sizeName + "成功添加一件"));
                } else {
                    // In capture mode, ask for reloading before the same success tip is sent.
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + mSaleOrderClothingDTO.getClothingNo() + "，" + mSaleOrderClothingDTO.getClothingName() + "]"
                            + colorName + "-" + sizeName + "成功添加一件"));
                }
                // An added scan never opens the edit page.
                return;
            }

            // Reuse the stored selection so the edit page opens with what was already chosen.
            mSaleOrderClothingDTO = mSelectGoods.get(mSaleOrderClothingDTO.getClothingId());
        } else if (isAllSku) {
            // A scanned SKU not yet selected: fetch the clothing with that SKU and return. The
            // flow continues in the presenter's callback. An empty customer id is sent when no
            // customer is chosen.
            if (mSaleOrderClothingDTO.getObjectType() == 2) {
                mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId)
                        .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                        .setClothingId(mSaleOrderClothingDTO.getClothingId()), Sku.create().setSkuId(
                        mSaleOrderClothingDTO.getSkuId()).setColorId(mSaleOrderClothingDTO.getColorId()).setColorName(mSaleOrderClothingDTO.getColorName())
                        .setSizeId(mSaleOrderClothingDTO.getSizeId()).setSizeName(mSaleOrderClothingDTO.getSizeName()), isCapture);
                return;
            }
        }

        // Close capture before opening the selection page.
        if (isCapture) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        ClothingInfoPageDTO info = new ClothingInfoPageDTO();
        info.setClothingId(mSaleOrderClothingDTO.getClothingId());
        info.setClothingNo(mSaleOrderClothingDTO.getClothingNo());
        info.setClothingName(mSaleOrderClothingDTO.getClothingName());
        info.setImageUrl(mSaleOrderClothingDTO.getImageUrl());

        // 新增按钮，添加商品
        jumpToSelectTypeFragment(info, mSaleOrderClothingDTO, isBackOrdered, isCapture);

    }

    /**
     * Subtotal uses other_price when it is non-empty, else price. Example: 2 at other_price "50"
     * plus 1 at price 60 gives 160 with num 3.
     */
    private void changeXj(SelectGoodItem item) {
        double xj = 0;
        int countAll = 0;
        for (Sku sku : item.getSkuList()) {
            countAll += sku.getCount();
            int count = sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price()))
                xj += StringUtil.doubleValueOf(sku.getOther_price()) * count;
            else
                xj += sku.getPrice() * count;
        }
        item.setAllPrice(xj);
        item.setNum(countAll);
    }

    @Override
    public void showStyleGoods(String id, boolean isBackOrdered) {
        // isAllSku is false, so the already-selected branches are skipped and the stored DTO goes
        // straight to the edit page. An unknown id passes null.
        getGoodsDataSuccess(isBackOrdered ? mSelectGoodsBack.get(id) : mSelectGoods.get(id), false, isBackOrdered, false);
    }

    @Override
    public void addDataSuccess(String orderId) {
        if (mFromDetail) {
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        }
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        if (mPreRoundSale)
            AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        // Taken from the form as submitted, ahead of clearData().
        mCheckPrint = mFromDetail;
        mIsHuiju = mRbHuiju.isChecked();
        clearData();
        jumpToDetailFragment(orderId);
    }

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        for (int i = 0, len = mImgBeanList.size(); i < len; i++) {
            // The default image entry is left as is; uploaded ones get their arrow and lose the
            // uploading state.
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
        // Per-image uploading flags are left unchanged on failure.
        mIsUploadFinish = false;
    }

    @Override
    public void updateOtherPrice(String skuId, String clothingId, String price, Sku sku, boolean isBackOrdered, String orderId) {
        // Back-ordered with an orderId uses that order's map in mSelectGoodsOwe and is synced
        // inline. The shared block below runs only when orderId is empty, so a non-back-ordered
        // call with an orderId changes nothing.
        Map<String, SaleOrderClothingDTO> mSelectGoodsView = new LinkedHashMap<>();
        if (isBackOrdered) {
            if (StringUtil.isNotEmpty(orderId)) {
                mSelectGoodsView = mSelectGoodsOwe.get(orderId);
                Map<String, SaleOrderClothingDTO> finalMSelectGoodsView = mSelectGoodsView;
                // Requires mSelectGoodsOwe to hold orderId and that map to hold clothingId; either
                // lookup returning null stops here with an exception.
                for (SaleOrderClothingInfoDTO dto : finalMSelectGoodsView.get(clothingId).getClothingInfoDTOS()) {
                    for (ClothingChooseSizeDTO sdto : dto.getSizeList()) {
                        if (skuId.equals(sdto.getSkuId())) {
                            sdto.setOther_price(price);
                            // Sync by difference: if the size entry holds 2 and the SKU count is
                            // now 5, many is 3. The clothing total and the colour count both rise
                            // by 3, and the size is set to 5, so each parent still equals the sum
                            // of its children.
                            int many = sku.getCount() - sdto.getSelectNum();
                            finalMSelectGoodsView.get(clothingId).setAllSelectNum(finalMSelectGoodsView.get(clothingId).getAllSelectNum() + many);
                            dto.setSelectNum(dto.getSelectNum() + many);
                            sdto.setSelectNum(sku.getCount());
                            break;
                        }
                    }
                }
            } else
                mSelectGoodsView = mSelectGoodsBack;
        } else
            mSelectGoodsView = mSelectGoods;

        if (StringUtil.isEmpty(orderId)) {
            Map<String, SaleOrderClothingDTO> finalMSelectGoodsView = mSelectGoodsView;
            for (SaleOrderClothingInfoDTO dto : finalMSelectGoodsView.get(clothingId).getClothingInfoDTOS()) {
                for (ClothingChooseSizeDTO sdto : dto.getSizeList()) {
                    if (skuId.equals(sdto.getSkuId())) {
                        sdto.setOther_price(price);
                        // Same sync by difference as the per-order branch, applied to the plain or
                        // back-ordered map.
                        int many = sku.getCount() - sdto.getSelectNum();
                        finalMSelectGoodsView.get(clothingId).setAllSelectNum(finalMSelectGoodsView.get(clothingId).getAllSelectNum() + many);
                        dto.setSelectNum(dto.getSelectNum() + many);
                        sdto.setSelectNum(sku.getCount());
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void deleteItem(Sku mSku, String id, boolean isTrue, boolean isBackOrdered, String orderId) {
        // isTrue drops the whole clothing entry instead of just zeroing one size. In the per-order
        // branch, an order map left empty is removed from mSelectGoodsOwe.
        Map<String, SaleOrderClothingDTO> mSelectGoodsView = new LinkedHashMap<>();
        if (isBackOrdered) {
            if (StringUtil.isNotEmpty(orderId)) {
                mSelectGoodsView = mSelectGoodsOwe.get(orderId);
                Map<String, SaleOrderClothingDTO> finalMSelectGoodsView = mSelectGoodsView;
                for (SaleOrderClothingInfoDTO dto : finalMSelectGoodsView.get(id).getClothingInfoDTOS()) {
                    for (ClothingChooseSizeDTO sdto : dto.getSizeList()) {
                        if (mSku.getSkuId().equals(sdto.getSkuId())) {
                            sdto.setSelectNum(0);
                            // Subtract the SKU's count from the colour and the clothing totals so
                            // they stay equal to the sum of their sizes.
                            dto.setSelectNum(dto.getSelectNum() - mSku.getCount());
                            finalMSelectGoodsView.get(id).setAllSelectNum(finalMSelectGoodsView.get(id).getAllSelectNum() - mSku.getCount());
                            if (isTrue) {
                                dto.setSelectNum(0);
                                dto.setSelect(false);
                                finalMSelectGoodsView.remove(id);
                                if (finalMSelectGoodsView.size() == 0) {
                                    mSelectGoodsOwe.remove(orderId);
                                }
                            }
                            break;
                        }
                    }
                }
            } else
                mSelectGoodsView = mSelectGoodsBack;
        } else
            mSelectGoodsView = mSelectGoods;

        // Null guards exist only on this path; the per-order path assumes both keys are present.
        if (StringUtil.isEmpty(orderId) && mSelectGoodsView.get(id) != null && mSelectGoodsView.get(id).getClothingInfoDTOS() != null) {
            Map<String, SaleOrderClothingDTO> finalMSelectGoodsView = mSelectGoodsView;
            for (SaleOrderClothingInfoDTO dto : finalMSelectGoodsView.get(id).getClothingInfoDTOS()) {
                for (ClothingChooseSizeDTO sdto : dto.getSizeList()) {
                    if (mSku.getSkuId().equals(sdto.getSkuId())) {
                        sdto.setSelectNum(0);
                        dto.setSelectNum(dto.getSelectNum() - mSku.getCount());
                        finalMSelectGoodsView.get(id).setAllSelectNum(finalMSelectGoodsView.get(id).getAllSelectNum() - mSku.getCount());
                        if (isTrue) {
                            dto.setSelectNum(0);
                            dto.setSelect(false);
                            finalMSelectGoodsView.remove(id);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public List<SelectGoodItem> getSelectData() {
        // Returns the live list, not a copy; changes made by callers show in this fragment.
        return mSelectGoodItemList;
    }

    private void getUnPay() {
        // Only a negative total switches to refund wording; zero counts as collecting.
        if (allPrice < 0.0) {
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
     * Resets the panel to the no-payment state. It empties the payment list, drops every footer,
     * clears the mark text and shows the payment hint in place of the list section.
     */
    private void getNOPay() {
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
     * 销售单的未付
     */
    private void xUnPay() {
        // Footers are cached and re-added on every call, so all are removed first. Each call then
        // adds them afresh in the order total, discount, remainder.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS1 = new ArrayList<>();
            double allShopMoney = 0;
            // Entries with a null amount are skipped in both the sum and the count below. Only
            // priced entries decide whether the total row appears.
            for (SaleOrderShopPayDTO shopPayDTO : saleOrderShopPayDTOS) {
                if (shopPayDTO.getMoney() != null) {
                    allShopMoney += shopPayDTO.getMoney();
                    saleOrderShopPayDTOS1.add(shopPayDTO);
                }
            }
            // The total row appears only with two or more priced entries. It shows the shop pay's
            // own getMoney(), not allShopMoney.
            if (saleOrderShopPayDTOS1.size() > 1) {
                // Each footer is inflated once and kept. Its text views are looked up only here,
                // so they must stay paired with their footer field.
                if (footView2==null){
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实收合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            // A zero or negative getMljr() adds no discount row, but the value is still subtracted
            // in the remainder below.
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1==null){
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                mTvUnpayName.setText("优惠金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            // The remainder footer is always added in this branch, so it is created even when
            // neither row above was shown.
            if (footView==null){
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }

            // The balance is applied only when the customer has a non-empty id. Otherwise the
            // no-customer formula below is used.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                // A type 2 balance counts toward payment. Example: total 100, paid 60, getMljr 10
                // and balance 20 give 10 "剩余未付". With balance 50 the result is -20, shown as 20
                // "剩余余额". An exact zero falls to "剩余余额".
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if ((allPrice - allShopMoney - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) > 0) {
                        tvUnpay.setText("￥" + Tools.getNumber((allPrice - allShopMoney - mCurrentShopPay.getMljr()) - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()))));
                        tvUnPayName.setText("剩余未付");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else {
                        tvUnpay.setText("￥" + Tools.getNumber((mCurrentShopPay.getMljr() + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allShopMoney) - (allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }else {
                    // Other types add the balance to what is owed. Example: total 100, balance 30,
                    // paid 60 and getMljr 10 give 60 "剩余未付". An exact zero shows as "剩余未付", the
                    // opposite of the type 2 branch.
                    if ((allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allShopMoney - mCurrentShopPay.getMljr()) < 0) {
                        tvUnPayName.setText("剩余余额");
                        tvUnpay.setText("￥" + Tools.getNumber(allShopMoney - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) - allPrice + mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnPayName.setText("剩余未付");
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allShopMoney - mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    }

                }

            } else {

                // Example: total 100, paid 110 and getMljr 0 give -10, shown as 10 "剩余余额".
                if ((allPrice - allShopMoney - mCurrentShopPay.getMljr()) < 0) {
                    tvUnPayName.setText("剩余余额");
                    tvUnpay.setText("￥" + Tools.getNumber(allShopMoney - allPrice + mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - allShopMoney - mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }


        } else {
            // No shop payment data. The list is emptied, and the footers removed above stay
            // removed unless mRbWf is checked.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // A remainder footer is shown only when mRbWf is checked; otherwise the payment hint
            // takes its place.
            if (mRbWf.isChecked()) {
                if (footView==null){
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }


                // Unlike the branch above, any non-null customer applies its balance here, even
                // without an id. Paid and discount are taken as zero.
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    // The change-pay link shows only if mRbYf is also checked.
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        if ((allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) > 0) {
                            tvUnpay.setText("￥" + Tools.getNumber((allPrice - 0) - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()))));
                            tvUnPayName.setText("剩余未付");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }else {
                            tvUnpay.setText("￥" + Tools.getNumber((0 + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) - allPrice));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }else {
                        if ((allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - 0) < 0) {
                            tvUnPayName.setText("剩余余额");
                            tvUnpay.setText("￥" + Tools.getNumber(0 - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) - allPrice));
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnPayName.setText("剩余未付");
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - 0));
                            mOrderPaymentAdapter.addFooterView(footView);
                        }


                    }

                } else {
                    // With no customer, the whole total is shown as unpaid.
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(allPrice.doubleValue())));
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
    /**
     * 退货未退
     */
    private void tUnPay() {
        // Same footer reset as xUnPay. Rows are added in the order total refunded, waived amount,
        // remainder.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS1 = new ArrayList<>();
            double allShopMoney = 0;
            for (SaleOrderShopPayDTO shopPayDTO : saleOrderShopPayDTOS) {
                if (shopPayDTO.getMoney() != null){
                    allShopMoney += shopPayDTO.getMoney();
                    saleOrderShopPayDTOS1.add(shopPayDTO);
                }
            }
            if (saleOrderShopPayDTOS1.size() > 1){
                if (footView2==null){
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            if (mCurrentShopPay.getMljr() >0){
                if (footView1==null){
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mTvUnpayName.setText("免退金额");
                mOrderPaymentAdapter.addFooterView(footView1);
            }

            if (footView==null){
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }

            // The customer balance applies here whenever a customer is set, with no id check,
            // unlike xUnPay.
            if (mCurrentCustomerItem != null) {
                // A type 2 balance adds to what is still held. Example: balance 20, total 100,
                // getMljr 10 and refunded 60 give 50 "剩余余额". With refunded 120 the result is 10
                // "剩余欠款". Equality shows 0 "剩余欠款".
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if ((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+Math.abs(allPrice)-mCurrentShopPay.getMljr()) >  allShopMoney) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() - allShopMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber( allShopMoney - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }else {
                    // Example for other types: refunded 60, balance 40, total 100 and getMljr 10
                    // compare 100 against 90, giving 10 "剩余欠款". Equality shows 0 "剩余余额".
                    if ((allShopMoney + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) > (Math.abs(allPrice) - mCurrentShopPay.getMljr())){
                        tvUnpay.setText("￥" + Tools.getNumber(allShopMoney + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) +mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else {
                        tvUnpay.setText("￥" + Tools.getNumber( Math.abs(allPrice)-mCurrentShopPay.getMljr()-StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allShopMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {

                // Example: total 100, getMljr 10 and refunded 60 give 30 "剩余余额".
                if ((Math.abs(allPrice) - mCurrentShopPay.getMljr())> allShopMoney) {
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)- mCurrentShopPay.getMljr() - allShopMoney));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(allShopMoney -Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }



            }




        } else {
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()) {
                if (footView==null){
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

                    // With no refund recorded, type 2 always shows a balance: the balance plus the
                    // absolute total, e.g. 20 + 100 = 120.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())) + Math.abs(allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else {
                        // Other types compare the balance with the absolute total alone. Balance
                        // 150 against 100 gives 50 "剩余欠款"; equal values show 0 "剩余余额".
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > Math.abs(allPrice)) {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice)));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()))));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }

                } else {
                    // With no customer, the full absolute total is shown as "剩余欠款".
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)));
                    tvUnPayName.setText("剩余欠款");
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

    /**
     * Fills the whole form from a loaded order. In edit mode (mIsEditor) the customer's status is
     * ignored and the stored balance is recalculated; otherwise the order is shown as loaded.
     */
    @Override
    public void getDetailSuccess(SaleOrderDetailDTO dto) {

        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        // The print payload is serialized here, before zero-quantity lines are filtered out, so it
        // still contains every line of the order.
        printFromData = new PrintFromData();
        printFromData.setData(JsonUtil.toJson(dto));
        printFromData.setId(dto.getOrderId());
        printFromData.setType(1);
        msgJson = JsonUtil.toJson(printFromData);
        //过滤为0
        if (dto.getClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = showDetailClothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> showLists = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (detailClothingDTO.getQty() > 0) {
                        showLists.add(detailClothingDTO);
                    }
                }
                showDetailClothingDTO.setDetailClothingDTOList(showLists);
            }
        }
        if (dto.getBackClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getBackClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = showDetailClothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> showLists = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (detailClothingDTO.getQty() > 0) {
                        showLists.add(detailClothingDTO);
                    }
                }
                showDetailClothingDTO.setDetailClothingDTOList(showLists);
            }
        }
        detailDTO = dto;
        //清除全部数据
        clearData();
        mFromDetail = true;
        showList = false;
        // Both dates are only taken when a last-modify date exists; otherwise the previous values
        // stay.
        if (StringUtil.isNotEmpty(dto.getLastModifyDate())) {
            mLastDate = dto.getLastModifyDate();
            mOrderDate = dto.getTempDate();
        }
        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            // A customer whose status is not 1 is rejected only when not editing. In that case
            // none of the customer fields below are filled.
            if (dto.getCsrCustomerStatus() != 1 && !mIsEditor) {//修改的时候不受状态影响
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setDefaultSend(dto.getDefaultSend());
                mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
                mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
                // Balance type 1 shows as debt (red) and type 2 as prepaid (orange). When editing,
                // orderBalance is subtracted for type 1 and added for type 2. A negative result
                // flips the type, and only the absolute value is kept. Example: debt 500 with
                // orderBalance 800 gives -300, so it is shown as prepaid 300. Prepaid 200 with
                // orderBalance -500 gives -300, so it is shown as debt 300.
                if (mIsEditor) {
                    double balance = dto.getAccountBalance();
                    if (dto.getAccountBalanceType() == 1) {
                        balance = dto.getAccountBalance() - dto.getOrderBalance();
                        if (balance < 0) {
                            mCurrentCustomerItem.setAccountBalanceType(2);
                            mCurrentCustomerItem.setAccountBalanceColor("#ffa500");
                            dto.setAccountBalanceType(2);
                            dto.setAccountBalanceColor("#ffa500");
                        }
                    } else if (dto.getAccountBalanceType() == 2) {
                        balance = dto.getAccountBalance() + dto.getOrderBalance();
                        if (balance < 0) {
                            mCurrentCustomerItem.setAccountBalanceType(1);
                            mCurrentCustomerItem.setAccountBalanceColor("#de4747");
                            dto.setAccountBalanceType(1);
                            dto.setAccountBalanceColor("#de4747");
                        }
                    }
                    mCurrentCustomerItem.setAccountBalance("" + Math.abs(balance));
                    dto.setAccountBalance(Math.abs(balance));
                } else {
                    // Outside edit mode the balance and its type are used as delivered.
                    mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance() + "");
                }

                if (StringUtil.isNotEmpty(dto.getCategoryId())) {
                    mLastCus.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCategoryName());
                    mCateId = dto.getCategoryId();
                    mTvCsrCate.setText(dto.getCategoryName());
                    // The clear icon is hidden once a customer id is set, so the chosen customer
                    // stays in place.
                    if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {//设置数据过后客户名称控件要隐藏
                        clearEditText.setClearIconVisible(false);
                    }
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(dto.getCsrCustomerName());
                if (mIsEditor) {//修改订单不能修改
                    mEdtClientName.setClearIconVisible(false);//编辑模式禁止修改客户信息
                }
                if (StringUtil.isNotEmpty(dto.getCsrCustomerTel())) {
                    mEdtClientTel.setText(dto.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // Any type other than 2, including 0, gets the debt label and red color.
                if (dto.getAccountBalanceType() == 2) {//预收 显示橙色
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                //查询用户信息之后显示结余金额
                if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                // This unformatted text is overwritten later in this method with the formatted
                // balance.
                mTvAccountBalance.setText("￥" + dto.getAccountBalance());
                // The owe row appears only for a positive balance. In edit mode the balance is
                // already absolute, so any nonzero value shows it.
                if (Double.valueOf(dto.getAccountBalance()) > 0) {//大于零才显示,欠款
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
//额外金额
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
        //减免
        if (dto.getDerateAmount() > 0) {
            mDiscountPrice = dto.getDerateAmount();
            mTvDiscountPrice.setText("￥" + Tools.get2Number(dto.getDerateAmount()) + "(减额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        // A detailed address wins over the plain send address. When both are empty, mDeliveryEvent
        // is not touched.
        if (StringUtil.isNotEmpty(dto.getAdressDetail())) {//有地址直接拼接成地址对象
            SendAddressBean bean = new SendAddressBean();
            bean.setAdressDetail(dto.getAdressDetail());
            bean.setAdressName(dto.getAdressName());
            bean.setAdressTel(dto.getAdressTel());
            mDeliveryEvent = new SelectDeliveryEvent(0, bean, 7);
            mDeliveryEvent.setCsrId(dto.getCsrCustomerId());
            mDeliveryEvent.setSendType(dto.getSendType());
        } else if (StringUtil.isNotEmpty(dto.getSendAdress())) {//有地址直接拼接成地址对象
            mDeliveryEvent = new SelectDeliveryEvent(0, dto.getSendAdress(), 1);
            mDeliveryEvent.setSendType(dto.getSendType());
        }
        sendType = dto.getSendType();
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(dto.getCustomerName());
        mCurrentSale.setCustomerId(dto.getCustomerId());
        mCurrentSale.setCustomerName(dto.getCustomerName());
        // Payments are copied into the current settlement. Its money is the sum of the pay
        // amounts, e.g. 300 + 200 gives 500. Having any payment selects the paid radio button.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            double realMoney = 0;
            for (SaleOrderPayDTO orderPayDTO : dto.getPayDTOList()) {
                SaleOrderShopPayDTO orderShopPayDTO = new SaleOrderShopPayDTO();
                orderShopPayDTO.setPayName(orderPayDTO.getPayName());
                orderShopPayDTO.setMoney(orderPayDTO.getPayAmount());
                orderShopPayDTO.setShopPayId(orderPayDTO.getShopPayId());
                realMoney += orderPayDTO.getPayAmount();
                saleOrderShopPayDTOS.add(orderShopPayDTO);
            }
            mCurrentShopPay.setMoney(realMoney);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                mCurrentShopPay.setMark(dto.getPayRemark());
            }
        }
        // Builds one SaleOrderClothingDTO per clothing. Its size lines are grouped by colorId,
        // keeping the order in which each color first appears. Example: [red S, blue S, red M]
        // gives groups [red S, red M] and [blue S].
        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getClothingDTOList()) {
            List<List<SaleOrderDetailClothingDTO>> mList = new ArrayList<>();//二维集合
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = showDetailClothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                List<SaleOrderDetailClothingDTO> infoDTOList = new ArrayList<>();
                // hasCheck marks lines already placed in a group. It is set on the dto's own
                // objects, so a second grouping pass over the same dto would produce no groups.
                if (!detailClothingDTO.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO dto1 : detailClothingDTOList) {
                        if (!dto1.isHasCheck() && detailClothingDTO.getColorId().equals(dto1.getColorId())) {
                            detailClothingDTO.setHasCheck(true);
                            dto1.setHasCheck(true);
                            infoDTOList.add(dto1);
                        }
                    }
                }
                if (infoDTOList.size() > 0) {
                    mList.add(infoDTOList);
                }
            }
            //商品都分组好
            SaleOrderClothingDTO orderClothingDTO = new SaleOrderClothingDTO();
            orderClothingDTO.setReplenishStatus(showDetailClothingDTO.getReplenishStatus());
            orderClothingDTO.setClothingId(showDetailClothingDTO.getClothingId());
            orderClothingDTO.setClothingNo(showDetailClothingDTO.getClothingNo());
            orderClothingDTO.setClothingName(showDetailClothingDTO.getClothingName());
            orderClothingDTO.setImageUrl(showDetailClothingDTO.getImageUrl());
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> infoDTOList : mList) {
                SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                int num = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : infoDTOList) {
                    infoDTO.setColorId(detailClothingDTO.getColorId());
                    infoDTO.setColorName(detailClothingDTO.getColorName());
                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                    sizeDTO.setSkuId(detailClothingDTO.getSkuId());
                    sizeDTO.setSizeName(detailClothingDTO.getSizeName());
                    sizeDTO.setSizeId(detailClothingDTO.getSizeId());
                    // Lines with packNum > 1 count totalPack. All other lines count qty.
                    if (detailClothingDTO.getPackNum() > 1) {
                        sizeDTO.setSelectNum(detailClothingDTO.getTotalPack());
                        sizeDTO.setAllocatedNum(detailClothingDTO.getTotalPack());
                        num += detailClothingDTO.getTotalPack();
                    } else {
                        sizeDTO.setSelectNum(detailClothingDTO.getQty());
                        sizeDTO.setAllocatedNum(detailClothingDTO.getQty());
                        num += detailClothingDTO.getQty();
                    }
                    sizeDTO.setOther_price(detailClothingDTO.getPrice() + "");
                    // Shipped and previously returned quantities are only carried over in edit
                    // mode.
                    if (mIsEditor) {
                        sizeDTO.setOutQty(detailClothingDTO.getOutQty());
                        sizeDTO.setParentReturnQty(detailClothingDTO.getParentReturnQty());
                    }
                    clothingChooseSizeDTOS.add(sizeDTO);
                    // The clothing price ends up as the last line's price. A positive orgPrice
                    // replaces it below.
                    orderClothingDTO.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
                    orderClothingDTO.setSelectPackNum(detailClothingDTO.getPackNum());
                    orderClothingDTO.setPackNum(detailClothingDTO.getPackNum());
                    // selectNum counts size lines, while allSelectNum counts pieces. Example: one
                    // color with 3+2 and another with 4 gives selectNum 3 and allSelectNum 9.
                    orderClothingDTO.setSelectNum(orderClothingDTO.getSelectNum() + 1);
                }
                infoDTO.setSelectNum(num);
                infoDTO.setSelect(true);
                infoDTO.setSizeList(clothingChooseSizeDTOS);
                orderClothingDTO.setAllSelectNum(orderClothingDTO.getAllSelectNum() + num);
                clothingInfoDTOS.add(infoDTO);
            }
            if (showDetailClothingDTO.getOrgPrice() != null && showDetailClothingDTO.getOrgPrice() > 0) {
                orderClothingDTO.setPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(showDetailClothingDTO.getOldPrice())) {
                orderClothingDTO.setOldPrice(showDetailClothingDTO.getOldPrice());
                // defaultPrice holds the price from before the last change.
                orderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOldPrice()));//记录最后一次修改之前的价格
            }
            orderClothingDTO.setClothingInfoDTOS(clothingInfoDTOS);
            // A repeated clothing id replaces the earlier entry.
            mSelectGoods.put(showDetailClothingDTO.getClothingId(), orderClothingDTO);
        }
        // The flattened list is appended to, not replaced.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        // Same grouping as for sold goods. Return lines also carry the defective status, and in
        // edit mode inQty goes into outQty.
        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getBackClothingDTOList() != null ? dto.getBackClothingDTOList() : new ArrayList<SaleOrderShowDetailClothingDTO>()) {
            List<List<SaleOrderDetailClothingDTO>> mList = new ArrayList<>();//二维集合
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = showDetailClothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                List<SaleOrderDetailClothingDTO> infoDTOList = new ArrayList<>();
                if (!detailClothingDTO.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO dto1 : detailClothingDTOList) {
                        if (!dto1.isHasCheck() && detailClothingDTO.getColorId().equals(dto1.getColorId())) {
                            detailClothingDTO.setHasCheck(true);
                            dto1.setHasCheck(true);
                            infoDTOList.add(dto1);
                        }
                    }
                }
                if (infoDTOList.size() > 0) {
                    mList.add(infoDTOList);
                }
            }
            //商品都分组好
            SaleOrderClothingDTO orderClothingDTO = new SaleOrderClothingDTO();
            orderClothingDTO.setReplenishStatus(showDetailClothingDTO.getReplenishStatus());
            orderClothingDTO.setClothingId(showDetailClothingDTO.getClothingId());
            orderClothingDTO.setClothingNo(showDetailClothingDTO.getClothingNo());
            orderClothingDTO.setClothingName(showDetailClothingDTO.getClothingName());
            orderClothingDTO.setImageUrl(showDetailClothingDTO.getImageUrl());
            orderClothingDTO.setDefectiveStatus(showDetailClothingDTO.getDefectiveStatus());//不良品的状态
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> infoDTOList : mList) {
                SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                int num = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : infoDTOList) {
                    infoDTO.setColorId(detailClothingDTO.getColorId());
                    infoDTO.setColorName(detailClothingDTO.getColorName());
                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                    sizeDTO.setSkuId(detailClothingDTO.getSkuId());
                    sizeDTO.setSizeName(detailClothingDTO.getSizeName());
                    sizeDTO.setSizeId(detailClothingDTO.getSizeId());
                    if (detailClothingDTO.getPackNum() > 1) {
                        sizeDTO.setSelectNum(detailClothingDTO.getTotalPack());
                        sizeDTO.setAllocatedNum(detailClothingDTO.getTotalPack());
                        num += detailClothingDTO.getTotalPack();
                    } else {
                        sizeDTO.setSelectNum(detailClothingDTO.getQty());
                        sizeDTO.setAllocatedNum(detailClothingDTO.getQty());
                        num += detailClothingDTO.getQty();
                    }
                    sizeDTO.setOther_price(detailClothingDTO.getPrice() + "");
                    if (mIsEditor) {
                        // For returns, the received quantity is what fills outQty.
                        sizeDTO.setOutQty(detailClothingDTO.getInQty());
                    }
                    clothingChooseSizeDTOS.add(sizeDTO);
                    orderClothingDTO.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
                    orderClothingDTO.setSelectPackNum(detailClothingDTO.getPackNum());
                    orderClothingDTO.setPackNum(detailClothingDTO.getPackNum());
                    orderClothingDTO.setSelectNum(orderClothingDTO.getSelectNum() + 1);
                }
                infoDTO.setSelectNum(num);
                infoDTO.setSelect(true);
                infoDTO.setSizeList(clothingChooseSizeDTOS);
                orderClothingDTO.setAllSelectNum(orderClothingDTO.getAllSelectNum() + num);
                clothingInfoDTOS.add(infoDTO);
            }
            if (showDetailClothingDTO.getOrgPrice() != null && showDetailClothingDTO.getOrgPrice() > 0) {
                orderClothingDTO.setPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(showDetailClothingDTO.getOldPrice())) {
                orderClothingDTO.setOldPrice(showDetailClothingDTO.getOldPrice());
                orderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOldPrice()));//记录最后一次修改之前的价格
            }
            orderClothingDTO.setClothingInfoDTOS(clothingInfoDTOS);
            mSelectGoodsBack.put(showDetailClothingDTO.getClothingId(), orderClothingDTO);
        }
        mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
        mBackOrderAdapter.notifyDataSetChanged();

        // The check-in row is shown only when not editing, the setting is "0", and at least one
        // return item exists.
        mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        if (!mIsEditor && StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin)) {
            if (mSelectGoodItemListBack.size() > 0) {
                mLlInView.setVisibility(View.VISIBLE);
            } else {
                mLlInView.setVisibility(View.GONE);
            }
        } else {
            mLlInView.setVisibility(View.GONE);
        }
        // The order date is shown as yyyy-MM-dd, falling back to today when missing.
        if (StringUtil.isNotEmpty(dto.getOrderDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(dto.getOrderDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        deliveryTxt.setText(dto.getSendAdress());
        mEdtRemark.setText(dto.getRemark());
        // The current total is shown without its sign.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(dto.getRealAmount()))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        // Builds the payment list shown on screen from the same pay entries as the settlement
        // above.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {//详情的结款方式集合
            List<SaleOrderPayDTO> shopPayDTOS = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> shopNameDTOS = new ArrayList<>();
            for (SaleOrderPayDTO orderPayDTO : shopPayDTOS) {
                SaleOrderShopPayDTO shopPayDTO = new SaleOrderShopPayDTO();
                shopPayDTO.setPayName(orderPayDTO.getPayName());
                shopPayDTO.setMoney(orderPayDTO.getPayAmount());
                shopPayDTO.setShopPayId((orderPayDTO.getShopPayId()));
                shopNameDTOS.add(shopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(shopNameDTOS);
            // The divider is hidden first and shown again only together with the pay remark row.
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
                fullLine.setVisibility(View.VISIBLE);//显示时，下滑线显示
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);//隐藏时，下滑先隐藏
            }
        } else {
            // With no payments, the unpaid option is selected when there is a debt reason or
            // notPay is 1.
            if (StringUtil.isNotEmpty(dto.getDebtReason()) || dto.getNotPay() == 1) {
                mFirstChoose = true;
                mRbWf.setChecked(true);
                mDebtReasonTv.setText(dto.getDebtReason());
            }

        }
        // Server images are appended to the existing image list. Each keeps its index and storage
        // key.
        if (dto.getImageDTOS() != null) {//获取到图片集合直接显示出来
            for (SaleOrderImageDTO imageDTO : dto.getImageDTOS()) {
                ImgBean bean = new ImgBean();
                bean.setIndex(imageDTO.getImageIndex());
                bean.setNetUrl(imageDTO.getImageUrl());
                bean.setShow_arrow(true);
                bean.setOssKey(imageDTO.getOssKey());
                bean.setOssBucket(imageDTO.getOssBucket());
                mImgBeanList.add(bean);
            }
            mImageAdapter.notifyDataSetChanged();
        }
        //监听客户手机号输入框
        mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                hasChange = true;
            }
        });
        hideWaitDialog();
        setChooseGoodsVH();
        // isNetData is set before setDetailData and updateAll run.
        isNetData = true;
        setDetailData(dto);
        updateAll();
    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(String order_Id, int type) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());

        // Type 2 is a held order (挂单): the draft menu is hidden and delete is shown. Any other
        // type is treated as a draft, and mSaleStatus is kept in step with the title.
        if (type == 2) {
            tvTitle.setText("销售单（挂单）");
            llCgMenu.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            mSaleStatus = 2;
        } else {
            tvTitle.setText("销售单（草稿）");
            llCgMenu.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            mSaleStatus = 0;
        }

        DialogUtil.getGdDialog(getActivity(), type == 2 ? "挂单成功" : "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                // Reloads the order just saved and switches to editing it. mFromDetail is set
                // first so the reloaded data is handled as an existing order.
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm mOrderIdForm = new OrderIdForm();
                mOrderIdForm.setOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(mOrderIdForm);
            }

            @Override
            public void onClick2() {
                // Clears this form, asks listeners to open a fresh order, then switches the main
                // screen's order tab before leaving.
                clearData();
                NewOrderBean bean = new NewOrderBean();
                bean.setType("toGoOnlyNewOrder");
                AppHolder.getEventBus().onNext(bean);
                ((MainActivity) getActivity()).setOrderFragment(1);
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                // Only a held order posts FinishGdEvent; a saved draft simply leaves.
                if (type == 2) {
                    AppHolder.getEventBus().onNext(new FinishGdEvent());
                }
                onBackPressed();
            }
        });
    }


    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        ToastUtils.showShort("删除成功");
        // Reset before leaving so the deleted order is no longer marked as modified.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getTokenSuccess(OssBucketBean data) {
        bucketName = data.getBucket();
        uploadImgData(data.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken()));
        new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).upload();
    }

    @Override
    public void getTokenFail() {
        // No upload is running when no token could be obtained.
        mIsUploadFinish = true;
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> dataList) {
        // With no price data, both lists are rebuilt through convert3. Otherwise convert2 merges
        // the returned prices into the sale and the return lines alike.
        if (dataList == null || dataList.size() <= 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert3(mSelectGoodsBack));
            mBackOrderAdapter.notifyDataSetChanged();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, dataList));
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert2(mSelectGoodsBack, dataList));
            mBackOrderAdapter.notifyDataSetChanged();
        }
        updateAll();
    }

    @Override
    public void changeEditPriceMode(boolean isEdit, View[] clickViews) {
        // While a price is being edited, touches on frameLayout are blocked except on clickViews;
        // passing null lifts the block.
        if (isEdit) {
            Tools.setNoTouch(frameLayout, clickViews, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void setWhenSamePrice(SelectGoodItem item, boolean isSame) {
        if (mSelectGoods != null) {
            // The item id is the key into mSelectGoods.
            SaleOrderClothingDTO bean = mSelectGoods.get(item.getId());
            if (isSame) {
                // The old price is recorded only once, the first time it is empty, so repeated
                // toggles keep the price from before the first change.
                if (StringUtil.isEmpty(bean.getOldPrice())) {
                    bean.setOldPrice("" + bean.getPrice());
                    item.setOldPrice("" + bean.getPrice());
                }
                bean.setPrice(item.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(bean.getOldPrice())) {
                    bean.setOldPrice("" + bean.getPrice());
                    item.setOldPrice("" + bean.getPrice());
                } else {
                    item.setOldPrice("" + bean.getOldPrice());
                }
            }
        }
    }

    @Override
    public void orderFail(String orderId, int type, String csrCustomerId, String csrCustomerName) {
        // HTML message saying the entered phone number already belongs to csrCustomerName.
        String content = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>" + "已被" + "<font color=\"#FE6026\">" + csrCustomerName + "</font>" + "使用，请认真核对电话是否正确，是否为同个客户？";
        // Type 1 offers three choices: go back, bill under the existing name, or bill under the
        // new name. Other types offer only going back or the new name.
        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(), content, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    if (mCurrentCustomerItem != null) {
                        // Billing under the old name adopts the existing customer's id and name
                        // before saving.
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
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", content, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickSure() {
                    saveData(touchId, 1, 1);
                }
            });
        }
    }

    @Override
    public void getShareSuccess(String url) {
        String logoUrl = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        // The shop image replaces the user logo only when the order has an OSS key.
        if (StringUtil.isNotEmpty(detailDTO.getOssKey())) {
            logoUrl = detailDTO.getShopImageUrl();
        }

        String shopName = detailDTO.getShopName();
        // Names over 10 characters are cut to 8 plus "..": a 12-character name becomes 8
        // characters followed by "..".
        if (shopName.length() > 10) {
            shopName = shopName.substring(0, 8) + "..";
        }
        String content = shopName + "\n" + allNum + "件  ￥" + Tools.getNumber(allPrice) + "\n" + detailDTO.getOrderDate();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        sp.setTitle(detailDTO.getCsrCustomerName() + "的订单分享");
        sp.setImageUrl(logoUrl);
        sp.setText(content);
        sp.setUrl(url);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.e("==============", throwable.getMessage()
                );
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wx.share(sp);
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> dataL) {

        List<String> cateList = new ArrayList<>();
        for (CustomerTypeBean bean : dataL) {
            cateList.add(bean.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(cateList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // Prices are offered for refresh only when the category actually changes. This
                // check must run before mCateId is overwritten below.
                if (!dataL.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }
                mCateId = dataL.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(cateList.get(options1));
            }
        });
        mOptionsPickerView.show();
    }

    private void changeGoodsPrice2() {
        // With no sale or return lines there is nothing to reprice, so no prompt is shown.
        if (mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) {
            // isChange stays true while the dialog is open; either button clears it.
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(),
                    "提示",
                    "客户等级有修改，是否刷新价格？",
                    0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {
                            isChange = false;
                        }

                        @Override
                        public void onClickSure() {
                            refreshPrice();
                            isChange = false;
                        }
                    });
        } else {
            isChange = false;
        }
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> dataL) {
        // An empty or null list opens no preview.
        if (dataL != null && dataL.size() > 0) {
            ArrayList<String> dataList = new ArrayList();
            for (ImageUrlDto bean : dataL) {
                dataList.add(bean.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), dataList);
        }
    }

    @Override
    public void getImageListData(String imageDatakey) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(imageDatakey));
    }

    @Override
    public void updateOrderSuccess(String key) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // Only one of the two refresh events is posted, depending on which screen opened this one.
        if (mFromSalesDetailFragment) {
            AppHolder.getEventBus().onNext(new RefreshFromSalesEvent());
        } else {
            AppHolder.getEventBus().onNext(new RefreshDetailEvent());
        }
        // Cleared so the saved order is no longer marked as modified when leaving.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void scroll() {
        View current = getActivity().getWindow().getDecorView().findFocus();
        // Nothing is scrolled when no view has focus.
        if (null != current) {
            int scrollHeight = current.getTop();
            mNstOrder.smoothScrollTo(0, scrollHeight);
        }
    }

    @Override
    public void noSetDefault(String msg) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "关闭", "去设置", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {
                toDefaultDept();
            }
        });
    }

    @Override
    public void getDefaultPaySuccess(ShopPayDefaultListDTO data) {
        this.mShopPayDefaultListDTO = data;

    }

    @Override
    public void getDefaultPayFail() {
        // Null means no default payment is available.
        mShopPayDefaultListDTO = null;
    }

    /**
     * 获取价格补差列表成功
     */
    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem customerItem) {
        if (mSelectGoodItemList != null && data != null) {
            // Lines are matched by clothing id, and only the first matching replenish entry is
            // applied. The status is written to both the DTO map and the display item.
            for (SelectGoodItem mSelectGoodItem : mSelectGoodItemList) {
                for (ClothingReplenishDTO mClothingReplenishDTO : data) {
                    if (mSelectGoodItem.getId().equals(mClothingReplenishDTO.getClothingId())) {
                        if (mSelectGoods.containsKey(mClothingReplenishDTO.getClothingId())) {
                            mSelectGoods.get(mClothingReplenishDTO.getClothingId()).setReplenishStatus(mClothingReplenishDTO.getReplenishStatus());
                        }
                        mSelectGoodItem.setReplenishStatus(mClothingReplenishDTO.getReplenishStatus());
                        break;
                    }
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        // Customer data is applied whether or not the replenish list loads, so both callbacks end
        // in setCusData.
        setCusData(customerItem);
    }

    /**
     * 获取价格补差失败
     */
    @Override
    public void getReplenishListFail(CustomerItem customerItem) {
        setCusData(customerItem);
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO groupBean, Sku skuBean) {
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = groupBean.getClothingInfoDTOS();
        groupBean.setSelectPackNum(groupBean.getPackNum());
        for (SaleOrderClothingInfoDTO dto : clothingInfoDTOS) {
            if (dto.getColorId().equals(skuBean.getColorId())) {
                for (ClothingChooseSizeDTO dto2 : dto.getSizeList()) {
                    if (dto2.getSizeId().equals(skuBean.getSizeId())) {
                        dto2.setSelectNum(1);
                        dto.setSelectNum(1);
                        dto.setChoiceNum(1);
                        groupBean.setAllSelectNum(1);
                        groupBean.setSelectNum(1);
                        groupBean.setOldPrice(groupBean.getDefaultPrice() + "");

                        // Keyed by clothing id, so this replaces any earlier entry for the same
                        // clothing.
                        mSelectGoods.put(groupBean.getClothingId(), groupBean);
                        SelectGoodItem item = SelectGoodItem.create().setClothingNo(groupBean.getClothingNo())
                                .setId(groupBean.getClothingId()).setName(groupBean.getClothingName())
                                .setPicUrl(groupBean.getImageUrl()).
                                        setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(groupBean.getReplenishStatus());
                        item.setSelectPackNum(groupBean.getPackNum());
                        // orgPrice stays null when the current price is missing or equals
                        // oldPrice. For example, oldPrice "120" with price 100 gives orgPrice 100,
                        // while price 120 gives null.
                        if (StringUtil.isNotEmpty(groupBean.getOldPrice())) {
                            item.setOldPrice(groupBean.getOldPrice());
                            if (groupBean.getPrice() == null) {
                                item.setOrgPrice(null);
                            } else {
                                double price = groupBean.getPrice().doubleValue();
                                if (price == StringUtil.doubleValueOf(groupBean.getOldPrice()).doubleValue()) {
                                    item.setOrgPrice(null);
                                } else {
                                    item.setOrgPrice(price);
                                }
                            }

                        }
                        List<Sku> itemlist = new ArrayList<>();
                        double totalPrice = 0.0;
                        item.setNum(1);
                        Sku item1 = Sku.create().setSkuId(skuBean.getSkuId()).setColorId(skuBean.getColorId()).setColorName(skuBean.getColorName()).setCount(1)
                                .setPrice(groupBean.getPrice() == null ? 0.0 : groupBean.getPrice().doubleValue()).setSizeId(skuBean.getSizeId()).setSizeName(skuBean.getSizeName());
                        // A SKU-specific other_price wins over the group price in the total. For
                        // example, count 1 with other_price "88" gives a total of 88.
                        if (StringUtil.isNotEmpty(skuBean.getOther_price())) {
                            item1.setOther_price(skuBean.getOther_price());
                            totalPrice = totalPrice + item1.getCount() * StringUtil.doubleValueOf(skuBean.getOther_price());
                        } else {
                            totalPrice += item1.getCount() * StringUtil.doubleValueOf(item1.getPrice());
                        }
                        item1.setSelectPackNum(groupBean.getPackNum());
                        itemlist.add(item1);
                        item.setSkuList(itemlist);
                        // The total goes through Tools.getNumber and is parsed back to a double
                        // before it is stored.
                        item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(totalPrice)));
                        mSelectGoodItemList.add(item);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                // Stops after the first color whose id matches, even if none of its sizes matched.
                break;
            }
        }
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + groupBean.getClothingNo() + "，" + groupBean.getClothingName() + "]" + skuBean.getColorName() + "-" +
                skuBean.getSizeName() + "成功添加一件"));
    }

    @Override
    public void deleteGroup(String groupId, boolean isBack) {
        if (isBack) {
            mSelectGoodsBack.remove(groupId);
        } else {
            mSelectGoods.remove(groupId);
        }
    }

    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> returnSaleOrderPageDTOPageInfo) {
        // A null or empty page only shows the toast and navigates nowhere.
        if (returnSaleOrderPageDTOPageInfo.getList() == null || returnSaleOrderPageDTOPageInfo.getList().size() == 0) {
            ToastUtils.showShort("该客户没有欠货！");
            return;
        }

        // Editor mode opens a different back-owe screen.
        if (mIsEditor) {
            jumpToBackOweFragment2();
        } else {
            jumpToBackOweFragment();
        }
    }

    @Override
    public void getTobeSaleOrderDetailSuccess(TobeSaleOrderDetailDTO dto) {
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        mFromDetail = true;
        showList = false;
        tvPaymentHint.setVisibility(View.VISIBLE);
        mLastCus = new CustomerItem();
        mCurrentCustomerItem = new CustomerItem();
        mCurrentCustomerItem.setDefaultSend(dto.getDefaultSend());
        mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
        mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
        mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerMobile());
        mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
        mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
        mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
        mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance() + "");
        // Empty or "3" clears both radios. "2" checks rbSelect only with the allocation
        // permission. "1" checks rbUnselect. Any other value leaves the radios as they were.
        if (!StringUtil.isEmpty(mTpreparetype) && !"3".equals(mTpreparetype)) {
            if ("2".equals(mTpreparetype)) {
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
        } else {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(false);
        }
        if (StringUtil.isNotEmpty(dto.getCategoryId())) {
            mLastCus.setCategoryId(dto.getCategoryId());
            mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
            mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCsrCustomerCategoryName());
            mCateId = dto.getCategoryId();
            mTvCsrCate.setText(dto.getCsrCustomerCategoryName());
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        }
        mEdtClientName.clearFocus();
        mEdtClientName.setText(dto.getCsrCustomerName());
        if (mIsEditor) {
            mEdtClientName.setClearIconVisible(false);
        }
        if (StringUtil.isNotEmpty(dto.getCsrCustomerMobile())) {
            mEdtClientTel.setText(dto.getCsrCustomerMobile());
        } else {
            mEdtClientTel.setText("");
        }
        // Type 2 is shown as a prior balance in orange. Every other type is shown as prior debt in
        // red.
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
        // The owe row appears only for a strictly positive balance. Zero or a negative balance
        // hides it.
        if (Double.valueOf(dto.getAccountBalance()) > 0) {
            mLlOwe.setVisibility(View.VISIBLE);
            mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        } else {
            mLlOwe.setVisibility(View.GONE);
        }
        mEdtClientName.setClearIconVisible(false);
        mTvAccountBalance.setText("￥" + dto.getAccountBalance());
        mTvExtraPrice.setVisibility(View.GONE);
        // The discount is reset and the extra and discount rows are hidden when loading from a
        // detail.
        mDiscountPrice = 0;
        mTvDiscountPrice.setVisibility(View.GONE);
        List<ToBeStockOutClothingInfoDTO> toBeStockOutClothingInfoDTOList = dto.getToBeStockOutClothingInfoDTOList();
        // Rebuilt on every call. It holds the clothing ids in the order the server sent them.
        mPreSelectClothingList = new ArrayList<>();
        for (ToBeStockOutClothingInfoDTO clothingInfoDTO : toBeStockOutClothingInfoDTOList) {
            // SKUs grouped by color
            List<List<ToBeStockOutSkuInfoDTO>> group = new ArrayList<>();
            List<ToBeStockOutSkuInfoDTO> toBeStockOutSkuInfoDTOList = clothingInfoDTO.getToBeStockOutSkuInfoDTOList();
            // Groups SKUs by color in order of each color's first appearance. For colors A, B, A
            // the groups are [A1, A3] and [B2]. hasCheck marks each SKU once it is grouped, so
            // every SKU lands in exactly one group. Because the flags stay set on the DTOs,
            // passing the same DTOs in again produces no groups.
            for (ToBeStockOutSkuInfoDTO stockOutSkuInfoDTO : toBeStockOutSkuInfoDTOList) {
                List<ToBeStockOutSkuInfoDTO> list = new ArrayList<>();
                if (!stockOutSkuInfoDTO.isHasCheck()) {
                    for (ToBeStockOutSkuInfoDTO stockOutSkuInfoDTO2 : toBeStockOutSkuInfoDTOList) {
                        // The outer SKU matches itself first, so it always leads its own group.
                        if (!stockOutSkuInfoDTO2.isHasCheck() && stockOutSkuInfoDTO.getColorId().equals(stockOutSkuInfoDTO2.getColorId())) {
                            stockOutSkuInfoDTO.setHasCheck(true);
                            stockOutSkuInfoDTO2.setHasCheck(true);
                            list.add(stockOutSkuInfoDTO2);
                        }
                    }
                }
                if (list.size() > 0) {
                    group.add(list);
                }
            }
            SaleOrderClothingDTO saleOrderClothingDTO = new SaleOrderClothingDTO();
            saleOrderClothingDTO.setReplenishStatus(clothingInfoDTO.getReplenishStatus());
            saleOrderClothingDTO.setClothingId(clothingInfoDTO.getClothingId());
            saleOrderClothingDTO.setClothingNo(clothingInfoDTO.getClothingNo());
            saleOrderClothingDTO.setClothingName(clothingInfoDTO.getClothingName());
            saleOrderClothingDTO.setImageUrl(clothingInfoDTO.getImageUrl());
            mPreSelectClothingList.add(clothingInfoDTO.getClothingId());

            List<SaleOrderClothingInfoDTO> saleClothingInfoList = new ArrayList<>();

            for (List<ToBeStockOutSkuInfoDTO> skuInfoDTOS : group) {
                SaleOrderClothingInfoDTO clothingInfoDTO2 = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                int select_i = 0;
                for (ToBeStockOutSkuInfoDTO stockOutSkuInfoDTO : skuInfoDTOS) {
                    clothingInfoDTO2.setColorId(stockOutSkuInfoDTO.getColorId());
                    clothingInfoDTO2.setColorName(stockOutSkuInfoDTO.getColorName());
                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                    clothingChooseSizeDTO.setSkuId(stockOutSkuInfoDTO.getSkuId());
                    clothingChooseSizeDTO.setSizeName(stockOutSkuInfoDTO.getSizeName());
                    clothingChooseSizeDTO.setSizeId(stockOutSkuInfoDTO.getSizeId());
                    // Packed SKUs (packNum > 1) are counted in packs, and others in pieces. For
                    // example, packNum 6 with totalPack 2 gives selectNum 2, not 12.
                    if (stockOutSkuInfoDTO.getPackNum() > 1) {
                        clothingChooseSizeDTO.setSelectNum(stockOutSkuInfoDTO.getTotalPack());
                        clothingChooseSizeDTO.setAllocatedNum(stockOutSkuInfoDTO.getTotalPack());
                        select_i += stockOutSkuInfoDTO.getTotalPack();
                    } else {
                        clothingChooseSizeDTO.setSelectNum(stockOutSkuInfoDTO.getQty());
                        clothingChooseSizeDTO.setAllocatedNum(stockOutSkuInfoDTO.getQty());
                        select_i += stockOutSkuInfoDTO.getQty();
                    }
                    clothingChooseSizeDTO.setOther_price(stockOutSkuInfoDTO.getPrice() + "");
                    sizeList.add(clothingChooseSizeDTO);
                    // Price and pack numbers are overwritten per SKU, so the last SKU processed
                    // decides them. selectNum counts SKUs, while allSelectNum sums quantities. Two
                    // sizes with qty 3 and 2 give selectNum 2 and allSelectNum 5.
                    saleOrderClothingDTO.setPrice(Double.valueOf(stockOutSkuInfoDTO.getPrice().toString()));
                    saleOrderClothingDTO.setSelectPackNum(stockOutSkuInfoDTO.getPackNum());
                    saleOrderClothingDTO.setPackNum(stockOutSkuInfoDTO.getPackNum());
                    saleOrderClothingDTO.setSelectNum(saleOrderClothingDTO.getSelectNum() + 1);
                }
                clothingInfoDTO2.setSelectNum(select_i);
                clothingInfoDTO2.setSelect(true);
                clothingInfoDTO2.setSizeList(sizeList);
                saleOrderClothingDTO.setAllSelectNum(saleOrderClothingDTO.getAllSelectNum() + select_i);
                saleClothingInfoList.add(clothingInfoDTO2);
            }
            // A positive orgPrice overrides the per-SKU price set above.
            if (clothingInfoDTO.getOrgPrice() != null && clothingInfoDTO.getOrgPrice() > 0) {
                saleOrderClothingDTO.setPrice(StringUtil.doubleValueOf(clothingInfoDTO.getOrgPrice().doubleValue()));
            }
            // oldPrice also becomes the default price.
            if (StringUtil.isNotEmpty(clothingInfoDTO.getOldPrice())) {
                saleOrderClothingDTO.setOldPrice(clothingInfoDTO.getOldPrice());
                saleOrderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(clothingInfoDTO.getOldPrice()));
            }
            saleOrderClothingDTO.setClothingInfoDTOS(saleClothingInfoList);
            // If the server repeats a clothing id, the later entry replaces the earlier one in the
            // map.
            mSelectGoods.put(clothingInfoDTO.getClothingId(), saleOrderClothingDTO);

        }
        // Appends to whatever the list already holds. The list is not cleared first.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        // The in-view row needs all three conditions: not editing, the stockBackCheckIn setting
        // equal to "0", and at least one return item.
        if (!mIsEditor && StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) &&
                mSelectGoodItemListBack.size() > 0) {
            mLlInView.setVisibility(View.VISIBLE);
        } else {
            mLlInView.setVisibility(View.GONE);
        }
        // Only a defaultPayStatus of "1" checks mRbWf.
        String rounding_mode = Tools.getPersonSetting("defaultPayStatus");
        if (StringUtil.isNotEmpty(rounding_mode) && "1".equals(rounding_mode)) {
            mRbWf.setChecked(true);
        } else {
            mRbWf.setChecked(false);
        }
        // A detailed address is preferred and carries the customer id. Otherwise the plain send
        // address is used. If neither is present, mDeliveryEvent keeps its previous value.
        if (StringUtil.isNotEmpty(dto.getAdressDetail())) {
            SendAddressBean sendAddressBean = new SendAddressBean();
            sendAddressBean.setAdressDetail(dto.getAdressDetail());
            sendAddressBean.setAdressName(dto.getAdressName());
            sendAddressBean.setAdressTel(dto.getAdressTel());
            mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
            mDeliveryEvent.setCsrId(dto.getCsrCustomerId());
            mDeliveryEvent.setSendType(dto.getSendType());
        } else if (StringUtil.isNotEmpty(dto.getSendAdress())) {
            mDeliveryEvent = new SelectDeliveryEvent(0, dto.getSendAdress(), 1);
            mDeliveryEvent.setSendType(dto.getSendType());
        }
        sendType = dto.getSendType();
        deliveryTxt.setText(dto.getSendAdress());
        String cur_date = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        dateTxt.setText(cur_date);
        mEdtRemark.setText(dto.getRemark());
        // Replaces the unformatted balance text set earlier with the formatted amount.
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        if (dto.getImageDTOList() != null) {
            for (SaleOrderImageDTO imgDto : dto.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(imgDto.getImageIndex());
                imgBean.setNetUrl(imgDto.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(imgDto.getOssKey());
                imgBean.setOssBucket(imgDto.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();

        }
        // Registered after the phone field is filled, so the programmatic setText does not set
        // hasChange. Each call registers one more watcher.
        mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                hasChange = true;
            }
        });
        hideWaitDialog();
        setChooseGoodsVH();
        // isNetData must be true before updateAll runs.
        isNetData = true;
        updateAll();
    }

    @Override
    public void updatePrintNumSuccess(boolean t) {
        if (t) {
            goToBlueSearch(msgJson);
        } else {
            initPermission();
        }

    }

    @Override
    public void setAppOrderNo() {
        // The order number is the current epoch milliseconds as a decimal string. Two calls within
        // the same millisecond produce the same number.
        mAppOrderNo = System.currentTimeMillis() + "";
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

    private void toDefaultDept() {
        // Every call adds a new DefaultDeptFragment under the same tag. commitAllowingStateLoss
        // lets the commit go through after state is saved, but the transaction may then be lost on
        // restore.
        DefaultDeptFragment buildFragment = new DefaultDeptFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.order_new_order_frame1, buildFragment, buildFragment.getClass().getSimpleName());
        transaction.show(buildFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 适用订单提交和订单修改的数据转换,使用刷新后的商品价格
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> selectGoodMap, List<FreshenClothingPriceDTO> goodsPriceList) {
        // Converts the selected goods using refreshed prices and mutates its inputs: matched DTOs
        // get the refreshed price, every size's other_price is overwritten, every color is
        // deselected, and goods with no selected size are removed from selectGoodMap.
        List<SelectGoodItem> items = new ArrayList<>();

        Map<String, Double> clothingPriceMap = new HashMap<>();

        List<String> delList = new ArrayList<>();

        for (FreshenClothingPriceDTO freshenClothingPriceDTO1 : goodsPriceList) {
            // A later entry with the same clothing id overwrites an earlier one, so the last
            // refreshed price wins.
            clothingPriceMap.put(freshenClothingPriceDTO1.getClothingId(), freshenClothingPriceDTO1.getPrice());
        }

        Set<Map.Entry<String, SaleOrderClothingDTO>> entrySet = selectGoodMap.entrySet();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : entrySet) {
            String key = entry.getKey();
            SaleOrderClothingDTO saleOrderClothingDTO = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(saleOrderClothingDTO.getClothingNo())
                    .setId(saleOrderClothingDTO.getClothingId())
                    .setName(saleOrderClothingDTO.getClothingName())
                    .setPicUrl(saleOrderClothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(saleOrderClothingDTO.getReplenishStatus());
            item.setSelectPackNum(saleOrderClothingDTO.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = saleOrderClothingDTO.getClothingInfoDTOS();
            double price = 0;
            // The refreshed price takes precedence and is written back to the DTO. Otherwise the
            // DTO's own price is used, and if that is null the price stays 0.
            if (clothingPriceMap.get(key) != null) {
                price = clothingPriceMap.get(key);
                saleOrderClothingDTO.setPrice(price);

            } else if (entry.getValue().getPrice() != null) {
                price = entry.getValue().getPrice();
            }
            if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                item.setOldPrice(saleOrderClothingDTO.getOldPrice());
                if (saleOrderClothingDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double currentPrice = saleOrderClothingDTO.getPrice();
                    //如果 当前售价和批次定价相同，则此处不显示修改之前的原价也就是批次定价
                    //当然如果 修改之前的原价和修改之后的售价相同，这里也会隐藏
                    if (currentPrice == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {//否则显示修改之前的原价
                        item.setOrgPrice(currentPrice);
                    }
                }

            }
            double allPrice = 0;
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                List<ClothingChooseSizeDTO> sizeListmodel = clothingInfoDTO.getSizeList();
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeListmodel) {
                    // This sets other_price on every size of every color, not only the selected
                    // ones, so convert3 run afterwards will total by this price.
                    clothingChooseSizeDTO.setOther_price("" + price);
                }
                //是否此款色整体选中
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    //判断颜色下SKU选择情况
                    List<ClothingChooseSizeDTO> sizeList = clothingInfoDTO.getSizeList();
                    for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                        if (clothingChooseSizeDTO.getSelectNum() != 0) {
                            // The item count accumulates across all colors and sizes of this goods
                            // entry.
                            item.setNum(clothingChooseSizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create()
                                    .setSkuId(clothingChooseSizeDTO.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(clothingChooseSizeDTO.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(clothingChooseSizeDTO.getSizeId())
                                    .setSizeName(clothingChooseSizeDTO.getSizeName());
                            sku.setOther_price("" + price);
                            // Only editing an order carries outQty and parentReturnQty onto the
                            // SKU.
                            if (mIsEditor) {//修改订单的数据转换需要设置outQty和parentReturnQty
                                sku.setOutQty(clothingChooseSizeDTO.getOutQty());
                                sku.setParentReturnQty(clothingChooseSizeDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(saleOrderClothingDTO.getSelectPackNum());
                            skuList.add(sku);
                            // The goods total is the sum of price times count. For example, with
                            // price 25.5 and sizes of 2 and 3 pieces, the total is 25.5 × 2 + 25.5
                            // × 3 = 127.5.
                            allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }

            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                // The total passes through Tools.getNumber and is parsed back to a double before
                // it is stored.
                item.setAllPrice(StringUtil.doubleValueOf((Tools.getNumber(allPrice))));
                items.add(item);
            } else {
                //没有选中skucode
                delList.add(item.getId());
            }
        }
        //去除没有选中的数据
        for (String delId : delList) {
            selectGoodMap.remove(delId);
        }

        return items;
    }

    /**
     * 适用订单提交和订单修改的数据转换
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> selectGoodMap) {
        // Converts the selected goods using the prices already on the DTOs. Like convert2, it
        // deselects every color and removes goods with no selected size from selectGoodMap.
        List<SelectGoodItem> items = new ArrayList<>();

        List<String> delList = new ArrayList<>();
        Set<Map.Entry<String, SaleOrderClothingDTO>> entrySet = selectGoodMap.entrySet();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : entrySet) {
            String key = entry.getKey();
            SaleOrderClothingDTO saleOrderClothingDTO = entry.getValue();
            //判断contaction没有没有修改过
            boolean isChange = saleOrderClothingDTO.isChange();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(saleOrderClothingDTO.getClothingNo())
                    .setId(saleOrderClothingDTO.getClothingId())
                    .setName(saleOrderClothingDTO.getClothingName())
                    .setPicUrl(saleOrderClothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(saleOrderClothingDTO.getReplenishStatus());

            item.setSelectPackNum(saleOrderClothingDTO.getSelectPackNum());
            if (!isChange) {//contaction没有没有修改过 不计算其他价格
                // Unchanged goods are reset to their default price, which discards any earlier
                // price on the DTO before the totals below are taken.
                saleOrderClothingDTO.setPrice(saleOrderClothingDTO.getDefaultPrice());
            }
            if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                item.setOldPrice(saleOrderClothingDTO.getOldPrice());
                if (saleOrderClothingDTO.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double currentPrice = saleOrderClothingDTO.getPrice();
                    //如果 当前售价和批次定价相同，则此处不显示修改之前的原价也就是批次定价
                    //当然如果 修改之前的原价和修改之后的售价相同，这里也会隐藏
                    if (currentPrice == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {//否则显示修改之前的原价
                        item.setOrgPrice(currentPrice);
                    }
                }

            }
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = saleOrderClothingDTO.getClothingInfoDTOS();
            double allPrice = 0;
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                //是否此款色整体选中
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                } else {
                    clothingInfoDTO.setSelect(false);
                    //skuCode不参与数据计算结算
                    continue;
                }
                //判断颜色下SKU选择情况
                List<ClothingChooseSizeDTO> sizeList = clothingInfoDTO.getSizeList();
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                    if (clothingChooseSizeDTO.getSelectNum() != 0) {
                        item.setNum(clothingChooseSizeDTO.getSelectNum() + item.getNum());
                        if (!isChange) {//contaction没有没有修改过 不计算其他价格
                            // For unchanged goods, other_price follows the reset price. For
                            // changed goods, whatever other_price the size already holds is kept.
                            clothingChooseSizeDTO.setOther_price("" + saleOrderClothingDTO.getPrice());
                        }
                        Sku sku = Sku.create()
                                .setSkuId(clothingChooseSizeDTO.getSkuId())
                                .setColorId(clothingInfoDTO.getColorId())
                                .setColorName(clothingInfoDTO.getColorName())
                                .setCount(clothingChooseSizeDTO.getSelectNum())
                                .setPrice(saleOrderClothingDTO.getPrice() == null ? 0 : saleOrderClothingDTO.getPrice())
                                .setSizeId(clothingChooseSizeDTO.getSizeId())
                                .setSizeName(clothingChooseSizeDTO.getSizeName());
                        // other_price wins over the SKU price for the total. For example, price
                        // 20, other_price "18" and 3 pieces add 54, not 60.
                        if (StringUtil.isNotEmpty(clothingChooseSizeDTO.getOther_price())) {
                            sku.setOther_price(clothingChooseSizeDTO.getOther_price());
                            allPrice += StringUtil.doubleValueOf(clothingChooseSizeDTO.getOther_price()) * sku.getCount();
                        } else {
                            allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                        }
                        if (mIsEditor) {//修改订单的数据转换需要设置outQty和parentReturnQty
                            sku.setOutQty(clothingChooseSizeDTO.getOutQty());
                            sku.setParentReturnQty(clothingChooseSizeDTO.getParentReturnQty());
                        }
                        sku.setSelectPackNum(saleOrderClothingDTO.getSelectPackNum());
                        skuList.add(sku);
                    }
                }
            }



            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf((Tools.getNumber(allPrice))));
                items.add(item);
            } else {
                //没有选中skucode
                delList.add(item.getId());
            }
        }
        //去除没有选中的数据
        for (String delId : delList) {
            selectGoodMap.remove(delId);
        }

        return items;
    }


    @Override
    public void onFail(String message) {
         ToastUtils.showShort(message);
    }

    private void initPermission() {

        // Without print data there is nothing to send, so the method stops before any permission
        // prompt.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort( "数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // The BlueTools instance is created once and then reused. Its callbacks read the
                // msgJson field when they run, so later prints use the current value.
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
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            // The copy count comes from the print settings for this order's type.
                            // One print is started here, and further copies are started from
                            // printFinish.
                            printNum = printDetailBean.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            // A printer with no bond is handled the same as having no device: the
                            // user is sent to the search screen.
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            printNum--;
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            // For compatible types 4 and 6, no further copies are started after
                            // the first finish.
                            if (printNum > 0 && printDetailBean.getCompatibleType() != 4 && printDetailBean.getCompatibleType() != 6) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                // The port is closed only when no copies remain.
                                blueTools.closeport();
                            }
                            // The print count is reported once all copies are done, or after the
                            // first finish for types 4 and 6.
                            if (printFromData != null && (printNum <= 0 || printDetailBean.getCompatibleType() == 4 || printDetailBean.getCompatibleType() == 6)) {
                                OrderIdForm orderIdForm = new OrderIdForm();
                                orderIdForm.setOrderId(printFromData.getId());
                                mIAddSaleOrderPresenter.updatePrintNumByFinish(orderIdForm);
                            }
                        }
                    }, 7);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionNeverDenied(String message) {
                // When the permission has been refused permanently, the only way forward is the
                // system settings screen, so the dialog offers to open it.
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
        }, rxPermissions,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);

    }

    private void goToBlueSearch(String msgJson) {
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort( "数据加载失败，无法打印");
            return;
        }
        // The id, type and print data from the parsed JSON are handed to the search screen, which
        // can then print once a device is chosen.
        PrintFromData push = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", push.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", push.getType());
        bundle.putString("print_data", push.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Removing the listener keeps it from outliving this view.
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        // Only when opened from the list is the order id posted back on the event bus.
        if (mFromList) {
            hideWaitDialog();
            AppHolder.getEventBus().onNext(XsdBackEvent.create().setId(orderId));
        }
        // A disconnect event is posted on every teardown, so the Bluetooth link does not outlive
        // this screen.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        super.onDestroyView();
    }

    /**
     * 检测打印控制
     */
    private void checkPrint(boolean printAll) {
        // 权限控制，控制当前用户是否有打印权限
        if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印销售单"))) {
            initPermission();
        } else {
            //后台打印增加次数
            OrderIdForm orderIdForm = new OrderIdForm();
            orderIdForm.setOrderId(printFromData.getId());
            // printAll is used only on the backend path. The local path ignores it.
            mIAddSaleOrderPresenter.updatePrintNum(orderIdForm, printAll);
        }
    }

    @Override
    public void showDialog() {
        // The wait dialog blocks touches so the order cannot be changed while a request is
        // running.
        showWaitDialogNoTouch();

    }

    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        //商品金额相关
        mLlQk = view.findViewById(R.id.ll_qk);
        mRvJs = view.findViewById(R.id.rv_js);
        //商品详情
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        //支付详情
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);

        //订单信息相关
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
        TextView mTvPtTag = view.findViewById(R.id.tv_print_version);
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
        mTvSharexBnum = view.findViewById(R.id.tv_sharex_bnum);
        mTvSharetBnum = view.findViewById(R.id.tv_sharet_bnum);
        mTvAllBNum = view.findViewById(R.id.tv_bNum);
        mTvShareHj = view.findViewById(R.id.tv_share_hj);
        mTvShareHjPrice = view.findViewById(R.id.tv_share_hj_price);
        mTvSharexTNum = view.findViewById(R.id.tv_sharex_t_num);
        View mLlShareNew = view.findViewById(R.id.ll_share_new);
        // The new share layout is shown and the old total row is hidden.
        mLlShareNew.setVisibility(View.VISIBLE);
        View mRlShareHj = view.findViewById(R.id.rl_share_hj);
        mRlShareHj.setVisibility(View.GONE);
        TextView mTvKfwx = view.findViewById(R.id.tv_kfwx);
        // The customer-service WeChat id is read from the app holder at bind time.
        mTvKfwx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
    }

    /**
     * Fills the whole order view from the DTO. getClothingDTOList() must not be null, because it
     * is read without a check. The return list may be null.
     */
    private void setDetailData(SaleOrderDetailDTO saleOrderKsyDetailDTO) {
        mLlQk.setVisibility(saleOrderKsyDetailDTO.getSaleStatus() == 1 ? View.VISIBLE : View.GONE);
        double xAmount = 0, tAmount = 0;
        List<SaleOrderShowDetailClothingDTO> saleOrderShowDetailClothingDTOS = new ArrayList<>();
        // Sale lines come first and return lines are appended after them, so the table lists sales
        // before returns.
        saleOrderShowDetailClothingDTOS.addAll(saleOrderKsyDetailDTO.getClothingDTOList());
        // xNum counts styles (lines), not pieces. Pieces are summed into xTnum.
        int xNum = saleOrderKsyDetailDTO.getClothingDTOList().size();
        int tNum = 0;
        int xTnum = 0, tTnum = 0;
        //退货是否有包件数、合计是否有包件数
        int bTHasB = 0, bHasB1 = 0;
        //合计包数、退货包数
        int ax = 0, xT = 0;
        //退货件数、合计件数
        int aT = 0, aX = 0;
        // With no return list, tNum, tTnum and tAmount stay 0, and only sales are counted.
        if (saleOrderKsyDetailDTO.getBackClothingDTOList() != null) {
            tNum = saleOrderKsyDetailDTO.getBackClothingDTOList().size();
            List<SaleOrderShowDetailClothingDTO> tList = saleOrderKsyDetailDTO.getBackClothingDTOList();
            for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : tList) {
                // This marks the DTO itself as a return. The flag is copied into its ShareSaleBean
                // below.
                saleOrderShowDetailClothingDTO.setTui(true);
                tTnum += saleOrderShowDetailClothingDTO.getSubQty();
                tAmount += saleOrderShowDetailClothingDTO.getSubAmount();
                for (SaleOrderDetailClothingDTO items : saleOrderShowDetailClothingDTO.getDetailClothingDTOList()) {
                    // A line with packNum above 1 is counted in packs (totalPack); any other line
                    // is counted in pieces (qty). Returns add to the return totals xT/aT and
                    // subtract from the combined totals ax/aX.
                    if (items.getPackNum() > 1) {
                        //按包件数算的话退货
                        //合计的退货赋值,如果是包件数则记录，
                        ax = ax - items.getTotalPack();
                        xT = xT + items.getTotalPack();
                        bTHasB = 1;
                        bHasB1 = 1;
                    } else {
                        //否则按件数赋值
                        //合计的退货赋值
                        aT = aT + items.getQty();
                        aX = aX - items.getQty();
                    }
                }
            }
            saleOrderShowDetailClothingDTOS.addAll(tList);
        }
        List<ShareSaleBean> shareSaleBeans = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderShowDetailClothingDTOS) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create()
                    .setName(saleOrderShowDetailClothingDTO.getClothingName())
                    .setNum(saleOrderShowDetailClothingDTO.getClothingNo())
                    .setImageUrl(saleOrderShowDetailClothingDTO.getImageUrl())
                    .setSubAmount(saleOrderShowDetailClothingDTO.getSubAmount())
                    .setSubQty(saleOrderShowDetailClothingDTO.getSubQty())
                    .setTui(saleOrderShowDetailClothingDTO.isTui());
            List<ShareSizeName> list = new ArrayList<>();
            //去完重Size
            List<String> sizes = new ArrayList<>();
            List<SizeIndexBean> sizesBean = new ArrayList<>();
            //key是颜色值
            for (SaleOrderDetailClothingDTO detailClothingDTO :
                    saleOrderShowDetailClothingDTO.getDetailClothingDTOList()) {

                // Color beans are keyed by color name, so every size of one color lands in the
                // same bean. Putting it back under the same key at the end of the loop is
                // harmless.
                SaleColorBean saleColorBean = (SaleColorBean) shareSaleBean.getColorDetails()
                        .get(detailClothingDTO.getColorName());
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create()
                            .setColor(detailClothingDTO.getColorName());
                }
                // The price is set again for every detail item, so the bean keeps the price of the
                // last item. getPrice() must not be null.
                shareSaleBean.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
                if (detailClothingDTO.getPackNum() > 1) {
                    //按包件数记录
                    saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), detailClothingDTO.getTotalPack() + "×" + detailClothingDTO.getPackNum());
                } else {
                    //按件数记录
                    saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), String.valueOf(detailClothingDTO.getQty()));
                }
                shareSaleBean.putSaleColorBean(detailClothingDTO.getColorName(), saleColorBean);

                // Sizes are deduplicated by name. The sizeIndex of the first item with that name
                // decides the column order.
                if (!sizes.contains(detailClothingDTO.getSizeName())) {
                    sizes.add(detailClothingDTO.getSizeName());
                    sizesBean.add(new SizeIndexBean(detailClothingDTO.getSizeIndex().intValue(), detailClothingDTO.getSizeName()));
                }

            }
            // The order comes from SizeIndexBean's own comparison.
            Collections.sort(sizesBean);//排序
            for (SizeIndexBean indexBean : sizesBean) {
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(indexBean.getName());
                list.add(shareSizeName);
            }

            shareSaleBean.setMaxShareSizeList(list);
            shareSaleBeans.add(shareSaleBean);
        }
        // maxSize is the largest count of distinct sizes over all lines, sales and returns. It
        // sets both the table width and the adapter's column count.
        int maxSize = 0;
        for (ShareSaleBean bean : shareSaleBeans) {
            if (maxSize < bean.getMaxShareSizeList().size()) {
                maxSize = bean.getMaxShareSizeList().size();
            }
        }

        // This needs the fragment to be attached, because getActivity() is used directly.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        //默认设备window会放在用户当前屏幕，所以返回的metrics就是展示窗口的大小
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int h1 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);
        int h2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int h3 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int h4 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        // Each size column takes 80dp, plus a 10dp margin. For maxSize 2 the content is
        // 60+80+80+80+170 = 470dp. When maxSize is 1 the 60dp part is left out.
        int hSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), (maxSize * 80) + 10);
        int h5 = 0;
        if (maxSize == 1) {
            h5 = h2 + h3 + h4 + hSize;
        } else {
            h5 = h1 + h2 + h3 + h4 + hSize;
        }
        //设置宽度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        // The scroll view is never narrower than the screen. When the content is wider than the
        // screen, the extra width lets it scroll sideways.
        if (h5 > width) {
            layoutParams.width = h5;
            mNestedScrollView.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = width;
            //不需要可以跳动
            mNestedScrollView.setLayoutParams(layoutParams);
        }
        GoodsDetailAdapter shareGoodsAdapter = new GoodsDetailAdapter(getActivity(), shareSaleBeans, maxSize);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, shareGoodsAdapter));
        mRvGoodsDetail.setAdapter(shareGoodsAdapter);


        mTvOrderCusName.setText("客户：" + saleOrderKsyDetailDTO.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + saleOrderKsyDetailDTO.getCsrCustomerTel());
        mTvOrderJh.setText("【" + saleOrderKsyDetailDTO.getShotNo() + "】");
        mTvOrderNo.setText("单据编号：" + saleOrderKsyDetailDTO.getOrderNo());
        mTvOrderDate.setText("销售时间：" + saleOrderKsyDetailDTO.getOrderDate());
        mTvOrderCus.setText("销  售  员：" + saleOrderKsyDetailDTO.getCustomerName());
        //销售是否有包件数、销售包数
        int aXHasB = 0, xX1 = 0;
        //销售件数
        int aX1 = 0;
        // This loop must run after the return loop, since ax and aX already hold the negated
        // returns. For example, 2 packs returned and 5 packs sold leave ax = 3.
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : saleOrderKsyDetailDTO.getClothingDTOList()) {
            xAmount += saleOrderShowDetailClothingDTO.getSubAmount();
            xTnum += saleOrderShowDetailClothingDTO.getSubQty();
            for (SaleOrderDetailClothingDTO items : saleOrderShowDetailClothingDTO.getDetailClothingDTOList()) {
                if (items.getPackNum() > 1) {
                    //按包件数算的话合计
                    ax = ax + items.getTotalPack();
                    xX1 = xX1 + items.getTotalPack();
                    aXHasB = 1;
                    bHasB1 = 1;
                } else {
                    //否则按件数赋值
                    //合计的商品
                    aX1 = aX1 + items.getQty();
                    aX = aX + items.getQty();
                }
            }

        }
        // The pack suffix appears only when the sales have at least one pack. A negative piece
        // count already carries its own minus sign, so no "+" is added.
        if (aXHasB == 0 || xX1 == 0) {
            mTvSharexBnum.setText("");
        } else {
            if (aX1 > 0) {
                mTvSharexBnum.setText("(" + xX1 + "包+" + aX1 + ")");
            } else if (aX1 < 0) {
                mTvSharexBnum.setText("(" + xX1 + "包" + aX1 + ")");
            } else {
                mTvSharexBnum.setText("(" + xX1 + "包)");
            }
        }
        if (bTHasB == 0 || xT == 0) {
            mTvSharetBnum.setText("");
        } else {
            if (aT > 0) {
                mTvSharetBnum.setText("(" + xT + "包+" + aT + ")");
            } else if (aX1 < 0) {
                mTvSharetBnum.setText("(" + xT + "包" + aT + ")");
            } else {
                mTvSharetBnum.setText("(" + xT + "包)");
            }
        }
        // The combined suffix shows the net packs with the net pieces signed. For example, 3 packs
        // and 4 pieces give "(3包+4)", and 3 packs with -2 pieces give "(3包-2)". If the packs net
        // to zero, the suffix is blank even when pieces remain.
        if (bHasB1 == 0 || ax == 0) {
            mTvAllBNum.setText("");
        } else {
            if (aX > 0) {
                mTvAllBNum.setText("(" + ax + "包+" + aX + ")");
            } else if (aX < 0) {
                mTvAllBNum.setText("(" + ax + "包" + aX + ")");
            } else {
                mTvAllBNum.setText("(" + ax + "包)");
            }
        }
        mTvXnum.setText("   ￥" +
                Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(xAmount)));
        mTvXnumLabel.setText("销售：" + xTnum);
        mTvTnumLabel.setText("退货：" + tTnum);
        mTvShareHj.setText(xTnum - tTnum + "");
        mTvShareHjPrice.setText(Tools.getPriceDeformat(xAmount + tAmount));
        // When either the sales or the returns have no pieces, only one style count is shown, and
        // sales win when both are non-zero. Otherwise the format is, for example,
        // "(销10/2款、退3/1款)".
        if (tTnum == 0 || xTnum == 0) {
            //只有销货的
            if (xNum != 0) {
                mTvSharexTNum.setText("(" + xNum + "款)");
            } else if (tNum != 0) {
                //只有退货的
                mTvSharexTNum.setText("(" + tNum + "款)");
            } else {
                //都是0 那么就无
                mTvSharexTNum.setText("");
            }
        } else {
            mTvSharexTNum.setText("(销" + xTnum + "/" + xNum + "款、退" + tTnum + "/" + tNum + "款)");
        }
        // The return amount is always printed as zero or negative, whatever sign tAmount is stored
        // with.
        if (tAmount > 0) {
            mTvTnum.setText("   ￥" +
                    Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * tAmount)));
        } else {
            mTvTnum.setText("   ￥" +
                    Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tAmount)));
        }
        // bd is the net of the order: sales, minus the size of the returns whatever their sign,
        // plus the extra fee, minus the derate. For example, 100 sold, 150 returned, 10 extra and
        // 5 derated gives bd = -45. A negative bd switches the labels below and the
        // PayDetailAdapter flag to their refund forms.
        double bd = (xAmount - Math.abs(tAmount) + saleOrderKsyDetailDTO.getExtraAmount()) - saleOrderKsyDetailDTO.getDerateAmount();
        mTvOrderGoodsHj.setVisibility(tTnum > 0 ? View.VISIBLE : View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xAmount + tAmount));
        if (saleOrderKsyDetailDTO.getDerateAmount() > 0 || saleOrderKsyDetailDTO.getExtraAmount() > 0) {
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(bd));
        } else {
            mTvOrderBdje.setVisibility(View.GONE);
        }
        if (saleOrderKsyDetailDTO.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getExtraAmount()) +
                    "(" + saleOrderKsyDetailDTO.getExtraName() + ")");
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
        }
        if (saleOrderKsyDetailDTO.getDerateAmount() > 0) {
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("减免金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getDerateAmount()));
        } else {
            mTvOrderJm.setVisibility(View.GONE);
        }
        mTvOrderHj.setText(xTnum - tTnum + "");
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xAmount + tAmount));
        if (saleOrderKsyDetailDTO.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            //小于零退货
            if (bd < 0) {
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }
        // A balance of zero or more is shown as debt (欠款). A negative balance is shown as credit
        // (余额) with the sign flipped, so -20 is printed as 20. The two lines below follow the same
        // rule.
        String cqye = "此前" + (saleOrderKsyDetailDTO.getCurrentBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getCurrentBalance())
                : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getCurrentBalance() * -1));
        mTvOrderCq.setText(cqye);
        String benList = "本单" + (saleOrderKsyDetailDTO.getOrderBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getOrderBalance())
                : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getOrderBalance() * -1));
        mTvOrderBd.setText(benList);
        String lj = "累计" + (saleOrderKsyDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getCurrentSurplusBalance())
                : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getCurrentSurplusBalance() * -1));
        mTvOrderLj.setText(lj);
        // Only accountBalanceType 1 is shown as debt. The amount is printed without changing its
        // sign.
        if (saleOrderKsyDetailDTO.getAccountBalanceType() == 1) {
            mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getAccountBalance()));
        } else {
            mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getAccountBalance()));
        }
        mTvOrderSend.setVisibility(View.VISIBLE);
        mTvOrderSend.setText("送货方式：" + saleOrderKsyDetailDTO.getSendAdress());
        if (StringUtil.isNotEmpty(saleOrderKsyDetailDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + saleOrderKsyDetailDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        if (saleOrderKsyDetailDTO.getPayDTOList() != null && saleOrderKsyDetailDTO.getPayDTOList().size() > 0) {
            // The received or refunded total is shown only when there is more than one payment. A
            // single payment is already shown in full by the list.
            if (saleOrderKsyDetailDTO.getPayDTOList().size() > 1) {
                mTvOrderSs.setText((bd < 0 ? "实退金额：￥" : "实收金额：￥") + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderKsyDetailDTO.getRealAmount()));
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity())); // 布局管理器。
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(saleOrderKsyDetailDTO.getPayDTOList(), bd < 0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(saleOrderKsyDetailDTO.getPayRemark())) {
                mTvPayRemark.setText((bd < 0 ? "退款备注：" : "收款备注：") + saleOrderKsyDetailDTO.getPayRemark());
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        } else {
            mTvOrderSs.setVisibility(View.GONE);
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity())); // 布局管理器。
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(new ArrayList<>(), bd < 0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.VISIBLE);
            mTvOrderWf.setText(bd < 0 ? "实退金额：￥0.00(未退)" : "实收金额：￥0.00(未付)");
            if (StringUtil.isNotEmpty(saleOrderKsyDetailDTO.getDebtReason())) {
                mTvPayRemark.setText((bd < 0 ? "退款备注：" : "收款备注：") + saleOrderKsyDetailDTO.getDebtReason());
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // The check list is shown only when it is non-null and non-empty. Otherwise it is hidden.
        if (saleOrderKsyDetailDTO.getOrderSeqCheckListDTOList() != null && saleOrderKsyDetailDTO.getOrderSeqCheckListDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity())); // 布局管理器。
            JsAdapter jsAdapter = new JsAdapter(saleOrderKsyDetailDTO.getOrderSeqCheckListDTOList(), false);
            mRvJs.setAdapter(jsAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }
        // The status is stored before setPrintData() is called.
        mSaleStatus = saleOrderKsyDetailDTO.getSaleStatus();
        setPrintData();
    }

    /**
     * Captures the scroll view on the calling thread, then compresses and saves it on the io
     * scheduler and shares on the main thread. It returns without a dialog or snapshot when
     * mMainSubscription is null, so nothing is started that could not be tracked.
     */
    private void setShareData() {
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        // The view is drawn into the bitmap here, before the Observable is built, so the capture
        // happens on the calling thread rather than on the io thread.
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The cap is 10 * 1024 * 1024 = 10,485,760 bytes. For example, a 1080 x 3000
                // ARGB_8888 capture at 4 bytes per pixel is 12,960,000 bytes, so it is compressed;
                // 1080 x 2000 is 8,640,000 bytes and is saved as it is.
                if (mBitmap != null && mBitmap.getByteCount() > 10 * 1024 * 1024) {
                    mBitmap = ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024);
                }
                // An empty path from saving leads to no toast and no share, but the dialog is
                // still hidden in the consumer.
                emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            // Only the exact value "1" opens the channel chooser. A missing value
                            // or any other value shares straight to WeChat friends.
                            String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                            if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        // The popup is dismissed before each share starts, so it
                                        // does not stay over the share screen.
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
                                // The chooser is anchored to flOrder, at the bottom and centred
                                // horizontally.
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
                    public void accept(Throwable e) throws Exception {
                        // A failure is only logged and the dialog hidden; the user gets no toast.
                        LogUtil.e("===========RX", e.getMessage());
                        hideDialog();
                    }
                }));

    }

    /**
     * Fills in the title, the header and footer, and the QR code row from the print settings.
     * Nothing changes when Tools.getPrintData(1) returns null.
     */
    private void setPrintData() {
        PrintDetailBean printSettingBean = Tools.getPrintData(1);
        if (printSettingBean != null) {
            mTvOrderJh.setVisibility(printSettingBean.getPrintShotNo() == 1 ? View.VISIBLE : View.GONE);
            // Status 0 always shows the title with the draft suffix and hides mLlQk, whatever
            // getShowBalance says. Other statuses show the title only when it is non-empty.
            if (mSaleStatus == 0) {
                mTvOrderTitle.setText(printSettingBean.getBillTitle() + "(草稿)");
                mTvOrderTitle.setVisibility(View.VISIBLE);
                mLlQk.setVisibility(View.GONE);
            } else {
                mTvOrderTitle.setText(printSettingBean.getBillTitle());
                mTvOrderTitle.setVisibility(StringUtil.isNotEmpty(printSettingBean.getBillTitle()) ? View.VISIBLE : View.GONE);
                mLlQk.setVisibility(printSettingBean.getShowBalance() == 1 ? View.VISIBLE : View.GONE);
            }
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            // A String switch throws NullPointerException on null, so Tools.getPrintSys must
            // return a non-null value. "" and "1" use the print pair and "2" the person pair. "3"
            // joins print then person, and "4" joins person then print.
            switch (Tools.getPrintSys()) {
                case "":
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintHeader())) {
                        mTvOrderYm.setText(printSettingBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintFooter())) {
                        mTvOrderYj.setText(printSettingBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "1":
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintHeader())) {
                        mTvOrderYm.setText(printSettingBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintFooter())) {
                        mTvOrderYj.setText(printSettingBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "2":
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonHeader())) {
                        mTvOrderYm.setText(printSettingBean.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonFooter())) {
                        mTvOrderYj.setText(printSettingBean.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "3":
                    StringBuilder printHg = new StringBuilder();
                    StringBuilder personHg = new StringBuilder();
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintHeader())) {
                        // The newline follows only a non-empty first part. A missing first part
                        // leaves no blank line, and a missing second part leaves a trailing
                        // newline.
                        printHg.append(printSettingBean.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonHeader())) {
                        printHg.append(printSettingBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintFooter())) {
                        personHg.append(printSettingBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonFooter())) {
                        personHg.append(printSettingBean.getPersonFooter());
                    }
                    mTvOrderYm.setText(printHg.toString());
                    mTvOrderYj.setText(personHg.toString());
                    break;
                case "4":
                    StringBuilder printHg2 = new StringBuilder();
                    StringBuilder personHg2 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonHeader())) {
                        printHg2.append(printSettingBean.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintHeader())) {
                        printHg2.append(printSettingBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPersonFooter())) {
                        personHg2.append(printSettingBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printSettingBean.getPrintFooter())) {
                        personHg2.append(printSettingBean.getPrintFooter());
                    }
                    mTvOrderYm.setText(printHg2.toString());
                    mTvOrderYj.setText(personHg2.toString());
                    break;
                default:
                    break;
            }
            // This runs after the switch and sets both texts again. The visible header and footer
            // therefore come from getPrintHf: 1 selects the person pair and any other value the
            // print pair.
            if (printSettingBean.getPrintHf() == 1) {
                mTvOrderYm.setText(printSettingBean.getPersonHeader());
                mTvOrderYj.setText(printSettingBean.getPersonFooter());
            } else {
                mTvOrderYm.setText(printSettingBean.getPrintHeader());
                mTvOrderYj.setText(printSettingBean.getPrintFooter());
            }
            //二维码
            List<UpdatePrintSettingQrcodeDTO> qrcodeList = new ArrayList<>();
            // 1 takes the personal code list and any other value the general list. Either list is
            // copied, so the added entry below never touches the settings bean.
            if (printSettingBean.getPrintPersonQrCode() == 1) {
                qrcodeList.addAll(printSettingBean.getPersonQrcodeDTOList());
            } else {
                qrcodeList.addAll(printSettingBean.getQrcodeDTOList());
            }
            UpdatePrintSettingQrcodeDTO bean = new UpdatePrintSettingQrcodeDTO();
            // The lookup code is appended last, so it always takes the final visible slot after
            // the configured codes.
            if (printSettingBean.isPrintHuochacha()) {
                bean.setQrcodeConnent(printSettingBean.getHuochachaQrcode());
                bean.setRemark("扫码查货");
                qrcodeList.add(bean);
            }
            int qrcodeSize = qrcodeList.size();
            // 90 dp converted to pixels for the QR bitmaps. At a density of 3.0 this is about 270
            // px, so each code is roughly 270 x 270.
            int imageSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            // Only sizes 0 to 4 are handled, one row per code. A larger list falls to default and
            // leaves the image rows and labels as the previous call set them.
            switch (qrcodeSize) {
                case 0:
                    mLlImage.setVisibility(View.GONE);
                    break;
                case 1:
                    mLlImage.setVisibility(View.VISIBLE);
                    mLlIv1.setVisibility(View.VISIBLE);
                    mLlIv2.setVisibility(View.GONE);
                    mLlIv3.setVisibility(View.GONE);
                    mLlIv4.setVisibility(View.GONE);
                    UpdatePrintSettingQrcodeDTO image = qrcodeList.get(0);
                    // The content is passed through PrintUtils.getStringWithSpace with
                    // PrintConstant.StringLength before encoding, the same as in every other slot.
                    Bitmap qrImage = Tools.createQRImage(PrintUtils.getStringWithSpace(image.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    // An empty remark clears the label, so text from an earlier call does not
                    // remain under a different code.
                    if (StringUtil.isNotEmpty(image.getRemark())) {
                        mTv1.setText(image.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    try {
                        // Glide is given the application context, so the load follows the app
                        // lifecycle rather than this fragment. Errors here are only logged and
                        // leave the image view unchanged.
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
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
                    UpdatePrintSettingQrcodeDTO image1 = qrcodeList.get(0);
                    UpdatePrintSettingQrcodeDTO image2 = qrcodeList.get(1);
                    if (StringUtil.isNotEmpty(image1.getRemark())) {
                        mTv1.setText(image1.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(image2.getRemark())) {
                        mTv2.setText(image2.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    // Slots are filled in list order, so qrcodeList index 0 goes to mIv1 and mTv1,
                    // index 1 to mIv2 and mTv2, and so on.
                    Bitmap qrImage1 = Tools.createQRImage(PrintUtils.getStringWithSpace(image1.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage2 = Tools.createQRImage(PrintUtils.getStringWithSpace(image2.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    // The loads share one try block, so an exception on an earlier load skips the
                    // loads after it.
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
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
                    UpdatePrintSettingQrcodeDTO image11 = qrcodeList.get(0);
                    UpdatePrintSettingQrcodeDTO image22 = qrcodeList.get(1);
                    UpdatePrintSettingQrcodeDTO image33 = qrcodeList.get(2);
                    if (StringUtil.isNotEmpty(image11.getRemark())) {
                        mTv1.setText(image11.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(image22.getRemark())) {
                        mTv2.setText(image22.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(image33.getRemark())) {
                        mTv3.setText(image33.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    Bitmap qrImage11 = Tools.createQRImage(PrintUtils.getStringWithSpace(image11.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage22 = Tools.createQRImage(PrintUtils.getStringWithSpace(image22.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage33 = Tools.createQRImage(PrintUtils.getStringWithSpace(image33.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage11).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage22).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage33).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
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
                    UpdatePrintSettingQrcodeDTO image111 = qrcodeList.get(0);
                    UpdatePrintSettingQrcodeDTO image222 = qrcodeList.get(1);
                    UpdatePrintSettingQrcodeDTO image333 = qrcodeList.get(2);
                    UpdatePrintSettingQrcodeDTO image444 = qrcodeList.get(3);
                    if (StringUtil.isNotEmpty(image111.getRemark())) {
                        mTv1.setText(image111.getRemark());
                    } else {
                        mTv1.setText("");
                    }
                    if (StringUtil.isNotEmpty(image222.getRemark())) {
                        mTv2.setText(image222.getRemark());
                    } else {
                        mTv2.setText("");
                    }
                    if (StringUtil.isNotEmpty(image333.getRemark())) {
                        mTv3.setText(image333.getRemark());
                    } else {
                        mTv3.setText("");
                    }
                    if (StringUtil.isNotEmpty(image444.getRemark())) {
                        mTv4.setText(image444.getRemark());
                    } else {
                        mTv4.setText("");
                    }
                    Bitmap qrImage111 = Tools.createQRImage(PrintUtils.getStringWithSpace(image111.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage222 = Tools.createQRImage(PrintUtils.getStringWithSpace(image222.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage333 = Tools.createQRImage(PrintUtils.getStringWithSpace(image333.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    Bitmap qrImage444 = Tools.createQRImage(PrintUtils.getStringWithSpace(image444.getQrcodeConnent(), PrintConstant.StringLength),
                            imageSize, imageSize);
                    try {
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage111).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage222).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage333).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                        Glide.with(AppHolder.getApplicationContext()).load(qrImage444).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                    } catch (Exception e) {
                        LogUtil.e("===image_error", e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only drops the fragment's reference to the last snapshot.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }
    /**
     * Rebuilds the back-owe list from scratch: all three collections and the adapter are cleared
     * first, so a second call replaces the previous selection rather than merging into it.
     */
    private void getReturnBySelect(BackFromBean data){
        hasChange = true;
        mSelectGoodsBack.clear();
        mSelectGoodItemListBack.clear();
        mSelectGoodsOwe.clear();
        mBackOrderAdapter.setNewData(new ArrayList<>());
        for (Map.Entry<String, List<SaleOrderShowDetailClothingDTO>> entry : data.getMap().entrySet()) {


            List<SaleOrderShowDetailClothingDTO> clothingDTOList = entry.getValue();
            //有款号重复的时候 具体信息放在内 ，第二个map是用来放过滤后的商品详情的 ---和ClothingInfoDTOS 正好对应
            Map<String, SaleOrderClothingDTO> map = new LinkedHashMap<>();

            // The hasCheck flags are written onto the passed-in detail DTOs and left set, so this
            // grouping expects them to be false on entry.
            for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOList) {

                List<List<SaleOrderDetailClothingDTO>> list = new ArrayList<>();
                List<SaleOrderDetailClothingDTO> saleOrderDetailClothingDTOList = clothingDTO.getDetailClothingDTOList();
                // Groups the detail rows by colorId. The first unchecked row of a colour also
                // matches itself in the inner loop, so it heads its own group. Example: red S,
                // blue S, red M gives [red S, red M] and [blue S].
                for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : saleOrderDetailClothingDTOList) {
                    List<SaleOrderDetailClothingDTO> edDetailClothingDTOList = new ArrayList<>();
                    if (saleOrderDetailClothingDTO.isHasCheck()) {
                        continue;
                    }
                    for (SaleOrderDetailClothingDTO orderDetailClothingDTO : saleOrderDetailClothingDTOList) {
                        if (!orderDetailClothingDTO.isHasCheck()) {
                            String colorId = saleOrderDetailClothingDTO.getColorId();
                            String colorId1 = orderDetailClothingDTO.getColorId();
                            if (colorId.equals(colorId1)) {
                                saleOrderDetailClothingDTO.setHasCheck(true);
                                orderDetailClothingDTO.setHasCheck(true);
                                edDetailClothingDTOList.add(orderDetailClothingDTO);
                            }
                        }
                    }
                    if (edDetailClothingDTOList.size() > 0)
                        list.add(edDetailClothingDTOList);
                }

                //map 去掉数量为0的
                SaleOrderClothingDTO saleOrderClothingDTO = new SaleOrderClothingDTO();
                saleOrderClothingDTO.setOrderDate(clothingDTO.getOrderDate());
                saleOrderClothingDTO.setReplenishStatus(clothingDTO.getReplenishStatus());
                saleOrderClothingDTO.setClothingId(clothingDTO.getClothingId());
                saleOrderClothingDTO.setClothingNo(clothingDTO.getClothingNo());
                saleOrderClothingDTO.setClothingName(clothingDTO.getClothingName());
                saleOrderClothingDTO.setImageUrl(clothingDTO.getImageUrl());
                List<SaleOrderClothingInfoDTO> saleOrderClothingInfoDTOS = new ArrayList<>();
                for (List<SaleOrderDetailClothingDTO> orderDetailClothingDTOS : list) {

                    SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                    // A colour enters the item only if at least one size has inputQty > 0 and is
                    // ticked; colours with a total of 0 are dropped.
                    int selectNum = 0;
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = new ArrayList<>();

                    for (SaleOrderDetailClothingDTO orderDetailClothingDTO : orderDetailClothingDTOS) {
                        if (orderDetailClothingDTO.getInputQty()> 0 && orderDetailClothingDTO.isItemCheck()) {
                            infoDTO.setColorId(orderDetailClothingDTO.getColorId());
                            infoDTO.setColorName(orderDetailClothingDTO.getColorName());
                            ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                            clothingChooseSizeDTO.setSkuId(orderDetailClothingDTO.getSkuId());
                            clothingChooseSizeDTO.setSizeName(orderDetailClothingDTO.getSizeName());
                            clothingChooseSizeDTO.setSizeId(orderDetailClothingDTO.getSizeId());
                            clothingChooseSizeDTO.setSelectNum(orderDetailClothingDTO.getInputQty());
                            clothingChooseSizeDTO.setAllocatedNum(orderDetailClothingDTO.getInputQty());
                            clothingChooseSizeDTO.setOther_price(orderDetailClothingDTO.getPrice() + "");
                            clothingChooseSizeDTO.setOweQty(orderDetailClothingDTO.getOweQty());
                            clothingChooseSizeDTOList.add(clothingChooseSizeDTO);
                            // The goods price ends up as the price of the last qualifying size
                            // row, unless a positive orgPrice replaces it below.
                            saleOrderClothingDTO.setPrice(Double.valueOf(orderDetailClothingDTO.getPrice().toString()));
                            selectNum += orderDetailClothingDTO.getInputQty();
                            // setSelectNum counts size lines while allSelectNum sums quantities.
                            // Example: red S qty 2 and red M qty 3 add 2 and 5 respectively.
                            saleOrderClothingDTO.setSelectNum(saleOrderClothingDTO.getSelectNum() + 1);
                        }
                    }
                    if (selectNum > 0) {
                        infoDTO.setSelectNum(selectNum);
                        infoDTO.setSelect(true);
                        infoDTO.setSizeList(clothingChooseSizeDTOList);
                        saleOrderClothingDTO.setAllSelectNum(saleOrderClothingDTO.getAllSelectNum() + selectNum);
                        saleOrderClothingInfoDTOS.add(infoDTO);
                    }
                }
                // Runs after the size loop so a positive orgPrice always wins over the per-size
                // price.
                if (clothingDTO.getOrgPrice() != null) {
                    if (clothingDTO.getOrgPrice() > 0)
                        saleOrderClothingDTO.setPrice(StringUtil.doubleValueOf(clothingDTO.getOrgPrice().doubleValue()));
                }
                if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice(clothingDTO.getOldPrice());
                    saleOrderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(clothingDTO.getOldPrice()));
                }
                saleOrderClothingDTO.setClothingInfoDTOS(saleOrderClothingInfoDTOS);
                // Goods whose colours were all dropped are still stored here with an empty info
                // list; convertBack skips them because they yield no skus.
                map.put(clothingDTO.getClothingId(), saleOrderClothingDTO);
            }
            mSelectGoodsOwe.put(entry.getKey(), map);
        }
        mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));

        mChangeBackOewTuiAdapter = new ChangeBackOewTuiAdapter(mSelectGoodItemListBack, this, true);
        mChangeBackOewTuiAdapter.setShowOldPrice(true);
        mRvBackGoods.setAdapter(mChangeBackOewTuiAdapter);
        setChooseGoodsVH();

        // Set before updateAll so the totals treat this list as loaded data.
        isNetData = true;
        updateAll();
    }

    /**
     * Flattens order → goods → colour → size into one list item per goods, keeping only goods with
     * at least one size of non-zero quantity.
     */
    private List<SelectGoodItem> convertBack(Map<String, Map<String, SaleOrderClothingDTO>> selectGoodsBack) {
        List<SelectGoodItem> selectGoodItemList = new ArrayList<>();
        for (Map.Entry<String, Map<String, SaleOrderClothingDTO>> entry : selectGoodsBack.entrySet()) {
            // Only the first goods of each order carries the date header. If that goods is then
            // skipped for having no skus, no item of that order shows the date.
            boolean isFirstOne = true;
            for (Map.Entry<String, SaleOrderClothingDTO> entry1 : entry.getValue().entrySet()) {
                String clothingId = entry1.getKey();
                SaleOrderClothingDTO item = entry1.getValue();
                SelectGoodItem goodItem = SelectGoodItem.create().setClothingNo(item.getClothingNo()).setId(item.getClothingId())
                        .setName(item.getClothingName())
                        .setPicUrl(item.getImageUrl()).setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(item.getReplenishStatus());
                goodItem.setSelectPackNum(item.getSelectPackNum());
                goodItem.setOrderId(entry.getKey());
                if (isFirstOne) {
                    isFirstOne = false;
                    goodItem.setShowDate(true);
                    goodItem.setOrderDate(item.getOrderDate());
                }
                // orgPrice is kept only when it differs from oldPrice, so the adapter shows a
                // changed price only when there really is one; a null price also clears it.
                if (StringUtil.isNotEmpty(item.getOldPrice())) {
                    goodItem.setOldPrice(item.getOldPrice());
                    if (item.getPrice() == null) {
                        goodItem.setOrgPrice(null);
                    } else if (item.getPrice().doubleValue() == StringUtil.doubleValueOf(item.getOldPrice()).doubleValue()) {
                        goodItem.setOrgPrice(null);
                    } else {
                        goodItem.setOrgPrice(item.getPrice());
                    }
                }


                List<Sku> skuList = new ArrayList<>();
                double totolAllPrice = 0;
                for (SaleOrderClothingInfoDTO orderClothingInfoDTO : item.getClothingInfoDTOS()) {

                    if (orderClothingInfoDTO.getSelectNum() != 0) {
                        // Every colour's select flag is reset on the source DTOs, whether or not
                        // it had quantity.
                        orderClothingInfoDTO.setSelect(false);
                        for (ClothingChooseSizeDTO clothingChooseSizeDTOS : orderClothingInfoDTO.getSizeList()) {
                            if (clothingChooseSizeDTOS.getSelectNum() != 0) {
                                goodItem.setNum(goodItem.getNum() + clothingChooseSizeDTOS.getSelectNum());
                                Sku sku = Sku.create().setSkuId(clothingChooseSizeDTOS.getSkuId())
                                        .setColorId(orderClothingInfoDTO.getColorId())
                                        .setColorName(orderClothingInfoDTO.getColorName()).setCount(clothingChooseSizeDTOS.getSelectNum())
                                        .setPrice(item.getPrice() == null ? 0 : item.getPrice()).setSizeId(clothingChooseSizeDTOS.getSizeId())
                                        .setSizeName(clothingChooseSizeDTOS.getSizeName());
                                // A per-size other_price takes precedence over the goods price for
                                // the line total. Example: other_price "12.5" with count 4 adds
                                // 50.
                                if (StringUtil.isNotEmpty(clothingChooseSizeDTOS.getOther_price())) {
                                    sku.setOther_price(clothingChooseSizeDTOS.getOther_price());
                                    totolAllPrice += StringUtil.doubleValueOf(clothingChooseSizeDTOS.getOther_price()) * sku.getCount();
                                } else {
                                    totolAllPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                                }
                                sku.setOweQty(clothingChooseSizeDTOS.getOweQty());
                                // Shipped and parent-return quantities are carried only when
                                // editing an existing order.
                                if (mIsEditor) {
                                    sku.setOutQty(clothingChooseSizeDTOS.getOutQty());
                                    sku.setParentReturnQty(clothingChooseSizeDTOS.getParentReturnQty());
                                }
                                sku.setSelectPackNum(item.getSelectPackNum());
                                skuList.add(sku);
                            }
                        }
                    } else {
                        orderClothingInfoDTO.setSelect(false);
                    }
                }
                if (skuList.size() > 0) {
                    goodItem.setSkuList(skuList);
                    // The summed line total is passed through Tools.getNumber and back to a double
                    // before it is stored.
                    goodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(totolAllPrice)));
                    selectGoodItemList.add(goodItem);
                }
            }
        }
        return selectGoodItemList;
    }
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // This entry point and goToCaptureByPay differ only in these extras: 7 with more_scan
        // here, 59 without it for payment.
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }

    private void goToCaptureByPay() {
        // The payment scanner opens only when the unified-pay status is 1; otherwise a dialog is
        // shown and nothing is scanned.
        if (KuaiShouAppHolder.getUniPayStatus() == 1) {
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 59);
            startActivity(intent);
        } else {
            // Account type 2 gets a message-only dialog whose buttons do nothing; other accounts
            // get a button that asks to open the feature.
            if (KuaiShouAppHolder.getAccountType() == 2) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "暂未开通聚合支付，如需使用请让管理员先联系星铺客服人员开通！",
                        0, "", "返回开单", true, new DialogUtil.OnClickListener() {

                            @Override
                            public void onClickSure() {


                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            } else {
                DialogUtil.getMessageDialog(getActivity(), "提示", "您当前未开通聚合支付，请先开通！",
                        0, "返回开单", "去开通", true, new DialogUtil.OnClickListener() {

                            @Override
                            public void onClickSure() {
                                MineItemTest mineItemTestTest = new MineItemTest();
                                mineItemTestTest.setName("汇聚支付");
                                // The request to open payment is sent as a MineItemTest on the app
                                // event bus, identified only by its name.
                                AppHolder.getEventBus().onNext(mineItemTestTest);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }

        }

    }


    /**
     * Popup with the "退货" and "退欠货" actions; it closes on outside touch and takes focus so the
     * actions receive clicks.
     */
    class EditorPopWindow extends PopupWindow {
        private final int mPopupHeight;
        private final int mPopupWidth;

        public EditorPopWindow(Context context) {

            super(context);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View inflate = inflater.inflate(R.layout.other_editor_pop, null);

            setContentView(inflate);
            //设置动画效果
            this.setAnimationStyle(R.style.dialog_anim);
            //设置宽度
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置高度
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置可以获取焦点
            this.setFocusable(true);
            //设置弹窗可触摸
            this.setTouchable(true);
            //设置点击弹窗外隐藏自身
            this.setOutsideTouchable(true);
            //设置背景颜色
            this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            //测量内容尺寸
            inflate.measure(0, 0);
            //获取弹出窗口高度
            mPopupHeight = inflate.getMeasuredHeight();
            mPopupWidth = inflate.getMeasuredWidth();
            TextView textView = inflate.findViewById(R.id.tv_editor_type);
            textView.setText("退货");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Plain return is refused while back-owe goods are listed.
                    if (mChangeBackOewTuiAdapter != null && mChangeBackOewTuiAdapter.getData() != null
                            && mChangeBackOewTuiAdapter.getData().size() > 0) {
                        ToastUtils.showShort("已有退欠货商品，不能退货");
                        return;
                    }
                    JumpToSelectGoods("", true);
                    dismiss();
                }
            });
            TextView textViewDel = inflate.findViewById(R.id.tv_delete_type);
            textViewDel.setText("退欠货");
            textViewDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty parentId goes straight to the back-owe screen and skips every
                    // check below.
                    if (StringUtil.isNotEmpty(parentId)) {
                        jumpToBackOweFragment2();
                    } else if (mSelectGoodItemListBack.size() > 0 && (mChangeBackOewTuiAdapter==null||mChangeBackOewTuiAdapter.getData()==null||mChangeBackOewTuiAdapter.getData().size()==0)) {
                        ToastUtils.showShort("已有退货商品，不能退欠货");
                    }else if (mCurrentCustomerItem == null) {
                        ToastUtils.showShort("请先选择客户");
                    } else if (StringUtil.isEmpty(mCurrentCustomerItem.getCsrCustomerId()) && StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                        ToastUtils.showShort("该客户没有欠货！");
                    } else {

                        SaleOrderQueryForm saleOrderQueryForm = new SaleOrderQueryForm();
                        saleOrderQueryForm.setPageNum(1);
                        saleOrderQueryForm.setPageSize(2);
                        // The order id is added only in edit mode and only if present; the
                        // customer id is always sent.
                        if (mIsEditor) {
                            if (StringUtil.isNotEmpty(orderId)) {
                                saleOrderQueryForm.setOrderId(orderId);
                            }
                        }
                        saleOrderQueryForm.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());

                        mIAddSaleOrderPresenter.getReturnData(saleOrderQueryForm);
                    }
                    // Reached on every branch, so the popup also closes after a warning toast.
                    dismiss();
                }
            });
        }

        public void showUp(View anchor) {

            final int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            // Places the popup's bottom edge on the anchor's top edge, with the popup's centre on
            // the anchor's left edge. Example: anchor at (300, 1200) and popup 200×150 gives (200,
            // 1050).
            int x = location[0] - mPopupWidth / 2;
            int y = location[1] - mPopupHeight;

            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }

    }

    @Override
    public void update(Sku sku, int num) {

    }

    @Override
    public void getDetail2(StockBackSingleDTO stockDetailDTO) {

    }

    @Override
    public void mofifyFail(String message) {

    }
}
