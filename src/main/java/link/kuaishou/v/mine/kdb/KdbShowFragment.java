/*
 * Shows one shop and lets the user edit it: the text fields, the switch and the department picker
 * write into one shared request object, and saving sends that object to the presenter as an edit
 * or an add. On creation the presenter loads the shop, and getShopSingleSuccess fills the form,
 * the previews and the image gallery. A picked logo returns through onActivityResult and picked
 * gallery images arrive as a ShopsImageEvent. Each asks the presenter for an upload token, and
 * getTokenSuccess names the files, refreshes the OSS credentials and starts the upload, whose
 * Handler messages end the waiting states. Presenter callbacks post refresh events and leave the
 * screen, while the hasChange flag makes the back action ask about unsaved changes.
 */
package link.kuaishou.v.mine.kdb;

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
import android.widget.TextView;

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
import link.kuaishou.adapter.KdbShowGoodsAdapter;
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

/**
 * The fragment is its own TextWatcher so that edits made after the shop data is loaded can mark
 * the form as changed; the per-field watchers added in initView only copy values.
 */
public class KdbShowFragment extends BaseFragment implements IAddShopsInterface.IAddShopsView, TextWatcher, View.OnClickListener {

    /**
     * Request code given to the logo picker and matched in onActivityResult; gallery picks use
     * Constant.SHOPS_PIC_IMAGE and come back through ShopsImageEvent instead.
     */
    public static final int REQUEST_SELECT_IMAGES_SHOPS = 0x7601;
    private EditText shopsNameEdt;
    private EditText shopsTelEdt;
    private EditText shopAdressEdt;
    private EditText shopIndexEdt;
    /**
     * A single request object that the watchers, the switch and the department event fill in field
     * by field; saveData sends this same object to both editShops and addShops.
     */
    private AddShopsInfoDTO mAddShopsInfoDTO = AddShopsInfoDTO.create();
    /**
     * Paths returned by the logo picker; only the first entry is used because the picker is opened
     * with a limit of one.
     */
    private List<String> mImagePaths;
    /**
     * Holds the one OSS object name for the logo upload, rebuilt by uploadImgData; entry 0 becomes
     * bucketKey.
     */
    private List<String> fileNameList;
    /**
     * OSS object names for the gallery upload, kept in the same order as mPicImagePaths and also
     * stored as each new ImgBean's ossKey.
     */
    private List<String> picfileNameList;
    /**
     * Bucket and key of the logo; they come from the loaded shop and are replaced after a logo
     * token arrives, and saveData copies both into the request.
     */
    private String bucketName;
    /**
     * Bucket from the last gallery token; saveData uses it for any gallery image that carries no
     * bucket of its own.
     */
    private String picbucketName;
    private String bucketKey;
    private ClearTextView mClearTextView;
    private IAddShopsInterface.IAddShopsPresenter mIAddShopsPresenter;
    private ImageView ivHead;
    /**
     * Chooses editShops over addShops in saveData and decides in onSuccess whether the current
     * shop must be reloaded.
     */
    private boolean mFromItem;
    private ImageView mIvArrow;
    private TextView mTvShowShopname;
    private TextView mTvShowShopaddress;
    private RxPermissions rxPermissions;
    /**
     * Holds the shop returned by the presenter; it stays null until getShopSingleSuccess runs, yet
     * the delete and stop-status dialogs read its shop id.
     */
    private ShopInfoPageDTO mShopInfoPageDTO;
    private Switch mSwitchStatus;
    private ImageView mIvMdImg;
    private ImageView mIvBg;
    private RecyclerView mRvGoods;

    private RecyclerView mRvImg;
    private Button btnDelete;
    private List<String> mPicImagePaths;
    private GoodsAddImgAdapter mImageAdapter;
    /**
     * Backs the gallery grid: real images come first and one placeholder marked is_default is kept
     * last as the add tile.
     */
    private List<ImgBean> mImgBeanList;
    /**
     * Set by edits, deletions and uploads, and cleared just before each successful exit so that
     * onBackPressed leaves without asking.
     */
    private boolean hasChange = false;

