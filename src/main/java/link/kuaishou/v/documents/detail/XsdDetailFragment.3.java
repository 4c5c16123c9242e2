package link.kuaishou.v.documents.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.adapter.CommImageAdapter;
import link.kuaishou.adapter.OrderSeqAdapter;
import link.kuaishou.adapter.ProPayDetailAdapter;
import link.kuaishou.adapter.XsdDetailAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.OweAndReturnQty;
import link.kuaishou.m.saleorder.ReturnClothingDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.p.documents.IXsdDetailInterface;
import link.kuaishou.util.Tools;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * Sale order detail screen. It receives the loaded order from the presenter and renders status,
 * goods grid, totals, payments and related documents.
 */
public class XsdDetailFragment extends BaseFragment implements IXsdDetailInterface.IXsdDetailView, View.OnClickListener {

    private String mPid;

    private PrintFromData printFromData;
    private String mPuJson;
    private String msgJson;
    private View mLlSend;
    private ImageView mIvOrderCancel;
    private TextView mTvDh;
    private TextView mTvStatus;
    private TextView mTvR1;
    private TextView mTvR2;
    private TextView mTvR3;
    private TextView mTvR4;
    private View mLldh;
    private View mLlCancelInfo;
    private ImageView mIvCgEdt;
    private TextView mTvCxr;
    private TextView mTvCxsj;
    private TextView mTvRecord;
    private View mLlRecord;
    private TextView mTvGyName;
    private TextView mTvGyPhone;
    private View mLlPre;
    private TextView mTvPreNo;
    private RecyclerView mRvGoods;
    private TextView mTvHj;
    private TextView mTvTnum;
    private TextView mTvHjPrice;
    private TextView mTvHjPrice2;
    private TextView mTvXTNum;
    private View mLlPrice1;
    private View mLlPrice2;
    private View mLlSphj;
    private View mLlFjf;
    private View mLlJmje;
    private TextView mTvFjje;
    private TextView mTvJmje;
    private TextView mTvSphj;
    private View mLlYhje;
    private View mLlBdhj;
    private TextView mTvBdhj;
    private TextView mTvSfje;
    private TextView mTvDjbh;
    private TextView mTvJydh;
    private TextView mTvZdr;
    private TextView mTvJsr;
    private TextView mTvYwrq;
    private TextView mTvRemark;
    private OrderSeqAdapter mPreSeqAdapter;
    private ProPayDetailAdapter mProPayDetailAdapter;
    private TextView mTvQkLabel;
    private TextView mTvGyqk;
    private CommImageAdapter mImageAdapter;
    private View mLlOrderRk;
    private TextView mTvQrk;
    private TextView mTvQbyr;
    private TextView mTvRkxq;
    private TextView mTvRkStatus;
    private View mLlSdqz;
    private View mLlPayInfo;
    /**
     * When set, the return detail entry stays hidden even if the order has returns.
     */
    private boolean fromChildren = false;
    private View mLlTqxq;
    /**
     * Signed order total. A negative value means a refund.
     */
    private double mAllPrice;
    private TextView mTvShLabel;
    private TextView mTvYhLabel;
    private TextView mIvBd;
    private TextView mTvLy;
    private View mLlComfire;
    private TextView mTvQrr;
    private TextView mTvSendAddress;
    private IXsdDetailInterface.IXsdDetailPresenter mIProcureOrderDetailPresenter;
    private boolean mAutoPrint;
    private boolean mShowClear;
    private int mDebt;
    private View mLlSkRemark;
    private TextView mTvSkRemark;
    private String mShareJson;
    private View mLlOrderStatus;
    private boolean mIsHuiju;
    private XsdDetailAdapter mProOrderDetailAdapter;
    private View mLlSfje;
    private TextView mTvYhje;
    private View mFlSharePrint;
    /**
     * Replaced on every successful load.
     */
    private SaleOrderDetailDTO mSingleDTO = new SaleOrderDetailDTO();//回显的信息单独保存
    private int mBCount;
    private int mXCount;


