/*
 * Builds a filter form whose values are restored from a DateChooseEvent passed in the arguments,
 * edited by the user, and then posted back as a new DateChooseEvent on the app event bus when
 * confirm is tapped. Values arrive in three ways. A shared date picker and popups write fields
 * directly. Presenter callbacks turn fetched lists into pickers. Bus subscriptions take results
 * from selection screens, opened by posting MineItemTest events, and from CaptureActivity scans.
 * Ids are held in DTO fields and mShopId, while property filters live only as label text, with
 * "全部" meaning no filter. The chosen shop gates the customer and category pickers.
 */
package link.kuaishou.v.statis.statisnative;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.DateChooseEvent;
import link.kuaishou.m.mine.customer.CustomerItem;
import link.kuaishou.m.mine.customer.CustomerTypeBean;
import link.kuaishou.m.mine.goods.ClothingPropertyForm;
import link.kuaishou.m.mine.goods.MasterPropertyDTO;
import link.kuaishou.m.mine.goods.MasterPropertyGroupDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.p.statis.ISpxlSelectInterface;
import link.kuaishou.p.statis.SpxlSelectPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.zxing.activity.CaptureActivity;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * Acts as the view side of ISpxlSelectInterface, so the presenter built in onViewCreated calls
 * back into the three *Success methods below, and it is the single click listener for every
 * tappable row.
 */
public class SpxlSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {

    /**
     * Item-number input, filled by hand or by a scan result tagged 17.
     */
    private EditText edtHh;
    /**
     * Supplier item-number input, filled by hand or by a scan result tagged 40.
     */
    private EditText mEdtGyskh;
    private TextView mTvCustomer, mTvShop, mTvBegdate, mTvEnddate, mTvCsr, mTvGys;
    private TimePickerView timePickerView;
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;
    /**
     * Selection shown in mTvCustomer; null means no filter, and its id and name are copied into
     * the confirm event only when set.
     */
    private SaleMemberListDTO mMemberListDTO;
    /**
     * Selection shown in mTvCsr; set from the restored arguments or from a CustomerItem bus event
     * tagged 35.
     */
    private CustomerItem mCurrentCustomerItem;
    /**
     * Supplier selection shown in mTvGys; any SupplyPageDTO posted on the bus replaces it.
     */
    private SupplyPageDTO mSupplyPageDTO;
    /**
     * Chosen category from the shop-specific picker; cleared whenever the shop changes or is
     * absent, because its options depend on mShopId.
     */
    private CustomerTypeBean mCustomerTypeBean;
    /**
     * Shop popup cached after the first fetch, so later taps reopen it without asking the
     * presenter again.
     */
    private ShopCommPop shopCommPop;
    /**
     * Category picker cached for the current shop; nulled on shop change so the next tap reloads
     * categories for the new shop.
     */
    private OptionsPickerView mOptionsPickerView;
    private TextView mTvBq, mTvFg, mTvLb, mTvJj, mTvPp, mTvSjs, mTvNf, mTvCz, mTvXb, mTvStart, mTvStop;
    private ImageView mIvStart, mIvStop;
    private View mLlCate, mLlInfo, mLlStop;
    /**
     * Empty or null means all shops, and both the customer and category rows refuse to open in
     * that state.
     */
    private String mShopId;
    /**
     * Caller tag read from the arguments and echoed unchanged into the confirm event, so the
     * receiver can tell which screen the result is for.
     */
    private int mFromView;
    /**
     * Tells the one shared time picker which field it is editing; set by the begin and end rows
     * just before the picker is shown.
     */
    private boolean isStart;
    private boolean mShowInfo;
    /**
     * Restored mode for the two start/stop toggles: 0 or 1 selects both, 2 selects only start and
     * 3 selects only stop.
     */
    private int mShowType;
    private Switch mSwitchEye;
    private TextView mTvCateName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the inflated layout; the view lookups in initView run later, from onViewCreated.
        return inflater.inflate(R.layout.spxl_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before initView so it exists before any click listener can call
        // it.
        mISpxlSelectPresenter = new SpxlSelectPresenter(this);
        initView();
    }

