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

/**
 * Fragment that inflates R.layout.pltk_fragment and serves as both the
 * IPltkInterface.IPreOrderView view and the click listener for its own widgets.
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
    private int mSaleStatus;
    private double mDiscountPrice, mSalePrice;
    private boolean mIsEditor;
    private PltkAdapter mOrderSelectGoodAdapter;
    private TextView mTvCurrentPrice, mTvPayRemark, mTvChangePay;
    private SaleCacheData mSaleCacheData;
    private String mSystem_stockbackcheckin;
    private RecyclerView mRecyclerView;
    private PrintFromData printFromData;
    private SaleMemberListDTO mCurrentSale;
    private ExtraEvent mExtraEvent;
    private boolean hasChange,mFromSalesDetailFragment;
    private String mOrderDate;
    private String mTpreparetype;
    private TextView mTvOrderCusName, mTvOrderPhone, mTvOrderNo, mTvOrderDate, mTvOrderGoodsHj, mTvOrderPrice, mTvOrderJm, mTvOrderYh, mTvOrderLj,
            mTvOrderXz, mTvOrderWf, mTvOrderSs, mTvOrderFjf, mTvOrderHj, mTvOrderYj, mTvOrderSend, mTvOrderTitle, mTvOrderCq, mTvOrderYm, mTvOrderBdje, mTvOrderBd
    , mTvOrderCus, mTvOrderRemark;
    private TextView mDebtReasonTv;
    private RemarkBean mRemarkBean;
    private String mCreateDate;
    private boolean isChange;
    private ShopPayShopNameDTO mCurrentShopPay;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private RecyclerView payRecyclerView;
    private View mLlInView;
    private View mLlPeiView;

    private boolean mShowTips;
    private OptionsPickerView mOptionsPickerView;
    private TimePickerView mTimePickerView;

    private SendAddressBean mSendAddressBean;

    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;
    private RecyclerView mRvImg;
    private ImageAdapter mImageAdapter;

    private RecyclerView mRvBackGoods;

    private SharePop mSharePop;
    private TextView mTvCsrCate,tvUnPayName,mTvName;
    private ImageView mIvGoCate;
    private NestedScrollView mNestedScrollView;
    private NestedScrollView mNstOrder;
    private RecyclerView mRvCus;
    private TextView mTvGoodsArrow;
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;
    private String mDefaultcustomersaler;
    private String mDefaulttaketype;
    private String bucketName;
    private List<ImgBean> mImgBeanList;
    private List<String> fileNameList;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    private boolean mFirstChoose;
    private String mSystem_showorgprice = "";
    boolean isDefaultSaler = false;
    private boolean mFromDetail;
    private String orderId;
    private OrderCgPopWindow orderCgPopWindow;
    private TextView deliveryTxt, tvAccountLabel, tvPaymentHint, tvUnpay2, tv_mark, tvTitle, dateTxt;
    private View llCgMenu, footView, footView1, footView2, fullLine;
    private TextView saleTxt, tvDelete;
    private CopyOrderPopWindow copyOrderPopWindow;
    private BlueTools blueTools;
    private int printNum;
    private int sendType;
    private TextView tvUnpay,mTv_x_num,mTv_t_num;
    private TextView tvUnpay1;
    private boolean noSelect = true;
    private int mSaleNum;
    private boolean hasChangeAddress = false;
    private boolean mFromCopy;

    private ClearTextView clearEditText;
    private PushSingleDTO detailDTO;
    private boolean isNetData;
    private Bitmap mBitmap;
    private String mCateId;
    private CustomerItem mCurrentCustomerItem;
    private CommCustomeAdapter mCustomeAdapter;
    private IPltkInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private List<String> mImagePaths;
    private CustomerItem mLastCus;
    private String mLastDate;
    private List<CustomerItem> mList;
    private String mMustPay;
    private ArrayList<String> mPreSelectClothingList;
    private View mRlGoodsSum;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvJs;
    private RecyclerView mRvPriceDetail;
    private TextView mTvAllNum, mTvAllPirce, mTvBNum, mTvBzLabel, mTvChooseGoodsLabel, mTvConfirmTxt;
    private TextView mTvTnum, mTvTnumLabel, mTvXnum, mTvXnumLabel;
    private String msgJson;
    private RadioButton rbSelect, rbUnselect;
    private RxPermissions rxPermissions;
    private int touchId;
    /**
     * A LinkedHashMap keeps selected goods in insertion order, so iteration follows the order they
     * were added; putting an existing key replaces the value but keeps its original position.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    int allNum = 0;
    /**
     * Boxed Double starts at 0.0 rather than null, so unboxing it in arithmetic cannot throw
     * before the first assignment.
     */
    Double allPrice = 0.0;
    /**
     * Starts true and is set back to true only when the handler receives message 1000.
     */
    private boolean mIsUploadFinish = true;
    boolean showList = true;
    // Message 1000 signals that the image upload has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Returning true consumes message 1000. Any other code returns false and falls through
            // to Handler.handleMessage.
            if (message.what == 1000) {
                // The flag is set before uploadImgSuccess() runs, so that method already sees the
                // upload as finished.
                PltkFragment.this.mIsUploadFinish = true;
                PltkFragment.this.uploadImgSuccess();
                return true;
            }
            return false;
        }
    });
    private boolean mIsFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root LayoutParams from XML are not applied
        // here and the view is not attached. The fragment framework attaches the returned view to
        // its container.
        View unbinder = inflater.inflate(R.layout.pltk_fragment, null);
        return unbinder;
    }

}
