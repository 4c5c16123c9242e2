/*
 * Builds, edits and saves an order that sells new goods and also returns goods a customer is still
 * owed. Child screens stacked in order_new_order_frame1 post their answers on the app event bus,
 * and each handler in onViewCreated keeps only its own tag before it updates mSelectGoods,
 * mSelectGoodsOwe, the customer, payment, delivery or remark state. convert and convertBack
 * flatten the two maps into the lists the adapters show. updateAll then nets those lists into
 * allNum and allPrice, and the sign of allPrice picks collect or refund wording and, through
 * getUnPay, the payment footers. data checks permissions, limits and required choices, saveData
 * builds an AddCustomerSaleOrderDTO for the presenter, and the presenter answers through the
 * IBackOweView callbacks, which refresh other screens and leave.
 */
package link.kuaishou.v.order;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.BackOewTuiAdapter;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.KeyboardUtils;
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
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.saleorder.BackOwePresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import link.kuaishou.Constant;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.util.DialogUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.SystemManageUtil;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.RefreshOrderDetailEvent;
import link.kuaishou.m.saleorder.BackDataBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.Sku;
import android.view.Gravity;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.util.SPUtil;
import link.kuaishou.v.MainActivity;
import link.libcore.util.LogUtil;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import android.app.Activity;
import android.content.Intent;
import com.zhihu.matisse.Matisse;
import link.kuaishou.m.saleorder.AddReturnDTO;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshCusOweEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import android.text.Editable;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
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
import link.kuaishou.m.saleorder.BackOweBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import android.Manifest;
import android.graphics.Bitmap;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.v.zxing.activity.CaptureActivity;

