/*
 * Declares the app's shared constants: grouped int codes, string identifiers, permission names,
 * paths under the public Downloads folder, and five shared number formats. The class has no
 * methods. Its only logic runs during class initialization, which reads the Downloads directory
 * from Environment and then builds CLIENT_ROOT and the DecimalFormat objects from it. Fields
 * holding int or String literals and marked final are compile-time constants, so javac copies
 * their values into every class that reads them, and reading them does not load this class. Only
 * the computed fields, the formats and the two non-final strings go through this class at run
 * time.
 */
package link.kuaishou;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 常量
 */
public class Constant {
/**
 * Computed once, when the class is initialized, as the absolute path of the public Downloads
 * directory. Later changes to storage are not picked up. The first read of any non-constant field
 * here (this one, CLIENT_ROOT, UPGRADE_DOWN_FILEPATH, SEARCH_DATA or a format) triggers this call.
 * If the call threw, the class would fail to initialize, and every later access would throw
 * NoClassDefFoundError.
 */
public static final String FILE_ROOT = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    /**
     * The four environment codes take 0 to 3, one each. Because 0 is TEST_ENVIRONMENT, an int
     * field that was never assigned keeps Java's default of 0 and therefore reads as the test
     * environment.
     */
    public static final int TEST_ENVIRONMENT = 0;
    public static final int DEVELOPMENT_ENVIRONMENT = 1;
    public static final int PRODUCE_ENVIRONMENT = 2;
    public static final int OTHER_ENVIRONMENT = 3;
    /**
     * Unlike its neighbours this field is not final. Any code can reassign it at run time. Because
     * it is not a compile-time constant, every read goes through this class and sees the latest
     * assignment.
     */
    public static String UPGRADE_DOWN_FILEPATH = "upgrade_down_filepath";
    public static final String KUAISHOU_IMAGE_FILEPATH = "kuaishou_image_filepath";
    public static final String DS_IAMGE_FILEPATH = "ds_iamge_filepath";
    public static final String KUAISHOU_MAIN = "kuaishou_main";
    /**
     * The twelve FASTBLUE codes use each value from 101 to 112 exactly once, but not in line
     * order: XSD2 is 103 while THD is 102. The next free value is therefore 113, not whatever
     * follows the line sequence. No other int in this class falls in this range.
     */
    public static final int FASTBLUE_XSD = 101;
    public static final int FASTBLUE_XSD2 = 103;
    public static final int FASTBLUE_THD = 102;
    public static final int FASTBLUE_THD2 = 104;
    public static final int FASTBLUE_RKD = 105;
    public static final int FASTBLUE_PDD = 106;
    public static final int FASTBLUE_DBD = 107;
    public static final int FASTBLUE_CGD = 108;
    public static final int FASTBLUE_CGTHD = 109;
    public static final int FASTBLUE_CKD = 110;
    public static final int FASTBLUE_DHD = 111;
    public static final int FASTBLUE_TQHD = 112;

    /**
     * These ten codes run from 4 to 13 without gaps and are unique only within this group. For
     * example, 4 also equals PayManageFragment and LOAD_PRINT_PREVIEW, and 9 equals
     * LOAD_PEI_OUTHISTORY. An int value alone does not show which group it came from.
     */
    public static final int BLUE_ORDER_FRAGMENT = 4;
    public static final int BLUE_SALES_DETAIL_FRAGMENT = 5;
    public static final int BLUE_CUSTOMER_COLLECT_FRAGMENT = 6;
    public static final int BLUE_NEW_ORDER_FRAGMENT = 7;
    public static final int BLUE_BACK_ORDER_FRAGMENT = 8;
    public static final int BLUE_CSR_FRAGMENT = 9;
    public static final int BLUE_SUPPLY_ORDER_FRAGMENT = 10;
    public static final int BLUE_SUPPLY_ORDEROUT_FRAGMENT = 11;
    public static final int BLUE_DZ_FRAGMENT = 12;
    public static final int BLUE_KHDZ_FRAGMENT = 13;

    public static final String ADD_CP_CACHE = "add_cp_cache";
    public static final String ROUND_CP_CACHE = "round_cp_cache";
    public static final String OUT_CP_CACHE = "out_cp_cache";
    public static final String ADD_YY_CACHE = "add_yy_cache";
    public static final String ROUND_YY_CACHE = "round_yy_cache";
    public static final String OUT_YY_CACHE = "out_yy_cache";
    public static final String PRE_CACHE = "pre_cache";
    public static final String PRE_ROUND_SALE = "pre_round_sale";

