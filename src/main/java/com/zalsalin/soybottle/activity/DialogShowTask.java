/*
 * Runnable that shows the loading dialog for a RealTimeInteractionActivity. It passes the activity
 * as both of the first two arguments and always uses dialog type 1, which the constructor fixes.
 */
package com.zalsalin.soybottle.activity;

import com.zalsalin.soybottle.view.LoadingDialog;

final class DialogShowTask implements Runnable {
    final RealTimeInteractionActivity activity;
    private final int dialogType;

    DialogShowTask(RealTimeInteractionActivity activity) {
        this.activity = activity;
        this.dialogType = 1;
    }

    @Override
    public final void run() {
        LoadingDialog.show(activity, activity, dialogType);
    }
}
