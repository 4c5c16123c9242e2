/*
 * Runs the account screen. It shows the user, company, logo and current shop, lays out a grid of
 * function entries, and handles taps on rows. Most row taps either open an activity or post a
 * MineItemTest carrying only a name on the app event bus. Requests go through MinePresenter, whose
 * results return to the IMineView callbacks here. Shop switching is optimistic: the picker updates
 * the label and global shop state at once and saves the old values, which setShopSuccess discards
 * or onFail restores. Logout clears the token and the global session data before returning to
 * LoginActivity.
 */
package link.kuaishou.v.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.WebActivity;
import link.kuaishou.adapter.HomeFuncAdapter;
import link.kuaishou.adapter.MineAdapterTest;
import link.kuaishou.m.common.AgentInfoDTO;
import link.kuaishou.m.common.MineGroupItemTest;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshMineDataEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.ShareKfEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.mine.customer.MineInterface;
import link.kuaishou.p.mine.customer.MinePresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.login.LoginActivity;
import link.kuaishou.v.login.ModifyPasswdActivity;
import link.kuaishou.v.update.UpdateActivity;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

public class MineFragmentTest extends BaseFragment implements MineInterface.IMineView ,
        View.OnClickListener{
    private RecyclerView mRecyclerView;
    private MineAdapterTest mOptionAdapter;
    private HomeFuncAdapter mMineFuncAdapter;

    private List<MineItemTest> mineItemTests;
    private List<MineGroupItemTest> mineGroupItemTests = new ArrayList<MineGroupItemTest>();
    OptionsPickerView mOptionsPickerView;
    private MineInterface.IMinePresenter mMinePresenter;
    // Shop state from before a switch that the server has not yet confirmed.
    private boolean mShopSwitchPending;
    /**
     * Written only in onOptionsSelect and cleared by setShopSuccess or onFail; the label is a
     * CharSequence so the exact previous text can be put back.
     */
    private CurrentShopDTO mPrevShop;
    private CharSequence mPrevShopLabel;
    /**
     * group, permission, resId and openData are parallel: index i of each describes one grid
     * entry, and the loop in onViewCreated walks them by group.length, so all four must keep the
     * same length (nine now).
     */
    String[] group = {"门店管理", "员工管理", "客户等级", "账户管理","打印设置","个性化设置","系统设置","仓库管理","我的购买"};
    String[] permission = {"门店管理", "员工管理", "客户等级", "账户管理","","","系统设置","仓库管理", ""};
    int[] resId = {R.mipmap.ic_xl_md, R.mipmap.mine_ic_yuangong,
            R.mipmap.mine_ic_dengji, R.mipmap.mine_ic_pay,
            R.mipmap.mine_ic_dayin,R.mipmap.home_person_setting,
            R.mipmap.mine_ic_more,R.mipmap.mine_ic_kucun,
            R.mipmap.ic_shop_car};
    /**
     * Every entry is currently marked open.
     */
    boolean[] openData = {true, true, true, true, true, true, true, true, true};


    private TextView mTvCompany,// 公司
            mTvCusName,// 客户名字
            mTvShopName;// 门店名字
    private ImageView ivHead,mIvMd;
    private View mLlHuiShow;

    /**
     * Built in regToWx during onCreateView; shareKf dereferences it, so shareKf must not run
     * before the view is created.
     */
    private IWXAPI api;

    private static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * The third argument asks the WeChat SDK to check the app signature; registerApp must follow
     * creation before requests such as the one in shareKf are sent.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.comm_mine_fragment_test, null);
        isRoot = true;

        // Runs before onViewCreated subscribes to ShareKfEvent, so api exists by the time that
        // event can call shareKf.
        regToWx();
        return rootView;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter reports back through this fragment's IMineView methods, including onFail
        // for every request.
        mMinePresenter = new MinePresenter(this);
        mOptionAdapter = new MineAdapterTest(AppHolder.getApplicationContext(), mineGroupItemTests);
        ivHead = xFindViewById(R.id.imageView5);
        mTvCompany = xFindViewById(R.id.textView28);
        mTvCusName = xFindViewById(R.id.textView30);
        mTvShopName = xFindViewById(R.id.tv_shop_name);
        mRecyclerView = xFindViewById(R.id.mine_recyclerViewTest);
        mIvMd = xFindViewById(R.id.iv_md);
        mLlHuiShow = xFindViewById(R.id.ll_hui_show);
        xFindViewById(R.id.btn_shops).setOnClickListener(this);
        xFindViewById(R.id.mine_modify_passwd).setOnClickListener(this);

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),4);
        List<MineItemTest> mTemps = new ArrayList<>();
        // Only the "个性化设置" entry gets a Bundle, holding comm_data = true; the other entries carry
        // none.
        for (int i = 0; i < group.length; i++) {
            MineItemTest item = new MineItemTest();
            item.setName(group[i]);
            item.setResId(resId[i]);
            item.setOpen(openData[i]);
            item.setPermission_name(permission[i]);
            if ("个性化设置".equals(group[i])) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("comm_data",true);
                item.setBundle(bundle);
            }
            mTemps.add(item);
        }
        mMineFuncAdapter = new HomeFuncAdapter(R.layout.mine_item_child,mTemps);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mMineFuncAdapter);

        // The row is shown only for account type 1.
        mLlHuiShow.setVisibility(KuaiShouAppHolder.getAccountType() == 1?View.VISIBLE:View.GONE);

        // Fields are overwritten only when non-empty, so the layout's own text stays otherwise.
        // The name line is customer name, two spaces, then mobile number.
        if(KuaiShouAppHolder.getsBaseData().getUserInfoBean()!=null){
            UserInfoBean userInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            if(StringUtil.isNotEmpty(userInfoBean.getCompany())){
                mTvCompany.setText(userInfoBean.getCompany());
            }
            if(StringUtil.isNotEmpty(userInfoBean.getCustomerName())){
            mTvCusName.setText(userInfoBean.getCustomerName()+"  "+userInfoBean.getMobileNum());
            }
            // Only type-1 accounts get a tap listener on the name; other accounts lose its
            // compound drawables as well.
            if(userInfoBean.getAccountType()==1){
                mTvCusName.setOnClickListener(this);
            }else {
                mTvCusName.setCompoundDrawables(null, null, null, null);
            }

            // The logo URL is used only when its OSS key is non-empty; otherwise an empty URL is
            // passed together with R.mipmap.shop_logo as the default resource.
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), StringUtil.isEmpty(userInfoBean.getLogoOssKey()) ? "" : userInfoBean.getLogoUrl(), R.mipmap.shop_logo, ivHead);
        }

        if(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO()!=null){
            mTvShopName.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());

        }

        // Re-reads user info from global base data and repeats the logo, company and name updates.
        // Unlike the initial fill, it does not check for a null bean and leaves the tap listener
        // and drawables as they are.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshMineDataEvent.class).subscribe(refreshMineDataEvent -> {
            UserInfoBean userInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();

            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), StringUtil.isEmpty(userInfoBean.getLogoOssKey()) ? "" : userInfoBean.getLogoUrl(), R.mipmap.shop_logo, ivHead);

            if(StringUtil.isNotEmpty(userInfoBean.getCompany())){
                mTvCompany.setText(userInfoBean.getCompany());
            }
            if(StringUtil.isNotEmpty(userInfoBean.getCustomerName())){
                mTvCusName.setText(userInfoBean.getCustomerName()+"  "+userInfoBean.getMobileNum());
            }

        }));
        // setShopSuccess posts this event, so after a confirmed switch the label is re-read from
        // global state; a blank shop name keeps the current label.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshMineData.class).subscribe(refreshMineData -> {
            CurrentShopDTO dto = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
            if(StringUtil.isNotEmpty(dto.getShopName())){
                mTvShopName.setText(dto.getShopName());
            }
        }));

        // Lets other screens trigger the same customer-service chat as the ll_wxkf row.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShareKfEvent.class).subscribe(shareKfEvent -> {
            shareKf();
        }));

        xFindViewById(R.id.rl_check_version).setOnClickListener(this);
        xFindViewById(R.id.rl_xieyi).setOnClickListener(this);
        xFindViewById(R.id.rl_conntact).setOnClickListener(this);
        xFindViewById(R.id.btn_logout).setOnClickListener(this);
        xFindViewById(R.id.rl_wx_msg).setOnClickListener(this);
        xFindViewById(R.id.rl_suggest).setOnClickListener(this);
        xFindViewById(R.id.rl_yszc).setOnClickListener(this);
        xFindViewById(R.id.rl_zxkf).setOnClickListener(this);
        xFindViewById(R.id.ll_wxkf).setOnClickListener(this);
        xFindViewById(R.id.rl_hjzf).setOnClickListener(this);
    }

    /**
     * Reached after the btn_shops tap calls getMyShopsList. shopsNameList is built in the same
     * order as list, so the picker index selects the matching CurrentShopDTO. A new picker is
     * created for each response.
     */
    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {

        List<String> shopsNameList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            shopsNameList.add(list.get(i).getShopName());
        }

        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("门店选择");
        mOptionsPickerView.setPicker(shopsNameList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // The old DTO and label must be saved before the next lines overwrite them, or
                // onFail would have nothing to restore.
                mPrevShop = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
                mPrevShopLabel = mTvShopName.getText();
                mShopSwitchPending = true;
                mTvShopName.setText(shopsNameList.get(options1));

                // Global shop and shop id change before the server answers; the presenter's result
                // then either keeps or reverts them.
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(list.get(options1));
                AppHolder.setShopId(list.get(options1).getShopId());
                mMinePresenter.setCurrentShop(list.get(options1).getShopId());
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * Drops the rollback state first, then broadcasts six events so screens depending on the
     * current shop reload. The final RefreshMineData returns to this fragment's own subscription
     * to refresh the label.
     */
    @Override
    public void setShopSuccess() {
        mShopSwitchPending = false;
        mPrevShop = null;
        mPrevShopLabel = null;
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
    }

    /**
     * Reached from the version-check row. An update screen opens only when the server gives a
     * non-empty android version and Tools.compareVersion(installed, server) is negative; otherwise
     * the up-to-date toast shows.
     */
    @Override
    public void getUserPermissionSuccess(PermissionSettingData permissionSettingData) {
        String version = SystemManageUtil.getVersionName();
        if(StringUtil.isNotEmpty(permissionSettingData.getBaseSettingDTO().getAndroidVersion())
                &&(Tools.compareVersion(version,permissionSettingData.getBaseSettingDTO().getAndroidVersion())<0)){

            Intent intent = new Intent(getActivity(), UpdateActivity.class);
            // comm_data is true only when the update type equals 1; the whole BaseSettingDTO
            // travels as comm_data_2.
            intent.putExtra("comm_data", permissionSettingData.getBaseSettingDTO().getAndroidUpdateType()==1);
            intent.putExtra("comm_data_2", permissionSettingData.getBaseSettingDTO());
            startActivity(intent);
        }else {
            ToastUtils.showShort("已是最新版本哦~");
        }
    }

    /**
     * Shared failure path for every presenter request, so the rollback runs only while a switch is
     * pending; a failed shop list or version check leaves shop state alone.
     */
    @Override
    public void onFail(String msg) {
        if (mShopSwitchPending) {
            mShopSwitchPending = false;
            mTvShopName.setText(mPrevShopLabel);
            // The restored DTO may be null if no shop was set before, so the shop id is only
            // restored for a non-null DTO.
            KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(mPrevShop);
            if (mPrevShop != null) {
                AppHolder.setShopId(mPrevShop.getShopId());
            }
            mPrevShop = null;
            mPrevShopLabel = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Taps inside the double-click window are dropped for every row.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (view.getId() == R.id.btn_shops) {

            mMinePresenter.getMyShopsList();
        } else if (view.getId() == R.id.ll_wxkf) {
            shareKf();
        } else if (view.getId() == R.id.rl_hjzf) {
            MineItemTest item = new MineItemTest();
            // A status of 1 selects the edit variant of the item name.
            if(KuaiShouAppHolder.getUniPayStatus()==1){
                item.setName("汇聚支付编辑");
            }else {
                item.setName("汇聚支付");
            }
            AppHolder.getEventBus().onNext(item);
        } else if (view.getId() == R.id.rl_zxkf) {
            // rl_zxkf, rl_xieyi and rl_yszc each open WebActivity with a distinct int in comm_data
            // (3, 1 and 2).
            Intent in3 = new Intent(getActivity(), WebActivity.class);
            in3.putExtra("comm_data", 3);
            startActivity(in3);
        } else if (view.getId() == R.id.textView30) {
            UserInfoBean bean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
            if(bean==null||bean.getAccountType() != 1){
                ToastUtils.showShort("主账号才能修改名称哦~");
                return;
            }
            MineItemTest item = new MineItemTest();
            item.setName("修改名称");
            AppHolder.getEventBus().onNext(item);
        } else if (view.getId() == R.id.rl_suggest) {
            MineItemTest item = new MineItemTest();
            item.setName("意见反馈");
            AppHolder.getEventBus().onNext(item);
        } else if (view.getId() == R.id.mine_modify_passwd) {
            Intent in = new Intent(getActivity(), ModifyPasswdActivity.class);
            in.putExtra("comm_data",ModifyPasswdActivity.IS_LOGIN);
            startActivity(in);
        } else if (view.getId() == R.id.rl_conntact) {
            MineItemTest item = new MineItemTest();
            item.setName("联系我们");
            AppHolder.getEventBus().onNext(item);
        } else if (view.getId() == R.id.rl_wx_msg) {
            MineItemTest item = new MineItemTest();
            item.setName("微信提醒服务");
            AppHolder.getEventBus().onNext(item);
        } else if (view.getId() == R.id.btn_logout) {
            // Nothing happens until the dialog is confirmed; cancel does nothing.
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否退出登录？",
                    0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            // The dialog can outlive the fragment's attachment, and everything
                            // below needs the activity.
                            if (getActivity() == null) {
                                return;
                            }

                            // Session state is cleared before LoginActivity starts, so the next
                            // screen sees no token, user, shop, settings, permissions or print
                            // settings.
                            AppHolder.setAccessToken("");

                            // 注销极光推送
                            JPushInterface.deleteAlias(getActivity(),1);

                            KuaiShouAppHolder.getsBaseData().setUserInfoBean(null);
                            KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(null);
                            KuaiShouAppHolder.setsBaseSettingDTO(null);
                            KuaiShouAppHolder.setsPermissionList(null);
                            KuaiShouAppHolder.setsChildPermissionlist(null);
                            KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(null);

                            startActivity(new Intent(getActivity(), LoginActivity.class));
                            // Finishing the host activity removes the logged-in screens from the
                            // back stack.
                            getActivity().finish();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });

        } else if (view.getId() == R.id.rl_xieyi) {
            Intent in = new Intent(getActivity(), WebActivity.class);
            in.putExtra("comm_data", 1);
            startActivity(in);
        } else if (view.getId() == R.id.rl_yszc) {
            Intent in2 = new Intent(getActivity(), WebActivity.class);
            in2.putExtra("comm_data", 2);
            startActivity(in2);
        } else if (view.getId() == R.id.rl_check_version) {

            // The version check reuses the permission request with an empty form; its result
            // arrives in getUserPermissionSuccess.
            mMinePresenter.getUserPermission(new ActivationAppForm());
        }
    }

    @Override
    public void showDialog() {
        // The wait dialog blocks touches while a presenter request runs.
        showWaitDialogNoTouch();
    }

    private void shareKf() {
        final int WX_SUPPORTS_OPEN_CUSTOMER_SERVICE_CHAT = 671090490;

        // When the installed WeChat client reports a lower supported API level than this
        // threshold, the method returns without sending anything or telling the user.
        if (api.getWXAppSupportAPI() >= WX_SUPPORTS_OPEN_CUSTOMER_SERVICE_CHAT){
            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();

            AgentInfoDTO agentInfoDTO = KuaiShouAppHolder.getAgentInfoDTO();

            // corpId and url come from the agent info when present; otherwise fixed defaults are
            // used.
            req.corpId = agentInfoDTO!=null?agentInfoDTO.getCorpId():"YOUR_CORP_ID";
            req.url = agentInfoDTO!=null?agentInfoDTO.getUrl():"https://work.weixin.qq.com/kfid/YOUR_KF_ID";

            api.sendReq(req);
        }

    }

}
