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

/**
 * Screen for creating and editing a pre-order; it acts as the view side of IPreOrderInterface and
 * handles its own button clicks through onClick.
 */
public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {

    private RecyclerView mRecyclerView;
    private TextView mTvName;
    private View mLlImage;
    private RecyclerView mRvJs;
    private TextView mTvBNum;


    /**
     * Request code for the image-selection result. It must differ from every other request code
     * handled by the same host, or results get routed to the wrong branch.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200; //图片选择
    private RxPermissions rxPermissions;

    private IPreOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;

    /**
     * LinkedHashMap keeps goods in the order they were put in, so iteration and display follow
     * that order. A plain HashMap would not.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Same ordered keying as mSelectGoods, held as a separate map so both can change
     * independently.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();

    /**
     * Ordered list form of the selected goods. The insertion order of the list is the order its
     * items are shown.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();


    private ProOrderAdapter mBackOrderAdapter;

    private int printNum;
    private CommCustomeAdapter mCustomeAdapter;

    private OrderCgPopWindow orderCgPopWindow;
    private ProOrderAdapter mOrderSelectGoodAdapter;
    private ImageAdapter mImageAdapter;
    private int mSaleNum;//销售数
    private double mSalePrice;//总金额
    private List<ImgBean> mImgBeanList;
    private List<String> mImagePaths;
    private List<String> fileNameList;
    private boolean isChange;
    private boolean isNetData;
    private RemarkBean mRemarkBean;
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private PrintFromData printFromData;
    private Bitmap mBitmap;
    private String msgJson;
    private BlueTools blueTools;
    private SendAddressBean mSendAddressBean;
    private String orderId;

    private int sendType;
    /**
     * Null until a delivery choice is made, so every read must handle null.
     */
    private SelectDeliveryEvent mDeliveryEvent = null;
    private String bucketName;
    private boolean mFromDetail, mFromCopy, mIsEditor;
    private boolean mFromSalesDetailFragment;
    private boolean hasChange;
    private TimePickerView mTimePickerView;

    private OptionsPickerView mOptionsPickerView;

    /**
     * Running totals start at zero. They need resetting before a recount, or old values carry
     * over.
     */
    int allNum = 0;
    /**
     * Boxed Double, so assigning null here makes any later arithmetic on it throw when unboxed. It
     * starts at 0.0 for that reason.
     */
    Double allPrice = 0.0;

    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView mTvSetExtra;
    private TextView mTvOrderJm;
    private RecyclerView mRvPriceDetail;
    private ClearTextView clearEditText;


    private TextView mTvTnum;
    private TextView mTvTnumLabel;
    private TextView mTvXnum;
    private TextView mTvXnumLabel;
    private TextView mTvGoodsArrow;
    private LinearLayout linearLayout;
    private TextView saleTxt;
    private TextView deliveryTxt;
    private TextView mTvCurrentPrice;
    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private TextView mTvOwePrice;
    private TextView dateTxt;
    private View fullLine;
    private View flOrder;
    private TextView tvUnpay;
    private View mTvChooseCus;

    private String mSystem_stockbackcheckin;//系统配置：库存退货是否入退货仓
    /**
     * Starts as an empty string rather than null, so string methods can be called on it before the
     * configuration value arrives.
     */
    private String mSystem_showorgprice = "";//订单是否显示商品原价
    private String mLastDate;
    /**
     * 欠款原因
     */
    private TextView mDebtReasonTv;

    private TextView tvTitle;

    private View mLlPeiView;
    private View mLlInView;
    private View mLlQk;
    private String mDefaultcustomersaler;
    private String mDefaulttaketype;
    private SaleMemberListDTO mCurrentSale;
    private View mCusView;

    private String mCateId;
    private String mCreateDate;
    private String mOrderDate;

    private String mMustPay;
    private OrderPaymentAdapter mOrderPaymentAdapter;

    boolean isDefaultSaler = false;

    private View llCgMenu;
    private String mTpreparetype;
    /**
     * Starts true, unlike the other flags here, which default to false.
     */
    private boolean noSelect = true;

    private CopyOrderPopWindow copyOrderPopWindow;
    private PreOrderSingleDTO detailDTO;
    private View footView;
    private View footView1;
    private View footView2;
    private FrameLayout frameLayout;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;
    private CustomerItem mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;
    private double mDiscountPrice;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private ExtraEvent mExtraEvent;
    private boolean mFirstChoose;
    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private ImageView mIvGoCate;
    private CustomerItem mLastCus;
    private List<CustomerItem> mList;
    private View mLlDiscountExtra;
    private View mLlHuiju;
    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private View mLlIv4;
    private View mLlOwe;
    private NestedScrollView mNestedScrollView;
    private NestedScrollView mNstOrder;
    private ArrayList<String> mPreSelectClothingList;
    private RadioButton mRbHuiju;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private View mRlCg;
    private View mRlConfirm;
    private View mRlGd;
    private View mRlGoodsSum;
    private RecyclerView mRvBackGoods;
    private RecyclerView mRvCus;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvImg;
    private SaleCacheData mSaleCacheData;
    private int mSaleStatus;
    private SharePop mSharePop;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private boolean mShowTips;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    private TextView mTvAccountBalance;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private TextView mTvBzLabel;
    private TextView mTvChangePay;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvConfirmTxt;
    private TextView mTvCsrCate;
    private TextView mTvOrderBd;
    private TextView mTvOrderBdje;
    private TextView mTvOrderCq;
    private TextView mTvOrderCus;
    private TextView mTvOrderCusName;
    private TextView mTvOrderDate;
    private TextView mTvOrderFjf;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderHj;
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
    private TextView mTvOweLabel;
    private TextView mTvPayRemark;
    private TextView mTvUnpayName;
    private TextView mTv_t_num;
    private TextView mTv_x_num;
    private RecyclerView payRecyclerView;
    private int touchId;
    private TextView tvAccountLabel;
    private TextView tvDelete;
    private TextView tvPaymentHint;
    private TextView tvUnPayName;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private TextView tv_mark;
    /**
     * Starts true because no image upload is running yet. Only message 1000 on the handler sets it
     * back to true.
     */
    private boolean mIsUploadFinish = true;
    boolean showList = true;
    // 消息 1000：图片全部上传完成
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1000) {
                // The flag is set before the callback so that uploadImgSuccess already sees the
                // upload as finished.
                PreOrderFragment.this.mIsUploadFinish = true;
                PreOrderFragment.this.uploadImgSuccess();
                // Returning true consumes message 1000. Any other what value returns false and
                // falls through to the Handler's own handleMessage.
                return true;
            }
            return false;
        }
    });
    /**
     * True only until the first pass that clears it, so the first-time setup runs once.
     */
    private boolean mIsFirst = true;
    private boolean hasChangeAddress = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout_* attributes are not applied here.
        // The fragment manager attaches the returned view itself, which is why the container is
        // not passed with attachToRoot.
        return inflater.inflate(R.layout.pre_order_fragment, null);
    }


}
