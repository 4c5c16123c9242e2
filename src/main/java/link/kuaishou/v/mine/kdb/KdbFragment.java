/*
 * Builds a store promotion home screen with a tip text, a visitor count split into four digit
 * boxes, a strip of overlapping avatar images, a grid of six function tiles and links to common
 * questions. Home data comes from the presenter's getHccHomeData into getHccHomeDataSuccess.
 * Sharing the shop starts from a ShareShopEvent on the app event bus and runs through
 * getShareShopInfo. When the current shop has an image URL it continues through getNetImage, and
 * in both cases a mini-program card is sent to a WeChat chat session with the IWXAPI registered in
 * onCreateView.
 */
package link.kuaishou.v.mine.kdb;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.HomeFuncAdapter;
import link.kuaishou.adapter.KdbHeadAdapter;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.ShareShopEvent;
import link.kuaishou.m.mine.kdb.HccSettingHomeInfoDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.p.mine.kdb.IKdbInterface;
import link.kuaishou.p.mine.kdb.KdbPresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;

import okhttp3.ResponseBody;

public class KdbFragment extends BaseFragment implements IKdbInterface.IKdbView, View.OnClickListener {

    private IKdbInterface.IKdbPresenter mIKdbPresenter;
    private View mLlKf;
    private HomeFuncAdapter mMineFuncAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView mRvHead;
    private TextView mTvVisitNum1;
    private TextView mTvVisitNum2;
    private TextView mTvVisitNum3;
    private TextView mTvVisitNum4;
    private TextView mTvBuyMsg;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created and registered in onCreateView, before any share callback can use it to send
     * requests.
     */
    private IWXAPI api;

