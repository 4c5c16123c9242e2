/*
 * Shows an editable list of settings rows, either the user's personal settings or the shop-wide
 * system settings depending on the "comm_data" boolean argument, and saves them back through
 * SystemSettingPresenter. Rows that need a sub-editor open a child fragment inside R.id.fl_sys,
 * and that editor's result comes back as an event bus event. Before opening an editor, the
 * fragment records the row index in a position field, and the event handler later writes the new
 * value into that row and refreshes it. Saving turns the rows into update DTOs and submits them.
 * On success it re-fetches the user's permission data, stores the fresh settings in
 * KuaiShouAppHolder, posts refresh events and leaves the screen. Unsaved edits tracked by
 * hasChange trigger a save/discard prompt on back.
 */
package link.kuaishou.v.mine.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PayMentAdapter;
import link.kuaishou.adapter.SystemSettingAdapter;
import link.kuaishou.m.event.LockNumEvent;
import link.kuaishou.m.event.SetHccEvent;
import link.kuaishou.m.event.SetOrderEvent;
import link.kuaishou.m.event.SetSysEvent;
import link.kuaishou.m.event.ShareModelEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.setting.CustomerMasterSettingDTO;
import link.kuaishou.m.mine.setting.CustomerMasterSettingGroupDTO;
import link.kuaishou.m.mine.setting.PriceSetBean;
import link.kuaishou.m.mine.setting.SaveShopPayDefaultDTO;
import link.kuaishou.m.mine.setting.TempLateValueJsonDTO;
import link.kuaishou.m.mine.setting.UpdateCustomerMasterSettingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.setting.ISystemSettingInterface;
import link.kuaishou.p.mine.setting.SystemSettingPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.documents.AllSendFragment;
import link.kuaishou.v.mine.kdb.LockOrderFragment;
import link.kuaishou.v.mine.kdb.StartOrderFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Acts as the presenter's view and as the click handler for the back and save buttons; the adapter
 * also receives this instance so rows can call back into the view methods.
 */
