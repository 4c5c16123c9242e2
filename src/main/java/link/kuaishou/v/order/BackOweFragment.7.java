package link.kuaishou.v.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.BackOewTuiAdapter;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * 退欠货
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {

    /*是否从详情界面进入*/
    private boolean mFromDetail=false;

    private ExtraEvent mExtraEvent;

    private LinearLayout linearLayout;
    private TextView mEdtRemark;
    private View fullLine;

    private RadioButton rbSelect, rbUnselect;
    private TextView tv_mark;

    private boolean isChange;

    private double mSalePrice;
    private double mDiscountPrice;
    private ImageAdapter mImageAdapter;
    private List<String> mImagePaths;
    private BackOewTuiAdapter mBackOrderAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private boolean hasChange;
    /**
     * This is a boxed Double starting at 0.0, and clearData sets it back to 0.0.
     */
    Double allPrice=0.0;
    private SaleMemberListDTO mCurrentSale;
    private CustomerItem mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;
    private SelectDeliveryEvent mDeliveryEvent=null;

    private TextView dateTxt;
    private String mCateId;
    private TextView mDebtReasonTv;
    private TextView mEdtClientName;
    private EditText mEdtClientTel;
    private List<ImgBean> mImgBeanList;
    private CustomerItem mLastCus;
    private View mLlDiscountExtra;
    private View mLlHuiju;
    private BackOweAdapter mOrderSelectGoodAdapter;
    private RadioButton mRbHuiju;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private RecyclerView mRecyclerView;
    private RemarkBean mRemarkBean;
    private View mRlGoodsSum;
    private RecyclerView mRvBackGoods;
    private int mSaleNum;
    private TextView mTvAccountBalance;
    private TextView mTvAllNum;
    private TextView mTvAllPirce;
    private TextView mTvBNum;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvCsrCate;
    private TextView mTvCurrentPrice;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private TextView mTvGoodsArrow;
    private TextView mTv_t_num;
    private TextView mTv_t_num_label;
    private TextView mTv_x_num;
    private TextView mTv_x_num_label;
    private TextView saleTxt;
    private TextView tvPaymentHint;
    /**
     * LinkedHashMap keeps iteration in insertion order. mSelectGoodsOwe holds one such inner map
     * per outer key.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();

    /**
     * Returns the screen to a blank order. Every field, flag, selection and image list is reset,
     * the date becomes today, and the salesperson defaults to the current user when one is known.
     */
    private void clearData(){
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        setAppOrderNo();
        mRbWf.setText("未付");
        mRbYf.setText("已付");
        mDebtReasonTv.setHint("未付原因（非必填）");
        tvPaymentHint.setText("还没收款，别忘了收款喔...");
        // Goods lists start expanded. The arrow is selected and reads "collapse all" while both
        // lists are visible and the summary row is hidden.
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
        mLastCus=null;
        mExtraEvent=null;
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRbHuiju.setChecked(false);
        mLlHuiju.setVisibility(View.GONE);
        mRemarkBean=null;
        // Both flags are cleared here, so the next fill starts as a new entry and not as one
        // opened from the detail screen.
        isChange=false;
        mFromDetail=false;
        allPrice=0.0;
        mSaleNum=0;
        mCurrentCustomerItem=null;
        mCurrentSale=null;
        mCurrentShopPay=null;
        mDeliveryEvent=null;
        setPeiStatus();
        // The order date defaults to today in the yyyy-MM-dd pattern.
        dateTxt.setText(DateUtil.formatDate(new Date(),"yyyy-MM-dd"));
        // Collections are emptied in place rather than replaced, so every holder of these
        // references sees the empty state. The notify calls at the end then redraw the lists.
        if (mSelectGoodItemList!=null)
        {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods!=null)
        {
            mSelectGoods.clear();
        }
        if (mSelectGoodItemListBack !=null)
        {
            mSelectGoodItemListBack.clear();
        }
        if (mSelectGoodsOwe !=null)
        {
            mSelectGoodsOwe.clear();
        }
        if (mImgBeanList!=null)
        {
            mImgBeanList.clear();
        }
        if (mImagePaths!=null)
        {
            mImagePaths.clear();
        }
        mSalePrice=0.0;
        mDiscountPrice=0.0;
        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);
        mTvCsrCate.setText("");
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");
        // Amounts go back to ￥0.00 and their colour back to black.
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
        // Without user info the salesperson text is blank and mCurrentSale stays null from the
        // reset above. Otherwise the logged-in user becomes the default salesperson.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean()!=null)
        {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale=new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());

        }else{
            saleTxt.setText("");
        }
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter!=null)
        {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mBackOrderAdapter.notifyDataSetChanged();
        // This is set after every reset above, so anything those calls flagged along the way still
        // ends as false and the blank form counts as unchanged.
        hasChange=false;
    }

}
