/*
 * Shows a delete prompt for one payment account. The account comes from the fragment arguments
 * under the PayItem key. Confirming copies its shopPayId into a DeleteShopPayDTO and hands it to
 * DeletePayPresenter, built with the list presenter given at construction. Cancel, success and
 * failure all leave the prompt, the last two after a long toast with the message.
 */
package link.kuaishou.v.mine.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.R;
import link.kuaishou.m.mine.Pay.DeleteShopPayDTO;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.p.mine.pay.DeletePayPresenter;
import link.kuaishou.p.mine.pay.IDeletePayInterface;
import link.kuaishou.p.mine.pay.IPayManageInterface;
import link.kuaishou.util.Tools;
import link.libcore.view.BaseFragment;

/**
 * Description：删除账号弹框：
 */
public class DeletePayFragment extends BaseFragment implements IDeletePayInterface.IDeletePayView, View.OnClickListener {

    /**
     * Argument key under which callers pass the ShopPayDTO to delete.
     */
    public static String PayItem = "PayItem";
    /**
     * 传递过来的参数bean
     */
    private ShopPayDTO mPayItem;
    private IDeletePayInterface.IDeletePayPresenter mIDeletePayPresenter;
    /**
     * Reused across taps; only its shopPayId is set, just before each delete call.
     */
    private DeleteShopPayDTO mDeleteShopPayDTO = DeleteShopPayDTO.create();

    private IPayManageInterface.IPayManagePresenter mPayManagePresenter;

    public DeletePayFragment(IPayManageInterface.IPayManagePresenter presenter) {
        this.mPayManagePresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_shop_pay_delete_prompt, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIDeletePayPresenter = new DeletePayPresenter(this, mPayManagePresenter);
        initVIew();
    }

    private void initVIew() {
        xFindViewById(R.id.mine_pay_cancel_btn).setOnClickListener(this); // 取消
        xFindViewById(R.id.mine_pay_confirm_btn).setOnClickListener(this); // 确定
        Bundle arguments = getArguments();
        if (arguments != null) {
            mPayItem = (ShopPayDTO) arguments.getSerializable(PayItem);
        }
    }

    public void onClick(View v) {
        // Taps flagged by Tools.isFastDoubleClick are dropped, so confirm does not send the delete
        // twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_pay_cancel_btn) {
            onBackPressed();
        }
        if (v.getId() == R.id.mine_pay_confirm_btn) {
            mDeleteShopPayDTO.setShopPayId(mPayItem.getShopPayId());
            mIDeletePayPresenter.deletePay(mDeleteShopPayDTO); // 删除账号

        }
    }

    public void onSuccess(String message) {
        ToastUtils.showLong(message);
        onBackPressed();
    }

    /**
     * Failure also closes the prompt rather than leaving it open for another try.
     */
    public void onFail(String message) {
        ToastUtils.showLong(message);
        onBackPressed();
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();

    }

}
