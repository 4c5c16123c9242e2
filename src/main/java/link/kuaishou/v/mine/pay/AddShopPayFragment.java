/*
 * Builds the form for adding a payment account to a shop. Watchers copy the name and remark into
 * an AddShopPayDTO as they change, and a switch sets its status. A shop picker chooses between a
 * real shop and a shared entry with an empty id. Save fills in the shop id, type and order index
 * and hands the DTO to AddPayPresenter, and onSuccess posts AddPayEvent and leaves the page. The
 * fragment also watches every field and the shop label, so any edit marks the form changed and
 * back then asks whether to save first.
 */
package link.kuaishou.v.mine.pay;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.event.AddPayEvent;
import link.kuaishou.m.mine.Pay.AddShopPayDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.mine.shops.ShopIdDTO;
import link.kuaishou.p.mine.pay.AddPayPresenter;
import link.kuaishou.p.mine.pay.IAddPayInterface;
import link.kuaishou.p.mine.pay.IPayManageInterface;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.util.StringUtils;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;

public class AddShopPayFragment extends BaseFragment implements IAddPayInterface.IAddPayView, View.OnClickListener, TextWatcher {

    private IAddPayInterface.IAddPayPresenter mIAddPayPresenter;
    /**
     * The request object lives for the whole page; watchers and the switch write into it directly,
     * and saveData fills the remaining fields just before sending.
     */
    private AddShopPayDTO mAddShopPayDTO = AddShopPayDTO.create();
    private EditText remarkEdt;
    private EditText payNameEdt;
    private EditText payIndexEdt;
    private TextView textView;

    private IPayManageInterface.IPayManagePresenter mPayManagePresenter;
    /**
     * Shop passed in by the caller; its name labels the page, and its id is the fallback when no
     * shop has been picked.
     */
    private final ShopIdDTO mShopIdDTO;
    /**
     * Set only by the picker; mIsEmptyShop is true when the picked entry has an empty id, which is
     * the shared entry inserted at index 0.
     */
    private String mShopId;
    private boolean mIsEmptyShop;

    /**
     * For the framework, which makes a restored page with this; MainActivity removes restored
     * pages before they show, so it needs no presenter or shop.
     */
    public AddShopPayFragment() {
        this(null, null);
    }

    public AddShopPayFragment(IPayManageInterface.IPayManagePresenter presenter, ShopIdDTO shopIdDTO) {
        this.mPayManagePresenter = presenter;
        mShopIdDTO = shopIdDTO;
    }

