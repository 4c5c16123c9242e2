/*
 * Edits a remark or leave-message text for an order and returns it through a
 * SelectOrderRemarkEvent on the app event bus. The from_view argument picks the path. Values 9 and
 * 53 first save the text through the presenter, as an order message or a back message, and post
 * the event from leaveSuccess. Any other value posts the event at once and closes the screen.
 */
package link.kuaishou.v.documents.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import link.kuaishou.R;
import link.kuaishou.m.event.SelectOrderRemarkEvent;
import link.kuaishou.m.saleorder.OrderLeaveMsgForm;
import link.kuaishou.p.documents.IOrderRemarkInterface;
import link.kuaishou.p.documents.OrderRemarkPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class OrderRemarkFragment extends BaseFragment implements IOrderRemarkInterface.IRemarkView, View.OnClickListener {
    private EditText mEdtRemark;
    private String mRemark;
    /**
     * The "comm_id" argument, sent as orderId for view 9 and as backId for view 53.
     */
    private String mId;
    /**
     * Created after initView, which does not use it. Only the save click and its callback need it.
     */
    private IOrderRemarkInterface.IRemarkPresenter mIRemarkPresenter;
    /**
     * Defaults to 0 when the argument is missing, which takes the plain event path with no server
     * call.
     */
    private int mFromView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_remark_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        mIRemarkPresenter = new OrderRemarkPresenter(this);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        TextView tvTitle = xFindViewById(R.id.tv_title);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mId = bundle.getString("comm_id", "");
            mRemark = bundle.getString("comm_remark", "");
            mFromView = bundle.getInt("from_view");
        }
        mEdtRemark = xFindViewById(R.id.edt_remark);
        // Views 9 and 53 relabel the screen for a message instead of a remark.
        if (mFromView == 9 || mFromView == 53) {
            tvTitle.setText("留言");
            mEdtRemark.setHint("请输入留言");
        }
        // The incoming text prefills the editor only when it is non-empty.
        if (StringUtil.isNotEmpty(mRemark)) {
            mEdtRemark.setText(mRemark);
        }
        xFindViewById(R.id.iv_remark_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save_remark).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_remark_back:
                onBackPressed();
                break;
            case R.id.tv_save_remark:
                // The text is read when Save is clicked, and an empty editor is sent as an empty
                // string.
                String remark = mEdtRemark.getText().toString();
                // For 9 and 53, the screen stays open until leaveSuccess, which is the only place
                // those paths close it.
                if (mFromView == 9) {
                    OrderLeaveMsgForm orderLeaveMsgForm = new OrderLeaveMsgForm();
                    orderLeaveMsgForm.setLeaveMsg(StringUtil.isNotEmpty(remark) ? remark : "");
                    orderLeaveMsgForm.setOrderId(mId);
                    mIRemarkPresenter.leaveMsg(orderLeaveMsgForm);
                } else if (mFromView == 53) {
                    OrderLeaveMsgForm orderLeaveMsgForm = new OrderLeaveMsgForm();
                    orderLeaveMsgForm.setLeaveMsg(StringUtil.isNotEmpty(remark) ? remark : "");
                    orderLeaveMsgForm.setBackId(mId);
                    mIRemarkPresenter.leaveBackMsg(orderLeaveMsgForm);
                } else {
                    // Other views get an event with fromView and the remark but no id, and the
                    // screen closes immediately.
                    AppHolder.getEventBus().onNext(SelectOrderRemarkEvent.create().setFromView(mFromView).setRemark(StringUtil.isNotEmpty(remark) ? remark : ""));
                    onBackPressed();
                }

                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void leaveSuccess(String goodsInfoId) {
        // Re-reads the editor instead of keeping the saved copy. Adding mId to the event lets
        // listeners tell which order or back record changed.
        String remark = mEdtRemark.getText().toString();
        AppHolder.getEventBus().onNext(SelectOrderRemarkEvent.create().setFromView(mFromView).setRemark(StringUtil.isNotEmpty(remark) ? remark : "").setId(mId));
        onBackPressed();
    }
}
