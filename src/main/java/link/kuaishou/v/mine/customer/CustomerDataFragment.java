/*
 * Shows one customer, whose id comes from the fragment arguments, on two tabs: statistics and
 * detail. A "more" menu offers edit, delete, stop or enable, and bulk clearing. Customer detail
 * and status arrive through CustomerDetailEvent on the app event bus and are kept in
 * mCustomerDetailBean and cusStatus, and the edit and bulk-clearing actions refuse to run until
 * that event has been seen. Delete and status changes go through the presenter, which reports back
 * through deleteSuccess or modifySuccess. Every exit goes through onBackPressed, which posts one
 * removal event chosen by the launch flags.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CustomerDetailEvent;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.event.RemoveCommCloseEvent;
import link.kuaishou.m.event.RemoveCusDataEvent;
import link.kuaishou.m.event.RemoveCusHomeEvent;
import link.kuaishou.m.event.RemoveCusStatisEvent;
import link.kuaishou.m.mine.customer.CsrCustomerIdForm;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.DeleteCusDto;
import link.kuaishou.p.mine.customer.CustomerDataPresenter;
import link.kuaishou.p.mine.customer.ICustomerDataInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.adapter.MyPagerAdapter;
import link.libcore.view.customview.segtab.NoScrollViewPager;

/**
 * 客户统计
 */

public class CustomerDataFragment extends BaseFragment implements ICustomerDataInterface.ICustomerDataView, View.OnClickListener {

    /**
     * Created in onViewCreated, before initView wires the clicks that use it.
     */
    private ICustomerDataInterface.ICustomerDataPresenter mICustomerDataPresenter;
    private MoreTextPop mEditorPopWindow;
    private String mCusId;
    private boolean mFromHome;
    private TextView mTv_more_data;
    /**
     * 1 is treated as enabled, so the menu offers stop; any other value offers enable. It stays 1
     * until the first CustomerDetailEvent or a successful status change.
     */
    private int cusStatus = 1;
    private boolean mCommClose;

    /**
     * Stays null until a CustomerDetailEvent arrives; menu positions 0 and 3 check it and show a
     * toast instead.
     */
    CustomerDetailBean mCustomerDetailBean;

