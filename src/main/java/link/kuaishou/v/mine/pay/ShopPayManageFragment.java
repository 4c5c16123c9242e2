/*
 * Lists the payment accounts of the current shop in a swipe-refreshable list, and shows the
 * accounts from getPublicList in a second list inside that list's footer. onViewCreated creates
 * the presenters, and onRefresh asks them for both lists. The view callbacks refill the backing
 * lists shared with the two adapters and stop the refresh spinner. Choosing a shop runs from the
 * select button through getMyShopsList and a picker, which updates mShopIdDTO and the global
 * current shop before reloading. Add, detail and editor screens are added on top of this one in
 * shop_pay_manage_frame.
 */
package link.kuaishou.v.mine.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ShopPayAdapter;
import link.kuaishou.m.event.AddPayEvent;
import link.kuaishou.m.event.CloseEvent;
import link.kuaishou.m.event.FinishSalesDetailEvent;
import link.kuaishou.m.event.OpenEditorPayEvent;
import link.kuaishou.m.event.RefreshHomeShopEvent;
import link.kuaishou.m.event.RefreshMineData;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.RefreshPayAdjustEvent;
import link.kuaishou.m.event.RefreshPaymentEvent;
import link.kuaishou.m.event.StatisShopEvent;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.p.mine.pay.IModifyShopPayStatusInterface;
import link.kuaishou.p.mine.pay.IPayManageInterface;
import link.kuaishou.p.mine.pay.ModifyShopPayStatusPrsenter;
import link.kuaishou.p.mine.pay.PayManagePresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

/**
 * 店铺账户管理界面
 */
