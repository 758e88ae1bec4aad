/*
 * Edits the logged-in user's nickname. The current name arrives in the EXTRA_PARAM_NICKNAME extra.
 * A save click checks the characters and a weighted length, then sends a copy of the user with the
 * new name through UserController, with this activity's Handler as the reply target. handleMessage
 * receives the reply on the main thread. On success it replaces the stored user and returns the
 * trimmed name as the result. A clear button is shown only while the field has text.
 */
package com.zalsalin.soybottle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.controller.NetworkController;
import com.zalsalin.soybottle.controller.NotificationController;
import com.zalsalin.soybottle.controller.RuntimeDataController;
import com.zalsalin.soybottle.controller.UserController;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NickNameActivity extends BaseActivity implements Handler.Callback,
        OnClickListener {
    /**
     * Created in onCreate with this activity as its callback, so replies to editUserInfo reach
     * handleMessage.
     */
    private Handler handler;
    private EditText nickNameInput;
    ImageView clearButton;
    /**
     * A copy of the logged-in user carrying the new name, built just before the request. It
     * becomes the stored user only when the response is OK.
     */
    private User editedUser;
    private TextView saveButton;

    @Override
    public boolean handleMessage(Message aMessage) {
        switch (aMessage.what) {
            case NetworkController.NETWORK_DONE_ON_EDIT_USER_INFO:
                ZDialog.dismiss();
                // The progress dialog opened by the save click is dismissed first, whatever the
                // response.
                ResponseBase response = NetworkController.getInstance().getResponse(aMessage);
                if (NetworkController.getInstance().isResponseOK(response)) {
                    if (editedUser != null) {
                        RuntimeDataController.getNeedStoreData().setUser(editedUser);
                        RuntimeDataController.getNeedStoreData().getUser().updateUserInfo();
                        // The name is read from the field again here rather than from editedUser,
                        // so edits made while the request was pending are what get returned.
                        String name = nickNameInput.getText().toString().trim();
                        if (!TextUtils.isEmpty(name)) {
                            Intent nickNameIntent = new Intent();
                            nickNameIntent.putExtra("EXTRA_PARAM_NICKNAME", name);
                            setResult(RESULT_OK, nickNameIntent);
                            sendBroadcast(new Intent("NOTIFICATION_USER_HEADIMAGE_CHANGED"));
                            finish();
                        } else {
                            ZToast.show(R.string.nickname_can_not_be_empity);
                        }
                    }
                    // This toast follows every OK response, including the one that finishes the
                    // activity.
                    ZToast.show(R.string.modification_success);
                } else {
                    // && binds tighter than ||, so this reads as (response non-null and illegal
                    // name) or (response non-null and duplicate name). These two statuses get no
                    // failure toast here.
                    if (response != null && NetworkController.RESPONSE_CODE_USER_NAME_ILLEGAL.equals(response.getStatus()) ||
                            response != null && NetworkController.RESPONSE_CODE_UPDATE_USER_FIALD_DUP_USER_NAME.equals(response.getStatus())) {

                    } else {
                        ZToast.show(R.string.modification_failed);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false marks the message as not handled by this callback.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.overridePendingTransition(R.anim.none, R.anim.fade_out);
        super.onBackPressed();
    }

    @Override
    public void onClick(View aView) {
        switch (aView.getId()) {
            case R.id.ivClearNickName:
                if (nickNameInput != null) {
                    nickNameInput.setText("");
                }
                break;
            case R.id.btnLeftLessNoText:
                finish();
                break;
            case R.id.btnLessNoTextSave:
                String nickName = nickNameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(nickName)) {
                    Pattern pattern = Pattern.compile("[\\s*`~\uFF5E!@#$%^&*()_+\\-\\{\\}\\[\\];':\uFF01\uFFE5\u2026\u2026\uFF08\uFF09\u2014\u2014\u201C\u201D\uFF0C\u3002\u3001\uFF1F,./\u3001\u3010\u3011\u300A\u300B|\uFF20\uFF03\uFF04\uFF05\uFF3E\uFF06\uFF0A\uFF3F\uFF0B\uFF5B\uFF5D\uFF3B\uFF3D\uFF1A\uFF02\uFF1C\uFF1E\uFF1F\uFF0F\uFF0C\uFF0E\uFF5Ca-zA-Z0-9\u4E00-\u9FA5]+");
                    Matcher matcher = pattern.matcher(nickName);
                    if (!matcher.matches()) {
                        ZToast.show(R.string.user_nick_name_format);
                    } else {
                        int len = nickName.getBytes().length;
                        matcher = Pattern.compile("[\u4e00-\u9fa5]").matcher(nickName);
                        while (matcher.find()) {
                            len--;
                        }
                        // Names weighing under 4 or over 24 by that count are rejected with a
                        // toast, and no request is sent.
                        if (len < 4 || len > 24) {
                            ZToast.show(R.string.nickname_length_notify);
                            return;
                        }

                        editedUser = RuntimeDataController.getNeedStoreData().getUser().getCopy();
                        editedUser.setName(nickName);
                        ZDialog.show(R.layout.progress_dialog_default_layout, false, true, this);
                        UserController.getInstance().editUserInfo(handler, editedUser);
                    }
                } else {
                    ZToast.show(R.string.nickname_can_not_be_empity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_nick_name);
        ((ImageButton) this.findViewById(R.id.btnLeftLessNoText)).setOnClickListener(this);
        saveButton = (TextView) this.findViewById(R.id.btnLessNoTextSave);
        saveButton.setText(R.string.user_nick_name_save);
        saveButton.setOnClickListener(this);

        handler = new Handler(this);

        TextView tvModifyNickNameTitle = (TextView) findViewById(R.id.tvModifyUserInfoTitle);

        tvModifyNickNameTitle.setText(R.string.nickname_edit);
        String nickName = getIntent().getStringExtra("EXTRA_PARAM_NICKNAME");
        nickNameInput = (EditText) findViewById(R.id.etNickName);
        nickNameInput.setText(nickName);

        clearButton = (ImageView) findViewById(R.id.ivClearNickName);
        clearButton.setOnClickListener(this);

        nickNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button tracks emptiness on every change, including the initial setText
                // in onCreate.
                if (s.toString().isEmpty()) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Places the caret after the prefilled nickname.
        Selection.setSelection(nickNameInput.getEditableText(), nickNameInput.getText().length());
    }

    @Override
    protected void onResume() {
        NotificationController.getInstance().cancelAll();
        super.onResume();
    }
}
