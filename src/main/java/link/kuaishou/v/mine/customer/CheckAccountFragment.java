/*
 * Records a customer collection, refund or owed amount and can spread it across the customer's
 * unpaid bills; it also edits an existing record looked up by bill number. Bundle arguments pick
 * the mode, and then the presenter loads payment accounts, the unpaid bill list, customer data or
 * the record's detail, with results coming back through the ICustomerCollectView callbacks below.
 * Picking a customer or salesperson in a child fragment comes back over the app event bus,
 * filtered by from_view codes that match the bundles this class sends. confirmData and saveData
 * both build a QuickCollectionDTO from the form and call updateCollectNew. Success callbacks
 * broadcast refresh events and close the screen through onBackPressed. currentCus, currentPay,
 * mCheckList, checkallprice and hasChange are shared by the click handlers, the event
 * subscriptions and the callbacks.
 */
package link.kuaishou.v.mine.customer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.PayCheckAdapter;
import link.kuaishou.adapter.PayMentAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.PayCheckEvent;
import link.kuaishou.m.event.RefreshAccountListEvent;
import link.kuaishou.m.event.RefreshCustomerEvent;
import link.kuaishou.m.event.RefreshHexiaoEvent;
import link.kuaishou.m.event.RefreshOnlyOrderFragmentEvent;
import link.kuaishou.m.mine.customer.CheckBillDTO;
import link.kuaishou.m.mine.customer.CheckBillForm;
import link.kuaishou.m.mine.customer.CheckBillListDTO;
import link.kuaishou.m.mine.customer.CsrDetailForm;
import link.kuaishou.m.mine.customer.CsrSeqDetailDto;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.QuickCollectionDTO;
import link.kuaishou.m.saleorder.GetOrderCheckDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.customer.CustomerCollectPresenter;
import link.kuaishou.p.mine.customer.ICustomerCollectInterface;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.home.preorder.PreOrderDetailFragment;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.kuaishou.v.order.SelectSalerFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Implements the presenter's view interface, so every network result (accounts, bill list, detail,
 * save, delete) lands in an override in this class, and the same instance handles every click set
 * up in initView.
 */
