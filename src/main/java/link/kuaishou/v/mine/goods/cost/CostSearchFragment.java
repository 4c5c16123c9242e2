/*
 * Lets the user search a list of cost items by name, build a set of chosen items, and hand the
 * result back through the app event bus. The bundle argument supplies both the already chosen
 * items and the full list. Typing filters the full list into chip views, and tapping a chip
 * toggles its select flag and adds it to or removes it from the horizontal selected row. Tapping
 * an item in that row removes it and clears its flag. The selected row's adapter list is the
 * record of choices, and leaving the screen writes it back into the bean before posting it.
 */
package link.kuaishou.v.mine.goods.cost;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.SelectedCostAdapter;
import link.kuaishou.m.mine.goods.ChooseCostTypeBean;
import link.kuaishou.m.mine.goods.ClothingChooseTypeDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;
import link.libcore.view.widget.ClearEditText;

public class CostSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * After initView this is the same list object as the selected adapter's data, so removal by
     * index and the empty check both see what the row shows.
     */
    private List<ClothingChooseTypeDTO> chooseList;
    /**
     * Full list searched by name; chips show these same objects, so a chip's select flag is the
     * flag on its allList entry.
     */
    private List<ClothingChooseTypeDTO> allList;

    private SelectedCostAdapter selectedColorAdapter;
    private TagAdapter adapter;
    /**
     * Current search hits backing the chip adapter, cleared and refilled on each query.
     */
    private List<ClothingChooseTypeDTO> dataList;
    private LinearLayout llSelectedColor;
    /**
     * Bean read from the arguments, filled with the final choices and posted back on exit.
     */
    private ChooseCostTypeBean chooseColorBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_search_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        ((TextView) xFindViewById(R.id.tv_title)).setText("搜索项目");
        chooseList = new ArrayList<>();
        allList = new ArrayList<>();

        Bundle arguments = getArguments();
        if (arguments != null) {
            // The bean supplies both lists; chooseList and allList stay as the empty lists above
            // only when no arguments were passed.
            chooseColorBean = (ChooseCostTypeBean) arguments.getSerializable("comm_data");
            chooseList = chooseColorBean.getList();
            allList = chooseColorBean.getColorDTOList();
        }

        // Gives onBackPressed a bean to fill and post even when the fragment was opened without
        // arguments.
        if (chooseColorBean == null) chooseColorBean = new ChooseCostTypeBean();
        llSelectedColor = xFindViewById(R.id.ll_selected_color);
        // Hides the selected row at once when nothing was passed in as chosen.
        setVisiable();

        RecyclerView rvSelected = xFindViewById(R.id.rv_selected);
        ClearEditText cetSearchColor = xFindViewById(R.id.cet_search_color);
        TagFlowLayout flowSearchColor = xFindViewById(R.id.flow_search_color);

        rvSelected.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext(), RecyclerView.HORIZONTAL, false));
        selectedColorAdapter = new SelectedCostAdapter(chooseList);
        // Reassigned to the adapter's own list so later addData and remove calls through the
        // adapter are visible through chooseList.
        chooseList = selectedColorAdapter.getData();
        rvSelected.setAdapter(selectedColorAdapter);
        rvSelected.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flags are cleared before the removal because the item is looked up by this
                // position, which would point at a different item afterwards.
                removeAllData(selectedColorAdapter.getData().get(position));
                selectedColorAdapter.remove(position);
                setVisiable();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        dataList = new ArrayList<>();
        flowSearchColor.setMaxSelectCount(1);
        flowSearchColor.setAdapter(adapter = new TagAdapter<ClothingChooseTypeDTO>(dataList) {
            @Override
            public View getView(FlowLayout parent, int position, ClothingChooseTypeDTO clothingColorDTO) {
                View itemView = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.mine_goods_color_item, parent, false);
                TextView tvItemName = itemView.findViewById(R.id.mine_goods_color_name);
                tvItemName.setText(clothingColorDTO.getItemName());

                // A chip's look follows its item's flag, so after removeAllData or a new search,
                // items still in the selected row are drawn as chosen.
                if (clothingColorDTO.isSelect()) {
                    tvItemName.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                    tvItemName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                } else {
                    tvItemName.setBackgroundResource(R.drawable.com_dash_line_bg);
                    tvItemName.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                }

                tvItemName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Toggles the flag in place: selecting appends the item to the selected
                        // row, deselecting removes the first row entry with the same cost item id.
                        clothingColorDTO.setSelect(!clothingColorDTO.isSelect());
                        if (clothingColorDTO.isSelect()) {
                            v.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                            ((TextView) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                            selectedColorAdapter.addData(clothingColorDTO);
                            setVisiable();
                        } else {
                            v.setBackgroundResource(R.drawable.com_dash_line_bg);
                            ((TextView) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                            removeData(clothingColorDTO);
                        }

                    }
                });
                return itemView;
            }
        });

        //搜索框过滤
        mMainSubscription.add(RxTextView.textChanges(cetSearchColor)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence input) throws Exception {
                        // skip(1) drops the current text emitted on subscription, and debounce
                        // waits 500 ms after the last change. A blank query empties the chip list
                        // instead of showing every item.
                        if (StringUtil.isNotEmpty(input)) {
                            search(input.toString());
                        } else {
                            dataList.clear();
                            adapter.notifyDataChanged();
                        }
                    }
                }));
        xFindViewById(R.id.color_search_back).setOnClickListener(this);
        xFindViewById(R.id.tv_confirm_select).setOnClickListener(this);

    }

    /**
     * Case-sensitive substring match on the item name; for example the query "ab" keeps "cab" but
     * not "AB". Matches keep their current select flag.
     */
    private void search(String string) {
        dataList.clear();
        for (ClothingChooseTypeDTO clothingColorDTO : allList) {
            if (clothingColorDTO.getItemName().contains(string)) {
                dataList.add(clothingColorDTO);
            }
        }
        adapter.notifyDataChanged();
    }

    //将已选数组中相匹配的移除
    private void removeData(ClothingChooseTypeDTO item) {
        // Matches by cost item id rather than object identity, so an entry with the same id is
        // removed even when it is a different object. Only the first match is removed.
        for (int i = 0; i < chooseList.size(); i++) {
            if (chooseList.get(i).getCostItemId().equals(item.getCostItemId())) {
                selectedColorAdapter.remove(i);
                break;
            }
        }
        setVisiable();
    }

    /**
     * Clears the selected flag of a chip removed from the selected row, so that a later search
     * does not draw it as selected. The flag is cleared on the matching allList entry, and on
     * the matching dataList entry before the chips are redrawn.
     */
    private void removeAllData(ClothingChooseTypeDTO item) {
        // Only the first entry with the id is changed in each list.
        for (ClothingChooseTypeDTO allDatum : allList) {
            if (item.getCostItemId().equals(allDatum.getCostItemId())) {
                allDatum.setSelect(false);
                break;
            }
        }
        for (ClothingChooseTypeDTO clothingColorDTO : dataList) {
            if (clothingColorDTO.getCostItemId().equals(item.getCostItemId())) {
                clothingColorDTO.setSelect(false);
                adapter.notifyDataChanged();
                break;
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Writes the current row contents back into the bean and posts it on the app event bus
        // before the normal back handling, so a listener receives the choices whenever the
        // fragment is left through this method.
        chooseColorBean.setList(selectedColorAdapter.getData());
        AppHolder.getEventBus().onNext(chooseColorBean);
        return super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Returns early when Tools.isFastDoubleClick is true; otherwise back and confirm both post
        // the selection and close the same way.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.color_search_back:
                onBackPressed();
                break;
            case R.id.tv_confirm_select:
                onBackPressed();
                break;
        }

    }

    /**
     * Shows the selected row only while chooseList has entries; called after each add or remove
     * and once at setup.
     */
    private void setVisiable() {
        if (chooseList == null || chooseList.size() == 0)
            llSelectedColor.setVisibility(View.GONE);
        else
            llSelectedColor.setVisibility(View.VISIBLE);
    }
}
