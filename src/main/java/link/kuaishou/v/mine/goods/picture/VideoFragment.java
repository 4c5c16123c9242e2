/*
 * Lets the user manage groups of product videos for one clothing item: it builds the group list,
 * picks, compresses and uploads videos, and plays them back from a local or cached copy. Each
 * group is a PictureBean whose ImgBean list ends with a placeholder entry flagged is_default,
 * which the adapter shows as the add slot. An upload runs as a chain of callbacks: picker result
 * event, presenter token request, getTokenSuccess, FFmpeg compression, BucketMoreFileUtils upload,
 * then the handler message. The picked paths, the active group position and the upload flag are
 * fields shared across these callbacks. saveData turns the groups back into DTOs for the caller to
 * submit.
 */
package link.kuaishou.v.mine.goods.picture;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.VideoAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.VideoEvent;
import link.kuaishou.m.mine.goods.AddClothingImageDTO;
import link.kuaishou.m.mine.goods.AddClothingMultiGroupDTO;
import link.kuaishou.m.mine.goods.GetGoodsInfoDTO;
import link.kuaishou.m.mine.goods.PictureBean;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.p.mine.goods.IPictureInterface;
import link.kuaishou.p.mine.goods.PicturePresenter;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

import okhttp3.ResponseBody;

public class VideoFragment extends BaseFragment implements IPictureInterface.IPictureView, View.OnClickListener {
    /**
     * Rows of the adapter; every group keeps a trailing is_default placeholder, so a group with
     * only that entry holds no videos.
     */
    List<PictureBean> dataList = new ArrayList<>();
    private VideoAdapter mPictureAdapter;
    private IPictureInterface.IPicturePresenter mIPicturePresenter;
    private GetGoodsInfoDTO mGetGoodsInfoDTO;
    private String mClothingId;
    /**
     * Group that the running pick and upload belong to; every later callback of that upload writes
     * into dataList at this index.
     */
    int currentPostion = 0;
    private String bucketName;
    private RxPermissions rxPermissions;
    private BucketMoreFileUtils mBucketMoreFileUtils;
    /**
     * Paths from the latest picker result; only the first is compressed and uploaded.
     */
    private List<String> mImagePaths;
    /**
     * False from the picker result until the upload succeeds, token retrieval fails or compression
     * fails; while false, onAddPic refuses to open the picker.
     */
    private boolean mIsUploadFinish = true;
    /**
     * OSS object keys made for the current upload, kept so transcodeFailed can find and remove the
     * matching entries.
     */
    private List<String> fileNameList;
    /**
     * This handler is passed to BucketMoreFileUtils in getTokenSuccess. Message UPLOAD_SUCCESS
     * means the upload finished, so the uploading flags are cleared.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Other message codes return false, so the message is not treated as handled here.
            if (msg.what == Constant.UPLOAD_SUCCESS) {

                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }

            return false;
        }
    });


    /**
     * The clothing id travels in the arguments bundle under comm_data and is read back in
     * initView.
     */
    public static VideoFragment newInstance(String comm_data) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", comm_data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the view is not attached here; the fragment framework adds
        // it to the container.
        return inflater.inflate(R.layout.video_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in a field initializer because it needs the attached activity.
        rxPermissions = new RxPermissions(getActivity());
        mIPicturePresenter = new PicturePresenter(this);

        initView();
    }

