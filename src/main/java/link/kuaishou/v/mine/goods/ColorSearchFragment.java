/*
 * Lets the user search the full colour list by name, add colours to a selected set or remove them,
 * and then hands the selection back. The ChooseColorBean under the "comm_data" argument supplies
 * the chosen colours (chooseList, shown in a horizontal strip) and all colours (allList). Search
 * results in dataList are filtered from allList and drawn as tags. A selection is tracked both in
 * each colour's isSelect flag and in the strip's adapter, and deselecting a colour, from the strip
 * or from a tag, updates both. Leaving the page writes the strip's data into the bean and posts it
 * on the event bus.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.adapter.SelectedColorAdapter;
import link.kuaishou.m.mine.goods.ChooseColorBean;
import link.kuaishou.m.mine.goods.ClothingChooseColorDTO;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;
import link.libcore.view.widget.ClearEditText;

public class ColorSearchFragment extends BaseFragment implements View.OnClickListener {
    private TagAdapter adapter;
    private List<ClothingChooseColorDTO> chooseList;
    private List<ClothingChooseColorDTO> allList;
    /**
     * Search results holding the same objects as allList, so flag changes made through a tag also
     * show in allList.
     */
    private List<ClothingChooseColorDTO> dataList;

    private SelectedColorAdapter selectedColorAdapter;
    private ChooseColorBean chooseColorBean;
    private LinearLayout llSelectedColor;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.color_search_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        chooseList = new ArrayList<>();
        allList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The bean's chosen and full colour lists replace the empty defaults created above.
            chooseColorBean = (ChooseColorBean) bundle.getSerializable("comm_data");
            chooseList = chooseColorBean.getList();
            allList = chooseColorBean.getColorDTOList();
        }
        // With no arguments an empty bean is made, so onBackPressed can still fill and post it.
        if (chooseColorBean == null) {
            chooseColorBean = new ChooseColorBean();
        }
        llSelectedColor = xFindViewById(R.id.ll_selected_color);
        // Hides the selected strip when chooseList is empty.
        setVisiable();
        RecyclerView rvSelectedColor = xFindViewById(R.id.rv_selected);
        ClearEditText searchEt = xFindViewById(R.id.cet_search_color);
        TagFlowLayout colorFlowLayout = xFindViewById(R.id.flow_search_color);
        rvSelectedColor.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext(), RecyclerView.HORIZONTAL, false));
        rvSelectedColor.setAdapter(selectedColorAdapter = new SelectedColorAdapter(chooseList));
        rvSelectedColor.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped item is read before it is removed, so its flag in allList is cleared
                // using the right colour.
                removeAllData(selectedColorAdapter.getData().get(position));
                selectedColorAdapter.remove(position);
                setVisiable();
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        dataList = new ArrayList<>();
        colorFlowLayout.setMaxSelectCount(1);
        colorFlowLayout.setAdapter(adapter = new TagAdapter<ClothingChooseColorDTO>(dataList) {

            @Override
            public View getView(FlowLayout parent, int position, ClothingChooseColorDTO clothingColorDTO) {
                View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.mine_goods_color_item, parent, false);
                TextView textView = view.findViewById(R.id.mine_goods_color_name);
                textView.setText(clothingColorDTO.getColorName());
                // Status 0 is treated as a disabled colour: grey text, a distinct background when
                // still selected, and it can be deselected but never newly selected.
                if (clothingColorDTO.getColorStatus() == 0) {
                    if (clothingColorDTO.isSelect()) {
                        textView.setBackgroundResource(R.drawable.comm_info_hassto_shape);
                        textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
                    } else {
                        textView.setBackgroundResource(R.drawable.comm_radiu_info_bg);
                        textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
                    }
                } else {
                    if (clothingColorDTO.isSelect()) {
                        textView.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                        textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                    } else {
                        textView.setBackgroundResource(R.drawable.com_dash_line_bg);
                        textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                    }
                }

                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Selection is held in isSelect and changed here, and the tag's look is
                        // updated directly on the view without redrawing the layout.
                        if (clothingColorDTO.getColorStatus() == 0) {
                            if (clothingColorDTO.isSelect()) {
                                clothingColorDTO.setSelect(false);
                                v.setBackgroundResource(R.drawable.comm_radiu_info_bg);
                                removeData(clothingColorDTO);
                                ((TextView) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_cccccc));
                            } else {
                                ToastUtils.showLong("颜色已停用");
                            }
                        } else {
                            clothingColorDTO.setSelect(!clothingColorDTO.isSelect());
                            if (clothingColorDTO.isSelect()) {
                                v.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                                ((TextView) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                                // A newly selected colour is appended to the strip; the strip is
                                // shown again in case it was hidden.
                                selectedColorAdapter.addData(clothingColorDTO);
                                setVisiable();
                            } else {
                                v.setBackgroundResource(R.drawable.com_dash_line_bg);
                                ((TextView) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                                removeData(clothingColorDTO);
                            }
                        }
                    }
                });

                return view;
            }

        });
        // textChanges emits the current text as soon as it is subscribed, and skip(1) drops that
        // first value. The debounce waits until typing has paused for 500 ms, and observeOn brings
        // the result back to the main thread before the tags are touched.
        mMainSubscription.add(RxTextView.textChanges(searchEt).skip(1).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (StringUtil.isNotEmpty(charSequence)) {
                            search(charSequence.toString());
                        } else {
                            // Clearing the box empties the results instead of matching every
                            // colour.
                            dataList.clear();
                            adapter.notifyDataChanged();
                        }
                    }
                }));

        xFindViewById(R.id.color_search_back).setOnClickListener(this);
        xFindViewById(R.id.tv_confirm_select).setOnClickListener(this);

    }

    private void search(String s) {
        dataList.clear();
        for (ClothingChooseColorDTO clothingColorDTO : allList) {
            // Matching is a plain, case-sensitive substring test on the colour name; an empty
            // allList gives no results.
            if (clothingColorDTO.getColorName().contains(s)) {
                dataList.add(clothingColorDTO);
            }
        }
        adapter.notifyDataChanged();
    }

    /**
     * Finds the colour in chooseList by id and removes that index from the strip's adapter, so
     * chooseList and the adapter's data must be in the same order. Only the first match is
     * removed.
     */
    private void removeData(ClothingChooseColorDTO clothingColorDTO) {
        int listSize = chooseList.size();
        for (int i = 0; i < listSize; i++) {
            if (chooseList.get(i).getColorId().equals(clothingColorDTO.getColorId())) {
                selectedColorAdapter.remove(i);
                break;
            }
        }

        setVisiable();
    }

    /**
     * Clears the select flag on the colour matching by id. With no search results shown, allList
     * is updated without a redraw. Otherwise the match in allList is updated and the tags are
     * redrawn.
     */
    private void removeAllData(ClothingChooseColorDTO clothingColorDTO) {
        if (dataList.size() == 0) {
            for (ClothingChooseColorDTO clothingColorDTO1 : allList) {
                if (clothingColorDTO.getColorId().equals(clothingColorDTO1.getColorId())) {
                    clothingColorDTO1.setSelect(false);
                    break;
                }
            }
        } else {
            for (ClothingChooseColorDTO clothingColorDTO1 : allList) {
                if (clothingColorDTO1.getColorId().equals(clothingColorDTO.getColorId())) {
                    clothingColorDTO1.setSelect(false);
                    adapter.notifyDataChanged();
                    break;
                }
            }
        }

    }

    /**
     * Both the back and confirm buttons end here, so the current strip contents are posted every
     * time the page is left this way.
     */
    @Override
    public boolean onBackPressed() {
        chooseColorBean.setList(selectedColorAdapter.getData());
        AppHolder.getEventBus().onNext(chooseColorBean);
        return super.onBackPressed();
    }

    @Override

    public void onClick(View v) {
        // Taps in quick succession are ignored.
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
     * A null or empty chooseList hides the strip; any entry shows it.
     */
    private void setVisiable() {
        if (chooseList == null || chooseList.size() == 0) {
            llSelectedColor.setVisibility(View.GONE);
        } else {
            llSelectedColor.setVisibility(View.VISIBLE);
        }
    }

}
