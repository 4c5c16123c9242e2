package link.kuaishou.v.order;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.m.event.CheckTipsEvent;
import link.kuaishou.m.event.OrderNewEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.ToCopyBackEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearTextView;

/**
 * New-order screen: handles goods selection, discounts, delivery, payment,
 * customer choice, and the confirm, draft and pending-order actions.
 */
public class NewOrderFragment extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    private NewOrderAdapter mOrderSelectGoodAdapter;
    private NewOrderAdapter mBackOrderAdapter;
    private TextView mTvGoodsArrow;
    private ImageView mOrderBackBtn;
    private RadioButton mRbHuiju;
    private RadioButton mRbWf;
    private RadioButton mRbYf;
    private RadioButton mRbInSelect;
    private RadioButton mRbInUnselect;
    private RadioButton rbSelect;
    private RadioButton rbUnselect;
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TimePickerView mTimePickerView;
    private ClearTextView clearEditText;
    private TextView deliveryTxt;
    private EditText mDebtReasonTv;
    private EditText mEdtClientName;
    private EditText mEdtClientTel;
    private View mLlInView;
    private double mDiscountPrice;
    private double mSalePrice;
    private int mSaleNum;
    private boolean mFromDetail;
    private List<ImgBean> mImgBeanList;

    /**
     * Keyed goods for returned items, kept in insertion order. This map is what the copy-to-return
     * event carries.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();//选中的数据
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();//选中的数据
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * Boxed value that is compared as a number, so it must never be null.
     */
    Double allPrice = 0.0;

    private String mMustPay;
    private String mCateId;
    private TextView saleTxt;
    private TextView dateTxt;
    boolean isDefaultSaler = false;
    private boolean noSelect = true;

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so that one tap cannot submit twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("",false);
        } else if (v.getId() == R.id.tv_clear_goods) {
            DialogUtil.getMessageDialog(getActivity(), "\u63d0\u793a", "\u786e\u5b9a\u6e05\u7a7a\u5546\u54c1\uff0c\u91cd\u65b0\u9009\u62e9\u5417\uff1f", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickSure() {
                    clearGoodsData();
                }
            });
        } else if (v.getId() == R.id.tv_goods_arrow) {
            // One toggle opens or folds every item in both lists. Both adapters are refreshed
            // because each list has its own adapter.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("\u5168\u90e8\u6298\u53e0");
                for (SelectGoodItem item : mSelectGoodItemList) {
                    item.setOpen(true);
                }
                for (SelectGoodItem item : mSelectGoodItemListBack) {
                    item.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("\u5168\u90e8\u5c55\u5f00");
                for (SelectGoodItem item : mSelectGoodItemList) {
                    item.setOpen(false);
                }
                for (SelectGoodItem item : mSelectGoodItemListBack) {
                    item.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mBackOrderAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.order_back_btn) {
            EditorPopWindow popWindow = new EditorPopWindow(getContext());
            popWindow.showUp(mOrderBackBtn);
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.tv_change_pay) {
            goToPay();
        } else if (v.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (v.getId() == R.id.tv_set_discount) {
            // A discount needs at least one sale item and the discount permission. The permission
            // check shows its own tip.
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("\u8bf7\u5148\u9009\u62e9\u9500\u552e\u5546\u54c1");
                return;
            }
            if (!Tools.checkPermission("\u5141\u8bb8\u6536\u94f6\u4f18\u60e0\u62b9\u96f6")) {
                return;
            }
            goToDiscount();
        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {//选择客户分类
            // The category picker needs a customer name first.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("\u8bf7\u5148\u586b\u5199\u5ba2\u6237\u540d\u79f0");
            } else {
                // Only a new customer can get a category. A customer that already has a customer
                // id is refused.
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    ToastUtils.showShort("\u53ea\u6709\u65b0\u5ba2\u6237\u53ef\u4ee5\u9009\u62e9\u7b49\u7ea7\u54e6~");
                    return;
                }
                mIAddSaleOrderPresenter.getCustomerType();
            }

        } else if (v.getId() == R.id.ll_remark) {
            jumpToRemark();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.order_select_delivery_method1) {
            SelectDeliveryMethodFragment selectDeliveryMethodFragment = new SelectDeliveryMethodFragment();
            Bundle bundle = new Bundle();
            // The stored delivery choice gets the current customer's id before it is passed on.
            // The default send value comes from the customer if one is set, otherwise from the
            // previous delivery choice.
            if (mDeliveryEvent != null) {
                if (mCurrentCustomerItem != null) {
                    mDeliveryEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                bundle.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);
            }
            if (mCurrentCustomerItem != null) {
                bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
                bundle.putInt("csr_item", mCurrentCustomerItem.getDefaultSend());
            } else {
                if (mDeliveryEvent != null) {
                    bundle.putInt("csr_item", mDeliveryEvent.getDefaultSend());

                }
            }
            bundle.putInt("from_view", 1);
            selectDeliveryMethodFragment.setArguments(bundle);
            AppHolder.getEventBus().onNext(OrderNewEvent.create(selectDeliveryMethodFragment));
        } else if (v.getId() == R.id.order_select_saler1) {//销售员
            SelectSalerFragment selectDeliveryMethodFragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 1);
            selectDeliveryMethodFragment.setArguments(bundle);
            AppHolder.getEventBus().onNext(OrderNewEvent.create(selectDeliveryMethodFragment));
        } else if (v.getId() == R.id.order_select_date1) {//日期
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Future dates are rejected and the picker stays open. Today's date is
                    // accepted.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("\u6240\u9009\u65e5\u671f\u4e0d\u80fd\u8d85\u8fc7\u4eca\u5929");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        // Stores today's date, not the picked one. After a past date is picked,
                        // the "not today" prompt at submit is skipped for the rest of the day.
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }
                }
            });
        } else if (v.getId() == R.id.order_select_pic1) {
            // The picker allows 9 images in total. When opened from detail, images already
            // attached are subtracted, so 3 existing images leave 6. mImgBeanList must be non-null
            // whenever mFromDetail is true.
            Tools.initImagePicker(getActivity(), mFromDetail ? 9 - mImgBeanList.size() : 9, 1);
        } else if (v.getId() == R.id.tv_choose_cus) {//选择客户，跳选择客户的fragment
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao || v.getId() == R.id.rl_guadan) {

            // Account type 1 with status 0 cannot confirm, save a draft or hang an order. A
            // CheckTipsEvent is posted instead.
            if (KuaiShouAppHolder.getAccountType() == 1 && KuaiShouAppHolder.getmAccountStatus() == 0) {
                AppHolder.getEventBus().onNext(new CheckTipsEvent());
                return;
            }
            if (!Tools.checkPermission("\u5141\u8bb8\u5f00\u9500\u552e\u5355")) {
                return;
            }

            // When this pay option is checked, only the confirm action may continue.
            if (mRbHuiju.isChecked()) {
                if (v.getId() == R.id.rl_guadan || v.getId() == R.id.rl_caogao) {
                    ToastUtils.showShort("\u60a8\u5df2\u9009\u62e9\u805a\u5408\u6536\u6b3e\uff0c\u65e0\u6cd5\u6302\u5355\u6216\u8005\u8349\u7a3f\u5904\u7406\u3002");
                    return;
                }
            }

            String allAmount = "";
            double totalAmount = 0;

            //权限控制
            if (mCurrentShopPay != null) {
                //抹零金额
                if (mCurrentShopPay.getMljr() > 0 && allPrice >= 0) {
                    //不允许抹零金额
                    if (!Tools.checkPermissionNoTips("\u5141\u8bb8\u6536\u94f6\u4f18\u60e0\u62b9\u96f6")) {
                        ToastUtils.showShort("\u60a8\u6ca1\u6709\u8bbe\u7f6e\u4f18\u60e0\u91d1\u989d\u7684\u6743\u9650\uff0c\u8bf7\u4fee\u6539");
                        return;
                    }
                }

            }

            //允许收银优惠金额
            for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean childPermissionlist : KuaiShouAppHolder.getsChildPermissionlist()) {
                if (childPermissionlist.getPermissionName().equals("\u5141\u8bb8\u6536\u94f6\u4f18\u60e0\u91d1\u989d\u5728[\u4ef6\u6570]\u5143\u4ee5\u5185")) {
                    if (StringUtil.isNotEmpty(childPermissionlist.getStringValue())) {
                        // The limit is a per-piece amount times the piece count. For example, a
                        // value of "2" with 15 pieces gives 30.0. A non-empty allAmount marks that
                        // the permission was found. Only the first entry with a non-empty value
                        // counts. A non-numeric value makes Double.valueOf throw.
                        totalAmount = mSaleNum * (Double.valueOf(childPermissionlist.getStringValue()));
                        allAmount = Tools.get2Number(Double.valueOf(childPermissionlist.getStringValue()));
                        break;
                    }
                }
            }
            //是否有优惠金额的权限
            //应付多少钱的时候校验优惠金额
            if (mRbYf.isChecked() && mCurrentShopPay != null) {
                if (KuaiShouAppHolder.getAccountType() != 1) {
                    if (allPrice >= 0.0) {
                        if (StringUtil.isNotEmpty(allAmount)) {
                            // Two ways to reject: any nonzero mljr when the computed limit is 0,
                            // or an mljr above a positive limit. Account type 1 and an absent
                            // permission both skip this check.
                            if (mCurrentShopPay.getMljr() > 0 && totalAmount == 0) {
                                ToastUtils.showShort("\u60a8\u4e0d\u80fd\u6dfb\u52a0\u4f18\u60e0\u91d1\u989d\u54e6");
                                return;
                            } else if (totalAmount > 0 && mCurrentShopPay.getMljr() > totalAmount) {
                                ToastUtils.showLong("\u60a8\u586b\u5199\u7684\u4f18\u60e0\u91d1\u989d\u8d85\u51fa\u6743\u9650\u8303\u56f4\uff0c\u672c\u5355\u4f60\u4ec5\u53ef\u4ee5\u4fee\u6539" + allAmount + "*" + mSaleNum + "=" + totalAmount + "\u5143\u4ee5\u5185\u7684\u4f18\u60e0\u91d1\u989d\uff01");
                                return;
                            }
                        }
                    }

                }
            }

            //判断是否有减免权限
            if (KuaiShouAppHolder.getAccountType() != 1) {
                // The same limit applies to the discount. A nonzero discount is rejected when the
                // limit is 0 or when the discount exceeds it. This check runs whether or not a pay
                // method is chosen.
                if (StringUtil.isNotEmpty(allAmount)) {
                    if (mDiscountPrice != 0) {
                        if (totalAmount == 0) {
                            ToastUtils.showLong("\u51cf\u514d\u91d1\u989d\u8d85\u8fc7\u60a8\u5f53\u524d\u7684\u4f18\u60e0\u6743\u9650\uff0c\u8bf7\u4fee\u6539\uff01");
                            return;
                        } else if (mDiscountPrice != 0 && mDiscountPrice > totalAmount) {
                            ToastUtils.showLong("\u60a8\u586b\u5199\u7684\u51cf\u514d\u91d1\u989d\u8d85\u51fa\u6743\u9650\u8303\u56f4\uff0c\u672c\u5355\u4f60\u4ec5\u53ef\u4ee5\u8bbe\u7f6e" + Tools.get2Number(Double.valueOf(allAmount).doubleValue()) + "*" + mSaleNum + "=" + totalAmount + "\u5143\u4ee5\u5185\u7684\u51cf\u514d\u91d1\u989d\uff01");
                            return;
                        }
                    }
                }
            }

            double goodsAmount = 0;
            String priceLimit = "";
            StringBuilder sb = new StringBuilder();

            //商品金额校验
            if (mSelectGoodItemList.size() > 0) {
                if (KuaiShouAppHolder.getAccountType() != 1) {
                    for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean it : KuaiShouAppHolder.getsChildPermissionlist()) {
                        if (it.getPermissionName().equals("\u5141\u8bb8\u5f00\u5355\u6539\u5355\u4ef7\u53ef\u4ee5\u6539\u5143\u4ee5\u5185")) {
                            if (StringUtil.isNotEmpty(it.getStringValue())) {
                                goodsAmount = Double.valueOf(it.getStringValue());
                                priceLimit = it.getStringValue();
                                break;
                            }
                        }
                    }
                    if (StringUtil.isNotEmpty(priceLimit)) {
                        for (SelectGoodItem item : mSelectGoodItemList) {
                            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                                // Only price cuts are checked. With oldPrice "100" and a limit of
                                // 10, an item is flagged if orgPrice is below 90. Raising the
                                // price is never flagged. Items with a null orgPrice or an empty
                                // oldPrice are skipped, and returned goods are not checked.
                                if (item.getOrgPrice() != null && item.getOrgPrice() < (Double.valueOf(item.getOldPrice()) - goodsAmount)) {
                                    sb.append(item.getName());
                                    sb.append(",");
                                }
                            }
                        }
                        if (StringUtil.isNotEmpty(sb.toString())) {
                            // Flagged names are joined with a trailing comma before the message
                            // text. Both buttons do nothing, and the return below blocks
                            // submission.
                            DialogUtil.getMessageDialog(getActivity(), "\u63d0\u793a", sb.append("\u7684\u4ef7\u683c\u8d85\u8fc7\u4f60\u5f53\u524d\u7684\u4ef7\u683c\u6743\u9650\uff0c\u8bf7\u8fd4\u56de\u4fee\u6539").toString(), 0, "", "\u786e\u5b9a", true, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickCancel() {

                                }

                                @Override
                                public void onClickSure() {

                                }
                            });
                            // Stops submission until the flagged prices are changed.
                            return;
                        }
                    }

                }
            }
            //比较当前日期与保存的日期和所选日期，不相等就代表不是当天日期
            String nowDate = DateUtil.formatDate(new Date());
            String chooseDate = DateUtil.formatDate(new Date());

            // Shows at most once per day. The date check runs only when the stored "order_date" is
            // not today and the shown date is not today. Today is saved before the dialog opens,
            // so a second tap on the same day skips this check and submits whatever date is shown.
            // Both dialog buttons only close the dialog or reset the date, so the user has to tap
            // again to submit.
            if (!chooseDate.equals(SPUtil.getString("order_date"))) {
                if (!nowDate.equals(dateTxt.getText().toString())) {
                    SPUtil.saveString("order_date", nowDate);
                    DialogUtil.getMessageDialog(getActivity(), "\u63d0\u793a", "\u6b64\u5355\u636e\u9500\u552e\u65f6\u95f4\u4e0d\u662f\u4eca\u5929\u65e5\u671f\uff0c\u60a8\u60f3\u7528\u54ea\u4e2a\u65e5\u671f\uff1f", 0, dateTxt.getText().toString(), nowDate, true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            dateTxt.setText(nowDate);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    return;
                }
            }


            // Drafts need at least one item in either the sale list or the returned list.
            if (v.getId() == R.id.rl_caogao) {//草稿
                if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
                    ToastUtils.showLong("\u8bf7\u9009\u62e9\u5546\u54c1");
                    return;
                }
                // The discount may not exceed the sale total. A zero discount is never checked.
                if (mDiscountPrice != 0) {
                    if (mSalePrice < mDiscountPrice) {
                        ToastUtils.showLong("\u51cf\u514d\u91d1\u989d\u4e0d\u80fd\u8d85\u8fc7\u9500\u552e\u5546\u54c1\u7684\u603b\u91d1\u989d\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff01");
                        return;
                    }
                }

                // Same customer prompt as for confirm, but without the saler question.
                if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(v.getId(), 1);
                        }

                        @Override
                        public void onClickCancel() {
                            toCustomerFragment();
                        }
                    });
                } else {
                    comfirmData(v.getId(), 1);
                }
            } else if (v.getId() == R.id.rl_guadan) {
                if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() == 0) {
                    ToastUtils.showLong("\u8bf7\u9009\u62e9\u5546\u54c1");
                    return;
                }
                if (mDiscountPrice != 0) {
                    if (mSalePrice < mDiscountPrice) {
                        ToastUtils.showLong("\u51cf\u514d\u91d1\u989d\u4e0d\u80fd\u8d85\u8fc7\u9500\u552e\u5546\u54c1\u7684\u603b\u91d1\u989d\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff01");
                        return;
                    }
                }
                comfirmData(v.getId(), 1);
            } else if (v.getId() == R.id.rl_confirm) {//确认录单需要判断商品清单是否都为退货
                // An order holding only returned goods is not confirmed. The user is offered a
                // copy into a return order instead.
                if (mSelectGoodItemList.size() == 0 && mSelectGoodItemListBack.size() > 0) {
                    DialogUtil.getMessageDialog(getActivity(), "\u63d0\u793a", "\u8be5\u5355\u5546\u54c1\u5168\u90e8\u4e3a\u9000\u8d27\uff0c\u662f\u5426\u590d\u5236\u4e3a\u9000\u8d27\u5355\uff1f", 0, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickSure() {
                            ToCopyBackEvent event = new ToCopyBackEvent();
                            if (mCurrentCustomerItem != null) {
                                if (StringUtil.isNotEmpty(mCateId)) {
                                    // Writes the form's category id, category name and phone into
                                    // the current customer object itself before it is serialized.
                                    mCurrentCustomerItem.setCategoryId(mCateId);
                                }
                                if (StringUtil.isNotEmpty(clearEditText.getText().toString())) {
                                    mCurrentCustomerItem.setCsrCustomerCategoryName(clearEditText.getText().toString());
                                }
                                if (StringUtil.isNotEmpty(mEdtClientTel.getText().toString())) {
                                    mCurrentCustomerItem.setCsrCustomerTel(mEdtClientTel.getText().toString());
                                }

                                event.setCusJson(JsonUtil.toJson(mCurrentCustomerItem));
                            } else {
                                event.setCusJson("");
                            }

                            // Pay status is 1 when the unpaid option is checked (with an optional
                            // reason). It is 2 when the paid option is checked and a pay record
                            // exists. In all other cases it is 0.
                            if (mRbWf.isChecked()) {
                                event.setPayStatus(1);//挂账未付
                                if (StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
                                    event.setDereson(mDebtReasonTv.getText().toString());
                                }
                            } else if (mRbYf.isChecked()) {
                                if (mCurrentShopPay != null) {
                                    event.setPayStatus(2);//已付
                                    event.setPayJson(JsonUtil.toJson(mCurrentShopPay));
                                } else {
                                    event.setPayStatus(0);
                                }
                            } else {
                                event.setPayStatus(0);
                            }


                            // The event gets its own map copy, so clearData below cannot empty the
                            // goods it carries. The copy is shallow, so the DTOs inside are still
                            // shared.
                            event.setGoodsData(new LinkedHashMap<>(mSelectGoodsBack));
                            AppHolder.getEventBus().onNext(event);
                            clearData();
                        }
                    });
                    return;
                } else {
                    // Confirm needs at least one sale item. Drafts and pending orders accept
                    // returned goods alone.
                    if (mSelectGoodItemList.size() == 0) {
                        ToastUtils.showLong("\u8bf7\u9009\u62e9\u5546\u54c1");
                        return;
                    }
                }
                //判断是否已配货
                if (!rbSelect.isChecked() && !rbUnselect.isChecked()) {
                    ToastUtils.showLong("\u8bf7\u9009\u62e9\u662f\u5426\u5df2\u914d\u8d27");
                    return;
                }

                if (mLlInView.getVisibility() == View.VISIBLE) {
                    if (!mRbInSelect.isChecked() && !mRbInUnselect.isChecked()) {
                        ToastUtils.showLong("\u8bf7\u9009\u62e9\u662f\u5426\u5df2\u5165\u5e93");
                        return;
                    }
                }
                if (StringUtil.isEmpty(deliveryTxt.getText().toString())) {
                    ToastUtils.showShort("\u8bf7\u9009\u62e9\u9001\u8d27\u65b9\u5f0f");
                    return;
                }
                //减免金额校验
                if (mDiscountPrice != 0) {
                    if (mSalePrice < mDiscountPrice) {
                        ToastUtils.showLong("\u51cf\u514d\u91d1\u989d\u4e0d\u80fd\u8d85\u8fc7\u9500\u552e\u5546\u54c1\u7684\u603b\u91d1\u989d\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\uff01");
                        return;
                    }
                }
                // An empty mMustPay counts the same as "1". Either way a pay option must be
                // checked.
                if (StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) {//收银为必选时需要选择收银方式
                    if (!(mRbYf.isChecked() || mRbWf.isChecked() || mRbHuiju.isChecked())) {
                        ToastUtils.showLong("\u8bf7\u9009\u62e9\u6536\u94f6\u53f0");
                        return;
                    }
                }
                // The paid option needs a chosen pay record. Without one, the order would carry no
                // amount.
                if (mRbYf.isChecked()) {//已付款的话需要对应的收款金额
                    if (mCurrentShopPay == null) {
                        ToastUtils.showLong("\u8bf7\u9009\u62e9\u6536\u6b3e\u91d1\u989d");
                        return;
                    }
                }
                // With no customer name, the sure button submits without a customer and the cancel
                // button opens the customer picker.
                if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                    DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            comfirmData(v.getId(), 1);
                        }

                        @Override
                        public void onClickCancel() {
                            toCustomerFragment();
                        }
                    });
                } else {
                    // Applies only when the saler was filled in by default and is not the
                    // logged-in user. The sure button keeps the shown saler. The cancel button
                    // replaces mCurrentSale with the logged-in user, then submits. A null
                    // mCurrentSale submits directly.
                    if (isDefaultSaler) {//默认售货员，判断是否修改了售货员、

                        //判断售货员是不是自己
                        if (mCurrentSale != null && !mCurrentSale.getCustomerId().equals(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId())) {
                            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                                DialogUtil.newStyleDialog(getActivity(), "\u201c" + mEdtClientName.getText().toString() + "\u201d\u5c5e\u4e8e\u201c" + saleTxt.getText().toString() + "\u201d\u7684\u5ba2\u6237\uff0c\u8be5\u5355\u6240\u5c5e\u9500\u552e\u5458\u662f\u8c01",
                                        "\u6211\u81ea\u5df1", saleTxt.getText().toString(), new DialogUtil.OnClickListener() {
                                            @Override
                                            public void onClickSure() {
                                                comfirmData(v.getId(), 1);
                                            }

                                            @Override
                                            public void onClickCancel() {
                                                //设置为我自己
                                                isDefaultSaler = false;
                                                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
                                                // If the user info is null, the saler is left
                                                // unchanged but the order is still submitted.
                                                if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
                                                    saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                                                    mCurrentSale = new SaleMemberListDTO();
                                                    mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
                                                    mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
                                                }
                                                comfirmData(v.getId(), 1);
                                            }
                                        });
                            } else {
                                comfirmData(v.getId(), 1);
                            }
                        } else {
                            comfirmData(v.getId(), 1);
                        }
                    } else {
                        comfirmData(v.getId(), 1);
                    }

                }
            }
        }
    }
}