    private void initView() {
        RecyclerView recyclerView = xFindViewById(R.id.rv_pic_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPictureAdapter = new VideoAdapter(dataList, false, new VideoAdapter.OnPictureListener() {
            @Override
            public void onAddPic(int position) {
                // Only one upload at a time, since all upload state lives in shared fields keyed
                // by currentPostion.
                if (!mIsUploadFinish) {
                    ToastUtils.showShort("视频上传中，请稍等");
                    return;
                }
                PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                    @Override
                    public void onRequestPermissionGranted() {
                        // The position is stored only once permission is granted, so a denied
                        // request leaves an earlier group's position untouched.
                        currentPostion = position;
                        // The request code VIDEO_FRAGMENT is what routes the picker result back as
                        // the VideoEvent handled below.
                        Tools.initVideoPicker(getActivity(), 1, Constant.VIDEO_FRAGMENT);
                    }

                    @Override
                    public void onRequestPermissionNeverDenied(String path) {
                        // Reached when the permission can no longer be requested; the dialog
                        // offers the system settings screen instead.
                        DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title),
                                getPermissionTxt(path), 0, new DialogUtil.OnClickListener() {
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
            }

            @Override
            public void toVideo(int position) {
                // Playback source is chosen in order: the local file on the first entry, then a
                // cached download, then a fresh download through the presenter, which ends in
                // getVideoSuccess.
                PictureBean pictureBean = dataList.get(position);

                if (pictureBean.getImgList() != null) {
                    ImgBean imgBean = pictureBean.getImgList().get(0);
                    if (StringUtil.isNotEmpty(imgBean.getLocalUrl())) {
                        toAndroidVideo(imgBean.getLocalUrl());
                    } else {
                        if (StringUtil.isNotEmpty(imgBean.getNetUrl())) {
                            // Cache name is derived from the network URL, so getVideoSuccess
                            // writes to this same path and a second tap plays the cached file.
                            String fileName = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData/" + Tools.getUrl(imgBean.getNetUrl()) + ".mp4";
                            if (FileUtils.isFileExists(fileName)) {
                                toAndroidVideo(fileName);
                            } else {
                                mIPicturePresenter.getVideo(imgBean.getNetUrl());
                            }
                        }
                    }

                }
            }
        });
        recyclerView.setAdapter(mPictureAdapter);
        // Only this view's clicks reach onClick.
        xFindViewById(R.id.tv_add_img).setOnClickListener(this);

        // Picker results from request VIDEO_FRAGMENT arrive here as a VideoEvent. Upload starts by
        // fetching a token, and getTokenSuccess then continues the flow.
        mMainSubscription.add(AppHolder.getEventBus().ofType(VideoEvent.class)
                .subscribe(event -> {

                    mImagePaths = Matisse.obtainPathResult(event.getIntent());
                    // A cancelled or empty pick yields no paths, so no token request and no busy
                    // state.
                    if (mImagePaths != null) {
                        ToastUtils.showShort("视频上传中，请稍等");

                        mIsUploadFinish = false;
                        // The token result continues the flow in getTokenSuccess or getTokenFail.
                        mIPicturePresenter.getToken();
                    }

                }));


        // Without arguments the id stays null; with arguments but no key it becomes an empty
        // string.
        if (getArguments() != null) {
            mClothingId = getArguments().getString("comm_data", "");
        }

        mGetGoodsInfoDTO = new GetGoodsInfoDTO();
        mGetGoodsInfoDTO.setClothingId(mClothingId);

    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so one tap cannot add two groups.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {

            case R.id.tv_add_img://添加视频

                SystemManageUtil.hideForcedSoftInput(getActivity(), v);

                // Limit of seven groups; at size 7 the toast is shown and nothing is added.
                if (dataList.size() >= 7) {
                    ToastUtils.showShort("最多只能添加七组视频");
                } else {
                    // The first group is added directly; further groups wait for the presenter's
                    // share check, which calls getShareCheckSuccess or getShareCheckFail.
                    if (dataList.size() == 0) {
                        createData();
                    } else {
                        mIPicturePresenter.getShareCheck(mGetGoodsInfoDTO);
                    }

                }


                break;
        }

    }

    /**
     * Adds an empty group holding only the is_default add slot and refreshes the whole list.
     */
    private void createData() {
        PictureBean pictureBean = new PictureBean();
        List<ImgBean> imgBeans = new ArrayList<>();
        ImgBean imgBean = new ImgBean();
        imgBean.setIs_default(true);
        imgBeans.add(imgBean);

        pictureBean.setImgList(imgBeans);

        dataList.add(pictureBean);


        if (mPictureAdapter != null) {
            mPictureAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Maps a denied permission name to its settings hint; both location permissions share one text
     * and unknown names fall back to the camera text.
     */
    private String getPermissionTxt(String path) {
        if (path.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getString(R.string.set_storare_permission);
        } else if (path.equals(Manifest.permission.CAMERA)) {
            return getString(R.string.set_permission_camera);
        } else if (path.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return getString(R.string.set_local_camera);
        } else if (path.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return getString(R.string.set_local_camera);
        } else {
            return getString(R.string.set_permission_camera);
        }
    }

    @Override
    public void getTokenSuccess(OssBucketBean data) {
        // Kept so saveData can fill the bucket of newly uploaded entries that carry none of their
        // own.
        bucketName = data.getBucket();

        // Must run before BucketMoreFileUtils is built, because it creates the fileNameList passed
        // to that constructor.
        uploadImgData(data.getOssKey());
        ((MainActivity) getActivity()).getOss()
                .updateCredentialProvider(new OSSStsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken()));


        mBucketMoreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList);

        // Only the first picked path is compressed; the upload itself starts from the subscriber's
        // onFinish.
        runFFmpegRxJava(mImagePaths.get(0));
    }

    @Override
    public void getTokenFail() {
        // No entries have been added at this stage, so only the busy flag needs resetting.
        mIsUploadFinish = true;

    }

    @Override
    public void getClothingImgSuccess(List<AddClothingMultiGroupDTO> data) {
        if (data != null && data.size() > 0) {
            for (AddClothingMultiGroupDTO multiGroupDTO : data) {
                // Only groups of type 2 are taken; saveData writes the same type, so other group
                // types in the response are skipped.
                if (multiGroupDTO.getGroupType() == 2) {
                    PictureBean pictureBean = new PictureBean();
                    pictureBean.setGroupId(multiGroupDTO.getGroupId());
                    pictureBean.setRemark(StringUtil.isNotEmpty(multiGroupDTO.getGroupRemark()) ? multiGroupDTO.getGroupRemark() : "");
                    List<ImgBean> imgBeans = new ArrayList<>();
                    for (AddClothingImageDTO imageDTO : multiGroupDTO.getImageDTOList()) {
                        ImgBean imgBean = new ImgBean();
                        imgBean.setNetUrl(imageDTO.getImageUrl());
                        imgBean.setIndex(imageDTO.getImageIndex());

                        if (StringUtil.isNotEmpty(imageDTO.getLocalUrl())) {
                            imgBean.setLocalUrl(imageDTO.getLocalUrl());
                        }

                        imgBean.setShow_arrow(true);
                        imgBean.setOldData(true);
                        imgBean.setOssKey(imageDTO.getOssKey());
                        imgBean.setOssBucket(imageDTO.getOssBucket());
                        imgBean.setFileSize(imageDTO.getFileSize());
                        if (imageDTO.getImageMain() == 1) {
                            imgBean.setIs_main(true);
                        }

                        imgBeans.add(imgBean);
                    }
                    // Restores the trailing add slot that every group keeps.
                    ImgBean lastImgBean = new ImgBean();
                    lastImgBean.setIs_default(true);
                    imgBeans.add(lastImgBean);
                    pictureBean.setImgList(imgBeans);
                    dataList.add(pictureBean);
                }
            }


            // A non-empty response with no type 2 groups still leaves one empty group to add to; a
            // null or empty response changes nothing.
            if (dataList.size() == 0) {
                createData();
            } else {
                if (mPictureAdapter != null) {
                    mPictureAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Builds one DTO per group that holds at least one real entry, skipping the placeholder inside
     * each group.
     */
    public List<AddClothingMultiGroupDTO> saveData() {
        List<AddClothingMultiGroupDTO> addClothingMultiGroupDTOS = new ArrayList<>();

        if (dataList.size() > 0) {
            int index = 0;
            for (int i = 0; i < dataList.size(); i++) {
                List<ImgBean> imgBeans = dataList.get(i).getImgList();
                // A size of 1 means only the placeholder, so that group is left out of the result.
                if (imgBeans.size() > 1) {
                    AddClothingMultiGroupDTO addClothingMultiGroupDTO = new AddClothingMultiGroupDTO();
                    List<AddClothingImageDTO> addClothingImageDTOS = new ArrayList<>();
                    int listSize = imgBeans.size();

                    for (int j = 0; j < listSize; j++) {

                        // Skips the add slot so it is never sent as a video.
                        if (!imgBeans.get(j).isIs_default()) {
                            AddClothingImageDTO addClothingImageDTO = new AddClothingImageDTO();
                            addClothingImageDTO.setImageIndex(imgBeans.get(j).getIndex());
                            if (imgBeans.get(j).isIs_main()) {
                                addClothingImageDTO.setImageMain(1);
                                addClothingMultiGroupDTO.setImageUrl(imgBeans.get(j).getNetUrl());
                            } else {
                                addClothingImageDTO.setImageMain(0);
                            }
                            // Entries loaded from the server keep their own bucket; new uploads
                            // take the bucket from the last token.
                            if (StringUtil.isNotEmpty(imgBeans.get(j).getOssBucket())) {
                                addClothingImageDTO.setOssBucket(imgBeans.get(j).getOssBucket());
                            } else {
                                addClothingImageDTO.setOssBucket(bucketName);
                            }
                            if (StringUtil.isNotEmpty(imgBeans.get(j).getLocalUrl())) {
                                addClothingImageDTO.setLocalUrl(imgBeans.get(j).getLocalUrl());
                            }
                            addClothingImageDTO.setFileSize(imgBeans.get(j).getFileSize());
                            addClothingImageDTO.setOssKey(imgBeans.get(j).getOssKey());
                            addClothingImageDTOS.add(addClothingImageDTO);
                        }

                    }
                    addClothingMultiGroupDTO.setClothingId(mClothingId);

                    addClothingMultiGroupDTO.setGroupId(dataList.get(i).getGroupId());

                    // index counts only saved groups, so names and sort order stay contiguous: if
                    // groups 0 and 2 have videos and group 1 is empty, they get indexes 0 and 1.
                    addClothingMultiGroupDTO.setGroupName(mPictureAdapter.getPositionTxt()[index]);

                    addClothingMultiGroupDTO.setGroupRemark(StringUtil.isNotEmpty(dataList.get(i).getRemark()) ? dataList.get(i).getRemark() : "");

                    addClothingMultiGroupDTO.setGroupType(2);

                    addClothingMultiGroupDTO.setImageQty(addClothingImageDTOS.size());

                    addClothingMultiGroupDTO.setImageDTOList(addClothingImageDTOS);
                    addClothingMultiGroupDTO.setSortIndex(index);
                    addClothingMultiGroupDTOS.add(addClothingMultiGroupDTO);
                    index++;
                }
            }
        }
        return addClothingMultiGroupDTOS;
    }

    @Override
    public void addImageDataSuccess() {
        ToastUtils.showShort("保存成功");
    }

    @Override
    public void getShareCheckSuccess() {
        createData();
    }

    @Override
    public void getShareCheckFail(String msg) {
        // Shows the presenter's reason for refusing a new group; both buttons only close the
        // dialog.
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "", "确定", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {

            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void getVideoSuccess(ResponseBody responseBody, String url) {

        // Creates the cache folder that toVideo checks, so the next tap finds the file.
        String fileUrl = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/shareData";
        File file = new File(fileUrl);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Written to the same name toVideo computes from the URL; only a successful write opens
        // the player.
        boolean success = FileIOUtils.writeFileFromIS(fileUrl + "/" + Tools.getUrl(url) + ".mp4", responseBody.byteStream());
        if (success) {
            toAndroidVideo(fileUrl + "/" + Tools.getUrl(url) + ".mp4");
        } else {
            ToastUtils.showShort("视频下载失败，请重新下载");
        }
    }

    /**
     * Replaces the group's add slot with one uploading entry per picked path, then puts the add
     * slot back at the end.
     */
    private void uploadImgData(String ossKey) {

        fileNameList = new ArrayList<>();
        int len = mImagePaths.size();
        List<ImgBean> objectsLis = dataList.get(currentPostion).getImgList();
        // Removes the trailing placeholder so new entries go before it.
        objectsLis.remove(objectsLis.size() - 1);

        int listSize = objectsLis.size();

        for (int i = 0; i < len; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            imgBean.setFileSize(FileUtils.getLength(mImagePaths.get(i)));
            // Size is read on each pass, so indexes keep counting up: with two existing entries
            // the first new one gets 3 and the next 4.
            imgBean.setIndex((objectsLis.size() + 1));
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            // Key combines the token's prefix, the current time, the loop index and the file name,
            // so two files in one pick get different keys.
            String keyName = ossKey + System.currentTimeMillis() + i + Tools.getFileName(mImagePaths.get(i));
            fileNameList.add(keyName);
            imgBean.setOssKey(keyName);
            // The first video of a group that was empty becomes its main entry, which saveData
            // sends as the group's image URL.
            if (listSize == 0 && i == 0) {
                imgBean.setIs_main(true);
            }
            objectsLis.add(imgBean);
        }
        ImgBean imgBean1 = new ImgBean();
        imgBean1.setIs_default(true);
        objectsLis.add(imgBean1);


        // Only the changed group row is redrawn.
        mPictureAdapter.notifyItemChanged(currentPostion);

    }

    /**
     * Called from the handler on UPLOAD_SUCCESS; clears the uploading state of every real entry in
     * the active group.
     */
    private void uploadImgSuccess() {
        hideWaitDialog();

        mIsUploadFinish = true;
        List<ImgBean> objectsLis = dataList.get(currentPostion).getImgList();
        int len = objectsLis.size();
        for (int i = 0; i < len; i++) {
            if (!objectsLis.get(i).isIs_default()) {
                objectsLis.get(i).setShow_arrow(true);
                objectsLis.get(i).setUploading(false);
            }
        }
        mPictureAdapter.notifyItemChanged(currentPostion);
    }

    /**
     * Takes the items added for a video that failed to compress off its group and clears the
     * uploading flag.
     */
    private void transcodeFailed() {
        mIsUploadFinish = true;
        List<ImgBean> objectsLis = dataList.get(currentPostion).getImgList();
        for (int i = objectsLis.size() - 1; i >= 0; i--) {
            if (fileNameList.contains(objectsLis.get(i).getOssKey())) {
                objectsLis.remove(i);
            }
        }
        mPictureAdapter.notifyItemChanged(currentPostion);
        ToastUtils.showShort("视频压缩失败，请重新上传");
    }


    /**
     * Opens the file in an external player with read access granted to it.
     */
    private void toAndroidVideo(String videoPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri videoUri;
        // From API level 23 the file is shared through the FileProvider authority; older levels
        // use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            videoUri = FileProvider.getUriForFile(getActivity(), "link.kuaishou.fileprovider", new File(videoPath));
        } else {
            videoUri = Uri.fromFile(new File(videoPath));
        }
        intent.setDataAndType(videoUri, "video/*");
        // Needed when the intent is started outside an activity task; here it also keeps the
        // player in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }


    /**
     * Held so onDestroy can stop a running compression.
     */
    private MyRxFFmpegSubscriber myRxFFmpegSubscriber;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops FFmpeg callbacks from reaching a destroyed fragment.
        if (myRxFFmpegSubscriber != null) {
            myRxFFmpegSubscriber.dispose();
        }
    }

    private String mOutPath;

    /**
     * Static with a weak reference, so a long compression does not keep the fragment reachable.
     */
    public static class MyRxFFmpegSubscriber extends RxFFmpegSubscriber {
        private WeakReference<VideoFragment> mWeakReference;

        public MyRxFFmpegSubscriber(VideoFragment videoFragment) {
            mWeakReference = new WeakReference<>(videoFragment);
        }

        @Override
        public void onFinish() {
            VideoFragment videoFragment = mWeakReference.get();
            LogUtil.e("=========", "完成");
            LogUtil.e("========video", videoFragment.mOutPath);
            // Null when no token result has been handled yet; then compression ends without an
            // upload.
            if (videoFragment.mBucketMoreFileUtils != null) {
                videoFragment.mBucketMoreFileUtils.uploadVideoFile(videoFragment.mOutPath);
            }
        }

        @Override
        public void onProgress(int progress, long progressTime) {
        }

        @Override
        public void onCancel() {
            LogUtil.e("=========", "取消");
        }

        @Override
        public void onError(String message) {
            LogUtil.e("=========", "错误" + message);
            VideoFragment videoFragment = mWeakReference.get();
            // Rolls back the entries added by uploadImgData and clears the busy flag.
            if (videoFragment != null) videoFragment.transcodeFailed();
        }
    }

    //压缩视频到720p后再上传
    private void runFFmpegRxJava(String path) {
        // Timestamped name, so each run writes a new file in the BucketMoreFileUtils folder.
        mOutPath = BucketMoreFileUtils.getPath() + "result" + System.currentTimeMillis() + ".mp4";
        // The command is split on single spaces, so mOutPath may not contain a space; the source
        // path is set as one argument after the split. scale=-2:720
        // sets the height to 720 and keeps the aspect ratio, rounding the width to an even number.
        // The -y option overwrites an existing output file.
        final String[] commands = ("ffmpeg -y -i input -b:v 800k -r 25 -crf 20 -vcodec libx264 -vf scale=-2:720 -preset superfast " + mOutPath).split(" ");
        // Index 3 is the input token after -i, so the source path may contain spaces without being
        // split.
        commands[3] = path;
        // A new subscriber per run; the field keeps the latest one for disposal in onDestroy.
        myRxFFmpegSubscriber = new MyRxFFmpegSubscriber(this);
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands)
                .subscribe(myRxFFmpegSubscriber);

    }
}
