package link.kuaishou.v.procurement.proback;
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
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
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
import link.kuaishou.p.procurement.IProcureBackInterface;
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

/**
 * Purchase-return form. It receives the presenter's results and rebuilds supplier, goods, payment,
 * remark and image state from a loaded order.
 */
public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {

    private String msgJson;
    private View fullLine;
    private TextView tvPaymentHint;
    private LinearLayout linearLayout;
    private TextView tv_mark;
    private ClearTextView mTvExtraPrice;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    /************************** 头部 **************************/
    private TextView tvTitle;
    private View llCgMenu;
    private TextView tvDelete;
    private TextView mTvClear;
    private IProcureBackInterface.IProcureBackPresenter mIAddSaleOrderPresenter;
    //是否有未保存的数据 true是有
    private boolean hasChange;
    private boolean isNetData;
    private PrintFromData printFromData;
    private PurchaseInfoSingleDTO detailDTO;
    private TextView dateTxt;
    private TextView saleTxt;
    private SupplyPageDTO mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView mDebtReasonTv;
    private ClearEditText mEdtClientName;
    private TextView mEdtRemark;
    private boolean mFirstChoose;
    private boolean mFromDetail;
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private ProcurementBackAdapter mOrderSelectGoodAdapter;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private TextView mTvAccountBalance;
    private TextView mTvChangePay;
    private TextView mTvCurrentPrice;
    private String orderId;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private TextView tvAccountLabel;
    /**
     * Keyed by clothing id. LinkedHashMap keeps the order in which goods were added, so the list
     * built from it shows them in that order.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();


    /**
     * Fills the whole form from a loaded order. The snapshot under "cgth_cache" is written only
     * when cache is false.
     */
    @Override
    public void getDetailSuccess(PurchaseInfoSingleDTO dto, boolean cache) {
        // Stores today's date under "order_date" on every detail load, whatever date the order
        // itself carries.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        detailDTO = dto;

        // Print payload of type 9, wrapping the full order JSON and keyed by the return id.
        printFromData = new PrintFromData();
        printFromData.setData(JsonUtil.toJson(dto));
        printFromData.setId(dto.getReturnId());
        printFromData.setType(9);
        msgJson = JsonUtil.toJson(printFromData);

        hideWaitDialog();
        // Clears the form before refilling, then marks it as holding data (hasChange) and as
        // coming from a detail load.
        clearData();
        hasChange = true;
        mFromDetail = true;
        showList = false;
        //供应商信息
        if (StringUtil.isNotEmpty(dto.getSupplyId())) {
            mCurrentCustomerItem = new SupplyPageDTO();
            mCurrentCustomerItem.setSupplyName(dto.getSupplyName());
            mCurrentCustomerItem.setSupplyId(dto.getSupplyId());
            // The balance type comes from the label text: 1 when it contains "欠供应商款", otherwise 2.
            if (dto.getAccountBalanceLabelName().contains("欠供应商款")) {
                mCurrentCustomerItem.setAccountBalanceType(1);
            } else {
                mCurrentCustomerItem.setAccountBalanceType(2);
            }
            mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
            mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance());
            mEdtClientName.setText(dto.getSupplyName());
            if (mIsEditor) {
                mEdtClientName.setClearIconVisible(false);
            }
            tvAccountLabel.setText(dto.getAccountBalanceLabelName());
            if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse,
                // such as one without a leading '#'.
                mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            mTvAccountBalance.setText("￥" + dto.getAccountBalance());
        }
        // A zero or negative extra amount leaves mExtraEvent and its text as clearData left them.
        if (dto.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(dto.getExtraAmount());
            if (StringUtil.isNotEmpty(dto.getExtraName())) {
                mExtraEvent.setExtraName(dto.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()));
            }
        }
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(dto.getCustomerName());
        mCurrentSale.setCustomerId(dto.getCustomerId());
        mCurrentSale.setCustomerName(dto.getCustomerName());
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            // Sum of all payment lines. For example, payments of 30.0 and 20.5 give a total of
            // 50.5.
            double dd = 0.0;
            List<SaleOrderPayDTO> payDTOList = dto.getPayDTOList();
            for (SaleOrderPayDTO saleOrderPayDTO : payDTOList) {
                SaleOrderShopPayDTO sp = new SaleOrderShopPayDTO();
                sp.setPayName(saleOrderPayDTO.getPayName());
                sp.setMoney(saleOrderPayDTO.getPayAmount());
                sp.setShopPayId(saleOrderPayDTO.getShopPayId());
                dd = dd + saleOrderPayDTO.getPayAmount();
                saleOrderShopPayDTOS.add(sp);
            }
            mCurrentShopPay.setMoney(dd);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
            // Checks "paid" here so the change-pay link further down becomes visible.
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                mCurrentShopPay.setMark(dto.getPayRemark());
            }
        }
        // 按颜色分组每款商品的明细
        for (SaleOrderShowDetailClothingDTO item : dto.getDetailClothingDTOList()
        ) {
            // Groups this item's size rows by colorId, in order of first appearance. For example,
            // rows A-S, B-S, A-M give [[A-S, A-M], [B-S]]. The inner loop also meets t itself, so
            // t joins its own group.
            List<List<SaleOrderDetailClothingDTO>> d = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> tem = item.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO t : tem) {
                List<SaleOrderDetailClothingDTO> dd = new ArrayList<>();
                // hasCheck is set on the DTO's own rows and never reset. A second grouping pass
                // over the same dto would therefore find no groups.
                if (t.isHasCheck()) {
                    continue;
                }
                for (SaleOrderDetailClothingDTO tt : tem) {
                    if (tt.isHasCheck()) {
                        continue;
                    }
                    if (t.getColorId().equals(tt.getColorId())) {
                        t.setHasCheck(true);
                        tt.setHasCheck(true);
                        dd.add(tt);
                    }
                }
                if (dd.size() > 0) {
                    d.add(dd);
                }
            }
            SaleOrderClothingDTO dto1 = new SaleOrderClothingDTO();
            dto1.setClothingId(item.getClothingId());
            dto1.setClothingNo(item.getClothingNo());
            dto1.setClothingName(item.getClothingName());
            dto1.setImageUrl(item.getImageUrl());
            List<SaleOrderClothingInfoDTO> info = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> di : d) {
                SaleOrderClothingInfoDTO infodto = new SaleOrderClothingInfoDTO();
                int temCount = 0;
                List<ClothingChooseSizeDTO> size = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detai : di) {
                    infodto.setColorId(detai.getColorId());
                    infodto.setColorName(detai.getColorName());
                    ClothingChooseSizeDTO adbd = new ClothingChooseSizeDTO();
                    adbd.setSkuId(detai.getSkuId());
                    adbd.setSizeName(detai.getSizeName());
                    adbd.setSizeId(detai.getSizeId());
                    adbd.setSelectNum(detai.getQty());
                    adbd.setAllocatedNum(detai.getQty());
                    adbd.setOther_price(detai.getPrice() + "");
                    if (mIsEditor) {
                        adbd.setOutQty(detai.getOutQty());
                    }
                    size.add(adbd);
                    // The last size row's price wins. An orgPrice above 0 replaces it further
                    // down.
                    dto1.setPrice(Double.valueOf(detai.getPrice().toString()));
                    temCount = temCount + detai.getQty();
                    // selectNum counts size rows, while allSelectNum adds up quantities. For
                    // example, sizes with qty 2 and 3 add 2 to selectNum and 5 to allSelectNum.
                    dto1.setSelectNum(dto1.getSelectNum() + 1);
                }
                infodto.setSelectNum(temCount);
                infodto.setSelect(true);
                infodto.setSizeList(size);
                dto1.setAllSelectNum(dto1.getAllSelectNum() + temCount);
                info.add(infodto);
            }
            if (item.getOrgPrice() != null && item.getOrgPrice() > 0) {
                dto1.setPrice(StringUtil.doubleValueOf(item.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                dto1.setOldPrice(item.getOldPrice());
                dto1.setDefaultPrice(StringUtil.doubleValueOf(item.getOldPrice()));
            }
            dto1.setClothingInfoDTOS(info);
            // If a clothing id repeats, the later entry replaces the earlier one but keeps the
            // position the first insert gave it.
            mSelectGoods.put(item.getClothingId(), dto1);
        }

        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        if (StringUtil.isNotEmpty(dto.getPurchaseDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(dto.getPurchaseDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        mEdtRemark.setText(dto.getRemark());
        // Math.abs(x * -1.0) equals Math.abs(x), so only the magnitude is shown. For example,
        // -120.5 is shown as 120.5.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(dto.getRealAmount() * -1.0))));
        // Replaces the raw balance text set above with the formatted value. This runs even when no
        // supplier was filled in.
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        // Builds a second, separate list of payment lines for the adapter. It is not the list held
        // by mCurrentShopPay.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> payDTOList = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            for (SaleOrderPayDTO saleOrderPayDTO : payDTOList) {
                SaleOrderShopPayDTO sp = new SaleOrderShopPayDTO();
                sp.setPayName(saleOrderPayDTO.getPayName());
                sp.setMoney(saleOrderPayDTO.getPayAmount());
                sp.setShopPayId(saleOrderPayDTO.getShopPayId());
                list.add(sp);
            }
            mOrderPaymentAdapter.setNewData(list);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                tv_mark.setText(dto.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }

        } else if (StringUtil.isNotEmpty(dto.getDebtReason()) || dto.getNotPay() == 1) {
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(dto.getDebtReason());
        }

        if (dto.getImageDTOList() != null) {
            List<SaleOrderImageDTO> imageList = dto.getImageDTOList();
            for (SaleOrderImageDTO saleOrderImageDTO : imageList) {
                ImgBean ss = new ImgBean();
                ss.setIndex(saleOrderImageDTO.getImageIndex());
                ss.setNetUrl(saleOrderImageDTO.getImageUrl());
                ss.setShow_arrow(true);
                ss.setOssKey(saleOrderImageDTO.getOssKey());
                ss.setOssBucket(saleOrderImageDTO.getOssBucket());
                mImgBeanList.add(ss);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        // Pay status 0 means unpaid and 1 means paid. In-status 1 means selected and 0 unselected.
        // If neither button is checked, the cached value stays as it was.
        if (!cache) {
            if (mSaleCacheData == null) {
                mSaleCacheData = new SaleCacheData();
            }
            mSaleCacheData.setSupplyPageDTO(mCurrentCustomerItem);
            mSaleCacheData.setSaleMap(mSelectGoods);
            mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
            mSaleCacheData.setExtraEvent(mExtraEvent);
            mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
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
            // A remark bean is stored only when there are images or a remark. Its text is read
            // back from the remark view set above.
            if ((mImgBeanList != null && mImgBeanList.size() > 0) || StringUtil.isNotEmpty(dto.getRemark())) {
                RemarkBean remarkBean = new RemarkBean();
                remarkBean.setFrom_view(1);
                remarkBean.setRemark(mEdtRemark.getText().toString());
                remarkBean.setImgList(mImgBeanList);
                mSaleCacheData.setRemarkBean(remarkBean);
            }
            SPUtil.saveString("cgth_cache", JsonUtil.toJson(mSaleCacheData));
        }
        setChooseGoodsVH();
        // isNetData is set before setDetailData and updateAll run.
        isNetData = true;
        setDetailData(detailDTO);
        updateAll();

    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    /**
     * After a draft save, shows the draft title and a three-choice dialog. Choice 1 reloads the
     * saved draft by its id. Choice 2 clears the form. Choice 3 clears the form and leaves, also
     * posting FinishGdEvent when type is 2.
     */
    @Override
    public void modifySuccess(String order_Id, final int type) {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        tvTitle.setText("采购退货单（草稿）");
        llCgMenu.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.GONE);
        mTvClear.setVisibility(View.GONE);

        DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm orderIdForm = new OrderIdForm();
                orderIdForm.setReturnId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }

            @Override
            public void onClick2() {
                ProcurementBackFragment.this.clearData();
            }

            @Override
            public void onClick3() {
                ProcurementBackFragment.this.clearData();
                if (type == 2) {
                    AppHolder.getEventBus().onNext(new FinishGdEvent());
                }
                ProcurementBackFragment.this.onBackPressed();
            }
        });
    }

    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        ToastUtils.showShort("删除成功");
        // Reset before leaving so the deleted order is no longer flagged as holding unsaved data.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * With a non-empty price list, rows are rebuilt with those prices through convert2. Otherwise
     * they are rebuilt through convert3. Both paths clear the list first so rows are not doubled.
     */
    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> freshenClothingPriceDTOS) {
        if (freshenClothingPriceDTOS != null && freshenClothingPriceDTOS.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, freshenClothingPriceDTOS));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        }
    }

    private ExtraEvent mExtraEvent;
    private SaleCacheData mSaleCacheData;
    private boolean mIsEditor;
    /**
     * True by default. A loaded detail sets it to false.
     */
    boolean showList = true;


}
