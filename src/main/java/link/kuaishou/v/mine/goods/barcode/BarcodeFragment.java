/*
 * Hosts a barcode screen with two child list pages in a pager that cannot be swiped and is
 * switched only by the two tab views, and turns print requests posted on the app event bus into
 * Bluetooth print jobs. A BarCodePrintEvent, such as the one ClothingFragment posts from its print
 * button, reaches initPop, which repeats the item list by the configured print count, serializes
 * it into msgJson and shows a popup. Choosing print requests permissions and then runs
 * BlueTools.check on msgJson. Choosing search, or a BlueTools report of no device, opens
 * BlueSearchActivity with the same payload. msgJson is the state all these steps share, so initPop
 * must build it before either popup action runs.
 */
package link.kuaishou.v.mine.goods.barcode;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BarCodePrintEvent;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.RemoveBarCodeEvent;
import link.kuaishou.m.event.RemoveGoodsStatisEvent;
import link.kuaishou.m.mine.goods.GoodsItem;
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
import link.libcore.view.adapter.MyPagerAdapter;
import link.libcore.view.customview.segtab.NoScrollViewPager;

public class BarcodeFragment extends BaseFragment implements View.OnClickListener {
    private View mFlCode;
    private TextView mTvPic;
    private TextView mTvVideo;
    private NoScrollViewPager mNoScrollViewPager;
    private List<BaseFragment> mFragments;
    private View mTvL1;
    private View mTvL2;
    /**
     * Bill id and bill type are read from the arguments under comm_data_2 and comm_data, with
     * empty string and 0 as defaults. They are passed to both child pages and to the search
     * request, and the type decides which removal event a back press posts.
     */
    private String mBillId="";
    private int mBillType;
    private OrderCgPopWindow orderCgPopWindow;

