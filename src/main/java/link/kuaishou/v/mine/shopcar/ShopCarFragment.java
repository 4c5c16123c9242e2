/*
 * Builds a purchase cart for several extra items: sub-accounts, shops, warehouses, kdb, plus
 * per-shop quantities that the ShopCarAdapter rows hold. Each +/- button or number dialog changes
 * one count, sets that item's line total to count × the unit price in mItemDTO, and then calls
 * updateAll. updateAll sums the line totals into mAll. Confirm packs the counts and the shop rows
 * into a PurchaseCustomerItemDTO for presenter.prePay, and prePaySuccess hands the signed result
 * to WeChat. A WxPaySuccessEvent from the app event bus reloads the item list after a delay, and
 * getItemListSuccess then resets every count.
 */
package link.kuaishou.v.mine.shopcar;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ShopCarAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.RefreshWxPayEvent;
import link.kuaishou.m.event.WxPaySuccessEvent;
import link.kuaishou.m.mine.shops.CustomerItemDTO;
import link.kuaishou.m.mine.shops.CustomerItemShopDTO;
import link.kuaishou.m.mine.shops.PrePayDTO;
import link.kuaishou.m.mine.shops.PurchaseCustomerItemDTO;
import link.kuaishou.m.mine.shops.RenewShopDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.shopcar.IShopCarInterface;
import link.kuaishou.p.mine.shopcar.ShopCarPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class ShopCarFragment extends BaseFragment implements IShopCarInterface.IAddPayView, View.OnClickListener {
    private RecyclerView mRvShop;
    private TextView mTvItemAccount, mTvItemPrice, mTvShopAccount, mTvShopAccountPrice, mTvDeptAccount, mTvDeptAccountPrice, mTvKdbAccount, mTvKdbAccountPrice, mTvAllNum, mTvAccount, mTvAccountNum, mTvShopNum, mTvDeptNum, mTvKdbNum;

    private IShopCarInterface.IAddPayPresenter mIAddPayPresenter;

    private ShopCarAdapter mShopCarAdapter;

    private CustomerItemDTO mItemDTO;

    /**
     * Sum of inputNum × shop price over the adapter rows; only updateShop rebuilds it.
     */
    double mainAll;
    /**
     * Chosen counts for the four extra items; clearData puts them back to 0 after every item-list
     * load.
     */
    int accountNum, shopNum, deptNum, kdbNum;
    /**
     * Line totals, each the matching count times its unit price from mItemDTO.
     */
    double accountAll, shopAll, deptAll, kdbAll;

    private PurchaseCustomerItemDTO mPurchaseCustomerItemDTO;

    private String mPreId;

    /**
     * 支付接口
     */
    private IWXAPI api;

    /**
     * Grand total from updateAll; pay() refuses to start while it is exactly 0.
     */
    private double mAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null root, so the XML root's layout_* attributes are not
        // resolved against the container.
        return inflater.inflate(R.layout.shop_car_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The IWXAPI is created before any listener exists, because the confirm click and
        // prePaySuccess both use api.
        regToWx();
        mIAddPayPresenter = new ShopCarPresenter(this);
        // Views must be bound and the RecyclerView configured before the list request, because
        // getItemListSuccess writes into them and sets the adapter.
        initView();
        mIAddPayPresenter.getItemList();

    }

    private void initView() {
        mTvAllNum = xFindViewById(R.id.tv_all_num);
        mTvAccount = xFindViewById(R.id.tv_account);
        mRvShop = xFindViewById(R.id.rv_shop);
        mRvShop.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), LinearLayoutManager.VERTICAL);
        // Draws the comm_line_shape drawable as a divider between vertical list rows.
        recyclerItemDecoration.setDrawable(AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape));
        mRvShop.addItemDecoration(recyclerItemDecoration);
        mTvItemAccount = xFindViewById(R.id.tv_item_account);
        mTvItemPrice = xFindViewById(R.id.tv_item_price);
        mTvShopAccount = xFindViewById(R.id.tv_shop_account);
        mTvShopAccountPrice = xFindViewById(R.id.tv_shop_account_price);
        mTvDeptAccount = xFindViewById(R.id.tv_dept_account);
        mTvDeptAccountPrice = xFindViewById(R.id.tv_dept_account_price);
        mTvKdbAccount = xFindViewById(R.id.tv_kdb_account);
        mTvKdbAccountPrice = xFindViewById(R.id.tv_kdb_account_price);
        mTvAccountNum = xFindViewById(R.id.tv_account_num);
        mTvShopNum = xFindViewById(R.id.tv_shop_num);
        mTvDeptNum = xFindViewById(R.id.tv_dept_num);
        mTvKdbNum = xFindViewById(R.id.tv_kdb_num);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);
        xFindViewById(R.id.rl_confirm).setOnClickListener(this);
        xFindViewById(R.id.iv_account_cut).setOnClickListener(this);
        xFindViewById(R.id.iv_account_add).setOnClickListener(this);
        xFindViewById(R.id.iv_shop_cut).setOnClickListener(this);
        xFindViewById(R.id.iv_shop_add).setOnClickListener(this);
        xFindViewById(R.id.iv_dept_cut).setOnClickListener(this);
        xFindViewById(R.id.iv_dept_add).setOnClickListener(this);
        xFindViewById(R.id.iv_kdb_cut).setOnClickListener(this);
        xFindViewById(R.id.iv_kdb_add).setOnClickListener(this);
        xFindViewById(R.id.tv_record).setOnClickListener(this);
        mTvAccountNum.setOnClickListener(this);
        mTvShopNum.setOnClickListener(this);
        mTvDeptNum.setOnClickListener(this);
        mTvKdbNum.setOnClickListener(this);
        // The greeting is set only when user info is present; otherwise the layout's own text
        // stays.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null){
            mTvAccount.setText("你好，" + KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }
        // The subscription is added to mMainSubscription with the fragment's other subscriptions.
        // Each payment-success event shows a toast and a dialog and then schedules a reload.
        mMainSubscription.add(AppHolder.getEventBus().ofType(WxPaySuccessEvent.class).subscribe(wxPaySuccessEvent -> {
            ToastUtils.showShort("支付成功");
            showDialog();
            // mTvAllNum only supplies a main-thread post. After 2000 ms a RefreshWxPayEvent goes
            // on the bus and the item list reloads, which empties the cart through clearData.
            mTvAllNum.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RefreshWxPayEvent refreshWxPayEvent = new RefreshWxPayEvent();
                    AppHolder.getEventBus().onNext(refreshWxPayEvent);
                    mIAddPayPresenter.getItemList();
                }
            }, 2 * 1000);
        }));
    }


    @Override
    public void onClick(View v) {
        // Taps that come too fast after the previous one are dropped, so a double tap cannot send
        // two prepay requests or step a count twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_goods_manage_back:
                onBackPressed();
                break;
            case R.id.rl_confirm:
                // Checks for the WeChat app before building an order, since payment is completed
                // there.
                if (!api.isWXAppInstalled()){
                    ToastUtils.showShort("请先安装微信");
                    return;
                }
                pay();
                break;
            case R.id.tv_record: {
                jumpToRecord();
                break;
            }
            case R.id.tv_kdb_num: {
                // Every count control needs mItemDTO for the unit price, so all of them do nothing
                // until the first list load succeeds.
                if (mItemDTO == null) {
                    return;
                }
                // The dialog value is parsed as an int and replaces the count outright; for
                // example, entering 3 with a kdb price of 20.5 gives kdbAll 61.5.
                DialogUtil.changePrice(getActivity(), "快批宝", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String val) {
                        kdbNum = Integer.valueOf(val);
                        mTvKdbNum.setText(kdbNum + "");
                        kdbAll = kdbNum * mItemDTO.getKdbPrice();
                        updateAll();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            }
            case R.id.tv_dept_num: {
                if (mItemDTO == null) {
                    return;
                }
                DialogUtil.changePrice(getActivity(), "仓库", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String val) {
                        deptNum = Integer.valueOf(val);
                        mTvDeptNum.setText(deptNum + "");
                        deptAll = deptNum * mItemDTO.getDeptPrice();
                        updateAll();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            }
            case R.id.tv_shop_num: {
                if (mItemDTO == null) {
                    return;
                }
                DialogUtil.changePrice(getActivity(), "门店", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String val) {
                        shopNum = Integer.valueOf(val);
                        mTvShopNum.setText(shopNum + "");
                        shopAll = shopNum * mItemDTO.getAddShopPrice();
                        updateAll();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            }
            case R.id.tv_account_num: {
                if (mItemDTO == null) {
                    return;
                }
                DialogUtil.changePrice(getActivity(), "子账号", "请输入数量", "", "取消", "确定", true, false, false, new DialogUtil.OnEdtClickListener() {
                    @Override
                    public void onClickSure(String val) {
                        accountNum = Integer.valueOf(val);
                        mTvAccountNum.setText(accountNum + "");
                        accountAll = accountNum * mItemDTO.getChildPrice();
                        updateAll();
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
                break;
            }
            case R.id.iv_account_cut: {
                if (mItemDTO == null) {
                    return;
                }
                // The minus buttons never take a count below 0; at 0 the tap changes nothing and
                // the total is not recomputed.
                if (accountNum > 0) {
                    accountNum--;
                    mTvAccountNum.setText(accountNum + "");
                    accountAll = accountNum * mItemDTO.getChildPrice();
                    updateAll();
                }
                break;
            }
            case R.id.iv_account_add: {
                if (mItemDTO == null) {
                    return;
                }
                // No upper bound; for example, 2 becomes 3, and with a child price of 50
                // accountAll becomes 150.
                accountNum++;
                mTvAccountNum.setText(accountNum + "");
                accountAll = accountNum * mItemDTO.getChildPrice();
                updateAll();
                break;
            }
            case R.id.iv_shop_cut: {
                if (mItemDTO == null) {
                    return;
                }
                if (shopNum > 0) {
                    shopNum--;
                    mTvShopNum.setText(shopNum + "");
                    shopAll = shopNum * mItemDTO.getAddShopPrice();
                    updateAll();
                }
                break;
            }
            case R.id.iv_shop_add: {
                if (mItemDTO == null) {
                    return;
                }
                shopNum++;
                mTvShopNum.setText(shopNum + "");
                shopAll = shopNum * mItemDTO.getAddShopPrice();
                updateAll();
                break;
            }
            case R.id.iv_kdb_cut: {
                if (mItemDTO == null) {
                    return;
                }
                if (kdbNum > 0) {
                    kdbNum--;
                    mTvKdbNum.setText(kdbNum + "");
                    kdbAll = kdbNum * mItemDTO.getKdbPrice();
                    updateAll();
                }
                break;
            }
            case R.id.iv_kdb_add: {
                if (mItemDTO == null) {
                    return;
                }
                kdbNum++;
                mTvKdbNum.setText(kdbNum + "");
                kdbAll = kdbNum * mItemDTO.getKdbPrice();
                updateAll();
                break;
            }
            case R.id.iv_dept_cut: {
                if (mItemDTO == null) {
                    return;
                }
                if (deptNum > 0) {
                    deptNum--;
                    mTvDeptNum.setText(deptNum + "");
                    deptAll = deptNum * mItemDTO.getDeptPrice();
                    updateAll();
                }
                break;
            }
            case R.id.iv_dept_add: {
                if (mItemDTO == null) {
                    return;
                }
                deptNum++;
                mTvDeptNum.setText(deptNum + "");
                deptAll = deptNum * mItemDTO.getDeptPrice();
                updateAll();
                break;
            }
        }
    }

    private void jumpToRecord() {
        // Navigation to the purchase records goes out as a MineItemTest on the app event bus,
        // carrying the name set below, rather than through a fragment transaction here.
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setName("购买记录");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    private void pay() {
        // An exact zero total means nothing is selected in any row or extra item, so no prepay
        // request is made.
        if (mAll == 0) {
            ToastUtils.showShort("请先选择购买的项目");
            return;
        }
        mPurchaseCustomerItemDTO = new PurchaseCustomerItemDTO();
        // The amount is mAll formatted by Tools.get2Number and parsed back, so the request carries
        // the same rounded figure the total label shows.
        mPurchaseCustomerItemDTO.setAmount(Double.valueOf(Tools.get2Number(mAll)));
        mPurchaseCustomerItemDTO.setChildNum(accountNum);
        mPurchaseCustomerItemDTO.setDeptNum(deptNum);
        mPurchaseCustomerItemDTO.setShopNum(shopNum);
        mPurchaseCustomerItemDTO.setKdbNum(kdbNum);
        // mShopCarAdapter is non-null here: a non-zero mAll needs mItemDTO, and mItemDTO is
        // assigned together with the adapter.
        List<CustomerItemShopDTO> shopDTOList = mShopCarAdapter.getData();
        List<RenewShopDTO> shopDTOS = new ArrayList<>();
        for (CustomerItemShopDTO item : shopDTOList) {
            // Only shops with a positive input quantity are sent as renewals; rows left at 0 are
            // skipped.
            if (item.getInputNum() > 0) {
                shopDTOS.add(RenewShopDTO.create().setShopId(item.getShopId()).setItemNum(item.getInputNum()));
            }
        }
        mPurchaseCustomerItemDTO.setShopDTOList(shopDTOS);
        mIAddPayPresenter.prePay(mPurchaseCustomerItemDTO);
    }

    @Override
    public void getItemListSuccess(CustomerItemDTO itemDTO) {
        // The adapter is rebuilt on every load, and it receives this fragment so its rows can call
        // updateShop when a quantity changes.
        mItemDTO = itemDTO;
        mShopCarAdapter = new ShopCarAdapter(itemDTO.getShopDTOList(), itemDTO.getShopPrice(), this);
        mRvShop.setAdapter(mShopCarAdapter);
        mTvItemAccount.setText("您当前共" + itemDTO.getChildNum() + "个子账号，" + itemDTO.getBindChildNum() + "个已绑定，" + itemDTO.getUnBindChildNum() + "个未绑定");
        mTvItemPrice.setText("￥" + itemDTO.getChildPrice());
        mTvShopAccount.setText("您当前共" + itemDTO.getShopNum() + "个门店");
        mTvShopAccountPrice.setText("￥" + itemDTO.getAddShopPrice());
        mTvDeptAccount.setText("您当前共" + itemDTO.getDeptNum() + "个仓库");
        mTvDeptAccountPrice.setText("￥" + itemDTO.getDeptPrice());
        mTvKdbAccount.setText(itemDTO.getHccExpireDate() + "到期，剩" + itemDTO.getKdbSurplusDay() + "天");
        mTvKdbAccountPrice.setText("￥" + itemDTO.getKdbPrice());
        // Runs last so the counters restart at zero against the freshly loaded prices.
        clearData();
    }

    private void clearData() {
        // mainAll is zeroed along with the extra-item counts, because a new adapter has just
        // replaced the old rows.
        mainAll = 0;
        accountAll = 0;
        shopAll = 0;
        deptAll = 0;
        kdbAll = 0;
        accountNum = 0;
        shopNum = 0;
        deptNum = 0;
        kdbNum = 0;
        mTvAccountNum.setText("0");
        mTvShopNum.setText("0");
        mTvDeptNum.setText("0");
        mTvKdbNum.setText("0");
        updateAll();
    }

    @Override
    public void prePaySuccess(PrePayDTO prePayDTO) {
        // Copies the server's signed prepay fields unchanged into a WeChat PayReq. The outcome is
        // handled by the WxPaySuccessEvent subscription in initView, not by this method.
        mPreId = prePayDTO.getPrepayId();
        PayReq payReq = new PayReq();
        payReq.appId = prePayDTO.getAppId();
        payReq.partnerId = prePayDTO.getPartnerId();
        payReq.prepayId = prePayDTO.getPrepayId();
        payReq.packageValue = prePayDTO.getPackAge();
        payReq.nonceStr = prePayDTO.getNonceStr();
        payReq.timeStamp = prePayDTO.getTimeStamp();
        payReq.sign = prePayDTO.getSign();
        api.sendReq(payReq);
    }

    @Override
    public void updateShop() {
        // Recomputes mainAll from every adapter row; for example, rows at 1 and 2 with a shop
        // price of 30 give 90. With no adapter yet, only the grand total is refreshed.
        if (mShopCarAdapter != null) {
            mainAll = 0;
            for (CustomerItemShopDTO item : mShopCarAdapter.getData()) {
                mainAll += item.getInputNum() * mItemDTO.getShopPrice();
            }
        }
        updateAll();
    }

    @Override
    public void updateAll() {
        // Example: mainAll 90 + accountAll 150 + kdbAll 61.5 with the others at 0 gives mAll
        // 301.5, displayed through Tools.get2Number.
        mAll = mainAll + accountAll + shopAll + deptAll + kdbAll;
        mTvAllNum.setText("￥" + Tools.get2Number(mAll));
    }

    @Override
    public void paySuccessFunc() {
        ToastUtils.showShort("支付成功");
        onBackPressed();
    }

    @Override
    public Activity getAc() {
        return getActivity();
    }

    private void regToWx() {
        // The IWXAPI is bound to the host activity with signature checking on, and the same app id
        // is then registered.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
    }
}
