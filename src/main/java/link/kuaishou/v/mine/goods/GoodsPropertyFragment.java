/*
 * Shows a tappable list of values for one goods property category, held in mName. For "包装数" the
 * values 1 to 100 are built locally; for any other category they are loaded through
 * AddGoodsPresenter into the shared list. Tapping a value posts a GoodsPropertyEvent on the app
 * event bus and goes back. When isShow is set, the add button and a long-press open
 * AddPropertyFragment in the child container add_property_frame, and a later RefreshPropertyEvent
 * reloads the list. The four state fields are saved to and restored from the instance Bundle,
 * since the no-arg constructor leaves them unset after recreation.
 */
package link.kuaishou.v.mine.goods;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.adapter.GoodsPropertyAdapter;
import link.kuaishou.m.common.OssBucketBean;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.GoodsPropertyEvent;
import link.kuaishou.m.event.RefreshPropertyEvent;
import link.kuaishou.m.mine.goods.ClothingInfoSingleDTO;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.DefaultSizeAndColorDTO;
import link.kuaishou.m.mine.goods.GoodsClothingNoDTO;
import link.kuaishou.m.mine.goods.GoodsItem;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.goods.StockDto;
import link.kuaishou.m.mine.goods.StopGoodsDto;
import link.kuaishou.m.saleorder.ImgReturnBean;
import link.kuaishou.p.mine.goods.AddGoodsPresenter;
import link.kuaishou.p.mine.goods.IAddGoodsInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class GoodsPropertyFragment extends BaseFragment implements IAddGoodsInterface.IAddGoodsView, View.OnClickListener {
    /**
     * Backing list shared with the adapter and handed to AddPropertyFragment. Both item listeners
     * index it by adapter position, so it must hold the same rows, in the same order, as the
     * adapter shows.
     */
    private List<MasterPropertyDTO> list = new ArrayList<>();
    private GoodsPropertyAdapter mGoodsPropertyAdapter;
    private TextView mPropertyAddBtn;
    private IAddGoodsInterface.IAddGoodsPresenter mIAddGoodsPresenter;
    private RecyclerView recyclerView;
    private String mName;//类目名称
    private TextView titleName;
    /**
     * When true, shows the add button and hint and lets a long-press open the editor; "性别" and
     * "包装数" override this.
     */
    private boolean isShow;
    private TextView tvHint;
    /**
     * The value the caller currently has chosen. It defaults to "" so the refresh check never
     * matches when the caller passed no value.
     */
    private String propertyName="";
    /**
     * Value of the row last long-pressed. The refresh subscription compares it with propertyName.
     */
    private String TempPropertyName;
    /**
     * Used when the system recreates the fragment; onCreate then refills the fields from the saved
     * Bundle.
     */
    public GoodsPropertyFragment(){
    }
    public GoodsPropertyFragment(String name, boolean isShow){
        mName = name;
        this.isShow=isShow;
    }
    public GoodsPropertyFragment(String name, boolean isShow,String propertyName){
        mName = name;
        this.isShow=isShow;
        this.propertyName=propertyName;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation. The default "" keeps propertyName non-null even if the key is
        // absent.
        if (savedInstanceState != null) {
            mName = savedInstanceState.getString("mName");
            isShow = savedInstanceState.getBoolean("isShow");
            propertyName = savedInstanceState.getString("propertyName", "");
            TempPropertyName = savedInstanceState.getString("TempPropertyName");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mName", mName);
        outState.putBoolean("isShow", isShow);
        outState.putString("propertyName", propertyName);
        outState.putString("TempPropertyName", TempPropertyName);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_goods_property_fragment, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initView, which calls getMasterPropertyInfo on this presenter.
        mIAddGoodsPresenter = new AddGoodsPresenter(this);
        initView();

    }

    private void initView(){
        titleName=xFindViewById(R.id.goods_property_title);
        mPropertyAddBtn = xFindViewById(R.id.property_add_btn);
        tvHint = xFindViewById(R.id.tv_hint);
        titleName.setText("选择"+mName);
        View back = xFindViewById(R.id.goods_property_back);
        back.setOnClickListener(this);
        // Carries only the category name. The refresh subscription captures it, so every reload
        // asks for the same category.
        ClothingPropertyForm form = new ClothingPropertyForm();
        form.setPropertyName(mName);
        recyclerView = xFindViewById(R.id.goods_property_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mGoodsPropertyAdapter = new GoodsPropertyAdapter(list);
        recyclerView.setAdapter(mGoodsPropertyAdapter);
        if (isShow){
            mPropertyAddBtn.setVisibility(View.VISIBLE);
            tvHint.setVisibility(View.VISIBLE);
        }
        else {
            mPropertyAddBtn.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
        }

        // "性别" never offers adding, whatever isShow says; its long-press is also refused further
        // down.
        if (mName.equals("性别")){
            mPropertyAddBtn.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
        }
        // Builds the values "1" to "100" locally and skips the presenter. They are also put into
        // list so the click handlers, which read list, find the same value at each position as the
        // new adapter shows.
        if (mName.equals("包装数")){
            mPropertyAddBtn.setVisibility(View.GONE);
            tvHint.setVisibility(View.GONE);
            List<MasterPropertyDTO> beans = new ArrayList<>();
            for (int i = 1; i < 101; i++) {
                MasterPropertyDTO bean = new MasterPropertyDTO();
                bean.setPropertyValue(i+"");
                beans.add(bean);
            }
            list.addAll(beans);
            mGoodsPropertyAdapter = new GoodsPropertyAdapter(beans);
            recyclerView.setAdapter(mGoodsPropertyAdapter);
        } else {
            mIAddGoodsPresenter.getMasterPropertyInfo(form);

        }
        // Registered after the possible adapter swap above, so it attaches to the adapter actually
        // shown.
        mGoodsPropertyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Sends the value together with the category name so a receiver can tell which
                // field was chosen, then closes this screen.
                AppHolder.getEventBus().onNext(new GoodsPropertyEvent(list.get(position).getPropertyValue(), mName));
                onBackPressed();
            }
        });
        mGoodsPropertyAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded before the category check, so it is set even when the long-press is
                // refused.
                TempPropertyName=list.get(position).getPropertyValue();
                // Returning false leaves the long-press unconsumed for these fixed lists.
                if (mName.equals("性别")||mName.equals("包装数")){return false;}
                if (isShow){
                    // Passes false and the pressed position. commitNowAllowingStateLoss runs the
                    // transaction at once, even after state has been saved.
                    AddPropertyFragment addPropertyFragment = new AddPropertyFragment(false,list,position,mName);
                    FragmentManager childFragmentManager = getChildFragmentManager();
                    FragmentTransaction transaction = childFragmentManager.beginTransaction();
                    transaction.add(R.id.add_property_frame,addPropertyFragment,addPropertyFragment.getClass().getSimpleName());
                    transaction.show(addPropertyFragment);
                    transaction.commitNowAllowingStateLoss();
                }
                // Consumes the long-press even when isShow is false and nothing opens.
                return true;
            }
        });

        // Same view as mPropertyAddBtn; onClick tells it apart by id.
        xFindViewById(R.id.property_add_btn).setOnClickListener(this);
        // After an add or edit, reload the list. If the value last long-pressed is the caller's
        // current choice, re-send it under its new name and track that name. The add button clears
        // TempPropertyName, so an added value is never taken for the current choice.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshPropertyEvent.class)
                .subscribe(propertyEvent -> {
                    // The reload is asynchronous; the new rows arrive later through
                    // getMasterPropertyInfoSuccess.
                    mIAddGoodsPresenter.getMasterPropertyInfo(form);
                    if (StringUtil.isNotEmpty(propertyName)&&propertyName.equals(TempPropertyName)){
                        // Posts the new name under this category, so the caller replaces its
                        // current choice.
                        AppHolder.getEventBus().onNext(new GoodsPropertyEvent(propertyEvent.getPropertyName(), mName));
                        propertyName=propertyEvent.getPropertyName();
                    }

                }));
    }

    /**
     * Only getMasterPropertyInfoSuccess below has a body; every other presenter callback, failures
     * included, leaves the screen unchanged.
     */
    @Override
    public void onSuccess(PageInfo<GoodsItem> data) {

    }

    @Override
    public void onFail(String str) {

    }

    @Override
    public void addPropertySuccess() {

    }

    @Override
    public void deletePropertySuccess() {

    }

    @Override
    public void getMasterPropertyInfoSuccess(List<MasterPropertyGroupDTO> data) {
        // Replaces the rows with every group's propertyList joined in group order. For example,
        // groups of 2 and 3 values give 5 rows. Empty data leaves the list empty.
        list.clear();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            list.addAll(data.get(i).getPropertyList());
        }
        // Refreshes the whole adapter, because the list was rebuilt rather than edited in place.
        mGoodsPropertyAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMasterPropertyInfoFail(String str) {

    }

    @Override
    public void addFail(String str) {

    }

    @Override
    public void deleteFail(String str) {

    }

    @Override
    public void modifySuccess() {

    }

    @Override
    public void modifyFail(String str) {

    }

    @Override
    public void deleteSuccess() {

    }

    @Override
    public void getAutogeneratenoSuccess(GoodsClothingNoDTO data) {

    }

    @Override
    public void getStockSuccess(List<StockDto> data) {

    }

    @Override
    public void getDefaultSizeAndColorSuccess(DefaultSizeAndColorDTO data) {

    }

    @Override
    public void getDetailSuccess(ClothingInfoSingleDTO data) {

    }

    @Override
    public void addSuccess(String id) {

    }

    @Override
    public void deleteError(String msg, StopGoodsDto stopGoodsDto) {

    }

    @Override
    public void getTokenSuccess(OssBucketBean data) {

    }

    @Override
    public void getTokenFail() {

    }


    @Override
    public void upLoadFail() {

    }

    @Override
    public void uploadImgSuccess() {

    }

    @Override
    public void deletePropertyFail(String str) {
    }

    @Override
    public void modifyPropertySuccess() {
    }

    @Override
    public void modifyPropertyFail(String str) {
    }

    @Override
    public void uploadSingleSuccess(ImgReturnBean data) {
    }

    @Override
    public void upLoadSingleFail() {
    }

    @Override
    public void addPropertyFail(String str) {
    }






    @Override
    public void onClick(View view) {
        // The two id checks are independent; a view matches at most one of them.
        if (view.getId() == R.id.goods_property_back) {
            onBackPressed();
        }
        if (view.getId() == R.id.property_add_btn) {
            TempPropertyName = null;
            // Passes true and position 0 over the same list, unlike the long-press path, which
            // passes false and the pressed position.
            AddPropertyFragment addPropertyFragment = new AddPropertyFragment(true,list,0,mName);
            FragmentManager childFragmentManager = this.getChildFragmentManager();
            FragmentTransaction transaction = childFragmentManager.beginTransaction();
            transaction.add(R.id.add_property_frame,addPropertyFragment,addPropertyFragment.getClass().getSimpleName());
            transaction.show(addPropertyFragment);
            // Runs the transaction immediately, so the editor shows before the click handler
            // returns.
            transaction.commitNowAllowingStateLoss();
        }
    }

}
