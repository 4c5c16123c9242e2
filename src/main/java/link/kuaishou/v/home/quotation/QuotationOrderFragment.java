/*
 * Builds one quotation: the user picks a customer, adds goods with a quoted price for each, and
 * sets the salesperson, delivery method, date, remark, images and payment, then saves it through
 * the presenter. Most edits come back as event-bus messages from child screens opened into the
 * shared frame. Each message carries a from-view tag, and each accepted one updates its field,
 * sets hasChange and rewrites the SaleCacheData JSON under "quo_cache". The goods are held twice,
 * in the keyed map mSelectGoods and in the list mSelectGoodItemList built from it for the adapter,
 * so the two must be changed together. The presenter reports back through the IPreOrderView
 * callbacks, such as getDetailSuccess for copied or edited quotations and addDataSuccess after a
 * save. A separate group of ticket views, bound by initOrderView and filled by setPrintData, is
 * turned into a bitmap for sharing, while printing sends msgJson to BlueTools.
 */
package link.kuaishou.v.home.quotation;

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
import link.kuaishou.adapter.QuotationAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.home.IQuotationOrderInterface;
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
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.event.SelectBjEvent;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.home.QuotationOrderPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import android.graphics.Color;
import androidx.fragment.app.FragmentTransaction;
import link.kuaishou.Constant;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.v.order.DiscountFragment;
import link.kuaishou.v.order.ExtraFragment;
import link.kuaishou.v.order.SelectPaymentFragment;
import androidx.fragment.app.Fragment;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.v.order.SelectDeliveryMethodFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import androidx.fragment.app.FragmentManager;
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
import link.kuaishou.m.saleorder.AddQuotationClothingDTO;
import link.kuaishou.m.saleorder.AddQuotationInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import android.text.Editable;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.QuotationClothingDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.util.AfterTextWatcher;
import java.util.HashMap;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.PermissionUtil;
import link.libcore.util.LogUtil;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import java.text.DecimalFormat;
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
import android.view.Gravity;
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

//报价转单 填单页面
/**
 * Quotation order screen. It acts as the presenter's view and as the click listener for its own
 * widgets.
 *
 * Quotation order screen. Most edits are mirrored into a SaleCacheData stored as JSON under
 * "quo_cache" straight after they happen, so an order left unsaved can be offered for restore the
 * next time the screen opens. Event-bus messages are filtered by their from-view tag; only the
 * tags checked below are handled here.
 *
 * Form for creating or editing a quotation. It acts as the view for the presenter, holds the
 * chosen goods, images and payments, and sends them through saveData.
 *
 * Quotation order screen: converts selected goods and their sizes into order items,
 * and handles Bluetooth printing with its permission flow and view binding.
 *
 * Shows a quotation order laid out like a printed ticket, using the saved print settings, and can
 * share that layout as one long image.
 *
 * Quotation order screen. It acts as the pre-order view for its presenter and as the click
 * listener for its own widgets.
 */
