package link.kuaishou.v.order;

import android.graphics.Color;
import android.text.Editable;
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
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * Order form screen. Sold goods and returned goods are kept apart in two maps keyed by clothing
 * id; each map also has a flattened list that feeds its adapter.
 */
public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    //销售商品列表
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    //退货商品列表
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();

    //分类 ID
    private String mCateId;
    private NewOrderAdapter mOrderSelectGoodAdapter;
    //回款adapter
    private OrderPaymentAdapter mOrderPaymentAdapter;
    //退货
    private NewOrderAdapter mBackOrderAdapter;

    private SelectDeliveryEvent mDeliveryEvent = null;
    private LinearLayout linearLayout;//备注布局
    private TextView tv_mark;//备注内容
    private View fullLine;//分割线
    //结款数据
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView tvPaymentHint;//结款提示语
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();//转换为选货的类
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();//转换为退货选货的类

    private ClearTextView clearEditText;
    private TextView dateTxt;
    private TextView deliveryTxt;
    private SaleOrderDetailDTO detailDTO;
    private boolean hasChange;
    private boolean isNetData;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private TextView mDebtReasonTv;
    private double mDiscountPrice;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mEdtRemark;
    private ExtraEvent mExtraEvent;
    private boolean mFirstChoose;
    private boolean mFromDetail;
    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;
    private boolean mIsEditor;
    private CustomerItem mLastCus;
    private String mLastDate;
    private View mLlInView;
    private View mLlOwe;
    private String mOrderDate;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private String mSystem_stockbackcheckin;
    private TextView mTvAccountBalance;
    private TextView mTvChangePay;
    private TextView mTvCsrCate;
    private TextView mTvCurrentPrice;
    private ClearTextView mTvDiscountPrice;
    private ClearTextView mTvExtraPrice;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private String msgJson;
    private PrintFromData printFromData;
    private TextView saleTxt;
    private int sendType;
    private TextView tvAccountLabel;
    boolean showList = true;

    /**
     * Fills the whole form from a loaded order. In edit mode (mIsEditor) the customer's status is
     * ignored and the stored balance is recalculated; otherwise the order is shown as loaded.
     */
    @Override
    public void getDetailSuccess(SaleOrderDetailDTO dto) {

        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        // The print payload is serialized here, before zero-quantity lines are filtered out, so it
        // still contains every line of the order.
        printFromData = new PrintFromData();
        printFromData.setData(JsonUtil.toJson(dto));
        printFromData.setId(dto.getOrderId());
        printFromData.setType(1);
        msgJson = JsonUtil.toJson(printFromData);
        //过滤为0
        if (dto.getClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = showDetailClothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> showLists = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (detailClothingDTO.getQty() > 0) {
                        showLists.add(detailClothingDTO);
                    }
                }
                showDetailClothingDTO.setDetailClothingDTOList(showLists);
            }
        }
        if (dto.getBackClothingDTOList() != null) {
            for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getBackClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = showDetailClothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> showLists = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                    if (detailClothingDTO.getQty() > 0) {
                        showLists.add(detailClothingDTO);
                    }
                }
                showDetailClothingDTO.setDetailClothingDTOList(showLists);
            }
        }
        detailDTO = dto;
        //清除全部数据
        clearData();
        mFromDetail = true;
        showList = false;
        // Both dates are only taken when a last-modify date exists; otherwise the previous values
        // stay.
        if (StringUtil.isNotEmpty(dto.getLastModifyDate())) {
            mLastDate = dto.getLastModifyDate();
            mOrderDate = dto.getTempDate();
        }
        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            // A customer whose status is not 1 is rejected only when not editing. In that case
            // none of the customer fields below are filled.
            if (dto.getCsrCustomerStatus() != 1 && !mIsEditor) {//修改的时候不受状态影响
                ToastUtils.showLong("客户已停用，请重新选择");
                mEdtClientName.clearFocus();
            } else {
                mLastCus = new CustomerItem();
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setDefaultSend(dto.getDefaultSend());
                mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
                mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
                mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
                mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
                mCurrentCustomerItem.setAccountBalanceColor(dto.getAccountBalanceColor());
                mLastCus.setCsrCustomerId(dto.getCsrCustomerId());
                // Balance type 1 shows as debt (red) and type 2 as prepaid (orange). When editing,
                // orderBalance is subtracted for type 1 and added for type 2. A negative result
                // flips the type, and only the absolute value is kept. Example: debt 500 with
                // orderBalance 800 gives -300, so it is shown as prepaid 300. Prepaid 200 with
                // orderBalance -500 gives -300, so it is shown as debt 300.
                if (mIsEditor) {
                    double balance = dto.getAccountBalance();
                    if (dto.getAccountBalanceType() == 1) {
                        balance = dto.getAccountBalance() - dto.getOrderBalance();
                        if (balance < 0) {
                            mCurrentCustomerItem.setAccountBalanceType(2);
                            mCurrentCustomerItem.setAccountBalanceColor("#ffa500");
                            dto.setAccountBalanceType(2);
                            dto.setAccountBalanceColor("#ffa500");
                        }
                    } else if (dto.getAccountBalanceType() == 2) {
                        balance = dto.getAccountBalance() + dto.getOrderBalance();
                        if (balance < 0) {
                            mCurrentCustomerItem.setAccountBalanceType(1);
                            mCurrentCustomerItem.setAccountBalanceColor("#de4747");
                            dto.setAccountBalanceType(1);
                            dto.setAccountBalanceColor("#de4747");
                        }
                    }
                    mCurrentCustomerItem.setAccountBalance("" + Math.abs(balance));
                    dto.setAccountBalance(Math.abs(balance));
                } else {
                    // Outside edit mode the balance and its type are used as delivered.
                    mCurrentCustomerItem.setAccountBalance(dto.getAccountBalance() + "");
                }

                if (StringUtil.isNotEmpty(dto.getCategoryId())) {
                    mLastCus.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCategoryId(dto.getCategoryId());
                    mCurrentCustomerItem.setCsrCustomerCategoryName(dto.getCategoryName());
                    mCateId = dto.getCategoryId();
                    mTvCsrCate.setText(dto.getCategoryName());
                    // The clear icon is hidden once a customer id is set, so the chosen customer
                    // stays in place.
                    if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {//设置数据过后客户名称控件要隐藏
                        clearEditText.setClearIconVisible(false);
                    }
                }
                mEdtClientName.clearFocus();
                mEdtClientName.setText(dto.getCsrCustomerName());
                if (mIsEditor) {//修改订单不能修改
                    mEdtClientName.setClearIconVisible(false);//编辑模式禁止修改客户信息
                }
                if (StringUtil.isNotEmpty(dto.getCsrCustomerTel())) {
                    mEdtClientTel.setText(dto.getCsrCustomerTel());
                } else {
                    mEdtClientTel.setText("");
                }
                // Any type other than 2, including 0, gets the debt label and red color.
                if (dto.getAccountBalanceType() == 2) {//预收 显示橙色
                    tvAccountLabel.setText("此前余额");
                    mTvOweLabel.setText("此前余额: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
                } else {
                    tvAccountLabel.setText("此前欠款");
                    mTvOweLabel.setText("此前欠款: ");
                    mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
                }
                //查询用户信息之后显示结余金额
                if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                // This unformatted text is overwritten later in this method with the formatted
                // balance.
                mTvAccountBalance.setText("￥" + dto.getAccountBalance());
                // The owe row appears only for a positive balance. In edit mode the balance is
                // already absolute, so any nonzero value shows it.
                if (Double.valueOf(dto.getAccountBalance()) > 0) {//大于零才显示,欠款
                    mLlOwe.setVisibility(View.VISIBLE);
                    mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
                } else {
                    mLlOwe.setVisibility(View.GONE);
                }
            }
        }
