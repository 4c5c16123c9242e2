/*
 * Edits up to three QR code entries for print settings, each with a content field and a remark
 * line. Binding fills the two fields from the item and attaches watchers that copy edits back into
 * the item and flag unsaved changes on the view. A map from each edit field to its current watcher
 * lets the next bind of a recycled row detach the old watcher before the fields are refilled. The
 * delete icon, visible only in delete mode, and the QR icon pass the row position to the view.
 */
package link.kuaishou.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import link.kuaishou.R;
import link.kuaishou.p.print.IPrintQcodeInterface;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.libcore.util.AfterTextWatcher;
import link.libcore.util.StringUtil;
import link.libcore.view.customview.RedStarTextView;
import link.libcore.view.widget.ClearEditText;

public class PrintQrcodeAdapter extends BaseQuickAdapter<UpdatePrintSettingQrcodeDTO, BaseViewHolder> {

    private boolean isDelete;

    /**
     * The label and remark hint arrays are indexed by layout position, so only positions 0 to 2
     * have an entry.
     */
    String[] positionTxt = {"第一个码", "第二个码", "第三个码"};
    String[] positionContentHint = {"输入或扫描录入第一个二维码", "输入或扫描录入第二个二维码", "输入或扫描录入第三个二维码"};
    String[] positionRemarkHint = {"第一个二维码下方文字", "第二个二维码下方文字", "第三个二维码下方文字"};

    IPrintQcodeInterface.IPrintQcodeView mView;

    /**
     * Weak keys let an edit field that nothing else references be garbage-collected, and its entry
     * goes with it.
     */
    private final Map<View, TextWatcher> watchers = new WeakHashMap<View, TextWatcher>();

    /**
     * Detaches and forgets the field's recorded watcher; a field with no recorded watcher is left
     * as it is.
     */
    private void removeWatcher(ClearEditText edt) {
        TextWatcher old = watchers.remove(edt);
        if (old != null) {
            edt.removeTextChangedListener(old);
        }
    }

    /**
     * The watcher is recorded before it is attached, so removeWatcher on the next bind of this
     * field finds it.
     */
    private void addWatcher(ClearEditText edt, TextWatcher watcher) {
        watchers.put(edt, watcher);
        edt.addTextChangedListener(watcher);
    }

    public PrintQrcodeAdapter(List<UpdatePrintSettingQrcodeDTO> data, IPrintQcodeInterface.IPrintQcodeView view) {
        super(R.layout.add_qrcode_item, data);
        mView = view;
    }

    public String[] getPositionContentHint() {
        return positionContentHint;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UpdatePrintSettingQrcodeDTO item) {

        ImageView ivDeleteQrcode = helper.getView(R.id.iv_delete_qrcode);
        ImageView ivQrcode = helper.getView(R.id.iv_qrcode);
        RedStarTextView tvItemLabel = helper.getView(R.id.tv_item_label);
        tvItemLabel.setText(positionTxt[helper.getLayoutPosition()]);
        final ClearEditText edtQrcode = helper.getView(R.id.edt_qrcode);
        final ClearEditText edtRemark = helper.getView(R.id.edt_remark);

        //清楚按钮
        ivDeleteQrcode.setVisibility(isDelete ? View.VISIBLE : View.GONE);

        edtQrcode.setTag(item);
        edtRemark.setTag(item);

        edtQrcode.setHint("输入或扫描录入二维码");
        edtRemark.setHint(positionRemarkHint[helper.getLayoutPosition()]);

        // Detaching first and attaching only after setText means refilling the fields fires no
        // watcher, so a rebind of the same item does not mark the settings changed.
        removeWatcher(edtQrcode);
        removeWatcher(edtRemark);

        edtQrcode.setText(StringUtil.isNotEmpty(item.getQrcodeConnent2()) ? item.getQrcodeConnent2() : "");
        edtRemark.setText(StringUtil.isNotEmpty(item.getRemark()) ? item.getRemark() : "");

        addWatcher(edtQrcode, new AfterTextWatcher() {

            @Override
            public void afterTextChanged(Editable str) {
                super.afterTextChanged(str);
                // The tag check makes sure only the current item is updated and marked changed.
                if (edtQrcode.getTag() == item) {

                    // Clearing the field still stores an empty string and calls setChange(true).
                    if (StringUtil.isEmpty(str.toString())) {
                        item.setQrcodeConnent("");
                    } else {
                        item.setQrcodeConnent(str.toString());
                    }
                    mView.setChange(true);

                }


            }
        });

        addWatcher(edtRemark, new AfterTextWatcher() {

            @Override
            public void afterTextChanged(Editable str) {
                super.afterTextChanged(str);
                // This is the same identity check as in the QR watcher, applied to the remark
                // field.
                if (edtRemark.getTag() == item) {
                    if (StringUtil.isEmpty(str.toString())) {
                        item.setRemark("");
                    } else {
                        item.setRemark(str.toString());
                    }

                    mView.setChange(true);
                }


            }
        });

        ivDeleteQrcode.setTag(item);
        ivDeleteQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeData gets the layout position read at click time, so it matches the row
                // even after earlier removals.
                if (v.getTag() == item) {

                    mView.removeData(helper.getLayoutPosition());

                }
            }
        });

        ivQrcode.setTag(item);
        ivQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // There is no tag check here; the position is always forwarded to goQrcode.
                mView.goQrcode( helper.getLayoutPosition());
            }
        });
    }
}