public class SystemSettingFragment extends BaseFragment implements
        ISystemSettingInterface.ISystemSettingView, View.OnClickListener {
    private TextView mTvTitle;
    private TextView mTvSysTemSave;
    private SystemSettingAdapter mSystemSettingAdapter;
    /**
     * Holds the presenter despite its name; every fetch and save goes through it, and because it
     * is built with this fragment its results return through the view methods below.
     */
    private ISystemSettingInterface.ISystemSettingPresenter mISystemSettingView;
    /**
     * Row currently open in the share-model or price-set editor, with its adapter index in mPosi;
     * the ShareModelEvent handler writes into this row.
     */
    private CustomerMasterSettingDTO mCustomerMasterSettingDTO;
    private int mPosi;
    private UserInfoBean mUserInfoBean;
    /**
     * Read from arguments in initView; it selects which list is fetched and saved, the title, the
     * soft input mode and whether the permission check runs.
     */
    private boolean mIsPerson;
    /**
     * Adapter index of the row whose date the time picker will set.
     */
    int datePosition;
    /**
     * Dirty flag that drives the unsaved-changes prompt in onBackPressed. It is set by editor
     * events and changeView, and cleared after a successful save or a discard.
     */
    boolean hasChange;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params do not come from the container.
        return inflater.inflate(R.layout.setting_system_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mISystemSettingView = new SystemSettingPresenter(this);
        // initView must run first, because it reads mIsPerson from the arguments and creates the
        // adapter and save button that the fetch results write into.
        initView();
        if (mIsPerson) {
            mISystemSettingView.getcustomerpersonsettinglist();
        } else {
            if (getActivity() != null) {
                // Resize mode is used only for system settings; onDestroyView switches back to pan
                // under the same condition.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            mISystemSettingView.getcustomermastersettinglist();
        }
    }

    private void initView() {
        mTvTitle = xFindViewById(R.id.tv_sys_title);
        mTvSysTemSave = xFindViewById(R.id.tv_system_save);
        RecyclerView mRvSystemSetting = xFindViewById(R.id.rv_system_setting);
        mRvSystemSetting.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty; the fetched rows are supplied later through setNewData.
        mSystemSettingAdapter = new SystemSettingAdapter(new ArrayList<>(), this);
        mRvSystemSetting.setAdapter(mSystemSettingAdapter);
        mTvSysTemSave.setOnClickListener(this);
        xFindViewById(R.id.system_setting_back).setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing bundle or key gives false, which means system settings.
            mIsPerson = bundle.getBoolean("comm_data", false);
        }
        if (mIsPerson) {
            mTvTitle.setText("个性化设置");
        } else {
            mTvTitle.setText("系统设置");
        }
        mUserInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
        // Subscriptions are collected in mMainSubscription so they belong to this fragment's
        // lifetime handling.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(ShareModelEvent.class)
                .subscribe(shareModelEvent -> {
                    // Runs for a share-model or price-set result. It stores the chosen type as
                    // text in the row saved by goShareModel or goPriceSet and marks the screen
                    // dirty.
                    mCustomerMasterSettingDTO.setSettingValue("" + shareModelEvent.getType());
                    hasChange = true;
                    // When from is 1, the template entries are re-marked so that only the one
                    // whose key equals the type text is selected; for example, type 2 selects key
                    // "2" and clears the rest.
                    if (shareModelEvent.getFrom() == 1) {
                        for (TempLateValueJsonDTO tempLateValueJsonDTO : mCustomerMasterSettingDTO.getTempLateValueJsonDTOList()) {
                            if (tempLateValueJsonDTO.getKey().equals("" + shareModelEvent.getType())) {
                                tempLateValueJsonDTO.setSelect(true);
                            } else {
                                tempLateValueJsonDTO.setSelect(false);
                            }
                        }
                    }
                    mSystemSettingAdapter.notifyItemChanged(mPosi);
                }));
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(SetHccEvent.class)
                .subscribe(event -> {
                    // A count of 0 shows the "not allowed" text, and any other count shows the
                    // number plus the store suffix, e.g. 3 gives "3个门店". This handler does not set
                    // hasChange.
                    if (event.getNum() == 0) {
                        mSystemSettingAdapter.getData().get(mHccPosition).setSettingValue("不允许");
                    } else {
                        mSystemSettingAdapter.getData().get(mHccPosition).setSettingValue(event.getNum() + "个门店");
                    }
                    mSystemSettingAdapter.notifyItemChanged(mHccPosition);
                }));
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(LockNumEvent.class)
                .subscribe(event -> {
                    // The lock value is stored exactly as the event carries it, in the row
                    // recorded by jumpToLockFragment.
                    mSystemSettingAdapter.getData().get(mLockPosition).setSettingValue(event.getNum());
                    hasChange = true;
                    mSystemSettingAdapter.notifyItemChanged(mLockPosition);
                }));
        // One picker per view, reused by every chooseLockDate call.
        timePickerView = new TimePickerView(getContext(),TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The comparison is against the current instant, so any date up to today passes. A
                // future date only shows a toast and leaves the picker open for another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                } else {
                    // The row value becomes year-month-day text; picking a date does not set
                    // hasChange.
                    mSystemSettingAdapter.getData().get(datePosition).setSettingValue(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mSystemSettingAdapter.notifyItemChanged(datePosition);
                    timePickerView.dismiss();
                }
            }
        });
    }
    TimePickerView timePickerView;
    @Override
    public void getSuccess(List<CustomerMasterSettingDTO> customerMasterSettingDTOList) {
        // The save button becomes visible only on the two fetch success paths.
        mTvSysTemSave.setVisibility(View.VISIBLE);
        mSystemSettingAdapter.setNewData(customerMasterSettingDTOList);
    }

    @Override
    public void getSysSuccess(List<CustomerMasterSettingGroupDTO> customerMasterSettingDTOList) {
        mTvSysTemSave.setVisibility(View.VISIBLE);
        List<CustomerMasterSettingDTO> list = new ArrayList<>();
        for (CustomerMasterSettingGroupDTO customerMasterSettingGroupDTO : customerMasterSettingDTOList) {
            CustomerMasterSettingDTO customerMasterSettingDTO1 = new CustomerMasterSettingDTO();
            customerMasterSettingDTO1.setSettingName(customerMasterSettingGroupDTO.getSettingGroup());
            customerMasterSettingDTO1.setType(-1);
            list.add(customerMasterSettingDTO1);
            for (CustomerMasterSettingDTO customerMasterSettingDTO : customerMasterSettingGroupDTO.getCustomerMasterSettingDTOList()) {
                list.add(customerMasterSettingDTO);
            }
        }
        // Account type 1 also gets a type -2 reset row at the end; saveData skips both the -1 and
        // -2 row types.
        if(KuaiShouAppHolder.getAccountType()==1){
            CustomerMasterSettingDTO customerMasterSettingDTO1 = new CustomerMasterSettingDTO();
            customerMasterSettingDTO1.setSettingName("系统重置");
            customerMasterSettingDTO1.setType(-2);
            list.add(customerMasterSettingDTO1);
        }
        mSystemSettingAdapter.setNewData(list);
    }

    @Override
    public void getFail() {
        // On a fetch failure the list stays as it was and the save button is not made visible.
        hideDialog();
    }

    @Override
    public void updateSuccess() {
        // The update alone does not refresh cached settings; the permission call with an empty
        // form reloads them, and the flow finishes in getUserPermissionSuccess.
        ActivationAppForm activationAppForm = new ActivationAppForm();
        mISystemSettingView.getUserPermission(activationAppForm);
    }
    /**
     * Captured from the printSetting row during saveData and broadcast after a successful save.
     */
    private String mPrintTxt;
    @Override
    public void updateFail() {
        hideDialog();
    }

    @Override
    public void getUserPermissionSuccess(PermissionSettingData permissionSettingData) {
        // Master settings are stored, and SetOrderEvent is posted, only when person settings are
        // present.
        if (permissionSettingData.getPersonSettingDTO() != null) {
            KuaiShouAppHolder.setsPeronSettingList(permissionSettingData.getPersonSettingDTO());
            if (permissionSettingData.getMasterSettingDTO() != null) {
                KuaiShouAppHolder.setsMasterSettingDTOList(permissionSettingData.getMasterSettingDTO());
            }
            AppHolder.getEventBus().onNext(new SetOrderEvent());
        }
        if (StringUtil.isNotEmpty(mPrintTxt)) {
            AppHolder.getEventBus().onNext(
                    SetSysEvent.create()
                    .setSysTxt(mPrintTxt));
        }
        // Cleared before onBackPressed so the unsaved-changes prompt does not appear on the way
        // out.
        hasChange = false;
        ToastUtils.showShort("保存成功");
        onBackPressed();
    }

    @Override
    public void goShareModel(CustomerMasterSettingDTO customerMasterSettingDTO, int posi) {
        // The target row and index are kept so the ShareModelEvent handler knows which row to
        // update.
        mCustomerMasterSettingDTO = customerMasterSettingDTO;
        mPosi = posi;
        FragmentManager fm = getChildFragmentManager();
        ShareModelFragment settingfragment = new ShareModelFragment();
        Bundle bundle = new Bundle();
        // The setting value must be integer text, since Integer.valueOf throws on anything else.
        bundle.putInt("comm_data", Integer.valueOf(customerMasterSettingDTO.getSettingValue()));
        settingfragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // The editor is added on top rather than replacing this screen, so this list stays alive;
        // onBackPressed relies on this by counting child fragments.
        fragmentTransaction.add(R.id.fl_sys, settingfragment, settingfragment.getClass().getSimpleName());
        fragmentTransaction.show(settingfragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void goDefaultDept(boolean isperson) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("comm_data", isperson);
        FragmentManager fm = getChildFragmentManager();
        DefaultDeptFragment settingfragment = new DefaultDeptFragment();
        settingfragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fl_sys, settingfragment, settingfragment.getClass().getSimpleName());
        fragmentTransaction.show(settingfragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void jumpToCheckFragment(boolean isperson) {
        AllSendFragment checkOrderFragment = new AllSendFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("comm_data", isperson);
        checkOrderFragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fl_sys, checkOrderFragment, checkOrderFragment.getClass().getSimpleName());
        fragmentTransaction.show(checkOrderFragment);
        // commitNow runs the transaction immediately, unlike the asynchronous commits used by the
        // other editors.
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void jumpToStartOrderFragment() {
        StartOrderFragment startOrderFragment = new StartOrderFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fl_sys, startOrderFragment, startOrderFragment.getClass().getSimpleName());
        fragmentTransaction.show(startOrderFragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    /**
     * Adapter index of the default-payment row that saveSuccess updates.
     */
    private int mDefaultPayPosition;

    @Override
    public void goPriceSet(CustomerMasterSettingDTO customerMasterSettingDTO, int posi) {
        mCustomerMasterSettingDTO = customerMasterSettingDTO;
        mPosi = posi;
        FragmentManager fm = getChildFragmentManager();
        PriceSetFragment priceSetFragment = new PriceSetFragment();
        Bundle bundle = new Bundle();
        PriceSetBean priceSetBean = new PriceSetBean();
        // The row's template entries are wrapped in a PriceSetBean and passed to the editor as
        // JSON text.
        priceSetBean.setData(mCustomerMasterSettingDTO.getTempLateValueJsonDTOList());
        bundle.putString("comm_data", JsonUtil.toJson(priceSetBean));
        priceSetFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fl_sys, priceSetFragment, priceSetFragment.getClass().getSimpleName());
        fragmentTransaction.show(priceSetFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }
    private int mHccPosition;
    private int mLockPosition;
    @Override
    public void jumpToLockFragment(String data, int posi) {
        // Recorded so the LockNumEvent handler updates this row.
        mLockPosition=posi;
        Fragment fragment = new LockOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", data);
        fragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fl_sys, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void jumpToShopSortFragment() {
        Fragment fragment = new ShopSortFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fl_sys, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitNowAllowingStateLoss();
    }

    @Override
    public void chooseLockDate(CustomerMasterSettingDTO customerMasterSettingDTO, int posi) {
        // Only the position is kept; the DTO argument is not used.
        this.datePosition=posi;
        timePickerView.show();
    }

    @Override
    public void showPayment(CustomerMasterSettingDTO customerMasterSettingDTO, int posi, View tvValue) {
        // The first call fetches the payment methods, and getPaySuccess builds the popup. Later
        // calls reuse that popup with the list it was first built from.
        mDefaultPayPosition = posi;
        if (mPayMentPopWindow == null) {
            mISystemSettingView.getData(tvValue);
        } else {
            mPayMentPopWindow.showAsDropDown(tvValue);
        }
    }

    @Override
    public void getPaySuccess(List<SaleOrderShopPayDTO> list, View tvValue) {
        // A null or empty list creates no popup, so the field stays null and the next tap fetches
        // again.
        if (list != null && list.size() > 0) {
            mPayMentPopWindow = new PayMentPopWindow(getActivity(), list);
            mPayMentPopWindow.showAsDropDown(tvValue);
        }


    }

    @Override
    public void saveSuccess(String value) {
        // Writes the saved default into the row recorded by showPayment.
        mSystemSettingAdapter.getData().get(mDefaultPayPosition).setSettingValue(value);
        mSystemSettingAdapter.notifyItemChanged(mDefaultPayPosition);
    }

    @Override
    public void goSetHcc(int num, int posi) {
        // Recorded so the SetHccEvent handler updates this row.
        mHccPosition=posi;
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", num);
        FragmentManager fm = getChildFragmentManager();
        SetHccFragment setHccFragment = new SetHccFragment();
        setHccFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fl_sys, setHccFragment, setHccFragment.getClass().getSimpleName());
        fragmentTransaction.show(setHccFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void changeView() {
        hasChange=true;
    }

    @Override
    public void onClick(View v) {
        // A rapid second tap is ignored, which avoids double saves and double navigation.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.system_setting_back:
                onBackPressed();
                break;
            case R.id.tv_system_save:
                saveData();
                break;
            default:
                break;
        }
    }

    private void saveData() {
        // Only system settings need the permission check; if it fails, the method returns without
        // sending anything.
        if (!mIsPerson) {
            if (!Tools.checkPermission("系统设置")) {
                return;
            }
        }
        if (mSystemSettingAdapter != null) {
            List<CustomerMasterSettingDTO> mSettingDTOList = mSystemSettingAdapter.getData();
            List<UpdateCustomerMasterSettingDTO> mUpdateSettingList = new ArrayList<>();
            for (CustomerMasterSettingDTO com : mSettingDTOList) {
                // Header and reset rows exist only for display and have no setting to send.
                if (com.getType() == -1 || com.getType() == -2) {
                    continue;
                }
                UpdateCustomerMasterSettingDTO updateCustomerMasterSettingDTO = new UpdateCustomerMasterSettingDTO();
                updateCustomerMasterSettingDTO.setSettingItem(com.getSettingItem());
                updateCustomerMasterSettingDTO.setSettingValue(com.getSettingValue());
                updateCustomerMasterSettingDTO.setSettingName(com.getSettingName());
                // Remembers the print setting text for the SetSysEvent posted after a successful
                // save.
                if (com.getSettingItem().equals("printSetting")) {
                    mPrintTxt = com.getSettingValue();
                } else if (com.getSettingItem().equals("sendLocation")) {
                    // sendLocation always carries a list, using an empty one when the row has
                    // none.
                    if (com.getTempLateValueJsonDTOList() != null) {
                        updateCustomerMasterSettingDTO.setTempLateValueJsonDTOList(com.getTempLateValueJsonDTOList());
                    } else {
                        updateCustomerMasterSettingDTO.setTempLateValueJsonDTOList(new ArrayList<>());
                    }
                }else if (com.getSettingItem().equals("autoClothingNo")) {
                    // The length check applies only when auto numbering is on ("1"). The length
                    // must be 3 to 30 inclusive, so "2" and "31" are rejected and "30" passes. A
                    // failure aborts the whole save, and non-numeric text makes Integer.valueOf
                    // throw.
                    if("1".equals(com.getSettingValue())){
                        if(StringUtil.isEmpty(com.getNoLength())){
                            ToastUtils.showShort("货号自动生成已打开，请输入数字长度！");
                            return;
                        }else if(Integer.valueOf(com.getNoLength())>30||Integer.valueOf(com.getNoLength())<3){
                            ToastUtils.showShort("货号自动生成已打开，数字长度只能3到30");
                            return;
                        }
                        updateCustomerMasterSettingDTO.setNoPrefix(com.getNoPrefix());
                        updateCustomerMasterSettingDTO.setNoLength(com.getNoLength());
                    }
                }
                mUpdateSettingList.add(updateCustomerMasterSettingDTO);
            }
            // The same built list goes to the personal or the system endpoint, depending on
            // mIsPerson.
            if (mIsPerson) {
                mISystemSettingView.updatecustomerpersonsetting(mUpdateSettingList);
            } else {
                mISystemSettingView.updatecustomermastersetting(mUpdateSettingList);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // An open date picker is closed first, and the back press stops there.
        if(timePickerView != null && timePickerView.isShowing()){
            timePickerView.dismiss();
            return true;
        }
        // The prompt appears only while no child editor is open, so a back press inside an editor
        // never triggers it from here.
        if (hasChange&&getChildFragmentManager().getFragments().size()==0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有修改，是否保存？", "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // Discard clears the flag and calls this method again, which now falls through
                    // to the default back handling.
                    hasChange = false;
                    onBackPressed();
                }

                // "Continue editing" leaves everything as it is.
                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    // Saving does not close the screen directly; it closes only after the
                    // permission refresh succeeds.
                    saveData();
                }
            });
            // The back press is consumed while the dialog decides.
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Restores pan mode, mirroring the resize mode set in onViewCreated for system settings.
        if (!mIsPerson&&getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        super.onDestroyView();
    }

    private PayMentPopWindow mPayMentPopWindow;

    /**
     * Drop-down list of payment methods; picking one saves it as the current shop's default
     * payment.
     */
    private class PayMentPopWindow extends PopupWindow {
        private PayMentAdapter payMentAdapter;

        public PayMentPopWindow(Context context, List<SaleOrderShopPayDTO> dtos) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.pay_ment_pop, null);
            setContentView(view);
            setAnimationStyle(R.style.dialog_anim);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setTouchable(true);
            setOutsideTouchable(true);
            // The transparent background together with outside touch lets a tap outside the popup
            // dismiss it.
            setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            RecyclerView mRvMorePrice = view.findViewById(R.id.rv_more_price);
            mRvMorePrice.setLayoutManager(new LinearLayoutManager(context));
            // Adds a divider line between the payment entries.
            RecyclerItemDecoration decoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            decoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
            mRvMorePrice.addItemDecoration(decoration);
            payMentAdapter = new PayMentAdapter(R.layout.comm_txt_layout, dtos);
            mRvMorePrice.setAdapter(payMentAdapter);
            mRvMorePrice.addOnItemTouchListener(new SimpleClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                }

                @Override
                public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

                }

                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The entry is taken from the list the popup was built with, and the request
                    // carries its pay id plus the current shop id. The pay name goes to the
                    // presenter with the request, and the popup closes without waiting for the
                    // reply.
                    SaleOrderShopPayDTO saleOrderShopPayDTO = dtos.get(position);
                    SaveShopPayDefaultDTO saveShopPayDefaultDTO = new SaveShopPayDefaultDTO();
                    saveShopPayDefaultDTO.setShopPayId(saleOrderShopPayDTO.getShopPayId());
                    saveShopPayDefaultDTO.setShopId(AppHolder.getShopId());
                    mISystemSettingView.saveShopPay(saveShopPayDefaultDTO, saleOrderShopPayDTO.getPayName());
                    dismiss();
                }

                @Override
                public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }
    }
}
