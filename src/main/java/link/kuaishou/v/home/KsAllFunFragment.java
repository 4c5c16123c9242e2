/*
 * Builds a scrollable page of function shortcuts, grouped into six titled sections. Each section
 * has its own set of arrays: labels, permission names, icons and open flags. initView reads these
 * arrays index by index into MineItemTest items, and some items get an alias name or a Bundle of
 * extra arguments. Each section is wrapped in a KsStatisBean, and the six beans are handed to a
 * KsAllFunAdapter on a vertical RecyclerView in a fixed order that differs from the order of the
 * fields. Two header buttons are also wired up: one posts an export request on the app event bus
 * after a permission check, and the other goes back.
 */
package link.kuaishou.v.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.KsAllFunAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.statis.KsStatisBean;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

/**
 * Holds no state beyond the section arrays, which are read only while the view is built.
 */
public class KsAllFunFragment extends BaseFragment {

    //账户对账
    String[] group1 = {"账户对账", "欠款客户", "供应商总对账", "经营日报",
            "优惠金额", "改价统计"};
    /**
     * The arrays of each section run in parallel: index i of the label, permission, icon and
     * open-flag arrays describes one entry. The loops run to the label array's length, so a
     * shorter companion array throws ArrayIndexOutOfBoundsException when the view is built.
     */
    String[] permission1 = {"查看账户对账", "查看客户对账", "查看供应商对账", "查看经营日报", "查看优惠统计", "查看改价统计"};
    int[] resId1 = {R.mipmap.statis_zhdz, R.mipmap.statis_khdz, R.mipmap.statis_gysdz, R.mipmap.statis_jyrb,
            R.mipmap.statis_yhtj, R.mipmap.statis_gjtj};
    boolean[] openData1 = {true, true, true, true, true, true};

    //销量统计
    String[] group2 = {"店员销量", "客户销量", "商品销量", "销售走势", "分类销量", "补单销量", "退货统计"};
    String[] permission2 = {"查看店员销量统计", "查看客户销量统计", "查看商品销量统计", "查看销量走势统计", "查看分类销量统计", "查看补单销量统计", "查看商品退货统计"};
    int[] resId2 = {R.mipmap.statis_dyxl, R.mipmap.statis_khxl, R.mipmap.statis_spxl, R.mipmap.statis_xszs,
            R.mipmap.statis_flxl, R.mipmap.statis_bdxl, R.mipmap.statis_thtj};
    boolean[] openData2 = {true, true, true, true, true, true, true};

    //仓库统计
    String[] group3 = {"库存统计", "欠货统计", "配货统计", "送货统计", "采购统计", "入库统计",
            "出库统计", "盘点统计", "调拨统计"};
    String[] permission3 = {"查看库存统计", "查看欠货统计", "查看配货统计", "查看送货统计", "查看采购统计",
            "查看入库统计", "查看出库统计", "查看盘点统计", "查看调拨统计"};
    int[] resId3 = {R.mipmap.statis_kctj, R.mipmap.statis_qhtj, R.mipmap.statis_phtj, R.mipmap.statis_shtj,
            R.mipmap.statis_cgtj, R.mipmap.statis_rktj, R.mipmap.statis_cktj, R.mipmap.statis_pdtj,
            R.mipmap.statis_dbtj};
    boolean[] openData3 = {true, true, true, true, true, true,
            true, true, true};

    //常用功能
    String[] group4 = {"商品管理", "商品入库", "客户管理", "配货", "送货收货", "商品盘点",
            "杂项收支", "库存调拨", "供应商", "采购进货", "采购退货", "商品出库", "次品管理",
            "样衣管理", "开订货单", "快批宝", "开报价单"};
    /**
     * Some entries share a permission: 配货 and 商品出库 both use 允许出库配货, 次品管理 and 样衣管理 both use
     * 次品和样衣管理, and 开订货单 and 开报价单 both use 允许开销售单.
     */
    String[] permission4 = {"商品管理查看", "允许直接入库", "客户管理", "允许出库配货", "允许送货收货",
            "允许盘点", "杂项收支", "允许调拨", "供应商管理", "允许采购", "允许采购退货", "允许出库配货",
            "次品和样衣管理", "次品和样衣管理",
            "允许开销售单", "快批宝", "允许开销售单"};
    int[] resId4 = {R.mipmap.mine_ic_goods, R.mipmap.mine_ic_ruku, R.mipmap.mine_ic_kuhu, R.mipmap.home_ic_peihuo,
            R.mipmap.home_ic_songhuo, R.mipmap.mine_ic_pandian, R.mipmap.home_other_ic, R.mipmap.mine_ic_tiaoba,
            R.mipmap.home_promanage_icon, R.mipmap.home_procurement_icon, R.mipmap.home_procureback_icon,
            R.mipmap.home_out_stock, R.mipmap.home_defect_manager, R.mipmap.home_yy_manager, R.mipmap.home_ic_dh,
            R.mipmap.home_ic_kdb, R.mipmap.home_bjd};
    boolean[] openData4 = {true, true, true, true,
            true, true, true, true, true,
            true, true, true, true, true, true, true, true};

