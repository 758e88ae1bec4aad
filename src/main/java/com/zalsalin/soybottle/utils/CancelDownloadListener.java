/*
 * Handles the cancel button of the download dialog: it clears the downloader's running flag so the
 * copy loop stops, then dismisses the dialog and clears the shared field.
 */
package com.zalsalin.soybottle.utils;

import android.view.View;

final class CancelDownloadListener implements View.OnClickListener {
    final UpdateChecker owner;
    
    public final void onClick(View v) {
        if (owner.downloader != null) {
            owner.downloader.running = Boolean.valueOf(false);
        }
        if (owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }
    
    CancelDownloadListener(UpdateChecker owner) {
        super();
        this.owner = owner;
    }
}
