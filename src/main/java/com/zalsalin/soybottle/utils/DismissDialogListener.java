package com.zalsalin.soybottle.utils;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

    final UpdateChecker owner;
    
    public final void onClick(View v) {
        if(owner.dialog != null) {
            owner.dialog.dismiss();
            owner.dialog = null;
        }
    }

    DismissDialogListener(UpdateChecker owner) {
        super();
        this.owner = owner;
    }
}
