/*
 * Shows one goods item for the clothing id passed in the fragment arguments, with two child pages
 * (statistics and detail) under tabs and a "more" drop-down of item actions. Each menu action
 * first checks a permission, then either moves to another screen by posting a named MineItemTest
 * with a Bundle on the app event bus, or asks the presenter to delete the item or change its
 * status. The presenter answers through the view callbacks at the end, which toast, post refresh
 * events or offer follow-up dialogs. The clothing id, the current enabled status and the selected
 * department are shared by the menu handlers and the callbacks. The last two are kept up to date
 * by event-bus subscriptions.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.Gravity;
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
import link.kuaishou.m.event.RefreshGoodsManageEvent;
import link.kuaishou.m.event.RemoveGoodsHomeEvent;
import link.kuaishou.m.event.RemoveGoodsStatisEvent;
import link.kuaishou.m.event.SelectDeptEvent;
import link.kuaishou.m.mine.goods.ClothingStatusForm;
import link.kuaishou.m.mine.goods.ClothingStockAndOweDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.StopGoodsDto;
import link.kuaishou.m.statis.StockMenuBean;
import link.kuaishou.p.mine.goods.GoodsDataPresenter;
import link.kuaishou.p.mine.goods.IGoodsDataInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.MoreTextPop;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.adapter.MyPagerAdapter;
import link.libcore.view.customview.segtab.NoScrollViewPager;

/**
 * Acts as the presenter's view, so delete and status results arrive in the callback methods below,
 * and as the click handler for the back button and the "more" label.
 */
public class GoodsDataFragment extends BaseFragment implements IGoodsDataInterface.IGoodsDataView,View.OnClickListener {

    private TextView mTv_more_data;
    /**
     * Starts empty but is replaced by the "comm_data" argument when arguments exist. Every action
     * and both child pages use this id.
     */
    private String mClothingId="";
    private MoreTextPop mEditorPopWindow;
    private IGoodsDataInterface.IGoodsDataPresenter mIGoodsDataPresenter;
    /**
     * Starts as enabled. It is overwritten whenever a ClothingStockAndOweDTO is posted, and
     * flipped after each successful status change. It picks both the menu label and the status
     * that gets sent.
     */
    private int goodsStatus=1; // 0=停用 1=启用
    /**
     * Stays null until a SelectDeptEvent arrives. The stock actions then send it only if it is
     * non-empty, while the flow screen always gets it.
     */
    private String mDeptId;
    /**
     * Read from "comm_data_2". It decides which removal event is posted on back.
     */
    private boolean mFromHome;

    public GoodsDataFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the parent's layout params are not applied to the
        // root view.
        return inflater.inflate(R.layout.goods_data_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView, so it exists before any click can reach the
        // menu callbacks.
        mIGoodsDataPresenter = new GoodsDataPresenter(this);
        initView();
    }

    private void initView() {
        // Without arguments, the id stays empty and mFromHome stays false, so back posts the
        // statistics removal event.
        if (getArguments()!=null) {
            mClothingId=getArguments().getString("comm_data");
            mFromHome = getArguments().getBoolean("comm_data_2");
        }

        mTv_more_data = xFindViewById(R.id.tv_more_data);
        TabLayout tabLayout = xFindViewById(R.id.tab_search);
        NoScrollViewPager viewPager = xFindViewById(R.id.vp_goods);
        viewPager.setNoScroll(true);

        // 页面集合
        List<BaseFragment> fragments = new ArrayList<>();
        // Both child pages get the id read just above, so the arguments must be read before this
        // point.
        fragments.add(GoodsStatisticsFragment.newInstance(mClothingId));
        fragments.add(GoodsDetailFragment.newInstance(mClothingId));

        // tab标题集合
        List<String> strTitles = new ArrayList<>();
        strTitles.add("数据统计");
        strTitles.add("商品详情");

        // 增加tab内容
        for (String str : strTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(str));
        }
        // The pager is linked to the tabs before its adapter is set. The adapter gets the same
        // title list as the tabs.
        tabLayout.setupWithViewPager(viewPager);

