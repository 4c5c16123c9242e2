package link.kuaishou.v.order;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.ClearOrderDataEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * 销售下单值页面
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();     // 销货选中商品:
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();     // 退货货选中商品:

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private NewOrderAdapter mOrderSelectGoodAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;

    private boolean isNetData;

    private CustomerItem mCurrentCustomerItem;   //当前客户
    private String mCateId;
    private String mSystem_stockbackcheckin;


    private ShopPayShopNameDTO mCurrentShopPay;
    private List<ImgBean> mImgBeanList;
    private View footView;

    private TextView mTvCurrentPrice,
            mTv_x_num, mTv_x_num_label, mTv_t_num, mTv_t_num_label,
            tv_mark, tvPaymentHint, mTvChangePay,
            mTvXKnum, mTvTKnum, mTvBNum, mTvAllNum, mTvAllPirce;
    private ClearTextView mTvDiscountPrice, mTvExtraPrice;

    private ImageAdapter mImageAdapter;

    private RadioButton mRbHuiju, mRbYf, mRbWf;
    private EditText mDebtReasonTv;

    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    private LinearLayout linearLayout;

    private SaleCacheData mSaleCacheData;

    private ExtraEvent mExtraEvent;
    private double mSalePrice;
    private int mSaleNum;
    private View mRlGoodsSum, mLlHuiju, mLlDiscountExtra, mLlInView;
    private boolean mIsHuiju;

    private double mDiscountPrice;//抹零金额

    int allNum = 0;
    Double allPrice = 0.0;

    @Override
    public void updateAll() {
        // Old totals are kept before the reset so the change check further down can tell whether
        // the net quantity or amount moved.
        int oldAllNum = allNum;    //旧的销售数量
        mSaleNum = 0;
        double oldAllPrice = allPrice;  //旧的销售金额
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0.0;

        // The discount/extra row stays visible while either of its two fields is visible.
        if (mTvExtraPrice.getVisibility() == View.VISIBLE || mTvDiscountPrice.getVisibility() == View.VISIBLE) {
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        } else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }

        boolean isPack = false;

        int skuNum = mSelectGoodItemList.size();
        int skuNumBack = mSelectGoodItemListBack.size();
        List<SelectGoodItem> tempIte = mSelectGoodItemList;
        int xskNum = 0;
        int xsNum = 0;
        for (SelectGoodItem selectGoodItem : tempIte) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                // A pack size above 1 means count is in packs, so pieces and amount are multiplied
                // by the pack size. For example, count 3 with pack size 6 at 10 each gives 18
                // pieces and 180.
                if (sku.getSelectPackNum() > 1) {//包
                    allNum = allNum + sku.getCount() * sku.getSelectPackNum();
                    xskNum = xskNum + sku.getCount();
                    // A non-empty other_price takes precedence over the SKU's base price, both
                    // here and in the return loop.
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice = allPrice + StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum();
                    } else {
                        allPrice = allPrice + sku.getPrice() * sku.getCount() * sku.getSelectPackNum();
                    }
                    isPack = true;

                } else {
                    allNum = allNum + sku.getCount();
                    xsNum = xsNum + sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        allPrice = allPrice + StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                    } else {
                        allPrice = allPrice + sku.getPrice() * sku.getCount();
                    }

                }
            }
        }
        // mSalePrice is the gross sale amount, taken before returns, the extra amount and the
        // rounding discount are applied.
        mSalePrice = allPrice;

        double lj = 0;
        int dj = 0;
        List<SelectGoodItem> tempIteBack = mSelectGoodItemListBack;
        for (SelectGoodItem selectGoodItem : tempIteBack) {
            List<Sku> skuList = selectGoodItem.getSkuList();
            for (Sku sku : skuList) {
                if (sku.getSelectPackNum() > 1) {
                    // Returned packs and loose pieces are subtracted from the sale counts, so the
                    // pack breakdown shows net figures.
                    xskNum = xskNum - sku.getCount();
                    dj += sku.getCount() * sku.getSelectPackNum();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        lj += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum();
                    } else {
                        lj += sku.getPrice() * sku.getCount() * sku.getSelectPackNum();
                    }
                    isPack = true;

                } else {
                    xsNum = xsNum - sku.getCount();
                    dj += sku.getCount();
                    if (StringUtil.isNotEmpty(sku.getOther_price())) {
                        lj += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
                    } else {
                        lj += sku.getPrice() * sku.getCount();
                    }

                }
            }
        }

        // mSaleNum keeps the sale quantity before allNum is reduced by returns below.
        mSaleNum = allNum;
        if (mSaleNum > 0 || dj > 0) {
            mRlGoodsSum.setVisibility(View.VISIBLE);
        } else {
            mRlGoodsSum.setVisibility(View.GONE);
        }
        mTvXKnum.setText(skuNum > 0 ? "(" + skuNum + "款)" : "");
        mTvTKnum.setText(skuNumBack > 0 ? "(" + skuNumBack + "款)" : "");

        // Both branches set the same label. Only the sign of the return amount differs: a positive
        // return total is shown as negative.
        if (lj > 0) {
            mTv_t_num_label.setText("退：" + dj);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * lj)));
        } else {
            mTv_t_num_label.setText("退：" + dj);
            mTv_t_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(lj)));
        }
        mTv_x_num_label.setText("销：" + allNum);
        mTv_x_num.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));

        // Net figures are sales minus returns. For example, selling 10 at 20 (200) and returning 2
        // at 20 (40) gives 8 pieces and 160.
        allNum = allNum - dj;
        allPrice = allPrice - lj;
        // The pack breakdown is shown only when some pack line exists and the net pack count is
        // not zero. A negative xsNum already carries its own minus sign.
        if (isPack && xskNum != 0) {

            if (xsNum > 0) {
                mTvBNum.setText("(" + xskNum + "包" + "+" + xsNum + ")");
            } else if (xsNum < 0) {
                mTvBNum.setText("(" + xskNum + "包" + xsNum + ")");
            } else {
                mTvBNum.setText("(" + xskNum + "包)");
            }


        } else {
            mTvBNum.setText("");
        }
        mTvAllNum.setText("" + allNum);
        // The extra amount is added first, then the discount is subtracted, and only then is the
        // result rounded. For example, 160 + 5 - 0.5 gives 164.5.
        if (mExtraEvent != null) {//调整金额
            allPrice = allPrice + mExtraEvent.getExtraAmount();
        }
        allPrice = allPrice - mDiscountPrice;
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));

        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        // The stock-in view is offered only when mSystem_stockbackcheckin is "0" and at least one
        // return item exists. It is switched on only from GONE.
        if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) && mSelectGoodItemListBack.size() > 0) {
            if (mLlInView.getVisibility() == View.GONE) {
                mLlInView.setVisibility(View.VISIBLE);
            }
        } else {
            mLlInView.setVisibility(View.GONE);
        }

        // A negative net total means money goes back to the customer. The huiju option is
        // unchecked and hidden, and the payment labels switch to refund wording.
        if (allPrice < 0) {
            mRbHuiju.setChecked(false);
            mLlHuiju.setVisibility(View.GONE);
            mRbWf.setText("未退钱");
            mRbYf.setText("已退钱");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            mLlHuiju.setVisibility(View.VISIBLE);
            mRbWf.setText("未付");
            mRbYf.setText("已付");
            mDebtReasonTv.setHint("未付原因（非必填）");

            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        if (null != footView) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();

        } else {
            if (null != mOrderPaymentAdapter) {
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }

        }

        getUnPay();
        // allPrice is unboxed here because oldAllPrice is a primitive, so the values are compared,
        // not references. isNetData suppresses the reset for this one pass only, because it is
        // cleared at the end.
        if (!isNetData && (allNum != oldAllNum || allPrice != oldAllPrice)) {//金额有变动，清空收银情况
            if (mCurrentShopPay != null) {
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
                mRbHuiju.setChecked(false);
                mDebtReasonTv.setText("");
                tv_mark.setText("");

                ToastUtils.showLong("金额有变动，收银情况已被清空，请重新收银");
                // The cache is rewritten without the payment so that a reload does not bring back
                // the cleared payment.
                if (mSaleCacheData != null) {
                    mSaleCacheData.setShopPayShopNameDTO(null);
                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        }
        isNetData = false;
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO goodsDto, boolean isUpdate, boolean isBack, boolean isOpen) {
        // By default the incoming DTO is used. When updating an item that is already selected, the
        // stored selection replaces it, so existing quantities are edited in place.
        SaleOrderClothingDTO tempDto = goodsDto;
        if (isBack) {
            if (isUpdate && mSelectGoodsBack != null && mSelectGoodsBack.containsKey(goodsDto.getClothingId())) {
                tempDto = mSelectGoodsBack.get(goodsDto.getClothingId());
            }
        } else {
            String color = "", size = "";
            if (isUpdate && mSelectGoods != null && mSelectGoods.containsKey(goodsDto.getClothingId())) { //存在
                // For object type 2, an item that is already selected gets one more piece of the
                // scanned SKU directly, without opening the selection page.
                if (goodsDto.getObjectType() == 2) {
                    int idx = 0;
                    for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                        if (selectGoodItem.getId().equals(goodsDto.getClothingId())) {
                            List<Sku> skuList = selectGoodItem.getSkuList();
                            boolean isContantSku = false;
                            for (Sku sku : skuList) {
                                if (sku.getSkuId().equals(goodsDto.getSkuId())) {      //已包含该sku
                                    isContantSku = true;
                                    color = sku.getColorName();
                                    size = sku.getSizeName();
                                    sku.setCount(sku.getCount() + 1);
                                    updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku, false, "");
                                    changeXj(selectGoodItem);
                                    // idx is the item's position in mSelectGoodItemList, which is
                                    // assumed to match the adapter order.
                                    mOrderSelectGoodAdapter.notifyItemChanged(idx);
                                    if (mSaleCacheData != null) {
                                        mSaleCacheData.setSaleMap(mSelectGoods);
                                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                                    }

                                    updateAll();
                                    break;
                                }
                            }
                            // A new SKU copies both prices from the item's first SKU and the pack
                            // size from the item, and it raises the item's selected count by one.
                            if (!isContantSku && skuList.size() > 0) { //不包含该sku，新增
                                Sku mSku = skuList.get(0);
                                Sku sku = new Sku();
                                sku.setCount(1).setSkuId(goodsDto.getSkuId()).setSelect(true).setSelectNum(1)
                                        .setColorId(goodsDto.getColorId()).setColorName(goodsDto.getColorName())
                                        .setSizeId(goodsDto.getSizeId()).setSizeName(goodsDto.getSizeName())
                                        .setOther_price(mSku.getOther_price()).setPrice(mSku.getPrice());
                                sku.setSelectPackNum(selectGoodItem.getSelectPackNum());
                                color = goodsDto.getColorName();
                                size = goodsDto.getSizeName();
                                skuList.add(sku);
                                mSelectGoods.get(goodsDto.getClothingId()).setSelectNum(mSelectGoods.get(goodsDto.getClothingId()).getSelectNum() + 1);
                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku, false, "");
                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(idx);

                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                            }
                            // Only the first item whose id matches is handled.
                            break;
                        }
                        idx++;
                    }
                    // If no selected item matched, color and size are still empty in the tip.
                    if (isOpen) {
                        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsDto.getClothingNo() + "，" + goodsDto.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                    } else if (isUpdate) {
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + goodsDto.getClothingNo() + "，" + goodsDto.getClothingName() + "]" + color + "-" + size + "成功添加一件"));
                    }
                    // Type 2 updates always end here and never open the selection page.
                    return;
                } else {
                    tempDto = mSelectGoods.get(goodsDto.getClothingId());
                }
            } else {
                if (isUpdate) {
                    // A type 2 item that is not yet selected is fetched through the presenter,
                    // together with the scanned SKU, and is handled when that call returns.
                    if (goodsDto.getObjectType() == 2) {
                        mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId).
                                setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : color).setClothingId(goodsDto.getClothingId()), Sku.create().setSkuId(goodsDto.getSkuId()).setColorId(goodsDto.getColorId())
                                .setColorName(goodsDto.getColorName()).setSizeId(goodsDto.getSizeId()).setSizeName(goodsDto.getSizeName()), isOpen);
                        return;
                    }
                }
            }
        }
        // Capture is finished before the selection page opens.
        if (isOpen) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
        clothingInfoPageDTO.setClothingId(tempDto.getClothingId());
        clothingInfoPageDTO.setClothingNo(tempDto.getClothingNo());
        clothingInfoPageDTO.setClothingName(tempDto.getClothingName());
        clothingInfoPageDTO.setImageUrl(tempDto.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoPageDTO, tempDto, isBack, isOpen);
    }

    /**
     * Recomputes one item's quantity and subtotal. Unlike updateAll, counts here are not
     * multiplied by selectPackNum.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        int num = 0;
        double price = 0.00;
        for (Sku mSku : selectGoodItem.getSkuList()) {
            num = num + mSku.getCount();
            if (StringUtil.isNotEmpty(mSku.getOther_price())) {
                price = price + StringUtil.doubleValueOf(mSku.getOther_price()) * mSku.getCount();
            } else {
                price = price + mSku.getPrice() * mSku.getCount();
            }
        }
        selectGoodItem.setAllPrice(price);
        selectGoodItem.setNum(num);
    }

    @Override
    public void showStyleGoods(String styleNumReal, boolean isBack) {
        // isUpdate is false, so the stored DTO goes straight to the selection page.
        if (isBack) {
            SaleOrderClothingDTO goodsDto = mSelectGoodsBack.get(styleNumReal);
            getGoodsDataSuccess(goodsDto, false, isBack, false);
        } else {
            SaleOrderClothingDTO goodsDto = mSelectGoods.get(styleNumReal);
            getGoodsDataSuccess(goodsDto, false, isBack, false);
        }
    }

    @Override
    public void addDataSuccess(final String orderId) {
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new ClearOrderDataEvent().setType(1));
        // The huiju choice is read before clearData runs.
        mIsHuiju = mRbHuiju.isChecked();
        clearData();
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());

        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());

        // Navigation happens last, after the refresh, clear and disconnect events have been
        // posted.
        jumpToDetailFragment(orderId);
    }

    private boolean mIsUploadFinish = true;

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        for (int i = 0, size = mImgBeanList.size(); i < size; i++) {
            // Default entries are skipped, so only uploaded images get their arrow shown and their
            // uploading flag cleared.
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
        // The flag stays false until a later upload succeeds.
        mIsUploadFinish = false;
    }
}
