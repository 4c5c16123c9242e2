package link.kuaishou.v.home.preorder;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProOrderAdapter;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

public class PreOrderFragment extends BaseFragment implements View.OnClickListener, IPreOrderInterface.IPreOrderView {
    private List<ImgBean> mImgBeanList;
    private boolean mIsEditor;

    private TextView mTvAllNum;
    private TextView mTvBNum;
    private TextView mTv_x_num;
    private TextView mTv_t_num;
    private TextView mTvAllPirce;
    private TextView mTvCurrentPrice;

    private ClearTextView mTvExtraPrice;
    private View mLlDiscountExtra;
    private View mLlInView;
    private ClearTextView mTvDiscountPrice;
    private boolean hasChange;
    private boolean mFromDetail;
    private ProOrderAdapter mOrderSelectGoodAdapter;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private CustomerItem mCurrentCustomerItem;

    private String mCateId;

    private ImageAdapter mImageAdapter;
    private View mRlGoodsSum;
    int allNum = 0;

    private int mSaleNum;
    private double mSalePrice;

    private ExtraEvent mExtraEvent;
    Double allPrice = 0.0;
    private double mDiscountPrice;

    private IPreOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private View footView;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private LinearLayout linearLayout;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private RadioButton mRbHuiju;
    private TextView mDebtReasonTv;
    private TextView tv_mark;
    private boolean mIsUploadFinish = true;
    private SaleCacheData mSaleCacheData;
    private String mSystem_stockbackcheckin;
    private ShopPayShopNameDTO mCurrentShopPay;
    private boolean isNetData;

