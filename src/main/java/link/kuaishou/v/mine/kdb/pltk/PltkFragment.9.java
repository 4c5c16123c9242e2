package link.kuaishou.v.mine.kdb.pltk;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.JsAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.m.saleorder.SizeIndexBean;
import link.kuaishou.p.mine.kdb.IPltkInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * Sale order detail page, laid out as a table that widens with the number of size columns.
 */
public class PltkFragment extends BaseFragment
    implements IPltkInterface.IPreOrderView, View.OnClickListener
{

  private ImageView mIv1, mIv2, mIv3, mIv4;
  private TextView mTv1, mTv2, mTv3, mTv4;
  private View mLlIv1, mLlIv2, mLlIv3, mLlIv4, mLlImage;
  private NestedScrollView mNestedScrollView;
  private TextView mTvOrderTitle;
  private TextView mTvOrderYm;
  private TextView mTvOrderCusName;
  private TextView mTvOrderPhone;
  private TextView mTvOrderNo;
  private TextView mTvOrderDate;
  private TextView mTvOrderCus;
  private TextView mTvOrderHj;
  private TextView mTvOrderPrice;
  private TextView mTvOrderSs;
  private TextView mTvOrderCq;
  private TextView mTvOrderBd;
  private TextView mTvOrderLj;
  private TextView mTvOrderXz;
  private TextView mTvOrderYh;
  private TextView mTvOrderSend;
  private TextView mTvOrderRemark;
  private TextView mTvPayRemark;
  private TextView mTvOrderWf;
  private TextView mTvOrderYj;
  private TextView mTvOrderGoodsHj;
  private TextView mTvOrderFjf;
  private TextView mTvOrderJm;
  private TextView mTvOrderBdje;
  private TextView mTvXnum;
  private TextView mTvTnum;
  private TextView mTvXnumLabel/*销售*/, mTvTnumLabel/*退货*/;
  private View mLlQk;
  private RecyclerView mRvGoodsDetail;
  private RecyclerView mRvPriceDetail;
  private RecyclerView mRvJs;

  private int mSaleStatus;

  /**
   * Binds every view field. This must run before setDetailData, which writes to all of them.
   */
  private void initOrderView(View rootView) {
    mNestedScrollView = (NestedScrollView) rootView.findViewById(R.id.nsv_detail);
    mLlQk = rootView.findViewById(R.id.ll_qk);
    mRvJs = (RecyclerView) rootView.findViewById(R.id.rv_js);
    mRvGoodsDetail = (RecyclerView) rootView.findViewById(R.id.rv_goods_detail);
    mRvPriceDetail = (RecyclerView) rootView.findViewById(R.id.rv_price_detail);
    mTvOrderTitle = (TextView) rootView.findViewById(R.id.tv_order_title);
    mTvOrderYm = (TextView) rootView.findViewById(R.id.tv_order_ym);
    mTvOrderCusName = (TextView) rootView.findViewById(R.id.tv_order_cus_name);
    mTvOrderPhone = (TextView) rootView.findViewById(R.id.tv_order_phone);
    mTvOrderNo = (TextView) rootView.findViewById(R.id.tv_order_no);
    mTvOrderDate = (TextView) rootView.findViewById(R.id.tv_order_date);
    mTvOrderCus = (TextView) rootView.findViewById(R.id.tv_order_cus);
    mTvOrderHj = (TextView) rootView.findViewById(R.id.tv_order_hj);
    mTvOrderPrice = (TextView) rootView.findViewById(R.id.tv_order_price);
    mTvOrderSs = (TextView) rootView.findViewById(R.id.tv_order_ss);
    mTvOrderCq = (TextView) rootView.findViewById(R.id.tv_order_cq);
    mTvOrderBd = (TextView) rootView.findViewById(R.id.tv_order_bd);
    mTvOrderLj = (TextView) rootView.findViewById(R.id.tv_order_lj);
    mTvOrderXz = (TextView) rootView.findViewById(R.id.tv_order_xz);
    mTvOrderYh = (TextView) rootView.findViewById(R.id.tv_order_yh);
    mTvOrderSend = (TextView) rootView.findViewById(R.id.tv_order_send);
    mTvOrderRemark = (TextView) rootView.findViewById(R.id.tv_order_remark);
    mTvPayRemark = (TextView) rootView.findViewById(R.id.tv_order_payremark);
    mTvOrderWf = (TextView) rootView.findViewById(R.id.tv_order_wf);//付款txt
    mTvOrderYj = (TextView) rootView.findViewById(R.id.tv_order_yj);
    mTvOrderGoodsHj = (TextView) rootView.findViewById(R.id.tv_order_goodshj);
    mTvOrderFjf = (TextView) rootView.findViewById(R.id.tv_order_fjf);
    mTvOrderJm = (TextView) rootView.findViewById(R.id.tv_order_jm);
    mTvXnum = (TextView) rootView.findViewById(R.id.tv_sharex_num);
    mTvTnum = (TextView) rootView.findViewById(R.id.tv_sharet_num);
    mTvOrderBdje = (TextView) rootView.findViewById(R.id.tv_order_bdje);
    mTvXnumLabel = (TextView) rootView.findViewById(R.id.tv_sharex_num_label);
    mTvTnumLabel = (TextView) rootView.findViewById(R.id.tv_sharet_num_label);
    TextView tvPrintVersion = (TextView) rootView.findViewById(R.id.tv_print_version);

    mLlImage = rootView.findViewById(R.id.ll_image);
    mLlIv1 = rootView.findViewById(R.id.ll_iv1);
    mIv1 = (ImageView) rootView.findViewById(R.id.iv1);
    mTv1 = (TextView) rootView.findViewById(R.id.tv1);
    mLlIv2 = rootView.findViewById(R.id.ll_iv2);
    mIv2 = (ImageView) rootView.findViewById(R.id.iv2);
    mTv2 = (TextView) rootView.findViewById(R.id.tv2);
    mLlIv3 = rootView.findViewById(R.id.ll_iv3);
    mIv3 = (ImageView) rootView.findViewById(R.id.iv3);
    mTv3 = (TextView) rootView.findViewById(R.id.tv3);
    mLlIv4 = rootView.findViewById(R.id.ll_iv4);
    mIv4 = (ImageView) rootView.findViewById(R.id.iv4);
    mTv4 = (TextView) rootView.findViewById(R.id.tv4);

    TextView tvKfwx = (TextView) rootView.findViewById(R.id.tv_kfwx);
    tvKfwx.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());
  }

  /**
   * Fills the whole order page from one detail DTO: goods table, totals, balances, payments and
   * check list. Views must already be bound by initOrderView.
   */
  private void setDetailData(SaleOrderDetailDTO showDetailDTO){

    // The overdue panel appears only for sale status 1.
    mLlQk.setVisibility(showDetailDTO.getSaleStatus() == 1 ? View.VISIBLE : View.GONE);
    List<SaleOrderShowDetailClothingDTO> totalList = new ArrayList<>();
    // The sale list must be non-null here, since addAll rejects null. The return list below may be
    // null and is then skipped.
    totalList.addAll(showDetailDTO.getClothingDTOList());//加入销售数据
    int returnCount = 0;
    double returnTotal = 0.0;
    if (showDetailDTO.getBackClothingDTOList() != null){//判断是否有退货数据
      List<SaleOrderShowDetailClothingDTO> backClothingDTOList = showDetailDTO.getBackClothingDTOList();
      for (SaleOrderShowDetailClothingDTO saleOrderBaseClothingDTO : backClothingDTOList) {
        // Flagging return rows here carries the return marker through to the ShareSaleBean built
        // from them below.
        saleOrderBaseClothingDTO.setTui(true);
        returnCount += saleOrderBaseClothingDTO.getSubQty();
        returnTotal += saleOrderBaseClothingDTO.getSubAmount();
      }
      // Returns are appended after sales, so the adapter lists all sold goods before the returned
      // ones.
      totalList.addAll(backClothingDTOList);//销售加上退货数据
    }

    List<ShareSaleBean> list = new ArrayList<>();
    for (SaleOrderShowDetailClothingDTO clothingDTO : totalList) {
      ShareSaleBean shareSaleBean = ShareSaleBean.create()
          .setName(clothingDTO.getClothingName())
          .setNum(clothingDTO.getClothingNo())
          .setImageUrl(clothingDTO.getImageUrl())
          .setSubAmount(clothingDTO.getSubAmount())
          .setSubQty(clothingDTO.getSubQty())
          .setTui(clothingDTO.isTui());
      List<ShareSizeName> maxShareSizeList = new ArrayList<>();
      List<String> sizeNames = new ArrayList<>();
      List<SizeIndexBean> sizeIndexBeans = new ArrayList<>();
      for (SaleOrderDetailClothingDTO baseClothingDetailDTO : clothingDTO.getDetailClothingDTOList()) {
        // One color bean per color name: reuse it if present, otherwise create it. It is put back
        // on every row, so a new bean is always registered.
        SaleColorBean saleColorBean = shareSaleBean.getColorDetails().get(baseClothingDetailDTO.getColorName());
        if (saleColorBean == null) {
          saleColorBean = SaleColorBean.create().setColor(baseClothingDetailDTO.getColorName());
        }
        // Price is set again on every detail row, so the value from the last row is the one kept.
        shareSaleBean.setPrice(Double.valueOf(baseClothingDetailDTO.getPrice().toString()));
        saleColorBean.putSizeMapValue(baseClothingDetailDTO.getSizeName(), String.valueOf(baseClothingDetailDTO.getQty()));
        shareSaleBean.putSaleColorBean(baseClothingDetailDTO.getColorName(), saleColorBean);
        // Sizes are deduplicated by name. For a name seen twice, only the first size index is kept
        // for ordering.
        if (!sizeNames.contains(baseClothingDetailDTO.getSizeName())) {
          sizeNames.add(baseClothingDetailDTO.getSizeName());
          sizeIndexBeans.add(new SizeIndexBean(baseClothingDetailDTO.getSizeIndex(), baseClothingDetailDTO.getSizeName()));
        }
      }
      // Columns follow SizeIndexBean's own ordering, not the order the detail rows arrived in.
      Collections.sort(sizeIndexBeans);
      for (SizeIndexBean sizeIndexBean : sizeIndexBeans) {
        ShareSizeName shareSizeName = new ShareSizeName();
        shareSizeName.setTitle(true);
        shareSizeName.setName(sizeIndexBean.getName());
        maxShareSizeList.add(shareSizeName);
      }
      shareSaleBean.setMaxShareSizeList(maxShareSizeList);
      list.add(shareSaleBean);
    }

    // The widest size set among all goods, sales and returns together, decides the width of the
    // whole table, not just its own row.
    int maxShareSize = 0;
    for (ShareSaleBean shareSaleBean : list) {
      if (maxShareSize < shareSaleBean.getMaxShareSizeList().size()) {
        maxShareSize = shareSaleBean.getMaxShareSizeList().size();
      }
    }//求出该页最大尺码个数


    DisplayMetrics dm = new DisplayMetrics();
    // The fragment must be attached here, because getActivity() is used to reach the window
    // service.
    WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    wm.getDefaultDisplay().getMetrics(dm);
    double width = dm.widthPixels;//实际获取的屏幕宽度
    // The table needs 60 + 80 + 80 + 80 dp of fixed columns plus 60 dp per size column. With 3
    // sizes in the widest row that is 300 + 180 = 480 dp, converted to pixels before comparing
    // with the screen width.
    int totalWidth = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60)
        + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80)
        + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80)
        + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80)
        + SystemManageUtil.dip2px(AppHolder.getApplicationContext(), maxShareSize * 60);//为了占满屏幕，加宽宽度
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
    // The scroll view is never narrower than the screen. A wider table keeps its full width and
    // overflows. The cast requires the parent layout to be a LinearLayout.
    if (totalWidth>width){
      params.width = totalWidth;
      mNestedScrollView.setLayoutParams(params);
    } else {
      params.width = (int) width;
      mNestedScrollView.setLayoutParams(params);
    }
    GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), list);

    mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter));
    mRvGoodsDetail.setAdapter(goodsDetailAdapter);

    mTvOrderCusName.setText("客户：" + showDetailDTO.getCsrCustomerName());
    mTvOrderPhone.setText("联系方式：" + showDetailDTO.getCsrCustomerTel());
    mTvOrderNo.setText("单据编号：" + showDetailDTO.getOrderNo() + "【" + showDetailDTO.getShotNo() + "】");
    mTvOrderDate.setText("销售时间：" + showDetailDTO.getPreDate());
    mTvOrderCus.setText("销  售  员：" + showDetailDTO.getCustomerName());



    // These totals cover sold goods only. Returns were summed separately above.
    int xCount=0;
    double xAmount=0;
    for (SaleOrderShowDetailClothingDTO clothingDTO : showDetailDTO.getClothingDTOList()) {
      xCount+=clothingDTO.getSubQty();
      xAmount+= clothingDTO.getSubAmount();
    }
    mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(xAmount)));
    mTvXnumLabel.setText("销售：" + xCount);
    mTvTnumLabel.setText("退货：" + returnCount);
    // Returns are meant to show as a negative amount. A positive total is negated, so 50 prints as
    // -50, and a total already negative or zero prints as it is.
    if (returnTotal>0){//退货总额默认负数，如果退货总额大于0，需转成负数进行显示
      mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(returnTotal*(-1))));
    } else {
      mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(returnTotal)));
    }

    // The return total is taken as an absolute value, so this balance comes out the same whichever
    // sign returns arrive with. Example: sales 300, returns -50 or 50, extra 10, derate 20 gives
    // 300 - 50 + 10 - 20 = 240.
    double orderBalance = xAmount - Math.abs(returnTotal) + showDetailDTO.getExtraAmount() - showDetailDTO.getDerateAmount();

    // The goods subtotal differs from the sales line only when something was returned, so it is
    // hidden otherwise.
    mTvOrderGoodsHj.setVisibility(returnCount > 0 ? View.VISIBLE : View.GONE);
    mTvOrderGoodsHj.setText("商品合计：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(xAmount+returnTotal));
    // The order total is shown only when an extra charge or a derate exists. Otherwise it would
    // repeat the goods total.
    if (showDetailDTO.getDerateAmount() > 0 || showDetailDTO.getExtraAmount() > 0) {//有加收金额或者减免金额
      mTvOrderBdje.setVisibility(View.VISIBLE);
      mTvOrderBdje.setText("本单合计：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(orderBalance));
    } else {
      mTvOrderBdje.setVisibility(View.GONE);
    }
    if (showDetailDTO.getExtraAmount() > 0){
      mTvOrderFjf.setVisibility(View.VISIBLE);
      mTvOrderFjf.setText("附  加  费：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getExtraAmount())
          + "(" + showDetailDTO.getExtraName() +")");
    } else {
      mTvOrderFjf.setVisibility(View.GONE);
    }
    if (showDetailDTO.getDerateAmount() > 0){
      mTvOrderJm.setVisibility(View.VISIBLE);
      mTvOrderJm.setText("减免金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getDerateAmount()));
    } else {
      mTvOrderJm.setVisibility(View.GONE);
    }
    // Net pieces are pieces sold minus pieces returned.
    mTvOrderHj.setText(""+(xCount - returnCount));
    mTvOrderPrice.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(xAmount+returnTotal));
    // The same amount is labelled as a refund waiver when the order balance is negative and as a
    // discount otherwise.
    if (showDetailDTO.getNotCount() != 0){
      mTvOrderYh.setVisibility(View.VISIBLE);
      if (orderBalance < 0){
        mTvOrderYh.setText("免退金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getNotCount()));
      } else {
        mTvOrderYh.setText("优惠金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getNotCount()));
      }
    } else {
      mTvOrderYh.setText("");
      mTvOrderYh.setVisibility(View.GONE);
    }
    // Zero and positive values read as debt. Negative values read as balance with the sign
    // flipped, so -30 shows as balance 30. The two lines below follow the same rule.
    String cq = "此前" + (showDetailDTO.getCurrentBalance() >= 0 ? "欠款：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getCurrentBalance()) :
        "余额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getCurrentBalance()*(-1)));
    mTvOrderCq.setText(cq);
    String bd = "本单" + (showDetailDTO.getOrderBalance() >= 0 ? "欠款：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getOrderBalance()) :
        "余额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getOrderBalance()*(-1)));
    mTvOrderBd.setText(bd);
    String lj = "累计" + (showDetailDTO.getCurrentSurplusBalance() >= 0 ? "欠款：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getCurrentSurplusBalance()) :
        "余额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getCurrentSurplusBalance()*(-1)));
    mTvOrderLj.setText(lj);
    // Only type 1 is labelled as debt. Every other type reads as balance, and the amount is
    // printed without any sign change.
    if (showDetailDTO.getAccountBalanceType() == 1){
      mTvOrderXz.setText("现总欠款：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getAccountBalance()));
    } else {
      mTvOrderXz.setText("现总余额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getAccountBalance()));
    }

    mTvOrderSend.setVisibility(View.VISIBLE);
    mTvOrderSend.setText("送货方式："+showDetailDTO.getSendAdress());

    if (StringUtil.isNotEmpty(showDetailDTO.getRemark())) {
      mTvOrderRemark.setText("备注：" + showDetailDTO.getRemark());
      mTvOrderRemark.setVisibility(View.VISIBLE);
    } else {
      mTvOrderRemark.setText("");
      mTvOrderRemark.setVisibility(View.GONE);
    }

    if (showDetailDTO.getPayDTOList() != null && showDetailDTO.getPayDTOList().size() > 0){
      // With a single payment its amount already shows in the adapter row, so the summary line
      // appears only for two or more payments.
      if (showDetailDTO.getPayDTOList().size() > 1) {
        if (orderBalance < 0) {
          mTvOrderSs.setText("实退金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getRealAmount()));
        } else {
          mTvOrderSs.setText("实收金额：￥"+ Constant.DEFAULT_DECIMAL_FORMAT.format(showDetailDTO.getRealAmount()));
        }
        mTvOrderSs.setVisibility(View.VISIBLE);
      } else {
        mTvOrderSs.setVisibility(View.GONE);
      }
      mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
      PayDetailAdapter priceDetailAdapter = new PayDetailAdapter(showDetailDTO.getPayDTOList(), orderBalance < 0);
      mRvPriceDetail.setAdapter(priceDetailAdapter);

      mTvOrderWf.setVisibility(View.GONE);
      if (StringUtil.isNotEmpty(showDetailDTO.getPayRemark())) {
        if (orderBalance < 0) {
          mTvPayRemark.setText("退款备注：" + showDetailDTO.getPayRemark());
        } else {
          mTvPayRemark.setText("收款备注：" + showDetailDTO.getPayRemark());
        }
        mTvPayRemark.setVisibility(View.VISIBLE);
      } else {
        mTvPayRemark.setText("");
        mTvPayRemark.setVisibility(View.GONE);
      }

    } else {
      mTvOrderSs.setVisibility(View.GONE);
      mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));

      // An empty adapter replaces any earlier payment rows when the same view shows an order
      // without payments.
      PayDetailAdapter priceDetailAdapter = new PayDetailAdapter(new ArrayList<>(), orderBalance < 0);
      mRvPriceDetail.setAdapter(priceDetailAdapter);

      mTvOrderWf.setVisibility(View.VISIBLE);
      if (orderBalance < 0) {
        mTvOrderWf.setText("实退金额：￥0.00(未退)");
      } else {
        mTvOrderWf.setText("实收金额：￥0.00(未付)");
      }
      // Without payments, the debt reason fills the remark slot that the payment remark uses
      // above.
      if (StringUtil.isNotEmpty(showDetailDTO.getDebtReason())) {
        if (orderBalance < 0) {
          mTvPayRemark.setText("退款备注：" + showDetailDTO.getDebtReason());
        } else {
          mTvPayRemark.setText("收款备注：" + showDetailDTO.getDebtReason());
        }
        mTvPayRemark.setVisibility(View.VISIBLE);
      } else {
        mTvPayRemark.setText("");
        mTvPayRemark.setVisibility(View.GONE);
      }
    }

    if (showDetailDTO.getOrderSeqCheckListDTOList() != null && showDetailDTO.getOrderSeqCheckListDTOList().size() > 0){
      mRvJs.setVisibility(View.VISIBLE);
      mRvJs.setLayoutManager(new LinearLayoutManager(getActivity()));
      JsAdapter jsAdapter = new JsAdapter(showDetailDTO.getOrderSeqCheckListDTOList(),false);
      mRvJs.setAdapter(jsAdapter);
    } else {
      mRvJs.setVisibility(View.GONE);
    }

    // The status is stored before setPrintData() runs, so that call sees this order's value.
    mSaleStatus = showDetailDTO.getSaleStatus();
    setPrintData();
  }

}