    @Override
    public View onCreateView(LayoutInflater xi, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view's layout parameters are not resolved against
        // the container.
        return xi.inflate(R.layout.customer_data_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mICustomerDataPresenter = new CustomerDataPresenter(this);
        initView();
    }

    private void initView() {
        // Without arguments, mCusId stays null and both flags stay false, so leaving posts
        // RemoveCusStatisEvent.
        if (getArguments() != null) {
            mCusId = getArguments().getString("comm_data");
            mFromHome = getArguments().getBoolean("comm_data_2", false);
            mCommClose = getArguments().getBoolean("comm_close", false);
        }
        mTv_more_data = xFindViewById(R.id.tv_more_data);
        TabLayout tab_search = xFindViewById(R.id.tab_search);
        NoScrollViewPager vp_goods = xFindViewById(R.id.vp_goods);
        // Swiping is turned off, so pages change only by tapping a tab.
        vp_goods.setNoScroll(true);

        // The fragment list and the title list are matched by index: 0 is statistics, 1 is detail.
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(CustomerStatisticsFragment.newInstance(mCusId));
        fragmentList.add(CustomerDetailFragment.newInstance(mCusId, true));
        List<String> tabTitleList = new ArrayList<>();
        tabTitleList.add("数据统计");
        tabTitleList.add("客户详情");
        for (String title : tabTitleList) {
            tab_search.addTab(tab_search.newTab().setText(title));
        }
        tab_search.setupWithViewPager(vp_goods);
        vp_goods.setAdapter(new MyPagerAdapter(getChildFragmentManager(), tabTitleList, fragmentList));

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mTv_more_data.setOnClickListener(this);

        // Each event overwrites both values, so the latest detail event wins.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerDetailEvent.class)
                .subscribe(customerDetailEvent -> {
                    cusStatus = customerDetailEvent.getCsrCustomerStatus();
                    mCustomerDetailBean = customerDetailEvent.getCustomerDetailBean();
                }));

        // Closing goes through onBackPressed, so this path also posts the matching removal event.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RemoveCusDataEvent.class)
                .subscribe(removeCusDataEvent -> {
                    onBackPressed();
                }));
    }


    @Override
    public boolean onBackPressed() {
        // Exactly one event is posted, in this order of priority: opened from home, then
        // comm_close, then the default statistics removal.
        if(mFromHome){
            AppHolder.getEventBus().onNext(new RemoveCusHomeEvent());
        }else if (mCommClose) {
            LogUtil.e("======remove", "remove2");
            AppHolder.getEventBus().onNext(new RemoveCommCloseEvent());
        } else {
            AppHolder.getEventBus().onNext(new RemoveCusStatisEvent());
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        //防抖动，快速点击可能页面叠加
        if (Tools.isFastDoubleClick()) {
            return;
        }
        int id = view.getId();
        // The back button uses the same path as the system back, so the removal event is posted
        // either way.
        if (id == R.id.mine_customer_manage_back) {
            onBackPressed();
        } else if (id == R.id.tv_more_data) {
            // The order of these titles is the contract with onItemClick: 0 edit, 1 delete, 2 stop
            // or enable, 3 bulk clear. The label at 2 reflects cusStatus at the moment the menu
            // opens.
            List<String> titles = new ArrayList<>();
            titles.add("修改");
            titles.add("删除");
            if (cusStatus == 1) {
                titles.add("停用");
            } else {
                titles.add("启用");
            }
            titles.add("批量清账");
            mEditorPopWindow = new MoreTextPop(getActivity(), titles, new MoreTextPop.CopyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Edit passes the whole bean, serialized, with from_view as a boolean, in a
                    // named MineItemTest event for whoever handles navigation.
                    if (position == 0) {
                        if (mCustomerDetailBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("comm_data", mCustomerDetailBean);
                            bundle.putBoolean("from_view", true);
                            MineItemTest dateIssue = new MineItemTest();
                            dateIssue.setBundle(bundle);
                            dateIssue.setName("客户信息");
                            AppHolder.getEventBus().onNext(dateIssue);
                        } else {
                            ToastUtils.showShort("客户信息暂未获取，请检查网络情况");
                        }
                    } else if (position == 1) {
                        // Delete uses mCusId, not the bean, so it works even before the detail has
                        // loaded.
                        DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该客户？", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                CsrCustomerIdForm customerIdForm = new CsrCustomerIdForm();
                                customerIdForm.setCsrCustomerId(mCusId);
                                mICustomerDataPresenter.deleteCustomer(customerIdForm);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    } else if (position == 2) {
                        DialogUtil.getMessageDialog(getActivity(), "提示", cusStatus == 1 ? "是否停用该客户？" : "是否启用该客户？", 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                DeleteCusDto deleteCusDto = new DeleteCusDto();
                                // Sends the opposite of the current status as a string: status 1
                                // sends "0", and anything else sends "1".
                                if (cusStatus == 1) {
                                    deleteCusDto.setCsrCustomerStatus("0");
                                } else {
                                    deleteCusDto.setCsrCustomerStatus("1");
                                }
                                deleteCusDto.setCsrCustomerId(mCusId);
                                mICustomerDataPresenter.changeStatus(deleteCusDto);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    } else if (position == 3) {
                        if (mCustomerDetailBean != null) {
                            Bundle bundle = new Bundle();
                            // Bulk clearing takes the id from the bean rather than from mCusId,
                            // and from_view here is the int 3 rather than a boolean.
                            bundle.putString("comm_data", mCustomerDetailBean.getCsrCustomerId());
                            bundle.putInt("from_view", 3);
                            MineItemTest dateIssue = new MineItemTest();
                            dateIssue.setBundle(bundle);
                            dateIssue.setName("客户批量清账");
                            AppHolder.getEventBus().onNext(dateIssue);
                        } else {
                            ToastUtils.showShort("客户信息暂未获取，请检查网络情况");
                        }
                    }
                }
            });
            // A new popup is built on every tap, replacing the reference to the previous one.
            mEditorPopWindow.showAsDropDown(mTv_more_data);
        }
    }

    @Override
    public void deleteSuccess(DeleteCusDto deleteCusDto, String msg) {
        // When showStop is 1, the delete is not completed here: msg is shown, and on confirm the
        // same dto is reused to ask changeStatus for status "0", which stops the customer instead.
        if (deleteCusDto.getShowStop() == 1) {
            DialogUtil.getCenterMessageDialog(getActivity(), "提示", msg, 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    deleteCusDto.setCsrCustomerStatus("0");
                    deleteCusDto.setCsrCustomerId(mCusId);
                    mICustomerDataPresenter.changeStatus(deleteCusDto);
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {
            // Customer lists are told to refresh before this screen closes itself.
            ToastUtils.showShort("删除成功");
            AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
            onBackPressed();
        }
    }

    @Override
    public void modifySuccess(String status) {
        // Unlike delete, a status change keeps this screen open and only updates the menu state.
        ToastUtils.showShort("操作成功");
        AppHolder.getEventBus().onNext(new RefreshCustomerEvent());
        if (StringUtil.isNotEmpty(status)) {
            // A null or empty status keeps the old value; a non-numeric string would make
            // Integer.valueOf throw NumberFormatException.
            cusStatus = Integer.valueOf(status);
        }
    }
}
