package link.kuaishou.v.home.quotation;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.QuotationAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.QuotationClothingDTO;
import link.kuaishou.m.saleorder.QuotationSingleDTO;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.home.IQuotationOrderInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

//报价转单 填单页面
public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView, View.OnClickListener {
    private TextView mEdtRemark;
    private TextView dateTxt;

    //客户名称
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;

    private List<String> mImagePaths;
    private List<String> fileNameList;
    private NestedScrollView mNstOrder;
    private String mCateId;
    private OptionsPickerView mOptionsPickerView;

    private SaleMemberListDTO mCurrentSale;

    private ShopPayDefaultListDTO mShopPayDefaultListDTO;

    private QuotationAdapter mOrderSelectGoodAdapter;

    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();

    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();

    private ImageAdapter mImageAdapter;
    private List<ImgBean> mImgBeanList;

    private QuotationSingleDTO detailDTO;

    private boolean mFromDetail;
    private boolean isNetData;
    private boolean mIsEditor;
    private boolean hasChange;
    boolean showList = true;
    private String orderId;
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;

    private SaleCacheData mSaleCacheData;

    private ExtraEvent mExtraEvent;

    private TextView tvDelete, tvTitle;

    private IQuotationOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private ShopPayShopNameDTO mCurrentShopPay;
    private TextView saleTxt;

    private SelectDeliveryEvent mDeliveryEvent = null;

    private int mSaleStatus;

    private View llCgMenu;
    private boolean mIsUploadFinish = true; //是否已经上传完成了图片

    private FrameLayout frameLayout;
    private String bucketName;
    private ClearTextView clearEditText;

    // 图片上传完成后收到 what == 1000 的消息
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1000) {
                mIsUploadFinish = true;
                uploadImgSuccess();
                return true;
            }
            return false;
        }
    });


    @Override
    public void getDetailSuccess(QuotationSingleDTO data, boolean isDraftTo) {

        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));

        this.detailDTO = data;
        // Must run first: the goods map, goods list and image list below are only added to, so
        // refilling without clearing would duplicate rows.
        clearData();
        mFromDetail = true;
        showList = false;
        hasChange = true;
        // Customer fields are filled only when the quotation has a customer id. mLastCus keeps
        // just the id and category, not the name or phone.
        if (StringUtil.isNotEmpty(data.getCsrCustomerId())) {
            mLastCus = new CustomerItem();
            mCurrentCustomerItem = new CustomerItem();
            mCurrentCustomerItem.setCsrCustomerName(data.getCsrCustomerName());
            mCurrentCustomerItem.setCsrCustomerId(data.getCsrCustomerId());
            mCurrentCustomerItem.setCsrCustomerTel(data.getCsrCustomerMobile());
            mLastCus.setCsrCustomerId(data.getCsrCustomerId());

            if (StringUtil.isNotEmpty(data.getCategoryId())) {
                mLastCus.setCategoryId(data.getCategoryId());
                mCurrentCustomerItem.setCategoryId(data.getCategoryId());
                mCurrentCustomerItem.setCsrCustomerCategoryName(data.getCategoryName());
                mCateId = data.getCategoryId();
                mTvCsrCate.setText(data.getCategoryName());

                // A customer picked by id shows no clear icon on its field.
                if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getCsrCustomerId())) {
                    clearEditText.setClearIconVisible(false);
                }
            }

            mEdtClientName.clearFocus();

            mEdtClientName.setText(data.getCsrCustomerName());
            if (StringUtil.isNotEmpty(data.getCsrCustomerMobile())) {
                mEdtClientTel.setText(data.getCsrCustomerMobile());
            } else {
                mEdtClientTel.setText("");
            }
        }
        //其他产品项
        for (QuotationClothingDTO orderClothingDTO : data.getClothingDTOList()) {
            ClothingInfoPageDTO clothingInfoPageDTO = new ClothingInfoPageDTO();
            clothingInfoPageDTO.setBjPrice(Tools.getPointStr(orderClothingDTO.getPrice()));
            clothingInfoPageDTO.setPrice(orderClothingDTO.getOldPrice());
            clothingInfoPageDTO.setClothingId(orderClothingDTO.getClothingId());
            clothingInfoPageDTO.setClothingName(orderClothingDTO.getClothingName());
            clothingInfoPageDTO.setClothingNo(orderClothingDTO.getClothingNo());
            clothingInfoPageDTO.setColorStr(orderClothingDTO.getColorStr());
            clothingInfoPageDTO.setSizeStr(orderClothingDTO.getSizeStr());
            clothingInfoPageDTO.setImageUrl(orderClothingDTO.getImageUrl());
            mSelectGoods.put(orderClothingDTO.getClothingId(), clothingInfoPageDTO);
        }

        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(data.getCustomerName());
        mCurrentSale.setCustomerId(data.getCustomerId());
        mCurrentSale.setCustomerName(data.getCustomerName());
        // The adapter list is rebuilt from the map, so the map is the source of truth for selected
        // goods.
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

        mEdtRemark.setText(data.getRemark());
        mEdtClientTel.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                hasChange = true;
            }
        });

        if (data.getImageDTOList() != null) {
            for (SaleOrderImageDTO imageDTO : data.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(imageDTO.getImageIndex());
                imgBean.setNetUrl(imageDTO.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(imageDTO.getOssKey());
                imgBean.setOssBucket(imageDTO.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        // Only a fresh conversion, neither editing nor coming from a draft, writes the "quo_cache"
        // snapshot.
        if (!mIsEditor && !isDraftTo) {

            if (mSaleCacheData == null) {
                mSaleCacheData = new SaleCacheData();
            }
            mSaleCacheData.setCustomerItem(mCurrentCustomerItem);
            mSaleCacheData.setQuoMap(mSelectGoods);
            mSaleCacheData.setSelectDeliveryEvent(mDeliveryEvent);
            mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
            mSaleCacheData.setExtraEvent(mExtraEvent);
            mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);

            // A remark entry is cached only if there are images or a non-empty remark. Its text is
            // read back from the field just set above.
            if ((mImgBeanList != null && mImgBeanList.size() > 0) ||
                    StringUtil.isNotEmpty(data.getRemark())) {
                RemarkBean remarkBean = new RemarkBean();
                remarkBean.setFrom_view(1);
                remarkBean.setRemark(mEdtRemark.getText().toString());
                remarkBean.setImgList(mImgBeanList);
                mSaleCacheData.setRemarkBean(remarkBean);
            }

            SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
        }

        hideWaitDialog();

        setChooseGoodsVH();

        // Set before updateAll so the refresh treats the form as loaded from server data.
        isNetData = true;

        updateAll();
    }

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(String order_Id, int type) {

        AppHolder.getEventBus().onNext(new RefreshGdEvent());//挂单
        AppHolder.getEventBus().onNext(new RefreshHomeData());//首页
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());//订单


        // type 2 is a held order (挂单) with mSaleStatus 2. Any other type is a draft with
        // mSaleStatus 0, which shows the menu and hides delete.
        if (type == 2) {
            tvTitle.setText("销售单（挂单）");
            llCgMenu.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
            mSaleStatus = 2;
        } else {
            tvTitle.setText("销售单（草稿）");
            llCgMenu.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
            mSaleStatus = 0;
        }
        DialogUtil.getGdDialog(getActivity(), type == 2 ? "挂单成功" : "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                // Stay on the page and reload the saved order by its new id.
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm data = new OrderIdForm();
                data.setPreOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(data);
            }

            @Override
            public void onClick2() {
                // Start an empty new order: broadcast the request, switch MainActivity to order
                // tab 1, then leave.
                clearData();
                NewOrderBean newOrderBean = new NewOrderBean();
                newOrderBean.setType("toGoOnlyNewOrder");
                AppHolder.getEventBus().onNext(newOrderBean);
                ((MainActivity) getActivity()).setOrderFragment(1);
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                // Only a held order needs FinishGdEvent when leaving.
                if (type == 2) {
                    AppHolder.getEventBus().onNext(new FinishGdEvent());
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());//订单
        AppHolder.getEventBus().onNext(new RefreshGdEvent());//挂单
        AppHolder.getEventBus().onNext(new RefreshHomeData());//首页
        ToastUtils.showShort("删除成功");
        // Reset before leaving, so the deleted order is not treated as having pending edits.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getTokenSuccess(OssBucketBean bean) {
        // bucketName must be stored before the upload helper is built, since that helper takes it.
        // The STS credentials are installed on the shared OSS client before upload() starts.
        bucketName = bean.getBucket();
        uploadImgData(bean.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(
                bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken()
        ));
        // The helper reports completion through handler, with message what == 1000.
        BucketMoreFileUtils fileUtils = new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList);
        fileUtils.upload();
    }

    @Override
    public void getTokenFail() {
        mIsUploadFinish = false;
    }

    @Override
    public void changeEditPriceMode(boolean editMode, View[] exceptV) {
        if (editMode) {
            Tools.setNoTouch(frameLayout, exceptV, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    /**
     * Save mode from the last save attempt. It is reused when the user resolves a phone clash.
     */
    private int touchId;//保存的模式

    /**
     * The entered phone already belongs to csrCustomerName. tip highlights both values in HTML.
     */
    @Override
    public void orderFail(String msg, int type, String csrCustomerId, String csrCustomerName) {
        String tip = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>" +
                "已被<font color=\"#FE6026\">" + csrCustomerName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";

        // type 1 offers three choices. "Back" does nothing. "Old name" switches to the existing
        // customer's id and name and saves with flag 0. "New name" saves with flag 1.
        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(),
                    tip,
                    "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                        @Override
                        public void onClick1() {

                        }

                        @Override
                        public void onClick2() {
                            if (mCurrentCustomerItem != null) {
                                mCurrentCustomerItem.setCsrCustomerName(csrCustomerName);
                                mCurrentCustomerItem.setCsrCustomerId(csrCustomerId);
                            }
                            mEdtClientName.setText(csrCustomerName);
                            saveData(touchId, 0);

                        }

                        @Override
                        public void onClick3() {
                            saveData(touchId, 1);

                        }
                    });
        } else {
            // Other types offer only "back" or "new name", flag 1.
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示",
                    tip,
                    0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            saveData(touchId, 1);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        }

    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> data) {
        List<String> typeList = new ArrayList<>();
        // typeList is built in the same order as data, so a picker index maps to both lists.
        for (CustomerTypeBean item : data) {
            typeList.add(item.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();

                // Compared before mCateId is overwritten, so goods prices are recalculated only
                // when the category really changes.
                if (!data.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }

                mCateId = data.get(options1).getCategoryId();
                if (mLastCus != null)
                    mLastCus.setCategoryId(mCateId);
                mTvCsrCate.setText(typeList.get(options1));

                // The cached customer is updated only if a cache exists with a customer, so a
                // later restore keeps the chosen category.
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName(typeList.get(options1));

                    SPUtil.saveString("quo_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });

        mOptionsPickerView.show();
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> dtoList) {
        // A null or empty list opens no preview.
        if (dtoList != null && dtoList.size() > 0) {
            ArrayList<String> imgList = new ArrayList<String>();
            for (ImageUrlDto dto : dtoList) {
                imgList.add(dto.getImageUrl());
            }

            KsImagePreActivity.ImagePre(getActivity(), imgList);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }


    @Override
    public void updateOrderSuccess(String data) {
        AppHolder.getEventBus().onNext(new RefreshPreOrderEvent());//挂单
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());//提交成功，刷新订单列表
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void scroll() {
        View focusView = getActivity().getWindow().getDecorView().findFocus();
        // With no focused view nothing scrolls. Otherwise the scroll brings the focused view's top
        // into view.
        if (focusView != null)
            mNstOrder.smoothScrollTo(0, focusView.getTop());
    }

    @Override
    public void noSetDefault(String msg) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "关闭", "去设置", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                toDefaultDept();
            }

            @Override
            public void onClickCancel() {

            }
        });
    }

    @Override
    public void getDefaultPaySuccess(ShopPayDefaultListDTO shopPayDefaultListDTO) {
        mShopPayDefaultListDTO = shopPayDefaultListDTO;
    }

    @Override
    public void getDefaultPayFail() {
        // Cleared on failure so a stale default payment is not reused.
        mShopPayDefaultListDTO = null;
    }

    @Override
    public void getReplenishListFail(CustomerItem bean) {
        setCusData(bean);
    }



    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO dto, Sku clickSuk) {
        hasChange = true;

        dto.getClothingInfoDTOS();
        // Starts the selected pack count at the item's full pack number.
        dto.setSelectPackNum(dto.getPackNum());
    }

    @Override
    public void deleteGroup(String id, boolean isClothingId) {
        // Removing from the map and calling updateAll rebuilds the visible list.
        mSelectGoods.remove(id);
        updateAll();
    }

    @Override
    public void changePrice(ClothingInfoPageDTO item) {
        // Writes the edited quote price back into the map entry for that clothing id.
        ClothingInfoPageDTO clothingInfoPageDTO = mSelectGoods.get(item.getClothingId());
        clothingInfoPageDTO.setBjPrice(item.getBjPrice());

    }

    @Override
    public Activity getAc() {
        return getActivity();
    }

    private void toDefaultDept() {
        DefaultDeptFragment defaultDeptFragment = new DefaultDeptFragment();
        // Opens default-department settings inside this fragment's own frame.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.order_new_order_frame1, defaultDeptFragment, defaultDeptFragment.getClass().getSimpleName());
        transaction.show(defaultDeptFragment);
        transaction.commitAllowingStateLoss();
    }



}
