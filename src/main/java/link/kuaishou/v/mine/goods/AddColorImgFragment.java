/*
 * Lets the user attach one image to each color slot in a three-column grid, upload it to OSS and
 * return the edited list through the app event bus. Tapping an empty slot stores its position in
 * mDefaultPosition, checks permissions and opens a one-image picker. The picked paths come back as
 * an AddColorImgEvent, and the presenter is then asked for an OSS token. getTokenSuccess fills the
 * slot, refreshes the OSS credentials and starts the upload, and the Handler settles the slot when
 * a result message arrives. hasChange records unsaved edits so that a back press can offer to save
 * them.
 */
package link.kuaishou.v.mine.goods;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.AddColorImgAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.AddColorImgEvent;
import link.kuaishou.m.event.AddImageColorEvent;
import link.kuaishou.m.saleorder.ImgColorBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.goods.AddColorImgPresenter;
import link.kuaishou.p.mine.goods.IAddColorImgInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

/**
 * @func 添加商品颜色图片
 */

public class AddColorImgFragment extends BaseFragment implements IAddColorImgInterface.IAddColorImgView, View.OnClickListener {

    /**
     * Built in onViewCreated. getToken on it leads back to getTokenSuccess or getTokenFail.
     */
    @SuppressWarnings("all")
    private IAddColorImgInterface.IAddColorImgPresenter mIAddColorImgPresenter;

    // 图片地址列表
    private List<String> mImagePaths;
    // 图片列表适配器
    @SuppressWarnings("all")
    private AddColorImgAdapter mAddColorImgAdapter;
    // 当前上传第几张图片
    @SuppressWarnings("all")
    private int mDefaultPosition;
    // 是否是上传完成操作
    @SuppressWarnings("all")
    private boolean mIsUploadFinish = true;
    // oss上传bucket
    private String bucketName;
    // 上传文件名列表
    private List<String> fileNameList;
    // 用于接收传入的颜色图片数据
    @SuppressWarnings("all")
    private AddImageColorEvent mAddImageColorEvent;

