/*
 * Lets the user pick up to four document images in slots numbered 1 to 4, upload each one to OSS,
 * and submit them through the presenter together with the account's mobile number and merchant
 * type. Tapping an add button stores the slot in mCurrentType and, once the camera permission is
 * granted, opens the picker. The picker result comes back as a RemarkImgEvent, which marks that
 * slot's upload unfinished and asks the presenter for a token. getTokenSuccess then names the
 * file, builds the slot's Base64 copy and starts a BucketMoreFileUtils upload; the handler
 * receives its completion message and marks the slot finished. Save sends only slots that have
 * both a file name and a finished upload, and a successful save broadcasts those images and closes
 * the screen.
 */
package link.kuaishou.v.mine.huiju;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.RefreshHuijuImgEvent;
import link.kuaishou.m.event.RemarkImgEvent;
import link.kuaishou.m.mine.huiju.GetUniPayInfoDTO;
import link.kuaishou.m.mine.huiju.SignContentForm;
import link.kuaishou.m.mine.huiju.UploadPicForm;
import link.kuaishou.p.mine.huiju.CardImagePresenter;
import link.kuaishou.p.mine.huiju.ICardImageInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

public class CardImageFragment extends BaseFragment implements ICardImageInterface.ICardImageView, View.OnClickListener {
    /**
     * Per-slot loading overlays. Each one is shown when that slot's upload starts in uploadImgData
     * and hidden when the handler reports that slot done.
     */
    private View fl_loading_zm, fl_loading_fm, fl_loading_yyzz, fl_loading_tshy;

    private ImageView iv_card_zm, iv_card_fm, iv_yyzz, iv_tshy;
    private ImageView iv_del_zm, iv_del_fm, iv_del_yyzz, iv_del_tshy;
    private ImageView iv_add_idcard_zm, iv_add_idcard_fm, iv_add_idcard_yyzz, iv_add_idcard_tshy;
    private ICardImageInterface.ICardImagePresenter mICardImagePresenter;
    private View ll_yyzz_img_info;
    /**
     * The Base64 strings and file names are filled only by uploadImgData, for the slot held in
     * mCurrentType. Images loaded from the server in getAccountInfoSuccess leave the file names
     * empty, so saveData does not resend them.
     */
    private String zmBase64, bucketName, zmFileName, zmBucket;
    private List<String> fileNameList;
    private List<String> mImagePaths;
    private GetUniPayInfoDTO mInfoDTO;
    private int mCurrentType;//1 正面 2反面 3营业执照 4 开户许可证
    private boolean mIsEditor;
    /**
     * A flag is false only from the picker result for its slot until the handler message for that
     * slot arrives. While it is false, saveData and uploadSuccess skip the slot. Deleting the slot
     * sets it back to true.
     */
    private boolean upLoadZmFinish = true, upLoadFmFinish = true, upLoadYyzzFinish = true, upLoadTshyFinish = true;
    private String fmBase64;
    private String yyzzBase64;
    private String tshyBase64;
    /**
     * Prepended to each stored Base64 string, so the form and the refresh event carry base +
     * zmBase64 as a JPEG data URI rather than bare Base64.
     */
    private String base = "data:image/jpeg;base64,";
    private String fmFileName;
    private String yyzzFileName;
    private String tshyFileName;
    private String fmBucket;
    private String yyzzBucket;
    private String tshyBucket;
    /**
     * Read from the "altmerchant_type" argument, and 0 when there are no arguments. It is sent
     * with every form, and a value of 0 or 10 hides the ll_yyzz_img_info block.
     */
    private int mAltMerchantType;
    private RxPermissions rxPermissions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing a null parent means the root layout's layout_* attributes are ignored. The
        // fragment's container attaches the returned view.
        return inflater.inflate(R.layout.card_iamge_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView, because initView may call getAccountInfo
        // straight away.
        mICardImagePresenter = new CardImagePresenter(this);
        rxPermissions = new RxPermissions(getActivity());
        initView();
    }

