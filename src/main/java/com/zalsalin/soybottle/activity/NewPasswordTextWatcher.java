/*
 * Text watcher for the new-password field of PasswordActivity. After each edit it updates the
 * field's clear icon and recomputes whether saving is allowed, using the activity's own checks for
 * the old and new passwords.
 */
package com.zalsalin.soybottle.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.zalsalin.soybottle.R;

final class NewPasswordTextWatcher implements TextWatcher {
    final PasswordActivity activity;

    NewPasswordTextWatcher(PasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String newPassword = s.toString().trim();
        
        // Text is trimmed first, so a field of only spaces counts as empty and hides the icon.
        // Otherwise the icon is shown, as the checked drawable when the new password passes
        // isNewPasswordValid() and as the unchecked one when it does not.
        if(!"".equals(newPassword)){
            if(activity.isNewPasswordValid()){
                activity.newPasswordClear.setImageResource(R.drawable.forgot_input_clear_checked);
            }else{
                activity.newPasswordClear.setImageResource(R.drawable.forgot_input_clear_unchecked);
            }
            activity.newPasswordClear.setVisibility(View.VISIBLE);
        }else{
            activity.newPasswordClear.setVisibility(View.GONE);
        }
        
        // Saving needs both checks at once. For example, a valid new password with a wrong old one
        // still disables saving.
        if (activity.isOldPasswordCorrect() && activity.isNewPasswordValid()) {
            activity.setSaveEnabled(true);
        } else {
            activity.setSaveEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s,
                                        int start,
                                        int count,
                                        int after) {}

    @Override
    public final void onTextChanged(CharSequence s,
                                    int start,
                                    int before,
                                    int count) {}
}
