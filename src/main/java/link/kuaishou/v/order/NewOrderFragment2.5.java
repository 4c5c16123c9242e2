package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.RefreshPreEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.BackDataBean;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;

/**
 * Screen for creating or editing a sale order; it hands its state to other screens through
 * event-bus items and child fragments.
 */
public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    String parentId;
    private boolean mFromDetail;
    private String orderId;

    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private View mCusView;
    private TextView mEdtRemark;

    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    private String mSystem_showorgprice = "";

    private boolean mIsEditor;
    private boolean mIsHuiju;
    private boolean mCheckPrint;//是否保存后打印


    private CustomerItem mCurrentCustomerItem;

    /**
     * 带过来的附件
     */
    private List<ImgBean> mImgBeanList;
    private ExtraEvent mExtraEvent;

    /**
     * 折扣金额
     */
    private double mDiscountPrice;

    private RadioButton rbSelect;
    private RadioButton rbUnselect;


    private List<CustomerItem> mList;

    private boolean mPreRoundSale;
    private ArrayList<String> mPreSelectClothingList;
    private String mCateId;

    /**
     * Posts the sale-detail item, then closes this screen. "auto_print" and "from_list" both carry
     * mCheckPrint, and "check_pay" is true only for a new order when mIsHuiju is set.
     */
    public void jumpToDetailFragment(String data) {
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data);
        bundle.putInt("from_view", 7);
        bundle.putBoolean("user_different_interface", true);
        bundle.putBoolean("auto_print", mCheckPrint);
        bundle.putBoolean("from_list", mCheckPrint);
        bundle.putBoolean("check_pay", !mIsEditor && mIsHuiju);
        MineItemTest item = new MineItemTest();
        item.setBundle(bundle);
        item.setName("销售详情");
        AppHolder.getEventBus().onNext(item);

        if (mPreRoundSale) {
            AppHolder.getEventBus().onNext(new RefreshPreEvent());
        }
        onBackPressed();
    }

    /**
     * 跳转退欠货
     */
    private void jumpToBackOweFragment() {
        Bundle bundle = new Bundle();
        BackDataBean backDataBean = new BackDataBean();
        backDataBean.setFromView(7);
        backDataBean.setCustomerItem(mCurrentCustomerItem);
        // The goods map is attached only when at least one goods row exists; otherwise the bean
        // carries none.
        if (mSelectGoodItemList.size() > 0) {

            if (mPreSelectClothingList != null && mPreSelectClothingList.size() > 0) {

                // Flags the shared map entries themselves, so the pre-goods mark stays on
                // mSelectGoods after this call. Ids missing from the map are skipped.
                for (String clothId : mPreSelectClothingList) {
                    if (mSelectGoods.containsKey(clothId)) {
                        mSelectGoods.get(clothId).setPreGoods(true);
                    }
                }
            }
            LogUtil.e("=====select",mSelectGoods.toString());
            backDataBean.setClothingDTOMap(mSelectGoods);//商品列表
        }
        if (mDeliveryEvent != null) {
            backDataBean.setSelectDeliveryEvent(mDeliveryEvent);
        }
        if (mExtraEvent!=null){
            backDataBean.setExtraEvent(mExtraEvent);
        }

        // A remark bean is sent only if there are attachments or non-empty remark text.
        if (((mImgBeanList != null && mImgBeanList.size() > 0)) ||
                StringUtil.isNotEmpty(mEdtRemark.getText().toString())) {
            RemarkBean remarkBean = new RemarkBean();
            remarkBean.setFrom_view(7);
            remarkBean.setRemark(mEdtRemark.getText().toString());
            remarkBean.setImgList(mImgBeanList);
            backDataBean.setRemarkBean(remarkBean);
        }
        // Out status is 1 or 0 from the radio buttons, and left unset when neither is checked.
        if (rbSelect.isChecked()) {
            backDataBean.setOutStatus(1);
        } else if (rbUnselect.isChecked()) {
            backDataBean.setOutStatus(0);
        }

        // Sent only when non-zero. Concatenating a double gives e.g. "12.5", or "10.0" for 10.
        if (mDiscountPrice != 0) {
            backDataBean.setDerateAmount(mDiscountPrice + "");
        }
        bundle.putString("comm_data", JsonUtil.toJson(backDataBean));
        MineItemTest item = new MineItemTest();
        item.setName("退欠货列表");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * 跳转退欠货列表采单界面
     */
    private void jumpToBackOweFragment2() {
        Bundle bundle = new Bundle();
        BackDataBean backDataBean = new BackDataBean();
        backDataBean.setFromView(7);
        backDataBean.setCustomerItem(mCurrentCustomerItem);
        backDataBean.setParent(true);
        backDataBean.setOrderId(orderId);
        backDataBean.setSelectId(parentId);
        // The back list is attached only when non-empty.
        if (mSelectGoodItemListBack.size() > 0) {
            backDataBean.setSelectGoodItemListBack(mSelectGoodItemListBack);
        }
        bundle.putString("comm_data", JsonUtil.toJson(backDataBean));
        MineItemTest item = new MineItemTest();
        item.setName("退欠货列表");
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

    /**
     * 跳转选货列表页
     *
     * @param openWork 用于退欠货工单员采跳转标识
     */
    private void JumpToSelectGoods(String commData2, boolean openWork) {
        Fragment fragment = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        if (mPreRoundSale) {
            // The pre-selected clothing list is passed only for the normal flow, never for the
            // openWork flow.
            if (mPreSelectClothingList != null && !openWork) {
                bundle.putBoolean("btn_pack", true);
                bundle.putStringArrayList("clothing_id_list", mPreSelectClothingList);
            }
        }
        // openWork reads the back map and sends from_view 20; otherwise it reads mSelectGoods with
        // from_view 7. "comm_data" is omitted when the chosen map is empty.
        if (openWork) {
            if (mSelectGoodsBack.size() > 0) {
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoodsBack);
                bundle.putSerializable("comm_data", orderSelectBean);
            }
        } else {
            if (mSelectGoods.size() > 0) {
                //有选择的商品
                OrderSelectBean orderSelectBean = new OrderSelectBean();
                orderSelectBean.setData(mSelectGoods);
                bundle.putSerializable("comm_data", orderSelectBean);
            }
        }

        if (StringUtil.isNotEmpty(commData2)) {
            bundle.putString("comm_data_2", commData2);
        }
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
            bundle.putString("csr_name", mCurrentCustomerItem.getCsrCustomerName());
        } else {
            //客户信息
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");
        }
        bundle.putInt("from_view", openWork ? 20 : 7);
        //来自销售单详情
        bundle.putBoolean("from_order_detail", mFromDetail);
        if (StringUtil.isNotEmpty(mCateId)) {
            bundle.putString("csr_cateid", mCateId);
        }
        // Only the exact value "1" turns on the original price; the initial "" gives false.
        if ("1".equals(mSystem_showorgprice)){
            bundle.putBoolean("show_old_price",true);
        }else {
            bundle.putBoolean("show_old_price",false);
        }
        bundle.putBoolean("order_editor", mIsEditor);
        if (mIsEditor) {
            bundle.putString("comm_id", orderId);
        }
        fragment.setArguments(bundle);
        FragmentTransaction transaction = null;
        transaction = getChildFragmentManager().beginTransaction();
        // Adds a new instance on each call, tagged with the class simple name. The commit is
        // allowed after state is saved, at the cost of the transaction possibly being lost on
        // restore.
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 选择客户
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        // Case-sensitive exact name match; the first match wins. If nothing matches, any earlier
        // mCurrentCustomerItem is kept.
        if (mList != null && mList.size() > 0) {
            for (CustomerItem item : mList) {
                if (item.getCsrCustomerName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    refreshBu(item);
                    mEdtClientTel.setText(mCurrentCustomerItem.getCsrCustomerTel());
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        // The toast shows whenever no customer is set. A placeholder customer with balance "0.00"
        // is built only when a name was typed.
        if (mCurrentCustomerItem==null){
            ToastUtils.showShort("新客户，保存单据后将自动加入客户管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())){
                mCurrentCustomerItem=new CustomerItem();
                mCurrentCustomerItem.setAccountBalance("0.00");
                mCurrentCustomerItem.setCsrCustomerName(mEdtClientName.getText().toString());
                refreshBu(mCurrentCustomerItem);
            }
        }

    }

}
