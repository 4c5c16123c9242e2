/*
 * Lists the document types whose printing can be configured and opens the right settings screen
 * for a tapped row. Each PrintListBean pairs a label with a type code; PrintQrcodeFragment uses
 * the same codes to choose its titles. Type 10 is posted on the app event bus as a MineItemTest
 * instead of opening a child. Every other type adds a detail fragment into fl_print_fragment,
 * passing the bean under "comm_data".
 */
package link.kuaishou.v.print;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.PrintSettingAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.print.PrintListBean;
import link.kuaishou.p.print.IPrintSettingInterface;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class PrintSettingFragment extends BaseFragment implements IPrintSettingInterface.IPrintSettingView {
    private List<PrintListBean> listBeans;
    private PrintSettingAdapter printSettingAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.print_setting_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = xFindViewById(R.id.rv_print);
        recyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        listBeans = new ArrayList<>();
        // List order is display order, and the type codes are not contiguous: 7 and 9 come before
        // 8, and 6 and 13 are absent. Routing therefore uses getType, not the row position.
        listBeans.add(new PrintListBean("销售单", 1));
        listBeans.add(new PrintListBean("退货单", 2));
        listBeans.add(new PrintListBean("出库单明细", 3));
        listBeans.add(new PrintListBean("出库单外帖纸", 4));
        listBeans.add(new PrintListBean("收款单/退款单/欠款调整单", 5));
        listBeans.add(new PrintListBean("采购单", 7));
        listBeans.add(new PrintListBean("采购退货单", 9));
        listBeans.add(new PrintListBean("付款单", 8));
        listBeans.add(new PrintListBean("条码打印", 10));
        listBeans.add(new PrintListBean("订单打印", 11));
        listBeans.add(new PrintListBean("入库单打印", 12));
        listBeans.add(new PrintListBean("客户对账单", 14));
        listBeans.add(new PrintListBean("报价单", 15));

        recyclerView.setAdapter(printSettingAdapter = new PrintSettingAdapter(listBeans));
        printSettingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PrintListBean printListBean = listBeans.get(position);
                if (printListBean.getType() == 10) {
                    // Barcode printing has its own settings screen
                    MineItemTest mineItemTest = new MineItemTest();
                    mineItemTest.setName("条码打印设置");
                    // No child fragment is added for this type; the named item is only posted on
                    // the event bus.
                    AppHolder.getEventBus().onNext(mineItemTest);
                } else if (printListBean.getType() == 1 ||
                        printListBean.getType() == 2 ||
                        printListBean.getType() == 3 ||
                        printListBean.getType() == 5 ||
                        printListBean.getType() == 11 ||
                        printListBean.getType() == 12 ||
                        printListBean.getType() == 8) {
                    // Types 1, 2, 3, 5, 8, 11 and 12 open PrintSetXsdDetailFragment with the
                    // tapped bean as its argument.
                    PrintSetXsdDetailFragment printSetDetailFragment = new PrintSetXsdDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", (Serializable) listBeans.get(position));
                    printSetDetailFragment.setArguments(bundle);
                    // The child is added over the list, not swapped in, and
                    // commitAllowingStateLoss lets the commit go through even after state is
                    // saved, at the cost of losing it on restore.
                    getChildFragmentManager()
                            .beginTransaction()
                            .add(R.id.fl_print_fragment, printSetDetailFragment)
                            .show(printSetDetailFragment)
                            .commitAllowingStateLoss();
                } else {
                    // The remaining types in the list, 4, 7, 9, 14 and 15, open
                    // PrintSetDetailFragment instead.
                    PrintSetDetailFragment printSetDetailFragment = new PrintSetDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("comm_data", (Serializable) listBeans.get(position));
                    printSetDetailFragment.setArguments(bundle);
                    getChildFragmentManager()
                            .beginTransaction()
                            .add(R.id.fl_print_fragment, printSetDetailFragment)
                            .show(printSetDetailFragment)
                            .commitAllowingStateLoss();
                }
            }
        });

        xFindViewById(R.id.iv_print_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon uses the same path as the system back press.
                onBackPressed();
            }
        });
    }

}
