/*
 * Provides a form that creates a new shop or edits an existing one, including a header image and a
 * gallery of pictures uploaded to Alibaba OSS. initView reads the arguments, fills the fields in
 * edit mode and asks the presenter for the shop's gallery, while listeners copy every input into
 * mAddShopsInfoDTO and set hasChange. A picked image goes through getToken, then getTokenSuccess,
 * then an upload helper that reports back through handler. Saving validates the form and calls
 * addShops or editShops. The presenter callbacks post refresh events on the app event bus and
 * leave through onBackPressed, which asks about unsaved edits while hasChange is set.
 */
package link.kuaishou.v.mine.shops;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsAddImgAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshShopsEvent;
import link.kuaishou.m.event.ReturnDeptIdEvent;
import link.kuaishou.m.event.ShopsImageEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.Pay.ShopIdDTO;
import link.kuaishou.m.mine.dept.ChooseDeptData;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.mine.goods.AddClothingImageDTO;
import link.kuaishou.m.mine.shops.AddShopsInfoDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopInfoPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.mine.dept.DeptDto;
import link.kuaishou.p.mine.shops.AddShopsPresenter;
import link.kuaishou.p.mine.shops.IAddShopsInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.dept.ChooseDeptFragment;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearTextView;

public class AddShopsFragment extends BaseFragment implements IAddShopsInterface.IAddShopsView, TextWatcher, View.OnClickListener {
    /**
     * Set by text edits, image picks, deletions and uploads; every success path clears it before
     * calling onBackPressed so the unsaved-changes dialog does not appear again.
     */
    private boolean hasChange = false;

    /**
     * Request code for the single header-image picker, matched in onActivityResult.
     */
    public static final int REQUEST_SELECT_IMAGES_SHOPS = 20209;

    /**
     * Local paths returned by the header-image picker; only the first entry is used.
     */
    private List<String> mImagePaths;
    //店鋪名稱
    private EditText shopsNameEdt;
    //店鋪電話
    private EditText shopsTelEdt;
    //店鋪地址
    private EditText shopAdressEdt;
    //店鋪排序
    private EditText shopIndexEdt;
    //店鋪狀態
    private Switch mSwitchStatus;
    //店鋪背景圖
    private ImageView ivHead;
    private Button btnDelete;
    /**
     * Together with bucketKey, the header image's storage location: copied from the loaded shop in
     * edit mode, or replaced by the token bucket and the generated object name after a new upload,
     * and written into the request only at save time.
     */
    private String bucketName;
    private String bucketKey;

    private ImageView mIvArrow;
    private ClearTextView mClearTextView;

    private IAddShopsInterface.IAddShopsPresenter mIAddShopsPresenter;

    /**
     * True when the "comm_data" argument marks an edit of an existing shop; it picks editShops
     * over addShops and shows the delete button.
     */
    private boolean mFromItem;

    /**
     * Request body, built up live by the field, switch and department listeners rather than read
     * from the views at save time.
     */
    private AddShopsInfoDTO mAddShopsInfoDTO = AddShopsInfoDTO.create();

    /**
     * Holds the one generated object name for the header upload; created by uploadImgData.
     */
    private List<String> fileNameList;

    private GoodsAddImgAdapter mImageAdapter;
    private RecyclerView mRvImg;
    /**
     * Gallery items shown in the grid; setDefaultData appends a placeholder (is_default) item at
     * the end that acts as the add tile and is skipped when saving or previewing.
     */
    private List<ImgBean> mImgBeanList;
    /**
     * Paths, object names and bucket for the latest gallery pick; the names list is filled in the
     * same order as the paths so the upload helper can pair them.
     */
    private List<String> mPicImagePaths;
    private List<String> picfileNameList;
    private String picbucketName;

    /**
     * Set only in edit mode; delete, status change and onSuccess read its shop id.
     */
    private ShopInfoPageDTO mShopInfoPageDTO;