    /**
     * Recomputes every total from scratch on each call. Sales lists add and return lists subtract.
     * The previous count and amount are kept to detect a change in what the customer owes.
     */
    @Override
    public void updateAll() {
        int oldNum = allNum;
        double oldTotalMoney = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0.0;
        mSalePrice = 0;
        int allpackNum = 0;
        int allDunNum = 0;
        boolean havePack = false;
        int backNum = 0;
        double tuikuang = 0;
        if (mTvExtraPrice.getVisibility() == View.VISIBLE || mTvDiscountPrice.getVisibility() == View.VISIBLE)
            mLlDiscountExtra.setVisibility(View.VISIBLE);
        else {
            mLlDiscountExtra.setVisibility(View.GONE);
        }
        for (SelectGoodItem entry : mSelectGoodItemList) {
            for (Sku sku : entry.getSkuList()) {
                //出库的算入总数
                if (sku.getSelectPackNum() > 1) {
                    // Pack skus count pieces as count times pack size, e.g. count 3 with pack size
                    // 5 is 15 pieces and 3 packs. A non-empty other_price replaces price, e.g.
                    // other_price "12.5" gives 187.5.
                    allNum += sku.getCount() * sku.getSelectPackNum();
                    allpackNum += (sku.getCount());
                    if (StringUtil.isNotEmpty(sku.getOther_price()))
                        allPrice += (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum());
                    else allPrice += (sku.getPrice() * sku.getCount() * sku.getSelectPackNum());
                    havePack = true;
                } else {
                    allNum += sku.getCount();
                    allDunNum += (sku.getCount());
                    if (StringUtil.isNotEmpty(sku.getOther_price()))
                        allPrice += (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount());
                    else allPrice += (sku.getPrice() * sku.getCount());
                }
            }
        }

        // mSalePrice keeps the sales-only total, before returns, extras and discount are applied.
        mSalePrice = allPrice;
        //入库的算入总价格
        for (SelectGoodItem entry : mSelectGoodItemListBack) {
            for (Sku sku : entry.getSkuList()) {
                if (sku.getSelectPackNum() > 1) {
                    // Returned skus are subtracted from the pack and loose counts, so either count
                    // can go negative when returns outweigh sales.
                    allpackNum = allpackNum - sku.getCount();
                    backNum += (sku.getCount() * sku.getSelectPackNum());
                    if (StringUtil.isNotEmpty(sku.getOther_price()))
                        tuikuang += (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount() * sku.getSelectPackNum());
                    else tuikuang += (sku.getPrice() * sku.getCount() * sku.getSelectPackNum());
                    havePack = true;
                } else {
                    allDunNum = allDunNum - sku.getCount();
                    backNum += (sku.getCount());
                    if (StringUtil.isNotEmpty(sku.getOther_price()))
                        tuikuang += (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount());
                    else tuikuang += (sku.getPrice() * sku.getCount());
                }
            }
        }
        mSaleNum = allNum;
        if (allNum > 0 || backNum > 0) {
            mRlGoodsSum.setVisibility(View.GONE);
        } else {
            mRlGoodsSum.setVisibility(View.GONE);
        }
        // A positive return amount is shown as negative because it reduces the order total.
        if (tuikuang > 0) {
            mTv_t_num.setText(backNum + "   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * tuikuang)));
        } else {
            mTv_t_num.setText(backNum + "   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tuikuang)));
        }
        mTv_x_num.setText(allNum + "   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        // Net figures are sales minus returns, plus the extra amount, minus the discount, e.g. 300
        // - 50 + 10 - 20 = 240.
        allNum = allNum - backNum;
        allPrice = allPrice - tuikuang;
        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();//额外
        }
        allPrice = allPrice - mDiscountPrice;//优惠

        // The pack breakdown is shown only when some pack sku exists and the net pack count is not
        // zero.
        if (havePack && allpackNum != 0) {
            if (allDunNum > 0) {
                mTvBNum.setText("(" + allpackNum + "包+" + allDunNum + ")");
            } else if (allDunNum < 0) {
                // A negative loose count already carries its minus sign, so no "+" is added, e.g.
                // 2 packs and -3 loose shows "(2包-3)".
                mTvBNum.setText("(" + allpackNum + "包" + allDunNum + ")");
            } else
                mTvBNum.setText("(" + allpackNum + "包)");
        } else {
            mTvBNum.setText("");
        }
        mTvAllNum.setText("" + allNum);
        // The total is rounded here before display, so the change check below compares rounded
        // totals.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice.doubleValue()));
        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice.doubleValue())));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        // The inbound section appears only when the system setting equals "0", returns exist and
        // the order is not being edited. This branch only ever shows it, never hides it.
        if (StringUtil.isNotEmpty(mSystem_stockbackcheckin) && mSystem_stockbackcheckin.equals("0") && mSelectGoodItemListBack.size() > 0) {
            if (!mIsEditor) {
                if (mLlInView.getVisibility() == View.GONE)
                    mLlInView.setVisibility(View.VISIBLE);
            }

        } else {
            mLlInView.setVisibility(View.GONE);
        }
        // A negative net total means money goes back to the customer, so labels switch to refund
        // wording and the payment adapter is put in refund mode.
        if (allPrice < 0) {
            mRbWf.setText("未退钱");
            mRbYf.setText("已退钱");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            mRbWf.setText("未收订金");
            mRbYf.setText("已收订金");
            mDebtReasonTv.setHint("未付原因（非必填）");
            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        } else {
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
        }
        getUnPay();

