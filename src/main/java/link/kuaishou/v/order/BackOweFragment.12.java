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
import link.kuaishou.adapter.BackOewTuiAdapter;
import link.kuaishou.adapter.BackOweAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.event.RefreshDetailEvent;
import link.kuaishou.m.event.RefreshFromSalesEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.setting.ShopPayDefaultListDTO;
import link.kuaishou.m.saleorder.BackOweBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.NewOrderBean;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.saleorder.IBackOweInterface;
import link.kuaishou.util.BucketMoreFileUtils;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.MainActivity;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * Screen for a sales order that also lists returned items with owed quantities. It implements the
 * view callbacks that IBackOwePresenter drives.
 */
public class BackOweFragment extends BaseFragment implements View.OnClickListener, IBackOweInterface.IBackOweView {
    private NestedScrollView mNstOrder;
    private OptionsPickerView mOptionsPickerView;
    private BackOweAdapter mOrderSelectGoodAdapter;
    private BackOewTuiAdapter mBackOrderAdapter;

    private View llCgMenu;
    private TextView tvDelete, tvTitle;
    private TextView mTvCsrCate, mTvGoodsArrow;
    private View mLlBackData, mLlBtnInfo;

    /**
     * Keyed by clothing id, so adding the same clothing again replaces its entry. LinkedHashMap
     * keeps the order in which goods were added.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    private List<SelectGoodItem> mSelectGoodItemListBack = new ArrayList<>();

    int allNum = 0;
    Double allPrice = 0.0;

    private FrameLayout frameLayout;
    private int touchId;

    private boolean isChange;

    private ShopPayDefaultListDTO mShopPayDefaultListDTO;

    private CustomerItem mLastCus;
    private String mCateId;

    private boolean hasChange;
    private boolean mFromSalesDetailFragment;
    private boolean mFromDetail;
    private String orderId;

    private CustomerItem mCurrentCustomerItem;

    private IBackOweInterface.IBackOwePresenter mIAddSaleOrderPresenter;
    private String bucketName;
    private List<String> mImagePaths;
    private List<String> fileNameList;
    private SaleOrderDetailDTO detailDTO;
    private TextView mEdtClientName;
    private EditText mEdtClientTel;


    @Override
    public void getDetailFail(String msg) {
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(String order_Id, int isBack) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // A value of 2 shows the held-order title and the delete button. Any other value shows the
        // draft title and the draft menu.
        if (isBack == 2) {
            tvTitle.setText("销售单（挂单）");
            llCgMenu.setVisibility(View.GONE);
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("销售单（草稿）");
            llCgMenu.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.GONE);
        }
        DialogUtil.getGdDialog(getActivity(), isBack == 2 ? "挂单成功" : "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                // These are set before the reload is requested, so the reloaded order becomes the
                // one this screen works on.
                mFromDetail = true;
                orderId = order_Id;
                OrderIdForm oif = new OrderIdForm();
                oif.setOrderId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(oif, false);
            }

            @Override
            public void onClick2() {
                //继续开单
                clearData();
                NewOrderBean bean = new NewOrderBean();
                bean.setType("toGoOnlyNewOrder");
                AppHolder.getEventBus().onNext(bean);
                ((MainActivity) getActivity()).setOrderFragment(1);
                // State is cleared and the tab switched before leaving, so the next order starts
                // empty.
                onBackPressed();
            }

            @Override
            public void onClick3() {
                clearData();
                // FinishGdEvent is posted only for held orders (isBack == 2), not for drafts.
                if (isBack == 2) {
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
        // Cleared before onBackPressed so the deleted order no longer counts as changed when
        // leaving.
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getTokenSuccess(OssBucketBean bean) {
        // The bucket name must be stored before the uploader is built, because the uploader takes
        // it as an argument.
        bucketName = bean.getBucket();
        uploadImgData(bean.getOssKey());
        ((MainActivity) getActivity()).getOss().updateCredentialProvider(new OSSStsTokenCredentialProvider(bean.getAccessKeyId(),
                bean.getAccessKeySecret(), bean.getSecurityToken()));
        new BucketMoreFileUtils(((MainActivity) getActivity()).getOss(), bucketName, mImagePaths, handler, fileNameList).upload();
    }

    @Override
    public void getTokenFail() {
        // Only message 1000 from the uploader sets this back to true.
        mIsUploadFinish = false;
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> list) {
        // Both branches rebuild the selected list and empty the returned list. Without server
        // prices, convert3 rebuilds from mSelectGoods alone.
        if (list != null && list.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, list));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mSelectGoodItemListBack.clear();
            mBackOrderAdapter.notifyDataSetChanged();
            updateAll();
        } else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            mSelectGoodItemListBack.clear();
            mBackOrderAdapter.notifyDataSetChanged();
            updateAll();
        }
    }


    @Override
    public void changeEditPriceMode(boolean canEdit, View[] items) {
        if (canEdit) {
            Tools.setNoTouch(frameLayout, items, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void setWhenSamePrice(SelectGoodItem selectGoodItem, boolean samePrice) {
        if (mSelectGoods == null) {
            return;
        }
        SaleOrderClothingDTO dto = mSelectGoods.get(selectGoodItem.getId());
        // The pre-change price is saved as old price only once. Later calls keep that first value
        // instead of overwriting it with an edited price.
        if (samePrice) {
            if (StringUtil.isEmpty(dto.getOldPrice())) {
                dto.setOldPrice(dto.getPrice() + "");
                selectGoodItem.setOldPrice(dto.getPrice() + "");
            }
            dto.setPrice(selectGoodItem.getOrgPrice());
        } else {
            if (StringUtil.isEmpty(dto.getOldPrice())) {
                dto.setOldPrice(dto.getPrice() + "");
                selectGoodItem.setOldPrice(dto.getPrice() + "");
            } else {
                selectGoodItem.setOldPrice(dto.getOldPrice() + "");
            }
        }
    }

    @Override
    public void orderFail(String msg, int type, String csrCustomerId, String csrCustomerName) {
        // The phone number is wrapped in an HTML font tag, so this text has to go to dialogs that
        // render HTML.
        String tip = "此电话<font color=\"#FE6026\">" + mEdtClientTel.getText().toString() + "</font>已被" + csrCustomerName + "客户使用，请认真核对电话是否正确，是否为同个客户？";
        // Type 1 offers reusing the existing customer's id and name (saveData mode 0) or keeping
        // the new name (mode 1). Other types offer only the new name.
        if (type == 1) {
            DialogUtil.threeBtnDialog(getActivity(), tip, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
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
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", tip, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickCancel() {

                }

                @Override
                public void onClickSure() {
                    saveData(touchId, 1);
                }
            });
        }
    }

    @Override
    public void getShareSuccess(String url) {
        String logs = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        // The shop image replaces the user logo only when the detail carries an OSS key.
        if (StringUtil.isNotEmpty(detailDTO.getOssKey())) {
            logs = detailDTO.getShopImageUrl();
        }

        String orderId = detailDTO.getShopName();
        // Shop names longer than 10 characters are cut to 8 plus "..". A 12-character name becomes
        // 8 characters and "..".
        if (orderId.length() > 10) {
            orderId = orderId.substring(0, 8) + "..";
        }
        StringBuilder dust = new StringBuilder();
        dust.append(orderId).append("\n");
        // The share text has three lines: shop name, then piece count and total, then order date.
        dust.append(allNum + "件").append("  ").append("￥").append(Tools.getNumber(allPrice)).append("\n").append(detailDTO.getOrderDate());

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(detailDTO.getCsrCustomerName() + "的订单分享");
        sp.setImageUrl(logs);
        sp.setText(dust.toString());
        sp.setUrl(url);

        // Shares to WeChat friends as a web page link. Errors are only logged.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {

            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable throwable) {
                LogUtil.e("==============", throwable.getMessage());
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {

            }
        });
        platform.share(sp);
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> list) {
        final List<String> resList = new ArrayList<>();
        for (CustomerTypeBean bean : list) {
            resList.add(bean.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(resList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // This comparison must run before mCateId is overwritten. A null mCateId never
                // equals a category id, so the first pick always goes through changeGoodsPrice2.
                if (!list.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }
                mCateId = list.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(resList.get(options1));
            }
        });
        mOptionsPickerView.show();
    }

    /**
     * The prompt appears only when goods are selected. isChange stays true until the dialog
     * closes, and both buttons reset it.
     */
    private void changeGoodsPrice2() {
        if (mSelectGoodItemList.size() > 0) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0,
                    "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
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
    public void getImgeListSuccess(List<ImageUrlDto> list) {
        // The preview opens only when at least one image URL came back.
        if (list != null && list.size() > 0) {
            ArrayList<String> strings = new ArrayList<>();
            for (ImageUrlDto dto : list) {
                strings.add(dto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), strings);
        }
    }

    @Override
    public void getImageListData(String id) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(id));
    }

    @Override
    public void updateOrderSuccess(String orderId) {
        AppHolder.getEventBus().onNext(new RefreshGdEvent());
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        // The refresh event goes to whichever screen opened this one.
        if (mFromSalesDetailFragment) {
            AppHolder.getEventBus().onNext(new RefreshFromSalesEvent());
        } else {
            AppHolder.getEventBus().onNext(new RefreshDetailEvent());
        }
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void scroll() {
        View focus = getActivity().getWindow().getDecorView().findFocus();
        // Nothing scrolls when no view has focus.
        if (focus != null) {
            mNstOrder.smoothScrollTo(0, focus.getTop());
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
    public void getDefaultPaySuccess(ShopPayDefaultListDTO bean) {
        mShopPayDefaultListDTO = bean;
    }

    @Override
    public void getDefaultPayFail() {
        mShopPayDefaultListDTO = null;
    }

    @Override
    public void refreshOwe(List<BackOweBean> resetList, String string, String orderId) {
        // The dialog has only a confirm button. Owed quantities are updated right away, whatever
        // the user presses.
        DialogUtil.getMessageDialog(getActivity(), "提示", string, 0, "", "返回确认", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickCancel() {

            }

            @Override
            public void onClickSure() {

            }
        });
        // For each reset entry, every returned item from the given order gets the new owed
        // quantity on its first SKU with the same id.
        for (BackOweBean bean : resetList) {
            for (SelectGoodItem item : mSelectGoodItemListBack) {
                if (orderId.equals(item.getOrderId())) {
                    for (Sku sku : item.getSkuList()) {
                        if (sku.getSkuId().equals(bean.getSkuId())) {
                            sku.setOweQty(bean.getResetQty());
                            break;
                        }
                    }
                }
            }
        }
        mBackOrderAdapter.notifyDataSetChanged();
    }

    private boolean mIsUploadFinish = true;
    /**
     * Message 1000 marks the upload finished. Any other message is left unhandled (returns false).
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    mIsUploadFinish = true;
                    uploadImgSuccess();
                    return true;
            }
            return false;
        }
    });

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO bean, Sku sku) {
        // Adds one piece of the given color and size. The selected pack count starts at the
        // clothing's pack size.
        bean.setSelectPackNum(bean.getPackNum());
        // The search stops after the first matching color, whether or not a size inside it
        // matched.
        out:
        for (SaleOrderClothingInfoDTO infoDTO : bean.getClothingInfoDTOS()) {
            if (infoDTO.getColorId().equals(sku.getColorId())) {
                for (ClothingChooseSizeDTO sizeDTO : infoDTO.getSizeList()) {
                    if (sizeDTO.getSizeId().equals(sku.getSizeId())) {
                        sizeDTO.setSelectNum(1);
                        infoDTO.setSelectNum(1);
                        infoDTO.setChoiceNum(1);
                        bean.setAllSelectNum(1);
                        bean.setSelectNum(1);
                        // Old price starts from the default price, so orgPrice below compares the
                        // current price against it.
                        bean.setOldPrice(bean.getDefaultPrice() + "");
                        mSelectGoods.put(bean.getClothingId(), bean);

                        SelectGoodItem selectGoodItem = SelectGoodItem.create()
                                .setClothingNo(bean.getClothingNo())
                                .setId(bean.getClothingId())
                                .setName(bean.getClothingName())
                                .setPicUrl(bean.getImageUrl())
                                .setOpen(mTvGoodsArrow.isSelected())
                                .setReplenishStatus(bean.getReplenishStatus());
                        selectGoodItem.setSelectPackNum(bean.getPackNum());
                        // orgPrice stays null when there is no price or the price equals the old
                        // price. With old price 100 and price 80, orgPrice is 80.
                        if (StringUtil.isNotEmpty(bean.getOldPrice())) {
                            selectGoodItem.setOldPrice(bean.getOldPrice());
                            if (bean.getPrice() == null) {
                                selectGoodItem.setOrgPrice(null);
                            } else {
                                double price = bean.getPrice();
                                if (price == StringUtil.doubleValueOf(bean.getOldPrice())) {
                                    selectGoodItem.setOrgPrice(null);
                                } else {
                                    selectGoodItem.setOrgPrice(price);
                                }
                            }
                        }
                        List<Sku> skuList = new ArrayList<>();
                        selectGoodItem.setNum(1);
                        Sku sku0 = Sku.create().setSkuId(sku.getSkuId())
                                .setColorId(sku.getColorId())
                                .setColorName(sku.getColorName())
                                .setCount(1)
                                .setPrice(bean.getPrice() == null ? 0 : bean.getPrice())
                                .setSizeId(sku.getSizeId())
                                .setSizeName(sku.getSizeName());
                        // Line total is other_price when present, else the SKU price, times the
                        // count of 1. An other_price of "59.5" gives 59.5.
                        double count = 0;
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            sku0.setOther_price(sku.getOther_price());
                            count = count + StringUtil.doubleValueOf(sku.getOther_price()) * sku0.getCount();
                        } else {
                            count = count + StringUtil.doubleValueOf(sku0.getPrice()) * sku0.getCount();
                        }
                        sku0.setSelectPackNum(bean.getPackNum());
                        skuList.add(sku0);
                        selectGoodItem.setSkuList(skuList);
                        selectGoodItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(count)));
                        mSelectGoodItemList.add(selectGoodItem);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break out;
                    }
                }
                // the matching color has no matching size: stop searching
                break out;
            }
        }
        // These events and the visibility updates run even when no matching SKU was added.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + bean.getClothingNo() + "，" + bean.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
        // The returned-goods area and the buttons are shown only while at least one item is
        // selected.
        mLlBackData.setVisibility(mSelectGoodItemList.size() > 0 ? View.VISIBLE : View.GONE);
        mLlBtnInfo.setVisibility(mSelectGoodItemList.size() > 0 ? View.VISIBLE : View.GONE);

        setChooseGoodsVH();
    }
}
