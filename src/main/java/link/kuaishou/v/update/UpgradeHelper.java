/*
 * Singleton that decides whether the server-advertised version is newer than the installed one and
 * reports the answer to a single registered IUpgradeCallback. checkUpdate stores the context and
 * settings, then either reports onUpgradeBack(false) when the downloader's query for the current
 * file id is true, or runs a synchronous comparison unless one is marked as in progress. When an
 * update is due and the APK recorded through setFileid already matches the advertised version,
 * completion is reported at once instead of asking for a download.
 */
package link.kuaishou.v.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import link.kuaishou.KuaiShouAppHolder;
import link.kuaishou.m.common.BaseSettingDTO;
import link.kuaishou.util.Tools;
import link.kuaishou.v.update.downloader.FileDownLoad;
import link.libcore.util.LogUtil;
import link.libcore.util.StringUtil;
import link.libcore.util.SystemManageUtil;

public class UpgradeHelper {

  private static UpgradeHelper sUpgradeHelper;
  private static final boolean AUTO_UPDATE = true;
  private static final String TAG = "GetVersionConfig";
  /**
   * Kept from the last checkUpdate call; isLocalExist needs it for the package manager and the
   * package name.
   */
  private Context context;
  private IUpgradeCallback iUpgradeCallback;
  private boolean isChecking = false;
  private BaseSettingDTO mBaseSettingDto;
  private String fileid;

  private UpgradeHelper() {
  }

  public static synchronized UpgradeHelper getInstance() {
    if (sUpgradeHelper == null) {
      sUpgradeHelper = new UpgradeHelper();
    }
    return sUpgradeHelper;
  }

  /**
   * 重置下载信息，不销毁实例
   */
  public void init() {
    // Clears the file id, check flag and callback; the callback must be set again before the next
    // checkUpdate, which otherwise throws.
    fileid = null;
    isChecking = false;
    iUpgradeCallback = null;
  }

  public void deleHelper() {
    sUpgradeHelper = null;
  }

  public void setUpgradeCallback(IUpgradeCallback iUpgradeCallback) {
    this.iUpgradeCallback = iUpgradeCallback;
  }

  /**
   * Also stores the downloaded file path in KuaiShouAppHolder, which is where isLocalExist later
   * looks for an existing APK.
   */
  public void setFileid(String fileid) {
    this.fileid = fileid;
    LogUtil.e("=======fileid" ,fileid);
    KuaiShouAppHolder.setUpgradeFilePath(FileDownLoad.getInstance().getFilepath(fileid));
  }

  public void checkUpdate(Context context, BaseSettingDTO baseSettingDTO) {
    this.context = context;
    this.mBaseSettingDto = baseSettingDTO;
    if (iUpgradeCallback == null) {
      throw new IllegalArgumentException("not IUpgradeCallback ,what u want?");
    }
    if (isBackground()) {
      iUpgradeCallback.onUpgradeBack(false);
    } else {
      if (!isChecking()) {
        doReqCheckUpgrade();
      }
    }
  }

  public boolean isChecking() {
    return isChecking;
  }

  public boolean isBackground() {
    return FileDownLoad.getInstance().query(fileid);
  }

  private String getFilepath() {
    return KuaiShouAppHolder.getUpgradeFilePath();
  }

  private void doReqCheckUpgrade() {
    if (mBaseSettingDto != null) {
      isChecking = true;
      checkUpgrade(mBaseSettingDto.getAndroidVersion(), mBaseSettingDto);
    }
  }

  /**
   * A negative compareVersion result is taken to mean the installed version is older; an empty
   * advertised version, or any other result, reports no upgrade.
   */
  private void checkUpgrade(String newverName, BaseSettingDTO baseSettingDTO) {
    String verName = SystemManageUtil.getVersionName();
    if (iUpgradeCallback == null) {
      return;
    }
    if (baseSettingDTO != null) {
      if (!TextUtils.isEmpty(newverName)) {
        if (Tools.compareVersion(verName, newverName) < 0) {
          if (isLocalExist(newverName , baseSettingDTO)) {
            iUpgradeCallback.onUpgradeComplete(true, getFilepath());
          } else {
            iUpgradeCallback.onCheckResult(true, baseSettingDTO);
          }
        } else {
          iUpgradeCallback.onCheckResult(false, baseSettingDTO);
        }
      } else {
        iUpgradeCallback.onCheckResult(false, baseSettingDTO);
      }
      isChecking = false;
    } else {
      iUpgradeCallback.onCheckResult(false, null);
      isChecking = false;
    }
    isChecking = false;
  }

  /**
   * Treats a file as reusable only when it parses as an APK of this same package, is newer than
   * the installed build and has exactly the advertised version. An empty path, an unparseable file
   * or an exception during comparison all count as absent.
   */
  private boolean isLocalExist(String newverName , BaseSettingDTO baseSettingDTO) {
    if (StringUtil.isEmpty(getFilepath())) {
      return false;
    }
    PackageManager pm = context.getPackageManager();
    PackageInfo info = pm.getPackageArchiveInfo(getFilepath(),
        PackageManager.GET_ACTIVITIES);

    if (info != null) {
      boolean isEqual = false;
      if (baseSettingDTO != null) {
        try {
          isEqual = context.getPackageName().equals(info.packageName)
              && Tools.compareVersion(SystemManageUtil.getVersionName(), info.versionName) < 0
              && Tools.compareVersion(newverName, info.versionName) == 0;

        } catch (Exception ignored) {
        }
      }
      return isEqual;
    }
    return false;
  }
}
