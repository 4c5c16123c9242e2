/*
 * Shows one clothing item's summary header above three tabbed child fragments that share a single
 * container. The header text and the preview image list are filled only when a
 * ClothingStockAndOweDTO arrives on the app event bus, so until then the views keep their inflated
 * state. Tab selection drives showFragment and hideFragment, which add each child lazily under its
 * class-name tag. findRestored looks up that same tag, so children that the child fragment manager
 * kept across recreation are reused instead of being added a second time.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.goods.AddClothingImageDTO;
import link.kuaishou.m.mine.goods.ClothingStockAndOweDTO;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.GlideImageLoaderUtil;
import link.libcore.view.BaseFragment;

public class GoodsStatisticsFragment extends BaseFragment {

    /**
     * Children in tab order: indexes 0, 1 and 2 match the three tab labels added in initView, and
     * that index is what showFragment and hideFragment take.
     */
    private List<BaseFragment> mFragmentList;
    /**
     * Preview URLs stay null until the first bus event, then the list is rebuilt from scratch on
     * each event so URLs from an earlier item never linger.
     */
    private ArrayList<String> mImgList;
    private ImageView mIvClothing;
    private TextView mTvClothingNo;
    private TextView mTvClothingName;
    private TextView mTvClothingSaleall;
    private TextView mTvClothingKcall;
    private TextView mTvClothingDate;
    private TextView mTvClothingCostprice;
    /**
     * Passed to each child's newInstance. It stays empty when there are no arguments, but becomes
     * null if arguments exist without the comm_data key.
     */
    private String mClothingId="";

    public static GoodsStatisticsFragment newInstance(String clothingId) {
        GoodsStatisticsFragment pillsMallFragment = new GoodsStatisticsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", clothingId);
        pillsMallFragment.setArguments(bundle);
        return pillsMallFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_statistic_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            mClothingId = getArguments().getString("comm_data");
        }

        mIvClothing = xFindViewById(R.id.iv_clothing);
        mTvClothingNo = xFindViewById(R.id.tv_clothing_no);
        mTvClothingName = xFindViewById(R.id.tv_clothing_name);
        mTvClothingSaleall = xFindViewById(R.id.tv_clothing_saleall);
        mTvClothingKcall = xFindViewById(R.id.tv_clothing_kcall);
        mTvClothingDate = xFindViewById(R.id.tv_clothing_date);
        mTvClothingCostprice = xFindViewById(R.id.tv_clothing_costprice);

        // Each event overwrites every header field, so the most recent DTO on the bus always wins.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ClothingStockAndOweDTO.class).subscribe(bus -> {
            ClothingStockAndOweDTO clothingStockAndOweDTO = bus;
            mImgList=new ArrayList<>();
            GlideImageLoaderUtil.displayDefalutImage(AppHolder.getApplicationContext(),clothingStockAndOweDTO.getClothingImage(),mIvClothing);
            mTvClothingNo.setText(clothingStockAndOweDTO.getClothingNo());
            mTvClothingName.setText(clothingStockAndOweDTO.getClothingName());
            mTvClothingSaleall.setText(String.valueOf(clothingStockAndOweDTO.getTotalSaleQty()));
            mTvClothingKcall.setText(String.valueOf(clothingStockAndOweDTO.getStockNum()));
            mTvClothingDate.setText(clothingStockAndOweDTO.getCreateDate());
            mTvClothingCostprice.setText("￥"+clothingStockAndOweDTO.getCostPrice());

            // A null image list leaves mImgList empty, and tapping the picture then does nothing.
            if (clothingStockAndOweDTO.getImageList()!=null){
                for (AddClothingImageDTO bean : clothingStockAndOweDTO.getImageList()) {
                    mImgList.add(bean.getImageUrl());
                }
            }
        }));

        TabLayout tabLayout = xFindViewById(R.id.tab_statis);
        FrameLayout mVpFrag = xFindViewById(R.id.no_vp);

        mFragmentList = new ArrayList<>();

        // Tags equal class names, as used by showFragment, so after recreation these return the
        // instances the child manager already holds; null means that child was never added.
        BaseFragment qh = findRestored(GoodsQhFragment.class);
        BaseFragment sale = findRestored(GoodsSaleFragment.class);
        BaseFragment pre = findRestored(PreSaleFragment.class);
        mFragmentList.add(qh != null ? qh : GoodsQhFragment.newInstance(mClothingId));
        mFragmentList.add(sale != null ? sale : GoodsSaleFragment.newInstance(mClothingId));
        mFragmentList.add(pre != null ? pre : PreSaleFragment.newInstance(mClothingId));

        List<String> list=new ArrayList<>();
        list.add("库存及欠货");
        list.add("销售情况");
        list.add("订货情况");

        for (String str : list) {
            tabLayout.addTab(tabLayout.newTab().setText(str));
        }

        // This loop only matters for restored children: fresh ones are not added yet, so
        // hideFragment skips them, while restored ones may still be visible and must be hidden
        // before tab 0 is shown.
        for (int i = 1; i < mFragmentList.size(); i++) {
            hideFragment(i);
        }
        showFragment(0);

        // Selecting a tab shows its child and unselecting the previous tab hides the old one, so
        // switching from tab 0 to tab 2 runs hideFragment(0) and showFragment(2).
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                hideFragment(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mIvClothing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                // Before the first bus event mImgList is null, so the preview cannot open until
                // item data has arrived.
                if (mImgList!=null&&mImgList.size()>0) {
                    KsImagePreActivity.ImagePre(getActivity(), mImgList);
                }
            }
        });
    }

    /**
     * Adds the child on first use under its class-name tag, the same tag findRestored searches
     * for, then shows it. commitAllowingStateLoss lets this run even after state is saved, at the
     * cost that the change may not be restored.
     */
    private void showFragment(int positon) {
        Fragment fragment = mFragmentList.get(positon);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            ft.add(R.id.no_vp, fragment, fragment.getClass().getName());
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * A child that was never added needs no hiding, so no transaction is committed for it.
     */
    private void hideFragment(int positon) {
        Fragment fragment = mFragmentList.get(positon);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            ft.hide(fragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Returns null when no child carries that tag; the cast holds because showFragment adds only
     * members of mFragmentList, which are all BaseFragment.
     */
    private BaseFragment findRestored(Class<?> cls) {
        return (BaseFragment) getChildFragmentManager().findFragmentByTag(cls.getName());
    }
}