public class ShopPayManageFragment extends BaseFragment implements IPayManageInterface.IPayManageView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Adapter for the current shop's own accounts; its header and footer hold the summary and the
     * public list.
     */
    private ShopPayAdapter mShopPayAdapter;
    /**
     * Adapter for public accounts, shown in the RecyclerView inside mFooterView.
     */
    private ShopPayAdapter mPublicShopPayAdapter;
    private IPayManageInterface.IPayManagePresenter mPayManagePresenter;
    private IModifyShopPayStatusInterface.IModifyShopPayStatusPresenter mModifyShopPayStatusPresenter;
    private TextView textView;
    /**
     * Shop id and name given to AddShopPayFragment and returned by getShopsDto. They are filled
     * from the global current shop at start and replaced when a shop is picked.
     */
    ShopIdDTO mShopIdDTO = ShopIdDTO.create();
    /**
     * The adapters hold these exact list instances, so callbacks clear and refill them instead of
     * reassigning the fields.
     */
    private List<ShopPayDTO> shopPayDTOS = new ArrayList<>();
    private List<ShopPayDTO> publicShopPayDTOS = new ArrayList<>();
    /**
     * Kept in a field so onDestroyView can dismiss a picker that is still showing.
     */
    OptionsPickerView mOptionsPickerView;
    private TextView mTvAllnum;
    private TextView mTvAllPrice;
    private View mHeaderView, mFooterView;
    private RecyclerView mShopPayListPublic;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_pay_add_manage_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPayManagePresenter = new PayManagePresenter(this);
        // Both adapters share this status presenter, which also receives the pay manage presenter.
        mModifyShopPayStatusPresenter = new ModifyShopPayStatusPrsenter(this, mPayManagePresenter);
        initView();
    }

    private void initView() {
        xFindViewById(R.id.mine_pay_select_shop_btn).setOnClickListener(this);
        xFindViewById(R.id.mine_pay_manage_back).setOnClickListener(this);
        textView = xFindViewById(R.id.mine_pay_shop_name);
        mTvAllnum = xFindViewById(R.id.tv_all_num);
        mTvAllPrice = xFindViewById(R.id.tv_all_price);
//         SwipeRefreshLayout
        mSwipeRefreshLayout = xFindViewById(R.id.shop_pay_list_swiperefreshlayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //         主页展示
        mRecyclerView = xFindViewById(R.id.shop_pay_list_recyclerView);
        mShopPayAdapter = new ShopPayAdapter(shopPayDTOS, this, mModifyShopPayStatusPresenter);
        // Shown by the adapter when shopPayDTOS is empty.
        View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.comm_load_no_data, (ViewGroup) mRecyclerView.getParent(),
                false);
        mShopPayAdapter.setEmptyView(view);
        mRecyclerView.setAdapter(mShopPayAdapter);
        mHeaderView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.shop_pay_header, (ViewGroup) mRecyclerView.getParent(),
                false);
        // The header count check stops a second copy of the header from being added.
        if (mShopPayAdapter.getHeaderLayoutCount() == 0) {
            mShopPayAdapter.addHeaderView(mHeaderView);
        }
        mFooterView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.shop_pay_footer, (ViewGroup) mRecyclerView.getParent(),
                false);
        // This list sits inside the footer view, which getPublicSuccess attaches to the main
        // adapter only when public accounts exist.
        mShopPayListPublic = mFooterView.findViewById(R.id.shop_pay_list_public);
        // With no current shop, the label and mShopIdDTO stay unset until a shop is picked.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {
            textView.setText(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
            mShopIdDTO.setShopId(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId());
            mShopIdDTO.setShopName(KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName());
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mShopPayListPublic.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mPublicShopPayAdapter = new ShopPayAdapter(publicShopPayDTOS, this, mModifyShopPayStatusPresenter);
        mShopPayListPublic.setAdapter(mPublicShopPayAdapter);

//      按钮点击后 显示添加账户界面
        xFindViewById(R.id.shop_pay_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddShopPayFragment addShopPayFragment = new AddShopPayFragment(mPayManagePresenter, mShopIdDTO);
                // The add screen uses the child fragment manager, while the detail and editor
                // screens use getFragmentManager; all three target shop_pay_manage_frame.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.shop_pay_manage_frame, addShopPayFragment, addShopPayFragment.getClass().getSimpleName());
                transaction.show(addShopPayFragment);
                // Commits at once without throwing if state has already been saved.
                transaction.commitNowAllowingStateLoss();
            }
        });
        mShopPayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopPayDTO shopPayDTO = (ShopPayDTO) adapter.getData().get(position);
                // Own accounts carry the shop name from the label, and public accounts are tagged
                // "公共" instead.
                shopPayDTO.setShopName(textView.getText().toString());
                jumpToDetailFragment(shopPayDTO);
            }
        });
        mPublicShopPayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShopPayDTO shopPayDTO = (ShopPayDTO) adapter.getData().get(position);
                shopPayDTO.setShopName("公共");
                jumpToDetailFragment(shopPayDTO);
            }
        });
        // When an account is added or adjusted, both lists reload through onRefresh.
        mMainSubscription.add(AppHolder.getEventBus().ofType(AddPayEvent.class).subscribe(addPayEvent -> {
            onRefresh();
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshPayAdjustEvent.class).subscribe(refreshPayAdjustEvent -> {
            onRefresh();
        }));
        // Another screen can ask this fragment to open the name editor for an account by posting
        // this event.
        mMainSubscription.add(AppHolder.getEventBus().ofType(OpenEditorPayEvent.class).subscribe(event -> {
            jumpToEditorFragment(event.getShopPayDTO());//跳转到编辑界面
        }));

    }


    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped, so a single press cannot open two pickers
        // or go back twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_pay_manage_back) {
            onBackPressed();
            // Posted after going back so payment screens can reload; onDetach posts the same
            // event.
            AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
        } else if (v.getId() == R.id.mine_pay_select_shop_btn) {
            mPayManagePresenter.getMyShopsList();
        }
    }

    @Override
    public void onSuccess(ShopPayShopNameDTO shopPayShopNameDTO) {
        // Clearing and refilling the shared list, then notifying, keeps the adapter bound to
        // shopPayDTOS.
        shopPayDTOS.clear();
        shopPayDTOS.addAll(shopPayShopNameDTO.getPayDTOList());
        mShopPayAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        // Appending "" turns the count into text, because setText with an int looks up a string
        // resource instead.
        mTvAllnum.setText(shopPayShopNameDTO.getPayNum() + "");
        mTvAllPrice.setText(Tools.getPriceDeformat(shopPayShopNameDTO.getTotalAmount()));
    }

    @Override
    public void onFail(String error) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void ModifyStutus(String modifyStatus) {
        ToastUtils.showShort(modifyStatus);
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {
        // Names are built in the same order as list, so a picker index selects the matching
        // CurrentShopDTO, such as index 2 giving list.get(2).
        final List shopsNameList = new ArrayList();
        for (int i = 0, size = list.size(); i < size; i++) {
            shopsNameList.add(list.get(i).getShopName());
        }
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("门店选择");
        mOptionsPickerView.setPicker(shopsNameList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // options1 is the index of the chosen name in shopsNameList and list.
                String shopId = list.get(options1).getShopId();
                mOptionsPickerView.dismiss();
                textView.setText((CharSequence) shopsNameList.get(options1));
                mShopIdDTO.setShopId(shopId);
                mShopIdDTO.setShopName((String) shopsNameList.get(options1));
                // Local, global and AppHolder shop state are all updated before setCurrentShop and
                // onRefresh, so the reload sees the new shop through getShopsDto.
                KuaiShouAppHolder.getsBaseData().setCurrentShopDTO(list.get(options1));
                AppHolder.setShopId(shopId);
                mPayManagePresenter.setCurrentShop(shopId);
                onRefresh();
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public ShopIdDTO getShopsDto() {
        return mShopIdDTO;
    }


    @Override
    public void getPublicSuccess(List<ShopPayDTO> shopPayDTOS) {
        // A null or empty result removes the footer and hides the public section. The old public
        // entries stay in publicShopPayDTOS but are not shown.
        if (null == shopPayDTOS || shopPayDTOS.size() <= 0) {
            mShopPayAdapter.removeAllFooterView();
            return;
        }
        // The footer is attached only once, however many times public data arrives.
        if (mShopPayAdapter.getFooterLayoutCount() == 0) {
            mShopPayAdapter.addFooterView(mFooterView);
        }
        publicShopPayDTOS.clear();
        publicShopPayDTOS.addAll(shopPayDTOS);
        mPublicShopPayAdapter.notifyDataSetChanged();
    }

    @Override
    public void setShopSuccess() {
        // After the shop switch succeeds, these events tell other screens to reload or close for
        // the new shop.
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshMineData());
        AppHolder.getEventBus().onNext(new RefreshHomeShopEvent());
        AppHolder.getEventBus().onNext(new CloseEvent());
        AppHolder.getEventBus().onNext(new StatisShopEvent());
        AppHolder.getEventBus().onNext(new FinishSalesDetailEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data first loads here, on every resume, rather than in onViewCreated.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared by onSuccess or onFail; getPublicSuccess leaves it alone.
        mSwipeRefreshLayout.setRefreshing(true);
        mPayManagePresenter.getData();
        mPayManagePresenter.getPublicList();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Leaving this fragment always posts RefreshPaymentEvent, so screens listening for it can
        // reload.
        AppHolder.getEventBus().onNext(new RefreshPaymentEvent());
    }

    @Override
    public void onDestroyView() {
        // Dismissing the picker before the view is destroyed keeps it from outliving the
        // fragment's views.
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        super.onDestroyView();
    }

    private void jumpToDetailFragment(ShopPayDTO shopPayDTO) {
        // The account travels to the detail screen as a Serializable under "comm_data". The screen
        // is added over this one, not in place of it.
        Fragment detailFragment = new PayDetailFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", shopPayDTO);
        detailFragment.setArguments(bundle);
        transaction.add(R.id.shop_pay_manage_frame, detailFragment, detailFragment.getClass().getSimpleName());
        transaction.show(detailFragment);
        transaction.commitNowAllowingStateLoss();
    }

    private void jumpToEditorFragment(ShopPayDTO shopPayDTO) {
        // Opened by OpenEditorPayEvent; like the detail screen, it gets the account under
        // "comm_data" and is added into shop_pay_manage_frame.
        Fragment editorFragment = new ModifyShopPayNameFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("comm_data", shopPayDTO);
        editorFragment.setArguments(bundle);
        transaction.add(R.id.shop_pay_manage_frame, editorFragment, editorFragment.getClass().getSimpleName());
        transaction.show(editorFragment);
        transaction.commitNowAllowingStateLoss();
    }


}