    public static final String DEPT_ID = "dept_id";//部门id
    public static final String COPY_NEW_PRO = "copy_new_pro";//正在使用的商品
    public static final String COPY_NEW_PROBACK = "copy_new_proback";//备份的商品

    public static final String COPY_DATA = "copy_data";//复制内容
    public static final String AGENT_INFO = "agent_info";//店铺信息 客服电话
    public static final String SHOP_ID = "shop_id";
    public static final String SHOP_INFO = "shop_info";
    public static final String HOME_BANNER = "home_banner";
    public static final String USER_AGREEN = "user_agreen";//用户协议
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    /*用户相关*/
    public static final String CSr_ID = "csr_id";//员工id
    public static final String CSr_NAME = "csr_name";
    public static final String CSr_ITEM = "csr_item";//菜单项目权限
    public static final String CSr_ACCOUNT = "csr_account";//账号
    public static final String CSr_ACCOUNT_TYPE = "csr_account_type";//收款方式
    public static final String CSr_CATEID = "csr_cateid";

    public static final String ONLY_PERSON = "only_person";
    public static final String HOME_DEFINED_DATA = "home_defined_data";//首页自定义
    public static final String USER_INFO = "user_info";//用户信息
    public static final String KUAISHOU_IMAGE_DIR = "门店图片";//图片文件夹
    public static final String KUAISHOU_IMAGE_NAME = "kuaishou_logo_img";//logo图片名称

    public static final String UPDATE_CACHE = "update_cache";//更新缓存
    public static final String INPUT_CACHE = "input_cache";//入库缓存
    public static final String OUTPUT_CACHE = "output_cache";//出库缓存
    public static final String COMM_DATA_2 = "comm_data_2";
    public static final String GC_TXT = "gc_txt";
    public static final String BTN_PACK = "btn_pack"; //按钮显示或隐藏
    public static final String COMM_BILLTYPE = "comm_billtype"; //单据状态
    public static final String MULT_SHARE_IMG = "kssharetmp"; //分享包
    public static final String OPEN_LINE = "open_line"; //开启自动生成流水号
    public static final String OPEN_COLOR = "open_color";
    public static final String OPEN_CURRENT = "open_current";
    public static final String AUTO_PRINT = "auto_print";
    public static final String PRINT_COUNT = "print_count";
    public static final String PRINT_COUNT_CHUKU = "print_count_chuku";
    public static final String PRINT_COUNT_TIEBAO = "print_count_tiebao";
    public static final String OUT_CHECK = "out_check"; //出库重复校验
    public static final String DB_CHECK = "db_check"; //打包重复校验
    public static final String CHECK_CACHE = "check_cache";//首页扫码
    public static final String PLTK_CACHE = "pltk_cache";//平铺陈列调整
    public static final String PLTK_FROM = "pltk_from";//平铺陈列调整
    public static final String TB_CACHE = "tb_cache";//批量调拨
    public static final String CG_CACHE = "cg_cache";//采购
    public static final String CGTH_CACHE = "cgth_cache";//采购退货
    public static final String CHECK_PAY = "check_pay";//collect payStyle页面对应的值
    public static final String CHECK_PRE = "check_pre";//取单页面对应的值
    public static final String DEACT_CHECK = "deact_check"; //是否拦截停用款
    /**
     * The value is upper case, unlike most identifiers here, and String comparison is
     * case-sensitive. "SKU_ID" and "sku_id" are therefore two different strings. The same holds
     * for START_GET_PERMISSION, CUT_TYPE, EXPORT_SWITCH_ZERO and COMM_NO.
     */
    public static final String SKU_ID = "SKU_ID";//货号
    public static final String DEFECT_SHOWTYPE = "defect_showtype";//次品界面展示类型
    public static final String CLIP_TXT = "clip_txt";//剪切板文本
    public static final String CLOTHING_FONT_SIZE = "clothing_font_size";//吊牌字体大小
    public static final String SHOW_OLD_PRICE = "show_old_price";//吊牌显示单价
    public static final String START_GET_PERMISSION = "START_GET_PERMISSION";//和蓝牙同时申请权限
    public static final String CUT_TYPE = "CUT_TYPE"; //单据剪切方式
    public static final String CLOTHING_ID_LIST = "clothing_id_list";   //吊牌列表id
    public static final String CAN_DATA = "can_data";    //购物车数据
    public static final String COME_FROM = "come_from";   //页面跳转来源
    public static final String HISTORY_TIME = "history_time";
    public static final String COMM_PRINT_TYPE = "comm_print_type";
    public static final String REFRESH_STOCK = "refresh_stock";//刷新库存
    public static final String REFRESH_CUS_OWE = "refresh_cus_owe";//刷新客户欠款
    public static final String WH_MSG = "wh_msg";//接受到的消息
    public static final String DEFECT_CUS = "defect_cus";//次品的客户

