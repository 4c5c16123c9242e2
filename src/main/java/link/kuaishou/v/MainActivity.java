/*
 * onCreate sets things up in this order: a code-built container holding both screens, an OSS
 * client on the endpoint derived from the test URL, event-bus subscriptions collected in
 * mMainSubscription, the FastBlueTools scanner link, and MainPresenter's three loads. The
 * presenter replies through the IMainView callbacks, which store results in KuaiShouAppHolder and
 * post bus events the pages react to. FastBlueTools replies through FastBlueInterface, and those
 * replies are forwarded to the pages as events. Picker and camera results are routed back to pages
 * in onActivityResult, and the subscriptions and scanner link are released in onDestroy.
 */
package link.kuaishou.v;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.AddColorImgEvent;
import link.kuaishou.m.event.AddGoodsImgEvent;
import link.kuaishou.m.event.BackMainEvent;
import link.kuaishou.m.event.CheckGcEvent;
import link.kuaishou.m.event.CheckTipsEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.CreateOutOrderVideoEvent;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FinishBlueSearchEvent;
import link.kuaishou.m.event.FinishMainEvent;
import link.kuaishou.m.event.NewOrderEvent;
import link.kuaishou.m.event.RemarkImgEvent;
import link.kuaishou.m.event.SaleDetailImgEvent;
import link.kuaishou.m.event.SetOrderEvent;
import link.kuaishou.m.event.ShopsImageEvent;
import link.kuaishou.m.event.SuggestImgEvent;
import link.kuaishou.m.event.SupplyOutImgEvent;
import link.kuaishou.m.event.VideoEvent;
import link.kuaishou.m.mine.goods.CheckFactoryDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.staff.ActivationAppForm;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.p.IMainInterface;
import link.kuaishou.p.MainPresenter;
import link.kuaishou.support.fastblue.FastBlueTools;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.v.common.MainFragment;
import link.kuaishou.v.documents.detail.ThDetailFragment;
import link.kuaishou.v.mine.goods.AddGoodsFragment;
import link.kuaishou.v.mine.kdb.KdbShowFragment;
import link.kuaishou.v.mine.shops.AddShopsFragment;
import link.kuaishou.v.mine.shops.ShopManageFragment;
import link.kuaishou.v.order.NewOrderFragment2;
import link.kuaishou.v.order.OrderAddSegFragment;
import link.libcore.AppHolder;
import link.libcore.event.IEvent;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseActivity;

/**
 * The main screen: hosts MainFragment (the bottom tabs and every page opened by name) beside the
 * order-taking screen (OrderAddSegFragment), one shown at a time, and loads, through MainPresenter,
 * what the pages read from KuaiShouAppHolder: the user, the current shop, the permissions and
 * settings. Its OSS client is what the pages upload images with; it links the pages' Bluetooth
 * scanner through FastBlueTools.
 */
