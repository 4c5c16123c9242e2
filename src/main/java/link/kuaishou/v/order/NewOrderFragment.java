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

/**
 * Screen for creating a sale order. It is both the view side of the add-sale-order contract and
 * the click listener for its own widgets.
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {


    private View mLlDiscountExtra;
    private RecyclerView mRvBackGoods;
    private TextView mTvCurrentPrice;
    private TextView mTvCurrentLabel;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvOwePrice;
    private EditText mDebtReasonTv;
    private OptionsPickerView mOptionsPickerView;
    private TextView mTvOweLabel;
    private TextView mTvGoodsArrow;
    private TextView mTv_t_num_label;
    private TextView mTv_x_num_label;
    private TextView mTvBzLabel;
    private TextView mTvAllPirce;
    private View mRlGoodsSum;
    private TextView mTvUnpayName;
    private TextView tvUnpay2;
    private TextView tvUnpay1;
    private TextView tvUnpay;
    private ImageAdapter mImageAdapter;
    private RecyclerView mRvImg;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvCus;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private NewOrderAdapter mOrderSelectGoodAdapter;
    private TextView mTvBNum;
    private TextView mTvAllNum;
    private TextView mTvTKnum;
    private TextView mTv_t_num;
    private TextView mTvXKnum;
    private TextView mTv_x_num;
    private ImageView mOrderBackBtn;
    private TextView tv_mark;
    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private TextView mTvSetExtra;
    private CommCustomeAdapter mCustomeAdapter;
    private TimePickerView mTimePickerView;
    private NestedScrollView mNstOrder;
    private View mCusView;
    private LinearLayout linearLayout;
    private RemarkBean mRemarkBean;
    private NewOrderAdapter mBackOrderAdapter;
    private View footView;
    private View footView1;
    private View footView2;


    /**
     * Request code for image-selection results. A fragment's request code must fit in the lower 16
     * bits, which 0x01 does.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE = 0x01;
    private List<CustomerItem> mList;
    private CustomerItem mCurrentCustomerItem;
    private List<String> fileNameList;
    private String bucketName;
    private boolean mShowTips;
    private boolean mFromDetail;
    private String mAppOrderNo;
    private String mCateId;
    private String mDefaulttaketype;
    private String mTpreparetype;
    private String mSystem_stockbackcheckin;
    private boolean mFromCopyData;
    private List<String> mImagePaths;
    private String mPeron_defaultpaystatus;
    private SaleCacheData mSaleCacheData;
    private String orderId;
    private TextView dateTxt;
    private int sendType;
    private ClearTextView clearEditText;
    private TextView saleTxt;
    private TextView mTvName;
    private RadioButton rbUnselect;
    private RadioButton rbSelect;
    private CustomerItem mLastCus;
    private SendAddressBean mSendAddressBean;
    private TextView mTvCsrCate;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private int mSaleNum;
    private double mSalePrice;
    private double mDiscountPrice;
    private int touchId;
    boolean hasChange;
    private boolean isChange;

    private SelectDeliveryEvent mDeliveryEvent = null;
    private SaleMemberListDTO mCurrentSale;
    private ExtraEvent mExtraEvent;
    private String mMustPay;
    private String mDefaultcustomersaler;
    private TextView deliveryTxt;

    private boolean hasChangeAddress = false;

    private View mLlOwe;
    private RelativeLayout rlSelectPay;
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;

    private RadioButton mRbHuiju;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private View mLlHuiju;
    private boolean mIsHuiju;
    private List<ImgBean> mImgBeanList;

    private boolean iscontinue;
    private TextView tvPaymentHint;
    private TextView tvAccountLabel;
    private boolean isNetData;
    private TextView mTvAccountBalance;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView mTvChangePay;
    private TextView tvUnPayName;
    private View fullLine;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private View mLlInView;

    /**
     * LinkedHashMap keeps entries in insertion order, so the goods list shows them in the order
     * they were added. A repeated key replaces its entry instead of adding a second one.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Kept apart from mSelectGoods so the two lists can be edited and counted without touching
     * each other.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    int allNum = 0;
    Double allPrice = 0.0;
    /**
     * Starts true so that, before any upload begins, nothing waits on an upload. The handler sets
     * it back to true when message 1000 arrives.
     */
    private boolean mIsUploadFinish = true;
    boolean showList = true;
    // Message 1000 signals that the image upload has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1000) {
                // The flag is set before uploadImgSuccess() runs, so that method and anything it
                // calls already see the upload as finished.
                NewOrderFragment.this.mIsUploadFinish = true;
                NewOrderFragment.this.uploadImgSuccess();
                return true;
            }
            // Returning false for any other message lets the Handler fall back to its own
            // handleMessage, which does nothing here.
            return false;
        }
    });
    private String mSystem_showorgprice = "";
    boolean isDefaultSaler = false;
    private boolean noSelect = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // With a null parent, the root element's layout_* attributes get no parent to resolve
        // against. The view is returned unattached, and the fragment framework adds it to the
        // container.
        View view = inflater.inflate(R.layout.order_new_fragment, null);
        isRoot = true;
        return view;

    }



}
