package link.kuaishou.v.order;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.blankj.utilcode.util.ToastUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.adapter.NewOrderAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshDetailEvent;
import link.kuaishou.m.event.RefreshFromSalesEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.saleorder.IAddSaleOrderInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.widget.ClearEditText;

/**
 * Screen for creating or editing a sales order. It holds both the sale lines and the sales-return
 * lines, each kept as a map of DTOs plus a list of display items.
 */
public class NewOrderFragment2 extends BaseFragment implements IAddSaleOrderInterface.IAddSaleOrderView, View.OnClickListener {
    private IAddSaleOrderInterface.IAddSaleOrderPresenter mIAddSaleOrderPresenter;

    private SaleOrderDetailDTO detailDTO;
    private CustomerItem mCurrentCustomerItem;


    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;
    private TextView mTvCsrCate;
    private OptionsPickerView mOptionsPickerView;
    private String mCateId;
    private TextView tvTitle;
    private View llCgMenu;
    private NestedScrollView mNstOrder;
    private NewOrderAdapter mOrderSelectGoodAdapter;//销售单销售商品适配器
    private NewOrderAdapter mBackOrderAdapter;//销售退货单商品适配器
    private ShopPayDefaultListDTO mShopPayDefaultListDTO;

    /**
     * 订单状态 0-草稿，2-挂单
     */
    private int mSaleStatus;

    private TextView tvDelete;

    private int touchId;

    private boolean mFromDetail, hasChange;

    private FrameLayout frameLayout;

