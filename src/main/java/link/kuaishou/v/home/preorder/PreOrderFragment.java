/*
 * Runs the screen for entering and editing a pre-order: the buyer, sold and returned goods, extra
 * fee, reduction, deposit, delivery, saler, remark and images. It then hands the assembled order
 * to the presenter to add, modify or update it. Selected goods live in two maps keyed by clothing
 * id, one for sales and one for returns. The lists the adapters show are rebuilt from those maps
 * by convert, convert2 or convert3. Child screens opened into order_new_order_frame1 answer over
 * the app event bus, filtered by from_view 7 for the sale side and 20 for the return side. Nearly
 * every handler changes state, writes a SaleCacheData snapshot as JSON under "pre_cache", and
 * calls updateAll. updateAll recomputes the signed total and, through getUnPay, rebuilds the
 * payment footer rows. Presenter callbacks load an existing order, reprice goods or start image
 * uploads, while setDetailData and setPrintData fill a second, printable order layout that
 * setShareData captures as an image.
 */
package link.kuaishou.v.home.preorder;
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
import link.kuaishou.adapter.ProOrderAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.home.IPreOrderInterface;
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
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.home.PreOrderPresenter;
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
import androidx.fragment.app.FragmentManager;
import java.util.Iterator;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.v.order.SelectGoodsFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import android.view.Gravity;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.order.SelectDeliveryMethodFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.v.order.RemarkFragment;
import android.app.Activity;
import android.content.Intent;
import com.zhihu.matisse.Matisse;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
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
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.util.BucketMoreFileUtils;
import link.libcore.util.LogUtil;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import java.text.DecimalFormat;
import java.util.Collections;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.JsAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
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
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.v.zxing.activity.CaptureActivity;

/*
 * Order-entry fragment for the pre-order screen: view setup,
 * event subscriptions and input listeners.
 */
/**
 * Screen for creating and editing a pre-order; it acts as the view side of IPreOrderInterface and
 * handles its own button clicks through onClick.
 *
 * Screen for a pre-order, acting as the presenter's view. All taps are handled in the single
 * onClick, keyed on view id.
 *
 * Order-entry screen that tracks two keyed sets of selected goods and, from the signed total
 * allPrice, builds the payment footer rows for either collecting money or refunding it.
 *
 * Shows one pre-order's detail: buyer, sold and returned goods in a size grid, totals, balances,
 * payments and settlement rows.
 *
 * Fragment that lays out an order printout (title, header and footer text, up to four QR codes)
 * and can capture that layout as an image to share.
 */