    /**
     * Message UPLOAD_SUCCESS ends the header-image upload and marks the form changed. Message 2
     * clears the uploading state on gallery images.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == Constant.UPLOAD_SUCCESS) {
                com.blankj.utilcode.util.ToastUtils.showShort("上传成功");
                hasChange = true;
                hideWaitDialog();
                return true;
            } else if (msg.what == 2) {
                uploadImgSuccess();
                return true;
            }
            // Other message codes return false so they fall through to the Handler's own handling.
            return false;
        }
    });

    private RxPermissions rxPermissions;

    @Override
    public void onClick(View v) {
        // Drops taps that arrive too fast after the previous one, so a double tap cannot submit or
        // open pickers twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_add_shop_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.mine_add_shops_save_btn) {
            saveData();
        } else if (v.getId() == R.id.btn_delete) {
            // Asks for confirmation before deleting; the delete button is made visible only in
            // edit mode, where mShopInfoPageDTO holds the shop id.
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该门店？", 0, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    mIAddShopsPresenter.deleteShop(ShopIdDTO.create().setShopId(mShopInfoPageDTO.getShopId()));
                }

                @Override
                public void onClickCancel() {

                }
            });
        } else if (v.getId() == R.id.rl_head) {
            // Opens the picker for one image; the result comes back through onActivityResult with
            // REQUEST_SELECT_IMAGES_SHOPS.
            Tools.initImagePicker(getActivity(), 1, REQUEST_SELECT_IMAGES_SHOPS);
        } else if (v.getId() == R.id.ll_dept || v.getId() == R.id.tv_dept) {
            // Opens the department chooser as a child fragment, passing the current department ids
            // so it can preselect them; the choice returns through ReturnDeptIdEvent, and while
            // the child is attached onBackPressed skips the unsaved-changes prompt.
            Bundle bundle = new Bundle();
            ChooseDeptData data = new ChooseDeptData();
            data.setDeptList(mAddShopsInfoDTO.getDeptIdList());
            bundle.putSerializable("comm_data", data);
            ChooseDeptFragment mChooseDeptFragment = new ChooseDeptFragment();
            mChooseDeptFragment.setArguments(bundle);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.add__frame, mChooseDeptFragment, mChooseDeptFragment.getClass().getSimpleName());
            transaction.show(mChooseDeptFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void saveData() {
        // Converts the gallery into request images, skipping the placeholder; a size above 1 means
        // at least one real image. For [A(main), B, placeholder] it sends A with imageMain 1 and B
        // with 0; with only the placeholder it sends an empty list.
        List<AddClothingImageDTO> mAddClothingImageDTO1 = new ArrayList<>();
        int imageCount = mImgBeanList.size();
        if (imageCount > 1) {
            for (int i = 0; i < imageCount; i++) {
                if (!mImgBeanList.get(i).isIs_default()) {
                    AddClothingImageDTO mAddClothingImageDTO = new AddClothingImageDTO();
                    mAddClothingImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
                    if (mImgBeanList.get(i).isIs_main()) {
                        mAddClothingImageDTO.setImageMain(1);
                    } else {
                        mAddClothingImageDTO.setImageMain(0);
                    }
                    // Images loaded from the server carry their own bucket; images picked in this
                    // session fall back to the bucket from the latest gallery token.
                    if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                        mAddClothingImageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
                    } else {
                        mAddClothingImageDTO.setOssBucket(picbucketName);
                    }
                    mAddClothingImageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
                    mAddClothingImageDTO1.add(mAddClothingImageDTO);
                }
            }
            mAddShopsInfoDTO.setImageDTOList(mAddClothingImageDTO1);
        } else {
            mAddShopsInfoDTO.setImageDTOList(mAddClothingImageDTO1);
        }
        // Checks run on the view text in this order: name, sort index, then phone. A non-empty
        // phone that fails Tools.orPhoneNumber and is not 11 characters long needs confirmation;
        // an empty phone or an 11-character one submits directly. Every branch that submits copies
        // the header bucket and key into the request first.
        if (StringUtil.isEmpty(shopsNameEdt.getText().toString())) {
            ToastUtils.showShort("请输入名称");
        } else if (StringUtil.isEmpty(shopIndexEdt.getText().toString())) {
            ToastUtils.showShort("输入排序");
        } else if (!Tools.orPhoneNumber(shopsTelEdt.getText().toString())) {
            if (StringUtil.isNotEmpty(shopsTelEdt.getText().toString()) && shopsTelEdt.getText().toString().length() != 11) {
                DialogUtil.getCenterMessageDialog(getActivity(), "提示", "电话号码不是11位数的手机号，是否继续保存？", 0, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        mAddShopsInfoDTO.setOssBucket(bucketName);
                        mAddShopsInfoDTO.setOssKey(bucketKey);
                        if (mFromItem) {
                            mIAddShopsPresenter.editShops(mAddShopsInfoDTO);
                        } else {
                            mIAddShopsPresenter.addShops(mAddShopsInfoDTO);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
            } else {
                mAddShopsInfoDTO.setOssBucket(bucketName);
                mAddShopsInfoDTO.setOssKey(bucketKey);
                if (mFromItem) {
                    mIAddShopsPresenter.editShops(mAddShopsInfoDTO);
                } else {
                    mIAddShopsPresenter.addShops(mAddShopsInfoDTO);
                }
            }
        } else {
            mAddShopsInfoDTO.setOssBucket(bucketName);
            mAddShopsInfoDTO.setOssKey(bucketKey);
            if (mFromItem) {
                mIAddShopsPresenter.editShops(mAddShopsInfoDTO);
            } else {
                mIAddShopsPresenter.addShops(mAddShopsInfoDTO);
            }
        }
    }

    @Override
    public void onSuccess(String msg) {
        // When the edited shop is the current shop, the current-shop data is fetched again and
        // getCurrentSuccess finishes the flow; otherwise the list is refreshed and the fragment
        // leaves here.
        if (mFromItem) {
            if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId().equals(mShopInfoPageDTO.getShopId())) {
                mIAddShopsPresenter.getCurrentData();
            } else {
                ToastUtils.showLong(msg);
                hideDialog();
                AppHolder.getEventBus().onNext(new RefreshShopsEvent());
                // Cleared before onBackPressed so the exit is not stopped by the unsaved-changes
                // dialog.
                hasChange = false;
                onBackPressed();
            }
        } else {
            ToastUtils.showLong(msg);
            hideDialog();
            AppHolder.getEventBus().onNext(new RefreshShopsEvent());
            hasChange = false;
            onBackPressed();
        }
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showLong(msg);
    }

    @Override
    public void deleteSuccess() {
        ToastUtils.showShort("删除成功");
        AppHolder.getEventBus().onNext(new RefreshShopsEvent());
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> list) {

    }

    @Override
    public void changeStatus(String title) {
        // The presenter supplies the dialog text; on confirmation this shop is sent with
        // shopStatus 0, and modifyStatusSuccess then refreshes the shop list and leaves.
        DialogUtil.getMessageDialog(getActivity(), "提示", title, 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                CurrentShopDTO currentShopDTO = new CurrentShopDTO();
                currentShopDTO.setShopId(mShopInfoPageDTO.getShopId());
                currentShopDTO.setShopStatus(0);
                mIAddShopsPresenter.modifyStatus(currentShopDTO);
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void modifyStatusSuccess() {
        ToastUtils.showShort("停用成功");
        AppHolder.getEventBus().onNext(new RefreshShopsEvent());
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void modifyFail(String msg) {
        ToastUtils.showShort(msg);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout parameters from the container are not applied to
        // the root view.
        return inflater.inflate(R.layout.mine_add_shops_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both are created before initView, which may request the shop's gallery from the
        // presenter and needs rxPermissions for the camera check.
        rxPermissions = new RxPermissions(getActivity());
        mIAddShopsPresenter = new AddShopsPresenter(this);
        initView();
    }

    private void initView() {
        Bundle argument = getArguments();
        if (argument != null) {
            // "comm_data" carries the edit flag and "comm_data_2" the shop; with no arguments
            // mFromItem stays false, so the edit branch that reads argument is never reached.
            mFromItem = argument.getBoolean("comm_data", false);
        }
        ivHead = xFindViewById(R.id.iv_head);
        mIvArrow = xFindViewById(R.id.iv_dept);
        mClearTextView = xFindViewById(R.id.tv_dept);
        mClearTextView.setOnClickListener(this);
        // Clearing the department text also empties the selected department ids in the request.
        mClearTextView.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mAddShopsInfoDTO.setDeptIdList(new ArrayList<>());
            }
        });
        shopsNameEdt = xFindViewById(R.id.mine_add_shops_name);
        // These watchers copy each field into the request on every change, so the request already
        // holds the values when save is pressed.
        shopsNameEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mAddShopsInfoDTO.setShopName(editable.toString());
            }
        });
        shopsTelEdt = xFindViewById(R.id.mine_add_shops_tel);
        shopsTelEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mAddShopsInfoDTO.setShopTel(editable.toString());
            }
        });
        shopAdressEdt = xFindViewById(R.id.mine_add_shops_adress);
        shopAdressEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                mAddShopsInfoDTO.setShopAddress(editable.toString());
            }
        });
        shopIndexEdt = xFindViewById(R.id.mine_add_shops_index);
        shopIndexEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is not copied, so clearing the sort field leaves the previous index
                // in the request; saving is still blocked because the check reads the view.
                if (StringUtil.isNotEmpty(editable.toString())) {
                    mAddShopsInfoDTO.setShopIndex(editable.toString());
                }
            }
        });
        mSwitchStatus = xFindViewById(R.id.switch_status);
        mSwitchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Maps the switch to the request status: checked sends 1, unchecked 0.
                mAddShopsInfoDTO.setShopStatus(isChecked ? 1 : 0);
            }
        });
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        // Three-column grid; the placeholder is added before the adapter is attached so the add
        // tile is there from the start.
        GridLayoutManager layoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new GoodsAddImgAdapter(R.layout.goods_add_img_item, mImgBeanList);
        setDefaultData();
        mRvImg.setLayoutManager(layoutManager);
        mRvImg.setAdapter(mImageAdapter);

        btnDelete = xFindViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);
        xFindViewById(R.id.mine_add_shops_save_btn).setOnClickListener(this);
        xFindViewById(R.id.mine_add_shop_back).setOnClickListener(this);
        xFindViewById(R.id.rl_head).setOnClickListener(this);
        xFindViewById(R.id.ll_dept).setOnClickListener(this);

        // Edit mode fills the form from the passed shop. The setText calls run the watchers above,
        // so the request picks up these values as well.
        if (mFromItem) {
            mShopInfoPageDTO = (ShopInfoPageDTO) argument.getSerializable("comm_data_2");
            bucketName = mShopInfoPageDTO.getOssBucket();
            bucketKey = mShopInfoPageDTO.getOssKey();
            shopsNameEdt.setText(mShopInfoPageDTO.getShopName());
            shopsTelEdt.setText(mShopInfoPageDTO.getShopTel());
            shopAdressEdt.setText(mShopInfoPageDTO.getShopAdress());
            // The sort index is numeric on the shop but text in the field, hence the string
            // conversion.
            shopIndexEdt.setText(mShopInfoPageDTO.getShopIndex() + "");
            mAddShopsInfoDTO.setShopId(mShopInfoPageDTO.getShopId());
            // Builds the id list for the request and a comma-joined name list for display, e.g.
            // departments A and B give "A,B".
            List<String> deptIdList = new ArrayList<>();
            StringBuilder deptNames = new StringBuilder();
            if (mShopInfoPageDTO.getShopDeptInfoDTOList() != null) {
                int deptSize = mShopInfoPageDTO.getShopDeptInfoDTOList().size();
                for (int i = 0; i < deptSize; i++) {
                    deptIdList.add(((DeptDto) mShopInfoPageDTO.getShopDeptInfoDTOList().get(i)).getDeptId());
                    if (i == 0) {
                        deptNames.append(((DeptDto) mShopInfoPageDTO.getShopDeptInfoDTOList().get(i)).getDeptName());
                    } else {
                        deptNames.append(",");
                        deptNames.append(((DeptDto) mShopInfoPageDTO.getShopDeptInfoDTOList().get(i)).getDeptName());
                    }
                }
            }
            mAddShopsInfoDTO.setDeptIdList(deptIdList);
            mClearTextView.setText(deptNames.toString());
            mSwitchStatus.setChecked(mShopInfoPageDTO.getShopStatus() == 1);
            // With no stored object key an empty URL is passed, so the loader shows the shop_logo
            // fallback.
            GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),
                    StringUtil.isEmpty(mShopInfoPageDTO.getOssKey()) ? "" : mShopInfoPageDTO.getShopImageUrl(), R.mipmap.shop_logo, ivHead);
            btnDelete.setVisibility(View.VISIBLE);
            // Fetches the full shop record for its gallery images; the result lands in
            // getShopSingleSuccess.
            mIAddShopsPresenter.getShopSingle(ShopIdDTO.create().setShopId(mShopInfoPageDTO.getShopId()));
        } else {
            // New shops start with sort index 100, enabled status and the default logo.
            shopIndexEdt.setText(String.valueOf(100));
            mAddShopsInfoDTO.setShopIndex(String.valueOf(100));
            mSwitchStatus.setChecked(true);
            ivHead.setImageResource(R.mipmap.shop_logo);
        }
        // Added only after the prefill above, so filling the form does not itself count as an
        // unsaved change.
        setTextChangeListener();
        // Receives the department chooser's result and replaces both the id list and the shown
        // names.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ReturnDeptIdEvent.class)
                .subscribe(restoreShopIdEvent -> {
                    mAddShopsInfoDTO.setDeptIdList(restoreShopIdEvent.getIsList());
                    if (StringUtil.isNotEmpty(restoreShopIdEvent.getDeptName())) {
                        mClearTextView.setText(restoreShopIdEvent.getDeptName());
                    } else {
                        mClearTextView.setText("");
                    }
                }));

        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_del) {
                    int imageCount = mImgBeanList.size();
                    // Deleting the main image hands the main flag to a neighbour: at position 0
                    // the next item gets it only when there are at least 3 items, so that it is a
                    // real image and not the placeholder; otherwise the previous item gets it. For
                    // [A(main), placeholder] no image is left as main.
                    if (mImgBeanList.get(position).isIs_main()) {
                        if (position == 0) {
                            if (imageCount >= 3) {
                                mImgBeanList.get(position + 1).setIs_main(true);
                            }
                        } else {
                            mImgBeanList.get(position - 1).setIs_main(true);
                        }
                    }
                    hasChange = true;
                    mImgBeanList.remove(position);
                    // The images after it move up a place, and their indices with them, so the
                    // indices stay 1, 2, ... in the shown order and an image picked next, numbered
                    // from the list's size, takes the one after the last.
                    for (int i = 0; i < mImgBeanList.size(); i++) {
                        mImgBeanList.get(i).setIndex(i + 1);
                    }
                    mImageAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_img) {
                    // Tapping the placeholder opens the gallery picker after the camera permission
                    // check, limited to 10 minus the list size. With 3 images plus the placeholder
                    // it allows 6, which caps the gallery at 9 images.
                    if (mImgBeanList.get(position).isIs_default()) {
                        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                            @Override
                            public void onRequestPermissionGranted() {
                                Tools.initImagePicker(getActivity(), 10 - mImgBeanList.size(), Constant.SHOPS_PIC_IMAGE);
                            }

                            @Override
                            public void onRequestPermissionNeverDenied(String perMissionText) {
                                // For a permission that is permanently denied, explains which
                                // permission is needed and offers the system settings screen.
                                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), getPermissionTxt(perMissionText),
                                        0, new DialogUtil.OnClickListener() {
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
                        // The preview list skips the placeholder and prefers the local path over
                        // the server URL; the placeholder is last, so the tapped position still
                        // matches an entry.
                        ArrayList<String> imgList = new ArrayList<>();
                        for (ImgBean path : mImgBeanList) {
                            if (!path.isIs_default()) {
                                if (StringUtil.isNotEmpty(path.getLocalUrl())) {
                                    imgList.add(path.getLocalUrl());
                                } else {
                                    imgList.add(path.getNetUrl());
                                }
                            }
                        }
                        KsImagePreActivity
                                .ImagePreHasPosition(getActivity(), imgList, position);
                    }
                }
            }
        });
        mImageAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press makes this image the only main image; the placeholder cannot be
                // chosen.
                if (view.getId() == R.id.iv_img && !mImgBeanList.get(position).isIs_default()) {
                    int count = mImgBeanList.size();
                    for (int i = 0; i < count; i++) {
                        if (i == position) {
                            mImgBeanList.get(i).setIs_main(true);
                        } else {
                            mImgBeanList.get(i).setIs_main(false);
                        }
                    }
                    mImageAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // Gallery picks from the picker with request code SHOPS_PIC_IMAGE arrive through this
        // event, not through onActivityResult here.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopsImageEvent.class).subscribe(event -> {
            // Gallery picks ask for an upload token of type 2; uploadPicImgData and the upload
            // then run in getTokenSuccess.
            mPicImagePaths = Matisse.obtainPathResult(event.getIntent());
            if (mPicImagePaths != null) {
                hasChange = true;
                com.blankj.utilcode.util.ToastUtils.showShort("图片上传中，请稍等");
                mIAddShopsPresenter.getToken(2);
            }
        }));
    }

    /**
     * Adds the fragment itself as a second watcher on the four fields, only to set hasChange.
     */
    private void setTextChangeListener() {
        shopsNameEdt.addTextChangedListener(this);
        shopsTelEdt.addTextChangedListener(this);
        shopAdressEdt.addTextChangedListener(this);
        shopIndexEdt.addTextChangedListener(this);
    }

