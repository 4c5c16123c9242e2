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

/**
 * Quotation order screen. It acts as the presenter's view and as the click listener for its own
 * widgets.
 */
public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the root means the layout's own layout_* attributes are not applied
        // against the container. The fragment manager attaches the returned view itself, so
        // attachToRoot must stay false either way.
        return inflater.inflate(R.layout.quotation_order_fragment, null);
    }
    /**
     * Request codes passed through a fragment must fit in the lower 16 bits, which 20200 does.
     * Changing it to a value above 65535 would be rejected.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;
    private double mSalePrice;
    private int mSaleNum;
    private String mTpreparetype;
    private String mLastDate;
    private List<ImgBean> mImgBeanList;//图片bean
    private RemarkBean mRemarkBean; //备注bean
    private String mCreateDate;
    private List<CustomerItem> mList;
    private boolean mFromDetail;
    private boolean mFirstChoose;//是否第一次选择商品
    private boolean mFromCopy;//是否是复制过来的
    private boolean mFromSalesDetailFragment;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private ShopPayShopNameDTO mCurrentShopPay;
    private IQuotationOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private TextView mTvCsrCate;
    private View mRlCg;
    private TextView mTvPayRemark;
    private ImageView mIvGoCate;
    private TextView tvAccountLabel, tvTitle;
    private TextView tvDelete, tvUnpay;
    private SaleMemberListDTO mCurrentSale;
    private ImageAdapter mImageAdapter;
    private View mRlGoodsSum;
    private View mRlGd;
    private ClearEditText mEdtClientName;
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
    private BlueTools blueTools;
    private int mSaleStatus;
    private View fullLine;
    private TextView saleTxt;
    private TextView deliveryTxt;

    private Bitmap mBitmap;
    private LinearLayout linearLayout;
    private ClearTextView clearEditText;
    private int sendType;
    private String bucketName;
    private List<String> fileNameList;
    private TextView tvUnPayName;
    private PrintFromData printFromData;
    private View flOrder;
    private View footView, footView1, footView2;
    private NestedScrollView mNstOrder;
    private  NestedScrollView mNestedScrollView;
    private String mSystem_showorgprice = "";

    /**
     * LinkedHashMap keeps insertion order, so iterating the selected goods follows the order in
     * which they were added. Re-putting an existing key keeps its original position.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private CustomerItem mCurrentCustomerItem;
    private SendAddressBean mSendAddressBean;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private ExtraEvent mExtraEvent;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private boolean isChange,isNetData;
    private boolean mIsEditor;
    private CopyOrderPopWindow copyOrderPopWindow;
    private boolean hasChange;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;
    private CustomerItem mLastCus;
    private SharePop mSharePop;
    private String mMustPay;
    private SaleCacheData mSaleCacheData;
    private double mDiscountPrice;//输入框优惠
    private TextView mTvBzLabel;

    private View mTvChooseCus;
    private int touchId;
    private OrderCgPopWindow orderCgPopWindow;
    private TextView mTvChooseGoodsLabel;
    private String mSystem_stockbackcheckin;
    private int printNum;
    private TextView mEdtRemark;
    private EditText mEdtClientTel;

    private List<String> mImagePaths;
    private ArrayList<String> mPreSelectClothingList;

    private String mDefaultcustomersaler;
    private String mDefaulttaketype;

    private String msgJson;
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
    boolean showList = true;

    private String mOrderDate;

    private String mCateId;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;

    private boolean mShowTips;

    private OptionsPickerView mOptionsPickerView;
    private TimePickerView mTimePickerView;
    private RxPermissions rxPermissions;

    boolean isDefaultSaler = false;

    private QuotationAdapter mOrderSelectGoodAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private CommCustomeAdapter mCustomeAdapter;

    private TextView mDebtReasonTv;
    private View llCgMenu;
    private boolean noSelect = true;

    private QuotationSingleDTO detailDTO;

    private boolean hasChangeAddress = false;

    int allNum = 0;
    /**
     * Boxed Double, so every arithmetic use unboxes it. The 0.0 start keeps the first unboxing
     * from throwing on null.
     */
    Double allPrice = 0.0;
    /**
     * Starts true, so no upload counts as pending until one begins. Message 1000 sets it back to
     * true.
     */
    private boolean mIsUploadFinish = true;
    private boolean mIsFirst = true;

    // Message 1000 signals that the image upload has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1000) {
                // The flag is cleared before uploadImgSuccess runs, so that method and anything it
                // triggers already see the upload as finished.
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }
            // Any other message code is left unhandled here and falls through to the Handler's own
            // handleMessage.
            return false;
        }
    });

}
