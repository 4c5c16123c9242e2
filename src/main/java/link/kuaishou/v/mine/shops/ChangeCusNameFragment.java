/*
 * Lets the user edit the customer name. The field is pre-filled from the cached user info, and a
 * valid tap on save hands a form to the presenter created in onViewCreated. The presenter reports
 * back through changeNameSuccess, which updates the cache, broadcasts a refresh of the mine data
 * and closes the screen.
 */
package link.kuaishou.v.mine.shops;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.event.RefreshMineDataEvent;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.shops.ChangeCusNameForm;
import link.kuaishou.p.mine.shops.ChangeCusNamePresenter;
import link.kuaishou.p.mine.shops.IChangeCusNameInterface;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.view.BaseFragment;

public class ChangeCusNameFragment extends BaseFragment implements IChangeCusNameInterface.IChangeCusNameView {
    private IChangeCusNameInterface.IChangeCusNamePresenter mIChangeCusNamePresenter;
    private EditText mEdtText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment framework attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.change_cus_name_fragment, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initView wires the save button, since saveData calls it.
        mIChangeCusNamePresenter = new ChangeCusNamePresenter(this);
        initView();
    }

    private void initView() {
        mEdtText = xFindViewById(R.id.edt_name);
        xFindViewById(R.id.shops_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects text that is empty or made only of spaces. For example "  " passes the
                // first check but becomes "" once spaces are removed, so the toast shows. "a b"
                // passes and is sent with its spaces intact.
                if (StringUtil.isNotEmpty(mEdtText.getText().toString()) && mEdtText.getText().toString().replaceAll(" ", "").length() != 0) {
                    saveData();
                } else {
                    ToastUtils.showShort("请输入名称");
                }

            }
        });
        xFindViewById(R.id.mine_shop_manage_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // With no cached user info the field starts empty.
        UserInfoBean userInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
        if (userInfoBean != null) {
            mEdtText.setText(userInfoBean.getCustomerName());
        } else {
            mEdtText.setText("");
        }
    }

    private void saveData() {
        ChangeCusNameForm form = new ChangeCusNameForm();
        form.setCustomerName(mEdtText.getText().toString());
        mIChangeCusNamePresenter.changeName(form);
    }

    @Override
    public void changeNameSuccess(String name) {
        ToastUtils.showShort("修改成功");
        UserInfoBean userInfoBean = KuaiShouAppHolder.getsBaseData().getUserInfoBean();
        if (userInfoBean != null) {
            // The cached bean is changed in place and set back, and the refresh event is posted,
            // only when a bean exists; the screen closes either way.
            userInfoBean.setCustomerName(name);
            KuaiShouAppHolder.getsBaseData().setUserInfoBean(userInfoBean);
            AppHolder.getEventBus().onNext(RefreshMineDataEvent.create());
        }
        onBackPressed();
    }
}
