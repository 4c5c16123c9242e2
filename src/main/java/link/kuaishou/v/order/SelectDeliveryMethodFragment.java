/*
 * Lets the user pick one of five delivery methods for an order and, once the input passes checks,
 * posts the choice on the app event bus as a SelectDeliveryEvent and closes. initView reads the
 * arguments and restores an earlier choice in one of three ways: by the saved button ID, by the
 * saved send type, or from the user's default take-type setting. onCheckedChanged keeps exactly
 * one button checked, shows the matching input panel and may start an address-history request;
 * saveData checks the inputs and posts the result. The presenter answers asynchronously through
 * getCustomerSuccess and getSendAdressHistorySuccess, which open a child address picker or fill
 * the history list. Bus subscriptions fill the sender fields from any SendAddressBean and reapply
 * the default method on each SetOrderEvent.
 */
package link.kuaishou.v.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.SendHistoryAdapter;
import link.kuaishou.m.event.SelectDeliveryEvent;
import link.kuaishou.m.event.SetOrderEvent;
import link.kuaishou.m.mine.customer.CustomerDetailBean;
import link.kuaishou.m.mine.customer.SendAddressBean;
import link.kuaishou.m.mine.customer.SendAddressFromBean;
import link.kuaishou.m.saleorder.SendAdressHistoryDTO;
import link.kuaishou.p.saleorder.ISelectDeliveryMethodInterface;
import link.kuaishou.p.saleorder.SelectDeliveryMethodPresenter;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.setting.SystemSettingFragment;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.BaseFragment;

