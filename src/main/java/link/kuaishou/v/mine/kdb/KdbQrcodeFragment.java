/*
 * Shows the current shop's QR code and lets the user copy its label, save a share card to the
 * gallery, or send that card to a WeChat friend chat. The presenter fetches the code as Base64,
 * and getQrcodeSuccess decodes it into mBitmap and loads it into both the on-screen image and the
 * share card's image. The share card's header colour is set through changeBg from a fixed list of
 * swatches. Save and share render the share layout into a new bitmap, and they act only once
 * mBitmap is set.
 */
package link.kuaishou.v.mine.kdb;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.adapter.ShareColorAdapter;
import link.kuaishou.m.mine.kdb.KdbQrcodeDTO;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.p.mine.kdb.IKdbQrcodeInterface;
import link.kuaishou.p.mine.kdb.KdbQrcodePresenter;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.MD5Util;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseFragment;
import link.libcore.view.widget.ArcHeaderView;

/**
 * @describe 快递宝(我的二维码)
 */

public class KdbQrcodeFragment extends BaseFragment implements IKdbQrcodeInterface.IKdbQrcodeView, View.OnClickListener {

    private ImageView mIvQrcode;//二维码
    private TextView mTvShareLabel;//分享label
    private IKdbQrcodeInterface.IKdbQrcodePresenter mIKdbQrcodePresenter;
    private List<String> mColorList;//颜色
    /**
     * Decoded QR code. It is null until getQrcodeSuccess runs and again after onDestroy, and save
     * and share check it to know that a code has loaded.
     */
    private Bitmap mBitmap;
    private RecyclerView mRvShareColor;
    private ShareColorAdapter mShareColorAdapter;

    private View mLlShareKdb;//分享view
    private ArcHeaderView mHead_view;
    private ImageView mIvShareQrcode;//二维码
    private TextView mTvShareShop;//店铺名称

    /**
     * Read once in initView. When it is null, the shop name text is never set and mShopId stays
     * null.
     */
    private CurrentShopDTO mCurrentShopDTO;


    /**
     * The same id is passed both to createWXAPI and to registerApp in regToWx.
     */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Created in onCreateView through regToWx, before any click can reach shareToWechat.
     */
    private IWXAPI api;
    /**
     * The current shop id passed through MD5Util.genAppSign. It is used as the file name of the
     * saved share image, so repeated shares from one shop pass the same name.
     */
    private String mShopId;

    /**
     * 注册到微信
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getActivity(), APP_ID, true);
        //注册到微信
        api.registerApp(APP_ID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdb_qrcode_fragment, null);
        regToWx();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before initView, because initView calls getQrcode on it straight away.
        mIKdbQrcodePresenter = new KdbQrcodePresenter(this);

        initView();
    }

    private void initView() {
        mIvQrcode = xFindViewById(R.id.iv_qrcode);
        mTvShareLabel = xFindViewById(R.id.tv_share_label);

        // initColor must run before initShareView, which reads mColorList.get(0) for the default
        // header colour.
        initColor();

        xFindViewById(R.id.tv_share).setOnClickListener(this);
        xFindViewById(R.id.tv_save).setOnClickListener(this);
        xFindViewById(R.id.tv_copy).setOnClickListener(this);
        xFindViewById(R.id.mine_customer_manage_back).setOnClickListener(this);

        initShareView();

        // The result arrives in getQrcodeSuccess. Until then mBitmap is null, so save and share do
        // nothing.
        mIKdbQrcodePresenter.getQrcode();

        // Runs after initShareView, so mTvShareShop is already found when the shop name is set.
        mCurrentShopDTO = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO();
        if (mCurrentShopDTO != null) {
            mShopId = MD5Util.genAppSign(mCurrentShopDTO.getShopId());
            mTvShareShop.setText(mCurrentShopDTO.getShopName());
        }

    }

    /**
     * Fills a horizontal RecyclerView with nine fixed hex swatches. The adapter gets the list and
     * this fragment, and changeBg looks colours up by index in the same list.
     */
    private void initColor() {
        mRvShareColor = xFindViewById(R.id.rv_share_color);
        mRvShareColor.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mColorList = new ArrayList<>();
        mColorList.add("#b6b684");
        mColorList.add("#bd9e72");
        mColorList.add("#b67d74");
        mColorList.add("#516d3a");
        mColorList.add("#638e94");
        mColorList.add("#94a65a");
        mColorList.add("#a49abd");
        mColorList.add("#84b9bd");
        mColorList.add("#c5a694");
        mShareColorAdapter = new ShareColorAdapter(mColorList, this);
        mRvShareColor.setAdapter(mShareColorAdapter);
    }

