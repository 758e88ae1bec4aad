/*
 * Holds the state shared by the update flow: the context, the current dialog, the downloader, the
 * progress widgets and a handler. showUpdateDialog opens a non-cancelable prompt whose button
 * listeners replace the dialog, start the download thread or cancel it. UpdateMessageHandler turns
 * download messages into progress, installation or an error toast.
 */
package com.zalsalin.soybottle.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.network.beans.GetAppUpdateResonse;
import com.zalsalin.soybottle.view.UpdateProgressDialog;

public final class UpdateChecker {
    
    Context context;
    
    int progress;

    ApkDownloader downloader;

    Handler handler;
    
    TextView progressText;
    
    ProgressBar progressBar;
    
    UpdateProgressDialog dialog = null;
    
    public UpdateChecker(Context context) {
        super();
        // Created here, so the checker must be built on a thread with a Looper, normally the UI
        // thread, for widget updates to run there.
        handler = new UpdateMessageHandler(this);
        this.context = context;
    }

    public final void showUpdateDialog(GetAppUpdateResonse updateInfo) {
        // Type "1" gets only a confirm action, type "2" also gets an exit button, and any other
        // type shows nothing; version "2_1_0" appears as "2.1.0".
        if (updateInfo.getType().equals("1")) {
            try {
                dialog = new UpdateProgressDialog(context);
                dialog.setTitleText(context.getString(R.string.title_update) + updateInfo.getVersionnumber().replace("_", "."));
                dialog.setDescription(updateInfo.getDescription());
                dialog.setCancelable(false);
                dialog.setOnConfirmListener(new OptionalUpdateListener(this, updateInfo));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (updateInfo.getType().equals("2")) {
            try {
                dialog = new UpdateProgressDialog(context);
                dialog.setTitleText(context.getString(R.string.title_update) + updateInfo.getVersionnumber().replace("_", "."));
                dialog.setDescription(updateInfo.getDescription());
                dialog.setCancelable(false);
                dialog.setOnConfirmListener(new ForcedUpdateListener(this, updateInfo));
                dialog.setNegativeButton(R.string.app_exit_btn, new DismissDialogListener(this));
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
