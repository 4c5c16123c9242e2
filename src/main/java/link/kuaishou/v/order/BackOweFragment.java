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

/**
 * 说明:欠款销售单退货
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {
    /**
     * Must differ from every other request code this screen handles, or results from separate
     * launches cannot be told apart.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;
    private TextView mTvName, mTvOrderNo, mTvSetExtra, mTvOrderSend, mTvOrderDate, mTvOrderTitle, mTvCurrentPrice, mTvOrderWf, mTvOrderYh, mTvOrderLj,
            mTvAllPirce, mTvAccountBalance, mTvOrderCus, mTvChangePay, mTvOweLabel, mTvOwePrice, mTvPayRemark, mTvTnumLabel, mTvTnum
            , mTvXnumLabel, mTvXnum, mTvBNum, mTvAllNum, mTvOrderGoodsHj, mTvOrderBdje, mTvUnpayName, mTvGoodsArrow;
    private EditText mEdtClientTel;
    private TextView mEdtClientName, dateTxt, saleTxt, deliveryTxt;
    private RecyclerView mRvBackGoods;
    private View mTvChooseCus, mLlBtnInfo, mRlCg, mRlGd, mRlGoodsSum, mRlConfirm, mCusView, fullLine, mLlHuiju, mLlOwe, mLlPeiView, mLlBackData, mLlDiscountExtra;
    private RecyclerView mRvCus, mRvPriceDetail, mRvGoodsDetail, mRvImg, payRecyclerView;
    private NestedScrollView mNestedScrollView;
    private ClearTextView mTvExtraPrice, mTvDiscountPrice, clearEditText;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private ExtraEvent mExtraEvent;
    private TextView mTvCsrCate, mTvOrderPhone, mTvOrderXz, mTvOrderSs,
            mTvOrderYj, mTvBzLabel, mTvOrderHj,
            mTvOrderYm, mTvOrderCq, mTvOrderFjf,
            mTvOrderCusName, mTvOrderBd, mTvOrderPrice, mTvOrderRemark, mDebtReasonTv, tv_mark;
    private RadioButton mRbHuiju, mRbWf, mRbYf, rbSelect, rbUnselect;
    private ImageView mIvGoCate;
    private TextView mTv_x_num_label, mTv_t_num_label, mTv_x_num, mTv_t_num;
    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private BlueTools blueTools;
    private String orderId;
    private BackFromBean mBackFromBean;
    private TextView tvTitle, tvUnPayName, tvUnpay, tvUnpay1, tvUnpay2, tvPaymentHint;
    /**
     * LinkedHashMap keeps insertion order, so iterating selected goods follows the order they were
     * first put in. Re-putting an existing key updates the value without moving it.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private View footView, flOrder, llCgMenu, footView1, footView2;
    /**
     * The outer map keeps the insertion order of its keys. The order inside each inner map depends
     * on the map type stored there.
     */
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;

    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private OptionsPickerView mOptionsPickerView;
    private SaleOrderDetailDTO detailDTO;
    /**
     * Running totals start at zero before any goods are counted.
     */
    int allNum = 0;
    /**
     * Boxed Double, so arithmetic on it unboxes and would throw if it were ever set to null.
     */
    Double allPrice = 0.0;
    private String mOrderDate;
    private String mAppOrderNo, msgJson, bucketName, mMustPay;
    private PrintFromData printFromData;
    private int printNum;
    private CommCustomeAdapter mCustomeAdapter;
    private List<CustomerItem> mList;
    private CustomerItem mLastCus, mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private String mCreateDate;
    private ArrayList<String> mPreSelectClothingList;
    private double mSalePrice;
    private int mSaleNum;
    private BackOewTuiAdapter mBackOrderAdapter;
    private List<ImgBean> mImgBeanList;
    private ImageAdapter mImageAdapter;
    private List<String> mImagePaths;
    private List<String> fileNameList;
    /**
     * Starts true and is set back to true only by message 1000, so true means no upload is waiting
     * on that message.
     */
    private boolean mIsUploadFinish = true;
    boolean showList = true;
    // message 1000 signals that the image upload has finished
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Only what == 1000 is consumed. Any other message returns false and falls through to
            // the Handler's own handleMessage.
            if (message.what == 1000) {
                // The flag is set before the callback, so uploadImgSuccess already sees the upload
                // as finished.
                BackOweFragment.this.mIsUploadFinish = true;
                BackOweFragment.this.uploadImgSuccess();
                return true;
            }
            return false;
        }
    });

    private IBackOweInterface.IBackOwePresenter mIAddSaleOrderPresenter;
    private TimePickerView mTimePickerView;
    private String mPreOrderId;
    private BackOweAdapter mOrderSelectGoodAdapter;
    private String mLastDate, mDefaultcustomersaler, mDefaulttaketype, mTpreparetype;
    private String mCateId;
    private double mDiscountPrice;
    private OrderPaymentAdapter mOrderPaymentAdapter;

    private boolean mShowTips;
    private boolean mIsEditor, mIsHuiju;
    private TextView mTvConfirmTxt, mEdtRemark, mTvChooseGoodsLabel, tvAccountLabel, tvDelete;
    private OrderCgPopWindow orderCgPopWindow;

    private NestedScrollView mNstOrder;
    private RecyclerView mRecyclerView;
    private boolean mFirstChoose;
    private RemarkBean mRemarkBean;
    private boolean mFromSaleData;
    private boolean mFromDetail;
    private CopyOrderPopWindow copyOrderPopWindow;
    private boolean mFromSalesDetailFragment;
    private boolean mIsFirst = true;
    private String mSystem_showorgprice = "";
    private boolean isChange;
    private RxPermissions rxPermissions;
    private boolean isNetData;
    private boolean hasChange;
    private int sendType;
    private int touchId;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. The fragment framework adds the returned view to the
        // container itself, so it must not be attached here.
        View root = inflater.inflate(R.layout.return_back_fragment, null);

        return root;
    }
}
