/*
 * Keeps the current print settings, user info and shop as in-memory copies backed by the
 * "server_pref" SharedPreferences file, with one JSON string per key. Each getter loads lazily: on
 * its first call it parses the stored JSON and caches the object, and each setter updates the
 * cache and writes the JSON back. Because a cached object is returned as is, later edits to the
 * preference file made elsewhere are not seen by this instance.
 */
package link.kuaishou.m.common;

import android.content.SharedPreferences;

import link.kuaishou.m.login.UserInfoBean;
import link.kuaishou.m.mine.shops.CurrentShopDTO;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.libcore.AppHolder;
import link.libcore.util.JsonUtil;
import link.libcore.util.StringUtil;

public class BaseData {
    private CurrentShopDTO mCurrentShopDTO;
    private PrintSettingVersionDTO mPrintSettingVersionDTO;
    private UserInfoBean userInfoBean;

    public PrintSettingVersionDTO getmPrintSettingVersionDTO() {
        // While the cache is null, each call rereads the preference, so a value saved later by
        // another path is picked up.
        if (mPrintSettingVersionDTO == null)
        {
            // Mode 0 is Context.MODE_PRIVATE.
            SharedPreferences pref = AppHolder.getApplicationContext()
                    .getSharedPreferences("server_pref", 0);
            if (StringUtil.isNotEmpty(pref.getString("print_info", "")))
            {
                mPrintSettingVersionDTO = JsonUtil.fromJson(
                        pref.getString("print_info", ""), PrintSettingVersionDTO.class);
            } else
            {
                // An absent or empty entry leaves the cache null and the getter returns null, so
                // callers must handle a missing value.
                mPrintSettingVersionDTO = null;
            }
        }

        return mPrintSettingVersionDTO;
    }

    public void setmPrintSettingVersionDTO (PrintSettingVersionDTO dto)
    {
        this.mPrintSettingVersionDTO = dto;
        SharedPreferences.Editor editor = AppHolder.getApplicationContext()
                .getSharedPreferences("server_pref", 0).edit();
        editor.putString("print_info", JsonUtil.toJson(dto));
        // commit() writes synchronously on the calling thread, so the value is stored before the
        // setter returns.
        editor.commit();

    }

    public UserInfoBean getUserInfoBean() {
        if (userInfoBean == null)
        {
            SharedPreferences pref = AppHolder.getApplicationContext()
                    .getSharedPreferences("server_pref", 0);
            if (StringUtil.isNotEmpty(pref.getString("user_info", "")))
            {
                userInfoBean = JsonUtil.fromJson(
                        pref.getString("user_info", ""), UserInfoBean.class);
            } else
            {
                // Same lazy pattern as the print settings: an empty "user_info" entry yields null.
                userInfoBean = null;
            }
        }

        return userInfoBean;
    }

    public void setUserInfoBean (UserInfoBean userInfoBean)
    {
        this.userInfoBean = userInfoBean;
        SharedPreferences.Editor editor = AppHolder.getApplicationContext()
                .getSharedPreferences("server_pref", 0).edit();
        editor.putString("user_info", JsonUtil.toJson(userInfoBean));
        editor.commit();
    }

    public CurrentShopDTO getCurrentShopDTO() {

        if (mCurrentShopDTO == null)
        {
            SharedPreferences pref = AppHolder.getApplicationContext()
                    .getSharedPreferences("server_pref", 0);
            if (StringUtil.isNotEmpty(pref.getString("shop_info", "")))
            {
                mCurrentShopDTO = JsonUtil.fromJson(
                        pref.getString("shop_info", ""), CurrentShopDTO.class);
            } else
            {
                mCurrentShopDTO = null;
            }
        }
        return mCurrentShopDTO;
    }

    public void setCurrentShopDTO(CurrentShopDTO mCurrentShopDTO) {
        this.mCurrentShopDTO = mCurrentShopDTO;

        SharedPreferences.Editor editor = AppHolder.getApplicationContext()
                .getSharedPreferences("server_pref", 0).edit();
        // Stored under "shop_info", the key that getCurrentShopDTO reads.
        editor.putString("shop_info", JsonUtil.toJson(mCurrentShopDTO));
        editor.commit();
    }
}
