package link.kuaishou.v.documents.detail;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.List;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.common.SelectFragmentEvent;
import link.kuaishou.m.event.OrderPrintIdEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.CustomerAccountFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * Detail screen for a sales order. It shows the order header, goods, amounts, images and customer
 * summary, and starts printing, payment, remark, edit-record and output screens.
 */
public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {

    private NestedScrollView mNestedScrollView;
    private GoodsDetailAdapter mGoodsDetailAdapter;

    private LinearLayout mLlMini;
    private View mLlX;
    private ImageView mIvMd;
    private View mLlQk;
    private RecyclerView mRvJs;
    private View mLlHjInfo;
    private RecyclerView mRvGoodsDetail;
    private RecyclerView mRvPriceDetail;
    private TextView mTvOrderJh;
    private TextView mTvOrderTitle;
    private TextView mTvOrderYm;
    private TextView mTvOrderCusName;
    private TextView mTvOrderPhone;
    private TextView mTvOrderNo;
    private TextView mTvOrderDate;
    private TextView mTvOrderCus;
    private TextView mTvOrderHj;
    private TextView mTvOrderPrice;
    private TextView mTvSharexBnum;
    private TextView mTvSharetBnum;
    private TextView mTvOrderSs;
    private TextView mTvOrderCq;
    private TextView mTvOrderBd;
    private TextView mTvOrderLj;
    private TextView mTvOrderXz;
    private TextView mTvOrderYh;
    private TextView mTvOrderSend;
    private TextView mTvOrderRemark;
    private TextView mTvPayRemark;
    private TextView mTvOrderWf;
    private TextView mTvOrderYj;
    private TextView mTvOrderGoodsHj;
    private TextView mTvOrderFjf;
    private TextView mTvOrderJm;
    private TextView mTvXnum;
    private TextView mTvXnumLabel;
    private TextView mTvTnumLabel;
    private TextView mTvTnum;
    private TextView mTvOrderBdje;

    private View mLlImage;
    private View mLlIv1;
    private ImageView mIv1;
    private TextView mTv1;
    private View mLlIv2;
    private ImageView mIv2;
    private TextView mTv2;
    private View mLlIv3;
    private ImageView mIv3;
    private TextView mTv3;
    private View mLlIv4;
    private ImageView mIv4;
    private TextView mTv4;

    private TextView mTvMiniNum;
    private TextView mTvMiniPrice;
    private TextView mTvMiniAccount;
    private TextView mTvMiniCurrent;
    private TextView mTvMiniDate;
    private View mLlMini1;
    private ImageView mIvMini1;
    private TextView mTvMiniC1;
    private TextView mTvMiniCNum1;
    private View mLlMini2;
    private ImageView mIvMini2;
    private TextView mTvMiniC2;
    private TextView mTvMiniCNum2;

    private TextView mTvShareBNum;
    private TextView mTvShareHj;
    private TextView mTvShareHjPrice;
    private TextView mTvSharexTNum;

    /**
     * Starts as an empty object rather than null, so the jump methods can read it before the order
     * has loaded. Their ids may then be null.
     */
    private SaleOrderDetailDTO mSingleDTO = new SaleOrderDetailDTO();
    private List<ShareSaleBean> mSaleBeanList;
    private String mPid;


    private IXsdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;


    private void jumpToRecordFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("from_view", 9);
        mBundle.putString("comm_id", mSingleDTO.getOrderId());
        MineItemTest item = new MineItemTest();
        item.setName("销售单修改记录");
        item.setBundle(mBundle);
        // Navigation happens through the app event bus: a subscriber picks the screen by item
        // name, and the bundle carries the order id with source code 9.
        AppHolder.getEventBus().onNext(item);
    }

    private void jumpToRemark() {
        Bundle mBundle = new Bundle();
        mBundle.putInt("from_view", 9);
        mBundle.putString("comm_id", mSingleDTO.getOrderId());
        // An existing remark is passed on only when the text is non-empty, so the remark screen
        // starts blank otherwise.
        if (StringUtil.isNotEmpty(mTvLy.getText().toString())) {
            mBundle.putString("comm_remark", mTvLy.getText().toString());
        }
        SelectFragmentEvent event = new SelectFragmentEvent();
        event.setName("单据备注");
        event.setBundle(mBundle);
        AppHolder.getEventBus().onNext(event);
    }

    private void jumpToBdFragment() {
        CustomerItem item = new CustomerItem();
        item.setCsrCustomerId(mSingleDTO.getCsrCustomerId());
        item.setCsrCustomerName(mSingleDTO.getCsrCustomerName());
        item.setAccountBalance(mSingleDTO.getAccountBalance() + "");
        item.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        item.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());
        item.setOrderId(mSingleDTO.getOrderId());
        Bundle mBundle = new Bundle();
        // The customer and order id travel as one serializable item. The flags mark that the
        // account screen was opened from an order for collecting payment.
        mBundle.putSerializable("comm_data", item);
        mBundle.putInt("from_view", 13);
        mBundle.putInt("from_order_to_sign", 9);
        mBundle.putBoolean("from_order_to_account", true);

        MineItemTest mMineTest = new MineItemTest();
        mMineTest.setName("本单收款");
        mMineTest.setBundle(mBundle);
        AppHolder.getEventBus().onNext(mMineTest);
    }


    private void jumpToInptFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putString("comm_data", mSingleDTO.getOrderId());
        Fragment fragment = new XsdOutputFragment();
        fragment.setArguments(mBundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Each call adds a new instance over the detail container without removing earlier ones.
        // Repeated calls stack several fragments under the same tag.
        transaction.add(R.id.fl_cg_detail, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        // Allowing state loss avoids an exception when committing after state is saved. In that
        // case the transaction can be dropped on restore.
        transaction.commitAllowingStateLoss();
    }

    private void jumpToInptListFragment() {
        Bundle mBundle = new Bundle();
        mBundle.putString("comm_data", mSingleDTO.getOrderId());
        Fragment fragment = new OrderOutputListFragment();
        fragment.setArguments(mBundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_cg_detail, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    private void jumpToAccountFragment() {
        CustomerItem item = new CustomerItem();
        item.setCsrCustomerId(mSingleDTO.getCsrCustomerId());
        item.setCsrCustomerName(mSingleDTO.getCsrCustomerName());
        item.setAccountBalance(mSingleDTO.getAccountBalance() + "");
        item.setAccountBalanceLabelName(mSingleDTO.getAccountBalanceLabelName());
        item.setAccountBalanceColor(mSingleDTO.getAccountBalanceColor());
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("comm_data", item);
        // Same account details as jumpToBdFragment, but without the order id or the from flags,
        // and shown inside this fragment instead of through the event bus.
        Fragment fragment = new CustomerAccountFragment();
        fragment.setArguments(mBundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.fl_cg_detail, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /*************************************蓝牙打印 start*******************************************/


    private int printNum;
    private String msgJson;
    private PrintFromData printFromData;

    private BlueTools blueTools;

    private RxPermissions rxPermissions;

    private void initPermission() {
        // With no print data, nothing is posted and no permission is asked for.
        if (StringUtil.isEmpty(msgJson)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }

        // The print id is posted before the permission request, so it goes out even if the
        // permissions are then refused.
        AppHolder.getEventBus().onNext(OrderPrintIdEvent.create().setPrintId(mPid));
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // The BlueTools instance is built once and kept. Later calls reuse the same
                // callbacks, which read msgJson and printFromData from the fields when they fire.
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            // The copy count is read again from the current settings on each
                            // connection, so a change to the setting takes effect on the next
                            // print.
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            printNum = printDetailBean.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            //未绑定蓝牙
                            LogUtil.d("test31", "noBond:");
                            // An unbonded printer is handled the same as no printer: the wait
                            // dialog is hidden and the search screen opens.
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            //打印完成
                            printNum--;
                            LogUtil.d("test31", "printFinish" + printNum);
                            PrintDetailBean printDetailBean = Tools.getPrintData(printFromData.getType());
                            //兼容类型 4 和 6 不重复打印
                            if (printNum > 0 && printDetailBean.getCompatibleType() != 4 && printDetailBean.getCompatibleType() != 6) {
                                blueTools.onlyPrint();
                            }

                            // The port is only closed when the count is used up. A type 4 or 6 job
                            // with a count above 1 leaves it open after its single print.
                            if (printNum <= 0) {
                                blueTools.closeport();
                            }

                            // Types 4 and 6 report after every finish, even while printNum is
                            // still above zero. Other types report only when the count reaches
                            // zero, so a multi-copy job reports once.
                            if (printFromData != null && (printNum <= 0 || (printDetailBean.getCompatibleType() == 4) || (printDetailBean.getCompatibleType() == 6))) {
                                OrderIdForm form = new OrderIdForm();
                                form.setOrderId(printFromData.getId());
                                mIProcureOrderDetailPresenter.updatePrintNumByFinish(form);
                            }

                        }
                    }, 4);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionDenied() {
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                // Permanently refused: the only way forward offered is the system settings screen.
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0
                        , new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(getActivity());
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.BLUETOOTH_CONNECT
                , Manifest.permission.BLUETOOTH_SCAN
        );
    }


    private void goToBlueSearch(String printData) {
        // This can run from a Bluetooth callback after the fragment is detached, when there is no
        // activity to start from.
        if (getActivity() == null) return;
        if (StringUtil.isEmpty(printData)) {
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        LogUtil.d("test31", "goToBlueSearch:true");
        // The JSON is parsed again into a local object, separate from the printFromData field.
        PrintFromData printFromData = JsonUtil.fromJson(printData, PrintFromData.class);
        Intent intent1 = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent1.putExtras(bundle);
        startActivity(intent1);
    }

    /*************************************蓝牙打印 end*******************************************/


    private ImageView mIvMini1;
    private ImageView mIvMini2;
    private TextView mTvLy;

    private void initOrderView(View view) {
        mNestedScrollView = view.findViewById(R.id.nsv_detail);
        mLlX = view.findViewById(R.id.ll_x);
        mIvMd = view.findViewById(R.id.iv_md);
        mLlQk = view.findViewById(R.id.ll_qk);
        mRvJs = view.findViewById(R.id.rv_js);
        mLlHjInfo = view.findViewById(R.id.ll_hj_info);
        // The totals block starts hidden.
        mLlHjInfo.setVisibility(View.GONE);
        mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = view.findViewById(R.id.rv_price_detail);
        // The adapter gets whatever list mSaleBeanList holds at this point, which may still be
        // null before data arrives.
        mGoodsDetailAdapter = new GoodsDetailAdapter(getActivity(), mSaleBeanList);
        // Span count 1 gives a single-column grouped list.
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, mGoodsDetailAdapter));
        mRvGoodsDetail.setAdapter(mGoodsDetailAdapter);
        mTvOrderJh = view.findViewById(R.id.tv_order_jh);
        mTvOrderTitle = view.findViewById(R.id.tv_order_title);
        mTvOrderYm = view.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = view.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = view.findViewById(R.id.tv_order_phone);
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvOrderDate = view.findViewById(R.id.tv_order_date);
        mTvOrderCus = view.findViewById(R.id.tv_order_cus);
        mTvOrderHj = view.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = view.findViewById(R.id.tv_order_price);
        mTvSharexBnum = view.findViewById(R.id.tv_sharex_bnum);
        mTvSharetBnum = view.findViewById(R.id.tv_sharet_bnum);
        mTvOrderSs = view.findViewById(R.id.tv_order_ss);
        mTvOrderCq = view.findViewById(R.id.tv_order_cq);
        mTvOrderBd = view.findViewById(R.id.tv_order_bd);
        mTvOrderLj = view.findViewById(R.id.tv_order_lj);
        mTvOrderXz = view.findViewById(R.id.tv_order_xz);
        mTvOrderYh = view.findViewById(R.id.tv_order_yh);
        mTvOrderSend = view.findViewById(R.id.tv_order_send);
        mTvOrderRemark = view.findViewById(R.id.tv_order_remark);
        mTvPayRemark = view.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = view.findViewById(R.id.tv_order_wf);
        mTvOrderYj = view.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = view.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = view.findViewById(R.id.tv_order_fjf);
        mTvOrderJm = view.findViewById(R.id.tv_order_jm);
        mTvXnum = view.findViewById(R.id.tv_sharex_num);
        mTvTnum = view.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = view.findViewById(R.id.tv_order_bdje);
        mTvXnumLabel = view.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = view.findViewById(R.id.tv_sharet_num_label);
        TextView tvPrintVersion = view.findViewById(R.id.tv_print_version);

        mLlImage = view.findViewById(R.id.ll_image);
        mLlIv1 = view.findViewById(R.id.ll_iv1);
        mIv1 = view.findViewById(R.id.iv1);
        mTv1 = view.findViewById(R.id.tv1);
        mLlIv2 = view.findViewById(R.id.ll_iv2);
        mIv2 = view.findViewById(R.id.iv2);
        mTv2 = view.findViewById(R.id.tv2);
        mLlIv3 = view.findViewById(R.id.ll_iv3);
        mIv3 = view.findViewById(R.id.iv3);
        mTv3 = view.findViewById(R.id.tv3);
        mLlIv4 = view.findViewById(R.id.ll_iv4);
        mIv4 = view.findViewById(R.id.iv4);
        mTv4 = view.findViewById(R.id.tv4);
        mTvShareBNum = view.findViewById(R.id.tv_bNum);

        mLlMini = view.findViewById(R.id.ll_mini);
        mTvMiniNum = view.findViewById(R.id.tv_mini_num);
        mTvMiniPrice = view.findViewById(R.id.tv_mini_price);
        mTvMiniAccount = view.findViewById(R.id.tv_mini_account);
        mTvMiniCurrent = view.findViewById(R.id.tv_mini_current);
        mLlMini1 = view.findViewById(R.id.ll_mini_1);
        mIvMini1 = view.findViewById(R.id.iv_mini_1);
        mTvMiniC1 = view.findViewById(R.id.tv_mini_c1);
        mTvMiniCNum1 = view.findViewById(R.id.tv_mini_c_num1);
        mTvMiniDate = view.findViewById(R.id.tv_mini_date);
        mLlMini2 = view.findViewById(R.id.ll_mini_2);
        mIvMini2 = view.findViewById(R.id.iv_mini_2);
        mTvMiniC2 = view.findViewById(R.id.tv_mini_c2);
        mTvMiniCNum2 = view.findViewById(R.id.tv_mini_c_num2);
        mTvShareHj = view.findViewById(R.id.tv_share_hj);
        mTvShareHjPrice = view.findViewById(R.id.tv_share_hj_price);
        mTvSharexTNum = view.findViewById(R.id.tv_sharex_t_num);

        // The newer share layout is shown and the old share-total row is hidden.
        view.findViewById(R.id.ll_share_new).setVisibility(View.VISIBLE);
        view.findViewById(R.id.rl_share_hj).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_kfwx)).setText("快售客服微信:"+ KuaiShouAppHolder.getmKfwx());

    }


}
