/*
 * Builds the statistics menu screen: three titled sections of report entries are assembled from
 * parallel arrays and handed to one adapter on a vertical list. Within a section, the label,
 * permission name, icon and open flag at index i together describe one entry, so the arrays of a
 * group must stay equal in length and in the same order. Some entries in the first and third
 * groups get extra settings, chosen by matching their label text. An export button posts an event
 * on the app-wide bus, but only when the export permission check passes.
 */
package link.kuaishou.v.statis.statisnative;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.KsStatisAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.statis.KsStatisBean;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class KsStatisFragment extends BaseFragment {
    /**
     * Labels of the first section. The loop reads permission1, resId1 and openData1 at each index
     * up to this array's length, so a shorter partner array throws ArrayIndexOutOfBoundsException.
     */
    String[] group1 = {
            "账户对账", "欠款客户", "供应商总对账",
            "经营日报", "优惠金额", "改价统计",
            "工艺厂对账", "布行对账"};

    /**
     * Permission name stored on each entry, matched by index to group1.
     */
    String[] permission1 = {
            "查看账户对账", "查看客户对账", "查看供应商对账",
            "查看经营日报", "查看优惠统计", "查看改价统计",
            "查看工艺厂对账", "查看布行对账"};

    int[] resId1 = {
            R.mipmap.statis_zhdz, R.mipmap.statis_khdz, R.mipmap.statis_gysdz,
            R.mipmap.statis_jyrb, R.mipmap.statis_yhtj, R.mipmap.statis_gjtj,
            R.mipmap.statis_gycdz, R.mipmap.statis_bhdz};

    /**
     * Every entry of this group starts open; to change one entry, flip its flag at the same index.
     */
    boolean[] openData1 = {
            true, true, true, true, true, true, true, true
    };

    /**
     * Seven labels for the second section; permission2, resId2 and openData2 each hold seven
     * values in the same order.
     */
    String[] group2 = {
            "店员销量", "客户销量", "商品销量",
            "销售走势", "分类销量", "补单销量", "退货统计"};

    String[] permission2 = {
            "查看店员销量统计", "查看客户销量统计", "查看商品销量统计",
            "查看销量走势统计", "查看分类销量统计", "查看补单销量统计",
            "查看商品退货统计"};

    int[] resId2 = {
            R.mipmap.statis_dyxl, R.mipmap.statis_khxl,
            R.mipmap.statis_spxl, R.mipmap.statis_xszs,
            R.mipmap.statis_flxl, R.mipmap.statis_bdxl,
            R.mipmap.statis_thtj};

    boolean[] openData2 = {
            true, true, true, true, true, true, true
    };

    /**
     * Eleven labels for the third section, matched by index to permission3, resId3 and openData3.
     */
    String[] group3 = {
            "库存统计", "欠货统计", "配货统计",
            "送货统计", "采购统计", "入库统计",
            "出库统计", "盘点统计", "调拨统计",
            "裁片库存", "布料库存"};

    String[] permission3 = {
            "查看库存统计", "查看欠货统计", "查看配货统计",
            "查看送货统计", "查看采购统计", "查看入库统计",
            "查看出库统计", "查看盘点统计", "查看调拨统计",
            "查看裁片库存统计", "查看布料库存统计"};

    int[] resId3 = {
            R.mipmap.statis_kctj, R.mipmap.statis_qhtj,
            R.mipmap.statis_phtj, R.mipmap.statis_shtj,
            R.mipmap.statis_cgtj, R.mipmap.statis_rktj,
            R.mipmap.statis_cktj, R.mipmap.statis_pdtj,
            R.mipmap.statis_dbtj, R.mipmap.statis_cpkctj,
            R.mipmap.statis_bltj};

    boolean[] openData3 = {
            true, true, true, true, true, true,
            true, true, true, true, true
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // With a null parent, the layout parameters declared on the layout's root are not applied.
        View view = inflater.inflate(R.layout.ks_statis_fragment, null);
        isRoot = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle1) {
        super.onViewCreated(view, bundle1);
        initView();
    }

    private void initView() {
        RecyclerView mRecyclerView = xFindViewById(R.id.rv_statis);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));


        List<KsStatisBean> list = new ArrayList<>();

        KsStatisBean ksStatisBean = new KsStatisBean();
        ksStatisBean.setTitle("对账统计");
        List<MineItemTest> mineItemList = new ArrayList<>();
        int length = group1.length;
        MineItemTest mineItemTest;
        for (int i = 0; i < length; i++) {
            mineItemTest = new MineItemTest();
            mineItemTest.setName(group1[i]);
            mineItemTest.setResId(resId1[i]);
            mineItemTest.setOpen(openData1[i]);
            // Extras are chosen by exact label match, so renaming a label in group1 drops its
            // extra unless these strings change too; for example "欠款客户" gets the other name
            // "客户对账".
            if (group1[i].equals("欠款客户")) {
                mineItemTest.setOther_name("客户对账");
            } else if (group1[i].equals("供应商总对账")) {
                mineItemTest.setOther_name("供应商对账");
            } else if (group1[i].equals("优惠金额")) {
                mineItemTest.setOther_name("优惠统计");
            } else if (group1[i].equals("工艺厂对账")
                    || group1[i].equals("布行对账")) {
                // Only these two labels get setGc(true); every other entry keeps the bean's
                // default.
                mineItemTest.setGc(true);
            }
            mineItemTest.setPermission_name(permission1[i]);
            mineItemList.add(mineItemTest);
        }
        ksStatisBean.setList(mineItemList);

        // The second section sets only the four basic values per entry, with no label-based
        // extras.
        KsStatisBean ksStatisBean2 = new KsStatisBean();
        ksStatisBean2.setTitle("销量统计");
        List<MineItemTest> mineItemList2 = new ArrayList<>();
        MineItemTest mineItemTest2;
        int length2 = group2.length;
        for (int i = 0; i < length2; i++) {
            mineItemTest2 = new MineItemTest();
            mineItemTest2.setName(group2[i]);
            mineItemTest2.setResId(resId2[i]);
            mineItemTest2.setOpen(openData2[i]);
            mineItemTest2.setPermission_name(permission2[i]);
            mineItemList2.add(mineItemTest2);
        }
        ksStatisBean2.setList(mineItemList2);


        KsStatisBean ksStatisBean3 = new KsStatisBean();
        ksStatisBean3.setTitle("仓库统计");
        List<MineItemTest> mineItemList3 = new ArrayList<>();
        MineItemTest mineItemTest3;
        int length3 = group3.length;
        for (int i = 0; i < length3; i++) {
            mineItemTest3 = new MineItemTest();
            mineItemTest3.setName(group3[i]);
            mineItemTest3.setResId(resId3[i]);
            mineItemTest3.setOpen(openData3[i]);
            mineItemTest3.setPermission_name(permission3[i]);
            // As in the first section, this flag is set by exact label match, here for the last
            // two labels of group3.
            if (group3[i].equals("裁片库存") || group3[i].equals("布料库存")) {
                mineItemTest3.setGc(true);
            }
            mineItemList3.add(mineItemTest3);
        }
        ksStatisBean3.setList(mineItemList3);

        // The order added here is the order the adapter receives the sections.
        list.add(ksStatisBean);
        list.add(ksStatisBean2);
        list.add(ksStatisBean3);


        KsStatisAdapter adapter = new KsStatisAdapter(list);
        mRecyclerView.setAdapter(adapter);
        xFindViewById(R.id.customer_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //导出
                if (Tools.checkPermission("导出数据")) {
                    // Subscribers on the bus can tell this bean apart by its name "导出数据", the same
                    // string as the permission just checked.
                    MineItemTest exportItem = new MineItemTest();
                    exportItem.setName("导出数据");
                    AppHolder.getEventBus().onNext(exportItem);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Only delegates to the base class.
        return super.onBackPressed();
    }
}