public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with a null parent, so layout attributes on the root that need a
        // parent are not resolved here. The fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.quotation_order_fragment, null);
    }
    /**
     * This request code is passed to Tools.initImagePicker and checked in onActivityResult. Both
     * places must use the same value, or picked images are ignored.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;
    /**
     * Sent to DiscountFragment as "comm_data_2". data() also uses it to refuse a reduction larger
     * than this amount, for drafts and held orders. clearData resets it to 0.
     */
    private double mSalePrice;


    /**
     * 订单包含的商品总件数
     */
    private int mSaleNum;
    /**
     * Read from the personal setting "defaultPrepareType" in onViewCreated, and only when the
     * personal setting list has been loaded.
     */
    private String mTpreparetype;
    private String mLastDate;

    /*参与下单的图片*/
    private List<ImgBean> mImgBeanList;
    /**
     * jumpToRemark rebuilds it from the current remark text and image list before opening
     * RemarkFragment. A RefreshRemarkEvent tagged 7 replaces it with the edited bean.
     */
    private RemarkBean mRemarkBean; //备注bean
    /**
     * Holds the last date picked in the date picker, in the same "yyyy-MM-dd" text shown in
     * dateTxt.
     */
    private String mCreateDate;
    /**
     * The last page of customer search results from onSuccess. chooseCus looks in it for a name
     * that exactly matches the text in the name field.
     */
    private List<CustomerItem> mList;
    /**
     * True while the form shows a loaded quotation (edit mode, or after getDetailSuccess). While
     * set, the restore prompt is skipped, and clearData and the exit button keep "quo_cache" as it
     * is.
     */
    private boolean mFromDetail;
    private boolean mFirstChoose;//是否第一次选择商品
    private boolean mFromCopy;//是否是复制过来的
    /**
     * Read from "comm_data_2" in edit mode. Nothing else in this class reads it.
     */
    private boolean mFromSalesDetailFragment;
    /**
     * The default payment account from getDefaultPay, or null if that call failed. When it is
     * present, the "paid" radio can fill in a single full payment through showDefaultPay instead
     * of opening the payment picker.
     */
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    /*当前选则的收款
     */
    private ShopPayShopNameDTO mCurrentShopPay;
    /**
     * Created in onViewCreated before any listener can fire. Every server call goes through it,
     * and the results come back through the IPreOrderView callbacks.
     */
    private IQuotationOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private TextView mTvCsrCate;
    private View mRlCg;
    private TextView mTvPayRemark;
    private ImageView mIvGoCate;
    private TextView tvAccountLabel, tvTitle;
    private TextView tvDelete, tvUnpay;
    //制单人
    private SaleMemberListDTO mCurrentSale;
    /**
     * Shows mImgBeanList. When that field is pointed at another list, as the remark and restore
     * paths do, the adapter must get setNewData, or it keeps drawing the old list.
     */
    private ImageAdapter mImageAdapter;
    private View mRlGoodsSum;
    private View mRlGd;

    //客户名称
    private ClearEditText mEdtClientName;
    /**
     * The drop-down of matching customers under the name field. onSuccess shows it when a search
     * returns results, and picking a customer, an empty result or an empty name hides it.
     */
    private View mCusView;

    private View mLlImage;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private RecyclerView mRvImg;
    private ImageView mIv1, mIv2, mIv3, mIv4;
    private View mLlIv1, mLlIv2, mLlIv3, mLlIv4, mLlQk;
    private TextView mTv1, mTv2, mTv3, mTv4;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private View mLlInView;
    private View mLlPeiView;
    private TextView mTvUnpayName;
    private RecyclerView payRecyclerView;
    private View mLlDiscountExtra;
    private RecyclerView mRecyclerView, mRvJs;
    private TextView mTvName;
    private RecyclerView mRvGoodsDetail, mRvCus, mRvBackGoods, mRvPriceDetail;
    private FrameLayout frameLayout;
    /**
     * Created on first use in initPermission, once the Bluetooth and location permissions are
     * granted, and then reused for later prints.
     */
    private BlueTools blueTools;
    /**
     * 0 adds the draft suffix to the ticket title in setPrintData. It is set by modifySuccess (2
     * held, 0 draft) and by setDetailData from the order's sale status.
     */
    private int mSaleStatus;
    private View fullLine;
    private TextView saleTxt;
    private TextView deliveryTxt;

    /**
     * The bitmap of mNestedScrollView taken in setShareData. The background step may swap it for a
     * compressed copy, and onDestroy drops the reference.
     */
    private Bitmap mBitmap;
    private LinearLayout linearLayout;
    private ClearTextView clearEditText;

    //已选择的配送方式
    private int sendType;
    /**
     * The bucket from the last upload token. saveData uses it for images that have no bucket of
     * their own, which are the ones uploaded in this session.
     */
    private String bucketName;
    /**
     * Object keys built by uploadImgData, one for each path in mImagePaths and in the same order.
     * They go to BucketMoreFileUtils as the upload targets.
     */
    private List<String> fileNameList;
    private TextView tvUnPayName;
    /**
     * Built in getDetailSuccess with print type 17. Its JSON form is stored in msgJson for the
     * print and printer-search actions.
     */
    private PrintFromData printFromData;
    private View flOrder;
    /**
     * Footer rows of the payment list: footView is the unpaid or balance row, footView1 the
     * discount row and footView2 the multi-payment total row. Each is inflated once, then reused
     * and re-added by xUnPay and tUnPay.
     */
    private View footView, footView1, footView2;
    /**
     * The scroll view of the form itself. The keyboard listener and scroll() move the focused
     * field into view through it, and clearData scrolls it back to the top.
     */
    private NestedScrollView mNstOrder;
    /**
     * The scroll view around the ticket layout. setShareData captures it as a bitmap, and
     * setDetailData widens it to fit the size columns.
     */
    private  NestedScrollView mNestedScrollView;
    /**
     * "1" asks the goods adapter and both goods pickers to show the original price next to the
     * quoted one.
     */
    private String mSystem_showorgprice = "";

    /**
     * Keyed by clothing id, so adding the same item again only changes its quoted price instead of
     * adding a second row. The LinkedHashMap keeps insertion order, and convert relies on it to
     * build the list in the order goods were added.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();

    /*所有商品的数据*/

    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    /*当前选择的客户*/
    private CustomerItem mCurrentCustomerItem;
    /**
     * The address from the last delivery choice or from the restored cache. It is used only to
     * build the "name tel detail" text in deliveryTxt.
     */
    private SendAddressBean mSendAddressBean;
    /**
     * Null means no delivery choice has been made. setPeiStatus fills in the default only while it
     * is null, and setCusData may replace it with the customer's default delivery.
     */
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * The extra fee from ExtraFragment or the cache. Clearing the fee text sets it back to null,
     * and goToExtra passes it in to be edited.
     */
    private ExtraEvent mExtraEvent;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    /**
     * isChange is true while the price refresh dialog from changeGoodsPrice is up, and the touch
     * listeners return it, so taps outside the dialog are consumed then. isNetData is set after
     * loading a quotation or the cache, and cleared by updateAll.
     */
    private boolean isChange,isNetData;

    // 订单编辑
    private boolean mIsEditor;
    private CopyOrderPopWindow copyOrderPopWindow;
    /**
     * Set by nearly every edit and cleared after a save, a delete or the exit button.
     * onBackPressed asks before leaving only while it is true.
     */
    private boolean hasChange;
    /**
     * Removed in onDestroyView when set. The listener scrolls the focused field into view whenever
     * the soft keyboard opens or closes.
     */
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;
    /**
     * The category id, customer id and fixed-price flag of the customer applied last. setCusData
     * compares the next customer with it, then overwrites it. clearData sets it to null.
     */
    private CustomerItem mLastCus;
    private SharePop mSharePop;
    /**
     * Read from the personal setting "mustPay" in onViewCreated.
     */
    private String mMustPay;
    //获取本地数据
    private SaleCacheData mSaleCacheData;
    /**
     * Set from a DiscountEvent or the cache. data() checks it against mSalePrice and against the
     * per-piece discount permission before any save.
     */
    private double mDiscountPrice;//输入框优惠
    private TextView mTvBzLabel;

    private View mTvChooseCus;

    /**
     * One of rl_confirm, rl_caogao or rl_guadan. comfirmData stores it so orderFail can call
     * saveData again for the same kind of save.
     */
    private int touchId;//保存的模式
    /**
     * Built on the first tap of the draft menu and then shown again for later taps. Its item
     * indexes are 0 share, 1 print, 2 printer search and 3 delete.
     */
    private OrderCgPopWindow orderCgPopWindow;
    private TextView mTvChooseGoodsLabel;
    /**
     * Read from the system setting "stockBackCheckIn" only when a cached order is restored.
     */
    private String mSystem_stockbackcheckin;
    /**
     * Added to the phone field only once, because getDetailSuccess can run several times. Each
     * phone edit then sets hasChange.
     */
    private AfterTextWatcher mTelWatcher;
    /**
     * The number of copies still to print. blueIsOpen sets it from the saved print settings, and
     * printFinish counts it down.
     */
    private int printNum;
    private TextView mEdtRemark;
    private EditText mEdtClientTel;

    /**
     * Local paths returned by the image picker. uploadImgData turns each one into an ImgBean, and
     * BucketMoreFileUtils uploads them. Both clear methods empty the list.
     */
    private List<String> mImagePaths;
    /**
     * Clothing ids given to the goods pickers in edit mode. The "btn_pack" flag is sent only when
     * this list is non-null.
     */
    private ArrayList<String> mPreSelectClothingList;

    /**
     * The system setting "defaultCustomerSaler", read once in onViewCreated.
     */
    private String mDefaultcustomersaler;
    /**
     * The personal setting "defaultTakeType". setPeiStatus and setCusData map "1", "2" and "3" to
     * a delivery text and sendType 1, 2 or 3, and any other value to no delivery.
     */
    private String mDefaulttaketype;

    /**
     * The JSON of printFromData. While it is empty, initPermission and goToBlueSearch show a toast
     * and do nothing.
     */
    private String msgJson;

    //预出单ID
    private String orderId;
    private TextView mTvTnum,mTvXnum,mTvTnumLabel,mTvXnumLabel,tvPaymentHint;
    private TextView mTv_x_num, mTv_t_num, dateTxt;
    private TextView mTvOrderNo;
    private TextView mTvOrderWf;
    private TextView mTvOrderFjf;
    private TextView mTvOrderHj;
    private TextView mTvOrderBd;
    private TextView mTvOrderCq;
    private TextView mTvOrderYh;
    private TextView mTvOrderYm;
    private TextView mTvOrderYj;
    private TextView mTvOrderLj;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderBdje;
    private TextView mTvOrderJm, mTvOrderSend, mTvOrderRemark, mTvOrderPrice, mTvOrderSs, mTvOrderXz, mTvOrderCus, mTvOrderPhone, mTvOrderCusName, mTvOrderDate;
    private TextView mTvOrderTitle;
    private ClearTextView mTvExtraPrice;
    private TextView mTvCurrentPrice;
    private ClearTextView mTvDiscountPrice;
    private TextView mTvAccountBalance;
    private TextView mTvBNum;
    private TextView mTvChangePay;
    private TextView mTvConfirmTxt;
    private TextView mTvGoodsArrow;
    private TextView mTvSetExtra;
    private TextView tv_mark;
    private View mRlConfirm;
    /**
     * When false, the debounced name watcher only hides the drop-down and does not search. The
     * focus listener keeps it equal to the name field's focus, and code that fills the name itself
     * clears it first.
     */
    boolean showList = true;

    /**
     * Not read or written anywhere else in this class.
     */
    private String mOrderDate;

    //选择的分类Id
    private String mCateId;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private boolean mShowTips; //当选择不同的业务分类，并且修改下次售价来源设置为1时 显示

    private OptionsPickerView mOptionsPickerView;
    private TimePickerView mTimePickerView;
    /**
     * Built from the host activity in onViewCreated and handed to PermissionUtil for the Bluetooth
     * print permissions.
     */
    private RxPermissions rxPermissions;

    /**
     * When true and the salesperson is not the logged-in user, confirming asks who owns the order.
     * Picking a salesperson, restoring the cache or clearing the form sets it to false.
     */
    boolean isDefaultSaler = false;

    private QuotationAdapter mOrderSelectGoodAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private CommCustomeAdapter mCustomeAdapter;

    /**
     * Enabled only while the "unpaid" radio is checked. Checking "paid" empties and disables it.
     */
    private TextView mDebtReasonTv;
    private View llCgMenu;
    /**
     * False only after the customer picker is opened from tv_choose_cus. While it is true, losing
     * focus on the name field may create a placeholder customer. A CustomerItem tagged 7 or a
     * FocusResEvent sets it back to true.
     */
    private boolean noSelect = true;

    private QuotationSingleDTO detailDTO;

    /**
     * Set when the user picks a delivery method. While it is true, setCusData keeps that choice
     * for customers without a default delivery instead of falling back to the default take type.
     */
    private boolean hasChangeAddress = false;

    int allNum = 0;
    /**
     * The sign chooses the mode: below zero the payment area uses refund wording, goToPay sends
     * tag 20 and getUnPay uses tUnPay. Zero or more counts as a sale.
     */
    Double allPrice = 0.0;
    /**
     * Starts true, so no upload counts as pending until one begins. Message UPLOAD_SUCCESS sets it
     * back to true.
     */
    private boolean mIsUploadFinish = true;
    /**
     * Makes the edit-mode warning about a past order date appear only once. The first tap on
     * "change payment" or "paid" clears it.
     */
    private boolean mIsFirst = true;

    // Message UPLOAD_SUCCESS signals that the image upload has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Every other message code returns false, so the Handler passes it on to its own
            // handleMessage.
            if (message.what == Constant.UPLOAD_SUCCESS) {
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // RxPermissions is built on the host activity, and initPermission uses it later for the
        // Bluetooth and location requests.
        rxPermissions = new RxPermissions(getActivity());
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");

        // Created before the views are bound and before any subscription, so every event handler
        // below can call it safely.
        mIAddSaleOrderPresenter = new QuotationOrderPresenter(this);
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
        // The "remember to collect the deposit" hint shows until a payment or the unpaid choice
        // changes the payment area.
        tvPaymentHint.setVisibility(View.VISIBLE);

        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<CustomerItem>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        // Gets the shared goods list and this view. Price edits and deletions come back through
        // changePrice and deleteGroup.
        mOrderSelectGoodAdapter = new QuotationAdapter(mSelectGoodItemList, this);
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        // The system setting "showOrgPrice" equal to "1" turns on the original-price column.
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        // The image grid has three columns. Together with the picker limit of 9, that gives at
        // most three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);

        // Today's date in "yyyy-MM-dd". The payment warning and data() compare this text with
        // today's date in the same form.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<SaleOrderShopPayDTO>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        // The same view id as mTvCsrCate, so both fields point to one ClearTextView. The clear
        // listener and the clear icon are reached through this field, the text through the other.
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

        // The top padding of 100 dp pushes the customer drop-down below the name field it
        // overlays.
        mCusView.setPadding(0,SystemManageUtil.dip2px(AppHolder.getApplicationContext(),100),0,0);
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                // Dropping the extra fee also drops it from the next save. The total is then
                // refreshed through updateAll.
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();

            }
        });

        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                // The cached reduction is emptied as well, so a restored order does not bring the
                // removed discount back.
                mDiscountPrice = 0.0;
                mTvDiscountPrice.setVisibility(View.GONE);
                if(mSaleCacheData!=null){
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                }
                updateAll();
            }
        });
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                // Clearing the category also clears it on the cached customer, so a restore does
                // not re-apply it. After that, prices are re-evaluated for no category.
                mCateId = "";
                if(mSaleCacheData!=null&&mSaleCacheData.getCustomerItem()!=null){
                    mSaleCacheData.getCustomerItem().setCategoryId("");
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");
                    SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                changeGoodsPrice2();
            }
        });

        // The logged-in user is the default salesperson. When no user info is loaded, mCurrentSale
        // stays null and saveData sends an empty salesperson id.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(new Consumer<ShopPayShopNameDTO>() {
            @Override
            public void accept(ShopPayShopNameDTO shopPayShopNameDTO) throws Exception {

                // Tag 7 comes back from a normal payment picker and tag 20 from the refund one
                // (goToPay picks 20 when allPrice is negative), so both are handled here.
                if(shopPayShopNameDTO.getFrom_view()==7||shopPayShopNameDTO.getFrom_view()==20){
                    hasChange = true;
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                        // Pay status 1 tells getCacheData to restore this payment and check the
                        // "paid" radio.
                        mSaleCacheData.setPayStatus(1);
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }


                    List<SaleOrderShopPayDTO> list = new ArrayList<>();
                    // Entries with no amount are left out. For example, of three accounts where
                    // one has a null amount, only two rows are listed.
                    for (SaleOrderShopPayDTO dto : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                        if (dto.getMoney() != null) {
                            list.add(dto);
                        }
                    }
                    mCurrentShopPay = shopPayShopNameDTO;
                    // The refund flag is set before the new rows, so they draw with refund wording
                    // from the start.
                    mOrderPaymentAdapter.setTui(allPrice < 0);
                    mOrderPaymentAdapter.setNewData(list);
                    if (list.size() > 0) {
                        tvPaymentHint.setVisibility(View.GONE);
                        if (mRbYf.isChecked()) {
                            mTvChangePay.setVisibility(View.VISIBLE);
                        }else{
                            mTvChangePay.setVisibility(View.GONE);
                        }
                    }
                    // The footers are rebuilt from the new mCurrentShopPay before the remark
                    // section below sets its own visibility.
                    getUnPay();


                    // A payment remark shows the remark row and its divider, and hides the hint.
                    if (shopPayShopNameDTO.getMark() != null) {
                        tv_mark.setText(shopPayShopNameDTO.getMark());
                        linearLayout.setVisibility(View.VISIBLE);
                        fullLine.setVisibility(View.VISIBLE);
                        tvPaymentHint.setVisibility(View.GONE);
                        if (mRbYf.isChecked()) {
                            mTvChangePay.setVisibility(View.VISIBLE);
                        }else{
                            mTvChangePay.setVisibility(View.GONE);
                        }
                    }else{
                        linearLayout.setVisibility(View.GONE);
                        fullLine.setVisibility(View.GONE);
                        tv_mark.setText("");
                    }
                    // This runs after the remark branch, so with at least one payment the divider
                    // ends up hidden even when a remark is shown.
                    if (list.size() >= 1) {
                        tvPaymentHint.setVisibility(View.GONE);
                        if (mRbYf.isChecked()) {
                            mTvChangePay.setVisibility(View.VISIBLE);
                        }else{
                            mTvChangePay.setVisibility(View.GONE);
                        }
                        fullLine.setVisibility(View.GONE);
                    }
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
        mRbYf.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // The goods arrow starts selected, with the fold-all label. convert2 and convert3 use its
        // selected state as the open state of each item.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        // Binds the ticket views that setPrintData and setDetailData fill later, so it must run
        // before either of them.
        initOrderView(view);

        // Long press on the scan button connects the Bluetooth scanner
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Tag FASTBLUE_DHD is the same one the FastBlueSuccessEvent handler filters on, so only
                // scans started from this long press reach this order.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_DHD));
                // Returning true consumes the long press, so the normal tap handler does not also
                // open the camera scanner.
                return true;
            }
        });
        // These two radios are kept apart by hand: checking one unchecks the other. Without the
        // direct stock-in permission the check is undone at once. The nested setChecked(false)
        // calls re-enter the listener with false, which does nothing.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if(!Tools.checkPermission("允许直接入库")){
                        mRbInSelect.setChecked(false);
                    }else{
                        mRbInUnselect.setChecked(false);
                    }
                }
            }
        });
        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRbInSelect.setChecked(false);
                }
            }
        });

        // Choosing "unpaid" drops any payment, saves pay status 0 and rebuilds the payment
        // footers. mFirstChoose lets the cancel button of the past-date warning switch back to
        // unpaid.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();
                }
            }
        });

        // A tap on "paid" first toggles the radio here and only then reaches onClick, because
        // CompoundButton toggles before it calls its click listener.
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

        // This handler has no tag check, so any SelectBjEvent replaces the goods. Null data clears
        // them, and otherwise the event's map itself becomes mSelectGoods, so later price edits
        // change that same object.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectBjEvent.class).subscribe(new Consumer<SelectBjEvent>() {
            @Override
            public void accept(SelectBjEvent event) throws Exception {

                hasChange = true;

                if (event.getData() == null) {
                    mSelectGoods.clear();
                } else {
                    mSelectGoods = event.getData();
                }
                if(mSaleCacheData!=null){
                    mSaleCacheData.setQuoMap(mSelectGoods);
                    SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                }
                // The list is refilled in place, which keeps QuotationAdapter and getSelectData on
                // the same object.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                setChooseGoodsVH();
                updateAll();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(new Consumer<SelectDeliveryEvent>() {
            @Override
            public void accept(SelectDeliveryEvent selectDeliveryEvent) throws Exception {
                // Only delivery choices made for this screen (tag 7) are taken. The customer's
                // default-send flag is updated too, so reopening the picker shows the same state.
                if(selectDeliveryEvent.getFrom_view()==7){
                    hasChange = true;
                    hasChangeAddress = true;
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setSelectDeliveryEvent(selectDeliveryEvent);

                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    mDeliveryEvent = selectDeliveryEvent;
                    if(mCurrentCustomerItem!=null){
                        mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                    }
                    sendType = selectDeliveryEvent.getSendType();
                    // An address shows as "name tel detail". Otherwise the picker's own label is
                    // used.
                    if(selectDeliveryEvent.getSendAddressBean()!=null){
                        mSendAddressBean = new SendAddressBean();
                        mSendAddressBean = selectDeliveryEvent.getSendAddressBean();
                        deliveryTxt.setText(mSendAddressBean.getAdressName()+" "+mSendAddressBean.getAdressTel()+" "+mSendAddressBean.getAdressDetail());

                    }else{
                        deliveryTxt.setText(selectDeliveryEvent.getSelectText());

                    }
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(new Consumer<RefreshRemarkEvent>() {
            @Override
            public void accept(RefreshRemarkEvent event) throws Exception {
                // Only tag 7 is taken, which matches the RemarkBean sent from jumpToRemark. The
                // image list is swapped for the edited one and handed to the adapter again.
                if(event.getFromView()==7){
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setRemarkBean(event.getRemarkBean());
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    hasChange = true;
                    mRemarkBean = event.getRemarkBean();
                    if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                        mEdtRemark.setText(mRemarkBean.getRemark());
                    } else {
                        mEdtRemark.setText("");
                    }
                    mImgBeanList = mRemarkBean.getImgList();
                    mImageAdapter.setNewData(mImgBeanList);
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(new Consumer<SaleMemberListDTO>() {
            @Override
            public void accept(SaleMemberListDTO saleMemberListDTO) throws Exception {
                // Tag 57 is the one given to SelectSalerFragment in onClick. A picked salesperson
                // turns off the ownership question on confirm.
                if (saleMemberListDTO.getFrom_view() == 57) {
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                    hasChange = true;
                    saleTxt.setText(saleMemberListDTO.getCustomerName());
                    mCurrentSale = saleMemberListDTO;
                    isDefaultSaler = false;
                    saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(new Consumer<ClearDataEvent>() {
            @Override
            public void accept(ClearDataEvent clearDataEvent) throws Exception {
                // The event's id is compared with orderId, so an event with an id does not match
                // while orderId is still null.
                if (clearDataEvent.getOrderId().equals(orderId)) {
                    clearData();
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(new Consumer<ExtraEvent>() {
            @Override
            public void accept(ExtraEvent extraEvent) throws Exception {
                // The fee text is "￥" plus the amount from Tools.get2Number, with the fee name in
                // brackets when it has one. The row is shown, and the totals refresh.
                if (extraEvent.getFrom_view() == 7) {

                    hasChange = true;
                    if(mSaleCacheData!=null){
                        mSaleCacheData.setExtraEvent(extraEvent);
                        SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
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
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(new Consumer<DiscountEvent>() {
            @Override
            public void accept(DiscountEvent discountEvent) throws Exception {
                // An empty amount clears the reduction. Otherwise the amount is parsed as a double
                // and shown with a reduction label, and in both cases the cache is updated.
                if (discountEvent.getFrom_view() == 7) {
                    hasChange = true;

                    if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                        if(mSaleCacheData!=null){
                            mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                            SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                        mTvDiscountPrice.setVisibility(View.VISIBLE);
                        mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());
                        mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
                    } else {
                        mTvDiscountPrice.setVisibility(View.GONE);
                        mDiscountPrice = 0.0;
                        mTvDiscountPrice.setText("");
                        if(mSaleCacheData!=null){
                            mSaleCacheData.setDerateAmount("");
                            SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                        }
                    }
                    updateAll();
                }

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(new Consumer<CustomerItem>() {
            @Override
            public void accept(CustomerItem item) throws Exception {
                // A customer picked in CustomerManageFragment (tag 7). showList is cleared before
                // the name is set, so the debounced watcher keeps this customer instead of
                // searching and nulling it.
                if (item.getFrom_view() == 7) {
                    hasChange = true;
                    showList = false;
                    noSelect = true;
                    mCurrentCustomerItem = item;
                    mEdtClientName.setText(item.getCsrCustomerName());
                    mEdtClientName.clearFocus();
                    if (StringUtil.isNotEmpty(item.getCsrCustomerTel())) {
                        mEdtClientTel.setText(item.getCsrCustomerTel());
                    } else {
                        mEdtClientTel.setText("");
                    }
                    // refreshBu applies the customer's category, balance and delivery, after a
                    // replenish lookup when goods are already chosen.
                    refreshBu(mCurrentCustomerItem);
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(new Consumer<FocusResEvent>() {
            @Override
            public void accept(FocusResEvent event) throws Exception {
                // Sent with tag 7 to put the cursor back in the name field. noSelect is set again
                // so leaving the field can create a new customer.
                if (event.getFromView() == 7) {
                    noSelect = true;
                    mEdtClientName.requestFocus();
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(new Consumer<CaptureEvent>() {
            @Override
            public void accept(CaptureEvent captureEvent) throws Exception {
                // A camera scan for this screen. The code is looked up with the current category,
                // and the true flag makes getGoodsDataSuccess reopen the scanner once the price
                // dialog closes.
                if (captureEvent.getFrom_view() == 7) {
                    mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()), true);
                }
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(new Consumer<FastBlueSuccessEvent>() {
            @Override
            public void accept(FastBlueSuccessEvent event) throws Exception {
                // A Bluetooth scanner result. The false flag keeps the camera from reopening after
                // the price dialog.
                if (event.getFromView() == Constant.FASTBLUE_DHD) {
                    mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(event.getContent()), false);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(new Consumer<BlueOpenEvent>() {
            @Override
            public void accept(BlueOpenEvent event) throws Exception {
                // Tag 7 matches the tag given to BlueTools in initPermission. The print data is
                // checked again once Bluetooth is on.
                if (event.getFrom() == 7) {
                    blueTools.check(msgJson);
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(new Consumer<NoPayEvent>() {
            @Override
            public void accept(NoPayEvent event) throws Exception {

                // Only taken when no payment is set. Both radios are unchecked and the payment
                // area goes back to its empty state.
                if(event.getFrom_view()==7&&mCurrentShopPay==null){
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    getNOPay();
                }

            }
        }));


        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(new Consumer<PrintSetChangeEvent>() {
            @Override
            public void accept(PrintSetChangeEvent event) throws Exception {

                // Any change to the print settings refreshes the ticket header, footer and QR
                // codes, whichever screen made the change.
                setPrintData();

            }
        }));
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the tapped image from the list the adapter draws. The indexes stored in
                // the remaining beans are not renumbered.
                if (view.getId() == R.id.iv_del) {
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The customer is set and applied before the name text is filled. clearFocus runs
                // in between, so the focus listener sets showList to false and the debounced
                // watcher keeps this customer.
                hasChange = true;
                CustomerItem item = mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = item;
                refreshBu(mCurrentCustomerItem);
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
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // showList follows focus, so only typing in the focused field starts customer
                // searches.
                showList = b;

                if (!b) {
                    // When focus is lost without a pick from the list, a typed name with no
                    // customer becomes a new customer with balance "0.00" and type 1. An empty
                    // name becomes a blank customer with an empty id.
                    if (noSelect) {
                        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                            mCurrentCustomerItem = new CustomerItem();
                            mCurrentCustomerItem.setAccountBalance("0.00");
                            mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                            mCurrentCustomerItem.setAccountBalanceType(1);
                            refreshBu(mCurrentCustomerItem);
                        } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                            if(mCurrentCustomerItem==null){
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

            }
        });
        // skip(1) drops the current text that textChanges sends on subscribe, and the 250 ms
        // debounce waits until typing pauses. debounce emits on another scheduler, so the result
        // is moved back to the main thread before views are touched.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName).skip(1).debounce(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // An emptied name drops the customer and the category shown for it.
                if(StringUtil.isEmpty(charSequence)){
                    mCateId = "";
                    mTvCsrCate.setText("");
                    mCurrentCustomerItem = null;
                }
                // While searching, the old customer is dropped, so a name that is only typed
                // cannot keep another customer's id. The results arrive in onSuccess.
                if (StringUtil.isNotEmpty(charSequence)&&showList) {
                    mCurrentCustomerItem = null;
                    mIAddSaleOrderPresenter.getData(charSequence.toString(), 1, 60);
                } else {
                    mCusView.setVisibility(View.GONE);
                }
            }
        }));

        // Runs after all subscriptions exist and before the cache check, so a copied or edited
        // quotation has set mFromCopy or mFromDetail by the time the restore prompt is considered.
        initData();

        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // The same manual pairing as the stock-in radios, here guarded by the outbound
                    // picking permission.
                    if(!Tools.checkPermission("允许出库配货")){
                        rbSelect.setChecked(false);
                    }else{
                        rbUnselect.setChecked(false);
                    }
                }
            }
        });
        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    rbSelect.setChecked(false);
                }
            }
        });

        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A tap outside the name field takes its focus away, which fires the focus
                // listener's new-customer logic. Returning isChange consumes the tap while the
                // price refresh dialog is pending.
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch that reaches the drop-down container itself, outside its rows, is
                // treated as accepting the typed name, and is consumed.
                chooseCus();
                return true;
            }
        });
        // Personal settings are read only when they have been loaded. setPeiStatus runs after
        // mDefaulttaketype is set, so the default delivery can show.
        if(KuaiShouAppHolder.getsPeronSettingList()!=null){
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
            setPeiStatus();
        }


        // Offer to restore an unsaved quotation left in the local cache
        if(!mFromDetail&&!mFromCopy){
            // The cached JSON from an unsaved order is read here. It is not checked when the
            // screen opens a copy or an existing quotation.
            String json = SPUtil.getString("quo_cache");

            if(StringUtil.isNotEmpty(json)){
                SaleCacheData saleCacheData = JsonUtil.fromJson(json, SaleCacheData.class);
                // Restoring is offered only when the cache holds at least one quoted or returned
                // item. A cache with only a customer or a remark is discarded without a prompt.
                if(saleCacheData!=null&&((saleCacheData.getQuoMap()!=null&&saleCacheData.getQuoMap().size()>0)||(saleCacheData.getBackMap()!=null&&saleCacheData.getBackMap().size()>0))){
                    // "单据恢复" is the confirm button and restores the cache. "重新开单" cancels it,
                    // empties the cache and starts a new one.
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？", 0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {

                            getCacheData(saleCacheData);


                        }

                        @Override
                        public void onClickCancel() {

                            QuotationOrderFragment.this.mSaleCacheData =new SaleCacheData();
                            SPUtil.saveString("quo_cache", "");

                        }
                    });
                }else{
                    // Starts a new cache for this session, so the edit handlers above can write to
                    // it from now on.
                    mSaleCacheData =new SaleCacheData();
                    SPUtil.saveString("quo_cache", "");

                }


            }else{
                mSaleCacheData =new SaleCacheData();
                SPUtil.saveString("quo_cache", "");
            }
        }

        // Loads the default payment account. It is stored by getDefaultPaySuccess and later used
        // when "paid" is tapped.
        mIAddSaleOrderPresenter.getDefaultPay();
    }
    /**
     * Registers a keyboard listener that scrolls the form so the focused view's top edge is in
     * sight. onDestroyView removes it again.
     */
    private void initKeyBoard(){
        keyboardToggleListener = new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                View focusView = getActivity().getWindow().getDecorView().findFocus();
                if (focusView != null) {
                    mNstOrder.smoothScrollTo(0, focusView.getTop());
                }
            }
        };
        KeyboardUtils.addKeyboardToggleListener(getActivity(), keyboardToggleListener);
    }

    /**
     * Child screens are added into order_new_order_frame1 over this form. commitAllowingStateLoss
     * commits even after the state has been saved, at the cost of the transaction being lost if
     * the state is restored.
     */
    private void goToExtra() {
        ExtraFragment mainFragment = new ExtraFragment();

        Bundle bundle = new Bundle();
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }

        // Tag 7 makes the ExtraEvent that comes back pass the filter in onViewCreated.
        bundle.putInt("from_view", 7);
        mainFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mainFragment, mainFragment.getClass().getSimpleName());

        transaction.show(mainFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The discount screen gets the sale amount and the piece count, and replies with a
     * DiscountEvent tagged 7.
     */
    private void goToDiscount() {
        DiscountFragment mainFragment = new DiscountFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 7);
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("order_num", mSaleNum);
        mainFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mainFragment, mainFragment.getClass().getSimpleName());

        transaction.show(mainFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the payment picker with the order total and the customer's balance type and amount.
     * With no customer it sends type 1 and "0.00".
     */
    private void goToPay() {
        SelectPaymentFragment mainFragment = new SelectPaymentFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("hide_yh", true);
        // Tag 20 marks a refund payment. The ShopPayShopNameDTO subscriber accepts both 7 and 20.
        bundle.putInt("from_view", allPrice < 0 ? 20 : 7);//若为退货单的话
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
        mainFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mainFragment, mainFragment.getClass().getSimpleName());

        transaction.show(mainFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Applies the default take type only while no delivery event is set, so it never overwrites a
     * choice the user made or one taken from the customer.
     */
    private void setPeiStatus() {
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
                    deliveryTxt.setText("");
                    sendType = 0;
                }
            } else {
                deliveryTxt.setText("");
                sendType = 0;
            }
        }
    }


    /**
     * The "copy_data" argument is checked before "is_editor": a copy fills the form from JSON,
     * while edit mode locks the customer, hides the draft and hold controls and loads the
     * quotation from the server.
     */
    private void initData() {
        if (null != getArguments()) {
            Bundle bundle = getArguments();
            mIsEditor = bundle.getBoolean("is_editor", false);//是否是编辑

            if (StringUtil.isNotEmpty(bundle.getString("copy_data"))) {//说明是复制的单据
                // getDetailSuccess sets mFromDetail to true, so the two assignments after it must
                // come after the call. They turn the form back into a new order that started as a
                // copy.
                getDetailSuccess(JsonUtil.fromJson(getArguments().getString("copy_data"), QuotationSingleDTO.class), false);
                mFromDetail = false;
                mFromCopy = true;
            } else if (mIsEditor) {
                xFindViewById(R.id.tv_clear).setVisibility(View.GONE);

                OrderIdForm item = (OrderIdForm) bundle.getSerializable("comm_data");
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;
                orderId = item.getPreOrderId();
                tvTitle.setText("修改订单");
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
                // In edit mode the confirm button is widened to 150 dp and gets the modify label,
                // because the draft and hold buttons beside it are hidden.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150);
                mTvConfirmTxt.setText("确定修改");
                mRlConfirm.setLayoutParams(layoutParams);
                // The wait dialog is closed in getDetailSuccess or getDetailFail, whichever the
                // presenter calls.
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(item);
            }
        }
    }


    /**
     * With goods already chosen, a replenish lookup for their ids and this customer runs first. An
     * empty id is sent for a customer who only exists locally. With no goods, the customer is
     * applied at once.
     */
    private void refreshBu(CustomerItem item) {
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm freshenForm = new FreshenForm();
            if (item != null && !StringUtil.isEmpty(item.getCsrCustomerId())) {
                freshenForm.setCsrCustomerId(item.getCsrCustomerId());
            } else {
                freshenForm.setCsrCustomerId("");
            }

            List<String> list = new ArrayList<>();
            for (ClothingInfoPageDTO d : mSelectGoodItemList) {
                list.add(d.getClothingId());
            }
            freshenForm.setClothingIdList(list);

            // The presenter answers through getReplenishListSuccess or getReplenishListFail, and
            // the fail path still applies the customer through setCusData.
            mIAddSaleOrderPresenter.getReplenishList(freshenForm, item);
        } else {
            setCusData(item);
        }
    }


    /**
     * Applies a customer to the form: category, balance label and colour, delivery and cache.
     * First it sets mShowTips by comparing the customer with mLastCus by category, then by fixed
     * price, then by id when the "lastPrice" setting is "1".
     */
    private void setCusData(CustomerItem item) {
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        mShowTips = false;
        if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(item.getCategoryId())) {
            mShowTips = false;
        } else if (StringUtil.isEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(item.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isEmpty(item.getCategoryId())) {
            mShowTips = true;
        } else if (StringUtil.isNotEmpty(mLastCus.getCategoryId()) && StringUtil.isNotEmpty(item.getCategoryId())) {
            if (mLastCus.getCategoryId().equals(item.getCategoryId())) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }

        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == item.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }

        if (!mShowTips) {
            String lastPriceStr = Tools.getSysSetting("lastPrice");
            // The customer id is compared only when the system setting "lastPrice" is "1".
            if (StringUtil.isNotEmpty(lastPriceStr) && "1".equals(lastPriceStr)) {
                if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isEmpty(item.getCsrCustomerId())) {
                    mShowTips = false;
                } else if (StringUtil.isEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(item.getCsrCustomerId())) {
                    mShowTips = true;
                } else if (StringUtil.isNotEmpty(mLastCus.getCsrCustomerId()) && StringUtil.isNotEmpty(item.getCsrCustomerId())) {
                    if (mLastCus.getCsrCustomerId().equals(item.getCsrCustomerId())) {
                        mShowTips = false;
                    } else {
                        mShowTips = true;
                    }
                } else {
                    // The remaining case, where the last customer had an id and the new one has
                    // none, also counts as a change.
                    mShowTips = true;
                }

            }
        }

        // The new customer is stored only after every comparison, so the next call compares
        // against this one.
        mLastCus.setCategoryId(item.getCategoryId());
        mLastCus.setCsrCustomerId(item.getCsrCustomerId());
        mLastCus.setFixedPrice(item.getFixedPrice());

        if (StringUtil.isNotEmpty(item.getCategoryId())) {
            mCateId = item.getCategoryId();
            mTvCsrCate.setText(item.getCsrCustomerCategoryName());
            if (mCurrentCustomerItem != null) {
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    // A saved customer's category is fixed, so its clear icon is hidden. Only new
                    // customers may pick a category in onClick.
                    clearEditText.setClearIconVisible(false);
                }
            }

        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }
        //客户结算模式 1 正常 2预存
        if (item.getAccountBalanceType() == 2) {
            //存
            tvAccountLabel.setText("此前余额");
        } else {
            //欠
            tvAccountLabel.setText("此前欠款");
        }

        // The colour text must be in a form Color.parseColor accepts, such as "#RRGGBB", because
        // that method throws on anything else.
        if (StringUtil.isNotEmpty(item.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(item.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }

        // The balance comes from mCurrentCustomerItem, not from the parameter, and is formatted
        // with Constant.DEFAULT_DECIMAL_FORMAT. A missing balance shows "￥0.00".
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
            mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
        } else {
            mTvAccountBalance.setText("￥0.00");
        }

        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem != null) {
            if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
                // An address picked for another customer is dropped. For example, an address held
                // for customer A is cleared when customer B is applied.
                if ((StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId()) && !mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId()))
                        || (StringUtil.isNotEmpty(mDeliveryEvent.getCsrId()) && !mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId()))) {
                    deliveryTxt.setText("");
                    mDeliveryEvent.setSendAddressBean(null);
                }
            }
        }


        if (item != null) {
            // A customer with a default delivery (flag 1) replaces the current choice: the address
            // detail comes first, then the free-text address, then the labels for send types 1, 2
            // and 5.
            if (item.getDefaultSend() == 1) {

                hasChangeAddress = false;

                sendType = item.getSendType();

                if (StringUtil.isNotEmpty(item.getAdressDetail())) {
                    SendAddressBean bean = new SendAddressBean();
                    bean.setAdressDetail(item.getAdressDetail());
                    bean.setAdressName(item.getAdressName());
                    bean.setAdressTel(item.getAdressTel());

                    mDeliveryEvent = new SelectDeliveryEvent(0, bean, 7);
                    mDeliveryEvent.setCsrId(item.getCsrCustomerId());
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);

                    deliveryTxt.setText(bean.getAdressName() + " " + bean.getAdressTel() + " " + bean.getAdressDetail());
                } else if (StringUtil.isNotEmpty(item.getSendAdress())) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, item.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);

                    deliveryTxt.setText(item.getSendAdress());
                } else if (item.getSendType() == 1) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, item.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);

                    deliveryTxt.setText("档口收");
                } else if (item.getSendType() == 2) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, item.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);

                    deliveryTxt.setText("仓库收");
                } else if (item.getSendType() == 5) {
                    mDeliveryEvent = new SelectDeliveryEvent(0, item.getSendAdress(), 7);
                    mDeliveryEvent.setSendType(item.getSendType());
                    mDeliveryEvent.setDefaultSend(1);

                    deliveryTxt.setText("其他");
                }
            } else if (!hasChangeAddress) {//如果未设置过，就清空
                // No default delivery and no user choice: the delivery goes back to the default
                // take type, in the same mapping setPeiStatus uses.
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

            if (mSaleCacheData != null) {
                // The chosen category is copied onto the customer before caching, so a restored
                // order brings the category back with it.
                if (StringUtil.isNotEmpty(mCateId)) {
                    item.setCategoryId(mCateId);
                    item.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
                }

                mSaleCacheData.setCustomerItem(item);
                SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        if (mCurrentSale != null) {
            if (mSaleCacheData != null) {
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        mShowTips = false;

        // changeGoodsPrice shows the price refresh dialog only when goods exist and mShowTips is
        // true. Otherwise it just clears isChange.
        changeGoodsPrice();

        // When footers exist, the payment list is marked again for the current sale or refund mode
        // before getUnPay rebuilds every footer.
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    /**
     * While the dialog is up, isChange makes the outside touch listeners consume taps. Both
     * buttons clear it, and only the refresh button asks for new prices.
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
     * Sends every chosen clothing id with the customer id (empty for a new customer) and the
     * category when one is set. The reply goes to refreshCsrSuccess.
     */
    private void refreshPrice() {
        List<String> clothIds = new ArrayList<>();

        if (mSelectGoods.size() > 0) {
            clothIds.addAll(mSelectGoods.keySet());
        }

        FreshenForm fo = new FreshenForm();
        fo.setClothingIdList(clothIds);

        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            fo.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            fo.setCsrCustomerId("");
        }

        if (StringUtil.isNotEmpty(mCateId)) {
            fo.setCategoryId(mCateId);
        }

        mIAddSaleOrderPresenter.refreshCsrPrice(fo);
    }


    /**
     * Returns the values in the map's iteration order. For the LinkedHashMap field that is the
     * order the goods were added. The parameter hides the field of the same name.
     */
    private List<ClothingInfoPageDTO> convert(Map<String, ClothingInfoPageDTO> mSelectGoods) {
        List<ClothingInfoPageDTO> list = new ArrayList<>();
        for (Map.Entry<String, ClothingInfoPageDTO> entry : mSelectGoods.entrySet()) {
            list.add(entry.getValue());
        }
        return list;
    }

    /**
     * 跳转选款式
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO clothingInfoPageDTO, SaleOrderClothingDTO goodItemClothingListDTO, boolean comeFrom, boolean notScan) {
        Fragment mFragment = new SelectGoodsStyleFragment();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, clothingInfoPageDTO);
        mBundle.putBoolean("from_more_scan", notScan);
        // The detail flag is true for both a copy and a loaded quotation, so the style picker
        // treats either as existing data.
        mBundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);
        mBundle.putBoolean("order_editor", mIsEditor);
        if (mIsEditor && mPreSelectClothingList != null && mPreSelectClothingList.contains(clothingInfoPageDTO.getClothingId()) ) {
            mBundle.putBoolean("btn_pack", true);
        }
        mBundle.putBoolean("check_pre", true);
        // Tag 20 for the return path and 7 for a normal pick, the same choice JumpToSelectGoods
        // makes.
        mBundle.putInt("from_view", comeFrom ? 20 : 7);
        if (goodItemClothingListDTO != null) {
            mBundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, goodItemClothingListDTO);
        }
        if (mCurrentCustomerItem != null) {
            mBundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            mBundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            mBundle.putString("csr_id", "");
            mBundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            mBundle.putString("csr_cateid", mCateId);
        }
        mBundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        mFragment.setArguments(mBundle);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        beginTransaction.show(mFragment);
        beginTransaction.commitAllowingStateLoss();

    }

    /**
     * 跳转报价单详情
     */
    public void jumpToDetailFragment(String orderNumber) {

        // Posts a MineItemTest named for the quotation detail screen with the new number, then
        // leaves this one. hasChange has to be false by then, or onBackPressed would ask before
        // leaving.
        Bundle mBundle = new Bundle();
        mBundle.putString("comm_data", orderNumber);
        MineItemTest test = new MineItemTest();
        test.setBundle(mBundle);
        test.setName("报价单详情");
        AppHolder.getEventBus().onNext(test);
        onBackPressed();
    }

    /**
     * 选择货品界面
     */
    private void JumpToSelectGoods(String data, boolean comeFrom) {
        // The current selection goes in as OrderSelectBean quote data, so the picker starts with
        // it. The result returns as a SelectBjEvent, which this screen takes whatever its tag.
        Fragment mFragment = new QuoSelectGoodsFragment();
        Bundle mBundle = new Bundle();
        mBundle.putBoolean("check_pre", true);
        // The pack button and the pre-selected ids are sent only for a normal pick in edit mode,
        // not for the return path.
        if (mIsEditor && mPreSelectClothingList != null && !comeFrom) {
            mBundle.putBoolean("btn_pack", true);
            mBundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
        }
        if (mSelectGoods.size() > 0) {
            OrderSelectBean selectBean = new OrderSelectBean();
            selectBean.setQuoData(mSelectGoods);
            mBundle.putSerializable("comm_data", selectBean);
        }
        if (StringUtil.isNotEmpty(data)) {
            mBundle.putString("comm_data_2", data);
        }
        if (mCurrentCustomerItem != null) {
            mBundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            mBundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            mBundle.putString("csr_id", "");
            mBundle.putString("csr_name", "");
        }
        mBundle.putInt("from_view", comeFrom ? 20 : 7);
        mBundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);
        if (StringUtil.isNotEmpty(mCateId)) {
            mBundle.putString("csr_cateid", mCateId);
        }
        mBundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        // 编辑去货品页面的标志
        mBundle.putBoolean("order_editor", mIsEditor);
        mFragment.setArguments(mBundle);
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        beginTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        beginTransaction.show(mFragment);
        beginTransaction.commitAllowingStateLoss();
    }

    /**
     * Accepts the typed name: the first search result whose name matches it exactly becomes the
     * customer. When none matches and the name is not empty, a new customer with balance "0.00" is
     * made instead.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (mList != null && mList.size() > 0) {
            for (CustomerItem item : mList) {
                if (item.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    refreshBu(mCurrentCustomerItem);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        // The new-customer toast shows whenever no customer is set, even when the name field is
        // empty and no placeholder is made.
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
        // Taps that come too fast after the last one are ignored, so one tap cannot open a child
        // screen or start a save twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("", false);
        } else if (v.getId() == R.id.tv_clear_goods) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0,
                    new DialogUtil.OnClickListener() {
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
        } else if (v.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            // A reduction needs goods first, because the discount screen works from the sale
            // amount and the piece count.
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            goToDiscount();
        } else if (v.getId() == R.id.tv_clear) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否清空数据？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            clearData();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        } else if (v.getId() == R.id.tv_change_pay) {
            // In edit mode, when the order's date is not today, the first tap warns that a changed
            // payment will not be counted for today. mIsFirst makes sure this happens only once.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！" +
                                "如需统计到今日，可在“收款对账”收款", 0,
                        new DialogUtil.OnClickListener() {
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
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！" +
                                "如需统计到今日，可在“收款对账”收款", 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                mFirstChoose = false;
                                goToPay();
                            }

                            @Override
                            public void onClickCancel() {
                                // Cancelling the warning goes back to "unpaid" only when that
                                // radio was the last real choice, which mFirstChoose records.
                                if (mFirstChoose) {
                                    mRbWf.setChecked(true);
                                }
                            }
                        });
            } else {
                // With a default account: for a refund, a debt customer whose balance is below the
                // refund size gets the default full payment. For example, a balance of 30 against
                // -100 gives 30 < 100, so showDefaultPay runs. Other refund customers open the
                // picker.
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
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
                            // For a sale, a prepaid customer (type 2) whose balance covers the
                            // total opens the picker. For example, 500 against 200 opens it. A
                            // smaller balance, any other customer type, or no customer gets the
                            // default full payment.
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
                return;
            }
            // A saved customer's category cannot be changed here. For a new customer, the list of
            // categories comes back in getCusTypeSuccess.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                ToastUtils.showShort("只有新客户可以选择等级哦~");
            } else {
                // 查看木有客户等级
                mIAddSaleOrderPresenter.getCustomerType();
            }
        } else if (v.getId() == R.id.iv_cg_copy) {

        } else {

            if (v.getId() == R.id.iv_cg_menu) {
                if (orderCgPopWindow == null) {
                    orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(int index) {
                            if (index == 0) {
                                // The personal setting "defaultShareType" set to empty or "2"
                                // shares the ticket as an image. Any other value asks the server
                                // for a share link for this order.
                                String shareType = Tools.getPersonSetting("defaultShareType");
                                if (StringUtil.isEmpty(shareType) || "2".equals(shareType)) {
                                    setShareData();
                                } else {
                                    mIAddSaleOrderPresenter.getShareUrl(OrderIdBean.create().
                                            setPreOrderId(orderId).setShotDbName(KuaiShouAppHolder.getShowDbName()));
                                }
                            } else if (index == 1) {
                                initPermission();

                            } else if (index == 2) {
                                goToBlueSearch(msgJson);
                            } else if (index == 3) {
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

                            }
                        }
                    });
                    // 81 equals Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (80 | 1), the same
                    // placement the share popup uses.
                    orderCgPopWindow.showAtLocation(flOrder, 81, 0, 0);
                } else {
                    orderCgPopWindow.showAtLocation(flOrder, 81, 0, 0);
                }
            } else if (v.getId() == R.id.tv_delete) {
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

            } else if (v.getId() == R.id.iv_cancel) {
                chooseCus();
            } else if (v.getId() == R.id.ll_remark) {
                jumpToRemark();
            } else if (v.getId() == R.id.order_scan_btn) {
                goToCapture();
            } else if (v.getId() == R.id.order_select_delivery_method1) {
                Fragment mFragment = new SelectDeliveryMethodFragment();
                Bundle mBundle = new Bundle();
                // The current delivery choice goes in, with the current customer's id, so the
                // picker opens with it. For a customer who only exists locally, the event's own
                // default-send flag is used.
                if (mDeliveryEvent != null) {
                    if (mCurrentCustomerItem != null) {
                        mDeliveryEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                    }
                    mBundle.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);
                }
                if (mCurrentCustomerItem != null) {
                    mBundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
                    mBundle.putInt("csr_item", mCurrentCustomerItem.getDefaultSend());
                } else if (mDeliveryEvent != null) {
                    //  新客户
                    mBundle.putInt("csr_item", mDeliveryEvent.getDefaultSend());
                }
                mBundle.putInt("from_view", 7);
                mFragment.setArguments(mBundle);
                FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                beginTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
                beginTransaction.show(mFragment);
                beginTransaction.commitAllowingStateLoss();
            } else if (v.getId() == R.id.order_select_saler1) {
                Fragment mFragment = new SelectSalerFragment();
                Bundle mBundle = new Bundle();
                // Tag 57 matches the SaleMemberListDTO filter in onViewCreated.
                mBundle.putInt("from_view", 57);
                mFragment.setArguments(mBundle);
                FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
                beginTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
                beginTransaction.show(mFragment);
                beginTransaction.commitAllowingStateLoss();
            } else if (v.getId() == R.id.order_select_date1) {

                mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
                mTimePickerView.show();
                mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Future dates are refused. A picked date saves today's "order_date", so
                        // the date prompt in data() does not show again today.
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

            } else if (v.getId() == R.id.order_select_pic1) {
                // Only the remaining slots up to 9 are offered. For example, 3 existing images
                // allow 6 more. REQUEST_SELECT_IMAGES_CODE2 is the result request code.
                Tools.initImagePicker(getActivity(), 9 - mImgBeanList.size(), REQUEST_SELECT_IMAGES_CODE2);
            } else if (v.getId() == R.id.tv_choose_cus) {
                // Opening the full customer picker turns off the new-customer logic on blur until
                // a customer comes back.
                noSelect = false;
                toCustomerFragment();
            } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao || v.getId() == R.id.rl_guadan) {
                // All three save buttons share data(), which checks each button id separately.
                data(v.getId());
            }
        }
    }

    /**
     * Builds a single payment for the default account and posts it with tag 7, as if it had been
     * picked. Every branch sets the amount to the size of the total: a total of -80 gives a
     * payment of 80 while the DTO's total money stays -80.
     */
    private void showDefaultPay() {
        ShopPayShopNameDTO shopPayShopNameDTO = new ShopPayShopNameDTO();
        shopPayShopNameDTO.setMoney(allPrice);
        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
        SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
        saleOrderShopPayDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        saleOrderShopPayDTO.setPayName(mShopPayDefaultListDTO.getPayName());
        if (mCurrentCustomerItem != null) {
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
                Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if (allPrice < 0) {
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
                    } else {
                        saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
                    }
                } else {
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        saleOrderShopPayDTO.setMoney(allPrice);
                    } else {
                        saleOrderShopPayDTO.setMoney(allPrice);
                    }
                }
            } else {
                saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
            }
        } else {
            saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
        }
        saleOrderShopPayDTOS.add(saleOrderShopPayDTO);
        shopPayShopNameDTO.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
        shopPayShopNameDTO.setFrom_view(7);
        AppHolder.getEventBus().onNext(shopPayShopNameDTO);
    }


    /**
     * The checks run in this order: permission to make sale orders, the rounding-off permission,
     * the per-piece discount limit for payments and for reductions, the order-date prompt, and
     * then the rules for each button. Any failure returns before a save. Account type 1 skips both
     * limits.
     */
    private void data(int touchId) {

        if (!Tools.checkPermission("允许开销售单")) {
            return;
        }

        if (mCurrentShopPay != null) {
            // Rounding off a sale payment needs its own permission. Refunds are not checked here.
            if (mCurrentShopPay.getMljr() > 0) {
                if (allPrice >= 0) {
                    if (!Tools.checkPermissionNoTips("允许收银优惠抹零")) {
                        ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
                        return;
                    }
                }
            }
        }

        double sale_free_money = 0;
        String get2Number = "";
        // Finds the per-piece discount permission that has a value. The limit is the piece count
        // times that value. For example, a value of "2" with 15 pieces gives 30.0.
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childPermissionDetailDTOListBean : KuaiShouAppHolder.getsChildPermissionlist()) {
            if (childPermissionDetailDTOListBean.getPermissionName().equals("允许收银优惠金额在[件数]元以内")
                    && StringUtil.isNotEmpty(childPermissionDetailDTOListBean.getStringValue())) {
                sale_free_money = mSaleNum * Double.valueOf(childPermissionDetailDTOListBean.getStringValue());
                get2Number = Tools.get2Number(Double.valueOf(childPermissionDetailDTOListBean.getStringValue()));
                break;
            }
        }

        if (mRbYf.isChecked()) {
            if (mCurrentShopPay != null) {
                if (KuaiShouAppHolder.getAccountType() != 1) {
                    if (allPrice >= 0) {
                        // When the limit permission is present but the limit works out to 0, for
                        // example with no pieces, any rounding-off amount is refused.
                        if (StringUtil.isNotEmpty(get2Number) && mCurrentShopPay.getMljr() > 0 && sale_free_money == 0) {
                            ToastUtils.showShort("您不能添加优惠金额哦");
                            return;
                        }
                        // For example, rounding off 35 against a limit of 30 is refused. The
                        // message shows the per-piece value, the count and their product.
                        if (sale_free_money > 0 && mCurrentShopPay.getMljr() > sale_free_money) {
                            ToastUtils.showLong("您填写的优惠金额超出权限范围，本单你仅可以修改" + get2Number + "*" + mSaleNum + "=" + sale_free_money + "元以内的优惠金额！");
                            return;
                        }
                    }
                }
            }
        }
        if (KuaiShouAppHolder.getAccountType() != 1) {
            if (StringUtil.isNotEmpty(get2Number)) {
                // The same limit applies to the reduction amount. A set reduction with a limit of
                // 0 is always refused.
                if (mDiscountPrice != 0) {
                    if (sale_free_money != 0) {
                        if (mDiscountPrice != 0 && mDiscountPrice > sale_free_money) {
                            ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置" + Tools.get2Number(Double.valueOf(get2Number)) + "*" + mSaleNum + "=" + sale_free_money + "元以内的减免金额！");
                            return;
                        }
                    } else {
                        ToastUtils.showLong("减免金额超过您当前的优惠权限，请修改！");
                        return;
                    }
                }
            }
        }
        String date = DateUtil.formatDate(new Date());
        // When the order date is not today, the user is asked once per day which date to use.
        // Today's "order_date" is saved first, and the method returns, so the user must tap save
        // again.
        if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date")) && !date.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", date);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据订单时间不是今天日期，您想用哪个日期？", 0,
                    dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    // The confirm button takes today's date. Cancelling keeps the date already
                    // shown.
                    dateTxt.setText(date);
                }

                @Override
                public void onClickCancel() {
                }
            });
            return;
        }


        // A draft needs goods and a reduction no larger than the sale amount. Without a name, the
        // dialog either saves anyway or opens the customer picker.
        if (touchId == R.id.rl_caogao) {
            if (mSelectGoodItemList.size() == 0) {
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
                        comfirmData(touchId);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                comfirmData(touchId);
            }
        } else if (touchId == R.id.rl_guadan) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }

            if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }

            comfirmData(touchId);

        } else if (touchId == R.id.rl_confirm) {
            // Confirming needs a customer name and goods. The name check comes first, so the
            // empty-name dialog further down is never reached here.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择客户");
                return;
            }

            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(touchId);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                // When the salesperson came from the customer's default and is not the logged-in
                // user, the user picks the owner. "我自己" (myself) switches the salesperson to the
                // logged-in user, while the other button keeps the one shown.
                if (isDefaultSaler && mCurrentSale != null) {
                    if (!mCurrentSale.getCustomerId().equals(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId()) && StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                        DialogUtil.newStyleDialog(getActivity(), "“" + mEdtClientName.getText().toString() + "”属于“" + saleTxt.getText().toString() + "”的客户，该单所属销售员是谁", "我自己", saleTxt.getText().toString(), new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        comfirmData(touchId);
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
                                        comfirmData(touchId);
                                    }
                                }
                        );
                    } else {
                        comfirmData(touchId);
                    }
                } else {
                    comfirmData(touchId);
                }
            }
        }
    }

    /**
     * Stores the button id for orderFail, then saves at once when the phone is empty or exactly 11
     * characters. Any other length needs confirming; for example, 10 digits shows the dialog.
     */
    private void comfirmData(int touchId) {
        this.touchId = touchId;

        if (StringUtil.isEmpty(mEdtClientTel.getText().toString()) || mEdtClientTel.getText().toString().length() == 11) {
            saveData(touchId, null);
        } else {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    saveData(touchId, null);
                }

                @Override
                public void onClickCancel() {
                }
            });

        }
    }

    /**
     * Opens the customer list in pick mode ("comm_data" 1) with tag 7, so the chosen CustomerItem
     * passes the filter in onViewCreated.
     */
    private void toCustomerFragment() {
        Fragment customerManageFragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", 1);
        bundle.putInt("from_view", 7);
        customerManageFragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.order_new_order_frame1, customerManageFragment, customerManageFragment.getClass().getSimpleName());
        ft.show(customerManageFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The bean shares mImgBeanList, not a copy of it. RemarkFragment replies with a
     * RefreshRemarkEvent tagged 7.
     */
    private void jumpToRemark() {
        Fragment customerManageFragment = new RemarkFragment();
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(7);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mRemarkBean);
        customerManageFragment.setArguments(bundle);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.order_new_order_frame1, customerManageFragment, customerManageFragment.getClass().getSimpleName());
        ft.show(customerManageFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The empty-goods label shows only while no goods are chosen.
     */
    private void setChooseGoodsVH() {
        if (mSelectGoodItemList.size() > 0) {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        } else {
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }

    /*清除数据*/
    private void clearGoodsData() {
        //全部清空
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        // Empties the goods and the images and resets the payment. The customer, salesperson,
        // delivery and date stay as they are.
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
        updateAll();
    }


    /**
     * Resets the whole form to a new order. The cache is wiped only when no quotation is loaded.
     * getDetailSuccess calls this first and then sets its own flags, because this sets
     * mFromDetail, mFromCopy and hasChange back to false.
     */
    private void clearData() {
        // The check reads mFromDetail before it is set to false further down, so a loaded
        // quotation keeps its cache.
        if (!mFromDetail) {
            SPUtil.saveString("quo_cache", "");
            mSaleCacheData = new SaleCacheData();
        }
        noSelect = true;
        hasChangeAddress = false;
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
        mCateId = "";

        mLastCus = null;
        mExtraEvent = null;
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRemarkBean = null;

        isChange = false;
        mFromDetail = false;
        mFromCopy = false;
        allPrice = 0.0;
        mSaleNum = 0;

        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        mDeliveryEvent = null;

        // Runs after mDeliveryEvent is set to null, so the default take type is applied again.
        setPeiStatus();

        //默认当前日期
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
        if (mImagePaths != null) {
            mImagePaths.clear();
        }
        mSalePrice = 0;
        mDiscountPrice = 0;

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

        // The salesperson goes back to the logged-in user, the same as when the screen opens.
        // Without user info, the text is left empty.
        if (
                KuaiShouAppHolder.
                        getsBaseData().
                        getUserInfoBean() != null) {
            saleTxt.setText(
                    KuaiShouAppHolder.
                            getsBaseData().
                            getUserInfoBean().
                            getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.
                    setCustomerId(
                            KuaiShouAppHolder.
                                    getsBaseData().
                                    getUserInfoBean().
                                    getCustomerId());
            mCurrentSale.
                    setCustomerName(
                            KuaiShouAppHolder.
                                    getsBaseData().
                                    getUserInfoBean().
                                    getCustomerName());
        } else {
            saleTxt.setText("");
        }
        isDefaultSaler = false;
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        // Cleared last, because the resets above change fields whose own handlers would otherwise
        // mark the form as changed.
        hasChange = false;
        mNstOrder.scrollTo(0, 0);
    }

    /**
     * Builds the request and sends it. b is null for a normal save, 0 to use the existing
     * customer's name and 1 to use the new name, the last two coming from orderFail. Each item
     * sends its quoted price, with its list price as both old and original price.
     */
    private void saveData(int t_id, Integer b) {
        List<AddQuotationClothingDTO> clothingDTOList = new ArrayList<>();
        for (
                ClothingInfoPageDTO
                clothingInfoPageDTO : mSelectGoodItemList) {
            clothingDTOList.add(AddQuotationClothingDTO.create().
                    setClothingId(clothingInfoPageDTO.getClothingId()).
                    setClothingNo(clothingInfoPageDTO.getClothingNo()).
                    setPrice(clothingInfoPageDTO.getBjPrice()).
                    setOldPrice(clothingInfoPageDTO.getPrice() + "").
                    setOrgPrice(clothingInfoPageDTO.getPrice() + ""));
        }
        List<SaleOrderPayDTO> payDTOList = new ArrayList<>();
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (
                    SaleOrderShopPayDTO orderShopPayDTO : mOrderPaymentAdapter.getData()) {
                payDTOList.add(SaleOrderPayDTO.create().
                        setShopPayId(orderShopPayDTO.getShopPayId()).
                        setPayAmount(orderShopPayDTO.getMoney().doubleValue()).
                        setPayName(orderShopPayDTO.getPayName()));
            }
        }

        String time = dateTxt.getText().toString();
        // The shown "yyyy-MM-dd" text goes through Tools.getDate before it is sent as the
        // quotation date.
        String date = Tools.getDate(time);

        AddQuotationInfoDTO preOrderInfoDTO = AddQuotationInfoDTO.create().
                setCsrCustomerName(mEdtClientName.getText().toString()).
                setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "").
                setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "").
                setQuotationDate(date).
                setClothingDTOList(clothingDTOList).
                setRemark(Tools.replaceSpace(mEdtRemark.getText().toString())).
                setCsrCustomerMobile(mEdtClientTel.getText().toString()).
                setNewName(b);
        // An empty category text means the category was cleared, so no stale id is sent.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            preOrderInfoDTO.setCategoryId(mCateId);
        }
        // Images keep their own bucket when they came with one, such as images loaded from the
        // server. New uploads use the bucket from the last token.
        List<SaleOrderImageDTO> imgList = new ArrayList<>();
        SaleOrderImageDTO saleOrderImageDTO;
        for (
                int i = 0, size = mImgBeanList.size();
                i < size;
                i++) {
            saleOrderImageDTO = new SaleOrderImageDTO();
            saleOrderImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
            if (StringUtil
                    .isNotEmpty(mImgBeanList
                            .get(i)
                            .getOssBucket())) {
                saleOrderImageDTO.setOssBucket(mImgBeanList
                        .get(i)
                        .getOssBucket());
            } else {
                saleOrderImageDTO.setOssBucket(bucketName);
            }
            saleOrderImageDTO
                    .setOssKey(mImgBeanList
                            .get(i)
                            .getOssKey());
            imgList.add(saleOrderImageDTO);
        }
        preOrderInfoDTO.setImageDTOList(imgList);
        // The presenter answers with addDataSuccess, or with orderFail when the phone number
        // belongs to another customer.
        mIAddSaleOrderPresenter
                .addSaleOrder(preOrderInfoDTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_SELECT_IMAGES_CODE2 is the request code for the Matisse picker. A token is
        // fetched before uploading, and mIsUploadFinish stays false until uploadImgSuccess runs.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE2) {
            if (resultCode == Activity.RESULT_OK) {
                // Matisse.obtainPathResult gives the picked local paths. They are kept until
                // getTokenSuccess can upload them.
                mImagePaths = Matisse.obtainPathResult(data);
                if (mImagePaths != null) {
                    mIsUploadFinish = false;
                    mIAddSaleOrderPresenter.getToken();
                }
            }
        }
    }


    /**
     * Adds one uploading ImgBean for each picked path, numbered from the current list size. Keys
     * are prefix, time in milliseconds, loop index and file name. For example, "p/" with time
     * 1000, index 0 and "a.jpg" gives "p/10000a.jpg". The index keeps keys apart within one
     * millisecond.
     */
    private void uploadImgData(String filePath) {
        fileNameList = new ArrayList<>();
        ImgBean imgBean;
        for (
                int i = 0, size = mImagePaths.size();
                i < size;
                i++) {
            imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            imgBean.setIndex(mImgBeanList.size());
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            String key = filePath + System.currentTimeMillis() + i
                    + Tools.getFileName(mImagePaths.get(i));

            fileNameList.add(key);
            imgBean.setOssKey(key);
            mImgBeanList.add(imgBean);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    /**
     * An open date picker is closed first. The exit prompt shows only when there are changes and
     * no child screen is open, with the buttons exit, keep editing and save.
     */
    @Override
    public boolean onBackPressed() {
        isChange = false;
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        String text = "是否要退出开单？";
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            if (mIsEditor) {
                text = "信息有修改，是否保存？";
            }
            DialogUtil.threeBtnDialog(getActivity(), text, "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // hasChange is cleared before the recursive call, so the second pass goes
                    // straight to the base class instead of asking again.
                    hasChange = false;
                    if (!mFromDetail) {
                        SPUtil.saveString("quo_cache", "");
                    }
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    // Save runs the full confirm checks from data(), exactly like the confirm
                    // button.
                    data(R.id.rl_confirm);
                }
            });
            return true;
        }
        return super.onBackPressed();
    }


    /**
     * Search results for the drop-down. The customer is reset first, and an empty or missing page
     * just hides the list.
     */
    @Override
    public void onSuccess(PageInfo<CustomerItem> customerItemBaseBean) {
        mCurrentCustomerItem = null;
        if (customerItemBaseBean == null || customerItemBaseBean.getList() == null
                || customerItemBaseBean.getList().size() <= 0) {
            mCusView.setVisibility(View.GONE);
            return;
        }
        mList = customerItemBaseBean
                .getList();
        mCustomeAdapter.setNewData(mList);

        if (mList != null && mList.size() > 0) {
            mCusView.setVisibility(View.VISIBLE);
        } else {
            mCusView.setVisibility(View.GONE);
        }
    }

    /**
     * The count shown is the number of distinct goods, one for each clothing id, not the number of
     * pieces.
     */
    @Override
    public void updateAll() {
        mTvAllNum.setText(mSelectGoodItemList.size() + "");
        isNetData = false;
    }


    /**
     * A scanned item first closes the scanner through CaptureMoreEvent, then asks for its quoted
     * price. Only a non-empty price that is not zero is applied, so "0.00" adds nothing.
     */
    @Override
    public void getGoodsDataSuccess(
            ClothingInfoPageDTO saleOrderClothingDTO, boolean isFromScan) {
        if (isFromScan) {
            AppHolder.getEventBus().onNext(
                    CaptureMoreEvent.create().setFinish(true));
        }
        DialogUtil.changePriceBjImg(getActivity(), "报价单价格", "请输入报价", "", saleOrderClothingDTO, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String string) {
                if (!StringUtil.isEmpty(string) && Double.valueOf(string) != 0) {
                    hasChange = true;
                    // An item already chosen gets the new price in both the map entry and the list
                    // entry. Otherwise it is added to both, keyed by its clothing id.
                    if (
                            mSelectGoods
                                    .containsKey(saleOrderClothingDTO
                                            .getClothingId())) {
                        mSelectGoods
                                .get(saleOrderClothingDTO
                                        .getClothingId())
                                .setBjPrice(string);

                        for (
                                int j = 0, size2 = mSelectGoodItemList.size();
                                j < size2;
                                j++) {
                            if (
                                    mSelectGoodItemList
                                            .get(j)
                                            .getClothingId()
                                            .equals(saleOrderClothingDTO
                                                    .getClothingId())) {
                                mSelectGoodItemList
                                        .get(j)
                                        .setBjPrice(string);
                                mOrderSelectGoodAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        saleOrderClothingDTO.setBjPrice(string);
                        mSelectGoods
                                .put(saleOrderClothingDTO
                                        .getClothingId(),
                                        saleOrderClothingDTO);
                        mSelectGoodItemList.add(
                                saleOrderClothingDTO);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                    }
                }
                updateAll();
                AppHolder.getEventBus().onNext(
                        SoiceEvent.create().setTips("添加成功"));
                // For camera scans, the scanner opens again after either button, so scanning can
                // go on.
                if (isFromScan) {
                    goToCapture();
                }
            }

            @Override
            public void onClickCancel() {
                if (isFromScan) {
                    goToCapture();
                }
            }
        });
    }

    /**
     * Adds up an item's pieces and amount. Each sku uses its other price when it has one, or else
     * its price. For example, 3 at 10 and 2 at an other price of "12" give 54 for 5 pieces.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        double allPrice = 0;
        int num = 0;
        for (Sku sku : selectGoodItem.getSkuList()) {
            num += sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                allPrice += sku.getPrice() * sku.getCount();
            }
        }
        selectGoodItem.setAllPrice(allPrice);
        selectGoodItem.setNum(num);
    }

    /**
     * After a save, the lists and home data are told to refresh. The cache and hasChange are
     * cleared before leaving, so the detail screen opens without an exit prompt.
     */
    @Override
    public void addDataSuccess(String saleNo) {
        if (mFromDetail) {
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        }
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        SPUtil.saveString("quo_cache", "");
        hasChange = false;
        jumpToDetailFragment(saleNo);
    }

    /**
     * Marks every image that is not a default one as uploaded and lets the adapter redraw. The
     * handler and the presenter can both call it.
     */
    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        for (
                int i = 0, size = mImgBeanList.size();
                i < size; i++) {
            if (!mImgBeanList
                    .get(i).isIs_default()) {
                mImgBeanList
                        .get(i)
                        .setShow_arrow(true);
                mImgBeanList
                        .get(i)
                        .setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the upload marked as unfinished and only closes the wait dialog. The images stay in
     * the list.
     */
    @Override
    public void upLoadFail() {
        hideWaitDialog();
        mIsUploadFinish = false;
    }

    /**
     * Returns the same list the adapter draws, so callers see every later change.
     */
    @Override
    public List<ClothingInfoPageDTO> getSelectData() {
        return mSelectGoodItemList;
    }

    /**
     * A negative total means a refund: tUnPay builds the footers and the labels use refund
     * wording. Zero or more uses xUnPay and deposit wording.
     */
    private void getUnPay() {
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



    //已付 不欠
    private void xUnPay() {
        // Footers are removed first and added again in this order: total (when more than one
        // payment), discount (when rounding off is above zero), and the unpaid or balance row.
        if (mOrderPaymentAdapter!=null){
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay!=null&&mCurrentShopPay.getSaleOrderShopPayDTOS()!=null){
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double all = 0;
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS1 = new ArrayList<>();
            for (SaleOrderShopPayDTO s : saleOrderShopPayDTOS) {
                if (s.getMoney() != null) {
                    all += s.getMoney();
                    saleOrderShopPayDTOS1.add(s);
                }
            }
            if (saleOrderShopPayDTOS1.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实收合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            if (mCurrentShopPay.getMljr()>0){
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
            // all is the sum of the payments. For example, a total of 100 with payments of 60 and
            // 30 shows 10 unpaid, while 120 paid gives -20 and shows a balance of 20.
            if (allPrice-all<0){
                tvUnPayName.setText("本单余额");
            }else{
                tvUnPayName.setText("本单未付");
            }
            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice-all))));
            mOrderPaymentAdapter.addFooterView(footView);
        }else {
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            // Without a payment, the unpaid row shows the full total whether or not a customer is
            // set, since all is 0. With neither radio checked, only the hint shows.
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                // 选择客户
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    double all  = 0;
                    if (allPrice-all<0){
                        tvUnPayName.setText("本单余额");
                    }else{
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice-all))));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    if (allPrice<0){
                        tvUnPayName.setText("本单余额");
                    }else{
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
    //已退 不欠
    private void tUnPay(){
        // Refund version of xUnPay, with the same footer order. The last row compares what is owed
        // after the refund with what was paid out, taking the customer's balance type into
        // account.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay!=null&&mCurrentShopPay.getSaleOrderShopPayDTOS()!=null){
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double all =0;
            List<SaleOrderShopPayDTO>  saleOrderShopPayDTOS1 = new ArrayList<>();
            for (SaleOrderShopPayDTO s:saleOrderShopPayDTOS){
                if (s.getMoney()!=null){
                    all+=s.getMoney();
                    saleOrderShopPayDTOS1.add(s);
                }
            }
            if (saleOrderShopPayDTOS1.size()>1){
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实退合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            if (mCurrentShopPay.getMljr()>0){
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
            if(mCurrentCustomerItem!=null){
                if (mCurrentCustomerItem.getAccountBalanceType()==2){
                    // For a prepaid customer the value is balance plus refund minus rounding off.
                    // For example, 50 + 100 - 0 = 150 against 30 paid out leaves 120 of balance.
                    // If the payments are larger, the difference shows as debt.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+Math.abs(allPrice)-mCurrentShopPay.getMljr()>all){
                        tvUnpay.setText("￥"+Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+Math.abs(allPrice)-mCurrentShopPay.getMljr()-all));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else{
                        tvUnpay.setText("￥"+Tools.getNumber(all-StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())-Math.abs(allPrice)+mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }else{
                    // For a debt customer the value is balance plus payments against refund minus
                    // rounding off. For example, 200 + 30 > 100 leaves 130 of debt, and otherwise
                    // the difference is a balance.
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+all>Math.abs(allPrice)-mCurrentShopPay.getMljr()){
                        tvUnpay.setText("￥"+Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+all-Math.abs(allPrice)+mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else{
                        tvUnpay.setText("￥"+Tools.getNumber(Math.abs(allPrice)-mCurrentShopPay.getMljr()-StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())-all));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            }else{
                // Without a customer, the value is refund minus rounding off against what was paid
                // out, and the difference shows as balance or debt.
                if (Math.abs(allPrice)-mCurrentShopPay.getMljr()>all){
                    tvUnpay.setText("￥"+Tools.getNumber(Math.abs(allPrice)-mCurrentShopPay.getMljr()-all));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                }else{
                    tvUnpay.setText("￥"+Tools.getNumber(all-Math.abs(allPrice)+mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        }else{
            if(mOrderPaymentAdapter!=null){
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()){
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                // 选择客户
                if(mCurrentCustomerItem!=null){
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else{
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    // With no payment entered: a prepaid customer's balance grows by the refund. A
                    // debt of 80 against a refund of 100 gives 80 < 100, so a balance of 20 shows.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }else{
                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())>Math.abs(allPrice)){
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())-Math.abs(allPrice)));
                            tvUnPayName.setText("剩余欠款");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }else{
                            tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)-StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }

                    }
                }else{
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice)));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            }else{
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }
            fullLine.setVisibility(View.GONE);
        }
    }

    //不欠不付
    private void getNOPay() {
        // Empties the payment rows and footers, and shows the hint with the change button hidden.
        // NoPayEvent calls this after unchecking both radios.
        if (mOrderPaymentAdapter!=null){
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
     * Loads a quotation into the form. The print data is built first, then clearData wipes the
     * form, and only after that are the flags, customer, goods, salesperson, remark and images
     * filled in. The date is always reset to today.
     */
    @Override
    public void getDetailSuccess(QuotationSingleDTO data, boolean isDraftTo) {

        // Saving today's "order_date" keeps data() from asking about the date for this order
        // today.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));

        this.detailDTO = data;
        // The menu's print and printer search send this quotation as print type 17, as its
        // detail screen does.
        printFromData = new PrintFromData();
        // The print type set below is the one the menu's print and printer-search actions send.
        printFromData.setData(JsonUtil.toJson(data));
        printFromData.setId(data.getQuotationId());
        printFromData.setType(17);
        msgJson = JsonUtil.toJson(printFromData);
        clearData();
        mFromDetail = true;
        showList = false;
        hasChange = true;
        // The customer is filled in only when the quotation has a customer id. A quotation without
        // one keeps the blank customer left by clearData.
        if (StringUtil.isNotEmpty(data.getCsrCustomerId())) {
            mLastCus = new CustomerItem();
            mCurrentCustomerItem = new CustomerItem();
            mCurrentCustomerItem.setCsrCustomerName(data.getCsrCustomerName());
            mCurrentCustomerItem.setCsrCustomerId(data.getCsrCustomerId());
            mCurrentCustomerItem.setCsrCustomerTel(data.getCsrCustomerMobile());
            mLastCus.setCsrCustomerId(data.getCsrCustomerId());

            if (StringUtil.isNotEmpty(data.getCategoryId())) {
                mLastCus.setCategoryId(data.getCategoryId());
                mCurrentCustomerItem.setCategoryId(data.getCategoryId());
                mCurrentCustomerItem.setCsrCustomerCategoryName(data.getCategoryName());
                mCateId = data.getCategoryId();
                mTvCsrCate.setText(data.getCategoryName());

                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    clearEditText.setClearIconVisible(false);
                }
            }

            mEdtClientName.clearFocus();

            mEdtClientName.setText(data.getCsrCustomerName());
            if (StringUtil.isNotEmpty(data.getCsrCustomerMobile())) {
                mEdtClientTel.setText(data.getCsrCustomerMobile());
            } else {
                mEdtClientTel.setText("");
            }
        }
        //其他产品项
        for (QuotationClothingDTO orderClothingDTO : data.getClothingDTOList()) {
            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            // The quoted price comes from the line's price through Tools.getPointStr, and the list
            // price from its old price, the same fields saveData sends back.
            clothingInfoPageDTO.setBjPrice(Tools.getPointStr(orderClothingDTO.getPrice()));
            clothingInfoPageDTO.setPrice(orderClothingDTO.getOldPrice());
            clothingInfoPageDTO.setClothingId(orderClothingDTO.getClothingId());
            clothingInfoPageDTO.setClothingName(orderClothingDTO.getClothingName());
            clothingInfoPageDTO.setClothingNo(orderClothingDTO.getClothingNo());
            clothingInfoPageDTO.setColorStr(orderClothingDTO.getColorStr());
            clothingInfoPageDTO.setSizeStr(orderClothingDTO.getSizeStr());
            clothingInfoPageDTO.setImageUrl(orderClothingDTO.getImageUrl());
            mSelectGoods.put(orderClothingDTO.getClothingId(), clothingInfoPageDTO);
        }

        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(data.getCustomerName());
        mCurrentSale.setCustomerId(data.getCustomerId());
        mCurrentSale.setCustomerName(data.getCustomerName());
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        mEdtRemark.setText(data.getRemark());
        if (mTelWatcher == null) {
            mTelWatcher = new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    hasChange = true;
                }
            };
            mEdtClientTel.addTextChangedListener(mTelWatcher);
        }

        if (data.getImageDTOList() != null) {
            for (SaleOrderImageDTO imageDTO : data.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(imageDTO.getImageIndex());
                imgBean.setNetUrl(imageDTO.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(imageDTO.getOssKey());
                imgBean.setOssBucket(imageDTO.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        // The cache is written only for copies. Edited quotations and drafts opened from elsewhere
        // never fill "quo_cache".
        if (!mIsEditor && !isDraftTo) {

            if (mSaleCacheData == null) {
                mSaleCacheData = new SaleCacheData();
            }
            mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
            mSaleCacheData.setQuoMap(mSelectGoods);
            mSaleCacheData.setSelectDeliveryEvent(mDeliveryEvent);
            mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
            mSaleCacheData.setExtraEvent(mExtraEvent);
            mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

            if ((mImgBeanList != null && mImgBeanList.size() > 0) ||
                    StringUtil.isNotEmpty(data.getRemark())) {
                RemarkBean remarkBean = new RemarkBean();
                // The cached remark bean is tagged 1, not 7. getCacheData reads only its text and
                // images.
                remarkBean.setFrom_view(1);
                remarkBean.setRemark(mEdtRemark.getText().toString());
                remarkBean.setImgList(mImgBeanList);
                mSaleCacheData.setRemarkBean(remarkBean);
            }

            SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
        }

        hideWaitDialog();

        setChooseGoodsVH();

        // Set right before updateAll, which clears it again.
        isNetData = true;

        updateAll();
    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    /**
     * Sent after a draft (type 0) or a held order (type 2) is saved. The title and the menu or
     * delete button change to match, and the dialog offers to reopen it, start a new order or
     * leave.
     */
    @Override
    public void modifySuccess(String order_Id, int type) {

        AppHolder.getEventBus().onNext(new RefreshGdEvent());//挂单
        AppHolder.getEventBus().onNext(new RefreshHomeData());//首页
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());//订单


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
                // Reopening sets the order id and loads the saved order again from the server,
                // which fills the form through getDetailSuccess.
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm data = new OrderIdForm();
                data.setPreOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(data);
            }

            @Override
            public void onClick2() {
                // Starting a new order clears this form, posts a new-order request, switches the
                // host's order tab and leaves. It casts the host to MainActivity.
                clearData();
                NewOrderBean newOrderBean = new NewOrderBean();
                newOrderBean.setType("toGoOnlyNewOrder");
                AppHolder.getEventBus().onNext(newOrderBean);
                ((MainActivity) getActivity()).setOrderFragment(1);
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                // Leaving after a held order also posts FinishGdEvent.
                if (type == 2) {
                    AppHolder.getEventBus().onNext(new FinishGdEvent());
                }
                onBackPressed();
            }
        });
    }

    /**
     * Cleared before leaving, so the exit prompt does not show for an order that was just deleted.
     */
    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());//订单
        AppHolder.getEventBus().onNext(new RefreshGdEvent());//挂单
        AppHolder.getEventBus().onNext(new RefreshHomeData());//首页
        ToastUtils.showShort("删除成功");
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * The bucket is stored, the keys are built from the token's key prefix, and the shared OSS
     * client gets the temporary credentials before the upload starts.
     */
    @Override
    public void getTokenSuccess(OssBucketBean bean) {
        // Images saved without a bucket of their own get this value in saveData.
        bucketName = bean.getBucket();
        uploadImgData(bean.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(
                bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken()
        ));
        // The helper reports completion through handler, with message what == UPLOAD_SUCCESS.
        BucketMoreFileUtils fileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList);
        // The helper uploads each path to its key in fileNameList and reports the end through
        // handler, which then calls uploadImgSuccess.
        fileUtils.upload();
    }

    @Override
    public void getTokenFail() {
        // No token means no upload is started, so the upload stays unfinished.
        mIsUploadFinish = false;
    }

    /**
     * In price edit mode, touches on the main frame are blocked except on the views passed in.
     * Leaving the mode unblocks everything.
     */
    @Override
    public void changeEditPriceMode(boolean editMode, View[] exceptV) {
        if (editMode) {
            Tools.setNoTouch(frameLayout, exceptV, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void orderFail(String msg, int type, String csrCustomerId, String csrCustomerName) {
        // Both dialogs show the typed phone and the other customer's name highlighted with inline
        // HTML colour.
        String tip = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>" +
                "已被<font color=\"#FE6026\">" + csrCustomerName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";

        // Type 1 offers three choices: go back, save as the existing customer (newName 0, which
        // also takes that customer's id and name), or save under the new name (newName 1). Other
        // types offer only back and new name.
        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(),
                    tip,
                    "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                        @Override
                        public void onClick1() {

                        }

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
                    });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示",
                    tip,
                    0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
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

    /**
     * Shows the categories by name. The picker index lines up with data, so the chosen index finds
     * the category id.
     */
    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> data) {
        List<String> typeList = new ArrayList<>();
        for (CustomerTypeBean item : data) {
            typeList.add(item.getCategoryName());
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

                // The compare must run before mCateId is overwritten, because it checks the new id
                // against the old one.
                if (!data.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }

                mCateId = data.get(options1).getCategoryId();
                if (mLastCus != null)
                    mLastCus.setCategoryId(mCateId);
                mTvCsrCate.setText(typeList.get(options1));

                // The cached customer gets the category too, so a restore brings it back.
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName(typeList.get(options1));

                    SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });

        mOptionsPickerView.show();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> dtoList) {
        // Opens the image preview only when at least one image URL came back.
        if (dtoList != null && dtoList.size() > 0) {
            ArrayList<String> imgList = new ArrayList<String>();
            for (ImageUrlDto dto : dtoList) {
                imgList.add(dto.getImageUrl());
            }

            KsImagePreActivity.ImagePre(getActivity(), imgList);
        }
    }

    /**
     * Looks up the images of one clothing item. They open in the preview through
     * getImgeListSuccess.
     */
    @Override
    public void getImageListData(String clothingId) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }


    /**
     * After an edit is saved, the lists are told to refresh and the screen closes, with hasChange
     * cleared first so no prompt shows.
     */
    @Override
    public void updateOrderSuccess(String data) {
        AppHolder.getEventBus().onNext(new RefreshPreOrderEvent());//挂单
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());//提交成功，刷新订单列表
        hasChange = false;
        onBackPressed();
    }

    /**
     * Scrolls the form so the top edge of the focused view is in sight.
     */
    @Override
    public void scroll() {
        View focusView = getActivity().getWindow().getDecorView().findFocus();
        if (focusView != null)
            mNstOrder.smoothScrollTo(0, focusView.getTop());
    }

    /**
     * Shows the server's message. "去设置" (go to settings) opens DefaultDeptFragment over the form.
     */
    @Override
    public void noSetDefault(String msg) {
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

    /**
     * Stored for the "paid" radio in onClick. Without it, that radio always opens the payment
     * picker.
     */
    @Override
    public void getDefaultPaySuccess(ShopPayDefaultListDTO shopPayDefaultListDTO) {
        mShopPayDefaultListDTO = shopPayDefaultListDTO;
    }

    @Override
    public void getDefaultPayFail() {
        mShopPayDefaultListDTO = null;
    }

    /**
     * A failed replenish lookup still applies the customer, so picking a customer always updates
     * the form.
     */
    @Override
    public void getReplenishListFail(CustomerItem bean) {
        setCusData(bean);
    }



    /**
     * Copies the item's pack count into its selected pack count and marks the form as changed.
     */
    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO dto, Sku clickSuk) {
        hasChange = true;

        dto.getClothingInfoDTOS();
        dto.setSelectPackNum(dto.getPackNum());
    }

    /**
     * Removes the id from the keyed map and refreshes the count shown.
     */
    @Override
    public void deleteGroup(String id, boolean isClothingId) {
        mSelectGoods.remove(id);
        updateAll();
    }

    /**
     * Copies the edited quoted price into the map entry with the same clothing id, so a later
     * cache write or item lookup sees it.
     */
    @Override
    public void changePrice(ClothingInfoPageDTO item) {
        ClothingInfoPageDTO clothingInfoPageDTO = mSelectGoods.get(item.getClothingId());
        clothingInfoPageDTO.setBjPrice(item.getBjPrice());

    }

    @Override
    public Activity getAc() {
        return getActivity();
    }

    /**
     * Opens the default department setting over the form, from the noSetDefault dialog.
     */
    private void toDefaultDept() {
        DefaultDeptFragment defaultDeptFragment = new DefaultDeptFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, defaultDeptFragment, defaultDeptFragment.getClass().getSimpleName());
        transaction.show(defaultDeptFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Builds display items from a map of clothing entries. A refreshed price in list takes
     * precedence and is written back into the map. Every size gets that price as its other price,
     * and only sizes with a selected count become skus.
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> map, List<FreshenClothingPriceDTO> list) {
        List<SelectGoodItem> allList = new ArrayList<>();

        Map<String, Double> vipPriceMap = new HashMap<>();
        List<String> delList = new ArrayList<>();
        for (FreshenClothingPriceDTO sale : list) {
            vipPriceMap.put(sale.getClothingId(), sale.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO dto = entry.getValue();
            SelectGoodItem item = SelectGoodItem
                    .create()
                    .setClothingNo(dto.getClothingNo())
                    .setId(dto.getClothingId())
                    .setName(dto.getClothingName())
                    .setPicUrl(dto.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dto.getReplenishStatus());
            item.setSelectPackNum(dto.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = dto.getClothingInfoDTOS();
            double priceTem = 0.00;
            double temPrice;
            // a refreshed price for this item takes precedence over the stored one
            if (vipPriceMap.get(key) != null) {
                // For example, a refreshed price of 25 replaces the map's stored price and is used
                // for every sku of this item.
                temPrice = vipPriceMap.get(key);
                map.get(key).setPrice(temPrice);
            } else if (map.get(key).getPrice() != null) {
                temPrice = map.get(key).getPrice();
            } else {
                temPrice = priceTem;
            }
            if (StringUtil.isNotEmpty(dto.getOldPrice())) {
                item.setOldPrice(dto.getOldPrice());
                // The original price is shown only when it differs from the old price. Equal or
                // missing prices leave it null.
                if (dto.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double price = dto.getPrice();
                    if (price == StringUtil.doubleValueOf(dto.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(price);
                    }
                }
            }
            for (SaleOrderClothingInfoDTO infoDTO : clothingInfoDTOS) {
                for (ClothingChooseSizeDTO chooseSizeDTO : infoDTO.getSizeList()) {
                    chooseSizeDTO.setOther_price(temPrice + "");
                }

                if (infoDTO.getSelectNum() != 0) {
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(temPrice)
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());

                            sku.setOther_price(temPrice + "");
                            if (mIsEditor) {
                                sku.setConverQty(sizeDTO.getConverQty());
                                sku.setOutQty(sizeDTO.getOutQty());
                                sku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(dto.getSelectPackNum());
                            skuList.add(sku);
                            // Adds up price times count across the chosen skus. For example,
                            // counts of 2 and 3 at 25 give 125, which is rounded through
                            // Tools.getNumber.
                            priceTem += ((StringUtil.doubleValueOf(sku.getPrice())) * sku.getCount());
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(priceTem)));
                allList.add(item);
            } else {
                delList.add(item.getId());
            }
        }
        // Entries with no chosen sku are removed only after the loop, because removing them while
        // iterating the map would throw ConcurrentModificationException.
        for (String id : delList) {
            map.remove(id);
        }
        return allList;
    }

    /**
     * Like convert2, but without refreshed prices. An entry not marked as changed is reset to its
     * default price, and that price is written into its chosen sizes. The total uses each size's
     * other price when set.
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> mGraBanMap) {
        List<SelectGoodItem> mGoodList = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mGraBanMap.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO dto = entry.getValue();
            boolean change = dto.isChange();
            SelectGoodItem item = SelectGoodItem
                    .create()
                    .setClothingNo(dto.getClothingNo())
                    .setId(dto.getClothingId())
                    .setName(dto.getClothingName())
                    .setPicUrl(dto.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(dto.getReplenishStatus());

            item.setSelectPackNum(dto.getSelectPackNum());
            if (!change) {
                dto.setPrice(dto.getDefaultPrice());

            }

            if (StringUtil.isNotEmpty(dto.getOldPrice())) {
                item.setOldPrice(dto.getOldPrice());
                if (dto.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double price = dto.getPrice();
                    if (price == StringUtil.doubleValueOf(dto.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(price);
                    }
                }
            }


            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = dto.getClothingInfoDTOS();
            double priceTem = 0.00;
            for (SaleOrderClothingInfoDTO infoDTO : clothingInfoDTOS) {
                if (infoDTO.getSelectNum() != 0) {
                    infoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            if (!change) {
                                sizeDTO.setOther_price(dto.getPrice() + "");
                            }

                            Sku sku = Sku.create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infoDTO.getColorId())
                                    .setColorName(infoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(dto.getPrice() == null ? 0.00 : dto.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());

                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                sku.setOther_price(sizeDTO.getOther_price());
                                priceTem += ((StringUtil.doubleValueOf(sizeDTO.getOther_price())) * sku.getCount());
                            } else {
                                priceTem += ((StringUtil.doubleValueOf(sku.getPrice())) * sku.getCount());
                            }
                            if (mIsEditor) {
                                sku.setConverQty(sizeDTO.getConverQty());
                                sku.setOutQty(sizeDTO.getOutQty());
                                sku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(dto.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    infoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(priceTem)));
                mGoodList.add(item);
            } else {
                delList.add(item.getId());
            }
        }
        for (String id : delList) {
            mGraBanMap.remove(id);
        }
        return mGoodList;
    }

    /**
     * Shows any failure message from the presenter as a short toast.
     */
    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Printing needs loaded print data and the location and Bluetooth permissions. When they are
     * granted, BlueTools is created once with callbacks that connect, print the set number of
     * copies and close the port.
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
                            // The copy count comes from the print settings for this order's print
                            // type, read each time Bluetooth is ready.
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
                            // Counts down once for each finished copy. For example, 2 copies print
                            // again after the first finish and close the port after the second.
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

            // When the permission was denied with "don't ask again", the dialog takes the user to
            // the app's system settings.
            @Override
            public void onRequestPermissionNeverDenied(String msg) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission),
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
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    /**
     * Opens the printer search with the order id, the print type and the print JSON taken from the
     * stored msgJson. The "comm_data_2" value of 4 is passed as it is.
     */
    private void goToBlueSearch(String msg) {
        if (StringUtil.isEmpty(msg)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData data = JsonUtil.fromJson(msg, PrintFromData.class);
        Intent blueIntent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", data.getType());
        bundle.putString("print_data", data.getData());
        blueIntent.putExtras(bundle);
        startActivity(blueIntent);
    }

    /**
     * Removes the keyboard listener and posts DisConnectFastBlueEvent, which ends the Bluetooth
     * scanner connection started by the long press.
     */
    @Override
    public void onDestroyView() {
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        super.onDestroyView();
    }

    /**
     * The wait dialog used here blocks touches while the share image is being made.
     */
    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    /**
     * Binds the ticket views that setDetailData and setPrintData fill. The service line appends
     * the value from KuaiShouAppHolder.getmKfwx().
     */
    private void initOrderView(View v) {
        mNestedScrollView = v.findViewById(R.id.nsv_detail);
        mLlQk = v.findViewById(R.id.ll_qk);
        mRvJs = v.findViewById(R.id.rv_js);
        mRvGoodsDetail = v.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = v.findViewById(R.id.rv_price_detail);
        mTvOrderTitle = v.findViewById(R.id.tv_order_title);
        mTvOrderYm = v.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = v.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = v.findViewById(R.id.tv_order_phone);
        mTvOrderNo = v.findViewById(R.id.tv_order_no);
        mTvOrderDate = v.findViewById(R.id.tv_order_date);
        mTvOrderCus = v.findViewById(R.id.tv_order_cus);
        mTvOrderHj = v.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = v.findViewById(R.id.tv_order_price);
        mTvOrderSs = v.findViewById(R.id.tv_order_ss);
        mTvOrderCq = v.findViewById(R.id.tv_order_cq);
        mTvOrderBd = v.findViewById(R.id.tv_order_bd);
        mTvOrderLj = v.findViewById(R.id.tv_order_lj);
        mTvOrderXz = v.findViewById(R.id.tv_order_xz);
        mTvOrderYh = v.findViewById(R.id.tv_order_yh);
        mTvOrderSend = v.findViewById(R.id.tv_order_send);
        mTvOrderRemark = v.findViewById(R.id.tv_order_remark);
        mTvPayRemark = v.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = v.findViewById(R.id.tv_order_wf);
        mTvOrderYj = v.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = v.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = v.findViewById(R.id.tv_order_fjf);
        mTvOrderJm = v.findViewById(R.id.tv_order_jm);
        mTvXnum = v.findViewById(R.id.tv_sharex_num);
        mTvTnum = v.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = v.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = v.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = v.findViewById(R.id.tv_sharet_num_label);
        TextView tvPrintVersion = v.findViewById(R.id.tv_print_version);
        mLlImage = v.findViewById(R.id.ll_image);
        mLlIv1 = v.findViewById(R.id.ll_iv1);
        mIv1 = v.findViewById(R.id.iv1);
        mTv1 = v.findViewById(R.id.tv1);
        mLlIv2 = v.findViewById(R.id.ll_iv2);
        mIv2 = v.findViewById(R.id.iv2);
        mTv2 = v.findViewById(R.id.tv2);
        mLlIv3 = v.findViewById(R.id.ll_iv3);
        mIv3 = v.findViewById(R.id.iv3);
        mTv3 = v.findViewById(R.id.tv3);
        mLlIv4 = v.findViewById(R.id.ll_iv4);
        mIv4 = v.findViewById(R.id.iv4);
        mTv4 = v.findViewById(R.id.tv4);
        TextView tv_kf_wx = v.findViewById(R.id.tv_kfwx);
        tv_kf_wx.setText("示例客服微信:" + KuaiShouAppHolder.getmKfwx());

    }

    /**
     * Fills the ticket from an order detail. Sold and returned lines are joined, with returns
     * marked and summed, and each line groups its quantities by colour and size, with the size
     * columns sorted by size index.
     */
    private void setDetailData(SaleOrderDetailDTO dto) {
        mLlQk.setVisibility(dto.getSaleStatus() == 1 ? View.VISIBLE : View.GONE);


        List<SaleOrderShowDetailClothingDTO> clothingDTOS = new ArrayList<>();
        clothingDTOS.addAll(dto.getClothingDTOList());

        int tnum = 0;
        double tmoneyTotal = 0;
        if (dto.getBackClothingDTOList() != null) {
            List<SaleOrderShowDetailClothingDTO> list = dto.getBackClothingDTOList();
            for (SaleOrderShowDetailClothingDTO dto1 : list) {
                dto1.setTui(true);

                tnum += dto1.getSubQty();

                tmoneyTotal += dto1.getSubAmount();
            }

            clothingDTOS.addAll(list);

        }

        List<ShareSaleBean> beanList = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO bean : clothingDTOS) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create().setName(bean.getClothingName())
                    .setNum(bean.getClothingNo()).setImageUrl(bean.getImageUrl())
                    .setSubAmount(bean.getSubAmount()).setSubQty(bean.getSubQty())
                    .setTui(bean.isTui());
            List<ShareSizeName> sizeNameList = new ArrayList<>();
            List<String> tempSizeNameList = new ArrayList<>();
            List<SizeIndexBean> sizeIndexList = new ArrayList<>();
            for (SaleOrderDetailClothingDTO detailClothingDTO : bean.getDetailClothingDTOList()
            ) {


                SaleColorBean saleColorBean = shareSaleBean.getColorDetails().get(detailClothingDTO.getColorName());
                if (saleColorBean == null) {
                    saleColorBean = SaleColorBean.create().setColor(detailClothingDTO.getColorName());
                }
                shareSaleBean.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
                saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(), String.valueOf(detailClothingDTO.getQty()));
                shareSaleBean.putSaleColorBean(detailClothingDTO.getColorName(), saleColorBean);



                if (!tempSizeNameList.contains(detailClothingDTO.getSizeName())) {
                    tempSizeNameList.add(detailClothingDTO.getSizeName());
                    sizeIndexList.add(new SizeIndexBean(detailClothingDTO.getSizeIndex(), detailClothingDTO.getSizeName()));
                }
            }

            Collections.sort(sizeIndexList);
            for(SizeIndexBean sizeName : sizeIndexList){
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(sizeName.getName());
                sizeNameList.add(shareSizeName);
            }


            shareSaleBean.setMaxShareSizeList(sizeNameList);
            beanList.add(shareSaleBean);


        }

        int realSizeIndex = 0;

        // The line with the most sizes sets the column count used for the width below.
        for(ShareSaleBean shareSaleBean : beanList){
            if(realSizeIndex < shareSaleBean.getMaxShareSizeList().size())
                realSizeIndex = shareSaleBean.getMaxShareSizeList().size();
        }

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;

        // The width is 60 + 80 + 80 + 80 dp plus 60 dp per size, so 5 sizes give 600 dp. The
        // scroll view takes this or the screen width, whichever is larger.
        int scrWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60) + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80
        ) + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80
        ) + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80
        ) + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60 * realSizeIndex
        );

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        if(scrWidth > width){
            layoutParams.width = scrWidth;
            mNestedScrollView.setLayoutParams(layoutParams);
        }else{
            layoutParams.width = width;
            mNestedScrollView.setLayoutParams(layoutParams);
        }


        GoodsDetailAdapter adapter = new GoodsDetailAdapter(getActivity(), beanList);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, adapter));

        mRvGoodsDetail.setAdapter(adapter);

        mTvOrderCusName.setText("客户：" + dto.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + dto.getCsrCustomerTel());
        mTvOrderNo.setText("单据编号：" + dto.getOrderNo() + "【" + dto.getShotNo() + "】");
        mTvOrderDate.setText("销售时间：" + dto.getPreDate());
        mTvOrderCus.setText("销  售  员：" + dto.getCustomerName());


        int xnum = 0;
        double moneyTotal = 0;
        for (SaleOrderShowDetailClothingDTO clothingDTO : dto.getClothingDTOList()) {
            xnum += clothingDTO.getSubQty();
            moneyTotal += clothingDTO.getSubAmount();
        }
        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(moneyTotal)));

        mTvXnumLabel.setText("销售：" + xnum);

        mTvTnumLabel.setText("退货：" + tnum);

        if (tmoneyTotal > 0)
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tmoneyTotal * -1)));
        else
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tmoneyTotal)));

        // For example, sales of 500, returns of 100, an extra fee of 10 and a reduction of 20 give
        // 390. A negative total switches the labels below to refund wording.
        double total = moneyTotal - Math.abs(tmoneyTotal) + dto.getExtraAmount() - dto.getDerateAmount();




        mTvOrderGoodsHj.setVisibility(tnum > 0 ? View.VISIBLE : View.GONE);

        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(moneyTotal + tmoneyTotal));

        if (dto.getDerateAmount() > 0 || dto.getExtraAmount() > 0) {      //展示本单合计
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(total));
        } else {
            mTvOrderBdje.setVisibility(View.GONE);
        }

        if (dto.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
        }

        if (dto.getDerateAmount() > 0) {
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("减免金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getDerateAmount()));
        } else {
            mTvOrderJm.setVisibility(View.GONE);
        }


        mTvOrderHj.setText("" + (xnum - tnum));
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(moneyTotal + tmoneyTotal));


        if (dto.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (total < 0) {  //总计小于0 这就是销售员要退钱
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getNotCount()));
            } else {  //总计大于0  这就是顾客要给钱
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }


        // A balance of zero or more shows as debt, a negative one as balance with the sign
        // flipped. For example, -30 shows as a balance of 30.00.
        String sqString = "此前" + (dto.getCurrentBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentBalance() * -1));
        mTvOrderCq.setText(sqString);

        String sqOrderString = "本单" + (dto.getOrderBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getOrderBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getOrderBalance() * -1));
        mTvOrderBd.setText(sqOrderString);

        String sqCurrentString = "累计" + (dto.getCurrentSurplusBalance() >= 0 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentSurplusBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getCurrentSurplusBalance() * -1));
        mTvOrderLj.setText(sqCurrentString);

        if (dto.getAccountBalanceType() == 1) {  // 欠款
            mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getAccountBalance()));
        } else { // 余额
            mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getAccountBalance()));
        }



        mTvOrderSend.setVisibility(View.VISIBLE);
        mTvOrderSend.setText("送货方式：" + dto.getSendAdress());

        if (StringUtil.isNotEmpty(dto.getRemark())) {
            mTvOrderRemark.setText("备注：" + dto.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }


        // With payment records, a total line shows only when there are several. Without any, a
        // zero amount is shown as unpaid or not refunded, and the debt reason takes the place of
        // the payment remark.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {  //说明有收款记录

            if (dto.getPayDTOList().size() > 1) {  //有多种收款记录
                if (total < 0) {   //销售员要退钱
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getRealAmount()));
                } else {
                    mTvOrderSs.setText("实收金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(dto.getRealAmount()));
                }

                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }


            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter adapter2 = new PayDetailAdapter(dto.getPayDTOList(), total < 0);//total < 0 这就是销售员要退钱
            mRvPriceDetail.setAdapter(adapter2);

            mTvOrderWf.setVisibility(View.GONE);


            if (StringUtil.isNotEmpty(dto.getPayRemark())) {

                if (total < 0) {
                    mTvPayRemark.setText("退款备注：" + dto.getPayRemark());
                } else {
                    mTvPayRemark.setText("收款备注：" + dto.getPayRemark());
                }

                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }


        } else {
            mTvOrderSs.setVisibility(View.GONE);


            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter adapter2 = new PayDetailAdapter(new ArrayList<>(), total < 0 ? true:false);//total < 0 这就是销售员要退钱
            mRvPriceDetail.setAdapter(adapter2);

            mTvOrderWf.setVisibility(View.VISIBLE);
            if (total < 0) {   //销售员要退钱
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("实收金额：￥0.00(未付)");
            }

            if (StringUtil.isNotEmpty(dto.getDebtReason())) {

                if (total < 0) {
                    mTvPayRemark.setText("退款备注：" + dto.getDebtReason());
                } else {
                    mTvPayRemark.setText("收款备注：" + dto.getDebtReason());
                }

                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }


        if (dto.getOrderSeqCheckListDTOList() != null && dto.getOrderSeqCheckListDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter adapter1 = new JsAdapter(dto.getOrderSeqCheckListDTOList(), false);
            mRvJs.setAdapter(adapter1);

        } else {
            mRvJs.setVisibility(View.GONE);
        }

        mSaleStatus = dto.getSaleStatus();

        setPrintData();

    }

    /**
     * Captures the ticket view on the main thread. The compress and save steps run on an IO
     * thread, and the share runs back on the main thread. A bitmap above 10 MB (1024 × 1024 × 10
     * bytes) is compressed first.
     */
    private void setShareData() {
        if (mMainSubscription == null)
            return;
        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);
        mMainSubscription.add(Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        if (mBitmap != null && mBitmap.getByteCount() > 1024 * 1024 * 10) {
                            mBitmap = ImageUtils.compressImage(mBitmap, 1024 * 1024 * 10L);
                        }
                        String savedImagePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                        emitter.onNext(savedImagePath);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideDialog();
                        if (StringUtil.isNotEmpty(path)) {
                            ToastUtils.showShort("图片生成成功");
                            String isMutilSysSetting = Tools.getSysSetting("shareMutiChannel");
                            // The system setting "shareMutiChannel" set to "1" shows a popup with
                            // three share targets. Otherwise the image goes straight to the
                            // ShareSDK Wechat platform.
                            if (StringUtil.isNotEmpty(isMutilSysSetting) && "1".equals(isMutilSysSetting)) {
                                mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                    @Override
                                    public void onWxFriendClick() {
                                        mSharePop.dismiss();
                                        Platform.ShareParams sp = new Platform.ShareParams();
                                        sp.setShareType(Platform.SHARE_IMAGE);
                                        sp.setImagePath(path);

                                        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                        weChat.share(sp);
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
                                mSharePop.showAtLocation(flOrder, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
                            } else {
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);

                                Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
                                weChat.share(sp);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        LogUtil.e("===========RX", t.getMessage());
                        hideDialog();
                    }
                }));
    }

    //设置打印数据
    private void setPrintData() {
        // Uses the print settings for type 1 to fill the ticket's title, header, footer and QR
        // codes. A draft status adds the draft suffix to the title.
        PrintDetailBean printDetailBean = Tools.getPrintData(1);
        if (printDetailBean != null) {
            if (mSaleStatus == 0) { //代表是草稿
                mTvOrderTitle.setText(printDetailBean.getBillTitle() + "(草稿)");
            } else {
                mTvOrderTitle.setText(printDetailBean.getBillTitle());
            }
            mTvOrderTitle.getPaint().setFakeBoldText(true);

            switch (Tools.getPrintSys()) {
                // The print system value picks the texts: "" and "1" use the print header and
                // footer, "2" the personal ones, "3" print then personal, and "4" personal then
                // print, joined by newlines.
                case "":
                    //打印=可见的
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
                    //打印=可见的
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
                    //个性=可见的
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
                    StringBuilder ymStrBuilder = new StringBuilder();
                    StringBuilder yjStrBuilder = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        ymStrBuilder.append(printDetailBean.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        ymStrBuilder.append(printDetailBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        yjStrBuilder.append(printDetailBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        yjStrBuilder.append(printDetailBean.getPersonFooter());
                    }
                    mTvOrderYm.setText(ymStrBuilder.toString());
                    mTvOrderYj.setText(yjStrBuilder.toString());
                    break;
                case "4":
                    StringBuilder individualBuilder = new StringBuilder();
                    StringBuilder printBuilder = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        individualBuilder.append(printDetailBean.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        individualBuilder.append(printDetailBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        printBuilder.append(printDetailBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        printBuilder.append(printDetailBean.getPrintFooter());
                    }
                    mTvOrderYm.setText(individualBuilder.toString());
                    mTvOrderYj.setText(printBuilder.toString());
                    break;
            }

            List<UpdatePrintSettingQrcodeDTO> qrcodeDTOList = new ArrayList<>();

            // The configured QR codes come first when QR printing is on, then the goods-lookup
            // code when that is on.
            if (printDetailBean.isPrintQrcode()) {
                qrcodeDTOList.addAll(printDetailBean.getQrcodeDTOList());
            }

            UpdatePrintSettingQrcodeDTO hcDTO = new UpdatePrintSettingQrcodeDTO();
            if (printDetailBean.isPrintHuochacha()) {
                hcDTO.setQrcodeConnent(printDetailBean.getHuochachaQrcode());
                hcDTO.setRemark("扫码查货");
                qrcodeDTOList.add(hcDTO);
            }

            int qrcodeSize = qrcodeDTOList.size();
            int gap = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90.0F);

            // No codes hide the image row. One to four codes fill the slots in order, each as a 90
            // dp square with its remark below.
            if (qrcodeSize == 0) {
                mLlImage.setVisibility(View.GONE);
            } else if (qrcodeSize == 1) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.GONE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO qrcodeDTO = qrcodeDTOList.get(0);
                Bitmap bp = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);

                if (StringUtil.isNotEmpty(qrcodeDTO.getRemark())) {
                    mTv1.setText(qrcodeDTO.getRemark());
                } else {
                    mTv1.setText("");
                }

                try {
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (qrcodeSize == 2) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO qrcodeDTO1 = qrcodeDTOList.get(0);
                UpdatePrintSettingQrcodeDTO qrcodeDTO2 = qrcodeDTOList.get(1);

                if (StringUtil.isNotEmpty(qrcodeDTO1.getRemark())) {
                    mTv1.setText(qrcodeDTO1.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO2.getRemark())) {
                    mTv2.setText(qrcodeDTO2.getRemark());
                } else {
                    mTv2.setText("");
                }

                Bitmap bp1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO1.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO2.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);

                try {
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (qrcodeSize == 3) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.GONE);

                UpdatePrintSettingQrcodeDTO qrcodeDTO1 = qrcodeDTOList.get(0);
                UpdatePrintSettingQrcodeDTO qrcodeDTO2 = qrcodeDTOList.get(1);
                UpdatePrintSettingQrcodeDTO qrcodeDTO3 = qrcodeDTOList.get(2);

                if (StringUtil.isNotEmpty(qrcodeDTO1.getRemark())) {
                    mTv1.setText(qrcodeDTO1.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO2.getRemark())) {
                    mTv2.setText(qrcodeDTO2.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO3.getRemark())) {
                    mTv3.setText(qrcodeDTO3.getRemark());
                } else {
                    mTv3.setText("");
                }

                Bitmap bp1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO1.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO2.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp3 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO3.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);

                try {
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv3);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            } else if (qrcodeSize == 4) {
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.VISIBLE);

                UpdatePrintSettingQrcodeDTO qrcodeDTO1 = qrcodeDTOList.get(0);
                UpdatePrintSettingQrcodeDTO qrcodeDTO2 = qrcodeDTOList.get(1);
                UpdatePrintSettingQrcodeDTO qrcodeDTO3 = qrcodeDTOList.get(2);
                UpdatePrintSettingQrcodeDTO qrcodeDTO4 = qrcodeDTOList.get(3);

                if (StringUtil.isNotEmpty(qrcodeDTO1.getRemark())) {
                    mTv1.setText(qrcodeDTO1.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO2.getRemark())) {
                    mTv2.setText(qrcodeDTO2.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO3.getRemark())) {
                    mTv3.setText(qrcodeDTO3.getRemark());
                } else {
                    mTv3.setText("");
                }
                if (StringUtil.isNotEmpty(qrcodeDTO4.getRemark())) {
                    mTv4.setText(qrcodeDTO4.getRemark());
                } else {
                    mTv4.setText("");
                }

                Bitmap bp1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO1.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO2.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp3 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO3.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);
                Bitmap bp4 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrcodeDTO4.getQrcodeConnent(), PrintConstant.StringLength), gap, gap);

                try {
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv3);
                    Glide.with(AppHolder.getApplicationContext())
                            .load(bp4)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the share bitmap reference when the fragment is destroyed.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }


    @Override
    public void showStyleGoods(String msg, boolean isNet) {

    }

    @Override
    public void setWhenSamePrice(SelectGoodItem selectGoodItem, boolean isAdd) {

    }


    /**
     * Restores a cached order in this order: customer, goods, delivery, extra fee, reduction,
     * salesperson, remark, outbound state, then payment. The balance text is shown exactly as
     * cached, without formatting.
     */
    public void getCacheData(SaleCacheData cacheData) {

        hasChange = true;
        showList = false;
        if (cacheData != null) {

            mSaleCacheData = cacheData;
            if (mSaleCacheData.getCustomerItem() != null) {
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
                } else {
                    tvAccountLabel.setText("此前欠款");
                }
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());

            }

            // The cached map becomes mSelectGoods, and the shared list is refilled in place from
            // it.
            if (mSaleCacheData.getQuoMap() != null){
                mSelectGoods = mSaleCacheData.getQuoMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }


            mSystem_stockbackcheckin =  Tools.getSysSetting("stockBackCheckIn");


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
                ExtraEvent event = mSaleCacheData.getExtraEvent();
                mExtraEvent = event;
                if (StringUtil.isNotEmpty(event.getExtraName())) {

                    mTvExtraPrice.setText("￥" + Tools.get2Number(event.getExtraAmount()) + "(" + event.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(event.getExtraAmount()));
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

            if (mSaleCacheData.getSaleMemberListDTO() != null) {
                saleTxt.setText(mSaleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = mSaleCacheData.getSaleMemberListDTO();
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }


            setChooseGoodsVH();

            isNetData = true;
            updateAll();
            if (mSaleCacheData.getRemarkBean() != null) {//暂存单子，将上次的备注和状态恢复
                RemarkBean bean = mSaleCacheData.getRemarkBean();
                mRemarkBean = bean;
                if (StringUtil.isNotEmpty(bean.getRemark())) {
                    mEdtRemark.setText(bean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = bean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }

            if (mSaleCacheData.getOutStatus() != null) {
                if (mSaleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }


            // Pay status 0 checks "unpaid", whose listener clears the payment and writes the
            // cache. Status 1 with a payment lists only entries with an amount that is neither
            // null nor zero, and checks "paid" last.
            if (mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 0) {
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
            } else {
                if (mSaleCacheData.getShopPayShopNameDTO() != null && mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 1) {
                    List<SaleOrderShopPayDTO> userPayTypes = mSaleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS();
                    List<SaleOrderShopPayDTO> mlist = new ArrayList<>();

                    for (SaleOrderShopPayDTO dto : userPayTypes) {
                        if (dto.getMoney() != null && dto.getMoney() != 0.0) {
                            mlist.add(dto);
                        }
                    }
                    mCurrentShopPay = mSaleCacheData.getShopPayShopNameDTO();
                    mOrderPaymentAdapter.setTui(allPrice < 0);
                    mOrderPaymentAdapter.setNewData(mlist);
                    if (mlist.size() > 0) {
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

                    if (mlist.size() >= 1) {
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

    }


    /**
     * Opens the camera scanner in multi-scan mode with tag 7, so its results come back as
     * CaptureEvents this screen takes.
     */
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }

    @Override
    public void deleteItem(Sku sku, String msg, boolean isAll, boolean isDeleteSame) {
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> freshenClothingPriceDTOS) {
    }

    @Override
    public void update(Sku sku, int position) {

    }

    @Override
    public void updateOtherPrice(String mCsrID, String oldprice, String curentPrice, Sku sku, boolean ischange) {

    }

    @Override
    public void getShareSuccess(String msg) {
    }

    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> pageInfo) {
    }

    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem customerItem) {
    }

    private void changeGoodsPrice2() {
    }

    @Override
    public void getDetail2(StockBackSingleDTO stockBackSingleDTO) {

    }

    @Override
    public void mofifyFail(String msg) {
    }

}
