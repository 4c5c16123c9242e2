/*
 * Lets the user mark in bulk every outbound order up to a chosen end date as either "allocated" or
 * "sent", optionally limited to one warehouse. The date text view holds the only copy of the
 * chosen date: the picker writes it and reads it back, and the confirm button sends it. The
 * warehouse list is fetched from the presenter on the first tap and cached in a popup for later
 * taps. After the user confirms in a dialog, a CheckDate goes to the presenter. On success the
 * presenter calls checkSuccess, which broadcasts a refresh and closes the screen.
 */
package link.kuaishou.v.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.saleorder.CheckDate;
import link.kuaishou.p.documents.AllSendPresenter;
import link.kuaishou.p.documents.IAllSendInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Screen that marks every outbound order up to a chosen end date, in the chosen warehouse when one
 * is picked, as either "allocated" or "sent".
 * The mode comes from the "comm_data" boolean argument.
 */
public class AllSendFragment extends BaseFragment implements IAllSendInterface.IAllCheckView, View.OnClickListener {

    /**
     * Built in onViewCreated with this fragment as its view; it reports back through checkSuccess
     * and getDeptDataSuccess.
     */
    private IAllSendInterface.IAllCheckPresenter mIAllCheckPresenter;
    private TextView mTvTips;
    private TextView mTvDept;
    private TextView mTvDate;
    private TimePickerView timePickerView;
    private boolean isPeihuo;
    private boolean mIsSingle;
    /**
     * Stays null until a warehouse is picked from the popup; while null, no deptId is put on the
     * request.
     */
    CustomerDeptDTO mCurrentDept;
    /**
     * Created only after a non-empty warehouse list arrives, so its null state tells onClick
     * whether the list still has to be fetched.
     */
    private DeptCommPopWindow mDeptPopWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_send_fragment, null);
        if (getArguments() != null) {
            // Without arguments isPeihuo stays false, so the screen runs in "sent" mode.
            isPeihuo = getArguments().getBoolean("comm_data");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView wires the click handlers, because those
        // handlers call into it.
        mIAllCheckPresenter = new AllSendPresenter(this);

        initView();
    }

    private void initView() {
        mTvTips = xFindViewById(R.id.tv_tips);
        mTvDept = xFindViewById(R.id.tv_dept);
        mTvDate = xFindViewById(R.id.tv_date);
        // This text is the end date that will be sent, so it must stay in the "yyyy-MM-dd" form
        // that the picker listener writes and that onClick parses back.
        mTvDate.setText(DateUtil.getDay(-3));

        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener((date) -> {
            // A date after now is rejected with a toast and the picker stays open, so the stored
            // text never holds a future date.
            if (date.after(new Date())) {
                ToastUtils.showShort("所选日期不能超过今天");
                return;
            }
            mTvDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
            timePickerView.dismiss();
        });
        if (isPeihuo) {
            mTvTips.setText("把以下日期时间之前的出库单批量设置为已配");
        } else {
            mTvTips.setText("把以下日期时间之前的出库单批量设置为已送");
        }

        xFindViewById(R.id.ll_date).setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.ll_dept).setOnClickListener(this);

    }

    @Override
    public void checkSuccess() {
        ToastUtils.showShort("操作成功");
        // Posting RefreshOrderFragmentEvent on the app event bus lets any order list that
        // subscribes reload before this screen closes.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        onBackPressed();
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> deptDTO) {
        // On a null or empty list the popup is not built, so mDeptPopWindow stays null and the
        // next warehouse tap fetches the list again.
        if (deptDTO == null || deptDTO.size() == 0) {
            ToastUtils.showLong("没有可选仓库");
            return;
        }
        // Picking a warehouse only updates mCurrentDept and the label; nothing is sent until the
        // confirm button is pressed.
        mDeptPopWindow = new DeptCommPopWindow(getActivity(), deptDTO, new DeptCommPopWindow.OnDeptClickListener() {
            @Override
            public void onDeptClick(CustomerDeptDTO currentDept) {
                mCurrentDept = currentDept;
                mTvDept.setText(mCurrentDept.getDeptName());
            }
        });

        mDeptPopWindow.showAsDropDown(mTvDept);
    }

    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastDoubleClick flags are dropped, so a quick double tap cannot open
        // two dialogs or send two requests.
        if (Tools.isFastDoubleClick()) return;

        switch (v.getId()) {
            case R.id.ll_date:
                // The picker opens on the date currently shown rather than on today.
                timePickerView.setTime(DateUtil.parseDate(mTvDate.getText().toString()));
                timePickerView.show();
                break;
            case R.id.btn_confirm:
                // The date is captured when the dialog opens, and the confirm callback sends that
                // captured value.
                final String date = mTvDate.getText().toString();
                if (isPeihuo) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "是否确定把" + date + "包括(" + date + ")之前的出库单设置为已配?", 0
                            , new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    CheckDate mCheckDate = new CheckDate();
                                    mCheckDate.setEndDate(date);
                                    // Both branches build the same CheckDate; only the presenter
                                    // method they call differs by mode.
                                    if (mCurrentDept != null) {
                                        mCheckDate.setDeptId(mCurrentDept.getDeptId());
                                    }
                                    mIAllCheckPresenter.checkAllPeihuo(mCheckDate);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });

                } else {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "是否确定把" + date + "包括(" + date + ")之前的出库单设置为已送?", 0
                            , new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    CheckDate mCheckDate = new CheckDate();
                                    mCheckDate.setEndDate(date);
                                    if (mCurrentDept != null) {
                                        mCheckDate.setDeptId(mCurrentDept.getDeptId());
                                    }
                                    mIAllCheckPresenter.checkAllSonghuo(mCheckDate);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                }
                break;
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.ll_dept:
                // The first tap fetches the warehouses, and the popup appears from
                // getDeptDataSuccess; later taps show the cached popup.
                if (mDeptPopWindow == null) {
                    mIAllCheckPresenter.getDeptData();
                } else {
                    mDeptPopWindow.showAsDropDown(mTvDept);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // The picker is dismissed if it is still showing, so it does not stay on screen after the
        // view is torn down.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        super.onDestroyView();
    }
}
