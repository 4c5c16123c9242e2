/*
 * Shows one payment account and lets the user act on it. initVIew reads the account passed under
 * "comm_data", builds a ShopPayIdForm from its id and asks the presenter for fresh details. The
 * presenter answers through getDetailSuccess, which keeps the result in mPayDTO and fills the
 * labels. Every click action except back needs that loaded mPayDTO. Those actions open a count
 * dialog, push a child screen into R.id.fl_pay, or hand off to the editor through the event bus. A
 * RefreshPayAdjustEvent from a child either reloads the details or closes this screen, and a
 * successful clear reloads and posts AddPayEvent.
 */
package link.kuaishou.v.mine.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import link.kuaishou.R;
import link.kuaishou.m.event.AddPayEvent;
import link.kuaishou.m.event.OpenEditorPayEvent;
import link.kuaishou.m.event.RefreshPayAdjustEvent;
import link.kuaishou.m.mine.Pay.ClearPayBalancesForm;
import link.kuaishou.m.mine.Pay.ShopPayDTO;
import link.kuaishou.m.mine.Pay.ShopPayIdForm;
import link.kuaishou.m.mine.customer.OpenBalanceForm;
import link.kuaishou.p.mine.pay.IPayDetailInterface;
import link.kuaishou.p.mine.pay.PayDetailPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.Tools;
import link.kuaishou.v.mine.customer.BalanceFragment;
import link.libcore.AppHolder;
import link.libcore.view.BaseFragment;

public class PayDetailFragment extends BaseFragment implements IPayDetailInterface.IPayDetailView, View.OnClickListener {

    private IPayDetailInterface.IPayDetailPresenter mIPayDetailPresenter;

    private TextView mTvDetailZhyeLabel, mTvDetailName, mTvDetailZhye, mTvDetailQcye, mTvQctz, mTvSsmd, mTvDetailQclabel;

    /**
     * Stays empty when no arguments are given, so the detail request is then sent with an empty
     * id.
     */
    private String mShopPayId = "";

    /**
     * Copied onto every loaded DTO in getDetailSuccess, because the fetched detail is shown
     * without the shop name.
     */
    private String mShopName = "";

    private ShopPayIdForm mShopPayIdForm;

    /**
     * mShopPayDTO is the object passed in the arguments. mPayDTO is the latest presenter result
     * and stays null until the first load succeeds, which is why the click handlers check it.
     */
    private ShopPayDTO mPayDTO,mShopPayDTO;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.pay_detail_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter must exist before initVIew, because initVIew calls getPayDetail right
        // away.
        mIPayDetailPresenter = new PayDetailPresenter(this);

