package link.kuaishou.v.home.quotation;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.zhihu.matisse.Matisse;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.CommCustomeAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.QuotationAdapter;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.event.RefreshGdEvent;
import link.kuaishou.m.event.RefreshHomeData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.saleorder.AddQuotationClothingDTO;
import link.kuaishou.m.saleorder.AddQuotationInfoDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.p.home.IQuotationOrderInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;

/**
 * Form for creating or editing a quotation. It acts as the view for the presenter, holds the
 * chosen goods, images and payments, and sends them through saveData.
 */
public class QuotationOrderFragment extends BaseFragment implements IQuotationOrderInterface.IPreOrderView,
        View.OnClickListener {
    private String bucketName;
    private TextView dateTxt;
    private View fullLine;
    private boolean isNetData;
    private LinearLayout linearLayout;
    private View mCusView;
    private QuotationAdapter mOrderSelectGoodAdapter;
    private ImageAdapter mImageAdapter;
    private IQuotationOrderInterface.IPreOrderPresenter mIAddSaleOrderPresenter;
    private CommCustomeAdapter mCustomeAdapter;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ClearEditText mEdtClientName;
    private boolean hasChange;
    private EditText mEdtClientTel;
    private TextView mEdtRemark, mTvCurrentPrice, tv_mark;
    private List<CustomerItem> mList;
    private boolean mFromDetail, mFromCopy;
    private boolean mIsEditor;
    private TextView mTvAccountBalance, saleTxt, tvPaymentHint;
    private TextView mTvAllNum, mTvAllPirce;
    private TextView mTvBzLabel, mTvChooseGoodsLabel, mTvCsrCate, mDebtReasonTv;
    private TextView mTv_t_num, mTv_x_num;
    private ClearTextView mTvDiscountPrice, mTvExtraPrice;
    private View mLlDiscountExtra;
    private RecyclerView mRecyclerView, mRvBackGoods;
    private NestedScrollView mNstOrder;
    private View mRlGoodsSum;
    private CustomerItem mCurrentCustomerItem;
    private CustomerItem mLastCus;
    private ExtraEvent mExtraEvent;
    private SaleCacheData mSaleCacheData;
    private TimePickerView mTimePickerView;
    private boolean isChange;
    private List<String> mImagePaths;
    private List<String> fileNameList;
    private double mSalePrice;
    private double mDiscountPrice;
    private int mSaleNum;
    private RadioButton mRbWf, rbUnselect, mRbYf, rbSelect;
    //制单人
    private SaleMemberListDTO mCurrentSale;
    private ShopPayShopNameDTO mCurrentShopPay;
    /**
     * Keyed by clothing ID in insertion order, so each clothing appears once. It must stay in step
     * with mSelectGoodItemList, which the adapter shows and saveData sends.
     */
    private Map<String, ClothingInfoPageDTO> mSelectGoods = new LinkedHashMap<>();
    private List<ClothingInfoPageDTO> mSelectGoodItemList = new ArrayList<>();
    private SelectDeliveryEvent mDeliveryEvent = null;
    Double allPrice = 0.0;
    private List<ImgBean> mImgBeanList;
    private String mCateId;
    private RemarkBean mRemarkBean;
    private boolean mIsUploadFinish = true;
    boolean isDefaultSaler = false;
    private TextView mTvGoodsArrow;
    private boolean noSelect = true;
    private boolean hasChangeAddress = false;


    /**
     * Resets the form to a blank quotation. The mFromDetail check must run before mFromDetail is
     * cleared below, so an order opened from its detail page keeps the "quo_cache" draft.
     */
    private void clearData() {
        if (!mFromDetail) {
            SPUtil.saveString("quo_cache", "");
            mSaleCacheData = new SaleCacheData();
        }
        noSelect = true;
        hasChangeAddress = false;
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mRbWf.setText("未收订金");
        mRbYf.setText("已收订金");
        mDebtReasonTv.setHint("未付原因（非必填）");
        tvPaymentHint.setText("还没收订金，别忘了收订金喔...");
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRvBackGoods.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num.setText("0");
        mTv_t_num.setText("0");
        mCateId = "";

        mLastCus = null;
        mExtraEvent = null;
        rbSelect.setChecked(false);
        rbUnselect.setChecked(false);
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mRemarkBean = null;

        isChange = false;
        mFromDetail = false;
        mFromCopy = false;
        allPrice = 0.0;
        mSaleNum = 0;

        mCurrentCustomerItem = null;
        mCurrentSale = null;
        mCurrentShopPay = null;
        mDeliveryEvent = null;

        setPeiStatus();

        //默认当前日期
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));


        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        if (mImagePaths != null) {
            mImagePaths.clear();
        }
        mSalePrice = 0;
        mDiscountPrice = 0;

        mLlDiscountExtra.setVisibility(View.GONE);
        mTvExtraPrice.setVisibility(View.GONE);
        mTvDiscountPrice.setVisibility(View.GONE);
        mTvCsrCate.setText("");
        mEdtClientName.setText("");
        mEdtClientTel.setText("");
        mEdtRemark.setText("");
        mTvAccountBalance.setText("￥0.00");
        mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvCurrentPrice.setText("￥0.00");
        mTvCurrentPrice.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        mTvAllNum.setText("0");
        mTvAllPirce.setText("￥0.00");

        mDebtReasonTv.setText("");
        tv_mark.setText("");

        linearLayout.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);

        // The logged-in user becomes the default order maker when user info exists. Otherwise the
        // maker stays null and saveData sends an empty customer ID.
        if (
                KuaiShouAppHolder.
                        getsBaseData().
                        getUserInfoBean() != null) {
            saleTxt.setText(
                    KuaiShouAppHolder.
                            getsBaseData().
                            getUserInfoBean().
                            getCustomerName());
            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.
                    setCustomerId(
                            KuaiShouAppHolder.
                                    getsBaseData().
                                    getUserInfoBean().
                                    getCustomerId());
            mCurrentSale.
                    setCustomerName(
                            KuaiShouAppHolder.
                                    getsBaseData().
                                    getUserInfoBean().
                                    getCustomerName());
        } else {
            saleTxt.setText("");
        }
        isDefaultSaler = false;
        saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
        mOrderPaymentAdapter.removeAllFooterView();
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        mImageAdapter.notifyDataSetChanged();
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        hasChange = false;
        mNstOrder.scrollTo(0, 0);
    }

    /**
     * Builds the quotation from the current form state and hands it to the presenter. b is passed
     * on unchanged as setNewName.
     */
    private void saveData(int t_id, Integer b) {
        List<AddQuotationClothingDTO> clothingDTOList = new ArrayList<>();
        for (
                ClothingInfoPageDTO
                clothingInfoPageDTO : mSelectGoodItemList) {
            // The quoted price comes from getBjPrice. The old and original prices both carry the
            // list price from getPrice as text.
            clothingDTOList.add(AddQuotationClothingDTO.create().
                    setClothingId(clothingInfoPageDTO.getClothingId()).
                    setClothingNo(clothingInfoPageDTO.getClothingNo()).
                    setPrice(clothingInfoPageDTO.getBjPrice()).
                    setOldPrice(clothingInfoPageDTO.getPrice() + "").
                    setOrgPrice(clothingInfoPageDTO.getPrice() + ""));
        }
        List<SaleOrderPayDTO> payDTOList = new ArrayList<>();
        if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
            for (
                    SaleOrderShopPayDTO orderShopPayDTO : mOrderPaymentAdapter.getData()) {
                payDTOList.add(SaleOrderPayDTO.create().
                        setShopPayId(orderShopPayDTO.getShopPayId()).
                        setPayAmount(orderShopPayDTO.getMoney().doubleValue()).
                        setPayName(orderShopPayDTO.getPayName()));
            }
        }

        String time = dateTxt.getText().toString();
        String date = Tools.getDate(time);

        AddQuotationInfoDTO preOrderInfoDTO = AddQuotationInfoDTO.create().
                setCsrCustomerName(mEdtClientName.getText().toString()).
                setCsrCustomerId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getCsrCustomerId() : "").
                setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "").
                setQuotationDate(date).
                setClothingDTOList(clothingDTOList).
                setRemark(Tools.replaceSpace(mEdtRemark.getText().toString())).
                setCsrCustomerMobile(mEdtClientTel.getText().toString()).
                setNewName(b);
        // A cleared category field also drops the stored category ID, so a stale ID is not sent.
        if (mTvCsrCate.getText().toString().length() == 0) {
            mCateId = "";
        }
        if (StringUtil.isNotEmpty(mCateId)) {
            preOrderInfoDTO.setCategoryId(mCateId);
        }
        List<SaleOrderImageDTO> imgList = new ArrayList<>();
        SaleOrderImageDTO saleOrderImageDTO;
        // Images with no bucket of their own, such as ones added in this session, fall back to
        // bucketName.
        for (
                int i = 0, size = mImgBeanList.size();
                i < size;
                i++) {
            saleOrderImageDTO = new SaleOrderImageDTO();
            saleOrderImageDTO.setImageIndex(mImgBeanList.get(i).getIndex());
            if (StringUtil
                    .isNotEmpty(mImgBeanList
                            .get(i)
                            .getOssBucket())) {
                saleOrderImageDTO.setOssBucket(mImgBeanList
                        .get(i)
                        .getOssBucket());
            } else {
                saleOrderImageDTO.setOssBucket(bucketName);
            }
            saleOrderImageDTO
                    .setOssKey(mImgBeanList
                            .get(i)
                            .getOssKey());
            imgList.add(saleOrderImageDTO);
        }
        preOrderInfoDTO.setImageDTOList(imgList);
        mIAddSaleOrderPresenter
                .addSaleOrder(preOrderInfoDTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20200 is the request code for the Matisse picker. A token is fetched before uploading,
        // and mIsUploadFinish stays false until uploadImgSuccess runs.
        if (requestCode == 20200) {
            if (resultCode == Activity.RESULT_OK) {
                mImagePaths = Matisse.obtainPathResult(data);
                if (mImagePaths != null) {
                    mIsUploadFinish = false;
                    mIAddSaleOrderPresenter.getToken();
                }
            }
        }
    }


    /**
     * Appends one uploading placeholder per picked path. Each placeholder's OSS key is recorded in
     * fileNameList in the same order.
     */
    private void uploadImgData(String filePath) {
        fileNameList = new ArrayList<>();
        ImgBean imgBean;
        for (
                int i = 0, size = mImagePaths.size();
                i < size;
                i++) {
            imgBean = new ImgBean();
            imgBean.setLocalUrl(mImagePaths.get(i));
            // The index is the list size before the add, so new images follow the existing ones.
            // With 2 images present, two new picks get indexes 2 and 3.
            imgBean.setIndex(mImgBeanList.size());
            imgBean.setShow_arrow(true);
            imgBean.setUploading(true);
            // The loop counter i keeps keys apart when picks share a millisecond. For example,
            // "img/" + 1000 + 0 + "a.jpg" gives "img/10000a.jpg".
            String key = filePath + System.currentTimeMillis() + i
                    + Tools.getFileName(mImagePaths.get(i));

            fileNameList.add(key);
            imgBean.setOssKey(key);
            mImgBeanList.add(imgBean);
        }
        mImageAdapter.setNewData(mImgBeanList);
    }

    /**
     * An open time picker is dismissed first and consumes the back press. The exit dialog appears
     * only when there are changes and no child fragment is showing.
     */
    @Override
    public boolean onBackPressed() {
        isChange = false;
        if (mTimePickerView != null && mTimePickerView.isShowing()) {
            mTimePickerView.dismiss();
            return true;
        }
        String text = "是否要退出开单？";
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            if (mIsEditor) {
                text = "信息有修改，是否保存？";
            }
            DialogUtil.threeBtnDialog(getActivity(), text, "退出", "继续修改", "保存", new DialogUtil.OnGdClickListener() {
                @Override
                public void onClick1() {
                    // hasChange is cleared before the recursive call, so the second pass skips the
                    // dialog and reaches super.onBackPressed.
                    hasChange = false;
                    if (!mFromDetail) {
                        SPUtil.saveString("quo_cache", "");
                    }
                    onBackPressed();
                }

                @Override
                public void onClick2() {

                }

                @Override
                public void onClick3() {
                    // Save goes through the same path as the confirm button.
                    data(R.id.rl_confirm);
                }
            });
            return true;
        }
        return super.onBackPressed();
    }


    @Override
    public void onSuccess(PageInfo<CustomerItem> customerItemBaseBean) {
        mCurrentCustomerItem = null;
        if (customerItemBaseBean == null || customerItemBaseBean.getList() == null
                || customerItemBaseBean.getList().size() <= 0) {
            mCusView.setVisibility(View.GONE);
            return;
        }
        mList = customerItemBaseBean
                .getList();
        mCustomeAdapter.setNewData(mList);

        if (mList != null && mList.size() > 0) {
            mCusView.setVisibility(View.VISIBLE);
        } else {
            mCusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateAll() {
        mTvAllNum.setText(mSelectGoodItemList.size() + "");
        isNetData = false;
    }


    @Override
    public void getGoodsDataSuccess(
            ClothingInfoPageDTO saleOrderClothingDTO, boolean isFromScan) {
        // In scan mode the capture screen is closed while the price dialog is open. Either dialog
        // button then reopens the capture screen.
        if (isFromScan) {
            AppHolder.getEventBus().onNext(
                    CaptureMoreEvent.create().setFinish(true));
        }
        DialogUtil.changePriceBjImg(getActivity(), "报价单价格", "请输入报价", "", saleOrderClothingDTO, new DialogUtil.OnEdtClickListener() {
            @Override
            public void onClickSure(String string) {
                // An empty or zero price leaves the selection unchanged. The count refresh and the
                // "添加成功" tip below still run.
                if (!StringUtil.isEmpty(string) && Double.valueOf(string) != 0) {
                    hasChange = true;
                    // A clothing already chosen only gets its quoted price updated, in both the
                    // map and the list, rather than being added twice.
                    if (
                            mSelectGoods
                                    .containsKey(saleOrderClothingDTO
                                            .getClothingId())) {
                        mSelectGoods
                                .get(saleOrderClothingDTO
                                        .getClothingId())
                                .setBjPrice(string);

                        for (
                                int j = 0, size2 = mSelectGoodItemList.size();
                                j < size2;
                                j++) {
                            if (
                                    mSelectGoodItemList
                                            .get(j)
                                            .getClothingId()
                                            .equals(saleOrderClothingDTO
                                                    .getClothingId())) {
                                mSelectGoodItemList
                                        .get(j)
                                        .setBjPrice(string);
                                mOrderSelectGoodAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        saleOrderClothingDTO.setBjPrice(string);
                        mSelectGoods
                                .put(saleOrderClothingDTO
                                        .getClothingId(),
                                        saleOrderClothingDTO);
                        mSelectGoodItemList.add(
                                saleOrderClothingDTO);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                    }
                }
                updateAll();
                AppHolder.getEventBus().onNext(
                        SoiceEvent.create().setTips("添加成功"));
                if (isFromScan) {
                    goToCapture();
                }
            }

            @Override
            public void onClickCancel() {
                if (isFromScan) {
                    goToCapture();
                }
            }
        });
    }

    /**
     * Totals a goods item across its SKUs, where a non-empty other_price overrides the SKU price.
     * For example, counts 3 at 10 and 1 at "12.5" give allPrice 42.5 and num 4.
     */
    private void changeXj(SelectGoodItem selectGoodItem) {
        double allPrice = 0;
        int num = 0;
        for (Sku sku : selectGoodItem.getSkuList()) {
            num += sku.getCount();
            if (StringUtil.isNotEmpty(sku.getOther_price())) {
                allPrice += StringUtil.doubleValueOf(sku.getOther_price()) * sku.getCount();
            } else {
                allPrice += sku.getPrice() * sku.getCount();
            }
        }
        selectGoodItem.setAllPrice(allPrice);
        selectGoodItem.setNum(num);
    }

    /**
     * Refreshes the home and order lists, plus the detail list when editing from detail. hasChange
     * is cleared before jumping, so the back handler will not prompt again.
     */
    @Override
    public void addDataSuccess(String saleNo) {
        if (mFromDetail) {
            AppHolder.getEventBus().onNext(new RefreshGdEvent());
        }
        AppHolder.getEventBus().onNext(new RefreshHomeData());
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        SPUtil.saveString("quo_cache", "");
        hasChange = false;
        jumpToDetailFragment(saleNo);
    }

    @Override
    public void uploadImgSuccess() {
        hideWaitDialog();
        mIsUploadFinish = true;
        for (
                int i = 0, size = mImgBeanList.size();
                i < size; i++) {
            if (!mImgBeanList
                    .get(i).isIs_default()) {
                mImgBeanList
                        .get(i)
                        .setShow_arrow(true);
                mImgBeanList
                        .get(i)
                        .setUploading(false);
            }
        }
        mImageAdapter.notifyDataSetChanged();
    }

    @Override
    public void upLoadFail() {
        hideWaitDialog();
        // mIsUploadFinish stays false after a failure, just as it is while an upload is in flight.
        mIsUploadFinish = false;
    }

    @Override
    public List<ClothingInfoPageDTO> getSelectData() {
        return mSelectGoodItemList;
    }

    private void getUnPay() {
        // A negative total means money is owed back to the customer, so the payment section
        // switches to refund wording.
        if (allPrice < 0) {
            tUnPay();
            mTvBzLabel.setText("退款备注");
            tvPaymentHint.setText("还没退款，别忘了退款喔...");
        } else {
            xUnPay();
            mTvBzLabel.setText("收款备注");
            tvPaymentHint.setText("还没收订金，别忘了收订金喔...");
        }
    }
}
