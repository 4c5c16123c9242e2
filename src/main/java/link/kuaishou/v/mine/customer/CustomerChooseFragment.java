/*
 * Presents a customer filter form covering category, price, day count, salesperson, a date range
 * with quick presets, and a has/no status pair. The form is seeded from an optional serialized
 * CustomerChooseBean. On search it packs the current inputs into a new CustomerChooseBean,
 * publishes it on the app event bus and goes back. The category list is fetched lazily through the
 * presenter, and getCusTypeSuccess turns the result into a reusable picker. The salesperson comes
 * from a child SelectSalerFragment, whose choice arrives on the event bus as a SaleMemberListDTO.
 * Manual dates and the today/yesterday/30-day/all presets are kept consistent by checkDate.
 */
package link.kuaishou.v.mine.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.mine.customer.CustomerChooseBean;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.mine.customer.CustomerChoosePresenter;
import link.kuaishou.p.mine.customer.ICustomerChooseInterface;
import link.kuaishou.util.Tools;
import link.kuaishou.v.order.SelectSalerFragment;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;

/**
 * @Desc 客户筛选条件选择
 */
public class CustomerChooseFragment extends BaseFragment implements ICustomerChooseInterface.ICustomerChooseView, View.OnClickListener {

    /**
     * The selected state of each preset and status text view, with its matching icon's visibility,
     * is the form state that the search button reads back.
     */
    private TextView mTvCategory, mTvSaler, mTvToday, mTvYes, mTv30day, mTvAll, mTvStartDate, mTvEndDate, mTvHasStatus, mTvNoStatus;
    /**
     * Stays null until the first category load succeeds, and is then reused by later category
     * taps.
     */
    private OptionsPickerView mOptionsPickerView;
    private ICustomerChooseInterface.ICustomerChoosePresenter mICustomerChoosePresenter;
    private ClearEditText mEdtPrice, mEdtDay;
    private TimePickerView timePickerView;
    /**
     * Tells the single shared time picker which end of the range it is editing; each date row sets
     * it just before showing the picker.
     */
    private boolean isStart;
    private CustomerChooseBean mChooseBean;
    /**
     * Ids paired with the category and salesperson names on screen; search sends each id only when
     * its name text is non-empty.
     */
    private String mCateId, mCustomerId;
    private ImageView mIvToday, mIvYes, mIv30day, mIvAll,mIvHasStatus,mIvNoStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null as the parent means the root's layout params are not resolved against the
        // container.
        return inflater.inflate(R.layout.customer_choose_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the click listeners are wired, so the category row always has a presenter
        // to call.
        mICustomerChoosePresenter = new CustomerChoosePresenter(this);
        initView();

    }

    private void initView() {
        if (getArguments() != null) {
            // The previously applied filter, if any; without it the else branch below applies the
            // default selections.
            mChooseBean = (CustomerChooseBean) getArguments().getSerializable("comm_data");
        }
        mTvCategory = xFindViewById(R.id.tv_category);
        mEdtPrice = xFindViewById(R.id.edt_price);
        mEdtDay = xFindViewById(R.id.edt_day);
        mTvSaler = xFindViewById(R.id.tv_saler);
        mTvToday = xFindViewById(R.id.tv_today);
        mTvYes = xFindViewById(R.id.tv_yes);
        mTv30day = xFindViewById(R.id.tv_30day);
        mTvAll = xFindViewById(R.id.tv_all);
        mTvStartDate = xFindViewById(R.id.tv_start_date);
        mTvEndDate = xFindViewById(R.id.tv_end_date);
        mTvHasStatus = xFindViewById(R.id.tv_has_status);
        mTvNoStatus = xFindViewById(R.id.tv_no_status);
        mIvToday = xFindViewById(R.id.iv_today);
        mIvYes = xFindViewById(R.id.iv_yes);
        mIv30day = xFindViewById(R.id.iv_30day);
        mIvAll = xFindViewById(R.id.iv_all);
        mIvHasStatus=xFindViewById(R.id.iv_has_status);
        mIvNoStatus=xFindViewById(R.id.iv_no_status);
        mTvHasStatus.setOnClickListener(this);
        mTvNoStatus.setOnClickListener(this);
        xFindViewById(R.id.fl_today).setOnClickListener(this);
        xFindViewById(R.id.fl_yes).setOnClickListener(this);
        xFindViewById(R.id.fl_30day).setOnClickListener(this);
        xFindViewById(R.id.fl_all).setOnClickListener(this);
        xFindViewById(R.id.ll_saler).setOnClickListener(this);
        xFindViewById(R.id.ll_category).setOnClickListener(this);
        xFindViewById(R.id.ll_start_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.customer_clear).setOnClickListener(this);
        xFindViewById(R.id.tv_clear_back).setOnClickListener(this);
        xFindViewById(R.id.btn_search).setOnClickListener(this);
        xFindViewById(R.id.iv_back).setOnClickListener(this);

        mEdtPrice.addTextChangedListener(new DecimalAfterTextWatcher(mEdtPrice));

        // One picker serves both the start and end date; isStart decides which field a selection
        // goes to.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Rejects future days and returns before dismiss, so the picker stays open for
                // another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // The new start is checked only when an end date already exists, compared as
                    // yyyy-MM-dd strings parsed by DateUtil.
                    if (StringUtil.isNotEmpty(mTvEndDate.getText().toString()) && DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    // Re-syncs the preset highlights, so a manual range that equals a preset (for
                    // example, start and end both today) lights that preset.
                    checkDate();
                } else {
                    // Mirror of the start check: a new end is compared only against an existing
                    // start.
                    if (StringUtil.isNotEmpty(mTvStartDate.getText().toString()) && DateUtil.isDateOneBigger(mTvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    checkDate();
                }
                timePickerView.dismiss();

            }
        });

