package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.BackOewTuiAdapter;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdBean;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {


    private TextView mEdtClientName;
    private RadioButton mRbWf;
    private OrderCgPopWindow orderCgPopWindow;
    private CopyOrderPopWindow copyOrderPopWindow;
    private SaleOrderDetailDTO detailDTO;
    private IBackOweInterface.IBackOwePresenter mIAddSaleOrderPresenter;
    private View flOrder;
    private String orderId;
    private List<ImgBean> mImgBeanList;
    private boolean mIsEditor;
    private boolean mFirstChoose;
    private TextView mTvGoodsArrow;
    private BackOweAdapter mOrderSelectGoodAdapter;
    private BackOewTuiAdapter mBackOrderAdapter;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;
    private TextView dateTxt;
    private boolean hasChange;
    private View llCgMenu;
    private String mCreateDate;
    private CustomerItem mCurrentCustomerItem;
    private boolean mFromDetail;
    private TimePickerView mTimePickerView;
    private String msgJson;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * Signed order total; a negative value sends the payment rules down the
     * balance-versus-magnitude path.
     */
    Double allPrice = 0.0;
    private boolean mIsFirst = true;

    @Override
    public void onClick(View view) {
        // Taps arriving too soon after the previous one are dropped, so a double tap cannot open a
        // dialog, popup or child fragment twice.
        if (Tools.isFastDoubleClick()) return;


        if (view.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (view.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("",false);
        } else if (view.getId() == R.id.tv_clear_goods) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearGoodsData();
                }

                @Override
                public void onClickCancel() {

                }
            });

        } else if (view.getId() == R.id.tv_goods_arrow) {
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("全部折叠");
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    selectGoodItem.setOpen(true);
                }
                for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
                    selectGoodItem.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("全部展开");
                for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                    selectGoodItem.setOpen(false);
                }
                for (SelectGoodItem selectGoodItem : mSelectGoodItemListBack) {
                    selectGoodItem.setOpen(false);
                }
            }
            // Both adapters are refreshed because the open flags changed on both the sale list and
            // the return list.
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mBackOrderAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.order_back_btn) {
            jumpToBackOweFragment();
        }else if (view.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (view.getId() == R.id.tv_set_discount) {
            // A discount needs at least one sale item, and this is checked before the permission
            // check.
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            if (!Tools.checkPermission("允许收银优惠抹零")) return;

            goToDiscount();
        } else if (view.getId() == R.id.tv_change_pay) {
            // The past-date warning appears at most once per fragment instance: only when editing
            // an order whose date label differs from today's "yyyy-MM-dd", and mIsFirst is cleared
            // before the dialog shows, so later taps go straight to payment.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        goToPay();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
            } else {
                goToPay();
            }
        } else if (view.getId() == R.id.rb_yf) {
            // Same one-time past-date warning as the change-pay button, checked before the
            // default-payment rules below.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改收款，收款账目不会统计到今日！如需统计到今日，可在“收款对账”收款", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mFirstChoose = false;
                        goToPay();
                    }

                    @Override
                    public void onClickCancel() {
                        // Cancelling puts the radio back to the other option only when
                        // mFirstChoose is still set, since confirming clears it.
                        if (mFirstChoose) {
                            mRbWf.setChecked(true);
                        }
                    }
                });
            } else {
                // With no shop default payment, the payment screen always opens directly.
                // Otherwise a customer balance that covers the amount opens it directly, and
                // anything else posts the default payment first.
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
                        // A negative total is compared by magnitude, e.g. balance 50 and allPrice
                        // -80 gives 50 < 80, so the default payment is used. A balance of type 2
                        // never qualifies here.
                        if (allPrice < 0) {
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() != 2) {
                                // The balance is only checked for being non-empty, so it must hold
                                // a numeric string; Double.valueOf throws NumberFormatException
                                // otherwise.
                                double balacn = Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                                LogUtil.e("==balacn", ""+balacn);
                                if (balacn < Math.abs(allPrice)) {
                                    showDefaultPay();
                                }else {
                                    goToPay();
                                }
                            }else {
                                showDefaultPay();
                            }
                        } else {
                            // For a zero or positive total, only a balance of type 2 can cover it,
                            // e.g. balance 100 and allPrice 60 goes straight to payment.
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() == 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < allPrice) {
                                    showDefaultPay();
                                }else {
                                    goToPay();
                                }
                            }else {
                                showDefaultPay();
                            }
                        }
                    }else {
                        showDefaultPay();
                    }
                } else {
                    goToPay();
                }

            }

        } else if (view.getId() == R.id.ll_csr_cate || view.getId() == R.id.tv_csr_cate) {
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
            }else {
                // Levels can be chosen only for customers without a customer id, which includes
                // the case where no customer is selected yet.
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    ToastUtils.showShort("只有新客户可以选择等级哦~");
                }else {
                    mIAddSaleOrderPresenter.getCustomerType();
                }

            }
        } else if (view.getId() == R.id.iv_cg_copy) {

            if (copyOrderPopWindow == null) {
                copyOrderPopWindow = new CopyOrderPopWindow(getActivity(), new CopyOrderPopWindow.CopyItemClickListener() {

                    @Override
                    public void onItemClick(int select) {
                        switch (select) {
                            case 1:
                                // Without the permission the handler returns before posting any
                                // event or leaving the screen.
                                if (!Tools.checkPermission("允许开销售单")) return;
                                NewOrderBean eventa = new NewOrderBean();
                                eventa.setType("0");
                                detailDTO.setEventType(1);
                                detailDTO.setFromCg(true);
                                // The NewOrderBean goes out before the detail DTO, and event type
                                // 1 marks a sale copy while 2 marks a return copy.
                                AppHolder.getEventBus().onNext(eventa);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                // The change flag is cleared before onBackPressed because the
                                // order contents have already been handed on through the event
                                // bus.
                                hasChange = false;
                                onBackPressed();

                                break;

                            case 2:
                                if (!Tools.checkPermission("允许开退单")) return;
                                NewOrderBean newOrderBean = new NewOrderBean();
                                newOrderBean.setType("1");
                                AppHolder.getEventBus().onNext(newOrderBean);

                                detailDTO.setEventType(2);
                                detailDTO.setFromCg(true);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                hasChange = false;
                                onBackPressed();
                                break;
                        }
                    }
                });
            }
            copyOrderPopWindow.showAsDropDown(llCgMenu);
        } else if (view.getId() == R.id.iv_cg_menu) {

            // The popup is built once on first use and then reused. Its listener reads orderId and
            // msgJson when an item is tapped, so current values are used.
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int select) {
                        switch (select) {
                            case 0:
                                String type = Tools.getPersonSetting("defaultShareType");
                                // An unset share type or "2" builds the share locally; any other
                                // value asks the presenter for a share URL.
                                if (StringUtil.isEmpty(type) || "2".equals(type)) {
                                    setShareData();
                                } else {
                                    mIAddSaleOrderPresenter.getShareUrl(OrderIdBean.create().setOrderId(orderId).setShotDbName(KuaiShouAppHolder.getShowDbName()));
                                }
                                break;
                            case 1:
                                initPermission();
                                break;
                            case 2:
                                goToBlueSearch(msgJson);
                                break;
                            case 3:
                                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setOrderId(orderId));
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });

                                break;
                        }
                    }
                });
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }else {
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        } else if (view.getId() == R.id.tv_delete) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setOrderId(orderId));
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (view.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (view.getId() == R.id.ll_remark) {
            jumpToRemark();
        } else if (view.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (view.getId() == R.id.order_select_delivery_method1) {
            Fragment fragment = new SelectDeliveryMethodFragment();
            Bundle bundle = new Bundle();
            // The delivery event gets the current customer's id before it is passed, so the picker
            // opens for that customer.
            if (mDeliveryEvent != null) {
                if (mCurrentCustomerItem != null) {
                    mDeliveryEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                bundle.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);
            }
            if (mCurrentCustomerItem != null) {
                bundle.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
                bundle.putInt("csr_item", mCurrentCustomerItem.getDefaultSend());
            }
            // from_view 7 identifies this screen as the origin; showDefaultPay tags its event with
            // the same value.
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            // commitAllowingStateLoss lets the picker open even after the state is saved, at the
            // risk of the transaction being lost on restore.
            transaction.commitAllowingStateLoss();
        } else if (view.getId() == R.id.order_select_saler1) {
            Fragment fragment = new SelectSalerFragment();
            Bundle bundle=new Bundle();
            bundle.putInt("from_view", 7);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        } else if (view.getId() == R.id.order_select_date1) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // A date after now is rejected and the picker stays open; choosing today or
                    // earlier closes it.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                        //已经过了 今天
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mCreateDate = dateTxt.getText().toString();
                        // The time stored under "order_date" is the moment of choosing, not the
                        // chosen date.
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }

                }
            });
        } else if (view.getId() == R.id.order_select_pic1) {
            // At most 9 images in total. When coming from the detail view, only the free slots are
            // offered, e.g. 4 existing images leaves 5. 20200 is the request code for the result.
            Tools.initImagePicker(getActivity(), mFromDetail ? 9-mImgBeanList.size() : 9, 20200);
        } else if (view.getId() == R.id.tv_choose_cus) {
            toCustomerFragment();
        }else if (view.getId() == R.id.rl_confirm ||
                view.getId() == R.id.rl_caogao ||
                view.getId() == R.id.rl_guadan ) {
            data(view.getId());
        }
    }

    // Posts the shop's default payment method with the order total to the payment screen
    private void showDefaultPay() {
        // The header keeps the signed total while the single payment line carries its magnitude.
        // For example, allPrice -80 gives header -80 and line 80, and allPrice 60 gives 60 for
        // both.
        ShopPayShopNameDTO shopPayShopNameDTO = new ShopPayShopNameDTO();
        shopPayShopNameDTO.setMoney(allPrice);
        List<SaleOrderShopPayDTO> list = new ArrayList<>();
        SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
        // Requires mShopPayDefaultListDTO to be non-null; onClick calls this only after checking
        // it.
        saleOrderShopPayDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        saleOrderShopPayDTO.setPayName(mShopPayDefaultListDTO.getPayName());
        if (mCurrentCustomerItem != null) {
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
                Double.valueOf(mCurrentCustomerItem.getAccountBalance()).doubleValue();
                if (allPrice < 0) {
                    saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
                } else {
                    saleOrderShopPayDTO.setMoney(allPrice);
                }
            } else {
                saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
            }
        } else {
            saleOrderShopPayDTO.setMoney(Math.abs(allPrice));
        }
        list.add(saleOrderShopPayDTO);
        shopPayShopNameDTO.setSaleOrderShopPayDTOS(list);
        shopPayShopNameDTO.setFrom_view(7);
        AppHolder.getEventBus().onNext(shopPayShopNameDTO);
    }


}