    public static final String INCLUDLE_CG = "includle_cg";//包括已采购数量
    public static final String EXPORT_SWITCH_ZERO = "EXPORT_SWITCH_ZERO";//导出是否显示库存为0的货品
    public static final String ALTMERCHANT_TYPE = "altmerchant_type";  //充值类型
    public static final String START_TIME = "start_time";  //开始时间
    public static final String END_TIME = "end_time";  //结束时间
    public static final String IS_EDITOR = "is_editor";
    public static final String ORDER_EDITOR = "order_editor";
    public static final String PRINT_TYPE = "print_type";   //打印模式
    public static final String PRINT_DATA = "print_data";    //打印数据
    public static final String MORE_SCAN = "more_scan";    //连续扫码
    public static final String PERSON_HOMEDATA = "homeData";

    public static final String PRINT_INFO = "print_info";    //打印信息

    public static final String FROM_DATA = "from_data";

    public static final String FROM_VIEW = "from_view";    //从don_printView打印
    public static final String ORDER_TYPE = "order_type";    //单据类型
    public static final String ORDER_STATUS = "order_status";    //货审

    public static final String KS_MINIQRCODE = "ks_miniqrcode";//扫码进来保存地址
    public static final String PER_LIST = "per_list";    //配置列表
    public static final String PER_LIST_BEAN = "per_list_bean";    //配置列表
    public static final String QUO_CACHE = "quo_cache";
    public static final String SALE_ORDER_PRINT_PRE = "sale_order_print_pre";    //打印模板预览id
    /**
     * The SYSTEM_ and PERON_ values are written in camelCase, while the other identifiers use
     * snake_case. Reformatting them to match the rest would change the actual string and break any
     * exact match on it.
     */
    public static final String SYSTEM_BILLCOLORIMAGE = "billColorImage";//销售单显示颜色图片
    public static final String SYSTEM_STOCKOUTCOLORIMAGE = "stockOutColorImage";//出库单显示颜色图片
    public static final String SYSTEM_PRINTALLSIZE = "printAllSize";//打印查看所有尺码
    public static final String SYSTEM_LOCKALLBILL = "lockAllBill";//开单自动锁单
    public static final String SYSTEM_QRCODESETTING = "qrcodeSetting";//生成二维码地址设置
    public static final String SYSTEM_STOCKBACKCHECKIN = "stockBackCheckIn";//销售退货显示出库仓库
    public static final String SYSTEM_STOCKOUTPRICEAMOUNT = "stockOutPriceAmount";//出入库单显示成本
    /**
     * Its note is the same as the line above, but the value is a separate string
     * ("shareStockOutPriceAmount" rather than "stockOutPriceAmount"), so the two never stand for
     * each other.
     */
    public static final String SYSTEM_SHARESTOCKOUTPRICEAMOUNT = "shareStockOutPriceAmount";//出入库单显示成本
    public static final String SYSTEM_SHOWORGPRICE = "showOrgPrice";//显示原图价格
    public static final String SYSTEM_TB_STOCK = "allotOutAndIn";
    public static final String SYSTEM_AUTOCLOTHINGNO = "autoClothingNo";
    public static final String SYSTEM_SHARE_MULT = "shareMutiChannel";//分享多张图片
    /**
     * Same camelCase rule as the SYSTEM_ group: only the field name carries the PERON_ prefix, and
     * the value is the bare camelCase word.
     */
    public static final String PERON_DEFAULTPREPARETYPE = "defaultPrepareType";//出货方式
    public static final String PERON_AUTOPRINTCKD = "autoPrintStockOut";//打印出库单
    public static final String PERON_AUTOPRINTTBD = "autoPrintTBD";//打印调拨单
    public static final String PERON_AUTOPRINTXSD = "autoPrintSaleOrder";//打印销售单
    public static final String PERON_MUSTPAY = "mustPay";//开单必须收款
    public static final String PERON_LASTPRICE = "lastPrice";//是否显示上次价格
    public static final String PERON_DEFAULTSHARETYPE = "defaultShareType";//货运方式
    public static final String PERON_DEFAULTTAKETYPE = "defaultTakeType";//提货方式
    public static final String PERON_DEFAULTCUSTOMERSALER = "defaultCustomerSaler";//使用客户默认业务员
    public static final String PERON_DEFAULTPAYSTATUS = "defaultPayStatus";//出入库单默认“请款单待出”状态
    public static final String PERON_DEFAULTDEPT = "defaultDept";//出入库单默认“归属部门”
    public static final String PERON_SETTOPCUSTOMER = "setTopCustomer";//“客户转移”操作
    public static final String PERON_SAVEIMAGE = "saveImage";//保存图片后不发送业务员