// 还欠单
/**
 * 说明:欠款销售单退货
 *
 * Order entry screen for return (back) and owed orders. Event-bus results are only taken when
 * their source tag is 7 (payments and no-pay also accept 20); every other tag is ignored here.
 *
 * Screen for opening a return-of-owed-goods order; the extras, discount and payment screens it
 * opens are stacked as child fragments in order_new_order_frame1.
 *
 * 退欠货
 *
 * Sale-and-return order screen. It keeps two selections: goods to sell and owed goods to return.
 * Payment, discount, price and date rules are checked before the order is saved.
 *
 * 退欠货
 *
 * Order screen with two item lists, goods sold (mSelectGoodItemList) and goods returned
 * (mSelectGoodItemListBack). updateAll nets one against the other, then applies the extra amount
 * and the discount.
 *
 * Shows the payment summary for an order, either collecting from or refunding to the customer, and
 * adds remaining-amount footers to the payment list.
 *
 * Screen that loads an order detail and shows its goods, owed goods, customer balance, delivery,
 * payment and images.
 *
 * Screen for a sales order that also lists returned items with owed quantities. It implements the
 * view callbacks that IBackOwePresenter drives.
 *
 * Return order screen for owed goods. mSelectGoods holds goods being returned, keyed by clothing.
 * mSelectGoodsOwe holds owed goods, grouped by the source map key and then by clothingId.
 *
 * 退货-订单详情
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {
    /**
     * Request code passed to Tools.initImagePicker when the user adds images. onActivityResult
     * acts only on results that carry this code, so the picker result and the upload it starts
     * depend on the two places using the same constant.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;
    /**
     * Most of the mTvOrder*, mTvXnum and mTvTnum views are looked up in initOrderView for the
     * printable order layout. setPrintData writes the bill title, header and footer into
     * mTvOrderTitle, mTvOrderYm and mTvOrderYj, and setShareData turns that layout into the
     * picture that gets shared.
     */
    private TextView mTvName, mTvOrderNo, mTvSetExtra, mTvOrderSend, mTvOrderDate, mTvOrderTitle, mTvCurrentPrice, mTvOrderWf, mTvOrderYh, mTvOrderLj,
            mTvAllPirce, mTvAccountBalance, mTvOrderCus, mTvChangePay, mTvOweLabel, mTvOwePrice, mTvPayRemark, mTvTnumLabel, mTvTnum
            , mTvXnumLabel, mTvXnum, mTvBNum, mTvAllNum, mTvOrderGoodsHj, mTvOrderBdje, mTvUnpayName, mTvGoodsArrow;
    private EditText mEdtClientTel;
    private TextView mEdtClientName, dateTxt, saleTxt, deliveryTxt;
    private RecyclerView mRvBackGoods;//选择商品item
    private View mTvChooseCus, mLlBtnInfo, mRlCg, mRlGd, mRlGoodsSum, mRlConfirm, mCusView, fullLine, mLlHuiju, mLlOwe, mLlPeiView, mLlBackData, mLlDiscountExtra;
    private RecyclerView mRvCus, mRvPriceDetail, mRvGoodsDetail, mRvImg, payRecyclerView;
    private NestedScrollView mNestedScrollView;
    /**
     * mTvExtraPrice and mTvDiscountPrice show the extra amount and the discount, and their clear
     * icons reset that value and rerun updateAll. clearEditText and mTvCsrCate are both looked up
     * with R.id.tv_csr_cate, so they are the same view, and its clear icon drops the customer
     * category.
     */
    private ClearTextView mTvExtraPrice, mTvDiscountPrice, clearEditText;

    /**
     * 保存已选的提货方式
     */
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * Holds the extra amount and its optional name, from ExtraFragment, a loaded order or the
     * owed-goods bean. Null means there is no extra. updateAll adds getExtraAmount to allPrice
     * after the returns are netted, and saveData copies both fields into the request only when the
     * event is set.
     */
    private ExtraEvent mExtraEvent;
    private TextView mTvCsrCate, mTvOrderPhone, mTvOrderXz, mTvOrderSs,
            mTvOrderYj, mTvBzLabel, mTvOrderHj,
            mTvOrderYm, mTvOrderCq, mTvOrderFjf,
            mTvOrderCusName, mTvOrderBd, mTvOrderPrice, mTvOrderRemark, mDebtReasonTv, tv_mark;
    private RadioButton mRbHuiju, mRbWf, mRbYf, rbSelect, rbUnselect;
    private ImageView mIvGoCate;
    private TextView mTv_x_num_label, mTv_t_num_label, mTv_x_num, mTv_t_num;
    /**
     * Built by saveData and kept as a field because it is used later: a scan result tagged 60 adds
     * the auth code to this same object and then submits it to modifyOrder or addSaleOrder.
     */
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private BlueTools blueTools;
    /**
     * Id of the order this screen works on. saveData always sends it as the parent id, and editing
     * and detail saves also send it as the order id. A ClearDataEvent resets the screen only when
     * the event's id equals this value.
     */
    private String orderId;
    /**
     * Data passed in from the owed-goods list. Its map of order id to owed detail rows feeds
     * getReturnSuccess and getReturnBySelect. While it is non-null, onBackPressed asks before
     * leaving an edited screen, as it does in editing mode.
     */
    private BackFromBean mBackFromBean;
    private TextView tvTitle, tvUnPayName, tvUnpay, tvUnpay1, tvUnpay2, tvPaymentHint;
    /**
     * Goods being sold, keyed by clothing id. A LinkedHashMap keeps items in the order they were
     * added, and convert carries that order into the list on screen. Some code paths replace the
     * whole map instead of changing it, such as the goods editor and getReturnSuccess.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private View footView, flOrder, llCgMenu, footView1, footView2;
    /**
     * saveData groups return lines by source order only while this map has entries. clearGoodsData
     * and clearData empty it together with mSelectGoodItemListBack, and getReturnBySelect rebuilds
     * both, so the map and the rows stay in step.
     */
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();
    // 已选商品 用于adapter绑定显示
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    /**
     * Flattened rows for the returned goods, produced by convertBack from mSelectGoodsOwe and
     * shown by mBackOrderAdapter. updateAll subtracts every sku in these rows from the sale
     * totals, and saveData reads the counts and prices back from these rows, not from the map.
     */
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;

    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private OptionsPickerView mOptionsPickerView;
    private SaleOrderDetailDTO detailDTO;
    /**
     * Net piece count, rebuilt by updateAll: sold pieces, with packs counted as packs times pack
     * size, minus returned pieces. getShareSuccess puts it in the share text.
     */
    int allNum = 0;
    /**
     * Net order amount after returns, the extra amount and the discount, rebuilt by updateAll. A
     * negative value means money goes back to the customer. It flips the pay labels, hides online
     * payment, makes goToPay send tag 20 and sends getUnPay to tUnPay.
     */
    Double allPrice = 0.0;
    private String mOrderDate;
    /**
     * mAppOrderNo is a millisecond timestamp set by setAppOrderNo. msgJson is the PrintFromData
     * JSON that printing and the printer search need. bucketName is the storage bucket that comes
     * with the upload token. mMustPay holds the mustPay setting; empty or "1" makes a pay choice
     * required on confirm.
     */
    private String mAppOrderNo, msgJson, bucketName, mMustPay;
    private PrintFromData printFromData;
    /**
     * Copies still to print. blueIsOpen loads it from the print settings, and each printFinish
     * counts it down, printing again until it reaches zero and the port is closed.
     */
    private int printNum;
    private CommCustomeAdapter mCustomeAdapter;
    private List<CustomerItem> mList;
    private CustomerItem mLastCus, mCurrentCustomerItem;

    //营销经理
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private String mCreateDate;
    /**
     * Clothing ids flagged as pre-order goods. getReturnSuccess fills it when a pre-order id is
     * set. Both selection screens then offer the pack button for these ids on a new pick.
     */
    private ArrayList<String> mPreSelectClothingList;
    /**
     * Sale-only subtotal, set part way through updateAll before returns, the extra and the
     * discount are applied. DiscountFragment receives it, and the confirm path refuses a discount
     * larger than it.
     */
    private double mSalePrice;//销售金额
    /**
     * Sold piece count, copied from the sale part of updateAll. data multiplies the per-piece
     * discount allowance by it, and the discount and payment screens receive it.
     */
    private int mSaleNum;//销售件数
    private BackOewTuiAdapter mBackOrderAdapter;
    // rv数据图片list
    private List<ImgBean> mImgBeanList;
    private ImageAdapter mImageAdapter;
    /**
     * Local paths from the Matisse picker result. uploadImgData builds one ImgBean per path, and
     * getTokenSuccess hands the same list to BucketMoreFileUtils for the upload.
     */
    private List<String> mImagePaths;
    /**
     * Storage keys built by uploadImgData in the order of mImagePaths. Each key is also stored on
     * its ImgBean, and the list goes to BucketMoreFileUtils together with the paths.
     */
    private List<String> fileNameList;
    /**
     * Starts true and is set back to true only by message UPLOAD_SUCCESS, so true means no upload
     * is waiting on that message.
     */
    private boolean mIsUploadFinish = true;
    /**
     * Whether typing in the customer name may open the suggestion list. It follows the name
     * field's focus, and code that fills in a customer sets it false, so the debounced watcher
     * does not start a search for text that was set from code.
     */
    boolean showList = true;
    // message UPLOAD_SUCCESS signals that the image upload has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only what == UPLOAD_SUCCESS is consumed. Any other message returns false and falls
            // through to the Handler's own handleMessage.
            if (message.what == Constant.UPLOAD_SUCCESS) {
                BackOweFragment.this.mIsUploadFinish = true;
                // uploadImgSuccess sets the same flag again, hides the wait dialog and clears the
                // uploading mark on each image that is not a default image.
                BackOweFragment.this.uploadImgSuccess();
                return true;
            }
            return false;
        }
    });

    /**
     * Presenter created in onViewCreated with this screen as its view. Every network call goes
     * through it, and the answers come back in the IBackOweView methods below.
     */
    private IBackOweInterface.IBackOwePresenter mIAddSaleOrderPresenter;
    private TimePickerView mTimePickerView;
    /**
     * Pre-order id taken from the BackFromBean. When it is set, saveData sends it on new orders,
     * and the selection screens get pack options for pre-order goods.
     */
    private String mPreOrderId;
    private BackOweAdapter mOrderSelectGoodAdapter;
    /**
     * mLastDate and mOrderDate come from a loaded order and are used only by the editing save.
     * mDefaultcustomersaler, mDefaulttaketype and mTpreparetype come from settings and pick the
     * default salesperson, delivery method and prepare state.
     */
    private String mLastDate, mDefaultcustomersaler, mDefaulttaketype, mTpreparetype;
    private String mCateId;
    /**
     * Discount amount, which updateAll subtracts last. Zero means no discount. It comes from a
     * DiscountEvent, a loaded order or the owed-goods bean, and the confirm path refuses it when
     * it is larger than mSalePrice.
     */
    private double mDiscountPrice;//减免金额
    private OrderPaymentAdapter mOrderPaymentAdapter;

    /**
     * Set by setCusData when the newly chosen customer differs from mLastCus in category, fixed
     * price or, with the lastPrice setting on, customer id. changeGoodsPrice then offers to
     * refresh prices.
     */
    private boolean mShowTips;
    /**
     * mIsEditor is true while an existing return order is being changed. It hides the customer and
     * draft controls, sends updateOrder instead of addSaleOrder, and keeps recorded payments when
     * amounts move. mIsHuiju keeps the online-payment choice so the detail screen can be asked to
     * check payment.
     */
    private boolean mIsEditor, mIsHuiju;
    private TextView mTvConfirmTxt, mEdtRemark, mTvChooseGoodsLabel, tvAccountLabel, tvDelete;
    private OrderCgPopWindow orderCgPopWindow;

    private NestedScrollView mNstOrder;
    private RecyclerView mRecyclerView;//已选中的商品
    /**
     * Set when unpaid or online payment is picked. If the user cancels the past-date warning on
     * the paid button, the screen goes back to unpaid only when this is set.
     */
    private boolean mFirstChoose;
    private RemarkBean mRemarkBean;
    /**
     * Set when sale goods came with the owed-goods bean. Together with mIsEditor it makes the
     * selection screens treat the pick as coming from an order.
     */
    private boolean mFromSaleData;
    /**
     * Set when a saved draft or hung order is reopened after modifySuccess. Saves then call
     * modifyOrder with the order id instead of addSaleOrder.
     */
    private boolean mFromDetail;
    private CopyOrderPopWindow copyOrderPopWindow;
    private boolean mFromSalesDetailFragment;
    /**
     * Makes the past-date warning on the pay buttons appear at most once for this screen.
     */
    private boolean mIsFirst = true;
    private String mSystem_showorgprice = "";
    /**
     * True while a price-refresh prompt is open. The touch listeners on the title, function and
     * other areas return it, so taps there are swallowed until the prompt is answered.
     */
    private boolean isChange;
    private RxPermissions rxPermissions;
    /**
     * Set after order or owed data is loaded and cleared at the end of the next updateAll. So the
     * first recompute after a load does not treat the loaded payments as stale and wipe them.
     */
    private boolean isNetData;
    /**
     * onBackPressed asks before leaving only while this is true. Successful saves, deletes and the
     * copy menu clear it first, so leaving after them is silent.
     */
    private boolean hasChange; // 是否和原始订单状态不一样了
    /**
     * Delivery type code. Values 1 to 3 come from settings, the delivery screen or a loaded order,
     * and 0 means none; saveData leaves the send type out of the request when it is 0.
     */
    private int sendType;

    /**
     * orderFail replays saveData with this id when the user settles a phone conflict, so the retry
     * keeps the draft, hung or confirmed status of the first attempt.
     */
    private int touchId; //点击的按钮ID
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent view, so its root does not get layout parameters
        // from a container.
        return inflater.inflate(R.layout.return_back_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        // A fresh timestamp order number is made at start and again in clearData, so each new
        // order gets its own.
        setAppOrderNo();
        mDefaultcustomersaler = Tools.getSysSetting("defaultCustomerSaler");
        // Created before any listener is wired, because the listeners and initData call it right
        // away.
        mIAddSaleOrderPresenter = new BackOwePresenter(this);
        mNstOrder = xFindViewById(R.id.nst_order);
        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        // 初始化
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvTitle = xFindViewById(R.id.tv_title);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        mTvCsrCate = xFindViewById(R.id.tv_csr_cate);
        // Label beside the balance. setCusData, getDetailSuccess and getReturnSuccess switch it
        // between prior-balance and prior-debt wording based on the customer's balance type.
        tvAccountLabel = xFindViewById(R.id.textView13);
        //客户信息
        mEdtClientName = xFindViewById(R.id.order_add__name);
        mEdtClientTel = xFindViewById(R.id.mine_add_goods_name);
        // 已选商品列表
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvBNum = xFindViewById(R.id.tv_b_num);
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = xFindViewById(R.id.textView25);
        //备注
        mEdtRemark = xFindViewById(R.id.order_);
        mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        //上传图片列表
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);
        //业务员和余额信息
        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);
        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        tvPaymentHint.setVisibility(View.GONE);
        // 客户列表
        mCustomeAdapter = new CommCustomeAdapter(R.layout.comm_txt_layout, new ArrayList<>());
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(AppHolder.getApplicationContext());
        mRvCus.setLayoutManager(linearLayoutManager2);
        mRvCus.setAdapter(mCustomeAdapter);

        // 已有商品列表（recyclerView）
        mOrderSelectGoodAdapter = new BackOweAdapter(mSelectGoodItemList, this, false); //用mSelectGoodItemList做数据
        mSystem_showorgprice = Tools.getSysSetting("showOrgPrice");   // 是否显示原价
        // The same original-price flag goes to the return adapter and, as show_old_price, to the
        // goods selection and size picker screens.
        mOrderSelectGoodAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        // Both goods adapters hold mSelectGoodItemList and mSelectGoodItemListBack by reference.
        // That is why later code clears and refills these lists instead of assigning new ones; a
        // new list would not reach the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter); //已选商品添加适配器
        // 图片
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        dateTxt = xFindViewById(R.id.order_select_date);
        //支付信息
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        payRecyclerView.setLayoutManager(linearLayoutManager);
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);
        // New orders start on today. Loaders replace the date, and data asks, at most once a day,
        // when the chosen date is not today.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());
        // 支付信息列表
        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        // 备注
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);
        //清除
        clearEditText = xFindViewById(R.id.tv_csr_cate);
        mRlGd = xFindViewById(R.id.rl_guadan);
        mRlCg = xFindViewById(R.id.rl_caogao);
        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);
        mTvConfirmTxt = xFindViewById(R.id.tv_confirm_txt);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        // 退货商品列表
        mRvBackGoods = xFindViewById(R.id.order_select_backgoods_list_recyclerView);
        // Bound to mSelectGoodItemListBack. The sale list's BackOweAdapter gets false as its last
        // flag, and this return adapter gets true.
        mBackOrderAdapter = new BackOewTuiAdapter(mSelectGoodItemListBack, this, true);
        mBackOrderAdapter.setShowOldPrice("1".equals(mSystem_showorgprice));
        mRvBackGoods.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvBackGoods.setAdapter(mBackOrderAdapter);
        //商品 主体
        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num = xFindViewById(R.id.tv_x_num);
        mTv_t_num = xFindViewById(R.id.tv_t_num);
        mTv_x_num_label = xFindViewById(R.id.tv_x_num_label);
        mTv_t_num_label = xFindViewById(R.id.tv_t_num_label);
        mTvGoodsArrow = xFindViewById(R.id.tv_goods_arrow);
        mTvChooseGoodsLabel = xFindViewById(R.id.tv_choose_goods_label);
        mTvBzLabel = xFindViewById(R.id.tv_bz_label);
        mLlBackData = xFindViewById(R.id.ll_back_data);
        mLlBtnInfo = xFindViewById(R.id.ll_btn_info);
        mTvDiscountPrice = xFindViewById(R.id.tv_discount_price);
        mLlDiscountExtra = xFindViewById(R.id.ll_discount_extra);
        mLlOwe = xFindViewById(R.id.ll_owe);
        mTvOweLabel = xFindViewById(R.id.tv_owe_label);
        mTvOwePrice = xFindViewById(R.id.tv_owe_price);
        // 断开快捷蓝牙
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        // 清除监听
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                // Clearing the extra forgets the event, marks the order changed, hides the field
                // and recomputes, which takes the extra out of allPrice.
                mExtraEvent = null;
                hasChange = true;
                mTvExtraPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        mTvDiscountPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                // Zeroing the discount and hiding its field lets updateAll add the amount back
                // into allPrice.
                mDiscountPrice = 0;
                mTvDiscountPrice.setVisibility(View.GONE);
                updateAll();
            }
        });
        // Same view as mTvCsrCate. Clearing the category empties mCateId and offers a price
        // refresh, since prices can depend on the category.
        clearEditText.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mCateId = "";
                hasChange = true;
                changeGoodsPrice2();
            }
        });

        // 这里要拿默认的
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            // The logged-in user is the default salesperson until setCusData or the salesperson
            // screen replaces mCurrentSale.
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());

        }

        // 支付结果
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class).subscribe(shopPayShopNameDTO -> {
            // goToPay sends tag 7 for normal orders and 20 for refunds, so both are accepted here.
            // showDefaultPay posts tag 7 directly, which lands in this handler too.
            if (shopPayShopNameDTO.getFrom_view() == 7 || shopPayShopNameDTO.getFrom_view() == 20) {
                hasChange = true;
                List<SaleOrderShopPayDTO> mySaleOrderShopPayDTOS = new ArrayList<>();
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : shopPayShopNameDTO.getSaleOrderShopPayDTOS()) {
                    // Entries without an amount are dropped. saveData later calls
                    // getMoney().doubleValue() on every row the adapter holds.
                    if (saleOrderShopPayDTO.getMoney() != null) {
                        mySaleOrderShopPayDTOS.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = shopPayShopNameDTO;
                // Refund mode follows the current total: a negative allPrice shows the rows as
                // money paid back.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(mySaleOrderShopPayDTOS);
                if (mySaleOrderShopPayDTOS.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                // Rebuilds the payment footers from the new mCurrentShopPay before the remark
                // block below adjusts what is visible.
                getUnPay();
                // 备注
                if (shopPayShopNameDTO.getMark() != null) {
                    // A payment remark gets its own row and divider line. With no remark, the row
                    // is hidden and its text cleared, so saveData sends an empty pay remark.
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
                // With at least one payment row, the hint is hidden and the divider hidden again,
                // overriding the remark branch above.
                if (mySaleOrderShopPayDTOS.size() >= 1) {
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
        mRbYf.setOnClickListener(this);
        mTvCsrCate.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");

        initOrderView(view);

        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Tag FASTBLUE_TQHD ties this connection to the FastBlueSuccessEvent handler below, which
                // turns the received content into a goods lookup.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_TQHD));
                return true;
            }
        });
        // The three pay-state buttons are not in one group, so each listener unchecks the other
        // two by hand. Choosing unpaid also drops any recorded payment and re-enables the debt
        // reason before the footers are rebuilt.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });
        // Online payment also drops any recorded payment. In saveData, a checked online button
        // sends the order through goToCaptureByPay instead of straight to the presenter.
        mRbHuiju.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    getUnPay();
                }
            }
        });
        // Choosing paid does not touch mCurrentShopPay. The amounts come from the payment screen
        // or the default payment that the click handler opens.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 已付时清空并禁用欠款原因
                    mRbWf.setChecked(false);
                    mRbHuiju.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }
            }
        });
        // 选择单件商品
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class).subscribe(saleOrderClothingDTO -> {
            // Only answers for this screen are taken. A pick that started from a scan reopens the
            // scanner so scanning can go on.
            if (saleOrderClothingDTO.getFrom_view() == 7) {
                if (saleOrderClothingDTO.isFromScan()) {
                    goToCapture();
                }
                hasChange = true;
                // A count of zero means the user removed the item, so its entry is deleted instead
                // of stored.
                if (saleOrderClothingDTO.getAllSelectNum() == 0) {
                    mSelectGoods.remove(saleOrderClothingDTO.getClothingId());
                } else {
                    mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);
                }
                // Rebuilt in place because the adapter holds this list. convert also removes map
                // entries that are left with no selected sku.
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                // The sale totals panel and the button row show only while sale goods exist.
                // updateAll reads this visibility when it decides whether to show the extra and
                // discount row.
                mLlBackData.setVisibility(mSelectGoodItemList.size() > 0 ? View.VISIBLE : View.GONE);
                mLlBtnInfo.setVisibility(mSelectGoodItemList.size() > 0 ? View.VISIBLE : View.GONE);
                setChooseGoodsVH();
                updateAll();
            } else if (saleOrderClothingDTO.getFrom_view() != 7) {

            }
        }));
        // Stores the chosen delivery. The customer's default send flag is updated too, so saveData
        // sends it with the order.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeliveryEvent.class).subscribe(selectDeliveryEvent -> {
            if (selectDeliveryEvent.getFrom_view() == 7) {
                hasChange = true;
                mDeliveryEvent = selectDeliveryEvent;
                if (mCurrentCustomerItem != null) {
                    mCurrentCustomerItem.setDefaultSend(selectDeliveryEvent.getDefaultSend());
                }
                sendType = selectDeliveryEvent.getSendType();
                // An address shows as name, phone and detail separated by spaces; otherwise the
                // text chosen on the delivery screen is shown.
                if (selectDeliveryEvent.getSendAddressBean() != null) {
                    SendAddressBean sc = new SendAddressBean();
                    sc = selectDeliveryEvent.getSendAddressBean();
                    deliveryTxt.setText(sc.getAdressName() + " " + sc.getAdressTel() + " " + sc.getAdressDetail());
                } else {
                    deliveryTxt.setText(selectDeliveryEvent.getSelectText());
                }
            }
        }));
        // The remark screen answers with both the text and the images.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(refreshRemarkEvent -> {
            if (refreshRemarkEvent.getFromView() == 7) {
                hasChange = true;
                mRemarkBean = refreshRemarkEvent.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                // The image list is replaced by the bean's list, so the remark screen's list and
                // this screen share one object from here on.
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
        }));
        // A salesperson picked by hand is shown in black, unlike the red used by setCusData when
        // it comes from the customer's default salesperson.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(saleMemberListDTO -> {
            if (saleMemberListDTO.getFrom_view() == 7) {
                hasChange = true;
                saleTxt.setText(saleMemberListDTO.getCustomerName());
                mCurrentSale = saleMemberListDTO;
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClearDataEvent.class).subscribe(clearDataEvent -> {
            // equals is called on the event's id, so only the screen whose orderId matches resets.
            if (clearDataEvent.getOrderId().equals(orderId)) {
                clearData();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(extraEvent -> {
            if (extraEvent.getFrom_view() == 7) {
                hasChange = true;
                mExtraEvent = extraEvent;
                // The extra is shown with two decimals and, when it has a name, that name in
                // parentheses.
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
            if (discountEvent.getFrom_view() == 7) {
                hasChange = true;
                if (StringUtil.isNotEmpty(discountEvent.getDiscountAmount())) {
                    mTvDiscountPrice.setVisibility(View.VISIBLE);
                    // The amount string is parsed with Double.valueOf. An empty amount clears the
                    // discount instead.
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
        // 选择客户
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 7) {
                hasChange = true;
                // showList goes off before setText, so the debounced name watcher does not start a
                // search for the name that was just filled in.
                showList = false;
                mCurrentCustomerItem = customerItem;
                mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
                mEdtClientName.clearFocus();
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // setCusData applies category, balance and delivery rules and can offer a price
                // refresh.
                setCusData(mCurrentCustomerItem);
            }
        }));
        // 编辑已选商品
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(goodsEditorEvent -> {
            if (goodsEditorEvent.getFrom_view() == 7) {
                // The editor screen's map replaces mSelectGoods as a whole, and the list is then
                // rebuilt from it.
                mSelectGoods = goodsEditorEvent.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            } else if (goodsEditorEvent.getFrom_view() != 7) {
            }
        }));
        //扫描获取商品的回调
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(captureEvent -> {
            if (captureEvent.getFrom_view() == 7) {
                // Both calls look up the scanned code under the current category; they differ only
                // in passing the customer id or an empty one.
                if (mCurrentCustomerItem != null) {
                    mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).setCsrCustomerId(mCurrentCustomerItem == null ? "" : mCurrentCustomerItem.getCsrCustomerId()), true);
                } else {
                    mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(captureEvent.getQrcode()).setCsrCustomerId(""), true);

                }
            } else if (captureEvent.getFrom_view() == 60) {
                // Tag 60 is the tag goToCaptureByPay gives the scanner. The scanned code is put on
                // the request saveData built, which is then modified or added depending on
                // mFromDetail. An empty code only shows a failure message.
                if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                    mAddCustomerSaleOrderDTO.setQ6AuthCode(captureEvent.getQrcode());
                    if (mFromDetail) {
                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                    } else {
                        mIAddSaleOrderPresenter.addSaleOrder(mAddCustomerSaleOrderDTO);
                    }
                } else {
                    ToastUtils.showShort("扫码失败，请重新尝试");
                }

            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(fastBlueSuccessEvent -> {
            // Content received over the fast Bluetooth link is looked up like a scanned code, with
            // false as the last argument where the camera scan passes true.
            if (fastBlueSuccessEvent.getFromView() == Constant.FASTBLUE_TQHD) {
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setCategoryId(mCateId).setScanCode(fastBlueSuccessEvent.getContent()).setCsrCustomerId(mCurrentCustomerItem == null ? "" : mCurrentCustomerItem.getCsrCustomerId()), false);
            }
        }));
        // 蓝牙打开后检查打印
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(blueOpenEvent -> {
            // Printing is tried again with the stored JSON once Bluetooth reports it is open for
            // this screen's tag.
            if (blueOpenEvent.getFrom() == 7) {
                blueTools.check(msgJson);
            }
        }));
        // 未付款
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(new Consumer<NoPayEvent>() {
            @Override
            public void accept(NoPayEvent noPayEvent) throws Exception {
                // Only acts while nothing has been paid: all three pay buttons are unchecked and
                // the payment rows cleared.
                if (noPayEvent.getFrom_view() == 7 || noPayEvent.getFrom_view() == 20) {
                    if (mCurrentShopPay == null) {
                        mRbWf.setChecked(false);
                        mRbYf.setChecked(false);
                        mRbHuiju.setChecked(false);
                        getNOPay();

                    }
                }
            }
        }));
        // 小票机 设置改变
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(printSetChangeEvent -> setPrintData()));
        mMainSubscription.add(AppHolder.getEventBus().ofType(BackFromBean.class).subscribe(mBackFromBean -> {
            // Tag 33 is the tag jumpToBackOweFragment puts on the data it sends to the owed-goods
            // list. The lambda parameter has the same name as the field, so this. is needed to
            // store it.
            if (mBackFromBean.getFromView() == 33) {
                this.mBackFromBean = mBackFromBean;
                OrderIdForm orderIdForm = new OrderIdForm();
                // Both branches reload the owed goods. A new order also takes its order id from
                // the returned data, while editing keeps the original id.
                if (mIsEditor) {
                    getReturnBySelect();
                } else {
                    orderId = this.mBackFromBean.getOrderId();
                    getReturnBySelect();
                }
            }
        }));
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                // Only the delete icon acts, and the image is removed from the same list the
                // adapter shows.
                if (i == R.id.iv_del) {
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });
        // 客户列表点击、长按事件
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a suggestion fills the name and phone, applies the customer and closes
                // the list.
                hasChange = true;
                CustomerItem customerItem = (CustomerItem) mCustomeAdapter.getData().get(position);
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
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Leaving the name field settles the customer. Typed text with no customer becomes a new
        // customer with a 0.00 balance and debt type, with a message that it will be saved with
        // the order. An empty name keeps or creates an item but blanks its id, balance and name.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showList = hasFocus;
                if (!hasFocus) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
                        mCurrentCustomerItem = new CustomerItem();
                        mCurrentCustomerItem.setAccountBalance("0.00");
                        mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    } else {
                        if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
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
            }
        });
        // RxTextView emits the current text when subscribed, so skip(1) ignores that first value.
        // debounce waits for 250 ms of quiet on a background scheduler, which is why observeOn
        // moves back to the main thread before views are touched.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName).skip(1)
                .debounce(250, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // An emptied name forgets the customer, its category and the prior-debt
                        // row.
                        if (StringUtil.isEmpty(charSequence)) {
                            mCurrentCustomerItem = null;
                            mCateId = "";
                            mTvCsrCate.setText("");

                            mLlOwe.setVisibility(View.GONE);
                        }
                        // Searches only while the user is typing in the field: page 1, 10 rows,
                        // answered in onSuccess. mCurrentCustomerItem is cleared first, so a
                        // customer is set again only by picking one.
                        if (StringUtil.isNotEmpty(charSequence) && showList) {
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(charSequence.toString(), 1, 10);
                        } else {
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                }));
        // Personal settings are read only once they are loaded, and setPeiStatus then applies the
        // prepare and delivery defaults.
        if (KuaiShouAppHolder.getsPeronSettingList() != null) {
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
            setPeiStatus();
        }
        // Runs after all views and subscriptions exist, because its loaders write to those views
        // and call clearData, which runs setPeiStatus again.
        initData();
        // Checking prepared needs the outbound-prepare permission. Without it the check is undone;
        // with it, not prepared is unchecked.
        rbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 检查权限
                    if (!Tools.checkPermission("允许出库配货")) {
                        rbSelect.setChecked(false);
                    } else {
                        rbUnselect.setChecked(false);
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

        // Touching outside the name field ends editing, so its focus listener settles the
        // customer. Returning isChange swallows the touch while a price prompt is open.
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
        xFindViewById(R.id.fl_title1).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mEdtClientName.isFocused()) {
                    mEdtClientName.clearFocus();
                }
                return isChange;
            }
        });
        // Touching the suggestion panel settles the typed customer through chooseCus. Returning
        // false lets the touch go on to the list items.
        mCusView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                chooseCus();
                return false;
            }
        });

        // The shop's default payment method is fetched once. The paid button uses it to prefill a
        // single payment row.
        mIAddSaleOrderPresenter.getDefaultPay();
    }

    private void initKeyBoard() {
        keyboardToggleListener = new KeyboardUtils.SoftKeyboardToggleListener() {
            @Override
            public void onToggleSoftKeyboard(boolean isVisible) {
                View view = getActivity().getWindow().getDecorView().findFocus();
                if (view != null) {
                    mNstOrder.smoothScrollTo(0, view.getTop());
                }

            }
        };
        KeyboardUtils.addKeyboardToggleListener(getActivity(), keyboardToggleListener);
    }


    /**
     * Opens the extra-amount screen over this one and passes the current extra so it can be
     * edited. The answer comes back as an ExtraEvent tagged 7.
     */
    private void goToExtra() {
        Fragment mVolumeFragment = new ExtraFragment();
        Bundle bundle = new Bundle();
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putInt("from_view", 7);
        mVolumeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mVolumeFragment, mVolumeFragment.getClass().getSimpleName());
        transaction.show(mVolumeFragment);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Opens the discount screen with the sale subtotal and sold piece count, not the net total.
     */
    private void goToDiscount() {
        Fragment mVolumeFragment = new DiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 7);
        bundle.putDouble("comm_data_2", mSalePrice);
        bundle.putInt("order_num", mSaleNum);
        mVolumeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mVolumeFragment, mVolumeFragment.getClass().getSimpleName());
        transaction.show(mVolumeFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Opens the payment screen with the net total, the current payments to edit, and the
     * customer's balance and type. A new customer counts as debt type with 0.00. The tag is 20 for
     * refunds and 7 otherwise, and both are accepted on return.
     */
    private void goToPay() {
        Fragment mVolumeFragment = new SelectPaymentFragment();
        Bundle bundle = new Bundle();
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

        mVolumeFragment.setArguments(bundle);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, mVolumeFragment, mVolumeFragment.getClass().getSimpleName());
        transaction.show(mVolumeFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Prepare default: empty or "3" leaves both unchecked, "2" checks prepared only with the
     * outbound-prepare permission, and "1" checks not prepared. The delivery default is applied
     * only while no delivery is chosen: "1" to "3" give send types 1 to 3 with their labels, and
     * anything else gives 0 and blank.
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
     * Picks the entry mode from the arguments. from_order_owe starts a new return from owed goods.
     * Otherwise the screen edits an existing return, shows a hung order, or starts from the detail
     * JSON in back_owe_data.
     */
    private void initData() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            if (arguments.getSerializable("from_order_owe") != null) {
                tvTitle.setText("退欠货开单");
                llCgMenu.setVisibility(View.GONE);
                tvDelete.setVisibility(View.GONE);
                mBackFromBean = (BackFromBean) arguments.getSerializable("from_order_owe");
                orderId = mBackFromBean.getOrderId();
                new OrderIdForm().setOrderId(orderId);
                // The pre-order id is kept only when non-empty, so mPreOrderId stays null
                // otherwise.
                if (StringUtil.isNotEmpty(mBackFromBean.getPreOrderId())) {
                    mPreOrderId = mBackFromBean.getPreOrderId();
                }
                // Fills the screen straight from the passed bean, without a network call.
                getReturnSuccess(mBackFromBean);
            } else {
                mIsEditor = arguments.getBoolean("is_editor", false);
                OrderIdForm orderIdForm = (OrderIdForm) arguments.getSerializable("comm_data");
                mFromSalesDetailFragment = arguments.getBoolean("comm_data_2", false);
                mFromDetail = false;
                // The detail JSON supplies the parent id, and without it the passed order id is
                // used. This local hides the detailDTO field, which getDetailSuccess sets later.
                SaleOrderDetailDTO detailDTO = JsonUtil.fromJson(arguments.getString("back_owe_data", ""),
                        SaleOrderDetailDTO.class);
                if (detailDTO != null) {
                    orderId = detailDTO.getParentId();
                } else if (orderIdForm != null) {
                    orderId = orderIdForm.getOrderId();
                }

                // Editing locks the customer, hides draft, hang, category and prepare controls,
                // widens the confirm button to 150dp and loads the order from the server. The
                // answer arrives in getDetailSuccess.
                if (mIsEditor) {
                    tvTitle.setText("修改退欠单");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    mRlGd.setVisibility(View.GONE);
                    mRlCg.setVisibility(View.GONE);
                    mIvGoCate.setVisibility(View.GONE);
                    mTvChooseCus.setVisibility(View.GONE);
                    mEdtClientName.setFocusable(false);
                    mEdtClientName.setEnabled(false);
                    mLlPeiView.setVisibility(View.GONE);
                    mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                    mBackOrderAdapter.setFromEditorOrder(mIsEditor);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                    layoutParams.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150.0F);
                    mTvConfirmTxt.setText("确定修改");
                    mRlConfirm.setLayoutParams(layoutParams);
                    mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm, false);
                } else if (orderIdForm != null && "2".equals(orderIdForm.getType())) {
                    tvTitle.setText("销售单（挂单）");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setText("退欠货开单");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    getDetailSuccess(detailDTO);
                }
            }
        }
    }

    /**
     * 设置客户数据
     */
    private void setCusData(CustomerItem item) {

        // Called whenever the customer changes. mLastCus holds the previous category, id and fixed
        // price, and comparing against it sets mShowTips. It is updated before the price prompt
        // runs, and the first call starts from an empty item.
        if (mLastCus == null) {
            mLastCus = new CustomerItem();
        }
        // With defaultCustomerSaler set to "1" and a customer that carries a salesperson id, that
        // salesperson is shown in red and copied into mCurrentSale. Otherwise the logged-in user
        // is restored in black.
        if ("1".equals(mDefaultcustomersaler) && item != null && StringUtil.isNotEmpty(item.getCustomerId())) {
            saleTxt.setText(item.getCustomerName());
            saleTxt.setTextColor(getActivity().getResources().getColor(R.color.red));
            if (mCurrentSale != null) {
                mCurrentSale.setCustomerId(item.getCustomerId());
                mCurrentSale.setCustomerName(item.getCustomerName());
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

        /**
         * 条件1.类别发生了变化
         * 条件2.固定价发生了变化
         * 满足条件设置 showTips
         */
        mShowTips = false;
        //先判断改类型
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

        // Checked only when the category did not change: a changed fixed-price value also calls
        // for a refresh.
        if (!mShowTips) {
            if (mLastCus.getFixedPrice() == item.getFixedPrice()) {
                mShowTips = false;
            } else {
                mShowTips = true;
            }
        }
        if (!mShowTips) {
            // With lastPrice set to "1", prices follow the customer, so a change of customer id
            // also prompts. Going from no id to id A, or from A to B, sets the flag; two empty ids
            // do not.
            String lastPrice = Tools.getSysSetting("lastPrice");
            if (StringUtil.isNotEmpty(lastPrice) && "1".equals(lastPrice)) {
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


        // Recorded after the comparison, so the next call compares against this customer.
        mLastCus.setCategoryId(item.getCategoryId());
        mLastCus.setCsrCustomerId(item.getCsrCustomerId());
        mLastCus.setFixedPrice(item.getFixedPrice());

        // A customer with a category sets mCateId. For a saved customer the clear icon is hidden,
        // so the category cannot be dropped by hand.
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


        // Balance type 2 is shown as prior balance in orange; any other type is shown as prior
        // debt in red.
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


        // The debt row appears only for a positive balance. The balance is parsed with
        // Double.valueOf for that test and with StringUtil.doubleValueOf for display.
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

        //客户变化，地址清空。
        if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && (mCurrentCustomerItem != null)) {
            if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
                // The chosen address is dropped when it belongs to someone else: the customer has
                // an id that differs from the event's, or the event has an id that differs from
                // the customer's.
                if ((StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId()) && !(mCurrentCustomerItem.getCsrCustomerId().equals(mDeliveryEvent.getCsrId()))) || (StringUtil.isNotEmpty(mDeliveryEvent.getCsrId()) && !(mDeliveryEvent.getCsrId().equals(mCurrentCustomerItem.getCsrCustomerId())))) {
                    deliveryTxt.setText("");
                    mDeliveryEvent.setSendAddressBean(null);
                }
            }
        }


        // Offers a price refresh when mShowTips is set and sale goods are selected.
        changeGoodsPrice();


        //更新统计
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0 ? true : false);
            mOrderPaymentAdapter.notifyDataSetChanged();

        }


        // Rebuilds the payment footers with the new customer's balance.
        getUnPay();
    }

    /**
     * Asks whether to refresh prices after a customer change. While the dialog is open isChange is
     * true; both answers clear it, and only the refresh answer calls refreshPrice.
     */
    private void changeGoodsPrice() {
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(
                    getActivity(),
                    "提示",
                    "客户重新做了选择，是否需要重新刷新明细价格等信息？",
                    0,
                    "保留当前",
                    "刷新价格",
                    false,
                    new DialogUtil.OnClickListener() {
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
     * Requests new prices for every sold clothing id for the current customer and category. A
     * customer without an id sends an empty id, and an empty category is left out. The results
     * arrive in refreshCsrSuccess.
     */
    private void refreshPrice() {
        List<String> list = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            list.addAll(mSelectGoods.keySet());
        }

        FreshenForm mFreshenForm = new FreshenForm();
        mFreshenForm.setClothingIdList(list);

        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
            mFreshenForm.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
        } else {
            mFreshenForm.setCsrCustomerId("");
        }

        if (StringUtil.isNotEmpty(mCateId)) {
            mFreshenForm.setCategoryId(mCateId);
        }

        mIAddSaleOrderPresenter.refreshCsrPrice(mFreshenForm);
    }


    /**
     * Flattens mSelectGoodsOwe into one row per returned clothing, and each row keeps its source
     * order id. The first row of each order carries that order's date so the adapter can head the
     * group with it.
     */
    private List<SelectGoodItem> convertBack(Map<String, Map<String, SaleOrderClothingDTO>> mAllSelectGoodItemList) {
        List<SelectGoodItem> selectList = new ArrayList<>();
        for (Map.Entry<String, Map<String, SaleOrderClothingDTO>> mapEntry : mAllSelectGoodItemList.entrySet()) {
            Map<String, SaleOrderClothingDTO> mSelectGoods = mapEntry.getValue();
            // index starts again for each order. With order A holding two items and order B one,
            // the first item of A and the only item of B get the date.
            int index = 0;
            for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
                String key = entry.getKey();
                SaleOrderClothingDTO goodsItem = entry.getValue();
                SelectGoodItem selectItem = SelectGoodItem.create()
                        .setClothingNo(goodsItem.getClothingNo())
                        .setId(goodsItem.getClothingId())
                        .setName(goodsItem.getClothingName())
                        .setPicUrl(goodsItem.getImageUrl())
                        .setOpen(mTvGoodsArrow.isSelected())
                        .setReplenishStatus(goodsItem.getReplenishStatus());
                selectItem.setSelectPackNum(goodsItem.getSelectPackNum());
                selectItem.setOrderId(mapEntry.getKey());
                if (index == 0) {
                    selectItem.setShowDate(true);
                    selectItem.setOrderDate(goodsItem.getOrderDate());
                    index++;
                }
                // The original price is kept, and orgPrice is set only when the current price
                // differs from it, so equal prices show no change.
                if (StringUtil.isNotEmpty(goodsItem.getOldPrice())) {
                    selectItem.setOldPrice(goodsItem.getOldPrice());

                    if (goodsItem.getPrice() == null) {
                        selectItem.setOrgPrice(null);
                    } else {
                        double pricedouble = goodsItem.getPrice();
                        double oldPriceDouble = StringUtil.doubleValueOf(goodsItem.getOldPrice());
                        if (pricedouble == oldPriceDouble) {
                            selectItem.setOrgPrice(null);
                        } else {
                            selectItem.setOrgPrice(pricedouble);
                        }
                    }
                }
                List<Sku> skuList = new ArrayList<>();
                double allPrice = 0;
                // This local allPrice hides the field and sums only this item.
                for (SaleOrderClothingInfoDTO item : goodsItem.getClothingInfoDTOS()) {
                    // Colors with nothing selected are skipped. setSelect(false) clears the
                    // selection flag on every color either way.
                    if (item.getSelectNum() != 0) {
                        item.setSelect(false);
                        for (ClothingChooseSizeDTO size : item.getSizeList()) {
                            if (size.getSelectNum() != 0) {
                                selectItem.setNum(size.getSelectNum() + selectItem.getNum());
                                Sku sku = Sku.create()
                                        .setSkuId(size.getSkuId())
                                        .setColorId(item.getColorId())
                                        .setColorName(item.getColorName())
                                        .setCount(size.getSelectNum())
                                        .setPrice(goodsItem.getPrice() == null ? 0 : goodsItem.getPrice())
                                        .setSizeId(size.getSizeId())
                                        .setSizeName(size.getSizeName());

                                // A size-level price overrides the item price. For example, an
                                // item price of 50 with a size price of "45" and a count of 2 adds
                                // 90, not 100.
                                if (StringUtil.isNotEmpty(size.getOther_price())) {
                                    sku.setOther_price(size.getOther_price());
                                    allPrice += StringUtil.doubleValueOf(size.getOther_price()) * sku.getCount();
                                } else {
                                    allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                                }

                                // The owed quantity goes with each sku, and editing also carries
                                // the outbound and already-returned quantities.
                                sku.setOweQty(size.getOweQty());
                                if (mIsEditor) {
                                    sku.setOutQty(size.getOutQty());
                                    sku.setParentReturnQty(size.getParentReturnQty());
                                }
                                sku.setSelectPackNum(goodsItem.getSelectPackNum());
                                skuList.add(sku);
                            }
                        }
                    } else {
                        item.setSelect(false);
                    }

                }

                // Items with no selected sku are left out of the list, but unlike convert they
                // stay in the map.
                if (skuList.size() > 0) {
                    selectItem.setSkuList(skuList);
                    selectItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                    selectList.add(selectItem);
                }
            }
        }
        return selectList;
    }


    /**
     * Same flattening for sale goods: one row per clothing, in map order, with the sum of its skus
     * as its price. Entries left with no selected sku are also removed from the map passed in.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> mSelectGoods) {
        List<SelectGoodItem> selectList = new ArrayList<>();
        // Keys are collected and removed after the loop, because removing from a LinkedHashMap
        // while iterating its entry set throws ConcurrentModificationException.
        List<String> clearKey = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO goodsItem = entry.getValue();
            SelectGoodItem selectItem = SelectGoodItem.create()
                    .setClothingNo(goodsItem.getClothingNo())
                    .setId(goodsItem.getClothingId())
                    .setName(goodsItem.getClothingName())
                    .setPicUrl(goodsItem.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(goodsItem.getReplenishStatus());
            selectItem.setSelectPackNum(goodsItem.getSelectPackNum());

            if (StringUtil.isNotEmpty(goodsItem.getOldPrice())) {
                selectItem.setOldPrice(goodsItem.getOldPrice());
                if (goodsItem.getPrice() == null) {
                    selectItem.setOrgPrice(null);
                } else {
                    double pricedouble = goodsItem.getPrice();
                    double oldPriceDouble = StringUtil.doubleValueOf(goodsItem.getOldPrice());
                    if (pricedouble == oldPriceDouble) {
                        selectItem.setOrgPrice(null);
                    } else {
                        selectItem.setOrgPrice(pricedouble);
                    }
                }
            }

            List<Sku> skuList = new ArrayList<>();
            double allPrice = 0;
            for (SaleOrderClothingInfoDTO item : goodsItem.getClothingInfoDTOS()) {
                if (item.getSelectNum() != 0) {
                    item.setSelect(false);
                    for (ClothingChooseSizeDTO size : item.getSizeList()) {
                        if (size.getSelectNum() != 0) {
                            selectItem.setNum(size.getSelectNum() + selectItem.getNum());
                            Sku sku = Sku.create()
                                    .setSkuId(size.getSkuId())
                                    .setColorId(item.getColorId())
                                    .setColorName(item.getColorName())
                                    .setCount(size.getSelectNum())
                                    .setPrice(goodsItem.getPrice() == null ? 0 : goodsItem.getPrice())
                                    .setSizeId(size.getSizeId())
                                    .setSizeName(size.getSizeName());

                            if (StringUtil.isNotEmpty(size.getOther_price())) {
                                sku.setOther_price(size.getOther_price());
                                allPrice += StringUtil.doubleValueOf(size.getOther_price()) * sku.getCount();
                            } else {
                                allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }


                            sku.setOweQty(size.getOweQty());
                            if (mIsEditor) {
                                sku.setOutQty(size.getOutQty());
                                sku.setParentReturnQty(size.getParentReturnQty());
                            }
                            sku.setSelectPackNum(goodsItem.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    item.setSelect(false);
                }

            }

            if (skuList.size() > 0) {
                selectItem.setSkuList(skuList);
                selectItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectList.add(selectItem);
            } else {
                clearKey.add(selectItem.getId());
            }
        }
        for (String s : clearKey) {
            mSelectGoods.remove(s);
        }
        return selectList;
    }


    /**
     * Opens the size picker for one clothing over this screen. isUpdate sends tag 20 instead of 7,
     * so the answer does not reach the tag-7 single-goods handler in onViewCreated.
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO clothingInfoPageDTO, SaleOrderClothingDTO saleOrderClothingDTO, boolean isUpdate, boolean more_scan) {
        Fragment templateFragment = new SelectGoodsStyleFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable(SelectGoodsStyleFragment.GoodsItem, clothingInfoPageDTO);
        bundle1.putBoolean("from_more_scan", more_scan);
        // The order flag is true when editing or when goods came with the owed-goods data;
        // otherwise it follows mFromDetail.
        bundle1.putBoolean("from_order_detail", mFromSaleData || mIsEditor ? true : mFromDetail);
        bundle1.putBoolean("order_editor", mIsEditor);
        // Pre-order goods get the pack button, unless the picker is updating an existing
        // selection.
        if (StringUtil.isNotEmpty(mPreOrderId) && (mPreSelectClothingList != null && mPreSelectClothingList.contains(clothingInfoPageDTO.getClothingId()))) {
            if (!isUpdate) {
                bundle1.putBoolean("btn_pack", true);
            }
        }
        bundle1.putInt("from_view", isUpdate ? 20 : 7);
        if (saleOrderClothingDTO != null) {
            bundle1.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, saleOrderClothingDTO);
        }
        if (mCurrentCustomerItem != null) {
            bundle1.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle1.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle1.putString("csr_id", "");
            bundle1.putString("csr_name", "");
        }
        // The customer category lets the picker show category prices; it is left out when empty.
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle1.putString("csr_cateid", mCateId);
        }

        bundle1.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));

        templateFragment.setArguments(bundle1);
        FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
        transaction1.add(R.id.order_new_order_frame1, templateFragment, templateFragment.getClass().getSimpleName());
        transaction1.show(templateFragment);
        transaction1.commitAllowingStateLoss();
    }


    /**
     * Tells other screens to refresh, then posts a named MineItemTest so the main screen opens the
     * sale detail for the new id, and leaves this screen.
     */
    public void jumpToDetailFragment(String order_oweIds) {
        AppHolder.getEventBus().onNext(new RefreshOrderDetailEvent());
        //然后跳转销售详情页
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", order_oweIds);
        bundle.putInt("from_view", 7);
        bundle.putBoolean("user_different_interface", true);
        // Payment checking is requested only for new orders that used online payment.
        bundle.putBoolean("check_pay", !mIsEditor && mIsHuiju);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("销售详情");
        AppHolder.getEventBus().onNext(item);
        onBackPressed();
    }


    /**
     * Opens the owed-goods list with the customer, the sale goods, the current return rows and the
     * order id, serialized as JSON. Tag 33 is what the BackFromBean handler in onViewCreated waits
     * for on the way back.
     */
    private void jumpToBackOweFragment() {
        //跳转到退欠货列表
        Bundle bundle = new Bundle();
        BackDataBean backDataBean = new BackDataBean();
        backDataBean.setFromView(33);
        backDataBean.setCustomerItem(mCurrentCustomerItem);
        // Sale goods and return rows are sent only when present, so the list screen gets nulls for
        // empty selections.
        if (mSelectGoodItemList.size() > 0) {
            backDataBean.setClothingDTOMap(mSelectGoods);
        }
        if (mSelectGoodItemListBack.size() > 0) {
            backDataBean.setSelectGoodItemListBack(mSelectGoodItemListBack);
        }
        if (mIsEditor) {
            backDataBean.setEditor(true);
        }
        backDataBean.setSelectId(orderId);
        backDataBean.setOrderId(orderId);
        bundle.putString("comm_data", JsonUtil.toJson(backDataBean));
        MineItemTest item = new MineItemTest();
        item.setName("退欠货列表");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }


    /**
     * Opens the goods picker. A new pick passes the current selection and the pre-order ids, while
     * an edit (tag 20) passes neither. Customer, category and flags go along so the prices shown
     * match this order.
     */
    private void JumpToSelectGoods(String type, boolean isEdit) {
        SelectGoodsFragment fragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        if (StringUtil.isNotEmpty(mPreOrderId) && mPreSelectClothingList != null) {
            if (!isEdit) {
                bundle.putBoolean("btn_pack", true);
                bundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
            }
        }
        if (!isEdit) {
            if (mSelectGoods.size() > 0) {
                // 传参
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoods);
                bundle.putSerializable("comm_data", orderSelectBean);
            }
        }
        if (StringUtil.isNotEmpty(type)) {
            bundle.putString("comm_data_2", type);
        }

        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", isEdit ? 20 : 7);
        bundle.putBoolean("from_order_detail", mFromSaleData || mIsEditor ? true : mFromDetail);

        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        bundle.putBoolean("order_editor", mIsEditor);
        fragment.setArguments(bundle);
        FragmentTransaction transaction1 = getChildFragmentManager().beginTransaction();
        transaction1.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction1.show(fragment);
        transaction1.commitAllowingStateLoss();
    }


    /**
     * Settles the customer when the suggestion panel is dismissed. A name equal to the first
     * suggestion selects it; otherwise a typed name becomes a new customer with a 0.00 balance.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        // 输入的名称与第一个候选客户相同时直接选中该客户
        if (mList != null && mList.size() > 0
                && mList.get(0).getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
            // Only the first suggestion is compared, so an exact match further down the list is
            // not picked.
            mCurrentCustomerItem = mList.get(0);
            setCusData(mCurrentCustomerItem);
            mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
        }
        mEdtClientName.clearFocus();
        // The new-customer message shows even when the name is empty, but an item is made only for
        // a non-empty name.
        if (mCurrentCustomerItem == null) {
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
    public void onClick(View view) {
        // Taps that Tools.isFastDoubleClick reports are dropped before any branch runs.
        if (Tools.isFastDoubleClick()) return;


        if (view.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (view.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("",false);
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
            // One toggle opens or folds the rows in both lists, and the button text names the next
            // action.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("全部折叠");
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    selectGoodItem.setOpen(true);
                }
                for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
                    selectGoodItem.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("全部展开");
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    selectGoodItem.setOpen(false);
                }
                for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
                    selectGoodItem.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mBackOrderAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.order_back_btn) {
            jumpToBackOweFragment();
        }else if (view.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (view.getId() == R.id.tv_set_discount) {
            // A discount needs sale goods and the cash discount permission.
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            if (!Tools.checkPermission("允许收银优惠抹零")) return;

            goToDiscount();
        } else if (view.getId() == R.id.tv_change_pay) {
            // When editing an order dated before today, the first tap warns that the payment will
            // not count toward today; later taps open the payment screen directly.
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
            // Same one-time warning on the paid button. Confirming opens the payment screen.
            // Cancelling goes back to unpaid if that was the earlier choice.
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
                // Without a default payment method the payment screen opens. With one, the screen
                // opens only when the customer's balance covers the total; otherwise the default
                // method is prefilled for the full amount.
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
                        // Refund: a debt customer whose debt is at least the refund goes to the
                        // payment screen. A refund of 80 against a debt of 100 opens it, while a
                        // debt of 50, or a credit customer, posts the default instead.
                        if (allPrice < 0) {
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() != 2) {
                                double balacn = Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                                LogUtil.e("==balacn", ""+balacn);
                                if (balacn < Math.abs(allPrice)) {
                                    showDefaultPay();
                                }else {
                                    goToPay();
                                }
                            }else {
                                showDefaultPay();
                            }
                        } else {
                            // Collect: a credit customer whose balance covers the total opens the
                            // payment screen. A total of 300 with a balance of 500 opens it, while
                            // a balance of 200, or a debt customer, posts the default instead.
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() == 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < allPrice) {
                                    showDefaultPay();
                                }else {
                                    goToPay();
                                }
                            }else {
                                showDefaultPay();
                            }
                        }
                    }else {
                        showDefaultPay();
                    }
                } else {
                    goToPay();
                }

            }

        } else if (view.getId() == R.id.ll_csr_cate || view.getId() == R.id.tv_csr_cate) {
            // Choosing a category needs a name and is allowed only for customers not yet saved.
            // The presenter answers with getCusTypeSuccess.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
            }else {
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    ToastUtils.showShort("只有新客户可以选择等级哦~");
                }else {
                    mIAddSaleOrderPresenter.getCustomerType();
                }

            }
        } else if (view.getId() == R.id.iv_cg_copy) {

            // Each copy choice sits behind its own permission. It reposts the loaded detail with
            // event type 1 or 2 after a NewOrderBean, switches the main screen and leaves without
            // a prompt.
            if (copyOrderPopWindow == null) {
                copyOrderPopWindow = new CopyOrderPopWindow(getActivity(), new CopyOrderPopWindow.CopyItemClickListener() {

                    @Override
                    public void onItemClick(int select) {
                        switch (select) {
                            case 1:
                                if (!Tools.checkPermission("允许开销售单")) return;
                                NewOrderBean eventa = new NewOrderBean();
                                eventa.setType("0");
                                detailDTO.setEventType(1);
                                detailDTO.setFromCg(true);
                                AppHolder.getEventBus().onNext(eventa);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                hasChange = false;
                                onBackPressed();

                                break;

                            case 2:
                                if (!Tools.checkPermission("允许开退单")) return;
                                NewOrderBean newOrderBean = new NewOrderBean();
                                newOrderBean.setType("1");
                                AppHolder.getEventBus().onNext(newOrderBean);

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
        } else if (view.getId() == R.id.iv_cg_menu) {

            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int select) {
                        switch (select) {
                            case 0:
                                // Share type empty or "2" shares a picture of the order; any other
                                // value asks the server for a share link, which arrives in
                                // getShareSuccess.
                                String type = Tools.getPersonSetting("defaultShareType");
                                if (StringUtil.isEmpty(type) || "2".equals(type)) {
                                    setShareData();
                                } else {
                                    mIAddSaleOrderPresenter.getShareUrl(OrderIdBean.create().setOrderId(orderId).setShotDbName(KuaiShouAppHolder.getShowDbName()));
                                }
                                break;
                            case 1:
                                // Printing first asks for location and Bluetooth permissions.
                                initPermission();
                                break;
                            case 2:
                                goToBlueSearch(msgJson);
                                break;
                            case 3:
                                // Deleting asks first, and success comes back in deleteSuccess.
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
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }else {
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        } else if (view.getId() == R.id.tv_delete) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setOrderId(orderId));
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
        } else if (view.getId() == R.id.order_select_delivery_method1) {
            // Opens the delivery screen with the current choice tagged with the current customer's
            // id, plus that customer's default send flag.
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
            }
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        } else if (view.getId() == R.id.order_select_saler1) {
            Fragment fragment = new SelectSalerFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        } else if (view.getId() == R.id.order_select_date1) {
            // A future date is refused and the picker stays open. A valid date becomes
            // mCreateDate, which tells the editing save that the date was changed.
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                        //已经过了 今天
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mCreateDate = dateTxt.getText().toString();
                        // Recording today under order_date stops data from asking about the date
                        // again today.
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }

                }
            });
        } else if (view.getId() == R.id.order_select_pic1) {
            // At most 9 images in total. Only the free slots are offered, e.g. 4 existing images
            // leaves 5. REQUEST_SELECT_IMAGES_CODE2 is the request code for the result.
            Tools.initImagePicker(getActivity(), 9-mImgBeanList.size(), REQUEST_SELECT_IMAGES_CODE2);
        } else if (view.getId() == R.id.tv_choose_cus) {
            toCustomerFragment();
        }else if (view.getId() == R.id.rl_confirm ||
                view.getId() == R.id.rl_caogao ||
                view.getId() == R.id.rl_guadan ) {
            // Confirm, draft and hang share one validation path, and the view id picks the order
            // status.
            data(view.getId());
        }
    }

    // Posts the shop's default payment method with the order total to the payment screen
    private void showDefaultPay() {
        // The total keeps its sign on the wrapper, while the single payment row gets its absolute
        // value; every branch below ends with that absolute value.
        ShopPayShopNameDTO shopPayShopNameDTO = new ShopPayShopNameDTO();
        shopPayShopNameDTO.setMoney(allPrice);
        List<SaleOrderShopPayDTO> list = new ArrayList<>();
        SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
        saleOrderShopPayDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        saleOrderShopPayDTO.setPayName(mShopPayDefaultListDTO.getPayName());
        if (mCurrentCustomerItem != null) {
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
                Double.valueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue();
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
        list.add(saleOrderShopPayDTO);
        shopPayShopNameDTO.setSaleOrderShopPayDTOS(list);
        // Posting with tag 7 feeds the payment handler in onViewCreated exactly like an answer
        // from the payment screen.
        shopPayShopNameDTO.setFrom_view(7);
        AppHolder.getEventBus().onNext(shopPayShopNameDTO);
    }


    /**
     * Runs the checks in order and stops at the first failure: sale permission, cash discount
     * permission, per-piece discount allowance, derate allowance, unit price limit, order date,
     * then the rules for the pressed button. Only after all of them does comfirmData save.
     */
    private void data(int t_id) {
        //判断销售单的页面权限
        if(!Tools.checkPermission("允许开销售单")){
            return;
        }
        //判断收银的付款按钮，优惠抹零权限
        if(mCurrentShopPay!=null&&mCurrentShopPay.getMljr()>0&&allPrice>=0) {
            //如果他的优惠的金额大于0，而且没有收银优惠抹零的权限
            if(!Tools.checkPermissionNoTips("允许收银优惠抹零")){
                ToastUtils.showShort("您没有设置优惠金额的权限，请修改");
                return;
            }
        }
        //按件数计算的优惠额度
        double mljr=0.0;//优惠额度
        // The allowance is the permission value per piece times the sold pieces. A value of 2 with
        // 15 sold pieces allows 30.
        String mljr_string="";
        List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> childList= KuaiShouAppHolder.getsChildPermissionlist();
        // Stops at the first entry with this name that has a value.
        for(PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childrenBean: childList){
            if(childrenBean.getPermissionName().equals("允许收银优惠金额在[件数]元以内")){//获取优惠金额的额度
                if(StringUtil.isNotEmpty(childrenBean.getStringValue())) {
                    mljr = Double.valueOf(childrenBean.getStringValue()) * mSaleNum;//  这张单子单个件数减免金额的总额度
                    mljr_string = Tools.get2Number(Double.valueOf(childrenBean.getStringValue()));//每件减免金额
                    break;
                }
            }
        }
        //填写个优惠金额超过每张单子件数*件数减免金额
        if(mRbYf.isChecked()&&mCurrentShopPay!=null&&KuaiShouAppHolder.getAccountType()!=1&&allPrice>=0) {
            // With paid checked on a collecting order, an allowance that works out to 0, for
            // example with no sold pieces, forbids any discount. Account type 1 skips these
            // checks.
            if(StringUtil.isNotEmpty(mljr_string)&&mljr==0){
                ToastUtils.showShort("您不能添加优惠金额哦");
                return;
            }
            if(mljr>0) {
                if (mCurrentShopPay.getMljr() > mljr) {
                    ToastUtils.showLong("您填写的优惠金额超出权限范围，本单你仅可以修改" + mljr_string + "*" + mSaleNum + "=" + mljr + "元以内的优惠金额！");
                    return;
                }
            }
        }
        //判断减免金额不能大于每张单子的减免金额，超额就不能提交
        if(KuaiShouAppHolder.getAccountType()!=1&&StringUtil.isNotEmpty(mljr_string)) {
            // The derate amount must fit the same allowance. With an allowance set, any non-zero
            // discount above it, or any discount when it is 0, is refused.
            if(mDiscountPrice!=0) {
                if(mljr==0){
                    ToastUtils.showLong("减免金额超过您当前的优惠权限，请修改！");
                    return;
                }else if(mDiscountPrice!=0&&mDiscountPrice > mljr) {
                    ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置" + Tools.get2Number(Double.valueOf(mljr_string)) + "*" + mSaleNum + "=" + mljr + "元以内的减免金额！");
                    return;
                }
            }
        }
        //改单价的幅度不允许超过权限设置的限额
        StringBuilder builder;
        // Lowering a price too far is refused. With a limit of 10, an item whose original price is
        // 100 may go down to 90, so a price of 85 is named in the message. A raised price never
        // counts.
        if(mSelectGoodItemList.size()>0&&KuaiShouAppHolder.getAccountType()!=1){
            double mPifajiaLimit = 0;//限额金额
            String mPifajiaLimitString = "";//限额金额String
            for(PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childrenBean: KuaiShouAppHolder.getsChildPermissionlist()){
                if(childrenBean.getPermissionName().equals("允许开单改单价可以改元以内")){//获取改单价的限额
                    if(StringUtil.isNotEmpty(childrenBean.getStringValue())) {
                        mPifajiaLimit = Double.valueOf(childrenBean.getStringValue());
                        mPifajiaLimitString = childrenBean.getStringValue();
                        break;
                    }
                }
            }
            // The check runs only when a limit exists, and the offending item names are joined
            // with commas.
            if(StringUtil.isNotEmpty(mPifajiaLimitString)) {
                builder=new StringBuilder();
                for (SelectGoodItem item : mSelectGoodItemList) {//判断当前价格的时候，不能超过最高限额
                    if(StringUtil.isNotEmpty(item.getOldPrice())&&item.getOrgPrice()!=null) {
                        if(item.getOrgPrice()<(Double.valueOf(item.getOldPrice())-mPifajiaLimit)){
                            builder.append(item.getName());
                            builder.append(",");
                        }
                    }
                }
                if(StringUtil.isNotEmpty(builder.toString())){
                    builder.append("的价格超过你当前的价格权限");
                    builder.append("，请返回修改");
                    DialogUtil.getMessageDialog(getActivity(), "提示", builder.toString(), 0, "", "确定", true, new DialogUtil.OnClickListener() {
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

        // The date prompt shows at most once a day: it runs only when order_date is not today, and
        // it saves today before showing. If the order date differs, the user can switch to today,
        // and the save stops either way, so the button must be pressed again.
        String date=DateUtil.formatDate(new Date());
        if(!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date"))){
            if (!date.equals(dateTxt.getText().toString())) {

                SPUtil.saveString("order_date",date);
                DialogUtil.getMessageDialog(getActivity(), "提示", "此单据销售时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickCancel() {
                    }

                    @Override
                    public void onClickSure() {
                        dateTxt.setText(date);
                    }
                });
                return;
            }
        }
        /**点击草稿箱*/
        if (t_id == R.id.rl_caogao) {//保存草稿
            // A draft needs at least one sold or returned item. Without a name, the user chooses
            // to save anyway or to pick a customer.
            if (mSelectGoodItemList.size() == 0&&mSelectGoodItemListBack.size()==0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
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
            }else{
                comfirmData(t_id);
            }

        } else if(t_id == R.id.rl_guadan){
            // Hanging an order needs goods but no customer.
            if (mSelectGoodItemList.size() == 0&&mSelectGoodItemListBack.size()==0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            comfirmData(t_id);
        }else if(t_id==R.id.rl_confirm){
            /**点击保存的时候*/
            if (mSelectGoodItemList.size() == 0&&mSelectGoodItemListBack.size()==0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            // New orders with sale goods must state whether goods were prepared, and any order
            // with sale goods needs a delivery method.
            if (!mIsEditor && !rbSelect.isChecked() && !rbUnselect.isChecked()) {
                if (mSelectGoodItemList.size() != 0) {
                    ToastUtils.showLong("请选择是否已配货");
                    return;
                }
            }
            if (mSelectGoodItemList.size() != 0) {
                if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
                    ToastUtils.showShort("请选择送货方式");
                    return;
                }
            }

            // The discount cannot be larger than the sale subtotal.
            if(mDiscountPrice!=0&&mSalePrice<mDiscountPrice){
                ToastUtils.showLong("减免金额不能超过销售商品的总金额，请重新设置！");
                return;
            }
            // A pay choice is required when mustPay is empty or "1", and paid needs recorded
            // payments.
            if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && !mRbYf.isChecked() && !mRbWf.isChecked()  && !mRbHuiju.isChecked() ) {
                ToastUtils.showLong("请选择收银台");
                return;
            }
            if(mRbYf.isChecked()&&mCurrentShopPay==null){
                ToastUtils.showLong("请选择收款金额");
                return;
            }
            if(StringUtil.isEmpty(mEdtClientName.getText().toString())){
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
            }else{
                comfirmData(t_id);
            }
        }
    }
    private void comfirmData(int touchId){
        //点击按钮时，赋给全局属性
        this.touchId=touchId;
        saveData(touchId,null);
    }
    /**
     * Opens customer management in picking mode, and a picked customer comes back as a
     * CustomerItem tagged 7.
     */
    private void toCustomerFragment() {
        Fragment f = new CustomerManageFragment();
        Bundle data = new Bundle();
        data.putInt("comm_data", 1);
        data.putInt("from_view", 7);
        f.setArguments(data);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        fragmentTransaction.show(f);
        fragmentTransaction.commitAllowingStateLoss();
    }
    private void jumpToRemark() {
        Fragment f = new RemarkFragment();
        // A new RemarkBean carries the current text and mImgBeanList; the answer comes back as a
        // RefreshRemarkEvent tagged 7.
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(7);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);

        Bundle data = new Bundle();
        data.putSerializable("comm_data", mRemarkBean);
        f.setArguments(data);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        fragmentTransaction.show(f);
        fragmentTransaction.commitAllowingStateLoss();
    }

    //设置添加商品的VH
    private void setChooseGoodsVH() {
        // The choose-goods hint hides as soon as either list has a row.
        if (mSelectGoodItemList.size() > 0||mSelectGoodItemListBack.size()>0) {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        } else {
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears goods, images and payment but keeps the customer, date and delivery, then recomputes
     * so the totals drop to zero.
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
        mLlHuiju.setVisibility(View.GONE);
        mCurrentShopPay = null;
        if(mSelectGoodItemListBack!=null){
            mSelectGoodItemListBack.clear();
        }
        if(mSelectGoodsOwe!=null){
            mSelectGoodsOwe.clear();
        }
        if(mSelectGoodItemList!=null) {
            mSelectGoodItemList.clear();
        }
        if( mSelectGoods!=null){
            mSelectGoods.clear();
        }
        if(mImgBeanList!=null) {
            mImgBeanList.clear();
        }
        if(mImagePaths!=null) {
            mImagePaths.clear();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        updateAll();
    }

    /**
     * Resets to a blank new order: new order number, default labels, no customer, the logged-in
     * user as salesperson, and no payment, goods or images. It ends by clearing hasChange, so a
     * freshly reset screen leaves without a prompt.
     */
    private void clearData(){
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        setAppOrderNo();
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
        mLastCus=null;
        mExtraEvent=null;
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);
        mLlHuiju.setVisibility(View.GONE);
        mRemarkBean=null;
        isChange=false;
        mFromDetail=false;
        allPrice=0.0;
        mSaleNum=0;
        mCurrentCustomerItem=null;
        mCurrentSale=null;
        mCurrentShopPay=null;
        mDeliveryEvent=null;
        // Applies the prepare and delivery defaults again now that mDeliveryEvent is null.
        setPeiStatus();
        dateTxt.setText(DateUtil.formatDate(new Date(),"yyyy-MM-dd"));
        if (mSelectGoodItemList!=null)
        {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods!=null)
        {
            mSelectGoods.clear();
        }
        if (mSelectGoodItemListBack !=null)
        {
            mSelectGoodItemListBack.clear();
        }
        if (mSelectGoodsOwe !=null)
        {
            mSelectGoodsOwe.clear();
        }
        if (mImgBeanList!=null)
        {
            mImgBeanList.clear();
        }
        if (mImagePaths!=null)
        {
            mImagePaths.clear();
        }
        mSalePrice=0.0;
        mDiscountPrice=0.0;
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
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean()!=null)
        {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale=new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());

        }else{
            saleTxt.setText("");
        }
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter!=null)
        {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        hasChange=false;
    }

    /**
     * Turns the screen into an AddCustomerSaleOrderDTO and sends it. skipSku is null on a normal
     * save and 0 or 1 when orderFail resubmits after a phone conflict; it is passed on through
     * setNewName.
     */
    private void saveData(int type, Integer skipSku) {
        List<AddSaleOrderClothingDTO> saleClothingDtoList = new ArrayList<>();
        List<AddReturnDTO> returnQtyDTOList = new ArrayList<>();
        List<AddSaleOrderClothingDTO> returnQtyDTOList1 = new ArrayList<>();
        boolean isAllZero = false;
        List<SaleOrderPayDTO> payList = new ArrayList<>();

        // Sale lines are numbered from 1 across all items, in list order.
        int i = 1;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getCount() > 0) {
                    AddSaleOrderClothingDTO addSaleOrderClothingDTO = AddSaleOrderClothingDTO.create().setSkuIndex(i++).setClothingId(selectGoodItem.getId()).setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId()).setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice()).setClothingNo(selectGoodItem.getClothingNo());
                    // Pack skus send pieces as packs times pack size. For example, 3 packs of 6
                    // send qty 18 with packNum 6 and totalPack 3, while single pieces send only
                    // the count.
                    if (sku.getSelectPackNum() > 1) {
                        addSaleOrderClothingDTO.setQty(sku.getCount() * sku.getSelectPackNum()).setPackNum(sku.getSelectPackNum()).setTotalPack(sku.getCount());
                    } else {
                        addSaleOrderClothingDTO.setQty(sku.getCount());
                    }
                    if (null != selectGoodItem.getOrgPrice()) {
                        addSaleOrderClothingDTO.setOrgPrice(selectGoodItem.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
                        addSaleOrderClothingDTO.setOldPrice(selectGoodItem.getOldPrice());
                    }
                    // Set when any one line is priced 0 or less; a confirmation is then shown
                    // before sending.
                    if (addSaleOrderClothingDTO.getPrice() <= 0) {
                        isAllZero = true;
                    }

                    saleClothingDtoList.add(addSaleOrderClothingDTO);
                }
            }
        }


        if (mSelectGoodsOwe != null && mSelectGoodsOwe.size() > 0) {//订单退货
            // Rows are grouped by source order id in first-seen order, then keyed by clothing id
            // inside each order.
            Map<String, Map<String, SelectGoodItem>> selectGoodItemBack = new LinkedHashMap<>();
            for (SelectGoodItem item : mSelectGoodItemListBack) {
                if (selectGoodItemBack.containsKey(item.getOrderId())) {
                    selectGoodItemBack.get(item.getOrderId()).put(item.getId(), item);
                } else {
                    Map<String, SelectGoodItem> orderMap = new LinkedHashMap<>();
                    orderMap.put(item.getId(), item);
                    selectGoodItemBack.put(item.getOrderId(), orderMap);
                }
            }

            for (Map.Entry<String, Map<String, SelectGoodItem>> orderMap : selectGoodItemBack.entrySet()) {
                Map<String, SelectGoodItem> orderGood = orderMap.getValue();
                List<AddSaleOrderClothingDTO> addSaleOrderClothingDTOList = new ArrayList<>();
                // Return lines are numbered from 1 again within each order.
                int j = 1;
                for (SelectGoodItem selectGoodItem : orderGood.values()) {
                    List<Sku> skuList = selectGoodItem.getSkuList();
                    for (Sku sku : skuList) {
                        if (sku.getCount() > 0) {
                            AddSaleOrderClothingDTO addSaleOrderClothingDTO = AddSaleOrderClothingDTO.create().setSkuIndex(j++).setClothingId(selectGoodItem.getId()).setSkuId(sku.getSkuId())
                                    .setSizeId(sku.getSizeId()).setColorId(sku.getColorId())
                                    .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice()).setQty(sku.getCount()).setClothingNo(selectGoodItem.getClothingNo());
                            if (null != selectGoodItem.getOrgPrice()) {
                                addSaleOrderClothingDTO.setOrgPrice(selectGoodItem.getOrgPrice());
                            }
                            if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
                                addSaleOrderClothingDTO.setOldPrice(selectGoodItem.getOldPrice());
                            }
                            if (addSaleOrderClothingDTO.getPrice() <= 0) {
                                isAllZero = true;
                            }
                            addSaleOrderClothingDTOList.add(addSaleOrderClothingDTO);
                        }
                    }
                }
                // An order adds a return entry only when it has a line with a positive count.
                if (addSaleOrderClothingDTOList.size() > 0) {
                    AddReturnDTO addReturnDTO = new AddReturnDTO();
                    addReturnDTO.setParentId(orderMap.getKey());
                    addReturnDTO.setReturnQtyDTOList(addSaleOrderClothingDTOList);
                    returnQtyDTOList.add(addReturnDTO);
                }
            }
        } else {//客户退货
            int k = 1;
            for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
                List<Sku> skuList = selectGoodItem.getSkuList();
                for (Sku sku : skuList) {
                    if (sku.getCount() > 0) {
                        AddSaleOrderClothingDTO addSaleOrderClothingDTO = AddSaleOrderClothingDTO.create().setSkuIndex(k++).setClothingId(selectGoodItem.getId()).setSkuId(sku.getSkuId())
                                .setSizeId(sku.getSizeId()).setColorId(sku.getColorId())
                                .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()) : sku.getPrice()).setQty(sku.getCount()).setClothingNo(selectGoodItem.getClothingNo());
                        if (null != selectGoodItem.getOrgPrice()) {
                            addSaleOrderClothingDTO.setOrgPrice(selectGoodItem.getOrgPrice());
                        }
                        if (StringUtil.isNotEmpty(selectGoodItem.getOldPrice())) {
                            addSaleOrderClothingDTO.setOldPrice(selectGoodItem.getOldPrice());
                        }
                        if (addSaleOrderClothingDTO.getPrice() <= 0) {
                            isAllZero = true;
                        }
                        returnQtyDTOList1.add(addSaleOrderClothingDTO);
                    }
                }
            }
        }

        // Payment rows are read from the adapter, so what was shown is what is sent.
        if (null != mOrderPaymentAdapter && null != mOrderPaymentAdapter.getData()) {
            for (SaleOrderShopPayDTO shopPayBean : mOrderPaymentAdapter.getData()) {
                SaleOrderPayDTO saleOrderPayDTO = SaleOrderPayDTO.create().setShopPayId(shopPayBean.getShopPayId()).setPayAmount(shopPayBean.getMoney().doubleValue()).setPayName(shopPayBean.getPayName());
                payList.add(saleOrderPayDTO);
            }
        }

        String mDate = Tools.getDate(dateTxt.getText().toString());

        // The real amount is the signed net total, and the total amount is the same value as a
        // string. The delivery text is sent only when there are sale goods.
        mAddCustomerSaleOrderDTO = AddCustomerSaleOrderDTO.create().setCsrCustomerName(mEdtClientName.getText().toString())
                .setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
                .setOrderDate(mDate)

                .setClothingDTOList(saleClothingDtoList)
                .setReturnQtyDTOList(returnQtyDTOList)
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
                .setPayDTOList(payList)
                .setRealAmount(allPrice).setTotalAmount(allPrice + "").setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()))
                .setCsrCustomerMobile(mEdtClientTel.getText().toString())
                .setSendAdress(mSelectGoodItemList.size() > 0 ? deliveryTxt.getText().toString().trim() : "")
                .setNewName(skipSku);
        // Editing also sends the return list as ReturnClothingDTOList; the builder above already
        // set ReturnQtyDTOList in both modes.
        if (mIsEditor) {
            mAddCustomerSaleOrderDTO.setReturnClothingDTOList(returnQtyDTOList);
        } else {
            mAddCustomerSaleOrderDTO.setReturnQtyDTOList(returnQtyDTOList);
        }


        if (mCurrentCustomerItem != null) {
            mAddCustomerSaleOrderDTO.setDefaultSend(mCurrentCustomerItem.getDefaultSend());
        }
        if (mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {// 选中欠款才可以填欠款原因
            mAddCustomerSaleOrderDTO.setDebtReason(mDebtReasonTv.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setDebtReason("");
        }
        // Online payment is sent as 1, otherwise 0; unpaid is sent the same way further down.
        mAddCustomerSaleOrderDTO.setPayOnline(mRbHuiju.isChecked() ? 1 : 0);
        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            mAddCustomerSaleOrderDTO.setPayRemark(tv_mark.getText().toString());
        } else {
            mAddCustomerSaleOrderDTO.setPayRemark("");
        }
        mAddCustomerSaleOrderDTO.setDerateAmount(mDiscountPrice);

        // Prepared sends 1, not prepared 0, and neither sends null.
        if (rbSelect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(1);
        } else if (rbUnselect.isChecked()) {
            mAddCustomerSaleOrderDTO.setCheckOut(0);
        } else {
            mAddCustomerSaleOrderDTO.setCheckOut(null);
        }


        // An empty category label means no category, even if mCateId still holds one.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            mAddCustomerSaleOrderDTO.setCategoryId(mCateId);
        }
        mAddCustomerSaleOrderDTO.setNotPay(mRbWf.isChecked() ? 1 : 0);

        // Address parts are sent trimmed when the delivery has an address.
        if (mDeliveryEvent != null && mDeliveryEvent.getSendAddressBean() != null) {
            mAddCustomerSaleOrderDTO.setAdressName(mDeliveryEvent.getSendAddressBean().getAdressName().trim())
                    .setAdressTel(mDeliveryEvent.getSendAddressBean().getAdressTel().trim()).setAdressDetail(mDeliveryEvent.getSendAddressBean().getAdressDetail().trim());
        }

        // The pressed button sets the status: confirm 1, draft 0, hang 2.
        if (type == R.id.rl_confirm) {
            mAddCustomerSaleOrderDTO.setSaleStatus(1);
        } else if (type == R.id.rl_caogao) {
            mAddCustomerSaleOrderDTO.setSaleStatus(0);
        } else if (type == R.id.rl_guadan) {
            mAddCustomerSaleOrderDTO.setSaleStatus(2);

        }

        if (sendType != 0) {
            mAddCustomerSaleOrderDTO.setSendType(sendType + "");
        }

        if (mExtraEvent != null) {
            mAddCustomerSaleOrderDTO.setExtraAmount(mExtraEvent.getExtraAmount()).setExtraName(mExtraEvent.getExtraName());
        }
        mAddCustomerSaleOrderDTO.setParentId(orderId);

        List<SaleOrderImageDTO> imageDTOS = new ArrayList<>();

        // While images are still uploading, the user may save without them. Confirming submits the
        // images already uploaded and only goes to modifyOrder, goToCaptureByPay or addSaleOrder, so
        // updateOrder and the price prompt are not reached on this path.
        int size = mImgBeanList.size();
        // Images still uploading matter only when there are images; otherwise saving goes straight
        // on.
        if (size > 0 && !mIsUploadFinish) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", "商品图片上传中，确定取消图片上传保存商品？",
                    0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            // Saving without waiting clears the flag, so the next save does not
                            // ask again.
                            mIsUploadFinish = true;
                            for (ImgBean bean : mImgBeanList) {
                                // Images still uploading are left out. The others are sent with
                                // their own bucket or the bucket from the token.
                                if (bean.isUploading()) {
                                    continue;
                                }
                                SaleOrderImageDTO dto = new SaleOrderImageDTO();
                                dto.setImageIndex(bean.getIndex());
                                dto.setOssBucket(StringUtil.isNotEmpty(bean.getOssBucket()) ? bean.getOssBucket() : bucketName);
                                dto.setOssKey(bean.getOssKey());
                                imageDTOS.add(dto);
                            }
                            mAddCustomerSaleOrderDTO.setImageDTOS(imageDTOS);
                            if (mFromDetail) {
                                mAddCustomerSaleOrderDTO.setOrderId(orderId);
                                if (mRbHuiju.isChecked()) {
                                    goToCaptureByPay();
                                } else {
                                    mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                                }
                            } else {
                                if (StringUtil.isNotEmpty(mPreOrderId))
                                    mAddCustomerSaleOrderDTO.setPreOrderId(mPreOrderId);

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
            // Every image is sent with its index and key. Images loaded from the order keep their
            // own bucket, and new ones use the bucket from the token.
            for (int j = 0; j < size; j++) {
                SaleOrderImageDTO saleOrderImageDTO = new SaleOrderImageDTO();
                saleOrderImageDTO.setImageIndex(mImgBeanList.get(j).getIndex());
                if (StringUtil.isNotEmpty(mImgBeanList.get(j).getOssBucket())) {
                    saleOrderImageDTO.setOssBucket(mImgBeanList.get(j).getOssBucket());
                } else {
                    saleOrderImageDTO.setOssBucket(bucketName);
                }
                saleOrderImageDTO.setOssKey(mImgBeanList.get(j).getOssKey());
                imageDTOS.add(saleOrderImageDTO);
            }

            mAddCustomerSaleOrderDTO.setImageDTOS(imageDTOS);


            if (isAllZero) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "存在价格小于等于0的商品，是否继续保存？",
                        0, "返回修改", "确定", true, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                // Editing sends the last modify date and, when the date was not
                                // changed in the picker, the order's original date, then calls
                                // updateOrder.
                                if (mIsEditor) {
                                    mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                                    if (StringUtil.isEmpty(mCreateDate)) {
                                        mAddCustomerSaleOrderDTO.setOrderDate(mOrderDate);
                                    }
                                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                                    mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                                } else if (mFromDetail) {
                                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                                    if (mRbHuiju.isChecked()) {
                                        goToCaptureByPay();
                                    } else {
                                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                                    }
                                } else {
                                    // A new order carries the pre-order id when set; online
                                    // payment scans first, otherwise addSaleOrder is called.
                                    if (StringUtil.isNotEmpty(mPreOrderId))
                                        mAddCustomerSaleOrderDTO.setPreOrderId(mPreOrderId);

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
                // Same routing as in the confirmation above, without asking.
                if (mIsEditor) {
                    mAddCustomerSaleOrderDTO.setLastModifyDate(mLastDate);
                    if (StringUtil.isEmpty(mCreateDate)) {
                        mAddCustomerSaleOrderDTO.setOrderDate(mOrderDate);
                    }
                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                    mIAddSaleOrderPresenter.updateOrder(mAddCustomerSaleOrderDTO);
                } else if (mFromDetail) {
                    mAddCustomerSaleOrderDTO.setOrderId(orderId);
                    if (mRbHuiju.isChecked()) {
                        goToCaptureByPay();
                    } else {
                        mIAddSaleOrderPresenter.modifyOrder(mAddCustomerSaleOrderDTO);
                    }
                } else {
                    if (StringUtil.isNotEmpty(mPreOrderId))
                        mAddCustomerSaleOrderDTO.setPreOrderId(mPreOrderId);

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

        // Request REQUEST_SELECT_IMAGES_CODE2 returns the Matisse picker result. Marking the upload
        // unfinished before fetching a token makes saveData ask before saving without images.
        if (requestCode == REQUEST_SELECT_IMAGES_CODE2) {
            if (resultCode == Activity.RESULT_OK) {
                mImagePaths = Matisse.obtainPathResult(data);
                // A null path list leaves the flag untouched and requests no token.
                if (null == mImagePaths) return;
                mIsUploadFinish = false;
                mIAddSaleOrderPresenter.getToken();
            }
        }
    }

    /**
     * Adds one uploading ImgBean per picked path, with a storage key made from the token's prefix,
     * the current time, the loop index and the file name. Each index is the list size at that
     * moment, so new images follow existing ones: with 2 images already there, the picks get 2 and
     * 3.
     */
    private void uploadImgData(String oss) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean bean = new ImgBean();
            bean.setLocalUrl(mImagePaths.get(i));
            bean.setIndex(mImgBeanList.size());
            bean.setShow_arrow(true);
            bean.setUploading(true);
            String fileName = oss + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(fileName);
            bean.setOssKey(fileName);
            mImgBeanList.add(bean);
        }
        mImageAdapter.setNewData(mImgBeanList);

    }


    /**
     * Back handling. An open date picker closes first. With unsaved changes, when editing or
     * coming from owed goods and no child screen is open, a three-button dialog offers leaving
     * without saving, staying, or saving through the confirm path.
     */
    @Override
    public boolean onBackPressed() {
        // Any pending price-prompt state is dropped, so touches work again.
        isChange = false;
        if (null != mTimePickerView && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        if (hasChange) {
            if (mIsEditor || mBackFromBean != null) {
                // When child screens exist, the base class handles back instead of this dialog.
                if (getChildFragmentManager().getFragments().size() == 0) {
                    DialogUtil.threeBtnDialog(getActivity(), "信息有修改，是否退出不保存？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                        @Override
                        public void onClick1() {
                            // Clearing hasChange makes the repeated call skip the dialog.
                            hasChange = false;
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
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        // A search result clears any selected customer, and the list shows only when rows came
        // back.
        mCurrentCustomerItem = null;
        if ((pageInfo != null) && (pageInfo.getList() != null) && (pageInfo.getList().size() > 0)) {
            mList = pageInfo.getList();
            mCustomeAdapter.setNewData(mList);
            if ((mList != null) && (mList.size() > 0)) {
                mCusView.setVisibility(View.VISIBLE);
            } else {
                mCusView.setVisibility(View.GONE);
            }
        } else {
            mCusView.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes every total from the two lists. Example: sold 2 pieces at 50 and 3 packs of 6 at
     * 10, returned 4 at 30. Sold pieces are 2+18=20 for 100+180=280, returned 4 for 120, net 16
     * pieces and 160. An extra of 10 makes 170, a discount of 20 makes 150, and the pack label
     * reads (3包-2), because 2 loose pieces minus 4 returned leaves -2.
     */
    @Override
    public void updateAll() {
        // The previous totals are kept so a change of amount can be detected at the end.
        int temNum = allNum;
        double temPrice = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0;

        // The extra and discount row shows only with sale goods and at least one of the two set.
        if ((mLlBtnInfo.getVisibility() == View.VISIBLE) && ((mTvExtraPrice.getVisibility() == View.VISIBLE) || (mTvDiscountPrice.getVisibility() == View.VISIBLE))) {
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        } else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }
        int xjNum = 0;
        int bNum = 0;
        boolean isYes = false;
        for (SelectGoodItem item : mSelectGoodItemList) {
            for (Sku sku : item.getSkuList()) {
                // Pack skus count packs in bNum and pieces in allNum; loose skus count in xjNum.
                if (sku.getSelectPackNum() > 1) {
                    allNum += sku.getCount() * sku.getSelectPackNum();
                    bNum += sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum();
                    } else {
                        allPrice += sku.getPrice() * sku.getCount() * sku.getSelectPackNum();
                    }
                    isYes = true;
                } else {
                    allNum += sku.getCount();
                    xjNum += sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                    } else {
                        allPrice += sku.getPrice() * sku.getCount();
                    }
                }
            }
        }
        // mSalePrice takes the sale amount before returns, the extra and the discount.
        mSalePrice = allPrice;
        int backNum = 0;
        double backPrice = 0;
        for (SelectGoodItem item : mSelectGoodItemListBack) {
            for (Sku sku : item.getSkuList()) {
                backNum += sku.getCount();
                // Returned pieces reduce the loose count, so the pack label can show a negative
                // remainder.
                xjNum -= sku.getCount();
                if (StringUtil.isNotEmpty(sku.getOther_price())) {
                    backPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                } else {
                    backPrice += sku.getPrice() * sku.getCount();
                }
            }
        }
        // Once the sale goods are gone, the extra and discount are dropped, but only on the call
        // that hides the panel.
        if (mSelectGoodItemList.size() == 0) {
            if (mLlBackData.getVisibility() == View.VISIBLE) {
                mLlBackData.setVisibility(View.GONE);
                mLlBtnInfo.setVisibility(View.GONE);
                mLlDiscountExtra.setVisibility(View.GONE);
                mExtraEvent = null;
                mTvExtraPrice.setText("");
                mDiscountPrice = 0;
                mTvDiscountPrice.setText("");
            }
        }
        mSaleNum = allNum;
        if (mSaleNum <= 0 && backNum <= 0) {
            mRlGoodsSum.setVisibility(View.GONE);
        } else {
            mRlGoodsSum.setVisibility(View.VISIBLE);
        }

        // A return amount is shown negated; zero takes the else branch and is shown as is.
        if (backPrice > 0) {
            mTv_t_num_label.setText("退：" + backNum);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1.00 * backPrice)));
        } else {
            mTv_t_num_label.setText("退：" + backNum);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(backPrice)));
        }
        mTv_x_num_label.setText("销：" + allNum);
        mTv_x_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        // Net values: returns are subtracted, then the extra added, then the discount subtracted.
        allNum = allNum - backNum;
        allPrice = allPrice - backPrice;
        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();
        }
        allPrice = allPrice - mDiscountPrice;

        // The pack label shows packs plus the remaining loose pieces with their sign, or nothing
        // when there are no packs.
        if (!isYes || bNum == 0) {
            mTvBNum.setText("");
        } else {
            if (xjNum > 0) {
                mTvBNum.setText("(" + bNum + "包+" + xjNum + ")");
            } else if (xjNum < 0) {
                mTvBNum.setText("(" + bNum + "包" + xjNum + ")");
            } else {
                mTvBNum.setText("(" + bNum + "包)");
            }
        }
        mTvAllNum.setText(allNum + "");
        // allPrice goes through Tools.getNumber before it is shown and compared.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        // A negative total switches to refund wording, hides online payment and unchecks it.
        // Otherwise online payment is offered on new orders only.
        if (allPrice < 0) {
            mLlHuiju.setVisibility(View.GONE);
            mRbHuiju.setChecked(false);
            mRbWf.setText("未退钱");
            mRbYf.setText("已退钱");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            if (!mIsEditor) {
                mLlHuiju.setVisibility(View.VISIBLE);
            }
            mRbWf.setText("未付");
            mRbYf.setText("已付");
            mDebtReasonTv.setHint("未付原因（非必填）");
            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        } else if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();

        // Payments recorded for an earlier amount are cleared, except on the recompute right after
        // a load and while editing.
        if (!isNetData && !mIsEditor && (allNum != temNum || allPrice.doubleValue() != temPrice) && mCurrentShopPay != null) {//金额有变动，收钱情况清空，重新收钱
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
            ToastUtils.showLong("金额有变动，收银情况已被清空，请重新收银");
        }
        isNetData = false;
    }

    /**
     * Handles a clothing found by scan, Bluetooth or the list. A known clothing scanned by sku
     * (object type 2) gets one more piece at once. An unknown one is fetched in full first.
     * Everything else, including update mode, opens the size picker.
     */
    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO saleOrderClothingDTO, boolean isCountPlus, boolean isSingleData, boolean isCaptureMore) {
        SaleOrderClothingDTO clothingDTO;
        if (!isSingleData) {
            String color = "";
            String size = "";
            if (isCountPlus && mSelectGoods != null && mSelectGoods.containsKey(saleOrderClothingDTO.getClothingId())) {
                // Object type 2 carries a single sku, so it can be added without the picker.
                if (saleOrderClothingDTO.getObjectType() == 2) {
                    boolean isSelect = false;
                    int i = 0;
                    for (SelectGoodItem item : mSelectGoodItemList) {
                        if (item.getId().equals(saleOrderClothingDTO.getClothingId())) {
                            List<Sku> skuList = item.getSkuList();
                            for (Sku sku : skuList) {
                                if (sku.getSkuId().equals(saleOrderClothingDTO.getSkuId())) {//用skuId；
                                    color = sku.getColorName();
                                    size = sku.getSizeName();
                                    // The matching sku gets one more piece, updateOtherPrice syncs
                                    // the source map, and changeXj recomputes the row's subtotal.
                                    sku.setCount(sku.getCount() + 1);
                                    updateOtherPrice(sku.getSkuId(), item.getId(), sku.getOther_price(), sku, false, item.getOrderId());
                                    changeXj(item);
                                    mOrderSelectGoodAdapter.notifyItemChanged(i);
                                    updateAll();
                                    isSelect = true;
                                    break;
                                }
                            }
                            // A new sku of a known clothing copies the price and size price from
                            // the first sku and the row's pack size.
                            if (!isSelect && skuList.size() > 0) {
                                Sku sku0 = skuList.get(0);
                                Sku sku2 = new Sku();
                                sku2.setCount(1).setSkuId(saleOrderClothingDTO.getSkuId()).setSelect(true)
                                        .setSelectNum(1).setColorId(saleOrderClothingDTO.getColorId()).setColorName(saleOrderClothingDTO.getColorName())
                                        .setSizeId(saleOrderClothingDTO.getSizeId()).setSizeName(saleOrderClothingDTO.getSizeName())
                                        .setOther_price(sku0.getOther_price())
                                        .setPrice(sku0.getPrice());
                                sku2.setSelectPackNum(item.getSelectPackNum());//单独对应包
                                color = saleOrderClothingDTO.getColorName();
                                size = saleOrderClothingDTO.getSizeName();
                                skuList.add(sku2);
                                // The clothing's selected sku count rises by one to match the new
                                // sku.
                                mSelectGoods.get(saleOrderClothingDTO.getClothingId()).setSelectNum(mSelectGoods.get(saleOrderClothingDTO.getClothingId()).getSelectNum() + 1);
                                updateOtherPrice(sku2.getSkuId(), item.getId(), sku2.getOther_price(), sku2, false, item.getOrderId());
                                changeXj(item);
                                mOrderSelectGoodAdapter.notifyItemChanged(i);
                                updateAll();
                            }
                            break;
                        } else {
                            i++;
                        }
                    }
                    // Continuous scanning reloads the scanner; both cases announce the added
                    // piece.
                    if (isCaptureMore) {
                        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + saleOrderClothingDTO.getClothingNo() + "，" + saleOrderClothingDTO.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                    } else if (isCountPlus) {
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + saleOrderClothingDTO.getClothingNo() + "，" + saleOrderClothingDTO.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                    }
                    return;
                } else {
                    clothingDTO = mSelectGoods.get(saleOrderClothingDTO.getClothingId());
                }
            } else {
                // A single-sku scan of a clothing not yet selected fetches the full clothing, and
                // getClothingSingleSuccess adds one piece.
                if (isCountPlus && saleOrderClothingDTO.getObjectType() == 2) {//单规格扫码
                    mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "")
                            .setClothingId(saleOrderClothingDTO.getClothingId()), Sku.create().setSkuId(saleOrderClothingDTO.getSkuId())
                            .setColorId(saleOrderClothingDTO.getColorId()).setColorName(saleOrderClothingDTO.getColorName())
                            .setSizeId(saleOrderClothingDTO.getSizeId()).setSizeName(saleOrderClothingDTO.getSizeName()), isCaptureMore);
                    return;
                }
                clothingDTO = saleOrderClothingDTO;
            }
        } else {
            clothingDTO = saleOrderClothingDTO;
        }
        // Continuous scanning ends before the picker opens.
        if (isCaptureMore) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        ClothingInfoPageDTO infoPageDTO = new ClothingInfoPageDTO();
        infoPageDTO.setClothingId(clothingDTO.getClothingId());
        infoPageDTO.setClothingNo(clothingDTO.getClothingNo());
        infoPageDTO.setClothingName(clothingDTO.getClothingName());
        infoPageDTO.setImageUrl(clothingDTO.getImageUrl());
        jumpToSelectTypeFragment(infoPageDTO, clothingDTO, isSingleData, isCaptureMore);
    }

    /**
     * Recomputes one row's count and subtotal from its skus. For example, 2 at a size price of
     * "45" and 1 at an item price of 50 give 3 pieces and 140.
     */
    private void changeXj(SelectGoodItem item) {
        double price = 0;
        int num = 0;
        for (Sku sku0 : item.getSkuList()) {
            num = num + sku0.getCount();
            if (StringUtil.isNotEmpty(sku0.getOther_price())) {
                price = price + sku0.getCount() * StringUtil.doubleValueOf(sku0.getOther_price());
            } else {
                price = price + sku0.getCount() * sku0.getPrice();
            }
        }
        item.setAllPrice(price);
        item.setNum(num);
    }

    @Override
    public void showStyleGoods(String clothingId, boolean isSingle) {
        // Opens the picker with the stored selection, but only when the call is not for single
        // data.
        if (!isSingle) {
            getGoodsDataSuccess(mSelectGoods.get(clothingId), false, isSingle, false);
        }
    }

    /**
     * After a new order saves: refresh other screens, refresh the owed list when a pre-order was
     * involved, reset this screen and open the sale detail.
     */
    @Override
    public void addDataSuccess(String saleId) {
        if (mFromDetail) {
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        }
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());

        if (StringUtil.isNotEmpty(mPreOrderId)) {
            AppHolder.getEventBus().onNext(new RefreshCusOweEvent());
        }
        // Read before clearData unchecks the button.
        mIsHuiju = mRbHuiju.isChecked();
        clearData();
        jumpToDetailFragment(saleId);
    }

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        int size = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            // Default images are skipped; the others stop showing as uploading.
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
        // Marks the upload unfinished, so saving asks before leaving images out.
        mIsUploadFinish = false;
    }

    /**
     * Copies a sku's price and count edits from the adapter back into its source map. Owed rows
     * (isOld with an order id) update mSelectGoodsOwe; other rows update mSelectGoods. The count
     * change is applied as a delta: with 2 selected and a new count of 5, 3 is added to the color
     * and clothing totals.
     */
    @Override
    public void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku newSku, boolean isOld, String orderId) {
        Map<String, SaleOrderClothingDTO> map = new LinkedHashMap<>();
        int nnn = 0;
        if (isOld) {
            if (StringUtil.isNotEmpty(orderId)) {
                map = mSelectGoodsOwe.get(orderId);
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = map.get(clothingId).getClothingInfoDTOS();
                for (int i = 0; i < clothingInfoDTOS.size(); i++) {
                    SaleOrderClothingInfoDTO infoDTO = clothingInfoDTOS.get(i);
                    List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                    for (int j = 0; j < sizeList.size(); j++) {
                        ClothingChooseSizeDTO clothingChooseSizeDTO = sizeList.get(j);
                        if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                            clothingChooseSizeDTO.setOther_price(otherPrice);
                            nnn = newSku.getCount() - clothingChooseSizeDTO.getSelectNum();
                            map.get(clothingId).setAllSelectNum(map.get(clothingId).getAllSelectNum() + nnn);
                            infoDTO.setSelectNum(infoDTO.getSelectNum() + nnn);
                            clothingChooseSizeDTO.setSelectNum(newSku.getCount());
                            break;
                        }

                    }
                }
            }
        } else {
            map = mSelectGoods;
        }

        // The sale map is searched only when the row came without an order id.
        if (StringUtil.isEmpty(orderId)) {
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = map.get(clothingId).getClothingInfoDTOS();
            for (int i = 0; i < clothingInfoDTOS.size(); i++) {
                SaleOrderClothingInfoDTO infoDTO = clothingInfoDTOS.get(i);
                List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                for (int j = 0; j < sizeList.size(); j++) {
                    ClothingChooseSizeDTO clothingChooseSizeDTO = sizeList.get(j);
                    if (skuId.equals(clothingChooseSizeDTO.getSkuId())) {
                        clothingChooseSizeDTO.setOther_price(otherPrice);
                        nnn = newSku.getCount() - clothingChooseSizeDTO.getSelectNum();
                        map.get(clothingId).setAllSelectNum(map.get(clothingId).getAllSelectNum() + nnn);
                        infoDTO.setSelectNum(infoDTO.getSelectNum() + nnn);
                        clothingChooseSizeDTO.setSelectNum(newSku.getCount());
                        break;
                    }
                }
            }
        }
    }

    /**
     * Removes one sku's selection from its source map and lowers the color and clothing totals by
     * its count. isRemove also drops the whole clothing, and for owed goods an order left empty is
     * removed from mSelectGoodsOwe.
     */
    @Override
    public void deleteItem(Sku sku, String id, boolean isRemove, boolean isOwe, String orderId) {
        Map<String, SaleOrderClothingDTO> map = new LinkedHashMap<>();
        if (isOwe) {
            if (StringUtil.isNotEmpty(orderId)) {
                map = mSelectGoodsOwe.get(orderId);
                if (map.get(id) != null && map.get(id).getClothingInfoDTOS() != null) {//回显有可能为空

                    List<SaleOrderClothingInfoDTO> clothingInfoDTOS = map.get(id).getClothingInfoDTOS();
                    for (int i = 0; i < clothingInfoDTOS.size(); i++) {
                        SaleOrderClothingInfoDTO infoDTO = clothingInfoDTOS.get(i);
                        List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                        for (int j = 0; j < sizeList.size(); j++) {
                            ClothingChooseSizeDTO clothingChooseSizeDTO = sizeList.get(j);
                            if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                                clothingChooseSizeDTO.setSelectNum(0);
                                infoDTO.setSelectNum(infoDTO.getSelectNum() - sku.getCount());
                                map.get(id).setAllSelectNum(map.get(id).getAllSelectNum() - sku.getCount());
                                if (isRemove) {
                                    infoDTO.setSelectNum(0);
                                    infoDTO.setSelect(false);
                                    map.remove(id);
                                    if (map.size() == 0) {
                                        mSelectGoodsOwe.remove(orderId);
                                    }
                                }
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            map = mSelectGoods;
        }

        if (StringUtil.isEmpty(orderId)) {
            if (map.get(id).getClothingInfoDTOS() != null) {
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = map.get(id).getClothingInfoDTOS();
                for (int i = 0; i < clothingInfoDTOS.size(); i++) {
                    SaleOrderClothingInfoDTO infoDTO = clothingInfoDTOS.get(i);
                    List<ClothingChooseSizeDTO> sizeList = infoDTO.getSizeList();
                    for (int j = 0; j < sizeList.size(); j++) {
                        ClothingChooseSizeDTO clothingChooseSizeDTO = sizeList.get(j);
                        if (sku.getSkuId().equals(clothingChooseSizeDTO.getSkuId())) {
                            clothingChooseSizeDTO.setSelectNum(0);
                            infoDTO.setSelectNum(infoDTO.getSelectNum() - sku.getCount());
                            map.get(id).setAllSelectNum(map.get(id).getAllSelectNum() - sku.getCount());
                            if (isRemove) {
                                infoDTO.setSelectNum(0);
                                infoDTO.setSelect(false);
                                map.remove(id);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public List<SelectGoodItem> getSelectData() {
        return this.mSelectGoodItemList;
    }

    /**
     * Picks the footer builder and the wording by the sign of allPrice.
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
     * Builds the payment footers when money is collected. With payments it adds a total row for
     * several methods, a discount row when mljr is set, then remaining unpaid or remaining
     * balance. Without payments the rows are cleared, and a remaining row appears only when unpaid
     * is checked.
     */
    private void xUnPay() {


        if (mOrderPaymentAdapter != null)
            mOrderPaymentAdapter.removeAllFooterView();
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {

            List<SaleOrderShopPayDTO> datas = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double shijiMoney = 0;
            List<SaleOrderShopPayDTO> orderPayData = new ArrayList<>();
            for (SaleOrderShopPayDTO data : datas) {
                if (data.getMoney() != null) {
                    shijiMoney += data.getMoney();
                    orderPayData.add(data);
                }
            }

            // The total row appears only with two or more paid rows.
            if (orderPayData.size() > 1) {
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


            // A saved customer's balance is counted. For a debt customer owing 100, total 300,
            // paid 250 and discount 10, 300-250-10+100=140 is left unpaid. For a credit customer
            // with 100, total 300 and paid 150, 50 is left unpaid.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if (allPrice - shijiMoney - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice - shijiMoney - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                        tvUnPayName.setText("剩余未付");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + shijiMoney + mCurrentShopPay.getMljr() - allPrice));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    if (allPrice - shijiMoney - mCurrentShopPay.getMljr() + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) < 0) {
                        tvUnPayName.setText("剩余余额");
                        tvUnpay.setText("￥" + Tools.getNumber(shijiMoney - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnPayName.setText("剩余未付");
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - shijiMoney - mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // Without a saved customer, a total of 300 with 320 paid shows 20 as remaining
                // balance.
                if (allPrice - shijiMoney - mCurrentShopPay.getMljr() < 0) {
                    tvUnPayName.setText("剩余余额");
                    tvUnpay.setText("￥" + Tools.getNumber(shijiMoney - allPrice + mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - shijiMoney - mCurrentShopPay.getMljr()));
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
            // Unpaid works like no payment recorded: a debt customer owing 100 with a total of 300
            // shows 400 unpaid.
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
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        if (allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余未付");
                            mOrderPaymentAdapter.addFooterView(footView);

                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + 0 - allPrice));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    } else {
                        if (allPrice - 0 + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) < 0) {
                            tvUnPayName.setText("剩余余额");
                            tvUnpay.setText("￥" + Tools.getNumber(0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice));
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnPayName.setText("剩余未付");
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - 0));
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {
                    // Without a customer, the whole total is shown as unpaid.
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(allPrice.doubleValue())));
                    mOrderPaymentAdapter.addFooterView(footView);
                    tvPaymentHint.setVisibility(View.GONE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                // With nothing checked, the hint asks the user to collect.
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }
            fullLine.setVisibility(View.GONE);
        }
    }


    /**
     * Same footers for refunds, with refund wording. Amounts use the absolute value of allPrice
     * and are set against the customer's balance.
     */
    private void tUnPay() {


        if (mOrderPaymentAdapter != null)
            mOrderPaymentAdapter.removeAllFooterView();
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {

            List<SaleOrderShopPayDTO> datas = mCurrentShopPay.getSaleOrderShopPayDTOS();
            double shijiMoney = 0;
            List<SaleOrderShopPayDTO> orderPayData = new ArrayList<>();
            for (SaleOrderShopPayDTO data : datas) {
                if (data.getMoney() != null) {
                    shijiMoney += data.getMoney();
                    orderPayData.add(data);
                }
            }

            if (orderPayData.size() > 1) {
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


            // Here any customer counts, even one without an id. For a debt customer owing 100, a
            // refund of 300 and 150 paid back, 100+150 is not above 300, so 300-0-100-150=50 shows
            // as remaining balance.
            if (mCurrentCustomerItem != null) {
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    if (Math.abs(allPrice) + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - mCurrentShopPay.getMljr() > shijiMoney) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + Math.abs(allPrice) - mCurrentShopPay.getMljr() - shijiMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(shijiMoney - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);

                    }
                } else {
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + shijiMoney > Math.abs(allPrice) - mCurrentShopPay.getMljr()) {
                        tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + shijiMoney - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
                        tvUnPayName.setText("剩余欠款");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - shijiMoney));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {
                // Without a customer, a refund of 300 with 200 paid back leaves 100 as remaining
                // balance.
                if (Math.abs(allPrice) - mCurrentShopPay.getMljr() > shijiMoney) {
                    tvUnpay.setText("￥" + Tools.getNumber(Math.abs(allPrice) - mCurrentShopPay.getMljr() - shijiMoney));
                    tvUnPayName.setText("剩余余额");
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnpay.setText("￥" + Tools.getNumber(shijiMoney - Math.abs(allPrice) + mCurrentShopPay.getMljr()));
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
            // Unpaid refund: a credit customer with 100 and a refund of 300 shows a balance of
            // 400; a debt customer owing 500 shows 200 still owed.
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

    /**
     * Clears the payments and footers and shows the collect hint; used when nothing has been paid.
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
     * Fills the screen from a loaded order. It resets first, then restores customer, extra,
     * discount, delivery, salesperson, payments, sale goods, owed goods, date, remark and images.
     * It ends with updateAll under isNetData so the loaded payments stay.
     */
    @Override
    public void getDetailSuccess(SaleOrderDetailDTO dto) {
        // Saving today under order_date keeps data from asking about the date today.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        this.detailDTO = dto;
        // The print payload wraps the whole detail as JSON with type 1.
        printFromData = new PrintFromData();
        printFromData.setData(JsonUtil.toJson(dto));
        printFromData.setId(dto.getOrderId());
        printFromData.setType(1);
        msgJson = JsonUtil.toJson(printFromData);
        hideWaitDialog();
        // clearData runs before any loaded value is written, so nothing from an earlier order
        // remains.
        clearData();
        // Names set below must not open the suggestion list.
        showList = false;
        // The last modify date and the loaded date are kept for the editing save.
        if (StringUtil.isNotEmpty(dto.getLastModifyDate())) {
            mLastDate = dto.getLastModifyDate();
            mOrderDate = dto.getTempDate();
        }
        //设置顾客数据
        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            // A customer is restored only when enabled (status 1) or when editing; otherwise the
            // user is told to pick another.
            if ((dto.getCsrCustomerStatus() == 1 || mIsEditor)) {

                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setDefaultSend(dto.getDefaultSend());
                mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
                // mLastCus keeps only the id and category, so the next customer pick compares
                // against the loaded one.
                mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
                //是否是订单编辑
                if (mIsEditor) {
                    // When editing, this order's effect is taken out of the balance. A debt of 500
                    // with an order balance of 200 becomes a debt of 300; with 600 it becomes -100
                    // and shows as a balance of 100. A credit of 100 with an order balance of -300
                    // becomes -200 and shows as a debt of 200.
                    double balance = dto.getAccountBalance();
                    if (dto.getAccountBalanceType() == 1) {
                        //欠款
                        balance = dto.getAccountBalance() - dto.getOrderBalance();
                        if (balance < 0) {
                            mCurrentCustomerItem.setAccountBalanceType(2);
                            mCurrentCustomerItem.setAccountBalanceColor("#ffa500");//余额
                            dto.setAccountBalanceType(2);
                            dto.setAccountBalanceColor("#ffa500");
                        }
                    } else if (dto.getAccountBalanceType() == 2) {
                        //余额
                        balance = dto.getAccountBalance() + dto.getOrderBalance();
                        if (balance < 0) {
                            mCurrentCustomerItem.setAccountBalanceType(1);
                            mCurrentCustomerItem.setAccountBalanceColor("#de4747");//欠款
                            dto.setAccountBalanceType(1);
                            dto.setAccountBalanceColor("#de4747");
                        }
                    }
                    // The balance is then stored as a magnitude, and the type carries the sign.
                    mCurrentCustomerItem.setAccountBalance(Math.abs(balance) + "");
                    dto.setAccountBalance(Math.abs(balance));

                } else {

                    mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance() + "");
                }

                if (StringUtil.isNotEmpty(dto.getCategoryId())) {
                    mLastCus.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCategoryName());
                    mCateId = dto.getCategoryId();
                    mTvCsrCate.setText(dto.getCategoryName());
                    if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                        clearEditText.setClearIconVisible(false);
                    }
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
                if (Double.valueOf(dto.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
                // This balance text is replaced by a formatted one later in this method.
                mTvAccountBalance.setText("￥" + dto.getAccountBalance());
            } else {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            }
        }
        //附加金额
        if (dto.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(dto.getExtraAmount());
            if (StringUtil.isNotEmpty(dto.getExtraName())) {
                mExtraEvent.setExtraName(dto.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount())+"("+dto.getExtraName()+")");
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
            mTvDiscountPrice.setText("￥" + Tools.get2Number(dto.getDerateAmount())+"(减额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        // A stored address becomes a delivery event with an address, and plain delivery text
        // becomes one without. With neither, the delivery default from settings applies.
        if (StringUtil.isNotEmpty(dto.getAdressDetail())) {
            SendAddressBean sendAddressBean = new SendAddressBean();
            sendAddressBean.setAdressDetail(dto.getAdressDetail());
            sendAddressBean.setAdressName(dto.getAdressName());
            sendAddressBean.setAdressTel(dto.getAdressTel());
            mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
            mDeliveryEvent.setCsrId(dto.getCsrCustomerId());
            mDeliveryEvent.setSendType(dto.getSendType());
            sendType = dto.getSendType();
            deliveryTxt.setText(dto.getSendAdress());
        } else if (StringUtil.isNotEmpty(dto.getSendAdress())) {
            mDeliveryEvent = new SelectDeliveryEvent(0, dto.getSendAdress(), 7);
            mDeliveryEvent.setSendType(dto.getSendType());
            sendType = dto.getSendType();
            deliveryTxt.setText(dto.getSendAdress());
        } else {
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
            mDeliveryEvent = new SelectDeliveryEvent(0, deliveryTxt.getText().toString(), 7);
            mDeliveryEvent.setSendType(sendType);
        }
        //业务员
        mCurrentSale = new SaleMemberListDTO();
        // The logged-in user stands in when the order has no salesperson.
        if (StringUtil.isEmpty(dto.getCustomerName())) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText(dto.getCustomerName());
            mCurrentSale.setCustomerId(dto.getCustomerId());
            mCurrentSale.setCustomerName(dto.getCustomerName());
        }
        //支付方式
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> payDtos = dto.getPayDTOList();
            // Loaded payments rebuild mCurrentShopPay with their sum and the discount, and
            // checking paid unchecks the other two buttons and clears the debt reason.
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> shopPayDTOS = new ArrayList<>();
            double sumPrice = 0.00;
            for (SaleOrderPayDTO payDto : payDtos) {
                SaleOrderShopPayDTO shopPay = new SaleOrderShopPayDTO();
                shopPay.setPayName(payDto.getPayName());
                shopPay.setMoney(payDto.getPayAmount());
                shopPay.setShopPayId(payDto.getShopPayId());
                sumPrice += payDto.getPayAmount();
                shopPayDTOS.add(shopPay);
            }
            mCurrentShopPay.setMoney(sumPrice);
            mCurrentShopPay.setSaleOrderShopPayDTOS(shopPayDTOS);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                mCurrentShopPay.setMark(dto.getPayRemark());
            }
        }
        //过滤第二次筛选准备
        if (dto.getClothingDTOList() != null) {
            // Sale lines with zero quantity are removed before grouping.
            for (SaleOrderShowDetailClothingDTO showClothing : dto.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> showClothingDtos = showClothing.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> clothingSizeInfos = new ArrayList<>();
                for (SaleOrderDetailClothingDTO clothingSizeInfo : showClothingDtos) {
                    if (clothingSizeInfo.getQty() > 0) {
                        clothingSizeInfos.add(clothingSizeInfo);
                    }
                }
                showClothing.setDetailClothingDTOList(clothingSizeInfos);
            }
        }
        //仓库欠款数据准备
        if (dto.getReturnClothingDTOListOne() != null && dto.getReturnClothingDTOListOne().size() > 0) {
            List<SaleOrderShowDetailClothingDTO> showClothingDTOS = dto.getReturnClothingDTOListOne();
            for (SaleOrderShowDetailClothingDTO showClothing : showClothingDTOS) {
                List<SaleOrderDetailClothingDTO> showClothingDtos = showClothing.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> clothingSizeInfos = new ArrayList<>();
                for (SaleOrderDetailClothingDTO clothingSizeInfo : showClothingDtos) {
                    if (clothingSizeInfo.getQty() > 0) {
                        clothingSizeInfos.add(clothingSizeInfo);
                    }
                }
                showClothing.setDetailClothingDTOList(clothingSizeInfos);
            }
        } else if (dto.getReturnClothingDTOList()!=null&&dto.getReturnClothingDTOList().size()>0){
            // Without a single owed group, each owed group is filtered the same way.
            List<ReturnClothingDetailDTO> list=dto.getReturnClothingDTOList();
            for (ReturnClothingDetailDTO returnClothingDetailDTO:list){
                List<SaleOrderShowDetailClothingDTO> showClothingDtoz = returnClothingDetailDTO.getReturnClothingDTOList();
                for (SaleOrderShowDetailClothingDTO showClothing : showClothingDtoz) {
                    List<SaleOrderDetailClothingDTO> showClothingDtos = showClothing.getDetailClothingDTOList();
                    List<SaleOrderDetailClothingDTO> clothingSizeInfos = new ArrayList<>();
                    for (SaleOrderDetailClothingDTO clothingSizeInfo : showClothingDtos) {
                        if (clothingSizeInfo.getQty() > 0) {
                            clothingSizeInfos.add(clothingSizeInfo);
                        }
                    }
                    showClothing.setDetailClothingDTOList(clothingSizeInfos);
                }
            }
        }
        // An empty or missing list hides both panels. The loop below skips a missing list.
        List<SaleOrderShowDetailClothingDTO> clothingDtos = dto.getClothingDTOList();
        if (clothingDtos != null && clothingDtos.size() > 0) {
            mLlBackData.setVisibility(View.VISIBLE);
            mLlBtnInfo.setVisibility(View.VISIBLE);
        } else {
            mLlBtnInfo.setVisibility(View.GONE);
            mLlBackData.setVisibility(View.GONE);
        }
        //消货数据
        for (SaleOrderShowDetailClothingDTO showClothing : clothingDtos != null ? clothingDtos : new ArrayList<SaleOrderShowDetailClothingDTO>()) {
            List<List<SaleOrderDetailClothingDTO>> colorClothing = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> detailClothings = showClothing.getDetailClothingDTOList();
            // Groups size rows by color using the hasCheck flag. Each unmarked row collects every
            // unmarked row of its color, so rows red S, blue S and red M become [red S, red M] and
            // [blue S].
            for (SaleOrderDetailClothingDTO bigClothing : detailClothings) {
                List<SaleOrderDetailClothingDTO> smallClothing = new ArrayList<>();
                if (!bigClothing.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO smallDetailClothing : detailClothings) {
                        if (!smallDetailClothing.isHasCheck()) {
                            if (bigClothing.getColorId().equals(smallDetailClothing.getColorId())) {
                                bigClothing.setHasCheck(true);
                                smallDetailClothing.setHasCheck(true);
                                smallClothing.add(smallDetailClothing);
                            }
                        }
                    }
                }
                if (smallClothing.size() > 0) {
                    colorClothing.add(smallClothing);
                }
            }
            SaleOrderClothingDTO returnClothing = new SaleOrderClothingDTO();
            returnClothing.setReplenishStatus(showClothing.getReplenishStatus());
            returnClothing.setClothingId(showClothing.getClothingId());
            returnClothing.setClothingNo(showClothing.getClothingNo());
            returnClothing.setClothingName(showClothing.getClothingName());
            returnClothing.setImageUrl(showClothing.getImageUrl());
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> detailClothing : colorClothing) {
                SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                int colorSelectNum = 0;
                for (SaleOrderDetailClothingDTO clothingSizeInfoDTO : detailClothing) {
                    clothingInfoDTO.setColorId(clothingSizeInfoDTO.getColorId());
                    clothingInfoDTO.setColorName(clothingSizeInfoDTO.getColorName());
                    ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                    chooseSizeDTO.setSkuId(clothingSizeInfoDTO.getSkuId());
                    chooseSizeDTO.setSizeName(clothingSizeInfoDTO.getSizeName());
                    chooseSizeDTO.setSizeId(clothingSizeInfoDTO.getSizeId());
                    int sizeSelectNum;
                    // Pack lines store packs as the selected count; loose lines store pieces.
                    if (clothingSizeInfoDTO.getPackNum() > 1) {
                        //当前件数
                        chooseSizeDTO.setSelectNum(clothingSizeInfoDTO.getTotalPack());
                        chooseSizeDTO.setAllocatedNum(clothingSizeInfoDTO.getTotalPack());
                        sizeSelectNum = clothingSizeInfoDTO.getTotalPack();
                    } else {
                        //当前数量
                        chooseSizeDTO.setSelectNum(clothingSizeInfoDTO.getQty());
                        chooseSizeDTO.setAllocatedNum(clothingSizeInfoDTO.getQty());
                        sizeSelectNum = clothingSizeInfoDTO.getQty();
                    }
                    colorSelectNum += sizeSelectNum;
                    // Each size keeps its line price as a size price.
                    chooseSizeDTO.setOther_price(clothingSizeInfoDTO.getPrice() + "");
                    if (mIsEditor) {
                        //已出库数量
                        chooseSizeDTO.setOutQty(clothingSizeInfoDTO.getOutQty());
                        //退货数量
                        chooseSizeDTO.setParentReturnQty(clothingSizeInfoDTO.getParentReturnQty());
                    }
                    clothingChooseSizeDTOS.add(chooseSizeDTO);
                    // The clothing price becomes the last row's price and is replaced afterwards
                    // by the original price when that is positive.
                    returnClothing.setPrice(Double.valueOf(clothingSizeInfoDTO.getPrice().toString()));
                    returnClothing.setSelectPackNum(clothingSizeInfoDTO.getPackNum());
                    returnClothing.setPackNum(clothingSizeInfoDTO.getPackNum());
                    // selectNum counts size rows, while allSelectNum sums quantities.
                    returnClothing.setSelectNum(returnClothing.getSelectNum() + 1);
                }
                clothingInfoDTO.setSelectNum(colorSelectNum);
                clothingInfoDTO.setSelect(true);
                clothingInfoDTO.setSizeList(clothingChooseSizeDTOS);
                returnClothing.setAllSelectNum(returnClothing.getAllSelectNum() + colorSelectNum);
                clothingInfoDTOS.add(clothingInfoDTO);
            }
            if (showClothing.getOrgPrice() != null && showClothing.getOrgPrice() > 0) {
                returnClothing.setPrice(StringUtil.doubleValueOf(showClothing.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(showClothing.getOldPrice())) {
                returnClothing.setOldPrice(showClothing.getOldPrice());
                returnClothing.setDefaultPrice(StringUtil.doubleValueOf(showClothing.getOldPrice()));
            }
            returnClothing.setClothingInfoDTOS(clothingInfoDTOS);
            mSelectGoods.put(showClothing.getClothingId(), returnClothing);
        }
        // Rows are appended to the list that clearData emptied.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        //仓库欠货数据准备

        if (dto.getReturnClothingDTOListOne() != null && dto.getReturnClothingDTOListOne().size() > 0) {
            // A single owed group is keyed by the order's parent id. Otherwise each group is keyed
            // by its own parent id and dated by its own order date.
            List<SaleOrderShowDetailClothingDTO> showClothingDTOS = dto.getReturnClothingDTOListOne();
            Map<String, SaleOrderClothingDTO> mReturnClothing = new LinkedHashMap<>();
            for (SaleOrderShowDetailClothingDTO showClothing : showClothingDTOS) {
                List<List<SaleOrderDetailClothingDTO>> colorClothing = new ArrayList<>();
                List<SaleOrderDetailClothingDTO> detailClothings = showClothing.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO bigClothing : detailClothings) {
                    List<SaleOrderDetailClothingDTO> smallClothing = new ArrayList<>();
                    if (!bigClothing.isHasCheck()) {
                        for (SaleOrderDetailClothingDTO smallDetailClothing : detailClothings) {
                            if (!smallDetailClothing.isHasCheck()) {
                                if (bigClothing.getColorId().equals(smallDetailClothing.getColorId())) {
                                    bigClothing.setHasCheck(true);
                                    smallDetailClothing.setHasCheck(true);
                                    smallClothing.add(smallDetailClothing);
                                }
                            }
                        }
                    }
                    if (smallClothing.size() > 0) {
                        colorClothing.add(smallClothing);
                    }
                }
                SaleOrderClothingDTO returnClothing = new SaleOrderClothingDTO();
                returnClothing.setOrderDate(dto.getOrderDate());
                returnClothing.setReplenishStatus(showClothing.getReplenishStatus());
                returnClothing.setClothingId(showClothing.getClothingId());
                returnClothing.setClothingNo(showClothing.getClothingNo());
                returnClothing.setClothingName(showClothing.getClothingName());
                returnClothing.setImageUrl(showClothing.getImageUrl());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
                for (List<SaleOrderDetailClothingDTO> detailClothing : colorClothing) {
                    SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                    List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                    int colorSelectNum = 0;
                    for (SaleOrderDetailClothingDTO clothingSizeInfoDTO : detailClothing) {
                        clothingInfoDTO.setColorId(clothingSizeInfoDTO.getColorId());
                        clothingInfoDTO.setColorName(clothingSizeInfoDTO.getColorName());
                        ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                        chooseSizeDTO.setSkuId(clothingSizeInfoDTO.getSkuId());
                        chooseSizeDTO.setSizeName(clothingSizeInfoDTO.getSizeName());
                        chooseSizeDTO.setSizeId(clothingSizeInfoDTO.getSizeId());
                        //当前数量
                        chooseSizeDTO.setSelectNum(clothingSizeInfoDTO.getQty());
                        chooseSizeDTO.setAllocatedNum(clothingSizeInfoDTO.getQty());
                        chooseSizeDTO.setOther_price(clothingSizeInfoDTO.getPrice() + "");
                        // The owed quantity is copied so the return adapter can show it.
                        chooseSizeDTO.setOweQty(clothingSizeInfoDTO.getOweQty());
                        clothingChooseSizeDTOS.add(chooseSizeDTO);
                        returnClothing.setPrice(Double.valueOf(clothingSizeInfoDTO.getPrice().toString()));
                        colorSelectNum += clothingSizeInfoDTO.getQty();
                        returnClothing.setSelectNum(returnClothing.getSelectNum() + 1);
                    }
                    clothingInfoDTO.setSelectNum(colorSelectNum);
                    clothingInfoDTO.setSelect(true);
                    clothingInfoDTO.setSizeList(clothingChooseSizeDTOS);
                    returnClothing.setAllSelectNum(returnClothing.getAllSelectNum() + colorSelectNum);
                    clothingInfoDTOS.add(clothingInfoDTO);
                }
                if (showClothing.getOrgPrice() != null && showClothing.getOrgPrice() > 0) {
                    returnClothing.setPrice(StringUtil.doubleValueOf(showClothing.getOrgPrice().doubleValue()));
                }
                if (StringUtil.isNotEmpty(showClothing.getOldPrice())) {
                    returnClothing.setOldPrice(showClothing.getOldPrice());
                    returnClothing.setDefaultPrice(StringUtil.doubleValueOf(showClothing.getOldPrice()));
                }
                returnClothing.setClothingInfoDTOS(clothingInfoDTOS);
                mReturnClothing.put(showClothing.getClothingId(), returnClothing);
            }
            mSelectGoodsOwe.put(dto.getParentId(), mReturnClothing);
        } else if (dto.getReturnClothingDTOList() != null) {
            List<ReturnClothingDetailDTO> list=dto.getReturnClothingDTOList();
            for (ReturnClothingDetailDTO returnGood:list){
                List<SaleOrderShowDetailClothingDTO> showClothingDTOS = returnGood.getReturnClothingDTOList();
                Map<String, SaleOrderClothingDTO> mReturnClothing = new LinkedHashMap<>();
                for (SaleOrderShowDetailClothingDTO showClothing : showClothingDTOS) {
                    List<List<SaleOrderDetailClothingDTO>> colorClothing = new ArrayList<>();
                    List<SaleOrderDetailClothingDTO> detailClothings = showClothing.getDetailClothingDTOList();
                    for (SaleOrderDetailClothingDTO bigClothing : detailClothings) {
                        List<SaleOrderDetailClothingDTO> smallClothing = new ArrayList<>();
                        if (!bigClothing.isHasCheck()) {
                            for (SaleOrderDetailClothingDTO smallDetailClothing : detailClothings) {
                                if (!smallDetailClothing.isHasCheck()) {
                                    if (bigClothing.getColorId().equals(smallDetailClothing.getColorId())) {
                                        bigClothing.setHasCheck(true);
                                        smallDetailClothing.setHasCheck(true);
                                        smallClothing.add(smallDetailClothing);
                                    }
                                }
                            }
                        }
                        if (smallClothing.size() > 0) {
                            colorClothing.add(smallClothing);
                        }
                    }
                    SaleOrderClothingDTO returnClothing = new SaleOrderClothingDTO();
                    returnClothing.setOrderDate(returnGood.getOrderDate());
                    returnClothing.setReplenishStatus(showClothing.getReplenishStatus());
                    returnClothing.setClothingId(showClothing.getClothingId());
                    returnClothing.setClothingNo(showClothing.getClothingNo());
                    returnClothing.setClothingName(showClothing.getClothingName());
                    returnClothing.setImageUrl(showClothing.getImageUrl());
                    List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
                    for (List<SaleOrderDetailClothingDTO> detailClothing : colorClothing) {
                        SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                        List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                        int colorSelectNum = 0;
                        for (SaleOrderDetailClothingDTO clothingSizeInfoDTO : detailClothing) {
                            clothingInfoDTO.setColorId(clothingSizeInfoDTO.getColorId());
                            clothingInfoDTO.setColorName(clothingSizeInfoDTO.getColorName());
                            ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                            chooseSizeDTO.setSkuId(clothingSizeInfoDTO.getSkuId());
                            chooseSizeDTO.setSizeName(clothingSizeInfoDTO.getSizeName());
                            chooseSizeDTO.setSizeId(clothingSizeInfoDTO.getSizeId());
                            //当前数量
                            chooseSizeDTO.setSelectNum(clothingSizeInfoDTO.getQty());
                            chooseSizeDTO.setAllocatedNum(clothingSizeInfoDTO.getQty());
                            chooseSizeDTO.setOther_price(clothingSizeInfoDTO.getPrice() + "");
                            chooseSizeDTO.setOweQty(clothingSizeInfoDTO.getOweQty());
                            clothingChooseSizeDTOS.add(chooseSizeDTO);
                            returnClothing.setPrice(Double.valueOf(clothingSizeInfoDTO.getPrice().toString()));
                            colorSelectNum += clothingSizeInfoDTO.getQty();
                            returnClothing.setSelectNum(returnClothing.getSelectNum() + 1);
                        }
                        clothingInfoDTO.setSelectNum(colorSelectNum);
                        clothingInfoDTO.setSelect(true);
                        clothingInfoDTO.setSizeList(clothingChooseSizeDTOS);
                        returnClothing.setAllSelectNum(returnClothing.getAllSelectNum() + colorSelectNum);
                        clothingInfoDTOS.add(clothingInfoDTO);
                    }
                    if (showClothing.getOrgPrice() != null && showClothing.getOrgPrice() > 0) {
                        returnClothing.setPrice(StringUtil.doubleValueOf(showClothing.getOrgPrice().doubleValue()));
                    }
                    if (StringUtil.isNotEmpty(showClothing.getOldPrice())) {
                        returnClothing.setOldPrice(showClothing.getOldPrice());
                        returnClothing.setDefaultPrice(StringUtil.doubleValueOf(showClothing.getOldPrice()));
                    }
                    returnClothing.setClothingInfoDTOS(clothingInfoDTOS);
                    mReturnClothing.put(showClothing.getClothingId(), returnClothing);
                }
                mSelectGoodsOwe.put(returnGood.getParentId(), mReturnClothing);
            }
        }
        // The owed groups are flattened once, after all of them are loaded.
        mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));
        mBackOrderAdapter.notifyDataSetChanged();
        //下单日期
        if (StringUtil.isNotEmpty(dto.getOrderDate()) && mIsEditor) {
            // Editing keeps the order's date; a new order uses today.
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(dto.getOrderDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        mEdtRemark.setText(dto.getRemark());
        // Shows the loaded amount without sign; updateAll at the end replaces it.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(dto.getRealAmount()))));

        mTvAccountBalance.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            //支付方式
            List<SaleOrderPayDTO> mlist = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> mygos = new ArrayList<>();
            SaleOrderShopPayDTO orderShopPayDTO;
            for (SaleOrderPayDTO it : mlist) {
                orderShopPayDTO = new SaleOrderShopPayDTO();
                orderShopPayDTO.setPayName(it.getPayName());
                orderShopPayDTO.setMoney(it.getPayAmount());
                orderShopPayDTO.setShopPayId(it.getShopPayId());
                mygos.add(orderShopPayDTO);
            }
            // Loaded payments are shown directly, while mCurrentShopPay set above feeds the
            // footers.
            mOrderPaymentAdapter.setNewData(mygos);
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
            // With no payments but a debt reason or the unpaid flag, unpaid is restored.
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(dto.getDebtReason());
        }
        //订单图片
        if (dto.getImageDTOS() != null) {
            // Loaded images keep index, URL, key and bucket, so saving sends them back unchanged.
            for (SaleOrderImageDTO imgs : dto.getImageDTOS()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(imgs.getImageIndex());
                imgBean.setNetUrl(imgs.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(imgs.getOssKey());
                imgBean.setOssBucket(imgs.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }
        // Editing counts phone changes as unsaved changes; each load adds another listener.
        if (mIsEditor) {
            mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    hasChange = true;
                }
            });
        }
        setChooseGoodsVH();
        // The flag stops this recompute from clearing the payments just loaded.
        isNetData = true;
        updateAll();
    }


    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    /**
     * After saving a draft or hung order, other screens refresh and the user can reopen it, start
     * another order, or leave. isBack 2 means a hung order; anything else means a draft.
     */
    @Override
    public void modifySuccess(String order_Id, int isBack) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        if (isBack == 2) {
            tvTitle.setText("销售单（挂单）");
            llCgMenu.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("销售单（草稿）");
            llCgMenu.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        }
        DialogUtil.getGdDialog(getActivity(), isBack == 2 ? "挂单成功" : "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                // Reopening loads the saved order by id as a detail, so later saves modify it.
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm oif = new OrderIdForm();
                oif.setOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(oif, false);
            }

            @Override
            public void onClick2() {
                //继续开单
                clearData();
                // Starting a new order resets this screen, asks for a fresh order screen and
                // leaves.
                NewOrderBean bean = new NewOrderBean();
                bean.setType("toGoOnlyNewOrder");
                AppHolder.getEventBus().onNext(bean);
                ((MainActivity) getActivity()).setOrderFragment(1);
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                if (isBack == 2) {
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
        // Clears hasChange so leaving does not ask.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Starts the upload with the token: keeps the bucket, creates the image entries and keys,
     * updates the storage client's credentials, then uploads. uploadImgData must run first because
     * it fills fileNameList, and the handler receives UPLOAD_SUCCESS at the end.
     */
    @Override
    public void getTokenSuccess(OssBucketBean bean) {
        bucketName = bean.getBucket();
        uploadImgData(bean.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(bean.getAccessKeyId(),
                bean.getAccessKeySecret(), bean.getSecurityToken()));
        new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).upload();
    }

    @Override
    public void getTokenFail() {
        // No upload is running when no token could be obtained.
        mIsUploadFinish = true;
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> list) {
        // Both branches rebuild the selected list and rebuild the returned list from the owe map. Without server
        // prices, convert3 rebuilds from mSelectGoods alone.
        if (list != null && list.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, list));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));
            mBackOrderAdapter.notifyDataSetChanged();
            updateAll();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));
            mBackOrderAdapter.notifyDataSetChanged();
            updateAll();
        }
    }


    /**
     * Blocks touches on the child frame except for the given views while a price is edited, and
     * lifts the block otherwise.
     */
    @Override
    public void changeEditPriceMode(boolean canEdit, View[] items) {
        if (canEdit) {
            Tools.setNoTouch(frameLayout, items, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    /**
     * Keeps the original price when a row's price changes. The first change records the previous
     * price as oldPrice, and same-price mode also writes the row's new price into the source map.
     */
    @Override
    public void setWhenSamePrice(SelectGoodItem selectGoodItem, boolean samePrice) {
        if (mSelectGoods == null) {
            return;
        }
        SaleOrderClothingDTO dto = mSelectGoods.get(selectGoodItem.getId());
        if (samePrice) {
            if (StringUtil.isEmpty(dto.getOldPrice())) {
                dto.setOldPrice(dto.getPrice() + "");
                selectGoodItem.setOldPrice(dto.getPrice() + "");
            }
            dto.setPrice(selectGoodItem.getOrgPrice());
        } else {
            if (StringUtil.isEmpty(dto.getOldPrice())) {
                dto.setOldPrice(dto.getPrice() + "");
                selectGoodItem.setOldPrice(dto.getPrice() + "");
            } else {
                selectGoodItem.setOldPrice(dto.getOldPrice() + "");
            }
        }
    }

    /**
     * Handles a phone number already used by another customer. Type 1 offers going back, saving
     * under the existing customer, or saving with a new name; other types offer going back or a
     * new name. The retry replays touchId with 0 or 1.
     */
    @Override
    public void orderFail(String msg, int type, String csrCustomerId, String csrCustomerName) {
        String tip = "此电话<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>已被" + csrCustomerName + "客户使用，请认真核对电话是否正确，是否为同个客户？";
        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(), tip, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    // Saving under the existing customer copies its id and name first.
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
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", tip, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickSure() {
                    saveData(touchId, 1);
                }
            });
        }
    }

    /**
     * Shares the order link to the ShareSDK Wechat platform, using the shop image when the order
     * has a key and otherwise the user's logo.
     */
    @Override
    public void getShareSuccess(String url) {
        String logs = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        if (StringUtil.isNotEmpty(detailDTO.getOssKey())) {
            logs = detailDTO.getShopImageUrl();
        }

        String orderId = detailDTO.getShopName();
        // Names longer than 10 characters are cut to 8 plus two dots, so a 12-character name
        // becomes 10 characters.
        if (orderId.length() > 10) {
            orderId = orderId.substring(0, 8) + "..";
        }
        // Text: shop name, then net pieces and amount, then the order date.
        StringBuilder dust = new StringBuilder();
        dust.append(orderId).append("\n");
        dust.append(allNum + "件").append("  ").append("￥").append(Tools.getNumber(allPrice)).append("\n").append(detailDTO.getOrderDate());

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(detailDTO.getCsrCustomerName() + "的订单分享");
        sp.setImageUrl(logs);
        sp.setText(dust.toString());
        sp.setUrl(url);

        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable throwable) {
                LogUtil.e("==============", throwable.getMessage());
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        platform.share(sp);
    }

    /**
     * Shows the customer categories in a picker. Picking a different one offers a price refresh.
     * mCateId is set right after, and the refresh runs only when the prompt is answered, so it
     * uses the new category.
     */
    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> list) {
        final List<String> resList = new ArrayList<>();
        for (CustomerTypeBean bean : list) {
            resList.add(bean.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(resList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                if (!list.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }
                mCateId = list.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(resList.get(options1));
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * Offers a price refresh after a category change when sale goods are selected, blocking
     * touches with isChange until the prompt is answered.
     */
    private void changeGoodsPrice2() {
        if (mSelectGoodItemList.size() > 0) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0,
                    "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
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

    /**
     * Opens the image viewer with the clothing's image URLs, only when some came back.
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (ImageUrlDto dto : list) {
                strings.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), strings);
        }
    }

    @Override
    public void getImageListData(String id) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(id));
    }

    /**
     * After an edit saves: refresh the other screens, then the sales detail or the order detail
     * depending on where the screen was opened from, and leave without a prompt.
     */
    @Override
    public void updateOrderSuccess(String orderId) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        if (mFromSalesDetailFragment) {
            AppHolder.getEventBus().onNext(new RefreshFromSalesEvent());
        } else {
            AppHolder.getEventBus().onNext(new RefreshDetailEvent());
        }
        hasChange = false;
        onBackPressed();
    }

    /**
     * Scrolls so the focused view is in sight.
     */
    @Override
    public void scroll() {
        View focus = getActivity().getWindow().getDecorView().findFocus();
        if (focus != null) {
            mNstOrder.smoothScrollTo(0, focus.getTop());
        }
    }

    /**
     * Offers to open the default department setting.
     */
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
    public void getDefaultPaySuccess(ShopPayDefaultListDTO bean) {
        mShopPayDefaultListDTO = bean;
    }

    @Override
    public void getDefaultPayFail() {
        mShopPayDefaultListDTO = null;
    }

    /**
     * Shows the server message and applies the reset owed quantities to matching skus of the given
     * order; in each row only the first matching sku changes.
     */
    @Override
    public void refreshOwe(List<BackOweBean> resetList, String string, String orderId) {
        DialogUtil.getMessageDialog(getActivity(), "提示", string, 0, "", "返回确认", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {

            }
        });
        for (BackOweBean bean : resetList) {
            for (SelectGoodItem item : mSelectGoodItemListBack) {
                if (orderId.equals(item.getOrderId())) {
                    for (Sku sku : item.getSkuList()) {
                        if (sku.getSkuId().equals(bean.getSkuId())) {
                            sku.setOweQty(bean.getResetQty());
                            break;
                        }
                    }
                }
            }
        }
        mBackOrderAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one piece of a freshly fetched clothing from a single-sku scan. The matching color and
     * size get 1, the clothing goes into mSelectGoods, and a new row is appended.
     */
    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO bean, Sku sku) {
        bean.setSelectPackNum(bean.getPackNum());
        // The label lets either loop leave at once.
        out:
        for (SaleOrderClothingInfoDTO infoDTO : bean.getClothingInfoDTOS()) {
            if (infoDTO.getColorId().equals(sku.getColorId())) {
                for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                    if (sizeDTO.getSizeId().equals(sku.getSizeId())) {
                        sizeDTO.setSelectNum(1);
                        infoDTO.setSelectNum(1);
                        infoDTO.setChoiceNum(1);
                        bean.setAllSelectNum(1);
                        bean.setSelectNum(1);
                        // The default price is stored as the original price, so orgPrice marks any
                        // customer price difference.
                        bean.setOldPrice(bean.getDefaultPrice() + "");
                        mSelectGoods.put(bean.getClothingId(), bean);

                        SelectGoodItem selectGoodItem = SelectGoodItem.create()
                                .setClothingNo(bean.getClothingNo())
                                .setId(bean.getClothingId())
                                .setName(bean.getClothingName())
                                .setPicUrl(bean.getImageUrl())
                                .setOpen(mTvGoodsArrow.isSelected())
                                .setReplenishStatus(bean.getReplenishStatus());
                        selectGoodItem.setSelectPackNum(bean.getPackNum());
                        if (StringUtil.isNotEmpty(bean.getOldPrice())) {
                            selectGoodItem.setOldPrice(bean.getOldPrice());
                            if (bean.getPrice() == null) {
                                selectGoodItem.setOrgPrice(null);
                            } else {
                                double price = bean.getPrice();
                                if (price == StringUtil.doubleValueOf(bean.getOldPrice())) {
                                    selectGoodItem.setOrgPrice(null);
                                } else {
                                    selectGoodItem.setOrgPrice(price);
                                }
                            }
                        }
                        List<Sku> skuList = new ArrayList<>();
                        selectGoodItem.setNum(1);
                        Sku sku0 = Sku.create().setSkuId(sku.getSkuId())
                                .setColorId(sku.getColorId())
                                .setColorName(sku.getColorName())
                                .setCount(1)
                                .setPrice(bean.getPrice() == null ? 0 : bean.getPrice())
                                .setSizeId(sku.getSizeId())
                                .setSizeName(sku.getSizeName());
                        double count = 0;
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            sku0.setOther_price(sku.getOther_price());
                            count = count + StringUtil.doubleValueOf(sku.getOther_price()) * sku0.getCount();
                        } else {
                            count = count + StringUtil.doubleValueOf(sku0.getPrice()) * sku0.getCount();
                        }
                        sku0.setSelectPackNum(bean.getPackNum());
                        skuList.add(sku0);
                        selectGoodItem.setSkuList(skuList);
                        selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(count)));
                        mSelectGoodItemList.add(selectGoodItem);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break out;
                    }
                }
                // the matching color has no matching size: stop searching
                break out;
            }
        }
        // The scanner is reloaded and the addition announced even when no size matched.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + bean.getClothingNo() + "，" + bean.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        mLlBackData.setVisibility(mSelectGoodItemList.size() > 0 ? View.VISIBLE : View.GONE);
        mLlBtnInfo.setVisibility(mSelectGoodItemList.size() > 0 ? View.VISIBLE : View.GONE);

        setChooseGoodsVH();
    }

    /**
     * Fills a new return from the owed-goods bean without the network: customer, extra, discount,
     * delivery, prepare state, sale goods, owed goods, date and remark. It marks the screen
     * changed and ends with updateAll under isNetData.
     */
    private void getReturnSuccess(BackFromBean backFromBean) {
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        hideWaitDialog();
        clearData();
        hasChange = true;
        showList = false;
        //选择客户
        if (backFromBean.getCustomerItem() != null) {
            mLastCus = new CustomerItem();
            // The bean's customer object is used directly.
            mCurrentCustomerItem = backFromBean.getCustomerItem();
            mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCategoryId())) {
                mLastCus.setCategoryId(mCurrentCustomerItem.getCategoryId());
                mCateId = mCurrentCustomerItem.getCategoryId();
                mTvCsrCate.setText(mCurrentCustomerItem.getCsrCustomerCategoryName());
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    clearEditText.setClearIconVisible(false);
                }
            }
            mEdtClientName.clearFocus();
            mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
            } else {
                mEdtClientTel.setText("");
            }
            //余额
            if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                //此前余额
                tvAccountLabel.setText("此前余额");
            } else {
                //此前欠款
                tvAccountLabel.setText("此前欠款");
            }
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            //欠款和余额都要展示
            mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());

        }

        // Extra, discount and delivery are read from the mBackFromBean field, which initData sets
        // before calling here.
        if (mBackFromBean != null && mBackFromBean.getExtraEvent() != null) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(mBackFromBean.getExtraEvent().getExtraAmount());
            if (StringUtil.isNotEmpty(mBackFromBean.getExtraEvent().getExtraName())) {
                mExtraEvent.setExtraName(mBackFromBean.getExtraEvent().getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(mBackFromBean.getExtraEvent().getExtraAmount()) + "(" + mBackFromBean.getExtraEvent().getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(mBackFromBean.getExtraEvent().getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }
        if (mBackFromBean != null && StringUtil.isNotEmpty(mBackFromBean.getDerateAmount())) {
            mDiscountPrice = Double.valueOf(mBackFromBean.getDerateAmount());
            mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        if (mBackFromBean != null && mBackFromBean.getSelectDeliveryEvent() != null) {
            mDeliveryEvent = mBackFromBean.getSelectDeliveryEvent();
            sendType = mBackFromBean.getSelectDeliveryEvent().getSendType();
            if (mBackFromBean.getSelectDeliveryEvent().getSendAddressBean() != null) {
                SendAddressBean sendAddressBean = new SendAddressBean();
                sendAddressBean = mBackFromBean.getSelectDeliveryEvent().getSendAddressBean();
                deliveryTxt.setText(sendAddressBean.getAdressName() + " " + sendAddressBean.getAdressTel()
                        + " " + sendAddressBean.getAdressDetail());//显示名字和地址

            } else {
                deliveryTxt.setText(mBackFromBean.getSelectDeliveryEvent().getSelectText());
            }
            // The stored event is then replaced by one that holds only the shown text and send
            // type.
            mDeliveryEvent = new SelectDeliveryEvent(0, deliveryTxt.getText().toString(), 7);
            mDeliveryEvent.setSendType(sendType);
        } else {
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
            mDeliveryEvent = new SelectDeliveryEvent(0, deliveryTxt.getText().toString(), 7);
            mDeliveryEvent.setSendType(sendType);
        }

        // Outbound status 1 checks prepared and 0 checks not prepared; other values keep the
        // defaults.
        if (mBackFromBean != null && (mBackFromBean.getOutStatus() != null)) {
            if (mBackFromBean.getOutStatus() == 1) {
                rbSelect.setChecked(true);
            } else if (mBackFromBean.getOutStatus() == 0) {
                rbUnselect.setChecked(true);
            }
        }

        //选择商品
        if (mBackFromBean.getClothingDTOMap() != null) {
            mFromSaleData = true;
            // The bean's map becomes mSelectGoods.
            mSelectGoods = mBackFromBean.getClothingDTOMap();
            mSelectGoodItemList.addAll(convert(mSelectGoods));
            if (StringUtil.isNotEmpty(mPreOrderId)) {//预定
                mPreSelectClothingList = new ArrayList<>();
                for (SaleOrderClothingDTO clothingDTO : mSelectGoods.values()) {
                    if (clothingDTO.isPreGoods()) {
                        mPreSelectClothingList.add(clothingDTO.getClothingId());
                    }
                }
            }

            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        if (mSelectGoods != null && mSelectGoods.size() > 0) {
            mLlBackData.setVisibility(View.VISIBLE);
            mLlBtnInfo.setVisibility(View.VISIBLE);
        } else {
            mLlBtnInfo.setVisibility(View.GONE);
            mLlBackData.setVisibility(View.GONE);
        }

        // Each entry is one source order. Rows are grouped by color as in getDetailSuccess, and
        // only checked rows with a positive input quantity become sizes, with that input as the
        // count.
        for (Map.Entry<String, List<SaleOrderShowDetailClothingDTO>> entry : mBackFromBean.getMap().entrySet()) {
            List<SaleOrderShowDetailClothingDTO> vlist = entry.getValue();
            Map<String, SaleOrderClothingDTO> clothingItemMaps = new LinkedHashMap<>();
            for (SaleOrderShowDetailClothingDTO sod : vlist) {
                //所有颜色
                List<List<SaleOrderDetailClothingDTO>> detailCollectList = new ArrayList<>();
                //相同颜色的放在一起，否则分开
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = sod.getDetailClothingDTOList();

                for (SaleOrderDetailClothingDTO sale : detailClothingDTOS) {
                    List<SaleOrderDetailClothingDTO> tempList = new ArrayList<>();
                    if (sale.isHasCheck()) {
                        continue;
                    }

                    for (SaleOrderDetailClothingDTO sale1 : detailClothingDTOS) {
                        if (sale1.isHasCheck()) {
                            continue;
                        }
                        if (sale.getColorId().equals(sale1.getColorId())) {
                            sale.setHasCheck(true);
                            sale1.setHasCheck(true);
                            tempList.add(sale1);
                        }
                    }
                    if (tempList.size() > 0) {
                        detailCollectList.add(tempList);
                    }
                }

                SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
                clothingDTO.setOrderDate(sod.getOrderDate());//设置提货日期
                clothingDTO.setReplenishStatus(sod.getReplenishStatus());
                clothingDTO.setClothingId(sod.getClothingId());
                clothingDTO.setClothingNo(sod.getClothingNo());
                clothingDTO.setClothingName(sod.getClothingName());
                clothingDTO.setImageUrl(sod.getImageUrl());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();

                for (List<SaleOrderDetailClothingDTO> vs : detailCollectList) {
                    SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                    //相同颜色多个内部有多个尺码规格
                    List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                    int sum = 0;
                    for (SaleOrderDetailClothingDTO s : vs) {
                        if (!(s.getInputQty() > 0)) {
                            continue;
                        }
                        if (!s.isItemCheck()) {
                            continue;
                        }
                        clothingInfoDTO.setColorId(s.getColorId());
                        clothingInfoDTO.setColorName(s.getColorName());
                        ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                        chooseSizeDTO.setSkuId(s.getSkuId());
                        chooseSizeDTO.setSizeName(s.getSizeName());
                        chooseSizeDTO.setSizeId(s.getSizeId());
                        chooseSizeDTO.setSelectNum(s.getInputQty());
                        chooseSizeDTO.setAllocatedNum(s.getInputQty());
                        chooseSizeDTO.setOther_price(s.getPrice() + "");
                        chooseSizeDTO.setOweQty(s.getOweQty());
                        sizeList.add(chooseSizeDTO);
                        clothingDTO.setPrice(Double.valueOf(s.getPrice().toString()));
                        sum += s.getInputQty();

                        clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                    }

                    // Colors without a kept size are dropped.
                    if (sum > 0) {
                        clothingInfoDTO.setSelectNum(sum);
                        clothingInfoDTO.setSelect(true);
                        clothingInfoDTO.setSizeList(sizeList);
                        clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + sum);
                        clothingInfoDTOS.add(clothingInfoDTO);
                    }
                }
                if (sod.getOrgPrice() != null && sod.getOrgPrice() > 0) {
                    clothingDTO.setPrice(StringUtil.doubleValueOf(sod.getOrgPrice().doubleValue()));
                }
                if (StringUtil.isNotEmpty(sod.getOldPrice())) {
                    clothingDTO.setOldPrice(sod.getOldPrice());
                    clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(sod.getOldPrice()));
                }
                clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);

                clothingItemMaps.put(sod.getClothingId(), clothingDTO);
            }
            // Clothing with no kept colors is still stored; convertBack leaves it out of the list.
            mSelectGoodsOwe.put(entry.getKey(), clothingItemMaps);
        }

        mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));

        mBackOrderAdapter.notifyDataSetChanged();

        // A new return uses today.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        if (mBackFromBean != null && mBackFromBean.getRemarkBean() != null) {
            mRemarkBean = mBackFromBean.getRemarkBean();
            if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                mEdtRemark.setText(mRemarkBean.getRemark());
            } else {
                mEdtRemark.setText("");
            }
            mImgBeanList = mRemarkBean.getImgList();
            mImageAdapter.setNewData(mImgBeanList);
        }
        if (mIsEditor) {
            mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable ss) {
                    super.afterTextChanged(ss);
                    hasChange = true;
                }
            });
        }
        setChooseGoodsVH();

        isNetData = true;
        updateAll();
    }

    @Override
    public void setAppOrderNo() {
        // Millisecond timestamp used as the client order number.
        mAppOrderNo = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

    /**
     * Rebuilds only the owed goods from the returned bean, keeping the sale goods and everything
     * else, then recomputes.
     */
    private void getReturnBySelect() {
        //重新对欠款的商品重新加载
        hasChange = true;
        // The rows and the map are both emptied first, so nothing from the previous pick remains.
        mSelectGoodItemListBack.clear();
        mSelectGoodsOwe.clear();
        for (Map.Entry<String, List<SaleOrderShowDetailClothingDTO>> entry : mBackFromBean.getMap().entrySet()) {
            List<SaleOrderShowDetailClothingDTO> vlist = entry.getValue();
            Map<String, SaleOrderClothingDTO> clothingItemMaps = new LinkedHashMap<>();
            for (SaleOrderShowDetailClothingDTO sod : vlist) {
                //所有颜色
                List<List<SaleOrderDetailClothingDTO>> detailCollectList = new ArrayList<>();
                //相同颜色的放在一起，否则分开
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = sod.getDetailClothingDTOList();

                for (SaleOrderDetailClothingDTO sale : detailClothingDTOS) {
                    List<SaleOrderDetailClothingDTO> tempList = new ArrayList<>();
                    if (sale.isHasCheck()) {
                        continue;
                    }

                    for (SaleOrderDetailClothingDTO sale1 : detailClothingDTOS) {
                        if (sale1.isHasCheck()) {
                            continue;
                        }
                        if (sale.getColorId().equals(sale1.getColorId())) {
                            sale.setHasCheck(true);
                            sale1.setHasCheck(true);
                            tempList.add(sale1);
                        }
                    }
                    if (tempList.size() > 0) {
                        detailCollectList.add(tempList);
                    }
                }

                SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
                clothingDTO.setOrderDate(sod.getOrderDate());//设置提货日期
                clothingDTO.setReplenishStatus(sod.getReplenishStatus());
                clothingDTO.setClothingId(sod.getClothingId());
                clothingDTO.setClothingNo(sod.getClothingNo());
                clothingDTO.setClothingName(sod.getClothingName());
                clothingDTO.setImageUrl(sod.getImageUrl());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();

                for (List<SaleOrderDetailClothingDTO> vs : detailCollectList) {
                    SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                    //相同颜色多个内部有多个尺码规格
                    List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                    int sum = 0;
                    for (SaleOrderDetailClothingDTO s : vs) {
                        if (!(s.getInputQty() > 0)) {
                            continue;
                        }
                        if (!s.isItemCheck()) {
                            continue;
                        }
                        clothingInfoDTO.setColorId(s.getColorId());
                        clothingInfoDTO.setColorName(s.getColorName());
                        ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                        chooseSizeDTO.setSkuId(s.getSkuId());
                        chooseSizeDTO.setSizeName(s.getSizeName());
                        chooseSizeDTO.setSizeId(s.getSizeId());
                        chooseSizeDTO.setSelectNum(s.getInputQty());
                        chooseSizeDTO.setAllocatedNum(s.getInputQty());
                        chooseSizeDTO.setOther_price(s.getPrice() + "");
                        chooseSizeDTO.setOweQty(s.getOweQty());
                        sizeList.add(chooseSizeDTO);
                        clothingDTO.setPrice(Double.valueOf(s.getPrice().toString()));
                        sum += s.getInputQty();

                        clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                    }

                    if (sum > 0) {
                        clothingInfoDTO.setSelectNum(sum);
                        clothingInfoDTO.setSelect(true);
                        clothingInfoDTO.setSizeList(sizeList);
                        clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + sum);
                        clothingInfoDTOS.add(clothingInfoDTO);
                    }
                }
                if (sod.getOrgPrice() != null && sod.getOrgPrice() > 0) {
                    clothingDTO.setPrice(StringUtil.doubleValueOf(sod.getOrgPrice().doubleValue()));
                }
                if (StringUtil.isNotEmpty(sod.getOldPrice())) {
                    clothingDTO.setOldPrice(sod.getOldPrice());
                    clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(sod.getOldPrice()));
                }
                clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);

                clothingItemMaps.put(sod.getClothingId(), clothingDTO);
            }
            mSelectGoodsOwe.put(entry.getKey(), clothingItemMaps);
        }

        mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));

        mBackOrderAdapter.notifyDataSetChanged();

        setChooseGoodsVH();

        // Recomputes with isNetData set, so existing payments are not wiped by this reload.
        isNetData = true;
        updateAll();
    }

    /**
     * Opens the default department setting over this screen.
     */
    private void toDefaultDept() {
        DefaultDeptFragment spinnerFragment = new DefaultDeptFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, spinnerFragment, spinnerFragment.getClass().getSimpleName());
        transaction.show(spinnerFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将销售的商品和价格放入一个集合里
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> map, List<FreshenClothingPriceDTO> priceDTOList) {
        // Rebuilds sale rows with server prices. A clothing with a new price gets it in the map,
        // on every size as its size price, and on each sku; the others keep their own price or 0.
        // For example, a new price of 60 with 3 pieces gives 180.
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        Map<String, Double> priceMap = new HashMap<>();
        List<String> deleteList = new ArrayList<>();
        for (FreshenClothingPriceDTO priceDTO : priceDTOList) {
            priceMap.put(priceDTO.getClothingId(), priceDTO.getPrice());
        }
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String id = entry.getKey();
            SaleOrderClothingDTO value = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId())
                    .setName(value.getClothingName())
                    .setPicUrl(value.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(value.getReplenishStatus());
            item.setSelectPackNum(value.getSelectPackNum());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOList = value.getClothingInfoDTOS();
            double price;
            if (priceMap.get(id) != null) {
                double newPrice = priceMap.get(id);
                price = newPrice;
                //把新价格放入map中
                entry.getValue().setPrice(newPrice);
            } else {
                if (entry.getValue().getPrice() != null) {
                    price = entry.getValue().getPrice();
                } else {
                    price = 0;
                }
            }
            if (StringUtil.isNotEmpty(value.getOldPrice())) {
                item.setOldPrice(value.getOldPrice());
                if (value.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double itemPrice = value.getPrice();
                    if (itemPrice == StringUtil.doubleValueOf(value.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(itemPrice);
                    }
                }
            }
            for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOList) {
                List<ClothingChooseSizeDTO> sizeList = clothingInfoDTO.getSizeList();
                //每个尺码都放上当前价格
                for (ClothingChooseSizeDTO chooseSizeDTO : sizeList) {
                    chooseSizeDTO.setOther_price(price + "");
                }
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : sizeList) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(sizeDTO.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(price)
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            sku.setOther_price(price + "");
                            if (mIsEditor) {
                                sku.setOutQty(sizeDTO.getOutQty());
                            }
                            sku.setSelectPackNum(value.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                double p = 0;
                for (Sku sku : skuList) {
                    p = p + (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                }
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(p)));
                selectGoodItems.add(item);
            } else {
                // Clothing with no selected sku is removed from the map after the loop.
                deleteList.add(item.getId());
            }
        }
        for (String s : deleteList) {
            map.remove(s);
        }
        return selectGoodItems;
    }

    /**
     * 把之前的数据转换成SelectGoodItem
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> map) {
        // Rebuilds sale rows when no server prices came back. Unchanged clothing goes back to its
        // default price, which is written to each selected size; changed clothing keeps its edited
        // prices.
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        List<String> deleteList = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String id = entry.getKey();
            SaleOrderClothingDTO value = entry.getValue();
            boolean isChange = value.isChange();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId())
                    .setName(value.getClothingName())
                    .setPicUrl(value.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(value.getReplenishStatus());
            item.setSelectPackNum(value.getSelectPackNum());
            //如果没修改的话就是用的默认的，有修改的就是用的变化的
            if (!isChange) {
                value.setPrice(value.getDefaultPrice());
            }
            if (StringUtil.isNotEmpty(value.getOldPrice())) {
                item.setOldPrice(value.getOldPrice());
                if (value.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double itemPrice = value.getPrice();
                    if (itemPrice == StringUtil.doubleValueOf(value.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(itemPrice);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            double p = 0;
            for (SaleOrderClothingInfoDTO clothingInfoDTO : value.getClothingInfoDTOS()) {
                if (clothingInfoDTO.getSelectNum() != 0) {
                    clothingInfoDTO.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : clothingInfoDTO.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            //没修改价格就给每个尺码都放上最外层最新的price
                            if (!isChange) {
                                sizeDTO.setOther_price(value.getPrice() + "");
                            }
                            Sku sku = Sku.create().setSkuId(sizeDTO.getSkuId())
                                    .setColorId(clothingInfoDTO.getColorId())
                                    .setColorName(clothingInfoDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(value.getPrice() == null ? 0 : value.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            // The subtotal uses the size price when present, and otherwise the
                            // item price.
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                sku.setOther_price(sizeDTO.getOther_price());
                                p = p + (StringUtil.doubleValueOf(sizeDTO.getOther_price()) * sku.getCount());
                            } else {
                                p = p + (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                            }
                            if (mIsEditor) {
                                sku.setOutQty(sizeDTO.getOutQty());
                            }
                            sku.setSelectPackNum(value.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfoDTO.setSelect(false);
                }
            }
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(p)));
                selectGoodItems.add(item);
            } else {
                deleteList.add(item.getId());
            }
        }
        //删除没有选中sku的商品
        for (String s : deleteList) {
            map.remove(s);
        }
        return selectGoodItems;
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Needs the print JSON from a loaded order. After permissions are granted, the Bluetooth
     * helper is created once, checks the printer with msgJson, prints the configured number of
     * copies one after another and closes the port. With no printer it opens the search screen.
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
                //连接蓝牙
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
                            PrintDetailBean data = Tools.getPrintData(printFromData.getType());
                            printNum = data.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            // For example, 2 copies print once when Bluetooth opens and once more
                            // after the first finish, and the port closes after the second.
                            printNum = printNum - 1;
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
            public void onRequestPermissionNeverDenied(String errorStr) {
                // Permanently denied permissions lead to the system settings.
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
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    /**
     * 跳转至蓝牙查询界面
     */
    private void goToBlueSearch(String printDataJson) {
        // Opens the printer search screen with the order id, data and print type taken from the
        // JSON.
        if (StringUtil.isEmpty(printDataJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(printDataJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        //主ID
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        //打印的来源
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Drops the fast Bluetooth link and, if one was added, the keyboard listener.
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        if (keyboardToggleListener != null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        super.onDestroyView();
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    /**
     * --------------------------init--------------------------------
     */

    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);

        /**
         * 订单标题和联系人
         */
        mTvOrderTitle = view.findViewById(R.id.tv_order_title);
        mTvOrderYm = view.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = view.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = view.findViewById(R.id.tv_order_phone);

        /**
         * 订单头部信息
         */
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvOrderDate = view.findViewById(R.id.tv_order_date);
        mTvOrderCus = view.findViewById(R.id.tv_order_cus);

        /**
         * 金额数量总计
         */
        mTvOrderHj = view.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = view.findViewById(R.id.tv_order_price);
        mTvOrderSs = view.findViewById(R.id.tv_order_ss);
        mTvOrderCq = view.findViewById(R.id.tv_order_cq);
        mTvOrderBd = view.findViewById(R.id.tv_order_bd);
        mTvOrderLj = view.findViewById(R.id.tv_order_lj);

        /**
         * 销售详情的金额和数量以及详情
         */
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

        TextView tv_print_version = view.findViewById(R.id.tv_print_version);
        TextView tv_kfwx = view.findViewById(R.id.tv_kfwx);
        // Shows the support contact from the app holder.
        String s = "快售客服微信:" + KuaiShouAppHolder.getmKfwx();
        tv_kfwx.setText(s);

    }

    /**
     * Renders the order layout to a bitmap on the io scheduler, compresses large bitmaps, saves it
     * to the gallery, then shares the image path to Wechat on the main thread. Errors are only
     * logged, and the dialog is hidden.
     */
    private void setShareData() {
        ///执行分享
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Bitmap bitmap = Tools.getBitmapByView(mNestedScrollView);
                //超过10MB时压缩
                if (bitmap != null && bitmap.getByteCount() > 10485760) {
                    bitmap = ImageUtils.compressImage(bitmap, 10485760L);
                }
                emitter.onNext(Tools.saveImageToGallery(AppHolder.getApplicationContext(), bitmap));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String imagePath) throws Exception {
                hideDialog();
                // An empty path means saving failed, and nothing is shared.
                if (StringUtil.isNotEmpty(imagePath)) {
                    ToastUtils.showShort("图片生成成功");
                    Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setShareType(Platform.SHARE_IMAGE);
                    sp.setImagePath(imagePath);
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    //微信好友分享
                    wechat.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            LogUtil.e("=============WX_ERROR", throwable.getMessage());
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                    // 执行图片分享
                    wechat.share(sp);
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

    // 设置打印信息
    private void setPrintData() {
        // Print settings for type 1 fill the title, header and footer of the shared layout.
        PrintDetailBean printDetailBean = Tools.getPrintData(1);

        if (printDetailBean != null) {
            mTvOrderTitle.setText(printDetailBean.getBillTitle());
            mTvOrderTitle.getPaint().setFakeBoldText(true);

            // 打印页眉页脚的组合方式
            String type = Tools.getPrintSys();
            // Print system "" and "1" use the shop header and footer, "2" the personal ones, "3"
            // shop then personal and "4" personal then shop, each pair joined by a newline.
            switch (type) {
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
                    StringBuilder printHeader = new StringBuilder();
                    StringBuilder printFooter = new StringBuilder();

                    // 顶部
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        printHeader.append(printDetailBean.getPrintHeader() + "\n");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        printHeader.append(printDetailBean.getPersonHeader());
                    }

                    // 底部
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        printFooter.append(printDetailBean.getPrintFooter() + "\n");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        printFooter.append(printDetailBean.getPersonFooter());
                    }

                    mTvOrderYm.setText(printHeader.toString());
                    mTvOrderYj.setText(printFooter.toString());
                    break;

                case "4":
                    StringBuilder printHeader1 = new StringBuilder();
                    StringBuilder printFooter1 = new StringBuilder();

                    // 顶部
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        printHeader1.append(printDetailBean.getPersonHeader() + "\n");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        printHeader1.append(printDetailBean.getPrintHeader());
                    }

                    // 底部
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        printFooter1.append(printDetailBean.getPersonFooter() + "\n");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        printFooter1.append(printDetailBean.getPrintFooter());
                    }

                    mTvOrderYm.setText(printHeader1.toString());
                    mTvOrderYj.setText(printFooter1.toString());
                    break;

                default:
                    break;
            }
        }
    }

    // 扫码
    private void goToCapture() {
        // Continuous scanning tagged 7; codes come back as CaptureEvent.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }

    // 收银 —— 跳转至汇聚支付
    private void goToCaptureByPay() {

        // 开通聚合
        if (KuaiShouAppHolder.getUniPayStatus() == 1) {
            // 跳转至扫码
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            // Tag 60 brings the payment code back to the CaptureEvent handler, which sends the
            // built order.
            intent.putExtra("from_view", 60);
            startActivity(intent);

        } else {
            // 子账号
            if (KuaiShouAppHolder.getAccountType() == 2) {
                // Account type 2 is told to ask the administrator; other accounts are sent to the
                // online payment setup screen.
                ToastUtils.showLong("暂未开通聚合支付，如需使用请让管理员先联系易通客服人员开通！");

            } else {
                // 跳去我的的汇聚支付
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("汇聚支付");
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        }
    }

    /**
     * Left empty; this screen takes no action on these callbacks.
     */
    @Override
    public void getReturnDataSuccess(SaleOrderDetailDTO data) {

    }

    @Override
    public void getDetail2(StockBackSingleDTO data) {

    }

    @Override
    public void update(Sku object1, int pos) {

    }

    @Override
    public void mofifyFail(String msg) {

    }
}
