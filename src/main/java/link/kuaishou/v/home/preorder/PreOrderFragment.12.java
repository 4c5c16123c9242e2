package link.kuaishou.v.home.preorder;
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
import link.kuaishou.adapter.ProOrderAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPreOrderEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ClothingReplenishDTO;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.PreOrderSingleDTO;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.home.IPreOrderInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.widget.ClearEditText;

public class PreOrderFragment extends BaseFragment implements IPreOrderInterface.IPreOrderView, View.OnClickListener {

    private CustomerItem mLastCus;
    private CustomerItem mCurrentCustomerItem;
    //change Flag
    private boolean hasChange;

    private TextView tvTitle, tvDelete;

    private IPreOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private int mSaleStatus;
    private boolean mFromDetail;
    private String orderId;

    private TextView mTvCsrCate;
    private OptionsPickerView mOptionsPickerView;
    private ClearEditText mEdtClientName;
    private EditText mEdtClientTel;

    //点击的第几个
    private int touchId;

    private List<String> mImagePaths;
    private List<String> fileNameList;
    private FrameLayout frameLayout;
    private ProOrderAdapter mBackOrderAdapter;
    private ProOrderAdapter mOrderSelectGoodAdapter;
    /**
     * Keyed by clothing id; LinkedHashMap keeps the order in which goods were added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private Map<String, SaleOrderClothingDTO> mSelectGoodsBack = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();
    private NestedScrollView mNstOrder;
    /**
     * The total count and price are also used in the share text.
     */
    int allNum = 0; //总数量
    Double allPrice = 0.00; //总价格
    //上传oss信息
    private String bucketName;
    private PreOrderSingleDTO detailDTO;
    private View llCgMenu;


    /**
     * True only while the price-refresh dialog is waiting for an answer.
     */
    private boolean isChange;


    private String mCateId;
    private SaleCacheData mSaleCacheData;

    private ShopPayDefaultListDTO mShopPayDefaultListDTO;

    /**
     * Starts true and turns false when no upload token could be fetched.
     */
    private boolean mIsUploadFinish = true;

