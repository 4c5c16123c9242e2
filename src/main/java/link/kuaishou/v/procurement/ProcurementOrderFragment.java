/*
 * Builds, restores and submits one purchase order. The chosen goods live in mSelectGoods, keyed by
 * clothing id. convert and its two variants flatten that map into mSelectGoodItemList for the
 * goods adapter; updateAll turns the flat list into totals; xUnPay rebuilds the payment footers
 * from those totals. Child screens are added into one frame with from_view 21, and the event-bus
 * handlers set up in onViewCreated accept results carrying that tag. Most handlers write the
 * result into mSaleCacheData and re-save it as JSON under cg_cache. saveData sends the order
 * through the presenter, whose callbacks reload the detail, confirm a save or leave the screen.
 */
package link.kuaishou.v.procurement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import link.kuaishou.R;
import link.kuaishou.adapter.CommSupplyAdapter;
import link.kuaishou.adapter.ImageAdapter;
import link.kuaishou.adapter.OrderPaymentAdapter;
import link.kuaishou.adapter.ProcurementOrderAdapter;
import link.kuaishou.m.common.PrintFromData;
import link.kuaishou.m.event.ExtraEvent;
import link.kuaishou.m.mine.Pay.ShopPayShopNameDTO;
import link.kuaishou.m.mine.dept.CustomerDeptDTO;
import link.kuaishou.m.procurement.PurchaseInfoSingleDTO;
import link.kuaishou.m.procurement.SupplyPageDTO;
import link.kuaishou.m.saleorder.ImgBean;
import link.kuaishou.m.saleorder.RemarkBean;
import link.kuaishou.m.saleorder.SaleCacheData;
import link.kuaishou.m.saleorder.SaleMemberListDTO;
import link.kuaishou.m.saleorder.SaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SelectGoodItem;
import link.kuaishou.p.procurement.IProcurementOrderInterface;
import link.kuaishou.support.print.BlueTools;
import link.kuaishou.util.KeyboardUtils;
import link.kuaishou.v.mine.goods.picture.SharePop;
import link.kuaishou.v.order.CopyOrderPopWindow;
import link.kuaishou.v.order.OrderCgPopWindow;
import link.libcore.view.BaseFragment;
import link.libcore.view.customview.picker.OptionsPickerView;
import link.libcore.view.customview.picker.TimePickerView;
import link.libcore.view.widget.ClearEditText;
import link.libcore.view.widget.ClearTextView;
import android.widget.CompoundButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.jakewharton.rxbinding3.widget.RxTextView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.event.BlueOpenEvent;
import link.kuaishou.m.event.CaptureEvent;
import link.kuaishou.m.event.ConnectFastBlueEvent;
import link.kuaishou.m.event.FastBlueSuccessEvent;
import link.kuaishou.m.event.FocusResEvent;
import link.kuaishou.m.event.GoodsEditorEvent;
import link.kuaishou.m.event.NoPayEvent;
import link.kuaishou.m.event.PrintSetChangeEvent;
import link.kuaishou.m.event.RefreshRemarkEvent;
import link.kuaishou.m.saleorder.ClothingInfoSingleForm;
import link.kuaishou.m.saleorder.SaleOrderShopPayDTO;
import link.kuaishou.p.procurement.ProcurementOrderPresenter;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.SPUtil;
import link.kuaishou.util.Tools;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;
import android.graphics.Color;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import java.util.Set;
import link.kuaishou.Constant;
import link.kuaishou.m.common.OrderSelectBean;
import link.kuaishou.m.saleorder.ClothingChooseSizeDTO;
import link.kuaishou.m.saleorder.ClothingInfoPageDTO;
import link.kuaishou.m.saleorder.FreshenForm;
import link.kuaishou.m.saleorder.OrderIdForm;
import link.kuaishou.m.saleorder.SaleOrderClothingInfoDTO;
import link.kuaishou.m.saleorder.Sku;
import link.kuaishou.v.order.ExtraFragment;
import link.kuaishou.v.order.SelectGoodsFragment;
import link.kuaishou.v.order.SelectGoodsStyleFragment;
import link.kuaishou.v.order.SelectPaymentFragment;
import link.libcore.util.SystemManageUtil;
import android.view.Gravity;
import link.kuaishou.m.procurement.PurchaseIdForm;
import link.kuaishou.v.order.MoreTextPop;
import link.kuaishou.v.order.RemarkFragment;
import link.kuaishou.v.order.SelectSalerFragment;
import java.util.Iterator;
import link.kuaishou.m.procurement.AddProcurementOrderDTO;
import link.kuaishou.m.saleorder.AddSaleOrderClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderImageDTO;
import link.kuaishou.m.saleorder.SaleOrderPayDTO;
import link.kuaishou.m.common.MineItemTest;
import link.kuaishou.m.event.CaptureMoreEvent;
import link.kuaishou.m.event.RefreshOrderFragmentEvent;
import link.kuaishou.m.event.SoiceEvent;
import link.kuaishou.m.saleorder.SaleOrderDetailClothingDTO;
import link.kuaishou.m.saleorder.SaleOrderShowDetailClothingDTO;
import link.kuaishou.m.event.FinishGdEvent;
import link.kuaishou.m.saleorder.FreshenClothingPriceDTO;
import android.content.Intent;
import androidx.fragment.app.FragmentManager;
import java.util.HashMap;
import link.kuaishou.m.common.PageInfo;
import link.kuaishou.m.event.RefreshSupplyDetailEvent;
import link.kuaishou.m.saleorder.ClothingIdForm;
import link.kuaishou.m.saleorder.ImageUrlDto;
import link.kuaishou.other.imgpre.KsImagePreActivity;
import link.kuaishou.support.print.BlueSearchActivity;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.v.mine.dept.DeptCommPopWindow;
import link.kuaishou.v.mine.setting.DefaultDeptFragment;
import link.libcore.util.LogUtil;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import link.kuaishou.adapter.GoodsDetailAdapter;
import link.kuaishou.adapter.PayDetailAdapter;
import link.kuaishou.m.event.DisConnectFastBlueEvent;
import link.kuaishou.m.print.SaleColorBean;
import link.kuaishou.m.saleorder.ShareSaleBean;
import link.kuaishou.m.saleorder.ShareSizeName;
import link.libcore.view.customview.groupedadapter.layoutmanger.GroupedGridLayoutManager;
import am.util.printer.PrintConstant;
import am.util.printer.PrintUtils;
import android.graphics.Bitmap;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import link.kuaishou.p.saleorder.OnShareViewClickListener;
import link.kuaishou.support.print.bean.UpdatePrintSettingQrcodeDTO;
import link.kuaishou.util.ImageUtils;
import link.kuaishou.m.saleorder.StockBackSingleDTO;
import link.kuaishou.v.zxing.activity.CaptureActivity;

/**
 * Serves as the view for the procurement order presenter and as the single click listener for its
 * own widgets. Clicks are told apart by view rather than by separate listeners.
 *
 * Fragment for creating or editing a procurement order. It keeps the selected goods, a warehouse
 * and a supplier list, persists the selection under "cg_cache", and prints through Bluetooth.
 *
 * Shows one purchase order's detail: the goods table, totals, balances and payments. The table
 * widens to fit its size columns.
 *
 * Shows a procurement order laid out like its printed form, and can share the rendered order as an
 * image through WeChat or other channels.
 *
 * Procurement order screen: supplier, goods, in/out status, extra charge, remark images and
 * payment, which can all be restored from SaleCacheData.
 */
public class ProcurementOrderFragment extends BaseFragment implements IProcurementOrderInterface.IProcurementOrderView, View.OnClickListener {

    /**
     * Created in onViewCreated with this fragment as its view. Every server request on this screen
     * goes through it, and each answer comes back through one of the view callbacks further down,
     * such as onSuccess, getDetailSuccess, addDataSuccess or refreshCsrSuccess.
     */
    private IProcurementOrderInterface.IProcurementOrderPresenter mIAddSaleOrderPresenter;
    /**
     * Snapshot of the unfinished order that is written to preferences under cg_cache. It stays
     * null until the restore prompt, clearData or getDetailSuccess creates one. Every writer
     * checks for null first, so an edit made while it is null changes the screen but is not
     * persisted.
     */
    private SaleCacheData mSaleCacheData;
    private RecyclerView mRecyclerView;
    private View mTvChooseCus;
    private RecyclerView mRvCus;
    private TextView mDebtReasonTv;
//选货获取视图
    private ProcurementOrderAdapter mOrderSelectGoodAdapter;
    /**
     * Selected goods keyed by clothing id. Insertion order is display order, because the convert
     * methods walk entrySet in order. The reference is replaced by GoodsEditorEvent and by cache
     * restore, and the convert methods delete entries that no longer have any selected size, so
     * never keep an old reference to this map.
     */
    private Map<String, SaleOrderClothingDTO> mSelectGoods = new LinkedHashMap<>();
    /**
     * Backing list of the goods adapter, which received this same instance in onViewCreated. For
     * that reason it is always cleared and refilled in place, never reassigned. getSelectData
     * hands out the live list, and updateAll reads its skus to compute the totals.
     */
    private List<SelectGoodItem> mSelectGoodItemList = new ArrayList<>();
    /**
     * Suggestion list under the supplier name field. It starts empty and is filled by onSuccess
     * with the results of the debounced name search.
     */
    private CommSupplyAdapter mCustomeAdapter;


    //客户数据以及展示视图
    private List<SupplyPageDTO> mList;
    /**
     * Currently chosen supplier. Null means none is chosen, and a non-empty search reset clears
     * it. An instance with an empty supplier id stands for a supplier typed by hand, which
     * saveData sends by name only. xUnPay treats such an entry like no supplier.
     */
    private SupplyPageDTO mCurrentCustomerItem;//当前供应商
    /**
     * Last detail passed to getDetailSuccess.
     */
    private PurchaseInfoSingleDTO detailDTO;
    /**
     * mFromCopy is set when initData loads a copied order. mIsEditor comes from the is_editor
     * argument. mFromDetail marks an order that already exists on the server. All of them steer
     * which presenter call saveData makes.
     */
    private boolean mFromCopy, mIsEditor, mFromDetail, mFromSalesDetailFragment;
    private TextView mEdtRemark;
    private LinearLayout linearLayout;
    private FrameLayout frameLayout;
    /**
     * Stocked-in and not-stocked-in choices, kept mutually exclusive by their listeners. saveData
     * sends checkIn 1 for rbSelect, 0 for rbUnselect and null when neither is checked.
     */
    private RadioButton rbSelect, rbUnselect;
    private View mRlCg, mRlConfirm;
    private ClearEditText mEdtClientName;
    private OrderPaymentAdapter mOrderPaymentAdapter;
    private ImageAdapter mImageAdapter;
    /**
     * Remark images. The list can be replaced by the one inside a RemarkBean, so every replacement
     * is also pushed into mImageAdapter with setNewData to keep both pointing at the same list.
     */
    private List<ImgBean> mImgBeanList;
    private View flOrder, fullLine, llCgMenu;
    private View mLlImage;
    private View mLlQk;
    private RecyclerView mRvImg;
    private ImageView mIv1, mIv2, mIv3, mIv4;
    private View mLlIv1, mLlIv2, mLlIv3, mLlIv4;
    private TextView mTv1, mTv2, mTv3, mTv4;
    private NestedScrollView mNestedScrollView;
    private TextView saleTxt, tvTitle, dateTxt, tv_mark;
    /**
     * Footers for the payment list: remaining amount, discount, and total paid. xUnPay inflates
     * each one the first time it is needed and reuses it afterwards, removing and re-adding them
     * on every rebuild.
     */
    private View footView, footView1, footView2;
    private TextView tvUnpay, tvUnpay1, tvUnpay2, mTv_t_num;
    private ClearTextView mTvDept1;
    private ImageView mIvDept1;
    /**
     * Request code given to the image picker; selected images come back to the activity under this
     * code.
     */
    public static final int REQUEST_SELECT_IMAGES_CODE2 = 20200;
    /**
     * PrintFromData serialized to JSON by getDetailSuccess. It is empty until an order detail has
     * loaded, and both printing and the Bluetooth search refuse to start while it is empty.
     */
    private String msgJson;
    /**
     * False while the supplier picker screen is open, which is set on the choose-supplier click.
     * It becomes true again when a SupplyPageDTO or FocusResEvent arrives. The focus-loss rule for
     * new suppliers runs only while it is true.
     */
    private boolean noSelect = true;
    /**
     * Handler of the order. It defaults to the logged-in user and is sent as customerId.
     */
    private SaleMemberListDTO mCurrentSale;//当前销售人员
    /**
     * Chosen warehouse. saveData sends its deptId, or an empty id when it is null.
     */
    private CustomerDeptDTO mCurrentDept;//当前供应商类目
    /**
     * Lets the past-date payment warning appear once per fragment in editor mode; after the first
     * warning both payment paths open the payment screen directly.
     */
    private boolean mIsFirst = true;
    /**
     * False when an edited order was already stocked in, which getDetailSuccess decides from
     * inStatus. The warehouse click then shows a toast instead of loading the warehouse list.
     */
    private boolean mCanChangeDept = true;
    private TextView mTvSetExtra;
    private ClearTextView mTvExtraPrice;

    private View mLlPeiView;//配货按钮
    private TextView mTv_x_num;
    private TextView mTvPayRemark;
    private TextView tvUnPayName;
    private TextView tvDelete;
    private TextView tvPaymentHint;
    private TextView mTvChangePay;
    private TextView mTvName, mTvOrderPhone, mTvTnumLabel, mTvXnumLabel, mTv_x_num_label, mTvOrderTitle, mTvOrderPrice, mTvUnpayName;
    private TextView mTvOrderNo, mTvOrderDate, mTvOrderCus, mTvOrderCusName, mTvOrderBd, mTvOrderBdje, mTvOrderHj, mTvOrderRemark, mTvOrderFjf,
            mTvOrderYh, mTvOrderYm, mTvAllNum, mTvOrderLj, mTvOrderXz, mTvOrderYj, mTvOrderWf, mTvOrderSs, mTvOrderSend, mTvOrderGoodsHj;
    private TextView mTvClear, mTvConfirmTxt, mTvMenu;
    private TextView mTvAllPirce;
    private CopyOrderPopWindow copyOrderPopWindow;
    private OrderCgPopWindow orderCgPopWindow;
    /**
     * Once true, data no longer asks which date to use when confirming an order whose date is not
     * today. It is set by the date picker and by both answers of that question.
     */
    private boolean mCheckTimeTips = false;
    private boolean mShowTips = false;
    private RecyclerView payRecyclerView;
    /**
     * Payment entered on the payment screen, or rebuilt from a loaded order. Null means nothing
     * has been paid yet. updateAll drops it when the totals of a new order change.
     */
    private ShopPayShopNameDTO mCurrentShopPay;//当前门面
    private OptionsPickerView mOptionsPickerView;
    /**
     * Date the user picked in the date picker. If it is still empty when an order is edited,
     * saveData sends mBillDate instead.
     */
    private String mCreateDate;
    private String mBillDate;
    /**
     * Status of the loaded order, taken in setDetailData. When it is 0, setPrintData appends the
     * draft suffix to the printed title.
     */
    private int mPurchaseStatus;
    /**
     * Piece count from the last updateAll, passed to the payment screen as order_num.
     */
    private int mSaleNum;
    private TextView mTvTnum;
    private TextView mTvXnum;


