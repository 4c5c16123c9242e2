/*
 * Shows the upgrade prompt dialog built from server settings and drives the APK download behind
 * it. The constructor turns the settings into a DownDialogInfo, and execute builds and shows the
 * dialog. The confirm button only asks the IUpgradeCallback to start; the caller then calls
 * downLoad, which enqueues the file with FileDownLoad and registers this object as the observer.
 * Download events arrive through onChange, which updates the progress bar or, on a final status,
 * closes the dialog and reports the result and file path through the callback. The file id is also
 * handed to UpgradeHelper so the downloaded path can be found again later.
 */
package link.kuaishou.v.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;

import java.util.UUID;

import link.kuaishou.R;
import link.kuaishou.m.common.BaseSettingDTO;
import link.kuaishou.v.update.downloader.DownLoadObserver;
import link.kuaishou.v.update.downloader.FileDownLoad;
import link.libcore.AppHolder;
import link.libcore.util.StringUtil;

public class OpenUpgradeDialog implements DownLoadObserver {

  private TextView cancelBtn;
  private TextView sureBtn;
  /**
   * Display and download settings, filled by processInfo; stays null if the constructor receives
   * neither a BaseSettingDTO nor a DownDialogInfo.
   */
  private DownDialogInfo downDialogInfo;
  private Dialog upgradeDialog;
  private String mVersion;
  private Context context;
  private IUpgradeCallback iUpgradeCallback;
  /**
   * Id returned by FileDownLoad.enqueue; null until startDownload runs, and used for cancelling
   * and for looking up the downloaded file path.
   */
  private String fileid;
  private LinearLayout llProgress;
  private ProgressBar mProgressBar;
  private TextView mProgressText;
  private LinearLayout llContent;

  public OpenUpgradeDialog(Context context, String version, BaseSettingDTO dto) {
    this.context = context;
    this.mVersion = version;
    processInfo(dto);
  }

  public void setUpgradeCallback(IUpgradeCallback iUpgradeCallback) {
    this.iUpgradeCallback = iUpgradeCallback;
  }

  /**
   * Builds downDialogInfo from server settings: the title embeds the version passed to the
   * constructor, an empty remark becomes an empty description, and the upgrade is forced only when
   * the Android update type equals 1. A ready DownDialogInfo is taken as is.
   */
  private void processInfo(Object obj) {
    if (obj instanceof BaseSettingDTO) {
      String title = "现在有更新的版本v" + mVersion + "\n是否现在更新？";
      BaseSettingDTO vs = (BaseSettingDTO) obj;
      vs.getAndroidUpdateType();
      String description
          = !StringUtil.isEmpty(vs.getAndroidRemark()) ? vs.getAndroidRemark() : "";
      downDialogInfo = new DownDialogInfo();
      downDialogInfo.setTitle(title);
      downDialogInfo.setDescription(description);
      downDialogInfo.url = vs.getAndroidUrl();
      downDialogInfo.setUpgradeforce(1 == vs.getAndroidUpdateType());
      downDialogInfo.setNotificationVisibility(true);
    } else if (obj instanceof DownDialogInfo) {
      downDialogInfo = (DownDialogInfo) obj;
    }
  }

