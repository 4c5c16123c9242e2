/*
 * Holds process-wide static state. Most fields live only in memory and reset with the process,
 * while the preference-backed values are read from and written to SharedPreferences on each call.
 * Setters keep the object they are given, so a change made through a returned list or bean is seen
 * by every later reader. getPrintAddressBean loads lazily and caches, and setSaleOrderPrintBean
 * updates both the cache and the preference, so the two match only while that preference is
 * changed through this class.
 */
package link.kuaishou;

import android.content.SharedPreferences;

import java.util.List;

import link.kuaishou.m.common.AgentInfoDTO;
import link.kuaishou.m.common.BaseData;
import link.kuaishou.m.common.BaseSettingDTO;
import link.kuaishou.m.common.MasterSettingDTO;
import link.kuaishou.m.common.PrintAddressBean;
import link.kuaishou.m.home.WhMsgData;
import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.staff.PermissionSettingData;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;

/**
 * The app's shared state: the cached base data (user, current shop, print settings), the
 * permissions and settings the main screen loads, and the server addresses chosen for testing.
 * The test addresses, the shop database name and the printers chosen for each kind of document
 * are kept in the "server_pref" preferences, so they survive a restart.
 */
public final class KuaiShouAppHolder {
    /**
     * All persisted values share this one preferences file, and the key constants below name
     * entries within it.
     */
    private static final String PREF = "server_pref";
    private static final String KEY_TEST_URL = "test_url";
    private static final String KEY_TEST_URL2 = "test_url2";
    private static final String KEY_SHOW_DB_NAME = "show_db_name";
    private static final String KEY_PRINT_ADDRESS = "print_address";

    /**
     * Final and never replaced: callers fill it through its own setters, so any reference taken
     * from getsBaseData stays current.
     */
    private static final BaseData sBaseData = new BaseData();
    private static BaseSettingDTO sBaseSettingDTO;
    private static AgentInfoDTO sAgentInfoDTO;
    private static List<String> sPermissionList;
    private static List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> sChildPermissionlist;
    private static List<MasterSettingDTO> sMasterSettingDTOList;
    private static List<MasterSettingDTO> sPeronSettingList;
    private static PrintAddressBean sPrintAddressBean;
    /**
     * Starts as an empty instance rather than null, unlike the other object fields, though
     * setWhMsg can still store null.
     */
    private static WhMsgData sWhMsg = new WhMsgData();
    private static String sUpgradeFilePath;
    /**
     * These flags read 0 (or false) until their setters run.
     */
    private static int sUniPayStatus;
    private static int sIncludePart;
    private static int sIncludePreOrder;
    private static int sIncludeStatus;
    private static int sIncludeTobe;
    private static boolean sIsOpenColor;

    private KuaiShouAppHolder() {
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; the context is fetched from AppHolder on every call
        // instead of caching the preferences.
        return AppHolder.getApplicationContext().getSharedPreferences(PREF, 0);
    }

    public static BaseData getsBaseData() {
        return sBaseData;
    }

    /**
     * The logged-in user's account type; 1 is the shop's master account. 0 before a user is stored.
     */
    public static int getAccountType() {
        // Reads through the user bean current at call time, so the result follows whatever user
        // sBaseData holds then.
        UserInfoBean user = sBaseData.getUserInfoBean();
        return user == null ? 0 : user.getAccountType();
    }

    public static int getmAccountStatus() {
        UserInfoBean user = sBaseData.getUserInfoBean();
        return user == null ? 0 : user.getAccountStatus();
    }

    public static String getTestUrl() {
        // Returns an empty string when no test URL was stored.
        return prefs().getString(KEY_TEST_URL, "");
    }

    public static void setTestUrl(String url) {
        // commit writes synchronously on the calling thread, and its success result is ignored.
        prefs().edit().putString(KEY_TEST_URL, url).commit();
    }

    public static String getTestUrl2() {
        return prefs().getString(KEY_TEST_URL2, "");
    }

    public static void setTestUrl2(String url) {
        prefs().edit().putString(KEY_TEST_URL2, url).commit();
    }

    public static String getShowDbName() {
        // Unlike the test URLs, the default here is null, so callers get null when nothing was
        // saved.
        return prefs().getString(KEY_SHOW_DB_NAME, null);
    }

