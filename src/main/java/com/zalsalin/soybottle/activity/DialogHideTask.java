/*
 * Wraps the static LoadingDialog.dismiss() in a Runnable bound to a RealTimeInteractionActivity,
 * for code that takes a task rather than a direct call.
 */
package com.zalsalin.soybottle.activity;

import com.zalsalin.soybottle.view.LoadingDialog;

final class DialogHideTask implements Runnable {
    final RealTimeInteractionActivity activity;

    DialogHideTask(RealTimeInteractionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LoadingDialog.dismiss();
    }
}
