/*
 * Builds a search page with three tabbed child pages and one shared search box. Typing is
 * debounced and sent as a `HomeSearchEvent` keyword on the app event bus for any subscribers. The
 * text subscription is added to `mMainSubscription`, and going back posts `RemoveHomeSearch`
 * before the normal back handling.
 */
package link.kuaishou.v.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.m.event.HomeSearchEvent;
import link.kuaishou.m.event.RemoveHomeSearch;
import link.kuaishou.v.mine.customer.CustomerManageFragment;
import link.kuaishou.v.mine.goods.GoodsManageFragment;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;
import link.libcore.view.adapter.MyPagerAdapter;
import link.libcore.view.customview.segtab.NoScrollViewPager;
import link.libcore.view.widget.ClearEditText;

public class HomeSearchFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_search_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        TabLayout tab = xFindViewById(R.id.tab_search);
        NoScrollViewPager vp = xFindViewById(R.id.vp_search);
        // Swiping between pages is disabled, so pages change only through the tabs. A limit of 3
        // keeps all three page fragments alive while another is shown.
        vp.setNoScroll(true);
        vp.setOffscreenPageLimit(3);
        ClearEditText searchEt = xFindViewById(R.id.edt_search);
        searchEt.setColor(Color.WHITE);

        // Titles and fragments are matched by index, so the two lists must stay in the same order.
        List<BaseFragment> mFragmentList = new ArrayList<>();
        List<String> mTabTitleList = new ArrayList<>();
        mTabTitleList.add(" 商品 ");
        mTabTitleList.add(" 订单 ");
        mTabTitleList.add(" 客户 ");

        // Each child page is created with the same `true` argument.
        mFragmentList.add(GoodsManageFragment.newInstance(true));
        mFragmentList.add(SearchOrderFragment.newInstance(true));
        mFragmentList.add(CustomerManageFragment.newInstance(true));

        for (String title : mTabTitleList) {
            tab.addTab(tab.newTab().setText(title));
        }
        vp.setAdapter(new MyPagerAdapter(getChildFragmentManager(), mTabTitleList, mFragmentList));
        // Links the tab row and the pager so that selecting either one moves the other.
        tab.setupWithViewPager(vp);

        xFindViewById(R.id.tv_homesearch_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // skip(1) drops the first value, the initial text emitted on
        // subscription. debounce emits off the main thread, hence observeOn.
        mMainSubscription.add(
                RxTextView.textChanges(searchEt)
                        .skip(1)
                        .debounce(500, TimeUnit.MILLISECONDS) // 可以防抖，停止输入500毫秒后再搜索
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<CharSequence>() {
                            @Override
                            public void accept(CharSequence charSequence) throws Exception {
                                // Every debounced value is posted, including an empty keyword when
                                // the box is cleared.
                                AppHolder.getEventBus().onNext(HomeSearchEvent.create()
                                        .setKeyWord(charSequence.toString()));
                            }
                        })
        );
    }

    @Override
    public boolean onBackPressed() {
        // Posted before delegating, so subscribers hear of the removal whatever the base class
        // returns.
        AppHolder.getEventBus().onNext(new RemoveHomeSearch());
        return super.onBackPressed();
    }
}
