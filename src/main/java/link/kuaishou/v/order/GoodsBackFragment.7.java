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
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {
    private ClearTextView clearEditText;
    private TextView dateTxt;
    private View fullLine;
    private boolean hasChange;
    private boolean isNetData;
    private LinearLayout linearLayout;
    private String mCateId;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView mDebtReasonTv;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private EditText mEdtRemark;
    private ExtraEvent mExtraEvent;
    private boolean mFromDetail;
    private CustomerItem mLastCus;
    private View mLlOwe;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private SaleCacheData mSaleCacheData;
    private TextView mTvAccountBalance;
    private TextView mTvChangePay;
    private TextView mTvCsrCate;
    private TextView mTvCurrentPrice;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private TextView saleTxt;
    private TextView tvAccountLabel;
    private TextView tvPaymentHint;
    private TextView tv_mark;
    /**
     * Insertion order is kept so the list shows items in the order the server sent them.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    boolean showList = true;

    /**
     * Fills the return form from a loaded order. Earlier state is cleared first, and the fragment
     * is marked as changed, opened from detail and not in list mode.
     */
    @Override
    public void getDetail2(SaleOrderDetailDTO dto) {
        clearData();
        // The saved and shown order date is today's date, not the date of the loaded order.
        SPUtil.saveString("order_date",
                DateUtil.formatDate(new Date()));
        hasChange = true;
        mFromDetail = true;
        showList = false;
        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            //已停用客户弹出提示
            if (dto.getCsrCustomerStatus() != 1) {
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                // mLastCus only gets the id and, when present, the category.
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalance("" + dto.getAccountBalance());
                mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());

                mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
                if (StringUtil.isNotEmpty(dto.getCategoryId())) {
                    mLastCus.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCategoryName());
                    mCateId = dto.getCategoryId();
                    mTvCsrCate.setText(dto.getCategoryName());
                    clearEditText.setClearIconVisible(false);
                }

                mEdtClientName.clearFocus();
                mEdtClientName.setText(dto.getCsrCustomerName());
                if (StringUtil.isNotEmpty(dto.getCsrCustomerTel())) {
                    mEdtClientTel.setText(dto.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }

                if (dto.getAccountBalanceType() == 2) {
                    //余额显示为橙色，欠款显示为红色
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(
                            AppHolder.getApplicationContext().getResources().getColor(R.color.orange));

                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(
                            AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }

                if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
                    // Color.parseColor throws on a string it cannot parse, so the server colour
                    // must be a valid colour string such as "#RRGGBB".
                    mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + dto.getAccountBalance());


                // Only a positive balance shows the owe row. Zero or a negative value hides it.
                if (Double.valueOf(dto.getAccountBalance()) > 0) {
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }

            }
        }

        // The salesperson is always reset to the logged-in user. Without user info the object
        // stays empty.
        mCurrentSale = new SaleMemberListDTO();
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            UserInfoBean user = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            saleTxt.setText(user.getCustomerName());
            mCurrentSale.setCustomerId(user.getCustomerId());
            mCurrentSale.setCustomerName(user.getCustomerName());
        }

        // Payment total is the sum of all pay amounts, so 50 and 30 give 80. Checking the paid
        // button here decides the change-pay link below and the cached pay status.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> mOrderShopPayDTOS = new ArrayList<>();
            double tempMoney = 0;
            for (SaleOrderPayDTO payDTO : dto.getPayDTOList()) {
                SaleOrderShopPayDTO orderShopPayDTO = new SaleOrderShopPayDTO();
                orderShopPayDTO.setPayName(payDTO.getPayName());
                orderShopPayDTO.setMoney(payDTO.getPayAmount());
                orderShopPayDTO.setShopPayId(payDTO.getShopPayId());
                tempMoney = tempMoney + payDTO.getPayAmount();
                mOrderShopPayDTOS.add(orderShopPayDTO);
            }
            mCurrentShopPay.setMoney(tempMoney);
            mCurrentShopPay.setSaleOrderShopPayDTOS(mOrderShopPayDTOS);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                mCurrentShopPay.setMark(dto.getPayRemark());
            }
        }
        //去除退货为0的，只展示为不等于零的
        if (dto.getClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO goodItem : dto.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> showDetailClothingDTOS = goodItem.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> showTemp = new ArrayList<>();
                for (SaleOrderDetailClothingDTO orderDetailClothingDTO : showDetailClothingDTOS) {
                    if (orderDetailClothingDTO.getQty() > 0) {
                        showTemp.add(orderDetailClothingDTO);
                    }
                }
                goodItem.setDetailClothingDTOList(showTemp);
            }
        }
        // 网络数据转为适配器数据，按颜色分组
        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getClothingDTOList()) {
            List<List<SaleOrderDetailClothingDTO>> goodItemTest = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> netDatas = showDetailClothingDTO.getDetailClothingDTOList();

            // Group the rows of one item by colour. The hasCheck flag marks rows already taken,
            // and the inner loop always meets data1 itself, so each colour is collected once, in
            // order of first appearance. Rows red S, blue S, red M give [[red S, red M], [blue
            // S]]. The flags stay set on the rows, so a second pass over the same rows builds no
            // groups.
            for (SaleOrderDetailClothingDTO data1 : netDatas) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOS = new ArrayList<>();

                if (!data1.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO data2 : netDatas) {
                        if (!data2.isHasCheck() && data1.getColorId().equals(data2.getColorId())) {
                            data1.setHasCheck(true);
                            data2.setHasCheck(true);
                            detailClothingDTOS.add(data2);
                        }
                    }
                }
                if (detailClothingDTOS.size() > 0) {
                    goodItemTest.add(detailClothingDTOS);
                }
            }
            SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
            clothingDTO.setClothingId(showDetailClothingDTO.getClothingId());
            clothingDTO.setClothingNo(showDetailClothingDTO.getClothingNo());
            clothingDTO.setClothingName(showDetailClothingDTO.getClothingName());
            clothingDTO.setImageUrl(showDetailClothingDTO.getImageUrl());
            clothingDTO.setDefectiveStatus(showDetailClothingDTO.getDefectiveStatus());


            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> item : goodItemTest) {
                SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> sizes = new ArrayList<>();

                int count = 0;
                for (SaleOrderDetailClothingDTO goodItem : item) {
                    clothingInfoDTO.setColorId(goodItem.getColorId());
                    clothingInfoDTO.setColorName(goodItem.getColorName());
                    ClothingChooseSizeDTO sizeChoose = new ClothingChooseSizeDTO();
                    sizeChoose.setSkuId(goodItem.getSkuId());
                    sizeChoose.setSizeName(goodItem.getSizeName());
                    sizeChoose.setSizeId(goodItem.getSizeId());
                    // The per-colour count adds totalPack for packed rows and qty for single rows,
                    // so it and allSelectNum are always in pieces.
                    if (goodItem.getPackNum() > 1) {
                        //按散件回显
                        sizeChoose.setSelectNum(goodItem.getTotalPack());
                        sizeChoose.setAllocatedNum(goodItem.getTotalPack());
                        count = count + goodItem.getTotalPack();
                    } else {
                        sizeChoose.setSelectNum(goodItem.getQty());
                        sizeChoose.setAllocatedNum(goodItem.getQty());
                        count = count + goodItem.getQty();
                    }

                    sizeChoose.setOther_price("" + goodItem.getPrice());
                    sizes.add(sizeChoose);

                    // Price and pack size are overwritten by every row, so the last row of the
                    // last colour wins. selectNum on the item counts size rows, one per row, while
                    // allSelectNum adds up the pieces.
                    clothingDTO.setPrice(Double.valueOf(goodItem.getPrice().toString()));
                    clothingDTO.setSelectPackNum(goodItem.getPackNum());
                    clothingDTO.setPackNum(goodItem.getPackNum());
                    clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                }
                clothingInfoDTO.setSelectNum(count);
                clothingInfoDTO.setSelect(true);
                clothingInfoDTO.setSizeList(sizes);
                clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + count);
                clothingInfoDTOS.add(clothingInfoDTO);
            }
            // A positive orgPrice replaces the price taken from the last row.
            if (showDetailClothingDTO.getOrgPrice() != null && showDetailClothingDTO.getOrgPrice() > 0) {
                clothingDTO.setPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(showDetailClothingDTO.getOldPrice())) {
                clothingDTO.setOldPrice(showDetailClothingDTO.getOldPrice());
                clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOldPrice()));
            }

            clothingDTO.setClothingInfoDTOS(clothingInfoDTOS);
            // Keyed by clothing id, so a repeated id replaces the earlier entry but keeps that
            // entry's place in the LinkedHashMap order.
            mSelectGoods.put(showDetailClothingDTO.getClothingId(), clothingDTO);
        }

        mSelectGoodItemList.addAll(convert(mSelectGoods)); //待回显列表
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mEdtRemark.setText(dto.getRemark());

        // The amount is shown negated and unformatted. A realAmount of -120 shows "￥120.0".
        mTvCurrentPrice.setText("￥" + dto.getRealAmount() * -1.0);
        //剩余欠款
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));

        //支付方式
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            // This builds a second list for the adapter, separate from the one held in
            // mCurrentShopPay, so edits to one do not reach the other.
            List<SaleOrderPayDTO> paylist = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> mOrderShopPayDTOS = new ArrayList<>();
            for (SaleOrderPayDTO payDTO : paylist) {
                SaleOrderShopPayDTO orderShopPayDTO = new SaleOrderShopPayDTO();
                orderShopPayDTO.setPayName(payDTO.getPayName());
                orderShopPayDTO.setMoney(payDTO.getPayAmount());
                orderShopPayDTO.setShopPayId(payDTO.getShopPayId());
                mOrderShopPayDTOS.add(orderShopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(mOrderShopPayDTOS);
            fullLine.setVisibility(View.GONE);
            if (mOrderShopPayDTOS.size() > 0) {
                tvPaymentHint.setVisibility(View.GONE);
                if (mRbYf.isChecked()) {
                    mTvChangePay.setVisibility(View.VISIBLE);
                } else {
                    mTvChangePay.setVisibility(View.GONE);
                }
            }
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                tv_mark.setText(dto.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            // With no payments, the order counts as unpaid only when there is a debt reason or
            // notPay is 1. Otherwise neither button is set here.
            if (StringUtil.isNotEmpty(dto.getDebtReason()) || dto.getNotPay() == 1) {
                mRbWf.setChecked(true);
                mDebtReasonTv.setText(dto.getDebtReason());
            }
        }
        //所有数据回显完成，存储缓存
        if (mSaleCacheData == null) {
            mSaleCacheData = new SaleCacheData();
        }
        mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
        // Pay status 0 means unpaid and 1 means paid. If neither button is checked, the status
        // already in the cache object is kept.
        if (mRbWf.isChecked()) {
            mSaleCacheData.setPayStatus(0);
        } else if (mRbYf.isChecked()) {
            mSaleCacheData.setPayStatus(1);
        }

        // The remark is taken back from the edit box, and only when the order has one. An empty
        // remark leaves any earlier RemarkBean in the cache.
        if (StringUtil.isNotEmpty(dto.getRemark())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(1);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            mSaleCacheData.setRemarkBean(remarkBean);
        }
        // The whole cache is stored as JSON under "order_back_cache", after every field above has
        // been filled.
        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));

        // Set last, so the form is marked as loaded data only after the cache is written.
        isNetData = true;//设置是否为网络回显数据

        // Totals are recalculated only after all lists and the cache are in place.
        updateAll();
    }
}