//额外金额
        if (dto.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(dto.getExtraAmount());
            if (StringUtil.isNotEmpty(dto.getExtraName())) {
                mExtraEvent.setExtraName(dto.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()) + "(" + dto.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(dto.getExtraAmount()));
            }
            mTvExtraPrice.setVisibility(View.VISIBLE);
        } else {
            mTvExtraPrice.setVisibility(View.GONE);
        }
        //减免
        if (dto.getDerateAmount() > 0) {
            mDiscountPrice = dto.getDerateAmount();
            mTvDiscountPrice.setText("￥" + Tools.get2Number(dto.getDerateAmount()) + "(减额)");
            mTvDiscountPrice.setVisibility(View.VISIBLE);
        } else {
            mDiscountPrice = 0;
            mTvDiscountPrice.setVisibility(View.GONE);
        }
        // A detailed address wins over the plain send address. When both are empty, mDeliveryEvent
        // is not touched.
        if (StringUtil.isNotEmpty(dto.getAdressDetail())) {//有地址直接拼接成地址对象
            SendAddressBean bean = new SendAddressBean();
            bean.setAdressDetail(dto.getAdressDetail());
            bean.setAdressName(dto.getAdressName());
            bean.setAdressTel(dto.getAdressTel());
            mDeliveryEvent = new SelectDeliveryEvent(0, bean, 7);
            mDeliveryEvent.setCsrId(dto.getCsrCustomerId());
            mDeliveryEvent.setSendType(dto.getSendType());
        } else if (StringUtil.isNotEmpty(dto.getSendAdress())) {//有地址直接拼接成地址对象
            mDeliveryEvent = new SelectDeliveryEvent(0, dto.getSendAdress(), 1);
            mDeliveryEvent.setSendType(dto.getSendType());
        }
        sendType = dto.getSendType();
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(dto.getCustomerName());
        mCurrentSale.setCustomerId(dto.getCustomerId());
        mCurrentSale.setCustomerName(dto.getCustomerName());
        // Payments are copied into the current settlement. Its money is the sum of the pay
        // amounts, e.g. 300 + 200 gives 500. Having any payment selects the paid radio button.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(dto.getNotCount());
            List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
            double realMoney = 0;
            for (SaleOrderPayDTO orderPayDTO : dto.getPayDTOList()) {
                SaleOrderShopPayDTO orderShopPayDTO = new SaleOrderShopPayDTO();
                orderShopPayDTO.setPayName(orderPayDTO.getPayName());
                orderShopPayDTO.setMoney(orderPayDTO.getPayAmount());
                orderShopPayDTO.setShopPayId(orderPayDTO.getShopPayId());
                realMoney += orderPayDTO.getPayAmount();
                saleOrderShopPayDTOS.add(orderShopPayDTO);
            }
            mCurrentShopPay.setMoney(realMoney);
            mCurrentShopPay.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(dto.getPayRemark())) {
                mCurrentShopPay.setMark(dto.getPayRemark());
            }
        }
        // Builds one SaleOrderClothingDTO per clothing. Its size lines are grouped by colorId,
        // keeping the order in which each color first appears. Example: [red S, blue S, red M]
        // gives groups [red S, red M] and [blue S].
        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getClothingDTOList()) {
            List<List<SaleOrderDetailClothingDTO>> mList = new ArrayList<>();//二维集合
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = showDetailClothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                List<SaleOrderDetailClothingDTO> infoDTOList = new ArrayList<>();
                // hasCheck marks lines already placed in a group. It is set on the dto's own
                // objects, so a second grouping pass over the same dto would produce no groups.
                if (!detailClothingDTO.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO dto1 : detailClothingDTOList) {
                        if (!dto1.isHasCheck() && detailClothingDTO.getColorId().equals(dto1.getColorId())) {
                            detailClothingDTO.setHasCheck(true);
                            dto1.setHasCheck(true);
                            infoDTOList.add(dto1);
                        }
                    }
                }
                if (infoDTOList.size() > 0) {
                    mList.add(infoDTOList);
                }
            }
            //商品都分组好
            SaleOrderClothingDTO orderClothingDTO = new SaleOrderClothingDTO();
            orderClothingDTO.setReplenishStatus(showDetailClothingDTO.getReplenishStatus());
            orderClothingDTO.setClothingId(showDetailClothingDTO.getClothingId());
            orderClothingDTO.setClothingNo(showDetailClothingDTO.getClothingNo());
            orderClothingDTO.setClothingName(showDetailClothingDTO.getClothingName());
            orderClothingDTO.setImageUrl(showDetailClothingDTO.getImageUrl());
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> infoDTOList : mList) {
                SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                int num = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : infoDTOList) {
                    infoDTO.setColorId(detailClothingDTO.getColorId());
                    infoDTO.setColorName(detailClothingDTO.getColorName());
                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                    sizeDTO.setSkuId(detailClothingDTO.getSkuId());
                    sizeDTO.setSizeName(detailClothingDTO.getSizeName());
                    sizeDTO.setSizeId(detailClothingDTO.getSizeId());
                    // Lines with packNum > 1 count totalPack. All other lines count qty.
                    if (detailClothingDTO.getPackNum() > 1) {
                        sizeDTO.setSelectNum(detailClothingDTO.getTotalPack());
                        sizeDTO.setAllocatedNum(detailClothingDTO.getTotalPack());
                        num += detailClothingDTO.getTotalPack();
                    } else {
                        sizeDTO.setSelectNum(detailClothingDTO.getQty());
                        sizeDTO.setAllocatedNum(detailClothingDTO.getQty());
                        num += detailClothingDTO.getQty();
                    }
                    sizeDTO.setOther_price(detailClothingDTO.getPrice() + "");
                    // Shipped and previously returned quantities are only carried over in edit
                    // mode.
                    if (mIsEditor) {
                        sizeDTO.setOutQty(detailClothingDTO.getOutQty());
                        sizeDTO.setParentReturnQty(detailClothingDTO.getParentReturnQty());
                    }
                    clothingChooseSizeDTOS.add(sizeDTO);
                    // The clothing price ends up as the last line's price. A positive orgPrice
                    // replaces it below.
                    orderClothingDTO.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
                    orderClothingDTO.setSelectPackNum(detailClothingDTO.getPackNum());
                    orderClothingDTO.setPackNum(detailClothingDTO.getPackNum());
                    // selectNum counts size lines, while allSelectNum counts pieces. Example: one
                    // color with 3+2 and another with 4 gives selectNum 3 and allSelectNum 9.
                    orderClothingDTO.setSelectNum(orderClothingDTO.getSelectNum() + 1);
                }
                infoDTO.setSelectNum(num);
                infoDTO.setSelect(true);
                infoDTO.setSizeList(clothingChooseSizeDTOS);
                orderClothingDTO.setAllSelectNum(orderClothingDTO.getAllSelectNum() + num);
                clothingInfoDTOS.add(infoDTO);
            }
            if (showDetailClothingDTO.getOrgPrice() != null && showDetailClothingDTO.getOrgPrice() > 0) {
                orderClothingDTO.setPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(showDetailClothingDTO.getOldPrice())) {
                orderClothingDTO.setOldPrice(showDetailClothingDTO.getOldPrice());
                // defaultPrice holds the price from before the last change.
                orderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOldPrice()));//记录最后一次修改之前的价格
            }
            orderClothingDTO.setClothingInfoDTOS(clothingInfoDTOS);
            // A repeated clothing id replaces the earlier entry.
            mSelectGoods.put(showDetailClothingDTO.getClothingId(), orderClothingDTO);
        }
        // The flattened list is appended to, not replaced.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        // Same grouping as for sold goods. Return lines also carry the defective status, and in
        // edit mode inQty goes into outQty.
        for (SaleOrderShowDetailClothingDTO showDetailClothingDTO : dto.getBackClothingDTOList()) {
            List<List<SaleOrderDetailClothingDTO>> mList = new ArrayList<>();//二维集合
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = showDetailClothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
                List<SaleOrderDetailClothingDTO> infoDTOList = new ArrayList<>();
                if (!detailClothingDTO.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO dto1 : detailClothingDTOList) {
                        if (!dto1.isHasCheck() && detailClothingDTO.getColorId().equals(dto1.getColorId())) {
                            detailClothingDTO.setHasCheck(true);
                            dto1.setHasCheck(true);
                            infoDTOList.add(dto1);
                        }
                    }
                }
                if (infoDTOList.size() > 0) {
                    mList.add(infoDTOList);
                }
            }
            //商品都分组好
            SaleOrderClothingDTO orderClothingDTO = new SaleOrderClothingDTO();
            orderClothingDTO.setReplenishStatus(showDetailClothingDTO.getReplenishStatus());
            orderClothingDTO.setClothingId(showDetailClothingDTO.getClothingId());
            orderClothingDTO.setClothingNo(showDetailClothingDTO.getClothingNo());
            orderClothingDTO.setClothingName(showDetailClothingDTO.getClothingName());
            orderClothingDTO.setImageUrl(showDetailClothingDTO.getImageUrl());
            orderClothingDTO.setDefectiveStatus(showDetailClothingDTO.getDefectiveStatus());//不良品的状态
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> infoDTOList : mList) {
                SaleOrderClothingInfoDTO infoDTO = new SaleOrderClothingInfoDTO();
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOS = new ArrayList<>();
                int num = 0;
                for (SaleOrderDetailClothingDTO detailClothingDTO : infoDTOList) {
                    infoDTO.setColorId(detailClothingDTO.getColorId());
                    infoDTO.setColorName(detailClothingDTO.getColorName());
                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                    sizeDTO.setSkuId(detailClothingDTO.getSkuId());
                    sizeDTO.setSizeName(detailClothingDTO.getSizeName());
                    sizeDTO.setSizeId(detailClothingDTO.getSizeId());
                    if (detailClothingDTO.getPackNum() > 1) {
                        sizeDTO.setSelectNum(detailClothingDTO.getTotalPack());
                        sizeDTO.setAllocatedNum(detailClothingDTO.getTotalPack());
                        num += detailClothingDTO.getTotalPack();
                    } else {
                        sizeDTO.setSelectNum(detailClothingDTO.getQty());
                        sizeDTO.setAllocatedNum(detailClothingDTO.getQty());
                        num += detailClothingDTO.getQty();
                    }
                    sizeDTO.setOther_price(detailClothingDTO.getPrice() + "");
                    if (mIsEditor) {
                        // For returns, the received quantity is what fills outQty.
                        sizeDTO.setOutQty(detailClothingDTO.getInQty());
                    }
                    clothingChooseSizeDTOS.add(sizeDTO);
                    orderClothingDTO.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
                    orderClothingDTO.setSelectPackNum(detailClothingDTO.getPackNum());
                    orderClothingDTO.setPackNum(detailClothingDTO.getPackNum());
                    orderClothingDTO.setSelectNum(orderClothingDTO.getSelectNum() + 1);
                }
                infoDTO.setSelectNum(num);
                infoDTO.setSelect(true);
                infoDTO.setSizeList(clothingChooseSizeDTOS);
                orderClothingDTO.setAllSelectNum(orderClothingDTO.getAllSelectNum() + num);
                clothingInfoDTOS.add(infoDTO);
            }
            if (showDetailClothingDTO.getOrgPrice() != null && showDetailClothingDTO.getOrgPrice() > 0) {
                orderClothingDTO.setPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(showDetailClothingDTO.getOldPrice())) {
                orderClothingDTO.setOldPrice(showDetailClothingDTO.getOldPrice());
                orderClothingDTO.setDefaultPrice(StringUtil.doubleValueOf(showDetailClothingDTO.getOldPrice()));//记录最后一次修改之前的价格
            }
            orderClothingDTO.setClothingInfoDTOS(clothingInfoDTOS);
            mSelectGoodsBack.put(showDetailClothingDTO.getClothingId(), orderClothingDTO);
        }
        mSelectGoodItemListBack.addAll(convert(mSelectGoodsBack));
        mBackOrderAdapter.notifyDataSetChanged();

        // The check-in row is shown only when not editing, the setting is "0", and at least one
        // return item exists.
        mSystem_stockbackcheckin = Tools.getSysSetting("stockBackCheckIn");
        if (!mIsEditor && StringUtil.isNotEmpty(mSystem_stockbackcheckin) && "0".equals(mSystem_stockbackcheckin)) {
            if (mSelectGoodItemListBack.size() > 0) {
                mLlInView.setVisibility(View.VISIBLE);
            } else {
                mLlInView.setVisibility(View.GONE);
            }
        } else {
            mLlInView.setVisibility(View.GONE);
        }
        // The order date is shown as yyyy-MM-dd, falling back to today when missing.
        if (StringUtil.isNotEmpty(dto.getOrderDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(dto.getOrderDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        deliveryTxt.setText(dto.getSendAdress());
        mEdtRemark.setText(dto.getRemark());
        // The current total is shown without its sign.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(dto.getRealAmount()))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
        // Builds the payment list shown on screen from the same pay entries as the settlement
        // above.
        if (dto.getPayDTOList() != null && dto.getPayDTOList().size() > 0) {//详情的结款方式集合
            List<SaleOrderPayDTO> shopPayDTOS = dto.getPayDTOList();
            List<SaleOrderShopPayDTO> shopNameDTOS = new ArrayList<>();
            for (SaleOrderPayDTO orderPayDTO : shopPayDTOS) {
                SaleOrderShopPayDTO shopPayDTO = new SaleOrderShopPayDTO();
                shopPayDTO.setPayName(orderPayDTO.getPayName());
                shopPayDTO.setMoney(orderPayDTO.getPayAmount());
                shopPayDTO.setShopPayId((orderPayDTO.getShopPayId()));
                shopNameDTOS.add(shopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(shopNameDTOS);
            // The divider is hidden first and shown again only together with the pay remark row.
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
                fullLine.setVisibility(View.VISIBLE);//显示时，下滑线显示
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);//隐藏时，下滑先隐藏
            }
        } else {
            // With no payments, the unpaid option is selected when there is a debt reason or
            // notPay is 1.
            if (StringUtil.isNotEmpty(dto.getDebtReason()) || dto.getNotPay() == 1) {
                mFirstChoose = true;
                mRbWf.setChecked(true);
                mDebtReasonTv.setText(dto.getDebtReason());
            }

        }
        // Server images are appended to the existing image list. Each keeps its index and storage
        // key.
        if (dto.getImageDTOS() != null) {//获取到图片集合直接显示出来
            for (SaleOrderImageDTO imageDTO : dto.getImageDTOS()) {
                ImgBean bean = new ImgBean();
                bean.setIndex(imageDTO.getImageIndex());
                bean.setNetUrl(imageDTO.getImageUrl());
                bean.setShow_arrow(true);
                bean.setOssKey(imageDTO.getOssKey());
                bean.setOssBucket(imageDTO.getOssBucket());
                mImgBeanList.add(bean);
            }
            mImageAdapter.notifyDataSetChanged();
        }
        //监听客户手机号输入框
        mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                hasChange = true;
            }
        });
        hideWaitDialog();
        setChooseGoodsVH();
        // isNetData is set before setDetailData and updateAll run.
        isNetData = true;
        setDetailData(dto);
        updateAll();
    }

}
