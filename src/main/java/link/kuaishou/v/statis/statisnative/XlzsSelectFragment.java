/*
 * Fills a query filter screen from a DateChooseEvent passed in the "comm_data" argument. The user
 * edits dates, shop, customer category, product properties, supplier and scanned numbers, and on
 * confirm a fresh DateChooseEvent is built, posted on the app event bus, and the screen goes back.
 * Shop, category and property lists are requested from an SpxlSelectPresenter and arrive through
 * the three view callbacks, which build popups or pickers; the shop popup and category picker are
 * cached in fields so later taps reuse them. Picks made on other screens and scanner results
 * arrive as event bus objects, accepted when their from_view matches the value this fragment sent.
 * Confirm reads the chosen values back out of the view labels, treating ALL as no filter.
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
 * The fragment is both the presenter's view, receiving the three ...Success callbacks, and the
 * single click listener for every tappable row.
 */
public class XlzsSelectFragment extends BaseFragment implements ISpxlSelectInterface.ISpxlSelectView, View.OnClickListener {
    /**
     * Created in onViewCreated before initView, so it is set before any click can reach onClick.
     */
    private ISpxlSelectInterface.ISpxlSelectPresenter mISpxlSelectPresenter;

    private TextView mTvBegdate;
    private TextView mTvEnddate, mTvShop, mTvCateName;
    private View mLlStop, mLlInfo;
    private TextView mTvCustomer;
    private TextView mTvBq, mTvFg, mTvLb, mTvJj, mTvPp, mTvSjs, mTvNf, mTvCz, mTvXb, mTvCsr, mTvGys;
    private Switch mSwitchEye;

    /**
     * Set by the begin and end date rows just before the shared time picker is shown; the picker
     * listener reads it to decide which date a pick applies to.
     */
    private boolean isStart;
    /**
     * Empty or null means all shops; the customer and category rows refuse to open until it holds
     * a value, and confirm copies it into the event as is.
     */
    private String mShopId;
    /**
     * One picker serves both dates, and isStart tells its listener which one is being edited.
     */
    private TimePickerView timePickerView;

    private TextView mTvStart;
    private TextView mTvStop;
    private EditText edtHh, mEdtGyskh;
    private ImageView mIvStart;
    private ImageView mIvStop;
    /**
     * Current selections; null means no filter, and confirm only copies the id and name of a
     * non-null customer, supplier or category.
     */
    private CustomerItem mCurrentCustomerItem;
    private SaleMemberListDTO mMemberListDTO;
    private SupplyPageDTO mSupplyPageDTO;
    private CustomerTypeBean mCustomerTypeBean;
    /**
     * Read from the "from_view" argument whenever arguments exist and copied unchanged into the
     * emitted event; it stays 0 when there are no arguments.
     */
    private int mFromView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the XML root's layout params are not resolved against
        // the container; the framework attaches the returned view itself.
        return inflater.inflate(R.layout.spxl_select_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mISpxlSelectPresenter = new SpxlSelectPresenter(this);

        initView();
    }

    /**
     * Taken from "comm_data_2" only when an event was passed; true makes the info block visible,
     * false leaves it as the layout has it.
     */
    private boolean mShowInfo;
    private int mShowType;
    /**
     * Built on the first shop list result and then reused; null means the list still has to be
     * fetched.
     */
    private ShopCommPop shopCommPop;
    /**
     * Category picker for the current shop; set back to null when the shop changes so the next tap
     * on the category row fetches categories again.
     */
    private OptionsPickerView mOptionsPickerView;

    /**
     * Binds views, fills them from the arguments or with defaults, sets up the date picker and
     * click listeners, and subscribes to the event bus results of the pickers and scanner this
     * screen opens.
     */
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

