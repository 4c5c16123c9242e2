package link.kuaishou.v;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.IMainInterface;
import link.kuaishou.p.MainPresenter;
import link.kuaishou.v.common.MainFragment;
import link.libcore.AppHolder;
import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseActivity;

/**
 * The main screen: hosts MainFragment (the bottom tabs and every page opened by name) and loads,
 * through MainPresenter, what the pages read from KuaiShouAppHolder: the user, the current shop,
 * the permissions and settings. Its OSS client is what the pages upload images with.
 */
public class MainActivity extends BaseActivity implements IMainInterface.IMainView {
    private static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    private final CompositeDisposable mMainSubscription = new CompositeDisposable();
    private MainFragment mMainFragment;
    private MainPresenter mMainPresenter;
    private OSS mOss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        mMainFragment = new MainFragment();
        getSupportFragmentManager().beginTransaction().add(container.getId(), mMainFragment).commit();
        mOss = new OSSClient(getApplicationContext(), ossEndpoint(), new OSSStsTokenCredentialProvider("", "", ""));
        mMainPresenter = new MainPresenter(this);
        mMainPresenter.getBaseData();
        mMainPresenter.getUserInfo();
        mMainPresenter.getUserPermission(new ActivationAppForm());
    }

    /**
     * The cloud storage endpoint; with a test server set, that server's host takes the uploads.
     */
    private static String ossEndpoint() {
        String testUrl = KuaiShouAppHolder.getTestUrl();
        if (StringUtil.isEmpty(testUrl)) {
            return OSS_ENDPOINT;
        }
        Uri uri = Uri.parse(testUrl);
        return uri.getScheme() + "://" + uri.getAuthority();
    }

    public OSS getOss() {
        return mOss;
    }

    /**
     * Shows the documents tab with its list at pos.
     */
    public void setOrderFragment(int pos) {
        mMainFragment.setOrder(pos);
    }

    public void setOtherFragment(int tab, int pos) {
        mMainFragment.setOrder(pos);
    }

    @Override
    public void onBackPressed() {
        if (!mMainFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mMainSubscription.clear();
        super.onDestroy();
    }

    @Override
    public CompositeDisposable getMainSubscription() {
        return mMainSubscription;
    }

    @Override
    public PublishSubject<IEvent> getEventBus() {
        return AppHolder.getEventBus();
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getOssTokenSuccess(OssBucketBean data) {
        mOss.updateCredentialProvider(new OSSStsTokenCredentialProvider(data.getAccessKeyId(),
                data.getAccessKeySecret(), data.getSecurityToken()));
    }

    @Override
    public void getUserPermissionSuccess(PermissionSettingData data) {
        KuaiShouAppHolder.setAgentInfoDTO(data.getAgentInfoDTO());
        KuaiShouAppHolder.setsBaseSettingDTO(data.getBaseSettingDTO());
        KuaiShouAppHolder.setUniPayStatus(data.getUniPayStatus());
        KuaiShouAppHolder.setsMasterSettingDTOList(data.getMasterSettingDTO());
        KuaiShouAppHolder.setsPeronSettingList(data.getPersonSettingDTO());
        if (data.getPrintSettingVersionDTO() != null) {
            KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(data.getPrintSettingVersionDTO());
        }
        List<String> permissions = new ArrayList<>();
        if (data.getPermissionVersionDTO() != null && data.getPermissionVersionDTO().getChildPermissionDetailDTOList() != null) {
            KuaiShouAppHolder.setsChildPermissionlist(data.getPermissionVersionDTO().getChildPermissionDetailDTOList());
            for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean item
                    : data.getPermissionVersionDTO().getChildPermissionDetailDTOList()) {
                permissions.add(item.getPermissionName());
            }
        }
        KuaiShouAppHolder.setsPermissionList(permissions);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean data) {
        KuaiShouAppHolder.getsBaseData().setUserInfoBean(data);
    }

    @Override
    public void getUserPermissionFail() {
    }

    @Override
    public void getPrintSettingSuccess(PermissionSettingData data) {
        KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(data.getPrintSettingVersionDTO());
    }

    @Override
    public void getCurrentSuccess(CurrentShopDTO data) {
        KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(data);
    }

    @Override
    public void getUserPerFail() {
    }

    @Override
    public void checkGcSuccess(CheckFactoryDTO data, MineItemTest item) {
    }

    @Override
    public void checkGcFail() {
    }
}