    // 接收 BucketMoreFileUtils 的上传结果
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
    public void getCusTypeSuccess(final List<CustomerTypeBean> list) {
        final List<String> typeList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            typeList.add(list.get(i).getCategoryName());
        }
        // The picker is rebuilt on every call, and typeList positions match positions in list.
        mOptionsPickerView = new OptionsPickerView<String>(getActivity());
        mOptionsPickerView.setCancelable(true);
        // 设置标题
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int option3) {
                //返回的分别是三个级别的选中位置
                mOptionsPickerView.dismiss();
                // This must run before mCateId is overwritten below. A null mCateId never equals a
                // category id, so the first pick with goods listed always asks about refreshing
                // prices.
                if (!list.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }
                mCateId = list.get(options1).getCategoryId();
                if (mLastCus != null)
                    mLastCus.setCategoryId(mCateId);
                mTvCsrCate.setText(typeList.get(options1));

                //客户缓存类型也修改
                if (mSaleCacheData != null && mSaleCacheData.getCustomerItem() != null) {
                    mSaleCacheData.getCustomerItem().setCategoryId(mCateId);
                    mSaleCacheData.getCustomerItem().setCsrCustomerCategoryName(typeList.get(options1));
                    // Rewrites the whole "pre_cache" entry so the cached customer keeps the new
                    // category id and name.
                    SPUtil.saveString("pre_cache", JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        mOptionsPickerView.show();
    }


    /**
     * Asks only when goods are already listed; with both lists empty there is nothing to reprice.
     * isChange stays true only while the dialog is open, and either button clears it, while
     * hasChange stays set.
     */
    private void changeGoodsPrice2() {
        if (mSelectGoodItemList.size() > 0 || mSelectGoodItemListBack.size() > 0) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0, "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {
                    refreshPrice();
                    isChange = false;
                }

                @Override
                public void onClickCancel() {
                    isChange = false;
                }
            });
        } else {
            isChange = false;
        }
    }

    @Override
    public void getDetailFail(String message) {
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(final String order_Id, final int type) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        //如果是挂单状态下成功，手动修改tag显示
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
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm form = new OrderIdForm();
                form.setPreOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(form);
            }

            @Override
            public void onClick2() {
                // Clears this form, asks for a fresh order and switches MainActivity to tab 1
                // before leaving.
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
                if (type == 2) {
                    // Only a hung order sends FinishGdEvent.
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
        // The order no longer exists, so the change flag is cleared before leaving.
        hasChange = false;
        onBackPressed();

    }

    @Override
    public void deleteFail(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * The shared OSS client gets the new STS credentials before the upload starts, and the result
     * comes back through handler. This cast assumes the fragment is hosted by MainActivity.
     */
    @Override
    public void getTokenSuccess(OssBucketBean tokenBean) {
        bucketName = tokenBean.getBucket();
        uploadImgData(tokenBean.getOssKey());

        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(tokenBean.getAccessKeyId(), tokenBean.getAccessKeySecret(), tokenBean.getSecurityToken()));
        BucketMoreFileUtils bucketFileUtils = new BucketMoreFileUtils(((MainActivity)getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList);
        bucketFileUtils.upload();
    }

    @Override
    public void getTokenFail() {
        // Marks the upload as not finished when no token could be obtained.
        mIsUploadFinish = false;
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> list) {
        if (list != null && list.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, list));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert2(mSelectGoodsBack, list));
            mBackOrderAdapter.notifyDataSetChanged();

            updateAll();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mSelectGoodItemListBack.clear();
            mSelectGoodItemListBack.addAll(convert3(mSelectGoodsBack));
            mBackOrderAdapter.notifyDataSetChanged();

            updateAll();
        }
    }

    @Override
    public void changeEditPriceMode(boolean isEdit, View[] exceptViews) {
        if (isEdit) {
            Tools.setNoTouch(frameLayout, exceptViews, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void scroll() {
        View currentFocus = getActivity().getWindow().getDecorView().findFocus();
        if (currentFocus != null)
            mNstOrder.smoothScrollTo(0, currentFocus.getTop());
    }

    @Override
    public void noSetDefault(String message) {
        DialogUtil.getMessageDialog(getActivity(), "提示", message, 0, "关闭", "去设置", true, new DialogUtil.OnClickListener() {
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
    public void getDefaultPaySuccess(ShopPayDefaultListDTO data) {
        mShopPayDefaultListDTO = data;
    }

    @Override
    public void getDefaultPayFail() {
        mShopPayDefaultListDTO = null;
    }

    @Override
    public void getReplenishListSuccess(List<ClothingReplenishDTO> data, CustomerItem item) {
        if (mSelectGoodItemList != null && data != null) {
            for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
                for (ClothingReplenishDTO dto : data) {
                    if (selectGoodItem.getId().equals(dto.getClothingId())) {
                        if (mSelectGoods.containsKey(dto.getClothingId())) {
                            mSelectGoods.get(dto.getClothingId()).setReplenishStatus(dto.getReplenishStatus());
                        }
                        selectGoodItem.setReplenishStatus(dto.getReplenishStatus());
                        break;
                    }
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        }
        setCusData(item);
    }

    @Override
    public void getReplenishListFail(CustomerItem item) {
        setCusData(item);
    }

    @Override
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        if (list != null && list.size() > 0) {
            ArrayList<String> imageUrls = new ArrayList<>();
            for (ImageUrlDto dto : list) {
                imageUrls.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), imageUrls);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void updateOrderSuccess(String message) {
        AppHolder.getEventBus().onNext(new RefreshPreOrderEvent());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // Cleared after a successful update so leaving does not count the saved edits as pending.
        hasChange = false;
        onBackPressed();
    }

    /**
     * The old price is recorded only while it is empty, so toggling several times keeps the price
     * from before the first override. Checking sets the price to the item's org price. Unchecking
     * never restores the price; it only copies the recorded old price back onto the list item.
     */
    @Override
    public void setWhenSamePrice(SelectGoodItem bean, boolean isChecked) {
        if (mSelectGoods != null) {
            SaleOrderClothingDTO saleOrderClothingDTO = mSelectGoods.get(bean.getId());
            if (isChecked) {
                if (StringUtil.isEmpty(saleOrderClothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice(saleOrderClothingDTO.getPrice() + "");
                    bean.setOldPrice(saleOrderClothingDTO.getPrice() + "");
                }
                //选中 相等
                saleOrderClothingDTO.setPrice(bean.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(saleOrderClothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice(saleOrderClothingDTO.getPrice() + "");
                    bean.setOldPrice(saleOrderClothingDTO.getPrice() + "");
                } else {
                    //未选中 未修改
                    bean.setOldPrice(saleOrderClothingDTO.getOldPrice() + "");
                }
            }
        }
    }

    @Override
    public void orderFail(String message, int type, final String csrCustomerId, final String csrCustomerName) {

        String string = "<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>已被" +
                        "<font color=\"#FE6026\">" + csrCustomerName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";
        // Type 1 offers three buttons: return does nothing, "old name" takes over the existing
        // customer's id and name and saves with mode 0, and "new name" saves with mode 1. Other
        // types offer only return or new name.
        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(), string,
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
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", string, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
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
    public void getShareSuccess(String url) {
        // Uses the account logo unless the order has an OSS key, in which case the shop image is
        // used.
        String oss = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        if (StringUtil.isNotEmpty(detailDTO.getOssKey())) {
            oss = detailDTO.getShopImageUrl();
        }
        String shopName = detailDTO.getShopName();
        // Names longer than 10 characters become the first 8 plus "..", e.g. a 12-character name
        // becomes 10 characters.
        if (shopName.length() > 10)
            shopName = shopName.substring(0, 8) + "..";

        // Three lines: shop name, item count with total price, and the order date.
        String txt = shopName + "\n" + allNum + "件  ￥" + Tools.getNumber(allPrice) + "\n" + detailDTO.getPreDate();

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE); //非常重要：一定要设置分享属性
        sp.setTitle(detailDTO.getCsrCustomerName() + "的订单分享");  //分享的标题
        sp.setImageUrl(oss);//网络图片url
        sp.setText(txt);
        sp.setUrl(url);
        // 微信好友
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);

        //监听三个方法
        wx.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.e("==============", throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        wx.share(sp);
    }

}
