/*
 * Static helpers used across the app; the only shared mutable state is the click timestamp behind
 * the double-click guard. They save bitmaps as JPEG files and ask the media scanner to index them,
 * delete files along with their media-store rows, open the Matisse image and video pickers, and
 * look up permissions and settings cached in KuaiShouAppHolder. They also format prices and
 * decimals through the shared formats in Constant, render views and QR codes to bitmaps, and hand
 * files or mini-program cards to WeChat. The permission and settings helpers read the global
 * holders directly, so those caches must be filled before these helpers are called.
 */
package link.kuaishou.util;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import link.kuaishou.Constant;
import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.R;
import link.kuaishou.m.common.MasterSettingDTO;
import link.kuaishou.m.event.CheckTipsEvent;
import link.kuaishou.m.print.PrintSettingVersionDTO;
import link.kuaishou.m.print.PrintShopBean;
import link.kuaishou.m.saleorder.ShareMiniProgram;
import link.kuaishou.m.staff.PermissionSettingData;
import link.kuaishou.other.GifSizeFilter;
import link.kuaishou.other.KsImageEngine;
import link.kuaishou.support.print.bean.PrintDetailBean;
import link.kuaishou.support.retrofit.RetrofitHelper;
import link.libcore.AppHolder;
import link.libcore.util.DateUtil;
import link.libcore.util.MD5Util;
import link.libcore.util.QRCodeUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;

public class Tools {