        initVIew();

    }

    private void initVIew() {

        if (getArguments() != null){
            // "comm_data" is the same key this screen uses when passing mPayDTO to its child
            // screens.
            mShopPayDTO = (ShopPayDTO) getArguments().getSerializable("comm_data");
            mShopPayId = mShopPayDTO.getShopPayId();
            mShopName = mShopPayDTO.getShopName();
        }

        mTvDetailZhyeLabel = xFindViewById(R.id.tv_detail_zhye_label);
        mTvDetailName = xFindViewById(R.id.tv_detail_name);
        mTvDetailZhye = xFindViewById(R.id.tv_detail_zhye);
        mTvDetailQcye = xFindViewById(R.id.tv_detail_qcye);
        mTvQctz = xFindViewById(R.id.tv_qctz);
        mTvSsmd = xFindViewById(R.id.tv_ssmd);
        mTvDetailQclabel = xFindViewById(R.id.tv_detail_qclabel);

        mTvQctz.setOnClickListener(this);

        xFindViewById(R.id.fl_zhls).setOnClickListener(this);
        xFindViewById(R.id.fl_zhqd).setOnClickListener(this);
        xFindViewById(R.id.fl_zhhz).setOnClickListener(this);
        xFindViewById(R.id.mine_modify_pay_back).setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);

        mShopPayIdForm = new ShopPayIdForm();

        mShopPayIdForm.setShopPayId(mShopPayId);

        // Passes true here and after a clear, but false on an event-driven refresh.
        mIPayDetailPresenter.getPayDetail(mShopPayIdForm, true);

        // The subscription is kept in mMainSubscription together with the fragment's other
        // subscriptions.
        mMainSubscription.add(AppHolder.getEventBus()
                .ofType(RefreshPayAdjustEvent.class)
                .subscribe(adjustEvent -> {
                    // A child can ask this screen to close instead of reloading by setting the
                    // dont-refresh flag.
                    if (adjustEvent.isDontRefresh()) {
                        onBackPressed();
                    } else {
                        mIPayDetailPresenter.getPayDetail(mShopPayIdForm, false);
                    }
                }));

    }

    @Override
    public void  onClick(View view){
        // Drops taps that come too soon after the previous one, so a double tap cannot open two
        // dialogs or two child screens.
        if (Tools.isFastDoubleClick()) return;
        switch (view.getId()){
            case R.id.fl_zhqd: //账户清点
                if (mPayDTO != null) {
                    // The dialog is prefilled with the current balance label and amount. The
                    // entered text goes into ClearPayBalancesForm unchanged as a string, with no
                    // parsing here.
                    DialogUtil.qdEdtDialog(getActivity(), "账户清点", "输入清点金额", mPayDTO.getPayBalancesName() + "：", mPayDTO.getPayBalances(), true, new DialogUtil.OnEdtClickListener() {
                        @Override
                        public void onClickSure(String price) {
                            ClearPayBalancesForm clearPayBalancesForm = new ClearPayBalancesForm();
                            clearPayBalancesForm.setShopPayId(mShopPayId);
                            clearPayBalancesForm.setClearPayBalances(price);
                            mIPayDetailPresenter.clearBalance(clearPayBalancesForm);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                }
                break;
            // Both account rows push a child into the fl_pay container with the loaded mPayDTO as
            // "comm_data". commitNowAllowingStateLoss applies the transaction at once, even after
            // state has been saved.
            case R.id.fl_zhhz:
                if (mPayDTO != null) {
                    Bundle bundle = new Bundle();
                    Fragment fragment = new PayRangFragment();
                    bundle.putSerializable("comm_data", mPayDTO);
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(R.id.fl_pay, fragment, fragment.getClass().getSimpleName());
                    ft.show(fragment);
                    ft.commitNowAllowingStateLoss();
                }
                break;
            case R.id.fl_zhls:
                if (mPayDTO != null) {
                    Bundle bundle = new Bundle();
                    Fragment fragment = new PayCollectFragment();
                    bundle.putSerializable("comm_data", mPayDTO);
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(R.id.fl_pay, fragment, fragment.getClass().getSimpleName());
                    ft.show(fragment);
                    ft.commitNowAllowingStateLoss();
                }
                break;
            case R.id.tv_qctz: //期初调整
                if (mPayDTO != null) {
                    Bundle bundle = new Bundle();
                    Fragment fragment = new BalanceFragment();
                    OpenBalanceForm openBalanceForm = new OpenBalanceForm();
                    // Both openingBalance and amount get the same opening amount, turned into a
                    // string by appending "". Together with from_pay=true, this tells
                    // BalanceFragment it was opened from this screen.
                    openBalanceForm.setOpenRemark(mPayDTO.getOpenRemark())
                            .setOpeningBalance(mPayDTO.getOpenAmount() + "")
                            .setAmount(mPayDTO.getOpenAmount() + "")
                            .setOpenType(mPayDTO.getOpenType())
                            .setBusinessDate(mPayDTO.getAdjustDate())
                            .setShopPayId(mShopPayId);
                    bundle.putSerializable("comm_data", openBalanceForm);
                    bundle.putBoolean("from_pay", true);
                    fragment.setArguments(bundle);
                    FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    ft.add(R.id.fl_pay, fragment, fragment.getClass().getSimpleName());
                    ft.show(fragment);
                    ft.commitNowAllowingStateLoss();
                }
                break;
            case R.id.mine_modify_pay_back:
                onBackPressed();
                break;
            case R.id.tv_save:
                if (mPayDTO != null){
                    jumpToEditorFragment();
                }
                break;
        }
    }

    /**
     * Sets the balance colour in order: a zero balance is black whatever its label says; otherwise
     * a label containing "欠" gives red, and any other label gives orange. For example, a balance
     * of 0 with a label containing "欠" stays black, because the zero check runs first.
     */
    @Override
    public void getDetailSuccess(ShopPayDTO shopPayDTO) {
        mPayDTO = shopPayDTO;

        // Writing the shop name into the DTO means child screens that receive mPayDTO also have
        // it.
        shopPayDTO.setShopName(mShopName);

        mTvDetailName.setText(shopPayDTO.getPayName());

        if (shopPayDTO.getPayBalances() == 0) {
            mTvDetailZhye.setTextColor(getActivity().getResources().getColor(R.color.black));
        } else {
            if (shopPayDTO.getPayBalancesName().contains("欠")) {
                mTvDetailZhye.setTextColor(getActivity().getResources().getColor(R.color.red));
            } else {
                mTvDetailZhye.setTextColor(getActivity().getResources().getColor(R.color.orange));
            }
        }
        mTvDetailZhyeLabel.setText(shopPayDTO.getPayBalancesName());
        mTvDetailZhye.setText(Tools.getPriceDeformat(shopPayDTO.getPayBalances()));

        mTvDetailQclabel.setText(shopPayDTO.getOpenBalanceLabelName());
        mTvDetailQcye.setText(Tools.getPriceDeformat(shopPayDTO.getOpenAmount()));

        mTvSsmd.setText(mShopName);
    }

    /**
     * Reloads the details to show the new balance, then posts AddPayEvent so other subscribers can
     * refresh as well.
     */
    @Override
    public void clearSuccess() {
        mIPayDetailPresenter.getPayDetail(mShopPayIdForm, true);
        AppHolder.getEventBus().onNext(new AddPayEvent());
    }

    /**
     * The editor is opened by whoever listens for OpenEditorPayEvent, not by a transaction here.
     * The event carries the last loaded DTO.
     */
    private void jumpToEditorFragment(){

        OpenEditorPayEvent openEditorPayEvent = new OpenEditorPayEvent();

        openEditorPayEvent.setShopPayDTO(mPayDTO);

        AppHolder.getEventBus().onNext(openEditorPayEvent);

    }
}
