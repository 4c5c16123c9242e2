/*
 * Lets the user choose a date range, request one of many spreadsheet reports from a presenter,
 * write the returned rows to an .xls file on a background thread, and offer to send that file to a
 * chat through the WeChat SDK. A click on a report row either calls the presenter at once with an
 * empty query (stock and debt-balance reports) or opens a child date fragment with the report code
 * in mType. An ExcelDateEvent from the app event bus carries a range, a zero flag and a report
 * code; its handler copies these into the shared ExcelFrom and calls the matching presenter
 * method. Each presenter callback builds a file name, runs toExcel on the io scheduler, then on
 * the main thread hides the wait dialog and asks whether to share. The two date labels, mExcelFrom
 * and mType are the state that links these steps, and regToWx in onCreateView must run before any
 * share.
 */
package link.kuaishou.v.excel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Date;
import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.event.ExcelDateEvent;
import link.kuaishou.m.excel.ExcelDTO;
import link.kuaishou.m.excel.ExcelFrom;
import link.kuaishou.p.excel.ExcelPresenter;
import link.kuaishou.p.excel.IExcelInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.ExcelUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.LogUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.TimePickerView;

/**
 * 报表导出
 */
public class ExcelFragment extends BaseFragment implements IExcelInterface.IExcelView, View.OnClickListener {

    /**
     * Label text is the working copy of the range: file names, share titles and the date
     * fragment's arguments all read it back, so it has to stay in sync with mExcelFrom.
     */
    private TextView mTvStartDate;
    private TextView mTvEndDate;

    /**
     * Query shared by every date-range report; the begin and end values always get " 00:00:00" and
     * " 23:59:59" appended, so the range covers whole days at both ends.
     */
    private ExcelFrom mExcelFrom;
    /**
     * One picker serves both dates; isStart, set just before show(), tells the select callback
     * which label and bound to update.
     */
    private TimePickerView timePickerView;
    private boolean isStart;// 是否是开始日期

    /**
     * Is null until onViewCreated, so click and event handlers only work once the view has been
     * created.
     */
    private IExcelInterface.IExcelPresenter mExcelPresenter;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Report code chosen by the last click; it goes to the date fragment under "comm_data" and
     * selects the presenter call when an ExcelDateEvent returns it. Codes 1 and 19 never reach the
     * date fragment because those reports are requested directly.
     */
    private int mType;

    /**
     * Created and registered in regToWx; shareToWechat sends through it.
     */
    private IWXAPI api;