    /**
     * Fills the whole detail screen from one DTO. The order of steps matters. First the JSON
     * snapshots are taken. Then rows with quantity of zero or less are filtered out, and return
     * batches are merged into the back list. Only then are the totals computed, and the visibility
     * of the totals panel depends on the rows set just before it.
     */
    @Override
    public void getDetailSuccess(SaleOrderDetailDTO saleOrderDetailDTO) {
        mDebt = saleOrderDetailDTO.getDebt();

        // Serialized before the zero-quantity filtering below, so the print payload still holds
        // every size line. The data passed to setData is this snapshot; later edits to the DTO do
        // not reach it.
        mPuJson = JsonUtil.toJson(saleOrderDetailDTO);
        printFromData = new PrintFromData();
        printFromData.setData(mPuJson);
        printFromData.setId(saleOrderDetailDTO.getOrderId());
        printFromData.setType(1);
        msgJson = JsonUtil.toJson(printFromData);

        // Auto print needs all of these: mAutoPrint set, the personal setting equal to "1", and an
        // order that is not pending confirmation. With no print permission value, initPermission
        // runs instead of updatePrintNum.
        String autoPrint = Tools.getPersonSetting("autoPrintSaleOrder");
        // While mIsHuiju is set, auto print is skipped and mAutoPrint is kept. The flag is cleared
        // at the end of this method, so a later load may still auto print.
        if (!mIsHuiju) {
            if (mAutoPrint && StringUtil.isNotEmpty(autoPrint) && "1".equals(autoPrint)) {//自动打印
                if (saleOrderDetailDTO.getComfireStatus() != 0) {
                    msgJson = JsonUtil.toJson(printFromData);
                    String permissionValue = Tools.getPermissionValue("允许打印销售单");//可打印权限
                    if (StringUtil.isEmpty(permissionValue)) {
                        initPermission();
                    } else {
                        OrderIdForm orderIdForm = new OrderIdForm();
                        orderIdForm.setOrderId(printFromData.getId());
                        mIProcureOrderDetailPresenter.updatePrintNum(orderIdForm, false);
                    }
                }
            }
            // Cleared so a reload of the same order does not print a second time.
            mAutoPrint = false;
        }

        mLlRecord.setVisibility(View.VISIBLE);
        mTvRecord.setText("修改过" + saleOrderDetailDTO.getRecordNum() + "次");
        if (saleOrderDetailDTO.getClothingDTOList() != null && saleOrderDetailDTO.getClothingDTOList().size() > 0) {
            mLlOrderStatus.setVisibility(View.VISIBLE);
            mLlSend.setVisibility(View.VISIBLE);
            // Keeps only size lines with a positive quantity, so the goods grid and its size
            // header list only sizes that were actually sold. Each row's inner detail list must be
            // non-null.
            for (SaleOrderShowDetailClothingDTO detailClothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = detailClothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> list = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList) {
                    if (detailClothingDTO1.getQty() > 0) {
                        list.add(detailClothingDTO1);
                    }
                }
                detailClothingDTO.setDetailClothingDTOList(list);
            }

        } else {
            // With no sale rows, the status bar shows only for an order pending confirmation.
            mLlOrderStatus.setVisibility(saleOrderDetailDTO.getComfireStatus() == 0 ? View.VISIBLE : View.GONE);
            mLlSend.setVisibility(View.GONE);
        }

        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            // Applies the same positive-quantity filter to the order's own back rows.
            for (SaleOrderShowDetailClothingDTO detailClothingDTO : saleOrderDetailDTO.getBackClothingDTOList()) {
                List<SaleOrderDetailClothingDTO> detailClothingDTOList = detailClothingDTO.getDetailClothingDTOList();
                List<SaleOrderDetailClothingDTO> list = new ArrayList<>();
                for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList) {
                    if (detailClothingDTO1.getQty() > 0) {
                        list.add(detailClothingDTO1);
                    }
                }
                detailClothingDTO.setDetailClothingDTOList(list);
            }
        }
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null) {
            // Applies the same filter to each row inside every return batch.
            for (ReturnClothingDetailDTO returnClothingDetailDTO : saleOrderDetailDTO.getReturnClothingDTOList()) {
                List<SaleOrderShowDetailClothingDTO> returnClothingDTOList = returnClothingDetailDTO.getReturnClothingDTOList();
                for (SaleOrderShowDetailClothingDTO returnClothingDTO : returnClothingDTOList) {
                    List<SaleOrderDetailClothingDTO> detailClothingDTOList = returnClothingDTO.getDetailClothingDTOList();
                    List<SaleOrderDetailClothingDTO> list = new ArrayList<>();
                    for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList) {
                        if (detailClothingDTO1.getQty() > 0) {
                            list.add(detailClothingDTO1);
                        }
                    }
                    returnClothingDTO.setDetailClothingDTOList(list);
                }
            }

        }
        // Taken after zero-quantity rows are dropped but before return batches are merged into the
        // back list, so the share JSON holds neither zero rows nor the merged return rows.
        mShareJson = JsonUtil.toJson(saleOrderDetailDTO);
        // This is the same object that is mutated further down (return rows appended, rows marked
        // as returns), so mSingleDTO ends up seeing those changes too.
        this.mSingleDTO = saleOrderDetailDTO; //回显的数据单独保存
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPreOrderNo())) {//关联预售单信息
            mLlPre.setVisibility(View.VISIBLE);
            mTvPreNo.setText(saleOrderDetailDTO.getPreOrderNo());
        } else {
            mLlPre.setVisibility(View.GONE);
        }
        // cancelStatus 1 marks a cancelled order.
        mIvOrderCancel.setVisibility(saleOrderDetailDTO.getCancelStatus() == 1 ? View.VISIBLE : View.GONE);
        if (saleOrderDetailDTO.getReturnCount() > 0 && !fromChildren) {//退货
            mLlTqxq.setVisibility(View.VISIBLE);
        } else {
            mLlTqxq.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getOutMsg())) {
            mLldh.setVisibility(View.VISIBLE);
            mTvDh.setText(saleOrderDetailDTO.getOutMsg());
        } else {
            mLldh.setVisibility(View.GONE);
        }
        // This color is later overridden to red for pending orders.
        if (saleOrderDetailDTO.getOutStatus() == 2) {
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.black));
        } else {
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
        }
        // The clear-account row needs both a nonzero clearAccount and a nonzero debt.
        mShowClear = saleOrderDetailDTO.getDebt() != 0;
        if (saleOrderDetailDTO.getClearAccount() != 0 && mShowClear) {
            mLlSdqz.setVisibility(View.VISIBLE);
        } else {
            mLlSdqz.setVisibility(View.GONE);

        }

        if (saleOrderDetailDTO.getCancelStatus() == 1) {//已撤销
            mLlCancelInfo.setVisibility(View.VISIBLE);
            mTvCxr.setText(saleOrderDetailDTO.getCancelName());
            mTvCxsj.setText(saleOrderDetailDTO.getCancelDate());
            mIvCgEdt.setVisibility(View.GONE);
            mTvStatus.setText("已撤销");
            mTvR1.setVisibility(View.GONE);
            mTvR2.setVisibility(View.GONE);
            mTvR4.setVisibility(View.GONE);

            // R3 stays hidden for outType 0 orders that are not yet picked or are pending
            // confirmation.
            if (saleOrderDetailDTO.getOutType() == 0 && (saleOrderDetailDTO.getOutStatus() == 0 || saleOrderDetailDTO.getComfireStatus() == 0)) {
                mTvR3.setVisibility(View.GONE);
            } else {
                mTvR3.setVisibility(View.VISIBLE);
            }
            mFlSharePrint.setVisibility(View.GONE);
        } else if (saleOrderDetailDTO.getComfireStatus() == 0 && saleOrderDetailDTO.getCancelStatus() == 0) {
            mLlCancelInfo.setVisibility(View.GONE);
            mTvR1.setVisibility(View.GONE);
            mTvR2.setVisibility(View.GONE);
            mTvR3.setVisibility(View.GONE);
            mTvR4.setVisibility(View.VISIBLE);
            mTvStatus.setText("待确认");
            mTvStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
        } else {//非待确认
            // outStatus 2 means fully picked, 0 means waiting to pick, and anything else means
            // partly owed.
            if (saleOrderDetailDTO.getOutStatus() == 2) {
                mTvStatus.setText("已配齐");
            } else if (saleOrderDetailDTO.getOutStatus() == 0) {
                mTvStatus.setText("待配货");
            } else {
                mTvStatus.setText("部分欠货");
            }
            mLlCancelInfo.setVisibility(View.GONE);
            // R1 and R2 appear only while picking is partial or not started on a confirmed,
            // uncancelled order.
            if (saleOrderDetailDTO.getOutStatus() == 2 || saleOrderDetailDTO.getCancelStatus() == 1 || saleOrderDetailDTO.getComfireStatus() == 0) {
                mTvR1.setVisibility(View.GONE);
                mTvR2.setVisibility(View.GONE);
            } else {
                mTvR1.setVisibility(View.VISIBLE);
                mTvR2.setVisibility(View.VISIBLE);
            }

            if (saleOrderDetailDTO.getOutType() == 0 &&
                    (saleOrderDetailDTO.getOutStatus() == 0 || saleOrderDetailDTO.getCancelStatus() == 1 || saleOrderDetailDTO.getComfireStatus() == 0)) {
                mTvR3.setVisibility(View.GONE);
            } else {
                mTvR3.setVisibility(View.VISIBLE);
            }
            mTvR4.setVisibility(View.GONE);
        }
        mTvGyName.setText(saleOrderDetailDTO.getCsrCustomerName());
        mTvGyPhone.setText(saleOrderDetailDTO.getCsrCustomerMobile());
        mTvQkLabel.setText(saleOrderDetailDTO.getAccountBalanceLabelName());
        mTvGyqk.setText(Tools.getPriceDeformat(saleOrderDetailDTO.getAccountBalance()));

        int tnums = 0;
        int backQty = 0;
        double tprices = 0;//销售金额合计
        double backAmount = 0;
        mBCount = 0;


        //合并退货信息
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList = new ArrayList<>();
        // Sale rows come first and back rows are appended after them, so the adapter shows sales
        // and then returns in that order.
        detailClothingDTOList.addAll(saleOrderDetailDTO.getClothingDTOList());
        if (saleOrderDetailDTO.getReturnClothingDTOList() != null && saleOrderDetailDTO.getReturnClothingDTOList().size() > 0) {
            for (ReturnClothingDetailDTO detailClothingDTO : saleOrderDetailDTO.getReturnClothingDTOList()) {
                if (detailClothingDTO.getReturnClothingDTOList() != null && detailClothingDTO.getReturnClothingDTOList().size() > 0) {
                    // Only the first row of each return batch carries the batch's order date as
                    // parent. Every row carries the batch's parentId.
                    detailClothingDTO.getReturnClothingDTOList().get(0).setParent(detailClothingDTO.getOrderDate());
                    for (SaleOrderShowDetailClothingDTO clothingDTO : detailClothingDTO.getReturnClothingDTOList()) {
                        clothingDTO.setParentId(detailClothingDTO.getParentId());
                    }
                }
                // Return batch rows join the back list here, so backQty, backAmount, mBCount and
                // the inbound panel below all include them.
                saleOrderDetailDTO.getBackClothingDTOList().addAll(detailClothingDTO.getReturnClothingDTOList());

            }
        }

        // Keyed by clothing id, so a style returned in several batches is counted once. For
        // example, back rows A, A, B give mBCount 2.
        Map<String, Integer> backGoodsMap = new HashMap<>();//退货款数
        if (saleOrderDetailDTO.getBackClothingDTOList() != null) {
            List<SaleOrderShowDetailClothingDTO> backClothingDTOList = saleOrderDetailDTO.getBackClothingDTOList();
            for (SaleOrderShowDetailClothingDTO detailClothingDTO : backClothingDTOList) {
                // Marks the row as a return so its share bean is flagged through setTui.
                detailClothingDTO.setTui(true);
                backQty = backQty + detailClothingDTO.getSubQty();
                backAmount = backAmount + detailClothingDTO.getSubAmount();
                backGoodsMap.put(detailClothingDTO.getClothingId(), 1);
                List<SaleOrderDetailClothingDTO> detailClothingDTOList1 = detailClothingDTO.getDetailClothingDTOList();
                for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList1) {
                    if (detailClothingDTO1.getPackNum() > 1) {
                        int c = detailClothingDTO1.getTotalPack();
                        int d = detailClothingDTO1.getTotalPack();
                    } else {
                        int q = detailClothingDTO1.getQty();
                        int p = detailClothingDTO1.getQty();
                    }
                }
            }
            detailClothingDTOList.addAll(backClothingDTOList);
        }
        mBCount = backGoodsMap.size();

        List<ShareSaleBean> allGoodsList = new ArrayList<>();
        boolean isCancel = false;
        // The owe/return columns are shown only when the order is not cancelled and picking has
        // started (outStatus is not 0).
        if (saleOrderDetailDTO.getCancelStatus() == 1 || saleOrderDetailDTO.getOutStatus() == 0) {
            isCancel = false;
        } else {
            isCancel = true;
        }
        for (SaleOrderShowDetailClothingDTO detailClothingDTO : detailClothingDTOList) {
            ShareSaleBean shareBean = ShareSaleBean.create()
                    .setClothingId(detailClothingDTO.getClothingId())
                    .setName(detailClothingDTO.getClothingName())
                    .setNum(detailClothingDTO.getClothingNo())
                    .setImageUrl(detailClothingDTO.getImageUrl())
                    .setSubAmount(detailClothingDTO.getSubAmount())
                    .setSubQty(detailClothingDTO.getSubQty())
                    .setTui(detailClothingDTO.isTui());
            shareBean.setShowOweReturn(isCancel).setOweQty(detailClothingDTO.getOweQty())
                    .setReturnQweQty(detailClothingDTO.getReturnQweQty())
                    .setReplenishStatus(detailClothingDTO.getReplenishStatus())
                    .setPackNum(detailClothingDTO.getPackNum())
                    .setTotalPack(detailClothingDTO.getTotalPack());

            // oldPrice must be a numeric string. Double.valueOf throws NumberFormatException
            // otherwise.
            if (StringUtil.isNotEmpty(detailClothingDTO.getOldPrice())) {
                shareBean.setOldPrice(Double.valueOf(detailClothingDTO.getOldPrice()));
            } else {
                shareBean.setOldPrice(null);
            }
            if (StringUtil.isNotEmpty(detailClothingDTO.getParent())) {
                shareBean.setParentNo(detailClothingDTO.getParent());
            }
            if (StringUtil.isNotEmpty(detailClothingDTO.getParentId())) {
                shareBean.setParentId(detailClothingDTO.getParentId());
            }
            List<ShareSizeName> shareSizeNameList = new ArrayList<>();

            List<String> gsize = new ArrayList<>();
            List<SizeIndexBean> list = new ArrayList<>();
            for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTO.getDetailClothingDTOList()) {


                // One color bean per color name, so all sizes of the same color collect into one
                // bean. Putting the bean again under the same key just replaces it with itself.
                SaleColorBean colorBean = shareBean.getColorDetails().get(detailClothingDTO1.getColorName());
                if (colorBean == null) {
                    colorBean = SaleColorBean.create().setColor(detailClothingDTO1.getColorName());
                }
                // Overwritten for every size line, so the last line's price is the one kept.
                shareBean.setPrice(Double.valueOf(detailClothingDTO1.getPrice().toString()));
                // Pack lines read as packs x pieces per pack. For example, 3 packs of 6 give
                // "3x6". Other lines show the plain quantity.
                if (detailClothingDTO1.getPackNum() > 1) {
                    colorBean.putSizeMapValue(detailClothingDTO1.getSizeName(), detailClothingDTO1.getTotalPack() + "x" + detailClothingDTO1.getPackNum());
                } else {
                    colorBean.putSizeMapValue(detailClothingDTO1.getSizeName(), String.valueOf(detailClothingDTO1.getQty()));
                }
                colorBean.putOweReturnValue(detailClothingDTO1.getSizeName(), OweAndReturnQty.create()
                        .setOweQty(detailClothingDTO1.getOweQty())
                        .setParentReturnQty(detailClothingDTO1.getParentReturnQty())
                );
                shareBean.putSaleColorBean(detailClothingDTO1.getColorName(), colorBean);

                // Each size name enters the header once, with the size index from its first line.
                // The header is then ordered by SizeIndexBean's own comparison.
                if (!gsize.contains(detailClothingDTO1.getSizeName())) {
                    gsize.add(detailClothingDTO1.getSizeName());
                    SizeIndexBean sizeIndexBean = new SizeIndexBean(detailClothingDTO1.getSizeIndex(), detailClothingDTO1.getSizeName());
                    list.add(sizeIndexBean);

                }
            }
            Collections.sort(list);
            for (SizeIndexBean bean : list) {
                ShareSizeName sname = new ShareSizeName();
                sname.setTitle(true);
                sname.setName(bean.getName());
                shareSizeNameList.add(sname);
            }

            shareBean.setMaxShareSizeList(shareSizeNameList);

            allGoodsList.add(shareBean);
        }

        // The inbound panel appears only for an order without a parentId that has back rows,
        // including merged returns. inStatus 2 means stocked in, 0 means pending, and any other
        // value means partial.
        if (!StringUtil.isNotEmpty(saleOrderDetailDTO.getParentId()) && saleOrderDetailDTO.getBackClothingDTOList().size() != 0) {//关联入库信息
            mLlOrderRk.setVisibility(View.VISIBLE);
            if (saleOrderDetailDTO.getCancelStatus() == 1) {
                mTvQrk.setVisibility(View.GONE);
                mTvQbyr.setVisibility(View.GONE);
                mTvRkxq.setVisibility(View.GONE);
                mTvRkStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                mTvRkStatus.setText("已撤销");
            } else {
                if (saleOrderDetailDTO.getInStatus() == 2) {
                    mTvQrk.setVisibility(View.GONE);
                    mTvQbyr.setVisibility(View.GONE);
                    mTvRkxq.setVisibility(View.VISIBLE);
                    mTvRkStatus.setTextColor(getActivity().getResources().getColor(R.color.black));
                    mTvRkStatus.setText("已入库");
                } else if (saleOrderDetailDTO.getInStatus() == 0) {
                    mTvQrk.setVisibility(View.VISIBLE);
                    mTvQbyr.setVisibility(View.VISIBLE);
                    mTvRkxq.setVisibility(View.GONE);
                    mTvRkStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                    mTvRkStatus.setText("待入库");
                } else {
                    mTvQrk.setVisibility(View.VISIBLE);
                    mTvQbyr.setVisibility(View.VISIBLE);
                    mTvRkxq.setVisibility(View.VISIBLE);
                    mTvRkStatus.setTextColor(getActivity().getResources().getColor(R.color.red));
                    mTvRkStatus.setText("部分入库");
                }
            }
        } else {//没有关联入库信息
            mLlOrderRk.setVisibility(View.GONE);
        }


        // A new adapter is built on every load, so the click listener is attached again each time.
        mProOrderDetailAdapter = new XsdDetailAdapter(allGoodsList);
        String showOrgPrice = Tools.getSysSetting("showOrgPrice");
        mProOrderDetailAdapter.setShowOldPrice("1".equals(showOrgPrice));
        mRvGoods.setAdapter(mProOrderDetailAdapter);
        mProOrderDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Tapping a goods image requests the image list for that clothing id.
                if (id == R.id.order_select_goods_url) {
                    ShareSaleBean detailClothingDTO = (ShareSaleBean) adapter.getData().get(position);
                    ClothingIdForm form = ClothingIdForm.create().setClothingId(detailClothingDTO.getClothingId());
                    mIProcureOrderDetailPresenter.getImgList(form);
                }

            }
        });
        // Counts sale rows and does not dedupe by clothing id, unlike mBCount.
        mXCount = saleOrderDetailDTO.getClothingDTOList().size();
        for (SaleOrderShowDetailClothingDTO detailClothingDTO : saleOrderDetailDTO.getClothingDTOList()) {
            tnums = tnums + detailClothingDTO.getSubQty();
            tprices = tprices + detailClothingDTO.getSubAmount();
            List<SaleOrderDetailClothingDTO> detailClothingDTOList1 = detailClothingDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO detailClothingDTO1 : detailClothingDTOList1) {
                if (detailClothingDTO1.getPackNum() > 1) {
                    int c = detailClothingDTO1.getTotalPack();
                    int d = detailClothingDTO1.getTotalPack();
                } else {
                    int q = detailClothingDTO1.getQty();
                    int p = detailClothingDTO1.getQty();
                }
            }
        }
        // Returned quantity is subtracted while backAmount is added as it comes. For example,
        // sales of 10 pcs/500.00 with returns of 2 pcs/-100.00 show 8 and 400.00.
        mTvHj.setText("" + (tnums - backQty));
        mTvHjPrice.setText(Tools.getPriceDeformat(tprices + backAmount));
        mTvHjPrice2.setText(Tools.getPriceDeformat(tprices + backAmount));
        // The split sale/return price layout is used only when both sales and returns exist.
        if (tnums == 0 || backQty == 0) {
            mLlPrice1.setVisibility(View.VISIBLE);
            mLlPrice2.setVisibility(View.GONE);
        } else {
            mLlPrice1.setVisibility(View.GONE);
            mLlPrice2.setVisibility(View.VISIBLE);
        }

        // With only one side present, the label shows that side's style count, such as "(3款)".
        // With both present it reads "(销10/3款、退2/1款)".
        if (backQty == 0 || tnums == 0) {
            if (mXCount != 0) {
                mTvXTNum.setText("(" + mXCount + "款)");
            } else if (mBCount != 0) {
                mTvXTNum.setText("(" + mBCount + "款)");
            } else {
                mTvXTNum.setText("");
            }
        } else {
            mTvXTNum.setText("(销" + tnums + "/" + mXCount + "款、退" + backQty + "/" + mBCount + "款)");
        }
        // The return amount is always shown as zero or negative: 100 is shown as -100, and -100
        // stays -100.
        if (backAmount > 0.0) {
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(-1 * backAmount)));
        } else {
            mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(backAmount)));
        }


        // The goods subtotal row is shown only when there are returns.
        if (backAmount != 0.0) {
            mLlSphj.setVisibility(View.VISIBLE);
            mTvSphj.setText(Tools.getPriceDeformat(tprices + backAmount));
        } else {
            mLlSphj.setVisibility(View.GONE);
        }

        if (saleOrderDetailDTO.getExtraAmount() > 0) {//附加费用
            mLlFjf.setVisibility(View.VISIBLE);
            mTvFjje.setText(Tools.getPriceDeformat(saleOrderDetailDTO.getExtraAmount()) + "(" + saleOrderDetailDTO.getExtraName() + ")");
        } else {
            mLlFjf.setVisibility(View.GONE);
        }

        if (saleOrderDetailDTO.getDerateAmount() > 0) {//减免金额
            mLlJmje.setVisibility(View.VISIBLE);
            mTvJmje.setText(Tools.getPriceDeformat(saleOrderDetailDTO.getDerateAmount()));
        } else {
            mLlJmje.setVisibility(View.GONE);
        }
        //计算合计
        mAllPrice = tprices - Math.abs(backAmount) + saleOrderDetailDTO.getExtraAmount() - saleOrderDetailDTO.getDerateAmount();
        // mAllPrice above subtracts returns by magnitude, so either sign of backAmount lowers it.
        // For example, 500 - |-100| + 20 - 10 = 410. The adjusted-total row appears only when
        // there is an extra fee or a derate.
        if (saleOrderDetailDTO.getExtraAmount() > 0 || saleOrderDetailDTO.getDerateAmount() > 0) {
            mLlBdhj.setVisibility(View.VISIBLE);
            mTvBdhj.setText(Tools.getPriceDeformat(mAllPrice));
        } else {
            mLlBdhj.setVisibility(View.GONE);
        }

        // Must run after the subtotal, fee and derate rows have been shown or hidden, because it
        // reads their visibility.
        if (mLlSphj.getVisibility() == View.VISIBLE || mLlFjf.getVisibility() == View.VISIBLE || mLlJmje.getVisibility() == View.VISIBLE) {
            mLlPayInfo.setVisibility(View.VISIBLE);
        } else {
            mLlPayInfo.setVisibility(View.GONE);
        }


        // A negative total means money goes back to the customer, so the labels switch to refund
        // wording. Zero counts as a collection.
        if (mAllPrice >= 0) {
            mTvYhLabel.setText("优惠金额");
            mTvShLabel.setText("实收合计");
            mIvBd.setVisibility(View.VISIBLE);
        } else {
            mTvYhLabel.setText("免退金额");
            mTvShLabel.setText("实退合计");
            mIvBd.setVisibility(View.GONE);
        }

        if (saleOrderDetailDTO.getNotCount() > 0) {//优惠金额
            mLlYhje.setVisibility(View.VISIBLE);
            mTvYhje.setText(Tools.getPriceDeformat(saleOrderDetailDTO.getNotCount()));
        } else {
            mLlYhje.setVisibility(View.GONE);
        }

        mTvDjbh.setText(saleOrderDetailDTO.getOrderNo());
        mTvJydh.setText(saleOrderDetailDTO.getShotNo());
        mTvZdr.setText(saleOrderDetailDTO.getCreateName());
        mTvJsr.setText(saleOrderDetailDTO.getCustomerName());
        mTvYwrq.setText(saleOrderDetailDTO.getOrderDate());
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getComfireName())) {
            mLlComfire.setVisibility(View.VISIBLE);
            mTvQrr.setText(saleOrderDetailDTO.getComfireName());
        } else {
            mLlComfire.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getRemark())) {
            Tools.setTextLink(getActivity(), mTvRemark, saleOrderDetailDTO.getRemark());
        } else {
            mTvRemark.setText("");
        }

        if (saleOrderDetailDTO.getPayDTOList() != null && saleOrderDetailDTO.getPayDTOList().size() > 0) {//收款信息
            // The summed paid amount is shown only for two or more payments. A single payment is
            // shown by the adapter alone.
            if (saleOrderDetailDTO.getPayDTOList().size() > 1) {
                mLlSfje.setVisibility(View.VISIBLE);
                double allPrice = 0.0;
                for (SaleOrderPayDTO saleOrderPayDTO : saleOrderDetailDTO.getPayDTOList()) {
                    allPrice = allPrice + saleOrderPayDTO.getPayAmount();
                }
                mTvSfje.setText(Tools.getPriceDeformat(allPrice));
            } else {
                mLlSfje.setVisibility(View.GONE);
            }
            mProPayDetailAdapter.setPre(true);
            mProPayDetailAdapter.setTui(mAllPrice < 0);
            mProPayDetailAdapter.setNewData(saleOrderDetailDTO.getPayDTOList());
        } else {
            // With no payments, a zero amount is shown as unpaid or not refunded, depending on the
            // total's sign.
            mLlSfje.setVisibility(View.VISIBLE);
            mProPayDetailAdapter.setNewData(new ArrayList<>());
            if (mAllPrice >= 0) {
                mTvSfje.setText("￥0.00(未付)");
            } else {
                mTvSfje.setText("￥0.00(未退)");
            }
        }

        if (saleOrderDetailDTO.getOrderSeqCheckListDTOList() != null && saleOrderDetailDTO.getOrderSeqCheckListDTOList().size() > 0) {
            mPreSeqAdapter.setNewData(saleOrderDetailDTO.getOrderSeqCheckListDTOList());
        } else {
            mPreSeqAdapter.setNewData(new ArrayList<>());
        }

        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getPayRemark()) || StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {//收款备注
            // The debt reason wins over the pay remark when both are present.
            if (StringUtil.isNotEmpty(saleOrderDetailDTO.getDebtReason())) {//收款零时备注
                mTvSkRemark.setText(saleOrderDetailDTO.getDebtReason());
            } else {
                mTvSkRemark.setText(saleOrderDetailDTO.getPayRemark());
            }
            mLlSkRemark.setVisibility(View.VISIBLE);
        } else {
            mLlSkRemark.setVisibility(View.GONE);
        }

        // A null image list leaves the adapter's previous images in place.
        if (saleOrderDetailDTO.getImageDTOS() != null) {
            mImageAdapter.setNewData(saleOrderDetailDTO.getImageDTOS());
        }
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getSendAdress())) {
            Tools.setTextLink(getActivity(), mTvSendAddress, saleOrderDetailDTO.getSendAdress());
        } else {
            mTvSendAddress.setText("");
        }
        if (StringUtil.isNotEmpty(saleOrderDetailDTO.getLeaveMsg())) {
            Tools.setTextLink(getActivity(), mTvLy, saleOrderDetailDTO.getLeaveMsg());
        } else {
            mTvLy.setText("");
        }

        // One-shot: the flag is cleared before goHuiju, so later loads skip it.
        if (mIsHuiju) {
            mIsHuiju = false;
            goHuiju(mPid, 0);
        }
        // Runs last, after every view and field above has been filled.
        setDetailData();

    }


}
