package link.kuaishou.v.procurement.proback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.kuaishou.p.procurement.IProcureBackInterface;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.util.KeyboardUtils;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;

/**
 * 采购单据
 *
 */
public class ProcurementBackFragment extends BaseFragment implements IProcureBackInterface.IProcureBackView, View.OnClickListener {
  private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;

  private NestedScrollView mNestedScrollView;
  private RecyclerView mRvGoodsDetail;
  private RecyclerView mRvPriceDetail;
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
  private TextView mTvXnum;
  private TextView mTvTnum;
  private TextView mTvOrderBdje;
  private View mLlQk;
  private TextView mTvXnumLabel;
  private TextView mTvTnumLabel;

  private void goToBlueSearch(String s) {
    // An empty or null payload stops here with a toast before any JSON parsing.
    if (StringUtil.isEmpty(s)) {
      ToastUtils.showShort("数据加载失败，无法打印");
      return;
    }
    PrintFromData printFromData = JsonUtil.fromJson(s, PrintFromData.class);
    Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
    Bundle bundle = new Bundle();
    // The id, type and raw print data are passed to the search screen under these keys, with a
    // fixed 4 under comm_data_2.
    bundle.putString("comm_data", printFromData.getId());
    bundle.putInt("comm_data_2", 4);
    bundle.putInt("from_data", printFromData.getType());
    bundle.putString("print_data", printFromData.getData());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override
  public void onDestroyView() {
    // The keyboard listener is removed before the view goes away, so it does not outlive the views
    // it touches.
    if (keyboardToggleListener != null) {
      KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
    }
    //断开蓝牙
    AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
    super.onDestroyView();
  }

  @Override
  public void showDialog() {
    showWaitDialogNoTouch();
  }

  private void initOrderView(View view) {
    mNestedScrollView = view.findViewById(R.id.nsv_detail);
    mRvGoodsDetail = view.findViewById(R.id.rv_goods_detail);
    mRvPriceDetail = view.findViewById(R.id.rv_price_detail);
    mTvOrderTitle = view.findViewById(R.id.tv_order_title);
    mTvOrderYm = view.findViewById(R.id.tv_order_ym);
    mTvOrderCusName = view.findViewById(R.id.tv_order_cus_name);
    mTvOrderPhone = view.findViewById(R.id.tv_order_phone);
    mTvOrderNo = view.findViewById(R.id.tv_order_no);
    mTvOrderDate = view.findViewById(R.id.tv_order_date);
    mTvOrderCus = view.findViewById(R.id.tv_order_cus);
    mTvOrderHj = view.findViewById(R.id.tv_order_hj);
    mTvOrderPrice = view.findViewById(R.id.tv_order_price);
    mTvOrderSs = view.findViewById(R.id.tv_order_ss);
    mTvOrderCq = view.findViewById(R.id.tv_order_cq);
    mTvOrderBd = view.findViewById(R.id.tv_order_bd);
    mTvOrderLj = view.findViewById(R.id.tv_order_lj);
    mTvOrderXz = view.findViewById(R.id.tv_order_xz);
    mTvOrderYh = view.findViewById(R.id.tv_order_yh);
    mTvOrderSend = view.findViewById(R.id.tv_order_send);
    mTvOrderRemark = view.findViewById(R.id.tv_order_remark);
    mTvPayRemark = view.findViewById(R.id.tv_order_payremark);
    mTvOrderWf = view.findViewById(R.id.tv_order_wf);
    mTvOrderYj = view.findViewById(R.id.tv_order_yj);
    mTvOrderGoodsHj = view.findViewById(R.id.tv_order_goodshj);
    mTvOrderFjf = view.findViewById(R.id.tv_order_fjf);
    mTvXnum = view.findViewById(R.id.tv_sharex_num);
    mTvTnum = view.findViewById(R.id.tv_sharet_num);
    mTvOrderBdje = view.findViewById(R.id.tv_order_bdje);
    mTvXnumLabel = view.findViewById(R.id.tv_sharex_num_label);
    mTvTnumLabel = view.findViewById(R.id.tv_sharet_num_label);
    mLlQk = view.findViewById(R.id.ll_qk);
    TextView textView = view.findViewById(R.id.tv_print_version);

    textView = view.findViewById(R.id.tv_kfwx);
    textView.setText("快售客服微信:" + KuaiShouAppHolder.getmKfwx());

  }

  private void setDetailData(PurchaseInfoSingleDTO data){
    List<SaleOrderShowDetailClothingDTO> saleClothingList=new ArrayList<>();
    // The item list must be non-null, because addAll throws on null. Each item's detail list on
    // line 167 must also be non-null.
    saleClothingList.addAll(data.getDetailClothingDTOList());
    List<ShareSaleBean> orderGoodsItem =new ArrayList<>();
    for(SaleOrderShowDetailClothingDTO item:saleClothingList){
      ShareSaleBean shareSaleBean=ShareSaleBean.create()
          .setName(item.getClothingName())
          .setNum(item.getClothingNo())
          .setImageUrl(item.getImageUrl())
              .setSubAmount(item.getSubAmount())
              .setSubQty(item.getSubQty())
          .setTui(item.isTui());

      List<SaleOrderDetailClothingDTO> detailClothingDTOList=item.getDetailClothingDTOList();
      List<ShareSizeName> colorNameList=new ArrayList<>();
      List<String> colorName =new ArrayList<>();
      for(SaleOrderDetailClothingDTO detailClothingDTO:detailClothingDTOList){
        // Rows that share a colour reuse the same bean, so all of that colour's sizes end up in
        // one map entry instead of one bean per row.
        SaleColorBean saleColorBean=shareSaleBean.getColorDetails().get(detailClothingDTO.getColorName());
        if(saleColorBean==null){
          saleColorBean=SaleColorBean.create().setColor(detailClothingDTO.getColorName());
        }
        // The price is overwritten on every detail row, so the item keeps the price of its last
        // row. getPrice() is turned into a double through its string form.
        shareSaleBean.setPrice(Double.valueOf(detailClothingDTO.getPrice().toString()));
        saleColorBean.putSizeMapValue(detailClothingDTO.getSizeName(),String.valueOf(detailClothingDTO.getQty()));
        shareSaleBean.putSaleColorBean(detailClothingDTO.getColorName(),saleColorBean);
        // Despite its name, this list collects size names. Duplicates are skipped and first-seen
        // order is kept, so each distinct size becomes exactly one header column.
        if(!colorName.contains(detailClothingDTO.getSizeName())){
          colorName.add(detailClothingDTO.getSizeName());
        }
      }
      for(String string:colorName){
        ShareSizeName shareSizeName=new ShareSizeName();
        shareSizeName.setTitle(true);
        shareSizeName.setName(string);
        colorNameList.add(shareSizeName);
      }
      shareSaleBean.setMaxShareSizeList(colorNameList);
      orderGoodsItem.add(shareSaleBean);
    }

    //商品每行长度
    int maxSize=0;
    for(ShareSaleBean shareSaleBean:orderGoodsItem){
      if(maxSize<shareSaleBean.getMaxShareSizeList().size()){
        maxSize=shareSaleBean.getMaxShareSizeList().size();
      }
    }
    int dataWidth=0;
    // getActivity() must be non-null here, so this may only run while the fragment is attached.
    WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    int width = dm.widthPixels;
    int margin=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),60);
    int typeWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
    int nameWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
    int priceWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),80);
    // The table needs three fixed 80 dp columns plus 80 dp per size column and 10 dp. The 60 dp
    // margin is added unless there is exactly one size. For example, 3 sizes give about 60 + 240 +
    // 250 = 550 dp.
    int sumWidth=SystemManageUtil.dip2px(AppHolder.getApplicationContext(),maxSize*80+10);
    if(maxSize==1){
      dataWidth=typeWidth*3+sumWidth;
    }else{
      dataWidth=margin+typeWidth*3+sumWidth;
    }
    // The cast requires the scroll view's parent to be a LinearLayout; any other parent throws
    // ClassCastException.
    LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
    // The scroll view is never narrower than the screen. It only grows wider when the size columns
    // need more room.
    if(dataWidth>width){
      linearParams.width = dataWidth;
      mNestedScrollView.setLayoutParams(linearParams);
    }else{
      linearParams.width = width;
      mNestedScrollView.setLayoutParams(linearParams);
    }

    //商品列表部分
    GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), orderGoodsItem,maxSize);
    GroupedGridLayoutManager layoutManager = new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter);
    mRvGoodsDetail.setLayoutManager(layoutManager);
    mRvGoodsDetail.setAdapter(goodsDetailAdapter);

    //顶部信息
    mTvOrderCusName.setText("供应商：" + data.getSupplyName());
    mTvOrderPhone.setText("联系方式：" + data.getSupplyMobile());
    mTvOrderNo.setText("单据编号：" + data.getReturnNo() + "【" + data.getShotNo() + "】");
    mTvOrderDate.setText("退货时间：" + data.getPurchaseDate());

    mTvOrderCus.setText("经  手  人：" + data.getCustomerName());

    // Totals are summed from each item's own subtotal and quantity, not from the per-size detail
    // rows.
    double xnum = 0.0;
    int xzs = 0;
    List<SaleOrderShowDetailClothingDTO> clothingDTOList = data.getDetailClothingDTOList();
    for (SaleOrderShowDetailClothingDTO clothingDTO : clothingDTOList) {
      xzs += clothingDTO.getSubQty();
      xnum += clothingDTO.getSubAmount();
    }
    mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(xnum)));
    mTvXnumLabel.setText("采购：" + xzs);
    // The return side is fixed at zero and hidden. Because of this, totalnum reduces to the
    // purchase amount plus the extra amount.
    double tnum = 0.0;
    int tzs = 0;
    mTvTnumLabel.setText("退货：" + tzs);
    mTvTnumLabel.setVisibility(View.GONE);
    mTvTnum.setVisibility(View.GONE);
    mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(tnum)));

    // The extra amount is included here. The sign of this total is what the pay adapter receives
    // below.
    double totalnum = xnum - Math.abs(tnum) + data.getExtraAmount();
    mTvOrderGoodsHj.setVisibility(View.GONE);
    mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xnum - Math.abs(tnum)));
    // The extra-fee and combined-total lines appear only for a strictly positive extra amount.
    // Zero or negative amounts hide both.
    if (data.getExtraAmount() > 0) {
      mTvOrderFjf.setVisibility(View.VISIBLE);
      mTvOrderBdje.setVisibility(View.VISIBLE);
      mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getExtraAmount()) + "(" + data.getExtraName() + ")");
      mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(totalnum));
    } else {
      mTvOrderFjf.setVisibility(View.GONE);
      mTvOrderBdje.setVisibility(View.GONE);
    }

    // Java evaluates this left to right, so the int subtraction happens before the string
    // concatenation.
    mTvOrderHj.setText(xzs - tzs + "");
    mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(xnum - Math.abs(tnum)));

    // Any non-zero value is shown, including a negative one.
    if (data.getNotCount() != 0) {
      mTvOrderYh.setVisibility(View.VISIBLE);
      mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getNotCount()));
    } else {
      mTvOrderYh.setText("");
      mTvOrderYh.setVisibility(View.GONE);

    }

    mTvOrderCq.setText(data.getPreBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getPreBalance()));
    mTvOrderBd.setText(data.getCurrentBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getCurrentBalance()));
    mTvOrderLj.setText(data.getAddupBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getAddupBalance()));
    mTvOrderXz.setText(data.getAccountBalanceLabelName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getAccountBalance()));

    mTvOrderSend.setVisibility(View.GONE);
    if (StringUtil.isNotEmpty(data.getRemark())) {
      mTvOrderRemark.setText("备注：" + data.getRemark());
      mTvOrderRemark.setVisibility(View.VISIBLE);
    } else {
      mTvOrderRemark.setText("");
      mTvOrderRemark.setVisibility(View.GONE);

    }

    //支付部分
    if (data.getPayDTOList() != null && data.getPayDTOList().size() > 0) {
      // The separate real-amount line is shown only when there is more than one payment entry.
      if (data.getPayDTOList().size() > 1) {
        mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(data.getRealAmount()));
        mTvOrderSs.setVisibility(View.VISIBLE);
      } else {
        mTvOrderSs.setVisibility(View.GONE);
      }
      mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
      PayDetailAdapter priceAdapter = new PayDetailAdapter(data.getPayDTOList(), totalnum < 0, true);
      mRvPriceDetail.setAdapter(priceAdapter);
      mTvOrderWf.setVisibility(View.GONE);
      if (StringUtil.isNotEmpty(data.getPayRemark())) {
        mTvPayRemark.setText("退款备注：" + data.getPayRemark());
        mTvPayRemark.setVisibility(View.VISIBLE);
      } else {
        mTvPayRemark.setText("");
        mTvPayRemark.setVisibility(View.GONE);
      }
    } else {
      mTvOrderSs.setVisibility(View.GONE);
      mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
      PayDetailAdapter priceAdapter = new PayDetailAdapter(new ArrayList<>(), totalnum < 0);
      mRvPriceDetail.setAdapter(priceAdapter);
      mTvOrderWf.setVisibility(View.VISIBLE);
      mTvOrderWf.setText("实退金额：￥0.00(未退)");
      if (StringUtil.isNotEmpty(data.getDebtReason())) {
        mTvPayRemark.setText("退款备注：" + data.getDebtReason());
        mTvPayRemark.setVisibility(View.VISIBLE);
      } else {
        mTvPayRemark.setText("");
        mTvPayRemark.setVisibility(View.GONE);

      }
    }

    // This is called last, after every view above has been filled from data.
    setPrintData();
  }

}
