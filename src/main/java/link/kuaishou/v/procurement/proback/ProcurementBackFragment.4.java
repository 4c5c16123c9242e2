package link.kuaishou.v.procurement.proback;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.kuaishou.v.order.RemarkFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.kuaishou.v.procurement.ProcurementManageFragment;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {
    private RemarkBean mRemarkBean;
    private ClearEditText mEdtClientName;
    private String mCreateDate;
    private boolean noSelect = true;


    private TextView mTvGoodsArrow, dateTxt, mTvChooseGoodsLabel, mTv_x_num_label, mTv_x_num, mTv_t_num;

    private RecyclerView mRecyclerView;
    private View mRlGoodsSum;
    private View flOrder;

    private ProcurementBackAdapter mOrderSelectGoodAdapter;
    private IProcureBackInterface.IProcureBackPresenter mIAddSaleOrderPresenter;
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    /**
     * LinkedHashMap keeps selected goods in the order they were added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();

    private RadioButton rbUnselect, rbSelect, mRbYf, mRbWf;

    private ShopPayShopNameDTO mCurrentShopPay;

    private List<ImgBean> mImgBeanList;
    private TextView mEdtRemark;

    private TimePickerView mTimePickerView;
    private OrderCgPopWindow orderCgPopWindow;

    private String msgJson, mMustPay, orderId;

    private int touchId;


    private boolean mFromDetail, mIsFirst = true;

    private boolean mIsEditor;

    private boolean mFirstChoose;


    @Override
    public void onClick(View view) {
        // Drops rapid repeat taps, so one tap cannot open two dialogs or stack two child
        // fragments.
        if (Tools.isFastDoubleClick()) return;
        if (view.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_clear) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空数据吗？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    clearData();
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (view.getId() == R.id.order_add_btn) {
            JumpToSelectGoods("", false);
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
            // Expands or collapses every goods row at once. The label names what the next tap will
            // do.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("全部折叠");
                for (SelectGoodItem data : mSelectGoodItemList) {
                    data.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("全部展开");
                for (SelectGoodItem data : mSelectGoodItemList) {
                    data.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        } else if (view.getId() == R.id.tv_set_extra) {
            goToExtra();
        } else if (view.getId() == R.id.tv_change_pay) {
            // The past-date warning appears at most once per fragment instance. mIsFirst is
            // cleared before the dialog shows, so confirming or cancelling both skip it next time.
            // It triggers only when editing and the shown date, as yyyy-MM-dd, is not today.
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
            // This is the same one-time warning as the payment button. On cancel it moves the
            // check back to mRbWf while mFirstChoose is still set. Confirming clears mFirstChoose,
            // so a later cancel no longer reverts.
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
                        if (mFirstChoose) {
                            mRbWf.setChecked(true);
                        }
                    }
                });
            } else {
                goToPay();
            }
        } else if (view.getId() == R.id.iv_cg_menu) {
            // The popup is built once and reused. Its listener reads msgJson and orderId when an
            // item is clicked, not when the popup is built.
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Positions 0 to 3 map to share, permission request, goToBlueSearch and
                        // delete. Any other position does nothing.
                        switch (position) {
                            case 0:
                                setShareData();
                                break;
                            case 1:
                                initPermission();
                                break;
                            case 2:
                                goToBlueSearch(msgJson);
                                break;
                            case 3:
                                DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该采购退货单？", 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        mIAddSaleOrderPresenter.deleteOrder(PurchaseIdForm.create().setReturnId(orderId));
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
            } else {
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (view.getId() == R.id.tv_delete) {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该采购退货单？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddSaleOrderPresenter.deleteOrder(PurchaseIdForm.create().setReturnId(orderId));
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
        } else if (view.getId() == R.id.order_select_saler1) {
            // Child screens are added over this one in order_new_order_frame1 instead of replacing
            // it, so this fragment and its state stay underneath. commitAllowingStateLoss avoids
            // an exception after state is saved, but such a transaction can be lost.
            Fragment selectSalerFragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 25);
            selectSalerFragment.setArguments(bundle);
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.order_new_order_frame1, selectSalerFragment, selectSalerFragment.getClass().getSimpleName());
            ft.show(selectSalerFragment);
            ft.commitAllowingStateLoss();
        } else if (view.getId() == R.id.order_select_date1) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // Future dates are rejected and the picker stays open for another choice. It
                    // is dismissed only after a valid date is applied.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        dateTxt.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mCreateDate = dateTxt.getText().toString();

                        // Storing today's date here, in the same default format data() compares
                        // with, stops data() from asking about the date again today after a manual
                        // pick.
                        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                        mTimePickerView.dismiss();
                    }
                }
            });
        } else if (view.getId() == R.id.order_select_pic1) {
            // At most 9 images in total. From detail the existing ones count, e.g. 3 already
            // attached leaves 6 to pick.
            Tools.initImagePicker(getActivity(), mFromDetail ? 9 - mImgBeanList.size() : 9, 20200);
        } else if (view.getId() == R.id.tv_choose_cus) {
            // Marks that the supplier picker was opened from this button.
            noSelect = false;
            toCustomerFragment();
        } else if (view.getId() == R.id.rl_confirm || view.getId() == R.id.rl_caogao || view.getId() == R.id.rl_guadan) {
            data(view.getId());
        }
    }

    /**
     * The date check runs before any validation. If the order date is not today and today is not
     * yet stored, it stores today and only asks which date to use, returning without saving. The
     * next tap on the same day passes this check whatever was chosen, so saving takes a second
     * tap.
     */
    private void data(int t_id) {

        String date = DateUtil.formatDate(new Date());
        //先拿今天的日期和SP里存的日期比较
        if (!DateUtil.formatDate(new Date()).equals(SPUtil.getString("order_date")) && !date.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", date);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据退货时间不是今天日期，您想用哪个日期？", 0, dateTxt.getText().toString(), date, true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    dateTxt.setText(date);
                }

                @Override
                public void onClickCancel() {

                }
            });
            return;
        }

        // Drafts need goods and a supplier only. Payment and outbound choices are not checked.
        if (t_id == R.id.rl_caogao) {
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择供应商");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(t_id);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                comfirmData(t_id);
            }
        } else if (t_id == R.id.rl_confirm) {
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择供应商");
                return;
            }
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            }
            // The outbound choice is skipped when editing an existing order.
            if (!mIsEditor && (!rbSelect.isChecked() && !rbUnselect.isChecked())) {
                ToastUtils.showLong("请选择是否已出库");
                return;
            }
            // A cashier choice is required only when mMustPay is empty or "1". Any other value
            // lets the order be confirmed with neither radio button checked.
            if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && (!mRbYf.isChecked() && !mRbWf.isChecked())) {
                ToastUtils.showLong("请选择收银台");
                return;
            }
            // Choosing mRbYf also requires a shop payment to have been picked.
            if (mRbYf.isChecked() && mCurrentShopPay == null) {
                ToastUtils.showLong("请选择退款金额");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(t_id);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                comfirmData(t_id);
            }
        }

    }

    /**
     * Keeps the pressed button id so later handling can tell confirm, draft and pending apart.
     */
    private void comfirmData(int t_id) {
        touchId = t_id;
        saveData(t_id, null);
    }

    private void toCustomerFragment() {
        Fragment manageFragment = new ProcurementManageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 25);
        manageFragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.order_new_order_frame1, manageFragment, manageFragment.getClass().getSimpleName());
        ft.show(manageFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * A new RemarkBean is built each time from the current remark text and image list, so the
     * remark screen always opens with what is shown now.
     */
    private void jumpToRemark() {
        Fragment remarkFragment = new RemarkFragment();
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(25);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);

        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mRemarkBean);
        remarkFragment.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.order_new_order_frame1, remarkFragment, remarkFragment.getClass().getSimpleName());
        ft.show(remarkFragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * The "choose goods" hint shows only while no goods are selected.
     */
    private void setChooseGoodsVH() {
        if (mSelectGoodItemList.size() > 0) {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        } else {
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Besides goods, this also clears the payment radios, the chosen shop payment and the image
     * list. The arrow is left selected with the collapse label to match rows shown expanded.
     */
    private void clearGoodsData() {
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num_label.setText("合计：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("0");
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);

        mCurrentShopPay = null;

        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }


        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }

        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        updateAll();
    }

}