    public static final String USER_DIFFERENT_INTERFACE = "user_different_interface";//半屏全屏动态设置


    public static final String ORDER_CACHE = "order_cache";//日志缓存信息
    /**
     * Shares its note with ORDER_CACHE, but the values differ ("order_back_cache" versus
     * "order_cache"), so the two identify separate entries.
     */
    public static final String ORDER_BACK_CACHE = "order_back_cache";//日志缓存信息
    public static final String ORDER_NUM = "order_num";
    public static final String COMM_NO = "COMM_NO";//单据号
    public static final String PROCESS_ID = "process_id";
    public static final String REPAY_HUIJU = "repay_huiju";//被回炉的单据号
    public static final String BACK_OWE_DATA = "back_owe_data";
    public static final String ORDER_BALANCE = "order_balance";//余额
    public static final String COMM_DATA = "comm_data";//单据内容
    public static final String BASESETTING_DATA = "basesetting_data";//基本设置的数据
    public static final String PEI_DATA = "pei_data";//开单配置的数据
    public static final String INCLUDLE_PART = "includle_part";//配置序号为5的解决
    /**
     * Three nearly identical values coexist: "include_preorder" here, "include_pre_order" in
     * INCLUDE_PRE_ORDER and "includle_preorder2" in INCLUDLE_PREORDER2. They differ only by an
     * underscore or a spelling, so copying the wrong one still compiles but names a different
     * entry.
     */
    public static final String INCLUDE_PREORDER = "include_preorder";//可发货状态包括预订单
    public static final String INCLUDLE_PREORDER2 = "includle_preorder2";//提货已完成包括预订单
    public static final String INCLUDLE_TOBE = "includle_tobe";//出库户调拨包括待出单据
    public static final String INCLUDE_PRE_ORDER = "include_pre_order";//扫描商品时选中预售
    public static final String INCLUDE_OWE = "include_owe";//欠款客户不能开单
    public static final String INCLUDE_STATUS = "include_status";//新后台添加请款单待出状态
    public static final String CANT_BACK = "cant_back";//允许退货的状态配置



    /**
     * Not final, like UPGRADE_DOWN_FILEPATH: it can be reassigned at run time and is read through
     * this class on every access. Its value is mixed case, "SearchData".
     */
    public static String SEARCH_DATA = "SearchData";

    public static final String COMM_ID = "comm_id";
    public static final String COMM_REMARK = "comm_remark";
    public static final String COMM_CLOSE = "comm_close";
    public static final String COMM_LOGIN_MSG = "comm_login_msg";


    public static final String HIDE_EDIT = "hide_edit";
    public static final String HIDE_TITLE = "hide_title";
    public static final String HIDE_YH = "hide_yh";
    public static final String HIDE_CLOTHING_BTN = "hide_clothing_btn";


    public static final String ORDER_DATE = "order_date";