public class SelectDeliveryMethodFragment extends BaseFragment implements ISelectDeliveryMethodInterface.ISelectDeliveryMethodView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Argument key under which the caller passes the previous SelectDeliveryEvent; initView reads
     * it to restore that earlier choice.
     */
    public static final String SELECT_DELIVERY_EVENT = "SELECT_DELIVERY_EVENT";

    /**
     * Holds the five method buttons. onCheckedChanged walks this list to uncheck every button but
     * the one just checked, and initView walks it to match a saved select ID.
     */
    private List<RadioButton> rbList = new ArrayList<>();
    /**
     * selectRb is the last checked button. It stays null until some button is checked, and
     * saveData posts nothing while it is null.
     */
    private RadioButton dangkouRb,cangkuRb,yixiadifangRb,fahuoRb,otherRb,selectRb;
    private TextView okBtn;
    private EditText yixiadifangTxt,fahuoNema,fahuoTel,fahuoAddress,otherTxt;
    private ISelectDeliveryMethodInterface.ISelectDeliveryMethodPresenter mSelectDeliveryMethodPresenter;
    private LinearLayout fahuo,rlSendAddress;
    /**
     * Read from the "from_view" argument (0 when absent) and copied unchanged into every event
     * that saveData posts.
     */
    int mFromView;

    private SelectDeliveryEvent mDeliveryEvent = null;
    private String mCsrId = "";
    /**
     * Starts as an empty bean, so restoring the sender fields by select ID can call its getters
     * even when no address came in. It is replaced by the argument's bean or by a SendAddressBean
     * from the bus.
     */
    private SendAddressBean mSendAddressBean = new SendAddressBean();
    /**
     * 1 or 0, seeded from the "csr_item" argument and then tracked by mSwitchSend; sent as the
     * default-send flag with each event.
     */
    private int mDefaultSend;
    private Switch mSwitchSend;
    private RecyclerView mRecyclerView;
    private SendHistoryAdapter mSendHistoryAdapter;
    /**
     * The same list instance is handed to SendHistoryAdapter, so getSendAdressHistorySuccess must
     * refill it in place rather than replace it.
     */
    private List<SendAdressHistoryDTO> list = new ArrayList<>();
    private String mCommId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_select_delivery_method_fragment, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initView because restoring the address method checks yixiadifangRb. That
        // fires onCheckedChanged, which can call getSendAdressHistory on this presenter.
        mSelectDeliveryMethodPresenter = new SelectDeliveryMethodPresenter(this);
        initView();

    }

    private void initView() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            mFromView = bundle.getInt("from_view");
            mDeliveryEvent = (SelectDeliveryEvent) bundle.getSerializable(SELECT_DELIVERY_EVENT);
            // Only a non-null bean replaces the default empty mSendAddressBean.
            if(mDeliveryEvent!=null&&mDeliveryEvent.getSendAddressBean()!=null){
                mSendAddressBean  = mDeliveryEvent.getSendAddressBean();
            }
            mCsrId = bundle.getString("csr_id", "");
            mDefaultSend = bundle.getInt("csr_item");
            mCommId = bundle.getString("comm_id","");
        }

        xFindViewById(R.id.order_select_delivery_method_back).setOnClickListener(this);

        okBtn = xFindViewById(R.id.delivery_ok_btn);
        dangkouRb = xFindViewById(R.id.delivery_dangkou_rb);
        cangkuRb = xFindViewById(R.id.delivery_canggu_rb);
        yixiadifangRb = xFindViewById(R.id.delivery_yixiadifang_rb);
        fahuoRb = xFindViewById(R.id.delivery_fahuo_rb);
        otherRb = xFindViewById(R.id.delivery_other_rb);

        yixiadifangTxt = xFindViewById(R.id.delivery_yixiadifang_txt);
        otherTxt = xFindViewById(R.id.delivery_other_txt);
        fahuoNema = xFindViewById(R.id.delivery_fahuo_name);
        fahuoTel = xFindViewById(R.id.delivery_fahuo_tel);
        fahuoAddress = xFindViewById(R.id.delivery_fahuo_address);
        fahuo = xFindViewById(R.id.fahuo);
        mSwitchSend = xFindViewById(R.id.switch_send);
        rlSendAddress = xFindViewById(R.id.rl_send_address);
        mRecyclerView = xFindViewById(R.id.rv_send_history);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mSendHistoryAdapter = new SendHistoryAdapter(list);
        mRecyclerView.setAdapter(mSendHistoryAdapter);



        rbList.add(dangkouRb);
        rbList.add(cangkuRb);
        rbList.add(yixiadifangRb);
        rbList.add(fahuoRb);
        rbList.add(otherRb);
        // The three input panels start hidden; onCheckedChanged shows the one that belongs to the
        // checked method.
        yixiadifangTxt.setVisibility(View.GONE);
        fahuo.setVisibility(View.GONE);
        otherTxt.setVisibility(View.GONE);

        // Listeners are attached before the restore logic below, so each setChecked(true) there
        // runs onCheckedChanged, which sets selectRb and the panel visibility.
        dangkouRb.setOnCheckedChangeListener(this);
        cangkuRb.setOnCheckedChangeListener(this);
        yixiadifangRb.setOnCheckedChangeListener(this);
        fahuoRb.setOnCheckedChangeListener(this);
        otherRb.setOnCheckedChangeListener(this);

        okBtn.setOnClickListener(this);
        xFindViewById(R.id.btn_choose_address).setOnClickListener(this);
        xFindViewById(R.id.textView).setOnClickListener(this);
        // The switch is set before its listener is attached; mDefaultSend already holds the same
        // value, so nothing is lost.
        mSwitchSend.setChecked(mDefaultSend==1);
        mSwitchSend.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mDefaultSend = isChecked?1:0;
            }
        });

        // First restore path: a non-zero select ID is matched against the button IDs in rbList.
        if (mDeliveryEvent != null && mDeliveryEvent.getSelectID()!=0) {
            for (RadioButton rd : rbList) {

                if (rd.getId() == mDeliveryEvent.getSelectID()) {
                    rd.setChecked(true);
                    selectRb = rd;
                }
            }
            // Text is written only after the matching button is checked, because onCheckedChanged
            // clears yixiadifangTxt and otherTxt on every change. Writing it earlier would wipe it
            // out.
            TextView et = null;
            if(selectRb.getId()==R.id.delivery_yixiadifang_rb){
                et = yixiadifangTxt;

            }else if(selectRb.getId()==R.id.delivery_fahuo_rb){
                // The sender fields are not cleared by onCheckedChanged, so filling them from
                // mSendAddressBean here stays in place.
                fahuoNema.setText(mSendAddressBean.getAdressName());
                fahuoTel.setText(mSendAddressBean.getAdressTel());
                fahuoAddress.setText(mSendAddressBean.getAdressDetail());
                et = null;
            }else if(selectRb.getId()==R.id.delivery_other_rb){
                et = otherTxt;
            }
            if (et != null) {
                // When the saved text is the literal 其他, the other-text field is left empty
                // instead of showing it. This matches saveData, which posts the button label when
                // the field is empty.
                if(et == otherTxt&&"其他".equals(mDeliveryEvent.getSelectText())){
                    et.setText("");
                }else{

                    et.setText(mDeliveryEvent.getSelectText());
                }
            }
        } else {
            // Second restore path, by send type: 1 stall, 2 warehouse, 3 typed address, 4 sender
            // details, 5 other. These are the same numbers that saveData posts.
            if (mDeliveryEvent != null && mDeliveryEvent.getSendType() != 0) {
                switch (mDeliveryEvent.getSendType()) {
                    case 1:
                        dangkouRb.setChecked(true);
                        selectRb = dangkouRb;
                        break;
                    case 2:
                        cangkuRb.setChecked(true);
                        selectRb = cangkuRb;
                        break;
                    case 3:
                        yixiadifangRb.setChecked(true);
                        selectRb = yixiadifangRb;
                        if (StringUtil.isNotEmpty(mDeliveryEvent.getSelectText())) {
                            yixiadifangTxt.setText(mDeliveryEvent.getSelectText());
                        }
                        break;
                    case 4:
                        fahuoRb.setChecked(true);
                        selectRb = fahuoRb;
                        if (mDeliveryEvent.getSendAddressBean()!=null) {
                            fahuoNema.setText(mDeliveryEvent.getSendAddressBean().getAdressName());
                            fahuoTel.setText(mDeliveryEvent.getSendAddressBean().getAdressTel());
                            fahuoAddress.setText(mDeliveryEvent.getSendAddressBean().getAdressDetail());
                        }
                        break;
                    case 5:
                        otherRb.setChecked(true);
                        selectRb = otherRb;
                        // As above, the literal 其他 is kept out of the other-text field.
                        if (StringUtil.isNotEmpty(mDeliveryEvent.getSelectText()) &&!"其他".equals(mDeliveryEvent.getSelectText())) {
                            otherTxt.setText(mDeliveryEvent.getSelectText());
                        }
                        break;
                    default:
                        break;
                }
            } else if(mDeliveryEvent!=null&&mDeliveryEvent.getSendType()!=0){
                switch (mDeliveryEvent.getSendType()) {
                    case 1:
                        dangkouRb.setChecked(true);
                        selectRb = dangkouRb;
                        break;
                    case 2:
                        cangkuRb.setChecked(true);
                        selectRb = cangkuRb;
                        break;
                    case 3:
                        yixiadifangRb.setChecked(true);
                        selectRb = yixiadifangRb;
                        if (StringUtil.isNotEmpty(mDeliveryEvent.getSelectText())) {
                            yixiadifangTxt.setText(mDeliveryEvent.getSelectText());
                        }
                        break;
                    case 4:
                        fahuoRb.setChecked(true);
                        selectRb = fahuoRb;
                        if (mDeliveryEvent.getSendAddressBean()!=null) {
                            fahuoNema.setText(mDeliveryEvent.getSendAddressBean().getAdressName());
                            fahuoTel.setText(mDeliveryEvent.getSendAddressBean().getAdressTel());
                            fahuoAddress.setText(mDeliveryEvent.getSendAddressBean().getAdressDetail());
                        }
                        break;
                    case 5:
                        otherRb.setChecked(true);
                        selectRb = otherRb;
                        if (StringUtil.isNotEmpty(mDeliveryEvent.getSelectText())&&!"其他".equals(mDeliveryEvent.getSelectText())) {
                            otherTxt.setText(mDeliveryEvent.getSelectText());
                        }
                        break;
                    default:
                        break;
                }
            }else {
                // Fallback when no earlier choice exists. The personal setting defaultTakeType
                // maps "1" to dangkouRb, "2" to cangkuRb and "3" to otherRb; any other value
                // leaves nothing checked. selectRb is set through onCheckedChanged.
                if(KuaiShouAppHolder.getsPeronSettingList()!=null){
                    String typeStr = Tools.getPersonSetting("defaultTakeType");
                    if("1".equals(typeStr)){
                        dangkouRb.setChecked(true);
                    }else if("2".equals(typeStr)){
                        cangkuRb.setChecked(true);
                    }else if("3".equals(typeStr)){
                        otherRb.setChecked(true);
                    }
                }
            }

        }
        // Any SendAddressBean posted on the shared bus becomes mSendAddressBean and overwrites the
        // sender name, phone and address fields. The subscription is kept in mMainSubscription
        // from BaseFragment.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SendAddressBean.class).subscribe(sendAddressBean -> {
            mSendAddressBean = sendAddressBean;
            fahuoNema.setText(sendAddressBean.getAdressName());
            fahuoTel.setText(sendAddressBean.getAdressTel());
            fahuoAddress.setText(sendAddressBean.getAdressDetail());
        }));
        // Each SetOrderEvent reapplies the same defaultTakeType mapping as the fallback above,
        // checking the matching button.
        mMainSubscription.add(AppHolder.getEventBus().ofType(SetOrderEvent.class).subscribe(o -> {
            if(KuaiShouAppHolder.getsPeronSettingList()!=null){
                String typeStr = Tools.getPersonSetting("defaultTakeType");
                if("1".equals(typeStr)){
                    dangkouRb.setChecked(true);
                }else if("2".equals(typeStr)){
                    cangkuRb.setChecked(true);
                }else if("3".equals(typeStr)){
                    otherRb.setChecked(true);
                }
            }
        }));
        // Tapping a history row copies that entry's address into the typed-address field; the
        // position indexes the shared list.
        mSendHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {


                yixiadifangTxt.setText(list.get(position).getSendAdress());
            }
        });
        // Stall and warehouse also get click listeners, so a tap on either one saves at once. A
        // tap checks the button first, which sets selectRb before onClick runs.
        dangkouRb.setOnClickListener(this);
        cangkuRb.setOnClickListener(this);

    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both text fields are cleared on every change, including the unchecked calls that
        // setChecked(false) below makes. So any text restored before a check change is lost.
        yixiadifangTxt.setText("");
        otherTxt.setText("");
        if (isChecked) {
            for (RadioButton rd : rbList) {

                // Exclusivity is kept by hand. Unchecking the other buttons re-enters this method
                // with isChecked false, which only clears the texts again.
                if (rd.getId() != buttonView.getId()) {
                    rd.setChecked(false);
                }else{
                    selectRb = rd;
                }
            }
            // The history request is made only when a customer ID was passed. rlSendAddress is not
            // touched here; it becomes visible only when the result holds at least one entry.
            if (yixiadifangRb.isChecked()) {
                if(StringUtil.isNotEmpty(mCsrId)){
                    mSelectDeliveryMethodPresenter.getSendAdressHistory(mCsrId);

                }

                yixiadifangTxt.setVisibility(View.VISIBLE);
                fahuo.setVisibility(View.GONE);
                otherTxt.setVisibility(View.GONE);
            }
            // Every branch except the typed-address one also hides rlSendAddress, so the history
            // list shows only under that method.
            if (fahuoRb.isChecked()) {
                yixiadifangTxt.setVisibility(View.GONE);
                rlSendAddress.setVisibility(View.GONE);
                fahuo.setVisibility(View.VISIBLE);
                otherTxt.setVisibility(View.GONE);
            }
            if (otherRb.isChecked()) {
                yixiadifangTxt.setVisibility(View.GONE);
                rlSendAddress.setVisibility(View.GONE);
                fahuo.setVisibility(View.GONE);
                otherTxt.setVisibility(View.VISIBLE);
            }
            if (dangkouRb.isChecked() || cangkuRb.isChecked()) {
                yixiadifangTxt.setVisibility(View.GONE);
                rlSendAddress.setVisibility(View.GONE);
                fahuo.setVisibility(View.GONE);
                otherTxt.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Buttons are told apart by view ID. The textView check below is a separate if, and it can
        // match only its own ID.
        if (view.getId() == R.id.delivery_ok_btn) {
            saveData();
        }else if(view.getId() == R.id.order_select_delivery_method_back) {
            onBackPressed();
        }else if(view.getId() == R.id.btn_choose_address) {
            // Without a customer ID there is no address to look up, so only a toast is shown.
            // Otherwise the sender method is checked and the customer detail is requested; the
            // reply arrives in getCustomerSuccess.
            if(StringUtil.isEmpty(mCsrId)){
                ToastUtils.showShort("该用户未添加发货地址");
            }else{
                fahuoRb.setChecked(true);
                  mSelectDeliveryMethodPresenter.getCustomerDetail(mCsrId);
            }
        }else if(view.getId() == R.id.delivery_dangkou_rb) {
            // The button is already checked by the tap, so setChecked(true) changes nothing.
            // saveData then posts send type 1 (send type 2 for the warehouse branch) and closes.
            dangkouRb.setChecked(true);
            saveData();

        }else if(view.getId() == R.id.delivery_canggu_rb) {
            cangkuRb.setChecked(true);
            saveData();
          }

        // Opens SystemSettingFragment with "comm_data" set to true as a child fragment inside
        // fl_delivery, on top of this screen. commitAllowingStateLoss lets it commit even after
        // the state has been saved.
        if(view.getId() == R.id.textView){
            Bundle bundle = new Bundle();
            bundle.putBoolean("comm_data",true);
            SystemSettingFragment systemSettingFragment = new SystemSettingFragment();
            systemSettingFragment.setArguments(bundle);
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_delivery, systemSettingFragment, systemSettingFragment.getClass().getSimpleName());
            fragmentTransaction.show(systemSettingFragment);

            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void saveData() {
        // selectRb is null only before any button has been checked, for example when no earlier
        // choice and no default setting exist.
        if (selectRb==null) {
            ToastUtils.showLong("请选择送货方式");
            return;
        }
        // Stall and warehouse need no input; the button's own label is posted as the text.
        if (selectRb.getId() == R.id.delivery_dangkou_rb) {
            String str = selectRb.getText().toString();
            AppHolder.getEventBus()
                    .onNext(SelectDeliveryEvent.create(selectRb.getId(), str,mFromView).setCsrId(mCsrId).setSendType(1).setDefaultSend(mDefaultSend).setCommId(mCommId));
            onBackPressed();

        } else if (selectRb.getId() == R.id.delivery_canggu_rb) {
            String str = selectRb.getText().toString();
            AppHolder.getEventBus()
                    .onNext(SelectDeliveryEvent.create(selectRb.getId(), str,mFromView).setCsrId(mCsrId).setSendType(2).setDefaultSend(mDefaultSend).setCommId(mCommId));
            onBackPressed();

        } else if (selectRb.getId() == R.id.delivery_yixiadifang_rb) {
            // The typed address must not be empty. Its spaces are processed by Tools.replaceSpace
            // before it is posted.
            if (StringUtils.isNull(yixiadifangTxt.getText().toString())) {
                ToastUtils.showLong("请输入送货地址");
            } else {
                String str = Tools.replaceSpace(yixiadifangTxt.getText().toString());
                AppHolder.getEventBus()
                        .onNext(SelectDeliveryEvent.create(selectRb.getId(), str,mFromView).setCsrId(mCsrId).setSendType(3).setDefaultSend(mDefaultSend).setCommId(mCommId));
                onBackPressed();
            }

        } else if (selectRb.getId() == R.id.delivery_fahuo_rb) {
            // Name and phone are checked as typed. The address is checked after
            // StringUtils.replaceBlank, but the unprocessed address text is what gets posted.
            if (StringUtils.isNull(fahuoNema.getText().toString())) {
                ToastUtils.showLong("输入名字");
            } else if (StringUtils.isNull(fahuoTel.getText().toString())) {
                ToastUtils.showLong("输入电话");
            } else if (StringUtils.isNull(StringUtils.replaceBlank(fahuoAddress.getText().toString()))) {
                ToastUtils.showLong("输入地址");
            } else {
                // The event carries a new bean built from the three fields, not mSendAddressBean,
                // so edits made by hand after choosing an address are kept.
                SendAddressBean sendAddressBean = new SendAddressBean();
                sendAddressBean.setAdressName(fahuoNema.getText().toString());
                sendAddressBean.setAdressTel(fahuoTel.getText().toString());
                sendAddressBean.setAdressDetail(fahuoAddress.getText().toString());
                AppHolder.getEventBus()
                        .onNext(SelectDeliveryEvent.create(selectRb.getId(), sendAddressBean,mFromView).setCsrId(mCsrId).setSendType(4).setDefaultSend(mDefaultSend).setCommId(mCommId));
                onBackPressed();
            }

        } else if (selectRb.getId() == R.id.delivery_other_rb) {
            // An empty other-text field falls back to the button label; otherwise the processed
            // text is posted. Send type 5 is posted either way.
            String str = "";
            if (StringUtil.isEmpty(otherTxt.getText().toString())) {
                str = otherRb.getText().toString();

            } else {
                str = Tools.replaceSpace(otherTxt.getText().toString());
            }
            AppHolder.getEventBus()
                    .onNext(SelectDeliveryEvent.create(selectRb.getId(), str,mFromView).setCsrId(mCsrId).setSendType(5).setDefaultSend(mDefaultSend).setCommId(mCommId));
            onBackPressed();
        }
    }


    @Override
    public void getFail() {

    }

    @Override
    public void getCustomerSuccess(CustomerDetailBean customerDetailBean) {
        // At least one stored address is required. The list is wrapped in a SendAddressFromBean
        // and passed as "comm_data" to SelectSendAddressFragment, which is added as a child in
        // fl_delivery. An empty or null list shows the same toast as a missing customer ID.
        if (customerDetailBean.getAdressList() != null&&customerDetailBean.getAdressList().size()>0) {

            Fragment fragment = new SelectSendAddressFragment();
            SendAddressFromBean customerBean = new SendAddressFromBean();
            customerBean.setList(customerDetailBean.getAdressList());
            Bundle bundle = new Bundle();
            bundle.putSerializable("comm_data", customerBean);
            fragment.setArguments(bundle);
            FragmentManager fragmentManager1 = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager1.beginTransaction();
            fragmentTransaction.add(R.id.fl_delivery, fragment, fragment.getClass().getSimpleName());
            fragmentTransaction.show(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            ToastUtils.showShort("该用户未添加发货地址");
        }
    }

    @Override
    public void getSendAdressHistorySuccess(List<SendAdressHistoryDTO> list) {
        // The parameter hides the field, so this.list is the adapter's backing list. It is
        // refilled in place before notifyDataSetChanged.
        this.list.clear();
        this.list.addAll(list);
        mSendHistoryAdapter.notifyDataSetChanged();
        // An empty result leaves rlSendAddress as it was; it is not hidden here.
        if(list.size()!=0){
            rlSendAddress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getSendAdressHistoryFail(String code) {

    }

}