public class CheckAccountFragment extends BaseFragment implements View.OnClickListener,
        ICustomerCollectInterface.ICustomerCollectView {
  private TextView tvCusName, tvCusAccount, tvCusAccountLabel, tvCusPayType, tvTips, tvCusDate, tvTitle,
          textView, tvYouhuiLabel;
  private TextView btnConfirm, tvChangeCollect;
  private EditText edtRemark;
  private ImageView ivArrow, ivArrow2, mIvArrow3;
  private TextView tvMoney, tvDiscountMoney, mTvHj;
  private RadioButton mRb1, mRb2, mRb3;
  private LinearLayout llInfoBtn;
  private View mLlSalerChoose, mLlDateChoose, mRlCollect,
          mRlDiscount, mLlCusPayType, mLlCheckInfo,
          mRlCheckTitle, mLlCgMenu, mFlCollect, tvSaveBtn, mLlRb,
          mLlYh;
  private Button mBtnBlue;
  private TextView mTvHxTitle;

  /**
   * Built in onViewCreated with this fragment as its view; it must exist before initView, because
   * initView may already request the bill list.
   */
  private ICustomerCollectInterface.ICustomerCollectPresenter customerCollectPresenter;
  private TimePickerView mTimePickerView;
  private PayMentPopWindow payMentPopWindow;
  /**
   * The customer being collected from. It can come from the constructor, from the arguments when
   * from_order_to_account is set, from the customer-picker event or from getCusDataSuccess. Null
   * means none is chosen, and the collect dialog, more-orders and confirm paths stop with a toast
   * in that case.
   */
  private CustomerItem currentCus;//当前客户信息
  /**
   * The settlement account. It is set by tapping a row in PayMentPopWindow or rebuilt from the
   * loaded detail in edit mode; both submit paths require it unless the owed mode (rb3) is
   * checked.
   */
  private SaleOrderShopPayDTO currentPay;//当前结算账户信息
  /**
   * True only while rb1 (collect) is checked; the radio listeners and getDetailSuccess overwrite
   * it, and the discount dialog titles depend on it.
   */
  private boolean isCollect = true;//当前是否为收款
  /**
   * Detail of the record being edited; on submit its bill date is reused unless the user picked a
   * new date.
   */
  private CsrSeqDetailDto mCsrSeqDetailDto;
  //按客户收款处理
  private CheckBillForm mCheckBillForm;
  private PayCheckAdapter mPayCheckAdapter;//未收账单列表
  /**
   * Shared list that backs mPayCheckAdapter. It is always cleared and refilled in place rather
   * than replaced, so the adapter keeps pointing at the same list.
   */
  private List<CheckBillDTO> mCheckList;
  private boolean mFromOrderToPay;
  //是否改变日期
  private boolean mIsSelectTime;
  //打印服务
  private PrintFromData printFromData;
  private String msgJson;
  private int printNum;
  //蓝牙工具
  private BlueTools blueTools;
  private OrderCgPopWindow orderCgPopWindow;//打印弹窗


  //申请权限服务
  private RxPermissions rxPermissions;

  /**
   * Fragments are recreated by the framework through a public no-argument constructor, so this one
   * must stay.
   */
  public CheckAccountFragment() {
  }

  /**
   * The customer is kept only in the field, not in the arguments Bundle, so a framework-recreated
   * instance starts with no customer.
   */
  public CheckAccountFragment(CustomerItem customerItem) {
    currentCus = customerItem;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Lets the window resize when the keyboard opens so the remark and amount rows stay reachable;
    // onDestroyView switches back to ADJUST_PAN.
    if (getActivity()!= null){
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
    return inflater.inflate(R.layout.customer_collect_fragment, null);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Presenter, print data and permission helper are created before initView and initData, which
    // use the presenter straight away.
    customerCollectPresenter = new CustomerCollectPresenter(this);
    printFromData = new PrintFromData();
    rxPermissions = new RxPermissions(getActivity());
    initView();
    initData();
  }

  /**
   * Balance string from the customer record; it is shown as is and used as the suggested amount in
   * the collect dialog.
   */
  private String account;//客户的账户余额
  /**
   * Mode code from the arguments: 6 opens an existing record for editing, 13 hides the customer
   * chooser and refreshes the passed customer, and other values start a new record.
   */
  private int fromView;
  private String billNo;
  /**
   * True unless the customer's balance label contains 欠, the character of the 欠款 (owed) branch in
   * setCusData. It picks which tip strings and dialog flags are used.
   */
  private boolean noBalance;

  private void initView() {
    if (getArguments() != null) {
      Bundle bundle = getArguments();
      fromView = bundle.getInt("from_view");
      //编辑用单号来加载
      if (fromView == 6){
        billNo = bundle.getString("comm_data", "");
      }
      mFromOrderToPay = bundle.getBoolean("from_order_to_account");
      // The same comm_data key carries a serialized CustomerItem when coming from an order, so the
      // key's type depends on which flag is set.
      if (mFromOrderToPay) {
        currentCus = (CustomerItem) bundle.getSerializable("comm_data");
      }
    }
    mLlCgMenu = xFindViewById(R.id.ll_cg_menu);
    mLlRb = xFindViewById(R.id.ll_rb);
    mCheckBillForm = new CheckBillForm();
    mCheckBillForm.setPageNum(1);
    mCheckBillForm.setPageSize(5);
    mFlCollect = xFindViewById(R.id.fl_collect);
    tvCusName = xFindViewById(R.id.tv_cus_name);
    tvCusAccount = xFindViewById(R.id.tv_cus_account);
    tvCusAccountLabel = xFindViewById(R.id.tv_cus_account_label);
    tvYouhuiLabel = xFindViewById(R.id.tv_youhui_label);
    tvCusPayType = xFindViewById(R.id.tv_cus_pay_type);
    tvTips = xFindViewById(R.id.tv_tips);
    tvCusDate = xFindViewById(R.id.tv_cus_date);
    btnConfirm = xFindViewById(R.id.btn_confirm);
    tvChangeCollect = xFindViewById(R.id.tv_change_collect);
    tvMoney = xFindViewById(R.id.tv_money);
    tvDiscountMoney = xFindViewById(R.id.tv_discount_money);
    ivArrow = xFindViewById(R.id.iv_arrow);
    ivArrow2 = xFindViewById(R.id.iv_arrow2);
    textView = xFindViewById(R.id.tv_choose_cus);
    edtRemark = xFindViewById(R.id.edt_remark);

    mRb1 = xFindViewById(R.id.rb_1);
    mRb2 = xFindViewById(R.id.rb_2);
    mRb3 = xFindViewById(R.id.rb_3);
    mLlYh = xFindViewById(R.id.ll_yh);
    mLlCusPayType = xFindViewById(R.id.ll_cus_pay_type);
    mRlCheckTitle = xFindViewById(R.id.rl_check_title);
    mLlCheckInfo = xFindViewById(R.id.ll_check_info);
    mTvHj = xFindViewById(R.id.tv_hj);
    tvTitle = xFindViewById(R.id.tv_title);
    tvSaveBtn = xFindViewById(R.id.customer_add_btn);
    llInfoBtn = xFindViewById(R.id.ll_info_btn);
    mTvHxTitle = xFindViewById(R.id.tv_hx_title);
    // The write-off title is hidden by default and shown only when a loaded record has bill type
    // 4.
    mTvHxTitle.setVisibility(View.GONE);
    mRvWf = xFindViewById(R.id.rv_wf);
    mRvWf.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
    mCheckList = new ArrayList<>();
    // The adapter gets the shared list together with this fragment; itemCheck, refreshItem and
    // toDetailClick below are the overrides that keep the total and navigation in step with row
    // actions.
    mPayCheckAdapter = new PayCheckAdapter(mCheckList, this);
    mRvWf.setAdapter(mPayCheckAdapter);
    tvSaveBtn.setOnClickListener(this);
    mBtnBlue = xFindViewById(R.id.btn_blue);

    xFindViewById(R.id.tv_more_order).setOnClickListener(this);//跳往订单列表
    mBtnBlue.setOnClickListener(this);//保存
    xFindViewById(R.id.btn_delete).setOnClickListener(this);//删除此单
    xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);//退出
    btnConfirm.setOnClickListener(this);//编辑确定

    //初始化页面的状态
    setDataFunc();
    //跳到选择客户界面的按钮
    if (currentCus != null) {//有传递客户
      textView.setVisibility(View.GONE);
      setCusData();
      //按客户收款处理
      mCheckBillForm.setCsrCustomerId(currentCus.getCsrCustomerId());
      customerCollectPresenter.getCheckList(mCheckBillForm);
    }
    // The chooser's visibility is decided again here from fromView alone, so for any fromView
    // other than 6 or 13 it is shown even when a customer was passed.
    if (fromView != 6) {
      textView.setVisibility(View.VISIBLE);
    } else {
      textView.setVisibility(View.GONE);
    }
    if (fromView == 13) {
      textView.setVisibility(View.GONE);
    }

    mRlCollect = xFindViewById(R.id.rl_collect);
    mLlDateChoose = xFindViewById(R.id.ll_date_choose);
    mLlSalerChoose = xFindViewById(R.id.ll_saler_choose);
    mTvCusSaler = xFindViewById(R.id.tv_cus_saler);
    // The salesperson label defaults to the logged-in user's name, but mCustomerId stays empty, so
    // no salesperson id is submitted unless one is picked.
    if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
      mTvCusSaler.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
    }
    mIvArrow3 = xFindViewById(R.id.iv_arrow3);
    mLlSalerChoose.setOnClickListener(this);
    mLlDateChoose.setOnClickListener(this);
    mRlCollect.setOnClickListener(this);
    mRlDiscount = xFindViewById(R.id.rl_discount);
    mRlDiscount.setOnClickListener(this);
    mLlCusPayType.setOnClickListener(this);
    xFindViewById(R.id.tv_choose_cus).setOnClickListener(this);

    // The three radios are kept exclusive by hand: each listener unchecks the other two, then sets
    // isCollect, the tip text for the current noBalance value, and the amount and discount labels.
    mRb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          mLlCheckInfo.setVisibility(View.VISIBLE);
          mLlCusPayType.setVisibility(View.VISIBLE);
          mLlYh.setVisibility(View.VISIBLE);
          mRb2.setChecked(false);
          mRb3.setChecked(false);
          isCollect = true;
          // The tip depends on whether the customer holds a balance (noBalance true) or owes
          // money; setCusData sets noBalance before these listeners run for a real customer.
          if (noBalance) {
            tvTips.setText(R.string.customer_collect_tips);
          } else {
            tvTips.setText(R.string.customer_collect_tips2);
          }


          tvChangeCollect.setText("收款金额");
          tvYouhuiLabel.setText("优惠金额");
        }
      }
    });

    mRb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          mLlCheckInfo.setVisibility(View.VISIBLE);
          mLlCusPayType.setVisibility(View.VISIBLE);
          mLlYh.setVisibility(View.VISIBLE);
          mRb1.setChecked(false);
          mRb3.setChecked(false);
          // Refund mode also clears isCollect, so the discount dialog switches to the 免退 (waived
          // refund) titles.
          isCollect = false;
          if (noBalance) {
            tvTips.setText(R.string.customer_pay_tips);
          } else {
            tvTips.setText(R.string.customer_pay_tips2);
          }
          tvChangeCollect.setText("退款金额");

          tvYouhuiLabel.setText("免退金额");
        }
      }
    });

    mRb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          // Owed mode hides the bill allocation, the settlement account and the discount rows;
          // submitting in this mode skips the account check and sends empty pay name and account
          // id.
          mLlCheckInfo.setVisibility(View.GONE);
          mLlCusPayType.setVisibility(View.GONE);
          mLlYh.setVisibility(View.GONE);
          mRb1.setChecked(false);
          mRb2.setChecked(false);
          isCollect = false;
          if (noBalance) {
            tvTips.setText(R.string.customer_pay_tips4);
          } else {
            tvTips.setText(R.string.customer_pay_tips3);
          }
          tvChangeCollect.setText("欠款金额");
          tvYouhuiLabel.setText("免退金额");
        }
      }
    });

    // Checking rb1 after the listeners are attached fires its listener, which sets the starting
    // visibility, tips and labels.
    mRb1.setChecked(true);
  }

  private void setEnableView() {
    mRlDiscount.setEnabled(false);
    mRlCollect.setEnabled(false);
    mLlCusPayType.setEnabled(false);
    mLlDateChoose.setEnabled(false);
    mLlSalerChoose.setEnabled(false);
    edtRemark.setEnabled(false);
  }

  private RecyclerView mRvWf;
  private TextView mTvCusSaler;

  //重置表单页面
  private void resetData() {
    currentCus = null;
    tvCusName.setText("");
    tvCusAccount.setText("");
    tvMoney.setText("");
    tvDiscountMoney.setText("");
    edtRemark.setText("");
  }

  private int mBillType;

  private void initPop() {
    if (orderCgPopWindow == null) {
      orderCgPopWindow = new OrderCgPopWindow(getActivity(), false, true, true, false, new OrderCgPopWindow.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
          switch (position) {
            case 1://打印
              if (mCsrSeqDetailDto != null && currentCus != null) {
                mCsrSeqDetailDto.setCsrCustomerName(currentCus.getCsrCustomerName());
                printFromData.setData(JsonUtil.toJson(mCsrSeqDetailDto));
                printFromData.setType(5);
                printFromData.setId(mCsrSeqDetailDto.getBillId());
                msgJson = JsonUtil.toJson(printFromData);
              }
              printCheck();
              break;
            case 2://重新打印。跳蓝牙
              if (mCsrSeqDetailDto != null && currentCus != null) {
                mCsrSeqDetailDto.setCsrCustomerName(currentCus.getCsrCustomerName());
                printFromData.setData(JsonUtil.toJson(mCsrSeqDetailDto));
                printFromData.setType(5);
                printFromData.setId(mCsrSeqDetailDto.getBillId());
                msgJson = JsonUtil.toJson(printFromData);
              }
              if (StringUtil.isNotEmpty(msgJson)) {
                goToBlueSearch(msgJson);
              }
              break;
          }
        }
      });
      orderCgPopWindow.showAtLocation(mFlCollect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    } else {
      orderCgPopWindow.showAtLocation(mFlCollect, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
  }

  //所选业务员的id
  private String mCustomerId = "";

  /**
   * Registers the bus subscriptions in mMainSubscription and starts the first load: record detail
   * in edit mode, otherwise the settlement accounts.
   */
  private void initData() {
    // The date field starts at today in yyyy-MM-dd; it is used on submit only when mIsSelectTime
    // is set or no loaded record date exists.
    tvCusDate.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
    mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class)
            .subscribe(bean -> {//选择客户返回
              // Only picks tagged with from_view 5 are taken, the code the tv_choose_cus case puts
              // in the CustomerManageFragment bundle; choosing a customer marks the form changed
              // and reloads that customer's unpaid bills.
              if (bean.getFrom_view() == 5) {//客户收款Fragment
                currentCus = bean;
                hasChange = true;
                setCusData();
                //按客户收款处理
                mCheckBillForm.setCsrCustomerId(currentCus.getCsrCustomerId());
                customerCollectPresenter.getCheckList(mCheckBillForm);
              }
            }));
    // In edit mode the allocation section is hidden until getDetailSuccess decides whether the
    // record has allocated bills.
    if (StringUtil.isNotEmpty(billNo)) {
      mLlCheckInfo.setVisibility(View.GONE);
      customerCollectPresenter.getCheckData(CsrDetailForm.create().setSeqId(billNo));//编辑单据
    } else {
      // getData fetches the settlement accounts, and onSuccess turns them into PayMentPopWindow.
      customerCollectPresenter.getData();
    }
    // Mode 13 re-fetches the passed customer so balance and label reflect the server's current
    // values through getCusDataSuccess.
    if (fromView == 13) {
      if (currentCus != null){
        customerCollectPresenter.getCusData(currentCus.getCsrCustomerId());
      }
    }
    //蓝牙开关 事件
    mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class)
            .subscribe(event -> {
              //打印会用到连接事件
              if (event.getFrom() == 6) {
                blueTools.check(msgJson);
              }
            }));
    mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
            .subscribe(bean -> {
              //业务员
              if (bean.getFrom_view() == 13) {
                mCustomerId = bean.getCustomerId();
                mTvCusSaler.setText(bean.getCustomerName());
              }
            }));
    //按客户收款 事件
    mMainSubscription.add(AppHolder.getEventBus().ofType(PayCheckEvent.class)
            .subscribe(event -> {
              // Replaces the bill rows in place. The total is then rebuilt from every row's pay
              // amount, checked or not, and Double.valueOf is called on each one.
              mCheckList.clear();
              mCheckList.addAll(event.getCheckBillDTOList());
              mPayCheckAdapter.notifyDataSetChanged();
              checkallprice = 0;
              for (CheckBillDTO checkBillDTO : mCheckList) {
                checkallprice += Double.valueOf(checkBillDTO.getPayAmount());
              }
              mTvHj.setText("合计：" + Tools.get2Number(checkallprice));
            }));
  }

  /**
   * Edit mode (6) locks the three mode radios so a saved record cannot change type; any other mode
   * enables them. Both modes show the confirm button and hide the menu and info buttons.
   */
  private void setDataFunc() {
    if (fromView == 6) {//编辑页面
      tvTitle.setText("编辑单据");
      btnConfirm.setVisibility(View.VISIBLE);
      btnConfirm.setText("保存");

      mLlCgMenu.setVisibility(View.GONE);
      llInfoBtn.setVisibility(View.GONE);
      mRb1.setEnabled(false);
      mRb2.setEnabled(false);
      mRb3.setEnabled(false);
    } else {
      tvTitle.setText("客户收款");
      btnConfirm.setVisibility(View.VISIBLE);

      mLlCgMenu.setVisibility(View.GONE);
      llInfoBtn.setVisibility(View.GONE);
      mRb1.setEnabled(true);
      mRb2.setEnabled(true);
      mRb3.setEnabled(true);
    }
  }

  private boolean hasChange;

  @Override
  public void onClick(View v) {
    // Taps that Tools.isFastDoubleClick reports as too quick are dropped, so a double tap cannot
    // submit or open a fragment twice.
    if (Tools.isFastDoubleClick()) {
      return;
    }
    switch (v.getId()) {
      case R.id.btn_delete://删除
        DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该单？", 0, new DialogUtil.OnClickListener() {
          @Override
          public void onClickSure() {
            // Deletion sends billNo as the jump id; deleteSuccess then refreshes the account list
            // and closes the screen.
            customerCollectPresenter.deleteData(CsrDetailForm.create().setJumpId(billNo));
          }

          @Override
          public void onClickCancel() {

          }
        });
        break;
      case R.id.btn_blue://保存
        saveData();
        break;
      case R.id.btn_confirm://编辑确定
        confirmData();
        break;
      case R.id.tv_more_order://更多订单
        // The order list needs a customer id, so this stops with a toast until a customer is
        // chosen.
        if (currentCus == null) {
          ToastUtils.showShort("请选择客户");
          return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putString("comm_data", currentCus.getCsrCustomerId());
        bundle2.putString("comm_data_2", billNo);
        bundle2.putInt("from_view", 2);
        Fragment orderCheckFragment = new OrderCheckFragment();
        orderCheckFragment.setArguments(bundle2);

        // Child fragments are added over this one in customer_manage_frame; onBackPressed skips
        // its save prompt while any child fragment is present.
        FragmentTransaction ft2 = getChildFragmentManager().beginTransaction();
        ft2.add(R.id.customer_manage_frame, orderCheckFragment, orderCheckFragment.getClass().getSimpleName());
        ft2.show(orderCheckFragment);
        ft2.commitAllowingStateLoss();
        break;
      case R.id.customer_add_btn://编辑账单
        jumpToCheckEditorFragment();
        break;
      case R.id.ll_saler_choose:
        jumpToSalers();
        break;
      case R.id.mine_customer_manage_back:
        onBackPressed();
        break;
      case R.id.ll_date_choose://选择日期
        hideKeyBroad();
        // A new picker is built on every tap; the reference is kept so onDestroyView can dismiss
        // it if it is still showing.
        mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        mTimePickerView.show();
        mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
          @Override
          public void onTimeSelect(Date date) {
            // Future dates are refused with a toast and the picker stays open; an accepted date
            // sets mIsSelectTime so submit sends the picked date.
            if (date.after(new Date())) {
              ToastUtils.showLong("所选日期不能超过今天");
            } else {
              mIsSelectTime = true;
              tvCusDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
              mTimePickerView.dismiss();
            }
          }
        });
        break;
      case R.id.ll_cus_pay_type://选择结算账户
        hideKeyBroad();
        // With no popup yet, this tap only fetches accounts again; onSuccess builds the popup
        // without showing it, so it appears on the next tap.
        if (payMentPopWindow == null) {
          customerCollectPresenter.getData();
        } else {
          payMentPopWindow.showAsDropDown(ivArrow);
        }
        break;
      case R.id.tv_choose_cus:
        Bundle bundle = new Bundle();
        // Tag 5 is the from_view value the customer subscription in initData accepts.
        bundle.putInt("from_view", 5);//客户收款中来的
        Fragment customerFragment = new CustomerManageFragment();
        customerFragment.setArguments(bundle);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.customer_manage_frame, customerFragment, customerFragment.getClass().getSimpleName());
        ft.show(customerFragment);
        ft.commitAllowingStateLoss();
        break;
      case R.id.rl_discount:
        //优惠金额权限校验
        if (mRb1.isChecked()) {
          if (!Tools.checkPermission("允许收银优惠抹零")) {
            return;
          }
        }

        String ovMoney = "";
        boolean isSub = false;
        // A suggested discount is worked out only in collect mode for a customer who owes money:
        // debt minus the entered amount, floored at zero. For example debt 150 and amount 140 give
        // 10, formatted by Tools.get2Number; debt 100 and amount 120 give 0.
        if (currentCus != null) {
          if (StringUtil.isNotEmpty(currentCus.getAccountBalance()) && !noBalance) {
            if (mRb1.isChecked()) {
              isSub = true;
              if (StringUtil.isNotEmpty(tvMoney.getText().toString())) {
                BigDecimal ov1 = new BigDecimal(currentCus.getAccountBalance());
                BigDecimal ov2 = new BigDecimal(tvMoney.getText().toString());
                double subNum = ov1.subtract(ov2).doubleValue();
                ovMoney = Tools.get2Number(subNum >= 0 ? subNum : 0);
              }
            }
          }
        }
        // Takes focus from the remark field before the dialog opens.
        mRlDiscount.requestFocusFromTouch();
        DialogUtil.getPriceDialog2(getActivity(), isCollect ? "优惠金额" : "免退金额", isCollect ? "本次优惠金额" : "本次免退金额", "", "", false, noBalance,
                isSub, ovMoney, false, new DialogUtil.OnEdtClickListener() {
                  @Override
                  public void onClickSure(String msg) {
                    // Any confirm, even an empty one, marks the form changed; an empty answer
                    // clears the discount.
                    hasChange = true;
                    if (StringUtil.isNotEmpty(msg)) {
                      tvDiscountMoney.setText(msg);
                    } else {
                      tvDiscountMoney.setText("");
                    }
                  }

                  @Override
                  public void onClickCancel() {

                  }
                });
        break;
      case R.id.rl_collect:
        // Without a customer there is no balance to show, so the amount dialog is replaced by a
        // toast.
        if (currentCus != null) {
          String sub1 = "本次收款金额";
          if (mRb1.isChecked()){
            sub1 = "本次收款金额";
          }else if (mRb2.isChecked()){
            sub1 = "本次退款金额";
          }else if (mRb3.isChecked()){
            sub1 = "本次欠款金额";
          }
          // The suggested amount is the balance minus any discount, in collect and refund modes.
          // For example balance "200" and discount "20" give Tools.get2Number(180.0); in owed
          // mode, or with no discount, the raw balance string is offered.
          String subMoney = account;
          if (StringUtil.isNotEmpty(tvDiscountMoney.getText().toString()) && StringUtil.isNotEmpty(account) && (mRb1.isChecked() || mRb2.isChecked())) {
            subMoney = Tools.get2Number(Double.valueOf(account) - Double.valueOf(tvDiscountMoney.getText().toString()));
          }

          // The dialog flag is true in collect mode when the customer owes (noBalance false) and
          // in refund mode when the customer holds a balance; it stays false in edit mode and in
          // owed mode.
          boolean isSub2 = false;
          if (fromView != 6 && !mRb3.isChecked()) {//编辑模式下不需要监听
            if (mRb1.isChecked()) {//收款
              isSub2 = !noBalance;
            } else if (mRb2.isChecked()) {
              isSub2 = noBalance;
            }
          }
          mRlCollect.requestFocusFromTouch();
          DialogUtil.getPriceDialog(getActivity(), sub1, noBalance ? "当前客户余额" + account : "当前客户欠款" + account,"", subMoney,
                  isSub2, noBalance, mRb3.isChecked(), new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String msg) {
                      hasChange = true;
                      if (StringUtil.isNotEmpty(msg)) {
                        tvMoney.setText(msg);
                      } else {
                        tvMoney.setText("");
                      }
                    }

                    @Override
                    public void onClickCancel() {

                    }
                  });
        } else {
          ToastUtils.showShort("请选择客户");
        }
        break;
      case R.id.tv_change_collect://收款切换
        DialogUtil.getMessageDialog(getActivity(), "收款/退款切换", isCollect ? "切换后填写的金额为【本次退款】" : "切换后填写的金额为【本次收款】", 0, new DialogUtil.OnClickListener() {
          @Override
          public void onClickSure() {
            (isCollect ? mRb2 : mRb1).setChecked(true);

            if (noBalance) {
              tvTips.setText(isCollect ? R.string.customer_collect_tips : R.string.customer_pay_tips);
            } else {
              tvTips.setText(isCollect ? R.string.customer_collect_tips2 : R.string.customer_pay_tips2);
            }
            tvChangeCollect.setText(isCollect ? "本次收款" : "本次退款");
            tvYouhuiLabel.setText(isCollect ? "优惠金额" : "免退金额");
          }

          @Override
          public void onClickCancel() {

          }
        });
        break;
    }
  }

  @Override
  public boolean onBackPressed() {
    // Prompts only when something changed and no child fragment is on top; otherwise the base
    // class handles back.
    if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
      DialogUtil.getMessageDialog(getActivity(), "提示", "客户收款信息有修改，是否保存?", 0, "返回", "保存", true, new DialogUtil.OnClickListener() {
        @Override
        public void onClickSure() {
          // setDataFunc makes the confirm button visible in both modes, so confirmData, with its
          // bill allocation checks, is the save path taken here.
          if (btnConfirm.getVisibility() == View.VISIBLE) {
            confirmData();
          } else {
            saveData();
          }
        }

        @Override
        public void onClickCancel() {
          // Clears the flag first so the second onBackPressed call goes to the base class instead
          // of prompting again.
          hasChange = false;
          onBackPressed();
        }
      });
      return true;
    } else {
      return super.onBackPressed();
    }
  }

  private void jumpToSalers() {
    Fragment selectSalerFragment = new SelectSalerFragment();
    Bundle bundle = new Bundle();
    // Tag 13 is what the SaleMemberListDTO subscription in initData accepts when the salesperson
    // is picked.
    bundle.putInt("from_view", 13);
    selectSalerFragment.setArguments(bundle);

    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.add(R.id.customer_manage_frame, selectSalerFragment, selectSalerFragment.getClass().getSimpleName());
    ft.show(selectSalerFragment);
    ft.commitAllowingStateLoss();
  }

  /**
   * Opens a nested instance of this fragment in edit mode (from_view 6) for the current billNo.
   */
  private void jumpToCheckEditorFragment() {
    Fragment checkAccountFragment = new CheckAccountFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("from_view", 6);
    bundle.putString("comm_data", billNo);
    checkAccountFragment.setArguments(bundle);

    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    ft.add(R.id.customer_manage_frame, checkAccountFragment, checkAccountFragment.getClass().getSimpleName());
    ft.show(checkAccountFragment);
    ft.commitAllowingStateLoss();
  }

  private void jumpToAccountFragment() {
    Bundle bundle = new Bundle();
    bundle.putSerializable("comm_data", currentCus);
    MineItemTest mineItemTest = new MineItemTest();
    mineItemTest.setBundle(bundle);
    mineItemTest.setName("客户对账");
    AppHolder.getEventBus().onNext(mineItemTest);
  }

  @Override
  public void onSuccess(List<SaleOrderShopPayDTO> result) {
    // An empty or null result leaves payMentPopWindow null, so the next account tap fetches again.
    if (result != null && result.size() > 0) {
      payMentPopWindow = new PayMentPopWindow(getActivity(), result);
    }
  }

  @Override
  public void getOrderCheckInfoSuccess(GetOrderCheckDTO goc) {
  }

  @Override
  public void showDialog() {
    showWaitDialogNoTouch();
  }

  @Override
  public void getDataFail(String msg) {

  }

  @Override
  public void collectSuccess(String msg, String jumpId) {
    // Refresh events go out on the bus so account lists, customer balances, order lists and
    // write-off screens reload. hasChange is cleared before onBackPressed so leaving does not ask
    // to save.
    hideWaitDialog();
    ToastUtils.showShort(msg);
    AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
    AppHolder.getEventBus().onNext(new RefreshCustomerEvent());//更新账户余额
    AppHolder.getEventBus().onNext(new RefreshOnlyOrderFragmentEvent());
    AppHolder.getEventBus().onNext(new RefreshHexiaoEvent());//刷新核销
    hasChange = false;
    onBackPressed();
  }


  @Override
  public void collectFail(String msg) {
    ToastUtils.showShort(msg);
    hideWaitDialog();
  }

  @Override
  public void getDetailSuccess(CsrSeqDetailDto data) {
    // mBillType is kept because both submit paths force pay type 4 when the loaded record is type
    // 4.
    mBillType = data.getBillType();
    mCsrSeqDetailDto = data;
    hideWaitDialog();
    // The customer is fetched by id so setCusData can show the current balance and set noBalance,
    // which the tips and dialogs read.
    customerCollectPresenter.getCusData(data.getCsrCustomerId());
    isCollect = data.getBillType() == 1;
    tvTitle.setText("编辑单据");
    mCustomerId = data.getReceiveBy();
    mTvCusSaler.setText(data.getReceiveByName());
    // Bill type picks the mode radio: 1 collect, 2 refund, 3 owed. Type 4 hides the radios and
    // shows the write-off title, and any other value falls back to collect. Checking a radio fires
    // its listener, which sets isCollect again.
    if (data.getBillType() == 1) {
      mRb1.setChecked(true);
    } else if (data.getBillType() == 2) {
      mRb2.setChecked(true);
    } else if (data.getBillType() == 3) {
      mRb3.setChecked(true);
    } else if (data.getBillType() == 4) {
      mLlRb.setVisibility(View.GONE);
      mTvHxTitle.setVisibility(View.VISIBLE);
    } else {
      mTvHxTitle.setVisibility(View.GONE);
      mRb1.setChecked(true);
    }
    // Each allocated bill of the record becomes a checked CheckBillDTO whose surplus is the bill
    // amount and whose pay amount is the allocated amount. For example a row with bill amount 100
    // and check amount 60 shows 60 against a surplus of 100.
    if (data.getCheckEditBillDTOList() != null && data.getCheckEditBillDTOList().size() > 0) {
      mLlCheckInfo.setVisibility(View.VISIBLE);
      if (data.getBillType() == 4) {
        mRlCheckTitle.setVisibility(View.GONE);
      } else {
        mRlCheckTitle.setVisibility(View.VISIBLE);
      }
      // mBtnBlue is hidden once allocated rows are present, which leaves btnConfirm (confirmData)
      // as the submit button.
      mBtnBlue.setVisibility(View.GONE);
      double checkTotal = 0;
      for (CheckBillListDTO checkBillListDTO : data.getCheckEditBillDTOList()) {
        checkTotal += checkBillListDTO.getCheckAmount();
      }
      // The total is rounded through Tools.get2Number before being kept, so later itemCheck
      // changes start from the displayed value.
      checkallprice = Double.valueOf(Tools.get2Number(checkTotal));
      mTvHj.setText("合计：" + Tools.get2Number(checkTotal));
      for (CheckBillListDTO checkBillListDTO : data.getCheckEditBillDTOList()) {
        CheckBillDTO billDTO = new CheckBillDTO();
        billDTO.setCheck(true);
        billDTO.setBillDate(checkBillListDTO.getBillDate());
        billDTO.setBillId(checkBillListDTO.getBillId());
        billDTO.setBillNo(checkBillListDTO.getBillNo());
        billDTO.setBillType(checkBillListDTO.getBillType());
        billDTO.setSurplusAmount(checkBillListDTO.getBillAmount());
        billDTO.setPayAmount(Tools.get2Number(checkBillListDTO.getCheckAmount()));
        mCheckList.add(billDTO);
      }
      // The rows are appended to the shared list, not swapped in, and then the same list is handed
      // to the adapter.
      mPayCheckAdapter.setNewData(mCheckList);

    } else {
      mLlCheckInfo.setVisibility(View.GONE);
    }
    tvMoney.setText(Tools.get2Number(data.getAmount()));
    tvDiscountMoney.setText(Tools.get2Number(data.getNotCount()));
    // Keeps only the part before the first space, so a "yyyy-MM-dd HH:mm:ss" value shows as its
    // date.
    tvCusDate.setText(data.getBillDate().split(" ")[0]);
    edtRemark.setText(data.getRemark());
    tvCusPayType.setText(data.getShopPayName());
    // A settlement account is rebuilt from the record so confirmData's account check passes
    // without reopening the popup.
    currentPay = new SaleOrderShopPayDTO();
    currentPay.setPayName(data.getShopPayName());
    currentPay.setShopPayId(data.getShopPayId());
  }

  @Override
  public void getDetailFail(String msg) {
    hideWaitDialog();
    ToastUtils.showShort(msg);
  }

  /**
   * Running total of the allocated bill amounts shown as 合计. It is rebuilt by countCheckedTotal
   * and adjusted row by row by itemCheck.
   */
  double checkallprice = 0;

  //选择客户回显
  @Override
  public void getCusDataSuccess(CustomerItem data) {
    currentCus = data;
    setCusData();
  }

  /**
   * Fills the name, balance, label, tip and color from currentCus, and sets account and noBalance
   * for the amount and discount dialogs.
   */
  private void setCusData() {
    if (currentCus != null) {
      tvCusName.setText(currentCus.getCsrCustomerName());
      account = currentCus.getAccountBalance();
      // A label containing 欠 means the customer owes money (noBalance false); an empty or missing
      // label counts as holding a balance.
      if (StringUtil.isNotEmpty(currentCus.getAccountBalanceLabelName()) && currentCus.getAccountBalanceLabelName().contains("欠")) {
        noBalance = false;
      } else {
        noBalance = true;
      }
      if (noBalance) {//余额
        tvCusAccount.setTextColor(getActivity().getResources().getColor(R.color.orange));
        tvTips.setText(isCollect ? R.string.customer_collect_tips : R.string.customer_pay_tips);
        tvCusAccountLabel.setText(currentCus.getAccountBalanceLabelName());
      } else {//欠款
        tvCusAccount.setTextColor(getActivity().getResources().getColor(R.color.red));
        tvTips.setText(isCollect ? R.string.customer_collect_tips2 : R.string.customer_pay_tips2);
        tvCusAccountLabel.setText(currentCus.getAccountBalanceLabelName());
      }
      tvCusAccount.setText(account);
      // The final color comes from getAccountBalanceColor when the server sends one and is orange
      // otherwise, so the colors set in the branches above do not last.
      if (StringUtil.isNotEmpty(currentCus.getAccountBalanceColor())) {
        tvCusAccount.setTextColor(Color.parseColor(currentCus.getAccountBalanceColor()));
      } else {
        tvCusAccount.setTextColor(getActivity().getResources().getColor(R.color.orange));
      }
    }
  }

  @Override
  public void getCusDataFail(String msg) {//选择客户失败
    ToastUtils.showShort(msg);
  }

  @Override
  public void deleteSuccess(String result) {
    // Only the account list is refreshed after deletion; hasChange is cleared so onBackPressed
    // leaves without asking.
    ToastUtils.showShort("删除成功");
    AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
    hasChange = false;
    onBackPressed();
  }

  @Override
  public void deleteFail(String msg) {
    ToastUtils.showShort(msg);
  }

  @Override
  public void updateSuccess(String result) {
    ToastUtils.showShort(result);
    AppHolder.getEventBus().onNext(new RefreshAccountListEvent());
    AppHolder.getEventBus().onNext(new RefreshHexiaoEvent());
    hasChange = false;
    onBackPressed();
  }

  /**
   * Submits the form after checking, in order: a customer, an amount, a settlement account (not
   * needed in owed mode), a positive amount (not needed in owed mode), each allocated bill's
   * limits, and that the allocation adds up. The first failure shows a message and stops.
   */
  private void confirmData() {
    if (this.currentCus == null) {
      ToastUtils.showShort("请选择客户");
      return;
    }
    String rechargeAmount = tvMoney.getText().toString();
    if (StringUtil.isEmpty(rechargeAmount)) {
      ToastUtils.showShort(mRb1.isChecked() ? "请输入本次收款金额" : mRb2.isChecked() ? "请输入本次退款金额" : mRb3.isChecked() ? "请输入本次欠款金额" : "请输入本次收款金额");
      return;
    }
    if (!mRb3.isChecked() && currentPay == null) {
      ToastUtils.showShort("请选择结算账户");
      return;
    }
    // An amount of zero or below is refused outside owed mode. For example "0" in collect mode
    // shows the 不能少于0 toast.
    if (!mRb3.isChecked() && !(StringUtil.doubleValueOf(rechargeAmount) > 0)) {
      ToastUtils.showShort(mRb1.isChecked() ?
              "本次收款金额不能少于0" : mRb2.isChecked() ? "本次退款金额不能少于0" : mRb3.isChecked() ? "本次欠款金额不能少于0" : "本次收款金额不能少于0");
      return;
    }
    QuickCollectionDTO dto = QuickCollectionDTO.create();
    dto.setCsrCustomerId(this.currentCus.getCsrCustomerId())
            .setPayAmount(rechargeAmount)
            .setFavourableAmount(tvDiscountMoney.getText().toString())
            .setRemark(edtRemark.getText().toString())
            .setPayName(mRb3.isChecked() ? "" : currentPay.getPayName())
            .setShopPayId(mRb3.isChecked() ? "" : currentPay.getShopPayId())
            .setPayType(mRb1.isChecked() ? 1 : mRb2.isChecked() ? 2 : 3)
            .setBillId(billNo);
    // A date picked by the user wins; otherwise the loaded record's original date is kept, and for
    // a new record the displayed date goes through Tools.getDate.
    if (mIsSelectTime) {
      dto.setBillDate(Tools.getDate(tvCusDate.getText().toString()));
    } else {
      if (mCsrSeqDetailDto != null && StringUtil.isNotEmpty(mCsrSeqDetailDto.getBillDate())) {
        dto.setBillDate(mCsrSeqDetailDto.getBillDate());
      } else {
        dto.setBillDate(Tools.getDate(tvCusDate.getText().toString()));
      }
    }
    if (StringUtil.isNotEmpty(mCustomerId)) {
      dto.setCustomerId(mCustomerId);
    }
    //按客户收款处理
    List<CheckBillListDTO> checkBillListDTOList = new ArrayList<>();
    BigDecimal checkTotal = new BigDecimal("0.00");
    boolean isCheck = false;
    // Only checked rows whose pay amount is a non-empty number are allocated; rows with a zero
    // surplus skip the limit checks.
    if (mCheckList != null && mCheckList.size() > 0) {
      for (CheckBillDTO checkBillDTO : mCheckList) {
        if (checkBillDTO.isCheck() && StringUtil.isNotEmpty(checkBillDTO.getPayAmount()) && StringUtils.isNumber(checkBillDTO.getPayAmount())) {
          //校验核销金额
          double payAmount = Double.valueOf(checkBillDTO.getPayAmount());
          // A receivable bill (positive surplus) must get an amount above 0 and at most its
          // surplus. For example with surplus 100, 0 is refused as a refund and 120 as over the
          // amount due.
          if (checkBillDTO.getSurplusAmount() > 0 && (payAmount <= 0 || payAmount > checkBillDTO.getSurplusAmount())) {
            if (payAmount <= 0) {
              DialogUtil.getMessageDialog(getActivity(), "提示", "应收金额不能退款", 0, "", "确定", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {

                }

                @Override
                public void onClickCancel() {

                }
              });
            } else if (payAmount > checkBillDTO.getSurplusAmount()) {
              DialogUtil.getMessageDialog(getActivity(), "提示", "本次单据还款不能大于应收金额", 0, "", "确定", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {

                }

                @Override
                public void onClickCancel() {

                }
              });
            }
            return;
          } else if (checkBillDTO.getSurplusAmount() < 0 && (payAmount >= 0 || payAmount < checkBillDTO.getSurplusAmount())) {
            if (payAmount >= 0) {
              DialogUtil.getMessageDialog(getActivity(), "提示", "应退金额不能收款", 0, "", "确定", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {

                }

                @Override
                public void onClickCancel() {

                }
              });
            } else if (payAmount < checkBillDTO.getSurplusAmount()) {
              DialogUtil.getMessageDialog(getActivity(), "提示", "本次单据还款不能大于应收金额", 0, "", "确定", true, new DialogUtil.OnClickListener() {
                @Override
                public void onClickSure() {

                }

                @Override
                public void onClickCancel() {

                }
              });
            }
            return;
          }
          // Row amounts are added as BigDecimal built from the row strings, so "0.1" plus "0.2"
          // add to exactly 0.3.
          checkTotal = checkTotal.add(new BigDecimal(checkBillDTO.getPayAmount()));
          checkBillListDTOList.add(CheckBillListDTO.create().setBillId(checkBillDTO.getBillId()).setBillNo(checkBillDTO.getBillNo())
                  .setBillType(checkBillDTO.getBillType()).setAmount(checkBillDTO.getPayAmount()));
          isCheck = true;
        }
      }
    }
    double sumOfCheckTotal = checkTotal.doubleValue();
    if (isCheck) {
      // In collect mode, amount plus discount must equal the allocated total. For example rows 60
      // and 40 total 100, which matches amount 90 plus discount 10. The sum is compared as a
      // double.
      if (mRb1.isChecked()) {
        BigDecimal collectTotal = new BigDecimal("0.00");
        double sumOfCollectTotal = 0.00;
        if (StringUtil.isNotEmpty(tvDiscountMoney.getText().toString())) {
          collectTotal = collectTotal.add(new BigDecimal(tvMoney.getText().toString())).add(new BigDecimal(tvDiscountMoney.getText().toString()));
          sumOfCollectTotal = collectTotal.doubleValue();
        } else {
          collectTotal = collectTotal.add(new BigDecimal(Double.valueOf(tvMoney.getText().toString())));
          sumOfCollectTotal = collectTotal.doubleValue();
        }
        if (sumOfCollectTotal != sumOfCheckTotal) {
          DialogUtil.getMessageDialog(getActivity(), "提示", mBillType == 4 ? "收款金额应等于本次还款合计" : "收款金额加上优惠金额应等于本次还款合计", 0, "", "确定", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {

            }

            @Override
            public void onClickCancel() {

            }
          });
          return;
        }
      } else if (mRb2.isChecked()) {
        BigDecimal collectTotal = new BigDecimal("0.00");
        double sumOfCollectTotal = 0.00;
        if (StringUtil.isNotEmpty(tvDiscountMoney.getText().toString())) {
          collectTotal = collectTotal.add(new BigDecimal(tvMoney.getText().toString())).add(new BigDecimal(tvDiscountMoney.getText().toString()));
          sumOfCollectTotal = collectTotal.doubleValue();
        } else {
          collectTotal = collectTotal.add(new BigDecimal(Double.valueOf(tvMoney.getText().toString())));
          sumOfCollectTotal = collectTotal.doubleValue();
        }
        // Refund rows carry negative amounts, so the refund plus the waived amount must equal the
        // negated total. For example rows -30 and -20 total -50, which matches refund 45 plus
        // waived 5.
        if (sumOfCollectTotal != sumOfCheckTotal * -1.00) {
          DialogUtil.getMessageDialog(getActivity(), "提示", "退款金额加上免退金额应等于本次还款合计", 0, "", "确定", true, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {

            }

            @Override
            public void onClickCancel() {

            }
          });
          return;
        }
      }
    }
    dto.setCheckBillListDTOList(checkBillListDTOList);
    // A loaded write-off record (type 4) is always sent as pay type 4, whichever radio is checked.
    if (mBillType == 4) {
      dto.setPayType(4);
    }
    // Collecting or refunding with no bill allocated changes only the customer's overall balance,
    // so the user must confirm with 直接收款 before the same DTO is sent. Owed mode skips this prompt.
    if ((mRb1.isChecked() || mRb2.isChecked()) && checkBillListDTOList.size() == 0) {
      DialogUtil.getMessageDialog(getActivity(), "提示", "本次收款未选择未付单据，只能改变总欠款情况，无法改变单据付款情况", 0, "返回修改", "直接收款", true, new DialogUtil.OnClickListener() {
        @Override
        public void onClickSure() {
          showWaitDialog();
          customerCollectPresenter.updateCollectNew(dto);
        }

        @Override
        public void onClickCancel() {

        }
      });
      return;
    }
    showWaitDialog();
    customerCollectPresenter.updateCollectNew(dto);
  }

  /**
   * A shorter submit path: it returns quietly when the settlement account is missing, does not
   * build the bill allocation list, and sends the DTO without a wait dialog or confirmation.
   */
  private void saveData() {
    if (!mRb3.isChecked() && currentPay == null) {
      return;
    }

    String rechargeAmount = tvMoney.getText().toString();
    if (StringUtil.isEmpty(rechargeAmount)) {
      ToastUtils.showShort(mRb1.isChecked() ? "请输入本次收款金额" : mRb2.isChecked() ? "请输入本次退款金额" : mRb3.isChecked() ? "请输入本次欠款金额" : "请输入本次收款金额");
      return;
    }
    if (!mRb3.isChecked() && !(StringUtil.doubleValueOf(rechargeAmount) > 0)) {
      ToastUtils.showShort(mRb1.isChecked() ?
              "本次收款金额不能少于0" : mRb2.isChecked() ? "本次退款金额不能少于0" : mRb3.isChecked() ? "本次欠款金额不能少于0" : "本次收款金额不能少于0");
      return;
    }

    QuickCollectionDTO dto = QuickCollectionDTO.create();

    dto.setCsrCustomerId(this.currentCus.getCsrCustomerId())
            .setPayAmount(rechargeAmount)
            .setFavourableAmount(tvDiscountMoney.getText().toString())
            .setRemark(edtRemark.getText().toString())
            .setPayName(mRb3.isChecked() ? "" : currentPay.getPayName())
            .setShopPayId(mRb3.isChecked() ? "" : currentPay.getShopPayId())
            .setPayType(mRb1.isChecked() ? 1 : mRb2.isChecked() ? 2 : 3)
            .setBillId(billNo);
    if (mIsSelectTime) {
      dto.setBillDate(Tools.getDate(tvCusDate.getText().toString()));
    } else {
      if (mCsrSeqDetailDto != null && StringUtil.isNotEmpty(mCsrSeqDetailDto.getBillDate())) {
        dto.setBillDate(mCsrSeqDetailDto.getBillDate());
      } else {
        dto.setBillDate(Tools.getDate(tvCusDate.getText().toString()));
      }
    }
    if (StringUtil.isNotEmpty(mCustomerId)) {
      dto.setCustomerId(mCustomerId);
    }
    if (mBillType == 4) {
      dto.setPayType(4);
    }
    customerCollectPresenter.updateCollectNew(dto);
  }

  private void printCheck() {
    if (StringUtil.isNotEmpty(msgJson)) {
      initPermission();
    }
  }

  private void goToBlueSearch(String msg) {
    PrintFromData printFromData = JsonUtil.fromJson(msg, PrintFromData.class);
    Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("comm_data", printFromData.getId());
    bundle.putInt("comm_data_2", 4);
    bundle.putInt("from_data", printFromData.getType());
    bundle.putString("print_data", printFromData.getData());
    intent.putExtras(bundle);
    startActivity(intent);
  }

  /**
   * 动态权限申请
   */
  private void initPermission() {
    //连接打印
    PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
      @Override
      public void onRequestPermissionGranted() {
        showWaitDialog();
        if (blueTools == null) {
          blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {

            @Override
            public void noDevice() {
              hideWaitDialog();
              goToBlueSearch(msgJson);
            }


            @Override
            public void noBond() {
              noDevice();
            }

            @Override
            public void printFinish() {
              printNum--;
              if (printNum > 0) {
                blueTools.onlyPrint();
              }
              if (printNum <= 0) {
                blueTools.closeport();
              }
            }

            @Override
            public void blueIsOpen() {
              PrintDetailBean printDetail = Tools.getPrintData(printFromData.getType());
              printNum = printDetail.getPrintNum();
              blueTools.onlyPrint();
            }

            @Override
            public void connectSuccess() {
              LogUtil.e("======connectSuccess", "connectSuccess");
              hideWaitDialog();
            }
          }, 6);
        }
        blueTools.check(msgJson);

      }

      @Override
      public void onRequestPermissionDenied() {

      }

      @Override
      public void onRequestPermissionNeverDenied(String deniedPermission) {
        DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title), getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
          @Override
          public void onClickSure() {
            //打开权限设置界面
            SystemManageUtil.getToSettingActivity(getActivity());
          }

          @Override
          public void onClickCancel() {

          }
        });
      }
    }, rxPermissions, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest
            .permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);


  }

  /**
   * Dismisses a picker still on screen before the view goes away and restores ADJUST_PAN, undoing
   * the resize mode set in onCreateView.
   */
  @Override
  public void onDestroyView() {
    if (mTimePickerView != null && mTimePickerView.isShowing()) {
      mTimePickerView.dismiss();
    }
    if (getActivity()!= null){
      getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
    super.onDestroyView();
  }



  @Override
  public void getCheckListSuccess(List<CheckBillDTO> list) {
    for (CheckBillDTO checkBillDTO : list) {
      // Each unpaid bill defaults to paying its full outstanding amount, written as Java's double
      // text, e.g. 120.5 becomes "120.5". The total is rebuilt below from the checked rows.
      checkBillDTO.setPayAmount(checkBillDTO.getSurplusAmount() + "");
    }
    // The list is refilled in place so the adapter's reference stays valid; rows come from the
    // server with their own checked flags.
    mCheckList.clear();
    mCheckList.addAll(list);
    //返回的全部数据
    mPayCheckAdapter.notifyDataSetChanged();
    // Only checked rows count toward the total, so a fresh list with nothing checked shows a total
    // of 0.
    countCheckedTotal();
  }

  @Override
  public void getCheckListFail() {
    // On failure the rows are cleared, but the 合计 label keeps its last value.
    mCheckList.clear();
    mPayCheckAdapter.notifyDataSetChanged();
  }

  @Override
  public void itemCheck(CheckBillDTO checkBillDTO) {
    hasChange = true;
    if (StringUtil.isNotEmpty(checkBillDTO.getPayAmount()) && StringUtils.isNumber(checkBillDTO.getPayAmount())) {
      // Adjusts the total by this row only, instead of recounting all rows. For example a total of
      // 100, after unchecking a row of 30, becomes 70. Rows without a numeric amount leave the
      // total unchanged.
      if (checkBillDTO.isCheck()) {
        checkallprice += Double.valueOf(checkBillDTO.getPayAmount());
      } else {
        checkallprice -= Double.valueOf(checkBillDTO.getPayAmount());
      }
      mTvHj.setText("合计：" + Tools.get2Number(checkallprice));
    }
  }

  @Override
  public void refreshItem() {
    // Called when a row's amount is edited; the total is recounted in full because the old amount
    // of that row is not known here.
    hasChange = true;
    countCheckedTotal();
  }

  /** Rebuilds the total from the checked rows whose pay amount is a number. */
  private void countCheckedTotal() {
    checkallprice = 0;
    for (CheckBillDTO checkBillDTO : mCheckList) {
      if (checkBillDTO.isCheck() && StringUtil.isNotEmpty(checkBillDTO.getPayAmount()) && StringUtils.isNumber(checkBillDTO.getPayAmount())) {
        checkallprice += Double.valueOf(checkBillDTO.getPayAmount());
      }
    }
    mTvHj.setText("合计：" + Tools.get2Number(checkallprice));
  }

  @Override
  public void toDetailClick(String billId, int type) {
    // Type 3 rows open the prepaid order detail in the child frame. Every other type is sent over
    // the bus as a read-only 销售详情 page, with comm_data_2 set to 1 only for type 2.
    if (type == 3) {//预付款单（跳转至预付款单详情）
      PreOrderDetailFragment preOrderDetailFragment = new PreOrderDetailFragment();
      Bundle bundle = new Bundle();
      bundle.putString("comm_data", billId);
      bundle.putInt("from_view", 6);
      preOrderDetailFragment.setArguments(bundle);

      FragmentTransaction ft = getChildFragmentManager().beginTransaction();
      ft.add(R.id.customer_manage_frame, preOrderDetailFragment,  preOrderDetailFragment.getClass().getSimpleName());
      ft.show(preOrderDetailFragment);
      ft.commitAllowingStateLoss();
    } else {
      //销售单详情(非编辑)
      Bundle bundle = new Bundle();
      bundle.putString("comm_data", billId);
      bundle.putBoolean("hide_edit", true);
      bundle.putInt("from_view", 6);
      if (type == 2) {
        bundle.putInt("comm_data_2", 1);
      }
      MineItemTest mineItemTest = new MineItemTest();
      mineItemTest.setBundle(bundle);
      mineItemTest.setName("销售详情");
      AppHolder.getEventBus().onNext(mineItemTest);
    }
  }

  /**
   * A non-static inner class, so picking a row writes straight into the fragment's currentPay and
   * account label.
   */
  private class PayMentPopWindow extends PopupWindow {
    private PayMentAdapter payMentAdapter;

    public PayMentPopWindow(Context context, List<SaleOrderShopPayDTO> data) {
      super(context);
      View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pay_ment_pop, null);
      this.setContentView(contentView);
      this.setAnimationStyle(R.style.dialog_anim);
      this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      // Focusable and outside-touchable with a transparent background drawable, so a tap outside
      // closes the popup.
      this.setFocusable(true);
      this.setTouchable(true);
      this.setOutsideTouchable(true);
      this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
      RecyclerView rvPayMent = contentView.findViewById(R.id.rv_more_price);
      rvPayMent.setLayoutManager(new LinearLayoutManager(context));

      RecyclerItemDecoration divider = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
      divider.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
      rvPayMent.addItemDecoration(divider);

      payMentAdapter = new PayMentAdapter(R.layout.comm_txt_layout, data);
      rvPayMent.setAdapter(payMentAdapter);
      rvPayMent.addOnItemTouchListener(new SimpleClickListener() {

        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
          // The tapped account becomes currentPay, which both submit paths read for its pay name
          // and shop pay id.
          currentPay = payMentAdapter.getData().get(position);
          tvCusPayType.setText(currentPay.getPayName());
          dismiss();
        }

        @Override
        public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        }
      });
    }
  }


}
