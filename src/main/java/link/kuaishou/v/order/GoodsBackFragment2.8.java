package link.kuaishou.v.order;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsBackAdapter;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.p.saleorder.IGoodsBackInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

public class GoodsBackFragment2 extends BaseFragment implements IGoodsBackInterface.IGoodsBackView, View.OnClickListener {


    private EditText mEdtClientName, mEdtClientTel;
    private GoodsBackAdapter mOrderSelectGoodAdapter;
    private TextView mTvCsrCate;
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    private String mAppOrderNo;
    private String mCateId;
    private StockBackSingleDTO detailDTO;
    private OptionsPickerView mOptionsPickerView;
    private int touchId;
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;
    private FrameLayout frameLayout;
    private IGoodsBackInterface.IGoodsBackPresenter mIAddSaleOrderPresenter;

    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();

    /**
     * Builds one list row per selected good from mSelectGoods, and drops goods whose colors and
     * sizes all have zero pieces selected.
     */
    private List<SelectGoodItem> convert3() {
        List<SelectGoodItem> goodItemList = new ArrayList<>();
        // Ids to drop are collected and removed after the loop, because removing from mSelectGoods
        // while iterating its entrySet would throw ConcurrentModificationException.
        List<String> keys = new ArrayList<>();

        for (Map.Entry<String, SaleOrderClothingDTO> entry : mSelectGoods.entrySet()) {
            String key = entry.getKey();
            SaleOrderClothingDTO item = entry.getValue();
            boolean isChange = item.isChange();

            SelectGoodItem saleItem = SelectGoodItem.create().setClothingNo(item.getClothingNo()).setId(item.getClothingId()).setName(item.getClothingName()).setPicUrl(item.getImageUrl());
            saleItem.setSelectPackNum(item.getSelectPackNum());
            // An unedited good is reset to its default price, and this writes back into the DTO
            // held in mSelectGoods.
            if (!isChange) {
                item.setPrice(item.getDefaultPrice());
            }
            // orgPrice is set only when the current price differs from oldPrice. For example,
            // oldPrice "50" with price 45.0 gives orgPrice 45.0, while price 50.0 or a null price
            // gives null.
            if (StringUtil.isNotEmpty(item.getOldPrice())) {
                saleItem.setOldPrice(item.getOldPrice());
                if (item.getPrice() == null) {
                    saleItem.setOrgPrice(null);
                } else {
                    double p = item.getPrice();
                    if (p == StringUtil.doubleValueOf(item.getOldPrice())) {
                        saleItem.setOrgPrice(null);
                    } else {
                        saleItem.setOrgPrice(p);
                    }
                }
            }

            List<Sku> skuList = new ArrayList<>();
            double all = 0;
            for (SaleOrderClothingInfoDTO c : item.getClothingInfoDTOS()) {

                // Every color has its select flag cleared, but only colors with pieces selected go
                // on to the size loop.
                if (c.getSelectNum() != 0) {
                    c.setSelect(false);//所有的选中状态都设为false
                } else {
                    c.setSelect(false);
                    continue;
                }

                for (ClothingChooseSizeDTO s : c.getSizeList()) {
                    if (s.getSelectNum() != 0) {
                        saleItem.setNum(s.getSelectNum() + saleItem.getNum());
                        //退货退款价格
                        if (!isChange) {
                            s.setOther_price(item.getPrice() + "");
                        }
                        Sku sku = Sku.create().setSkuId(s.getSkuId())
                                .setColorId(c.getColorId())
                                .setColorName(c.getColorName())
                                .setCount(s.getSelectNum())
                                .setPrice(item.getPrice() == null ? 0 : item.getPrice())
                                .setSizeId(s.getSizeId())
                                .setSizeName(s.getSizeName());
                        // other_price takes precedence over the sku price in the total. For
                        // example, 2 pieces with other_price "30" add 60 to all.
                        if (StringUtil.isNotEmpty(s.getOther_price())) {
                            sku.setOther_price(s.getOther_price());
                            all = all + StringUtil.doubleValueOf(s.getOther_price()) * sku.getCount();
                        } else {
                            all = all + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                        }

                        sku.setSelectPackNum(item.getSelectPackNum());

                        skuList.add(sku);
                    }
                }
            }
            // A good with no selected sizes gets no row, and its id is queued for removal from
            // mSelectGoods.
            if (skuList.size() > 0) {
                saleItem.setSkuList(skuList);
                // The total is formatted by Tools.getNumber and then parsed back, so allPrice
                // holds the formatted value.
                saleItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(all)));
                goodItemList.add(saleItem);
            } else {
                keys.add(saleItem.getId());
            }
        }
        for (String key : keys) {
            mSelectGoods.remove(key);
        }
        return goodItemList;
    }

    @Override
    public void changeEditPriceMode(boolean model, View[] v) {
        // When true, touches are blocked except on the views in v. When false, that block is
        // lifted.
        if (model) {
            Tools.setNoTouch(frameLayout, v, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    @Override
    public void setWhenSamePrice(SelectGoodItem item, boolean isSame) {
        if (mSelectGoods != null) {
            SaleOrderClothingDTO saleOrderClothingDTO = mSelectGoods.get(item.getId());
            // oldPrice is recorded only while it is empty, so it keeps the first price seen, not
            // later edits.
            if (isSame) {
                if (StringUtil.isEmpty(saleOrderClothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice("" + saleOrderClothingDTO.getPrice());
                    item.setOldPrice("" + saleOrderClothingDTO.getPrice());
                }
                saleOrderClothingDTO.setPrice(item.getOrgPrice());
            } else {
                if (StringUtil.isEmpty(saleOrderClothingDTO.getOldPrice())) {
                    saleOrderClothingDTO.setOldPrice("" + saleOrderClothingDTO.getPrice());
                    item.setOldPrice("" + saleOrderClothingDTO.getPrice());
                } else {
                    item.setOldPrice("" + saleOrderClothingDTO.getOldPrice());
                }
            }
        }
    }

    @Override
    public void orderFail(String info, int isBn, String csrCustomerId, String csrCustomerName) {
        hideWaitDialog();
        // The phone number is already used by another customer. The phone and that customer's name
        // are shown highlighted in HTML.
        String msg = "<font color=\"#FE6026\">" + mEdtClientTel.getText() + "</font>已被<font color=\"#FE6026\">" + csrCustomerName + "</font>使用，请认真核对电话是否正确，是否为同个客户？";
        if (isBn == 1) {
            // "Old name" adopts the existing customer's id and name before saving with 0. "New
            // name" saves with 1. "Back to edit" only closes the dialog.
            DialogUtil.threeBtnDialog(getActivity(), msg, "返回修改", "旧名称开单", "新名称开单", new DialogUtil.OnGdClickListener() {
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

                @Override
                public void onClick1() {

                }
            });
        } else {
            DialogUtil.getHtmlMessageDialog(getActivity(), "提示", msg, 0, "返回修改", "新名称开单", true, new DialogUtil.OnClickListener() {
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
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtos) {
        // A null or empty list opens no preview.
        if (imageUrlDtos != null && imageUrlDtos.size() > 0) {
            ArrayList<String> images = new ArrayList<>();
            for (ImageUrlDto i : imageUrlDtos) {
                images.add(i.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(), images);
        }
    }

    @Override
    public void getImageListData(String clothingId) {
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(clothingId));
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> customerTypeBeanList) {
        List<String> list = new ArrayList<>();
        for (CustomerTypeBean bean : customerTypeBeanList) {
            list.add(bean.getCategoryName());
        }
        // A new picker is built on every call from the type list just received.
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(list);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();

                // Prices are recalculated only when the chosen category differs from the current
                // one. This check must run before mCateId is overwritten below.
                if (!customerTypeBeanList.get(options1).getCategoryId().equals(mCateId)) {
                    changeGoodsPrice2();
                }

                mCateId = customerTypeBeanList.get(options1).getCategoryId();
                if (mLastCus != null) {
                    mLastCus.setCategoryId(mCateId);
                }
                mTvCsrCate.setText(list.get(options1));
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public void noSetDefault(String msg) {
        hideWaitDialog();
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
    public void getClothingSingleSuccess(SaleOrderClothingDTO saleOrderClothingDTO, Sku sku) {

        List<SaleOrderClothingInfoDTO> list = saleOrderClothingDTO.getClothingInfoDTOS();
        saleOrderClothingDTO.setSelectPackNum(saleOrderClothingDTO.getPackNum());
        for (SaleOrderClothingInfoDTO saleOrderClothingInfoDTO : list) {
            // Only the first color matching the scanned sku is searched. If no size in it matches,
            // nothing is added, but both events below are still posted.
            if (saleOrderClothingInfoDTO.getColorId().equals(sku.getColorId())) {
                for (ClothingChooseSizeDTO clothingChooseSizeDTO : saleOrderClothingInfoDTO.getSizeList()) {
                    if (clothingChooseSizeDTO.getSizeId().equals(sku.getSizeId())) {
                        // A scan always adds exactly one piece. It uses put, so an entry already
                        // held under the same clothing id is replaced, not summed.
                        clothingChooseSizeDTO.setSelectNum(1);
                        saleOrderClothingInfoDTO.setSelectNum(1);
                        saleOrderClothingInfoDTO.setChoiceNum(1);
                        saleOrderClothingDTO.setAllSelectNum(1);
                        saleOrderClothingDTO.setSelectNum(1);
                        // oldPrice starts as the default price, so orgPrice stays null until the
                        // price differs from it.
                        saleOrderClothingDTO.setOldPrice("" + saleOrderClothingDTO.getDefaultPrice());
                        mSelectGoods.put(saleOrderClothingDTO.getClothingId(), saleOrderClothingDTO);

                        SelectGoodItem saleItem = SelectGoodItem.create().setClothingNo(saleOrderClothingDTO.getClothingNo()).setId(saleOrderClothingDTO.getClothingId()).setName(saleOrderClothingDTO.getClothingName()).setPicUrl(saleOrderClothingDTO.getImageUrl()).setOpen(true).setReplenishStatus(saleOrderClothingDTO.getReplenishStatus());
                        saleItem.setSelectPackNum(saleOrderClothingDTO.getPackNum());
                        if (StringUtil.isNotEmpty(saleOrderClothingDTO.getOldPrice())) {
                            saleItem.setOldPrice(saleOrderClothingDTO.getOldPrice());
                            if (saleOrderClothingDTO.getPrice() == null) {
                                saleItem.setOrgPrice(null);
                            } else {
                                double p = saleOrderClothingDTO.getPrice();
                                if (p == StringUtil.doubleValueOf(saleOrderClothingDTO.getOldPrice())) {
                                    saleItem.setOrgPrice(null);
                                } else {
                                    saleItem.setOrgPrice(p);
                                }
                            }
                        }

                        double all = 0;
                        List<Sku> skuList = new ArrayList<>();
                        saleItem.setNum(1);
                        Sku newSku = Sku.create().setSkuId(sku.getSkuId())
                                .setColorId(sku.getColorId())
                                .setColorName(sku.getColorName())
                                .setCount(1)
                                .setPrice(saleOrderClothingDTO.getPrice() == null ? 0 : saleOrderClothingDTO.getPrice())
                                .setSizeId(sku.getSizeId())
                                .setSizeName(sku.getSizeName());
                        if (StringUtil.isNotEmpty(sku.getOther_price())) {
                            newSku.setOther_price(sku.getOther_price());
                            all = all + StringUtil.doubleValueOf(sku.getOther_price()) * newSku.getCount();
                        } else {
                            all = all + StringUtil.doubleValueOf(newSku.getPrice()) * newSku.getCount();
                        }

                        newSku.setSelectPackNum(saleOrderClothingDTO.getPackNum());
                        skuList.add(newSku);
                        saleItem.setSkuList(skuList);

                        saleItem.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(all)));
                        // The new row is appended to the shown list, and then the list and totals
                        // are refreshed.
                        mSelectGoodItemList.add(saleItem);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                break;
            }
        }

        // Asks the capture screen to reload and posts a spoken tip naming the good, color and size
        // just added.
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + saleOrderClothingDTO.getClothingNo() + "，" + saleOrderClothingDTO.getClothingName() + "]" + sku.getColorName() + "-" + sku.getSizeName() + "成功添加一件"));
    }

    @Override
    public void deleteGroup(String id) {
        mSelectGoods.remove(id);
    }

    @Override
    public void setAppOrderNo() {
        // The order number is the current time in milliseconds, so two calls within the same
        // millisecond give the same number.
        mAppOrderNo = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getAppOrderNo() {
        return mAppOrderNo;
    }

    private void toDefaultDept() {
        DefaultDeptFragment f = new DefaultDeptFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.fl_order_back_fragment, f, f.getClass().getSimpleName());
        transaction.show(f);
        // commitAllowingStateLoss does not throw if state was already saved, but then the added
        // fragment may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Piece count and amount shown in the share text.
     */
    int allNum = 0;
    Double allPrice = 0.0;

    @Override
    public void getShareSuccess(String url) {
        String logourl = KuaiShouAppHolder.getsBaseData().getUserInfoBean().getLogoUrl();
        // The shop image replaces the user's logo only when the detail has an oss key.
        if (StringUtil.isNotEmpty(detailDTO.getOssKey())) {
            logourl = detailDTO.getShopImageUrl();
        }
        String shopName = detailDTO.getShopName();
        // Names longer than 10 characters are cut to 8 plus "..". For example, a 12-character name
        // becomes 10 characters, and a name of exactly 10 is kept.
        if (shopName.length() > 10) {
            shopName = shopName.substring(0, 8) + "..";
        }
        // Three lines: shop name, then piece count and amount, then back date.
        String content = shopName + "\n" + allNum + "件  ￥" + Tools.getNumber(allPrice) + "\n" + detailDTO.getBackDate();
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(detailDTO.getCsrCustomerName() + "的退单分享");
        sp.setImageUrl(logourl);
        sp.setText(content);
        sp.setUrl(url);
        // Shared as a web page to WeChat friends. Only errors are handled, and they are only
        // logged.
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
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
