package link.kuaishou.v.procurement.proback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcureBackInterface;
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
 * Plays the view role of IProcureBackInterface, with a presenter held in mIAddSaleOrderPresenter.
 * It also acts as its own click listener, so click handling for its views is routed through this
 * class.
 */
public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {

    /**
     * Fragment result request codes must fit in the lower 16 bits, or the support library throws
     * when starting the activity. 20200 is below 65536, so it fits. Any replacement value must
     * stay under that limit.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;

    private int touchId;
    private TextView dateTxt;
    private View footView, footView1, footView2;
    private TextView tvDelete;
    private TextView tvTitle;
    private TextView tvUnpay;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private CommSupplyAdapter mCustomeAdapter;
    private SupplyPageDTO mCurrentCustomerItem;
    private ClearTextView mTvExtraPrice;
    private boolean noSelect = true;
    private String bucketName;
    private boolean isChange;
    private TextView mTvConfirmTxt;
    private ImageAdapter mImageAdapter;
    private String orderId;

    // 选好的商品
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    // 有多少个分类组的商品
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;
    private RecyclerView payRecyclerView;
    private TextView tvPaymentHint;
    private TextView mTvUnpayName;
    private ProcurementBackAdapter mOrderSelectGoodAdapter;
    private boolean mFirstChoose;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private PurchaseInfoSingleDTO detailDTO;
    private RemarkBean mRemarkBean;
    private TextView mTvCurrentPrice;
    private List<String> fileNameList;
    private boolean isNetData;
    private RecyclerView mRvImg, mRvGoodsDetail, mRvPriceDetail;
    private OptionsPickerView mOptionsPickerView;
    private TimePickerView mTimePickerView;
    private List<SupplyPageDTO> mList;
    private SaleMemberListDTO mCurrentSale;
    private List<ImgBean> mImgBeanList;
    private CopyOrderPopWindow copyOrderPopWindow;
    private OrderCgPopWindow orderCgPopWindow;
    private int printNum;
    /**
     * Package-private rather than private, so classes in the same package can read and change it
     * directly.
     */
    int allNum = 0;
    /**
     * This is a boxed Double, so arithmetic on it auto-unboxes. If it is ever set to null, the
     * next calculation throws a NullPointerException. It starts at 0.0 so the first sum is safe.
     */
    Double allPrice = 0.0;
    private View flOrder;
    private boolean mFromCopy;
    private boolean hasChange;
    private IProcureBackInterface.IProcureBackPresenter mIAddSaleOrderPresenter;
    private boolean mIsEditor;
    /**
     * Starts true and only changes where code assigns it, so the first pass through any check on
     * it sees true.
     */
    private boolean mIsFirst = true;
    private TextView mDebtReasonTv;
    private TextView mTvName;
    private String mDefaulttaketype;
    private TextView mTvOrderCq;
    private TextView mTv_x_num_label, mTv_x_num, mTv_t_num;
    private TextView mTvXnumLabel;
    private TextView mTvXnum;
    private TextView mTvTnum;
    private TextView mTvTnumLabel;
    private View mCusView;
    private View mLlQk;
    private RecyclerView mRecyclerView;
    private NestedScrollView mNestedScrollView;
    private SharePop mSharePop;
    private TextView mTvOrderLj;
    private TextView mTvOrderCus;
    private TextView mTvOrderSend;
    private BlueTools blueTools;
    private RxPermissions rxPermissions;
    private LinearLayout linearLayout;
    private RecyclerView mRvCus;
    private String msgJson;
    private TextView mTvOrderPhone;
    private TextView mTvOrderCusName;
    private SaleCacheData mSaleCacheData;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView saleTxt;
    private String mTpreparetype;
    private TextView mTvOrderSs;
    private ExtraEvent mExtraEvent;
    private PrintFromData printFromData;
    private View llCgMenu;
    private TextView mEdtRemark;
    private View mTvChooseCus;
    private ClearEditText mEdtClientName;
    private TextView mTvClear;
    private boolean mFromDetail;
    private TextView mTvOrderBd;
    private TextView mTvOrderBdje;
    private FrameLayout frameLayout;
    private ShopPayShopNameDTO mCurrentShopPay;
    private View fullLine;
    private TextView tvAccountLabel;
    private TextView mTvOrderGoodsHj;
    private TextView mTvAccountBalance;
    private View mRlConfirm;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private TextView mTvOrderNo;
    private TextView mTvOrderTitle;
    private TextView mTvOrderRemark;
    private TextView mTvOrderWf;
    private TextView mTvSetExtra;
    private TextView mTvChangePay;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvGoodsArrow;
    private View mRlGoodsSum;
    private TextView tvUnPayName;
    private TextView mTvOrderDate;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    boolean showList = true;
    private TextView mTvOrderHj;
    private TextView mTvOrderFjf;
    private View mRlCg;
    private boolean mShowTips;
    private View mLlPeiView;
    private TextView mTvOrderYj;
    private TextView mTvOrderYm;
    private TextView mTvOrderPrice;
    private TextView mTvOrderXz;
    private TextView mTvOrderYh;

    private int mSaleNum;
    private String mMustPay;
    private TextView mTvPayRemark;
    private boolean mFromSalesDetailFragment;
    private String mCreateDate;
    private TextView tv_mark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the inflated view is returned unattached, and the fragment attaches it
        // to its container. Because no parent is passed, the layout_ size and margin attributes on
        // the layout's root element have nothing to resolve against and are not applied.
        return inflater.inflate(R.layout.procurement_back_fragment, null);
    }
}
