package link.kuaishou.v.procurement;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class ProcurementOrderFragment extends BaseFragment implements IProcurementOrderInterface.IProcurementOrderView,
        View.OnClickListener {

    /**
     * Selected goods keyed by clothingId, kept in insertion order.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    private boolean mFirstChoose;
    private TextView mDebtReasonTv;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private SupplyPageDTO mCurrentCustomerItem;
    private String mBillDate;
    private TextView tvTitle;
    private LinearLayout linearLayout;
    private boolean hasChange;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private View fullLine;
    private TextView tvPaymentHint;
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private TextView tv_mark;
    private TextView tvAccountLabel;
    private IProcurementOrderInterface.IProcurementOrderPresenter mIAddSaleOrderPresenter;

    private boolean mIsEditor;
    private boolean mFromDetail;

    private PrintFromData printFromData;
    private String msgJson;

    private CustomerDeptDTO mCurrentDept;
    private ExtraEvent mExtraEvent;

    private boolean mCanChangeDept = true;

    private View llCgMenu;
    private TextView tvDelete;


    //结算账户和欠供应商款 区别显示、颜色
    private TextView mTvAccountBalance;

    private TextView saleTxt;

    private ClearTextView mTvExtraPrice;
    private ClearTextView mTvDept1;

    private TextView mTvMenu;
    private ClearEditText mEdtClientName;
    private TextView mEdtRemark;
    private TextView mTvCurrentPrice;

    private TextView mTvClear;

    private SaleCacheData mSaleCacheData;

    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private TextView mTvChangePay;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private PurchaseInfoSingleDTO detailDTO;
    private TextView dateTxt;
    private String orderId;
    private boolean isNetData;
    boolean showList = true;

    @Override
    public void getDetailSuccess(PurchaseInfoSingleDTO detailDTO, boolean isNetData) {

        // Today's date is stored under "order_date" each time a detail loads.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        this.detailDTO = detailDTO;
        printFromData = new PrintFromData();
        String data = JsonUtil.toJson(detailDTO);
        printFromData.setData(data);
        printFromData.setId(detailDTO.getPurchaseId());
        // The print payload is tagged with type 7 and carries the whole detail as JSON.
        printFromData.setType(7);
        msgJson = JsonUtil.toJson(printFromData);
        hideWaitDialog();
        clearData();
        mFromDetail = true;
        showList = false;
        hasChange = true;
        if (StringUtil.isNotEmpty(detailDTO.getDeptId())) {
            mCurrentDept = new CustomerDeptDTO();
            mCurrentDept.setDeptId(detailDTO.getDeptId());
            mCurrentDept.setDeptName(detailDTO.getDeptName());
            mTvDept1.setText(detailDTO.getDeptName());
            // The department can only be changed while inStatus is 0. In edit mode the clear icon
            // is hidden once stock has been received.
            mCanChangeDept = detailDTO.getInStatus() == 0;
            if (mIsEditor && !mCanChangeDept) {
                mTvDept1.setClearIconVisible(false);
            }
        } else if (mIsEditor && detailDTO.getInStatus() != 0) {
            mCanChangeDept = false;
        }

        // The menu is shown only when editing an order whose inStatus is not 0.
        if (mIsEditor && detailDTO.getInStatus() != 0) {
            mTvMenu.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isNotEmpty(detailDTO.getSupplyId())) {
            mCurrentCustomerItem = new SupplyPageDTO();
            mCurrentCustomerItem.setSupplyName(detailDTO.getSupplyName());
            mCurrentCustomerItem.setSupplyId(detailDTO.getSupplyId());
            // The type is first taken from the label text: the "owed to supplier" label means 1,
            // anything else means 2.
            if (detailDTO.getAccountBalanceLabelName().contains("欠供应商款")) {
                mCurrentCustomerItem.setAccountBalanceType(1);
            } else {
                mCurrentCustomerItem.setAccountBalanceType(2);
            }
            mCurrentCustomerItem.setAccountBalanceColor(detailDTO.getAccountBalanceColor());
            mCurrentCustomerItem.setAccountBalance(detailDTO.getAccountBalance());

            if (mIsEditor) {
                // In edit mode the saved balance still includes this order, so its
                // getCurrentBalanceOne amount is taken back out. This branch reads the server's
                // getAccountBalanceType, not the type just guessed from the label text.
                double balance = detailDTO.getAccountBalance();
                if (detailDTO.getAccountBalanceType() == 1) {
                    //欠供应商款
                    balance = detailDTO.getAccountBalance() - detailDTO.getCurrentBalanceOne();
                    if (balance < 0) {
                        mCurrentCustomerItem.setAccountBalanceType(2);
                        mCurrentCustomerItem.setAccountBalanceColor("#ffa500");
                        detailDTO.setAccountBalanceType(2);
                        detailDTO.setAccountBalanceColor("#ffa500");
                        detailDTO.setAccountBalanceLabelName("在供应商余额");
                    }
                } else if (detailDTO.getAccountBalanceType() == 2) {
                    // Type 2 is balance held at the supplier. For example, holding 30 with -80
                    // from this order gives -50, which flips to type 1 (owed to the supplier) and
                    // shows 50 in red.
                    balance = detailDTO.getAccountBalance() + detailDTO.getCurrentBalanceOne();
                    if (balance < 0) {
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        mCurrentCustomerItem.setAccountBalanceColor("#de4747");
                        detailDTO.setAccountBalanceType(1);
                        detailDTO.setAccountBalanceColor("#de4747");
                        detailDTO.setAccountBalanceLabelName("欠供应商款");
                    }
                }
                // The sign is carried by the type and label, so only the absolute value is stored.
                // detailDTO is changed too, so the label, colour and setDetailData below see the
                // flipped values.
                mCurrentCustomerItem.setAccountBalance(Math.abs(balance));
                detailDTO.setAccountBalance(Math.abs(balance));
            } else {
                mCurrentCustomerItem.setAccountBalance(detailDTO.getAccountBalance());
            }


            mEdtClientName.setText(detailDTO.getSupplyName());
            if (mIsEditor) {
                mEdtClientName.setClearIconVisible(false);
                mBillDate = detailDTO.getBillDate();
            }
            tvAccountLabel.setText(detailDTO.getAccountBalanceLabelName());
            if (StringUtil.isNotEmpty(detailDTO.getAccountBalanceColor())) {
                mTvAccountBalance.setTextColor(Color.parseColor(detailDTO.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(
                        AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            // This unformatted text is replaced by the formatted balance further down.
            mTvAccountBalance.setText("￥" + detailDTO.getAccountBalance());

        }

        if (detailDTO.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(detailDTO.getExtraAmount());
            if (StringUtil.isNotEmpty(detailDTO.getExtraName())) {
                mExtraEvent.setExtraName(detailDTO.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(detailDTO.getExtraAmount()) + "(" +
                        detailDTO.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(detailDTO.getExtraAmount()));
            }
        }

        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(detailDTO.getCustomerName());
        mCurrentSale.setCustomerId(detailDTO.getCustomerId());
        mCurrentSale.setCustomerName(detailDTO.getCustomerName());

        if (detailDTO.getPayDTOList() != null && detailDTO.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(detailDTO.getNotCount());
            List<SaleOrderShopPayDTO> payList = new ArrayList<>();
            double money = 0;
            for (SaleOrderPayDTO dto : detailDTO.getPayDTOList()) {
                SaleOrderShopPayDTO shopPayDTO = new SaleOrderShopPayDTO();
                shopPayDTO.setPayName(dto.getPayName());
                shopPayDTO.setMoney(dto.getPayAmount());
                shopPayDTO.setShopPayId(dto.getShopPayId());
                money += dto.getPayAmount();
                payList.add(shopPayDTO);
            }
            mCurrentShopPay.setMoney(money);
            mCurrentShopPay.setSaleOrderShopPayDTOS(payList);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(detailDTO.getPayRemark())) {
                mCurrentShopPay.setMark(detailDTO.getPayRemark());
            }
        }

        //按颜色把尺码分组,转换为已选商品
        for (SaleOrderShowDetailClothingDTO detailClothingDTO1 :
                detailDTO.getDetailClothingDTOList()) {
            // This groups the sizes by colorId, in order of first appearance. For example, [red S,
            // blue S, red M] becomes [[red S, red M], [blue S]]. The hasCheck flag marks entries
            // already grouped and is left set on the DTOs, so a second pass over the same list
            // yields no groups. colorId must not be null.
            List<List<SaleOrderDetailClothingDTO>> colors = new ArrayList<>();
            //所有尺码集合
            List<SaleOrderDetailClothingDTO> allSizeList = detailClothingDTO1.getDetailClothingDTOList();
            //遍历每一个尺码
            for (SaleOrderDetailClothingDTO dto : allSizeList) {
                List<SaleOrderDetailClothingDTO> colorList = new ArrayList<>();
                if (!dto.isHasCheck()) {
                    // The inner loop also matches dto itself, so each group starts with its own
                    // first size.
                    for (SaleOrderDetailClothingDTO dto2 : allSizeList) {
                        if (!dto2.isHasCheck() && dto.getColorId().equals(dto2.getColorId())) {
                            dto.setHasCheck(true);
                            dto2.setHasCheck(true);
                            colorList.add(dto2);
                        }
                    }
                }
                if (colorList.size() > 0) {
                    colors.add(colorList);
                }

            }
            SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
            clothingDTO.setClothingId(detailClothingDTO1.getClothingId());
            clothingDTO.setClothingNo(detailClothingDTO1.getClothingNo());
            clothingDTO.setClothingName(detailClothingDTO1.getClothingName());
            clothingDTO.setImageUrl(detailClothingDTO1.getImageUrl());
            List<SaleOrderClothingInfoDTO> colorInfoList = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> sizeUpList : colors) {
                SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                int colorNum = 0;
                List<ClothingChooseSizeDTO> chooseSizeDTOList = new ArrayList<>();
                //遍历该颜色的每一个尺码
                for (SaleOrderDetailClothingDTO detailClothingDTO2 : sizeUpList) {
                    clothingInfoDTO.setColorId(detailClothingDTO2.getColorId());
                    clothingInfoDTO.setColorName(detailClothingDTO2.getColorName());
                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                    sizeDTO.setSkuId(detailClothingDTO2.getSkuId());
                    sizeDTO.setSizeName(detailClothingDTO2.getSizeName());
                    sizeDTO.setSizeId(detailClothingDTO2.getSizeId());
                    sizeDTO.setSelectNum(detailClothingDTO2.getQty());
                    sizeDTO.setAllocatedNum(detailClothingDTO2.getQty());
                    sizeDTO.setOther_price("" + detailClothingDTO2.getPrice());
                    if (mIsEditor) {
                        // outQty is only a 0/1 flag for whether any of this size has been
                        // received. cgRNum holds the received quantity itself.
                        sizeDTO.setOutQty(detailClothingDTO2.getInQty() == 0 ? 0 : 1);
                        sizeDTO.setCgRNum(detailClothingDTO2.getInQty());
                    }
                    chooseSizeDTOList.add(sizeDTO);
                    // The price is overwritten for every size, so the last size's price wins
                    // unless a positive orgPrice replaces it below.
                    clothingDTO.setPrice(Double.valueOf(detailClothingDTO2.getPrice().toString()));
                    colorNum += detailClothingDTO2.getQty();
                    // selectNum counts size rows, while allSelectNum sums quantities. For example,
                    // red S qty 2 and red M qty 3 give selectNum 2 and allSelectNum 5.
                    clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                }
                clothingInfoDTO.setSelectNum(colorNum);
                clothingInfoDTO.setSelect(true);
                clothingInfoDTO.setSizeList(chooseSizeDTOList);
                clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + colorNum);
                colorInfoList.add(clothingInfoDTO);
            }
            if (detailClothingDTO1.getOrgPrice() != null && detailClothingDTO1.getOrgPrice() > 0) {
                clothingDTO.setPrice(StringUtil.doubleValueOf(detailClothingDTO1.getOrgPrice().doubleValue()));
            }

            if (StringUtil.isNotEmpty(detailClothingDTO1.getOldPrice())) {
                clothingDTO.setOldPrice(detailClothingDTO1.getOldPrice());
                clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(detailClothingDTO1.getOldPrice()));
            }
            clothingDTO.setClothingInfoDTOS(colorInfoList);
            // Keyed by clothingId, so a repeated clothing id replaces the earlier entry. The
            // LinkedHashMap keeps the server's order.
            mSelectGoods.put(detailClothingDTO1.getClothingId(), clothingDTO);
        }
        // This appends to the list; this method does not clear it itself.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        if (StringUtil.isNotEmpty(detailDTO.getPurchaseDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(detailDTO.getPurchaseDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        mEdtRemark.setText(detailDTO.getRemark());
        // The total is shown without its sign.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(detailDTO.getRealAmount()))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(detailDTO.getAccountBalance())));
        if (detailDTO.getPayDTOList() != null && detailDTO.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> list = detailDTO.getPayDTOList();
            List<SaleOrderShopPayDTO> payInfoList = new ArrayList<>();
            for (SaleOrderPayDTO dto : list) {
                SaleOrderShopPayDTO shopPayDTO = new SaleOrderShopPayDTO();
                shopPayDTO.setPayName(dto.getPayName());
                shopPayDTO.setMoney(dto.getPayAmount());
                shopPayDTO.setShopPayId(dto.getShopPayId());
                payInfoList.add(shopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(payInfoList);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            // mRbYf was checked above whenever there are payments, so this shows the
            // change-payment link.
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(detailDTO.getPayRemark())) {
                tv_mark.setText(detailDTO.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }
        } else if (StringUtil.isNotEmpty(detailDTO.getDebtReason()) || detailDTO.getNotPay() == 1) {
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(detailDTO.getDebtReason());
        }
        if (detailDTO.getImageDTOList() != null) {
            for (SaleOrderImageDTO saleOrderImageDTO : detailDTO.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(saleOrderImageDTO.getImageIndex());
                imgBean.setNetUrl(saleOrderImageDTO.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(saleOrderImageDTO.getOssKey());
                imgBean.setOssBucket(saleOrderImageDTO.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        // The draft cache under "cg_cache" is written only for a new order and only on the first
        // load. This checks the parameter, not the isNetData field.
        if (!mIsEditor && !isNetData) {
            if (mSaleCacheData == null) {
                mSaleCacheData = new SaleCacheData();
            }
            mSaleCacheData.setSupplyPageDTO(mCurrentCustomerItem);
            mSaleCacheData.setSaleMap(mSelectGoods);
            mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
            mSaleCacheData.setExtraEvent(mExtraEvent);
            mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
            // If neither radio is checked, the pay status keeps whatever the cache already held.
            // The in-status below behaves the same way.
            if (mRbWf.isChecked()) {
                mSaleCacheData.setPayStatus(0);
            } else if (mRbYf.isChecked()) {
                mSaleCacheData.setPayStatus(1);
            }
            if (rbSelect.isChecked()) {
                mSaleCacheData.setInStatus(1);
            } else if (rbUnselect.isChecked()) {
                mSaleCacheData.setInStatus(0);
            }

            // A remark bean is cached only when there are images or a remark.
            if ((mImgBeanList != null && mImgBeanList.size() > 0)
                    || StringUtil.isNotEmpty(detailDTO.getRemark())) {
                RemarkBean bean = new RemarkBean();
                bean.setFrom_view(1);
                bean.setRemark(mEdtRemark.getText().toString());
                bean.setImgList(mImgBeanList);
                mSaleCacheData.setRemarkBean(bean);
            }

            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }

        setChooseGoodsVH();
        // This marks the fragment as holding server data; the parameter above is unaffected.
        this.isNetData = true;
        setDetailData(detailDTO);
        updateAll();
    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(String order_Id, int type) {
        // This posts an event so order lists listening on the bus can reload.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        tvTitle.setText("采购单（草稿）");
        llCgMenu.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.GONE);
        mTvClear.setVisibility(View.GONE);
        DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                // The cache is dropped only for a fresh order, so the saved draft is not restored
                // later as unsaved input.
                if (!mFromDetail) {
                    mSaleCacheData = null;
                    SPUtil.saveString("cg_cache", "");
                }
                mFromDetail = true;
                orderId = order_Id;

                OrderIdForm form = new OrderIdForm();
                form.setPurchaseId(order_Id);
                // This reloads the saved draft by its new id, which re-enters getDetailSuccess.
                mIAddSaleOrderPresenter.getsaleordersingle(form);
            }

            @Override
            public void onClick2() {
                if (!mFromDetail) {
                    mSaleCacheData = null;
                    SPUtil.saveString("cg_cache", "");
                }
                MineItemTest test = new MineItemTest();
                test.setName("采购单");
                AppHolder.getEventBus().onNext(test);
                // Reset before going back, since the draft has just been saved.
                hasChange = false;
                onBackPressed();

            }

            @Override
            public void onClick3() {
                clearData();
                // Only a save of type 2 posts FinishGdEvent.
                if (type == 2) {
                    FinishGdEvent finishGdEvent = new FinishGdEvent();
                    AppHolder.getEventBus().onNext(finishGdEvent);
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        ToastUtils.showShort("删除成功");
        // Reset before going back, since the order no longer exists.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> list) {
        // Refreshed prices are merged through convert2. With a null or empty result, the items are
        // rebuilt from the current selection alone through convert3. Both paths clear the list
        // before refilling it.
        if (list != null && list.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, list));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        }else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        }


    }

}