    public static void setShowDbName(String showDbName) {
        prefs().edit().putString(KEY_SHOW_DB_NAME, showDbName).commit();
    }

    public static void setsBaseSettingDTO(BaseSettingDTO baseSettingDTO) {
        sBaseSettingDTO = baseSettingDTO;
    }

    public static AgentInfoDTO getAgentInfoDTO() {
        return sAgentInfoDTO;
    }

    public static void setAgentInfoDTO(AgentInfoDTO agentInfoDTO) {
        sAgentInfoDTO = agentInfoDTO;
    }

    /**
     * The support WeChat shown on receipts and exports: the agent's WeChat number.
     */
    public static String getmKfwx() {
        // Returns "" rather than null when no agent or no WeChat number is known.
        return sAgentInfoDTO == null || sAgentInfoDTO.getWechatNum() == null ? "" : sAgentInfoDTO.getWechatNum();
    }

    public static List<String> getsPermissionList() {
        return sPermissionList;
    }

    public static void setsPermissionList(List<String> permissionList) {
        sPermissionList = permissionList;
    }

    public static List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> getsChildPermissionlist() {
        return sChildPermissionlist;
    }

    public static void setsChildPermissionlist(List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> list) {
        sChildPermissionlist = list;
    }

    public static List<MasterSettingDTO> getsMasterSettingDTOList() {
        return sMasterSettingDTOList;
    }

    public static void setsMasterSettingDTOList(List<MasterSettingDTO> list) {
        sMasterSettingDTOList = list;
    }

    public static List<MasterSettingDTO> getsPeronSettingList() {
        return sPeronSettingList;
    }

    public static void setsPeronSettingList(List<MasterSettingDTO> list) {
        sPeronSettingList = list;
    }

    /**
     * The printers chosen so far (empty addresses before the first choice).
     */
    public static PrintAddressBean getPrintAddressBean() {
        // Only the first call reads the stored JSON; later calls return the cached bean, and a
        // missing or empty entry gives a fresh bean.
        if (sPrintAddressBean == null) {
            String saved = prefs().getString(KEY_PRINT_ADDRESS, "");
            sPrintAddressBean = StringUtil.isNotEmpty(saved) ? JsonUtil.fromJson(saved, PrintAddressBean.class)
                    : new PrintAddressBean();
        }
        return sPrintAddressBean;
    }

    public static void setSaleOrderPrintBean(PrintAddressBean printAddressBean) {
        // The cache is set before the commit, so readers in this process see the new bean even if
        // writing the preference fails.
        sPrintAddressBean = printAddressBean;
        prefs().edit().putString(KEY_PRINT_ADDRESS, JsonUtil.toJson(printAddressBean)).commit();
    }

    public static WhMsgData getWhMsg() {
        return sWhMsg;
    }

    public static void setWhMsg(WhMsgData whMsg) {
        sWhMsg = whMsg;
    }

    public static String getUpgradeFilePath() {
        return sUpgradeFilePath;
    }

    public static void setUpgradeFilePath(String path) {
        sUpgradeFilePath = path;
    }

    public static int getUniPayStatus() {
        return sUniPayStatus;
    }

    public static void setUniPayStatus(int uniPayStatus) {
        sUniPayStatus = uniPayStatus;
    }

    public static int getIncludePart() {
        return sIncludePart;
    }

    public static void setIncludePart(int includePart) {
        sIncludePart = includePart;
    }

    public static int getIncludePreOrder() {
        return sIncludePreOrder;
    }

    public static void setIncludePreOrder(int includePreOrder) {
        sIncludePreOrder = includePreOrder;
    }

    public static int getIncludeStatus() {
        return sIncludeStatus;
    }

    public static void setIncludeStatus(int includeStatus) {
        sIncludeStatus = includeStatus;
    }

    public static int getIncludeTobe() {
        return sIncludeTobe;
    }

    public static void setIncludeTobe(int includeTobe) {
        sIncludeTobe = includeTobe;
    }

    public static boolean isIsOpenColor() {
        return sIsOpenColor;
    }

    public static void setIsOpenColor(boolean isOpenColor) {
        sIsOpenColor = isOpenColor;
    }
}
