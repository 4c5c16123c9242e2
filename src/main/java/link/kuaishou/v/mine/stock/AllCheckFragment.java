/*
 * Lets the user pick a department and a date, then asks the presenter to set the stock of goods
 * that have not been counted since that date to zero, after the user confirms. onViewCreated
 * creates the AllCheckPresenter and initView fills the date with today and, when arguments are
 * given, the preselected department and the single flag. The presenter reports back through
 * checkSuccess and getDeptDataSuccess. The department list is fetched on the first tap of the
 * department row, and the popup built from it is then reused. On confirm, the date text and the
 * optional department id go into a CheckDate for checkAll.
 */
package link.kuaishou.v.mine.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.event.RefreshStockEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.saleorder.CheckDate;
import link.kuaishou.p.mine.stock.AllCheckPresenter;
import link.kuaishou.p.mine.stock.IAllCheckInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class AllCheckFragment extends BaseFragment implements IAllCheckInterface.IAllCheckView, View.OnClickListener {
    //部门选择
    private TextView mTvDept;
    /**
     * Holds the chosen date as "yyyy-MM-dd" text, and that text is the only place the date is
     * kept: confirm reads it back, and so does reopening the picker.
     */
    private TextView mTvDate;

    /**
     * Stays null until a department load returns a non-empty list, so each tap on ll_dept before
     * that asks the presenter again.
     */
    private DeptCommPopWindow mDeptPopWindow;
    private IAllCheckInterface.IAllCheckPresenter mIAllCheckPresenter;
    /**
     * Read from the "comm_data_2" argument. When true, checkSuccess posts a RefreshStockEvent
     * before leaving the screen.
     */
    private boolean mIsSingle;
    private TimePickerView timePickerView;
    /**
     * Null means no department is chosen, and the CheckDate is then sent without a dept id.
     */
    CustomerDeptDTO mCurrentDept;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.all_check_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIAllCheckPresenter = new AllCheckPresenter(this);
        initView();
    }

    private void initView() {
        mTvDept = xFindViewById(R.id.tv_dept);
        mTvDate = xFindViewById(R.id.tv_date);
        mTvDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect( Date date) {
                // A date after now is refused, and the picker stays open because dismiss is
                // skipped.
                if(date.after(new Date())){
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                mTvDate.setText(DateUtil.formatDate(date,"yyyy-MM-dd"));
                timePickerView.dismiss();
            }
        });
        // Arguments are optional; without them there is no preselected department and mIsSingle
        // stays false.
        if (getArguments() != null) {
            if (getArguments().getSerializable("comm_data") != null) {
                mCurrentDept = (CustomerDeptDTO) getArguments().getSerializable("comm_data");
                mTvDept.setText(mCurrentDept.getDeptName());

            }
            mIsSingle = getArguments().getBoolean("comm_data_2");
        }
        xFindViewById(R.id.ll_date).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.ll_dept).setOnClickListener(this);
    }

    @Override
    public void checkSuccess() {
        ToastUtils.showShort("操作成功");
        if(mIsSingle){
            //刷新库存页面
            AppHolder.getEventBus().onNext(new RefreshStockEvent());
        }
        onBackPressed();
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> dept) {
        // On a null or empty list only a toast shows and no popup is kept, so the next tap on
        // ll_dept fetches again.
        if (dept == null || dept.size() == 0) {
            ToastUtils.showLong("没有可选仓库");
            return;
        }
        mDeptPopWindow = new DeptCommPopWindow(getActivity(), dept, new DeptCommPopWindow.OnDeptClickListener() {
            @Override
            public void onDeptClick(CustomerDeptDTO customerDeptDTO) {
                mCurrentDept = customerDeptDTO;
                mTvDept.setText(mCurrentDept.getDeptName());
            }
        });
        mDeptPopWindow.showAsDropDown(mTvDept);

    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that arrives too soon, so one confirm cannot open two dialogs or
        // send checkAll twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The date is captured here and used inside the dialog callback, so it stays the
                // date that was shown in the dialog.
                String date = mTvDate.getText().toString();
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否将"+ date + "包括("+date+")之后未盘点的商品批量盘点成0库存?", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        CheckDate checkDate = new CheckDate();
                        // Appends 23:59:59 so the chosen day counts in full; day D is sent as "D
                        // 23:59:59".
                        checkDate.setBegDate(date+" 23:59:59");
                        if(mCurrentDept!=null){
                            checkDate.setDeptId(mCurrentDept.getDeptId());
                        }
                        mIAllCheckPresenter.checkAll(checkDate);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.ll_dept:
                // The first tap only starts the load, and getDeptDataSuccess shows the popup once
                // the data arrives.
                if (mDeptPopWindow == null) {
                    mIAllCheckPresenter.getDeptData();
                    return;
                }
                mDeptPopWindow.showAsDropDown(mTvDept);
                break;
            case R.id.ll_date:
                // Opens the picker at the currently shown date instead of today.
                timePickerView.setTime(DateUtil.parseDate(mTvDate.getText().toString()));
                timePickerView.show();
                break;

        }
    }
    @Override
    public void onDestroyView() {
        // Closes a picker that is still showing before the view it belongs to is torn down.
        if(timePickerView!=null&&timePickerView.isShowing()){
            timePickerView.dismiss();
        }
        super.onDestroyView();
    }
}
