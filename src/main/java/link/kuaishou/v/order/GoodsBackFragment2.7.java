package link.kuaishou.v.order;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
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
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.StockBackDetailDTO;
import link.kuaishou.m.saleorder.StockBackPayDTO;
import link.kuaishou.m.saleorder.StockBackShowDetailDTO;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {


    /**
     * LinkedHashMap keeps goods in insertion order, so the list order matches the detail order.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();

    private GoodsBackAdapter mOrderSelectGoodAdapter;

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();


    //客户  销售
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private CustomerItem mLastCus;

    private StockBackSingleDTO detailDTO;
    private String orderId;
    private boolean mFromDetail;
    boolean hasChange;
    private boolean isNetData;
    boolean showList = true;

    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    private ExtraEvent mExtraEvent;

    private TextView saleTxt;


    private TextView dateTxt;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private double mDiscountPrice;
    private EditText mEdtRemark;
    private TextView tvPaymentHint;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvChangePay;
    private RadioButton mRbYf;
    private TextView tv_mark;
    private TextView mTvCurrentPrice;
    private LinearLayout linearLayout;
    private View fullLine;
    private TextView tvAccountLabel;
    private TextView mTvAccountBalance;   //账户余额
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;    //欠款
    private RadioButton mRbWf;
    private TextView mDebtReasonTv;
    private View mLlOwe;
    private TextView mTvCsrCate;

    private ShopPayShopNameDTO mCurrentShopPay;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ClearTextView clearEditText;
    private String mCateId;

    /**
     * Resets the payment area to its empty state. The adapter may not exist yet, so it is
     * null-checked.
     */
    private void getNOPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.notifyDataSetChanged();
            mOrderPaymentAdapter.removeAllFooterView();
        }
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
    }

    @Override
    public void getDetailSuccess(StockBackSingleDTO stockBackDetailvo) {
        // The current date is stored under "order_date" each time a detail loads.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        detailDTO = stockBackDetailvo;
        printFromData = new PrintFromData();
        printFromData.setData(JsonUtil.toJson(detailDTO));
        printFromData.setId(stockBackDetailvo.getBackId());
        printFromData.setType(2);   //为退货单
        msgJson = JsonUtil.toJson(printFromData);
        hideWaitDialog();
        // The assignments below run after clearData(), so anything it resets is filled again from
        // this detail.
        clearData();
        mFromDetail = true;
        showList = false;

        if (StringUtil.isNotEmpty(stockBackDetailvo.getCsrCustomerId())) {
            // When customer status is not 1, the customer is not restored. A toast asks for a new
            // one, and the balance views are left untouched.
            if (stockBackDetailvo.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setCsrCustomerName(stockBackDetailvo.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(stockBackDetailvo.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(stockBackDetailvo.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(stockBackDetailvo.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance("" + stockBackDetailvo.getAccountBalance());
                mCurrentCustomerItem.setAccountBalanceColor(stockBackDetailvo.getAccountBalanceColor());
                mLastCus.setCsrCustomerId(stockBackDetailvo.getCsrCustomerId());
                if (StringUtil.isNotEmpty(stockBackDetailvo.getCategoryId())) {
                    mLastCus.setCategoryId(stockBackDetailvo.getCategoryId());

                    mCurrentCustomerItem.setCategoryId(stockBackDetailvo.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(stockBackDetailvo.getCategoryName());

                    mCateId = stockBackDetailvo.getCategoryId();
                    mTvCsrCate.setText(stockBackDetailvo.getCategoryName());

                    if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                        clearEditText.setClearIconVisible(false);
                    }

                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(stockBackDetailvo.getCsrCustomerName());

                if (StringUtil.isNotEmpty(stockBackDetailvo.getCsrCustomerTel())) {
                    mEdtClientTel.setText(stockBackDetailvo.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // When accountBalanceType is 2, the labels read as a prior balance in orange. Any
                // other value reads as prior debt in red.
                if (stockBackDetailvo.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));

                }
                if (StringUtil.isNotEmpty(stockBackDetailvo.getAccountBalanceColor())) {
                    // Color.parseColor throws IllegalArgumentException on a colour string it
                    // cannot parse.
                    mTvAccountBalance.setTextColor(Color.parseColor(stockBackDetailvo.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + stockBackDetailvo.getAccountBalance());
                // The owed row is shown only for a positive balance. Zero or a negative value
                // hides it.
                if (Double.valueOf(stockBackDetailvo.getAccountBalance()) > 0.0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(stockBackDetailvo.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
        mEdtClientName.clearFocus();

        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(stockBackDetailvo.getCustomerName());
        mCurrentSale.setCustomerId(stockBackDetailvo.getCustomerId());
        mCurrentSale.setCustomerName(stockBackDetailvo.getCustomerName());

        // The payment list is read twice. This pass builds mCurrentShopPay and its total, and the
        // later pass fills the payment adapter.
        if(stockBackDetailvo.getPayDTOList()!=null&&stockBackDetailvo.getPayDTOList().size()>0){
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(stockBackDetailvo.getNotCount());
            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            // Running total of the pay amounts, e.g. 30.0 + 20.0 gives a money value of 50.0.
            double aDouble = 0.00;
            for (StockBackPayDTO backPayDTO : stockBackDetailvo.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO=new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(backPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(backPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(backPayDTO.getShopPayId());
                aDouble+=backPayDTO.getPayAmount();
                list.add(saleOrderShopPayDTO);
            }
            mCurrentShopPay.setMoney(aDouble);
            mCurrentShopPay.setSaleOrderShopPayDTOS(list);

            // This is set under the same condition as the block at the later payment pass, so that
            // pass shows mTvChangePay once the check takes effect.
            mRbYf.setChecked(true);

            if (StringUtil.isNotEmpty(stockBackDetailvo.getPayRemark())) {
                mCurrentShopPay.setMark(stockBackDetailvo.getPayRemark());
            }
        }

        // Each returned clothing entry becomes one SaleOrderClothingDTO, with its detail rows
        // grouped by colour. Note that mSelectGoods is keyed by clothingId, so a repeated
        // clothingId replaces the earlier entry.
        for (StockBackShowDetailDTO stockBackShowDetailDTO : stockBackDetailvo.getStockBackShowDetailDTOList()) {
            //按颜色分组的明细
            List<List<StockBackDetailDTO>> mDetailMapAll = new ArrayList<>();

            List<StockBackDetailDTO> stockBackDetailDTOList = stockBackShowDetailDTO.getStockBackDetailDTOList();
            for (StockBackDetailDTO backDetailDTO : stockBackDetailDTOList) {
                List<StockBackDetailDTO> mDetailMap = new ArrayList<>();
                // This grouping sets the hasCheck flag on the server DTOs themselves. A row that
                // is already flagged starts no group, so each row lands in exactly one colour
                // group, in order of first appearance. For example, colours A, B, A give [A, A]
                // and [B]. Running this again on the same DTO would produce no groups.
                if (backDetailDTO.isHasCheck() == false) {
                    for (StockBackDetailDTO backDetail : stockBackDetailDTOList) {
                        // The outer row also matches itself here, so it is always the first member
                        // of its own group.
                        if (backDetail.isHasCheck() == false && backDetailDTO.getColorId().equals(backDetail.getColorId())) {
                            backDetailDTO.setHasCheck(true);
                            backDetail.setHasCheck(true);
                            mDetailMap.add(backDetail);
                        }
                    }
                }
                if (mDetailMap.size() > 0) {
                    mDetailMapAll.add(mDetailMap);
                }

            }

            SaleOrderClothingDTO scc = new SaleOrderClothingDTO();
            scc.setClothingId(stockBackShowDetailDTO.getClothingId());
            scc.setClothingNo(stockBackShowDetailDTO.getClothingNo());
            scc.setClothingName(stockBackShowDetailDTO.getClothingName());
            scc.setImageUrl(stockBackShowDetailDTO.getImageUrl());
            scc.setDefectiveStatus(stockBackShowDetailDTO.getDefectiveStatus());


            List<SaleOrderClothingInfoDTO> mDetailList = new ArrayList<>();


            for (List<StockBackDetailDTO> item : mDetailMapAll) {
                SaleOrderClothingInfoDTO item_Detail = new SaleOrderClothingInfoDTO();

                List<ClothingChooseSizeDTO> sizeList = new ArrayList<>();
                int currentColorCount = 0;
                for (StockBackDetailDTO item2 : item) {
                    item_Detail.setColorId(item2.getColorId());
                    item_Detail.setColorName(item2.getColorName());
                    ClothingChooseSizeDTO sizeItem = new ClothingChooseSizeDTO();
                    sizeItem.setSkuId(item2.getSkuId());
                    sizeItem.setSizeName(item2.getSizeName());
                    sizeItem.setSizeId(item2.getSizeId());
                    // For multi-piece packs (packNum > 1) the quantity is totalPack. Otherwise it
                    // is backQty.
                    if (item2.getPackNum() > 1) {
                        sizeItem.setSelectNum(item2.getTotalPack());
                        sizeItem.setAllocatedNum(item2.getTotalPack());
                        currentColorCount += item2.getTotalPack();
                    } else {
                        sizeItem.setSelectNum(item2.getBackQty());
                        sizeItem.setAllocatedNum(item2.getBackQty());
                        currentColorCount += item2.getBackQty();
                    }

                    sizeItem.setOther_price("" + item2.getPrice());
                    sizeList.add(sizeItem);

                    // The price is overwritten on every row, so the last row's price wins. A
                    // positive orgPrice below replaces it anyway.
                    scc.setPrice(Double.valueOf(item2.getPrice().toString()));
                    scc.setSelectPackNum(item2.getPackNum());
                    scc.setPackNum(item2.getPackNum());
                    // selectNum counts size rows, not pieces. allSelectNum sums the pieces. For
                    // example, rows of 3 and 2 give selectNum 2 and allSelectNum 5.
                    scc.setSelectNum(scc.getSelectNum() + 1);
                }
                item_Detail.setSelectNum(currentColorCount);
                item_Detail.setSelect(true);
                item_Detail.setSizeList(sizeList);
                scc.setAllSelectNum(scc.getAllSelectNum() + currentColorCount);
                mDetailList.add(item_Detail);
            }
            if (stockBackShowDetailDTO.getOrgPrice() != null && stockBackShowDetailDTO.getOrgPrice() > 0.0) {
                scc.setPrice(StringUtil.doubleValueOf(stockBackShowDetailDTO.getOrgPrice().doubleValue()));
            }

            if (StringUtil.isNotEmpty(stockBackShowDetailDTO.getOldPrice())) {
                scc.setOldPrice(stockBackShowDetailDTO.getOldPrice());
                scc.setDefaultPrice(StringUtil.doubleValueOf(stockBackShowDetailDTO.getOldPrice()));
            }
            scc.setClothingInfoDTOS(mDetailList);
            mSelectGoods.put(stockBackShowDetailDTO.getClothingId(), scc);
        }

        // Rows are appended to mSelectGoodItemList, which is not cleared here. mSelectGoods keeps
        // first-insertion order.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        // A server date is reformatted to yyyy-MM-dd. If it is empty, today is used.
        if (StringUtil.isNotEmpty(stockBackDetailvo.getBackDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(stockBackDetailvo.getBackDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }


        // A zero or negative extra amount hides the view and leaves mExtraEvent unchanged.
        if (stockBackDetailvo.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(stockBackDetailvo.getExtraAmount());
            if (StringUtil.isNotEmpty(stockBackDetailvo.getExtraName())) {
                mExtraEvent.setExtraName(stockBackDetailvo.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(stockBackDetailvo.getExtraAmount()) + "(" + stockBackDetailvo.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(stockBackDetailvo.getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }

        // mDiscountPrice is reset to 0 when there is no derate amount, so updateAll() does not
        // pick up an earlier value.
        if (stockBackDetailvo.getDerateAmount() > 0) {
            mDiscountPrice = stockBackDetailvo.getDerateAmount();
            mTvDiscountPrice.setText("￥" + Tools.get2Number(stockBackDetailvo.getDerateAmount()) + "(加退额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }

        mEdtRemark.setText(stockBackDetailvo.getRemark());

        // The real amount is shown as sent by the server, without local formatting.
        mTvCurrentPrice.setText(stockBackDetailvo.getRealAmount() + "");

        if (stockBackDetailvo.getPayDTOList() != null && stockBackDetailvo.getPayDTOList().size() > 0) {
            List<StockBackPayDTO> payDTOList = stockBackDetailvo.getPayDTOList();
            List<SaleOrderShopPayDTO> list = new ArrayList<>();
            for (StockBackPayDTO backPayDTO : payDTOList) {
                SaleOrderShopPayDTO dto = new SaleOrderShopPayDTO();
                dto.setPayName(backPayDTO.getPayName());
                dto.setMoney(backPayDTO.getPayAmount());
                dto.setShopPayId(backPayDTO.getShopPayId());
                list.add(dto);

            }


            mOrderPaymentAdapter.setNewData(list);

            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }

            if (StringUtil.isNotEmpty(stockBackDetailvo.getPayRemark())) {
                tv_mark.setText(stockBackDetailvo.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }
        } else if (StringUtil.isNotEmpty(stockBackDetailvo.getDebtReason()) || stockBackDetailvo.getNotPay() == 1) {
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(stockBackDetailvo.getDebtReason());
        }

        // isNetData is set before setStockDetailData() and updateAll(), which run last so they see
        // every field filled above.
        isNetData = true;

        setStockDetailData(detailDTO);
        updateAll();
    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    private PrintFromData printFromData;
    private String msgJson;

    @Override
    public void modifySuccess(String order_id, int status) {
        hideWaitDialog();

        // The refresh event is posted before the dialog, so order lists update whichever button is
        // chosen.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());

        DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {

            @Override
            public void onClick1() {
                // The saved draft is reloaded by its returned id. getDetailSuccess() then rebuilds
                // the screen.
                mFromDetail = true;
                orderId = order_id;

                OrderIdForm form = new OrderIdForm();
                form.setBackId(order_id);

                mIAddSaleOrderPresenter.getsaleordersingle(form);
                hasChange = false;
            }

            @Override
            public void onClick2() {
                clearData();
                NewOrderBean newOrderBean = new NewOrderBean();
                // Posts "toGoOnlyBackOrder", then switches the MainActivity order tab to index 1
                // before closing.
                newOrderBean.setType("toGoOnlyBackOrder");
                AppHolder.getEventBus().onNext(newOrderBean);

                ((MainActivity) getActivity()).setOrderFragment(1);
                hasChange = false;
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                onBackPressed();
            }
        });

    }

    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        ToastUtils.showShort("删除成功");
        // hasChange is cleared before onBackPressed(), so back handling sees no pending edits.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String errormsg) {
        ToastUtils.showShort(errormsg);
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> freshenClothingPriceDTOList) {

        // A non-empty price list rebuilds the rows with the refreshed prices. A null or empty list
        // falls back to convert3(). Both paths clear the rows first so nothing is duplicated.
        if (freshenClothingPriceDTOList != null && freshenClothingPriceDTOList.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, freshenClothingPriceDTOList));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        } else {

            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3());
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        }
    }
}
