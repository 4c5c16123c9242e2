/*
 * A screen where the cashier enters an order-wide reduction, either as a fixed amount or as a
 * discount rate out of 10; when opened from source view 2 or 8, the amount is added to the total
 * instead. initView reads the total, the source view and the item count from the arguments, sets
 * the mode, and works out the permission cap. A text watcher then calls changePrice on each edit
 * to preview the resulting price. onClick switches modes; on confirm it checks the reduction
 * against the cap and the total, posts a DiscountEvent carrying the reduction on the app event
 * bus, and goes back.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.event.DiscountEvent;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DecimalAfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ClearEditText;

/**
 * 优惠界面
 */
public class DiscountFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Set only for source views 2 and 8. It makes amount mode add instead of subtract, and it
     * skips every limit check on confirm.
     */
    boolean isAdd;
    private TextView mTvAfterLabel;
    private View mViewYkj, mViewDzk,mLlDzk;
    private double mHjPrice;   // 合计价格
    private int mFromView;   // 来源界面
    private ClearEditText mCetDiscountPrice;
    private TextView mTvAfterPrice, mTvZj, mTvTitle,mTvYkj;
    private int mAllNum;   // 订单件数
    /**
     * The largest reduction allowed for this order. It stays 0 when no matching permission is
     * found.
     */
    private double mYhPrice=0;  // 控制权限
    /**
     * The raw permission value. It stays null when no matching permission exists, and then the
     * only cap for non-type-1 accounts is the order total.
     */
    private String mDeValue;  // 控制权限

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discount_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Missing keys fall back to 0. Without arguments the total, the item count and the
            // source view are all 0, and source view 0 selects the reduce-or-discount mode.
            mHjPrice = bundle.getDouble("comm_data_2", 0);
            mFromView = bundle.getInt("from_view");
            mAllNum = bundle.getInt("order_num", 0);
        }

        mTvTitle = xFindViewById(R.id.tv_title);
        mTvZj = xFindViewById(R.id.tv_zj);
        mTvAfterPrice = xFindViewById(R.id.tv_after_price);
        mTvAfterLabel = xFindViewById(R.id.tv_after_label);
        mViewYkj = xFindViewById(R.id.view_ykj);
        mViewDzk = xFindViewById(R.id.view_dzk);
        mCetDiscountPrice = xFindViewById(R.id.cet_discount_price);
        // Amount mode is the starting mode. changePrice and onClick read the selected state of
        // mViewYkj to tell the two modes apart.
        mViewYkj.setSelected(true);
        mLlDzk = xFindViewById(R.id.ll_dzk);
        mTvYkj = xFindViewById(R.id.tv_ykj);

        if (mFromView==2 || mFromView==8){
            // 从查单或详情处来：只能加额，不允许选减免金额
            isAdd=true;
            mTvTitle.setText("加退额");
            mTvYkj.setText("加退额");
            mLlDzk.setVisibility(View.GONE);
            mCetDiscountPrice.setHint("例如整单加50元，就填“50”");
            mTvAfterLabel.setText("加额后：");
        }else {
            // Only in this branch can the user switch back to amount mode. In add mode ll_dzk is
            // hidden, so the mode cannot change.
            xFindViewById(R.id.ll_ykj).setOnClickListener(this);
        }

        mCetDiscountPrice.addTextChangedListener(new DecimalAfterTextWatcher(mCetDiscountPrice) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // An empty field clears the preview. On confirm, btn_extra treats an empty preview
                // as no discount.
                if (StringUtil.isEmpty(s)) {
                    mTvAfterPrice.setText("");
                } else {
                    changePrice(s.toString());
                }
            }
        });

        mTvZj.setText(Tools.getPriceDeformat(mHjPrice));

        mLlDzk.setOnClickListener(this);
        xFindViewById(R.id.extra_back).setOnClickListener(this);
        xFindViewById(R.id.btn_extra).setOnClickListener(this);

        // 判断是否有控制权限 记录权限
        mYhPrice=0;
        // Only the first permission whose name matches the fixed text and whose value is non-empty
        // counts; the break stops later duplicates from replacing it.
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean item : KuaiShouAppHolder.getsChildPermissionlist()) {
            if (item.getPermissionName().equals("允许收银优惠金额在[件数]元以内")&&
                    StringUtil.isNotEmpty(item.getStringValue())){
                // 优惠权限存在
                mYhPrice=mAllNum*Double.valueOf(item.getStringValue());
                mDeValue=item.getStringValue();
                break;
            }
        }

    }

    // 优惠：金额和折扣金额的判断
    private void changePrice(String s) {

        if (mViewYkj.isSelected()) {
            //已优惠
            BigDecimal bgHj = new BigDecimal(String.valueOf(mHjPrice));
            if (isAdd){
                // 加价
                BigDecimal bgYh = new BigDecimal(s);
                // Example: a total of 100 with input 20 gives 120 in add mode and 80 when
                // reducing.
                BigDecimal bgAft = bgHj.add(bgYh);
                mTvAfterPrice.setText(Tools.getPriceDeformat(bgAft.doubleValue()));
            }else {
                BigDecimal bgYh = new BigDecimal(s);
                BigDecimal bgAft = bgHj.subtract(bgYh);
                mTvAfterPrice.setText(Tools.getPriceDeformat(bgAft.doubleValue()));
            }

        } else {

            //打折：折扣值除以10作为比例，10及以上不打折
            if (Double.valueOf(s)>=10){
                mTvAfterPrice.setText(Tools.getPriceDeformat(mHjPrice));
            }else {

                BigDecimal bg = new BigDecimal(String.valueOf(mHjPrice));
                // The input is divided by 10 to get the ratio, so 9.5 becomes 0.95, which then
                // passes through Tools.get2Number before the multiplication; a total of 100 then
                // previews as 95.
                BigDecimal bgZk = new BigDecimal(Tools.get2Number(Double.valueOf(s) / 10));
                BigDecimal bgAft = bg.multiply(bgZk);
                mTvAfterPrice.setText(Tools.getPriceDeformat(bgAft.doubleValue()));
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Taps that Tools.isFastDoubleClick flags are ignored for every button handled here.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_ykj:
                if (!mViewYkj.isSelected()){
                    // 减免 已优惠
                    mViewYkj.setSelected(true);
                    mViewDzk.setSelected(false);
                    mViewYkj.setVisibility(View.VISIBLE);
                    mViewDzk.setVisibility(View.INVISIBLE);
                    // Clearing the field fires the text watcher with empty text, which also clears
                    // the preview, so no value from the other mode carries over.
                    mCetDiscountPrice.setText("");
                    mCetDiscountPrice.setHint("例如整单减50元，就填“50”");
                    mTvAfterLabel.setText("减免后：");
                }
                break;
            case R.id.ll_dzk:
                if (!mViewDzk.isSelected()){
                    // 打折
                    mViewYkj.setSelected(false);
                    mViewDzk.setSelected(true);
                    mViewYkj.setVisibility(View.INVISIBLE);
                    mViewDzk.setVisibility(View.VISIBLE);
                    mCetDiscountPrice.setText("");
                    mCetDiscountPrice.setHint("例如整单打9.5折，就填“9.5”");
                    mTvAfterLabel.setText("折扣后：");
                }
                break;
            case R.id.btn_extra:
                DiscountEvent event = new DiscountEvent();
                event.setFrom_view(mFromView);
                // With an empty preview no amount is set, but the event is still posted and the
                // screen still closes.
                if (StringUtil.isNotEmpty(mTvAfterPrice.getText().toString())) {
                    if (mViewYkj.isSelected()) {
                        //已优惠
                        if (!isAdd){
                            // 非管理员账号需校验优惠权限
                            if (KuaiShouAppHolder.getAccountType()!=1){
                                if (StringUtil.isEmpty(mDeValue)){
                                    // 没有这个权限 任意
                                    if (Double.valueOf(mCetDiscountPrice.getText().toString()) > mHjPrice) {
                                        ToastUtils.showShort("减免金额不能超过当前总计");
                                        return;
                                    }
                                }else {
                                    // 有这个权限 但是超限制
                                    if (mYhPrice==0){
                                        ToastUtils.showLong("减免金额超过您当前的优惠权限，请返回修改！");
                                        return;
                                    }
                                    if (Double.valueOf(mCetDiscountPrice.getText().toString()) > mYhPrice) {
                                        ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置"+Tools.get2Number(Double.valueOf(mDeValue))+"*"+mAllNum+"="+mYhPrice+"元以内的减免金额！");
                                        return;
                                    }
                                }
                            }
                            // This check runs for every account type, including 1. A reduction
                            // equal to the total passes and gives a price of 0.
                            if (Double.valueOf(mCetDiscountPrice.getText().toString()) > mHjPrice) {
                                ToastUtils.showShort("减免金额不能超过当前总计");
                                return;
                            }

                        }// 普通店员的加价可以任意设置  不需要管理员权限

                        // In amount mode the entered text is sent as is, so the receiver gets the
                        // reduction, not the resulting price.
                        event.setDiscountAmount(mCetDiscountPrice.getText().toString());
                    } else {
                        //打折
                        if (Double.valueOf(mCetDiscountPrice.getText().toString())>=10){
                            // A rate of 10 or more sends an empty amount, matching the unchanged
                            // preview.
                            event.setDiscountAmount("");
                        }else {
                            BigDecimal bg = new BigDecimal(String.valueOf(mHjPrice));
                            BigDecimal bgZk = new BigDecimal(Tools.get2Number(Double.valueOf(mCetDiscountPrice.getText().toString()) / 10));
                            BigDecimal bgAft = bg.multiply(bgZk);

                            BigDecimal bg2 = new BigDecimal(String.valueOf(mHjPrice));
                            // The reduction is what the rate takes off: a total of 100 at 9.5
                            // gives 100 − 95 = 5. This amount, not the discounted price, is
                            // checked and sent.
                            BigDecimal res = bg2.subtract(bgAft);

                            if (!isAdd&& KuaiShouAppHolder.getAccountType()!=1){
                                // 非管理员账号需校验优惠权限
                                if (StringUtil.isEmpty(mDeValue)){
                                    // 没有这个权限 任意
                                    if (res.doubleValue() > mHjPrice) {
                                        ToastUtils.showShort("减免金额不能超过当前总计");
                                        return;
                                    }
                                }else {
                                    // 有这个权限 但是超限制
                                    if (mYhPrice==0){
                                        ToastUtils.showLong("减免金额超过您当前的优惠权限，请返回修改！");
                                        return;
                                    }
                                    // The rate path uses the same cap as amount mode, applied to
                                    // the computed reduction. For example, a cap of 10 rejects
                                    // rate 8 on a total of 200, because 200 × 0.8 = 160 leaves a
                                    // reduction of 40.
                                    if (res.doubleValue() > mYhPrice) {
                                        ToastUtils.showLong("您填写的减免金额超出权限范围，本单你仅可以设置"+Tools.get2Number(Double.valueOf(mDeValue))+"*"+mAllNum+"="+mYhPrice+"元以内的减免金额！");
                                        return;
                                    }
                                }
                            }

                            event.setDiscountAmount(res.doubleValue()+"");
                        }
                    }
                }
                // Posting comes before onBackPressed. Every path that reaches this line posts,
                // whether or not an amount was set.
                AppHolder.getEventBus().onNext(event);
                onBackPressed();
                break;
            case R.id.extra_back:
                onBackPressed();
                break;
        }
    }
}