    private void regToWx() {
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.kdb_fragment, null);
        regToWx();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIKdbPresenter = new KdbPresenter(this);
        initView();
    }

    private void initView() {
        mTvVisitNum1 = xFindViewById(R.id.tv_visit_num1);
        mTvVisitNum2 = xFindViewById(R.id.tv_visit_num2);
        mTvVisitNum3 = xFindViewById(R.id.tv_visit_num3);
        mTvVisitNum4 = xFindViewById(R.id.tv_visit_num4);
        mTvBuyMsg = xFindViewById(R.id.tv_buy_msg);
        mLlKf = xFindViewById(R.id.ll_kf);

        mRvHead = xFindViewById(R.id.rv_head);
        mRecyclerView = xFindViewById(R.id.rv_tab);
        mRvHead.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // Four columns, so the six tiles fill one full row and half of a second row.
        GridLayoutManager layoutmanager = new GridLayoutManager(getActivity(), 4);
        // The loop length comes from group, so permission, resId and openData must have at least
        // as many entries; index i of each array describes one tile.
        final int length = group.length;
        List<MineItemTest> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            MineItemTest mineItem = new MineItemTest();
            mineItem.setName(group[i]);
            mineItem.setResId(resId[i]);
            mineItem.setOpen(openData[i]);
            mineItem.setPermission_name(permission[i]);
            list.add(mineItem);
        }
        mMineFuncAdapter = new HomeFuncAdapter(R.layout.mine_item_child, list);

        mRecyclerView.setLayoutManager(layoutmanager);
        mRecyclerView.setAdapter(mMineFuncAdapter);

        ((TextView) xFindViewById(R.id.tv_kfwx)).setText(KuaiShouAppHolder.getmKfwx());
        xFindViewById(R.id.iv_copy_kf).setOnClickListener(this);
        xFindViewById(R.id.iv_ware_list_back).setOnClickListener(this);

        xFindViewById(R.id.ll_question0).setOnClickListener(this);
        xFindViewById(R.id.ll_question1).setOnClickListener(this);
        xFindViewById(R.id.ll_question2).setOnClickListener(this);
        xFindViewById(R.id.ll_question3).setOnClickListener(this);
        xFindViewById(R.id.ll_question4).setOnClickListener(this);

        // Negative right offset makes the head avatars overlap
        mRvHead.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // dip2px scales 7 dp by screen density, so on a density-3 screen each item's right
                // edge is pulled in by 21 px.
                outRect.right = -SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 7);
            }
        });

        mIKdbPresenter.getHccHomeData();

        // Before asking for share data, checks that the package com.tencent.mm is installed; if it
        // is missing, only a toast is shown.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShareShopEvent.class)
                .subscribe(event -> {
                    if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                        ToastUtils.showShort("未安装微信");
                    } else {
                        mIKdbPresenter.getShareShopInfo();
                    }
                }));

    }

    /**
     * Tile titles. Only the third tile has a non-empty permission name, and only the fifth tile
     * has openData false.
     */
    String[] group = new String[]{"分享店铺", "门店二维码", "效果展示", "批量设置", "发布动态", "批量推款"};
    String[] permission = new String[]{"", "", "门店管理", "", "", ""};
    int[] resId = new int[]{R.mipmap.kdb_share_shop, R.mipmap.kdb_shop_qrcode, R.mipmap.kdb_effect_show, R.mipmap.kdb_see_setting, R.mipmap.kdb_share_msg, R.mipmap.kdb_pltk};
    boolean[] openData = new boolean[]{true, true, true, true, false, true};

    @Override
    public void getHccHomeDataSuccess(HccSettingHomeInfoDTO dto) {
        // Fills the text, the digit boxes and the avatar strip from one response; the avatar
        // adapter is replaced on each call.
        mTvBuyMsg.setText(dto.getBuyHccMsg());
        getVisitNum(dto.getVisiterNum());
        mRvHead.setAdapter(new KdbHeadAdapter(dto.getImageList()));
    }

    @Override
    public void getShareShopInfoSuccess(ShareMiniProgram miniProgram) {
        final CurrentShopDTO currentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
        // With a usable shop image URL, the share waits for the image download; otherwise it is
        // sent at once with the bundled default thumbnail.
        if (currentShopDTO != null && StringUtil.isNotEmpty(currentShopDTO.getShopImageUrl())) {
            mIKdbPresenter.getNetImage(currentShopDTO.getShopImageUrl(), miniProgram);
        } else {
            WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
            miniProgramObj.webpageUrl = miniProgram.getWebpageURL();
            miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
            miniProgramObj.userName = miniProgram.getUserName();     // 小程序原始id
            miniProgramObj.path = miniProgram.getPath();            // 小程序页面路径
            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            // 小程序消息title
            msg.title = currentShopDTO != null ? currentShopDTO.getShopName() : "";
            // 小程序消息desc
            msg.description = "门店信息";

            msg.setThumbImage(ImageUtils.drawable2Bitmap(AppHolder.getApplicationContext().getDrawable(R.mipmap.ic_shop_default_img)));

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds becomes the request's transaction tag, so separate
            // shares get different tags.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // WXSceneSession sends the card to a chat chosen by the user, not to the timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    @Override
    public void getNetImageSuccess(ResponseBody responseBody, ShareMiniProgram miniProgram) {
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = miniProgram.getWebpageURL();
        miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = miniProgram.getUserName();     // 小程序原始id
        miniProgramObj.path = miniProgram.getPath();            // 小程序页面路径
        final WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        // 小程序消息title
        msg.title = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopName();
        // 小程序消息desc
        msg.description = "门店信息";
        if (responseBody == null) {
            msg.setThumbImage(ImageUtils.drawable2Bitmap(AppHolder.getApplicationContext().getDrawable(R.mipmap.ic_shop_default_img)));
        } else {
            final Bitmap bitmap = ImageUtils.getBitmap(responseBody.byteStream());
            if (bitmap != null) {
                // Bitmaps over 2,000,000 bytes are sampled at size 2, which halves width and
                // height. A 1000x1000 ARGB_8888 image is 4,000,000 bytes and is reduced to
                // 500x500, about 1,000,000 bytes.
                if (bitmap.getByteCount() > 2000000) {
                    msg.setThumbImage(ImageUtils.compressBySampleSize(bitmap, 2));
                } else {
                    msg.setThumbImage(bitmap);
                }
            } else {
                // A body that cannot be decoded falls back to the same default thumbnail as a
                // missing body.
                msg.setThumbImage(ImageUtils.drawable2Bitmap(AppHolder.getApplicationContext().getDrawable(R.mipmap.ic_shop_default_img)));
            }
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);

    }


    @Override
    public void onClick(View v) {
        // Returns early when Tools.isFastDoubleClick reports true, so a quick repeat tap does not
        // copy or navigate twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_copy_kf) {
            // Copies the string resource wx_kf, not the getmKfwx value shown in tv_kfwx.
            SystemManageUtil.initClipboard(getActivity(), AppHolder.getApplicationContext().getResources().getString(R.string.wx_kf));
        } else if (id == R.id.iv_ware_list_back) {
            onBackPressed();
        } else if (id == R.id.ll_question0) {
            jumpToQuestion(0);
        } else if (id == R.id.ll_question1) {
            jumpToQuestion(1);
        } else if (id == R.id.ll_question2) {
            jumpToQuestion(2);
        } else if (id == R.id.ll_question3) {
            jumpToQuestion(3);
        } else if (id == R.id.ll_question4) {
            jumpToQuestion(4);
        }
    }

    // Splits the visit count into its four digit places
    private void getVisitNum(int visitNum) {
        final int num1 = visitNum % 10;
        final int num2 = visitNum / 10 % 10;
        final int num3 = visitNum / 100 % 10;
        // The thousands place is not taken modulo 10, so larger counts spill into the first box:
        // 1234 shows 1 2 3 4, while 12345 shows 12 3 4 5.
        final int num4 = visitNum / 1000;
        mTvVisitNum1.setText(num4 + "");
        mTvVisitNum2.setText(num3 + "");
        mTvVisitNum3.setText(num2 + "");
        mTvVisitNum4.setText(num1 + "");
    }


    /**
     * Navigation goes through the event bus: a MineItemTest named 热点问题 carries the question index
     * under comm_data for whichever subscriber handles that event type.
     */
    private void jumpToQuestion(int index) {
        final MineItemTest item = new MineItemTest();
        item.setName("热点问题");
        Bundle bundle = new Bundle();
        bundle.putInt("comm_data", index);
        item.setBundle(bundle);
        AppHolder.getEventBus().onNext(item);
    }

}