public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {

    /**
     * List of sold goods, bound to mOrderSelectGoodAdapter, which reads mSelectGoodItemList.
     */
    private RecyclerView mRecyclerView;
    /**
     * Heading inside footView2; xUnPay and tUnPay set it to the collected or refunded total label.
     */
    private TextView              mTvName;
    /**
     * Row holding up to four QR code cells in the print layout; setPrintData hides it when there
     * are no codes.
     */
    private View mLlImage;
    /**
     * Settlement rows of the print layout; setDetailData shows it only when the order has a
     * non-empty check list.
     */
    private RecyclerView mRvJs;
    /**
     * Package summary next to the total count, such as "(2包+3)", written by updateAll and blank
     * when no packed goods remain.
     */
    private TextView mTvBNum;


    /**
     * Request code passed to Tools.initImagePicker and matched again in onActivityResult before
     * the picked paths are uploaded.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200; //图片选择
    /**
     * Built in onViewCreated from the host activity and handed to PermissionUtil when printing
     * asks for location and Bluetooth permissions.
     */
    private RxPermissions rxPermissions;

    /**
     * Created in onViewCreated with this fragment as its view, before any listener can fire; every
     * network call of the screen goes through it.
     */
    private IPreOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    /**
     * Sold goods keyed by clothing id. LinkedHashMap keeps pick order, so the rebuilt display list
     * keeps the same order. This map, not the display list, is what the cache stores and what
     * selectors receive.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Returned goods keyed by clothing id; fed by events with from_view 20 and kept apart from the
     * sale map so totals can subtract it.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();

    /**
     * Display rows derived from mSelectGoods. The adapter holds this very instance, so it is
     * cleared and refilled in place rather than reassigned.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    /**
     * Display rows derived from mSelectGoodsBack, also refilled in place because mBackOrderAdapter
     * holds the same list.
     */
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    /**
     * Built with the return flag true, so the adapter's callbacks tell this fragment the row
     * belongs to the return map.
     */
    private ProOrderAdapter mBackOrderAdapter;//退货adapter

    /**
     * Copies still to print. blueIsOpen sets it from the print settings, and printFinish counts it
     * down and closes the port once it reaches zero.
     */
    private int printNum;
    /**
     * Customer suggestions shown under the name field from the presenter's search results in
     * onSuccess.
     */
    private CommCustomeAdapter mCustomeAdapter;

    /**
     * Created on the first tap of iv_cg_menu and reused afterwards, so its item listener keeps
     * reading the current orderId.
     */
    private OrderCgPopWindow orderCgPopWindow;
    private ProOrderAdapter mOrderSelectGoodAdapter;//订单商品

    //图片
    private ImageAdapter mImageAdapter;
    /**
     * Counts pack multiples as pieces. The discount screen receives it, and data() multiplies it
     * by the per-piece allowance.
     */
    private int mSaleNum;//销售数
    /**
     * Set by updateAll to the sold goods total before returns, extra fee and reduction. The
     * reduction may not exceed it when saving.
     */
    private double mSalePrice;//总金额
    /**
     * Images shown by mImageAdapter. The remark event and cache restore replace the reference, so
     * they hand the adapter the new list with setNewData.
     */
    private List<ImgBean> mImgBeanList;
    /**
     * Local paths returned by the image picker; uploadImgData and BucketMoreFileUtils both walk
     * them in the same order.
     */
    private List<String> mImagePaths;
    /**
     * Storage keys generated in uploadImgData, one per entry of mImagePaths and in the same order,
     * so the uploader can pair path i with key i.
     */
    private List<String> fileNameList;


    /**
     * True while a reprice dialog is open. The touch listeners on the title and function areas
     * return it, so touches are swallowed until the dialog is answered.
     */
    private boolean isChange;
    /**
     * Set just before updateAll when state comes from the server or the cache, so that one
     * recomputation keeps the restored payments. updateAll resets it at the end.
     */
    private boolean isNetData;
    private RemarkBean mRemarkBean;
    /**
     * Last payload built by saveData. It is kept so a scan-payment result (from_view 59) can
     * attach its auth code and resend the same order.
     */
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    /**
     * Built in getDetailSuccess with type 1; its JSON, msgJson, is what printing and printer
     * search consume.
     */
    private PrintFromData printFromData;

    /**
     * Capture of the print layout for sharing. On the io thread it may be swapped for a compressed
     * copy before it is saved to the gallery.
     */
    private Bitmap mBitmap;
    /**
     * JSON of printFromData. While it is empty, printing and printer search stop with a toast.
     */
    private String msgJson ;
    /**
     * Created on the first print request and reused, so printer callbacks share the printNum
     * countdown.
     */
    private BlueTools blueTools;
    private SendAddressBean mSendAddressBean;
    /**
     * Pre-order id, taken from the edit arguments or from a saved draft or pending order. Delete,
     * share and update all send it.
     */
    private String orderId;

    /**
     * Delivery type from the default take type, the customer or the delivery picker. saveData
     * sends it only when it is non-zero.
     */
    private int sendType;
    /**
     * Current delivery choice. Null lets setPeiStatus and setCusData fall back to the default take
     * type.
     */
    private SelectDeliveryEvent mDeliveryEvent = null;
    //上传oss信息
    private String bucketName;
    /**
     * mFromDetail marks an order loaded from the server, which switches saving to modify and keeps
     * the cache. mFromCopy marks a copy built from copy_data. mIsEditor comes from the is_editor
     * argument.
     */
    private boolean mFromDetail, mFromCopy, mIsEditor;
    /**
     * Read from comm_data_2 only when the screen opens in edit mode.
     */
    private boolean mFromSalesDetailFragment;
    //change Flag
    private boolean hasChange;
    /**
     * 日期选择视图
     */
    private TimePickerView mTimePickerView;

    /**
     * Customer category picker, rebuilt on each getCusTypeSuccess so its options match the latest
     * list.
     */
    private OptionsPickerView mOptionsPickerView;

    /**
     * Net pieces, sold minus returned, counting pack multiples. updateAll compares the old value
     * with the new to decide whether payments must be cleared.
     */
    int allNum = 0;
    /**
     * Signed order total after returns, extra fee and reduction, rounded by updateAll. A negative
     * value switches labels, the payment picker and the footers to refund mode.
     */
    Double allPrice = 0.0;

    //核销状态
    private RadioButton rbSelect;
    /**
     * Works with rbSelect as a two-way check-out choice; saveData sends 1, 0, or null when neither
     * is checked.
     */
    private RadioButton rbUnselect;
    private TextView mTvSetExtra;
    /**
     * Reduction row of the print layout, hidden when the order has no reduction.
     */
    private TextView mTvOrderJm;
    /**
     * Payment rows of the print layout; setDetailData gives it a PayDetailAdapter built with the
     * refund flag bd < 0.
     */
    private RecyclerView mRvPriceDetail;
    /**
     * Bound to the same view id as mTvCsrCate, so clearing its text through the clear icon resets
     * the category.
     */
    private ClearTextView clearEditText;


    /**
     * Return total of the print layout, shown negated when returns have a positive amount.
     */
    private TextView mTvTnum;
    private TextView mTvTnumLabel;
    /**
     * Sale total of the print layout, formatted from the summed clothing sub-amounts.
     */
    private TextView mTvXnum;
    private TextView mTvXnumLabel;
    /**
     * Expand/collapse toggle. Its selected state is copied into every row that convert builds, so
     * new rows follow the current choice.
     */
    private TextView mTvGoodsArrow;
    private LinearLayout          linearLayout;


    private TextView saleTxt;//业务导购的名字
    /**
     * Delivery text. Confirming requires it to be non-empty, and saveData sends it trimmed as the
     * send address.
     */
    private TextView deliveryTxt;
    /**
     * Total shown at the bottom: orange when money is to be collected, green when it is to be
     * refunded.
     */
    private TextView mTvCurrentPrice;
    private ClearTextView mTvExtraPrice;//额外费用
    private ClearTextView mTvDiscountPrice;//折扣费用
    private TextView mTvOwePrice;//底部，欠款钱
    /**
     * Order date in yyyy-MM-dd. saveData converts it through Tools.getDate, and data() compares it
     * with today.
     */
    private TextView dateTxt;
    private View                  fullLine;
    /**
     * Anchor for the menu and share pop-ups shown at the bottom of the screen.
     */
    private View flOrder;
    /**
     * Amount text inside footView, filled by xUnPay or tUnPay with an unpaid amount, a balance or
     * a debt.
     */
    private TextView              tvUnpay;
    private View mTvChooseCus;

    private String mSystem_stockbackcheckin;//系统配置：库存退货是否入退货仓
    /**
     * Compared with "1" when adapters and selectors decide whether to show the original price.
     */
    private String mSystem_showorgprice = "";//订单是否显示商品原价
    /**
     * Last-modified stamp from the loaded order, sent back with updateOrder.
     */
    private String mLastDate;
    /**
     * 欠款原因
     */
    private TextView mDebtReasonTv;

    /**
     * Screen title; edit mode changes it, and modifySuccess sets it to the pending-order or draft
     * title.
     */
    private TextView tvTitle;

    /**
     * Delivery row, hidden in edit mode.
     */
    private View mLlPeiView;
    /**
     * Row asking whether returned goods go straight into stock; shown only when the
     * stockBackCheckIn setting is "0", returns exist and the screen is not editing.
     */
    private View mLlInView;
    private View mLlQk;
    /**
     * System setting that, when "1", makes a chosen customer's own saler the default saler in
     * setCusData.
     */
    private String mDefaultcustomersaler;
    /**
     * Default take type: "1", "2" and "3" pick a fixed delivery text and sendType; anything else
     * leaves both empty and 0.
     */
    private String mDefaulttaketype;

    private SaleMemberListDTO mCurrentSale;//业务导购
    /**
     * Customer suggestion panel. It is shown only when a search returns rows, and touching it
     * picks the exactly matching name through chooseCus.
     */
    private View mCusView;
    //选择商品相关
    //分类ID
    private String mCateId;

    private String mCreateDate; //创建日期
    /**
     * Bill date of an edited order; it is sent as preDate when the user did not pick a new date.
     */
    private String mOrderDate;

    /**
     * When empty or "1", confirming requires one of the three deposit options to be checked.
     */
    private String mMustPay;
    private OrderPaymentAdapter mOrderPaymentAdapter;//支付adapter

    boolean isDefaultSaler = false;//是否使用默认业务员

    private View llCgMenu;
    private String mTpreparetype;
    /**
     * True unless the customer manager was just opened from tv_choose_cus. Losing focus on the
     * name field may create a new customer only while it is true.
     */
    private boolean noSelect = true;

    private CopyOrderPopWindow copyOrderPopWindow;
    /**
     * Order loaded by getDetailSuccess; the copy menu re-posts it, and sharing reads its shop
     * name, image and date.
     */
    private PreOrderSingleDTO detailDTO;
    /**
     * Footer with the unpaid amount, balance or debt; inflated once and re-added after each
     * removeAllFooterView.
     */
    private View footView;
    /**
     * Footer showing the discount or waived-refund amount (mljr); added only when that amount is
     * above zero.
     */
    private View footView1;
    /**
     * Footer with the collected or refunded total; added only when more than one payment method
     * carries money.
     */
    private View footView2;
    /**
     * Host of the child screens; changeEditPriceMode blocks touches on it except for the given
     * views.
     */
    private FrameLayout frameLayout;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    //客户
    private CustomerItem mCurrentCustomerItem;
    /**
     * Payment methods and amounts currently chosen; null means none. updateAll clears it when the
     * total changes on a new order.
     */
    private ShopPayShopNameDTO mCurrentShopPay;
    private double mDiscountPrice;//记录折扣的钱

    private ClearEditText mEdtClientName;//客户名称
    /**
     * Phone field; a non-empty value that is not 11 characters long triggers a confirm prompt in
     * comfirmData.
     */
    private EditText mEdtClientTel;
    private TextView mEdtRemark;//备注
    /**
     * Extra fee; null means none. updateAll adds its amount to the total.
     */
    private ExtraEvent mExtraEvent;
    /**
     * Set when the unpaid option is chosen. If the past-date warning is cancelled afterwards, the
     * unpaid option is checked again.
     */
    private boolean mFirstChoose;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private ImageView mIvGoCate;
    /**
     * Previous customer's category, id and fixed-price flag. setCusData compares the new customer
     * against it to decide whether to offer repricing.
     */
    private CustomerItem mLastCus;
    /**
     * Last page of customer suggestions; chooseCus looks in it for an entry whose name equals the
     * typed text.
     */
    private List<CustomerItem> mList;
    private View mLlDiscountExtra;
    private View mLlHuiju;
    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private View mLlIv4;
    private View mLlOwe;//欠款区域
    /**
     * Print layout scroller. setDetailData widens it to fit the size columns, and setShareData
     * captures it as a bitmap.
     */
    private NestedScrollView mNestedScrollView;
    /**
     * Main form scroller; keyboard and scroll callbacks scroll it to the focused view, and
     * clearData returns it to the top.
     */
    private NestedScrollView mNstOrder;
    /**
     * Clothing ids of the edited order that have a conversion quantity above zero. Selectors
     * receive them so those styles only allow pack changes.
     */
    private ArrayList<String> mPreSelectClothingList;
    /**
     * Online-payment option. With it checked, a new or detail-loaded order goes to the payment
     * scanner instead of saving directly.
     */
    private RadioButton mRbHuiju;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;

    //支付状态
    private RadioButton mRbWf;
    /**
     * Paid option. Its click handler, not its checked listener, opens the payment picker or
     * applies the default payment method.
     */
    private RadioButton           mRbYf;
    private View mRlCg;
    private View mRlConfirm;
    private View mRlGd;
    private View mRlGoodsSum;
    private RecyclerView mRvBackGoods;
    private RecyclerView mRvCus;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvImg;



    //缓存数据
    private SaleCacheData mSaleCacheData;
    /**
     * Status shown in the print title; 0 adds the draft suffix. modifySuccess and setDetailData
     * set it.
     */
    private int mSaleStatus;
    private SharePop mSharePop;
    /**
     * Default payment method from the presenter. When it is null, the paid option opens the full
     * payment picker.
     */
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    /**
     * Result of setCusData's comparison with mLastCus; changeGoodsPrice offers a reprice only when
     * it is true.
     */
    private boolean mShowTips;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTvAccountBalance;//底部账户余额
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private TextView              mTvBzLabel;


    //改变支付方式
    private TextView mTvChangePay;
    private TextView mTvChooseGoodsLabel;
    /**
     * Confirm button text; edit mode changes it and widens the button to 150dp.
     */
    private TextView mTvConfirmTxt;
    private TextView mTvCsrCate;//分类
    /**
     * Print layout line with this order's own debt or balance.
     */
    private TextView mTvOrderBd;
    private TextView mTvOrderBdje;
    private TextView mTvOrderCq;
    private TextView mTvOrderCus;
    private TextView mTvOrderCusName;
    private TextView mTvOrderDate;
    private TextView mTvOrderFjf;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderHj;
    /**
     * Print layout line with the accumulated debt or balance.
     */
    private TextView mTvOrderLj;
    private TextView mTvOrderNo;
    private TextView mTvOrderPhone;
    private TextView mTvOrderPrice;
    private TextView mTvOrderRemark;
    private TextView mTvOrderSend;
    private TextView mTvOrderSs;
    private TextView mTvOrderTitle;
    private TextView mTvOrderWf;
    private TextView mTvOrderXz;
    private TextView mTvOrderYh;
    private TextView mTvOrderYj;
    private TextView mTvOrderYm;
    private TextView mTvOweLabel;//欠款
    private TextView mTvPayRemark;
    private TextView              mTvUnpayName;
    private TextView mTv_t_num;
    private TextView mTv_x_num;
    /**
     * Payment rows of the form, bound to mOrderPaymentAdapter. The footer views are attached to
     * this adapter.
     */
    private RecyclerView payRecyclerView;

    //点击的第几个
    private int touchId;
    private TextView tvAccountLabel;//账号余额
    /**
     * Delete button, hidden in edit mode and shown after a pending order is saved.
     */
    private TextView tvDelete;

    //支付提示
    private TextView tvPaymentHint;


    /**
     * Label inside footView; set to unpaid, balance, remaining balance or remaining debt.
     */
    private TextView              tvUnPayName;
    private TextView              tvUnpay1;
    private TextView              tvUnpay2;
    private TextView              tv_mark;
    /**
     * Starts true because no image upload is running yet. Only message UPLOAD_SUCCESS on the
     * handler sets it back to true.
     */
    private boolean mIsUploadFinish = true;
    /**
     * Whether typing in the name field searches for customers. It follows focus and is turned off
     * before the name is set in code, so setText does not search.
     */
    boolean showList = true;
    // 消息 UPLOAD_SUCCESS：图片全部上传完成
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == Constant.UPLOAD_SUCCESS) {
                PreOrderFragment.this.mIsUploadFinish = true;
                // Runs on the handler's thread, hides the wait dialog and clears each uploaded
                // image's uploading flag so its delete arrow shows.
                PreOrderFragment.this.uploadImgSuccess();
                // Returning true consumes message UPLOAD_SUCCESS. Any other what value returns
                // false and falls through to the Handler's own handleMessage.
                return true;
            }
            return false;
        }
    });
    /**
     * Makes the past-date warning in edit mode appear once per screen, on the first change-pay or
     * paid tap.
     */
    private boolean mIsFirst = true;
    /**
     * Set when the user picks a delivery. setCusData then keeps that choice instead of reverting
     * to the default take type for a customer without a default address.
     */
    private boolean hasChangeAddress = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root size comes from the fragment's container
        // at attach time.
        return inflater.inflate(R.layout.pre_order_fragment, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rxPermissions = new RxPermissions(getActivity());
        // Read before the presenter exists; setCusData later compares it with "1".
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
        // Must be created before any listener or initData call below can reach the presenter.
        mIAddSaleOrderPresenter = new PreOrderPresenter(this);
        mNstOrder = xFindViewById(R.id.nst_order);
        // Shows the order title bar; the rest of this method finds views, wires listeners and
        // event subscriptions, then applies arguments and the cache.
        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);

        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvTitle = xFindViewById(R.id.tv_title);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);
        tvAccountLabel = xFindViewById(R.id.textView13);
        this.mEdtClientName = xFindViewById(R.id.order_add__name);
        this.mEdtClientTel = xFindViewById(R.id.mine_add_goods_name);

        this.mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        this.mTvBNum = xFindViewById(R.id.tv_b_num);
        this.mTvAllNum = xFindViewById(R.id.tv_all_num);
        this.mTvAllPirce = xFindViewById(R.id.tv_all_price);
        this.mTvCurrentPrice = xFindViewById(R.id.textView25);
        this.mEdtRemark = xFindViewById(R.id.order_);
        this.mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        this.mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        this.mRvCus = xFindViewById(R.id.rv_cus);
        this.mCusView = xFindViewById(R.id.linearLayout3);
        this.saleTxt = xFindViewById(R.id.order_select_saler);
        this.mTvAccountBalance = xFindViewById(R.id.textView21);
        fullLine=xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        // The hint that a deposit has not been collected starts visible; payment results hide it.
        tvPaymentHint.setVisibility(View.VISIBLE);
        this.mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout,new ArrayList());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);

        // Passes this fragment as the row callback, so quantity, price and delete edits in rows
        // come back through updateOtherPrice, deleteItem and deleteGroup; false marks the sale
        // side.
        mOrderSelectGoodAdapter = new ProOrderAdapter(mSelectGoodItemList, this, false);
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");
        // Original prices are shown only when the system setting showOrgPrice is exactly "1".
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);

        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        this.dateTxt = xFindViewById(R.id.order_select_date);

        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);

        // A new order starts dated today; getDetailSuccess later replaces this with the loaded
        // bill date.
        this.dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        payRecyclerView.setAdapter(mOrderPaymentAdapter);

        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);

        // Same view as mTvCsrCate, kept under a second name so its clear icon can be hidden and
        // its clear callback wired.
        clearEditText=xFindViewById(R.id.tv_csr_cate);
        mRlGd = xFindViewById(R.id.rl_guadan);
        mRlCg = xFindViewById(R.id.rl_caogao);

        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);
        mTvConfirmTxt = xFindViewById(R.id.tv_confirm_txt);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);

        mRvBackGoods = xFindViewById(R.id.order_select_backgoods_list_recyclerView);
        mBackOrderAdapter = new ProOrderAdapter(mSelectGoodItemListBack, this, true);

        mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBackGoods.setAdapter(mBackOrderAdapter);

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
        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);

        // Offsets the suggestion panel 100dp from the top, presumably below the name field in the
        // layout.
        mCusView.setPadding(0, SystemManageUtil.dip2px(AppHolder.getApplicationContext(),100),0,0);
        // Clearing the extra fee drops mExtraEvent and recomputes totals. The cached extra fee is
        // not touched here.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });

        // Clearing the reduction zeroes it, empties the cached reduction and recomputes totals.
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);

                if(mSaleCacheData != null){
                    mSaleCacheData.setDerateAmount("");
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }

                updateAll();
            }
        });

        // Clearing the category empties mCateId and the cached customer's category, then offers to
        // reprice the goods already picked.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";

                if(mSaleCacheData != null){
                    if(mSaleCacheData.getCustomerItem() != null){
                        mSaleCacheData.getCustomerItem().setCategoryId("");
                        mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName("");

                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }

                hasChange = true;
                changeGoodsPrice2();
            }
        });

        if(KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null){
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // Payment results arrive with from_view 7, or 20 when goToPay opened the picker for a
        // negative total; both update the same state.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            if(shopPayShopNameDTO.getFrom_view() == 7 || shopPayShopNameDTO.getFrom_view() == 20){
                hasChange = true;

                if(mSaleCacheData != null){
                    mSaleCacheData.setShopPayShopNameDTO(shopPayShopNameDTO);
                    mSaleCacheData.setPayStatus(1);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }

                List<SaleOrderShopPayDTO> datas = new ArrayList<>();

                // Methods left without an amount are dropped, so the list holds only methods that
                // received money.
                for(SaleOrderShopPayDTO dto:shopPayShopNameDTO.getSaleOrderShopPayDTOS()){
                    if(dto.getMoney() != null){
                        datas.add(dto);
                    }
                }

                mCurrentShopPay = shopPayShopNameDTO;
                // The refund flag is set before the new rows so the adapter draws them in the
                // right mode.
                mOrderPaymentAdapter.setTui(allPrice < 0.00);
                mOrderPaymentAdapter.setNewData(datas);

                if(datas.size() > 0){
                    tvPaymentHint.setVisibility(View.GONE);

                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else{
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

                // Rebuilds the footers from mCurrentShopPay; it runs before the payment remark
                // block below adjusts the separator line.
                getUnPay();

                if(shopPayShopNameDTO.getMark() != null){
                    tv_mark.setText(shopPayShopNameDTO.getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);


                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else{
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }else{
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");
                }


                // With at least one paid method, the hint stays hidden and the separator goes away
                // even if the remark block above showed it.
                if(datas.size() >= 1){
                    tvPaymentHint.setVisibility(View.GONE);

                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else{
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

        mTvGoodsArrow.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        mRlGd.setOnClickListener(this);
        mRlCg.setOnClickListener(this);
        mTvChooseCus.setOnClickListener(this);
        mRlConfirm.setOnClickListener(this);


        // This button opens the goods selector in return mode; order_add_btn opens it for sales.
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


        // Selected means expanded; convert copies this state into each new row.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        // Finds the print layout's views; it must run before setPrintData or setDetailData use
        // them.
        initOrderView( view);


        // A long press requests a fast Bluetooth connection tagged FASTBLUE_DHD. Returning true keeps the
        // normal click from firing as well.
        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_DHD));

                return true;
            }
        });

        // Direct check-in needs a permission; without it the tick is undone at once. The two
        // check-in buttons behave as one exclusive pair.
        mRbInSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    if(Tools.checkPermission("允许直接入库")){
                        mRbInUnselect.setChecked(false);
                    }else{
                        mRbInSelect.setChecked(false);
                    }
                }
            }
        });

        mRbInUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mRbInSelect.setChecked(false);
                }
            }
        });

        // Choosing unpaid drops any chosen payments and records pay status 0 in the cache before
        // the footers are rebuilt.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;

                    if(mSaleCacheData != null){
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                    }

                    getUnPay();
                }
            }
        });

        // Choosing online payment also drops payments, but leaves the cached pay status unchanged.
        mRbHuiju.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mFirstChoose = true;
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;

                    getUnPay();
                }
            }
        });

        // Choosing paid empties and disables the reason field. The payment picker itself opens
        // from the click handler.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    mRbWf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }
            }
        });

        // Goods picked in a style screen come back here; from_view 7 goes to the sale map and 20
        // to the return map, and a total of 0 removes the style.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            if(saleOrderClothingDTO.getFrom_view() == 7){
                // In multi-scan mode the scanner is reopened right away, so the next code can be
                // read.
                if(saleOrderClothingDTO.isFromScan()){
                    goToCapture();
                }

                hasChange = true;

                if(saleOrderClothingDTO.getAllSelectNum() == 0){
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                }else{
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }

                if(mSaleCacheData != null){
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }



                // The display list is rebuilt from the map after each change, because convert also
                // drops styles whose sizes sum to zero.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));

                mOrderSelectGoodAdapter.notifyDataSetChanged();

                setChooseGoodsVH();
                updateAll();
            }else if(saleOrderClothingDTO.getFrom_view() == 20){
                hasChange = true;

                if(saleOrderClothingDTO.getAllSelectNum() == 0){
                    mSelectGoodsBack.remove(saleOrderClothingDTO.getClothingId());
                }else{
                    mSelectGoodsBack.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }

                if(mSaleCacheData != null){
                    mSaleCacheData.setBackMap(mSelectGoodsBack);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }

                // The check-in row is shown only for setting "0" with returns present, and only
                // when not editing; otherwise it is hidden.
                if(StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0){
                    if(!mIsEditor && mLlInView.getVisibility() == View.GONE){
                        mLlInView.setVisibility(View.VISIBLE);
                    }
                }else{
                    mLlInView.setVisibility(View.GONE);
                }

                mSelectGoodItemListBack.clear();
                mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));

                mBackOrderAdapter.notifyDataSetChanged();

                setChooseGoodsVH();
                updateAll();
            }
        }));

        // Delivery picks with from_view 7 replace the delivery choice and mark the address as
        // user-chosen, so setCusData keeps it.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            if (selectDeliveryEvent.getFrom_view() == 7){
                hasChange = true;
                hasChangeAddress = true;

                if(mSaleCacheData != null){
                    mSaleCacheData.setSelectDeliveryEvent(selectDeliveryEvent);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }

                mDeliveryEvent = selectDeliveryEvent;
                if(mCurrentCustomerItem != null){
                    // The customer's default-send flag follows the picker, and saveData later
                    // sends it.
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }

                sendType = selectDeliveryEvent.getSendType();
                if(selectDeliveryEvent.getSendAddressBean() != null){
                    mSendAddressBean = new SendAddressBean();
                    // An address bean shows name, phone and detail joined by spaces; other choices
                    // show the picker's own text.
                    mSendAddressBean = selectDeliveryEvent.getSendAddressBean();
                    deliveryTxt.setText(mSendAddressBean.getAdressName()+" "+mSendAddressBean.getAdressTel()+ " " + mSendAddressBean.getAdressDetail());
                }else{
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }
            }
        }));


        // A remark result replaces the remark text and the whole image list, and the cache gets
        // the same bean.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
             if (refreshRemarkEvent.getFromView() == 7) {
                 if(mSaleCacheData != null){
                     mSaleCacheData.setRemarkBean(refreshRemarkEvent.getRemarkBean());
                     SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                 }


                 hasChange = true;
                 mRemarkBean = refreshRemarkEvent.getRemarkBean();

                 if(StringUtil.isNotEmpty(mRemarkBean.getRemark())){//销售备注
                     mEdtRemark.setText(mRemarkBean.getRemark());
                 }else{
                     mEdtRemark.setText("");
                 }

                 // The adapter receives the event's list itself, so later deletes in the adapter
                 // change this same list.
                 mImgBeanList = mRemarkBean.getImgList();
                 mImageAdapter.setNewData(mImgBeanList);
             }
        }));

        // A saler picked by hand is no longer the customer's default saler, so the text goes back
        // to black.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 7) {//选择业务员
                if(mSaleCacheData != null){
                    mSaleCacheData.setSaleMemberListDTO(saleMemberListDTO);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }


                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));

        // Clears the form only when the event names this screen's order id.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(event -> {
            if (event.getOrderId().equals(orderId)){
                clearData();
            }
        }));

        // Extra fee results are shown as an amount, with the fee name in brackets when one was
        // given.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if(extraEvent.getFrom_view() == 7){
                hasChange = true;

                if(mSaleCacheData != null){
                    mSaleCacheData.setExtraEvent(extraEvent);
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }


                this.mExtraEvent = extraEvent;
                String contentDetail = "";

                if(StringUtil.isNotEmpty(extraEvent.getExtraName())){
                    contentDetail = "￥"+ Tools.get2Number(extraEvent.getExtraAmount())+"("+extraEvent.getExtraName()+")";
                }else{
                    contentDetail = "￥"+ Tools.get2Number(extraEvent.getExtraAmount());
                }

                mTvExtraPrice.setText(contentDetail);
                mTvExtraPrice.setVisibility(View.VISIBLE);
                updateAll();
            }
        }));

        // A non-empty reduction is parsed as a double and shown with a reduction tag; an empty one
        // removes the reduction and the cached value.
        mMainSubscription.add(AppHolder.getEventBus().ofType(DiscountEvent.class).subscribe(discountEvent -> {
            if(discountEvent.getFrom_view() == 7){
                hasChange = true;

                if(StringUtil.isNotEmpty(discountEvent.getDiscountAmount())){
                    if(mSaleCacheData != null){
                        mSaleCacheData.setDerateAmount(discountEvent.getDiscountAmount());
                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                    }

                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    mDiscountPrice = Double.valueOf(discountEvent.getDiscountAmount());

                    String contentDetail = "￥"+ Tools.get2Number(mDiscountPrice)+"(减额)";
                    mTvDiscountPrice.setText(contentDetail);
                }else{
                    mTvDiscountPrice.setVisibility(View.GONE);
                    mDiscountPrice = 0;
                    mTvDiscountPrice.setText("");

                    if(mSaleCacheData != null){
                        mSaleCacheData.setDerateAmount("");
                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }

                updateAll();
            }
        }));

        // A customer chosen in the customer manager fills name and phone without starting a
        // search, then goes through refreshBu.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if(customerItem.getFrom_view() == 7){
                hasChange = true;
                showList = false;
                noSelect = true;
                mCurrentCustomerItem = customerItem;
                mEdtClientName.setText(customerItem.getCsrCustomerName());
                // Focus is cleared before setText so the focus listener does not treat the name as
                // a typed new customer.
                mEdtClientName.clearFocus();

                if(StringUtil.isNotEmpty(customerItem.getCsrCustomerTel())){
                    mEdtClientTel.setText(customerItem.getCsrCustomerTel());
                }else{
                    mEdtClientTel.setText("");
                }

                refreshBu(mCurrentCustomerItem);
            }
        }));

        // A request from elsewhere to refocus the name field; noSelect is restored first so losing
        // focus can create a new customer again.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(focusResEvent -> {
            if(focusResEvent.getFromView() == 7){
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));

        // A goods editor returns a whole new map, which replaces the current one for its side
        // before the list is rebuilt.
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
             if (goodsEditorEvent.getFrom_view() == 7){
                 mSelectGoods = goodsEditorEvent.getMap();
                 mSelectGoodItemList.clear();
                 mSelectGoodItemList.addAll(convert(mSelectGoods));
                 mOrderSelectGoodAdapter.notifyDataSetChanged();
                 updateAll();
             }else if (goodsEditorEvent.getFrom_view() == 20){
                 mSelectGoodsBack= goodsEditorEvent.getMap();
                 mSelectGoodItemListBack.clear();
                 mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
                 mBackOrderAdapter.notifyDataSetChanged();
                 updateAll();
             }
        }));

        // from_view 7 carries a scanned goods code, looked up with the camera flag true. from_view
        // 59 carries a payment code, which is attached to the last payload before it is sent
        // again.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if(captureEvent.getFrom_view() == 7){
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()), true);
            }else if(captureEvent.getFrom_view() == 59){//扫码支付
                if(StringUtil.isNotEmpty(captureEvent.getQrcode())){
                    mAddCustomerSaleOrderDTO.setQ6AuthCode(captureEvent.getQrcode());

                    if(mFromDetail) {
                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                    }else {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    }
                }else{
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
              // FASTBLUE_DHD is the tag the scan button's long press sends, so only reads from that
              // connection add goods. They pass false where the camera path passes true.
              if (fastBlueSuccessEvent.getFromView() == Constant.FASTBLUE_DHD){
                  mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(fastBlueSuccessEvent.getContent()), false);
              }
        }));

        // Once Bluetooth is reported on for this screen, the print check is repeated with the
        // current print payload.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
              if (blueOpenEvent.getFrom()==7){
                   blueTools.check(msgJson);
              }
        }));


        // Clears the deposit choice only while no payment has been chosen.
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(noPayEvent -> {
             if (noPayEvent.getFrom_view() == 7 && mCurrentShopPay == null){
                 mRbWf.setChecked(false);
                 mRbYf.setChecked(false);
                 mRbHuiju.setChecked(false);

                 getNOPay();
             }
        }));

        // Print settings changed elsewhere, so the print layout's title, header, footer and QR
        // codes are rebuilt.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> {
           setPrintData();
        }));

        // Deleting an image only removes it from the list shown. Files already uploaded are left
        // as they are.
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del){
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });

        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            // Picking a suggestion sets the customer first, so refreshBu sees it, then fills the
            // fields and hides the panel.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                hasChange = true;
                CustomerItem item = mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = item;
                refreshBu(mCurrentCustomerItem);
                mEdtClientName.clearFocus();
                mEdtClientName.setText(item.getCsrCustomerName());

                if(StringUtil.isNotEmpty(item.getCsrCustomerTel())){
                    mEdtClientTel.setText(item.getCsrCustomerTel());
                }else{
                    mEdtClientTel.setText("");
                }
                mCusView.setVisibility(View.GONE);
            }
        });

        // Focus loss with noSelect true turns typed text into a new customer with a zero balance,
        // or an empty field into an anonymous customer.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showList = hasFocus;
                if(!hasFocus && noSelect){
                    // A non-empty name with no customer chosen becomes a new customer with balance
                    // "0.00" and balance type 1.
                    if(StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null){
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        refreshBu(mCurrentCustomerItem);
                    }else if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
                        if(mCurrentCustomerItem == null){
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

        // skip(1) ignores the value emitted at subscription. debounce waits 250 ms after the last
        // keystroke, so fast typing sends one search, for page 1 with 60 rows.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .skip(1)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // An emptied name also clears the category, the customer and the
                        // previous-debt row.
                        if(StringUtil.isEmpty(charSequence)){
                            mCateId = "";
                            mTvCsrCate.setText("");
                            mCurrentCustomerItem = null;
                            mLlOwe.setVisibility(View.GONE);
                        }

                        // Any new text drops the chosen customer; a search runs only while the
                        // field has focus.
                        if(StringUtil.isNotEmpty(charSequence) && showList){
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(charSequence.toString(), 1, 60);
                        }else{
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                }));

        // Applies the arguments: copy or edit mode. It must run before the cache check below,
        // which skips restoring once mFromDetail or mFromCopy is set.
        initData();

        // Check-out needs a permission; without it the tick is undone, and the two buttons are
        // kept mutually exclusive.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    if(Tools.checkPermission("允许出库配货")){
                        rbUnselect.setChecked(false);
                    }else{
                        rbSelect.setChecked(false);
                    }
                }
            }
        });

        rbUnselect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if (isChecked){
                   rbSelect.setChecked(false);
               }
            }
        });

        // Touching outside the name field clears its focus, which runs the focus listener.
        // Returning isChange blocks the touch while a reprice dialog is pending.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();
                }
                
                return isChange;
            }
        });

        xFindViewById(R.id.ll_fun).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();
                }

                return isChange;
            }
        });

        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(mEdtClientName.isFocused()){
                    mEdtClientName.clearFocus();
                }

                return isChange;
            }
        });

        // Any touch on the suggestion panel picks the customer whose name exactly matches the
        // typed text, and consumes the touch.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return true;
            }
        });

        // Personal settings: whether a deposit is required, the default prepare type and the
        // default take type. The last one decides the default delivery.
        if(KuaiShouAppHolder.getsPeronSettingList() != null){
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");

            setPeiStatus();
        }

        // Only a fresh order offers to restore a cached draft. A cache with no sale and no return
        // goods is thrown away.
        if(mFromDetail || mFromCopy){
        }else{
            String cacheData = SPUtil.getString("pre_cache");
            if(StringUtil.isNotEmpty(cacheData)){
                SaleCacheData saleCacheData = JsonUtil.fromJson(cacheData, SaleCacheData.class);
                if(saleCacheData == null ||
                        ((saleCacheData.getSaleMap() == null || saleCacheData.getSaleMap().size() <= 0) &&
                (saleCacheData.getBackMap() == null || saleCacheData.getBackMap().size() <= 0))){
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString("pre_cache", "");
                }else{
                    // Offer to restore the order cached before an abnormal exit
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？",
                            0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            getCacheData(saleCacheData);
                        }

                        @Override
                        public void onClickCancel() {
                            mSaleCacheData = new SaleCacheData();
                            SPUtil.saveString("pre_cache", "");
                        }
                    });
                }
            }else{
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString("pre_cache", "");
            }
        }

        // The default payment method is fetched in advance; the paid option's click decides
        // whether to use it.
        mIAddSaleOrderPresenter.getDefaultPay();
    }

    private void initKeyBoard() {
        // Scrolls the form so the focused view moves to the top whenever the soft keyboard opens
        // or closes.
        keyboardToggleListener = new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {

                View v = getActivity().getWindow().getDecorView().findFocus();
                if (v != null) {
                    mNstOrder.smoothScrollTo(0, v.getTop());
                }
            }
        };
        KeyboardUtils.addKeyboardToggleListener(getActivity(), keyboardToggleListener);
    }


    private void goToExtra() {
        // Passes the current extra fee, if any, so the extra screen opens pre-filled; the result
        // comes back as an ExtraEvent with from_view 7.
        ExtraFragment fg = new ExtraFragment();
        Bundle bd = new Bundle();
        if (mExtraEvent != null) {
            bd.putSerializable("comm_data", mExtraEvent);
        }
        bd.putInt("from_view", 7);
        fg.setArguments(bd);
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1,
                fg, fg.getClass().getSimpleName());
        ft.show(fg);
        ft.commitAllowingStateLoss();
    }

    private void goToDiscount() {
        // The discount screen gets the sold goods total and piece count; it answers with a
        // DiscountEvent.
        Fragment fg = new DiscountFragment();
        Bundle bd = new Bundle();
        bd.putInt("from_view", 7);
        bd.putDouble("comm_data_2", mSalePrice);
        bd.putInt("order_num", mSaleNum);
        fg.setArguments(bd);
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1,
                fg, fg.getClass().getSimpleName());
        ft.show(fg);
        ft.commitAllowingStateLoss();
    }

    private void goToPay() {
        // hide_yh is passed as true. from_view is 20 for a negative total, 7 otherwise; the result
        // still reaches the same ShopPayShopNameDTO subscription.
        SelectPaymentFragment fg = new SelectPaymentFragment();
        Bundle bd = new Bundle();
        bd.putBoolean("hide_yh", true);
        bd.putInt("from_view",
                (allPrice < 0) ? 20 : 7);
        bd.putSerializable("comm_data", mCurrentShopPay);
        bd.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        // Without a customer the picker is told balance type 1 with "0.00", the same as a new
        // customer.
        if (mCurrentCustomerItem != null) {
            bd.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bd.putString("csr_account", mCurrentCustomerItem.getAccountBalance());
        } else {
            bd.putInt("csr_account_type", 1);
            bd.putString("csr_account", "0.00");
        }
        bd.putInt("order_num", mSaleNum);
        fg.setArguments(bd);
        FragmentTransaction ft = this.getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1,
                fg, fg.getClass().getSimpleName());
        ft.show(fg);
        ft.commitAllowingStateLoss();
    }
    private void setPeiStatus() {
        // Applies the default take type only while no delivery has been chosen, so a restored or
        // picked delivery is kept.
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

    private void initData() {
        if (getArguments() != null) {
            Bundle bd = getArguments();
            this.mIsEditor = bd.getBoolean("is_editor", false);
            // A copy is loaded as if fetched; getDetailSuccess sets mFromDetail to true, so the
            // copy flags must be set after it returns.
            if (StringUtil.isNotEmpty(bd.getString("copy_data"))) {
                PreOrderSingleDTO detailDTO = JsonUtil.fromJson(getArguments().getString("copy_data"), PreOrderSingleDTO.class);
                getDetailSuccess(detailDTO, false);
                mFromDetail = false;
                mFromCopy = true;
            } else if (this.mIsEditor) {
                xFindViewById(R.id.tv_clear).setVisibility(View.GONE);
                OrderIdForm orderIdForm = (OrderIdForm) bd.getSerializable("comm_data");
                mFromSalesDetailFragment = bd.getBoolean("comm_data_2", false);
                mFromDetail = true;
                this.orderId = orderIdForm.getPreOrderId();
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
                mBackOrderAdapter.setFromEditorOrder(mIsEditor);

                LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                ps.width =SystemManageUtil.dip2px(AppHolder.getApplicationContext(),150.0f);
                mTvConfirmTxt.setText("确定修改");

                mLlHuiju.setVisibility(View.GONE);

                mRlConfirm.setLayoutParams(ps);
                // The wait dialog is closed by getDetailSuccess or getDetailFail.
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }
        }
    }

    private void refreshBu(CustomerItem item) {
        // With sale goods present, their replenish status is fetched for the new customer first.
        // Its success or failure callback then calls setCusData with the same item.
        if (mSelectGoodItemList != null && mSelectGoodItemList.size() > 0) {
            FreshenForm freshenForm = new FreshenForm();
            if (item != null && !StringUtil.isEmpty(item.getCsrCustomerId())) {
                freshenForm.setCsrCustomerId(item.getCsrCustomerId());
            } else {
                freshenForm.setCsrCustomerId("");
            }
            List<String> ids = new ArrayList<>();
            for (SelectGoodItem good : mSelectGoodItemList) {
                ids.add(good.getId());
            }
            freshenForm.setClothingIdList(ids);
            mIAddSaleOrderPresenter.getReplenishList(freshenForm, item);
        } else {
            this.setCusData(item);
        }
    }

    private void setCusData(CustomerItem item) {
        // The first customer is compared against an empty record, so any category or id on it
        // counts as a change.
        if(mLastCus == null){
            mLastCus = new CustomerItem();
        }
        // With the setting on and a customer that carries a saler id, that saler becomes the
        // saler, shown in red and flagged as the default.
        if ("1".equals(mDefaultcustomersaler) && item != null && StringUtil.isNotEmpty(item.getCustomerId())) {
            saleTxt.setText(item.getCustomerName());
            isDefaultSaler = true;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));

                if (mCurrentSale != null) {
                    mCurrentSale.setCustomerId(item.getCustomerId());
                    mCurrentSale.setCustomerName(item.getCustomerName());
                }

        }else{
            isDefaultSaler = false;
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                    mCurrentSale = new SaleMemberListDTO();
                    mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                    mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());

            }
        }

        // Offers a reprice when the category changes, when the fixed-price flag changes, or, with
        // lastPrice "1", when the customer id changes. For example, a previous category "" and a
        // new category "A" sets it true.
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
            // The customer id comparison applies only when the lastPrice setting is "1", so that
            // prices can follow the customer.
            String isCheck = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(isCheck) && "1".equals(isCheck)) {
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
                    mShowTips = true;
                }
            }
        }

        // Stored for the next comparison, after the decision above has used the old values.
        mLastCus.setCategoryId(item.getCategoryId());
        mLastCus.setCsrCustomerId(item.getCsrCustomerId());
        mLastCus.setFixedPrice(item.getFixedPrice());

        // A customer with a category fixes mCateId; for an existing customer the clear icon is
        // hidden, so the category cannot be removed by hand.
        if (StringUtil.isNotEmpty(item.getCategoryId())) {
            mCateId = item.getCategoryId();
            mTvCsrCate.setText(item.getCsrCustomerCategoryName());
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        } else {
            mCateId = "";
            mTvCsrCate.setText("");
        }

        // Balance type 2 shows the previous-balance labels in orange; any other type shows
        // previous-debt labels in red.
        if (item.getAccountBalanceType() == 2) {
            tvAccountLabel.setText("此前余额");
            mTvOweLabel.setText("此前余额: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            tvAccountLabel.setText("此前欠款");
            mTvOweLabel.setText("此前欠款: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
        }
        if (StringUtil.isNotEmpty(item.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(item.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // The previous-debt row is shown only for a positive balance; for example "0.00" hides it
        // and "120" shows ¥120.00.
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {

            mTvAccountBalance.setText("￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));

            if(Double.valueOf(mCurrentCustomerItem.getAccountBalance())>0){
                mLlOwe.setVisibility(View.VISIBLE);
                mTvOwePrice.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
            }else{
                mLlOwe.setVisibility(View.GONE);
            }

        } else {
            mTvAccountBalance.setText("￥0.00");
            mLlOwe.setVisibility(View.GONE);
        }

        // A saved address that belongs to a different customer id is cleared, so one customer's
        // address is not sent on another's order.
        if(StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem!=null && mDeliveryEvent!=null && mDeliveryEvent.getSendAddressBean()!=null){
            if((StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId()) && !mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId())) || (StringUtil.isNotEmpty(mDeliveryEvent.getCsrId()) && !mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId()))){
                deliveryTxt.setText("");
                mDeliveryEvent.setSendAddressBean(null);
            }
        }
        //设置送货地址
        if(item!=null){
            // A customer with default send 1 brings their own address or send type into a new
            // delivery event, and the user-chosen flag is reset.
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
            } else if(!hasChangeAddress){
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
            // The cached customer takes the current category text, so a restore shows the same
            // category.
            if(mSaleCacheData!=null){
                if(StringUtil.isNotEmpty(mCateId)){
                    item.setCategoryId(mCateId);
                    item.setCsrCustomerCategoryName(mTvCsrCate.getText().toString());
                }
                mSaleCacheData.setCustomerItem(item);
                SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
            }

        }
        if(mCurrentSale!=null){
            if(mSaleCacheData!=null){
                mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
                SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }

        // Runs after mShowTips is computed; it is what opens the reprice dialog.
        this.changeGoodsPrice();


        // The old footer is removed before getUnPay adds fresh footers for the new customer's
        // balance.
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        this.getUnPay();
    }

    private void changeGoodsPrice() {
        // Asks only when there are goods to reprice and the customer change makes prices differ;
        // isChange blocks touches until the dialog is answered.
        if ((mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) && mShowTips) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户重新做了选择，是否需要重新刷新明细价格等信息？",
                    0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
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
        // Sends the ids of sold and returned styles together, with the current customer id ("" for
        // none) and category. refreshCsrSuccess receives the prices.
        List<String> list = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            list.addAll(mSelectGoods.keySet());
        }
        if (mSelectGoodsBack.size() > 0) {
            list.addAll(mSelectGoodsBack.keySet());
        }
        FreshenForm params = new FreshenForm();
        params.setClothingIdList(list);
        if (mCurrentCustomerItem != null) {
            //刷新前 先把客户id设置进去
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                params.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
            } else {
                params.setCsrCustomerId("");
            }
        } else {
            params.setCsrCustomerId("");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            params.setCategoryId(mCateId);
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(params);
    }

    /**
     * 将数据源转换为选择的货品列表数据源
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> list = new ArrayList<>();
        List<String> needremove = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO value = entry.getValue();
            // Each row gets the current expand state and the style's replenish status; counts and
            // subtotal are added below.
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId())
                    .setName(value.getClothingName())
                    .setPicUrl(value.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(value.getReplenishStatus());
            item.setSelectPackNum(value.getSelectPackNum());
            // An org price is kept only when the price differs from the old price. Old "50" with
            // price 45 gives 45; price 50, or no price, gives null.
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
            double allPrice = 0;
            for (SaleOrderClothingInfoDTO clothingInfo : value.getClothingInfoDTOS()) {
                if (clothingInfo.getSelectNum() != 0) {  //保证颜色总数量不为0，然后子sku中肯定有有数据
                    // Every color's selected flag is cleared, whether or not it has quantities.
                    clothingInfo.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : clothingInfo.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(sizeDTO.getSkuId())
                                    .setColorId(clothingInfo.getColorId())
                                    .setColorName(clothingInfo.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(value.getPrice() == null ? 0 : value.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            // A per-size other_price overrides the style price. For example, 3
                            // pieces at other_price 20 plus 2 at style price 25 give a subtotal of
                            // 110.
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                sku.setOther_price(sizeDTO.getOther_price());
                                allPrice += StringUtil.doubleValueOf(sizeDTO.getOther_price()) * sku.getCount();
                            } else {
                                allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            // Edit mode copies converted, shipped and parent-return quantities,
                            // which the row needs to limit edits.
                            if (mIsEditor) {
                                sku.setConverQty(sizeDTO.getConverQty());
                                sku.setOutQty(sizeDTO.getOutQty());
                                sku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(value.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfo.setSelect(false);
                }
            }
            // A style whose sizes sum to zero gets no row and is removed from the map passed in,
            // so convert changes its argument.
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                list.add(item);
            } else {
                needremove.add(item.getId());
            }

        }
        //过滤掉总数量=0的
        for (String clothid : needremove) {
            map.remove(clothid);
        }
        return list;
    }


    public void jumpToDetailFragment(String comm_data) {
        // The detail screen is opened through a navigation event, and this screen then closes.
        // check_pay is true only for a new order with online payment checked.
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", comm_data);
        bundle.putBoolean("check_pay", !mIsEditor && mRbHuiju.isChecked());
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("订单详情");
        AppHolder.getEventBus().onNext(item);
        onBackPressed();
    }


    /**
     * 跳到选款页面，然后添加数据
     *
     * @param isBack       退货标识 true退货模式 false发货
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO data1, SaleOrderClothingDTO data2, boolean isBack, boolean hasSaleModel) {
        // Opens the style screen for one clothing item. from_view is 20 for returns and 7 for
        // sales, so its result reaches the right map.
        Fragment mFragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, data1);
        bundle.putBoolean("from_more_scan", hasSaleModel);
        // True when the order was copied or loaded from the server, that is mFromCopy ||
        // mFromDetail.
        bundle.putBoolean("from_order_detail", !mFromCopy ? mFromDetail : mFromCopy);
        bundle.putBoolean("order_editor", mIsEditor);
        if (mIsEditor && mPreSelectClothingList != null && mPreSelectClothingList.contains(data1.getClothingId())) {
            //如果是编辑状态的话 已经选择的款只能包裹数和包内数
            bundle.putBoolean("btn_pack", true);
        }
        bundle.putBoolean("check_pre", true);

        bundle.putInt("from_view", isBack ? 20 : 7);

        if (data2 != null) {
            //编辑模式
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, data2);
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
        mFragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }

    private void JumpToSelectGoods(String commData2, boolean mIsReturnGoods) {
        // Opens the goods list with the side's current map, so earlier picks show as selected. In
        // edit mode the sale side also gets the locked style ids.
        Fragment mFragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean("check_pre", true);
        if (mIsEditor && mPreSelectClothingList != null && !mIsReturnGoods) {
            bundle.putBoolean("btn_pack", true);
            bundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
        }
        if (mIsReturnGoods) {
            if (mSelectGoodsBack.size() > 0) {
                OrderSelectBean bean = new OrderSelectBean();
                bean.setData(mSelectGoodsBack);
                bundle.putSerializable("comm_data", bean);
            }
        } else {
            if (mSelectGoods.size() > 0) {
                OrderSelectBean bean = new OrderSelectBean();
                bean.setData(mSelectGoods);
                bundle.putSerializable("comm_data", bean);
            }

        }
        if (StringUtil.isNotEmpty(commData2)) {
            bundle.putString("comm_data_2", commData2);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }

        bundle.putInt("from_view", mIsReturnGoods ? 20 : 7);
        bundle.putBoolean("from_order_detail", !mFromCopy ? mFromDetail : mFromCopy);
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        bundle.putBoolean("order_editor", mIsEditor);
        mFragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }

    private void chooseCus() {
        // Picks the first suggestion whose name equals the typed text. With no match, a non-empty
        // name becomes a new customer with a zero balance.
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
        //释放焦点
        mEdtClientName.clearFocus();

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
        // Fast repeated taps are ignored, so one press does not open two child screens or two
        // dialogs.
        if(Tools.isFastDoubleClick()) return;
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        }else if (v.getId() == R.id.order_add_btn) {
             JumpToSelectGoods("",false);

        }else if(v.getId() == R.id.tv_clear_goods){
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearGoodsData();
                }

                @Override
                public void onClickCancel() {

                }
            });
        }else if(v.getId() == R.id.tv_goods_arrow){
            // Flips expand state on every row of both lists, and notifies both adapters because
            // the rows change in place.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if(mTvGoodsArrow.isSelected()){
                mTvGoodsArrow.setText("全部折叠");
                for(SelectGoodItem item:mSelectGoodItemList){
                    item.setOpen(true);
                }
                for(SelectGoodItem item:mSelectGoodItemListBack){
                    item.setOpen(true);
                }
            }else{
                mTvGoodsArrow.setText("全部展开");
                for(SelectGoodItem item:mSelectGoodItemList){
                    item.setOpen(false);
                }
                for(SelectGoodItem item:mSelectGoodItemListBack){
                    item.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mBackOrderAdapter.notifyDataSetChanged();
        }else if (v.getId() == R.id.order_back_btn) {
            JumpToSelectGoods("",true);

        }else if(v.getId() == R.id.tv_set_extra){
            goToExtra();
        }else if(v.getId() == R.id.tv_set_discount){
            // A reduction needs sale goods, because its limits are based on the sale total and
            // piece count.
            if(mSelectGoodItemList.size() == 0){
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            goToDiscount();
        }else if(v.getId() == R.id.tv_clear){
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否清空数据？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearData();
                }

                @Override
                public void onClickCancel() {

                }
            });
        }else if(v.getId() == R.id.tv_change_pay){
            // When editing an order dated before today, the first tap warns that the payment will
            // not count for today before opening the picker.
            if(mIsEditor&&mIsFirst&&!DateUtil.formatDate(new Date(),"yyyy-MM-dd").equals(dateTxt.getText().toString())){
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
            }else{
                goToPay();
            }

        }else if(v.getId() == R.id.rb_yf){
            // Tapping paid follows the same one-time warning. Cancelling it re-checks unpaid if
            // unpaid had been chosen before.
            if(mIsEditor&&mIsFirst&&!DateUtil.formatDate(new Date(),"yyyy-MM-dd").equals(dateTxt.getText().toString())){
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mFirstChoose = false;
                        goToPay();
                    }

                    @Override
                    public void onClickCancel() {
                        if(mFirstChoose){
                            mRbWf.setChecked(true);
                        }
                    }
                });
            }else{
                // With a default method, the full picker opens only when the customer's account
                // can cover the amount. A refund of 100 against debt "80" falls back to the
                // default method.
                if(mShopPayDefaultListDTO!=null){
                    if(mCurrentCustomerItem!=null){
                        if(allPrice < 0){
                            //这里是退
                            if(!StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())||mCurrentCustomerItem.getAccountBalanceType()==2){
                                //没有余额不让退款~，直接走默认支付方式
                                showDefaultPay();
                                return;
                            }
                            if(Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < Math.abs(allPrice)){
                                //没有余额不让退款~，直接走默认支付方式
                                showDefaultPay();
                                return;
                            }
                            goToPay();
                        }else{
                            // Collecting needs a stored balance of type 2 of at least the total;
                            // total 200 with balance "150" falls back to the default method.
                            if(!StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())||mCurrentCustomerItem.getAccountBalanceType()!=2){
                                //余额不可用，直接走默认支付方式
                                showDefaultPay();
                                return;
                            }
                            if(Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < allPrice){
                                //余额不足，直接走默认支付方式
                                showDefaultPay();
                                return;
                            }
                            goToPay();
                        }



                    }else{
                        showDefaultPay();
                    }
                }else{
                    goToPay();
                }
            }

        }else if(v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate){
            // A category can be chosen only for a named customer without an id, that is one not
            // yet saved.
            if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
                ToastUtils.showShort("请先填写客户名称");
            }else if(mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())){
                ToastUtils.showShort("只有新客户可以选择等级哦~");
            }else{
                mIAddSaleOrderPresenter.getCustomerType();
            }
        }else if (v.getId() == R.id.iv_cg_copy) {
            if (copyOrderPopWindow == null) {
                copyOrderPopWindow = new CopyOrderPopWindow(getActivity(), new CopyOrderPopWindow.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Item 1 copies the order into a new sale order and item 2 into a return
                        // order. Both need their own permission and close this screen.
                        if(position == 1){
                            if(Tools.checkPermission("允许开销售单")){
                                NewOrderBean eventBean = new NewOrderBean();
                                eventBean.setType("0");
                                detailDTO.setEventType(1);
                                detailDTO.setFromCg(true);
                                AppHolder.getEventBus().onNext(eventBean);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                hasChange = false;
                                onBackPressed();
                            }
                        }else if(position == 2){
                            if(Tools.checkPermission("允许开退货单")){
                                NewOrderBean eventBean = new NewOrderBean();
                                eventBean.setType("1");
                                AppHolder.getEventBus().onNext(eventBean);
                                detailDTO.setEventType(2);
                                detailDTO.setFromCg(true);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                hasChange = false;
                                onBackPressed();
                            }
                        }
                    }
                });
            }

            copyOrderPopWindow.showAsDropDown(llCgMenu);

        }else if (v.getId() == R.id.iv_cg_menu) {
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // Menu items: 0 shares, 1 prints, 2 searches for printers, 3 deletes after
                        // a confirm dialog.
                        if(position == 0){
                            //分享销售单
                            String shareType = Tools.getPersonSetting("defaultShareType");
                            // Share type empty or "2" shares a captured image of the print layout;
                            // any other value asks the presenter for a link.
                            if(StringUtil.isEmpty(shareType)||"2".equals(shareType)){
                                setShareData();
                            }else{
                                mIAddSaleOrderPresenter.getShareUrl(OrderIdBean.create().setPreOrderId(orderId).setShotDbName(KuaiShouAppHolder.getShowDbName()));
                            }
                        }else if(position == 1){
                            initPermission();
                        }else if(position == 2){
                            goToBlueSearch(msgJson);
                        }else if(position == 3){
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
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
            }
            orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }else if (v.getId() == R.id.tv_delete) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setPreOrderId(orderId));
                }

                @Override
                public void onClickCancel() {

                }
            });
        }else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        }else if (v.getId() == R.id.ll_remark) {
            jumpToRemark();
        }else if(v.getId() == R.id.order_scan_btn){
            goToCapture();
        } else if (v.getId() == R.id.order_select_delivery_method1) { //选择运输方式
            // The delivery picker gets the current choice, stamped with the current customer id,
            // and the default-send flag.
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
                bundle.putInt("csr_item", (mDeliveryEvent.getDefaultSend()));
            }
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            mFragmentTransaction.show(fragment);
            mFragmentTransaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_saler1) {
            Fragment fragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            FragmentTransaction mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            mFragmentTransaction.show(fragment);
            mFragmentTransaction.commitAllowingStateLoss();
        }else if (v.getId() == R.id.order_select_date1) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Future dates are refused; the picker stays open until a date up to today is
                    // chosen.
                    Date curDate = new Date();
                    if (date.after(curDate)) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mCreateDate = dateTxt.getText().toString();
                        // Saves today under "order_date", which keeps data() from asking about the
                        // date again today.
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }
                }
            });
        }else if (v.getId() == R.id.order_select_pic1) {
            // Up to nine images. A detail-loaded order counts the images it already has against
            // that limit.
            Tools.initImagePicker(getActivity(), mFromDetail?9-mImgBeanList.size():9, REQUEST_SELECT_IMAGES_CODE2);
        }else if (v.getId() == R.id.tv_choose_cus) {
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm|| v.getId() == R.id.rl_caogao|| v.getId() == R.id.rl_guadan) {
            // Confirm, draft and pending all go through the same checks in data(), keyed by the
            // tapped id.
            data(v.getId());
        }
    }

    private  void showDefaultPay(){
        // Builds a one-line payment with the default method and posts it as from_view 7. Every
        // branch sets the line to the absolute total, so -120 gives 120.
        ShopPayShopNameDTO event = new ShopPayShopNameDTO();
        event.setMoney(allPrice);
        List<SaleOrderShopPayDTO> listPay = new ArrayList<>();
        SaleOrderShopPayDTO map = new SaleOrderShopPayDTO();
        map.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        map.setPayName(mShopPayDefaultListDTO.getPayName());
        if(mCurrentCustomerItem!=null){
            if(StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())){
                double balance = Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if(allPrice <0){
                    //这里是退货~
                    if(mCurrentCustomerItem.getAccountBalanceType()==2){
                        map.setMoney(Math.abs(allPrice));
                    }else{
                        map.setMoney(Math.abs(allPrice));
                    }
                }else{
                    if(mCurrentCustomerItem.getAccountBalanceType()==2){
                        map.setMoney(allPrice);
                    }else{
                        map.setMoney(allPrice);
                    }
                }
            }else{
                map.setMoney(Math.abs(allPrice));
            }

        }else{
            map.setMoney(Math.abs(allPrice));
        }
        listPay.add(map);
        event.setSaleOrderShopPayDTOS(listPay);
        event.setFrom_view(7);
        AppHolder.getEventBus().onNext(event);
    }

    private void data(int t_id) {
        // Saving needs the sale-order permission; the checks below run in order and stop at the
        // first failure.
        if (!Tools.checkPermission("允许开销售单")) {
            return;
        }
        // A discount on a collected payment needs the discount permission.
        if (mCurrentShopPay != null && mCurrentShopPay.getMljr() > 0 && allPrice >= 0){
            //填入优惠金额
            if(!Tools.checkPermissionNoTips("允许收银优惠抹零")){
                ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
                return;
            }

        }
        double youImte = 0;
        String compare = "";
        //优惠金额是否允许设置
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childPermissionlist : KuaiShouAppHolder.getsChildPermissionlist()) {
            if(childPermissionlist.getPermissionName().equals("允许收银优惠金额在[件数]元以内")){
                if(StringUtil.isNotEmpty(childPermissionlist.getStringValue())){
                    youImte = mSaleNum *Double.valueOf(childPermissionlist.getStringValue());
                    compare = Tools.get2Number(Double.valueOf(childPermissionlist.getStringValue()));
                    break;
                }

            }
        }

        //填入优惠金额
        if(mRbYf.isChecked() && mCurrentShopPay != null) {
            // Account type 1 skips these limits. A discount with allowance set and a piece count
            // of 0 is refused outright.
            if(KuaiShouAppHolder.getAccountType() !=1 && allPrice >= 0 ) {
                if (StringUtil.isNotEmpty(compare) && mCurrentShopPay.getMljr() > 0 && youImte == 0) {
                    ToastUtils.showShort("您不能添加优惠金额哦");
                    return;
                }
                // 判断是否能保存或者提交改价后的单据
                if (youImte > 0 && mCurrentShopPay.getMljr() > youImte) {
                    ToastUtils.showLong("您填写的优惠金额超出权限范围，本单你仅可以修改" + compare + "*" + mSaleNum + "=" + youImte + "元以内的优惠金额！");
                    return;
                }
            }
        }
        //判断是否能保存或者提交减免后的单据
        if(KuaiShouAppHolder.getAccountType() != 1 && StringUtil.isNotEmpty(compare)){

            if(mDiscountPrice != 0) {
                if(youImte == 0){
                    ToastUtils.showLong("减免金额超过您当前的优惠权限，请修改！");
                    return;
                }
                // 判断是否能保存或者提交减免改价后的单据
                if(mDiscountPrice != 0  && mDiscountPrice > youImte){
                    String perPieceAllowance = Tools.get2Number(Double.valueOf(compare));
                    ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置" +perPieceAllowance + "*" + mSaleNum + "=" + youImte + "元以内的减免金额！");
                    return;
                }
            }


        }
        //子单据单价
        if(mSelectGoodItemList.size() > 0 && KuaiShouAppHolder.getAccountType() != 1){
            String priceLimitString = "";
            double priceLimit = 0;
            StringBuilder builder = new StringBuilder();
            for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childPermissionsChild : KuaiShouAppHolder.getsChildPermissionlist()) {
                if(childPermissionsChild.getPermissionName().equals("允许开单改单价可以改元以内")) {
                    if(StringUtil.isNotEmpty(childPermissionsChild.getStringValue())){
                        priceLimitString = childPermissionsChild.getStringValue();
                        priceLimit = Double.valueOf(priceLimitString);
                        break;
                    }
                }
            }
            if(StringUtil.isNotEmpty(priceLimitString)){
                //开单改价跳出的弹窗
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    if(StringUtil.isNotEmpty(selectGoodItem.getOldPrice())){
                        if(selectGoodItem.getOrgPrice() != null && selectGoodItem.getOrgPrice() < Double.valueOf(selectGoodItem.getOldPrice()) - priceLimit){
                            builder.append(selectGoodItem.getName());
                            builder.append(",");
                        }
                    }
                }
                if(StringUtil.isNotEmpty(builder.toString())){
                    StringBuilder builder1 = builder.append("的价格超过你当前的价格权限，请返回修改");
                    DialogUtil.getMessageDialog(getActivity(), "提示", builder1.toString(), 0, "", "确定", true, new DialogUtil.OnClickListener() {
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
        //更改订单的日期
        String date =  DateUtil.formatDate(new Date());

        // Asked at most once per day: if the order date is not today, today's date is stored, the
        // user chooses a date, and the save must be pressed again.
        if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date"))) {
            if (!date.equals(dateTxt.getText().toString())) {
                SPUtil.saveString("order_date",date);
                DialogUtil.getMessageDialog(getActivity(), "提示",
                        "此单据订单时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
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
        }

        // A draft needs goods and a reduction not above the sale total; with no name the user may
        // save anyway or open the customer manager.
        if (t_id == R.id.rl_caogao) {//草稿
            //判断有木有选择商品
            if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            //优惠金额是否大于实际金额
            if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }
            //判断有没有填写客户姓名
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

        } else if (t_id == R.id.rl_guadan) {//挂单

            if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if (mDiscountPrice != 0 && mSalePrice < mDiscountPrice) {
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }
             comfirmData(t_id);

        } else if (t_id == R.id.rl_confirm) {//确认下单
            // Confirming needs a customer name before anything else.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择客户");
                return;
            }
            // An order with only returns is offered as a return order copy, carrying customer, pay
            // state and a copy of the return map.
            if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "该单商品全部为退货，是否复制为退货单？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        ToCopyBackEvent event = new ToCopyBackEvent();
                        if(mCurrentCustomerItem != null) {

                            if(StringUtil.isNotEmpty(mCateId)){
                                mCurrentCustomerItem.setCategoryId(mCateId);
                            }
                            if(StringUtil.isNotEmpty(clearEditText.getText().toString()))
                                mCurrentCustomerItem.setCsrCustomerCategoryName(clearEditText.getText().toString());
                            if(StringUtil.isNotEmpty(mEdtClientTel.getText().toString()))
                                mCurrentCustomerItem.setCsrCustomerTel(mEdtClientTel.getText().toString());
                            event.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
                        }else
                            event.setCusJson("");
                        // Pay state passed on: 1 unpaid with its reason, 2 paid with the payment
                        // JSON, 0 otherwise.
                        if(mRbWf.isChecked()){
                            event.setPayStatus(1);
                            if(StringUtil.isNotEmpty(mDebtReasonTv.getText().toString()))
                                event.setDereson(mDebtReasonTv.getText().toString());
                        }else if(mRbYf.isChecked() && mCurrentShopPay != null){
                            event.setPayStatus(2);
                            event.setPayJson(JsonUtil.toJson(mCurrentShopPay));
                        }else
                            event.setPayStatus(0);
                        event.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
                        AppHolder.getEventBus().onNext(event);
                        ((MainActivity) getActivity()).setOrderFragment(1);
                        hasChange = false;
                        onBackPressed();

                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                return;

            }
            // Past this point confirming needs sale goods, a delivery and, when required, a
            // deposit choice with a payment for paid.
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            //选择送货方式
            if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
                ToastUtils.showShort("请选择送货方式");
                return;
            }
            //选择收订金
            if (StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) {
                if (!mRbYf.isChecked() && !mRbWf.isChecked() && !mRbHuiju.isChecked()) {
                    ToastUtils.showLong("请选择收订金");
                    return;
                }
            }
            //选择收订金额
            if (mRbYf.isChecked() && mCurrentShopPay == null) {
                    ToastUtils.showLong("请选择收订金额");
                    return;
            }

            //判断有没有填写客户姓名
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
                //判断客户所属销售员是否为当前用户
                if(isDefaultSaler){
                    if(mCurrentSale != null && !mCurrentSale.getCustomerId().equals(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId())) {
                        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                            DialogUtil.newStyleDialog(getActivity(), "“" + mEdtClientName.getText().toString() + "”" + "属于“" + saleTxt.getText().toString() + "”的客户，该单所属销售员是谁", "我自己", saleTxt.getText().toString(), new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    comfirmData(t_id);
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
                                    comfirmData(t_id);
                                }
                            });
                            return;
                        }
                    }

                }
                comfirmData(t_id);

            }

        }
    }

    private void comfirmData(int t_id) {
        // Remembered so that orderFail can retry saveData for the same button with a name choice.
        touchId = t_id;
        // A non-empty phone that is not 11 characters long only asks for confirmation; it does not
        // block the save.
        if(!StringUtil.isEmpty(mEdtClientTel.getText().toString()) &&  mEdtClientTel.getText().toString().length() != 11) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {

                    saveData(t_id, null);
                }

                @Override
                public void onClickCancel() {

                }
            });

        }else
            saveData(t_id, null);
    }


    private void toCustomerFragment(){
        // Opens the customer manager with comm_data 1 and from_view 7; its pick comes back as a
        // CustomerItem event.
        Fragment fragment = new CustomerManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", 1);
        bundle.putInt("from_view", 7);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    private void jumpToRemark(){
        Fragment remarkFragment = new RemarkFragment();
        // The remark screen gets the current text and the image list reference; it answers with a
        // RefreshRemarkEvent.
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(7);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle remarkBundle = new Bundle();
        remarkBundle.putSerializable("comm_data",mRemarkBean);
        remarkFragment.setArguments(remarkBundle);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, remarkFragment, remarkFragment.getClass().getSimpleName());
        ft.show(remarkFragment);
        ft.commitAllowingStateLoss();


    }

    private void setChooseGoodsVH(){
        // The "choose goods" hint shows only while both lists are empty.
        if(mSelectGoodItemList.size() <= 0 && mSelectGoodItemListBack.size() <= 0){
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }else {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        }
    }

    // Resets only the selected goods, their images and the deposit choice, then refreshes the totals.
    private void clearGoodsData() {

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
        mRbHuiju.setChecked(false);
        // The payment is dropped as well as the goods, since it was based on the old total.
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


        // Recomputes totals, which empties the counts and rebuilds the footers from the cleared
        // payment.
        updateAll();
    }

    // Resets the whole pre-order form; the cached draft is dropped unless the order came from a detail page.
    private void clearData() {
        // A detail-loaded order keeps the cache; a new order drops its cached draft along with the
        // form.
        if (!mFromDetail) {

            SPUtil.saveString("pre_cache", "");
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
        mRbHuiju.setChecked(false);
        mRemarkBean = null;
        isChange = false;
        // Source flags are cleared, so later saves add a new order unless another load sets them
        // again.
        mFromDetail = false;
        mFromCopy = false;
        allPrice = 0.0;
        mSaleNum = 0;
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        mDeliveryEvent = null;
        // Runs after mDeliveryEvent is nulled, so the default take type is applied again.
        setPeiStatus();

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
        mTvBNum.setText("");
        mTvAllNum.setText("0");
        mTvAllPirce.setText("￥0.00");
        mDebtReasonTv.setText("");
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
        // The saler returns to the logged-in user, or blank when no user info is loaded.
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
        // Footers and rows are removed directly; the footers come back on the next updateAll.
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        // The cleared form counts as unchanged, so back leaves without a prompt.
        hasChange = false;
        mNstOrder.scrollTo(0, 0);

    }
    private void saveData(int btnId, Integer newName) {
        final List<AddSaleOrderClothingDTO> clothingList = new ArrayList<>();
        // Sale lines are numbered from 1 in list order; return lines get their own numbering from
        // 1.
        int index = 1;
        Integer oneValue = 1;
        boolean isPriceLower = false;

        Iterator<SelectGoodItem> it = mSelectGoodItemList.iterator();
        while (it.hasNext()) {
            SelectGoodItem item = it.next();
            List<Sku> skuList = item.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getCount() > 0) {
                    final AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create();
                    dto.setSkuIndex(index++)
                            .setClothingId(item.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price())? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(item.getClothingNo());

                    // Packed sizes send pieces as count times pack size, plus both factors; 2
                    // packs of 6 send qty 12, packNum 6, totalPack 2.
                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    //有企业价，则保存
                    if(item.getOrgPrice() != null) {
                        dto.setOrgPrice(item.getOrgPrice());
                    }
                    if(StringUtil.isNotEmpty(item.getOldPrice())) {dto.setOldPrice(item.getOldPrice());}

                    // Any sale line priced at 0 or less leads to a confirm prompt before sending.
                    if(dto.getPrice() <= 0) { isPriceLower = true; }

                    clothingList.add(dto);
                }
            }
        }

        final List<AddSaleOrderClothingDTO> clothingBackList = new ArrayList<>();
        int backIndex = 1;
        for(SelectGoodItem item: mSelectGoodItemListBack) {
            List<Sku> skuList = item.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getCount() > 0) {
                    final AddSaleOrderClothingDTO dto = AddSaleOrderClothingDTO.create();
                    dto.setSkuIndex(backIndex++)
                            .setClothingId(item.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price())? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice())
                            .setClothingNo(item.getClothingNo());

                    if (sku.getSelectPackNum() > 1) {
                        dto.setQty(sku.getCount() * sku.getSelectPackNum())
                                .setPackNum(sku.getSelectPackNum())
                                .setTotalPack(sku.getCount());
                    } else {
                        dto.setQty(sku.getCount());
                    }
                    //有企业价，则保存
                    if(item.getOrgPrice() != null) {
                        dto.setOrgPrice(item.getOrgPrice());
                    }
                    if(StringUtil.isNotEmpty(item.getOldPrice())) {dto.setOldPrice(item.getOldPrice());}
                    clothingBackList.add(dto);
                }
            }
        }

        List<SaleOrderPayDTO> payDTOList = new ArrayList();
        // Payments come from the adapter rows, which hold only methods with money. Each row's
        // money is unboxed as doubleValue.
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO dto : mOrderPaymentAdapter.getData()) {
                payDTOList.add(SaleOrderPayDTO.create()  //构造订单支付方式
                        .setShopPayId(dto.getShopPayId())
                        .setPayAmount(dto.getMoney().doubleValue())
                        .setPayName(dto.getPayName()));
            }
        }

        String preDate = dateTxt.getText().toString();
        preDate = Tools.getDate(preDate);

        // Real and total amount both carry the signed total; notCount carries the chosen discount
        // or 0.
        mAddCustomerSaleOrderDTO = AddCustomerSaleOrderDTO.create()
                .setCsrCustomerName(mEdtClientName.getText().toString())    //开单客户姓名
                .setCsrCustomerId(mCurrentCustomerItem!=null?mCurrentCustomerItem.getCsrCustomerId(): "")
                .setCustomerId((mCurrentSale != null) ? mCurrentSale.getCustomerId() : "")
                .setPreDate(preDate)    //开单日期
                .setClothingDTOList(clothingList)
                .setBackClothingDTOList(clothingBackList)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr():0)
                .setPayDTOList(payDTOList)  //支付列表
                .setRealAmount(allPrice)    //实收金额
                .setTotalAmount(allPrice + "")  //总金额
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))    //订单备注
                .setCsrCustomerMobile(mEdtClientTel.getText().toString()) //开单客户手机
                .setSendAdress(deliveryTxt.getText().toString().trim())
                .setNewName(newName);

        // A reason is sent only with unpaid checked; otherwise it is sent empty.
        if(mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
            mAddCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setDebtReason("");
        }
        mAddCustomerSaleOrderDTO.setPayOnline(mRbHuiju.isChecked()?1:0);
        if(mCurrentCustomerItem != null)
            mAddCustomerSaleOrderDTO.setDefaultSend(mCurrentCustomerItem.getDefaultSend());
        else if(mDeliveryEvent != null) {
            mAddCustomerSaleOrderDTO.setDefaultSend(mDeliveryEvent.getDefaultSend());
        }


        // 统一 处理 出售状态
        if(mLlInView.getVisibility()==View.VISIBLE && !mIsEditor){
            mAddCustomerSaleOrderDTO.setCheckIn(mRbInSelect.isChecked()?1:0);
        }

        else if((mLlInView.getVisibility() == View.GONE) && (!mIsEditor)){
            mAddCustomerSaleOrderDTO.setCheckIn(oneValue);
        }


        if(StringUtil.isNotEmpty(tv_mark.getText().toString())){
            mAddCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        }else {
            mAddCustomerSaleOrderDTO.setPayRemark("");
        }

        mAddCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);

        // Check-out is 1, 0, or null when neither button is checked.
        if (rbSelect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(oneValue);
        } else if (rbUnselect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(0);
        } else {
            mAddCustomerSaleOrderDTO.setCheckOut(null);
        }
        // An emptied category text drops the category, so a stale id is not sent.
        if(mTvCsrCate.getText().toString().length() == 0) mCateId = "";
        if(StringUtil.isNotEmpty(mCateId)) mAddCustomerSaleOrderDTO.setCategoryId(mCateId);

        mAddCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked()?1:0);

        if(mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
            mAddCustomerSaleOrderDTO.setAdressName(mDeliveryEvent.getSendAddressBean().getAdressName().trim())
                    .setAdressTel(mDeliveryEvent.getSendAddressBean().getAdressTel().trim())
                    .setAdressDetail(mDeliveryEvent.getSendAddressBean().getAdressDetail().trim());
        }

        // Confirm sends status 1, draft 0 and pending 2.
        if (btnId == R.id.rl_confirm) {
            mAddCustomerSaleOrderDTO.setPreStatus(1);
        } else if (btnId == R.id.rl_caogao) {
            //保存草稿
            mAddCustomerSaleOrderDTO.setPreStatus(0);
        } else if (btnId == R.id.rl_guadan) {
            mAddCustomerSaleOrderDTO.setPreStatus(2);
        }
        // Type 0 means no delivery type was set, so nothing is sent.
        if(sendType != 0){
            mAddCustomerSaleOrderDTO.setSendType(sendType + "");
        }
        if(mExtraEvent != null){
            mAddCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount()).setExtraName(mExtraEvent.getExtraName());
        }
        final List<SaleOrderImageDTO> imgs = new ArrayList<>();

        int size = mImgBeanList.size();
        // While images are still uploading, the user may save without them. On that path imgs
        // holds only the images already uploaded and the price prompt is skipped.
        if (size > 0 && !mIsUploadFinish) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "商品图片上传中，确定取消图片上传保存商品？", 0,
                    new DialogUtil.OnClickListener() {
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
                            mAddCustomerSaleOrderDTO.setImageDTOList(imgs);
                            if(mIsEditor){
                                mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                                if(StringUtil.isEmpty(mCreateDate)){
                                    mAddCustomerSaleOrderDTO.setPreDate(mOrderDate);
                                }
                                mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                                mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                            }else if(mFromDetail){
                                mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                                if(mRbHuiju.isChecked()){
                                    goToCaptureByPay();
                                }else {
                                    mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                                }
                            }else {
                                if(mRbHuiju.isChecked()){
                                    goToCaptureByPay();
                                }else {
                                    mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                                }
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        } else {
            // With uploads finished, every image is sent with its index and key, using the token's
            // bucket when the image has none.
            for (int i = 0; i < size; i++) {
                SaleOrderImageDTO dto = new SaleOrderImageDTO();
                dto.setImageIndex(mImgBeanList.get(i).getIndex());
                if(StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                    dto.setOssBucket(mImgBeanList.get(i).getOssBucket());
                } else {
                    dto.setOssBucket(bucketName);
                }
                dto.setOssKey(mImgBeanList.get(i).getOssKey());
                imgs.add(dto);
            }
            mAddCustomerSaleOrderDTO.setImageDTOList(imgs);

            // A price of 0 or less needs confirmation; otherwise the order is sent at once.
            if(isPriceLower) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续出售？", 0,
                        "返回修改", "确定", true,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                if(mIsEditor){
                                    mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                                    if(StringUtil.isEmpty(mCreateDate)){
                                        mAddCustomerSaleOrderDTO.setPreDate(mOrderDate);
                                    }
                                    mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                                    mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                                }else if(mFromDetail){
                                    mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                                    if(mRbHuiju.isChecked()){
                                        goToCaptureByPay();
                                    }else {
                                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                                    }
                                }else {
                                    if(mRbHuiju.isChecked()){
                                        goToCaptureByPay();
                                    }else {
                                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                                    }
                                }
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }
            else{
                // Edit mode updates with the last-modified stamp and falls back to the bill date
                // when no date was picked. Detail-loaded orders are modified, new ones added, and
                // online payment first opens the scanner.
                if(mIsEditor){
                    mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                    if(StringUtil.isEmpty(mCreateDate)){
                        mAddCustomerSaleOrderDTO.setPreDate(mOrderDate);
                    }
                    mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                    mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                }else if(mFromDetail){
                    mAddCustomerSaleOrderDTO.setPreOrderId(orderId);
                    if(mRbHuiju.isChecked()){
                        goToCaptureByPay();
                    }else {
                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                    }
                }else {
                    if(mRbHuiju.isChecked()){
                        goToCaptureByPay();
                    }else {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //商品图片选择返回
        if (requestCode == REQUEST_SELECT_IMAGES_CODE2 && resultCode == Activity.RESULT_OK) {
            mImagePaths = Matisse.obtainPathResult(data);
            if (mImagePaths == null) {
                return;
            }
            mIsUploadFinish = false;
            mIAddSaleOrderPresenter.getToken();
        }

    }


    private void uploadImgData(String token) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean bean = new ImgBean();
            bean.setLocalUrl(mImagePaths.get(i));
            // Indexes continue from the list's current size, so images added later number after
            // existing ones.
            bean.setIndex(mImgBeanList.size());     //由于商品多选，这里index需要重新获取
            bean.setShow_arrow(true);   //由于刚加入，所以立即可以展示删除箭头
            bean.setUploading(true);

            //由于批量上传，图片名字不能和集合其他对象图片名字冲突，所以需要加i进行区别
            String fileName = token + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));

            fileNameList.add(fileName);

            bean.setOssKey(fileName);   //保存OssKey

            mImgBeanList.add(bean);
        }

        mImageAdapter.setNewData(mImgBeanList);

    }

    @Override
    public boolean onBackPressed() {
        // A date picker open on screen is closed first and counts as handled.
        isChange = false;
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        } else {
            // The unsaved-changes prompt appears only when no child screen is open, so back closes
            // child screens first.
            if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), mIsEditor ? "信息有修改，是否保存？" : "是否要退出开单？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                    @Override
                    public void onClick1() {
                        // Exit drops the change flag, clears a new order's cache and calls back
                        // again, which then leaves normally.
                        hasChange = false;
                        if(!mFromDetail) SPUtil.saveString("pre_cache", "");
                        onBackPressed();

                    }

                    @Override
                    public void onClick2() {

                    }

                    @Override
                    public void onClick3() {
                        // Save runs the full confirm checks.
                        data(R.id.rl_confirm);
                    }
                });
                return true;
            } else
                return super.onBackPressed();

        }

    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        // A search result drops any chosen customer; the panel shows only when the page has rows.
        mCurrentCustomerItem = null;
        if(pageInfo != null && pageInfo.getList() != null && pageInfo.getList().size() > 0) {
            mList = pageInfo.getList();
            mCustomeAdapter.setNewData(mList);
            if(mList != null && mList.size() > 0) {
                mCusView.setVisibility(View.VISIBLE);
            }
            else {
                mCusView.setVisibility(View.GONE);
            }

        }
        else {
            mCusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAll() {
        // The previous count and total are kept to detect a change at the end.
        int oldNum = allNum;
        double oldTotalMoney = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0;
        int allpackNum = 0;
        int allDunNum = 0;
        boolean havePack = false;
        int backNum = 0;
        double tuikuang = 0;
        if (mTvExtraPrice.getVisibility() == View.VISIBLE || mTvDiscountPrice.getVisibility() == View.VISIBLE)
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }
        // Sold pieces: packed sizes count as count times pack size. Count 2 with pack 6 at price
        // 10 adds 12 pieces, 2 packs and 120; count 3 at 20 adds 3 pieces and 60.
        for (SelectGoodItem entry : mSelectGoodItemList) {
            for (Sku sku : entry.getSkuList()) {
                //出库的算入总数
                if (sku.getSelectPackNum() > 1) {
                    allNum += sku.getCount() * sku.getSelectPackNum();
                    allpackNum += (sku.getCount());
                    if (StringUtil.isNotEmpty(sku.getOther_price()))
                        allPrice += (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum());
                    else allPrice += (sku.getPrice() * sku.getCount() * sku.getSelectPackNum());
                    havePack = true;
                } else {
                    allNum += sku.getCount();
                    allDunNum += (sku.getCount());
                    if (StringUtil.isNotEmpty(sku.getOther_price()))
                        allPrice += (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount());
                    else allPrice += (sku.getPrice() * sku.getCount());
                }
            }
        }

        // Sold total before returns; reductions are checked against this value.
        mSalePrice = allPrice;
        //入库的算入总价格
        for (SelectGoodItem entry : mSelectGoodItemListBack) {
            for (Sku sku : entry.getSkuList()) {
                if (sku.getSelectPackNum() > 1) {
                    allpackNum = allpackNum - sku.getCount();
                    backNum += (sku.getCount() * sku.getSelectPackNum());
                    if (StringUtil.isNotEmpty(sku.getOther_price()))
                        tuikuang += (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum());
                    else tuikuang += (sku.getPrice() * sku.getCount() * sku.getSelectPackNum());
                    havePack = true;
                } else {
                    allDunNum = allDunNum - sku.getCount();
                    backNum += (sku.getCount());
                    if (StringUtil.isNotEmpty(sku.getOther_price()))
                        tuikuang += (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount());
                    else tuikuang += (sku.getPrice() * sku.getCount());
                }
            }
        }
        mSaleNum = allNum;
        if (allNum > 0 || backNum > 0) {
            mRlGoodsSum.setVisibility(View.GONE);
        } else {
            mRlGoodsSum.setVisibility(View.GONE);
        }
        if (tuikuang > 0) {
            mTv_t_num.setText(backNum + "   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * tuikuang)));
        } else {
            mTv_t_num.setText(backNum + "   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tuikuang)));
        }
        mTv_x_num.setText(allNum + "   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        // Net figures: sold 120 minus returns 40 plus extra 10 minus reduction 5 gives 85.
        allNum = allNum - backNum;
        allPrice = allPrice - tuikuang;
        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();//额外
        }
        allPrice = allPrice - mDiscountPrice;//优惠

        // Packed goods add a summary: 2 packs and 3 singles show "(2包+3)", 2 packs and -1 single
        // show "(2包-1)".
        if (havePack && allpackNum != 0) {
            if (allDunNum > 0) {
                mTvBNum.setText("(" + allpackNum + "包+" + allDunNum + ")");
            } else if (allDunNum < 0) {
                mTvBNum.setText("(" + allpackNum + "包" + allDunNum + ")");
            } else
                mTvBNum.setText("(" + allpackNum + "包)");
        } else {
            mTvBNum.setText("");
        }
        mTvAllNum.setText("" + allNum);
        // Rounded through Tools.getNumber before display, so later comparisons use the rounded
        // total.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && mSystem_stockbackcheckin.equals("0") && mSelectGoodItemListBack.size() > 0) {
            if (!mIsEditor) {
                if (mLlInView.getVisibility() == View.GONE)
                    mLlInView.setVisibility(View.VISIBLE);
            }

        } else {
            mLlInView.setVisibility(View.GONE);
        }
        // A negative total switches the deposit options, reason hint and colour to refund wording.
        if (allPrice < 0) {
            mRbWf.setText("未退钱");
            mRbYf.setText("已退钱");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            mRbWf.setText("未收订金");
            mRbYf.setText("已收订金");
            mDebtReasonTv.setHint("未付原因（非必填）");
            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        } else {
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
        }
        getUnPay();

        // On a new order, a change in count or total clears a chosen payment and tells the user.
        // Loads from the server or the cache skip this once through isNetData.
        if (!isNetData && !mIsEditor && (allNum != oldNum || allPrice.doubleValue() != oldTotalMoney)&&mCurrentShopPay!=null) {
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
            mRbHuiju.setChecked(false);
            mDebtReasonTv.setText("");
            tv_mark.setText("");
            ToastUtils.showLong("金额有变动，收订金情况已被清空，请重新订金");
            if (mSaleCacheData != null) {
                mSaleCacheData.setShopPayShopNameDTO(null);
                SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        isNetData = false;
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO dto, boolean needAdd2WmsGoods, boolean isBack, boolean isCamera) {
        SaleOrderClothingDTO clothingDTO;
        String colorName = "";
        String sizeName = "";
        // For returns, an already-picked style is reopened with its current picks; otherwise the
        // scanned style is used.
        if (isBack) {
            if (needAdd2WmsGoods && mSelectGoodsBack != null && mSelectGoodsBack.containsKey(dto.getClothingId()))
                clothingDTO = mSelectGoodsBack.get(dto.getClothingId());
            else clothingDTO = dto;
        } else {
            if (needAdd2WmsGoods && mSelectGoods != null && mSelectGoods.containsKey(dto.getClothingId())) {
                //已选款式中加一件，无对应sku则新增
                if (dto.getObjectType() == 2) {
                    hasChange = true;
                    boolean hasSize = false;
                    int pos = 0;
                    for (SelectGoodItem entry : mSelectGoodItemList) {
                        if (entry.getId().equals(dto.getClothingId())) {
                            List<Sku> skuList = entry.getSkuList();
                            boolean hasColor = false;
                            for (final Sku orderPreviewSkuDTO : skuList) {
                                if (!orderPreviewSkuDTO.getSkuId().equals(dto.getSkuId())) {
                                    continue;
                                }
                                hasColor = true;
                                colorName = orderPreviewSkuDTO.getColorName();
                                sizeName = orderPreviewSkuDTO.getSizeName();
                                // Adds one piece, syncs the map through updateOtherPrice,
                                // refreshes the row subtotal and caches the sale map.
                                orderPreviewSkuDTO.setCount(orderPreviewSkuDTO.getCount() + 1);
                                updateOtherPrice(orderPreviewSkuDTO.getSkuId(), entry.getId(), orderPreviewSkuDTO.getOther_price(), orderPreviewSkuDTO, false);
                                changeXj(entry);
                                mOrderSelectGoodAdapter.notifyItemChanged(pos);
                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                                break;
                            }
                            if (!hasColor) {
                                if (skuList.size() > 0) {
                                    Sku tmpSku = skuList.get(0);

                                    final Sku orderPreviewSkuDTO = new Sku();
                                    // A size not yet in the style gets count 1 and copies price
                                    // and other_price from the style's first size.
                                    orderPreviewSkuDTO.setCount(1).setSkuId(dto.getSkuId()).setSelect(true).setSelectNum(1).setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()).setOther_price(tmpSku.getOther_price()).setPrice(tmpSku.getPrice());
                                    orderPreviewSkuDTO.setSelectPackNum(entry.getSelectPackNum());
                                    colorName = dto.getColorName();
                                    sizeName = dto.getSizeName();
                                    skuList.add(orderPreviewSkuDTO);
                                    mSelectGoods.get(dto.getClothingId()).setSelectNum(mSelectGoods.get(dto.getClothingId()).getSelectNum() + 1);
                                    // In edit mode the new size is also added to the style's color
                                    // and size tree, creating the color if it is missing, so later
                                    // edits can find it.
                                    if (mIsEditor) {
                                        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = mSelectGoods.get(dto.getClothingId()).getClothingInfoDTOS();
                                        for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                                            if (clothingInfoDTO.getColorId().equals(orderPreviewSkuDTO.getColorId())) {
                                                List<ClothingChooseSizeDTO> sizeList = clothingInfoDTO.getSizeList();
                                                for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                                                    if (clothingChooseSizeDTO.getSizeId().equals(orderPreviewSkuDTO.getSizeId())) {
                                                        hasSize = true;
                                                        break;
                                                    }
                                                }
                                                if (!hasSize) {
                                                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                                                    sizeDTO.setSkuId(orderPreviewSkuDTO.getSkuId());
                                                    sizeDTO.setSizeName(orderPreviewSkuDTO.getSizeName());
                                                    sizeDTO.setSizeId(orderPreviewSkuDTO.getSizeId());
                                                    clothingInfoDTO.getSizeList().add(sizeDTO);
                                                }
                                                hasSize = true;
                                                break;
                                            }
                                        }
                                        if (!hasSize) {
                                            SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                                            infoDTO.setColorName(orderPreviewSkuDTO.getColorName());
                                            infoDTO.setSelect(true);
                                            infoDTO.setColorId(orderPreviewSkuDTO.getColorId());
                                            List<ClothingChooseSizeDTO> chooseSizeDTOS = new ArrayList<>();
                                            ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                                            chooseSizeDTO.setSkuId(orderPreviewSkuDTO.getSkuId());
                                            chooseSizeDTO.setSizeName(orderPreviewSkuDTO.getSizeName());
                                            chooseSizeDTO.setSizeId(orderPreviewSkuDTO.getSizeId());
                                            chooseSizeDTOS.add(chooseSizeDTO);
                                            infoDTO.setSizeList(chooseSizeDTOS);
                                            clothingInfoDTOS.add(infoDTO);
                                        }
                                    }
                                    updateOtherPrice(orderPreviewSkuDTO.getSkuId(), entry.getId(), orderPreviewSkuDTO.getOther_price(), orderPreviewSkuDTO, false);
                                    changeXj(entry);
                                    mOrderSelectGoodAdapter.notifyItemChanged(pos);
                                    if (mSaleCacheData != null) {
                                        mSaleCacheData.setSaleMap(mSelectGoods);
                                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                                    }
                                    updateAll();
                                    break;
                                }
                            }
                            break;
                        }
                        pos++;
                    }

                    // Camera scans ask the scanner to reload and announce the added piece; other
                    // scans that add directly only announce it.
                    if (isCamera) {
                        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                    } else if (needAdd2WmsGoods)
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                    return;
                } else {
                    clothingDTO = mSelectGoods.get(dto.getClothingId());
                }
            } else {
                //先查询款式信息
                if (needAdd2WmsGoods && dto.getObjectType() == 2) {
                    mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "").setClothingId(dto.getClothingId()), Sku.create().setSkuId(dto.getSkuId()).setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()), isCamera);
                    return;
                } else clothingDTO = dto;
            }
        }

        // Any other path opens the style screen; camera scans also tell the scanner to finish.
        if (isCamera) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        ClothingInfoPageDTO clothingInfoDTO = new ClothingInfoPageDTO();
        clothingInfoDTO.setClothingId(clothingDTO.getClothingId());
        clothingInfoDTO.setClothingNo(clothingDTO.getClothingNo());
        clothingInfoDTO.setClothingName(clothingDTO.getClothingName());
        clothingInfoDTO.setImageUrl(clothingDTO.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoDTO, clothingDTO, isBack, isCamera);

    }

    private void changeXj(SelectGoodItem entry) {
        // Row subtotal from count times price or other_price; pack size is not applied here.
        int xjNum = 0;
        double xjPrice = 0.0;
        for (Sku sku : entry.getSkuList()) {
            xjNum += sku.getCount();
            xjPrice += StringUtil.isNotEmpty(sku.getOther_price()) ? (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount()) : (sku.getPrice() * sku.getCount());
        }
        entry.setAllPrice(xjPrice);
        entry.setNum(xjNum);
    }

    @Override
    public void showStyleGoods(String clothingId, boolean isBack) {
        // Reopens a picked style in the style screen for its side.
        if (isBack) {
            getGoodsDataSuccess(mSelectGoodsBack.get(clothingId), false, isBack, false);
        } else getGoodsDataSuccess(mSelectGoods.get(clothingId), false, isBack, false);
    }

    @Override
    public void addDataSuccess(String mainOrderId) {
        // A saved order refreshes the lists, drops the cache and opens the new order's detail.
        if (mFromDetail)
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        SPUtil.saveString("pre_cache", "");
        hasChange = false;
        jumpToDetailFragment(mainOrderId);
    }

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        int size = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            // Images flagged as default are skipped; others become deletable and stop showing as
            // uploading.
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
        // After a failure the flag stays false, so saving offers to drop the pending images.
        mIsUploadFinish = false;
    }

    @Override
    public void updateOtherPrice(String skuId, String key, String price, Sku sku, boolean is) {
        // The flag picks the return map when true; the sku's new count and other_price are written
        // into its size entry.
        Map<String, SaleOrderClothingDTO> saleOrderClothingDTOList = new LinkedHashMap<>();

        if (is) {
            saleOrderClothingDTOList = mSelectGoodsBack;

        } else {
            saleOrderClothingDTOList = mSelectGoods;

        }
        SaleOrderClothingDTO saleOrderClothingDTO = saleOrderClothingDTOList.get(key);
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO
                : saleOrderClothingDTO.getClothingInfoDTOS()) {

            for (ClothingChooseSizeDTO clothingChooseSizeDTO
                    : saleOrderClothingInfoDTO.getSizeList()) {
                if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setOther_price(price);
                    // Totals move by the difference: a count of 5 over a previous 3 adds 2 to the
                    // color and style totals.
                    int num =
                            sku.getCount() - clothingChooseSizeDTO.getSelectNum();
                    saleOrderClothingDTOList.get(key).setAllSelectNum(saleOrderClothingDTOList.get(
                            key).getAllSelectNum() + num);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() + num);
                    clothingChooseSizeDTO.setSelectNum(sku.getCount());
                    break;
                }
            }
        }
        // The map just edited is cached as the sale or return map, matching the flag, under
        // "pre_cache"; without a cache object the change stays in memory only.
        if (mSaleCacheData!=null){
            if (is) {
                mSaleCacheData.setBackMap(saleOrderClothingDTOList);
            } else {
                mSaleCacheData.setSaleMap(saleOrderClothingDTOList);
            }
            SPUtil.saveString("pre_cache",JsonUtil.toJson(mSaleCacheData));
        }

    }

    @Override
    public void deleteItem(Sku sku, String key, boolean isAll, boolean isback) {
        // Removes one size's count from the color and style totals; isAll also drops the whole
        // style from the map.
        Map<String, SaleOrderClothingDTO> saleOrderClothingDTOList = new LinkedHashMap<>();
        if (isback) {
            saleOrderClothingDTOList = mSelectGoodsBack;
        } else {
            saleOrderClothingDTOList = mSelectGoods;
        }
        SaleOrderClothingDTO saleOrderClothingDTO = saleOrderClothingDTOList.get(key);
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO
                : saleOrderClothingDTO.getClothingInfoDTOS()) {

            for (ClothingChooseSizeDTO clothingChooseSizeDTO
                    : saleOrderClothingInfoDTO.getSizeList()) {
                if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                    clothingChooseSizeDTO.setSelectNum(0);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() - sku.getCount());
                    saleOrderClothingDTOList.get(
                            key).setAllSelectNum(saleOrderClothingDTOList.get(
                            key).getAllSelectNum() - sku.getCount());
                    if (isAll) {
                        saleOrderClothingInfoDTO.setSelectNum(0);
                        saleOrderClothingInfoDTO.setSelect(false);
                        saleOrderClothingDTOList.remove(key);
                    }
                    break;
                }
            }
        }
        if (mSaleCacheData!=null){
            if (isback) {
                mSaleCacheData.setBackMap(saleOrderClothingDTOList);
            } else {
                mSaleCacheData.setSaleMap(saleOrderClothingDTOList);
            }
            SPUtil.saveString("pre_cache",JsonUtil.toJson(mSaleCacheData));
        }


    }

    @Override
    public List<SelectGoodItem> getSelectData() {
        // The adapters read this live list to check what is already picked.
        return mSelectGoodItemList;
    }


    private void getUnPay() {

        // A negative total means money is to be refunded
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

    // Builds the payment footers for an order where money is collected
    private void xUnPay() {
        // All footers are removed first, so each call adds exactly the footers for the current
        // state.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }

        // No payment chosen: rows are cleared, and only unpaid adds the unpaid footer with the
        // absolute total.
        if (mCurrentShopPay == null || mCurrentShopPay.getSaleOrderShopPayDTOS() == null) {
            if (mOrderPaymentAdapter != null) {
                {
                    mOrderPaymentAdapter.getData().clear();
                    mOrderPaymentAdapter.setTui(false);
                    mOrderPaymentAdapter.notifyDataSetChanged();
                }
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
                    // Total minus no payment; xUnPay runs only for totals of 0 or more, so this
                    // shows unpaid.
                    if ((allPrice - 0) < 0) {
                        tvUnPayName.setText("本单余额");
                    } else {
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice - 0)).doubleValue()));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    if (allPrice < 0) {
                        tvUnPayName.setText("本单余额");
                    } else {
                        tvUnPayName.setText("本单未付");
                    }
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice)).doubleValue()));
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }

            fullLine.setVisibility(View.GONE);
            return;
        }

        // Adds up the methods that carry money; only those count toward paid.
        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
        List<SaleOrderShopPayDTO> payDTOS = new ArrayList<>();
        double ysje = 0;
        for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleOrderShopPayDTOS) {
            if (saleOrderShopPayDTO.getMoney() != null) {
                ysje += saleOrderShopPayDTO.getMoney();
                payDTOS.add(saleOrderShopPayDTO);
            }
        }
        if (payDTOS.size() > 1) {
            if (footView2 == null) {
                footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                mTvName = footView2.findViewById(R.id.order_name);
            }
            tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
            mTvName.setText("实收合计");
            mOrderPaymentAdapter.addFooterView(footView2);
        }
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

        // Compares total with paid: 300 with 250 paid shows unpaid 50, and 300 with 320 paid shows
        // a balance of 20.
        if (allPrice - ysje < 0) {
            tvUnPayName.setText("本单余额");
        } else {
            tvUnPayName.setText("本单未付");
        }
        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(Math.abs(allPrice - ysje)).doubleValue()));
        mOrderPaymentAdapter.addFooterView(footView);
    }

    // Builds the payment footers for an order where money is refunded
    private void tUnPay() {
        // Refund footers, built like xUnPay but taking the customer's balance into account.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        if (mCurrentShopPay == null || mCurrentShopPay.getSaleOrderShopPayDTOS() == null) {
            if (mOrderPaymentAdapter != null) {
                {
                    mOrderPaymentAdapter.getData().clear();
                    mOrderPaymentAdapter.setTui(false);
                    mOrderPaymentAdapter.notifyDataSetChanged();
                }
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
                    // Unpaid refund: a balance-type customer keeps balance plus refund, so 50 plus
                    // 30 gives 80. A debt of 100 against a refund of 30 leaves debt 70, and a debt
                    // of 20 leaves a balance of 10.
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() + Math.abs(allPrice)));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > Math.abs(allPrice)) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() - Math.abs(allPrice)));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue()));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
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
            return;
        }
        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
        List<SaleOrderShopPayDTO> payDTOS = new ArrayList<>();
        double ysje = 0;
        for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleOrderShopPayDTOS) {
            if (saleOrderShopPayDTO.getMoney() != null) {
                ysje += saleOrderShopPayDTO.getMoney();
                payDTOS.add(saleOrderShopPayDTO);
            }
        }

        if (payDTOS.size() > 1) {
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
        // With payments: type 2 with balance 50, refund 100, discount 10 and paid 60 gives
        // 50+100-10=140 > 60, so a remaining balance of 80.
        if (mCurrentCustomerItem != null) {
            if (mCurrentCustomerItem.getAccountBalanceType()==2){
                if (((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice))- mCurrentShopPay.getMljr())>ysje){
                    tvUnpay.setText(
                            "￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())
                                    .doubleValue() + Math.abs(allPrice) - mCurrentShopPay.getMljr() - ysje));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                }else{
                    tvUnpay.setText(
                            "￥" + Tools.getNumber(ysje -StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())
                                    .doubleValue() - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }

            }else{
               // Other type: debt 40 plus paid 60 is 100 > 100-10=90, so a remaining debt of
               // 40+60-100+10=10.
               if ((StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())+ysje)>(Math.abs(allPrice) - mCurrentShopPay.getMljr())){
                    tvUnpay.setText(
                            "￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())
                                    .doubleValue() + ysje - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                    tvUnPayName.setText("剩余欠款");
                    mOrderPaymentAdapter.addFooterView(footView);
                }else{
                    tvUnpay.setText("￥" + Tools.getNumber((Math.abs(allPrice) - mCurrentShopPay.getMljr()) -
                            StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue() - ysje));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {
            // No customer: refund 100 minus discount 10 is 90 > paid 60, so a remaining balance of
            // 30.
            if ((Math.abs(allPrice) - mCurrentShopPay.getMljr())> ysje){
                tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - ysje));
                tvUnPayName.setText("剩余余额");
                mOrderPaymentAdapter.addFooterView(footView);
            }else{
                tvUnpay.setText("￥" + Tools.getNumber(ysje - Math.abs(allPrice) + mCurrentShopPay
                        .getMljr()));
                tvUnPayName.setText("剩余欠款");
                mOrderPaymentAdapter.addFooterView(footView);
            }
                 }
    }

    private void getNOPay() {
        // Resets payment rows, footers, remark and hint to the no-payment state.
        if (mOrderPaymentAdapter != null) {
            {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
                mOrderPaymentAdapter.removeAllFooterView();
            }
        }
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
    }


    @Override
    public void getDetailSuccess(PreOrderSingleDTO preOrderSingleDTO, boolean skipCache) {
        // Today's date is stored first, so saving a loaded order with an older date does not ask
        // about the date.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        this.detailDTO = preOrderSingleDTO;
        this.printFromData = new PrintFromData();
        this.printFromData.setData(JsonUtil.toJson(preOrderSingleDTO));
        this.printFromData.setId(preOrderSingleDTO.getOrderId());
        this.printFromData.setType(1);
        this.msgJson = JsonUtil.toJson(this.printFromData);
        // The form is cleared before loading. The flags are set after it, because clearData resets
        // them.
        clearData();
        this.mFromDetail = true;
        this.showList = false;
        this.hasChange = true;
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getLastModifyDate())) {
            this.mLastDate = preOrderSingleDTO.getLastModifyDate();
        }
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getCsrCustomerId())) {
            // A disabled customer is skipped on copy or reload, and only the goods load; edit mode
            // keeps them.
            if (preOrderSingleDTO.getCsrCustomerStatus() != 1 && !this.mIsEditor) {
                ToastUtils.showLong("客户已停用，请重新选择");
                this.mEdtClientName.clearFocus();
            } else {
                this.mLastCus = new CustomerItem();
                this.mCurrentCustomerItem = new CustomerItem();
                this.mCurrentCustomerItem.setDefaultSend(preOrderSingleDTO.getDefaultSend());
                this.mCurrentCustomerItem.setCsrCustomerName(preOrderSingleDTO.getCsrCustomerName());
                this.mCurrentCustomerItem.setCsrCustomerId(preOrderSingleDTO.getCsrCustomerId());
                this.mCurrentCustomerItem.setCsrCustomerTel(preOrderSingleDTO.getCsrCustomerTel());
                this.mCurrentCustomerItem.setAccountBalanceType(preOrderSingleDTO.getAccountBalanceType());
                this.mCurrentCustomerItem.setAccountBalanceColor(preOrderSingleDTO.getAccountBalanceColor());
                this.mLastCus.setCsrCustomerId(preOrderSingleDTO.getCsrCustomerId());
                // In edit mode this order's own effect is taken out of the balance. Debt 500 with
                // order balance 200 gives 300; with 600 it gives -100, shown as balance 100 of
                // type 2.
                if (this.mIsEditor) {
                    double accountBalance = preOrderSingleDTO.getAccountBalance();
                    if (preOrderSingleDTO.getAccountBalanceType() == 1) {
                        double newBalance = preOrderSingleDTO.getAccountBalance() - preOrderSingleDTO.getOrderBalance();
                        if (newBalance < 0.0d) {
                            this.mCurrentCustomerItem.setAccountBalanceType(2);
                            this.mCurrentCustomerItem.setAccountBalanceColor("#ffa500");
                            preOrderSingleDTO.setAccountBalanceType(2);
                            preOrderSingleDTO.setAccountBalanceColor("#ffa500");
                        }
                        accountBalance = newBalance;
                    } else if (preOrderSingleDTO.getAccountBalanceType() == 2) {
                        // Balance type 2: balance 100 plus order balance 50 gives 150; a negative
                        // result flips to debt type 1.
                        double newBalance = preOrderSingleDTO.getAccountBalance() + preOrderSingleDTO.getOrderBalance();
                        if (newBalance < 0.0d) {
                            this.mCurrentCustomerItem.setAccountBalanceType(1);
                            this.mCurrentCustomerItem.setAccountBalanceColor("#de4747");
                            preOrderSingleDTO.setAccountBalanceType(1);
                            preOrderSingleDTO.setAccountBalanceColor("#de4747");
                        }
                        accountBalance = newBalance;
                    }
                    this.mCurrentCustomerItem.setAccountBalance(Math.abs(accountBalance) + "");
                    preOrderSingleDTO.setAccountBalance(Math.abs(accountBalance));
                } else {
                    this.mCurrentCustomerItem.setAccountBalance(preOrderSingleDTO.getAccountBalance() + "");
                }
                if (StringUtil.isNotEmpty(preOrderSingleDTO.getCategoryId())) {
                    this.mLastCus.setCategoryId(preOrderSingleDTO.getCategoryId());
                    this.mCurrentCustomerItem.setCategoryId(preOrderSingleDTO.getCategoryId());
                    this.mCurrentCustomerItem.setCsrCustomerCategoryName(preOrderSingleDTO.getCategoryName());
                    this.mCateId = preOrderSingleDTO.getCategoryId();
                    this.mTvCsrCate.setText(preOrderSingleDTO.getCategoryName());
                    if (this.mCurrentCustomerItem != null && StringUtil.isNotEmpty(this.mCurrentCustomerItem.getCsrCustomerId())) {
                        this.clearEditText.setClearIconVisible(false);
                    }
                }
                this.mEdtClientName.clearFocus();
                this.mEdtClientName.setText(preOrderSingleDTO.getCsrCustomerName());
                if (this.mIsEditor) {
                    this.mEdtClientName.setClearIconVisible(false);
                    this.mOrderDate = preOrderSingleDTO.getBillDate();
                }
                if (StringUtil.isNotEmpty(preOrderSingleDTO.getCsrCustomerTel())) {
                    this.mEdtClientTel.setText(preOrderSingleDTO.getCsrCustomerTel());
                } else {
                    this.mEdtClientTel.setText("");
                }
                if (preOrderSingleDTO.getAccountBalanceType() == 2) {
                    this.tvAccountLabel.setText("此前余额");
                    this.mTvOweLabel.setText("此前余额: ");
                    this.mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    this.tvAccountLabel.setText("此前欠款");
                    this.mTvOweLabel.setText("此前欠款: ");
                    this.mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                if (StringUtil.isNotEmpty(preOrderSingleDTO.getAccountBalanceColor())) {
                    this.mTvAccountBalance.setTextColor(Color.parseColor(preOrderSingleDTO.getAccountBalanceColor()));
                } else {
                    this.mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                this.mTvAccountBalance.setText("￥" + preOrderSingleDTO.getAccountBalance());
                if (preOrderSingleDTO.getAccountBalance() > 0.0d) {
                    this.mLlOwe.setVisibility(View.VISIBLE);
                    this.mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(preOrderSingleDTO.getAccountBalance())));
                } else {
                    this.mLlOwe.setVisibility(View.GONE);
                }
            }
        }
        // The extra fee and the reduction are restored only when above zero.
        if (preOrderSingleDTO.getExtraAmount() > 0.0d) {
            this.mExtraEvent = new ExtraEvent();
            this.mExtraEvent.setExtraAmount(preOrderSingleDTO.getExtraAmount());
            if (StringUtil.isNotEmpty(preOrderSingleDTO.getExtraName())) {
                this.mExtraEvent.setExtraName(preOrderSingleDTO.getExtraName());
                this.mTvExtraPrice.setText("￥" + Tools.get2Number(preOrderSingleDTO.getExtraAmount()) + "(" + preOrderSingleDTO.getExtraName() + ")");
            } else {
                this.mTvExtraPrice.setText("￥" + Tools.get2Number(preOrderSingleDTO.getExtraAmount()));
            }
            this.mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            this.mTvExtraPrice.setVisibility(View.GONE);
        }
        if (preOrderSingleDTO.getDerateAmount() > 0.0d) {
            this.mDiscountPrice = preOrderSingleDTO.getDerateAmount();
            this.mTvDiscountPrice.setText("￥" + Tools.get2Number(preOrderSingleDTO.getDerateAmount()) + "(减额)");
            this.mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            this.mDiscountPrice = 0.0d;
            this.mTvDiscountPrice.setVisibility(View.GONE);
        }
        // An address with detail becomes an address delivery bound to the customer id; otherwise
        // the send address text is used.
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getAdressDetail())) {
            SendAddressBean sendAddressBean = new SendAddressBean();
            sendAddressBean.setAdressDetail(preOrderSingleDTO.getAdressDetail());
            sendAddressBean.setAdressName(preOrderSingleDTO.getAdressName());
            sendAddressBean.setAdressTel(preOrderSingleDTO.getAdressTel());
            this.mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
            this.mDeliveryEvent.setCsrId(preOrderSingleDTO.getCsrCustomerId());
            this.mDeliveryEvent.setSendType(preOrderSingleDTO.getSendType());
        } else if (StringUtil.isNotEmpty(preOrderSingleDTO.getSendAdress())) {
            this.mDeliveryEvent = new SelectDeliveryEvent(0, preOrderSingleDTO.getSendAdress(), 1);
            this.mDeliveryEvent.setSendType(preOrderSingleDTO.getSendType());
        }
        this.sendType = preOrderSingleDTO.getSendType();
        this.mCurrentSale = new SaleMemberListDTO();
        this.saleTxt.setText(preOrderSingleDTO.getCustomerName());
        this.mCurrentSale.setCustomerId(preOrderSingleDTO.getCustomerId());
        this.mCurrentSale.setCustomerName(preOrderSingleDTO.getCustomerName());
        // Stored payments become the chosen payment, with the discount from notCount and the paid
        // total from the amounts; paid gets checked.
        if (preOrderSingleDTO.getPayDTOList() != null && preOrderSingleDTO.getPayDTOList().size() > 0) {
            this.mCurrentShopPay = new ShopPayShopNameDTO();
            this.mCurrentShopPay.setMljr(preOrderSingleDTO.getNotCount());
            ArrayList shopPayList = new ArrayList();
            double paidTotal = 0.0d;
            for (SaleOrderPayDTO saleOrderPayDTO : preOrderSingleDTO.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(saleOrderPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(saleOrderPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(saleOrderPayDTO.getShopPayId());
                paidTotal += saleOrderPayDTO.getPayAmount();
                shopPayList.add(saleOrderShopPayDTO);
            }
            this.mCurrentShopPay.setMoney(paidTotal);
            this.mCurrentShopPay.setSaleOrderShopPayDTOS(shopPayList);
            this.mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(preOrderSingleDTO.getPayRemark())) {
                this.mCurrentShopPay.setMark(preOrderSingleDTO.getPayRemark());
            }
        }
        List<SaleOrderShowDetailClothingDTO> clothingDTOList = preOrderSingleDTO.getClothingDTOList();
        this.mPreSelectClothingList = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO : clothingDTOList) {
            // group the detail rows by color
            ArrayList colorGroups = new ArrayList();
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = saleOrderShowDetailClothingDTO.getDetailClothingDTOList();
            boolean hasConverQty = false;
            for (SaleOrderDetailClothingDTO saleOrderDetailClothingDTO : detailClothingDTOList) {
                ArrayList sameColorList = new ArrayList();
                if (!saleOrderDetailClothingDTO.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO otherDetail : detailClothingDTOList) {
                        if (!otherDetail.isHasCheck() && saleOrderDetailClothingDTO.getColorId().equals(otherDetail.getColorId())) {
                            saleOrderDetailClothingDTO.setHasCheck(true);
                            otherDetail.setHasCheck(true);
                            sameColorList.add(otherDetail);
                        }
                    }
                }
                if (sameColorList.size() > 0) {
                    colorGroups.add(sameColorList);
                }
                // Any converted quantity puts the style on the locked list for edit mode.
                if (saleOrderDetailClothingDTO.getConverQty() > 0) {
                    hasConverQty = true;
                }
            }
            if (hasConverQty) {
                this.mPreSelectClothingList.add(saleOrderShowDetailClothingDTO.getClothingId());
            }
            SaleOrderClothingDTO saleOrderClothingDTO = new SaleOrderClothingDTO();
            saleOrderClothingDTO.setReplenishStatus(saleOrderShowDetailClothingDTO.getReplenishStatus());
            saleOrderClothingDTO.setClothingId(saleOrderShowDetailClothingDTO.getClothingId());
            saleOrderClothingDTO.setClothingNo(saleOrderShowDetailClothingDTO.getClothingNo());
            saleOrderClothingDTO.setClothingName(saleOrderShowDetailClothingDTO.getClothingName());
            saleOrderClothingDTO.setImageUrl(saleOrderShowDetailClothingDTO.getImageUrl());
            ArrayList clothingInfoList = new ArrayList();
            Iterator it = colorGroups.iterator();
            while (it.hasNext()) {
                List<SaleOrderDetailClothingDTO> colorGroup = (List) it.next();
                SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = new SaleOrderClothingInfoDTO();
                ArrayList sizeList = new ArrayList();
                int colorQty = 0;
                for (SaleOrderDetailClothingDTO sizeDetail : colorGroup) {
                    saleOrderClothingInfoDTO.setColorId(sizeDetail.getColorId());
                    saleOrderClothingInfoDTO.setColorName(sizeDetail.getColorName());
                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                    clothingChooseSizeDTO.setSkuId(sizeDetail.getSkuId());
                    clothingChooseSizeDTO.setSizeName(sizeDetail.getSizeName());
                    clothingChooseSizeDTO.setSizeId(sizeDetail.getSizeId());
                    clothingChooseSizeDTO.setOther_price(sizeDetail.getPrice() + "");
                    // For packed goods the count is in packs, not pieces. With packNum 3 and
                    // totalPack 2, selectNum is 2. Otherwise the plain qty is used. colorQty adds up the
                    // same count for the color.
                    if (sizeDetail.getPackNum() > 1) {
                        clothingChooseSizeDTO.setSelectNum(sizeDetail.getTotalPack());
                        clothingChooseSizeDTO.setAllocatedNum(sizeDetail.getTotalPack());
                        colorQty += sizeDetail.getTotalPack();
                    } else {
                        clothingChooseSizeDTO.setSelectNum(sizeDetail.getQty());
                        clothingChooseSizeDTO.setAllocatedNum(sizeDetail.getQty());
                        colorQty += sizeDetail.getQty();
                    }
                    if (this.mIsEditor) {
                        clothingChooseSizeDTO.setConverQty(sizeDetail.getConverQty());
                        clothingChooseSizeDTO.setOutQty(sizeDetail.getConverQty() > 0 ? 1 : 0);
                        clothingChooseSizeDTO.setParentReturnQty(sizeDetail.getParentReturnQty());
                    }
                    sizeList.add(clothingChooseSizeDTO);
                    // The style price ends as the last size's price; selectNum counts sizes, not
                    // pieces.
                    saleOrderClothingDTO.setPrice(Double.valueOf(sizeDetail.getPrice().toString()));
                    saleOrderClothingDTO.setSelectNum(saleOrderClothingDTO.getSelectNum() + 1);
                    saleOrderClothingDTO.setSelectPackNum(sizeDetail.getPackNum());
                    saleOrderClothingDTO.setPackNum(sizeDetail.getPackNum());
                }
                saleOrderClothingInfoDTO.setSelectNum(colorQty);
                saleOrderClothingInfoDTO.setSelect(true);
                saleOrderClothingInfoDTO.setSizeList(sizeList);
                saleOrderClothingDTO.setAllSelectNum(saleOrderClothingDTO.getAllSelectNum() + colorQty);
                clothingInfoList.add(saleOrderClothingInfoDTO);
            }
            // An org price above zero overrides the style price.
            if (saleOrderShowDetailClothingDTO.getOrgPrice() != null && saleOrderShowDetailClothingDTO.getOrgPrice().doubleValue() > 0.0d) {
                saleOrderClothingDTO.setPrice(StringUtil.doubleValueOf(saleOrderShowDetailClothingDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(saleOrderShowDetailClothingDTO.getOldPrice())) {
                saleOrderClothingDTO.setOldPrice(saleOrderShowDetailClothingDTO.getOldPrice());
                saleOrderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(saleOrderShowDetailClothingDTO.getOldPrice()));
            }
            saleOrderClothingDTO.setClothingInfoDTOS(clothingInfoList);
            this.mSelectGoods.put(saleOrderShowDetailClothingDTO.getClothingId(), saleOrderClothingDTO);
        }
        this.mSelectGoodItemList.addAll(convert(this.mSelectGoods));
        this.mOrderSelectGoodAdapter.notifyDataSetChanged();
        List<SaleOrderShowDetailClothingDTO> backClothingDTOList = preOrderSingleDTO.getBackClothingDTOList();
        // Returns are grouped by color the same way, but count plain quantities without packs.
        for (SaleOrderShowDetailClothingDTO backClothingDTO : backClothingDTOList) {
            ArrayList backColorGroups = new ArrayList();
            List<SaleOrderDetailClothingDTO> backDetailList = backClothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO backDetail : backDetailList) {
                ArrayList backSameColorList = new ArrayList();
                if (!backDetail.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO otherBackDetail : backDetailList) {
                        if (!otherBackDetail.isHasCheck() && backDetail.getColorId().equals(otherBackDetail.getColorId())) {
                            backDetail.setHasCheck(true);
                            otherBackDetail.setHasCheck(true);
                            backSameColorList.add(otherBackDetail);
                        }
                    }
                }
                if (backSameColorList.size() > 0) {
                    backColorGroups.add(backSameColorList);
                }
            }
            SaleOrderClothingDTO backClothing = new SaleOrderClothingDTO();
            backClothing.setReplenishStatus(backClothingDTO.getReplenishStatus());
            backClothing.setClothingId(backClothingDTO.getClothingId());
            backClothing.setClothingNo(backClothingDTO.getClothingNo());
            backClothing.setClothingName(backClothingDTO.getClothingName());
            backClothing.setImageUrl(backClothingDTO.getImageUrl());
            ArrayList backClothingInfoList = new ArrayList();
            Iterator backIterator = backColorGroups.iterator();
            while (backIterator.hasNext()) {
                List<SaleOrderDetailClothingDTO> backColorGroup = (List) backIterator.next();
                SaleOrderClothingInfoDTO backClothingInfo = new SaleOrderClothingInfoDTO();
                ArrayList backSizeList = new ArrayList();
                int backQty = 0;
                for (SaleOrderDetailClothingDTO backSizeDetail : backColorGroup) {
                    backClothingInfo.setColorId(backSizeDetail.getColorId());
                    backClothingInfo.setColorName(backSizeDetail.getColorName());
                    ClothingChooseSizeDTO backSize = new ClothingChooseSizeDTO();
                    backSize.setSkuId(backSizeDetail.getSkuId());
                    backSize.setSizeName(backSizeDetail.getSizeName());
                    backSize.setSizeId(backSizeDetail.getSizeId());
                    backSize.setSelectNum(backSizeDetail.getQty());
                    backSize.setAllocatedNum(backSizeDetail.getQty());
                    backSize.setOther_price(backSizeDetail.getPrice() + "");
                    if (this.mIsEditor) {
                        // In edit mode the return's in-stock quantity is stored as outQty.
                        backSize.setOutQty(backSizeDetail.getInQty());
                    }
                    backSizeList.add(backSize);
                    backClothing.setPrice(Double.valueOf(backSizeDetail.getPrice().toString()));
                    backQty += backSizeDetail.getQty();
                    backClothing.setSelectNum(backClothing.getSelectNum() + 1);
                }
                backClothingInfo.setSelectNum(backQty);
                backClothingInfo.setSelect(true);
                backClothingInfo.setSizeList(backSizeList);
                backClothing.setAllSelectNum(backClothing.getAllSelectNum() + backQty);
                backClothingInfoList.add(backClothingInfo);
            }
            if (backClothingDTO.getOrgPrice() != null && backClothingDTO.getOrgPrice().doubleValue() > 0.0d) {
                backClothing.setPrice(StringUtil.doubleValueOf(backClothingDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(backClothingDTO.getOldPrice())) {
                backClothing.setOldPrice(backClothingDTO.getOldPrice());
                backClothing.setDefaultPrice(StringUtil.doubleValueOf(backClothingDTO.getOldPrice()));
            }
            backClothing.setClothingInfoDTOS(backClothingInfoList);
            this.mSelectGoodsBack.put(backClothingDTO.getClothingId(), backClothing);
        }
        this.mSelectGoodItemListBack.addAll(convert(this.mSelectGoodsBack));
        this.mBackOrderAdapter.notifyDataSetChanged();
        // The check-in row is shown for setting "0" with returns present, and never in edit mode.
        this.mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        if (!this.mIsEditor && StringUtil.isNotEmpty(this.mSystem_stockbackcheckin) && "0".equals(this.mSystem_stockbackcheckin) && this.mSelectGoodItemListBack.size() > 0) {
            this.mLlInView.setVisibility(View.VISIBLE);
        } else {
            this.mLlInView.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(preOrderSingleDTO.getBillDate())) {
            this.dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(preOrderSingleDTO.getBillDate()), "yyyy-MM-dd"));
        } else {
            this.dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        this.deliveryTxt.setText(preOrderSingleDTO.getSendAdress());
        this.mEdtRemark.setText(preOrderSingleDTO.getRemark());
        // The total shows the absolute amount until updateAll rewrites it below.
        this.mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(preOrderSingleDTO.getRealAmount()))));
        this.mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(preOrderSingleDTO.getAccountBalance())));
        if (preOrderSingleDTO.getPayDTOList() != null && preOrderSingleDTO.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> payDTOList = preOrderSingleDTO.getPayDTOList();
            ArrayList paymentList = new ArrayList();
            for (SaleOrderPayDTO payDTO : payDTOList) {
                SaleOrderShopPayDTO shopPayDTO = new SaleOrderShopPayDTO();
                shopPayDTO.setPayName(payDTO.getPayName());
                shopPayDTO.setMoney(payDTO.getPayAmount());
                shopPayDTO.setShopPayId(payDTO.getShopPayId());
                paymentList.add(shopPayDTO);
            }
            this.mOrderPaymentAdapter.setNewData(paymentList);
            this.fullLine.setVisibility(View.GONE);
            this.tvPaymentHint.setVisibility(View.GONE);
            if (this.mRbYf.isChecked()) {
                this.mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                this.mTvChangePay.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(preOrderSingleDTO.getPayRemark())) {
                this.tv_mark.setText(preOrderSingleDTO.getPayRemark());
                this.linearLayout.setVisibility(View.VISIBLE);
                this.fullLine.setVisibility(View.VISIBLE);
            } else {
                this.tv_mark.setText("");
                this.linearLayout.setVisibility(View.GONE);
                this.fullLine.setVisibility(View.GONE);
            }
        } else if (StringUtil.isNotEmpty(preOrderSingleDTO.getDebtReason()) || preOrderSingleDTO.getNotPay() == 1) {
            this.mFirstChoose = true;
            this.mRbWf.setChecked(true);
            this.mDebtReasonTv.setText(preOrderSingleDTO.getDebtReason());
        }
        // Stored images load with their network url, key and bucket, and can be deleted.
        if (preOrderSingleDTO.getImageDTOList() != null) {
            for (SaleOrderImageDTO saleOrderImageDTO : preOrderSingleDTO.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(saleOrderImageDTO.getImageIndex());
                imgBean.setNetUrl(saleOrderImageDTO.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(saleOrderImageDTO.getOssKey());
                imgBean.setOssBucket(saleOrderImageDTO.getOssBucket());
                this.mImgBeanList.add(imgBean);
            }
            this.mImageAdapter.notifyDataSetChanged();
        }
        // After loading, any phone edit marks the form changed.
        this.mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                PreOrderFragment.this.hasChange = true;
            }
        });
        // A loaded order that is not being edited is cached, unless the caller asked to skip the
        // cache.
        if (!this.mIsEditor && !skipCache) {
            if (this.mSaleCacheData == null) {
                this.mSaleCacheData = new SaleCacheData();
            }
            this.mSaleCacheData.setCustomerItem(this.mCurrentCustomerItem);
            this.mSaleCacheData.setSaleMap(this.mSelectGoods);
            this.mSaleCacheData.setBackMap(this.mSelectGoodsBack);
            this.mSaleCacheData.setSelectDeliveryEvent(this.mDeliveryEvent);
            this.mSaleCacheData.setSaleMemberListDTO(this.mCurrentSale);
            this.mSaleCacheData.setExtraEvent(this.mExtraEvent);
            this.mSaleCacheData.setShopPayShopNameDTO(this.mCurrentShopPay);
            if ((this.mImgBeanList != null && this.mImgBeanList.size() > 0) || StringUtil.isNotEmpty(preOrderSingleDTO.getRemark())) {
                RemarkBean remarkBean = new RemarkBean();
                remarkBean.setFrom_view(1);
                remarkBean.setRemark(this.mEdtRemark.getText().toString());
                remarkBean.setImgList(this.mImgBeanList);
                this.mSaleCacheData.setRemarkBean(remarkBean);
            }
            SPUtil.saveString("pre_cache", JsonUtil.toJson(this.mSaleCacheData));
        }
        hideWaitDialog();
        setChooseGoodsVH();
        // Marks the next updateAll as a load, so the restored payment survives.
        this.isNetData = true;
        updateAll();
    }

    @Override
    public void getCusTypeSuccess(final List<CustomerTypeBean> list) {
        final List<String> typeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            typeList.add(list.get(i).getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView<String>(getActivity());
        mOptionsPickerView.setCancelable(true);
        // 设置标题
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                //返回的分别是三个级别的选中位置
                mOptionsPickerView.dismiss();
                // Offers a reprice when the category changes. refreshPrice runs after the dialog,
                // so it reads the new id set below.
                if (!list.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }
                mCateId = list.get(options1).getCategoryId();
                if (mLastCus != null)
                    mLastCus.setCategoryId(mCateId);
                mTvCsrCate.setText(typeList.get(options1));

                //客户缓存类型也修改
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName(typeList.get(options1));
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        mOptionsPickerView.show();
    }


    private void changeGoodsPrice2() {
        // Asks only when goods exist; isChange blocks touches until answered.
        if (mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) {
            hasChange = true;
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

    @Override
    public void getDetailFail(String message) {
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(final String order_Id, final int type) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        //如果是挂单状态下成功，手动修改tag显示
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


        // Choice 1 reloads the saved order, choice 2 starts a new order, and choice 3 closes;
        // pending orders also post a FinishGdEvent.
        DialogUtil.getGdDialog(getActivity(), type == 2 ? "挂单成功" : "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm form = new OrderIdForm();
                form.setPreOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(form);
            }

            @Override
            public void onClick2() {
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
                if (type == 2) {
                    AppHolder.getEventBus().onNext(new FinishGdEvent());
                }
                onBackPressed();

            }
        });
    }

    @Override
    public void deleteSuccess() {
        // A deleted order refreshes the lists and closes the screen without the unsaved prompt.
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
    public void getTokenSuccess(OssBucketBean tokenBean) {
        bucketName = tokenBean.getBucket();
        // Keys must exist before the uploader is built, so uploadImgData runs first; the upload
        // then reports to the handler.
        uploadImgData(tokenBean.getOssKey());

        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(tokenBean.getAccessKeyId(), tokenBean.getAccessKeySecret(), tokenBean.getSecurityToken()));
        BucketMoreFileUtils bucketFileUtils = new BucketMoreFileUtils(((MainActivity)getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList);
        bucketFileUtils.upload();
    }

    @Override
    public void getTokenFail() {
        // No upload is running when no token could be obtained.
        mIsUploadFinish = true;
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> list) {
        // With prices returned, convert2 applies them; with none, convert3 restores default
        // prices.
        if (list != null && list.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, list));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert2(mSelectGoodsBack, list));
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

    @Override
    public void changeEditPriceMode(boolean isEdit, View[] exceptViews) {
        // While a price is edited, only the given views take touches.
        if (isEdit) {
            Tools.setNoTouch(frameLayout, exceptViews, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void scroll() {
        View currentFocus = getActivity().getWindow().getDecorView().findFocus();
        if (currentFocus != null)
            mNstOrder.smoothScrollTo(0, currentFocus.getTop());
    }

    @Override
    public void noSetDefault(String message) {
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

    @Override
    public void getDefaultPaySuccess(ShopPayDefaultListDTO data) {
        mShopPayDefaultListDTO = data;
    }

    @Override
    public void getDefaultPayFail() {
        mShopPayDefaultListDTO = null;
    }

    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem item) {
        // Replenish status from the server goes to rows and map before setCusData runs.
        if (mSelectGoodItemList != null && data != null) {
            for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                for (ClothingReplenishDTO dto : data) {
                    if (selectGoodItem.getId().equals(dto.getClothingId())) {
                        if (mSelectGoods.containsKey(dto.getClothingId())) {
                            mSelectGoods.get(dto.getClothingId()).setReplenishStatus(dto.getReplenishStatus());
                        }
                        selectGoodItem.setReplenishStatus(dto.getReplenishStatus());
                        break;
                    }
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        setCusData(item);
    }

    @Override
    public void getReplenishListFail(CustomerItem item) {
        setCusData(item);
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> imageUrls = new ArrayList<>();
            for (ImageUrlDto dto : list) {
                imageUrls.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imageUrls);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void updateOrderSuccess(String message) {
        // An updated order refreshes the lists and closes.
        AppHolder.getEventBus().onNext(new RefreshPreOrderEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void setWhenSamePrice(SelectGoodItem bean, boolean isChecked) {
        if (mSelectGoods != null) {
            SaleOrderClothingDTO saleOrderClothingDTO = mSelectGoods.get(bean.getId());
            // Checked sets the price to the org price and remembers the old price; unchecked only
            // records the old price.
            if (isChecked) {
                if (StringUtil.isEmpty(saleOrderClothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice(saleOrderClothingDTO.getPrice() + "");
                    bean.setOldPrice(saleOrderClothingDTO.getPrice() + "");
                }
                //选中 相等
                saleOrderClothingDTO.setPrice(bean.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(saleOrderClothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice(saleOrderClothingDTO.getPrice() + "");
                    bean.setOldPrice(saleOrderClothingDTO.getPrice() + "");
                } else {
                    //未选中 未修改
                    bean.setOldPrice(saleOrderClothingDTO.getOldPrice() + "");
                }
            }
        }
    }

    @Override
    public void orderFail(String message, int type, final String csrCustomerId, final String csrCustomerName) {

        String string = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>已被" +
                        "<font color=\"#FE6026\">" + csrCustomerName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";
        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(), string,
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
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", string, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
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
    public void getShareSuccess(String url) {
        String oss = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        if (StringUtil.isNotEmpty(detailDTO.getOssKey())) {
            oss = detailDTO.getShopImageUrl();
        }
        String shopName = detailDTO.getShopName();
        // Names longer than 10 characters are cut: a 12-character name shows its first 8 plus
        // "..".
        if (shopName.length() > 10)
            shopName = shopName.substring(0, 8) + "..";

        String txt = shopName + "\n" + allNum + "件  ￥" + Tools.getNumber(allPrice) + "\n" + detailDTO.getPreDate();

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE); //非常重要：一定要设置分享属性
        sp.setTitle(detailDTO.getCsrCustomerName() + "的订单分享");  //分享的标题
        sp.setImageUrl(oss);//网络图片url
        sp.setText(txt);
        sp.setUrl(url);
        // 微信好友
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);

        //监听三个方法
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

    /**
     * 选择的商品详情
     */
    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO clothingDTO, Sku sku) {
        hasChange = true;
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
        // The pack size becomes the selected pack size, so the single scanned piece is counted in
        // packs if the style is packed.
        clothingDTO.setSelectPackNum(clothingDTO.getPackNum());
        for (SaleOrderClothingInfoDTO dto : clothingInfoDTOS) {
            if (dto.getColorId().equals(sku.getColorId())) {
                for (ClothingChooseSizeDTO chooseSizeDTO : dto.getSizeList()) {
                    if (chooseSizeDTO.getSizeId().equals(sku.getSizeId())) {
                        // The scanned size starts with one piece; style and color totals are set
                        // to one to match.
                        chooseSizeDTO.setSelectNum(1);
                        dto.setSelectNum(1);
                        dto.setChoiceNum(1);
                        clothingDTO.setAllSelectNum(1);
                        clothingDTO.setSelectNum(1);//选择的件数
                        // The default price is stored as old price, so a later price change shows
                        // as an org price.
                        clothingDTO.setOldPrice("" + clothingDTO.getDefaultPrice());
                        mSelectGoods.put(clothingDTO.getClothingId(), clothingDTO);
                        //再填充到列表
                        SelectGoodItem item = SelectGoodItem.create().setClothingNo(clothingDTO.getClothingNo())
                                .setId(clothingDTO.getClothingId()).setName(clothingDTO.getClothingName())
                                .setPicUrl(clothingDTO.getImageUrl()).setOpen(mTvGoodsArrow.isSelected())
                                .setReplenishStatus(clothingDTO.getReplenishStatus());
                        item.setSelectPackNum(clothingDTO.getPackNum());
                        if (StringUtil.isNotEmpty(clothingDTO.getOldPrice())) {
                            item.setOldPrice(clothingDTO.getOldPrice());
                            if (clothingDTO.getPrice() == null) {
                                item.setOrgPrice(null);
                            } else {
                                double realPrice = clothingDTO.getPrice();
                                if (realPrice == StringUtil.doubleValueOf(clothingDTO.getOldPrice())) {
                                    item.setOrgPrice(null);
                                } else {
                                    item.setOrgPrice(realPrice);
                                }
                            }
                        }
                        double price = 0d;
                        List<Sku> skuList1 = new ArrayList<>();
                        item.setNum(1);

                        Sku sku1 = Sku.create().setSkuId(sku.getSkuId()).setColorId(sku.getColorId())
                                .setColorName(sku.getColorName()).setCount(1)
                                .setPrice(clothingDTO.getPrice() == null ? 0d : clothingDTO.getPrice())
                                .setSizeId(sku.getSizeId()).setSizeName(sku.getSizeName());
                        // A scanned sku with other_price uses it for the subtotal; otherwise the
                        // style price.
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            sku1.setOther_price(sku.getOther_price());
                            price = price + StringUtil.doubleValueOf(sku.getOther_price()) * sku1.getCount();
                        } else {
                            price = price + StringUtil.doubleValueOf(sku1.getPrice()) * sku1.getCount();
                        }
                        sku1.setSelectPackNum(clothingDTO.getPackNum());
                        skuList1.add(sku1);
                        item.setSkuList(skuList1);
                        item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                        mSelectGoodItemList.add(item);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                break;
            }
        }
        //告诉扫码页面刷新数据
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingDTO.getClothingNo() + "，" + clothingDTO.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard listener and fast Bluetooth connection are released with the view.
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        super.onDestroyView();
    }

    @Override
    public void deleteGroup(String cidStr, boolean isBackUp) {
        // Only the map entry is removed; the adapter handles its own rows.
        if (isBackUp) {
            mSelectGoodsBack.remove(cidStr);
        } else {
            mSelectGoods.remove(cidStr);
        }
    }

    private void toDefaultDept() {
        DefaultDeptFragment defaultDeptFragment = new DefaultDeptFragment();
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.add(R.id.order_new_order_frame1, defaultDeptFragment, defaultDeptFragment.getClass().getSimpleName());
        tx.show(defaultDeptFragment);
        tx.commitAllowingStateLoss();
    }

    /**
     * 价格切换
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> mSelectGoodsData, List<FreshenClothingPriceDTO> otherPriceDTOS) {
        List<SelectGoodItem> list = new ArrayList<>();
        Map<String, Double> hashMap = new HashMap<>();
        List<String> deleteClothingIds = new ArrayList<>();
        // Refreshed prices keyed by clothing id; styles missing from the response keep their price
        // or use 0.
        for (FreshenClothingPriceDTO freshClothingPriceInfoDTO : otherPriceDTOS) {
            hashMap.put(freshClothingPriceInfoDTO.getClothingId(), freshClothingPriceInfoDTO.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoodsData.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO item = entry.getValue();
            SelectGoodItem saleGoodItem = SelectGoodItem.create().setClothingNo(item.getClothingNo())
                    .setId(item.getClothingId()).setName(item.getClothingName()).setPicUrl(item.getImageUrl()).setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(item.getReplenishStatus());
            saleGoodItem.setSelectPackNum(item.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> colorPriceList = item.getClothingInfoDTOS();
            Double price;
            if (hashMap.get(key) != null) {
                price = hashMap.get(key);
                entry.getValue().setPrice(price);
            } else if (entry.getValue().getPrice() != null) {
                price = entry.getValue().getPrice();
            } else {
                price = 0d;
            }
            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                saleGoodItem.setOldPrice(item.getOldPrice());
                if (item.getPrice() == null) {
                    saleGoodItem.setOrgPrice(null);
                } else {
                    double realPrice = item.getPrice();
                    if (realPrice == StringUtil.doubleValueOf(item.getOldPrice())) {
                        saleGoodItem.setOrgPrice(null);
                    } else {
                        saleGoodItem.setOrgPrice(realPrice);
                    }
                }
            }
            double price1 = 0d;
            for (SaleOrderClothingInfoDTO dto : colorPriceList) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : dto.getSizeList()) {
                    // The refreshed price is written to every size, overriding earlier per-size
                    // prices.
                    clothingChooseSizeDTO.setOther_price("" + price);
                }
                if (dto.getSelectNum() != 0) {
                    dto.setSelect(false);
                    for (ClothingChooseSizeDTO sizePriceDTO : dto.getSizeList()) {
                        if (sizePriceDTO.getSelectNum() != 0) {
                            saleGoodItem.setNum(sizePriceDTO.getSelectNum() + saleGoodItem.getNum());
                            Sku sku = Sku.create().setSkuId(sizePriceDTO.getSkuId()).setColorId(dto.getColorId())
                                    .setColorName(dto.getColorName()).setCount(sizePriceDTO.getSelectNum()).setPrice(price)
                                    .setSizeId(sizePriceDTO.getSizeId()).setSizeName(sizePriceDTO.getSizeName());
                            sku.setOther_price("" + price);
                            if (mIsEditor) {
                                sku.setConverQty(sizePriceDTO.getConverQty());
                                sku.setOutQty(sizePriceDTO.getOutQty());
                                sku.setParentReturnQty(sizePriceDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(item.getSelectPackNum());
                            skuList.add(sku);
                            double dou = StringUtil.doubleValueOf(sku.getPrice());
                            double doublePrice = price1 + dou * sku.getCount();
                            price1 = doublePrice;
                        }
                    }
                } else {
                    dto.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                saleGoodItem.setSkuList(skuList);
                saleGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price1)));
                list.add(saleGoodItem);
            } else {
                deleteClothingIds.add(saleGoodItem.getId());
            }
        }
        for (String clothingId : deleteClothingIds) {
            mSelectGoodsData.remove(clothingId);
        }
        return list;
    }

    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> mSelectGoodsData) {
        List<SelectGoodItem> list = new ArrayList<>();
        List<String> deleteClothingIds = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoodsData.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO item = entry.getValue();
            // Styles whose price was changed by hand keep it; others go back to their default
            // price.
            boolean isChange = item.isChange();
            SelectGoodItem saleGoodItem = SelectGoodItem.create()
                    .setClothingNo(item.getClothingNo())
                    .setId(item.getClothingId())
                    .setName(item.getClothingName())
                    .setPicUrl(item.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(item.getReplenishStatus());
            saleGoodItem.setSelectPackNum(item.getSelectPackNum());
            if (!isChange) {
                item.setPrice(item.getDefaultPrice());//价格没有变动时恢复默认价
            }
            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                saleGoodItem.setOldPrice(item.getOldPrice());
                if (item.getPrice() == null) {
                    saleGoodItem.setOrgPrice(null);
                } else {
                    double realPrice = item.getPrice();
                    if (realPrice == StringUtil.doubleValueOf(item.getOldPrice())) {
                        saleGoodItem.setOrgPrice(null);
                    } else {
                        saleGoodItem.setOrgPrice(realPrice);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            double price1 = 0d;
            for (SaleOrderClothingInfoDTO dto : item.getClothingInfoDTOS()) {
                if (dto.getSelectNum() != 0) {
                    dto.setSelect(false);
                    for (ClothingChooseSizeDTO sizePriceDTO : dto.getSizeList()) {
                        if (sizePriceDTO.getSelectNum() != 0) {
                            saleGoodItem.setNum(sizePriceDTO.getSelectNum() + saleGoodItem.getNum());
                            if (!isChange) {
                                sizePriceDTO.setOther_price("" + item.getPrice());
                            }
                            Sku sku = Sku.create().setSkuId(sizePriceDTO.getSkuId()).setColorId(dto.getColorId())
                                    .setColorName(dto.getColorName()).setCount(sizePriceDTO.getSelectNum())
                                    .setPrice(item.getPrice() == null ? 0 : item.getPrice())
                                    .setSizeId(sizePriceDTO.getSizeId()).setSizeName(sizePriceDTO.getSizeName());
                            if (StringUtil.isNotEmpty(sizePriceDTO.getOther_price())) {
                                sku.setOther_price(sizePriceDTO.getOther_price());
                                price1 = price1 + StringUtil.doubleValueOf(sizePriceDTO.getOther_price()) * sku.getCount();
                            } else {
                                price1 = price1 + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            if (mIsEditor) {
                                sku.setConverQty(sizePriceDTO.getConverQty());
                                sku.setOutQty(sizePriceDTO.getOutQty());
                                sku.setParentReturnQty(sizePriceDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(item.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    dto.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                saleGoodItem.setSkuList(skuList);
                saleGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price1)));
                list.add(saleGoodItem);
            } else {
                deleteClothingIds.add(saleGoodItem.getId());
            }
        }
        for (String clothingId : deleteClothingIds) {
            mSelectGoodsData.remove(clothingId);
        }
        return list;
    }

    @Override
    public void onFail(String message) {
        ToastUtils.showShort(message);
    }

    private void initPermission() {
        // Printing needs a loaded order's payload.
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
                        public void printFinish() {
                            // Each finished copy lowers the count; the next copy prints while any
                            // remain, and the port closes at zero.
                            printNum -= 1;
                            if (printNum > 0) {
                                blueTools.onlyPrint();
                            }
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }


                        @Override
                        public void blueIsOpen() {
                            // Copies come from the print settings for this order type.
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            noDevice();
                        }
                    }, 7);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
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
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");

    }


    private void goToBlueSearch(String msg) {
        // Opens the printer search with the order id and type, so it can print once connected.
        if (StringUtil.isEmpty(msg)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(msg, PrintFromData.class);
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


    private void initOrderView(View view) {
        // Finds the print layout's views and shows the support contact line.
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        mLlQk = view.findViewById(R.id.ll_qk);
        mRvJs = view.findViewById(R.id.rv_js);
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
        mTvOrderJm = view.findViewById(R.id.tv_order_jm);

        mTvXnum = view.findViewById(R.id.tv_sharex_num);
        mTvTnum = view.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = view.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = view.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = view.findViewById(R.id.tv_sharet_num_label);

        TextView mTvPrintVersion = view.findViewById(R.id.tv_print_version);


        mLlImage = view.findViewById(R.id.ll_image);
        mLlIv1 = view.findViewById(R.id.ll_iv1);
        mIv1 =view.findViewById(R.id.iv1);
        mTv1 =view.findViewById(R.id.tv1);
        mLlIv2 = view.findViewById(R.id.ll_iv2);
        mIv2 =view.findViewById(R.id.iv2);
        mTv2 =view.findViewById(R.id.tv2);
        mLlIv3 = view.findViewById(R.id.ll_iv3);
        mIv3 =view.findViewById(R.id.iv3);
        mTv3 =view.findViewById(R.id.tv3);
        mLlIv4 = view.findViewById(R.id.ll_iv4);
        mIv4 =view.findViewById(R.id.iv4);
        mTv4 =view.findViewById(R.id.tv4);

        TextView mTvKfwx = view.findViewById(R.id.tv_kfwx);
        mTvKfwx.setText("快售客服微信:"+ KuaiShouAppHolder.getmKfwx());
    }



    private void setDetailData(SaleOrderDetailDTO saleOrderDetailDTO) {
        // The settlement section shows only for sale status 1.
        mLlQk.setVisibility(saleOrderDetailDTO.getSaleStatus() == 1 ? View.VISIBLE : View.GONE);
        List<SaleOrderShowDetailClothingDTO> clothingDTOS = new ArrayList<>();
        clothingDTOS.addAll(saleOrderDetailDTO.getClothingDTOList());

        int tNum = 0;//退货总件数
        double tCount = 0;//退货总额

        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            List<SaleOrderShowDetailClothingDTO> backdtoList = saleOrderDetailDTO.getBackClothingDTOList();
            for (SaleOrderShowDetailClothingDTO dto : backdtoList) {
                // Returns are flagged and added after sales, so they print in their own rows.
                dto.setTui(true);
                tNum += dto.getSubQty();
                tCount += dto.getSubAmount();
            }
            clothingDTOS.addAll(backdtoList);
        }

        List<ShareSaleBean> shareSaleBeans = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOS) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create()
                    .setName(clothingDTO.getClothingName())
                    .setNum(clothingDTO.getClothingNo())
                    .setImageUrl(clothingDTO.getImageUrl())
                    .setSubAmount(clothingDTO.getSubAmount())
                    .setSubQty(clothingDTO.getSubQty())
                    .setTui(clothingDTO.isTui());
            List<ShareSizeName> shareSizeNames = new ArrayList<>();
            List<String> stringList = new ArrayList<>();
            List<SizeIndexBean> sizeIndexBeans = new ArrayList<>();
            SaleColorBean saleColorBean= null;
            for (SaleOrderDetailClothingDTO orderDetailClothingDTO : clothingDTO.getDetailClothingDTOList()) {
                // Detail rows are grouped by color into the share bean, with size quantities kept
                // per color.
                saleColorBean = shareSaleBean.getColorDetails().get(orderDetailClothingDTO.getColorName());
                if (saleColorBean == null){
                    saleColorBean = SaleColorBean.create().setColor(orderDetailClothingDTO.getColorName());
                }
                shareSaleBean.setPrice(Double.valueOf(orderDetailClothingDTO.getPrice().toString()));
                saleColorBean.putSizeMapValue(orderDetailClothingDTO.getSizeName(),String.valueOf(orderDetailClothingDTO.getQty()));
                shareSaleBean.putSaleColorBean(orderDetailClothingDTO.getColorName(),saleColorBean);
                // Each size appears once, ordered by its size index.
                if (!stringList.contains(orderDetailClothingDTO.getSizeName())){
                    stringList.add(orderDetailClothingDTO.getSizeName());
                    sizeIndexBeans.add(new SizeIndexBean(orderDetailClothingDTO.getSizeIndex(),orderDetailClothingDTO.getSizeName()));
                }
            }
            Collections.sort(sizeIndexBeans);
            for (SizeIndexBean sizeIndex :
                    sizeIndexBeans) {
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(sizeIndex.getName());
                shareSizeNames.add(shareSizeName);
            }
            shareSaleBean.setMaxShareSizeList(shareSizeNames);
            shareSaleBeans.add(shareSaleBean);
        }
        int maxSizeLength =0;
        for (ShareSaleBean bean :
                shareSaleBeans) {
            if (maxSizeLength <bean.getMaxShareSizeList().size()){
                maxSizeLength = bean.getMaxShareSizeList().size();
            }
        }

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Width is 60+80*3 dp plus 60 dp per size column: 5 sizes give 600 dp, used when wider
        // than the screen.
        int w =SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60)+
                SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80)+
                SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80)+
                SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80)+
        SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60*maxSizeLength);
        LinearLayout.LayoutParams layoutParams ;
        layoutParams = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        if (w>width){
            layoutParams.width =w;
            mNestedScrollView.setLayoutParams(layoutParams);
        }else {
            layoutParams.width =width;
            mNestedScrollView.setLayoutParams(layoutParams);
        }
        GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), shareSaleBeans);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter));
        mRvGoodsDetail.setAdapter(goodsDetailAdapter);



        mTvOrderCusName.setText("客户：" + saleOrderDetailDTO.getCsrCustomerName());
        mTvOrderPhone.setText("联系方式：" + saleOrderDetailDTO.getCsrCustomerTel());
        mTvOrderNo.setText("单据编号：" + saleOrderDetailDTO.getOrderNo()+"【"+saleOrderDetailDTO.getShotNo()+"】");
        mTvOrderDate.setText("销售时间：" + saleOrderDetailDTO.getPreDate());
        mTvOrderCus.setText("销  售  员：" + saleOrderDetailDTO.getCustomerName());
        int xNum = 0;//销售总件数
        double xCount = 0.0;//销售总额
        for (SaleOrderShowDetailClothingDTO clothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            xNum += clothingDTO.getSubQty();
            xCount += clothingDTO.getSubAmount();
        }


        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(xCount)));
        mTvXnumLabel.setText("销售：" + xNum);
        mTvTnumLabel.setText("退货：" + tNum);
        if (tCount > 0) {
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * tCount)));
        } else {
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tCount)));
        }
        //本单合计
        double bd = xCount - Math.abs(tCount) + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount();

        //商品合计
        mTvOrderGoodsHj.setVisibility(tNum > 0 ? View.VISIBLE : View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xCount + tCount));
        //减免 应付
        if (saleOrderDetailDTO.getDerateAmount() > 0 || saleOrderDetailDTO.getExtraAmount() > 0) {
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(bd));
        } else {
            mTvOrderBdje.setVisibility(View.GONE);
        }
        if (saleOrderDetailDTO.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")");
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
        }
        if (saleOrderDetailDTO.getDerateAmount() > 0) {
            mTvOrderJm.setVisibility(View.VISIBLE);
            mTvOrderJm.setText("减免金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getDerateAmount()));
        } else {
            mTvOrderJm.setVisibility(View.GONE);
        }
        mTvOrderHj.setText("" + (xNum - tNum));
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xCount + tCount));
        // notCount shows as a waived refund when the total is negative, otherwise as a discount.
        if (saleOrderDetailDTO.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (bd < 0.0) {
                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }

        // Zero or positive balances read as debt; a negative one reads as balance, so -30 shows
        // balance 30.
        String cq = "此前" + (saleOrderDetailDTO.getCurrentBalance() >= 0.00 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(-1 * saleOrderDetailDTO.getCurrentBalance()));
        mTvOrderCq.setText(cq);
        String bd1 = "本单" + (saleOrderDetailDTO.getOrderBalance() >= 0.00 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getOrderBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(-1 * saleOrderDetailDTO.getOrderBalance()));
        mTvOrderBd.setText(bd1);
        String lj = "累计" + (saleOrderDetailDTO.getCurrentSurplusBalance() >= 0.00 ? "欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getCurrentSurplusBalance()) : "余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(-1 * saleOrderDetailDTO.getCurrentSurplusBalance()));
        mTvOrderLj.setText(lj);
        if (saleOrderDetailDTO.getAccountBalanceType() == 1) {//欠款
            mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
        } else {//余额
            mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getAccountBalance()));
        }
        mTvOrderSend.setVisibility(View.VISIBLE);
        mTvOrderSend.setText("送货方式：" + saleOrderDetailDTO.getSendAdress());
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + saleOrderDetailDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }
        // With more than one payment the real amount is shown; without payments a zero amount is
        // shown with the unpaid wording.
        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {
            if (saleOrderDetailDTO.getPayDTOList().size() > 1) {
                if (bd < 0.0) {
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                } else {
                    mTvOrderSs.setText("实收金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(saleOrderDetailDTO.getRealAmount()));
                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(saleOrderDetailDTO.getPayDTOList(), bd < 0.0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.GONE);
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark())) {
                if (bd < 0.0) {
                    mTvPayRemark.setText("退款备注：" + saleOrderDetailDTO.getPayRemark());
                } else {
                    mTvPayRemark.setText("收款备注：" + saleOrderDetailDTO.getPayRemark());
                }

                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        } else {
            mTvOrderSs.setVisibility(View.GONE);
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(new ArrayList<>(), bd < 0.0);
            mRvPriceDetail.setAdapter(payDetailAdapter);
            mTvOrderWf.setVisibility(View.VISIBLE);
            if (bd < 0.0) {
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("实收金额：￥0.00(未付)");
            }

            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {
                if (bd < 0.0) {
                    mTvPayRemark.setText("退款备注：" + saleOrderDetailDTO.getDebtReason());
                } else {
                    mTvPayRemark.setText("收款备注：" + saleOrderDetailDTO.getDebtReason());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // Settlement rows show only when the order has them.
        if (saleOrderDetailDTO.getOrderSeqCheckListDTOList() != null && saleOrderDetailDTO.getOrderSeqCheckListDTOList().size() > 0) {
            mRvJs.setVisibility(View.VISIBLE);
            mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
            JsAdapter jsAdapter = new JsAdapter(saleOrderDetailDTO.getOrderSeqCheckListDTOList(), false);
            mRvJs.setAdapter(jsAdapter);
        } else {
            mRvJs.setVisibility(View.GONE);
        }

        mSaleStatus = saleOrderDetailDTO.getSaleStatus();

        setPrintData();
    }

    private void setShareData() {
        // Nothing happens once subscriptions are gone, because the work runs through them.
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mBitmap = Tools.getBitmapByView(mNestedScrollView);

        mMainSubscription.add(
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        if (mBitmap != null) {
                            if (mBitmap.getByteCount() > 10485760) {
                                //质量压缩方法，这里压缩到10M
                                mBitmap = ImageUtils.compressImage(
                                        mBitmap,
                                        10485760L);
                            }
                        }

                        // The saved path is emitted to the main thread; an empty path shows no
                        // share.
                        String imagePath = Tools.saveImageToGallery(AppHolder.getApplicationContext(), mBitmap);
                        emitter.onNext(imagePath);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(final String path) throws Exception {
                                hideDialog();
                                if (StringUtil.isNotEmpty(path)) {
                                    ToastUtils.showShort("图片生成成功");

                                    // Setting "1" offers several share targets; otherwise the
                                    // image goes straight to the Wechat platform.
                                    String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                                    if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                                        //支持多渠道分享
                                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                                            @Override
                                            public void onWxFriendClick() {
                                                mSharePop.dismiss();

                                                //分享图片
                                                Platform.ShareParams shareParams = new Platform.ShareParams();
                                                shareParams.setShareType(Platform.SHARE_IMAGE);
                                                shareParams.setImagePath(path);
                                                Platform wxMoments = ShareSDK.getPlatform(Wechat.NAME);
                                                wxMoments.share(shareParams);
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
                                        Platform.ShareParams shareParams = new Platform.ShareParams();
                                        shareParams.setShareType(Platform.SHARE_IMAGE);
                                        shareParams.setImagePath(path);
                                        Platform wxMoments = ShareSDK.getPlatform(Wechat.NAME);
                                        wxMoments.share(shareParams);
                                    }
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtil.e("===========RX", throwable.getMessage());

                                hideDialog();
                            }
                        })
        );

    }

    private void setPrintData() {
        int printType = 1;
        // Print settings for type 1; without them the layout is left unchanged.
        PrintDetailBean detailBean = Tools.getPrintData(printType);

        if (detailBean == null) {
            return;
        }

        if (mSaleStatus == 0) {
            mTvOrderTitle.setText(detailBean.getBillTitle() + "(草稿)");
        } else {
            mTvOrderTitle.setText(detailBean.getBillTitle());
        }
        mTvOrderTitle.getPaint().setFakeBoldText(true);

        String printSys = Tools.getPrintSys();
        // "" and "1" use the shop header and footer, "2" the personal ones, "3" shop then
        // personal, "4" personal then shop.
        switch (printSys) {
            case "":
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    mTvOrderYm.setText(detailBean.getPrintHeader());
                } else {
                    mTvOrderYm.setText("");
                }
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    mTvOrderYj.setText(detailBean.getPrintFooter());
                } else {
                    mTvOrderYj.setText("");
                }
                break;
            case "1":
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    mTvOrderYm.setText(detailBean.getPrintHeader());
                } else {
                    mTvOrderYm.setText("");
                }
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    mTvOrderYj.setText(detailBean.getPrintFooter());
                } else {
                    mTvOrderYj.setText("");
                }
                break;
            case "2":
                //仅个人 "2":
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                    mTvOrderYm.setText(detailBean.getPersonHeader());
                } else {
                    mTvOrderYm.setText("");
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    mTvOrderYj.setText(detailBean.getPersonFooter());
                } else {
                    mTvOrderYj.setText("");
                }
                break;
            case "3":
                //全部 "3":
                StringBuilder sbHeader = new StringBuilder();
                StringBuilder sbFooter = new StringBuilder();
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    sbHeader.append(detailBean.getPrintHeader() + "\n");
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                    sbHeader.append(detailBean.getPersonHeader());
                }

                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    sbFooter.append(detailBean.getPrintFooter() + "\n");
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    sbFooter.append(detailBean.getPersonFooter());
                }
                mTvOrderYm.setText(sbHeader.toString());
                mTvOrderYj.setText(sbFooter.toString());

                break;
            case "4":
                //打印人 优先  "4"
                StringBuilder sbPerHeader = new StringBuilder();
                StringBuilder sbPerFooter = new StringBuilder();
                if (StringUtil.isNotEmpty(detailBean.getPersonHeader())) {
                    sbPerHeader.append(detailBean.getPersonHeader() + "\n");
                }
                if (StringUtil.isNotEmpty(detailBean.getPrintHeader())) {
                    sbPerHeader.append(detailBean.getPrintHeader());
                }
                if (StringUtil.isNotEmpty(detailBean.getPersonFooter())) {
                    sbPerFooter.append(detailBean.getPersonFooter() + "\n");
                }
                if (StringUtil.isNotEmpty(detailBean.getPrintFooter())) {
                    sbPerFooter.append(detailBean.getPrintFooter());
                }
                mTvOrderYm.setText(sbPerHeader.toString());
                mTvOrderYj.setText(sbPerFooter.toString());
                break;
        }

        // Configured QR codes come first, then the goods-check code when enabled.
        List<UpdatePrintSettingQrcodeDTO> list = new ArrayList<>();
        //二维码
        if (detailBean.isPrintQrcode()) {
            list.addAll(detailBean.getQrcodeDTOList());
        }
        //货查查
        UpdatePrintSettingQrcodeDTO huochachaQrcodeDTO = new UpdatePrintSettingQrcodeDTO();
        if (detailBean.isPrintHuochacha()) {
            huochachaQrcodeDTO.setQrcodeConnent(detailBean.getHuochachaQrcode());
            huochachaQrcodeDTO.setRemark("扫码查货");
            list.add(huochachaQrcodeDTO);
        }

        int size = list.size();
        int qrCodeWidth2 = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90.0F);

        // Zero to four codes map to visible cells; five or more match no case, so the cells keep
        // their earlier state.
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

                UpdatePrintSettingQrcodeDTO one = list.get(0);
                Bitmap qrBitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(one.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);

                if (StringUtil.isNotEmpty(one.getRemark())) {
                    mTv1.setText(one.getRemark());
                } else {
                    mTv1.setText("");
                }

                try {
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap).diskCacheStrategy(DiskCacheStrategy.ALL)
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

                UpdatePrintSettingQrcodeDTO one2 = list.get(0);
                UpdatePrintSettingQrcodeDTO two2 = list.get(1);

                if (StringUtil.isNotEmpty(one2.getRemark())) {
                    mTv1.setText(one2.getRemark());
                } else {
                    mTv1.setText("");
                }

                if (StringUtil.isNotEmpty(two2.getRemark())) {
                    mTv2.setText(two2.getRemark());
                } else {
                    mTv2.setText("");
                }

                Bitmap qrBitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(one2.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(two2.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);

                try {
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap1).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap2).diskCacheStrategy(DiskCacheStrategy.ALL)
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

                UpdatePrintSettingQrcodeDTO one3 = list.get(0);
                UpdatePrintSettingQrcodeDTO two3 = list.get(1);
                UpdatePrintSettingQrcodeDTO three3 = list.get(2);

                if (StringUtil.isNotEmpty(one3.getRemark())) {
                    mTv1.setText(one3.getRemark());
                } else {
                    mTv1.setText("");
                }

                if (StringUtil.isNotEmpty(two3.getRemark())) {
                    mTv2.setText(two3.getRemark());
                } else {
                    mTv2.setText("");
                }

                if (StringUtil.isNotEmpty(three3.getRemark())) {
                    mTv3.setText(three3.getRemark());
                } else {
                    mTv3.setText("");
                }

                Bitmap qrBitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(one3.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap4 = Tools.createQRImage(PrintUtils.getStringWithSpace(two3.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap5 = Tools.createQRImage(PrintUtils.getStringWithSpace(three3.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);

                try {
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap3).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap4).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap5).diskCacheStrategy(DiskCacheStrategy.ALL)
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

                UpdatePrintSettingQrcodeDTO one4 = list.get(0);
                UpdatePrintSettingQrcodeDTO two4 = list.get(1);
                UpdatePrintSettingQrcodeDTO three4 = list.get(2);
                UpdatePrintSettingQrcodeDTO four4 = list.get(3);

                if (StringUtil.isNotEmpty(one4.getRemark())) {
                    mTv1.setText(one4.getRemark());
                } else {
                    mTv1.setText("");
                }

                if (StringUtil.isNotEmpty(two4.getRemark())) {
                    mTv2.setText(two4.getRemark());
                } else {
                    mTv2.setText("");
                }

                if (StringUtil.isNotEmpty(three4.getRemark())) {
                    mTv3.setText(three4.getRemark());
                } else {
                    mTv3.setText("");
                }


                if (StringUtil.isNotEmpty(four4.getRemark())) {
                    mTv4.setText(four4.getRemark());
                } else {
                    mTv4.setText("");
                }

                Bitmap qrBitmap6 = Tools.createQRImage(PrintUtils.getStringWithSpace(one4.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap7 = Tools.createQRImage(PrintUtils.getStringWithSpace(two4.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap8 = Tools.createQRImage(PrintUtils.getStringWithSpace(three4.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);
                Bitmap qrBitmap9 = Tools.createQRImage(PrintUtils.getStringWithSpace(four4.getQrcodeConnent(), PrintConstant.StringLength), qrCodeWidth2, qrCodeWidth2);

                try {
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap6).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap7).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap8).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv3);
                    Glide.with(AppHolder.getApplicationContext()).
                            load(qrBitmap9).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared bitmap reference when the fragment goes away.
        if (mBitmap != null) {
            mBitmap = null;
        }
    }
    @Override
    public void getDetail2(StockBackSingleDTO detailBean) {

    }


    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> orderDTOPageInfo) {

    }

    @Override
    public void mofifyFail(String mas) {

    }

    @Override
    public void update(Sku sku, int count) {

    }

    public void getCacheData(SaleCacheData cacheData) {
        // A restored draft counts as changed, and filling the name does not search.
        hasChange = true;
        showList = false;
        if (cacheData != null) {
            this.mSaleCacheData = cacheData;
            //客户信息
            if (mSaleCacheData.getCustomerItem() != null) {
                // The cached customer fills name, phone, category and balance labels like a live
                // pick.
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
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {//余额

                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {

                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));


                }
                //账户余额样式
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));

                }
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());

                // Parses the cached balance; a positive value shows the previous-debt row.
                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));

                } else {
                    mLlOwe.setVisibility(View.GONE);

                }


            }
            //选择商品
           if (mSaleCacheData.getSaleMap() != null) {
               // Cached maps replace the current ones and are rebuilt into the display lists.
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

            // The stock-back check-in setting is read on every restore.
            mSystem_stockbackcheckin= Tools.getSysSetting("stockBackCheckIn");



            //发货
            if (mSaleCacheData.getSelectDeliveryEvent() != null) {

                // The cached delivery is restored with its send type and text.
                mDeliveryEvent = mSaleCacheData.getSelectDeliveryEvent();

                sendType = mSaleCacheData.getSelectDeliveryEvent().getSendType();

                if(mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean() != null){
                      mSendAddressBean = new SendAddressBean();
                       mSendAddressBean = mSaleCacheData.getSelectDeliveryEvent().getSendAddressBean();
                       deliveryTxt.setText(mSendAddressBean.getAdressName() + " "+mSendAddressBean.getAdressTel() +" "+mSendAddressBean.getAdressDetail());
                }else {
                    deliveryTxt.setText(mSaleCacheData.getSelectDeliveryEvent().getSelectText());
                }


            }


            //额外费用
            if (mSaleCacheData.getExtraEvent() != null) {
                mExtraEvent = mSaleCacheData.getExtraEvent();
                if(StringUtil.isNotEmpty(mExtraEvent.getExtraName())){
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount())+"("+mExtraEvent.getExtraName()+")");

                }else{
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }

                mTvExtraPrice.setVisibility(View.VISIBLE);
            }else{
                mTvExtraPrice.setVisibility(View.GONE);
            }

            // The cached reduction is parsed and shown again.
            if(StringUtil.isNotEmpty(mSaleCacheData.getDerateAmount())){
                mDiscountPrice = Double.valueOf(mSaleCacheData.getDerateAmount());
                mTvDiscountPrice.setText("￥"+Tools.get2Number(mDiscountPrice)+ "减额");
                mTvDiscountPrice.setVisibility(View.VISIBLE);
            }else{
                mTvDiscountPrice.setText("");
                mTvDiscountPrice.setVisibility(View.GONE);
            }




            if(mSaleCacheData.getSaleMemberListDTO() != null){
                saleTxt.setText(mSaleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = mSaleCacheData.getSaleMemberListDTO();
                isDefaultSaler = false;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }



            setChooseGoodsVH();

            // The restored payment must survive this recomputation.
            isNetData = true;
            updateAll();
            //备注
            if(mSaleCacheData.getRemarkBean() !=null){
                // Remark and images come after the totals, and the adapter receives the cached
                // list.
                mRemarkBean = mSaleCacheData.getRemarkBean();
                if(StringUtil.isNotEmpty(mRemarkBean.getRemark())){
                    mEdtRemark.setText(mRemarkBean.getRemark());
                }else{
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }

            //是否核销

            if(mSaleCacheData.getOutStatus() !=null){
                if(mSaleCacheData.getOutStatus() == 0){
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                }else{
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }

            //支付状态
            if(mSaleCacheData.getPayStatus() !=null && mSaleCacheData.getPayStatus()==0){
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
                mRbHuiju.setChecked(false);

            }else if(mSaleCacheData.getShopPayShopNameDTO() !=null && mSaleCacheData.getPayStatus() !=null&& mSaleCacheData.getPayStatus()==1){
                List<SaleOrderShopPayDTO> saleOrderShopPayDTOList = new ArrayList<>();
                for(SaleOrderShopPayDTO s : mSaleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()){
                    if(s.getMoney() !=null &&s.getMoney().doubleValue() !=0){
                        saleOrderShopPayDTOList.add(s);
                    }
                }
                mCurrentShopPay = mSaleCacheData.getShopPayShopNameDTO();
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(saleOrderShopPayDTOList);
                if(saleOrderShopPayDTOList.size() >0){
                    tvPaymentHint.setVisibility(View.GONE);
                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }


                }

                getUnPay();


                if(mSaleCacheData.getShopPayShopNameDTO().getMark() !=null){
                    tv_mark.setText(mSaleCacheData.getShopPayShopNameDTO().getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);
                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }else{
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");

                }

                if(saleOrderShopPayDTOList.size() >=1){
                    tvPaymentHint.setVisibility(View.GONE);
                    if(mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }

                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mRbHuiju.setChecked(false);
                mTvChangePay.setVisibility(View.VISIBLE);


            }

        }
    }


    //打开扫一扫页面
    private void goToCapture() {
        // Opens the scanner in multi-scan mode for from_view 7, so each code comes back as a
        // CaptureEvent.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }



    //扫码支付跳转界面
    private void goToCaptureByPay() {
        // Pay status 1 opens the payment scanner; otherwise account type 2 shows a notice and
        // others are offered setup.
        if(KuaiShouAppHolder.getUniPayStatus()==1){
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 59);
            startActivity(intent);
        }else {
            if(KuaiShouAppHolder.getAccountType() ==2){
                DialogUtil.getMessageDialog(getActivity(), "提示", "暂未开通聚合支付，如需使用请让管理员先联系快售客服人员开通！", 0, "", "返回开单", true ,new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                    }
                });

            }else{
                DialogUtil.getMessageDialog(getActivity(), "提示", "您当前未开通聚合支付，请先开通！", 0, "返回开单", "去开通", true ,new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickSure() {
                        MineItemTest mineItem = new MineItemTest();
                        mineItem.setName("汇聚支付");
                        AppHolder.getEventBus().onNext(mineItem);

                    }

                });
            }

        }

    }


}
