/*
 * Changes the logged-in user's password. Save stays disabled until the typed old password's digest
 * matches the stored one and the new password is 4 to 20 characters after trimming. The text
 * watchers re-run these checks on every edit. A save click sends the stored password and a
 * lowercased digest of the new one through UserController, and the reply arrives in handleMessage
 * through this activity's Handler. On success the new password is saved to the runtime user, and
 * an Md5Util digest of it is returned in the EXTRA_RESULT_PWD extra.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZToast;
import cn.zipper.framwork.utils.Digester;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.User;
import com.zalsalin.soybottle.utils.Md5Util;

public class PasswordActivity extends BaseActivity implements Callback,
        OnClickListener {
    private static final String className = PasswordActivity.class.getName();
    private TextView saveButton;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    ImageView oldPasswordClear;
    ImageView newPasswordClear;
    private Handler handler;
    /**
     * Trimmed plain text of the new password, captured when save is clicked. It stays null until
     * then.
     */
    String newPassword;
    /**
     * The stored password value captured in onCreate. Later checks compare digests of typed input
     * against it.
     */
    String originalPassword;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case NetworkController.NETWORK_DONE_ON_CHANGE_USER_PASSWORD:
                ZDialog.dismiss();
                ResponseBase response = NetworkController.getInstance().getResponse(msg);
                if (NetworkController.getInstance().isResponseOK(response)) {
                    // setPassword receives the plain text together with a flag of true.
                    if (newPassword != null) {
                        RuntimeDataController.getNeedStoreData().getUser().setPassword(newPassword, true);
                        RuntimeDataController.getNeedStoreData().getUser().updateUserInfo();
                        // originalPassword is never updated, so this re-check still compares
                        // against the old stored value. The result is set and the activity
                        // finishes only while both fields still pass.
                        if (isOldPasswordCorrect() && isNewPasswordValid()) {
                            String newPwdStr = newPasswordInput.getText().toString().trim();
                            Intent passwordIntent = new Intent();
                            String newPwd = Md5Util.md5(newPwdStr.getBytes());
                            passwordIntent.putExtra("EXTRA_RESULT_PWD", newPwd);
                            setResult(RESULT_OK, passwordIntent);
                            finish();
                        }
                    }
                    // The success toast shows whether or not the activity finishes.
                    ZToast.show(R.string.modification_success);
                } else {
                    ZToast.show(R.string.modification_failed);
                }

                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.overridePendingTransition(R.anim.none, R.anim.fade_out);
        super.onBackPressed();
    }
    
    final boolean isNewPasswordValid() {
        String pwdNew = newPasswordInput.getText().toString().trim();
        // The range is inclusive on trimmed text: "abc" fails, and "abcd" passes.
        if(pwdNew.length() >= 4 && pwdNew.length() <= 20) {
            return true;
        } else {
            return false;
        }
    }

    final boolean isOldPasswordCorrect() {
        String oldPwdStr = oldPasswordInput.getText().toString().trim();
        boolean result = false;
        // Empty input gives false without digesting. Otherwise the digest is compared with the
        // stored value, ignoring case.
        if (!TextUtils.isEmpty(oldPwdStr)) {
            String md5Password = Digester.digest(oldPwdStr.getBytes());
            result = md5Password.equalsIgnoreCase(originalPassword);
        }
        return result;
    }

    /**
     * The button's text colour changes together with its enabled state, so a disabled save looks
     * dimmed.
     */
    final void setSaveEnabled(boolean enable) {
        if (enable) {
            saveButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            saveButton.setTextColor(Color.parseColor("#775A47"));
        }
        saveButton.setEnabled(enable);
    }

    @Override
    public void onClick(View aView) {
        switch (aView.getId()) {
            case R.id.btnLeftLessNoText:
                finish();
                break;
            case R.id.btnLessNoTextSave:
                // Checks both rules again at click time rather than trusting the button's enabled
                // state.
                if (isOldPasswordCorrect() && isNewPasswordValid()) {
                    newPassword = newPasswordInput.getText().toString().trim();
                    User user = RuntimeDataController.getNeedStoreData().getUser();
                    ZDialog.show(R.layout.progress_dialog_default_layout, false, true,
                            PasswordActivity.this);
                    UserController.getInstance().changeUserPassword(handler,
                            user.getPassword(), Digester.digestText(newPassword).toLowerCase());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_password);
        ((ImageButton) this.findViewById(R.id.btnLeftLessNoText)).setOnClickListener(this);
        saveButton = (TextView) this.findViewById(R.id.btnLessNoTextSave);
        saveButton.setText(R.string.user_nick_name_save);
        handler = new Handler(this);
        // Save starts disabled. Only the text watchers enable it.
        setSaveEnabled(false);
        saveButton.setOnClickListener(this);

        originalPassword = RuntimeDataController.getNeedStoreData().getUser().getPassword();
        ((TextView) findViewById(R.id.tvModifyUserInfoTitle)).setText("");
        oldPasswordInput = (EditText) findViewById(R.id.etOldPassword);
        newPasswordInput = (EditText) findViewById(R.id.etNewPassword);

        oldPasswordClear = (ImageView) findViewById(R.id.ivClearOldPwd);
        newPasswordClear = (ImageView) findViewById(R.id.ivClearNewPwd);
        oldPasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    oldPasswordClear.setVisibility(View.GONE);
                } else {
                    oldPasswordClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString().trim();
                // Lowercases the digest and compares it with equals, not equalsIgnoreCase as
                // isOldPasswordCorrect does. On a match the clear button is hidden and save
                // follows the new-password rule.
                if (Digester.digest(password.getBytes()).toLowerCase().equals(originalPassword)) {
                    oldPasswordClear.setVisibility(View.GONE);
                    setSaveEnabled(isNewPasswordValid());
                } else {
                    setSaveEnabled(false);
                }
            }
        });

        newPasswordInput.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While focused, the new-password clear button shows only if the field has text;
                // losing focus always hides it.
                if (hasFocus) {
                    String password = newPasswordInput.getText().toString().trim();
                    if (password.isEmpty()) {
                        newPasswordClear.setVisibility(View.GONE);
                    } else {
                        newPasswordClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    newPasswordClear.setVisibility(View.GONE);
                }
            }
        });

        newPasswordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    newPasswordClear.setVisibility(View.GONE);
                } else {
                    newPasswordClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            	// Edits to the new password re-check both fields. Either field failing keeps save
            	// disabled.
            	if (isOldPasswordCorrect() && isNewPasswordValid()) {
                    setSaveEnabled(true);
                } else {
                    setSaveEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        NotificationController.getInstance().cancelAll();
        super.onResume();
    }
}