  /**
   * Must run after the constructor has filled downDialogInfo; it inflates the layout, keeps
   * references to the progress and content panels that downLoad later toggles, and wires both
   * buttons.
   */
  public final void execute() {
    upgradeDialog = new Dialog(context, R.style.loading_dialog);
    Window window = upgradeDialog.getWindow();
    WindowManager.LayoutParams wl = window.getAttributes();
    wl.width = -301;
    wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
    window.setAttributes(wl);
    window.setWindowAnimations(R.style.dialog_anim);
    View currentView = LayoutInflater.from(context).inflate(R.layout.comm_upgrade_pro_dialog_with_text, null);
    sureBtn = currentView.findViewById(R.id.tv_confirm);
    cancelBtn = currentView.findViewById(R.id.tv_cancel);
    TextView titleView = currentView.findViewById(R.id.tv_update_title);
    TextView contentView = currentView.findViewById(R.id.tv_update_msg);

    llProgress = currentView.findViewById(R.id.ll_progress_parent);
    llContent = currentView.findViewById(R.id.ll_content);
    mProgressText = currentView.findViewById(R.id.tv_update_progress);
    mProgressBar = currentView.findViewById(R.id.pb_downloadBar);

    upgradeDialog.setContentView(currentView);
    titleView.setText(downDialogInfo.getTitle());
    contentView.setText(downDialogInfo.getDescription());
    String cancelString;
    // A forced upgrade hides the cancel button, so the user can only go ahead with the update.
    if (!downDialogInfo.getUpgradeforce()) {
      cancelBtn.setVisibility(View.VISIBLE);
      cancelString = "以后再说";
    } else {
      cancelBtn.setVisibility(View.GONE);
      cancelString = "退出程序";
    }
    cancelBtn.setText(cancelString);
    cancelBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Dismisses first, then removes any enqueued download, then tells the callback whether the
        // upgrade was forced so it can decide between exiting and just closing.
        upgradeDialog.dismiss();
        cancleDownload();
        if (iUpgradeCallback != null) {
          iUpgradeCallback.onUpgradeBack(downDialogInfo.getUpgradeforce());
        }
      }
    });
    sureBtn.setText("立即更新");
    sureBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The confirm button starts nothing itself; the callback is expected to call downLoad, for
        // example after storage permission is granted.
        if (iUpgradeCallback != null) {
          iUpgradeCallback.onDownLoad();
        }
      }
    });
    // Back presses cannot dismiss the dialog, so it closes only through the cancel button or a
    // final download status.
    upgradeDialog.setCancelable(false);
    // The dialog is shown only for a live Activity; for any other context the views are built but
    // nothing appears.
    if (context instanceof Activity
        && (!((Activity) context).isFinishing())) {
      upgradeDialog.show();
    }
  }

  /**
   * Swaps the text panel for the progress panel before starting; if starting throws, the panels
   * are swapped back and a toast shows the error. The confirm button is disabled only after a
   * successful start, which blocks a second enqueue.
   */
  public void downLoad() {
    llProgress.setVisibility(View.VISIBLE);
    llContent.setVisibility(View.GONE);
    try {
      startDownload();
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtils.showShort("下载失败:" + e.getMessage());
      llProgress.setVisibility(View.GONE);
      llContent.setVisibility(View.VISIBLE);
      return;
    }
    sureBtn.setText("下载中");
    sureBtn.setEnabled(false);
  }

  private void cancleDownload() {
    FileDownLoad.getInstance().delete(fileid);
  }

  private void startDownload() {
    FileDownLoad fileDownLoad = FileDownLoad.getInstance();
    FileDownLoad.FileDownInfo downInfo = new FileDownLoad.FileDownInfo();
    downInfo.url = downDialogInfo.url;
    // Appends a random UUID parameter so every request URL is unique: a URL with no query gets
    // ?r=<uuid>, while one that already has a query gets &r=<uuid>.
    downInfo.url += ((downInfo.url.contains("?") ? "&" : "?") + "r=" + UUID.randomUUID());
    downInfo.notifyIcon = downDialogInfo.notifyIcon;
    downInfo.notifyText = downDialogInfo.notifyText;
    downInfo.notificationVisibility = downDialogInfo.notificationVisibility;
    fileid = fileDownLoad.enqueue(context, downInfo);
    // The observer is registered before executeDownload so this dialog is attached when the
    // download starts; the id then goes to UpgradeHelper, which records the file path for later
    // reuse.
    fileDownLoad.registerObserver(fileid, this);
    fileDownLoad.executeDownload(fileid);
    UpgradeHelper.getInstance().setFileid(fileid);
  }

  private String getFilepath() {
    return FileDownLoad.getInstance().getFilepath(fileid);
  }

  private void setProgress(int progress) {
    mProgressBar.setProgress(progress);
    mProgressText.setText("下载进度：" + progress + "%");
  }

  // status: 300 progress, 500 error, 400 cancelled, 200 complete
  @Override
  public void onChange(int status, String message, int progress) {
    // Progress only refreshes the bar; every other status is treated as final, dismissing the
    // dialog and reporting success to the callback only for 200, together with the file path.
    if (status == 300) {
      setProgress(progress);
    } else {
      if (status == 500) {
        ToastUtils.showShort(message);
      } else if (status == 400) {
        ToastUtils.showShort(AppHolder.getApplicationContext().getString(R.string.the_download_has_been_canceled));
      }
      if (upgradeDialog != null) {
        upgradeDialog.dismiss();
      }
      if (iUpgradeCallback != null) {
        iUpgradeCallback.onUpgradeComplete(status == 200, getFilepath());
      }
    }
  }

  /**
   * Dialog data layered on the downloader's FileDownInfo, so its url and notification fields can
   * be copied straight into a download request; the notification setters write those inherited
   * fields.
   */
  public static class DownDialogInfo extends FileDownLoad.FileDownInfo {

    private String title;
    private String description;
    private boolean upgradeforce;

    public boolean getUpgradeforce() {
      return upgradeforce;
    }

    public void setUpgradeforce(boolean forceUpdate) {
      this.upgradeforce = forceUpdate;
    }

    public String getTitle() {
      return title;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String description) {
      this.description = description;
    }

    public void setNotificationVisibility(boolean notificationVisibility) {
      this.notificationVisibility = notificationVisibility;
    }

    public void setNotifyIcon(int notifyIcon) {
      this.notifyIcon = notifyIcon;
    }

    public void setNotifyText(String notifyText) {
      this.notifyText = notifyText;
    }
  }
}