    /**
     * Serialized PrintFromData for the latest print request, rebuilt by every initPop call. The
     * popup listener, the permission callback and the BlueOpenEvent handler all read this field
     * when they run, so each one prints the most recent request.
     */
    private String msgJson;
    private RxPermissions rxPermissions;
    private BlueTools blueTools;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.barcode_fragment,null);
    }

    private PrintFromData printFromData;

    @Override
    public void onViewCreated( View view,  Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rxPermissions = new RxPermissions(getActivity());
        printFromData = new PrintFromData();
        initView();
    }
    private void initView() {

        if(getArguments()!=null){
            Bundle bundle = getArguments();
            mBillId= bundle.getString("comm_data_2","");
            mBillType= bundle.getInt("comm_data");
        }

        mFlCode = xFindViewById(R.id.fl_code);
        mTvPic = xFindViewById(R.id.tv_pic);
        mTvVideo = xFindViewById(R.id.tv_video);
        mNoScrollViewPager = xFindViewById(R.id.nvp);
        mNoScrollViewPager.setNoScroll(true);
        // A limit of 2 covers both pages, so neither child fragment is destroyed when the tabs
        // switch and their checked items survive.
        mNoScrollViewPager.setOffscreenPageLimit(2);
        mTvPic.setSelected(true);

        mFragments=new ArrayList<>();
        mFragments.add(ClothingFragment.newInstance(mBillType,mBillId));
        mFragments.add(SkuFragment.newInstance(mBillType,mBillId));
        // Page order matters: index 0 is ClothingFragment, tied to tv_pic, and index 1 is
        // SkuFragment, tied to tv_video, as the click handler assumes.
        mNoScrollViewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(),new ArrayList<String>(),mFragments));
        mTvL1 = xFindViewById(R.id.tv_l1);
        mTvL2 = xFindViewById(R.id.tv_l2);
        mTvL1.setVisibility(View.VISIBLE);
        mTvL2.setVisibility(View.INVISIBLE);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mTvPic.setOnClickListener(this);
        mTvVideo.setOnClickListener(this);
        xFindViewById(R.id.iv_setting).setOnClickListener(this);
        xFindViewById(R.id.iv_search).setOnClickListener(this);

        // Reacts only to events whose from value is 9, the same value passed when BlueTools is
        // built, and re-runs the check with the current msgJson.
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe((x) -> {
            if(x.getFrom()==9){
                blueTools.check(msgJson);
            }
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(BarCodePrintEvent.class).subscribe((x) -> {
            initPop(x);
        }));
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped, so a double tap does not
        // post two events or open two screens.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()){
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.iv_setting:
                MineItemTest mineItemTest1=new MineItemTest();
                mineItemTest1.setName("条码打印设置");
                AppHolder.getEventBus().onNext(mineItemTest1);

                break;
            case R.id.iv_search:
                MineItemTest mineItemTest2=new MineItemTest();
                mineItemTest2.setName("条码搜索");
                Bundle bundle=new Bundle();

                // Tells the search screen which tab is active: 1 when the first tab (tv_pic) is
                // selected, 2 otherwise.
                bundle.putInt("comm_data", !mTvPic.isSelected() ? 2 : 1);

                bundle.putInt("comm_billtype", mBillType);
                bundle.putString("comm_id", mBillId);

                mineItemTest2.setBundle(bundle);
                AppHolder.getEventBus().onNext(mineItemTest2);

                break;
            case R.id.tv_pic:
                mTvL1.setVisibility(View.VISIBLE);
                mTvL2.setVisibility(View.INVISIBLE);
                mTvPic.setSelected(true);
                mTvVideo.setSelected(false);
                mNoScrollViewPager.setCurrentItem(0);
                break;
            case R.id.tv_video:
                mTvL1.setVisibility(View.INVISIBLE);
                mTvL2.setVisibility(View.VISIBLE);
                mTvPic.setSelected(false);
                mTvVideo.setSelected(true);
                mNoScrollViewPager.setCurrentItem(1);
                break;
        }

    }

    @Override
    public boolean onBackPressed() {
        // A nonzero bill type posts RemoveBarCodeEvent and type 0 posts RemoveGoodsStatisEvent,
        // both before the base class handles the back press.
        if(mBillType!=0){
            AppHolder.getEventBus().onNext(new RemoveBarCodeEvent());
        }else{
            AppHolder.getEventBus().onNext(new RemoveGoodsStatisEvent());
        }
        return super.onBackPressed();
    }

    private void initPop( BarCodePrintEvent barCodePrintEvent) {
        List<GoodsItem> data= barCodePrintEvent.getDataList();
        List<GoodsItem> dataList= new ArrayList<>();
        // A stored print count of 0 is treated as 1, so the list is never emptied. Example: items
        // [A, B] with a count of 2 become [A, B, A, B], and with 0 they stay [A, B].
        int printNum=Tools.getPrintData(10).getPrintNum();
        if(printNum==0){
            printNum=1;
        }
        for(int i=0;i<printNum;i++){
            dataList.addAll(data);
        }
        // The incoming event object itself is modified, then embedded as JSON in the data of a
        // PrintFromData with type 13 and an empty id.
        barCodePrintEvent.setDataList(dataList);
        printFromData.setData(JsonUtil.toJson(barCodePrintEvent));
        printFromData.setType(13);
        printFromData.setId("");
        msgJson = JsonUtil.toJson(printFromData);


        // The popup is built once and reused. Its listener reads the msgJson field at click time
        // rather than a captured copy, so a later request is still the one printed.
        if (orderCgPopWindow==null) {

            orderCgPopWindow = new OrderCgPopWindow(getActivity(), false, true, true, false, "", "条码打印", "蓝牙搜索", "", new OrderCgPopWindow.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Position 1 is the print item and position 2 the Bluetooth search item; other
                    // positions do nothing.
                    switch (position) {
                        case 1:
                            printCheck();
                            break;
                        case 2:
                            goToBlueSearch(msgJson);
                            break;
                    }
                }
            });
        }
        orderCgPopWindow.showAtLocation(mFlCode, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }
    private void printCheck() {
        // Nothing happens when no request has been serialized yet.
        if (StringUtil.isNotEmpty(msgJson)) {
            initPermission();
        }
    }
    private void initPermission() {
        // The request covers both location permissions and the Bluetooth connect and scan
        // permissions. A permanent denial shows a dialog that can open the system settings, and a
        // plain denial is ignored.
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                // The noDevice, connectSuccess and printFinish callbacks hide this wait dialog.
                // blueIsOpen does not hide it and goes straight to onlyPrint.
                showWaitDialog();
                // BlueTools is created on the first granted request only and reused afterwards,
                // tagged with 9 to match the BlueOpenEvent filter.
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
                        public void noBond() {
                            // An unbonded printer is handled like a missing one: the dialog is
                            // hidden and the search screen opens.
                            noDevice();

                        }

                        @Override
                        public void printFinish() {
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            blueTools.onlyPrint();
                        }
                    }, 9);

                }
                blueTools.check(msgJson);


            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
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

            @Override
            public void onRequestPermissionDenied() {
            }
        }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
    }
    private void goToBlueSearch(String msgJson) {
        // The payload is parsed back from msgJson, so the search screen receives the print type
        // (13 from initPop) and the inner data JSON. comm_data is sent empty and comm_data_2 is
        // sent as 4.
        PrintFromData printFromData1 = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", "");
        bundle.putInt("comm_data_2", 4);

        bundle.putInt("from_data", printFromData1.getType());
        bundle.putString("print_data", printFromData1.getData());

        intent.putExtras(bundle);
        startActivity(intent);
    }
}
