/*
 * Binds a list of CustomerMasterSettingDTO rows into a settings screen, picking a layout from each
 * item's type: group titles (-1), tap rows (-2), text inputs (1), option pickers (2 and 4) and
 * switches (3). Edits made in the widgets are written straight back into the bound item, and
 * mView.changeView() is then called, so the item list itself holds the pending settings. Type 2
 * rows open a centred picker built by getTypeDialog unless their settingItem routes to another
 * screen. Most type 4 rows hand off to navigation methods on mView, and only "sendLocation" opens
 * the editable picker from getChTypeDialog. Because rows are recycled, each input keeps its
 * current watcher in its tag so the next bind can remove it first.
 */
package link.kuaishou.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import link.kuaishou.R;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.mine.setting.CustomerMasterSettingDTO;
import link.kuaishou.m.mine.setting.TempLateValueJsonDTO;
import link.kuaishou.other.RecyclerItemDecoration;
import link.kuaishou.p.mine.setting.ISystemSettingInterface;
import link.kuaishou.util.DialogUtil;
import link.libcore.AppHolder;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.StringUtil;

public class SystemSettingAdapter extends BaseMultiItemQuickAdapter<CustomerMasterSettingDTO, BaseViewHolder> {

    /**
     * Receives every change notification and every navigation request raised by the rows.
     */
    private ISystemSettingInterface.ISystemSettingView mView;
    /**
     * Holds the most recently built dialog; selection callbacks and cancel buttons dismiss
     * whatever this field points to at that moment.
     */
    private AlertDialog mDialog;