    /**
     * Becomes true on any text change in the watched fields or the shop label, and while true,
     * back asks before leaving; cleared on success and by the dialog's exit button.
     */
    private boolean hasChange = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mine_add_shop_pay_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIAddPayPresenter = new AddPayPresenter(this, mPayManagePresenter);
        initView();
    }

    private void initView() {
        xFindViewById(R.id.button).setOnClickListener(this);
        xFindViewById(R.id.mine_add_pay_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);

        textView = xFindViewById(R.id.textView26);
        // Set before the fragment registers itself as a watcher on this label, so the initial shop
        // name does not count as a change.
        textView.setText(mShopIdDTO.getShopName());

        remarkEdt = xFindViewById(R.id.mine_add_pay_remark);
        remarkEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddShopPayDTO.setRemark(s.toString());
            }
        });

        payNameEdt = xFindViewById(R.id.mine_add_pay_name);
        payNameEdt.addTextChangedListener(new AfterTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mAddShopPayDTO.setPayName(s.toString());
            }
        });

        payIndexEdt = xFindViewById(R.id.mine_add_pay_index);

        Switch payStatus = xFindViewById(R.id.pay_add_status);
        payStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mAddShopPayDTO.setPayStatus(1);
                } else {
                    mAddShopPayDTO.setPayStatus(0);
                }
            }
        });
        // Checked after the listener is attached so the DTO starts with status 1; the switch never
        // sets hasChange.
        payStatus.setChecked(true);
        // Change tracking is separate from the DTO watchers above; the index field has only this
        // watcher, so its text is read in saveData instead.
        payNameEdt.addTextChangedListener(this);
        remarkEdt.addTextChangedListener(this);
        payIndexEdt.addTextChangedListener(this);
        // Watching the label means picking a different shop also marks the form changed.
        textView.addTextChangedListener(this);
    }

    /**
     * Built lazily on the first successful shop list; while null, the shop button fetches the
     * list, and later taps just reopen the picker.
     */
    OptionsPickerView mOptionsPickerView;

    public void onClick(View v) {
        // Taps flagged by Tools.isFastDoubleClick are dropped, so a double tap on save does not
        // send two requests.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_add_pay_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_save) {
            saveData();
        } else if (v.getId() == R.id.button) {
            hideKeyBroad();
            if (mOptionsPickerView == null) {
                mIAddPayPresenter.getMyShopsList();
            } else {
                mOptionsPickerView.show();
            }
        }
    }

    private void saveData() {

        // Shop id and type are set only while a current shop exists in the base data. Picking
        // index 0, the shared entry, sends an empty id with type 2. A real shop sends type 1 with
        // the picked id, or with the passed-in shop's id when nothing was picked.
        if (KuaiShouAppHolder.getsBaseData().getCurrentShopDTO() != null) {

            if (mIsEmptyShop) {
                mAddShopPayDTO.setShopId("");
                mAddShopPayDTO.setShopPayType(2);
            } else {

                if (StringUtil.isNotEmpty(mShopId)) {
                    mAddShopPayDTO.setShopId(mShopId);
                } else {
                    mAddShopPayDTO.setShopId(mShopIdDTO.getShopId());
                }

                mAddShopPayDTO.setShopPayType(1);
            }
        }

        // An index that StringUtils.isNull accepts as blank is sent as "100"; any other text goes
        // as typed, with no number check.
        if (StringUtils.isNull(payIndexEdt.getText().toString())) {
            mAddShopPayDTO.setPayIndex("100");
        } else {
            mAddShopPayDTO.setPayIndex(payIndexEdt.getText().toString());
        }
        // The name comes from the DTO, kept current by its watcher, so a blank name shows a toast
        // and nothing is sent.
        if (StringUtil.isEmpty(mAddShopPayDTO.getPayName())) {
            ToastUtils.showShort("账户名称不能为空");
            return;
        }
        mIAddPayPresenter.addPay(mAddShopPayDTO);
    }

    public void onSuccess() {
        // Cleared before onBackPressed so the unsaved-changes prompt is skipped; AddPayEvent goes
        // out on the app event bus.
        hasChange = false;
        AppHolder.getEventBus().onNext(new AddPayEvent());
        onBackPressed();
    }

    public void onFail(String message) {
        ToastUtils.showLong(message);
    }

    public void getMyShopsSuccess(final List<CurrentShopDTO> list) {
        // The list passed in is itself modified: a shared entry with an empty id is inserted at
        // index 0, so picker positions match list positions. A null list builds no picker, so the
        // next tap fetches again.
        if (list != null) {

            CurrentShopDTO currentShopDTO = new CurrentShopDTO();
            currentShopDTO.setShopId("");
            currentShopDTO.setShopName("公共");
            list.add(0, currentShopDTO);

        } else {
            return;
        }

        final List<String> shopsNameList = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            shopsNameList.add(list.get(i).getShopName());
        }

        mOptionsPickerView = new OptionsPickerView(getActivity());
        mOptionsPickerView.setCancelable(true);
        mOptionsPickerView.setTitle("门店选择");
        mOptionsPickerView.setPicker(shopsNameList);
        mOptionsPickerView.setCyclic(false);
        mOptionsPickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            public void onOptionsSelect(int options1, int option2, int options3) {
                mOptionsPickerView.dismiss();
                textView.setText(shopsNameList.get(options1));
                // The picker index options1 selects from both lists in step. For example, 0 gives
                // the shared entry with an empty id, so mIsEmptyShop becomes true.
                mShopId = list.get(options1).getShopId();
                mIsEmptyShop = StringUtil.isEmpty(mShopId);
            }
        });
        mOptionsPickerView.show();
    }

    public boolean onBackPressed() {
        // The prompt shows only when there is no child fragment, and returning true reports the
        // back press as handled while the dialog is open.
        if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
            DialogUtil.threeBtnDialog(getActivity(), "信息有改动，是否保存？", "退出", "继续操作", "保存", new DialogUtil.OnGdClickListener() {

                public void onClick1() {
                    hasChange = false;
                    // Exit clears the flag and calls again, which now takes the super branch and
                    // leaves. The middle button keeps the user on the page, and save runs
                    // saveData, which leaves only through onSuccess.
                    onBackPressed();
                }

                public void onClick2() {

                }

                public void onClick3() {
                    saveData();
                }
            });
            return true;
        } else {
            return super.onBackPressed();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The only TextWatcher callback with an effect: any edit to a watched field or the shop
        // label marks the form changed.
        hasChange = true;
    }

    @Override
    public void showDialog() {
        showWaitDialogNoTouch();
    }

}
