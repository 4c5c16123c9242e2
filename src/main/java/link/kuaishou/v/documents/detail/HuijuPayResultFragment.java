/*
 * Polls the payment result for the order id given in the arguments and shows success, failure or
 * an undecided state. HuijuPayResultPresenter is asked once at start; each pending or failed reply
 * schedules another request two seconds later until the attempt counter passes cNum. At that point
 * the screen gives up with a message to check the customer's phone. While hasPay is true the back
 * press is swallowed, so the user cannot leave until a final state is shown. From the failure and
 * undecided states the user can close the screen or go back to the scanner in CaptureActivity.
 */
package link.kuaishou.v.documents.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import link.kuaishou.R;
import link.kuaishou.m.event.RefreshDetailEvent;
import link.kuaishou.m.mine.huiju.UniPayResultDTO;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.p.mine.huiju.HuijuPayResultPresenter;
import link.kuaishou.p.mine.huiju.IHuijuPayResultInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class HuijuPayResultFragment extends BaseFragment implements IHuijuPayResultInterface.IHuiJuView, View.OnClickListener {

    private TextView mTvContents;
    private ImageView mIvStatus;
    private View mLlBack;
    private View mViewLine;
    private TextView mTv_btn2;
    private TextView mTv_btn1;
    private IHuijuPayResultInterface.IHuiJuPresenter mIHuiJuPresenter;
    private OrderIdForm mOrderIdForm;
    /**
     * Attempt counter shared by the pending and failure paths; starting at 1 with cNum 15, replies
     * that raise it to 2 through 15 retry, and the reply that raises it to 16 gives up, so at most
     * 15 requests are sent about 2 seconds apart.
     */
    int i = 1;
    int cNum = 15;
    /**
     * True until a final state is shown; onBackPressed swallows back presses while it holds.
     */
    boolean hasPay = true;
    /**
     * Read from from_view in the arguments, returned through getFromView and used to pick the
     * scanner's from_view.
     */
    private int mFromView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.huiju_pay_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIHuiJuPresenter = new HuijuPayResultPresenter(this);
        initView();
    }

    private void initView() {
        mTvContents = xFindViewById(R.id.tv_contents);
        mIvStatus = xFindViewById(R.id.iv_status);
        mLlBack = xFindViewById(R.id.ll_back);
        mViewLine = xFindViewById(R.id.view_line);
        mTv_btn2 = xFindViewById(R.id.tv_btn2);
        mTv_btn1 = xFindViewById(R.id.tv_btn1);
        mTv_btn2.setOnClickListener(this);
        mTv_btn1.setOnClickListener(this);
        if (getArguments() != null) {
            mOrderIdForm = new OrderIdForm();
            mOrderIdForm.setOrderId(getArguments().getString("comm_data"));
            mIHuiJuPresenter.getUniPayResult(mOrderIdForm);
            // mFromView stays 0 when there are no arguments, and then no request is made.
            mFromView = getArguments().getInt("from_view");
        }
    }

    @Override
    public void onClick(View v) {
        // Fast double taps are dropped so the scanner is not opened twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.tv_btn2:
                onBackPressed();
                break;
            case R.id.tv_btn1:
                // Opens the scanner, then asks to leave; that leave is swallowed while hasPay is
                // still true.
                gotoScan();
                onBackPressed();
                break;
        }
    }

    @Override
    public void getUniPayResultSuccess(UniPayResultDTO uniPayResultDTO) {
        // Result 1 is a success and 2 a failure; both stop polling and allow back. Any other value
        // counts as still pending.
        if (uniPayResultDTO.getPayResult() == 1) {
            mIvStatus.setImageResource(R.mipmap.ic_pay_success);
            mTvContents.setText("收款成功");
            mTv_btn2.setText("关闭");
            mTv_btn2.setVisibility(View.VISIBLE);
            mTv_btn1.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            hasPay = false;
            mLlBack.setVisibility(View.VISIBLE);
            // Listeners for RefreshDetailEvent are told to reload, only after a successful
            // payment.
            AppHolder.getEventBus().onNext(new RefreshDetailEvent());
        } else if (uniPayResultDTO.getPayResult() == 2) {
            mIvStatus.setImageResource(R.mipmap.ic_pay_allfail);
            mTvContents.setText("收款失败！");
            mTv_btn2.setText("手动操作收款");
            mTv_btn2.setVisibility(View.VISIBLE);
            mTv_btn1.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            hasPay = false;
            mLlBack.setVisibility(View.VISIBLE);
        } else {
            i = i + 1;
            if (i > cNum) {
                mIvStatus.setImageResource(R.mipmap.ic_pay_fail);
                mTvContents.setText("未能确定收款是否成功，请查看客户手机确定是否收款成功！");
                hasPay = false;
                mTv_btn2.setText("手动操作收款");
                mTv_btn2.setVisibility(View.VISIBLE);
                mTv_btn1.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.VISIBLE);
                mLlBack.setVisibility(View.VISIBLE);
            } else {
                // The retry is posted on the status image view, so it runs on the main thread
                // after 2000 ms.
                mIvStatus.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIHuiJuPresenter.getUniPayResult(mOrderIdForm);
                    }
                }, 2000);
            }

        }
    }

    @Override
    public void getUniPayResultFail() {
        // A failed request counts against the same limit as a pending reply, so any mix of
        // failures and pending replies still stops after cNum.
        i = i + 1;
        if (i > cNum) {
            mIvStatus.setImageResource(R.mipmap.ic_pay_fail);
            mTvContents.setText("未能确定收款是否成功，请查看客户手机确定是否收款成功！");
            hasPay = false;
            mTv_btn2.setText("手动操作收款");
            mTv_btn2.setVisibility(View.VISIBLE);
            mTv_btn1.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            mLlBack.setVisibility(View.VISIBLE);
        } else {
            mIvStatus.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIHuiJuPresenter.getUniPayResult(mOrderIdForm);
                }
            }, 2000);

        }

    }

    @Override
    public int getFromView() {
        return mFromView;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true reports the back press as handled without leaving the screen.
        if (hasPay) {
            return true;
        }
        return super.onBackPressed();
    }

    private void gotoScan() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        // from_view 61 maps to 64 for the scanner; any other value maps to 63.
        intent.putExtra("from_view", mFromView == 61 ? 64 : 63);
        startActivity(intent);
    }
}
