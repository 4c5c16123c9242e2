/*
 * Filter screen for a customer reconciliation query. It receives a CsrCustomerReconcileForm as
 * JSON, lets the user choose today, yesterday or all dates plus an optional customer, and posts
 * the same edited form back on the shared event bus. The customer is picked on another screen: a
 * MineItemTest with from_view 66 is posted, and the SaleMemberListDTO that comes back tagged 66
 * fills the customer field. The three date options behave as one exclusive choice kept by
 * setDaySelect, and confirm turns the choice into begin and end timestamps.
 */
package link.kuaishou.v.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.statis.CsrCustomerReconcileForm;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class KhdzSelectFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvJr;
    private ImageView mIvJr;
    private TextView mTvZr;
    private ImageView mIvZr;
    private TextView mTvJqt;
    private ImageView mIvJqt;
    private TextView mTvCustomer;
    /**
     * The form parsed from the arguments; it is the object edited and posted on confirm.
     */
    private CsrCustomerReconcileForm mCsrCustomerReconcileDTO;
    /**
     * The customer currently chosen; null means no customer filter.
     */
    SaleMemberListDTO mMemberListDTO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.khdz_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        mTvJr = xFindViewById(R.id.tv_jr);
        mIvJr = xFindViewById(R.id.iv_jr);
        mTvZr = xFindViewById(R.id.tv_zr);
        mIvZr = xFindViewById(R.id.iv_zr);
        mTvJqt = xFindViewById(R.id.tv_qb);
        mIvJqt = xFindViewById(R.id.iv_qb);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvJr.setOnClickListener(this);
        mTvZr.setOnClickListener(this);
        mTvJqt.setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        // Only results tagged 66, the value sent by jumpToSaleManager, are taken, so member picks
        // meant for other screens are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(memberListDTO -> {
            if (memberListDTO.getFrom_view() == 66) {
                mTvCustomer.setText(memberListDTO.getCustomerName());
                mMemberListDTO = memberListDTO;
            }
        }));
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // Restores the incoming filter: a customer id or name recreates the chosen-customer
            // object so that confirm sends it back unchanged.
            mCsrCustomerReconcileDTO = JsonUtil.fromJson(arguments.getString("comm_data"), CsrCustomerReconcileForm.class);
            if (StringUtil.isNotEmpty(mCsrCustomerReconcileDTO.getCustomerId()) || StringUtil.isNotEmpty(mCsrCustomerReconcileDTO.getCustomerName())) {
                mTvCustomer.setText(mCsrCustomerReconcileDTO.getCustomerName());
                mMemberListDTO = new SaleMemberListDTO();
                mMemberListDTO.setCustomerId(mCsrCustomerReconcileDTO.getCustomerId());
                mMemberListDTO.setCustomerName(mCsrCustomerReconcileDTO.getCustomerName());
            }

            // An empty begin date means "all". A begin date containing today's or yesterday's
            // yyyy-MM-dd selects that option, and any other date leaves no option selected.
            if (StringUtil.isEmpty(mCsrCustomerReconcileDTO.getBegDate())) {
                setDaySelect(3);
            } else {
                if (mCsrCustomerReconcileDTO.getBegDate().contains(DateUtil.formatDate(new Date()))) {
                    setDaySelect(1);
                } else if (mCsrCustomerReconcileDTO.getBegDate().contains(DateUtil.getDay(-1))) {
                    setDaySelect(2);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_jr:
                setDaySelect(1);
                break;
            case R.id.tv_zr:
                setDaySelect(2);
                break;
            case R.id.tv_qb:
                setDaySelect(3);
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.tv_clear:
                mMemberListDTO = null;
                mTvCustomer.setText("");
                setDaySelect(3);
                break;
            case R.id.btn_confirm:
                // Today and yesterday become a full-day window from 00:00:00 to 23:59:59; with
                // "all", or with no option selected, both bounds become null.
                if (mTvJr.isSelected()) {
                    String currentDate = DateUtil.formatDate(new Date());
                    mCsrCustomerReconcileDTO.setBegDate(currentDate + " 00:00:00");
                    mCsrCustomerReconcileDTO.setEndDate(currentDate + " 23:59:59");
                } else if (mTvZr.isSelected()) {
                    String yDay = DateUtil.getDay(-1);
                    mCsrCustomerReconcileDTO.setBegDate(yDay + " 00:00:00");
                    mCsrCustomerReconcileDTO.setEndDate(yDay + " 23:59:59");
                } else {
                    mCsrCustomerReconcileDTO.setBegDate(null);
                    mCsrCustomerReconcileDTO.setEndDate(null);
                }
                // With no customer chosen, id and name are set to empty strings, which clears any
                // customer the incoming form had.
                if (mMemberListDTO != null) {
                    mCsrCustomerReconcileDTO.setCustomerId(mMemberListDTO.getCustomerId());
                    mCsrCustomerReconcileDTO.setCustomerName(mMemberListDTO.getCustomerName());
                } else {
                    mCsrCustomerReconcileDTO.setCustomerId("");
                    mCsrCustomerReconcileDTO.setCustomerName("");
                }
                // The form is posted and the screen closed; subscribers of
                // CsrCustomerReconcileForm receive the updated filter.
                AppHolder.getEventBus().onNext(mCsrCustomerReconcileDTO);
                onBackPressed();
                break;
            case R.id.mine_customer_manage_back:
                onBackPressed();
                break;
        }
    }

    /**
     * Argument 1 selects today, 2 yesterday and 3 all. After a call with one of these, only that
     * option is selected and shows its check icon, while any other value changes nothing. The
     * branches differ only in whether the other two must be cleared first.
     */
    private void setDaySelect(int i) {
        if (i == 1) {
            if (mTvZr.isSelected() || mTvJqt.isSelected()) {
                mTvJr.setSelected(true);
                mIvJr.setVisibility(View.VISIBLE);

                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);

                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
            } else {
                mTvJr.setSelected(true);
                mIvJr.setVisibility(View.VISIBLE);
            }
        } else if (i == 2) {
            if (mTvJr.isSelected() || mTvJqt.isSelected()) {
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);

                mTvZr.setSelected(true);
                mIvZr.setVisibility(View.VISIBLE);

                mTvJqt.setSelected(false);
                mIvJqt.setVisibility(View.GONE);
            } else {
                mTvZr.setSelected(true);
                mIvZr.setVisibility(View.VISIBLE);
            }
        } else if (i == 3) {
            if (mTvJr.isSelected() || mTvZr.isSelected()) {
                mTvJr.setSelected(false);
                mIvJr.setVisibility(View.GONE);

                mTvZr.setSelected(false);
                mIvZr.setVisibility(View.GONE);

                mTvJqt.setSelected(true);
                mIvJqt.setVisibility(View.VISIBLE);
            } else {
                mTvJqt.setSelected(true);
                mIvJqt.setVisibility(View.VISIBLE);
            }
        }
    }

    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        // The 66 tag lets the subscription in initView recognise the member chosen for this
        // screen.
        bundle.putInt("from_view", 66);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }
}