    private void initView() {
        mTvShop = xFindViewById(R.id.tv_shop);
        mLlStop = xFindViewById(R.id.ll_stop);
        mTvBegdate = xFindViewById(R.id.tv_begdate);
        mTvEnddate = xFindViewById(R.id.tv_enddate);
        mTvCustomer = xFindViewById(R.id.tv_customer);
        mTvCsr = xFindViewById(R.id.tv_csr);
        mTvGys = xFindViewById(R.id.tv_gys);
        mTvStart = xFindViewById(R.id.tv_start);
        mTvStop = xFindViewById(R.id.tv_stop);
        mIvStart = xFindViewById(R.id.iv_start);
        mIvStop = xFindViewById(R.id.iv_stop);
        edtHh = xFindViewById(R.id.edt_hh);
        mEdtGyskh = xFindViewById(R.id.edt_gyskh);
        mTvBq = xFindViewById(R.id.tv_bq);
        mTvFg = xFindViewById(R.id.tv_fg);
        mTvLb = xFindViewById(R.id.tv_lb);
        mTvJj = xFindViewById(R.id.tv_jj);
        mTvPp = xFindViewById(R.id.tv_pp);
        mTvSjs = xFindViewById(R.id.tv_sjs);
        mTvNf = xFindViewById(R.id.tv_nf);
        mTvCz = xFindViewById(R.id.tv_cz);
        mTvXb = xFindViewById(R.id.tv_xb);
        mSwitchEye = xFindViewById(R.id.switch_eye);
        mTvCateName = xFindViewById(R.id.tv_cate_name);

        // Three start states are possible: no arguments, arguments without a saved event, or a
        // saved event to restore field by field.
        if (getArguments() != null) {
            // The previous filter is expected as a serializable DateChooseEvent under "comm_data".
            DateChooseEvent item = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (item != null) {
                mTvBegdate.setText(item.getBegDate());
                mTvEnddate.setText(item.getEndDate());
                // The info panel flag is read only when a saved event exists, so it stays false
                // otherwise.
                mShowInfo = getArguments().getBoolean("comm_data_2");
                mSwitchEye.setChecked(item.isHideMl());
                if (StringUtil.isNotEmpty(item.getClothingNo())) {
                    edtHh.setText(item.getClothingNo());
                }
                if (StringUtil.isNotEmpty(item.getSupplyNo())) {
                    mEdtGyskh.setText(item.getSupplyNo());
                }
                // For each optional selection, a present id rebuilds a minimal DTO holding only id
                // and name, so confirm can copy it straight back out.
                if (StringUtil.isNotEmpty(item.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(item.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(item.getCsrName());
                    mTvCsr.setText(item.getCsrName());
                } else {
                    mTvCsr.setText("全部");
                }

                if (StringUtil.isNotEmpty(item.getSupplyId())) {
                    mSupplyPageDTO = new SupplyPageDTO();
                    mSupplyPageDTO.setSupplyId(item.getSupplyId());
                    mSupplyPageDTO.setSupplyName(item.getSupplyName());
                    mTvGys.setText(item.getSupplyName());
                } else {
                    mTvGys.setText("全部");
                }
                if (StringUtil.isNotEmpty(item.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(item.getCusId());
                    mMemberListDTO.setCustomerName(item.getCusName());
                    mTvCustomer.setText(item.getCusName());
                } else {
                    // An absent selection here leaves an empty label rather than the "全部"
                    // placeholder used for the other rows.
                    mTvCustomer.setText("");
                }
                // This label set is overwritten at the line that sets mTvCateName again further
                // down, which also supplies "全部" when there is no name.
                if (StringUtil.isNotEmpty(item.getCategoryId())) {
                    mCustomerTypeBean = new CustomerTypeBean();
                    mCustomerTypeBean.setCategoryId(item.getCategoryId());
                    mCustomerTypeBean.setCategoryName(item.getCategoryName());
                    mTvCateName.setText(item.getCategoryName());
                }
                if (StringUtil.isNotEmpty(item.getShopId())) {
                    mShopId = item.getShopId();
                    mTvShop.setText(item.getShopName());
                } else {
                    mTvShop.setText("全部门店");
                    // Without a shop the restored category is dropped, keeping the rule that a
                    // category only exists together with a shop.
                    mCustomerTypeBean = null;
                }

                mShowType = item.getShowType();
                // Each property label shows the saved value or "全部". Confirm later treats "全部" as
                // no filter, so the round trip keeps empty values empty.
                mTvBq.setText(StringUtil.isNotEmpty(item.getLabel()) ? item.getLabel() : "全部");
                mTvFg.setText(StringUtil.isNotEmpty(item.getStyle()) ? item.getStyle() : "全部");
                mTvLb.setText(StringUtil.isNotEmpty(item.getCategory()) ? item.getCategory() : "全部");
                mTvJj.setText(StringUtil.isNotEmpty(item.getSeason()) ? item.getSeason() : "全部");
                mTvPp.setText(StringUtil.isNotEmpty(item.getBrand()) ? item.getBrand() : "全部");
                mTvSjs.setText(StringUtil.isNotEmpty(item.getDesigner()) ? item.getDesigner() : "全部");
                mTvNf.setText(StringUtil.isNotEmpty(item.getYear()) ? item.getYear() : "全部");
                mTvCz.setText(StringUtil.isNotEmpty(item.getBuyer()) ? item.getBuyer() : "全部");
                mTvCateName.setText(StringUtil.isNotEmpty(item.getCategoryName()) ? item.getCategoryName() : "全部");

                // Sex codes map to three labels. Confirm uses the reverse mapping, so "1" restores
                // "通款" and is sent back as "1". Any other code shows "全部" and is sent back unset.
                if ("1".equals(item.getSex())) {
                    mTvXb.setText("通款");
                } else if ("2".equals(item.getSex())) {
                    mTvXb.setText("男款");
                } else if ("3".equals(item.getSex())) {
                    mTvXb.setText("女款");
                } else {
                    mTvXb.setText("全部");
                }
            } else {
                // With no saved event, both dates get defaults and every picker row shows the
                // all-placeholder.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvBq.setText("全部");
                mTvFg.setText("全部");
                mTvLb.setText("全部");
                mTvJj.setText("全部");
                mTvPp.setText("全部");
                mTvSjs.setText("全部");
                mTvNf.setText("全部");
                mTvCz.setText("全部");
                mTvXb.setText("全部");
                mTvGys.setText("全部");
                mTvCsr.setText("全部");
                mTvCateName.setText("全部");

            }

            // The caller tag is read whenever arguments exist, even when they hold no saved event.
            mFromView = getArguments().getInt("from_view");
        } else {
            // Without arguments mFromView stays 0, mShowType stays 0 (both toggles on) and
            // mShowInfo stays false.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText("");
            mTvCsr.setText("");
            mTvGys.setText("全部");
            mTvBq.setText("全部");
            mTvFg.setText("全部");
            mTvLb.setText("全部");
            mTvJj.setText("全部");
            mTvPp.setText("全部");
            mTvSjs.setText("全部");
            mTvNf.setText("全部");
            mTvCz.setText("全部");
            mTvXb.setText("全部");

        }
        mLlInfo = xFindViewById(R.id.ll_info);
        // The panel is only ever made visible here; when the flag is false it keeps the visibility
        // it was inflated with.
        if (mShowInfo) {
            mLlInfo.setVisibility(View.VISIBLE);
        }

        mLlStop.setVisibility(View.VISIBLE);
        // Mode 0, the field default, is treated like 1, so a fresh screen starts with both toggles
        // selected and both check icons shown.
        if (mShowType == 1 || mShowType == 0) {
            mTvStart.setSelected(true);
            mTvStop.setSelected(true);
            mIvStart.setVisibility(View.VISIBLE);
            mIvStop.setVisibility(View.VISIBLE);
        } else if (mShowType == 2) {
            mTvStart.setSelected(true);
            mTvStop.setSelected(false);
            mIvStart.setVisibility(View.VISIBLE);
            mIvStop.setVisibility(View.GONE);
        } else if (mShowType == 3) {
            mTvStart.setSelected(false);
            mTvStop.setSelected(true);
            mIvStart.setVisibility(View.GONE);
            mIvStop.setVisibility(View.VISIBLE);
        }

        // One picker serves both dates; isStart, set by the tapped row, decides which field a
        // selection goes to.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Future dates are rejected with a toast. Because dismiss is only reached at the
                // end of the method, every rejected choice leaves the picker open for another try.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {

                    // The new begin date is compared, as a yyyy-MM-dd string, against the current
                    // end text; a begin later than the end is refused, and an equal date is
                    // allowed only if isDateOneBigger is false for equal days.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }

                    mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));

                } else {

                    // The mirror check for the end date: it is refused when the current begin text
                    // is later than the new end.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }

                    mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));

                }
                timePickerView.dismiss();
            }
        });

        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        xFindViewById(R.id.ll_customer).setOnClickListener(this);
        xFindViewById(R.id.ll_csr).setOnClickListener(this);
        xFindViewById(R.id.ll_gys).setOnClickListener(this);
        xFindViewById(R.id.ll_beg_date).setOnClickListener(this);
        xFindViewById(R.id.ll_end_date).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);
        xFindViewById(R.id.btn_confirm).setOnClickListener(this);
        xFindViewById(R.id.tv_clear).setOnClickListener(this);
        xFindViewById(R.id.iv_scan).setOnClickListener(this);
        xFindViewById(R.id.iv_scan_gys).setOnClickListener(this);
        xFindViewById(R.id.ll_cate).setOnClickListener(this);
        xFindViewById(R.id.ll_bq).setOnClickListener(this);
        xFindViewById(R.id.ll_fg).setOnClickListener(this);
        xFindViewById(R.id.ll_lb).setOnClickListener(this);
        xFindViewById(R.id.ll_jj).setOnClickListener(this);
        xFindViewById(R.id.ll_pp).setOnClickListener(this);
        xFindViewById(R.id.ll_sjs).setOnClickListener(this);
        xFindViewById(R.id.ll_nf).setOnClickListener(this);
        xFindViewById(R.id.ll_cz).setOnClickListener(this);
        xFindViewById(R.id.ll_xb).setOnClickListener(this);
        xFindViewById(R.id.ll_shop).setOnClickListener(this);

        // Subscriptions go into the inherited mMainSubscription. The customer result is accepted
        // only when tagged 35, the tag jumpToCusManager sends, so selections made for other
        // screens are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class).subscribe(customerItem -> {
            if (customerItem.getFrom_view() == 35)
            {
                mTvCsr.setText(customerItem.getCsrCustomerName());
                mCurrentCustomerItem = customerItem;
            }
        }));

        // Unlike the other two selection subscribers this one has no tag check, so any
        // SupplyPageDTO on the bus updates the supplier.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class).subscribe(supplyPageDTO -> {
            mTvGys.setText(supplyPageDTO.getSupplyName());
            mSupplyPageDTO = supplyPageDTO;
        }));

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class).subscribe(memberListDTO -> {
            if (memberListDTO.getFrom_view() == 35)
            {
                mTvCustomer.setText(memberListDTO.getCustomerName());
                mMemberListDTO = memberListDTO;
            }
        }));

        // Scan results are routed by the tag given to goToScan: 17 fills the item number, 40 fills
        // the supplier item number, and an empty code under either tag only shows a toast.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(getResultEvent -> {
            if (getResultEvent.getFrom_view() == 17)
            {

                if (StringUtil.isNotEmpty(getResultEvent.getQrcode())) {
                    edtHh.setText(getResultEvent.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }

            } else if (getResultEvent.getFrom_view() == 40) {
                if (StringUtil.isNotEmpty(getResultEvent.getQrcode())) {
                    mEdtGyskh.setText(getResultEvent.getQrcode());
                } else {
                    ToastUtils.showShort("无效二维码");
                }
            }
        }));
    }

    /**
     * Passes the tag to CaptureActivity as "from_view" so its CaptureEvent can be routed back to
     * the right input.
     */
    private void goToScan(int from_view) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", from_view);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each toggle may only flip while the other one is selected, so the pair can never be
            // both off. For example, with both on, tapping stop turns it off, and a later tap on
            // start is ignored until stop is on again.
            case R.id.tv_stop:
                if (mTvStart.isSelected()) {
                    mTvStop.setSelected(!mTvStop.isSelected());
                    mIvStop.setVisibility(mTvStop.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_start:
                if (mTvStop.isSelected()) {
                    mTvStart.setSelected(!mTvStart.isSelected());
                    mIvStart.setVisibility(mTvStart.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);//供应商扫描
                break;
            case R.id.tv_clear:
                // Clear resets both dates to today, not to the default range used at start, and
                // sets mShopId to "" so shop-gated rows are blocked again.
                mTvBegdate.setText(DateUtil.formatDate(new Date()));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText("全部");
                mTvCsr.setText("全部");
                mTvGys.setText("全部");
                mTvCateName.setText("全部");
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                mSupplyPageDTO = null;
                mCustomerTypeBean = null;

                mTvBq.setText("全部");
                mTvFg.setText("全部");
                mTvLb.setText("全部");
                mTvJj.setText("全部");
                mTvPp.setText("全部");
                mTvSjs.setText("全部");
                mTvNf.setText("全部");
                mTvCz.setText("全部");
                mTvXb.setText("全部");
                mTvShop.setText("全部门店");

                mShopId = "";
                edtHh.setText("");
                mEdtGyskh.setText("");
                // Both toggles return to selected, matching mode 1.
                mTvStart.setSelected(true);
                mTvStop.setSelected(true);
                mIvStart.setVisibility(View.VISIBLE);
                mIvStop.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_confirm:
                // The event is rebuilt from the current widgets and held DTOs, not from the
                // original arguments, so a cleared selection is simply left unset.
                DateChooseEvent dateChooseEvent = new DateChooseEvent();
                dateChooseEvent.setHideMl(mSwitchEye.isChecked());
                dateChooseEvent.setBegDate(mTvBegdate.getText().toString());
                dateChooseEvent.setEndDate(mTvEnddate.getText().toString());
                dateChooseEvent.setShopName(mTvShop.getText().toString());
                // The shop name is taken from the label, so "全部门店" is sent together with an empty
                // id when no shop is chosen.
                dateChooseEvent.setShopId(mShopId);

                if (mCurrentCustomerItem != null) {
                    dateChooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    dateChooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (mSupplyPageDTO != null) {
                    dateChooseEvent.setSupplyName(mSupplyPageDTO.getSupplyName());
                    dateChooseEvent.setSupplyId(mSupplyPageDTO.getSupplyId());
                }
                if (mMemberListDTO != null) {
                    dateChooseEvent.setCusName(mMemberListDTO.getCustomerName());
                    dateChooseEvent.setCusId(mMemberListDTO.getCustomerId());
                }

                // When the "全部" entry was picked, this copies its empty id and the name "全部".
                if (mCustomerTypeBean != null) {
                    dateChooseEvent.setCategoryId(mCustomerTypeBean.getCategoryId());
                    dateChooseEvent.setCategoryName(mCustomerTypeBean.getCategoryName());
                }

                // Because of the toggle rule in the tv_start and tv_stop cases, one of these three
                // branches always applies, so confirm always sends mode 1, 2 or 3.
                if (mTvStart.isSelected() && mTvStop.isSelected()) {
                    dateChooseEvent.setShowType(1);
                } else if (mTvStart.isSelected()) {
                    dateChooseEvent.setShowType(2);
                } else if (mTvStop.isSelected()) {
                    dateChooseEvent.setShowType(3);
                }

                // Empty inputs are sent as "" rather than left unset.
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    dateChooseEvent.setClothingNo(edtHh.getText().toString());
                } else {
                    dateChooseEvent.setClothingNo("");
                }
                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())) {
                    dateChooseEvent.setSupplyNo(mEdtGyskh.getText().toString());
                } else {
                    dateChooseEvent.setSupplyNo("");
                }

                // Property labels become filters only when non-empty and not the "全部" placeholder,
                // because the label text is the only place these choices are stored.
                if (StringUtil.isNotEmpty(mTvBq.getText().toString()) && !"全部".equals(mTvBq.getText().toString())) {
                    dateChooseEvent.setLabel(mTvBq.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvLb.getText().toString()) && !"全部".equals(mTvLb.getText().toString())) {
                    dateChooseEvent.setCategory(mTvLb.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvJj.getText().toString()) && !"全部".equals(mTvJj.getText().toString())) {
                    dateChooseEvent.setSeason(mTvJj.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvPp.getText().toString()) && !"全部".equals(mTvPp.getText().toString())) {
                    dateChooseEvent.setBrand(mTvPp.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvSjs.getText().toString()) && !"全部".equals(mTvSjs.getText().toString())) {
                    dateChooseEvent.setDesigner(mTvSjs.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvNf.getText().toString()) && !"全部".equals(mTvNf.getText().toString())) {
                    dateChooseEvent.setYear(mTvNf.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvCz.getText().toString()) && !"全部".equals(mTvCz.getText().toString())) {
                    dateChooseEvent.setBuyer(mTvCz.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvFg.getText().toString()) && !"全部".equals(mTvFg.getText().toString())) {
                    dateChooseEvent.setStyle(mTvFg.getText().toString());
                }
                // Only the three known labels set a sex code; "全部" or any other text leaves it
                // unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String text = mTvXb.getText().toString();
                    if (text.equals("通款")) {
                        dateChooseEvent.setSex("1");
                    } else if (text.equals("男款")) {
                        dateChooseEvent.setSex("2");
                    } else if (text.equals("女款")) {
                        dateChooseEvent.setSex("3");
                    }
                }

                dateChooseEvent.setFromView(mFromView);
                // The receiver is expected to match the event by the echoed fromView. The fragment
                // then closes through onBackPressed, which also dismisses any open picker.
                AppHolder.getEventBus().onNext(dateChooseEvent);
                onBackPressed();
                break;
            case R.id.ll_csr:
                // The customer selector needs a shop, because jumpToCusManager forwards mShopId to
                // it.
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请选择门店后再客户");
                } else {
                    jumpToCusManager();
                }
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.mine_customer_manage_back:
                // Fast repeated taps on back are ignored so the fragment is not popped twice.
                if (Tools.isFastDoubleClick()) return;
                onBackPressed();
                break;
            case R.id.ll_beg_date:
                isStart = true;
                String startDateTime = mTvBegdate.getText().toString();
                // The picker opens on the date currently shown, so the field text must stay
                // parseable by DateUtil.parseDate.
                timePickerView.setTime(DateUtil.parseDate(startDateTime));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String endDateTime = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(endDateTime));
                timePickerView.show();
                break;
            case R.id.ll_cate:
                // Categories are fetched per shop, so the row is refused until a shop is chosen.
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                // A null picker means none was built for the current shop yet; the presenter fetch
                // then ends in getCusTypeSuccess, which builds and shows it.
                if (mOptionsPickerView == null) {
                    mISpxlSelectPresenter.getCustomerType(ShopIdDTO.create().setShopId(mShopId));
                } else {
                    mOptionsPickerView.show();
                }
                break;
            case R.id.ll_bq:
                // Each property row asks the presenter for one named property list. It passes a
                // numeric code and its own label, which come back in getPropertyInfoSuccess to
                // choose the popup direction and the label to fill.
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("标签"), 0, mTvBq);
                break;
            case R.id.ll_fg:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("风格"), 7, mTvFg);
                break;
            case R.id.ll_lb:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("类别"), 1, mTvLb);
                break;
            case R.id.ll_jj:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("季节"), 2, mTvJj);
                break;
            case R.id.ll_pp:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("品牌"), 3, mTvPp);
                break;
            case R.id.ll_sjs:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("设计师"), 4, mTvSjs);
                break;
            case R.id.ll_nf:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("年份"), 5, mTvNf);
                break;
            case R.id.ll_cz:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("买手"), 6, mTvCz);
                break;
            case R.id.ll_xb:
                mISpxlSelectPresenter.getPropertyInfo(ClothingPropertyForm.create().setPropertyName("性别"), 8, mTvXb);
                break;
            case R.id.ll_shop:
                // The first tap fetches the shop list and getMyShopsListSuccess shows the popup;
                // later taps reuse the cached popup.
                if (shopCommPop == null) {
                    mISpxlSelectPresenter.getMyShopsList();
                } else {
                    shopCommPop.showAsDropDown(mTvShop);
                }
                break;
        }
    }

    /**
     * Opens a selection screen by posting a MineItemTest on the bus. The bundle carries tag 35,
     * which the CustomerItem subscriber requires, and carries the shop id when one is set.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        if (StringUtil.isNotEmpty(mShopId)) {
            bundle.putString("shop_id", mShopId);
        }
        MineItemTest mine_list_item_styles = new MineItemTest();
        mine_list_item_styles.setBundle(bundle);
        mine_list_item_styles.setName("客户选择");
        AppHolder.getEventBus().onNext(mine_list_item_styles);
    }

    /**
     * Same pattern with tag 35, though the supplier subscriber accepts results whatever their tag.
     */
    private void jumpToSupplyManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mine_list_item_styles = new MineItemTest();
        mine_list_item_styles.setBundle(bundle);
        mine_list_item_styles.setName("选择供应商");
        AppHolder.getEventBus().onNext(mine_list_item_styles);
    }

    /**
     * Tag 35 matches the check in the SaleMemberListDTO subscriber, whose result fills
     * mTvCustomer.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mine_list_item_styles = new MineItemTest();
        mine_list_item_styles.setBundle(bundle);
        mine_list_item_styles.setName("选择销售员");
        AppHolder.getEventBus().onNext(mine_list_item_styles);
    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> masterPropertyGroupDTOS, int from_view, final TextView textView) {
        if (masterPropertyGroupDTOS == null || masterPropertyGroupDTOS.size() == 0) {
            ToastUtils.showShort("没有可选数据");
        } else {

            List<MasterPropertyDTO> shopSetList = new ArrayList<>();

            // Only the first group is used. "全部" is inserted at index 0 of that group's own list,
            // so it heads the popup. If the group or its list is null, the popup is still shown,
            // but empty.
            if (masterPropertyGroupDTOS.get(0) != null) {
                if (masterPropertyGroupDTOS.get(0).getPropertyList() != null) {
                    MasterPropertyDTO dto = new MasterPropertyDTO();
                    dto.setPropertyValue("全部");
                    masterPropertyGroupDTOS.get(0).getPropertyList().add(0, dto);
                    shopSetList.addAll(masterPropertyGroupDTOS.get(0).getPropertyList());
                }
            }

            SxCommPop shopCommPop = new SxCommPop(getActivity(), shopSetList, new SxCommPop.onShopClickListener() {
                @Override
                public void onShopClick(MasterPropertyDTO dto) {
                    textView.setText(dto.getPropertyValue());
                }
            });

            // Codes 4 to 8 (designer, year, buyer, style, sex) open the popup above the label;
            // codes 0 to 3 open it below.
            if (from_view >= 4) {
                shopCommPop.showUp(textView);
            } else {
                shopCommPop.showAsDropDown(textView);
            }
        }
    }

    @Override
    public void getCusTypeSuccess(final List<CustomerTypeBean> list) {

        CustomerTypeBean customerTypeBean = new CustomerTypeBean();
        customerTypeBean.setCategoryId("");
        customerTypeBean.setCategoryName("全部");
        list.add(0, customerTypeBean);

        final List<String> typeList = new ArrayList<>();
        for (CustomerTypeBean b : list) {
            typeList.add(b.getCategoryName());
        }

        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                // The picked index addresses both lists, which stay aligned because typeList is
                // built from list in order after the insertion.
                mCustomerTypeBean = list.get(options1);
                mTvCateName.setText(typeList.get(options1));
            }

        });

        mOptionsPickerView.show();
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> currentShopDTOs) {
        CurrentShopDTO currentShopDTO = new CurrentShopDTO();
        currentShopDTO.setShopName("全部门店");
        currentShopDTO.setShopId("");
        currentShopDTOs.add(0, currentShopDTO);

        shopCommPop = new ShopCommPop(getActivity(), currentShopDTOs, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO dto) {
                mTvShop.setText(dto.getShopName());
                mShopId = dto.getShopId();
                // A new shop invalidates the cached category picker and the chosen category, since
                // both belong to the previous shop.
                mOptionsPickerView = null;
                mCustomerTypeBean = null;
                mTvCateName.setText("全部");
            }
        });
        shopCommPop.showAsDropDown(mTvShop);
    }

    @Override
    public boolean onBackPressed() {
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        if (mOptionsPickerView != null && mOptionsPickerView.isShowing()) {
            mOptionsPickerView.dismiss();
        }
        return super.onBackPressed();
    }
}
