/*
 * Handles the exit button that UpdateChecker adds only to the type "2" prompt; it closes and
 * clears the shared dialog before finishing all activities.
 */
package com.zalsalin.soybottle.utils;

import android.view.View;

import com.zalsalin.soybottle.MainApplication;

final class DismissDialogListener implements View.OnClickListener {

    final UpdateChecker owner;
    
    public final void onClick(View v) {
        if(owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
        // 强制更新时不更新就退出应用
        MainApplication.getInstance().finishAllActivities();
    }

    DismissDialogListener(UpdateChecker owner) {
        super();
        this.owner = owner;
    }
}
