/*
 * Lets the user build an order from selected styles, each with one entered price, plus a customer,
 * customer category, salesperson, delivery, remark images and a payment split, and hands it to an
 * IPltkInterface presenter to save or delete. Child pickers are opened in order_new_order_frame1
 * and report back over the app event bus. Each subscriber in onViewCreated keeps only events
 * carrying the from_view tag this screen passed, updates its field, and in most cases rewrites the
 * draft JSON. mSelectGoods, keyed by clothing id, is the source of truth for goods, and
 * mSelectGoodItemList is a flat list rebuilt from it for the adapter, so both must change
 * together. Presenter callbacks load an existing or copied order, show customer suggestions and
 * drive image uploads through a Handler, and a preview layout is filled for sharing and Bluetooth
 * printing.
 */
package link.kuaishou.v.mine.kdb.pltk;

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
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.PltkAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.PushSingleDTO;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.mine.kdb.IPltkInterface;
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
import link.kuaishou.m.event.ClearDataEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.CopyPltkEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.SelectBjEvent;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.mine.kdb.PltkPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import link.kuaishou.Constant;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.v.order.DiscountFragment;
import link.kuaishou.v.order.ExtraFragment;
import link.kuaishou.v.order.SelectPaymentFragment;
import android.view.Gravity;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.v.order.SelectDeliveryMethodFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.v.order.RemarkFragment;
import android.app.Activity;
import android.content.Intent;
import com.zhihu.matisse.Matisse;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.saleorder.AddPushInfoDTO;
import link.kuaishou.m.saleorder.AddQuotationClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import android.text.Editable;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.QuotationClothingDTO;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.v.MainActivity;
import link.libcore.util.AfterTextWatcher;
import android.Manifest;
import java.util.HashMap;
import java.util.Iterator;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.util.LogUtil;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import java.util.Collections;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.JsAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.v.zxing.activity.CaptureActivity;

/**
 * Fragment that inflates R.layout.pltk_fragment and serves as both the
 * IPltkInterface.IPreOrderView view and the click listener for its own widgets.
 *
 * Order entry screen. Draft state lives in mSaleCacheData, and every edit is mirrored to the
 * "pltk_cache" preference as JSON, so an interrupted order can be offered for restore the next
 * time the screen opens.
 *
 * Screen for building or editing a push order. It holds the selected styles, customer, delivery
 * and payment state, and opens child pickers in order_new_order_frame1.
 *
 * Fragment for building and editing an order. It keeps the selected goods, the customer and its
 * category, the default payment and the Bluetooth printing state.
 *
 * Sale order detail page, laid out as a table that widens with the number of size columns.
 *
 * Shows a preview of the order layout with up to four QR codes and shares a capture of the scroll
 * view as an image.
 *
 * Fragment behind IPltkInterface.IPreOrderView. getCacheData rebuilds the whole order form from a
 * SaleCacheData snapshot.
 */
public class PltkFragment extends BaseFragment implements IPltkInterface.IPreOrderView, View.OnClickListener{
    private TextView mTvUnpayName;
    private ClearTextView mTvExtraPrice, mTvDiscountPrice;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private View mTvChooseCus,flOrder, mLlDiscountExtra,mLlQk,mLlImage,mLlIv1,mLlIv2,mLlIv3,mLlIv4,mRlCg,mRlConfirm, mRlGd,mCusView;
    private TextView mTvAccountBalance, mTvSetExtra, mEdtRemark,mTv1,mTv2,mTv3,mTv4;
    private ImageView mIv1,mIv2,mIv3,mIv4;
    private RadioButton mRbInSelect, mRbInUnselect, mRbYf, mRbWf;
    /**
     * Status used for the preview title. modifySuccess sets it to 0 after a draft save and to 2
     * after a pending (挂单) save, and setPrintData appends the draft marker to the title only while
     * it is 0.
     */
    private int mSaleStatus;
    /**
     * mDiscountPrice is the reduction (减额) taken from a DiscountEvent or a restored draft, and is
     * 0 when there is none; data() checks it against mSalePrice and against the per-piece
     * allowance. mSalePrice goes to DiscountFragment as comm_data_2 and is zeroed by clearData.
     */
    private double mDiscountPrice, mSalePrice;
    /**
     * Read from the is_editor argument in initData. When true the screen edits an existing order:
     * the draft, pending, clear, customer-picker, delivery and stock-in controls are hidden, the
     * name field is locked, and the goods pickers receive order_editor.
     */
    private boolean mIsEditor;
    private PltkAdapter mOrderSelectGoodAdapter;
    private TextView mTvCurrentPrice, mTvPayRemark, mTvChangePay;
    /**
     * Stays null from view creation until the restore dialog is answered or no usable cache is
     * found. Every writer checks it for null first, so edits made while the dialog is still open
     * are not written to pltk_cache. getCacheData and getDetailSuccess may also replace it.
     */
    private SaleCacheData mSaleCacheData;
    private String mSystem_stockbackcheckin;
    private RecyclerView mRecyclerView;
    /**
     * Built in getDetailSuccess. blueIsOpen reads its type to look up the copy count before
     * printing, so printing only works once a detail has loaded; initPermission checks msgJson
     * first for that reason.
     */
    private PrintFromData printFromData;
    /**
     * Current salesperson. It starts as the logged-in user from KuaiShouAppHolder, is replaced by
     * a pick from SelectSalerFragment or by a restored draft, and supplies the customerId sent in
     * saveData, which is blank when this is null.
     */
    private SaleMemberListDTO mCurrentSale;
    /**
     * Extra charge chosen in ExtraFragment; null means none. goToExtra hands it back as comm_data
     * so the picker opens with the current values, and the clear icon on the extra chip sets it
     * back to null.
     */
    private ExtraEvent mExtraEvent;
    /**
     * Dirty flag for the back prompt. Almost every edit sets it, and onBackPressed asks before
     * leaving only while it is true and no child picker is open. clearData resets it, and so does
     * each successful save, update or delete, which then leaves through onBackPressed without a
     * prompt.
     */
    private boolean hasChange,mFromSalesDetailFragment;
    private String mOrderDate;
    private String mTpreparetype;
    private TextView mTvOrderCusName, mTvOrderPhone, mTvOrderNo, mTvOrderDate, mTvOrderGoodsHj, mTvOrderPrice, mTvOrderJm, mTvOrderYh, mTvOrderLj,
            mTvOrderXz, mTvOrderWf, mTvOrderSs, mTvOrderFjf, mTvOrderHj, mTvOrderYj, mTvOrderSend, mTvOrderTitle, mTvOrderCq, mTvOrderYm, mTvOrderBdje, mTvOrderBd
    , mTvOrderCus, mTvOrderRemark;
    private TextView mDebtReasonTv;
    /**
     * Remark text and image list last received from RemarkFragment or from a draft. jumpToRemark
     * replaces it with a fresh bean built from the current text and mImgBeanList before it opens
     * the editor.
     */
    private RemarkBean mRemarkBean;
    private String mCreateDate;
    /**
     * True while the price-refresh dialog from changeGoodsPrice is open. The touch listeners on
     * fl_touch_other, ll_fun and fl_title1 return it, so those areas consume touches until the
     * user answers; onBackPressed and clearData set it back to false.
     */
    private boolean isChange;
    /**
     * Payment split chosen in SelectPaymentFragment, or the single default line posted by
     * showDefaultPay; null means no payment is recorded. xUnPay and tUnPay branch on it to build
     * the footers, checking rb_wf clears it, and a NoPayEvent is ignored while it is set.
     */
    private ShopPayShopNameDTO mCurrentShopPay;
    /**
     * Default payment method from getDefaultPay; it is null when there is none or the request
     * failed. When present, tapping rb_yf may skip the payment picker and record the whole amount
     * against it through showDefaultPay.
     */
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    /**
     * Its rows are the payment lines that carry an amount. Footer views for the split total, the
     * rounding discount and the remainder are added by xUnPay or tUnPay, which first remove all
     * footers so repeated calls do not stack them.
     */
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private RecyclerView payRecyclerView;
    private View mLlInView;
    private View mLlPeiView;

    /**
     * Whether a customer change should prompt for a price refresh. setCusData derives it by
     * comparing the new customer's category, fixed price and, under the lastPrice setting,
     * customer id with mLastCus; changeGoodsPrice reads it.
     */
    private boolean mShowTips;
    private OptionsPickerView mOptionsPickerView;
    private TimePickerView mTimePickerView;

    /**
     * Address of the chosen delivery, taken from a SelectDeliveryEvent or from a restored draft;
     * it builds the name, phone and detail line shown in deliveryTxt.
     */
    private SendAddressBean mSendAddressBean;

    /**
     * Request code handed to Tools.initImagePicker; onActivityResult ignores results that do not
     * carry it.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;
    private RecyclerView mRvImg;

    //图片
    private ImageAdapter mImageAdapter;

    private RecyclerView mRvBackGoods;

    private SharePop mSharePop;
    private TextView mTvCsrCate,tvUnPayName,mTvName;
    private ImageView mIvGoCate;
    /**
     * Scroll view of the preview layout (nsv_detail), which setShareData captures as a bitmap.
     * mNstOrder below is the order form's own scroll view, which scroll() and clearData move.
     */
    private NestedScrollView mNestedScrollView;
    private NestedScrollView mNstOrder;
    private RecyclerView mRvCus;
    private TextView mTvGoodsArrow;
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;
    private String mDefaultcustomersaler;
    /**
     * defaultTakeType person setting. In setPeiStatus and setCusData, "1", "2" and "3" map to the
     * stall, warehouse and other labels with sendType 1, 2 and 3; any other value gives a blank
     * label and sendType 0.
     */
    private String mDefaulttaketype;
    /**
     * Bucket named by the last upload token. saveData uses it for any image without its own
     * bucket, which covers images uploaded in this session; images loaded from an order keep the
     * bucket they came with.
     */
    private String bucketName;
    /**
     * Images shown by mImageAdapter. The remark and restore paths point this field at the
     * RemarkBean's own list instead of copying it, so later additions or deletions here also
     * appear in that bean and in the in-memory draft.
     */
    private List<ImgBean> mImgBeanList;
    /**
     * Object keys built in uploadImgData, one per entry of mImagePaths and in the same order.
     * getTokenSuccess passes both lists to BucketMoreFileUtils, so the keys must be built before
     * the upload starts.
     */
    private List<String> fileNameList;
    //记录键盘监听监听事件
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    /**
     * Set when rb_wf is checked. If the user then taps rb_yf on an older-dated order and cancels
     * the date warning, this flag restores rb_wf; confirming the warning clears it.
     */
    private boolean mFirstChoose;
    /**
     * showOrgPrice system setting. "1" makes the goods adapter and the goods pickers show the
     * original price; any other value, including unset, hides it.
     */
    private String mSystem_showorgprice = "";
    boolean isDefaultSaler = false;
    /**
     * True while the form holds an existing order; it is set for the edit flow and by
     * getDetailSuccess. While true, clearData and the exit choice of the back prompt leave
     * pltk_cache alone, and the image picker limit counts images already attached.
     */
    private boolean mFromDetail;
    /**
     * preOrderId of the order on screen, set by initData for edits and by the draft or pending
     * dialog. Delete and share use it, and a ClearDataEvent resets the form only when it names
     * this id; for a new order it stays null.
     */
    private String orderId;
    private OrderCgPopWindow orderCgPopWindow;
    private TextView deliveryTxt, tvAccountLabel, tvPaymentHint, tvUnpay2, tv_mark, tvTitle, dateTxt;
    private View llCgMenu, footView, footView1, footView2, fullLine;
    private TextView saleTxt, tvDelete;
    private CopyOrderPopWindow copyOrderPopWindow;
    /**
     * Bluetooth printer helper, created on the first granted permission request in initPermission
     * and reused afterwards. The BlueOpenEvent subscriber also calls check on it with msgJson.
     */
    private BlueTools blueTools;
    /**
     * Copies still to print. blueIsOpen sets it from the print settings, and each printFinish
     * decrements it and either prints again or closes the port.
     */
    private int printNum;
    /**
     * Delivery type tag, set from the person default, a delivery pick, the customer's default send
     * type or a draft.
     */
    private int sendType;
    private TextView tvUnpay,mTv_x_num,mTv_t_num;
    private TextView tvUnpay1;
    /**
     * True unless the user opened the customer manager with tv_choose_cus. The name field's
     * focus-loss handler only creates a placeholder customer while it is true, so leaving the
     * field to open the manager does not turn the typed text into a new customer.
     */
    private boolean noSelect = true;
    /**
     * Piece count for the order. It goes to DiscountFragment and SelectPaymentFragment as
     * order_num and is multiplied by the per-piece allowance in data() to cap discounts.
     */
    private int mSaleNum;
    /**
     * Set when the user picks a delivery method. When a newly chosen customer has no default send,
     * setCusData keeps that pick instead of reverting to the person default; a customer with a
     * default send clears it.
     */
    private boolean hasChangeAddress = false;
    /**
     * True after the form was filled from copy data, either the copy_data argument or a
     * CopyPltkEvent. Together with mFromDetail it decides from_order_detail for the goods pickers.
     */
    private boolean mFromCopy;

    /**
     * Bound to the same view as mTvCsrCate (tv_csr_cate). Its clear icon is hidden once an
     * existing customer with a category is set, because only new customers may change their
     * category.
     */
    private ClearTextView clearEditText;
    private PushSingleDTO detailDTO;
    /**
     * Set true after a detail or a draft has been loaded, and set back to false by the next
     * updateAll.
     */
    private boolean isNetData;
    /**
     * Capture of the preview, replaced on each share and compressed on the io thread when it
     * exceeds 10 MiB.
     */
    private Bitmap mBitmap;


    //会员类型
    private String mCateId;
    /**
     * Customer on the form. It is null while the name is being typed and is set by a suggestion
     * pick, the customer manager, chooseCus or a load. A typed name that matches nothing becomes a
     * placeholder with balance "0.00" and no id.
     */
    private CustomerItem mCurrentCustomerItem;
    private CommCustomeAdapter mCustomeAdapter;
    /**
     * Presenter. Every network call in this screen goes through it, and its results come back
     * through the IPreOrderView overrides further down.
     */
    private IPltkInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    /**
     * Local file paths from the Matisse picker; uploadImgData and BucketMoreFileUtils both read
     * them.
     */
    private List<String> mImagePaths;
    /**
     * Category, id and fixed price of the previous customer, which setCusData compares against to
     * decide whether prices may need refreshing. clearData sets it to null, and setCusData creates
     * an empty one when needed.
     */
    private CustomerItem mLastCus;
    private String mLastDate;
    /**
     * Last suggestion page from onSuccess; chooseCus looks in it for a customer whose name equals
     * the typed text.
     */
    private List<CustomerItem> mList;
    private String mMustPay;
    private ArrayList<String> mPreSelectClothingList; // 客户选中的款式id
    private View mRlGoodsSum;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvJs;
    private RecyclerView mRvPriceDetail;
    private TextView mTvAllNum, mTvAllPirce, mTvBNum, mTvBzLabel, mTvChooseGoodsLabel, mTvConfirmTxt;
    private TextView mTvTnum, mTvTnumLabel, mTvXnum, mTvXnumLabel;
    /**
     * JSON of printFromData, set by getDetailSuccess. Printing, the printer search and the
     * BlueOpenEvent subscriber all use it, and while it is empty the print entries only show a
     * toast.
     */
    private String msgJson;
    private RadioButton rbSelect, rbUnselect;
    private RxPermissions rxPermissions;
    /**
     * Resource id of the button that started the save (confirm, draft or pending), kept so
     * orderFail can rerun saveData for the same button once the phone-number conflict is resolved.
     */
    private int touchId;
    /**
     * Selected styles keyed by clothing id and the source of truth for goods. It starts as a
     * LinkedHashMap, so styles keep the order they were added, but SelectBjEvent and a restored
     * draft replace it with another map.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Backing list of mOrderSelectGoodAdapter, rebuilt from mSelectGoods by convert. It holds the
     * same DTO objects as the map, so a price set through either one is seen by both.
     */
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();