    @Override
    public void getTokenSuccess(OssBucketBean ossBucketBean, int type) {
        // Type 2 is the gallery. uploadPicImgData must run first because it builds picfileNameList
        // and the uploading items that the helper and handler message 2 work on. The OSS client
        // gets the temporary STS credentials before the upload starts.
        if (type == 2) {
            picbucketName = ossBucketBean.getBucket();
            uploadPicImgData(ossBucketBean.getOssKey());
            ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(
                    ossBucketBean.getAccessKeyId(), ossBucketBean.getAccessKeySecret(), ossBucketBean.getSecurityToken()));
            BucketMoreFileUtils bucketMoreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(),
                    picbucketName, mPicImagePaths, handler, picfileNameList);
            bucketMoreFileUtils.uploadByType(2);
        } else {
            // Any other type is the header image. uploadImgData must run before bucketKey is read,
            // because it creates fileNameList; otherwise get(0) would read the previous list or a
            // null one.
            showWaitDialog();
            com.blankj.utilcode.util.ToastUtils.showShort("图片上传，请稍等");
            uploadImgData(ossBucketBean.getOssKey());
            bucketName = ossBucketBean.getBucket();
            bucketKey = fileNameList.get(0);
            ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(
                    ossBucketBean.getAccessKeyId(), ossBucketBean.getAccessKeySecret(), ossBucketBean.getSecurityToken()));
            BucketMoreFileUtils bucketMoreFileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(),
                    bucketName, mImagePaths, handler, fileNameList);
            bucketMoreFileUtils.upload();
        }
    }

    @Override
    public void getTokenFail() {
        // Token request failed, so the wait dialog shown during the upload flow is taken down.
        hideWaitDialog();
    }

    @Override
    public void refreshHomeData() {
        AppHolder.getEventBus().onNext(new RefreshHomeData());
    }

    @Override
    public void getCurrentSuccess(CurrentShopDTO dto) {
        // The saved shop was the current one: the fresh copy is stored app-wide and home, mine,
        // statistics and shop-list views are told to refresh before the fragment leaves.
        com.blankj.utilcode.util.ToastUtils.showShort("保存成功");
        KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(dto);
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new RefreshShopsEvent());
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void getShopSingleSuccess(ShopInfoPageDTO dto) {
        // Replaces the placeholder-only list with the server images and then re-appends the
        // placeholder; if the shop has no images the list is left as it is.
        if (dto.getImageDTOList() != null && dto.getImageDTOList().size() > 0) {
            mImgBeanList.clear();
            for (AddClothingImageDTO addClothingImageDTO : dto.getImageDTOList()) {
                ImgBean mImageBean = new ImgBean();
                mImageBean.setNetUrl(addClothingImageDTO.getImageUrl());
                mImageBean.setIndex(addClothingImageDTO.getImageIndex());
                mImageBean.setShow_arrow(true);
                // Marked as old data and given their own bucket, so saveData sends their stored
                // bucket rather than the session's gallery bucket.
                mImageBean.setOldData(true);
                mImageBean.setOssKey(addClothingImageDTO.getOssKey());
                mImageBean.setOssBucket(addClothingImageDTO.getOssBucket());
                if (addClothingImageDTO.getImageMain() == 1) {
                    mImageBean.setIs_main(true);
                }
                mImgBeanList.add(mImageBean);
            }
            setDefaultData();
            mImageAdapter.setNewData(mImgBeanList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Header-image pick: a non-null path list triggers a token request of type 1, and the
        // upload continues in getTokenSuccess.
        if (requestCode == REQUEST_SELECT_IMAGES_SHOPS && resultCode == Activity.RESULT_OK) {
            mImagePaths = Matisse.obtainPathResult(data);
            if (mImagePaths != null) {
                mIAddShopsPresenter.getToken(1);
            }
        }
    }

    private void uploadImgData(String bucketkey) {
        fileNameList = new ArrayList<>();
        // Object name = token key prefix + current milliseconds + picked file name; the local
        // image is shown in the header right away, before the upload finishes.
        String fileName = bucketkey
                + System.currentTimeMillis() + Tools.getFileName(mImagePaths.get(0));
        fileNameList.add(fileName);
        GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(),
                mImagePaths.get(0), R.mipmap.default_img, ivHead);
    }

    private void uploadPicImgData(String bucketkey) {
        picfileNameList = new ArrayList<>();
        hasChange = true;
        int length = mPicImagePaths.size();
        // The placeholder is removed first so new images go after the existing ones and the
        // placeholder can be appended again at the end.
        mImgBeanList.remove(mImgBeanList.size() - 1);
        int mMainIndex = mImgBeanList.size();
        for (int i = 0; i < length; i++) {
            ImgBean mImageBean = new ImgBean();
            mImageBean.setLocalUrl(mPicImagePaths.get(i));
            // Numbering continues from the list: with 2 existing images the new ones get indices
            // 3, 4, and so on.
            mImageBean.setIndex(mImgBeanList.size() + 1);
            mImageBean.setShow_arrow(true);
            mImageBean.setUploading(true);
            // The loop index is part of the name, so two files picked in the same millisecond
            // still get different object names.
            String fileName = bucketkey
                    + System.currentTimeMillis() + i + Tools.getFileName(mPicImagePaths.get(i));
            picfileNameList.add(fileName);
            mImageBean.setOssKey(fileName);
            // Only when the gallery had no images does the first new image become the main one.
            if (mMainIndex == 0) {
                if (i == 0) {
                    mImageBean.setIs_main(true);
                }
            }
            mImgBeanList.add(mImageBean);
        }
        setDefaultData();
        mImageAdapter.setNewData(mImgBeanList);
    }

    @Override
    public void showDialog() {
        // Shows a wait dialog that blocks touches while the presenter works.
        showWaitDialogNoTouch();
    }

    @Override
    public boolean onBackPressed() {
        // With unsaved edits and no child fragment open, this shows a three-option dialog and
        // consumes the back press. Exit clears the flag and calls back in so the default back
        // handling runs, continue does nothing, and save runs the normal save.
        if (hasChange) {
            if (getChildFragmentManager().getFragments().size() == 0) {
                DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出",
                        "继续操作", "保存", new DialogUtil.OnGdClickListener() {
                            @Override
                            public void onClick1() {
                                hasChange = false;
                                onBackPressed();
                            }

                            @Override
                            public void onClick2() {

                            }

                            @Override
                            public void onClick3() {
                                saveData();
                            }
                        });
                return true;
            }
        }

        return super.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        hasChange = true;
    }

    private void setDefaultData() {
        // Placeholder item that shows as the add tile; saveData and the preview skip it by its
        // is_default flag.
        ImgBean mImgBean = new ImgBean();
        mImgBean.setIs_default(true);
        mImgBeanList.add(mImgBean);
    }

    private String getPermissionTxt(String per) {
        // Maps a denied permission to its explanation; location has its own text, and other
        // permissions fall back to the camera text.
        if (per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return getString(R.string.set_storare_permission);
        } else if (per.equals(Manifest.permission.CAMERA)) {
            return getString(R.string.set_permission_camera);
        } else if (per.equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
                per.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return getString(R.string.set_local_camera);
        } else {
            return getString(R.string.set_permission_camera);
        }
    }

    /**
     * Called through handler message 2 when the gallery upload finishes: it hides the wait dialog
     * and clears the uploading mark on every real image.
     */
    private void uploadImgSuccess() {
        hideWaitDialog();
        int size = mImgBeanList.size();
        for (int i = 0; i < size; i++) {
            if (!mImgBeanList.get(i).isIs_default()) {
                mImgBeanList.get(i).setShow_arrow(true);
                mImgBeanList.get(i).setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

}
