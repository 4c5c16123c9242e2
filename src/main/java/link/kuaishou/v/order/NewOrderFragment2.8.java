package link.kuaishou.v.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddCustomerSaleOrderDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class NewOrderFragment2 extends BaseFragment implements View.OnClickListener, IAddSaleOrderInterface.IAddSaleOrderView {
    private TextView mTvChooseGoodsLabel;
    private TextView mTvGoodsArrow;
    private TextView mTv_x_num;
    private TextView mTv_t_num;
    private RecyclerView mRvBackGoods;
    private ImageAdapter mImageAdapter;
    private TextView mTv_x_num_label;
    private TextView mTv_t_num_label;
    private RecyclerView mRecyclerView;
    private RadioButton mRbWf, mRbYf, mRbHuiju;
    private ShopPayShopNameDTO mCurrentShopPay;


    private View mRlGoodsSum;
    private TextView mTvXKnum;
    private TextView mTvTKnum;

    private RemarkBean mRemarkBean;
    private boolean isChange;
    private boolean mFromDetail;
    private boolean hasChange;
    private double mSalePrice;//销售总额
    private double mDiscountPrice;


    private boolean mIsEditor;//是否编辑过来的
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private View mLlDiscountExtra;

    private TextView mTvCurrentPrice;
    private TextView mTvAccountBalance;


    private TextView tvPaymentHint;
    private TextView mDebtReasonTv;

    private View mLlHuiju;
    private NestedScrollView mNstOrder;

    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;
    private TextView mEdtRemark;


    private ExtraEvent mExtraEvent;
    private List<ImgBean> mImgBeanList;

    private TextView mTvBNum;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;

    private AddCustomerSaleOrderDTO mAddCustomerSaleOrderDTO;
    private boolean noSelect = true;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private TextView dateTxt,saleTxt;
    // 销售选中商品
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    // 退货选中商品
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();//销
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();//退

    private NewOrderAdapter mOrderSelectGoodAdapter;
    private NewOrderAdapter mBackOrderAdapter;

    private SelectDeliveryEvent mDeliveryEvent = null;

    private RadioButton rbSelect;
    private RadioButton rbUnselect;


    Double allPrice = 0.0;
    private int mSaleNum;

    private LinearLayout linearLayout;
    private View fullLine;
    private TextView tv_mark;
    private String mCateId;
    private CustomerItem mLastCus;
    private List<String> mImagePaths;
    private SaleMemberListDTO mCurrentSale;
    private CustomerItem mCurrentCustomerItem;
    private boolean hasChangeAddress = false;


    /**
     * 重置商品数据
     */
    private void clearGoodsData() {
        // Resets only goods, payment choice and images; the customer, seller, date and remark
        // stay, and mSelectGoodsOwe is left as is. clearData resets all of these.
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);

        // Selected arrow with "全部折叠" goes with both lists shown and the summary row hidden, the
        // expanded state.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_t_num_label.setText("退：0");
        mTv_x_num_label.setText("销：0");
        mTvXKnum.setText("");
        mTvTKnum.setText("");
        mTv_x_num.setText("");
        mTv_t_num.setText("");

        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);

        mCurrentShopPay = null;

        // Lists and maps are cleared in place rather than replaced, so anything holding these same
        // instances sees them empty. mImgBeanList and mImagePaths have no initial value and may be
        // null here.
        if (mSelectGoodItemListBack != null) {
            mSelectGoodItemListBack.clear();
        }
        if (mSelectGoodsBack != null) {
            mSelectGoodsBack.clear();
        }
        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        if (mImagePaths != null) {
            mImagePaths.clear();
        }
        // Adapters are refreshed after their data is cleared, then updateAll recomputes the totals
        // from the now-empty selections.
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        updateAll();
    }

    /**
     * Full reset of the order form to a new empty order: customer, seller, payment, goods, prices,
     * images and scroll position.
     */
    private void clearData() {
        noSelect = true;
        hasChangeAddress = false;
        mAddCustomerSaleOrderDTO = null;
        setAppOrderNo();
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        // While editing, the visibility of mLlHuiju is left unchanged; only a new order shows it
        // again.
        if (!mIsEditor) {
            mLlHuiju.setVisibility(View.VISIBLE);
        }
        // Restores the default payment labels and hints.
        mRbWf.setText("未付");
        mRbYf.setText("已付");
        mDebtReasonTv.setHint("未付原因（非必填）");
        tvPaymentHint.setText("还没收款，别忘了收款喔...");
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_t_num_label.setText("退：0");
        mTv_x_num_label.setText("销：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("");

        mCateId = "";
        mLastCus = null;
        mExtraEvent = null;

        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);

        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);

        mRemarkBean = null;
        isChange = false;
        mFromDetail = false;


        allPrice = 0.0;

        mSaleNum = 0;

        // mCurrentSale is nulled here and may be set again below from the logged-in user's info.
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        mDeliveryEvent = null;

        //配货状态
        setPeiStatus();
        //日期
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        if (mSelectGoodItemListBack != null) {
            mSelectGoodItemListBack.clear();
        }
        if (mSelectGoodsBack != null) {
            mSelectGoodsBack.clear();
        }
        // mSelectGoodsOwe is cleared only here, not in clearGoodsData.
        if (mSelectGoodsOwe != null) {
            mSelectGoodsOwe.clear();
        }
        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        if (mImagePaths != null) {
            mImagePaths.clear();
        }

        mSalePrice = 0;
        mDiscountPrice = 0;

        // The discount/extra block and both of its fields start hidden on a new order.
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);

        mTvCsrCate.setText("");
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("￥0.00");
        // Text colour goes back to black along with the amount, so any colour set earlier does not
        // carry into the next order.
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvCurrentPrice.setText("￥0.00");
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));


        mTvBNum.setText("");
        mTvAllNum.setText("0");
        mTvAllPirce.setText("￥0.00");
        mDebtReasonTv.setText("");
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

        //重置销售
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }
        saleTxt.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));

        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            // Payment rows are emptied in place and the adapter leaves the return (退) mode.
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        // hasChange is cleared only after every view and field has been reset.
        hasChange = false;
        // Brings the form back to the top for the next order.
        mNstOrder.scrollTo(0, 0);

    }
}