    //配送方式
    private SelectDeliveryEvent mDeliveryEvent = null;
    int allNum = 0;
    /**
     * Order total, and its sign picks sale or refund paths. A negative total routes payment to
     * from_view 20, flags payment rows as refund lines and makes getUnPay use tUnPay. clearData
     * resets it to 0.
     */
    Double allPrice = 0.0;
    /**
     * This is false after a failed token request, and only message UPLOAD_SUCCESS sets it back to
     * true.
     */
    private boolean mIsUploadFinish = true;
    /**
     * True while the name field has focus. The debounced text listener fetches suggestions only
     * while it is true, so filling the name programmatically after a pick, with this set to false
     * first, does not reopen the list.
     */
    boolean showList = true;
    // Message UPLOAD_SUCCESS signals that the image upload has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Returning true consumes message UPLOAD_SUCCESS. Any other code returns false and
            // falls through to Handler.handleMessage.
            if (message.what == Constant.UPLOAD_SUCCESS) {
                PltkFragment.this.mIsUploadFinish = true;
                PltkFragment.this.uploadImgSuccess();
                return true;
            }
            return false;
        }
    });
    /**
     * The warning that the order date is not today is shown at most once per screen when the
     * payment is changed; the first showing sets this to false.
     */
    private boolean mIsFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_ attributes on the root element of
        // pltk_fragment are not applied.
        return inflater.inflate(R.layout.pltk_fragment, null);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the host activity. initPermission later passes it to PermissionUtil to request the
        // location and Bluetooth permissions.
        rxPermissions = new RxPermissions(getActivity());
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
        // Created before the views are bound, because initData and the getDefaultPay call at the
        // end of this method both go through it.
        mIAddSaleOrderPresenter = new PltkPresenter(this);
        mNstOrder = xFindViewById(R.id.nst_order);
        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);

        tvTitle = xFindViewById(R.id.tv_title);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);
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
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);
        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);
        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);
        mOrderSelectGoodAdapter = new PltkAdapter(mSelectGoodItemList, this);
        // A showOrgPrice value of "1" turns on the original-price display in the goods list; any
        // other value, including unset, turns it off.
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        if ("1".equals(mSystem_showorgprice)){

            mOrderSelectGoodAdapter.setShowOldPrice(true);
        }else {
            mOrderSelectGoodAdapter.setShowOldPrice(false);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);

        // Three-column grid for the remark images. mImgBeanList is the adapter's data until a
        // remark result or a draft swaps it.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3 );
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);
        // Defaults to today as yyyy-MM-dd. saveData converts this text with Tools.getDate, and
        // data() asks before saving an order whose date differs from today.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        // Bound to the same tv_csr_cate view as mTvCsrCate and used for its clear icon.
        clearEditText = xFindViewById(R.id.tv_csr_cate);
        mRlGd = xFindViewById(R.id.rl_guadan);
        mRlCg = xFindViewById(R.id.rl_caogao);
        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);
        mTvConfirmTxt = xFindViewById(R.id.tv_confirm_txt);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        mRvBackGoods = xFindViewById(R.id.order_select_backgoods_list_recyclerView);
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num = xFindViewById(R.id.tv_x_num);
        mTv_t_num = xFindViewById(R.id.tv_t_num);
        mTvGoodsArrow = xFindViewById(R.id.tv_goods_arrow);
        mTvChooseGoodsLabel = xFindViewById(R.id.tv_choose_goods_label);
        mTvBzLabel = xFindViewById(R.id.tv_bz_label);
        mLlInView = xFindViewById(R.id.ll_in_view);
        mRbInSelect = xFindViewById(R.id.rb_in_select);
        mRbInUnselect = xFindViewById(R.id.rb_in_unselect);
        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);

        // Pushes the suggestion overlay 100dp down, converted to pixels for the device's screen
        // density.
        mCusView.setPadding(0, (int)SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 100.0F), 0, 0);
        // Clearing the extra-charge chip drops mExtraEvent, hides the chip and recounts through
        // updateAll.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        // Clearing the reduction chip zeroes mDiscountPrice and blanks derateAmount in the draft,
        // so a later restore does not bring the reduction back.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                if (mSaleCacheData !=null){
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        });
        // Clearing the category also blanks it on the cached customer, then runs changeGoodsPrice2
        // so prices can follow the now empty category.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() !=null ){
                    mSaleCacheData.getCustomerItem().setCategoryId("");
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }

                hasChange = true;
                changeGoodsPrice2();
            }
        });
        // The logged-in user is the default salesperson; clearData repeats this when the form is
        // reset.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null){
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // Payment result from SelectPaymentFragment or from showDefaultPay. Both tags are accepted
        // because goToPay sends 20 for a refund total and 7 otherwise, and showDefaultPay posts 7.
        // The draft records payStatus 1 so that a restore checks rb_yf again.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            if (shopPayShopNameDTO.getFrom_view() == 7 || shopPayShopNameDTO.getFrom_view() == 20){
                hasChange = true;
                if (mSaleCacheData != null){
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                // Only lines that carry an amount become rows; for example cash 100, card null and
                // transfer 50 give two rows, cash and transfer.
                List<SaleOrderShopPayDTO> list = new ArrayList<>();
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    if (saleOrderShopPayDTO.getMoney() != null){
                        list.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                // Rows are flagged as refund lines while the total is negative.
                mOrderPaymentAdapter.setTui(allPrice < 0 ? true : false);
                mOrderPaymentAdapter.setNewData(list);
                // The change-payment button is shown only while rb_yf is checked.
                if (list.size() > 0){
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

                getUnPay();
                // A non-null payment remark shows the remark row and divider and hides the
                // reminder; a null one hides the row and blanks its text.
                if (shopPayShopNameDTO.getMark() != null) {
                    tv_mark.setText(shopPayShopNameDTO.getMark());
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
                // Runs after the remark branch, so whenever there is a row the divider ends up
                // hidden: a remark with two rows shows no divider, and a remark with no rows shows
                // one.
                if (list.size() >= 1){
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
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
        mIvGoCate = xFindViewById(R.id.iv_go_cate);
        mRlConfirm = xFindViewById(R.id.rl_confirm);
        mTvGoodsArrow.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        mRlGd.setOnClickListener(this);
        mRlCg.setOnClickListener(this);
        mTvChooseCus.setOnClickListener(this);
        mRlConfirm.setOnClickListener(this);
        xFindViewById(R.id.order_back_btn).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_delivery_method1).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.order_select_pic1).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        xFindViewById(R.id.tv_set_discount).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.ll_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.tv_csr_cate).setOnClickListener(this);
        xFindViewById(R.id.tv_history).setOnClickListener(this);
        mRbYf.setOnClickListener(this);
        tvDelete.setOnClickListener(this);

        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");

        initOrderView(view);

        // A long press on scan requests a fast Bluetooth connection tagged FASTBLUE_DHD. Scans arriving
        // through it come back as FastBlueSuccessEvent with the same tag.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_DHD));
                return true;
            }
        });
        // The stock-in pair rb_in_select and rb_in_unselect is kept mutually exclusive by these
        // two listeners. Checking rb_in_select needs the 允许直接入库 permission; without it the check
        // is undone at once.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    if (!Tools.checkPermission("允许直接入库")) {
                        mRbInSelect.setChecked(false);
                    }else {
                        mRbInUnselect.setChecked(false);
                    }
                }
            }
        });
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    mRbInSelect.setChecked(false);
                }
            }
        });
        // Choosing rb_wf drops any payment, records payStatus 0 in the draft, enables the debt
        // reason and redraws the footer so that the whole total shows as unpaid.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData != null){
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();

                }

            }
        });
        // Choosing rb_yf clears and disables the debt reason. The payment itself is opened from
        // onClick for rb_yf, not from this listener.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    mRbWf.setChecked(false);
                    //如果没欠，则清空原因
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);

                }
            }
        });
        // Goods picker result. The field is pointed at the event's map, or cleared when the map is
        // null, then the list is rebuilt so map and list match again before the adapter refresh
        // and the recount.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectBjEvent.class).subscribe(selectBjEvent -> {
            hasChange = true;
            if (selectBjEvent.getData() == null){
                mSelectGoods.clear();
            } else {
                mSelectGoods = selectBjEvent.getData();
            }
            if (mSaleCacheData!= null){
                mSaleCacheData.setQuoMap(mSelectGoods);
                SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
            }
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            setChooseGoodsVH();
            updateAll();
        }));


        // Delivery pick for this screen. hasChangeAddress makes a later customer change keep this
        // pick, and the customer's default-send flag follows it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            if (selectDeliveryEvent.getFrom_view() == 7) {
                hasChange = true;
                hasChangeAddress = true;
                if (mSaleCacheData != null){
                    mSaleCacheData.setSelectDeliveryEvent(selectDeliveryEvent);
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                mDeliveryEvent = selectDeliveryEvent;
                if (mCurrentCustomerItem !=null ){
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }

                sendType = selectDeliveryEvent.getSendType();
                if (selectDeliveryEvent.getSendAddressBean() != null) {
                    mSendAddressBean = new SendAddressBean();
                    mSendAddressBean = selectDeliveryEvent.getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName() + " " + mSendAddressBean.getAdressTel() + " " + mSendAddressBean.getAdressDetail());
                }else {
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }
            }

        }));
        // Remark editor result. The text and image list replace the form's, and the draft stores
        // the same bean.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
            if (refreshRemarkEvent.getFromView() == 7){
                if (mSaleCacheData != null){
                    mSaleCacheData.setRemarkBean(refreshRemarkEvent.getRemarkBean());
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }

                hasChange = true;
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if(StringUtil.isNotEmpty(mRemarkBean.getRemark())){
                    mEdtRemark.setText(mRemarkBean.getRemark());
                }else {
                    mEdtRemark.setText("");
                }
                // From here on the field shares the bean's list; see mImgBeanList.
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);

            }

        }));
        // 62 is the tag order_select_saler1 passes to SelectSalerFragment, so only picks made for
        // this screen are taken.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 62){
                if (mSaleCacheData != null){
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }

        }));

        // Resets the form only when the event names the order on screen; for a new order orderId
        // is null, and equals never matches null.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            if (clearDataEvent.getOrderId().equals(orderId)){
                clearData();
            }
        }));
        // Extra charge from ExtraFragment, shown as ￥ plus the amount through Tools.get2Number,
        // with the charge name in brackets when one is given.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if (extraEvent.getFrom_view() == 7) {
                hasChange = true;
                if (mSaleCacheData != null){
                    mSaleCacheData.setExtraEvent(extraEvent);
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
                mExtraEvent = extraEvent;

                if (StringUtil.isNotEmpty(extraEvent.getExtraName())){
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()) + "(" + extraEvent.getExtraName() + ")");
                }else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(extraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
                updateAll();
            }
        }));

        // Discount from DiscountFragment. A non-empty amount is parsed with Double.valueOf and
        // shown with the 减额 tag; an empty one removes the reduction from both the form and the
        // draft.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent -> {
            if (discountEvent.getFrom_view() == 7){
                hasChange = true;
                if(StringUtil.isNotEmpty(discountEvent.getDiscountAmount())){

                    if (mSaleCacheData != null){
                        mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                        SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                    mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
                }else {
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");
                    if (mSaleCacheData != null){
                        mSaleCacheData.setDerateAmount("");
                        SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
                updateAll();
            }

        }));


        // Customer picked in the customer manager. showList is set to false first so filling the
        // name does not trigger a suggestion lookup, and refreshBu then reloads balance, category
        // and delivery.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(selectBuEvent -> {
            if (selectBuEvent.getFrom_view() == 7){
                hasChange = true;
                showList = false;
                noSelect = true;
                mCurrentCustomerItem = selectBuEvent;
                mEdtClientName.setText(selectBuEvent.getCsrCustomerName());
                mEdtClientName.clearFocus();
                if (StringUtil.isNotEmpty(selectBuEvent.getCsrCustomerTel())){
                    mEdtClientTel.setText(selectBuEvent.getCsrCustomerTel());
                }else {
                    mEdtClientTel.setText("");
                }
                refreshBu(mCurrentCustomerItem);

            }

        }));

        // Returns focus to the name field and re-arms the new-customer check that runs when focus
        // is lost.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent -> {
            if (focusResEvent.getFromView() == 7){
                noSelect = true;
                mEdtClientName.requestFocus();
            }

        }));

        // Camera scan. The code is looked up under the current category with isFromScan true, so
        // getGoodsDataSuccess reopens the camera after each price entry.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 7){
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()), true);
            }
        }));

        // Scanner input arriving over the fast Bluetooth connection: the same lookup with
        // isFromScan false, so the camera is not opened.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
            if (fastBlueSuccessEvent.getFromView() == Constant.FASTBLUE_DHD){
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(fastBlueSuccessEvent.getContent()), false);
            }
        }));

        // Retries the printer check with the current order JSON once Bluetooth has been switched
        // on for this screen.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            if (blueOpenEvent.getFrom() == 7 ){

                blueTools.check(msgJson);
            }
        }));
        // Unchecks both payment choices and clears the payment list, but only when no payment has
        // been recorded.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent -> {
            if (noPayEvent.getFrom_view() == 7 && mCurrentShopPay == null){
                mRbWf.setChecked(false);
                mRbYf.setChecked(false);
                getNOPay();
            }
        }));
        // Print settings changed elsewhere, so the preview's title, header, footer and QR codes
        // are redrawn.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {
            setPrintData();
        }));

        // Copying an order fills the form the same way a loaded detail does, with isOrder false so
        // the draft is cached, then marks the form as a copy rather than an existing order.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CopyPltkEvent.class).subscribe(copyPltkEvent -> {
            getDetailSuccess(JsonUtil.fromJson(copyPltkEvent.getData(), PushSingleDTO.class), false);
            mFromDetail = false;
            mFromCopy = true;
        }));

        // Deleting removes the entry at the adapter position from mImgBeanList, the list the
        // adapter shows.
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del){
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });

        //客户列表点击事件
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A suggestion tap marks the form dirty and adopts the tapped customer, and
                // refreshBu reloads balance, category and delivery for it before the fields are
                // filled.
                hasChange = true;
                CustomerItem item = mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = item;
                refreshBu(mCurrentCustomerItem);
                // clearFocus runs before setText so the focus listener sets showList to false, and
                // refilling the name does not fetch suggestions again.
                mEdtClientName.clearFocus();
                mEdtClientName.setText(item.getCsrCustomerName());
                if (StringUtil.isNotEmpty(item.getCsrCustomerTel())){
                    mEdtClientTel.setText(item.getCsrCustomerTel());
                }else {
                    mEdtClientTel.setText("");
                }
                mCusView.setVisibility(View.GONE);

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // showList follows focus. On focus loss, unless the customer manager was opened, a
                // typed name with no customer becomes a placeholder with balance "0.00" and
                // balance type 1, and an empty name resets the customer to one with a blank id;
                // either way refreshBu reloads the dependent fields.
                showList = hasFocus;
                if (!hasFocus && noSelect){
                    if(StringUtil.isNotEmpty(mEdtClientName.getText().toString()) &&  mCurrentCustomerItem == null){
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");

                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);
                    } else if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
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
        // skip(1) drops the value RxBinding emits on subscribe, and debounce waits 250 ms after
        // the last keystroke, so typing "ab" quickly sends a single query for "ab". debounce emits
        // on a computation thread, which is why observeOn moves back to the main thread before
        // views are touched.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .skip(1)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence textViewTextChangeEvent) throws Exception {//这个方法会在主线程中执行
                        // An empty name clears the category and the current customer.
                        if (StringUtil.isEmpty(textViewTextChangeEvent)){
                            mCateId = "";
                            mTvCsrCate.setText("");
                            mCurrentCustomerItem = null;
                        }
                        // Non-empty text typed while the field has focus discards the current
                        // customer and asks for suggestions with the arguments 1 and 60, whose
                        // results land in onSuccess. Text set without focus only hides the list.
                        if (StringUtil.isNotEmpty(textViewTextChangeEvent) && showList){
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(textViewTextChangeEvent.toString(), 1, 60 );
                        }else {
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                }));
        // Runs after all event subscriptions are in place, because copy data fills the form at
        // once through getDetailSuccess.
        initData();
        // The outbound pair rb_select and rb_unselect is kept exclusive in the same way; checking
        // rb_select needs the 允许出库配货 permission.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                     if (!Tools.checkPermission("允许出库配货")) {
                         rbSelect.setChecked(false);
                     }else {
                         rbUnselect.setChecked(false);
                     }
                }

            }
        });
        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    rbSelect.setChecked(false);
                }

            }
        });
        // Touching outside the name field ends its editing, which runs the focus-loss customer
        // logic. The return value swallows touches while the price dialog is open.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();

                }
                return isChange;
            }
        });
        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();

                }
                return isChange;
            }
        });

        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();

                }
                return isChange;
            }
        });
        // Any touch on the suggestion overlay, including outside the rows, is consumed and
        // confirms the typed name through chooseCus.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                chooseCus();
                return true;
            }
        });
        // Person settings are read only once they have been loaded, after which setPeiStatus
        // applies the default delivery.
        if (KuaiShouAppHolder.getsPeronSettingList() != null){
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
            setPeiStatus();
        }
        // Restore is offered only for a fresh order, not while editing or copying. A cache counts
        // only if it holds quoted goods or return goods; otherwise it is discarded and a blank
        // draft starts.
        if (!mFromDetail && !mFromCopy){
            String cLoudCache = SPUtil.getString("pltk_cache");
            if (StringUtil.isNotEmpty(cLoudCache)){
                SaleCacheData saleCacheData = JsonUtil.fromJson(cLoudCache, SaleCacheData.class);
                if(saleCacheData != null && ((saleCacheData.getQuoMap() != null && saleCacheData.getQuoMap().size() > 0) || (saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0))){
                    // onClickSure restores from the snapshot parsed above, and onClickCancel wipes
                    // the cache and starts a blank draft. Until one of them runs, mSaleCacheData
                    // stays null.
                    DialogUtil.getMessageDialog(getActivity(), "提示",  "上次异常退出，是否恢复单据信息？", 0,
                             "重新开单","单据恢复", false, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    //恢复
                                    getCacheData(saleCacheData);
                                }

                                @Override
                                public void onClickCancel() {
                                    //不恢复
                                    mSaleCacheData = new SaleCacheData();
                                    SPUtil.saveString("pltk_cache", "");
                                }
                            });

                }else {
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString("pltk_cache", "");
                }
            }else {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("pltk_cache", "");
            }
        }
        // Fetches the default payment method used by the rb_yf shortcut; the result lands in
        // getDefaultPaySuccess or getDefaultPayFail.
        mIAddSaleOrderPresenter.getDefaultPay();
    }

    private void initKeyBoard(){
        keyboardToggleListener = new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isOpen) {
                View v = getActivity().getWindow().getDecorView().findFocus();
                if (v != null) {
                    mNstOrder.smoothScrollTo(0, v.getTop());
                }
            }
        };
        KeyboardUtils.addKeyboardToggleListener(getActivity(), keyboardToggleListener);
    }

    private void goToExtra(){
        // Child pickers are added on top of the form in order_new_order_frame1 through the child
        // fragment manager, and onBackPressed checks that manager to know whether a picker is
        // open. commitAllowingStateLoss avoids an exception once state is saved, at the cost of
        // the transaction not surviving a restore.
        Fragment fragment = new ExtraFragment();
        Bundle args = new Bundle();
        if (mExtraEvent != null) {
            args.putSerializable("comm_data", mExtraEvent);
        }
        args.putInt("from_view", 7);
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }
    private void goToDiscount(){
        // Tag 7 marks the DiscountEvent this screen accepts; the sale amount and the piece count
        // go along to the picker.
        Fragment fragment = new DiscountFragment();
        Bundle args = new Bundle();
        //判断是从哪里来
        args.putInt("from_view", 7);
        args.putDouble("comm_data_2",mSalePrice);
        args.putInt("order_num",mSaleNum);
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void goToPay(){
        Fragment fragment = new SelectPaymentFragment();
        Bundle args = new Bundle();
        args.putBoolean("hide_yh",true);
        // A negative total opens the picker as a refund with tag 20, which the ShopPayShopNameDTO
        // subscriber also accepts.
        args.putInt("from_view",  allPrice < 0 ? 20 : 7);
        args.putSerializable("comm_data",mCurrentShopPay);
        args.putSerializable(SelectPaymentFragment.AllMoney,allPrice);
        // Without a customer the picker gets balance type 1 and "0.00", the same values a
        // placeholder customer carries.
        if (mCurrentCustomerItem != null) {
            args.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            args.putString("csr_account",mCurrentCustomerItem.getAccountBalance());
        }else{
            args.putInt("csr_account_type",1);
            args.putString("csr_account","0.00");
        }
        args.putInt("order_num",mSaleNum);
        fragment.setArguments(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void setPeiStatus() {
        // Applies the person default only while no delivery has been chosen; for example
        // defaultTakeType "2" gives the warehouse label and sendType 2.
        if (mDeliveryEvent==null){
            if(StringUtil.isNotEmpty(mDefaulttaketype)){
                if("1".equals(mDefaulttaketype)){
                    deliveryTxt.setText("档口收");
                    sendType = 1;
                }else if("2".equals(mDefaulttaketype)){
                    deliveryTxt.setText("仓库收");
                    sendType = 2;
                }else if("3".equals(mDefaulttaketype)){
                    deliveryTxt.setText("其他");
                    sendType = 3;
                }else{
                    deliveryTxt.setText("");
                    sendType = 0;
                }
            }else{
                deliveryTxt.setText("");
                sendType = 0;
            }
        }
    }

    private void initData() {
        // The arguments pick the mode. Non-empty copy_data fills the form as a copy even if
        // is_editor is also set; otherwise is_editor loads an existing order. With neither, the
        // screen stays a new order and the restore check in onViewCreated runs.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mIsEditor = bundle.getBoolean("is_editor", false);
            if (StringUtil.isNotEmpty(bundle.getString("copy_data"))) {
                getDetailSuccess(JsonUtil.fromJson(getArguments().getString("copy_data"),PushSingleDTO.class), false);
                mFromDetail = false;
                mFromCopy = true;
            } else if (mIsEditor) {
                // Edit mode hides every control that would start a different order or change the
                // customer, widens the confirm button to 150dp and relabels it, then requests the
                // order, which arrives through a presenter callback.
                xFindViewById(R.id.tv_clear).setVisibility(View.GONE);
                OrderIdForm orderIdForm = (OrderIdForm) bundle.getSerializable("comm_data");
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;
                orderId = orderIdForm.getPreOrderId();
                tvTitle.setText("修改订单");
                llCgMenu.setVisibility(View.GONE);

                tvDelete.setVisibility(View.GONE);
                //隐藏左侧引导布局
                mRlGd.setVisibility(View.GONE);
                mRlCg.setVisibility(View.GONE);
                mIvGoCate.setVisibility(View.GONE);
                mTvChooseCus.setVisibility(View.GONE);

                mLlPeiView.setVisibility(View.GONE);
                mLlInView.setVisibility(View.GONE);

                mEdtClientName.setFocusable(false);
                mEdtClientName.setEnabled(false);
                mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150);
                mTvConfirmTxt.setText("确定修改");
                mRlConfirm.setLayoutParams(layoutParams);
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }
        }
    }

    private void refreshBu(final CustomerItem customerItemEvent) {
        // With goods selected, the presenter fetches replenish data for those clothing ids and the
        // customer's id, which is blank for a new or unknown customer; if that fails,
        // getReplenishListFail falls back to setCusData. Without goods, setCusData runs at once.
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm form = new FreshenForm();
            if (customerItemEvent != null && !StringUtil.isEmpty(customerItemEvent.getCsrCustomerId())) {
                form.setCsrCustomerId(customerItemEvent.getCsrCustomerId());
            }else{
                form.setCsrCustomerId("");
            }
            List<String> list = new ArrayList<>();
            for (ClothingInfoPageDTO clothingInfoPageDTO : mSelectGoodItemList) {
                list.add(clothingInfoPageDTO.getClothingId());
            }
            form.setClothingIdList(list);
            mIAddSaleOrderPresenter.getReplenishList(form, customerItemEvent);
        } else {
            setCusData(customerItemEvent);
        }
    }

    private void setCusData(CustomerItem customerItemEvent) {
        // The first call after creation or after clearData starts from an empty previous customer,
        // so any category on the new customer counts as a change.
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }

        mShowTips = false;
        // Category change: going from empty to set, from set to empty, or between two different
        // ids sets mShowTips; equal ids, or both empty, leave it false.
        if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customerItemEvent.getCategoryId())) {
            mShowTips = false;
        } else if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customerItemEvent.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(customerItemEvent.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(customerItemEvent.getCategoryId())) {
            if (mLastCus.getCategoryId().equals(customerItemEvent.getCategoryId())) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }

        // With the same category, a different fixed-price value also counts as a change.
        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == (customerItemEvent.getFixedPrice())) {
                mShowTips = false;
            }else{
                mShowTips = true;
            }
        }

        // Still no change and lastPrice is "1": compare customer ids. Both empty stays false;
        // empty followed by an id, or two different ids, is a change, so a placeholder followed by
        // customer c1 sets it. An id followed by an empty one reaches the final else and also sets
        // it.
        if (!mShowTips){
            String pltkSetting = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(pltkSetting) && "1".equals(pltkSetting)) {
                if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isEmpty(customerItemEvent.getCsrCustomerId())) {
                    mShowTips = false;
                } else if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customerItemEvent.getCsrCustomerId())) {
                    mShowTips = true;
                } else if (StringUtil.isNotEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(customerItemEvent.getCsrCustomerId())) {
                    if (mLastCus.getCsrCustomerId().equals(customerItemEvent.getCsrCustomerId())) {
                        mShowTips = false;
                    } else {
                        mShowTips = true;
                    }
                }else{
                    mShowTips = true;
                }
            }
        }

        // Records this customer as the previous one after the comparison, so the next call
        // compares against it.
        mLastCus.setCategoryId(customerItemEvent.getCategoryId());
        mLastCus.setCsrCustomerId(customerItemEvent.getCsrCustomerId());
        mLastCus.setFixedPrice(customerItemEvent.getFixedPrice());

        // The customer's category becomes the form's. The clear icon is hidden for an existing
        // customer, who may not change category.
        if (StringUtil.isNotEmpty(customerItemEvent.getCategoryId())) {
            mCateId = customerItemEvent.getCategoryId();
            mTvCsrCate.setText(customerItemEvent.getCsrCustomerCategoryName());
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }

        // Balance type 2 labels the amount as prior balance (此前余额); any other type labels it as
        // prior debt (此前欠款).
        if (customerItemEvent.getAccountBalanceType() == 2) {
            tvAccountLabel.setText("此前余额");
        } else {
            tvAccountLabel.setText("此前欠款");
        }
        // The color arrives as a string such as #FF0000; Color.parseColor throws
        // IllegalArgumentException for a value it cannot parse.
        if (StringUtil.isNotEmpty(customerItemEvent.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(customerItemEvent.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }

        // Shown from mCurrentCustomerItem rather than the argument, and a blank balance shows as
        // ￥0.00.
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
        } else {
            mTvAccountBalance.setText("￥0.00");
        }

        // 客户变了时，清掉属于其他客户的收货地址
        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem != null) {
            // The address is cleared when the customer's id and the id the delivery was picked for
            // differ in either direction: customer c2 with a delivery for c1, or a delivery for c1
            // with a customer that has no id. Two blank ids keep the address.
            if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null
                    && (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())
                    && !mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId())
                    || StringUtil.isNotEmpty(mDeliveryEvent.getCsrId())
                    && !mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId()))) {
                deliveryTxt.setText("");
                mDeliveryEvent.setSendAddressBean(null);
            }
        }

        if (customerItemEvent!=null) {
            // Default send 1 rebuilds the delivery from the customer's record, trying in order a
            // structured address, a free-text address, then a plain type (1 stall, 2 warehouse, 5
            // other). Any such default replaces a manual pick and clears hasChangeAddress.
            if (customerItemEvent.getDefaultSend() == 1) {
                hasChangeAddress = false;
                sendType = customerItemEvent.getSendType();
                if (StringUtil.isNotEmpty(customerItemEvent.getAdressDetail())) {
                    SendAddressBean sendAddressBean = new SendAddressBean();
                    sendAddressBean.setAdressDetail(customerItemEvent.getAdressDetail());
                    sendAddressBean.setAdressName(customerItemEvent.getAdressName());
                    sendAddressBean.setAdressTel(customerItemEvent.getAdressTel());
                    mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
                    mDeliveryEvent.setCsrId(customerItemEvent.getCsrCustomerId());
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(sendAddressBean.getAdressName()+" "+sendAddressBean.getAdressTel()+" "+sendAddressBean.getAdressDetail());
                } else if (StringUtil.isNotEmpty(customerItemEvent.getSendAdress())){
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItemEvent.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText(customerItemEvent.getSendAdress());
                } else if (customerItemEvent.getSendType() == 1) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItemEvent.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("档口收");
                } else if (customerItemEvent.getSendType() == 2) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItemEvent.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("仓库收");
                } else if (customerItemEvent.getSendType() == 5) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, customerItemEvent.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(customerItemEvent.getSendType());
                    mDeliveryEvent.setDefaultSend(1);
                    deliveryTxt.setText("其他");
                }
            }  else {
                // No default send: the user's own pick survives, and without one the person
                // default is applied as in setPeiStatus.
                if (!hasChangeAddress) {
                    mDeliveryEvent = null;
                    if(StringUtil.isNotEmpty(mDefaulttaketype)){
                        if("1".equals(mDefaulttaketype)){
                            deliveryTxt.setText("档口收");
                            sendType = 1;
                        }else if("2".equals(mDefaulttaketype)){
                            deliveryTxt.setText("仓库收");
                            sendType = 2;
                        }else if("3".equals(mDefaulttaketype)){
                            deliveryTxt.setText("其他");
                            sendType = 3;
                        }else{
                            deliveryTxt.setText("");
                            sendType = 0;
                        }
                    }else{
                        deliveryTxt.setText("");
                        sendType = 0;
                    }
                }
            }

            // The cached customer receives the form's category and label before saving, so a
            // restore shows the same category.
            if (mSaleCacheData != null) {
                if (StringUtil.isNotEmpty(mCateId)) {
                    customerItemEvent.setCategoryId(mCateId);
                    customerItemEvent.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
                }
                mSaleCacheData.setCustomerItem(customerItemEvent);
                SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        if (mCurrentSale != null) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        mShowTips = false;
        changeGoodsPrice();

        // The footers are dropped and the refund flag refreshed before getUnPay rebuilds them for
        // the new customer's balance.
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }

        //获取客户未支付信息
        getUnPay();
    }

    private void changeGoodsPrice() {
        // Prompts only when there are goods on the form and mShowTips is set. The sure answer
        // refreshes prices, and either answer releases the touch block held through isChange.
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

    private void refreshPrice() {
        // Asks for the price of every selected style for the current customer, with a blank id
        // when there is none, and the category when one is set; the ids follow the map's iteration
        // order.
        List<String> list = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            list.addAll(mSelectGoods.keySet());
        }

        FreshenForm form = new FreshenForm();
        form.setClothingIdList(list);
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            form.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        }else{
            form.setCsrCustomerId("");
        }

        if (StringUtil.isNotEmpty(mCateId)) {
            form.setCategoryId(mCateId);
        }

        mIAddSaleOrderPresenter.refreshCsrPrice(form);
    }

    private List<ClothingInfoPageDTO> convert(Map<String, ClothingInfoPageDTO> mSelectGoods) {
        // Copies the map's values in iteration order. The list holds the same objects as the map,
        // not copies.
        List<ClothingInfoPageDTO> list = new ArrayList<>();
        ClothingInfoPageDTO clothingInfoPageDTO;
        List<String> orderLis = new ArrayList<>();
        for (Map.Entry<String, ClothingInfoPageDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            clothingInfoPageDTO = entry.getValue();
            list.add(clothingInfoPageDTO);
        }
        return list;
    }

    public void jumpToSelectTypeFragment(ClothingInfoPageDTO goodsItem, SaleOrderClothingDTO saleOrderClothingDTO,
                                         boolean more, boolean fromMoreScan) {
        // Opens the style picker for one item. from_order_detail works out to mFromCopy ||
        // mFromDetail, so it is true for a copy or an existing order. Tag 20 marks the "more" flow
        // and 7 the main one.
        Fragment fragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, goodsItem);
        bundle.putBoolean("from_more_scan", fromMoreScan);
        bundle.putBoolean("from_order_detail", !mFromCopy ? mFromDetail : mFromCopy);
        bundle.putBoolean("order_editor", mIsEditor);
        // btn_pack is passed only when editing and the style was among the order's preselected
        // styles.
        if (mIsEditor) {
            if (mPreSelectClothingList != null) {
                if (mPreSelectClothingList.contains(goodsItem.getClothingId())) {
                    bundle.putBoolean("btn_pack", true);
                }
            }
        }
        bundle.putBoolean("check_pre", true);
        bundle.putInt("from_view", more ? 20 : 7);
        if (saleOrderClothingDTO != null) {
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, saleOrderClothingDTO);
        }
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
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }


    public void jumpToHistoryFragment() {
        // Navigation is by name: the MineItemTest is posted on the event bus for whichever
        // subscriber handles the 批量历史 entry.
        MineItemTest item = new MineItemTest();
        item.setName("批量历史");
        AppHolder.getEventBus().onNext(item);
    }


    public void jumpToDetailFragment(String preOrderId) {
        // Posts the detail request with the new preOrderId, then leaves this screen.
        // addDataSuccess clears hasChange before calling this, so onBackPressed does not prompt.
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", preOrderId);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("推款单详情");
        AppHolder.getEventBus().onNext(item);
        onBackPressed();
    }

    /**
     * 到选择商品页面
     */
    private void JumpToSelectGoods(String confirmOrderId, boolean more) {
        // Opens the goods picker. The current selection goes along as an OrderSelectBean so the
        // picker starts from it; confirmOrderId is passed only when non-empty, and tag 20 marks
        // the "more" flow.
        Fragment fragment = new PushSelectGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("check_pre", true);
        bundle.putBoolean("pltk_from", true);
        // When editing, the main-flow picker (more false) also gets the order's preselected ids
        // together with btn_pack.
        if (mIsEditor) {
            if (mPreSelectClothingList != null && !more) {
                bundle.putBoolean("btn_pack", true);
                bundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
            }
        }
        if (mSelectGoods.size() > 0) {
            OrderSelectBean orderSelectBean = new OrderSelectBean();
            orderSelectBean.setQuoData(mSelectGoods);
            bundle.putSerializable("comm_data", orderSelectBean);
        }
        if (StringUtil.isNotEmpty(confirmOrderId)) {
            bundle.putString("comm_data_2", confirmOrderId);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", more ? 20 : 7);
        bundle.putBoolean("from_order_detail", !mFromCopy ? mFromDetail : mFromCopy);
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        bundle.putBoolean("order_editor", mIsEditor);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 选择客户
     */
    private void chooseCus() {
        // Hides the list and the keyboard, then adopts the first suggestion whose name equals the
        // typed text exactly; case and spaces count.
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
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
        // Still no customer: the toast is shown, and a placeholder is made only when a name was
        // typed. A customer already set earlier is kept as it is, even if the text no longer
        // matches it.
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                refreshBu(mCurrentCustomerItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that Tools.isFastDoubleClick reports as coming too soon after the previous
        // one.
        if (Tools.isFastDoubleClick()) {
            return; // 双击触发不了事件
        }
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            // order_add_btn opens the goods picker for the main flow with tag 7, while
            // order_back_btn opens it for the "more" flow with tag 20.
            JumpToSelectGoods("", false);
        } else if (v.getId() == R.id.tv_clear_goods) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearGoodsData();
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else if (v.getId() == R.id.order_back_btn) {
            JumpToSelectGoods("", true);
        } else if (v.getId() == R.id.tv_history) {
            jumpToHistoryFragment();
        } else if (v.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            // A discount needs at least one style, because its cap is based on the goods.
            if(mSelectGoodItemList.size()==0) {
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            goToDiscount();
        } else if (v.getId() == R.id.tv_clear) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否清空数据？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearData();
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else if (v.getId() == R.id.tv_change_pay) {
            // When editing an order dated before today, changing the payment first warns, once,
            // that the money will not count toward today.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(
                    dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示",
                        "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款",
                        0, new DialogUtil.OnClickListener() {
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
            // The same one-time warning for rb_yf. Cancelling it restores rb_wf only if rb_wf was
            // the last choice.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(
                    dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示",
                        "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款",
                        0, new DialogUtil.OnClickListener() {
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
                // The picker opens only when the customer's balance can cover the order. For a
                // sale, a balance-type-2 customer with balance 500 and total 300 gets the picker,
                // and with balance 200 gets the default line. For a refund of -300, a customer of
                // another type with balance 100 gets the default line. No customer or a blank
                // balance always gets the default line; no default method always gets the picker.
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
                        if (allPrice < 0) {// 退货单
                            // 账款类型 2:欠款
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())
                                    && mCurrentCustomerItem.getAccountBalanceType() != 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < Math.abs(
                                        allPrice.doubleValue())) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        } else {// 销售单
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())
                                    && mCurrentCustomerItem.getAccountBalanceType() == 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance())
                                        < allPrice.doubleValue()) {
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
        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {// 客户等级
            // A category can be chosen only for a named new customer; the list of categories comes
            // back in getCusTypeSuccess.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
            } else if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(
                    mCurrentCustomerItem.getCsrCustomerId())) {
                ToastUtils.showShort("只有新客户可以选择等级哦~");
            } else {
                mIAddSaleOrderPresenter.getCustomerType();
            }
        } else if (v.getId() == R.id.iv_cg_copy) {
            // 不做处理
        } else if (v.getId() == R.id.iv_cg_menu) {// 更多操作菜单
            // The menu popup is built once and reused. Its items are 0 share, 1 print, 2 printer
            // search and 3 delete.
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:// 分享
                                // defaultShareType empty or "2" shares an image of the preview;
                                // any other value asks the presenter for a share link for orderId.
                                String shareType = Tools.getPersonSetting("defaultShareType");
                                if (StringUtil.isEmpty(shareType) || "2".equals(shareType)) {
                                    setShareData();
                                } else {
                                    mIAddSaleOrderPresenter.getShareUrl(OrderIdBean.create().setPreOrderId(
                                            orderId).setShotDbName(KuaiShouAppHolder.getShowDbName()));
                                }
                                break;
                            case 1:
                                initPermission();
                                break;
                            case 2:// 连接蓝牙
                                goToBlueSearch(msgJson);
                                break;
                            case 3:// 删除
                                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0,
                                        new DialogUtil.OnClickListener() {
                                            @Override
                                            public void onClickSure() {
                                                mIAddSaleOrderPresenter.deleteOrder(
                                                        OnlyOrderIdDto.create().setPreOrderId(orderId));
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
        } else if (v.getId() == R.id.tv_delete) {// 删除按钮
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setPreOrderId(orderId));
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        } else if (v.getId() == R.id.iv_cancel) {// 确认客户
            chooseCus();
        } else if (v.getId() == R.id.ll_remark) {// 备注弹窗
            jumpToRemark();
        } else if (v.getId() == R.id.order_scan_btn) {// 扫码
            goToCapture();
        } else if (v.getId() == R.id.order_select_delivery_method1) {// 送货方式
            // Delivery picker. The stored delivery is re-tagged with the current customer's id
            // before it is passed, and the customer's default-send flag goes along with it.
            Fragment fragment = new SelectDeliveryMethodFragment();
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
            } else if (mDeliveryEvent != null) {
                bundle.putInt("csr_item", mDeliveryEvent.getDefaultSend());
            }
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_saler1) {// 销售员
            Fragment fragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 62);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_date1) {// 选择日期
            // A new picker is built on every tap. A future date is refused with a toast and the
            // picker stays open. Accepting a date records today under order_date, so data() does
            // not ask about the date again today.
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
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }
                }
            });
        } else if (v.getId() == R.id.order_select_pic1) {// 传图
            // Up to nine images. For an existing order the images already attached count against
            // that, so with 3 attached the picker allows 6.
            Tools.initImagePicker(getActivity(),
                    mFromDetail ? (9 - (mImgBeanList.size())) : 9, REQUEST_SELECT_IMAGES_CODE2);
        } else if (v.getId() == R.id.tv_choose_cus) {// 选择客户
            // Turns off the focus-loss placeholder while the customer manager is open.
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm
                || v.getId() == R.id.rl_caogao
                || v.getId() == R.id.rl_guadan) {// 确定、草稿、挂单
            // All three save buttons share data(), which branches on the button id.
            data(v.getId());
        }
    }
    private void showDefaultPay() {
        // Posts a one-line payment against the default method for the whole amount; every branch
        // below sets the absolute total, so a total of -120 records 120. Posting with tag 7 sends
        // it through the same subscriber as a picker result, so rows, cache and footers update in
        // the usual way.
        ShopPayShopNameDTO payShopNameDTO =new ShopPayShopNameDTO();
        payShopNameDTO.setMoney(allPrice);
        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS=new ArrayList<>();
        SaleOrderShopPayDTO payDTO = new SaleOrderShopPayDTO();
        payDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        payDTO.setPayName(mShopPayDefaultListDTO.getPayName());
        if (mCurrentCustomerItem!=null){
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())){
                double aDouble = Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if (allPrice<0) {
                    if (mCurrentCustomerItem.getAccountBalanceType()==2) {
                        payDTO.setMoney(Math.abs(allPrice));
                    }else {
                        payDTO.setMoney(Math.abs(allPrice));
                    }
                }else{
                    if (mCurrentCustomerItem.getAccountBalanceType()==2) {
                        payDTO.setMoney(allPrice);
                    }else {
                        payDTO.setMoney(allPrice);
                    }
                }
            }else {
                payDTO.setMoney(Math.abs(allPrice));
            }
        }else{
            payDTO.setMoney(Math.abs(allPrice));
        }
        saleOrderShopPayDTOS.add(payDTO);
        payShopNameDTO.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
        payShopNameDTO.setFrom_view(7);
        AppHolder.getEventBus().onNext(payShopNameDTO);
    }
    private void data(int id) {
       // Checks run in this order and any failure stops the save: the 允许开销售单 permission, then a
       // rounding discount (mljr) on a non-refund payment needs 允许收银优惠抹零, then the per-piece
       // allowance, then the date.
       if (!Tools.checkPermission("允许开销售单")) return;
//     检查权限
        if ( mCurrentShopPay!=null && mCurrentShopPay.getMljr() > 0 && allPrice>=0 && !Tools.checkPermissionNoTips("允许收银优惠抹零")){
            ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
            return;
        }
//          检查优惠每件优惠金额
        double youhuiZHongjia=0;
        // The allowance comes from the first 允许收银优惠金额在[件数]元以内 permission that has a value:
        // youhuiZHongjia = mSaleNum × value. With value "2" and 15 pieces it is 30, and oneNum
        // holds the value formatted by Tools.get2Number.
        String oneNum="";
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean infoBean : KuaiShouAppHolder.getsChildPermissionlist()) {
            if (infoBean.getPermissionName().equals("允许收银优惠金额在[件数]元以内")){
                if (StringUtil.isNotEmpty(infoBean.getStringValue())){
                   youhuiZHongjia= mSaleNum * Double.valueOf(infoBean.getStringValue());
                    oneNum=Tools.get2Number(Double.valueOf(infoBean.getStringValue()));
                    break;
                }
            }
        }
          // Checked only for rb_yf with a payment recorded, a non-refund total and an account type
          // other than 1. With the allowance configured but worth 0, for instance with no pieces,
          // any rounding discount is refused; otherwise a rounding discount of 40 against an
          // allowance of 30 is refused with the worked message.
          if (mRbYf.isChecked() && mCurrentShopPay!=null){
              if (KuaiShouAppHolder.getAccountType()!=1 && allPrice>=0){
                  //2检查每件可优惠的金额
                  if (StringUtil.isNotEmpty(oneNum) && mCurrentShopPay.getMljr()>0 && youhuiZHongjia==0){
                      ToastUtils.showShort("您不能添加优惠金额哦");
                      return;
                  }
                  if (youhuiZHongjia>0 && mCurrentShopPay.getMljr()>youhuiZHongjia){
                      ToastUtils.showLong( "您填写的优惠金额超出权限范围，本单你仅可以修改"+oneNum+"*"+mSaleNum+"="+youhuiZHongjia+"元以内的优惠金额！");
                      return;
                  }
              }
          }

          // The reduction is held to the same allowance: it is refused outright when the allowance
          // works out to 0, and refused when above it, for example 35 against 30.
          if (KuaiShouAppHolder.getAccountType()!=1 && StringUtil.isNotEmpty(oneNum) && mDiscountPrice!=0 ){
              //2检查每件优惠减免金额
              if (youhuiZHongjia==0 ){
                  ToastUtils.showLong( "减免金额超过您当前的优惠权限，请修改！");
                  return;
              }
              //三项检查减免优惠金额是否大于实际优惠金额
              if (mDiscountPrice!=0 && mDiscountPrice>youhuiZHongjia){
                  ToastUtils.showLong(  "您填写的减免金额超出权限范围，本单你仅可以设置"+ Tools.get2Number(Double.valueOf(oneNum))+"*"+mSaleNum+"="+youhuiZHongjia+"元以内的减免金额！");
                  return;
              }
          }

          //日期检查
        final String str = DateUtil.formatDate(new Date());
        // If today has not been confirmed yet (order_date differs) and the form's date is not
        // today, today is stored as confirmed and the user chooses a date. The save stops here and
        // must be pressed again; the sure answer sets today's date.
        if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date")) && !str.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", str);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据订单时间不是今天日期，您想用哪个日期？", 0,
                    dateTxt.getText().toString(), str, true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            dateTxt.setText(str);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
            return;
        }
        // Draft: needs goods and a reduction no larger than mSalePrice. With no customer name, a
        // dialog lets the user save anyway (sure) or pick a customer (cancel).
        if (id == R.id.rl_caogao) { //保存草稿
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if (mDiscountPrice!=0 && mSalePrice<mDiscountPrice) {
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }
            //是否选择会员
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())){
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                            comfirmData(id);
                    }

                    @Override
                    public void onClickCancel() {
                            toCustomerFragment();
                    }

                });
            }else{
                    comfirmData(id);
            }
        } else if ( id == R.id.rl_guadan){ //挂单
                // The pending save (挂单) applies the goods and reduction checks but not the
                // customer-name check.
                if (mSelectGoodItemList.size() == 0) {
                    ToastUtils.showLong("请选择商品");
                    return;
                }
                if (mDiscountPrice!=0 && mSalePrice<mDiscountPrice) {
                    ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                    return;
                }
            comfirmData(id);
        } else if (id == R.id.rl_confirm) { //确认开销售单
                // The final save only requires goods.
                if (mSelectGoodItemList.size() == 0) {
                     ToastUtils.showLong("请选择商品");
                     return;
                }
                    comfirmData(id);
        }
    }
    private void comfirmData(int id) {
        // Remembers the button for orderFail. A non-empty phone whose length is not 11, such as
        // "12345", needs a confirmation, while an empty phone saves directly. Every path ends in
        // the same saveData call with no share flag.
        this.touchId=id;
        //电话号码不是十一位先提示
            if (!StringUtil.isEmpty(mEdtClientTel.getText().toString())&&
                    mEdtClientTel.getText().toString().length() != 11){
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？",
                        0,new DialogUtil.OnClickListener(){
                            @Override
                            public void onClickSure() {
                                saveData(id,null);
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }else{
                saveData(id,null);
            }
    }
    private void toCustomerFragment() {
        // Customer manager in selection mode (comm_data 1), tagged 7 like the filter in the
        // CustomerItem subscriber.
        Fragment fragment1 = new CustomerManageFragment();
        Bundle b = new Bundle();
        b.putInt("comm_data", 1);
        b.putInt("from_view", 7);
        fragment1.setArguments(b);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, fragment1, fragment1.getClass().getSimpleName());
        ft.show(fragment1);
        ft.commitAllowingStateLoss();
    }
    private void jumpToRemark() {
        // Builds a fresh bean from the current text and the live image list, then opens the remark
        // editor tagged 7.
        Fragment fragment = new RemarkFragment();
        mRemarkBean=new RemarkBean();
        mRemarkBean.setFrom_view(7);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle args = new Bundle();
        args.putSerializable("comm_data", mRemarkBean);
        fragment.setArguments(args);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }
    private void setChooseGoodsVH() {
        // The "choose goods" label is shown only while no style is selected.
        if (mSelectGoodItemList.size()>0){
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        }else{
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }
    private void clearGoodsData() {
        // Clears goods, images and the payment choice but keeps the customer, salesperson and
        // delivery, and resets the collapse toggle and the counters.
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num.setText("0");
        mTv_t_num.setText("0");
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mCurrentShopPay = null;

        if (mSelectGoodItemList!=null)mSelectGoodItemList.clear();
        if (mSelectGoods!=null)mSelectGoods.clear();
        if (mImgBeanList!=null)mImgBeanList.clear();
        if (mImagePaths!=null)mImagePaths.clear();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();
    }
    private void clearData() {
        // The cache is wiped only for a new order and stays when an existing order is on screen.
        // mFromDetail is read here, before it is reset further down.
        if (!mFromDetail)
        {SPUtil.saveString("pltk_cache","");mSaleCacheData = new SaleCacheData(); }
        noSelect=true;
        hasChangeAddress=false;
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mRbWf.setText("未收订金");
        mRbYf.setText("已收订金");
        mDebtReasonTv.setHint("未付原因（非必填）");
        tvPaymentHint.setText("还没收订金，别忘了收订金喔...");
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num.setText("0");
        mTv_t_num.setText("0");
        mCateId="";
        mLastCus=null;
        mExtraEvent=null;
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRemarkBean=null;
        isChange = false;
        mFromDetail=false;
        mFromCopy=false;
        allPrice=0.0;
        mSaleNum=0;
        mCurrentCustomerItem=null;
        mCurrentSale = null;
        mCurrentShopPay=null;
        mDeliveryEvent = null;
        setPeiStatus();
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        if (mSelectGoodItemList!=null)mSelectGoodItemList.clear();
        if (mSelectGoods!=null)mSelectGoods.clear();
        if (mImgBeanList!=null)mImgBeanList.clear();
        if (mImagePaths!=null)mImagePaths.clear();
        mSalePrice=0;
        mDiscountPrice=0;
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);
        mTvCsrCate.setText("");
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("￥0.00");
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvCurrentPrice.setText("￥0.00");
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvAllNum.setText("0");
        mTvAllPirce.setText("￥0.00");
        mDebtReasonTv.setText("");
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
        // The salesperson falls back to the logged-in user, or to blank when there is none.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean()!=null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale=new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }else {
            saleTxt.setText("");
        }
        isDefaultSaler=false;
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter!=null){
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        // A reset form counts as unchanged, so back exits without the prompt.
        hasChange = false;
        mNstOrder.scrollTo(0,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request code REQUEST_SELECT_IMAGES_CODE2 is handled; a
        // cancelled picker leaves the current images and upload state untouched.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE2 && resultCode == Activity.RESULT_OK) {
            // The upload counts as unfinished until the handler reports success. The token request
            // comes first, and getTokenSuccess starts the upload.
            mImagePaths = Matisse.obtainPathResult(data);
            if (mImagePaths != null) {
                mIsUploadFinish = false;
                mIAddSaleOrderPresenter.getToken();
            }
        }
    }

    private void uploadImgData(String prefix) {
        // Appends one placeholder per picked file, marked uploading, with the index continuing
        // from the current list size, so 2 existing images give indexes 2 and 3. A key is prefix +
        // current millis + loop index + file name: prefix p/, millis 1000, index 0 and a.jpg give
        // p/10000a.jpg.
        fileNameList = new ArrayList<>();
        for (int i = 0, size = mImagePaths.size(); i < size; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            imgBean.setIndex(mImgBeanList.size());
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            String name = prefix + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(name);
            imgBean.setOssKey(name);
            mImgBeanList.add(imgBean);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    private void saveData(int flag, Integer isShare) {

        // Each style is sent with its entered price (bjPrice) as price, and with its list price as
        // both old and original price.
        List<AddQuotationClothingDTO> list = new ArrayList<>();
        for (ClothingInfoPageDTO orderSelectGoodItem : mSelectGoodItemList) {
            list.add(AddQuotationClothingDTO.create()
                    .setClothingId(orderSelectGoodItem.getClothingId())
                    .setClothingNo(orderSelectGoodItem.getClothingNo())
                    .setPrice(orderSelectGoodItem.getBjPrice())
                    .setOldPrice(orderSelectGoodItem.getPrice() + "")
                    .setOrgPrice(orderSelectGoodItem.getPrice() + "")
            );
        }
        // Payment rows are read from the adapter, so they match what is on screen.
        List<SaleOrderPayDTO> saleOrderPays = new ArrayList<>();
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO orderPayDTO : mOrderPaymentAdapter.getData()) {
                saleOrderPays.add(SaleOrderPayDTO.create()
                        .setShopPayId(orderPayDTO.getShopPayId())
                        .setPayAmount(orderPayDTO.getMoney())
                        .setPayName(orderPayDTO.getPayName())
                );
            }
        }
        // The order date comes from the form text. The customer id is blank for a new customer and
        // the salesperson id is blank when none is set. isShare goes to setNewName: null for a
        // normal save, 0 or 1 from orderFail.
        String addPushTime = Tools.getDate(dateTxt.getText().toString());
        AddPushInfoDTO dto = AddPushInfoDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
                .setPushDate(addPushTime)
                .setClothingDTOList(list)
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString())).setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setNewName(isShare);
        // An empty category label means no category, even if mCateId still held one.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }

        if (StringUtil.isNotEmpty(mCateId)) dto.setCategoryId(mCateId);
        List<SaleOrderImageDTO> saleOrderImageDTOS = new ArrayList<>();

        for (int i = 0, size = mImgBeanList.size(); i < size; i++) {
            // An image still uploading, or whose upload failed, has no file on storage yet.
            if (mImgBeanList.get(i).isUploading()) {
                continue;
            }
            SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
            saleOrderImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
            if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                saleOrderImageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
            } else {
                saleOrderImageDTO.setOssBucket(bucketName);
            }
            saleOrderImageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
            saleOrderImageDTOS.add(saleOrderImageDTO);
        }
        dto.setImageDTOList(saleOrderImageDTOS);
        mIAddSaleOrderPresenter.addSaleOrder(dto);
    }

    @Override
    public boolean onBackPressed() {
        // An open date picker is dismissed first. With unsaved changes and no child picker open
        // the user is asked: exit wipes the cache for new orders and calls back into this method
        // with hasChange false so the base class handles it, continue does nothing, and save runs
        // the confirm path.
        isChange = false;
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), mIsEditor ? "信息有修改，是否保存？" : "是否要退出开单？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    hasChange = false;
                    if (!mFromDetail)
                        SPUtil.saveString("pltk_cache", "");
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    data(R.id.rl_confirm);
                }
            });
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> commCustomeItem) {
        // Every suggestion page drops the current customer, so one has to be picked or confirmed
        // again. Empty or missing results hide the list.
        mCurrentCustomerItem = null;
        if (commCustomeItem != null && commCustomeItem.getList() != null && commCustomeItem.getList().size() > 0) {
            mList = commCustomeItem.getList();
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
        // Shows the number of styles, not the number of pieces.
        mTvAllNum.setText(mSelectGoodItemList.size() + "");
        isNetData = false;
    }

    @Override
    public void getGoodsDataSuccess(ClothingInfoPageDTO saleOrderClothingDTO, boolean isFromScan) {
        // A camera scan tells the capture screen to finish. A style already selected is prefilled
        // with its entered price; otherwise the dialog shows bjPrice if set or else the list
        // price, so an empty bjPrice with price 59 prefills 59.
        if (isFromScan == true) {
            AppHolder.getEventBus().onNext(CaptureMoreEvent.create().setFinish(true));
        }
        if (mSelectGoods != null && mSelectGoods.containsKey(saleOrderClothingDTO.getClothingId())) {
            saleOrderClothingDTO.setBjPrice(mSelectGoods.get(saleOrderClothingDTO.getClothingId()).getBjPrice());
        }
        DialogUtil.changePriceBjImg(getActivity(), "批量价格", "请输入价格", Tools.get2Number(StringUtil.isNotEmpty(saleOrderClothingDTO.getBjPrice()) ? Double.valueOf(saleOrderClothingDTO.getBjPrice()) : saleOrderClothingDTO.getPrice()), saleOrderClothingDTO, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String price) {
                // An empty or zero price leaves the goods untouched but still shows the success
                // tip. A known style gets the new price on its map entry and its list entry, which
                // are the same object; a new style is added to both.
                if (!StringUtil.isEmpty(price) && Double.valueOf(price) != 0d) {
                    hasChange = true;
                    if (mSelectGoods.containsKey(saleOrderClothingDTO.getClothingId())) {
                        mSelectGoods.get(saleOrderClothingDTO.getClothingId()).setBjPrice(price);
                        for (int i = 0, size = mSelectGoodItemList.size(); i < size; i++) {
                            if (mSelectGoodItemList.get(i).getClothingId().equals(saleOrderClothingDTO.getClothingId())) {
                                mSelectGoodItemList.get(i).setBjPrice(price);
                                mOrderSelectGoodAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        saleOrderClothingDTO.setBjPrice(price);
                        mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                        mSelectGoodItemList.add(saleOrderClothingDTO);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                    }
                }
                updateAll();
                AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("添加成功"));
                // After a camera scan the camera reopens whichever answer is given, so scanning
                // continues item by item.
                if (isFromScan == true) {
                    goToCapture();
                }
            }

            @Override
            public void onClickCancel() {
                if (isFromScan == true) {
                    goToCapture();
                }
            }
        });
    }

    private void changeXj(SelectGoodItem item) {
        int num = 0;
        double xjPrice = 0.0;
        for (Sku sku : item.getSkuList()) {
            num = num + sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                xjPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                xjPrice += sku.getPrice() * sku.getCount();
            }
        }
        item.setAllPrice(xjPrice);
        item.setNum(num);
    }


    @Override
    public void addDataSuccess(String orderId) {
        // Edited orders also refresh the pending list. The draft is wiped and hasChange cleared
        // before the screen leaves for the detail view.
        if (mFromDetail) {
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        }
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        SPUtil.saveString("pltk_cache", "");
        hasChange = false;

        jumpToDetailFragment(orderId);
    }

    @Override
    public void uploadImgSuccess() {
        // Called from the upload handler. Every image not flagged as default is marked done,
        // including images from earlier uploads.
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

    @Override
    public void upLoadFail() {
        hideWaitDialog();
        // After a failure the new images stay marked as uploading, so saveData leaves them out.
        mIsUploadFinish = false;
    }

    @Override
    public List<ClothingInfoPageDTO> getSelectData() {
        // Returns the live list, so callers see, and can change, the form's goods.
        return mSelectGoodItemList;
    }

    private void getUnPay() {
        // A negative total uses the refund wording (退款) and tUnPay; any other total uses the
        // collection wording and xUnPay.
        if (allPrice < 0) {
            tUnPay();
            mTvBzLabel.setText("退款备注");
            tvPaymentHint.setText("还没退款，别忘了退款喔...");
        } else {
            xUnPay();
            mTvBzLabel.setText("收款备注");
            tvPaymentHint.setText("还没收订金，别忘了收订金喔...");
        }
    }

    private void xUnPay() {
        // Rebuilds the sale footers. With a payment, more than one row adds a 实收合计 row showing the
        // split's total, a rounding discount adds its own row, and the last footer shows the total
        // minus the sum of rows: total 500 with 300 and 100 paid shows 本单未付 ￥100, and with 600
        // paid shows 本单余额 ￥100.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double price = 0d;
            List<SaleOrderShopPayDTO> lists = new ArrayList<>();
            for (SaleOrderShopPayDTO orderShopPayDTO : saleOrderShopPayDTOS) {
                if (orderShopPayDTO.getMoney() != null) {
                    lists.add(orderShopPayDTO);
                    price = price + orderShopPayDTO.getMoney();
                }
            }
            if (lists.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实收合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }

            // Footer views are inflated once and reused, so repeated redraws only change their
            // text.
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
            if (allPrice - price < 0) {
                tvUnPayName.setText("本单余额");
            } else {
                tvUnPayName.setText("本单未付");
            }
            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice - price))));
            mOrderPaymentAdapter.addFooterView(footView);
        } else {
            // No payment: rows and remark are cleared. With rb_wf checked the whole total shows as
            // unpaid, or as balance when it is negative; with neither choice checked the reminder
            // shows instead.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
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
                    if (allPrice - 0 < 0) {
                        tvUnPayName.setText("本单余额");
                    } else {
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice - 0))));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    if (allPrice < 0) {
                        tvUnPayName.setText("本单余额");
                    } else {
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice))));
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

    private void tUnPay() {
        // Refund footers. saleCost is the sum of the refunded rows, and the rounding figure (mljr)
        // is labelled 免退金额. The last footer compares balance, refund and rows to show what is
        // left.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            double saleCost = 0;//已退
            for (SaleOrderShopPayDTO mSaleOrderShopPayDTO : saleOrderShopPayDTOS) {
                if (mSaleOrderShopPayDTO.getMoney() != null) {
                    saleCost += mSaleOrderShopPayDTO.getMoney();
                    list.add(mSaleOrderShopPayDTO);
                }
            }
            if (list.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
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
            // Balance-type-2 customer: remaining = balance + |total| - mljr - refunded. Balance
            // 50, total -200, nothing waived and 100 refunded give 剩余余额 ￥150; a negative remainder
            // shows as 剩余欠款 with its sign flipped.
            if (mCurrentCustomerItem != null) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() > saleCost) {
                        tvUnpay.setText("￥" + Tools.getNumber((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() - saleCost)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(saleCost - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    // Other customers: balance + refunded is compared with |total| - mljr. With
                    // balance 50, refunded 100 and total -200, 150 is not above 200, so it shows
                    // 剩余余额 ￥50.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + saleCost > Math.abs(allPrice) - mCurrentShopPay.getMljr()) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + saleCost - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - saleCost));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // No customer: |total| - mljr - refunded, so a total of -200 with 100 refunded
                // shows 剩余余额 ￥100.
                if (Math.abs(allPrice) - mCurrentShopPay.getMljr() > saleCost) {
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - saleCost));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber((saleCost - Math.abs(allPrice) + mCurrentShopPay.getMljr())));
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

                    // No payment with rb_wf checked: a type-2 customer's balance grows by the
                    // refund, so 50 and -200 give ￥250. For other customers the refund is set
                    // against the debt, so 50 against 200 leaves 剩余余额 ￥150.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > Math.abs(allPrice)) {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice)));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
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
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }
            fullLine.setVisibility(View.GONE);
        }
    }

    private void getNOPay() {
        // Clears payment rows and footers and shows the reminder; NoPayEvent uses it when the
        // picker closes with no payment recorded.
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

    @Override
    public void getDetailSuccess(PushSingleDTO body, boolean isOrder) {
        // Marks today as confirmed so data() does not ask about the date.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        detailDTO = body;
        // The menu's print and printer search send this push as print type 17, as its detail
        // screen does.
        printFromData = new PrintFromData();
        printFromData.setData(JsonUtil.toJson(body));
        printFromData.setId(body.getPushId());
        printFromData.setType(17);
        msgJson = JsonUtil.toJson(printFromData);
        // Clears first. clearData resets mFromDetail, so it is set back to true right after. For a
        // copy, mFromDetail is still false during clearData, so the cache is wiped here and
        // rewritten below.
        clearData();
        mFromDetail = true;
        showList = false;
        hasChange = true;
        // Customer fields load only for an order with a customer id. The previous-customer record
        // gets the same id and category, so setCusData sees no change at first.
        if (StringUtil.isNotEmpty(body.getCsrCustomerId())) {
            mLastCus = new CustomerItem();
            mCurrentCustomerItem = new CustomerItem();
            mCurrentCustomerItem.setCsrCustomerName(body.getCsrCustomerName());
            mCurrentCustomerItem.setCsrCustomerId(body.getCsrCustomerId());
            mCurrentCustomerItem.setCsrCustomerTel(body.getCsrCustomerMobile());
            mLastCus.setCsrCustomerId(body.getCsrCustomerId());
            if (StringUtil.isNotEmpty(body.getCategoryId())) {
                mLastCus.setCategoryId(body.getCategoryId());
                mCurrentCustomerItem.setCategoryId(body.getCategoryId());
                mCurrentCustomerItem.setCsrCustomerCategoryName(body.getCategoryName());
                mCateId = body.getCategoryId();
                mTvCsrCate.setText(body.getCategoryName());
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    clearEditText.setClearIconVisible(false);
                }
            }
            mEdtClientName.clearFocus();
            mEdtClientName.setText(body.getCsrCustomerName());
            if (StringUtil.isNotEmpty(body.getCsrCustomerMobile())) {
                mEdtClientTel.setText(body.getCsrCustomerMobile());
            } else {
                mEdtClientTel.setText("");
            }
        }
        // Each quoted style becomes a selected item, with the quoted price as entered price
        // (through Tools.getPointStr) and the old price as list price.
        List<QuotationClothingDTO> clothingDTOList = body.getClothingDTOList();
        for (QuotationClothingDTO temp : clothingDTOList) {
            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            clothingInfoPageDTO.setBjPrice(Tools.getPointStr(temp.getPrice()));
            clothingInfoPageDTO.setPrice(temp.getOldPrice());
            clothingInfoPageDTO.setClothingId(temp.getClothingId());
            clothingInfoPageDTO.setClothingName(temp.getClothingName());
            clothingInfoPageDTO.setClothingNo(temp.getClothingNo());
            clothingInfoPageDTO.setColorStr(temp.getColorStr());
            clothingInfoPageDTO.setSizeStr(temp.getSizeStr());
            clothingInfoPageDTO.setImageUrl(temp.getImageUrl());
            mSelectGoods.put(temp.getClothingId(), clothingInfoPageDTO);
        }
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(body.getCustomerName());
        mCurrentSale.setCustomerId(body.getCustomerId());
        mCurrentSale.setCustomerName(body.getCustomerName());
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        // The form date is set to today, not to the order's own date.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtRemark.setText(body.getRemark());
        mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                hasChange = true;
            }
        });
        // Loaded images already exist in storage and keep their own bucket and key.
        if (body.getImageDTOList() != null) {
            for (SaleOrderImageDTO temp : body.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(temp.getImageIndex());
                imgBean.setNetUrl(temp.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(temp.getOssKey());
                imgBean.setOssBucket(temp.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }
        // Only a new order opened from data, not an edit or an isOrder load, is cached, so a copy
        // survives an interrupted session.
        if (!mIsEditor && !isOrder) {//不是编辑，且点击数据进来
            if (mSaleCacheData == null) {
                mSaleCacheData = new SaleCacheData();
            }
            mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
            mSaleCacheData.setQuoMap(mSelectGoods);
            mSaleCacheData.setSelectDeliveryEvent(mDeliveryEvent);
            mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
            mSaleCacheData.setExtraEvent(mExtraEvent);
            //数据缓存
            mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
            //缓存图片
            if ((mImgBeanList != null && mImgBeanList.size() > 0) || StringUtil.isNotEmpty(body.getRemark())) {
                RemarkBean remarkBean = new RemarkBean();
                remarkBean.setFrom_view(1);
                remarkBean.setRemark(mEdtRemark.getText().toString());
                remarkBean.setImgList(mImgBeanList);
                mSaleCacheData.setRemarkBean(remarkBean);
            }
            SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
        }
        hideWaitDialog();
        setChooseGoodsVH();
        isNetData = true;
        updateAll();
    }

    @Override
    public void getDetailFail(String message) {
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(String order_Id, int type) {
        // A draft or pending save succeeded: refresh the lists, retitle, and record the status (2
        // pending, 0 draft) that the preview title uses.
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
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
        // onClick1 reloads the saved order by id for further editing; onClick2 clears the form,
        // asks for a new order and switches the main screen; onClick3 clears and leaves, posting
        // FinishGdEvent for a pending save.
        DialogUtil.getGdDialog(getActivity(), type == 2 ? "挂单成功" : "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setPreOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }

            @Override
            public void onClick2() {
                clearData();
                NewOrderBean mNewOrderBean = new NewOrderBean();
                mNewOrderBean.setType("toGoOnlyNewOrder");
                AppHolder.getEventBus().onNext(mNewOrderBean);
                ((MainActivity) getActivity()).setOrderFragment(1);
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                if (type == 2) {
                    AppHolder.getEventBus().onNext(new FinishGdEvent());
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void deleteSuccess() {
        // Refresh events go out before leaving, and hasChange is cleared so leaving does not
        // prompt.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        ToastUtils.showShort("删除成功");
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void getTokenSuccess(OssBucketBean item) {
        // Order matters: keys are built from the token's key prefix, the storage client's
        // credentials are updated from the token, then the upload starts with the handler that
        // reports completion.
        bucketName = item.getBucket();
        uploadImgData(item.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(item.getAccessKeyId(), item.getAccessKeySecret(), item.getSecurityToken()));
        new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).upload();
    }

    @Override
    public void getTokenFail() {
        // A token failure leaves the upload unfinished, and the picked images are not added to the
        // list.
        mIsUploadFinish = false;
    }

    @Override
    public void noSetDefault(String message) {
        // Shows the presenter's message with a button that opens the default department settings.
        DialogUtil.getMessageDialog(getActivity(), "提示", message, 0, "关闭", "去设置", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                toDefaultDept();
            }

            @Override
            public void onClickCancel() {


            }
        });
    }

    private void toDefaultDept() {
        DefaultDeptFragment defaultDept = new DefaultDeptFragment();
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.add(R.id.order_new_order_frame1, defaultDept, defaultDept.getClass().getSimpleName());
        t.show(defaultDept);
        t.commitAllowingStateLoss();

    }


    @Override
    public void getDefaultPaySuccess(ShopPayDefaultListDTO shopPayDefaultListDTO) {
        // Its presence enables the rb_yf shortcut in onClick.
        mShopPayDefaultListDTO = shopPayDefaultListDTO;
    }

    @Override
    public void getDefaultPayFail() {
        mShopPayDefaultListDTO = null;
    }

    @Override
    public void getReplenishListFail(CustomerItem customerItem) {
        // The replenish lookup failed, so the customer is applied without it.
        setCusData(customerItem);
    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO orderClothingDTO, Sku sku) {
        hasChange = true;
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = orderClothingDTO.getClothingInfoDTOS();
        orderClothingDTO.setSelectPackNum(orderClothingDTO.getPackNum());
    }


    @Override
    public Activity getAc() {
        return getActivity();
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
    }


    @Override
    public void deleteGroup(String orgId, boolean mIsDelete) {
        // Only the map entry is removed here, while the count shown comes from
        // mSelectGoodItemList.
        mSelectGoods.remove(orgId);
        updateAll();
    }

    @Override
    public void updateOrderSuccess(String message) {
        // Sends refresh events, then leaves without the prompt.
        AppHolder.getEventBus().onNext(new RefreshPreOrderEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void getCusTypeSuccess(final List<CustomerTypeBean> list1) {

        // Names are listed in the order of list1, so the picked index addresses both lists.
        final List<String> list = new ArrayList<>();
        for (CustomerTypeBean categoryBean : list1) {
            list.add(categoryBean.getCategoryName());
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
                // Prices are rewritten only when the category actually changes. The label, the
                // previous-customer record and the cached customer follow the pick either way.
                if (!list1.get(options1).getCategoryId().equals(mCateId)) {
                    //价格重新写入
                    changeGoodsPrice2();
                }
                mCateId = list1.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(list.get(options1));
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName(list.get(options1));
                    SPUtil.saveString("pltk_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> dto) {
        // Opens the image preview with the URLs in order; an empty result does nothing.
        if (dto != null && dto.size() > 0) {
            ArrayList<String> list = new ArrayList<>();
            for (ImageUrlDto o : dto) {
                list.add(o.getImageUrl());
            }

            KsImagePreActivity.ImagePre(getActivity(), list);

        }
    }

    @Override
    public void changePrice(ClothingInfoPageDTO clothingInfoPageDTO) {
        // Writes the adapter's edited price back onto the map entry for that style.
        ClothingInfoPageDTO clothingInfoPageDTO1 = mSelectGoods.get(clothingInfoPageDTO.getClothingId());
        clothingInfoPageDTO1.setBjPrice(clothingInfoPageDTO.getBjPrice());
    }

    @Override
    public void changeEditPriceMode(boolean b, View[] childView) {
        // While a price is being edited, touches in the picker frame are limited to the given
        // child views; false lifts the limit.
        if (b) Tools.setNoTouch(frameLayout, childView, getContext());
        else Tools.setNoTouch(frameLayout, null, getContext());
    }


    @Override
    public void getImageListData(String clothingId) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void scroll() {
        // Scrolls the form so the top of the focused view is brought into sight.
        View focusView = getActivity().getWindow().getDecorView().findFocus();
        if (focusView != null) {
            mNstOrder.smoothScrollTo(0, focusView.getTop());
        }
    }

    @Override
    public void orderFail(String message, int type, final String cusId, final String cusName) {
        // The phone number and the existing customer's name are shown in orange through HTML font
        // tags.
        String message1 = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>已被<font color=\"#FE6026\">" + cusName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";

        // Type 1 offers three choices: go back, save as the existing customer with name and id
        // taken over and flag 0, or save under the new name with flag 1. Any other type offers
        // only going back or the new name.
        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(), message1, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    if (mCurrentCustomerItem != null) {
                        mCurrentCustomerItem.setCsrCustomerName(cusName);
                        mCurrentCustomerItem.setCsrCustomerId(cusId);
                    }
                    mEdtClientName.setText(cusName);
                    saveData(touchId, 0);
                }

                @Override
                public void onClick3() {
                    saveData(touchId, 1);
                }
            });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", message1, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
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

    // Builds the selected goods list using the refreshed prices; entries with nothing selected are removed from the map.
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> orderClothingDTOs, List<FreshenClothingPriceDTO> mFreshenClothingPriceDTO) {
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        Map<String, Double> priceMap = new HashMap<>();
        List<String> delId = new ArrayList<>();
        for (FreshenClothingPriceDTO freshenClothingPriceDTO : mFreshenClothingPriceDTO) {
            priceMap.put(freshenClothingPriceDTO.getClothingId(), freshenClothingPriceDTO.getPrice());
        }
        Iterator<Map.Entry<String, SaleOrderClothingDTO>> iterator = orderClothingDTOs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SaleOrderClothingDTO> entry = iterator.next();
            String clId = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();

            //商品父布置
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(clothingDTO.getReplenishStatus());
            selectGoodItem.setSelectPackNum(clothingDTO.getSelectPackNum());
            List<Sku> selectSkus = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOs = clothingDTO.getClothingInfoDTOS();

            double backP = priceMap.get(clId) != null ? priceMap.get(clId) : (entry.getValue().getPrice() != null ? entry.getValue().getPrice() : 0.0);
            if (priceMap.get(clId) != null) {
                entry.getValue().setPrice(priceMap.get(clId));
            }

            if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                selectGoodItem.setOldPrice(clothingDTO.getOldPrice());
                //实际换货价
                if (clothingDTO.getPrice() == null) {
                    selectGoodItem.setOrgPrice(null);
                } else {
                    double price = clothingDTO.getPrice();
                    double oPrice = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                    if (price == oPrice) {
                        selectGoodItem.setOrgPrice(null);
                    } else {
                        selectGoodItem.setOrgPrice(price);
                    }
                }
            }

            double mAllPrice = 0.0;
            //每个颜色
            for (SaleOrderClothingInfoDTO infoDTO : infoDTOs) {

                for (ClothingChooseSizeDTO clothingChooseSizeDTO : infoDTO.getSizeList()) {
                    clothingChooseSizeDTO.setOther_price(backP + "");
                }
                if (infoDTO.getSelectNum() != 0) {
                    //商品
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            selectGoodItem.setNum(sizeDTO.getSelectNum() + selectGoodItem.getNum());
                            //子布置
                            Sku selectSku = Sku.create().
                                    setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(backP)
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());

                            selectSku.setOther_price(backP + "");
                            if (mIsEditor) {
                                selectSku.setConverQty(sizeDTO.getConverQty());
                                selectSku.setOutQty(sizeDTO.getOutQty());
                                selectSku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            selectSku.setSelectPackNum(clothingDTO.getSelectPackNum());
                            selectSkus.add(selectSku);
                            mAllPrice += StringUtil.doubleValueOf(selectSku.getPrice()) * selectSku.getCount();
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            if (selectSkus.size() > 0) {
                selectGoodItem.setSkuList(selectSkus);
                //实际价格换货价
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(mAllPrice)));
                selectGoodItems.add(selectGoodItem);
            } else {
                delId.add(selectGoodItem.getId());
            }
        }
        for (String id : delId) {
            orderClothingDTOs.remove(id);
        }
        return selectGoodItems;
    }


    // Builds the selected goods list from each item's own price; entries with nothing selected are removed from the map.
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> orderClothingDTOs) {
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        List<String> delId = new ArrayList<>();
        Iterator<Map.Entry<String, SaleOrderClothingDTO>> iterator = orderClothingDTOs.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, SaleOrderClothingDTO> entry = iterator.next();
            String clId = entry.getKey();
            SaleOrderClothingDTO clothingDTO = entry.getValue();
            boolean isChange = clothingDTO.isChange();

            //商品父布置
            SelectGoodItem selectGoodItem = SelectGoodItem.create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(clothingDTO.getReplenishStatus());
            selectGoodItem.setSelectPackNum(clothingDTO.getSelectPackNum());

            if (!isChange) {//没改过的流水价格均为默认显示
                clothingDTO.setPrice(clothingDTO.getDefaultPrice());
            }


            if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                selectGoodItem.setOldPrice(clothingDTO.getOldPrice());
                //实际换货价
                if (clothingDTO.getPrice() == null) {
                    selectGoodItem.setOrgPrice(null);
                } else {
                    double price = clothingDTO.getPrice();
                    double oPrice = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                    if (price == oPrice) {
                        selectGoodItem.setOrgPrice(null);
                    } else {
                        selectGoodItem.setOrgPrice(price);
                    }
                }
            }


            List<Sku> selectSkus = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> infoDTOs = clothingDTO.getClothingInfoDTOS();
            double mAllPrice = 0.0;
            //每个颜色
            for (SaleOrderClothingInfoDTO infoDTO : infoDTOs) {
                if (infoDTO.getSelectNum() != 0) {
                    //商品
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            selectGoodItem.setNum(sizeDTO.getSelectNum() + selectGoodItem.getNum());
                            if (!isChange) {//没改过的流水价格均为默认显示
                                sizeDTO.setOther_price("" + clothingDTO.getPrice());
                            }
                            //子布置
                            Sku selectSku = Sku.create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(clothingDTO.getPrice() == null ? 0 : clothingDTO.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());


                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                selectSku.setOther_price(sizeDTO.getOther_price());
                            }
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                mAllPrice += StringUtil.doubleValueOf(sizeDTO.getOther_price()) * selectSku.getCount();
                            } else {
                                mAllPrice += StringUtil.doubleValueOf(selectSku.getPrice()) * selectSku.getCount();
                            }
                            if (mIsEditor) {
                                selectSku.setConverQty(sizeDTO.getConverQty());
                                selectSku.setOutQty(sizeDTO.getOutQty());
                                selectSku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            selectSku.setSelectPackNum(clothingDTO.getSelectPackNum());


                            selectSkus.add(selectSku);
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            if (selectSkus.size() > 0) {
                selectGoodItem.setSkuList(selectSkus);
                //实际价格换货价
                selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(mAllPrice)));
                selectGoodItems.add(selectGoodItem);
            } else {
                delId.add(selectGoodItem.getId());
            }
        }
        for (String id : delId) {
            orderClothingDTOs.remove(id);
        }
        return selectGoodItems;
    }

    @Override
    public void onDestroyView() {
        // Removes the keyboard listener if one was added, and posts DisConnectFastBlueEvent when
        // the view goes away.
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }

        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());

        super.onDestroyView();
    }

    private void initPermission() {
        // Printing needs a loaded order.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();

                // The helper is built once. noBond and noDevice open the printer search, and
                // blueIsOpen reads the copy count for the print type and starts printing.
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
                            printNum = printDetailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // Copy countdown: with 2 copies, the first finish leaves 1 and prints
                            // again, and the second leaves 0 and closes the port.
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
            public void onRequestPermissionDenied() {

            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new  DialogUtil.OnClickListener(){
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

    private void goToBlueSearch(String msgJson) {
        // The printer search needs order data; the id, print type and data travel in the bundle.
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


    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

  private void initOrderView(View rootView) {
    // Binds the preview layout's views and fills in the customer service WeChat line.
    mNestedScrollView = rootView.findViewById(R.id.nsv_detail);
    mLlQk = rootView.findViewById(R.id.ll_qk);
    mRvJs = rootView.findViewById(R.id.rv_js);
    mRvGoodsDetail = rootView.findViewById(R.id.rv_goods_detail);
    mRvPriceDetail = rootView.findViewById(R.id.rv_price_detail);
    mTvOrderTitle = rootView.findViewById(R.id.tv_order_title);
    mTvOrderYm = rootView.findViewById(R.id.tv_order_ym);
    mTvOrderCusName = rootView.findViewById(R.id.tv_order_cus_name);
    mTvOrderPhone = rootView.findViewById(R.id.tv_order_phone);
    mTvOrderNo = rootView.findViewById(R.id.tv_order_no);
    mTvOrderDate = rootView.findViewById(R.id.tv_order_date);
    mTvOrderCus = rootView.findViewById(R.id.tv_order_cus);
    mTvOrderHj = rootView.findViewById(R.id.tv_order_hj);
    mTvOrderPrice = rootView.findViewById(R.id.tv_order_price);
    mTvOrderSs = rootView.findViewById(R.id.tv_order_ss);
    mTvOrderCq = rootView.findViewById(R.id.tv_order_cq);
    mTvOrderBd = rootView.findViewById(R.id.tv_order_bd);
    mTvOrderLj = rootView.findViewById(R.id.tv_order_lj);
    mTvOrderXz = rootView.findViewById(R.id.tv_order_xz);
    mTvOrderYh = rootView.findViewById(R.id.tv_order_yh);
    mTvOrderSend = rootView.findViewById(R.id.tv_order_send);
    mTvOrderRemark = rootView.findViewById(R.id.tv_order_remark);
    mTvPayRemark = rootView.findViewById(R.id.tv_order_payremark);
    mTvOrderWf = rootView.findViewById(R.id.tv_order_wf);//付款txt
    mTvOrderYj = rootView.findViewById(R.id.tv_order_yj);
    mTvOrderGoodsHj = rootView.findViewById(R.id.tv_order_goodshj);
    mTvOrderFjf = rootView.findViewById(R.id.tv_order_fjf);
    mTvOrderJm = rootView.findViewById(R.id.tv_order_jm);
    mTvXnum = rootView.findViewById(R.id.tv_sharex_num);
    mTvTnum = rootView.findViewById(R.id.tv_sharet_num);
    mTvOrderBdje = rootView.findViewById(R.id.tv_order_bdje);
    mTvXnumLabel = rootView.findViewById(R.id.tv_sharex_num_label);
    mTvTnumLabel = rootView.findViewById(R.id.tv_sharet_num_label);
    TextView tvPrintVersion = rootView.findViewById(R.id.tv_print_version);

    mLlImage = rootView.findViewById(R.id.ll_image);
    mLlIv1 = rootView.findViewById(R.id.ll_iv1);
    mIv1 = rootView.findViewById(R.id.iv1);
    mTv1 = rootView.findViewById(R.id.tv1);
    mLlIv2 = rootView.findViewById(R.id.ll_iv2);
    mIv2 = rootView.findViewById(R.id.iv2);
    mTv2 = rootView.findViewById(R.id.tv2);
    mLlIv3 = rootView.findViewById(R.id.ll_iv3);
    mIv3 = rootView.findViewById(R.id.iv3);
    mTv3 = rootView.findViewById(R.id.tv3);
    mLlIv4 = rootView.findViewById(R.id.ll_iv4);
    mIv4 = rootView.findViewById(R.id.iv4);
    mTv4 = rootView.findViewById(R.id.tv4);

    TextView tvKfwx = rootView.findViewById(R.id.tv_kfwx);
    tvKfwx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
  }

  private void setDetailData(SaleOrderDetailDTO showDetailDTO){

    mLlQk.setVisibility(showDetailDTO.getSaleStatus() == 1 ? View.VISIBLE : View.GONE);
    List<SaleOrderShowDetailClothingDTO> totalList = new ArrayList<>();
    totalList.addAll(showDetailDTO.getClothingDTOList());//加入销售数据
    int returnCount = 0;
    double returnTotal = 0.0;
    if (showDetailDTO.getBackClothingDTOList() != null){//判断是否有退货数据
      List<SaleOrderShowDetailClothingDTO> backClothingDTOList = showDetailDTO.getBackClothingDTOList();
      for (SaleOrderShowDetailClothingDTO saleOrderBaseClothingDTO : backClothingDTOList) {
        saleOrderBaseClothingDTO.setTui(true);
        returnCount += saleOrderBaseClothingDTO.getSubQty();
        returnTotal += saleOrderBaseClothingDTO.getSubAmount();
      }
      totalList.addAll(backClothingDTOList);//销售加上退货数据
    }

    List<ShareSaleBean> list = new ArrayList<>();
    for (SaleOrderShowDetailClothingDTO clothingDTO : totalList) {
      ShareSaleBean shareSaleBean = ShareSaleBean.create()
          .setName(clothingDTO.getClothingName())
          .setNum(clothingDTO.getClothingNo())
          .setImageUrl(clothingDTO.getImageUrl())
          .setSubAmount(clothingDTO.getSubAmount())
          .setSubQty(clothingDTO.getSubQty())
          .setTui(clothingDTO.isTui());
      List<ShareSizeName> maxShareSizeList = new ArrayList<>();
      List<String> sizeNames = new ArrayList<>();
      List<SizeIndexBean> sizeIndexBeans = new ArrayList<>();
      for (SaleOrderDetailClothingDTO baseClothingDetailDTO : clothingDTO.getDetailClothingDTOList()) {
        SaleColorBean saleColorBean = shareSaleBean.getColorDetails().get(baseClothingDetailDTO.getColorName());
        if (saleColorBean == null) {
          saleColorBean = SaleColorBean.create().setColor(baseClothingDetailDTO.getColorName());
        }
        shareSaleBean.setPrice(Double.valueOf(baseClothingDetailDTO.getPrice().toString()));
        saleColorBean.putSizeMapValue(baseClothingDetailDTO.getSizeName(), String.valueOf(baseClothingDetailDTO.getQty()));
        shareSaleBean.putSaleColorBean(baseClothingDetailDTO.getColorName(), saleColorBean);
        if (!sizeNames.contains(baseClothingDetailDTO.getSizeName())) {
          sizeNames.add(baseClothingDetailDTO.getSizeName());
          sizeIndexBeans.add(new SizeIndexBean(baseClothingDetailDTO.getSizeIndex(), baseClothingDetailDTO.getSizeName()));
        }
      }
      Collections.sort(sizeIndexBeans);
      for (SizeIndexBean sizeIndexBean : sizeIndexBeans) {
        ShareSizeName shareSizeName = new ShareSizeName();
        shareSizeName.setTitle(true);
        shareSizeName.setName(sizeIndexBean.getName());
        maxShareSizeList.add(shareSizeName);
      }
      shareSaleBean.setMaxShareSizeList(maxShareSizeList);
      list.add(shareSaleBean);
    }

    int maxShareSize = 0;
    for (ShareSaleBean shareSaleBean : list) {
      if (maxShareSize < shareSaleBean.getMaxShareSizeList().size()) {
        maxShareSize = shareSaleBean.getMaxShareSizeList().size();
      }
    }//求出该页最大尺码个数


    DisplayMetrics dm = new DisplayMetrics();
    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(dm);
    double width = dm.widthPixels;//实际获取的屏幕宽度
    int totalWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60)
        + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80)
        + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80)
        + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80)
        + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), maxShareSize * 60);//为了占满屏幕，加宽宽度
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
    if (totalWidth>width){
      params.width = totalWidth;
      mNestedScrollView.setLayoutParams(params);
    } else {
      params.width = (int) width;
      mNestedScrollView.setLayoutParams(params);
    }
    GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), list);

    mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter));
    mRvGoodsDetail.setAdapter(goodsDetailAdapter);

    mTvOrderCusName.setText("客户：" + showDetailDTO.getCsrCustomerName());
    mTvOrderPhone.setText("联系方式：" + showDetailDTO.getCsrCustomerTel());
    mTvOrderNo.setText("单据编号：" + showDetailDTO.getOrderNo() + "【" + showDetailDTO.getShotNo() + "】");
    mTvOrderDate.setText("销售时间：" + showDetailDTO.getPreDate());
    mTvOrderCus.setText("销  售  员：" + showDetailDTO.getCustomerName());



    int xCount=0;
    double xAmount=0;
    for (SaleOrderShowDetailClothingDTO clothingDTO : showDetailDTO.getClothingDTOList()) {
      xCount+=clothingDTO.getSubQty();
      xAmount+= clothingDTO.getSubAmount();
    }
    mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(xAmount)));
    mTvXnumLabel.setText("销售：" + xCount);
    mTvTnumLabel.setText("退货：" + returnCount);
    if (returnTotal>0){//退货总额默认负数，如果退货总额大于0，需转成负数进行显示
      mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(returnTotal*(-1))));
    } else {
      mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(returnTotal)));
    }

    double orderBalance = xAmount - Math.abs(returnTotal) + showDetailDTO.getExtraAmount() - showDetailDTO.getDerateAmount();

    mTvOrderGoodsHj.setVisibility(returnCount > 0 ? View.VISIBLE : View.GONE);
    mTvOrderGoodsHj.setText("商品合计：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(xAmount+returnTotal));
    if (showDetailDTO.getDerateAmount() > 0 || showDetailDTO.getExtraAmount() > 0) {//有加收金额或者减免金额
      mTvOrderBdje.setVisibility(View.VISIBLE);
      mTvOrderBdje.setText("本单合计：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(orderBalance));
    } else {
      mTvOrderBdje.setVisibility(View.GONE);
    }
    if (showDetailDTO.getExtraAmount() > 0){
      mTvOrderFjf.setVisibility(View.VISIBLE);
      mTvOrderFjf.setText("附  加  费：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getExtraAmount())
          + "(" + showDetailDTO.getExtraName() +")");
    } else {
      mTvOrderFjf.setVisibility(View.GONE);
    }
    if (showDetailDTO.getDerateAmount() > 0){
      mTvOrderJm.setVisibility(View.VISIBLE);
      mTvOrderJm.setText("减免金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getDerateAmount()));
    } else {
      mTvOrderJm.setVisibility(View.GONE);
    }
    mTvOrderHj.setText(""+(xCount - returnCount));
    mTvOrderPrice.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(xAmount+returnTotal));
    if (showDetailDTO.getNotCount() != 0){
      mTvOrderYh.setVisibility(View.VISIBLE);
      if (orderBalance < 0){
        mTvOrderYh.setText("免退金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getNotCount()));
      } else {
        mTvOrderYh.setText("优惠金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getNotCount()));
      }
    } else {
      mTvOrderYh.setText("");
      mTvOrderYh.setVisibility(View.GONE);
    }
    String cq = "此前" + (showDetailDTO.getCurrentBalance() >= 0 ? "欠款：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getCurrentBalance()) :
        "余额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getCurrentBalance()*(-1)));
    mTvOrderCq.setText(cq);
    String bd = "本单" + (showDetailDTO.getOrderBalance() >= 0 ? "欠款：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getOrderBalance()) :
        "余额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getOrderBalance()*(-1)));
    mTvOrderBd.setText(bd);
    String lj = "累计" + (showDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getCurrentSurplusBalance()) :
        "余额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getCurrentSurplusBalance()*(-1)));
    mTvOrderLj.setText(lj);
    if (showDetailDTO.getAccountBalanceType() == 1){
      mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getAccountBalance()));
    } else {
      mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getAccountBalance()));
    }

    mTvOrderSend.setVisibility(View.VISIBLE);
    mTvOrderSend.setText("送货方式："+showDetailDTO.getSendAdress());

    if (StringUtil.isNotEmpty(showDetailDTO.getRemark())) {
      mTvOrderRemark.setText("备注：" + showDetailDTO.getRemark());
      mTvOrderRemark.setVisibility(View.VISIBLE);
    } else {
      mTvOrderRemark.setText("");
      mTvOrderRemark.setVisibility(View.GONE);
    }

    if (showDetailDTO.getPayDTOList() != null && showDetailDTO.getPayDTOList().size() > 0){
      if (showDetailDTO.getPayDTOList().size() > 1) {
        if (orderBalance < 0) {
          mTvOrderSs.setText("实退金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getRealAmount()));
        } else {
          mTvOrderSs.setText("实收金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getRealAmount()));
        }
        mTvOrderSs.setVisibility(View.VISIBLE);
      } else {
        mTvOrderSs.setVisibility(View.GONE);
      }
      mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
      PayDetailAdapter priceDetailAdapter = new PayDetailAdapter(showDetailDTO.getPayDTOList(), orderBalance < 0);
      mRvPriceDetail.setAdapter(priceDetailAdapter);

      mTvOrderWf.setVisibility(View.GONE);
      if (StringUtil.isNotEmpty(showDetailDTO.getPayRemark())) {
        if (orderBalance < 0) {
          mTvPayRemark.setText("退款备注：" + showDetailDTO.getPayRemark());
        } else {
          mTvPayRemark.setText("收款备注：" + showDetailDTO.getPayRemark());
        }
        mTvPayRemark.setVisibility(View.VISIBLE);
      } else {
        mTvPayRemark.setText("");
        mTvPayRemark.setVisibility(View.GONE);
      }

    } else {
      mTvOrderSs.setVisibility(View.GONE);
      mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));

      PayDetailAdapter priceDetailAdapter = new PayDetailAdapter(new ArrayList<>(), orderBalance < 0);
      mRvPriceDetail.setAdapter(priceDetailAdapter);

      mTvOrderWf.setVisibility(View.VISIBLE);
      if (orderBalance < 0) {
        mTvOrderWf.setText("实退金额：￥0.00(未退)");
      } else {
        mTvOrderWf.setText("实收金额：￥0.00(未付)");
      }
      if (StringUtil.isNotEmpty(showDetailDTO.getDebtReason())) {
        if (orderBalance < 0) {
          mTvPayRemark.setText("退款备注：" + showDetailDTO.getDebtReason());
        } else {
          mTvPayRemark.setText("收款备注：" + showDetailDTO.getDebtReason());
        }
        mTvPayRemark.setVisibility(View.VISIBLE);
      } else {
        mTvPayRemark.setText("");
        mTvPayRemark.setVisibility(View.GONE);
      }
    }

    if (showDetailDTO.getOrderSeqCheckListDTOList() != null && showDetailDTO.getOrderSeqCheckListDTOList().size() > 0){
      mRvJs.setVisibility(View.VISIBLE);
      mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
      JsAdapter jsAdapter = new JsAdapter(showDetailDTO.getOrderSeqCheckListDTOList(),false);
      mRvJs.setAdapter(jsAdapter);
    } else {
      mRvJs.setVisibility(View.GONE);
    }

    mSaleStatus = showDetailDTO.getSaleStatus();
    setPrintData();
  }

    /**
     * 生成分享数据图片
     */
    private void setShareData() {
        // Does nothing when the subscription container is gone. The capture is taken on the main
        // thread, compressed and saved on the io thread, and the share runs back on the main
        // thread.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (mBitmap != null) {
                    // Compressed only when above 10 MiB (10 × 1024 × 1024 bytes).
                    if (mBitmap.getByteCount() > 10 * 1024 * 1024) {
                        mBitmap = ImageUtils.compressImage(mBitmap, 10 * 1024 * 1024);
                    }
                }
                String path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideDialog();
                        // An empty path shares nothing. shareMutiChannel "1" offers a popup with
                        // three targets, WeChat through ShareSDK or Tools.shareFile with 2 or 3;
                        // otherwise the image goes straight to WeChat through ShareSDK.
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                            if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        mSharePop.dismiss();
                                        //调起微信弹窗
                                        Platform.ShareParams sp = new Platform.ShareParams();
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(path);
                                        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                                        platform.share(sp);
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
                                //调起微信弹窗
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);
                                Platform platform = ShareSDK.getPlatform(Wechat.NAME);
                                platform.share(sp);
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
     * 设置打印数据
     */
    private void setPrintData() {
        // Uses the print settings for type 1, and draft status adds (草稿) to the title.
        PrintDetailBean printData = Tools.getPrintData(1);
        if (printData != null) {
            if (mSaleStatus == 0) {
                mTvOrderTitle.setText(printData.getBillTitle() + "(草稿)");
            } else {
                mTvOrderTitle.setText(printData.getBillTitle());
            }
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            // Header and footer source by print system: "" and "1" use the shop's, "2" the
            // personal ones, "3" shop then personal, "4" personal then shop, joined by a newline.
            // So "3" with shop header A and personal header B shows A, a newline, then B. Any
            // other value leaves the texts as they were.
            switch (Tools.getPrintSys()) {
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
                    StringBuilder yumBuilder = new StringBuilder();
                    StringBuilder yuhouBuilder = new StringBuilder();
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        yumBuilder.append(printData.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        yumBuilder.append(printData.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        yuhouBuilder.append(printData.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        yuhouBuilder.append(printData.getPersonFooter());
                    }
                    mTvOrderYm.setText(yumBuilder.toString());
                    mTvOrderYj.setText(yuhouBuilder.toString());
                    break;
                case "4":
                    StringBuilder yumBuilder1 = new StringBuilder();
                    StringBuilder yuhouBuilder1 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printData.getPersonHeader())) {
                        yumBuilder1.append(printData.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintHeader())) {
                        yumBuilder1.append(printData.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printData.getPersonFooter())) {
                        yuhouBuilder1.append(printData.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printData.getPrintFooter())) {
                        yuhouBuilder1.append(printData.getPrintFooter());
                    }
                    mTvOrderYm.setText(yumBuilder1.toString());
                    mTvOrderYj.setText(yuhouBuilder1.toString());
                    break;
            }
            // Configured QR codes come first, then the goods-check code, and the slots fill in
            // that order.
            List<UpdatePrintSettingQrcodeDTO> qrcodeDTOS = new ArrayList<>();
            if (printData.isPrintQrcode()) {
                qrcodeDTOS.addAll(printData.getQrcodeDTOList());
            }
            UpdatePrintSettingQrcodeDTO huoChaBean = new UpdatePrintSettingQrcodeDTO();
            if (printData.isPrintHuochacha()) {
                huoChaBean.setQrcodeConnent(printData.getHuochachaQrcode());
                huoChaBean.setRemark("扫码查货");
                qrcodeDTOS.add(huoChaBean);
            }
            // Each code is a 90dp square whose content is padded by PrintUtils.getStringWithSpace
            // before encoding. No codes hide the block, and 1 to 4 codes show that many slots.
            int listSize = qrcodeDTOS.size();
            int size = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
            if (listSize == 0) {
                mLlImage.setVisibility(View.GONE);
            } else if (listSize == 1) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.GONE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO weixApply = qrcodeDTOS.get(0);
                Bitmap logoBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(weixApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                if (StringUtil.isNotEmpty(weixApply.getRemark())) {
                    mTv1.setText(weixApply.getRemark());
                } else {
                    mTv1.setText("");
                }
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(logoBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (listSize == 2) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO weixApply = qrcodeDTOS.get(0);
                UpdatePrintSettingQrcodeDTO huoChaApply = qrcodeDTOS.get(1);
                if (StringUtil.isNotEmpty(weixApply.getRemark())) {
                    mTv1.setText(weixApply.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(huoChaApply.getRemark())) {
                    mTv2.setText(huoChaApply.getRemark());
                } else {
                    mTv2.setText("");
                }
                Bitmap weixBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(weixApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap huoBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(huoChaApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(weixBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(huoBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (listSize == 3) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO weixApply = qrcodeDTOS.get(0);
                UpdatePrintSettingQrcodeDTO huoChaApply = qrcodeDTOS.get(1);
                UpdatePrintSettingQrcodeDTO customApply = qrcodeDTOS.get(2);
                if (StringUtil.isNotEmpty(weixApply.getRemark())) {
                    mTv1.setText(weixApply.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(huoChaApply.getRemark())) {
                    mTv2.setText(huoChaApply.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(customApply.getRemark())) {
                    mTv3.setText(customApply.getRemark());
                } else {
                    mTv3.setText("");
                }
                Bitmap weixBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(weixApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap huoBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(huoChaApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap customBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(customApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(weixBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(huoBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(customBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }

            } else if (listSize == 4) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.VISIBLE);
                UpdatePrintSettingQrcodeDTO weixApply = qrcodeDTOS.get(0);
                UpdatePrintSettingQrcodeDTO huoChaApply = qrcodeDTOS.get(1);
                UpdatePrintSettingQrcodeDTO customApply1 = qrcodeDTOS.get(2);
                UpdatePrintSettingQrcodeDTO customApply2 = qrcodeDTOS.get(3);
                if (StringUtil.isNotEmpty(weixApply.getRemark())) {
                    mTv1.setText(weixApply.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(huoChaApply.getRemark())) {
                    mTv2.setText(huoChaApply.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(customApply1.getRemark())) {
                    mTv3.setText(customApply1.getRemark());
                } else {
                    mTv3.setText("");
                }
                if (StringUtil.isNotEmpty(customApply2.getRemark())) {
                    mTv4.setText(customApply2.getRemark());
                } else {
                    mTv4.setText("");
                }
                Bitmap weixBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(weixApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap huoBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(huoChaApply.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap customBitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(customApply1.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                Bitmap customBitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(customApply2.getQrcodeConnent(), PrintConstant.StringLength), size, size);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(weixBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(huoBitmap).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(customBitmap1).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    Glide.with(AppHolder.getApplicationContext()).load(customBitmap2).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the reference to the captured bitmap.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    public void getCacheData(SaleCacheData saleCacheData) {
        // Marks the form dirty and stops suggestion lookups while the fields are filled from the
        // snapshot. The customer is applied directly, without setCusData or a replenish lookup.
        hasChange = true;
        showList = false;
        if (saleCacheData != null) {
            this.mSaleCacheData = saleCacheData;
            if (saleCacheData.getCustomerItem() != null) {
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
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                } else {
                    tvAccountLabel.setText("此前欠款");
                }
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                // The cached balance string is shown as stored.
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
            }
            //商品的缓存
            if (saleCacheData.getQuoMap() != null) {
                // The snapshot's map becomes the selection, and the list is rebuilt from it.
                mSelectGoods = saleCacheData.getQuoMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }
            mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");

            // Restores the delivery and its send type; an address shows as name, phone and detail.
            if (saleCacheData.getSelectDeliveryEvent() != null) {
                mDeliveryEvent = saleCacheData.getSelectDeliveryEvent();
                sendType = saleCacheData.getSelectDeliveryEvent().getSendType();
                if (saleCacheData.getSelectDeliveryEvent().getSendAddressBean() != null) {
                    mSendAddressBean = new SendAddressBean();
                    mSendAddressBean = saleCacheData.getSelectDeliveryEvent().getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName() + " " + mSendAddressBean.getAdressTel() + " " + mSendAddressBean.getAdressDetail());
                } else {
                    deliveryTxt.setText(saleCacheData.getSelectDeliveryEvent().getSelectText());
                }
            }

            if (saleCacheData.getExtraEvent() != null) {
                mExtraEvent = saleCacheData.getExtraEvent();
                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            } else {
                mTvExtraPrice.setVisibility(View.GONE);
            }
            // A stored reduction string is parsed with Double.valueOf.
            if (StringUtil.isNotEmpty(saleCacheData.getDerateAmount())) {
                mDiscountPrice = Double.valueOf(saleCacheData.getDerateAmount());
                mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "减额");
                mTvDiscountPrice.setVisibility(View.VISIBLE);
            } else {
                mTvDiscountPrice.setText("");
                mTvDiscountPrice.setVisibility(View.GONE);
            }
            if (saleCacheData.getSaleMemberListDTO() != null) {
                saleTxt.setText(saleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = saleCacheData.getSaleMemberListDTO();
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
            setChooseGoodsVH();
            isNetData = true;
            updateAll();

            if (saleCacheData.getRemarkBean() != null) {
                mRemarkBean = saleCacheData.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
            // outStatus 0 checks rb_unselect; any other value checks rb_select, whose listener
            // then needs the outbound permission.
            if (saleCacheData.getOutStatus() != null) {
                if (saleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }
            //支付信息的缓存
            if (saleCacheData.getPayStatus() != null && saleCacheData.getPayStatus() == 0) {
                // payStatus 0 checks rb_wf, whose listener also writes payStatus 0 and clears the
                // payment in the restored snapshot.
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);

            } else if (saleCacheData.getShopPayShopNameDTO() != null && saleCacheData.getPayStatus() != null && saleCacheData.getPayStatus() == 1) {
                //显示支付方式相关
                List<SaleOrderShopPayDTO> saleOrderShopPays = new ArrayList<>();
                // Unlike the live subscriber, this drops zero amounts as well as null ones.
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()) {
                    if (saleOrderShopPayDTO.getMoney() != null && saleOrderShopPayDTO.getMoney() != 0) {
                        saleOrderShopPays.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = saleCacheData.getShopPayShopNameDTO();
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(saleOrderShopPays);
                if (saleOrderShopPays.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                getUnPay();
                if (saleCacheData.getShopPayShopNameDTO().getMark() != null) {
                    tv_mark.setText(saleCacheData.getShopPayShopNameDTO().getMark());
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
                if (saleOrderShopPays.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                // Checked last. setChecked fires the checked listener but not onClick, so the
                // payment picker does not open.
                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mTvChangePay.setVisibility(View.VISIBLE);
            }
        }
    }

    private void goToCapture() {
        // Multi-scan capture tagged 7, which is what the CaptureEvent subscriber filters on.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }

    @Override
    public void getDetail2(StockBackSingleDTO dto) {

    }



    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> list, CustomerItem customerItem) {

    }

    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> pageInfo) {

    }

    @Override
    public void mofifyFail(String msg) {

    }

    @Override
    public void getShareSuccess(String url) {

    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> clothingStyleDTOS) {

    }

    // 价格处理
    private void changeGoodsPrice2() {

    }


    @Override
    public void update(Sku sku, int netEvent) {

    }

    @Override
    public void updateOtherPrice(String styleCode, String colorName, String sizeName, Sku quantity, boolean compress) {

    }

    @Override
    public void showStyleGoods(String styleId,boolean showPriceSubVisible) {

    }

    @Override
    public void deleteItem(Sku code, String type, boolean isDelete, boolean netEvent) {

    }

    @Override
    public void setWhenSamePrice(SelectGoodItem selectGoodItemsBean, boolean netEvent) {

    }

}
