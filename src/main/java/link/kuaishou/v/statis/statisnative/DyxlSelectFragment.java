/*
 * Provides a filter screen where the user picks a shop, a customer category within that shop and
 * an on/off display option, then publishes the choice as a DyxlSelectEvent. Incoming filter values
 * arrive as that same event type in the fragment arguments and preset the views. The confirm
 * button builds a fresh event from the current state, posts it on the app event bus and leaves the
 * screen. Shop and category lists come from the presenter, which calls back getMyShopsListSuccess
 * and getCusTypeSuccess to open a shop popup or a category picker. A category can be chosen only
 * after a shop with a non-empty id, and choosing a shop drops any earlier category.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.event.DyxlSelectEvent;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.p.statis.DyxlSelectPresenter;
import link.kuaishou.p.statis.IDyxlSelectInterface;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

public class DyxlSelectFragment extends BaseFragment implements View.OnClickListener, IDyxlSelectInterface.IDyxlSelectView {
    private IDyxlSelectInterface.IDyxlSelectPresenter mIDyxlSelectPresenter;
    /**
     * Created anew for each category list that arrives; kept so onBackPressed can close it first.
     */
    private OptionsPickerView mOptionsPickerView;

    private TextView mTvCateName, mTvShopName;
    private Switch mSwitchPro;

    /**
     * Selected shop, or null for all shops; the category lookup needs its id.
     */
    private CurrentShopDTO mShopDTO;
    /**
     * Selected category, or null when none is set; reset whenever the shop changes or the filters
     * are cleared.
     */
    private CustomerTypeBean mCustomerTypeBean;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dyxl_select_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView so the click handlers wired there can reach it.
        mIDyxlSelectPresenter = new DyxlSelectPresenter(this);
        initView();

    }

    private void initView() {
        mTvShopName = xFindViewById(R.id.tv_shop_name);
        mSwitchPro = xFindViewById(R.id.switch_pro);
        mTvCateName = xFindViewById(R.id.tv_cate_name);
        // With no arguments the screen starts on all shops; with arguments but no event, none of
        // the views is preset.
        if (getArguments() != null) {
            DyxlSelectEvent event = (DyxlSelectEvent) getArguments().getSerializable("comm_data");
            if (event != null) {
                // The shop is preset only when the event carries a shop name, and its id is copied
                // as given.
                if (StringUtil.isNotEmpty(event.getShopName())) {
                    mShopDTO = new CurrentShopDTO();
                    mShopDTO.setShopName(event.getShopName());
                    mShopDTO.setShopId(event.getShopId());
                    mTvShopName.setText(event.getShopName());
                } else {
                    mTvShopName.setText("全部门店");
                }
                // A category is preset only when its id is non-empty. An earlier choice of the 全部
                // entry, whose id is empty, therefore comes back as no category.
                if (StringUtil.isNotEmpty(event.getCategoryId())) {
                    mCustomerTypeBean = new CustomerTypeBean();
                    mCustomerTypeBean.setCategoryId(event.getCategoryId());
                    mCustomerTypeBean.setCategoryName(event.getCategoryName());
                    mTvCateName.setText(event.getCategoryName());
                }

                // Only a showType of 1 turns the switch on; any other value leaves it off.
                mSwitchPro.setChecked(event.getShowType() == 1);
            }
        } else {
            mTvShopName.setText("全部门店");
        }
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.ll_cate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores a tap that follows the previous one too closely, as Tools.isFastDoubleClick
        // decides.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_clear:
                // Resets every filter to its default without leaving the screen.
                mSwitchPro.setChecked(false);
                mTvShopName.setText("全部门店");
                mShopDTO = null;
                mCustomerTypeBean = null;
                mTvCateName.setText("");
                break;
            case R.id.btn_confirm:
                // Shop and category fields are filled in only for values the user has chosen.
                DyxlSelectEvent event = new DyxlSelectEvent();
                if (mShopDTO != null) {
                    event.setShopId(mShopDTO.getShopId());
                    event.setShopName(mShopDTO.getShopName());
                }
                if (mCustomerTypeBean != null) {
                    event.setCategoryId(mCustomerTypeBean.getCategoryId());
                    event.setCategoryName(mCustomerTypeBean.getCategoryName());
                }
                // Encodes the switch as 1 when on and 0 when off, the same mapping initView reads
                // back.
                event.setShowType(mSwitchPro.isChecked() ? 1 : 0);
                // Publishes the filter to whatever listens on the app event bus, then closes this
                // screen.
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            case R.id.ll_cate:
                // The 全部门店 entry from the shop popup has an empty id, so picking it also blocks
                // the category lookup here.
                if (mShopDTO == null || StringUtil.isEmpty(mShopDTO.getShopId())) {
                    ToastUtils.showShort("请先选择门店");
                } else {
                    mIDyxlSelectPresenter.getCustomerType(ShopIdDTO.create().setShopId(mShopDTO.getShopId()));
                }
                break;
            case R.id.ll_customer:
                // The result comes back in getMyShopsListSuccess.
                mIDyxlSelectPresenter.getMyShopsList();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> shopList) {
        // Puts an all-shops entry with an empty id at the top of the received list, changing that
        // list in place; a null list gets no extra entry.
        if (shopList != null) {
            CurrentShopDTO shopDTO = new CurrentShopDTO();
            shopDTO.setShopName("全部门店");
            shopDTO.setShopId("");
            shopList.add(0, shopDTO);
        }
        // Choosing a shop clears the category, since categories are fetched per shop.
        ShopCommPop shopCommPop = new ShopCommPop(getActivity(), shopList, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO currentShopDTO) {
                mShopDTO = currentShopDTO;
                mTvShopName.setText(mShopDTO.getShopName());
                mTvCateName.setText("");
                mCustomerTypeBean = null;
            }
        });
        // Opens the shop list below the shop name view.
        shopCommPop.showAsDropDown(mTvShopName);
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> cateList) {

        // Adds a 全部 entry with an empty id at index 0 so that names and cateList stay
        // index-aligned. For a result [A, B], both lists become three entries long, and picker
        // index 2 selects B.
        CustomerTypeBean customerTypeBean = new CustomerTypeBean();
        customerTypeBean.setCategoryId("");
        customerTypeBean.setCategoryName("全部");
        cateList.add(0, customerTypeBean);
        List<String> names = new ArrayList<>();
        for (CustomerTypeBean type :
                cateList) {
            names.add(type.getCategoryName());
        }
        mOptionsPickerView = new OptionsPickerView<String>(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(names);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // options1 is the picked index in names, which matches cateList by construction.
                mCustomerTypeBean = cateList.get(options1);
                mTvCateName.setText(names.get(options1));
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public boolean onBackPressed() {
        // A back press first closes an open category picker and reports it as handled; only
        // otherwise does the fragment's own back handling run.
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
            return true;
        }
        return super.onBackPressed();
    }
}