    private void initView() {
        fl_loading_zm = xFindViewById(R.id.fl_loading_zm);
        fl_loading_fm = xFindViewById(R.id.fl_loading_fm);
        fl_loading_yyzz = xFindViewById(R.id.fl_loading_yyzz);
        fl_loading_tshy = xFindViewById(R.id.fl_loading_tshy);
        ll_yyzz_img_info = xFindViewById(R.id.ll_yyzz_img_info);
        iv_add_idcard_zm = xFindViewById(R.id.iv_add_idcard_zm);
        iv_add_idcard_fm = xFindViewById(R.id.iv_add_idcard_fm);
        iv_add_idcard_yyzz = xFindViewById(R.id.iv_add_idcard_yyzz);
        iv_add_idcard_tshy = xFindViewById(R.id.iv_add_idcard_tshy);

        iv_card_zm = xFindViewById(R.id.iv_card_zm);
        iv_card_fm = xFindViewById(R.id.iv_card_fm);
        iv_yyzz = xFindViewById(R.id.iv_yyzz);
        iv_tshy = xFindViewById(R.id.iv_tshy);

        iv_del_zm = xFindViewById(R.id.iv_del_zm);
        iv_del_fm = xFindViewById(R.id.iv_del_fm);
        iv_del_yyzz = xFindViewById(R.id.iv_del_yyzz);
        iv_del_tshy = xFindViewById(R.id.iv_del_tshy);

        iv_del_zm.setOnClickListener(this);
        iv_del_fm.setOnClickListener(this);
        iv_del_yyzz.setOnClickListener(this);
        iv_del_tshy.setOnClickListener(this);

        iv_add_idcard_zm.setOnClickListener(this);
        iv_add_idcard_fm.setOnClickListener(this);
        iv_add_idcard_yyzz.setOnClickListener(this);
        iv_add_idcard_tshy.setOnClickListener(this);

        xFindViewById(R.id.tv_save).setOnClickListener(this);
        xFindViewById(R.id.iv_back).setOnClickListener(this);
        //选择图片返回事件处理
        mMainSubscription.add(AppHolder.getEventBus().ofType(RemarkImgEvent.class).subscribe(event -> {
            mImagePaths = Matisse.obtainPathResult(event.getIntent());
            // If the picker returned no paths, nothing changes and no token is requested.
            if (mImagePaths != null) {
                ToastUtils.showShort("图片上传中，请稍等");
                if (mCurrentType == 1) {
                    upLoadZmFinish = false;
                } else if (mCurrentType == 2) {
                    upLoadFmFinish = false;
                } else if (mCurrentType == 3) {
                    upLoadYyzzFinish = false;
                } else if (mCurrentType == 4) {
                    upLoadTshyFinish = false;
                }
                // The upload continues in getTokenSuccess, which reads mImagePaths and
                // mCurrentType, so both must still hold this pick when the token arrives.
                mICardImagePresenter.getToken();
            }
        }));

        if (getArguments() != null) {
            // "comm_data" selects edit mode. When it is set, the existing images are fetched and
            // shown.
            mIsEditor = getArguments().getBoolean("comm_data");
            mAltMerchantType = getArguments().getInt("altmerchant_type");
        }

        if (mAltMerchantType == 0 || mAltMerchantType == 10) {
            ll_yyzz_img_info.setVisibility(View.GONE);
        }
        // The answer arrives in getAccountInfoSuccess. That call also stores mInfoDTO, which
        // decides between updateImg and uploadImg in saveData.
        if (mIsEditor) {
            mICardImagePresenter.getAccountInfo(SignContentForm.create()
                    .setAltMerchantType(mAltMerchantType)
                    .setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum()));
        }
    }

    @Override
    public void onClick(View v) {
        // Drops a second tap that comes too soon, so one tap cannot open the picker twice or save
        // twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_add_idcard_zm:
                initImage(1);
                break;

            case R.id.iv_add_idcard_fm:
                initImage(2);
                break;

            case R.id.iv_add_idcard_yyzz:
                initImage(3);
                break;

            case R.id.iv_add_idcard_tshy:
                initImage(4);
                break;

            // Clearing the file name removes the slot from the next save, because saveData checks
            // isNotEmpty. The flag is reset so that a deleted in-progress slot does not stay
            // marked unfinished. Loading an empty URL shows the slot's placeholder drawable.
            case R.id.iv_del_zm:
                zmFileName = "";
                zmBucket = "";
                iv_del_zm.setVisibility(View.GONE);
                iv_add_idcard_zm.setVisibility(View.VISIBLE);
                upLoadZmFinish = true;
                GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), "", R.mipmap.id_card_z, iv_card_zm);
                break;

            case R.id.iv_del_fm:
                fmFileName = "";
                fmBucket = "";
                iv_del_fm.setVisibility(View.GONE);
                iv_add_idcard_fm.setVisibility(View.VISIBLE);
                upLoadFmFinish = true;
                GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), "", R.mipmap.id_card_f, iv_card_fm);
                break;

            case R.id.iv_del_yyzz:
                yyzzFileName = "";
                yyzzBucket = "";
                iv_del_yyzz.setVisibility(View.GONE);
                iv_add_idcard_yyzz.setVisibility(View.VISIBLE);
                upLoadYyzzFinish = true;
                GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), "", R.mipmap.ic_yyzz, iv_yyzz);
                break;

            case R.id.iv_del_tshy:
                tshyFileName = "";
                tshyBucket = "";
                iv_del_tshy.setVisibility(View.GONE);
                iv_add_idcard_tshy.setVisibility(View.VISIBLE);
                upLoadTshyFinish = true;
                // This slot passes 0 as its placeholder, unlike the other three, which use their
                // own drawables.
                GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), "", 0, iv_tshy);
                break;


            case R.id.tv_save:
                saveData();
                break;
        }
    }

    /**
     * Builds one form and adds a slot's data URI and OSS file name only when the slot has a file
     * name and its upload has finished. For example, if the user picks an image in slot 2 but the
     * handler has not yet reported it, slot 2 is left out.
     */
    private void saveData() {
        UploadPicForm form = new UploadPicForm();
        form.setMobileNum(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum());
        form.setAltMerchantType(mAltMerchantType);
        if (StringUtil.isNotEmpty(zmFileName) && upLoadZmFinish) {
            form.setCardPositive(base + zmBase64);
            form.setCardPositiveOss(zmFileName);
        }
        if (StringUtil.isNotEmpty(fmFileName) && upLoadFmFinish) {
            form.setCardNegative(base + fmBase64);
            form.setCardNegativeOss(fmFileName);
        }
        if (StringUtil.isNotEmpty(yyzzFileName) && upLoadYyzzFinish) {
            form.setTradeLicence(base + yyzzBase64);
            form.setTradeLicenceOss(yyzzFileName);
        }
        if (StringUtil.isNotEmpty(tshyFileName) && upLoadTshyFinish) {
            form.setOpenAccountLicence(base + tshyBase64);
            form.setOpenAccountLicenceOss(tshyFileName);
        }

        // An image status other than 0 means the images already exist, so updateImg sends whatever
        // slots changed. Otherwise uploadImg is used, and it first needs slots 1 and 2 to be
        // present and fully uploaded.
        if (mIsEditor && mInfoDTO != null && mInfoDTO.getImageStatus() != 0) {//状态为0 新增，其他编辑
            mICardImagePresenter.updateImg(form);
        } else {
            // This check looks at the file name and the upload flag.
            if (StringUtil.isEmpty(zmFileName) || !upLoadZmFinish) {
                ToastUtils.showShort("请上传身份证正面照");
                return;
            }
            if (StringUtil.isEmpty(fmFileName) || !upLoadFmFinish) {
                ToastUtils.showShort("请上传身份证反面照");
                return;
            }
            // The presenter reports success through uploadSuccess, which rebuilds the same slot
            // selection for the refresh event.
            mICardImagePresenter.uploadImg(form);

        }
    }

    @Override
    public void getTokenSuccess(OssBucketBean bucketBean) {
        // bucketName must be set before uploadImgData, which copies it into the slot's bucket
        // field.
        bucketName = bucketBean.getBucket();
        // This must run before the uploader is built, because it creates the fileNameList that the
        // uploader receives.
        uploadImgData(bucketBean.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(bucketBean.getAccessKeyId(), bucketBean.getAccessKeySecret(), bucketBean.getSecurityToken()));
        // Uploads the paths under the names in fileNameList and reports through handler. The
        // uploadByType argument is the slot, and the handler treats message codes 1 to 4 as
        // completion of that slot.
        new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).uploadByType(mCurrentType);
    }

    @Override
    public void uploadSuccess() {
        ToastUtils.showShort("保存成功");
        RefreshHuijuImgEvent refreshHuijuImgEvent = new RefreshHuijuImgEvent();
        // Uses the same file-name and flag tests as saveData, so the event carries only the images
        // that were sent.
        if (StringUtil.isNotEmpty(zmFileName) && upLoadZmFinish) {
            refreshHuijuImgEvent.setCardPositive(base + zmBase64);
        }
        if (StringUtil.isNotEmpty(fmFileName) && upLoadFmFinish) {
            refreshHuijuImgEvent.setCardNegative(base + fmBase64);
        }
        if (StringUtil.isNotEmpty(yyzzFileName) && upLoadYyzzFinish) {
            refreshHuijuImgEvent.setTradeLicence(base + yyzzBase64);
        }
        if (StringUtil.isNotEmpty(tshyFileName) && upLoadTshyFinish) {
            refreshHuijuImgEvent.setOpenAccountLicence(base + tshyBase64);
        }
        AppHolder.getEventBus().onNext(refreshHuijuImgEvent);
        // The screen closes only after the event is posted, so listeners receive the new images
        // before it goes.
        onBackPressed();
    }

    @Override
    public void getAccountInfoSuccess(GetUniPayInfoDTO infoDTO) {
        // Kept for saveData's choice between update and upload. Each non-empty URL is shown in its
        // slot, and the slot's add button is swapped for its delete button. File names and flags
        // are left as they are.
        mInfoDTO = infoDTO;
        if (StringUtil.isNotEmpty(infoDTO.getCardPositive())) {
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), infoDTO.getCardPositive(), R.mipmap.id_card_z, iv_card_zm);
            iv_add_idcard_zm.setVisibility(View.GONE);
            iv_del_zm.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(infoDTO.getCardNegative())) {
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), infoDTO.getCardNegative(), R.mipmap.id_card_f, iv_card_fm);
            iv_add_idcard_fm.setVisibility(View.GONE);
            iv_del_fm.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(infoDTO.getTradeLicence())) {
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), infoDTO.getTradeLicence(), R.mipmap.ic_yyzz, iv_yyzz);
            iv_add_idcard_yyzz.setVisibility(View.GONE);
            iv_del_yyzz.setVisibility(View.VISIBLE);
        }
        if (StringUtil.isNotEmpty(infoDTO.getOpenAccountLicence())) {
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), infoDTO.getOpenAccountLicence(), R.mipmap.comm_pictures_no, iv_tshy);
            iv_add_idcard_tshy.setVisibility(View.GONE);
            iv_del_tshy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getTokenFail() {

    }

    private void initImage(int type) {
        // Stored before the permission request, because the picker result in the RemarkImgEvent
        // handler reads it to decide which slot to fill.
        mCurrentType = type;
        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
            //允许授权
            @Override
            public void onRequestPermissionGranted() {
                // The third argument tags the request so the result comes back as a
                // RemarkImgEvent.
                Tools.initImagePicker(getActivity(), 1, Constant.REMARK_FRAGMENT);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                // Used when the permission was refused permanently. Confirming this dialog opens
                // the app's system settings page, where the user can grant it.
                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), Tools.getPermissionTxt(getActivity(), permission),
                        0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                //手动帮用户跳转到该应用的系统权限设置页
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

    private void uploadImgData(String ossKey) {
        // A new list is made for each upload, so it holds exactly one name, the first picked
        // path's.
        fileNameList = new ArrayList<>();
        // The name is built from the OSS key prefix, the current time in milliseconds, the slot
        // number and the picked file's name. For example, key "k/", time 1234, slot 2 and "a.jpg"
        // give "k/12342a.jpg".
        String fileName = ossKey + System.currentTimeMillis() + mCurrentType + Tools.getFileName(mImagePaths.get(0));
        fileNameList.add(fileName);
        if (mCurrentType == 1) {
            zmFileName = fileName;
            zmBucket = bucketName;
            iv_add_idcard_zm.setVisibility(View.GONE);
            fl_loading_zm.setVisibility(View.VISIBLE);
            // The local file is shown at once as a preview while the upload runs. Only the first
            // picked path is used.
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), mImagePaths.get(0), R.mipmap.id_card_z, iv_card_zm);
            Bitmap cardzm = ImageUtils.getBitmap(mImagePaths.get(0));
            // The bitmap is scaled with scale2, compressed at JPEG quality 90, decoded back into a
            // bitmap, and then Base64-encoded. The result is later joined with base to form the
            // data URI.
            zmBase64 = Tools.bitmapToBase64(com.blankj.utilcode.util.ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(ImageUtils.scale2(cardzm, true), 90)));
        } else if (mCurrentType == 2) {
            fmFileName = fileName;
            fmBucket = bucketName;
            iv_add_idcard_fm.setVisibility(View.GONE);
            fl_loading_fm.setVisibility(View.VISIBLE);
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), mImagePaths.get(0), R.mipmap.id_card_f, iv_card_fm);
            Bitmap cardfm = ImageUtils.getBitmap(mImagePaths.get(0));
            fmBase64 = Tools.bitmapToBase64(com.blankj.utilcode.util.ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(ImageUtils.scale2(cardfm, true), 90)));
        } else if (mCurrentType == 3) {
            yyzzFileName = fileName;
            yyzzBucket = bucketName;
            iv_add_idcard_yyzz.setVisibility(View.GONE);
            fl_loading_yyzz.setVisibility(View.VISIBLE);
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), mImagePaths.get(0), R.mipmap.ic_yyzz, iv_yyzz);
            Bitmap cardyyzz = ImageUtils.getBitmap(mImagePaths.get(0));
            yyzzBase64 = Tools.bitmapToBase64(com.blankj.utilcode.util.ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(ImageUtils.scale2(cardyyzz, true), 90)));
        } else if (mCurrentType == 4) {
            tshyFileName = fileName;
            tshyBucket = bucketName;
            iv_add_idcard_tshy.setVisibility(View.GONE);
            fl_loading_tshy.setVisibility(View.VISIBLE);
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), mImagePaths.get(0), 0, iv_tshy);
            Bitmap cardtshy = ImageUtils.getBitmap(mImagePaths.get(0));
            tshyBase64 = Tools.bitmapToBase64(com.blankj.utilcode.util.ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality(ImageUtils.scale2(cardtshy, true), 90)));
        }
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    /**
     * Called only from the handler with the slot number. It hides the wait dialog, marks the slot
     * uploaded so that save will include it, and swaps the loading overlay for the delete button.
     */
    private void uploadImgSuccess(int msg) {
        hideWaitDialog();
        if (msg == 1) {
            upLoadZmFinish = true;
            fl_loading_zm.setVisibility(View.GONE);
            iv_del_zm.setVisibility(View.VISIBLE);
        } else if (msg == 2) {
            upLoadFmFinish = true;
            fl_loading_fm.setVisibility(View.GONE);
            iv_del_fm.setVisibility(View.VISIBLE);
        } else if (msg == 3) {
            upLoadYyzzFinish = true;
            fl_loading_yyzz.setVisibility(View.GONE);
            iv_del_yyzz.setVisibility(View.VISIBLE);
        } else if (msg == 4) {
            upLoadTshyFinish = true;
            fl_loading_tshy.setVisibility(View.GONE);
            iv_del_tshy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Created as a field on the main thread, so its callback runs there and may touch views.
     * BucketMoreFileUtils receives it in getTokenSuccess.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message codes 1 to 4 are the slot numbers. Any other code returns false, so the
            // message passes to the Handler's default handleMessage.
            if (msg.what == 1 || msg.what == 2 || msg.what == 3 || msg.what == 4) {
                uploadImgSuccess(msg.what);
                return true;
            }
            return false;
        }
    });
}