        if (mChooseBean != null) {
            if (StringUtil.isNotEmpty(mChooseBean.getCateName())) {
                mTvCategory.setText(mChooseBean.getCateName());
                mCateId = mChooseBean.getCateId();
            }
            if (StringUtil.isNotEmpty(mChooseBean.getPrice())) {
                mEdtPrice.setText(mChooseBean.getPrice());
            }
            if (StringUtil.isNotEmpty(mChooseBean.getDay())) {
                mEdtDay.setText(mChooseBean.getDay());
            }
            if (StringUtil.isNotEmpty(mChooseBean.getCustomerName())) {
                mTvSaler.setText(mChooseBean.getCustomerName());
                mCustomerId = mChooseBean.getCustomerId();
            }
            // Both dates empty means the "all" preset. Otherwise any time part is dropped: search
            // appends " 00:00:00" or " 23:59:59", so "D 00:00:00" splits back to "D".
            if (StringUtil.isEmpty(mChooseBean.getBegDate()) && StringUtil.isEmpty(mChooseBean.getEndDate())) {
                mTvAll.setSelected(true);
                mIvAll.setVisibility(View.VISIBLE);
            } else {
                mTvStartDate.setText(StringUtil.isNotEmpty(mChooseBean.getBegDate()) ? mChooseBean.getBegDate().split(" ")[0] : "");
                mTvEndDate.setText(StringUtil.isNotEmpty(mChooseBean.getEndDate()) ? mChooseBean.getEndDate().split(" ")[0] : "");
                checkDate();
            }
            // Decodes status the same way search encodes it: empty selects both options, "0"
            // selects only no-status, and any other value selects only has-status.
            if(StringUtil.isEmpty(mChooseBean.getStatus())){
                mTvHasStatus.setSelected(true);
                mTvNoStatus.setSelected(true);
                mIvHasStatus.setVisibility(View.VISIBLE);
                mIvNoStatus.setVisibility(View.VISIBLE);
            }else if ("0".equals(mChooseBean.getStatus())){
                mTvHasStatus.setSelected(false);
                mTvNoStatus.setSelected(true);
                mIvHasStatus.setVisibility(View.INVISIBLE);
                mIvNoStatus.setVisibility(View.VISIBLE);
            }else {
                mTvHasStatus.setSelected(true);
                mTvNoStatus.setSelected(false);
                mIvHasStatus.setVisibility(View.VISIBLE);
                mIvNoStatus.setVisibility(View.INVISIBLE);
            }
        }else {
            // Same defaults that clearData restores: both status options and the "all" preset
            // selected.
            mTvHasStatus.setSelected(true);
            mTvNoStatus.setSelected(true);
            mIvHasStatus.setVisibility(View.VISIBLE);
            mIvNoStatus.setVisibility(View.VISIBLE);
            mTvAll.setSelected(true);
            mIvAll.setVisibility(View.VISIBLE);
        }
        // Receives the salesperson picked in the child fragment; every SaleMemberListDTO on the
        // bus overwrites both the id and the displayed name.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(selectSaleBean -> {
            mCustomerId = selectSaleBean.getCustomerId();
            mTvSaler.setText(selectSaleBean.getCustomerName());
        }));
    }

    @Override
    public void onClick(View view) {
        // Drops a tap that follows too quickly after the previous one, so a double tap cannot open
        // two child fragments or publish twice.
        if (Tools.isFastDoubleClick()) return;
        switch (view.getId()) {
            case R.id.customer_clear:
                clearData();
                break;
            case R.id.tv_clear_back:
                clearData();
                // Publishes an empty bean so subscribers receive a filter with nothing set, then
                // leaves.
                AppHolder.getEventBus().onNext(new CustomerChooseBean());
                onBackPressed();
                break;
            // Each preset toggles its own highlight and clears the other three. The date fields
            // are filled with the preset's range whether the tap selected or deselected it.
            case R.id.fl_today:
                if (mTvToday.isSelected()) {
                    mTvToday.setSelected(false);
                    mIvToday.setVisibility(View.GONE);
                } else {
                    mTvToday.setSelected(true);
                    mIvToday.setVisibility(View.VISIBLE);
                }
                mTvYes.setSelected(false);
                mIvYes.setVisibility(View.GONE);
                mTv30day.setSelected(false);
                mIv30day.setVisibility(View.GONE);
                mTvAll.setSelected(false);
                mIvAll.setVisibility(View.GONE);

                // Formatted with the same helper that checkDate uses for today, so checkDate
                // recognises this range as the "today" preset.
                String nowday = DateUtil.formatDate(new Date());
                mTvStartDate.setText(nowday);
                mTvEndDate.setText(nowday);

                break;
            case R.id.fl_yes:
                if (mTvYes.isSelected()) {
                    mTvYes.setSelected(false);
                    mIvYes.setVisibility(View.GONE);
                } else {
                    mTvYes.setSelected(true);
                    mIvYes.setVisibility(View.VISIBLE);
                }
                mTvToday.setSelected(false);
                mIvToday.setVisibility(View.GONE);
                mTv30day.setSelected(false);
                mIv30day.setVisibility(View.GONE);
                mTvAll.setSelected(false);
                mIvAll.setVisibility(View.GONE);

                // getDay(-1) is also what checkDate compares against for yesterday, so the two
                // stay in step.
                String yesDay = DateUtil.getDay(-1);
                mTvStartDate.setText(yesDay);
                mTvEndDate.setText(yesDay);
                break;
            case R.id.fl_30day:
                if (mTv30day.isSelected()) {
                    mTv30day.setSelected(false);
                    mIv30day.setVisibility(View.GONE);
                } else {
                    mTv30day.setSelected(true);
                    mIv30day.setVisibility(View.VISIBLE);
                }
                mTvToday.setSelected(false);
                mIvToday.setVisibility(View.GONE);
                mTvYes.setSelected(false);
                mIvYes.setVisibility(View.GONE);
                mTvAll.setSelected(false);
                mIvAll.setVisibility(View.GONE);

                String nowDay = DateUtil.formatDate(new Date());
                // Offset -29 rather than -30, so the range counts today plus the 29 days before
                // it, 30 days in total; checkDate uses the same offset.
                String day30 = DateUtil.getDay(-29);
                mTvStartDate.setText(day30);
                mTvEndDate.setText(nowDay);
                break;
            case R.id.fl_all:
                if (mTvAll.isSelected()) {
                    mTvAll.setSelected(false);
                    mIvAll.setVisibility(View.GONE);
                } else {
                    mTvAll.setSelected(true);
                    mIvAll.setVisibility(View.VISIBLE);
                }
                mTvToday.setSelected(false);
                mIvToday.setVisibility(View.GONE);
                mTvYes.setSelected(false);
                mIvYes.setVisibility(View.GONE);
                mTv30day.setSelected(false);
                mIv30day.setVisibility(View.GONE);
                // Empty dates make search send empty begin and end values.
                mTvStartDate.setText("");
                mTvEndDate.setText("");

                break;
            case R.id.ll_saler:
                // The salesperson picker opens inside this fragment's fl_cus_choose container
                // through the child manager, tagged by its class name, and reports back through
                // the event bus subscription in initView.
                Fragment fragment = new SelectSalerFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("from_view", 24);
                fragment.setArguments(bundle);
                FragmentManager manager = getChildFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(R.id.fl_cus_choose, fragment, fragment.getClass().getSimpleName());
                fragmentTransaction.show(fragment);
                // Allowing state loss avoids an exception if the tap lands after state has been
                // saved.
                fragmentTransaction.commitAllowingStateLoss();
                break;
            case R.id.ll_category:
                // The keyboard is hidden first so the bottom picker is not covered by the price or
                // day keyboard.
                hideKeyBroad();
                // The first tap requests the types, and getCusTypeSuccess builds and shows the
                // picker. If that load never succeeds, the field stays null and the next tap
                // requests again.
                if (mOptionsPickerView == null) {
                    mICustomerChoosePresenter.getCustomerType();
                } else {
                    mOptionsPickerView.show();
                }
                break;
            case R.id.ll_start_date:
                isStart = true;
                // The picker opens on the currently shown start date; the field may be empty when
                // no range is set.
                String startData = mTvStartDate.getText().toString();
                Date realDate = DateUtil.parseDate(startData);
                timePickerView.setTime(realDate);
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                // Same as the start row, but selections go to the end field.
                isStart = false;
                String endData = mTvEndDate.getText().toString();
                Date realDate2 = DateUtil.parseDate(endData);
                timePickerView.setTime(realDate2);
                timePickerView.show();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_search:
                // A fresh bean holds only the fields filled on screen; fields not set keep
                // whatever defaults CustomerChooseBean has.
                CustomerChooseBean mCustomerChooseBean = new CustomerChooseBean();
                if (StringUtil.isNotEmpty(mTvCategory.getText())) {
                    mCustomerChooseBean.setCateName(mTvCategory.getText().toString());
                    // The id is sent only together with a non-empty category name. After clearData
                    // it is "", with an empty name, so it is skipped.
                    mCustomerChooseBean.setCateId(mCateId);
                }
                if (StringUtil.isNotEmpty(mEdtPrice.getText())) {
                    mCustomerChooseBean.setPrice(mEdtPrice.getText().toString());
                }
                if (StringUtil.isNotEmpty(mEdtDay.getText())) {
                    mCustomerChooseBean.setDay(mEdtDay.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvSaler.getText())) {
                    mCustomerChooseBean.setCustomerId(mCustomerId);
                    mCustomerChooseBean.setCustomerName(mTvSaler.getText().toString());
                }
                // "All" wins over any text still in the date fields and sends empty strings.
                if (mTvAll.isSelected()) {
                    mCustomerChooseBean.setBegDate("");
                    mCustomerChooseBean.setEndDate("");
                } else {
                    if (StringUtil.isNotEmpty(mTvStartDate.getText())) {
                        // Widens each day to full-day bounds, so a start of D and an end of D
                        // cover all of day D.
                        mCustomerChooseBean.setBegDate(mTvStartDate.getText().toString() + " 00:00:00");
                    }
                    if (StringUtil.isNotEmpty(mTvEndDate.getText())) {
                        mCustomerChooseBean.setEndDate(mTvEndDate.getText().toString() + " 23:59:59");
                    }
                }

                // Both options selected means no status filter (""), only has-status gives "1",
                // and only no-status gives "0". The toggle handlers below keep at least one option
                // selected, so one of these branches always runs.
                if(mTvHasStatus.isSelected()&&mTvNoStatus.isSelected()){
                    mCustomerChooseBean.setStatus("");
                }else if (mTvHasStatus.isSelected()){
                    mCustomerChooseBean.setStatus("1");
                }else if (mTvNoStatus.isSelected()){
                    mCustomerChooseBean.setStatus("0");
                }
                // Subscribers of CustomerChooseBean on the event bus receive the new filter before
                // this screen is popped.
                AppHolder.getEventBus().onNext(mCustomerChooseBean);
                onBackPressed();
                break;
            case R.id.tv_has_status:
                // Tapping has-status deselects it only when no-status is still selected; when it
                // is the sole selection it stays on, so the pair is never both off.
                if(mTvHasStatus.isSelected()){
                    if(!mTvNoStatus.isSelected()){
                        mTvHasStatus.setSelected(true);
                        mIvHasStatus.setVisibility(View.VISIBLE);
                    }else {
                        mTvHasStatus.setSelected(false);
                        mIvHasStatus.setVisibility(View.INVISIBLE);
                    }
                }else {
                    mTvHasStatus.setSelected(true);
                    mIvHasStatus.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_no_status:
                // Same rule as has-status: no-status can be turned off only while has-status
                // remains selected.
                if(mTvNoStatus.isSelected()){
                    if(!mTvHasStatus.isSelected()){
                        mTvNoStatus.setSelected(true);
                        mIvNoStatus.setVisibility(View.VISIBLE);
                    }else {
                        mTvNoStatus.setSelected(false);
                        mIvNoStatus.setVisibility(View.INVISIBLE);
                    }
                }else {
                    mTvNoStatus.setSelected(true);
                    mIvNoStatus.setVisibility(View.VISIBLE);
                }
                break;

        }

    }

    /**
     * Restores the same defaults as opening with no arguments, but publishes nothing, so
     * customer_clear keeps the screen open for new input.
     */
    private void clearData() {
        mTvCategory.setText("");
        // Ids are reset along with their names so a stale id is never paired with a later
        // selection.
        mCateId = "";
        mEdtPrice.setText("");
        mEdtDay.setText("");
        mTvSaler.setText("");
        mCustomerId = "";
        mTvStartDate.setText("");
        mTvEndDate.setText("");
        mTvHasStatus.setSelected(true);
        mTvNoStatus.setSelected(true);
        mIvNoStatus.setVisibility(View.VISIBLE);
        mIvHasStatus.setVisibility(View.VISIBLE);
        mTvToday.setSelected(false);
        mIvToday.setVisibility(View.GONE);
        mTvYes.setSelected(false);
        mIvYes.setVisibility(View.GONE);
        mTv30day.setSelected(false);
        mIv30day.setVisibility(View.GONE);
        mTvAll.setSelected(true);
        mIvAll.setVisibility(View.VISIBLE);
    }

    /**
     * Highlights the preset whose range equals the current start and end strings, or none. The
     * "all" preset is also cleared here, even when both dates end up empty.
     */
    private void checkDate() {
        String nowday = DateUtil.formatDate(new Date());
        String yesDay = DateUtil.getDay(-1);
        // Matches the 30-day preset: for start = getDay(-29) and end = today, the third branch
        // selects the 30-day preset.
        String day30 = DateUtil.getDay(-29);
        String start = StringUtil.isNotEmpty(mTvStartDate.getText()) ? mTvStartDate.getText().toString() : "";
        String end = StringUtil.isNotEmpty(mTvEndDate.getText()) ? mTvEndDate.getText().toString() : "";
        // Today is checked before yesterday; the two cannot both match, so the order only matters
        // for readability.
        if (nowday.equals(start) && nowday.equals(end)) {
            mTvToday.setSelected(true);
            mIvToday.setVisibility(View.VISIBLE);
            mTvYes.setSelected(false);
            mIvYes.setVisibility(View.GONE);
            mTv30day.setSelected(false);
            mIv30day.setVisibility(View.GONE);
            mTvAll.setSelected(false);
            mIvAll.setVisibility(View.GONE);
        } else if (yesDay.equals(start) && yesDay.equals(end)) {
            mTvToday.setSelected(false);
            mIvToday.setVisibility(View.GONE);
            mTvYes.setSelected(true);
            mIvYes.setVisibility(View.VISIBLE);
            mTv30day.setSelected(false);
            mIv30day.setVisibility(View.GONE);
            mTvAll.setSelected(false);
            mIvAll.setVisibility(View.GONE);
        } else if (day30.equals(start) && nowday.equals(end)) {
            mTvToday.setSelected(false);
            mIvToday.setVisibility(View.GONE);
            mTvYes.setSelected(false);
            mIvYes.setVisibility(View.GONE);
            mTv30day.setSelected(true);
            mIv30day.setVisibility(View.VISIBLE);
            mTvAll.setSelected(false);
            mIvAll.setVisibility(View.GONE);
        } else {
            mTvToday.setSelected(false);
            mIvToday.setVisibility(View.GONE);
            mTvYes.setSelected(false);
            mIvYes.setVisibility(View.GONE);
            mTv30day.setSelected(false);
            mIv30day.setVisibility(View.GONE);
            mTvAll.setSelected(false);
            mIvAll.setVisibility(View.GONE);
        }
    }


    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> list) {
        List<String> tempList = new ArrayList<>();
        for (CustomerTypeBean bean : list
        ) {
            tempList.add(bean.getCategoryName());
        }
        // Built only on success and kept in mOptionsPickerView, so later category taps reuse it
        // without another request.
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(tempList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int position1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // The listener captures this load's list; the id and the shown name come from the
                // same index, so they always describe the same category.
                mCateId = list.get(position1).getCategoryId();
                mTvCategory.setText(tempList.get(position1));
            }
        });
        // Shown right away, so the tap that triggered the load still ends with the picker on
        // screen.
        mOptionsPickerView.show();
    }
}