        mTvCateName = xFindViewById(R.id.tv_cate_name);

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
        TextView tvEye = xFindViewById(R.id.tv_eye);
        tvEye.setText("隐藏利润");
        // Three cases follow: arguments with an event restore every field from it, while arguments
        // without one and no arguments at all both fall back to defaults; getSerializable gives
        // null for a missing key.
        DateChooseEvent dateChooseEvent = null;
        if (getArguments() != null) {
            dateChooseEvent = (DateChooseEvent) getArguments().getSerializable("comm_data");
            if (dateChooseEvent != null) {
                mSwitchEye.setChecked(dateChooseEvent.isHideMl());
                mTvBegdate.setText(dateChooseEvent.getBegDate());
                mTvEnddate.setText(dateChooseEvent.getEndDate());
                mShowInfo = getArguments().getBoolean("comm_data_2");
                if (StringUtil.isNotEmpty(dateChooseEvent.getClothingNo())) {
                    edtHh.setText(dateChooseEvent.getClothingNo());
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyNo())) {
                    mEdtGyskh.setText(dateChooseEvent.getSupplyNo());
                }
                // A stub CustomerItem holding only the passed id and name stands in for a picked
                // customer, so confirm sends the same pair back if the user leaves it alone; an
                // empty id shows ALL and keeps the field null.
                if (StringUtil.isNotEmpty(dateChooseEvent.getCsrId())) {
                    mCurrentCustomerItem = new CustomerItem();
                    mCurrentCustomerItem.setCsrCustomerId(dateChooseEvent.getCsrId());
                    mCurrentCustomerItem.setCsrCustomerName(dateChooseEvent.getCsrName());
                    mTvCsr.setText(dateChooseEvent.getCsrName());
                } else {
                    mTvCsr.setText(ALL);
                }
                // Same stub pattern for the supplier, so an untouched supplier goes out again on
                // confirm.
                if (StringUtil.isNotEmpty(dateChooseEvent.getSupplyId())) {
                    mSupplyPageDTO = new SupplyPageDTO();
                    mSupplyPageDTO.setSupplyId(dateChooseEvent.getSupplyId());
                    mSupplyPageDTO.setSupplyName(dateChooseEvent.getSupplyName());
                    mTvGys.setText(dateChooseEvent.getSupplyName());
                } else {
                    mTvGys.setText(ALL);
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getCusId())) {
                    mMemberListDTO = new SaleMemberListDTO();
                    mMemberListDTO.setCustomerId(dateChooseEvent.getCusId());
                    mMemberListDTO.setCustomerName(dateChooseEvent.getCusName());
                    mTvCustomer.setText(dateChooseEvent.getCusName());
                } else {
                    mTvCustomer.setText(ALL);
                }
                if (StringUtil.isNotEmpty(dateChooseEvent.getCategoryId())) {
                    mCustomerTypeBean = new CustomerTypeBean();
                    mCustomerTypeBean.setCategoryId(dateChooseEvent.getCategoryId());
                    mCustomerTypeBean.setCategoryName(dateChooseEvent.getCategoryName());
                    mTvCateName.setText(dateChooseEvent.getCategoryName());
                }

                // Without a shop id the category stub is dropped again, so no category id is
                // emitted while ALL_SHOP is shown.
                if (StringUtil.isNotEmpty(dateChooseEvent.getShopId())) {
                    mShopId = dateChooseEvent.getShopId();
                    mTvShop.setText(dateChooseEvent.getShopName());
                } else {
                    mTvShop.setText(ALL_SHOP);
                    mCustomerTypeBean = null;
                }
                mShowType = dateChooseEvent.getShowType();