    /**
     * The PERMISSION_ values are the full Chinese text itself. Nothing in this class translates or
     * normalizes them, so each one equals only a string with exactly the same characters. Editing
     * a single character turns it into a different value.
     */
    public static final String PERMISSION_CAN_DC = "导出数据";//导出数据权限
    public static final String PERMISSION_CAN_CHECK_PRICE = "允许使用分类价格";//使用分类价格权限
    public static final String PERMISSION_CAN_CHECK_SALE_PRICE = "查看销售额统计";
    public static final String PERMISSION_CHECK_YHTJ = "查看优惠统计";//查看优惠统计权限
    public static final String PERMISSION_CAN_CUS_COLLECT = "查看客户对账";//查看客户统计权限
    public static final String PERMISSION_CAN_SUPPLY_COLLECT = "查看供应商对账";//查看供应商
    public static final String PERMISSION_CAN_CHECK_SALE = "查看销量统计";//查看销量统计权限
    public static final String PERMISSION_EDITOR_COLLECT = "允许修改和删除收款";//修改和删除收款
    public static final String PERMISSION_TB = "允许调拨";//仓库互相调拨
    public static final String PERMISSION_CAN_CHECK_MANAGE = "允许盘点";
    public static final String PERMISSION_CAN_CHECK_EMPLOYEES = "查看店员销量统计";//查看店员销量统计
    public static final String PERMISSION_CAN_INPUT_STOCK = "允许入库";//仓库入库权限
    public static final String PERMISSION_CAN_INPUT_STOCK_CAIGOU = "允许采购入库";//仓库入库权限
    public static final String PERMISSION_CAN_INPUT_STOCK_TUIHUO = "允许退货入库";//仓库入库权限
    public static final String PERMISSION_CAN_INPUT_STOCK_DIAOBO = "允许调拨入库";//仓库入库权限
    public static final String PERMISSION_CAN_INPUT_STOCK_ZHIJIE = "允许直接入库";//仓库入库权限
    public static final String PERMISSION_CAN_OUT_OF_STOCK = "允许出库配货";//仓库出库配货权限
    public static final String PERMISSION_CAN_OPEN_BACK = "允许开退单";//允许开退单
    public static final String PERMISSION_CAN_OPEN_ORDER = "允许开销售单";//允许开销售单
    public static final String PERMISSION_CAN_SETTING_PRICE = "允许自定义销售价";//允许自定义销售价
    public static final String PERMISSION_CAN_GRADE_MANAGE = "客户等级";//客户等级权限
    public static final String PERMISSION_CAN_SHOP_MANAGE = "门店管理";//有无门店管理权限
    public static final String PERMISSION_CAN_STAFF_MANAGE = "员工管理";//有无员工管理权限
    public static final String PERMISSION_CAN_PAY_STYLE = "账户管理";//账户管理权限
    public static final String PERMISSION_CAN_SYSTEM_SETTING = "系统设置";//系统设置
    public static final String PERMISSION_CAN_GOODS_MANAGE = "商品管理查看";//商品管理查看
    public static final String PERMISSION_CAN_GOODS_MANAGE_EDITOR = "商品管理添加与编辑";//商品管理添加与编辑
    public static final String PERMISSION_CAN_EDITOR_PRICE = "查看及编辑成本价";//查看及编辑成本价
    public static final String PERMISSION_CAN_EDITOR_SUPPLIER = "查看及编辑商品的供应商属性";//查看及编辑商品的供应商属性
    public static final String PERMISSION_ZXSZ = "杂项收支";//杂项收支
    public static final String PERMISSION_CAN_CUSTOMER_MANAGE = "客户管理";
    public static final String PERMISSION_CAN_SUPPLY_MANAGER = "供应商管理";
    public static final String PERMISSION_CAN_SUPPLY = "允许采购";//允许采购
    public static final String PERMISSION_CAN_BACK_SUPPLY = "允许采购退货";//允许采购退货
    public static final String PERMISSION_CAN_SHOUKUAN = "允许收款";//允许收款
    public static final String PERMISSION_CAN_SEND = "允许送货收货";//允许出库送货发货
    public static final String PERMISSION_CAN_CKGL = "仓库管理";//门店和仓库
    public static final String PERMISSION_PRINT_ORDER_MORE = "允许打印销售单";//打印销售单权限
    public static final String PERMISSION_PRINT_TB_MORE = "允许打印贴包单";
    public static final String PERMISSION_CAN_CANCEL_STOCK = "允许撤销库存单";
    public static final String PERMISSION_CAN_CANCEL_ORDER = "允许撤销单据";//撤销单据
    public static final String PERMISSION_CAN_LOADOTHER_ORDER = "允许查看他人销售单";//允许查看他人销售单
    public static final String PERMISSION_ORDER_CHANGE_PRICE = "允许开单改单价可以改元以内";//允许开单改单价可以改元以内
    public static final String PERMISSION_DEFECT_YY = "次品和样衣管理";//次品和样衣管理
    public static final String PERMISSION_CAN_PRINT_SETTING = "打印设置";//打印设置
    public static final String PERMISSION_CHECK_OUT_ORDER = "允许查看出库单";//允许查看出库单
    /**
     * The bracketed part of this value is literal text inside the string. No code in this class
     * fills it in or replaces it.
     */
    public static final String PERMISSION_ORDER_YH_PRICE = "允许收银优惠金额在[件数]元以内";//允许收银优惠金额在[件数]元以内
    public static final String PERMISSION_ORDER_ML = "允许收银优惠抹零";//允许收银优惠抹零
    public static final String PERMISSION_KDB = "快批宝";//快批宝

