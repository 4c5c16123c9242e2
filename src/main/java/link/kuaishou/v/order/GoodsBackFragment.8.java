package link.kuaishou.v.order;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.support.print.bean.StockOutDetailDTO;
import link.kuaishou.support.print.bean.StockOutShowDetailDTO;
import link.kuaishou.support.print.bean.StockOutSingleDTO;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

public class GoodsBackFragment extends BaseFragment implements IGoodsBackInterface.IGoodsBackView ,View.OnClickListener{


    private TextView saleTxt;

    private TextView dateTxt;

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    private CustomerItem mCurrentCustomerItem;

    private SaleCacheData mSaleCacheData;


    private boolean mFromDetail;
    private CustomerItem mLastCus;
    private SaleMemberListDTO mCurrentSale;
    private ExtraEvent mExtraEvent;
    private String mCateId;
    private ShopPayShopNameDTO mCurrentShopPay;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private GoodsBackAdapter mOrderSelectGoodAdapter;

    private View mLlOwe;
    private TextView mTvOweLabel;
    private TextView mTvOwePrice;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;
    private ClearTextView clearEditText;
    private EditText mEdtRemark;
    private TextView mTvAccountBalance;
    private TextView tvAccountLabel;

    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;
    boolean showList=true;

    /**
     * Rebuilds the return form from a stock-out record. It sets detail mode, hides the list and
     * saves the result as the cached return order.
     */
    public void getDetail3(StockOutSingleDTO dto) {
        clearData();
        // Today's date is stored as the order date, not the record's date.
        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));

        mFromDetail = true;

        showList=false;

        // Customer fields are filled only when the record has a customer id. Without one, the
        // customer state set before this point is left as it is.
        if (StringUtil.isNotEmpty(dto.getCsrCustomerId())) {
            mLastCus = new CustomerItem();
            mCurrentCustomerItem = new CustomerItem();
            mCurrentCustomerItem.setCsrCustomerName(dto.getCsrCustomerName());
            mCurrentCustomerItem.setCsrCustomerId(dto.getCsrCustomerId());
            mCurrentCustomerItem.setCsrCustomerTel(dto.getCsrCustomerTel());
            mCurrentCustomerItem.setAccountBalanceType(dto.getAccountBalanceType());
            mCurrentCustomerItem.setAccountBalance(""+dto.getAccountBalance());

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
            }else{
                mEdtClientTel.setText("");
            }


            // Type 2 labels the amount as a prior balance in orange. Any other type labels it as a
            // prior debt in red.
            if (dto.getAccountBalanceType()==2){
                tvAccountLabel.setText("此前余额");
                mTvOweLabel.setText("此前余额: ");
                mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.orange));
            }else{
                tvAccountLabel.setText("此前欠款");
                mTvOweLabel.setText("此前欠款: ");
                mTvOwePrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.red));
            }

            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            if (StringUtil.isNotEmpty(dto.getAccountBalanceColor())){
                mTvAccountBalance.setTextColor(Color.parseColor(dto.getAccountBalanceColor()));
            }else{
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }

            mTvAccountBalance.setText("￥"+dto.getAccountBalance());

            // The owe row is shown only for a positive balance. Zero or a negative balance hides
            // it.
            if (Double.valueOf(dto.getAccountBalance())>0) {
                mLlOwe.setVisibility(View.VISIBLE);
                mTvOwePrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));
            }else{
                mLlOwe.setVisibility(View.GONE);
            }
        }

        mCurrentSale=new SaleMemberListDTO();

        // Without user info, mCurrentSale stays an empty object.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            UserInfoBean userInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            saleTxt.setText(userInfoBean.getCustomerName());
            mCurrentSale.setCustomerId(userInfoBean.getCustomerId());
            mCurrentSale.setCustomerName(userInfoBean.getCustomerName());
        }

        // Drops rows with an out quantity of zero or less before grouping. This replaces the
        // detail list on the passed record itself.
        if (dto.getDetailDTOList() != null ) {
            for (StockOutShowDetailDTO dto1 : dto.getDetailDTOList()) {
                List<StockOutDetailDTO> stockOutDetailDTOList = dto1.getStockOutDetailDTOList();
                List<StockOutDetailDTO> list = new ArrayList<>();
                for (StockOutDetailDTO dto2 : stockOutDetailDTOList) {
                    if (dto2.getOutQty()>0){
                        list.add(dto2);
                    }
                }
                dto1.setStockOutDetailDTOList(list);
            }
        }

        if (dto.getDetailDTOList() != null) {
            for (StockOutShowDetailDTO dto1 : dto.getDetailDTOList()) {


                // group the detail rows of this clothing by color
                List<List<StockOutDetailDTO>> list = new ArrayList<>();

                List<StockOutDetailDTO> stockOutDetailDTOList = dto1.getStockOutDetailDTOList();

                // hasCheck marks rows already placed in a group, so each color forms one group in
                // order of first appearance. The outer row matches itself in the inner loop. Rows
                // with colors A, B, A give the groups [A1, A3] and [B2]. A null colorId throws
                // here.
                for (StockOutDetailDTO dto2 : stockOutDetailDTOList) {
                    List<StockOutDetailDTO> list1 = new ArrayList<>();

                    if (!dto2.isHasCheck()) {
                        for (StockOutDetailDTO dto3 : stockOutDetailDTOList) {
                            if (!dto3.isHasCheck() && dto2.getColorId().equals(dto3.getColorId())) {
                                dto2.setHasCheck(true);
                                dto3.setHasCheck(true);
                                list1.add(dto3);
                            }
                        }
                    }
                    if (list1.size() > 0)
                        list.add(list1);
                }


                // Each clothing keeps its rows split by color, with one size entry per row.
                SaleOrderClothingDTO dto2 = new SaleOrderClothingDTO();
                dto2.setClothingId(dto1.getClothingId());
                dto2.setClothingNo(dto1.getClothingNo());
                dto2.setClothingName(dto1.getClothingName());
                dto2.setImageUrl(dto1.getImageUrl());

                List<SaleOrderClothingInfoDTO> list1 = new ArrayList<>();

                for (List<StockOutDetailDTO> list2 : list) {
                    SaleOrderClothingInfoDTO dto3 = new SaleOrderClothingInfoDTO();

                    List<ClothingChooseSizeDTO> list3 = new ArrayList<>();

                    int i = 0;

                    for (StockOutDetailDTO dto4 : list2) {
                        dto3.setColorId(dto4.getColorId());
                        dto3.setColorName(dto4.getColorName());

                        ClothingChooseSizeDTO dto5 = new ClothingChooseSizeDTO();
                        dto5.setSkuId(dto4.getSkuId());
                        dto5.setSizeName(dto4.getSizeName());
                        dto5.setSizeId(dto4.getSizeId());
                        dto5.setSelectNum(dto4.getOutQty());
                        dto5.setAllocatedNum(dto4.getOutQty());
                        dto5.setOther_price(""+dto4.getPrice());

                        list3.add(dto5);

                        // The clothing price is overwritten on every row, so the last row's price
                        // is kept. A null price throws.
                        dto2.setPrice(Double.valueOf(dto4.getPrice().toString()));

                        i = i + dto4.getOutQty();

                        // selectNum counts size rows, while allSelectNum sums quantities. With
                        // color A at quantities 2 and 1 and color B at 3, selectNum is 3 and
                        // allSelectNum is 6.
                        dto2.setSelectNum(dto2.getSelectNum()+1);
                    }

                    dto3.setSelectNum(i);
                    dto3.setSelect(true);
                    dto3.setSizeList(list3);

                    // The pack count is always 1 for rebuilt items.
                    dto2.setSelectPackNum(1);

                    dto2.setAllSelectNum(dto2.getAllSelectNum() + i);
                    list1.add(dto3);
                }

                if (StringUtil.isNotEmpty(dto1.getOldPrice())) {
                    dto2.setOldPrice(dto1.getOldPrice());
                    dto2.setDefaultPrice(StringUtil.doubleValueOf(dto1.getOldPrice()));
                }

                dto2.setClothingInfoDTOS(list1);

                // A repeated clothingId replaces the earlier entry. LinkedHashMap keeps that key's
                // first position.
                mSelectGoods.put(dto1.getClothingId(),dto2);

            }
        }

        // Appends to the item list, then refreshes the adapter.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        dateTxt.setText(DateUtil.formatDate(new Date(),"yyyy-MM-dd"));
        mEdtRemark.setText(dto.getRemark());
        // Overwrites the text set above with the formatted amount. This also runs when there is no
        // customer.
        mTvAccountBalance.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(dto.getAccountBalance())));

        if (mSaleCacheData == null) {
            mSaleCacheData = new SaleCacheData();
        }

        mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
        mSaleCacheData.setSaleMap(mSelectGoods);
        mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
        mSaleCacheData.setExtraEvent(mExtraEvent);
        mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

        // If neither radio button is checked, payStatus keeps its earlier value.
        if (mRbWf.isChecked()){
            mSaleCacheData.setPayStatus(0);
        }else if (mRbYf.isChecked()){
            mSaleCacheData.setPayStatus(1);
        }

        // The remark bean reads the text just put into the remark field.
        if (StringUtil.isNotEmpty(dto.getRemark())){
            RemarkBean bean=new RemarkBean();
            bean.setFrom_view(1);
            bean.setRemark(mEdtRemark.getText().toString());
            mSaleCacheData.setRemarkBean(bean);
        }

        // Saved only after the selection map and customer are filled, so the cache reflects the
        // rebuilt order.
        SPUtil.saveString("order_back_cache", JsonUtil.toJson(mSaleCacheData));

        updateAll();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // A null or empty image list opens no preview.
        if (list != null && list.size() > 0){
            ArrayList<String> data = new ArrayList<>();
            for (ImageUrlDto imageUrlDto : list) {
                data.add(imageUrlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), data);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        // Asks the presenter for the images of this clothing.
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }
}