        // Payment details are discarded only for local edits of a new order: not after network
        // data, not in edit mode, and only when a payment was already chosen and the net count or
        // rounded amount moved. The draft cache is rewritten so the cleared payment does not come
        // back.
        if (!isNetData && !mIsEditor && (allNum != oldNum || allPrice.doubleValue() != oldTotalMoney)&&mCurrentShopPay!=null) {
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
            mRbHuiju.setChecked(false);
            mDebtReasonTv.setText("");
            tv_mark.setText("");
            ToastUtils.showLong("金额有变动，收订金情况已被清空，请重新订金");
            if (mSaleCacheData != null) {
                mSaleCacheData.setShopPayShopNameDTO(null);
                SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
            }
        }
        // The network-data flag suppresses the payment reset for exactly one recompute, the one
        // right after the server data is applied.
        isNetData = false;
    }

    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO dto, boolean needAdd2WmsGoods, boolean isBack, boolean isCamera) {
        SaleOrderClothingDTO clothingDTO;
        String colorName = "";
        String sizeName = "";
        if (isBack) {
            if (needAdd2WmsGoods && mSelectGoodsBack != null && mSelectGoodsBack.containsKey(dto.getClothingId()))
                clothingDTO = mSelectGoodsBack.get(dto.getClothingId());
            else clothingDTO = dto;
        } else {
            if (needAdd2WmsGoods && mSelectGoods != null && mSelectGoods.containsKey(dto.getClothingId())) {
                //已选款式中加一件，无对应sku则新增
                if (dto.getObjectType() == 2) {
                    hasChange = true;
                    boolean hasSize = false;
                    int pos = 0;
                    for (SelectGoodItem entry : mSelectGoodItemList) {
                        if (entry.getId().equals(dto.getClothingId())) {
                            List<Sku> skuList = entry.getSkuList();
                            boolean hasColor = false;
                            for (final Sku orderPreviewSkuDTO : skuList) {
                                if (!orderPreviewSkuDTO.getSkuId().equals(dto.getSkuId())) {
                                    continue;
                                }
                                hasColor = true;
                                colorName = orderPreviewSkuDTO.getColorName();
                                sizeName = orderPreviewSkuDTO.getSizeName();
                                // Matching sku found: add one piece, refresh the style subtotal
                                // and row, save the draft, then recompute totals.
                                orderPreviewSkuDTO.setCount(orderPreviewSkuDTO.getCount() + 1);
                                updateOtherPrice(orderPreviewSkuDTO.getSkuId(), entry.getId(), orderPreviewSkuDTO.getOther_price(), orderPreviewSkuDTO, false);
                                changeXj(entry);
                                mOrderSelectGoodAdapter.notifyItemChanged(pos);
                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                                break;
                            }
                            if (!hasColor) {
                                if (skuList.size() > 0) {
                                    Sku tmpSku = skuList.get(0);

                                    final Sku orderPreviewSkuDTO = new Sku();
                                    // A new sku of an existing style takes its price and
                                    // other_price from the style's first sku and its pack size
                                    // from the style entry.
                                    orderPreviewSkuDTO.setCount(1).setSkuId(dto.getSkuId()).setSelect(true).setSelectNum(1).setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()).setOther_price(tmpSku.getOther_price()).setPrice(tmpSku.getPrice());
                                    orderPreviewSkuDTO.setSelectPackNum(entry.getSelectPackNum());
                                    colorName = dto.getColorName();
                                    sizeName = dto.getSizeName();
                                    skuList.add(orderPreviewSkuDTO);
                                    mSelectGoods.get(dto.getClothingId()).setSelectNum(mSelectGoods.get(dto.getClothingId()).getSelectNum() + 1);
                                    // In edit mode the style's color and size tree must also hold
                                    // the new sku. The size is added under an existing color, or a
                                    // new color is created holding just this size.
                                    if (mIsEditor) {
                                        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = mSelectGoods.get(dto.getClothingId()).getClothingInfoDTOS();
                                        for (SaleOrderClothingInfoDTO clothingInfoDTO : clothingInfoDTOS) {
                                            if (clothingInfoDTO.getColorId().equals(orderPreviewSkuDTO.getColorId())) {
                                                List<ClothingChooseSizeDTO> sizeList = clothingInfoDTO.getSizeList();
                                                for (ClothingChooseSizeDTO clothingChooseSizeDTO : sizeList) {
                                                    if (clothingChooseSizeDTO.getSizeId().equals(orderPreviewSkuDTO.getSizeId())) {
                                                        hasSize = true;
                                                        break;
                                                    }
                                                }
                                                if (!hasSize) {
                                                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                                                    sizeDTO.setSkuId(orderPreviewSkuDTO.getSkuId());
                                                    sizeDTO.setSizeName(orderPreviewSkuDTO.getSizeName());
                                                    sizeDTO.setSizeId(orderPreviewSkuDTO.getSizeId());
                                                    clothingInfoDTO.getSizeList().add(sizeDTO);
                                                }
                                                // Once the color is found, the flag is forced true
                                                // so the block below does not add a second entry for
                                                // the same color.
                                                hasSize = true;
                                                break;
                                            }
                                        }
                                        if (!hasSize) {
                                            SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                                            infoDTO.setColorName(orderPreviewSkuDTO.getColorName());
                                            infoDTO.setSelect(true);
                                            infoDTO.setColorId(orderPreviewSkuDTO.getColorId());
                                            List<ClothingChooseSizeDTO> chooseSizeDTOS = new ArrayList<>();
                                            ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                                            chooseSizeDTO.setSkuId(orderPreviewSkuDTO.getSkuId());
                                            chooseSizeDTO.setSizeName(orderPreviewSkuDTO.getSizeName());
                                            chooseSizeDTO.setSizeId(orderPreviewSkuDTO.getSizeId());
                                            chooseSizeDTOS.add(chooseSizeDTO);
                                            infoDTO.setSizeList(chooseSizeDTOS);
                                            clothingInfoDTOS.add(infoDTO);
                                        }
                                    }
                                    updateOtherPrice(orderPreviewSkuDTO.getSkuId(), entry.getId(), orderPreviewSkuDTO.getOther_price(), orderPreviewSkuDTO, false);
                                    changeXj(entry);
                                    mOrderSelectGoodAdapter.notifyItemChanged(pos);
                                    if (mSaleCacheData != null) {
                                        mSaleCacheData.setSaleMap(mSelectGoods);
                                        SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                                    }
                                    updateAll();
                                    break;
                                }
                            }
                            // The loop stops at the matching style, so pos is that style's index
                            // in mSelectGoodItemList and is used as the adapter position.
                            break;
                        }
                        pos++;
                    }

                    // colorName and sizeName stay empty when the style is found but no sku was
                    // matched or added.
                    if (isCamera) {
                        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                    } else if (needAdd2WmsGoods)
                        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                    return;
                } else {
                    clothingDTO = mSelectGoods.get(dto.getClothingId());
                }
            } else {
                //先查询款式信息
                if (needAdd2WmsGoods && dto.getObjectType() == 2) {
                    // Style details are fetched first. With no customer selected, an empty
                    // customer id is sent.
                    mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setCategoryId(mCateId).setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "").setClothingId(dto.getClothingId()), Sku.create().setSkuId(dto.getSkuId()).setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()), isCamera);
                    return;
                } else clothingDTO = dto;
            }
        }

        // Camera scanning ends here because the flow moves on to manual size selection.
        if (isCamera) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        ClothingInfoPageDTO clothingInfoDTO = new ClothingInfoPageDTO();
        clothingInfoDTO.setClothingId(clothingDTO.getClothingId());
        clothingInfoDTO.setClothingNo(clothingDTO.getClothingNo());
        clothingInfoDTO.setClothingName(clothingDTO.getClothingName());
        clothingInfoDTO.setImageUrl(clothingDTO.getImageUrl());
        jumpToSelectTypeFragment(clothingInfoDTO, clothingDTO, isBack, isCamera);

    }

    /**
     * The style subtotal is each sku's count times its unit price, with a non-empty other_price
     * taking precedence.
     */
    private void changeXj(SelectGoodItem entry) {
        int xjNum = 0;
        double xjPrice = 0.0;
        for (Sku sku : entry.getSkuList()) {
            xjNum += sku.getCount();
            xjPrice += StringUtil.isNotEmpty(sku.getOther_price()) ? (StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount()) : (sku.getPrice() * sku.getCount());
        }
        entry.setAllPrice(xjPrice);
        entry.setNum(xjNum);
    }

    @Override
    public void showStyleGoods(String clothingId, boolean isBack) {
        if (isBack) {
            getGoodsDataSuccess(mSelectGoodsBack.get(clothingId), false, isBack, false);
        } else getGoodsDataSuccess(mSelectGoods.get(clothingId), false, isBack, false);
    }

    @Override
    public void addDataSuccess(String mainOrderId) {
        if (mFromDetail)
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // The saved draft is cleared so a submitted order is not restored as a draft.
        SPUtil.saveString("pre_cache", "");
        hasChange = false;
        jumpToDetailFragment(mainOrderId);
    }

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        int size = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            // Default images are left as they are; only uploaded ones get the arrow and lose the
            // uploading state.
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
        // Marks the upload as unfinished so callers can tell the images did not all upload.
        mIsUploadFinish = false;
    }
}
