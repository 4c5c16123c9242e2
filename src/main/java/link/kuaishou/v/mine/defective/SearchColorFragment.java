/*
 * Shows the colours or sizes of one clothing item as selectable tags, with a debounced search box,
 * and posts the chosen one as a SelectColorSizeEvent. The comm_data_2 argument picks colours (1)
 * or sizes (2). The other arguments give the preselected id, the clothing id and number, and the
 * caller's from_view. Each presenter result flattens its groups into a new list, marks items whose
 * id equals mSelectId, and installs a fresh TagAdapter. Tapping a tag toggles it, deselects all
 * the others and updates mSelectId and selectName, which the confirm button publishes before
 * closing the screen.
 */
package link.kuaishou.v.mine.defective;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import link.kuaishou.R;
import link.kuaishou.m.event.SelectColorSizeEvent;
import link.kuaishou.m.mine.goods.ClothingColorDTO;
import link.kuaishou.m.mine.goods.ClothingColorGroupInfoDTO;
import link.kuaishou.m.mine.goods.ClothingSizeDTO;
import link.kuaishou.m.mine.goods.ClothingSizeGroupInfoDTO;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.p.mine.defect.ISearchColorInterface;
import link.kuaishou.p.mine.defect.SearchColorPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.flowlayout.FlowLayout;
import link.libcore.view.customview.flowlayout.TagAdapter;
import link.libcore.view.customview.flowlayout.TagFlowLayout;
import link.libcore.view.widget.ClearEditText;