    @SuppressWarnings("all")
    private RxPermissions rxPermissions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_color_img_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the host activity and handed to PermissionUtil.launchCamera when an empty slot
        // is tapped.
        rxPermissions = new RxPermissions(getActivity());
        mIAddColorImgPresenter = new AddColorImgPresenter(this);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            // The "comm_data" argument is a JSON string. With no arguments the event stays null
            // and the grid starts from an empty list.
            String string = getArguments().getString("comm_data");
            mAddImageColorEvent = JsonUtil.fromJson(string, AddImageColorEvent.class);
        }
        RecyclerView rvColor = xFindViewById(R.id.rv_color);
        rvColor.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 3));
        List<ImgColorBean> listAdapter = new ArrayList<>();
        if (mAddImageColorEvent != null) {
            // The adapter gets the event's own list, and saveData sends the adapter's data back.
            listAdapter = mAddImageColorEvent.getList();
        }
        mAddColorImgAdapter = new AddColorImgAdapter(R.layout.add_color_img_item, listAdapter);
        rvColor.setAdapter(mAddColorImgAdapter);
        // 返回
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.add_btn).setOnClickListener(this);
        // 图片item的点击事件
        mAddColorImgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, so the tapped bean is the one this slot
                // shows.
                List list = adapter.getData();
                ImgColorBean colorBean = (ImgColorBean) list.get(position);
                if (view.getId() == R.id.iv_del) {
                    // 删除
                    hasChange = true;
                    // Deleting empties the slot but leaves it in the grid.
                    clearSlot(colorBean, position);
                } else if (view.getId() == R.id.iv_img) {
                    // An empty OSS key means the slot holds no image, so a tap picks a new one.
                    // Otherwise the tap opens a preview.
                    if (StringUtil.isEmpty(colorBean.getOssKey())) {
                        // 编辑
                        mDefaultPosition = position;
                        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                            @Override
                            public void onRequestPermissionGranted() {
                                // The picker is limited to one image, and uploadImgData reads only
                                // the first path.
                                Tools.initImagePicker(getActivity(), 1, Constant.ADD_COLOR_IMG);
                            }

                            @Override
                            public void onRequestPermissionNeverDenied(String permissionsName) {
                                // When a permission is permanently denied, a dialog explains why
                                // and can open the system settings.
                                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), getPermissionTxt(permissionsName), 0, new DialogUtil.OnClickListener() {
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
                        }, rxPermissions);
                    } else {
                        // 显示大图片
                        ArrayList<String> imgList = new ArrayList<>();
                        // After a fresh upload the net URL is empty, so the local path is
                        // previewed instead.
                        if (StringUtil.isNotEmpty(colorBean.getLocalUrl())) {
                            imgList.add(colorBean.getLocalUrl());
                        } else {
                            imgList.add(colorBean.getNetUrl());
                        }
                        KsImagePreActivity.ImagePre(getActivity(), imgList);
                    }
                }
            }
        });
        // 图片选择结果事件
        Disposable add = AppHolder.getEventBus().ofType(AddColorImgEvent.class).subscribe(addColorImgEvent -> {
            // A null result means nothing was picked, and then no token or upload is started.
            mImagePaths = Matisse.obtainPathResult(addColorImgEvent.getIntent());
            if (mImagePaths != null) {
                ToastUtils.showShort("图片上传中，请稍等");
                mIsUploadFinish = false;
                // The dialog blocks touches until getTokenFail or the Handler closes it.
                showWaitDialogNoTouch();
                // 获取oss凭证
                mIAddColorImgPresenter.getToken(mDefaultPosition);
            }
        });
        // Registered in mMainSubscription alongside the fragment's other subscriptions.
        mMainSubscription.add(add);
    }

    /**
     * Maps a permission name to its explanation text. Any name not matched falls back to the
     * camera text.
     */
    private String getPermissionTxt(String permissionName) {
        String usePermissionTxt;
        if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            usePermissionTxt = getString(R.string.set_storare_permission);
        } else if (permissionName.equals(Manifest.permission.CAMERA)) {
            usePermissionTxt = getString(R.string.set_permission_camera);
        } else if (permissionName.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                permissionName.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            usePermissionTxt = getString(R.string.set_local_camera);
        } else {
            usePermissionTxt = getString(R.string.set_permission_camera);
        }
        return usePermissionTxt;
    }

    /**
     * 获取oss token成功
     *
     * @param data oss
     */
    @Override
    public void getTokenSuccess(OssBucketBean data, int defaultPosition) {
        // Set first because uploadImgData writes bucketName onto the bean.
        bucketName = data.getBucket();
        // Must run before BucketMoreFileUtils is built, because it creates the fileNameList that
        // names the upload.
        uploadImgData(data.getOssKey(), defaultPosition);
        // 获取oss存储器
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(
                data.getAccessKeyId(),
                data.getAccessKeySecret(),
                data.getSecurityToken()));
        // 调用oss上传图片操作
        new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).upload();
    }

    /**
     * 设置上传图片数据
     *
     * @param ossKey key
     */
    private void uploadImgData(String ossKey, int defaultPosition) {
        // 生成oss文件名
        String ossImgFile = ossKey + System.currentTimeMillis() + Tools.getFileName(mImagePaths.get(0));
        // The OSS name is ossKey plus the current millis plus Tools.getFileName of the first path,
        // e.g. key "k/", millis 123 and file "a.jpg" give "k/123a.jpg".
        ImgColorBean colorBean = mAddColorImgAdapter.getData().get(defaultPosition);
        colorBean.setOssBucket(bucketName);
        colorBean.setOssKey(ossImgFile);
        colorBean.setLocalUrl(mImagePaths.get(0));
        // Clearing the net URL makes the preview use the local path. The uploading flag stays on
        // until the Handler answers.
        colorBean.setNetUrl("");
        colorBean.setShow_arrow(true);
        colorBean.setUploading(true);
        mAddColorImgAdapter.notifyItemChanged(defaultPosition);
        // A fresh list on each upload holds exactly one name, matching the one path in
        // mImagePaths.
        fileNameList = new ArrayList<>();
        fileNameList.add(ossImgFile);
    }

    @Override
    public void getTokenFail() {
        // uploadImgData has not run on this path, so the slot keeps its earlier content and only
        // the dialog and flag are reset.
        hideWaitDialog();
        mIsUploadFinish = true;
    }

    // ---------------------------------图片上传流程----------------------------------
    /** Clears bucket, key and both URLs but keeps the item, so the slot stays in the grid. */
    private void clearSlot(ImgColorBean colorBean, int position) {
        // show_arrow is turned off here, while uploadImgData and uploadImgSuccess turn it on.
        colorBean.setShow_arrow(false);
        colorBean.setOssBucket("");
        colorBean.setOssKey("");
        colorBean.setLocalUrl("");
        colorBean.setNetUrl("");
        mAddColorImgAdapter.notifyItemChanged(position);
    }

    /**
     * Uses the looper of the thread that constructs the fragment, and BucketMoreFileUtils reports
     * upload results here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only what UPLOAD_SUCCESS counts as success. Any other message closes the dialog and
            // empties the slot that uploadImgData filled.
            if (msg.what == Constant.UPLOAD_SUCCESS) {
                // 上传成功
                hideWaitDialog();
                uploadImgSuccess();
                ToastUtils.showShort("上传成功");
                return true;
            } else {
                hideWaitDialog();
                // The failure path uses mDefaultPosition, so the slot tapped before picking is the
                // one that gets emptied.
                ImgColorBean colorBean = mAddColorImgAdapter.getData().get(mDefaultPosition);
                colorBean.setUploading(false);
                clearSlot(colorBean, mDefaultPosition);
            }
            return false;
        }
    });

    /**
     * Keeps the OSS key, bucket and local path set by uploadImgData and turns off the uploading
     * flag. hasChange makes a back press prompt to save.
     */
    private void uploadImgSuccess() {
        hasChange = true;
        hideWaitDialog();
        mIsUploadFinish = true;
        ImgColorBean colorBean = mAddColorImgAdapter.getData().get(mDefaultPosition);
        colorBean.setNetUrl("");
        colorBean.setShow_arrow(true);
        colorBean.setUploading(false);
        mAddColorImgAdapter.notifyItemChanged(mDefaultPosition);
        mAddColorImgAdapter.notifyItemChanged(mDefaultPosition);
    }

    /**
     * Set by deletes and successful uploads. Cleared by saveData and by the "继续退出" choice.
     */
    boolean hasChange = false;

    @Override
    public void onClick(View v) {
        // Ignores a second tap that comes too quickly.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.mine_customer_manage_back) {
            onBackPressed();
        } else if (id == R.id.add_btn) {
            saveData();
        }
    }

    /**
     * 保存并回传数据
     */
    private void saveData() {
        // Cleared before onBackPressed so the save prompt does not appear on the way out.
        hasChange = false;
        // 传输数据
        AddImageColorEvent addImageColorEvent = new AddImageColorEvent();
        addImageColorEvent.setList(mAddColorImgAdapter.getData());
        // The receiver gets the adapter's list, including empty slots.
        AppHolder.getEventBus().onNext(addImageColorEvent);
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        // The prompt shows only when no child fragment is open. Otherwise the base class handles
        // the back press.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            // The first button stays on the page, the second saves and leaves, and the third
            // leaves without saving.
            DialogUtil.threeBtnDialog(getActivity(), "图片有改动，是否保存？", "返回修改", "保存设置", "继续退出", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    saveData();
                }

                @Override
                public void onClick3() {
                    // With hasChange false, the nested call takes the super branch and really
                    // leaves.
                    hasChange = false;
                    onBackPressed();
                }
            });
            // Returning true consumes the back press while the dialog is shown.
            return true;
        } else {
            return super.onBackPressed();
        }
    }
}