public class MainActivity extends BaseActivity implements IMainInterface.IMainView, FastBlueTools.FastBlueInterface {
    /**
     * Used unchanged whenever no test URL is saved.
     */
    private static final String OSS_ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    /**
     * Also handed out by getMainSubscription; everything added to it is cleared in onDestroy.
     */
    private final CompositeDisposable mMainSubscription = new CompositeDisposable();
    private MainFragment mMainFragment;
    private OrderAddSegFragment mOrderAddSegFragment;
    /** Index 0 the main screen, 1 the order screen, as setOrderFragment takes them. */
    private Fragment[] mFragments;
    private FastBlueTools mFastBlueTools;
    private MainPresenter mMainPresenter;
    private OSS mOss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A generated id lets the fragment transactions below address a container built in code
        // rather than from a layout.
        container.setId(View.generateViewId());
        setContentView(container);
        mMainFragment = new MainFragment();
        mOrderAddSegFragment = new OrderAddSegFragment();
        mFragments = new Fragment[]{mMainFragment, mOrderAddSegFragment};
        // After recreation the fragment manager brings back the old fragments. Removing them first
        // stops them stacking under the fresh instances added next, and keeps the fields and
        // mFragments pointing at the fragments actually shown. commitNow finishes the removal
        // before the add is queued.
        if (savedInstanceState != null) {
            FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                restored.remove(fragment);
            }
            restored.commitNow();
        }
        // Both screens are added once and switched by show and hide, so each keeps its state; the
        // order screen starts hidden.
        getSupportFragmentManager().beginTransaction().add(container.getId(), mMainFragment)
                .add(container.getId(), mOrderAddSegFragment).hide(mOrderAddSegFragment).commit();
        // On an IP endpoint (a test server) the SDK sends this as the Host header and needs it set.
        String endpoint = ossEndpoint();
        ClientConfiguration ossConf = new ClientConfiguration();
        ossConf.setIpWithHeader(Uri.parse(endpoint).getAuthority());
        // Uploads sign with the provider set here until getOssTokenSuccess replaces it with the
        // token the presenter fetched.
        mOss = new OSSClient(getApplicationContext(), endpoint, new OSSStsTokenCredentialProvider("", "", ""), ossConf);
        // The pages refuse what an unactivated master account may not do and post this.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CheckTipsEvent.class)
                .subscribe(event -> ToastUtils.showShort("账户未激活，暂不能使用该功能")));
        mMainSubscription.add(AppHolder.getEventBus().ofType(BackMainEvent.class).subscribe(event -> setOrderFragment(0)));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FinishMainEvent.class).subscribe(event -> finish()));
        // mMainPresenter is read when the event arrives, not when subscribing, so this relies on
        // no CheckGcEvent being posted before it is assigned below.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CheckGcEvent.class)
                .subscribe(event -> mMainPresenter.checkGc(event.getMineItemTest())));
        // This activity is the callback: noDevice, noDeviceByFistst, connectSuccess and
        // readDataSuccess below receive the tool's results.
        mFastBlueTools = new FastBlueTools(this, 0, this);
        mMainSubscription.add(AppHolder.getEventBus().ofType(ConnectFastBlueEvent.class)
                .subscribe(event -> mFastBlueTools.check(event.getAddress(), event.getFromView())));
        mMainSubscription.add(AppHolder.getEventBus().ofType(DisConnectFastBlueEvent.class)
                .subscribe(event -> mFastBlueTools.disConnect()));
        mMainPresenter = new MainPresenter(this);
        // Each load answers through the matching success or fail method below;
        // getUserPermissionSuccess stores the settings and then posts SetOrderEvent.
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
     * Shows the main screen (0) or the order screen (1) and hides the other. Opening the order
     * screen starts a new order there (NewOrderEvent), once, after what the caller posted for it.
     */
    public void setOrderFragment(int pos) {
        // The NewOrderEvent goes out only when the order screen is switching from hidden to shown,
        // so calling this with 1 while it is already showing does not restart the order. A pos
        // other than 0 or 1 hides both screens.
        if (pos == 1 && mOrderAddSegFragment.isHidden()) {
            AppHolder.getEventBus().onNext(new NewOrderEvent());
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == pos) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
        }
        // Allowing state loss means a switch requested after the state is saved does not throw;
        // such a switch may not survive recreation.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the screen at tab (0 the main screen) with the documents tab's list at pos.
     */
    public void setOtherFragment(int tab, int pos) {
        setOrderFragment(tab);
        // The list position is applied to MainFragment even when tab is 1.
        mMainFragment.setOrder(pos);
    }

    /**
     * Pages start pickers and the camera through this activity, so their results arrive here and
     * are handed on: as the event the page listens for, to MainFragment for the pages it routes by
     * name, or else to the page on top.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager pages = mMainFragment.getChildFragmentManager();
        // A request code that resultEvent maps to an event is never passed to a fragment. The
        // event is posted only on RESULT_OK, so a cancelled pick is dropped.
        IEvent event = resultEvent(requestCode, data, pages);
        if (event != null) {
            if (resultCode == RESULT_OK) {
                AppHolder.getEventBus().onNext(event);
            }
            return;
        }
        // Maps the request code to the tag of the page that handles it. The result goes through
        // MainFragment only while a page with that tag is open; otherwise it falls to the search
        // below.
        String routed = requestCode == AddGoodsFragment.ADDGOOD_REQUEST_SELECT_IMAGES_CODE ? "商品管理"
                : requestCode == NewOrderFragment2.REQUEST_SELECT_IMAGES_CODE2 ? "新增销售单"
                : requestCode == ShopManageFragment.REQUEST_SELECT_IMAGES_COMPANY || requestCode == AddShopsFragment.REQUEST_SELECT_IMAGES_SHOPS ? "门店管理"
                : requestCode == KdbShowFragment.REQUEST_SELECT_IMAGES_SHOPS ? "效果展示" : null;
        if (routed != null && pages.findFragmentByTag(routed) != null) {
            mMainFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
        List<Fragment> shown = pages.getFragments();
        // Searching from the end of the list, the first visible child page takes the result; with
        // none visible, the result is dropped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isVisible()) {
                shown.get(i).onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
    }

    /**
     * Returns the event for request codes whose pages listen on the bus, or null to leave the
     * result to the fragment routing in onActivityResult.
     */
    private static IEvent resultEvent(int requestCode, Intent data, FragmentManager pages) {
        switch (requestCode) {
            case 29:
                SupplyOutImgEvent supplyOut = new SupplyOutImgEvent();
                supplyOut.setIntent(data);
                return supplyOut;
            case Constant.REMARK_FRAGMENT:
                RemarkImgEvent remark = new RemarkImgEvent();
                remark.setIntent(data);
                return remark;
            case Constant.SUGGEST_FRAGMENT:
            case Constant.PICTURE_FRAGMENT:
                SuggestImgEvent suggest = new SuggestImgEvent();
                suggest.setIntent(data);
                return suggest;
            case Constant.VIDEO_FRAGMENT:
                VideoEvent video = new VideoEvent();
                video.setIntent(data);
                return video;
            case Constant.SHOPS_PIC_IMAGE:
                ShopsImageEvent shops = new ShopsImageEvent();
                shops.setIntent(data);
                return shops;
            case Constant.OUT_CHOOSE_ORDER_VIDEO:
            case Constant.OUT_ORDER_VIDEO:
                // The event carries the request code so listeners can tell the two codes apart.
                return new CreateOutOrderVideoEvent(requestCode, data);
            case ThDetailFragment.REQUEST_SELECT_IMAGES_CODE21:
            case Constant.XSD_DETAIL_IMG:
                SaleDetailImgEvent saleDetail = new SaleDetailImgEvent();
                saleDetail.setIntent(data);
                return saleDetail;
            case Constant.ADD_COLOR_IMG:
                AddColorImgEvent color = new AddColorImgEvent();
                color.setIntent(data);
                return color;
            case AddGoodsFragment.ADDGOOD_REQUEST_SELECT_IMAGES_CODE:
                // While the page tagged 商品管理 is open, the picker result goes to it through
                // MainFragment. For example, with that page open this returns null, the routing in
                // onActivityResult then matches its tag, and MainFragment.onActivityResult
                // receives the result. Otherwise an AddGoodsImgEvent is posted.
                if (pages.findFragmentByTag("商品管理") != null) {
                    return null;
                }
                AddGoodsImgEvent goods = new AddGoodsImgEvent();
                goods.setIntent(data);
                return goods;
            default:
                return null;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the order screen brings the main screen back, once no page open over the order
        // takes the back press.
        if (!mOrderAddSegFragment.isHidden()) {
            if (!mOrderAddSegFragment.onBackPressed()) {
                setOrderFragment(0);
            }
        } else if (!mMainFragment.onBackPressed()) {
            // Only when neither screen consumed the press does the activity handle it as usual.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so no bus event reaches this finishing activity; the scanner link
        // is closed too.
        mMainSubscription.clear();
        mFastBlueTools.disConnect();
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
        // Later uploads through getOss sign with these temporary credentials; the client itself is
        // kept.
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
        // Print settings are overwritten only when the reply has them, keeping an earlier value
        // otherwise; the fields above are set even when they are null.
        if (data.getPrintSettingVersionDTO() != null) {
            KuaiShouAppHolder.getsBaseData().setmPrintSettingVersionDTO(data.getPrintSettingVersionDTO());
        }
        // The permission name list is always replaced. It is empty when the reply has no child
        // permission list, which clears names kept from an earlier load.
        List<String> permissions = new ArrayList<>();
        if (data.getPermissionVersionDTO() != null && data.getPermissionVersionDTO().getChildPermissionDetailDTOList() != null) {
            KuaiShouAppHolder.setsChildPermissionlist(data.getPermissionVersionDTO().getChildPermissionDetailDTOList());
            for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean item
                    : data.getPermissionVersionDTO().getChildPermissionDetailDTOList()) {
                permissions.add(item.getPermissionName());
            }
        }
        KuaiShouAppHolder.setsPermissionList(permissions);
        // Posted last, so pages reacting to it read the values stored above.
        AppHolder.getEventBus().onNext(new SetOrderEvent());
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean data) {
        KuaiShouAppHolder.getsBaseData().setUserInfoBean(data);
    }

    /**
     * Nothing is stored on failure, so KuaiShouAppHolder keeps whatever an earlier load left.
     */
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
        // A bound factory account (status 1) opens the report; otherwise the server's message, with
        // a button that copies the service WeChat id.
        if (data.getGcAccountStatus() == 1) {
            // The MineItemTest that came with the CheckGcEvent goes back on the bus.
            AppHolder.getEventBus().onNext(item);
        } else {
            // Read when the dialog is built; the sure button copies it, and the cancel button adds
            // nothing beyond the dialog's own handling.
            String wx = KuaiShouAppHolder.getmKfwx();
            DialogUtil.getLoginMessageDialog(this, "提示", data.getMsg(), 0, "关闭", "复制微信", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    SystemManageUtil.initClipboard(MainActivity.this, wx);
                }

                @Override
                public void onClickCancel() {
                }
            });
        }
    }

    @Override
    public void checkGcFail() {
    }

    @Override
    public void noDevice(int fromView) {
        // Tells the search screen to finish with hideDialog set; connectSuccess posts the same
        // event without that flag.
        AppHolder.getEventBus().onNext(FinishBlueSearchEvent.create().setHideDialog(true));
        ToastUtils.showShort("连接失败，请确认设备是否打开");
    }

    /**
     * No scanner named and none saved: the Bluetooth search in scanner mode, whose pick comes back
     * as a ConnectFastBlueEvent for the page that asked.
     */
    @Override
    public void noDeviceByFistst(int fromView) {
        Intent intent = new Intent(this, BlueSearchActivity.class);
        // from_fast_blue selects scanner mode, and from_data carries fromView through the search.
        intent.putExtra("from_fast_blue", true);
        intent.putExtra("from_data", fromView);
        startActivity(intent);
    }

    @Override
    public void connectSuccess() {
        AppHolder.getEventBus().onNext(FinishBlueSearchEvent.create());
    }

    @Override
    public void readDataSuccess(String str, int fromView) {
        // fromView travels with the scanned text so pages can tell whose scan it is.
        AppHolder.getEventBus().onNext(FastBlueSuccessEvent.create().setContent(str).setFromView(fromView));
    }
}
