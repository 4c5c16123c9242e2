package link.kuaishou.v.order;

import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.ToBeStockOutClothingInfoDTO;
import link.kuaishou.m.saleorder.ToBeStockOutSkuInfoDTO;
import link.kuaishou.m.saleorder.TobeSaleOrderDetailDTO;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * Order-entry screen that also serves as the view for IAddSaleOrderInterface. It keeps the
 * selected goods as a map keyed by clothing id, plus a list of SelectGoodItem rows for the
 * adapter.
 */
public class NewOrderFragment2 extends BaseFragment implements View.OnClickListener, IAddSaleOrderInterface.IAddSaleOrderView {

    private TextView deliveryTxt;
    private TextView dateTxt;

    private TextView mEdtRemark;

    private NewOrderAdapter mOrderSelectGoodAdapter;
    /**
     * LinkedHashMap keeps insertion order, so convert() yields rows in the order goods were added.
     * A put with an existing clothing id replaces that entry.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private ImageAdapter mImageAdapter;
    private CustomerItem mLastCus;
    private String mSystem_stockbackcheckin;

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();

    private ClearTextView clearEditText;
    private View mLlOwe;
    private View mLlInView;

    private ClearTextView mTvExtraPrice;

    private ClearTextView mTvDiscountPrice;

    private TextView mTvGoodsArrow;

    private TextView mTvAccountBalance;

    private TextView mTvOwePrice;
    private TextView mTvCsrCate;

    private TextView mTvOweLabel;

    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView tvAccountLabel;

    private TextView tvPaymentHint;
    private RadioButton mRbWf;

    private EditText mEdtClientTel;
    private ClearEditText mEdtClientName;

    private ArrayList<String> mPreSelectClothingList;
    private boolean mFromDetail;
    private boolean hasChange;
    private boolean isNetData;
    private boolean mIsEditor;
    private String mAppOrderNo;
    private String mTpreparetype;
    private String msgJson;
    private double mDiscountPrice;
    private int sendType;
    private SelectDeliveryEvent mDeliveryEvent = null;
    boolean showList = true;

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO groupBean, Sku skuBean) {
        List<SaleOrderClothingInfoDTO> clothingInfoDTOS = groupBean.getClothingInfoDTOS();
        groupBean.setSelectPackNum(groupBean.getPackNum());
        for (SaleOrderClothingInfoDTO dto : clothingInfoDTOS) {
            if (dto.getColorId().equals(skuBean.getColorId())) {
                for (ClothingChooseSizeDTO dto2 : dto.getSizeList()) {
                    if (dto2.getSizeId().equals(skuBean.getSizeId())) {
                        dto2.setSelectNum(1);
                        dto.setSelectNum(1);
                        dto.setChoiceNum(1);
                        groupBean.setAllSelectNum(1);
                        groupBean.setSelectNum(1);
                        groupBean.setOldPrice(groupBean.getDefaultPrice() + "");

                        // Keyed by clothing id, so this replaces any earlier entry for the same
                        // clothing.
                        mSelectGoods.put(groupBean.getClothingId(), groupBean);
                        SelectGoodItem item = SelectGoodItem.create().setClothingNo(groupBean.getClothingNo())
                                .setId(groupBean.getClothingId()).setName(groupBean.getClothingName())
                                .setPicUrl(groupBean.getImageUrl()).
                                        setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(groupBean.getReplenishStatus());
                        item.setSelectPackNum(groupBean.getPackNum());
                        // orgPrice stays null when the current price is missing or equals
                        // oldPrice. For example, oldPrice "120" with price 100 gives orgPrice 100,
                        // while price 120 gives null.
                        if (StringUtil.isNotEmpty(groupBean.getOldPrice())) {
                            item.setOldPrice(groupBean.getOldPrice());
                            if (groupBean.getPrice() == null) {
                                item.setOrgPrice(null);
                            } else {
                                double price = groupBean.getPrice().doubleValue();
                                if (price == StringUtil.doubleValueOf(groupBean.getOldPrice()).doubleValue()) {
                                    item.setOrgPrice(null);
                                } else {
                                    item.setOrgPrice(price);
                                }
                            }

                        }
                        List<Sku> itemlist = new ArrayList<>();
                        double totalPrice = 0.0;
                        item.setNum(1);
                        Sku item1 = Sku.create().setSkuId(skuBean.getSkuId()).setColorId(skuBean.getColorId()).setColorName(skuBean.getColorName()).setCount(1)
                                .setPrice(groupBean.getPrice() == null ? 0.0 : groupBean.getPrice().doubleValue()).setSizeId(skuBean.getSizeId()).setSizeName(skuBean.getSizeName());
                        // A SKU-specific other_price wins over the group price in the total. For
                        // example, count 1 with other_price "88" gives a total of 88.
                        if (StringUtil.isNotEmpty(skuBean.getOther_price())) {
                            item1.setOther_price(skuBean.getOther_price());
                            totalPrice = totalPrice + item1.getCount() * StringUtil.doubleValueOf(skuBean.getOther_price());
                        } else {
                            totalPrice += item1.getCount() * StringUtil.doubleValueOf(item1.getPrice());
                        }
                        item1.setSelectPackNum(groupBean.getPackNum());
                        itemlist.add(item1);
                        item.setSkuList(itemlist);
                        // The total goes through Tools.getNumber and is parsed back to a double
                        // before it is stored.
                        item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(totalPrice)));
                        mSelectGoodItemList.add(item);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                // Stops after the first color whose id matches, even if none of its sizes matched.
                break;
            }
        }
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + groupBean.getClothingNo() + "，" + groupBean.getClothingName() + "]" + skuBean.getColorName() + "-" +
                skuBean.getSizeName() + "成功添加一件"));
    }

    @Override
    public void deleteGroup(String groupId, boolean isBack) {
        if (isBack) {
            mSelectGoodsBack.remove(groupId);
        } else {
            mSelectGoods.remove(groupId);
        }
    }

    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> returnSaleOrderPageDTOPageInfo) {
        // A null or empty page only shows the toast and navigates nowhere.
        if (returnSaleOrderPageDTOPageInfo.getList() == null || returnSaleOrderPageDTOPageInfo.getList().size() == 0) {
            ToastUtils.showShort("该客户没有欠货！");
            return;
        }

        // Editor mode opens a different back-owe screen.
        if (mIsEditor) {
            jumpToBackOweFragment2();
        } else {
            jumpToBackOweFragment();
        }
    }

    private String mCateId;
    private List<ImgBean> mImgBeanList;
    private CustomerItem mCurrentCustomerItem;

    @Override
    public void getTobeSaleOrderDetailSuccess(TobeSaleOrderDetailDTO dto) {
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        mFromDetail = true;
        showList = false;
        tvPaymentHint.setVisibility(View.VISIBLE);
        mLastCus = new CustomerItem();
        mCurrentCustomerItem = new CustomerItem();
        mCurrentCustomerItem.setDefaultSend(dto.getDefaultSend());
        mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
        mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
        mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerMobile());
        mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
        mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
        mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
        mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance() + "");
        // Empty or "3" clears both radios. "2" checks rbSelect only with the allocation
        // permission. "1" checks rbUnselect. Any other value leaves the radios as they were.
        if (!StringUtil.isEmpty(mTpreparetype) && !"3".equals(mTpreparetype)) {
            if ("2".equals(mTpreparetype)) {
                if (Tools.checkPermissionNoTips("允许出库配货")) {
                    rbSelect.setChecked(true);
                } else {
                    rbSelect.setChecked(false);
                }
                rbUnselect.setChecked(false);

            } else if ("1".equals(mTpreparetype)) {
                rbSelect.setChecked(false);
                rbUnselect.setChecked(true);
            }
        } else {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(false);
        }
        if (StringUtil.isNotEmpty(dto.getCategoryId())) {
            mLastCus.setCategoryId(dto.getCategoryId());
            mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
            mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCsrCustomerCategoryName());
            mCateId = dto.getCategoryId();
            mTvCsrCate.setText(dto.getCsrCustomerCategoryName());
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                clearEditText.setClearIconVisible(false);
            }
        }
        mEdtClientName.clearFocus();
        mEdtClientName.setText(dto.getCsrCustomerName());
        if (mIsEditor) {
            mEdtClientName.setClearIconVisible(false);
        }
        if (StringUtil.isNotEmpty(dto.getCsrCustomerMobile())) {
            mEdtClientTel.setText(dto.getCsrCustomerMobile());
        } else {
            mEdtClientTel.setText("");
        }
        // Type 2 is shown as a prior balance in orange. Every other type is shown as prior debt in
        // red.
        if (dto.getAccountBalanceType() == 2) {
            tvAccountLabel.setText("此前余额");
            mTvOweLabel.setText("此前余额: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            tvAccountLabel.setText("此前欠款");
            mTvOweLabel.setText("此前欠款: ");
            mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
        }
        if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
            mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        // The owe row appears only for a strictly positive balance. Zero or a negative balance
        // hides it.
        if (Double.valueOf(dto.getAccountBalance()) > 0) {
            mLlOwe.setVisibility(View.VISIBLE);
            mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        } else {
            mLlOwe.setVisibility(View.GONE);
        }
        mEdtClientName.setClearIconVisible(false);
        mTvAccountBalance.setText("￥" + dto.getAccountBalance());
        mTvExtraPrice.setVisibility(View.GONE);
        // The discount is reset and the extra and discount rows are hidden when loading from a
        // detail.
        mDiscountPrice = 0;
        mTvDiscountPrice.setVisibility(View.GONE);
        List<ToBeStockOutClothingInfoDTO> toBeStockOutClothingInfoDTOList = dto.getToBeStockOutClothingInfoDTOList();
        // Rebuilt on every call. It holds the clothing ids in the order the server sent them.
        mPreSelectClothingList = new ArrayList<>();
        for (ToBeStockOutClothingInfoDTO clothingInfoDTO : toBeStockOutClothingInfoDTOList) {
            // SKUs grouped by color
            List<List<ToBeStockOutSkuInfoDTO>> group = new ArrayList<>();
            List<ToBeStockOutSkuInfoDTO> toBeStockOutSkuInfoDTOList = clothingInfoDTO.getToBeStockOutSkuInfoDTOList();
            // Groups SKUs by color in order of each color's first appearance. For colors A, B, A
            // the groups are [A1, A3] and [B2]. hasCheck marks each SKU once it is grouped, so
            // every SKU lands in exactly one group. Because the flags stay set on the DTOs,
            // passing the same DTOs in again produces no groups.
            for (ToBeStockOutSkuInfoDTO stockOutSkuInfoDTO : toBeStockOutSkuInfoDTOList) {
                List<ToBeStockOutSkuInfoDTO> list = new ArrayList<>();
                if (!stockOutSkuInfoDTO.isHasCheck()) {
                    for (ToBeStockOutSkuInfoDTO stockOutSkuInfoDTO2 : toBeStockOutSkuInfoDTOList) {
                        // The outer SKU matches itself first, so it always leads its own group.
                        if (!stockOutSkuInfoDTO2.isHasCheck() && stockOutSkuInfoDTO.getColorId().equals(stockOutSkuInfoDTO2.getColorId())) {
                            stockOutSkuInfoDTO.setHasCheck(true);
                            stockOutSkuInfoDTO2.setHasCheck(true);
                            list.add(stockOutSkuInfoDTO2);
                        }
                    }
                }
                if (list.size() > 0) {
                    group.add(list);
                }
            }
            SaleOrderClothingDTO saleOrderClothingDTO = new SaleOrderClothingDTO();
            saleOrderClothingDTO.setReplenishStatus(clothingInfoDTO.getReplenishStatus());
            saleOrderClothingDTO.setClothingId(clothingInfoDTO.getClothingId());
            saleOrderClothingDTO.setClothingNo(clothingInfoDTO.getClothingNo());
            saleOrderClothingDTO.setClothingName(clothingInfoDTO.getClothingName());
            saleOrderClothingDTO.setImageUrl(clothingInfoDTO.getImageUrl());
            mPreSelectClothingList.add(clothingInfoDTO.getClothingId());

            List<SaleOrderClothingInfoDTO> saleClothingInfoList = new ArrayList<>();

            for (List<ToBeStockOutSkuInfoDTO> skuInfoDTOS : group) {
                SaleOrderClothingInfoDTO clothingInfoDTO2 = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                int select_i = 0;
                for (ToBeStockOutSkuInfoDTO stockOutSkuInfoDTO : skuInfoDTOS) {
                    clothingInfoDTO2.setColorId(stockOutSkuInfoDTO.getColorId());
                    clothingInfoDTO2.setColorName(stockOutSkuInfoDTO.getColorName());
                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                    clothingChooseSizeDTO.setSkuId(stockOutSkuInfoDTO.getSkuId());
                    clothingChooseSizeDTO.setSizeName(stockOutSkuInfoDTO.getSizeName());
                    clothingChooseSizeDTO.setSizeId(stockOutSkuInfoDTO.getSizeId());
                    // Packed SKUs (packNum > 1) are counted in packs, and others in pieces. For
                    // example, packNum 6 with totalPack 2 gives selectNum 2, not 12.
                    if (stockOutSkuInfoDTO.getPackNum() > 1) {
                        clothingChooseSizeDTO.setSelectNum(stockOutSkuInfoDTO.getTotalPack());
                        clothingChooseSizeDTO.setAllocatedNum(stockOutSkuInfoDTO.getTotalPack());
                        select_i += stockOutSkuInfoDTO.getTotalPack();
                    } else {
                        clothingChooseSizeDTO.setSelectNum(stockOutSkuInfoDTO.getQty());
                        clothingChooseSizeDTO.setAllocatedNum(stockOutSkuInfoDTO.getQty());
                        select_i += stockOutSkuInfoDTO.getQty();
                    }
                    clothingChooseSizeDTO.setOther_price(stockOutSkuInfoDTO.getPrice() + "");
                    sizeList.add(clothingChooseSizeDTO);
                    // Price and pack numbers are overwritten per SKU, so the last SKU processed
                    // decides them. selectNum counts SKUs, while allSelectNum sums quantities. Two
                    // sizes with qty 3 and 2 give selectNum 2 and allSelectNum 5.
                    saleOrderClothingDTO.setPrice(Double.valueOf(stockOutSkuInfoDTO.getPrice().toString()));
                    saleOrderClothingDTO.setSelectPackNum(stockOutSkuInfoDTO.getPackNum());
                    saleOrderClothingDTO.setPackNum(stockOutSkuInfoDTO.getPackNum());
                    saleOrderClothingDTO.setSelectNum(saleOrderClothingDTO.getSelectNum() + 1);
                }
                clothingInfoDTO2.setSelectNum(select_i);
                clothingInfoDTO2.setSelect(true);
                clothingInfoDTO2.setSizeList(sizeList);
                saleOrderClothingDTO.setAllSelectNum(saleOrderClothingDTO.getAllSelectNum() + select_i);
                saleClothingInfoList.add(clothingInfoDTO2);
            }
            // A positive orgPrice overrides the per-SKU price set above.
            if (clothingInfoDTO.getOrgPrice() != null && clothingInfoDTO.getOrgPrice() > 0) {
                saleOrderClothingDTO.setPrice(StringUtil.doubleValueOf(clothingInfoDTO.getOrgPrice().doubleValue()));
            }
            // oldPrice also becomes the default price.
            if (StringUtil.isNotEmpty(clothingInfoDTO.getOldPrice())) {
                saleOrderClothingDTO.setOldPrice(clothingInfoDTO.getOldPrice());
                saleOrderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(clothingInfoDTO.getOldPrice()));
            }
            saleOrderClothingDTO.setClothingInfoDTOS(saleClothingInfoList);
            // If the server repeats a clothing id, the later entry replaces the earlier one in the
            // map.
            mSelectGoods.put(clothingInfoDTO.getClothingId(), saleOrderClothingDTO);

        }
        // Appends to whatever the list already holds. The list is not cleared first.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        // The in-view row needs all three conditions: not editing, the stockBackCheckIn setting
        // equal to "0", and at least one return item.
        if (!mIsEditor && StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin) &&
                mSelectGoodItemListBack.size() > 0) {
            mLlInView.setVisibility(View.VISIBLE);
        } else {
            mLlInView.setVisibility(View.GONE);
        }
        // Only a defaultPayStatus of "1" checks mRbWf.
        String rounding_mode = Tools.getPersonSetting("defaultPayStatus");
        if (StringUtil.isNotEmpty(rounding_mode) && "1".equals(rounding_mode)) {
            mRbWf.setChecked(true);
        } else {
            mRbWf.setChecked(false);
        }
        // A detailed address is preferred and carries the customer id. Otherwise the plain send
        // address is used. If neither is present, mDeliveryEvent keeps its previous value.
        if (StringUtil.isNotEmpty(dto.getAdressDetail())) {
            SendAddressBean sendAddressBean = new SendAddressBean();
            sendAddressBean.setAdressDetail(dto.getAdressDetail());
            sendAddressBean.setAdressName(dto.getAdressName());
            sendAddressBean.setAdressTel(dto.getAdressTel());
            mDeliveryEvent = new SelectDeliveryEvent(0, sendAddressBean, 7);
            mDeliveryEvent.setCsrId(dto.getCsrCustomerId());
            mDeliveryEvent.setSendType(dto.getSendType());
        } else if (StringUtil.isNotEmpty(dto.getSendAdress())) {
            mDeliveryEvent = new SelectDeliveryEvent(0, dto.getSendAdress(), 1);
            mDeliveryEvent.setSendType(dto.getSendType());
        }
        sendType = dto.getSendType();
        deliveryTxt.setText(dto.getSendAdress());
        String cur_date = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        dateTxt.setText(cur_date);
        mEdtRemark.setText(dto.getRemark());
        // Replaces the unformatted balance text set earlier with the formatted amount.
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        if (dto.getImageDTOList() != null) {
            for (SaleOrderImageDTO imgDto : dto.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(imgDto.getImageIndex());
                imgBean.setNetUrl(imgDto.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(imgDto.getOssKey());
                imgBean.setOssBucket(imgDto.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();

        }
        // Registered after the phone field is filled, so the programmatic setText does not set
        // hasChange. Each call registers one more watcher.
        mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                hasChange = true;
            }
        });
        hideWaitDialog();
        setChooseGoodsVH();
        // isNetData must be true before updateAll runs.
        isNetData = true;
        updateAll();
    }

    @Override
    public void updatePrintNumSuccess(boolean t) {
        if (t) {
            goToBlueSearch(msgJson);
        } else {
            initPermission();
        }

    }

    @Override
    public void setAppOrderNo() {
        // The order number is the current epoch milliseconds as a decimal string. Two calls within
        // the same millisecond produce the same number.
        mAppOrderNo = System.currentTimeMillis() + "";
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

    private void toDefaultDept() {
        // Every call adds a new DefaultDeptFragment under the same tag. commitAllowingStateLoss
        // lets the commit go through after state is saved, but the transaction may then be lost on
        // restore.
        DefaultDeptFragment buildFragment = new DefaultDeptFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.add(R.id.order_new_order_frame1, buildFragment, buildFragment.getClass().getSimpleName());
        transaction.show(buildFragment);
        transaction.commitAllowingStateLoss();
    }
}
