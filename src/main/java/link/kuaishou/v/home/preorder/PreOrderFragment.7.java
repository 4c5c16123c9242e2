package link.kuaishou.v.home.preorder;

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
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProOrderAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView,
        View.OnClickListener {
    /*日期*/
    private TextView dateTxt, saleTxt;

    private RecyclerView mRecyclerView, mRvBackGoods;
    private boolean mFromDetail;
    private boolean hasChange;
    private boolean mFromCopy;
    private ClearEditText mEdtClientName;
    private String mCateId;
    private View fullLine;

    private EditText mEdtClientTel;
    private CustomerItem mCurrentCustomerItem;
    private TextView mTvCsrCate;
    private TextView mTvBNum;

    private TextView mEdtRemark;
    private ExtraEvent mExtraEvent;
    private RadioButton rbSelect, rbUnselect;
    private RemarkBean mRemarkBean;
    private boolean isChange;
    private View mLlDiscountExtra;
    private ClearTextView mTvExtraPrice, mTvDiscountPrice;

    private double mSalePrice;
    private LinearLayout linearLayout;
    private double mDiscountPrice;
    private RadioButton mRbWf, mRbYf, mRbHuiju;
    private ImageAdapter mImageAdapter;
    private TextView mTvAccountBalance, mTvCurrentPrice, mTvAllNum, mTvAllPirce;
    private TextView mTv_t_num;
    private SaleMemberListDTO mCurrentSale;
    private TextView mTv_x_num;
    private NestedScrollView mNstOrder;
    private View mRlGoodsSum;
    private ProOrderAdapter mOrderSelectGoodAdapter;
    private ProOrderAdapter mBackOrderAdapter;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();

    private List<ImgBean> mImgBeanList;
    private List<String> mImagePaths;
    /**
     * LinkedHashMap keeps goods in the order they were added. Each map is paired with the item
     * list above, and both reset methods clear the pair together.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private TextView mTvChooseGoodsLabel;
    private TextView mTvGoodsArrow;
    private TextView mDebtReasonTv;
    private TextView tvPaymentHint;
    private TextView tv_mark;
    private SaleCacheData mSaleCacheData;
    private int mSaleNum;
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * This is a boxed Double that starts at 0.0, and clearData sets it back to 0.0.
     */
    Double allPrice = 0.0;

    // Resets only the selected goods, their images and the deposit choice, then refreshes the totals.
    private void clearGoodsData() {

        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num.setText("0");
        mTv_t_num.setText("0");
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);
        // The chosen payment account is dropped along with the deposit radio buttons. Customer,
        // salesperson, date and remarks are left untouched.
        mCurrentShopPay = null;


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

        // Unlike the goods collections, these two lists have no initializer, so they can still be
        // null here.
        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        if (mImagePaths != null) {
            mImagePaths.clear();
        }

        // Both adapters are notified after their lists are emptied so the goods views redraw with
        // no rows.
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();


        updateAll();
    }

    boolean isDefaultSaler = false;

    // Resets the whole pre-order form; the cached draft is dropped unless the order came from a detail page.
    private void clearData() {
        // mFromDetail is read here before it is set back to false further down. Moving that reset
        // above this check would wipe the cached draft every time.
        if (!mFromDetail) {

            // The stored draft is overwritten with an empty string, and the in-memory cache is
            // replaced by a fresh SaleCacheData.
            SPUtil.saveString("pre_cache", "");
            mSaleCacheData = new SaleCacheData();

        }
        noSelect = true;
        hasChangeAddress = false;
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mRbWf.setText("未收订金");
        mRbYf.setText("已收订金");
        mDebtReasonTv.setHint("未付原因（非必填）");
        tvPaymentHint.setText("还没收订金，别忘了收订金喔...");
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num.setText("0");
        mTv_t_num.setText("0");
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
        mFromCopy = false;
        allPrice = 0.0;
        mSaleNum = 0;
        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        mDeliveryEvent = null;
        setPeiStatus();

        // The order date goes back to today, written as year-month-day with dashes.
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


        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        if (mImagePaths != null) {
            mImagePaths.clear();
        }
        mSalePrice = 0;
        mDiscountPrice = 0;
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);

        mTvCsrCate.setText("");
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("￥0.00");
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
        // The salesperson defaults to the signed-in user. With no user info the field stays empty
        // and mCurrentSale keeps the null set above.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {

            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }
        // This is cleared even when the signed-in user was filled in as salesperson just above.
        isDefaultSaler = false;
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            // The payment rows are removed and setTui is switched off before the list is redrawn.
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        // This is cleared near the end, after every field above has been reset.
        hasChange = false;
        mNstOrder.scrollTo(0, 0);

    }

    private CustomerItem mLastCus;

    private ShopPayShopNameDTO mCurrentShopPay;
    private boolean noSelect = true;
    private OrderPaymentAdapter mOrderPaymentAdapter;

    private boolean hasChangeAddress = false;

}