    //单据历史
    String[] group5 = {"销售历史", "销售退货单", "入库历史", "出库历史", "盘点历史", "调拨历史", "采购历史",
            "采购退货单", "订单历史"};
    String[] permission5 = {"", "", "", "", "", "", "", "", ""};
    int[] resId5 = {R.mipmap.home_ic_xsls, R.mipmap.home_ic_thls, R.mipmap.home_ic_rkls, R.mipmap.home_ic_ckls,
            R.mipmap.home_ic_pdls, R.mipmap.home_ic_tbls, R.mipmap.home_ic_cgls, R.mipmap.home_ic_cgthls,
            R.mipmap.home_ic_ddls};
    boolean[] openData5 = {true, true, true, true,
            true, true, true, true, true};

    //管理与设置
    String[] group6 = {"门店管理", "员工管理", "客户等级", "账户管理", "打印设置", "个性化设置", "系统设置", "仓库管理"};
    String[] permission6 = {"门店管理", "员工管理", "客户等级", "账户管理", "", "", "系统设置", "仓库管理"};
    int[] resId6 = {R.mipmap.ic_xl_md, R.mipmap.mine_ic_yuangong, R.mipmap.mine_ic_dengji, R.mipmap.mine_ic_pay,
            R.mipmap.mine_ic_dayin, R.mipmap.home_person_setting, R.mipmap.mine_ic_more, R.mipmap.mine_ic_kucun};
    boolean[] openData6 = {true, true, true, true,
            true, true, true, true};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent ViewGroup, and the container argument goes
        // unused.
        return inflater.inflate(R.layout.ks_all_fun_fragment, null);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // initView runs after super.onViewCreated, so the view it searches has already been
        // created.
        initView();
    }

    private void initView() {
        RecyclerView rv = xFindViewById(R.id.rv_statis);
        // LinearLayoutManager lays out vertically by default, giving one section per row, top to
        // bottom.
        rv.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        List<KsStatisBean> list = new ArrayList<>();
        KsStatisBean bean = new KsStatisBean();
        // The 常用功能, 单据历史 and 管理与设置 sections set hasPadding. The three statistics sections leave it
        // unset.
        bean.setTitle("常用功能");
        bean.setHasPadding(true);
        //常用功能
        List<MineItemTest> list_manager = new ArrayList<>();
        int size_manager = group4.length;
        for (int i = 0; i < size_manager; i++) {
            MineItemTest manager = new MineItemTest();
            manager.setName(group4[i]);
            manager.setResId(resId4[i]);
            manager.setOpen(openData4[i]);
            manager.setPermission_name(permission4[i]);
            // Extras are matched on the exact label text, so renaming an entry in group4 stops it
            // from receiving its Bundle or alias.
            if ("个性化设置".equals(group4[i])) {
                Bundle b = new Bundle();
                b.putBoolean("comm_data", true);
                manager.setBundle(b);
            } else if ("配货".equals(group4[i])) {
                Bundle b = new Bundle();
                manager.setName("销售详情");
                manager.setOther_name("配货");
                b.putInt("comm_data_2", 7);
                manager.setBundle(b);
            } else if ("送货收货".equals(group4[i])) {
                Bundle b = new Bundle();
                manager.setName("销售详情");
                manager.setOther_name("送货收货");
                b.putInt("comm_data_2", 8);
                manager.setBundle(b);
            } else if ("次品管理".equals(group4[i])) {
                // 次品管理 and 样衣管理 share one permission and differ only by defect_showtype: 1 for
                // 次品管理, 2 for 样衣管理.
                Bundle b = new Bundle();
                b.putInt("defect_showtype", 1);
                manager.setBundle(b);
            } else if ("样衣管理".equals(group4[i])) {
                Bundle b = new Bundle();
                b.putInt("defect_showtype", 2);
                manager.setBundle(b);
            }
            list_manager.add(manager);
        }
        bean.setList(list_manager);
        //单据历史
        KsStatisBean bean_dj = new KsStatisBean();
        bean_dj.setTitle("单据历史");
        bean_dj.setHasPadding(true);
        List<MineItemTest> list_dj = new ArrayList<>();
        int size_dj = group5.length;
        // Every history entry gets the same name, 单据历史, and is identified by other_name and by its
        // index, passed as comm_data. For example, index 2 gives other_name 入库历史 and comm_data 2.
        // Reordering group5 therefore changes the number each history type sends, so resId5,
        // openData5 and permission5 must be reordered with it.
        for (int i = 0; i < size_dj; i++) {
            MineItemTest manager = new MineItemTest();
            Bundle b = new Bundle();
            b.putInt("comm_data", i);
            manager.setBundle(b);
            manager.setName("单据历史");
            manager.setOther_name(group5[i]);
            manager.setResId(resId5[i]);
            manager.setOpen(openData5[i]);
            manager.setPermission_name(permission5[i]);
            list_dj.add(manager);
        }
        bean_dj.setList(list_dj);
        //账户对账
        KsStatisBean bean1 = new KsStatisBean();
        bean1.setTitle("对账统计");
        List<MineItemTest> list1 = new ArrayList<>();
        int size1 = group1.length;
        for (int i = 0; i < size1; i++) {
            MineItemTest statis1 = new MineItemTest();
            statis1.setName(group1[i]);
            statis1.setResId(resId1[i]);
            statis1.setOpen(openData1[i]);
            // Three statement entries carry an alias in other_name: 欠款客户 becomes 客户对账, 供应商总对账
            // becomes 供应商对账, and 优惠金额 becomes 优惠统计. The other entries leave other_name unset.
            if (group1[i].equals("欠款客户")) {
                statis1.setOther_name("客户对账");
            } else if (group1[i].equals("供应商总对账")) {
                statis1.setOther_name("供应商对账");
            } else if (group1[i].equals("优惠金额")) {
                statis1.setOther_name("优惠统计");
            }
            statis1.setPermission_name(permission1[i]);
            list1.add(statis1);
        }
        bean1.setList(list1);
        //销量统计
        KsStatisBean bean2 = new KsStatisBean();
        bean2.setTitle("销量统计");
        List<MineItemTest> list2 = new ArrayList<>();
        int size2 = group2.length;
        // The sales section copies its arrays straight across, with no aliases or Bundles.
        for (int i = 0; i < size2; i++) {
            MineItemTest statis2 = new MineItemTest();
            statis2.setName(group2[i]);
            statis2.setResId(resId2[i]);
            statis2.setOpen(openData2[i]);
            statis2.setPermission_name(permission2[i]);
            list2.add(statis2);
        }
        bean2.setList(list2);
        //仓库统计
        KsStatisBean bean3 = new KsStatisBean();
        bean3.setTitle("仓库统计");
        List<MineItemTest> list3 = new ArrayList<>();
        int size3 = group3.length;
        // The warehouse section copies its arrays in the same plain way as the sales section.
        for (int i = 0; i < size3; i++) {
            MineItemTest statis3 = new MineItemTest();
            statis3.setName(group3[i]);
            statis3.setResId(resId3[i]);
            statis3.setOpen(openData3[i]);
            statis3.setPermission_name(permission3[i]);
            list3.add(statis3);
        }
        bean3.setList(list3);
        //管理与设置
        KsStatisBean bean4 = new KsStatisBean();
        bean4.setHasPadding(true);
        bean4.setTitle("管理与设置");
        int size_manager2 = group6.length;
        List<MineItemTest> list_manager2 = new ArrayList<>();
        for (int i = 0; i < size_manager2; i++) {
            MineItemTest manager = new MineItemTest();
            manager.setName(group6[i]);
            manager.setResId(resId6[i]);
            manager.setOpen(openData6[i]);
            manager.setPermission_name(permission6[i]);
            // Here 个性化设置 does appear in group6, so this entry gets comm_data set to true.
            if ("个性化设置".equals(group6[i])) {
                Bundle b = new Bundle();
                b.putBoolean("comm_data", true);
                manager.setBundle(b);
            }
            list_manager2.add(manager);
        }
        bean4.setList(list_manager2);

        // The order of these adds sets the order on screen: 常用功能, 单据历史, 对账统计, 销量统计, 仓库统计, 管理与设置.
        // This differs from the order in which the arrays are declared.
        list.add(bean);
        list.add(bean_dj);
        list.add(bean1);
        list.add(bean2);
        list.add(bean3);
        list.add(bean4);
        // The adapter receives the complete list once. Nothing later in this class adds items or
        // refreshes it.
        rv.setAdapter(new KsAllFunAdapter(list));

        xFindViewById(R.id.customer_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An item is posted only when the 导出数据 permission check passes.
                if (Tools.checkPermission("导出数据")) {
                    MineItemTest item = new MineItemTest();
                    item.setName("导出数据");
                    // The posted item carries only its name: no icon, permission or Bundle is set.
                    // Any subscriber has to recognise it by that name.
                    AppHolder.getEventBus().onNext(item);
                }

            }
        });
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header back button goes through onBackPressed, the same override a system
                // back press reaches.
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Delegates unchanged to BaseFragment and returns its result.
        return super.onBackPressed();
    }
}