    private void initShareView() {
        mLlShareKdb = xFindViewById(R.id.ll_share_kdb);
        mHead_view = xFindViewById(R.id.head_view);
        mIvShareQrcode = xFindViewById(R.id.iv_share_qrcode);
        mTvShareShop = xFindViewById(R.id.tv_share_shop);

        // Both header colours start as the first swatch, #b6b684, the same colour changeBg(0)
        // would set.
        mHead_view.setColor(Color.parseColor(mColorList.get(0)), Color.parseColor(mColorList.get(0)));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are ignored, so a double tap cannot save or share twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_copy:
                //复制标签
                SystemManageUtil.initClipboard(getActivity(), mTvShareLabel.getText().toString());
                break;
            case R.id.tv_save:
                //保存
                if (mBitmap != null) {
                    // Renders the share layout view rather than mBitmap itself, so the saved
                    // picture is what that layout currently shows.
                    Bitmap shareBitmap = ImageUtils.view2Bitmap(mLlShareKdb);
                    // A non-empty returned path counts as success, and an empty or null one is
                    // reported as a failure.
                    if (StringUtil.isNotEmpty(Tools.saveImageToGallery(AppHolder.getApplicationContext(), shareBitmap))) {
                        ToastUtils.showShort("保存成功");
                    } else {
                        ToastUtils.showShort("保存失败");
                    }
                }
                break;
            case R.id.tv_share:
                //分享
                if (!SystemManageUtil.isAppInstall(getActivity(), "com.tencent.mm")) {
                    ToastUtils.showShort("未安装微信");
                    return;
                }
                if (mBitmap != null) {
                    Bitmap shareBitmap = ImageUtils.view2Bitmap(mLlShareKdb);
                    // The card is saved to a file named by mShopId so that shareToWechat can hand
                    // WeChat a file reference instead of image bytes.
                    String path = Tools.saveImageToGalleryByName(AppHolder.getApplicationContext(), shareBitmap, mShopId);
                    if (StringUtil.isNotEmpty(path)) {
                        shareToWechat(path);
                    } else {
                        ToastUtils.showShort("保存失败");
                    }
                }
                break;

            case R.id.mine_customer_manage_back:
                //返回
                onBackPressed();
                break;
        }
    }



    /**
     * mBitmap is assigned before the Glide calls, so save and share still work if loading into the
     * views throws and the error is only logged.
     */
    @Override
    public void getQrcodeSuccess(KdbQrcodeDTO kdbQrcodeDTO) {
        //解码
        byte[] asBytes = Base64.decode(kdbQrcodeDTO.getBase64(), Base64.DEFAULT);
        //bitmap
        mBitmap = ImageUtils.bytes2Bitmap(asBytes);
        // The same bitmap goes into the on-screen image and the share card's image, so what is
        // saved or shared matches what is displayed.
        try {
            //转bitmap，加载图片
            Glide.with(AppHolder.getApplicationContext())
                    .load(mBitmap)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mIvQrcode);
            Glide.with(AppHolder.getApplicationContext())
                    .load(mBitmap)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mIvShareQrcode);
        } catch (Exception e) {
            LogUtil.e("===image_error", e.getMessage());
        }
    }

    @Override
    public void changeBg(int pos) {
        // Example: pos 2 gives #b67d74. Both header colours get the same value, so the header
        // shows one flat colour. pos must fall within the nine-entry list.
        int color = Color.parseColor(mColorList.get(pos));
        mHead_view.setColor(color, color);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mBitmap = null;
    }

    private void shareToWechat(String path) {
        WXImageObject imageObject = new WXImageObject();

        // WeChat receives a URI string built from the saved file by Tools.getFileUriWx, not the
        // raw path.
        String fileUriWx = Tools.getFileUriWx(AppHolder.getApplicationContext(), new File(path));
        imageObject.imagePath = fileUriWx;

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObject;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;// WXSceneSession是分享到好友会话，WXSceneTimeline是分享到朋友圈，WXSceneFavorite是添加到微信收藏
        api.sendReq(req);
    }


}