    /**
     * Together with the 301–304 fragment codes below, these form the run 301 to 309 with no
     * repeats. The 401–404 codes further down sit in a separate hundred, so none of these ints
     * clash with one another.
     */
    public static final int SEND_VIDEO = 305;
    public static final int SEND_CHOOSE_VIDEO = 306;
    public static final int SEND_ORDER_VIDEO = 307;
    public static final int SEND_CHOOSE_ORDER_VIDEO = 308;
    public static final int SHOPS_PIC_IMAGE = 309;



    /**
     * The six management fragment codes run from 0 to 5 in line order. They reuse numbers from
     * other groups: for example, 1 also equals LOAD_RETURN_DETAIL and FROM_NEW_ORDER.
     */
    public static final int GoodsManageFragment = 0;
    public static final int ShopManageFragment = 1;
    public static final int StaffManageFragment = 2;
    public static final int CustomerManageFragment = 3;
    public static final int PayManageFragment = 4;
    public static final int StoreManageFragment = 5;

    /**
     * The LOAD_ codes cover 1 to 4 and 6 to 14; no LOAD_ constant has the value 5. The codes for 6
     * and 7 are declared ahead of 1 to 4, so look at the values rather than the order of the
     * lines.
     */
    public static final int LOAD_CHECK_DETAIL = 6;
    public static final int LOAD_MATCH_DETAIL = 7;

    public static final int LOAD_RETURN_DETAIL = 1;
    public static final int LOAD_ORDER_DETAIL = 2;
    public static final int LOAD_INPUT_DETAIL = 3;
    public static final int LOAD_PRINT_PREVIEW = 4;

    public static final int LOAD_SEND_DETAIL = 8;
    public static final int LOAD_PEI_OUTHISTORY = 9;
    public static final int LOAD_ISSTOCK_OUTHISTORY = 10;
    public static final int LOAD_ALLOT = 11;
    public static final int LOAD_OUT = 12;
    public static final int LOAD_SEND_NOTE = 13;
    public static final int LOAD_TO_BE_OUT = 14;
    /**
     * The three upload results take 1000 to 1002. No other int constant here lies in that range,
     * so unlike most groups these cannot equal a value from another group.
     */
    public static final int UPLOAD_SUCCESS = 1000;
    public static final int UPLOAD_FAIL = 1001;
    public static final int UPLOAD_OTHER_SUCCESS = 1002;

    public static final int REMARK_FRAGMENT = 301;
    public static final int SUGGEST_FRAGMENT = 302;
    public static final int PICTURE_FRAGMENT = 303;
    public static final int VIDEO_FRAGMENT = 304;

    public static final int OUT_CHOOSE_ORDER_VIDEO = 401;//跳转至系统相册
    public static final int OUT_ORDER_VIDEO = 402;//跳转至打印
    public static final int XSD_DETAIL_IMG = 403;
    public static final int ADD_COLOR_IMG = 404;

    public static final String ZHLS_PRINT = "zhls_print";

    public static final int INDEX = 100;
    /**
     * The FROM_ int codes without the DATA_ prefix use each value from 1 to 68 exactly once, but
     * the lines are out of order. FROM_INPUT_STOCK (4) comes before FROM_ADD_GOODS (3),
     * FROM_CHECK_GOODS_FRAGMENT (18) comes before 15–17, and FROM_PRINT_QRCODE (14) and
     * FROM_STATIS_TO_SALE_FRAGMENT3 (17) are declared further down. The next free value is 69.
     */
    public static final int FROM_NEW_ORDER = 1;
    public static final int FROM_RETURN_ORDER = 2;
    public static final int FROM_INPUT_STOCK = 4;
    public static final int FROM_ADD_GOODS = 3;
    public static final int FROM_FAST_COLLECT = 5;
    public static final int FROM_ACCOUNT_LIST = 6;
    /**
     * These two belong to the FROM_DATA_ family even though they sit among the FROM_ codes. Their
     * values 12 and 11 also equal FROM_STAFF_MANAGE and FROM_STAFF_ADD.
     */
    public static final int FROM_DATA_TBDETAIL = 12;
    public static final int FROM_DATA_ALLRECON = 11;
    public static final int FROM_NEW_ORDER2 = 7;
    public static final int FROM_RETURN_ORDER2 = 8;
    public static final int FROM_ORDER_FRAGMENT = 9;
    public static final int FROM_SALES_DETAIL_FRAGMENT = 10;
    public static final int FROM_STAFF_ADD = 11;
    public static final int FROM_STAFF_MANAGE = 12;
    public static final int FROM_ACCOUNT_TO_PAY = 13;
    public static final int FROM_CHECK_GOODS_FRAGMENT = 18;
    public static final int FROM_ORDER_FRAGMENT2 = 15;
    public static final int FROM_ORDER_FRAGMENT3 = 16;
    /**
     * This FROM_DATA_ code is 18, the same as FROM_CHECK_GOODS_FRAGMENT. Java rejects duplicate
     * case labels, so one int switch cannot list both names.
     */
    public static final int FROM_DATA_WAIT_OUT = 18;
    public static final int FROM_NEW_BACK_ORDER = 19;
    public static final int FROM_NEW_BACK_ORDER2 = 20;
    public static final int FROM_PROCUREMENT = 21;
    public static final int FROM_CAN = 22;
    public static final int FROM_PAY_COLLECT = 23;
    public static final int FROM_ADD_CUSTOMER = 24;
    public static final int FROM_BACK_PROCUREMENT = 25;
    public static final int FROM_QRCODE = 26;
    public static final int FROM_SKU_QRCODE = 27;
    public static final int FROM_GOODS_QRCODE = 28;
    public static final int FROM_OUT_STOCK = 29;
    public static final int FROM_DEFECT_STOCK = 30;
    public static final int FROM_YY_STOCK = 31;
    public static final int FROM_PRE_DETAIL = 32;
    public static final int FROM_BACK_OWE = 33;
    public static final int FROM_DEFECT_LS = 34;
    public static final int FROM_DATE_CHOOSE = 35;
    public static final int FROM_GOOD_SALE = 36;
    public static final int FROM_PRE_SALE = 37;

