/*
 * Handles the confirm button of the optional-update prompt. It launches the package installer on
 * SoySauceFactor.apk when that file's length equals info's filesize and the file parses as a
 * package with this app's name. Otherwise it removes the file, shows a non-cancelable progress
 * dialog whose cancel button stops the download, and runs the download on a DownloadThread.
 */
package com.zalsalin.soybottle.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.network.beans.GetAppUpdateResonse;
import com.zalsalin.soybottle.view.UpdateProgressDialog;

import java.io.File;

final class OptionalUpdateListener implements View.OnClickListener {

    private final GetAppUpdateResonse info;
    
    final UpdateChecker owner;
    
    public final void onClick(View v) {
        // At this point the dialog in owner is the prompt; nulling it before the progress dialog
        // is assigned keeps a single dialog in the shared field.
        owner.dialog.dismiss();
        owner.dialog = null;
        File file = new File(
        		Environment.getExternalStorageDirectory(), "SoySauceFactor.apk");
        // A file of the offered size is installed only when it is a package of this app, whose
        // signature the installer then checks against the installed one.
        PackageInfo apk = owner.context.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
        // Long.parseLong throws out of onClick for a non-numeric filesize, leaving no dialog open.
        if (file.exists() && file.length() == Long.parseLong(info.getFilesize())
                && apk != null && owner.context.getPackageName().equals(apk.packageName)) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.fromFile(new File(
    				Environment.getExternalStorageDirectory(), "SoySauceFactor.apk")),
                    "application/vnd.android.package-archive");
            owner.context.startActivity(i);
        } else {
            if (file.exists()) {
                file.delete();
            }
            // 显示下载进度条
            try {
                owner.dialog = new UpdateProgressDialog(owner.context);
                owner.dialog.setTitle(R.string.update_downloading_title);
                owner.dialog.setCancelable(false);
                owner.dialog.showProgressView();
                owner.dialog.setNegativeButton(R.string.cancel_btn, new CancelDownloadListener(owner));
                owner.dialog.show();
                // Kept in owner so UpdateMessageHandler can update them for each progress message.
                owner.progressBar = owner.dialog.getProgressBar();
                owner.progressText = owner.dialog.getProgressText();
            } catch (Exception e) {
                e.printStackTrace();
            }   
            // 开始下载
            new DownloadThread(owner, info.getPath()).start();
        }
    }
    
    OptionalUpdateListener(UpdateChecker owner, GetAppUpdateResonse info) {
        super();
        this.owner = owner;
        this.info = info;
    }

}
