/*
 * Lets the user edit a reconcile filter (debt amount range, keyword, start and end day) and sends
 * it back over the app event bus. The form arrives as a serializable argument under
 * Constant.SEARCH_DATA, and initView copies it into the inputs. When search is pressed, the form
 * is rewritten from the inputs, published as a RefreshReconcileEvent, and then onBackPressed is
 * called. Date texts change only through a day picker that refuses days after the current moment.
 */
package link.kuaishou.v.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Date;

import link.kuaishou.Constant;
import link.kuaishou.R;
import link.kuaishou.m.event.RefreshReconcileEvent;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

public class ReconcileSearchFragment extends BaseFragment implements View.OnClickListener {

    private EditText edt_minDebtAccount, edt_maxDebtAccount, edtSearch;
    private TextView tvBegDate, tvEndDate;
    private TimePickerView mTimePickerView;
    /**
     * Starts as a fresh form and is replaced by the argument form when arguments exist. The same
     * instance is changed on search and carried by the event.
     */
    private CsrCustomerReconcileForm mCsrCustomerReconcileForm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.statis_reconcile_search_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Runs from onViewCreated because the lookups need the inflated view. The inputs are filled
     * only after the argument form has replaced the default one.
     */
    private void initView() {
        mCsrCustomerReconcileForm = new CsrCustomerReconcileForm();
        xFindViewById(R.id.reconcile_search_back).setOnClickListener(this);
        xFindViewById(R.id.tv_beg_date).setOnClickListener(this);
        xFindViewById(R.id.tv_end_date).setOnClickListener(this);
        xFindViewById(R.id.btn_search).setOnClickListener(this);
        xFindViewById(R.id.btn_empty).setOnClickListener(this);
        tvBegDate = xFindViewById(R.id.tv_beg_date);
        tvEndDate = xFindViewById(R.id.tv_end_date);

        xFindViewById(R.id.reconcile_search_back).setOnClickListener(this);
        xFindViewById(R.id.btn_search).setOnClickListener(this);
        xFindViewById(R.id.btn_empty).setOnClickListener(this);

        edt_minDebtAccount = xFindViewById(R.id.edt_minDebtAccount);
        edt_maxDebtAccount = xFindViewById(R.id.edt_maxDebtAccount);
        edtSearch = xFindViewById(R.id.edt_search);
        edtSearch.setHint("请输入名称/手机号进行搜索");


        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mCsrCustomerReconcileForm = (CsrCustomerReconcileForm) mBundle.getSerializable(Constant.SEARCH_DATA);
        }

        edt_minDebtAccount.setText(mCsrCustomerReconcileForm.getMinDebtAccount());
        edt_maxDebtAccount.setText(mCsrCustomerReconcileForm.getMaxDebtAccount());
        edtSearch.setText(mCsrCustomerReconcileForm.getKeyWord());

        // Parsing and re-formatting with the same day pattern keeps only the day part of the
        // stored value. The text then matches what the picker writes.
        tvBegDate.setText(DateUtil.formatDate(DateUtil.parseDate(mCsrCustomerReconcileForm.getBegDate(), "yyyy-MM-dd"), "yyyy-MM-dd"));
        tvEndDate.setText(DateUtil.formatDate(DateUtil.parseDate(mCsrCustomerReconcileForm.getEndDate(), "yyyy-MM-dd"), "yyyy-MM-dd"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.reconcile_search_back) {//点击返回
            onBackPressed();
        } else if (v.getId() == R.id.btn_search) {//点击查询
            mCsrCustomerReconcileForm.setMaxDebtAccount(edt_maxDebtAccount.getText().toString());
            mCsrCustomerReconcileForm.setMinDebtAccount(edt_minDebtAccount.getText().toString());
            mCsrCustomerReconcileForm.setKeyWord(edtSearch.getText().toString());
            // An empty date text is sent as null. A set date is widened to the whole day, starting
            // at 00:00:00 and ending at 23:59:59. With that, a range from one day to the same day
            // still matches records inside that day.
            if (StringUtil.isNotEmpty(tvBegDate.getText().toString())) {
                mCsrCustomerReconcileForm.setBegDate(tvBegDate.getText().toString() + " 00:00:00");
            } else {
                mCsrCustomerReconcileForm.setBegDate(null);
            }
            if (StringUtil.isNotEmpty(tvEndDate.getText().toString())) {
                mCsrCustomerReconcileForm.setEndDate(tvEndDate.getText().toString() + " 23:59:59");
            } else {
                mCsrCustomerReconcileForm.setEndDate(null);
            }
            // Subscribers receive this same form object, and the fragment then leaves through
            // onBackPressed.
            AppHolder.getEventBus().onNext(new RefreshReconcileEvent(mCsrCustomerReconcileForm));
            onBackPressed();
        } else if (v.getId() == R.id.btn_empty) {//点击重置
            edt_minDebtAccount.setText(null);
            edt_maxDebtAccount.setText(null);
            edtSearch.setText(null);
            tvBegDate.setText(null);
            tvEndDate.setText(null);
        }
        // These are plain ifs after the chain above, but the ids differ, so each click runs only
        // one action.
        if (v.getId() == R.id.tv_beg_date) {
            // A new picker is built on every tap and stored in the shared field, which the
            // listener below dismisses.
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // A date after the current moment keeps the picker open and shows a toast. Any
                    // other date is written as yyyy-MM-dd and closes the picker.
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        tvBegDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mTimePickerView.dismiss();
                    }
                }
            });
        }

        if (v.getId() == R.id.tv_end_date) {
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    if (date.after(new Date())) {
                        ToastUtils.showLong("所选日期不能超过今天");
                    } else {
                        tvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        mTimePickerView.dismiss();
                    }
                }
            });
        }
    }
}
