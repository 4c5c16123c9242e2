package link.kuaishou.v.procurement.proback;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.AddPurchaseReturnDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

public class ProcurementBackFragment extends
        BaseFragment implements
        IProcureBackInterface.IProcureBackView,
        View.OnClickListener {

    /**
     * Set by edits; while true, back asks before leaving.
     */
    private boolean hasChange;

    //判断是从草稿箱过来的还是收货新开单
    private boolean mFromDetail;

    private LinearLayout linearLayout;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private TextView mDebtReasonTv;
    private TextView tv_mark;
    private TextView saleTxt;
    private TextView dateTxt;
    private TextView mTv_x_num;
    private TextView mTv_x_num_label;
    private TextView mTv_t_num;
    private RecyclerView mRecyclerView;
    private View mRlGoodsSum;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvGoodsArrow;

    private TextView mTvAccountBalance; //账户余额
    private TextView mTvCurrentPrice;   //差额
    private TextView mTvAllNum;         //总件数
    private TextView mTvAllPirce;       //总金额

    private ClearEditText mEdtClientName;

    private TextView mEdtRemark;


    private View footView;

    private int mSaleNum;

    private ExtraEvent mExtraEvent;

    private List<ImgBean> mImgBeanList;
    private ImageAdapter mImageAdapter;

    private boolean isChange;

    private OrderPaymentAdapter mOrderPaymentAdapter;

    private TimePickerView mTimePickerView;

    private IProcureBackInterface.IProcureBackPresenter mIAddSaleOrderPresenter;

    private ProcurementBackAdapter mOrderSelectGoodAdapter;

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    private RemarkBean mRemarkBean;

    private SaleMemberListDTO mCurrentSale;

    private ShopPayShopNameDTO mCurrentShopPay;

    private SupplyPageDTO mCurrentCustomerItem;

    private SaleCacheData mSaleCacheData;

    int allNum = 0;
    /**
     * Holds the total including the extra amount; saveData sends it as both the real and the total
     * amount.
     */
    Double allPrice = 0d;//金额变化用

    private String bucketName;

    /**
     * Marks data just loaded from the network, so the next updateAll keeps the current payment.
     */
    private boolean isNetData;

    private boolean mIsEditor;

    private String orderId;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private View fullLine;

    private boolean noSelect = true;

    private void clearData() {
        noSelect = true;
        // This check must run before mFromDetail is reset further down. Otherwise a draft-box form
        // would also wipe the new-order cache.
        if (!mFromDetail) {
            SPUtil.saveString("cgth_cache", "");
            mSaleCacheData = new SaleCacheData();
        }

        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mRbWf.setText("未退");
        mRbYf.setText("已退");
        mDebtReasonTv.setHint("未退原因（非必填）");
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num_label.setText("合计：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("0");
        mExtraEvent = null;
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRemarkBean = null;
        isChange = false;
        mFromDetail = false;
        allPrice = 0d;
        mSaleNum = 0;


        mCurrentCustomerItem = null;

        mCurrentSale = null;

        mCurrentShopPay = null;

        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }

        mEdtClientName.setText("");

        mEdtRemark.setText("");

        mTvAccountBalance.setText("￥0.00"); //账户余额
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvCurrentPrice.setText("￥0.00");   //差额
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvAllNum.setText("0件");         //总件数
        mTvAllPirce.setText("￥0.00");       //总金额

        mDebtReasonTv.setText("");
        tv_mark.setText(""); //款项重点

        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

        // The current user becomes the default customer. Without user info, mCurrentSale stays
        // null and saveData sends an empty customer ID.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        } else {
            saleTxt.setText("");
        }

        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }

        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        // Reset last, so the UI updates above do not leave the form marked as changed.
        hasChange = false;
    }

    private void saveData(int viewID, Integer isMasterAcc) {
        AddPurchaseReturnDTO dto;

        List<AddSaleOrderClothingDTO> clothingDTOList = new ArrayList<>();
        // SKU indexes run from 1 across all goods and skip zero-count SKUs. Goods A with counts
        // [2, 0] and goods B with [1] produce indexes 1 and 2.
        int skuIndex = 1;
        for (SelectGoodItem item : mSelectGoodItemList) {
            for (Sku sku : item.getSkuList()) {
                // Only SKUs with a positive count are sent, so an order may carry an empty
                // clothing list.
                if (sku.getCount() > 0) {
                    AddSaleOrderClothingDTO clothingDTO = AddSaleOrderClothingDTO.create()
                            .setSkuIndex(skuIndex++)
                            .setClothingId(item.getId())
                            .setSkuId(sku.getSkuId())
                            .setSizeId(sku.getSizeId())
                            .setColorId(sku.getColorId())
                            .setPrice(StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price()).doubleValue() : sku.getPrice())
                            .setQty(sku.getCount())
                            .setClothingNo(item.getClothingNo());
                    if (item.getOrgPrice() != null) {
                        clothingDTO.setOrgPrice(item.getOrgPrice());
                    }
                    if (StringUtil.isNotEmpty(item.getOldPrice())) {
                        clothingDTO.setOldPrice(item.getOldPrice());
                    }
                    clothingDTOList.add(clothingDTO);
                }
            }
        }

        List<SaleOrderPayDTO> saleOrderPayDTOS = new ArrayList<>();
        //收款信息
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (SaleOrderShopPayDTO payDTO : mOrderPaymentAdapter.getData()) {
                saleOrderPayDTOS.add(
                        SaleOrderPayDTO.create()
                                .setShopPayId(payDTO.getShopPayId())
                                .setPayAmount(payDTO.getMoney().doubleValue())
                                .setPayName(payDTO.getPayName())
                );
            }
        }

        String date = Tools.getDate(dateTxt.getText().toString());

        dto = AddPurchaseReturnDTO.create()
                .setSupplyName(mEdtClientName.getText().toString())
                .setSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : "")//供应商id
                .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")//客户id
                .setPurchaseDate(date)//开单时间
                .setClothingDTOList(clothingDTOList)//已选商品
                .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)//优惠抵扣
                .setPayDTOList(saleOrderPayDTOS)//收款账户
                .setRealAmount(allPrice)//汇总价格
                .setTotalAmount("" + allPrice)//总价
                .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()));//开单备注
        //判断退不退
        if (mRbWf.isChecked()) {
            if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                dto.setDebtReason(mDebtReasonTv.getText().toString());//未退原因
            } else {
                dto.setDebtReason("");
            }
        } else {
            dto.setDebtReason("");
        }

        if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
            dto.setPayRemark(tv_mark.getText().toString());//款项重点
        } else {
            dto.setPayRemark("");
        }

        dto.setCheckOut(rbSelect.isChecked() ? 1 : 0);//核销状态
        dto.setNotPay(mRbWf.isChecked() ? 1 : 0);//未退

        // Only the confirm and draft buttons set a return status; any other view ID leaves it
        // unset.
        if (viewID == R.id.rl_confirm) {
            dto.setReturnStatus(1);
        } else if (viewID == R.id.rl_caogao) {
            dto.setReturnStatus(0);
        }
        if (mExtraEvent != null) {
            dto.setExtraAmount(mExtraEvent.getExtraAmount());
            dto.setExtraName(mExtraEvent.getExtraName());
        }
        List<SaleOrderImageDTO> imageDTOList = new ArrayList<>();
        int size = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            SaleOrderImageDTO imageDTO = new SaleOrderImageDTO();
            imageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
            // An image without its own bucket falls back to bucketName.
            if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                imageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
            } else {
                imageDTO.setOssBucket(bucketName);
            }
            imageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
            imageDTOList.add(imageDTO);
        }

        dto.setImageDTOList(imageDTOList);

        // A form opened from the draft box modifies the existing return under orderId; otherwise a
        // new one is created.
        if (mFromDetail) {
            dto.setReturnId(orderId);
            mIAddSaleOrderPresenter.modifyOrder(dto);
        } else {
            mIAddSaleOrderPresenter.addSaleOrder(dto);
        }
    }

    //退出提示
    @Override
    public boolean onBackPressed() {
        isChange = false;
        // An open date picker takes the back press first and closes without any exit prompt.
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        } else {
            // The exit prompt appears only with unsaved changes and no child fragment on top. When
            // a child is shown, back goes to it.
            if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), "是否要退出开单？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                    @Override
                    public void onClick1() {
                        // Clear hasChange before calling back again, so the second pass skips the
                        // prompt and really leaves.
                        hasChange = false;
                        // Only a new form owns the "cgth_cache" draft; a form from the draft box
                        // leaves it alone.
                        if (!mFromDetail) {
                            SPUtil.saveString("cgth_cache", "");
                        }
                        ProcurementBackFragment.this.onBackPressed();
                    }

                    @Override
                    public void onClick2() {
                    }

                    @Override
                    public void onClick3() {
                        // Saving from the prompt keeps a draft-box order as a draft, but submits a
                        // new order as confirmed.
                        if (mFromDetail) {
                            data(R.id.rl_caogao);
                        } else {
                            data(R.id.rl_confirm);
                        }
                    }
                });
                return true;
            } else {
                // The supplier field is cleared only when this fragment itself is being left, not
                // when a child fragment is popped.
                if (getChildFragmentManager().getFragments().size() == 0) {
                    mEdtClientName.setText("");
                    mEdtClientName.clearFocus();
                }
                return super.onBackPressed();
            }
        }
    }

    //金额变化
    @Override
    public void updateAll() {
        // Snapshot the previous totals before resetting, so the payment reset below can tell
        // whether the quantity or the amount changed.
        int oldNum = allNum;
        double oldPrice = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0d;
        for (SelectGoodItem good : mSelectGoodItemList) {
            for (Sku sku : good.getSkuList()) {
                allNum += sku.getCount();
                // A non-empty other_price overrides the SKU price, the same rule saveData uses.
                // For example, 3 pieces at price 10 with other_price "12.5" add 37.5, not 30.
                if (StringUtil.isNotEmpty(sku.getOther_price())) {
                    allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                } else {
                    allPrice += sku.getPrice() * sku.getCount();
                }
            }
        }

        mSaleNum = allNum;

        if (mSaleNum <= 0) {
            mRlGoodsSum.setVisibility(View.GONE);
        } else {
            mRlGoodsSum.setVisibility(View.VISIBLE);
        }


        // The return-count line always shows zero here.
        mTv_t_num.setText("0   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.0)));
        mTv_x_num_label.setText("合计：" + allNum);
        mTv_x_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        allNum = allNum - 0;
        allPrice = allPrice - 0d;

        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();
        }

        mTvAllNum.setText(allNum + "件");

        // Round the total through Tools.getNumber before it is shown and before it is compared
        // with oldPrice.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));

        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        // The difference is shown as the negated total: a total of 120.00 displays as -120.00.
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue() * -1.0)));
        //收款差额变化
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));

        mRbWf.setText("未退");
        mRbYf.setText("已退");
        mDebtReasonTv.setHint("未退原因（非必填）");

        mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);

            // A negative total switches the payment list into return mode.
            if (allPrice < 0) {
                mOrderPaymentAdapter.setTui(true);
            } else {
                mOrderPaymentAdapter.setTui(false);
            }
            mOrderPaymentAdapter.notifyDataSetChanged();
        } else {
            if (mOrderPaymentAdapter != null) {
                if (allPrice < 0) {
                    mOrderPaymentAdapter.setTui(true);
                } else {
                    mOrderPaymentAdapter.setTui(false);
                }
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
        }
        getUnPay();
        //数量变化
        if (!isNetData && !mIsEditor && (allNum != oldNum || allPrice != oldPrice) && mCurrentShopPay != null) {
            mCurrentShopPay = null;
            if (mOrderPaymentAdapter != null) {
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
            //本地缓存
            if (mSaleCacheData != null) {
                mSaleCacheData.setShopPayShopNameDTO(null);
                SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        // The network-load exemption lasts for one recalculation only; the next call compares
        // totals again.
        isNetData = false;
    }
}