    public static final int FROM_ADD_DEFECT = 38;
    public static final int FROM_DZ_SELECT = 39;
    public static final int FROM_CG_SELECT = 40;
    public static final int FROM_TB_SELECT = 41;
    public static final int FROM_XSD_HISTORY_SELECT = 42;
    public static final int FROM_XSTH_HISTORY_SELECT = 43;
    public static final int FROM_RK_HISTORY_SELECT = 44;
    public static final int FROM_CK_HISTORY_SELECT = 45;
    public static final int FROM_PD_HISTORY_SELECT = 46;
    public static final int FROM_TB_HISTORY_SELECT = 47;
    public static final int FROM_CG_HISTORY_SELECT = 48;
    public static final int FROM_CGTH_HISTORY_SELECT = 49;
    public static final int FROM_DD_HISTORY_SELECT = 50;
    public static final int FROM_XSD_OUT = 51;
    public static final int FROM_XSD_ALL_OUT = 52;
    public static final int FROM_TH_DETAIL = 53;
    public static final int FROM_PH_LIST = 54;
    public static final int FROM_SH_LIST = 55;
    public static final int FROM_SH_DETAIL = 56;
    public static final int FROM_BJD_HISTORY_SELECT = 57;
    public static final int FROM_ORDER_HUI = 58;
    public static final int FROM_ORDER_HUI_CG = 59;
    public static final int FROM_ORDER_HUI_TQ = 60;
    public static final int FROM_BDSK = 61;
    public static final int FROM_PLTK_HISTORY_SELECT = 62;
    public static final int FROM_REPAY = 63;
    public static final int FROM_REPAY_BD = 64;
    public static final int FROM_PRINT_DETAIL = 65;
    public static final int FROM_KHDZ_SELECT = 66;
    public static final int FROM_SALE_CHART = 67;
    public static final int FROM_FACTORY_BATCH = 68;


    public static final int FROM_PRINT_QRCODE = 14;

    /**
     * Counting the three declared higher up, the FROM_DATA_ codes use each value from 1 to 18
     * exactly once; the next free value is 19. Every one of those numbers is also a plain FROM_
     * code. For example, 15 is both FROM_DATA_IN_STOCK and FROM_ORDER_FRAGMENT2, so code that
     * receives one of these ints has to know which family it is reading.
     */
    public static final int FROM_DATA_IN_STOCK = 15;
    public static final int FROM_DATA_OUT_STOCK = 3;
    public static final int FROM_STATIS_TO_SALE_FRAGMENT3 = 17;
    public static final int FROM_DATA_ORDER = 1;
    public static final int FROM_DATA_SUPPLY_COLLECT = 8;
    public static final int FROM_DATA_SUPPLY = 7;
    public static final int FROM_DATA__BACK_SUPPLY = 9;

    public static final int FROM_DATA_RECON = 10;
    public static final int FROM_DATA_ORDER_BACk = 2;
    public static final int FROM_DATA_BJD = 17;
    public static final int FROM_DATA_KHDZD = 16;
    public static final int FROM_DATA_PAY = 5;
    public static final int FROM_DATA_PREORDER = 14;
    public static final int FROM_DATA_BARCODE = 13;

