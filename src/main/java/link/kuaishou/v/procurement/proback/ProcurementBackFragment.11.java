package link.kuaishou.v.procurement.proback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementBackAdapter;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {



    /**
     * 供应商
     */
    private SupplyPageDTO mCurrentCustomerItem;
    /**
     * 业务员
     */
    private SaleMemberListDTO mCurrentSale;

    private ShopPayShopNameDTO mCurrentShopPay;


    /**
     * 分享操作
     */
    private SharePop mSharePop;

    private View mCusView;


    private RadioButton rbSelect;
    private RadioButton rbUnselect;

    private RadioButton mRbWf;
    private RadioButton mRbYf;

    private String mTpreparetype;


    private ImageAdapter mImageAdapter;





    private NestedScrollView mNestedScrollView;

    /**
     * 已选商品列表适配器
     */
    private ProcurementBackAdapter mOrderSelectGoodAdapter;



    private ClearTextView mTvExtraPrice;

    private TextView mTvOrderTitle;
    private TextView mTvOrderYj;
    private TextView mTvOrderYm;
    private View mLlQk;

    /**
     * 已选商品数据
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * 列表中套餐和商品布局结合
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();



    private LinearLayout linearLayout;
    private View fullLine;
    private TextView tv_mark;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private TextView tvAccountLabel;
    /**
     * 备注
     */
    private RemarkBean mRemarkBean;
    /**
     * 图片数据
     */
    private List<ImgBean> mImgBeanList;
    private View flOrder;

    private boolean hasChange;
    private boolean isNetData;


    Double allPrice = 0.0;


    private OrderPaymentAdapter mOrderPaymentAdapter;

    boolean showList = true;
    /**
     * Renders the scrollable order view to an image off the main thread and then shares it.
     * Returns at once when mMainSubscription is null, so no dialog is shown and nothing is shared.
     */
    private void setShareData() {
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Bitmap rendering, compression and saving all run on the io scheduler. Only the
                // consumers below run on the main thread, where they touch views.
                Bitmap bitmap = Tools.getBitmapByView(mNestedScrollView);
                // 10 << 20 is 10,485,760 bytes, the same limit as 10 * 1024 * 1024 below. Only
                // bitmaps larger than this are compressed toward that size.
                if (bitmap != null && bitmap.getByteCount() > 10 << 20) {//如果大于10*1024*1024,也就是10m就压缩
                    bitmap = ImageUtils.compressImage(bitmap, 10l * 1024 * 1024 );
                }
                String path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), bitmap);
                emitter.onNext(path);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(final String path) throws Exception {
                // The dialog is hidden before the path check, so an empty path closes it without
                // sharing or a toast.
                hideDialog();
                //这里获取到了图片的路径开始分享
                if (StringUtil.isNotEmpty(path)) {
                    ToastUtils.showShort("图片生成成功");

                    String show = Tools.getSysSetting("shareMutiChannel");
                    // Only the setting value "1" offers the channel picker. Any other value, or no
                    // value, shares straight to the WeChat platform.
                    if (StringUtil.isNotEmpty(show) && "1".equals(show)) {
                        mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {

                            @Override
                            public void onWxFriendClick() {
                                // Each channel callback dismisses the popup before sharing.
                                // mSharePop is already assigned here, because the callbacks only
                                // fire after showAtLocation.
                                mSharePop.dismiss();
                                Platform.ShareParams sp = new Platform.ShareParams();
                                sp.setShareType(Platform.SHARE_IMAGE);
                                sp.setImagePath(path);
                                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                                wechat.share(sp);
                            }

                            @Override
                            public void onWxLineClick() {
                                mSharePop.dismiss();
                                Tools.shareFile(getActivity(), path, 2);
                            }

                            @Override
                            public void onWeworkClick() {
                                mSharePop.dismiss();
                                Tools.shareFile(getActivity(), path, 3);
                            }


                        });
                        mSharePop.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setShareType(Platform.SHARE_IMAGE);
                        sp.setImagePath(path);
                        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                        wechat.share(sp);
                    }

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures in rendering or saving end here, and the dialog is still hidden so it
                // cannot stay on screen.
                LogUtil.e("===========RX", throwable.getMessage());
                hideDialog();
            }
        }));
    }


    /**
     * Fills the title, header and footer from the print settings. When no settings are returned,
     * the views keep whatever they showed before.
     */
    private void setPrintData() {
        PrintDetailBean printDetailBean = Tools.getPrintData(9);
        if (printDetailBean != null) {
            mTvOrderTitle.setText(printDetailBean.getBillTitle());
            TextPaint tp = mTvOrderTitle.getPaint();
            tp.setFakeBoldText(true);
            // The balance row is shown only when getShowBalance() is exactly 1.
            mLlQk.setVisibility(printDetailBean.getShowBalance() == 1 ? View.VISIBLE : View.GONE);
            // "" and "1" use the print header and footer, and "2" uses the person ones. "3" and
            // "4" combine both in opposite orders. Any other value leaves the header and footer
            // text unchanged.
            switch (Tools.getPrintSys()) {
                case "":
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "1":
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "2":
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        mTvOrderYm.setText(printDetailBean.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        mTvOrderYj.setText(printDetailBean.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "3":
                    // The newline is added only after a non-empty first part. For example, header
                    // "A" and person header "B" give "A\nB", while "A" with no person header gives
                    // "A\n".
                    StringBuilder headerSB = new StringBuilder();
                    StringBuilder footerSB = new StringBuilder();
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        headerSB.append((printDetailBean.getPrintHeader() + "\n"));
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        headerSB.append(printDetailBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter())) {
                        footerSB.append(printDetailBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        footerSB.append(printDetailBean.getPersonFooter());
                    }

                    mTvOrderYm.setText(headerSB.toString());
                    mTvOrderYj.setText(footerSB.toString());
                    break;
                case "4":
                    // This is the mirror of case "3": person text first, then print text, joined
                    // by the same newline rule.
                    StringBuilder headerSB2 = new StringBuilder();
                    StringBuilder footerSB2 = new StringBuilder();

                    if (StringUtil.isNotEmpty(printDetailBean.getPersonHeader())) {
                        headerSB2.append((printDetailBean.getPersonHeader() + "\n"));
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintHeader())) {
                        headerSB2.append(printDetailBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPersonFooter())) {
                        footerSB2.append(printDetailBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printDetailBean.getPrintFooter()) ) {
                        footerSB2.append(printDetailBean.getPrintFooter());
                    }

                    mTvOrderYm.setText(headerSB2.toString());
                    mTvOrderYj.setText(footerSB2.toString());
                    break;
            }
        }
    }

    /**
     * An empty value or "3" clears both buttons. "2" checks rbSelect only when the user holds the
     * "允许出库配货" permission, and "1" checks rbUnselect. Any other value leaves both buttons as they
     * are.
     */
    private void setPeiStatus() {
        if(StringUtil.isEmpty(mTpreparetype) || "3".equals(mTpreparetype)) {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(false);
        } else if("2".equals(mTpreparetype)) {
            if(Tools.checkPermissionNoTips("允许出库配货")) {
                rbSelect.setChecked(true);
            } else {
                rbSelect.setChecked(false);
            }
            rbUnselect.setChecked(false);
        } else if("1".equals(mTpreparetype)) {
            rbSelect.setChecked(false);
            rbUnselect.setChecked(true);
        }
    }

    /**
     * Matches the typed name against the loaded suppliers by exact string equality, and the first
     * match wins. When the name matches none, a local supplier is built with a zero balance.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (mList != null && mList.size() > 0) {
            for (SupplyPageDTO item : mList) {
                if (item.getSupplyName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    setCusData(item);
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();
        // This is only null when no supplier was chosen before and no name matched. A supplier
        // selected earlier stays in place when the new text matches nothing.
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新供应商，保存单据后将自动加入供应商管理");
            // The toast appears even for an empty name, but a supplier object is only created for
            // non-empty text.
            if(StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new SupplyPageDTO();
                mCurrentCustomerItem.setAccountBalance(0.0);
                mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                // Type 1 goes with the "欠供应商款" label, the same label getCacheData shows for any
                // type other than 2.
                mCurrentCustomerItem.setAccountBalanceType(1);
                mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");
                setCusData(mCurrentCustomerItem);
            }
        }
    }

    private ClearEditText mEdtClientName;

    /**
     * 账户余额
     */
    private TextView mTvAccountBalance;

    private List<SupplyPageDTO> mList;

    private TextView saleTxt;

    private SaleCacheData mSaleCacheData;

    private ExtraEvent mExtraEvent;

    private TextView mEdtRemark;
    /**
     * Restores a cached order into the form. The steps run in a fixed order, and later steps can
     * overwrite the radio buttons set by earlier ones.
     */
    public void getCacheData(SaleCacheData saleCacheData) {
        hasChange = true;
        showList = false;
        if(saleCacheData != null) {
            mSaleCacheData = saleCacheData;
            if(saleCacheData.getSupplyPageDTO() != null) {
                mCurrentCustomerItem = saleCacheData.getSupplyPageDTO();
                mEdtClientName.setText(mCurrentCustomerItem.getSupplyName());
                if(mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("在供应商余额");
                } else {
                    tvAccountLabel.setText("欠供应商款");
                }
                if(StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse. Only emptiness is checked here.
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
            }

            if(saleCacheData.getSaleMap() != null) {
                // The cached map replaces the field, and the adapter list is rebuilt from it.
                mSelectGoods = saleCacheData.getSaleMap();
                //将数据转换赋值
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();
            }

            // InStatus 1 checks rbUnselect, 0 checks rbSelect, and null or any other value clears
            // both. A non-null OutStatus further down overrides this choice.
            if(saleCacheData.getInStatus() != null && saleCacheData.getInStatus() == 1) {
                rbSelect.setChecked(false);
                rbUnselect.setChecked(true);
            } else if(saleCacheData.getInStatus() != null && saleCacheData.getInStatus() == 0){
                rbSelect.setChecked(true);
                rbUnselect.setChecked(false);
            } else {
                rbSelect.setChecked(false);
                rbUnselect.setChecked(false);
            }

            if(saleCacheData.getExtraEvent() != null) {
                mExtraEvent = saleCacheData.getExtraEvent();
                if(StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            } else {
                mTvExtraPrice.setVisibility(View.GONE);
            }

            if(saleCacheData.getSaleMemberListDTO() != null) {
                saleTxt.setText(saleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = saleCacheData.getSaleMemberListDTO();
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }

            setChooseGoodsVH();
            // isNetData is set before updateAll runs.
            isNetData = true;
            updateAll();
            if(saleCacheData.getRemarkBean() != null) {
                mRemarkBean = saleCacheData.getRemarkBean();

                if(StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }

                mImgBeanList = mRemarkBean.getImgList();

                mImageAdapter.setNewData(mImgBeanList);
            }

            // Runs after the InStatus block, so a non-null OutStatus wins: 0 checks rbUnselect,
            // and any other value checks rbSelect.
            if(saleCacheData.getOutStatus() != null) {
                if(saleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }

            // PayStatus 0 marks the order unpaid. The paid branch also needs a cached shop-pay
            // object, so PayStatus 1 without one changes neither pay button.
            if(saleCacheData.getPayStatus() != null  && saleCacheData.getPayStatus() == 0) {
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
            } else if(saleCacheData.getShopPayShopNameDTO() != null &&  saleCacheData.getPayStatus() != null  && saleCacheData.getPayStatus() == 1) {
                List<SaleOrderShopPayDTO> selPaywayPayWayList = new ArrayList<>();
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : saleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()){
                    // Keeps only pay entries with a non-null, non-zero amount. A list with only
                    // zero amounts therefore shows no payment rows.
                    if (saleOrderShopPayDTO.getMoney() != null && saleOrderShopPayDTO.getMoney() != 0){
                        selPaywayPayWayList.add(saleOrderShopPayDTO);
                    }
                }
                mCurrentShopPay = saleCacheData.getShopPayShopNameDTO();



                // Uses allPrice as it stands after updateAll above, passing whether it is
                // negative.
                mOrderPaymentAdapter.setTui(allPrice < 0d);
                mOrderPaymentAdapter.setNewData(selPaywayPayWayList);
                if (selPaywayPayWayList.size() > 0){
                    tvPaymentHint.setVisibility(View.GONE);
                    // These isChecked checks run before mRbYf is checked at the end of this
                    // branch, so they reflect the earlier state. The last lines then make the
                    // change-pay view visible anyway.
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }
                getUnPay();
                // Any non-null mark, even an empty one, shows the mark row and hides the payment
                // hint.
                if(saleCacheData.getShopPayShopNameDTO().getMark() != null) {
                    tv_mark.setText(saleCacheData.getShopPayShopNameDTO().getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);

                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }else {
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");
                }
                if (selPaywayPayWayList.size()>=1){
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()){
                        mTvChangePay.setVisibility(View.VISIBLE);
                    }else {
                        mTvChangePay.setVisibility(View.GONE);
                    }

                }
                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mTvChangePay.setVisibility(View.VISIBLE);
            }
        }

    }

    private void goToCapture() {
        Intent intent;
        intent = new Intent(getActivity(), CaptureActivity.class);
        // The extras tell CaptureActivity to allow more than one scan and which screen started it.
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 25);
        startActivity(intent);
    }


    @Override
    public void getDetail2(StockBackSingleDTO stockBackSingleDTO) {

    }

    @Override
    public void getShareSuccess(String linkUrl) {

    }

    @Override
    public void mofifyFail(String msg) {

    }

    @Override
    public void update(Sku sku, int clothingId) {

    }
}
