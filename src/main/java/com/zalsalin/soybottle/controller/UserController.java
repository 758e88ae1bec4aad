package com.zalsalin.soybottle.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zipper.framwork.core.ZDialog;
import cn.zipper.framwork.core.ZToast;

import com.zalsalin.soybottle.MainApplication;
import com.zalsalin.soybottle.R;
import com.zalsalin.soybottle.StoragePaths;
import com.zalsalin.soybottle.activity.ProtocolActivity;
import com.zalsalin.soybottle.broadcast.BroadcastSender;
import com.zalsalin.soybottle.broadcast.RunnableReceiver;
import com.zalsalin.soybottle.network.beans.AddUserPhotoRequest;
import com.zalsalin.soybottle.network.beans.InitClientResponse;
import com.zalsalin.soybottle.network.beans.LoginResponse;
import com.zalsalin.soybottle.network.beans.ResponseBase;
import com.zalsalin.soybottle.storage.beans.NeedStoreData;
import com.zalsalin.soybottle.storage.beans.Photo;
import com.zalsalin.soybottle.storage.beans.User;

import java.util.ArrayList;

/**
 * 用户控制器<br>
 * 负责客户端初始化、自动登录、登录/注册对话框和用户资料的网络请求
 */
public class UserController extends BaseController implements View.OnClickListener,
		DialogInterface.OnCancelListener {

	/**
	 * A single instance shared by all screens; the dialog fields always refer to the most recent
	 * dialog.
	 */
	private static UserController controller = new UserController();
	private boolean initOK;
	private boolean loginOK;
	private boolean kickout;

	/* 正在登录的用户，登录成功后保存它的密码 */
	private User loginUser;
	/* 登录由对话框发起 */
	private boolean manualLogin;

	private Dialog registerDialog;
	private TextView titleView;
	private EditText nameInput;
	private EditText passwordInput;
	private TextView switchView;
	private TextView protocolView;
	private Button okButton;
	private boolean registerMode;
	/* 等待登录成功的接收者，取消对话框时移除 */
	private RunnableReceiver loginReceiver;

	private UserController() {
	}

	public static UserController getInstance() {
		return controller;
	}

	/**
	 * The stored user's session messages are loaded on the save thread.
	 */
	public void init(Context context) {
		RuntimeDataController.initMessages();
	}

	public boolean isInitOK() {
		return initOK;
	}

	public boolean isLoginOK() {
		return loginOK;
	}

	public void setLoginOK(boolean loginOK) {
		this.loginOK = loginOK;
	}

	public boolean isKickout() {
		return kickout;
	}

	public void setKickout(boolean kickout) {
		this.kickout = kickout;
	}

	/**
	 * 初始化客户端，初始化成功后已注册的用户自动登录
	 */
	public void autoLogin() {
		// The reply arrives at NETWORK_DONE_ON_INIT_CLIENT, which logs in only when not kicked out
		// and a stored name and password are both present.
		NetworkController.getInstance().initClient(handler);
	}

	/**
	 * 已登录时返回true；否则注册receiver（登录成功后执行它的Runnable）并弹出登录/注册对话框
	 * @param loginMode 为true时对话框以登录模式打开
	 */
	public boolean isLoginStateOK(Activity activity, RunnableReceiver receiver, boolean loginMode) {
		if (loginOK) {
			return true;
		}
		// The receiver is registered before the dialog shows; onCancel removes it again if the
		// dialog is cancelled.
		MainApplication.getInstance().getFramework().register(receiver);
		// The stored user must not be null, since its name is read at once.
		popupRegisterDialog(activity, RuntimeDataController.getNeedStoreData().getUser(), receiver, loginMode);
		return false;
	}

	/**
	 * Opens in login mode when asked to, or when the user already has a name on this device;
	 * otherwise in register mode.
	 */
	public void popupRegisterDialog(Activity activity, User user, RunnableReceiver receiver, boolean loginMode) {
		// dismiss() does not call the cancel listener, so onCancel is called by hand. It must run
		// before loginReceiver is replaced, or the earlier receiver would stay registered.
		if (registerDialog != null && registerDialog.isShowing()) {
			registerDialog.dismiss();
			onCancel(registerDialog);
		}
		loginReceiver = receiver;
		registerDialog = new Dialog(activity);
		registerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		registerDialog.setContentView(R.layout.login_register_dialog);
		registerDialog.setOnCancelListener(this);
		titleView = (TextView) registerDialog.findViewById(R.id.top);
		nameInput = (EditText) registerDialog.findViewById(R.id.user_name_input);
		passwordInput = (EditText) registerDialog.findViewById(R.id.password_input);
		switchView = (TextView) registerDialog.findViewById(R.id.other_way);
		protocolView = (TextView) registerDialog.findViewById(R.id.private_protocol);
		okButton = (Button) registerDialog.findViewById(R.id.btn_ok);
		switchView.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		okButton.setOnClickListener(this);
		registerDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
		nameInput.setText(user.getName());
		// With loginMode false and no stored name this opens in register mode; a stored name or
		// loginMode true opens in login mode.
		setDialogMode(!loginMode && TextUtils.isEmpty(user.getName()));
		registerDialog.show();
	}

	/**
	 * Valid only after popupRegisterDialog has created the dialog views; before that, titleView is
	 * null.
	 */
	public void setDialogToRegisterMode() {
		setDialogMode(true);
	}

	private void setDialogMode(boolean registerMode) {
		this.registerMode = registerMode;
		int title = registerMode ? R.string.user_dialog_register : R.string.user_dialog_login;
		titleView.setText(title);
		okButton.setText(title);
		switchView.setText(registerMode ? R.string.user_dialog_to_login : R.string.user_dialog_to_register);
		protocolView.setVisibility(registerMode ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			submit();
			break;
		case R.id.btn_cancel:
			// cancel() rather than dismiss(), so onCancel runs and the waiting receiver is
			// dropped.
			registerDialog.cancel();
			break;
		case R.id.other_way:
			// Switching mode keeps the typed name and password.
			setDialogMode(!registerMode);
			break;
		case R.id.private_protocol:
			v.getContext().startActivity(new Intent(v.getContext(), ProtocolActivity.class));
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The job waiting for login is dropped with the dialog.
		if (loginReceiver != null) {
			MainApplication.getInstance().getFramework().unregister(loginReceiver);
			loginReceiver = null;
		}
	}

	private void submit() {
		// Both fields are trimmed, so input of only spaces counts as empty.
		String name = nameInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ZToast.show(R.string.user_dialog_name_empty);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ZToast.show(R.string.user_dialog_password_empty);
			return;
		}
		User user = User.getNewInstance();
		// The id comes from the init-client reply, so register and login both carry it.
		user.setId(RuntimeDataController.getNeedStoreData().getUser().getId());
		user.setName(name);
		user.setPassword(password, true);
		// loginUser is kept so that the register reply can log in with it and the login reply can
		// copy its password.
		loginUser = user;
		manualLogin = true;
		// The progress dialog is closed by a failed register reply or by the login reply.
		ZDialog.show(R.layout.progress_dialog_default_layout, false, true, registerDialog.getContext());
		// 注册成功后再登录
		if (registerMode) {
			NetworkController.getInstance().register(handler, user);
		} else {
			NetworkController.getInstance().login(handler, user);
		}
	}

	public void getUserInfo(Handler handler, User user) {
		NetworkController.getInstance().getUserInfo(handler, user);
	}

	public void editUserInfo(Handler handler, User user) {
		NetworkController.getInstance().editUserInfo(handler, user);
	}

	public void changeUserPassword(Handler handler, String oldPassword, String newPassword) {
		NetworkController.getInstance().changeUserPassword(handler, oldPassword, newPassword);
	}

	/**
	 * The stored user takes the new url only when the reply is OK (HeadImageUploadHandler).
	 */
	public void changeUserHeadUrl(Handler handler, String url) {
		User user = RuntimeDataController.getNeedStoreData().getUser().getCopy();
		user.setHeadUrl(url);
		NetworkController.getInstance().editUserInfo(handler, user);
	}

	/**
	 * 添加照片，成功后加入当前用户的照片
	 */
	public void addPhoto(Handler handler, ArrayList<Photo> photos) {
		// The reply comes to this controller's handler first, so the photos are stored before
		// callbackMessage passes it to the caller's handler.
		callbackHandlers.put(NetworkController.NETWORK_DONE_ON_ADD_USER_PHOTO, handler);
		NetworkController.getInstance().addUserPhoto(this.handler, photos);
	}

	public void deletePhoto(Handler handler, Photo[] photos) {
		NetworkController.getInstance().deleteUserPhoto(handler, photos);
	}

	@Override
	public boolean handleMessage(Message msg) {
		NetworkController network = NetworkController.getInstance();
		switch (msg.what) {
		case NetworkController.NETWORK_DONE_ON_INIT_CLIENT: {
			InitClientResponse response = (InitClientResponse) network.getResponse(msg);
			if (network.isResponseOK(response)) {
				NeedStoreData data = RuntimeDataController.getNeedStoreData();
				data.setMacId(response.getMacId());
				data.getUser().setId(response.getUserId());
				RuntimeDataController.setImageServerUrl(response.getImageServerUrl());
				RuntimeDataController.setAudioServerUrl(response.getAudioServerUrl());
				// Saved before ACTION_INIT_OK is sent, so receivers find the new ids and server
				// urls.
				RuntimeDataController.save();
				initOK = true;
				BroadcastSender.sendAction("com.zalsalin.soybottle.ACTION_INIT_OK");
				// A kicked-out user is not logged in again; the dialog asks for a new account.
				User user = data.getUser();
				if (!kickout && !TextUtils.isEmpty(user.getName()) && !TextUtils.isEmpty(user.getPassword())) {
					loginUser = User.getNewInstance();
					loginUser.setId(user.getId());
					loginUser.setName(user.getName());
					loginUser.setPassword(user.getPassword(), false);
					network.login(handler, loginUser);
				}
			}
			break;
		}
		case NetworkController.NETWORK_DONE_ON_REGISTER: {
			ResponseBase response = network.getResponse(msg);
			if (network.isResponseOK(response)) {
				// After a successful register the same user logs in, and the progress dialog stays
				// up until that reply. On failure the dialog stays open for another try.
				network.login(handler, loginUser);
			} else {
				ZDialog.dismiss();
				manualLogin = false;
			}
			break;
		}
		case NetworkController.NETWORK_DONE_ON_LOGIN: {
			LoginResponse response = (LoginResponse) network.getResponse(msg);
			if (manualLogin) {
				// Closed before the result is checked, so it goes for both success and failure.
				ZDialog.dismiss();
			}
			if (network.isResponseOK(response)) {
				NeedStoreData data = RuntimeDataController.getNeedStoreData();
				User user = response.getUser();
				User stored = data.getUser();
				// The stored user is replaced by the reply's user, so it takes the password that
				// was sent.
				user.setPassword(loginUser.getPassword(), false);
				// The same user keeps the sessions kept on this device.
				if (user.getId() != null && user.getId().equals(stored.getId())) {
					user.setSessions(stored.getSessions());
				}
				data.setUser(user);
				// Saved before the login broadcasts, so receivers read the new user.
				RuntimeDataController.save();
				// 用户的照片、录音目录
				StoragePaths.createDirectories();
				kickout = false;
				loginOK = true;
				if (manualLogin) {
					// Only a dialog login has a dialog; for an automatic login registerDialog may
					// be null.
					registerDialog.dismiss();
				}
				// BottleMapFragment listens on the application, the jobs of isLoginStateOK locally.
				BroadcastSender.sendAction("com.zalsalin.soybottle.ACTION_LOGIN_OK");
				BroadcastSender.sendLocalAction("com.zalsalin.soybottle.ACTION_LOGIN_OK");
				if (manualLogin) {
					BroadcastSender.sendAction("com.zalsalin.soybottle.ACTION_MANUAL_LOGIN_OK");
				}
			} else {
				// On a failed manual login the dialog stays open.
				BroadcastSender.sendAction("com.zalsalin.soybottle.ACTION_LOGIN_FAILED");
			}
			// Reset on both outcomes, so the next automatic login leaves the dialogs alone.
			manualLogin = false;
			break;
		}
		case NetworkController.NETWORK_DONE_ON_ADD_USER_PHOTO: {
			if (network.isResponseOK(network.getResponse(msg))) {
				AddUserPhotoRequest request = (AddUserPhotoRequest) network.getRequest(msg);
				RuntimeDataController.getNeedStoreData().getUser().addToPhotos(request.getPhotos());
				RuntimeDataController.save();
			}
			// The caller's handler is told whether the reply was OK or not.
			callbackMessage(NetworkController.NETWORK_DONE_ON_ADD_USER_PHOTO, msg);
			break;
		}
		}
		return false;
	}
}