    public static final int FROM_DATA_OUT_PACKAGE = 4;
    public static final int FROM_DATA_ADDRESS = 6;
    /**
     * These FROM_ markers are Strings rather than ints, so they cannot collide with the numeric
     * FROM_ codes above, even where the names look alike.
     */
    public static final String FROM_CHILDREN = "from_children";
    public static final String FROM_FAST_BLUE = "from_fast_blue";//快捷蓝牙
    public static final String FROM_PAY = "from_pay";//先开销售单
    public static final String FROM_ORDER_TO_ACCOUNT = "from_order_to_account";
    public static final String FROM_ORDER_TO_SIGN = "from_order_to_sign";
    public static final String FROM_ORDER_OWE = "from_order_owe";
    public static final String FROM_LIST = "from_list";
    public static final String FROM_ORDER_DETAIL = "from_order_detail";
    public static final String FROM_HUIJU_EDITOR = "from_huiju_editor";//回炉单据
    public static final String FROM_ORDER_HUIJUCREATE = "from_order_huijucreate";//回炉单据创建
    public static final String FROM_MORE_SCAN = "from_more_scan";
    //出入库单数据
    public static final String GOODS_STATUS = "goods_status";
    public static final String GOODS_CG_SELECT = "goods_cg_select";
    public static final String GOODS_INPUT_SELECT = "goods_input_select";
    public static final String GOODS_TB_SELECT = "goods_tb_select";
    public static final String GOODS_OUTPUT_SELECT = "goods_output_select";
    public static final String GOODS_CHECK_SELECT = "goods_check_select";
    public static final String GOODS_CGBACK_SELECT = "goods_cgback_select";
    public static final String GOODS_LIST_TYPE = "goods_list_type";


    /**
     * Built during class initialization by joining FILE_ROOT, the platform separator and "client".
     * For example, a Downloads path of /storage/emulated/0/Download gives
     * /storage/emulated/0/Download/client. It must stay below FILE_ROOT, because Java rejects a
     * simple-name forward reference in a static initializer.
     */
    public static final String CLIENT_ROOT = FILE_ROOT + File.separator + "client";

    /**
     * Ten mebibytes, that is 10 × 1024 × 1024 = 10,485,760 bytes. This fits easily in an int.
     */
    public static final int SHARE_IMG_SIZE = 1024 * 1024 * 10;

    /**
     * Uses grouping and always shows two decimals, with DecimalFormat's default HALF_EVEN
     * rounding: 1234.5 becomes "1,234.50" and 0.125 becomes "0.12". Grouping and decimal symbols
     * come from the default locale in effect when the class is initialized. DecimalFormat is not
     * synchronized, so if threads share these instances they must not format on the same one at
     * the same time.
     */
    public static final DecimalFormat DEFAULT_DECIMAL_FORMAT = new DecimalFormat("#,##0.00");
    /**
     * Always one decimal place, with grouping: 1234.56 becomes "1,234.6".
     */
    public static final DecimalFormat DEFAULT_DECIMAL_FORMAT2 = new DecimalFormat("#,##0.0");
    /**
     * No decimals. HALF_EVEN rounds an exact half to the even neighbour, so 1234.5 becomes "1,234"
     * while 1235.5 becomes "1,236".
     */
    public static final DecimalFormat DEFAULT_DECIMAL_FORMAT3 = new DecimalFormat("#,##0");
    /**
     * No grouping and always three decimals: 1234.5 becomes "1234.500" and 0 becomes "0.000".
     */
    public static final DecimalFormat DEFAULT_DECIMAL_FORMAT4 = new DecimalFormat("0.000");
    /**
     * No grouping and always four decimals, with at least one integer digit: 0.5 becomes "0.5000".
     */
    public static final DecimalFormat DEFAULT_DECIMAL_FORMAT5 = new DecimalFormat("0.0000");


    /**
     * These are Android application package names in reverse-domain form. A package name must
     * match character for character to refer to the same app.
     */
    public static final String WX_PACKAGE_NAME = "com.tencent.mm";
    public static final String WEWORK_PACKAGE_NAME = "com.tencent.wework";
    //企业微信客服
    public static final String WX_KF_ID = "YOUR_WEWORK_CORP_ID";
    /**
     * The id at the end of this literal is written into the string itself and is not built from
     * WX_KF_ID, so changing one of the two constants leaves the other unchanged.
     */
    public static final String WX_KF_URL = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";
}
