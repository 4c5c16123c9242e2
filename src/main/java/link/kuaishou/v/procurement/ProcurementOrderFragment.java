package link.kuaishou.v.procurement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import link.kuaishou.adapter.CommSupplyAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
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
 * Serves as the view for the procurement order presenter and as the single click listener for its
 * own widgets. Clicks are told apart by view rather than by separate listeners.
 */
public class ProcurementOrderFragment extends BaseFragment implements IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {

    private IProcurementOrderInterface.IProcurementOrderPresenter mIAddSaleOrderPresenter;
    private SaleCacheData mSaleCacheData;
    private RecyclerView mRecyclerView;
    private View mTvChooseCus;
    private RecyclerView mRvCus;
    private TextView mDebtReasonTv;
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    /**
     * LinkedHashMap keeps goods in the order they were first put. Putting the same key again
     * replaces the value but keeps its original position, so lists built from it stay in selection
     * order.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private CommSupplyAdapter mCustomeAdapter;
    private List<SupplyPageDTO> mList;
    private SupplyPageDTO mCurrentCustomerItem;
    private PurchaseInfoSingleDTO detailDTO;
    /**
     * All four flags start false, so the fragment opens as a new order unless one of them is set.
     */
    private boolean mFromCopy, mIsEditor, mFromDetail, mFromSalesDetailFragment;
    private TextView mEdtRemark;
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;
    private RadioButton rbSelect, rbUnselect;
    private View mRlCg, mRlConfirm;
    private ClearEditText mEdtClientName;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private View flOrder, fullLine, llCgMenu;
    private View mLlImage;
    private View mLlQk;
    private RecyclerView mRvImg;
    private ImageView mIv1, mIv2, mIv3, mIv4;
    private View mLlIv1, mLlIv2, mLlIv3, mLlIv4;
    private TextView mTv1, mTv2, mTv3, mTv4;
    private NestedScrollView mNestedScrollView;
    private TextView saleTxt, tvTitle, dateTxt, tv_mark;
    private View footView, footView1, footView2;
    private TextView tvUnpay, tvUnpay1, tvUnpay2, mTv_t_num;
    private ClearTextView mTvDept1;
    private ImageView mIvDept1;
    /**
     * Request codes started from a fragment must fit in the lower 16 bits. 20200 is below 65536,
     * so it can be reused as is; a larger value is rejected at launch.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;
    private String msgJson;
    private boolean noSelect = true;
    private SaleMemberListDTO mCurrentSale;
    private CustomerDeptDTO mCurrentDept;
    private boolean mIsFirst = true;
    private boolean mCanChangeDept = true;
    private TextView mTvSetExtra;
    private ClearTextView mTvExtraPrice;
    private View mLlPeiView;
    private TextView mTv_x_num;
    private TextView mTvPayRemark;
    private TextView tvUnPayName;
    private TextView tvDelete;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private TextView mTvName, mTvOrderPhone, mTvTnumLabel, mTvXnumLabel, mTv_x_num_label, mTvOrderTitle, mTvOrderPrice, mTvUnpayName;
    private TextView mTvOrderNo, mTvOrderDate, mTvOrderCus, mTvOrderCusName, mTvOrderBd, mTvOrderBdje, mTvOrderHj, mTvOrderRemark, mTvOrderFjf,
            mTvOrderYh, mTvOrderYm, mTvAllNum, mTvOrderLj, mTvOrderXz, mTvOrderYj, mTvOrderWf, mTvOrderSs, mTvOrderSend, mTvOrderGoodsHj;
    private TextView mTvClear, mTvConfirmTxt, mTvMenu;
    private TextView mTvAllPirce;
    private CopyOrderPopWindow copyOrderPopWindow;
    private OrderCgPopWindow orderCgPopWindow;
    private boolean mCheckTimeTips = false;
    private boolean mShowTips = false;
    private RecyclerView payRecyclerView;
    private ShopPayShopNameDTO mCurrentShopPay;
    private OptionsPickerView mOptionsPickerView;
    private String mCreateDate;
    private String mBillDate;
    private int mPurchaseStatus;
    private int mSaleNum;
    private TextView mTvTnum;
    private TextView mTvXnum;
    private TextView mTvAccountBalance;
    private TextView tvAccountLabel;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private String mMustPay;
    private RemarkBean mRemarkBean;
    private boolean hasChange;
    private ExtraEvent mExtraEvent;
    private View mCusView;
    private TextView mTvCurrentPrice;
    private BlueTools blueTools;
    private int printNum;
    private String orderId;
    private TimePickerView mTimePickerView;
    private SharePop mSharePop;
    private View mRlGoodsSum;
    private RecyclerView mRvGoodsDetail;
    private RxPermissions rxPermissions;
    private List<String> fileNameList;
    private String bucketName;
    private TextView mTvGoodsArrow;
    private RecyclerView mRvPriceDetail;
    private int touchId;
    private PrintFromData printFromData;
    private boolean isNetData;
    private String mTpreparetype;
    private String mDefaulttaketype;
    private TextView mTvOrderCq;
    private TextView mTvChooseGoodsLabel;
    private boolean isChange;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;
    /**
     * Package-private running totals, starting at zero before any goods are counted.
     */
    int allNum = 0;
    /**
     * Boxed Double starting at 0. If it is ever assigned null, any arithmetic or comparison on it
     * throws NullPointerException on unboxing.
     */
    Double allPrice = 0d;
    private boolean mFirstChoose;
    boolean showList = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is null, so the layout_* attributes on the XML root element are dropped and the
        // view is not attached here. The fragment manager adds it to the container itself; passing
        // the container with attachToRoot true would add it twice.
        return inflater.inflate(R.layout.procurement_order_fragment, null);
    }


}