    /**
     * Turns the gallery into image DTOs, checks the form, then submits. For example, [A main index
     * 1, B index 2, placeholder] yields two DTOs: A with imageMain 1 and B with imageMain 0.
     */
    private void saveData() {
        List<AddClothingImageDTO> list = new ArrayList<>();
        int size = mImgBeanList.size();
        // A size of 1 or less means only the placeholder is left, so an empty image list is sent
        // and removing every image still reaches the request.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                if (!mImgBeanList.get(i).isIs_default()) {
                    AddClothingImageDTO addClothingImageDTO = new AddClothingImageDTO();
                    addClothingImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
                    if (mImgBeanList.get(i).isIs_main()) {
                        addClothingImageDTO.setImageMain(1);
                    } else {
                        addClothingImageDTO.setImageMain(0);
                    }
                    // Images loaded from the server keep their own bucket, while newly uploaded
                    // ones have none and take the bucket of the gallery token.
                    if (StringUtil.isNotEmpty(mImgBeanList.get(i).getOssBucket())) {
                        addClothingImageDTO.setOssBucket(mImgBeanList.get(i).getOssBucket());
                    } else {
                        addClothingImageDTO.setOssBucket(picbucketName);
                    }
                    addClothingImageDTO.setOssKey(mImgBeanList.get(i).getOssKey());
                    list.add(addClothingImageDTO);
                }
            }
            mAddShopsInfoDTO.setImageDTOList(list);
        } else {
            mAddShopsInfoDTO.setImageDTOList(list);
        }

        // The checks run in order: name, then sort index, then phone. Each failure shows a toast
        // and stops the save.
        if (StringUtil.isEmpty(shopsNameEdt.getText().toString())) {
            ToastUtils.showShort("请输入名称");
        } else {
            if (StringUtil.isEmpty(shopIndexEdt.getText().toString())) {
                ToastUtils.showShort("输入排序");
            } else {
                // When Tools.orPhoneNumber accepts the phone text, the request is sent at once
                // with the current logo bucket and key.
                if (Tools.orPhoneNumber(shopsTelEdt.getText().toString())) {
                    mAddShopsInfoDTO.setOssBucket(bucketName);
                    mAddShopsInfoDTO.setOssKey(bucketKey);
                    if (mFromItem) {
                        mIAddShopsPresenter.editShops(mAddShopsInfoDTO);
                    } else {
                        mIAddShopsPresenter.addShops(mAddShopsInfoDTO);
                    }
                } else {
                    // A non-empty phone that is not 11 characters long opens a confirm dialog, as
                    // "12345" would. Empty text, or 11 characters the check rejected, saves with
                    // no prompt.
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
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so a double tap cannot save or delete
        // twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        // This test stands outside the else-if chain, but the ids are distinct, so a back tap
        // matches nothing below.
        if (v.getId() == R.id.mine_add_shop_back) {
            onBackPressed();
        }
        if (v.getId() == R.id.mine_add_shops_save_btn) {
            saveData();
        } else if (v.getId() == R.id.btn_delete) {
            // Deletion asks for confirmation and then uses the loaded shop's id; deleteSuccess or
            // deleteFail reports the result.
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
            // Opens the picker for one image; the result comes back to onActivityResult under
            // REQUEST_SELECT_IMAGES_SHOPS.
            Tools.initImagePicker(getActivity(), 1, REQUEST_SELECT_IMAGES_SHOPS);
        } else if (v.getId() == R.id.ll_dept || v.getId() == R.id.tv_dept) {
            // Adds ChooseDeptFragment as a child in add__frame with the current department ids
            // preselected. Its choice comes back as a ReturnDeptIdEvent, and while the child
            // exists onBackPressed skips the unsaved-changes prompt.
            Bundle args = new Bundle();
            ChooseDeptData chooseDeptData = new ChooseDeptData();
            chooseDeptData.setDeptList(mAddShopsInfoDTO.getDeptIdList());
            args.putSerializable("comm_data", chooseDeptData);
            ChooseDeptFragment fragment = new ChooseDeptFragment();
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.add__frame, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.show(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSuccess(String msg) {
        // When editing the shop that is also the app's current shop, the current shop data is
        // reloaded first and getCurrentSuccess finishes the exit; any other save toasts, refreshes
        // the shop list and leaves at once.
        if (mFromItem) {
            CurrentShopDTO currentShop = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
            if (mShopInfoPageDTO != null && currentShop.getShopId().equals(mShopInfoPageDTO.getShopId())) {
                mIAddShopsPresenter.getCurrentData();
            } else {
                ToastUtils.showLong(msg);
                hideDialog();
                AppHolder.getEventBus().onNext(new RefreshShopsEvent());
                // hasChange must be cleared before onBackPressed, or the unsaved-changes dialog
                // would open again instead of leaving.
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
    public void changeStatus(String msg) {
        // The presenter supplies the message text; confirming sends status 0 for this shop, and
        // modifyStatusSuccess or modifyFail handles the reply.
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, new DialogUtil.OnClickListener() {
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
    public void getDeptDataSuccess(List<CustomerDeptDTO> deptSelect) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root parameters are not applied against a
        // container.
        return inflater.inflate(R.layout.kdb_show_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the host activity and used when the gallery add tile asks for camera
        // permission.
        rxPermissions = new RxPermissions(getActivity());
        // The presenter has to exist before initView, because initView calls getKdbShopSingle on
        // it.
        mIAddShopsPresenter = new AddShopsPresenter(this);
        initView();
    }

    private void initView() {
        // Set here before the branch below reads it; saveData and onSuccess read it later too.
        mFromItem = true;
        ivHead = xFindViewById(R.id.iv_head);
        mIvArrow = xFindViewById(R.id.iv_dept);
        mTvShowShopname = xFindViewById(R.id.tv_show_shopname);
        mTvShowShopaddress = xFindViewById(R.id.tv_show_shopaddress);
        mIvMdImg = xFindViewById(R.id.iv_md_img);
        mClearTextView = xFindViewById(R.id.tv_dept);
        mIvBg = xFindViewById(R.id.iv_bg);
        mRvGoods = xFindViewById(R.id.rv_goods);
        // Two-column grid for the shop's clothing list; its adapter is set in
        // getShopSingleSuccess.
        mRvGoods.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 2));
        mClearTextView.setOnClickListener(this);
        // Clearing the department text also empties the department ids in the request, so the two
        // stay in step.
        mClearTextView.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mAddShopsInfoDTO.setDeptIdList(new ArrayList<>());
            }
        });
        shopsNameEdt = xFindViewById(R.id.mine_add_shops_name);
        // The name and address watchers also mirror the text into the preview labels above the
        // form.
        shopsNameEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddShopsInfoDTO.setShopName(s.toString());
                mTvShowShopname.setText(s.toString());
            }
        });
        shopsTelEdt = xFindViewById(R.id.mine_add_shops_tel);
        shopsTelEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddShopsInfoDTO.setShopTel(s.toString());
            }
        });
        shopAdressEdt = xFindViewById(R.id.mine_add_shops_adress);
        shopAdressEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddShopsInfoDTO.setShopAddress(s.toString());
                mTvShowShopaddress.setText(s.toString());
            }
        });
        shopIndexEdt = xFindViewById(R.id.mine_add_shops_index);
        shopIndexEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is not written, so the request keeps the last non-empty index;
                // saveData still refuses to save while the field is empty.
                if (StringUtil.isNotEmpty(s.toString())) {
                    mAddShopsInfoDTO.setShopIndex(s.toString());
                }
            }
        });
        mSwitchStatus = xFindViewById(R.id.switch_status);
        mSwitchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked switch stores status 1 and an unchecked one stores 0, matching the
                // check in getShopSingleSuccess.
                if (isChecked) {
                    mAddShopsInfoDTO.setShopStatus(1);
                } else {
                    mAddShopsInfoDTO.setShopStatus(0);
                }
            }
        });
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        // Three-column gallery; setDefaultData runs before the adapter is attached, so the first
        // layout already shows the add tile.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new GoodsAddImgAdapter(R.layout.goods_add_img_item, mImgBeanList);
        setDefaultData();
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);
        btnDelete = xFindViewById(R.id.btn_delete);
        btnDelete.setOnClickListener(this);
        xFindViewById(R.id.mine_add_shops_save_btn).setOnClickListener(this);
        xFindViewById(R.id.mine_add_shop_back).setOnClickListener(this);
        xFindViewById(R.id.rl_head).setOnClickListener(this);
        xFindViewById(R.id.ll_dept).setOnClickListener(this);
        // The edit path fetches the shop. The add path fills in sort index 100, active status and
        // the default logo.
        if (mFromItem) {
            mIAddShopsPresenter.getKdbShopSingle();
        } else {
            shopIndexEdt.setText(String.valueOf(100));
            mAddShopsInfoDTO.setShopIndex(String.valueOf(100));
            mSwitchStatus.setChecked(true);
            ivHead.setImageResource(R.mipmap.shop_logo);
        }
        // Stored in mMainSubscription with the other event subscriptions. A department event
        // replaces the ids, and an empty name clears the label.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ReturnDeptIdEvent.class)
                .subscribe(event -> {
                    mAddShopsInfoDTO.setDeptIdList(event.getIsList());
                    if (StringUtil.isNotEmpty(event.getDeptName())) {
                        mClearTextView.setText(event.getDeptName());
                    } else {
                        mClearTextView.setText("");
                    }
                }));
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Deleting the main image hands the main flag to a neighbour. At position 0 the
                // next entry is used only when imgSize is 3 or more, so it is a real image and not
                // the placeholder. With [A main, placeholder] there is no successor and the
                // background is cleared below.
                if (view.getId() == R.id.iv_del) {
                    int imgSize = mImgBeanList.size();
                    if (mImgBeanList.get(position).isIs_main()) {
                        if (position == 0) {
                            //默认选中下一个
                            if (imgSize >= 3) {
                                mImgBeanList.get(position + 1).setIs_main(true);
                                ImgBean imgBean = mImgBeanList.get(position + 1);
                                GlideImageLoaderUtil.displayNoCacheDefalutImage(AppHolder.getApplicationContext(), StringUtil.isNotEmpty(imgBean.getLocalUrl()) ? imgBean.getLocalUrl() : imgBean.getNetUrl(), mIvBg);
                            }
                        } else {
                            // A main image at any later position hands the flag to the image
                            // before it, which also becomes the background.
                            mImgBeanList.get(position - 1).setIs_main(true);
                            ImgBean imgBean = mImgBeanList.get(position - 1);
                            GlideImageLoaderUtil.displayNoCacheDefalutImage(AppHolder.getApplicationContext(), StringUtil.isNotEmpty(imgBean.getLocalUrl()) ? imgBean.getLocalUrl() : imgBean.getNetUrl(), mIvBg);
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
                    // Once only the placeholder is left, the background is reset by loading an
                    // empty path.
                    if (mImgBeanList.size() == 0 || mImgBeanList.size() == 1) {
                        GlideImageLoaderUtil.displayNoCacheDefalutImage(AppHolder.getApplicationContext(), "", mIvBg);
                    }
                    mImageAdapter.notifyDataSetChanged();
                } else if (view.getId() == R.id.iv_img) {
                    // The placeholder opens the picker after the camera permission is granted,
                    // allowing 10 minus the list size. With 3 real images and the placeholder, 6
                    // more may be picked, so the gallery stops at 9.
                    if (mImgBeanList.get(position).isIs_default()) {
                        PermissionUtil.launchCamera(new PermissionUtil.RequestPermission() {
                            @Override
                            public void onRequestPermissionGranted() {
                                Tools.initImagePicker(getActivity(), 10 - mImgBeanList.size(), Constant.SHOPS_PIC_IMAGE);
                            }

                            @Override
                            public void onRequestPermissionNeverDenied(final String permission) {
                                // A permanent denial offers a path to the system settings, with
                                // text chosen by getPermissionTxt.
                                DialogUtil.getMessageDialog(getActivity(), getString(R.string.tip_title), getPermissionTxt(permission), 0, new DialogUtil.OnClickListener() {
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
                        // The preview list skips the placeholder. Because the placeholder is last,
                        // the tapped position still points at the same image.
                        ArrayList<String> imageUrls = new ArrayList<>();
                        for (ImgBean imgBean : mImgBeanList) {
                            if (!imgBean.isIs_default()) {
                                if (StringUtil.isNotEmpty(imgBean.getLocalUrl())) {
                                    imageUrls.add(imgBean.getLocalUrl());
                                } else {
                                    imageUrls.add(imgBean.getNetUrl());
                                }
                            }
                        }
                        KsImagePreActivity.ImagePreHasPosition(getActivity(), imageUrls, position);
                    }
                }
            }
        });

        mImageAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press makes this image the only main one and shows it as the background;
                // the placeholder ignores long presses.
                if (view.getId() == R.id.iv_img) {
                    if (!mImgBeanList.get(position).isIs_default()) {
                        int size = mImgBeanList.size();
                        for (int i = 0; i < size; i++) {
                            if (i == position) {
                                mImgBeanList.get(i).setIs_main(true);
                                GlideImageLoaderUtil.displayNoCacheDefalutImage(AppHolder.getApplicationContext(), StringUtil.isNotEmpty(mImgBeanList.get(i).getLocalUrl()) ? mImgBeanList.get(i).getLocalUrl() : mImgBeanList.get(i).getNetUrl(), mIvBg);
                            } else {
                                mImgBeanList.get(i).setIs_main(false);
                            }
                        }
                        mImageAdapter.notifyDataSetChanged();
                    }
                }
                // Returns true so the long press is consumed.
                return true;
            }
        });
        // Gallery picks are delivered by event rather than onActivityResult. A non-null result
        // marks the form changed and requests a token of type 2.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopsImageEvent.class)
                .subscribe(event -> {
                    mPicImagePaths = Matisse.obtainPathResult(event.getIntent());
                    if (mPicImagePaths != null) {
                        hasChange = true;
                        ToastUtils.showShort("图片上传中，请稍等");
                        mIAddShopsPresenter.getToken(2);
                    }
                }));
    }

    /**
     * Called at the end of getShopSingleSuccess, after the fields are filled, so the loaded values
     * do not count as user changes.
     */
    private void setTextChangeListener() {
        shopsNameEdt.addTextChangedListener(this);
        shopsTelEdt.addTextChangedListener(this);
        shopAdressEdt.addTextChangedListener(this);
        shopIndexEdt.addTextChangedListener(this);
    }

    @Override
    public void getTokenSuccess(OssBucketBean ossBucketBean, int type) {
        // Type 2 is the gallery and anything else is the logo. uploadPicImgData must run before
        // the upload starts because it builds picfileNameList, which supplies the object names.
        if (type == 2) {
            picbucketName = ossBucketBean.getBucket();
            uploadPicImgData(ossBucketBean.getOssKey());
            ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(ossBucketBean.getAccessKeyId(), ossBucketBean.getAccessKeySecret(), ossBucketBean.getSecurityToken()));
            new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), picbucketName, mPicImagePaths, handler, picfileNameList).uploadByType(2);
        } else {
            showWaitDialog();
            ToastUtils.showShort("图片上传，请稍等");
            // uploadImgData has to run first, because it builds fileNameList and bucketKey reads
            // entry 0 of it.
            uploadImgData(ossBucketBean.getOssKey());
            bucketName = ossBucketBean.getBucket();
            bucketKey = fileNameList.get(0);
            ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(ossBucketBean.getAccessKeyId(), ossBucketBean.getAccessKeySecret(), ossBucketBean.getSecurityToken()));
            new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).upload();
        }
    }

    @Override
    public void getTokenFail() {
        // A failed token request only closes the wait dialog; the previews and lists stay as they
        // were.
        hideWaitDialog();
    }

    @Override
    public void refreshHomeData() {
        AppHolder.getEventBus().onNext(new RefreshHomeData());
    }

    @Override
    public void getCurrentSuccess(CurrentShopDTO currentShopDTO) {
        // Stores the reloaded current shop and broadcasts refresh events for the mine, home,
        // statistics and shop-list screens before leaving.
        ToastUtils.showShort("保存成功");
        KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(currentShopDTO);
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new RefreshShopsEvent());
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void getShopSingleSuccess(ShopInfoPageDTO shopInfoPageDTO) {
        mShopInfoPageDTO = shopInfoPageDTO;
        // The existing logo bucket and key are kept, so saving without picking a new logo sends
        // them back unchanged.
        bucketName = mShopInfoPageDTO.getOssBucket();
        bucketKey = mShopInfoPageDTO.getOssKey();
        shopsNameEdt.setText(mShopInfoPageDTO.getShopName());
        shopsTelEdt.setText(mShopInfoPageDTO.getShopTel());
        shopAdressEdt.setText(mShopInfoPageDTO.getShopAdress());
        // The sort index is turned into text with + "" before being shown.
        shopIndexEdt.setText(mShopInfoPageDTO.getShopIndex() + "");
        mAddShopsInfoDTO.setShopId(mShopInfoPageDTO.getShopId());
        mTvShowShopname.setText(mShopInfoPageDTO.getShopName());
        mTvShowShopaddress.setText(mShopInfoPageDTO.getShopAdress());
        // Collects department ids and a comma-joined name label; departments Sales and Ops give
        // "Sales,Ops".
        List<String> deptIds = new ArrayList<>();
        StringBuilder deptNames = new StringBuilder();
        if (mShopInfoPageDTO.getShopDeptInfoDTOList() != null) {
            int size = mShopInfoPageDTO.getShopDeptInfoDTOList().size();
            for (int i = 0; i < size; i++) {
                deptIds.add(mShopInfoPageDTO.getShopDeptInfoDTOList().get(i).getDeptId());
                if (i == 0) {
                    deptNames.append(mShopInfoPageDTO.getShopDeptInfoDTOList().get(i).getDeptName());
                } else {
                    deptNames.append(",").append(mShopInfoPageDTO.getShopDeptInfoDTOList().get(i).getDeptName());
                }
            }
        }
        mAddShopsInfoDTO.setDeptIdList(deptIds);
        mClearTextView.setText(deptNames.toString());
        mSwitchStatus.setChecked(mShopInfoPageDTO.getShopStatus() == 1);
        // The shop image URL is used only when the shop has an OSS key; otherwise the shop_logo
        // resource is shown.
        GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), StringUtil.isEmpty(mShopInfoPageDTO.getOssKey()) ? "" : mShopInfoPageDTO.getShopImageUrl(), R.mipmap.shop_logo, ivHead);
        // The gallery is rebuilt only when the server returned images. They are marked as old data
        // with their own bucket and the placeholder is added again at the end. If several are
        // flagged main, the last one's URL becomes the background.
        if (shopInfoPageDTO.getImageDTOList() != null && shopInfoPageDTO.getImageDTOList().size() > 0) {
            mImgBeanList.clear();
            String imgUrl = "";
            for (AddClothingImageDTO addClothingImageDTO : shopInfoPageDTO.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setNetUrl(addClothingImageDTO.getImageUrl());
                imgBean.setIndex(addClothingImageDTO.getImageIndex());
                imgBean.setShow_arrow(true);
                imgBean.setOldData(true);
                imgBean.setOssKey(addClothingImageDTO.getOssKey());
                imgBean.setOssBucket(addClothingImageDTO.getOssBucket());
                if (addClothingImageDTO.getImageMain() == 1) {
                    imgBean.setIs_main(true);
                    imgUrl = addClothingImageDTO.getImageUrl();
                }
                mImgBeanList.add(imgBean);
            }
            setDefaultData();
            mImageAdapter.setNewData(mImgBeanList);
            GlideImageLoaderUtil.displayNoCacheDefalutImage(AppHolder.getApplicationContext(), imgUrl, mIvBg);
        }
        GlideImageLoaderUtil.displayOtherDefalutImageNoCache(AppHolder.getApplicationContext(), !StringUtil.isEmpty(mShopInfoPageDTO.getOssKey()) ? mShopInfoPageDTO.getShopImageUrl() : "", R.mipmap.shop_logo, mIvMdImg);
        mRvGoods.setAdapter(new KdbShowGoodsAdapter(mShopInfoPageDTO.getClothingDTOList()));
        setTextChangeListener();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the logo request code leads to a token request, of type 1.
        if (requestCode == REQUEST_SELECT_IMAGES_SHOPS && resultCode == Activity.RESULT_OK) {
            mImagePaths = Matisse.obtainPathResult(data);
            if (mImagePaths != null) {
                mIAddShopsPresenter.getToken(1);
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImgData(String ossKey) {
        fileNameList = new ArrayList<>();
        // The object name joins the token's key prefix, the current time in milliseconds and the
        // picked file's name.
        String newPhotoName = ossKey + System.currentTimeMillis() + Tools.getFileName(mImagePaths.get(0));
        fileNameList.add(newPhotoName);
        // Both logo previews show the local file at once, before the upload finishes.
        GlideImageLoaderUtil.displayOtherDefalutImage(AppHolder.getApplicationContext(), mImagePaths.get(0), R.mipmap.default_img, ivHead);
        GlideImageLoaderUtil.displayOtherDefalutImageNoCache(AppHolder.getApplicationContext(), mImagePaths.get(0), R.mipmap.default_img, mIvMdImg);
    }

    /**
     * Removes the placeholder, appends the picked images marked as uploading, then adds the
     * placeholder back. Indexes continue from the list size, so 2 existing images make the new
     * ones 3 and 4.
     */
    private void uploadPicImgData(String ossKey) {
        picfileNameList = new ArrayList<>();
        hasChange = true;
        int count = mPicImagePaths.size();//选中图片的个数需要上传的图片的个数
        mImgBeanList.remove(mImgBeanList.size() - 1);
        int whereCount = mImgBeanList.size();
        for (int i = 0; i < count; i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLocalUrl(mPicImagePaths.get(i));
            imgBean.setIndex(mImgBeanList.size() + 1);
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            // The loop counter is part of the name so that files picked in the same millisecond
            // still get distinct names.
            String newPhotoName = ossKey + System.currentTimeMillis() + i + Tools.getFileName(mPicImagePaths.get(i));
            picfileNameList.add(newPhotoName);
            imgBean.setOssKey(newPhotoName);
            // When the gallery was empty, the first new image becomes the main one and the
            // background.
            if (whereCount == 0 && i == 0) {
                imgBean.setIs_main(true);
                GlideImageLoaderUtil.displayNoCacheDefalutImage(AppHolder.getApplicationContext(), mPicImagePaths.get(i), mIvBg);
            }
            mImgBeanList.add(imgBean);
        }
        setDefaultData();
        mImageAdapter.setNewData(mImgBeanList);
    }


    /**
     * Passed to both uploads in getTokenSuccess, which report their progress through it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message UPLOAD_SUCCESS closes the wait dialog and marks the screen changed. Message 2
            // clears the uploading state of the gallery images.
            if (msg.what == Constant.UPLOAD_SUCCESS) {
                ToastUtils.showShort("上传成功");
                hasChange = true;
                hideWaitDialog();
                return true;
            } else if (msg.what == 2) {
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

    @Override
    public boolean onBackPressed() {
        // The prompt appears only when something changed and no child fragment is open. Exit
        // clears the flag and runs the back action again, continue does nothing, and save runs
        // saveData.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {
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
        // With nothing unsaved, or a child fragment open, the base class handles the back action.
        return super.onBackPressed();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit after setTextChangeListener has run marks the form as changed.
        hasChange = true;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Appends the add-tile placeholder; callers that add images first remove the last entry so
     * that only one placeholder remains.
     */
    private void setDefaultData() {
        ImgBean imgBean = new ImgBean();
        imgBean.setIs_default(true);
        mImgBeanList.add(imgBean);
    }

    /**
     * Picks the settings hint for a permanently denied permission; any name not listed falls back
     * to the camera text.
     */
    private String getPermissionTxt(String permission) {
        String txt = getString(R.string.set_permission_camera);
        if (permission.equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
            txt = getString(R.string.set_storare_permission);
        } else if (permission.equals("android.permission.CAMERA")) {
            txt = getString(R.string.set_permission_camera);
        } else if (permission.equals("android.permission.ACCESS_FINE_LOCATION") || permission.equals("android.permission.ACCESS_COARSE_LOCATION")) {
            txt = getString(R.string.set_local_camera);
        }
        return txt;
    }

    /**
     * Closes the wait dialog and clears the uploading state on every real image, then redraws the
     * grid.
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
