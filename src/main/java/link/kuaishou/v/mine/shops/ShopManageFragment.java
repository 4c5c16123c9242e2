/*
 * Shows the account's company name and logo above a paged, pull-to-refresh list of shops, and lets
 * the main account change both. Paging runs through the presenter. onRefresh asks for page 1 and
 * onSuccess replaces shopList, while the adapter's load-more callback asks for the next page and
 * onLoadMoreSuccess appends it. A rename arrives as a ChangeNameEvent from the child
 * ChangeNameFragment. A logo change goes from the image picker through onActivityResult, getToken
 * and getTokenSuccess to an OSS upload whose completion reaches the handler. Both paths end in
 * setNewCompany. Renaming and shop detail screens are added as child fragments into
 * shops_manage_frame.
 */
package link.kuaishou.v.mine.shops;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ShopsAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.ChangeNameEvent;
import link.kuaishou.m.event.RefreshMineDataEvent;
import link.kuaishou.m.event.RefreshShopsEvent;
import link.kuaishou.m.event.RefreshWxPayEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.mine.shops.UpdateCompanyForm;
import link.kuaishou.p.mine.shops.IShopsManageInterface;
import link.kuaishou.p.mine.shops.ShopsManagePresenter;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class ShopManageFragment extends BaseFragment implements IShopsManageInterface.IShopsManageView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private IShopsManageInterface.IShopsManagePresenter mShopsManagePresenter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backing list for the adapter. Refreshes replace its contents and load-more appends to it,
     * each followed by notifyDataSetChanged.
     */
    private List<ShopInfoPageDTO> shopList = new ArrayList<>();
    private ShopsAdapter mShopsAdapter;
    /**
     * Page last requested. It is reset to 1 on refresh, raised before each load-more request and
     * lowered again if that request fails.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private ImageView ivHead;
    /**
     * Request code for the logo image picker, matched in onActivityResult.
     */
    public static final int REQUEST_SELECT_IMAGES_COMPANY = 20208;
    private List<String> mImagePaths;
    private Fragment fragment;
    private TextView mEdtCompany;
    /**
     * True only when the cached user's account type is 1; it gates both the rename screen and the
     * logo picker.
     */
    private boolean mCanChange;
    /**
     * Kept so that picker results meant for the shop detail screen can be forwarded to it from
     * onActivityResult.
     */
    private Fragment addShopsFragment;
    /**
     * Company name that setSuccess shows. It is set when a rename event arrives or when a logo
     * upload finishes.
     */
    private String mName;
    /**
     * Bucket and object key of the uploaded logo, filled in getTokenSuccess and sent with
     * setNewCompany once the upload succeeds.
     */
    private String bucketName, bucketKey;
    private List<String> fileNameList;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // BucketMoreFileUtils is given this handler. On its upload-success message the current
            // company text is resubmitted together with the new logo location, so the name stays
            // as it is. Other messages return false and fall through to the handler's own
            // handleMessage.
            if (msg.what == Constant.UPLOAD_SUCCESS) {
                ToastUtils.showShort("上传成功");
                // The picked paths are dropped once their upload has finished.
                mImagePaths = null;
                mName = mEdtCompany.getText().toString();
                mShopsManagePresenter.setNewCompany(UpdateCompanyForm.create().setCompany(mName)
                    .setLogoOssBucket(bucketName)
                    .setLogoOssKey(bucketKey));
                hideWaitDialog();
                return true;
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_shops_manage_fragment, null);
    }

    @Override
    public void onSuccess(PageInfo<ShopInfoPageDTO> shopInfoPageDTOPageInfo, String msg) {
        // With no next page, load-more is turned off and an end-of-list footer is added. Otherwise
        // any old footer is removed, since a fresh first page may again have more.
        if (!shopInfoPageDTOPageInfo.isHasNextPage()) {
            mShopsAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("到底了");
            mShopsAdapter.setFooterView(textView);
        } else {
            mShopsAdapter.removeAllFooterView();
            mShopsAdapter.setEnableLoadMore(true);
        }
        LogUtil.w("loadtest", "onSuccess");
        // Page 1 replaces the whole list, so a refresh never duplicates entries.
        shopList.clear();
        shopList.addAll(shopInfoPageDTOPageInfo.getList());
        mShopsAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        // Stops the spinner and resets the adapter's load-more state whichever way hasNextPage
        // went.
        mShopsAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreSuccess(PageInfo<ShopInfoPageDTO> shopInfoPageDTOPageInfo, String msg) {
        if (!shopInfoPageDTOPageInfo.isHasNextPage()) {
            mShopsAdapter.setEnableLoadMore(false);
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(0, 10, 0, 10);
            textView.setText("到底了");
            mShopsAdapter.setFooterView(textView);
        } else {
            mShopsAdapter.setEnableLoadMore(true);
        }
        // Later pages are appended; with pageSize 10, after pages 1 and 2 the list holds up to 20
        // shops.
        shopList.addAll(shopInfoPageDTOPageInfo.getList());
        mShopsAdapter.notifyDataSetChanged();

        mShopsAdapter.loadMoreComplete();
    }

    @Override
    public void onFail(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        mShopsAdapter.loadMoreComplete();
    }

    @Override
    public void onLoadMoreFail(String msg) {
        // Undoes the increment made by the load-more listener so the same page is asked for next
        // time. For example, pageNum 3 fails and drops to 2, and the next load-more raises it to 3
        // again. The guard keeps it at 1 or more.
        if (pageNum > 1) {
            pageNum--;
        }
        mShopsAdapter.loadMoreComplete();
    }

    @Override
    public void setSuccess() {
        ToastUtils.showShort("设置成功");
        // Shows whatever mName holds, so mName must be set before the presenter reports success.
        mEdtCompany.setText(mName);
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean bean) {
        hideWaitDialog();
        setSuccess();
        // The fresh user info replaces the cache, and other screens are told to refresh their mine
        // data.
        KuaiShouAppHolder.getsBaseData().setUserInfoBean(bean);
        AppHolder.getEventBus().onNext(RefreshMineDataEvent.create());
    }

    @Override
    public void setFail() {
        ToastUtils.showShort("设置失败");
        hideWaitDialog();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mShopsManagePresenter = new ShopsManagePresenter(this);
        initView();
    }

    private void initView() {
        mEdtCompany = xFindViewById(R.id.edt_company);
        ivHead = xFindViewById(R.id.iv_head);
        xFindViewById(R.id.mine_shop_manage_back).setOnClickListener(this);
        xFindViewById(R.id.ll_setting_company).setOnClickListener(this);
        xFindViewById(R.id.rl_head).setOnClickListener(this);
        mRecyclerView = xFindViewById(R.id.shops_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        xFindViewById(R.id.shops_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the agent allows online pay (value 1), a MineItemTest event naming the
                // purchase screen is posted. Otherwise a dialog shows the customer-service WeChat
                // id, and its second button copies that id to the clipboard.
                if (KuaiShouAppHolder.getAgentInfoDTO() != null
                    && KuaiShouAppHolder.getAgentInfoDTO().getAllowOnlinePay() == 1) {
                    MineItemTest item = new MineItemTest();
                    item.setName("我的购买");
                    AppHolder.getEventBus().onNext(item);
                } else {
                    String wx = KuaiShouAppHolder.getmKfwx();
                    DialogUtil.getMessageDialog(getActivity(), "提示", "请联系客服微信购买门店\n" + "客服微信：" + wx, Gravity.NO_GRAVITY,
                        "关闭", "复制微信", true, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.initClipboard(getActivity(), wx);
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                }
            }
        });
        UserInfoBean userInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
        if (userInfoBean != null) {
            if (StringUtil.isNotEmpty(userInfoBean.getCompany())) {
                mEdtCompany.setText(userInfoBean.getCompany());
            }
            // Only account type 1 may change the company name and logo. With no cached user info,
            // mCanChange stays false and the header keeps its layout defaults.
            mCanChange = userInfoBean.getAccountType() == 1 ? true : false;
            // When no logo key is stored, an empty URL is passed together with the shop_logo
            // resource instead of the logo URL.
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), StringUtil.isEmpty(userInfoBean.getLogoOssKey()) ? "" :
                userInfoBean.getLogoUrl(), R.mipmap.shop_logo, ivHead);
        }

        mSwipeRefreshLayout = xFindViewById(R.id.shops_manage_swiperefrshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mShopsAdapter = new ShopsAdapter(shopList);
        // The listener requests only while load-more is enabled. onRefresh turns it off while page
        // 1 loads, so no next page is requested during a refresh.
        mShopsAdapter.setOnLoadMoreListener(() -> {
            LogUtil.w("loadtest", "setOnLoadMoreListener");
            if (mShopsAdapter.isLoadMoreEnable()) {
                ++pageNum;
                mShopsManagePresenter.getMoreData(pageNum, pageSize);
            }
        }, mRecyclerView);
        // The parent is passed only for layout params; with attachToRoot false, the adapter
        // attaches the view as its empty view.
        View view = LayoutInflater.from(AppHolder.getApplicationContext())
            .inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(), false);
        mShopsAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mShopsAdapter);
        mShopsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the shop detail screen as a child fragment, with "comm_data" set to true
                // and the clicked shop as "comm_data_2". commitAllowingStateLoss lets the
                // transaction run even after state has been saved, at the cost of it not being
                // restored.
                ShopInfoPageDTO shopInfoBean = mShopsAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                bundle.putBoolean("comm_data", true);
                bundle.putSerializable("comm_data_2", shopInfoBean);
                addShopsFragment = new AddShopsFragment();
                addShopsFragment.setArguments(bundle);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.shops_manage_frame, addShopsFragment, addShopsFragment.getClass().getSimpleName());
                transaction.show(addShopsFragment);
                transaction.commitAllowingStateLoss();
            }
        });
        // Both the shop-list event and the WeChat pay event simply reload page 1.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshShopsEvent.class)
            .subscribe(o -> {
                onRefresh();
            }));
        // Rename requests posted by ChangeNameFragment land here. The wait dialog shows, the name
        // and logo are submitted, and mName is kept for setSuccess to display.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ChangeNameEvent.class)
            .subscribe(event -> {
                showWaitDialog();
                mShopsManagePresenter.setNewCompany(
                    UpdateCompanyForm.create().setCompany(event.getName())
                        .setLogoOssBucket(event.getLogoOssBucket())
                        .setLogoOssKey(event.getLogoOssKey()));
                mName = event.getName();
            }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshWxPayEvent.class)
            .subscribe(event -> {
                onRefresh();
            }));
        // Called last because onRefresh needs the swipe layout, adapter and presenter set up
        // above.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mine_shop_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.ll_setting_company) {
            // Non-main accounts get a toast instead. The current name is passed as "comm_data"
            // only when non-empty, so otherwise ChangeNameFragment starts from its layout's text.
            if (mCanChange) {
                fragment = new ChangeNameFragment();
                if (StringUtil.isNotEmpty(mEdtCompany.getText().toString())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comm_data", mEdtCompany.getText().toString());
                    fragment.setArguments(bundle);
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.shops_manage_frame, fragment, fragment.getClass().getSimpleName());
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
            } else {
                ToastUtils.showShort("只有主账号可以设置公司名称哦~");
            }
        } else if (v.getId() == R.id.rl_head) {
            if (mCanChange) {
                // Launched with the company request code so that onActivityResult recognises the
                // result.
                Tools.initImagePicker(getActivity(), 1, REQUEST_SELECT_IMAGES_COMPANY);
            } else {
                ToastUtils.showShort("只有主账号可以设置公司图标哦~");
            }
        }
    }

    @Override
    public void onRefresh() {
        // Load-more stays off until onSuccess decides from hasNextPage whether another page
        // exists.
        pageNum = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        mShopsAdapter.setEnableLoadMore(false);
        mShopsManagePresenter.getData(pageNum, pageSize);
    }

    @Override
    public void getTokenSuccess(OssBucketBean bean) {
        showWaitDialog();
        ToastUtils.showShort("图片上传，请稍等");
        // uploadImgData must run first, because it builds fileNameList, whose single key becomes
        // bucketKey two lines below.
        uploadImgData(bean.getOssKey());
        bucketName = bean.getBucket();
        bucketKey = fileNameList.get(0);
        ((MainActivity) getActivity()).getOss()
            .updateCredentialProvider(new OSSStsTokenCredentialProvider(bean.getAccessKeyId(),
                bean.getAccessKeySecret(), bean.getSecurityToken()));
        // Before the upload starts, the OSS client gets the temporary STS credentials from the
        // token. The host activity must be a MainActivity. Upload completion comes back through
        // handler.
        new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).upload();
    }

    @Override
    public void getTokenFail() {
        hideWaitDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked logo triggers a token request, which continues in getTokenSuccess; a null path
        // list stops here.
        if (requestCode == REQUEST_SELECT_IMAGES_COMPANY && resultCode == Activity.RESULT_OK) {
            mImagePaths = Matisse.obtainPathResult(data);
            if (mImagePaths != null) {
                mShopsManagePresenter.getToken();
            }

        } else if (requestCode == AddShopsFragment.REQUEST_SELECT_IMAGES_SHOPS && resultCode == Activity.RESULT_OK) {
            // Results for the shop detail screen are forwarded only if that child was ever opened.
            if (addShopsFragment != null) {
                addShopsFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void uploadImgData(String path) {
        fileNameList = new ArrayList<>();
        // The object key is the OSS prefix, then the current time in milliseconds, then
        // Tools.getFileName of the first picked path. For example, prefix p/, time 1234 and a file
        // name of a.jpg give p/1234a.jpg. Only the first picked image is used.
        String objectKey = path + System.currentTimeMillis() + Tools.getFileName(mImagePaths.get(0));
        fileNameList.add(objectKey);
        // The picked image shows in the header right away, before the upload finishes, with
        // default_img as the fallback resource.
        GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), mImagePaths.get(0)
            , R.mipmap.default_img, ivHead);
    }
}