    //结算账户和欠供应商款 区别显示、颜色
    private TextView mTvAccountBalance;
    private TextView tvAccountLabel;
    private RadioButton mRbWf;
//付款
    private RadioButton mRbYf;
    /**
     * Person setting mustPay. When it is empty or "1", confirming requires either paid or unpaid
     * to be checked.
     */
    private String mMustPay;
//图片选择
    private RemarkBean mRemarkBean;
    /**
     * Set by most edits. When true and no child screen is open, a back press asks whether to exit,
     * keep editing or save, instead of leaving at once.
     */
    private boolean hasChange;
    /**
     * 线下优惠信息额外增加
     */
    private ExtraEvent mExtraEvent;
    private View mCusView;
    private TextView mTvCurrentPrice;
    /**
     * Created once by initPermission and reused afterwards. The BlueOpenEvent handler with from 7
     * re-runs its check with the current print JSON.
     */
    private BlueTools blueTools;
    /**
     * Copies still to print in the current run. It is loaded from the print settings when
     * Bluetooth is ready and counted down in printFinish.
     */
    private int printNum;
    /**
     * Purchase id of the order on screen. It is used by delete, modify and update, and
     * modifySuccess replaces it with the id of the saved draft.
     */
    private String orderId;
    private TimePickerView mTimePickerView;
    private SharePop mSharePop;
    private View mRlGoodsSum;
    private RecyclerView mRvGoodsDetail;
    private RxPermissions rxPermissions;
    private List<String> fileNameList;
    private String bucketName;
    private TextView mTvGoodsArrow;
    private RecyclerView mRvPriceDetail;
    /**
     * Id of the button that started the last save, recorded by comfirmData.
     */
    private int touchId;
    private PrintFromData printFromData;
    /**
     * Set to true just before the updateAll that follows loading an order or a cache, so that call
     * keeps the loaded payment. updateAll sets it back to false at its end, so only that one call
     * is exempt.
     */
    private boolean isNetData;
    private String mTpreparetype;
    private String mDefaulttaketype;
    private TextView mTvOrderCq;
    private TextView mTvChooseGoodsLabel;
    /**
     * Returned by the touch listeners of three areas. While a price-refresh question is pending it
     * is true, and touches on those areas are consumed.
     */
    private boolean isChange;
    private KeyboardUtils.SoftKeyboardToggleListener keyboardToggleListener;
    /**
     * Totals produced by updateAll. allPrice includes the extra charge and is rounded with
     * Tools.getNumber. A negative allPrice turns paid and unpaid into their refund labels and
     * switches the payment rows to refund styling.
     */
    int allNum = 0;
    Double allPrice = 0d;
    /**
     * Records that unpaid was checked. If the user then cancels the past-date warning from the
     * paid button, unpaid is checked again.
     */
    private boolean mFirstChoose;
    /**
     * Whether the debounced name search may show suggestions. It follows the focus of the name
     * field and is cleared before the name is set in code, so such a setText does not start a
     * search.
     */
    boolean showList = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout_* attributes of the layout's root are not
        // applied against the container.
        return inflater.inflate(R.layout.procurement_order_fragment, null);
    }
    /**
     * Preferences key of the order snapshot. Several methods write the literal "cg_cache", which
     * names the same entry.
     */
    private static final String CG_CACHE = "cg_cache";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // RxPermissions needs the host activity, which is why it is built here; initPermission
        // uses it for the Bluetooth and location permissions.
        rxPermissions = new RxPermissions(getActivity());
        // The presenter must exist before initData runs further down, because loading an existing
        // order calls it straight away.
        mIAddSaleOrderPresenter = new ProcurementOrderPresenter(this);


        xFindViewById(R.id.fl_order_title).setVisibility(View.VISIBLE);

        mTvMenu = xFindViewById(R.id.tv_menu);
        mTvMenu.setOnClickListener(this);
        mTvChangePay = xFindViewById(R.id.tv_change_pay);
        flOrder = xFindViewById(R.id.fl_order);
        llCgMenu = xFindViewById(R.id.ll_cg_menu);
        tvTitle = xFindViewById(R.id.tv_title);
        rbSelect = xFindViewById(R.id.rb_select);
        rbUnselect = xFindViewById(R.id.rb_unselect);
        tvAccountLabel = xFindViewById(R.id.textView13);
        mEdtClientName = xFindViewById(R.id.order_add__name);
        mRecyclerView = xFindViewById(R.id.order_select_goods_list_recyclerView);
        mTvAllNum = xFindViewById(R.id.tv_all_num); // 总计数量
        mTvAllPirce = xFindViewById(R.id.tv_all_price);
        mTvCurrentPrice = xFindViewById(R.id.textView25);
        mEdtRemark = xFindViewById(R.id.order_);
        mDebtReasonTv = xFindViewById(R.id.order_debtReason);
        mRvImg = xFindViewById(R.id.order_select_pic_recyclerView);
        mRvCus = xFindViewById(R.id.rv_cus);
        mCusView = xFindViewById(R.id.linearLayout3);
        // Starts with an empty list; onSuccess fills it with each page of search results.
        mCustomeAdapter = new CommSupplyAdapter(R.layout.comm_txtcenter_layout, new ArrayList<>());
        mRvCus.setLayoutManager(new LinearLayoutManager(AppHolder.getApplicationContext()));
        mRvCus.setAdapter(mCustomeAdapter);
        saleTxt = xFindViewById(R.id.order_select_saler);
        mTvAccountBalance = xFindViewById(R.id.textView21);
        fullLine = xFindViewById(R.id.full_line);
        tvPaymentHint = xFindViewById(R.id.tv_payment_hint);
        // The payment hint stays visible until a payment is chosen. The payment handlers and
        // xUnPay hide it or show it again.
        tvPaymentHint.setVisibility(View.VISIBLE);

        // The adapter shares mSelectGoodItemList and calls back into this fragment, for example
        // deleteItem, updateOtherPrice, showStyleGoods and changeEditPriceMode.
        mOrderSelectGoodAdapter = new ProcurementOrderAdapter(mSelectGoodItemList, this, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mOrderSelectGoodAdapter);

        // Image thumbnails in three columns. The picker caps the images at nine, so at most three
        // rows are needed.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(AppHolder.getApplicationContext(), 3);
        mImgBeanList = new ArrayList<>();
        mImageAdapter = new ImageAdapter(R.layout.img_item, mImgBeanList);
        dateTxt = xFindViewById(R.id.order_select_date);
        payRecyclerView = xFindViewById(R.id.order_select_payment_recyclerView);
        payRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvImg.setLayoutManager(gridLayoutManager);
        mRvImg.setAdapter(mImageAdapter);

        // New orders default to today in yyyy-MM-dd. A loaded order overwrites this with its
        // purchase date.
        dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        mOrderPaymentAdapter = new OrderPaymentAdapter(new ArrayList<>());

        payRecyclerView.setAdapter(mOrderPaymentAdapter);
        tv_mark = xFindViewById(R.id.order_mark);
        linearLayout = xFindViewById(R.id.order_mark_item);

        mRlCg = xFindViewById(R.id.rl_caogao);
        mTvChooseCus = xFindViewById(R.id.tv_choose_cus);
        mLlPeiView = xFindViewById(R.id.ll_pei_view);

        mTvConfirmTxt = xFindViewById(R.id.tv_confirm_txt);
        mTvSetExtra = xFindViewById(R.id.tv_set_extra);
        mTvExtraPrice = xFindViewById(R.id.tv_extra_price);
        mRlGoodsSum = xFindViewById(R.id.rl_goods_sum);
        mTv_x_num_label = xFindViewById(R.id.tv_x_num_label);
        mTv_x_num = xFindViewById(R.id.tv_x_num);
        mTv_t_num = xFindViewById(R.id.tv_t_num);
        mTvGoodsArrow = xFindViewById(R.id.tv_goods_arrow);
        mTvChooseGoodsLabel = xFindViewById(R.id.tv_choose_goods_label);
        mTvClear = xFindViewById(R.id.tv_clear);

        mTvDept1 = xFindViewById(R.id.tv_dept1);
        mIvDept1 = xFindViewById(R.id.iv_dept1);
        xFindViewById(R.id.ll_dept1).setOnClickListener(this);
        mTvDept1.setOnClickListener(this);

        // Clearing the warehouse text also clears the warehouse that saveData would send, and
        // persists that clearance so a restore does not bring the warehouse back.
        mTvDept1.setOnTextClearListener(() -> {
            mCurrentDept = null;
            if (mSaleCacheData != null) {
                mSaleCacheData.setCustomerDeptDTO(null);
                SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
            }
        });

        // Picking a suggestion takes that supplier as is. Focus is cleared before setText, so
        // showList is false when the debounced text event arrives. Otherwise that event would
        // reset mCurrentCustomerItem to null and search again.
        mRvCus.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SupplyPageDTO dto = mCustomeAdapter.getData().get(position);
                mCurrentCustomerItem = dto;
                hasChange = true;
                hideKeyBroad();
                mEdtClientName.clearFocus();
                mEdtClientName.setText(dto.getSupplyName());
                mCusView.setVisibility(View.GONE);
                setCusData(mCurrentCustomerItem);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // When focus leaves the name field and the picker is not open, two cases apply. A typed
        // name with no chosen supplier becomes a new supplier with zero balance, balance type 1
        // and the debt label. An emptied name becomes a blank supplier with an empty id. Both then
        // go through setCusData.
        mEdtClientName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                showList = hasFocus;
                if (!hasFocus && noSelect) {
                    if (StringUtil.isNotEmpty(mEdtClientName.getText().toString()) && mCurrentCustomerItem == null) {
                        //新供应商
                        ToastUtils.showShort("新供应商，保存单据后将自动加入供应商管理");
                        mCurrentCustomerItem = new SupplyPageDTO();
                        mCurrentCustomerItem.setAccountBalance(0.0);
                        mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");
                        setCusData(mCurrentCustomerItem);
                    } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                        if (mCurrentCustomerItem == null) {
                            mCurrentCustomerItem = new SupplyPageDTO();
                            mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");

                        }

                        mCurrentCustomerItem.setSupplyId("");
                        mCurrentCustomerItem.setAccountBalance(0.0);
                        mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        setCusData(mCurrentCustomerItem);
                    }
                }
            }
        });
        // Tapping outside the name field ends editing. Returning isChange swallows the touch while
        // a price-refresh question is open.
        xFindViewById(R.id.fl_touch_other).setOnTouchListener((v, event) -> {
            if (mEdtClientName.isFocused()) {
                hideKeyBroad();
                mEdtClientName.clearFocus();
            }

            return isChange;
        });
        xFindViewById(R.id.ll_fun).setOnTouchListener((v, event) -> {
            if (mEdtClientName.isFocused()) {
                hideKeyBroad();
                mEdtClientName.clearFocus();
            }
            return isChange;
        });
        xFindViewById(R.id.fl_title1).setOnTouchListener((v, event) -> {
            if (mEdtClientName.isFocused()) {
                hideKeyBroad();
                mEdtClientName.clearFocus();
            }
            return isChange;
        });
        // A touch on the suggestion panel resolves the typed text through chooseCus and is always
        // consumed.
        mCusView.setOnTouchListener((v, event) -> {
            chooseCus();
            return true;
        });
        // skip(1) drops the value RxTextView emits for the current text on subscribe. debounce
        // waits 250 ms of quiet and runs on the computation scheduler, so results are moved back
        // to the main thread. A non-empty text with suggestions allowed clears the supplier and
        // requests page 1 of up to 60 matches.
        mMainSubscription.add(RxTextView.textChanges(mEdtClientName)
                .skip(1)
                .debounce(250, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence o) throws Exception {
                        if (StringUtil.isEmpty(o)) {
                            mCurrentCustomerItem = null;
                        }

                        if (StringUtil.isNotEmpty(o) && showList) {
                            //请求数据
                            mCurrentCustomerItem = null;
                            mIAddSaleOrderPresenter.getData(o.toString(), 1, 60);
                        } else {
                            mCusView.setVisibility(View.GONE);
                        }
                    }
                }));
        // Removing the extra charge recomputes the totals, which can also clear an entered payment
        // of a new order.
        mTvExtraPrice.setOnTextClearListener(new ClearTextView.onTextClearListener() {
            @Override
            public void onClear() {
                mExtraEvent = null;
                hasChange = true;
                updateAll();
            }
        });

        // Without a logged-in user the handler stays null, and saveData then sends an empty
        // customerId.
        if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
            saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());

            mCurrentSale = new SaleMemberListDTO();
            mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
            mCurrentSale.setCustomerName(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
        }

        // The event bus is shared. Each handler here acts only on events carrying its own tag (21,
        // or 7 and FASTBLUE_CGD below) and ignores the rest.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ShopPayShopNameDTO.class)
                .subscribe(s -> {
                    // Only rows with a non-null amount are listed. setTui runs before setNewData,
                    // so the rows pick up refund styling when allPrice is negative. The payment is
                    // also cached with payStatus 1 so a restore reopens it as paid.
                    if (s.getFrom_view() == 21) {
                        hasChange = true;
                        if (mSaleCacheData != null) {
                            mSaleCacheData.setShopPayShopNameDTO(s);
                            mSaleCacheData.setPayStatus(1);
                            SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                        }
                        List<SaleOrderShopPayDTO> list = new ArrayList<>();
                        for (SaleOrderShopPayDTO saleOrderShopPayDTO : s.getSaleOrderShopPayDTOS()) {
                            if (saleOrderShopPayDTO.getMoney() != null) {
                                list.add(saleOrderShopPayDTO);
                            }
                        }
                        mCurrentShopPay = s;
                        mOrderPaymentAdapter.setTui(allPrice < 0);
                        mOrderPaymentAdapter.setNewData(list);
                        if (list.size() > 0) {
                            tvPaymentHint.setVisibility(View.GONE);
                            if (mRbYf.isChecked()) {
                                mTvChangePay.setVisibility(View.VISIBLE);
                            } else {
                                mTvChangePay.setVisibility(View.GONE);
                            }
                        }
                        // Must run after mCurrentShopPay has been assigned, because the footers
                        // are computed from it.
                        getUnPay();
                        // A non-null remark shows the remark row. Any remark or at least one row
                        // hides the hint, and the change-payment link is shown only while paid is
                        // checked.
                        if (s.getMark() != null) {
                            tv_mark.setText(s.getMark());
                            linearLayout.setVisibility(View.VISIBLE);
                            fullLine.setVisibility(View.VISIBLE);
                            tvPaymentHint.setVisibility(View.GONE);
                            if (mRbYf.isChecked()) {
                                mTvChangePay.setVisibility(View.VISIBLE);
                            } else {
                                mTvChangePay.setVisibility(View.GONE);
                            }
                        } else {
                            linearLayout.setVisibility(View.GONE);
                            fullLine.setVisibility(View.GONE);
                            tv_mark.setText("");
                        }
                        // When any row is listed, the divider line is hidden again even if the
                        // remark branch showed it.
                        if (list.size() >= 1) {
                            tvPaymentHint.setVisibility(View.GONE);
                            if (mRbYf.isChecked()) {
                                mTvChangePay.setVisibility(View.VISIBLE);
                            } else {
                                mTvChangePay.setVisibility(View.GONE);
                            }
                            fullLine.setVisibility(View.GONE);
                        }
                    }
                }));
        // Host frame of every child screen opened from here; changeEditPriceMode also passes it to
        // Tools.setNoTouch.
        frameLayout = xFindViewById(R.id.order_new_order_frame1);
        tvDelete = xFindViewById(R.id.tv_delete);
        mRbWf = xFindViewById(R.id.rb_wf);
        mRbYf = xFindViewById(R.id.rb_yf);
        mRlConfirm = xFindViewById(R.id.rl_confirm);
        mTvGoodsArrow.setOnClickListener(this);
        xFindViewById(R.id.tv_clear_goods).setOnClickListener(this);
        mTvSetExtra.setOnClickListener(this);
        mTvChangePay.setOnClickListener(this);
        mRlCg.setOnClickListener(this);
        mTvChooseCus.setOnClickListener(this);
        mRlConfirm.setOnClickListener(this);
        mTvClear.setOnClickListener(this);
        xFindViewById(R.id.mine_goods_manage_back).setOnClickListener(this);

        xFindViewById(R.id.order_scan_btn).setOnClickListener(this);
        xFindViewById(R.id.order_add_btn).setOnClickListener(this);
        xFindViewById(R.id.order_select_date1).setOnClickListener(this);
        xFindViewById(R.id.order_select_saler1).setOnClickListener(this);
        xFindViewById(R.id.order_select_pic1).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_copy).setOnClickListener(this);
        xFindViewById(R.id.iv_cg_menu).setOnClickListener(this);
        xFindViewById(R.id.ll_remark).setOnClickListener(this);
        xFindViewById(R.id.iv_cancel).setOnClickListener(this);
        mRbYf.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // A selected arrow means expanded. The convert methods read this state, so newly listed
        // goods open or close the same way as the rest.
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        // Binds the print and share layout that setDetailData and setPrintData fill in later.
        initOrderView(view);

        xFindViewById(R.id.order_scan_btn).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The event is tagged FASTBLUE_CGD so the scan result comes back through the
                // FastBlueSuccessEvent handler below, which accepts only that tag.
                AppHolder.getEventBus().onNext(ConnectFastBlueEvent.create().setFromView(Constant.FASTBLUE_CGD));
                // Returning true consumes the long press, so the normal click that opens the
                // camera scanner does not also fire.
                return true;
            }
        });
        // Checking unpaid discards any entered payment and caches payStatus 0 with no payment.
        // getUnPay then shows only the debt or balance footer.
        mRbWf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstChoose = true;
                    mRbYf.setChecked(false);
                    mDebtReasonTv.setEnabled(true);
                    mCurrentShopPay = null;
                    if (mSaleCacheData!=null) {
                        mSaleCacheData.setPayStatus(0);
                        mSaleCacheData.setShopPayShopNameDTO(null);
                        SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                    }
                    getUnPay();
                }
            }
        });
        // Checking paid only unchecks unpaid and empties and disables the debt reason. The amounts
        // themselves are chosen through the click handler, which opens the payment screen.
        mRbYf.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRbWf.setChecked(false);
                    mDebtReasonTv.setText("");
                    mDebtReasonTv.setEnabled(false);
                }
            }
        });

        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleOrderClothingDTO.class)
                .subscribe(s -> {
                    if (s.getFrom_view() == 21) {
                        // A result flagged as coming from a scan reopens the scanner, so scanning
                        // can continue after the style screen closes.
                        if (s.isFromScan()) {
                            goToCapture();
                        }
                        hasChange = true;
                        // A count of zero means the user deselected the whole good, so its entry
                        // is removed instead of being stored empty.
                        if (s.getAllSelectNum() == 0) {
                            mSelectGoods.remove(s.getClothingId());
                        } else {
                            mSelectGoods.put(s.getClothingId(), s);
                        }
                        if (mSaleCacheData!=null) {
                            mSaleCacheData.setSaleMap(mSelectGoods);
                            SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                        }
                        // The adapter list is rebuilt from the map in place, so positions follow
                        // map order. updateAll then refreshes totals and, for a new order, may
                        // discard a payment whose amount no longer matches.
                        mSelectGoodItemList.clear();
                        mSelectGoodItemList.addAll(convert(mSelectGoods));
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        setChooseGoodsVH();
                        updateAll();
                    }
                }));
        // The remark screen returns both the text and the image list.
        mMainSubscription.add(AppHolder.getEventBus().ofType(RefreshRemarkEvent.class).subscribe(s -> {
            if (s.getFromView() == 21) {
                if (mSaleCacheData!=null) {
                    mSaleCacheData.setRemarkBean(s.getRemarkBean());
                    SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                mRemarkBean = s.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                // The image list reference is replaced, and the adapter is given the same list, so
                // later deletions through mImgBeanList act on what the adapter shows.
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SaleMemberListDTO.class)
                .subscribe(s -> {
                    // A handler picked on the staff screen replaces the default handler and is
                    // cached.
                    if (s.getFrom_view() == 21) {
                        if (mSaleCacheData!=null) {
                            mSaleCacheData.setSaleMemberListDTO(s);
                            SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                        }
                        hasChange = true;
                        saleTxt.setText(s.getCustomerName());
                        mCurrentSale = s;
                    }
                }));
        // The price label shows the amount with two decimals and, when present, the charge name in
        // brackets. updateAll adds the amount to the order total.
        mMainSubscription.add(AppHolder.getEventBus().ofType(ExtraEvent.class).subscribe(s -> {
            if (s.getFrom_view() == 21) {
                if (mSaleCacheData!=null) {
                    mSaleCacheData.setExtraEvent(s);
                    SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                }
                hasChange = true;
                mExtraEvent = s;
                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));
                }
                mTvExtraPrice.setVisibility(View.VISIBLE);

                updateAll();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(SupplyPageDTO.class)
                .subscribe(s -> {
                    // showList is cleared before setText so the debounced search ignores this
                    // change. noSelect becomes true because the picker has returned and closed.
                    if (s.getFrom_view() == 21) {
                        if (mSaleCacheData!=null) {
                            mSaleCacheData.setSupplyPageDTO(s);
                            SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                        }
                        showList = false;
                        hasChange = true;
                        noSelect = true;
                        mCurrentCustomerItem = s;
                        mEdtClientName.setText(s.getSupplyName());
                        hideKeyBroad();
                        mEdtClientName.clearFocus();
                        setCusData(mCurrentCustomerItem);
                    }
                }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FocusResEvent.class).subscribe(s -> {
            // Puts the cursor back into the name field; noSelect is true again so leaving the
            // field applies the new-supplier rule.
            if (s.getFromView() == 21) {
                noSelect = true;
                mEdtClientName.requestFocus();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(GoodsEditorEvent.class).subscribe(s -> {
            if (s.getFrom_view() == 21) {
                // The map is replaced by the edited one, not merged. The cache is updated and the
                // list rebuilt in the same way as for a single good.
                mSelectGoods = s.getMap();
                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                if (mSaleCacheData != null) {
                    mSaleCacheData.setSaleMap(mSelectGoods);
                    SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                }
                mOrderSelectGoodAdapter.notifyDataSetChanged();
                updateAll();
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(BlueOpenEvent.class).subscribe(s -> {
            // Tag 7 is the one passed to BlueTools in initPermission. The check is run again with
            // the current print JSON.
            if (s.getFrom() == 7) {
                blueTools.check(msgJson);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(NoPayEvent.class).subscribe(s -> {
            if (s.getFrom_view() == 21) {
                // Ignored while a payment is entered. Otherwise both radio buttons are cleared and
                // the payment area goes back to the hint.
                if (mCurrentShopPay == null) {
                    mRbWf.setChecked(false);
                    mRbYf.setChecked(false);

                    getNOPay();
                }
            }
        }));
        // Applied whatever the tag, so the preview picks up any change to the print settings.
        mMainSubscription.add(AppHolder.getEventBus().ofType(PrintSetChangeEvent.class).subscribe(s ->
                setPrintData()));
        mMainSubscription.add(AppHolder.getEventBus().ofType(CaptureEvent.class).subscribe(s -> {
            if (s.getFrom_view() == 21) {
                // A camera scan is looked up with the current supplier id, or an empty id without
                // a supplier. The answer arrives in getGoodsDataSuccess.
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create().setScanCode(s.getQrcode())
                        .setOtherSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : ""), true);
            }
        }));
        mMainSubscription.add(AppHolder.getEventBus().ofType(FastBlueSuccessEvent.class).subscribe(s -> {
            if (s.getFromView() == Constant.FASTBLUE_CGD) {
                // Same lookup as a camera scan; the only difference is the boolean passed to the
                // presenter.
                mIAddSaleOrderPresenter.getGoodsData(ClothingInfoSingleForm.create()
                        .setScanCode(s.getContent())
                        .setOtherSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : ""), false);
            }
        }));
        mImageAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon of a thumbnail removes the image; the position indexes the
                // same list the adapter shows.
                if (view.getId() == R.id.iv_del) {
                    mImgBeanList.remove(position);
                    mImageAdapter.notifyDataSetChanged();
                }
            }
        });

        // Runs before the cache check below because it sets mFromDetail and mFromCopy, which
        // decide whether a restore is offered.
        initData();

        rbSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // Checking stocked-in needs the permission; without it the check is undone at
                // once.
                if (!Tools.checkPermission("允许采购入库")) {
                    rbSelect.setChecked(false);
                }else {
                    rbUnselect.setChecked(false);
                    // The listener writes the choice to the cache, and getCacheData reads the same
                    // values back to check the same button.
                    if (mSaleCacheData!=null) {
                        mSaleCacheData.setInStatus(0);
                        SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                    }
                }
            }
        });
        rbUnselect.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                rbSelect.setChecked(false);
                if (mSaleCacheData!=null) {
                    mSaleCacheData.setInStatus(1);
                    SPUtil.saveString(CG_CACHE, JsonUtil.toJson(mSaleCacheData));
                }
            }
        });
        // Person settings exist only after they have been loaded. Otherwise mMustPay stays null,
        // which data treats like "1".
        if (KuaiShouAppHolder.getsPeronSettingList()!=null) {
            mMustPay = Tools.getPersonSetting("mustPay");
            mTpreparetype = Tools.getPersonSetting("defaultPrepareType");
            mDefaulttaketype = Tools.getPersonSetting("defaultTakeType");
        }
        // 判断缓存对象，如果没有就创建一个
        if (!mFromDetail&&!mFromCopy) {
            // A saved snapshot is offered only when it holds goods in the sale map or the back
            // map. Any other snapshot is discarded, and the entry is reset to an empty string with
            // a fresh SaleCacheData.
            String cgCache = SPUtil.getString(CG_CACHE);
            if (StringUtil.isNotEmpty(cgCache)) {
                SaleCacheData saleCacheData = JsonUtil.fromJson(cgCache, SaleCacheData.class);
                if (saleCacheData != null && ((saleCacheData.getSaleMap() != null && saleCacheData.getSaleMap().size() > 0) ||
                        (saleCacheData.getBackMap() != null && saleCacheData.getBackMap().size() > 0))) {
                    DialogUtil.getMessageDialog(getActivity(), "提示", "上次异常退出，是否恢复单据信息？",
                            0, "重新开单", "单据恢复", false, new DialogUtil.OnClickListener() {
                                @Override
                                public void onClickSure() {
                                    // Restoring keeps the saved snapshot as mSaleCacheData, so
                                    // later edits keep updating it.
                                    getCacheData(saleCacheData);
                                }

                                @Override
                                public void onClickCancel() {
                                    mSaleCacheData = new SaleCacheData();
                                    SPUtil.saveString(CG_CACHE, "");
                                }
                            });
                } else {
                    mSaleCacheData = new SaleCacheData();
                    SPUtil.saveString(CG_CACHE, "");
                }
            }else {
                mSaleCacheData = new SaleCacheData();
                SPUtil.saveString(CG_CACHE, "");
            }
        }


    }

    /**
     * 去额外信息页
     */
    private void goToExtra() {
        // An existing charge is passed as comm_data so the screen opens prefilled. The result
        // returns as an ExtraEvent tagged 21.
        Fragment f = new ExtraFragment();
        Bundle bundle = new Bundle();
        if (mExtraEvent != null) {
            bundle.putSerializable("comm_data", mExtraEvent);
        }
        bundle.putInt("from_view", 21);
        f.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        ft.show(f);
        ft.commitAllowingStateLoss();
    }

    /**
     * 去支付页
     */
    private void goToPay() {
        // The payment screen gets the current payment, the order total, the piece count and the
        // supplier balance. Without a supplier the balance type is 1 and the balance is "0.00".
        Fragment f = new SelectPaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("from_view", 21);
        bundle.putSerializable("comm_data", mCurrentShopPay);
        bundle.putSerializable(SelectPaymentFragment.AllMoney, allPrice);
        if (mCurrentCustomerItem != null) {
            bundle.putInt("csr_account_type", mCurrentCustomerItem.getAccountBalanceType());
            bundle.putString("csr_account", mCurrentCustomerItem.getAccountBalance() + "");
        } else {
            bundle.putInt("csr_account_type", 1);
            bundle.putString("csr_account", "0.00");
        }
        bundle.putInt("order_num", mSaleNum);
        f.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        ft.show(f);
        ft.commitAllowingStateLoss();
    }

    private void initData() {
        if (getArguments() != null) {
            // A copied order is loaded locally with isNetData false, which lets getDetailSuccess
            // seed the cache. The flags are set only after it returns, so the clearData inside it
            // still treats the order as new.
            if (StringUtil.isNotEmpty(getArguments().getString("copy_data"))) {
                getDetailSuccess(JsonUtil.fromJson(getArguments().getString("copy_data"),
                        PurchaseInfoSingleDTO.class), false);
                mFromDetail = false;
                mFromCopy = true;
            } else if(StringUtil.isNotEmpty(getArguments().getString("copy_new_pro"))){
                getDetailSuccess(JsonUtil.fromJson(getArguments().getString("copy_new_pro"),
                        PurchaseInfoSingleDTO.class), false);
                mFromDetail = false;
                mFromCopy = true;
            }else {
                mTvClear.setVisibility(View.GONE);
                Bundle bundle = getArguments();
                mIsEditor = bundle.getBoolean("is_editor", false);
                // On this path the arguments must hold an OrderIdForm under comm_data. Its
                // purchase id becomes orderId for later saves and deletes.
                OrderIdForm orderIdForm = (OrderIdForm) bundle.getSerializable("comm_data");
                mFromSalesDetailFragment = bundle.getBoolean("comm_data_2", false);
                mFromDetail = true;
                orderId = orderIdForm.getPurchaseId();
                // Editing a saved order locks the supplier and hides draft-only controls. The
                // goods adapter is told about editor mode, and the confirm button is widened to
                // 150 dp for its longer label.
                if (mIsEditor) {
                    tvTitle.setText("修改采购单");
                    llCgMenu.setVisibility(View.GONE);
                    tvDelete.setVisibility(View.GONE);
                    mRlCg.setVisibility(View.GONE);
                    mTvChooseCus.setVisibility(View.GONE);
                    mLlPeiView.setVisibility(View.GONE);
                    mEdtClientName.setFocusable(false);
                    mEdtClientName.setEnabled(false);
                    mOrderSelectGoodAdapter.setFromEditorOrder(mIsEditor);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRlConfirm.getLayoutParams();
                    params.width = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 150f);
                    mTvConfirmTxt.setText("确定修改");
                    mRlConfirm.setLayoutParams(params);
                } else {
                    tvTitle.setText("采购单（草稿）");
                    llCgMenu.setVisibility(View.VISIBLE);
                    tvDelete.setVisibility(View.GONE);
                }
                // The wait dialog is hidden by getDetailSuccess or getDetailFail when the detail
                // request returns.
                showWaitDialog();
                mIAddSaleOrderPresenter.getsaleordersingle(orderIdForm);
            }
        } else {
            tvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Every caller passes mCurrentSupplier itself, so bean and mCurrentCustomerItem are the same
     * object. The choice is cached and the label and balance are shown; any remaining-amount
     * footer is dropped and rebuilt by getUnPay for the new balance.
     */
    private void setCusData(SupplyPageDTO bean) {
        hideKeyBroad();
        if (mSaleCacheData != null) {
            mSaleCacheData.setSupplyPageDTO(bean);
            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }
        tvAccountLabel.setText(bean.getAccountBalanceLabelName());
        // 修改余额字体颜色
        if (StringUtil.isNotEmpty(bean.getAccountBalanceColor())) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; an
            // empty color falls back to black.
            mTvAccountBalance.setTextColor(Color.parseColor(bean.getAccountBalanceColor()));
        } else {
            mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
        }
        mTvAccountBalance.setText("￥"+Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
        if(footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);
            mOrderPaymentAdapter.notifyDataSetChanged();
        }
        getUnPay();
    }

    /**
     * @desc 已选商品时弹窗询问：保留当前，或刷新所有已选商品的价格
     */
    private void changeGoodsPrice() {
        // Asks only when goods are listed and mShowTips is true. isChange stays true until one of
        // the two answers, so the three guarded areas ignore touches meanwhile.
        if (mSelectGoodItemList.size() > 0 && mShowTips) {
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示",
                    "客户重新做了选择，是否需要重新刷新明细价格等信息？", 0, "保留当前",
                    "刷新价格", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            refreshPrice();
                            isChange = false;
                        }

                        @Override
                        public void onClickCancel() {
                            isChange = false;
                        }
                    });
        } else {
            isChange = false;
        }
    }

    /**
     * 刷新价格
     */
    private void refreshPrice() {
        // Sends every selected clothing id with the supplier id, or an empty id for no or new
        // supplier. The prices come back in refreshCsrSuccess.
        List<String> clothingIds = new ArrayList<>();
        if (mSelectGoods.size() > 0) {
            Set<String> clothingIdsStr = mSelectGoods.keySet();
            clothingIds.addAll(clothingIdsStr);
        }
        FreshenForm freshenForm = new FreshenForm();
        freshenForm.setClothingIdList(clothingIds);
        if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getSupplyId())) {
            freshenForm.setCsrCustomerId(mCurrentCustomerItem.getSupplyId());//客户id
        } else {
            freshenForm.setCsrCustomerId("");
        }
        mIAddSaleOrderPresenter.refreshCsrPrice(freshenForm);
    }

    /**
     * Flattens the map into adapter items. Each size with a non-zero count becomes one Sku, and
     * its money is other_price when set, otherwise the good's price, times the count. For example,
     * price 50 with size S of 2 at other_price "45" and size M of 1 without one gives 45×2 + 50×1
     * = 140. Goods without any counted size are removed from the map passed in. The colour select
     * flags are reset to false along the way.
     */
    private List<SelectGoodItem> convert(Map<String, SaleOrderClothingDTO> selectGoods) {
        List<SelectGoodItem> sgs = new ArrayList<>();
        List<String> ls = new ArrayList<>();
        for (Map.Entry<String, SaleOrderClothingDTO> item : selectGoods.entrySet()) {
            String id = item.getKey();
            SaleOrderClothingDTO s = item.getValue();
            SelectGoodItem sgi = SelectGoodItem.create().setClothingNo(s.getClothingNo()).setId(s.getClothingId()).setName(s.getClothingName())
                    .setPicUrl(s.getImageUrl()).setOpen(mTvGoodsArrow.isSelected());
            // orgPrice stays null when the current price equals oldPrice, or when there is no
            // price. For example, oldPrice "60" with price 55 keeps 55 as orgPrice.
            if (StringUtil.isNotEmpty(s.getOldPrice())) {
                sgi.setOldPrice(s.getOldPrice());
                if (s.getPrice() == null) {
                    sgi.setOrgPrice(null);
                } else {
                    double price = s.getPrice();
                    double oldprice = StringUtil.doubleValueOf(s.getOldPrice());
                    if (price == oldprice) {
                        sgi.setOrgPrice(null);
                    } else {
                        sgi.setOrgPrice(price);
                    }
                }
            }
            // The money is summed per good and rounded once through Tools.getNumber after the
            // loop.
            double price = 0;
            List<Sku> skus = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> ssd = s.getClothingInfoDTOS();
            for (SaleOrderClothingInfoDTO ssdi : ssd) {
                // Colours with a zero count are skipped entirely, even when one of their sizes
                // holds a number.
                if (ssdi.getSelectNum() != 0) {
                    ssdi.setSelect(false);
                    for (ClothingChooseSizeDTO ccs : ssdi.getSizeList()) {
                        if (ccs.getSelectNum() != 0) {
                            sgi.setNum(ccs.getSelectNum() + sgi.getNum());
                            Sku sku = Sku.create().setSkuId(ccs.getSkuId())
                                    .setColorId(ssdi.getColorId()).setColorName(ssdi.getColorName())
                                    .setCount(ccs.getSelectNum()).setPrice(s.getPrice() == null?0:s.getPrice())
                                    .setSizeId(ccs.getSizeId()).setSizeName(ccs.getSizeName());
                            if(StringUtil.isNotEmpty(ccs.getOther_price())){
                                sku.setOther_price(ccs.getOther_price());
                                price =price + StringUtil.doubleValueOf(ccs.getOther_price()) * sku.getCount();
                            }else{
                                price = price + StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount();
                            }
                            // When editing, each sku carries the received count (cgRNum) as
                            // outQty.
                            if (mIsEditor) {
                                sku.setOutQty(ccs.getCgRNum());
                            }
                            skus.add(sku);
                        }
                    }
                } else {
                    ssdi.setSelect(false);
                }
            }
            // Goods with no skus are collected and removed after the loop. Removing them while
            // iterating entrySet would throw ConcurrentModificationException.
            if (skus.size() > 0) {
                sgi.setSkuList(skus);
                sgi.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(price)));
                sgs.add(sgi);
            } else {
                ls.add(sgi.getId());
            }
        }
        for (String s : ls) {
            selectGoods.remove(s);
        }
        return sgs;
    }

    /**
     * 跳至商品详情页
     */
    public void jumpToSelectTypeFragment(ClothingInfoPageDTO bean, SaleOrderClothingDTO selectdBean,
                                          boolean fromMore) {
        Fragment f = new SelectGoodsStyleFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SelectGoodsStyleFragment.GoodsItem, bean);
        bundle.putBoolean("from_more_scan", fromMore);
        bundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);//是否从订单详情传过来
        bundle.putBoolean("order_editor", mIsEditor);//判断是否是编辑货单
        bundle.putInt("from_view", 21);
        bundle.putBoolean("refresh_stock", true);
        if (selectdBean != null)
            bundle.putSerializable(SelectGoodsStyleFragment.SelextGoodsItem, selectdBean);
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getSupplyId());
            bundle.putString("csr_name", mCurrentCustomerItem.getSupplyName());//获取供应商名称
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");//获取供应商名称
        }
        f.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        ft.show(f);
        ft.commitAllowingStateLoss();
    }

    /**
     * @param id 跳到选商品界面
     * @desc 如果id有值，则作为 comm_data_2 传给选商品界面
     */
    private void JumpToSelectGoods(String id ,boolean isCamera) {
        // The current selection is passed wrapped in an OrderSelectBean, so the picker opens with
        // the chosen goods marked. id is forwarded as comm_data_2 only when it is non-empty.
        Fragment f = new SelectGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh_stock", true);
        if (mSelectGoods.size() > 0) {
            OrderSelectBean od = new OrderSelectBean();
            od.setData(mSelectGoods);
            bundle.putSerializable("comm_data", od);
        }
        if (StringUtil.isNotEmpty(id))
            bundle.putString("comm_data_2", id);
        if (mCurrentCustomerItem != null) {
            bundle.putString("csr_id", mCurrentCustomerItem.getSupplyId());
            bundle.putString("csr_name", mCurrentCustomerItem.getSupplyName());//获取供应商名称
        } else {
            bundle.putString("csr_id", "");
            bundle.putString("csr_name", "");//获取供应商名称
        }
        bundle.putInt("from_view", 21);
        bundle.putBoolean("from_order_detail", mFromCopy ? mFromCopy : mFromDetail);//是否从订单详情传过来
        bundle.putBoolean("order_editor", mIsEditor);//判断是否是编辑货单
        f.setArguments(bundle);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.order_new_order_frame1, f, f.getClass().getSimpleName());
        ft.show(f);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before any dispatch, so one tap cannot open a screen or
        // dialog twice.
        if (Tools.isFastDoubleClick()) {
            return;
        }
        if (v.getId() == R.id.mine_goods_manage_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_menu) {
            List<String> textList = new ArrayList<>();
            textList.add("按入库数修改采购数");
            MoreTextPop pop = new MoreTextPop(getActivity(), textList, new MoreTextPop.CopyItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Sets every size's purchase count to its received count (cgRNum). For
                    // example, received 3 and 2 make the colour 5 and add 5 to the good. The
                    // rebuild through convert then removes goods with nothing received.
                    for (SaleOrderClothingDTO clothingDTOS : mSelectGoods.values()) {
                        int num = 0;
                        for (SaleOrderClothingInfoDTO t : clothingDTOS.getClothingInfoDTOS()) {
                            int inventory = 0;
                            for (ClothingChooseSizeDTO r : t.getSizeList()) {
                                r.setSelectNum(r.getCgRNum());
                                inventory += r.getCgRNum();
                            }
                            t.setSelectNum(inventory);
                            num += inventory;
                        }
                        clothingDTOS.setAllSelectNum(num);
                    }

                    mSelectGoodItemList.clear();
                    mSelectGoodItemList.addAll(convert(mSelectGoods));
                    mOrderSelectGoodAdapter.notifyDataSetChanged();
                    updateAll();
                }
            });
            pop.showAsDropDown(mTvMenu);
        } else if (v.getId() == R.id.ll_dept1 || v.getId() == R.id.tv_dept1) {//添加仓库
            // Blocks the warehouse change in editor mode when stock has already been received;
            // otherwise the warehouse list is loaded and shown by getDeptDataSuccess.
            if (mIsEditor && !mCanChangeDept) {
                ToastUtils.showShort("商品已入库，不能修改入库仓库");
                return;
            }
            mIAddSaleOrderPresenter.getDeptData();
        } else if (v.getId() == R.id.tv_clear)//清空数据
        {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空数据吗？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            clearData();
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
        } else if (v.getId() == R.id.iv_cancel) {
            chooseCus();
        } else if (v.getId() == R.id.order_add_btn) {//点击添加商品 跳转 选择商品
            JumpToSelectGoods("", false);
        } else if (v.getId() == R.id.tv_clear_goods)//清空商品
        {
            DialogUtil.getMessageDialog(getActivity(), "提示", "确定清空商品，重新选择吗？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            clearGoodsData();
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });

        } else if (v.getId() == R.id.tv_goods_arrow) {
            // Flips every item together and refreshes the whole list. The new state also becomes
            // the default for items built later by the convert methods.
            mTvGoodsArrow.setSelected(!mTvGoodsArrow.isSelected());
            if (mTvGoodsArrow.isSelected()) {
                mTvGoodsArrow.setText("全部折叠");
                for (SelectGoodItem item : mSelectGoodItemList) {
                    item.setOpen(true);
                }
            } else {
                mTvGoodsArrow.setText("全部展开");
                for (SelectGoodItem item : mSelectGoodItemList) {
                    item.setOpen(false);
                }
            }
            mOrderSelectGoodAdapter.notifyDataSetChanged();
        } else if (v.getId() == R.id.tv_set_extra)//设置额外金额
        {
            goToExtra();
        } else if (v.getId() == R.id.tv_change_pay)//修改付款
        {
            // In editor mode, for an order whose date is not today, the first attempt shows a
            // warning and opens the payment screen only on confirmation. Later attempts skip the
            // warning because mIsFirst is cleared.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改付款，付款账目不会统计到今日！" +
                                "如需统计到今日，可在“供应商对账”付款", 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                goToPay();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            } else {
                goToPay();
            }
        } else if (v.getId() == R.id.rb_yf)//已付款
        {
            // Clicking paid has already unchecked unpaid through the check listener. If the
            // past-date warning is cancelled, unpaid is re-checked when it had been chosen before,
            // so the order keeps a payment choice.
            if (mIsEditor && mIsFirst && !DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(dateTxt.getText().toString())) {
                mIsFirst = false;
                DialogUtil.getMessageDialog(getActivity(), "提示", "当前时间已过了此单据当日日期，直接修改付款，付款账目不会统计到今日！" +
                                "如需统计到今日，可在“供应商对账”付款", 0,
                        new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                mFirstChoose = false;
                                goToPay();
                            }

                            @Override
                            public void onClickCancel() {
                                if (mFirstChoose) {
                                    mRbWf.setChecked(true);
                                }
                            }
                        });
            } else {
                goToPay();
            }
        } else if (v.getId() == R.id.iv_cg_menu) {
            // The popup is built once and shown again on later clicks. Positions 0 to 3 are share
            // image, print, Bluetooth device search and delete.
            if (orderCgPopWindow == null) {
                orderCgPopWindow = new OrderCgPopWindow(getActivity(), new OrderCgPopWindow.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) {
                            setShareData();
                        } else if (position == 1) {
                            initPermission();
                        } else if (position == 2) {
                            goToBlueSearch(msgJson);
                        } else if (position == 3) {
                            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该采购单？", 0,
                                    new DialogUtil.OnClickListener() {
                                        @Override
                                        public void onClickSure() {
                                            mIAddSaleOrderPresenter.deleteOrder(PurchaseIdForm.create().setPurchaseId(orderId));
                                        }

                                        @Override
                                        public void onClickCancel() {

                                        }
                                    });
                        }
                    }
                });
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                orderCgPopWindow.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (v.getId() == R.id.tv_delete)//删除采购单
        {
            DialogUtil.getMessageDialog(getActivity(), "提示", "是否删除该采购单？", 0,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mIAddSaleOrderPresenter.deleteOrder(PurchaseIdForm.create().setPurchaseId(orderId));
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });

        } else if (v.getId() == R.id.ll_remark)//添加备注
        {
            jumpToRemark();
        } else if (v.getId() == R.id.order_scan_btn)//扫描
        {
            goToCapture();
        } else if (v.getId() == R.id.order_select_saler1)//选择员工
        {
            Fragment mFragment;
            FragmentTransaction mFragmentTransaction;
            mFragment = new SelectSalerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("from_view", 21);
            mFragment.setArguments(bundle);
            mFragmentTransaction = getChildFragmentManager().beginTransaction();
            mFragmentTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
            mFragmentTransaction.show(mFragment);
            mFragmentTransaction.commitAllowingStateLoss();
        } else if (v.getId() == R.id.order_select_date1)//选择日期
        {
            // Dates after now are rejected with a toast and the picker stays open. A valid date is
            // shown, kept as mCreateDate, and also stops the date question in data.
            mTimePickerView = new TimePickerView(getContext(), TimePickerView.Type.YEAR_MONTH_DAY);
            mTimePickerView.show();
            mTimePickerView.setOnTimeSelectListener(date1 -> {
                if (date1.after(new Date())) {
                    ToastUtils.showLong("所选日期不能超过今天");
                } else {
                    dateTxt.setText(DateUtil.formatDate(date1, "yyyy-MM-dd"));
                    mCreateDate = dateTxt.getText().toString();
                    // Stores today's date under order_date, not the picked date.
                    SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
                    mCheckTimeTips = true;
                    mTimePickerView.dismiss();
                }
            });
        } else if (v.getId() == R.id.order_select_pic1)//选择图片
        {
            if (mFromDetail) {
                // The total is capped at 9 images. In detail mode, images already attached count
                // against it, which assumes mImgBeanList is non-null there. Results come back
                // under request code REQUEST_SELECT_IMAGES_CODE2.
                int maxNum = 9 - mImgBeanList.size();
                Tools.initImagePicker(getActivity(), maxNum, REQUEST_SELECT_IMAGES_CODE2);
            } else {
                // The cap works the same outside detail mode: nine minus the images already
                // attached.
                Tools.initImagePicker(getActivity(), 9 - mImgBeanList.size(), REQUEST_SELECT_IMAGES_CODE2);
            }
        } else if (v.getId() == R.id.tv_choose_cus) {
            // noSelect is cleared so that leaving the name field while the picker is open does not
            // create a typed-in supplier.
            noSelect = false;
            toCustomerFragment();
        } else if (v.getId() == R.id.rl_confirm || v.getId() == R.id.rl_caogao || v.getId() == R.id.rl_guadan) {
            // All three buttons share data, which tells them apart by id.
            data(v.getId());
        }
    }

    private void data(int t_id) {
        String date = DateUtil.formatDate(new Date());
        // Confirming a new order dated other than today first asks which date to use. Both answers
        // set mCheckTimeTips and call data again, which then skips this question. Picking today
        // also overwrites the shown date.
        if (t_id == R.id.rl_confirm && !mCheckTimeTips && !mIsEditor && !date.equals(dateTxt.getText().toString())) {
            SPUtil.saveString("order_date", date);
            DialogUtil.getMessageDialog(getActivity(), "提示", "此单据采购时间不是今天日期，您想用哪个日期？", 0,
                    dateTxt.getText().toString(),
                    date,
                    true,
                    new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            mCheckTimeTips = true;
                            dateTxt.setText(date);
                            data(t_id);
                        }

                        @Override
                        public void onClickCancel() {
                            mCheckTimeTips = true;
                            data(t_id);
                        }
                    });
            return;
        }
        // A draft needs at least one good and a supplier name; the two checks run before any
        // saving.
        if (t_id == R.id.rl_caogao) {//草稿
            if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            } else if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择供应商");
                return;
            }
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(t_id);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                comfirmData(t_id);
            }
        } else if (t_id == R.id.rl_confirm) {
            // Confirming checks, in order: supplier name, goods, the stocked-in choice (not needed
            // when editing), a paid or unpaid choice when mustPay is empty or "1", and an entered
            // payment when paid is checked. The first failure shows a toast and stops.
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                ToastUtils.showShort("请选择供应商");
                return;
            } else if (mSelectGoodItemList.size() == 0) {
                ToastUtils.showLong("请选择商品");
                return;
            } else if (!mIsEditor && !rbSelect.isChecked() && !rbUnselect.isChecked()) {
                ToastUtils.showLong("请选择是否已入货");
                return;
            } else if ((StringUtil.isEmpty(mMustPay) || "1".equals(mMustPay)) && !mRbYf.isChecked() && !mRbWf.isChecked()) {
                ToastUtils.showLong("请选择收银台");
                return;
            } else if (mRbYf.isChecked() && null == mCurrentShopPay) {
                ToastUtils.showLong("请选择收款金额");
                return;
            }
            //判断客户是否为空，不为空就直接保存，为空就弹框提示
            if (StringUtil.isEmpty(mEdtClientName.getText().toString())) {
                DialogUtil.customerDialog(getActivity(), new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        comfirmData(t_id);
                    }

                    @Override
                    public void onClickCancel() {
                        toCustomerFragment();
                    }
                });
            } else {
                comfirmData(t_id);
            }
        }
    }

    private void comfirmData(int t_id) {
        // Remembers which button started the save before building the request.
        touchId = t_id;
        saveData(t_id, null);
    }

    private void toCustomerFragment() {
        Fragment mFragment;
        FragmentTransaction mFragmentTransaction;
        // The supplier picker returns its choice as a SupplyPageDTO tagged 21 through the event
        // bus.
        mFragment = new ProcurementManageFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("from_view", 21);
        mFragment.setArguments(bundle1);
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        mFragmentTransaction.show(mFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    private void jumpToRemark() {
        Fragment mFragment;
        FragmentTransaction mFragmentTransaction;
        mFragment = new RemarkFragment();
        // The remark screen gets the current text and the same image list reference. Its answer
        // arrives as a RefreshRemarkEvent tagged 21.
        mRemarkBean = new RemarkBean();
        mRemarkBean.setFrom_view(21);
        mRemarkBean.setRemark(mEdtRemark.getText().toString());
        mRemarkBean.setImgList(mImgBeanList);
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("comm_data", mRemarkBean);
        mFragment.setArguments(bundle1);
        mFragmentTransaction = getChildFragmentManager().beginTransaction();
        mFragmentTransaction.add(R.id.order_new_order_frame1, mFragment, mFragment.getClass().getSimpleName());
        mFragmentTransaction.show(mFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }


    private void setChooseGoodsVH() {
        // The choose-goods label is shown only while the goods list is empty.
        if (mSelectGoodItemList.size() > 0) {
            mTvChooseGoodsLabel.setVisibility(View.GONE);
        } else {
            mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        }
    }


    private void clearGoodsData() {
        // Drops goods, payment and images but keeps the supplier, date and handler. The closing
        // updateAll recomputes the zero totals.
        mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
        mTvGoodsArrow.setSelected(true);
        mTvGoodsArrow.setText("全部折叠");
        mRecyclerView.setVisibility(View.VISIBLE);
        mRlGoodsSum.setVisibility(View.GONE);
        mTv_x_num_label.setText("合计：0");
        mTv_x_num.setText("");
        mTv_t_num.setText("0");

        // Unchecking runs the check listeners with false, which change nothing.
        mRbWf.setChecked(false);
        mRbYf.setChecked(false);
        mCurrentShopPay = null;
        if (mSelectGoodItemList != null) {
            mSelectGoodItemList.clear();
        }
        if (mSelectGoods != null) {
            mSelectGoods.clear();
        }
        if (mImgBeanList != null) {
            mImgBeanList.clear();
        }
        mOrderSelectGoodAdapter.notifyDataSetChanged();
        updateAll();
    }

  private void clearData() {

    // Resets the whole form. The cache is wiped only for new orders, so a loaded order keeps its
    // stored snapshot. mFromDetail is cleared here, and callers such as getDetailSuccess set it
    // again afterwards.
    noSelect = true;
    if (!mFromDetail) {
      SPUtil.saveString("cg_cache", "");
      mSaleCacheData = new SaleCacheData();
    }

    mFromCopy = false;
    mTvChooseGoodsLabel.setVisibility(View.VISIBLE);
    mCurrentDept = null;
    mTvDept1.setText("");
    mRbWf.setText("未付");
    mRbYf.setText("已付");
    mDebtReasonTv.setHint("未付原因（非必填）");
    mTvGoodsArrow.setSelected(true);
    mTvGoodsArrow.setText("全部折叠");
    mRecyclerView.setVisibility(View.VISIBLE);
    mRlGoodsSum.setVisibility(View.GONE);
    mTv_x_num_label.setText("合计：" + 0);
    mTv_x_num.setText("");
    mTv_t_num.setText("0");

    mExtraEvent = null;
    rbSelect.setChecked(false);
    rbUnselect.setChecked(false);
    mRbWf.setChecked(false);
    mRbYf.setChecked(false);
    mRemarkBean = null;
    isChange = false;
    mFromDetail = false;
    allPrice = 0.0;
    mSaleNum = 0;
    mCurrentCustomerItem = null;
    mCurrentSale = null;
    mCurrentShopPay = null;
    mExtraEvent = null;
    mTvExtraPrice.setText("");
    dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));

    if (mSelectGoodItemList != null) {
      mSelectGoodItemList.clear();
    }
    if (mSelectGoods != null) {
      mSelectGoods.clear();
    }
    if (mImgBeanList != null) {
      mImgBeanList.clear();
    }

    mEdtClientName.setText("");
    mEdtRemark.setText("");
    mTvAccountBalance.setText("￥0.00");
    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources()
        .getColor(R.color.black));
    mTvCurrentPrice.setText("￥0.00");
    mTvCurrentPrice.setTextColor(
        AppHolder.getApplicationContext().getResources().getColor(R.color.black));
    mTvAllNum.setText("0件");
    mTvAllPirce.setText("￥0.00");

    mDebtReasonTv.setText("");
    tv_mark.setText("");
    linearLayout.setVisibility(View.GONE);
    fullLine.setVisibility(View.GONE);
    // The handler goes back to the logged-in user, as in onViewCreated; without one, the handler
    // label is emptied.
    if (KuaiShouAppHolder.getsBaseData().getUserInfoBean() != null) {
      saleTxt.setText(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
      mCurrentSale = new SaleMemberListDTO();
      mCurrentSale.setCustomerId(KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerId());
      mCurrentSale.setCustomerName(
          KuaiShouAppHolder.getsBaseData().getUserInfoBean().getCustomerName());
    } else {
      saleTxt.setText("");
    }

    // Footers and rows are both removed, and refund styling is reset before the refresh.
    mOrderPaymentAdapter.removeAllFooterView();
    if (mOrderPaymentAdapter != null) {
      mOrderPaymentAdapter.getData().clear();
      mOrderPaymentAdapter.setTui(false);
      mOrderPaymentAdapter.notifyDataSetChanged();
    }
    mImageAdapter.notifyDataSetChanged();
    mOrderSelectGoodAdapter.notifyDataSetChanged();
    // Cleared last because the resets above do not set it but the state should count as unchanged.
    hasChange = false;
  }

  /**
   * Builds the order request from the screen and sends it. The parameter status is not read. The
   * destination depends on the mode: editor goes to updateOrder, a loaded order to modifyOrder,
   * and anything else to addSaleOrder.
   */
  private void saveData(int id,Integer status) {

    List<AddSaleOrderClothingDTO> mGoodsClothingList = new ArrayList<>();

    Integer checkIn = null;

    // set when any selected sku has a price of zero or less
    boolean hasNonPositivePrice = false;
    // Sku lines are numbered from 1 across all goods in list order. For example, two goods with 2
    // and 3 skus get indexes 1 to 5.
    int j = 1;
    for (SelectGoodItem item : mSelectGoodItemList) {
      List<Sku> skuList = item.getSkuList();
      for (Sku sku : skuList) {
        // Skus with a zero count are left out of the request.
        if (sku.getCount() > 0) {
          AddSaleOrderClothingDTO clothingDTO = AddSaleOrderClothingDTO.create()
              .setSkuIndex(j++)
              .setClothingId(item.getId())
              .setSkuId(sku.getSkuId())
              .setSizeId(sku.getSizeId())
              .setColorId(sku.getColorId())
              .setPrice(
                  StringUtil.isNotEmpty(sku.getOther_price()) ? StringUtil.doubleValueOf(sku.getOther_price())
                      : sku.getPrice())
              .setQty(sku.getCount())
              .setClothingNo(item.getClothingNo());
          if (item.getOrgPrice() != null) {
            clothingDTO.setOrgPrice(item.getOrgPrice());
          }
          if (StringUtil.isNotEmpty(item.getOldPrice())) {
            clothingDTO.setOldPrice(item.getOldPrice());
          }
          // Any line priced at zero or below triggers a confirmation before sending.
          if (clothingDTO.getPrice() <= 0) {
            hasNonPositivePrice = true;
          }
          mGoodsClothingList.add(clothingDTO);
        }
      }
    }

    List<SaleOrderPayDTO> mGoodsPayList = new ArrayList<>();
    if (mOrderPaymentAdapter != null && mOrderPaymentAdapter.getData() != null) {
      for (SaleOrderShopPayDTO payDTO : mOrderPaymentAdapter.getData()) {
        // Each listed payment row becomes one pay line, and the money is unboxed with doubleValue.
        SaleOrderPayDTO orderPayDTO = SaleOrderPayDTO.create()
            .setShopPayId(payDTO.getShopPayId())
            .setPayAmount(payDTO.getMoney().doubleValue())
            .setPayName(payDTO.getPayName());
        mGoodsPayList.add(orderPayDTO);
      }
    }

    // 日期
    String date = Tools.getDate(dateTxt.getText().toString());

    // Both realAmount and totalAmount carry allPrice, which already includes the extra charge.
    // notCount is the discount of the entered payment, or 0 without one.
    AddProcurementOrderDTO orderDTO = AddProcurementOrderDTO.create()
        .setSupplyName(mEdtClientName.getText().toString())
        .setSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : "")
        .setCustomerId(mCurrentSale != null ? mCurrentSale.getCustomerId() : "")
        .setPurchaseDate(date)
        .setClothingDTOList(mGoodsClothingList)
        .setNotCount(mCurrentShopPay != null ? mCurrentShopPay.getMljr() : 0.0)
        .setPayDTOList(mGoodsPayList)
        .setRealAmount(allPrice)
        .setTotalAmount(allPrice + "")
        .setRemark(Tools.replaceSpace(mEdtRemark.getText().toString()));

    // A debt reason is sent only while unpaid is checked.
    if (mRbWf.isChecked() && StringUtil.isNotEmpty(mDebtReasonTv.getText().toString())) {
      orderDTO.setDebtReason(mDebtReasonTv.getText().toString());
    } else {
      orderDTO.setDebtReason("");
    }
    if (mCurrentDept != null) {
      orderDTO.setDeptId(mCurrentDept.getDeptId());
    } else {
      orderDTO.setDeptId("");
    }

    if (StringUtil.isNotEmpty(tv_mark.getText().toString())) {
      orderDTO.setPayRemark(tv_mark.getText().toString());
    } else {
      orderDTO.setPayRemark("");
    }

    if (rbSelect.isChecked()) {
      checkIn = 1;
    } else if (rbUnselect.isChecked()) {
      checkIn = 0;
    } else {
      checkIn = null;
    }
    orderDTO.setCheckIn(checkIn);
    int i = 0;
    // notPay is 1 exactly when unpaid is checked.
    i = mRbWf.isChecked() ? 1 : 0;
    orderDTO.setNotPay(i);

    // Confirm submits with status 1 and draft with status 0; other ids leave the status unset.
    if (id == R.id.rl_confirm) {
      orderDTO.setPurchaseStatus(1);
    } else if (id == R.id.rl_caogao) {
      orderDTO.setPurchaseStatus(0);
    }

    if (mExtraEvent != null) {
      orderDTO.setExtraAmount(mExtraEvent.getExtraAmount())
          .setExtraName(mExtraEvent.getExtraName());
    }

    List<SaleOrderImageDTO> mOrderImageDTOList = new ArrayList<>();
    SaleOrderImageDTO imageDTO = null;
    // Each image keeps its index and key. Images without a bucket of their own are sent with
    // bucketName.
    for (int i1 = 0, size1 = mImgBeanList.size(); i1 < size1; i1++) {
      imageDTO = new SaleOrderImageDTO();
      imageDTO.setImageIndex(mImgBeanList.get(i1).getIndex());
      if (StringUtil.isNotEmpty(mImgBeanList.get(i1).getOssBucket())) {
        imageDTO.setOssBucket(mImgBeanList.get(i1).getOssBucket());
      } else {
        imageDTO.setOssBucket(bucketName);
      }

      imageDTO.setOssKey(mImgBeanList.get(i1).getOssKey());
      mOrderImageDTOList.add(imageDTO);
    }
    orderDTO.setImageDTOList(mOrderImageDTOList);
    // On confirmation the request goes through the same three-way dispatch used below. Cancel
    // leaves the screen for corrections.
    if (hasNonPositivePrice) {
      DialogUtil.getMessageDialog(getActivity(), "提示",
          "存在价格小于等于0的商品，是否继续采购？", 0, "返回修改", "确定", true,
          new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
              if (mIsEditor) {
                // When editing, checkIn is forced to 1, and the bill date replaces the purchase
                // date unless the user picked a new date.
                orderDTO.setPurchaseId(orderId);
                orderDTO.setCheckIn(1);
                if (StringUtil.isEmpty(mCreateDate)) {
                  orderDTO.setPurchaseDate(mBillDate);
                }
                mIAddSaleOrderPresenter.updateOrder(orderDTO);
              } else if (mFromDetail) {
                orderDTO.setPurchaseId(orderId);
                mIAddSaleOrderPresenter.modifyOrder(orderDTO);
              } else {
                mIAddSaleOrderPresenter.addSaleOrder(orderDTO);
              }
            }

            @Override
            public void onClickCancel() {
            }
          });
      return;
    }
    if (mIsEditor) {
      orderDTO.setPurchaseId(orderId);
      orderDTO.setCheckIn(1);
      if (StringUtil.isEmpty(mCreateDate)) {
        orderDTO.setPurchaseDate(mBillDate);
      }
      mIAddSaleOrderPresenter.updateOrder(orderDTO);
    } else if (mFromDetail) {
      orderDTO.setPurchaseId(orderId);
      mIAddSaleOrderPresenter.modifyOrder(orderDTO);
    } else {
      mIAddSaleOrderPresenter.addSaleOrder(orderDTO);
    }
  }

  @Override
  public boolean onBackPressed() {
    // Ends any pending price question so the guarded areas accept touches again.
    isChange = false;
    // An open date picker is closed first, and that back press is consumed.
    if (mTimePickerView != null) {
      if (mTimePickerView.isShowing()) {
        mTimePickerView.dismiss();
        return true;
      }
    }

    // Only with unsaved changes and no child screen open does back ask exit, continue, or save.
    // Exit clears hasChange (and the cache for new orders), then calls this method again, which
    // then falls through.
    if (hasChange && getChildFragmentManager().getFragments().size() == 0) {
      hideKeyBroad();

      DialogUtil.threeBtnDialog(getActivity(),
          (mFromDetail || mIsEditor) ? "信息有修改，是否保存？" : "是否要退出开单？", "退出", "继续修改", "保存",
          new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
              hasChange = false;
              if (!mFromDetail) {
                SPUtil.saveString("cg_cache", "");
              }
              ProcurementOrderFragment.this.onBackPressed();
            }

            @Override
            public void onClick3() {

              // 保存
              if (mFromDetail && !mIsEditor) {
                // Saving a loaded draft stays a draft; new and edited orders go through the
                // confirm path and its checks.
                data(R.id.rl_caogao);
              } else {
                data(R.id.rl_confirm);
              }
            }

            @Override
            public void onClick2() {

            }
          });

      return true;
    }

    // Leaving with no child screen clears the name field so its focus handling does not run later.
    if (getChildFragmentManager().getFragments().size() == 0) {
      mEdtClientName.setText("");
      mEdtClientName.clearFocus();
    }
    return super.onBackPressed();
  }

    @Override
    public void updateAll() {
        // The previous totals are kept to notice a change further down.
        int tempSaleNum = allNum;
        double tempSalePrice = allPrice;
        mSaleNum = 0;
        allNum = 0;
        allPrice = 0.0;
        for (SelectGoodItem selectGoodItem : mSelectGoodItemList) {
            for (Sku selectSku : selectGoodItem.getSkuList()) {
                allNum += selectSku.getCount();
                if (StringUtil.isNotEmpty(selectSku.getOther_price())) {
                    allPrice += StringUtil.doubleValueOf(selectSku.getOther_price()) * selectSku.getCount();
                } else {
                    // Without a per-size price, the sku price times the count is added.
                    allPrice += selectSku.getPrice() * selectSku.getCount();
                }
            }
        }

        mSaleNum = allNum;
        // The goods summary row appears only when at least one piece is counted.
        if (mSaleNum <= 0) {
            mRlGoodsSum.setVisibility(View.GONE);
        } else {
            mRlGoodsSum.setVisibility(View.VISIBLE);

        }
        // The return row is always shown as zero pieces and zero money; only purchases are summed
        // here.
        mTv_t_num.setText("0" + "   " + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.0)));
        mTv_x_num_label.setText("合计：" + allNum);
        mTv_x_num.setText("   " + "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
        allNum = allNum - 0;
        allPrice = allPrice - 0;


        // The extra charge is added after the goods summary text is set, so that text shows goods
        // money only.
        if (mExtraEvent != null) {
            allPrice += mExtraEvent.getExtraAmount();
        }


        mTvAllNum.setText(allNum + "件");
        // Rounding happens before the labels and before the change check below, so both see the
        // same value.
        allPrice = StringUtil.doubleValueOf(Tools.getNumber(allPrice));

        mTvAllPirce.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
        mTvCurrentPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(allPrice)));
        mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        // A negative total switches both radio labels, the debt hint and the total colour to their
        // refund forms.
        if (allPrice < 0) {
            mRbWf.setText("未退");
            mRbYf.setText("已退");
            mDebtReasonTv.setHint("未退原因（非必填）");
            mTvCurrentPrice.setTextColor(getActivity().getResources().getColor(R.color.green));
        } else {
            mRbWf.setText("未付");
            mRbYf.setText("已付");
            mDebtReasonTv.setHint("未付原因（非必填）");
            mTvCurrentPrice.setTextColor(Color.parseColor("#FFA80E"));
        }
        if (footView != null) {
            mOrderPaymentAdapter.removeFooterView(footView);
            mOrderPaymentAdapter.notifyItemRemoved(-1);
            mOrderPaymentAdapter.setTui(allPrice < 0);

            mOrderPaymentAdapter.notifyDataSetChanged();
        } else {
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }

        }

        // Footers are rebuilt last, after the totals and the refund flag are final.
        getUnPay();
        // A changed total invalidates the payment entered so far
        if (!isNetData && !mIsEditor && (allNum != tempSaleNum || allPrice != tempSalePrice) && mCurrentShopPay != null) {
            // Clearing also unchecks both choices, hides the remark row and drops the payment from
            // the cache, so a restore does not bring back stale amounts.
            mCurrentShopPay = null;
            if (null != mOrderPaymentAdapter) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);

                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            mOrderPaymentAdapter.removeAllFooterView();
            tvPaymentHint.setVisibility(View.VISIBLE);
            mTvChangePay.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            mRbYf.setChecked(false);
            mRbWf.setChecked(false);
            mDebtReasonTv.setText("");
            tv_mark.setText("");
            ToastUtils.showLong("金额有变动，收银情况已被清空，请重新收银");
            if (mSaleCacheData != null) {
                mSaleCacheData.setShopPayShopNameDTO(null);
                SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
            }


        }

        // Reset so that only the first call after loading data keeps the payment.
        isNetData = false;
    }


    @Override
    public void getGoodsDataSuccess(SaleOrderClothingDTO dto, boolean isVoice, boolean isCloseCamera) {
        SaleOrderClothingDTO bean = dto;
        if (isVoice && mSelectGoods != null && mSelectGoods.containsKey(dto.getClothingId())) {


            // A sku-level code bumps the matching sku by one piece. A size that is not yet listed
            // is added with the price of the good's first sku.
            if (dto.getObjectType() == 2) {

                hasChange = true;
                String colorName = "";
                String sizeName = "";
                boolean isExit = true;

                for (int i = 0; i < mSelectGoodItemList.size(); i++) {
                    SelectGoodItem selectGoodItem = mSelectGoodItemList.get(i);
                    if (selectGoodItem.getId().equals(dto.getClothingId())) {
                        List<Sku> skuList = selectGoodItem.getSkuList();
                        for (int j = 0; j < skuList.size(); j++) {
                            Sku sku = skuList.get(j);
                            if (sku.getSkuId().equals(dto.getSkuId())) {
                                colorName = sku.getColorName();
                                sizeName = sku.getSizeName();

                                // After the count changes, updateOtherPrice carries the new count
                                // into the map and changeXj recomputes the item's subtotal, so the
                                // map and the list stay in step.
                                sku.setCount(sku.getCount() + 1);
                                updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);
                                changeXj(selectGoodItem);
                                mOrderSelectGoodAdapter.notifyItemChanged(i);


                                if (mSaleCacheData != null) {
                                    mSaleCacheData.setSaleMap(mSelectGoods);
                                    SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
                                }
                                updateAll();
                                isExit = true;
                                break;
                            } else {
                                isExit = false;
                            }
                        }
                        // isExit stays false only when no sku matched. The new size copies the
                        // price and per-size price of the first sku, so it is charged at the same
                        // rate.
                        if (!isExit&&skuList.size() > 0) {
                            Sku skup = skuList.get(0);
                            Sku sku = new Sku();
                            sku.setCount(1).setSkuId(dto.getSkuId()).setSelect(true).setSelectNum(1).setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()).setOther_price(skup.getOther_price()).setPrice(skup.getPrice());
                            sku.setSelectPackNum(selectGoodItem.getSelectPackNum());

                            colorName = dto.getColorName();
                            sizeName = dto.getSizeName();

                            skuList.add(sku);

                            // The entry exists because containsKey was checked above. selectNum
                            // counts size lines, so it grows by one.
                            mSelectGoods.get(dto.getClothingId()).setSelectNum(mSelectGoods.get(dto.getClothingId()).getSelectNum() + 1);


                            // In editor mode the map was built from the order's lines, so a colour
                            // or size missing there is added. updateOtherPrice below finds sizes
                            // by sku id.
                            if (mIsEditor) {
                                List<SaleOrderClothingInfoDTO> clothingInfoList = mSelectGoods.get(dto.getClothingId()).getClothingInfoDTOS();
                                boolean isEx = false;
                                for (SaleOrderClothingInfoDTO item : clothingInfoList) {
                                    if (item.getColorId().equals(sku.getColorId())) {
                                        boolean isSize = false;
                                        for (ClothingChooseSizeDTO sizeDTO : item.getSizeList()) {
                                            if (sizeDTO.getSizeId().equals(sku.getSizeId())) {
                                                isSize = true;
                                                break;
                                            }
                                        }
                                        if (!isSize) {
                                            ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                            clothingChooseSizeDTO.setSkuId(sku.getSkuId());
                                            clothingChooseSizeDTO.setSizeName(sku.getSizeName());
                                            clothingChooseSizeDTO.setSizeId(sku.getSizeId());
                                            item.getSizeList().add(clothingChooseSizeDTO);
                                        }
                                        isEx = true;

                                        break;
                                    }
                                }
                                if (!isEx) {
                                    SaleOrderClothingInfoDTO info = new SaleOrderClothingInfoDTO();
                                    info.setColorName(sku.getColorName());
                                    info.setSelect(true);
                                    info.setColorId(sku.getColorId());
                                    List<ClothingChooseSizeDTO> sizes = new ArrayList<>();
                                    ClothingChooseSizeDTO clothingChooseSizeDTO = new ClothingChooseSizeDTO();
                                    clothingChooseSizeDTO.setSkuId(sku.getSkuId());
                                    clothingChooseSizeDTO.setSizeName(sku.getSizeName());
                                    clothingChooseSizeDTO.setSizeId(sku.getSizeId());
                                    sizes.add(clothingChooseSizeDTO);
                                    info.setSizeList(sizes);
                                    clothingInfoList.add(info);
                                }
                            }
                            updateOtherPrice(sku.getSkuId(), selectGoodItem.getId(), sku.getOther_price(), sku);
                            changeXj(selectGoodItem);
                            mOrderSelectGoodAdapter.notifyItemChanged(i);


                            if (mSaleCacheData != null) {
                                mSaleCacheData.setSaleMap(mSelectGoods);
                                SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
                            }
                            updateAll();
                        }
                        break;
                    }
                }
                // A camera scan reloads the scanner and announces the added piece. Other voice
                // lookups only announce it.
                if (isCloseCamera) {
                    AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));

                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));

                } else if (isVoice) {
                    AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + dto.getClothingNo() + "，" + dto.getClothingName() + "]" + colorName + "-" + sizeName + "成功添加一件"));
                }
                return;

            }
            // Opening the style screen with the stored selection shows the current counts instead
            // of the bare lookup result.
            bean = mSelectGoods.get(dto.getClothingId());


        } else {
            if (isVoice) {
                if (dto.getObjectType() == 2) {
                    // A sku-level code for a good that is not listed yet first loads the whole
                    // good. getClothingSingleSuccess then adds one piece of that sku.
                    mIAddSaleOrderPresenter.getClothingSingle(ClothingInfoSingleForm.create().setOtherSupplyId(mCurrentCustomerItem != null ? mCurrentCustomerItem.getSupplyId() : "").setClothingId(dto.getClothingId()), Sku.create().setSkuId(dto.getSkuId()).setColorId(dto.getColorId()).setColorName(dto.getColorName()).setSizeId(dto.getSizeId()).setSizeName(dto.getSizeName()), isCloseCamera);

                    return;
                }
            }
        }
        // Closes the scanner before the style screen opens on top.
        if (isCloseCamera) {
            AppHolder.getEventBus().onNext(new CaptureMoreEvent().setFinish(true));
        }

        // The style screen needs only id, number, name and image of the good, plus the selection
        // passed separately.
        ClothingInfoPageDTO itemEntity = new ClothingInfoPageDTO();
        itemEntity.setClothingId(bean.getClothingId());
        itemEntity.setClothingNo(bean.getClothingNo());
        itemEntity.setClothingName(bean.getClothingName());
        itemEntity.setImageUrl(bean.getImageUrl());

        jumpToSelectTypeFragment(itemEntity, bean, isCloseCamera);
    }

    /**
     * Recomputes one item's piece count and money from its skus, using the same per-size price
     * rule as convert. Unlike convert, the money is not rounded.
     */
    private void changeXj(SelectGoodItem selectGoodItem1) {
        double select = 0;
        int num = 0;
        for (Sku sku1 : selectGoodItem1.getSkuList()) {
            num += sku1.getCount();
            if (StringUtil.isNotEmpty(sku1.getOther_price())) {
                select += StringUtil.doubleValueOf(sku1.getOther_price()) * sku1.getCount();

            } else {
                select += (sku1.getPrice() * sku1.getCount());
            }
        }

        selectGoodItem1.setAllPrice(select);
        selectGoodItem1.setNum(num);
    }


    @Override
    public void showStyleGoods(String clent_code) {
        getGoodsDataSuccess(mSelectGoods.get(clent_code), false, false);
    }


    @Override
    public void addDataSuccess(String mId) {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        hasChange = false;
        MineItemTest purchaseOrderDetailFragment = new MineItemTest();

        purchaseOrderDetailFragment.setName("采购单详情");

        Bundle bdl = new Bundle();
        bdl.putString("comm_data", mId);

        purchaseOrderDetailFragment.setBundle(bdl);
        AppHolder.getEventBus().onNext(purchaseOrderDetailFragment);
        SPUtil.saveString("cg_cache", "");
        onBackPressed();

    }


    /**
     * 更新商品
     */
    @Override
    public void updateOtherPrice(String skuId, String clothingId, String otherPrice, Sku sku) {

        Map<String, SaleOrderClothingDTO> saleOrderClothingDTOList = new LinkedHashMap<>();
        saleOrderClothingDTOList = mSelectGoods;

        SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = null;
        for (SaleOrderClothingInfoDTO item : saleOrderClothingDTOList.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO size : item.getSizeList()) {
                if (skuId.equals(size.getSkuId())) {
                    saleOrderClothingInfoDTO = item;
                    size.setOther_price(otherPrice);
                    int addn = sku.getCount() - size.getSelectNum();
                    saleOrderClothingDTOList.get(clothingId).setAllSelectNum(saleOrderClothingDTOList.get(clothingId).getAllSelectNum() + addn);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() + addn);
                    size.setSelectNum(sku.getCount());
                    break;
                }
            }

        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(saleOrderClothingDTOList);
            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    /**
     * 删除商品信息,同时减去
     */
    @Override
    public void deleteItem(Sku sku, String clothingId, boolean isRemoveAll) {
        Map<String, SaleOrderClothingDTO> saleOrderClothingDTOList = new LinkedHashMap<>();
        saleOrderClothingDTOList = mSelectGoods;

        SaleOrderClothingInfoDTO saleOrderClothingInfoDTO = null;
        for (SaleOrderClothingInfoDTO item : saleOrderClothingDTOList.get(clothingId).getClothingInfoDTOS()) {
            for (ClothingChooseSizeDTO size : item.getSizeList()) {
                if (sku.getSkuId().equals(size.getSkuId())) {
                    saleOrderClothingInfoDTO = item;
                    size.setSelectNum(0);
                    saleOrderClothingInfoDTO.setSelectNum(saleOrderClothingInfoDTO.getSelectNum() - sku.getCount());
                    saleOrderClothingDTOList.get(clothingId).setAllSelectNum(saleOrderClothingDTOList.get(clothingId).getAllSelectNum() - sku.getCount());
                    if (isRemoveAll) {
                        saleOrderClothingInfoDTO.setSelectNum(0);
                        saleOrderClothingInfoDTO.setSelect(false);
                        saleOrderClothingDTOList.remove(clothingId);
                    }
                    break;
                }
            }

        }
        if (mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(saleOrderClothingDTOList);
            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }


    @Override
    public List<SelectGoodItem> getSelectData() {
        return mSelectGoodItemList;
    }

    private void getUnPay() {
        xUnPay();
    }

    /**
     * Rebuilds the payment footers. A total-paid row appears with more than one method, and a
     * discount row when the discount is positive. Then comes a remaining row. For example, debt
     * type, balance 100, total 300, paid 250, discount 10: 100+300-250-10 = 140 unpaid. The
     * prepaid type gives 300-250-10-100 = -60, shown as 60 balance left.
     */
    private void xUnPay() {
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.removeAllFooterView();
        }
        // Rows without an amount count neither toward the paid total nor toward the number of
        // methods.
        if (mCurrentShopPay != null && mCurrentShopPay.getSaleOrderShopPayDTOS() != null) {
            List<SaleOrderShopPayDTO> shopPayDTOS = mCurrentShopPay.getSaleOrderShopPayDTOS();
            List<SaleOrderShopPayDTO> shopPayDTOListIndeed = new ArrayList<>();
            double thisPayTotal = 0;
            for (SaleOrderShopPayDTO shopPayDTO : shopPayDTOS) {
                if (shopPayDTO.getMoney() != null) {
                    thisPayTotal += shopPayDTO.getMoney();
                    shopPayDTOListIndeed.add(shopPayDTO);
                }
            }

            if (shopPayDTOListIndeed.size() > 1) {
                if (footView2 == null) {
                    footView2 = View.inflate(getActivity(), R.layout.unpay_layout2, null);
                    tvUnpay2 = footView2.findViewById(R.id.order_unpay_yh);
                    mTvName = footView2.findViewById(R.id.order_name);
                }
                tvUnpay2.setText("￥" + Tools.getNumber(mCurrentShopPay.getMoney()));
                mTvName.setText("实付合计");
                mOrderPaymentAdapter.addFooterView(footView2);
            }
            if (mCurrentShopPay.getMljr() > 0) {
                if (footView1 == null) {
                    footView1 = View.inflate(getActivity(), R.layout.unpay_layout1, null);
                    tvUnpay1 = footView1.findViewById(R.id.order_unpay_ml);
                    mTvUnpayName = footView1.findViewById(R.id.order_unpay_name);
                }
                mTvUnpayName.setText("优惠金额");
                tvUnpay1.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr()));
                mOrderPaymentAdapter.addFooterView(footView1);
            }
            if (footView == null) {
                footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                tvUnpay = footView.findViewById(R.id.order_unpay_price);
            }
            // Only a supplier with an id has a balance counted. A typed-in supplier is handled
            // like no supplier: total 300, paid 250, discount 10 leaves 40 unpaid.
            if (mCurrentCustomerItem != null && StringUtil.isNotEmpty(mCurrentCustomerItem.getSupplyId())) {//选择了客户

                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {//预存余额 （1-显示欠供应商款 2-显示预存余额）

                    if (allPrice - thisPayTotal - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice - thisPayTotal - mCurrentShopPay.getMljr() - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                        tvUnPayName.setText("剩余未付");
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnpay.setText("￥" + Tools.getNumber(mCurrentShopPay.getMljr() + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + thisPayTotal - allPrice));
                        tvUnPayName.setText("剩余余额");
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                } else {
                    if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - thisPayTotal - mCurrentShopPay.getMljr() < 0) {

                        tvUnPayName.setText("剩余余额");
                        tvUnpay.setText("￥" + Tools.getNumber(thisPayTotal - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice + mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    } else {
                        tvUnPayName.setText("剩余未付");
                        tvUnpay.setText("￥" + Tools.getNumber(allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - thisPayTotal - mCurrentShopPay.getMljr()));
                        mOrderPaymentAdapter.addFooterView(footView);
                    }
                }
            } else {//无客户
                if (allPrice - thisPayTotal - mCurrentShopPay.getMljr() < 0) {
                    tvUnPayName.setText("剩余余额");
                    tvUnpay.setText("￥" + Tools.getNumber(thisPayTotal - allPrice + mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                } else {
                    tvUnPayName.setText("剩余未付");
                    tvUnpay.setText("￥" + Tools.getNumber(allPrice - thisPayTotal - mCurrentShopPay.getMljr()));
                    mOrderPaymentAdapter.addFooterView(footView);
                }
            }
        } else {//选择的支付方式后面为空表示只欠款和余额

            // Without a payment the rows and remark are cleared. With unpaid checked, the footer
            // shows balance plus total: debt type 100 with total 300 is 400 unpaid; prepaid 100
            // with total 300 is 200 unpaid.
            if (mOrderPaymentAdapter != null) {
                mOrderPaymentAdapter.getData().clear();
                mOrderPaymentAdapter.setTui(false);
                mOrderPaymentAdapter.notifyDataSetChanged();
            }
            tv_mark.setText("");
            linearLayout.setVisibility(View.GONE);
            if (mRbWf.isChecked()) {
                if (footView == null) {
                    footView = View.inflate(getActivity(), R.layout.unpay_layout, null);
                    tvUnPayName = footView.findViewById(R.id.tv_un_pay_name);
                    tvUnpay = footView.findViewById(R.id.order_unpay_price);
                }
                // Here any supplier object counts, including one without an id; without one, the
                // hint returns.
                if (mCurrentCustomerItem != null) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                    if (mCurrentCustomerItem.getAccountBalanceType() == 2) {//预存余额 （1-显示欠供应商款 2-显示预存余额）

                        if (allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) > 0) {
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice - 0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance())));
                            tvUnPayName.setText("剩余未付");
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnpay.setText("￥" + Tools.getNumber(StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + 0 - allPrice));
                            tvUnPayName.setText("剩余余额");
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    } else {

                        if (StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) + allPrice - 0 < 0) {
                            tvUnPayName.setText("剩余余额");
                            tvUnpay.setText("￥" + Tools.getNumber(0 - StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - allPrice));
                            mOrderPaymentAdapter.addFooterView(footView);
                        } else {
                            tvUnPayName.setText("剩余未付");
                            tvUnpay.setText("￥" + Tools.getNumber(allPrice + StringUtil.doubleValueOf(mCurrentCustomerItem.getAccountBalance()) - 0));
                            mOrderPaymentAdapter.addFooterView(footView);
                        }
                    }
                } else {//无客户
                    tvPaymentHint.setVisibility(View.VISIBLE);
                    mTvChangePay.setVisibility(View.GONE);
                }
            } else {
                tvPaymentHint.setVisibility(View.VISIBLE);
                mTvChangePay.setVisibility(View.GONE);
            }
            fullLine.setVisibility(View.GONE);
        }
    }

    /**
     * 欠款
     */
    private void getNOPay() {
        // Clears the rows, refund styling, footers and remark, so the payment area shows only the
        // hint.
        if (mOrderPaymentAdapter != null) {
            mOrderPaymentAdapter.getData().clear();
            mOrderPaymentAdapter.setTui(false);
            mOrderPaymentAdapter.notifyDataSetChanged();
            mOrderPaymentAdapter.removeAllFooterView();
        }
        tv_mark.setText("");
        linearLayout.setVisibility(View.GONE);
        tvPaymentHint.setVisibility(View.VISIBLE);
        mTvChangePay.setVisibility(View.GONE);
        fullLine.setVisibility(View.GONE);
    }

    /**
     * 用已有采购单的数据填充页面
     */
    private void getDetailCopy(PurchaseInfoSingleDTO itemData) {
        //客户信息
        if (StringUtil.isNotEmpty(itemData.getSupplyId())) {
            mCurrentCustomerItem = new SupplyPageDTO();
            mCurrentCustomerItem.setSupplyName(itemData.getSupplyName());
            mCurrentCustomerItem.setSupplyId(itemData.getSupplyId());
            //显示欠供应商款 显示预存余额
            if (itemData.getAccountBalanceLabelName().contains("欠供应商款")) {
                mCurrentCustomerItem.setAccountBalanceType(1);
            } else {
                mCurrentCustomerItem.setAccountBalanceType(2);
            }
            mCurrentCustomerItem.setAccountBalanceColor(itemData.getAccountBalanceColor());
            mCurrentCustomerItem.setAccountBalance(itemData.getAccountBalance());

            mEdtClientName.setText(itemData.getSupplyName());
            if (mIsEditor) {
                mEdtClientName.setClearIconVisible(false);

            }
            //显示欠还是余额和颜色，在上边，
            tvAccountLabel.setText(itemData.getAccountBalanceLabelName());
            if (StringUtil.isNotEmpty(itemData.getAccountBalanceColor())) {
                mTvAccountBalance.setTextColor(Color.parseColor(itemData.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            mTvAccountBalance.setText("￥" + itemData.getAccountBalance());
        }
        // Only a positive extra amount is restored.
        if (itemData.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(itemData.getExtraAmount());
            if (StringUtil.isNotEmpty(itemData.getExtraName())) {
                mExtraEvent.setExtraName(itemData.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(itemData.getExtraAmount()) + "(" + itemData.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(itemData.getExtraAmount()));
            }
        }
        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(itemData.getCustomerName());
        mCurrentSale.setCustomerId(itemData.getCustomerId());
        mCurrentSale.setCustomerName(itemData.getCustomerName());
        //实收 抹零
        if (itemData.getPayDTOList() != null && itemData.getPayDTOList().size() > 0) {
            // The discount comes from notCount and the paid total is summed from the pay lines.
            // Checking paid here runs its listener, which clears the debt reason.
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(itemData.getNotCount());

            List<SaleOrderShopPayDTO> payDTOS = new ArrayList<>();
            double realCount = 0d;
            for (SaleOrderPayDTO orderPayDTO : itemData.getPayDTOList()) {
                SaleOrderShopPayDTO saleOrderShopPayDTO = new SaleOrderShopPayDTO();
                saleOrderShopPayDTO.setPayName(orderPayDTO.getPayName());
                saleOrderShopPayDTO.setMoney(orderPayDTO.getPayAmount());
                saleOrderShopPayDTO.setShopPayId(orderPayDTO.getShopPayId());
                realCount += orderPayDTO.getPayAmount();
                payDTOS.add(saleOrderShopPayDTO);
            }

            mCurrentShopPay.setMoney(realCount);
            mCurrentShopPay.setSaleOrderShopPayDTOS(payDTOS);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(itemData.getPayRemark())) {
                mCurrentShopPay.setMark(itemData.getPayRemark());
            }
        }
        //商品
        for (SaleOrderShowDetailClothingDTO detailSaleDTO : itemData.getDetailClothingDTOList()) {
            // Groups the good's lines by colour with the hasCheck flags. The first unchecked line
            // of a colour claims all lines of that colour. For example, red S, blue S, red M
            // become [red S, red M] and [blue S]. The flags stay set on the input objects.
            List<List<SaleOrderDetailClothingDTO>> clothingList = new ArrayList<>();
            List<SaleOrderDetailClothingDTO> detailClothingDTOList = detailSaleDTO.getDetailClothingDTOList();
            for (SaleOrderDetailClothingDTO showDetailGoodDTO : detailClothingDTOList) {
                List<SaleOrderDetailClothingDTO> goodList = new ArrayList<>();
                //没有选择过
                if (!showDetailGoodDTO.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO detailGoodDTO : detailClothingDTOList) {
                        //没有选择该尺码并且颜色相同
                        if (!detailGoodDTO.isHasCheck()) {
                            //找到颜色相同的
                            if (showDetailGoodDTO.getColorId().equals(detailGoodDTO.getColorId())) {
                                showDetailGoodDTO.setHasCheck(true);
                                detailGoodDTO.setHasCheck(true);
                                goodList.add(detailGoodDTO);
                            }
                        }
                    }
                }
                //将所有相同颜色的加入到集合中
                if (goodList.size() > 0) {
                    clothingList.add(goodList);
                }
            }

            //生成商品
            SaleOrderClothingDTO selectGoodBean = new SaleOrderClothingDTO();
            selectGoodBean.setClothingId(detailSaleDTO.getClothingId());
            selectGoodBean.setClothingNo(detailSaleDTO.getClothingNo());
            selectGoodBean.setClothingName(detailSaleDTO.getClothingName());
            selectGoodBean.setImageUrl(detailSaleDTO.getImageUrl());

            List<SaleOrderClothingInfoDTO> infoBeans = new ArrayList<>();
            //选中的颜色
            for (List<SaleOrderDetailClothingDTO> selectGoodClothingDTO : clothingList) {
                SaleOrderClothingInfoDTO colorBean = new SaleOrderClothingInfoDTO();
                //对应颜色的所有SKU
                int colorTotal = 0;
                List<ClothingChooseSizeDTO> clothingChooseSizeDTOList = new ArrayList<>();
                for (SaleOrderDetailClothingDTO selectGoodDTO : selectGoodClothingDTO) {
                    colorBean.setColorId(selectGoodDTO.getColorId());
                    colorBean.setColorName(selectGoodDTO.getColorName());

                    ClothingChooseSizeDTO sizeBean = new ClothingChooseSizeDTO();
                    sizeBean.setSkuId(selectGoodDTO.getSkuId());
                    sizeBean.setSizeName(selectGoodDTO.getSizeName());
                    sizeBean.setSizeId(selectGoodDTO.getSizeId());
                    // Both the selected and allocated counts start at the ordered quantity, and
                    // the line price becomes the per-size price.
                    sizeBean.setSelectNum(selectGoodDTO.getQty());
                    sizeBean.setAllocatedNum(selectGoodDTO.getQty());
                    sizeBean.setOther_price(selectGoodDTO.getPrice() + "");
                    //编辑重新编辑的时候 需要减出库的数量
                    if (mIsEditor) {
                        sizeBean.setOutQty(selectGoodDTO.getOutQty());
                    }
                    clothingChooseSizeDTOList.add(sizeBean);
                    // Overwritten for each line, so the good keeps the last line's price unless a
                    // positive orgPrice replaces it below.
                    selectGoodBean.setPrice(Double.valueOf(selectGoodDTO.getPrice().toString()));
                    colorTotal += selectGoodDTO.getQty();
                    // selectNum counts size lines, while allSelectNum sums pieces.
                    selectGoodBean.setSelectNum(selectGoodBean.getSelectNum() + 1);
                }

                colorBean.setSelectNum(colorTotal);
                colorBean.setSelect(true);
                colorBean.setSizeList(clothingChooseSizeDTOList);
                selectGoodBean.setAllSelectNum(selectGoodBean.getAllSelectNum() + colorTotal);
                infoBeans.add(colorBean);
            }
            if (detailSaleDTO.getOrgPrice() != null && detailSaleDTO.getOrgPrice() > 0) {
                selectGoodBean.setPrice(StringUtil.doubleValueOf(detailSaleDTO.getOrgPrice().doubleValue()));
            }
            if (StringUtil.isNotEmpty(detailSaleDTO.getOldPrice())) {
                selectGoodBean.setOldPrice(detailSaleDTO.getOldPrice());
                selectGoodBean.setDefaultPrice(StringUtil.doubleValueOf(detailSaleDTO.getOldPrice()));
            }
            selectGoodBean.setClothingInfoDTOS(infoBeans);
            mSelectGoods.put(detailSaleDTO.getClothingId(), selectGoodBean);
        }
        // convert runs after the map is complete and also drops goods without counted sizes.
        mSelectGoodItemList.addAll(convert(mSelectGoods));

        mOrderSelectGoodAdapter.notifyDataSetChanged();
        //日期
        if (StringUtil.isNotEmpty(itemData.getPurchaseDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(itemData.getPurchaseDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        mEdtRemark.setText(itemData.getRemark());
        // Shown without the currency sign; the closing updateAll overwrites this label with the
        // computed total.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(itemData.getRealAmount()))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(itemData.getAccountBalance())));


        if (itemData.getPayDTOList() != null && itemData.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> payDTOList = itemData.getPayDTOList();
            List<SaleOrderShopPayDTO> payDTOS = new ArrayList<>();
            for (SaleOrderPayDTO orderPayDTO : payDTOList) {
                SaleOrderShopPayDTO payDTO = new SaleOrderShopPayDTO();
                payDTO.setPayName(orderPayDTO.getPayName());
                payDTO.setMoney(orderPayDTO.getPayAmount());
                payDTO.setShopPayId(orderPayDTO.getShopPayId());
                payDTOS.add(payDTO);
            }
            mOrderPaymentAdapter.setNewData(payDTOS);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(itemData.getPayRemark())) {
                tv_mark.setText(itemData.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }

        } else if (StringUtil.isNotEmpty(itemData.getDebtReason()) || itemData.getNotPay() == 1) {
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(itemData.getDebtReason());
        }
        if (itemData.getImageDTOList() != null) {
            for (SaleOrderImageDTO dto : itemData.getImageDTOList()) {
                ImgBean bean = new ImgBean();
                bean.setIndex(dto.getImageIndex());
                bean.setNetUrl(dto.getImageUrl());
                bean.setShow_arrow(true);
                bean.setOssKey(dto.getOssKey());
                bean.setOssBucket(dto.getOssBucket());
                mImgBeanList.add(bean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        //设置选择颜色和尺寸
        setChooseGoodsVH();
        updateAll();
    }

    @Override
    public void getDetailSuccess(PurchaseInfoSingleDTO detailDTO, boolean isNetData) {

        SPUtil.saveString("order_date", DateUtil.formatDate(new Date()));
        this.detailDTO = detailDTO;
        printFromData = new PrintFromData();
        String data = JsonUtil.toJson(detailDTO);
        printFromData.setData(data);
        printFromData.setId(detailDTO.getPurchaseId());
        printFromData.setType(7);
        msgJson = JsonUtil.toJson(printFromData);
        hideWaitDialog();
        clearData();
        mFromDetail = true;
        showList = false;
        hasChange = true;
        if (StringUtil.isNotEmpty(detailDTO.getDeptId())) {
            mCurrentDept = new CustomerDeptDTO();
            mCurrentDept.setDeptId(detailDTO.getDeptId());
            mCurrentDept.setDeptName(detailDTO.getDeptName());
            mTvDept1.setText(detailDTO.getDeptName());
            // The warehouse can change only while nothing has been received (inStatus 0); in
            // editor mode its clear icon is hidden otherwise.
            mCanChangeDept = detailDTO.getInStatus() == 0;
            if (mIsEditor && !mCanChangeDept) {
                mTvDept1.setClearIconVisible(false);
            }
        } else if (mIsEditor && detailDTO.getInStatus() != 0) {
            mCanChangeDept = false;
        }

        // The received-count menu is offered only when editing an order that has stock in.
        if (mIsEditor && detailDTO.getInStatus() != 0) {
            mTvMenu.setVisibility(View.VISIBLE);
        }

        if (StringUtil.isNotEmpty(detailDTO.getSupplyId())) {
            mCurrentCustomerItem = new SupplyPageDTO();
            mCurrentCustomerItem.setSupplyName(detailDTO.getSupplyName());
            mCurrentCustomerItem.setSupplyId(detailDTO.getSupplyId());
            if (detailDTO.getAccountBalanceLabelName().contains("欠供应商款")) {
                mCurrentCustomerItem.setAccountBalanceType(1);
            } else {
                mCurrentCustomerItem.setAccountBalanceType(2);
            }
            mCurrentCustomerItem.setAccountBalanceColor(detailDTO.getAccountBalanceColor());
            mCurrentCustomerItem.setAccountBalance(detailDTO.getAccountBalance());

            // When editing, the balance is adjusted by getCurrentBalanceOne, and a sign change
            // flips the type. For example, debt 500 minus 700 is -200, which becomes a prepaid
            // balance of 200; prepaid 100 plus -300 is -200, which becomes a debt of 200. The
            // absolute value is stored.
            if (mIsEditor) {
                double balance = detailDTO.getAccountBalance();
                if (detailDTO.getAccountBalanceType() == 1) {
                    //欠供应商款
                    balance = detailDTO.getAccountBalance() - detailDTO.getCurrentBalanceOne();
                    if (balance < 0) {
                        mCurrentCustomerItem.setAccountBalanceType(2);
                        mCurrentCustomerItem.setAccountBalanceColor("#ffa500");
                        detailDTO.setAccountBalanceType(2);
                        detailDTO.setAccountBalanceColor("#ffa500");
                        detailDTO.setAccountBalanceLabelName("在供应商余额");
                    }
                } else if (detailDTO.getAccountBalanceType() == 2) {
                    balance = detailDTO.getAccountBalance() + detailDTO.getCurrentBalanceOne();
                    if (balance < 0) {
                        mCurrentCustomerItem.setAccountBalanceType(1);
                        mCurrentCustomerItem.setAccountBalanceColor("#de4747");
                        detailDTO.setAccountBalanceType(1);
                        detailDTO.setAccountBalanceColor("#de4747");
                        detailDTO.setAccountBalanceLabelName("欠供应商款");
                    }
                }
                mCurrentCustomerItem.setAccountBalance(Math.abs(balance));
                detailDTO.setAccountBalance(Math.abs(balance));
            } else {
                mCurrentCustomerItem.setAccountBalance(detailDTO.getAccountBalance());
            }


            mEdtClientName.setText(detailDTO.getSupplyName());
            if (mIsEditor) {
                mEdtClientName.setClearIconVisible(false);
                // The bill date is kept so saveData can send it when no new date was picked.
                mBillDate = detailDTO.getBillDate();
            }
            tvAccountLabel.setText(detailDTO.getAccountBalanceLabelName());
            if (StringUtil.isNotEmpty(detailDTO.getAccountBalanceColor())) {
                mTvAccountBalance.setTextColor(Color.parseColor(detailDTO.getAccountBalanceColor()));
            } else {
                mTvAccountBalance.setTextColor(
                        AppHolder.getApplicationContext().getResources().getColor(R.color.black));
            }
            mTvAccountBalance.setText("￥" + detailDTO.getAccountBalance());

        }

        // Only a positive extra amount is restored, with its name in brackets when present.
        if (detailDTO.getExtraAmount() > 0) {
            mExtraEvent = new ExtraEvent();
            mExtraEvent.setExtraAmount(detailDTO.getExtraAmount());
            if (StringUtil.isNotEmpty(detailDTO.getExtraName())) {
                mExtraEvent.setExtraName(detailDTO.getExtraName());
                mTvExtraPrice.setText("￥" + Tools.get2Number(detailDTO.getExtraAmount()) + "(" +
                        detailDTO.getExtraName() + ")");
            } else {
                mTvExtraPrice.setText("￥" + Tools.get2Number(detailDTO.getExtraAmount()));
            }
        }

        mCurrentSale = new SaleMemberListDTO();
        saleTxt.setText(detailDTO.getCustomerName());
        mCurrentSale.setCustomerId(detailDTO.getCustomerId());
        mCurrentSale.setCustomerName(detailDTO.getCustomerName());

        // The discount comes from notCount and the paid total is summed from the pay lines.
        // Checking paid here runs its listener, which clears the debt reason.
        if (detailDTO.getPayDTOList() != null && detailDTO.getPayDTOList().size() > 0) {
            mCurrentShopPay = new ShopPayShopNameDTO();
            mCurrentShopPay.setMljr(detailDTO.getNotCount());
            List<SaleOrderShopPayDTO> payList = new ArrayList<>();
            double money = 0;
            for (SaleOrderPayDTO dto : detailDTO.getPayDTOList()) {
                SaleOrderShopPayDTO shopPayDTO = new SaleOrderShopPayDTO();
                shopPayDTO.setPayName(dto.getPayName());
                shopPayDTO.setMoney(dto.getPayAmount());
                shopPayDTO.setShopPayId(dto.getShopPayId());
                money += dto.getPayAmount();
                payList.add(shopPayDTO);
            }
            mCurrentShopPay.setMoney(money);
            mCurrentShopPay.setSaleOrderShopPayDTOS(payList);
            mRbYf.setChecked(true);
            if (StringUtil.isNotEmpty(detailDTO.getPayRemark())) {
                mCurrentShopPay.setMark(detailDTO.getPayRemark());
            }
        }

        //按颜色把尺码分组,转换为已选商品
        for (SaleOrderShowDetailClothingDTO detailClothingDTO1 :
                detailDTO.getDetailClothingDTOList()) {
            List<List<SaleOrderDetailClothingDTO>> colors = new ArrayList<>();
            //所有尺码集合
            List<SaleOrderDetailClothingDTO> allSizeList = detailClothingDTO1.getDetailClothingDTOList();
            //遍历每一个尺码
            for (SaleOrderDetailClothingDTO dto : allSizeList) {
                List<SaleOrderDetailClothingDTO> colorList = new ArrayList<>();
                if (!dto.isHasCheck()) {
                    for (SaleOrderDetailClothingDTO dto2 : allSizeList) {
                        if (!dto2.isHasCheck() && dto.getColorId().equals(dto2.getColorId())) {
                            dto.setHasCheck(true);
                            dto2.setHasCheck(true);
                            colorList.add(dto2);
                        }
                    }
                }
                if (colorList.size() > 0) {
                    colors.add(colorList);
                }

            }
            SaleOrderClothingDTO clothingDTO = new SaleOrderClothingDTO();
            clothingDTO.setClothingId(detailClothingDTO1.getClothingId());
            clothingDTO.setClothingNo(detailClothingDTO1.getClothingNo());
            clothingDTO.setClothingName(detailClothingDTO1.getClothingName());
            clothingDTO.setImageUrl(detailClothingDTO1.getImageUrl());
            List<SaleOrderClothingInfoDTO> colorInfoList = new ArrayList<>();
            for (List<SaleOrderDetailClothingDTO> sizeUpList : colors) {
                SaleOrderClothingInfoDTO clothingInfoDTO = new SaleOrderClothingInfoDTO();
                int colorNum = 0;
                List<ClothingChooseSizeDTO> chooseSizeDTOList = new ArrayList<>();
                //遍历该颜色的每一个尺码
                for (SaleOrderDetailClothingDTO detailClothingDTO2 : sizeUpList) {
                    clothingInfoDTO.setColorId(detailClothingDTO2.getColorId());
                    clothingInfoDTO.setColorName(detailClothingDTO2.getColorName());
                    ClothingChooseSizeDTO sizeDTO = new ClothingChooseSizeDTO();
                    sizeDTO.setSkuId(detailClothingDTO2.getSkuId());
                    sizeDTO.setSizeName(detailClothingDTO2.getSizeName());
                    sizeDTO.setSizeId(detailClothingDTO2.getSizeId());
                    sizeDTO.setSelectNum(detailClothingDTO2.getQty());
                    sizeDTO.setAllocatedNum(detailClothingDTO2.getQty());
                    sizeDTO.setOther_price("" + detailClothingDTO2.getPrice());
                    // In editor mode outQty is 1 when anything was received and 0 otherwise, and
                    // cgRNum keeps the received count for the received-count menu.
                    if (mIsEditor) {
                        sizeDTO.setOutQty(detailClothingDTO2.getInQty() == 0 ? 0 : 1);
                        sizeDTO.setCgRNum(detailClothingDTO2.getInQty());
                    }
                    chooseSizeDTOList.add(sizeDTO);
                    // Overwritten by each line, so the good keeps the last line's price unless a
                    // positive orgPrice replaces it below.
                    clothingDTO.setPrice(Double.valueOf(detailClothingDTO2.getPrice().toString()));
                    colorNum += detailClothingDTO2.getQty();
                    clothingDTO.setSelectNum(clothingDTO.getSelectNum() + 1);
                }
                clothingInfoDTO.setSelectNum(colorNum);
                clothingInfoDTO.setSelect(true);
                clothingInfoDTO.setSizeList(chooseSizeDTOList);
                clothingDTO.setAllSelectNum(clothingDTO.getAllSelectNum() + colorNum);
                colorInfoList.add(clothingInfoDTO);
            }
            if (detailClothingDTO1.getOrgPrice() != null && detailClothingDTO1.getOrgPrice() > 0) {
                clothingDTO.setPrice(StringUtil.doubleValueOf(detailClothingDTO1.getOrgPrice().doubleValue()));
            }

            if (StringUtil.isNotEmpty(detailClothingDTO1.getOldPrice())) {
                clothingDTO.setOldPrice(detailClothingDTO1.getOldPrice());
                clothingDTO.setDefaultPrice(StringUtil.doubleValueOf(detailClothingDTO1.getOldPrice()));
            }
            clothingDTO.setClothingInfoDTOS(colorInfoList);
            mSelectGoods.put(detailClothingDTO1.getClothingId(), clothingDTO);
        }
        mSelectGoodItemList.addAll(convert(mSelectGoods));
        mOrderSelectGoodAdapter.notifyDataSetChanged();

        if (StringUtil.isNotEmpty(detailDTO.getPurchaseDate())) {
            dateTxt.setText(DateUtil.formatDate(DateUtil.parseDate(detailDTO.getPurchaseDate()), "yyyy-MM-dd"));
        } else {
            dateTxt.setText(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        }
        mEdtRemark.setText(detailDTO.getRemark());
        // Shown without the currency sign; the closing updateAll overwrites it.
        mTvCurrentPrice.setText(Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(Math.abs(detailDTO.getRealAmount()))));
        mTvAccountBalance.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(detailDTO.getAccountBalance())));
        if (detailDTO.getPayDTOList() != null && detailDTO.getPayDTOList().size() > 0) {
            List<SaleOrderPayDTO> list = detailDTO.getPayDTOList();
            List<SaleOrderShopPayDTO> payInfoList = new ArrayList<>();
            for (SaleOrderPayDTO dto : list) {
                SaleOrderShopPayDTO shopPayDTO = new SaleOrderShopPayDTO();
                shopPayDTO.setPayName(dto.getPayName());
                shopPayDTO.setMoney(dto.getPayAmount());
                shopPayDTO.setShopPayId(dto.getShopPayId());
                payInfoList.add(shopPayDTO);
            }
            mOrderPaymentAdapter.setNewData(payInfoList);
            fullLine.setVisibility(View.GONE);
            tvPaymentHint.setVisibility(View.GONE);
            if (mRbYf.isChecked()) {
                mTvChangePay.setVisibility(View.VISIBLE);
            } else {
                mTvChangePay.setVisibility(View.GONE);
            }
            if (StringUtil.isNotEmpty(detailDTO.getPayRemark())) {
                tv_mark.setText(detailDTO.getPayRemark());
                linearLayout.setVisibility(View.VISIBLE);
                fullLine.setVisibility(View.VISIBLE);
            } else {
                tv_mark.setText("");
                linearLayout.setVisibility(View.GONE);
                fullLine.setVisibility(View.GONE);
            }
        } else if (StringUtil.isNotEmpty(detailDTO.getDebtReason()) || detailDTO.getNotPay() == 1) {
            mFirstChoose = true;
            mRbWf.setChecked(true);
            mDebtReasonTv.setText(detailDTO.getDebtReason());
        }
        if (detailDTO.getImageDTOList() != null) {
            for (SaleOrderImageDTO saleOrderImageDTO : detailDTO.getImageDTOList()) {
                ImgBean imgBean = new ImgBean();
                imgBean.setIndex(saleOrderImageDTO.getImageIndex());
                imgBean.setNetUrl(saleOrderImageDTO.getImageUrl());
                imgBean.setShow_arrow(true);
                imgBean.setOssKey(saleOrderImageDTO.getOssKey());
                imgBean.setOssBucket(saleOrderImageDTO.getOssBucket());
                mImgBeanList.add(imgBean);
            }
            mImageAdapter.notifyDataSetChanged();
        }

        // The cache is seeded only when the order is not being edited and did not come from the
        // network. This covers the copy paths, so a copied order survives an unexpected exit.
        if (!mIsEditor && !isNetData) {
            if (mSaleCacheData == null) {
                mSaleCacheData = new SaleCacheData();
            }
            mSaleCacheData.setSupplyPageDTO(mCurrentCustomerItem);
            mSaleCacheData.setSaleMap(mSelectGoods);
            mSaleCacheData.setSaleMemberListDTO(mCurrentSale);
            mSaleCacheData.setExtraEvent(mExtraEvent);
            mSaleCacheData.setShopPayShopNameDTO(mCurrentShopPay);
            if (mRbWf.isChecked()) {
                mSaleCacheData.setPayStatus(0);
            } else if (mRbYf.isChecked()) {
                mSaleCacheData.setPayStatus(1);
            }
            if (rbSelect.isChecked()) {
                mSaleCacheData.setInStatus(1);
            } else if (rbUnselect.isChecked()) {
                mSaleCacheData.setInStatus(0);
            }

            // A remark bean is cached only when there are images or a remark.
            if ((mImgBeanList != null && mImgBeanList.size() > 0)
                    || StringUtil.isNotEmpty(detailDTO.getRemark())) {
                RemarkBean bean = new RemarkBean();
                bean.setFrom_view(1);
                bean.setRemark(mEdtRemark.getText().toString());
                bean.setImgList(mImgBeanList);
                mSaleCacheData.setRemarkBean(bean);
            }

            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }

        setChooseGoodsVH();
        // Set just before updateAll so the payment taken from the order is not wiped as a total
        // change.
        this.isNetData = true;
        // Renders the print and share layout from the same detail before the totals are refreshed.
        setDetailData(detailDTO);
        updateAll();
    }

    @Override
    public void getDetailFail(String msg) {
        // A failed load only closes the wait dialog and leaves the form as it is.
        hideWaitDialog();
    }

    @Override
    public void modifySuccess(String order_Id, int type) {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        tvTitle.setText("采购单（草稿）");
        llCgMenu.setVisibility(View.VISIBLE);
        tvDelete.setVisibility(View.GONE);
        mTvClear.setVisibility(View.GONE);
        DialogUtil.getGdDialog(getActivity(), "草稿保存成功", new DialogUtil.OnGdClickListener() {
            @Override
            public void onClick1() {
                if (!mFromDetail) {
                    mSaleCacheData = null;
                    SPUtil.saveString("cg_cache", "");
                }
                mFromDetail = true;
                orderId = order_Id;

                OrderIdForm form = new OrderIdForm();
                form.setPurchaseId(order_Id);
                mIAddSaleOrderPresenter.getsaleordersingle(form);
            }

            @Override
            public void onClick2() {
                if (!mFromDetail) {
                    mSaleCacheData = null;
                    SPUtil.saveString("cg_cache", "");
                }
                MineItemTest test = new MineItemTest();
                test.setName("采购单");
                AppHolder.getEventBus().onNext(test);
                hasChange = false;
                onBackPressed();

            }

            @Override
            public void onClick3() {
                clearData();
                if (type == 2) {
                    FinishGdEvent finishGdEvent = new FinishGdEvent();
                    AppHolder.getEventBus().onNext(finishGdEvent);
                }
                onBackPressed();
            }
        });
    }

    @Override
    public void deleteSuccess() {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        ToastUtils.showShort("删除成功");
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void deleteFail(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void refreshCsrSuccess(List<FreshenClothingPriceDTO> list) {
        if (list != null && list.size() > 0) {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert2(mSelectGoods, list));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        }else {
            mSelectGoodItemList.clear();
            mSelectGoodItemList.addAll(convert3(mSelectGoods));
            mOrderSelectGoodAdapter.notifyDataSetChanged();
            updateAll();
        }


    }

    @Override
    public void getClothingSingleSuccess(SaleOrderClothingDTO clothingDTO, Sku sku) {
        hasChange = true;
        for(SaleOrderClothingInfoDTO infodDTO : clothingDTO.getClothingInfoDTOS()){
            if(infodDTO.getColorId().equals(sku.getColorId())){
                for(ClothingChooseSizeDTO sizeDTO : infodDTO.getSizeList()){
                    if(sizeDTO.getSizeId().equals(sku.getSizeId())){
                        sizeDTO.setSelectNum(1);
                        infodDTO.setSelectNum(1);
                        infodDTO.setChoiceNum(1);
                        clothingDTO.setAllSelectNum(1);
                        clothingDTO.setSelectNum(1);
                        // oldPrice takes the default price, so the orgPrice comparison below marks
                        // a price that differs from it.
                        clothingDTO.setOldPrice("" + clothingDTO.getDefaultPrice());
                        mSelectGoods.put(clothingDTO.getClothingId(),clothingDTO);
                        SelectGoodItem item = SelectGoodItem
                                .create()
                                .setClothingNo(clothingDTO.getClothingNo())
                                .setId(clothingDTO.getClothingId())
                                .setName(clothingDTO.getClothingName())
                                .setPicUrl(clothingDTO.getImageUrl())
                                .setOpen(mTvGoodsArrow.isSelected()).setReplenishStatus(clothingDTO.getReplenishStatus());
                        if(StringUtil.isNotEmpty(clothingDTO.getOldPrice())){
                            item.setOldPrice(clothingDTO.getOldPrice());
                            if(clothingDTO.getPrice() == null){
                                item.setOrgPrice(null);
                            }else{
                                double a = clothingDTO.getPrice();
                                double b = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                                if(a == b){
                                    item.setOrgPrice(null);
                                }else{
                                    item.setOrgPrice(a);
                                }
                            }
                        }
                        List<Sku> skuList = new ArrayList<>();
                        double allPrice = 0;
                        item.setNum(1);
                        Sku mSku = Sku
                                .create()
                                .setSkuId(sku.getSkuId())
                                .setColorId(sku.getColorId())
                                .setColorName(sku.getColorName())
                                .setCount(1)
                                .setPrice(clothingDTO.getPrice() == null ? 0 : clothingDTO.getPrice())
                                .setSizeId(sku.getSizeId())
                                .setSizeName(sku.getSizeName());
                        // A per-size price on the scanned sku is kept and used for the item money;
                        // otherwise the good's price applies.
                        if(StringUtil.isNotEmpty(sku.getOther_price())){
                            mSku.setOther_price(sku.getOther_price());
                            allPrice += (StringUtil.doubleValueOf(sku.getOther_price())* (mSku.getCount()));
                        }else{
                            allPrice += (StringUtil.doubleValueOf(mSku.getPrice())* (mSku.getCount()));
                        }
                        skuList.add(mSku);
                        item.setSkuList(skuList);
                        item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                        mSelectGoodItemList.add(item);
                        mOrderSelectGoodAdapter.notifyDataSetChanged();
                        updateAll();
                        break;
                    }
                }
                // Only the first colour whose id matches is searched.
                break;
            }
        }
        AppHolder.getEventBus().onNext(new CaptureMoreEvent().setReload(true));
        AppHolder.getEventBus().onNext(SoiceEvent.create().setTips("[" + clothingDTO.getClothingNo()
                +"，"+clothingDTO.getClothingName()+"]"+sku.getColorName()+"-"+sku.getSizeName()+"成功添加一件"));
        if(mSaleCacheData != null) {
            mSaleCacheData.setSaleMap(mSelectGoods);
            SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
        }
    }

    @Override
    public void deleteGroup(String clothingId) {
        // Removes only the map entry; mSelectGoodItemList is not touched here.
        mSelectGoods.remove(clothingId);
    }

    @Override
    public void getDeptDataSuccess(List<CustomerDeptDTO> customerDeptDTOS) {
        // An empty or missing list shows a toast instead of the popup. A chosen warehouse is shown
        // and cached.
        if(customerDeptDTOS != null && customerDeptDTOS.size() != 0){
            DeptCommPopWindow deptCommPopWindow = new DeptCommPopWindow(getActivity(), customerDeptDTOS, new DeptCommPopWindow.OnDeptClickListener() {
                @Override
                public void onDeptClick(CustomerDeptDTO item) {
                    mCurrentDept = item;
                    mTvDept1.setText(mCurrentDept.getDeptName());
                    if (mSaleCacheData != null) {
                        mSaleCacheData.setCustomerDeptDTO(mCurrentDept);
                        SPUtil.saveString("cg_cache", JsonUtil.toJson(mSaleCacheData));
                    }
                }
            });
            deptCommPopWindow.showAsDropDown(mIvDept1);
        }else{
            ToastUtils.showLong("没有可选仓库");
        }
    }

    @Override
    public void changeEditPriceMode(boolean isEdit, View[] views) {
        if (isEdit) {
            Tools.setNoTouch(frameLayout, views, getContext());
        } else {
            Tools.setNoTouch(frameLayout, null, getContext());
        }
    }

    /**
     * Same question as changeGoodsPrice without the mShowTips condition. isChange blocks the
     * guarded touches until it is answered.
     */
    private void changeGoodsPrice2() {
        if(mSelectGoodItemList.size() > 0){
            hasChange = true;
            isChange = true;
            DialogUtil.getMessageHasCancelDialog(getActivity(), "提示", "客户等级有修改，是否刷新价格？", 0,
                    "保留当前", "刷新价格", false, new DialogUtil.OnClickListener() {
                        @Override
                        public void onClickSure() {
                            refreshPrice();
                            isChange = false;
                        }

                        @Override
                        public void onClickCancel() {
                            isChange = false;
                        }
                    });
        }else{
            isChange = false;
        }
    }


    @Override
    public void getImgeListSuccess(List<ImageUrlDto> imageUrlDtoList) {

        // Only a non-empty list opens the preview, which receives the image URLs in order.
        if(imageUrlDtoList != null && imageUrlDtoList.size() > 0){
            ArrayList<String> imgList = new ArrayList<>();
            for(ImageUrlDto urlDto : imageUrlDtoList){
                imgList.add(urlDto.getImageUrl());
            }
            KsImagePreActivity.ImagePre(getActivity(),imgList);
        }

    }

    @Override
    public void getImageListData(String id) {
        // The image list of one good is requested, and the answer arrives in getImgeListSuccess.
        mIAddSaleOrderPresenter.getImgList(ClothingIdForm.create().setClothingId(id));
    }

    @Override
    public void updateOrderSuccess(String order_id) {
        AppHolder.getEventBus().onNext(new RefreshOrderFragmentEvent());
        AppHolder.getEventBus().onNext(new RefreshSupplyDetailEvent());
        hasChange = false;
        onBackPressed();
    }

    @Override
    public void noSetDefault(String msg) {
        // The message comes from the presenter; the confirm button opens the default warehouse
        // setting.
        DialogUtil.getMessageDialog(getActivity(), "提示", msg, 0,
                "关闭", "去设置", true, new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                        toDefaultDept();
                    }
                    @Override
                    public void onClickCancel() {

                    }
                });
    }

    /**
     * Opened inside the same frame as the other child screens.
     */
    private void toDefaultDept() {
        DefaultDeptFragment fragment = new DefaultDeptFragment();
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.order_new_order_frame1, fragment, fragment.getClass().getSimpleName());
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Applies server prices per clothing id. A good with a returned price takes it as its price
     * and as every size's per-size price, so manual per-size prices are replaced. For example, a
     * returned 38 makes sizes of 2 and 1 pieces cost 114. A good with no returned price keeps its
     * price, or uses 0 when it has none.
     */
    private List<SelectGoodItem> convert2(Map<String, SaleOrderClothingDTO> clothingDTOMap,
                                          List<FreshenClothingPriceDTO>customerDeptClothingPriceDTOS){
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        Map<String, Double> priceMap = new HashMap<>();
        for(FreshenClothingPriceDTO dto : customerDeptClothingPriceDTOS){
            priceMap.put(dto.getClothingId(), dto.getPrice());
        }
        for(Map.Entry<String, SaleOrderClothingDTO> dtoEntry : clothingDTOMap.entrySet()){
            String key = dtoEntry.getKey();
            SaleOrderClothingDTO clothingDTO = dtoEntry.getValue();
            SelectGoodItem item = SelectGoodItem
                    .create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
            double allPrice = 0;

            double priceFinal;
            if(priceMap.get(key) != null){
                priceFinal = priceMap.get(key);
                dtoEntry.getValue().setPrice(priceFinal);
            }else{
                if(dtoEntry.getValue().getPrice() != null){
                    priceFinal = dtoEntry.getValue().getPrice();
                }else{
                    priceFinal = 0;
                }
            }
            if(StringUtil.isNotEmpty(clothingDTO.getOldPrice())){
                item.setOldPrice(clothingDTO.getOldPrice());
                if(clothingDTO.getPrice() == null){
                    item.setOrgPrice(null);
                }else{
                    double a = clothingDTO.getPrice();
                    double b = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                    if(a == b){
                        item.setOrgPrice(null);
                    }else{
                        item.setOrgPrice(a);
                    }
                }
            }
            for(SaleOrderClothingInfoDTO infodDTO : clothingInfoDTOS){
                for(ClothingChooseSizeDTO sizeDTO : infodDTO.getSizeList()){
                    // Every size gets the final price, including sizes with a zero count.
                    sizeDTO.setOther_price(priceFinal+"");
                }
                if(infodDTO.getSelectNum() != 0){
                    infodDTO.setSelect(false);
                    for(ClothingChooseSizeDTO sizeDTO : infodDTO.getSizeList()){
                        if(sizeDTO.getSelectNum() != 0){
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            Sku sku = Sku
                                    .create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infodDTO.getColorId())
                                    .setColorName(infodDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(priceFinal)
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            sku.setOther_price(priceFinal+"");
                            if(mIsEditor){
                                sku.setOutQty(sizeDTO.getOutQty());
                            }
                            skuList.add(sku);
                            // Money uses the sku price, which equals the final price here; goods
                            // without counted sizes leave the map after the loop.
                            allPrice += (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                        }
                    }
                }else{
                    infodDTO.setSelect(false);
                }
            }
            if(skuList.size() > 0){
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectGoodItems.add(item);
            }else{
                delList.add(item.getId());
            }
        }
        for(String str : delList){
            clothingDTOMap.remove(str);
        }
        return selectGoodItems;
    }


    /**
     * Restores default prices on goods the user did not change. The local isChange is the good's
     * own flag, not the field. A changed good keeps its price and per-size prices, and an
     * unchanged one takes its default price for both.
     */
    private List<SelectGoodItem> convert3(Map<String, SaleOrderClothingDTO> clothingDTOMap){
        List<SelectGoodItem> selectGoodItems = new ArrayList<>();
        List<String> delList = new ArrayList<>();
        for(Map.Entry<String, SaleOrderClothingDTO> dtoEntry : clothingDTOMap.entrySet()){
            String key = dtoEntry.getKey();
            SaleOrderClothingDTO clothingDTO = dtoEntry.getValue();
            boolean isChange = clothingDTO.isChange();
            SelectGoodItem item = SelectGoodItem
                    .create()
                    .setClothingNo(clothingDTO.getClothingNo())
                    .setId(clothingDTO.getClothingId())
                    .setName(clothingDTO.getClothingName())
                    .setPicUrl(clothingDTO.getImageUrl())
                    .setOpen(mTvGoodsArrow.isSelected());
            List<Sku> skuList = new ArrayList<>();
            List<SaleOrderClothingInfoDTO> clothingInfoDTOS = clothingDTO.getClothingInfoDTOS();
            double allPrice = 0;
            if(!isChange){
                clothingDTO.setPrice(clothingDTO.getDefaultPrice());
            }
            if(StringUtil.isNotEmpty(clothingDTO.getOldPrice())){
                item.setOldPrice(clothingDTO.getOldPrice());
                if(clothingDTO.getPrice() == null){
                    item.setOrgPrice(null);
                }else{
                    double a = clothingDTO.getPrice();
                    double b = StringUtil.doubleValueOf(clothingDTO.getOldPrice());
                    if(a == b){
                        item.setOrgPrice(null);
                    }else{
                        item.setOrgPrice(a);
                    }
                }
            }
            for(SaleOrderClothingInfoDTO infodDTO : clothingInfoDTOS){
                if(infodDTO.getSelectNum() != 0){
                    infodDTO.setSelect(false);
                    for(ClothingChooseSizeDTO sizeDTO : infodDTO.getSizeList()){
                        if(sizeDTO.getSelectNum() != 0){
                            item.setNum(sizeDTO.getSelectNum() + item.getNum());
                            // Only counted sizes of unchanged goods are rewritten to the default
                            // price.
                            if(!isChange){
                                sizeDTO.setOther_price(clothingDTO.getPrice() + "");
                            }
                            Sku sku = Sku
                                    .create()
                                    .setSkuId(sizeDTO.getSkuId())
                                    .setColorId(infodDTO.getColorId())
                                    .setColorName(infodDTO.getColorName())
                                    .setCount(sizeDTO.getSelectNum())
                                    .setPrice(clothingDTO.getPrice()==null?0:clothingDTO.getPrice())
                                    .setSizeId(sizeDTO.getSizeId())
                                    .setSizeName(sizeDTO.getSizeName());
                            if(StringUtil.isNotEmpty(sizeDTO.getOther_price())){
                                sku.setOther_price(sizeDTO.getOther_price());
                                allPrice += (StringUtil.doubleValueOf(sizeDTO.getOther_price()) * sku.getCount());
                            }else{
                                allPrice += (StringUtil.doubleValueOf(sku.getPrice()) * sku.getCount());
                            }
                            if(mIsEditor){
                                sku.setOutQty(sizeDTO.getOutQty());
                            }
                            skuList.add(sku);
                        }
                    }
                }else{
                    infodDTO.setSelect(false);
                }
            }
            if(skuList.size() > 0){
                item.setSkuList(skuList);
                item.setAllPrice(StringUtil.doubleValueOf(Tools.getNumber(allPrice)));
                selectGoodItems.add(item);
            }else{
                delList.add(item.getId());
            }
        }
        for(String str : delList){
            clothingDTOMap.remove(str);
        }
        return selectGoodItems;
    }

    @Override
    public void onSuccess(PageInfo<SupplyPageDTO> supplyPageDTOPageInfo) {
        mCurrentCustomerItem = null;
        if (supplyPageDTOPageInfo == null || supplyPageDTOPageInfo.getList() == null || supplyPageDTOPageInfo.getList().size() <= 0) {
            mCusView.setVisibility(View.GONE);
            return;
        }
        mList = supplyPageDTOPageInfo.getList();
        mCustomeAdapter.setNewData(mList);
        if(mList != null && mList.size() > 0){
            mCusView.setVisibility(View.VISIBLE);
        }else {
            mCusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Printing needs loaded print JSON and the location and Bluetooth permissions. BlueTools is
     * created once with tag 7. When the printer is ready it prints the configured copy count: with
     * 2 copies it prints, drops to 1, prints again, drops to 0 and closes the port.
     */
    private void initPermission(){
        if(StringUtil.isEmpty(msgJson)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
            @Override
            public void onRequestPermissionGranted() {
                showWaitDialog();
                if(blueTools == null){
                    blueTools = new BlueTools(mMainSubscription, getActivity(), new BlueTools.BlueToolsInterface() {
                        @Override
                        public void noDevice() {
                            hideWaitDialog();
                            goToBlueSearch(msgJson);
                        }

                        @Override
                        public void connectSuccess() {
                            LogUtil.e("======connectSuccess", "connectSuccess");
                            hideWaitDialog();
                        }

                        @Override
                        public void blueIsOpen() {
                            // The copy count is read when printing starts, so a changed setting
                            // applies to the next print.
                            PrintDetailBean detailBean = Tools.getPrintData(printFromData.getType());
                            printNum = detailBean.getPrintNum();
                            blueTools.onlyPrint();
                        }

                        @Override
                        public void noBond() {
                            // An unbonded printer is handled like no printer: the search screen
                            // opens.
                            noDevice();
                        }

                        @Override
                        public void printFinish() {
                            printNum--;
                            if(printNum>0){
                                blueTools.onlyPrint();
                            }
                            if(printNum<=0){
                                blueTools.closeport();
                            }
                        }
                    }, 7);
                }
                blueTools.check(msgJson);
            }

            @Override
            public void onRequestPermissionNeverDenied(String permission) {
                DialogUtil.getCenterMessageDialog(getActivity(), getString(R.string.tip_title),
                        getString(R.string.set_local_permission), 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.getToSettingActivity(getActivity());
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }

            @Override
            public void onRequestPermissionDenied() {

            }
        }, rxPermissions, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
    }

    /**
     * Parses the print JSON back so the search screen receives the order id, the print type and
     * the raw order data.
     */
    private void goToBlueSearch(String msgJson){
        if(StringUtil.isEmpty(msgJson)){
            ToastUtils.showShort("数据加载失败，无法打印");
            return;
        }
        PrintFromData printFromData = JsonUtil.fromJson(msgJson, PrintFromData.class);
        Intent intent = new Intent(getActivity(), BlueSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("comm_data", printFromData.getId());
        bundle.putInt("comm_data_2", 4);
        bundle.putInt("from_data", printFromData.getType());
        bundle.putString("print_data", printFromData.getData());
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Looks up the views of the print layout once, so setDetailData and setPrintData can fill them
     * in.
     */
    private void initOrderView(View rootView) {

        mNestedScrollView = rootView.findViewById(R.id.nsv_detail);
        mRvGoodsDetail = rootView.findViewById(R.id.rv_goods_detail);
        mRvPriceDetail = rootView.findViewById(R.id.rv_price_detail);
        mTvOrderTitle = rootView.findViewById(R.id.tv_order_title);
        mTvOrderYm = rootView.findViewById(R.id.tv_order_ym);
        mTvOrderCusName = rootView.findViewById(R.id.tv_order_cus_name);
        mTvOrderPhone = rootView.findViewById(R.id.tv_order_phone);
        mTvOrderNo = rootView.findViewById(R.id.tv_order_no);
        mTvOrderDate = rootView.findViewById(R.id.tv_order_date);
        mTvOrderCus = rootView.findViewById(R.id.tv_order_cus);
        mTvOrderHj = rootView.findViewById(R.id.tv_order_hj);
        mTvOrderPrice = rootView.findViewById(R.id.tv_order_price);
        mTvOrderSs = rootView.findViewById(R.id.tv_order_ss);
        mTvOrderCq = rootView.findViewById(R.id.tv_order_cq);
        mTvOrderBd = rootView.findViewById(R.id.tv_order_bd);
        mTvOrderLj = rootView.findViewById(R.id.tv_order_lj);
        mTvOrderXz = rootView.findViewById(R.id.tv_order_xz);
        mTvOrderYh = rootView.findViewById(R.id.tv_order_yh);
        mTvOrderSend = rootView.findViewById(R.id.tv_order_send);
        mTvOrderRemark = rootView.findViewById(R.id.tv_order_remark);
        mTvPayRemark = rootView.findViewById(R.id.tv_order_payremark);
        mTvOrderWf = rootView.findViewById(R.id.tv_order_wf);
        mTvOrderYj = rootView.findViewById(R.id.tv_order_yj);
        mTvOrderGoodsHj = rootView.findViewById(R.id.tv_order_goodshj);
        mTvOrderFjf = rootView.findViewById(R.id.tv_order_fjf);
        mTvXnum = rootView.findViewById(R.id.tv_sharex_num);
        mTvTnum = rootView.findViewById(R.id.tv_sharet_num);
        mTvOrderBdje = rootView.findViewById(R.id.tv_order_bdje);

        mTvXnumLabel = rootView.findViewById(R.id.tv_sharex_num_label);
        mTvTnumLabel = rootView.findViewById(R.id.tv_sharet_num_label);
        TextView tvPrintVersion = rootView.findViewById(R.id.tv_print_version);

        mLlImage = rootView.findViewById(R.id.ll_image);
        mLlIv1 = rootView.findViewById(R.id.ll_iv1);
        mIv1 = rootView.findViewById(R.id.iv1);
        mTv1 = rootView.findViewById(R.id.tv1);
        mLlIv2 = rootView.findViewById(R.id.ll_iv2);
        mIv2 = rootView.findViewById(R.id.iv2);
        mTv2 = rootView.findViewById(R.id.tv2);
        mLlIv3 = rootView.findViewById(R.id.ll_iv3);
        mIv3 = rootView.findViewById(R.id.iv3);
        mTv3 = rootView.findViewById(R.id.tv3);
        mLlIv4 = rootView.findViewById(R.id.ll_iv4);
        mIv4 = rootView.findViewById(R.id.iv4);
        mTv4 = rootView.findViewById(R.id.tv4);
        mLlQk = rootView.findViewById(R.id.ll_qk);

        TextView kfwx = rootView.findViewById(R.id.tv_kfwx);
        kfwx.setText("快售客服微信:"+KuaiShouAppHolder.getmKfwx());
    }



    @SuppressLint("SetTextI18n")
    private void setDetailData(PurchaseInfoSingleDTO purchaseInfoSingleDTO) {
        List<SaleOrderShowDetailClothingDTO> detailClothingDTOList1 = new ArrayList<>();
        detailClothingDTOList1.addAll(purchaseInfoSingleDTO.getDetailClothingDTOList());
        List<ShareSaleBean> shareDetailClothingDTOList = new ArrayList<>();
        for (SaleOrderShowDetailClothingDTO detailClothingDTO : detailClothingDTOList1) {
            ShareSaleBean shareSaleBean = ShareSaleBean.create().setName(detailClothingDTO.getClothingName()).setNum(detailClothingDTO.getClothingNo())
                    .setImageUrl(detailClothingDTO.getImageUrl()).setSubAmount(detailClothingDTO.getSubAmount()).setSubQty(detailClothingDTO.getSubQty()).setTui(detailClothingDTO.isTui());
            List<ShareSizeName> shareSizeNameList = new ArrayList<>();
            List<String> sizeNameList = new ArrayList<>(); //用来添加size的key
            for (SaleOrderDetailClothingDTO clothingDTO : detailClothingDTO.getDetailClothingDTOList()) {
                //获取或创建 SaleColorBean
                SaleColorBean saleColorBean = shareSaleBean.getColorDetails().get(clothingDTO.getColorName());
                if (saleColorBean == null)
                    saleColorBean = SaleColorBean.create().setColor(clothingDTO.getColorName());

                //将属性设置进行
                shareSaleBean.setPrice(Double.valueOf(clothingDTO.getPrice().toString()));
                saleColorBean.putSizeMapValue(clothingDTO.getSizeName(), String.valueOf(clothingDTO.getQty()));

                shareSaleBean.putSaleColorBean(clothingDTO.getColorName(), saleColorBean);
                // Size columns keep first-seen order without duplicates.
                if (!sizeNameList.contains(clothingDTO.getSizeName()))
                    sizeNameList.add(clothingDTO.getSizeName());
            }
            for (String sizeName : sizeNameList) {
                ShareSizeName shareSizeName = new ShareSizeName();
                shareSizeName.setTitle(true);
                shareSizeName.setName(sizeName);
                shareSizeNameList.add(shareSizeName);
            }
            shareSaleBean.setMaxShareSizeList(shareSizeNameList);
            shareDetailClothingDTOList.add(shareSaleBean);
        }

        int maxSizeWidthInRV = 0; //记录一下最多size的款
        for (ShareSaleBean shareSaleBean : shareDetailClothingDTOList) {
            if (maxSizeWidthInRV < shareSaleBean.getMaxShareSizeList().size())
                maxSizeWidthInRV = shareSaleBean.getMaxShareSizeList().size();
        }


        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int nameW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 60);
        int numW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int colorW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        int priceW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 80);
        // Each size column takes 80 dp, plus 10 dp. For example, 3 sizes give 250 dp, and with the
        // four fixed columns (60+80+80+80) the table needs 550 dp. A single size drops the 60 dp
        // name column.
        int totalW = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), maxSizeWidthInRV * 80 + 10);
        int totals;
        if (maxSizeWidthInRV == 1) {
            totals = numW + colorW + priceW + totalW;
        } else {
            totals = nameW + numW + colorW + priceW + totalW;
        }
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mNestedScrollView.getLayoutParams();
        // The table is never narrower than the screen; a wider table makes the scroll view wider.
        if (totals > widthPixels) {
            p.width = totals;
            mNestedScrollView.setLayoutParams(p);
        } else {
            p.width = widthPixels;
            mNestedScrollView.setLayoutParams(p);
        }

        GoodsDetailAdapter goodsDetailAdapter = new GoodsDetailAdapter(getActivity(), shareDetailClothingDTOList, maxSizeWidthInRV);
        mRvGoodsDetail.setLayoutManager(new GroupedGridLayoutManager(AppHolder.getApplicationContext(), 1, goodsDetailAdapter));
        mRvGoodsDetail.setAdapter(goodsDetailAdapter);

        mTvOrderCusName.setText("供应商：" + purchaseInfoSingleDTO.getSupplyName());
        mTvOrderPhone.setText("联系方式：" + purchaseInfoSingleDTO.getSupplyMobile());
        mTvOrderNo.setText("单据编号：" + purchaseInfoSingleDTO.getPurchaseNo() + "【" + purchaseInfoSingleDTO.getShotNo() + "】");
        mTvOrderDate.setText("采购时间：" + purchaseInfoSingleDTO.getPurchaseDate());
        mTvOrderCus.setText("经  手  人：" + purchaseInfoSingleDTO.getCustomerName());
        //设置总数量和总金额
        double amountTotal = 0;
        int qtyTotal = 0;
        for(SaleOrderShowDetailClothingDTO saleOrderShowDetailClothingDTO:purchaseInfoSingleDTO.getDetailClothingDTOList()){
            qtyTotal = qtyTotal+saleOrderShowDetailClothingDTO.getSubQty();
            amountTotal = amountTotal+saleOrderShowDetailClothingDTO.getSubAmount();
        }
        mTvXnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(amountTotal)));
        mTvXnumLabel.setText("采购：" + qtyTotal);
        mTvTnumLabel.setText("退货：" + 0);
        mTvTnumLabel.setVisibility(View.GONE);
        mTvTnum.setVisibility(View.GONE);
        mTvTnum.setText("   ￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(StringUtil.doubleValueOf(0.00)));

        //减去退货的金额
        double qrje = 0.00;//确认金额
        qrje = amountTotal-Math.abs(0)+purchaseInfoSingleDTO.getExtraAmount();
        mTvOrderGoodsHj.setVisibility(View.GONE);
        mTvOrderGoodsHj.setText("商品合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(amountTotal+0.00));

        //附加项
        if (purchaseInfoSingleDTO.getExtraAmount() > 0) {
            mTvOrderFjf.setVisibility(View.VISIBLE);
            mTvOrderBdje.setVisibility(View.VISIBLE);
            mTvOrderFjf.setText("附  加  费：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getExtraAmount()) + "(" + purchaseInfoSingleDTO.getExtraName() + ")");
            mTvOrderBdje.setText("本单合计：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(qrje));
        } else {
            mTvOrderFjf.setVisibility(View.GONE);
            mTvOrderBdje.setVisibility(View.GONE);
        }
        mTvOrderHj.setText((qtyTotal-0) + "");
        mTvOrderPrice.setText("￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(amountTotal+0.00));

        //优惠
        if (purchaseInfoSingleDTO.getNotCount() != 0) {
            mTvOrderYh.setVisibility(View.VISIBLE);
            if (qrje < 0) { //退款

                mTvOrderYh.setText("免退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getNotCount()));
            } else {
                mTvOrderYh.setText("优惠金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getNotCount()));
            }
        } else {
            mTvOrderYh.setText("");
            mTvOrderYh.setVisibility(View.GONE);
        }


        // The balance lines use label names supplied by the server.
        String labelNameCQ = purchaseInfoSingleDTO.getPreBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getPreBalance());
        mTvOrderCq.setText(labelNameCQ);

        String labelName = purchaseInfoSingleDTO.getCurrentBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getCurrentBalance());
        mTvOrderBd.setText(labelName);

        labelName = purchaseInfoSingleDTO.getAddupBalanceName() + "：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getAddupBalance());
        mTvOrderLj.setText(labelName);
        mTvOrderXz.setText(purchaseInfoSingleDTO.getAccountBalanceLabelName()+"：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getAccountBalance()));

         //物流设置
        mTvOrderSend.setVisibility(View.GONE);
        if (StringUtil.isNotEmpty(purchaseInfoSingleDTO.getRemark())) {
            mTvOrderRemark.setText("备注：" + purchaseInfoSingleDTO.getRemark());
            mTvOrderRemark.setVisibility(View.VISIBLE);
        } else {
            mTvOrderRemark.setText("");
            mTvOrderRemark.setVisibility(View.GONE);
        }

        if (purchaseInfoSingleDTO.getPayDTOList() != null && purchaseInfoSingleDTO.getPayDTOList().size() > 0) {
            //实付金额区设置
            if (purchaseInfoSingleDTO.getPayDTOList().size() > 1) {
                if (qrje < 0) { //金额为负数
                    mTvOrderSs.setText("实退金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getRealAmount()));
                }else{
                    mTvOrderSs.setText("实付金额：￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(purchaseInfoSingleDTO.getRealAmount()));

                }
                mTvOrderSs.setVisibility(View.VISIBLE);
            } else {
                mTvOrderSs.setVisibility(View.GONE);
            }
            //支付列表数据设置或隐藏
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(purchaseInfoSingleDTO.getPayDTOList(), qrje < 0 ? true : false, true);
            mRvPriceDetail.setAdapter(payDetailAdapter);

            //未付金额隐藏
            mTvOrderWf.setVisibility(View.GONE);
            //付款备注
            if (StringUtil.isNotEmpty(purchaseInfoSingleDTO.getPayRemark())) {
                if(qrje < 0){
                    mTvPayRemark.setText("退款备注：" + purchaseInfoSingleDTO.getPayRemark());
                }else{
                    mTvPayRemark.setText("付款备注：" + purchaseInfoSingleDTO.getPayRemark());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        } else {
            mTvOrderSs.setVisibility(View.GONE);
            //支付列表数据设置或隐藏
            mRvPriceDetail.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Without pay lines the list stays empty and an unpaid line shows a zero amount; the
            // debt reason takes the remark slot.
            PayDetailAdapter payDetailAdapter = new PayDetailAdapter(new ArrayList<>(), qrje < 0 ? true : false);
            mRvPriceDetail.setAdapter(payDetailAdapter);

            //未付项做设置
            mTvOrderWf.setVisibility(View.VISIBLE);
            if (qrje< 0) {
                mTvOrderWf.setText("实退金额：￥0.00(未退)");
            } else {
                mTvOrderWf.setText("实付金额：￥0.00(未付)");
            }

            if (StringUtil.isNotEmpty(purchaseInfoSingleDTO.getDebtReason())) {
                if(qrje < 0 ){
                    mTvPayRemark.setText("退款备注：" + purchaseInfoSingleDTO.getDebtReason());
                }else{
                    mTvPayRemark.setText("付款备注：" + purchaseInfoSingleDTO.getDebtReason());
                }
                mTvPayRemark.setVisibility(View.VISIBLE);
            } else {
                mTvPayRemark.setText("");
                mTvPayRemark.setVisibility(View.GONE);
            }
        }
        // Must be set before setPrintData, which reads it for the draft suffix of the title.
        mPurchaseStatus = purchaseInfoSingleDTO.getPurchaseStatus();

        setPrintData();

    }


    @Override
    public void onDestroyView() {
        // The keyboard listener is removed and the quick scanner is told to disconnect before the
        // view goes away.
        if(keyboardToggleListener!=null) {
            KeyboardUtils.removeKeyboardToggleListener(keyboardToggleListener);
        }
        AppHolder.getEventBus().onNext(new DisConnectFastBlueEvent());
        super.onDestroyView();
    }

    @Override
    public void showDialog() {
       // This wait dialog also blocks touches while the share image is made.
       showWaitDialogNoTouch();
    }

    /**
     * Makes an image of the print layout on an io thread. Bitmaps over 10,485,760 bytes (1024 ×
     * 1024 × 10) are compressed before saving to the gallery. The saved path is shared on the main
     * thread, either through the channel panel when shareMutiChannel is "1" or straight through
     * ShareSDK's Wechat platform.
     */
    private void setShareData() {
        if (mMainSubscription == null) {
            return;
        }
        showDialog();
        mMainSubscription.add(Observable.create((ObservableOnSubscribe<String>) emitter -> {
            Bitmap viewBitmap = Tools.getBitmapByView(mNestedScrollView);
            if (viewBitmap != null && viewBitmap.getByteCount() > (1024 * 1024 * 10)) {
                viewBitmap = ImageUtils.compressImage(viewBitmap, (1024 * 1024 * 10));
            }
            String path = Tools.saveImageToGallery(AppHolder.getApplicationContext(), viewBitmap);
            emitter.onNext(path);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(path -> {
            hideDialog();
            // An empty path closes the dialog without a message or share.
            if (StringUtil.isNotEmpty(path)) {
                ToastUtils.showShort("图片生成成功");
                String shareMutiChannel = Tools.getSysSetting("shareMutiChannel");
                if (StringUtil.isNotEmpty(shareMutiChannel) && "1".equals(shareMutiChannel)) {
                    //多渠道分享面板
                    mSharePop = new SharePop(getActivity(), new OnShareViewClickListener() {
                        @Override
                        public void onWxFriendClick() {
                            mSharePop.dismiss();
                            final Platform.ShareParams data = new Platform.ShareParams();
                            data.setShareType(Platform.SHARE_IMAGE);
                            data.setImagePath(path);
                            ShareSDK.getPlatform(Wechat.NAME).share(data);
                        }

                        @Override
                        public void onWxLineClick() {
                            mSharePop.dismiss();
                            Tools.shareFile(getActivity(), path, 2);
                        }

                        @Override
                        public void onWeworkClick() {
                            mSharePop.dismiss();
                            Tools.shareFile(getActivity(), path, 3);
                        }
                    });
                    mSharePop.showAtLocation(flOrder, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    final Platform.ShareParams data = new Platform.ShareParams();
                    data.setShareType(Platform.SHARE_IMAGE);
                    data.setImagePath(path);
                    ShareSDK.getPlatform(Wechat.NAME).share(data);
                }
            }
        }, throwable -> {
            // Errors are logged and the dialog is closed.
            LogUtil.e("===========RX", throwable.getMessage());
            hideDialog();
        }));
    }


    /**
     * Fills the title, the header and footer texts and the QR slots from the print settings of
     * type 7. Print system "" or "1" uses the print texts, "2" the person texts, "3" print then
     * person, and "4" person then print, joined with a newline.
     */
    private void setPrintData() {
        PrintDetailBean printBean = Tools.getPrintData(7);
        if (printBean != null) {
            if (mPurchaseStatus == 0) {
                mTvOrderTitle.setText(printBean.getBillTitle() + "(草稿)");
            } else {
                mTvOrderTitle.setText(printBean.getBillTitle());
            }
            // The balance block is shown only when the setting asks for it.
            mLlQk.setVisibility(printBean.getShowBalance() == 1 ? View.VISIBLE : View.GONE);
            mTvOrderTitle.getPaint().setFakeBoldText(true);
            switch (Tools.getPrintSys()) {
                case "":
                case "1":
                    if (StringUtil.isNotEmpty(printBean.getPrintHeader())) {
                        mTvOrderYm.setText(printBean.getPrintHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPrintFooter())) {
                        mTvOrderYj.setText(printBean.getPrintFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "2":
                    if (StringUtil.isNotEmpty(printBean.getPersonHeader())) {
                        mTvOrderYm.setText(printBean.getPersonHeader());
                    } else {
                        mTvOrderYm.setText("");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPersonFooter())) {
                        mTvOrderYj.setText(printBean.getPersonFooter());
                    } else {
                        mTvOrderYj.setText("");
                    }
                    break;
                case "3":
                    StringBuilder stringBuilder = new StringBuilder();
                    StringBuilder stringBuilder1 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printBean.getPrintHeader())) {
                        stringBuilder.append(printBean.getPrintHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPersonHeader())) {
                        stringBuilder.append(printBean.getPersonHeader());
                    }
                    if (StringUtil.isNotEmpty(printBean.getPrintFooter())) {
                        stringBuilder1.append(printBean.getPrintFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPersonFooter())) {
                        stringBuilder1.append(printBean.getPersonFooter());
                    }
                    mTvOrderYm.setText(stringBuilder.toString());
                    mTvOrderYj.setText(stringBuilder1.toString());
                    break;
                case "4":
                    StringBuilder stringBuilder2 = new StringBuilder();
                    StringBuilder stringBuilder3 = new StringBuilder();
                    if (StringUtil.isNotEmpty(printBean.getPersonHeader())) {
                        stringBuilder2.append(printBean.getPersonHeader() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPrintHeader())) {
                        stringBuilder2.append(printBean.getPrintHeader());
                    }
                    if (StringUtil.isNotEmpty(printBean.getPersonFooter())) {
                        stringBuilder3.append(printBean.getPersonFooter() + "\n");
                    }
                    if (StringUtil.isNotEmpty(printBean.getPrintFooter())) {
                        stringBuilder3.append(printBean.getPrintFooter());
                    }
                    mTvOrderYm.setText(stringBuilder2.toString());
                    mTvOrderYj.setText(stringBuilder3.toString());
                    break;
            }
        }
        // Configured codes come first, then the optional lookup code with its fixed caption. Up to
        // four slots exist, and a count above four matches no case and leaves the slots as they
        // were.
        List<UpdatePrintSettingQrcodeDTO> printQrList = new ArrayList<>();
        if (printBean != null && printBean.isPrintQrcode()) {
            printQrList.addAll(printBean.getQrcodeDTOList());
        }
        UpdatePrintSettingQrcodeDTO qrcodeDTO = new UpdatePrintSettingQrcodeDTO();
        if (printBean != null && printBean.isPrintHuochacha()) {
            qrcodeDTO.setQrcodeConnent(printBean.getHuochachaQrcode());
            qrcodeDTO.setRemark("扫码查货");
            printQrList.add(qrcodeDTO);
        }
        int size = printQrList.size();
        int qrSize = SystemManageUtil.dip2px(AppHolder.getApplicationContext(), 90);
        switch (size) {
            case 0:
                mLlImage.setVisibility(View.GONE);
                break;
            case 1:
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.GONE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO qrModel1 = printQrList.get(0);
                // Each code is padded with PrintUtils.getStringWithSpace to
                // PrintConstant.StringLength and drawn at 90 dp square. A loading error is logged
                // instead of stopping the rest.
                Bitmap bitmap = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel1.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                if (StringUtil.isNotEmpty(qrModel1.getRemark())) {
                    mTv1.setText(qrModel1.getRemark());
                } else {
                    mTv1.setText("");
                }
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            case 2:
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.GONE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO qrModel11 = printQrList.get(0);
                UpdatePrintSettingQrcodeDTO qrModel12 = printQrList.get(1);
                if (StringUtil.isNotEmpty(qrModel11.getRemark())) {
                    mTv1.setText(qrModel11.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel12.getRemark())) {
                    mTv2.setText(qrModel12.getRemark());
                } else {
                    mTv2.setText("");
                }
                Bitmap bitmap1 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel11.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap2 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel12.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap1)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap2)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            case 3:
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.GONE);
                UpdatePrintSettingQrcodeDTO qrModel21 = printQrList.get(0);
                UpdatePrintSettingQrcodeDTO qrModel22 = printQrList.get(1);
                UpdatePrintSettingQrcodeDTO qrModel23 = printQrList.get(2);
                if (StringUtil.isNotEmpty(qrModel21.getRemark())) {
                    mTv1.setText(qrModel21.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel22.getRemark())) {
                    mTv2.setText(qrModel22.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel23.getRemark())) {
                    mTv3.setText(qrModel23.getRemark());
                } else {
                    mTv3.setText("");
                }
                Bitmap bitmap3 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel21.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap4 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel22.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap5 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel23.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap3)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap4)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap5)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
            case 4:
                mLlImage.setVisibility(View.VISIBLE);
                mLlIv1.setVisibility(View.VISIBLE);
                mLlIv2.setVisibility(View.VISIBLE);
                mLlIv3.setVisibility(View.VISIBLE);
                mLlIv4.setVisibility(View.VISIBLE);
                UpdatePrintSettingQrcodeDTO qrModel31 = printQrList.get(0);
                UpdatePrintSettingQrcodeDTO qrModel32 = printQrList.get(1);
                UpdatePrintSettingQrcodeDTO qrModel33 = printQrList.get(2);
                UpdatePrintSettingQrcodeDTO qrModel34 = printQrList.get(3);
                if (StringUtil.isNotEmpty(qrModel31.getRemark())) {
                    mTv1.setText(qrModel31.getRemark());
                } else {
                    mTv1.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel32.getRemark())) {
                    mTv2.setText(qrModel32.getRemark());
                } else {
                    mTv2.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel33.getRemark())) {
                    mTv3.setText(qrModel33.getRemark());
                } else {
                    mTv3.setText("");
                }
                if (StringUtil.isNotEmpty(qrModel34.getRemark())) {
                    mTv4.setText(qrModel34.getRemark());
                } else {
                    mTv4.setText("");
                }
                Bitmap bitmap6 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel31.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap7 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel32.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap8 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel33.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                Bitmap bitmap9 = Tools.createQRImage(PrintUtils.getStringWithSpace(qrModel34.getQrcodeConnent(), PrintConstant.StringLength), qrSize, qrSize);
                try {
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap6)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv1);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap7)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv2);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap8)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv3);
                    Glide.with(AppHolder.getApplicationContext()).load(bitmap9)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(mIv4);
                } catch (Exception e) {
                    LogUtil.e("===image_error", e.getMessage());
                }
                break;
        }
    }

    /**
     * Restores a saved snapshot in order: warehouse, supplier, goods, stocked-in choice, extra
     * charge, handler, totals, remark, then payment. isNetData is set just before updateAll so the
     * restored totals do not count as a change.
     */
    public void getCacheData(SaleCacheData saleCacheData) {
        hasChange = true;
        showList = false;
        if (saleCacheData != null) {
            mSaleCacheData = saleCacheData;
            if (mSaleCacheData.getCustomerDeptDTO() != null) {
                mCurrentDept = mSaleCacheData.getCustomerDeptDTO();
                mTvDept1.setText(mCurrentDept.getDeptName());
            }
            if (mSaleCacheData.getSupplyPageDTO() != null) {
                mCurrentCustomerItem = mSaleCacheData.getSupplyPageDTO();
                mEdtClientName.setText(mCurrentCustomerItem.getSupplyName());
                // The label is chosen from the balance type, since the cached supplier may not
                // carry a label name.
                if (mCurrentCustomerItem.getAccountBalanceType() == 2) {
                    tvAccountLabel.setText("在供应商余额");
                } else {
                    tvAccountLabel.setText("欠供应商款");
                }
                if (StringUtil.isNotEmpty(mCurrentCustomerItem.getAccountBalanceColor())) {
                    mTvAccountBalance.setTextColor(Color.parseColor(mCurrentCustomerItem.getAccountBalanceColor()));
                } else {
                    mTvAccountBalance.setTextColor(AppHolder.getApplicationContext().getResources().getColor(R.color.black));
                }
                mTvAccountBalance.setText("￥" + mCurrentCustomerItem.getAccountBalance());
            }
            // The cached map becomes the live map, and convert drops any good without counted
            // sizes.
            if (mSaleCacheData.getSaleMap() != null) {
                mSelectGoods = mSaleCacheData.getSaleMap();

                mSelectGoodItemList.clear();
                mSelectGoodItemList.addAll(convert(mSelectGoods));
                mOrderSelectGoodAdapter.notifyDataSetChanged();

            }
            // Cached 1 checks not-stocked-in and 0 checks stocked-in, matching what the listeners
            // write. Setting a check runs those listeners, which save the cache again.
            if (mSaleCacheData.getInStatus() != null && mSaleCacheData.getInStatus() == 1) {
                rbSelect.setChecked(false);
                rbUnselect.setChecked(true);
            } else if (mSaleCacheData.getInStatus() != null && mSaleCacheData.getInStatus() == 0) {
                rbSelect.setChecked(true);
                rbUnselect.setChecked(false);
            } else {
                rbSelect.setChecked(false);
                rbUnselect.setChecked(false);
            }
            if (mSaleCacheData.getExtraEvent() != null) {
                mExtraEvent = mSaleCacheData.getExtraEvent();
                if (StringUtil.isNotEmpty(mExtraEvent.getExtraName())) {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()) + "(" + mExtraEvent.getExtraName() + ")");
                } else {
                    mTvExtraPrice.setText("￥" + Tools.get2Number(mExtraEvent.getExtraAmount()));

                }
                mTvExtraPrice.setVisibility(View.VISIBLE);
            } else {
                mTvExtraPrice.setVisibility(View.GONE);
            }
            if (mSaleCacheData.getSaleMemberListDTO() != null) {
                saleTxt.setText(mSaleCacheData.getSaleMemberListDTO().getCustomerName());
                mCurrentSale = mSaleCacheData.getSaleMemberListDTO();
                saleTxt.setTextColor(getActivity().getResources().getColor(R.color.black));
            }
            setChooseGoodsVH();
            isNetData = true;
            updateAll();
            if (mSaleCacheData.getRemarkBean() != null) {
                mRemarkBean = mSaleCacheData.getRemarkBean();
                if (StringUtil.isNotEmpty(mRemarkBean.getRemark())) {
                    mEdtRemark.setText(mRemarkBean.getRemark());
                } else {
                    mEdtRemark.setText("");
                }
                mImgBeanList = mRemarkBean.getImgList();
                mImageAdapter.setNewData(mImgBeanList);
            }
            // A cached out status, when present, overrides the choice made above.
            if (mSaleCacheData.getOutStatus() != null) {
                if (mSaleCacheData.getOutStatus() == 0) {
                    rbUnselect.setChecked(true);
                    rbSelect.setChecked(false);
                } else {
                    rbUnselect.setChecked(false);
                    rbSelect.setChecked(true);
                }
            }
            // Cached payStatus 0 restores unpaid. Status 1 with a payment restores the paid rows,
            // listing only methods with a non-zero amount.
            if (mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 0) {
                mRbWf.setChecked(true);
                mRbYf.setChecked(false);
            } else if (mSaleCacheData.getShopPayShopNameDTO() != null && mSaleCacheData.getPayStatus() != null && mSaleCacheData.getPayStatus() == 1) {

                // only payment modes with a non-zero amount are shown
                List<SaleOrderShopPayDTO> paymentmodeList = new ArrayList<>();
                for (SaleOrderShopPayDTO saleOrderShopPayDTO : mSaleCacheData.getShopPayShopNameDTO().getSaleOrderShopPayDTOS()) {
                    if (saleOrderShopPayDTO.getMoney() != null && saleOrderShopPayDTO.getMoney() != 0) {
                        paymentmodeList.add(saleOrderShopPayDTO);
                    }
                }

                mCurrentShopPay = mSaleCacheData.getShopPayShopNameDTO();


                // setTui runs before setNewData so the rows use refund styling for a negative
                // total.
                mOrderPaymentAdapter.setTui(allPrice < 0);
                mOrderPaymentAdapter.setNewData(paymentmodeList);
                if (paymentmodeList.size() > 0) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

                getUnPay();

                if (mSaleCacheData.getShopPayShopNameDTO().getMark() != null) {
                    tv_mark.setText(mSaleCacheData.getShopPayShopNameDTO().getMark());
                    linearLayout.setVisibility(View.VISIBLE);
                    fullLine.setVisibility(View.VISIBLE);
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                } else {
                    linearLayout.setVisibility(View.GONE);
                    fullLine.setVisibility(View.GONE);
                    tv_mark.setText("");
                }


                if (paymentmodeList.size() >= 1) {
                    tvPaymentHint.setVisibility(View.GONE);
                    if (mRbYf.isChecked()) {
                        mTvChangePay.setVisibility(View.VISIBLE);
                    } else {
                        mTvChangePay.setVisibility(View.GONE);
                    }
                }

                // Paid is checked last, which runs its listener and clears the debt reason; the
                // change-payment link is then always shown.
                mRbYf.setChecked(true);
                mRbWf.setChecked(false);
                mTvChangePay.setVisibility(View.VISIBLE);


            }

        }
    }

    /**
     * Resolves the typed name against the last results by exact match. Without a match a toast
     * announces a new supplier, and a non-empty name becomes one with zero balance and the debt
     * label.
     */
    private void chooseCus() {
        mCusView.setVisibility(View.GONE);
        hideKeyBroad();
        if (mList != null && mList.size() > 0) {
            for (SupplyPageDTO item : mList) {
                if (item.getSupplyName().equals(mEdtClientName.getText().toString())) {
                    mCurrentCustomerItem = item;
                    setCusData(mCurrentCustomerItem);
                    break;
                }
            }
        }
        mEdtClientName.clearFocus();

        // an unknown name becomes a new supplier with a zero balance
        if (mCurrentCustomerItem == null) {
            ToastUtils.showShort("新供应商，保存单据后将自动加入供应商管理");
            if (StringUtil.isNotEmpty(mEdtClientName.getText().toString())) {
                mCurrentCustomerItem = new SupplyPageDTO();
                mCurrentCustomerItem.setAccountBalance(0.0);

                mCurrentCustomerItem.setSupplyName(mEdtClientName.getText().toString());
                mCurrentCustomerItem.setAccountBalanceType(1);
                mCurrentCustomerItem.setAccountBalanceLabelName("欠供应商款");
                setCusData(mCurrentCustomerItem);
            }
        }

    }

    /**
     * The scanner is opened for several scans in a row with tag 21, the tag the CaptureEvent
     * handler accepts.
     */
    private void goToCapture() {
        final Intent intent;
        intent = new Intent(getActivity(), CaptureActivity.class);
        intent.putExtra("more_scan", true);
        intent.putExtra("from_view", 21);
        startActivity(intent);
    }

    @Override
    public void getShareSuccess(String url) {
    }


    @Override
    public void getDetail2(StockBackSingleDTO model) {
    }

    @Override
    public void update(Sku sku, int num) {

    }

    @Override
    public void mofifyFail(String errorMessage) {

    }


}
