/*
 * Lets the user choose a shop, a customer and a show-zero switch as filters for defective goods,
 * then sends them back as a DateChooseEvent on the app event bus. The starting values come from
 * the comm_data argument. The shop list is fetched once through the presenter and kept in a
 * drop-down popup that later taps reuse. A customer choice arrives as a CustomerItem event tagged
 * with from_view 35, after jumpToCusManager has posted a request for the customer picker. Picking
 * a different specific shop clears the chosen customer, and confirming publishes every filter with
 * the caller's from_view before closing.
 */
package link.kuaishou.v.mine.defective;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.mine.defect.DefectChoosePresenter;
import link.kuaishou.p.mine.defect.IDefectChooseInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.dept.ShopCommPopWindow;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 残次品筛选
 */
public class DefectChooseFragment extends BaseFragment implements IDefectChooseInterface.IDefectChooseView, View.OnClickListener {
    private TextView mTvShop;
    private TextView mTvCsr;
    /**
     * Null means no customer filter. It is set from the arguments or from a bus event, and it is
     * cleared when a different specific shop is picked.
     */
    CustomerItem mCurrentCusItem;
    private IDefectChooseInterface.IDefectChoosePresenter mIDefectChoosePresenter;
    private ShopCommPopWindow mShopCommPopWindow;
    /**
     * An empty id means all shops. Confirm copies the shop id and name into the event only when
     * this is non-empty.
     */
    private String mShopId = "";
    private String mShopName = "全部";
    /**
     * Copied unchanged into the confirm event, so the listener receives the caller's own from_view
     * value.
     */
    private int mFromView;
    private Switch mSwZero;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.defect_choose_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // onClick uses the presenter only when the shop row is tapped, and a tap can only come
        // after this method has returned.
        mIDefectChoosePresenter = new DefectChoosePresenter(this);
    }

    private void initView() {
        mTvShop = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        mSwZero = xFindViewById(R.id.sw_zero);
        if (getArguments() != null) {
            // comm_data holds the previous filters. If it is null, both rows show 全部 and the
            // switch keeps its layout default.
            DateChooseEvent event = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (event != null) {
                if (StringUtil.isNotEmpty(event.getCsrId())) {
                    mCurrentCusItem = new CustomerItem();
                    mCurrentCusItem.setCsrCustomerId(event.getCsrId());
                    mCurrentCusItem.setCsrCustomerName(event.getCsrName());
                    mTvCsr.setText(event.getCsrName());
                } else {
                    mTvCsr.setText("全部");
                }
                if (StringUtil.isNotEmpty(event.getShopId())) {
                    mTvShop.setText(event.getShopName());
                    mShopId = event.getShopId();
                    mShopName = event.getShopName();
                } else {
                    mTvShop.setText("全部");
                }
                // A show-zero value of 1 means checked. Any other value leaves the switch off.
                mSwZero.setChecked(event.getShowZero() == 1);
            } else {
                mTvCsr.setText("全部");
                mTvShop.setText("全部");
            }
            mFromView = getArguments().getInt("from_view");
            // Any showtype other than 1 hides the shop and customer rows. Their click listeners
            // are still attached below.
            if (getArguments().getInt("defect_showtype") != 1) {
                xFindViewById(R.id.ll_customer).setVisibility(View.GONE);
                xFindViewById(R.id.ll_csr).setVisibility(View.GONE);
            }
        }
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        // The subscription is held in mMainSubscription. Only items with from_view 35 are taken,
        // which is the tag jumpToCusManager sends, so customer picks meant for other screens are
        // ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 35) {
                this.mCurrentCusItem = customerItem;
                this.mTvCsr.setText(customerItem.getCsrCustomerName());
            }
        }));
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.ll_customer:
                // The popup is built only in getShopListSuccess. Until a non-null list has
                // arrived, each tap asks the presenter for the list again.
                if (mShopCommPopWindow == null) {
                    mIDefectChoosePresenter.getShopList();
                } else {
                    mShopCommPopWindow.showAsDropDown(mTvShop);
                }
                break;
            case R.id.ll_csr:
                jumpToCusManager();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // The customer fields are left unset when no customer is chosen, and the shop
                // fields when mShopId is empty.
                DateChooseEvent event = new DateChooseEvent();
                if (mCurrentCusItem != null) {
                    event.setCsrName(mCurrentCusItem.getCsrCustomerName());
                    event.setCsrId(mCurrentCusItem.getCsrCustomerId());
                }
                if (StringUtil.isNotEmpty(mShopId)) {
                    event.setShopId(mShopId);
                    event.setShopName(mShopName);
                }
                event.setShowZero(mSwZero.isChecked() ? 1 : 0);
                event.setFromView(mFromView);
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        // Tags the request with 35 so the CustomerItem that comes back passes the filter in
        // initView. shop_id is added only when a specific shop is chosen.
        bundle.putInt("from_view", 35);
        if (StringUtil.isNotEmpty(mShopId)) {
            bundle.putString("shop_id", mShopId);
        }
        MineItemTest itemTest = new MineItemTest();
        itemTest.setBundle(bundle);
        itemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(itemTest);
    }

    @Override
    public void getShopListSuccess(List<CurrentShopDTO> list) {
        // A null list leaves the popup null, so the next shop tap fetches the list again.
        if (list != null) {
            CurrentShopDTO dto = new CurrentShopDTO();
            dto.setShopName("全部");
            dto.setShopId("");
            // Adds a 全部 entry with an empty id at index 0 of the list the presenter returned.
            list.add(0, dto);
            mShopCommPopWindow = new ShopCommPopWindow(getActivity(), list, new ShopCommPopWindow.OnShopClickListener() {
                @Override
                public void onShopClick(CurrentShopDTO itemDTO) {
                    // The customer is cleared only when the picked shop has a non-empty id that
                    // differs from the current one. For example, with shop A current, picking B
                    // clears the customer. Picking 全部 keeps the customer and sets mShopId to "".
                    if (StringUtil.isNotEmpty(itemDTO.getShopId()) && !itemDTO.getShopId().equals(mShopId)) {
                        mTvCsr.setText("");
                        mCurrentCusItem = null;
                    }
                    mTvShop.setText(itemDTO.getShopName());
                    mShopId = itemDTO.getShopId();
                    mShopName = itemDTO.getShopName();
                }
            });
            mShopCommPopWindow.showAsDropDown(mTvShop);
        }
    }
}
