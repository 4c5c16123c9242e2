/*
 * Lets the user arrange a customizable home screen: a draggable three-column grid of shortcut
 * items is the header above a list of grouped sections, and the layout is saved per user. On view
 * creation, initView loads the DefinedBean JSON stored under a key built from the user's mobile
 * number. If nothing is stored, it builds default sections from the parallel arrays at the bottom.
 * The adapters call back through IKsDefinedView: addItem adds an item to its section in mList, and
 * removeItem appends an item to the header grid. The save button writes both adapters' current
 * data back under the same key, publishes a RefreshDefinedEvent and leaves.
 */
package link.kuaishou.v.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.KsDefinedAdapter;
import link.kuaishou.adapter.KsDefinedHeaderAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.RefreshDefinedEvent;
import link.kuaishou.m.home.DefinedBean;
import link.kuaishou.m.statis.KsStatisBean;
import link.kuaishou.p.home.IKsDefinedInterface;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

/**
 * 自定义首页view
 */
public class KsDefinedFragment extends BaseFragment implements IKsDefinedInterface.IKsDefinedView {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ks_defined_fragment, null);
    }

    /**
     * Sections of the lower list, kept in ascending order of type by addItem; each section's type
     * matches the dataType of its items (1 history, 2 reconciliation, 3 sales, 4 warehouse in the
     * defaults).
     */
    private List<KsStatisBean> mList;
    /**
     * Adapter of the outer list; the header view carrying the grid is attached to it.
     */
    private KsDefinedAdapter mKsStatisAdapter;
    /**
     * Adapter of the draggable header grid of common-function items; removeItem appends to its
     * data.
     */
    private KsDefinedHeaderAdapter mKsStatisItemAdapter;
    /**
     * Saved layout read from preferences; it stays null when nothing was stored, which selects the
     * default build.
     */
    private DefinedBean mDefinedBean;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The key is suffixed with the current user's mobile number, so each account keeps its own
        // layout; the save button uses the same key.
        String msg = SPUtil.getString("home_defined_data" + KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum());
        if (StringUtil.isNotEmpty(msg)) {
            mDefinedBean = JsonUtil.fromJson(msg, DefinedBean.class);
        }
        // The outer list is vertical, and the header grid inflated below is added to it as a
        // header view rather than a normal row.
        RecyclerView rv = xFindViewById(R.id.rv_statis);
        rv.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        //1)初始化数据
        //2)绑定常用功能按钮
        View headerView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.ks_defined_header_layout, (ViewGroup) rv.getParent(), false);
        RecyclerView rv_item = headerView.findViewById(R.id.rv_statis_item);

        // Three columns, so the 17 default common-function items fill six rows, the last one
        // holding two.
        rv_item.setLayoutManager(new GridLayoutManager(AppHolder.getApplicationContext(), 3));


        mList = new ArrayList<>();
        // A saved layout restores both parts as stored; otherwise the defaults are built from the
        // arrays.
        if (mDefinedBean != null) {
            mList = mDefinedBean.getOtherData();
            mKsStatisItemAdapter = new KsDefinedHeaderAdapter(R.layout.ks_defined_header_item, mDefinedBean.getHomeData(), KsDefinedFragment.this);
        } else {
            KsStatisBean ids = new KsStatisBean();
            ids.setTitle("常用功能");
            ids.setHasPadding(true);
            ids.setType(0);

            List<MineItemTest> item = new ArrayList<>();
            // The group4 arrays are read by the same index, so permission4, resId4 and openData4
            // need at least group4's length (17 each), or the loop throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0, length = group4.length; i < length; i++) {
                MineItemTest bean = new MineItemTest();
                bean.setDataType(0);
                bean.setTitle("常用功能");
                bean.setName(group4[i]);
                bean.setResId(resId4[i]);
                bean.setOpen(openData4[i]);


                bean.setPermission_name(permission4[i]);

                if ("配货".equals(group4[i])) {
                    Bundle bundle = new Bundle();
                    bean.setName("配货");
                    bean.setOther_name("配货");

                } else if ("送货收货".equals(group4[i])) {
                    bean.setName("送货收货");
                    bean.setOther_name("送货收货");
                } else if ("次品管理".equals(group4[i])) {
                    // These two items share one permission and are told apart only by orderType 1
                    // and 2.
                    bean.setOrderType(1);
                } else if ("样衣管理".equals(group4[i])) {
                    bean.setOrderType(2);
                }
                item.add(bean);
            }
            ids.setList(item);


            KsStatisBean ids_ttype = new KsStatisBean();
            ids_ttype.setTitle("单据历史");
            ids_ttype.setHasPadding(true);
            ids_ttype.setType(1);

            List<MineItemTest> item_ttype = new ArrayList<>();
            // Every history item shares the name 单据历史 and uses other_name for its label, with
            // orderType set to its index; for example 入库历史 at index 2 gets orderType 2.
            for (int i = 0, length = group5.length; i < length; i++) {
                MineItemTest bean = new MineItemTest();
                bean.setDataType(1);
                bean.setTitle("单据历史");
                bean.setOrderType(i);
                bean.setName("单据历史");
                bean.setOther_name(group5[i]);
                bean.setResId(resId5[i]);
                bean.setOpen(openData5[i]);
                bean.setPermission_name(permission5[i]);

                item_ttype.add(bean);
            }
            ids_ttype.setList(item_ttype);


            KsStatisBean ids_a = new KsStatisBean();
            ids_a.setTitle("对账统计");
            ids_a.setType(2);

            List<MineItemTest> item_a = new ArrayList<>();
            for (int i = 0, length = group1.length; i < length; i++) {
                MineItemTest bean = new MineItemTest();
                bean.setTitle("对账统计");
                bean.setNoPadding(true);
                bean.setDataType(2);
                bean.setName(group1[i]);
                bean.setResId(resId1[i]);
                bean.setOpen(openData1[i]);

                // Only these three reconciliation entries get an other_name differing from their
                // name; the rest leave it unset.
                if (group1[i].equals("欠款客户")) {
                    bean.setOther_name("客户对账");
                } else if (group1[i].equals("供应商总对账")) {
                    bean.setOther_name("供应商对账");
                } else if (group1[i].equals("优惠金额")) {
                    bean.setOther_name("优惠统计");
                }
                bean.setPermission_name(permission1[i]);
                item_a.add(bean);
            }
            ids_a.setList(item_a);

            KsStatisBean ids_b = new KsStatisBean();
            ids_b.setTitle("销量统计");
            ids_b.setType(3);

            List<MineItemTest> item_b = new ArrayList<>();
            for (int i = 0, length = group2.length; i < length; i++) {
                MineItemTest bean = new MineItemTest();
                bean.setTitle("销量统计");
                bean.setNoPadding(true);
                bean.setDataType(3);
                bean.setName(group2[i]);
                bean.setResId(resId2[i]);
                bean.setOpen(openData2[i]);

                bean.setPermission_name(permission2[i]);
                item_b.add(bean);
            }
            ids_b.setList(item_b);

            KsStatisBean ids_c = new KsStatisBean();
            ids_c.setTitle("仓库统计");
            ids_c.setType(4);

            List<MineItemTest> item_c = new ArrayList<>();
            for (int i = 0, length = group3.length; i < length; i++) {
                MineItemTest bean = new MineItemTest();
                bean.setTitle("仓库统计");
                bean.setNoPadding(true);
                bean.setDataType(4);
                bean.setName(group3[i]);
                bean.setResId(resId3[i]);
                bean.setOpen(openData3[i]);

                bean.setPermission_name(permission3[i]);
                item_c.add(bean);
            }
            ids_c.setList(item_c);

            // Sections are added in type order 1, 2, 3, 4, which is the ascending order addItem
            // relies on when inserting a new section.
            mList.add(ids_ttype);
            mList.add(ids_a);
            mList.add(ids_b);
            mList.add(ids_c);
            // In the default case the grid is backed by the common-function list itself, so drags
            // reorder that list.
            mKsStatisItemAdapter = new KsDefinedHeaderAdapter(R.layout.ks_defined_header_item, item, this);
        }

        // 拖動管理
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mKsStatisItemAdapter);
        // The ItemDragAndSwipeCallback forwards touch moves to the grid adapter; it must be
        // attached to the grid RecyclerView before drag is enabled on the adapter.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rv_item);
        // 开启拖拽
        mKsStatisItemAdapter.enableDragItem(itemTouchHelper, R.id.mine_item_child_background_view, true);

        // Set after drag is enabled, so the grid starts out draggable.
        rv_item.setAdapter(mKsStatisItemAdapter);

        // addItem edits mList and then notifies this adapter, so both work on the same section
        // list.
        mKsStatisAdapter = new KsDefinedAdapter(mList, this);
        mKsStatisAdapter.addHeaderView(headerView);

        rv.setAdapter(mKsStatisAdapter);

        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        xFindViewById(R.id.customer_add_btn).setOnClickListener(v -> {

            // Snapshots the current grid order and sections, including drag reorders and added or
            // moved items, into one bean for saving.
            DefinedBean definedBean = new DefinedBean();
            definedBean.setHomeData(mKsStatisItemAdapter.getData());
            definedBean.setOtherData(mKsStatisAdapter.getData());
            SPUtil.saveString("home_defined_data" + KuaiShouAppHolder.getsBaseData().getUserInfoBean().getMobileNum(), JsonUtil.toJson(definedBean));
            // Other screens can listen for this event on the app event bus to reload the home
            // layout after the save.
            AppHolder.getEventBus().onNext(new RefreshDefinedEvent());
            onBackPressed();
        });
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    /**
     * Each statistics group is stored as parallel arrays (names, permission names, icons, open
     * flags) that share an index; reconciliation has 6 entries in each.
     */
    String[] group1 = {"账户对账", "欠款客户", "供应商总对账",
            "经营日报", "优惠金额", "改价统计"};
    String permission1[] = {"查看账户对账", "查看客户对账", "查看供应商对账", "查看经营日报",
            "查看优惠统计","查看改价统计"};

    int[] resId1 = new int[]{R.mipmap.statis_zhdz, R.mipmap.statis_khdz, R.mipmap.statis_gysdz, R.mipmap.statis_jyrb,
            R.mipmap.statis_yhtj,R.mipmap.statis_gjtj};
    boolean[] openData1 = new boolean[]{true, true, true, true, true, true};

    /**
     * Sales statistics, 7 entries in each parallel array.
     */
    String[] group2 = {"店员销量", "客户销量", "商品销量",
            "销售走势", "分类销量", "补单销量", "退货统计"};

    String permission2[] = {"查看店员销量统计", "查看客户销量统计", "查看商品销量统计",
            "查看销量走势统计",
            "查看分类销量统计",
            "查看补单销量统计",
            "查看商品退货统计"
    };
    int[] resId2 = new int[]{R.mipmap.statis_dyxl, R.mipmap.statis_khxl, R.mipmap.statis_spxl, R.mipmap.statis_xszs,
            R.mipmap.statis_flxl, R.mipmap.statis_bdxl,R.mipmap.statis_thtj,};


    boolean[] openData2 = new boolean[]{true, true, true, true, true, true, true};

    /**
     * Warehouse statistics, 9 entries in each parallel array.
     */
    String[] group3 = {"库存统计", "欠货统计", "配货统计",
            "送货统计", "采购统计", "入库统计", "出库统计", "盘点统计", "调拨统计"};

    String permission3[] = {"查看库存统计", "查看欠货统计",
            "查看配货统计",
            "查看送货统计",
            "查看采购统计",
            "查看入库统计",
            "查看出库统计",
            "查看盘点统计", "查看调拨统计"};
    int[] resId3 = new int[]{R.mipmap.statis_kctj, R.mipmap.statis_qhtj, R.mipmap.statis_phtj, R.mipmap.statis_shtj,
            R.mipmap.statis_cgtj, R.mipmap.statis_rktj, R.mipmap.statis_cktj, R.mipmap.statis_pdtj,
            R.mipmap.statis_dbtj};

    boolean[] openData3 = new boolean[]{true, true, true, true, true, true, true, true, true};

    /**
     * Common-function shortcuts for the header grid, 17 entries; permission4 repeats some values,
     * such as 允许出库配货 for both 配货 and 商品出库.
     */
    String[] group4 = {"商品管理", "商品入库", "客户管理", "配货", "送货收货", "商品盘点", "杂项收支", "库存调拨",
            "供应商", "采购进货", "采购退货", "商品出库", "次品管理", "样衣管理", "开订货单", "快批宝", "开报价单"};

    String permission4[] = {"商品管理查看",
            "允许直接入库",
            "客户管理",
            "允许出库配货",
            "允许送货收货",
            "允许盘点"
            ,
            "杂项收支",
            "允许调拨",
            "供应商管理",
            "允许采购",
            "允许采购退货",
            "允许出库配货",
            "次品和样衣管理",
            "次品和样衣管理",
            "允许开销售单",
            "快批宝",
            "允许开销售单",

    };

    int[] resId4 = new int[]{R.mipmap.mine_ic_goods, R.mipmap.mine_ic_ruku, R.mipmap.mine_ic_kuhu, R.mipmap.home_ic_peihuo,
            R.mipmap.home_ic_songhuo,
            R.mipmap.mine_ic_pandian, R.mipmap.home_other_ic, R.mipmap.mine_ic_tiaoba, R.mipmap.home_promanage_icon,
            R.mipmap.home_procurement_icon,
            R.mipmap.home_procureback_icon,
            R.mipmap.home_out_stock,
            R.mipmap.home_defect_manager,
            R.mipmap.home_yy_manager,
            R.mipmap.home_ic_dh,
            R.mipmap.home_ic_kdb,
            R.mipmap.home_bjd,
    };

    /**
     * Document-history entries, 9 in each parallel array; their order sets each item's orderType.
     */
    String[] group5 = {"销售历史", "销售退货单", "入库历史", "出库历史",
            "盘点历史", "调拨历史", "采购历史", "采购退货单", "订单历史"};

    String permission5[] = {"", "",
            "",
            "",
            "",
            "", "",
            "",
            ""};

    int[] resId5 = new int[]{R.mipmap.home_ic_xsls, R.mipmap.home_ic_thls, R.mipmap.home_ic_rkls, R.mipmap.home_ic_ckls,
            R.mipmap.home_ic_pdls, R.mipmap.home_ic_tbls, R.mipmap.home_ic_cgls, R.mipmap.home_ic_cgthls
            , R.mipmap.home_ic_ddls
    };

    boolean[] openData4 = new boolean[]{true, true, true, true, true, true, true, true, true, true, true, true, true, true
            , true, true, true};
    boolean[] openData5 = new boolean[]{true, true, true, true, true, true, true, true, true};


    @Override
    public void addItem(MineItemTest itemTest) {
        // The count is taken before any insertion. The section search and the insertion loop below
        // both compare only against sections that already existed.
        int length = mList.size();
        boolean isHas = false;
        for (int i = 0; i < length; i++) {
            KsStatisBean data = mList.get(i);
            // The first section whose type equals the item's dataType receives the item at its
            // end, and the search stops there.
            if (data.getType() == itemTest.getDataType()) {
                data.getList().add(itemTest);
                mKsStatisAdapter.notifyDataSetChanged();
                isHas = true;
                break;
            }
        }

        if (!isHas) {
            KsStatisBean ids_item = new KsStatisBean();
            ids_item.setTitle(itemTest.getTitle());

            ids_item.setType(itemTest.getDataType());

            List<MineItemTest> list = new ArrayList<>();
            list.add(itemTest);
            ids_item.setList(list);

            boolean isInsert = false;
            for (int i = 0; i < length; i++) {
                // Inserts the new section before the first one with a larger type, keeping the
                // list in ascending order; for example, with types 1, 3, 4 a dataType of 2 goes to
                // index 1.
                if (itemTest.getDataType() < mList.get(i).getType()) {
                    mList.add(i, ids_item);
                    isInsert = true;
                    break;
                }
            }


            // When no existing type is larger, or the list is empty, the new section goes last.
            if (!isInsert) {
                mList.add(ids_item);
            }
            mKsStatisAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeItem(MineItemTest itemTest) {
        // Appends the item to the end of the header grid's data and redraws the grid.
        mKsStatisItemAdapter.getData().add(itemTest);
        mKsStatisItemAdapter.notifyDataSetChanged();
    }
}