    public SystemSettingAdapter(List<CustomerMasterSettingDTO> data, ISystemSettingInterface.ISystemSettingView view) {
        super(data);
        // Types 2 and 4 share the same row layout and differ only in how convert fills it and
        // handles taps.
        addItemType(-1, R.layout.system_title_item);
        addItemType(-2, R.layout.sys_comm_item);
        addItemType(1, R.layout.system_input_item);
        addItemType(2, R.layout.sys_select_item);
        addItemType(3, R.layout.sys_switch_item);
        addItemType(4, R.layout.sys_select_item);
        mView = view;
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerMasterSettingDTO item) {
        // Group title rows only show the setting name and take no clicks.
        if (item.getType() == -1) {
            helper.setText(R.id.tv_group_name, item.getSettingName());
        } else if (item.getType() == -2) {
            helper.setText(R.id.tv_sys_label, item.getSettingName());
            // The listener is set again on every bind; a tap posts a MineItemTest only when the
            // row's name is "系统重置", and any other tap-row name does nothing.
            helper.getView(R.id.rl_select_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("系统重置".equals(item.getSettingName())) {
                        MineItemTest mineItemTest = new MineItemTest();
                        mineItemTest.setName("系统重置");
                        AppHolder.getEventBus().onNext(mineItemTest);
                    }
                }
            });
        } else {
            helper.setText(R.id.tv_sys_label, item.getSettingName());
            TextView tv_sys_label_remark = helper.getView(R.id.tv_sys_label_remark);
            // The remark line is hidden when the remark is null or empty, so a recycled row never
            // keeps a previous item's remark.
            if (StringUtil.isNotEmpty(item.getRemark())) {
                tv_sys_label_remark.setVisibility(View.VISIBLE);
                tv_sys_label_remark.setText(item.getRemark());
            } else {
                tv_sys_label_remark.setVisibility(View.GONE);
            }

            switch (item.getType()) {
                case 1:
                    EditText edt_sys_input = helper.getView(R.id.edt_sys_input);
                    // The old watcher must go before setText, or setText would fire the previous
                    // row's watcher and write this text into that row's item.
                    removeOldWatcher(edt_sys_input);
                    if (StringUtil.isNotEmpty(item.getSettingValue())) {
                        edt_sys_input.setText(item.getSettingValue());
                    } else {
                        edt_sys_input.setText("");
                    }
                    AfterTextWatcher inputWatcher = new AfterTextWatcher() {
                        @Override
                        public void afterTextChanged(Editable s) {
                            super.afterTextChanged(s);
                            // Empty input is stored as "" so the item never gets a null value back
                            // from the field.
                            if (StringUtil.isNotEmpty(s.toString())) {
                                item.setSettingValue(s.toString());
                            } else {
                                item.setSettingValue("");
                            }
                            // Each keystroke notifies the view, not only the final value.
                            mView.changeView();
                        }
                    };
                    edt_sys_input.addTextChangedListener(inputWatcher);
                    // The tag is what removeOldWatcher reads on the next bind of this view.
                    edt_sys_input.setTag(inputWatcher);
                    break;
                case 2:
                    // With a template list the label shows the value of the entry whose key equals
                    // settingValue, e.g. settingValue "2" with entries (1,A),(2,B) shows "B" and
                    // marks that entry selected; no match leaves the label empty.
                    if (item.getTempLateValueJsonDTOList() != null) {
                        helper.setText(R.id.tv_sys_value, "");
                        for (TempLateValueJsonDTO dto : item.getTempLateValueJsonDTOList()) {
                            if (item.getSettingValue() != null && item.getSettingValue().equals(dto.getKey())) {
                                dto.setSelect(true);
                                helper.setText(R.id.tv_sys_value, dto.getValue());
                                break;
                            }
                        }
                    } else {
                        // Without a template list the raw settingValue is shown as is.
                        helper.setText(R.id.tv_sys_value, item.getSettingValue());
                    }

                    helper.getView(R.id.rl_select_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // These two settings skip the picker and open their own screens,
                            // passing the adapter position so the caller can refresh that row.
                            if ("defaultShareType".equals(item.getSettingItem())) {
                                mView.goShareModel(item, helper.getLayoutPosition());
                                return;
                            } else if ("clothingCostAlgorithm".equals(item.getSettingItem())) {
                                mView.goPriceSet(item, helper.getLayoutPosition());
                                return;
                            }

                            // Selecting an entry notifies the view, shows the entry's value,
                            // stores its key in the item and then closes the dialog through
                            // mDialog.
                            getTypeDialog(mContext, item.getTemplateRemark(), item.getTempLateValueJsonDTOList(), new OnSelectListener() {
                                @Override
                                public void onSelected(TempLateValueJsonDTO dto) {
                                    mView.changeView();
                                    helper.setText(R.id.tv_sys_value, dto.getValue());
                                    item.setSettingValue(dto.getKey());
                                    mDialog.dismiss();
                                }

                                @Override
                                public void onDelete() {
                                }
                            });
                        }
                    });
                    break;
                case 3:
                    // The tag binds the switch to this item; the previous row's listener, still
                    // attached during setChecked below, sees a different item in the tag and
                    // ignores the change.
                    Switch switch_sys = helper.getView(R.id.switch_sys);
                    switch_sys.setTag(item);
                    if (switch_sys.getTag() == item)
                        switch_sys.setChecked("1".equals(item.getSettingValue()) ? true : false);

                    EditText edt_hhqz = helper.getView(R.id.edt_hhqz);
                    EditText edt_szcd = helper.getView(R.id.edt_szcd);
                    // Both fields drop their watchers even for rows that add none, so clearing
                    // them later cannot write into another item.
                    removeOldWatcher(edt_hhqz);
                    removeOldWatcher(edt_szcd);
                    // Only the "autoClothingNo" row can show the ll_hhcd block, and only while its
                    // value is "1".
                    if ("autoClothingNo".equals(item.getSettingItem())) {
                        boolean sign = "1".equals(item.getSettingValue()) ? true : false;
                        helper.setGone(R.id.ll_hhcd, sign);

                        edt_hhqz.setText(item.getNoPrefix());
                        // An empty length shows "6", but this happens before the watcher is added,
                        // so the item's noLength stays empty until the field is edited or the
                        // switch is toggled.
                        edt_szcd.setText(
                                StringUtil.isNotEmpty(item.getNoLength()) ? item.getNoLength() : "6"
                        );

                        // Prefix and length are stored as typed, with no trimming or number check.
                        AfterTextWatcher prefixWatcher = new AfterTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                super.afterTextChanged(s);
                                item.setNoPrefix(s.toString());
                            }
                        };
                        edt_hhqz.addTextChangedListener(prefixWatcher);
                        edt_hhqz.setTag(prefixWatcher);
                        AfterTextWatcher lengthWatcher = new AfterTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                super.afterTextChanged(s);
                                item.setNoLength(s.toString());
                            }
                        };
                        edt_szcd.addTextChangedListener(lengthWatcher);
                        edt_szcd.setTag(lengthWatcher);
                    } else {
                        helper.setGone(R.id.ll_hhcd, false);
                    }

                    // Replaced on every bind; the tag check keeps a toggle from being applied to
                    // an item this view no longer shows.
                    switch_sys.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (buttonView.getTag() == item) {
                                // The switch state is kept as "1" or "0" in settingValue.
                                item.setSettingValue(isChecked ? "1" : "0");
                                if ("autoClothingNo".equals(item.getSettingItem())) {
                                    // The watchers are attached at this point, so refilling the
                                    // fields writes them back into the item; an empty length
                                    // becomes "6" here.
                                    edt_hhqz.setText(item.getNoPrefix());
                                    edt_szcd.setText(
                                            StringUtil.isNotEmpty(item.getNoLength()) ? item.getNoLength() : "6"
                                    );
                                    helper.setGone(R.id.ll_hhcd, isChecked);
                                } else {
                                    // Other switch rows keep the block hidden, and since they have
                                    // no watchers, clearing the fields leaves their items
                                    // unchanged.
                                    helper.setGone(R.id.ll_hhcd, false);
                                    edt_hhqz.setText("");
                                    edt_szcd.setText("");
                                }

                                mView.changeView();
                            }
                        }
                    });
                    break;
                case 4:
                    TextView tv_sys_value = helper.getView(R.id.tv_sys_value);
                    // "kdbStartOrder" never shows its value in the label, and an empty value shows
                    // nothing.
                    if (StringUtil.isNotEmpty(item.getSettingValue()) && !"kdbStartOrder".equals(item.getSettingItem())) {
                        tv_sys_value.setText(item.getSettingValue());
                    } else {
                        tv_sys_value.setText("");
                    }
                    helper.getView(R.id.rl_select_item).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each settingItem maps to one view method; keys not listed here do
                            // nothing on tap.
                            if ("defaultDept".equals(item.getSettingItem())) {
                                mView.goDefaultDept(false);
                                return;
                            } else if("lockAllBill".equals(item.getSettingItem())){
                                mView.chooseLockDate(item,helper.getLayoutPosition());
                                return;
                            } else if ("defaultShopPay".equals(item.getSettingItem())) {
                                // Shares goDefaultDept with "defaultDept" and tells them apart
                                // only by the boolean.
                                mView.goDefaultDept(true);
                                return;
                            } else if ("hccQueryOrder".equals(item.getSettingItem())) {
                                // The two hcc rows share one method and are told apart by 1 or 2.
                                mView.goSetHcc(1, helper.getLayoutPosition());
                                return;
                            } else if ("hccAddOrder".equals(item.getSettingItem())) {
                                mView.goSetHcc(2, helper.getLayoutPosition());
                                return;
                            }else if("sendLocation".equals(item.getSettingItem())){
                                // This is the only type 4 row that edits its value in place,
                                // through the picker that also lets the user add entries.
                                getChTypeDialog(mContext, item.getTemplateRemark(), item.getTempLateValueJsonDTOList(), new OnSelectListener() {
                                    @Override
                                    public void onSelected(TempLateValueJsonDTO dto) {
                                        mView.changeView();
                                        helper.setText(R.id.tv_sys_value, dto.getValue());
                                        item.setSettingValue(dto.getKey());
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onDelete() {
                                        mView.changeView();
                                    }
                                });
                                return;
                            }else if("batchSend".equals(item.getSettingItem())){
                                mView.jumpToCheckFragment(false);
                                return;
                            }else if("batchStockOut".equals(item.getSettingItem())){
                                mView.jumpToCheckFragment(true);
                                return;
                            }else if("kdbStartOrder".equals(item.getSettingItem())){
                                mView.jumpToStartOrderFragment();
                                return;
                            }else if("stockOutLockNum".equals(item.getSettingItem())){
                                // A null value is passed on as "" so the target screen always gets
                                // a string.
                                mView.jumpToLockFragment(
                                        StringUtil.isNotEmpty(item.getSettingValue()) ? item.getSettingValue() : "",
                                        helper.getLayoutPosition()
                                );
                                return;
                            }else if("customerColu".equals(item.getSettingItem())){
                                mView.jumpToShopSortFragment();
                                return;
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Builds the location picker; it does nothing when the context is null or is an Activity that
     * is finishing, while non-Activity contexts are accepted.
     */
    private void getChTypeDialog(Context context, String title, List<TempLateValueJsonDTO> list, OnSelectListener listener) {
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            mDialog = new AlertDialog.Builder(context).create();
            // The window's size, background and content are set after show().
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            Display d = window.getWindowManager().getDefaultDisplay();
            // 为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes();// 获取对话框当前的参值

            // Width is 85% of the display width, e.g. a 1080 px wide display gives a 918 px
            // dialog.
            p.width = (int) (d.getWidth() * 0.85);// 宽度设置为屏幕宽度的 0.85
            p.gravity = Gravity.CENTER;
            window.setAttributes(p);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setContentView(R.layout.sys_chselect_dialog);

            TextView tv_dialog_title = window.findViewById(R.id.tv_dialog_title);
            RecyclerView rv_sys_select = window.findViewById(R.id.rv_sys_select);
            rv_sys_select.setLayoutManager(new LinearLayoutManager(context));
            RecyclerItemDecoration recyclerItemDecoration = new RecyclerItemDecoration(AppHolder.getApplicationContext(), 1);
            Drawable dDrawable = AppHolder.getApplicationContext().getResources().getDrawable(R.drawable.comm_line_shape);
            recyclerItemDecoration.setDrawable(dDrawable);
            rv_sys_select.addItemDecoration(recyclerItemDecoration);

            // The adapter shares the same list the item holds, so entries added below show up in
            // the setting itself.
            SystemChItemAdapter systemItemAdapter = new SystemChItemAdapter(list, listener);
            rv_sys_select.setAdapter(systemItemAdapter);

            if (StringUtil.isNotEmpty(title)) {
                tv_dialog_title.setText(title);
            } else {
                tv_dialog_title.setText("");
            }

            window.findViewById(R.id.tv_add_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second dialog asks for the new location name; cancelling it does nothing.
                    DialogUtil.getAddBylengthDialog(context, "存货位置", "请输入地址", "取消", "确定", 6, false,
                            new DialogUtil.OnEdtClickListener() {
                                @Override
                                public void onClickSure(String result) {
                                    boolean sign = false;
                                    // The duplicate check compares trimmed text, so " A " matches
                                    // an existing "A"; the first match shows a toast and stops the
                                    // loop.
                                    for (TempLateValueJsonDTO temp : list) {
                                        if (temp.getValue().trim().equals(result.trim())) {
                                            sign = true;
                                            ToastUtils.showShort("不可添加重复位置！");
                                            break;
                                        }
                                    }

                                    if (!sign) {
                                        // The new entry gets only a value and no key.
                                        TempLateValueJsonDTO temp = new TempLateValueJsonDTO();
                                        temp.setValue(result);
                                        list.add(temp);
                                        mView.changeView();
                                        // The list change is applied in place, so the adapter has
                                        // to be told to redraw.
                                        systemItemAdapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onClickCancel() {
                                }
                            });
                }
            });

            window.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes through mDialog, which is this dialog unless another one was built
                    // since.
                    mDialog.dismiss();
                }
            });
        }
    }

    /**
     * Same window setup as getChTypeDialog but with a read-only list: no divider, no add button.
     */
    private void getTypeDialog(Context context, String title, List<TempLateValueJsonDTO> list, OnSelectListener listener) {
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            mDialog = new AlertDialog.Builder(context).create();
            mDialog.show();
            mDialog.setCanceledOnTouchOutside(true);
            Window window = mDialog.getWindow();
            Display d = window.getWindowManager().getDefaultDisplay();
            // 为获取屏幕宽、高
            WindowManager.LayoutParams p = window.getAttributes();// 获取对话框当前的参值

            p.width = (int) (d.getWidth() * 0.85);// 宽度设置为屏幕宽度的 0.85
            p.gravity = Gravity.CENTER;
            window.setAttributes(p);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setContentView(R.layout.sys_select_dialog);

            TextView tv_dialog_title = window.findViewById(R.id.tv_dialog_title);
            RecyclerView rv_sys_select = window.findViewById(R.id.rv_sys_select);
            rv_sys_select.setLayoutManager(new LinearLayoutManager(context));

            // Selection is reported through the listener, which closes the dialog itself.
            SystemItemAdapter systemItemAdapter = new SystemItemAdapter(list, listener);
            rv_sys_select.setAdapter(systemItemAdapter);

            if (StringUtil.isNotEmpty(title)) {
                tv_dialog_title.setText(title);
            } else {
                tv_dialog_title.setText("");
            }

            window.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
    }

    /**
     * Removes only a watcher this adapter stored in the tag and then clears the tag; any other tag
     * is left alone.
     */
    private void removeOldWatcher(EditText editText) {
        if (editText.getTag() instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) editText.getTag());
            editText.setTag(null);
        }
    }

    /**
     * Used by both pickers; the plain picker ignores onDelete and the location picker only sends a
     * change notification on it.
     */
    public interface OnSelectListener {
        void onSelected(TempLateValueJsonDTO dto);

        void onDelete();
    }
}
