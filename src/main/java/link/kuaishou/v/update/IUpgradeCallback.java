/*
 * Receives upgrade-check results, download completion, dialog dismissal and download requests from
 * the upgrade helper and dialog.
 */
package link.kuaishou.v.update;

import link.kuaishou.m.common.BaseSettingDTO;

public interface IUpgradeCallback {

  void onCheckResult(boolean hasUpgrade, BaseSettingDTO dto);

  void onUpgradeComplete(boolean success, String path);

  void onUpgradeBack(boolean upgradeforce);

  void onDownLoad();

}
