/*
 * Shows one customer's details and lets the user open related screens or print a delivery address
 * over Bluetooth. The customer id comes from the fragment arguments, the presenter loads the
 * detail, and getDetailSuccess fills the fields and keeps the bean for later clicks. Other screens
 * are opened by posting a MineItemTest (a name plus a bundle) on the app event bus, not by
 * starting fragments here. Printing runs printData, then initPop, which builds msgJson and shows a
 * popup, then either printCheck and initPermission, which drive BlueTools, or goToBlueSearch.
 * Event-bus subscriptions reload the data, close the screen, or resume a pending print.
 */
package link.kuaishou.v.mine.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.AddressAdapter;
import link.kuaishou.adapter.SendHistoryAddressAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CustomerDetailEvent;
import link.kuaishou.m.event.FinishAddCusEvent;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.p.mine.customer.CustomerDetailInterface;
import link.kuaishou.p.mine.customer.CustomerDetailPresenter;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class CustomerDetailFragment extends BaseFragment implements CustomerDetailInterface.ICustomerDetailView, View.OnClickListener {
    private TextView mTvTitle;
    private EditText mEdtName;
    private TextView mEdtTel;
    private EditText mEdtType;
    private TextView mEdtAocount;
    private EditText mEdtOpenBalance;
    private EditText mEdtAllCount;
    private EditText mEdtRemark;
    private TextView tvChuQiLabel;
    private TextView tvAccountLabel;
    private EditText mEdtFixPrice;
    private CustomerDetailInterface.ICustomerDetailPresenter mCustomerDetailPresenter;

    private String mCusId;
    private View mFlCus;

    private AddressAdapter mAddressAdapter;
    private SendHistoryAddressAdapter mSendHistoryAddressAdapter;
    private RecyclerView mRvAddress;
    private RecyclerView mRvSendAddress;

    private EditText mCusXsy;

    private TextView mTvCusKkxd;
    private TextView mTvCusZzcd;
    private Switch mSwitchSend;
    private Switch mSwitchAllowSend;
    private TextView mTvCusLasttime;

    /**
     * Holds only the id, name, balance and its label and colour; it stays null until the first
     * successful load, and until then the account row click does nothing.
     */
    private CustomerItem customerItem;
    private CustomerDetailBean mCustomerDetailBean;
    /**
     * Serialized PrintFromData for the address currently being printed, written by initPop and
     * read by the popup, BlueTools and goToBlueSearch callbacks.
     */
    private String msgJson;
    private PrintFromData printFromData;
    private BlueTools blueTools;
    private RxPermissions rxPermissions;
    /**
     * Starts at 1 and is replaced by the server value on each load; it is copied into the
     * opening-balance form built in onClick, together with busiesDate.
     */
    int openType = 1;
    private String busiesDate = "";
    private OrderCgPopWindow orderCgPopWindow;

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        return mInflater.inflate(R.layout.mine_add_customer_fragment, null);
    }

    /**
     * The id is stored under "comm_data" and the flag under "comm_data_2"; initView reads both
     * keys back, and a true flag hides the title bar.
     */
    public static CustomerDetailFragment newInstance(String mCusId, boolean hideTitle) {
        CustomerDetailFragment fragment = new CustomerDetailFragment();
        Bundle args = new Bundle();
        args.putString("comm_data", mCusId);
        args.putBoolean("comm_data_2", hideTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView ends by requesting the detail
        // data through it.
        mCustomerDetailPresenter = new CustomerDetailPresenter(this);
        rxPermissions = new RxPermissions(getActivity());
        // One PrintFromData instance is reused and overwritten by every initPop call.
        printFromData = new PrintFromData();
        initView();
        // Any RefreshCustomerEvent reloads the same customer, so screens opened from here can
        // refresh it after saving.
        mMainSubscription.add(AppHolder
                .getEventBus().ofType(RefreshCustomerEvent.class)
                .subscribe(refreshCustomerEvent -> mCustomerDetailPresenter.getDetailData(mCusId)));

        mMainSubscription.add(AppHolder
                .getEventBus().ofType(FinishAddCusEvent.class)
                .subscribe(event -> onBackPressed()));

        mMainSubscription.add(AppHolder
                .getEventBus().ofType(BlueOpenEvent.class).subscribe(event -> {
                    // 9 is the same type code passed to the BlueTools constructor in
                    // initPermission, so only events tied to this screen's print continue the
                    // print of msgJson.
                    if (event.getFrom() == 9) {
                        blueTools.check(msgJson);
                    }
                }
        ));

    }

    private void initView() {
        View mFlTitle = xFindViewById(R.id.fl_title);
        Bundle bundle = getArguments();
        // Without arguments, mCusId stays null and the detail request at the end of this method is
        // sent with null.
        if (bundle != null) {
            mCusId = bundle.getString("comm_data", "");
            boolean isShow = bundle.getBoolean("comm_data_2", false);
            if (isShow) {
                mFlTitle.setVisibility(View.GONE);
            }
        }

        mFlCus = xFindViewById(R.id.fl_cus);
        mTvTitle = xFindViewById(R.id.tv_title);

        mEdtName = xFindViewById(R.id.mine_add_customer_name);
        mEdtTel = xFindViewById(R.id.mine_add_customer_tel);
        mEdtType = xFindViewById(R.id.mine_add_customer_categoryId);
        mEdtRemark = xFindViewById(R.id.mine_add_customer_errorMsg);
        mEdtAocount = xFindViewById(R.id.mine_add_customer_name11);
        mEdtOpenBalance = xFindViewById(R.id.mine_add_customer_name111);
        mEdtAllCount = xFindViewById(R.id.mine_add_customer_name1111);

        mCusXsy = xFindViewById(R.id.mine_add_customer_xsy);

        tvAccountLabel = xFindViewById(R.id.tv_account_label);
        tvChuQiLabel = xFindViewById(R.id.tv_chuqi_label);
        mEdtFixPrice = xFindViewById(R.id.mine_add_customer_fixprice);

        mRvAddress = xFindViewById(R.id.rv_address);
        mRvSendAddress = xFindViewById(R.id.rv_send_address);

        mTvCusKkxd = xFindViewById(R.id.tv_cus_kkxd);
        mTvCusZzcd = xFindViewById(R.id.tv_cus_zzcd);
        mTvCusLasttime= xFindViewById(R.id.tv_cus_lasttime);
        mSwitchSend = xFindViewById(R.id.switch_send);
        mSwitchAllowSend = xFindViewById(R.id.switch_allow_send);

        // Both lists use the application context for their layout managers and start empty;
        // setNewData replaces their contents when the detail arrives.
        mRvAddress.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mAddressAdapter = new AddressAdapter(R.layout.address_item_layout, new ArrayList<>(), this);
        mRvAddress.setAdapter(mAddressAdapter);

        mRvSendAddress.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSendHistoryAddressAdapter = new SendHistoryAddressAdapter(R.layout.sendaddress_item_layout, new ArrayList<>(), this);
        mRvSendAddress.setAdapter(mSendHistoryAddressAdapter);

        xFindViewById(R.id.mine_add_customer_back).setOnClickListener(this);
        xFindViewById(R.id.tv_change_info).setOnClickListener(this);
        xFindViewById(R.id.tv_add_address).setOnClickListener(this);
        xFindViewById(R.id.tv_send_address).setOnClickListener(this);
        xFindViewById(R.id.tv_balance).setOnClickListener(this);
        xFindViewById(R.id.ll_account).setOnClickListener(this);

        // The phone field is a TextView, and a click on it asks the user before dialling.
        mEdtTel.setOnClickListener(this);
        // The result arrives in getDetailSuccess, or in onFail, which shows the message as a
        // toast.
        mCustomerDetailPresenter.getDetailData(mCusId);
    }

    @Override
    public void getDetailSuccess(CustomerDetailBean customerDetailBean) {
        // A fresh CustomerItem is built on every load, so the account screen always receives the
        // latest balance.
        customerItem = new CustomerItem();
        customerItem.setCsrCustomerId(customerDetailBean.getCsrCustomerId());
        customerItem.setCsrCustomerName(customerDetailBean.getCsrCustomerName());
        customerItem.setAccountBalance(customerDetailBean.getAccountBalance());
        customerItem.setAccountBalanceLabelName(customerDetailBean.getAccountBalanceLabelName());
        customerItem.setAccountBalanceColor(customerDetailBean.getAccountBalanceColor());

        mCustomerDetailBean = customerDetailBean;
        mTvTitle.setText(customerDetailBean.getCsrCustomerName());
        mEdtName.setText(customerDetailBean.getCsrCustomerName());
        mEdtTel.setText(customerDetailBean.getCsrCustomerTel());
        mEdtType.setText(customerDetailBean.getCsrCustomerCategoryName());

        tvAccountLabel.setText(customerDetailBean.getAccountBalanceLabelName());
        // The balance string is parsed to a double before formatting, so the field always shows
        // the shared decimal format and not the raw server text.
        mEdtAocount.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(customerDetailBean.getAccountBalance())));
        // Color.parseColor throws IllegalArgumentException for an empty or malformed value, so each
        // colour is applied only when the server sends one.
        if (StringUtil.isNotEmpty(customerDetailBean.getAccountBalanceColor()))
            mEdtAocount.setTextColor(Color.parseColor(customerDetailBean.getAccountBalanceColor()));

        mEdtOpenBalance.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(customerDetailBean.getOpenBalance())));
        tvChuQiLabel.setText(customerDetailBean.getOpenBalanceLabelName());
        if (StringUtil.isNotEmpty(customerDetailBean.getOpenBalanceColor()))
            mEdtOpenBalance.setTextColor(Color.parseColor(customerDetailBean.getOpenBalanceColor()));

        mEdtRemark.setText(customerDetailBean.getRemark());
        mAddressAdapter.setNewData(customerDetailBean.getAdressList());
        mSendHistoryAddressAdapter.setNewData(customerDetailBean.getSendHistoryList());

        // Kept so that the opening-balance adjustment form carries the same open type and business
        // date the server returned.
        openType = customerDetailBean.getOpenType();
        busiesDate = customerDetailBean.getBusinessDate();

        mCusXsy.setText(customerDetailBean.getCustomerName());

        // Only the value 1 shows "允许" (allowed); any other value shows "不允许" (not allowed).
        mTvCusKkxd.setText(customerDetailBean.getHccAddOrder() == 1 ? "允许" : "不允许");
        mTvCusZzcd.setText(customerDetailBean.getHccQueryOrder() == 1 ? "允许" : "不允许");

        mSwitchSend.setChecked(customerDetailBean.getDefaultSend() == 1);
        // mCustomerDetailBean is the same object as customerDetailBean, because it was assigned
        // above.
        mSwitchAllowSend.setChecked(mCustomerDetailBean.getAllowOweOut() == 1);

        mTvCusLasttime.setText(customerDetailBean.getLastLoginTime());

        // A fixed price of zero or below clears the field instead of showing 0.
        if (customerDetailBean.getFixedPrice() > 0) {
            mEdtFixPrice.setText(Tools.get2Number(customerDetailBean.getFixedPrice()));
        } else {
            mEdtFixPrice.setText("");
        }
        // Publishes the status and the full bean so other subscribers on the bus can update their
        // views after each load.
        AppHolder.getEventBus().onNext(CustomerDetailEvent.create().setCsrCustomerStatus(customerDetailBean.getCsrCustomerStatus()).setCustomerDetailBean(customerDetailBean));
    }

    @Override
    public void onFail(String mMsg) {
        ToastUtils.showShort(mMsg);
    }

    @Override
    public void addressFun(boolean isEdit, String data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mCustomerDetailBean);
        bundle.putBoolean("from_view", isEdit);
        bundle.putString("comm_data_2", data);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("地址添加");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public void openSuccess() {
        ToastUtils.showShort("调整成功");
        mCustomerDetailPresenter.getDetailData(mCusId);
    }

    @Override
    public void onClick(View view) {
        // A second click that comes too soon after the previous one is dropped before any branch
        // runs.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.mine_add_customer_back) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_change_info) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", mCustomerDetailBean);
            bundle.putBoolean("from_view", true);
            MineItemTest mineItemTest = new MineItemTest();
            mineItemTest.setBundle(bundle);
            mineItemTest.setName("客户信息");
            AppHolder.getEventBus().onNext(mineItemTest);
        } else if (view.getId() == R.id.mine_add_customer_tel) {
            String phoneNum = mEdtTel.getText().toString();
            if (StringUtil.isNotEmpty(phoneNum)) {
                DialogUtil.getMessageDialog(getActivity(), "提示", "是否拨打电话:" + phoneNum, 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.toCall(getActivity(), phoneNum);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });

            }
        } else if (view.getId() == R.id.tv_add_address) {
            // Both address buttons do nothing until the first load has stored the bean, since the
            // target screen receives it in the bundle.
            if (mCustomerDetailBean != null) {
                addressFun(false, "");
            }
        } else if (view.getId() == R.id.tv_send_address) {
            if (mCustomerDetailBean != null) {
                sendaddressFun(false, "");
            }
        } else if (view.getId() == R.id.tv_balance) {
            OpenBalanceForm form = OpenBalanceForm.create();
            // The amount is read back from the field, not from the bean, so user edits are used:
            // text "12.50" becomes 12.5 and then the string "12.5".
            form.setAmount(String.valueOf(StringUtil.doubleValueOf(mEdtOpenBalance.getText().toString())))
                    .setCsrCustomerId(mCusId)
                    .setOpenType(openType)
                    .setBusinessDate(busiesDate);
            // The opening remark is copied only when the loaded bean has a non-empty one.
            if (mCustomerDetailBean != null && StringUtil.isNotEmpty(mCustomerDetailBean.getOpenRemark())) {
                form.setOpenRemark(mCustomerDetailBean.getOpenRemark());
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", form);
            bundle.putBoolean("from_view", true);
            MineItemTest mineItemTest = new MineItemTest();
            mineItemTest.setBundle(bundle);
            mineItemTest.setName("期初调整");
            AppHolder.getEventBus().onNext(mineItemTest);
        } else if (view.getId() == R.id.ll_account) {
            if (customerItem != null) {
                jumpToAccountFragment();
            }
        }
    }

    private void jumpToAccountFragment() {
        // The account screen receives customerItem rather than the full detail bean.
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", customerItem);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("客户对账");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    private void printCheck() {
        // An empty msgJson means no address has gone through initPop, so no permission request or
        // print is started.
        if (StringUtil.isNotEmpty(msgJson)) {
            initPermission();
        }

    }

    @Override
    public void printData(SendAddressBean data) {
        initPop(data);
    }

    @Override
    public void sendaddressFun(boolean isEdit, String data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", mCustomerDetailBean);
        bundle.putBoolean("from_view", isEdit);
        bundle.putString("comm_data_2", data);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("送货地址添加");
        mineItemTest.setBundle(bundle);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    private void initPermission() {
        // Asks for the location and Bluetooth connect and scan permissions; a plain denial does
        // nothing, and a permanent denial offers a dialog that leads to the app settings.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                // BlueTools is built once and reused; its callbacks read the msgJson field when
                // they run, so later prints use the newest address.
                if (blueTools == null) {
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            // With no device found the wait dialog is closed and the user is sent
                            // to the search screen carrying the same print data.
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void noBond() {
                            // A missing bond is handled exactly like a missing device.
                            noDevice();
                        }

                        @Override
                        public void blueIsOpen() {
                            // Once Bluetooth reports it is open, the print is sent through
                            // onlyPrint.
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void printFinish() {

                        }

                    }, 9);
                }
                // Runs on every granted request, including when BlueTools already exists.
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionDenied() {

            }

            @Override
            public void onRequestPermissionNeverDenied(String permissionName) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        SystemManageUtil.getToSettingActivity(getActivity());
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            }
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");

    }


    private void goToBlueSearch(String data) {
        // A local PrintFromData parsed back from the JSON; it hides the field of the same name, so
        // the shared instance is not changed here.
        PrintFromData printFromData = JsonUtil.fromJson(data, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        // Fixed extras "comm_data" "" and "comm_data_2" 4 go with the print type and payload from
        // msgJson.
        bundle.putString("comm_data", "");
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void initPop(SendAddressBean data) {
        // The address is serialized as the payload, type 6 and an empty id are set, and the whole
        // object becomes msgJson; both must be set before the popup can act on them.
        printFromData.setData(JsonUtil.toJson(data));

        printFromData.setType(6);
        printFromData.setId("");
        msgJson = JsonUtil.toJson(printFromData);
        // The popup is created once; its listener reads the msgJson field, so reopening it for
        // another address uses the new data.
        if (orderCgPopWindow == null) {
            orderCgPopWindow = new OrderCgPopWindow(getActivity(), false, true, true, false
                    , "", "地址打印", "蓝牙搜索", "", new OrderCgPopWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 1 starts the permission and print path, and position 2 opens the
                    // Bluetooth search screen directly.
                    if (position == 1) {
                        printCheck();
                    } else if (position == 2) {
                        goToBlueSearch(msgJson);
                    }
                }
            });
            // Both branches show the popup at the bottom centre, anchored to the customer layout.
            orderCgPopWindow.showAtLocation(mFlCus, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            orderCgPopWindow.showAtLocation(mFlCus, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

}
