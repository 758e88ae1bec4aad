/*
 * Runs on the thread that built UpdateChecker and turns ApkDownloader codes into UI changes. Code
 * 1 moves the progress widgets, 2 and -1 close the dialog, -1 also shows a failure toast, and 3
 * opens the package installer on the downloaded file.
 */
package com.zalsalin.soybottle.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalsalin.soybottle.R;

import java.io.File;

final class UpdateMessageHandler extends Handler {

    final UpdateChecker owner;

    public final void handleMessage(Message msg) {
        if (!Thread.currentThread().isInterrupted()) {
            switch (msg.what) {
            case 1:
                owner.progressBar.setProgress(msg.arg1);
                owner.progress = msg.arg1;
                owner.progressText.setText(owner.context.getString(R.string.update_progress_label)
                        + owner.progress + "%");
                // At 100 percent the dialog closes but stays in owner.dialog, so code 2 dismisses
                // it again.
                if (owner.progress == 100) {
                    if (owner.dialog != null) {
                        owner.dialog.dismiss();
                    }
                }
                break;
            case 2:
                // Installation is queued as its own message 3, so it starts after this message has
                // closed the dialog.
                owner.handler.sendEmptyMessage(3);
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                break;
            case -1:
                Toast.makeText(owner.context, R.string.update_failure, Toast.LENGTH_SHORT).show();
                if (owner.dialog != null) {
                    owner.dialog.dismiss();
                }
                break;
            case 3:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.setDataAndType(Uri.fromFile(new File(
        				Environment.getExternalStorageDirectory(), "SoySauceFactor.apk")),
                        "application/vnd.android.package-archive");
                owner.context.startActivity(i);
                break;
            }
        }
        super.handleMessage(msg);
    }

    UpdateMessageHandler(UpdateChecker owner) {
        super();
        this.owner = owner;
    }
}
