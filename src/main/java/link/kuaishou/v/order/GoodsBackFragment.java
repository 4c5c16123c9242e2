package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

// Screen for returning goods. Holds the selected-goods collections, the change check and the view creation.
public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {

    private int touchId;
    private TextView tvName;
    private View mLlDiscountExtra;
    private TextView mTvCurrentPrice;
    private TextView mTvSetExtra;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private RecyclerView mRvCus;
    private CommCustomeAdapter mCustomeAdapter;
    private TextView saleTxt;
    private TextView dateTxt;
    private TextView tv_mark;
    private EditText mEdtRemark;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    /**
     * Kept in insertion order, so iterating the selected goods follows the order they were added.
     * A repeated key replaces the earlier entry instead of adding a second one.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>(); // 已选择的商品
    private OptionsPickerView mOptionsPickerView;
    private TimePickerView mTimePickerView;
    private List<CustomerItem> mList;
    private ExtraEvent mExtraEvent;
    private CustomerItem mLastCus;
    private View mLlOwe;
    private View mLlInView;
    private ClearTextView mTvExtraPrice, mTvDiscountPrice;
    private View mCusView;
    private TextView tvUnpayName;
    private TextView tvPaymentHint;
    private RecyclerView mRecyclerView;
    private boolean iscontinue;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    private RecyclerView payRecyclerView;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private boolean isChange;
    private double mDiscountPrice;
    private double mSalePrice;
    /**
     * Created with the fragment so callers can add items before any data has loaded without a null
     * check.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private TextView mTvOwePrice;
    private ClearTextView clearEditText;
    private TextView mTvOweLabel;
    private TextView tvAccountLabel;
    private TextView mTvAccountBalance;
    private boolean isNetData;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private TextView mTvChangePay;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private LinearLayout linearLayout;
    private TextView tvUnpay;
    private TextView tvUnpay1;
    private TextView tvUnpay2;
    private TextView tvUnPayName;
    private TextView mTvBNum;
    private String mMustPay;
    private String mCateId;
    private View footView, fullLine;
    private View footView1, footView2;
    private int mSaleNum;
    private ShopPayShopNameDTO mCurrentShopPay;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private SaleCacheData mSaleCacheData;
    private TextView mTvCsrCate;
    private TextView mDebtReasonTv;
    private String mDeleteOrderId;
    private boolean mFromDetail;
    private boolean mFromCopyData;
    private boolean mShowTips;
    private String mDefaultcustomersaler;
    private String mAppOrderNo;
    private boolean hasChange;
    private String mSystem_showorgprice;
    private String mSystem_stockbackcheckin;
    private String orderId;
    /**
     * Running totals of the listed goods, starting at zero for an empty selection.
     */
    int allNum = 0;
    /**
     * A boxed Double, so arithmetic on it unboxes and would throw if it were ever set to null.
     */
    Double allPrice = 0.0;
    boolean showList = true;
    private boolean noSelect = true;

    /**
     * Reports whether the return screen holds unsaved edits. It gives back only the hasChange
     * flag, which starts false, so it stays false until something sets hasChange.
     */
    public boolean ChangeFunc() {
        if (hasChange) {
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the fragment's host
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.goods_back_fragment, null);
        isRoot = true;
        return view;
    }

}