    /**
     * The third argument of createWXAPI turns on signature checking, and registerApp registers the
     * same app id so that later sendReq calls are accepted by the SDK.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_ attributes are not applied.
        View mView = inflater.inflate(R.layout.excel_fragment, null);
        // Registering here makes sure api is set before any export can finish and reach
        // shareToWechat.
        regToWx();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is built before initView because the event handler set up there calls it.
        mExcelPresenter = new ExcelPresenter(this);
        initView();
    }

    /**
     * Finds the two date labels, routes every report row and the back button to onClick, seeds the
     * range with today, prepares the date picker and subscribes to ExcelDateEvent.
     */
    private void initView() {
        mTvStartDate = xFindViewById(R.id.tv_start_date);
        mTvEndDate = xFindViewById(R.id.tv_end_date);
        // All rows share one listener; onClick tells them apart by view id.
        xFindViewById(R.id.rl_start_date).setOnClickListener(this);
        xFindViewById(R.id.rl_end_date).setOnClickListener(this);
        xFindViewById(R.id.rl_kucun).setOnClickListener(this);
        xFindViewById(R.id.rl_dy).setOnClickListener(this);
        xFindViewById(R.id.rl_kehu).setOnClickListener(this);
        xFindViewById(R.id.rl_sp).setOnClickListener(this);
        xFindViewById(R.id.rl_xsmx).setOnClickListener(this);
        xFindViewById(R.id.rl_sp_sku).setOnClickListener(this);
        xFindViewById(R.id.rl_sp_sku_size).setOnClickListener(this);
        xFindViewById(R.id.rl_spzl).setOnClickListener(this);
        xFindViewById(R.id.rl_rkmx).setOnClickListener(this);
        xFindViewById(R.id.rl_qhtj).setOnClickListener(this);
        xFindViewById(R.id.rl_xsth).setOnClickListener(this);
        xFindViewById(R.id.rl_cgmx).setOnClickListener(this);
        xFindViewById(R.id.rl_qhtjkh).setOnClickListener(this);
        xFindViewById(R.id.rl_zxsz).setOnClickListener(this);
        xFindViewById(R.id.rl_zhdz).setOnClickListener(this);
        xFindViewById(R.id.rl_pdtj).setOnClickListener(this);
        xFindViewById(R.id.rl_pdmx).setOnClickListener(this);
        xFindViewById(R.id.rl_ckmx).setOnClickListener(this);
        xFindViewById(R.id.rl_kcdb).setOnClickListener(this);
        xFindViewById(R.id.rl_qkye).setOnClickListener(this);

        xFindViewById(R.id.mine_add_customer_back).setOnClickListener(this);

        // Both labels start at today, so the first range is a single day.
        mTvStartDate.setText(DateUtil.formatDate(new Date()));
        mTvEndDate.setText(DateUtil.formatDate(new Date()));

        mExcelFrom = new ExcelFrom();
        // The labels are read back rather than the Date reused, so the query always matches what
        // the user sees.
        mExcelFrom.setBegDate(mTvStartDate.getText().toString() + " 00:00:00");
        mExcelFrom.setEndDate(mTvEndDate.getText().toString() + " 23:59:59");

        // The picker offers year, month and day only; the time part comes from the fixed suffixes.
        timePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A future date is rejected before any other check; returning here skips dismiss,
                // so the picker stays open for another choice.
                if (date.after(new Date())) {
                    ToastUtils.showShort("所选日期不能超过今天");
                    return;
                }
                if (isStart) {
                    // Compares the picked start with the current end label as "yyyy-MM-dd" dates;
                    // for example day 12 as start against end day 10 is rejected, while equal days
                    // pass, so a one-day range is allowed.
                    if (DateUtil.isDateOneBigger(DateUtil.formatDate(date, "yyyy-MM-dd"), mTvEndDate.getText().toString(), "yyyy-MM-dd")) {
                        ToastUtils.showShort("开始日期不能大于结束日期");
                        return;
                    }
                    mTvStartDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    // Label and query are updated together so the next file name and the next
                    // request agree.
                    mExcelFrom.setBegDate(mTvStartDate.getText().toString() + " 00:00:00");
                } else {
                    // Mirror check for the end date: a new end earlier than the current start
                    // label is rejected with a toast.
                    if (DateUtil.isDateOneBigger(mTvStartDate.getText().toString(), DateUtil.formatDate(date, "yyyy-MM-dd"), "yyyy-MM-dd")) {
                        ToastUtils.showShort("结束日期不能小于开始日期");
                        return;
                    }
                    mTvEndDate.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
                    mExcelFrom.setEndDate(mTvEndDate.getText().toString() + " 23:59:59");
                }
                // Only reached after an accepted date; the rejected cases above return before it.
                timePickerView.dismiss();
            }
        });

        // Kept in mMainSubscription with the export pipelines; the event drives every date-range
        // report.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(ExcelDateEvent.class)
                .subscribe(excelDateEvent -> {
                    // The event's range overwrites both labels and the query, so the file name
                    // built later in the success callback uses this range, not the one last picked
                    // here.
                    mTvStartDate.setText(excelDateEvent.getStartTime());
                    mTvEndDate.setText(excelDateEvent.getEndTime());
                    mExcelFrom.setBegDate(excelDateEvent.getStartTime() + " 00:00:00");
                    mExcelFrom.setEndDate(excelDateEvent.getEndTime() + " 23:59:59");
                    // The zero flag is only set on this path; the direct reports send a fresh
                    // ExcelFrom that never gets it.
                    mExcelFrom.setImportZero(excelDateEvent.getImportZero());
                    // Codes match the mType values set in onClick; 1, 19 and any unknown code have
                    // no case, so such an event changes the range but requests nothing.
                    switch (excelDateEvent.getType()) {
                        case 2:// 导购\店员
                            mExcelPresenter.getDyExcel(mExcelFrom);
                            break;
                        case 3:// 客户
                            mExcelPresenter.getKehuExcel(mExcelFrom);
                            break;
                        case 4:// 商品
                            mExcelPresenter.getSpExcel(mExcelFrom);
                            break;
                        case 5:// 销售明细
                            mExcelPresenter.getXsmx(mExcelFrom);
                            break;
                        case 6:// 商品SKU销量（尺码竖排）
                            mExcelPresenter.getSpSkuExcel(mExcelFrom);
                            break;
                        case 7:// 商品SKU销量（尺码横排）
                            mExcelPresenter.getHpSkuExcel(mExcelFrom);
                            break;
                        case 8:// 商品资料
                            mExcelPresenter.getSpzl(mExcelFrom);
                            break;
                        case 9:// 入库统计与明细
                            mExcelPresenter.getRkMx(mExcelFrom);
                            break;
                        case 10:// 欠货统计
                            mExcelPresenter.getQhtj(mExcelFrom);
                            break;
                        case 11:// 销售与退货单据
                            mExcelPresenter.getXsth(mExcelFrom);
                            break;
                        case 12:// 采购明细
                            mExcelPresenter.getCgmx(mExcelFrom);
                            break;
                        case 13:// 欠货统计-分客户
                            mExcelPresenter.getQhtjkh(mExcelFrom);
                            break;
                        case 14:// 杂项收支
                            mExcelPresenter.getZxsz(mExcelFrom);
                            break;
                        case 15:// 账户对账
                            mExcelPresenter.getZhdz(mExcelFrom);
                            break;
                        case 16:// 盘点统计
                            mExcelPresenter.getPdtj(mExcelFrom);
                            break;
                        case 17:// 出库统计与明细
                            mExcelPresenter.getCkmx(mExcelFrom);
                            break;
                        case 18:// 库存调拨
                            mExcelPresenter.getKcdb(mExcelFrom);
                            break;
                        case 20:// 盘点明细
                            mExcelPresenter.getPdmx(mExcelFrom);
                            break;
                    }
                }));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so one tap cannot start two requests or open two date
        // fragments.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.mine_add_customer_back:// 返回
                onBackPressed();
                break;
            case R.id.rl_start_date:// 开始日期
                isStart = true;
                // Presets the picker with the current label so it opens on the chosen start date.
                timePickerView.setTime(DateUtil.parseDate(mTvStartDate.getText().toString()));
                timePickerView.show();
                break;
            case R.id.rl_end_date:// 结束日期
                isStart = false;
                // Same for the end date, with isStart false so the callback updates the end bound.
                timePickerView.setTime(DateUtil.parseDate(mTvEndDate.getText().toString()));
                timePickerView.show();
                break;

            case R.id.rl_qkye:// 欠款余额
                mType = 19;
                // Requested with a fresh ExcelFrom, so the selected range and zero flag are not
                // sent; the file name uses a timestamp instead of the range.
                mExcelPresenter.getQkye(new ExcelFrom());
                break;

            case R.id.rl_kucun:// 商品库存统计
                mType = 1;
                // Like the debt report, stock is requested at once with an empty query and no date
                // fragment.
                mExcelPresenter.getKucunExcel(new ExcelFrom());
                break;

            case R.id.rl_dy:// 店员销量统计
                mType = 2;
                // Opens the date fragment with code 2; the request itself only happens when the
                // ExcelDateEvent comes back.
                jumpToExcelDateFragment();
                break;

            case R.id.rl_kehu:// 客户销量统计
                mType = 3;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_sp:// 商品销量统计
                mType = 4;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_xsmx:// 销售明细
                mType = 5;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_sp_sku:// 商品SKU销量（尺码竖排）
                mType = 6;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_sp_sku_size:// 商品SKU销量（尺码横排）
                mType = 7;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_spzl:// 商品资料
                mType = 8;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_rkmx:// 入库统计与明细
                mType = 9;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_qhtj:// 欠货统计
                mType = 10;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_pdmx:// 盘点明细
                // Code 20 is listed out of order but, like the others, goes through the date
                // fragment and back to case 20 of the event switch.
                mType = 20;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_xsth:// 销售与退货单据
                mType = 11;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_cgmx:// 采购明细
                mType = 12;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_qhtjkh:// 欠货统计-分客户
                mType = 13;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_zxsz:// 杂项收支
                mType = 14;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_zhdz:// 账户对账
                mType = 15;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_pdtj:// 盘点统计
                mType = 16;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_ckmx:// 出库统计与明细
                mType = 17;
                jumpToExcelDateFragment();
                break;

            case R.id.rl_kcdb:// 库存调拨
                mType = 18;
                jumpToExcelDateFragment();
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // The picker is closed first so back dismisses it along with the usual back handling in
        // the base class.
        if (timePickerView != null && timePickerView.isShowing()) {
            timePickerView.dismiss();
        }
        return super.onBackPressed();
    }

    /**
     * Stock export: there is no range, so the name uses the current time, captured once so the
     * written file and the share title match; layout code 1 goes to ExcelUtil.
     */
    @Override
    public void getkucunSuccess(final List<ExcelDTO> excelDTO) {
        final String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH时mm分ss秒");
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // Runs on the io scheduler, so building the workbook does not block the UI thread.
                String excelPath = toExcel(excelDTO, "库存统计" + time, 1);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // The wait dialog is hidden before the share prompt so the two never
                        // overlap.
                        hideWaitDialog();
                        toShare(path, "库存统计" + time + ".xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the error is only logged and the dialog hidden; the user gets
                        // no message and no share prompt.
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * Sales detail export: the name is "销售明细(start至end)" from the labels, layout code 5, and the
     * share title is the same name plus ".xls", the actual file name.
     */
    @Override
    public void getXsmx(final List<ExcelDTO> excelDTO) {
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "销售明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 5);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "销售明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出商品SKU销量（尺码竖排）
     */
    @Override
    public void getSpSkuExcelSuccess(final List<ExcelDTO> excelDTO) {
        // SKU sales with sizes in rows: layout code 6, name built from the two labels like the
        // other range reports.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "商品SKU销量(尺码竖排" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 6);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "商品SKU销量(尺码竖排" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出商品SKU销量（尺码横排）
     */
    @Override
    public void getHpSkuExcelSuccess(final List<ExcelDTO> excelDTO) {
        // SKU sales with sizes in columns: this callback passes layout code 18 to toExcel, a
        // different number from its report code 7, because toExcel's codes follow their own
        // numbering.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "商品SKU销量(尺码横排" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 18);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "商品SKU销量(尺码横排" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出商品资料
     */
    @Override
    public void getSpzlSuccess(final List<ExcelDTO> excelDTO) {
        // Goods data export passes layout code 7 although its report code is 8; from here on most
        // layout codes are one below the report code.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "商品资料(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 7);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "商品资料(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出入库统计与明细
     */
    @Override
    public void getRkMxSuccess(final List<ExcelDTO> excelDTO) {
        // Stock-in summary and detail: report code 9, layout code 8.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "入库统计与明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 8);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "入库统计与明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出欠货统计
     */
    @Override
    public void getQhtj(final List<ExcelDTO> excelDTO) {
        // Shortage summary: report code 10, layout code 9; same pipeline as the other range
        // reports.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "欠货统计(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 9);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "欠货统计(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出销售与退货单据
     */
    @Override
    public void getXsthSuccess(final List<ExcelDTO> excelDTO) {
        // Sales and return documents: report code 11, layout code 10.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "销售与退货单据(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 10);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "销售与退货单据(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出采购明细
     */
    @Override
    public void getCgmxSuccess(final List<ExcelDTO> excelDTO) {
        // Purchase detail: report code 12, layout code 11.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "采购明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 11);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "采购明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出欠货统计-分客户
     */
    @Override
    public void getQhtjkhSuccess(final List<ExcelDTO> excelDTO) {
        // Shortage summary by customer: report code 13, layout code 12.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "欠货统计-分客户(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 12);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "欠货统计-分客户(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出杂项收支
     */
    @Override
    public void getZxszSuccess(final List<ExcelDTO> excelDTO) {
        // Miscellaneous income and expense: report code 14, layout code 13.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "杂项收支(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 13);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "杂项收支(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出账户对账
     */
    @Override
    public void getZhdzSuccess(final List<ExcelDTO> excelDTO) {
        // Account reconciliation: report code 15, layout code 14.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "账户对账(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 14);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "账户对账(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出盘点统计
     */
    @Override
    public void getPdtjSuccess(final List<ExcelDTO> excelDTO) {
        // Stocktake summary: report code 16, layout code 15.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "盘点统计(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 15);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "盘点统计(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出出库统计与明细
     */
    @Override
    public void getCkmxSuccess(final List<ExcelDTO> excelDTO) {
        // Stock-out summary and detail: report code 17, layout code 16.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "出库统计与明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 16);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "出库统计与明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出库存调拨
     */
    @Override
    public void getKcdbSuccess(final List<ExcelDTO> excelDTO) {
        // Stock transfer: report code 18, layout code 17.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "库存调拨(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 17);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "库存调拨(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出客户欠款和余额
     */
    @Override
    public void getQkyeSuccess(final List<ExcelDTO> excelDTO) {
        // Debt and balance export has no range, so like stock it names the file with a timestamp
        // taken once; layout code 19.
        final String fileName = "客户欠款和余额" + DateUtil.formatDate(new Date(), "yyyy-MM-dd HH时mm分ss秒");
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, fileName, 19);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, fileName + ".xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出盘点明细
     */
    @Override
    public void getPdmxSuccess(final List<ExcelDTO> excelDTO) {
        // Stocktake detail: report code and layout code are both 20.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "盘点明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 20);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "盘点明细(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出店员销量
     */
    @Override
    public void getDySuccess(final List<ExcelDTO> excelDTO) {
        // Clerk sales: report code and layout code are both 2, with the range taken from the
        // labels.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "店员销量(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 2);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "店员销量(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出客户销量
     */
    @Override
    public void getKehuSuccess(final List<ExcelDTO> excelDTO) {
        // Customer sales: report code and layout code are both 3.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "客户销量(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 3);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "客户销量(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * 导出商品销量
     */
    @Override
    public void getSpSuccess(final List<ExcelDTO> excelDTO) {
        // Goods sales: report code and layout code are both 4.
        mMainSubscription.add(Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String excelPath = toExcel(excelDTO, "商品销量(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ")", 4);
                e.onNext(excelPath);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        hideWaitDialog();
                        toShare(path, "商品销量(" + mTvStartDate.getText().toString() + "至" + mTvEndDate.getText().toString() + ").xls");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("===========RX", throwable.getMessage());
                        hideWaitDialog();
                    }
                }));
    }

    /**
     * Builds the target path, creating the shareData folder in the app's external files directory
     * if needed, and has ExcelUtil write the rows there. For example fileName "店员销量(A至B)" gives
     * ".../shareData/店员销量(A至B).xls". It returns the path that the callbacks pass on to toShare.
     */
    private String toExcel(List<ExcelDTO> excelDTO, String fileName, int type) {
        String path = AppHolder.getApplicationContext().getExternalFilesDir(null) + "/" + "shareData";
        File file = new File(path);
        // mkdirs also creates missing parent folders; the write that follows needs the folder to
        // exist.
        if (!file.exists()) {
            file.mkdirs();
        }
        path = path + "/" + fileName + ".xls";
        ExcelUtil.initExcel(path, excelDTO, type);
        return path;
    }

    /**
     * Asks for confirmation before sharing; choosing cancel does nothing, so the exported file
     * simply stays in shareData.
     */
    private void toShare(final String path, final String title) {
        DialogUtil.getMessageDialog(getActivity(), "提示", "导出成功，是否分享该文件？", 0, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                shareToWechat(getActivity(), path, title);
            }

            @Override
            public void onClickCancel() {
            }
        });
    }

    /**
     * Wraps the exported file in a WeChat file message with the given title and a fixed
     * description, and sends it to the chat scene through the registered api. The file goes by
     * content URI string, not raw path, so WeChat can read it from this app's folder.
     */
    private void shareToWechat(Context context, String path, String title) {
        String filePath = getFileUri(context, new File(path));
        WXFileObject fileObj = new WXFileObject();
        fileObj.filePath = filePath;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = fileObj;
        msg.title = title;
        msg.description = "导出数据";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as a per-request transaction id that the SDK
        // returns with its response.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws; the grant gives the WeChat app package read access to this one URI.
            Uri uri = FileProvider.getUriForFile(context, "link.kuaishou.fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
        // Returned when the file is null or missing, which leaves the message's filePath null.
        return null;
    }

    /**
     * 添加日期的fragment
     */
    private void jumpToExcelDateFragment() {
        // Each call adds a new date fragment on top of this one in the fl_excel container, passing
        // the report code and the current labels as its arguments.
        Fragment fragment = new ExcelDateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", mType);
        bundle.putString("start_time", mTvStartDate.getText().toString());
        bundle.putString("end_time", mTvEndDate.getText().toString());
        fragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Tagged with the class's simple name so it can be found again through the child fragment
        // manager.
        fragmentTransaction.add(R.id.fl_excel, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.show(fragment);
        // Commits at once and tolerates an already saved state, so the fragment is attached before
        // this click handler returns.
        fragmentTransaction.commitNowAllowingStateLoss();
    }
}