    /**
     * Exact, case-sensitive match of str against each element. An empty array gives false, and a
     * null element throws when reached because equals is called on the element, not on str.
     */
    public static boolean isContainString(String str, String[] arr) {
        for (String i : arr) {
            if (i.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prefixes the app version name with one letter chosen by which of five known API base URLs
     * RetrofitHelper currently returns. Any other base URL keeps the default letter z, so the
     * result shows which backend the running build talks to.
     */
    public static String getDebugVersionName() {
        String str = "z";
        if ("https://api.shop.example/api/".equals(RetrofitHelper.getBaseurl())) {
            str = "R";
        } else if ("http://test1.shop.example:8080/api/".equals(RetrofitHelper.getBaseurl())) {
            str = "T";
        } else if ("http://test1.shop.example:9192/".equals(RetrofitHelper.getBaseurl())) {
            str = "D";
        } else if ("http://bak.shop.example:8180/".equals(RetrofitHelper.getBaseurl())) {
            str = "d";
        } else if ("http://zb.shop.example:8080/".equals(RetrofitHelper.getBaseurl())) {
            str = "Z";
        }
        return str + SystemManageUtil.getVersionName();
    }


    /**
     * 判断是否是url
     */
    public static boolean isUrl(String url) {
        // This is a substring test, not a parse: any non-empty text containing http anywhere, such
        // as a sentence that mentions it, returns true. Null and empty return false.
        return StringUtil.isNotEmpty(url) && (url.contains("http") || url.contains("https"));
    }

    //保存到本地
    public static String saveImageToGalleryFromUrl(Context context, Bitmap bmp, String url) {
        // Writes bmp as a quality-100 JPEG into a fixed subfolder of the public Pictures
        // directory, named from a hash of the URL, then asks the media scanner to index it. It
        // returns the file path, or an empty string for a null context or a failed write.
        if (context == null) {
            return "";
        }
        //生成路径
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String dirName = "示例图片";
        File appDir = new File(root, dirName);
        if (!appDir.exists()) {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream below throws FileNotFoundException and the method returns an empty string.
            appDir.mkdirs();
        }
        // Both branches yield an MD5 name, because getUrl hashes the part before the query string.
        // The same image URL with different query parameters therefore maps to one file, and a
        // later save overwrites it.
        String fileName = (url.contains("?") ? Tools.getUrl(url) : MD5Util.genAppSign(url)) + ".jpg";
        //获取文件
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips the scan broadcast, so a failed write is never offered to the
            // gallery; the finally block still closes the stream first.
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //保存图片后发送广播通知更新数据库
        Uri uri = Uri.fromFile(new File(file.getPath()));
        // ACTION_MEDIA_SCANNER_SCAN_FILE with a file URI lets the gallery pick up this single
        // image without a full rescan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        if (StringUtil.isNotEmpty(file.getPath())) {
            return file.getPath();
        } else {
            return "";
        }
    }


    /**
     * Uses the same save flow as the URL variant, but names the file by the current millisecond,
     * so each call creates a new file. Unlike the URL variant, write errors are only printed, and
     * the path is returned even when nothing was written.
     */
    public static String saveImageToGallery(Context context, Bitmap bmp) {
        if (context == null) {
            return "";
        }
        //生成路径
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String dirName = "示例图片";
        File appDir = new File(root, dirName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        //文件名为时间
        String fileName = System.currentTimeMillis() + ".jpg";
        //获取文件
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //保存图片后发送广播通知更新数据库
        try {
            // Broadcast failures are caught here, so the path is still returned when the scanner
            // cannot be notified.
            Uri uri = Uri.fromFile(new File(file.getPath()));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (StringUtil.isNotEmpty(file.getPath())) {
            return file.getPath();
        } else {
            return "";
        }
    }

    /**
     * Saves under the caller's name plus .jpg in the same gallery subfolder. An existing file with
     * that name is replaced, because FileOutputStream truncates it on open. Write errors are only
     * printed, and the path is returned regardless.
     */
    public static String saveImageToGalleryByName(Context context, Bitmap bmp, String fileName) {
        if (context == null) {
            return "";
        }
        //生成路径
        File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        String dirName = "示例图片";
        File appDir = new File(root, dirName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName1 = fileName + ".jpg";
        //获取文件
        File file = new File(appDir, fileName1);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //保存图片后发送广播通知更新数据库
        Uri uri = Uri.fromFile(new File(file.getPath()));
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        if (StringUtil.isNotEmpty(file.getPath())) {
            return file.getPath();
        } else {
            return "";
        }
    }


    /**
     * Saves into the app's internal files directory from PathUtils rather than the public Pictures
     * folder, with the file named imageName plus .jpg. Write errors are only printed, as in the
     * overloads above.
     */
    public static String saveImageToGallery(Context context, Bitmap bmp, String url, String imageName) {
        if (context == null) {
            return "";
        }
        String root = PathUtils.getInternalAppFilesPath() + File.separator;
        //生成路径
        File appDir = new File(root);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = imageName + ".jpg";
        //获取文件
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            //通过io流的方式来压缩保存图片
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        //保存图片后发送广播通知更新数据库
        if (StringUtil.isNotEmpty(file.getPath())) {
            // The scan broadcast is still sent for this app-private path before the path is
            // returned.
            Uri uri = Uri.fromFile(new File(file.getPath()));
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return file.getPath();
        } else {
            return "";
        }
    }


    /**
     * 删除文件或目录
     */
    public static boolean delete(Context context, File file) {
        // Dispatches on file type. Directories go through the recursive deleteDir, which also
        // clears media-store rows; everything else goes through deleteFile. A null file returns
        // false.
        if (file == null) {
            return false;
        }
        if (file.isDirectory()) {
            return deleteDir(context, file);
        } else {
            return deleteFile(file);
        }
    }

    private static boolean deleteFile(File file) {
        if (null == file) {
            return false;
        } else {
            // A missing file counts as already deleted and returns true. An existing non-file,
            // such as a directory, returns false without any attempt. Otherwise the result of
            // File.delete is returned.
            return !file.exists() || file.isFile() && file.delete();
        }
    }

    /**
     * Removes the tree depth-first. Each child file is deleted, then its MediaStore image row,
     * matched by absolute path in the _data column, is removed; subdirectories recurse. The first
     * failure returns false at once and leaves the remaining entries in place. A missing dir
     * returns true, and a path that is not a directory returns false.
     */
    private static boolean deleteDir(Context context, File dir) {
        if (dir == null) {
            return false;
        } else if (!dir.exists()) {
            return true;
        } else if (!dir.isDirectory()) {
            return false;
        } else {
            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        if (!file.delete()) {
                            return false;
                        }

                        // This runs only after a successful delete, so a gallery row is never
                        // dropped for a file that still exists on disk.
                        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{file.getAbsolutePath()});
                    } else if (file.isDirectory() && !deleteDir(context, file)) {
                        return false;
                    }
                }
            }

            // The directory itself is removed last, because File.delete fails on a non-empty
            // directory. A null or empty listing from listFiles skips straight to this step.
            return dir.delete();
        }
    }


    //图片选择器
    public static void initImagePicker(Activity activity, int maxSelectable, int requestCode) {
        // Opens the Matisse picker for images only, with camera capture, a numbered selection of
        // up to maxSelectable items, a portrait lock and the app's image engine. The result
        // arrives in onActivityResult of activity under requestCode. The capture authority is the
        // current package name plus .fileprovider, so a FileProvider must be declared with that
        // exact authority.
        Matisse.from(activity)
            .choose(MimeType.ofImage(), false)
            .capture(true)
            .captureStrategy(new CaptureStrategy(true, SystemManageUtil.getCurrentApkPackage() + ".fileprovider"))
            .countable(true)
            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .maxSelectable(maxSelectable)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .theme(R.style.Matisse_Zhihu)
            .imageEngine(new KsImageEngine())
            .forResult(requestCode);
    }

    /**
     * Same picker as the three-argument overload, except that isPublic is passed to
     * CaptureStrategy instead of the fixed true.
     */
    public static void initImagePicker(Activity activity, int maxSelectable, boolean isPublic, int requestCode) {
        Matisse.from(activity)
            .choose(MimeType.ofImage(), false)
            .capture(true)
            .captureStrategy(new CaptureStrategy(isPublic, SystemManageUtil.getCurrentApkPackage() + ".fileprovider"))
            .countable(true)
            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .maxSelectable(maxSelectable)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .theme(R.style.Matisse_Zhihu)
            .imageEngine(new KsImageEngine())
            .forResult(requestCode);
    }

    //视频选择器
    public static void initVideoPicker(Activity activity, int maxSelectable, int requestCode) {
        // Video variant. No capture call is made here, and the limit, filter, orientation and
        // theme match the image picker.
        Matisse.from(activity)
            .choose(MimeType.ofVideo(), false)
            .captureStrategy(new CaptureStrategy(true, SystemManageUtil.getCurrentApkPackage() + ".fileprovider"))
            .countable(true)
            .addFilter(new GifSizeFilter(320, 320, 5 * Filter.K * Filter.K))
            .maxSelectable(maxSelectable)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .theme(R.style.Matisse_Zhihu)
            .imageEngine(new KsImageEngine())
            .forResult(requestCode);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's own status_bar_height dimension by name in the android package.
        // If that name cannot be resolved, getIdentifier returns 0 and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * One timestamp guards every caller of isFastDoubleClick, so a tap on one button can block a
     * tap on a different button within the window.
     */
    private static long lastClickTime = 0L;
    /**
     * Window in milliseconds inside which a second tap counts as a double click.
     */
    private static final int TIME = 500;

    //是否快速双击
    public static boolean isFastDoubleClick() {
        // Example: an accepted tap at t=1000 stores 1000. A tap at 1300 gives a gap of 300,
        // returns true and leaves the stamp at 1000. A tap at 1600 gives 600, returns false and
        // stores 1600. A zero or negative gap counts as a normal tap, and the first call compares
        // against 0, so it passes.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 根据数字转文字
     */
    public static String getNumber(double number) {
        // The pattern lives in Constant.DEFAULT_DECIMAL_FORMAT and is shared with the price
        // helpers below, so changing it changes their output too.
        return Constant.DEFAULT_DECIMAL_FORMAT.format(number);
    }

    //保留两位小数
    public static String get2Number(double number) {
        // Always prints two decimals: 2 becomes 2.00 and 0.5 becomes 0.50. A new DecimalFormat is
        // built on each call, so this instance is never shared between threads.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }


    /**
     * 判断是否是手机号
     */
    public static boolean orPhoneNumber(String phone) {
        if (phone == null || "".equals(phone)) {
            return false;
        }
        // Accepts exactly 11 digits starting with 1, such as 13812345678. Spaces, dashes or a
        // country prefix all fail, and null or empty returns false before the regex runs.
        String regExp = "^[1]\\d{10}$";
        return phone.matches(regExp);
    }


    /*判断是否是最多含有两位小数的数字*/
    public static boolean isOnlyPointNumber(String number) {
        // Digits, an optional dot, then up to two digits. For example 12, 12., 12.3 and 12.34
        // match, while 12.345, .5, -1 and empty do not.
        Pattern p = Pattern.compile("^\\d+\\.?\\d{0,2}$");
        Matcher m = p.matcher(number);
        return m.matches();
    }


    /**
     * 选中当天时返回当前时间，其他日期补全为23:59:59，为空时返回当前时间
     */
    public static String getDate(String date) {
        String newDate = "";
        // Today is recognised only when date uses exactly the yyyy-MM-dd form produced here. Any
        // other non-empty text gets a space and 23:59:59 appended with no validation.
        if (DateUtil.formatDate(new Date(), "yyyy-MM-dd").equals(date)) {
            newDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        } else {
            if (StringUtil.isNotEmpty(date)) {
                newDate = date + " 23:59:59";
            } else {
                newDate = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            }
        }
        return newDate;
    }

    /**
     * 获取文件名
     */
    public static String getFileName(String pathandname) {
        // Returns the part after the last slash, so a/b/c.jpg gives c.jpg. Input with no slash,
        // with a slash as its last character, or that is null or empty falls through and gets
        // test/ prepended: c.jpg becomes test/c.jpg, a/ becomes test/a/ and null becomes
        // test/null.
        if (pathandname != null && pathandname.length() > 0) {
            int index = pathandname.lastIndexOf('/');
            if (index > -1 && index < pathandname.length() - 1) {
                return pathandname.substring(index + 1);
            }
        }
        return "test/" + pathandname;
    }

    /**
     * Returns -1 for a missing path or a directory, which callers can tell apart from a real
     * zero-length file.
     */
    public static long getFileSize(File f) {
        long size = -1;
        if (f.exists() && f.isFile()) {
            size = f.length();
        }
        return size;
    }


    public static boolean checkPermission(String value) {

        // The checks run in a fixed order. One case comes before the account-type-1 bypass: a
        // type-1 account with status 0 asking for the named defect and sample feature gets a
        // CheckTipsEvent posted and false, instead of a toast. Every other type-1 account gets
        // true for any value. All remaining accounts need the cached permission list: a null list
        // shows a retry toast, and a missing entry shows a no-permission toast.
        if (KuaiShouAppHolder.getAccountType() == 1 && KuaiShouAppHolder.getmAccountStatus() == 0
            && StringUtil.isNotEmpty(value) && value.equals("次品和样衣管理")) {
            AppHolder.getEventBus().onNext(new CheckTipsEvent());
            return false;
        }
        if (KuaiShouAppHolder.getAccountType() == 1 ) {
            return true;
        }
        if (KuaiShouAppHolder.getsPermissionList() == null) {
            ToastUtils.showLong("获取权限数据失败，请检查网络刷新重试~");
            return false;
        }
        if (KuaiShouAppHolder.getsPermissionList().contains(value)) {
            return true;
        } else {
            ToastUtils.showShort("没有该功能权限,如需操作,请联系管理员给您修改对应权限!");
            return false;
        }
    }

    public static boolean checkPermissionNoTips(String value) {
        // Same lookup as checkPermission, but without the special case or any toasts. For accounts
        // other than type 1, the permission list must already be loaded, because it is
        // dereferenced without a null check.
        if (KuaiShouAppHolder.getAccountType() == 1) {
            return true;
        }
        if (KuaiShouAppHolder.getsPermissionList().contains(value)) {
            return true;
        } else {
            return false;
        }
    }

    /*获取功能权限的radio价值*/
    public static String getPermissionValue(String value) {
        String stringvalue = "";
        // Returns the string value of the first cached child permission whose name equals value. A
        // missing entry and an empty string value both give an empty string, and the cached list
        // must be non-null.
        List<PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean> slist = KuaiShouAppHolder.getsChildPermissionlist();
        for (PermissionSettingData.PermissionVersionDTOBean.ChildPermissionDetailDTOListBean item : slist) {
            if (item.getPermissionName().equals(value)) {
                if (StringUtil.isNotEmpty(item.getStringValue())) {
                    stringvalue = item.getStringValue();
                }
                break;
            }
        }
        return stringvalue;
    }


    //去掉回车、换行
    public static String replaceSpace(String str) {
        if (StringUtil.isEmpty(str)) {
            return "";
        }
        // Removes each CR and each LF separately, so CRLF pairs disappear too, while spaces and
        // tabs stay. Null or empty input gives an empty string.
        String newStr = str.replaceAll("\r|\n", "");
        return newStr;
    }

    /*打印*/
    public static PrintDetailBean getPrintData(int printType) {
        // Builds the print settings for one print type at the current shop. The default detail
        // carries only the two global fields. If the current shop's list has a detail of that
        // type, that detail receives the same two fields and is returned instead. With no version
        // settings at all, an empty PrintDetailBean comes back.
        PrintSettingVersionDTO printSettingVersionDTO = KuaiShouAppHolder.getsBaseData().getmPrintSettingVersionDTO();
        if (printSettingVersionDTO != null) {
            PrintDetailBean detail = new PrintDetailBean();
            detail.setHuochachaQrcode(printSettingVersionDTO.getCheckAssistant());
            detail.setOfficialAccounts(printSettingVersionDTO.getOfficialAccounts());

            List<PrintShopBean> printSettingShopDTOList = printSettingVersionDTO.getPrintSettingShopDTOList();
            String shopId = KuaiShouAppHolder.getsBaseData().getCurrentShopDTO().getShopId();
            for (PrintShopBean item : printSettingShopDTOList) {
                if (shopId.equals(item.getShopId())) {
                    for (PrintDetailBean data : item.getPrintSettingDetailDTOList()) {
                        if (data.getPrintType() == printType) {
                            data.setHuochachaQrcode(printSettingVersionDTO.getCheckAssistant());
                            data.setOfficialAccounts(printSettingVersionDTO.getOfficialAccounts());
                            detail = data;
                            break;
                        }
                    }
                    // Leaves the shop loop once the current shop id is seen, whether or not a
                    // matching type was found, so a later entry with the same shop id is never
                    // consulted.
                    break;
                }
            }
            return detail;
        } else {
            return new PrintDetailBean();
        }
    }

    public static boolean isZhiKe(String key) {
        // Case-insensitive substring test of key against a fixed list of model markers; a key
        // containing cs4 in any case matches, for example. key must be non-null.
        String[] zhike = {"ZHIKE", "CS4", "DH47", "HDT334"};
        for (String value : zhike) {
            if (key.toLowerCase().contains(value.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    public static boolean isJb(String key) {
        // Same substring test with its own markers. The Printer_ marker means any key containing
        // printer_ in any case matches.
        String[] value = {"JIABO", "1324D", "Printer_"};
        for (String s : value) {
            if (key.toLowerCase().contains(s.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSp(String key) {
        // Same test with its own markers; a key containing l52 in any case matches, for example.
        String[] value = {"SIPU", "L51", "L52", "L53"};
        for (String s : value) {
            if (key.toLowerCase().contains(s.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    // 不是所有点击都可以关闭输入法，这里可以修改你的逻辑
    public static void setNoTouch(View view, View[] views, Context context) {
        // Installs a touch listener on view that hides the soft keyboard when a touch lands
        // outside every view in views; a null views removes the listener. views must be non-empty
        // and views[0] must be an ImageView, because it is cast when a touch misses all of them.
        if (views == null) {
            view.setOnTouchListener(null);
        } else {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    for (View view : views) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        float x = event.getX();
                        // event coordinates are relative to view, while location is in screen
                        // coordinates. The status bar height is added to y to line up the vertical
                        // position; x is used unchanged.
                        float y = event.getY() + getStatusBarHeight(context);
                        float left = location[0];
                        float top = location[1];
                        float right = left + view.getWidth();
                        float bottom = top + view.getHeight();
                        if (x >= left && x <= right && y >= top && y <= bottom) {
                            return false; // 不处理这个点击，让OnClickListener来处理
                        }
                    }
                    // The first entry acts as the confirm button. It shows the red icon, reverts
                    // to its selector 200 ms later, and the keyboard is hidden against its window.
                    ImageView imageView = (ImageView) views[0];
                    imageView.setImageResource(R.mipmap.ic_red_ok);
                    imageView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageResource(R.drawable.editor_ok_selector);
                        }
                    }, 200);
                    SystemManageUtil.hideForcedSoftInput(context, imageView);
                    return true; // 处理点击事件，关闭键盘
                }
            });
        }
    }


    /**
     * 在指定的字符串上添加删除线
     */

    public static Spannable getStrikethroughSpanText(String value) {
        // Strikes from index 1 to the end and leaves the first character plain, so ￥99 shows only
        // 99 struck. An empty value makes setSpan throw, because the start would exceed the
        // length.
        Spannable sp = new SpannableString(value);
        sp.setSpan(new StrikethroughSpan(), 1, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static Spannable getStrikethroughSpanTextBegin(String value, int begin) {
        Spannable sp = new SpannableString(value);
        // Same as the method above, with a caller-chosen start index that must lie within the
        // string.
        sp.setSpan(new StrikethroughSpan(), begin, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }

    public static Spannable getStrikethroughSpanTextBeginAndEnd(String value, int begin, int end) {
        Spannable sp = new SpannableString(value);
        // end counts characters left plain at the tail; it is not an end index. For ￥99.00元 with
        // begin 1 and end 1, the span covers indices 1 up to 6, striking 99.00.
        sp.setSpan(new StrikethroughSpan(), begin, value.length() - end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return sp;
    }


    public static String getPrintSys() {
        String value = "";
        // Returns the value of the printSetting entry in the cached master settings, or an empty
        // string when the list is null or has no such entry. If the key repeats, the first match
        // wins.
        if (KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
            for (MasterSettingDTO item : KuaiShouAppHolder.getsMasterSettingDTOList()) {
                if ("printSetting".equals(item.getSettingItem())) {
                    value = item.getSettingValue();
                    break;
                }
            }
        }
        return value;
    }


    public static String getQrcodeSys() {
        String value = "";
        // Same lookup for the qrcodeSetting entry.
        if (KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
            for (MasterSettingDTO item : KuaiShouAppHolder.getsMasterSettingDTOList()) {
                if ("qrcodeSetting".equals(item.getSettingItem())) {
                    value = item.getSettingValue();
                    break;
                }
            }
        }
        return value;
    }

    public static String getSysSetting(String key) {
        String value = "";
        // General form of the two lookups above for any key. key must be non-null, because equals
        // is called on it.
        if (KuaiShouAppHolder.getsMasterSettingDTOList() != null) {
            for (MasterSettingDTO item : KuaiShouAppHolder.getsMasterSettingDTOList()) {
                if (key.equals(item.getSettingItem())) {
                    value = item.getSettingValue();
                    break;
                }
            }
        }
        return value;
    }

    public static String getPersonSetting(String key) {
        String value = "";
        // Same lookup against the cached personal settings list instead of the master list.
        if (KuaiShouAppHolder.getsPeronSettingList() != null) {
            for (MasterSettingDTO item : KuaiShouAppHolder.getsPeronSettingList()) {
                if (key.equals(item.getSettingItem())) {
                    value = item.getSettingValue();
                    break;
                }
            }
        }
        return value;
    }


    /*版本号的对比*/
    public static int compareVersion(String versionA, String versionB) {
        // Returns 1, 0 or -1. Everything from the first underscore onward is dropped, then
        // segments are compared as integers, so 1.10 beats 1.9. Example: 1.2.0_x against 1.2
        // becomes 1.2.0 against 1.2; the first two segments tie and the extra 0 is not positive,
        // so the result is 0. Both versions must be non-null, and every segment compared must be
        // numeric or Integer.parseInt throws.
        if (StringUtil.isNotEmpty(versionA) && versionA.contains("_")) {
            versionA = versionA.split("_")[0];
        }
        if (StringUtil.isNotEmpty(versionB) && versionB.contains("_")) {
            versionB = versionB.split("_")[0];
        }
        if (versionA.equals(versionB)) {
            return 0;
        }
        String[] versionArr1 = versionA.split("\\.");
        String[] versionArr2 = versionB.split("\\.");
        int index = 0;
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;

        // Stops at the first differing segment, and diff keeps that difference. diff stays 0 when
        // the shorter list runs out with every segment equal.
        while (index < minLen && (diff = Integer.parseInt(versionArr1[index]) - Integer.parseInt(versionArr2[index])) == 0) {
            index++;
        }
        // The leftover segments of the longer version decide. Any positive segment makes that
        // version newer, while trailing zeros, as in 2.0.0 against 2, count as equal.
        if (diff == 0) {
            for (int i = index; i < versionArr1.length; i++) {
                if (Integer.parseInt(versionArr1[i]) > 0) {
                    return 1;
                }
            }
            for (int i = index; i < versionArr2.length; i++) {
                if (Integer.parseInt(versionArr2[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Renders the whole scroll content, not just the visible part. The height is the sum of the
     * children's heights and the width is the view's own width. RGB_565 has no alpha, so the
     * canvas is filled white before drawing. The view must already be laid out with non-zero size,
     * or createBitmap throws.
     */
    public static Bitmap getBitmapByView(NestedScrollView scrollView) {
        int h = 0;
        Bitmap bitmap;
        // 获取scrollview实际高度
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        scrollView.draw(canvas);
        return bitmap;
    }


    /**
     * Draws v at its current laid-out size with no background fill. A view that has not been laid
     * out has width or height 0, and createBitmap then throws IllegalArgumentException.
     */
    public static Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(),
            v.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    public static Bitmap createQRImage(String url, final int width, final int height) {
        // Delegates to QRCodeUtil; createQRImage2 below builds the matrix itself with high error
        // correction.
        return QRCodeUtil.createQRCodeBitmap(url, width, height);
    }

    public static Bitmap createQRImage2(String content, int width, int height) {
        try {
            // 判断内容是否为空
            if (content == null || "".equals(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII content such as Chinese text encode correctly. Level H
            // tolerates the most damage, at the cost of a denser code.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 图像数据转换，使用了矩阵转换
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new QRCodeWriter()
                .encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major ARGB buffer: pixel (x, y) sits at y * width + x, so with width 200 the
            // point (3, 2) lands at 403. Set modules become opaque black and all others opaque
            // white.
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * width + x] = 0xff000000;
                    else
                        pixels[y * width + x] = 0xffffffff;
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because the rows in pixels are packed with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (Exception e) {
            // Any encoder or bitmap error is printed and null is returned, the same result as
            // empty content.
            e.printStackTrace();
        }
        return null;
    }

    public static String getPermissionTxt(Context context, String permission) {
        // Maps a permission to its rationale string: storage, camera, or either location
        // permission. Any other permission falls back to the camera text.
        if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return context.getResources().getString(R.string.set_storare_permission);
        } else if (permission.equals(Manifest.permission.CAMERA)) {
            return context.getResources().getString(R.string.set_permission_camera);
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return context.getResources().getString(R.string.set_local_camera);
        } else {
            return context.getResources().getString(R.string.set_permission_camera);
        }
    }


    /**
     * View控件转换为Bitmap
     */
    public static Bitmap view2Bitmap(View v) {
        // Captures v through its drawing cache and restores both cache flags at the end, so the
        // view's own caching setup is left as it was. The cache is copied with createBitmap, so
        // the screenshot stays independent of the view's cache bitmap.
        if (v == null) {
            return null;
        }

        Bitmap screenshot;
        boolean drawingCacheEnabled = v.isDrawingCacheEnabled();
        boolean willNotCacheDrawing = v.willNotCacheDrawing();
        v.setDrawingCacheEnabled(true);
        v.setWillNotCacheDrawing(false);

        Bitmap drawingCache = v.getDrawingCache();
        if (drawingCache != null && !drawingCache.isRecycled()) {
            screenshot = Bitmap.createBitmap(drawingCache);
        } else {
            // This branch runs when the cache was null or recycled, for example on a view never
            // laid out. Measuring with UNSPECIFIED lets the view take its natural size before the
            // cache is built. If the cache is still missing, the view is drawn directly onto a new
            // RGB_565 bitmap of the measured size.
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.buildDrawingCache();
            Bitmap drawingCache1 = v.getDrawingCache();
            if (drawingCache1 != null && !drawingCache1.isRecycled()) {
                screenshot = Bitmap.createBitmap(drawingCache1);
            } else {
                screenshot = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(screenshot);
                v.draw(canvas);
            }
        }

        v.setWillNotCacheDrawing(willNotCacheDrawing);
        v.setDrawingCacheEnabled(drawingCacheEnabled);
        return screenshot;
    }

    public static String getPriceDeformat(double price) {
        // Puts ￥ in front of the shared default format; a negative price keeps its minus sign
        // after the symbol.
        return "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(price);
    }

    public static String getPriceDeformatForW(double price) {
        // From 10000 up in absolute value, the amount is shown in units of 10000 with two decimals
        // and the 万 suffix, so 123456 becomes ￥12.35万 and -15000 becomes ￥-1.50万. Smaller amounts
        // use the shared default format.
        if (Math.abs(price) >= 10000) {
            return "￥" + get2Number(price / 10000.00) + "万";
        } else {
            return "￥" + Constant.DEFAULT_DECIMAL_FORMAT.format(price);
        }
    }

    public static String getPriceDeformatForWNoSize(double price) {
        // Same split as getPriceDeformatForW without the ￥ prefix; 9999, for example, stays in the
        // default format.
        if (Math.abs(price) >= 10000) {
            return get2Number(price / 10000.00) + "万";
        } else {
            return "" + Constant.DEFAULT_DECIMAL_FORMAT.format(price);
        }
    }


    //带参数的地址取去掉参数部分的签名，否则原样返回
    public static String getUrl(String url) {
        // Hashes only the part before the first ?, so query parameters never affect the result. A
        // URL without ? comes back unchanged, not hashed.
        if (url.contains("?")) {
            String[] ui = url.split("\\?");
            return MD5Util.genAppSign(ui[0]);
        } else {
            return url;
        }
    }

    public static Uri getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            // Content URI from the FileProvider under the fixed link.kuaishou.fileprovider
            // authority, which must match the manifest declaration. A null or missing file gives
            // null.
            return FileProvider.getUriForFile(context, "link.kuaishou.fileprovider", file);
        }
        return null;
    }


    /*分享文件  1:打开微信列表  2:打开微信朋友圈   3：打开企业微信*/
    public static void shareFile(Context context, String filePath, int flag) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // From API 23 on, a content URI from the provider is attached. Below that, a file URI
        // goes in as the extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "link.kuaishou.fileprovider", new File(filePath)));
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        }
        // flag 1 targets the WeChat chat share screen, 2 the timeline share screen and 3 the
        // com.tencent.wework launcher; any other value sets no explicit component.
        if (flag == 1) {
            shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));

        } else if (flag == 2) {
            shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));

        } else if (flag == 3) {
            shareIntent.setClassName("com.tencent.wework", "com.tencent.wework.launch.AppSchemeLaunchActivity");

        }
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 临时权限
        shareIntent.setType("image/*");
        // NEW_TASK lets startActivity work when context is not an Activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(shareIntent);
        } catch (Exception e) {
            // An unresolvable target, such as an app that is not installed, makes startActivity
            // throw. That is caught and shown as a toast naming the app by flag.
            ToastUtils.showShort("没有安装" + (flag == 3 ? "企业微信" : "微信"));
        }
    }

    /**
     * 分享小程序
     */

    public static void sendWxMin(ShareMiniProgram data, String title, String desc, Bitmap bitmap) {
        // Shares a mini-program card into a WeChat chat through the open SDK. data supplies the
        // fallback web page, the program's user name and its page path, while title, desc and
        // bitmap fill the card.
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = data.getWebpageURL();
        miniProgramObj.miniprogramType = 0;
        miniProgramObj.userName = data.getUserName();     // 小程序原始id
        miniProgramObj.path = data.getPath();            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = desc;               // 小程序消息desc
        // The thumbnail path depends on the bitmap's in-memory size. Bitmaps over 128000 bytes go
        // through setThumbImage, and smaller ones are encoded to bytes directly. Example: a
        // 200x200 ARGB_8888 bitmap uses 160000 bytes and takes the first path.
        if (bitmap != null && bitmap.getByteCount() > 128 * 1000) {
            msg.setThumbImage(bitmap);
        } else {
            msg.thumbData = ImageUtils.bitmap2Bytes(bitmap);                      // 小程序消息封面图片，小于128k
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond timestamp serves as this request's transaction tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目前支持会话
        // The API object is created and the app id registered on every call. A false result from
        // sendReq is reported to the user as WeChat not being installed.
        IWXAPI api = WXAPIFactory.createWXAPI(AppHolder.getApplicationContext(), "WX_APP_ID_PLACEHOLDER", true);
        //将应用的appId注册到微信
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        boolean flag = api.sendReq(req);
        if (!flag) {
            ToastUtils.showShort("没有安装微信");

        }
    }


    /*手机号中间四位打码*/
    public static String changPhoneNumber(String mobile) {
        StringBuffer buffer = new StringBuffer();
        // Masks characters 4 to 7, so 13812345678 becomes 138****5678. Only strings of 11 or more
        // characters are masked, and only their first 11 are kept; shorter strings come back
        // unchanged.
        if (mobile.length() > 10) {
            buffer.append(mobile.substring(0, 3)).append(mobile.substring(3, 7).replace(mobile.substring(3, 7), "****")).append(mobile.substring(7, 11));
            return buffer.toString();
        } else {
            return mobile;
        }
    }


    public static List<String> getNumbers(String content) {
        List<String> list = new ArrayList<>();
        // Finds each non-overlapping run of 1 followed by ten digits anywhere in the text, even
        // inside a longer digit string: 123456789012345 yields 12345678901.
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            list.add(matcher.group());
        }
        return list;
    }


    /**
     * Makes each phone number found in content tappable, in the main color with no underline. A
     * tap opens a confirmation dialog and then dials the number. LinkMovementMethod is what lets
     * ClickableSpan receive the taps.
     */
    public static void setTextLink(Context context, TextView textView, String content) {
        SpannableString spannableString = new SpannableString(content);
        List<String> list = getNumbers(content);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // indexOf finds the first occurrence, so a number that appears twice in content
                // gets both of its spans at the first position.
                int start = content.indexOf(list.get(i));
                int end = start + list.get(i).length();
                // Effectively final copy of i for the anonymous classes below, which read
                // list.get(finalI) when tapped.
                int finalI = i;
                spannableString.setSpan(new ClickableSpan() {

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(context.getResources().getColor(R.color.color_main));
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {
                        DialogUtil.getMessageDialog(context, "提示", "是否拨打电话:" + list.get(finalI), 0, new DialogUtil.OnClickListener() {
                            @Override
                            public void onClickSure() {
                                SystemManageUtil.toCall(context, list.get(finalI));
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannableString);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    //适配企业微信
    public static String getFileUriWx(Context context, File file) {
        // Like getFileUri, but it also grants com.tencent.mm read access to the URI, so that
        // package can open the file, and returns the URI as a string. A null or missing file gives
        // null.
        if (file == null || !file.exists()) {
            return null;
        } else {
            Uri uri = FileProvider.getUriForFile(context, "link.kuaishou.fileprovider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        }
    }

    /**
     * 保留小数点后面的几位
     */
    public static String getPointStr(double d) {
        // Chooses among the shared Constant formats by inspecting the fraction digits of
        // String.valueOf(d). Examples: 3.0 has the single digit 0, so the integer part 3 goes
        // through DEFAULT_DECIMAL_FORMAT3. 3.5 has one non-zero digit and uses FORMAT2. 3.05 has
        // two digits starting with 0 and uses DEFAULT_DECIMAL_FORMAT. Three or more digits also
        // use DEFAULT_DECIMAL_FORMAT.
        String str = String.valueOf(d);
        if (str.contains(".")) {
            String[] arr = str.split("\\.");

            if (arr[1].length() == 1) {
                if (arr[1].equals("0")) {
                    // Formats only the integer part; the fraction is zero, so no value is lost.
                    return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(arr[0]));
                } else {
                    return Constant.DEFAULT_DECIMAL_FORMAT2.format(Double.valueOf(str));
                }
            } else if (arr[1].length() == 2) {
                String point = arr[1];
                if (point.startsWith("0") && point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(arr[0]));
                } else if (point.startsWith("0") && !point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT.format(Double.valueOf(str));
                } else if (!point.startsWith("0") && point.endsWith("0")) {
                    // Drops the trailing zero and formats the remaining single decimal with
                    // FORMAT2.
                    str = arr[0] + "." + String.valueOf(point.charAt(0));
                    return Constant.DEFAULT_DECIMAL_FORMAT2.format(Double.valueOf(str));
                } else {
                    return Constant.DEFAULT_DECIMAL_FORMAT.format(Double.valueOf(str));
                }
            } else {
                return Constant.DEFAULT_DECIMAL_FORMAT.format(Double.valueOf(str));
            }
        } else {
            return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(str));
        }
    }

    /**
     * 保留小数点后面的几位，按末尾为0的位数选择格式
     */
    public static String getPointStrThree(double d) {
        // Extends getPointStr to three and four decimals, choosing a format by which fraction
        // digits are zero. 2.105 has fraction 105, with a non-zero first digit, a zero middle and
        // a non-zero last, so it takes a FORMAT4 branch. With four digits, 1.2345 uses FORMAT5.
        // Five or more digits, as in 1.23456, fall to FORMAT3.
        String str = String.valueOf(d);
        if (str.contains(".")) {
            String[] arr = str.split("\\.");
            if (arr[1].length() == 1) {
                if (arr[1].equals("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(arr[0]));
                } else {
                    return Constant.DEFAULT_DECIMAL_FORMAT2.format(Double.valueOf(str));
                }
            } else if (arr[1].length() == 2) {
                String point = arr[1];
                if (point.startsWith("0") && point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(arr[0]));
                } else if (point.startsWith("0") && !point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT.format(Double.valueOf(str));
                } else if (!point.startsWith("0") && point.endsWith("0")) {
                    str = arr[0] + "." + String.valueOf(point.charAt(0));
                    return Constant.DEFAULT_DECIMAL_FORMAT2.format(Double.valueOf(str));
                } else {
                    return Constant.DEFAULT_DECIMAL_FORMAT.format(Double.valueOf(str));
                }
            } else if (arr[1].length() == 3) {
                String point = arr[1];
                // pointTwo is the middle of the three digits; the branches below test each zero
                // pattern of the first, middle and last digits.
                String pointTwo = point.substring(1, 2);
                if (point.startsWith("0") && pointTwo.equals("0") && !point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT4.format(Double.valueOf(str));
                } else if (point.startsWith("0") && pointTwo.equals("0") && point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(arr[0]));
                } else if (point.startsWith("0") && !pointTwo.equals("0") && point.endsWith("0")
                        || !point.startsWith("0") && !pointTwo.equals("0") && point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT.format(Double.valueOf(str));
                } else if (!point.startsWith("0") && pointTwo.equals("0") && point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT2.format(Double.valueOf(str));
                } else if (point.startsWith("0") && !pointTwo.equals("0") && !point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT4.format(Double.valueOf(str));
                } else if (!point.startsWith("0") && pointTwo.equals("0") && !point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT4.format(Double.valueOf(str));
                } else if (!point.startsWith("0") && !pointTwo.equals("0") && !point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT4.format(Double.valueOf(str));
                } else {
                    return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(str));
                }
            } else if (arr[1].length() == 4) {
                String point = arr[1];
                String pointTwo = point.substring(1, 2);
                // With four digits, every branch before the FORMAT5 one requires a trailing zero.
                // A non-zero last digit therefore always selects FORMAT5, whatever the other
                // digits are.
                String pointThree = point.substring(2, 3);
                if (point.endsWith("0") && pointThree.equals("0") && pointTwo.equals("0") && point.startsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(str));
                } else if (point.endsWith("0") && pointThree.equals("0") && pointTwo.equals("0") && !point.startsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT2.format(Double.valueOf(str));
                } else if (point.endsWith("0") && pointThree.equals("0") && !pointTwo.equals("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT.format(Double.valueOf(str));
                } else if (point.endsWith("0") && !pointThree.equals("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT4.format(Double.valueOf(str));
                } else if (!point.endsWith("0")) {
                    return Constant.DEFAULT_DECIMAL_FORMAT5.format(Double.valueOf(str));
                } else {
                    return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(str));
                }
            } else {
                return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(str));
            }
        } else {
            return Constant.DEFAULT_DECIMAL_FORMAT3.format(Double.valueOf(str));
        }
    }


    /**
     * 将图片转换成Base64编码的字符串
     */
    public static String imageToBase64(String path) {
        // Reads the whole file into memory and returns its Base64 text with the DEFAULT flags,
        // which insert line breaks. An empty path or any read error gives null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        FileInputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Compresses to a quality-100 JPEG and returns the Base64 text, or null for a null bitmap.
     * toByteArray still works after close, because closing a ByteArrayOutputStream has no effect;
     * the flush and close in finally are harmless for the same reason.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static boolean isHarmonyOs() {
        try {
            // Reads the OS brand through reflection on a vendor build class and compares it,
            // ignoring case, with Harmony. A missing class or method, or any other throwable,
            // gives false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "Harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public static String getHarmonyVersion() {
        // Returns the platform version property, or an empty string when it is unset or cannot be
        // read.
        return getProp("hw_sc.build.platform.version", "");
    }

    /**
     * Calls the hidden android.os.SystemProperties.get(String) by reflection. An empty result or
     * any throwable leaves defaultValue as the answer.
     */
    private static String getProp(String property, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            value = (String) get.invoke(clz, property);
            if (TextUtils.isEmpty(value)) {
                value = defaultValue;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }
}
