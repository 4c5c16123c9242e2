/*
 * Drives a Bluetooth search screen that lists devices, lets the user pick one, and either prints
 * the document passed in the launch extras or reports a scanner address in quick-scan mode.
 * onCreate reads the document id, the type code and the print JSON, then asks for permissions and
 * builds the device list from bonded devices. A tap on a row sends the address to the presenter,
 * and checkPrintSuccess then calls BlueTools. BlueTools callbacks pair the device through
 * boundDeviceReceiver when it is not bonded, then repeat printing until the copy count runs out.
 * mReceiver updates the list during discovery and only listens between onResume and onStop.
 */
package link.kuaishou.support.print;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import link.kuaishou.R;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.FinishBlueSearchEvent;
import link.kuaishou.m.event.RefreshAllowNumEvent;
import link.kuaishou.m.event.RefreshOrderAllowNumEvent;
import link.kuaishou.m.print.PrintListBean;
import link.kuaishou.m.print.PrinterForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.p.print.BlueSearchPresenter;
import link.kuaishou.p.print.IBlueSearchInterface;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.barcode.SettingBarCodeFragment;
import link.kuaishou.v.print.PrintSetDetailFragment;
import link.kuaishou.v.print.PrintSetXsdDetailFragment;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseActivity;
import link.libcore.view.BaseFragment;

public class BlueSearchActivity extends BaseActivity implements IBlueSearchInterface.IBlueSearchView {

    private static final String TAG = "BlueSearchActivity";

    /**
     * Public static flag that is true from onCreate until onDestroy, so other code can tell
     * whether an instance of this screen exists.
     */
    public static boolean isAlive = false;

    private BluetoothAdapter mBtAdapter;

    private BlueTools blueTools;

    private boolean mFromFastBlue; //是否是 快速扫描 事件

    /**
     * Placeholder row shown when discovery finds nothing; the click handler compares row text
     * against it to ignore taps on it.
     */
    private static final String noDevices = "未找到";

    private ArrayAdapter<String> mPairedDevicesArrayAdapter;

    private TextView scanButton;

    private String mId; //单据id

    /**
     * Print type code from the "from_data" extra, 0 when absent; it picks the print settings, the
     * settings screen and which refresh event is sent after printing.
     */
    private int fromDataView;

    private IBlueSearchInterface.IBlueSearchPresenter mIBlueSearchPresenter;

    private String itemPositon; //选中的 item 文本

    /**
     * Raw print payload: the saved "zhls_print" preference for barcode printing (type 10),
     * otherwise the "print_data" extra.
     */
    private String jsonData;

    private ListView pairedListView;

    private PrintFromData printFromData;

    /**
     * JSON form of printFromData, built once in onCreate and passed to every blueTools.check call.
     */
    private String msgJson;

    /**
     * Device chosen for printing; static, so it is shared by every instance of this activity and
     * is set in checkPrintSuccess before pairing or printing uses it.
     */
    private static BluetoothDevice mDevice;

    /**
     * Request code for the system "enable Bluetooth" dialog; onActivityResult only acts on results
     * carrying this code.
     */
    public static final int ENABLE_BT = 3;

    private ImageView mIvPrintSetting;

    private List<PrintListBean> listBeans; //本地打印数据bean保存

    private int printNum; //打印的份数

    private RxPermissions mRxPermissions;

    /**
     * Print settings for the current type, loaded in blueIsOpen; printFinish reads its compatible
     * type to decide whether extra copies are printed.
     */
    private PrintDetailBean mPrintDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAlive = true;
        mRxPermissions = new RxPermissions(this);
        // A window feature must be requested before setContentView, which is why this call comes
        // first; it backs the progress spinner toggled in doDiscovery and mReceiver.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        setContentView(R.layout.print_bluetooth_list);

