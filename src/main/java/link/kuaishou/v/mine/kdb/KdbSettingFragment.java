/*
 * Shows one shop's product-visibility and price counts, two default-setting switches, and buttons
 * that open batch-edit screens. onViewCreated creates the presenter before initView, because
 * initView triggers the first load and wires listeners that use it. The presenter answers through
 * getVisitInfoSuccess, getMyShopsListSuccess, updateSuccess and showDialog. mCurrentShopId is
 * shared state: it is set from the app-wide current shop or from a pick in the shop popup, then
 * reused by event-driven refreshes and by the bundles of two of the batch screens. Navigation
 * publishes a named MineItemTest on the app event bus rather than starting a screen directly.
 */
package link.kuaishou.v.mine.kdb;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ChooseShopAdapter;
import link.kuaishou.m.common.MasterSettingDTO;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.RefreshKdbSettingEvent;
import link.kuaishou.m.mine.Pay.ShopIdDTO;
import link.kuaishou.m.mine.kdb.VisibleInfoDTO;
import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.kdb.IKdbSettingInterface;
import link.kuaishou.p.mine.kdb.KdbSettingPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class KdbSettingFragment extends BaseFragment implements IKdbSettingInterface.IKdbSettingView, View.OnClickListener {


    private TextView mTvMd;
    /**
     * Created in onViewCreated; every data load and setting update goes through it.
     */
    private IKdbSettingInterface.IKdbSettingPresenter mIKdbSettingPresenter;
    //数据
    private TextView mTvYsjNum;
    private TextView mTvWsjNum;
    private TextView mTvKjNum;
    private TextView mTvPbNum;
    private TextView mTvTjNum;
    private TextView mTvZjNum;
    //开关
    private Switch mSwitchSjkdb;
    private Switch mSwitchZzxd;

    /**
     * Stays null if no current shop is available at start, and is replaced whenever a shop is
     * picked in the popup.
     */
    private String mCurrentShopId;//当前门店id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        return inflater.inflate(R.layout.kdb_setting_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before initView, which calls refreshData and registers switch listeners that
        // use this presenter.
        mIKdbSettingPresenter = new KdbSettingPresenter(this);

        initView();
    }

    /**
     * Binds the views, loads the starting shop, sets the switches from system settings and only
     * then attaches their listeners, subscribes to refresh events and adds permission guards.
     */
    private void initView() {
        mTvMd = xFindViewById(R.id.tv_md);
        mTvYsjNum = xFindViewById(R.id.tv_ysj_num);
        mTvWsjNum = xFindViewById(R.id.tv_wsj_num);
        mTvKjNum = xFindViewById(R.id.tv_kj_num);
        mTvPbNum = xFindViewById(R.id.tv_pb_num);
        mTvTjNum = xFindViewById(R.id.tv_tj_num);
        mTvZjNum = xFindViewById(R.id.tv_zj_num);

        mSwitchSjkdb = xFindViewById(R.id.switch_sjkdb);
        mSwitchZzxd = xFindViewById(R.id.switch_zzxd);

        mTvMd.setOnClickListener(this);
        xFindViewById(R.id.tv_plsj).setOnClickListener(this);
        xFindViewById(R.id.tv_plxj).setOnClickListener(this);
        xFindViewById(R.id.tv_plkj).setOnClickListener(this);
        xFindViewById(R.id.tv_plpb).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.tv_pltj).setOnClickListener(this);
        xFindViewById(R.id.tv_plzj).setOnClickListener(this);
        xFindViewById(R.id.ll_qdsl).setOnClickListener(this);

        //初始化数据
        CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
        // Without a current shop, the label keeps its layout text and no counts are requested
        // until a shop is picked.
        if (currentShopDTO != null) {
            mTvMd.setText(currentShopDTO.getShopName());
            mCurrentShopId = currentShopDTO.getShopId();
            refreshData(currentShopDTO.getShopId(), true);
        }

        //初始化开关
        String defaultHccOnline = Tools.getSysSetting("defaultHccOnline");
        String defaultHccAddOrder = Tools.getSysSetting("defaultHccAddOrder");
        // Only the exact value "0" turns a switch off; null, empty or "1" all leave it checked, so
        // a missing setting defaults to on.
        if (StringUtil.isNotEmpty(defaultHccOnline) && "0".equals(defaultHccOnline)) {
            mSwitchSjkdb.setChecked(false);
        } else {
            mSwitchSjkdb.setChecked(true);
        }
        if (StringUtil.isNotEmpty(defaultHccAddOrder) && "0".equals(defaultHccAddOrder)) {
            mSwitchZzxd.setChecked(false);
        } else {
            mSwitchZzxd.setChecked(true);
        }

        //事件订阅
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshKdbSettingEvent.class).subscribe((event) -> {
            //刷新数据
            refreshData(mCurrentShopId, false);
        }));


        //权限控制
        mSwitchSjkdb.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN (returning true) keeps the switch from ever toggling for
                // users without the 系统设置 permission; every other action returns false and is
                // handled normally.
                boolean bool = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!Tools.checkPermissionNoTips("系统设置")) {
                        ToastUtils.showShort("您没有系统设置的权限，如需修改请联系管理员！");
                        bool = true;
                    } else {
                        bool = false;
                    }
                }
                return bool;
            }
        });

        mSwitchZzxd.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean bool = false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (!Tools.checkPermissionNoTips("系统设置")) {
                        ToastUtils.showShort("您没有系统设置的权限，如需修改请联系管理员！");
                        bool = true;
                    } else {
                        bool = false;
                    }
                }
                return bool;
            }
        });
        // Runs on every checked change, including after a permitted tap, and sends a one-item
        // list; type 1 tells updateSuccess which cached setting to sync.
        mSwitchSjkdb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UpdateCustomerMasterSettingDTO updateCustomerMasterSettingDTO = new UpdateCustomerMasterSettingDTO();
                updateCustomerMasterSettingDTO.setSettingItem("defaultHccOnline");
                updateCustomerMasterSettingDTO.setSettingName("新增商品默认上架快批宝");
                updateCustomerMasterSettingDTO.setSettingValue(isChecked ? "1" : "0");
                List<UpdateCustomerMasterSettingDTO> listDto = new ArrayList<>();
                listDto.add(updateCustomerMasterSettingDTO);
                // The value sent is "1" for checked and "0" for unchecked, matching the "0" test
                // used when the switch is initialised.
                mIKdbSettingPresenter.updatecustomerpersonsetting(listDto, 1);
            }
        });

        mSwitchZzxd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UpdateCustomerMasterSettingDTO updateCustomerMasterSettingDTO = new UpdateCustomerMasterSettingDTO();
                updateCustomerMasterSettingDTO.setSettingItem("defaultHccAddOrder");
                updateCustomerMasterSettingDTO.setSettingName("新客户默认可快批宝自助下单");
                updateCustomerMasterSettingDTO.setSettingValue(isChecked ? "1" : "0");
                List<UpdateCustomerMasterSettingDTO> listDto = new ArrayList<>();
                listDto.add(updateCustomerMasterSettingDTO);
                // Type 2 marks this as the self-ordering setting for updateSuccess.
                mIKdbSettingPresenter.updatecustomerpersonsetting(listDto, 2);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the previous one are ignored, so a double tap cannot
        // publish two navigation events.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_plsj:
                jumpToKdbBatchFragment(1);
                break;
            case R.id.tv_plxj:
                jumpToKdbBatchFragment(2);
                break;
            case R.id.tv_plkj:
                jumpToKdbCusBatchFragment(1);
                break;
            case R.id.tv_plpb:
                jumpToKdbCusBatchFragment(2);
                break;
            case R.id.tv_md:
                // The shop list is fetched only on the first tap; getMyShopsListSuccess then
                // builds the popup, and later taps reuse it without reloading the list.
                if (mDeptPopWindow == null) {
                    mIKdbSettingPresenter.getMyShopsList();
                } else {
                    mDeptPopWindow.showAsDropDown(mTvMd);
                }
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_pltj:
                jumpToKdbSpecialPriceFragment(0);
                break;
            case R.id.tv_plzj:
                jumpToKdbSpecialPriceFragment(1);
                break;
            case R.id.ll_qdsl:
                jumpToStartOrderFragment();
                break;
            default:
                break;
        }
    }

    /**
     * 批量操作客户
     */
    private void jumpToKdbCusBatchFragment(int checkType) {
        // The checkType from onClick (1 or 2) is passed as comm_data together with the current
        // shop id and a flag marking this screen as the origin.
        if (!Tools.checkPermissionNoTips("客户管理")) {
            ToastUtils.showShort("没有客户管理权限,如需操作,请联系管理员给您修改对应权限!");
            return;
        }
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("批量操作客户");
        Bundle mineData = new Bundle();
        mineData.putInt("comm_data", checkType);
        mineData.putString("comm_data_2", mCurrentShopId);//当前门店id
        mineData.putBoolean("come_from", true);//是否来自快批宝设置
        mineItemTest.setBundle(mineData);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * 批量上下架
     */
    private void jumpToKdbBatchFragment(int checkType) {
        //权限控制
        if (!Tools.checkPermissionNoTips("商品管理添加与编辑")) {
            ToastUtils.showShort("没有商品管理添加与编辑权限,如需操作,请联系管理员给您修改对应权限!");
            return;
        }
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("批量操作快批宝");
        Bundle mineData = new Bundle();
        mineData.putInt("comm_data", checkType);
        mineData.putString("comm_data_2", mCurrentShopId);//当前门店id
        mineData.putBoolean("come_from", true);//是否来自快批宝设置
        mineItemTest.setBundle(mineData);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * 批量设置特价/正价
     */
    private void jumpToKdbSpecialPriceFragment(int checkType) {
        //权限控制
        if (!Tools.checkPermissionNoTips("商品管理添加与编辑")) {
            ToastUtils.showShort("没有商品管理添加与编辑权限,如需操作,请联系管理员给您修改对应权限!");
            return;
        }
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("批量特价");
        Bundle mineData = new Bundle();
        mineData.putInt("comm_data", checkType);
        mineItemTest.setBundle(mineData);
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * 起订数量设置
     */
    private void jumpToStartOrderFragment() {
        //权限控制
        if (!Tools.checkPermissionNoTips("系统设置")) {
            ToastUtils.showShort("没有系统设置权限,如需操作,请联系管理员给您修改对应权限!");
            return;
        }
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("起订数量设置");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Fills the six count labels from one response; prefixing an empty string turns each count
     * into text for setText.
     */
    @Override
    public void getVisitInfoSuccess(VisibleInfoDTO visibleInfoDTO) {
        mTvYsjNum.setText("" + visibleInfoDTO.getOnlineNum());
        mTvWsjNum.setText("" + visibleInfoDTO.getOfflineNum());
        mTvKjNum.setText("" + visibleInfoDTO.getSeeNum());
        mTvPbNum.setText("" + visibleInfoDTO.getNotSeeNum());
        mTvTjNum.setText("" + visibleInfoDTO.getSpecialPriceNum());
        mTvZjNum.setText("" + visibleInfoDTO.getNormalPriceNum());
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {
        // Each call builds a new popup from the returned list and assigns it to the field, so
        // later taps on the shop label reuse this one.
        mDeptPopWindow = new ShopPopWindow(getActivity(), list);
        mDeptPopWindow.showAsDropDown(mTvMd);
    }

    /**
     * Syncs the cached master settings with the switch's current state, not with the value that
     * was sent. For example, type 1 with the switch off writes "0" to the defaultHccOnline entry.
     * Only the first matching entry changes, and nothing happens if the cache is null or has no
     * such item.
     */
    @Override
    public void updateSuccess(int type) {
        ToastUtils.showShort("保存成功");

        if (KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
            List<MasterSettingDTO> masterSettingDTOList = KuaiShouAppHolder.getsMasterSettingDTOList();
            if (type == 1) {//快批宝
                for (MasterSettingDTO masterSettingDTO : masterSettingDTOList
                ) {
                    if ("defaultHccOnline".equals(masterSettingDTO.getSettingItem())) {
                        masterSettingDTO.setSettingValue(mSwitchSjkdb.isChecked() ? "1" : "0");
                        KuaiShouAppHolder.setsMasterSettingDTOList(masterSettingDTOList);
                        break;
                    }
                }
            } else if (type == 2) {//自助下单
                for (MasterSettingDTO masterSettingDTO : masterSettingDTOList
                ) {
                    if ("defaultHccAddOrder".equals(masterSettingDTO.getSettingItem())) {
                        masterSettingDTO.setSettingValue(mSwitchZzxd.isChecked() ? "1" : "0");
                        KuaiShouAppHolder.setsMasterSettingDTOList(masterSettingDTOList);
                        break;
                    }
                }
            }
        }

    }

    /**
     * Null until the first shop list arrives; afterwards it holds the popup for the rest of the
     * fragment's life.
     */
    private ShopPopWindow mDeptPopWindow;

    /**
     * 门店选择弹窗
     */
    private class ShopPopWindow extends PopupWindow {
        private ChooseShopAdapter mChooseShopAdapter;

        public ShopPopWindow(Context context, List<CurrentShopDTO> list) {
            super(context);
            // 获取自定义布局视图
            View customView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.pay_ment_pop, null);
            // 设置自定义视图
            this.setContentView(customView);
            //设置动画
            this.setAnimationStyle(R.style.dialog_anim);
            //设置宽高
            this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // 设置可获取焦点
            this.setFocusable(true);
            // 设置可触
            this.setTouchable(true);
            // 设置点击外部取消
            this.setOutsideTouchable(true);
            // 实例化一个ColorDrawable颜色为透明
            ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.transparent));
            // A transparent background drawable is set so only the list content shows.
            this.setBackgroundDrawable(dw);

            RecyclerView rvMorePrice = customView.findViewById(R.id.rv_more_price);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            rvMorePrice.setLayoutManager(linearLayoutManager);
            RecyclerItemDecoration itemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), RecyclerView.VERTICAL);
            itemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            rvMorePrice.addItemDecoration(itemDecoration);

            mChooseShopAdapter = new ChooseShopAdapter(R.layout.comm_txt_layout, list);
            rvMorePrice.setAdapter(mChooseShopAdapter);
            //单击事件
            rvMorePrice.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position indexes the adapter's own data list, so it maps to the same
                    // shop the user saw.
                    CurrentShopDTO currentShopDTO = mChooseShopAdapter.getData().get(position);
                    // Updating the shared id means later batch launches and event refreshes use
                    // the newly chosen shop.
                    mCurrentShopId = currentShopDTO.getShopId();
                    mTvMd.setText(currentShopDTO.getShopName());
                    // Passes true because this load follows a user action, unlike the event-driven
                    // refresh.
                    refreshData(currentShopDTO.getShopId(), true);
                    dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }

    }

    /**
     * Wraps the shop id in a ShopIdDTO and forwards caseDialog unchanged; the presenter decides
     * whether to call showDialog based on it.
     */
    private void refreshData(String shopId, boolean caseDialog) {
        mIKdbSettingPresenter.getVisitInfo(ShopIdDTO.create().setShopId(shopId), caseDialog);
    }

    @Override
    public void showDialog() {
        // Shows the waiting dialog that blocks touches while the presenter loads.
        showWaitDialogNoTouch();
    }
}