                // Each property label shows the passed value or ALL; confirm reverses this by
                // skipping any label equal to ALL, so an empty value and ALL end up the same.
                mTvBq.setText(StringUtil.isNotEmpty(dateChooseEvent.getLabel()) ? dateChooseEvent.getLabel() : ALL);
                mTvFg.setText(StringUtil.isNotEmpty(dateChooseEvent.getStyle()) ? dateChooseEvent.getStyle() : ALL);
                mTvLb.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategory()) ? dateChooseEvent.getCategory() : ALL);
                mTvJj.setText(StringUtil.isNotEmpty(dateChooseEvent.getSeason()) ? dateChooseEvent.getSeason() : ALL);
                mTvPp.setText(StringUtil.isNotEmpty(dateChooseEvent.getBrand()) ? dateChooseEvent.getBrand() : ALL);
                mTvSjs.setText(StringUtil.isNotEmpty(dateChooseEvent.getDesigner()) ? dateChooseEvent.getDesigner() : ALL);
                mTvNf.setText(StringUtil.isNotEmpty(dateChooseEvent.getYear()) ? dateChooseEvent.getYear() : ALL);
                mTvCz.setText(StringUtil.isNotEmpty(dateChooseEvent.getBuyer()) ? dateChooseEvent.getBuyer() : ALL);
                mTvCateName.setText(StringUtil.isNotEmpty(dateChooseEvent.getCategoryName()) ? dateChooseEvent.getCategoryName() : ALL);

                // Only the codes "1", "2" and "3" map to a label, anything else including null
                // shows ALL; confirm maps the same three labels back to the same codes.
                if ("1".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("通款");
                } else if ("2".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("男款");
                } else if ("3".equals(dateChooseEvent.getSex())) {
                    mTvXb.setText("女款");
                } else {
                    mTvXb.setText(ALL);
                }
            } else {
                // Defaults when the event is missing: begin from DateUtil.getDay(-29), end today,
                // and every property label ALL.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvBq.setText(ALL);
                mTvFg.setText(ALL);
                mTvLb.setText(ALL);
                mTvJj.setText(ALL);
                mTvPp.setText(ALL);
                mTvSjs.setText(ALL);
                mTvNf.setText(ALL);
                mTvCz.setText(ALL);
                mTvXb.setText(ALL);
                mTvGys.setText(ALL);
                mTvCsr.setText(ALL);
                mTvCateName.setText(ALL);
            }
            // Bundle.getInt returns 0 when "from_view" is absent.
            mFromView = getArguments().getInt("from_view");
        } else {
            // No arguments: the same defaults plus the customer row; the shop and category labels
            // keep their layout text and mShopId stays null.
            mTvBegdate.setText(DateUtil.getDay(-29));
            mTvEnddate.setText(DateUtil.formatDate(new Date()));
            mTvCustomer.setText(ALL);
            mTvCsr.setText(ALL);
            mTvGys.setText(ALL);
            mTvBq.setText(ALL);
            mTvFg.setText(ALL);
            mTvLb.setText(ALL);
            mTvJj.setText(ALL);
            mTvPp.setText(ALL);
            mTvSjs.setText(ALL);
            mTvNf.setText(ALL);
            mTvCz.setText(ALL);
            mTvXb.setText(ALL);
        }

        mLlInfo = xFindViewById(R.id.ll_info);
        // Only ever shown here, never hidden, so false leaves the layout's own visibility.
        if (mShowInfo) {
            mLlInfo.setVisibility(View.VISIBLE);
        }
        // Hidden regardless of the arguments.
        mLlStop.setVisibility(View.GONE);


        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A date after the current moment is refused and the picker stays open so the user
                // can pick again.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                // Each refusal returns before dismiss, so the picker only closes after one of the
                // two dates has been written.
                if (isStart) {
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"),
                            mTvEnddate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    } else {
                        // If the picked begin date is more than 366 days before the end date, the
                        // begin is not set to the picked date. It is set to 366 days before the end
                        // date instead, and the picker still closes.
                        if (DateUtil.differentDaysByMillisecond(DateUtil.parseDate(DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd"),
                                DateUtil.parseDate(mTvEnddate.getText().toString(), "yyyy-MM-dd")) > 366) {
                            ToastUtils.showShort("查询时间跨度大于366天，已经调后时间。");
                            mTvBegdate.setText(DateUtil.getDay(mTvEnddate.getText().toString(), "yyyy-MM-dd", false, 366));
                        } else {
                            mTvBegdate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                        }
                    }
                } else {
                    // An end date earlier than the current begin is refused with a toast and the
                    // picker stays open.
                    if (DateUtil.isDateOneBigger(mTvBegdate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    } else {
                        mTvEnddate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    }
                }
                timePickerView.dismiss();
            }
        });
        mTvStart.setOnClickListener(this);
        mTvStop.setOnClickListener(this);
        // The member row is hidden yet still gets the listener, so making it visible in the layout
        // would enable it without further changes.
        xFindViewById(R.id.ll_customer).setVisibility(View.GONE);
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
        // Picks from other screens come back over the event bus; each subscription is added to
        // mMainSubscription from BaseFragment. A customer is only taken when its from_view is 35,
        // the value jumpToCusManager sends.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CustomerItem.class)
                .subscribe(customerItem -> {
                    if (customerItem.getFrom_view() == 35) {
                        mTvCsr.setText(customerItem.getCsrCustomerName());
                        mCurrentCustomerItem = customerItem;
                    }
                }));
        // No from_view check here, so any SupplyPageDTO posted while this subscription is active
        // replaces the current supplier.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class)
                .subscribe(supplyPageDTO -> {
                    mTvGys.setText(supplyPageDTO.getSupplyName());
                    mSupplyPageDTO = supplyPageDTO;
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(saleMemberBeans -> {
                    if (saleMemberBeans.getFrom_view() == 35) {
                        mTvCustomer.setText(saleMemberBeans.getCustomerName());
                        mMemberListDTO = saleMemberBeans;
                    }
                }));

        // Scan results are routed by the value passed to goToScan: 17 fills the product number
        // field, 40 the supplier number field; an empty code only shows a toast and leaves the
        // field, and other values are ignored.
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class)
                .subscribe(captureEvent -> {
                    if (captureEvent.getFrom_view() == 17) {
                        if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                            edtHh.setText(captureEvent.getQrcode());
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }
                    } else if (captureEvent.getFrom_view() == 40) {
                        if (StringUtil.isNotEmpty(captureEvent.getQrcode())) {
                            mEdtGyskh.setText(captureEvent.getQrcode());
                        } else {
                            ToastUtils.showShort("无效二维码");
                        }
                    }
                }));
    }

    /**
     * Opens the scanner with a from_view code; nothing is returned here, the code is routed later
     * by the CaptureEvent subscription in initView.
     */
    private void goToScan(int fromView) {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("from_view", fromView);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Customer picking needs a shop first, because the shop id is passed on to the picker
            // screen.
            case R.id.ll_csr:
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                jumpToCusManager();
                break;
            case R.id.ll_customer:
                jumpToSaleManager();
                break;
            case R.id.ll_gys:
                jumpToSupplyManager();
                break;
            case R.id.iv_scan:
                goToScan(17);
                break;
            case R.id.iv_scan_gys:
                goToScan(40);
                break;
            // First tap fetches shops through the presenter, whose success callback builds and
            // shows the popup; later taps reuse the popup without a new request.
            case R.id.ll_shop:
                if (shopCommPop == null) {
                    mISpxlSelectPresenter.getMyShopsList();
                } else {
                    shopCommPop.showAsDropDown(mTvShop);
                }
                break;

            // Same lazy pattern for categories, but tied to the current shop: choosing another
            // shop clears mOptionsPickerView, so the next tap fetches again.
            case R.id.ll_cate:
                if (StringUtil.isEmpty(mShopId)) {
                    ToastUtils.showShort("请先选择门店");
                    return;
                }
                if (mOptionsPickerView == null) {
                    mISpxlSelectPresenter.getCustomerType(ShopIdDTO.create().setShopId(mShopId));
                } else {
                    mOptionsPickerView.show();
                }
                break;
            // Each property row asks the presenter for one property group by name and passes a
            // number and its own label; both come back in getPropertyInfoSuccess, where the number
            // picks the popup direction and the label receives the choice.
            case R.id.ll_bq:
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
            // isStart must be set before show, since the shared listener reads it when the pick
            // arrives; the picker opens at the date currently shown.
            case R.id.ll_beg_date:
                isStart = true;
                String s = mTvBegdate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(s));
                timePickerView.show();
                break;
            case R.id.ll_end_date:
                isStart = false;
                String e = mTvEnddate.getText().toString();
                timePickerView.setTime(DateUtil.parseDate(e));
                timePickerView.show();
                break;
            // Tools.isFastDoubleClick filters a quick second tap so the back action does not run
            // twice.
            case R.id.mine_customer_manage_back:
                if (Tools.isFastDoubleClick()) {
                    return;
                }
                onBackPressed();
                break;
            // A tap only toggles when the other item is selected, so from a state where one is
            // selected the pair can never end with both deselected; the icon follows the selected
            // state.
            case R.id.tv_start:
                if (mTvStop.isSelected()) {
                    mTvStart.setSelected(!mTvStart.isSelected());
                    mIvStart.setVisibility(mTvStart.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.tv_stop:
                if (mTvStart.isSelected()) {
                    mTvStop.setSelected(!mTvStop.isSelected());
                    mIvStop.setVisibility(mTvStop.isSelected() ? View.VISIBLE : View.GONE);
                }
                break;
            // Built from what the views currently show rather than from the incoming event, so
            // every field reflects the screen at the moment of confirm.
            case R.id.btn_confirm:

                DateChooseEvent chooseEvent = new DateChooseEvent();
                chooseEvent.setHideMl(mSwitchEye.isChecked());
                chooseEvent.setBegDate(mTvBegdate.getText().toString());
                chooseEvent.setEndDate(mTvEnddate.getText().toString());
                // The shop name comes from the label, so with no shop chosen the event carries
                // ALL_SHOP as name and an empty or null id.
                chooseEvent.setShopName(mTvShop.getText().toString());
                chooseEvent.setShopId(mShopId);
                if (mCurrentCustomerItem != null) {
                    chooseEvent.setCsrName(mCurrentCustomerItem.getCsrCustomerName());
                    chooseEvent.setCsrId(mCurrentCustomerItem.getCsrCustomerId());
                }
                if (mSupplyPageDTO != null) {
                    chooseEvent.setSupplyName(mSupplyPageDTO.getSupplyName());
                    chooseEvent.setSupplyId(mSupplyPageDTO.getSupplyId());
                }
                if (mCustomerTypeBean != null) {
                    chooseEvent.setCategoryId(mCustomerTypeBean.getCategoryId());
                    chooseEvent.setCategoryName(mCustomerTypeBean.getCategoryName());
                }
                // Product and supplier numbers are always set, to "" when blank, while the
                // property filters below are left unset when blank or ALL.
                if (StringUtil.isNotEmpty(edtHh.getText().toString())) {
                    chooseEvent.setClothingNo(edtHh.getText().toString());
                } else {
                    chooseEvent.setClothingNo("");
                }
                if (StringUtil.isNotEmpty(mEdtGyskh.getText().toString())) {
                    chooseEvent.setSupplyNo(mEdtGyskh.getText().toString());
                } else {
                    chooseEvent.setSupplyNo("");
                }
                if (StringUtil.isNotEmpty(mTvBq.getText().toString()) && !ALL.equals(mTvBq.getText().toString())) {
                    chooseEvent.setLabel(mTvBq.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvLb.getText().toString()) && !ALL.equals(mTvLb.getText().toString())) {
                    chooseEvent.setCategory(mTvLb.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvJj.getText().toString()) && !ALL.equals(mTvJj.getText().toString())) {
                    chooseEvent.setSeason(mTvJj.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvPp.getText().toString()) && !ALL.equals(mTvPp.getText().toString())) {
                    chooseEvent.setBrand(mTvPp.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvSjs.getText().toString()) && !ALL.equals(mTvSjs.getText().toString())) {
                    chooseEvent.setDesigner(mTvSjs.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvNf.getText().toString()) && !ALL.equals(mTvNf.getText().toString())) {
                    chooseEvent.setYear(mTvNf.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvCz.getText().toString()) && !ALL.equals(mTvCz.getText().toString())) {
                    chooseEvent.setBuyer(mTvCz.getText().toString());
                }
                if (StringUtil.isNotEmpty(mTvFg.getText().toString()) && !ALL.equals(mTvFg.getText().toString())) {
                    chooseEvent.setStyle(mTvFg.getText().toString());
                }
                // Only the three known labels map to a code; ALL leaves sex unset.
                if (StringUtil.isNotEmpty(mTvXb.getText().toString())) {
                    String sex = mTvXb.getText().toString();
                    if (sex.equals("通款")) {
                        chooseEvent.setSex("1");
                    } else if (sex.equals("男款")) {
                        chooseEvent.setSex("2");
                    } else if (sex.equals("女款")) {
                        chooseEvent.setSex("3");
                    }
                }
                chooseEvent.setFromView(mFromView);
                // The event is posted first and the screen then closed through onBackPressed,
                // which also dismisses an open date picker.
                AppHolder.getEventBus().onNext(chooseEvent);
                onBackPressed();
                break;
            case R.id.tv_clear:
                // Resets every filter to its default and clears the stored selections and shop id;
                // the hide switch and the cached popup and picker are kept.
                mTvBegdate.setText(DateUtil.getDay(-29));
                mTvEnddate.setText(DateUtil.formatDate(new Date()));
                mTvCustomer.setText(ALL);
                mTvCateName.setText(ALL);
                mTvCsr.setText(ALL);
                mTvGys.setText(ALL);
                mCurrentCustomerItem = null;
                mMemberListDTO = null;
                mSupplyPageDTO = null;
                mCustomerTypeBean = null;
                mTvBq.setText(ALL);
                mTvFg.setText(ALL);
                mTvLb.setText(ALL);
                mTvJj.setText(ALL);
                mTvPp.setText(ALL);
                mTvSjs.setText(ALL);
                mTvNf.setText(ALL);
                mTvCz.setText(ALL);
                mTvXb.setText(ALL);
                mTvShop.setText(ALL_SHOP);
                mShopId = "";
                edtHh.setText("");
                mEdtGyskh.setText("");
                break;
        }
    }

    /**
     * Label meaning no filter; confirm compares labels against this constant, so the text set on
     * the views and the compared text stay the same string.
     */
    private static final String ALL = "全部";
    private static final String ALL_SHOP = "全部门店";

    /**
     * Posts a MineItemTest naming the picker screen, carrying from_view 35 and the shop id; the
     * initView subscription only takes a CustomerItem whose from_view is 35.
     */
    private void jumpToCusManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        if (StringUtil.isNotEmpty(mShopId)) {
            bundle.putString("shop_id", mShopId);
        }
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("客户选择");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    /**
     * Same request for the supplier picker; its SupplyPageDTO subscription does not check
     * from_view.
     */
    private void jumpToSupplyManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择供应商");
        AppHolder.getEventBus().onNext(mineItemTest);
    }


    /**
     * Same request for the member picker; a SaleMemberListDTO is only taken when its from_view is
     * 35.
     */
    private void jumpToSaleManager() {
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 35);
        MineItemTest mineItemTest = new MineItemTest();
        mineItemTest.setBundle(bundle);
        mineItemTest.setName("选择销售员");
        AppHolder.getEventBus().onNext(mineItemTest);
    }

    @Override
    public boolean onBackPressed() {
        // Dismisses the shared date picker if it is open, then lets BaseFragment handle the back
        // action and returns its result.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    @Override
    public void getPropertyInfoSuccess(List<MasterPropertyGroupDTO> list, int fromView, TextView textView) {
        // A null or empty result only shows a toast and opens nothing.
        if (list == null || list.size() == 0) {
            ToastUtils.showShort("没有可选数据");
            return;
        }
        List<MasterPropertyDTO> propertyValueStrs = new ArrayList<>();

        // Only the first group is used. The ALL entry is inserted into that group's own list, so
        // the caller's list changes; if the group or its list is null, the popup opens with no
        // entries.
        if (list.get(0) != null && list.get(0).getPropertyList() != null) {
            MasterPropertyDTO dto = new MasterPropertyDTO();
            dto.setPropertyValue(ALL);
            list.get(0).getPropertyList().add(0, dto);
            propertyValueStrs.addAll(list.get(0).getPropertyList());
        }
        // This local popup shadows the shopCommPop field and is built anew on each request, so
        // property lists are never cached; choosing an entry writes its value straight into the
        // label passed with the request.
        SxCommPop shopCommPop = new SxCommPop(getActivity(), propertyValueStrs, new SxCommPop.onShopClickListener() {
            @Override
            public void onShopClick(MasterPropertyDTO propertyDTO) {
                textView.setText(propertyDTO.getPropertyValue());
            }
        });
        // The rows sent with 4 to 8 (sjs, nf, cz, fg, xb) open the popup upward; rows sent with 0
        // to 3 drop it below the label.
        if (fromView >= 4) {
            shopCommPop.showUp(textView);
        } else {
            shopCommPop.showAsDropDown(textView);
        }
    }

    @Override
    public void getCusTypeSuccess(List<CustomerTypeBean> list) {

        // An ALL entry with id "" goes to index 0 of the given list before the names are copied,
        // so picker index n maps to element n of both lists; picking ALL stores a bean whose id is
        // "", which confirm sends as the category id.
        CustomerTypeBean bean = new CustomerTypeBean();
        bean.setCategoryId("");
        bean.setCategoryName(ALL);
        list.add(0, bean);
        List<String> typeList = new ArrayList<>();
        for (CustomerTypeBean dto : list) {
            typeList.add(dto.getCategoryName());
        }
        // Kept in mOptionsPickerView so the next tap on the category row reopens it without a
        // request, until a shop change clears it.
        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("客户类型");
        mOptionsPickerView.setPicker(typeList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                mCustomerTypeBean = list.get(options1);
                mTvCateName.setText(typeList.get(options1));
            }
        });
        mOptionsPickerView.show();
    }

    @Override
    public void getMyShopsListSuccess(List<CurrentShopDTO> list) {
        // An ALL_SHOP entry with id "" is prepended to the given list, so choosing it sets mShopId
        // to "" and the customer and category rows then refuse to open.
        CurrentShopDTO dto0 = new CurrentShopDTO();
        dto0.setShopName(ALL_SHOP);
        dto0.setShopId("");
        list.add(0, dto0);

        shopCommPop = new ShopCommPop(getActivity(), list, new ShopCommPop.onShopClickListener() {
            @Override
            public void onShopClick(CurrentShopDTO shopDTO) {
                // A shop change drops the category picker and selection and shows ALL, since
                // categories are fetched per shop.
                mTvShop.setText(shopDTO.getShopName());
                mShopId = shopDTO.getShopId();
                mOptionsPickerView = null;
                mCustomerTypeBean = null;
                mTvCateName.setText(ALL);
            }
        });
        shopCommPop.showAsDropDown(mTvShop);
    }
}
