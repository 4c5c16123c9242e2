package link.kuaishou.v.order;

import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.BackOewTuiAdapter;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.BackFromBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

/**
 * Return order screen for owed goods. mSelectGoods holds goods being returned, keyed by clothing.
 * mSelectGoodsOwe holds owed goods, grouped by the source map key and then by clothingId.
 */
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {
    private ClearTextView clearEditText;
    private TextView mEdtClientName;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;

    private View mLlBtnInfo;
    private TextView mEdtRemark;
    private TextView dateTxt;
    private TextView deliveryTxt;
    private View mLlBackData;
    private TextView mTvAccountBalance;
    private TextView tvAccountLabel;
    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDiscountPrice;
    private BackFromBean mBackFromBean;
    private boolean mFromSaleData;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * The outer key is the key of mBackFromBean.getMap(), and the inner key is clothingId. Both
     * keep insertion order.
     */
    private Map<String, Map<String, SaleOrderClothingDTO>> mSelectGoodsOwe = new LinkedHashMap<>();
    private CustomerItem mCurrentCustomerItem;
    private double mDiscountPrice;
    private RemarkBean mRemarkBean;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private BackOewTuiAdapter mBackOrderAdapter;
    private BackOweAdapter mOrderSelectGoodAdapter;
    private List<ImgBean> mImgBeanList;
    private ImageAdapter mImageAdapter;
    private SelectDeliveryEvent mDeliveryEvent = null;
    private ExtraEvent mExtraEvent;
    private String mAppOrderNo;
    private ArrayList<String> mPreSelectClothingList;
    private String mPreOrderId;
    private boolean mIsEditor;
    private String mCateId;
    private String mDefaulttaketype;//收货方式：1.档口收 2.仓库收 3.其他
    private int sendType;//发送收货方式:1.档口收 2.仓库收 3.其他

    private CustomerItem mLastCus;
    private boolean hasChange;
    private boolean isNetData;
    boolean showList = true;

    /**
     * Fills the whole return form from a fetched BackFromBean: customer, extra charge, discount,
     * delivery, out status, goods, owed goods, date and remark. It then marks the form changed and
     * recomputes totals.
     */
    private void getReturnSuccess(BackFromBean backFromBean) {
        // Today's date is stored under "order_date" before any view is touched.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        hideWaitDialog();
        clearData();
        hasChange = true;
        showList = false;
        //选择客户
        if (backFromBean.getCustomerItem() != null) {
            mLastCus = new CustomerItem();
            mCurrentCustomerItem = backFromBean.getCustomerItem();
            mLastCus.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCategoryId())) {
                mLastCus.setCategoryId(mCurrentCustomerItem.getCategoryId());
                mCateId = mCurrentCustomerItem.getCategoryId();
                mTvCsrCate.setText(mCurrentCustomerItem.getCsrCustomerCategoryName());
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    clearEditText.setClearIconVisible(false);
                }
            }
            mEdtClientName.clearFocus();
            mEdtClientName.setText(mCurrentCustomerItem.getCsrCustomerName());
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerTel())) {
                mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
            } else {
                mEdtClientTel.setText("");
            }
            //余额
            if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                //此前余额
                tvAccountLabel.setText("此前余额");
            } else {
                //此前欠款
                tvAccountLabel.setText("此前欠款");
            }
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            //欠款和余额都要展示
            mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());

        }

        if (mBackFromBean != null && mBackFromBean.getExtraEvent() != null) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(mBackFromBean.getExtraEvent().getExtraAmount());
            if (StringUtil.isNotEmpty(mBackFromBean.getExtraEvent().getExtraName())) {
                mExtraEvent.setExtraName(mBackFromBean.getExtraEvent().getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(mBackFromBean.getExtraEvent().getExtraAmount()) + "(" + mBackFromBean.getExtraEvent().getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(mBackFromBean.getExtraEvent().getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }
        if (mBackFromBean != null && StringUtil.isNotEmpty(mBackFromBean.getDerateAmount())) {
            // Double.valueOf throws NumberFormatException if derateAmount is not numeric. A
            // missing amount resets the discount to 0.
            mDiscountPrice = Double.valueOf(mBackFromBean.getDerateAmount());
            mTvDiscountPrice.setText("￥" + Tools.get2Number(mDiscountPrice) + "(减额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        if (mBackFromBean != null && mBackFromBean.getSelectDeliveryEvent() != null) {
            mDeliveryEvent = mBackFromBean.getSelectDeliveryEvent();
            sendType = mBackFromBean.getSelectDeliveryEvent().getSendType();
            if (mBackFromBean.getSelectDeliveryEvent().getSendAddressBean() != null) {
                SendAddressBean sendAddressBean = new SendAddressBean();
                sendAddressBean = mBackFromBean.getSelectDeliveryEvent().getSendAddressBean();
                deliveryTxt.setText(sendAddressBean.getAdressName() + " " + sendAddressBean.getAdressTel()
                        + " " + sendAddressBean.getAdressDetail());//显示名字和地址

            } else {
                deliveryTxt.setText(mBackFromBean.getSelectDeliveryEvent().getSelectText());
            }
            // Whatever event the bean carried is replaced by a new one that holds only the shown
            // text and sendType. Address fields are not kept beyond the text.
            mDeliveryEvent = new SelectDeliveryEvent(0, deliveryTxt.getText().toString(), 7);
            mDeliveryEvent.setSendType(sendType);
        } else {
            // mDefaulttaketype "1", "2" and "3" map to the labels and sendType 1 to 3. Empty or
            // any other value leaves the text blank with sendType 0.
            if (StringUtil.isNotEmpty(mDefaulttaketype)) {
                if ("1".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("档口收");
                    sendType = 1;
                } else if ("2".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("仓库收");
                    sendType = 2;
                } else if ("3".equals(mDefaulttaketype)) {
                    deliveryTxt.setText("其他");
                    sendType = 3;
                } else {
                    deliveryTxt.setText("");
                    sendType = 0;
                }
            } else {
                deliveryTxt.setText("");
                sendType = 0;
            }
            mDeliveryEvent = new SelectDeliveryEvent(0, deliveryTxt.getText().toString(), 7);
            mDeliveryEvent.setSendType(sendType);
        }

        // outStatus 1 checks rbSelect and 0 checks rbUnselect. Null or any other value leaves both
        // radio buttons as they were.
        if (mBackFromBean != null && (mBackFromBean.getOutStatus() != null)) {
            if (mBackFromBean.getOutStatus() == 1) {
                rbSelect.setChecked(true);
            } else if (mBackFromBean.getOutStatus() == 0) {
                rbUnselect.setChecked(true);
            }
        }

        //选择商品
        if (mBackFromBean.getClothingDTOMap() != null) {
            mFromSaleData = true;
            // mSelectGoods now refers to the bean's own map. addAll on the next line appends to
            // the existing list.
            mSelectGoods = mBackFromBean.getClothingDTOMap();
            mSelectGoodItemList.addAll(convert(mSelectGoods));
            // With a pre-order id, the list of pre-order clothing IDs is rebuilt from the goods
            // marked isPreGoods.
            if (StringUtil.isNotEmpty(mPreOrderId)) {//预定
                mPreSelectClothingList = new ArrayList<>();
                for (SaleOrderClothingDTO clothingDTO : mSelectGoods.values()) {
                    if (clothingDTO.isPreGoods()) {
                        mPreSelectClothingList.add(clothingDTO.getClothingId());
                    }
                }
            }

            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        // The goods panel and the button bar are shown only when at least one good is selected.
        if (mSelectGoods != null && mSelectGoods.size() > 0) {
            mLlBackData.setVisibility(View.VISIBLE);
            mLlBtnInfo.setVisibility(View.VISIBLE);
        } else {
            mLlBtnInfo.setVisibility(View.GONE);
            mLlBackData.setVisibility(View.GONE);
        }

        // From here on, mBackFromBean is read and must be non-null. The backFromBean argument is
        // used only for the customer block above.
        for (Map.Entry<String, List<SaleOrderShowDetailClothingDTO>> entry : mBackFromBean.getMap().entrySet()) {
            List<SaleOrderShowDetailClothingDTO> vlist = entry.getValue();
            Map<String, SaleOrderClothingDTO> clothingItemMaps = new LinkedHashMap<>();
            for (SaleOrderShowDetailClothingDTO sod : vlist) {
                //所有颜色
                List<List<SaleOrderDetailClothingDTO>> detailCollectList = new ArrayList<>();
                //相同颜色的放在一起，否则分开
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = sod.getDetailClothingDTOList();

                // Groups the detail lines by colorId, in order of first appearance. Every line met
                // is flagged with setHasCheck(true), and a flagged line is skipped as an anchor
                // and never joins another group. The inner loop also meets the anchor itself, so
                // each group contains it. Example: colors A, B, A give the groups [A1, A3] and
                // [B2]. The flags stay set on the source lines after this pass.
                for (SaleOrderDetailClothingDTO sale : detailClothingDTOS) {
                    List<SaleOrderDetailClothingDTO> tempList = new ArrayList<>();
                    if (sale.isHasCheck()) {
                        continue;
                    }

                    for (SaleOrderDetailClothingDTO sale1 : detailClothingDTOS) {
                        if (sale1.isHasCheck()) {
                            continue;
                        }
                        if (sale.getColorId().equals(sale1.getColorId())) {
                            sale.setHasCheck(true);
                            sale1.setHasCheck(true);
                            tempList.add(sale1);
                        }
                    }
                    if (tempList.size() > 0) {
                        detailCollectList.add(tempList);
                    }
                }

                SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
                clothingDTO.setOrderDate(sod.getOrderDate());//设置提货日期
                clothingDTO.setReplenishStatus(sod.getReplenishStatus());
                clothingDTO.setClothingId(sod.getClothingId());
                clothingDTO.setClothingNo(sod.getClothingNo());
                clothingDTO.setClothingName(sod.getClothingName());
                clothingDTO.setImageUrl(sod.getImageUrl());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();

                for (List<SaleOrderDetailClothingDTO> vs : detailCollectList) {
                    SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                    //相同颜色多个内部有多个尺码规格
                    List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                    int sum = 0;
                    for (SaleOrderDetailClothingDTO s : vs) {
                        // Only size lines with a positive quantity that are also item-checked are
                        // carried over. Color and size lists are built from these alone.
                        if (!(s.getInputQty() > 0)) {
                            continue;
                        }
                        if (!s.isItemCheck()) {
                            continue;
                        }
                        clothingInfoDTO.setColorId(s.getColorId());
                        clothingInfoDTO.setColorName(s.getColorName());
                        ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                        chooseSizeDTO.setSkuId(s.getSkuId());
                        chooseSizeDTO.setSizeName(s.getSizeName());
                        chooseSizeDTO.setSizeId(s.getSizeId());
                        chooseSizeDTO.setSelectNum(s.getInputQty());
                        chooseSizeDTO.setAllocatedNum(s.getInputQty());
                        chooseSizeDTO.setOther_price(s.getPrice() + "");
                        chooseSizeDTO.setOweQty(s.getOweQty());
                        sizeList.add(chooseSizeDTO);
                        // The price ends up being that of the last line taken. A positive orgPrice
                        // below overrides it.
                        clothingDTO.setPrice(Double.valueOf(s.getPrice().toString()));
                        sum += s.getInputQty();

                        // selectNum counts the size lines taken, while sum counts pieces. Example:
                        // S with 2 and M with 3 give selectNum 2 and sum 5.
                        clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                    }

                    // A color with no line taken is dropped. The clothing is still put in the map,
                    // even with an empty color list.
                    if (sum > 0) {
                        clothingInfoDTO.setSelectNum(sum);
                        clothingInfoDTO.setSelect(true);
                        clothingInfoDTO.setSizeList(sizeList);
                        clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + sum);
                        clothingInfoDTOS.add(clothingInfoDTO);
                    }
                }
                if (sod.getOrgPrice() != null && sod.getOrgPrice() > 0) {
                    clothingDTO.setPrice(StringUtil.doubleValueOf(sod.getOrgPrice().doubleValue()));
                }
                if (StringUtil.isNotEmpty(sod.getOldPrice())) {
                    clothingDTO.setOldPrice(sod.getOldPrice());
                    clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(sod.getOldPrice()));
                }
                clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);

                // Keyed by clothingId, so a repeated clothingId within one entry keeps only the
                // last one built.
                clothingItemMaps.put(sod.getClothingId(), clothingDTO);
            }
            // Keyed by the source map key. LinkedHashMap keeps the source order, and a repeated
            // key replaces the earlier value.
            mSelectGoodsOwe.put(entry.getKey(), clothingItemMaps);
        }

        mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));

        mBackOrderAdapter.notifyDataSetChanged();

        // The date field always shows today, whatever the fetched data holds.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        if (mBackFromBean != null && mBackFromBean.getRemarkBean() != null) {
            mRemarkBean = mBackFromBean.getRemarkBean();
            if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                mEdtRemark.setText(mRemarkBean.getRemark());
            } else {
                mEdtRemark.setText("");
            }
            mImgBeanList = mRemarkBean.getImgList();
            mImageAdapter.setNewData(mImgBeanList);
        }
        if (mIsEditor) {
            // Only in edit mode. From then on, any edit to the phone field sets hasChange. Each
            // call of this method registers one more watcher.
            mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
                @Override
                public void afterTextChanged(Editable ss) {
                    super.afterTextChanged(ss);
                    hasChange = true;
                }
            });
        }
        setChooseGoodsVH();

        // isNetData is set before updateAll so the recomputation sees the form as loaded from
        // fetched data.
        isNetData = true;
        updateAll();
    }

    @Override
    public void setAppOrderNo() {
        // The order number is the current time in milliseconds as a string. Two calls within the
        // same millisecond give the same value.
        mAppOrderNo = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

    /**
     * Rebuilds only the owed goods from mBackFromBean. Customer, delivery and remark are left
     * untouched. The two collections are cleared first because the results are appended.
     */
    private void getReturnBySelect() {
        //重新对欠款的商品重新加载
        hasChange = true;
        mSelectGoodItemListBack.clear();
        mSelectGoodsOwe.clear();
        for (Map.Entry<String, List<SaleOrderShowDetailClothingDTO>> entry : mBackFromBean.getMap().entrySet()) {
            List<SaleOrderShowDetailClothingDTO> vlist = entry.getValue();
            Map<String, SaleOrderClothingDTO> clothingItemMaps = new LinkedHashMap<>();
            for (SaleOrderShowDetailClothingDTO sod : vlist) {
                //所有颜色
                List<List<SaleOrderDetailClothingDTO>> detailCollectList = new ArrayList<>();
                //相同颜色的放在一起，否则分开
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = sod.getDetailClothingDTOList();

                // Same color grouping as on success. A line whose hasCheck is already true from an
                // earlier pass on the same objects joins no group here.
                for (SaleOrderDetailClothingDTO sale : detailClothingDTOS) {
                    List<SaleOrderDetailClothingDTO> tempList = new ArrayList<>();
                    if (sale.isHasCheck()) {
                        continue;
                    }

                    for (SaleOrderDetailClothingDTO sale1 : detailClothingDTOS) {
                        if (sale1.isHasCheck()) {
                            continue;
                        }
                        if (sale.getColorId().equals(sale1.getColorId())) {
                            sale.setHasCheck(true);
                            sale1.setHasCheck(true);
                            tempList.add(sale1);
                        }
                    }
                    if (tempList.size() > 0) {
                        detailCollectList.add(tempList);
                    }
                }

                SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
                clothingDTO.setOrderDate(sod.getOrderDate());//设置提货日期
                clothingDTO.setReplenishStatus(sod.getReplenishStatus());
                clothingDTO.setClothingId(sod.getClothingId());
                clothingDTO.setClothingNo(sod.getClothingNo());
                clothingDTO.setClothingName(sod.getClothingName());
                clothingDTO.setImageUrl(sod.getImageUrl());
                List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();

                for (List<SaleOrderDetailClothingDTO> vs : detailCollectList) {
                    SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                    //相同颜色多个内部有多个尺码规格
                    List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                    int sum = 0;
                    for (SaleOrderDetailClothingDTO s : vs) {
                        if (!(s.getInputQty() > 0)) {
                            continue;
                        }
                        if (!s.isItemCheck()) {
                            continue;
                        }
                        clothingInfoDTO.setColorId(s.getColorId());
                        clothingInfoDTO.setColorName(s.getColorName());
                        ClothingChooseSizeDTO chooseSizeDTO = new ClothingChooseSizeDTO();
                        chooseSizeDTO.setSkuId(s.getSkuId());
                        chooseSizeDTO.setSizeName(s.getSizeName());
                        chooseSizeDTO.setSizeId(s.getSizeId());
                        chooseSizeDTO.setSelectNum(s.getInputQty());
                        chooseSizeDTO.setAllocatedNum(s.getInputQty());
                        chooseSizeDTO.setOther_price(s.getPrice() + "");
                        chooseSizeDTO.setOweQty(s.getOweQty());
                        sizeList.add(chooseSizeDTO);
                        clothingDTO.setPrice(Double.valueOf(s.getPrice().toString()));
                        sum += s.getInputQty();

                        clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                    }

                    if (sum > 0) {
                        clothingInfoDTO.setSelectNum(sum);
                        clothingInfoDTO.setSelect(true);
                        clothingInfoDTO.setSizeList(sizeList);
                        clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + sum);
                        clothingInfoDTOS.add(clothingInfoDTO);
                    }
                }
                if (sod.getOrgPrice() != null && sod.getOrgPrice() > 0) {
                    clothingDTO.setPrice(StringUtil.doubleValueOf(sod.getOrgPrice().doubleValue()));
                }
                if (StringUtil.isNotEmpty(sod.getOldPrice())) {
                    clothingDTO.setOldPrice(sod.getOldPrice());
                    clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(sod.getOldPrice()));
                }
                clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);

                clothingItemMaps.put(sod.getClothingId(), clothingDTO);
            }
            mSelectGoodsOwe.put(entry.getKey(), clothingItemMaps);
        }

        mSelectGoodItemListBack.addAll(convertBack(mSelectGoodsOwe));

        mBackOrderAdapter.notifyDataSetChanged();

        setChooseGoodsVH();

        isNetData = true;
        updateAll();
    }

    /**
     * Adds DefaultDeptFragment into order_new_order_frame1, tagged by its simple class name. add
     * is used rather than replace, so each call stacks another instance.
     */
    private void toDefaultDept() {
        DefaultDeptFragment spinnerFragment = new DefaultDeptFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, spinnerFragment, spinnerFragment.getClass().getSimpleName());
        transaction.show(spinnerFragment);
        // commitAllowingStateLoss commits even after the state is saved. The change can be lost if
        // the activity is later restored.
        transaction.commitAllowingStateLoss();
    }
}
