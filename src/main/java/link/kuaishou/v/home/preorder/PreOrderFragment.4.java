package link.kuaishou.v.home.preorder;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.SelectGoodsFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;

public class PreOrderFragment extends BaseFragment implements View.OnClickListener, IPreOrderInterface.IPreOrderView {

    private TextView mTvGoodsArrow;
    private EditText mEdtClientTel;

    private ClearEditText mEdtClientName;
    private RadioButton mRbHuiju;

    private View mCusView;

    /**
     * LinkedHashMap keeps the converted list in selection order.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<String, SaleOrderClothingDTO>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<String, SaleOrderClothingDTO>();
    private String mSystem_showorgprice = "";//获取数据库设置，显示零售价1：显示 其他或空：不显示
    private IPreOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private String mCateId;
    private CustomerItem mCurrentCustomerItem;
    private List<CustomerItem> mList;
    private ArrayList<String> mPreSelectClothingList;
    private boolean mFromCopy;
    private boolean mFromDetail;
    private boolean mIsEditor;

    private void refreshPrice() {
        List<String> list = new ArrayList<>();
        // Sale and return clothing ids go into one list, so an id present in both maps appears
        // twice.
        if (mSelectGoods.size() > 0) {
            list.addAll(mSelectGoods.keySet());
        }
        if (mSelectGoodsBack.size() > 0) {
            list.addAll(mSelectGoodsBack.keySet());
        }
        FreshenForm params = new FreshenForm();
        params.setClothingIdList(list);
        // The customer id is always set, as an empty string when there is no customer or its id is
        // empty.
        if (mCurrentCustomerItem != null) {
            //刷新前 先把客户id设置进去
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                params.setCsrCustomerId(mCurrentCustomerItem.getCsrCustomerId());
            } else {
                params.setCsrCustomerId("");
            }
        } else {
            params.setCsrCustomerId("");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            params.setCategoryId(mCateId);
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(params);
    }

    /**
     * 将数据源转换为选择的货品列表数据源
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> map) {
        List<SelectGoodItem> list = new ArrayList<>();
        List<String> needremove = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> entry : map.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO value = entry.getValue();
            SelectGoodItem item = SelectGoodItem.create()
                    .setClothingNo(value.getClothingNo())
                    .setId(value.getClothingId())
                    .setName(value.getClothingName())
                    .setPicUrl(value.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected())
                    .setReplenishStatus(value.getReplenishStatus());
            item.setSelectPackNum(value.getSelectPackNum());
            // The original price is shown only when an old price exists and differs from the
            // current price. With old price "120": a price of 100 sets 100, a price of 120 sets
            // null, and a null price sets null.
            if (StringUtil.isNotEmpty(value.getOldPrice())) {
                item.setOldPrice(value.getOldPrice());
                if (value.getPrice() == null) {
                    item.setOrgPrice(null);
                } else {
                    double price = value.getPrice();
                    if (price == StringUtil.doubleValueOf(value.getOldPrice())) {
                        item.setOrgPrice(null);
                    } else {
                        item.setOrgPrice(price);
                    }
                }
            }
            List<Sku> skuList = new ArrayList<>();
            double allPrice = 0;
            for (SaleOrderClothingInfoDTO clothingInfo : value.getClothingInfoDTOS()) {
                if (clothingInfo.getSelectNum() != 0) {  //保证颜色总数量不为0，然后子sku中肯定有有数据
                    // The select flag is cleared on every color, selected or not, so the source
                    // data leaves here unselected.
                    clothingInfo.setSelect(false);
                    for (ClothingChooseSizeDTO sizeDTO : clothingInfo.getSizeList()) {
                        if (sizeDTO.getSelectNum() != 0) {
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku.create().setSkuId(sizeDTO.getSkuId())
                                    .setColorId(clothingInfo.getColorId())
                                    .setColorName(clothingInfo.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(value.getPrice() == null ? 0 : value.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            if (StringUtil.isNotEmpty(sizeDTO.getOther_price())) {
                                sku.setOther_price(sizeDTO.getOther_price());
                                // A size's own other_price overrides the clothing price for its
                                // line. For example, 2 pieces at other_price "50" plus 3 pieces at
                                // price 40 gives 100 + 120 = 220.
                                allPrice += StringUtil.doubleValueOf(sizeDTO.getOther_price()) * sku.getCount();
                            } else {
                                allPrice += StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            // Converted, shipped and returned quantities are only carried over
                            // while editing an existing order.
                            if (mIsEditor) {
                                sku.setConverQty(sizeDTO.getConverQty());
                                sku.setOutQty(sizeDTO.getOutQty());
                                sku.setParentReturnQty(sizeDTO.getParentReturnQty());
                            }
                            sku.setSelectPackNum(value.getSelectPackNum());
                            skuList.add(sku);
                        }
                    }
                } else {
                    clothingInfo.setSelect(false);
                }
            }
            // Clothing with no selected size yields no item and is queued for removal from the
            // map.
            if (skuList.size() > 0) {
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                list.add(item);
            } else {
                needremove.add(item.getId());
            }

        }
        //过滤掉总数量=0的
        for (String clothid : needremove) {
            // Entries are removed only after the loop, since removing from the map while iterating
            // its entry set would throw. This mutates the caller's map, and it only takes effect
            // when the map keys are clothing ids, because the removal uses item.getId().
            map.remove(clothid);
        }
        return list;
    }


    public void jumpToDetailFragment(String comm_data) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", comm_data);
        // Payment is checked only for a new order with mRbHuiju checked.
        bundle.putBoolean("check_pay", !mIsEditor && mRbHuiju.isChecked());
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("订单详情");
        // The detail event is posted before this fragment leaves.
        AppHolder.getEventBus().onNext(item);
        onBackPressed();
    }


    /**
     * 跳到选款页面，然后添加数据
     *
     * @param isBack       退货标识 true退货模式 false发货
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO data1, SaleOrderClothingDTO data2, boolean isBack, boolean hasSaleModel) {
        Fragment mFragment = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();

        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, data1);
        bundle.putBoolean("from_more_scan", hasSaleModel);
        // This is true when either mFromCopy or mFromDetail is true.
        bundle.putBoolean("from_order_detail", !mFromCopy ? mFromDetail : mFromCopy);
        bundle.putBoolean("order_editor", mIsEditor);
        // While editing, clothing that was already on the order only allows changing the pack
        // count and the quantity per pack.
        if (mIsEditor && mPreSelectClothingList != null && mPreSelectClothingList.contains(data1.getClothingId())) {
            //如果是编辑状态的话 已经选择的款只能包裹数和包内数
            bundle.putBoolean("btn_pack", true);
        }
        bundle.putBoolean("check_pre", true);

        // 20 marks return mode and 7 marks send mode. JumpToSelectGoods uses the same values.
        bundle.putInt("from_view", isBack ? 20 : 7);

        if (data2 != null) {
            //编辑模式
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, data2);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        // This is true only when the setting is exactly "1"; empty or any other value hides the
        // price.
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        mFragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        // The child is added over the frame without replacing anything. The commit is allowed
        // after state is saved, so it does not throw, but it can be lost on restore.
        ft.commitAllowingStateLoss();
    }

    private void JumpToSelectGoods(String commData2, boolean mIsReturnGoods) {
        Fragment mFragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean("check_pre", true);
        // The pack-only restriction and the preselected id list apply only to the send side while
        // editing.
        if (mIsEditor && mPreSelectClothingList != null && !mIsReturnGoods) {
            bundle.putBoolean("btn_pack", true);
            bundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
        }
        if (mIsReturnGoods) {
            // comm_data is omitted when the chosen side has no selection yet.
            if (mSelectGoodsBack.size() > 0) {
                OrderSelectBean bean = new OrderSelectBean();
                bean.setData(mSelectGoodsBack);
                bundle.putSerializable("comm_data", bean);
            }
        } else {
            if (mSelectGoods.size() > 0) {
                OrderSelectBean bean = new OrderSelectBean();
                bean.setData(mSelectGoods);
                bundle.putSerializable("comm_data", bean);
            }

        }
        if (StringUtil.isNotEmpty(commData2)) {
            bundle.putString("comm_data_2", commData2);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }

        bundle.putInt("from_view", mIsReturnGoods ? 20 : 7);
        bundle.putBoolean("from_order_detail", !mFromCopy ? mFromDetail : mFromCopy);
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        bundle.putBoolean("show_old_price", "1".equals(mSystem_showorgprice));
        bundle.putBoolean("order_editor", mIsEditor);
        mFragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        ft.show(mFragment);
        ft.commitAllowingStateLoss();
    }

    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (mList != null && mList.size() > 0) {
            for (CustomerItem item : mList) {
                // The first customer whose name matches the typed text exactly wins.
                if (item.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    refreshBu(item);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        //释放焦点
        mEdtClientName.clearFocus();

        // A customer that was set earlier is kept when nothing matches now, so no toast appears. A
        // new customer with a zero balance is created only for a non-empty name, but the toast
        // shows even when the name is empty.
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                refreshBu(mCurrentCustomerItem);
            }
        }
    }

}