        // 设置适配器
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), strTitles, fragments));
        // 设置返回按钮的点击事件
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        mTv_more_data.setOnClickListener(this);

        // Keeps goodsStatus in sync with status data posted elsewhere, so the menu label matches
        // the item's current state.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClothingStockAndOweDTO.class).subscribe(item -> {
            goodsStatus=item.getClothingStatus();
        }));

        // Stores the department chosen elsewhere so it can be passed to the stock and flow
        // screens.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SelectDeptEvent.class).subscribe(deptEvent -> {
            mDeptId = deptEvent.getDeptId();
        }));
    }

    @Override
    public boolean onBackPressed() {
        // Tells whichever host opened this screen to remove it, then defers to the base back
        // handling.
        if (mFromHome) {
            AppHolder.getEventBus().onNext(new RemoveGoodsHomeEvent());
        } else {
            AppHolder.getEventBus().onNext(new RemoveGoodsStatisEvent());
        }
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so the menu or the back action is not triggered twice.
        if (Tools.isFastDoubleClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.tv_more_data:
                List<String> stringList = new ArrayList<>();
                stringList.add("修改");
                stringList.add("删除");
                // Index 2 of the menu is a toggle. With goodsStatus 1 it reads as stop, otherwise
                // as enable. The indices checked in onItemClick depend on this fixed order of
                // seven entries.
                if (goodsStatus==1) {
                    stringList.add("停用");
                } else {
                    stringList.add("启用");
                }
                stringList.add("入库");
                stringList.add("出库");
                stringList.add("盘点");
                stringList.add("流水");
                // A new popup is built on each tap, so its labels always reflect the current
                // goodsStatus.
                mEditorPopWindow = new MoreTextPop(getActivity(), stringList, new MoreTextPop.CopyItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Edit posts a request object holding only the id, so the detail screen
                        // loads the item by itself.
                        if (position == 0) {
                            // 修改
                            if (!Tools.checkPermission("商品管理添加与编辑")) {
                                return;
                            }
                            GetGoodsInfoDTO getGoodsInfoDTO = new GetGoodsInfoDTO();
                            getGoodsInfoDTO.setClothingId(mClothingId);

                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("商品详情");
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("comm_data", getGoodsInfoDTO);
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        } else if (position == 1) {
                            // 删除
                            if (!Tools.checkPermission("商品管理添加与编辑")) {
                                return;
                            }
                            // Deletion runs only after the user confirms. The presenter's answer
                            // comes back in deleteSuccess, deleteFail or deleteError.
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该商品？",Gravity.NO_GRAVITY, new DialogUtil.OnClickListener()  {
                                @Override
                                public void onClickSure() {
                                    mIGoodsDataPresenter.deleteClothing(mClothingId);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        } else if (position == 2) {
                            // 停用或启用
                            if (!Tools.checkPermission("商品管理添加与编辑")) {
                                return;
                            }
                            String message="";
                            if (goodsStatus==1) {
                                message="是否停用该商品？";
                            } else {
                                message="是否启用该商品？";
                            }
                            DialogUtil.getMessageDialog(getActivity(), "提示", message,Gravity.NO_GRAVITY, new DialogUtil.OnClickListener()  {
                                @Override
                                public void onClickSure() {
                                    // Sends the opposite of the current status. For example,
                                    // goodsStatus 1 sends 0 and goodsStatus 0 sends 1. goodsStatus
                                    // itself changes only in modifySuccess.
                                    mIGoodsDataPresenter.modifyStatus(ClothingStatusForm.create().setClothingId(mClothingId).setClothingStatus(goodsStatus==1? 0 : 1));
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                        } else if (position == 3) {
                            // 入库
                            if (!Tools.checkPermission("允许直接入库")) {
                                return;
                            }
                            // The stock-in, stock-out and count branches build the same bundle.
                            // Only the screen name, the permission and the "cant_back" flag
                            // differ.
                            StockMenuBean stockMenuBean = new StockMenuBean();
                            stockMenuBean.setClothingId(mClothingId);
                            stockMenuBean.setDeptId(mDeptId);

                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("商品入库");
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("cant_back", true);
                            bundle.putString("comm_id", stockMenuBean.getClothingId());
                            // dept_id is left out when no department was selected, so the target
                            // screen gets no value for that key.
                            if (StringUtil.isNotEmpty(stockMenuBean.getDeptId())) {
                                bundle.putString("dept_id", stockMenuBean.getDeptId());
                            }
                            bundle.putBoolean("hide_clothing_btn", true);
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }else if (position == 4) {
                            // 出库
                            if (!Tools.checkPermission("允许出库配货")) {
                                return;
                            }
                            StockMenuBean stockMenuBean = new StockMenuBean();
                            stockMenuBean.setClothingId(mClothingId);
                            stockMenuBean.setDeptId(mDeptId);

                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("商品出库");
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("cant_back", true);
                            bundle.putString("comm_id", stockMenuBean.getClothingId());
                            if (StringUtil.isNotEmpty(stockMenuBean.getDeptId())) {
                                bundle.putString("dept_id", stockMenuBean.getDeptId());
                            }
                            bundle.putBoolean("hide_clothing_btn", true);
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }else if (position == 5) {
                            // 盘点
                            if (!Tools.checkPermission("允许盘点")) {
                                return;
                            }
                            StockMenuBean stockMenuBean = new StockMenuBean();
                            stockMenuBean.setClothingId(mClothingId);
                            stockMenuBean.setDeptId(mDeptId);

                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("商品盘点");
                            Bundle bundle = new Bundle();
                            // Unlike stock-in and stock-out, the count screen gets no "cant_back"
                            // flag.
                            bundle.putString("comm_id", stockMenuBean.getClothingId());
                            if (StringUtil.isNotEmpty(stockMenuBean.getDeptId())) {
                                bundle.putString("dept_id", stockMenuBean.getDeptId());
                            }
                            bundle.putBoolean("hide_clothing_btn", true);
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }else if (position == 6) {
                            // 流水
                            MineItemTest mineItemTest = new MineItemTest();
                            mineItemTest.setName("统计流水");
                            Bundle bundle = new Bundle();
                            bundle.putString("comm_data", mClothingId);
                            bundle.putString("comm_data_2", mDeptId);
                            bundle.putInt("order_type", 1);
                            mineItemTest.setBundle(bundle);
                            AppHolder.getEventBus().onNext(mineItemTest);
                        }
                    }
                });
                // Anchors the popup below the "more" label that was tapped.
                mEditorPopWindow.showAsDropDown(mTv_more_data);
                break;
        }
    }

    // 删除
    @Override
    public void deleteSuccess() {
        ToastUtils.showShort("删除成功");
        // Asks the goods list to reload before this screen closes itself through onBackPressed,
        // which also posts the matching removal event.
        RefreshGoodsManageEvent event = new RefreshGoodsManageEvent();
        event.setRefresh(true);
        AppHolder.getEventBus().onNext(event);
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void deleteError(String message, StopGoodsDto stopGoodsDto) {
        // When the presenter flags that stopping is allowed instead, a dialog offers to stop the
        // item. It sends status 0 no matter what goodsStatus is. Otherwise only the message is
        // shown.
        if (stopGoodsDto.getShowStopNotice() == 1) {
            // 显示停用商品弹窗
            DialogUtil.getMessageDialog(getActivity(), "提示", message, Gravity.NO_GRAVITY,"取消", "停用" , false, new DialogUtil.OnClickListener() {

                @Override
                public void onClickSure() {
                    // 停用商品
                    mIGoodsDataPresenter.modifyStatus(ClothingStatusForm.create().setClothingId(mClothingId).setClothingStatus(0));
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else {
            ToastUtils.showShort(message);
        }
    }

    // 停用或启用
    @Override
    public void modifySuccess() {
        ToastUtils.showShort("操作成功");
        // Flips the local status without reading it back from the server, so the next menu shows
        // the opposite label.
        if (goodsStatus == 1) {
            goodsStatus=0;
        } else {
            goodsStatus=1;
        }
        // 通知商品管理 刷新商品列表
        RefreshGoodsManageEvent event = new RefreshGoodsManageEvent();
        // The goods list is told to refresh so it shows the new status.
        event.setRefresh(true);
        AppHolder.getEventBus().onNext(event);
    }

    @Override
    public void modifyFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void modifyFailCheckNo(final ClothingStatusForm form, String message, final int checkNo) {
        // Offers to retry a status change that failed with a check number.
        DialogUtil.getMessageDialog(getActivity(), "提示", message, Gravity.NO_GRAVITY, "否", "是", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                // The same form is sent again with the check number filled in, and the result
                // comes back through these callbacks.
                form.setCheckNo(checkNo);
                mIGoodsDataPresenter.modifyStatus(form);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }
}