        mIBlueSearchPresenter = new BlueSearchPresenter(this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mId = bundle.getString("comm_data");
            mFromFastBlue = bundle.getBoolean("from_fast_blue");
            fromDataView = bundle.getInt("from_data", 0);
            // Barcode printing takes its data from saved preferences rather than from the intent
            // extras.
            if (fromDataView == 10) //条码打印
                jsonData = SPUtil.getString("zhls_print");
            else
                jsonData = bundle.getString("print_data", "");
            printFromData = PrintFromData.create()
                    .setData(jsonData)
                    .setType(fromDataView);

            msgJson = JsonUtil.toJson(printFromData);
        }
        listBeans = new ArrayList<>();
        //1、销售单 2、退货单 3、出库单明细 4、出库单外帖纸 5、收款单/退款单/欠款调整单 6、客户地址 7、采购单 8、付款单 9、采购退货单 10 条码打印 11、订单打印 12、入库单打印 14、对账单 15、报价单
        listBeans.add(new PrintListBean("销售单", 1));
        listBeans.add(new PrintListBean("退货单", 2));
        listBeans.add(new PrintListBean("出库单明细", 3));
        listBeans.add(new PrintListBean("出库单外帖纸", 4));
        listBeans.add(new PrintListBean("收款单/退款单/欠款调整单", 5));
        listBeans.add(new PrintListBean("客户地址", 6));
        listBeans.add(new PrintListBean("采购单", 7));
        listBeans.add(new PrintListBean("付款单", 8));
        listBeans.add(new PrintListBean("采购退货单", 9));
        listBeans.add(new PrintListBean("条码打印", 10));
        listBeans.add(new PrintListBean("订单打印", 11));
        listBeans.add(new PrintListBean("入库单打印", 12));
        listBeans.add(new PrintListBean("客户对账单", 14));
        listBeans.add(new PrintListBean("报价单", 15));

        //权限管理
        initPermission();

        initView();
        if (mFromFastBlue) {
            scanButton.setText("搜索扫描枪");
            mIvPrintSetting.setVisibility(View.GONE);
        }

