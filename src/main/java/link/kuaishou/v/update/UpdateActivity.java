/*
 * Hosts the upgrade flow, starting from server settings passed in the launching intent. Each
 * onResume runs UpgradeHelper's check unless a dialog is already up or the helper's isBackground
 * query is true; the helper then answers through the IUpgradeCallback methods here. A positive
 * result opens OpenUpgradeDialog, whose confirm button goes through a storage permission request
 * before downloading. Once the download completes, the user is asked to install the APK. Exit
 * paths post FinishMainEvent on the app event bus when the upgrade is forced or the launch flag
 * asks for it.
 */
package link.kuaishou.v.update;

import android.app.AlertDialog;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import link.kuaishou.R;
import link.kuaishou.m.common.BaseSettingDTO;
import link.kuaishou.m.event.FinishMainEvent;
import link.kuaishou.util.DialogUtil;
import link.kuaishou.util.PermissionUtil;
import link.kuaishou.util.SPUtil;
import link.libcore.AppHolder;
import link.libcore.util.LogUtil;
import link.libcore.util.SystemManageUtil;
import link.libcore.view.BaseActivity;

public class UpdateActivity extends BaseActivity implements IUpgradeCallback {

  private RxPermissions mRxPermissions;

  /**
   * Set while an upgrade dialog is open so onResume does not start a second check; cleared when
   * there is no upgrade or when the download fails.
   */
  private boolean isShowUpgradeDialog = false;

  private BaseSettingDTO baseSettingDTO;

  private OpenUpgradeDialog dialog;
  /**
   * Launch flag read from the comm_data extra; when true, declining installation also posts
   * FinishMainEvent.
   */
  private boolean isType;
  private AlertDialog mAlertDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.update_activity);
    mRxPermissions = new RxPermissions(this);

    isType = getIntent().getBooleanExtra("comm_data", false);
    baseSettingDTO = (BaseSettingDTO) getIntent().getSerializableExtra("comm_data_2");
  }

  private void initPremiss() {
    PermissionUtil.read_write(new PermissionUtil.RequestPermission() {
      @Override
      public void onRequestPermissionGranted() {

      }

      @Override
      public void onRequestPermissionNeverDenied(String permission) {
        LogUtil.e("============show", "show");
        DialogUtil.getCenterMessageDialog(UpdateActivity.this, getString(R.string.tip_title),
                "需要存储空间权限，如果不开启权限，软件无法升级导致无法使用，是否去设置？", 0, new DialogUtil.OnClickListener() {
                  @Override
                  public void onClickSure() {
                    SystemManageUtil.getToSettingActivity(UpdateActivity.this);
                  }

                  @Override
                  public void onClickCancel() {

                  }
                });
      }

      @Override
      public void onRequestPermissionDenied() {

      }
    }, mRxPermissions);
  }

  /**
   * The callback must be set before checkUpdate, which throws when none is registered; it is set
   * again on each call because UpgradeHelper.init clears it.
   */
  private void initAppUpdate() {

    UpgradeHelper.getInstance().setUpgradeCallback(this);
    UpgradeHelper.getInstance().checkUpdate(this, baseSettingDTO);
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (!isShowUpgradeDialog
        && (!UpgradeHelper.getInstance().isBackground())) {
      initAppUpdate();
    }
  }

  @Override
  public void onCheckResult(boolean hasUpgrade, BaseSettingDTO dto) {
    if (dto == null) {
      return;
    }
    if (hasUpgrade) {
      isShowUpgradeDialog = true;
      // The dialog is kept in a field so showChooseDialog can start its download after permission
      // is granted.
      dialog = new OpenUpgradeDialog(this, dto.getAndroidVersion(), dto);
      dialog.setUpgradeCallback(this);
      dialog.execute();
    } else {
      // Resets the helper's file id, flag and callback so a later onResume can check again.
      UpgradeHelper.getInstance().init();
      isShowUpgradeDialog = false;
    }
  }

  @Override
  public void onUpgradeComplete(boolean success, String path) {
    // Reached either after a finished download or directly from the helper when a matching APK is
    // already on disk. Success offers installation; failure resets state so the next onResume
    // retries.
    if (success) {
        DialogUtil.getMessageDialog(this, getResources().getString(R.string.check_version), "检测到有最新的应用程序，需要安装才能正常运行", 0, "", "安装", false, new DialogUtil.OnClickListener() {
            @Override
            public void onClickSure() {
                AppHolder.getEventBus().onNext(new FinishMainEvent());
                SystemManageUtil.installPackageViaIntent(UpdateActivity.this, path);
                finish();
            }

            @Override
            public void onClickCancel() {
                if (isType) {
                    AppHolder.getEventBus().onNext(new FinishMainEvent());
                }
                finish();
            }
        });
    } else {
      ToastUtils.showShort(getResources().getString(R.string.down_fail));
      isShowUpgradeDialog = false;
      UpgradeHelper.getInstance().init();
    }
  }

  @Override
  public void onUpgradeBack(boolean upgradeforce) {
    // A declined forced upgrade closes the main screen too; an optional one records the offered
    // version under update_cache before closing.
    if (upgradeforce) {
      AppHolder.getEventBus().onNext(new FinishMainEvent());
      finish();
    } else {
      UpgradeHelper.getInstance().init();
      if(baseSettingDTO!=null) {
        SPUtil.saveString("update_cache", baseSettingDTO.getAndroidVersion());
      }
      finish();
    }
  }

  @Override
  public void onDownLoad() {
    PermissionUtil.read_write(new PermissionUtil.RequestPermission() {
      @Override
      public void onRequestPermissionGranted() {
        showChooseDialog();
      }

      @Override
      public void onRequestPermissionNeverDenied(String permission) {
        // Only one settings prompt is shown at a time, since this callback may fire on every
        // confirm tap.
        if (mAlertDialog == null || (!mAlertDialog.isShowing())) {
          mAlertDialog = DialogUtil.getCenterMessageDialog(UpdateActivity.this, getString(R.string.tip_title),
                  "需要存储空间权限，如果不开启权限，软件无法升级导致无法使用，是否去设置？", 0, "取消", "去设置",
                  new DialogUtil.OnClickListener() {
                    @Override
                    public void onClickSure() {
                      SystemManageUtil.getToSettingActivity(UpdateActivity.this);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                  });
        }
      }

      @Override
      public void onRequestPermissionDenied() {

      }
    }, mRxPermissions);
  }

  public void showChooseDialog() {
    if (dialog != null) {
      dialog.downLoad();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the singleton so the next UpgradeHelper.getInstance starts with a fresh callback, file
    // id and context.
    UpgradeHelper.getInstance().deleHelper();
  }
}