    private String orderId;

    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(String order_Id, int type) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());

        // Type 2 is a held order (挂单): the draft menu is hidden and delete is shown. Any other
        // type is treated as a draft, and mSaleStatus is kept in step with the title.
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
                // Reloads the order just saved and switches to editing it. mFromDetail is set
                // first so the reloaded data is handled as an existing order.
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm mOrderIdForm = new OrderIdForm();
                mOrderIdForm.setOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(mOrderIdForm);
            }

            @Override
            public void onClick2() {
                // Clears this form, asks listeners to open a fresh order, then switches the main
                // screen's order tab before leaving.
                clearData();
                NewOrderBean bean = new NewOrderBean();
                bean.setType("toGoOnlyNewOrder");
                AppHolder.getEventBus().onNext(bean);
                ((MainActivity) getActivity()).setOrderFragment(1);
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                // Only a held order posts FinishGdEvent; a saved draft simply leaves.
                if (type == 2) {
                    AppHolder.getEventBus().onNext(new FinishGdEvent());
                }
                onBackPressed();
            }
        });
    }


    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        ToastUtils.showShort("删除成功");
        // Reset before leaving so the deleted order is no longer marked as modified.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getTokenSuccess(OssBucketBean data) {
        bucketName = data.getBucket();
        uploadImgData(data.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(data.getAccessKeyId(), data.getAccessKeySecret(), data.getSecurityToken()));
        new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).upload();
    }

    @Override
    public void getTokenFail() {
        // A failed token request leaves the upload marked unfinished.
        mIsUploadFinish = false;
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> dataList) {
        // With no price data, both lists are rebuilt through convert3. Otherwise convert2 merges
        // the returned prices into the sale and the return lines alike.
        if (dataList == null || dataList.size() <= 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert3(mSelectGoodsBack));
            mBackOrderAdapter.notifyDataSetChanged();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, dataList));
            mOrderSelectGoodAdapter.notifyDataSetChanged();

            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert2(mSelectGoodsBack, dataList));
            mBackOrderAdapter.notifyDataSetChanged();
        }
        updateAll();
    }

    @Override
    public void changeEditPriceMode(boolean isEdit, View[] clickViews) {
        // While a price is being edited, touches on frameLayout are blocked except on clickViews;
        // passing null lifts the block.
        if (isEdit) {
            Tools.setNoTouch(frameLayout, clickViews, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void setWhenSamePrice(SelectGoodItem item, boolean isSame) {
        if (mSelectGoods != null) {
            // The item id is the key into mSelectGoods.
            SaleOrderClothingDTO bean = mSelectGoods.get(item.getId());
            if (isSame) {
                // The old price is recorded only once, the first time it is empty, so repeated
                // toggles keep the price from before the first change.
                if (StringUtil.isEmpty(bean.getOldPrice())) {
                    bean.setOldPrice("" + bean.getPrice());
                    item.setOldPrice("" + bean.getPrice());
                }
                bean.setPrice(item.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(bean.getOldPrice())) {
                    bean.setOldPrice("" + bean.getPrice());
                    item.setOldPrice("" + bean.getPrice());
                } else {
                    item.setOldPrice("" + bean.getOldPrice());
                }
            }
        }
    }

    @Override
    public void orderFail(String orderId, int type, String csrCustomerId, String csrCustomerName) {
        // HTML message saying the entered phone number already belongs to csrCustomerName.
        String content = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>" + "已被" + "<font color=\"#FE6026\">" + csrCustomerName + "</font>" + "使用，请认真核对电话是否正确，是否为同个客户？";
        // Type 1 offers three choices: go back, bill under the existing name, or bill under the
        // new name. Other types offer only going back or the new name.
        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(), content, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {

                }

                @Override
                public void onClick2() {
                    if (mCurrentCustomerItem != null) {
                        // Billing under the old name adopts the existing customer's id and name
                        // before saving.
                        mCurrentCustomerItem.setCsrCustomerName(csrCustomerName);
                        mCurrentCustomerItem.setCsrCustomerId(csrCustomerId);
                    }
                    mEdtClientName.setText(csrCustomerName);
                    saveData(touchId, 0, 1);
                }

                @Override
                public void onClick3() {
                    saveData(touchId, 1, 1);
                }
            });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", content, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickSure() {
                    saveData(touchId, 1, 1);
                }
            });
        }
    }

    @Override
    public void getShareSuccess(String url) {
        String logoUrl = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        // The shop image replaces the user logo only when the order has an OSS key.
        if (StringUtil.isNotEmpty(detailDTO.getOssKey())) {
            logoUrl = detailDTO.getShopImageUrl();
        }

        String shopName = detailDTO.getShopName();
        // Names over 10 characters are cut to 8 plus "..": a 12-character name becomes 8
        // characters followed by "..".
        if (shopName.length() > 10) {
            shopName = shopName.substring(0, 8) + "..";
        }
        String content = shopName + "\n" + allNum + "件  ￥" + Tools.getNumber(allPrice) + "\n" + detailDTO.getOrderDate();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(4);
        sp.setTitle(detailDTO.getCsrCustomerName() + "的订单分享");
        sp.setImageUrl(logoUrl);
        sp.setText(content);
        sp.setUrl(url);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.e("==============", throwable.getMessage()
                );
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        wx.share(sp);
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> dataL) {

        List<String> cateList = new ArrayList<>();
        for (CustomerTypeBean bean : dataL) {
            cateList.add(bean.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(cateList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // Prices are offered for refresh only when the category actually changes. This
                // check must run before mCateId is overwritten below.
                if (!dataL.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }
                mCateId = dataL.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(cateList.get(options1));
            }
        });
        mOptionsPickerView.show();
    }

    private void changeGoodsPrice2() {
        // With no sale or return lines there is nothing to reprice, so no prompt is shown.
        if (mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) {
            // isChange stays true while the dialog is open; either button clears it.
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(),
                    "提示",
                    "客户等级有修改，是否刷新价格？",
                    0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickCancel() {
                            isChange = false;
                        }

                        @Override
                        public void onClickSure() {
                            refreshPrice();
                            isChange = false;
                        }
                    });
        } else {
            isChange = false;
        }
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> dataL) {
        // An empty or null list opens no preview.
        if (dataL != null && dataL.size() > 0) {
            ArrayList<String> dataList = new ArrayList();
            for (ImageUrlDto bean : dataL) {
                dataList.add(bean.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), dataList);
        }
    }

    @Override
    public void getImageListData(String imageDatakey) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(imageDatakey));
    }

    @Override
    public void updateOrderSuccess(String key) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // Only one of the two refresh events is posted, depending on which screen opened this one.
        if (mFromSalesDetailFragment) {
            AppHolder.getEventBus().onNext(new RefreshFromSalesEvent());
        } else {
            AppHolder.getEventBus().onNext(new RefreshDetailEvent());
        }
        // Cleared so the saved order is no longer marked as modified when leaving.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void scroll() {
        View current = getActivity().getWindow().getDecorView().findFocus();
        // Nothing is scrolled when no view has focus.
        if (null != current) {
            int scrollHeight = current.getTop();
            mNstOrder.smoothScrollTo(0, scrollHeight);
        }
    }

    @Override
    public void noSetDefault(String msg) {
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0, "关闭", "去设置", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {
                toDefaultDept();
            }
        });
    }

    @Override
    public void getDefaultPaySuccess(ShopPayDefaultListDTO data) {
        this.mShopPayDefaultListDTO = data;

    }

    @Override
    public void getDefaultPayFail() {
        // Null means no default payment is available.
        mShopPayDefaultListDTO = null;
    }

    /**
     * 获取价格补差列表成功
     */
    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem customerItem) {
        if (mSelectGoodItemList != null && data != null) {
            // Lines are matched by clothing id, and only the first matching replenish entry is
            // applied. The status is written to both the DTO map and the display item.
            for (SelectGoodItem mSelectGoodItem : mSelectGoodItemList) {
                for (ClothingReplenishDTO mClothingReplenishDTO : data) {
                    if (mSelectGoodItem.getId().equals(mClothingReplenishDTO.getClothingId())) {
                        if (mSelectGoods.containsKey(mClothingReplenishDTO.getClothingId())) {
                            mSelectGoods.get(mClothingReplenishDTO.getClothingId()).setReplenishStatus(mClothingReplenishDTO.getReplenishStatus());
                        }
                        mSelectGoodItem.setReplenishStatus(mClothingReplenishDTO.getReplenishStatus());
                        break;
                    }
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        // Customer data is applied whether or not the replenish list loads, so both callbacks end
        // in setCusData.
        setCusData(customerItem);
    }

    /**
     * 获取价格补差失败
     */
    @Override
    public void getReplenishListFail(CustomerItem customerItem) {
        setCusData(customerItem);
    }

    private String bucketName;

    private List<String> fileNameList;

    private List<String> mImagePaths;

    //总数量
    int allNum = 0;
    //总价格
    Double allPrice = 0.00;

    private boolean mIsUploadFinish = true;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 1000: all images uploaded
            switch (msg.what) {
                case 1000:
                    mIsUploadFinish = true;
                    uploadImgSuccess();
                    return true;


            }
            // Any other message is left unhandled.
            return false;
        }
    });

    /**
     * Keyed by clothing id; LinkedHashMap keeps lines in the order they were added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private boolean mFromSalesDetailFragment;
    private boolean isChange;
    private CustomerItem mLastCus;


}