public class SearchColorFragment extends BaseFragment implements ISearchColorInterface.ISearchColorView, View.OnClickListener {
    private ISearchColorInterface.ISearchColorPresenter mISearchColorPresenter;
    private TagFlowLayout mFlowLayout;
    private TagAdapter mAdapter;
    private List<ClothingColorDTO> colorDataList;
    private List<ClothingSizeDTO> sizeDataList;
    /**
     * 1 loads colours and 2 loads sizes. Any other value loads nothing, and confirm then closes
     * without posting an event.
     */
    private int mSelectType;
    private int mFromView;
    private String mCommId;
    private String mClothingNo = "";
    private int mSelectPosition = -1;
    /**
     * The id of the current choice, where empty means none. It is not reset when results reload,
     * so a new search marks the same item again if it is present.
     */
    private String mSelectId;
    /**
     * The name of the current choice. It is reset to "" on every reload and filled again only if
     * the selected id appears in the new results.
     */
    private String selectName;
    private TextView mTvTitle;
    private boolean mIsGc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statis_search_color_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because initView calls the presenter straight away.
        mISearchColorPresenter = new SearchColorPresenter(this);
        initView();
    }

    private void initView() {
        mTvTitle = xFindViewById(R.id.tv_title);
        mFlowLayout = xFindViewById(R.id.flow_search_color);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Only comm_data has a default. Bundle.getString returns null for a missing key, so
            // mClothingNo's initial "" is replaced by null when COMM_NO is absent.
            mSelectId = bundle.getString("comm_data", "");
            mSelectType = bundle.getInt("comm_data_2");
            mFromView = bundle.getInt("from_view");
            mCommId = bundle.getString("comm_id");
            mClothingNo = bundle.getString("COMM_NO");
            mIsGc = bundle.getBoolean("gc_txt");
        }
        ClearEditText text = xFindViewById(R.id.cet_search_color);
        xFindViewById(R.id.color_search_back).setOnClickListener(this);
        xFindViewById(R.id.tv_confirm_select).setOnClickListener(this);
        // Clothing type is 2 when gc_txt is set, else 1, for this initial load and the keyword
        // searches below alike.
        int clothNum = mIsGc ? 2 : 1;
        if (mSelectType == 1) {
            mTvTitle.setText("选择颜色");
            mISearchColorPresenter.getColorData(ClothingIdForm.create().setClothingId(mCommId).setClothingNo(mClothingNo).setClothingType(clothNum), true);
        } else if (mSelectType == 2) {
            mTvTitle.setText("选择尺码");
            mISearchColorPresenter.getSizeData(ClothingIdForm.create().setClothingId(mCommId).setClothingNo(mClothingNo).setClothingType(clothNum), true);
        }
        // textChanges emits the current text on subscription; skip(1)
        // drops that first value so the search does not repeat the initial load above. Empty text
        // is sent as an empty keyword.
        mMainSubscription.add(RxTextView
                .textChanges(text)
                .skip(1)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    // observeOn brings each debounced value back to the main thread, because
                    // debounce emits on RxJava's computation scheduler by default.
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        if (mSelectType == 1) {
                            mISearchColorPresenter.getColorData(ClothingIdForm.create().setClothingId(mCommId).setClothingNo(mClothingNo).setClothingType(clothNum).setKeyWord(StringUtil.isNotEmpty(charSequence) ? charSequence.toString() : ""), false);
                        } else if (mSelectType == 2) {
                            mISearchColorPresenter.getSizeData(ClothingIdForm.create().setClothingId(mCommId).setClothingNo(mClothingNo).setClothingType(clothNum).setKeyWord(StringUtil.isNotEmpty(charSequence) ? charSequence.toString() : ""), false);
                        }
                    }
                })
        );
    }

    /**
     * 获取颜色信息成功
     */
    @Override
    public void getColorDataSuccess(List<ClothingColorGroupInfoDTO> data) {
        // Starts a fresh flat list and clears selectName. mSelectId is kept, so the loop below can
        // restore the selection.
        colorDataList = new ArrayList<>();
        mSelectPosition = -1;
        selectName = "";
        // Flattens every group in order and skips groups whose colour list is null.
        for (ClothingColorGroupInfoDTO infoDTO : data) {
            List<ClothingColorDTO> cloColor = infoDTO.getColorList();
            if (cloColor != null) {
                for (ClothingColorDTO dto : cloColor) {
                    // Marks matching items and takes their name. For example, with mSelectId "c2"
                    // and items c1, c2 and c3, only c2 is marked and selectName becomes c2's name.
                    if (dto.getColorId().equals(mSelectId)) {
                        selectName = dto.getColorName();
                        dto.setSelect(true);
                    }
                    colorDataList.add(dto);
                }
            }
        }
        // A new adapter is built on every load, so the tags always reflect the latest search.
        mAdapter = new TagAdapter<ClothingColorDTO>(colorDataList) {

            @Override
            public View getView(FlowLayout parent, int position, final ClothingColorDTO clothingColorDTO) {
                View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.mine_goods_color_item, parent, false);
                TextView textView = view.findViewById(R.id.mine_goods_color_name);
                textView.setText(clothingColorDTO.getColorName());
                if (clothingColorDTO.isSelect()) {
                    // Tags are styled only from each item's select flag, so the flags are the
                    // single source of what looks selected.
                    mSelectPosition = position;
                    textView.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                    textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                } else {
                    textView.setBackgroundResource(R.drawable.com_dash_line_bg);
                    textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips this item's flag first. The new value then decides between the
                        // select path and the clear path.
                        clothingColorDTO.setSelect(!clothingColorDTO.isSelect());
                        if (clothingColorDTO.isSelect()) {
                            mSelectPosition = position;
                            mSelectId = clothingColorDTO.getColorId();
                            selectName = clothingColorDTO.getColorName();
                            // Clears every other flag, then notifyDataChanged redraws all tags.
                            // For example, with item 0 selected, tapping item 2 sets item 2 true
                            // and item 0 false, and after the redraw only item 2 is orange.
                            int size = colorDataList.size();
                            for (int i = 0; i < size; i++) {
                                if (position != i) {
                                    colorDataList.get(i).setSelect(false);
                                }
                            }
                            notifyDataChanged();
                        } else {
                            // The clear path restyles only the tapped view without a redraw, and
                            // it empties the id and name so confirm will send empty values.
                            mSelectPosition = -1;
                            mSelectId = "";
                            selectName = "";
                            v.setBackgroundResource(R.drawable.com_dash_line_bg);
                            ((TextView) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                        }

                    }
                });
                return view;
            }
        };
        mFlowLayout.setAdapter(mAdapter);
    }

    /**
     * 获取尺码信息成功
     */
    @Override
    public void getSizeDataSuccess(List<ClothingSizeGroupInfoDTO> data) {
        // Mirrors the colour path for sizes: the list is rebuilt, selectName is reset and
        // mSelectId is kept for re-marking.
        sizeDataList = new ArrayList<>();
        mSelectPosition = -1;
        selectName = "";
        // Skips groups whose size list is null.
        for (ClothingSizeGroupInfoDTO infoDTO : data) {
            List<ClothingSizeDTO> list = infoDTO.getSizeList();
            if (list != null) {
                for (ClothingSizeDTO dto : list) {
                    // Marks any size whose id equals the kept selection and takes its name.
                    if (dto.getSizeId().equals(mSelectId)) {
                        dto.setSelect(true);
                        selectName = dto.getSizeName();
                    }
                    sizeDataList.add(dto);
                }
            }
        }
        // Tag drawing and click handling match the colour adapter, using size ids and names
        // instead.
        mAdapter = new TagAdapter<ClothingSizeDTO>(sizeDataList) {

            @Override
            public View getView(FlowLayout parent, int position, final ClothingSizeDTO clothingColorDTO) {
                View view = LayoutInflater.from(AppHolder.getApplicationContext()).inflate(R.layout.mine_goods_color_item, parent, false);
                TextView textView = view.findViewById(R.id.mine_goods_color_name);
                textView.setText(clothingColorDTO.getSizeName());
                if (clothingColorDTO.isSelect()) {
                    mSelectPosition = position;
                    textView.setBackgroundResource(R.drawable.com_radiu_orange_bg);
                    textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_white));
                } else {
                    textView.setBackgroundResource(R.drawable.com_dash_line_bg);
                    textView.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles this size. When it becomes selected, the loop below deselects
                        // every other size before the redraw.
                        clothingColorDTO.setSelect(!clothingColorDTO.isSelect());
                        if (clothingColorDTO.isSelect()) {
                            mSelectPosition = position;
                            int size = sizeDataList.size();
                            mSelectId = clothingColorDTO.getSizeId();
                            selectName = clothingColorDTO.getSizeName();
                            for (int i = 0; i < size; i++) {
                                if (position != i) {
                                    sizeDataList.get(i).setSelect(false);
                                }
                            }
                            notifyDataChanged();
                        } else {
                            // The clear path resets the selection and restyles only this view.
                            mSelectPosition = -1;
                            mSelectId = "";
                            selectName = "";
                            v.setBackgroundResource(R.drawable.com_dash_line_bg);
                            ((TextView) v).setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.color_black));
                        }

                    }
                });
                return view;
            }
        };
        mFlowLayout.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that comes too soon after the last one, so a double tap cannot post
        // the event twice.
        if (Tools.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.color_search_back:
                onBackPressed();
                break;
            case R.id.tv_confirm_select:
                // The real id and name are sent only when both are non-empty, and otherwise both
                // are sent as "". For example, a preselected id that is absent from the current
                // results leaves selectName "", so empty values are posted even though mSelectId
                // is set.
                if (mSelectType == 1) {
                    if (StringUtil.isNotEmpty(mSelectId) && StringUtil.isNotEmpty(selectName)) {
                        AppHolder.getEventBus().onNext(SelectColorSizeEvent.create().setFromView(mFromView).setType(mSelectType).setColorId(mSelectId).setColorName(selectName));
                    } else {
                        AppHolder.getEventBus().onNext(SelectColorSizeEvent.create().setFromView(mFromView).setType(mSelectType).setColorId("").setColorName(""));

                    }
                } else if (mSelectType == 2) {
                    // Same rule for sizes, filling the size fields of the event instead of the
                    // colour fields.
                    if (StringUtil.isNotEmpty(mSelectId) && StringUtil.isNotEmpty(selectName)) {
                        AppHolder.getEventBus().onNext(SelectColorSizeEvent.create().setFromView(mFromView).setType(mSelectType).setSizeId(mSelectId).setSizeName(selectName));
                    } else {
                        AppHolder.getEventBus().onNext(SelectColorSizeEvent.create().setFromView(mFromView).setType(mSelectType).setSizeId("").setSizeName(""));
                    }
                }
                // Closes after posting. For a select type other than 1 or 2 it only closes.
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
