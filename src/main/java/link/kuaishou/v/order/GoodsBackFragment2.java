package link.kuaishou.v.order;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

/**
 * 开单 退货现货
 */
public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    private int mSaleStatus;
    private String orderId;

    private NestedScrollView mNestedScrollView;
    /**
     * 选中的商品
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * The selected-goods map above is a LinkedHashMap, so iterating it yields goods in the order
     * their keys were first put in. Putting a new value under an existing key keeps that key's
     * original position and does not add a duplicate.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private double mSalePrice;
    private int mSaleNum;
    /**
     * 客户信息
     */
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;
    private EditText mEdtRemark;
    /**
     * 订单标签
     */
    private TextView mTvOrderTitle;
    private TextView mTvOrderNo;
    private TextView mTvOrderDate;
    private TextView mTvOrderCus;
    private TextView mTvOrderPhone;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderRemark;
    private TextView mTvOrderHj;
    /**
     * 合计 选中
     */
    private TextView mTvAllNum;
    private TextView mTvAllPirce;

    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;
    private ImageView mIv4;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTv4;
    /**
     * 输入框
     */
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private TextView mTvPayRemark;
    private TextView mTvSetExtra;

    private boolean mFromDetail;//是否是从详情界面过来的
    private boolean isNetData;//是否是网络数据
    private OptionsPickerView mOptionsPickerView;//类型选择
    private TimePickerView mTimePickerView;
    /**
     * 顾客类型
     */
    private View mCusView;
    private RecyclerView mRvCus;
    /**
     * 详情
     */
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvPriceDetail;
    /**
     * 布局
     */
    private View llCgMenu;//采购菜单 底部
    private View mLlDiscountExtra;

    private RadioButton mRbYf;
    private RadioButton mRbWf;

    private View mLlIv1;
    private View mLlIv2;
    private View mLlIv3;
    private View mLlIv4;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;

    private View mLlOwe;

    /**
     * 欠款 次数
     */
    private TextView mTvOwePrice;
    private TextView mTvCurrentPrice;
    private TextView mTvXnum;
    private TextView mTvXnumLabel;
    private TextView mTvTnum;
    private TextView mTvTnumLabel;

    private TextView mTvChangePay;

    /**
     * 客户详情
     */

    private TextView mTvOrderYm;
    private TextView mTvOrderWf;
    private TextView mTvOrderBd;
    private TextView mTvOrderPrice;
    private View mLlImage;
    private TextView mTvOrderJm;
    private TextView mTvOrderSs;
    private TextView mTvOrderYj;
    private TextView mTvOrderSend;
    private TextView mTvOrderCq;
    private TextView mTvOrderXz;
    private TextView mTvOrderCusName;
    private TextView mTvOrderLj;
    private TextView mTvOrderBdje;
    private TextView mTvAccountBalance;

    private PrintFromData printFromData;
    private Bitmap mBitmap;
    private TextView mTvShareHj;
    private TextView mTvOrderFjf;
    private TextView tvName;
    private List<CustomerItem> mList;
    private CommCustomeAdapter mCustomeAdapter;
    private OrderCgPopWindow orderCgPopWindow;
    private String mMustPay;
    private TextView tvPaymentHint;
    private TextView tvUnpay;
    private TextView tvUnpay1;
    private TextView tvUnPayName;
    private TextView tvUnpayName;
    private RxPermissions rxPermissions;
    private String mSystem_showorgprice;
    private BlueTools blueTools;
    private TextView tv_mark;
    private TextView saleTxt;
    private TextView dateTxt;
    private View fullLine;
    private TextView tvUnpay2;
    private ShopPayShopNameDTO mCurrentShopPay;
    private int printNum;
    private View footView;
    private TextView mTvSharetBnum;
    private TextView mTvSharexBnum; //显示总次数
    private String mAppOrderNo;

    private ClearTextView clearEditText;
    private CopyOrderPopWindow copyOrderPopWindow;
    private StockBackSingleDTO detailDTO;
    private View flOrder;
    private View footView1;
    private View footView2;
    private FrameLayout frameLayout;
    boolean hasChange;
    private boolean isChange;
    private LinearLayout linearLayout;
    private String mCateId;
    private boolean mCheckTimeTips;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private TextView mDebtReasonTv;
    private double mDiscountPrice;
    private ExtraEvent mExtraEvent;
    private CustomerItem mLastCus;
    private View mLlInView;
    private View mLlQk;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private RecyclerView mRecyclerView;
    private SharePop mSharePop;
    private boolean mShowTips;
    private String mSystem_stockbackcheckin;
    private TextView mTvAllBNum;
    private TextView mTvBNum;
    private TextView mTvOrderYh;
    private TextView mTvOweLabel;
    private TextView mTvShareHjPrice;
    private TextView mTvSharexTNum;
    private String msgJson;
    private RecyclerView payRecyclerView;
    private int touchId;
    private TextView tvAccountLabel;
    /**
     * Starts at zero. Like hasChange, allPrice and showList, it has no access modifier, so other
     * classes in this package can read and change it directly.
     */
    int allNum = 0;
    /**
     * Boxed Double that starts at 0.0 rather than null. Arithmetic such as += unboxes it first,
     * and unboxing null throws NullPointerException.
     */
    Double allPrice = 0.0;
    boolean showList = true;
    private boolean noSelect = true;

    /**
     * Only inflates the layout. The container argument is not passed to the inflater, and no view
     * lookup or listener wiring happens in this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null root, the layout_width and layout_height of the layout's root element are
        // not turned into layout params, and the view is not attached here. The fragment framework
        // adds the returned view to the container itself, so the container's default layout params
        // apply instead.
        return inflater.inflate(R.layout.goods_back_fragment, null);
    }

}
