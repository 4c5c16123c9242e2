package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import link.kuaishou.R;
import link.kuaishou.adapter.ChangeBackOewTuiAdapter;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OnlyOrderIdDto;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

/**
 * Screen for creating or editing a sale order. Every click is dispatched by view id in onClick,
 * and presenter results arrive through IAddSaleOrderView.
 */
public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private NewOrderAdapter mOrderSelectGoodAdapter;

    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private NewOrderAdapter mBackOrderAdapter;
    private ChangeBackOewTuiAdapter mChangeBackOewTuiAdapter;

    private TextView mTvGoodsArrow;

    private ClearEditText mEdtClientName;
    private CustomerItem mCurrentCustomerItem;
    private RadioButton mRbWf;
    private SelectDeliveryEvent mDeliveryEvent = null;
    /**
     * Order total, which may be negative. The pay logic compares its absolute value against the
     * customer balance.
     */
    Double allPrice = Double.valueOf("0.00");
    private TextView dateTxt;
    private TimePickerView mTimePickerView;
    private boolean mIsFirst = true;
    private boolean noSelect = true;

    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so dialogs and child fragments are not opened twice.
        if (Tools.isFastDoubleClick()) return;
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("", false);
        } else if (v.getId() == R.id.tv_clear_goods) {
            //清空选项
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearGoodsData();
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else if (v.getId() == R.id.tv_goods_arrow) {
            // Toggles expand or collapse for both the sale and return lists, and the label then
            // names the opposite action.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("全部折叠");
                for (SelectGoodItem mSelectGoodItem : mSelectGoodItemList) {
                    mSelectGoodItem.setOpen(true);
                }
                for (SelectGoodItem mSelectGoodItem : mSelectGoodItemListBack) {
                    mSelectGoodItem.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("全部展开");
                for (SelectGoodItem mSelectGoodItem : mSelectGoodItemList) {
                    mSelectGoodItem.setOpen(false);
                }
                for (SelectGoodItem mSelectGoodItem : mSelectGoodItemListBack) {
                    mSelectGoodItem.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mBackOrderAdapter.notifyDataSetChanged();

            // This adapter may not exist, unlike the two above, which are assumed to be set.
            if (null != mChangeBackOewTuiAdapter) {
                mChangeBackOewTuiAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.tv_set_extra) { //附加费
            goToExtra();

        } else if (v.getId() == R.id.tv_set_discount) {
            //优惠设置
            if (mSelectGoodItemList.size() == 0){
                ToastUtils.showShort("请先选择销售商品");
                return;
            }
            // The permission check runs after the empty check, so an empty order never triggers
            // it.
            if (!Tools.checkPermission("允许收银优惠抹零")) return;
            goToDiscount();
        } else if (v.getId() == R.id.tv_change_pay) {
            //改变支付方式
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

        } else if (v.getId() == R.id.rb_yf) {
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
                        // Cancelling the first choice puts the radio selection back on mRbWf.
                        if (mFirstChoose){
                            mRbWf.setChecked(true);
                        }
                    }
                });
            } else {
                // With a default pay method set, the default payment is prefilled unless the
                // customer's balance covers the order. For a negative total the balance type must
                // not be 2 and the balance must be at least |allPrice|. For a positive total the
                // type must be 2 and the balance at least allPrice. For example, allPrice -50 with
                // balance "30" of type 1 gives 30 < 50, so the default is shown.
                if (mShopPayDefaultListDTO != null) {
                    if (mCurrentCustomerItem != null) {
                        if (allPrice < 0.0) {
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() != 2) {
                                // The balance string must parse as a number here, because
                                // Double.valueOf throws on anything else.
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < Math.abs(allPrice)) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        } else {
                            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance()) && mCurrentCustomerItem.getAccountBalanceType() == 2) {
                                if (Double.valueOf(mCurrentCustomerItem.getAccountBalance()) < allPrice) {
                                    showDefaultPay();
                                } else {
                                    goToPay();
                                }
                            } else {
                                showDefaultPay();
                            }
                        }
                    } else {
                        showDefaultPay();
                    }
                } else {
                    goToPay();
                }
            }

        } else if (v.getId() == R.id.ll_csr_cate || v.getId() == R.id.tv_csr_cate) {
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请先填写客户名称");
            } else {
                // A customer that already has a csrCustomerId is treated as existing, and its
                // category cannot be chosen.
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    ToastUtils.showShort("只有新客户可以选择等级哦~");
                } else {
                    mIAddSaleOrderPresenter.getCustomerType();
                }
            }
        } else if (v.getId() == R.id.iv_cg_copy) {
            if (copyOrderPopWindow == null) {
                copyOrderPopWindow = new CopyOrderPopWindow(getActivity(), new CopyOrderPopWindow.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 1:
                                if (!Tools.checkPermission("允许开销售单")) return;
                                // Copying into a new sale posts type "0" with event type 1, and
                                // the return case below posts type "1" with event type 2. In both
                                // cases the NewOrderBean is posted before the detail.
                                NewOrderBean orderDto = new NewOrderBean();
                                orderDto.setType("0");
                                detailDTO.setEventType(1);
                                detailDTO.setFromCg(true);
                                AppHolder.getEventBus().onNext(orderDto);
                                AppHolder.getEventBus().onNext(detailDTO);
                                ((MainActivity) getActivity()).setOrderFragment(1);
                                // Cleared before leaving, so going back does not treat the copied
                                // order as unsaved edits.
                                hasChange = false;
                                onBackPressed();
                                break;
                            case 2:
                                if (!Tools.checkPermission("允许开退单")) return;
                                NewOrderBean orderDto2 = new NewOrderBean();
                                orderDto2.setType("1");
                                AppHolder.getEventBus().onNext(orderDto2);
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

        } else if (v.getId() == R.id.iv_cg_menu) {
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        switch (position) {
                            case 0:
                                setShareData();
                                break;
                            case 1:
                                checkPrint(false);
                                break;
                            case 2:
                                // An empty permission value prints straight over Bluetooth.
                                // Otherwise the print count is updated through the presenter
                                // instead.
                                if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印销售单"))) {
                                    goToBlueSearch(msgJson);
                                } else {
                                    OrderIdForm orderIdForm = new OrderIdForm();
                                    orderIdForm.setOrderId(printFromData.getId());
                                    mIAddSaleOrderPresenter.updatePrintNum(orderIdForm, true);
                                }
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
                // The popup is built once and reused on later clicks.
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (v.getId() == R.id.tv_delete) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该销售单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddSaleOrderPresenter.deleteOrder(OnlyOrderIdDto.create().setOrderId(orderId));
                }

                @Override
                public void onClickCancel() {
                }
            });
        } else if (v.getId() == R.id.order_back_btn) {
            // A fresh order without a pre-round sale opens the goods picker in return mode.
            // Otherwise a popup is shown on the back button.
            if (!mPreRoundSale && !mIsEditor) {
                JumpToSelectGoods("", true);
            } else {
                new EditorPopWindow(getContext()).showUp(mOrderBackBtn);
            }
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.ll_remark) {
            jumpToRemark();
        } else if (v.getId() == R.id.order_scan_btn) {
            goToCapture();
        } else if (v.getId() == R.id.order_select_delivery_method1) {
            //选择配送方式
            Fragment selectDeliFrag = new SelectDeliveryMethodFragment();
            Bundle args = new Bundle();
            if (mDeliveryEvent != null) {
                if (mCurrentCustomerItem != null) {
                    // The event carries the current customer id, so the delivery screen matches
                    // the chosen customer.
                    mDeliveryEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                args.putSerializable("SELECT_DELIVERY_EVENT", mDeliveryEvent);

            }
            if (mCurrentCustomerItem != null) {
                args.putString("csr_id", mCurrentCustomerItem.getCsrCustomerId());
                // The default send value comes from the customer when one is chosen, and otherwise
                // from the previous delivery event.
                args.putInt("csr_item", mCurrentCustomerItem.getDefaultSend());
            } else {
                if (mDeliveryEvent != null) {
                    args.putInt("csr_item", mDeliveryEvent.getDefaultSend());
                }
            }
            args.putInt("from_view", 7);
            selectDeliFrag.setArguments(args);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.order_new_order_frame1, selectDeliFrag, selectDeliFrag.getClass().getSimpleName());
            fragmentTransaction.show(selectDeliFrag);
            // Allowing state loss keeps a click after state save from throwing, though the
            // transaction may then be dropped.
            fragmentTransaction.commitAllowingStateLoss();

        } else if (v.getId() == R.id.order_select_saler1) {
            //选择业务员
            Fragment selectSalerFrag = new SelectSalerFragment();
            Bundle args = new Bundle();
            args.putInt("from_view", 7);
            selectSalerFrag.setArguments(args);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.order_new_order_frame1, selectSalerFrag, selectSalerFrag.getClass().getSimpleName());
            fragmentTransaction.show(selectSalerFrag);
            fragmentTransaction.commitAllowingStateLoss();

        } else if (v.getId() == R.id.order_select_date1) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    Date curDate = calendar.getTime();
                    // Any selection after the current moment is rejected, and the picker stays
                    // open for another try.
                    if (date.after(curDate)) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mCreateDate = dateTxt.getText().toString();
                        // Saves today's date, not the picked one, under "order_date".
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mCheckTimeTips = true;
                        mTimePickerView.dismiss();
                    }

                }
            });
        } else if (v.getId() == R.id.order_select_pic1) {
            // At most 9 images in total. In detail mode the images already attached are
            // subtracted, so 3 attached leaves room for 6. 20200 is the request code.
            Tools.initImagePicker(getActivity(), mFromDetail ? 9 - mImgBeanList.size() : 9, 20200);
        } else if (v.getId() == R.id.tv_choose_cus) {
            // Marks that the user picked a customer explicitly.
            noSelect = false;
            toCustomerFragment();

        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao || v.getId() == R.id.rl_guadan) {
            data(v.getId());
        }

    }

    /**
     * 展示设置的默认结算方式
     */
    private void showDefaultPay() {
        // Sends one payment line using the default method. The order money keeps the sign of
        // allPrice, but every branch sets the line money to |allPrice|. For example, -120.5 gives
        // an order money of -120.5 and a line of 120.5. The caller ensures mShopPayDefaultListDTO
        // is not null.
        ShopPayShopNameDTO payDto
                = new ShopPayShopNameDTO();
        payDto.setMoney(allPrice);
        List<SaleOrderShopPayDTO> saleOrderShopPayDTOS = new ArrayList<>();
        SaleOrderShopPayDTO payDTO = new SaleOrderShopPayDTO();
        payDTO.setShopPayId(mShopPayDefaultListDTO.getShopPayId());
        payDTO.setPayName(mShopPayDefaultListDTO.getPayName());
        if (mCurrentCustomerItem != null) {
            if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalance())) {
                Double.valueOf(mCurrentCustomerItem.getAccountBalance());
                if (allPrice < 0.0) {
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        payDTO.setMoney(Math.abs(allPrice));
                    } else {
                        payDTO.setMoney(Math.abs(allPrice));
                    }
                } else {
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                        payDTO.setMoney(allPrice);
                    } else {
                        payDTO.setMoney(allPrice);
                    }
                }
            } else {
                payDTO.setMoney(Math.abs(allPrice));
            }
        } else {
            payDTO.setMoney(Math.abs(allPrice));
        }
        saleOrderShopPayDTOS.add(payDTO);
        payDto.setSaleOrderShopPayDTOS(saleOrderShopPayDTOS);
        payDto.setFrom_view(7);
        // Delivered over the event bus with from_view 7, so receivers can tell which screen posted
        // it.
        AppHolder.getEventBus().onNext(payDto);

    }

    private CopyOrderPopWindow copyOrderPopWindow;
    private OrderCgPopWindow orderCgPopWindow;
    private String mCreateDate;
    private SaleOrderDetailDTO detailDTO;
    private boolean hasChange, mIsEditor, mFromDetail, mCheckTimeTips, mFirstChoose;
    private String orderId;
    private PrintFromData printFromData;
    private String msgJson;
    private View flOrder, llCgMenu;
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;
    private List<ImgBean> mImgBeanList;
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;

    private ImageView mOrderBackBtn;
    private boolean mPreRoundSale;
}