        // If the adapter exists but is off, the user is asked to turn it on; onActivityResult
        // starts discovery once that succeeds.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        //判断蓝牙设备支持 没有打开，请求打开。
        if (mBtAdapter != null && !mBtAdapter.isEnabled()) { //判断是否有蓝牙
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, ENABLE_BT);
        }

        // Another screen can post FinishBlueSearchEvent to stop any running scan and either just
        // drop the wait dialog or close this activity, depending on isHideDialog.
        mMainSubscription.add(AppHolder.getEventBus().ofType(FinishBlueSearchEvent.class)
                .subscribe(event -> {
                    if (mBtAdapter.isDiscovering()) {
                        // 关闭蓝牙搜索
                        mBtAdapter.cancelDiscovery();
                    }

                    if (event.isHideDialog())
                        hideWaitDialog();
                    else
                        finish();
                }));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        try {
            // The bond receiver is only registered while pairing and unregisters itself on
            // BOND_NONE or BOND_BONDED, so it may already be gone here; unregisterReceiver throws
            // IllegalArgumentException in that case, which is swallowed.
            unregisterReceiver(boundDeviceReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    /**
     * 配对并打印
     */
    private void PairAndPrint() {
        // The receiver is registered before bonding starts so the BONDING and BONDED broadcasts
        // caused by createBond are not missed.
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        boundDeviceReceiver.clearAbortBroadcast();
        registerReceiver(boundDeviceReceiver, intent);

        //开始配对
        boolean bonded = false;
        try {
            // createBond is invoked by reflection; true only means the bonding request was
            // started, and the outcome arrives later through boundDeviceReceiver. If reflection
            // throws, the trace is printed and bonded stays false, but no toast is shown.
            bonded = (boolean) BluetoothDevice.class.getMethod("createBond").invoke(mDevice);
            if (!bonded) {
                ToastUtils.showLong("配对失败，请重试！");
            }
        } catch (IllegalAccessException | NoSuchMethodException | InvocationTargetException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "createBond is success? : " + bonded);
    }

    //广播接收器，监听配对状态变化
    private BroadcastReceiver boundDeviceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Handles bond state changes for any device; only BOND_BONDED checks that the device
            // is the one chosen for printing.
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                switch (device.getBondState()) {
                    // Pairing ended without a bond: the scan button comes back, the receiver is
                    // removed and the wait dialog closes, leaving the user on the list.
                    case BluetoothDevice.BOND_NONE:
                        Log.i(TAG, "执行顺序----4");
                        scanButton.setEnabled(true);
                        //取消注册
                        unregisterReceiver(boundDeviceReceiver);
                        Log.i(TAG, "bound cancel");
                        hideWaitDialog();
                        break;
                    case BluetoothDevice.BOND_BONDING:
                        // The scan button is disabled while bonding runs so a new discovery cannot
                        // start in the middle of it.
                        scanButton.setEnabled(false);
                        Log.i(TAG, "bounding......");
                        break;
                    case BluetoothDevice.BOND_BONDED:
                        scanButton.setEnabled(true);
                        Log.i(TAG, "bound success");
                        // Devices are compared by address; the receiver is unregistered below even
                        // when the bonded device is a different one.
                        if (mDevice.getAddress().equals(device.getAddress())) {
                            String deviceName = StringUtil.isEmpty(device.getName()) ? "无名称" : device.getName();
                            String str = deviceName + " ( " + (device.getBondState() == BluetoothDevice.BOND_BONDED ? "已配对" : "未配对") + " )\n" + device.getAddress();
                            // The tapped row (saved as itemPositon) is replaced by a row with the
                            // same format but marked as paired; bonded rows go to the top,
                            // matching mReceiver's ordering.
                            mPairedDevicesArrayAdapter.remove(itemPositon);
                            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                                mPairedDevicesArrayAdapter.insert(str, 0);
                            } else {
                                mPairedDevicesArrayAdapter.add(str);
                            }
                            // Once bonded, printing goes straight to this device, then the refresh
                            // event for the type code is sent and the screen closes.
                            blueTools.onlyPrint(mDevice);
                            // Type 4 sends print type 2, type 3 sends print type 1, and type 1
                            // sends the order refresh event; other types send nothing.
                            if (fromDataView == 4) { //刷新销售单出库单外帖纸允许打印数字
                                AppHolder.getEventBus().onNext(new RefreshAllowNumEvent().setId(mId).setPrintType(2));
                            } else if (fromDataView == 3) { //刷新销售单出库单允许打印数字
                                AppHolder.getEventBus().onNext(new RefreshAllowNumEvent().setId(mId).setPrintType(1));
                            } else if (fromDataView == 1) { //刷新订单允许打印数字
                                AppHolder.getEventBus().onNext(new RefreshOrderAllowNumEvent().setId(mId));
                            }
                            finish();
                        }
                        //取消注册
                        unregisterReceiver(boundDeviceReceiver);


                        break;
                    default:
                        scanButton.setEnabled(true);
                        break;
                }
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK with the adapter still off re-opens the enable dialog; a RESULT_OK with the
        // adapter on starts a scan right away; any other result only shows a toast.
        if (requestCode == ENABLE_BT) {
            if (resultCode == Activity.RESULT_OK) {
                if (!mBtAdapter.isEnabled()) { //是否打开成功
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, ENABLE_BT);
                } else { //执行搜索
                    doDiscovery();
                }
            } else {
                Toast.makeText(this, "蓝牙设备没有启动", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void initPermission() {
        // Requests location plus Bluetooth connect and scan permissions through RxPermissions;
        // printing only works once this grants, because blueTools is created here.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                // blueTools is built once and never in quick-scan mode, where tapping a row posts
                // an event instead of printing; checkPrintSuccess calls initPermission again when
                // blueTools is still null.
                if (!mFromFastBlue && blueTools == null)
                    blueTools = new BlueTools(mMainSubscription, BlueSearchActivity.this, new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            // Maps the type code to the settings slot: 14 to 11, 15 to 12, 16 to
                            // 14, 17 to 15, and 10 or 11 to 13; any other code uses
                            // printFromData's type, which onCreate set to the same code.
                            mPrintDetailBean = null;
                            if (fromDataView == 14)

                                mPrintDetailBean = Tools.getPrintData(11);
                            else if (fromDataView == 15)

                                mPrintDetailBean = Tools.getPrintData(12);
                            else if (fromDataView == 16)

                                mPrintDetailBean = Tools.getPrintData(14);
                            else if (fromDataView == 17)

                                mPrintDetailBean = Tools.getPrintData(15);
                            else if (fromDataView == 11 || fromDataView == 10)

                                mPrintDetailBean = Tools.getPrintData(13);
                            else
                                mPrintDetailBean = Tools.getPrintData(printFromData.getType());

                            // The copy count from the settings is loaded here, before the first
                            // print; printFinish counts it down.
                            printNum = mPrintDetailBean.getCheckPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            LogUtil.d("test31", "noBond:");
                            PairAndPrint();
                        }

                        @Override
                        public void printFinish() {
                            printNum--;
                            // Another copy is printed while copies remain, except for type 1 whose
                            // settings have compatible type 4 or 6. Example: count 2 prints, drops
                            // to 1 and prints again, then drops to 0 and closes the port.
                            if (printNum > 0 && (fromDataView != 1 || (fromDataView == 1 && mPrintDetailBean != null && mPrintDetailBean.getCompatibleType() != 4 && mPrintDetailBean.getCompatibleType() != 6))) {
                                //如果是打印的销售单，并且打印机类型是打印纸类型，则不多次打印
                                blueTools.onlyPrint();
                            }

                            // The port is closed only after the last copy; in the type 1 case with
                            // compatible type 4 or 6 and a count above 1, the count stays
                            // positive, so neither the close nor the refresh event below runs.
                            if (printNum <= 0)
                                blueTools.closeport();

                            if (fromDataView == 4 && printNum <= 0) { //刷新销售单出库单外帖纸允许打印数字
                                AppHolder.getEventBus().onNext(new RefreshAllowNumEvent().setId(mId).setPrintType(2));
                            } else if (fromDataView == 3 && printNum <= 0) { //刷新销售单出库单允许打印数字
                                AppHolder.getEventBus().onNext(new RefreshAllowNumEvent().setId(mId).setPrintType(1));
                            } else if (fromDataView == 1 && printNum <= 0 && mPrintDetailBean != null && mPrintDetailBean.getCompatibleType() != 4 && mPrintDetailBean.getCompatibleType() != 6) { //刷新订单允许打印数字
                                AppHolder.getEventBus().onNext(new RefreshOrderAllowNumEvent().setId(mId));
                            }

                            // finish() is called after every print callback, including callbacks
                            // where another copy has just been started.
                            finish();
                        }
                    }, 3);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) { //被拒绝并确定不再提示
                // Permanent denial can only be undone in system settings, so the dialog's confirm
                // button opens the app's settings page.
                DialogUtil.getCenterMessageDialog(BlueSearchActivity.this, getString(R.string.tip_title),
                        getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(BlueSearchActivity.this);
                            }

                            @Override
                            public void onClickCancel() {
                            }

                        });
            }

            @Override
            public void onRequestPermissionDenied() { //被拒绝

            }
        }, mRxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    private void initView() {
        // Each row is "name ( state )\naddress"; the click handler takes the text after the
        // newline as the MAC address, so any new row format must keep the address on the second
        // line.
        mPairedDevicesArrayAdapter = new ArrayAdapter<String>(this, R.layout.print_bluetooth_list_item);

        pairedListView = findViewById(R.id.paired_devices);
        pairedListView.setAdapter(mPairedDevicesArrayAdapter);
        pairedListView.setOnItemClickListener(mDeviceClickListener);

        // 获取本地蓝牙适配器
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = new HashSet<>();

        // Bonded devices are listed before any scan; in quick-scan mode only those whose name
        // contains "Scanner" are added.
        if (mBtAdapter != null && mBtAdapter.getBondedDevices() != null)
            pairedDevices = mBtAdapter.getBondedDevices(); //获取本地配对蓝牙

        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // 快速扫描时只添加扫描枪
                if (!mFromFastBlue || (mFromFastBlue && StringUtil.isNotEmpty(device.getName()) && device.getName().contains("Scanner")))
                    mPairedDevicesArrayAdapter.add(device.getName() + " ( 已配对 )\n" + device.getAddress());
            }
        }

        // 搜索按钮
        scanButton = findViewById(R.id.tv_preview);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {
                        // On Android Q and later, a false result from the location check shows the
                        // location dialog instead of scanning; otherwise a disabled adapter
                        // triggers the enable request, and only with both on does a scan start.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !SystemManageUtil.isOPen(AppHolder.getApplicationContext())) {
                            toggleGPS();
                        } else if (!mBtAdapter.isEnabled()) {
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, ENABLE_BT);
                        } else {
                            // The scan is cancelled before doDiscovery so a tap during a running
                            // scan restarts it; the button stays disabled until mReceiver sees
                            // DISCOVERY_FINISHED.
                            mBtAdapter.cancelDiscovery();
                            doDiscovery();
                            ToastUtils.showShort("蓝牙搜索中，请稍等..");
                            v.setEnabled(false);
                        }
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String permission) { //被拒绝并确定不再提示
                        DialogUtil.getCenterMessageDialog(BlueSearchActivity.this, getString(R.string.tip_title),
                                getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                                    @Override
                                    public void onClickSure() {
                                        SystemManageUtil.getToSettingActivity(BlueSearchActivity.this);
                                    }

                                    @Override
                                    public void onClickCancel() {
                                    }

                                });
                    }

                    @Override
                    public void onRequestPermissionDenied() { //被拒绝

                    }
                }, mRxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
            }
        });
        findViewById(R.id.button_bace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mIvPrintSetting = findViewById(R.id.iv_print_setting);
        // The settings icon is hidden for types 18, 6, 10, 11 and 12; onCreate also hides it in
        // quick-scan mode after this runs.
        if (fromDataView == 18 || fromDataView == 6 || fromDataView == 10 || fromDataView == 11 || fromDataView == 12) {
            mIvPrintSetting.setVisibility(View.GONE);
        } else {
            mIvPrintSetting.setVisibility(View.VISIBLE);
        }
        mIvPrintSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment baseFragment;
                // Type 13 opens the barcode settings; all other types open a print settings
                // fragment that receives the matching PrintListBean under "comm_data" and true
                // under "comm_data_2".
                if (fromDataView == 13) {
                    baseFragment = new SettingBarCodeFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("comm_data_2", true);
                    baseFragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.fl_preview, baseFragment, baseFragment.getClass().getSimpleName());
                    fragmentTransaction.addToBackStack(baseFragment.getClass().getSimpleName());
                    fragmentTransaction.show(baseFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    //销售单 出库单 出口单都是用的同一个界面
                    if (fromDataView == 1 || fromDataView == 2 || fromDataView == 3 || fromDataView == 5 || fromDataView == 8
                            || fromDataView == 14 || fromDataView == 15)
                        baseFragment = new PrintSetXsdDetailFragment();
                    else
                        baseFragment = new PrintSetDetailFragment();
                    Bundle bundle = new Bundle();
                    // Types 14 to 17 use fixed list indexes 10 to 13; other non-zero types use
                    // index type minus one, so type 12 gets index 11 ("入库单打印"), and type 0 falls
                    // back to the first entry.
                    if (fromDataView == 14) {
                        bundle.putSerializable("comm_data", listBeans.get(10));
                    } else if (fromDataView == 15) {
                        bundle.putSerializable("comm_data", listBeans.get(11));
                    } else if (fromDataView == 16) {
                        bundle.putSerializable("comm_data", listBeans.get(12));
                    } else if (fromDataView == 17) {
                        bundle.putSerializable("comm_data", listBeans.get(13));
                    } else if (fromDataView != 0) {
                        bundle.putSerializable("comm_data", listBeans.get(fromDataView - 1));
                    } else {
                        bundle.putSerializable("comm_data", listBeans.get(0));
                    }
                    bundle.putBoolean("comm_data_2", true);
                    baseFragment.setArguments(bundle);
                    // The fragment is stacked over fl_preview and added to the back stack;
                    // commitAllowingStateLoss lets the commit go through even if the activity
                    // state has been saved.
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.add(R.id.fl_preview, baseFragment, baseFragment.getClass().getSimpleName());
                    fragmentTransaction.addToBackStack(baseFragment.getClass().getSimpleName());
                    fragmentTransaction.show(baseFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * Back presses go to the first attached BaseFragment. The activity finishes only when no
     * BaseFragment is attached.
     */
    @Override
    public void onBackPressed() {
        //获取所有的fragmentManager所有的fragment
        BaseFragment dfragment = null;
        // Only the first BaseFragment in the manager's list receives the back press; any others
        // are not consulted.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                dfragment = (BaseFragment) f;
                break;
            }
        }
        if (dfragment != null) {
            dfragment.onBackPressed();
        } else {
            finish();
        }
    }

    // GPS定位开关
    public void toggleGPS() {
        // Shown when Bluetooth scanning needs location turned on; confirming only opens the
        // location settings, and the user has to tap scan again afterwards.
        DialogUtil.getMessageDialog(BlueSearchActivity.this, "提示",
                "尚未打开定位设置?请前往打开", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        //提示用户手动打开
                        SystemManageUtil.gotoLocationSettings(BlueSearchActivity.this);
                    }

                    @Override
                    public void onClickCancel() {

                    }

                });
    }

    @Override
    protected void onStop() {
        // Stops a running scan when the screen is no longer visible; mAdapter may be null on
        // devices without Bluetooth, hence the check.
        if (mBtAdapter != null && mBtAdapter.isDiscovering()) {
            // 关闭蓝牙搜索
            mBtAdapter.cancelDiscovery();
        }
        // Paired with the registration in onResume, so discovery results only reach the list while
        // the screen is in the foreground.
        unregisterReceiver(mReceiver);
        super.onStop();

    }

    @Override
    protected void onResume() {
        // Listens for scan start, each found device and scan end; mReceiver turns these into list
        // rows and button state.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);
        super.onResume();
    }

    /**
     * Restarts discovery from an empty list, so bonded rows shown by initView disappear until
     * discovery reports them again through ACTION_FOUND.
     */
    private void doDiscovery() {
        Log.d(TAG, "doDiscovery()");

        // 提示正在搜索
        setProgressBarIndeterminateVisibility(true);

        // 如果在搜索，就停止搜索
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        // 清空数据
        mPairedDevicesArrayAdapter.clear();
        // 开启搜索设备
        mBtAdapter.startDiscovery();
    }


    // 设备的点击监听器
    private AdapterView.OnItemClickListener mDeviceClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // Ignores rapid repeat taps so one row does not trigger two print checks.
            if (Tools.isFastDoubleClick())
                return;

            // 获取MAC地址
            String info = ((TextView) v).getText().toString();
            // Address is the second line of the row text.
            String address = info.split("\n")[1];
            if (noDevices.equals(info))
                return;

            // A modal wait dialog covers the screen until the check, pairing or print flow hides
            // it.
            showWaitDialogNoTouch();

            // Remembers the tapped row's text so boundDeviceReceiver can replace it with a paired
            // row after bonding.
            itemPositon = mPairedDevicesArrayAdapter.getItem(position);
            // Quick-scan mode hands the address to whoever handles ConnectFastBlueEvent; otherwise
            // the presenter checks the printer and answers in checkPrintSuccess.
            if (mFromFastBlue) {
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setAddress(address).setFromView(fromDataView));
            } else {
                PrinterForm printerForm = new PrinterForm();
                printerForm.setPrinterAdress(address);

                mIBlueSearchPresenter.checkPrint(printerForm);
            }
        }
    };

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {// 搜索开始
            }
            // 获得已经搜索到的蓝牙设备
            else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 普通搜索跳过 BLE 设备，快速扫描只保留 BLE 设备
                if (device == null || (!mFromFastBlue && device.getType() == BluetoothDevice.DEVICE_TYPE_LE))
                    return;
                // Normal search drops devices that are only Bluetooth Low Energy, while quick-scan
                // keeps only those.
                if (device != null && (mFromFastBlue && device.getType() != BluetoothDevice.DEVICE_TYPE_LE))
                    return;
                // The placeholder goes as soon as any device arrives, and removing an identical
                // row first stops repeated ACTION_FOUND broadcasts for one device from adding
                // duplicates.
                mPairedDevicesArrayAdapter.remove(noDevices);
                String deviceName = StringUtil.isEmpty(device.getName()) ? "无名称" : device.getName();
                String str = deviceName + " ( " + (device.getBondState() == BluetoothDevice.BOND_BONDED ? "已配对" : "未配对") + " )\n" + device.getAddress();
                mPairedDevicesArrayAdapter.remove(str);
                // In quick-scan mode a row is added only if its text contains "Scanner"; a device
                // with no name shows "无名称" and is therefore skipped. Bonded devices go to the top,
                // unbonded ones to the end.
                if (!mFromFastBlue || (mFromFastBlue && str.contains("Scanner")))
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        mPairedDevicesArrayAdapter.insert(str, 0);
                    } else {
                        mPairedDevicesArrayAdapter.add(str);
                    }
                pairedListView.setEnabled(true);
            }
            // 搜索结束
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // When discovery ends with an empty list, normal mode shows the placeholder and
                // disables the list; quick-scan mode leaves it empty. The scan button is enabled
                // again either way.
                setProgressBarIndeterminateVisibility(false);
                // 没有找到设备
                if (mPairedDevicesArrayAdapter.getCount() == 0) {
                    if (!mFromFastBlue)
                        mPairedDevicesArrayAdapter.add(noDevices);
                    pairedListView.setEnabled(false);
                }
                scanButton.setEnabled(true);
            }
        }
    };

    @Override
    protected void onPause() {
        // The wait dialog is dismissed only when the activity is actually finishing, not on every
        // pause.
        if (isFinishing())
            hideWaitDialog();
        super.onPause();
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public void hideDialog() {
        hideWaitDialog();
    }

    @Override
    public void checkPrintSuccess(int status, String address) {//蓝牙打印验证接口
        // Status 1 allows this printer; any other value shows a toast and ends the flow.
        if (status == 1) {
            // If permissions were not granted earlier, blueTools does not exist yet, so the dialog
            // is dropped and permissions are requested again instead of printing.
            if (blueTools == null) {
                hideWaitDialog();
                initPermission();
                return;
            }
            if (mBtAdapter.isDiscovering()) {
                // 关闭蓝牙搜索
                mBtAdapter.cancelDiscovery();
            }

            // This local adapter hides the field of the same name; mDevice is looked up by the
            // address the presenter returned.
            BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();

            mDevice = mBtAdapter.getRemoteDevice(address);
            // For types 4 and 1, an empty permission value prints at once; a non-empty value first
            // updates the print count through the presenter, and printing only continues in
            // updatePrintNumSuccess.
            if (printFromData != null && printFromData.getType() == 4) {
                if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印贴包单"))) {
                    blueTools.check(msgJson, mDevice, true);
                } else {
                    OrderIdForm form = new OrderIdForm();
                    form.setOutId(mId);
                    mIBlueSearchPresenter.updatePrintNum(form);
                }
            } else if (printFromData != null && printFromData.getType() == 1) {
                if (StringUtil.isEmpty(Tools.getPermissionValue("允许打印销售单"))) {
                    blueTools.check(msgJson, mDevice, true);
                } else {
                    OrderIdForm form = new OrderIdForm();
                    form.setOrderId(mId);
                    mIBlueSearchPresenter.updatePrintOrderNum(form);
                }
            } else {
                blueTools.check(msgJson, mDevice, true);
            }
        } else {
            ToastUtils.showShort("您无法使用该打印机进行打印");
            hideWaitDialog();
        }
    }

    @Override
    public void updatePrintNumSuccess() {
        // Resumes the print that checkPrintSuccess deferred until the count update succeeded,
        // using the same JSON and device.
        blueTools.check(msgJson, mDevice, true);
    }

    @Override
    public void updatePrintNumFail() {

    }
}
