/*
 * Shows one day's statistics for the current shop and lets the user change the day or the shop. A
 * date string drives a reusable request that onRefresh hands to the presenter, and the presenter's
 * success or failure callbacks fill the lists and stop the refresh spinner. Rows in the inventory
 * group go to a nested list shown as a footer under the main list, and all other groups fill the
 * main list. Picking a shop from the drop-down updates the global shop state and asks the
 * presenter to switch shops; on success the data reloads and several app-wide refresh events are
 * posted.
 */
package link.kuaishou.v.statis;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.DailyAdapter;
import link.kuaishou.adapter.HomeShopAdapter;
import link.kuaishou.adapter.OnlyKucunAdapter;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.statis.DailyReq;
import link.kuaishou.m.statis.StatisDailyDTO;
import link.kuaishou.p.statis.DailyPresenter;
import link.kuaishou.p.statis.IDailyInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * ShopsListPop is an inner class so that its click handlers can update mTvCurrentShop and call
 * mIDailyPresenter directly.
 */
public class DailyFragment extends BaseFragment implements IDailyInterface.IDailyView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private IDailyInterface.IDailyPresenter mIDailyPresenter;
    private DailyAdapter mDailyAdapter;
    private View mFlTitle;
    private TextView mTvCurrentShop;
    private ShopsListPop shopsListPop;
    /**
     * One request object is reused for every load, and only its begin and end date change between
     * calls.
     */
    private DailyReq mDailyReq;
    private TimePickerView timePickerView;
    /**
     * The shown day as "yyyy-MM-dd". It is the single source for the date label, the request
     * bounds and the picker's start time, so all three must be updated together.
     */
    private String mDateStr;
    private TextView mTvDate;
    private OnlyKucunAdapter mOnlyKucunAdapter;
    private RecyclerView mRvOnly;
    /**
     * Inflated once and reused. It is attached to mDailyAdapter only while the response holds an
     * inventory group.
     */
    private View mFooterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.daily_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIDailyPresenter = new DailyPresenter(this);
        initView();
    }

    private void initView() {
        // The request must exist before the date bounds are set on it below.
        mDailyReq = DailyReq.create();
        mFlTitle = xFindViewById(R.id.fl_cus_title);
        mTvCurrentShop = xFindViewById(R.id.tv_current_shop);
        mSwipeRefreshLayout = xFindViewById(R.id.goods_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = xFindViewById(R.id.rv_daily);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mDailyAdapter = new DailyAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(mDailyAdapter);
        mTvDate = xFindViewById(R.id.tv_date);
        mDateStr = DateUtil.formatDate(new Date(), "yyyy-MM-dd");
        mTvDate.setText(mDateStr);
        // A day string D becomes the range "D 00:00:00" to "D 23:59:59", so one whole day is
        // requested.
        mDailyReq.setBegDate(mDateStr + " 00:00:00");
        mDailyReq.setEndDate(mDateStr + " 23:59:59");
        // The list's parent is passed only for layout params; false keeps the footer detached
        // until getDataSuccess adds it.
        mFooterView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.only_rv_layout, (ViewGroup) mRecyclerView.getParent(), false);
        mRvOnly = mFooterView.findViewById(R.id.rv_only);
        mRvOnly.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mOnlyKucunAdapter = new OnlyKucunAdapter(new ArrayList<>());
        mRvOnly.setAdapter(mOnlyKucunAdapter);
        shopsListPop = new ShopsListPop(getActivity());
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        mTvCurrentShop.setOnClickListener(this);
        xFindViewById(R.id.tv_last_day).setOnClickListener(this);
        xFindViewById(R.id.tv_next_day).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            mTvCurrentShop.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
        }
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date is rejected with a toast, and because the method returns before
                // dismiss the picker stays open for another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                mDateStr = DateUtil.formatDate(date, "yyyy-MM-dd");
                mTvDate.setText(mDateStr);
                mDailyReq.setBegDate(mDateStr + " 00:00:00");
                mDailyReq.setEndDate(mDateStr + " 23:59:59");
                timePickerView.dismiss();
                onRefresh();
            }
        });
        // The first load runs last, once the spinner, adapters and date bounds are all in place.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        // A click that Tools.isFastDoubleClick flags is ignored, so rapid taps cannot queue
        // duplicate loads or popups.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_customer_manage_back:
                onBackPressed();

                break;
            case R.id.rl_start_date:
                // The picker opens at the day now shown, not at today.
                timePickerView.setTime(DateUtil.parseDate(mDateStr));
                timePickerView.show();
                break;
            case R.id.tv_current_shop:
                // Only fetches the shop list; the popup is shown later, in getMyShopsListSuccess.
                mIDailyPresenter.getMyShopsList();
                break;
            case R.id.tv_last_day:
                mDateStr = DateUtil.getBeforeOrAfterDay(mDateStr, true);
                mTvDate.setText(mDateStr);
                mDailyReq.setBegDate(mDateStr + " 00:00:00");
                mDailyReq.setEndDate(mDateStr + " 23:59:59");
                onRefresh();
                break;
            case R.id.tv_next_day:
                // Stepping forward stops at today: when the shown day equals today's formatted
                // string, the method returns with a toast and changes nothing.
                if (mDateStr.equals(DateUtil.formatDate(new Date(), "yyyy-MM-dd"))) {
                    ToastUtils.showShort("日期不能超过今天哦~");
                    return;
                }
                mDateStr = DateUtil.getBeforeOrAfterDay(mDateStr, false);
                mTvDate.setText(mDateStr);
                mDailyReq.setBegDate(mDateStr + " 00:00:00");
                mDailyReq.setEndDate(mDateStr + " 23:59:59");
                onRefresh();
                break;
        }
    }

    @Override
    public void getDataSuccess(List<StatisDailyDTO> data) {
        mSwipeRefreshLayout.setRefreshing(false);
        List<StatisDailyDTO> rList = new ArrayList<>();
        List<StatisDailyDTO> kList = new ArrayList<>();
        if (data != null) {
            for (StatisDailyDTO item : data) {
                if ("库存概况".equals(item.getGroupName())) {
                    StatisDailyDTO statisDailyDTO = new StatisDailyDTO();
                    statisDailyDTO.setGroupName(item.getGroupName());
                    statisDailyDTO.setItemDTOList(item.getItemDTOList());
                    kList.add(statisDailyDTO);
                } else {
                    rList.add(item);
                }
            }
        }

        if (kList.size() > 0) {
            // The guard adds the footer only once, so repeated refreshes never stack duplicate
            // footers.
            if (mDailyAdapter.getFooterLayoutCount() == 0) {
                mDailyAdapter.addFooterView(mFooterView);
            }
            mOnlyKucunAdapter.setNewData(kList);
        } else {
            // With no inventory group the footer is taken off, leaving the stale nested list
            // hidden.
            mDailyAdapter.removeAllFooterView();
        }

        mDailyAdapter.setNewData(rList);
    }

    @Override
    public void getDataFail() {
        // Only the spinner is cleared, so the lists keep the data from the last successful load.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> data) {
        // The selected state marks the shop label while the popup is open, and
        // ShopsListPop.dismiss clears it.
        mTvCurrentShop.setSelected(true);
        shopsListPop.setData(data);
        shopsListPop.showAsDropDown(mFlTitle);
    }

    @Override
    public void setShopSuccess() {
        // Reloads this screen for the new shop, then posts six events so that other screens
        // refresh or close.
        onRefresh();
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here and turned off only in getDataSuccess or getDataFail.
        mSwipeRefreshLayout.setRefreshing(true);
        mIDailyPresenter.getData(mDailyReq);
    }

    class ShopsListPop extends PopupWindow {


        private final HomeShopAdapter currentShopsAdapter;

        public ShopsListPop(Context context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
            //配置PopupWindow布局
            View contentView = inflater.inflate(R.layout.home_shops_pop_layout, null);
            //外界使用getContentView可以获得上面载入的布局
            setContentView(contentView);
            //下面进行相关样式设置
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // Focusable and outside-touchable let a touch outside the popup close it.
            setFocusable(true);
            setTouchable(true); //是否能触摸弹窗
            setOutsideTouchable(true); //是否能点击外面关闭弹窗

            //设置弹出窗体的背景
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.translucent)));
            RecyclerView rvShops = contentView.findViewById(R.id.rv_shops);
            rvShops.setLayoutManager(new LinearLayoutManager(context));
            currentShopsAdapter = new HomeShopAdapter(new ArrayList<>());
            rvShops.setAdapter(currentShopsAdapter);
            // The full-size background view inside the layout also closes the popup when tapped.
            contentView.findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            rvShops.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The local label, the base data's current shop and AppHolder's shop id all
                    // change before the presenter's setCurrentShop call; setShopSuccess then
                    // reloads the data.
                    CurrentShopDTO itemData = currentShopsAdapter.getData().get(position);
                    mTvCurrentShop.setText(itemData.getShopName());
                    KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(itemData);
                    AppHolder.setShopId(itemData.getShopId());
                    mIDailyPresenter.setCurrentShop(itemData.getShopId());
                    // Closing goes through the overridden dismiss, which also clears the label's
                    // selected state.
                    dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }


        /**
         * Replaces the list contents each time the popup is opened, so shops do not accumulate.
         */
        public void setData(List<CurrentShopDTO> data) {

            currentShopsAdapter.setNewData(data);
        }

        @Override
        public void dismiss() {
            // Every dismiss routed through this override resets the label's selected state set in
            // getMyShopsListSuccess.
            mTvCurrentShop.setSelected(false);
            super.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // A picker still open when the view is torn down is closed first, before
        // super.onDestroyView runs.
        if (timePickerView != null) {
            if (timePickerView.isShowing()) {
                timePickerView.dismiss();
            }
        }
        super.onDestroyView();
    }
}
