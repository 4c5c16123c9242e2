package link.kuaishou.v.order;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.blankj.utilcode.util.ToastUtils;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

// 还欠单
public class BackOweFragment extends BaseFragment implements IBackOweInterface.IBackOweView, View.OnClickListener {
    private TextView mTvOrderYj;
    private TextView mTvOrderYm;
    private TextView mTvOrderTitle;

    // 设置打印信息
    private void setPrintData() {
        PrintDetailBean printDetailBean = Tools.getPrintData(1);

        // With no print data the title, header and footer keep whatever they showed before.
        if (printDetailBean != null) {
            mTvOrderTitle.setText(printDetailBean.getBillTitle());
            mTvOrderTitle.getPaint().setFakeBoldText(true);

            // 打印页眉页脚的组合方式
            String type = Tools.getPrintSys();
            // Only "" through "4" change the labels; any other value leaves both with their
            // earlier text.
            switch (type) {
                // An empty type and "1" behave the same and show only the company header and
                // footer.
                case "":
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPrintHeader());
                    } else {
                        // The label is cleared so that text from an earlier call does not stay
                        // behind.
                        mTvOrderYm.setText("");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;

                case "1":
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;

                // This case shows only the personal header and footer.
                case "2":
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;

                // The company header or footer comes first, then the personal one, joined by a
                // newline that is added only when the first part is non-empty. For example, "A"
                // and "B" give "A\nB", and only "B" gives "B". A newline stays at the end when
                // only the first part is set.
                case "3":
                    StringBuilder printHeader = new StringBuilder();
                    StringBuilder printFooter = new StringBuilder();

                    // 顶部
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        printHeader.append(printDetailBean.getPrintHeader() + "\n");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        printHeader.append(printDetailBean.getPersonHeader());
                    }

                    // 底部
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        printFooter.append(printDetailBean.getPrintFooter() + "\n");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        printFooter.append(printDetailBean.getPersonFooter());
                    }

                    mTvOrderYm.setText(printHeader.toString());
                    mTvOrderYj.setText(printFooter.toString());
                    break;

                // This is the reverse order of case "3": the personal text comes first, then the
                // company text.
                case "4":
                    StringBuilder printHeader1 = new StringBuilder();
                    StringBuilder printFooter1 = new StringBuilder();

                    // 顶部
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        printHeader1.append(printDetailBean.getPersonHeader() + "\n");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        printHeader1.append(printDetailBean.getPrintHeader());
                    }

                    // 底部
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        printFooter1.append(printDetailBean.getPersonFooter() + "\n");
                    }

                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        printFooter1.append(printDetailBean.getPrintFooter());
                    }

                    mTvOrderYm.setText(printHeader1.toString());
                    mTvOrderYj.setText(printFooter1.toString());
                    break;

                default:
                    break;
            }
        }
    }

    // 扫码
    private void goToCapture() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 7);
        startActivity(intent);
    }

    // 收银 —— 跳转至汇聚支付
    private void goToCaptureByPay() {

        // 开通聚合
        if (KuaiShouAppHolder.getUniPayStatus() == 1) {
            // 跳转至扫码
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            intent.putExtra("from_view", 60);
            startActivity(intent);

        } else {
            // 子账号
            if (KuaiShouAppHolder.getAccountType() == 2) {
                ToastUtils.showLong("暂未开通聚合支付，如需使用请让管理员先联系易通客服人员开通！");

            } else {
                // 跳去我的的汇聚支付
                MineItemTest mineItemTest = new MineItemTest();
                mineItemTest.setName("汇聚支付");
                AppHolder.getEventBus().onNext(mineItemTest);
            }
        }
    }

    /**
     * The detail, update and failure callbacks below are empty, so their results are ignored here.
     */
    @Override
    public void getReturnDataSuccess(SaleOrderDetailDTO data) {

    }

    @Override
    public void getDetail2(StockBackSingleDTO data) {

    }

    @Override
    public void update(Sku object1, int pos) {

    }

    @Override
    public void mofifyFail(String msg) {

    }
}
