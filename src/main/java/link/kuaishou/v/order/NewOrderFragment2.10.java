package link.kuaishou.v.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;
import com.zhihu.matisse.Matisse;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

/**
 * Sale order screen: keeps sale and return item lists, the net totals and the payment state
 * consistent with each other.
 */
public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private double mDiscountPrice; // 抹零金额
    private TextView tv_mark;
    private TextView mTvCurrentPrice;
    private LinearLayout linearLayout;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private CustomerItem mCurrentCustomerItem;
    private ShopPayShopNameDTO mCurrentShopPay;
    private View footView;
    private List<ImgBean> mImgBeanList;
    private List<String> fileNameList;
    private ImageAdapter mImageAdapter;
    private List<String> mImagePaths;
    private double mSalePrice;
    private int mSaleNum;
    private ExtraEvent mExtraEvent;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    private boolean mIsEditor;
    private String mSystem_stockbackcheckin;
    private TimePickerView mTimePickerView;
    String parentId;
    private TextView tvPaymentHint;
    private List<CustomerItem> mList;
    private CommCustomeAdapter mCustomeAdapter;
    private TextView mTvAllPirce;
    private TextView mTvAllNum;
    private View mCusView;
    private View mRlGoodsSum;
    private TextView mTvChangePay;
    private TextView mTv_t_num;
    private TextView mTv_t_num_label;
    private TextView mTv_x_num;
    private TextView mTv_x_num_label;
    private TextView mTvBNum;
    private TextView mTvXKnum;
    private TextView mTvTKnum;
    private ClearTextView mTvDiscountPrice;// 抹零金额
    private ClearTextView mTvExtraPrice;// 其他金额
    private View mLlDiscountExtra;
    private View mLlInView;// 退货入库切换按钮
    private View mLlHuiju;
    private RadioButton mRbHuiju;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private TextView mDebtReasonTv;
    private boolean isChange;
    private boolean hasChange;
    /**
     * Set when data comes back from the network, so the next updateAll keeps the chosen payment;
     * updateAll resets it.
     */
    private boolean isNetData;//重新选货如果有的时候，请求回来的数据，不用失效当前已经选中的支付方式
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    /**
     * Net count and price after updateAll, used to detect changes between calls.
     */
    int allNum = 0;
    Double allPrice = 0.0;
    private boolean mIsUploadFinish = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20200) {
            if (resultCode == Activity.RESULT_OK) {
                mImagePaths = Matisse.obtainPathResult(data);
                if (mImagePaths == null) {
                    return;
                }
                // Upload is marked unfinished until it completes, and the token must arrive before
                // the file names can be built.
                mIsUploadFinish = false;
                mIAddSaleOrderPresenter.getToken();
            }
        }
    }

    private void uploadImgData(String uploadToken) {
        fileNameList = new ArrayList<>();
        int size = mImagePaths.size();
        for (int i = 0; i < size; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            // Index is the list size before adding, so new images number on from existing ones.
            imgBean.setIndex(mImgBeanList.size());
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            // Adding the loop index keeps names distinct when several images share the same
            // millisecond.
            String calendarForString = System.currentTimeMillis() + "" + i + Tools.getFileName(mImagePaths.get(i));
            String new_name = uploadToken + calendarForString;
            fileNameList.add(new_name);
            imgBean.setOssKey(new_name);
            mImgBeanList.add(imgBean);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    @Override
    public boolean onBackPressed() {
        isChange = false;
        // An open time picker takes the back press before any exit check.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        if (hasChange) {
            // The unsaved-changes dialog appears only when no child fragment is on top; otherwise
            // back falls through to the default handling.
            if (getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(),
                        "信息有修改，是否退出不保存？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                            @Override
                            public void onClick1() {
                                // hasChange is cleared before calling onBackPressed again, so the
                                // second pass skips the dialog and leaves.
                                NewOrderFragment2.this.hasChange = false;
                                NewOrderFragment2.this.onBackPressed();

                            }

                            @Override
                            public void onClick2() {

                            }

                            @Override
                            public void onClick3() {
                                // Saving goes through the same path as the confirm button.
                                NewOrderFragment2.this.data(R.id.rl_confirm);

                            }
                        });
                return true;
            }

        }
        return super.onBackPressed();
    }

    @Override
    public void onSuccess(PageInfo<CustomerItem> pageInfo) {
        // The selected customer is dropped on every new result, and the list view is shown only
        // when the result has entries.
        mCurrentCustomerItem = null;

        if (pageInfo != null && pageInfo.getList() != null && pageInfo.getList().size() > 0) {
            mList = pageInfo.getList();

            mCustomeAdapter.setNewData(mList);
            if (mList != null && mList.size() > 0) {
                mCusView.setVisibility(View.VISIBLE);
            } else {
                mCusView.setVisibility(View.GONE);
            }
        } else {
            mCusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAll() {
        // Keep the previous totals so a change can be detected after they are recomputed.
        int oldNum = allNum;
        double oldPrice = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0.0;
        int xkNum = mSelectGoodItemList.size();
        int tkNum = mSelectGoodItemListBack.size();
        if (View.VISIBLE == mTvExtraPrice.getVisibility() || View.VISIBLE == mTvDiscountPrice.getVisibility())
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        else
            mLlDiscountExtra.setVisibility(View.GONE);
        boolean hasBoxSale = false; // 是否有按包销售
        int bGoodNum = 0;//按包出货的 条数
        int dGoodNum = 0;//单个出货的 条数

        for (SelectGoodItem bean : mSelectGoodItemList) {

            List<Sku> currentSkuList = bean.getSkuList();
            for (Sku sub : currentSkuList) {
                //按包出货的值
                if (sub.getSelectPackNum() > 1) {
                    hasBoxSale = true; // 按包出货
                    // A pack line counts its pieces as count times pack size, while bGoodNum
                    // counts packs; for example, count 3 with pack size 6 at price 2.0 adds 18 to
                    // allNum, 3 to bGoodNum and 36.0 to allPrice.
                    allNum = allNum + (sub.getCount() * sub.getSelectPackNum());
                    bGoodNum = bGoodNum + sub.getCount();
                    // A non-empty other_price replaces the sku price for this line.
                    if (StringUtil.isNotEmpty(sub.getOther_price()))
                        allPrice += StringUtil.doubleValueOf(sub.getOther_price()) * sub.getCount() * sub.getSelectPackNum();
                    else
                        allPrice += sub.getPrice() * sub.getCount() * sub.getSelectPackNum();
                } else {
                    allNum = allNum + (sub.getCount());
                    dGoodNum = dGoodNum + sub.getCount();
                    if (StringUtil.isNotEmpty(sub.getOther_price()))
                        allPrice += StringUtil.doubleValueOf(sub.getOther_price()) * sub.getCount();
                    else
                        allPrice += sub.getPrice() * sub.getCount();

                }
            }
        }
        mSalePrice = allPrice;
        // With no return items, parentId is cleared.
        if (mSelectGoodItemListBack.size() == 0)
            parentId = "";
        int dGoodNum1 = 0;//退货的总件数
        double allPrice1 = 0;
        for (SelectGoodItem bean : mSelectGoodItemListBack) {
            List<Sku> currentSkuList = bean.getSkuList();
            for (Sku sub : currentSkuList) {
                //按包出货的值
                if (sub.getSelectPackNum() > 1) {
                    hasBoxSale = true;
                    // Returned packs and single pieces are subtracted from bGoodNum and dGoodNum,
                    // so either can go negative when returns outweigh sales of that kind.
                    bGoodNum = bGoodNum - sub.getCount();

                    dGoodNum1 = dGoodNum1 + sub.getCount() * sub.getSelectPackNum();
                    if (StringUtil.isNotEmpty(sub.getOther_price()))
                        allPrice1 += StringUtil.doubleValueOf(sub.getOther_price()) * sub.getCount() * sub.getSelectPackNum();
                    else
                        allPrice1 += sub.getPrice() * sub.getCount() * sub.getSelectPackNum();
                } else {
                    dGoodNum = dGoodNum - sub.getCount();//dGoodNum 单个出货的数量，所以在单个出货的大环境下面，直接减退的值就好
                    dGoodNum1 = dGoodNum1 + sub.getCount();
                    if (StringUtil.isNotEmpty(sub.getOther_price()))
                        allPrice1 += StringUtil.doubleValueOf(sub.getOther_price()) * sub.getCount();
                    else
                        allPrice1 += sub.getPrice() * sub.getCount();
                }
            }
        }


        mSaleNum = allNum;
        if (mSaleNum <= 0 && dGoodNum1 <= 0) {

            mRlGoodsSum.setVisibility(View.GONE);
        } else {

            mRlGoodsSum.setVisibility(View.VISIBLE);
        }


        mTvXKnum.setText(xkNum > 0 ? "(" + xkNum + "款)" : "");
        mTvTKnum.setText(tkNum > 0 ? "(" + tkNum + "款)" : "");
        // A positive return total is shown negated, so the return line reads as money going back.
        if (allPrice1 > 0) {
            mTv_t_num_label.setText("退：" + dGoodNum1);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1.0 * allPrice1)));
        } else {
            mTv_t_num_label.setText("退：" + dGoodNum1);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice1)));
        }

        mTv_x_num_label.setText("销：" + allNum);
        mTv_x_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));

        // From here allNum and allPrice are net totals: sales minus returns, plus the extra
        // amount, minus the discount. They are the values compared on the next call.
        allNum = allNum - dGoodNum1;
        allPrice = allPrice - allPrice1;

        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();
        }
        allPrice -= mDiscountPrice;

        if (hasBoxSale && bGoodNum != 0) {//有按包销售, 并且除去退货后还不等0的时候
            if (dGoodNum > 0)
                mTvBNum.setText("(" + bGoodNum + "包+" + dGoodNum + ")");
            else if (dGoodNum < 0)
                mTvBNum.setText("(" + bGoodNum + "包" + dGoodNum + ")");
            else
                mTvBNum.setText("(" + bGoodNum + "包)");

        } else {
            mTvBNum.setText("");
        }

        mTvAllNum.setText("" + allNum);
        // Rounding happens before the comparison below, so a change that rounds to the same amount
        // keeps the current payment.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        // The return-to-stock switch appears only when the setting is "0", there are return items
        // and the order is not being edited.
        if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
            if (!mIsEditor && mLlInView.getVisibility() == View.GONE)
                mLlInView.setVisibility(View.VISIBLE);
        } else mLlInView.setVisibility(View.GONE);

        // A negative net total means money is refunded: the 汇聚 option is unchecked and hidden, and
        // the labels switch to refund wording.
        if (allPrice < 0) {
            mRbHuiju.setChecked(false);
            mLlHuiju.setVisibility(View.GONE);
            mRbWf.setText("未退钱");
            mRbYf.setText("已退钱");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            if (!mIsEditor)
                mLlHuiju.setVisibility(View.VISIBLE);
            mRbWf.setText("未付");
            mRbYf.setText("已付");
            mDebtReasonTv.setHint("未付原因（非必填）");
            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        // 按总金额正负刷新收银列表的退款状态
        if (null != footView) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        } else if (null != mOrderPaymentAdapter) {
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();

        // The payment is cleared only when the net count or price really changed, the order is not
        // being edited and a payment exists. isNetData skips the clearing for one call only,
        // because it is reset at the end.
        if (!isNetData && !mIsEditor && (allNum != oldNum || allPrice != oldPrice) && null != mCurrentShopPay) {// 商品总数或者价格发生改变时，清空收银进度
            mCurrentShopPay = null;
            if (null != mOrderPaymentAdapter) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            mOrderPaymentAdapter.removeAllFooterView();
            tvPaymentHint.setVisibility(View.VISIBLE);
            mTvChangePay.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            mRbYf.setChecked(false);
            mRbWf.setChecked(false);
            mDebtReasonTv.setText("");
            tv_mark.setText("");
            ToastUtils.showLong("金额有变动，收银情况已被清空，请重新收银");
        }
        isNetData = false;
    }
}
