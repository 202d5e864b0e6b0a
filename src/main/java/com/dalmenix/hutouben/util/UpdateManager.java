package com.dalmenix.hutouben.util;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

/**
 * 版本更新: offers the newer version with its update log; only when the user accepts is the
 * package downloaded from the given URL, by the system DownloadManager, whose finished-download
 * notification opens it for installing.
 */
public class UpdateManager {
    private Context mContext;
    /**
     * 更新日志
     */
    private String updateLog;
    /**
     * 安装包下载地址
     */
    private String apkUrl;
    /**
     * 新版本号
     */
    private String version;

    /**
     * @param context   the activity that shows the dialog
     * @param updateLog what the new version changes
     * @param apkUrl    where the new package is downloaded from
     * @param version   the new version's name
     */
    public UpdateManager(Context context, String updateLog, String apkUrl, String version) {
        this.mContext = context;
        this.updateLog = updateLog;
        this.apkUrl = apkUrl;
        this.version = version;
    }

    /**
     * The caller has found the server's version newer than the installed one, so the update is
     * offered right away.
     */
    public void checkUpdateInfo() {
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本 " + version)
                .setMessage(updateLog)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        downloadApk();
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void downloadApk() {
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setTitle("新版本 " + version);
        request.setDescription(updateLog);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        manager.enqueue(request);
        ByAlert.alert("正在下载新版本,完成后点击通知安装");
    }
}
