package link.kuaishou.v.order;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ReturnSaleOrderPageDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * Builds a new sale order from scanned or searched goods and keeps the selection in a local cache
 * under "order_cache".
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;

    private OptionsPickerView mOptionsPickerView;

    /**
     * 总选货列表
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Items picked for return, held apart from the sale selection and keyed the same way.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    /**
     * Row data for the adapter; it must be refreshed after each change.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    private NewOrderAdapter mOrderSelectGoodAdapter;

    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private String mCateId;
    private SaleCacheData mSaleCacheData;
    private CustomerItem mLastCus;
    private String mAppOrderNo;

    private NestedScrollView mNstOrder;


    private TextView mTvCsrCate, mTvGoodsArrow;

    private void toDefaultDept() {
        // Posts the settings page as an event instead of opening it here.
        AppHolder.getEventBus().onNext(OrderNewEvent.create(new DefaultDeptFragment()));

    }
    /**
     * 选择客户类型
     *
     * @param list
     */
    @Override
    public void getCusTypeSuccess(final List<CustomerTypeBean> list) {
        final List typeList = new ArrayList<>();
        for (CustomerTypeBean bean : list) {
            typeList.add(bean.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                mOptionsPickerView.dismiss();
                // typeList is built in the same order as list, so the picker position indexes
                // both. An out-of-range position is ignored.
                if (list.size() > options1) {
                    // This compares against the old mCateId, so prices are recalculated only on a
                    // real category change and before mCateId is overwritten.
                    if (!list.get(options1).getCategoryId().equals(mCateId)) {
                        changeGoodsPrice2();
                    }
                    mCateId = list.get(options1).getCategoryId();
                    if (mLastCus != null) {
                        mLastCus.setCategoryId(mCateId);
                    }
                    mTvCsrCate.setText((String) typeList.get(options1));
                    // The cached customer is updated only when a cache with a customer exists.
                    // Otherwise the category change is not persisted.
                    if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                        mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                        mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName((String) typeList.get(options1));
                        SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
                    }

                }
            }

        });
        mOptionsPickerView.show();
    }

    /**
     * 查看大图
     * @param data
     */
    @Override
    public void getImgeListSuccess(List<ImageUrlDto> data) {
        // A null or empty list opens no preview.
        if(data!=null && data.size() > 0){
            ArrayList<String> dataList = new ArrayList<>();
            for(ImageUrlDto bean : data){
                dataList.add(bean.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(),dataList);
        }
    }

    /**
     * 获取图片列表
     * @param clothingId
     */
    @Override
    public void getImageListData(String clothingId) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    /**
     * 滚动位置跟随焦点
     */
    @Override
    public void scroll() {
        View v = getActivity().getWindow().getDecorView().findFocus();
        // Nothing scrolls when no view has focus.
        if(v!=null) {
            mNstOrder.smoothScrollTo(0, v.getTop());
        }
    }

    /**
     * 未设置默认时提示去设置
     * @param deptName
     */
    @Override
    public void noSetDefault(String deptName) {
        // deptName is shown as the message. Only the confirm button opens the default setting.
        DialogUtil.getMessageDialog(getActivity(), "提示", deptName, 0, "关闭", "去设置", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                toDefaultDept();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }
    /**
     * 付款方式展开默认设置
     *
     * @param shopPayListDTO 默认数据
     */
    @Override
    public void getDefaultPaySuccess(ShopPayDefaultListDTO shopPayListDTO) {
        mShopPayDefaultListDTO = shopPayListDTO;
    }


    @Override
    public void getDefaultPayFail() {
        // The defaults are cleared so that values from an earlier load are not reused.
        mShopPayDefaultListDTO = null;
    }

    /**
     * 补货状态
     *
     * @param data
     */
    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem cus) {
        if (mSelectGoodItemList != null && data != null) {
            for (SelectGoodItem item : mSelectGoodItemList) {
                for (ClothingReplenishDTO baen : data) {
                    // Only the first replenish entry with a matching clothing id is applied to
                    // each row.
                    if (item.getId().equals(baen.getClothingId())) {
                        // The map entry is updated only if the item is still selected, which keeps
                        // a removed item from being written back.
                        if (mSelectGoods.containsKey(baen.getClothingId())) {
                            mSelectGoods.get(baen.getClothingId()).setReplenishStatus(baen.getReplenishStatus());
                        }
                        item.setReplenishStatus(baen.getReplenishStatus());
                        break;
                    }
                }
            }

            mOrderSelectGoodAdapter.notifyDataSetChanged();

        }
        // The customer is applied after the replenish status on both success and failure, so it
        // does not wait on this request.
        setCusData(cus);
    }

    @Override
    public void getReplenishListFail(CustomerItem cus) {
        setCusData(cus);
    }

    /**
     * 扫描或搜索后获取货品信息，直接根据颜色尺码加入订单
     *
     * @param bean      货品信息
     * @param skuSelect 选中的SKU规格
     */
    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO bean, Sku skuSelect) {
        //逐一对比颜色尺码
        boolean have = false;
        List<SaleOrderClothingInfoDTO> list = bean.getClothingInfoDTOS();
        bean.setSelectPackNum(bean.getPackNum());
        for (SaleOrderClothingInfoDTO info : list) {
            if (info.getColorId().equals(skuSelect.getColorId())) {
                for (ClothingChooseSizeDTO size : info.getSizeList()) {
                    if (size.getSizeId().equals(skuSelect.getSizeId())) {
                        // A scanned SKU always starts with a quantity of 1 on every level: size,
                        // color and the whole item.
                        size.setSelectNum(1);
                        info.setSelectNum(1);
                        info.setChoiceNum(1);
                        bean.setAllSelectNum(1);
                        bean.setSelectNum(1);
                        bean.setOldPrice(bean.getDefaultPrice() + "");
                        // The map is keyed by clothing id, so a second scan of the same item
                        // replaces its earlier entry. The item list below still gets a new row.
                        mSelectGoods.put(bean.getClothingId(), bean);
                        have = true;
                        break;
                    }
                }
                // 只看第一个颜色匹配的条目
                break;
            }
        }
        if (have) {

            //生成已选货品列表实体数据源
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(bean.getClothingNo())
                    .setId(bean.getClothingId())
                    .setName(bean.getClothingName())
                    .setPicUrl(bean.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(bean.getReplenishStatus());
            item.setSelectPackNum(bean.getPackNum());
            if (StringUtil.isNotEmpty(bean.getOldPrice())) {
                item.setOldPrice(bean.getOldPrice());
                if(bean.getPrice() == null){
                    item.setOrgPrice(null);
                }else{
                    double orgPrice = bean.getPrice();
                    // orgPrice is kept only when it differs from the old price, so a null price or
                    // an equal price leaves it null. Example: price 80 with old price "100" keeps
                    // 80; price 100 with old price "100" keeps null.
                    if (orgPrice == StringUtil.doubleValueOf(bean.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(orgPrice);
                    }

                }

            }
            List<Sku> skuList = new ArrayList<>();
            item.setNum(1);
            Sku sku = Sku.create()
                    .setSkuId(skuSelect.getSkuId())
                    .setColorId(skuSelect.getColorId())
                    .setColorName(skuSelect.getColorName())
                    .setCount(1)
                    .setPrice(bean.getPrice() == null ? 0 : bean.getPrice())
                    .setSizeId(skuSelect.getSizeId())
                    .setSizeName(skuSelect.getSizeName());
            double allPrice;
            // A non-empty other_price takes precedence over the SKU price. The count is always 1
            // here, so other_price "59.9" gives an allPrice of 59.9.
            if (StringUtil.isNotEmpty(skuSelect.getOther_price())) {
                sku.setOther_price(skuSelect.getOther_price());
                allPrice = StringUtil.doubleValueOf(skuSelect.getOther_price()) * sku.getCount();
            } else {
                allPrice = StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
            }
            allPrice += 0;
            sku.setSelectPackNum(bean.getPackNum());
            skuList.add(sku);

            item.setSkuList(skuList);
            item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
            mSelectGoodItemList.add(item);
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            updateAll();
        }
        // The capture reload and the voice tip are posted even when no color and size matched.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + bean.getClothingNo() + "，" + bean.getClothingName() + "]" + skuSelect.getColorName() + "-" + skuSelect.getSizeName() + "成功添加一件"));
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("order_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    /**
     * 删除条目
     *
     * @param no
     */
    @Override
    public void deleteGroup(String no, boolean back) {
        // back chooses which map loses the entry: the return list or the normal selection.
        if (back) {
            mSelectGoodsBack.remove(no);
        } else {
            mSelectGoods.remove(no);
        }
    }
    /**
     * 获取返回欠货数据
     *
     * @param pageInfo
     */
    @Override
    public void getReturnDataSuccess(PageInfo<ReturnSaleOrderPageDTO> pageInfo) {
        //要先判空，没有数据不要再进下一页
        if (pageInfo.getList() != null && pageInfo.getList().size() != 0) {
            jumpToBackOweFragment();
        } else {
            ToastUtils.showShort("该客户没有欠货！");
        }
    }

    @Override
    public void setAppOrderNo() {
        // The order number is the current time in milliseconds, so two calls in the same
        // millisecond give the same number.
        mAppOrderNo = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

}
