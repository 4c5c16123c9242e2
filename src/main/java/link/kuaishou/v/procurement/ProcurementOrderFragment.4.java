package link.kuaishou.v.procurement;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.MoreTextPop;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.kuaishou.v.order.RemarkFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

public class ProcurementOrderFragment extends BaseFragment implements IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {
    private IProcurementOrderInterface.IProcurementOrderPresenter mIAddSaleOrderPresenter;
    private ClearEditText mEdtClientName;
    private RadioButton mRbYf;
    private RadioButton mRbWf;
    private TextView mEdtRemark;
    private RecyclerView mRecyclerView;
    /**
     * Selected goods keyed by string. Insertion order is kept, so rows rebuilt through convert()
     * stay in the order the goods were added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Flat list shown by the adapter. It is always rebuilt from mSelectGoods, never edited row by
     * row.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private boolean mFirstChoose;
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    private String mMustPay;
    private ShopPayShopNameDTO mCurrentShopPay;
    /**
     * Starts true and is cleared when the "past date" payment warning first shows, so that warning
     * appears at most once per fragment instance.
     */
    private boolean mIsFirst = true;
    private boolean mCanChangeDept = true;
    private String msgJson;
    private int touchId;
    private OrderCgPopWindow orderCgPopWindow;
    private View flOrder;
    private TextView mTvMenu;
    private List<ImgBean> mImgBeanList;
    private View mRlGoodsSum;
    private TextView mTvChooseGoodsLabel;
    private TextView mTvGoodsArrow;
    private TextView mTv_x_num;
    private TextView mTv_x_num_label;
    private TextView mTv_t_num;
    private boolean mIsEditor;
    private boolean mFromDetail;
    private TimePickerView mTimePickerView;
    private String mCreateDate;
    private TextView dateTxt;
    private String orderId;
    private RemarkBean mRemarkBean;
    private RadioButton rbSelect, rbUnselect;
    private boolean noSelect = true;
    /**
     * Set once the user has settled the order date, either in the picker or in the confirm dialog.
     * After that, data() no longer asks which date to use.
     */
    private boolean mCheckTimeTips;

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so one click cannot open two dialogs or add two overlay
        // fragments.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_menu) {
            List<String> textList = new ArrayList<>();
            textList.add("按入库数修改采购数");
            MoreTextPop pop = new MoreTextPop(getActivity(), textList, new MoreTextPop.CopyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Copies each size's stocked-in count (cgRNum) into its purchase count and
                    // sums it upward. Sizes 3 and 2 give a colour total of 5; colours 5 and 4 give
                    // a goods total of 9.
                    for (SaleOrderClothingDTO clothingDTOS : mSelectGoods.values()) {
                        int num = 0;
                        for (SaleOrderClothingInfoDTO t : clothingDTOS.getClothingInfoDTOS()) {
                            int inventory = 0;
                            for (ClothingChooseSizeDTO r : t.getSizeList()) {
                                r.setSelectNum(r.getCgRNum());
                                inventory += r.getCgRNum();
                            }
                            t.setSelectNum(inventory);
                            num += inventory;
                        }
                        clothingDTOS.setAllSelectNum(num);
                    }

                    // Rows are rebuilt from the map because the counts above changed. updateAll()
                    // runs after the adapter refresh so the totals match the new rows.
                    mSelectGoodItemList.clear();
                    mSelectGoodItemList.addAll(convert(mSelectGoods));
                    mOrderSelectGoodAdapter.notifyDataSetChanged();
                    updateAll();
                }
            });
            pop.showAsDropDown(mTvMenu);
        } else if (v.getId() == R.id.ll_dept1 || v.getId() == R.id.tv_dept1) {//添加仓库
            // When editing, the warehouse is locked once goods have been stocked in.
            if (mIsEditor && !mCanChangeDept) {
                ToastUtils.showShort("商品已入库，不能修改入库仓库");
                return;
            }
            mIAddSaleOrderPresenter.getDeptData();
        } else if (v.getId() == R.id.tv_clear)//清空数据
        {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空数据吗？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            clearData();
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.order_add_btn) {//点击添加商品 跳转 选择商品
            JumpToSelectGoods("", false);
        } else if (v.getId() == R.id.tv_clear_goods)//清空商品
        {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            clearGoodsData();
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });

        } else if (v.getId() == R.id.tv_goods_arrow) {
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("全部折叠");
                for (SelectGoodItem item : mSelectGoodItemList) {
                    item.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("全部展开");
                for (SelectGoodItem item : mSelectGoodItemList) {
                    item.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_set_extra)//设置额外金额
        {
            goToExtra();
        } else if (v.getId() == R.id.tv_change_pay)//修改付款
        {
            // The warning only applies when editing an order whose date is not today. The flag is
            // cleared before the dialog, so later taps go straight to payment.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改付款，付款账目不会统计到今日！" +
                                "如需统计到今日，可在“供应商对账”付款", 0,
                        new DialogUtil.OnClickListener() {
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
        } else if (v.getId() == R.id.rb_yf)//已付款
        {
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改付款，付款账目不会统计到今日！" +
                                "如需统计到今日，可在“供应商对账”付款", 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                // Once the user accepts, a later cancel no longer reverts the
                                // radio choice.
                                mFirstChoose = false;
                                goToPay();
                            }

                            @Override
                            public void onClickCancel() {
                                // Backing out of the warning returns to "unpaid", but only while
                                // this is still the first choice.
                                if (mFirstChoose) {
                                    mRbWf.setChecked(true);
                                }
                            }
                        });
            } else {
                goToPay();
            }
        } else if (v.getId() == R.id.iv_cg_menu) {
            // The popup is created once and reused. Its item positions 0 to 3 map to share, the
            // permission request, the printer search and delete.
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            setShareData();
                        } else if (position == 1) {
                            initPermission();
                        } else if (position == 2) {
                            goToBlueSearch(msgJson);
                        } else if (position == 3) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该采购单？", 0,
                                    new DialogUtil.OnClickListener() {
                                        @Override
                                        public void onClickSure() {
                                            mIAddSaleOrderPresenter.deleteOrder(PurchaseIdForm.create().setPurchaseId(orderId));
                                        }

                                        @Override
                                        public void onClickCancel() {

                                        }
                                    });
                        }
                    }
                });
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (v.getId() == R.id.tv_delete)//删除采购单
        {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该采购单？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mIAddSaleOrderPresenter.deleteOrder(PurchaseIdForm.create().setPurchaseId(orderId));
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });

        } else if (v.getId() == R.id.ll_remark)//添加备注
        {
            jumpToRemark();
        } else if (v.getId() == R.id.order_scan_btn)//扫描
        {
            goToCapture();
        } else if (v.getId() == R.id.order_select_saler1)//选择员工
        {
            Fragment mFragment;
            FragmentTransaction mFragmentTransaction;
            mFragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 21);
            mFragment.setArguments(bundle);
            mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
            mFragmentTransaction.show(mFragment);
            mFragmentTransaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_date1)//选择日期
        {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(date1 -> {
                // A future date is rejected and the picker stays open. The date text and
                // mCreateDate change only for today or earlier.
                if (date1.after(new Date())) {
                    ToastUtils.showLong("所选日期不能超过今天");
                } else {
                    dateTxt.setText(DateUtil.formatDate(date1, "yyyy-MM-dd"));
                    mCreateDate = dateTxt.getText().toString();
                    SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                    // The date was picked on purpose, so confirming will not ask again about a
                    // non-today date.
                    mCheckTimeTips = true;
                    mTimePickerView.dismiss();
                }
            });
        } else if (v.getId() == R.id.order_select_pic1)//选择图片
        {
            if (mFromDetail) {
                // The total is capped at 9 images. In detail mode, images already attached count
                // against it, which assumes mImgBeanList is non-null there. Results come back
                // under request code 20200.
                int maxNum = 9 - mImgBeanList.size();
                Tools.initImagePicker(getActivity(), maxNum, 20200);
            } else {
                Tools.initImagePicker(getActivity(), 9, 20200);
            }
        } else if (v.getId() == R.id.tv_choose_cus) {
            // Records that a supplier was picked through the chooser.
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao || v.getId() == R.id.rl_guadan) {
            data(v.getId());
        }
    }

    /**
     * Handles the three save buttons: confirm, draft and hang-up. Only confirm and draft are
     * validated and saved here.
     */
    private void data(int t_id) {
        String date = DateUtil.formatDate(new Date());
        // This applies only to confirming a new order whose date is not today. The dialog
        // re-enters data() after setting mCheckTimeTips, so it cannot loop. Choosing today
        // rewrites the date text, and cancelling keeps the chosen date.
        if (t_id == R.id.rl_confirm && !mCheckTimeTips && !mIsEditor && !date.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", date);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据采购时间不是今天日期，您想用哪个日期？", 0,
                    dateTxt.getText().toString(),
                    date,
                    true,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mCheckTimeTips = true;
                            dateTxt.setText(date);
                            data(t_id);
                        }

                        @Override
                        public void onClickCancel() {
                            mCheckTimeTips = true;
                            data(t_id);
                        }
                    });
            return;
        }
        if (t_id == R.id.rl_caogao) {//草稿
            // A draft needs goods first, then a supplier.
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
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
            // Confirm checks in this order: supplier, goods, the stocked-in choice (new orders
            // only), and a paid or unpaid choice when mMustPay is empty or "1". A payment account
            // is required only when "paid" is checked.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择供应商");
                return;
            } else if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            } else if (!mIsEditor && !rbSelect.isChecked() && !rbUnselect.isChecked()) {
                ToastUtils.showLong("请选择是否已入货");
                return;
            } else if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && !mRbYf.isChecked() && !mRbWf.isChecked()) {
                ToastUtils.showLong("请选择收银台");
                return;
            } else if (mRbYf.isChecked() && null == mCurrentShopPay) {
                ToastUtils.showLong("请选择收款金额");
                return;
            }
            //判断客户是否为空，不为空就直接保存，为空就弹框提示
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
     * Stores which button started the save so the save result can tell confirm from draft.
     */
    private void comfirmData(int t_id) {
        touchId = t_id;
        saveData(t_id, null);
    }

    /**
     * Opens the supplier chooser as an overlay in order_new_order_frame1, with from_view 21
     * telling it who the caller is. commitAllowingStateLoss avoids an exception after state is
     * saved, but the commit may then be lost.
     */
    private void toCustomerFragment() {
        Fragment mFragment;
        FragmentTransaction mFragmentTransaction;
        mFragment = new ProcurementManageFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("from_view", 21);
        mFragment.setArguments(bundle1);
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        mFragmentTransaction.show(mFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Passes the current remark text and image list to the remark screen as one Serializable
     * bundle entry.
     */
    private void jumpToRemark() {
        Fragment mFragment;
        FragmentTransaction mFragmentTransaction;
        mFragment = new RemarkFragment();
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(21);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("comm_data", mRemarkBean);
        mFragment.setArguments(bundle1);
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        mFragmentTransaction.show(mFragment);
        mFragmentTransaction.commitAllowingStateLoss();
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
     * Resets goods, totals, payment choice and images together. The payment radios and the chosen
     * account are cleared because they depended on the old goods.
     */
    private void clearGoodsData() {
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        // Selected means rows are expanded, so the button offers to collapse them all.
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
