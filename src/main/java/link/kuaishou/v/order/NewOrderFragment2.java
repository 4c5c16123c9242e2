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

/**
 * Fragment that implements the add-sale-order view contract and also serves as the click listener
 * for its own views.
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
    private int mSaleStatus;
    /**
     * Both lists start empty rather than null, so they can be iterated or appended to before any
     * data is loaded.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();

    private ArrayList<String> mPreSelectClothingList;

    private String orderId;

    String parentId;

    private String mPreOrderId;
    private String mAppOrderNo;
    boolean showList = true;

    private TextView tv_mark;
    private PrintFromData printFromData;
    private boolean isNetData;
    private RxPermissions rxPermissions;
    private List<String> fileNameList;
    private String bucketName;
    private int touchId;

    private boolean mIsEditor;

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

    private View mLlInView;

    private RecyclerView mRvCus;
    private CommCustomeAdapter mCustomeAdapter;
    private List<CustomerItem> mList;
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;

    private TextView mTvOrderCus;
    private RecyclerView mRvGoodsDetail;
    private View llCgMenu;
    private View flOrder;
    private View footView;
    private NewOrderAdapter mOrderSelectGoodAdapter;
    /**
     * Insertion-ordered map: iteration returns goods in the order their keys were first put.
     * Putting an existing key again replaces the value but keeps its original position.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    /**
     * Each outer key owns a separate inner map, and both levels keep first-insertion order.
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
    private String mCateId;
    private RecyclerView mRvBackGoods;
    private TextView mTvChooseGoodsLabel;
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
    private String mOrderDate;
    private View footView1;
    private View footView2;
    private ImageView mOrderBackBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.order_new_fragment, null);
        return viewRoot;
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
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private View fullLine;
    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private TextView mTvOrderBdje;
    private ImageView mIvGoCate;
    private TextView tvDelete;
    private TextView tvTitle;
    private TextView tvPaymentHint;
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
    private ShopPayShopNameDTO mCurrentShopPay;
    private SaleMemberListDTO mCurrentSale;
    private OptionsPickerView mOptionsPickerView;
    private TextView mTvBNum;
    private TextView mTvAllBNum;
    private TextView mTvXnum;
    private TextView mTvSharetBnum;
    private double mSalePrice;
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
    private LinearLayout linearLayout;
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
    private boolean mCheckPrint;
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
    Double allPrice = 0.0;
    private boolean mIsFirst = true;
    /**
     * Starts as an empty string rather than null, so calling equals on it cannot throw before a
     * value is assigned.
     */
    private String mSystem_showorgprice = "";
    private boolean noSelect = true;
    private boolean hasChangeAddress = false;
}
